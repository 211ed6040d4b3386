/*
 * A plain panel whose background is the shared header color from PatchGlobals.
 */
package com.mirerex.gui.patch;

import javax.swing.JPanel;

public class HeaderBox extends JPanel
{
	public final static int DEFAULT_WIDTH = 10;
	public final static int DEFAULT_HEIGHT = 10;

	public HeaderBox()
	{
		super();
	    setBackground( PatchGlobals.getHeaderColor() );
	}

}
