/*
 * Gathers three JUnit 3 test classes into one suite, run in the order they are added; main runs it
 * with the text runner, which prints the results to standard output.
 */
package com.mirerex;

import com.mirerex.model.TestSaveLoad;
import com.mirerex.model.core.TestModules;
import com.mirerex.tools.TestScheduledQueue;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MainTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTestSuite(TestScheduledQueue.class);
		suite.addTestSuite(TestModules.class);
		suite.addTestSuite(TestSaveLoad.class);
		return suite;
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
