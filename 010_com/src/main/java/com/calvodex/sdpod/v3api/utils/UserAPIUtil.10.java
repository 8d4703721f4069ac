package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.framework.sqlbuilder.ValidationException;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.SDPAPIException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Synchronises which organisation users are requesters of a helpdesk portal, either all active
 * users or those matching stored criteria, and keeps the per-helpdesk mapping rows in step.
 */
public class UserAPIUtil {
	private static Logger logger = Logger.getLogger(UserAPIUtil.class.getName());
	/**
	 * Adds to the caller's DataObject a UserSiteMapping row for each site the user lacks in this
	 * helpdesk; nothing is written here. With active sites {7, 9} and an existing row for 7, rows
	 * are added for the null site and for 9.
	 */
	private void associateUserSiteMapping(DataObject dObject, Long userID, Long helpdeskID) throws Exception {
		ArrayList<Long> siteIDs = new ArrayList<Long>();
		// A null SITEID is checked and created alongside the active sites.
		siteIDs.add(null);
		Map siteMap = ServiceDeskUtil.getInstance().getAllActiveSites();
		if(siteMap!=null && siteMap.size()>0) {
			for(Object siteID :siteMap.keySet()) {
				siteIDs.add(Long.valueOf(siteID.toString()));
			}
		}
		Criteria cri = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID, QueryConstants.EQUAL);
		cri = cri.and(Column.getColumn("UserSiteMapping", "SITEID"), siteIDs.toArray(), QueryConstants.IN);
		cri = cri.and(Column.getColumn("UserSiteMapping", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
		DataObject dObj = ResourcesUtil.getInstance().get("UserSiteMapping",cri);
		// Missing rows are only added when the lookup returned a DataObject.
		if(dObj!=null){
			Row rowObj = null;
			for(Long siteID :siteIDs) {
				rowObj = dObj.getRow("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, QueryConstants.EQUAL));
				if(rowObj==null){
					rowObj = new Row("UserSiteMapping");
					rowObj.set("USERID", userID);
					rowObj.set("SITEID", siteID);
					rowObj.set("HELPDESKID", helpdeskID);
					dObject.addRow(rowObj);
				}
			}
		}
	}

	public DataTransferObject associatePortalUsers(JSONObject requesterDetails) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();

		boolean isAllUserRequester = requesterDetails.getBoolean("is_alluser_as_requester");
		// Criteria are required unless every user is a requester. A missing key, or a value that
		// is not a JSON array, is rejected.
		if(!isAllUserRequester && (!requesterDetails.has("requester_conditions") || requesterDetails.optJSONArray("requester_conditions") == null)) {
			throw new SDPAPIException("mdh.instance.field.empty", "'requester_conditions'", 11011, new ArrayList<>());
		}
		if (!isAllUserRequester && requesterDetails.has("requester_conditions")) {
			JSONArray reqConditions = requesterDetails.getJSONArray("requester_conditions");
			for(int i=0;i<reqConditions.length();i++)
			{
				String logicOperator = reqConditions.getJSONObject(i).getString("logical_operator");
				// Operators are matched case-sensitively and must be exactly "AND", "OR" or "-".
				if(!logicOperator.equals("AND") && !logicOperator.equals("OR") && !logicOperator.equals("-"))
				{
					throw new SDPAPIException("mdh.instance.field.unknown", "'logical_operator' for requester condtitions" , 11011, new ArrayList<>());
				}
			}
		}
		// The caller's helpdesk and user context is saved here and restored in the finally block,
		// because the context is switched to the target helpdesk below.
		Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
		Long oldUserID = MDHThreadLocal.getUserId();
		try{
			Long helpdeskID = requesterDetails.getLong("id");
			// Lookups such as getUserCIID filter by the thread's current helpdesk, so this must be
			// loaded before any user work.
			MDHThreadLocal.loadHelpdeskDetails(helpdeskID);
			JSONObject oldRequesterDetails = MDHSettings.getInstance().getAllHelpdeskDetails(helpdeskID).getJSONArray("portal_details").getJSONObject(0);

			if(oldRequesterDetails.has("is_alluser_as_requester")&&oldRequesterDetails.opt("is_alluser_as_requester")==null || requesterDetails.opt("is_alluser_as_requester") == null) {
				return toReturn;
			}
			DataObject criteriaDO = null;
			// When the previous flag is absent, this stays null and equals() below is false, so
			// the request is handled as a mode change.
			Boolean old_isAllUserAsReq = oldRequesterDetails.has("is_alluser_as_requester") ? oldRequesterDetails.getBoolean("is_alluser_as_requester") : null;
			Boolean new_isAllUserAsReq = requesterDetails.getBoolean("is_alluser_as_requester");
			Criteria cri = null;
			JSONArray criteriaDetails = null;
			if(!new_isAllUserAsReq) {
				criteriaDetails = requesterDetails.getJSONArray("requester_conditions");
			}
			// The flag update and the criteria rows are committed or rolled back together.
			try{
				txnMgr.begin();
				if(new_isAllUserAsReq.equals(old_isAllUserAsReq)){
					// Staying in criteria mode replaces the criteria wholesale: the old
					// DynamicUserCriteria rows are deleted before the new ones are added.
					if(!new_isAllUserAsReq){
						cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
						ResourcesUtil.getInstance().delete(cri);
						updateRequesterConfiguration(helpdeskID,false);
						criteriaDO = addRequesterCriteria(criteriaDetails, helpdeskID);
					}
				}else{
					if(new_isAllUserAsReq){
						updateRequesterConfiguration(helpdeskID,true);
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL));
					}else{
						updateRequesterConfiguration(helpdeskID,false);
						criteriaDO = addRequesterCriteria(criteriaDetails, helpdeskID);
					}
				}
				toReturn.statusCode=200;
			}catch(Exception e){
				e.printStackTrace();
				toReturn.statusCode=11001;
				toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
			}finally{
				try {
					if (toReturn.statusCode != 200) {
						txnMgr.rollback();
					} else {
						txnMgr.commit();
						toReturn.statusCode = 200;
						toReturn.message = "success";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Membership changes run after the commit, outside that transaction. Each imported
			// user gets its own transaction.
			if(new_isAllUserAsReq) {
				toReturn = addAllOrganizationUserAsReq(helpdeskID);
			} else {
				toReturn = associateUsers(criteriaDO, helpdeskID);
			}
		}catch(Exception e){
			e.printStackTrace();
			toReturn.statusCode=11001;
			toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		}finally{
			MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskID);
			MDHThreadLocal.setUserId(oldUserID);
		}
		return toReturn;
	}

	private DataTransferObject addAllOrganizationUserAsReq(Long helpdeskID) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		toReturn.statusCode=200;

		// Selects active users who are not yet active requesters of this helpdesk with a non-null
		// CIID.
		SelectQuery query = new SelectQueryImpl(Table.getTable("SDUser"));
		query.addSelectColumn(Column.getColumn("SDUser", "*"));
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable("PortalUsers"));
		subQuery.addSelectColumn(Column.getColumn("PortalUsers","USERID"));
		Criteria sCriteria = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
		sCriteria = sCriteria.and(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
		sCriteria = sCriteria.and(Column.getColumn("PortalUsers", "CIID"), null, QueryConstants.NOT_EQUAL);
		subQuery.setCriteria(sCriteria);
		DerivedColumn columnObj = new DerivedColumn("USERID", subQuery);
		Criteria cri = new Criteria(Column.getColumn("SDUser", "USERID"), columnObj, QueryConstants.NOT_IN);
		cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		query.setCriteria(cri);
		DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData(query);

		if(dObject.containsTable("SDUser")) {
			Row rowObj = null;
			ArrayList<Long> userIDs = new ArrayList<Long>();
			Iterator it = dObject.getRows("SDUser");
			while(it.hasNext()){
				rowObj = (Row)it.next();
				userIDs.add((Long)rowObj.get("USERID"));
			}
			logger.log(Level.INFO, "Starting to add user list in portal");
			// This flag is set only while users are being imported.
			MDHThreadLocal.setAdditionalInfo("isNeedToUpdateSite", true);
			try {
				importUsersIntoPortal(userIDs);
				toReturn.statusCode = 200;
		  	} catch (Exception e) {
		  		e.printStackTrace();
		  		toReturn.statusCode=11001;
		  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		  		throw e;
		  	} finally {
		  		if (toReturn.statusCode == 200) {
		  			toReturn.message = "success";
		  		}
		  	}
			MDHThreadLocal.removeAdditionalInfo("isNeedToUpdateSite");
			logger.log(Level.INFO, "SuccessFully added user list in portal");
		}
		return toReturn;
	}

