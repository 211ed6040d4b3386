/*
 * Grey-bordered table of client statistics with a header and six caption and value rows; each
 * setter overwrites one value label with the number's text, and the dashes remain until the first
 * report arrives.
 */
package com.welririo.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class ClientStatusPanel extends Panel
{
	Label currentLabel;
	Label acceptedLabel;
	Label deniedLabel;
	Label encounteredLabel;
	Label brokenLabel;
	Label secondsLabel;
	Label headerLabel;
	/**
	 * Returned by getInsets, giving 4 pixels of padding at the top and 8 on the other sides, which
	 * leaves the grey background showing around the white table.
	 */
	Insets insets = new Insets( 4, 8, 8, 8 );

	public ClientStatusPanel()
	{
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		add("North", headerLabel = new Label("Client Statistics"));
		Panel itemPanel = new Panel();
		add("Center", itemPanel);
		// Zero rows with two columns lets rows grow as needed, so each caption and its value share
		// a row: twelve labels make six rows.
		itemPanel.setLayout(new GridLayout(0,2));
		itemPanel.setBackground(Color.white);

		itemPanel.add(new Label("Current:", Label.RIGHT));
		itemPanel.add(currentLabel = new Label("--------"));

		itemPanel.add(new Label("Accepted:", Label.RIGHT));
		itemPanel.add(acceptedLabel = new Label("--------"));

		itemPanel.add(new Label("Denied:", Label.RIGHT));
		itemPanel.add(deniedLabel = new Label("--------"));

		itemPanel.add(new Label("Encountered:", Label.RIGHT));
		itemPanel.add(encounteredLabel = new Label("--------"));

		itemPanel.add(new Label("Broken:", Label.RIGHT));
		itemPanel.add(brokenLabel = new Label("--------"));

		itemPanel.add(new Label("Seconds:", Label.RIGHT));
		itemPanel.add(secondsLabel = new Label("--------"));
	}

	public Insets getInsets()
	{
		return insets;
	}

	public void setCurrent(int num)
	{
		currentLabel.setText(Integer.toString(num));
	}

	public void setAccepted(int num)
	{
		acceptedLabel.setText(Integer.toString(num));
	}

	public void setDenied(int num)
	{
		deniedLabel.setText(Integer.toString(num));
	}

	public void setEncountered(int num)
	{
		encounteredLabel.setText(Integer.toString(num));
	}

	public void setBroken(int num)
	{
		brokenLabel.setText(Integer.toString(num));
	}

	public void setClientSeconds(double totalClientSeconds)
	{
		// Double.toString keeps the fraction, so 12 seconds shows as 12.0.
		secondsLabel.setText(Double.toString(totalClientSeconds));
	}
}
