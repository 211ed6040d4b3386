package com.welririo.server;

import com.welririo.util.ClientLocation;

import java.net.InetAddress;

/** Lookup service to find the approximate location for an IP address. */
public interface IPAddressToLocation
{
    ClientLocation getLocation( InetAddress address );
}
