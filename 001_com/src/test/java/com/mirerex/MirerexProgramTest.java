/*
 * Exercises the main window under a display. One engine and one frame serve the whole class; the
 * GUI service is replaced so every file dialog returns the static answer, and the top patch is
 * cleared after each test. Tests click menus, call the patch box's mouse handlers with built
 * events, and feed its transfer handler. Many changes are sent to the engine as commands, so tests
 * call settle, which drains the queue and flushes the Swing thread, before reading the model or
 * the views.
 */
package com.mirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mirerex.gui.LogWindow;
import com.mirerex.gui.MirerexFrame;
import com.mirerex.gui.patch.ComponentPartner;
import com.mirerex.gui.patch.JackPartner;
import com.mirerex.gui.patch.ModulePartner;
import com.mirerex.gui.patch.PatchBox;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.model.jsyn.JSynBundle;
import com.mirerex.model.music.BeatClock;
import com.mirerex.model.music.MusicBundle;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.ModuleInfo;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessageDouble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window under a display: menus, the patch canvas's mouse handlers, files, export. */
public class MirerexProgramTest {
	/**
	 * Shared by every test and by the class setup and teardown; the top patch is fetched once and
	 * reused after each clear.
	 */
	private static MirerexEngine engine = MirerexEngine.getInstance();
	private static PatchModulePresenter top = engine.getTopPatch();
	private static MirerexFrame frame;
	/** Answers the file dialogs with the file the test names. */
	private static File answer;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void open() throws Exception {
		// The frame is built and shown on the Swing thread, and invokeAndWait makes sure it exists
		// before the GUI service below is given it.
		SwingUtilities.invokeAndWait(() -> {
			frame = new MirerexFrame(engine);
			frame.setSize(1200, 900);
			frame.setVisible(true);
		});
		// Each overridden dialog ignores the last file and returns whatever answer holds when it
		// is called.
		engine.setGUIService(new MirerexGUIService(frame) {
			public File askSaveFile(File lastFile) {
				return answer;
			}

			public File askSaveFile(File lastFile, String suffix) {
				return answer;
			}

			public File askOpenFile(File lastFile) {
				return answer;
			}
		});
		// The engine starts only after the frame and the replacement dialogs are in place.
		engine.start();
	}

