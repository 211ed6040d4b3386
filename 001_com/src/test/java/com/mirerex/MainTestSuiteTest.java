/*
 * Combines MainTestSuite's suite with the TestIntonation cases so one JUnit 3 suite method runs
 * both.
 */
package com.mirerex;

import com.mirerex.model.music.TestIntonation;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Runs MainTestSuite and TestIntonation under Maven. */
public class MainTestSuiteTest {
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(MainTestSuite.suite());
		suite.addTestSuite(TestIntonation.class);
		return suite;
	}
}
