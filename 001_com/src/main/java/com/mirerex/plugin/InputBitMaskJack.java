/*
 * Input jack holding a long bit mask and a column count, shown as a grid. Its willAccept rejects
 * every jack, so the value comes only from setValue or from the XML jack element. There it is
 * stored in the columns and value attributes that loadContents reads back.
 */
package com.mirerex.plugin;

import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;

import org.w3c.dom.Element;

public class InputBitMaskJack extends InputJack {

	private int columnCount = 32;
	private long value = 0;

	public InputBitMaskJack(MirerexModule module, String name) {
		this(module,name,"");
	}

	public InputBitMaskJack(MirerexModule module, String name, String help) {
		super(module,name,help);
		setViewType(VIEW_TYPE_GRID);
	}


	@Override
	public void loadContents(Element jackElement) {
		setColumnCount(XMLDOMLoader.parseIntegerAttribute(jackElement,"columns"));
		setValue(XMLDOMLoader.parseLongAttribute(jackElement,"value"));
	}


	@Override
	public void save(MirerexSaver saver) {
		saver.beginElement("jack");

		saver.addAttribute("name", "" + name);
		saver.addAttribute("columns", "" + columnCount);
		saver.addAttribute("value", "" + value);

		saver.endElement();
	}

	public void passMessage(PatchMessage msg) {
		super.passMessage(msg);
	}

	@Override
	public boolean willAccept(Jack other) {
		return false;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long d) {
		this.value = d;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}


	public String getValueText() {
		return ("" + getValue());
	}


	/**
	 * No editor is supplied for this jack type; callers receive null.
	 */
	public JackEditor getEditor(ModulePresenter modulePresenter) {
		return null;
	}
}
