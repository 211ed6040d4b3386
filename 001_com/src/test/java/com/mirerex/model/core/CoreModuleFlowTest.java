/*
 * Creates core modules through CoreBundle, attaches Probe jacks to their outputs and sends double
 * messages into their inputs. It then compares the values each Probe recorded. The engine is
 * started before each test and stopped after it, since some steps go through it:
 * sendPatchMessageDouble and addModuleNow. Timed modules such as clock, delay and loadKick are
 * checked with sleeps and loose bounds. Separate tests cover BeatClock with a BeatTimer, a nested
 * JSyn voice and a ModuleInfo without a module class.
 */
package com.mirerex.model.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.jsyn.JSynBundle;
import com.mirerex.model.music.BeatClock;
import com.mirerex.model.music.BeatTimer;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.ModuleInfo;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.PatchMessageDouble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Messages through each kind of core module, as the modules are made by the core bundle. */
public class CoreModuleFlowTest {
	/** Records the values of the messages that reach it. */
	static class Probe extends InputJack {
		/**
		 * The list is synchronized because timed modules may add values from another thread while
		 * the test thread reads the list.
		 */
		final List<Double> values = Collections.synchronizedList(new ArrayList<Double>());

		Probe() {
			// The probe belongs to a fresh module that is not part of any patch.
			super(new MirerexModule(), "probe", "");
		}

		@Override
		public void passMessage(PatchMessage message) {
			// Any message that is not a PatchMessageDouble makes this cast throw
			// ClassCastException.
			values.add(((PatchMessageDouble) message).getValue());
		}
	}

	private MirerexEngine engine = MirerexEngine.getInstance();

	@Before
	public void setUp() {
		engine.start();
	}

	@After
	public void tearDown() {
		engine.stop();
	}

	private static MirerexModule make(String type) {
		// Modules are made with a null parent, so they sit in no patch.
		return CoreBundle.getInstance().createModule(type, null).getModule();
	}

	private static Probe probe(MirerexModule module, String output) {
		Probe probe = new Probe();
		module.getJackByName(output).connect(probe);
		return probe;
	}

	private static void send(MirerexModule module, String input, double value) {
		module.getJackByName(input).passMessage(new PatchMessageDouble(value));
	}

	private static List<Double> list(double... values) {
		List<Double> list = new ArrayList<Double>();
		for (double v : values)
			list.add(v);
		return list;
	}

	@Test
	public void clockTicksUntilStopped() throws InterruptedException {
		MirerexModule clock = make("clock");
		Probe out = probe(clock, "out");
		// A period of 0.02 s over 300 ms could give about 15 ticks; only 4 are required, which
		// leaves room for scheduling delays.
		send(clock, "period", 0.02);
		send(clock, "start", 0);
		Thread.sleep(300);
		send(clock, "stop", 0);
		Thread.sleep(60);
		// The count is taken after stop plus a 60 ms grace for a tick already under way.
		int count = out.values.size();
		assertTrue("ticks " + out.values, count >= 4);
		for (int i = 0; i < count; i++)
			assertEquals(i, out.values.get(i), 0.0);
		Thread.sleep(100);
		// Another 100 ms later the count must not have grown, proving stop took effect.
		assertEquals(count, out.values.size());
	}

	@Test
	public void beatClockRestartsAndRewindsInStep() throws InterruptedException {
		BeatClock clock = BeatClock.getInstance();
		BeatTimer timer = new BeatTimer();
		List<Double> phases = Collections.synchronizedList(new ArrayList<Double>());
		clock.setTempo(300); // a beat every 0.2 s
		// Phases are stored as doubles so the list compares equal to those built by list.
		timer.scheduleTask(phase -> phases.add((double) phase), 1);
		clock.start();
		// Start, pause and start again before the first tick is due.
		clock.pause();
		clock.start();
		Thread.sleep(300);
		List<Double> first = new ArrayList<Double>(phases);
		Thread.sleep(1000);
		int count = phases.size();
		clock.rewind();
		Thread.sleep(500);
		clock.pause();
		// BeatClock is a singleton, so the timer is removed and the tempo set back to 120 for
		// later tests.
		clock.removeTimer(timer);
		clock.setTempo(120);
		// A restart before the first tick leaves one chain of ticks.
		assertEquals(list(0), first);
		// Rewinding goes back to phase 0 from now, with no burst of ticks already due.
		List<Double> after = phases.subList(count, phases.size());
		// after.get(0) throws if no tick arrived after the rewind.
		assertTrue("rewound " + after, after.size() <= 3 && after.get(0) == 0);
	}

