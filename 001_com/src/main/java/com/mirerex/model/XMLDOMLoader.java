/*
 * Parses Mirerex XML from a file or a stream into a DOM Document, and offers static helpers that
 * walk direct children and read typed attributes with fallbacks. Callers invoke parse first and
 * then read getDocument. Each parse builds a fresh DocumentBuilder with external entities and
 * XInclude turned off, and replaces the previous document. Parsing never reads or changes the
 * offset and auto-select fields; they are only stored here for callers.
 */
package com.mirerex.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Load and parse a Mirerex XML file.
 * Use DOM to parse it so that we can search it easily.
 * This class includes several utility methods that make it a lot
 * easier to grovel through the mess of classes involved when parsing XML.
 */
public class XMLDOMLoader implements MirerexLoader {
	// DOM document
   Document document;
   /**
    * Set only by parse(File); parse(InputStream) leaves it as it was, so after a stream load
    * getLoadFile returns null or the file from an earlier parse.
    */
   private File loadFile;
   private int offsetX;
   private int offsetY;
   private boolean autoSelectEnabled;

   private final static Logger logger = Logger.getLogger(XMLDOMLoader.class.getName());

   /** Create a DocumentBuilder that does not resolve external entities. */
   private static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
	    // A new factory per call, so these settings do not affect other users of
	    // DocumentBuilderFactory.
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setXIncludeAware(false);
	    return dbf.newDocumentBuilder();
   }

   /**
    * The document field is assigned only after db.parse returns, so on a SAXException or
    * IOException it keeps its previous value.
    */
   public void parse( File loadFile ) throws ParserConfigurationException, SAXException, IOException {
		logger.info("parse XML file "+ loadFile);
		this.loadFile = loadFile;
	    DocumentBuilder db =  createDocumentBuilder();
		document = db.parse( loadFile );
   }

   public void parse( InputStream inputStream ) throws ParserConfigurationException, SAXException, IOException {
		logger.info("parse "+ inputStream);
	    DocumentBuilder db =  createDocumentBuilder();
		document = db.parse( inputStream );
  }

   public Document getDocument() {
	   return document;
   }

   public void setDocument( Document document ) {
	   this.document = document;
   }

   /**
    * @param element
    * @param tagName
    * @return List of child Elements with matching tag.
    */
   public static List<Element> getChildrenByTagName( Element element, String tagName ) {
	   // Walks only direct children, in document order, unlike Element.getElementsByTagName, which
	   // searches all descendants; text and comment nodes are skipped, and an empty list is
	   // returned when nothing matches.
	   List<Element> nodeList = new ArrayList<Element>();
		for( Node child = element.getFirstChild(); child != null; child = child.getNextSibling() ) {
			if( child.getNodeType() == Node.ELEMENT_NODE ) {
				if( tagName.equals(child.getNodeName()) ) {
					nodeList.add( (Element) child );
				}
			}
		}
	   return nodeList;
   }

   /**
    * @param element
    * @param tagName
    * @return first child Element with matching tag, or null if none.
    */
   public static Element getChildByTagName( Element element, String tagName ) {
		for( Node child = element.getFirstChild(); child != null; child = child.getNextSibling() ) {
			if( child.getNodeType() == Node.ELEMENT_NODE ) {
				if( tagName.equals(child.getNodeName()) ) {
					return (Element) child;
				}
			}
		}

	   return null;
   }

   public static boolean parseBooleanAttribute(Element element, String attributeName, boolean defaultValue ) {
	   boolean result = defaultValue;
	   // DOM getAttribute returns an empty string for a missing attribute, which is why an empty
	   // value falls back to the default.
	   String string = element.getAttribute(attributeName);
	   if( string.length() > 0 ) {
		   // Case-sensitive: only "true" gives true, so even with defaultValue true, "yes" or
		   // "TRUE" yields false.
		   result = "true".equals(string);
	   }
	   return result;
   }

   /**
    * @param element
    * @param attributeName
    * @return true if the attribute equals "true" otherwise false
    */
   public static boolean parseBooleanAttribute(Element element, String attributeName ) {
	   return parseBooleanAttribute( element, attributeName, false );
   }

   public static int parseIntegerAttribute(Element element, String attributeName, int defaultValue ) {
	   int result = defaultValue;
	   String string = element.getAttribute(attributeName);
	   if( string.length() > 0 ) {
		   // "42" gives 42, but a value such as "1.5" throws NumberFormatException instead of
		   // falling back to the default.
		   result = Integer.parseInt(string);
	   }
	   return result;
   }

   public static int parseIntegerAttribute(Element element, String attributeName ) {
	   return parseIntegerAttribute( element, attributeName, 0 );
   }

   public static long parseLongAttribute(Element element, String attributeName, long defaultValue ) {
	   long result = defaultValue;
	   String string = element.getAttribute(attributeName);
	   if( string.length() > 0 ) {
		   result = Long.parseLong(string);
	   }
	   return result;
   }

   public static long parseLongAttribute(Element element, String attributeName ) {
	   return parseLongAttribute( element, attributeName, 0 );
   }

   public static double parseDoubleAttribute(Element element, String attributeName, double defaultValue ) {
	   double result = defaultValue;
	   String string = element.getAttribute(attributeName);
	   if( string.length() > 0 ) {
		   // Accepts any form Double.parseDouble knows, such as "1e3" giving 1000.0; malformed
		   // text throws NumberFormatException.
		   result = Double.parseDouble(string);
	   }
	   return result;
   }

   public static double parseDoubleAttribute(Element element, String attributeName ) {
	   return parseDoubleAttribute( element, attributeName, 0.0 );
   }

   /**
    * @return the loadFile
    */
   public File getLoadFile() {
	   return loadFile;
   }

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetX( int offsetX ) {
		this.offsetX = offsetX;
	}

	public void setOffsetY( int offsetY ) {
		this.offsetY = offsetY;
	}

	public boolean isAutoSelectEnabled() {
		return autoSelectEnabled;
	}

	public void setAutoSelectEnabled( boolean autoSelectEnabled ) {
		this.autoSelectEnabled = autoSelectEnabled;
	}
}
