package com.adventnet.sas.scheduler;

import com.adventnet.sas.ds.SASThreadLocal;

/**
 * The task engine's time-map listener of the grid (registered by GridService): a task input added
 * from another node is put in the time map with the thread pointed at its customer schema.
 */
public class SASTimeMapListener
{
	public static void setThreadLocal(Long instanceID, String schemaName) throws Exception
	{
		SASThreadLocal.setThreadLocalForSchema(schemaName);
	}
}
