/*
 * Maps each reconciliation case to a processor for pushing accounts to QuickBooks: shared records
 * are marked for update, MSP-only records are marked for add, and QuickBooks-only rows are deleted
 * with no account change.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;

public class QBAccountExportReconciler extends QBAccountReconciler {
	
	public QBAccountExportReconciler(ArrayList<IntegFieldDetails> mappingFields){
		super(mappingFields);
	}
	
	@Override
	public CRUDProcessor getOverlapProcessor() {
		return updateToQB();
	}

	@Override
	public CRUDProcessor getOnlySDPProcessor() {
		return addToQB();
	}

	@Override
	public CRUDProcessor getOnlyQBProcessor() {
		return doNothingQB();
	}
}
