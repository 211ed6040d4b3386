/*
 * Keeps the jack's label and colour on its own LabelledCanvas, which points back at the jack.
 */
package com.softsynth.wire;

import java.awt.Color;

/** A jack shown as a labelled canvas of its own. */
class LabelledWireJack extends WireJack
{
	LabelledWireJack( Module module, String label )
	{
		super( module, new LabelledCanvas( label ), label );
		((LabelledCanvas) comp).setWireJack( this );
	}

	void setText( String text ) { ((LabelledCanvas) comp).setText( text ); }

	/**
	 * Renaming also relabels the canvas, so the shown text matches the name.
	 */
	public void setName( String name )
	{
		super.setName( name );
		setText( name );
	}

	Color getBackground() { return comp.getBackground(); }

	void setBackground( Color color ) { comp.setBackground( color ); }
}
