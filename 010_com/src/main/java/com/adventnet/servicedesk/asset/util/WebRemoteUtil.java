package com.adventnet.servicedesk.asset.util;

public class WebRemoteUtil
{
	private static WebRemoteUtil instance = null;

	public static synchronized WebRemoteUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new WebRemoteUtil();
		}
		return instance;
	}
}
