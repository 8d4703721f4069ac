/*
 * Stores LDAP server settings in LDAPAdapter and PasswordInfo rows, opens JNDI LdapContext
 * connections from them, puts the LDAP login module into SDPamConf, and imports directory entries
 * as requester users. An import runs importUsers, which resets the shared state, loads the
 * attribute-to-field mapping, and lets importLdap search (paging for one server type).
 * getValuesFromLdap collects each result into usermap, and addUsersInSDP then adds or updates
 * those users. While adding, each user's DN and id go into userDnVsUserIdMap and each wanted
 * manager DN into userManagerMap; importAndAssignManagers then resolves these round by round
 * through getManagerCount and setReportingTo. All this state lives in instance fields of the one
 * object getInstance hands out, so the steps depend on being called in this order.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

public class LDAPUtil {

    private static Logger logger = Logger.getLogger(LDAPUtil.class.getName());

    /**
     * Instance returned by getInstance; it is created on the first call and reused afterwards, so
     * all callers share the import fields below.
     */
    private static LDAPUtil util = null;

    /**
     * Consulted by enableLDAPAuthentication to decide whether the relational login module must
     * also be removed from SDPamConf.
     */
    ADAuthenticationUtil authutil = new ADAuthenticationUtil();

    /**
     * Entries of the current search batch, keyed by the Integer value of datacount; each is a
     * TreeMap from field name (user, dn, displayname, email and so on) to value. addUsersInSDP
     * walks all of it.
     */
    TreeMap usermap = new TreeMap();

    /**
     * Field map of the entry being read; getValuesFromLdap fills it, and forSplHandling writes
     * combined values into this same object before it is stored in usermap.
     */
    TreeMap userlist = new TreeMap();

    /**
     * Import counters. addSuccess counts adds, addFailure counts failed adds and updates,
     * updateSuccess counts updated users, and totalEntries copies datacount. getImportCount
     * snapshots them and clearImportCount zeroes them.
     */
    int addSuccess = 0;

    int addFailure = 0;

    int updateSuccess = 0;

    int totalEntries = 0;

    /**
     * Scratch values reused across users; addUsersInSDP resets user and fullname for each entry,
     * while dn is only assigned when an entry carries a dn field.
     */
    String user = null;

    String email = null;

    String dn = null;

    String displayname = null;

    String department = null;

    String fullname = "Name not Provided";

    /**
     * LDAP_ID of the adapter row last saved by saveLdap.
     */
    Long ldapid = null;
    
	/**
	 * Running count of search results since the last clearImportCount; it numbers entries in
	 * usermap and keeps growing across pages and manager rounds.
	 */
	int datacount = 0;
	
	/**
	 * User DN to manager DN for users whose ReportingTo is still to be set; getManagerCount
	 * removes an entry once the manager's DN is present in userDnVsUserIdMap.
	 */
	HashMap<String,String> userManagerMap = new HashMap<String,String>();
	
	/**
	 * DN to USER_ID for every entry processed in this import; the value is null when no USER_ID
	 * was obtained, which still marks that DN as done for the manager rounds.
	 */
	HashMap<String,Long> userDnVsUserIdMap = new HashMap<String,Long>();

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static LDAPUtil getInstance() {
        if (util == null) {
            util = new LDAPUtil();
        }
        return util;
    }

    /**
     * Does nothing when the LDAP module already has an SDPamConf row. Otherwise it removes the
     * remember-me module, and also the relational module when authutil reports AD authentication
     * enabled. Only then does it insert the LDAP module with execution order 1, so LDAP login
     * takes the place of those modules; a system log entry records the change.
     */
    public void enableLDAPAuthentication() throws Exception {
        String pammoduletoDelete = "RememberMeLoginModule";
        if (isLDAPAuthenticationEnabled() == false) {
        	deleteAuthModule_LDAP(pammoduletoDelete);
            if (authutil.isADAuthenticationEnabled()) {
                deleteAuthModule_LDAP("SDRelationalLoginModule");
            }
            insertAuthModule_LDAP("LDAPLoginModule");
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "LDAP Authentication enabled", "",
                    2, 2);
        }
    }

    /**
     * Looks up the module's PAMMODULE_ID in AaaPamModule through getLoginModuleData and adds one
     * SDPamConf row pointing to it with EXECORDER 1.
     */
    private void insertAuthModule_LDAP(String moduleName) throws Exception {
        logger.log(Level.INFO, "Going to insert Auth module : {0}", moduleName);
        String tableName = "AaaPamModule";
        // Getting SDPAMConf Object and add the row for insertion
        DataObject loginModule = getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID = (Long) row.get("PAMMODULE_ID");
        DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
        Row confRow = new Row("SDPamConf");
        confRow.set("PAMMODULE_ID", moduleID);
        confRow.set("EXECORDER", 1);
        logger.log(Level.INFO, "PAM DataObject to be inserted in SDPamConf: {0}", dobj);
        dobj.addRow(confRow);
        dobj = ResourcesUtil.getInstance().add(dobj);
    }

    /**
     * Deletes every SDPamConf row whose PAMMODULE_ID is the named module's id; the AaaPamModule
     * row itself is kept.
     */
    private void deleteAuthModule_LDAP(String moduleName) throws Exception {
        logger.log(Level.INFO, "Going to delete Auth module : {0}", moduleName);
        String tableName = "AaaPamModule";
        DataObject loginModule = getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID = (Long) row.get("PAMMODULE_ID");
        Criteria ct1 = new Criteria(Column.getColumn("SDPamConf", "PAMMODULE_ID"), moduleID, QueryConstants.EQUAL);
        DBUtilities.getInstance().deleteRecord(ct1);
    }

    /**
     * Fetches PAMMODULE_ID and NAME of the AaaPamModule rows whose NAME equals the given name;
     * callers read the first row.
     */
    private DataObject getLoginModuleData(String loginModule) throws Exception {
        String tableName = "AaaPamModule";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "NAME"));
        Criteria c = new Criteria(Column.getColumn("AaaPamModule", "NAME"), loginModule, QueryConstants.EQUAL);
        sq.setCriteria(c);
        return DataAccessUtil.getInstance().get(sq);
    }

    /**
     * Only reads: returns the LDAPAdapter row whose LDAP_ID equals ldapId, which
     * getLdapEnumeration uses to rebuild a connection.
     */
    public Row editLdap(String ldapId) throws Exception {

        Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapId, QueryConstants.EQUAL);

        DataObject ldapDo = DataAccessUtil.getInstance().get("LDAPAdapter", cri);

        Row row = ldapDo.getRow("LDAPAdapter");

        return row;

    }


    /**
     * Deletes the LDAPAdapter rows whose ids are selected in the form's checkboxes, in one IN
     * query, and writes a system log entry in both outcomes. The form's selection is first
     * replaced by an empty array, so the old ids are not carried back. A non-numeric id throws
     * NumberFormatException in the parse loop, before the try, so that error reaches the caller; a
     * failed delete is only logged.
     */
    public void deleteLdap(ImportLdapUserForm ldapUserForm) throws Exception {
        String checkbox[] = ldapUserForm.getCheckbox(); // only for delete
        String temp[] = {};
        ldapUserForm.setCheckbox(temp);
        StringBuffer ldapId = new StringBuffer();
        if (checkbox != null && checkbox.length > 0) {
            Long[] ldapList = new Long[checkbox.length];
            for (int m = 0; m < checkbox.length; m++) {
                ldapList[m] = new Long(checkbox[m]);
                ldapId.append(ldapList[m] + " ,");
            }
            // Drops the last comma: ids 3 and 7 build "3 ,7 ," and are logged as "3 ,7 ".
            ldapId.deleteCharAt(ldapId.length() - 1);
            try {
                Criteria delcri = new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapList, QueryConstants.IN);
                ResourcesUtil.getInstance().delete(delcri);
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "Deleted LDAP, LDAPId(s):" + ldapId, "",
                        2, 3);
            } catch (Exception e) {
                e.printStackTrace();
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "Failure while deleting LDAP",
                        e.toString(), 1, 3);
            }
        }
    }


    /**
     * Creates or updates the LDAPAdapter row from the form, then tests it by opening an
     * LdapContext with the same settings. The database is written before connecting, so a failed
     * connection still leaves the saved row, adds a system log entry and rethrows.
     * DomainController must not be null, since endsWith is called on it.
     */
    public LdapContext saveLdap(ImportLdapUserForm ldapUserForm, String changePwd) throws Exception {

        String ldapID = ldapUserForm.getLdapId();
        String DomainController = ldapUserForm.getDomainController();

        logger.log(Level.INFO, "ldapid:::::::" +  ldapID);
        String ldapDomainName = ldapUserForm.getLdapDomainName();
        logger.log(Level.FINE, "saveLdap ldapDomainName::::::: " + ldapDomainName);
        String authType = "";
        String userName = ldapUserForm.getUserName();
        // A non-empty bind user means SIMPLE authentication; an empty or null one means NONE, an
        // anonymous bind.
        if ((userName != null) && !(userName.equals(""))) {
            authType = "SIMPLE";
        } else {
            authType = "NONE";
        }

        String password = ldapUserForm.getUserPassword();
        String baseDN = ldapUserForm.getBaseDn();
        String searchFilter = ldapUserForm.getSearchFilter();
        String factoryName = ldapUserForm.getInitialContextFactory();
        String samAccountName = ldapUserForm.getLoginAttribute();
        String mail = ldapUserForm.getMailAttribute();
        String distinguishedname = ldapUserForm.getDnAttribute();
        String ldapType = ldapUserForm.getLdapType();

        String connectionmode = "";
        
        // Only the URL ending picks SSL: a value ending in 636 gives "SSL", while one ending in
        // 389 leaves connectionmode empty.
        if(DomainController.endsWith("636")){
        	
        	connectionmode = "SSL";
        }
        logger.log(Level.INFO, "Ldap isSecured 2 : {0}", connectionmode);
        logger.log(Level.INFO, "Ldap Type : " +  ldapType);

        boolean isupdate = false;
        StringBuffer ldapbuf = new StringBuffer();

        // Audit text for the system log; it holds the settings and the bind user but not the
        // password.
        ldapbuf.append("authType:" + authType + " ,userName:" + userName + " ,Base DN:" + baseDN + " ,");
        ldapbuf.append("searchFilter:" + searchFilter + " ,factoryName:" + factoryName + " ,samAccountName:"
                + samAccountName + " ,");
        ldapbuf.append("mail:" + mail + " ,distinguishedname:" + distinguishedname + " ,ldapType:" + ldapType
                + " ,connectionmode:" + connectionmode + ", domainname:" + ldapDomainName);
        // A non-blank id means editing an existing adapter; otherwise a new PasswordInfo and
        // LDAPAdapter pair is added.
        if ((ldapID != null) && !(ldapID.trim().equals(""))) {
            // when it is an update
            Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapID, QueryConstants.EQUAL);
            DataObject dataObj = DataAccessUtil.getInstance().get("LDAPAdapter", cri);

            Row ldapRow = dataObj.getRow("LDAPAdapter");
            ldapid = (Long) ldapRow.get("LDAP_ID");
            // The factory column is set to the JDK LDAP provider class in both branches, whatever
            // the form's factory value.
            ldapRow.set("INITIAL_CONTEXT_FACTORY", "com.sun.jndi.ldap.LdapCtxFactory");
            ldapRow.set("DOMAINCONTROLLER", DomainController);
            // IS_SECURED receives authType (SIMPLE or NONE), not connectionmode.
            ldapRow.set("IS_SECURED", authType);
            ldapRow.set("USERNAME", userName);
            // The stored password is replaced only when changePwd is non-blank and not "false";
            // otherwise the decoded stored password is used, so the connection test below still
            // binds with real credentials.
            if ((changePwd != null) && (!changePwd.trim().equals("")) && (!changePwd.equals("false"))) {
                Long passid = (Long) ldapRow.get("PASSWORDID");
                Criteria crit1 = new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), passid,
                        QueryConstants.EQUAL);
                DataObject passDO = DataAccessUtil.getInstance().get("PasswordInfo", crit1);
                Row passRow = passDO.getRow("PasswordInfo");
                // Stored as Encoder.convertToNewBase output; getLDAPPassword reads it back with
                // Encoder.convertFromBase.
                passRow.set("DOMAINPASSWORD", Encoder.convertToNewBase(password));
                passDO.updateRow(passRow);
                ResourcesUtil.getInstance().update(passDO);
                ldapRow.set("PASSWORDID", passRow.get("PASSWORDID"));
            } else {
                password = getLDAPPassword(ldapRow.get("LDAP_ID").toString());
            }

            ldapRow.set("BASE_DN", baseDN);
            ldapRow.set("SEARCH_FILTER", searchFilter);
            ldapRow.set("LOGIN_ATTRIBUTE", samAccountName);
            ldapRow.set("MAIL_ATTRIBUTE", mail);
            ldapRow.set("DN_ATTRIBUTE", distinguishedname);
            ldapRow.set("LDAPSERVER_TYPE", ldapType);
            // Saving clears ISIMPORTED in both branches; setImportedTrue sets it again after the
            // next complete import.
            ldapRow.set("ISIMPORTED", false);
            ldapRow.set("DOMAINNAME", ldapDomainName);

            dataObj.updateRow(ldapRow);

            ResourcesUtil.getInstance().update(dataObj);
            // Writes the id back to the form, where importUsers later reads it.
            ldapUserForm.setLdapId(ldapRow.get("LDAP_ID").toString());
            isupdate = true;
        } else {
            // Both rows go into one DataObject and are stored by one add call.
            DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
            Row passRow = new Row("PasswordInfo");
            passRow.set("DOMAINPASSWORD", Encoder.convertToNewBase(password));
            dObj.addRow(passRow);

            Row ldapRow = new Row("LDAPAdapter");
            ldapRow.set("INITIAL_CONTEXT_FACTORY", "com.sun.jndi.ldap.LdapCtxFactory");
            ldapRow.set("DOMAINCONTROLLER", DomainController);
            ldapRow.set("IS_SECURED", authType);
            ldapRow.set("USERNAME", userName);
            ldapRow.set("PASSWORDID", passRow.get("PASSWORDID"));
            ldapRow.set("BASE_DN", baseDN);
            ldapRow.set("SEARCH_FILTER", searchFilter);
            ldapRow.set("LOGIN_ATTRIBUTE", samAccountName);
            ldapRow.set("MAIL_ATTRIBUTE", mail);
            ldapRow.set("DN_ATTRIBUTE", distinguishedname);
            ldapRow.set("LDAPSERVER_TYPE", ldapType);
            ldapRow.set("ISIMPORTED", false);
            ldapRow.set("DOMAINNAME", ldapDomainName);
            
            dObj.addRow(ldapRow);
            ResourcesUtil.getInstance().add(dObj);
            // LDAP_ID is read from the row only after the add call, and becomes the form's id.
            ldapid = (Long) ldapRow.get("LDAP_ID");
            ldapUserForm.setLdapId(ldapRow.get("LDAP_ID").toString());

            isupdate = false;
        }

        // The log text is the same for update and add; only the last argument passed differs.
        if(isupdate)
        {
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", ldapbuf.toString(), "",
                    2, 2);
        }
        else
        {
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", ldapbuf.toString(), "",
                    2, 1);
        }
        int count = 0;
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, factoryName);
        env.put(javax.naming.Context.PROVIDER_URL, DomainController);
        env.put(Context.SECURITY_AUTHENTICATION, authType);
        env.put(Context.SECURITY_PRINCIPAL, userName);
        env.put(Context.SECURITY_CREDENTIALS, password);
        // Same key as the earlier put, so this value replaces factoryName and the JDK LDAP factory
        // is used.
        env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

        // connectionmode is only ever "" or "SSL" here, so the outer test always passes and the
        // inner test decides.
        if ((connectionmode != null) && (!connectionmode.equals("null"))) {
            if ("SSL".equals(connectionmode)) {

                // For SSL, the keystore and truststore are set as JVM-wide system properties
                // pointing at jssecacerts under the root directory's jre/lib/security folder;
                // every later SSL connection in the process sees them.
                env.put(Context.SECURITY_PROTOCOL, "ssl");
                env.put(Context.REFERRAL, "ignore");
                String rootDir = SDDataManager.getInstance().getRootDir();
                String keystore = rootDir + File.separator + "jre" + File.separator + "lib" + File.separator + "security"
                        + File.separator + "jssecacerts";
                System.setProperty("javax.net.ssl.keyStore", keystore);
                System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
                System.setProperty("javax.net.ssl.trustStore", keystore);
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            } else {
                // Without SSL the four properties are removed, so settings left by an earlier SSL
                // save do not stay in effect.
                Properties prop = System.getProperties();
                prop.remove("javax.net.ssl.keyStore");
                prop.remove("javax.net.ssl.keyStorePassword");
                prop.remove("javax.net.ssl.trustStore");
                prop.remove("javax.net.ssl.trustStorePassword");
                System.setProperties(prop);
            }
        } else {
            Properties prop = System.getProperties();
            prop.remove("javax.net.ssl.keyStore");
            prop.remove("javax.net.ssl.keyStorePassword");
            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
        }

        try {
        	
        	  // The open context is returned to the caller; nothing in this method closes it.
        	  LdapContext context = new InitialLdapContext(env, null);
              
              return context;
        } catch (Exception e) {
            e.printStackTrace();
            if(isupdate)
            {
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "Error while updating LDAP - " + ldapbuf.toString(), e.toString(),
                                1, 2);
            }
            else
            {
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "Error while Adding LDAP - " + ldapbuf.toString(), e.toString(),
                                1, 1);
            }
            throw e;
        }

    }

    /**
     * Returns the whole SDLdapFieldMap table. On a cache miss it loads the table with a null
     * criteria and caches it under SDLDAPFIELDMAP tied to that table name; later calls reuse the
     * cached DataObject.
     */
    public DataObject getSDLdapDataObject() throws Exception {
        String cacheName = "SDLDAPFIELDMAP";
        String tableName = "SDLdapFieldMap";
        DataObject dobj = (DataObject) CacheUtil.getFromCache(cacheName);
        if (dobj == null) {
            Criteria c = null;
            dobj = DataAccessUtil.getInstance().get(tableName, c);
            ArrayList tables = new ArrayList();

            tables.add(tableName);
            CacheUtil.addToCache(cacheName, dobj, tables);

        }
        return dobj;
    }

    /**
     * Builds a map from upper-cased LDAP attribute name to SD field name for one adapter, using
     * the cached field-map rows with IMPORT true. Rows for this LDAP_ID win; if there are none,
     * rows with a null LDAP_ID are used. Example: LDAPFIELDNAME "mail" with SDFIELDNAME "email"
     * gives "MAIL" mapped to "email", and a combined name "givenName+sn" becomes key
     * "GIVENNAME+SN". Two rows with the same attribute name keep the later SD field.
     */
    public HashMap getFieldMappingForLdapId(Long ldapId) throws Exception {
        Iterator iterator = null;
        String tableName = "SDLdapFieldMap";
        String columnName = "LDAP_ID";
        DataObject dobj = getSDLdapDataObject();
        Criteria crit = new Criteria(Column.getColumn(tableName, columnName), ldapId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn(tableName, "IMPORT"), true, QueryConstants.EQUAL));
        iterator = dobj.getRows(tableName, crit);
        if (!iterator.hasNext()) {
            // this is for old data , where we dont have ldapid in sdldapfieldmap
            crit = new Criteria(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn(tableName, "IMPORT"), true, QueryConstants.EQUAL));
            iterator = dobj.getRows(tableName, crit);
        }

        if (!iterator.hasNext()) {
            String errorMessage = "No Entry found for importing in SDLdapFieldMap table for Ldap to Requester field mapping.";
            logger.log(Level.SEVERE, errorMessage);
            // Without any mapping there is nothing to import; importUsers catches this and returns
            // empty counts.
            throw new Exception(errorMessage);
        }
        HashMap hm = new HashMap();

        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String sdField = (String) row.get("SDFIELDNAME");
            String ldapField = (String) row.get("LDAPFIELDNAME");
            hm.put(ldapField.toUpperCase(), sdField);
        }
        return hm;
    }


    /**
     * Marks the adapter as imported. Any failure is logged and printed, never thrown, so the
     * caller's import result is not affected.
     */
    public void setImportedTrue(String ldapID) {
        try {

            Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapID, QueryConstants.EQUAL);

            DataObject ldapDo = DataAccessUtil.getInstance().get("LDAPAdapter", cri);

            Row row = ldapDo.getRow("LDAPAdapter");

            row.set("ISIMPORTED", true);

            ldapDo.updateRow(row);

            ResourcesUtil.getInstance().update(ldapDo);

        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while setting isimported true in LdapAdapter table");
            ex.printStackTrace();
        }
    }


    /**
     * Runs a full import and returns the counts from importAndAssignManagers. It first resets
     * usermap, both manager maps and the counters, all of it shared instance state, and it is
     * synchronized so two imports on this instance do not interleave. Any exception is printed and
     * swallowed. If that happens before importAndAssignManagers, the result is an empty TreeMap,
     * and ISIMPORTED is set only when both import steps finish.
     */
    public synchronized TreeMap importUsers(LdapContext context, ImportLdapUserForm ldapUserForm) {
        String ldapID = null;
        usermap = new TreeMap();
        userManagerMap.clear();
        userDnVsUserIdMap.clear();
        clearImportCount();
        
        TreeMap countMap = new TreeMap();
        try {
        	ldapID = ldapUserForm.getLdapId();
        	String baseDN = ldapUserForm.getBaseDn();
            String searchFilter = ldapUserForm.getSearchFilter();
            String ldapType = ldapUserForm.getLdapType();
            String ldapDomainName = ldapUserForm.getLdapDomainName();
            
            logger.log(Level.INFO, "Ldap Type : " + ldapType + ";  importLdap ldapDomainName : " + ldapDomainName);

            // A null or non-numeric form id fails here and ends in the empty result.
            HashMap importFieldMap = getFieldMappingForLdapId((new Long(ldapID)));
            logger.log(Level.INFO, "Field Map Details : {0}", importFieldMap);
            Iterator iter = importFieldMap.keySet().iterator();
            boolean needsSpecialHandling = false;
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // indexOf greater than 0 means a combined key such as "GIVENNAME+SN"; a key
                // starting with "+" does not count.
                if (key.indexOf("+") > 0) {
                    needsSpecialHandling = true;
                }
            }            
            
            // The main import must run first, because it fills userManagerMap and
            // userDnVsUserIdMap, which the manager step reads.
            importLdap(context, ldapUserForm, ldapType, baseDN, searchFilter, importFieldMap, needsSpecialHandling);
            countMap = importAndAssignManagers(context, ldapUserForm, ldapType, baseDN, searchFilter, importFieldMap, needsSpecialHandling);
            setImportedTrue(ldapID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return countMap;
    }
    
    /**
     * Searches the directory and imports the results batch by batch. For the one server type
     * tested here, it requests pages of 1000 with a critical paging control, and each
     * getValuesFromLdap call both reads and imports one page. The cookie from the server's
     * response is sent back with the next request, and a null cookie ends the loop. Other types
     * run one unpaged search. Errors are logged to the system log and rethrown, so importUsers
     * skips manager assignment.
     */
    public void importLdap(LdapContext context, ImportLdapUserForm ldapUserForm, String ldapType, String baseDN,
    						String searchFilter, HashMap importFieldMap, boolean needsSpecialHandling) throws Exception {    	
    	try{
    		if (ldapType != null && ldapType.equals("Microsoft Active Directory")) {
                int pageSize = 1000;
                byte[] cookie = null;

                context.setRequestControls(new Control[] { new PagedResultsControl(pageSize, true) });
                int total;
                do {

                    getValuesFromLdap(context, baseDN, searchFilter, ldapUserForm, importFieldMap, needsSpecialHandling);
                    Control[] cont = context.getResponseControls();
                    if (cont != null) {
                        for (int i = 0; i < cont.length; i++) {
                            if (cont[i] instanceof PagedResultsResponseControl) {
                                PagedResultsResponseControl prrc = (PagedResultsResponseControl) cont[i];
                                // getResultSize is only logged; 0 is reported as an unknown total.
                                total = prrc.getResultSize();
                                if (total != 0) {
                                    logger.log(Level.INFO, "total : " + total);
                                } else {
                                    logger.log(Level.INFO, "total: unknown");
                                }
                                // Only the paging response control's cookie is used; other
                                // response controls are ignored.
                                cookie = prrc.getCookie();
                            }
                        }
                    } else {
                        logger.log(Level.INFO, "No controls were sent from the server");
                    }

                    // The next request repeats the page size with the latest cookie.
                    context.setRequestControls(new Control[] { new PagedResultsControl(pageSize, cookie, true) });
                } while (cookie != null);
            } else {
                getValuesFromLdap(context, baseDN, searchFilter, ldapUserForm, importFieldMap, needsSpecialHandling);
            }
    	}catch(Exception e){
    		e.printStackTrace();
    		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "LDAP", "Error while importing users in LDAP", e.toString(), 1,
        			4);
    		throw e;
    	}
    }
    
    /**
     * Assigns managers after the main import and returns the merged counts. It snapshots the main
     * counts and zeroes the counters, so manager imports are counted separately, then repeats
     * rounds while getManagerCount reports pending users. Each round searches each pending manager
     * DN as a base, which imports that manager and may queue its own manager, so chains are
     * followed upward. Every DN searched in a round ends up in userDnVsUserIdMap, found or not, so
     * each round resolves every entry pending at its start.
     */
    public TreeMap importAndAssignManagers(LdapContext context, ImportLdapUserForm ldapUserForm, String ldapType, String baseDN,
    		String searchFilter, HashMap importFieldMap, boolean needsSpecialHandling) {
        
    	TreeMap countMap = new TreeMap();
        countMap = getImportCount();
        clearImportCount();
        
        /**
         * ASSIGN AND IMPORT REPORTING TO MANAGERS FOR REQUESTERS IMPORTED IN MAIN IMPORT PROCESS.
         */
        
        if (!userManagerMap.isEmpty()) {
        	int managerCount = getManagerCount();
        	while (managerCount > 0) {

        		// Iterates a copy because the searches below add new entries to userManagerMap.
        		HashMap<String,String> managerMap = (HashMap<String,String>)userManagerMap.clone();
        		usermap = new TreeMap(); // usermap needs to be cleared before each manager is imported.
        		Iterator itr = managerMap.keySet().iterator();
        		while (itr.hasNext()) {
        			String key = itr.next().toString();
        			String dn = String.valueOf(managerMap.get(key));
        			// The manager DN becomes the search base, so the usual filter is applied with
        			// subtree scope from that entry downward.
        			baseDN = dn;
        			// DNs already processed, imported or not, are not searched again.
        			if (!userDnVsUserIdMap.containsKey(dn)) {
        				logger.log(Level.INFO, "Going to import manager ::"+dn+":: for the user with dn ::"+key);
        				try {
        					getValuesFromLdap(context, baseDN, searchFilter, ldapUserForm, importFieldMap, needsSpecialHandling);        	            
        				} catch (Exception ex) {
        					ex.printStackTrace();
        				}
        				// A manager DN that the search did not record is kept with no id, so it is not searched again.
        				if (!userDnVsUserIdMap.containsKey(dn)) {
        					userDnVsUserIdMap.put(dn, null);
        				}
        			}
        		}
        		managerCount = getManagerCount();
        	}        	
        }
        // Merges the rounds into the snapshot: manager adds and failures count toward addSuccess,
        // addFailure and totalEntries, while manager updates are not added. Example: a main import
        // with 50 total, 40 added and 2 failed, followed by 3 manager adds and 1 failure, gives
        // 54, 43 and 3.
        TreeMap countMapAfterImportingManagers = getImportCount();
        countMap.put("totalEntries", ((Integer)countMap.get("totalEntries")).intValue()+((Integer)countMapAfterImportingManagers.get("addSuccess")).intValue()+((Integer)countMapAfterImportingManagers.get("addFailure")).intValue() );
        countMap.put("addSuccess", ((Integer)countMap.get("addSuccess")).intValue()+((Integer)countMapAfterImportingManagers.get("addSuccess")).intValue());
        countMap.put("addFailure", ((Integer)countMap.get("addFailure")).intValue()+((Integer)countMapAfterImportingManagers.get("addFailure")).intValue());
        return countMap;
    }
    
    /**
     * Applies every pending manager whose DN is now known and returns how many users still wait.
     * For each user DN whose manager DN is in userDnVsUserIdMap, it calls setReportingTo with both
     * ids and drops the entry, even when an id is null and nothing is written. The loop walks a
     * clone, so entries can be removed from userManagerMap during it.
     */
    public int getManagerCount(){
    	HashMap<String,String> managerMapClone = (HashMap<String,String>)userManagerMap.clone();
    	Iterator itr = managerMapClone.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String)itr.next();
			if (userDnVsUserIdMap.containsKey(userManagerMap.get(key))) {
				setReportingTo(userDnVsUserIdMap.get(key), userDnVsUserIdMap.get(userManagerMap.get(key)));
				userManagerMap.remove(key);
			}
		}
    	return userManagerMap.size();
    	
    }
    
    /**
     * Zeroes the counters and also datacount, so entry numbering in usermap restarts at 1.
     */
    public void clearImportCount(){
    	totalEntries = 0;
    	datacount = 0;
	    addSuccess = 0;
	    addFailure = 0;
	    updateSuccess = 0;
    }
    
    /**
     * Sets SDUser.REPORTINGTO of one user to the manager's id. Nothing happens when either id is
     * null, and update failures are logged and printed, not thrown.
     */
    public void setReportingTo(Long userID, Long reportingToID){
    
		if (reportingToID != null && userID != null) {
			try {
				UpdateQuery uq = new UpdateQueryImpl("SDUser");
		  	  	uq.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), userID, QueryConstants.EQUAL));
		  	  	uq.setUpdateColumn("REPORTINGTO",reportingToID);				  	  	
		    	ResourcesUtil.getInstance().update(uq);
			} catch (Exception ex) {
				logger
						.log(
								Level.INFO,
								"Exception while trying to update the reportingto id ::"+reportingToID+":: for the user with id ::"+userID);
				ex.printStackTrace();
			}
		}
    }
    
    /**
     * Copies the four counters into a new TreeMap of boxed Integers, so later counter changes do
     * not alter the returned map.
     */
    public TreeMap getImportCount(){
    	TreeMap tm = new TreeMap<String,Integer>();
        tm.put("addSuccess",addSuccess);
        tm.put("addFailure",addFailure);
        tm.put("updateSuccess",updateSuccess);
        tm.put("totalEntries",totalEntries);
    	return tm;
    }
    
    /**
     * Turns every entry in usermap into a TechnicianDefForm, then adds it as a new requester CI or
     * updates the matching existing user. A user is matched by login name and domain, then under
     * isMSPLicense by the account's login-name map, then optionally by email. Standard fields are
     * copied only when their SD field is configured; the rest go to CI attributes, except
     * ReportingTo, which is queued in userManagerMap. Errors on one user are printed and skipped;
     * errors before the loop end the method silently.
     */
    public void addUsersInSDP(ImportLdapUserForm ldapUserForm, HashMap importFieldMap){
        String office = null;
        Long accID = null;
        String defSiteName = null;
        String ldapDomainName = ldapUserForm.getLdapDomainName();
        String domainName = "-"; // For Non-MSP unit

        // Inverts the mapping to upper-cased SD field name pointing to LDAP attribute, so the
        // checks below can ask whether an SD field is configured: "MAIL" mapped to "email" gives
        // "EMAIL" mapped to "MAIL".
        HashMap toBeImportedSDFieldMap = new HashMap();
        Iterator itr = importFieldMap.keySet().iterator();
        while (itr.hasNext()) {
            String key = String.valueOf(itr.next());
            toBeImportedSDFieldMap.put(importFieldMap.get(key).toString().toUpperCase(), key);
        }        	          
        try {
            // With isMSPLicense true, the form's account name must be a numeric account id, and
            // that account's default site and the form's LDAP domain name are used; otherwise the
            // login domain stays "-".
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
        	  accID = new Long(ldapUserForm.getAccountName());
        	  defSiteName = ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(accID));
        	  domainName = ldapDomainName;
            }
            boolean isUserExists = false;
            // totalEntries takes the running datacount, so it counts every search result so far in
            // this import.
            totalEntries = datacount;
            TreeMap getUserList = new TreeMap();
            Set set = usermap.keySet();
            itr = set.iterator();
            boolean overrideUserSite = false;
            Map<String, Long> loginNameVsUserdsMap = null;
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                overrideUserSite = MSPFactory.getMSPDeskUtil().overrideUserSite();
                loginNameVsUserdsMap = MSPFactory.getMSPDeskUtil().getLoginNamesVsUserIdsForAccount(accID);
            }
            while (itr.hasNext()) {
                // Under isMSPLicense, each user starts from the account's default site.
                if (ServiceDeskUtil.getInstance().isMSPLicense()) 
                {
                   office = defSiteName;
                }
                TechnicianDefForm rdf = new TechnicianDefForm();
                rdf.setImportFromLDAP(true);
                rdf.setDataFromLDAPImport(true);
                // Reset for each entry so a value from the previous user is not reused.
                user = null;
                fullname = null;

                try {
                    getUserList = (TreeMap) usermap.get(itr.next());
                    // The clone collects the fields left over after each standard field below is
                    // removed.
                    TreeMap udfFieldList = (TreeMap) getUserList.clone();
                    udfFieldList.remove("cn");
                    if (getUserList.containsKey("displayname") || getUserList.containsKey("user")) {
                        // Full name is the displayname, else the lower-cased login name: user
                        // "JSmith" without a displayname gives "jsmith".
                        if (getUserList.get("displayname") != null) {
                            fullname = (String) getUserList.get("displayname");
                        } else {
                            fullname = getUserList.get("user").toString().toLowerCase();
                        }
                        udfFieldList.remove("displayname");
                        rdf.setFullName(fullname);
                    }
                    
                    if (getUserList.containsKey("firstName")) {
         			   rdf.setFirstName(getUserList.get("firstName").toString());
         			   udfFieldList.remove("firstName");
                    }
                    if (getUserList.containsKey("middleName")) {
         			   rdf.setMiddleName(getUserList.get("middleName").toString());
         			   udfFieldList.remove("middleName");
                    }
                    if (getUserList.containsKey("lastName")) {
         			   rdf.setLastName(getUserList.get("lastName").toString());
         			   udfFieldList.remove("lastName");
                    }

                    if (getUserList.containsKey("ldapid")) {
                        rdf.setLdapId(getUserList.get("ldapid").toString());
                        udfFieldList.remove("ldapid");
                    }

                    if (getUserList.containsKey("dn")) {
                        dn = (String) getUserList.get("dn");
                        rdf.setUserDn(dn);
                        udfFieldList.remove("dn");
                    }
                    

                    // for importing all the attributes in import
					if (getUserList.containsKey("email")) {
						// Contact fields are set only when their SD field is configured; otherwise
						// they stay in udfFieldList, where getAttributeColumnName returns "" for
						// them and they are skipped.
						if(toBeImportedSDFieldMap.containsKey("email".toUpperCase())){
							rdf.setEmail((String) getUserList.get("email"));
						        udfFieldList.remove("email");
						}
					}
					if (getUserList.containsKey("phone")) {
						if(toBeImportedSDFieldMap.containsKey("phone".toUpperCase())){
						        rdf.setPhone((String) getUserList.get("phone"));
			                    udfFieldList.remove("phone");
						}
					}
					if (getUserList.containsKey("mobile")) {
						if(toBeImportedSDFieldMap.containsKey("mobile".toUpperCase())){
						        rdf.setMobile((String) getUserList.get("mobile"));
	                    		udfFieldList.remove("mobile");
						}
					}
					if (getUserList.containsKey("jobTitle")) {
						if(toBeImportedSDFieldMap.containsKey("jobTitle".toUpperCase())){
						        rdf.setJobTitle((String) getUserList.get("jobTitle"));
	                    		udfFieldList.remove("jobTitle");
						}
					}
					if (getUserList.containsKey("employeeid")) {
						if(toBeImportedSDFieldMap.containsKey("employeeid".toUpperCase())){
						        rdf.setEmployeeID((String) getUserList.get("employeeid"));
	                    		udfFieldList.remove("employeeid");
						}
					}
					
                    if (getUserList.containsKey("user")) {
                        user = (String) getUserList.get("user");
                        if (user != null) {
                            Long userId = null;

                            // Looks up an existing login with this name in the current domain,
                            // which is "-" when isMSPLicense is false.
                            Criteria c2 = new Criteria(Column.getColumn("AaaLogin", "NAME"), user,
                                    QueryConstants.EQUAL, false);
                            Criteria cri2 = new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName,
                                    QueryConstants.EQUAL, false);

                            c2 = c2.and(cri2);
                            userId = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", c2, "USER_ID");
                            logger.log(Level.FINE, "criteria::::" + c2);
                            // Under isMSPLicense, a user not found by name and domain is looked up
                            // in the account's login-name map.
                            if (ServiceDeskUtil.getInstance().isMSPLicense() && (userId == null)) {
                                userId = loginNameVsUserdsMap.get(user);
                            }
                            Boolean isPOApprover = POUtil.isPOApprover(userId);
                            rdf.setCanApprovePO(isPOApprover);
                            // Checking with the Email Id.
                            boolean isEmailIDBased = ServiceDeskUtil.getInstance().isEmailIDBasedUserImportEnabled();

                            // Email matching applies only when it is enabled, no user was found
                            // yet, and an email was read. When isMSPLicense is false, the match is
                            // dropped if that user's login domain is set and not "-": a login in
                            // domain "CORP" is not reused, and a new user is added instead.
                            if (isEmailIDBased && (userId == null) && (getUserList.get("email") != null)) {
                                userId = UserAdminUtil.getInstance().getUserId((String) getUserList.get("email"));
                                if (!ServiceDeskUtil.getInstance().isMSPLicense()) {
                                    Criteria dcri = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId,
                                            QueryConstants.EQUAL, false);
                                    String domain = (String) DBUtilities.getInstance().getResultObject("AaaLogin", dcri,
                                            "DOMAINNAME");
                                    if ((domain != null) && !domain.equals("-")) {
                                        userId = null;
                                    }
                                }
                            }

                            logger.log(Level.INFO, "userid::::::::::" + userId);
                            logger.log(Level.INFO, "email::::::::::" + (String) getUserList.get("email"));
                            // New users get the password from getUserPassword. Existing ones carry
                            // their USER_ID, CI id and CI type id, so the update below targets
                            // their CI.
                            if (userId == null) {
                                isUserExists = false;
                                rdf.setUserName(user);
                                rdf.setUserPwd(ServiceDeskUtil.getInstance().getUserPassword());

                            } else {
                                isUserExists = true;
                                rdf.setUserName(user);
                                rdf.setUserID(userId + "");
                                Long userCiId = CMDBUtil.getInstance().getCIIDForUser(userId);
                                Long userCITypeId = CMDBUtil.getInstance().getCITypeId(userCiId);
                                rdf.setCiId(userCiId.toString());
                                rdf.setCiTypeId(userCITypeId.toString());

                            }
                        }

                        udfFieldList.remove("user");
                    }

                    // Department is resolved only when it is configured. For existing users,
                    // office starts as their current site. An LDAP office replaces it every time
                    // when isMSPLicense is false; under it, only for new users or when
                    // overrideUserSite is set. New users under isMSPLicense with no LDAP office
                    // use the account's default site.
                    if (getUserList.containsKey("department")) {
                    	if(toBeImportedSDFieldMap.containsKey("department".toUpperCase())){
	                        department = null;
	                        if (!ServiceDeskUtil.getInstance().isMSPLicense()) {
	                            office = null;
	                        }
	                        if (getUserList.get("department") != null) {
	                            department = (String) getUserList.get("department");
	                        }
	                        if (isUserExists) {
	                            Long userPreSiteID = ServiceDeskUtil.getInstance()
	                                    .getRequesterSite(new Long(rdf.getUserID()));
	                            office = (String) ServiceDeskUtil.getInstance().getAllSite().get(userPreSiteID);
	                        }
	                        if (toBeImportedSDFieldMap.containsKey("office".toUpperCase())) {
	                            if (getUserList.get("office") == null) {
	                                if (ServiceDeskUtil.getInstance().isMSPLicense() && !isUserExists) {
	                                    office = defSiteName;
	                                }
	                            } else {
	                                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
	                                    if (!isUserExists || overrideUserSite) {
	                                        office = (String) getUserList.get("office");
	                                    }
	                                } else {
	                                    office = (String) getUserList.get("office");
	                                }
	                            }
	                        }
	                        // The department id is looked up by department and office name, scoped
	                        // to the account under isMSPLicense.
	                        if (ServiceDeskUtil.getInstance().isMSPLicense()) {
	                            rdf.setDeptName(
	                                    CSVUtil.getInstance().getDepartmentID(department, office, accID.toString()));
	                        } else {
	                            rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office));
	                        }
	                        udfFieldList.remove("department");
                    	}
                    }
                    // The first branch runs when department was handled above, or the office is
                    // missing, null or not configured; in it, only new users under isMSPLicense
                    // get a department id, looked up from the office alone. The else branch covers
                    // a configured and present office without a handled department: the id comes
                    // from the office with a null department.
                    if ((((toBeImportedSDFieldMap.containsKey("department".toUpperCase()))
                            && getUserList.containsKey("department"))) || !getUserList.containsKey("office")
                            || getUserList.get("office") == null
                            || !toBeImportedSDFieldMap.containsKey("office".toUpperCase())) {
                        if (ServiceDeskUtil.getInstance().isMSPLicense() && !isUserExists) {
                            if (toBeImportedSDFieldMap.containsKey("office".toUpperCase())) {
                                if (getUserList.get("office") == null) {
                                    office = defSiteName;
                                } else {
                                    office = (String) getUserList.get("office");
                                }
                            }
                            String deptIdString = CSVUtil.getInstance().getDepartmentID(null, office,
                                    accID.toString());
                            rdf.setDeptName(deptIdString);
                        }

                    } else {
                        department = null;
                        office = (String) getUserList.get("office");
                        rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office));
                    }
                    if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                        rdf.setUserDomain(domainName);
                    }
                    // office is removed from the leftovers in every case, so it never reaches CI
                    // attribute mapping.
                    udfFieldList.remove("office");

                    HashMap<String, String> additionalFieldReturnMap = new HashMap<String, String>();
                    // The CI name attribute always carries the full name, but the map reaches the
                    // form only when leftover fields exist.
                    additionalFieldReturnMap.put("CI_CI_NAME", fullname);
                    if (udfFieldList.size() > 0) {
                        Set udfset = udfFieldList.keySet();
                        Iterator udfitr = udfset.iterator();
                        while (udfitr.hasNext()) {
                            String sdUDFKey = String.valueOf(udfitr.next());

			            // The manager is assigned after the import, so only remember its DN here
			            if("ReportingTo".equalsIgnoreCase(sdUDFKey) && toBeImportedSDFieldMap.containsKey("REPORTINGTO")){
			            	String managerDN = String.valueOf(udfFieldList.get(sdUDFKey));
			            	userManagerMap.put(dn, managerDN);
			            	continue;
                            }

                            // CMDB Attribute Based
                            String attributeColumn = getAttributeColumnName(sdUDFKey, toBeImportedSDFieldMap);


                            // The != test compares references; it catches the empty results
                            // because getAttributeColumnName returns the "" literal in those
                            // cases.
                            if (attributeColumn != "") {
                                try {
                                    CMDBUtil.getInstance().setAttributeNameAndValueInMap("COLUMNNAME", attributeColumn,
                                            String.valueOf(udfFieldList.get(sdUDFKey)), false, additionalFieldReturnMap,
                                            ServiceDeskUtil.getInstance().getADFieldDateFormat());

                                } catch (Exception e) {
                                    // A value that cannot be converted skips only this field.
                                    logger.log(Level.SEVERE,"Exception when trying to additional field name for {0}. Proceeding with next field",attributeColumn);
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        }
                        // Add Additional Fields
                        rdf.setAllCIDataHash(additionalFieldReturnMap);
                    }

                    Long userID = null; // To Hold the UserID of the Imported/Updated Users - Used for Manager Update
                    // Entries without a login name are never added or updated, and count as
                    // addFailure.
                    if (user != null) {
                        DataObject dObject = null;
                        // A failed add or update counts as addFailure.
                        if (!isUserExists) {
                            int addedBefore = addSuccess;
                            try {
                                // New users are added as CIs of the edited Requester CI type,
                                // named by their full name.
                                Long userCITypeId = CMDBUtil.getInstance()
                                        .getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
                                rdf.setCiTypeId(userCITypeId.toString());
                                rdf.setCiName(rdf.getFullName());
                                dObject = CMDBUtil.getInstance().handleAddCI(rdf);
                                // addSuccess is counted before the id and mail steps, so a later
                                // failure here is not counted again as addFailure.
                                addSuccess++;
                                // The new USER_ID is kept for userDnVsUserIdMap and for the login
                                // notification mail, which is sent only when enabled for that
                                // user.
                                userID = (Long) dObject.getFirstRow("AaaUser").get("USER_ID");
                                String email = rdf.getEmail();
                                String uName = rdf.getUserName();
                                String userPwd = rdf.getUserPwd();
                                String fullName = rdf.getFullName();
                                HashMap userMap = new HashMap();
                                userMap.put("userID", userID);
                                userMap.put("email", email);
                                userMap.put("userName", uName);
                                userMap.put("userPwd", userPwd);
                                userMap.put("fullName", fullName);
                                if (ServiceDeskUtil.getInstance().isLoginNotificationEnabled(userID)) {
                                    ServiceDeskUtil.getInstance().sendMail(userMap, dObject);
                                }
                            } catch (Exception ettn) {
                                logger.log(Level.INFO, "Error in Importing User (ADD) - " + user + ".  Continuing");
                                ettn.printStackTrace();
                                if (addSuccess == addedBefore) {
                                    addFailure++;
                                }
                            }
                        } else {

                            try {
                                rdf.setIsLog(false);
                                rdf.setCiName(rdf.getFullName());
                                // History rows are prepared only when the user has a CI id; after
                                // the update they are added only if both CIHistory and
                                // CIHistoryDetails are present.
                                if (rdf.getCiId() != null) {
                                    CMDBUtil.getInstance().constructDOForCIhistoryInfo(rdf, Long.valueOf(rdf.getCiId()));
                                }
                                dObject = CMDBUtil.getInstance().updateCIDetails(rdf);
                                userID = (Long) dObject.getFirstRow("AaaUser").get("USER_ID");
                                DataObject ciHisDetailsDO = rdf.getCiHisDetailsDO();
                                if ((ciHisDetailsDO != null) && !ciHisDetailsDO.isEmpty()
                                        && ciHisDetailsDO.containsTable("CIHistory")
                                        && ciHisDetailsDO.containsTable("CIHistoryDetails")) {
                                    ResourcesUtil.getInstance().add(ciHisDetailsDO);
                                }
                                updateSuccess++;
                            } catch (Exception epn) {
                                logger.log(Level.INFO, "Error in Importing User (UPDATE) - " + user + ". Continuing");
                                epn.printStackTrace();
                                addFailure++;
                            }
                        }
                    } else {
                        if(fullname!=null){
                        	logger.log(Level.INFO, "Error in Importing User without loginname - "+fullname);
                        } else{
                        	logger.log(Level.INFO, "Error in Importing User without loginname");
                        }
                        addFailure++;
                    }
                    
                    
                    
                    // Stored even when userID is null, which marks this DN as processed for the
                    // manager rounds.
                    userDnVsUserIdMap.put(dn, userID); // put dn vs userid in to memory . this is a map of all dn vs userid already imported.

                } catch (Exception e) {
                    // An error before the add or update skips the entry without counting it and
                    // without recording its DN.
                    e.printStackTrace();
                    continue;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
   /**
    * Returns the CI attribute column for an SD field name, or "" when the field is not configured
    * for import, has no attribute, or the lookup fails. BusinessImpact maps straight to IMPACTID.
    * Other fields are looked up by attribute name among the attributes of the edited Requester CI
    * type and its parent types, read from the attribute cache.
    */
   public String getAttributeColumnName(String sdfield, HashMap toBeImportedSDFieldMap){

	   if(!toBeImportedSDFieldMap.containsKey(sdfield.toUpperCase())){
		   return "";
	   }
	   // impact is a special case
	   if("BusinessImpact".equalsIgnoreCase(sdfield) && toBeImportedSDFieldMap.containsKey("BUSINESSIMPACT")){
		   return "IMPACTID";
	   }

	   try{
		   Long reqCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
		   Vector parentTypeVec = CMDBUtil.getInstance().getParentCITypeIds(reqCITypeId, null);
		   DataObject attrDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeVec);
		   Row attributeColumnRow = attrDo.getRow("Attributes",new Criteria(Column.getColumn("Attributes", "ATTRIBUTE"), sdfield, QueryConstants.EQUAL));
		   if(attributeColumnRow == null){
			   return "";
		   }
		   return String.valueOf(attributeColumnRow.get("COLUMNNAME")); 
	   }catch (Exception ex) {
		logger.log(Level.INFO, "Exception occured while getting the columnname value of attribute");
		ex.printStackTrace();
		return "";
	}
	   
	   
   }

    /**
     * Reads the adapter's stored password through an inner join of LDAPAdapter and PasswordInfo on
     * PASSWORDID, and returns it passed through Encoder.convertFromBase, the counterpart of the
     * encoding in saveLdap.
     */
    public String getLDAPPassword(String ldapID) throws Exception {
        String password = null;
        SelectQueryImpl selq = new SelectQueryImpl(new Table("LDAPAdapter"));
        selq.addSelectColumn(new Column("LDAPAdapter", "LDAP_ID"));
        selq.addSelectColumn(new Column("PasswordInfo", "DOMAINPASSWORD"));
        selq.addSelectColumn(new Column("PasswordInfo", "PASSWORDID"));
        Criteria crit = new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapID, QueryConstants.EQUAL);
        selq.setCriteria(crit);

        String[] baseTableColumns1 = { "PASSWORDID" };
        Join joinid = new Join("LDAPAdapter", "PasswordInfo", baseTableColumns1, baseTableColumns1, Join.INNER_JOIN);
        selq.addJoin(joinid);

        DataObject daob = ResourcesUtil.getInstance().get(selq);
        Row modulenamerow = daob.getFirstRow("PasswordInfo");
        password = Encoder.convertFromBase((String) modulenamerow.get("DOMAINPASSWORD"));
        return password;
    }

    /**
     * Opens an LdapContext from the stored adapter row rather than from form input: the bind user
     * and authType as in saveLdap, the password from getLDAPPassword, and the JDK LDAP factory.
     * The SSL system properties are always removed and no security protocol is set, so this path
     * never applies saveLdap's SSL setup. Only the id is written to the form; importUsers also
     * reads base DN, filter, type and attribute names from it, which setLDAPFormValues fills from
     * the same row.
     */
    public LdapContext getLdapEnumeration(String ldapID, ImportLdapUserForm ldapUserForm) throws Exception {

        Row row = editLdap(ldapID);

        String DomainController = (String) row.get("DOMAINCONTROLLER");
        String authType = "";
        String userName = (String) row.get("USERNAME");
        if ((userName != null) && !(userName.equals(""))) {
            authType = "SIMPLE";
        } else {
            authType = "NONE";
        }
        String ldapType = (String) row.get("LDAPSERVER_TYPE");
        String password = getLDAPPassword(ldapID);
        String baseDN = (String) row.get("BASE_DN");
        String searchFilter = (String) row.get("SEARCH_FILTER");
        String factoryName = (String) row.get("INITIAL_CONTEXT_FACTORY");


        ldapUserForm.setLdapId(ldapID);
        logger.log(Level.INFO, "Ldap Type : " +  ldapType);

        int count = 0;
        Hashtable<String, String> env = new Hashtable<String, String>();

        env.put(javax.naming.Context.PROVIDER_URL, DomainController);
        env.put(Context.SECURITY_AUTHENTICATION, authType);
        env.put(Context.SECURITY_PRINCIPAL, userName);
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

        Properties prop = System.getProperties();
        prop.remove("javax.net.ssl.keyStore");
        prop.remove("javax.net.ssl.keyStorePassword");
        prop.remove("javax.net.ssl.trustStore");
        prop.remove("javax.net.ssl.trustStorePassword");
        System.setProperties(prop);

        try {
            LdapContext context = new InitialLdapContext(env, null);
            return context;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Returns true when any LDAPAdapter row has ISIMPORTED set.
     */
    public Boolean isLDAPImported() throws Exception {
        Criteria cri = new Criteria(Column.getColumn("LDAPAdapter", "ISIMPORTED"), true, QueryConstants.EQUAL);

        DataObject ldapDO = DataAccessUtil.getInstance().get("LDAPAdapter", cri);
        if (!(ldapDO.isEmpty())) {
            return true;
        }
        return false;
    }


    /**
     * Copies a stored LDAPAdapter row into the form, including the decoded password from
     * getLDAPPassword. IS_SECURED feeds both securityAuthentication and isSecured, and the domain
     * name is copied only under isMSPLicense.
     */
    public void setLDAPFormValues(String ldapId, ImportLdapUserForm ldapUserForm, Row ldapRow) throws Exception {
    	
    	ldapUserForm.setLdapId(ldapId);
    	ldapUserForm.setDomainController((String) ldapRow.get("DOMAINCONTROLLER"));
        ldapUserForm.setSecurityAuthentication((String) ldapRow.get("IS_SECURED"));
        ldapUserForm.setUserName((String) ldapRow.get("USERNAME"));
        ldapUserForm.setUserPassword(this.getLDAPPassword(ldapId));
        ldapUserForm.setBaseDn((String) ldapRow.get("BASE_DN"));
        ldapUserForm.setSearchFilter((String) ldapRow.get("SEARCH_FILTER"));
        ldapUserForm.setInitialContextFactory((String) ldapRow.get("INITIAL_CONTEXT_FACTORY"));
        ldapUserForm.setLoginAttribute((String) ldapRow.get("LOGIN_ATTRIBUTE"));
        ldapUserForm.setMailAttribute((String) ldapRow.get("MAIL_ATTRIBUTE"));
        ldapUserForm.setDnAttribute((String) ldapRow.get("DN_ATTRIBUTE"));
        ldapUserForm.setLdapType((String) ldapRow.get("LDAPSERVER_TYPE"));
        ldapUserForm.setIsSecured((String) ldapRow.get("IS_SECURED"));
		if (ServiceDeskUtil.getInstance().isMSPLicense()) {
			ldapUserForm.setLdapDomainName((String) ldapRow.get("DOMAINNAME"));
		}    
    }

    /**
     * Runs one subtree search, stores each result as a field map in usermap, then hands the whole
     * usermap to addUsersInSDP. baseProps maps upper-cased attribute names to field names: the
     * login attribute to user, the DN attribute to distinguishedname, plus CN, OU and the
     * configured mapping, which is added last and so wins on a shared key. Only these attribute
     * names are requested. The form's login and DN attribute names must not be null. Paging
     * controls already set on the context apply to this search.
     */
    private void getValuesFromLdap(LdapContext context, String baseDN, String searchFilter,
        ImportLdapUserForm ldapUserForm, HashMap fieldMap, boolean needsSpecialHandling) throws Exception {
        HashMap variableMap = null;
    	String samAccountName = ldapUserForm.getLoginAttribute().toUpperCase();
        String distinguishedname = ldapUserForm.getDnAttribute().toUpperCase();
        String ldapType = ldapUserForm.getLdapType();
        String ldapID = ldapUserForm.getLdapId();
        
		HashMap<String, String> baseProps = new HashMap<String, String>();
		baseProps.put(samAccountName, "user");
		baseProps.put(distinguishedname, "distinguishedname");
		// The key is the adapter id itself, not an attribute name; ldapid is written from ldapID
		// after the attribute loop in any case.
		baseProps.put(ldapID, "ldapid");
		baseProps.put("CN", "cn");
		baseProps.put("OU", "ou");
		
		HashMap<String, String> customProps = new HashMap<String, String>();
		Iterator customIter1 = fieldMap.keySet().iterator();
		while (customIter1.hasNext()) {
			String key = (String) customIter1.next();
			String value = (String) fieldMap.get(key);
			customProps.put(key, value);
		}

		// displayname and fullname are requested even when not mapped, so a name can be found for
		// every entry.
		if (!customProps.containsKey("DISPLAYNAME")) {
			customProps.put("DISPLAYNAME", "displayname");
		}
		if (!customProps.containsKey("FULLNAME")) {
			customProps.put("FULLNAME", "fullname");
		}

		baseProps.putAll(customProps);
		
		boolean isOpenOrNovell = false;
		
		// Two server types, matched by their exact strings, build DN, display name and department
		// from CN, FULLNAME and OU.
		if (ldapType != null && (ldapType.equals("Novell eDirectory") || ldapType.equals("OpenLDAP"))) {
			isOpenOrNovell = true;
		}
		
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(baseProps.keySet().toArray(new String[0]));
		NamingEnumeration answer = context.search(baseDN, searchFilter, controls);
		String openLDAPCN;
		String searchstr;
		
		while (answer.hasMoreElements()) {

			variableMap = new HashMap();
			datacount++;
			// datacount numbers the entries; an existing map at that number is reused, otherwise a
			// new one starts.
			userlist = (TreeMap) usermap.get(datacount);
			if (userlist == null) {
				userlist = new TreeMap();
			}
			SearchResult sr = (SearchResult) answer.next();
			searchstr = sr.toString();
			// The text before the first ":" of SearchResult.toString is the entry's name relative
			// to the base, such as "cn=jdoe", and is used to build its DN.
			openLDAPCN = searchstr.substring(0, searchstr.indexOf(":"));
			Attributes attribs = sr.getAttributes();
			NamingEnumeration en = attribs.getIDs();
			// datacount is 1 only for the first entry after clearImportCount, so the attribute
			// listing and the distinguishedName check happen in one call per import. Later pages
			// and manager rounds rely on ldapType alone.
			if (datacount == 1) {
				logger.log(Level.INFO, "################################################");
				NamingEnumeration val = attribs.getIDs();
				while (val.hasMore()) {
					logger.log(Level.INFO, "Attribute Name::::::::::::::::::::" + val.next());
				} 
				// Without a distinguishedName attribute the directory is handled like OpenLDAP / Novell
				Attribute dnAttr = attribs.get("distinguishedName");
				if(dnAttr == null){
					isOpenOrNovell = true;
				}
				logger.log(Level.INFO, "################################################");
			}
			// Every value is read; for a multi-valued attribute the last value overwrites earlier
			// ones in both maps.
			while (en.hasMore()) {

				Attribute attrib = attribs.get((String) en.next());
				NamingEnumeration values = attrib.getAll();
				while (values.hasMore()) {
					Object currentObj = values.next();
					String currentValue = null;
					if (currentObj != null) {
						currentValue = currentObj.toString();
						currentValue = currentValue.trim();
						// variableMap keeps every returned attribute under its upper-cased id, for
						// the combined fields built in forSplHandling.
						variableMap.put(attrib.getID().toUpperCase(), currentValue);
					}
					// Matching upper-cases the returned id, so attribute case from the server does
					// not matter; a null value is still stored, as null.
					if (baseProps.get(attrib.getID().toUpperCase()) != null) {

						String fieldName = baseProps.get(attrib.getID().toUpperCase());
						if ("distinguishedname".equalsIgnoreCase(fieldName)) {
							// The DN attribute is stored under "dn", the name that addUsersInSDP
							// reads.
							fieldName = "dn";
						}
						userlist.put(fieldName, currentValue); // user, displayname, dn
						
						if(isOpenOrNovell){
							if(fieldName.toUpperCase().equals("CN") || fieldName.toUpperCase().equals("FULLNAME") || fieldName.toUpperCase().equals("OU")){
								splHandlingForOpenOrNovell(fieldName.toUpperCase(), currentValue, baseDN, openLDAPCN, userlist);
							}
						}
						

						
					}
				}
			}
			// Set after the attributes, so the adapter id wins over any mapped value.
			userlist.put("ldapid", ldapID);
            if(needsSpecialHandling){
        		forSplHandling(fieldMap, variableMap);
            }
			// Data Added into Map
			usermap.put(datacount, userlist);
			displayname = null;
			department = null;
		}
		// Called once per search, so with paging each page's users are written before the next
		// page is fetched.
		addUsersInSDP(ldapUserForm, fieldMap);
    }

	/**
	 * Fills DN, display name and department for entries handled without a distinguishedName. For
	 * CN, it sets dn to the relative name plus baseDN: "cn=jdoe" with "ou=staff,o=org" gives
	 * "cn=jdoe,ou=staff,o=org". FULLNAME and OU fill displayname and department only when those
	 * are still unset.
	 */
	private void splHandlingForOpenOrNovell(String fieldName, String currentValue, String baseDN, String openLDAPCN, TreeMap userlist) {
		if(fieldName.equals("CN")){
			String dn = openLDAPCN+","+baseDN;
			userlist.put("dn", dn);
		} else if(fieldName.equals("FULLNAME")){
			if(userlist.get("displayname") == null){
				userlist.put("displayname", currentValue);
			}
		} else if(fieldName.equals("OU")){
			if(userlist.get("department") == null){
				userlist.put("department", currentValue);
			}
		}
		return;
	}

	/**
	 * Builds combined fields for mapping keys with a "+" after the first character. Each part is
	 * trimmed, upper-cased and looked up in variableMap, and the found values are joined with
	 * spaces. Example: key "GIVENNAME+SN" with givenName "Ana" and sn "Lee" stores "Ana Lee" under
	 * that key's SD field name. Missing parts are skipped, and if all are missing nothing is
	 * stored. Results go into the userlist field, so it must hold the current entry's map when
	 * this is called.
	 */
	private void forSplHandling(HashMap fieldMap, HashMap variableMap) throws Exception {
		Iterator fieldIter = fieldMap.keySet().iterator();
		while (fieldIter.hasNext()) {
		    String key = (String) fieldIter.next();
		    String sdpValue = (String) fieldMap.get(key);
		    if (key.indexOf("+") > 0) {
		    	String[] keySet = key.split("\\+");
		    	String finalValue = "";
		    	for(int l=0;l<keySet.length;l++){
		    		String sepKey = keySet[l].trim();
		    		String sepVal = (String)variableMap.get(sepKey.toUpperCase());
		    		if(sepVal != null) {
		    			finalValue += sepVal+" ";
		    		}
		    	}
		    	if(!finalValue.trim().equals("")){
		    		userlist.put(sdpValue, finalValue.trim());
		    		logger.log(Level.INFO, "Updating : {0} as {1}", new Object[]{sdpValue, finalValue});
		    	}

		    }
		}
	}

    /**
     * Left-joins the LDAPLoginModule row of AaaPamModule to SDPamConf. LDAP authentication counts
     * as enabled only when the result contains SDPamConf rows, that is, when the module is
     * configured. Query errors are logged and rethrown.
     */
    public boolean isLDAPAuthenticationEnabled() throws Exception {
        boolean result = false;
        String tableName = "AaaPamModule";
        String tableName1 = "SDPamConf";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "NAME"));
        sq.addSelectColumn(Column.getColumn(tableName1, "PAMMODULE_ID"));
        String baseColumns[] = { "PAMMODULE_ID" };
        String referenceColumns[] = { "PAMMODULE_ID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, Join.LEFT_JOIN);
        sq.addJoin(j1);
        Criteria c = new Criteria(Column.getColumn("AaaPamModule", "NAME"), "LDAPLoginModule", QueryConstants.EQUAL);
        sq.setCriteria(c);
        try {
            DataObject dObject = DataAccessUtil.getInstance().get(sq);
            logger.log(Level.FINE, "Login Module DataObject : {0}", dObject);
            if (!dObject.isEmpty() && dObject.containsTable("SDPamConf")) {
                result = true;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while gettting isLDAPAuthentication : {0}", e.getMessage());
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.INFO, "IsLDAPAuthentication Result : {0}", result);
        return result;
    }
}
