/*
 * Adapts an InputDoubleJack to JSyn's DoubleBoundedRangeModel so a Swing slider reads and writes
 * the jack directly, with 1000 slider steps across the jack's min to max. The jack owns the value.
 * getValue converts the jack's current double on every call, setValue clamps the position and
 * writes it back to the jack, and change listeners are registered on the jack itself.
 */
package com.mirerex.plugin;

import com.jsyn.swing.DoubleBoundedRangeModel;

import javax.swing.event.ChangeListener;

/**
 * Connects a jack to a BoundedRangeModel in the GUI.
 */
public class JackBoundedRangeModel extends DoubleBoundedRangeModel
{
	protected InputDoubleJack inputDoubleJack;

	public JackBoundedRangeModel(InputDoubleJack jack)
	{
		super( jack.getName(), 1000, jack.getMin(), jack.getMax(), jack.getValue() );
		this.inputDoubleJack = jack;
		setDoubleValue( jack.getValue() );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#addChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public void addChangeListener(ChangeListener listener)
	{
		inputDoubleJack.addChangeListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getValue()
	 */
	@Override
	public int getValue()
	{
		return doubleToSlider(inputDoubleJack.getValue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getValueIsAdjusting()
	 */
	@Override
	public boolean getValueIsAdjusting()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public void removeChangeListener(ChangeListener listener)
	{
		inputDoubleJack.removeChangeListener(listener);
	}

	@Override
	public double getDoubleMinimum()
	{
		// Fields are assigned only after the superclass constructor returns, so a call from inside
		// that constructor sees a null jack and falls back to the superclass range.
		if (inputDoubleJack == null)
			return super.getDoubleMinimum();
		return inputDoubleJack.getMin();
	}

	@Override
	public double getDoubleMaximum()
	{
		if (inputDoubleJack == null)
			return super.getDoubleMaximum();
		return inputDoubleJack.getMax();
	}

	@Override
	public void setValue(int sliderValue)
	{
		// The position is clamped to the slider bounds before conversion, so an out-of-range
		// position writes the value for the nearest slider end.
		if (sliderValue < getMinimum()) {
			sliderValue = getMinimum();
		} else if (sliderValue > getMaximum()) {
			sliderValue = getMaximum();
		}
		if (inputDoubleJack != null) {
			double dval = sliderToDouble(sliderValue);
			inputDoubleJack.setValue(dval);
		}
	}

	@Override
	public void setValueIsAdjusting(boolean b)
	{
	}
}
