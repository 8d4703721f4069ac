/*
 * Gathers the remote services the application relies on (two persistence beans, a configuration
 * record, a custom view manager, a user transaction and a work engine service) into one shared
 * instance built on the first getInstance call, and adds helpers for locale, resource bundles,
 * time zones, links to associated products and markup escaping before writes. Locale resolution
 * runs from getLocale through isLocalizationSupported, which checks the license type and license
 * properties, to getLocaleFromDB. getLocaleFromDB reads a per-user map kept in the "USER_LOCALE"
 * cache and falls back to the system language, the request locale or the JVM default. Time zone
 * lookups likewise read cached DataObjects or maps keyed by user ID and fill them from the
 * SDUserProfile and TimeZoneDefinition join on a miss. The add and update wrappers pass each
 * DataObject through removeCrossSiteScripting before it reaches the persistence bean or
 * DataAccess.
 */
package com.adventnet.facilities.utils;

import com.adventnet.cis.ejb.ConfigurationRecord;
import com.adventnet.cis.ejb.ConfigurationRecordHome;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManagerHome;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemoteHome;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemote;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemoteHome;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.UserTransaction;

public class FDResourcesUtil {

	/**
	 * Shared instance. It stays null until the first getInstance call, and every later call
	 * returns this object with the same remote references.
	 */
	private static FDResourcesUtil resourceUtil = null;
	/**
	 * Session bean created from the JNDI name "Persistence". The add and update wrappers below
	 * write through it.
	 */
	private PersistenceRemote persistenceRemote;
	
	/**
	 * Created from the JNDI name "PurePersistenceLite". It is only handed out through
	 * getPurePersistenceRemote.
	 */
	private PersistenceRemote purePersistenceRemote;
	
	private ConfigurationRecord configurationRecord;
	private CustomViewManager cvMgr;
	private UserTransaction userTransaction;
	private WorkEngineService workEngineService;
	private static Logger logger = Logger.getLogger(FDResourcesUtil.class.getName());

	static public FDResourcesUtil getInstance() throws Exception {
		if(resourceUtil == null) {
			// If the constructor throws, the assignment never happens, so the field stays null and
			// the next getInstance call tries the whole lookup again.
			resourceUtil = new FDResourcesUtil();
			resourceUtil.init();
		}
		return resourceUtil;
	}
	
	static public DataAccess getDataAccess() {
		return dataAccess;
	}
	
	private FDResourcesUtil() throws Exception {
    	init();
    }

	public PersistenceRemote getPersistenceRemote() throws Exception {
		return persistenceRemote;
	}

	public PersistenceRemote getPurePersistenceRemote() throws Exception {
		return purePersistenceRemote;
	}

	/**
	 * Each step throws on a failed lookup or create. The steps after a failure are then skipped,
	 * and the exception propagates out of the constructor or getInstance.
	 */
	private void init() throws Exception {
		 initPersistenceRemote(); 
		 initPurePersistenceRemote();
		 initConfigurationRecord();
		 initCVManager();
		 initUserTransaction(); 
		 initWorkEngine();
	}

	private void initPersistenceRemote() throws Exception  {
		InitialContext jndiContext = new InitialContext();      
    	Object obj = jndiContext.lookup("Persistence");
     	// The JNDI result is a remote stub, so it is narrowed to the home interface before
     	// create() is called to obtain a bean instance.
     	PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
     	persistenceRemote = home.create();
	}
	
	private void initPurePersistenceRemote() throws Exception  {
		InitialContext jndiContext = new InitialContext();      
    	Object obj = jndiContext.lookup("PurePersistenceLite");
     	PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
     	purePersistenceRemote = home.create();
		
	}

	/**
	 * This method is public, so calling it again replaces the stored configuration record
	 * reference with a freshly created one.
	 */
	public void initConfigurationRecord() throws Exception  {
		InitialContext jndiContext = new InitialContext();      
     	Object ref = jndiContext.lookup("ConfigurationRecord");
     	ConfigurationRecordHome home = (ConfigurationRecordHome)PortableRemoteObject.narrow(ref, ConfigurationRecordHome.class);
     	configurationRecord = home.create();
	}

	public void initCVManager() throws Exception  {
		InitialContext ctxt = new InitialContext();
	    Object obj = ctxt.lookup("TableViewManager");

	    EJBRemoteCustomViewManagerHome home1 = (EJBRemoteCustomViewManagerHome) PortableRemoteObject.narrow(obj, EJBRemoteCustomViewManagerHome.class);
	    cvMgr = (EJBRemoteCustomViewManager)home1.create();
	}

	public void initUserTransaction() throws Exception {
		InitialContext ic=new InitialContext();
        // Fetches the container's UserTransaction. The reference is kept in the field and returned
        // as-is by getUserTransaction.
        userTransaction = (UserTransaction) new InitialContext().lookup("UserTransaction");
	}
	
	public void initWorkEngine() throws Exception{
  		InitialContext ic= new InitialContext();
  		// Plain cast of the JNDI result with no narrow step, unlike the bean homes above.
  		workEngineService = (WorkEngineService) ic.lookup("WorkEngineService");
  	}	

	public ConfigurationRecord getConfigurationRecord() {
		return configurationRecord;
	}

