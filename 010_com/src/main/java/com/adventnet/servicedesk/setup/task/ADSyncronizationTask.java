/*
 * Runs a scheduled user import from directory servers, choosing Active Directory, LDAP or both
 * from the Scheduled_User_Import global config value. For AD it collects the distinct domains that
 * have OUs flagged as imported. For each such domain it gathers the server, domain name, login,
 * password and OU ids, then hands them to ADHandler. For LDAP it walks each adapter flagged as
 * imported and drives LDAPUtil through form setup, connection and user import. Both loops set the
 * isSchedule thread-local flag while they run and remove it in a finally block.
 */
package com.adventnet.servicedesk.setup.task;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.sym.adsm.common.server.ADHandler;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ldap.LdapContext;

public class ADSyncronizationTask implements Task
{
	/**
	 * Per-instance logger shared by executeTask and its helpers.
	 */
	Logger logger = Logger.getLogger(ADSyncronizationTask.class.getName());
	
	/**
	 * Reads the import mode, then runs the AD pass before the LDAP pass. An exception that escapes
	 * either pass's setup lands in the outer catch, which logs it and returns normally without
	 * rethrowing.
	 */
	@Override
    public void executeTask(TaskContext context)
    {
		logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
		logger.log(Level.INFO, "Ececuting ADSyncronizationTask");
                // This default is replaced by the config read below; if that read throws, both
                // flags stay false and nothing is imported.
                String selectedImport = "BOTH";
                Boolean isADEnabled = false;
                Boolean isLDAPEnabled = false;
                logger.log(Level.INFO, "Getting global config entry");
                try {
                    // A null return makes the equalsIgnoreCase call below throw, which the outer
                    // catch logs, so neither import runs.
                    selectedImport = GlobalConfigUtil.getInstance().getGlobalConfigValue("EnabledFor", "Scheduled_User_Import");
                    logger.log(Level.INFO, "selectedImport from GC::"+selectedImport);
                    // Matching ignores case: "ad" selects only AD, "Ldap" only LDAP, and any other
                    // text, such as "BOTH" or an unexpected value, enables both passes.
                    if(selectedImport.equalsIgnoreCase("AD") ) {
                        isADEnabled = true;
                    }else if(selectedImport.equalsIgnoreCase("LDAP")) {
                        isLDAPEnabled = true;
                    }else {
                        isADEnabled = true;
                        isLDAPEnabled = true;
                    }
                    logger.log(Level.INFO, "isADEnabled:::"+isADEnabled);
                    logger.log(Level.INFO, "isLDAPEnabled::"+isLDAPEnabled);
                    if(isADEnabled) {     
                        // distinct domain ids of imported OUs, read back under the alias OUID
                        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
                        Column columnObj = Column.getColumn("ADOrganizationalUnits", "DOMAINID").distinct();
                        columnObj.setTableAlias("ADOrganizationalUnits");
                        columnObj.setColumnName("OUID");
                        columnObj.setColumnAlias("OUID");
                        sql.addSelectColumn(columnObj);
                        // Only OUs whose ISUSERSIMPORTED is true count, so a domain with no such
                        // OU is never synchronized.
                        Criteria isUsersImportedCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits","ISUSERSIMPORTED"), new Boolean("true"), QueryConstants.EQUAL);
                        sql.setCriteria(isUsersImportedCriteria);
                        logger.log(Level.FINE,"SQL : "+RelationalAPI.getInstance().getSelectSQL(sql));

                        DataObject adOrgUnitDO = DataAccessUtil.getInstance().get(sql);

                        // Counted only for the log; the row iterator below drives the work.
                        int noOfDomains = adOrgUnitDO.size("ADOrganizationalUnits");

                        logger.log(Level.INFO,"No of domains in AD::"+noOfDomains);
                        Row r = null;
                        Iterator it = adOrgUnitDO.getRows("ADOrganizationalUnits");
                        try {
                            // Marks the current thread with isSchedule=true for the whole loop;
                            // the finally removes it even when a domain fails, so later work on
                            // this thread does not see it.
                            MDHThreadLocal.setAdditionalInfo("isSchedule", "true");
                            // The try wraps the whole loop, so an exception from one domain skips
                            // every domain after it; errors inside ADHandler itself are caught in
                            // importForDomain and do not stop the loop.
                            while(it.hasNext()) {
                                    r = (Row)it.next();
                                    // toString then parseLong turns the value into a Long whatever
                                    // numeric type the row returns, giving importForDomain the
                                    // domain id it expects.
                                    importForDomain(Long.parseLong(r.get("OUID").toString()));
                            }
                        }catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception in ADSyncronizationTask");
                            e.printStackTrace();
                        }finally {
                            MDHThreadLocal.removeAdditionalInfo("isSchedule");
                        }
                    }
                    if(isLDAPEnabled) {
                        LDAPUtil ldaputil = LDAPUtil.getInstance();
                        SelectQueryImpl ldapsql = new SelectQueryImpl(Table.getTable("LDAPAdapter"));
                        ldapsql.addSelectColumn(Column.getColumn("LDAPAdapter", "*"));
                        // Only adapters with ISIMPORTED true are synchronized; every column is
                        // selected because importLDAP passes the whole row on to
                        // setLDAPFormValues.
                        Criteria isUsersImported = new Criteria(Column.getColumn("LDAPAdapter", "ISIMPORTED"),Boolean.TRUE,QueryConstants.EQUAL);
                        ldapsql.setCriteria(isUsersImported);
                        DataObject ldapDO = DataAccessUtil.getInstance().get(ldapsql);
                        Iterator ldapItr = ldapDO.getRows("LDAPAdapter");
                        Row ldapRow = null;
                        
                        try {
                            MDHThreadLocal.setAdditionalInfo("isSchedule", "true");
                            while(ldapItr.hasNext()) {
                                    ldapRow = (Row)ldapItr.next();
                                    // A fresh form per adapter keeps one adapter's settings from
                                    // carrying into the next.
                                    ImportLdapUserForm ldapUserForm = new ImportLdapUserForm();
                                    // As with AD, one failing adapter ends the loop for all
                                    // remaining adapters.
                                    importLDAP(ldapRow, ldaputil, ldapUserForm);
                            }
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception in ADSyncronizationTask-LDAP");
                            e.printStackTrace();
                        }finally {
                            MDHThreadLocal.removeAdditionalInfo("isSchedule");
                        }
                    }
                }catch(Exception e) {
                    logger.log(Level.SEVERE,"Exception in while getting AD. ADSyncronizationTask",e);
                    e.printStackTrace();
                }
    }

	@Override
    public void stopTask()
    {
			
    }
	/**
	 * Imports users for one LDAP adapter in three dependent steps. The form is filled from the
	 * adapter row, the filled form opens an LdapContext, and the context and form drive
	 * importUsers. The TreeMap that importUsers returns is only logged. LDAP_ID must be a non-null
	 * Long or the cast or toString fails, and any exception propagates to executeTask.
	 */
	protected void importLDAP(Row ldapRow, LDAPUtil ldaputil,
			ImportLdapUserForm ldapUserForm) throws Exception{
		Long ldapIdL  = (Long)ldapRow.get("LDAP_ID");
		String ldapId = ldapIdL.toString();
		logger.log(Level.INFO,"import started for ldap id::"+ldapId);
		ldaputil.setLDAPFormValues(ldapId, ldapUserForm, ldapRow);
		LdapContext ldapContext = ldaputil.getLdapEnumeration(ldapId, ldapUserForm);
		TreeMap status = ldaputil.importUsers(ldapContext, ldapUserForm);
		logger.log(Level.INFO,"imported ldap id::"+ldapId+"::status info:::"+status);
	}
	
	
	
        /** Method to synronize the AD with the database at the specified time intervals
         * 
         * 
        */
        protected void importForDomain(Long domainID) throws Exception {
            String domainName = null;
            String serverName = null;
            String userName = null;
            String passWord = null;
            Row dRow = null;
            
            
            logger.log(Level.INFO,"Checking for Domain ID "+domainID );
            
            // Same domain-plus-imported filter as the outer query; it is reused below because rows
            // from other tables get appended to the same DataObject.
            Criteria c1 = new Criteria( Column.getColumn("ADOrganizationalUnits", "DOMAINID" ), domainID, QueryConstants.EQUAL );
            Criteria isUsersImportedCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits","ISUSERSIMPORTED"), Boolean.TRUE, QueryConstants.EQUAL);
            c1 = c1.and(isUsersImportedCriteria);
            logger.log(Level.INFO,"Criteria : "+c1.toString());
            DataObject adDO = DataAccessUtil.getInstance().get( "ADOrganizationalUnits", c1 );

            // The domain's AD server info is appended into adDO so every table's row is read from
            // one DataObject.
            Criteria c2 = new Criteria( Column.getColumn("SDActiveDirectoryInfo", "DOMAIN_ID" ), domainID, QueryConstants.EQUAL );
            adDO.append( DataAccessUtil.getInstance().get( "SDActiveDirectoryInfo", c2 ) );

            logger.log(Level.FINE,"adDO is : "+adDO);

            // Filtering with c1 again limits iteration to the OU rows even though adDO now also
            // holds SDActiveDirectoryInfo rows.
            Iterator iterateOUs = adDO.getRows( "ADOrganizationalUnits", c1 );

            ArrayList ouPathIDs = new ArrayList();

            Row ouRow = null;
            
            int i = 0;
            while( iterateOUs.hasNext() ){
                ouRow = (Row) iterateOUs.next();
                // OUID values are kept in row order and later cast to Long, so the column must
                // hold Long values.
                ouPathIDs.add( ouRow.get( "OUID" ) );
                logger.log(Level.FINE,"OU["+ i +"] : "+ouRow.get( "ADSPATH" ));
                i++;
            }

            // One AD info row per domain is expected; only the row getRow returns is used for the
            // server name.
            Row adinfoRow = adDO.getRow( "SDActiveDirectoryInfo" );

            serverName = (String) adinfoRow.get( "SERVER_NAME" );

            adDO.append( DataAccessUtil.getInstance().get( "DomainInfo", new Criteria( Column.getColumn("DomainInfo", "DOMAINID"), domainID, QueryConstants.EQUAL ) ) );
            dRow = adDO.getRow( "DomainInfo" );
            domainName = (String) dRow.get( "DOMAINNAME" );

            // Credentials come from a chain: DomainLoginInfo gives the login name and a
            // PASSWORDID, which keys the PasswordInfo lookup below; both lookups must succeed
            // before ADHandler is called.
            adDO.append( DataAccessUtil.getInstance().get( "DomainLoginInfo", new Criteria( Column.getColumn("DomainLoginInfo","DOMAINID" ), domainID, QueryConstants.EQUAL ) ) );
            dRow = adDO.getRow("DomainLoginInfo");
            userName = (String) dRow.get("DOMAINLOGINNAME");
            Long passwdID = (Long)dRow.get("PASSWORDID");

            adDO.append( DataAccessUtil.getInstance().get( "PasswordInfo", new Criteria( Column.getColumn("PasswordInfo", "PASSWORDID"), passwdID, QueryConstants.EQUAL ) ) );
            dRow = adDO.getRow("PasswordInfo");
            passWord = (String) dRow.get("DOMAINPASSWORD");

            logger.log(Level.INFO,"\nDomain Name \t: {0} \nServer Name \t: {1} \nUser Name \t\t: {2} \nOUs\t\t\t: {3} \n", new Object[]{domainName, serverName, userName, ouPathIDs});

            // Only the array building and the ADHandler call are guarded. Failures in the lookups
            // above propagate to executeTask and stop its domain loop. Failures here are logged,
            // and the next domain still runs.
            try {

                int i1 = ouPathIDs.size();
                String[] ouArray = new String[i1];

                logger.log(Level.INFO,"ouPathIDs size : "+i1);

                // Example: OU ids 12 and 37 become the strings "12" and "37", in the order the
                // rows were read.
                for( int j = 0; j < i1; j++ ){
                    ouArray[j] = ((Long)ouPathIDs.get(j)).toString();
                }

                logger.log(Level.INFO,"OU Array : {0}", ouArray);

                ADHandler adph = new ADHandler();
                
                adph.processInformation(serverName, domainName, userName, passWord, ouArray, null, null);
                

            } catch ( Exception adph ) {
                logger.log(Level.SEVERE,"Exception in ADHandler processInformation", adph);
            }
            adDO = null;
        }

        /**
         * Returns SelectQuery to find all (User-Selected) OUs from the database
         * @param domainID
         * @return SelectQuery
         */
        protected SelectQueryImpl getOUSelectQuery(Long domainID){
            // Builds, without running it, a query for every column of the domain's OUs flagged as
            // imported, using the same two-part criteria as importForDomain; the caller executes
            // it.
            SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
            query.addSelectColumn(Column.getColumn("ADOrganizationalUnits", "*"));
            Criteria c1 = new Criteria( Column.getColumn("ADOrganizationalUnits", "DOMAINID" ), domainID, QueryConstants.EQUAL );
            Criteria isUsersImportedCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits","ISUSERSIMPORTED"), Boolean.TRUE, QueryConstants.EQUAL);
            c1 = c1.and(isUsersImportedCriteria);
            logger.log(Level.FINE,"Criteria : "+c1.toString() );
            
            query.setCriteria(c1);

            return query;
        }
        
}
