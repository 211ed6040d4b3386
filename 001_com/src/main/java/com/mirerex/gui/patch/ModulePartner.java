/*
 * Links a component to a module presenter through ComponentPartner. It sets the component's
 * tooltip from the module and forwards selection reads and changes to the presenter's view.
 * getModulePartner returns the component's partner only when it is a ModulePartner, including a
 * JackPartner, and null otherwise.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.ModulePresenter;

import java.awt.Component;

import javax.swing.JComponent;

/** Allow ModuleViews to do some useful things on mouse events.
 */
public class ModulePartner extends ComponentPartner {
	private ModulePresenter presenter;

	public ModulePartner( JComponent comp, ModulePresenter presenter ) {
		super( comp );
		this.presenter = presenter;
		comp.setToolTipText( presenter.getModule().getToolTipText() );
	}

	/** Return ModulePartner associated with a component, if it exists. */
	public static ModulePartner getModulePartner( Component comp ) {
		if( comp instanceof JComponent )
		{
			JComponent jcomp = (JComponent) comp;
			ComponentPartner partner = ComponentPartner.getComponentPartner( jcomp );
			if( partner instanceof ModulePartner )
			{
				return (ModulePartner) partner;
			}
		}
		return null;
	}
	
	public ModulePresenter getPresenter()
	{
		return presenter;
	}
	
	public boolean isSelected()
	{
		// Selection state lives in the presenter's view, so every partner of one module reports
		// the same value.
		return presenter.getView().isSelected();
	}
	
	public void setSelected( boolean b )
	{
		presenter.getView().setSelected(b);
	}

}
