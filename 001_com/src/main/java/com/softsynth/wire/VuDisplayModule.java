/*
 * Shows the size of a passing signal on a bar graph that a background thread refreshes about every
 * 33 ms. setupJacks builds the bar graph and the jack that holds its range, then an input jack fed
 * by a SynthDistributor. The polling thread copies the range to the graph, reads the input and
 * applies a peak hold with decay. start and stop coordinate only through runIndex: each stop bumps
 * it, and any loop that began with an older value then ends. edit opens a range editor and applies
 * an accepted range at once.
 */
package com.softsynth.wire;

import com.mirerex.plugin.BarGraphElement;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthException;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Display value of internal displayJack and a passing signal.
 **/
class VuDisplayModule extends Module implements Runnable
{
	SynthDistributor distributor;
	int width = 20;
	InputGetJack inJack;
	BarGraphElement display;
	NumericValueSaverJack displayJack;
	Thread thread;
	/**
	 * Volatile so that an increment made by stop() on another thread is seen by the polling loop,
	 * which ends as soon as runIndex differs from the value it captured.
	 */
	volatile int runIndex = 0;
	double filteredValue = 0.0;

	public void calculateSize()
	{
		panel.setSize( width, 160 );
	}

	public void start()
	{
		// Bumping the index first makes any earlier loop exit after its current sleep, before the
		// new thread starts its own loop.
		stop();
		thread = new Thread( this );
		thread.start();
	}

	public void stop()
	{
		runIndex++;
	}

	public void run()
	{
		int localIndex;

		localIndex = runIndex;

		/* loop until stop() changes runIndex */
		while ( localIndex == runIndex )
		{

			try
			{
				Thread.sleep( 33 );
				try
				{
					// A SynthException from either update is dropped, so one failed poll does not
					// end the loop.
					updateRanges();
					updateDisplay();
				}
				catch ( SynthException e )
				{
				}
			}
			catch ( InterruptedException e )
			{

			}
		}
	}

	void updateDisplay()
	{
		// A rising value is taken at once, and a falling one decays by 5% per tick. For example, a
		// hold of 0.8 with input 0.1 becomes 0.76, and after 30 ticks (about one second) it is
		// about 0.17.
		double value = Math.abs( inJack.get() );
		if ( value >= filteredValue )
		{
			filteredValue = value;
		}
		else
		{
			double decay = 0.95;
			filteredValue = filteredValue * decay;
			// The hold never decays below 0.00001, so it stays positive.
			if (filteredValue < 0.00001) filteredValue = 0.00001;
		}
		display.set( filteredValue);
	}

	void updateRanges()
	{
		// The range is copied on every tick, so changes to displayJack's min and max show without
		// a restart.
		display.setMin( displayJack.getMin() );
		display.setMax( displayJack.getMax() );
	}

	String getTagName()
	{
		return "misc";
	}

	void addDragger()
	{
		panel.setLayout( new BorderLayout() );
		calculateSize();

		panel.add( dragger = new DraggableCanvas( "VU" ), BorderLayout.NORTH );
		dragger.setPreferredSize( new Dimension( width, Wire.PORT_HEIGHT ) );
		dragger.setWireJack( new WireJack( this, dragger, getName() ) );
		dragger.getWireJack().setDragged( this );
		dragger.addMouseListener( patch.getPatchPanel() );
		dragger.addMouseMotionListener( patch.getPatchPanel() );
	}

	public void setupJacks()
	{
		/* Add display and corresponding WireJack. */

		display = new BarGraphElement( 1, 0.7, -1.0, +1.0 );
		panel.add( display, BorderLayout.CENTER );
		// The graph is built with a range of -1 to +1, and the updateRanges call below replaces
		// that with displayJack's stored limits.
		addJack( displayJack = new NumericValueSaverJack( this, display, "vu" ) );
		/* Ask for min and max. */
		updateRanges();

		/* Make Input connector. */
		setupConnectorJack();
	}

	public void setupConnectorJack()
	{
		// The input jack reads from this distributor rather than from a unit port, and
		// updateDisplay polls its value through inJack.get().
		distributor = new SynthDistributor( null, "DISTRO", 7 );
		distributor.setup( 0.0, 0.0, 1.0 );
		inJack = new InputGetJack( this, "*", distributor );
		LabelledCanvas lcan = (LabelledCanvas) inJack.getComponent();
		panel.add( lcan, BorderLayout.SOUTH );
		addJack( inJack );
		lcan.setWireJack( inJack );
		lcan.setPreferredSize( new Dimension( width, Wire.PORT_HEIGHT ) );

		lcan.addMouseListener( patch.getPatchPanel() );
		lcan.addMouseMotionListener( patch.getPatchPanel() );
	}

	/** Edit properties of display. You can also drag the top to move it. */
	boolean edit()
	{
		WireRangeEditor editor = new WireRangeEditor( patch.getPatchPanel()
				.getFrame(), this, displayJack );
		if ( editorBounds != null )
			editor.setBounds( editorBounds );
		// Only a return of 1 counts as accepted, but the bounds are kept either way so the next
		// edit opens in the same place.
		boolean result = editor.ask() == 1;
		editorBounds = editor.getBounds();
		if ( result )
		{
			updateRanges();
			updateDisplay();
		}
		return result;
	}

	boolean editAfterMake()
	{
		return edit();
	}

}
