/*
 * Checks that ScheduledQueue returns objects in time order and holds back those not yet due.
 */
package com.mirerex.tools;

import com.mirerex.plugin.WireTime;

import junit.framework.TestCase;

public class TestScheduledQueue extends TestCase
{
	public void testOrder()
	{
		ScheduledQueue queue = new ScheduledQueue();
		assertTrue(queue.isEmpty());
		queue.add(new WireTime(3.0), "c");
		queue.add(new WireTime(1.0), "a");
		// Both entries share time 2.0, so they must come out in insertion order, b1 before b2.
		queue.add(new WireTime(2.0), "b1");
		queue.add(new WireTime(2.0), "b2");
		assertEquals(1.0, queue.getNextTime().getTime(), 0.0);
		WireTime end = new WireTime(10.0);
		assertEquals("a", queue.removeNext(end));
		assertEquals("b1", queue.removeNext(end));
		assertEquals("b2", queue.removeNext(end));
		assertEquals("c", queue.removeNext(end));
		assertTrue(queue.isEmpty());
		// An empty queue gives null rather than throwing.
		assertNull(queue.removeNext(end));
	}

	public void testNotYetDue()
	{
		ScheduledQueue queue = new ScheduledQueue();
		queue.add(new WireTime(5.0), "later");
		// Due at 5.0, the entry is held at 4.0 and released at exactly 5.0, since only a strictly
		// later due time waits.
		assertNull(queue.removeNext(new WireTime(4.0)));
		assertFalse(queue.isEmpty());
		assertEquals("later", queue.removeNext(new WireTime(5.0)));
		assertTrue(queue.isEmpty());
	}
}
