/*
 * Stereo output module in which two input jacks feed two pass-through units on the shared
 * synthesizer, and their outputs are added together as one track on the shared mixer.
 */
package com.mirerex.model.jsyn;

import com.jsyn.unitgen.PassThrough;
import com.mirerex.plugin.MirerexModule;

/**
 * Output for Stereo outputs
 */
public class StereoOutModule extends MirerexModule {

	protected InputAudioJack input0;
	protected InputAudioJack input1;

	PassThrough passThrough0 = new PassThrough();
	PassThrough passThrough1 = new PassThrough();

	public StereoOutModule() {
		JSynBundle.getSynthesizer().add( passThrough0 );
		JSynBundle.getSynthesizer().add( passThrough1 );
		// Both jacks use part 0 of their pass-through input.
		input0 = new InputAudioJack( this, "input0", passThrough0.input, 0 );
		input1 = new InputAudioJack( this, "input1", passThrough1.input, 0 );
		JSynBundle.getMixer().addTrack( passThrough0.output, passThrough1.output );
	}

}
