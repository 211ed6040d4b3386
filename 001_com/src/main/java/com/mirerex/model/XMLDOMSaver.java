/*
 * Builds an XML DOM document through nested begin and end calls, then serializes it to a file, a
 * Result or standard output. beginElement attaches a new element as the document root when the
 * stack is empty, or otherwise as a child of the top element, and then pushes it. Attributes and
 * text always go to the top element, and endElement pops it, so every beginElement needs a
 * matching endElement. The stored target file is only kept and returned; the render methods write
 * to whatever they are given.
 */
package com.mirerex.model;

import java.io.File;
import java.util.Stack;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLDOMSaver implements MirerexSaver {
	Document document;
	/**
	 * Open elements, innermost on top; when it is empty, the next beginElement creates the
	 * document root.
	 */
	Stack<Element> elementStack;
	private static final Logger logger = Logger
			.getLogger(XMLDOMSaver.class.getName());
	private File targetFile;

	public XMLDOMSaver() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = factory.newDocumentBuilder();
		// Each saver has one document, so every render writes every element added so far.
		document = parser.newDocument();
		elementStack = new Stack<Element>();
	}

	Document getDocument() {
		return document;
	}

	@Override
	public void render(File saveFile) {
		Result dest = new StreamResult(saveFile);
		transform(dest);
	}

	@Override
	public void render(Result result) {
		transform(result);
	}

	@Override
	public void print() {
		Result dest = new StreamResult(System.out);
		transform(dest);
	}
	
	/**
	 * Serializes the whole document as indented UTF-8. Transformer errors are thrown on as a
	 * RuntimeException, so callers see a failed save.
	 */
	private void transform(Result result)
			throws TransformerFactoryConfigurationError,
			IllegalArgumentException {
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer aTransformer;
		try {
			aTransformer = tranFactory.newTransformer();
			aTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			Source src = new DOMSource(document);
			aTransformer.transform(src, result);
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public void addAttribute(String name, String value) {
		// Setting the same name twice replaces the earlier value.
		elementStack.peek().setAttribute(name, value);
	}

	@Override
	public void addAttribute(String name, double value) {
		// Concatenation uses Java's default double text, e.g. 0.25 gives "0.25" and 1.0 gives
		// "1.0".
		addAttribute(name, "" + value);
	}

	@Override
	public void addAttribute(String name, int value) {
		addAttribute(name, "" + value);
	}

	@Override
	public void addAttribute(String name, boolean flag) {
		addAttribute(name, flag ? "true" : "false");
	}

	@Override
	public void beginElement(String name) {
		logger.fine("stack depth = " + elementStack.size() + ", name is "
				+ name);
		Element element = document.createElement(name);
		if (elementStack.isEmpty()) {
			// A DOM document takes only one root element, so only one top-level element can be
			// built per saver.
			document.appendChild(element);
		} else {
			elementStack.peek().appendChild(element);
		}
		elementStack.push(element);
	}

	@Override
	public void endElement() {
		elementStack.pop();
	}

	@Override
	public File getTargetFile() {
		return targetFile;
	}

	@Override
	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}
	
	/**
	 * Set the text content of the current element.
	 */
	@Override
	public void addContent( String text) {
		// setTextContent replaces all existing children of the element, including any elements
		// already nested under it.
		elementStack.peek().setTextContent(text);
	}
}
