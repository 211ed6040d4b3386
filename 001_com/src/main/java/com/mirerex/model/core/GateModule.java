/*
 * Forwards each message from the kickable input to output only while the gate is open. The gate
 * starts closed, because mEnabled defaults to false. The open and close jacks only set the flag
 * and send nothing themselves.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;

/**
 * Pass a message if the gate is open.
 *
 */
public class GateModule extends MirerexModule {
	private InputDoubleJack input;
	private InputActionJack open;
	private InputActionJack close;
	private OutputDoubleJack output;
	private boolean mEnabled;

	public GateModule() {
		super( "Pass messages if open." );

		input = new InputDoubleJack( this, "input" );
		input.setKickable( true );

		open = new InputActionJack( this, "open", "open the gate" ) {

			@Override
			public void execute() {
				mEnabled = true;
			}
			
		};
		
		close = new InputActionJack( this, "close", "close the gate" ) {

			@Override
			public void execute() {
				mEnabled = false;
			}
			
		};
		
		output = new OutputDoubleJack( this, "output" );
		
	}
	
	@Override
	public void kick() {
		// Messages that arrive while the gate is closed are dropped, not held until it opens.
		if (mEnabled) {
			PatchMessage msg = input.getLastMessage();
			output.passMessage(msg);
		}
	}

}
