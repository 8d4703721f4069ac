/*
 * Base for choosing which CRUDProcessor runs for each reconciliation case: a record on both sides,
 * only in ServiceDesk Plus - MSP, or only in QuickBooks. It holds the field mappings those
 * processors read.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;

public abstract class QBTransferTypeReconciler {
	
	public QBTransferTypeReconciler(ArrayList<IntegFieldDetails> mappingFields)
	{
		this.mappingFields = mappingFields;
	}
	
	private ArrayList<IntegFieldDetails> mappingFields = null;
	public ArrayList<IntegFieldDetails> getMappingFields()
	{
		return mappingFields;
	}
	
	public abstract CRUDProcessor getOverlapProcessor();
	
	public abstract CRUDProcessor getOnlySDPProcessor();
	
	public abstract CRUDProcessor getOnlyQBProcessor();
	
	/**
	 * Lists the three chosen descriptions. For example, an export reconciler gives "Overlap
	 * processor: Mark to update QuickBooks" followed by two more lines.
	 */
	public String toString()
	{
		StringBuilder returnValue = new StringBuilder();
		
		returnValue.append("Overlap processor: "+getOverlapProcessor().getDescription());
		returnValue.append("\nOnly SDPMSP Processor: "+getOnlySDPProcessor().getDescription());
		returnValue.append("\nOnly QuickBooks Processor: "+getOnlyQBProcessor().getDescription());
		return returnValue.toString();
	}

}
