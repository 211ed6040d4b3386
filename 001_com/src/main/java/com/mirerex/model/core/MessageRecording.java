package com.mirerex.model.core;

import com.mirerex.plugin.PatchMessageDouble;
import com.mirerex.plugin.WireTime;

import java.util.Vector;

/**
 * Stores a list of recorded messages and the time recording started.
 */
public class MessageRecording {
	/**
	 * Vector keeps add and clear synchronized.
	 */
	Vector<PatchMessageDouble> recordedMessages;
	WireTime recordStartTime;
	WireTime playStartTime;
	
	public MessageRecording() {
		recordedMessages = new Vector<PatchMessageDouble>();
	}
	
	/**
	 * Add a message to the recording.
	 * @param message
	 */
	public void add( PatchMessageDouble message ) {
		recordedMessages.add(message);
	}
	
	/**
	 * Starting a new recording discards all previously recorded messages.
	 */
	public void startRecording( WireTime now ) {
		this.recordStartTime = now;
		recordedMessages.clear();
	}

	public WireTime getRecordStartTime() {
		return recordStartTime;
	}

}
