package com.mirerex.plugin;

import com.mirerex.model.MirerexSaver;

import javax.xml.parsers.ParserConfigurationException;

/**
 * An object that can save itself to disk.
 * 
 */
public interface Saveable {
	/**
	 * topLevel is passed down so nested parts can save differently from the top level.
	 */
	public void save(MirerexSaver saver, boolean topLevel) throws ParserConfigurationException;
}
