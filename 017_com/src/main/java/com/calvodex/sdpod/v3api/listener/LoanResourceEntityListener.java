/*
 * Handles per-asset loan entries on update: either marking an entry returned or moving its end
 * date. beforeDBEvent does the asset-side work, which is a state change and loan-frequency count
 * on return, or an end-date change on extension. It records which of the two happened as the
 * transient "operation" value. afterDBEvent reads that value back and, for top-level requests
 * only, updates the parent loan and sends a return or extension notice unless "skipNotification"
 * is true.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.LoanResourceBean;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanResourceEntityListener implements EntityListener{

    	public void beforeDBEvent(EntityEvent event) throws Exception {
		
		LoanResourceBean newBean = (LoanResourceBean) event.new_beanobj;
		LoanResourceBean oldBean = (LoanResourceBean) event.old_ro_beanobj;
		EntityOperation operation = event.request.operation;
		if(operation == EntityOperation.UPDATE){
			JSONObject assetJSON = newBean.getAsset();
			Long resourceId = newBean.getAsset().optLong("id");
			String comment = newBean.getComments();
			// A change to the returned flag takes priority, so an end-date change sent in the same
			// request is not handled in this case.
			if(newBean.getIsReturned() != oldBean.getIsReturned()){
				// Only a change from not returned to returned is allowed. Undoing a return throws
				// error 4001 against loaned_assets.
				if(oldBean.getIsReturned()){
					throw new SDPAPIException("sdp.asset.loan.return.failure", 4001,  "loaned_assets");
				}
				Long resourceStateId =  CommonAssetUtil.getInstance().getAssetStateId("In Store");
				JSONObject stateJSON = assetJSON.optJSONObject("state");
				// The asset's state after return defaults to "In Store". A state in the request
				// with a non-zero id overrides it.
				if((stateJSON != null ) && !(stateJSON.optLong("id") == 0L)) {
                    resourceStateId = stateJSON.optLong("id");
                }
				// The returner defaults to the user the parent loan was lent to, unless the
				// request names a returned_by user.
				Long returned_by = oldBean.getLoan().optJSONObject("loaned_to").optLong("id");
				if(newBean.optJSONObject("returned_by") != null) {
                    returned_by = newBean.optJSONObject("returned_by").optLong("id");
                }
				Date dateTest = new Date(newBean.getLoanStartDateValue());
				Date datTest1 = new Date(newBean.getLoanEndDateValue());
				// printDiff computes the day count between the entry's start and end dates, and
				// that count is added to the asset's loan frequency.
				int loanedDays = AssetUtil.getInstance().printDiff(dateTest,datTest1,null,null);
				AssetLoanUtil.getInstance().addLoanFrequency(resourceId,loanedDays);
				AssetUtil.getInstance().handleState(resourceId, resourceStateId, returned_by, true, comment);
				String internal_operation = "return";
				event.request.setTransientValue("operation", internal_operation);
			}else if(!newBean.getLoanEndDateValue().equals(oldBean.getLoanEndDateValue())){
				Long startTime = oldBean.getLoanStartDateValue();
                Long endTime= newBean.getLoanEndDateValue();
				// The start comes from the stored entry and the end from the request. For example,
				// an end of 1000 ms against a start of 2000 ms is rejected with 4001 on end_time.
				if(endTime< startTime){
					throw new SDPAPIException("sdp.inventory.assignownertoWS.leaseend.error",4001, "end_time");
				}
				// An end-date change on an already returned entry passes without touching the
				// asset or setting an operation, so no extension follow-up runs.
				if(!oldBean.getIsReturned() && endTime >= startTime){	
					AssetUtil.getInstance().changeLoanEnd(resourceId,endTime);
					event.request.setTransientValue("operation", "extend");
				}
			}

		}
	}
	
	public void afterDBEvent(EntityEvent event) throws Exception{

		EntityOperation operation = event.request.operation;
		// Sub-requests are skipped here, so only a direct update of the entry triggers the
		// loan-level check and notice.
		if(! event.request.isSubRequest() && operation == EntityOperation.UPDATE){
			LoanResourceBean oldBean = (LoanResourceBean) event.old_ro_beanobj;
			// The parent loan id is read from the stored entry. checkAndExtendLoan or
			// checkAndCloseLoan then reconcile that whole loan.
			Long loanId = oldBean.getLoan().getLong("id");
			String internal_operation = (String) event.request.getTransientValue("operation");
			Boolean skipNotification = event.request.getTransientValue("skipNotification") != null && (boolean) event.request.getTransientValue("skipNotification");
			LoanResourceBean beanJSON = (LoanResourceBean) event.new_beanobj;
			if("extend".equals(internal_operation)){
				AssetLoanUtil.getInstance().checkAndExtendLoan(loanId);
				if(!skipNotification){
					JSONArray assetLoanArr = new JSONArray();
					// The notifier takes an array, so the single updated entry is wrapped in a
					// one-element array.
					assetLoanArr.put(beanJSON);
					AssetNotificationUtil.getInstance().notifyAssetLoanExtendInfo(assetLoanArr);
				}
			}else if("return".equals(internal_operation)){
				AssetLoanUtil.getInstance().checkAndCloseLoan(loanId);
				if(!skipNotification){
					JSONArray assetLoanArr = new JSONArray();
					assetLoanArr.put(beanJSON);
					AssetNotificationUtil.getInstance().notifyReturnAssets(assetLoanArr);
				}	
			}
		}
		

	}
	
	public boolean isNotificationNeededForDeleteFailure() {
        return false;
    }
    
}
