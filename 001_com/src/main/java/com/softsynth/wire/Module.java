/*
 * Base class for the modules in a patch. Each module owns a Swing panel that shows a draggable
 * name label above a column of jack canvases, keeps the list of its WireJacks, and refers to its
 * owning Patch. setup() has to run after construction and before the module is laid out, selected
 * or saved. It stores the patch, name and type, builds a one-column grid panel, adds the dragger,
 * lets the subclass add jacks in setupJacks(), and then sizes the panel. Disconnecting, drawing
 * wires, generating source and saving are all handed to each jack in list order.
 * saveCreationToStream writes the module element and calls hooks that subclasses fill in with
 * parameters and content.
 */
package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base class for almost all Wire Modules.
 *
 */

abstract class Module {
	/**
	 * Null until setup() runs. addJackCanvas and removeJack check for that, but calculateSize,
	 * setLocation and setSelected do not.
	 */
	JPanel panel;
	Patch patch;
	WireJack kicker;
	/**
	 * Label used to drag the module. setName updates its text once it exists, and setSelected
	 * highlights it.
	 */
	LabelledCanvas dragger;
	/**
	 * Jacks in the order they were added. Lookup, disconnecting, drawing, source generation and
	 * saving all walk this list.
	 */
	Vector jacks;
	String name;
	String type;
	String comment;
	boolean selected;
	boolean modified = false;
	/* Location and size of only module editor. */
	Rectangle editorBounds;

/* ---------------------------------------------------- */

	public Module () {
		jacks = new Vector();
	}

/* ---------------------------------------------------- */

	public void start() {}
	public void stop() {}
	
	/**
	 * Opens the name editor at the bounds it had last time. The bounds are stored even when the
	 * dialog is cancelled, so the next open and the saved file both use them. Returns true only
	 * when ask() returns 1.
	 */
	boolean edit () {
		WireNameEditor editor = new WireNameEditor(
			patch.getPatchPanel().getFrame(),
			 this, null );
		if( editorBounds != null )
			editor.setBounds( editorBounds );
		boolean result = (editor.ask() == 1 );
		editorBounds = editor.getBounds();
		return result;
	}

/* ---------------------------------------------------- */

	boolean editAfterMake () { return true; }
	
	/** @return Location and size of only module editor. */
	public Rectangle getEditorBounds() { return editorBounds; }

	/** Location and size of only module editor. */
	public void setEditorBounds( Rectangle bounds ) { editorBounds = bounds; }

/* ---------------------------------------------------- */

	public void setup (Patch patch,
			   String  name,
			   String  type) {
		// Order matters here. The patch must be set before addDragger, which registers the patch
		// panel as a mouse listener. The name must be set first so the new label shows it, because
		// setName cannot update the dragger while it is still null. calculateSize runs last so the
		// height counts every jack canvas.
		setPatch(patch);
		setName(name);
		setType(type);
		panel = new JPanel();
		panel.setLayout( new GridLayout(0,1) );
		addDragger();
		setupJacks();
		calculateSize();
	}

	void setPatch(Patch patch) {
		this.patch = patch;
	}

	Patch getPatch() { return patch; }

	/**
	 * Drops every connection before leaving the patch, so no other jack keeps a wire to this
	 * module. Always returns false.
	 */
	boolean delete() {
		disconnectAll();
		if( patch != null ) patch.removeModule(this);
		return false;
	}

	void halfConnect (WireJack myJack, WireJack otherJack) {
		// When one of this module's output jacks gets a new connection, the current value is
		// pushed out so the new listener gets it at once. The base sendValue does nothing.
		if( myJack.isOutput() ) sendValue();
	}

	void halfDisconnect (WireJack myJack, WireJack otherJack) {
	}

	public void disconnectAll() {
		for( int i=0; i<jacks.size(); i++ )
		{
			WireJack wjack = (WireJack)jacks.elementAt(i);
			wjack.disconnectAll();
		}
	}

	public void noteOn(int time, double value, double amp) {}
	public void noteOff(int time) {}

	public void setupJacks() {}

	public void setModified(boolean flag) { this.modified = flag; }

	public boolean getModified() { return modified; }

	public void calculateSize() {
		// Height grows with the number of components. For example, the dragger plus three jack
		// canvases gives a height of 4 * PORT_HEIGHT.
		panel.setSize(Wire.PORT_WIDTH, Wire.PORT_HEIGHT * panel.getComponentCount() );
	}

	public void setType(String s) { type = s; }

	public String getType() { return type; }

	public void setComment(String comment) { this.comment = comment; }

	void setLocation (int x, int y) {
		panel.setLocation(x, y);
	}

	public void setName (String name) {
		/* Set name that is displayed in patch window. */
		if( dragger != null ) {
			dragger.setText(name);
		}
		this.name = name;
	}

	public String getName () { return name; }

	/**
	 * Needs setup() to have run, because the dragger, the panel and the patch are all used.
	 */
	public void setSelected (boolean selected) {
		this.selected = selected;
		dragger.setHighlighted(selected);
		panel.validate();
		patch.bringModuleToFront(this);
	}

	public boolean getSelected () { return selected; }

	JPanel getPanel () { return panel; }

