/*
 * Prepares and follows up asset loan records around the database write. Before an insert, it fills
 * the loan's department from the borrower's profile and passes the loaned asset ids to the
 * owner-change routine. Before an update that changes the extension date, it stores "extend" as
 * the request's transient "operation" value. After the write, that value and an optional
 * "skipNotification" flag decide which notification goes out, so both methods must see the same
 * request object.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AssetLoanBean;

import org.json.JSONArray;

public class AssetLoanEntityListener implements EntityListener{

    	public void beforeDBEvent(EntityEvent event) throws Exception {
		
		AssetLoanBean newBean = (AssetLoanBean) event.new_beanobj;
		AssetLoanBean oldBean = (AssetLoanBean) event.old_ro_beanobj;
		EntityOperation operation = event.request.operation;
		if(operation == EntityOperation.ADD){
			String user = ((newBean.getUserID()).toString());
			String site = null;
			String department = null;
			Long deptId = UserAdminUtil.getInstance().getUserDepartment(newBean.getUserID());
			// Zero and -1 are both read as "no department". In that case the bean's department
			// stays unset and a null department string is passed on.
			if(deptId != null && deptId != 0L && deptId != -1L){
				newBean.setDepartment(deptId);
				department = deptId.toString();
			}
			if(newBean.getSiteID() != null){
				site = newBean.getSiteID().toString();
			}
			Long startTime = newBean.getLoanStartDateValue();
			Long endTime = newBean.getLoanEndDateValue();
			String comment = newBean.getComments();
			Long userId = event.request.userId;
			JSONArray loaned_assets = newBean.getLoanedAssets();
			Long[] resourceIds = new Long[loaned_assets.length()];
			for(int i = 0; i < loaned_assets.length(); i++){
				// Ids are taken from each item's nested asset object, and only for items whose
				// is_returned flag is false.
				if(!loaned_assets.optJSONObject(i).optBoolean("is_returned")) {
					resourceIds[i] = loaned_assets.optJSONObject(i).optJSONObject("asset").optLong("id");
				}
			}
			
			// A caller can choose the state that loaned assets move to by putting
			// "loaned_on_state" on the request. Without it, the state named "In Use" is looked up.
			Long resourceStateId = (Long) event.request.getTransientValue("loaned_on_state");
			if(resourceStateId == null) {
				resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
			}
			AssetUtil.getInstance().handleOwnerChange(true, resourceIds, resourceStateId, user, department, site, true,startTime, endTime, userId, comment);

			
		}else if(operation == EntityOperation.UPDATE && !oldBean.getExtendedToValue().equals(newBean.getExtendedToValue())){
			event.request.setTransientValue("operation", "extend");
		}
	}
	
	public void afterDBEvent(EntityEvent event) throws Exception{

		EntityOperation operation = event.request.operation;
		String internal_operation = (String) event.request.getTransientValue("operation");
		// A missing flag counts as false. A present flag must be a Boolean or the cast fails.
		Boolean skipNotification = event.request.getTransientValue("skipNotification") != null && (boolean) event.request.getTransientValue("skipNotification");
		AssetLoanBean newBean = (AssetLoanBean) event.new_beanobj;
		if(operation == EntityOperation.ADD){
			// New loans are always notified here. skipNotification is checked only for extensions.
			AssetNotificationUtil.getInstance().notifyNewLoanInfo(newBean);
		}else if("extend".equals(internal_operation) && !skipNotification){
			AssetNotificationUtil.getInstance().notifyExtendLoanInfo(newBean);
		}
		

	}
		
	public boolean isNotificationNeededForDeleteFailure() {
        return false;
    }
    
}
