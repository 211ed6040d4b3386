package com.mirerex.plugin;

import javax.swing.JLabel;

/**
 * Shows a time in seconds as minutes, seconds and tenths, for example "1:05.3".
 */
public class TimeLabel extends JLabel
{
	public TimeLabel()
	{
		setTime(0.0);
	}

	public void setTime(double seconds)
	{
		int tenths = (int) (seconds * 10);
		setText(String.format("%d:%02d.%d", tenths / 600, (tenths / 10) % 60, tenths % 10));
	}
}
