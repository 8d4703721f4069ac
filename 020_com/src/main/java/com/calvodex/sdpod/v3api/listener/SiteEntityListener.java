/*
 * Runs follow-up work after a site is added or updated, optionally inside a transaction it starts
 * itself. It first syncs a changed name into DC data. With no current helpdesk, it then repeats
 * the per-helpdesk work for every non-retired helpdesk, switching the thread-local helpdesk ID and
 * skipping user validation, and restores both afterwards. Per helpdesk, it builds a DataObject of
 * extra rows (settings rows on add in an MDH setup, nothing on edit) and writes it if non-empty.
 * It then handles user-site mapping on add, region and parent-setting propagation on update, and
 * copying operational hours when that setting is not in refer mode.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.transaction.TransactionManager;

import org.json.JSONObject;

public class SiteEntityListener implements EntityListener {
	
	public void afterDBEvent(EntityEvent event) throws Exception {
		APIRequest apiRequest = event.request;
		// beginNewTxn decides whether this listener owns a transaction. When it is false, nothing
		// is committed or rolled back here.
		Boolean canBeginTxn = apiRequest.beginNewTxn;
		TransactionManager txnMgr = null;
		String newSiteName = event.new_beanobj.getString("name");
		String oldSiteName = event.old_ro_beanobj== null ? null : event.old_ro_beanobj.getString("name");
		try {
			if (canBeginTxn) {
				txnMgr = ResourcesUtil.getInstance().getUserTransaction();
				txnMgr.begin();
			}
			// On add the old bean is null, so oldSiteName is null, the comparison is unequal, and
			// the DC update runs with a null old name.
			if(!newSiteName.equals(oldSiteName)){
				DCCommonUtil.getInstance().updateSitesToDC(newSiteName, oldSiteName);
			}
			// A null or non-positive helpdesk ID means the call is not scoped to one helpdesk, so
			// the work is repeated for each helpdesk.
			if ((MDHThreadLocal.getHelpdesk() == null || MDHThreadLocal.getHelpdesk() <= 0L)) {
				Map helpdeskDetails = MDHSettings.getInstance().getAllHelpdeskNames();
				Long currentHelpdeskID = MDHThreadLocal.getHelpdesk();
				Boolean oldUserSkipValidation = MDHThreadLocal.skipUserValidation();
				try {
					// User validation is skipped while the thread is switched to other helpdesks.
					MDHThreadLocal.setUserSkipValidation(true);
					for (Object helpDeskKey : helpdeskDetails.keySet()) {
						if (!MDHSettings.getInstance().isRetiredHelpdesk((Long) helpDeskKey)) {
							MDHThreadLocal.setHelpdeskId((Long) helpDeskKey);
							instanceLevelAfterDBEvent(event);
						}
					}
				} finally {
					// The finally block restores the caller's helpdesk ID and validation flag even
					// if one helpdesk fails, so the switched values do not stay on this thread.
					MDHThreadLocal.setHelpdeskId(currentHelpdeskID);
					MDHThreadLocal.setUserSkipValidation(oldUserSkipValidation);
				}
			}
			else {
				instanceLevelAfterDBEvent(event);
			}
			
			// Commit and rollback run only when this method began the transaction. Any exception
			// is rethrown after the rollback.
			if (txnMgr != null) {
				txnMgr.commit();
			}
		} catch (Exception e) {
			if (txnMgr != null) {
				txnMgr.rollback();
			}
			throw e;
		}
	}
	
	private void instanceLevelAfterDBEvent(EntityEvent event) throws Exception {	
		DataObject dataObject = getDOForAfterDBEvent(event);
		// An empty DataObject, as on every update or on an add outside an MDH setup, skips the
		// database write, but the post-update handling still runs.
		if(dataObject.getTableNames().size() != 0) {
			DataAccessUtil.getInstance().update(dataObject);
		} 
		handlePostDOUpdate(event);
	}
	
	private DataObject getDOForAfterDBEvent(EntityEvent event) throws Exception{
		APIRequest apiRequest = event.request;
		DataObject dataObject = new WritableDataObject();
		// Operations other than add and update contribute no rows.
		if(EntityOperation.ADD == apiRequest.operation){
			dataObject.merge(getDOForAddOperation(event));
		}
		else if(EntityOperation.UPDATE == apiRequest.operation){
			dataObject.merge(getDOForEditOperation(event));
		}
		return dataObject;
	}
	
	private DataObject getDOForAddOperation(EntityEvent event) throws Exception{
		DataObject dataObject = new WritableDataObject();
		Long siteID = event.new_beanobj.getLong("id");
		if(MDHSettings.getInstance().isMDHSetup()) {
			// Settings rows for the new site are added only in an MDH setup.
			dataObject.merge(SiteUtil.getInstance().getSiteRelatedSettingsDOForAddOperation(null, siteID));
		}
		return dataObject;
	}
	
	private DataObject getDOForEditOperation(EntityEvent event) throws Exception {
		return new WritableDataObject();
	}
	
	private void handleRegionChange(EntityEvent event) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("ResourceLocation");
		// One query sets the new region on every ResourceLocation row of this site; the region
		// comes from the diff's new value.
		updateQuery.setCriteria(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), event.new_beanobj.getLong("id"), QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("REGIONID", event.differingValues.get("region").getNewValue());
		DataAccessUtil.getInstance().update(updateQuery);
	}
	
	/**
	 * For each setting that switched to "refer" mode, the new setting is pushed to the child sites
	 * that refer to this site. Groups, SLA, business rules and technicians are gathered per child
	 * site and sent in one call per child after the loop; every other setting gets its own call. A failed call
	 * throws, which rolls back when the caller began the transaction.
	 */
	private void handleParentSiteSettingChange(EntityEvent event) throws Exception{
		// The diff's old and new values are used as JSONObjects, and getJSONObject throws if
		// either lacks a config named in SETTINGSMAP.
		FieldDiff fieldDiff = event.differingValues.get("settings");
		Iterator iterator = SiteUtil.getInstance().SETTINGSMAP.entrySet().iterator();
		ArrayList<String> groupSLATechBR = new ArrayList<>();
		groupSLATechBR.add("groups"); groupSLATechBR.add("sla"); groupSLATechBR.add("business_rules"); groupSLATechBR.add("technicians");
		Map<Long, JSONObject> groupSLATechBRInputForChild = new LinkedHashMap<>();
		while(iterator.hasNext()){
			Map.Entry entry = (Map.Entry)iterator.next();
			String configName = (String) entry.getValue();
			JSONObject oldSettings = ((JSONObject) fieldDiff.getOldValue()).getJSONObject(configName);
			JSONObject newSettings = ((JSONObject) fieldDiff.getNewValue()).getJSONObject(configName);
			Long siteID = event.new_beanobj.getLong("id");
			int configID = SiteUtil.getInstance().getConfigIdForName(configName);
			// Only a change into refer mode is pushed: copy to refer propagates, while refer to
			// refer or refer to copy does not.
			if(!oldSettings.getString("mode").equals(newSettings.getString("mode")) && newSettings.getString("mode").equals("refer")) {
				ArrayList<Long> childIDSiteArray  = SiteUtil.getInstance().getSitesForConfig(configID, "refer", siteID);
				if(childIDSiteArray.size() != 0){
					JSONObject newInput = new JSONObject(); 
					newInput.put(configName,newSettings);
					if(groupSLATechBR.contains(configName)){
						// Each child gets only the grouped settings it refers to this site for.
						for(Long childID : childIDSiteArray){
							// For example, a child referring for both groups and sla ends up with
							// one input holding both settings, sent in a single call.
							JSONObject childInput = groupSLATechBRInputForChild.get(childID);
							if(childInput == null){
								childInput = new JSONObject();
								groupSLATechBRInputForChild.put(childID, childInput);
							}
							childInput.put(configName,newSettings);
						}
					}
					else{
						JSONObject newInputSettings = new JSONObject();
						newInputSettings.put("settings",newInput);
						// A setting outside the grouped four goes to all referring children in one
						// bulk call.
						APIRequest apiRequest2 = SDPAPIUtil.invokeBulkUpdateAPI("site",childIDSiteArray.toArray(new Long[childIDSiteArray.size()]), null,newInputSettings,MDHThreadLocal.getUserId(),true, true, true, false,null, false, false);
						if(apiRequest2.result.er.getFinalStatus() != MessageType.SUCCESS){
							throw new Exception("Error in updating child's referring sites");
						}
					}
				}
			}
		}
		// The grouped inputs are sent after all settings are scanned, one call per child, in the
		// order children were first seen.
		for(Map.Entry<Long, JSONObject> childEntry : groupSLATechBRInputForChild.entrySet()){
			JSONObject newInputSettings = new JSONObject();
			newInputSettings.put("settings",childEntry.getValue());
			APIRequest apiRequest2 = SDPAPIUtil.invokeBulkUpdateAPI("site",new Long[]{childEntry.getKey()}, null,newInputSettings,MDHThreadLocal.getUserId(),true, true, true, false,null, false, false);
			if(apiRequest2.result.er.getFinalStatus() != MessageType.SUCCESS){
				throw new Exception("Error in updating child's referring sites");
			}
		}
		
	}
	
	private void handlePostDOUpdate(EntityEvent event) throws Exception{
		APIRequest apiRequest = event.request;
		if(EntityOperation.ADD == apiRequest.operation){
			Long siteID = event.new_beanobj.getLong("id");
			// Settings are read from the raw request input rather than the saved bean.
			JSONObject settingsObj = event.request.inputData.getCurrentBeanObject().optJSONObject("settings");
			Long parentSiteID = null;
			// On add, a technicians setting in "refer" mode supplies the parent site for user-site
			// mapping; otherwise, including when no technicians setting is given, the parent is null.
			if(settingsObj != null){
				JSONObject technicianRelatedSetting = settingsObj.optJSONObject("technicians");
				if(technicianRelatedSetting != null && technicianRelatedSetting.getString("mode").equals("refer")){
					parentSiteID = SiteUtil.getInstance().getReferenceSiteId(technicianRelatedSetting);
				}
			}
			// The mapping is handled even when no parent was found, with a null parent ID.
			AdminOperationalUtil.getInstance().handleUserSiteMappingEntries(parentSiteID, siteID);
		}
		else if(EntityOperation.UPDATE == apiRequest.operation){
			// Region and settings changes are handled independently, so both can run in one
			// update.
			if(event.differingValues.containsKey("region")){
				handleRegionChange(event);
			}
			if(event.differingValues.containsKey("settings")){
				handleParentSiteSettingChange(event);
			}
		}
		// This check follows both the add and the update branches and reads the raw request
		// settings.
		JSONObject settingsObj = apiRequest.inputData.getCurrentBeanObject().optJSONObject("settings");
		if(settingsObj != null && settingsObj.has("operational_hours")){
			Long siteID = event.new_beanobj.getLong("id");
			String mode = settingsObj.getJSONObject("operational_hours").getString("mode");
			// Operational hours are copied to the site unless the site refers to another site for
			// them.
			if(!mode.equals("refer")){
				AdminOperationalUtil.getInstance().addOperationalHoursToCopySite(siteID);
			}
		}
	}
}
