package com.adventnet.servicedesk.contract.util;

public class ServiceContractUtil
{
	private static ServiceContractUtil instance = null;

	public static synchronized ServiceContractUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new ServiceContractUtil();
		}
		return instance;
	}
}