	private void updateRequesterConfiguration(Long helpdeskID, boolean isAllUserAsRequester) throws Exception{
		UpdateQuery uquery = new UpdateQueryImpl("HelpDeskDetails");
		uquery.setCriteria(new Criteria(Column.getColumn("HelpDeskDetails", "ID"),helpdeskID,QueryConstants.EQUAL));
		uquery.setUpdateColumn("IS_ALLUSER_AS_REQUESTER", isAllUserAsRequester);
		ResourcesUtil.getInstance().update(uquery);
	}

	/**
	 * For new users that have both a department and a CI, adds a user-department relationship. For
	 * deleted users, removes every CIRelationships row that has the user's CI on either side.
	 */
	private void handleCIRelationshipChanges (ArrayList <Long> newUserList, ArrayList <Long> deletedUserList) throws Exception
	{
		if(newUserList != null && newUserList.size()> 0) {
			for(Long userID : newUserList) {
				Long userCIID = getUserCIID(userID);
				Long deptID = getDeptIDForUser(userID);
				if(deptID != null && userCIID != null){
					DataObject dObj = DataAccessUtil.getInstance().constructDataObject();
					dObj = CMDBUtil.getInstance().addUserDeptRelationships(dObj, deptID, userCIID);
					DataAccessUtil.getInstance().add(dObj);
				}
			}
		}
		if(deletedUserList != null && deletedUserList.size() > 0)
		{
			for(Long userID : deletedUserList)
			{
				Long userCIID = getUserCIID(userID);
				Criteria crit = new Criteria(Column.getColumn("CIRelationships","CIID"),userCIID , QueryConstants.EQUAL);
    			crit = crit.or(new Criteria(Column.getColumn("CIRelationships","CIID2"), userCIID, QueryConstants.EQUAL));
    			DataAccessUtil.getInstance().delete(crit);
			}
		}
	}

