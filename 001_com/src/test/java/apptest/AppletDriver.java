/*
 * Helpers that run applets for tests: open puts an applet in JSyn's AppletFrame as a main method
 * would, find walks the component tree, slide, press and tick change an AWT control and then
 * dispatch the event that input would produce so the applet's listeners run, and output captures
 * System.out. Callers pair open with close in a finally block.
 */
package apptest;

import com.softsynth.jsyn.AppletFrame;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Opens applets in a frame as their main methods do, and works their AWT controls with the events a user's input makes. */
public class AppletDriver {
	public interface Action {
		void run() throws Exception;
	}

	public static void open(Applet applet, int width, int height) {
		AppletFrame frame = new AppletFrame(applet.getClass().getName(), applet);
		frame.resize(width, height);
		frame.show();
		frame.test();
	}

	/** Stops the applets and closes every frame left open. */
	public static void close(Applet applet) {
		if (applet != null) {
			applet.stop();
		}
		// Every frame in the JVM is disposed, not only the one open made, so frames a program
		// opened on its own are closed too.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	/**
	 * Depth first, a component before its children and children in container order, so get(0) is
	 * the first match in that order.
	 */
	public static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	public static void slide(Scrollbar bar, int value) {
		bar.setValue(value);
		// The value is read back from the bar because setValue clamps it into the allowed range,
		// so the event carries what the bar actually holds.
		bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, bar.getValue()));
	}

	/** Moves the fader's scrollbar to a fraction of its travel. */
	public static void slide(Component fader, double fraction) {
		Scrollbar bar = find(fader, Scrollbar.class).get(0);
		// The largest reachable value is maximum minus visible amount: minimum 0, maximum 110,
		// visible 10 gives travel 100, so 0.5 sets 50.
		int travel = bar.getMaximum() - bar.getVisibleAmount() - bar.getMinimum();
		slide(bar, bar.getMinimum() + (int) Math.round(fraction * travel));
	}

	public static void press(Button button) {
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	public static void tick(Checkbox box, boolean state) {
		box.setState(state);
		// The state is set before dispatch so a listener that reads the box sees the new state.
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	public static String output(Action action) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString().replace("\r", "");
	}
}
