/*
 * Lays out a fixed 400 by 100 patch module view holding a scrolling on-screen music keyboard, and
 * relays keyboard events into the module's jacks. makeJacks sizes the view, then places the jack
 * boxes and the keyboard inside the insets. It then looks up the "on" and "off" output jacks by
 * name and forwards each key's pitch to one of them as a double message.
 */
package com.mirerex.model.music;

import com.mirerex.gui.keyboard.MusicKeyboardEvent;
import com.mirerex.gui.keyboard.MusicKeyboardListener;
import com.mirerex.gui.keyboard.MusicKeyboardPanel;
import com.mirerex.gui.keyboard.ScrollingMusicKeyboardPanel;
import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessageDouble;

import java.awt.Insets;

import javax.swing.JComponent;

/** Container for patching music oriented panels.
 * 
 */
public class KeyboardModuleView extends ModuleView
{

	private static final int HEIGHT = 100;
	private static final int WIDTH = 400;

	public KeyboardModuleView()
    {
    }

    public KeyboardModuleView( ModulePresenter presenter )
    {
        super(presenter);
    }

    @Override
    public void makeJacks()
    {        
    	setSize( WIDTH, HEIGHT );
        // Every position below is offset by these border insets, and a 10 pixel strip is left
        // clear above the jack boxes and the keyboard.
        Insets insets = getInsets();

        makeVerticalJackBoxes( insets.left, insets.top + 10, 
                WIDTH - insets.left - insets.right, 
                HEIGHT - insets.top - insets.bottom - 10 );

        MusicKeyboardPanel musicKeyboard = new ScrollingMusicKeyboardPanel();
        
        // With WIDTH 400 the keyboard is 384 pixels wide and starts 8 pixels inside the left
        // inset.
        int keyboardHeight = HEIGHT - 10 - insets.top - insets.bottom;
        musicKeyboard.setSize(WIDTH - 16, keyboardHeight);
        musicKeyboard.setLocation( 8 + insets.left, 10 + insets.top );
        
        addComponent(musicKeyboard);

        // These names must match the jacks the module creates, as NoteGeneratorModel does. The
        // cast fails if a jack of another type is found under the name.
        final OutputDoubleJack onJack = (OutputDoubleJack) getModule().getJackByName("on");
        final OutputDoubleJack offJack = (OutputDoubleJack) getModule().getJackByName("off");
        
        MusicKeyboardListener listener = new MusicKeyboardListener()
        {
            
            @Override
            public void musicHappened( MusicKeyboardEvent event )
            {
                PatchMessageDouble message = new PatchMessageDouble( event.getPitch() );
                // Any action command other than "on" is sent to the off jack.
                if( event.getActionCommand().equals("on") )
                {
                    onJack.passMessage( message );
                } else
                {
                    offJack.passMessage( message );                    
                }
            }
        };
        
        musicKeyboard.addMusicKeyboardListener(listener);
    }

    @Override
    public JComponent makeHeader()
    {
        HeaderBox box = createTopHeaderBox( WIDTH );
        addComponent(box);
        return box;
    }
}
