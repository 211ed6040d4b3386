package com.softsynth.score;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/** Runs the JUnit 3 score tests, which live in src/main/java. */
@RunWith(Suite.class)
@SuiteClasses(TestScore.class)
public class TestScoreSuiteTest
{
}
