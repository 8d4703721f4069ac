package com.adventnet.servicedesk.asset.util;

public class MobileDiscoveryUtil
{
	private static MobileDiscoveryUtil instance = null;

	public static synchronized MobileDiscoveryUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new MobileDiscoveryUtil();
		}
		return instance;
	}
}