	@AfterClass
	public static void close() throws Exception {
		// The engine and top patch are shared objects from MirerexEngine.getInstance, so the
		// service and top's patch frame are cleared before the frame is disposed to leave nothing
		// pointing at it.
		engine.stop();
		engine.setGUIService(null);
		top.setPatchFrame(null);
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@After
	public void clear() throws Exception {
		// Settle first so commands still queued by the test run before the clear, then again so
		// the views show the empty patch before the next test.
		settle();
		top.clear();
		top.setFile(null);
		settle();
	}

	/** Lets the engine run what was sent, then the Swing thread rebuild the views. */
	private static void settle() throws Exception {
		// After the queue drains and a short pause, the frame is validated on the Swing thread;
		// the empty task then waits until events queued before it, including those validate
		// posted, have run.
		engine.drainCommandQueue(2000);
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> frame.validate());
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * Each name is matched by text among the current level's items; when the match is a menu, its
	 * items become the next level, and the last match is clicked on the Swing thread.
	 */
	private static void click(String... path) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Component[] items = frame.getJMenuBar().getComponents();
			JMenuItem item = null;
			for (String name : path) {
				for (Component c : items)
					if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText()))
						item = (JMenuItem) c;
				if (item instanceof JMenu)
					items = ((JMenu) item).getMenuComponents();
			}
			item.doClick();
		});
		settle();
	}

	/**
	 * Depth first search by text; the first button found in component order wins.
	 */
	private static AbstractButton button(Container parent, String text) {
		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	/**
	 * Depth first; returns the first component of the type, or null if there is none.
	 */
	private static <T extends Component> T first(Container in, Class<T> type) {
		for (Component c : in.getComponents()) {
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? first((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Matches by module name, returns the first match in presenter order, or null.
	 */
	private static MirerexModule find(PatchModulePresenter patch, String name) {
		for (ModulePresenter presenter : patch.getPresenters())
			if (presenter.getModule().getName().equals(name))
				return presenter.getModule();
		return null;
	}

	/**
	 * The first component, depth first, whose partner is a module partner but not a jack partner,
	 * which is taken as the module's header.
	 */
	private static JComponent header(ModulePresenter presenter, Container in) {
		for (Component c : in.getComponents()) {
			ComponentPartner partner = c instanceof JComponent ? ComponentPartner.getComponentPartner((JComponent) c) : null;
			if (partner instanceof ModulePartner && !(partner instanceof JackPartner))
				return (JComponent) c;
			if (c instanceof Container && header(presenter, (Container) c) != null)
				return header(presenter, (Container) c);
		}
		return null;
	}

	private static PatchBox box(PatchModulePresenter patch) {
		return patch.getPatchFrame().getPatchEditor().getPatchBox();
	}

	/**
	 * The point is given in patch box coordinates and converted to the source's, because a mouse
	 * event's position is relative to its source.
	 */
	private static MouseEvent mouse(Component source, int id, Point inBox, PatchBox box, int clicks) {
		Point p = SwingUtilities.convertPoint(box, inBox, source);
		return new MouseEvent(source, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1);
	}

	/** Presses on a component, drags and releases at a point of the patch box, as the mouse does. */
	private static void drag(PatchBox box, Component from, Point to) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Press two pixels inside the component, drag through the midpoint to the target, then
			// release there, calling the box's handlers directly.
			Point start = SwingUtilities.convertPoint(from, 2, 2, box);
			box.mousePressed(mouse(from, MouseEvent.MOUSE_PRESSED, start, box, 1));
			box.mouseDragged(mouse(from, MouseEvent.MOUSE_DRAGGED, new Point((start.x + to.x) / 2, (start.y + to.y) / 2), box, 0));
			box.mouseDragged(mouse(from, MouseEvent.MOUSE_DRAGGED, to, box, 0));
			box.mouseReleased(mouse(from, MouseEvent.MOUSE_RELEASED, to, box, 1));
		});
		settle();
	}

	private static void connect(PatchBox box, Jack from, Jack to) throws Exception {
		// The drop point is three pixels inside the target jack's component, converted to box
		// coordinates.
		drag(box, from.getPartner().getComponent(), SwingUtilities.convertPoint(to.getPartner().getComponent(), 3, 3, box));
	}

	@Test
	public void addMoveConnectSelectAndOpenWithTheMouse() throws Exception {
		// Added through the menus; presenters 0 and 1 follow the order of adding.
		click("Modules", "core", "input", "fader");
		click("Modules", "core", "view", "show");
		PatchBox box = box(top);
		ModulePresenter fader = top.getPresenters()[0];
		ModulePresenter show = top.getPresenters()[1];
		// Marked clean so the dirty flag checked after the drag can only come from the move.
		top.markClean();

		JComponent header = header(show, show.getView());
		Point start = SwingUtilities.convertPoint(header, 2, 2, box);
		drag(box, header, new Point(302, 152));
		// The view is expected at 20 plus the drag distance on each axis: a start of 25, 25
		// expects 297, 147.
		assertEquals(new Point(20 + 302 - start.x, 20 + 152 - start.y), show.getView().getLocation());
		assertTrue(top.isDirty());

		connect(box, fader.getModule().getJackByName("out"), show.getModule().getJackByName("set"));
		Jack set = show.getModule().getJackByName("set");
		assertSame(set, fader.getModule().getJackByName("out").getConnected(0));
		// Dragging from one input to another input must add no connection, so the count stays at
		// 1.
		connect(box, set, fader.getModule().getJackByName("in"));
		assertEquals("an input does not take an input", 1, set.getConnectedCount());

		SwingUtilities.invokeAndWait(() -> {
			// A rubber band from 5, 5 to 400, 200 on empty canvas must select both modules.
			box.mousePressed(mouse(box, MouseEvent.MOUSE_PRESSED, new Point(5, 5), box, 1));
			box.mouseDragged(mouse(box, MouseEvent.MOUSE_DRAGGED, new Point(400, 200), box, 0));
			box.mouseReleased(mouse(box, MouseEvent.MOUSE_RELEASED, new Point(400, 200), box, 1));
		});
		assertEquals(2, box.getSelectedModulePresenters().length);

		// Add Patch adds a subpatch as the third presenter in top.
		SwingUtilities.invokeAndWait(() -> button(top.getPatchFrame(), "Add Patch").doClick());
		settle();
		PatchModulePresenter sub = (PatchModulePresenter) top.getPresenters()[2];
		SwingUtilities.invokeAndWait(() -> {
			JComponent subHeader = header(sub, sub.getView());
			Point p = SwingUtilities.convertPoint(subHeader, 2, 2, box);
			// A click count of 2 on the subpatch header opens its own patch frame.
			box.mouseClicked(mouse(subHeader, MouseEvent.MOUSE_CLICKED, p, box, 2));
		});
		assertNotNull(sub.getPatchFrame());
		assertTrue(sub.getPatchFrame().isVisible());
	}

	@Test
	public void moduleTreeDropsModules() throws Exception {
		PatchBox box = box(top);
		// The dropped text names a source, bundle and module type; the second drop is refused, so
		// one module is added.
		assertTrue(box.getTransferHandler().importData(new TransferSupport(box, new StringSelection("mirerex,music,keyboard"))));
		assertFalse(box.getTransferHandler().importData(new TransferSupport(box, new StringSelection("other,core,kick"))));
		settle();
		assertEquals(1, top.getPatchModule().size());
		assertEquals("keyboard", top.getPresenters()[0].getModule().getType());
	}

	@Test
	public void everyModuleKindIsAddedAndShown() throws Exception {
		int count = 0;
		// count grows once per module info in the loop's update part; all add commands are sent,
		// then settled once.
		for (Bundle bundle : engine.getBundles())
			for (Iterator<ModuleInfo> infos = bundle.getModuleInfos(); infos.hasNext(); count++)
				engine.sendAddModule(bundle, top, infos.next().getType());
		settle();
		assertEquals(count, top.getPatchModule().size());
		// The Swing thread rebuilds the box (remove all, add again); read it there.
		List<String> unshown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// A module counts as unshown when its view is not a child of the box or has no width.
			for (ModulePresenter presenter : top.getPresenters())
				if (presenter.getView().getParent() != box(top) || presenter.getView().getWidth() <= 0)
					unshown.add(presenter.getModule().getType());
		});
		assertEquals(new ArrayList<String>(), unshown);
	}

	@Test
	public void saveOpenAndLoadSubpatchWithALinkedFile() throws Exception {
		MirerexModule value = engine.addModuleNow(engine.getBundle("core"), top, "double", 20, 20).getModule();
		PatchModulePresenter sub = (PatchModulePresenter) engine.addModuleNow(engine.getBundle("core"), top, "patch", 200, 20);
		Bundle core = engine.getBundle("core");
		MirerexModule in = engine.addModuleNow(core, sub, "input", 20, 20).getModule();
		MirerexModule loadKick = engine.addModuleNow(core, sub, "loadKick", 20, 100).getModule();
		MirerexModule plus = engine.addModuleNow(core, sub, "+", 150, 20).getModule();
		MirerexModule show = engine.addModuleNow(core, sub, "show", 250, 20).getModule();
		((InputDoubleJack) plus.getJackByName("B")).setValue(2);
		engine.sendConnectJacks(in.getId(), "output", plus.getId(), "A");
		engine.sendConnectJacks(loadKick.getId(), "out", plus.getId(), "A");
		engine.sendConnectJacks(plus.getId(), "out", show.getId(), "set");
		// The double feeds the subpatch's input jack, which the input module inside forwards to A
		// of the plus.
		engine.sendConnectJacks(value.getId(), "out", sub.getModule().getId(), "input");
		settle();

		// With the subpatch's editor in front, Save As writes the subpatch to sub.xml; with top in
		// front, it writes top.xml, which must refer to sub.xml by href.
		sub.showMainEditor();
		answer = new File(folder.getRoot(), "sub.xml");
		click("File", "Save As...");
		top.showMainEditor();
		answer = new File(folder.getRoot(), "top.xml");
		click("File", "Save As...");
		assertTrue(new String(Files.readAllBytes(answer.toPath()), "UTF-8").contains("href=\"sub.xml\""));

		// answer still names top.xml, so Open reads the whole patch back: the double and the
		// subpatch, at index 1.
		engine.sendClearTopPatch();
		settle();
		assertEquals(0, top.getPatchModule().size());
		click("File", "Open...");
		assertEquals(2, top.getPatchModule().size());
		PatchModulePresenter loaded = (PatchModulePresenter) top.getPresenters()[1];
		assertEquals(new File(folder.getRoot(), "sub.xml"), loaded.getFile());
		assertEquals("the load kick has run", "2.0", find(loaded, "show").getJackByName("set").getValueText());
		// Sending 5 into the double must reach the loaded subpatch and show 7.0.
		find(top, "double").getJackByName("in").passMessage(new PatchMessageDouble(5));
		assertEquals("7.0", find(loaded, "show").getJackByName("set").getValueText());
		// A patch just opened from a file is not dirty.
		assertFalse(top.isDirty());

		answer = new File(folder.getRoot(), "sub.xml");
		// Load Subpatch adds a third module read from sub.xml, whose load kick runs again.
		click("File", "Load Subpatch...");
		assertEquals(3, top.getPatchModule().size());
		PatchModulePresenter again = (PatchModulePresenter) top.getPresenters()[2];
		assertEquals(answer, again.getFile());
		assertEquals("the load kick has run", "2.0", find(again, "show").getJackByName("set").getValueText());
	}

	@Test
	public void copyPasteAndDeleteASelection() throws Exception {
		Bundle core = engine.getBundle("core");
		ModulePresenter a = engine.addModuleNow(core, top, "double", 20, 20);
		ModulePresenter b = engine.addModuleNow(core, top, "+", 150, 20);
		ModulePresenter c = engine.addModuleNow(core, top, "double", 300, 20);
		engine.sendConnectJacks(a.getModule().getId(), "out", b.getModule().getId(), "A");
		engine.sendConnectJacks(c.getModule().getId(), "out", b.getModule().getId(), "B");
		settle();
		top.showMainEditor();
		// Selecting a and b and copying leaves c out, so the copy of b keeps only the connection
		// inside the selection.
		a.getView().setSelected(true);
		b.getView().setSelected(true);
		click("Edit", "Copy");
		assertTrue("copying keeps the patch unsaved", top.isDirty());
		top.markClean();
		// Paste adds two modules at indexes 3 and 4 and leaves them selected, which Delete then
		// removes, bringing the count back to 3.
		click("Edit", "Paste");
		assertTrue(top.isDirty());
		assertEquals(5, top.getPatchModule().size());
		MirerexModule b2 = top.getPresenters()[4].getModule();
		assertEquals("only connections inside the selection", 0, b2.getJackByName("B").getConnectedCount());
		assertSame(b2.getJackByName("A"), top.getPresenters()[3].getModule().getJackByName("out").getConnected(0));
		assertEquals(2, box(top).getSelectedModulePresenters().length);
		click("Edit", "Delete");
		assertEquals(3, top.getPatchModule().size());
	}

	@Test
	public void exportedNestedVoiceCompiles() throws Exception {
		// Builds a voice holding an inner voice with stock ports and a saw oscillator wired
		// frequency to output, exports the outer voice as Java source, and compiles it with the
		// system compiler on the test classpath.
		Bundle jsyn = JSynBundle.getInstance();
		PatchModulePresenter voice = (PatchModulePresenter) engine.addModuleNow(jsyn, top, "voice", 20, 20);
		voice.showMainEditor();
		SwingUtilities.invokeAndWait(() -> button(voice.getPatchFrame(), "Add Stock Ports").doClick());
		PatchModulePresenter inner = (PatchModulePresenter) engine.addModuleNow(jsyn, voice, "voice", 200, 200);
		inner.showMainEditor();
		SwingUtilities.invokeAndWait(() -> button(inner.getPatchFrame(), "Add Stock Ports").doClick());
		settle();
		MirerexModule saw = engine.addModuleNow(jsyn, inner, "sawOsc", 100, 100).getModule();
		engine.sendConnectJacks(find(inner, "frequency").getId(), "output", saw.getId(), "frequency");
		engine.sendConnectJacks(saw.getId(), "output", find(inner, "output").getId(), "input");
		engine.sendConnectJacks(inner.getModule().getId(), "output", find(voice, "output").getId(), "input");
		settle();

		File source = new File(folder.newFolder("src", "com", "demo"), "TestVoice.java");
		assertTrue(new MirerexExporter().export(voice, source));
		int result = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.newFolder("out").getPath(),
				"-cp", System.getProperty("java.class.path"), source.getPath());
		// The compiler returns 0 only when the exported source compiled without errors.
		assertEquals(0, result);
	}

	@Test
	public void clocksRestartAtTheirRateAndStopWhenDeleted() throws Exception {
		MirerexModule clock = engine.addModuleNow(engine.getBundle("core"), top, "clock", 20, 20).getModule();
		((InputDoubleJack) clock.getJackByName("period")).setValue(0.05);
		((InputActionJack) clock.getJackByName("start")).execute();
		((InputActionJack) clock.getJackByName("stop")).execute();
		((InputActionJack) clock.getJackByName("start")).execute();
		// Start, stop and start again must leave one chain of ticks; the upper bound of 14 is
		// below what two chains running together would reach in this sleep.
		Thread.sleep(500);
		double ticks = ((OutputDoubleJack) clock.getJackByName("out")).getValue();
		assertTrue("one chain of ticks, not two: " + ticks, ticks > 3 && ticks < 14);
		((InputActionJack) clock.getJackByName("stop")).execute();

		// BeatClock is a shared instance; it runs at tempo 600, then the beat module is deleted
		// and its output must stop changing.
		BeatClock beatClock = BeatClock.getInstance();
		ModulePresenter beat = engine.addModuleNow(MusicBundle.getInstance(), top, "beatClock", 20, 20);
		beatClock.setTempo(600);
		beatClock.start();
		Thread.sleep(300);
		engine.sendDeleteModule(beat);
		settle();
		OutputDoubleJack out = (OutputDoubleJack) beat.getModule().getJackByName("out");
		double before = out.getValue();
		Thread.sleep(200);
		// The shared clock is paused and set back to 120 before the asserts, so a failing check
		// does not leave it running fast.
		beatClock.pause();
		beatClock.setTempo(120);
		assertTrue(before > 0);
		assertEquals(before, out.getValue(), 0);
	}

	@Test
	public void logWindowTakesRecordsOnTheSwingThread() throws Exception {
		// The log window's text area, found depth first inside the frame's content pane.
		JTextArea text = first(first(frame.getContentPane(), LogWindow.class), JTextArea.class);
		CountDownLatch hold = new CountDownLatch(1);
		// The latch holds the Swing thread so a record handed to it cannot be shown yet; the text
		// read right after logging must not contain the record, and after the latch is released
		// and the queue flushed it must.
		SwingUtilities.invokeLater(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		Logger.getLogger("com.mirerex").info("logged off the Swing thread");
		boolean changedHere = text.getText().contains("logged off the Swing thread");
		hold.countDown();
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(changedHere);
		assertTrue(text.getText().contains("logged off the Swing thread"));
	}
}
