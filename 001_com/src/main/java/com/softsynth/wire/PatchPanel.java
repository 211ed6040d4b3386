package com.softsynth.wire;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The area of a patch window that holds the modules' panels and draws their wires. It listens to
 * the title bars and jacks of the modules: drag a title to move its module, click it to select,
 * double-click it to edit; drag from one jack to another to connect them, or to disconnect them
 * when they are connected already. A click on the empty area clears the selection.
 */
class PatchPanel extends JPanel implements MouseListener, MouseMotionListener
{
	Patch patch;
	/* Title grab point relative to the module, while moving one. */
	Point grab;
	/* Jack a wire is being dragged from, and where the mouse is. */
	WireJack wireFrom;
	Point wireTo;

	PatchPanel( Patch patch )
	{
		super( null );
		this.patch = patch;
		setBackground( Color.white );
		setPreferredSize( new Dimension( 1200, 900 ) );
		addMouseListener( this );
	}

	Frame getFrame() { return patch.frame; }

	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		if( !isShowing() ) return;
		Point refLoc = getLocationOnScreen();
		for( int i = 0; i < patch.modules.size(); i++ )
		{
			((Module) patch.modules.elementAt( i )).drawConnections( g, refLoc );
		}
		if( wireFrom != null ) WireJack.drawWire( g, wireFrom.getWirePoint( refLoc ), wireTo, Wire.HIGHLIGHT_COLOR );
	}

	static WireJack jackOf( Component comp )
	{
		return (comp instanceof LabelledCanvas) ? ((LabelledCanvas) comp).getWireJack() : null;
	}

	Point toPanel( MouseEvent e )
	{
		return SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this );
	}

	public void mousePressed( MouseEvent e )
	{
		WireJack jack = jackOf( e.getComponent() );
		if( jack == null )
		{
			patch.selectModule( null );
			return;
		}
		Point p = toPanel( e );
		Module module = jack.getDragged();
		if( module != null )
		{
			patch.selectModule( module );
			Point loc = module.getPanel().getLocation();
			grab = new Point( p.x - loc.x, p.y - loc.y );
		}
		else
		{
			wireFrom = jack;
			wireTo = p;
		}
	}

	public void mouseDragged( MouseEvent e )
	{
		WireJack jack = jackOf( e.getComponent() );
		if( jack == null ) return;
		Point p = toPanel( e );
		if( wireFrom != null )
		{
			wireTo = p;
		}
		else if( grab != null && jack.getDragged() != null )
		{
			jack.getDragged().setLocation( Math.max( 0, p.x - grab.x ), Math.max( 0, p.y - grab.y ) );
			patch.setModified( true );
		}
		repaint();
	}

	public void mouseReleased( MouseEvent e )
	{
		if( wireFrom != null )
		{
			Point p = toPanel( e );
			WireJack target = jackOf( SwingUtilities.getDeepestComponentAt( this, p.x, p.y ) );
			if( target != null && target.getDragged() == null && target != wireFrom )
			{
				boolean wasConnected = wireFrom.isConnected( target );
				if( wasConnected ) wireFrom.disconnect( target );
				else wireFrom.connect( target );
				if( wireFrom.isConnected( target ) == wasConnected ) Toolkit.getDefaultToolkit().beep();
				else patch.setModified( true );
			}
		}
		wireFrom = null;
		grab = null;
		repaint();
	}

	public void mouseClicked( MouseEvent e )
	{
		WireJack jack = jackOf( e.getComponent() );
		if( jack != null && jack.getDragged() != null && e.getClickCount() == 2 )
		{
			if( jack.getDragged().edit() ) jack.getDragged().getPatch().setModified( true );
			repaint();
		}
	}

	public void mouseEntered( MouseEvent e ) {}
	public void mouseExited( MouseEvent e ) {}
	public void mouseMoved( MouseEvent e ) {}
}
