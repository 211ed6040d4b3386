package com.welririo.util;

import java.util.Date;

/** A planned meeting time and the number of people who plan to come. */
public class Meeting
{
	private Date date;
	private int count;

	public Meeting( Date date, int count )
	{
		this.date = date;
		this.count = count;
	}

	public Date getDate()
	{
		return date;
	}

	public int getCount()
	{
		return count;
	}

	public void increment()
	{
		count++;
	}
}
