package com.adventnet.servicedesk.asset.discovery;

import java.util.HashMap;
import java.util.Map;

/**
 * Which domain and network scans are running, so a user can stop one: a scan registers its key
 * ("DOMAIN_12", "NETWORK_3") when it starts, asks before each host whether to go on, and a stop
 * request for the key makes it end before the next host.
 */
public class DiscoveryStatusMonitor
{
	private static DiscoveryStatusMonitor instance = null;

	/** Running scans by key; false once a stop was asked for. */
	private final Map<String, Boolean> scans = new HashMap<String, Boolean>();

	public static synchronized DiscoveryStatusMonitor getInstance()
	{
		if (instance == null) {
			instance = new DiscoveryStatusMonitor();
		}
		return instance;
	}

	public synchronized void startDiscovery(String key)
	{
		scans.put(key, Boolean.TRUE);
	}

	public synchronized void stopDiscovery(String key)
	{
		if (scans.containsKey(key)) {
			scans.put(key, Boolean.FALSE);
		}
	}

	/** True unless a stop was asked for the scan (a scan that was never registered goes on). */
	public synchronized boolean proceedDiscovery(String key)
	{
		return !Boolean.FALSE.equals(scans.get(key));
	}
}
