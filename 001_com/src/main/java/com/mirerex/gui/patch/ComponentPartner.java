package com.mirerex.gui.patch;

import javax.swing.JComponent;

/** An object that stays with a component, so mouse handlers can find it from the component. */
public class ComponentPartner {
	private final JComponent component;

	public ComponentPartner( JComponent component ) {
		this.component = component;
		component.putClientProperty( ComponentPartner.class, this );
	}

	public JComponent getComponent() {
		return component;
	}

	/** Return the partner registered on the component, or null. */
	public static ComponentPartner getComponentPartner( JComponent component ) {
		return (ComponentPartner) component.getClientProperty( ComponentPartner.class );
	}
}
