package com.mirerex.model.core;

import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Send on and off messages for a key.
 * A key parameter in the model determines which key triggers the message.
 */
public class KeyMatchModule extends OnOffModule {
	
    private static final String ATTRIBUTE_KEY = "key";
	private static final String TAG_MATCH = "match";
	private char key = 'K';

	public KeyMatchModule( String help ) {
		super(help);
	}
	
	/**
	 * @return the key that triggers the message
	 */
	public char getKey() {
		return key;
	}

	/**
	 * @param key the key that triggers the message
	 */
	public void setKey(char key) {
		this.key = key;
	}

	@Override
	public void saveContents(MirerexSaver saver, boolean topLevel)
			throws ParserConfigurationException {
		saver.beginElement(TAG_MATCH);
		// Goes through the int overload, so the key is stored as its character code: 'K' is saved
		// as "75".
		saver.addAttribute(ATTRIBUTE_KEY, key);
		saver.endElement();
	}

	@Override
	public void loadContents(MirerexLoader loader, Element moduleElement)
			throws ParserConfigurationException {
		Element matchElement = XMLDOMLoader.getChildByTagName(moduleElement, TAG_MATCH);
		if (matchElement != null) {
			// Read back as an int and narrowed to char. A missing attribute keeps the current key.
			key = (char) XMLDOMLoader.parseIntegerAttribute( matchElement, ATTRIBUTE_KEY, this.key);
		}
	}

	public void sendOnMessage() {
		sendOnMessage(key);
	}

	public void sendOffMessage() {
		sendOffMessage(key);
	}


}