	/**
	 * Returns a new object on every call, always carrying the fixed owner module name and tier ID
	 * set here.
	 */
	public SegmentationParameters getSegmentationParameters() {
		SegmentationParameters segParams = new SegmentationParameters();
		segParams.setOwnerModuleName("ServiceDesk"); 
		segParams.setOwnerModuleTierId("BE1");
		return segParams;
	}

	public CustomViewManager getCustomViewManager() {
		return cvMgr;
	}

	public UserTransaction getUserTransaction() throws Exception {
		return userTransaction;
	}

	/**
	 * Looked up and created fresh on every call rather than held in a field. The home is cast
	 * directly without narrowing.
	 */
	public DatabaseSearchRemote getDatabaseSearchRemote() throws Exception {
		InitialContext context = new InitialContext();
		DatabaseSearchRemoteHome home = (DatabaseSearchRemoteHome) context.lookup("DatabaseSearch");
		DatabaseSearchRemote search = home.create();
		return search;
	}

	/**
	 * Same pattern as getDatabaseSearchRemote: a new lookup and a new bean instance on every call.
	 */
	public DatabaseCrawlerRemote getDatabaseCrawlerRemote() throws Exception {
		InitialContext context = new InitialContext();
		DatabaseCrawlerRemoteHome home = (DatabaseCrawlerRemoteHome) context.lookup("DatabaseCrawler");
		DatabaseCrawlerRemote crawler = home.create();
		return crawler;
	}
	
	/**
	 * Delegates to the service fetched in initWorkEngine. That lookup must have succeeded, or the
	 * field is null here.
	 */
	public WorkEngine getWorkEngine(String moduleName) throws Exception {
		WorkEngine we = workEngineService.getWorkEngine(moduleName);
		return we;
	}
	
	/**
	 * Returns an instance of {@link Wield Wield}.
	 * @return {@link Wield Wield}
	 */
	public Wield getWield() {
		Wield wield = Wield.getInstance();
		return wield;
	}
	
	/** Return locale options in the following order
	 * (i)Selected User
	 * (ii)Database Default
	 * (iii)Server default
	 */
	public Locale getLocale(Long userId) throws Exception {
		Locale locale = null;
		// When the license does not allow localization, the result is always Locale.US, whatever
		// the user's stored preference is.
		if(isLocalizationSupported())
		{
			// A null request is passed, so any fallback inside getLocaleFromDB ends at the JVM
			// default locale rather than a browser locale.
			locale = getLocaleFromDB(null, userId);
			if(locale == null){
				locale = Locale.getDefault();
			}
		}
		else
		{
			locale = Locale.US;
		}
		return locale;
	}

