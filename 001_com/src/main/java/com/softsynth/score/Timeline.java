/*
 * Abstract ScoreElement subclass that adds only a no-argument constructor.
 */
package com.softsynth.score;

abstract public class Timeline extends ScoreElement
{

    public Timeline() {
		super();
	}

	
}
