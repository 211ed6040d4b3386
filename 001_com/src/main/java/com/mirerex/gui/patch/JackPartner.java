package com.mirerex.gui.patch;

import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputJack;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/** Allow JackView to do some useful things on mouse events. 
 */
public class JackPartner extends ModulePartner
{
	Jack jack;
	
	public JackPartner( JComponent comp, ModulePresenter presenter, Jack jack )
	{
		super(comp, presenter);
		this.jack = jack;
		jack.setPartner( this );
		comp.setToolTipText( jack.getToolTipText() );
	}

	
	/** Return partner associated with a component, if it exists. */
	public static JackPartner getJackPartner( Component comp )
	{
		if( comp instanceof JComponent )
		{
			JComponent jcomp = (JComponent) comp;
			ComponentPartner partner = ComponentPartner.getComponentPartner( jcomp );
			if( partner instanceof JackPartner )
			{
				return (JackPartner) partner;
			}
		}
		return null;
	}
	
	public Jack getJack()
	{
		return jack;
	}

	boolean isOutput()
	{
		return (jack instanceof OutputJack);
	}

	/** Return a tiepoint relative to the reference location. */
	public Point getTiePoint( Point refLoc )
	{
		JComponent comp = getComponent();
		Rectangle bounds = comp.getBounds();
    	Point onScreen = comp.getLocationOnScreen();
    	// screen location converted to reference relative
    	int x = onScreen.x - refLoc.x;
    	if( isOutput() )
    	{
    		// pick right side of jack view
    		x += bounds.width;
    	}
    	int y = onScreen.y - refLoc.y;
        // vertical center of jack view
    	y += bounds.height / 2;
    	return new Point( x, y );
	}
	

}
