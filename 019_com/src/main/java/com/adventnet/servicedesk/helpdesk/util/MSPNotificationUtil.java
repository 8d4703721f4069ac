/*
 * Scopes notifications to MSP accounts. Module queries for a request are joined to
 * NotifyRulesAccountMapping and limited to the request's account. IM notifications are sent after
 * the account's definition rows have been appended to a clone of the work order data. For types in
 * NOTIFYLIST the account comes from the work order's site; for all other types it comes from the
 * editor's requester account.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.action.MSPDefaultConfigAction;

public class MSPNotificationUtil extends NotificationUtil {

	private static MSPNotificationUtil mspNotificationUtil = null;
	
	public static synchronized MSPNotificationUtil getInstance() throws Exception {
		if (mspNotificationUtil == null) {
			mspNotificationUtil = new MSPNotificationUtil();
		}
		return mspNotificationUtil;
	}
	
	@Override
	protected SelectQueryImpl getModuleQuery(String module, Long requestID, String notificationType) throws Exception {
		SelectQueryImpl sql =  super.getModuleQuery(module, requestID, notificationType);
		// The account filter is skipped when there is no request id or when the type is
		// "Auto_IM_RequestUpdated_Technician", leaving the base query untouched.
		if(requestID != null && !"Auto_IM_RequestUpdated_Technician".equals(notificationType)){
			Criteria criteria = sql.getCriteria();
			sql.addSelectColumn(Column.getColumn("NotifyRulesAccountMapping","*"));
			sql.addJoin(new Join("NotificationContent", "NotifyRulesAccountMapping", new String[]{"NOTIFICATIONCONTENTID"}, new String[]{"NOTIFICATIONID"}, 2));
			// The request id is resolved as a work order to find its account, and that account is
			// ANDed onto the existing criteria.
			criteria = criteria.and(new Criteria(Column.getColumn("NotifyRulesAccountMapping", "ACCOUNTID"), MSPDeskUtil.getInstance().getWOAccountId(requestID), 0));
			sql.setCriteria(criteria);
		}
		return sql;
	}
	@Override
	public Long sendIMNotification(DataObject workorderDo, Long editorId, String notificationType) throws Exception {
		// Works on a clone so that appending the account rows goes to the copy rather than to the
		// caller's workorderDo.
		DataObject woDO = (DataObject) workorderDo.clone();
		Long accountID = null;
		AccountUtil accUtil = AccountUtil.getInstance();
		if(MSPDefaultConfigAction.NOTIFYLIST.contains(notificationType)) {
			if(woDO.containsTable("WorkOrder")) {
				// Without a WorkOrder table, accountID stays null and is still passed on to
				// getAccountDefinitionDO.
				Long siteID = (Long) woDO.getFirstValue("WorkOrder", "SITEID");
				accountID = accUtil.getAccountForSite(siteID);
			}
		} else {
			accountID = accUtil.getRequesterAccount(editorId);
		}
		DataObject accountDO = accUtil.getAccountDefinitionDO(accountID);
		woDO.append(accountDO);
		return super.sendIMNotification(woDO, editorId, notificationType);
	}
}
