/*
 * Represents a scale as ascending semitone offsets above a tonic. get maps a scale index to a
 * pitch by wrapping through the offsets and adding one octave shift per wrap. The static factories
 * build major, natural minor and harmonic minor scales, and createTriad derives a three-note scale
 * from stacked thirds.
 */
package com.softsynth.compose;

import java.util.Arrays;

public class Scale
{
	/**
	 * Offsets from the tonic, one per scale degree in ascending order; the factories pass the
	 * shared static arrays.
	 */
	private int[] gamut;
	private int tonic;
	/**
	 * Semitones added each time get wraps past the end of the gamut.
	 */
	private int octaveSize = 12;
	private String name;
	
	private static final int[] major = {
		0,
		2,
		4,
		5,
		7,
		9,
		11 };

	private static final int[] naturalMinor = {
		0,
		2,
		3,
		5,
		7,
		8,
		10 };

	private static final int[] harmonicMinor = {
		0,
		2,
		3,
		5,
		7,
		8,
		11 };

	public Scale(int[] gamut, int tonic)
	{
		this.gamut = gamut;
		this.tonic = tonic;
	}
	
	public Scale(int[] gamut, int tonic, String name)
	{
		this(gamut, tonic);
		this.name = name;
	}

	@Override
	public String toString()
	{
		return (name == null) ? "unknown" : name;
	}
	
	public static Scale createMajorScale(int tonic)
	{
		return new Scale( major, tonic, "Major");
	}
	
	public static Scale createHarmonicMinorScale(int tonic)
	{
		return new Scale( harmonicMinor, tonic, "HarmonicMinor");
	}
	
	public static Scale createNaturalMinorScale(int tonic)
	{
		return new Scale( naturalMinor, tonic, "NaturalMinor");
	}
	
	/** Create a scale that only contains the 3 notes of a triad.
	 * 
	 * @param grade used to pick notes. For example, 0 means tonic, 1 means supertonic.
	 * @return a new Scale with the sorted notes of the triad
	 */
	public Scale createTriad(int grade)
	{
		int[] chord = new int[3];
		int n = 0;
		// Steps of two degrees build stacked thirds. For example, in major, grade 4 gives
		// gamut[4]=7, gamut[6]=11 and gamut[1]=2, which sort to {2,7,11}. Wrapped notes stay in
		// the base octave, and the sort keeps the offsets ascending for get.
		chord[n++] = gamut[grade % gamut.length];
		chord[n++] = gamut[(grade+2) % gamut.length];
		chord[n++] = gamut[(grade+4) % gamut.length];
		Arrays.sort(chord);
		return new Scale(chord, tonic);
	}

	public int get( int index )
	{
		// Expects index >= 0, since integer division truncates toward zero. For example, in major
		// with tonic 48, index 9 gives octave 1, remainder 2, and 48+12+4 = 64.
		int octave = index / gamut.length;
		index -= octave * gamut.length;
		int shift = (octave * octaveSize);
		return (tonic + shift + gamut[index]);
	}

	public int getTonic()
	{
		return tonic;
	}
	
	public void setTonic( int tonic )
	{
		this.tonic = tonic;
	}

	public int getOctaveSize()
	{
		return octaveSize;
	}

	public void setOctaveSize(int octaveSize)
	{
		this.octaveSize = octaveSize;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int size() 
	{
		return gamut.length;
	}
	
}
