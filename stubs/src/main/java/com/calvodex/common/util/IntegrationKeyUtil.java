// Stand-in for the maker's common library (no registry serves it): checks an integration key's
// role. The key is looked up like a technician key (TechnicianKeyDefinition, by digest); its login's
// accounts (AaaAccount) and their roles (AaaAuthorizedRole, AaaRole) decide.
package com.calvodex.common.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntegrationKeyUtil {

	private static final IntegrationKeyUtil INSTANCE = new IntegrationKeyUtil();

	public static IntegrationKeyUtil getInstance() {
		return INSTANCE;
	}

	/** True when the key is known, not expired, and its login holds the named role. */
	public boolean isIntegrationKeyHasRole(String apiKey, String roleName) throws Exception {
		TechnicianKeyUtil keys = TechnicianKeyUtil.getInstance();
		DataObject keyDO = DataAccess.get(TechnicianKeyUtil.TABLE,
				new Criteria(new Column(TechnicianKeyUtil.TABLE, "TECHNICIANKEY"), keys.getEncryptedTechKey(apiKey), 0));
		if (keyDO.isEmpty() || TechnicianKeyUtil.isExpired(keyDO.getFirstRow(TechnicianKeyUtil.TABLE))) {
			return false;
		}
		Object loginId = keyDO.getFirstValue(TechnicianKeyUtil.TABLE, "LOGIN_ID");
		List accountIds = values(DataAccess.get("AaaAccount", new Criteria(new Column("AaaAccount", "LOGIN_ID"), loginId, 0)),
				"AaaAccount", "ACCOUNT_ID");
		if (accountIds.isEmpty()) {
			return false;
		}
		List roleIds = values(DataAccess.get("AaaAuthorizedRole",
				new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), accountIds.toArray(), 8)), "AaaAuthorizedRole", "ROLE_ID");
		if (roleIds.isEmpty()) {
			return false;
		}
		Criteria role = new Criteria(new Column("AaaRole", "ROLE_ID"), roleIds.toArray(), 8)
				.and(new Criteria(new Column("AaaRole", "NAME"), roleName, 0));
		return !DataAccess.get("AaaRole", role).isEmpty();
	}

	private static List values(DataObject dobj, String table, String column) throws Exception {
		List list = new ArrayList();
		if (!dobj.containsTable(table)) {
			return list;
		}
		for (Iterator it = dobj.getRows(table); it.hasNext();) {
			list.add(((Row) it.next()).get(column));
		}
		return list;
	}
}
