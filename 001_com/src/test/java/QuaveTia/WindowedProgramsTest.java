/*
 * Opens applets in a frame the way their main methods do, works their buttons, checkboxes and
 * faders with dispatched AWT events, and checks engine usage, printed text, port values or the
 * pixels of a painted component. The class is skipped on a headless machine. Each test stops its
 * applet and disposes every frame in finally. The envelope editor checks paint the editor into an
 * image, locate point markers and sustain shading by colour, send mouse events and compare the
 * images before and after.
 */
package QuaveTia;

import static apptest.AppletDriver.close;
import static apptest.AppletDriver.find;
import static apptest.AppletDriver.open;
import static apptest.AppletDriver.output;
import static apptest.AppletDriver.press;
import static apptest.AppletDriver.slide;
import static apptest.AppletDriver.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthObject;
import com.softsynth.jsyn.view102.PortFader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the windowed engine programs as their main methods do and works their controls. */
public class WindowedProgramsTest {
	@BeforeClass
	public static void needsDisplay() {
		// An assumption failure marks the tests skipped rather than failed when there is no
		// display.
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Test
	public void sampleWRTogglesTheSamplerReadsBackAndSetsItsPorts() throws Exception {
		TJ_SampleWR applet = new TJ_SampleWR();
		try {
			open(applet, 600, 400);
			double idle = Synth.getUsage();
			tick(applet.toggle, true);
			// Turning the sampler on must raise engine usage, and turning it off must bring usage
			// back to the idle figure.
			assertTrue(Synth.getUsage() > idle);
			tick(applet.toggle, false);
			assertEquals(idle, Synth.getUsage(), 1e-9);
			// The expected first sample is recomputed with the same formula: the sine at 0.17 of a
			// turn scaled by 32767 and truncated by the cast to short.
			short first = (short) (Math.sin(0.17 * Math.PI * 2.0) * 32767.0);
			assertTrue(output(() -> press(applet.readButton)).contains("Read 22000 short.\ndata[0] = " + first + "\n"));
			List<PortFader> faders = find(applet, PortFader.class);
			// The first fader at half travel gives amplitude 0.5; the second at full travel gives
			// a rate of 88200.
			slide(faders.get(0), 0.5);
			slide(faders.get(1), 1.0);
			assertEquals(0.5, applet.mySampler.amplitude.get(), 0.001);
			assertEquals(88200.0, applet.mySampler.rate.get(), 1e-6);
		} finally {
			close(applet);
		}
	}

	/**
	 * The timeout ends the run if voices keep being added without usage reaching 0.9.
	 */
	@Test(timeout = 60000)
	public void stressTestAddsVoicesUntilUsageReachesItsLevel() throws Exception {
		TJ_StressTest applet = new TJ_StressTest();
		try {
			assertTrue(output(() -> open(applet, 600, 400)).startsWith("XXX: id = 0, Usage = "));
			assertTrue(Synth.getUsage() >= 0.9);
			assertTrue(applet.memThread.isAlive());
		} finally {
			close(applet);
		}
	}

	@Test
	public void testHangReturnsFromTwentyStartStopRounds() throws Exception {
		try {
			String out = output(() -> TJ_TestHang.main(new String[0]));
			// Splitting on the phrase and subtracting one counts its occurrences; the text ends
			// with "\n" after the last one, so the final piece is not empty and is not dropped by
			// split.
			assertEquals(20, out.split("returned from stopEngine\\(\\)").length - 1);
			assertTrue(out.endsWith("start #19\nreturned from stopEngine()\n"));
		} finally {
			// With no applet to stop, close only disposes the frames the program left open.
			close(null);
		}
	}

	@Test
	public void testLinkAnswersInTheAppletViewer() throws Exception {
		try {
			// The expected text is built from the same Synth call the program prints, so it holds
			// for any frames per tick.
			assertEquals("getFramesPerTick = " + Synth.getFramesPerTick() + "\n",
					output(() -> host.AppletViewer.main(new String[] { "QuaveTia.TJ_TestLink" })));
		} finally {
			close(null);
		}
	}

	@Test
	public void trackingDeleteAllRemovesOnlyUnitsMadeWhileTracking() throws Exception {
		TJ_Tracking applet = new TJ_Tracking();
		try {
			open(applet, 440, 200);
			press(applet.runButton);
			// Usage after an untracked run is the baseline: delete must leave it unchanged, and
			// after a tracked run plus collect and delete usage must fall back to exactly this
			// level.
			double untracked = Synth.getUsage();
			press(applet.deleteButton);
			assertEquals(untracked, Synth.getUsage(), 1e-9);
			tick(applet.trackingCheckbox, true);
			press(applet.runButton);
			assertTrue(Synth.getUsage() > untracked);
			press(applet.collectButton);
			press(applet.deleteButton);
			assertEquals(untracked, Synth.getUsage(), 1e-9);
		} finally {
			SynthObject.enableTracking(false);
			close(applet);
		}
	}

	@Test
	public void customFadersPrintTheirValues() throws Exception {
		TestCustomFader applet = new TestCustomFader();
		try {
			open(applet, 800, 600);
			// The int overload of slide sets each scrollbar value directly rather than by fraction
			// of travel.
			assertEquals(" Val = 30\n Val = 4\n", output(() -> {
				slide(applet.tester2, 30);
				slide(applet.tester3, 4);
			}));
		} finally {
			close(applet);
		}
	}

	/**
	 * The image is filled white before painting so unpainted pixels are never black, which the
	 * marker search depends on.
	 */
	static BufferedImage render(TestEnvEditor applet) {
		BufferedImage image = new BufferedImage(applet.envEdit.getWidth(), applet.envEdit.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		applet.envEdit.paint(g);
		return image;
	}

	/** Columns of the top row that the shaded sustain loop covers. */
	static List<Integer> sustain(TestEnvEditor applet) {
		BufferedImage image = render(applet);
		List<Integer> found = new ArrayList<Integer>();
		for (int x = 0; x < image.getWidth(); x++) {
			// The alpha byte is masked off and only the top row is scanned, where the sustain
			// shading reaches the edge.
			if ((image.getRGB(x, 0) & 0xffffff) == 0xffe6a0) {
				found.add(x);
			}
		}
		return found;
	}

	/** Top left corners of the black point markers the editor draws. */
	static List<Integer> markers(TestEnvEditor applet) {
		BufferedImage image = render(applet);
		List<Integer> found = new ArrayList<Integer>();
		// Both loops start at 1 so the left and upper neighbours exist; a black pixel whose left
		// and upper neighbours are not black is a marker's top left corner. The corner is packed
		// as x shifted 16 bits left with y below, e.g. x 100, y 50 gives 6553650, which holds
		// while y stays below 65536.
		for (int y = 1; y < image.getHeight(); y++) {
			for (int x = 1; x < image.getWidth(); x++) {
				if (((image.getRGB(x, y) & 0xffffff) == 0) && ((image.getRGB(x - 1, y) & 0xffffff) != 0)
						&& ((image.getRGB(x, y - 1) & 0xffffff) != 0)) {
					found.add((x << 16) | y);
				}
			}
		}
		return found;
	}

	static void mouse(TestEnvEditor applet, int[]... events) {
		for (int[] event : events) {
			// Each event is a single click count with the first button held, at the given x and y
			// in the editor's own coordinates.
			applet.envEdit.dispatchEvent(new MouseEvent(applet.envEdit, event[0], 0, InputEvent.BUTTON1_DOWN_MASK, event[1],
					event[2], 1, false, MouseEvent.BUTTON1));
		}
	}

	@Test
	public void envelopeEditorShowsThePointsDragsOneUpAndAddsOne() throws Exception {
		TestEnvEditor applet = new TestEnvEditor();
		try {
			open(applet, 440, 400);
			List<Integer> before = markers(applet);
			assertEquals(4, before.size());
			// The press lands four pixels right and down of the second marker's corner.
			int x = (before.get(1) >> 16) + 4;
			int y = (before.get(1) & 0xffff) + 4;
			mouse(applet, new int[] { MouseEvent.MOUSE_PRESSED, x, y }, new int[] { MouseEvent.MOUSE_DRAGGED, x, y - 30 },
					new int[] { MouseEvent.MOUSE_RELEASED, x, y - 30 });
			List<Integer> after = markers(applet);
			assertEquals(4, after.size());
			// Some marker must now sit, within one pixel, where the press point moved to 30 pixels
			// higher.
			assertTrue(after.stream().anyMatch(m -> (Math.abs((m >> 16) + 4 - x) <= 1) && (Math.abs((m & 0xffff) + 4 - (y - 30)) <= 1)));
			// A press between the first two points adds one there; the other points and the sustain loop stay.
			List<Integer> loop = sustain(applet);
			assertFalse(loop.isEmpty());
			// The x between the two leftmost markers: corners at 10 and 110 sum to 120, shifted
			// right once gives 60, plus 4 gives 64.
			int between = (after.stream().mapToInt(m -> m >> 16).sorted().limit(2).sum() >> 1) + 4;
			mouse(applet, new int[] { MouseEvent.MOUSE_PRESSED, between, 200 }, new int[] { MouseEvent.MOUSE_RELEASED, between, 200 });
			List<Integer> added = markers(applet);
			assertEquals(5, added.size());
			assertTrue(added.containsAll(after));
			// Adding a point must not move the shaded sustain columns.
			assertEquals(loop, sustain(applet));
		} finally {
			close(applet);
		}
	}
}
