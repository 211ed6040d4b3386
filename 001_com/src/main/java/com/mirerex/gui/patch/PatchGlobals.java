/*
 * Keeps the shared colors for patch views: a light cyan header, orange for selection and a pale
 * blue module background, each read through a static getter.
 */
package com.mirerex.gui.patch;

import java.awt.Color;

/**
 * Factors out some look and feel decisions.
 */
public class PatchGlobals 
{
	static private Color HEADER_COLOR = new Color(140, 220, 240);
	static private Color SELECTED_COLOR = Color.ORANGE;
	static private Color MODULE_BACKGROUND = new Color(240, 240, 255);

	static public Color getHeaderColor() { return HEADER_COLOR; }
	static public Color getSelectedColor() { return SELECTED_COLOR; }
	static public Color getModuleBackground() { return MODULE_BACKGROUND; }
}
