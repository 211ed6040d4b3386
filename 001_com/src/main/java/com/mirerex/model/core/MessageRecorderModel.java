/*
 * Module with a kickable input named in, an output named out and a MessageRecording; messages that
 * reach the input are handled by InputRecordingJack.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.OutputJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;

/**
 * Module meant to record incoming messages and play them back.
 * Incoming messages are currently only printed.
 */
public class MessageRecorderModel extends MirerexModule {
	private InputJack input;
	private OutputJack output;
	private MessageRecording messageRecording;
	
	public MessageRecorderModel() {
		super("Record incoming messages and play them back later.");
		this.input = new InputRecordingJack(this, "in");
		input.setKickable(true);
		this.output = new OutputJack(this, "out", "output");
		messageRecording = new MessageRecording();
	}

	class InputRecordingJack extends InputJack {

		public InputRecordingJack(MirerexModule module, String name) {
			super(module, name, "Messages arriving here will get recorded.");
		}

		/**
		 * Replaces InputJack's handling without calling super, so arriving messages are printed to
		 * standard output and go no further.
		 */
		@Override
		public void passMessage(PatchMessage message) {
			System.out.println("MessageRecorderModel: received " + message);
		}

	}

	/**
	 * Empty, so kicking this module sends nothing.
	 */
	@Override
	public void kick() {
	}
}
