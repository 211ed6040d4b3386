/*
 * Builds a scrollable note editor around a DynamicIntonationTrackView, with a time selection bar
 * above it and a toolbar of mode buttons. Keys typed in the track view switch the mode or delete
 * the selected notes. Most public methods forward to the track view or to the selection bar, so
 * the editor keeps no notes of its own.
 */
package com.mirerex.model.music;

import com.softsynth.score.ScoreElement;
import com.softsynth.score.Sequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Panel for editing a dynamic intonation track, with a toolbar for choosing the edit mode.
 */
public class DynamicIntonationEditor extends JPanel {
	private static final long serialVersionUID = 6266577673544316174L;
	private Sequence sequence;
	private JPanel toolbar;
	private DynamicIntonationTrackView trackView;
	private TimeSelectionBar timeSelectionBar;
	private JRadioButton addButton;
	private JRadioButton selectButton;
	private JRadioButton relinkButton;

	public DynamicIntonationEditor(DynamicTrack sequence) {
		this.sequence = sequence;
		setLayout(new BorderLayout());

		toolbar = new JPanel();

		JPanel timeTrackPanel = new JPanel();
		timeTrackPanel.setLayout(new BorderLayout());
		trackView = new DynamicIntonationTrackView(sequence);
		// The large preferred size gives the horizontal scroll pane room to scroll; the vertical
		// bar is turned off, so only sideways scrolling is offered.
		trackView.setPreferredSize(new Dimension(8000, 1000));
		trackView.addKeyListener(new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent e) {
				// This compares the typed character, not the key code, against VK constants:
				// uppercasing lets both 'a' and 'A' match VK_A, and the backspace and delete
				// characters match VK_BACK_SPACE and VK_DELETE.
				int code = e.getKeyChar();
				code = Character.toUpperCase(code);
				switch (code){
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_DELETE:
					trackView.deleteSelectedNotes();
					break;
				case KeyEvent.VK_A:
					// doClick fires the button's action listener, so the mode changes and the
					// radio group shows the new choice.
					addButton.doClick();
					break;
				case KeyEvent.VK_R:
					relinkButton.doClick();
					break;
				case KeyEvent.VK_S:
					selectButton.doClick();
					break;
				}
			}
		});
		trackView.setFocusable(true);
		// This asks for focus so typed keys can reach the listener without a click first.
		trackView.requestFocusInWindow();

		timeSelectionBar = new TimeSelectionBar(trackView);

		JScrollPane timeScrollPane = new JScrollPane(timeTrackPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The bar and the track share one panel inside the scroll pane, so they scroll sideways
		// together.
		timeTrackPanel.add("North", timeSelectionBar);
		timeTrackPanel.add("Center", trackView);

		add("Center", timeScrollPane);
		add("North", toolbar);

		// This runs last because addModeButton needs both the toolbar and trackView to exist
		// already.
		addToolSelector();
	}

	public void setDynamicTrack(DynamicTrack sequence) {
		this.sequence = sequence;
		trackView.setDynamicTrack(sequence);

	}

	private void addToolSelector() {
		ButtonGroup group = new ButtonGroup();
		addButton = addModeButton(group, "Add", DynamicIntonationTrackView.Mode.ADD);
		selectButton = addModeButton(group, "Select", DynamicIntonationTrackView.Mode.SELECT);
		relinkButton = addModeButton(group, "Relink", DynamicIntonationTrackView.Mode.RELINK);
	}

	private JRadioButton addModeButton(ButtonGroup group, String text, final DynamicIntonationTrackView.Mode mode){
		JRadioButton modeButton = new JRadioButton(text);
		group.add(modeButton);
		toolbar.add(modeButton);
		modeButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				trackView.setMode(mode);
			}
		});
		// This preselects the button for the mode the track view already has.
		modeButton.setSelected(trackView.getMode() == mode);
		return modeButton;
	}

	public void addToToolbar(Component component) {
		// Extra components are placed after the three mode buttons.
		toolbar.add(component);

	}
	
	public DynamicNote[] getSelectedNotes(){
		return trackView.getSelectedNotes();
	}

	public void deleteSelectedNotes() {
		trackView.deleteSelectedNotes();
	}
	
	public void pasteNotes(DynamicNote[] pasteArray){
		trackView.pasteNotes(pasteArray);
	}
	
	public double getStartOffset(){
		// Offsets come from the time selection bar, not from the track.
		return timeSelectionBar.getStartOffset();
	}
	
	public double getStopOffset(){
		return timeSelectionBar.getStopOffset();
	}
	
	public void elementPlayed(ScoreElement element){
		trackView.elementPlayed(element);
	}
}
