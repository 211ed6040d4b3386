package com.softsynth.score;

/**
 * A "composite ScoreElement" that contains one or more ScoreElements or Sequences.
 * They are played one after the other.
 */
public class Sequence extends ScoreList
{
	// done = true when there are no more elements.
	private static class SequencePlayer extends ScoreElementPlayer	{
		Sequence sequence;
		private int cursor;
		private double nextTime;
		private boolean done;
		private ScoreElementPlayer currentPlayer;

		private SequencePlayer(Sequence sequence, ScoreElementPlayer parent) {
			super(sequence, parent );
			this.sequence = sequence;
			this.done = false;
		}
		
		private void startNext(double scoreTime)
		{
			// nextTime is set even when the sequence is finished, so advance() returns the end
			// time of the last element.
			nextTime = scoreTime;
			if( cursor < sequence.size() )
			{
				ScoreElement element = sequence.getElements().get(cursor);
				currentPlayer = element.start(this, scoreTime);
				// An element that is done as soon as it starts, such as a rest of no length, is
				// passed by the next advance; the elements after it still play.
				this.done = false;
			} else {
				this.done = true;
			}
		}

		/* (non-Javadoc)
		 * @see com.softsynth.score.ScoreElementPlayer#advance(double)
		 */
		@Override
		public double advance(double scoreTime) {
			// Calls before nextTime leave the sequence where it is and return the same pending
			// time.
			if( (scoreTime >= nextTime) && (currentPlayer != null) )
			{
				nextTime = currentPlayer.advance( nextTime );
				if( currentPlayer.isDone() ) 
				{
					// The cursor moves before startNext so the next element is taken from the
					// list; past the end the player becomes done.
					cursor++;
					startNext( nextTime );
				}
			}
			return nextTime;
		}

		/* (non-Javadoc)
		 * @see com.softsynth.score.ScoreElementPlayer#isDone()
		 */
		@Override
		public boolean isDone() {
			return done;
		}
		
	}
	
	@Override
	public ScoreElementPlayer start( ScoreElementPlayer parent, double scoreTime )
	{
		SequencePlayer player = new SequencePlayer( this, parent );
		player.startNext( scoreTime );
		return player;
	}
	
	@Override
	public String toString()
	{
		String text =  "{ ";
		for( ScoreElement element : this.getElements() )
		{
			// Builds a string such as "{ a, b, }" with a trailing separator.
			text += element + ", ";
		}
		text += "}";
		return text;
	}
}
