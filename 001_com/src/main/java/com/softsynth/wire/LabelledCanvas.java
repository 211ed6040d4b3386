package com.softsynth.wire;

/** A label in a module's panel that stands for a WireJack: its handle for the mouse. */
class LabelledCanvas extends com.mirerex.gui.patch.LabelledCanvas
{
	WireJack wireJack;

	LabelledCanvas( String text )
	{
		super( text );
	}

	void setWireJack( WireJack wireJack ) { this.wireJack = wireJack; }

	WireJack getWireJack() { return wireJack; }
}
