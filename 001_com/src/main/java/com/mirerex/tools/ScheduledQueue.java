package com.mirerex.tools;

import com.mirerex.plugin.WireTime;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Objects ordered by the time they are due; objects due at the same time come out in the order
 * they were added.
 */
public class ScheduledQueue
{
	private final TreeMap<WireTime, ArrayList<Object>> map = new TreeMap<WireTime, ArrayList<Object>>();

	public synchronized void add(WireTime time, Object object)
	{
		ArrayList<Object> list = map.get(time);
		if (list == null)
		{
			list = new ArrayList<Object>();
			map.put(time, list);
		}
		list.add(object);
	}

	public synchronized boolean isEmpty()
	{
		return map.isEmpty();
	}

	/** @return the earliest time in the queue, or null if it is empty */
	public synchronized WireTime getNextTime()
	{
		return map.isEmpty() ? null : map.firstKey();
	}

	/** @return the first object due at or before the given time, or null if none is due */
	public synchronized Object removeNext(WireTime time)
	{
		if (map.isEmpty() || map.firstKey().isLaterThan(time))
			return null;
		Map.Entry<WireTime, ArrayList<Object>> first = map.firstEntry();
		Object object = first.getValue().remove(0);
		if (first.getValue().isEmpty())
			map.remove(first.getKey());
		return object;
	}
}
