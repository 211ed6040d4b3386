/*
 * Turns play keys into on and off messages for an OnOffModule, sending the key's character code as
 * the pitch. A listener registered with the plugin services on construction upper-cases each key,
 * ignores auto-repeated presses through the last key held, and sends off only when that key is
 * released. delete unregisters the listener.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.MirerexPluginServices;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Send key messages.
 */
public class PlayKeyModulePresenter extends ModulePresenter {
	private class VoiceKeyListener implements KeyListener {
		/**
		 * Holds the key currently down, or 0 for none; only the most recent key is tracked, so
		 * releasing an earlier key after pressing a newer one sends no off message.
		 */
		private char lastKeyDown;

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			char key = e.getKeyChar();
			// Upper-casing lets a press of 'a' and a release of 'A' count as the same key.
			key = Character.toUpperCase(key);
			// Tells if key is a repeat and not just the first down.
			if (key != lastKeyDown) {
				lastKeyDown = key;
				keyOn(key);
			}
		}

		public void keyReleased(KeyEvent e) {
			char key = e.getKeyChar();
			key = Character.toUpperCase(key);
			if (key == lastKeyDown) {
				lastKeyDown = 0;
				keyOff(key);
			}
		}
	}

	private KeyListener playKeyListener;
	private OnOffModule onOffModule;

	public PlayKeyModulePresenter() {
		this(new OnOffModule("Send PlayKeys character to \"on\" or \"off\" jack."));
	}

	public PlayKeyModulePresenter(OnOffModule module) {
		super(module);
		onOffModule = module;
		MirerexPluginServices.getInstance().addPlayKeyListener(playKeyListener = new VoiceKeyListener());
	}

	public void keyOn(char key) {
		sendOnMessage(key);
	}

	public void keyOff(char key) {
		sendOffMessage(key);
	}

	/**
	 * A char key is widened to its character code here, so 'A' is sent as 65.0.
	 */
	public void sendOnMessage(double midiPitch) {
		onOffModule.sendOnMessage(midiPitch);
	}

	public void sendOffMessage(double midiPitch) {
		onOffModule.sendOffMessage(midiPitch);
	}

	public void delete() {
		if (playKeyListener != null) {
			MirerexPluginServices.getInstance().removePlayKeyListener(playKeyListener);
			playKeyListener = null;
		}

		super.delete();
	}
}
