package com.softsynth.score;

/**
 * The top of a score tree. Its elements are played one after the other.
 */
public class Score extends Sequence
{
}
