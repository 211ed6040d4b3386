package com.mirerex.gui.patch;

import javax.swing.JComponent;

/**
 * Base Canvas class for Mirerex Patch Editor
 */
public class RectangleCanvas extends JComponent
{
}
