package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.TransactionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleUtils
{
	private static Logger	logger	= Logger.getLogger(RoleUtils.class.getName());
	private SDResourceBundle bnd;

	// Get roles for an organisational entity
	public JSONObject getOrgRolesForEntity(JSONObject ipJson, String entity, Long entityId)
	{
		// field name -> "<index into tables>.<column>"
		Map<String, String> allFields = new HashMap<>();
		// The number before the dot indexes the tables array built in the row loop (0
		// AaaContactInfo, 1 AaaUser, 2 SDUser), so reordering that array changes which table each
		// field is read from.
		allFields.put("role_name", "0.ROLENAME");
		allFields.put("email_id", "0.EMAILID");
		allFields.put("first_name", "1.FIRST_NAME");
		allFields.put("last_name", "1.LAST_NAME");
		allFields.put("job_title", "2.JOBTITLE");
		allFields.put("is_vip_user", "2.ISVIPUSER");

		JSONObject result = new JSONObject();
		int limit = 0, offset = 0, count = 0;
		boolean needCount = false, flag = false;
		logger.log(Level.FINE, " in getOrgRolesForEntity ");
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			Join j2 = new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			sql.addJoin(j2);
			// The inner join to AaaUser drops mappings whose user has no AaaUser row. None of its
			// columns are selected, because user fields come from the cache.
			Join j3 = new Join("RoleToUserMapping", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN);
			sql.addJoin(j3);
			sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
			sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));

			Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, QueryConstants.EQUAL, false);
			Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), entityId, QueryConstants.EQUAL);
			sql.setCriteria(c1.and(c2));

			JSONObject listInfo = (JSONObject) ipJson.opt("list_info");
			JSONObject Json = new JSONObject();
			JSONObject configJson = new JSONObject();
			if (listInfo != null)
			{
				if ((listInfo.opt("start_index") != null) && (listInfo.opt("row_count") != null))
				{
					offset = listInfo.getInt("start_index");
					limit = listInfo.getInt("row_count");
					// one extra row tells whether more rows exist
					Range range = new Range(offset, limit + 1);
					sql.setRange(range);
				}
				if (listInfo.opt("get_total_count") != null)
				{
					needCount = listInfo.getBoolean("get_total_count");
				}
			}

			DataObject dObject = DataAccessUtil.getInstance().get(sql);
			List<String> reqFields = getRequiredFields(ipJson, allFields);
			// When nothing matches, the OrgRoles table is absent, and the response then has a
			// success status and list_info but no orgroles key.
			if (dObject.containsTable("OrgRoles"))
			{
				Iterator it1 = dObject.getRows("RoleToUserMapping");
				String[] tables = { "AaaContactInfo", "AaaUser", "SDUser" };
				while (it1.hasNext())
				{
					JSONObject roleJson = new JSONObject();
					Row r1 = (Row) it1.next();
					// The matching RoleDefinition row is looked up in the fetched DataObject, not
					// queried again.
					Criteria crit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), r1.get("ROLEID"), QueryConstants.EQUAL);
					Row r2 = dObject.getRow("RoleDefinition", crit);
					count++;
					// count counts mapping rows, not roles. With row_count 10 the query fetches 11
					// rows; the 11th only sets has_more_rows and is not output.
					if ((listInfo == null) || (listInfo.opt("row_count") == null) || (count <= limit))
					{

						Long userId= (Long) r1.get("USERID");
						DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
						if (reqFields.contains("role_name"))
						{
							roleJson.put("role_name", r2.get("ROLENAME"));
							// The role id is output only when role_name is requested.
							roleJson.put("id", r1.get("ROLEID"));
						}
						JSONObject userJson = new JSONObject();
						for (String key : reqFields)
						{
							String[] temp = allFields.get(key).split("\\.");
							int ctr = Integer.parseInt(temp[0]);
							// A table or column missing from the cached user is only logged, and
							// that key is left out of the user object.
							try
							{
								userJson.put(key, (Object) usrDO.getFirstValue(tables[ctr], temp[1]));
							}
							catch (Exception e)
							{
								logger.log(Level.FINE, " key " + key + " was not found!! ");
							}
						}
						userJson.put("id", String.valueOf(userId));
						roleJson.put("user", userJson);
						configJson.append("config_roles", roleJson);
					}
					else
					{
						flag = true;
					}
				}
				JSONObject entityJson = getEntityDetails(entity, entityId);
				configJson.put("id", entityId);
				
				// Reached only when mappings exist. The exception is caught below and returned as
				// a 400 with this message.
				if(entityJson.opt("name") == null) {
					throw new Exception("The given entity "+entityId+" of type '"+entity+"' does not contain any roles associated with it!");
				}
				
				if (entityJson.opt("name") != null)
				{
					configJson.put("name", entityJson.get("name"));
				}
				else
				{
					configJson.put("name", "");
				}

				Json.put("orgrole_type", entity);
				Json.append("config_details", configJson);
				result.append("orgroles", Json);
			}
			if (listInfo != null)
			{
				JSONObject listJson = new JSONObject();
				listJson.put("row_count", limit);
				listJson.put("start_index", offset);
				listJson.put("has_more_rows", flag);
				listJson.put("get_total_count", needCount);
				if (needCount)
				{
					int cnt = getRolesForEntityCount(entity, entityId);
					listJson.put("total_count", cnt);
				}
				result.put("list_info", listJson);
			}

			JSONObject statusJson = new JSONObject();
			statusJson.put("status", "success");
			statusJson.put("status_code", 2000);
			result.put("response_status", statusJson);
		}
		catch (Exception e)
		{
			// Any failure yields status 400 with the exception message, while keys already put
			// into result stay in place.
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				Json.put("message", e.getMessage());
				result.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}

		return result;
	}

	private int getRolesForEntityCount(String entity, Long entityId)
	{
		int count = 0;
		Connection conn = null;
        DataSet ds = null;
		logger.log(Level.FINE, " in getRolesForEntityCount ");
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			// The total counts distinct role ids over OrgRoles and RoleToUserMapping only, so it
			// can differ from the number of mapping rows that paging walks through.
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ROLEID").distinct().count());

			Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, QueryConstants.EQUAL, false);
			Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), entityId, QueryConstants.EQUAL);
			sql.setCriteria(c1.and(c2));

			RelationalAPI rapi = RelationalAPI.getInstance();
	        conn = rapi.getConnection();
	        // Lets MDHSettings add its helpdesk criteria before the query runs directly on the
	        // connection.
	        MDHSettings.getInstance().updateHelpdeskCriteria(sql);
	        ds = rapi.executeQuery(sql, conn);
	            
			// The aggregate yields one row. With no row, or on any error, the count stays 0.
			while (ds.next())
			{
				count = ds.getInt(1);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Both resources are released even when the query fails.
			DBUtilities.closeQuietly(ds);
        	DBUtilities.closeQuietly(conn);
		}
		return count;
	}

	// Get analyst details with role for role id passed as a parameter
	public JSONObject getOrgRolesForRoleId(JSONObject ipJson, Long roleId, boolean needOrdered, boolean isUserSorted)
	{
		logger.log(Level.FINE, " in getOrgRolesForRoleId ");
		JSONObject result = new JSONObject();
		try
		{
			if (needOrdered)
			{
				result = getOrderedUsersForRole(ipJson, roleId);
			}
			else
			{
				result = getUsersForRole(ipJson, roleId, isUserSorted);
			}
			JSONObject Json = new JSONObject();
			Json.put("status", "success");
			Json.put("status_code", 2000);
			result.put("response_status", Json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				result.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;

	}

	// Get analyst details with roles for user passed as a parameter
	public JSONObject getOrgRolesForUserId(JSONObject ipJson, Long userId)
	{
		JSONObject result = new JSONObject();
		JSONObject response = new JSONObject();
		logger.log(Level.FINE, " in getOrgRolesForUserId ");
		Connection conn = null;
        DataSet ds = null;
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			Join j2 = new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			sql.addJoin(j2);
			sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
			sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
			// The grouping loop below depends on this sort. Without it, one role's rows could be
			// split into several role_details entries.
			sql.addSortColumn(new SortColumn("OrgRoles", "ORGROLEID", true));
			sql.setCriteria(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userId, QueryConstants.EQUAL));

			RelationalAPI rapi = RelationalAPI.getInstance();
	        conn = rapi.getConnection();
	        MDHSettings.getInstance().updateHelpdeskCriteria(sql);
	        ds = rapi.executeQuery(sql, conn);
	            
			// -1 marks that no row has been read yet.
			long oldid = -1;
			Long entval = -1L;
			JSONObject roleJson = new JSONObject();
			JSONObject userJson = new JSONObject();
			while(ds.next())
			{
				long orgroleid = (Long)ds.getValue("ORGROLEID");
				if (oldid == -1)
				{
					oldid = orgroleid;
				}
				String ent = (String) ds.getValue("ASSOCIATEDENTITY");
				String roleName = (String) ds.getValue("ROLENAME");
				entval = (Long)ds.getValue("ENTITYVALUE");

				// rows are sorted by role; a new role id closes the previous role
				if (oldid != orgroleid)
				{
					result.append("role_details", roleJson);
					roleJson = new JSONObject();
					userJson = new JSONObject();
					oldid = orgroleid;
				}
				roleJson.put("orgrole_type", ent);
				roleJson.put("role_name", roleName);
				roleJson.put("id", oldid);
				userJson.put("id", userId);
				// The same user is fetched for every row, because all rows share the userId
				// criterion.
				DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
				userJson.put("first_name", usrDO.getFirstValue("AaaUser", "FIRST_NAME"));
				userJson.put("last_name", usrDO.getFirstValue("AaaUser", "LAST_NAME"));
				userJson.put("is_vip_user", usrDO.getFirstValue("SDUser", "ISVIPUSER"));
				JSONObject entityJson = getEntityDetails(ent, entval);
				if (entityJson.opt("id") != null)
				{
					// Each mapping row adds its entity to the config_details of the current role's
					// user. An entity without an id is skipped.
					userJson.append("config_details", entityJson);
				}
				roleJson.put("user_details", userJson);
			}
			// This appends the last open role. With no rows at all, it appends an empty object.
			result.append("role_details", roleJson);

			JSONObject Json = new JSONObject();
			Json.put("status", "success");
			Json.put("status_code", 2000);
			response.append("orgroles", result);
			response.put("response_status", Json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				response.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		finally
		{
			DBUtilities.closeQuietly(ds);
			DBUtilities.closeQuietly(conn);
		}
		return response;
	}

	// Fill required field list from ipJson
	private List<String> getRequiredFields(JSONObject ipJson, Map allFields)
	{
		logger.log(Level.FINE, " in getRequiredFields ");
		List<String> reqFields = new ArrayList<String>();
		JSONArray jsonArray = ipJson.optJSONArray("required_fields");
		if (jsonArray != null)
		{
			int len = jsonArray.length();
			try
			{
				for (int i = 0; i < len; i++)
				{
					// A failing entry stops reading, but entries already added are kept.
					reqFields.add(jsonArray.get(i).toString());
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Unknown names are dropped. An empty array leaves no fields, so only the ids are
			// output.
			reqFields.retainAll(allFields.keySet());
		}
		else
		{
			// Without required_fields, every known field is returned.
			reqFields.addAll(allFields.keySet());
		}
		return reqFields;
	}

	// Create roles
	public JSONObject addOrgRole(JSONObject inputJson) throws Exception
	{
		DataObject dataObject = null;
		JSONObject result = new JSONObject();
		String newRoleIds = "";
		TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
		boolean errorOccoured = false;
		boolean lengthExceed = false;
		List<String> validEntityList = new ArrayList<String>();
		validEntityList.add("ORG");
		validEntityList.add("SITE");
		validEntityList.add("REGION");
		validEntityList.add("DEPARTMENT");
		try
		{
			// The transaction is always closed in the finally block: a rollback if anything
			// failed, otherwise a commit, which also covers the system log entry written below.
			txnMgr.begin();
			logger.log(Level.FINE, " in addOrgRole ");
			// Only the first entry of the orgroles array is used.
			JSONObject ip = (JSONObject) ((JSONArray) inputJson.get("orgroles")).get(0);
			String entity = ip.getString("orgrole_type");
			JSONArray details = (JSONArray) ip.get("role_details");
			dataObject = DataAccessUtil.getInstance().constructDataObject();

			for (int i = 0; i < details.length(); i++)
			{
				Row orgRoles = new Row("OrgRoles");
				Row roleDefn = new Row("RoleDefinition");
				JSONObject innerDetail = (JSONObject) details.get(i);
				String name = innerDetail.getString("name");
				// For example, " Site Manager" becomes "$SITE_MANAGER$". The length check below is
				// on the raw name, so surrounding spaces count toward the 48 characters.
				String symbol = "$" + name.trim().toUpperCase().replace(" ", "_") + "$";
				if (name.length() > 48){
					lengthExceed = true;
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.longname"));
				}
					
				orgRoles.set("ORGROLENAME", symbol);

				if (validEntityList.contains(entity))
				{
					orgRoles.set("ASSOCIATEDENTITY", entity);
				}
				else
				{
					// One bad entity fails the whole batch, and the transaction is rolled back.
					throw new Exception("Unknown Entity provided");
				}
				orgRoles.set("DESCRIPTION", innerDetail.getString("description"));
				// RoleDefinition takes the ORGROLEID that the new OrgRoles row holds before the
				// add, so both rows are stored under the same key.
				roleDefn.set("ROLEID", orgRoles.get("ORGROLEID"));
				roleDefn.set("ROLENAME", name);
				dataObject.addRow(roleDefn);
				dataObject.addRow(orgRoles);
			}
			dataObject = ResourcesUtil.getInstance().add(dataObject);
			String newRoleNames = "";
			if (dataObject.containsTable("OrgRoles"))
			{
				Iterator i = dataObject.getRows("OrgRoles");
				while (i.hasNext())
				{
					Row r = (Row) i.next();
					Row rr = dataObject.getRow("RoleDefinition", r, new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN));
					// Ids are joined with a trailing comma, for example "5,6,".
					newRoleIds += r.get("ORGROLEID") + ",";
					newRoleNames += rr.get("ROLENAME") + " - " + r.get("DESCRIPTION") + ", ";
				}
			}
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "added orgroles :" + newRoleNames, "", 2, 1);
			JSONObject getJson = getOrgRoles(new JSONObject(), newRoleIds, false);
			JSONObject statusJson = new JSONObject();
			statusJson.put("status", "success");
			statusJson.put("status_code", 2000);
			result.put("orgroles", getJson.get("orgroles"));
			result.put("response_status", statusJson);
		}
		catch (Exception e)
		{
			errorOccoured = true;
			e.printStackTrace();
			try
			{
				JSONObject statusJson = new JSONObject();
				statusJson.put("status", "failure");
				statusJson.put("status_code", 400);
				// Every failure except the name length check, including an unknown entity, is
				// reported with the duplicate-name message.
				if(lengthExceed){
					statusJson.put("message", e.getMessage());
				}else{
					statusJson.put("message", bnd.getString("sdp.admin.orgrole.messages.failure.duplicaterolename"));
				}
				result.put("response_status", statusJson);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();

			}
		}
		finally
		{
			try
			{
				if (errorOccoured)
				{
					txnMgr.rollback();
				}
				else
				{
					txnMgr.commit();
				}
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;
	}

	// Link organisational roles to analysts
	public JSONObject associateOrgRole(JSONObject ipJson)
	{
		StringUtil.getInstance();
		DataObject dataObject = null;
		JSONObject result = new JSONObject();
		ArrayList tableNames = new ArrayList();
		tableNames.add("OrgRoles");
		tableNames.add("RoleToUserMapping");
		List<Long> userIds = new ArrayList<>();
		String allRoleIds = "";
		String newRoleString = "";
		try
		{
			logger.log(Level.FINE, " in associateOrgRole ");
			dataObject = DataAccessUtil.getInstance().constructDataObject();
			JSONArray outerJson = ipJson.getJSONArray("orgroles");
			for (int k = 0; k < outerJson.length(); k++)
			{
				JSONObject inputJson = (JSONObject) outerJson.get(k);
				Long roleId = inputJson.getLong("role_id");
				allRoleIds += roleId + ",";
				newRoleString += getRoleNameFromId(roleId) + " : ";
				JSONArray users = (JSONArray) inputJson.get("user_details");

				// Empty user_details or config_details arrays are rejected before any row is
				// built.
				if(users.length()< 1 ){
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
				}
				for (int i = 0; i < users.length(); i++)
				{
					JSONObject userObj = (JSONObject) users.get(i);
					Long userId = userObj.getLong("id");
					newRoleString += ServiceDeskUtil.getInstance().getUserName(userId) + " (";
					JSONArray userEnt = (JSONArray) userObj.get("config_details");
					if(userEnt.length()< 1){
						throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
					}
					for (int j = 0; j < userEnt.length(); j++)
					{
						Row rum = new Row("RoleToUserMapping");
						rum.set("ROLEID", roleId);
						rum.set("USERID", userId);
						// One mapping row is built per entity id, for each user of the role.
						rum.set("ENTITYVALUE",userEnt.getLong(j));
						newRoleString +=  userEnt.getLong(j) + ", ";
						userIds.add(userId);
						dataObject.addRow(rum);
					}
					newRoleString += ")";
				}

				// This runs once per role over the accumulated DataObject, so rows from earlier
				// roles are checked again on each pass.
				Map errorMap = validateBusinessLogic(dataObject);
				if (errorMap != null && errorMap.size() > 0)
				{
					String errors = errorMap.values().toString();
					// This strips the brackets from the collection's text, so "[a, b]" becomes "a,
					// b".
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.addassociation")+" : "+errors.substring(1, errors.length()-1));
				}
			}

			// Rows are written in a single add only after every role has passed validation, so a
			// failure earlier in the method writes nothing.
			dataObject = ResourcesUtil.getInstance().add(dataObject);
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "added orgrole association for the role :" + newRoleString, "", 2, 1);
			JSONObject listInfo = new JSONObject();
			// If the input has no list_info, putting null leaves the key out.
			listInfo.put("list_info", ipJson.opt("list_info"));
			JSONObject getJson = getOrgRoles(listInfo, allRoleIds, false);
			JSONObject innerJson = new JSONObject();
			innerJson.put("status", "success");
			innerJson.put("status_code", 2000);
			result.put("orgroles", getJson.get("orgroles"));
			result.put("response_status", innerJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject innerJson = new JSONObject();
				innerJson.put("status", "failure");
				innerJson.put("status_code", 400);
				innerJson.put("message", e.getMessage());
				result.put("response_status", innerJson);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;
	}

}
