/*
 * On each message at inA, compares the last values of inA and inB and forwards that inA message
 * unchanged to outLT, outEQ or outGT. inB only stores a value.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;

/**
 * Compare A to B and pass the message to the less, equal or greater output.
 */
public class CompareModule extends MirerexModule {
	private InputDoubleJack inputA;
	private InputDoubleJack inputB;
	private OutputDoubleJack outputLT;
	private OutputDoubleJack outputEQ;
	private OutputDoubleJack outputGT;

	public CompareModule() {
		super( "Compare A to B" );
		inputA = new InputDoubleJack( this, "inA" );
		inputA.setKickable( true );

		inputB = new InputDoubleJack( this, "inB" );

		outputLT = new OutputDoubleJack( this, "outLT" );
		outputEQ = new OutputDoubleJack( this, "outEQ" );
		outputGT = new OutputDoubleJack( this, "outGT" );
	}

	@Override
	public void kick() {
		PatchMessage msg = inputA.getLastMessage();
		
		double a = inputA.getValue();
		double b = inputB.getValue();
		if( a < b ) {
			outputLT.passMessage(msg);
		} else if ( a == b ) {
			outputEQ.passMessage(msg);
		} else {
			outputGT.passMessage(msg);
		}

	}

}
