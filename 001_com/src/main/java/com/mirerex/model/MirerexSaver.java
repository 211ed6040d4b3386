package com.mirerex.model;

import java.io.File;

import javax.xml.transform.Result;

/**
 * Interface that different types of savers implement such as
 * DOM.
 * Saving is a two step process.  Call methods to set contents then call render().
 */
public interface MirerexSaver {

	/**
	 * Writes the built elements to the given file, overriding the default target set by
	 * setTargetFile().
	 */
	void render(File file);

	/**
	 * Each beginElement must be matched by one endElement so the nesting closes.
	 */
	void beginElement(String name);

	void addAttribute(String name, String content);

	void addAttribute(String name, double d);

	void addAttribute(String name, int i);

	void addAttribute(String name, boolean state);

	void addContent(String content);

	void endElement();

	void print();

	void render(Result result);

	File getTargetFile();
	/**
	 * Set target save file.
	 * This is only a default target file. You can pass a file to render()
	 * that will override this file.
	 * @param file
	 */
	void setTargetFile(File file);
}
