package com.adventnet.servicedesk.customer.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Accounts (customers, AaaOrganization rows) of the support center: their sub-accounts
 * (SubAccount) and the departments they and their contacts belong to (Department_Account,
 * DepartmentUser).
 */
public class CustomersUtil {

    private static Logger logger = Logger.getLogger(CustomersUtil.class.getName());
    private static CustomersUtil util = null;

    public static synchronized CustomersUtil getInstance() {
        if (util == null) {
            util = new CustomersUtil();
        }
        return util;
    }

    /**
     * Adds an account of the given name to the request's department, with the given accounts as
     * its sub-accounts; returns the added rows (AaaOrganization holds the new ORG_ID).
     */
    public DataObject addNewAccount(String accountName, HttpServletRequest request, Long[] subAccountIds) throws Exception {
        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_org = new Row("AaaOrganization");
        r_org.set("NAME", accountName);
        r_org.set("CREATEDTIME", System.currentTimeMillis());
        dobj.addRow(r_org);
        Row r_address = new Row("AaaPostalAddress");
        dobj.addRow(r_address);
        Row r_org_address = new Row("AaaOrgPostalAddr");
        r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
        dobj.addRow(r_org_address);
        Row r_cust = new Row("Customer");
        r_cust.set("CUSTOMER_ID", r_org.get("ORG_ID"));
        dobj.addRow(r_cust);
        Row dep_row = new Row("Department_Account");
        dep_row.set("DEPARTMENTID", departmentID);
        dep_row.set("ACCOUNTID", r_org.get("ORG_ID"));
        dobj.addRow(dep_row);
        for (Long subAccountId : subAccountIds) {
            Row r_sa = new Row("SubAccount");
            r_sa.set("SUBACCOUNTID", subAccountId);
            r_sa.set("PARENTACCOUNTID", r_org.get("ORG_ID"));
            dobj.addRow(r_sa);
        }
        return ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
    }

