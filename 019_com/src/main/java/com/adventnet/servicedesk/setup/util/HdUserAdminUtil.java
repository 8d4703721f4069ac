package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The help-desk layer of the user administration (between UserAdminUtil and the MSP edition):
 * finding a requester from the fields of the request form, VIP names, default project roles.
 */
public class HdUserAdminUtil extends UserAdminUtil {

	private static HdUserAdminUtil util = null;

	/** Request-form fields that find a requester, and where each is kept. */
	private static final String[][] SEARCH_FIELDS = { { "requesterEmail", "AaaContactInfo", "EMAILID" }, { "requesterName", "AaaUser", "FIRST_NAME" },
			{ "employeeId", "SDUser", "EMPLOYEEID" }, { "loginName", "AaaLogin", "NAME" }, { "phone", "AaaContactInfo", "LANDLINE" } };

	public HdUserAdminUtil() {
	}

	public static synchronized HdUserAdminUtil getInstance() {
		if (util == null) {
			util = new HdUserAdminUtil();
		}
		return util;
	}

	public static List getFieldsSupportedForSearch() {
		List list = new ArrayList();
		for (int i = 0; i < SEARCH_FIELDS.length; i++) {
			list.add(SEARCH_FIELDS[i][0]);
		}
		return list;
	}

	/** Active users matching every given field (case ignored), as Long ids. */
	public List getUsersMatchingCriteria(Properties fields) throws Exception {
		SelectQueryImpl sq = getUserSelectQuery(null, null, null);
		sq.addJoin(new com.adventnet.ds.query.Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, com.adventnet.ds.query.Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
		Criteria criteria = eq("SDUser", "STATUS", "ACTIVE");
		boolean any = false;
		for (int i = 0; i < SEARCH_FIELDS.length; i++) {
			String value = fields.getProperty(SEARCH_FIELDS[i][0]);
			if (value != null && value.trim().length() > 0) {
				criteria = criteria.and(new Criteria(Column.getColumn(SEARCH_FIELDS[i][1], SEARCH_FIELDS[i][2]), value.trim(), QueryConstants.EQUAL, false));
				any = true;
			}
		}
		List ids = new ArrayList();
		if (!any) {
			return ids;
		}
		sq.setCriteria(criteria);
		DataObject dobj = DataAccess.get(sq);
		Iterator it = dobj.containsTable("AaaUser") ? dobj.getRows("AaaUser") : new ArrayList().iterator();
		while (it.hasNext()) {
			Long id = toLong(((Row) it.next()).get("USER_ID"));
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** The user's name, with the VIP mark when he is one. */
	public String getVIPUserName(Long userId) throws Exception {
		Object name = value("AaaUser", eq("AaaUser", "USER_ID", userId), "FIRST_NAME");
		return getRequesterNameWithVIPIcon(name == null ? null : name.toString(), null, userId);
	}

	/** userId -> default project role id (UserProjectRole) of the users that have one. */
	public HashMap getUserDefaultProjectRole(ArrayList userIds) throws Exception {
		HashMap map = new HashMap();
		if (userIds == null || userIds.isEmpty()) {
			return map;
		}
		Iterator it = DataAccess.get("UserProjectRole", new Criteria(Column.getColumn("UserProjectRole", "USERID"), userIds.toArray(), QueryConstants.IN))
				.getRows("UserProjectRole");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put(row.get("USERID"), row.get("PROJECTROLEID"));
		}
		return map;
	}
}
