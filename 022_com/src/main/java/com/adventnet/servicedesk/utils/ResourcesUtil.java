/*
 * Holds one lazily created shared instance that looks up the persistence, configuration-record,
 * custom-view, transaction and work-engine beans through JNDI and hands them out, with data,
 * locale and rendering helpers built on top. The DataObject add and update helpers first escape <
 * and > in string columns outside an ignore list, then write through the persistence bean or
 * DataAccess. Locale resolution goes from the license check to a cached per-user locale string or
 * BrowserDefault marker, then to the system language, then to the request or JVM locale. Several
 * lookups of per-user, per-queue or per-department data share one pattern: read a map from the
 * cache, query on a miss, store the result and register the map against its source tables. The
 * static header methods build table-header and search-row HTML: createHeaderContent runs once per
 * column and leaves page attributes that endHeaderContent reads once afterwards.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.cis.ejb.ConfigurationRecord;
import com.adventnet.cis.ejb.ConfigurationRecordHome;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManagerHome;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDInstallUtil;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemoteHome;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemote;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemoteHome;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.service.WorkEngineService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.transaction.TransactionManager;

import org.apache.commons.collections.LRUMap;

/**
 * Holds its bean references as instance fields, so callers reach them through getInstance rather
 * than through static state.
 */
public class ResourcesUtil {
	
	/**
	 * The single shared instance; it stays null until the first getInstance call succeeds.
	 */
	private static ResourcesUtil resourceUtil = null;
	/**
	 * Cached persistence bean from the "Persistence" JNDI name; every delegating data method here
	 * goes through it.
	 */
	private PersistenceRemote persistenceRemote;
	/**
	 * Second persistence bean, from "PurePersistenceLite", handed out by getPurePersistenceRemote
	 * and getPersistenceLite.
	 */
	private PersistenceRemote purePersistenceRemote;
	private ConfigurationRecord configurationRecord;
	private CustomViewManager cvMgr;
	private TransactionManager userTransaction;
	private WorkEngineService workEngineService;
	
	/**
	 * Shared by the instance methods and the static header helpers for FINE, INFO and SEVERE
	 * messages.
	 */
	private static Logger logger = Logger.getLogger(ResourcesUtil.class.getName());
	
	/**
	 * Private so instances come only from getInstance; any lookup failure in init propagates out
	 * of the constructor.
	 */
	private ResourcesUtil() throws Exception {	
		init();
	}
	
	public PersistenceRemote getPersistenceRemote() throws Exception{
		return persistenceRemote;
	}

	public PersistenceRemote getPurePersistenceRemote() throws Exception{
		return purePersistenceRemote;
	}
	
	/**
	 * The status file a restore of a backup keeps while it runs (under the installation's bin
	 * folder); removed when the restore completes.
	 */
	public static final String RESTORE_STATUS_FILE = "bin" + File.separator + "restore_status.txt";

	/** Whether the last restore of a backup completed (its status file is gone). */
	public static boolean isRestoreComplete() {
		// Resolves the status file against the server.home system property, or against the working
		// directory when that property is unset; with server.home set to a folder D, the file
		// checked is D/bin/restore_status.txt.
		return !new File(System.getProperty("server.home", "."), RESTORE_STATUS_FILE).exists();
	}

	/**
	 * Synchronized on the class so concurrent first callers build only one instance; if
	 * construction throws, the field stays null and the next call tries again.
	 */
	public static synchronized ResourcesUtil getInstance() throws Exception{
		if(resourceUtil == null) {
			resourceUtil = new ResourcesUtil();
			resourceUtil.init();
		}
		return resourceUtil;
	}
	
	/**
	 * Runs the six lookups in a fixed order; the first one that throws stops the rest, so later
	 * fields keep their previous values.
	 */
	private void init() throws Exception{
		initPersistenceRemote();
		initPurePersistenceRemote();
		initConfigurationRecord();
		initCVManager();
		initUserTransaction();
		initWorkEngine();
	}

	/**
	 * Narrows the JNDI reference to the home interface before create(), which is the step a remote
	 * EJB home needs before its methods can be called.
	 */
	private void initPersistenceRemote() throws Exception{
		InitialContext jndiContext = new InitialContext();
		Object obj = jndiContext.lookup("Persistence");
		PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
		persistenceRemote = (PersistenceRemote)home.create();
	}

	private void initPurePersistenceRemote() throws Exception{
		InitialContext jndiContext = new InitialContext();
		Object obj = jndiContext.lookup("PurePersistenceLite");
		PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
		purePersistenceRemote = (PersistenceRemote)home.create();
	}
	
	
	/**
	 * Public, so a caller can run it again to replace the configuration-record bean with a freshly
	 * created one.
	 */
	public void initConfigurationRecord() throws Exception{

		InitialContext jndiContext = new InitialContext();
		Object ref = jndiContext.lookup("ConfigurationRecord");
		ConfigurationRecordHome home = (ConfigurationRecordHome)PortableRemoteObject.narrow(ref,ConfigurationRecordHome.class);
		configurationRecord = (ConfigurationRecord)home.create();
	}

	/**
	 * The bean created from the "TableViewManager" home is stored as the generic CustomViewManager
	 * returned by getCustomViewManager.
	 */
	public void initCVManager() throws Exception{
		InitialContext ctxt = new InitialContext();
		Object obj = ctxt.lookup("TableViewManager");
		EJBRemoteCustomViewManagerHome home1 = (EJBRemoteCustomViewManagerHome)PortableRemoteObject.narrow(obj,EJBRemoteCustomViewManagerHome.class);
		cvMgr = (EJBRemoteCustomViewManager)home1.create();
	}

	/**
	 * The JNDI context is closed in finally, whether or not the lookup succeeds.
	 */
	public void initUserTransaction() throws Exception{
		InitialContext ctxt1 = new InitialContext();
		try {
			userTransaction = (TransactionManager)ctxt1.lookup("UserTransaction");
		} finally {
			ctxt1.close();
		}
	}
	
	/**
	 * The bound object is cast directly, with no narrow, and getWorkEngine later asks it for
	 * engines by module name.
	 */
	public void initWorkEngine() throws Exception{
          InitialContext ic = new InitialContext();
          workEngineService = (WorkEngineService)ic.lookup("WorkEngineService");
	}

	/**
	 * Returns null until initConfigurationRecord has succeeded at least once.
	 */
	public  ConfigurationRecord getConfigurationRecord(){
		return configurationRecord;
	}

	/**
	 * Returns SegmentationParameters
	 * @return SegmentationParameters
	 */
	public SegmentationParameters getSegmentationParameters(){

		// Builds a new object on each call with the same fixed owner module name and tier id, so
		// callers may change it without touching other callers.
		SegmentationParameters segParams = new SegmentationParameters();
		segParams.setOwnerModuleName("ServiceDesk");
		segParams.setOwnerModuleTierId("BE1");
		return segParams;
	}

	public  CustomViewManager getCustomViewManager(){
		return cvMgr;
	}

	public  TransactionManager getUserTransaction()  throws Exception{
		return userTransaction;
	}

