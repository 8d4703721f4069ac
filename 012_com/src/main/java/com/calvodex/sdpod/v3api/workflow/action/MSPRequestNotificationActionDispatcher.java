/*
 * Extends request notification handling so that two account-scoped roles, account manager and
 * point of contact, are resolved from the request's account instead of as organisation-wide roles.
 * getNotificationAddress moves those role IDs out of the to and cc org-role lists into the
 * matching placeholder lists, stores the lists back on the detail and then hands off to the
 * parent. getPlaceHoldersAddresses resolves those IDs to the users of the account and appends
 * their addresses before passing the same placeholder list to the parent.
 */
package com.calvodex.sdpod.v3api.workflow.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.workflow.WorkFlowExecutionIO;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MSPRequestNotificationActionDispatcher extends RequestNotificationActionDispatcher{

	public MSPRequestNotificationActionDispatcher(WorkFlowExecutionIO workFlowExecutionIO, ActionDetail actionDetails){
		super(workFlowExecutionIO, actionDetails);

	}

	public MSPRequestNotificationActionDispatcher(WorkFlowExecutionIO workFlowExecutionIO, String module, JSONObject jsonFromExternalScript) throws JSONException{
		super(workFlowExecutionIO, module, jsonFromExternalScript);

	}

	@Override
	protected NotificationActionDetail getNotificationAddress(NotificationActionDetail notificationActionDetail) throws Exception{

		// Edits are made on new ArrayList copies and only reach the detail through the setters
		// below.
		List toPlaceholdeList = new ArrayList(notificationActionDetail.getToPlaceHolderList());
		List toOrgrolesList = new ArrayList(notificationActionDetail.getToOrgRolesList());

		List ccPlaceholdeList = new ArrayList(notificationActionDetail.getCcPlaceHolderList());
		List ccOrgrolesList = new ArrayList(notificationActionDetail.getCcOrgRolesList());

		// Role IDs are boxed Longs, so contains and remove match by equals on the value.
		Long accountMangerRoleID = MSPDeskUtil.getInstance().getAccountManagersRoleId();
		Long pocRoleID = MSPDeskUtil.getInstance().getPointOfContactRoleId();

		// Account manager and point-of-contact roles are resolved per account, so treat them as placeholders
		if(toOrgrolesList.contains(accountMangerRoleID)){
			// Because the argument is a Long, this calls List.remove(Object) and drops the
			// matching element rather than removing by index.
			toOrgrolesList.remove(accountMangerRoleID);
			toPlaceholdeList.add(accountMangerRoleID);
		}
		
		if(ccOrgrolesList.contains(accountMangerRoleID)){			
			ccOrgrolesList.remove(accountMangerRoleID);					
			ccPlaceholdeList.add(accountMangerRoleID);			
		}

		if(toOrgrolesList.contains(pocRoleID)){
			toOrgrolesList.remove(pocRoleID);
			toPlaceholdeList.add(pocRoleID);
		}
		
		if(ccOrgrolesList.contains(pocRoleID)){			
			ccOrgrolesList.remove(pocRoleID);					
			ccPlaceholdeList.add(pocRoleID);			
		}

		// This must run before the parent call so the parent reads the lists with the two roles
		// already moved.
		notificationActionDetail.setPlaceHolderList(toPlaceholdeList, ccPlaceholdeList);
		notificationActionDetail.setOrgRolesList(toOrgrolesList, ccOrgrolesList);

		super.getNotificationAddress(notificationActionDetail);

		return notificationActionDetail;
	}

	@Override
	public void getPlaceHoldersAddresses(List placeHolders ,WorkFlowConfig.NotificationModeType mode, NotificationActionDetail notificationDetails, NotificationAddressType addressType) throws Exception {

		Long accountMangerRoleID = MSPDeskUtil.getInstance().getAccountManagersRoleId();
		Long pocRoleID = MSPDeskUtil.getInstance().getPointOfContactRoleId();

		// The account id comes from the "account" object of the new entity and is read only when
		// one of the two role IDs is present; otherwise it stays null.
		Long accountId = (placeHolders != null && (placeHolders.contains(accountMangerRoleID) || placeHolders.contains(pocRoleID))) ? entityDOHolder.getNewEntityObject().getJSONObject("account").getLong("id") : null;

		// A null or empty list returns here without reaching the parent method.
		if(placeHolders == null || placeHolders.isEmpty()){
			return;
		}

		if(placeHolders.contains(accountMangerRoleID)){
			Hashtable accManagers = AccountUtil.getInstance().getAccManagersForAccount(accountId);

			Set<Long> accManagersids = accManagers.keySet();

			// Each key of the returned table is treated as a user id and gets an address; if any
			// of them is a Requester-type user, the display type is set to REQREPLY.
			for (Long userId : accManagersids) {
				appendUserAddress(userId, mode, notificationDetails, addressType);
				if("Requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType(userId))){
					notificationDetails.setNotificationDisplayType("REQREPLY");
				}
			}	
		}

		if(placeHolders.contains(pocRoleID)){

			Long pocUserId = AccountUtil.getInstance().getPointOfContactForAccount(accountId);
			appendUserAddress(pocUserId, mode, notificationDetails, addressType);
			if("Requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType(pocUserId))){
				notificationDetails.setNotificationDisplayType("REQREPLY");
			}							
		}
		// The parent receives the full list, including the two role IDs already handled above.
		super.getPlaceHoldersAddresses(placeHolders, mode, notificationDetails, addressType);
	
	
	}
}