	/**
	 * Builds a "language_country" string from the user's AaaUserProfile row, or returns null when
	 * there is no row. String concatenation turns a null column into the text "null". For example,
	 * language "en" with a null country gives "en_null", which getLocaleFromString does not
	 * recognise.
	 */
	public String getUserLocale(Long userID) throws Exception{
		String localeStr = null;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUserProfile"));
		sq.addSelectColumn(Column.getColumn("AaaUserProfile", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUserProfile", "LANGUAGE_CODE"));
		sq.addSelectColumn(Column.getColumn("AaaUserProfile", "COUNTRY_CODE"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaUserProfile", "USER_ID"),userID, 0));
		DataObject languageDO = DataAccessUtil.getInstance().get(sq);
		if(!languageDO.isEmpty()){
			// Only the first row is used. The criteria restricts the query to the single user ID.
			Row languageRow = languageDO.getFirstRow("AaaUserProfile");
			String languageCode = (String) languageRow.get("LANGUAGE_CODE");
			String countryCode = (String) languageRow.get("COUNTRY_CODE");
			localeStr = languageCode + "_" + countryCode;
		}
		return localeStr;
	}
	
	/** Return locale options in the following order
	 * (i)Selected User
	 * (ii)Database Default
	 * (iii)Browser
	 */
	public Locale getLocale(HttpServletRequest request) throws Exception {
		Locale locale = null;
		if(isLocalizationSupported())
		{
			// getSession() creates a session when none exists. The "userID" attribute must hold a
			// Long, or the cast throws.
			if(request != null && request.getSession() != null){
				Long userID = (Long)request.getSession().getAttribute("userID");
				if(userID!=null){
					// A user ID is present, so the stored preference is tried first. The browser
					// locale is used only if that yields no locale.
					locale = getLocaleFromDB(request, userID);
					if(locale == null){
						locale = request.getLocale();
					}
				}else{
					locale = request.getLocale();
				}
			}else if(request != null){
				locale = request.getLocale();
			}else{
				// This branch is reached only without a request, so the JVM default locale is
				// returned.
				locale = Locale.getDefault();
			}
		}
		else
		{
			locale = Locale.US;
		}
		return locale;
	}

	public ResourceBundle getResourceBundle(HttpServletRequest request) throws Exception{
		ResourceBundle rb = null;
		// Asset builds always load the US bundle, whatever locale the request or user carries.
		if(FDServiceDeskUtil.getInstance().isAssetBuild())
		{
			rb = ResourceBundle.getBundle("resources/ApplicationResources", Locale.US);
		}
		else
		{
			// The locale comes from getLocale(request), so license checks, the user preference and
			// the browser locale all feed the bundle choice.
			rb = ResourceBundle.getBundle("resources/ApplicationResources",getLocale(request));
	
		}
			return rb;
	}

	public ResourceBundle getResourceBundle(Locale locale) throws Exception{
		ResourceBundle rb = null;
		if(FDServiceDeskUtil.getInstance().isAssetBuild())
		{
			rb = ResourceBundle.getBundle("resources/ApplicationResources", Locale.US);
		}
		else
		{
			rb = ResourceBundle.getBundle("resources/ApplicationResources",locale);
	
		}
			return rb;
	}
	
	/**
	 * Returns a map from language codes to display labels. The keys are the codes that
	 * getLocaleFromString understands, except cs_CZ, which has no entry here.
	 */
	public Hashtable setLanguages(HttpServletRequest request) throws Exception{
		Hashtable languages = new Hashtable();
		Locale locale = getLocale(request);
		ResourceBundle rb = getResourceBundle(request);
		// Only the language part is compared, so a locale such as en_GB also takes the plain-label
		// branch.
		if(locale.getLanguage().equals(Locale.US.getLanguage()))
		{
			// getResourceBundle(request) resolves the same bundle as rb, so these labels come from
			// the same resources as in the other branch.
			languages.put("en_US", getResourceBundle(request).getString("sdp.language.english"));
			languages.put("zh_CN", getResourceBundle(request).getString("sdp.language.chinese"));
			languages.put("ja_JP", getResourceBundle(request).getString("sdp.language.japanese"));
			languages.put("es_ES", getResourceBundle(request).getString("sdp.language.spanish"));
			languages.put("de_DE", getResourceBundle(request).getString("sdp.language.german"));
			languages.put("fr_FR", getResourceBundle(request).getString("sdp.language.french"));
			languages.put("pt_PT", getResourceBundle(request).getString("sdp.language.portuguese"));
			languages.put("sv_SE", getResourceBundle(request).getString("sdp.language.swedish"));
			languages.put("iw_IW", getResourceBundle(request).getString("sdp.language.hebrew"));
			languages.put("ru_RU", getResourceBundle(request).getString("sdp.language.russian"));
			languages.put("da_DA", getResourceBundle(request).getString("sdp.language.danish"));
			languages.put("it_IT", getResourceBundle(request).getString("sdp.language.italian"));
			languages.put("nl_NL", getResourceBundle(request).getString("sdp.language.dutch"));
			languages.put("pt_BR", getResourceBundle(request).getString("sdp.language.brazilianportuguese"));
			languages.put("sr_SR", getResourceBundle(request).getString("sdp.language.serbian"));
			languages.put("vi_VI", getResourceBundle(request).getString("sdp.language.vietnamese"));
			languages.put("pl_PL", getResourceBundle(request).getString("sdp.language.polish"));
			languages.put("no_NO", getResourceBundle(request).getString("sdp.language.norwegian"));
			languages.put("zh_TW", getResourceBundle(request).getString("sdp.language.traditionalchinese"));
			languages.put("ko_KO", getResourceBundle(request).getString("sdp.language.korean"));
			languages.put("tr_TR", getResourceBundle(request).getString("sdp.language.turkish"));
			languages.put("ar_AR", getResourceBundle(request).getString("sdp.language.arabic"));
			languages.put("fi_FI", getResourceBundle(request).getString("sdp.language.finnish"));
		}
		else
		{
			// Users of other languages see the translated label followed by the English name in
			// brackets. For example, the German label text gets " [ German ]" appended.
			languages.put("en_US", rb.getString("sdp.language.english")+" [ English ]");
			languages.put("zh_CN", rb.getString("sdp.language.chinese")+" [ Chinese ]");
			languages.put("ja_JP", rb.getString("sdp.language.japanese")+" [ Japanese ]");
			languages.put("es_ES", rb.getString("sdp.language.spanish")+" [ Spanish ]");
			languages.put("de_DE", rb.getString("sdp.language.german")+" [ German ]");
			languages.put("fr_FR", rb.getString("sdp.language.french")+" [ French ]");
			languages.put("pt_PT", rb.getString("sdp.language.portuguese")+" [ Portuguese ]");
			languages.put("sv_SE", rb.getString("sdp.language.swedish")+" [ Swedish ]");
			languages.put("iw_IW", rb.getString("sdp.language.hebrew")+" [ Hebrew ]");
			languages.put("ru_RU", rb.getString("sdp.language.russian")+" [ Russian ]");
			languages.put("da_DA", rb.getString("sdp.language.danish")+" [ Danish ]");
			languages.put("it_IT", rb.getString("sdp.language.italian")+" [ Italian ]");
			languages.put("nl_NL", rb.getString("sdp.language.dutch")+" [ Dutch ]");
			languages.put("pt_BR", rb.getString("sdp.language.brazilianportuguese")+" [ Brazilian Portuguese ]");
			languages.put("sr_SR", rb.getString("sdp.language.serbian")+" [ Serbian ]");
			languages.put("vi_VI", rb.getString("sdp.language.vietnamese")+" [ Vietnamese ]");
			languages.put("pl_PL", rb.getString("sdp.language.polish")+" [ Polish ]");
			languages.put("no_NO", rb.getString("sdp.language.norwegian")+" [ Norwegian ]");
			languages.put("zh_TW", rb.getString("sdp.language.traditionalchinese")+" [ Traditional Chinese ]");
			languages.put("ko_KO", rb.getString("sdp.language.korean")+" [ Korean ]");
			languages.put("tr_TR", rb.getString("sdp.language.turkish")+" [ Turkish ]");
			languages.put("ar_AR", rb.getString("sdp.language.arabic")+" [ Arabic ]");
			languages.put("fi_FI", rb.getString("sdp.language.finnish")+" [ Finnish ]");
		}
		return languages;
	}	
	/**
	 * Decides from the license. A null type or "F" means no localization. A missing "LocalizedSDP"
	 * property means yes. Type "T" means yes whenever the property exists. Type "R" follows the
	 * property, with "true" giving yes and "false" giving no. Any other combination, such as "R"
	 * with "yes", ends at the final return false.
	 */
	public boolean isLocalizationSupported()
	{
		//API to check whether the licence type supports localization
		Wield w = getWield();
		String licenseType = w.getUserType();
		if(licenseType == null || licenseType.equals("F"))
		{
			return false;
		}
		else
		{
			Properties prop = null;
			try {
				// A failure to read the license properties only prints a stack trace. prop then
				// stays null, which leads to the "property missing" case and returns true.
				prop = FDServiceDeskUtil.getInstance().getLicenseProperties();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String isLocalizedSDP= null;
			if(prop!=null)
			{
				isLocalizedSDP = (String)prop.get("LocalizedSDP");
			}
			if(isLocalizedSDP == null)
			{
				return true;
			}
			else if(isLocalizedSDP != null && licenseType.equals("T"))
			{
				return true;
			}
			else if(isLocalizedSDP != null && isLocalizedSDP.equalsIgnoreCase("true") && licenseType.equals("R"))
			{
				return true;
			}
			else if(isLocalizedSDP != null && isLocalizedSDP.equalsIgnoreCase("false") && licenseType.equals("R"))
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Maps only exact codes such as "de_DE". A null or unrecognised string returns null, and
	 * callers fall back from there. Some entries use Locale constants: "ko_KO" becomes
	 * Locale.KOREAN, which carries no country, and "zh_TW" becomes Locale.TRADITIONAL_CHINESE.
	 */
	public Locale getLocaleFromString(String language)
	{
		Locale locale = null;
		if(language != null)
		{
			if(language.equals("en_US"))
			{
				locale = Locale.US;
			}
			else if(language.equals("ja_JP"))
			{
				locale = Locale.JAPAN;
			}
			else if(language.equals("zh_CN"))
			{
				locale = Locale.CHINA;				
			}
			else if(language.equals("es_ES"))
			{
				locale = new Locale("es","ES");
			}
			else if(language.equals("de_DE"))
			{
				locale =Locale.GERMANY;
			}
			else if(language.equals("fr_FR"))
			{
				locale = Locale.FRANCE;
			}
			else if(language.equals("cs_CZ"))
			{
				locale = new Locale("cs", "CZ");
			}
			else if(language.equals("pt_PT"))
			{
				locale = new Locale("pt", "PT");
			}
			else if(language.equals("sv_SE"))
			{
				locale = new Locale("sv", "SE");
			}
			else if(language.equals("iw_IW"))
			{
				locale = new Locale("iw", "IW");
			}
			else if(language.equals("ru_RU"))
			{
				locale = new Locale("ru", "RU");
			}
			else if(language.equals("da_DA"))
			{
				locale = new Locale("da", "DA");
			}
			else if(language.equals("it_IT"))
			{
				locale = new Locale("it", "IT");
			}
			else if(language.equals("nl_NL"))
			{
				locale = new Locale("nl", "NL");
			}
			else if(language.equals("pt_BR"))
			{
				locale = new Locale("pt", "BR");
			}
			else if(language.equals("sr_SR"))
			{
				locale = new Locale("sr", "SR");
			}
			else if(language.equals("vi_VI"))
			{
				locale = new Locale("vi", "VI");
			}
			else if(language.equals("pl_PL"))
			{
				locale = new Locale("pl", "PL");
			}
			else if(language.equals("no_NO"))
			{
				locale = new Locale("no", "NO");
			}
			else if(language.equals("zh_TW"))
			{
				locale = Locale.TRADITIONAL_CHINESE;
			}
			else if(language.equals("ko_KO"))
			{
				locale = Locale.KOREAN;
			}
			else if(language.equals("tr_TR"))
			{
				locale = new Locale("tr", "TR");
			}
			else if(language.equals("ar_AR"))
			{
				locale = new Locale("ar", "AR");
			}
			
			else if(language.equals("fi_FI"))
			{
				locale = new Locale("fi", "FI");
			}
			
		}
		return locale;
	}
	
	private static DataAccess dataAccess;
	/**
	 * The "USER_LOCALE" cache holds one map from user ID to a locale string, or to the marker
	 * "BrowserDefault" when the profile has no row. A cached marker falls back to the system
	 * language, then the request locale, then the JVM default. A cache miss queries
	 * AaaUserProfile, stores the result and applies the same fallback. The result is null when the
	 * stored string is not a code that getLocaleFromString knows.
	 */
	public Locale getLocaleFromDB(HttpServletRequest request,Long userID) throws Exception{
		Locale locale = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaUserProfile");
		// The cache read is tied to the AaaUserProfile table name, the same list used when the map
		// is stored again below.
		HashMap userLocale = (HashMap)CacheManager.getCacheRepository().getFromCache("USER_LOCALE",tableNames, true);
		if(userLocale != null  && userLocale.containsKey(userID)) {
			String userLanguage = (String) userLocale.get(userID);
			if(userLanguage.equalsIgnoreCase("BrowserDefault")){
				String languageStr = FDServiceDeskUtil.getInstance().getSystemLanguage();
				if(languageStr != null){
					locale = getLocaleFromString(languageStr);
				}else{
					if(request == null){
						locale = Locale.getDefault();
					}else{
						locale = request.getLocale();
					}
				}
				return locale;
			}
			// A cached string such as "fr_FR" is parsed directly. An unknown code yields null
			// here.
			locale = getLocaleFromString(userLanguage);
			return locale;
		} else {
			if(userLocale == null){
				userLocale = new HashMap();
			}
			String localeStr = getUserLocale(userID);
			if(localeStr!=null){
				// The whole map, with the new entry, is stored back under the same key, so each
				// cache miss re-adds every user's entry.
				userLocale.put(userID,localeStr);
				CacheManager.getCacheRepository().addToCache("USER_LOCALE", userLocale, tableNames);
				locale = getLocaleFromString(localeStr);
			}else{
				// The marker is cached so that later calls for this user take the cache-hit path
				// instead of querying again.
				userLocale.put(userID,"BrowserDefault");
				CacheManager.getCacheRepository().addToCache("USER_LOCALE", userLocale, tableNames);
			}  
			// This repeats the fallback chain of the cache-hit path: system language, then the
			// request locale, then the JVM default.
			if(localeStr == null){
				localeStr=FDServiceDeskUtil.getInstance().getSystemLanguage();
				if(localeStr!= null)
				{
					locale = getLocaleFromString(localeStr);
				}
				else if(request != null){
					locale = request.getLocale();
				}else{
					locale = Locale.getDefault();
				}
			}
			return locale;
		}
		
	}
	/**
	 * JumpToProduct
	 * @return
	 */
	public HashMap getJumpToDetails()
	{
		// Returns a map from product name to URL. The map is cached against the
		// Associated_Applications table and never returned as null.
		HashMap jumpMap = null;
		List tableNames = new ArrayList();
		tableNames.add("Associated_Applications");
		jumpMap = (HashMap)CacheManager.getCacheRepository().getFromCache("JumpTo_Product_Details",tableNames, true);
		if(jumpMap == null){
			jumpMap =(HashMap) initJumpToDetails();
			// A failed build returns an empty map without caching it, so the next call tries the
			// query again.
			if(jumpMap == null){
				return new HashMap();
			}
			logger.log(Level.INFO, "Going to add the JumpTo Product details into cache : {0}", jumpMap);
			CacheManager.getCacheRepository().addToCache("JumpTo_Product_Details", jumpMap, tableNames);
		}
		return jumpMap;
	}
	
	private HashMap initJumpToDetails()
	{
		HashMap jMap = null;
		try
		{
			jMap = new HashMap();
			logger.log(Level.INFO, "In method FDResourcesUtil.initJumpToDetails() ");
			String[] products = {"OpManager", "ADManager"};
				
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Associated_Applications"));
			sql.addSelectColumn(Column.getColumn("Associated_Applications","*"));
			DataObject dobj = DataAccessUtil.getInstance().get(sql);
				
			for(int i=0;i< products.length; i++) {
				StringBuffer url = new StringBuffer();
				Criteria crit = new Criteria(Column.getColumn("Associated_Applications","APPNAME"),products[i],0);
				Row appRow = dobj.getRow("Associated_Applications",crit);
				if(appRow !=null) {
					String proto = (String)appRow.get("PROTOCOL");
					String host = (String)appRow.get("SERVER");
					String port = (String)appRow.get("PORT");
					String defaultPage = (String)appRow.get("DEFAULTPAGE");
					// Protocol, server and port must all be non-null and non-empty. Otherwise the
					// URL stays empty and the product gets no entry.
					if(host != null && proto != null && port != null && !"".equals(proto) && !"".equals(host) && !"".equals(port)) {
						url.append(proto+"://"+host+":"+port);
						if(defaultPage != null && !"".equals(defaultPage)) {
							url.append("/"+defaultPage);
						}
						logger.log(Level.INFO , ""+products[i]+" url is "+url);
					}
					if(url.length()>0) {
						jMap.put(products[i],url.toString());
					}
				}	
			}
		}
		catch(Exception initfcexp){
			// Any exception discards a partly built map and returns null, which getJumpToDetails
			// turns into an empty map.
			logger.log(Level.SEVERE,"Exception in FDResourcesUtil.initJumpToDetails() {0}",initfcexp);
			jMap = null;
		}
			return jMap;
	}
	
	/**
	 * set JumpToProduct and Download Link
	 * @param product
	 * @param request
	 */
	public void setMarketingPage(String product, HttpServletRequest request)
	{
		try
		{
			String productPage = "";
			String loginURL = "";

			if(product.equals("OpManager")){
				productPage = "opmanagerMkg";
				loginURL = "opmLoginUrl";
			}
			else if(product.equals("ADManager")){
				productPage = "admanagerMkg";
				loginURL = "admLoginUrl";
				
			}	
			// Goes through the shared instance to resolve the locale, so the license and
			// user-preference rules of getLocale(request) apply.
			Locale locale =  getInstance().getLocale(request);
			String localeStr = null;
			if(locale != null)
			{
				localeStr = locale.toString();
			}
			// Only the language prefix matters. For example, "zh_TW" and "zh_CN" both pick the _zh
			// page, and "pt_BR" picks _pt. Languages not listed below, such as German, get the
			// unsuffixed page.
			if(localeStr != null && localeStr.startsWith("zh"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_zh.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("ja"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_ja.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("fr"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_fr.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("es"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_es.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("pt"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_pt.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("iw"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_iw.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("ru"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_ru.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("da"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_da.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("it"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_it.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("sr"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_sr.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("vi"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_vi.html','selectsw','800','600','yes','center')");		
			}
			else if(localeStr != null && localeStr.startsWith("no"))
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+"_no.html','selectsw','800','600','yes','center')");		
			}
			else
			{
				request.setAttribute(loginURL, "javascript:NewWindow('html/"+productPage+".html','selectsw','800','600','yes','center')");		
			}	
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,"Exception in FDResourcesUtil.setMarketingPage() {0}",exp);
		}
	}

	/**
	 * timeZoneAndTimeFormatNeeded use this method if timezone and timeformat needed from single user profile row
	 * @param toReturn user want to return
	 * @return timezone or timeformat
	 * @throws Exception
	 */
	public String getUserTimeZoneOrDateFormat(Long userId,String toReturn) throws Exception
	{
		List tableNames = new ArrayList();
		tableNames.add("SDUserProfile");
		DataObject sdUserProfileDO = (DataObject)FDCacheUtil.getFromCache("USER_PROFILE_AND_TIMEZONE");
		String returnString =null;
		Criteria c = new Criteria(Column.getColumn("SDUserProfile", "USERID"), userId, 0);
		Row r=null;
		if(sdUserProfileDO==null) {

			sdUserProfileDO = cacheSDUserProfile();
			// When the loaded data has no SDUserProfile table, the method returns null in either
			// mode without consulting the defaults.
			if(!sdUserProfileDO.containsTable("SDUserProfile")) {

				FDServiceDeskUtil.getInstance().getRequesterSite(userId);
				return null;
			}
		}
		r = sdUserProfileDO.getRow("SDUserProfile",c);
		

		if(toReturn!=null&&toReturn.equals("TimeFormat")) {

			if(r!=null) {

				returnString = (String)r.get("TIME_FORMAT");
			}
			if(returnString ==null) {

				returnString = FDServiceDeskUtil.getDefaultTimeFormat();
			}
			return returnString;
		}
		else if(toReturn!=null&&toReturn.equals("TimeZone")) {

			if(r!=null) {

				// The profile row's TIMEZONEID is used to find the matching TimeZoneDefinition row
				// inside the same cached object, with no further query.
				c = new Criteria(Column.getColumn("TimeZoneDefinition", "TIMEZONEID"), r.get("TIMEZONEID"), 0);
				
				r = sdUserProfileDO.getRow("TimeZoneDefinition",c);
				if(r!=null) {
					returnString = (String)r.get("TIMEZONECODE");
				}
			}
			// The literal text "null" is treated like a missing code, and both fall back to the
			// JVM default zone ID.
			if(returnString==null||"null".equals(returnString)) {

				FDServiceDeskUtil.getInstance().getRequesterSite(userId);

				TimeZone timeZone=null;

				if(returnString==null||"null".equals(returnString)) {

					TimeZone defaultTime = TimeZone.getDefault();
					returnString = defaultTime.getID();
				}
			}
			return returnString;
		}
		return null;
	}

		/**
		 * When localization is allowed, the request must have a session holding a Long "userID".
		 * The zone then comes from the cached profile data. Otherwise the JVM default zone ID is
		 * returned.
		 */
		public String getTimeZoneOfCache(HttpServletRequest request) throws Exception
		{
			String timeZoneCode = null;
			if(isLocalizationSupported())
			{
				Long userID = (Long)request.getSession().getAttribute("userID");
				timeZoneCode = getUserTimeZoneOrDateFormat(userID,"TimeZone");
				return timeZoneCode;
			}
			else
			{
				String defaultID = defaultSDPTimeZoneID();
				timeZoneCode = defaultID;
				return timeZoneCode;
			}
		}
		/**
		 * Loads the joined profile data and stores it under "USER_PROFILE_AND_TIMEZONE", tied to
		 * the SDUserProfile table name. It returns the same object it cached.
		 */
		public DataObject cacheSDUserProfile() throws Exception
		{	
			DataObject sdUserProfileDO = getSDUserProfileDOForCache();
			List tableNames = new ArrayList();
			tableNames.add("SDUserProfile");
			FDCacheUtil.addToCache("USER_PROFILE_AND_TIMEZONE", sdUserProfileDO, tableNames);
			return sdUserProfileDO;
		}
		
		
	/**
	 * Selects all columns of both tables for all users, joined on TIMEZONEID, with no criteria.
	 */
	public DataObject getSDUserProfileDOForCache() throws Exception {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUserProfile"));
			sq.addSelectColumn(Column.getColumn("SDUserProfile","*"));
			sq.addSelectColumn(Column.getColumn("TimeZoneDefinition","*"));
			sq.addJoin(new Join("SDUserProfile", "TimeZoneDefinition",new String[] { "TIMEZONEID" }, new String[] { "TIMEZONEID" }, 1));
			DataObject daob = DataAccessUtil.getInstance().get(sq);
			return daob;
	}
		
	/**
	 * Uses the "USER_TIMEZONE" cache from userID to zone code, read with the TimeZoneDefinition
	 * and SDUserProfile table names. A user without a zone is stored with the default ID, so later calls hit the
	 * cache. A null cached value also resolves to the default ID.
	 */
	public String getTimeZoneFromDB(HttpServletRequest request,Long userID) throws Exception
		{
			String timeZoneCode = null;
			List tableNames = new ArrayList();
			tableNames.add("TimeZoneDefinition");
			tableNames.add("SDUserProfile");
	
			HashMap userTimeZone = (HashMap)CacheManager.getCacheRepository().getFromCache("USER_TIMEZONE",tableNames, true);
			System.out.println("hashmap userTimeZone="+userTimeZone);
			if(userTimeZone != null  && userTimeZone.containsKey(userID))
			{	
				// An entry whose value is null resolves to the default zone ID, and that value is
				// not written back to the map.
				if(userTimeZone.get(userID)!=null)
				{
					timeZoneCode = (String) userTimeZone.get(userID);
					System.out.println("i got from cache timeZoneCode=hhh==="+timeZoneCode);
				}
				else
				{
					String defaultID = defaultSDPTimeZoneID();
					timeZoneCode = defaultID;
	
				}
				System.out.println("i got from cache timeZoneCode===="+timeZoneCode);
				return timeZoneCode;
	
			} 
			else 
			{
				if(userTimeZone == null)
				{
					userTimeZone = new HashMap();
				}
				// For a user with no zone code, getUserTimeZone already substitutes the JVM
				// default zone's display name, so that name is what is cached and returned here.
				if(getUserTimeZone(userID)!=null)
				{
					String timeZoneStr = getUserTimeZone(userID);
					
					userTimeZone.put(userID,timeZoneStr);
					CacheManager.getCacheRepository().addToCache("USER_TIMEZONE", userTimeZone, tableNames);
					
					timeZoneCode = timeZoneStr;
					System.out.println("i got from DB timeZoneCode===="+timeZoneCode);
				}
				else
				{
					
					String defaultID = defaultSDPTimeZoneID();
					userTimeZone.put(userID,defaultID);
	
					CacheManager.getCacheRepository().addToCache("USER_TIMEZONE", userTimeZone, tableNames);
					
					timeZoneCode = defaultID;
	
					System.out.println("i got from Default timeZoneCode===="+timeZoneCode);
				}
				
				return timeZoneCode;
			}
	
	}

	/**
	 * get default time zone if time zone not selected
	 * 
	 * @return TimeZoneCode
	 */
	public String defaultSDPTimeZoneID() throws Exception
	{
		TimeZone defaultTime = TimeZone.getDefault();
		String defaultID = defaultTime.getID();
		return defaultID;

	}

	/**
	 * get time zone if time zone is selected
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public static String getUserTimeZone(Long userID) throws Exception
		{
		String timeZoneStr = null;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUserProfile"));
		sq.addSelectColumn(Column.getColumn("SDUserProfile","*"));
		sq.addSelectColumn(Column.getColumn("TimeZoneDefinition","*"));
		sq.addJoin(new Join("SDUserProfile", "TimeZoneDefinition",new String[] { "TIMEZONEID" }, new String[] { "TIMEZONEID" }, 1));
		sq.setCriteria(new Criteria(Column.getColumn("SDUserProfile","USERID"),userID, 0));

		DataObject daob = DataAccessUtil.getInstance().get(sq);

			if(!daob.isEmpty()){
				Row daobRow = daob.getFirstRow("TimeZoneDefinition");
				String timeZoneCode = (String) daobRow.get("TIMEZONECODE");
				timeZoneStr = timeZoneCode;
			}
			if(timeZoneStr==null) {
				FDServiceDeskUtil.getInstance().getRequesterSite(userID);
				TimeZone timeZone=TimeZone.getDefault();
				if(timeZone!=null)
					timeZoneStr = timeZone.getDisplayName();
			}
	return timeZoneStr;
	}
	/**
	 * Escapes the DataObject in place, then writes it through the persistence bean and returns the
	 * bean's result.
	 */
	public DataObject add(DataObject dataObject,ArrayList columnsMap) throws Exception
	{
		dataObject = removeCrossSiteScripting(dataObject,columnsMap);
		return getPersistenceRemote().add(dataObject);
	}
	public DataObject add(DataObject dataObject) throws Exception
	{
		dataObject = removeCrossSiteScripting(dataObject,null);
		return getPersistenceRemote().add(dataObject);
	}
	
	/**
	 * Uses the static DataAccess.add rather than the remote bean, after the same escaping step.
	 */
	public DataObject addViaDA(DataObject dataObject) throws Exception
	{
		dataObject = removeCrossSiteScripting(dataObject,null);
		return DataAccess.add(dataObject);
	}
	/**
	 * Escapes, then updates through the persistence bean. The returned DataObject is the bean's
	 * result.
	 */
	public DataObject update(DataObject dataObject, ArrayList columnsMap) throws Exception 
	{
		dataObject = removeCrossSiteScripting(dataObject,columnsMap);
		return getPersistenceRemote().update(dataObject);
	}
	public DataObject update(DataObject dataObject) throws Exception 
	{
		dataObject = removeCrossSiteScripting(dataObject,null);
		return getPersistenceRemote().update(dataObject);
	}

	/**
	 * The UpdateQuery goes straight to the bean's update, with no escaping step.
	 */
	public void add(UpdateQuery updateSQL,ArrayList columnsMap) throws Exception
	{
		getPersistenceRemote().update(updateSQL);
	}

	/**
	 * Replaces < and > with &lt; and &gt; in every String value, in place, and returns the same
	 * DataObject. Example: "a<b>" becomes "a&lt;b&gt;". Ampersands are left alone and no < or >
	 * survives a pass, so running it twice changes nothing more. Non-string and null values are
	 * skipped.
	 */
	public DataObject removeCrossSiteScripting(DataObject dataObject,ArrayList columnsMap) throws Exception 
	{
		// The escape list is built once per call and checked for each string value.
		List tableNames = dataObject.getTableNames();
		ArrayList escapeMap = getEscapeColumns();
		for(int i=0; i<tableNames.size() ; i++)
		{
			String tableName = (String)tableNames.get(i);
			Iterator iter = dataObject.getRows(tableName);
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				// The original table name is used, so an aliased table still matches list entries
				// such as "WorkOrder.DESCRIPTION".
				String realTableName = row.getOriginalTableName();
				List columnNames = row.getColumns();
				for(int j=0;j<columnNames.size();j++)
				{
					String col = (String)columnNames.get(j);
					Object val = row.get(col);
					if(val != null && val instanceof String)
					{
						// columns in the escape list are left as they are
						if(escapeMap==null||(escapeMap!=null && !escapeMap.contains(realTableName+"."+col)))
						{
							String colVal = (String)val;
							// Neither "<" nor ">" has special meaning in a regular expression, so
							// replaceAll swaps them literally.
							colVal = colVal.replaceAll("<", "&lt;");
							colVal = colVal.replaceAll(">", "&gt;");
							row.set(col,colVal);
						}
					}
				}
				// Writes the changed row back into the DataObject, so the caller's object carries
				// the escaped values.
				dataObject.updateRow(row);
			}
		}
		return dataObject;
	}
	
	/**
	 * Returns a new list on every call. Each entry has the form "Table.COLUMN" and names a text
	 * field whose string values removeCrossSiteScripting writes unchanged. Matching uses the row's
	 * original table name and the column name, compared exactly.
	 */
	public ArrayList getEscapeColumns(){
		ArrayList escapeList = new ArrayList();
		escapeList.add("ChangeDetails.DESCRIPTION");
		escapeList.add("ChangeToDescription.FULL_DESCRIPTION");
		escapeList.add("ChangeResolution.BACKOUTPLAN");
		escapeList.add("ChangeResolution.CHECKLIST");
		escapeList.add("ChangeResolution.IMPACTDESC");
		escapeList.add("ChangeResolution.RESOLUTION");
		escapeList.add("ChangeResolution.REVIEW");
		escapeList.add("ChangeResolution.ROLLOUTPLAN");
		escapeList.add("ChangeHistoryDiff.PREV_VALUE");
		escapeList.add("ChangeHistoryDiff.CURRENT_VALUE");
		escapeList.add("Problem.DESCRIPTION");
		escapeList.add("ProblemToDescription.FULL_DESCRIPTION");
		escapeList.add("ProblemResolution.ROOTCAUSE");
		escapeList.add("ProblemResolution.SYMPTOMS");
		escapeList.add("ProblemResolution.IMPACTDESC");
		escapeList.add("ProblemResolution.WORKAROUND");
		escapeList.add("ProblemResolution.RESOLUTION");
		escapeList.add("ProblemHistoryDiff.PREV_VALUE");
		escapeList.add("ProblemHistoryDiff.CURRENT_VALUE");
		escapeList.add("RequestTemplate_Fields.DESCRIPTION");
		escapeList.add("RequestTemplate_Fields.RESOLUTION");
		escapeList.add("WorkOrder.DESCRIPTION");
		escapeList.add("WorkOrderToDescription.FULLDESCRIPTION");
		escapeList.add("WorkOrderHistoryDiff.PREV_VALUE");
		escapeList.add("WorkOrderHistoryDiff.CURRENT_VALUE");
		escapeList.add("RequestResolution.RESOLUTION");
		escapeList.add("SWorkOrder.DESCRIPTION");
		escapeList.add("Notification.NOTIFICATIONDESCRIPTION");
		escapeList.add("NotificationContent.CONTENT");
		escapeList.add("Announcement.MESSAGE");
		escapeList.add("ResolutionTemplate.DESCRIPTION");
		escapeList.add("Solution.DESCRIPTION");
		escapeList.add("WorkAround.DESCRIPTION");
		return escapeList;
	}
	
}
