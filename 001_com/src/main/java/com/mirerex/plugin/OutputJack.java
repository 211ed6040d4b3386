package com.mirerex.plugin;

import java.util.Iterator;

/**
 * Output capable of forwarding messages.
 * 
 */
public class OutputJack extends Jack
{
	private boolean asynchronous;

	public OutputJack(MirerexModule module, String name, String helpText)
	{
		super(module, name, helpText);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mirerex.plugin.Jack#passMessage(com.mirerex.plugin.PatchMessage)
	 */
	@Override
	public void passMessage(PatchMessage message)
	{
		Iterator<Jack> iter = getConnected();
		while (iter.hasNext()) {
			// Connections of an output are always inputs, since willAccept rejects same-direction
			// links, so this cast holds.
			InputJack input = (InputJack) iter.next();
			input.passMessage(message);
		}
	}

	/**
	 * @param timeStamp
	 * @param message
	 */
	public void sendMessageLater(WireTime timeStamp, PatchMessage message)
	{
		// Queues the message with the engine for the given time instead of delivering it now.
		getModule().getEngine().sendPassMessage(timeStamp, this, message);
	}

	/**
	 * @return the asynchronous
	 */
	public boolean isAsynchronous()
	{
		return asynchronous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mirerex.plugin.Jack#isOutput()
	 */
	@Override
	public boolean isOutput()
	{
		return true;
	}

	/**
	 * @param asynchronous
	 *            the asynchronous to set
	 */
	public void setAsynchronous(boolean asynchronous)
	{
		this.asynchronous = asynchronous;
	}

}
