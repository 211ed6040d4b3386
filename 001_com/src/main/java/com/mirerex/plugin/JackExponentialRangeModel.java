/*
 * Adapts an InputDoubleJack to JSyn's ExponentialRangeModel, so a Swing slider moves through the
 * jack's min to max range along an exponential curve. As in the linear adapter, the jack owns the
 * value: reads convert the jack's current value, writes go back to the jack, and change listeners
 * register on the jack.
 */
package com.mirerex.plugin;

import com.jsyn.swing.ExponentialRangeModel;

import javax.swing.event.ChangeListener;

/**
 * Connects a jack to a BoundedRangeModel in the GUI.
 */
public class JackExponentialRangeModel extends ExponentialRangeModel
{
	/**
	 * Number of slider steps passed to the superclass as its resolution.
	 */
	private static final int RESOLUTION = 1000000;
	
	protected InputDoubleJack inputDoubleJack;

	public JackExponentialRangeModel(InputDoubleJack jack)
	{
		super( jack.getName(), RESOLUTION, jack.getMin(), jack.getMax(), jack.getValue() );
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
		// A call made while the superclass constructor is still running sees the jack unset, so it
		// uses the superclass range instead.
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
		// Without a jack the call does nothing. With one, the position is clamped to the slider
		// bounds before conversion.
		if (inputDoubleJack != null) {
			if (sliderValue < getMinimum()) {
				sliderValue = getMinimum();
			} else if (sliderValue > getMaximum()) {
				sliderValue = getMaximum();
			}
			double dval = sliderToDouble(sliderValue);
			inputDoubleJack.setValue(dval);
		}
	}

	@Override
	public void setValueIsAdjusting(boolean b)
	{
	}
}