	/**
	 * Linear search that must match both name and partIndex, and the first match wins. It never
	 * returns null: a miss throws WirePortNotFoundException. name must not be null because equals
	 * is called on it.
	 */
	WireJack getJack(String name, int partIndex) {
		WireJack foundJack = null;
		Enumeration enumer = jacks.elements();
		while( enumer.hasMoreElements() ) {
			WireJack wjack = (WireJack)enumer.nextElement();
			if( name.equals(wjack.getName()) && wjack.getPartIndex() == partIndex ) {
				foundJack = wjack;
				break;
			}
		}
		if( foundJack == null ) {
			throw new WirePortNotFoundException("Module "+getName()+".getJack() can't find "+name+", #"+partIndex);
		}
		return foundJack;
	}

	public void addJack(WireJack wjack) {
		jacks.addElement(wjack);
	}

	public void addJackCanvas(WireJack wjack) {
		addJack(wjack);
		if( panel != null ) {
			// The jack's component is cast to LabelledCanvas, so only jacks built on one can be
			// added here. Each canvas is sized to a single port and hooked to the patch panel's
			// mouse listeners.
			LabelledCanvas lcan = (LabelledCanvas) wjack.getComponent();
			lcan.setSize(Wire.PORT_WIDTH, Wire.PORT_HEIGHT);
			lcan.addMouseListener(patch.getPatchPanel());
			lcan.addMouseMotionListener(patch.getPatchPanel());
			panel.add(lcan);
			/* Update size of panel. */
			calculateSize();
			panel.validate();
		}
	}

	public void removeJack(WireJack wjack) {
		// First remove and delete all connections to this jack.
		wjack.disconnectAll();
		
		// Connections are already removed at this point, so no wire is left pointing at a jack
		// that is no longer in the list.
		jacks.removeElement(wjack);
		if( panel != null )
		{
			panel.remove( wjack.getComponent() );
			/* Update size of panel. */
			calculateSize();
			panel.validate();
			// Repaints the parent so that the area freed by the shrunken panel and any stale wires
			// get redrawn. This assumes the panel has already been added to a container.
			panel.getParent().repaint();
		}
	}
	
	public void removeJack(String portName, int partIndex) {
		WireJack wjack = getJack(portName,  partIndex);
		if( wjack != null )
			removeJack(wjack);
	}

	public void removeFromPatch() {}

	void addDragger () {
		// The dragger is not put into jacks, so it is skipped when connecting, drawing, generating
		// source and saving.
		panel.add( dragger = new DraggableCanvas(name) );
		// The dragger's own WireJack is named after the module and tied to it through setDragged.
		dragger.setWireJack( new WireJack( this, dragger, getName()) );
		dragger.getWireJack().setDragged(this);
		dragger.addMouseListener(patch.getPatchPanel());
		dragger.addMouseMotionListener(patch.getPatchPanel());
	}

	/* Return the XML tag name, not the user friendly name in a menu. */
	abstract String getTagName ();

/* ---------------------------------------------------- */

	void sendValue () {}

/* ---------------------------------------------------- */

	public void drawConnections (Graphics g, Point refLoc)
	{
		for( int i=0; i<jacks.size(); i++ )
		{
			WireJack wjack = (WireJack)jacks.elementAt(i);
			// Passes the module's selection state so each jack can draw its wires to match.
			wjack.drawConnections(g, refLoc, getSelected());
		}
	}

/* ---------------------------------------------------- */

	public void generateSource (IndentingWriter out,
				     int phase) throws IOException {
		for( int i=0; i<jacks.size(); i++ )
		{
			WireJack wjack = (WireJack)jacks.elementAt(i);
			// The same phase number goes to every jack, so a caller that needs several phases
			// calls this once per phase.
			wjack.generateSource( out, phase );
		}
	}

	public boolean saveTreeIfNeeded () { return false; }

	void saveConnectionsToStream (Vector units,
				      SaveAsStream out)
		throws IOException
	{
		for( int i=0; i<jacks.size(); i++ )
		{
			WireJack wjack = (WireJack)jacks.elementAt(i);
			wjack.saveConnectionsToStream( units, out );
		}

		// Clears the modified flag only when the stream writes to a file.
		if( out.getTargetFile() != null ) setModified(false);
	}

	public void saveModuleParamToStream (SaveAsStream out) {}
	
	void saveContentToStream (SaveAsStream out) throws IOException {}

	void saveJacksToStream (SaveAsStream out) throws IOException
	{
		for( int i=0; i<jacks.size(); i++ )
		{
			WireJack wjack = (WireJack)jacks.elementAt(i);
			wjack.saveToStream( out );
		}
	}

	public void saveCreationToStream (SaveAsStream out) throws IOException
	{
		// The start tag carries the tag name, module name, type and panel position.
		out.beginModule( getTagName(), getName(), getType(), panel.getLocation() );
		saveModuleParamToStream(out);
		// This ends the start tag, so anything saveModuleParamToStream writes lands inside it.
		// Editor bounds, content and jacks follow as child elements.
		out.println(">");
		if( editorBounds != null ) out.writeEditorBounds( editorBounds );
		saveContentToStream(out);
		saveJacksToStream(out);
		out.endModule(getTagName());
	}

	boolean loadFromFile (File file) { return false; }

	public void kick( double time ) {}
}
