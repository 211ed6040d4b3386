/*
 * Palette module for an eight-input mono ramped JSyn mixer: wraps a MixerUnitModule, attaches a
 * MixerView, then gives the module its unit.
 */
package com.mirerex.model.jsyn;

import com.jsyn.unitgen.MixerMonoRamped;
import com.mirerex.plugin.ModulePresenter;

public class MixerMono8Presenter extends ModulePresenter {

    private MixerUnitModule mixerModule;

    public MixerMono8Presenter() {
        super(new MixerUnitModule());
        setView( new MixerView( this ));
        mixerModule = (MixerUnitModule) getModule();
        mixerModule.setup(new MixerMonoRamped(8));
    }
}
