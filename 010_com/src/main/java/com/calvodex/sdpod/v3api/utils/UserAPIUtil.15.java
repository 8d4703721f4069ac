package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {
	
	private static Logger logger;
	
	private String getRefEntityNameForSysAttribute(Row row) throws Exception {
		String toReturn = null;
		if (row != null) {
			// The row must carry a TABLENAME value. A null row or an unlisted table gives null.
			String tableName = row.get("TABLENAME").toString();
			if ("SDOrganization".equals(tableName)) {
				toReturn = "site_sys_attribute";
			} else if ("RegionDefinition".equals(tableName)) {
				toReturn = "region_sys_attribute";
			} else if ("DepartmentDefinition".equals(tableName)) {
				toReturn = "department";
			} else if ("ImpactDefinition".equals(tableName)) {
				toReturn = "ImpactDefinition";
			} else if ("AaaUser".equals(tableName)) {
				toReturn = "technician_sys_attribute";
			}
		}
		return toReturn;
	}
	
	private ArrayList convertJSONArrayToList (JSONArray jArray) {
		ArrayList toReturn = null;
		// An empty array gives null, not an empty list.
		if (jArray.length() > 0) {
			toReturn = new ArrayList();
			for(int i = 0 ; i < jArray.length() ; i++) {
				toReturn.add(jArray.get(i));
			}
		}
		return toReturn;
	}
	
	public List<String> removeCIAttFromFieldsRequired(List<String> fields) {
		ArrayList<String> toReturn = new ArrayList<>();
		// A null or empty input gives an empty list.
		if (fields != null && fields.size()>0) {
			int len = fields.size();
			for (int i = 0; i < len; i++) {
				String field = fields.get(i);
				// Matching is by substring, so any field name containing one of these markers is
				// dropped, not just an exact match.
				if (field.contains("ci_user_fields") || field.contains("ci_default_fields") || field.contains("technician_fields") || field.startsWith("ci_citype_")) {
					// Ignore. No need to process them
				} else {
					toReturn.add(field);
				}
			}
		}
		return toReturn;
	}
	
	Set<String> defaultAPIKeylist = new HashSet<>();
	public Set<String> getDefaultAttributeList() throws Exception {
		// The list is fetched again when it is empty, or when a technician or org admin sees a
		// cached list without login_name. That covers a list first cached for a requester.
		if (defaultAPIKeylist.size() == 0 || (("Technician".equals(ServiceDeskUtil.getInstance().getUserType()) || MDHSettings.getInstance().isOrganizationAdmin()) && !defaultAPIKeylist.contains("login_name") ) ) {
			APIRequest apiRequest = SDPAPIUtil.invokeAPICall("orguser", null, EntityOperation.GET,
					null, null, "metainfo", Boolean.valueOf(true), null);
			JSONObject metainfo = apiRequest.result.er.getResultJSON(com.calvodex.sdpod.v3api.EntityOperation.GET)
					.getJSONObject("metainfo");
			if (metainfo.has("fields")) {
				JSONObject jObj = metainfo.getJSONObject("fields");
				// If the metainfo has no "fields" entry, the old set is kept and the fetch repeats
				// on the next call while it stays empty.
				defaultAPIKeylist = jObj.keySet();
			}
		}
		return defaultAPIKeylist;
	}
	
	Set<String> personalInfoAPIKeyList = new HashSet<>();
	public Set<String> getPersonalInfoAPIKeyList() {
		// Filled once per instance on first use.
		if (personalInfoAPIKeyList.size() == 0) {
			personalInfoAPIKeyList.add("first_name");
			personalInfoAPIKeyList.add("middle_name");
			personalInfoAPIKeyList.add("last_name");
			personalInfoAPIKeyList.add("name");
			personalInfoAPIKeyList.add("employee_id");
			personalInfoAPIKeyList.add("description");
			personalInfoAPIKeyList.add("secondary_emailids");
			personalInfoAPIKeyList.add("phone");
			personalInfoAPIKeyList.add("mobile");
			personalInfoAPIKeyList.add("jobtitle");
			personalInfoAPIKeyList.add("department");
			personalInfoAPIKeyList.add("reporting_to");
			personalInfoAPIKeyList.add("email_id");
			personalInfoAPIKeyList.add("profile_pic_url");
		}
		return personalInfoAPIKeyList;
	}
	
	Set<String> defaultAPIKeySkiplist = new HashSet<>();
	public Set<String> getDefaultAttributeSkipList (){
		// Filled once per instance on first use.
		if (defaultAPIKeySkiplist.size() == 0) {
			defaultAPIKeySkiplist.add("user_udf_fields");
			defaultAPIKeySkiplist.add("id");
			defaultAPIKeySkiplist.add("status");
			defaultAPIKeySkiplist.add("org_user_status");
			defaultAPIKeySkiplist.add("created_time");
		}
		return defaultAPIKeySkiplist;
	}
	
	Set<String> aeAPIKeySkipList = new HashSet<>();
	public Set<String> getRestrickedKeysForAE() {
		// A new set is built on every call, so a change to AssetUtil.isRemote shows up in the next
		// result.
		aeAPIKeySkipList = new HashSet<>();
		if (aeAPIKeySkipList.size() == 0) {
			aeAPIKeySkipList.add("project_roles");
			aeAPIKeySkipList.add("queue");
			aeAPIKeySkipList.add("service_request_approver");
			aeAPIKeySkipList.add("requester_allowed_to_view");
			aeAPIKeySkipList.add("is_online");
			aeAPIKeySkipList.add("org_user_status");
			aeAPIKeySkipList.add("support_group");
			aeAPIKeySkipList.add("is_vipuser");
			aeAPIKeySkipList.add("cost_per_hour");
			if(AssetUtil.isRemote) {
				aeAPIKeySkipList.add("purchase_approver");
				aeAPIKeySkipList.add("purchase_approval_limit");
				aeAPIKeySkipList.add("ci_default_fields");
			}
		}
		return aeAPIKeySkipList;
	}
	
	Set<String> userEntiyAPISkipList = new HashSet<>();
	public Set<String> getUserEntiryRestrictedKeysForAE() {
		if (userEntiyAPISkipList.size() == 0) {
			userEntiyAPISkipList.add("associated_roles");
		}
		return userEntiyAPISkipList;
	}

	public Long getLoginIDForUserID (Long userID) throws Exception {
		Long toReturn = null;
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sql.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userID, 0));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		if (dObj != null && dObj.containsTable("AaaLogin")) {
			// Only the first AaaLogin row is used if the user has more than one.
			Row row = dObj.getFirstRow("AaaLogin");
			toReturn = (Long) row.get("LOGIN_ID");
		}
		return toReturn;
	}
	
	public void getTechnicianKeyInfo (Long userID, JSONObject entityJSON) throws Exception {
	Long loginID = getLoginIDForUserID(userID);
	// Nothing is added to entityJSON when the user has no login or no technician key.
	if (loginID != null) {
	DataObject techKeyDefDO = TechnicianKeyUtil.getInstance().getTechnicianKeyInfo(loginID);
	if (techKeyDefDO != null && !techKeyDefDO.isEmpty()) {
	entityJSON.put("api_key_generated", true);
	Long validity = (Long) techKeyDefDO.getFirstValue("TechnicianKeyDefinition", "VALIDITY");
	// VALIDITY is -1 for a key that never expires. Otherwise it holds epoch milliseconds.
	if (validity.longValue() == -1l) { // If the key is never expiring the VALIDITY column is set as -1
	entityJSON.put("api_key_expireson", "Never expires");
	} else {
	Date date = new Date(validity.longValue()); // In milliseconds
	// The date is formatted in the JVM default time zone; for example, 0 becomes 1970-01-01 under
	// UTC.
	SimpleDateFormat dataformat =  new SimpleDateFormat("yyyy-MM-dd");
	 entityJSON.put("api_key_expireson",dataformat.format(date)); // Setting it in the YYYY-MM-DD format and then return
	}
	}
	}
	}
	
	public JSONObject getBasicInfoForClientDev(Long userID) throws Exception{
		JSONObject toReturn = new JSONObject();
		if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && MDHSettings.getInstance().isITHelpdesk()) {
			RememberMeUtil rmUtil = new RememberMeUtil();
		    // The bridge is loaded by name, and only in a ServiceDesk build running as an IT
		    // helpdesk.
		    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		    JSONObject jObj = sdpBridge.getDCLoginDetails(rmUtil.getAccountID(userID));
		    toReturn.put("dc_login_details", jObj);
		    jObj =  sdpBridge.setMDMPIntegrationDetails(rmUtil.getAccountID(userID));
		    toReturn.put("mdmp_login_details", jObj);
		}
		
		toReturn.put("display_locked_user_details",GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS"));
		toReturn.put("enable_user_deletion_popup",GlobalConfigUtil.getInstance().getGlobalConfigValue("USER_DEFINED", "PII_GDPR_COMPLIANCE"));
		
		return toReturn;
	}
	
	public DataObject addOrUpdatePortalRequesterEntry (Long userID , Object accID, DataObject userDO,DataObject existUserDO) throws Exception {
		 ArrayList<Long> userIDs = new ArrayList<Long>();
		 userIDs.add(userID);
		 return addOrUpdatePortalRequesterEntry(userIDs, accID, userDO, existUserDO);
	}
	  
	/**
	 * Each user's DO and account are looked up inside the loop.
	 */
	public DataObject addOrUpdatePortalRequesterEntry (ArrayList<Long> userIDs) throws Exception {
		 return addOrUpdatePortalRequesterEntry(userIDs, null, null, null);
	}    
	
	/**
	 * Throws when no helpdesk is set on the current thread.
	 */
	public DataObject addOrUpdatePortalRequesterEntry (ArrayList<Long> userIDs , Object accID, DataObject addDO, DataObject existUserDO) throws Exception {
		Long helpdeskId = MDHThreadLocal.getHelpdesk();
		DataObject dObject = null;
		if(helpdeskId!=null) {
		 dObject = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
		ArrayList<Long> accountIDs = new ArrayList<Long>();
		Boolean isRoleCheckDone = false;
		Long accountID = (Long)accID;
		Long userID = null;
		DataObject dObj = null, userDO = null;
		Long siteID = null;
		String ciName = null;
		String description = null;
		Row rowObj = null;
		Boolean isPortalUserImport = MDHThreadLocal.getAdditionalInfo("isNeedToUpdateSite") != null ;
		for(int i = 0; i < userIDs.size(); i++) {
			userID = userIDs.get(i);
			userDO = (existUserDO == null) ? getUserDO(userID) : existUserDO;
			// When the caller passes no addDO, the first user's DO is kept and used as addDO for
			// every later user in the list.
			addDO = (addDO == null) ? userDO : addDO;
		  Criteria cri  = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, 0);
		  Criteria cri1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE",0);
		  Criteria cri2 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"RESIGNED",0);
		  // Work is done only when the user has no PortalTechnicians rows or no ACTIVE PortalUsers
		  // row for this helpdesk; a user already active here is skipped, with no log entry and no
		  // save.
		  if (!userDO.containsTable("PortalTechnicians") || userDO.getRow("PortalUsers", cri.and(cri1)) == null) {
		if(accID==null) { 
			// The account is looked up per user when the caller gives none.
			accID = new RememberMeUtil().getAccountID(userID);
		}
		logger.log(Level.INFO,"Adding users in portal. UserID :"+userID);
		//PortalUsers
		
		
		if (userDO.containsTable("PortalUsers") && userDO.getRow("PortalUsers",cri) != null) {
		if (userDO.containsTable("PortalUsers") && userDO.getRow("PortalUsers",cri.and(cri2)) != null) {
			Long ciid =  changePortalUserStatus(userID,addDO); // reactivates the portal user with a new CI
			if(isPortalUserImport && userDO != null){
			if(userDO.containsTable("UserDepartment")){
				DataObject relDObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
				relDObj = CMDBUtil.getInstance().addUserDeptRelationships(relDObj,(Long)userDO.getFirstValue("UserDepartment", "DEPTID"),ciid);
				dObject.merge(relDObj);
			}
			}	
			isRoleCheckDone = true;
			if(accID != null && !isSDAuthRoleAlreadyExist((Long)accID, helpdeskId)) {
			
				DataObject sdDObj = addSDAuthRoleForRequester((Long)accID, helpdeskId);
				dObject.merge(sdDObj);
			}
		}
		}
		else {
			logger.log(Level.INFO,"Going to populate entries for user in portal. UserID : "+userID);
		    ciName = addDO.getFirstValue("AaaUser","FIRST_NAME").toString();
		    if(isPortalUserImport){
		    	if(addDO.containsTable("DepartmentDefinition")){
		    		siteID = (Long) addDO.getFirstValue("DepartmentDefinition", "SITEID");
		    	}
		    	// A CI description is set only during an import; otherwise it is null.
		    	description = (String) addDO.getFirstValue("AaaUser", "DESCRIPTION");
		    }
		    Long ciTypeID = null;
		    // A citype_id on the thread overrides the edited "User" CI type.
		    if(MDHThreadLocal.getAdditionalInfo("citype_id") !=null){
				ciTypeID = Long.valueOf(MDHThreadLocal.getAdditionalInfo("citype_id").toString());
				}
			  else{
			     ciTypeID =  CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
			  }
		    dObj = CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
		    rowObj = dObj.getFirstRow("CI");
	        rowObj.set("DESCRIPTION", description);
	        dObj.updateRow(rowObj);
	        // Generated keys must be filled in now, because the PortalUsers row below needs the
	        // new CIID before anything is saved.
	        dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().fillGeneratedValues(dObj);
		    rowObj = new Row("PortalUsers");
		    rowObj.set("CIID", dObj.getFirstRow("CI").get("CIID"));
		    rowObj.set("USERID", userID);
		    rowObj.set("HELPDESKID", helpdeskId);
		    dObject.addRow(rowObj);
		    if(isPortalUserImport && addDO != null && addDO.containsTable("UserDepartment")){
		    	dObj = CMDBUtil.getInstance().addUserDeptRelationships(dObj,(Long)addDO.getFirstValue("UserDepartment","DEPTID"), null);
			} 
		    dObject.merge(dObj);
		    isRoleCheckDone = true;
		    if(accID != null && !isSDAuthRoleAlreadyExist((Long)accID, helpdeskId)) {
		    	DataObject sdDObj = addSDAuthRoleForRequester((Long)accID, helpdeskId);
		    	dObject.merge(sdDObj);
		    }
		}
		// The account is cleared so the next user in the list looks up their own. accountID still
		// holds the caller's value for the check after the loop.
		accID = null;
		siteID = null;
		description = null;
		// Rows are saved here only in an MDH setup; otherwise the caller receives dObject and must
		// persist it.
		if(MDHSettings.getInstance().isMDHSetup() && dObject != null && !dObject.isEmpty()) {
			ResourcesUtil.getInstance().add(dObject);
		  }
		logger.log(Level.INFO,"Entries populated SuccessFully. UserID : "+userID);
		  }
		}
		
		// Fallback for an SDOrgAdmin caller when no user in the loop reached a role check. This
		// row is written directly and is not part of the returned DataObject.
		if(MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") && !isRoleCheckDone && accountID != null && !isSDAuthRoleAlreadyExist((Long)accountID, helpdeskId)) {
			DataObject sdDObj = addSDAuthRoleForRequester((Long)accountID, helpdeskId);
			com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().add(sdDObj);
		} 
		return dObject;
		} else {
			throw new Exception("No servicedesk instance information is found. ");
		}
	}

	  public Long getRoleId(String roleName) throws Exception {
		  Long toReturn = null;
		  DataObject roleDO = getRoleDOFromCache();
		  if (roleDO != null && roleDO.containsTable("AaaRole")) {
			  // Returns null when the role cache is missing or holds no role with this name.
			  Row row = roleDO.getRow("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), roleName,0));
			  if (row != null) {
				  toReturn = (Long) row.get("ROLE_ID");
			  }
		  }
		  return toReturn;
	  }
	  
	  public DataObject getRoleDOFromCache() throws Exception {
		  List tableNames = new ArrayList();
          tableNames.add("SDRoles");
          tableNames.add("AaaRole");
          tableNames.add("AaaRoleToCategory");
          // The cached DataObject is stored under "ROLES_DO" against these three tables.
          DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache("ROLES_DO", tableNames, true);
	 	  if (dObj == null) {
			  // Left joins keep roles that have no SDRoles or category rows.
			  boolean[] isLeftJoins = new boolean[tableNames.size()];
              Arrays.fill(isLeftJoins, true);
              SelectQuery sql = QueryConstructor.get(tableNames, isLeftJoins, (Criteria)null);
              dObj =  (DataObject)com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
              CacheManager.getCacheRepository().addToCache("ROLES_DO", dObj, tableNames);
	 	  }
		  return dObj;
	  }
	  
		private DataObject getUserDO ( Long userID) throws Exception {
			// Left joins keep the user even when they have no department or portal rows. Rows come
			// from all helpdesks, so callers filter by HELPDESKID.
			List<String> tables = Arrays.asList("AaaUser", "SDUser", "UserDepartment", "DepartmentDefinition", "PortalUsers" ,"PortalTechnicians");
			Criteria condition = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
			boolean[] isLeftJoins = new boolean[tables.size()];
            Arrays.fill(isLeftJoins, true);
            SelectQuery sql = QueryConstructor.get(tables, isLeftJoins, condition);
			return  MDHSettings.getInstance().getAllHelpdeskData(sql);
		}
		
		private Long changePortalUserStatus(Long userID,DataObject addDO) throws Exception{
			String ciName = addDO.getFirstValue("AaaUser","FIRST_NAME").toString();
		    Long siteID = null,ciid = null;
		    if(addDO.containsTable("DepartmentDefinition")){
		    	siteID = (Long) addDO.getFirstValue("DepartmentDefinition", "SITEID");
		    }
			Long ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
			 DataObject dObj = CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
			 Row rowObj = dObj.getFirstRow("CI");
		     rowObj.set("DESCRIPTION", (String) addDO.getFirstValue("AaaUser", "DESCRIPTION"));
		     dObj.updateRow(rowObj);
			 // The CI is saved right away and not merged into the caller's DataObject. Its
			 // generated CIID is then written to PortalUsers through a separate update.
			 dObj  = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().add(dObj);
			 ciid = (Long) dObj.getFirstValue("CI", "CIID");
			UpdateQuery updateQuery = new UpdateQueryImpl("PortalUsers");
			// Only USERID is matched here, not HELPDESKID.
			updateQuery.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, 0));
			updateQuery.setUpdateColumn("STATUS", "ACTIVE");
			updateQuery.setUpdateColumn("CIID", ciid);
			ResourcesUtil.getInstance().update(updateQuery);
			return ciid;
		}
		
		private DataObject addSDAuthRoleForRequester (Long accID, Long helpDeskID) throws Exception {
			 DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
			 Row row = new Row("SDAuthorizedRole");
			 row.set("ACCOUNT_ID", accID);
			 // ROLE_ID is null if SDGuest is not in the role cache. The row is only built here,
			 // not saved.
			 row.set("ROLE_ID", getRoleId("SDGuest"));
			 row.set("HELPDESKID", helpDeskID);
			 dObj.addRow(row);
			 return dObj;
		}
		
		  private boolean isSDAuthRoleAlreadyExist(Long accID, Long helpdeskId) throws Exception {
				Criteria cri = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), accID, 0);
				cri = cri.and(Column.getColumn("SDAuthorizedRole", "HELPDESKID"), helpdeskId, 0);
				 DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("SDAuthorizedRole", cri);
				 // The role counts as present when the result holds any SDAuthorizedRole row for
				 // this account and helpdesk.
				 return  dObject.containsTable("SDAuthorizedRole");
			  }
		  
		  private boolean isPortalRequesterAlreadyExist(Long userId, Long helpdeskId) throws Exception {
			    Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userId, 0);
			    cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, 0);
			    cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE",0));
			    DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("PortalUsers", cri);
			    // Only an ACTIVE portal entry counts.
			    return dObject.containsTable("PortalUsers");
			  }

		
	  
}
