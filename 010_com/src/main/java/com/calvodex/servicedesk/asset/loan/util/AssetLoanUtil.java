package com.calvodex.servicedesk.asset.loan.util;

public class AssetLoanUtil
{
	private static AssetLoanUtil instance = null;

	public static synchronized AssetLoanUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new AssetLoanUtil();
		}
		return instance;
	}
}
