/*
 * Converts each frequency arriving on "in" to a MIDI pitch using JSyn's equal tempered tuning and
 * sends it on "out" from kick, which is enabled on the input jack. The pitch stays a fractional
 * double, with no rounding to whole notes.
 */
package com.mirerex.model.music;

import com.softsynth.jsyn.EqualTemperedTuning;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class ConvertFrequencyToPitchModel extends MirerexModule {
	private InputDoubleJack input = new InputDoubleJack(this,"in");
	private OutputDoubleJack output;
	
	public ConvertFrequencyToPitchModel() {
		super("Convert frequency in Hz to MIDI Pitch");
		input.setKickable(true);
		output = new OutputDoubleJack(this,"out");
	}

	@Override
	public void kick(){
		
		double frequency = input.getValue();
		
		double pitch = EqualTemperedTuning.getMIDIPitch(frequency);
		passDoubleMessage(pitch, output);
		
	}
}
