/*
 * Sets the shared beat clock's tempo from its "in" jack. The jack is built with the clock's tempo
 * model and made kickable, so kick copies the value into the clock.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class SetTempoModule extends MirerexModule
{
	private InputDoubleJack input = new InputDoubleJack( this, "in", BeatClock.getInstance().getTempoModel() );

	public SetTempoModule()
	{
		super( "Set tempo of beat clock." );
		
		input.setKickable( true );
	}
	
	@Override
	public void kick()
	{
		double beatsPerMinute = input.getValue();
		
		BeatClock.getInstance().setTempo( beatsPerMinute );
	}


}
