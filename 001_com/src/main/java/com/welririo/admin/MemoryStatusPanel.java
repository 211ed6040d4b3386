/*
 * Same layout as the client statistics panel but for two values, free and total bytes, which are
 * set from memory reports.
 */
package com.welririo.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class MemoryStatusPanel extends Panel
{
	Label freeLabel;
	Label totalLabel;
	Label headerLabel;
	Insets insets = new Insets( 4, 8, 8, 8 );

	public MemoryStatusPanel()
	{
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		add("North", headerLabel = new Label("Memory Statistics (bytes)"));
		Panel itemPanel = new Panel();
		add("Center", itemPanel);
		itemPanel.setLayout(new GridLayout(0,2));
		itemPanel.setBackground(Color.white);
		itemPanel.add(new Label("Free:", Label.RIGHT));
		itemPanel.add(freeLabel = new Label("--------"));
		itemPanel.add(new Label("Total:", Label.RIGHT));
		itemPanel.add(totalLabel = new Label("--------"));
	}

	public Insets getInsets()
	{
		// The same Insets object is returned on every call: 4 pixels at the top, 8 elsewhere.
		return insets;
	}

	public void setFree(long num)
	{
		// Long.toString prints the raw byte count without grouping, e.g. 1234567.
		freeLabel.setText(Long.toString(num));
	}

	public void setTotal(long num)
	{
		totalLabel.setText(Long.toString(num));
	}
}
