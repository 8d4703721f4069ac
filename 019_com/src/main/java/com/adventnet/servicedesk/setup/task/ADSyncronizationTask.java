/*
 * Runs a scheduled user import from Active Directory domains, from LDAP servers, or from both,
 * depending on a global config value. executeTask reads "EnabledFor" under
 * "Scheduled_User_Import". "AD" runs only the domain pass, "LDAP" runs only the LDAP pass, and any
 * other value runs both. The domain pass groups imported organizational units by domain and calls
 * importForDomain once per domain. That method uses getOUSelectQuery, gathers the server, domain
 * name, login and password rows, and passes them with the OU IDs to ADHandler.processInformation.
 * The LDAP pass suspends the current user transaction, calls importLDAP for each imported
 * LDAPAdapter row, and resumes the transaction in a finally block.
 */
package com.adventnet.servicedesk.setup.task;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.model.table.internal.CVTableModelRow;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.sym.adsm.common.server.ADHandler;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ldap.LdapContext;
import javax.transaction.Transaction;

public class ADSyncronizationTask implements Task {
    Logger logger = Logger.getLogger(ADSyncronizationTask.class.getName());

    @Override
    public void executeTask(TaskContext context) {
        logger.log(Level.INFO,"Thread name is : {0}",Thread.currentThread().getName());
        logger.log(Level.INFO, "Ececuting ADSyncronizationTask");

        // The config read replaces this value before it is used. If that read throws, control
        // jumps to the outer catch and neither pass runs.
        String selectedImport = "BOTH";
        Boolean isADEnabled = false, isLDAPEnabled = false;
        logger.log(Level.INFO, "Getting global config entry");
        try {
            selectedImport=GlobalConfigUtil.getInstance().getGlobalConfigValue("EnabledFor", "Scheduled_User_Import");
            logger.log(Level.INFO,"selectedImport from GC::"+selectedImport);
            if (selectedImport.equalsIgnoreCase("AD")) {
                isADEnabled = true;
            }else if (selectedImport.equalsIgnoreCase("LDAP")){
                isLDAPEnabled = true;
            } else {
                isADEnabled = true;
                isLDAPEnabled = true;

            }
            logger.log(Level.INFO, "isADEnabled:::" + isADEnabled);
            logger.log(Level.INFO, "isLDAPEnabled::" + isLDAPEnabled);

            if (isADEnabled) {
                // Builds one row per domain: column 0 is DOMAINID and column 1 is the maximum OUID
                // among that domain's OUs with ISUSERSIMPORTED true. For example, a domain 5 with
                // imported OUs 11 and 14 yields the row (5, 14).
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
                sql.addSelectColumn(Column.getColumn("ADOrganizationalUnits", "DOMAINID"));
                Column maxOUID = Column.getColumn("ADOrganizationalUnits", "OUID").maximum();
                // Naming and aliasing the aggregate keeps the result column called OUID instead of
                // a generated aggregate name.
                maxOUID.setColumnName("OUID");
                maxOUID.setColumnAlias("OUID");
                sql.addSelectColumn(maxOUID);
                sql.addGroupByColumn(Column.getColumn("ADOrganizationalUnits", "DOMAINID"));
                Criteria isUsersImportedCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits", "ISUSERSIMPORTED"), new Boolean("true"), 0);
                sql.setCriteria(isUsersImportedCriteria);
                sql.setRange(new Range(0, -99));
                logger.log(Level.FINE, "SQL : " + RelationalAPI.getInstance().getSelectSQL(sql));

                CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(sql);
                // This block only logs the first row for diagnostics, and the guard keeps it from
                // reading row 0 of an empty model.
                if (model.getRowCount() > 0) {
                    logger.log(Level.FINE, "model.getRowCount()" + model.getRowCount());
                    logger.log(Level.FINE, "model.getTotalRecordsCount()" + model.getTotalRecordsCount());
                    logger.log(Level.FINE, "model.getValueAt(0,1)" + model.getValueAt(0, 0) + "," + model.getValueAt(0, 1));
                    logger.log(Level.FINE, "model.getRow(0)" + model.getRow((long) 0));
                    CVTableModelRow cvRow = model.getCVTableModelRow(0);
                    logger.log(Level.FINE, "cvRow.getRowContents() >>> " + cvRow.getRowContents());
                }
                int noOfDomains = model.getRowCount();
                logger.log(Level.INFO, "No of domains in AD::" + noOfDomains);
                // Domains are handled one after another. A database exception thrown by
                // importForDomain is not caught in this loop, so it ends the remaining domains and
                // also skips the LDAP pass via the outer catch.
                for (int d = 0; d < noOfDomains; d++) {
                    importForDomain(d, model);
                }

            } 
            
            if (isLDAPEnabled) {

                // Suspending detaches the current transaction while the LDAP imports run. If
                // suspend throws, txn1 stays null and that null is what the finally block passes
                // to resume.
                Transaction txn1 = null;
                try {
                    txn1 = ResourcesUtil.getInstance().getUserTransaction().suspend();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                SelectQueryImpl ldapsql = new SelectQueryImpl(Table.getTable("LDAPAdapter"));
                ldapsql.addSelectColumn(Column.getColumn("LDAPAdapter", "*"));
                Criteria isUsersImported = new Criteria(Column.getColumn("LDAPAdapter", "ISIMPORTED"), Boolean.TRUE, 0);
                ldapsql.setCriteria(isUsersImported);

                try {
                DataObject ldapDO = DataAccessUtil.getInstance().get(ldapsql);
                Iterator ldapItr = ldapDO.getRows("LDAPAdapter");
                // A fresh LDAPUtil and form are created for every adapter row, so values set for
                // one adapter are not reused for the next.
                while (ldapItr.hasNext()) {
                    LDAPUtil ldaputil = new LDAPUtil();
                    Row ldapRow = ((Row) ldapItr.next());
                    ImportLdapUserForm ldapUserForm = new ImportLdapUserForm();

                    // Catching per adapter means one failing LDAP server is logged and the loop
                    // continues with the remaining rows.
                    try {
                        importLDAP(ldapRow, ldaputil, ldapUserForm);
                    } catch (Exception ldapEx) {
                        logger.log(Level.SEVERE, "Exception in LDAP import", ldapEx);
                    }
                }
                } finally {
                // Runs even when the LDAPAdapter query itself throws, so the suspended transaction
                // is resumed on every path out of the try.
                try {
                    ResourcesUtil.getInstance().getUserTransaction().resume(txn1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }

            }

        } catch (Exception e) {
            // All failures end here, so the task logs the error and returns normally instead of
            // propagating it to the task engine.
            logger.log(Level.SEVERE, "Exception in while getting AD. ADSyncronizationTask",e);
            e.printStackTrace();
        }

    }
    
    /**
     * Converts LDAP_ID to a string, fills the form from the adapter row, opens a context with
     * getLdapEnumeration using that form, then imports users through that context. The form must
     * be filled first because both later calls read it. The returned status map is only logged.
     */
    protected void importLDAP(Row ldapRow, LDAPUtil ldaputil, ImportLdapUserForm ldapUserForm) throws Exception {

        Long ldapIdL = (Long) ldapRow.get("LDAP_ID");
        String ldapId = ldapIdL.toString();
        logger.log(Level.INFO, "import started for ldap id::" + ldapId);
        ldaputil.setLDAPFormValues(ldapId, ldapUserForm, ldapRow);
        LdapContext ldapContext = ldaputil.getLdapEnumeration(ldapId, ldapUserForm);

        TreeMap status = ldaputil.importUsers(ldapContext, ldapUserForm);
        logger.log(Level.INFO, "imported ldap id::" + ldapId + "::status info:::" + status);

    }

    /**
     * d is a row index into the grouped model built in executeTask, whose column 0 holds the
     * domain ID. Database failures propagate to the caller, while failures inside ADHandler are
     * caught here.
     */
    protected void importForDomain(int d, CVTableModelImpl model) throws Exception {

        String domainName = null, serverName = null, userName = null, passWord = null;
        Row dRow = null; //db defined row for reuse
        Long domainID = (Long) model.getValueAt(d, 0);
        logger.log(Level.INFO, "Checking for Domain ID " + domainID); //NO I18N
        SelectQueryImpl query = getOUSelectQuery(domainID);

        DataObject adDO = DataAccessUtil.getInstance().get(query);
        Criteria c2 = new Criteria(Column.getColumn("SDActiveDirectoryInfo", "DOMAIN_ID"), domainID, 0);

        logger.log(Level.FINE, "adDO is : " + adDO);
        Iterator iterateOUs = adDO.getRows("ADOrganizationalUnits");
        ArrayList ouPathIDs = new ArrayList();
        Row ouRow = null;
        int i = 0;
        // Collects the OUID of every imported OU of this domain in iteration order; ADSPATH is
        // only logged.
        while (iterateOUs.hasNext()) {
            ouRow = (Row) iterateOUs.next();
            ouPathIDs.add(ouRow.get("OUID"));
            logger.log(Level.FINE, "OU[" + i + "] : " + ouRow.get("ADSPATH"));
            i++;
        }
        // Each lookup is appended into the same DataObject and read back by table name. getRow
        // returns the first row of that table, so one row per domain is taken from each.
        adDO.append(DataAccessUtil.getInstance().get("SDActiveDirectoryInfo", c2));
        logger.log(Level.FINE, "adDO is : " + adDO);
        Row adinfoRow = adDO.getRow("SDActiveDirectoryInfo");
        serverName = (String) adinfoRow.get("SERVER_NAME");

        adDO.append(DataAccessUtil.getInstance().get("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainID, 0)));
        dRow = adDO.getRow("DomainInfo");
        domainName = (String) dRow.get("DOMAINNAME");

        adDO.append(DataAccessUtil.getInstance().get("DomainLoginInfo", new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINID"), domainID, 0)));
        dRow = adDO.getRow("DomainLoginInfo");
        userName = (String) dRow.get("DOMAINLOGINNAME");
        // PASSWORDID links the login row to the PasswordInfo row fetched next, which holds the
        // password handed to ADHandler.
        Long passwdID = (Long) dRow.get("PASSWORDID");

        adDO.append(DataAccessUtil.getInstance().get("PasswordInfo", new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), passwdID, 0)));
        dRow = adDO.getRow("PasswordInfo");
        passWord = (String) dRow.get("DOMAINPASSWORD");
        logger.log(Level.INFO, "\nDomain Name \t: {0} \nServer Name \t: {1} \nUser Name \t\t: {2} \nOUs\t\t\t: {3} \n", new Object[]{domainName, serverName, userName, ouPathIDs});
        try {
            // Converts the Long OU IDs to strings for ADHandler; for example, [11, 14] becomes
            // {"11", "14"}. With no imported OUs, the array is empty.
            int i1 = ouPathIDs.size();
            String ouArray[] = new String[i1];
            logger.log(Level.INFO, "ouPathIDs size : " + i1);
            for (int j = 0; j < i1; j++) {
                ouArray[j] = ((Long) ouPathIDs.get(j)).toString();
            }
            logger.log(Level.INFO, "OU Array : {0}", ouArray);
            new ADHandler();
            // Exceptions from processing are caught and logged here, so one failing domain does
            // not stop executeTask's domain loop. The returned table is only logged.
            Hashtable pr = ADHandler.processInformation(serverName, domainName, userName, passWord, ouArray, null, null);
            logger.log(Level.INFO, "\n\nUser Property" + pr);
        } catch (Exception adph) {
            logger.log(Level.SEVERE, "Exception in ADHandler processInformation", adph);
        }
        adDO = null;
    }

    /**
     * Selects every column of the domain's OUs that have ISUSERSIMPORTED true. This is the same
     * filter the grouping query in executeTask uses, so each grouped domain yields at least one OU
     * row.
     */
    protected SelectQueryImpl getOUSelectQuery(Long domainID) {
        SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
        query.addSelectColumn(Column.getColumn("ADOrganizationalUnits", "*"));
        Criteria c1 = new Criteria(Column.getColumn("ADOrganizationalUnits", "DOMAINID"), domainID, 0);

        Criteria isUsersImportedCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits", "ISUSERSIMPORTED"), Boolean.TRUE, 0);
        c1 = c1.and(isUsersImportedCriteria);

        logger.log(Level.FINE, "Criteria : " + c1.toString());
        query.setCriteria(c1);
        return query;
    }

    /**
     * Does nothing, so a running import is not interrupted when the task is stopped.
     */
    @Override
    public void stopTask() {
    }
}
