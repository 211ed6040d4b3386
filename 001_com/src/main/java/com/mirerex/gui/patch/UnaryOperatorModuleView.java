/*
 * Shows a one-input, one-output operator module as a triangle labelled with the operator symbol.
 * The input jack sits on the left edge and the output jack on the right, both 9 pixels down. The
 * module must be a UnaryOperatorModule, or the casts in makeHeader and makeJacks fail.
 */
package com.mirerex.gui.patch;

import com.mirerex.model.core.UnaryOperatorModule;
import com.mirerex.plugin.ModulePresenter;

import javax.swing.JComponent;

/**
 * Operator module view for unary operators.
 * 
 */
public class UnaryOperatorModuleView extends ModuleView
{
	private static final int HEIGHT = 26;
	private static final int WIDTH = 40;

	public	UnaryOperatorModuleView()
	{
		super();
		setOpaque( false );
		setSize(WIDTH, HEIGHT);
	}
	
	public UnaryOperatorModuleView( ModulePresenter presenter )
	{
		super( presenter );
	}
	
	public JComponent makeHeader()
	{
		String symbol = ((UnaryOperatorModule)getModule()).getSymbol();
		TriangularOperatorCanvas header = new TriangularOperatorCanvas( symbol );
		// The header is 16 pixels narrower and set 8 pixels in; with the default width of 40 it
		// spans x 8 to 32, leaving the jack columns at x 0 and 32 free.
		header.setSize( getWidth() - 16, getHeight() );
		header.setBackground( PatchGlobals.getHeaderColor() );
		new ModulePartner( header, getPresenter() );
		header.setLocation( 8, 0 );

		addComponent(header);		
		return header;
	}

	public void	makeJacks()
	{
		UnaryOperatorModule unaryModule = (UnaryOperatorModule) getModule();
		int middle = 9;
		addJackBox(unaryModule.getInput(), 0, middle);
		// getWidth() - 8 places the output jack in the last 8 pixels, matching the header inset.
		addJackBox(unaryModule.getOutput(), getWidth() - 8, middle);
	}
		
}
