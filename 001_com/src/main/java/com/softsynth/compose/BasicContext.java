package com.softsynth.compose;

/**
 * Store data about the context of the song,
 * ie. time signature, current chord, etc.
 *
 */
public class BasicContext
{
	public Scale scale;
	public Scale chordScale;
	TimeSignature timeSignature = new TimeSignature(4,4);

	public BasicContext()
	{
		// chordScale stays null until a ChordComposer picks a chord.
		this( 48 );
	}

	public BasicContext( int fundamental )
	{
		this.scale = Scale.createMajorScale( fundamental );
	}

	double getBeatsPerMeasure()
	{
		// Measure length in quarter-note beats: 4/4 gives 4.0 and 6/8 gives 3.0.
		double beats = (timeSignature.beats *4.0)/timeSignature.value;
		return beats;
	}


}
