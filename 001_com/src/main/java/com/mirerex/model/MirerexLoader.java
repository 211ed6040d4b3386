package com.mirerex.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Interface that different types of loaders implement.
 * Loading is a two step process.  Call parse() then call methods to get all the data.
 */
public interface MirerexLoader {
	/**
	 * Reads the whole file into a DOM document that getDocument() then returns; call this before
	 * any getter.
	 */
	void parse(File file) throws ParserConfigurationException, SAXException, IOException;
	void parse(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException;
	File getLoadFile();
	Document getDocument();

	/**
	 * X offset to use for modules in the current top level patch.
	 * Used to shift modules so that they do not overlap modules in the current patch.
	 * Will typically be zero if loading a top level patch.
	 * @return x offset
	 */
	int getOffsetX();
	/**
	 * Y offset added to loaded modules, paired with getOffsetX().
	 */
	int getOffsetY();

	public void setOffsetX(int offsetX);

	public void setOffsetY(int offsetY);
	/**
	 * Determines whether or not newly instantiated modules are selected.
	 * Will be disabled when loading a clipboard.
	 * @return newly instantiated modules are selected
	 */
	boolean isAutoSelectEnabled();

	/**
	 * Turned off when loading a clipboard so pasted modules are not auto selected.
	 */
	void setAutoSelectEnabled(boolean autoSelectEnabled);

}
