package com.softsynth.score;

/**
 * A "composite ScoreElement" whose elements all start together, like the notes of a chord.
 * It ends when its longest element ends.
 */
public class Column extends ScoreList
{
	private static class ColumnPlayer extends ScoreElementPlayer
	{
		private ScoreElementPlayer[] players;
		// The score time at which each child next needs a call.
		private double[] times;
		private boolean done;

		private ColumnPlayer( Column column, ScoreElementPlayer parent )
		{
			super( column, parent );
		}

		@Override
		public void start( double scoreTime )
		{
			super.start( scoreTime );
			int n = ((Column) getElement()).size();
			players = new ScoreElementPlayer[n];
			times = new double[n];
			for( int i = 0; i < n; i++ )
			{
				players[i] = ((Column) getElement()).getElements().get( i ).start( this, scoreTime );
				times[i] = scoreTime;
			}
			nextTime();
		}

		/** Advances each child that is due and returns the earliest time a child needs next. */
		@Override
		public double advance( double scoreTime )
		{
			for( int i = 0; i < players.length; i++ )
			{
				if( !players[i].isDone() && (scoreTime >= times[i]) )
				{
					times[i] = players[i].advance( times[i] );
				}
			}
			return nextTime();
		}

		// The earliest pending time; once all children are done, the end of the longest one.
		private double nextTime()
		{
			double earliest = Double.MAX_VALUE;
			double latest = -Double.MAX_VALUE;
			for( int i = 0; i < players.length; i++ )
			{
				if( !players[i].isDone() ) earliest = Math.min( earliest, times[i] );
				latest = Math.max( latest, times[i] );
			}
			done = (earliest == Double.MAX_VALUE);
			return done ? latest : earliest;
		}

		@Override
		public boolean isDone()
		{
			return done;
		}
	}

	@Override
	public ScoreElementPlayer start( ScoreElementPlayer parent, double scoreTime )
	{
		ColumnPlayer player = new ColumnPlayer( this, parent );
		player.start( scoreTime );
		return player;
	}

	@Override
	public String toString()
	{
		String text = "[ ";
		for( ScoreElement element : getElements() )
		{
			text += element + ", ";
		}
		return text + "]";
	}
}
