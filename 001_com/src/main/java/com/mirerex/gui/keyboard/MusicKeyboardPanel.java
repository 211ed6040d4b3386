package com.mirerex.gui.keyboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * A piano keyboard drawn to fill the component. Pressing a key with the mouse sends "on" with its
 * pitch, releasing it sends "off".
 */
public class MusicKeyboardPanel extends JComponent
{
	private static final int KEY_WIDTH = 12;
	/** Semitones of the white keys in an octave. */
	private static final int[] WHITE_KEYS = { 0, 2, 4, 5, 7, 9, 11 };
	/** A C, so the white keys start an octave. */
	protected int lowestPitch = 48;
	private int pressedPitch = -1;
	private final CopyOnWriteArrayList<MusicKeyboardListener> listeners = new CopyOnWriteArrayList<MusicKeyboardListener>();

	public MusicKeyboardPanel()
	{
		addMouseListener( new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e )
			{
				pressedPitch = pitchAt( e.getX(), e.getY() );
				fire( "on", pressedPitch );
			}

			@Override
			public void mouseReleased( MouseEvent e )
			{
				if( pressedPitch >= 0 ) fire( "off", pressedPitch );
				pressedPitch = -1;
			}
		});
	}

	public void addMusicKeyboardListener( MusicKeyboardListener listener )
	{
		listeners.add( listener );
	}

	private void fire( String command, int pitch )
	{
		repaint();
		MusicKeyboardEvent event = new MusicKeyboardEvent( this, command, pitch );
		for( MusicKeyboardListener listener : listeners )
			listener.musicHappened( event );
	}

	private int whitePitch( int whiteIndex )
	{
		return lowestPitch + 12 * (whiteIndex / 7) + WHITE_KEYS[whiteIndex % 7];
	}

	/** Is there a black key just above this white key? Not after E and B. */
	private static boolean hasBlackAbove( int whiteIndex )
	{
		int degree = whiteIndex % 7;
		return degree != 2 && degree != 6;
	}

	int pitchAt( int x, int y )
	{
		int white = x / KEY_WIDTH;
		int offset = x % KEY_WIDTH;
		if( y < getHeight() * 3 / 5 )
		{
			if( offset > KEY_WIDTH * 2 / 3 && hasBlackAbove( white ) ) return whitePitch( white ) + 1;
			if( offset < KEY_WIDTH / 3 && white > 0 && hasBlackAbove( white - 1 ) ) return whitePitch( white ) - 1;
		}
		return whitePitch( white );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		int height = getHeight();
		int whiteCount = getWidth() / KEY_WIDTH;
		for( int i = 0; i < whiteCount; i++ )
		{
			g.setColor( whitePitch( i ) == pressedPitch ? Color.LIGHT_GRAY : Color.WHITE );
			g.fillRect( i * KEY_WIDTH, 0, KEY_WIDTH, height - 1 );
			g.setColor( Color.BLACK );
			g.drawRect( i * KEY_WIDTH, 0, KEY_WIDTH, height - 1 );
		}
		for( int i = 0; i < whiteCount - 1; i++ )
		{
			if( hasBlackAbove( i ) )
			{
				g.setColor( whitePitch( i ) + 1 == pressedPitch ? Color.GRAY : Color.BLACK );
				g.fillRect( (i + 1) * KEY_WIDTH - KEY_WIDTH / 3, 0, KEY_WIDTH * 2 / 3, height * 3 / 5 );
			}
		}
	}
}
