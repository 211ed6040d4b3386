/*
 * Converts each MIDI pitch arriving on "in" to a frequency in Hz using JSyn's equal tempered
 * tuning and sends it on "out" from kick, which is enabled on the input jack. Fractional pitches
 * are accepted, since nothing rounds the input.
 */
package com.mirerex.model.music;

import com.softsynth.jsyn.EqualTemperedTuning;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class ConvertPitchToFrequencyModel extends MirerexModule {
	private InputDoubleJack input = new InputDoubleJack(this,"in");
	private OutputDoubleJack output;
	
	public ConvertPitchToFrequencyModel() {
		super("Convert MIDI Pitch to frequency in Hz");
		input.setKickable(true);
		output = new OutputDoubleJack(this,"out");
	}

	@Override
	public void kick(){
		
		double pitch = input.getValue();
		
		double frequency = EqualTemperedTuning.getMIDIFrequency(pitch);
		passDoubleMessage(frequency, output);
		
	}
}
