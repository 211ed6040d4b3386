package com.welririo.awt;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * A grid of check boxes, each with a count beside it. Cells are numbered row by row from 0 and
 * start disabled.
 */
public class CheckCountGrid extends Panel
{
	private Checkbox[] boxes;
	private Label[] counts;

	public CheckCountGrid( int numRows, int numColumns )
	{
		setLayout( new GridLayout( numRows, numColumns, 1, 1 ) );
		boxes = new Checkbox[numRows * numColumns];
		counts = new Label[boxes.length];
		for( int i=0; i<boxes.length; i++ )
		{
			Panel cell = new Panel( new BorderLayout() );
			cell.add( "West", boxes[i] = new Checkbox() );
			cell.add( "Center", counts[i] = new Label() );
			boxes[i].setEnabled( false );
			add( cell );
		}
	}

	public int getNumElements()
	{
		return boxes.length;
	}

	public boolean getState( int index )
	{
		return boxes[index].getState();
	}

	public void setState( int index, boolean state )
	{
		boxes[index].setState( state );
	}

	/** An enabled cell is white. */
	public void setEnabled( int index, boolean enabled )
	{
		boxes[index].setEnabled( enabled );
		boxes[index].getParent().setBackground( enabled ? Color.white : null );
	}

	/** Indices outside the grid, such as meetings beyond the days shown, are ignored. */
	public void setCount( int index, int count )
	{
		if( (index < 0) || (index >= counts.length) ) return;
		counts[index].setText( String.valueOf( count ) );
	}
}
