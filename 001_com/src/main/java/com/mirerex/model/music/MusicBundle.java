/*
 * Registers the music modules under the name "music" and supplies a toolbar tied to the shared
 * beat clock. getInstance builds one bundle on first use, and addClasses lists each module with
 * its model, presenter or view class. The toolbar is built on first request and then reused.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.Bundle;

import javax.swing.JToolBar;

/**
 * Bundle of music modules.
 */
public class MusicBundle extends Bundle 
{	
	private static Bundle instance = null;
	private static final String GROUP_SEQUENCE = "sequence";
	private MusicToolBar toolbar;
	private BeatClock beatClock = BeatClock.getInstance();
	
	public static Bundle getInstance()
	{
		if( instance == null )
		{
			instance = new MusicBundle();
		}
		return instance;
	}

    @Override
    public String getName()
    {
        return "music";
    }
    
    @Override
	public void addClasses()
    {
        // The keyboard entry pairs the model that owns the "on" and "off" jacks with the view that
        // looks them up by name.
        addModule( null, "keyboard",
        		NoteGeneratorModel.class, KeyboardModuleView.class);
        addModule( "cpf", ConvertPitchToFrequencyModel.class );
        addModule( "cfp", ConvertFrequencyToPitchModel.class );
        addModule( "pitchKey", PitchKeyModulePresenter.class );
        addModule( "beatClock", BeatClockModulePresenter.class );
        addModule( "setTempo", SetTempoModule.class );
        addModule( "getTempo", GetTempoModule.class );
        addModule( GROUP_SEQUENCE, "grid4x16", BooleanGridModule4x16.class );
    }

    @Override
    public JToolBar getToolbar()
    {
        if( toolbar == null )
        {
            toolbar = new MusicToolBar(beatClock);
        }
        return toolbar;
    }
}
