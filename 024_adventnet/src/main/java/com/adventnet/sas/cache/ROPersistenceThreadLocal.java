/*
 * Holds a per-thread flag that marks the current request as read-only persistence; child threads
 * inherit it, and an unset flag reads as false.
 */
package com.adventnet.sas.cache;

import java.util.logging.Logger;

public class ROPersistenceThreadLocal
{
	private static Logger logger = Logger.getLogger(ROPersistenceThreadLocal.class.getName());
	private static InheritableThreadLocal readOnlyRequest = new InheritableThreadLocal();
	
	public static void setRequestAsReadOnlyPersistence(Boolean val)
	{
		readOnlyRequest.set(val);
	}
	
	public static boolean isPersistenceRequestReadOnly()
	{
		Boolean bval = false;
		if(readOnlyRequest.get() != null)
		{
			return (Boolean)readOnlyRequest.get();
		}
		return bval;
	}
}
