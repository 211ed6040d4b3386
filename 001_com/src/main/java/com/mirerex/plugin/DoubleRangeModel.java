/*
 * Holds a double value with its minimum and maximum and notifies change listeners whenever any of
 * the three is set. Swing widgets reach it through getBoundedRangeModel, which lazily builds an
 * integer adapter mapping slider positions 0 to 10000000 onto the range, either linearly or along
 * a power curve. The adapter forwards listener registration and the adjusting flag to this model.
 * Its setValue clips before storing, while this model's own setters store values unchecked.
 */
package com.mirerex.plugin;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Similar to BoundedRangeModel except uses doubles instead of integers.
 * Maintains it's own list of listeners.
 * Also provides a BoundedRangeModel view as an adapter to Swing widgets.
 * @see javax.swing.BoundedRangeModel
 * @see #getBoundedRangeModel()
 */
public class DoubleRangeModel {
	private double mMinimum = 0;
	private double mValue = 0;
	private double mMaximum = 1;
	private CopyOnWriteArrayList<ChangeListener> mListeners = new CopyOnWriteArrayList<ChangeListener>();
	private ChangeEvent mChangeEvent = new ChangeEvent(this);
	private MyBoundedRangeModel mBoundedRangeModel;
	private boolean mValueIsAdjusting;
	private boolean mExponential;

	public DoubleRangeModel(double value, double minimum, double maximum) {
		this(value,minimum,maximum,false);
	}
	public DoubleRangeModel(double value, double minimum, double maximum, boolean exponential) {
		mExponential = exponential;
		// A minimum above the maximum is also rejected here, since no value can pass both tests.
		if((value < minimum) || (value > maximum)) {
			throw new IllegalArgumentException("invalid range");
		}
		if(exponential && (minimum < 0.0)) {
			throw new IllegalArgumentException("invalid exponential range");
		}
		mMinimum = minimum;
		mMaximum = maximum;
		mValue = value;
	}

	private static class MyBoundedRangeModel implements BoundedRangeModel {
		private CopyOnWriteArrayList<ChangeListener> mIntegerListeners = new CopyOnWriteArrayList<ChangeListener>();
		private ChangeEvent mChangeEvent = new ChangeEvent(this);
		private int mResolution = 10000000;
		protected DoubleRangeModel mDoubleModel;
		
		public MyBoundedRangeModel(DoubleRangeModel doubleRangeModel) {
			mDoubleModel = doubleRangeModel;
		}
		/**
		 * Example: for range 0 to 100, slider 2500000 gives 0 + 100*2500000/10000000 = 25, and
		 * doubleToSlider maps 25 back to floor(2500000.0) = 2500000.
		 */
		protected double sliderToDouble(int sliderValue) {
			return mDoubleModel.mMinimum + ( (mDoubleModel.mMaximum - mDoubleModel.mMinimum)*sliderValue/mResolution );
		}
		
		protected int doubleToSlider(double dval) {
			return (int) Math.floor(mResolution * (dval - mDoubleModel.mMinimum)/(mDoubleModel.mMaximum - mDoubleModel.mMinimum));
		}

		@Override
		public int getMinimum() {
			return 0;
		}
		@Override
		public void setMinimum(int newMinimum) {
			throw new IllegalArgumentException("Cannot change.");
		}
		@Override
		public int getMaximum() {
			return mResolution;
		}
		@Override
		public void setMaximum(int newMaximum) {
			mResolution = newMaximum;
		}
		@Override
		public int getValue() {
			return doubleToSlider(mDoubleModel.mValue);
		}
		@Override
		public void setValue(int newValue) {
			double value = sliderToDouble(newValue);
			double clippedValue = mDoubleModel.clip( value );
			mDoubleModel.setValue( clippedValue );
		}
		@Override
		public void setValueIsAdjusting(boolean b) {
			mDoubleModel.setValueIsAdjusting( b );
		}
		@Override
		public boolean getValueIsAdjusting() {
			return mDoubleModel.getValueIsAdjusting();
		}
		@Override
		public int getExtent() {
			return 0;
		}
		@Override
		public void setExtent(int newExtent) {
			throw new IllegalArgumentException("Cannot change.");
		}
		@Override
		public void setRangeProperties(int value, int extent, int min,
				int max, boolean adjusting) {
			throw new IllegalArgumentException("Cannot change.");
		}
		@Override
		public void addChangeListener(ChangeListener x) {
			// Listeners are held by the double model, so they are called from its
			// fireChangeListeners with an event whose source is the DoubleRangeModel.
			mDoubleModel.addChangeListener(x);
		}
		@Override
		public void removeChangeListener(ChangeListener x) {
			mDoubleModel.removeChangeListener(x);
		}
	}
	
