/*
 * Extends the parent's request-list query building with product and account details and a stricter
 * account filter for one manager role. getInstance lazily creates one shared instance on first
 * call. getSelectQuery takes the query the parent builds and adds left joins and display columns
 * for product, account and sub-account names. getAccountCriteriaForAccountView reads the user's
 * manager role and, for restricted-account managers, filters by sub-account, account or owner;
 * every other role gets the parent's filter.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class SCPSelectQueryUtil extends MSPSelectQueryUtil {

	public static SCPSelectQueryUtil obj = null;

	protected SCPSelectQueryUtil() throws Exception {
	}

	public static SCPSelectQueryUtil getInstance() throws Exception {
		if (obj == null) {
			obj = new SCPSelectQueryUtil();
		}
		return obj;
	}

	@Override
	public SelectQuery getSelectQuery(String globalViewName, String viewName,
			String fromModule, HashMap values, HttpServletRequest request)
			throws Exception {
		// The joins below start from WorkOrder (alias wo) and WorkOrderAccountMapping, which this
		// method never adds, so they depend on the query the parent returns.
		SelectQuery selectQuery = super.getSelectQuery(globalViewName,
				viewName, fromModule, values, request);

		// Product Name
		selectQuery.addJoin(new Join("WorkOrder", "WorkOrder_Product",
				new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" },
				"wo", "WorkOrder_Product", Join.LEFT_JOIN));
		// Left joins keep work orders that have no product, leaving COMPONENTNAME null for them.
		selectQuery.addJoin(new Join("WorkOrder_Product",
				"ComponentDefinition", new String[] { "PRODUCT_ID" },
				new String[] { "COMPONENTID" }, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(Column.getColumn("ComponentDefinition",
				"COMPONENTNAME"));

		// Account Name
		selectQuery.addJoin(new Join("WorkOrderAccountMapping",
				"AccountDefinition", new String[] { "ACCOUNTID" },
				new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(Column.getColumn("AccountDefinition",
				"ORG_ID", "AccountId"));
		selectQuery.addSelectColumn(Column.getColumn("AccountDefinition",
				"ORG_NAME", "AccountName"));

		// Sub Account Name
		selectQuery.addJoin(new Join("WorkOrderAccountMapping",
				"AccountDefinition", new String[] { "SUBACCOUNTID" },
				new String[] { "ORG_ID" }, "WorkOrderAccountMapping",
				"AccDefForSubAcc", Join.LEFT_JOIN));
		// AccountDefinition is joined a second time under the alias AccDefForSubAcc, so
		// sub-account id and name come back as separate columns from the account's.
		selectQuery.addSelectColumn(Column.getColumn("AccDefForSubAcc",
				"ORG_ID", "SubAccountId"));
		selectQuery.addSelectColumn(Column.getColumn("AccDefForSubAcc",
				"ORG_NAME", "SubAccountName"));

		// to get other details related to Account ID
		selectQuery.addJoin(new Join("AccountDefinition", "PortalAccounts",
				new String[] { "ORG_ID" }, new String[] { "ACCOUNTID" },
				Join.LEFT_JOIN));
		return selectQuery;
	}

	@Override
	protected Criteria getAccountCriteriaForAccountView(HashMap values)
			throws Exception {
		Criteria returnCrit = null;
		Long accountID = (Long) values.get("ACCOUNT_ID");
		Long subAccountID = (Long) values.get("SUB_ACCOUNT_ID");
		Long userID = (Long) values.get("USER_ID");
		Criteria userManagerCrit = new Criteria(Column.getColumn("UserManager",
				"USERID"), userID, QueryConstants.EQUAL);
		DataObject userManagerDO = DataAccessUtil.getInstance().get(
				"UserManager", userManagerCrit);
		// With no UserManager row the role is null, the equals check fails and the parent's
		// criteria apply.
		Integer managerRole = userManagerDO.isEmpty() ? null
				: (Integer) userManagerDO.getFirstValue("UserManager",
				"MANAGERROLE");
		if (MSPUserAdminUtil.MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST
				.equals(managerRole)) {
			// A sub-account takes precedence over the account. For example, ACCOUNT_ID 5 with no
			// SUB_ACCOUNT_ID gives ACCOUNTID = 5 combined with SUBACCOUNTID compared to null,
			// keeping requests mapped to the account itself.
			if (subAccountID != null) {
				returnCrit = new Criteria(Column.getColumn(
						"WorkOrderAccountMapping", "SUBACCOUNTID"),
						subAccountID, QueryConstants.EQUAL);
			} else {
				if (accountID != null) {
					returnCrit = new Criteria(Column.getColumn(
							"WorkOrderAccountMapping", "ACCOUNTID"), accountID,
							QueryConstants.EQUAL);
					returnCrit = returnCrit.and(new Criteria(Column.getColumn(
							"WorkOrderAccountMapping", "SUBACCOUNTID"), null,
							QueryConstants.EQUAL));
				} else {
					// With neither id present, only requests whose owner is this user are matched.
					returnCrit = new Criteria(Column.getColumn("wos", "OWNERID"),
							values.get("USER_ID"), QueryConstants.EQUAL);// No I18N
				}
			}
		} else {
			returnCrit = super.getAccountCriteriaForAccountView(values);
		}
		return returnCrit;
	}

}
