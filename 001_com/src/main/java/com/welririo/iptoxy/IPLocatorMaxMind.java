package com.welririo.iptoxy;

import com.welririo.server.IPAddressToLocation;
import com.welririo.util.ClientLocation;
import com.welririo.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
*   Class which obtains approximate location of a client given their IP address, using
*   the Maxmind geolocation web service.
*
*/

public class IPLocatorMaxMind implements IPAddressToLocation {

	/**
	 * Keyed by InetAddress; only successful lookups are stored, so a failing address queries the
	 * service again each time.
	 */
	Hashtable locationCache = new Hashtable(100);  // cache resolved locations
	URL serviceURL;        // URL pointing to Maxmind geolocation service
	String licenseKey;     // license key for accessing Maxmind

	private static final int MAX_IN_CACHE = 800;

	/** System property that points the locator at another service, e.g. the stand-in on this machine. */
	public static final String SERVICE_URL_PROPERTY = "welririo.locator.url";
	
	public IPLocatorMaxMind(String licenseKey) {
		// set defaults
		this.licenseKey = licenseKey;
		try {
			// If this throws, serviceURL stays null unless the other constructor sets it.
			serviceURL = new URL(System.getProperty(SERVICE_URL_PROPERTY, "http://maxmind.com:8010/b"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public IPLocatorMaxMind(URL serviceURL, String licenseKey) {
		// override with URL
		this(licenseKey);
		this.serviceURL = serviceURL;
	}

	/**
	 * Reads up to the next comma or end of stream; the comma is consumed, and at end of stream an
	 * empty string comes back.
	 */
	private String nextField(InputStream input) throws IOException {
		StringBuffer buf = new StringBuffer();

		int c; 
		while ((c = input.read()) >= 0) {
			if (c != ',') {
				buf.append((char)c);
			} else {
				break;
			}
		}
		return buf.toString();
	}

	private ClientLocation readLocationFromWebService(InetAddress address) {

		ClientLocation location = null;
	
		try {
			String ipa = address.getHostAddress();

			// The request carries the license key and the dotted address as query parameters l and
			// i.
			String surl = serviceURL.toString() + "?l=" + licenseKey + "&i=" + ipa;

			URL url = new URL(surl);

			// log the request without the license key
			DebugLog.debugln(108, "URL = " + serviceURL + "?i=" + ipa);

			try (InputStream stream = url.openConnection().getInputStream()) {
				BufferedInputStream dataStream = new BufferedInputStream(stream);

				ClientLocation loc = new ClientLocation();

				// read reponse from service

				loc.country = nextField(dataStream);
				// The response is read as comma-separated fields in order: country, region, city,
				// latitude, longitude.
				loc.region = nextField(dataStream);
				loc.city = nextField(dataStream);
				
				try {	
					String s1 = nextField(dataStream);
					String s2 = nextField(dataStream);
					// throws a NumberFormatException if the lat or lng is not correctly formatted
					loc.latitude = Double.parseDouble(s1);
					loc.longitude = Double.parseDouble(s2);
					// if we got here, no exception was thrown, so assign return value
					location = loc;
					DebugLog.debugln(108, 
						"IPLocatorMaxMind: IP = " + ipa + ", Location = " + location);
				} catch (NumberFormatException e) {
					// On a parse failure the field after the two coordinate fields is logged as
					// the service's message.
					String errMsg = nextField(dataStream);
					DebugLog.debugln(108, 
						"IPLocatorMaxMind: " + errMsg + ", IP = " + ipa);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return location;
	}

	/**
	*   Obtains the approximate ClientLocation using the IP address of a client
	*   (given as a InetAddress).  Results are cached.
	*/
	public ClientLocation getLocation(InetAddress address) {

		// get location from cache, if possible
		ClientLocation location = (ClientLocation)locationCache.get(address);
		if (location == null) {
			// resolve IP address
			location = readLocationFromWebService(address); 
			if (location != null) {
				// put IP and client location in cache
				if (locationCache.size() >= MAX_IN_CACHE) {
					// delete first elements in cache
					Enumeration enumer = locationCache.keys();
					int deleted = 0;
					while(enumer.hasMoreElements()) {
						// The counter is checked before removing, so exactly 20 keys go, or all
						// keys if fewer.
						if (deleted++ >= 20) break;  // delete 20 keys only
						Object key = enumer.nextElement();
						locationCache.remove(key);					
					}
				}
				locationCache.put(address, location);
			}
		}
		return location;
	}
}
