/*
 * Handles global personalization records. Users with the HelpdeskConfig role who are not service
 * desk admins may only add or update the two request-details layout keys. Changes are audited only
 * for those same keys. canHelpDeskAdminConfigure applies the same key test to an existing record
 * found by id.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalPersonalizeHandler extends DefaultEntityHandler {
	/**
	 * Decides which keys get admin audit entries; the public array below, with the same keys,
	 * decides what HelpdeskConfig users may change.
	 */
	private static String[] adminAuditKeys = {"request_details_technician_layout", "request_details_requester_layout"};
	public static String[] requestModuleKeys = {"request_details_technician_layout", "request_details_requester_layout"};

	public GlobalPersonalizeHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// The operation is compared by its string form; other operations go straight to the
		// inherited check.
		if("ADD".equals(apiRequest.operation.toString()) || "UPDATE".equals(apiRequest.operation.toString())){
			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			// The key is read from the object named after the entity in the input JSON; input
			// without it falls through to the inherited check.
			if(inputJSON != null && inputJSON.has(apiRequest.entity.toString()) && inputJSON.getJSONObject(apiRequest.entity.toString()).has("key")) {
				String key = inputJSON.getJSONObject(apiRequest.entity.toString()).getString("key");
				// Access is refused only when the user is not a service desk admin, holds
				// HelpdeskConfig and targets a key outside the list; every other case is decided
				// by the parent class.
				if(!HdServiceDeskUtil.getInstance().isSDAdmin() && HdServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig") && !Arrays.asList(requestModuleKeys).contains(key)) {
					return false;
				}
			}
		}
		return super.isAuthorized(info, definedRoles, eob, apiRequest);
	}
	
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String desc, DataObject newdo, DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean)
	    throws Exception
	{
	    JSONObject auditInfo=new JSONObject();
        if(newdo.containsTable("GlobalPersonalize"))
        {
            // Only the first GlobalPersonalize row is audited, and keys outside adminAuditKeys
            // produce no audit entry at all.
            Row row = newdo.getFirstRow("GlobalPersonalize");
            String key=(String)row.get("KEY");
            if(!Arrays.asList(adminAuditKeys).contains(key)) {
            	return null;
            }
            auditInfo.put("NAME", key);
            auditInfo.put("MODULE", "Global Personalization");
            auditInfo.put("MODULEID", id);
            auditInfo.put("ACTION", operation);
            // Modified fields take precedence, so an add with no MODIFIEDBY or MODIFIEDTIME falls
            // back to the creator and creation time.
            Long userId= row.get("MODIFIEDBY")==null?(Long)row.get("CREATEDBY"):(Long)row.get("MODIFIEDBY");
            if(userId !=null){
            	auditInfo.put("USERID", userId);
            }
            Long performedTime = row.get("MODIFIEDTIME")==null?(Long)row.get("CREATEDTIME"):(Long)row.get("MODIFIEDTIME");
            auditInfo.put("OPERATION_TIME",performedTime);
            // With no old DataObject or no old row, as on an add, PREV_VALUE is written as JSON
            // null.
            String oldPers = null;
            if(olddo != null){
                Row oldRow=  olddo.getRow("GlobalPersonalize");
                if(oldRow !=null){
                    oldPers=(String)oldRow.get("DATA");
                }
            }
            Row newRow= newdo.getRow("GlobalPersonalize");
            String newPers=(String)newRow.get("DATA");

            JSONObject diffObj=new JSONObject();
            JSONObject personalizedObj=new JSONObject();
            if(oldPers !=null){
                personalizedObj.put("PREV_VALUE",oldPers);
            }else{
                personalizedObj.put("PREV_VALUE",JSONObject.NULL);
            }
            personalizedObj.put("CURRENT_VALUE",newPers);
            diffObj.put("personalize",personalizedObj);
            auditInfo.put("DIFF_OBJECT",diffObj);
            ServiceDeskUtil.getInstance().populateAdminAuditHistory(auditInfo);
        }
		// Returns null in every case, so no field diffs are passed back to the caller.
		return null;
	}
	/*
	 * Function for helpdeskadmin can be access only for request module
	 */
	public static boolean canHelpDeskAdminConfigure(Long id)
	{
		Criteria personalizeCrit = new Criteria(Column.getColumn("GlobalPersonalize", "ID"), id, 0);
		try
		{
			DataObject personalizeDataDO = DBUtilities.getInstance().getRows("GlobalPersonalize", personalizeCrit);
			Row personalizeRow = null;
			if (personalizeDataDO.containsTable("GlobalPersonalize"))
			{
				 personalizeRow = personalizeDataDO.getRow("GlobalPersonalize");
			}
			// An id with no record cannot be configured; lookup errors are printed and also
			// answered with false.
			if(personalizeRow == null)
			{
				return false;
			}
			String key = (String)personalizeRow.get("KEY");
			if(!Arrays.asList(requestModuleKeys).contains(key)) {
		    	return false;
		    }
			return true;
		}
		catch(Exception e)
		{
				e.printStackTrace();
			 return false;
		}
	}
}
