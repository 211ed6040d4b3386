package com.softsynth.score;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * ScoreQueue is a list of scores or score segments that can be changed
 * dynamically. Elements are removed from the queue as they are played,
 * one after the other. Add() operations may change the 
 * time of the next element in a Queue.
 * 
 * Note that an observer is not provided to notify users when the
 * queue becomes empty.
 */
public class ScoreQueue extends ScoreElement
{
	private ConcurrentLinkedQueue<ScoreElement> queue = new ConcurrentLinkedQueue<ScoreElement>();
	
	/** This player takes the first ScoreElement and advances one
	 * step at time. After the segment is done, the player
	 * starts the next one until there are no more.
	 */
	private class QueuePlayer extends ScoreElementPlayer
	{
		private double nextTime;
		private boolean done = false;
		private ScoreElementPlayer currentPlayer;

		/**
		 * The element passed in is the queue itself.
		 */
		private QueuePlayer(ScoreQueue scoreQueue,
				ScoreElementPlayer parent) {
			super(scoreQueue, parent);
		}
		
		// Start the next member of the queue. If it is empty then we are done.
		private void startNext(double scoreTime)
		{
			// poll() removes the head, so each element is played once and then gone from the
			// queue.
			ScoreElement element = queue.poll();
			nextTime = scoreTime;
			if( element == null )
			{
				this.done = true;
				currentPlayer = null;
			} 
			else
			{
				currentPlayer = element.start( this, scoreTime );
			}
		}

		/* (non-Javadoc)
		 * @see com.softsynth.score.ScoreElementPlayer#advance(double)
		 */
		@Override
		public double advance(double scoreTime) {
			// Only steps the current element once the caller has reached the pending time; earlier
			// calls just repeat nextTime.
			if( (scoreTime >= nextTime) && (currentPlayer != null) )
			{
				// The child is advanced from its own pending time, not the caller's, so no score
				// time is skipped.
				nextTime = currentPlayer.advance( nextTime );
				if( currentPlayer.isDone() ) 
				{
					// The next element starts exactly where the previous one ended, keeping the
					// elements back to back.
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

	public ScoreElementPlayer start( ScoreElementPlayer parent, double scoreTime)
	{
		QueuePlayer player = new QueuePlayer( this, parent );
		// With an empty queue the player is done at once and play() returns the start time
		// unchanged.
		player.startNext( scoreTime );
		return player;
	}
	
	/** Clear all items from the queue. */
	public void clear()
	{
		queue.clear();
	}
	
	/** Add an item to the end of the queue.*/
	public void add( ScoreElement element )
	{
		queue.add( element );
	}
	
	/** Return the number of items in the queue.*/
	public int size()
	{
		return queue.size();
	}
}
