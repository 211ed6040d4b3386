/*
 * Shows a small fixed-size module with a one-character button and a plug for the module's jack
 * named out. Pressing the button asks the engine controller to kick this module. The no-argument
 * constructor sets the 42-by-24 size before any model exists. The header is a left header box of
 * the same height.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputDoubleJack;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/** View for KickModule. */
public class KickModuleView extends ModuleView {
    private static final int WIDTH = 42;
	private static final int HEIGHT = 24;
	
	public KickModuleView( ModulePresenter presenter )
	{
		super( presenter );
	}

    
	/** Create View that probably has no Model yet.
	 */
	public KickModuleView()
	{
		super();
		setSize( WIDTH, HEIGHT );
	}
	
	@Override
	public void makeJacks()
	{
	    JButton kickButton = new JButton("!");
	    
	    kickButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                getEngineController().sendKickModule( getModule() );
            }
	    });

	    Insets insets = getInsets();
	    // The button is square and as tall as the 24-pixel height less the top and bottom insets.
	    int h = HEIGHT - insets.top - insets.bottom;
        kickButton.setSize( h,h );
        kickButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        kickButton.setLocation( insets.left + 10, insets.top );
        
        addComponent( kickButton );

        // The cast requires the module to have an OutputDoubleJack named out. Its plug is placed
        // at x 34 less the right inset and y 8.
        OutputDoubleJack outJack = (OutputDoubleJack) getModule().getJackByName("out");
        addJackBox( outJack,
        		34 - insets.right, 8 );

	}

	@Override
	public JComponent makeHeader()
	{
        HeaderBox box = createLeftHeaderBox( HEIGHT );
		addComponent( box );
		return box;
	}

}
