package com.adventnet.servicedesk.tools;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;

/**
 * The failover service (FOS) as the tools see it. An installation is started through the failover
 * service when fos/SDPFosStart.txt exists in it (the file the replication schedule looks for); this
 * one server has no failover partner, so its address is its own and nothing is replicated after a
 * restore.
 */
public class FOSUtils
{
	private static FOSUtils fosUtils = null;

	public static synchronized FOSUtils getInstance()
	{
		if(fosUtils == null)
		{
			fosUtils = new FOSUtils();
		}
		return fosUtils;
	}

	public boolean isStartedViaFOSService()
	{
		return new File(SDDataManager.getInstance().getRootDir() + "fos" + File.separator + "SDPFosStart.txt").exists();
	}

	/**
	 * The address the server is reached at, from the local one (scheme://localhost:): the same, as
	 * no common failover address is set up.
	 */
	public String getCommonServerAccessURL(String url, String requestScheme)
	{
		return url;
	}

	/**
	 * After a restore, the failover partner gets the restored data: without a partner there is
	 * nothing to hand on.
	 */
	public void fosPostRestoreTask()
	{
		if(isStartedViaFOSService())
		{
			System.out.println("No failover partner is configured: the restored data is not replicated.");
		}
	}
}
