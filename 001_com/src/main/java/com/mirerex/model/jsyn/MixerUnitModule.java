package com.mirerex.model.jsyn;

import com.jsyn.unitgen.MixerMono;
import com.mirerex.plugin.Jack;

/**
 * Module that wraps a JSyn mixer unit.
 *
 */

public class MixerUnitModule extends GenericUnitModule {

    @Override
    public void setupJacks() {
        super.setupJacks();
        // Disable connection to all channel parameters.
        for (Jack jack : getJacks() ) {
            // Gain and pan are left as plain parameters and cannot be patched.
            if(jack.getName().startsWith("gain") || jack.getName().startsWith("pan")) {
                jack.setConnectable(false);
            }
        }
    }

    /**
     * @see GenericUnitModule for explanation
     */
    @Override
    public String exportConstructorArguments() {
        // The cast also covers the stereo presenters, because JSyn's stereo mixers extend
        // MixerMono. Exports the input count, e.g. "8" for mix8x2.
        MixerMono mixer = (MixerMono) getSound();
        return "" + mixer.input.getNumParts();
    }

}
