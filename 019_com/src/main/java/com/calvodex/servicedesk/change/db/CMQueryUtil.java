package com.calvodex.servicedesk.change.db;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.calvodex.servicedesk.common.ReadOnlyMap;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries of the change module: the change risks (Change_RiskDefinition), a change's data, the
 * change advisory boards with their members, the changes a user takes part in, and whether a change
 * role may be given to any user (requesters too) or to technicians only.
 */
public class CMQueryUtil {

	private static CMQueryUtil cmQueryUtil = null;

	protected CMQueryUtil() {
	}

	public static synchronized CMQueryUtil getInstance() {
		if (cmQueryUtil == null) {
			cmQueryUtil = new CMQueryUtil();
		}
		return cmQueryUtil;
	}

	/** Risk id to name. */
	public ReadOnlyMap getAllRiskDetails() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : rows("SELECT RISKID, NAME FROM Change_RiskDefinition ORDER BY RISKID")) {
			map.put(toLong(record.get("RISKID")), (String) record.get("NAME"));
		}
		return new ReadOnlyMap(map);
	}

	/** The change's ChangeDetails row with the users of its roles (Change_RoleUsers); empty for no such change. */
	public DataObject getChangeDOWithSiteRule(String changeId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), toLong(changeId), QueryConstants.EQUAL);
		return DataAccess.get(Arrays.asList("ChangeDetails"), Arrays.asList("Change_RoleUsers"), crit);
	}

	/** Every CAB (CABDefinition) with its members (CABMembers). */
	public DataObject getAllCABDO() throws Exception {
		return DataAccess.get(Arrays.asList("CABDefinition"), Arrays.asList("CABMembers"), null);
	}

	/**
	 * Criteria on ChangeDetails.CHANGEID to the changes the logged-in user takes part in
	 * ("MY_CHANGES"): as requester, owner, change manager, CAB member or in a change role.
	 * No logged-in user, or no such change, matches nothing.
	 */
	public Criteria getCritieriaForChangeIdsAssociatedWithUser(String type) throws Exception {
		Credential cred = AuthUtil.getUserCredential();
		List<Long> ids = new ArrayList<Long>();
		if (cred != null && cred.getUserId() != null) {
			Long userId = cred.getUserId();
			for (Map<String, Object> record : rows("SELECT CHANGEID FROM ChangeDetails WHERE INITIATORID = ? OR TECHNICIANID = ? OR CHANGEMANAGERID = ?"
					+ " UNION SELECT CHANGEID FROM ChangeCABMembers WHERE USERID = ? UNION SELECT CHANGEID FROM Change_RoleUsers WHERE USERID = ?", userId, userId, userId, userId, userId)) {
				ids.add(toLong(record.get("CHANGEID")));
			}
		}
		if (ids.isEmpty()) {
			return new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), Long.valueOf(-1), QueryConstants.EQUAL);
		}
		return new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), ids.toArray(), QueryConstants.IN);
	}

	/** Whether the change role may be held by any user (Change_RoleDefinition.ISALLUSERS), not technicians only. */
	public boolean isRoleAllUsers(Long roleId) throws Exception {
		Map<String, Object> record = row("SELECT ISALLUSERS FROM Change_RoleDefinition WHERE ROLEID = ?", roleId);
		return record != null && Boolean.TRUE.equals(record.get("ISALLUSERS"));
	}
}