	/**
	 * Each call asks the shared work-engine service again; nothing is cached per module here.
	 */
	public  WorkEngine getWorkEngine(String moduleName) throws Exception{
		WorkEngine we = workEngineService.getWorkEngine(moduleName);
		return we;
	}
	
	/**
	 * Returns the process-wide Wield instance; isLocalizationSupported reads the license user type
	 * from it.
	 */
	public Wield getWield() {
			Wield wield = Wield.getInstance();
			return wield;
		}
	
	/**
	 * To get user specific locale(s) 
	 * @param user_id
	 */
	public Locale getLocale(Long user_id) throws Exception{	
		// Passes a null request, so getLocaleFromDB cannot use a browser locale and falls back to
		// the system language or the JVM default instead.
		Locale locale = null;
		// When localization is not licensed, every user gets Locale.US, whatever is stored for
		// them.
		if(isLocalizationSupported()) {
			locale=getLocaleFromDB(null,user_id);
			if(locale == null) {
				locale=Locale.getDefault();
			}
		}
		else {
			locale = Locale.US;
		}
		return locale;
	}
	
	/**
	 * Reads the language and country codes of one user's profile row and joins them with an
	 * underscore; returns null when the user has no profile row.
	 */
	public String getUserLocale(Long userID) throws Exception {
		
		String localeStr = null;
		
		SelectQuery sq = new SelectQueryImpl (new Table("AaaUserProfile"));
		sq.addSelectColumn(new Column("AaaUserProfile", "USER_ID"));
		sq.addSelectColumn(new Column("AaaUserProfile","LANGUAGE_CODE"));
		sq.addSelectColumn(new Column("AaaUserProfile","COUNTRY_CODE"));
		sq.setCriteria(new Criteria (new Column("AaaUserProfile", "USER_ID"), userID, 0));
		// Goes through the singleton's cached persistence bean, not the pure one.
		DataObject languageDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!languageDO.isEmpty()){
			Row languageRow=languageDO.getFirstRow("AaaUserProfile");
			String languageCode = (String) languageRow.get("LANGUAGE_CODE");
			String countryCode = (String) languageRow.get("COUNTRY_CODE");
			// For LANGUAGE_CODE "ja" and COUNTRY_CODE "JP" this gives "ja_JP", the form
			// getLocaleFromString expects.
			localeStr = languageCode+"_"+countryCode;
		}
		return localeStr;
		
	}
	
	/**
	 * To get user specific locale(s) 
	 * @param request
	 */
	public Locale getLocale(HttpServletRequest request) throws Exception{
		Locale locale = null;
		if(isLocalizationSupported()) {
			// The session must hold the user id as a Long under "userID"; when it is absent, null
			// is passed on as the user id.
			Long userID = (Long)request.getSession().getAttribute("userID");;
			locale=getLocaleFromDB(request,userID);
			if(locale == null) {
				// A null from the database path, such as a stored code getLocaleFromString does
				// not know, falls back to the browser's locale from the request.
				locale=request.getLocale();
			}
			return locale;
		}
		else {
			locale = Locale.US;
			return locale;
		}
	}
	
	public ResourceBundle getResourceBundle(HttpServletRequest request) throws Exception {
		
		// ResourceBundle.getBundle throws MissingResourceException when no bundle matches the
		// locale or the default locale.
		ResourceBundle rb =  ResourceBundle.getBundle("resources/ApplicationResources", getLocale(request));
		return rb;
	}
	
	public ResourceBundle getResourceBundle(Locale locale) throws Exception {
		ResourceBundle rb =  ResourceBundle.getBundle("resources/ApplicationResources", locale);
		return rb;
	}
	
	/**
	 * This method is used to set the languages supported 
	 * @param request
	 */
	public Hashtable setLanguages(HttpServletRequest request) throws Exception{
		// Labels the language names in the request user's own language.
		return setLanguages(getResourceBundle(request));
	}

	/** The languages supported, locale code to its name in the given bundle. */
	public Hashtable setLanguages(ResourceBundle rb) throws Exception{
		
		// Each label is read with getString, which throws MissingResourceException if a key is
		// missing from the bundle; the Hashtable keeps no insertion order.
		Hashtable languages=new Hashtable();
		languages.put("en_US",rb.getString("sdp.language.english"));
		languages.put("zh_CN",rb.getString("sdp.language.chinese"));
		languages.put("ja_JP",rb.getString("sdp.language.japanese"));
		languages.put("es_ES",rb.getString("sdp.language.spanish"));
		languages.put("de_DE",rb.getString("sdp.language.german"));		
		languages.put("fr_FR",rb.getString("sdp.language.french"));
		languages.put("pt_PT",rb.getString("sdp.language.portuguese"));
		languages.put("sv_SE",rb.getString("sdp.language.swedish"));		
		languages.put("ru_RU",rb.getString("sdp.language.russian"));
		languages.put("da_DA",rb.getString("sdp.language.danish"));
		languages.put("it_IT",rb.getString("sdp.language.italian"));		
		languages.put("nl_NL",rb.getString("sdp.language.dutch"));
		languages.put("pt_BR",rb.getString("sdp.language.brazilianportuguese"));
		languages.put("pl_PL",rb.getString("sdp.language.polish"));
		languages.put("no_NO",rb.getString("sdp.language.norwegian"));
		languages.put("zh_TW",rb.getString("sdp.language.traditionalchinese"));
		languages.put("ko_KO",rb.getString("sdp.language.korean"));
		
		return languages;
	}
	
	/**
	 * This method is used to chk whether the product supports localization or not 
	 * 
	 */
	public boolean isLocalizationSupported() {
			// Returns true only when the license type is "T" and the LocalizedSCP property exists,
			// or when the type is "R" and the property equals "true" ignoring case. A null type,
			// type "F", a missing property or any other type all give false.
			Wield w = getWield();
			String licenseType = w.getUserType();
			if (licenseType != null && !licenseType.equals("F")) {
				Properties prop = null;
				try
				{
					// A failure to read the license properties is printed and then treated like a
					// missing LocalizedSCP property, so the method returns false.
					prop = ServiceDeskUtil.getInstance().getLicenseProperties();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				String isLocalizedSCP = null;
				if(prop!=null)
				{
				  isLocalizedSCP = (String) prop.get("LocalizedSCP");
				}
				if (isLocalizedSCP == null) {
					return false;
				}
				else if (isLocalizedSCP != null && licenseType.equals("T")){
					return true;
				}
				else if (isLocalizedSCP != null && isLocalizedSCP.equalsIgnoreCase("true") && licenseType.equals("R")) {
					return true;
				}
				else if (isLocalizedSCP != null && isLocalizedSCP.equalsIgnoreCase("false") && licenseType.equals("R")) {
					return false;
				}
			}
			return false;
	}
	
	/**
	 * Returns null for null or for any code not listed; it also maps cs_CZ, iw_IW, sr_SR and
	 * vi_VI, which setLanguages does not offer. Callers must handle null: for example "ko_KR" is
	 * not matched, since only "ko_KO" is listed.
	 */
	public Locale getLocaleFromString(String language) {
		Locale locale = null;
		if(language!=null){
		if(language.equals("en_US")){
			locale = Locale.US;
		}
		else if(language.equals("ja_JP")){
			locale = Locale.JAPAN;
		}
		else if(language.equals("zh_CN")){
			locale = Locale.CHINA;
		}
		else if(language.equals("zh_TW")) {
			// zh_TW maps to the TRADITIONAL_CHINESE constant, whose country is Taiwan.
			locale = Locale.TRADITIONAL_CHINESE;
		}
		else if(language.equals("es_ES")){
			locale = new Locale("es", "ES");
		}
		else if(language.equals("de_DE")){
			locale = Locale.GERMANY;
		}
		else if(language.equals("fr_FR")){
			locale = Locale.FRANCE;
		}
		else if(language.equals("cs_CZ")){
			locale = new Locale("cs", "CZ");
		}
		else if(language.equals("pt_PT")){
			locale = new Locale("pt", "PT");
		}
		else if(language.equals("sv_SE")){
			locale = new Locale("sv", "SE");
		}	
		else if(language.equals("iw_IW")){
			locale = new Locale("iw", "IW");
		}				
		else if(language.equals("ru_RU")){
			locale = new Locale("ru", "RU");
		}
		else if(language.equals("da_DA")){
			locale = new Locale("da", "DA");
		}
		else if(language.equals("it_IT")){
			locale = new Locale("it", "IT");
		}
		else if(language.equals("nl_NL")){
			locale = new Locale("nl", "NL");
		}
		else if(language.equals("pt_BR")){
			locale = new Locale("pt", "BR");
		}
		else if(language.equals("sr_SR")){
			locale = new Locale("sr", "SR");
		}		
		else if(language.equals("vi_VI")){
			locale = new Locale("vi", "VI");
		}		
		else if(language.equals("pl_PL")){
			locale = new Locale("pl", "PL");
		}		
		else if(language.equals("no_NO")){
			locale = new Locale("no", "NO");
		}
		else if(language.equals("ko_KO")){
			locale = new Locale("ko", "KO");
		}
		}
		return locale;
	}	
	
	/**
	 * This method is used to get locale from database.
	 * @param request
	 * @param userID
	 */
	public Locale getLocaleFromDB(HttpServletRequest request,Long userID) throws Exception{

		// The cached map holds, per user id, either a locale string such as "de_DE" or the marker
		// "BrowserDefault", which means the user has no profile row. A cached marker resolves to
		// the system language, else the JVM default when there is no request, else the request
		// locale.
		Locale locale = null;
		List tableNames=new ArrayList();
		tableNames.add("AaaUserProfile");
		// The cache entry is tied to the AaaUserProfile table name through tableNames.
		HashMap userLocale =(HashMap)CacheManager.getCacheRepository().getFromCache("USER_LOCALE",tableNames,true);
		if(userLocale!=null && userLocale.containsKey(userID)) {
			String userLanguage = (String) userLocale.get(userID);
			// A stored "BrowserDefault" never reaches getLocaleFromString, because this branch
			// returns before it.
			if(userLanguage.equalsIgnoreCase("BrowserDefault")) {
				String languageStr = ServiceDeskUtil.getInstance().getSystemLanguage();
				if(languageStr!=null) {
					locale=getLocaleFromString(languageStr);
				}
				else if(request==null) {
					locale = Locale.getDefault();
				}
				else {
					locale=request.getLocale();
				}
				return locale;
			}
			else {
				locale=getLocaleFromString(userLanguage);
				return locale;
			}
		}
		if(userLocale==null) {
			// On a cache miss with no map in the cache yet, a new map is started and holds only
			// this user.
			userLocale = new HashMap();
		}
		String localeStr = getUserLocale(userID);
		if(localeStr!=null) {
			// The user's string goes into the cache before it is converted, so the next call takes
			// the cached branch above.
			userLocale.put(userID, localeStr);
			CacheManager.getCacheRepository().addToCache("USER_LOCALE", userLocale, tableNames);
			locale=getLocaleFromString(localeStr);
		} else {
			// With no profile row the marker is cached, and this call then falls through to the
			// system-language fallback below.
			userLocale.put(userID, "BrowserDefault");
			CacheManager.getCacheRepository().addToCache("USER_LOCALE", userLocale, tableNames);
		}
		
		// Reached only when the user has no profile row; the order of fallbacks here matches the
		// cached BrowserDefault branch.
		if(localeStr == null) {
			localeStr = ServiceDeskUtil.getInstance().getSystemLanguage();
			if(localeStr!=null) {
				locale=getLocaleFromString(localeStr);
			}
			else if(request!=null) {
				locale = request.getLocale();
			}
			else {
				locale=Locale.getDefault();
			}
		}

		return locale;
	}
	
	/**
	 * toReturn must be exactly "TimeFormat", "DateFormat" or "TimeZone"; any other value or null
	 * returns null. Time and date formats come from the user's SDUserProfile row, with the product
	 * defaults when the column or the row is missing.
	 */
	public String getUserTimeZoneOrDateFormat(Long userId, String toReturn) throws Exception{
		String returnString=null;
		Row r=getSDUserProfileRow(userId);
		
		if(toReturn!=null && toReturn.equals("TimeFormat")) {
			if(r != null){
				returnString= (String)r.get("TIME_FORMAT");
			}
			if(returnString == null) {
				returnString=ServiceDeskUtil.getInstance().getDefaultTimeAndDateFormat("TIME_FORMAT");
			}
		} else	if(toReturn!=null && toReturn.equals("DateFormat")) {
			if(r != null){
				returnString= (String)r.get("DATE_FORMAT");
			}
			if(returnString == null) {
				returnString=ServiceDeskUtil.getInstance().getDefaultTimeAndDateFormat("DATE_FORMAT");
			}
		} else if(toReturn!=null && toReturn.equals("TimeZone")) {
			// The zone id in the profile row is resolved through the cached TimeZoneDefinition map
			// to its TIMEZONECODE string.
			HashMap timeDef=getTimeZoneDefinitions();
			if(r!=null){
		    	Long timeZoneId=(Long)r.get("TIMEZONEID");
		    	r=(Row)timeDef.get(timeZoneId);
		    	if(r!=null){
		    		returnString=(String)r.get("TIMEZONECODE");
		    	}
			}
			// The literal string "null" is treated like a missing code, and both fall back to the
			// JVM's default zone id.
			if(returnString == null || "null".equals(returnString)){
				java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
			    returnString=defaultTime.getID();
			}
		}
		return returnString;
	}
		
		/**
		 * Escaping happens before the write, so the returned DataObject and the stored rows both
		 * carry the escaped values.
		 */
		public DataObject add(DataObject dataObject) throws Exception{
		  dataObject = removeCrossSiteScripting(dataObject);
		  return getPersistenceRemote().add(dataObject);
		}
		
		/**
		 * Same escaping as add, but the write goes through the static DataAccess API rather than
		 * the persistence bean.
		 */
		public DataObject addViaDA(DataObject dataObject) throws Exception{
		  dataObject = removeCrossSiteScripting(dataObject);
		  return DataAccess.add(dataObject);
		}
		
		public DataObject update(DataObject dataObject) throws Exception
		{
		  dataObject = removeCrossSiteScripting(dataObject);
		  return getPersistenceRemote().update(dataObject);
		}
		/**
		 * The update query is passed through as it is, and the row count the persistence bean
		 * reports comes back unchanged.
		 */
		public int update(UpdateQuery updateQuery) throws Exception {
		  return getPersistenceRemote().update(updateQuery);
		}

		public DataObject constructDataObject() throws Exception {
		  return getPersistenceRemote().constructDataObject();
		}

		public DataObject get(SelectQuery selectQuery) throws Exception {
		  return getPersistenceRemote().get(selectQuery);
		}

		public DataObject get(String tableName, Criteria criteria) throws Exception {
		  return getPersistenceRemote().get(tableName, criteria);
		}

		public DataObject getForPersonality(String personality, Criteria criteria) throws Exception {
		  return getPersistenceRemote().getForPersonality(personality, criteria);
		}

		public DataObject getForPersonality(String personality, Row instance) throws Exception {
		  return getPersistenceRemote().getForPersonality(personality, instance);
		}

		public int delete(Criteria criteria) throws Exception {
		  return getPersistenceRemote().delete(criteria);
		}

		public int delete(Row row) throws Exception {
		  return getPersistenceRemote().delete(row);
		}

		/**
		 * The persistence that bypasses the cache ("PurePersistenceLite").
		 */
		public PersistenceRemote getPersistenceLite() throws Exception {
		  // Returns the same bean as getPurePersistenceRemote.
		  return getPurePersistenceRemote();
		}

		public Scheduler getTaskEngine() throws Exception {
		  // Looks the scheduler up by bean name on every call; nothing is kept in a field.
		  return (Scheduler) BeanUtil.lookup("Scheduler");
		}

		/**
		 * One scheduler serves every module.
		 */
		public Scheduler getTaskEngine(String moduleName) throws Exception {
		  return getTaskEngine();
		}

		/** The task class the scheduler runs for a task template (TaskEngine_Task), null when none is defined. */
		public String getTaskClassName(String taskName) throws Exception {
		  // Uses the cached persistence bean; when several templates share the name, the class of
		  // the first row is returned.
		  DataObject dobj = get("TaskEngine_Task", new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), taskName, QueryConstants.EQUAL));
		  return dobj.isEmpty() ? null : (String) dobj.getFirstValue("TaskEngine_Task", "CLASS_NAME");
		}

		/**
		 * Same as getUserTimeZoneOrDateFormat with "TimeZone", so it falls back to the JVM default
		 * zone id.
		 */
		public String getUserTimeZone(Long userId) throws Exception {
		  return getUserTimeZoneOrDateFormat(userId, "TimeZone");
		}

		public String getUserDateFormat(Long userId) throws Exception {
		  return getUserTimeZoneOrDateFormat(userId, "DateFormat");
		}

		/**
		 * The server's working directory (the bin folder of the installation).
		 */
		public static String getUserDir() {
		  // Reads the JVM's user.dir property on each call, so it returns whatever the process was
		  // started in.
		  return System.getProperty("user.dir");
		}

		/**
		 * The columns whose values keep their < and > (rich text): the same columns the
		 * cross-site scripting filter leaves alone.
		 */
		public ArrayList getEscapeColumns() {
		  // Returns a new list each call, so changing it leaves the filter's own list as it was.
		  return getIgnoreColumns();
		}

		public DatabaseSearchRemote getDatabaseSearchRemote() throws Exception {
		  // Each call opens its own context, creates a new remote from the home, and closes the
		  // context in finally even when create throws.
		  InitialContext context = new InitialContext();
		  try {
		    DatabaseSearchRemoteHome home = (DatabaseSearchRemoteHome) context.lookup("DatabaseSearch");
		    return home.create();
		  } finally {
		    context.close();
		  }
		}

		public DatabaseCrawlerRemote getDatabaseCrawlerRemote() throws Exception {
		  InitialContext context = new InitialContext();
		  try {
		    DatabaseCrawlerRemoteHome home = (DatabaseCrawlerRemoteHome) context.lookup("DatabaseCrawler");
		    return home.create();
		  } finally {
		    context.close();
		  }
		}

		/**
		 * The port the web server listens on (the first Connector of conf/server.xml), -1 when it
		 * cannot be read.
		 */
		public static int getWebServerPort() {
		  // Builds the path as the root directory followed by conf/server.xml; the root directory
		  // string must already end with a separator.
		  return SDInstallUtil.getWebServerPort(SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "server.xml");
		}

		/**
		 * A password in the form it is stored in the database.
		 */
		public static String encode(String text) {
		  return Encoder.convertToNewBase(text);
		}

		/**
		 * A stored password back in clear.
		 */
		public static String decode(String text) {
		  return Encoder.convertFromBase(text);
		}

		/**
		 * Sets the request attribute the pages read for the link to another product of the maker
		 * (OpManager, ADManager, DesktopCentral): a window with the product's page, in the user's
		 * language where one is shipped.
		 */
		public void setMarketingPage(String product, HttpServletRequest request) {
		  // Each product branch picks a page base name and the name of the request attribute to
		  // set. A product that matches no branch leaves both as empty strings.
		  String productPage = "";
		  String loginURL = "";
		  if ("OpManager".equals(product)) {
		    productPage = "opmanagerMkg";
		    loginURL = "opmLoginUrl";
		  } else if ("ADManager".equals(product)) {
		    productPage = "admanagerMkg";
		    loginURL = "admLoginUrl";
		  } else if ("DesktopCentral".equals(product)) {
		    productPage = "desktopcentralMkg";
		    loginURL = "dcLoginUrl";
		  }
		  try {
		    // Any failure, such as a missing session user id of the wrong type, is logged at
		    // SEVERE and leaves the attribute unset.
		    Locale locale = getLocale(request);
		    String language = (locale == null) ? "" : locale.getLanguage();
		    String page = productPage;
		    // Only these language codes have a translated page; for the first product branch and a
		    // Japanese locale, the page becomes "opmanagerMkg_ja", while German keeps
		    // "opmanagerMkg". The code "pt" covers both Portuguese locales.
		    if (Arrays.asList("zh", "ja", "fr", "es", "pt", "iw", "ru", "da", "it", "sr", "vi", "no").contains(language)) {
		      page = productPage + "_" + language;
		    }
		    request.setAttribute(loginURL, "javascript:NewWindow('html/" + page + ".html','selectsw','800','600','yes','center')");
		  } catch (Exception exp) {
		    logger.log(Level.SEVERE, "Exception in ResourcesUtil.setMarketingPage() {0}", exp);
		  }
		}

		/**
		 * Edits the given DataObject in place and returns it. For each row, every non-null String
		 * column whose "originalTable.COLUMN" key is not ignored has < and > replaced; "a<b>"
		 * becomes "a&lt;b&gt;", while ampersands are kept.
		 */
		public DataObject removeCrossSiteScripting(DataObject dataObject) throws Exception{
		
		List tableNames = dataObject.getTableNames();
		// Built once per call, including the custom-column lookup, and then reused for every row.
		ArrayList ignoreMap = getIgnoreColumns();
		for(int i=0;i < tableNames.size();i++){
		String tableName = (String)tableNames.get(i);
		Iterator iter = dataObject.getRows(tableName);
		 while(iter.hasNext()){
			 Row row = (Row)iter.next();
			 // The row's original table name, not the name it is listed under, is used, so the
			 // ignore keys match on the real table name.
			 String realTableName = row.getOriginalTableName();
			 List columnNames = row.getColumns();
			 for(int j=0;j<columnNames.size(); j++){ 
				 String col = (String)columnNames.get(j);
				 Object val = (Object)row.get(col);
				 if(val!=null && val instanceof String ) {
					 logger.log(Level.FINE, "val"+val);
					 if(ignoreMap == null || (ignoreMap != null && !ignoreMap.contains(realTableName+"."+col))){
					 String  colVal = val.toString();
					 colVal =  colVal.replaceAll("<","&lt;");
					 colVal =  colVal.replaceAll(">","&gt;");
					 row.set(col,colVal);
					 }
				 }
			   }
			 // Every row is written back with updateRow, even when none of its values changed.
			 dataObject.updateRow(row);
			  }
		 }
		return dataObject;
		}
		
		  /**
		   * Twenty fixed rich-text columns, each written as "Table.COLUMN", followed by any custom
		   * columns from getCustomIgnoredColumn.
		   */
		  public ArrayList getIgnoreColumns(){
		ArrayList ignoreList = new ArrayList();
		ignoreList.add("WorkOrder.DESCRIPTION");
		ignoreList.add("WorkOrderToDescription.FULLDESCRIPTION");
		ignoreList.add("ReplyTemplate.DESCRIPTION");
		ignoreList.add("RequestResolution.RESOLUTION");
		ignoreList.add("RequestTemplate_Fields.DESCRIPTION");
		ignoreList.add("RequestTemplate_Fields.RESOLUTION");
		ignoreList.add("WorkOrderHistoryDiff.PREV_VALUE");
		ignoreList.add("WorkOrderHistoryDiff.CURRENT_VALUE");
		ignoreList.add("WorkOrderHistory.DESCRIPTION");
		ignoreList.add("NotificationToDescription.NOTIFICATIONDESCRIPTION");
		ignoreList.add("Drafts.CONTENT");
		ignoreList.add("Arc_WorkOrder.DESCRIPTION");
		ignoreList.add("Arc_Conversation.DESCRIPTION");
		ignoreList.add("ConversationDescription.FULLDESCRIPTION");
		ignoreList.add("ConversationHistory.DESCRIPTION");
		ignoreList.add("Solution.DESCRIPTION");
		ignoreList.add("Announcement.MESSAGE");
		ignoreList.add("PortalSubSection.DESCRIPTION");
		ignoreList.add("SWorkOrder.DESCRIPTION");
		ignoreList.add("NotificationContent.CONTENT");
		ignoreList=getCustomIgnoredColumn(ignoreList);
		return ignoreList;
	  }
		
		/**
		 * The custom columns are added while the SECURITY_XSS/CUSTOM_IGNORE_COLUMNS flag is unset
		 * or "true". If that adds nothing (20 entries before and after), the flag is set to
		 * "false", so later calls skip the lookup until something sets it back.
		 */
		private ArrayList getCustomIgnoredColumn(ArrayList ignoreList){
			try{
				int initSzie = ignoreList.size();
				String hasCustomCols=ServiceDeskUtil.getInstance().getGlobalConfigValue("SECURITY_XSS","CUSTOM_IGNORE_COLUMNS");
				if(hasCustomCols==null || "true".equals(hasCustomCols) ){
					ArrayList custom_ignoreList = SDDataManager.getInstance().getCustomIgnoredColumn();
					ignoreList.addAll(custom_ignoreList);
				}
				if( (hasCustomCols==null || "true".equals(hasCustomCols)) && initSzie == ignoreList.size() ){
					setGlobalConfigDetails("SECURITY_XSS","CUSTOM_IGNORE_COLUMNS", "false" );
				}
			}catch(Exception e){
				logger.log(Level.INFO,"Exception in getting custom ignored column list ::::::::; "+e);
				e.printStackTrace();
			}
			return ignoreList;
		}
		
		/**
		 * Finds the GlobalConfig row by CATEGORY and PARAMETER. A null value changes nothing;
		 * otherwise the row is inserted when absent, or its PARAMVALUE is replaced and written
		 * back.
		 */
		public void setGlobalConfigDetails(String category, String parameter, String paramvalue) throws Exception{
			logger.log(Level.FINE,"setting value to global config");
			Row r1= new Row("GlobalConfig");
			r1.set("CATEGORY",category);
			r1.set("PARAMETER",parameter);
			DataObject serverDO = getPersistenceRemote().get("GlobalConfig",r1);
			if(paramvalue!=null){
				if(serverDO.isEmpty()){	
					Row nameRow=new Row("GlobalConfig");
					nameRow.set("CATEGORY",category);
					nameRow.set("PARAMETER",parameter);
					nameRow.set("PARAMVALUE",paramvalue);
					serverDO.addRow(nameRow);
					getPersistenceRemote().add(serverDO);
				}
				else{		
					serverDO.set("GlobalConfig","PARAMVALUE",paramvalue);
					getPersistenceRemote().update(serverDO);	
				}
			}
		}
		
		/**
		 * Caches the whole TimeZoneDefinition table as a map from TIMEZONEID to its row, built on
		 * the first miss and tied to that table name in the cache.
		 */
		public HashMap getTimeZoneDefinitions() throws Exception{
			HashMap timeDef=(HashMap)CacheUtil.getFromCache("TIMEZONE_DEFINITION");
			if(timeDef==null) {
				timeDef=new HashMap();
				SelectQuery sq= new SelectQueryImpl(Table.getTable("TimeZoneDefinition"));
				sq.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));					
				DataObject daob= DataAccessUtil.getInstance().get(sq);
				Row row;
				for (Iterator iter1= daob.getRows("TimeZoneDefinition"); iter1.hasNext();) {						
					row = (Row) iter1.next();
					Long uId = (Long)row.get("TIMEZONEID");
					timeDef.put(uId,row);					
				}
				ArrayList tabNames= new ArrayList();
				tabNames.add("TimeZoneDefinition");
				CacheUtil.addToCache("TIMEZONE_DEFINITION", timeDef, tabNames);
			}
			return timeDef;
		}
		
		/**
		 * Keeps one DataObject per user, joining the user's UserSearchModules rows to their
		 * SearchModules rows, in an LRU map of up to 1000 users.
		 */
		public DataObject getUserSearchModulesDO(Long userID) throws Exception{
			LRUMap userSearchMap =(LRUMap)CacheUtil.getFromCache("USERSEARCHMODULES");
			List tableNames =new ArrayList();
			tableNames.add("UserSearchModules");
			tableNames.add("SearchModules");
			DataObject dobj=null;
			if(userSearchMap==null) {
				userSearchMap=new LRUMap(1000);
			}
			
			if(!userSearchMap.containsKey(userID)) {

			Criteria crit_module = new Criteria(Column.getColumn("UserSearchModules","USERID"),userID,0);    
			SelectQueryImpl  sql_module = new SelectQueryImpl (new Table("UserSearchModules"));
			String[] joinCol11={"MODULEID"};		
			Join join1 = new Join("UserSearchModules","SearchModules" ,joinCol11,joinCol11,1);
			sql_module.addJoin(join1);
			sql_module.addSelectColumn(Column.getColumn("UserSearchModules", "*"));
			sql_module.addSelectColumn(Column.getColumn("SearchModules", "*"));
			sql_module.setCriteria(crit_module);
	    	
	    	dobj =ResourcesUtil.getInstance().getPersistenceRemote().get(sql_module);
	    	// A result with no UserSearchModules rows is stored as null; because the key then
	    	// exists, later calls return null from the map without querying again.
	    	if(!dobj.containsTable("UserSearchModules")) {
	    		logger.log(Level.INFO, "DataObject is empty for USERSEARCHMODULES for userID : {0}", userID);
	    		dobj=null;
	    	}
	    	// The map is locked only for the put and the cache store, so that one map instance is
	    	// not modified by two threads at once.
	    	synchronized(userSearchMap) {
	    		userSearchMap.put(userID, dobj);
	    		CacheUtil.addToCache("USERSEARCHMODULES", userSearchMap, tableNames);
	    	}
			}
			DataObject return_dobj = (DataObject) userSearchMap.get(userID);			
			return return_dobj;
		
		}
		
		/**
		 * The whole SDUserProfile table is cached as one DataObject under
		 * USER_PROFILE_AND_TIMEZONE, and each call picks the row whose USERID matches; returns
		 * null when the user has none.
		 */
		public Row getSDUserProfileRow(Long userId) throws Exception{
			 DataObject sdUserProfileDO =(DataObject)CacheUtil.getFromCache("USER_PROFILE_AND_TIMEZONE");
			 List tableNames=new ArrayList();
		     tableNames.add("SDUserProfile");
			// The table is reloaded when the cache entry is missing or holds no SDUserProfile
			// rows, so an empty table is queried again on every call.
			if(sdUserProfileDO == null || !sdUserProfileDO.containsTable("SDUserProfile")) {
				SelectQuery sq= new SelectQueryImpl(Table.getTable("SDUserProfile"));
				sq.addSelectColumn(Column.getColumn("SDUserProfile", "*"));
				sdUserProfileDO=DataAccessUtil.getInstance().get(sq);
				CacheUtil.addToCache("USER_PROFILE_AND_TIMEZONE", sdUserProfileDO, tableNames);
			}
			Row r=sdUserProfileDO.getRow("SDUserProfile", new Criteria(Column.getColumn("SDUserProfile","USERID"),userId,0));
			return r;
		}
		
		public Row getQueueEscalationRow(Long queueId, String category) throws Exception{
			
			LRUMap queueEscalationLRU = (LRUMap)CacheUtil.getFromCache("QUEUEESCALATION_LRU");
			List tableNames = new ArrayList();
			tableNames.add("QueueEscalation");
			// Builds the key from category and queue id; category "Level1" with queue 12 gives
			// "Level1_12". The LRU map holds up to 10000 such keys.
			String lruID = category + "_" + queueId;
			if(queueEscalationLRU == null) {
				queueEscalationLRU = new LRUMap(10000);
			}
			if(!queueEscalationLRU.containsKey(lruID)) {
				
				SelectQueryImpl  sq = new SelectQueryImpl  (new Table("QueueEscalation"));
				sq.addSelectColumn(new Column("QueueEscalation", "*")); 

				Criteria qcriteria = new Criteria(new Column("QueueEscalation", "QUEUEID"), queueId, 0);
				Criteria qcategory_crit = new Criteria(new Column("QueueEscalation", "CATEGORY"), category, 0);
				qcriteria = qcriteria.and(qcategory_crit);
				sq.setCriteria(qcriteria);
				
				DataObject escalateDO = DataAccessUtil.getInstance().get(sq);
				Row r1 =null;
				// When nothing matches, r1 stays null and that null is cached for the key, so
				// later calls return null without a query.
				if (escalateDO.containsTable("QueueEscalation")){
					r1=escalateDO.getRow("QueueEscalation");
				}
				synchronized(queueEscalationLRU) {
					queueEscalationLRU.put(lruID,r1);
					CacheUtil.addToCache("QUEUEESCALATION_LRU", queueEscalationLRU, tableNames);
				}
			}    
			Row r = (Row) queueEscalationLRU.get(lruID);
			return r;
		}
		
		/**
		 * Caches, per department and for at most 15 departments, only the eight listed plan
		 * columns, with null stored for a department that has no plans.
		 */
		public DataObject getSupportPlanDefinitionDO(Long departmentId) throws Exception {
			LRUMap supportPlanDefLRU = (LRUMap)CacheUtil.getFromCache("SUPPORTPLANDEFINITION_LRU");
			List tableNames =new ArrayList(1);
			tableNames.add("SupportPlanDefinition");
			if(supportPlanDefLRU == null) {
				supportPlanDefLRU = new LRUMap(15);
			}
			if(!supportPlanDefLRU.containsKey(departmentId)) {
			SelectQueryImpl sql1 = new SelectQueryImpl(new Table("SupportPlanDefinition"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLAN_ID"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANTYPEID"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "NOOFINCIDENTS"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "NOOFHOURS"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "ISDEFAULT"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "COSTPERINCIDENT"));
			sql1.addSelectColumn(Column.getColumn("SupportPlanDefinition", "COSTPERHOUR"));

			sql1.setCriteria(new Criteria(Column.getColumn("SupportPlanDefinition", "DEPARTMENTID"), departmentId, 0));

			DataObject dObj = DataAccessUtil.getInstance().get(sql1);
			if(!dObj.containsTable("SupportPlanDefinition")){
			dObj = null;
			logger.log(Level.INFO, "DataObject is empty for SUPPORTPLANDEFINITION_LRU for departmentID : {0}", departmentId);
			}
			synchronized(supportPlanDefLRU) {
			supportPlanDefLRU.put(departmentId, dObj);
			CacheUtil.addToCache("SUPPORTPLANDEFINITION_LRU", supportPlanDefLRU,tableNames);
			}
			}
			DataObject finalDO = (DataObject) supportPlanDefLRU.get(departmentId);
			return finalDO;
		}
		
		/**
		 * Keyed in the cache as "BU_" plus the id, so department 3 uses "BU_3". Only non-empty
		 * results are cached, so a department with no content is queried on every call. A null id
		 * returns null without a query.
		 */
		public DataObject getNotificationContentDO(Long departmentID) throws Exception {
			DataObject notificationDO=null;
			if(departmentID!=null){
				String dynaKey="BU_"+departmentID.toString();
				notificationDO=(DataObject)CacheUtil.getFromCache("NOTIFICATIONCONTENT_DO",dynaKey);
				if(notificationDO==null){
					SelectQueryImpl sql1 = new SelectQueryImpl(new Table("NotificationContent"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","SUBJECT"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONCONTENTID"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","MODULE"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","ISENABLED"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","ESCALATETOID"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","DISPLAYNAME"));
					sql1.addSelectColumn(Column.getColumn("NotificationContent","CONTENT"));
					sql1.setCriteria(new Criteria(Column.getColumn("NotificationContent","DEPARTMENTID"),departmentID,0));
					notificationDO = DataAccessUtil.getInstance().get(sql1);
					if(notificationDO!=null && notificationDO.containsTable("NotificationContent")){
						List tableNames=new ArrayList(1);
						tableNames.add("NotificationContent");
						CacheUtil.addToCache("NOTIFICATIONCONTENT_DO",dynaKey,notificationDO,tableNames);
					}	
				}
			}
			else
				logger.log(Level.INFO,"The departmentID is null, Hence returning DataObject as null for NOTIFICATIONCONTENT_DO ");
			return notificationDO;
		}
		
		
		/**
		 * Same pattern as getSupportPlanDefinitionDO, but all ServiceDefinition columns are
		 * fetched, up to 15 departments are kept, and null is cached when there are none.
		 */
		public DataObject getServiceDefinitionDO(Long departmentId) throws Exception {
			LRUMap serviceDefLRU = (LRUMap)CacheUtil.getFromCache("SERVICEDEFINITION_LRU");
			List tableNames =new ArrayList(1);
			tableNames.add("ServiceDefinition");
			if(serviceDefLRU == null) {
				serviceDefLRU = new LRUMap(15);
			}
			if(!serviceDefLRU.containsKey(departmentId)) {
			SelectQueryImpl sql1 = new SelectQueryImpl(new Table("ServiceDefinition"));
			sql1.addSelectColumn(Column.getColumn("ServiceDefinition", "*"));
			sql1.setCriteria(new Criteria(Column.getColumn("ServiceDefinition", "DEPARTMENTID"), departmentId, 0));

			DataObject dObj = DataAccessUtil.getInstance().get(sql1);
			if(!dObj.containsTable("ServiceDefinition")){
				dObj = null;
				logger.log(Level.INFO, "DataObject is empty for SERVICEDEFINITION_LRU for departmentId : {0}", departmentId);
			}
			synchronized(serviceDefLRU) {
				serviceDefLRU.put(departmentId, dObj);
				CacheUtil.addToCache("SERVICEDEFINITION_LRU", serviceDefLRU,tableNames);
			}
			}
			DataObject finalDO = (DataObject) serviceDefLRU.get(departmentId);
			return finalDO;
		}
		
		/**
		 * Loads RequestChargeType rows per department and caches them under REQUESTCHARGETYPE_LRU,
		 * keeping up to 15 departments and storing null when there are none.
		 */
		public DataObject getTimeEntryTypeDO(Long departmentId) throws Exception {
			
			LRUMap timeEntryTypeLRU = (LRUMap)CacheUtil.getFromCache("REQUESTCHARGETYPE_LRU");
			List tableNames =new ArrayList(1);
			tableNames.add("RequestChargeType");
			if(timeEntryTypeLRU == null) {
				timeEntryTypeLRU = new LRUMap(15);
			}
			if(!timeEntryTypeLRU.containsKey(departmentId)) {
			SelectQueryImpl sql1 = new SelectQueryImpl(new Table("RequestChargeType"));
			sql1.addSelectColumn(Column.getColumn("RequestChargeType", "*"));
			sql1.setCriteria(new Criteria(Column.getColumn("RequestChargeType", "DEPARTMENTID"), departmentId, 0));

			DataObject dObj = DataAccessUtil.getInstance().get(sql1);
			if(!dObj.containsTable("RequestChargeType")){
				dObj = null;
				logger.log(Level.INFO, "DataObject is empty for REQUESTCHARGETYPE_LRU for departmentId : {0}", departmentId);
			}
			synchronized(timeEntryTypeLRU) {
				timeEntryTypeLRU.put(departmentId, dObj);
				CacheUtil.addToCache("REQUESTCHARGETYPE_LRU", timeEntryTypeLRU,tableNames);
			}
			}
			DataObject finalDO = (DataObject) timeEntryTypeLRU.get(departmentId);
			return finalDO;
		}
		
		// Escapes a value for use inside a quoted HTML attribute; null becomes "null".
		private static String escapeHtmlAttribute(String value) {
			if (value == null) {
				return "null";
			}
			// The ampersand is replaced first so the entities added afterwards are not escaped
			// again; a"b becomes a&quot;b.
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
		}
		
		/**
		 * Appends the header cell to mainRow and the matching search-row cell to tempString for
		 * one column. It must run for every column before endHeaderContent, which reads the page
		 * attributes set here.
		 */
		public static void createHeaderContent(TableTransformerContext transformerContext, StringBuffer mainRow, StringBuffer tempString, PageContext pageContext, String uniqueId, String referenceId, boolean isLastColumn) {
			// Gets the value from the page context that tells if search
			// boxes have
			// to be rendered for this view.
			boolean isSearchPresent=(Boolean)pageContext.getAttribute("isSearchPresent");
			boolean isSearchValPresent=(Boolean) pageContext.getAttribute("isSearchValPresent");

			String columnName = null;
			// Initailize the column header CSS class here, will be updated with
			// a sort enabled class, if required.
			String headerClass = "tableHeader";
			// Gets the current view model
			ViewContext viewContext = transformerContext.getViewContext();
			String viewName = viewContext.getUniqueId();
			TableViewModel viewModel = (TableViewModel) viewContext
			.getViewModel();
			// Gets the column alias to be set as the sort enabled column

			columnName = (String) transformerContext.getPropertyName();

			// columnName would have been set, to the properyName of the
			// columnConfiguration
			// If a column to be sort enabled is a dummy column, here the
			// property name would be null.
			// Need to pick the column alias to identify each column.

			if (columnName == null) {
				try {
					DataObject dob = (DataObject) transformerContext
					.getColumnConfiguration();
					columnName = (String) dob.getFirstValue(
					"ACColumnConfiguration", "COLUMNALIAS");
				} catch (DataAccessException dae) {
					throw new RuntimeException(
					"Unable to get the column alias for view " + uniqueId);
				}
			}

			// If a column is sort enabled,
			if (transformerContext.isSortEnabled()) {
				// If the column is going to be sorted, Add the sort URL and
				// class to
				// respective columns
				if (columnName == null) {
					// Thrown only when sorting is enabled and no property name or alias could be
					// found.
					throw new RuntimeException(
					"Sorting cannot be set to true for a Dummy column.");
				}
				// Get the sort column from the view model
				if (columnName.equals(viewModel.getSortedColumn())) {
					// Set the sort enabled class for the corresponding sort
					// enabled column.
					headerClass = "sortedTableHeader";
				}
			}
			// Gets the rendered attributes from the transformer context.
			HashMap props = transformerContext.getRenderedAttributes();
			String columnWidth = (String) props.get("WIDTH");
			String widthStr = "";
			if (columnWidth != null) {
				// The WIDTH attribute is copied into an inline style on both rows, so the header
				// cell and its search cell line up.
				widthStr = " style=\"width: " + columnWidth + ";\" ";
			}
			// adding id=viewName_columnName to identify the row corresponding to
			// column
			mainRow.append("<TH").append(" id='").append(viewName).append("_")
			.append(columnName).append("'");
			mainRow.append(" class='").append(headerClass).append("'>")
			.append("<div ").append(widthStr).append(">");
			tempString.append("<TH").append(" id='").append(viewName)
			.append("_").append(columnName).append("'");
			tempString.append(" class='").append(headerClass).append("'>")
			.append("<div ").append(widthStr).append(">");
			if (transformerContext.isSortEnabled()) {
				// The header text link and the button beside it both call sortData with the same
				// reference id and column name.
				mainRow.append("<a href=\"javascript:sortData('")
				.append(referenceId).append("', '").append(columnName)
				.append("')\">").append(props.get("VALUE")).append("</a>");

				mainRow.append(
				"&nbsp;&nbsp;<input type='button' class='")
				.append(transformerContext.getSortButtonClass())
				.append("' onClick=\"return sortData('")
				.append(referenceId).append("', '").append(columnName)
				.append("')\">");
			} else {
				mainRow.append(props.get("VALUE"));
			}
			if (transformerContext.isSearchEnabled()) {
				isSearchPresent=true;
				// These page attributes persist across columns, so a single searchable column is
				// enough to make endHeaderContent build the search row.
				pageContext.setAttribute("isSearchPresent", true);
				// A search value counts only if it is not blank after trimming; it later decides
				// whether the search row starts visible.
				if (transformerContext.getSearchValue() != null && transformerContext.getSearchValue().trim().length() > 0){
					isSearchValPresent=true;
					pageContext.setAttribute("isSearchValPresent", true);
				}
				String validation = "";

				// INTEGER and BIGINT columns get extra attributes that name a numeric check, the
				// column's display name and an error message for the search box.
				if ((transformerContext.getDataType() == java.sql.Types.INTEGER) || (transformerContext.getDataType() == java.sql.Types.BIGINT)) {
					validation = " validatemethod='isSearchDataNumeric' isnullable='true' errormsg='Please enter numbers for ${COLUMNALIAS}'"
						+" displayname='"
				    	+ transformerContext.getDisplayName()
						+ "' ";
			    }
			    // The input's name and id are the column name, and the current search value is
			    // HTML-escaped into the value attribute.
			    tempString.append(
					"<input type='text' class='tableSpotSearch' name='")
					.append(columnName).append("' value = '").append(escapeHtmlAttribute(transformerContext.getSearchValue())).append("' id='")
					.append(columnName).append("'").append(validation).append("/>");
			}else{
				// Non-searchable columns still get a cell in the search row, so its cells stay
				// aligned with the header cells.
				tempString.append("&nbsp;");
			}
			// Column chooser menu item from the table view configuration.
			String ccMenuItem = (String) viewModel.getTableViewConfigRow().get(
			"COLUMNCHOOSERMENUITEM");
			// Only a non-null column chooser menu item is stored; endHeaderContent adds the column
			// chooser button only when it finds one.
			if (ccMenuItem != null) {
				// Set the menu items as a page scope variable
				pageContext.setAttribute("MENUITEM", ccMenuItem);
			}
			mainRow.append("</div></TH>");
			tempString.append("</div></TH>");
		}

		/**
		 * Runs once after every column's createHeaderContent. It finishes the search row and
		 * stores the action-button HTML in the ACTABLE_MENUITEMS page attribute.
		 */
		public static void endHeaderContent(StringBuffer mainRow, StringBuffer tempString, StringBuffer searchRow, PageContext pageContext, String uniqueId, String referenceId) {
			// Get the menu item defined for the column chooser from the page
			// context
			boolean isSearchPresent=(Boolean)pageContext.getAttribute("isSearchPresent");
			boolean isSearchValPresent=(Boolean) pageContext.getAttribute("isSearchValPresent");
			String ccMenuItem = (String) pageContext.getAttribute("MENUITEM");
			// The view context is found by scope search under VIEW_CTX; it is used only to name
			// the view for the column chooser.
			ViewContext viewContext =  (ViewContext) pageContext.findAttribute("VIEW_CTX");

			// To add search row header in the view table
			if(isSearchPresent){
				searchRow.append("<TR id='").append(referenceId).append("_SearchRow' ");
				// With no search value, the search row is rendered with class "searchRow hide", so
				// it starts hidden.
				if(!isSearchValPresent)
					searchRow.append(" class='searchRow hide'");
				else
					searchRow.append(" class='searchRow'");
				searchRow.append(">");
				searchRow.append(tempString);
				searchRow.append("</TR>");
			}
			StringBuilder buffer = new StringBuilder("<div class='hide' id='ACT_BTN_"+uniqueId+"'>");
			// To generate the buttons for invoking the searching of the table
			if(isSearchPresent){
				buffer.append("<div id = 'Div1'><input type='submit' name='searchSubmit' class='tableSearchGoButton' value=' '></div>");
				String osClass="";
				String csClass="";
				// The open and close buttons swap classes: with a search value the close button
				// shows and the open button is hidden, and without one the opposite.
				if(isSearchValPresent){
					osClass = "hide";
					csClass = "tableSearchCloseButton";
				}
				else
				{
					csClass = "hide";
					osClass = "tableSearchButton";
				}
				buffer.append("<div id = 'Div2'><input id='").append(referenceId).append("_OS' type='button' class='")
					  .append(osClass).append("' onClick=\"return openSearch('")
				      .append(referenceId).append("_SearchRow', this.form,")
				      .append(referenceId).append(")\"><input id='")
					  .append(referenceId).append("_CS' type='button' class='").append(csClass).append("' onClick=\"return closeSearch('")
					  .append(referenceId).append("_SearchRow', this.form,")
					  .append(referenceId).append(")\"></div>");
			}
			if (ccMenuItem != null) {
				// Any failure while generating the menu scripts is rethrown as a RuntimeException
				// wrapping the cause.
				try{
					buffer.append(MenuVariablesGenerator.getScriptInclusion(ccMenuItem, pageContext));
					buffer.append(MenuVariablesGenerator.generateMenuVariableScript(ccMenuItem, pageContext));
					// To generate the column chooser menu item
					buffer.append("<div id='Div3'><input type='button' id='").append(uniqueId)
				 	  .append("_CCBtn' class='columnEditButton' onClick=\"invokeAction(")
					  .append(ccMenuItem).append(",'")
					  .append(uniqueId).append("',null,'viewName=")
					  .append(viewContext.getModel().getViewName()).append("&UNIQUEID=")
					  .append(uniqueId).append("')\"></div>");
				}catch(Exception ex){
					throw new RuntimeException(ex);
				}
			}
			buffer.append("</div>");
			// The whole block is wrapped in a div of class "hide" whose id is ACT_BTN_ followed by
			// the unique id, and is stored for the page to place.
			pageContext.setAttribute("ACTABLE_MENUITEMS",buffer.toString());
		}	
}
