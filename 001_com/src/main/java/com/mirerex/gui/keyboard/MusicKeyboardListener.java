package com.mirerex.gui.keyboard;

/** Told when a key of a MusicKeyboardPanel goes on or off. */
public interface MusicKeyboardListener
{
	public void musicHappened( MusicKeyboardEvent event );
}
