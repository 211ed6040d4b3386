package com.softsynth.wire;

import com.softsynth.jsyn.SynthPort;
import com.softsynth.jsyn.SynthVariable;
import com.softsynth.util.IndentingWriter;

import java.io.IOException;

/** Jack for a SynthVariable port that can be set to a value or driven by one output. */
class VariableSynthWireJack extends SynthWireJack
{
	/**
	 * Jack for a SynthVariable port: the variable either keeps the value set in the editor or
	 * takes its signal from one connected output.
	 */
	public VariableSynthWireJack( Module module, String name, SynthPort port )
	{
		super( module, name, port );
	}

	void setup()
	{
		comp.setBackground( Wire.SET_PORT_COLOR );
		// Only one jack may connect, so at most one output can drive the variable.
		setMaxConnected( 1 );
		orSupportMask( Wire.DOES_SET );
	}

	void generateSource( IndentingWriter writer, int phase )
			throws IOException
	{
		switch ( phase )
		{
		case Wire.PHASE_CONNECT:
			boolean explicitSet = true;
			// Any connected OutputSynthWireJack means a connection drives the variable, so no
			// set() call is written for it.
			for ( int i = 0; i < getConnectedCount(); i++ )
			{
				WireJack other = (WireJack) connected.elementAt( i );
				if ( other instanceof OutputSynthWireJack )
				{
					explicitSet = false;
					break;
				}
			}
			if ( explicitSet )
			{
				/* Only when the variable belongs to a sound. */
				if ( ((SynthVariable) port).getSound() != null )
				{
					// Writes the editor's current value so generated code starts from the same
					// value shown in the patch.
					writer.println( getSourceName() + ".set( " + partIndex
							+ ", " + ((SynthVariable) port).getCurrent()
							+ " );" );
				}
			}
			break;
		}

	}

}
