/*
 * Makes a checkbox that is checked while CapsLock is held down. Its constructor registers a
 * dispatcher with the current KeyboardFocusManager, so it sees key events before any focused
 * component. While the box is checked and no override is set, key events other than CapsLock and
 * Backspace go to the registered play key listeners and are consumed.
 */
package com.mirerex.gui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

public class KeyDispatchOnCapsLock extends JCheckBox {
	private static final String TEXT_BASE = "Play Keys (CapsLock)";

	private ArrayList<KeyListener> playKeyListeners = new ArrayList<KeyListener>();
	private boolean override;
	public KeyDispatchOnCapsLock() {
		super(TEXT_BASE);
		KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {
				// This is worked out before CapsLock changes the selection, so a CapsLock event is
				// judged by the box's earlier state.
				boolean dispatchKey = !override && isSelected();
				if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
					if (e.getID() == KeyEvent.KEY_PRESSED) {
						setSelected(true);
					} else if (e.getID() == KeyEvent.KEY_RELEASED) {
						setSelected(false);
					}
				} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					// Backspace never reaches the play listeners and always goes on to the focused
					// component.
					dispatchKey = false;
				} else if (dispatchKey) {
					firePlayKeyListeners(e);
				}
				// Returning true tells the focus manager the event is handled, so the focused
				// component does not get it.
				return dispatchKey;
			}
		};
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
	}


	//
	// Play Key management
	//

	public void addPlayKeyListener(KeyListener listener) {
		playKeyListeners.add(listener);
	}

	public void removePlayKeyListener(KeyListener listener) {
		playKeyListeners.remove(listener);
	}

	/**
	 * Calls the handler that matches the event ID; events with any other ID are skipped.
	 */
	private void firePlayKeyListeners(KeyEvent e) {
		for (KeyListener listener : playKeyListeners) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				listener.keyPressed(e);
			} else if (e.getID() == KeyEvent.KEY_RELEASED) {
				listener.keyReleased(e);
			} else if (e.getID() == KeyEvent.KEY_TYPED) {
				listener.keyTyped(e);
			}
		}
	}



	//
	// Play Key Override
	//

	public void setPlayKeysOverride(boolean overrideValue) {
		override = overrideValue;
	}

}
