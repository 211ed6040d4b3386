package com.softsynth.wire;

import java.io.IOException;
import com.softsynth.util.IndentingWriter;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthPort;

/** An audio output of a unit, or the distributor a sub-patch exports; feeds any number of inputs. */
class OutputSynthWireJack extends SynthWireJack
{
	OutputSynthWireJack( Module module, String name, SynthPort port )
	{
		super( module, name, port );
	}

	void setup()
	{
		comp.setBackground( Wire.CONNECT_PORT_COLOR );
		setMaxConnected( Integer.MAX_VALUE );
		orSupportMask( Wire.DOES_CONNECT );
	}

	public boolean isOutput() { return true; }

	void connectTo( WireJack input )
	{
		SynthWireJack other = (SynthWireJack) input;
		if( port instanceof SynthDistributor )
			((SynthDistributor) port).connect( (SynthInput) other.port );
		else
			((SynthOutput) port).connect( partIndex, (SynthInput) other.port, other.partIndex );
	}

	/* Connections from units and sub-patches to units; an OutputPort's jack exports the output instead. */
	void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		if( phase != Wire.PHASE_CONNECT || !(module instanceof UnitModule || module instanceof Patch) ) return;
		for( int i = 0; i < connected.size(); i++ )
		{
			SynthWireJack other = (SynthWireJack) connected.elementAt( i );
			if( !(other.getModule() instanceof UnitModule) ) continue;
			if( partIndex == 0 && other.partIndex == 0 ) out.println( getSourceName() + ".connect( " + other.getSourceName() + " );" );
			else out.println( getSourceName() + ".connect( " + partIndex + ", " + other.getSourceName() + ", " + other.partIndex + " );" );
		}
	}

	void disconnectFrom( WireJack input )
	{
		SynthInput other = (SynthInput) ((SynthWireJack) input).port;
		// An input has one driver, so a distributor's input is parted by clearing that input.
		if( port instanceof SynthDistributor ) other.disconnect();
		else ((SynthOutput) port).disconnect( other );
	}
}
