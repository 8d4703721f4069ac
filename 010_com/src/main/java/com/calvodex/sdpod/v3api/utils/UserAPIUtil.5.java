package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

	public void isSDSiteAdminAllowed(EntityBeanObject inputData, Long loggedInUserID) throws Exception {
		if (inputData.has("associated_roles")) {
			JSONArray jArray = inputData.getJSONArray("associated_roles");
			Long adminRoleID = getRoleId("SDAdmin");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				// getLong returns a primitive, so adminRoleID is unboxed and the values are
				// compared, not the references.
				if (jObj.getLong("id") == adminRoleID) {
					throw new SDPAPIException("sdp.api.exception.sdsiteadmin.cannot.assign.sdadmin", 4002,
							"associated_roles");
				}
			}
		}

		Object[] loggedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(loggedInUserID);

		if (inputData.has("associated_sites")) {
			JSONArray jArray = inputData.getJSONArray("associated_sites");
            // If the logged-in user has no site list, associated_sites is not checked at all.
            if (loggedUserSitesArr != null) {
                ArrayList<String> loggedUserSites = new ArrayList<>();
                for (int i = 0; i < loggedUserSitesArr.length; i++) {
                    loggedUserSites.add(loggedUserSitesArr[i].toString());
                }
                for (int i = 0; i < jArray.length(); i++) {
                    String id = jArray.getJSONObject(i).getString("id");
                    // "-1" stands for "not associated to any site"
                    if ("-1".equals(id)) {
                        id = "null";
                    }
                    if (!loggedUserSites.contains(id)) {
                        throw new SDPAPIException(
                                "sdp.api.exception.sdsiteadmin.only.associate.their.associatedsites.to.technician", 4002,
                                "associated_sites");
                    }
                }
            }
		}

		if (inputData.has("department") && !inputData.isNull("department")) {
			JSONObject dptJSON = inputData.getJSONObject("department");
			// A department with a missing or null id passes without a site check.
			if (dptJSON.has("id") && !dptJSON.isNull("id")) {
				Long siteID = AssetUtil.getInstance().getSiteDepartment(dptJSON.getLong("id"));
				Vector<Long> list = ServiceDeskUtil.getInstance().getUserSiteMappingCache(loggedInUserID);
				if (!list.contains(siteID)) {
					throw new SDPAPIException("sdp.api.exception.unauthorized.for.associate.department", 4002,
							"department");
				}
			}
		} else if (!inputData.has("department") || inputData.isNull("department")) {
			// Reached when department is absent or null. That is allowed only if the current user
			// has the role "Resources not in any site".
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
				throw new SDPAPIException("sdp.api.exception.unauthorized.for.associate.department", 4002,
						"department");
			}
		}
	}

	public void convertTOJSON(EntityBeanObject toReturn, APIRequest apiRequest, DataObject dObj, Entity entity)
			throws Exception {
		if (toReturn.has("associated_sites")) {
			JSONArray jArray = toReturn.getJSONArray("associated_sites");
			JSONArray value = new JSONArray();
			Boolean isNotInAnySiteExist = false;
			// Null entries in associated_sites are replaced by the "-1" pseudo-site, the same id
			// the input side accepts for "not associated to any site".
			for (int i = 0; i < jArray.length(); i++) {
				Object obj = jArray.get(i);
				if (obj != null && obj != JSONObject.NULL) {
					value.put((Object) jArray.get(i));
				} else {

					JSONObject jObj = new JSONObject();
					jObj.put("id", "-1");
					jObj.put("name", "Not associated to any site");
					value.put(jObj);
					isNotInAnySiteExist = true;
				}
			}
			// Appends the "-1" pseudo-site when the DataObject holds a UserSiteMapping row with a
			// null SITEID. The flag keeps it from being added twice when the array already had a
			// null entry.
			if (dObj.containsTable("UserSiteMapping") && !isNotInAnySiteExist) {
				Row row = dObj.getRow("UserSiteMapping",
						new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 0));
				if (row != null) {
					JSONObject jObj = new JSONObject();
					jObj.put("id", "-1");
					jObj.put("name", "Not associated to any site");
					value.put(jObj);
				}
			}
			toReturn.put("associated_sites", value);
		}
		Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
		// CI attributes are added in two cases: a scheduled run (isSchedule "true") with a
		// helpdesk set or no MDH setup, or any entity other than "orguser" when the current user
		// is not a requester.
		if ((isSchedule != null
				&& (isSchedule.equals("true") && (MDHThreadLocal.getHelpdesk() != null || !MDHSettings.getInstance().isMDHSetup())))
				|| (!isEsmDirectory(entity.getName())
				&& !"Requester".equals(ServiceDeskUtil.getInstance().getUserType()))) {
			Long ciTypeID = null;
			if (dObj.containsTable("CIType")) {
				ciTypeID = (Long) dObj.getFirstRow("CIType").get("TYPEID");
			} else {
				ciTypeID = getCITypeID(apiRequest);
			}
			if (ciTypeID != null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && !AssetUtil.isRemote) {
				getCIAttributesData(toReturn, ciTypeID);
			}
		}
	}

	/**
	 * Returns role ID to role name for the roles authorized for this account.
	 */
	private Hashtable getAllRolesForUser(Long acctID) throws Exception {

		Hashtable roles = new Hashtable();

		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));
		Join join = new Join("AaaRole", "SDAuthorizedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" },
				1);
		sq.addJoin(join);
		Criteria crit = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), acctID, 0);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
		sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));

		DataObject userRoles = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sq);

		Iterator it = userRoles.getRows("AaaRole");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Hashtable rejects null keys and values, so a role with a null NAME throws here.
			roles.put(row.get("ROLE_ID"), row.get("NAME"));

		}

		return roles;
	}

	public void userAddHandler(DataObject dObj , APIRequest apiRequest, Entity entity) throws Exception {
		Object userID = dObj.getRow("AaaUser").get("USER_ID");
		UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
		Row row = dObj.getFirstRow("SDUser");
		String isFrom = inputJSON.optString("isFrom");
		if (isFrom != null && !"".equals(isFrom)) {
			if (isFrom.equals("LDAP")) {
				row.set("LDAP_ID", inputJSON.optString("ldap_id"));
				row.set("USER_DN", inputJSON.optString("dn"));
			} else if (isFrom.equals("AD")) {
				row.set("IS_IN_AD", "true");
				// optLong gives 0 when domain_id is absent.
				row.set("DOMAIN_ID", inputJSON.optLong("domain_id"));
			}
		}
		Boolean isAEBuild = ServiceDeskUtil.getInstance().isAssetBuild();
		if (isAEBuild) {
			row.set("ISVIPUSER", false);
		}
		dObj.updateRow(row);
		
		if (dObj.containsTable("AaaContactInfo")) {
			setContactInfo(dObj);
		}
		if (dObj.containsTable("AaaLogin")) {
			Row aaaRow = dObj.getFirstRow("AaaLogin");
			// A login row without a NAME means no login account, so its AaaLogin rows and the
			// AaaPassword row are removed. An AaaPassword row must then exist.
			if (aaaRow.get("NAME") != null) {
				setAccountInfo(inputJSON, dObj, entity);
			} else {
				dObj.deleteRows("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userID, 0));
				aaaRow = dObj.getFirstRow("AaaPassword");
				dObj.deleteRow(aaaRow);
			}
		}
		if (!"technician".equals(entity.getName())) {
			requesterAddHandler(dObj, apiRequest);
		}
		if (dObj.containsTable("SDUserProjectRoles")) {
			Row sdRow = dObj.getFirstRow("SDUserProjectRoles");
			sdRow.set("USERID", userID);
			dObj.updateRow(sdRow);
		}
		// On asset builds only technicians get an AaaUserStatus row. created_time must be present,
		// or getJSONObject throws.
		if (!isAEBuild || ("technician".equals(entity.getName()) && isAEBuild)) {
			Row r_user_status = new Row("AaaUserStatus");
			r_user_status.set("USER_ID", userID);
			r_user_status.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(r_user_status);
		}
		if (dObj.containsTable("UserDepartment")) {
			row = dObj.getFirstRow("UserDepartment");
			// A UserDepartment row missing DEPTID or USERID is dropped before the time zone step,
			// which reads the same row.
			if (row.get("DEPTID") == null || row.get("USERID") == null) {
				dObj.deleteRow(row);
			}
		}
		// technicians get the site time zone only under an MSP license
		if (!"technician".equals(entity.getName()) || ServiceDeskUtil.getInstance().isMSPLicense()) {
			if (dObj.containsTable("UserDepartment")) {
				setSiteTimeZoneToUser(new Long(row.get("DEPTID").toString()), row.get("USERID"), dObj);
			}
		}
		deleteUnwantedRowsFromDO(inputJSON, dObj);
		Long ciTypeID = getCITypeID(apiRequest);
		// The CI type is kept on the thread for later steps of the same request.
		MDHThreadLocal.setAdditionalInfo("citype_id", ciTypeID);
		if (!MDHSettings.getInstance().isMDHSetup()) {
			addDynamicUsers(dObj);
			row = dObj.getFirstRow("PortalUsers");
			if (inputJSON.has("cost_per_hour") && inputJSON.get("cost_per_hour") != JSONObject.NULL) {
				// The cast requires cost_per_hour to arrive as a Double; an integer value throws
				// ClassCastException. NaN is skipped.
				Double costPerHour = (Double) inputJSON.get("cost_per_hour");
				if (!Double.isNaN(costPerHour)) {
					row.set("COSTPERHOUR", costPerHour);
					dObj.updateRow(row);
				}
			}
			if (inputJSON.has("citype_id")) {
				row = dObj.getFirstRow("CI");
				row.set("CITYPEID", inputJSON.get("citype_id"));
				dObj.updateRow(row);
			}
		}
	}

	private void setSiteTimeZoneToUser(Long deptID, Object userID, DataObject dobj) throws Exception {
		Long siteID = getSiteIDForDepartment(deptID);
		if (siteID != null && !"null".equals(siteID)) {
			Long timeZone = null;
			DataObject dObj = getDepartmentSiteCache();
			if (dObj != null && dObj.containsTable("SiteDefinition")) {
				Row row = dObj.getRow("SiteDefinition",
						new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteID, 0));
				if (row != null && row.get("TIMEZONEID") != null) {
					timeZone = (Long) row.get("TIMEZONEID");
				}
			}
			// SDUserProfile is added only when the department's site has a time zone.
			if (timeZone != null) {
				Row sdUserProfile = new Row("SDUserProfile");
				sdUserProfile.set("USERID", userID);
				sdUserProfile.set("TIMEZONEID", timeZone);
				dobj.addRow(sdUserProfile);
			}
		}
	}

	public Long getSiteIDForDepartment(Long deptID) throws Exception {
		Long toReturn = null;
		DataObject dObj = getDepartmentSiteCache();
		if (dObj != null && dObj.containsTable("DepartmentDefinition")) {
			Row row = dObj.getRow("DepartmentDefinition",
					new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptID, 0));
			if (row.get("SITEID") != null) {
				toReturn = (Long) row.get("SITEID");
			}
		}
		// Returns null when the cache is unavailable or the department has no site.
		return toReturn;
	}

	public DataObject getDepartmentSiteCache() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("DepartmentDefinition");
		tableNames.add("SiteDefinition");
		tableNames.add("SDOrganization");
		// Cached under "DEPTSITE_DO" for these three tables. On a miss all three are loaded with
		// left joins and stored.
		DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache("DEPTSITE_DO", tableNames, true);
		if (dObj == null) {
			boolean[] isLeftJoins = new boolean[tableNames.size()];
			Arrays.fill(isLeftJoins, true);
			SelectQuery sql = QueryConstructor.get(tableNames, isLeftJoins, null);
			dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("DEPTSITE_DO", dObj, tableNames);
		}
		return dObj;
	}

	private void deleteUnwantedRowsFromDO(UserBean inputJSON, DataObject dObj) throws Exception {
		Object userID = dObj.getRow("AaaUser").get("USER_ID");
		// Approver rows are removed only when the flag is explicitly false. An absent or null flag
		// leaves them.
		if (inputJSON.has("purchase_approver") && !inputJSON.isNull("purchase_approver")
				&& !inputJSON.getBoolean("purchase_approver")) {
			dObj.deleteRows("POApproverDetails", new Criteria(Column.getColumn("POApproverDetails", "APPROVER"),
					userID, 0));
		}
		if (inputJSON.has("service_request_approver") && !inputJSON.isNull("service_request_approver")
				&& !inputJSON.getBoolean("service_request_approver")) {
			dObj.deleteRows("SRApproverDetails", new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"),
					userID, 0));
		}
		// Under MDH, the authorized role row is kept only for org admins.
		if (dObj.containsTable("AaaAuthorizedRole") && !inputJSON.isOrgAdmin() && MDHSettings.getInstance().isMDHSetup()) {
			dObj.deleteRow(dObj.getFirstRow("AaaAuthorizedRole"));
		}
		// An explicit null project_roles clears the project role row, while an absent key keeps
		// it.
		if (inputJSON.has("project_roles") && inputJSON.isNull("project_roles")) {
			if (dObj.containsTable("SDUserProjectRoles")) {
				dObj.deleteRow(dObj.getFirstRow("SDUserProjectRoles"));
			}
		}
		// The PortalUsers row is always removed if present.
		if (dObj.containsTable("PortalUsers")) {
			dObj.deleteRow(dObj.getFirstRow("PortalUsers"));
		}
	}

	/**
	 * True only for "orguser".
	 */
	public Boolean isEsmDirectory(String name) {
		Boolean toReturn = false;
		if ("orguser".equals(name)) {
			toReturn = true;
		}
		return toReturn;
	}

	public ArrayList getLicenseNotAvailablePortals(Long userID) throws Exception {
		ArrayList toReturn = new ArrayList();
		ArrayList userIDs = new ArrayList();
		userIDs.add(userID);
		Boolean isLicenseAvail = false;
		JSONObject availHDObj = getPortalTechnicianHelpDeskIDs(userIDs);
		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		try {
			if (availHDObj.has(userID.toString())) {
				JSONArray jArray = availHDObj.getJSONArray(userID.toString());
				for (int index = 0; index < jArray.length(); index++) {
					JSONObject jObj = jArray.getJSONObject(index);
					// Switches the thread's helpdesk for each portal so the license check runs in
					// that portal.
					MDHThreadLocal.setHelpdeskId(jObj.getLong("id"));
					isLicenseAvail = isLicenseCountAvailable();
					if (!isLicenseAvail) {
						toReturn.add(jObj.get("name"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Restores the caller's helpdesk even when a check throws.
			MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
		}
		return toReturn;
	}

	public JSONObject getPortalTechnicianHelpDeskIDs(ArrayList<Long> userIDs) throws Exception {
		JSONObject toReturn = new JSONObject();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" },
				2));
		Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userIDs.toArray(), 8);
		// Only ACTIVE portal memberships count.
		cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0));
		sql.setCriteria(cri);
		sql.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "STATUS"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "HELPDESKID"));
		sql.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
		sql.addSelectColumn(Column.getColumn("PortalTechnicians", "USERID"));
		// Queries across all helpdesks, not just the current one.
		DataObject dObj = MDHSettings.getInstance().getAllHelpdeskData(sql);
		if (dObj != null && dObj.containsTable("PortalUsers")) {
			DataObject helpDeskDO = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			for (Long userID : userIDs) {
				JSONArray jArray = new JSONArray();
				Iterator itr = dObj.getRows("PortalUsers",
						new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, 0));
				while (itr.hasNext()) {
					JSONObject jObj = new JSONObject();
					Row row = (Row) itr.next();
					Row hdRow = helpDeskDO.getRow("HelpDeskDetails", new Criteria(
							Column.getColumn("HelpDeskDetails", "ID"), row.get("HELPDESKID"), 0));
					jObj.put("id", hdRow.get("ID"));
					jObj.put("name", hdRow.get("DISPLAYNAME"));
					jArray.put(jObj);
				}
				// Every requested user gets a key, with an empty array when nothing matched.
				// Callers can then call getJSONArray for each user without a missing-key error.
				toReturn.put(userID.toString(), jArray);
			}
		}
		return toReturn;
	}

	public JSONArray getPortalTechnicianHelpdeskDetails(ArrayList<Long> userIDs) throws Exception {
		JSONArray toReturn = new JSONArray();
		JSONObject jObj = getPortalTechnicianHelpDeskIDs(userIDs);
		if (jObj != null && jObj.length() > 0) {
			for (Long userID : userIDs) {
				JSONArray temp = jObj.getJSONArray(userID.toString());
				DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
				JSONObject userJSON = new JSONObject();
				userJSON.put("name", userDO.getFirstValue("AaaUser", "FIRST_NAME"));
				userJSON.put("id", userID);
				userJSON.put("associated_portals", temp);
				toReturn.put(userJSON);
			}
		}
		return toReturn;
	}

	/**
	 * Keep in step with removeTablesForAEbuild, which drops the tables these columns come from.
	 */
	public void removeColumnsForAEBuild(SelectQuery query) {
		query.removeSelectColumn(Column.getColumn("SDUserProjectRoles", "PROJECTROLEID"));
		query.removeSelectColumn(Column.getColumn("ProjectRoles", "ROLENAME"));
		query.removeSelectColumn(Column.getColumn("SRApproverDetails", "APPROVERSTATUS"));
		query.removeSelectColumn(Column.getColumn("UserManager", "MANAGERROLE"));
		query.removeSelectColumn(Column.getColumn("TECHNICIANSTATUS", "STATUS"));
	}

	/**
	 * List.remove drops the first match and does nothing when a name is absent.
	 */
	public void removeTablesForAEbuild(List allTables) {
		allTables.remove("SDUserProjectRoles");
		allTables.remove("ProjectRoles");
		allTables.remove("SRApproverDetails");
		allTables.remove("UserManager");
		allTables.remove("TECHNICIANSTATUS");
	}

}