	@Test
	public void routingModules() {
		MirerexModule toggle = make("toggle");
		Probe t0 = probe(toggle, "out0"), t1 = probe(toggle, "out1");
		// The messages alternate: 1 goes to out0, 2 to out1 and 3 to out0 again.
		for (int i = 1; i <= 3; i++)
			send(toggle, "in", i);
		assertEquals(list(1, 3), t0.values);
		assertEquals(list(2), t1.values);

		MirerexModule order = make("order4");
		Probe o0 = probe(order, "out0"), o3 = probe(order, "out3");
		// One message 7 must come out of both out0 and out3.
		send(order, "in", 7);
		assertEquals(list(7), o0.values);
		assertEquals(list(7), o3.values);

		MirerexModule mod = make("mod4");
		Probe m1 = probe(mod, "out1"), m2 = probe(mod, "out2"), m3 = probe(mod, "out3");
		// 5.2 must come out of out1, -2 of out2 and -1 of out3, so negative values land on a
		// non-negative output.
		send(mod, "in", 5.2);
		send(mod, "in", -2);
		send(mod, "in", -1);
		assertEquals(list(5.2), m1.values);
		assertEquals(list(-2), m2.values);
		assertEquals(list(-1), m3.values);

		MirerexModule cascade = make("cascade8");
		Probe c7 = probe(cascade, "out7"), over = probe(cascade, "over");
		// Messages 0 to 9 step through the outputs in order: the eighth, valued 7, reaches out7,
		// and 8 and 9 spill to over.
		for (int i = 0; i < 10; i++)
			send(cascade, "in", i);
		assertEquals(list(7), c7.values);
		assertEquals(list(8, 9), over.values);
		send(cascade, "reset", 0);
		// The probe on out0 is attached after reset, so only 11, the first message after reset, is
		// recorded there.
		Probe c0 = probe(cascade, "out0");
		send(cascade, "in", 11);
		assertEquals(list(11), c0.values);
	}

	@Test
	public void sequenceOfKnobs() {
		MirerexModule seq = make("seqknob8");
		Probe output = probe(seq, "output"), out1 = probe(seq, "out1");
		for (int i = 0; i < 8; i++)
			send(seq, "in" + i, 10 + i);
		send(seq, "clock", 0);
		send(seq, "clock", 0);
		send(seq, "reset", 0);
		send(seq, "clock", 0);
		// The first clock gives 10 and the second gives 11, which out1 also reports; reset then
		// makes the third clock give 10 again.
		assertEquals(list(10, 11, 10), output.values);
		assertEquals(list(11), out1.values);
	}

	@Test
	public void arithmeticAndCompare() {
		String[] ops = { "+", "-", "*", "/" };
		// With A=6 and B=2, the results are 6+2, 6-2, 6*2 and 6/2.
		double[] results = { 8, 4, 12, 3 };
		for (int i = 0; i < ops.length; i++) {
			MirerexModule op = make(ops[i]);
			Probe out = probe(op, "out");
			send(op, "B", 2);
			// B is only stored; a message on A triggers the output.
			assertTrue("B alone sends nothing", out.values.isEmpty());
			send(op, "A", 6);
			assertEquals(ops[i], list(results[i]), out.values);
		}

		MirerexModule compare = make("compare");
		Probe lt = probe(compare, "outLT"), eq = probe(compare, "outEQ"), gt = probe(compare, "outGT");
		// B is set to 5 first, then A values of 4, 5 and 6 each go to exactly one of LT, EQ and
		// GT.
		send(compare, "inB", 5);
		send(compare, "inA", 4);
		send(compare, "inA", 5);
		send(compare, "inA", 6);
		assertEquals(Arrays.asList(list(4), list(5), list(6)), Arrays.asList(lt.values, eq.values, gt.values));
		// A forwarded message is recorded by the output too.
		assertEquals(6, ((OutputDoubleJack) compare.getJackByName("outGT")).getValue(), 0.0);

		MirerexModule rand = make("rand");
		Probe r = probe(rand, "out");
		// An input of 3 asks for values in the range from 0 up to but not including 3, one per
		// message.
		for (int i = 0; i < 20; i++)
			send(rand, "in", 3);
		for (double v : r.values)
			assertTrue("random " + v, v >= 0 && v < 3);
		assertEquals(20, r.values.size());
	}

