/*
 * Keeps a private copy of the weights and their total. nextIndex scales a number in [0,1) by that
 * total and walks the cumulative weights to pick an index.
 */
package com.softsynth.compose;

/**
 * Picks indices from a set according to weights.
 * 
 */
public class WeightedProbabilities
{
	private double[] weights;
	private double sum;

	public WeightedProbabilities(double[] weights)
	{
		this.weights = weights.clone();
		this.sum = 0.0;
		for( double w : weights )
		{
			sum += w;
		}
	}
	
	public double get( int index )
	{
		return weights[index];
	}
	
	public void set( int index, double weight )
	{
		// Keep the sum consistent.
		sum = sum - weights[index] + weight;
		weights[index] = weight;
	}
	
	public int nextIndex( double randomNumber )
	{
		int index = 0;
		// For weights {1,3} and input 0.5, the threshold is 2, the total reaches 4 at index 1, and
		// the result is 1. A threshold at or above the sum returns weights.length.
		double threshold = randomNumber * sum;
		double total = 0.0;
		for( double w : weights )
		{
			total += w;
			if( threshold < total )
			{
				break;
			}
			index += 1;
		}
		return index;
	}
}
