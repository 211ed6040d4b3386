/*
 * Output jack that remembers the last double it forwarded and shows it as its value text. The
 * value is 0.0 until a PatchMessageDouble arrives.
 */
package com.mirerex.plugin;

/**
 * Output containing a double.
 * 
 */
public class OutputDoubleJack extends OutputJack
{
	double value;

	/**
	 * Constructor for OutputDoubleJack.
	 * 
	 * @param name
	 */
	public OutputDoubleJack(MirerexModule module, String name)
	{
		super(module, name, name);
	}


	@Override
	public boolean willAccept(Jack other)
	{
		if (super.willAccept(other) && other instanceof InputJack)
		{
			return true;
		}
		return false;
	}

	public double getValue()
	{
		return value;
	}

	@Override
	public void passMessage( PatchMessage message )
	{
		// The value is cached before forwarding. Other message types pass through and leave the
		// cached value unchanged.
		if( message instanceof PatchMessageDouble ) value = ((PatchMessageDouble) message).getValue();
		super.passMessage(message);
	}
	
	@Override
	public String getValueText()
	{
		return ""+getValue();
	}
}
