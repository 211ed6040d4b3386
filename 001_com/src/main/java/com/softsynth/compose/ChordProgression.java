package com.softsynth.compose;

/**
 * A sequence that determines which chord to play each measure.
 * This allows for simple songs to be written.
 *
 */
public class ChordProgression
{
	private int[] progression;

	/**
	 * Indexed by chord degree 0 to 6; any other degree makes getName throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] chordNames = {
			"I", "ii", "III",
			"IV", "V", "VI", "VII"
	};


	private String name;

	public ChordProgression( int[] prog )
	{
		// The array is stored, not copied, so later changes by the caller show up here.
		this.progression = prog;
	}

	public ChordProgression(String name, int[] prog)
	{
		this.name = name;
		this.progression = prog;
	}

	@Override
	public String toString()
	{
		return toString( progression );
	}

	public String toString(int[] array)
	{
		// A given name replaces the degree list entirely, and the array argument is then ignored.
		if( name !=  null ) return name;

		String st = "";
		if( array != null )
		{
			for( int degree: array )
			{
				st += " " + getName( degree );
			}
		}
		return st;
	}

	public int get(int i)
	{
		return progression[i];
	}

	public int size()
	{
		return progression.length;
	}

	public String getName(int degree)
	{
		return chordNames[degree];
	}

}
