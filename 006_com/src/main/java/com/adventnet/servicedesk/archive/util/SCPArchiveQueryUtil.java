/*
 * Adds product and sub-account data to the archived-request queries built by MSPArchiveQueryUtil,
 * and adds a sub-account rule for one manager role. The parent builds the detail and list queries
 * first. Each query then gets a left join from Arc_WorkOrder to Arc_WorkOrder_Product, with every
 * product column selected. The list query also joins AccountDefinition by sub-account to expose
 * its ORG_ID and ORG_NAME. For the restricted-account manager role, the scope criteria are widened
 * with an OR on the requester's own sub-account; every other role is handled by the parent.
 */
package com.adventnet.servicedesk.archive.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

/**
 * SCP specific operations for ArchiveQueryUtil
 *
 */
public class SCPArchiveQueryUtil extends MSPArchiveQueryUtil {

    private SCPArchiveQueryUtil() throws java.lang.Exception {
		
    }
    
	/**
	 * Set on the first getInstance call and reused afterwards; the private constructor leaves
	 * getInstance as the only way to obtain an object.
	 */
	private static SCPArchiveQueryUtil instance = null;
	
	public static SCPArchiveQueryUtil getInstance() throws java.lang.Exception {
		if(instance == null) {
			instance = new SCPArchiveQueryUtil();
		}
		return instance;
	}
    
    @Override
    public SelectQuery getDetailViewQuery(Long id, boolean includeUDF) throws Exception {
        SelectQuery sq = super.getDetailViewQuery(id, includeUDF);
    	return joinArcWorkOrderProduct(sq);
    }
    
    @Override
    protected SelectQuery getListViewQuery(boolean isExportOperation) throws Exception {
        SelectQuery sq = super.getListViewQuery(isExportOperation);
        sq = joinArcWorkOrderProduct(sq);
         // The AccDefForSubAcc alias gives this lookup of AccountDefinition by SUBACCOUNTID its
         // own name, which the two select columns below refer to. The left join keeps requests
         // that have no sub-account.
         sq.addJoin(new Join("Arc_WorkOrderAccountMapping","AccountDefinition",new String[] {"SUBACCOUNTID"},new String[] {"ORG_ID"},"Arc_WorkOrderAccountMapping" , "AccDefForSubAcc",Join.LEFT_JOIN));
         sq.addSelectColumn(Column.getColumn("AccDefForSubAcc", "ORG_ID", "SubAccountId"));
         sq.addSelectColumn(Column.getColumn("AccDefForSubAcc", "ORG_NAME", "SubAccountName"));
        return sq;
    }
    
    /**
     * Changes the given query in place and returns it. The left join keeps archived requests that
     * have no product row, and their product columns come back empty.
     */
    private SelectQuery joinArcWorkOrderProduct(SelectQuery sq) {
        String[] baseTableColumns1 = { "WORKORDERID" };
        sq.addJoin(new Join("Arc_WorkOrder", "Arc_WorkOrder_Product", baseTableColumns1, new String[] { "WORKORDERID" }, Join.LEFT_JOIN));
        sq.addSelectColumn(Column.getColumn("Arc_WorkOrder_Product", "*"));
        return sq;
    }
    
    /**
     * Acts only for MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST. It reads the first
     * RequesterAccountMapping row of the requester and ORs in requests mapped to the same
     * sub-account, so the manager sees those as well as whatever the incoming criteria allow. If
     * no mapping row exists, the criteria are returned unchanged.
     */
    @Override
    protected Criteria modifyScopeCriteriaForManagerRole(Criteria requesterScopeCriteria, Long requesterId, Integer managerRole) throws Exception {
        if (UserAdminUtil.MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST.equals(managerRole)) {
            Criteria requesterCrit = new Criteria(Column.getColumn("RequesterAccountMapping", "USERID"), requesterId, QueryConstants.EQUAL);
            Row requesterAccountMappingRow = DBUtilities.getInstance().getTheFirstRow("RequesterAccountMapping", requesterCrit);
            if (requesterAccountMappingRow != null) {
                Long requesterSubAccount = (Long) requesterAccountMappingRow.get("SUBACCOUNTID");
                Criteria managerRoleCrit = new Criteria(Column.getColumn("Arc_WorkOrderAccountMapping", "SUBACCOUNTID"), requesterSubAccount, QueryConstants.EQUAL);
                // When the mapping has no sub-account, the account condition is ANDed onto the
                // sub-account condition built with the null value. For example, ACCOUNTID 5 with
                // no SUBACCOUNTID gives that condition AND ACCOUNTID = 5.
                if(requesterSubAccount == null){
                    Long requesterAccount = (Long) requesterAccountMappingRow.get("ACCOUNTID");
                    managerRoleCrit = managerRoleCrit.and(new Criteria(Column.getColumn("Arc_WorkOrderAccountMapping", "ACCOUNTID"), requesterAccount, QueryConstants.EQUAL));
                }
                requesterScopeCriteria = requesterScopeCriteria.or(managerRoleCrit);
             }
        } else {
            requesterScopeCriteria = super.modifyScopeCriteriaForManagerRole(requesterScopeCriteria, requesterId, managerRole);
        }
        return requesterScopeCriteria;
    }
}
