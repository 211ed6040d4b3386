/*
 * Re-sends each message arriving at in later through the engine, at a time the delay value sets
 * relative to the engine's current time. The delay defaults to 0.25.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.WireTime;

/**
 * Pass signal after a delay.
 */
public class DelayModule extends MirerexModule {
	private InputJack input;
	private InputDoubleJack delay;
	private OutputDoubleJack output;

	public DelayModule() {
		super( "Relay a message after a delay." );
		input = new InputDoubleJack( this, "in" );
		input.setKickable(true);
		
		delay = new InputDoubleJack( this, "delay" );
		delay.setValue(0.25);
		
		output = new OutputDoubleJack( this, "out" );
		output.setAsynchronous( true );
	}
	
	@Override
	public void kick() {
		PatchMessage msg = input.getLastMessage();
		// The delay is read when each message arrives, so a change affects only later messages;
		// messages already scheduled keep their times.
		WireTime future = getEngine().getEngineTime().makeRelative(delay.getValue());
		output.sendMessageLater(future, msg);
	}

}
