/*
 * Palette entry for a plain JSyn unit: it registers GenericUnitModule as the module class and
 * keeps the unit class, creating the unit only when a presenter is made.
 */
package com.mirerex.model.jsyn;

import com.jsyn.unitgen.UnitGenerator;
import com.jsyn.unitgen.UnitSink;
import com.mirerex.plugin.GenericModulePresenter;
import com.mirerex.plugin.ModuleInfo;
import com.mirerex.plugin.ModulePresenter;

import java.util.logging.Logger;

/**
 * Used to describe JSyn modules in the palette.
 *
 */

public class JSynModuleInfo extends ModuleInfo {
    private static Logger logger = Logger.getLogger("com.mirerex.model.jsyn.JSynModuleInfo");
    Class<?> synthClass;

    public JSynModuleInfo(String group, String type, Class<?> synthClass, String legalString) {
        super(group, type, GenericUnitModule.class, null, legalString);
        this.synthClass = synthClass;
    }

    @Override
    public ModulePresenter makeModulePresenter() throws InstantiationException, IllegalAccessException {
        // The presenter comes from the base class, then the unit is built through its no-argument
        // constructor and handed to the module. A UnitSink is started right away, unlike other
        // units.
        GenericModulePresenter presenter = (GenericModulePresenter) super.makeModulePresenter();
        UnitGenerator synthSound = (UnitGenerator) synthClass.newInstance();
        logger.fine("Creating " + synthSound);
        ((GenericUnitModule)presenter.getModule()).setup(synthSound);
        if (synthSound instanceof UnitSink) {
            logger.info("Starting " + synthSound);
            synthSound.start();
        }
        return presenter;
    }
}
