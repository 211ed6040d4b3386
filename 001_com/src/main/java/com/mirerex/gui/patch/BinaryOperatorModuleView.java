/*
 * Lays out a two-input operator module: a triangular header showing the operator's symbol sits
 * between two input jack boxes on the left and one output jack box on the right. The header and
 * jacks are placed from the view's current width and height, so the size must already be set when
 * they are made.
 */
package com.mirerex.gui.patch;

import com.mirerex.model.core.BinaryOperatorModule;
import com.mirerex.plugin.ModulePresenter;

import javax.swing.JComponent;

/**
 * Operator module view for binary operators: inputs A and B on the left, the result on the right.
 */
public class BinaryOperatorModuleView extends ModuleView
{
	private static final int HEIGHT = 26;
	private static final int WIDTH = 40;

	/**
	 * Only this constructor sets the fixed 40 by 26 size and makes the view transparent; the
	 * presenter constructor leaves both to the superclass.
	 */
	public BinaryOperatorModuleView()
	{
		super();
		setOpaque( false );
		setSize(WIDTH, HEIGHT);
	}

	public BinaryOperatorModuleView( ModulePresenter presenter )
	{
		super( presenter );
	}

	public JComponent makeHeader()
	{
		// The module must be a BinaryOperatorModule, or the cast throws ClassCastException.
		String symbol = ((BinaryOperatorModule)getModule()).getSymbol();
		TriangularOperatorCanvas header = new TriangularOperatorCanvas( symbol );
		// Leaves an 8-pixel strip on each side for the jacks: with width 40 the header is 24 wide,
		// placed at x 8.
		header.setSize( getWidth() - 16, getHeight() );
		header.setBackground( PatchGlobals.getHeaderColor() );
		// Lets PatchBox.findModule map a press on the header to this module.
		new ModulePartner( header, getPresenter() );
		header.setLocation( 8, 0 );
		addComponent(header);
		return header;
	}

	public void	makeJacks()
	{
		BinaryOperatorModule binModule = (BinaryOperatorModule) getModule();
		// Inputs sit at y 3 and 15 and the output at y 9, midway between them; the output's x is
		// width minus 8, which is 32 for width 40.
		addJackBox(binModule.getInputA(), 0, 3);
		addJackBox(binModule.getInputB(), 0, 15);
		addJackBox(binModule.getOutput(), getWidth() - 8, 9);
	}
}
