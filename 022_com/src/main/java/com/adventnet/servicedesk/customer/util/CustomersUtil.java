package com.adventnet.servicedesk.customer.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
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
}
