package com.adventnet.servicedesk.asset.util;

public class XMLUtil
{
	private static XMLUtil instance = null;

	public static synchronized XMLUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new XMLUtil();
		}
		return instance;
	}
}
