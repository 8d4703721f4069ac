/*
 * Base for one reconciliation action: a subclass implements process for a single record and
 * getDescription. The base holds the action's CRUDOperation and success and failure tallies that
 * callers raise through the increment methods.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public abstract class CRUDProcessor {

	/**
	 * Each constant's toString returns a string equal to its own name, e.g. QBADD gives "QBADD",
	 * which is the value written into a QuickBooks row's OPERATION column.
	 */
	public enum CRUDOperation {
		SDPMSPADD("SDPMSPADD"),
		SDPMSPUPDATE("SDPMSPUPDATE"),
		SDPMSPDELETE("SDPMSPDELETE"),
		QBADD("QBADD"),
		QBUPDATE("QBUPDATE"),
		QBDELETE("QBDELETE");
		
		private CRUDOperation(String stringValue)
		{
			this.stringValue = stringValue;
		}
		private String stringValue;
		
		public String toString()
		{
			return stringValue;
		}
	}
	
	protected CRUDProcessor(CRUDOperation operation)
	{
		this.operation = operation;
	}
	
	public abstract void process(String name, DataObject sdpKeyDO, DataObject qbDO, Row qbKeyRow) throws Exception;
	public abstract String getDescription();
	
	private int successCount = 0;
	
	private int failureCount = 0;
	
	public int getSuccessCount()
	{
		return successCount;
	}
	
	public int getFailedCount()
	{
		return failureCount;
	}
	
	public void incrementSuccessCount()
	{
		successCount++;
	}
	
	public void incrementFailureCount()
	{
		failureCount++;
	}
	
	private CRUDOperation operation = null;
	
	public CRUDOperation getOperation()
	{
		return operation;
	}
}
