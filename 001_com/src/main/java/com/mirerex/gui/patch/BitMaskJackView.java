/*
 * Draws an input bit-mask jack as a strip of square cells, one per column, and lets a mouse press
 * flip the bit of the cell under it. The view listens to the jack as a model; only index changes
 * matter, and they move the yellow highlight to the column being played. The size is fixed from
 * the jack's column count when the view is built.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.InputBitMaskJack;
import com.mirerex.plugin.MirerexModel;
import com.mirerex.plugin.MirerexModelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * One row of cells showing the bits of a bit mask jack. A click toggles a bit; the column that is
 * playing is lit.
 */
public class BitMaskJackView extends JComponent implements MirerexModelListener {
	private static final int CELL = 10;
	private final InputBitMaskJack jack;
	private int playingColumn = -1;

	public BitMaskJackView( final InputBitMaskJack jack ) {
		this.jack = jack;
		// Columns times 10 pixels plus one, so the right border line of the last cell fits: 16
		// columns give 161 by 11.
		Dimension size = new Dimension( jack.getColumnCount() * CELL + 1, CELL + 1 );
		setPreferredSize( size );
		setMinimumSize( size );
		setMaximumSize( size );
		setSize( size );
		jack.addModelListener( this );
		addMouseListener( new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				int column = e.getX() / CELL;
				if( column < jack.getColumnCount() ) {
					// XOR with a one shifted left by the column flips just that bit: column 3
					// toggles the bit worth 8. The shift is done on a long.
					jack.setValue( jack.getValue() ^ (1L << column) );
					// Marks the owning presenter dirty so the change counts as unsaved; skipped
					// when the jack has no partner.
					if( jack.getPartner() != null ) jack.getPartner().getPresenter().markDirty();
					repaint();
				}
			}
		});
	}

	@Override
	protected void paintComponent( Graphics g ) {
		for( int column = 0; column < jack.getColumnCount(); column++ ) {
			boolean on = (jack.getValue() & (1L << column)) != 0;
			// Every fourth column is light grey to group the cells in fours; yellow for the
			// playing column takes priority.
			g.setColor( column == playingColumn ? Color.YELLOW : (column % 4 == 0 ? Color.LIGHT_GRAY : Color.WHITE) );
			g.fillRect( column * CELL, 0, CELL, CELL );
			if( on ) {
				g.setColor( Color.BLUE );
				g.fillRect( column * CELL + 2, 2, CELL - 3, CELL - 3 );
			}
			g.setColor( Color.GRAY );
			g.drawRect( column * CELL, 0, CELL, CELL );
		}
	}

	public void nameChanged( MirerexModel source ) {
	}

	public void onOffChanged( MirerexModel source, boolean onOrOff ) {
	}

	public void indexChanged( MirerexModel source, int index ) {
		// Any index is stored; one outside the columns lights no cell, as the starting -1 does.
		playingColumn = index;
		repaint();
	}
}
