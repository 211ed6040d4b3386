/*
 * Holds a double in the in jack, which defaults to 1.0, and sends it on out when either kick or in
 * receives a message. The kick jack's own value is never sent.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.CopyConnectionHandler;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Display and transmit a value.
 *
 */
public class DoubleValueModule extends MirerexModule  {
	private InputJack inputKick;
	private InputDoubleJack inputSet;
	private OutputDoubleJack output;

	public DoubleValueModule() {
		super("Value that can be sent with a kick.");
		
		this.inputKick = new InputDoubleJack(this, "kick");
		inputKick.setKickable( true );
		inputKick.setHelp( "Send message with current value." );
		
		inputSet = new InputDoubleJack(this, "in");
		inputSet.setValue(1.0);
		inputSet.setHelp( "Set value and send message.");
		inputSet.setKickable(true);
		
		// Output that sets the value and forwards messages
		output = new OutputDoubleJack(this, "out");
		output.setConnectionHandler( new CopyConnectionHandler(inputSet) );
	}
	
	@Override
	public void kick() {
		// Always sends in's value, whichever jack fired: a message of 5 on kick still sends the
		// stored in value, 1.0 by default.
		passDoubleMessage(inputSet.getValue(), output );
	}


}
