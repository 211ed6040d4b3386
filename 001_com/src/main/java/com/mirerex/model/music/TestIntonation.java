/*
 * Checks that createJustRatio gives back exact table intervals, unreduced, within the first
 * octave, one octave up and one octave down.
 */
package com.mirerex.model.music;

import com.softsynth.math.JustRatio;

import junit.framework.TestCase;

public class TestIntonation extends TestCase
{

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testFirstOctave()
    {
        checkExactRatio(1,1);
        checkExactRatio(3,2);
        checkExactRatio(5,4);
        checkExactRatio(5,3);
    }
    
    public void testOctaveUp()
    {
        checkExactRatio( 2,1 );
        // Going up an octave doubles only the numerator, so 3.0 comes back as 6/2 and 2.5 as 10/4,
        // not reduced.
        checkExactRatio( 6,2 );
        checkExactRatio( 10,4 );
    }    

    public void testOctaveDown()
    {
        checkExactRatio( 1,2 );
        // Below 1 the result is inverted, so 0.4 expects 4/10, the inverse of 10/4.
        checkExactRatio( 2,3 );
        checkExactRatio( 4,10 );
    }
    
    private void checkExactRatio( int num, int denom )
    {
        double ratio = num / (double) denom;
        
        JustRatio calcJust = Intonation.getInstance().createJustRatio(ratio);
        assertEquals("numerator ", num, calcJust.numerator );
        assertEquals("denominator ", denom, calcJust.denominator );
    }

}
