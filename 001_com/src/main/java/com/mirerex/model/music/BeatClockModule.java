/*
 * Sends a counting number on each subdivision of a beat, driven by the shared BeatClock. The
 * constructor gives a BeatTimer a task that forwards each tick's phase to the "out" jack, and
 * registering that timer starts the ticks. The divisor lives only in the timer, and it is saved as
 * a "match" element.
 */
package com.mirerex.model.music;

import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Generate a message depending on a division of a beat.
 */
public class BeatClockModule extends MirerexModule {
	private static final String ATTRIBUTE_VALUE = "value";
	private static final String TAG_DIV = "match";
	private OutputDoubleJack output = new OutputDoubleJack(this,"out");
	private BeatTimer beatTimer;
	
	public BeatClockModule() {
		super("Send message on divisions of a beat.");
		
		beatTimer = new BeatTimer();
		
		BeatTimerTask task = new BeatTimerTask() {
			@Override
			public void execute(int phase) {
				// The phase is the timer's counter at that tick, sent on as a double.
				passDoubleMessage(phase, output);
			}
		};
		// getDivisor still returns the timer's default of 1 here, so a new module ticks once per
		// beat until setDivisor changes it; scheduleTask also registers the timer with BeatClock.
		beatTimer.scheduleTask(task, getDivisor());

	}

	@Override
	public void removedFromPatch() {
		// Without this the clock keeps rescheduling the timer; once it is removed, its pending
		// commands are dropped.
		BeatClock.getInstance().removeTimer(beatTimer);
		super.removedFromPatch();
	}

	public void setDivisor(int divisor) {
		// BeatTimer recomputes its counter so the next tick stays on the beat: a divisor of 3
		// gives 1680 / 3 = 560 ticks per step.
		beatTimer.setDivisor(divisor);
	}

	public int getDivisor() {
		return beatTimer.getDivisor();
	}

	@Override
	public void saveContents(MirerexSaver saver, boolean subModules) throws ParserConfigurationException {

		saver.beginElement(TAG_DIV);
		saver.addAttribute(ATTRIBUTE_VALUE, getDivisor());
		saver.endElement();
		
	}

	@Override
	public void loadContents(MirerexLoader loader, Element moduleElement) throws ParserConfigurationException {
		Element divisorElement = XMLDOMLoader.getChildByTagName(moduleElement, TAG_DIV);
		if (divisorElement != null){
			
			// A missing attribute keeps the current divisor, and a missing element leaves it
			// untouched.
			int div = XMLDOMLoader.parseIntegerAttribute(divisorElement, ATTRIBUTE_VALUE, getDivisor());
			setDivisor(div);
		}

	}	
	
}
