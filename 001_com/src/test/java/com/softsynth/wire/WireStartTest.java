/*
 * Starts Wire through main, then drives its menus by dispatching events straight to menu items and
 * windows. It checks the engine's frame rate and its input and output state, the View and
 * line-drawing options, and that Cancel keeps Wire open with a modified patch, whether chosen from
 * Exit or on closing the main window. The test is skipped when headless. The finally block resets
 * the static drawing flag, closes the text output and disposes every window, so later tests begin
 * clean.
 */
package com.softsynth.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.Synth;
import com.softsynth.util.TextOutput;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

/** Starts Wire as its main method does and works its menus. */
public class WireStartTest {
	static void choose(CheckboxMenuItem item) {
		// Dispatching the event only reaches the item's listeners; the checkbox state itself stays
		// as it was.
		item.dispatchEvent(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	@Test
	public void mainOpensItsWindowsAndTheEngineMenuRestartsTheEngine() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		try {
			Wire.main(new String[0]);
			Wire wire = Wire.wireApp;
			assertTrue(Wire.frame.isShowing());
			assertTrue(wire.topPatch.frame.isShowing());
			boolean log = false;
			for (Frame frame : Frame.getFrames()) log |= frame.isShowing() && "Text Output".equals(frame.getTitle());
			assertTrue(log);
			assertTrue(wire.isOutputEnabled() && !wire.isInputEnabled());
			choose(wire.checkItem22050);
			// Choosing the item restarts the engine at that rate and moves the tick mark from
			// 44100 to 22050.
			assertEquals(22050.0, Synth.getFrameRate(), 0.0);
			assertTrue(wire.checkItem22050.getState() && !wire.checkItem44100.getState());
			choose(wire.checkItemOff);
			// Off stops the engine and clears the static clock; choosing Input/Output brings the
			// clock back.
			assertNull(Wire.clock);
			assertFalse(wire.isOutputEnabled());
			choose(wire.checkItemInputOutput);
			assertNotNull(Wire.clock);
			assertTrue(wire.isInputEnabled() && wire.isOutputEnabled());
			wire.topPatch.frame.setVisible(false);
			// Item 0 of the View menu is "Top Patch", and its action shows the hidden patch window
			// again.
			wire.viewMenu.getItem(0).dispatchEvent(new ActionEvent(wire.viewMenu.getItem(0), ActionEvent.ACTION_PERFORMED, "Top Patch"));
			assertTrue(wire.topPatch.frame.isShowing());
			wire.drawStraightItem.setState(true); // as a click on the item does before telling its listener
			choose(wire.drawStraightItem);
			assertTrue(Wire.drawStraightLines);
			// Exit asks about the changed patch; Cancel keeps Wire running.
			wire.topPatch.setModified(true);
			PatchEditingTest.answer("Cancel");
			wire.fileMenu.getItem(0).dispatchEvent(new ActionEvent(wire.fileMenu.getItem(0), ActionEvent.ACTION_PERFORMED, "Exit"));
			assertTrue(wire.topPatch.getModified());
			// So does Cancel when the main window is closed.
			PatchEditingTest.answer("Cancel");
			Wire.frame.dispatchEvent(new WindowEvent(Wire.frame, WindowEvent.WINDOW_CLOSING));
			assertTrue(Wire.frame.isShowing() && wire.topPatch.getModified());
			// The engine must still be ticking after all the menu changes and the cancelled exit.
			int tick = Synth.getTickCount();
			Synth.sleepForTicks(2);
			assertTrue(Synth.getTickCount() > tick);
		} finally {
			Wire.drawStraightLines = false;
			TextOutput.close();
			for (Window window : Window.getWindows()) window.dispose();
		}
	}
}
