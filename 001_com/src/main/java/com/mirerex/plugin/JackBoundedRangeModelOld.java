/*
 * Implements BoundedRangeModel directly, mapping the jack's double range linearly onto integer
 * slider positions 0 to 1000 by default. Only extent, minimum and maximum are kept here. The value
 * itself lives in the jack: it is read through doubleToSlider and written through sliderToDouble,
 * and listeners are registered on the jack.
 */
package com.mirerex.plugin;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeListener;

/**
 * Connects a jack to a BoundedRangeModel in the GUI.
 */
public class JackBoundedRangeModelOld implements BoundedRangeModel
{
	InputDoubleJack inputDoubleJack;

	private int extent;
	private int minimum;
	private int maximum;

	/**
	 * @param inputDoubleJack
	 */
	public JackBoundedRangeModelOld(InputDoubleJack inputDoubleJack)
	{
		super();
		this.inputDoubleJack = inputDoubleJack;

		extent = 0;
		minimum = 0;
		maximum = 1000;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#addChangeListener(javax.swing.event.ChangeListener)
	 */
	public void addChangeListener(ChangeListener listener)
	{
		inputDoubleJack.addChangeListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getExtent()
	 */
	public int getExtent()
	{
		return extent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getMaximum()
	 */
	public int getMaximum()
	{
		return maximum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getMinimum()
	 */
	public int getMinimum()
	{
		return minimum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getValue()
	 */
	public int getValue()
	{
		return doubleToSlider(inputDoubleJack.getValue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#getValueIsAdjusting()
	 */
	public boolean getValueIsAdjusting()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	public void removeChangeListener(ChangeListener listener)
	{
		inputDoubleJack.removeChangeListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.BoundedRangeModel#setExtent(int)
	 */
	public void setExtent(int newExtent)
	{
		extent = newExtent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.BoundedRangeModel#setMaximum(int)
	 */
	public void setMaximum(int newMaximum)
	{
		maximum = newMaximum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.BoundedRangeModel#setMinimum(int)
	 */
	public void setMinimum(int newMinimum)
	{
		minimum = newMinimum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.BoundedRangeModel#setRangeProperties(int, int, int, int, boolean)
	 */
	public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting)
	{
		// The adjusting flag is ignored. The new value is applied last, so it is clamped against
		// the new bounds.
		extent = newExtent;
		minimum = newMin;
		maximum = newMax;
		setValue(newValue);
	}

	public double sliderToDouble(int sliderValue)
	{
		// Scales by getMaximum alone, so slider position 0 maps to the jack's min. Example: with a
		// jack range of 20 to 220 and a maximum of 1000, slider 250 gives 20 + 200*250/1000 = 70.
		return inputDoubleJack.getMin() + (((inputDoubleJack.getMax() - inputDoubleJack.getMin()) * sliderValue) / getMaximum());
	}

	public int doubleToSlider(double dval)
	{
		// This is the inverse of sliderToDouble. With the same range, 70 gives
		// round(1000*(70-20)/200) = 250, and the result is rounded to the nearest whole step.
		return (int) Math.round((getMaximum() * (dval - inputDoubleJack.getMin())) / (inputDoubleJack.getMax() - inputDoubleJack.getMin()));
	}

	public void setValue(int sliderValue)
	{
		// Out-of-range positions are clamped to minimum or maximum before conversion. For example,
		// 1200 becomes 1000, which writes the jack's max.
		if (sliderValue < minimum) {
			sliderValue = minimum;
		} else if (sliderValue > maximum) {
			sliderValue = maximum;
		}
		double dval = sliderToDouble(sliderValue);
		inputDoubleJack.setValue(dval);
	}

	public void setValueIsAdjusting(boolean b)
	{
	}
}