	@Test
	public void gatePassesInputOnlyWhileOpen() {
		MirerexModule gate = make("gate");
		Probe out = probe(gate, "output");
		// The 1 sent before open and the 4 sent after close are both dropped.
		send(gate, "input", 1);
		send(gate, "open", 0);
		send(gate, "input", 2);
		send(gate, "input", 3);
		send(gate, "close", 0);
		send(gate, "input", 4);
		assertEquals(list(2, 3), out.values);
	}

	@Test
	public void voiceWithoutAmplitudeJackPlaysAtFullScale() {
		Bundle jsyn = JSynBundle.getInstance();
		ModulePresenter voice = engine.addModuleNow(jsyn, null, "voice", 0, 0);
		PatchModulePresenter inner = (PatchModulePresenter) engine.addModuleNow(jsyn, (PatchModulePresenter) voice, "voice", 0, 0);
		// The inner voice gets an amplitude jack from the renamed aInput, while the outer voice
		// has none.
		engine.addModuleNow(jsyn, inner, "aInput", 0, 0).getModule().setName("amplitude");
		send(voice.getModule(), "on", 440);
		// With no amplitude coming from outside, the inner voice's amplitude is set to 1.0.
		assertEquals(1.0, ((InputDoubleJack) inner.getModule().getJackByName("amplitude")).getValue(), 0.0);
	}

	@Test
	public void typeWithoutModuleClassMakesAPlainModule() throws Exception {
		// Every argument but the type is null, yet a module and a view are still built.
		ModulePresenter presenter = new ModuleInfo(null, "blank", null, null, "blank").makeModulePresenter();
		assertEquals("blank", presenter.getModule().getType());
		assertTrue(presenter.getView() != null);
	}

	@Test
	public void delayRelaysLater() throws InterruptedException {
		MirerexModule delay = make("delay");
		Probe out = probe(delay, "out");
		send(delay, "delay", 0.1);
		// The message goes through the engine rather than straight into the jack.
		engine.sendPatchMessageDouble(delay.getJackByName("in"), 9);
		// At 50 ms the 0.1 s delay has not elapsed, so nothing may have arrived; at 250 ms the
		// value 9 must have arrived.
		Thread.sleep(50);
		assertTrue(out.values.isEmpty());
		Thread.sleep(200);
		assertEquals(list(9), out.values);
	}

	@Test
	public void inputModules() throws InterruptedException {
		MirerexModule value = make("double");
		Probe v = probe(value, "out");
		send(value, "in", 5);
		// kick resends the stored 5 without a new value.
		send(value, "kick", 0);
		assertEquals(list(5, 5), v.values);

		MirerexModule kick = make("kick");
		Probe k = probe(kick, "out");
		kick.kick();
		assertEquals(list(0), k.values);

		MirerexModule loadKick = make("loadKick");
		Probe lk = probe(loadKick, "out");
		loadKick.onLoad();
		// The test waits 100 ms before checking, so a delivery after onLoad returns still counts.
		Thread.sleep(100);
		assertEquals(list(0), lk.values);

		KeyMatchModulePresenter match = (KeyMatchModulePresenter) CoreBundle.getInstance().createModule("keyMatch", null);
		Probe on = probe(match.getModule(), "on"), off = probe(match.getModule(), "off");
		// 'J' produces nothing on either output, while 'K' is sent on both, as its char code
		// widened to double.
		match.keyOn('J');
		match.keyOn('K');
		match.keyOff('K');
		assertEquals(list('K'), on.values);
		assertEquals(list('K'), off.values);

		PlayKeyModulePresenter key = (PlayKeyModulePresenter) CoreBundle.getInstance().createModule("key", null);
		Probe keyOn = probe(key.getModule(), "on");
		key.keyOn('A');
		key.keyOn('B');
		// Every key pressed goes to on, in the order pressed.
		assertEquals(list('A', 'B'), keyOn.values);

		MirerexModule show = make("show");
		value.getJackByName("out").connect(show.getJackByName("set"));
		send(value, "in", 42);
		// show displays the last value that reached set.
		assertEquals("42.0", show.getJackByName("set").getValueText());
	}
}
