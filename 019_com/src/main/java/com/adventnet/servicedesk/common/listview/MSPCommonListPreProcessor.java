/*
 * Limits software and workstation list views to one account. getModifiedSQL takes the parent's
 * query, finds the account from a cookie or the thread-local MSP context, joins AccountSiteMapping
 * and filters on that account. When no site is selected, getModifiedSQLForOrg joins a grouped
 * licence subquery from getSoftwareSQL and swaps the PURCHASED, ALLOCATED and AVAILABLE columns
 * for its per-software totals. Finding the account can also write the chosen account back to the
 * thread-local context and to the session.
 */
package com.adventnet.servicedesk.common.listview;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * @MSP
 */

public class MSPCommonListPreProcessor extends CommonListPreProcessor {

    @Override
    public SelectQuery getModifiedSQL(SelectQuery query) throws Exception {
        SelectQuery sql = super.getModifiedSQL(query);

        HttpServletRequest request = getServletRequest();
        // The cookie takes precedence; the thread-local account is used only when there is no
        // persistentaccountid cookie.
        String accountId = CommonAssetUtil.getInstance()
                .getCookieValue(request, "persistentaccountid");
        if (accountId == null) {
            HashMap resources = MSPThreadLocal.get();
            // When the context holds the all-accounts marker, the first key of the user's account
            // map replaces it, stored under key "1" in the thread-local resources and in the
            // session. Which key comes first depends on the map's iteration order.
            if (MSPThreadLocal.getAccountId().equals(AccountUtil.ALL_ACCOUNTS_LONG)) {
                Map allAccounts = AccountUtil.getInstance().getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId());
                Long thAccId = (Long) allAccounts.keySet().iterator().next();
                resources.put("1", thAccId+"");
                MSPThreadLocal.set(resources);
                getServletRequest().getSession().setAttribute("persistentAccountId",thAccId+"");
            }
            accountId = MSPThreadLocal.getAccountId().toString();
        }
        // An account of "0" skips all account filtering and returns the parent's query unchanged.
        if (accountId != null && !accountId.equals("0")) {
            if ("workstationList".equals(getViewName())) {
                // Workstation lists reach AccountSiteMapping through ResourceLocation, and only
                // when that table is already in the query.
                if (sql.getTableList().toString().contains("ResourceLocation")) {
                    Join join_acc = new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2);
                    sql.addJoin(join_acc);
                }
            } else {
                // Other views reach AccountSiteMapping through SWComplianceBySite, which this
                // method joins from SoftwareList only when it is not already present.
                if (!sql.getTableList().toString().contains("SWComplianceBySite")) {
                    Join join_acc = new Join("SoftwareList", "SWComplianceBySite", new String[]{"SOFTWAREID"}, new String[]{"SOFTWAREID"}, 2);
                    sql.addJoin(join_acc);
                }
                Join join_acc1 = new Join("SWComplianceBySite", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2);
                sql.addJoin(join_acc1);
            }
            // The account filter is ANDed onto whatever criteria the parent set.
            Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, 0);
            Criteria old_criteria = sql.getCriteria();
            if (old_criteria != null) {
                accountCriteria = old_criteria.and(accountCriteria);
            }
            sql.setCriteria(accountCriteria);
            Long siteId = null;
            // A missing siteId parameter counts as 0, and any value below 1 switches the licence
            // counts to the account-wide totals from getModifiedSQLForOrg. A non-numeric value
            // makes Long.valueOf throw.
            if (getServletRequest().getParameter("siteId") != null) {
                siteId = Long.valueOf(getServletRequest().getParameter("siteId").toString());
            } else {
                siteId = 0L;
            }
            if (siteId < 1) {
                sql = getModifiedSQLForOrg(sql);
            }
        }
        return sql;
    }

    /**
     * Joins the grouped subquery as derived table temp on SOFTWAREID. It then replaces each select
     * column aliased PURCHASED, ALLOCATED or AVAILABLE with MAX of the matching temp column,
     * inserted at the removed column's index to keep column order. Since temp has one row per
     * SOFTWAREID, MAX returns that row's value.
     */
    private SelectQuery getModifiedSQLForOrg(SelectQuery query) throws Exception {

        SelectQuery sql = getSoftwareSQL();
        Join join = new Join(Table.getTable("SWComplianceBySite"), new DerivedTable("temp", sql), new String[]{"SOFTWAREID"}, new String[]{"SOFTWAREID"}, 1);
        query.addJoin(join);
        List colsList = query.getSelectColumns();
        Iterator itr = colsList.iterator();
        int index = 0;
        while (itr.hasNext()) {
            Column column = (Column) itr.next();
            if (column.getColumnAlias().equals("PURCHASED")) {
                query.removeSelectColumn(column);
                Column tempC_purchased = Column.getColumn("temp", "PURCHASED").maximum();
                tempC_purchased.setColumnAlias("PURCHASED");
                query.addSelectColumn(tempC_purchased, index);
            }
            if (column.getColumnAlias().equals("ALLOCATED")) {
                query.removeSelectColumn(column);
                Column tempC_allocated = Column.getColumn("temp", "ALLOCATED").maximum();
                tempC_allocated.setColumnAlias("ALLOCATED");
                query.addSelectColumn(tempC_allocated, index);
            }
            if (column.getColumnAlias().equals("AVAILABLE")) {
                query.removeSelectColumn(column);
                Column tempC_available = Column.getColumn("temp", "AVAILABLE").maximum();
                tempC_available.setColumnAlias("AVAILABLE");
                query.addSelectColumn(tempC_available, index);
            }
            index++;
        }
        return query;

    }

    /**
     * Builds one row per SOFTWAREID: summed INSTALLATIONSCOUNT as PURCHASED, summed ALLOCATED, and
     * the sum of each licence's INSTALLATIONSCOUNT minus ALLOCATED as AVAILABLE. Example: licences
     * 10/4 and 5/5 for one software give PURCHASED 15, ALLOCATED 9 and AVAILABLE 6.
     */
    private SelectQuery getSoftwareSQL() throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
        java.lang.String[] componentId = {"COMPONENTID"};
        Join resources = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, 1);
        sql.addJoin(resources);
        java.lang.String[] resourceId = {"RESOURCEID"};
        Join softwareLicenses = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sql.addJoin(softwareLicenses);
        java.lang.String[] licenseTypeId = {"LICENSETYPEID"};
        Join licenseType = new Join("SoftwareLicenses", "SoftwareLicenseTypes", licenseTypeId, licenseTypeId, 1);
        sql.addJoin(licenseType);
        java.lang.String[] trackById = {"TRACKBYID"};
        Join trackBy = new Join("SoftwareLicenseTypes", "SoftwareComplianceTracking", trackById, trackById, 1);
        sql.addJoin(trackBy);
        sql.addJoin(new Join("SoftwareLicenses", "SWLicenseAccountMapping", resourceId, resourceId, 2));

        // MAX of SOFTWAREID just yields the group key, since the query groups by that column.
        Column tempC = Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID").maximum();
        tempC.setColumnAlias("SOFTWAREID");
        sql.addSelectColumn(tempC);
        tempC = Column.getColumn("SoftwareLicenses", "INSTALLATIONSCOUNT").summation();
        tempC.setColumnAlias("PURCHASED");
        sql.addSelectColumn(tempC);
        tempC = Column.getColumn("SoftwareLicenses", "ALLOCATED").summation();
        tempC.setColumnAlias("ALLOCATED");
        sql.addSelectColumn(tempC);

        Column c1 = Column.getColumn("SoftwareLicenses", "INSTALLATIONSCOUNT");
        Column c2 = Column.getColumn("SoftwareLicenses", "ALLOCATED");

        Column c = Column.createOperation(Operation.operationType.SUBTRACT, c1, c2);
        c.setDataType("BIGINT");
        c = Column.createFunction("SUM", new Object[]{c});
        c.setDataType("BIGINT");
        c.setColumnAlias("AVAILABLE");
        sql.addSelectColumn(c);

        // A licence counts only when compliance is tracked by Workstation or User and its status
        // is compared against the Disposed status id. Its ISDOWNGRADELICENSE must also be false,
        // with ISUPGRADELICENSE either true or false.
        Criteria cri = new Criteria(Column.getColumn("SoftwareComplianceTracking", "TRACKBY"), new String[]{"Workstation", "User"}, 8);
        cri = cri.and(Column.getColumn("SoftwareLicenses", "STATUSID"), CommonAssetUtil.getInstance().getLicenseStatusId("Disposed"), 1);
        Criteria cri1 = new Criteria(Column.getColumn("SoftwareLicenses", "ISUPGRADELICENSE"), Boolean.TRUE, 0);
        cri1 = cri1.and(Column.getColumn("SoftwareLicenses", "ISDOWNGRADELICENSE"), Boolean.FALSE, 0);

        Criteria cri2 = new Criteria(Column.getColumn("SoftwareLicenses", "ISUPGRADELICENSE"), Boolean.FALSE, 0);
        cri2 = cri2.and(Column.getColumn("SoftwareLicenses", "ISDOWNGRADELICENSE"), Boolean.FALSE, 0);

        cri1 = cri1.or(cri2);
        cri = cri.and(cri1);

        // Licences are limited to those mapped to the thread-local account, which getModifiedSQL
        // may just have replaced with a single account.
        cri = cri.and(Column.getColumn("SWLicenseAccountMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId().toString(), 0);

        sql.setCriteria(cri);

        ArrayList list = new ArrayList(1);
        list.add((Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID")));
        GroupByClause gbc = new GroupByClause(list);
        sql.setGroupByClause(gbc);
        return sql;
    }
}
