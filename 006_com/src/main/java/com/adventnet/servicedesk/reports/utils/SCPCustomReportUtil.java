/*
 * Narrows the custom-report builder for the account-based service desk by overriding hooks of
 * CustomReportUtil. Each override first takes the parent's result and then extends it. The
 * extensions are extra restricted module names, extra column and report-name criteria, account
 * joins on lookup queries, and API-name changes. What gets added often depends on the current
 * user's roles, on whether the Product or Survey module is enabled, and on whether the license
 * type is Standard. parseReportQuery swaps the $LoggedInUser token in a report query for the
 * user's name as a quoted SQL string.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.reports.data.SCPReportDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPCustomReportUtil extends CustomReportUtil {

    private static Logger logger = Logger.getLogger(SCPCustomReportUtil.class.getName());

    @Override
    ArrayList<String> getRestrictedModules(Boolean isProduct, DataObject dObj) throws Exception {
        ArrayList<String> al = super.getRestrictedModules(isProduct, dObj);
        al.add("Department");
        al.add("User");
        al.add("Base Element");
        al.add("Account");
        al.add("Services");
        al.add("Support Group");
        al.add("department.report.modulename");
        al.add("sdp.inventory.user.history");
        al.add("sdp.helpdesk.common.user");
        al.add("common.technician");
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")) {
            al.add("common.account");
        }
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            al.add("sdp.contract.addNew.head");
        }
        if (MDHLicense.getInstance().getLicenseType().equalsIgnoreCase("Standard")) {
            al.add("sdp.contract.addNew.head");
        }
        if (!ServiceDeskUtil.getInstance().isModuleEnabled("Survey")) {
            al.add("sdp.header.survey");
        }
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")) {
            al.add("common.account");
        }
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            al.add("sdp.contract.addNew.head");
        }

        // A null isProduct adds nothing here; only an explicit false restricts "All Assets".
        if (isProduct != null && !isProduct) {
            al.add("All Assets");
        }
        // With the Product module disabled, every module whose PARENT_ID equals the MODULE_ID of
        // the "All Assets" row in dObj is also restricted. The id is read as an object and parsed
        // back through its string form, so it must be numeric.
        if (dObj != null) {
            if (!ServiceDeskUtil.getInstance().isModuleEnabled("Product")) {
                java.lang.String parent = dObj.getValue("Report_Modules", "MODULE_ID", new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"), "All Assets", 0, false)).toString();
                Iterator it = dObj.getRows("Report_Modules", new Criteria(Column.getColumn("Report_Modules", "PARENT_ID"), new Long(parent), 0));
                Row row = null;
                while (it.hasNext()) {
                    row = (Row) it.next();
                    al.add((String) row.get("MODULE_NAME"));
                }
            }
        }
        return al;
    }

    @Override
    public Criteria getReportColumnScopingCriteria(Long moduleId, Criteria criteria) throws Exception {
        criteria = super.getReportColumnScopingCriteria(moduleId, criteria);
        java.util.List list = new ArrayList<>();
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("Product")){     
        list.add("sdp.admin.leftpanel.assetmgmt.product");
        list.add("sdp.inventory.asset.listview.product");
        list.add("sdp.admin.product.listview.type");
        list.add("sdp.admin.leftpanel.assetmgmt.producttype");
        list.add("sdp.product.inactive.status");
        list.add("msp.report.sale.date");
        list.add("sdp.admin.product.listview.warrantyperiod");
        list.add("msp.report.no.units");
        list.add("msp.report.unit.price");
        list.add("msp.report.net.price");
        }
        if(MDHLicense.getInstance().getLicenseType().equalsIgnoreCase("Standard")){
        list.add("msp.contract.name");
        list.add("msp.contract.no");
        list.add("msp.billing.status");
        }
        list.add("ae.cmdb.search.allCIs.title");
        // Both MSPCustomReportUtil filters run before the display-name criteria is combined, so
        // the final result keeps their conditions as well.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccountInfo")) {
            criteria = MSPCustomReportUtil.getInstance().getViewAccountInfoRoleCriteria(moduleId, criteria);
            // users without permission to view account info must not see the account additional fields
            criteria = MSPCustomReportUtil.getInstance().getRestrictedColumnsCriteria(moduleId, MSPCustomReportUtil.accAdditionalFieldSubModuleIds, criteria, "SUBMODULE_ID");
        }
        // A null criteria can still reach this point (the parent may return null, and the role
        // branch may be skipped). In that case the display-name criteria is returned alone rather
        // than through and().
        Criteria newCri = new Criteria(Column.getColumn("ReportColumnDetails", "DISPLAY_NAME"), list.toArray(), 9, false);
        if (criteria == null) {
            return newCri;
        } else {
            return criteria.and(newCri);
        }
    }

    /**
     * On any exception the query is logged at INFO level and returned as it stood. Example: user
     * O'Neil replaces each "$LoggedInUser" with 'O''Neil', because doubling the quote keeps it
     * inside one literal.
     */
    public String parseReportQuery(Long userId, String query) {
        try {
            String loggedInUserTemplate = "$LoggedInUser";
            showUserReportProperties();
            if (query.indexOf(loggedInUserTemplate) > 0) {
                String userName = ServiceDeskUtil.getInstance().getUserName(userId);
                // escape quotes so the user name stays a single SQL string literal
                userName = "'" + (userName == null ? null : userName.replace("'", "''")) + "'";
                query = query.replace(loggedInUserTemplate, userName);
            }

        } catch (Exception ex) {
            logger.log(Level.INFO, "exception", ex);
        }
        return query;
    }

    @Override
    public SelectQueryImpl constructSQL(String table_name, String column_name, String subModId) throws Exception {
        SelectQueryImpl sql = super.constructSQL(table_name, column_name, subModId);
        if (subModId != null && (subModId.equals("207") || subModId.equals("256") || subModId.equals("1020"))) {
            sql.addJoin(new Join("AccountDefinition", "PortalAccounts", new String[]{"ORG_ID"}, new String[]{"ACCOUNTID"}, 1));
            sql.addJoin(new Join("AccountDefinition", "SubAccountToAccMapping", new String[]{"ORG_ID"}, new String[]{"SUBACCOUNTID"}, 2));
            Map portalAccs = SCPAccountUtil.getInstance().getAllAccounts(false);
            sql.setCriteria(new Criteria(Column.getColumn("SubAccountToAccMapping", "ACCOUNTID"), portalAccs.keySet().toArray(), 8));
        } else if (subModId != null && subModId.equals("57")) {
            sql.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Service Item", 1));
        } else if ("AccountDefinition".equals(table_name)) {
            Criteria crit = sql.getCriteria();
            sql.setCriteria(SCPAccountUtil.getInstance().addSCPCriteria(crit));
        }
        return sql;
    }

    @Override
    public Criteria getRestrictedModulesCriteria(Criteria sdpCrit) throws Exception {
        sdpCrit = super.getRestrictedModulesCriteria(sdpCrit);
        List<String> list = new ArrayList<String>(1);
        list.add("sdp.reports.reportHome.RByDepart");
        list.add("sdp.reports.reportHome.CRByDepartment");
        list.add("sdp.reports.reportHome.ODRByDepartment");
        list.add("sdp.reports.reportHome.ORByDeportment");
        list.add("sdp.reports.reportLeftPanel.HDRByDept");
        list.add("sdp.reports.reportLeftPanel.RRbyDept");
        list.add("sdp.folder.completedprojects.requestcounts");
        list.add("sdp.folder.pendingprojects.requestcounts");
        list.add("sdp.folder.completedprojects.arcreqcounts");
        list.add("sdp.folder.pendingprojects.arcreqcounts");
        list.add("sdp.reports.reportHome.SResultByDepart");
        list.add("sdp.reports.reportHome.ReportbyDept");
        Criteria scpCrit = new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), list.toArray(), 9, false);
        if (sdpCrit != null) {
            sdpCrit = sdpCrit.and(scpCrit);
        } else {
            sdpCrit = scpCrit;
        }
        return sdpCrit;
    }
    
    /**
     * Only submodule "211" is changed: a subquery selecting the SDUserType TYPEID whose TYPE is
     * "AccountManager" is compared with SDUser.TYPEID. For that id cri must be non-null, since
     * and() is called on it; any other id returns cri untouched.
     */
    public Criteria handleAccountManagerSQL(String subModId, Criteria cri) throws Exception {
        if ("211".equals(subModId)) {
            SelectQueryImpl accMgrSQL = new SelectQueryImpl(Table.getTable("SDUserType"));
            accMgrSQL.addSelectColumn(Column.getColumn("SDUserType", "TYPEID"));
            accMgrSQL.setCriteria(new Criteria(Column.getColumn("SDUserType", "TYPE"), "AccountManager", 0));
            DerivedColumn column = new DerivedColumn("TYPEID", accMgrSQL);
            cri = cri.and(new Criteria(Column.getColumn("SDUser", "TYPEID"), column, 8));
        }
        return cri;
    }
    
    @Override
    protected HashMap<String, HashMap<String, String>> initAPINames() throws Exception {
        // The parent's map is changed in place by SCPReportDataUtil, so callers get the same
        // instance with the variant's API names applied.
        HashMap<String, HashMap<String, String>> columnAPINames = super.initAPINames();
        SCPReportDataUtil.getInstance().modifyAPINamesForMSP(columnAPINames);
        return columnAPINames;
    }
    
    protected Criteria modifySubModuleCriteria(Criteria cri) {
        // Combines the given criteria with a condition on the "Site Details" submodule name
        // through APIFrameworkUtil.mergeCriteria.
        Criteria siteCrit = new Criteria(Column.getColumn("ReportSubModules", "SUBMODULE_NAME"), "Site Details", 1);
        return APIFrameworkUtil.mergeCriteria(cri, siteCrit);
    }
    
}
