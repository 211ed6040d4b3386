/*
 * Looks up and prints the location of four addresses through IPLocatorMaxMind, which takes its
 * service URL from a system property when one is set.
 */
package com.welririo.iptoxy.test;

import com.welririo.iptoxy.IPLocatorMaxMind;
import com.welririo.util.ClientLocation;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestIPLocator {

	IPLocatorMaxMind locator;	

	public TestIPLocator() {
		// create geolocator
		locator = new IPLocatorMaxMind("YOUR_LICENSE_KEY");		
	}

	public void test(InetAddress address) {

		ClientLocation location = locator.getLocation(address);		
		System.out.println(address + " => " + location);
	}	

	public static void main(String args[]) {
		TestIPLocator app = new TestIPLocator();

		try {
			app.test(InetAddress.getByName("203.0.113.1"));
			app.test(InetAddress.getByName("203.0.113.2"));
			app.test(InetAddress.getByName("203.0.113.3"));
			// Same address as the second call, so a location found then comes from the cache; a
			// null result was never cached and is fetched again.
			app.test(InetAddress.getByName("203.0.113.2"));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