	private static class ExponentialBoundedRangeModel extends MyBoundedRangeModel {
		// y = a * pow(root,span*x) + b;		
		double a = 1.0;
		double b = -1.0;
		double span = 1.0;
		double root = 10.0;
		
		public ExponentialBoundedRangeModel(DoubleRangeModel doubleRangeModel) {
			super(doubleRangeModel);
			updateCoefficients();
		}
		
		/**
		 * With a = (max-min)/(root^span - 1) and b = min - a, the curve gives min at x = 0 and max
		 * at x = 1. Example: range 0 to 99 with root 10 and span 1 gives a = 11 and b = -11, so
		 * the slider midpoint maps to 11*sqrt(10) - 11, about 23.8, rather than 49.5.
		 */
		private void updateCoefficients() {
			a = (mDoubleModel.mMaximum - mDoubleModel.mMinimum)/(Math.pow(root, span) - 1.0);
			b = mDoubleModel.mMinimum - a;
		}
		
		@Override
		public double sliderToDouble(int sliderValue) {
			// Coefficients are recomputed on each conversion so they follow later changes to min
			// or max.
			updateCoefficients();
			// map sliderValue 0 to range to 0 to 1.0
			double x = ((double) sliderValue)/getMaximum();
			double y = a * Math.pow( root, span*x ) + b;
			return y;
		}

		/**
		 * Inverts the curve. In the 0 to 99 example, 23.8 gives z of about 3.16, x = log10(z) =
		 * 0.5 and slider 5000000. Unlike the linear adapter, this rounds rather than floors.
		 */
		@Override
		public int doubleToSlider(double dval) {
			updateCoefficients();
			// translate to 0 to 1.0
			double z = (dval - b)/a;
			// z == pow(root,span*x);
			// log(z) == span*x * log(root);
			double x = Math.log(z)/(span*Math.log(root));
			// map 0 to 1 on x  to 0 to getMaximum
			return (int) Math.round( x * getMaximum() );
		}
		
	}

	/**
	 * The adapter is built once, on the first call, and mExponential at that moment fixes its
	 * kind. The lock keeps two concurrent first calls from building two adapters.
	 */
	synchronized BoundedRangeModel getBoundedRangeModel() {
		if(mBoundedRangeModel == null) {
			if(mExponential) {
				mBoundedRangeModel = new ExponentialBoundedRangeModel(this);				
			} else {
				mBoundedRangeModel = new MyBoundedRangeModel(this);
			}
		}
		return mBoundedRangeModel;
	}

	public boolean getValueIsAdjusting() {
		return mValueIsAdjusting;
	}

	public void setValueIsAdjusting(boolean b) {
		mValueIsAdjusting = b;
	}

	public double getMinimum() {
		return mMinimum;
	}

	public void setMinimum(double minimum) {
		mMinimum = minimum;
		fireChangeListeners();
	}

	public double getValue() {
		return mValue;
	}

	/**
	 * Returns the value limited to minimum..maximum without storing it. NaN comes back unchanged
	 * because both comparisons are false.
	 */
	public double clip(double value) {
		if(value < mMinimum) {
			value = mMinimum;
		}
		else if(value > mMaximum) {
			value = mMaximum;
		}
		return value;
	}

	/**
	 * There is no clipping or range check here, and listeners fire even when the value is
	 * unchanged.
	 */
	public void setValue(double value) {
		mValue = value;
		fireChangeListeners();
	}

	public double getMaximum() {
		return mMaximum;
	}

	public void setMaximum(double maximum) {
		mMaximum = maximum;
		fireChangeListeners();
	}

	public void addChangeListener(ChangeListener x) {
		mListeners.add(x);
	}

	public void removeChangeListener(ChangeListener x) {
		mListeners.remove(x);
	}

	/**
	 * The copy-on-write list lets a listener add or remove listeners during this loop without a
	 * ConcurrentModificationException; every call reuses one event object.
	 */
	private void fireChangeListeners() {
		for(ChangeListener listener : mListeners) {
			listener.stateChanged(mChangeEvent);
		}
	}

}
