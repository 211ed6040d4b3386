package com.softsynth.wire;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

class NumericRootModule extends Module {
	OutputSetJack outPort;

	/**
	 * Called at the end of setupJacks(); the output jack joins the jacks list, so it is saved and
	 * disconnected like the others.
	 */
	public void setupConnectorPort () {
		LabelledCanvas connector = new LabelledCanvas("*");
		outPort = new OutputSetJack( this, connector, "output");
		addJack( outPort );
		connector.setWireJack(outPort);
		connector.setPreferredSize(new Dimension( 25, Wire.PORT_HEIGHT));
		connector.addMouseListener(patch.getPatchPanel());
		connector.addMouseMotionListener(patch.getPatchPanel());
		// Subclasses may override arrangeComponents() to lay these out differently.
		arrangeComponents(dragger, connector);
	}

	void addDragger () {
		// The panel switches to BorderLayout before anything is added, replacing the grid set in
		// setup().
		panel.setLayout(new BorderLayout());
		calculateSize();
		// The label reads "Set", not the module name.
		dragger = new DraggableCanvas("Set");
		dragger.setPreferredSize(new Dimension( 25, Wire.PORT_HEIGHT));
		dragger.setWireJack( new WireJack( this, dragger, getName()) );
		dragger.getWireJack().setDragged(this);
		dragger.addMouseListener(patch.getPatchPanel());
		dragger.addMouseMotionListener(patch.getPatchPanel());
		// dragger is added to the panel later by arrangeComponents()
	}
	
	void arrangeComponents(Component dragger, Component connector) {
		panel.add( dragger, BorderLayout.WEST );
		panel.add( connector, BorderLayout.EAST );		
	}

	public void calculateSize() {
		panel.setSize( 110, 18 );
	}
	
	void setOutPort( double value ) {
		// Every value is stamped with the current Wire clock time; with the engine off nothing is sent.
		if( Wire.clock != null ) outPort.sendMessage( Wire.clock.now(), value );
	}

	String getTagName () {
		return "misc";
	}
}
