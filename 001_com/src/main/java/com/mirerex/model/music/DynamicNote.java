package com.mirerex.model.music;

import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.math.JustRatio;
import com.softsynth.math.PrimeFactors;
import com.softsynth.score.ScoreNote;

/** Note that can represent itself as a just ratio.
 * If the note has a base, then it is just a ratio of the base.
 * If the base is null, then the note is an absolute value.
 */
public class DynamicNote extends ScoreNote
{
    /**
     * Stored frequency; with a basis it is recomputed from the basis and the ratio whenever the
     * note is dirty.
     */
    private double frequency = 440.0;
    private double time = 0;
    private double onTime = 0.5;

    private DynamicNote basis = null;
    private int numerator = 1;
    private int denominator = 1;    
    private boolean dirty = true;
    // Guards against cycles in the chain of bases.
    private boolean recursing;
    private PrimeFactors primeFactors;
    private PrimeFactors primeFactorsTally;
    

    /** For XMLDecoder, which then sets the bean properties. */
    public DynamicNote()
    {
    	super(1.0);
    }

    /**
     * Absolute note: no basis, so this frequency is kept as set.
     */
    public DynamicNote(double frequency)
    {
    	super(1.0);
        this.frequency = frequency;
    }

    public DynamicNote(DynamicNote base, int numer, int denom)
    {
    	super(1.0);
        numerator = numer;
        denominator = denom;
        basis = base;
        markDirty();
        updateFrequency();
    }
    
    /**
     * The ratio stays 1/1, so the note sounds at the frequency of its base.
     */
    public DynamicNote(DynamicNote base)
    {
    	super(1.0);
        basis = base;
        updateFrequency();
    }
    
    public void markDirty()
    {
        setDirty(true);
    }

	/**
	 * Setting true also drops the cached prime factors, because they depend on the numerator and
	 * denominator. Setting false leaves them cached.
	 */
	@Deprecated public void setDirty(boolean b)
	{	// Hash values are no longer good.
		if( b )
		{
			primeFactors = null;
			primeFactorsTally = null;
		}
		
		dirty = b;
	}

    /** @return Pitch in MIDI units. */
    public double getPitch()
    {
        return EqualTemperedTuning.getMIDIPitch(getFrequency());
    }
    
    /** @param pitch Pitch in MIDI units. */
    public void setPitch(double pitch)
    {
        // If this note has a basis, the next recompute from the ratio replaces this frequency.
        frequency = EqualTemperedTuning.getMIDIFrequency( pitch );        
    }

	public double getFrequency() 
	{
	    if( dirty )
	    {
	        updateFrequency();
	    }
        return frequency;
    }

    /**
     * Kept as set while the note has no basis. XMLDecoder sets it too, so a pasted note whose basis
     * is cut keeps its pitch.
     */
    public void setFrequency(double frequency)
    {
        this.frequency = frequency;
    }

    /**
     * A cycle in the chain of bases reaches this note again while it is recursing. Dropping the
     * basis then ends the loop, and the note keeps its last frequency.
     */
    private void updateFrequency()
    {
        if( recursing )
		{
        	basis = null;
		}
        if( basis != null )
        {
        	recursing = true;
            frequency = basis.getFrequency() * (double) numerator / (double) denominator;
            recursing = false;
        }
        
        dirty = false;
    }

    public DynamicNote getBasis()
    {
        return basis;
    }

    /**
     * Does not mark the note dirty. Call markDirty for the frequency and factors to follow the new
     * basis.
     */
    public void setBasis(DynamicNote basis)
    {
        this.basis = basis;
    }

    public double getTime()
    {
        return time;
    }

    public void setTime(double time)
    {
        this.time = time;
    }

	@Override
	public double getOnTime() 
	{
        return onTime;
    }

    public void setOnTime(double duration)
    {
        this.onTime = duration;
    }
	
	/** Quantize to semitones and 16ths. */
	public void quantize()
	{
		quantizePitch();
		quantizeTime();
	}

	/** Quantize to 16th notes. */
	public void quantizeTime() 
	{
		// Rounds to quarters of a time unit, e.g. 1.37 * 4 = 5.48 rounds to 5, giving 1.25.
		int ticks = (int) Math.round(getTime() * 4.0);
		double newTime = ((double) ticks) * 0.25;
		setTime( newTime );
	}
	
	/** Convert frequency to a ratio based on the root frequency.
	 * The frequency will be converted to the nearest Just ratio.
	 * Afterwards the frequency does not reflect the actual original frequency.
	 */
	public void quantizePitch()
	{
		if( basis == null )
		{
			// No basis, so the note is rounded to the nearest equal-tempered semitone instead of a
			// ratio.
			int semi = (int) Math.round(getPitch());
			// Update using new semitone.
			setPitch(semi);
		} else
		{
			// Ratio to the basis, e.g. 1.49 snaps to 3/2. Octaves and ratios below 1 are folded by
			// createJustRatio.
			double ratio = getFrequency() / basis.getFrequency();
			
			JustRatio just = Intonation.getInstance().createJustRatio(ratio);
			ratio = just.getValue();
			numerator = (int) just.numerator;
			denominator = (int) just.denominator;
			updateFrequency();
			// The numerator and denominator changed, so the cached prime factors must be dropped.
			markDirty();
		}
	}


	public int getNumerator()
	{
		return numerator;
	}


	public void setNumerator(int numerator)
	{
		this.numerator = numerator;
		markDirty();
	}


	public int getDenominator()
	{
		return denominator;
	}


	public void setDenominator(int denominator)
	{
		this.denominator = denominator;
		markDirty();
	}
	
	/** Compare based on time of note. */
	public int compareTo( DynamicNote other )
	{
		double t1 = getTime();
		double t2 = other.getTime();
		return Double.compare(t1, t2);
	}
	
	/** Each note is only equal to itself: the editor keys its selection by note. */
	@Override
	public boolean equals( Object other )
	{
		return this == other;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode( this );
	}

	@Override
	public String toString()
	{
		return "DynamicNote: " + numerator + "/" + denominator + " at T=" + getTime();
	}


	public PrimeFactors getPrimeFactors()
	{
		if( primeFactors == null )
		{
			primeFactors = new PrimeFactors(numerator, denominator);
		}
		return primeFactors;
	}
	

	/**
	 * Sum of this note's factors and those of every basis up to the root. It is cached until this
	 * note is marked dirty, and marking a basis dirty does not clear it.
	 */
	public PrimeFactors getPrimeFactorsTally()
	{
		if( primeFactorsTally == null )
		{
			if( basis == null )
			{
				primeFactorsTally = getPrimeFactors();
			} else
			{
				PrimeFactors rootTally = basis.getPrimeFactorsTally();
				primeFactorsTally = rootTally.add( getPrimeFactors() );
			}
		}
		return primeFactorsTally;
	}

}
