/*
 * Maps each case to a processor for pulling accounts into ServiceDesk Plus - MSP: shared records
 * update the account, QuickBooks-only rows add one, and MSP-only records are left alone.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;

public class QBAccountImportReconciler extends QBAccountReconciler {
	public QBAccountImportReconciler(ArrayList<IntegFieldDetails> mappingFields){
		super(mappingFields);
	}
	
	@Override
	public CRUDProcessor getOverlapProcessor() {
		return updateToSDPMSP();
	}

	@Override
	public CRUDProcessor getOnlySDPProcessor() {
		return doNothingSDPMSP();
	}

	@Override
	public CRUDProcessor getOnlyQBProcessor() {
		return addToSDPMSP();
	}
}
