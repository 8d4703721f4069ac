/*
 * Keeps LDAP directory settings in the LDAPAdapter and PasswordInfo tables, switches the required
 * login module in AaaPamConf between LDAPLoginModule and ChallengeResponseLoginModule, and imports
 * directory entries as requester accounts. A directory is first stored and searched by saveLdap,
 * or searched from stored settings by getLdapEnumeration, and the NamingEnumeration either one
 * returns is passed to importLdap. importLdap creates or updates one user per entry, marks the
 * adapter as imported and returns counts; getDomainsForLDAP lists only adapters marked that way.
 * Callers share one instance through getInstance, and the import works on that instance's fields,
 * so importLdap is synchronized.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.setup.form.FDRequesterDefForm;
import com.adventnet.facilities.setup.form.ImportLdapUserForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * All callers reach one shared instance through getInstance, so the instance fields below keep
 * their values from one call to the next.
 */
public class LDAPUtil 
{
	private static Logger logger = Logger.getLogger(LDAPUtil.class.getName());
	
	/**
	 * Created lazily by getInstance on the first call and returned on every later call.
	 */
	private static LDAPUtil util = null;
	
	/**
	 * Gives the random draws for generateInitialPassword, one character index per draw.
	 */
	private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
	
	private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	
	/**
	 * Builds a 12-character password from PASSWORD_CHARS, with each character drawn on its own by
	 * SecureRandom.nextInt(56). That gives 56^12 possible values, about 69.7 bits. importLdap uses
	 * it for each new account it creates, and the same value goes into the login-info mail.
	 */
	private static String generateInitialPassword()
	{
		StringBuilder sb = new StringBuilder(12);
		for (int i = 0; i < 12; i++)
		{
			sb.append(PASSWORD_CHARS.charAt(PASSWORD_RANDOM.nextInt(PASSWORD_CHARS.length())));
		}
		return sb.toString();
	}
	
	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static LDAPUtil getInstance()
	{
		if (util == null)
		{
			util = new LDAPUtil();
		}
		return util;
	}
	
	/**
	 * The fields from here down hold import state. importLdap resets usermap and the counters at
	 * its start, but the per-attribute strings such as user, email, office and fullname keep
	 * whatever the last entry or the last import left in them.
	 */
	ADAuthenticationUtil authutil=new ADAuthenticationUtil();
	/**
	 * Maps the 1-based index of each search result to that entry's attribute map (userlist),
	 * filled in the first phase of importLdap and read in the second.
	 */
	TreeMap usermap=new TreeMap();
	TreeMap userlist=new TreeMap();
	
	/**
	 * Result counters for one importLdap run; totalEntries is the number of search results read.
	 */
	int addSuccess=0;
	int addFailure=0;
	int updateSuccess=0;
	int totalEntries=0;
	String user=null;
	String email=null;
	String dn=null;
	String cn=null;
	String displayname=null;
	String telephonenumber=null;
	String mobile=null;
	String department=null;
	String office=null;
	String title=null;
	/**
	 * Used as the requester's full name. An entry with neither displayName nor login leaves
	 * setFullName uncalled, and the field keeps the last value set.
	 */
	String fullname = "Name not Provided";
	Long ldapid=null;
	boolean isLDAPAuthentication=false;
	int datacount=0;
	
	/**
	 * Lists the domain names of adapters whose ISIMPORTED flag is true, which importLdap sets once
	 * an import finishes. Each name is taken from the BASE_DN and mapped to a running index, with
	 * the map ordered by the AlphabeticSortImpl comparator. If no adapter matches, an empty map
	 * comes back.
	 */
	public TreeMap getDomainsForLDAP() throws Exception
	{
		Integer id = null;
		
		String tableName = "LDAPAdapter";
		
		// Only imported adapters count; saveLdap resets the flag to false whenever an adapter is
		// saved.
		Criteria cri = new Criteria(new Column(tableName,"ISIMPORTED"),true,QueryConstants.EQUAL);
		
		SelectQuery sq= new SelectQueryImpl(new Table(tableName));		
		sq.addSelectColumn(new Column(tableName, "BASE_DN"));
		sq.addSelectColumn(new Column(tableName,"LDAP_ID"));
		sq.setCriteria(cri);
		
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "Details of the domain : {0}", dObject);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		
		if(dObject.isEmpty())
		{
			return tm;
		}
		
		Iterator domains = dObject.getRows(tableName);
		
