package com.mirerex.model.music;

import com.mirerex.model.core.OnOffModule;
import com.mirerex.model.core.PlayKeyModulePresenter;

/** Presentation of module displays Piano keyboard.
 * Generates note-on and note-off messages.
 *
 */
public class PitchKeyModulePresenter extends PlayKeyModulePresenter
{
	private static final int LOW_C = 36;
	
	/** Map typed key to pitch. Leftmost key is the lowest C. */
	static String keyboard = "ZXCVBNMASDFGHJQWERTYU12345678";
	
	
	public PitchKeyModulePresenter()
	{
		super( new OnOffModule( "Send pitch to \"on\" or \"off\" jack." ) );
	}

	
	/** Convert keyboard character to pitch on a major scale.
	 * 
	 * @param index of key
	 * @return pitch in MIDI units.
	 */
	private int convertIndexToPitch( int index )
	{
		// Seven keys per octave on a major scale. Example: index 9 is octave 1, degree 2, giving
		// 12 + 4 + 36 = 52. The last key, index 28, gives 84.
		int[] scale = new int[] { 0, 2, 4, 5, 7, 9, 11 };
		int octave = index / scale.length;
		int semitone = index % scale.length;
		int pitch = (octave * 12) + scale[ semitone ] + LOW_C;
		return pitch;
				
	}
	
	@Override
	public void keyOn( char key )
	{
		// The match is case sensitive. Characters not in the string send nothing.
		int index = keyboard.indexOf(key);
		if( index >= 0 )
		{
			int pitch = convertIndexToPitch( index );
			sendOnMessage( pitch );		
		}
	}
	
	@Override
	public void keyOff( char key )
	{
		int index = keyboard.indexOf(key);
		if( index >= 0 )
		{	
			int pitch = convertIndexToPitch( index );
			sendOffMessage( pitch );		
		}
	}
	

	
}
