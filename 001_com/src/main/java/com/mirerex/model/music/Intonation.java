/*
 * Snaps a frequency ratio to the nearest just interval from a fixed one-octave table, from 1/1 to
 * 2/1, kept sorted by value. The shared instance builds the table once. createJustRatio folds the
 * ratio into that octave, picks the closest table entry, then restores the octaves and the
 * direction.
 */
package com.mirerex.model.music;

import com.softsynth.math.JustRatio;

import java.util.ArrayList;
import java.util.Iterator;

/** Intonation tables for just tuning. 
 * Sorted table of ratios for a single octave.
 */
public class Intonation
{
    private static Intonation instance = new Intonation();
    
    /**
     * Ascending by value; when two entries are equally close, createJustRatio keeps the earlier,
     * smaller one.
     */
    ArrayList<JustRatio> ratios = new ArrayList<JustRatio>();
    
    public Intonation()
    {
        addInterval( 1, 1 );
        addInterval( 16, 15 );
        addInterval( 10, 9 );
        addInterval( 9, 8 );
        addInterval( 8, 7 );
        addInterval( 7, 6 );
        addInterval( 6, 5 );
        addInterval( 5, 4 );
        addInterval( 4, 3 );
        addInterval( 45, 32 );
        addInterval( 3, 2 );
        addInterval( 8, 5 );
        addInterval( 5, 3 );
        addInterval( 7, 4 );
        addInterval( 16, 9 );
        addInterval( 15, 8 );
        addInterval( 2, 1 );        
    }
    
    public void addInterval( int num, int den )
    {
        JustRatio just = new JustRatio( num, den );
        double ratio = just.getValue();
        if( ratios.size() == 0 )
        {
            ratios.add(just);
        } else
        {
            // This is an insertion step: the new ratio goes before the first larger entry, so an
            // equal value lands after the existing ones and a duplicate is kept.
            for( int i=0; i<ratios.size(); i++ )
            {
                JustRatio item = ratios.get(i);
                if( ratio < item.getValue() )
                {
                    ratios.add( i, just );
                    return;
                }
            }
            // last one
            ratios.add(just);
        }
    }
    
    /** Create the just ratio nearest to the ratio passed. */
    public JustRatio createJustRatio( double ratio )
    {
        int octaveUp = 0;
        boolean inverted = false;
        
        // Downward intervals are turned upward so the search handles only ratios of 1 or more; for
        // example, 0.4 becomes 2.5.
        if( ratio < 1.0 )
        {
            inverted = true;
            ratio = 1.0 / ratio;
        }
        
        // Halving continues until the ratio is inside [1, 2). For example, 2.5 becomes 1.25 with
        // octaveUp 1, and exactly 2.0 becomes 1.0, which later returns as 2/1.
        while( ratio >= 2.0 )
        {
            octaveUp++;
            ratio *= 0.5;
        }
        
        double minSquared = Double.MAX_VALUE;
        JustRatio best = null;
        
        for( int i=0; i<ratios.size(); i++)
        {
            JustRatio item = ratios.get(i);
            
            double delta = item.getValue() - ratio;
            double deltaSquared = delta * delta;
            if( deltaSquared < minSquared )
            {
                minSquared = deltaSquared;
                best = item;
            }
        }
        
        // A new ratio is built so the table entry is not changed. Each octave doubles only the
        // numerator, so 5/4 with one octave becomes 10/4, unreduced.
        JustRatio result = new JustRatio(best.numerator, best.denominator);
        while( octaveUp > 0 )
        {
            octaveUp--;
            result.numerator *= 2;
        }
        // The upward result is turned back into a downward interval; for example, 10/4 becomes
        // 4/10 for an input of 0.4.
        if( inverted ) result.invert();
        return result;
    }
    
    public void print()
    {
        Iterator<JustRatio> rs = ratios.iterator(); 
        while( rs.hasNext() )
        {
            JustRatio r = rs.next();
            System.out.println( ""+ r.numerator + "/" + r.denominator );
        }
    }
    
    public static Intonation getInstance()
    {
        return instance;
    }
}
