/*
 * Palette module for a four-input stereo ramped JSyn mixer: wraps a MixerUnitModule, attaches a
 * MixerView, then gives the module its unit.
 */
package com.mirerex.model.jsyn;

import com.jsyn.unitgen.MixerStereoRamped;
import com.mirerex.plugin.ModulePresenter;

public class MixerStereo4Presenter extends ModulePresenter {

    private MixerUnitModule mixerModule;

    public MixerStereo4Presenter() {
        super(new MixerUnitModule());
        setView( new MixerView( this ));
        mixerModule = (MixerUnitModule) getModule();
        mixerModule.setup(new MixerStereoRamped(4));
    }
}
