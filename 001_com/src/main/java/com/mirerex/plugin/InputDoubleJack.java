/*
 * Input jack whose value, minimum and maximum live in a DoubleRangeModel, ranging 0 to 100 and
 * starting at 0 unless a model is supplied. A PatchMessageDouble arriving on the jack sets the
 * value. The three numbers are written to and read from the XML jack element as min, max and
 * value. Swing editors bind to the same model through getBoundedRangeModel or getDoubleRangeModel.
 */
package com.mirerex.plugin;

import com.mirerex.gui.patch.InputDoubleJackEditor;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public class InputDoubleJack extends InputJack {
	private static final double DEFAULT_MIN = 0;
	private static final double DEFAULT_MAX = 100;
	private DoubleRangeModel mDoubleModel;

	public InputDoubleJack(MirerexModule module, String name) {
		this(module,name,false);
	}

	public InputDoubleJack(MirerexModule module, String name, boolean exponential) {
		this( module, name, new DoubleRangeModel(DEFAULT_MIN, DEFAULT_MIN, DEFAULT_MAX, exponential) );
	}
	
	/**
	 * The given model is kept by reference, so anything else holding it shares the value and its
	 * listeners.
	 */
	public InputDoubleJack(MirerexModule module, String name, DoubleRangeModel model) {
		super(module,name,"");
		mDoubleModel = model;
	}


	@Override
	public void loadContents(Element jackElement) {
		// Each setter fires the model's listeners. The range is restored before the value so that
		// listeners see the loaded range when the value arrives.
		setMin(XMLDOMLoader.parseDoubleAttribute(jackElement,"min"));
		setMax(XMLDOMLoader.parseDoubleAttribute(jackElement,"max"));
		setValue(XMLDOMLoader.parseDoubleAttribute(jackElement,"value"));
	}


	@Override
	public void save(MirerexSaver saver) {
		saver.beginElement("jack");

		saver.addAttribute("name", "" + name);
		saver.addAttribute("min", "" + getMin());
		saver.addAttribute("max", "" + getMax());
		saver.addAttribute("value", "" + getValue());

		saver.endElement();
	}

	@Override
	public void passMessage(PatchMessage msg) {
		if (msg instanceof PatchMessageDouble) {
			double v = ((PatchMessageDouble) msg).getValue();
			// The value is stored before super.passMessage because the base records the message
			// and may kick the module, which then reads the new value.
			setValue(v);
		}
		super.passMessage(msg);
	}

	@Override
	public boolean willAccept(Jack other) {
		if (other instanceof OutputJack) {
			OutputJack otherOutputJack = (OutputJack) other;
			// Beyond the base check, the link is refused if the other output is reachable
			// downstream of this jack's module through synchronous outputs, since the link would
			// close a loop of kicks.
			if (!super.willAccept(other) || detectRecursion(otherOutputJack)) {
				return false;
			}
			return true;
		}
		return false;
	}


	public void addChangeListener(ChangeListener listener) {
		mDoubleModel.addChangeListener(listener);
	}
	
	public void removeChangeListener(ChangeListener listener) {
		mDoubleModel.removeChangeListener(listener);
	}
	
	public double getValue() {
		return mDoubleModel.getValue();
	}

	public void setValue(double d) {
		mDoubleModel.setValue(d);
	}

	public double getMin() {
		return mDoubleModel.getMinimum();
	}

	public void setMin(double min) {
		mDoubleModel.setMinimum(min);
	}

	public double getMax() {
		return mDoubleModel.getMaximum();
	}

	public void setMax(double max) {
		mDoubleModel.setMaximum(max);
	}
	
	public BoundedRangeModel getBoundedRangeModel() {
		return mDoubleModel.getBoundedRangeModel();
	}
	
	public DoubleRangeModel getDoubleRangeModel() {
		return mDoubleModel;
	}
	
	public String getValueText() {
		return ("" + getValue());
	}

	public JackEditor getEditor(ModulePresenter modulePresenter) {
		return new InputDoubleJackEditor(this, modulePresenter);
	}
}
