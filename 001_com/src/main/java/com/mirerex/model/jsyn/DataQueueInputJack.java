/*
 * Input jack that turns patch messages into JSyn data-queue operations on a UnitDataQueuePort. It
 * accepts connections only from DataQueueOutputJack sources and reports part 0, because a data
 * queue port is handled as a single part. Each message must be a PatchMessageQueueCommand. Its
 * command code selects queueOn, queueOff, or building a QueueDataCommand that carries the
 * message's immediate flag and queueing it.
 */
package com.mirerex.model.jsyn;

import com.jsyn.ports.QueueDataCommand;
import com.jsyn.ports.UnitDataQueuePort;
import com.jsyn.ports.UnitPort;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;

import java.awt.Color;

public class DataQueueInputJack extends InputJack implements AudioJack
{
	private static Color SIGNAL_COLOR = new Color( 180, 180, 0 );
	private static Color JACK_COLOR = new Color( 255, 255, 100 );
	private UnitDataQueuePort dataQueuePort;

	/**
	 * This constructor leaves dataQueuePort null; only the other constructor ties the jack to a
	 * port.
	 */
	public DataQueueInputJack(MirerexModule m, String name, String help) {
		super(m, name, help);
	}

	public DataQueueInputJack(MirerexModule m, String name, UnitDataQueuePort port) {
		super(m, name, name);
		dataQueuePort = port;
	}

	@Override
	public Color getColor() {
		return JACK_COLOR;
	}

	@Override
	public Color getSignalColor() {
		return SIGNAL_COLOR;
	}

	@Override
	public boolean willAccept(Jack other) {
		if( super.willAccept(other) && (other instanceof DataQueueOutputJack) )
			return true;
		else
			return false;
	}

	/**
	 * Ignored, since this jack always reports part 0.
	 */
	public void setPartIndex(int partIndex) {
	}

	public UnitPort getSynthPort() {
		return dataQueuePort;
	}

	public int getPartIndex() {
		return 0;
	}

	@Override
	public void passMessage(PatchMessage msg) {
		super.passMessage(msg);

		// Messages reaching this jack must be PatchMessageQueueCommand instances; any other type
		// throws ClassCastException after the superclass has handled the message.
		PatchMessageQueueCommand queueCommand = (PatchMessageQueueCommand) msg;
		// command codes: 0 = queue on, 1 = queue off, 2 = queue command
		if( queueCommand.getCommand() == PatchMessageQueueCommand.QUEUE_ON )
		{
			dataQueuePort.queueOn( queueCommand.getQueueableData() );
		} else
			if( queueCommand.getCommand() == PatchMessageQueueCommand.QUEUE_OFF )
			{
				dataQueuePort.queueOff( queueCommand.getQueueableData() );
			} else
				if( queueCommand.getCommand() == PatchMessageQueueCommand.QUEUE_ALL )
				{
					QueueDataCommand command = dataQueuePort
							.createQueueDataCommand( queueCommand.getQueueableData() );
					command.setImmediate( queueCommand.isImmediate() );
					dataQueuePort.queueCommand( command );
				}
	}

}
