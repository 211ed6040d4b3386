/*
 * Draws a time ruler with a tick and label at each whole unit of the range given by a
 * TimeSelectable, and lets the user drag out a selection. A mouse press anchors the selection at a
 * pixel, and dragging and releasing stretch it. The start and stop offsets turn those pixels back
 * into times, using the range read during the last paint.
 */
package com.mirerex.model.music;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/** Display time.
 * User can drag a time range by the mousePressed and mouseDragged.
 * 
 */
public class TimeSelectionBar extends JComponent implements MouseListener,
		MouseMotionListener 
{
	private TimeSelectable timeSelectable;
	private double leftTime;
	private double timeWidth;
	/**
	 * These are the selection edges in pixels; after each mouse event the left edge is never
	 * greater than the right.
	 */
	private int leftSelected;
	private int rightSelected;
	private int downX;
	
	public TimeSelectionBar( TimeSelectable timeSelectable )
	{
		this.timeSelectable = timeSelectable;
		setBackground(new Color(220, 255, 255));
		setPreferredSize( new Dimension( 20, 20 ) );
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	@Override
	public void paint( Graphics g )
	{		
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// The range is cached here, so getStartOffset and getStopOffset convert with the values
		// from the latest paint.
		leftTime = timeSelectable.getLeftTime();	
		timeWidth = timeSelectable.getTimeWidth();
		g.setColor( Color.ORANGE );
		g.fillRect( leftSelected, 0, 1 + rightSelected - leftSelected, getHeight() );
		g.setColor( Color.BLACK );
		// Ticks start at leftTime itself, and each label is the time truncated. For example, a
		// range starting at 0.5 labels 0, 1 and 2 at times 0.5, 1.5 and 2.5.
		for( double t=leftTime; t<leftTime+timeWidth; t+=1.0 )
		{
			int x = convertTimeToX( t );
			g.drawLine( x, 0, x, getHeight() );
			g.drawString(""+((int)t), x+2, 12);
		}
		
	}

	private int convertTimeToX( double t )
	{
		// For example, with a width of 400 pixels, leftTime 0 and timeWidth 8, time 2 maps to x
		// 100.
		return (int) (getWidth()*(t - leftTime)/timeWidth);
	}
	
	private double convertXToTime( int x )
	{
		// This is the inverse of convertTimeToX: with the same numbers, x 100 maps back to time
		// 2.0.
		return leftTime + timeWidth * x / getWidth();
	}
	
	private void setMovingSelection( int currentX )
	{
		if( currentX > downX )
		{
			leftSelected = downX;
			rightSelected = currentX;
		} else
		{
			leftSelected = currentX;
			rightSelected = downX;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		setMovingSelection( e.getX() );
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{		
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{		
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{		
	}

	@Override
	public void mouseExited(MouseEvent e)
	{		
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		downX = e.getX();
		leftSelected = downX;
		rightSelected = downX;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		setMovingSelection( e.getX() );
		repaint();
	}
	
   public double getStartOffset() 
    {
    	return convertXToTime( leftSelected );
    }

    public double getStopOffset()
    {
    	return convertXToTime( rightSelected );
    }
}
