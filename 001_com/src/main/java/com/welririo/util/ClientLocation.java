/*
 * Plain holder of a client's coordinates and place names, printed as city, region, country, then
 * the coordinates.
 */
package com.welririo.util;

/** Approximate location of a client. */
public class ClientLocation
{
	public double latitude;
	public double longitude;
	public String country;
	public String region;
	public String city;

	public String toString()
	{
		return city + ", " + region + ", " + country + " (" + latitude + ", " + longitude + ")";
	}
}