    /**
     * Puts the account and its sub-accounts in the department, each one that is not there yet.
     */
    public void importAccountAndSubAccount(Long accountId, Long departmentID) throws Exception {
        ArrayList<Long> accounts = new ArrayList<Long>();
        accounts.add(accountId);
        DataObject subDO = DBUtilities.getInstance().getRows("SubAccount", new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"), accountId, QueryConstants.EQUAL));
        for (Iterator it = subDO.getRows("SubAccount"); it.hasNext();) {
            accounts.add((Long) ((Row) it.next()).get("SUBACCOUNTID"));
        }
        Criteria deptCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        DataObject deptDO = DBUtilities.getInstance().getRows("Department_Account", deptCrit.and(new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN)));
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (Long account : accounts) {
            if (deptDO.getRow("Department_Account", new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), account, QueryConstants.EQUAL)) == null) {
                Row dep_row = new Row("Department_Account");
                dep_row.set("DEPARTMENTID", departmentID);
                dep_row.set("ACCOUNTID", account);
                dobj.addRow(dep_row);
            }
        }
        if (!dobj.isEmpty()) {
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        }
        logger.log(Level.FINE, "Accounts {0} are in department {1}", new Object[]{accounts, departmentID});
    }

    /**
     * Makes an existing contact a contact of the department and puts the contact's accounts, with
     * their sub-accounts, in it too.
     */
    public void importRelatedAccounts(Long userID, Long departmentID) throws Exception {
        Criteria userCrit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, QueryConstants.EQUAL);
        userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        if (DBUtilities.getInstance().getResultObject("DepartmentUser", userCrit, "USERID") == null) {
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row r_user_dept = new Row("DepartmentUser");
            r_user_dept.set("DEPARTMENTID", departmentID);
            r_user_dept.set("USERTYPE", "Contact");
            r_user_dept.set("USERID", userID);
            dobj.addRow(r_user_dept);
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        }
        DataObject custDO = DBUtilities.getInstance().getRows("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), userID, QueryConstants.EQUAL));
        for (Iterator it = custDO.getRows("Customer_Requester"); it.hasNext();) {
            importAccountAndSubAccount((Long) ((Row) it.next()).get("CUSTOMER_ID"), departmentID);
        }
    }

    /**
     * The service contracts (ServiceCTR) of an account in a department: the contract names by
     * CONTRACTID.
     */
    public Hashtable getContractList(Long customerID, Long departmentID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ServiceCTR", "CUSTOMER_ID"), customerID, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ServiceCTR", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
        return DBUtilities.getInstance().getKeyValueListAsHashtable("ServiceCTR", crit, "CONTRACTID", "CONTRACTNAME");
    }

    /**
     * The accounts list's views (CustomerListView.do): the accounts in use and those made inactive,
     * and the saved filters of the accounts (CustomFilter.do?mid=8) the user may see, by view name.
     */
    public TreeMap getDefaultViews(HttpServletRequest request) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        TreeMap views = new TreeMap(new CompareImpl());
        views.put("Active_Accounts", bnd.getString("sdp.common.allaccounts"));
        views.put("Inactive_Accounts", bnd.getString("scp.accounts.view.inactive"));
        return ServiceDeskUtil.getInstance().getFiltersAsTree(Integer.valueOf(8), request, views);
    }

    /** The accounts list's views (getDefaultViews), as the views' manage page lists them. */
    public TreeMap getDefaultViews(HttpServletRequest request, String showAll) throws Exception {
        return getDefaultViews(request);
    }

    /** The ids the query (SQL whose first column is an account's id) reads, comma separated. */
    public String getAllIdsString(String query) throws Exception {
        StringBuilder ids = new StringBuilder();
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(query, conn)) {
            while (ds.next()) {
                ids.append(ids.length() > 0 ? "," : "").append(ds.getValue(1));
            }
        }
        return ids.toString();
    }

    /**
     * The accounts to delete ("DelVec", their ids as text) and those to make inactive instead
     * ("UpdateVec", Long ids): an account that has requests in the department, itself or through one
     * of its sub-accounts, is kept.
     */
    public HashMap getUpdateNDelVectors(String[] ids, Long departmentID, HttpServletRequest request) throws Exception {
        Vector delete = new Vector();
        Vector update = new Vector();
        for (String id : ids) {
            boolean hasRequests = false;
            for (Iterator it = getAccNSubAccInHashMap(Long.valueOf(id), departmentID).keySet().iterator(); it.hasNext() && !hasRequests;) {
                hasRequests = ServiceDeskUtil.getInstance().checkRequestPresent((Long) it.next(), departmentID, request) != null;
            }
            if (hasRequests) {
                update.add(Long.valueOf(id));
            } else {
                delete.add(id);
            }
        }
        HashMap vectors = new HashMap();
        vectors.put("DelVec", delete);
        vectors.put("UpdateVec", update);
        return vectors;
    }

    /** Deletes the accounts from the request's department (see the method below). */
    public void deleteCustomer(String[] ids, HttpServletRequest request) throws Exception {
        deleteCustomer(ids, ServiceDeskUtil.getInstance().getDepartmentID(request), request, "noramlACCDelete");
    }

    /**
     * Takes the accounts and their sub-accounts out of the department; an account then in no
     * department is deleted (its organization, with its rows). deleteType tells a bulk delete
     * ("bulkAccDelete") from one of the list.
     */
    public void deleteCustomer(String[] ids, Long departmentID, HttpServletRequest request, String deleteType) throws Exception {
        ArrayList<Long> accounts = new ArrayList<Long>();
        for (String id : ids) {
            accounts.addAll(getAccNSubAccInHashMap(Long.valueOf(id), departmentID).keySet());
        }
        Criteria ofAccounts = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), accounts.toArray(), QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(ofAccounts.and(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL)));
        ArrayList<Long> inOtherDepartments = new ArrayList<Long>();
        for (Iterator it = DBUtilities.getInstance().getRows("Department_Account", ofAccounts).getRows("Department_Account"); it.hasNext();) {
            inOtherDepartments.add((Long) ((Row) it.next()).get("ACCOUNTID"));
        }
        accounts.removeAll(inOtherDepartments);
        if (!accounts.isEmpty()) {
            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), accounts.toArray(), QueryConstants.IN));
        }
        logger.log(Level.INFO, "Accounts {0} deleted from department {1} ({2}); {3} deleted", new Object[]{Arrays.asList(ids), departmentID, deleteType, accounts});
    }

    /** Makes the accounts inactive (true) or active again (false). */
    public void updateCustomersStatus(boolean inactive, Long[] ids, HttpServletRequest request) throws Exception {
        UpdateQueryImpl update = new UpdateQueryImpl("Customer");
        update.setCriteria(new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), ids, QueryConstants.IN));
        update.setUpdateColumn("ISDELETED", inactive);
        ResourcesUtil.getInstance().getPersistenceRemote().update(update);
    }

    /** The account and its sub-accounts in the department: their names by id. */
    public HashMap getAccNSubAccInHashMap(Long accountId, Long departmentID) throws Exception {
        HashMap accounts = new HashMap();
        accounts.put(accountId, DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), accountId, QueryConstants.EQUAL), "NAME"));
        Vector subAccounts = DBUtilities.getInstance().getResultVector("SubAccount", new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"), accountId, QueryConstants.EQUAL), "SUBACCOUNTID");
        if (!subAccounts.isEmpty()) {
            Criteria inDepartment = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), subAccounts.toArray(), QueryConstants.IN);
            inDepartment = inDepartment.and(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
            for (Object subAccount : DBUtilities.getInstance().getResultVector("Department_Account", inDepartment, "ACCOUNTID")) {
                accounts.put(subAccount, DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), subAccount, QueryConstants.EQUAL), "NAME"));
            }
        }
        return accounts;
    }

    /** Puts the account's sales representatives (Customer_Salesrep) in the department, each one that is not there yet. */
    public void importRelatedSalesRep(Long accountId, Long departmentID) throws Exception {
        Vector salesReps = DBUtilities.getInstance().getResultVector("Customer_Salesrep", new Criteria(Column.getColumn("Customer_Salesrep", "CUSTOMER_ID"), accountId, QueryConstants.EQUAL), "SALESREP_ID");
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (Object salesRep : salesReps) {
            Criteria userCrit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), salesRep, QueryConstants.EQUAL);
            userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
            if (salesRep != null && DBUtilities.getInstance().getResultObject("DepartmentUser", userCrit, "USERID") == null) {
                Row r_user_dept = new Row("DepartmentUser");
                r_user_dept.set("DEPARTMENTID", departmentID);
                r_user_dept.set("USERTYPE", "SupportRep");
                r_user_dept.set("USERID", salesRep);
                dobj.addRow(r_user_dept);
            }
        }
        if (!dobj.isEmpty()) {
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        }
    }
}
