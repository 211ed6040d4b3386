// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A port the program sets, with a range. A value takes effect at once. */
public class SynthVariable extends SynthPort
{
	double minimum = -Double.MAX_VALUE, maximum = Double.MAX_VALUE;

	protected SynthVariable( SynthUnit unit, String name, int numParts )
	{
		super( unit, name, numParts );
	}

	SynthVariable( SynthUnit unit, String name )
	{
		this( unit, name, 1 );
	}

	/** The time is a tick; as values act at once, the value is set now. */
	public void set( int time, double value )
	{
		set( value );
	}

	/** Sets one part at the given tick; as values act at once, the value is set now. */
	public void set( int time, int part, double value )
	{
		values[part] = value;
	}

	public void set( double value )
	{
		for( int i = 0; i < values.length; i++ ) values[i] = value;
	}

	public void setup( double minimum, double value, double maximum )
	{
		this.minimum = minimum;
		this.maximum = maximum;
		set( value );
	}

	/** The value the engine uses now: the last one set, as values act at once. */
	public double getCurrent()
	{
		return get();
	}
}
