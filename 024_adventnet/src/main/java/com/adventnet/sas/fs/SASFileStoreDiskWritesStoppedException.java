package com.adventnet.sas.fs;

/**
 * Writes to a file store's disk are stopped (its file server's LOADSTATUS is 13).
 */
public class SASFileStoreDiskWritesStoppedException extends Exception
{
	public SASFileStoreDiskWritesStoppedException(String message)
	{
		super(message);
	}
}