		int count =0;
		while(domains.hasNext())
		{
			Row row = (Row)domains.next();
			String basedn = (String)row.get("BASE_DN");
			System.out.println("base:::::"  +basedn);
			
			// A base DN holding a single space is skipped and does not use up an index.
			if(!basedn.equals(" "))
			{
				// the second-to-last component of the base DN holds the domain name
				String[] dc = basedn.split(",");
				
				// Example: the base DN "dc=corp,dc=example,dc=com" splits into three parts, and
				// dc[1] is "dc=example". Splitting that on "=" gives "example", which is stored
				// with the current count.
				String dc1 = dc[dc.length-2];
				
				String[] domain = dc1.split("=");
				String domainname = domain[1];
				
				System.out.println("domainname::::::::::" + domainname);
				
				// If two adapters give the same domain name, the later one's index replaces the
				// earlier one's.
				tm.put(domainname,count);
				count++;
			}
			
		}
		return tm;
	}
	
	/**
	 * Joins AaaPamModule to AaaPamConf on PAMMODULE_ID for the module named LDAPLoginModule. It
	 * returns true only when the first AaaPamConf row found has the control flag "required". A
	 * module with no configuration row, or any other flag, gives false.
	 */
	public boolean isLDAPAuthenticationEnabled() throws Exception
	{
		boolean result=false;
		
		String tableName = "AaaPamModule";
		String tableName1="AaaPamConf";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "PAMMODULE_ID"));
		sq.addSelectColumn(new Column(tableName, "NAME"));
		sq.addSelectColumn(new Column(tableName1, "SERVICE_ID"));
		sq.addSelectColumn(new Column(tableName1, "PAMMODULE_ID"));
		sq.addSelectColumn(new Column(tableName1, "CONTROL_FLAG"));
		String [] baseColumns = {"PAMMODULE_ID"};
		String [] referenceColumns = {"PAMMODULE_ID"};
		Join j1 = new Join(tableName,tableName1,baseColumns,referenceColumns,Join.LEFT_JOIN);
		sq.addJoin(j1);
		Criteria c= new Criteria(new Column("AaaPamModule","NAME"),"LDAPLoginModule",QueryConstants.EQUAL);
		sq.setCriteria(c);
		try
		{
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "Login Module DataObject : {0}", dObject);
		
		// containsTable guards the left join: when the module exists but has no configuration,
		// there is no AaaPamConf row to read.
		if(!dObject.isEmpty() && dObject.containsTable("AaaPamConf")){
			Row row1 = dObject.getFirstRow("AaaPamConf");
			String controlFlag = (String)row1.get("CONTROL_FLAG");
			if(controlFlag.equals("required"))
			{
				result = true;
			}
		}
		
		}
		catch(Exception e)
		{
			// The exception is logged and thrown again, so callers such as
			// enableLDAPAuthentication stop without changing any configuration.
			logger.log(Level.INFO, "Exception while gettting isLDAPAuthentication : {0}", e.getMessage());
			e.printStackTrace();
			throw e;
		}
		logger.log(Level.INFO, "IsLDAPAuthentication Result : {0}", result);
		return result;
	}
	
	
	/**
	 * Does nothing if LDAP is already required. Otherwise it removes the configuration of
	 * whichever module is currently required and then adds a required configuration for
	 * LDAPLoginModule.
	 */
	public void enableLDAPAuthentication() throws Exception
	{
		String pammoduletoDelete="";
		System.out.println("enableLDAPAuthentication called");
		if(!isLDAPAuthenticationEnabled())
		{
			// The name is looked up before the delete, because afterwards no row marked "required"
			// would be left to find it by.
			pammoduletoDelete = getRequiredPamModuleName();
			deleteAuthModule_LDAP(pammoduletoDelete);
			insertAuthModule_LDAP("LDAPLoginModule");
		}
	}
	
/**
 * Reverses enableLDAPAuthentication: when LDAP is required, its configuration rows are deleted and
 * ChallengeResponseLoginModule is added as the required module.
 */
public void enableDefaultAuthentication_LDAP() throws Exception
{
	if(isLDAPAuthenticationEnabled())
	{
		deleteAuthModule_LDAP("LDAPLoginModule");
		insertAuthModule_LDAP("ChallengeResponseLoginModule");
	}
}

	
/**
 * Looks up the module's PAMMODULE_ID by name and adds one AaaPamConf row that links it to service
 * 1 with the flag "required".
 */
