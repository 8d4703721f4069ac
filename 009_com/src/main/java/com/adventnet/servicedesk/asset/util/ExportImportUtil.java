package com.adventnet.servicedesk.asset.util;

public class ExportImportUtil
{
	private static ExportImportUtil instance = null;

	public static synchronized ExportImportUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new ExportImportUtil();
		}
		return instance;
	}
}
