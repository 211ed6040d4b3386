package com.mirerex.gui.keyboard;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** A MusicKeyboardPanel whose range moves by octaves with the mouse wheel. */
public class ScrollingMusicKeyboardPanel extends MusicKeyboardPanel
{
	public ScrollingMusicKeyboardPanel()
	{
		addMouseWheelListener( new MouseWheelListener() {
			@Override
			public void mouseWheelMoved( MouseWheelEvent e )
			{
				lowestPitch = Math.max( 0, Math.min( 96, lowestPitch + 12 * e.getWheelRotation() ) );
				repaint();
			}
		});
	}
}
