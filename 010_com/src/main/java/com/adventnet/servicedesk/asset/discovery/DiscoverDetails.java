package com.adventnet.servicedesk.asset.discovery;

/**
 * When a scan found a change of a software (its installations), so compliance is recalculated
 * for it.
 */
public class DiscoverDetails
{
	private final long discoveredTime;

	public DiscoverDetails(long discoveredTime)
	{
		this.discoveredTime = discoveredTime;
	}

	public long getDiscoveredTime()
	{
		return discoveredTime;
	}
}