private void insertAuthModule_LDAP(String moduleName) throws Exception
	{
		logger.log(Level.INFO, "Going to insert Auth module : {0}", moduleName);
		String tableName = "AaaPamModule";
		DataObject loginModule = getLoginModuleData(moduleName);
		Row row = loginModule.getFirstRow(tableName);
		Long moduleID = (Long)row.get("PAMMODULE_ID");
		
		DataObject dobj= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row confRow = new Row("AaaPamConf");
		
		// Service ID 1 is hard-coded, so the new configuration row always belongs to that service.
		Long serviceID = new Long("1");
		confRow.set("SERVICE_ID",serviceID);
		confRow.set("PAMMODULE_ID",moduleID);
		confRow.set("CONTROL_FLAG","required");
		logger.log(Level.INFO, "PAM DataObject to be inserted : {0}", dobj);
		
		dobj.addRow(confRow);
	    dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
	}
	
	/**
	 * Resolves the module's ID by name, then deletes every AaaPamConf row that points to that ID.
	 * The AaaPamModule row itself is kept, so insertAuthModule_LDAP can find the module again
	 * later.
	 */
	private void deleteAuthModule_LDAP(String moduleName)throws Exception
	{
		logger.log(Level.INFO, "Going to delete Auth module : {0}",moduleName);
		String tableName = "AaaPamModule";
		DataObject loginModule = getLoginModuleData(moduleName);
		Row row = loginModule.getFirstRow(tableName);
		Long moduleID = (Long)row.get("PAMMODULE_ID");
		
		Criteria ct1=new Criteria(new Column("AaaPamConf","PAMMODULE_ID"),moduleID,QueryConstants.EQUAL);
		// The criteria names only AaaPamConf, so the delete applies to that table.
		DBUtilities.getInstance().deleteRecord(ct1);
	}
	
	
	/**
	 * Runs the same module-to-configuration left join as isLDAPAuthenticationEnabled, for any
	 * module name. Callers read PAMMODULE_ID from the first AaaPamModule row.
	 */
	private DataObject getLoginModuleData(String loginModule)throws Exception
	{
		String tableName = "AaaPamModule";
		String tableName1="AaaPamConf";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "PAMMODULE_ID"));
		sq.addSelectColumn(new Column(tableName, "NAME"));
		sq.addSelectColumn(new Column(tableName1, "SERVICE_ID"));
		sq.addSelectColumn(new Column(tableName1, "PAMMODULE_ID"));
		sq.addSelectColumn(new Column(tableName1, "CONTROL_FLAG"));
		String [] baseColumns = {"PAMMODULE_ID"};
		String [] referenceColumns = {"PAMMODULE_ID"};
		Join j1 = new Join(tableName,tableName1,baseColumns,referenceColumns,Join.LEFT_JOIN);
		sq.addJoin(j1);
		Criteria c= new Criteria(new Column("AaaPamModule","NAME"),loginModule,QueryConstants.EQUAL);
		sq.setCriteria(c);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		
	}
	
	/**
	 * Loads the LDAPAdapter row whose LDAP_ID equals the given string. getLdapEnumeration reads
	 * its connection settings from this row.
	 */
	public Row editLdap(String ldapId) throws Exception {
		
		Criteria cri = new Criteria(new Column("LDAPAdapter", "LDAP_ID"), (Object)ldapId, QueryConstants.EQUAL);
		DataObject ldapDo = ResourcesUtil.getInstance().getPersistenceRemote().get("LDAPAdapter", cri);
		return ldapDo.getRow("LDAPAdapter");
	}
	
	/**
	 * Deletes the LDAPAdapter rows whose IDs are the checked boxes on the form, all in one IN
	 * delete. Each value must parse as a Long, or the method throws before anything is deleted.
	 */
	public void deleteLdap(ImportLdapUserForm ldapUserForm) throws Exception {
		String[] checkbox = ldapUserForm.getCheckbox();
		// The form's selection is cleared before the delete, so a form shown again after this call
		// has no boxes checked, whether or not the delete succeeds.
		String[] temp = new String[0];
		ldapUserForm.setCheckbox(temp);
		StringBuffer ldapId = new StringBuffer();
		
		if (checkbox != null && checkbox.length > 0) {
			Long[] ldapList = new Long[checkbox.length];
			for (int m = 0; m < checkbox.length; ++m) {
				ldapList[m] = new Long(checkbox[m]);
				ldapId.append(ldapList[m] + " ,");
			}
			ldapId.deleteCharAt(ldapId.length() - 1);
			try {
				// A single criteria with IN over the whole Long array removes every selected
				// adapter in one persistence call.
				Criteria delcri = new Criteria(new Column("LDAPAdapter", "LDAP_ID"), (Object)ldapList, QueryConstants.IN);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(delcri);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Stores the form's directory settings, either updating an existing adapter when the form has
	 * an ID or inserting a new one, then binds to the directory and runs the search. The matching
	 * entries are returned for importLdap. The saved row's LDAP_ID is written back to the form and
	 * to the ldapid field, and importLdap later reads it from the form.
	 */
	public NamingEnumeration saveLdap(ImportLdapUserForm ldapUserForm, String changePwd) throws Exception {
		ldapUserForm.getSubmit();
		ldapUserForm.getSubmitImport();
		String ldapID = ldapUserForm.getLdapId();
		String DomainController = ldapUserForm.getDomainController();
		System.out.println("ldapid:::::::" + ldapID);
		DataObject dObj = null;
		DataObject dataObj = null;
		String authType ="";
		String userName = ldapUserForm.getUserName();
		// A non-empty bind name selects SIMPLE authentication; a null or empty one selects NONE,
		// an anonymous bind.
		if (userName != null && !userName.equals("")) {
			authType = "SIMPLE";
		}
		else {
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
		String connectionmode = ldapUserForm.getIsSecured();
		logger.log(Level.INFO, "Ldap Type : " + ldapType);
		Row ldapRow = null;
		boolean isupdate=false;
		StringBuffer ldapbuf = new StringBuffer();
		ldapbuf.append("authType:"+authType+" ,userName:"+userName+" ,Base DN:"+baseDN+" ,");
		ldapbuf.append("searchFilter:"+searchFilter+" ,factoryName:"+factoryName+" ,samAccountName:"+samAccountName+" ,");
		ldapbuf.append("mail:"+mail+" ,distinguishedname:"+distinguishedname+" ,ldapType:"+ldapType+" ,connectionmode:"+connectionmode);
		// A non-blank ID means update. The row is read from the database and changed in place, so
		// columns the form does not set keep their stored values.
		if (ldapID != null && !ldapID.trim().equals("")) {
			Criteria cri = new Criteria(new Column("LDAPAdapter", "LDAP_ID"), ldapID, QueryConstants.EQUAL);
			dataObj =  ResourcesUtil.getInstance().getPersistenceRemote().get("LDAPAdapter", cri);
			ldapRow = dataObj.getRow("LDAPAdapter");
			ldapid = (Long)ldapRow.get("LDAP_ID");
				// The context factory stored is always the JDK LDAP provider, whatever the form
				// held.
				ldapRow.set("INITIAL_CONTEXT_FACTORY","com.sun.jndi.ldap.LdapCtxFactory");
				ldapRow.set("DOMAINCONTROLLER", DomainController);
				ldapRow.set("IS_SECURED", connectionmode);
				ldapRow.set("USERNAME", userName);
				
				//Password update
				System.out.println("changePwd::::::::"+changePwd); 
				// The stored password is replaced only when changePwd is non-blank and not
				// "false". It is encoded with Encoder.convertToNewBase and saved in its own
				// PasswordInfo update.
				if(changePwd != null && !changePwd.trim().equals("") && !changePwd.equals("false"))
				{
					Long passid = (Long)ldapRow.get("PASSWORDID");
					Criteria crit1 = new Criteria(new Column("PasswordInfo", "PASSWORDID"), (Object)passid, QueryConstants.EQUAL);
					DataObject passDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PasswordInfo", crit1);
					Row passRow  =passDO.getRow("PasswordInfo");
					passRow.set("DOMAINPASSWORD",Encoder.convertToNewBase(password));
					passDO.updateRow(passRow);
					passDO = ResourcesUtil.getInstance().getPersistenceRemote().update(passDO);
					ldapRow.set("PASSWORDID", passRow.get("PASSWORDID"));
				}
				else
				{
					// When the password is not being changed, the stored one is decoded and used
					// for the bind below, so a blank password field on the form still connects.
					password = getLDAPPassword(ldapRow.get("LDAP_ID").toString());
				}
				//Password update ends
				
				ldapRow.set("BASE_DN", baseDN);
				ldapRow.set("SEARCH_FILTER", searchFilter);
				ldapRow.set("LOGIN_ATTRIBUTE", samAccountName);
				ldapRow.set("MAIL_ATTRIBUTE", mail);
				ldapRow.set("DN_ATTRIBUTE", distinguishedname);
				ldapRow.set("LDAPSERVER_TYPE", ldapType);
				// Saving always clears the imported flag, so the adapter drops out of
				// getDomainsForLDAP until the next importLdap run sets it again.
				ldapRow.set("ISIMPORTED",false);
				if(FDServiceDeskUtil.getInstance().isMSPLicense()){
					ldapRow.set("ACCOUNTID", ldapUserForm.getAccountName());
				}
				dataObj.updateRow(ldapRow);
				dataObj = ResourcesUtil.getInstance().getPersistenceRemote().update(dataObj);
				ldapUserForm.setLdapId(ldapRow.get("LDAP_ID").toString());
				isupdate = true;
		}
		else
		{
			// New adapter: the PasswordInfo row and the LDAPAdapter row are added in one
			// DataObject. The adapter takes its PASSWORDID from the password row before the add,
			// and its LDAP_ID is read back from the row once the add returns.
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row passRow  = new Row("PasswordInfo");
			passRow.set("DOMAINPASSWORD",Encoder.convertToNewBase(password));
			dObj.addRow(passRow);
			ldapRow = new Row("LDAPAdapter");
			ldapRow.set("INITIAL_CONTEXT_FACTORY","com.sun.jndi.ldap.LdapCtxFactory");
			ldapRow.set("DOMAINCONTROLLER", DomainController);
			ldapRow.set("IS_SECURED", connectionmode);
			ldapRow.set("USERNAME", userName);
			ldapRow.set("PASSWORDID", passRow.get("PASSWORDID"));
			ldapRow.set("BASE_DN", baseDN);
			ldapRow.set("SEARCH_FILTER", searchFilter);
			ldapRow.set("LOGIN_ATTRIBUTE", samAccountName);
			ldapRow.set("MAIL_ATTRIBUTE", mail);
			ldapRow.set("DN_ATTRIBUTE", distinguishedname);
			ldapRow.set("LDAPSERVER_TYPE", ldapType);
			ldapRow.set("ISIMPORTED",false);
			if(FDServiceDeskUtil.getInstance().isMSPLicense()){
				ldapRow.set("ACCOUNTID", ldapUserForm.getAccountName());
			}
			dObj.addRow(ldapRow);
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			ldapid = (Long)ldapRow.get("LDAP_ID");
			ldapUserForm.setLdapId(ldapRow.get("LDAP_ID").toString());
			isupdate = false;
		}
		int count = 0;
		// These are the standard JNDI environment keys: factory, provider URL, authentication
		// type, principal and credentials.
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put("java.naming.factory.initial", factoryName);
		env.put("java.naming.provider.url", DomainController);
		env.put("java.naming.security.authentication", authType);
		env.put("java.naming.security.principal", userName);
		env.put("java.naming.security.credentials", password);
		// This second put replaces the factory taken from the form, so the JDK LDAP provider is
		// always used.
		env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		// For any mode other than "SSL", the key store and trust store settings are removed from
		// the JVM-wide system properties. That change reaches all code in the process, not just
		// this connection.
		if (connectionmode == null || !"SSL".equals(connectionmode)) {
			Properties prop = System.getProperties();
			prop.remove("javax.net.ssl.keyStore");
			prop.remove("javax.net.ssl.keyStorePassword");
			prop.remove("javax.net.ssl.trustStore");
			prop.remove("javax.net.ssl.trustStorePassword");
			System.setProperties(prop);
		}
		try {
			System.out.println("ldaptype::::::" + ldapType);
			LdapContext context = new InitialLdapContext(env, null);
			SearchControls controls = new SearchControls();
			// Scope 2 is SearchControls.SUBTREE_SCOPE, so the search covers the base DN and
			// everything below it.
			controls.setSearchScope(2);
			NamingEnumeration answer = context.search(baseDN, searchFilter, controls);
			context.close();
			return answer;
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	
	/**
	 * Consumes the search results in two phases. First it collects each entry's attributes into
	 * usermap; then it turns each collected entry into a requester and adds it as a new user or
	 * saves it over an existing one. It then marks the adapter as imported and returns addSuccess,
	 * addFailure, updateSuccess and totalEntries. It is synchronized because it resets and works
	 * on the shared instance's fields.
	 */
	public synchronized TreeMap importLdap(NamingEnumeration answer, ImportLdapUserForm ldapUserForm) throws Exception {
		try {
		// The map and counters are reset so that numbers from an earlier import are not carried
		// into this one.
		usermap = new TreeMap();
		datacount = 0;
		addSuccess = 0;
		addFailure = 0;
		updateSuccess = 0;
		ldapUserForm.getSubmit();
		ldapUserForm.getSubmitImport();
		String ldapID = ldapUserForm.getLdapId();
		ldapUserForm.getDomainController();
		String authType ="";
		String userName = ldapUserForm.getUserName();
		if (userName != null && !userName.equals("")) {
			authType = "SIMPLE";
		}
		else {
			authType = "NONE";
		}
		ldapUserForm.getUserPassword();
		String baseDN = ldapUserForm.getBaseDn();
		ldapUserForm.getSearchFilter();
		ldapUserForm.getInitialContextFactory();
		String samAccountName = ldapUserForm.getLoginAttribute();
		String mail = ldapUserForm.getMailAttribute();
		String distinguishedname = ldapUserForm.getDnAttribute();
		String ldapType = ldapUserForm.getLdapType();
		ldapUserForm.getIsSecured();
		logger.log(Level.INFO, "Ldap Type : " + ldapType);
		
		// Without an account name on the form, ID 0 is used. accName is whatever getAllSite maps
		// that ID to, and it is used as the office only under an MSP license.
		Long accID = 0L;
		if(ldapUserForm.getAccountName() != null){
			accID = new Long(ldapUserForm.getAccountName());
		}
		String accName = (String) ServiceDeskUtil.getInstance().getAllSite().get(accID);
		
		// Every search result gets a new 1-based key, datacount. usermap was just reset, so the
		// lookup below finds nothing and each entry starts with a fresh map.
		while (answer.hasMoreElements()) {
			datacount++;
			userlist = (TreeMap)this.usermap.get(this.datacount);
			if (this.userlist == null) 
			{
				this.userlist = new TreeMap();
			}
			SearchResult sr = (SearchResult)answer.next();
			String dName = sr.getNameInNamespace();
			System.out.println("Distinguished Name : " + dName);
			Attributes attribs = sr.getAttributes();
			NamingEnumeration en = attribs.getIDs();
			// An ldapType that is null or not one of the four listed values leaves the entry with
			// only its ldapid, so the second phase counts it as a failure.
			if (ldapType != null) 
			{
				if (ldapType.equals("Microsoft Active Directory") || ldapType.equals("Others")) 
				{
					while (en.hasMore()) 
					{
						Attribute attrib = attribs.get((String) en.next());

						NamingEnumeration values = attrib.getAll();
						// Every branch calls values.next(), including the final else that throws
						// away unmatched values; that is what moves the inner loop forward.
						while (values.hasMore()) 
						{
							// Attribute names are compared case-insensitively against the login
							// and mail attribute names from the form. For a multi-valued attribute
							// each value overwrites the one before, so the last value wins.
							if (attrib.getID().toUpperCase().equals(samAccountName.toUpperCase())) 
							{
								this.user = (String) values.next();
								this.userlist.put("user",this.user);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals(mail.toUpperCase())) {
								this.email = (String) values.next();
								this.userlist.put("email",this.email);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals(distinguishedname.toUpperCase())) {
								// When the DN attribute is present, the entry's full name from
								// getNameInNamespace is stored, and the attribute value is used
								// only if that name is null.
								this.dn = (String) values.next();
								if (dName != null)
									this.userlist.put("dn",dName);
								else
									this.userlist.put("dn",this.dn);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("DISPLAYNAME")) {
								this.displayname = (String) values.next();
								this.userlist.put("displayName",this.displayname);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("TELEPHONENUMBER")) {
								this.telephonenumber = (String) values.next();
								this.userlist.put("telephoneNumber",this.telephonenumber);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("MOBILE")) {
								this.mobile = (String) values.next();
								this.userlist.put("mobile",this.mobile);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("DEPARTMENT")) {
								this.department = (String) values.next();
								this.userlist.put("department",this.department);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("PHYSICALDELIVERYOFFICENAME")) {
								this.office = (String) values.next();
								this.userlist.put("office",this.office);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("TITLE")) {
								this.title = (String) values.next();
								this.userlist.put("title",this.title);
								continue;
							}
							else
								values.next();
						}
					}
				}
				else if (ldapType.equals("Novell eDirectory") || ldapType.equals("OpenLDAP")) 
				{
					while (en.hasMore()) 
					{
						Attribute attrib = attribs.get((String) en.next());

						NamingEnumeration values = attrib.getAll();
						while (values.hasMore()) 
						{
							if (attrib.getID().toUpperCase().equals(samAccountName.toUpperCase())) {
								this.user = (String) values.next();
								this.userlist.put("user", this.user);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals(mail.toUpperCase())) {
								this.email = (String) values.next();
								this.userlist.put("email", this.email);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("CN")) {
								this.cn = (String) values.next();
								this.dn = "cn=" + this.cn + "," + baseDN;
								if (dName != null)
									this.userlist.put("dn",dName);
								else
									this.userlist.put("dn",this.dn);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("DISPLAYNAME")) {
								this.displayname = (String) values.next();
								this.userlist.put("displayName",this.displayname);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("TELEPHONENUMBER")) {
								this.telephonenumber = (String) values.next();
								this.userlist.put("telephoneNumber",this.telephonenumber);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("MOBILE")) {
								this.mobile = (String) values.next();
								this.userlist.put("mobile",this.mobile);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("DEPARTMENT")) {
								this.department = (String) values.next();
								this.userlist.put("department",this.department);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("PHYSICALDELIVERYOFFICENAME")) {
								this.office = (String) values.next();
								this.userlist.put("office",this.office);
								continue;
							}
							else if (attrib.getID().toUpperCase().equals("TITLE")) {
								this.title = (String) values.next();
								this.userlist.put("title",this.title);
								continue;
							}
							else
								values.next();
						}
					}
				}
			}
			// The adapter ID is added to every entry, including ones that matched no attribute.
			this.userlist.put("ldapid", ldapID);
			this.usermap.put(this.datacount,this.userlist);
		
		}
		// totalEntries counts every search result, whether or not it gave a usable user.
		answer.close();
		boolean isUserExists=false;
		totalEntries = datacount;
		TreeMap getUserList=new TreeMap();
		Set set = usermap.keySet();
		Iterator itr = set.iterator();
		// Second phase: each collected entry is mapped onto a new FDRequesterDefForm marked as
		// imported from LDAP. An exception for one entry is caught at the end of the loop body, so
		// the remaining entries are still handled.
		while(itr.hasNext())
		{
			// Under an MSP license the office is reset to the account's site name for every entry,
			// and the department lookup uses that name.
			if(FDServiceDeskUtil.getInstance().isMSPLicense()){
				office = accName;
			}
			FDRequesterDefForm rdf=new FDRequesterDefForm();
			rdf.setImportFromLDAP(true);
			user=null;
			try
			{
			getUserList = (TreeMap)usermap.get(itr.next());
			// The display name comes first; without it, the login name in lower case becomes the
			// full name. For example, login "JSmith" with no displayName gives "jsmith".
			if(getUserList.containsKey("displayName") || getUserList.containsKey("user"))
			{
				if(getUserList.get("displayName") != null){
					fullname = (String)getUserList.get("displayName");
				}
				else if(getUserList.get("user") != null)
				{
					fullname = (getUserList.get("user").toString()).toLowerCase();
				}
				rdf.setFullName(fullname);
			}
			
			if(getUserList.containsKey("ldapid"))
			{
				rdf.setLdapId((getUserList.get("ldapid")).toString());
			}
			if(getUserList.containsKey("dn"))
			{
				dn = (String)getUserList.get("dn");
				rdf.setUserDn(dn);
			}
			if(getUserList.containsKey("email"))
			{
				rdf.setEmail((String)getUserList.get("email"));
			}
			if(getUserList.containsKey("telephoneNumber"))
			{
				rdf.setPhone((String)getUserList.get("telephoneNumber"));
			}
			if(getUserList.containsKey("mobile"))
			{
				rdf.setMobile((String)getUserList.get("mobile"));
			}
			if(getUserList.containsKey("title"))
			{
				rdf.setJobTitle((String)getUserList.get("title"));
			}
			// A user is looked up by login name in AaaLogin. In the asset build it is then looked
			// up by USERNAME in UsersInfo, and finally by email address. The first ID found
			// decides between updating and adding.
			if(getUserList.containsKey("user"))
			{
				user = (String) getUserList.get("user");
				if (user != null)
				{
					Criteria c2=new Criteria(new Column("AaaLogin", "NAME"),user,QueryConstants.EQUAL,false);
					Long userId=(Long) DBUtilities.getInstance().getResultObject("AaaLogin", c2, "USER_ID");
					// The PO-approver flag is taken from the ID found in AaaLogin, before the
					// fallback lookups run.
					Boolean isPOApprover = FDPOUtil.isPOApprover(userId);
					rdf.setCanApprovePO(isPOApprover);
					System.out.println("isassetexplorer::::::"+ServiceDeskUtil.getInstance().isAssetBuild());
					if(userId == null && ServiceDeskUtil.getInstance().isAssetBuild())
					{
						c2= new Criteria(new Column("UsersInfo", "USERNAME"),user,QueryConstants.EQUAL,false);
						userId = (Long) DBUtilities.getInstance().getResultObject("UsersInfo", c2, "USER_ID");
					}
					if(userId == null && getUserList.get("email") != null)
					{
						userId=UserAdminUtil.getInstance().getUserId((String) getUserList.get("email"));
					}
					System.out.println("userid::::::::::"+userId);
					System.out.println("email::::::::::"+(String) getUserList.get("email"));
					// New users get the login name and a random initial password. Existing users
					// get their ID, which makes the save below an update.
					if(userId == null)
					{
						isUserExists=false;
						
						rdf.setUserName(user);
						rdf.setUserPwd(generateInitialPassword());
					}
					else{
						isUserExists=true;
						rdf.setUserName(user);
						rdf.setUserID(userId+"");
					}
				}
			}
			// Without an MSP license the office is cleared, and for an existing user it is then
			// set to the user's current requester site. The department ID is resolved from the
			// department name together with that office.
			if(getUserList.containsKey("department"))
			{
				department =null;
				if(!(FDServiceDeskUtil.getInstance().isMSPLicense())){
					office =null;
				}
				if(getUserList.get("department") != null)
				{
					department = (String)getUserList.get("department");
				}
				if(isUserExists)
				{
					Long userPreSiteID = FDServiceDeskUtil.getInstance().getRequesterSite(new Long(rdf.getUserID()));
					office = (String) ServiceDeskUtil.getInstance().getAllSite().get(userPreSiteID);
				}
				rdf.setDeptName(FDCSVUtil.getInstance().getDepartmentID(department,office));
			}else if(FDServiceDeskUtil.getInstance().isMSPLicense()){
				// Under an MSP license an entry with no department is still given a department ID
				// for the account's site.
				rdf.setDeptName(FDCSVUtil.getInstance().getDepartmentID(null,office));
			}
			// Only entries that have a login name are added or updated; an entry without one is
			// counted as a failure.
			if(user != null){
				if (isUserExists==false)
				{
					System.out.println("::::::::::;Adding:::::::::::"+user);
					// The count before the add lets the catch tell the two cases apart. If
					// addUserDetails succeeded and only the notification step threw, addSuccess
					// has already gone up and no failure is counted. If the add itself threw,
					// addFailure goes up by one.
					int addedBefore = addSuccess;
					try
					{
						DataObject dObject =FDUserAdminUtil.getInstance().addUserDetails(rdf,"SDUser",ServiceDeskUtil.getInstance().isAssetBuild(),null);
						addSuccess++;
						// When the login-info notification is on, the new user's ID, email, login,
						// generated password and full name are passed to the mailer.
						if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
        					final Long userID = (Long) dObject.getFirstRow("AaaUser").get("USER_ID");
        					final String email1 = rdf.getEmail();
        					final String userName1 = rdf.getUserName();
        					final String userPwd1 = rdf.getUserPwd();
        					final String fullName1 = rdf.getFullName();
        					final HashMap ht = new HashMap();
        					ht.put("userID",userID);
        					ht.put("email",email1);
        					ht.put("userName",userName1);
        					ht.put("userPwd",userPwd1);
        					ht.put("fullName",fullName1);
        					NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
        				}
					}
					catch(Exception ettn)
					{
						logger.log(Level.INFO, "Error in Importing User (ADD) - " + user + ". " + " Continuing");
						ettn.printStackTrace();
						if (addSuccess == addedBefore) {
							addFailure++;
						}
						continue;
					}
				}
				else
				{System.out.println("user already exists:::::::"+user);
					try{
						// An existing user is saved with the requester details from the directory
						// and counted in updateSuccess. A failure is counted in addFailure,
						// because no separate update-failure counter exists.
						FDUserAdminUtil.getInstance().saveUserDetails(rdf, "SDUser",null);
						updateSuccess++;
						continue;
					}
					catch(Exception epn)
					{
						logger.log(Level.INFO, "Error in Importing User (UPDATE) - " + user + ". Continuing");
						epn.printStackTrace();
						addFailure++;
						continue;
					}
				}
			}
			else{
					addFailure++;
					continue;
			}
			}catch(Exception e)
			{
				// Catches errors for a single entry, for example in the user lookups or the
				// department lookup, so the loop moves on to the next entry.
				e.printStackTrace();
			}
		}
		System.out.println("ldapID:::::::::"+ldapID);
		// After all entries are handled, the adapter's ISIMPORTED flag is set to true, which makes
		// it show in getDomainsForLDAP.
		Criteria cri = new Criteria(new Column("LDAPAdapter", "LDAP_ID"), ldapID, QueryConstants.EQUAL);
		DataObject ldapDo =  ResourcesUtil.getInstance().getPersistenceRemote().get("LDAPAdapter", cri);
		Row row = ldapDo.getRow("LDAPAdapter");
		row.set("ISIMPORTED",true);
		ldapDo.updateRow(row);
		ldapDo = ResourcesUtil.getInstance().getPersistenceRemote().update(ldapDo);
		
		// Counts: addSuccess for users created, addFailure for entries with no login or with a
		// failed save, updateSuccess for existing users saved, and totalEntries for all search
		// results read.
		TreeMap tm = new TreeMap();
		tm.put("addSuccess", addSuccess);
		tm.put("addFailure", addFailure);
		tm.put("updateSuccess", updateSuccess);
		tm.put("totalEntries", totalEntries);
		 
		return tm;
		
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Inner-joins LDAPAdapter to PasswordInfo on PASSWORDID for the given adapter and decodes the
	 * stored value with Encoder.convertFromBase. saveLdap and getLdapEnumeration use the result as
	 * the bind credential.
	 */
	public String getLDAPPassword(String ldapID) throws Exception
	{
		String password = null;
		SelectQueryImpl selq = new SelectQueryImpl(new Table("LDAPAdapter"));
		selq.addSelectColumn(new Column("LDAPAdapter","LDAP_ID"));
		selq.addSelectColumn(new Column("PasswordInfo","DOMAINPASSWORD"));
		selq.addSelectColumn(new Column("PasswordInfo","PASSWORDID"));
		Criteria crit = new Criteria(new Column("LDAPAdapter","LDAP_ID"),(Object)ldapID,QueryConstants.EQUAL);
		selq.setCriteria(crit);

		String [] baseTableColumns1={"PASSWORDID"};
		// The same column name is used on both sides because both tables key the password by
		// PASSWORDID.
		Join joinid=new Join("LDAPAdapter","PasswordInfo",baseTableColumns1,baseTableColumns1,Join.INNER_JOIN);
		selq.addJoin(joinid);
		DataObject daob =ResourcesUtil.getInstance().getPersistenceRemote().get(selq);
		Row modulenamerow = daob.getFirstRow("PasswordInfo");
		password = Encoder.convertFromBase((String)modulenamerow.get("DOMAINPASSWORD"));
		return password;
	}

	/**
	 * Runs the stored adapter's search again without saving anything. The connection settings come
	 * from the LDAPAdapter row and the decoded password, and the ID is written to the form so that
	 * importLdap can later mark this adapter as imported.
	 */
	public NamingEnumeration getLdapEnumeration(String ldapID, ImportLdapUserForm ldapUserForm) throws Exception {
		System.out.println("getLdapEnumeration called::::::");
		Row row = editLdap(ldapID);
		String DomainController = (String)row.get("DOMAINCONTROLLER");
		String authType ="";
		String userName = (String)row.get("USERNAME");
		if (userName != null && !userName.equals("")) {
			authType = "SIMPLE";
		}
		else {
			authType = "NONE";
		}
		String ldapType = (String)row.get("LDAPSERVER_TYPE");
		String password = getLDAPPassword(ldapID);
		String baseDN = (String)row.get("BASE_DN");
		String searchFilter = (String)row.get("SEARCH_FILTER");
		String factoryName = (String)row.get("INITIAL_CONTEXT_FACTORY");
		ldapUserForm.setLdapId(ldapID);
		logger.log(Level.INFO, "Ldap Type : " + ldapType);
		int count = 0;
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put("java.naming.provider.url", DomainController);
		env.put("java.naming.security.authentication", authType);
		env.put("java.naming.security.principal", userName);
		env.put("java.naming.security.credentials", password);
		// As in saveLdap, the JDK LDAP provider is always used; the stored INITIAL_CONTEXT_FACTORY
		// that is read above is not put into the environment.
		env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		String connectionmode = (String)row.get("IS_SECURED");
		// Outside SSL mode the JVM-wide key store and trust store properties are removed, just as
		// saveLdap does.
		if (connectionmode == null || !"SSL".equals(connectionmode)) {
		Properties prop = System.getProperties();
		prop.remove("javax.net.ssl.keyStore");
		prop.remove("javax.net.ssl.keyStorePassword");
		prop.remove("javax.net.ssl.trustStore");
		prop.remove("javax.net.ssl.trustStorePassword");
		System.setProperties(prop);
		}
		try {
			LdapContext context = new InitialLdapContext(env, null);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(2);
			NamingEnumeration answer = context.search(baseDN, searchFilter, controls);
			context.close();
			return answer;
		}catch (Exception e) {
			e.printStackTrace();
			// Unlike saveLdap, a failed bind or search returns null rather than throwing, so
			// callers must check for null before passing the result to importLdap.
			return null;
		}
	}

	
	/**
	 * Returns the name of the first module whose AaaPamConf flag is "required". It returns an
	 * empty string when none exists or when the query fails, since errors are logged here and not
	 * thrown.
	 */
	public String getRequiredPamModuleName()
	{
		String pamModuleName = "";
		Table tableName = new Table("AaaPamModule");
		SelectQuery sqImpl = new SelectQueryImpl(tableName);
		String [] baseTableColumns1 = {"PAMMODULE_ID"};
		String [] referencedTableColumns1 = {"PAMMODULE_ID"};
		Join join = new Join("AaaPamModule","AaaPamConf",baseTableColumns1,referencedTableColumns1,Join.INNER_JOIN);
		sqImpl.addJoin(join);
		sqImpl.addSelectColumn(new Column("AaaPamModule","PAMMODULE_ID"));
		sqImpl.addSelectColumn(new Column("AaaPamModule","NAME"));
		sqImpl.addSelectColumn(new Column("AaaPamConf","CONTROL_FLAG"));
		// The inner join together with this criteria keeps only modules that have a configuration
		// row marked "required".
		Criteria cri =new Criteria(new Column("AaaPamConf","CONTROL_FLAG"), "required", QueryConstants.EQUAL);
		sqImpl.setCriteria(cri);
		try
		{
			
		
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (!dObject.isEmpty())
			{
				Row modulenamerow = dObject.getFirstRow("AaaPamModule");
				pamModuleName = (String)modulenamerow.get("NAME");
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while getting required PamModuleName : {0}", ex.getMessage());
			ex.printStackTrace();
		}
		// enableLDAPAuthentication passes this name straight to deleteAuthModule_LDAP.
		return pamModuleName;
	}
}
