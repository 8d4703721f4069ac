/*
 * Switches the active login module by changing which AaaPamModule rows are linked in SDPamConf,
 * and wraps a native library that checks a user's credentials against a domain server on Windows.
 * The enable and disable methods first test the current state with isADAuthenticationEnabled or
 * isLDAPAuthenticationEnabled. They then pair deleteAuthModule with insertAuthModule, and both of
 * those resolve a module name to its PAMMODULE_ID through getLoginModuleData. getADInfo,
 * getDomainController and saveDomainForADAuthentication read and write the domain and server
 * records that go with that check. One shared instance is handed out by getInstance, which refuses
 * to build it off Windows.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADAuthenticationUtil
{
    private static Logger logger = Logger.getLogger(ADAuthenticationUtil.class.getName());

    static {
        // The native library is loaded only when os.name contains "Windows". On other systems
        // authenticateUser has no bound implementation, and getInstance refuses to create an
        // instance there.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {			
            System.loadLibrary("ADAuth"); //NO I18N
        }
    }

    /**
     * Lazily created single instance. It is only read and written inside the synchronized static
     * getInstance, so the class lock guards it.
     */
    private static ADAuthenticationUtil util = null;
	
    /**
     * Get instance for ADAuthenticationUtil
     *
     * @returns ADAuthenticationUtil
     *
     */
    public static synchronized ADAuthenticationUtil getInstance() throws Exception {
        // The OS check runs on every call, before the cached instance is returned, so even an
        // existing instance is never handed out off Windows. The thrown exception carries the
        // error code looked up for ER_UNSUPPORTED_OPERATION.
        if (System.getProperty("os.name").indexOf("Windows") == -1) { //NO I18n
            ServiceDeskException se = new ServiceDeskException("WorkStationDiscoverUtil can be instantiated only when server is running in Windows OS.");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
            throw se;
        }
        if(util != null)
            return util;
        util = new ADAuthenticationUtil();
        return util;
    }

    /**
     * The body is in the ADAuth native library loaded by the static block. The method is
     * synchronized on the instance, so concurrent checks through the shared instance run one at a
     * time.
     */
    public native synchronized boolean authenticateUser(String userName,String password,String domainName,String serverName) throws Exception;
	
    /**
     * Logs the passed message.
     *
     * @param  message (message from the native code)
     */
    public void nativeLog(String message) {
        // The message replaces the {0} placeholder through java.util.logging's parameter
        // formatting and is logged at INFO.
        logger.log(Level.INFO,"Authentication Log Message : {0}",message);
    }
	
    /**
     * Builds the same AaaPamModule/SDPamConf join query as the two enabled checks, but for any
     * module name. insertAuthModule and deleteAuthModule read only PAMMODULE_ID from the first
     * AaaPamModule row it returns.
     */
    private DataObject getLoginModuleData(String loginModule) throws Exception
    {
        String tableName = "AaaPamModule";
        String tableName1 = "SDPamConf";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "NAME"));
        sq.addSelectColumn(Column.getColumn(tableName1, "PAMMODULE_ID"));
		
        String[] baseColumns = new String[] { "PAMMODULE_ID" };
        String[] referenceColumns = new String[] { "PAMMODULE_ID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);
		
        Criteria c = new Criteria(Column.getColumn("AaaPamModule", "NAME"), loginModule, 0);
        sq.setCriteria(c);
		
        return DataAccessUtil.getInstance().get(sq);
    }
	
    /**
     * Checks if AD Authentication is Enebled/Disabled
     *
     * @returns boolean
     */
    public boolean isADAuthenticationEnabled() throws Exception
    {
        boolean result = false;
        String tableName = "AaaPamModule";
        String tableName1 = "SDPamConf";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "NAME"));
        sq.addSelectColumn(Column.getColumn(tableName1, "PAMMODULE_ID"));
		
        String[] baseColumns = new String[] { "PAMMODULE_ID" };
        String[] referenceColumns = new String[] { "PAMMODULE_ID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);
		
        // This class treats SDRelationalLoginModule being linked in SDPamConf as AD authentication
        // being on.
        Criteria c = new Criteria(Column.getColumn("AaaPamModule", "NAME"), "SDRelationalLoginModule", 0);
        sq.setCriteria(c);
        try
        {
            DataObject dObject = DataAccessUtil.getInstance().get(sq);
            logger.log(Level.FINE,"Login Module DataObject : {0}",dObject);
			
            // An SDPamConf row for the module is what marks it active. An empty result, or one
            // without the SDPamConf table, leaves result false.
            if (!dObject.isEmpty() && dObject.containsTable("SDPamConf")) {
                result = true;
            }
            return result;
        }
        catch (Exception e)
        {
            // Failures are logged and rethrown, so callers such as enableADAuthentication stop
            // before changing any module link.
            logger.log(Level.INFO,"Exception while gettting isADAuthentication : {0}",e.getMessage());
            e.printStackTrace();
            throw e;
        }
		
    }
	
    /**
     * Replaces the active module with SDRelationalLoginModule. When that module is already linked
     * nothing runs, so repeated calls never insert a second SDPamConf row for it.
     */
    public void enableADAuthentication() throws Exception
    {
        String pamModuletoDelete = "RememberMeLoginModule";
        if (!isADAuthenticationEnabled()) {
            // Existing links are removed before the insert. RememberMeLoginModule is removed
            // unconditionally, and LDAPLoginModule only when it is linked.
            deleteAuthModule(pamModuletoDelete);

            if (isLDAPAuthenticationEnabled()) 
            {
                deleteAuthModule("LDAPLoginModule");
            }

            insertAuthModule("SDRelationalLoginModule");
            // Runs after the insert. It changes the forgot-password setting only under the
            // conditions checked in setForgotPasswordDisable.
            setForgotPasswordDisable("SDRelationalLoginModule");
        }
    }
	
	 /**
	  * Restores RememberMeLoginModule. From AD mode it swaps the SDPamConf link directly; from
	  * LDAP mode it goes through disableLDAPAuthentication, which also writes a system log entry.
	  * When neither mode is on, nothing changes.
	  */
	 public void enableDefaultAuthentication() throws Exception
    {
		 
        if (isADAuthenticationEnabled()) 
        {
            deleteAuthModule("SDRelationalLoginModule");
            insertAuthModule("RememberMeLoginModule");            
        }
		else if(isLDAPAuthenticationEnabled()){
			
			disableLDAPAuthentication();
		}
    }
	 
	public void setForgotPasswordDisable(String moduleName) throws Exception{
		// All three conditions must hold. For any other module name, without the MSP license, or
		// with local authentication enabled, the global config is left untouched. Nothing here
		// sets isEnabled back to true.
		if(ServiceDeskUtil.getInstance().isMSPLicense() && "SDRelationalLoginModule".equals(moduleName) && !ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()){
			GlobalConfigUtil.getInstance().updateGlobalConfigValue("isEnabled", "EnableForgotPassword", "false");
		}
	}
	
    /**
     * Returns the AD Authentication Related Properties
     *
     * @returns Properties (DomainID, Domain and Server, when available)
     */
    public Properties getADInfo() throws Exception
    {

        // Empty Properties are returned when the query finds nothing, so callers must treat
        // missing keys as not configured.
        Properties adInfo = new Properties();
		
        String tableName3  = "ADAuthenticationInfo";
        String tableName1 = "DomainInfo";
        String tableName2 = "SDActiveDirectoryInfo";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName1));
        sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "AD_ID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAIN_ID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "SERVER_NAME"));
        sq.addSelectColumn(Column.getColumn(tableName3, "DOMAIN_ID"));
		
        String[] baseColumns = new String[] { "DOMAINID" };
        String[] referenceColumns = new String[] { "DOMAIN_ID" };
        // Both joins start from DomainInfo.DOMAINID with join type 2. One goes to
        // SDActiveDirectoryInfo.DOMAIN_ID and the other to ADAuthenticationInfo.DOMAIN_ID, and
        // baseColumns is reused for the second.
        Join j1 = new Join(tableName1, tableName2, baseColumns, referenceColumns, 2);
        sq.addJoin(j1);
		
        referenceColumns = new String[] { "DOMAIN_ID" };
        Join j2 = new Join(tableName1, tableName3, baseColumns, referenceColumns, 2);
        sq.addJoin(j2);
		
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE,"AD Authentication Properties : {0}",dObject);
	
        if (!dObject.isEmpty()) {
            if (dObject.containsTable("DomainInfo")) {
                // Only the first DomainInfo row is used. If several domains come back, the one
                // reported depends on row order.
                Row row = dObject.getFirstRow("DomainInfo");
                // DOMAINID must be non-null here, or the toString call below throws
                // NullPointerException.
                Long domainID = (Long) row.get("DOMAINID");
                String domainName = (String) row.get("DOMAINNAME");
				
                adInfo.setProperty("DomainID", domainID.toString());                
                adInfo.setProperty("Domain", domainName);
            }
            if (dObject.containsTable("SDActiveDirectoryInfo")) {
                Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                String serverName = (String) row.get("SERVER_NAME");
                System.out.println("ServerName : "+serverName);
                adInfo.setProperty("Server", serverName);
            }
        }
		
        return adInfo;
    }

    /**
     * Returns the Server Name of the Domain Controller
     *
     * @param  String (domainName)
     *
     * @returns String (server Name)
     */
    public String getDomainController(String domainName) throws Exception {
        // An empty string, not null, is returned for a null domainName or when no
        // SDActiveDirectoryInfo row is joined to the domain.
        String serverName = "";
        if (domainName != null) {
            String tableName1 = "DomainInfo";
            String tableName2 = "SDActiveDirectoryInfo";
            SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName1));
            sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINID"));
            sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINNAME"));
            sq.addSelectColumn(Column.getColumn(tableName2, "AD_ID"));
            sq.addSelectColumn(Column.getColumn(tableName2, "DOMAIN_ID"));
            sq.addSelectColumn(Column.getColumn(tableName2, "SERVER_NAME"));
			
            String[] baseColumns = new String[] { "DOMAINID" };
            String[] referenceColumns = new String[] { "DOMAIN_ID" };
            // Uses join type 1, unlike getADInfo's type 2, and filters on DOMAINNAME through the
            // criterion below.
            Join j1 = new Join(tableName1, tableName2, baseColumns, referenceColumns, 1);
            sq.addJoin(j1);
			
            Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, 0, false);
            sq.setCriteria(c);
			
            DataObject dObject = DataAccessUtil.getInstance().get(sq);
            logger.log(Level.FINE,"AD Authentication Properties : {0}",dObject);
			
            if (!dObject.isEmpty() && dObject.containsTable("SDActiveDirectoryInfo")) 
            {
                Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                serverName = (String) row.get("SERVER_NAME");
            }
        }
		
        return serverName;
    }
	
    /**
     * The delete runs before the insert, using a criterion that compares DOMAIN_ID with 0 under
     * comparator 4. The new row then holds the domainID that getADInfo joins in through
     * ADAuthenticationInfo. Errors are logged at SEVERE and rethrown.
     */
    public void saveDomainForADAuthentication(Long domainID) throws Exception
    {
        try
        {
            Hashtable hTable = new Hashtable();
            hTable.put("DOMAIN_ID", domainID);
	
            Criteria ct = new Criteria(Column.getColumn("ADAuthenticationInfo", "DOMAIN_ID"), 0, 4);
            DBUtilities.getInstance().deleteRecord(ct);
	
            DBUtilities.getInstance().insertRecord("ADAuthenticationInfo", hTable);
        }
        catch (Exception e) 
        {
            logger.log(Level.SEVERE,"Exception while saving Doamin for AD Authentication : {0}",e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
	
    /**
     * Links moduleName into SDPamConf. The module id comes from its AaaPamModule row, so the
     * module must already exist there. ResourcesUtil supplies the empty DataObject and persists
     * it, and the returned object is not used afterwards.
     */
    private void insertAuthModule(String moduleName) throws Exception 
    {
        logger.log(Level.INFO,"Going to insert Auth module : {0}",moduleName);
        String tableName = "AaaPamModule";
        DataObject loginModule = getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID = (Long) row.get("PAMMODULE_ID");
		
        DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
        Row confRow = new Row("SDPamConf");
        confRow.set("PAMMODULE_ID", moduleID);
        // Every inserted link gets EXECORDER 1. The enable methods remove the old links first, so
        // the new module is the one left in SDPamConf.
        confRow.set("EXECORDER", 1);
        logger.log(Level.INFO,"PAM DataObject to be inserted : {0}",dobj);
        dobj.addRow(confRow);
        dobj = ResourcesUtil.getInstance().add(dobj);
    }
	
    /**
     * Removes every SDPamConf row with the module's PAMMODULE_ID. AaaPamModule itself is
     * untouched, so insertAuthModule can link the module again later.
     */
    private void deleteAuthModule(String moduleName) throws Exception 
    {
        logger.log(Level.INFO,"Going to delete Auth module : {0}",moduleName);
        String tableName = "AaaPamModule";
        DataObject loginModule = getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID = (Long) row.get("PAMMODULE_ID");
		
        Criteria ct1 = new Criteria(Column.getColumn("SDPamConf", "PAMMODULE_ID"), moduleID, 0);
        DBUtilities.getInstance().deleteRecord(ct1);
    }
	
    /**
     * Returns the NAME of the first AaaPamModule row joined with SDPamConf, with no name filter,
     * or "" when there is none. Unlike the other lookups here it queries through ResourcesUtil and
     * logs exceptions instead of throwing them, so a failed query also yields "".
     */
    public String getRequiredPamModuleName() {
        String pamModuleName = "";
        Table tableName = new Table("AaaPamModule");
        SelectQuery sqImpl = new SelectQueryImpl(tableName);
        String[] baseTableColumns1 = new String[] { "PAMMODULE_ID" };
        String[] referencedTableColumns1 = new String[] { "PAMMODULE_ID" };
        Join join = new Join("AaaPamModule", "SDPamConf", baseTableColumns1, referencedTableColumns1, 2);
        sqImpl.addJoin(join);
		
        sqImpl.addSelectColumn(Column.getColumn("AaaPamModule", "PAMMODULE_ID")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaPamModule", "NAME")); //NO I18N
        sqImpl.addSelectColumn(Column.getColumn("SDPamConf", "PAMMODULE_ID")); //NO I18N
        try {
            DataObject dObject = ResourcesUtil.getInstance().get(sqImpl);
            if (!dObject.isEmpty()) {
                Row modulenamerow = dObject.getFirstRow("AaaPamModule"); //NO I18N
                pamModuleName = (String) modulenamerow.get("NAME"); //NO I18N
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE,"Exception while getting required PamModuleName : {0}",ex.getMessage());
            ex.printStackTrace();
        }
        return pamModuleName;
    }
	
    // LDAP Methods
	
    public void disableLDAPAuthentication() throws Exception 
    {
        // Acts only when LDAPLoginModule is linked, so a second call does not insert
        // RememberMeLoginModule again. The system log entry is written only after the swap
        // succeeds.
        if (isLDAPAuthenticationEnabled()) {
            deleteAuthModule("LDAPLoginModule");
            insertAuthModule("RememberMeLoginModule");
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "LDAP Authentication disabled", "", 2, 2);
        }        
    }
	
    public boolean isLDAPAuthenticationEnabled() throws Exception 
    {
        boolean result = false;
        String tableName = "AaaPamModule";
        String tableName1 = "SDPamConf";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "NAME"));
        sq.addSelectColumn(Column.getColumn(tableName1, "PAMMODULE_ID"));
		
        String[] baseColumns = new String[] { "PAMMODULE_ID" };
        String[] referenceColumns = new String[] { "PAMMODULE_ID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);
		
        Criteria c = new Criteria(Column.getColumn("AaaPamModule", "NAME"), "LDAPLoginModule", 0);
        sq.setCriteria(c);
		
        try {
            DataObject dObject = DataAccessUtil.getInstance().get(sq);
            logger.log(Level.FINE,"Login Module DataObject : {0}",dObject);
			
            if (!dObject.isEmpty() && dObject.containsTable("SDPamConf")) {
                result = true;
            }            
        } catch (Exception e) {
            logger.log(Level.INFO,"Exception while gettting isLDAPAuthentication : {0}",e.getMessage());
            e.printStackTrace();
            throw e;
        }
        // Logged at INFO on every check, while the AD check logs only its DataObject at FINE.
        logger.log(Level.INFO,"IsLDAPAuthentication Result : {0}",result);
        return result;
    }
}
