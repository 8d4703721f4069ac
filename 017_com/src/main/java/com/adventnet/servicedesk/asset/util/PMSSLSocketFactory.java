package com.adventnet.servicedesk.asset.util;

public class PMSSLSocketFactory
{
	private static PMSSLSocketFactory instance = null;

	public static synchronized PMSSLSocketFactory getInstance() throws Exception
	{
		if (instance == null) {
			instance = new PMSSLSocketFactory();
		}
		return instance;
	}
}
