/*
 * Presents a voice module and lets the shared play keys sound it. A key listener registered in the
 * constructor maps typed characters through a major scale to equal-tempered frequencies and sends
 * note on and off to the voice. It does so only while the voice's "on" jack is unconnected and the
 * voice is not nested in another voice presenter. delete unregisters that listener. A toolbar
 * button sends an engine command that adds frequency, amplitude and output port modules under
 * their stock names when those names are free.
 */
package com.mirerex.model.jsyn;

import com.softsynth.jsyn.EqualTemperedTuning;
import com.mirerex.model.MirerexCommand;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.MirerexPluginServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A voice can contain other modules.
 */
public class UnitVoiceModulePresenter extends PatchModulePresenter
{
	private UnitVoiceModule unitVoiceModule;
	private InputActionJack inJack;

	public UnitVoiceModulePresenter()
	{
		super(new UnitVoiceModule());
		unitVoiceModule = (UnitVoiceModule) getModule();
		// The UnitVoiceModule constructor creates the "on" jack, and its connection count later
		// decides whether play keys reach this voice.
		inJack = (InputActionJack) unitVoiceModule.getJackByName("on");

		/** Listen for keyDown so we can turn stuff off. */
		MirerexPluginServices.getInstance().addPlayKeyListener(playKeyListener = new VoiceKeyListener());
	}

	/**
	 * A key's position here is its scale degree: 'z' is 0, 'a' is 7 (one octave up), 'q' is 14,
	 * and characters not listed are ignored.
	 */
	static String keyboard = "zxcvbnmasdfghjqwertyu12345678";

	/** Convert index into a scale like Major, and equal temperament. */
	double convertIndexToFreq(int index)
	{
		int pitch = convertIndexToPitch(index);
		// MIDI pitch 48 is the base, so index 0 plays pitch 48 and index 7 plays pitch 60.
		return EqualTemperedTuning.getMIDIFrequency(pitch + 48);
	}

	private int convertIndexToPitch(int index)
	{
		int[] scale =
		{ 0, 2, 4, 5, 7, 9, 11 };
		// Seven degrees per octave; for example, index 9 gives octave 1 and degree 2, so the pitch
		// is 12 + 4 = 16.
		int octave = index / scale.length;
		index = index % scale.length;
		return (octave * 12) + scale[index];
	}

	protected void noteOnMaybe(char key)
	{
		if (isGlobalNoteOnEnabled())
		{
			int index = keyboard.indexOf(key);
			if (index >= 0)
			{
				double freq = convertIndexToFreq(index);
				// Keyboard notes always use amplitude 0.5 rather than the amplitude jack.
				unitVoiceModule.noteOn(freq, 0.5);
			}
		}
	}

	/*
	 * Only if the on port is not used AND then there is no visual parent or the
	 * parent is not a Voice. The second part handles the case when a Voice is
	 * displayed separately from the main outline.
	 */
	private boolean isGlobalNoteOnEnabled()
	{
		return ((inJack.getConnectedCount() == 0) && !(getParent() instanceof UnitVoiceModulePresenter));
	}

	protected void noteOffMaybe(char key)
	{
		if (isGlobalNoteOnEnabled())
		{
			// A matching release stops every module in the voice, whatever pitch was playing.
			unitVoiceModule.noteOff();
		}
	}

	private KeyListener playKeyListener;

	public void delete()
	{
		if (playKeyListener != null)
		{
			MirerexPluginServices.getInstance().removePlayKeyListener(playKeyListener);
			playKeyListener = null;
		}
		super.delete();
	}

	private class VoiceKeyListener implements java.awt.event.KeyListener
	{
		/**
		 * Holds the last pressed key, lowercased; 0 means no key is held, so releasing a different
		 * key does not end the note.
		 */
		private char lastKeyDown;

		public void keyTyped(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
			char key = e.getKeyChar();
			key = Character.toLowerCase(key);
			// Auto-repeat while a key is held sends repeated presses, and this check stops them
			// from retriggering the note.
			if (key != lastKeyDown)
			{
				lastKeyDown = key;
				noteOnMaybe(key);
			}
		}

		public void keyReleased(KeyEvent e)
		{
			char key = e.getKeyChar();
			key = Character.toLowerCase(key);
			if (key == lastKeyDown)
			{
				lastKeyDown = 0;
				noteOffMaybe(key);
			}
		}
	}

	// ==========================================================================

	private JButton addPortsButton;

	/**
	 * Add tools to the top of each instrument patch.
	 */
	public void addCustomTools(JToolBar toolbar)
	{
		toolbar.add(addPortsButton = new JButton("Add Stock Ports"));

		addPortsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				addStockPorts();
			}
		});
		addPortsButton.setToolTipText("Add prequency, amplitude, and output ports.");
	}

	protected void addStockPorts()
	{
		// The ports are added when the engine executes this command, not directly in the button
		// handler.
		MirerexEngine.getInstance().send(new MirerexCommand()
		{
			public void execute()
			{
				addStockPortsNow();
			}

			public void undo()
			{
			}

		});
	}

	private void addStockPortsNow()
	{
		// Frequency goes at (30, 20), amplitude 80 pixels lower at (30, 100), and output at y 20,
		// 150 pixels from the patch frame's right edge.
		int y = 20;
		int x = 30;

		if (!isNameInUse(UnitVoiceModule.NAME_FREQUENCY))
		{
			ModulePresenter freqPresenter = MirerexEngine.getInstance().addModuleNow(JSynBundle.getInstance(), this,
					"aInput", x, y);
			freqPresenter.getModule().setName(UnitVoiceModule.NAME_FREQUENCY);
			addUniqueName(UnitVoiceModule.NAME_FREQUENCY);
		}

		y = (y + 50) + 30;
		if (!isNameInUse(UnitVoiceModule.NAME_AMPLITUDE))
		{
			ModulePresenter ampPresenter = MirerexEngine.getInstance().addModuleNow(JSynBundle.getInstance(), this,
					"aInput", x, y);
			ampPresenter.getModule().setName(UnitVoiceModule.NAME_AMPLITUDE);
			addUniqueName(UnitVoiceModule.NAME_AMPLITUDE);
		}

		y = 20;
		x = getPatchFrame().getWidth() - 150;
		if (!isNameInUse(UnitVoiceModule.NAME_OUTPUT))
		{
			ModulePresenter outputPresenter = MirerexEngine.getInstance().addModuleNow(JSynBundle.getInstance(), this,
					"aOutput", x, y);
			outputPresenter.getModule().setName(UnitVoiceModule.NAME_OUTPUT);
			addUniqueName(UnitVoiceModule.NAME_OUTPUT);
		}
	}
}
