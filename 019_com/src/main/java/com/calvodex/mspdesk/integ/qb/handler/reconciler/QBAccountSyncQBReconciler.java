/*
 * Two-way mapping where QuickBooks data wins on overlap: shared records update the MSP account,
 * and records found on only one side are added to the other side.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;

public class QBAccountSyncQBReconciler extends QBAccountReconciler {
	public QBAccountSyncQBReconciler(ArrayList<IntegFieldDetails> mappingFields){
		super(mappingFields);
	}
	
	@Override
	public CRUDProcessor getOverlapProcessor() {
		return updateToSDPMSP();
	}

	@Override
	public CRUDProcessor getOnlySDPProcessor() {
		return addToQB();
	}

	@Override
	public CRUDProcessor getOnlyQBProcessor() {
		return addToSDPMSP();
	}
}
