/*
 * Two-way mapping where MSP data wins on overlap: shared records are marked to update QuickBooks,
 * and records found on only one side are added to the other.
 */
package com.calvodex.mspdesk.integ.qb.handler.reconciler;

import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;

import java.util.ArrayList;

public class QBAccountSyncSDPMSPReconciler extends QBAccountReconciler {
	
	
	public QBAccountSyncSDPMSPReconciler(ArrayList<IntegFieldDetails> mappingFields){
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
		return addToSDPMSP();
	}
}
