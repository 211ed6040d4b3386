package selvilor;

// A melody as arrays of pitches and durations, to be played by MelodyPlayer.

public class Melody {
	int[] pitches;
	int[] durations;
	int numNotes;

	public Melody() {
	}

	/**
	 * numNotes is stored as given. It must not exceed either array's length, or getPitch and
	 * getDuration index past the end.
	 */
	public Melody(int numNotes, int[] pitches, int[] durations) {
		this.numNotes = numNotes;
		this.setPitches(pitches);
		this.setDurations(durations);
	}

	/**
	 * Arrays are kept by reference, so later changes to them show through.
	 */
	public void setPitches(int[] pitches) {
		this.pitches = pitches;
	}

	public int getPitch(int index) {
		return pitches[index];
	}

	public void setDurations(int[] durations) {
		this.durations = durations;
	}

	public int getDuration(int index) {
		return durations[index];
	}

	public int size() {
		return numNotes;
	}
}
