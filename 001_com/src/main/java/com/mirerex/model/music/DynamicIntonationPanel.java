/*
 * Shows a score's first element, which must be a DynamicTrack or the cast throws, in a track view
 * that fills the panel.
 */
package com.mirerex.model.music;

import com.softsynth.score.Score;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DynamicIntonationPanel extends JPanel {
	
	private DynamicIntonationTrackView trackView;
	private Score score;

	public DynamicIntonationPanel(Score score){
		
		this.score = score;
		DynamicTrack dynamicTrack = (DynamicTrack)score.getElements().get(0);
		trackView = new DynamicIntonationTrackView(dynamicTrack);

		setLayout(new BorderLayout());
		add(trackView, BorderLayout.CENTER);

	}

}
