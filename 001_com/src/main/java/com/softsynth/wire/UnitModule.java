package com.softsynth.wire;

import java.io.IOException;
import com.softsynth.util.IndentingWriter;
import com.softsynth.jsyn.SynthDataQueue;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthPort;
import com.softsynth.jsyn.SynthUnit;

import java.lang.reflect.Field;

/**
 * A synthesis unit made from its class name (e.g. "SineOscillator" or "patches.Saw_ampenv"), with a
 * jack for each part of each of its public ports: inputs and variables first, outputs last.
 */
class UnitModule extends Module
{
	SynthUnit unit;
	Class kind = SynthUnit.class;

	String getTagName() { return "unit"; }

	public void setupJacks()
	{
		unit = makeUnit( getType() );
		setType( Wire.stripJSynPackage( unit.getClass().getName() ) );
		for( int pass = 0; pass < 2; pass++ )
		{
			for( Field field : unit.getClass().getFields() )
			{
				if( !SynthPort.class.isAssignableFrom( field.getType() ) ) continue;
				SynthPort port;
				try
				{
					port = (SynthPort) field.get( unit );
				} catch( IllegalAccessException e )
				{
					continue;
				}
				if( port != null && (port instanceof SynthOutput) == (pass == 1) ) addPortJacks( field.getName(), port );
			}
		}
	}

	void addPortJacks( String portName, SynthPort port )
	{
		for( int part = 0; part < port.getNumParts(); part++ )
		{
			SynthWireJack jack;
			if( port instanceof SynthOutput ) jack = new OutputSynthWireJack( this, portName, port );
			else if( port instanceof SynthDataQueue ) jack = new SynthQueueWireJack( this, portName, port );
			else if( port instanceof SynthInput ) jack = new InputSynthWireJack( this, portName, port );
			else jack = new VariableSynthWireJack( this, portName, port );
			jack.partIndex = part;
			if( port.getNumParts() > 1 ) jack.setText( portName + part );
			addJackCanvas( jack );
		}
	}

	/** Makes the unit of a class, named in full or within the engine's package. */
	SynthUnit makeUnit( String className )
	{
		Class c;
		try
		{
			c = Class.forName( className );
		} catch( ClassNotFoundException e )
		{
			try
			{
				c = Class.forName( "com.softsynth.jsyn." + className );
			} catch( ClassNotFoundException e2 )
			{
				throw new RuntimeException( "Can't find class " + className );
			}
		}
		if( !kind.isAssignableFrom( c ) )
			throw new RuntimeException( className + " is not a " + kind.getSimpleName() );
		try
		{
			return (SynthUnit) c.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException e )
		{
			throw new RuntimeException( "Can't make " + className + ": " + e );
		}
	}

	/* A field for the unit, made and added to the note, then its ports' sets and connections. */
	public void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		if( phase == Wire.PHASE_DECLARE ) out.println( getType() + " " + getName() + ";" );
		if( phase == Wire.PHASE_CREATE ) out.println( "add( " + getName() + " = new " + getType() + "( context ));" );
		super.generateSource( out, phase );
	}

	public void start() { unit.start(); }

	public void stop() { unit.stop(); }

	boolean delete()
	{
		super.delete();
		unit.delete();
		return false;
	}
}
