package com.adventnet.servicedesk.asset.util;

public class DomainDiscoveryUtil
{
	private static DomainDiscoveryUtil instance = null;

	public static synchronized DomainDiscoveryUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new DomainDiscoveryUtil();
		}
		return instance;
	}
}
