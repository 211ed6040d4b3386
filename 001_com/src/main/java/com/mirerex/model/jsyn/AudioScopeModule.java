/*
 * Wraps a JSyn AudioScope. The "input" jack drives a PassThrough added to the shared synthesizer,
 * and the scope probes that unit's output. The scope starts as soon as the module is built, using
 * normal triggering with its controls visible.
 */
package com.mirerex.model.jsyn;

import com.jsyn.Synthesizer;
import com.jsyn.scope.AudioScope;
import com.jsyn.unitgen.PassThrough;
import com.mirerex.plugin.MirerexModule;

public class AudioScopeModule extends MirerexModule
{
	AudioScope scope;
	private PassThrough mixer;

	public AudioScopeModule() {
		Synthesizer synth = JSynBundle.getSynthesizer();
		synth.add( mixer = new PassThrough());
		scope = new AudioScope(synth);
		scope.addProbe( mixer.output );
		InputAudioJack wjack = new InputAudioJack( this, "input",
				mixer.input, 0 );
		wjack.setHelp( "input to probe" );
		scope.setTriggerMode( AudioScope.TriggerMode.NORMAL );
		scope.getView().setControlsVisible( true );
		scope.start();
	}

}
