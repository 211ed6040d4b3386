/*
 * Output side of a data-queue connection. It uses the same yellow colours as DataQueueInputJack
 * and accepts a link only when the base check passes and the other jack is a DataQueueInputJack.
 */
package com.mirerex.model.jsyn;

import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputJack;
import com.mirerex.plugin.MirerexModule;

import java.awt.Color;

public class DataQueueOutputJack extends OutputJack
{
	private static Color SIGNAL_COLOR = new Color( 180, 180, 0 );
	private static Color JACK_COLOR = new Color( 255, 255, 100 );

	public DataQueueOutputJack(MirerexModule m, String name, String help) {
		super(m, name, help);
	}

	@Override
	public Color getColor() {
		return JACK_COLOR;
	}

	@Override
	public Color getSignalColor() {
		return SIGNAL_COLOR;
	}

	@Override
	public boolean willAccept(Jack other) {
		if( super.willAccept(other) && (other instanceof DataQueueInputJack) )
			return true;
		else
			return false;
	}

}
