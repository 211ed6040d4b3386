package com.welririo.drumbox;

/**
 * Receives grid mouse events; gridUp and gridDragged come only after a gridDown.
 */
public interface ValueGridListener {

	/** Called by a ValueGrid when mouse goes down. */
	public void gridDown(ValueGridEvent event);

	/** Called by a ValueGrid when mouse is dragged over it. */
	public void gridDragged(ValueGridEvent event);

	/** Called by a ValueGrid when mouse goes up. */
	public void gridUp(ValueGridEvent event);

}
