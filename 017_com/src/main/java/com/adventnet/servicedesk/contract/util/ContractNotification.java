package com.adventnet.servicedesk.contract.util;

public class ContractNotification
{
	private static ContractNotification instance = null;

	public static synchronized ContractNotification getInstance() throws Exception
	{
		if (instance == null) {
			instance = new ContractNotification();
		}
		return instance;
	}
}
