package com.softsynth.wire;

import java.awt.Color;

import javax.swing.SwingConstants;

/** The title bar of a module: drag it to move the module, click to select, double-click to edit. */
class DraggableCanvas extends LabelledCanvas
{
	DraggableCanvas( String text )
	{
		super( text );
		setAlignment( SwingConstants.CENTER );
		setBackground( Color.lightGray );
	}
}
