package com.softsynth.compose;

public class ScaleWeights
{
	private static WeightedProbabilities majorScale;
	
	/**
	 * Built on the first call and then shared, so a set() on it affects every caller.
	 */
	public static WeightedProbabilities getMajorScale()
	{
		if( majorScale == null )
		{
		   double[] weights = { // c'    c#    d'    d#    e'     f'    f#    g'    g#    a'    a#    b'    
		   		// no sharps or flats
			            1.0,  0.05,  0.6,  0.06,  0.7,  0.6,  0.05, 0.7,  0.1,  0.5,  0.06, 0.5 };
		   
	   		majorScale = new WeightedProbabilities( weights );
		}
		return majorScale;
	}

}
