// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** Editable (duration, value) points of an envelope with a sustain loop. */
public class EnvelopePoints extends ArrayList<double[]>
{
	int sustainBegin = -1, sustainEnd = -1;

	public void add( double duration, double value )
	{
		add( new double[] { duration, value } );
	}

	/** Inserts a point; a sustain loop after it keeps its points. */
	public void add( int index, double[] point )
	{
		super.add( index, point );
		if( index <= sustainBegin ) sustainBegin++;
		if( index <= sustainEnd ) sustainEnd++;
	}

	public void setSustainLoop( int begin, int end )
	{
		sustainBegin = begin;
		sustainEnd = end;
	}

	public int getSustainBegin()
	{
		return sustainBegin;
	}

	public int getSustainEnd()
	{
		return sustainEnd;
	}
}
