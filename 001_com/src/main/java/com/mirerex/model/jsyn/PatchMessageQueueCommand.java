package com.mirerex.model.jsyn;

import com.jsyn.data.SequentialData;
import com.mirerex.plugin.PatchMessage;

/**
 * Patch message carrying a data queue command.
 */
public class PatchMessageQueueCommand extends PatchMessage {
	
	private SequentialData queueableData;
	private int command;
	private boolean immediate = true;
	
	public PatchMessageQueueCommand(SequentialData queueableData, int command) {
		this.queueableData = queueableData;
		this.command = command;
	}
	
	/**
	 * @return the queueableData
	 */
	public SequentialData getQueueableData() {
		return queueableData;
	}

	
	/**
	 * @return the command
	 */
	public int getCommand() {
		return command;
	}

	
	/**
	 * Whether the data should be queued immediately.
	 */
	public boolean isImmediate() {
		return immediate;
	}

	
	/**
	 * @param immediate the immediate to set
	 */
	public void setImmediate(boolean immediate) {
		this.immediate = immediate;
	}

	/**
	 * Command codes: queue the attack/sustain portion, the release portion, or the whole envelope.
	 */
	public static final int QUEUE_ON = 0;
	public static final int QUEUE_OFF = 1;
	public static final int QUEUE_ALL = 2;

}
