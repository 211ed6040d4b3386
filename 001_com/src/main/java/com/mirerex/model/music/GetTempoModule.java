/*
 * Publishes the beat clock's tempo on its "out" jack each time the tempo model changes. The
 * listener asks the engine to kick this module, and kick reads the tempo and sends it.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GetTempoModule extends MirerexModule
{
	private OutputDoubleJack output = new OutputDoubleJack( this, "out" );
	private ChangeListener listener;

	public GetTempoModule()
	{
		super( "Get tempo of beat clock." );
		
		listener = new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				getEngine().sendKickModule( GetTempoModule.this );				
			}
			
		};
		
		BeatClock.getInstance().getTempoModel().addChangeListener( listener );
	}
	
	@Override
	public void removedFromPatch()
	{
		// The shared tempo model would otherwise keep a reference to this module through the
		// listener and keep asking for kicks after removal.
		BeatClock.getInstance().getTempoModel().removeChangeListener( listener );
		super.removedFromPatch();
	}

	@Override
	public void kick()
	{
		double tempo = BeatClock.getInstance().getTempo();
		
		passDoubleMessage( tempo, output );
	}


}
