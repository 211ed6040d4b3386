/*
 * Supplies the visible time range, its start and width, that a TimeSelectionBar draws.
 */
package com.mirerex.model.music;

public interface TimeSelectable
{
	public double getLeftTime();
	public double getTimeWidth();
	
}
