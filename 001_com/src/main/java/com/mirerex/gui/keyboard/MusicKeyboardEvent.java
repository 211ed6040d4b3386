package com.mirerex.gui.keyboard;

import java.awt.event.ActionEvent;

/** A key going "on" or "off", with its MIDI pitch. */
public class MusicKeyboardEvent extends ActionEvent
{
	private final int pitch;

	public MusicKeyboardEvent( Object source, String command, int pitch )
	{
		super( source, ACTION_PERFORMED, command );
		this.pitch = pitch;
	}

	public int getPitch()
	{
		return pitch;
	}
}
