package com.mirerex.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The engine loop: a failing command does not end it, and stop really ends its thread. */
public class MirerexEngineTest {
	private MirerexEngine engine = MirerexEngine.getInstance();

	private static MirerexCommand command(final Runnable body) {
		return new MirerexCommand() {
			public void execute() {
				body.run();
			}

			public void undo() {
			}
		};
	}

	@Test(timeout = 5000)
	public void failingCommandDoesNotStopTheLoop() throws InterruptedException {
		engine.start();
		final CountDownLatch done = new CountDownLatch(1);
		engine.send(command(new Runnable() {
			public void run() {
				throw new IllegalStateException("test failure");
			}
		}));
		engine.send(command(new Runnable() {
			public void run() {
				done.countDown();
			}
		}));
		assertTrue(done.await(2, TimeUnit.SECONDS));
		engine.stop();
	}

	@Test(timeout = 5000)
	public void stopEndsTheEngineThread() throws InterruptedException {
		engine.start();
		Thread.sleep(100);
		engine.start();
		engine.stop();
		engine.waitForFinish();
		// No loop of either start is left to run a command sent now.
		final CountDownLatch ran = new CountDownLatch(1);
		engine.send(command(new Runnable() {
			public void run() {
				ran.countDown();
			}
		}));
		assertFalse(ran.await(200, TimeUnit.MILLISECONDS));
	}
}
