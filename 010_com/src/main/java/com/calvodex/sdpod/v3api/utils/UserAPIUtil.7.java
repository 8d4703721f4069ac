package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {
	
	private static Logger logger;
	
	
	private void setAccountInfo(UserBean inputJSON, DataObject dObj, Entity entity) throws Exception {
		
		Row aaaLoginRow = (Row) dObj.getFirstRow("AaaLogin");
		String domainName= inputJSON.getDomainName();
		if(domainName!=null)
		{
			aaaLoginRow.set("DOMAINNAME", domainName.toUpperCase() );
		}
		else
		{
			aaaLoginRow.set("DOMAINNAME", "-" );
		}
		dObj.updateRow(aaaLoginRow);
		


		if(!dObj.containsTable("AaaAccount"))
		{
			Row aaaAcc = new Row("AaaAccount");
			aaaAcc.set("LOGIN_ID", dObj.getRow("AaaLogin").get("LOGIN_ID"));
			aaaAcc.set("SERVICE_ID", getServiceID("System"));
			aaaAcc.set("ACCOUNTPROFILE_ID", getAccAdminProfileID("Profile 2"));
			aaaAcc.set("CREATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaAcc);
			
			Row aaaAccStatus = new Row("AaaAccountStatus");
			aaaAccStatus.set("ACCOUNT_ID", aaaAcc.get("ACCOUNT_ID"));
			aaaAccStatus.set("EXPIREAT", new Long(-1));
			aaaAccStatus.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaAccStatus);
			
			
			Row aaaPass = dObj.getFirstRow("AaaPassword");
			if(inputJSON.optString("isFrom").equals("REMOTEDATA")){
				aaaPass.set("SALT", inputJSON.optString("salt"));
				aaaPass.set("PASSWORD", inputJSON.optString("password"));
			}else{
				aaaPass.set("SALT", (String) APIContext.getAPIRequest().getTransientValue("SALT"));
			}
			
			aaaPass.set("PASSWDRULE_ID", getAaaPasswordRuleID("Normal"));
			aaaPass.set("PASSWDPROFILE_ID", getAaaPasswordProfileID("Profile 2"));
			aaaPass.set("CREATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.updateRow(aaaPass);
			
			Row aaaAccPwd = new Row("AaaAccPassword");
			aaaAccPwd.set("ACCOUNT_ID", aaaAcc.get("ACCOUNT_ID"));
			aaaAccPwd.set("PASSWORD_ID", aaaPass.get("PASSWORD_ID"));
			dObj.addRow(aaaAccPwd);
			
			Row aaaPwdStatus = new Row("AaaPasswordStatus");
			aaaPwdStatus.set("PASSWORD_ID", aaaPass.get("PASSWORD_ID"));
			aaaPwdStatus.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaPwdStatus);

		}
		else
		{
			Row aaaPass = dObj.getFirstRow("AaaPassword");
			if(inputJSON.optString("isFrom").equals("REMOTEDATA")){
				aaaPass.set("SALT", inputJSON.optString("salt"));
				aaaPass.set("PASSWORD", inputJSON.optString("password"));
			}else{
				Object salt = APIContext.getAPIRequest().getTransientValue("SALT");
				if(salt != null){
					aaaPass.set("SALT", salt);
					dObj.updateRow(aaaPass);
				}
			}
			
		}
		if(dObj.containsTable("SDAuthorizedRole"))
		{
			setAccIDForSDAuthRoleTable(dObj);
		}
		
		if (dObj.containsTable("AaaAuthorizedRole") && isEsmDirectory(entity.getName())) {
			orgAdminRoleHandler(inputJSON, dObj);
		}

		if (!MDHSettings.getInstance().isMDHSetup() && "technician".equals(entity.getName())) {
			addOrDeleteOrgAdminInNonESM(inputJSON, dObj);
		}

	}
	
	private Long getAaaPasswordProfileID(String profileName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaPasswordProfile");
		DataObject aaaPasswdProfileDO = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("AAAPASSWORDPROFILE_DO", tableNames, true);
		if (aaaPasswdProfileDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaPasswordProfile"));
			sql.addSelectColumn(Column.getColumn("AaaPasswordProfile", "*"));
			aaaPasswdProfileDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAPASSWORDPROFILE_DO", aaaPasswdProfileDO, tableNames);
		}
		if (aaaPasswdProfileDO != null && !aaaPasswdProfileDO.isEmpty()) {
			Row row = aaaPasswdProfileDO.getRow("AaaPasswordProfile",
					new Criteria(Column.getColumn("AaaPasswordProfile", "NAME"), profileName, 0));
			if (row != null) {
				toReturn = (Long) row.get("PASSWDPROFILE_ID");
			}
		}
		return toReturn;
	}
	
	private Long getAaaPasswordRuleID(String ruleName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaPasswordRule");
		DataObject aaaPasswdRuleDO = (DataObject) CacheManager.getCacheRepository().getFromCache("AAAPASSWORDRULE_DO",
				tableNames, true);
		if (aaaPasswdRuleDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaPasswordRule"));
			sql.addSelectColumn(Column.getColumn("AaaPasswordRule", "*"));
			aaaPasswdRuleDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAPASSWORDRULE_DO", aaaPasswdRuleDO, tableNames);
		}
		if (aaaPasswdRuleDO != null && !aaaPasswdRuleDO.isEmpty()) {
			Row row = aaaPasswdRuleDO.getRow("AaaPasswordRule",
					new Criteria(Column.getColumn("AaaPasswordRule", "NAME"), ruleName, 0));
			if (row != null) {
				toReturn = (Long) row.get("PASSWDRULE_ID");
			}
		}
		return toReturn;
	}
	
	private Long getAccAdminProfileID(String profileName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaAccAdminProfile");
		DataObject aaaAccAdminDO = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("AAAACCADMINPROFILE_DO", tableNames, true);
		if (aaaAccAdminDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaAccAdminProfile"));
			sql.addSelectColumn(Column.getColumn("AaaAccAdminProfile", "*"));
			aaaAccAdminDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAACCADMINPROFILE_DO", aaaAccAdminDO, tableNames);
		}
		if (aaaAccAdminDO != null && !aaaAccAdminDO.isEmpty()) {
			Row row = aaaAccAdminDO.getRow("AaaAccAdminProfile",
					new Criteria(Column.getColumn("AaaAccAdminProfile", "NAME"), profileName, 0));
			if (row != null) {
				toReturn = (Long) row.get("ACCOUNTPROFILE_ID");
			}
		}
		return toReturn;
	}
	
	private Long getServiceID(String serviceName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaService");
		DataObject serNameDO = (DataObject) CacheManager.getCacheRepository().getFromCache("AAASERVICE_DO", tableNames,
				true);
		if (serNameDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaService"));
			sql.addSelectColumn(Column.getColumn("AaaService", "*"));
			serNameDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAASERVICE_DO", serNameDO, tableNames);
		}
		if (serNameDO != null && !serNameDO.isEmpty()) {
			Row serRow = serNameDO.getRow("AaaService",
					new Criteria(Column.getColumn("AaaService", "NAME"), serviceName, 0));
			if (serRow != null) {
				toReturn = (Long) serRow.get("SERVICE_ID");
			}
		}
		return toReturn;
	}
	
	private void addOrDeleteOrgAdminInNonESM(UserBean inputJSON, DataObject dObj) throws Exception {
		Long roleID = getRoleId("SDAdmin");
		Boolean isRoleExist = isDataExistInInput(roleID, inputJSON.getAssociatedRoles());
		if (isRoleExist && !dObj.containsTable("AaaAuthorizedRole")) {
			Row row = new Row("AaaAuthorizedRole");
			row.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			row.set("ROLE_ID", getRoleId("SDOrgAdmin"));
			dObj.addRow(row);
			
			row = new Row("HelpDeskOwners");
			row.set("HELPDESKID", MDHSettings.getInstance().getDefaultHelpdeskId());
			row.set("OWNEDBY", dObj.getFirstRow("AaaUser").get("USER_ID"));
			dObj.addRow(row);
		}
		else if (!isRoleExist && dObj.containsTable("AaaAuthorizedRole")) {
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners","OWNEDBY"),dObj.getFirstRow("AaaUser").get("USER_ID"),0));
			dObj.deleteRows("AaaAuthorizedRole",new Criteria(Column.getColumn("AaaAuthorizedRole", "ACCOUNT_ID"), dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"), 0));
		}
	}
	
	private void setAccIDForSDAuthRoleTable(DataObject dObj) throws Exception {
		Iterator itr = dObj.getRows("SDAuthorizedRole");
		while(itr.hasNext()) {
			Row row = (Row)itr.next();
			row.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			dObj.updateRow(row);
		}
	}

	private void orgAdminRoleHandler(UserBean inputJSON, DataObject dObj) throws Exception {
		if (inputJSON.isOrgAdmin() && dObj.containsTable("AaaAccount")) {
			Row orgRow = dObj.getFirstRow("AaaAuthorizedRole");
			orgRow.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			orgRow.set("ROLE_ID", getRoleId("SDOrgAdmin"));
			dObj.updateRow(orgRow);
		} else {
			Row orgRow = dObj.getFirstRow("AaaAuthorizedRole");
			dObj.deleteRow(orgRow);
		}
	}
	
	public void technicianAddHandler(DataObject dObj, APIRequest apiRequest) throws Exception {
		dObj.getRow("AaaUser").get("USER_ID");
		UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
		if (dObj.containsTable("Queue_Technician")) {
			Iterator itr = dObj.getRows("Queue_Technician");
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				row.set("TECHNICIANID", dObj.getFirstRow("PortalUsers").get("USERID"));
				dObj.updateRow(row);
			}
		}
		if (dObj.containsTable("UserSiteMapping")) {
			associateSites(dObj, inputJSON);
		}
		portalTechnicianTableChanges(dObj, inputJSON);
		handleUserRoleDetails(dObj, apiRequest);
	}

	private void portalTechnicianTableChanges(DataObject dObj, EntityBeanObject inputJSON) throws Exception {
		Row techRow = null;
		Boolean isAdd = true;
		if (!dObj.containsTable("PortalTechnicians")) {
			techRow = new Row("PortalTechnicians");
		} else {
			techRow = dObj.getFirstRow("PortalTechnicians");
			isAdd = false;
		}
		if (inputJSON.has("enable_telephony") && inputJSON.getBoolean("enable_telephony")) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class
					.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.registerExtension(inputJSON.getString("sip_user"));
		} else {
			techRow.set("SIPUSER", null);
			techRow.set("EXTENSION", null);
		}
		
		techRow.set("ID", dObj.getFirstRow("PortalUsers").get("ID"));
		techRow.set("USERID", dObj.getFirstRow("PortalUsers").get("USERID"));
		if (isAdd) {
			dObj.addRow(techRow);
		} else {
			dObj.updateRow(techRow);
		}
	}

	/**
	 * To Get CIHistory 
	 * Supports ESM and NON_ESM
	 * 
	 * @param apiRequest
	 * @param entity
	 * @return JSONObject[]
	 * @throws Exception
	 */
	public JSONObject[] getCIHistoryJSON(APIRequest apiRequest, Entity entity) throws Exception{
    	JSONArray jArray = null;
    	int len =-1;

    	if(isEsmDirectory(entity.getName())){
    		jArray =CMDBUtil.getInstance().getUserDeptHistory(null, apiRequest.inputData.getEntityId(),true);//Get ESM user history
    	} else {
    		jArray =CMDBUtil.getInstance().getUDAndCIHistory(null, apiRequest.inputData.getEntityId(),true);// Get UD history
    	}
    	len = jArray.length();
    	JSONObject[] history = new JSONObject[len];

		for(int i=0;i<len;i++){
			history[i]= jArray.getJSONObject(i);
		}
    	JSONObject[] historyList =history;
		return historyList;

	}
	
	public APIResult changeAsTechnicianHandler(APIRequest apiRequest) throws Exception {
		APIResult result = null;
		JSONArray resultArray = new JSONArray();
		try {
			Long entityID = null;
			int successCount = 0, failedCount = 0;
			Boolean isOpExecuted=false;
			JSONArray inputArray = new JSONArray();
			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			if (inputJSON.has("technician")) {
				inputJSON = inputJSON.getJSONObject("technician");
				inputJSON.put("id", apiRequest.inputData.getEntityId());
				inputArray.put(inputJSON);
			} else {
				inputArray = inputJSON.getJSONArray("change_as_technician");
			}
			int inputSize = inputArray.length();
			for (int i = 0; i < inputSize; i++) {
				apiRequest.beginTxn();
				try {
					inputJSON = inputArray.getJSONObject(i);
					entityID = inputJSON.getLong("id");

					if ((getLoginIDForUserID(entityID) != null
							|| (inputJSON.has("login_name") && !inputJSON.isNull("login_name")))
							&& !isLicenseCountAvailable()) {
						throw new SDPAPIException("sdp.api.user.license.technician.unavailable",UserAdminUtil.getInstance().getTechnicianCount(),7001, "Technician add");
					}

					if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && !isSiteAdminAllowedForUser(entityID)) {
						throw new SDPAPIException("sdp.api.exception.unauthorized.for.change.as.technician",4002,"Change_as_technician"); 
					}

					handleTechnicianEntries(entityID);
					ArrayList arrayList = new ArrayList(Arrays.asList("Technician", "User", "sdp.history.manual")); //NO OUTPUTLOCALIZATION
					MDHThreadLocal.setAdditionalInfo("isUserHistoryInfo", "true"); //NO OUTPUTLOCALIZATION
					CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null,entityID , "UserDeptHistory", 2, null, arrayList,0);
					MDHThreadLocal.removeAdditionalInfo("isUserHistoryInfo"); //NO OUTPUTLOCALIZATION

					MDHThreadLocal.setAdditionalInfo("isInternalCall", "true");
					APIRequest request = SDPAPIUtil.invokeAPICall("technician", entityID,EntityOperation.UPDATE, inputJSON, null, null, false, true, false, apiRequest.userId, true, null);
					JSONObject response = request.er.getResultJSON(EntityOperation.UPDATE);
					MDHThreadLocal.removeAdditionalInfo("isInternalCall");
					if(response!=null && response.has("response_status")){
						isOpExecuted=true;
						JSONObject resJSON = response.getJSONObject("response_status");
						if (resJSON.has("status") && !"failed".equals(resJSON.getString("status"))) {
							apiRequest.commitTxn();
							successCount++;
						} else {
							logger.log(Level.INFO,"Error while change as technician :" + ((EntityMessages) request.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages"));
							JSONObject jObj = new JSONObject();
							jObj.put("id", entityID);
							jObj.put("errorMSG", ((EntityMessages) request.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages"));
							resultArray.put(jObj);
							failedCount++;
						}
					}
					result = request.result;
					UserAdminUtil.getInstance().updateDeletedTechCountForPortal(MDHThreadLocal.getHelpdesk());
				} catch (Exception e) {
					JSONObject jObj = new JSONObject();
					jObj.put("id", entityID);
					jObj.put("errorMSG", e.getMessage());
					resultArray.put(jObj);
					failedCount++;
					e.printStackTrace();
				} finally {
					apiRequest.endTxn();
				}
			}
			if (inputSize > 1) {
				result = setAPIResInRequest("change_as_technician", successCount, failedCount, resultArray);
			}else{
				if(resultArray.length()>0 && !isOpExecuted){
					throw new SDPAPIException(resultArray.getJSONObject(0).get("errorMSG").toString(), 7001);
				}
			}
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			result = setAPIResInRequest("change_as_technician", 0, 0, resultArray);
			throw e;
		}
	}

	private APIResult setAPIResInRequest(String apiName, int successCount, int failedCount, JSONArray resultArray) throws Exception {
		JSONObject toReturnJSON = new JSONObject();
		JSONObject statusObj = new JSONObject();
		if (failedCount > 0 && successCount > 0) {
			statusObj.put("status", "partial success");
			statusObj.put("success_count", successCount);
		} else if (failedCount == 0 && successCount > 0) {
			statusObj.put("status", "success");
			statusObj.put("success_count", successCount);
		}
		toReturnJSON.put("success", statusObj);
		statusObj = new JSONObject();
		if (failedCount > 0) {
			statusObj.put("status", "failed");
			statusObj.put("failure_count", failedCount);
			statusObj.put("error", resultArray);
		}
		toReturnJSON.put("failure", statusObj);
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiName,false);
		er.setData(toReturnJSON);
		return new APIResult(er);
	}

	private void handleTechnicianEntries(Long userID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, 0));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		if (dObj != null && dObj.containsTable("PortalUsers")) {
			Row row = dObj.getFirstRow("PortalUsers");
			DataObject addDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
			Row techRow = new Row("PortalTechnicians");
			techRow.set("ID", row.get("ID"));
			techRow.set("USERID", userID);
			addDO.addRow(techRow);
			if(ServiceDeskUtil.getInstance().isAssetBuild()) {
				SelectQuery aaaSql = new SelectQueryImpl(Table.getTable("AaaUser"));
				aaaSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
				aaaSql.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0));
				dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(aaaSql);
				Row r_user_status = new Row("AaaUserStatus");
				r_user_status.set("USER_ID", userID);
				r_user_status.set("UPDATEDTIME", dObj.getFirstValue("AaaUser","CREATEDTIME"));
				addDO.addRow(r_user_status);
			}
			ResourcesUtil.getInstance().add(addDO);
		}

	}
	
}
