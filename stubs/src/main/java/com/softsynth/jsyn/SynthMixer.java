// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A matrix mixer: each input reaches each output with its own gain. */
public class SynthMixer extends SynthUnit
{
	SynthInput input;
	SynthOutput output;
	double[][] gains;

	public SynthMixer( SynthContext context, int numInputs, int numOutputs )
	{
		super( context );
		input = new SynthInput( this, "input", numInputs );
		output = new SynthOutput( this, "output", numOutputs );
		gains = new double[numInputs][numOutputs];
	}

	public SynthMixer( int numInputs, int numOutputs )
	{
		this( Synth.getSharedContext(), numInputs, numOutputs );
	}

	public void connectInput( int inputIndex, SynthOutput source, int sourcePart )
	{
		source.connect( sourcePart, input, inputIndex );
	}

	public void connectOutput( int outputIndex, SynthInput dest, int destPart )
	{
		output.connect( outputIndex, dest, destPart );
	}

	public void setGain( int inputIndex, int outputIndex, double gain )
	{
		gains[inputIndex][outputIndex] = gain;
	}
}