	/**
	 * Reads the cached user and depends on MDHThreadLocal's current helpdesk. Returns null when
	 * the user or the row is absent.
	 */
	public Long getDeptCIIDForUser(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("PortalDepartments")){
			Criteria cri = new Criteria(Column.getColumn("PortalDepartments", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL);
			Row row = dObj.getRow("PortalDepartments", cri);
			if(row!=null){
				toReturn  = (Long) row.get("CIID");
			}
		}
		return toReturn;
	}

	/**
	 * Takes the first UserDepartment row without filtering by helpdesk.
	 */
	public Long getDeptIDForUser(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("UserDepartment")){
			Row row = dObj.getFirstRow("UserDepartment");
			toReturn  = (Long) row.get("DEPTID");
		}
		return toReturn;
	}

	/**
	 * Depends on MDHThreadLocal's current helpdesk. Returns null when the user has no PortalUsers
	 * row there.
	 */
	public Long getUserCIID(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("PortalUsers")){
			Criteria cri = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL);
			Row row = dObj.getRow("PortalUsers", cri);
			if(row!=null){
				toReturn  = (Long) row.get("CIID");
			}
		}
		return toReturn;
	}

	private ArrayList<Long> getExistingRequesterList(Long helpdeskID) throws Exception
	{
		Object id;
		ArrayList<Long> userIDList = new ArrayList<Long>();
		SelectQuery query = new SelectQueryImpl(Table.getTable("PortalUsers"));
		query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		query.setCriteria(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		DataObject dObject = ResourcesUtil.getInstance().get(query);
		if(dObject.containsTable("PortalUsers")) {
			Row rowObj = null;
			Iterator it = dObject.getRows("PortalUsers");
			while(it.hasNext()){
				rowObj = (Row)it.next();
				id = rowObj.get("USERID");
				userIDList.add((Long)id);
			}
		}
		return userIDList;
	}

	/**
	 * Builds and persists DynamicUserCriteria rows plus their value rows in a single add. An empty
	 * array returns an empty, unsaved DataObject. Each field and condition name must already exist
	 * in UserCriteriaFields and UserCriteriaType.
	 */
	private DataObject addRequesterCriteria(JSONArray criteria_details, Long helpdeskID) throws Exception {
			DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
			if(criteria_details.length() > 0){
				DataObject criteriaFieldsDO = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
				DataObject criteriaTypeDO = MDHSettings.getInstance().getDynamicCriteriaTypeDO();
				JSONArray values = null;
				Row rowObj = null;
				JSONObject criteria = null;
				Long fieldID = null, criteriaID =null,value = null;
				String fieldName = null, operator = null;
				Criteria cri = null;
				for(int i=0;i<criteria_details.length();i++){
					criteria = (JSONObject)criteria_details.get(i);
					fieldName = criteria.getString("field");
					cri = new Criteria(Column.getColumn("UserCriteriaFields", "NAME"), fieldName, QueryConstants.EQUAL);
					Row fieldRow = criteriaFieldsDO.getRow("UserCriteriaFields", cri);
					fieldID = (Long)fieldRow.get("ID");
					cri = new Criteria(Column.getColumn("UserCriteriaType", "NAME"), criteria.getString("condition"), QueryConstants.EQUAL);
					Row typeRow = criteriaTypeDO.getRow("UserCriteriaType", cri);
					criteriaID = (Long)typeRow.get("ID");
					operator = criteria.getString("logical_operator");
					values = criteria.getJSONArray("values");
					// A condition with an empty values array rejects the whole request.
					if (values.length() > 0){
						rowObj = new Row("DynamicUserCriteria");
						rowObj.set("FIELDID", fieldID);
						rowObj.set("CRITERIAID", criteriaID);
						rowObj.set("OPERATOR", operator);
						rowObj.set("HELPDESKID", helpdeskID);
						// The ID is read before the row is added because the value rows reference
						// it. When it is null, the values are not stored.
						Object userCriteriaID = rowObj.get("ID");
						dObject.addRow(rowObj);
						if(userCriteriaID != null){
							String tableName = null;
							// Only Site and Department have value tables; values for any other
							// field raise ValidationException. A non-numeric value fails in
							// Long.valueOf.
							for(int j = 0;j<values.length() ; j++){
								value = Long.valueOf(values.getString(j));
								if("Site".equals(fieldName)){
									tableName = "UserCriteriaSiteValues";
								}else if("Department".equals(fieldName)){
									tableName = "UserCriteriaDepartmentValues";
								}
								if(tableName!=null && value !=null){
									// Comparing the Long with a long literal unboxes it, so this
									// is a numeric check. For Site, ["-1","5"] yields VALUEID null
									// and 5.
									if("Site".equals(fieldName) && value == -1l){
										value = null;
									}
									rowObj = new Row(tableName);
									rowObj.set("CRITERIAID", userCriteriaID);
									rowObj.set("VALUEID", value);
									dObject.addRow(rowObj);
								}else{
									throw new ValidationException(new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.data.not.exist",new Object[]{"'"+value+"' : "+fieldName}), 11010);
								}
							}
						}
					}else{
						throw new ValidationException(new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.field.empty",new Object[]{"requester_conditions"}), 11010);
					}
				}
				// The persisted DataObject is returned and later used to build the user criteria.
				dObject = ResourcesUtil.getInstance().add(dObject);
			}
			return dObject;
	}

	/**
	 * Matches by name, and by site when a site is given, skipping deleted departments. Returns the
	 * first match, or null when there is none.
	 */
	private Long getDeptId(String departmentName,Long siteID) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), departmentName, QueryConstants.EQUAL);
		if(siteID != null){
			cri = cri.and(Column.getColumn("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		}
		cri = cri.and(new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
		DataObject dObject = ResourcesUtil.getInstance().get("DepartmentDefinition", cri);
		if(dObject.containsTable("DepartmentDefinition")){
			return (Long)dObject.getFirstRow("DepartmentDefinition").get("DEPTID");
		}
		return null;
	}

	/**
	 * Imports users who match the criteria but are not portal requesters, then removes requesters
	 * who no longer match, except owners. With portal {1,2,3}, owners {3} and matches {2,4}, user
	 * 4 is imported and user 1 is deleted.
	 */
	private DataTransferObject associateUsers(DataObject criteriaDO, Long helpdeskID) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		toReturn.statusCode=200;

		Criteria cri = constructDynamicUserCriteria(criteriaDO, helpdeskID);
		List<Long> orgUserIDs = getConditionBasedOrgUser(helpdeskID, cri);

		HashMap userDetails = getExistingPortalUserDetails(helpdeskID);
		ArrayList<Long> ownerIDs = MDHSettings.getInstance().getHelpdeskOwnerIds(helpdeskID);
		ArrayList<Long> portalReqList = (ArrayList<Long>) userDetails.get("userlist");

		// When no user matches, nothing is imported, but the removal step below still drops every
		// non-owner requester.
		if(orgUserIDs.size() > 0) {
			ArrayList<Long> userIDs = new ArrayList<Long>();
			for(Long userId : orgUserIDs){
				if(!portalReqList.contains(userId)){
					userIDs.add(userId);
				}
			}
			MDHThreadLocal.setAdditionalInfo("isNeedToUpdateSite", true);
			try {
				importUsersIntoPortal(userIDs);
				toReturn.statusCode = 200;
		  	} catch (Exception e) {
		  		e.printStackTrace();
		  		toReturn.statusCode=11001;
		  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		  		throw e;
		  	} finally {
		  		if (toReturn.statusCode == 200) {
		  			toReturn.message = "success";
		  		}
		  	}
			MDHThreadLocal.removeAdditionalInfo("isNeedToUpdateSite");
	  	}

		if(portalReqList.size() > 0) {
			ArrayList<Long> deleteUserIDs = new ArrayList<Long>();
			for(Long userId : portalReqList){
				// Owners are never removed, even when they fail the criteria.
				if(!orgUserIDs.contains(userId) && !ownerIDs.contains(userId)){
					deleteUserIDs.add(userId);
				}
			}
			ArrayList<Long> reqList = (ArrayList<Long>) userDetails.get("reqlist");
			ArrayList<Long> techList = (ArrayList<Long>) userDetails.get("techlist");
			if(deleteUserIDs.size()> 0) {
	  			try {
	  				deleteUsersFromPortal(deleteUserIDs, reqList, techList);
	  				toReturn.statusCode = 200;
			  	} catch (Exception e) {
			  		e.printStackTrace();
			  		toReturn.statusCode=11001;
			  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("sdp.api.user.error.delete.from.portal");
			  		throw e;
			  	} finally {
			  		if (toReturn.statusCode == 200) {
			  			toReturn.message = "success";
			  		}
			  	}
	  		}
	  	}
		return toReturn;
	}
	/**
	 * Each user is committed in its own transaction. A failure rolls back only that user and is
	 * rethrown, so earlier users stay imported and later ones are not attempted.
	 */
	private void importUsersIntoPortal(ArrayList<Long> userIDs) throws Exception {
		for(int i=0;i<userIDs.size();i++){
			DataTransferObject dto = new DataTransferObject();
			TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
			try{
				txnMgr.begin();
				addOrUpdatePortalRequesterEntry(new ArrayList<Long>(Arrays.asList(userIDs.get(i))));
				dto.statusCode=200;
			}catch(Exception e){
				e.printStackTrace();
				dto.statusCode=11001;
				throw e;
			}finally{
				try {
					if (dto.statusCode != 200) {
						txnMgr.rollback();
					} else {
						txnMgr.commit();
						dto.message = "success";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
