/*
 * Serves a help desk web layer from one shared helper object. Construction reads the license and
 * sets static state: product name, license type, owner module name and service name. Lookups of
 * users, departments, organizations, sites, technicians, roles and configuration build select
 * queries, fetch DataObjects, and often keep the result in named caches tied to the tables they
 * depend on. Results become Hashtables, TreeMaps, Vectors or CommonListForm lists, which the
 * getAsArrayList family places on the request or session. User-defined field (UDF) methods share
 * one parallel-vector layout, built by getUserDefinedFields, to move values between UDF table rows
 * and form beans.
 */
package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.start.TrayIconInfoParser;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.transaction.SystemException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.struts.action.ActionForm;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>
 * Helpdesk utility methods: license settings, users, departments,
 * organizations and sites.
 * </p>
 */

public class FDServiceDeskUtil {

    /**
     * Single shared instance that getInstance builds on first use. If the constructor throws, the
     * field stays null and the next getInstance call tries again.
     */
    private static FDServiceDeskUtil serviceDeskUtil = null;
    private DBUtilities dbUtils = null;
    /**
     * Persistence handle fetched once at construction. Several methods instead ask ResourcesUtil
     * for a handle on every call, so both routes are in use.
     */
    private PersistenceRemote persistenceRemote = null;
    /**
     * Used by copyAttachments to copy attachment files between record folders.
     */
    private FileGenerator fileGen = new FileGenerator();
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
    /**
     * License module properties picked by initLicenseProps from the product name. It stays null
     * when the product name matches none of the three names tested there; getLicenseProperties
     * returns it as is.
     */
    private static Properties licenseProperties = null;
    /**
     * Product name read from the license. isAssetBuild and getSDAuthorizationUtil compare it with
     * fixed strings, and it is static, so every instance sees the value the last construction
     * read.
     */
    private static String productName = null;
    /**
     * Owner module name handed to the workflow engine by getScheduler and scheduleTask.
     * initLicenseProps replaces this default for two of the three recognised products.
     */
    public static String ownerModuleName = "Helpdesk";
    /**
     * Service name that getAaaServiceID looks up in AaaService. initLicenseProps replaces the
     * default together with ownerModuleName.
     */
    public static String serviceName = "AdventNetServiceDesk";
    /**
     * License type string. isModuleEnabled keys its exclusion lists on it and
     * getLicenseProductType returns it; it reads Enterprise until initLicenseProps stores the type
     * from the license.
     */
    private static String licenseType = "Enterprise";
    /**
     * Returned by isMSPLicense. No method in this class assigns it after its initial false.
     */
    private static boolean mspLicense = false;
    /**
     * Compared with YES by IsSasBuild, so with this initial value that check returns false.
     */
    private static String isSasBuild = "NO";
    /**
     * Shared data-access helper assigned by the constructor. getAllTechnicianDO queries through
     * it, so it is set only once an instance has been built.
     */
    private static DataAccessUtil dataAccess = null;
    /**
     * Module names. isModuleEnabled compares its argument with several of these strings, ignoring
     * case, when applying license exclusions.
     */
    public static final String REQUEST_MODULE = "Requests";
    public static final String PROBLEM_MODULE = "Problems";
    public static final String CHANGE_MODULE = "Changes";
    public static final String SPACE_MODULE = "Space";
    public static final String SOLUTION_MODULE = "Solutions";
    public static final String ASSET_MODULE = "Assets";
    public static final String PURCHASE_MODULE = "Purchase";
    public static final String CONTRACT_MODULE = "Contracts";
    public static final String REPORT_MODULE = "Reports";
    public static final String ADMIN_MODULE = "Admin";
    /**
     * Site configuration ids. getOperationalHoursDO and getOperationalDaysDO pass 1
     * (OPERATIONHOURS_CONFIG) and getHolidayDO passes 2 (HOLIDAYS_CONFIG) to getReferedSiteID.
     * getTechniciansForSite and getTechniciansForSites pass 7 (ASSOCTECH_CONFIG) to
     * getPureReferedSites.
     */
    public static final int OPERATIONHOURS_CONFIG = 1;
    public static final int HOLIDAYS_CONFIG = 2;
    public static final int DEPARTMENTS_CONFIG = 3;
    public static final int GROUPS_CONFIG = 4;
    public static final int RULES_CONFIG = 5;
    public static final int SLA_CONFIG = 6;
    public static final int ASSOCTECH_CONFIG = 7;
    public static final int RELATEDSETTINGS_CONFIG = 8;

    /**
     * The order is needed: the DB helper and persistence handle are set before the license is
     * read, and the static dataAccess helper is assigned last. It therefore stays null until one
     * construction has completed. Any failure propagates out of getInstance.
     */
    public FDServiceDeskUtil() throws Exception
    {
        dbUtils = DBUtilities.getInstance();
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        initLicenseProps();
        dataAccess = DataAccessUtil.getInstance();
    }

    /**
     * Reads the license through the helper obtained from ResourcesUtil. The IsWeb system property
     * is set before validation, and validation runs before the license type is read. The product
     * name then chooses the license module and, for two products, replaces ownerModuleName and
     * serviceName. A product name matching none of the three leaves all three static fields
     * untouched.
     */
    public void initLicenseProps() throws Exception
    {
        Wield wield = ResourcesUtil.getInstance().getWield();
        System.setProperty("IsWeb", "true");
        productName = wield.getProductName();
        wield.validateInvoke(productName, System.getProperty("jboss.home.dir"), false, "lib", true);
        licenseType = wield.getLicenseTypeString();
        if (productName.equals("AdventNet CalvoDex ServiceDesk Plus")) {
            licenseProperties = wield.getModuleProperties("ServiceDesk");
        } else if (productName.equals("AdventNet CalvoDex AssetExplorer")) {
            licenseProperties = wield.getModuleProperties("AssetExplorer");
            ownerModuleName = "Asset";
            serviceName = "AdventNetAssetExplorer";
        } else if (productName.equals("AdventNet CalvoDex FacilitiesDesk Plus")) {
            licenseProperties = wield.getModuleProperties("FacilitiesDesk");
            ownerModuleName = "Facilities";
            serviceName = "AdventNetFacilitiesDesk";
        }
        
        logger.log(Level.FINE, "licenseProperties :: {0}", licenseProperties);
    }

    /**
     * Builds the instance on first use and then returns the same object. Construction reads the
     * license and may throw; in that case nothing is stored and the exception reaches the caller.
     */
    public static FDServiceDeskUtil getInstance() throws Exception
    {
        if (serviceDeskUtil == null) {
            serviceDeskUtil = new FDServiceDeskUtil();
        }
        return serviceDeskUtil;
    }

    /**
     * Maps each domain name to the server name of its directory entry. The query joins
     * SDActiveDirectoryInfo to DomainInfo on DOMAIN_ID = DOMAINID. The loop then walks the
     * DomainInfo rows and, for each DOMAINID, picks the matching row of both tables out of the
     * fetched DataObject. When two domains share a name, only the last server put survives. The
     * result is an empty table when the query returns no rows.
     */
    public Hashtable getADImportedDomains() throws Exception
    {
        Hashtable hash = new Hashtable();
        String[] joinCol1 = { "DOMAIN_ID" };
        String[] joinCol2 = { "DOMAINID" };
        SelectQueryImpl AD_sql = new SelectQueryImpl(new Table("SDActiveDirectoryInfo"));
        Join j = new Join("SDActiveDirectoryInfo", "DomainInfo", joinCol1, joinCol2, 1);
        AD_sql.addJoin(j);
        AD_sql.addSelectColumn(new Column("SDActiveDirectoryInfo", "SERVER_NAME"));
        AD_sql.addSelectColumn(new Column("SDActiveDirectoryInfo", "AD_ID"));
        AD_sql.addSelectColumn(new Column("SDActiveDirectoryInfo", "DOMAIN_ID"));
        AD_sql.addSelectColumn(new Column("DomainInfo", "DOMAINID"));
        AD_sql.addSelectColumn(new Column("DomainInfo", "DOMAINNAME"));
        DataObject AD_Do = persistenceRemote.get(AD_sql);
        if (!AD_Do.isEmpty()) {
            Iterator iter = AD_Do.getRows("DomainInfo");
            AD_Do.getRows("SDActiveDirectoryInfo");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Object DomainId = row.get("DOMAINID");
                Criteria criteria1 = new Criteria(new Column("DomainInfo", "DOMAINID"), DomainId, 0);
                String DomainName = (String) AD_Do.getRow("DomainInfo", criteria1).get("DOMAINNAME");
                Criteria criteria2 = new Criteria(new Column("SDActiveDirectoryInfo", "DOMAIN_ID"), DomainId, 0);
                String ServerName = (String) AD_Do.getRow("SDActiveDirectoryInfo", criteria2).get("SERVER_NAME");
                hash.put(DomainName, ServerName);
            }
        }
        return hash;
    }
    /**
     * Returns the string 'true' only when the first GlobalConfig row in category SSO has
     * PARAMVALUE 'true', ignoring case. No row, a null value or any other value gives 'false'. The
     * result is a String, not a boolean.
     */
    public String getSSOStatus() throws Exception
    {
        SelectQueryImpl sso_sql = new SelectQueryImpl(new Table("GlobalConfig"));
        sso_sql.addSelectColumn(new Column("GlobalConfig", "GLOBALCONFIGID"));
        sso_sql.addSelectColumn(new Column("GlobalConfig", "CATEGORY"));
        sso_sql.addSelectColumn(new Column("GlobalConfig", "PARAMETER"));
        sso_sql.addSelectColumn(new Column("GlobalConfig", "PARAMVALUE"));
        Criteria c = new Criteria(new Column("GlobalConfig", "CATEGORY"), "SSO", 0);
        sso_sql.setCriteria(c);
        DataObject sso_Do = persistenceRemote.get(sso_sql);
        if (!sso_Do.isEmpty()) {
            String temp = (String)sso_Do.getFirstValue("GlobalConfig", "PARAMVALUE");
            if ("true".equalsIgnoreCase(temp))
                return "true";
        }
        return "false";
    }
    /**
     * Gets the user id from session.
     *
     * @param request The HttpServletRequest.
     * @return <code>Long </code>The user id.
     */
    public Long getLoggedInUserID(HttpServletRequest request) {
        // Reads the userID attribute that getUserCredentials stores. request.getSession() creates
        // a session when none exists, so a fresh session yields null rather than throwing.
        HttpSession session = request.getSession();
        Long userID = (Long) session.getAttribute("userID");
        return userID;
    }

    /**
     * Gets the user id from session. If unavailable, then from authentication.
     *
     * @param request The HttpServletRequest.
     * @return <code>Long </code>The user id.
     */
    public Long fetchLoggedInUserID(HttpServletRequest request) {
        // When the session has no user id, the id comes from the authenticated credential, boxed
        // from its primitive value. The fallback does not write the id back into the session.
        Long loggedInUserId = getLoggedInUserID(request);
        if (loggedInUserId == null) {
            Credential cred = AuthenticationUtil.getUserCredential();
            long userID = cred.getUserId();
            loggedInUserId = new Long(userID);
        }
        return loggedInUserId;
    }


    /**
     * Gets the logged user name.
     *
     * @param request The HttpServletRequest.
     * @return <code>String</code>The user name.
     */
    public String getLoggedInUserName(HttpServletRequest request) throws Exception {
        // The name comes through getUserName(Long), which reads the per-user cache kept by
        // getUserDetailsFromCache.
        Long userID = getLoggedInUserID(request);
        String userName = getUserName(userID);
        return userName;
    }

    /**
     * Gets the userID of an active user from the first name.
     *
     * @param firstName The first name, matched case-insensitively
     * @return <code>Long</code>
     */
    public Long getUserID(String firstName) throws Exception {
        // Only users whose SDUser status is ACTIVE count. A null or empty name returns null
        // without a query. When several active users share the first name, the single value
        // DBUtilities.getResultObject picks is returned.
        Long userID = null;
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);

        if (firstName != null && !firstName.equals("")) {
            Criteria criteria = new Criteria(new Column("AaaUser", "FIRST_NAME"), firstName, 0, false);
            c1 = c1.and(criteria);
            userID = (Long) dbUtils.getResultObject("AaaUser", c1, "USER_ID");
        }
        return userID;
    }

    /**
     * DEPTNAME of the first DepartmentDefinition row with this DEPTID; null when no row exists.
     */
    public String getDeptName(Long deptID) throws Exception {
        String deptName = null;
        Column coln = new Column("DepartmentDefinition", "DEPTID");
        DataObject woDO = persistenceRemote.get("DepartmentDefinition", new Criteria(coln, deptID, 0));
        if (woDO != null && !woDO.isEmpty()) {
            Row row = woDO.getFirstRow("DepartmentDefinition");
            deptName = (String) row.get("DEPTNAME");
        }
        return deptName;
    }

    /**
     * DEPTID from the user's UserDepartment row; null when the user has no department.
     */
    public Long getUserDeptID(Long userID) throws Exception {
        Long deptID = null;
        deptID = (Long) dbUtils.getResultObject("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), userID, 0), "DEPTID");
        logger.log(Level.FINE," deptID "+deptID);
        return deptID;
    }

    /**
     * Two lookups: the user's DEPTID from UserDepartment, then DEPTNAME from DepartmentDefinition.
     * Without a department the result is an empty string rather than null, while a department row
     * without a name gives null.
     */
    public String getUserDeptName(Long userID) throws Exception {
        Long deptID = null;
        String deptName ="";
        deptID = (Long) dbUtils.getResultObject("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), userID, 0), "DEPTID");
        if(deptID != null) {
        deptName = (String) dbUtils.getResultObject("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0), "DEPTNAME");
        }
        logger.log(Level.FINE," deptID "+deptID);
        return deptName;
    }
    
    /**
     * Reads ORG_ID from AaaOrgUser. The argument is matched against USER_ID, so it must be a user
     * id; the result is null when the user has no organization row.
     */
    public Long getUserOrgID(Long reqID) throws Exception {
        Long orgID = null;
        orgID = (Long)dbUtils.getResultObject("AaaOrgUser",new Criteria(new Column("AaaOrgUser","USER_ID"),reqID,0),"ORG_ID");
        logger.log(Level.FINE," orgID "+orgID);
        return orgID;
    }
    
    /**
     * Maps ORG_ID to NAME for SDOrganization rows joined with SiteDefinition on ORG_ID = SITEID.
     * Keys are Long and values String, so getAsArrayList can turn the table into a sorted list.
     */
    public Hashtable getOrgLocation() throws Exception {
        Hashtable allLocation = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SDOrganization"));
        String[] baseTableColumns = { "ORG_ID" };
        String[] referencedTableColumns = { "SITEID" };
        Join join = new Join("SDOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("SDOrganization","ORG_ID"));
        sq.addSelectColumn(new Column("SDOrganization","NAME"));
        DataObject orgDO = persistenceRemote.get(sq);
        Iterator it = orgDO.getRows("SDOrganization");
        while(it.hasNext())
        {
            Row row = (Row)it.next();
            allLocation.put(((Long)row.get("ORG_ID")), ((String)row.get("NAME")) );
        }
        logger.log(Level.FINE," allLocation "+allLocation);
        return allLocation;
    }
    
    /**
     * REGIONID to REGIONNAME for every RegionDefinition row, read with no criteria. The Hashtable
     * created first is replaced by the helper's result.
     */
    public Hashtable getOrgRegion() throws Exception {
        Hashtable allRegion = new Hashtable();
        allRegion = dbUtils.getKeyValueListAsHashtable("RegionDefinition",null,"REGIONID","REGIONNAME");
        logger.log(Level.FINE," allRegion "+allRegion);
        return allRegion;
    }
    
    /**
     * A null id returns null without touching the database.
     */
    public String getDepartmentName(Long deptID) throws Exception{
        if (deptID != null) {
            return (String) dbUtils.getResultObject("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0), "DEPTNAME");
        }
    return null;
    }
    
    /**
     * NAME of the first AaaOrganization row with the given ORG_ID.
     */
    public String getOrganizationName(Long orgID) throws Exception {
        String orgName = null;
        Column coln = new Column("AaaOrganization","ORG_ID");
        DataObject orgDO = persistenceRemote.get("AaaOrganization",new Criteria(coln,orgID,0));
        if(orgDO != null){
            Row row = orgDO.getFirstRow("AaaOrganization");
            orgName = (String)row.get("NAME");
        }
        return orgName;
    }

    /**
     * ORG_ID of the organization with exactly this NAME; null when none matches.
     */
    public Long getOrganizationID(String orgName) throws Exception {
        Long orgID = null;
        Column coln = new Column("AaaOrganization", "NAME");
        orgID =(Long)dbUtils.getResultObject("AaaOrganization", new Criteria(coln, orgName, 0), "ORG_ID");
        return orgID;
    }
    
    /**
     * Fetches the OrganizationInfo personality for the ORG_ID and flattens it into one Hashtable.
     * Each sub-table present adds its keys: the contact user adds CONTACT_PERSON, the postal link
     * adds POSTALADDR_ID and the address parts, and the contact link adds CONTACTINFO_ID and the
     * contact fields. NAME, CONTACT_PERSON, LANDLINE and FAX get '-' when missing. Other absent
     * fields are left out, since a Hashtable cannot hold null values. getOrgAddress reads the
     * address keys from this table.
     */
    public Hashtable getOrganizationDetails(Long orgID) throws Exception {
        Hashtable hash = new Hashtable();
        Row aaaOrgRow = new Row("AaaOrganization");
        aaaOrgRow.set("ORG_ID",orgID);
        DataObject orgDO = persistenceRemote.getForPersonality("OrganizationInfo",aaaOrgRow);
        if(orgDO.containsTable("AaaOrganization"))
        {
            Row row = orgDO.getFirstRow("AaaOrganization");
            hash.put("ORG_ID",(Long)row.get("ORG_ID"));
            hash.put("NAME",(String)row.get("NAME"));
        }
        else
        {
            hash.put("NAME","-");
        }
        if(orgDO.containsTable("AaaOrgContactUser"))
        {
            Long temp = (Long)orgDO.getFirstValue("AaaOrgContactUser","USER_ID");
            // The contact user's name comes from AaaUser, found by the USER_ID held in the
            // AaaOrgContactUser link row.
            Row row = dbUtils.getTheFirstRow("AaaUser",new Criteria(new Column("AaaUser","USER_ID"), temp,0));
            if((String)row.get("FIRST_NAME")!= null)
            hash.put("CONTACT_PERSON",(String)row.get("FIRST_NAME"));
            else
            hash.put("CONTACT_PERSON","-");    
        }
        if(orgDO.containsTable("AaaOrgPostalAddr"))
        {
            Long temp = (Long)orgDO.getFirstValue("AaaOrgPostalAddr","POSTALADDR_ID");
            // The address row is fetched separately by the POSTALADDR_ID from the link row; only
            // non-null parts are copied.
            Row row = dbUtils.getTheFirstRow("AaaPostalAddress",new Criteria(new Column("AaaPostalAddress","POSTALADDR_ID"), temp,0));
            hash.put("POSTALADDR_ID",(Long)row.get("POSTALADDR_ID"));
            if((String)row.get("DOOR_NO")!= null)
            hash.put("DOOR_NO",(String)row.get("DOOR_NO"));
            if((String)row.get("STREET")!= null)
            hash.put("STREET",(String)row.get("STREET"));
            if((String)row.get("LANDMARK")!= null)
            hash.put("LANDMARK",(String)row.get("LANDMARK"));
            if((String)row.get("CITY")!= null)
            hash.put("CITY",(String)row.get("CITY"));
            if((String)row.get("POSTALCODE")!= null)
            hash.put("POSTALCODE",(String)row.get("POSTALCODE"));
            if((String)row.get("STATE")!= null)
            hash.put("STATE",(String)row.get("STATE"));
            if((String)row.get("COUNTRY")!= null)
            hash.put("COUNTRY",(String)row.get("COUNTRY"));
        }
        if (orgDO.containsTable("AaaOrgContactInfo")) {
        Long temp =(Long)orgDO.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
        // The contact row is fetched separately by CONTACTINFO_ID. EMAILID, MOBILE and WEB_URL are
        // copied only when set, while LANDLINE and FAX always receive a value.
        Row row = dbUtils.getTheFirstRow("AaaContactInfo", new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),temp, 0));
        hash.put("CONTACTINFO_ID", (Long) row.get("CONTACTINFO_ID"));
        if ((String) row.get("EMAILID") != null) {
            hash.put("EMAILID", (String) row.get("EMAILID"));
        }
        if ((String) row.get("LANDLINE") != null) {
            hash.put("LANDLINE", (String) row.get("LANDLINE"));
        }else{
            hash.put("LANDLINE", "-");
        }
        if ((String) row.get("MOBILE") != null) {
            hash.put("MOBILE", (String) row.get("MOBILE"));
        }
        if ((String) row.get("FAX") != null) {
            hash.put("FAX", (String) row.get("FAX"));
        }else{
            hash.put("FAX", "-");
        }
        if ((String) row.get("WEB_URL") != null) {
            hash.put("WEB_URL", (String) row.get("WEB_URL"));
        }
        }        
        logger.log(Level.INFO," :::::::OrganizationDetails "+hash);
        return hash;
    }
    
    /**
     * Same flattening as getOrganizationDetails, but it reads the SDOrganizationInfo personality
     * and its SD-prefixed link tables. The address and contact rows still come from
     * AaaPostalAddress and AaaContactInfo. Keys and '-' placeholders are the same, so callers can
     * handle both results alike.
     */
    public Hashtable getSiteDetails(Long siteID) throws Exception {
        Hashtable hash = new Hashtable();
        Row aaaOrgRow = new Row("SDOrganization");
        aaaOrgRow.set("ORG_ID",siteID);
        DataObject orgDO = persistenceRemote.getForPersonality("SDOrganizationInfo",aaaOrgRow);
        if(orgDO.containsTable("SDOrganization"))
        {
            Row row = orgDO.getFirstRow("SDOrganization");
            hash.put("ORG_ID",(Long)row.get("ORG_ID"));
            hash.put("NAME",(String)row.get("NAME"));
        }
        else
        {
            hash.put("NAME","-");
        }
        if(orgDO.containsTable("SDOrgContactUser"))
        {
            Long temp = (Long)orgDO.getFirstValue("SDOrgContactUser","USER_ID");
            Row row = dbUtils.getTheFirstRow("AaaUser",new Criteria(new Column("AaaUser","USER_ID"), temp,0));
            if((String)row.get("FIRST_NAME")!= null)
            hash.put("CONTACT_PERSON",(String)row.get("FIRST_NAME"));
            else
            hash.put("CONTACT_PERSON","-");    
        }
        if(orgDO.containsTable("SDOrgPostalAddr"))
        {
            Long temp = (Long)orgDO.getFirstValue("SDOrgPostalAddr","POSTALADDR_ID");
            Row row = dbUtils.getTheFirstRow("AaaPostalAddress",new Criteria(new Column("AaaPostalAddress","POSTALADDR_ID"), temp,0));
            hash.put("POSTALADDR_ID",(Long)row.get("POSTALADDR_ID"));
            if((String)row.get("DOOR_NO")!= null)
            hash.put("DOOR_NO",(String)row.get("DOOR_NO"));
            if((String)row.get("STREET")!= null)
            hash.put("STREET",(String)row.get("STREET"));
            if((String)row.get("LANDMARK")!= null)
            hash.put("LANDMARK",(String)row.get("LANDMARK"));
            if((String)row.get("CITY")!= null)
            hash.put("CITY",(String)row.get("CITY"));
            if((String)row.get("POSTALCODE")!= null)
            hash.put("POSTALCODE",(String)row.get("POSTALCODE"));
            if((String)row.get("STATE")!= null)
            hash.put("STATE",(String)row.get("STATE"));
            if((String)row.get("COUNTRY")!= null)
            hash.put("COUNTRY",(String)row.get("COUNTRY"));
        }
        if (orgDO.containsTable("SDOrgContactInfo")) {
        Long temp =(Long)orgDO.getFirstValue("SDOrgContactInfo", "CONTACTINFO_ID");
        Row row = dbUtils.getTheFirstRow("AaaContactInfo", new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),temp, 0));
        hash.put("CONTACTINFO_ID", (Long) row.get("CONTACTINFO_ID"));
        if ((String) row.get("EMAILID") != null) {
            hash.put("EMAILID", (String) row.get("EMAILID"));
        }
        if ((String) row.get("LANDLINE") != null) {
            hash.put("LANDLINE", (String) row.get("LANDLINE"));
        }else{
            hash.put("LANDLINE", "-");
        }
        if ((String) row.get("MOBILE") != null) {
            hash.put("MOBILE", (String) row.get("MOBILE"));
        }
        if ((String) row.get("FAX") != null) {
            hash.put("FAX", (String) row.get("FAX"));
        }else{
            hash.put("FAX", "-");
        }
        if ((String) row.get("WEB_URL") != null) {
            hash.put("WEB_URL", (String) row.get("WEB_URL"));
        }
        }        
        logger.log(Level.FINE," OrganizationDetails "+hash);
        return hash;
    }
    
    /**
     * Joins DOOR_NO, STREET, CITY, POSTALCODE, STATE and COUNTRY in that order with sep, skipping
     * absent parts; LANDMARK is not included. Example with sep ', ': DOOR_NO '12', STREET 'Main
     * St' and COUNTRY 'Y' give '12, Main St, Y'. Returns null when none of these parts exists.
     */
    public String getOrgAddress(Long orgID, String sep) throws Exception {
        Hashtable hash = getOrganizationDetails(orgID);
        String address = null;
        if (hash.size() > 0) {
            if (hash.get("DOOR_NO") != null) {
                address = (String) hash.get("DOOR_NO");
            }
            if (hash.get("STREET") != null) {
                // The null test keeps a separator from leading the text: the first part found
                // starts the string, and each later part gets sep in front of it.
                address = (address == null ? "" : address + sep) + (String) hash.get("STREET");
            }
            if (hash.get("CITY") != null) {
                address = (address == null ? "" : address + sep) + (String) hash.get("CITY");
            }
            if (hash.get("POSTALCODE") != null) {
                address = (address == null ? "" : address + sep) + (String) hash.get("POSTALCODE");
            }
            if (hash.get("STATE") != null) {
                address = (address == null ? "" : address + sep) + (String) hash.get("STATE");
            }
            if (hash.get("COUNTRY") != null) {
                address = (address == null ? "" : address + sep) + (String) hash.get("COUNTRY");
            }
        }
        return address;
    }
    

    /**
     * Builds CommonListForm entries sorted by display value and stores them under arrayName on the
     * request. The TreeMap is keyed by the display value with AlphabeticSortImpl, so ids sharing
     * one name collapse into one entry, and which id survives follows the Hashtable's enumeration
     * order. Values must be Strings, and keys become the id text.
     */
    public static void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName)
    {
            logger.log(Level.FINE," hash "+hash);
            Enumeration enum1 = hash.keys();
            logger.log(Level.FINE,"vvhash is "+hash);
            TreeMap tm = new TreeMap(new AlphabeticSortImpl());
            while (enum1.hasMoreElements())
            {
                Object temp = enum1.nextElement();
                String value = (String)hash.get(temp);
                tm.put(value,temp.toString());
            }
            logger.log(Level.FINE,"vvtm is "+tm);
            // A TreeMap's keySet and values iterate in the same key order, so stepping both
            // iterators together pairs each name with its id.
            Set set =tm.keySet();
            Collection col=tm.values();
            ArrayList arrayList= new ArrayList();
            Iterator it= set.iterator();
            Iterator it2= col.iterator();
            while (it.hasNext())
            {
                Object temp= it.next();
                String id=(String)it2.next();
                CommonListForm f= new CommonListForm();
                f.setName(temp.toString());
                f.setId(id);
                arrayList.add(f);
            }
            logger.log(Level.FINE," arrayList "+arrayList);
            request.setAttribute(arrayName,arrayList);
     }

	
	/**
	 * HashMap variant of the Hashtable overload with the same result: names sorted alphabetically,
	 * one entry per distinct name, stored on the request.
	 */
	public static void getAsArrayList(HashMap hash,HttpServletRequest request,String arrayName)
	{
		logger.log(Level.FINE," hash "+hash);
		
		Iterator enum1 = hash.keySet().iterator();
		
		logger.log(Level.FINE,"vvhash is "+hash);
		
		// Keyed by display value so the list comes out alphabetically sorted
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		
		Object temp = null;
		while(enum1.hasNext()){
			temp = enum1.next();
			String str = (String)hash.get(temp);
		
			tm.put(str,temp.toString());
		 }

		logger.log(Level.FINE,"vvtm is "+tm);
		Set set = tm.keySet();
		Collection col = tm.values();

		ArrayList arrayList = new ArrayList();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		String str  = null;
		while(it.hasNext()){
			
			temp = it.next();
			str = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(temp.toString());
			f.setId(str);
			arrayList.add(f);
			
			
		}
		
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Each string element becomes both name and id, kept in vector order with no sorting. An
	 * element that is not a String fails the cast.
	 */
	public static void getAsArrayList(Vector hash,HttpServletRequest request,String arrayName)
		{
		logger.log(Level.FINE," hash "+hash);
		
		Enumeration enum1 = hash.elements();
		
		ArrayList arrayList = new ArrayList();
		String temp = null;
		while(enum1.hasMoreElements()){
			
			temp = (String)enum1.nextElement();
			CommonListForm f = new CommonListForm();
			f.setName(temp);
			f.setId(temp);
			arrayList.add(f);
			
			
			
				}

				
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Stores the sorted list in the session, so it stays available after the current request ends.
	 */
	public static void getAsArrayList(Hashtable hash,HttpSession session,String arrayName)
	{
		
		ArrayList arrayList = getAsArrayList(hash);
		logger.log(Level.FINE," arrayList "+arrayList);
		session.setAttribute(arrayName,arrayList);
	}

	/**
	 * Shared algorithm of the sorted Hashtable lists, returning the list instead of storing it;
	 * the session overload calls it.
	 */
	public static ArrayList getAsArrayList(Hashtable hash)
	{
	
			Enumeration enum1 = hash.keys();
			
			TreeMap tm = new TreeMap(new AlphabeticSortImpl());
			
			Object temp = null;
			while(enum1.hasMoreElements()){
				temp = enum1.nextElement();
				String str = (String)hash.get(temp);
			
				tm.put(str,temp.toString());
			 }
	
			Set set = tm.keySet();
			Collection col = tm.values();
	
			ArrayList arrayList = new ArrayList();
			Iterator it = set.iterator();
			Iterator it2 = col.iterator();
			String str  = null;
			while(it.hasNext()){
				
				temp = it.next();
				str = (String)it2.next();
				CommonListForm f = new CommonListForm();
				f.setName(temp.toString());
				f.setId(str);
				arrayList.add(f);
				
				
			}
			
			return arrayList;
	}

	
	/**
	 * Keeps the TreeMap's own order without re-sorting. Unlike the Hashtable overloads, the key
	 * becomes the id and the value the name, so the map must hold id to name.
	 */
	public static void getAsArrayListTM(TreeMap hash,HttpServletRequest request,String arrayName)
	{
		logger.log(Level.FINE," hash "+hash);
		
		Set set = hash.keySet();
		Collection col = hash.values();

		ArrayList arrayList = new ArrayList();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		Object temp = null;
		String str  = null;
		while(it.hasNext()){
			
			temp = it.next();
			str = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(str);
			f.setId(temp.toString());
			arrayList.add(f);
		}
		
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}

		/**
		 * Copies each named file from the old record's attachment folder to the new record's
		 * folder. Both folders sit under fileAttachments/module/<month folder>/<id>, and the month
		 * folder is time formatted as MMMyyyy, a three-letter month followed by a four-digit year.
		 * Both paths are checked before anything is created or copied. A name with '..' that
		 * leaves the attachment root stops the loop with IOException, and files copied before it
		 * stay copied.
		 */
		public void copyAttachments(Vector vec,long time,String module,Long newWOID,Long oldWOID)throws Exception
		{
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
	
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+newWOID.toString();
			
			
		for(int i =0;i<vec.size();i++)
		{
			String fileName = (String)vec.get(i);
			String currentDir = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+oldWOID.toString()+File.separator+fileName;
			
			checkAttachmentPath(currentDir);
			checkAttachmentPath(appHome+File.separator+fileName);
			
			// mkdirs runs for every file, but it creates the folder only on the first pass; later
			// calls find it already there.
			File f1 = new File(appHome);
			f1.mkdirs();
			new File(appHome+File.separator+fileName);
			
			fileGen.copyFile(currentDir,appHome+File.separator+fileName);
			logger.log(Level.FINE," Attachment files copied ");
		}
	}

	
	/**
	 * The month folder comes from the record's stored time: CREATEDDATE for Contract,
	 * NOTIFICATIONDATE for Notifications. For any other module longTime stays 0, so the folder
	 * name is new Date(0) formatted in the server's time zone. id must parse as a Long for the two
	 * lookups, and the final path must stay under the attachment root.
	 */
	public String getAttachmentPath(String fileName,String module,String id) throws Exception
	{
		String filePath = null;
		long longTime = 0l;
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		logger.log(Level.FINE," fileName "+fileName);
		logger.log(Level.FINE," module "+module);
		logger.log(Level.FINE," id "+id);
		
		if(module.equals("Contract"))
		{
			longTime = ((Long)dbUtils.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),new Long(id),0),"CREATEDDATE")).longValue();
		}
		else if (module.equals("Notifications"))
		{
			longTime = ((Long)dbUtils.getResultObject("Notification",new Criteria(new Column("Notification","NOTIFICATIONID"),new Long(id),0),"NOTIFICATIONDATE")).longValue();
		}
		Date dt = new Date(longTime);
		String date = sd.format(dt);
		filePath = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+id+File.separator+fileName;
		checkAttachmentPath(filePath);
		logger.log(Level.FINE," filePath "+filePath);
		return filePath;
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes '.' and '..' parts, and requires
	 * the target to start with the root plus a separator. The root itself fails, and so does a
	 * sibling such as fileAttachmentsX, because the separator is part of the prefix. Example:
	 * '../fileAttachments/Contract/../../x' resolves beside the root and throws IOException.
	 */
	private static void checkAttachmentPath(String path) throws IOException
	{
		String base = new File(".."+File.separator+"fileAttachments").getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if(!target.startsWith(base+File.separator))
		{
			throw new IOException("Invalid attachment path: "+path);
		}
	}

	
	/**
	 * Calls populateNotifyMC for each notification id in order. The first failure propagates, so
	 * later ids get no link and earlier links stay written.
	 */
	public void populateNotifyMCForVector(Vector vec,Long cID,boolean isEscalated)throws ServiceDeskException
	{
		for (int i=0;i<vec.size();i++)
		{
			Long notificationID = (Long)vec.get(i);
			populateNotifyMC(notificationID,cID,isEscalated);
		}
	}

	

	/**
	 * Two separate writes. First a Notify_Contract row links the notification to the contract;
	 * then the contract row is read and its ISESCALATED flag set from isEscalated. Any failure in
	 * either step is wrapped in a ServiceDeskException with error code 18018, so callers handle a
	 * single exception type.
	 */
	public void populateNotifyMC(Long notificationID,Long contractID,boolean isEscalated)throws ServiceDeskException
	{
		try{
				DataObject nwDO = persistenceRemote.constructDataObject();
				Row nwRow = new Row("Notify_Contract");
				nwRow.set("NOTIFICATIONID",notificationID);
				nwRow.set("CONTRACTID",contractID);
				nwDO.addRow(nwRow);
				persistenceRemote.add(nwDO);

				DataObject mcDO = persistenceRemote.constructDataObject();
				logger.log(Level.FINE," contractID "+contractID);
				mcDO = dbUtils.getRows("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),contractID,0));
				if(mcDO!=null)
				{
					Row mcRow = (Row)mcDO.getFirstRow("MaintenanceContract");
					mcRow.set("ISESCALATED",new Boolean(isEscalated));
					mcDO.updateRow(mcRow);  
					persistenceRemote.update(mcDO);
				}
		}
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_Contract, for the sent notification.",e);
			sde.setErrorCode(18018);
			throw sde;
		}
	}

	/**
	 * Calls populateNotifyPO for each notification id; the first failure stops the loop and
	 * propagates.
	 */
	public void populateNotifyPOForVector(Vector vec,Long poID,boolean isEscalated)throws ServiceDeskException
	{
		for (int i=0;i<vec.size();i++)
		{
			Long notificationID = (Long)vec.get(i);
			populateNotifyPO(notificationID,poID,isEscalated);
		}
	}

	

	/**
	 * Writes one Notify_PO row linking the notification to the purchase order. Failures are
	 * wrapped in a ServiceDeskException with error code 18019.
	 */
	public void populateNotifyPO(Long notificationID,Long poID,boolean isEscalated)throws ServiceDeskException
	{
		try{	
				DataObject nwDO = persistenceRemote.constructDataObject();
				Row nwRow = new Row("Notify_PO");
				nwRow.set("NOTIFICATIONID",notificationID);
				nwRow.set("PURCHASEORDERID",poID);
				nwDO.addRow(nwRow);
				persistenceRemote.add(nwDO);
		}
				
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_PO, for the sent notification.",e);
			sde.setErrorCode(18019);
			throw sde;
		}
	}

	/**
	 * Starts from the field definitions of getUserDefinedFields and overwrites element 6, the
	 * default values, with the stored values of one record. The record is the row whose key
	 * column, from getUDFColumnName, equals woID. The vector is changed in place and returned.
	 * Each defined column gets its stored value, or '-' when that value is null or empty, so with
	 * no stored row every defined column shows '-'. An empty definition vector comes back
	 * unchanged; woID must parse as a long.
	 */
	public Vector getUDFWithValues(String tableName, String woID) throws Exception {
		
		Vector v= getUserDefinedFields(tableName);
		if( v != null && v.size() > 0) {
		String columnName = getUDFColumnName(tableName);
		logger.log(Level.FINE, "tableName::::::::::::{0}", tableName);
		logger.log(Level.FINE, "columnName::::::::::::{0}", columnName);
		String[] columns = null;
		
			// Only these twenty columns are read. UDF_LONG5 to UDF_LONG10 never reach the map,
			// matching getUserDefinedFields, which leaves them out of the definitions.
			columns =new String[]{"UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6","UDF_CHAR7","UDF_CHAR8","UDF_CHAR9","UDF_CHAR10","UDF_CHAR11","UDF_CHAR12","UDF_LONG1","UDF_LONG2","UDF_LONG3","UDF_LONG4","UDF_DATE1","UDF_DATE2","UDF_DATE3","UDF_DATE4"};
		
		SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		Column criteriaColumn = new Column(tableName,columnName);
		long woId = Long.parseLong(woID);
		Long i = new Long(woId);
		Criteria criteria = new Criteria(criteriaColumn,i,0);
	 	sq.setCriteria(criteria);
	 	logger.log(Level.FINE, "sq::::::::::::{0}", sq);
		DataObject ufdDO = persistenceRemote.get(sq);
	 	Map map = new HashMap();
	 	int length = columns.length;
	 	if(ufdDO.containsTable(tableName)) {
	 		Iterator it = ufdDO.getRows(tableName);
	 		// When several rows match, later rows overwrite earlier ones in the map, so the last
	 		// row iterated supplies the values.
	 		while(it.hasNext()) {
	 			Row row = (Row) it.next();
	 			for(int j=0;j<length;j++) {
	 				String colName = columns[j];
	 				map.put(colName,row.get(colName));
	 			}
	 		}
	 		
	 		}
	 		// Replace the default value of each defined field with the stored value
	 		Vector columnNames = (Vector) v.get(3);
	 		Vector defaultValues = (Vector)v.get(6); 
	 		int index =-1;
	 		// Removing and then inserting at the same index replaces a single element, so all
	 		// parallel vectors stay aligned by column.
	 		for(int j=0;j<length;j++) {
 				String colName = columns[j];
	 			 index = columnNames.indexOf(colName);
	 			if(index!=-1)
	 			{
	 				logger.log(Level.FINE, "defaultValues:::::::::{0} index={1} colName={2}", new Object[]{defaultValues,index,colName});
	 				defaultValues.removeElementAt(index); 
	 				logger.log(Level.FINE, "map.get(colName){0}", map.get(colName));
	 				defaultValues.insertElementAt((map.get(colName) != null && !"".equals(map.get(colName)))?map.get(colName):"-",index);
	 				logger.log(Level.FINE, "defaultValues::::::::::::::::::{0}", defaultValues);
	 			}
	 			
	 		}
	 		logger.log(Level.FINE, "v::::::::::::::::::{0}", v);
			 return v;
		}
		return v;
		
	}

	/**
	 * Reads the ColumnAliases rows of one UDF table and returns a Vector of parallel data, indexed
	 * as the trailing comments show. The elements are labels, alias names, descriptions, column
	 * names, form property names, field types, default values, and a map from column name to
	 * pick-list values. Entry i of elements 0 to 6 describes the same column. With no
	 * ColumnAliases row for the table the result is an empty Vector, which callers test with
	 * size() > 0.
	 */
	public Vector getUserDefinedFields(String tableName) throws Exception {
		
		logger.log(Level.FINE," Inside getUserDefinedFields ");
		Vector vec = new Vector();
		
		Vector columnVec = new Vector();
		Vector descVec = new Vector();
		Vector aliasNamevec = new Vector();
		Vector labelVec = new Vector();
		Vector udfPropVec = new Vector();
		Vector fieldTypeVec = new Vector();
		Vector defaultValueVec = new Vector();
		
		SelectQueryImpl sq =new SelectQueryImpl(new Table("ColumnAliases"));
		sq.addSelectColumn(new Column("ColumnAliases", "*"));
		Criteria c = new Criteria(new Column("ColumnAliases", "TABLENAME"),tableName, 0);
		sq.setCriteria(c); 
	 	DataObject ufdDO = persistenceRemote.get(sq);
	 
	 	if(ufdDO.containsTable("ColumnAliases"))
	 	{
	 			Iterator it = ufdDO.getRows("ColumnAliases");
	 			while(it.hasNext())
	 			{
	 				Row row = (Row) it.next();
    				// UDF_LONG5 to UDF_LONG10 are left out here. getUDFReadingValues reads exactly
    				// those columns as reading fields and totals them separately.
    				if( row.get("COLUMNNAME")!=null && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG5") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG6") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG7") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG8") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG9") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG10"))
    				{
	 					labelVec.add((String)row.get("ADMINLABEL"));
	 					aliasNamevec.add((String)row.get("ALIASNAME"));
	 					descVec.add((String)row.get("COLUMNDESC"));
	 					columnVec.add((String)row.get("COLUMNNAME"));
	 					fieldTypeVec.add((String)row.get("FIELD_TYPE"));
	 					// A missing default is stored as '-', the placeholder the display methods
	 					// also use for empty values.
	 					String defaultvalue = ((String)row.get("DEFAULT_VALUE"))!=null?(String)row.get("DEFAULT_VALUE"):"-";
	 					logger.log(Level.FINE,"defaultvalue:: in FDServiceDeskUtil::::::::::{0}",defaultvalue);
	 					defaultValueVec.add(defaultvalue);
    				}
	 			}
	 			vec.add(labelVec);//0
 				vec.add(aliasNamevec);//1
	 			vec.add(descVec);//2
	 			vec.add(columnVec);//3
				
	 			// Tables starting with Resource_Fields_ map to the prodUdfName properties of
	 			// ResourceUDFForm; all others map to the udfName properties of FDUDFForm.
	 			if(tableName.startsWith("Resource_Fields_"))
	 			{
	 			udfPropVec = getProdUDFProp(columnVec);
	 			}
	 			else
	 			{
				udfPropVec = getUDFProp(columnVec);
	 			}
				
	 			vec.add(udfPropVec);//4
	 			vec.add(fieldTypeVec);//5
	 			logger.log(Level.FINE,"defaultValueVec:: in FDServiceDeskUtil::::::::::{0}",defaultValueVec);
	 			vec.add(defaultValueVec);//6
	 			
				
			Column col1 = new Column("UDF_PickListValues", "TABLENAME");
			Criteria cri1 = new Criteria(col1, tableName, 0);
			Vector pickListData = DBUtilities.getInstance().getResultAsVectorOfHashtable("UDF_PickListValues", cri1);

			// Each column's list starts with '-' and then holds the stored values in result order.
			// Columns without pick-list values get no entry. Example: rows (UDF_CHAR1,'Red') and
			// (UDF_CHAR1,'Blue') give UDF_CHAR1 -> ['-','Red','Blue'].
			Map colNameVsPickListValues = new HashMap();
			if (pickListData != null) {
				int size = pickListData.size();
				for (int i = 0; i < size; i++) {
					Hashtable ht = (Hashtable) pickListData.elementAt(i);
					String columnName = (String) ht.get("COLUMNNAME");
					String value = (String) ht.get("VALUE");
					Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
					if (pickListValues == null) {
						pickListValues = new Vector();
						pickListValues.add("-");
						colNameVsPickListValues.put(columnName, pickListValues);
					}
					pickListValues.add(value);
				}
			}
			vec.add(colNameVsPickListValues);//7
	 	}
	 	logger.log(Level.FINE," Vector getUserDefinedFields "+vec);
		logger.log(Level.FINE," Outside getUserDefinedFields ");	
		return vec;
		
		
		
	}

	
	/**
	 * Builds on getUserDefinedFields, drops the four date columns, and appends element 8: one
	 * fixed select value, from 16 to 31, per remaining column. The inner vectors are modified in
	 * place, so udfVec and udfVecNew share the same vector objects. A column not named in the
	 * chain gets no select value. The result is an empty Vector when the table has no field
	 * definitions.
	 */
	public Vector getUserDefinedFields4BR(String tableName) throws Exception {
				
		Vector udfVec = getUserDefinedFields(tableName);
		Vector udfVecNew = new Vector();

		if( udfVec.size() > 0) {
			
			Vector labelVec = (Vector) udfVec.get(0);
			Vector aliasNamevec = (Vector) udfVec.get(1);
			Vector descVec = (Vector) udfVec.get(2);
			Vector columnVec = (Vector) udfVec.get(3);
			Vector udfPropVec = (Vector) udfVec.get(4);
			Vector fieldTypeVec = (Vector) udfVec.get(5);
			Vector defaultValueVec = (Vector)udfVec.get(6);
			Map colNameVsPickListValues = (Map)udfVec.get(7);
			
	 		logger.log(Level.FINE," labelVec "+labelVec.size());
			Vector selValueVec = new Vector();
			
			// Date fields are dropped; every other field gets its select value
			for(int i=0;i<columnVec.size();i++)
			{
				String columnName = (String)columnVec.get(i);
            	logger.log(Level.FINE," columnName "+columnName);
            	if(columnName.equals("UDF_CHAR1")){
                selValueVec.add("16");
                } else if(columnName.equals("UDF_CHAR2")){
                selValueVec.add("17");
                } else if(columnName.equals("UDF_CHAR3")) {
                selValueVec.add("18");
                } else if(columnName.equals("UDF_CHAR4")) {
                selValueVec.add("19");
                } else if(columnName.equals("UDF_CHAR5")) {
                selValueVec.add("20");
                } else if(columnName.equals("UDF_CHAR6")) {
                selValueVec.add("21");
                } else if(columnName.equals("UDF_CHAR7")) {
                selValueVec.add("22");
                } else if(columnName.equals("UDF_CHAR8")) {
                selValueVec.add("23");
                } else if(columnName.equals("UDF_CHAR9")) {
                selValueVec.add("24");
                } else if(columnName.equals("UDF_CHAR10")) {
                selValueVec.add("25");
                } else if(columnName.equals("UDF_CHAR11")) {
                selValueVec.add("26");
                } else if(columnName.equals("UDF_CHAR12")) {
                selValueVec.add("27");
                } else if(columnName.equals("UDF_LONG1")) {
                selValueVec.add("28");
                } else if(columnName.equals("UDF_LONG2")) {
                selValueVec.add("29");
                } else if(columnName.equals("UDF_LONG3")) {
                selValueVec.add("30");
                } else if(columnName.equals("UDF_LONG4")) {
                selValueVec.add("31");
                } else if(columnName.equals("UDF_DATE1")) {
					// After entry i is removed from every parallel vector, i is decremented so the
					// loop revisits index i, which now holds the next column. The pick-list map is
					// keyed by name and needs no removal. Example: columns [UDF_CHAR1, UDF_DATE1,
					// UDF_LONG1] end as [UDF_CHAR1, UDF_LONG1] with select values ['16','28'].
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
                } else if(columnName.equals("UDF_DATE2")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
                } else if(columnName.equals("UDF_DATE3")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
				} else if(columnName.equals("UDF_DATE4")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
            	}
			}
    	logger.log(Level.FINE," labelVec "+labelVec.size());
		udfVecNew.add(labelVec);//0
		udfVecNew.add(aliasNamevec);//1
		udfVecNew.add(descVec);//2
		udfVecNew.add(columnVec);//3
		udfVecNew.add(udfPropVec);//4
		udfVecNew.add(fieldTypeVec);//5
		udfVecNew.add(defaultValueVec);//6
		udfVecNew.add(colNameVsPickListValues);//7
		udfVecNew.add(selValueVec);//8

		logger.log(Level.FINE," udfVec "+udfVec);
		logger.log(Level.FINE," udfVecNew "+udfVecNew);
			
		}
		return udfVecNew;
	}

	
	
	/**
	 * Maps each column name to the FDUDFForm property that holds its value, using udfName1 to
	 * udfName20 in this fixed order, which is not the column order. An unknown column adds
	 * nothing, which shortens the result and shifts later entries against columnVec.
	 */
	public Vector getUDFProp(Vector columnVec)
	{
		Vector vec = new Vector();
		
		for(int i=0;i<columnVec.size();i++)
		{
		
			String columnName = (String)columnVec.get(i);
			if(columnName.equals("UDF_LONG1")) {
				vec.add("udfName1");
			} else if(columnName.equals("UDF_LONG2")) {
				vec.add("udfName2");
			} else if(columnName.equals("UDF_CHAR1")) {
				vec.add("udfName3");
			} else if(columnName.equals("UDF_CHAR2")) {
				vec.add("udfName4");
			} else if(columnName.equals("UDF_CHAR3")) {
				vec.add("udfName5");
			} else if(columnName.equals("UDF_CHAR4")) {
				vec.add("udfName6");
			} else if(columnName.equals("UDF_CHAR5")) {
				vec.add("udfName7");
			} else if(columnName.equals("UDF_CHAR6")) {
				vec.add("udfName8");
			} else if(columnName.equals("UDF_DATE1")) {
				vec.add("udfName9");
			} else if(columnName.equals("UDF_DATE2")) {
				vec.add("udfName10");
			} else if(columnName.equals("UDF_LONG3")) {
				vec.add("udfName11");
			} else if(columnName.equals("UDF_LONG4")) {
				vec.add("udfName12");
			} else if(columnName.equals("UDF_CHAR7")) {
				vec.add("udfName13");
			} else if(columnName.equals("UDF_CHAR8")) {
				vec.add("udfName14");
			} else if(columnName.equals("UDF_CHAR9")) {
				vec.add("udfName15");
			} else if(columnName.equals("UDF_CHAR10")) {
				vec.add("udfName16");
			} else if(columnName.equals("UDF_CHAR11")) {
				vec.add("udfName17");
			} else if(columnName.equals("UDF_CHAR12")) {
				vec.add("udfName18");
			} else if(columnName.equals("UDF_DATE3")) {
				vec.add("udfName19");
			} else if(columnName.equals("UDF_DATE4")) {
				vec.add("udfName20");
			}
		}
		logger.log(Level.FINE," getUDFProp "+vec);
		
		return vec;
	}

  
    /**
     * Runs the insert without bulk-edit rules.
     */
    public DataObject insertUDFProps(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception {
        return insertUDFProps(form,parDO, parID, udfVector,tableName,insert, false);
    }

    /**
     * Resolves the key column from the table name through getUDFColumnName before filling the row.
     */
    public DataObject insertUDFProps(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert,boolean bulkEdit) throws Exception {
        String columnName = getUDFColumnName(tableName);
        return insertUDFProps2Call(form,parDO, parID, udfVector,tableName,columnName,insert,bulkEdit);
    }

    
    
    /**
     * Copies form values into one UDF row of parDO and returns parDO; nothing is written to the
     * database here. With insert, a new row keyed by parID is built. Otherwise the table's
     * existing row in parDO is updated, or a new row is added when parDO lacks the table. Column i
     * of element 3 takes its value from the udfName getter that getUDFProp assigns to it, and its
     * type from element 0 at the same index.
     */
    public DataObject insertUDFProps2Call(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, String columnName, boolean insert,boolean bulkEdit) throws Exception {
        logger.log(Level.FINE," parDO "+parDO);
        FDUDFForm f = (FDUDFForm) form;
        Vector typeVec = (Vector) udfVector.get(0);
        Vector columnVec = (Vector) udfVector.get(3);
        logger.log(Level.FINE," columnVec "+columnVec);
        logger.log(Level.FINE," typeVec "+typeVec);
        Row row = null;
        if(insert) {
            row = new Row(tableName);
            row.set(columnName,parID);
        }
        else {
        if(parDO.containsTable(tableName)) {
            row = parDO.getRow(tableName);
        }
        else {
            row = new Row(tableName);
            row.set(columnName,parID);
            insert = true;
        }
    }
        for(int i=1;i<=columnVec.size();i++ ) {
                String value = null;
                String type = null;
                Object obj = null;
                String cName = (String) columnVec.get(i-1);
                if(cName.equals("UDF_LONG1")) 	value = (String)f.getUdfName1()	; 
                else if(cName.equals("UDF_LONG2")) 	value =	(String) f.getUdfName2()	;
                else if(cName.equals("UDF_CHAR1")) 	value =	(String) f.getUdfName3()	;
                else if(cName.equals("UDF_CHAR2")) 	value =	(String) f.getUdfName4()	;
                else if(cName.equals("UDF_CHAR3")) 	value =	(String) f.getUdfName5()	;
                else if(cName.equals("UDF_CHAR4")) 	value =	(String) f.getUdfName6()	;
                else if(cName.equals("UDF_CHAR5")) 	value =	(String) f.getUdfName7()	;
                else if(cName.equals("UDF_CHAR6")) 	value =	(String) f.getUdfName8()	;
                else if(cName.equals("UDF_DATE1")) 	value =	(String) f.getUdfName9()	;
                else if(cName.equals("UDF_DATE2")) 	value =	(String) f.getUdfName10()	;
                // A second if chain starts here. Its column names differ from those of the first
                // chain, so at most one getter runs for each column.
                if(cName.equals("UDF_LONG3")) 	value = (String)f.getUdfName11()	; 
                else if(cName.equals("UDF_LONG4")) 	value =	(String) f.getUdfName12()	;
                else if(cName.equals("UDF_CHAR7")) 	value =	(String) f.getUdfName13()	;
                else if(cName.equals("UDF_CHAR8")) 	value =	(String) f.getUdfName14()	;
                else if(cName.equals("UDF_CHAR9")) 	value =	(String) f.getUdfName15()	;
                else if(cName.equals("UDF_CHAR10")) 	value =	(String) f.getUdfName16()	;
                else if(cName.equals("UDF_CHAR11")) 	value =	(String) f.getUdfName17()	;
                else if(cName.equals("UDF_CHAR12")) 	value =	(String) f.getUdfName18()	;
                else if(cName.equals("UDF_DATE3")) 	value =	(String) f.getUdfName19()	;
                else if(cName.equals("UDF_DATE4")) 	value =	(String) f.getUdfName20()	;

                // The literal string 'null' is treated like a missing value and leaves the column
                // unchanged.
                if( value != null && !value.equals("null")) {
                    logger.log(Level.FINE," i "+i+" value ---> "+value+" bulkEdit : "+bulkEdit);
                    type = (String) typeVec.get(i-1);
                    obj = null;
                    // In bulk edit, blank or placeholder values leave the column untouched
                    if((bulkEdit && ("".equals(value.trim()) || "-".equals(value.trim()) || "-1".equals(value.trim())))){
                        continue;
                    }
                    // Text keeps the raw string, Numeric parses a Long, and Time parses 'dd MMM
                    // yyyy, HH:mm:ss' into milliseconds. A Numeric or Time value that is empty or
                    // '-', or a type matching none of the three, leaves obj null, so outside bulk
                    // edit the column is cleared. A non-numeric Numeric value throws
                    // NumberFormatException.
                    if(type.indexOf("Text") != -1) 	{ obj = value;
                    	logger.log(Level.FINE, " Text "+value);
                    }
                    else if(type.indexOf("Numeric") != -1 && !value.equals("") && !value.equals("-")) {
                    	obj = new Long(value);
                    	logger.log(Level.FINE, " Numeric "+new Long(value));
                    }
                    else if(type.indexOf("Time")   != -1 && !value.equals("") && value != null && !value.equals("-")) {
                    	obj = new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss"));
                    	logger.log(Level.FINE, " Time "+new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss")));
                    }
                    logger.log(Level.FINE," obj "+obj);
                    row.set((String)columnVec.get(i-1),obj);
                }
            }
        // addRow registers a new row and updateRow marks an existing one as changed; the caller
        // persists parDO afterwards.
        if(insert) { parDO.addRow(row) ; }
        else { parDO.updateRow(row) ; }
        logger.log(Level.FINE, " parDO:::::::::::::::::::::::: "+parDO);
        return parDO;
    }

   /**
    * Resolves the key column from the table name, then builds the display map.
    */
   public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id) throws Exception {
           String columnName = getUDFColumnName(tableName);
          return getUDFColumValues4Call(tableName, columnName,udfVector,id);
  }

/**
 * Builds a display map from alias name to text for the record whose key column equals id. Each
 * value is formatted by the type at the same index of element 0: Text as is, Numeric as its
 * decimal string, Time as 'dd MMM yyyy, HH:mm:ss'. Null, empty or 'null' becomes '-'. The TreeMap
 * orders aliases with CompareImpl, and the map is empty when no row is stored.
 */
public TreeMap getUDFColumValues4Call(String tableName, String columnName,Vector udfVector, Long id) throws Exception {

	Vector valueVec = new Vector();
    Vector typeVec = (Vector) udfVector.get(0);
    Vector aliasVec = (Vector) udfVector.get(1);
    Vector columnVec = (Vector) udfVector.get(3);
    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
    if(udfDO.containsTable(tableName)) {
        Row row = udfDO.getFirstRow(tableName);
        for(int i=0 ; i<columnVec.size() ; i++) {
        	// Reading columns are skipped as in getUserDefinedFields. A definition vector that did
        	// contain them would shift valueVec against typeVec and aliasVec.
        	if(!(((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG5") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG6") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG7") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG8") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG9") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG10"))) {
                valueVec.add(row.get((String)columnVec.get(i)));		
        	}
        }
    }
    logger.log(Level.FINE,  " getUDFColumValues "+valueVec);
    TreeMap udfTreeMap = new TreeMap(new CompareImpl());
    if(valueVec.size() > 0) {
        String value = null;
        for(int i=1;i<=valueVec.size();i++) {
            value = null;
            int j=i-1;
            String type = (String) typeVec.get(i-1);
            logger.log(Level.FINE, " type::::::::::::::{0} " ,type);
       
            if(type.indexOf("Text") != -1) {
                String temp = (String) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp;
                logger.log(Level.FINE, " value "+value);
            }
            else if(type.indexOf("Numeric") != -1) {
                Long temp = (Long) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp.toString();
                logger.log(Level.FINE, " value "+value);
            }
            else if(type.indexOf("Time") != -1) {
                Long temp = (Long) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
                logger.log(Level.FINE, " value "+value);
            }
		if(value == null) value = "-";
                logger.log(Level.FINE, " value "+value);
            udfTreeMap.put((String) aliasVec.get(i-1),value);
        }
    }
    
    logger.log(Level.FINE,  " UDF TreeMap ------> "+udfTreeMap);
    return udfTreeMap;
}

/**
 * Resolves the key column, then fills the form through setUDFColumValues2Call.
 */
public void setUDFColumValues(String tableName, Vector udfVector, Long id,FDUDFForm f) throws Exception {
    logger.log(Level.FINE, "UDF Vector values .... : {0}",udfVector);
    String columnName = getUDFColumnName(tableName);
   setUDFColumValues2Call(tableName, columnName,udfVector,id,f);
}

/**
 * Reverse of insertUDFProps2Call: reads the stored UDF row and pushes each value, formatted by its
 * type, into the matching udfName setter of the form. Missing values reach the setter as null
 * rather than '-'. Nothing is set when no row exists for id.
 */
public void setUDFColumValues2Call(String tableName, String columnName,Vector udfVector, Long id,FDUDFForm f) throws Exception {

	
    logger.log(Level.FINE, "Inside setUDFColumValues2Call");
    Vector valueVec = new Vector();
    Vector typeVec = (Vector) udfVector.get(0);
    Vector aliasVec = (Vector) udfVector.get(1);
    Vector columnVec = (Vector) udfVector.get(3);
    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
    if(udfDO.containsTable(tableName)) {
        Row row = udfDO.getFirstRow(tableName);
        for(int i=0 ; i<columnVec.size() ; i++) {
            valueVec.add(row.get((String)columnVec.get(i)));			
        }
    TreeMap udfTreeMap = new TreeMap(new CompareImpl());
    String value = null;
    for(int i=1;i<=valueVec.size();i++) {
        String type = (String) typeVec.get(i-1);
        value = null;
         if(type.indexOf("Text") != -1) {
            String temp = (String) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp;
            logger.log(Level.FINE, " value "+value);
        }
        else if(type.indexOf("Numeric") != -1) {
            Long temp = (Long) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp.toString();
            logger.log(Level.FINE, " value "+value);
        }
        else if(type.indexOf("Time") != -1) {
            Long temp = (Long) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
            logger.log(Level.FINE, " value "+value);
            }
        String cName = (String) columnVec.get(i-1);
        if(cName.equals("UDF_LONG1")) 	f.setUdfName1((String) value)	; 
        else if(cName.equals("UDF_LONG2")) 	f.setUdfName2((String) value)	;
        else if(cName.equals("UDF_CHAR1")) 	f.setUdfName3((String) value)	;
        else if(cName.equals("UDF_CHAR2")) 	f.setUdfName4((String) value)	;
        else if(cName.equals("UDF_CHAR3")) 	f.setUdfName5((String) value)	;
        else if(cName.equals("UDF_CHAR4")) 	f.setUdfName6((String) value)	;
        else if(cName.equals("UDF_CHAR5")) 	f.setUdfName7((String) value)	;
        else if(cName.equals("UDF_CHAR6")) 	f.setUdfName8((String) value)	;
        else if(cName.equals("UDF_DATE1")) 	f.setUdfName9((String) value)	;
        else if(cName.equals("UDF_DATE2")) 	f.setUdfName10((String) value);
        else if(cName.equals("UDF_LONG3")) 	f.setUdfName11((String)value)	; 
        else if(cName.equals("UDF_LONG4")) 	f.setUdfName12((String) value)	;
        else if(cName.equals("UDF_CHAR7")) 	f.setUdfName13((String) value)	;
        else if(cName.equals("UDF_CHAR8")) 	f.setUdfName14((String) value)	;
        else if(cName.equals("UDF_CHAR9")) 	f.setUdfName15((String) value)	;
        else if(cName.equals("UDF_CHAR10")) 	f.setUdfName16((String) value)	;
        else if(cName.equals("UDF_CHAR11")) 	f.setUdfName17((String) value)	;
        else if(cName.equals("UDF_CHAR12")) 	f.setUdfName18((String) value)	;
        else if(cName.equals("UDF_DATE3")) 	f.setUdfName19((String) value)	;
        else if(cName.equals("UDF_DATE4")) 	f.setUdfName20((String) value)	;
    }
    }
    logger.log(Level.FINE,  " setUDFColumValues "+valueVec);
   }

/**
     * Returns the message stored for the given AdventNet error code.
     * @param errorCode
     * @return errorMessage, or null if the code is not found
     * @throws Exception
     */
   public String getAdventNetErrorMsg(int errorCode) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // Message for an error code; null when the code has no row.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        new Integer(errorCode),
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errMsg= null;
        if(!dObject.isEmpty()) {
            errMsg = (String) dObject.getFirstValue(tableName,"ERRORMESSAGE");
            
        }
        
        return errMsg;
    }

    public String getAdventNetErrorMsg(String errStr) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // Same lookup keyed by the error string instead of the numeric code.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORSTRING"),
                        errStr,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errMsg= null;
        if(!dObject.isEmpty()) {
            errMsg = (String) dObject.getFirstValue(tableName,"ERRORMESSAGE");
            
        }
        
        return errMsg;
    }

    public int getAdventNetErrorCode(String errStr) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // Stored numeric code for an error string, or 0 when no row matches. This criterion uses a
        // different comparison operator value from the message lookups above.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORSTRING"),
                        errStr,
                        2);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        int returnValue = 0;
        if(!dObject.isEmpty()) {
            Integer errorCode = (Integer)dObject.getFirstValue(
            		"AdventNetErrorCode","ERRORCODE");
            returnValue = errorCode.intValue();          
        }
        return returnValue;
    }

    
    public String getAdventNetErrorString(Integer errorId) throws Exception {
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // ERRORSTRING for a code, or null when no row exists.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        errorId,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errorStr=null;
        if(!dObject.isEmpty()) {
             errorStr = (String)dObject.getFirstValue("AdventNetErrorCode","ERRORSTRING");
        }
        return errorStr;
    }

    public Row getAdventNetErrorRow(Integer errorId) throws Exception {
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // The whole error row, or null when absent; getErrorRow wraps this lookup with logging,
        // and handleException reads ERRORSTRING and ERRORMESSAGE from it.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        errorId,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        Row row=null;
        if(!dObject.isEmpty()) {
        	row = dObject.getFirstRow(tableName);
        }
        return row;
    }

  
    /**
     * Returns alt when str is null, otherwise str itself.
     */
    private Object nullCheck(Object str, Object alt) {
        if(str == null){
            return alt;
        }
        return str;
    }

    
    /**
     * Queries AaaOrganization joined to VendorDefinition on ORG_ID = VENDORID, with a criterion
     * comparing VENDORID with null, sorted by ORG_ID ascending. The first ORG_ID of the result is
     * returned. getOrganizationDO() relies on it to choose an organization.
     */
    public Long getAvailableOrganization() throws Exception{
        logger.entering("FDServiceDeskUtil","getAvailableOrganization");
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        Join j = new Join("AaaOrganization","VendorDefinition",
                          new String[]{"ORG_ID"},new String[]{"VENDORID"},1);
        Criteria crit = new Criteria(new Column("VendorDefinition","VENDORID"),null, 0);
        SortColumn sortCol = new SortColumn(new Column("AaaOrganization","ORG_ID"),true);
        sq.addSortColumn(sortCol);
        sq.addJoin(j);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        DataObject orgDO = persistenceRemote.get(sq);
        logger.log(Level.INFO,"organization details obtained is {0} :" ,orgDO);
        Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
        logger.exiting("FDServiceDeskUtil","getAvailableOrganization",orgID);
        return orgID;
    }

    /**
     * Loads the organization chosen by getAvailableOrganization through the singleton.
     */
    public DataObject getOrganizationDO() throws Exception{
    	Long orgID = getInstance().getAvailableOrganization();
        return getOrganizationDO(orgID);
    }

    /**
     * Loads the organization row with its contact and postal rows through four joins: organization
     * to link table, then link table to detail table, once for contact info and once for postal
     * address. All columns of the five tables are selected, so one DataObject holds the full
     * address and contact data.
     */
    public DataObject getOrganizationDO(Long orgID) throws Exception{
        logger.entering("FDServiceDeskUtil","getOrganizationDO");
        Criteria criteria=new Criteria(new Column("AaaOrganization","ORG_ID"), orgID, 0);
        
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        Join j1 = new Join("AaaOrganization","AaaOrgContactInfo",
                          new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sq.addJoin(j1);
        Join j2 = new Join("AaaOrgContactInfo","AaaContactInfo",
              new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
        sq.addJoin(j2);
        
        Join j3 = new Join("AaaOrganization","AaaOrgPostalAddr",
                          new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sq.addJoin(j3);
        Join j4 = new Join("AaaOrgPostalAddr","AaaPostalAddress",
              new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},1);
        sq.addJoin(j4);
        
        sq.setCriteria(criteria);
        sq.addSelectColumn(new Column("AaaOrganization","*"));
        sq.addSelectColumn(new Column("AaaOrgContactInfo","*"));
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        sq.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
        sq.addSelectColumn(new Column("AaaPostalAddress","*"));
        DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE,"organization details obtained is {0} :" ,orgDO);
        return orgDO;
    }

    /**
     * CURRENCY from PurchaseConfigValue, read without criteria; '$' when no value is stored.
     */
    public String getDefaultCurrency() throws Exception{
        String defaultValue = null;
        defaultValue = (String)dbUtils.getResultObject("PurchaseConfigValue",null,"CURRENCY");
        logger.log(Level.FINE, " getDefaultCurrency "+defaultValue);
        if(defaultValue == null){
            defaultValue = "$";
        }
        return defaultValue;
    }

    
    /**
     * Writes one ErrorLog row stamped with the current time. Every exception is caught and logged
     * at SEVERE, so recording an error never throws to the caller. The log text shows errDO, which
     * is still null when building it failed.
     */
    public void populateErrorLog(String module,String message,String cause) {
        DataObject errDO = null;
        try {
            errDO = persistenceRemote.constructDataObject();
            Row elRow = new Row("ErrorLog");
            elRow.set("OCCURREDTIME",new Long(System.currentTimeMillis()));
            elRow.set("MESSAGE",message);
            elRow.set("ERRORMODULE",module);
            elRow.set("PROBABLECAUSE",cause);
            errDO.addRow(elRow);
            persistenceRemote.add(errDO);
        }
        catch(DataAccessException dae) {
            logger.log(Level.SEVERE, "DataAccessException while trying to log error message in table ErrorLog. Details of error log : " + errDO);
        }
        catch(RemoteException re) {
            logger.log(Level.SEVERE, "RemoteException while using PersistenceRemote, to log error message in the table, ErrorLog. Details of error log : " + errDO);
        }
        catch(Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to log error message in table ErrorLog. Details of error log : " + errDO);
        }

    }

	
    /**
     * Builds the link, the display text and the link-table names for a recent item, then hands
     * over to updateRecentItems2Call. PurchaseOrder, Contract, and Asset or Workstation are
     * recognised, and id must be a Long for them. For any other module the table and column names
     * stay null.
     */
    public void updateRecentItemsList( Object id, String module, Long userID )
    													throws Exception
    {
        
		logger.log( Level.FINE, "updateRecentItemsList called. module:" + module + "  ID:" + id );
        String tableName = null, colName = null, itemColName = null; 
        Long itemID = null;
		String urlStr = null, disStr = null;
		if( module.equals( "PurchaseOrder" ) )
		{
			urlStr = "FDPurchaseOrder.do?module=view&poID=" + ((Long)id).toString();
			DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),(Long)id,0)); 
		    Row poRoe = poDO.getFirstRow("PurchaseOrder");
			String displayString = (String)poRoe.get("POCUSTOMID");
			// Display text for a purchase order is 'PurchaseOrder ' plus its POCUSTOMID, for
			// example 'PurchaseOrder PO-17'.
			disStr = "PurchaseOrder " + displayString;
			logger.log( Level.FINE, "PurchaseOrder disStr " + disStr );
			logger.log( Level.FINE, "PurchaseOrder urlStr " + urlStr );
			tableName = "PurchaseOrderRI";
			colName = "PURCHASEORDERID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Contract") )
		{
			urlStr = "ContractDef.do?contractID=" + ((Long)id).toString(); 
			disStr = (String)dbUtils.getResultObject( "MaintenanceContract", 
										new Criteria( new Column( "MaintenanceContract", "CONTRACTID" ), 
														(Long)id, 0 ), "CONTRACTNAME" );
			logger.log( Level.FINE, "Contract disStr " + disStr );
			logger.log( Level.FINE, "Contract urlStr " + urlStr );
			
			tableName = "ContractRI";
			colName = "CONTRACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Asset") || module.equals("Workstation"))
		{
			urlStr = "ViewWSDetails.do?wsId=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject( "Resources", 
										new Criteria( new Column( "Resources", "RESOURCEID" ), 
														(Long)id, 0 ), "RESOURCENAME" );
			logger.log( Level.FINE, "Asset disStr " + disStr );
			logger.log( Level.FINE, "Asset urlStr " + urlStr );
			tableName = "AssetRI";
			colName = "ASSETID";
			itemColName = "ITEMID";
		}
		updateRecentItems2Call( id, module, userID, tableName, colName, itemColName, urlStr, disStr );
	}

	
	/**
	 * Replaces the user's entry for one item. It reads the RecentItems rows joined to the module's
	 * link table on ITEMID for this user and item id, deletes them and saves the deletion. Then it
	 * adds a new RecentItems row with the current time and, except for module Report, a link row
	 * to the same ITEMID. Deleting first leaves one entry per user and item.
	 */
	public void updateRecentItems2Call( Object id, String module, Long userID,
		String tableName, String colName, String itemColName, String urlStr, String disStr )
												throws Exception
	{
		// Remove the user's earlier entry for this item before adding a fresh one.
		SelectQuery sq = new SelectQueryImpl( new Table("RecentItems") );
		String[] joinCol1 = { "ITEMID" };
		String[] joinCol2 = { itemColName };
		Join j = new Join( "RecentItems", tableName, joinCol1, joinCol2, 2 );
		sq.addJoin(j);
		sq.addSelectColumn( new Column("RecentItems", "*" ) );
		sq.addSelectColumn( new Column(tableName, "*" ) );
		Criteria c1 = new Criteria( new Column( tableName, colName ), id, 0);
		Criteria criteria = new Criteria( new Column( "RecentItems", "USERID" ), userID, 0);
		criteria = criteria.and(c1);
		sq.setCriteria(criteria);
		DataObject delDO = persistenceRemote.get(sq);
		logger.log(Level.FINE, " delDO " + delDO );
		delDO.deleteRows( "RecentItems", (Criteria)null );
		ResourcesUtil.getInstance().getPersistenceRemote().update(delDO);
		
		DataObject riDO = persistenceRemote.constructDataObject();
		Row riRow = new Row("RecentItems");
		riRow.set("URL", urlStr );
		riRow.set("DISPLAYSTR", disStr );
		riRow.set("USERID", userID );
		riRow.set("DATE", new Long(System.currentTimeMillis()) );
		riRow.set("MODULENAME", module );
		logger.log( Level.FINE, " riRow " + riRow );
		riDO.addRow(riRow);
		if( !module.equals( "Report" ) )
		{
			Row risRow = new Row(tableName);
			// ITEMID is read from the unsaved RecentItems row; both rows are then added in a
			// single call.
			risRow.set( itemColName, riRow.get( "ITEMID" ) );
			risRow.set( colName, id );
			logger.log( Level.FINE, " risRow " + risRow );
			riDO.addRow(risRow);
		}
		logger.log(Level.FINE, " RecentItems DO -----> " + riDO );
		persistenceRemote.add(riDO);
	}

	
	/**
	 * Limits recent items to modules the user may view. Workstation and Asset need
	 * ViewInventoryWS, PurchaseOrder needs ViewPurchaseOrder and Contract needs ViewContract; the
	 * allowed modules are joined by OR and then ANDed with the user. With no permission at all
	 * only the user criterion remains, so every module's items are listed. Example: only
	 * ViewContract gives MODULENAME Contract AND USERID.
	 */
	public DataObject getAllRecentItems( Long userID, HttpServletRequest request ) throws Exception
	{
		logger.log( Level.FINE, " Inside getAllRecentItems .... " );
		Criteria criteria = null;
		Column col = new Column( "RecentItems", "MODULENAME" );
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS") )
		{
			Criteria c1 = new Criteria( col, "Workstation", 2 );
			Criteria c2 = new Criteria( col, "Asset", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c1 );
			}
			else
			{
				criteria = c1;
			}
			criteria = criteria.or( c2 );
		}
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewPurchaseOrder") )
		{
			Criteria c = new Criteria( col, "PurchaseOrder", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c );
			}
			else
			{
				criteria = c;
			}
		}
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewContract") )
		{
			Criteria c = new Criteria( col, "Contract", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c );
			}
			else
			{
				criteria = c;
			}
		}
		Criteria userC = new Criteria( new Column( "RecentItems", "USERID" ), 
											userID, 0 );
		if( criteria != null )
		{
			criteria = criteria.and( userC );
		}
		else
		{
			criteria = userC;
		}
		return getAllRecentItems2Call( userID, request, criteria );
	}

	
	/**
	 * Puts the user criterion in front of the given one again, sorts by DATE descending and
	 * applies Range(1, 10). The result is therefore capped to a short list of the user's latest
	 * items.
	 */
	public DataObject getAllRecentItems2Call( Long userID, HttpServletRequest request, 
									Criteria criteria ) throws Exception
	{
		logger.log( Level.FINE, " Inside getAllRecentItems2Call .... " );
		DataObject riDO = null;
		SelectQuery sq = new SelectQueryImpl( new Table("RecentItems") );
		sq.addSelectColumn( new Column("RecentItems", "*" ) );
		Criteria user_crit = new Criteria( new Column( "RecentItems", "USERID" ), userID, 0 );
		if( criteria != null )
		{
			criteria = user_crit.and( criteria );
		}
		else
		{
			criteria = user_crit;
		}
		sq.setCriteria(criteria);
		sq.addSortColumn( new SortColumn( new Column("RecentItems", "DATE"), false ) );
		sq.setRange( new Range( 1, 10 ) );
		riDO = persistenceRemote.get(sq);
		logger.log( Level.FINE, " riDO " + riDO );
		return riDO;
	}

	
	
	/* To add the details of a new user. */
	public Long addNewUser( String fullName ) throws Exception
	{
		// Creates one user as three rows in a single add: AaaUser with the name and creation time,
		// AaaUserStatus, and an ACTIVE SDUser row. The last two are linked by the USER_ID read
		// from the AaaUser row, and the same id is read back from that row after the add and
		// returned.
		DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);
		
		Row r_user_status = new Row("AaaUserStatus");
		r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));		
		addUserDO.addRow(r_user_status);
		
		Row r_sdUser = new Row("SDUser"); 
		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");
		addUserDO.addRow(r_sdUser);
		
		ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);	
		return (Long)r_aaUser.get("USER_ID");
	}

	
    /**
     * Prefixes the localized sdp.success text and stores the result under operation_success. If
     * the bundle lookup fails, the message is stored without its prefix.
     */
    public static void addSuccessMessage(HttpServletRequest request, String message){
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_success",message);
    }

  
    /**
     * With showErrorCode, the current time in milliseconds serves as the error code and is
     * formatted into the sdp.error pattern after two line breaks. The sdp.failure prefix goes in
     * front, the result lands in operation_failed, and it is logged at SEVERE, so the number shown
     * to the user also appears in the log.
     */
    public static void addFailureMessage(HttpServletRequest request, String message,boolean showErrorCode){
        if(showErrorCode){
            long errCode = System.currentTimeMillis();
            try{
                message = message+"<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"),new Long(errCode)); 
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_failed",message);
        logger.log(Level.SEVERE,message);
    }

  
    /**
     * Prefixes sdp.info and stores under operation_info; a failed lookup keeps the bare message.
     */
    public static void addInfoMessage(HttpServletRequest request, String message){
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_info",message);
    }

  
    /**
     * Prefixes sdp.warning and stores under operation_warning; a failed lookup keeps the bare
     * message.
     */
    public static void addWarningMessage(HttpServletRequest request, String message){
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_warning",message);
    }

	
    /**
     * Any failure, including building the singleton, is logged and gives null; handleException
     * copes with a null row.
     */
    public Row getErrorRow(int errorCode)  {
        Row errorRow = null;
        try{
            logger.log(Level.SEVERE,"Error code : {0}",errorCode+"");
            errorRow = FDServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(errorCode));
            logger.log(Level.SEVERE,"Error row : {0}",errorRow);
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while getting error row details.",e);
        }
        return errorRow;
    }

  
    /**
     * ht maps error strings to messages and may hold a Default_Message. When the stored error
     * string for errorCode is a key of ht, that message is shown without an error code. Otherwise
     * Default_Message is shown with ' : ' and the stored message appended, plus a timestamp code.
     * Example: ht {'DUP':'Name exists', 'Default_Message':'Save failed'} with a code whose string
     * is 'OTHER' shows 'Save failed : <stored message>'. An empty ht shows nothing.
     */
    public void handleException(int errorCode,HttpServletRequest request,java.util.Hashtable ht){
        try{
            Row errorRow = getErrorRow(errorCode); 
            boolean matched = false;
            if(!ht.isEmpty()){
                if(errorRow !=null){
                    Enumeration enum1= ht.keys();
                    String error = (String)errorRow.get("ERRORSTRING");
                    String errorStr = null;
    
                    while(enum1.hasMoreElements()){
                        errorStr = (String)enum1.nextElement(); 
                        if(error.equals(errorStr) ){
                            matched = true;
                            addFailureMessage(request,(String)ht.get(errorStr),false);
                            logger.log(Level.SEVERE,(String)ht.get(errorStr) + " : "+(String)errorRow.get("ERRORMESSAGE"));
                            break;
                        }
                    }
                }
                if(!matched){
                    String message = (String)ht.get("Default_Message");
                    if(message != null){
                        if(errorRow != null){
                            message = message +" : "+errorRow.get("ERRORMESSAGE") ;
                        }
                        addFailureMessage(request,message, true);
                    }
                }
            }
        }catch(Exception e){
            String message = "Exception while processing the request.";
            logger.log(Level.SEVERE,message);
            addFailureMessage(request,message, true);
        }
    }

    /**
     * Fixed page-size choices, as strings.
     */
    public static ArrayList getArrayListForView(){
        ArrayList ar = new ArrayList();
        ar.add("25");
        ar.add("50");
        ar.add("100");
        ar.add("200");
        return ar;
    }

    /**
     * Other transaction states are only logged at FINE. Every exception is logged with the
     * caller's message and swallowed, so this can run inside catch blocks without raising a new
     * exception.
     */
    public static void rollback(String message){
        try{
            // 0 is the active transaction status
            if(0 == ResourcesUtil.getInstance().getUserTransaction().getStatus())
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            else{
                logger.log(Level.FINE,"Rollback: No active transaction found. Transction state =  "+ResourcesUtil.getInstance().getUserTransaction().getStatus());
            }
        }catch(IllegalStateException ise){
            logger.log(Level.SEVERE,"IllegalStateException while rolling back transaction. Transaction not active or illegal state. Message >>>"+message,ise);
        }catch(SystemException se){
            logger.log(Level.SEVERE, "SystemException while rolling back transaction. Message >>>" + message,se);
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception while rolling back transaction. Message >>>" + message,e);
        }
    }

    public static String getMandatoryUser(){
        return "System";
    }

    
	/**
	 * Six fixed role names always, plus SDMoveSupervisor when isModuleEnabled reports Space as
	 * enabled, which a Standard license does not. If the singleton cannot be built, the six base
	 * roles are returned and the failure is logged.
	 */
	public static Vector getMandatoryRoles(HttpServletRequest request){

        Vector mandatoryPermissions = new Vector();
		try{
            mandatoryPermissions.add( "SDAdmin" ); // Admin role.
            mandatoryPermissions.add( "SDGuest" ); // Guest role.
            mandatoryPermissions.add( "SDReport" ); // Reports role.
            mandatoryPermissions.add( "SDChangeManager" ); // ChangeManager role.
            mandatoryPermissions.add( "SDApprovePO" ); // ApprovePO role.
            mandatoryPermissions.add( "SDCraftPerson" ); // CraftPerson role.
			// User can see these if the Space module is enabled.
			if( FDServiceDeskUtil.getInstance().isModuleEnabled("Space") )
	        {
				logger.log( Level.FINE, "user can see Space module" );
                mandatoryPermissions.add("SDMoveSupervisor");
            }
        }
		catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while getting mandatoryPermissions:::::::::::{0}",e);
        }
        logger.log(Level.FINE,"mandatoryPermissions:::::::::::{0}",mandatoryPermissions);

		return  mandatoryPermissions;
	}

	/**
	 * Keeps at most two characters after the first '.'. Examples: '12.3456' has '.' at index 2,
	 * and 2 + 3 = 5 is below length 7, so it becomes '12.34'; '12.3' and '12.34' come back
	 * unchanged, as does a string without '.'.
	 */
	public static String truncate(String str,int decimal){
		int index = str.indexOf(".");
		if(index != -1 && index+3 < str.length())
        {
            str = str.substring(0,index+3);
            return str;
        }
		return str;
	}

	public Properties getLicenseProperties()
	{
		return licenseProperties;
	}

	/**
	 * True when OutgoingMailServer has any row, fetched with null criteria.
	 */
	public boolean isOutgoingMailConfigured() throws Exception{
		Criteria crit = null;
		DataObject outgoingMailDO = ResourcesUtil.getInstance().getPersistenceRemote().get("OutgoingMailServer",crit);
		if(outgoingMailDO.isEmpty()){
			return false;
		}
		else{
			return true;
		}
	}

	
	/**
	 * True when the RecentItems row with this ITEMID belongs to userID. Lookup failures are
	 * printed and logged, and give false.
	 */
	private boolean checkSameUser(Long itemID, Long userID )
	{
		boolean bol = false;
		try
		{
			Long uID = (Long)dbUtils.getResultObject( "RecentItems", 
								new Criteria( new Column( "RecentItems", "ITEMID" ), 
												itemID, 0 ), "USERID" );
			if( uID != null && uID.equals(userID) )
			{
				bol = true;
			}
		}
		catch(Exception e )
		{
			e.printStackTrace();
			logger.log( Level.FINE, "Exception while trying to check whether the user has already visited the URL." );
		}
		return bol;
	}

	/**
	 * Rounds to two decimals through getDouble2Dec, then pads the Double's text to two digits.
	 * Example: 2.5 prints as '2.5' with '.' at length-2, so a '0' is added, giving '2.50'; 3
	 * prints as '3.0' and becomes '3.00'. Text in exponent form such as '1.0E10' is returned as
	 * is.
	 */
	public static String getDouble2DecStr(Double doub){
		doub = getDouble2Dec(doub);
		String str = doub.toString();
		int index = str.indexOf(".");
		if(index > 0 && index == str.length()-2)
			str= str + "0";
		else if(index < 0)
			str = str + ".00";
		return str;
	}

	/**
	 * Scales by 100, rounds with Math.round and scales back. Example: 1.236 becomes 123.6, rounds
	 * to 124, and ends as 1.24.
	 */
	public static Double getDouble2Dec(Double doub){
		double d = doub.doubleValue();
		d = d*100;
		d = Math.round(d);
		d = d/100;
		return new Double(d);
	}

	/**
	 * Collects the values in the table's enumeration order. Keys must be Long and values String or
	 * the casts fail, and the loop counts hash.size() steps, so the table must not change while it
	 * runs.
	 */
	public static Vector getValuesVector(Hashtable hash){
		Vector vec = new Vector();
		Enumeration enum1 = hash.keys();
		for(int i=0;i<hash.size();i++){
			Long toID = (Long)enum1.nextElement();
			vec.add((String)hash.get(toID));
		}
		return vec;
	}

	
	/**
	 * Returns, as strings, the USER_IDs of users joined through EscalateToN to the given
	 * ESCALATETOID; getAssetNotifyUsers builds on it.
	 */
	public Vector getNotifyUsers(Long escalateToID ) throws Exception{
		Vector hash = new Vector();
		SelectQueryImpl sqi = null;
		Criteria criteria = null;
		DataObject escalateToNDO = null;
		Iterator it = null;
		Row row = null;
		Join join = null;
		
		sqi = new SelectQueryImpl(new Table("AaaUser"));
		criteria = new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,0);
		String []joinCol1 = {"USER_ID"};
		String []joinCol2 = {"USERID"};
		join =  new Join("AaaUser", "EscalateToN",joinCol1, joinCol2, 2);
		sqi.addJoin(join);
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqi.setCriteria(criteria);
		escalateToNDO = persistenceRemote.get(sqi);
		it = escalateToNDO.getRows("AaaUser");
		while(it.hasNext()){
			row = (Row)it.next();
			hash.add(((Long)row.get("USER_ID")).toString());
		}
		logger.log(Level.FINE, " hash " + hash );
		return hash;
	}

	
	/**
	 * Prefers the DNS name stored under SDDnsName/WEB_URL. Without a row, or with a blank value,
	 * it builds 'host:port' from the local host name and the web server port, with no scheme. A
	 * row whose value is null returns null.
	 */
	public String getSDWebUrl() throws Exception
	{
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","SDDnsName");
		r1.set("PARAMETER","WEB_URL");
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		String host = InetAddress.getLocalHost().getHostName();
		logger.log(Level.FINE, "host : {0}",host);
		String port = ResourceCheck.WEB_SERVER_PORT;
		logger.log(Level.FINE, "port : {0}",port);
		String webUrl = ""+host+":"+port;
		if(nameDO.isEmpty())
		{
			return webUrl;
		}
		String dnsName = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
		if(dnsName !=null && dnsName.trim().equals(""))
		{
			return webUrl;
		}
		return dnsName;
	}

	/**
	 * Defaults to true without a row. With a row, Boolean.valueOf is true only for 'true' ignoring
	 * case, so any other value or null turns the link off; the following null check always passes.
	 */
	public boolean showFreeAnswers() throws Exception
	{
		boolean showFreeAnswers = true;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","Other_Solutions");
		r1.set("PARAMETER","FREEANSWERS_LINK");
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		if(nameDO.isEmpty())
		{
			return showFreeAnswers;
		}
		Boolean showFreeAnswersInDB = Boolean.valueOf((String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE"));
		if(showFreeAnswersInDB !=null){
			return showFreeAnswersInDB.booleanValue();
		}
		return showFreeAnswers;
	}

	
	/**
	 * Stored value for the given category and parameter, or 'Default' when there is no row or the
	 * value is null.
	 */
	public String showLogo(String category, String para) throws Exception
	{
		String show = "Default";
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY",category);
		r1.set("PARAMETER",para);
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		if(nameDO.isEmpty())
		{
			return show;
		}
		String showInDB = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
		if(showInDB !=null){
			return showInDB;
		}
		return show;
	}

	
	/**
	 * Lists '0' to count-1, each as both name and id; for count 3 the list holds 0, 1 and 2.
	 * Nothing is stored when count is zero or negative, so any earlier attribute value stays.
	 */
	public void getAsArrayList( int count, HttpServletRequest request, String arrayName ) 
	{
		ArrayList arrayList = new ArrayList<>();
		for( int i=0; i<count; i++ )
		{
			String str = new Integer(i).toString();
			CommonListForm f = new CommonListForm();
			f.setName( str );
			f.setId( str );
			arrayList.add( f );
		}
		logger.log( Level.FINE, " arrayList " + arrayList );
		if( arrayList.size() > 0 )
		{
			request.setAttribute( arrayName, arrayList );
		}
	}

	
	
	/**
	 * Copies the authenticated credential into the session: display name, login name, role list,
	 * user id, account id, and the userType from getUserType. Other methods read these back;
	 * getLoggedInUserID reads userID and setUserPreference reads accountID.
	 */
	public void getUserCredentials(HttpServletRequest request)throws Exception
	{
         Credential cred = AuthenticationUtil.getUserCredential();

		 String loginName = cred.getLoginName();
		 long userID = cred.getUserId();
		 String userName = getInstance().getUserName(new Long(userID));

		 long acctID = (cred.getAccountId()); 
		
		 Row row = new Row("AaaUser");
		 row.set("USER_ID",new Long(userID) );
		 persistenceRemote.getForPersonality("SDUser",row); 

		 HttpSession session=request.getSession();
			
		 String[] roles = cred.getRoles();

		 session.setAttribute( "userName", userName );
		 session.setAttribute( "loginName",loginName );
		 session.setAttribute( "roleName", Arrays.asList(roles) );
		 session.setAttribute( "userID", new Long(userID) );
		 session.setAttribute( "accountID", new Long(acctID) );
		 String userType=getUserType();
		 logger.log(Level.FINE,"in FDServiceDeskUtil userType::::::::{0}",userType);
		 session.setAttribute("userType",userType);
			
	}

	
	public Credential getLoggedInUserCredentials() throws Exception
	{
		 Credential cred = AuthenticationUtil.getUserCredential(); 
		 return cred ;
	}

	
	public String getLoginName() throws Exception
	{
		// Login name of the current credential.
		Credential cred = getLoggedInUserCredentials(); 
		String loginName = cred.getLoginName();
		return loginName;
	}

	
	public Long getLoginId() throws Exception
	{
		// Login id of the current credential, boxed.
		Credential cred = getLoggedInUserCredentials(); 
		long loginId =cred.getLoginId();
		return new Long(loginId);
	}

	
		public Long getUserId() throws Exception
	  {
		// Delegates to HdServiceDeskUtil. getUserName(), getUserType, getSites and
		// getUserTypeFromCache build on this id.
		Long userID=null;
		 userID=HdServiceDeskUtil.getInstance().getUserId();
		 logger.log(Level.INFO,"userId:::: from HdServiceDeskUtil {0}",userID);
		 return userID;
       }

	
	public String getUserName() throws Exception	
	{
		  // The Long id is unboxed, so a null id throws NullPointerException here.
		  long userId = getUserId();
		  String userName = getUserName(new Long(userId));
		  return userName;
		}

	
	
	public String getUserType ()throws Exception{
		String userType=null;
		// Classifies the current user in priority order. A HelpDeskCrew row makes a Technician;
		// otherwise an ACTIVE CraftPersonDefinition row makes a Craftperson; otherwise an ACTIVE
		// SDUser row makes a Requester. The result is null for user id 0, for users matching none,
		// and when any step throws, since the catch only logs.
		try{
			long userId=getUserId();
                     logger.log(Level.FINE," in getUserType() userId::::::::{0}",userId);
			if(userId!=0){
				Row row =new Row("HelpDeskCrew");
				row.set("TECHNICIANID",new Long(userId));
				Criteria crit = new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),new Long(userId),0);
				DataObject dobj=dbUtils.getRowsPP("HelpDeskCrew",crit);
				userType=null;
				if(dobj!=null && dobj.containsTable("HelpDeskCrew")){
					userType="Technician";	
				}
				else{
					row =new Row("CraftPersonDefinition");
					row.set("USERID",new Long(userId));
					crit = new Criteria(new Column("CraftPersonDefinition","USERID"),new Long(userId),0);
					Criteria c=new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",0);
					crit=crit.and(c);
					dobj=dbUtils.getRowsPP("CraftPersonDefinition",crit);
					if(dobj!=null && dobj.containsTable("CraftPersonDefinition"))
						userType="Craftperson";
					if(userType==null){
						row = new Row("SDUser");
				        row.set("USERID",new Long(userId));
				        crit= new Criteria(new Column("SDUser","USERID"),new Long(userId),0);
				        c= new Criteria(new Column("SDUser","STATUS"),"ACTIVE",0);
						crit=crit.and(c);
				        dobj=dbUtils.getRowsPP("SDUser",crit);
						if(dobj!=null && dobj.containsTable("SDUser"))
						   	userType="Requester";
					}
				}		
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while getting userType e |{0}",e);
		}
		logger.log(Level.FINE,"userType in FDServiceDeskUtil::::::::{0}",userType);
		return userType;
	}

	

	/**
	 * Maps keyColumn, cast to Long, to valueColumn, cast to String, for every row of the table. A
	 * null in either column makes Hashtable.put throw NullPointerException.
	 */
	public Hashtable getAsHashtable(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception{
		Hashtable users=new Hashtable();
		Iterator it=dObject.getRows(iterateTableName);
		while(it.hasNext()){
			Row row=(Row)it.next();
			if(row!=null){
				users.put((Long)row.get(keyColumn),(String)row.get(valueColumn));
			}
		}
		return users;
	}

	
	public boolean getShowLoginInfo()throws Exception{
		// Cached under SHOW_LOGIN_INFO and tied to GlobalConfig. On a miss it reads
		// LoginInfo/Show_LoginInfo_In_LoginScreen: true only for 'true' ignoring case, false for
		// any other value or no row. The result is then cached.
		java.util.List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		Boolean result = (Boolean) CacheManager.getCacheRepository().getFromCache("SHOW_LOGIN_INFO", tableNames, true);
		logger.log(Level.FINE,"Show login info from cache {0}",new Object[]{result});   
		if(result == null){
     		Row r1 = new Row("GlobalConfig");
     		r1.set("CATEGORY", "LoginInfo");
          	r1.set("PARAMETER", "Show_LoginInfo_In_LoginScreen");
          	DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);  
		logger.log(Level.FINE,"DO for show Login Info in Login Screen : {0}",nameDO);
          	if(!nameDO.isEmpty())
          	{
          		Boolean showLoginInfoInDB = Boolean.valueOf((String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE"));
          		if(showLoginInfoInDB != null) { result = showLoginInfoInDB; }
          		else { result = false; }                            
             }
          	if(result == null) { result = false; }
          	CacheManager.getCacheRepository().addToCache("SHOW_LOGIN_INFO", result, tableNames);
		}
	 	logger.log(Level.FINE,"Result for  : {0}",result);
		return result;
	}

 
	public boolean getAssetNotification(String assetNotificationName) throws Exception
	{
		// ISENABLED of the named AssetNotification row; false when no row exists.
		boolean result= false;
		String table = "AssetNotification";
		SelectQuery sq= new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table,"*"));
		Criteria ct1 = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),assetNotificationName, 0);
		sq.setCriteria(ct1);	
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObject.isEmpty()){
		logger.log(Level.FINE,"DO for Asset Notification : {0}",dObject);
		Row row = dObject.getFirstRow(table);	
		Boolean resultData = (Boolean) row.get("ISENABLED");
		result = resultData.booleanValue();
		}
		
		return result;
	}

	public Vector getAssetNotifyUsers(String assetNotificationName) throws Exception
	{
		// Users to notify for an asset notification: resolves its ESCALATETOID and lists those
		// user ids through getNotifyUsers. Returns null when the notification is missing or has no
		// escalation target.
		Vector result=null;
		String table = "AssetNotification";
		SelectQuery sq = new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table,"*"));
		Criteria ct1 = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),assetNotificationName,0);
		sq.setCriteria(ct1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObject.isEmpty()){
		logger.log(Level.FINE,"DO in Asset Notification : {0}",dObject);
		Row row = dObject.getFirstRow(table);
		Long escalateToID = (Long)row.get("ESCALATETOID");
			if( escalateToID != null) {
				result = FDServiceDeskUtil.getInstance().getNotifyUsers(escalateToID);
				logger.log(Level.FINE,"@@@@ Result  "+ assetNotificationName +" ==> "+result);
			}
			else {
			logger.log(Level.FINE,"@@@@ DO is NULL - "+ assetNotificationName);
			}
		}
		return result;
	}

	public boolean isMSPBuild(){
		// True only when the MSP system property is exactly 'true'.
		String sysValue = System.getProperty("MSP");
		if(sysValue!=null && sysValue.equals("true")) {
			return true;
		}
		return false;
	}

	public boolean isITILEnabled(){
		// Problems module check; isModuleEnabled makes it false only under an MRMStandard license.
		return isModuleEnabled("Problems");
	}

	public boolean isAssetBuild(){
		// True when the license product name equals one fixed product string that initLicenseProps
		// also tests.
		if(productName != null && productName.equals("AdventNet CalvoDex AssetExplorer")){
			return true;
		}
		return false;
	}

	

	public String getScheme(){
		// Reads RequestScheme from the tray-icon XML under server/default/conf. The result is
		// 'http' when reading fails or no properties come back, and null when properties exist
		// without RequestScheme.
		String requestScheme = "http";
		try {
			String trayIconFilePath = ".."+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"TrayIconInfo.xml";
			TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
			Properties sysProp =  trayIconInfoParser.getSystemInfo();
			if( sysProp != null) {
				requestScheme =  (String)sysProp.get("RequestScheme");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return requestScheme;
	}

//To display tasks in SSP
	public String showTask() throws Exception{
		// Cached string flag under SHOW_TASK_IN_SSP, tied to GlobalConfig. It reads
		// RequesterFeatures/RequesterTask, falls back to 'false', and returns the stored text as
		// is, not normalised to true or false.
		java.util.List tableNames = new ArrayList();	
		tableNames.add("GlobalConfig");
		String showTask = (String) CacheManager.getCacheRepository().getFromCache("SHOW_TASK_IN_SSP", tableNames, true);
		if(showTask == null)
		{
			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY", "RequesterFeatures");    
			r1.set("PARAMETER", "RequesterTask");
			DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);  
			logger.log(Level.FINE,"nameDO for Task details: {0}",nameDO);
			if(!nameDO.isEmpty())
			{
				String showTaskValue =(String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
				if(showTaskValue!= null){
					showTask = showTaskValue;
				}
				else{
					showTask="false";
				}
			}
			else{			
				showTask="false";
			}
			logger.log(Level.FINE,"To add Show tasks in SSP in cache {0}",new Object[]{showTask});   
			CacheManager.getCacheRepository().addToCache("SHOW_TASK_IN_SSP",showTask, tableNames); 
		}
		return showTask;
}

//Reading system language from db
public String getSystemLanguage() throws Exception{
	// Caches the language under SYSTEM_LANGUAGE. A missing value is cached as the marker
	// UNDEFINED, so later calls hit the cache instead of querying again, and the marker turns back
	// into null on return.
	java.util.List tableNames = new ArrayList();	
	tableNames.add("GlobalConfig");
	String language = (String)CacheManager.getCacheRepository().getFromCache("SYSTEM_LANGUAGE", tableNames, true);
	if(language == null){
		Criteria crit =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"System",0);
		Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"LANGUAGE",0));
		DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig",crit1);
		if(!serverDO.isEmpty()){
		language = (String)serverDO.getFirstValue("GlobalConfig","PARAMVALUE");
		}
		if(language == null){
			language = "UNDEFINED";//No I18N 
		}
		logger.log(Level.FINE,"Going to add System Language from DB in cache {0}",new Object[]{language});   
		CacheManager.getCacheRepository().addToCache("SYSTEM_LANGUAGE",language, tableNames); 
	}
	if("UNDEFINED".equalsIgnoreCase(language)){//No I18N 
		language = null;
	}
	return language;
}

	
	public boolean isHtmlEnabledForNotification() throws Exception 
	{
		// Cached Boolean under SEND_HTML_MAIL. On a miss it reads MailSendOption/SendType and
		// takes the value at column index 4 of the first row. Only 'HTML' enables HTML mail;
		// anything else caches false.
		java.util.List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		Boolean htmlEnabled = (Boolean) CacheManager.getCacheRepository().getFromCache("SEND_HTML_MAIL", tableNames, true);
		logger.log(Level.INFO,"HTML Mail send option is enabled from cache {0}",new Object[]{htmlEnabled});
		if(htmlEnabled == null)
		{
			Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"MailSendOption",0);
			Criteria c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"SendType",0);
			c = c.and(c1);
			logger.log(Level.INFO,":::::::::::c :  {0}",c);
			DataObject sendOptionDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
			logger.log(Level.INFO,":::::::::::sendOptionDO {0}",sendOptionDO);
			String sendOption = (String)sendOptionDO.getFirstValue("GlobalConfig",4);
			if("HTML".equals(sendOption)) // NO I18N
			{
				htmlEnabled = true;
			}
			else
			{
				htmlEnabled = false;
			}
			CacheManager.getCacheRepository().addToCache("SEND_HTML_MAIL", htmlEnabled, tableNames);
		}
		return htmlEnabled;
	 }

	 
	 public void setMailSendOptionForNotification(String type) throws Exception
	 {
		// Updates the existing MailSendOption/SendType row, read with getRow and used directly,
		// then rewrites every non-SMS notification template for the new type. The setting is saved
		// before the templates change, so a failure in the rewrite leaves the new type stored with
		// the old templates.
		Row globalConfigRow = new Row("GlobalConfig");
		globalConfigRow.set("CATEGORY","MailSendOption");
		globalConfigRow.set("PARAMETER","SendType");
		DataObject sendOptionDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", globalConfigRow);
		Row gcRow = sendOptionDO.getRow("GlobalConfig");
		gcRow.set("PARAMVALUE",type);
		sendOptionDO.updateRow(gcRow);
		ResourcesUtil.getInstance().getPersistenceRemote().update(sendOptionDO);
		updateNotificationTemplatesForType(type);
	 }

	  private void updateNotificationTemplatesForType(String type) throws Exception
	  {
		// Loads every NotificationContent row and reads the type at column index 2 and the content
		// at index 4. Rows whose type contains 'SMS' keep their text, and a type other than PLAIN
		// or HTML writes the content back unchanged. All rows go through updateRow and are saved
		// in one update.
		SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
        sql.addSelectColumn(new Column("NotificationContent","*"));
        DataObject notificationContentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Iterator notifyRows = notificationContentDO.getRows("NotificationContent");
        while(notifyRows.hasNext())
		{
			Row currentRow = (Row) notifyRows.next();
			String notifyType = (String)currentRow.get(2);
			String content = (String)currentRow.get(4);
			if(notifyType.indexOf("SMS")<0)
			{
				if("PLAIN".equals(type)) // No I18N
				{
					// Line breaks become newlines before the tag pattern below removes every
					// remaining tag. Entities are decoded last so the decoded < and > are not
					// stripped as tags. For example, "x<br>&lt;y&gt;" becomes "x\n<y>".
					content = content.replaceAll("<br>","\n");
					content = content.replaceAll("<br />","\n");
					content = content.replaceAll("</?\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/?>","");
					content = content.replaceAll("&lt;","<");
					content = content.replaceAll("&gt;",">");
				}
				else if("HTML".equals(type)) // No I18N
				{
					// Escape angle brackets before turning newlines into <br>; in the other order
					// the inserted <br> tags would be escaped too. For example, "a<b\nc" becomes
					// "a&lt;b<br>c".
					content = content.replaceAll("<","&lt;");
					content = content.replaceAll(">","&gt;");
					content = content.replaceAll("\n","<br>");
				}
				currentRow.set("CONTENT",content);
			}
			notificationContentDO.updateRow(currentRow);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(notificationContentDO);
	 }

		
	public String getHTMLStrippedValue(String content) 
	{
		// Turns HTML into plain text. Block ends become line or space breaks first, so the layout
		// survives when the catch-all '<.*?>' removes every remaining tag. Example:
		// '<tr><td>a</td><td>b</td></tr>' becomes 'a b \n' before the trailing whitespace is
		// reduced, giving 'a b\n'.
		content = content.replaceAll("<br>","\n");
		content = content.replaceAll("<br />","\n");
		// Comments and head sections go before the tag stripping so their inner text is removed
		// too. '.' does not match line breaks in these patterns, so only comments and heads on a
		// single line are caught.
		content = content.replaceAll("<!--.*?-->","");
		content = content.replaceAll("<head>.*?</head>","");
		content = content.replaceAll("<p>","\n");
		content = content.replaceAll("</p>","\n");
		content = content.replaceAll("</h[1-6]>","\n");
		content = content.replaceAll("</tr>","\n");
		content = content.replaceAll("</td>"," ");
		content = content.replaceAll("</th>"," ");
		content = content.replaceAll("</li>","\n");
		content = content.replaceAll("<.*?>","");
		content = content.replaceAll("&nbsp;"," ");						
		// Leading whitespace is dropped and trailing whitespace collapses to one newline. For
		// example, "<p>a&lt;b</p>" ends as "a<b\n". A null content throws NullPointerException.
		content = content.replaceFirst("^\\s+","");						
		content = content.replaceFirst("\\s+$","\n");												
		content = content.replaceAll("&lt;","<");						
		content = content.replaceAll("&gt;",">");
		return content;
	}

 	public Hashtable getAllWorkstation() throws Exception{
		Hashtable allWorkstation = new Hashtable();
		// WORKSTATIONID to WORKSTATIONNAME for every SystemInfo row.
		allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME");		
		return allWorkstation;
	}

	
	// start - utility, session-message and authorization methods 


       public static void addSuccessMessageToSession(HttpServletRequest request, String message) {
        // Session variant of addSuccessMessage: the message stays in the session after this
        // request ends.
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_success", message);
    }

    /**
     * Session variant of addFailureMessage, with the same error-code and SEVERE logging behaviour.
     */
    public static void addFailureMessageToSession(HttpServletRequest request, String message, boolean showErrorCode) {
        if (showErrorCode) {
            long errCode = System.currentTimeMillis();
            try {
                message = message + "<br><br> " + MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_failed", message);
        logger.log(Level.SEVERE,message);
    }

    /**
     * Session variant of addInfoMessage.
     */
    public static void addInfoMessageToSession(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_info", message);
    }

    /**
     * Session variant of addWarningMessage.
     */
    public static void addWarningMessageToSession(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_warning", message);
    }

      public static SDAuthorizationUtil getSDAuthorizationUtil() {
        // A new instance is created by reflection on every call, chosen by product name.
        SDAuthorizationUtil sdAuthUtil = null;
        try {
            // A null productName ends in the catch, because the NullPointerException is caught and
            // logged.
            if (productName.equals("AdventNet CalvoDex ServiceDesk Plus")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.servicedesk.utils.HdSDAuthorizationUtil").newInstance();//No I18N
            } else if (productName.equals("AdventNet CalvoDex AssetExplorer")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.servicedesk.utils.AssetSDAuthorizationUtil").newInstance();//No I18N
            } else if (productName.equals("AdventNet CalvoDex FacilitiesDesk")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.facilities.utils.FdSDAuthorizationUtil").newInstance();//No I18N
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to create new instance of SDAuthorizationUtil : " + e);
        }
        if (sdAuthUtil == null) {
            // a product name none of the above (the running product's, as the licence gives it):
            // the running service desk's authorization
            sdAuthUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
        }
        return sdAuthUtil;
    }

    
	/**
	 * Null gives ''; longer strings are cut to length characters plus '...'. Example: ('abcdef',
	 * 3) gives 'abc...', so the result is length + 3 characters long.
	 */
	public static String trimTo(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() > length) {
			return str.substring(0, length) + "...";
		}
		return str;
	}

	/**
	 * Splits the comma-separated ids with StringUtil.makeVector and ORs one TECHNICIANID criterion
	 * per id, then maps USER_ID to FIRST_NAME for the matching technicians. With no ids the
	 * criteria stay null and the query runs unfiltered. The ids are passed to the criteria as the
	 * split strings.
	 */
	public Hashtable getTechnicians(String techIDs) throws Exception 
	{			
		Vector techIDVec = StringUtil.getInstance().makeVector(techIDs,",");
		Criteria criteria = null;
		for(int i=0;i<techIDVec.size();i++) {
			if(i==0) {
				criteria =new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),techIDVec.get(i),0);
			}
			else {
				criteria =criteria.or(new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),techIDVec.get(i),0));
			}
		}
		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"TECHNICIANID"};
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));	
		Join j= new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,2);			
		sq.addJoin(j);		
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));		
		sq.setCriteria(criteria);		
		DataObject doWO = null;
		Hashtable qtechList = new Hashtable();
		doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);	
		if(doWO != null)		
		{			
			Iterator it = doWO.getRows("AaaUser");						
		   	while(it.hasNext()) 
			{			
		   		Row row=(Row)it.next();
			 	qtechList.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));				
		 	}		
		}		
		return qtechList;		
	}

	
	/**
	 * When a schedule with this name already has a Task_Input row that is not enabled, the task
	 * input is disabled and then enabled through the scheduler; an enabled one is left alone. Only
	 * when the query returns nothing is a new workflow scheduled from the template. Returns the
	 * scheduled task data in that case and null otherwise.
	 */
	public static DataObject enableTaskInputForSchedule(String scheduleName,String templateName) throws Exception {	
		DataObject obj = null;
		logger.log(Level.FINE,"enable::The schedule name is {0}",scheduleName);
		String table0 = "Schedule";
		String table1 = "Task_Input";
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));		
		sq.addSelectColumn(new Column(table1,"*"));
		Criteria  c = new Criteria(new Column(table0,"SCHEDULE_NAME"),scheduleName,0);
		sq.setCriteria(c);
		String[] base = {"SCHEDULE_ID"};
		Join j0=new Join(table0,table1,base,base,2);
		sq.addJoin(j0);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObject.isEmpty()){		
			Row row = dObject.getFirstRow(table1);
			if(row!=null){
				Long opStatus = (Long)row.get("OPERATIONAL_STATUS");
				Long enabled =  new Long(WorkEngineConstants.ENABLE);
				if(!opStatus.equals(enabled)){
					Long instanceId = (Long)row.get("INSTANCE_ID");
					FDServiceDeskUtil.getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.DISABLE);
					FDServiceDeskUtil.getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.ENABLE);
				}
			}	
		}
		else {
			obj=FDServiceDeskUtil.scheduleTask(scheduleName,templateName);
		}
	return obj;
	}

	
	/**
	 * Schedules the named workflow with one empty Task_Input row, segmented by ownerModuleName;
	 * the integers 2 and 500 pass straight to scheduleWorkFlow.
	 */
	public static DataObject scheduleTask(String scheduleName,String templateName) throws Exception 
    {
		logger.log(Level.FINE,"Going to schedule task");
		DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row taskInputRow = new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);

		logger.log(Level.FINE,"Task Input added : {0} ",spTaskInput);
        SegmentationParameters segParams = new SegmentationParameters();
        segParams.setOwnerModuleName(ownerModuleName);
		logger.log(Level.FINE,"Going to schedule task : ");
        spTaskInput = FDServiceDeskUtil.getScheduler().scheduleWorkFlow(scheduleName,templateName,null,spTaskInput, 2, 500, segParams);
		logger.log(Level.FINE,"Task added : {0}",spTaskInput);
        return spTaskInput;
    }

	

	/**
	 * Looks up the workflow service through JNDI on every call and takes the engine registered for
	 * ownerModuleName, so the owner name set from the license decides which engine schedules.
	 */
	public static Scheduler getScheduler() throws Exception 
    {
		InitialContext ic = new InitialContext();
        WorkEngineService weSC = (WorkEngineService)ic.lookup("WorkEngineService");
        WorkEngine we = weSC.getWorkEngine(FDServiceDeskUtil.ownerModuleName);
		logger.log(Level.FINE,"Workengine looked up :{0}", we);
        Scheduler scheduler = we.getScheduler(1);
        return scheduler;
	}

	

	public String getReqSearchOption() throws Exception {
		// Stored RequesterFeatures/RequesterSearch value, or null without a row.
		String reqSearch=null;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","RequesterFeatures");
		r1.set("PARAMETER","RequesterSearch");
		DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
		logger.log(Level.FINE,"nameDO for Requester List: {0}",nameDO);
		if (!nameDO.isEmpty()) {
			 reqSearch = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");		
		}		
		return reqSearch;		
	}

	public String getReqDetailOption() throws Exception {
		// Stored RequesterFeatures/RequesterDetail value, or null without a row.
		String reqdetail=null;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","RequesterFeatures");
		r1.set("PARAMETER","RequesterDetail");
		DataObject nameDOB = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
		logger.log(Level.FINE,"nameDOB for Requester Detail: {0}",nameDOB);
		
		if (!nameDOB.isEmpty()) {
			 reqdetail = (String)nameDOB.getFirstValue("GlobalConfig", "PARAMVALUE");		
		}
		return reqdetail;		
	}

	/**
	 * Compares the stored build number with the current one; stores it if missing.
	 * @return true if the stored build number matches or was just stored
	 */
	public boolean isLatestBuild(){

		boolean isLatest = false;
		String bNumInXML = SDDataManager.getInstance().getBuildNumber();
		
		// Any exception is printed and leaves the result false; a stored row with a null value
		// also gives false.
		try {
			SelectQueryImpl sq = new SelectQueryImpl(new Table("GlobalConfig"));
			sq.addSelectColumn(new Column("GlobalConfig","*"));	
			Criteria c = new Criteria(new Column("GlobalConfig", "CATEGORY"), "BuildNumber", 0);
			Criteria c2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "NEW_BUILD_NO", 0);
			c = c.and(c2);
			sq.setCriteria(c);
			
			DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!doObject.isEmpty()) {
				String buildNum = (String)doObject.getFirstValue("GlobalConfig", "PARAMVALUE");
				if (buildNum != null) {
					isLatest = bNumInXML.equals(buildNum);
					logger.log(Level.FINE, "Build Number in GlobalConfig is " + buildNum + ". Build Number in BuildInfo.xml is"+bNumInXML);
				}
			}else {
				logger.log(Level.FINE, "Build Number not available in GlobalConfig. Hence populating... ");
				DataObject globalDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row buildRow = new Row("GlobalConfig");
				buildRow.set("CATEGORY", "BuildNumber");
				buildRow.set("PARAMETER", "NEW_BUILD_NO");
				buildRow.set("PARAMVALUE", bNumInXML);
				globalDO.addRow(buildRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(globalDO);
				isLatest = true;
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return isLatest;
	}

	public Date getLastMailFetchedTime(){
	
		// PARAMVALUE holds milliseconds as text. A non-numeric value throws inside the try and is
		// printed, so the method returns null just as for a missing value.
		Date mailFetchedTime = null;
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "MailFetching", 2 );
		Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
		crit1 = crit1.and(crit2);
		try{
			String temp = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",crit1,"PARAMVALUE");
			if(temp != null){
				mailFetchedTime = new Date((new Long(temp)).longValue());
			}
			
        }catch(Exception eetn){
        	eetn.printStackTrace();
        }
        return mailFetchedTime;
	}

	


	/*To capture the UDF field value*/
	public String getUserFieldValue(String fieldName,FDUDFForm form){
		// Builds a getter name by capitalising the first letter, so 'udfName3' becomes
		// 'getUdfName3', and invokes it without arguments on the form's class. Failures, including
		// an empty fieldName or no such method, are logged and give null; a non-null result is
		// returned through toString.
		Object obj = null;
		try{
			
			String firstChar = fieldName.substring(0,1);			
			fieldName= fieldName.substring(1);			
			fieldName = "get"+firstChar.toUpperCase()+fieldName;
			Class c = form.getClass();
			Class [] param = null;
			Method method = c.getMethod(fieldName,param);
			Object [] temp = null;
			obj = method.invoke(form,temp);
		
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching value for the field : " + fieldName, e);
		}
		if(obj != null){
			return obj.toString();
		}
		return null;
	}

	/**
	 * Calls populateNotifyWO per notification; the first failure stops the loop, and earlier links
	 * stay written.
	 */
	public void populateNotifyWOForVector(Vector vec,Long woID,String notifyType,boolean isEscalated) throws ServiceDeskException{
		for(int i=0;i<vec.size();i++){
			Long notificationID = (Long)vec.get(i);
			populateNotifyWO(notificationID,woID,notifyType,isEscalated);
		}
	}

	/**
	 * Three steps as separate persistence calls. It adds the Notify_WorkOrder link, then sets
	 * ISESCALATED on WorkOrderStates, plus NOTIFICATIONSTATUS TECH_REPLY for REQREPLY
	 * notifications. For the unpicked-queue notification type it then marks the WorkOrder_Queue
	 * row escalated. Every failure becomes a ServiceDeskException with error code 18017.
	 */
	public void populateNotifyWO(Long notificationID,Long woID,String notifyType,boolean isEscalated) throws ServiceDeskException{
		logger.log(Level.FINE," populateNotifyWO notificationID "+notificationID);
		try{
			DataObject nwDO = persistenceRemote.constructDataObject();
			Row nwRow = new Row("Notify_WorkOrder");
			nwRow.set("NOTIFICATIONID",notificationID);
			nwRow.set("WORKORDERID",woID);
			nwDO.addRow(nwRow);
			logger.log(Level.FINE," nwDO "+nwDO);
			persistenceRemote.add(nwDO);

			//To update the ISESCALATED field in WorkOrderStates
			DataObject woDO = persistenceRemote.constructDataObject();
			logger.log(Level.FINE," woID "+woID);
			woDO  = dbUtils.getRows("WorkOrderStates",new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,0));
			if(woDO != null){
				Row woRow = (Row)woDO.getRow("WorkOrderStates");
				woRow.set("ISESCALATED",new Boolean(isEscalated));			
				if(notifyType != null && notifyType.equals("REQREPLY")){
					woRow.set("NOTIFICATIONSTATUS","TECH_REPLY");
				}
				woDO.updateRow(woRow);
				persistenceRemote.update(woDO);
			}

			if(notifyType != null && notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")){
				DataObject wqDO = dbUtils.getRows("WorkOrder_Queue",new Criteria(new Column("WorkOrder_Queue","WORKORDERID"),woID,0));
				logger.log(Level.FINE,"Going to mark ISESCALATED for woID {0}",wqDO);
				if(wqDO != null){
					Row wqRow = (Row)wqDO.getRow("WorkOrder_Queue");
					wqRow.set("ISESCALATED",new Boolean(true));
					wqDO.updateRow(wqRow);
				}
				persistenceRemote.update(wqDO);
			}
		}catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.", e);
			sde.setErrorCode(18017);
			throw sde;

		}
	}

	/**
	 * Module availability by license type, ignoring case. Enterprise enables everything, Standard
	 * disables Space and Changes, MRMStandard disables seven modules, and any other license type
	 * enables every module. Example: license 'standard' with module 'changes' gives false.
	 */
	public boolean isModuleEnabled(String module){
		String[] standardExcluded={"Space","Changes"};
		String[] MRMExcluded={"Requests","Problems","Changes","Solutions","Purchase","Contracts","Reports"};
		boolean moduleEnabled=true;
		if("Enterprise".equalsIgnoreCase(licenseType))
			moduleEnabled=true;
		else if("Standard".equalsIgnoreCase(licenseType)){
			for(int i=0;i<standardExcluded.length;i++){
				String str=standardExcluded[i];
				if(str.equalsIgnoreCase(module)){
					moduleEnabled=false;
					break;
				}
			}
		}

		else if("MRMStandard".equalsIgnoreCase(licenseType)){
			for(int i=0;i<MRMExcluded.length;i++){
				String str=MRMExcluded[i];
				if(str.equalsIgnoreCase(module)){
					moduleEnabled=false;
					break;
				}
			}
		}
		return moduleEnabled;
	}

	
	public String getLicenseProductType(){
		return licenseType;
	}

	/**
	 * Like getUDFWithValues, but the key column is passed in and stored values replace the
	 * defaults as they are, so a missing value becomes null rather than '-'.
	 */
	public Vector getUDFWithValuesForProduct(String tableName, String woID, String columnName)throws Exception{ 
        Vector v = getUserDefinedFields(tableName);
        if(v!=null && v.size()>0) {
            String [] columns = null;
            columns = new String[] {"UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6", "UDF_CHAR7","UDF_CHAR8","UDF_CHAR9","UDF_CHAR10","UDF_CHAR11","UDF_CHAR12",
            		"UDF_LONG1", "UDF_LONG2", "UDF_LONG3","UDF_LONG4",
            		"UDF_DATE1", "UDF_DATE2","UDF_DATE3", "UDF_DATE4"};

            SelectQueryImpl sq=new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "*"));
            Column criteriaColumn= new Column(tableName, columnName);
            long woId=Long.parseLong(woID);
            Long i=new Long(woId);
            Criteria criteria=new Criteria(criteriaColumn, i, 0);
            sq.setCriteria(criteria);
            
            DataObject ufdDO= persistenceRemote.get(sq);
            Map map=new HashMap();
            int length = columns.length;
            if (ufdDO.containsTable(tableName)) {
                Iterator it = ufdDO.getRows(tableName);
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    for (int j = 0; j < length; j++) {
                        String colName = columns[j];      
                        map.put(colName,row.get(colName));                      
                    }
                }
            }

            Vector columnNames = (Vector) v.get(3);
            Vector defaultValues = (Vector) v.get(6);

            for (int j = 0; j < length; j++) {
                String colName = columns[j];              
                int index = columnNames.indexOf(colName);
                if (index != -1) {
                defaultValues.removeElementAt(index);               
                 defaultValues.insertElementAt(map.get(colName), index);
                }  
            }
        }
        return v;
    }

	/**
	 * Product-form version of insertUDFProps2Call using the prodUdfName getters of
	 * ResourceUDFForm. Unlike it, updates are also written to the database here. When parDO holds
	 * the table, parDO is updated; otherwise the stored rows are fetched by RESOURCEID and updated
	 * with the new row. Only an insert leaves the write to the caller through parDO.addRow.
	 */
	public DataObject insertUDFProps2CallForProd(ActionForm form, DataObject parDO, Object parID,Vector udfVector,String tableName, String columnName, boolean insert, boolean bulkEdit)
	throws Exception
	{
	logger.log(Level.FINE," parDO "+parDO);


		ResourceUDFForm f = (ResourceUDFForm)form;
		Vector typeVec = (Vector)udfVector.get(0);
		Vector columnVec = (Vector)udfVector.get(3);
	logger.log(Level.FINE," columnVec "+columnVec);
	logger.log(Level.FINE," typeVec "+typeVec);
		Row row = null;
		if(insert){
			row = new Row(tableName);
			row.set(columnName,parID);
		}
		else if(parDO.containsTable(tableName))
			row = parDO.getRow(tableName);
		else{
			row = new Row(tableName);
			row.set(columnName,parID);
		}

		for(int i=1; i<=columnVec.size();i++){
			String value = null;
			String cName = (String)columnVec.get(i-1);
			if(cName.equals("UDF_LONG1"))
				value = f.getProdUdfName1();
			else if(cName.equals("UDF_LONG2"))
				value = f.getProdUdfName2();
			else if(cName.equals("UDF_CHAR1"))
				value = f.getProdUdfName3();
			else if(cName.equals("UDF_CHAR2"))
				value = f.getProdUdfName4();
			else if(cName.equals("UDF_CHAR3"))
				value = f.getProdUdfName5();
			else if(cName.equals("UDF_CHAR4"))
				value = f.getProdUdfName6();
			else if(cName.equals("UDF_CHAR5"))
				value = f.getProdUdfName7();
			else if(cName.equals("UDF_CHAR6"))
				value = f.getProdUdfName8();
			else if(cName.equals("UDF_DATE1"))
				value = f.getProdUdfName9();
			else if(cName.equals("UDF_DATE2"))
				value = f.getProdUdfName10();
			else if(cName.equals("UDF_LONG3"))
            	value = f.getProdUdfName11();
            else if(cName.equals("UDF_LONG4"))
            	value = f.getProdUdfName12();
            else if(cName.equals("UDF_CHAR7"))
            	value = f.getProdUdfName13();
            else if(cName.equals("UDF_CHAR8"))
            	value = f.getProdUdfName14();
            else if(cName.equals("UDF_CHAR9"))
            	value = f.getProdUdfName15();
            else if(cName.equals("UDF_CHAR10"))
            	value = f.getProdUdfName16();
            else if(cName.equals("UDF_CHAR11"))
            	value = f.getProdUdfName17();
            else if(cName.equals("UDF_CHAR12"))
            	value = f.getProdUdfName18();
            else if(cName.equals("UDF_DATE3"))
            	value = f.getProdUdfName19();
            else if(cName.equals("UDF_DATE4"))
            	value = f.getProdUdfName20();

			if(value != null){
			logger.log(Level.FINE," i "+i+" value ---> "+value+" bulkEdit : "+bulkEdit);
				String type=(String)typeVec.get(i-1);
				// In bulk edit, empty or placeholder values leave the column untouched
				if(!(bulkEdit && ("".equals(value.trim()) || "-".equals(value.trim()) || "-1".equals(value.trim())))){                    	
                    Object obj=null;
                    // Text type
	                if(type.indexOf("Text")!=-1){
	                    obj=value;
	                    logger.log(Level.FINE," Text "+value);
	                }
	                // Numeric type
	                else if(type.indexOf("Numeric")!=-1 && !(value.equals(""))){
	                    obj=new Long(value);
	                    logger.log(Level.FINE," Numeric "+new Long(value));
	                }
	                // Time type
	                else if(type.indexOf("Time")!=-1 && !(value.equals("")) && !(value==null)){                 
	                   obj=new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss"));
	                    logger.log(Level.FINE," Time "+new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss")));
	                }
	                logger.log(Level.FINE," obj "+obj);
	                row.set((String)columnVec.get(i-1),obj);
                }
			}
		}
		if(insert)
		parDO.addRow(row);
		else if(parDO.containsTable(tableName)){
			parDO.updateRow(row);
			persistenceRemote.update(parDO);
		}
		else{
			DataObject upDO = persistenceRemote.constructDataObject();
			upDO  = dbUtils.getRows(tableName,new Criteria(new Column(tableName,"RESOURCEID"),parID,0));
			upDO.updateRow(row);
			persistenceRemote.update(upDO);
		}
	logger.log(Level.FINE," parDO:::::::::::::::::::::::: "+parDO);
		return parDO;
	}

	
	/**
	 * Product-form version of setUDFColumValues2Call; fills the prodUdfName setters and sets
	 * nothing when no row is stored.
	 */
	public void setUDFColumValues2CallForProd(String tableName,String columnName,Vector udfVector,Long id,ResourceUDFForm f)throws Exception
	{
		logger.log(Level.FINE,"Inside setUDFColumValues2Call");
		Vector valueVec = new Vector();
		Vector typeVec=(Vector)udfVector.get(0);
		Vector aliasVec=(Vector)udfVector.get(1);
		Vector columnVec = (Vector)udfVector.get(3);

		DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
		if(udfDO.containsTable(tableName)){
			Row row = udfDO.getFirstRow(tableName);
			for(int i=0; i<columnVec.size();i++){
				valueVec.add(row.get((String)columnVec.get(i)));
			}

			Map map = new TreeMap(new CompareImpl());
			for(int i=1; i<=valueVec.size();i++){
				String type=(String)typeVec.get(i-1);
				String value = null;
                // Text type                                
                if(type.indexOf("Text")!=-1){
                    String temp = (String)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
                        value=temp;
	                logger.log(Level.FINE," value "+value);
                }
	                // Numeric type
                else if(type.indexOf("Numeric")!=-1){
                 	Long temp = (Long)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
	                    value=temp.toString();
	                logger.log(Level.FINE," value "+value);
                }
	                    // Time type
                else if(type.indexOf("Time")!=-1){
                	Long temp = (Long)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
	                    value=DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
	                logger.log(Level.FINE," value "+value);
                }

				String cName = (String)columnVec.get(i-1);
				if(cName.equals("UDF_LONG1"))
					f.setProdUdfName1(value);
				else if(cName.equals("UDF_LONG2"))
					f.setProdUdfName2(value);
				else if(cName.equals("UDF_CHAR1"))
					f.setProdUdfName3(value);
				else if(cName.equals("UDF_CHAR2"))
					f.setProdUdfName4(value);
				else if(cName.equals("UDF_CHAR3"))
					f.setProdUdfName5(value);
				else if(cName.equals("UDF_CHAR4"))
					f.setProdUdfName6(value);
				else if(cName.equals("UDF_CHAR5"))
					f.setProdUdfName7(value);
				else if(cName.equals("UDF_CHAR6"))
					f.setProdUdfName8(value);
				else if(cName.equals("UDF_DATE1"))
					f.setProdUdfName9(value);
				else if(cName.equals("UDF_DATE2"))
					f.setProdUdfName10(value);
                else if(cName.equals("UDF_LONG3"))
                    f.setProdUdfName11(value);
                else if(cName.equals("UDF_LONG4"))
                    f.setProdUdfName12(value);
                else if(cName.equals("UDF_CHAR7"))
                    f.setProdUdfName13(value);
                else if(cName.equals("UDF_CHAR8"))
                    f.setProdUdfName14(value);
                else if(cName.equals("UDF_CHAR9"))
                    f.setProdUdfName15(value);
                else if(cName.equals("UDF_CHAR10"))
                	f.setProdUdfName16(value);
                else if(cName.equals("UDF_CHAR11"))
                	f.setProdUdfName17(value);
                else if(cName.equals("UDF_CHAR12"))
                	f.setProdUdfName18(value);
                else if(cName.equals("UDF_DATE3"))
                	f.setProdUdfName19(value);
                else if(cName.equals("UDF_DATE4"))
                	f.setProdUdfName20(value);
			}
		}
		logger.log(Level.FINE," setUDFColumValues "+valueVec);
	}

    
	/**
	 * Same column order as getUDFProp, with prodUdfName property names for ResourceUDFForm;
	 * getUserDefinedFields uses it for Resource_Fields_ tables.
	 */
	public Vector getProdUDFProp(Vector columnVec){
		Vector vec = new Vector();
		for(int i=0; i<columnVec.size();i++){
			String columnName = (String)columnVec.get(i);
			if(columnName.equals("UDF_LONG1"))
				vec.add("prodUdfName1");
			else if(columnName.equals("UDF_LONG2"))
				vec.add("prodUdfName2");
			else if(columnName.equals("UDF_CHAR1"))
				vec.add("prodUdfName3");
			else if(columnName.equals("UDF_CHAR2"))
				vec.add("prodUdfName4");
			else if(columnName.equals("UDF_CHAR3"))
				vec.add("prodUdfName5");
			else if(columnName.equals("UDF_CHAR4"))
				vec.add("prodUdfName6");
			else if(columnName.equals("UDF_CHAR5"))
				vec.add("prodUdfName7");
			else if(columnName.equals("UDF_CHAR6"))
				vec.add("prodUdfName8");
			else if(columnName.equals("UDF_DATE1"))
				vec.add("prodUdfName9");
			else if(columnName.equals("UDF_DATE2"))
				vec.add("prodUdfName10");
            else if(columnName.equals("UDF_LONG3"))
                vec.add("prodUdfName11");
            else if(columnName.equals("UDF_LONG4"))
                vec.add("prodUdfName12");
            else if(columnName.equals("UDF_CHAR7"))
                vec.add("prodUdfName13");
            else if(columnName.equals("UDF_CHAR8"))
                vec.add("prodUdfName14");
            else if(columnName.equals("UDF_CHAR9"))
                vec.add("prodUdfName15");
            else if(columnName.equals("UDF_CHAR10"))
            	vec.add("prodUdfName16");
            else if(columnName.equals("UDF_CHAR11"))
            	vec.add("prodUdfName17");
            else if(columnName.equals("UDF_CHAR12"))
            	vec.add("prodUdfName18");
            else if(columnName.equals("UDF_DATE3"))
            	vec.add("prodUdfName19");
            else if(columnName.equals("UDF_DATE4"))
            	vec.add("prodUdfName20");
		}
logger.log(Level.FINE," getProdUDFProp "+vec);
		return vec;
	}

    public TreeMap  getUDFReadingValues(String udfTable,String resID) throws Exception{
    	// Finds the reading fields of a UDF table, UDF_LONG5 to UDF_LONG10, and maps each alias
    	// name to the reading value that getUDFFieldSumValue computes for the resource. The
    	// criteria combine the table name with an OR of the six column names, and the TreeMap
    	// orders aliases with CompareImpl.
    	TreeMap readingSum= new TreeMap(new CompareImpl());
    	
    	SelectQuery sq=new SelectQueryImpl(new Table("ColumnAliases"));
        sq.addSelectColumn(new Column("ColumnAliases", "*"));
        
        Criteria criteria=new Criteria(new Column("ColumnAliases", "TABLENAME"),udfTable,2);
        Criteria c1=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG5",2);
        Criteria c2=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG6",2);
        Criteria c3=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG7",2);
        Criteria c4=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG8",2);
        Criteria c5=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG9",2);
        Criteria c6=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG10",2);
        
        c1=c1.or(c2);
        c1=c1.or(c3);
        c1=c1.or(c4);
        c1=c1.or(c5);
        c1=c1.or(c6);
        
        criteria=criteria.and(c1);
        sq.setCriteria(criteria);
        
        DataObject doWO=persistenceRemote.get(sq);
        logger.log(Level.FINE," doWO::::::::{0} ",doWO);
        if(!doWO.isEmpty()) 
       	{
        	if(doWO.containsTable("ColumnAliases"))
             {
     		Iterator it=doWO.getRows("ColumnAliases");
     		 while(it.hasNext())
                 {
     		 Row row=(Row)it.next();
     		 Long colId=(Long)row.get("COLUMNALIASESID");
     		 String colName=(String)row.get("COLUMNNAME");
     		 String labelName=(String)row.get("ALIASNAME");
     		 logger.log(Level.FINE," colId::{0} colName::{1} labelName::{2}",new Object[]{colId,colName,labelName});
     		 readingSum.put(labelName, getUDFFieldSumValue(colId,resID));
                 }
          
             }
        } 
        logger.log(Level.FINE," readingSum::::::::::::::{0} ",readingSum);
    	return readingSum;
    }

    public Long getUDFFieldSumValue(Long colId,String resID) throws Exception{
    	
    	// Resolves the reading unit tied to the field, picks the reading table from the schedule
    	// frequency, and reads the resource's readings sorted by DATE descending. For reading type
    	// 'Total' all values are summed; otherwise the first row iterated is returned at once.
    	// Example: values '5', '7', '3' give 15 for Total and 5 otherwise. Returns 0 without a
    	// reading unit or readings; values are text and must parse as Long.
    	logger.log(Level.FINE,"colId in getUDFFieldSumValue()::::::::{0}",colId);
    	
    	Long sumOfReading=0l;
		Long readingUnitID =(Long) DBUtilities.getInstance().getResultObject("ResourceReadingUnit", new Criteria(new Column("ResourceReadingUnit", "UDFFIELDID"),colId,0), "READINGUNITID");
    	logger.log(Level.FINE,"readingUnitID in getUDFFieldSumValue()::::::::{0}",readingUnitID);
    	
		//to get frequency
        String frequency =getFrequency(colId);
    	String tableName="ResourceDailyReading";
                
        // Daily is the default: a null or unrecognised frequency keeps ResourceDailyReading.
        if(frequency!=null && !frequency.equalsIgnoreCase("Daily")){
       	 if(frequency.equalsIgnoreCase("Weekly")){
       		 tableName="ResourceWeeklyReading";
       	 }
       	 else if(frequency.equalsIgnoreCase("Monthly")){
       		 tableName="ResourceMonthlyReading";
       	 }
        }
   	
     	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		   	
		  if(readingUnitID != null){
				  
      	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
      	sq.addSelectColumn(new Column(tableName,"*"));
      	String[] joinCol1={"READINGUNITID"};
      	String[] joinCol2={"READINGTYPEID"};
      	
      	// The reading table joins its unit on READINGUNITID, and the unit joins ReadingType on
      	// READINGTYPEID, so each reading carries the type name that decides between sum and
      	// latest.
      	Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
      	Join j2 = new Join("ResourceReadingUnit","ReadingType",joinCol2,joinCol2,2);
      
      	sq.addJoin(j1);
      	sq.addJoin(j2);
      	
      	SortColumn sortCol = new SortColumn(new Column(tableName,"DATE"),false);
        sq.addSortColumn(sortCol);
        
        Criteria criteria=new Criteria(new Column(tableName, "READINGUNITID"), readingUnitID, 2);
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        criteria=criteria.and(criteria1);
        sq.setCriteria(criteria);
      	
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
        sq.addSelectColumn(new Column("ReadingType","*"));
        
        DataObject doWO=persistenceRemote.get(sq);
        logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
        if(!doWO.isEmpty()) 
    	{
    		if(doWO.containsTable(tableName) && doWO.containsTable("ReadingType"))
    		{
    		String readingType=null;
    		// When several ReadingType rows come back, the last one iterated decides the mode.
    		Iterator it=doWO.getRows("ReadingType");
    		while(it.hasNext())
            {
    		Row row=(Row)it.next();
    		readingType=(String)row.get("READINGTYPENAME");
            logger.log(Level.FINE," readingType:::::::::{0} ",readingType);	
            }
    		Iterator it1=doWO.getRows(tableName);
    		while(it1.hasNext())
            {
    		Row row=(Row)it1.next();
    		String value=(String)row.get("VALUE");
    		logger.log(Level.FINE," value ::{0} ",value);
    		if(readingType==null || !(readingType.equalsIgnoreCase("Total")))
    		{
    			//no sum function applied
    			
    			sumOfReading=new Long(value);
    			logger.log(Level.FINE," sumOfReading final ::{0} ",sumOfReading);
    			return sumOfReading;
    		}
    			
    		sumOfReading =sumOfReading+(new Long(value)) ;
    		logger.log(Level.FINE," sumOfReading in loop ::{0} ",sumOfReading);		 
                    }
    		}
    	}
			}
		  logger.log(Level.FINE," sumOfReading final ::{0} ",sumOfReading);
        return sumOfReading;
    }

 
    
    
    public String getFrequency(Long colID) throws Exception{
        // REPEATFREQUENCY of the last SReadingTask_Input row for the column alias. The result is
        // null when there is none, and lookup failures are logged and also give null.
        logger.log(Level.FINE,"inSide getFrequency(): colID::: {0} ", colID);
    	String frequency=null;
    		String table = "SReadingTask_Input";
    		SelectQuery sq = new SelectQueryImpl(new Table(table));
    		sq.addSelectColumn(new Column(table,"*"));
    	  
    			Criteria c = new Criteria(new Column(table,"COLUMNALIASESID"),colID,2);
    		
    		sq.setCriteria(c);
    		logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
    		try{
        		 DataObject doWO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        		logger.log(Level.FINE," doWO::::::::{0} ",doWO);
        		if(!doWO.isEmpty()) 
               	{
        			if(doWO.containsTable(table))
                     {
        			Iterator it =doWO.getRows(table);
                     while(it.hasNext())
                     {
                     	Row row=(Row)it.next();
                     	frequency=(String)row.get("REPEATFREQUENCY");
                     	
                     }
                    }
                }
             }
                catch(Exception e){
                 	logger.log(Level.SEVERE,"Exception occured while getting frequency:::::{0}",e);
                 }
        	logger.log(Level.FINE,"colID ={0}  frequency::::::::{1} ",new Object[]{colID,frequency});
             return frequency;
       }

    
    public DataObject getResourceReadings(Long resID,String repeatFreq) throws Exception{
    	// Readings of one resource from the table matching the frequency, joined to the reading
    	// unit and, through UDFFIELDID = COLUMNALIASESID, to the field's ColumnAliases row, newest
    	// DATE first. tableName stays null for any frequency other than Daily, Weekly or Monthly.
    	logger.log(Level.FINE,"resID ::{0} repeatFreq ::{1}",new Object[]{resID,repeatFreq});
    	String tableName=null;
    	if(repeatFreq!=null){
    		if(repeatFreq.equalsIgnoreCase("Daily"))
    			tableName="ResourceDailyReading";
    		else if(repeatFreq.equalsIgnoreCase("Weekly"))
    			tableName="ResourceWeeklyReading";
    		else if(repeatFreq.equalsIgnoreCase("Monthly"))
    			tableName="ResourceMonthlyReading";
    	}
    	
     	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		String[] joinCol1={"READINGUNITID"};
  		String[] joinCol2={"UDFFIELDID"};
  		String[] joinCol3={"COLUMNALIASESID"};
   		
  		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
   		
   		Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
   		Join j2 = new Join("ResourceReadingUnit","ColumnAliases",joinCol2,joinCol3,2);
    		
   		sq.addJoin(j1);
   		sq.addJoin(j2);
   		
   		sq.addSelectColumn(new Column(tableName,"*"));
   		sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
   		sq.addSelectColumn(new Column("ColumnAliases","*"));
   		
   		SortColumn sortCol = new SortColumn(new Column(tableName,"DATE"),false);
        sq.addSortColumn(sortCol);
        
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        sq.setCriteria(criteria1);
       	DataObject doWO=persistenceRemote.get(sq);
       	logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
			

    	return doWO;
    }

    
    public DataObject getResourceDeferReadings(Long resID) throws Exception{
    	// Deferred reading entries of a resource with the same joins as getResourceReadings,
    	// newest STARTDATE first.
    	logger.log(Level.FINE,"resID ::{0} in getResourceDeferReadings()",new Object[]{resID});
    	String tableName="ReadingDeferEntry";
    	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		String[] joinCol1={"READINGUNITID"};
  		String[] joinCol2={"UDFFIELDID"};
  		String[] joinCol3={"COLUMNALIASESID"};
   		
  		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
   		
   		Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
   		Join j2 = new Join("ResourceReadingUnit","ColumnAliases",joinCol2,joinCol3,2);
    		
   		sq.addJoin(j1);
   		sq.addJoin(j2);
   		
   		sq.addSelectColumn(new Column(tableName,"*"));
   		sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
   		sq.addSelectColumn(new Column("ColumnAliases","*"));
   		
   		SortColumn sortCol = new SortColumn(new Column(tableName,"STARTDATE"),false);
        sq.addSortColumn(sortCol);
        
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        sq.setCriteria(criteria1);
       	DataObject doWO=persistenceRemote.get(sq);
       	logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
			

    	return doWO;
    }

    
    public Long getRequesterSite( Long userid ) throws Exception
	{
		// Same as getUserSite.
		return getUserSite( userid );
	}

    
    public Long getUserSite( Long userid ) throws Exception
   	{
   		// Site of the user's department, cached per user under '<id>_DEFSITE' and tied to four
   		// tables. A user without a department or site gets -1, which is cached as well, so the
   		// query is not repeated for such users. Example: user 42 in a department of site 7 returns
   		// 7.
   		List tableNames = new ArrayList(4);
   		tableNames.add("DepartmentDefinition");
   		tableNames.add("SiteDefinition");
   		tableNames.add("AaaOrganization");
   		tableNames.add("UserDepartment");

   		Long siteId = (Long) CacheManager.getCacheRepository().getFromCache(userid+"_DEFSITE",tableNames,true);
   		if(siteId==null)
   		{
   			SelectQuery sq = new SelectQueryImpl(new Table("UserDepartment"));
   			String[] baseCol1={"DEPTID"};
   			Join join1 = new Join("UserDepartment","DepartmentDefinition",baseCol1,baseCol1,2);
   	   		sq.addJoin(join1);

   	   		Criteria c = new Criteria(new Column("UserDepartment","USERID"), userid, 0);

   	   	    sq.setCriteria(c);
   	   	    sq.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
   	   	    sq.addSelectColumn(new Column("DepartmentDefinition","SITEID"));

   			DataObject orgDO = persistenceRemote.get(sq);
   			if(orgDO.containsTable("DepartmentDefinition"))
   			{
   	   			siteId = (Long) orgDO.getValue("DepartmentDefinition","SITEID",(Criteria) null);
   			}
   			if(siteId==null)
   				siteId = new Long(-1L);
   			CacheManager.getCacheRepository().addToCache(userid+"_DEFSITE", siteId, tableNames);
   		}

   		return siteId;
   	}

    
    public boolean isMSPLicense() {
    	// Returns the static MSP flag as it stands.
    	return mspLicense;
    }

    public boolean isLocalAuthenticationEnabled()
	{
	    // Cached Boolean under ENABLE_LOCAL_AUTH. Local login stays enabled unless
	    // User_Login/Enable_LocalAuthentication_Login holds 'false', ignoring case; a missing row
	    // or any other value caches true. On an exception the default true is returned.
	    boolean localAuthentication = true;
	    String additionStrConst = "ENABLE_LOCAL_AUTH";
	    String category = "User_Login";
	    String parameter = "Enable_LocalAuthentication_Login";
	    try
		{
    		Criteria laC = null;

    		List tableNames = new ArrayList();
    		tableNames.add("GlobalConfig");

    		Boolean localAuth = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst,tableNames,true);
    		if(localAuth == null)
    		{
    			laC = new Criteria(new Column("GlobalConfig", "CATEGORY"),category,2,false);
    			Criteria laC1 = new Criteria(new Column("GlobalConfig", "PARAMETER"),parameter,2,false);
    			laC = laC.and(laC1);

    			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",laC);
    			if(!dObj.isEmpty())
    			{
    				Row r1 = dObj.getFirstRow("GlobalConfig");
        			String value = (String)r1.get("PARAMVALUE");
    				if(value != null && "false".equalsIgnoreCase(value))
    				{
    					localAuth = new Boolean("false");
    					localAuthentication = false; 
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    				}
    				else
    				{
    					localAuth = new Boolean("true");
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    				}
    			}
    			else
    			{
    				localAuth = new Boolean("true");
	    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    			}
    		}
    		else
    		{
    			localAuthentication = localAuth.booleanValue();
    		}
		}
	    catch (Exception e)
		{
	    	logger.log(Level.SEVERE,"Exception while fetching DYNAMIC_USER_ADDITION entry..",e);
		}
		return localAuthentication;
	}

    public boolean isDynamicUserAdditionEnabled()
	{
	    // Same pattern for Requester_Import/Dynamic_User_Addition, cached under
	    // DYNAMIC_USER_ADDITION: true unless stored as 'false', and true when a lookup fails.
	    boolean dynamicUserAddition = true;
	    String additionStrConst = "DYNAMIC_USER_ADDITION";
	    String category = "Requester_Import";
	    String parameter = "Dynamic_User_Addition";
	    try
		{
    		Criteria laC = null;

    		List tableNames = new ArrayList();
    		tableNames.add("GlobalConfig");

    		Boolean dynaAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst,tableNames,true);
    		if(dynaAddition == null)
    		{
    			laC = new Criteria(new Column("GlobalConfig", "CATEGORY"),category,2,false);
    			Criteria dynaC1 = new Criteria(new Column("GlobalConfig", "PARAMETER"),parameter,2,false);
    			laC = laC.and(dynaC1);

    			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",laC);
    			if(!dObj.isEmpty())
    			{
    				Row r1 = dObj.getFirstRow("GlobalConfig");
        			String value = (String)r1.get("PARAMVALUE");
    				if(value != null && "false".equalsIgnoreCase(value))
    				{
    					dynaAddition = new Boolean("false");
    					dynamicUserAddition = false; 
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    				}
    				else
    				{
    					dynaAddition = new Boolean("true");
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    				}
    			}
    			else
    			{
    				dynaAddition = new Boolean("true");
	    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    			}
    		}
    		else
    		{
    			dynamicUserAddition = dynaAddition.booleanValue();
    		}
		}
	    catch (Exception e)
		{
	    	logger.log(Level.SEVERE,"Exception while fetching DYNAMIC_USER_ADDITION entry..",e);
		}
		return dynamicUserAddition;
	}

    
    /**
     * Checks if it is SAS BUILD
     * 
     * @return boolean
     */
    public boolean IsSasBuild(){
    	// True only when the flag is exactly YES.
    	if(isSasBuild!= null && isSasBuild.equals("YES")){
    		return true;
    	}
    	return false;
    }

    
    public Column addMaxAggregateFunction(Column col) throws Exception
    {
    	// Only for the adapter named mssql, wraps the column in a maximum aggregate. maximum()
    	// yields another Column, so alias, index, name, table alias and type are copied back onto
    	// it, keeping lookups by alias or index working. Other databases get the column unchanged.
    	if(getActiveDBServer().equals("mssql"))
    	{
    		String columnAlias = col.getColumnAlias();
    		int columnIndex = col.getColumnIndex();
    		String columnName = col.getColumnName();
    		String tableAlias = col.getTableAlias();
    		int type = col.getType();
    		col = col.maximum();
    		col.setColumnAlias(columnAlias);
    		col.setColumnIndex(columnIndex);
    		col.setColumnName(columnName);
    		col.setTableAlias(tableAlias);
    		col.setType(type);
    	}
    	return col;
    }

    public String getActiveDBServer() throws Exception
    {
    	// Adapter name cached under ACTIVEDBSERVER with no dependent tables, so the configuration
    	// file is parsed only on a cache miss.
    	String dbserver = (String)CacheManager.getCacheRepository().getFromCache("ACTIVEDBSERVER",new ArrayList(),true);
    	if(dbserver == null)
    	{
    		dbserver = getActiveDBName();
    		CacheManager.getCacheRepository().addToCache("ACTIVEDBSERVER",dbserver,new ArrayList());
    	}
    	return dbserver;	
    }

    public String getActiveDBName () throws Exception
    {
     // Parses the datasource configuration under server/default/conf, one level above the working
     // directory, and returns the name attribute of the first adapter element. Without such an
     // element, item(0) is null and the call throws NullPointerException.
     String   separator=File.separator;
     String conf_path = System.getProperty("user.dir")+separator+".."+separator+"server"+separator;
     conf_path = conf_path+"default"+separator+"conf"+separator+"datasource-configuration.xml";
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    //to avoid downloading the dtd while parsing the xml file.
    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();   
    // Every external entity resolves to the local file localhost.dtd, created empty when absent,
    // so parsing reads no remote DTD. If that fails, returning null lets the parser fall back to
    // its default resolution.
    docBuilder.setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId,String systemId)
    {
					try{
				new File("localhost.dtd").createNewFile();
        return new InputSource(new FileInputStream("localhost.dtd"));
        
					}catch(Exception e)
					{
		        e.printStackTrace();
					return null;
					}
    }
});
	        Document doc = docBuilder.parse (new FileInputStream(conf_path));
        NodeList adapter = doc.getElementsByTagName("adapter");  
	        Element ele =(Element)adapter.item(0);
            return ele.getAttribute("name");

           
        }

        
        public void setLocalAuthentication(String localAuth) throws Exception
    	{
    		// Upserts User_Login/Enable_LocalAuthentication_Login: a new GlobalConfig row when
    		// none exists, otherwise the stored value is replaced. A null argument changes
    		// nothing. isLocalAuthenticationEnabled reads the same row.
    		String category = "User_Login"; 
    	   	String parameter = "Enable_LocalAuthentication_Login" ;
    		
    	    		  //Setting Local authentication
    				
    				if (localAuth != null){
    					Row r1 = new Row("GlobalConfig");
    					r1.set("CATEGORY",category);
    					r1.set("PARAMETER",parameter);

    					DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
    					logger.log(Level.FINE,"serverDO  of local auth details : {0}",serverDO);
    					if(serverDO.isEmpty()){
    					Row nameRow = new Row("GlobalConfig");
    					nameRow.set("CATEGORY",category);
    					nameRow.set("PARAMETER",parameter);
    					nameRow.set("PARAMVALUE",localAuth);
    					serverDO.addRow(nameRow);
    					ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
    				}
    			else
    			{
    				serverDO.set("GlobalConfig","PARAMVALUE",localAuth);
    			ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
    		}
    			   
    	        }	
    							
    	}

        
        /**
         * QueueDefinition rows for the queue id as a Vector of Hashtables; null for a null id or
         * when no row exists.
         */
        @SuppressWarnings("unchecked")
		public Vector getSenderDetails(Long qId) throws Exception
        {
            Column cl1 = new Column("QueueDefinition", "QUEUEID");
            Criteria crt1 = null;
            
            if(qId == null) {
                return null;
            }
            crt1 = new Criteria(cl1, qId, 0);
            Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("QueueDefinition", crt1);
            if(vt1 == null || vt1.isEmpty()) {
                return null;
            }
            return vt1;
        }

    
    public void setDynamicUserAddition(String addUser) throws Exception
	{
		// Same upsert for Requester_Import/Dynamic_User_Addition, read back by
		// isDynamicUserAdditionEnabled; a null argument changes nothing.
		String category = "Requester_Import";
		String parameter = "Dynamic_User_Addition";

		// Setting dynamic user addition

		if (addUser != null)
		{
			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY", category);
			r1.set("PARAMETER", parameter);

			Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), category, 0);
			crit = crit.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), parameter,
							0));

			DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote()
							.get("GlobalConfig", crit);
			logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);
			if (serverDO.isEmpty())
			{
				Row nameRow = new Row("GlobalConfig");
				nameRow.set("CATEGORY", category);
				nameRow.set("PARAMETER", parameter);
				nameRow.set("PARAMVALUE", addUser);
				serverDO.addRow(nameRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
			}
			else
			{
				serverDO.set("GlobalConfig", "PARAMVALUE", addUser);
				ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
			}

		}

	}

    
    public boolean isDynamicUserLoginEnabled(){
        
         // Cached under DYNAMIC_USER_LOGIN: true unless Requester_Import/Dynamic_User_Login holds
         // 'false', ignoring case, and true when a lookup fails.
         boolean dynamicUserAddition = true;
       
         String additionStrConst ="DYNAMIC_USER_LOGIN";
         String category="Requester_Import";
         String parameter="Dynamic_User_Login";
         
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean dynaAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(dynaAddition == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value                      
                       dynaAddition = new Boolean("false"); 
                      dynamicUserAddition = false; 
                       CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);

                }else{
                      //cache value
                      dynaAddition = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);
                }

            }else{
                      //cache value
                      dynaAddition = new Boolean("true"); 
                    CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);
            }

        }else{
                  //get value from cache
                  dynamicUserAddition = dynaAddition; 
        }
        }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching DYNAMIC_USER_LOGIN entry..", e);
         }
        
        return dynamicUserAddition;
    }

    public void setDynamicUserLogin(String addUser) throws Exception{
        // Upsert of Requester_Import/Dynamic_User_Login, read by isDynamicUserLoginEnabled; null
        // changes nothing.
        String category="Requester_Import";
        String parameter="Dynamic_User_Login";
        if(addUser!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Dynamic_User_Login", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",addUser);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", addUser);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    
     /*for Spaces to Requester*/
    public void enableSpaceForRequester(String enableSpace) throws Exception{
        // Upsert of Requester_Import/Enable_Space, read by isSpaceEnabledForReq; null changes
        // nothing.
        String category="Requester_Import";
        String parameter="Enable_Space";
        if(enableSpace!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Enable_Space", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",enableSpace);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", enableSpace);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    
    public boolean isSpaceEnabledForReq(){
        
         // Cached under ENABLE_SPACE: true unless the stored value is 'false', and true when a
         // lookup fails.
         boolean enableSpace = true;
        
         String additionStrConst ="ENABLE_SPACE";
         String category="Requester_Import";
         String parameter="Enable_Space";
        
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean enableSpaceForReq = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(enableSpaceForReq == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value
                      
                      enableSpaceForReq = new Boolean("false");     
                      enableSpace = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);

                }else{
                      //cache value
                      enableSpaceForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);
                }

            }else{
                      //cache value
                      enableSpaceForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);
            }

        }else{
                  //get value from cache
                  enableSpace = enableSpaceForReq;
        }

         }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching ENABLE_SPACE entry..", e);
         }
        return enableSpace;
    }

    
      /*for KBase to Requester*/
    public void enableKbaseForRequester(String enableKbase) throws Exception{
        // Upsert of Requester_Import/Enable_Kbase, read by isKbaseEnabledForReq; null changes
        // nothing.
        String category="Requester_Import";
        String parameter="Enable_Kbase";
        if(enableKbase!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Enable_Kbase", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",enableKbase);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", enableKbase);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    
    public boolean isKbaseEnabledForReq(){
        
         // Cached under ENABLE_KBASE: true unless the stored value is 'false', and true when a
         // lookup fails.
         boolean enableKbase = true;
        
         String additionStrConst ="ENABLE_KBASE";
         String category="Requester_Import";
         String parameter="Enable_Kbase";
        
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean enableKbaseForReq = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(enableKbaseForReq == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value                      
                      enableKbaseForReq = new Boolean("false");     
                      enableKbase = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);

                }else{
                      //cache value
                      enableKbaseForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);
                }

            }else{
                      //cache value
                      enableKbaseForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);
            }

        }else{
                  //get value from cache
                  enableKbase = enableKbaseForReq;
        }

         }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching ENABLE_KBASE entry..", e);
         }
        return enableKbase;
    }

    
   
    /**
     * Returns the list for an id-to-name TreeMap in the map's own order, without storing it
     * anywhere.
     */
    public static ArrayList getAsArrayListTM(TreeMap hash) {
        logger.log(Level.FINE, " hash "+hash);
        Set set = hash.keySet();
        Collection col = hash.values();
        ArrayList arrayList = new ArrayList();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            CommonListForm f = new CommonListForm();
            f.setName(str);
            f.setId(temp.toString());
            arrayList.add(f);
        }
        logger.log(Level.FINE, " arrayList "+arrayList);
        return arrayList;
    }

    
    public String replaceSPLChar(String replaceStr) throws Exception {
        // Null and empty strings return unchanged; single quotes are not escaped.
        if(replaceStr != null && !"".equals(replaceStr)){
           // The ampersand must be escaped first, or the "&" inside "&lt;", "&gt;" and "&quot;"
           // from the later steps would be escaped again. For example, "a<b & c" becomes "a&lt;b
           // &amp; c". Text that is already escaped is escaped again, so "&lt;" becomes
           // "&amp;lt;".
           replaceStr = replaceStr.replaceAll("&", "&amp;");
           replaceStr = replaceStr.replaceAll("<", "&lt;");  
           replaceStr = replaceStr.replaceAll(">", "&gt;");
           replaceStr = replaceStr.replaceAll("\"", "&quot;");  
        }
        return replaceStr;
    }

    
    public void setNewValueAddition(String addNewValue) throws Exception{
        // Upsert of Requester_Import/NewValue_Addition, read by isNewValueAdditionEnabled; null
        // changes nothing.
        String category="Requester_Import";
        String parameter="NewValue_Addition";
        if(addNewValue!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), category , 0);
            crit = crit.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), parameter , 0));
            DataObject serverDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", crit);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",addNewValue);
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                      serverDO.set("GlobalConfig", "PARAMVALUE", addNewValue);
                      ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

   
   
    public boolean isNewValueAdditionEnabled(){
        
         // Opposite default from the flags above: disabled unless the stored value is 'true',
         // ignoring case, and false when a lookup fails.
         boolean newValueAddition = false;
       
         String additionStrConst ="NEW_VALUE_ADDITION";
         String category="Requester_Import";
         String parameter="NewValue_Addition";
         
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean newValAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(newValAddition == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
             logger.log(Level.FINE, "in isNewValueAdditionEnabled() dObj ={0} ", dObj);
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "true".equalsIgnoreCase(value)){
                      //cache value
                      newValAddition = new Boolean("true"); 
                      newValueAddition = true;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);

                }else{
                      //cache value
                      newValAddition = new Boolean("false"); 
                      newValueAddition = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);
                }

            }else{
                      //cache value
                      newValAddition = new Boolean("false"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);
            }

        }else{
                  //get value from cache
                  newValueAddition = newValAddition; 
        }
        }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching DYNAMIC_USER_ADDITION entry..", e);
         }
        
        return newValueAddition;
    }

    
    public String getUserLicenceType() throws Exception {			
            // User license type string taken from the license helper.
            Wield wield = ResourcesUtil.getInstance().getWield();						  
            String userlicenseType=wield.getUserType();
            return userlicenseType;
    }

    
    public void setToLocalCache(String key, Object value,HttpServletRequest request) throws Exception {
        
        // Plain session attribute write; the three local-cache methods work on the session of this
        // request only.
        HttpSession ssn = request.getSession();
        ssn.setAttribute(key, value);
    }

    public void clearFromLocalCache(String key,HttpServletRequest request) throws Exception {
      
        // Removes the session attribute.
        HttpSession ssn = request.getSession();
        ssn.removeAttribute(key);
    }

    public Object getFromLocalCache(String key,HttpServletRequest request) {
     
        // Reads the session attribute; null when unset.
        HttpSession ssn = request.getSession();
        Object value = ssn.getAttribute(key);
        return value;
    }

    
    public Long getAccountId() throws Exception {
        
        // Account id of the current credential, or 0 when there is no credential or it is empty.
        Credential cred = getLoggedInUserCredentials();
        long acctID = 0;
        if(cred != null &&!cred.isEmpty()){
           acctID = cred.getAccountId();
        }
        return new Long(acctID);
    }

    public void updateACTableColumns(String tableName)
    {
        // Hides UDF columns that have no definition in personalised list views. The table name
        // picks the view names. The candidate list holds every UDF column, plus four cost columns
        // for software-license and purchase-order tables, and each column defined in ColumnAliases
        // is removed from it. The remaining columns are set VISIBLE false in ACTableColumns for
        // views matching name + '_PERSVIEW*'. Example: Technician_Fields defining only UDF_CHAR1
        // hides the other nineteen columns. Other tables return at once, and errors are printed.
        try
        {
            String [] viewName;
            if(tableName.equals("Requester_Fields"))
            {
                viewName = new String [] {"RequesterView","RequesterSearchView","AllUserView"};
            }
            else if(tableName.equals("Workstation_Fields"))
            {
                viewName = new String [] {"WorkstationView"};
            }
            else if(tableName.equals("Technician_Fields"))
            {
                viewName = new String [] {"TechnicianView"};
            }
            else if(tableName.equals("SoftwareLicense_Fields"))
            {
                viewName = new String [] {"SoftwareLicenceView","AllSoftwareLicenceView"};
            }
            else if(tableName.equals("PurchaseOrder_Fields"))
            {
                viewName = new String [] {"PurchaseView"};
            }
            else
            { 
                return;    
            }
            Criteria udfCrit = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), tableName, 0);
            DataObject udfFields = DataAccessUtil.getInstance().get("ColumnAliases", udfCrit);
            ArrayList fieldNames = new ArrayList();
            fieldNames.add("UDF_CHAR1");
            fieldNames.add("UDF_CHAR2");
            fieldNames.add("UDF_CHAR3");
            fieldNames.add("UDF_CHAR4");
            fieldNames.add("UDF_CHAR5");
            fieldNames.add("UDF_CHAR6");
            fieldNames.add("UDF_CHAR7");
            fieldNames.add("UDF_CHAR8");
            fieldNames.add("UDF_CHAR9");
            fieldNames.add("UDF_CHAR10");
            fieldNames.add("UDF_CHAR11");
            fieldNames.add("UDF_CHAR12");
            fieldNames.add("UDF_LONG1");
            fieldNames.add("UDF_LONG2");
            fieldNames.add("UDF_LONG3");
            fieldNames.add("UDF_LONG4");
            fieldNames.add("UDF_DATE1");
            fieldNames.add("UDF_DATE2");
            fieldNames.add("UDF_DATE3");
            fieldNames.add("UDF_DATE4");
            if(tableName.equals("SoftwareLicense_Fields") || tableName.equals("PurchaseOrder_Fields"))
            {
                fieldNames.add("UDF_COST1");
                fieldNames.add("UDF_COST2");
                fieldNames.add("UDF_COST3");
                fieldNames.add("UDF_COST4");
            }
            Iterator iter = udfFields.getRows("ColumnAliases");
            while(iter.hasNext())
            {
                Row row = (Row) iter.next();
                String colName = (String)row.get("COLUMNNAME");
                fieldNames.remove(colName);
            }
            System.out.println("FIELDNAMES = "+fieldNames);
            UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
            sql.setUpdateColumn("VISIBLE", Boolean.FALSE);
            Criteria viewCrit = null;
            for(int i=0;i<viewName.length;i++)
            {
                Column col = Column.getColumn("ACTableColumns", "VIEWNAME");
                Criteria crit = new Criteria(col,viewName[i]+"_PERSVIEW*",2);
                if(viewCrit==null)
                    viewCrit = crit;
                else
                    viewCrit = viewCrit.or(crit);
            }
            Criteria fieldCrit = null;
            for(int i=0;i<fieldNames.size();i++)
            {
                Column col = Column.getColumn("ACTableColumns", "COLUMNALIAS");
                Criteria crit = new Criteria(col,fieldNames.get(i),0);
                if(fieldCrit==null)
                    fieldCrit = crit;
                else
                    fieldCrit = fieldCrit.or(crit);
            }
            Criteria mainCrit = viewCrit.and(fieldCrit);
            System.out.println("CRITERIA = "+mainCrit);
            if(fieldCrit!=null)
                sql.setCriteria(mainCrit);
            else
                sql.setCriteria(viewCrit);
            // Client caches are cleared for every personalised view in PersonalizedViewMap, not
            // only the matched ones, and before the update runs.
            ArrayList cacheNames = new ArrayList();
            SelectQueryImpl perSql = new SelectQueryImpl(Table.getTable("PersonalizedViewMap"));
            perSql.addSelectColumn(Column.getColumn("PersonalizedViewMap", "*"));
            DataObject perDO = DataAccessUtil.getInstance().get(perSql);
            Iterator persRows = perDO.getRows("PersonalizedViewMap");
            while(persRows.hasNext())
            {
                Row curRow = (Row) persRows.next();
                cacheNames.add((String)curRow.get("PERSVIEWNAME"));
            }
            for(int cnt=0; cnt < cacheNames.size(); cnt++)
            {
                ClientDataObjectCache.clearCacheForView((String)cacheNames.get(cnt));
            }
            // The update runs only when at least one undefined column remains.
            if(fieldCrit!=null)
              ResourcesUtil.getInstance().getPersistenceRemote().update(sql);
        }
        catch(Exception ex)
        {
            System.out.println("Exception occured while updating ACTABLECOLUMNS "+ex);
            ex.printStackTrace();
        }
    }

    
    public static ArrayList getAsArrayList(Map mapOrHash) throws Exception
    {
        
        // Sorts by display value with getSortedMap, then lists name = value text and id = key
        // text. Every key is kept even when names repeat, unlike the Hashtable overloads.
        logger.log(Level.FINE, " mapOrHash "+mapOrHash);
        LinkedHashMap sortedMap = FDServiceDeskUtil.getInstance().getSortedMap(mapOrHash);
        ArrayList list = new ArrayList(sortedMap.size());
		Iterator iter = sortedMap.keySet().iterator();
		while (iter.hasNext()) {

			Object key = iter.next();
			CommonListForm form = new CommonListForm();
			form.setName(sortedMap.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		return list;
    }

	public LinkedHashMap getSortedHash(Map hash)
	{
		// Orders a map by the text of its values with AlphabeticSortImpl while keeping every key.
		// Keys are grouped by value text; each group follows the map's entry order, and keys with
		// null values go last. Example: {1:'b', 2:'a', 3:'b', 4:null} gives 2='a', then 1 and 3
		// with 'b' in entry order, then 4=null. Output values are the value strings, not the
		// original objects.
		Map tempMap = new HashMap();
		List nullKeys = new ArrayList();
		
		Object entries[] = hash.entrySet().toArray();
		
		for(int i=0;i<entries.length;i++)
		{
			Map.Entry e = (Map.Entry) entries[i];
			
			Object v = e.getValue();
			Object k = e.getKey();
			if( v == null )
			{
				nullKeys.add(k);
			}
			else
			{
				List list = (List) tempMap.get(v.toString());
				
				if( list == null )
				{
					list = new ArrayList();
					list.add(k);
					tempMap.put(v.toString(),list);
				}
				else
				{
					list.add(k);
					tempMap.put(v.toString(),list);
				}
			}
		}
		
		LinkedHashMap lhm = new LinkedHashMap(hash.size());
		
		ArrayList sortedList = new ArrayList(tempMap.keySet());
		
		Collections.sort(sortedList, new AlphabeticSortImpl());
		Object[] sortedArray = sortedList.toArray();
		
		for (int i=0; i<sortedArray.length; i++)
		{
			List list = (List) tempMap.get(sortedArray[i]);
			
			Iterator iter = list.iterator();
			
			while(iter.hasNext())
			{
				Object key = iter.next();
				
				lhm.put(key, sortedArray[i]);
			}
		}
		
		if( nullKeys.size() > 0 )
		{
			Iterator iter = nullKeys.iterator();
			
			while( iter.hasNext() )
			{
				Object key = iter.next();
				
				lhm.put(key, null);
			}
		}
		return lhm;
	}

	public LinkedHashMap getSortedMap(Map map)
	{
		// Same as getSortedHash.
		return this.getSortedHash(map);
	}

	public DataObject getUDFDO(String udfTableName) throws Exception
	{
		// ColumnAliases rows of one UDF table, or of all tables for null, cached under UDF with a
		// dynamic key and dependent on ColumnAliases. On a miss the rows are read and added to the
		// cache under udfTableName.
		List tableNames = new ArrayList(1);
		tableNames.add("ColumnAliases");
		
		String dynaKey = (udfTableName==null)?"ALL":udfTableName;
		DataObject udfDO = (DataObject)FDCacheUtil.getFromCache("UDF",dynaKey, tableNames,Boolean.TRUE.booleanValue() );
		SelectQuery sql = null;
		if( udfDO == null )
		{
			sql = new SelectQueryImpl(Table.getTable("ColumnAliases"));
			sql.addSelectColumn(Column.getColumn("ColumnAliases","*"));
			
			if( udfTableName != null )
			{
				sql.setCriteria(new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),udfTableName,0));	
			}
			
			udfDO = DataAccessUtil.getInstance().get(sql);
			
			FDCacheUtil.addToCache("UDF",udfTableName,udfDO,tableNames);
		}
		
		return udfDO;
	}

	
	public static ArrayList getAsArrayListWithDefault(Map mapOrHash, HttpServletRequest request, String arrayName, Long defaultKey) throws Exception
	{
		// Puts the default entry first when defaultKey is present in the map, followed by the
		// others sorted by name; otherwise it falls back to the plain sorted list. The chosen list
		// is stored under arrayName when that is not null. The default path removes defaultKey
		// from the caller's map.
		logger.log(Level.FINE, "getAsArrayListWithDefault >>> key: "+defaultKey);
		ArrayList list = null;
		String defaultValue = (String)mapOrHash.get(defaultKey);
		if(defaultKey!=null)
		{
			if(defaultValue!=null)
			{
				list = FDServiceDeskUtil.getInstance().getSortedListWithDefault(mapOrHash, defaultKey);
				logger.log(Level.FINE, "getAsArrayList >> "+arrayName+" = "+list);
				
				if( arrayName != null )
				{
					request.setAttribute(arrayName,list);
				}
				return list;
			}
		}
		return FDServiceDeskUtil.getAsArrayList(mapOrHash, request, arrayName);
	}

	
	public static ArrayList getAsArrayListWithDefault(Map mapOrHash, Long defaultKey) throws Exception
	{
		// Same as the request overload without storing the list; the default path also removes
		// defaultKey from the caller's map.
		logger.log(Level.FINE, "getAsArrayListWithDefault >>> key: "+defaultKey);
		ArrayList list = null;
		String defaultValue = (String)mapOrHash.get(defaultKey);
		if(defaultKey!=null)
		{
			if(defaultValue!=null)
			{
				list = FDServiceDeskUtil.getInstance().getSortedListWithDefault(mapOrHash, defaultKey);
				
				return list;
			}
		}
		return FDServiceDeskUtil.getAsArrayList(mapOrHash);
	}

	
	private ArrayList getSortedListWithDefault(Map mapOrHash, Long defaultKey) throws Exception{
		
		// Removes the default entry from mapOrHash, a change the caller sees, then sorts the rest
		// with getSortedHash and puts the default in front. Example: {1:'b', 2:'a', 3:'c'} with
		// default 3 lists c, a, b. The default value must be a String.
		String defaultValue = (String)mapOrHash.get(defaultKey);
		mapOrHash.remove(defaultKey);
		
		LinkedHashMap sortedMap = this.getSortedHash(mapOrHash);
		ArrayList list = new ArrayList(mapOrHash.size()+2);
		CommonListForm form;
		
		
		form = new CommonListForm();
		form.setName((String)defaultValue);
		form.setId(defaultKey.toString());
		list.add(form);
	
		
		Object key;
		for( Iterator iter = sortedMap.keySet().iterator(); iter.hasNext(); ) 
		{

			key = iter.next();

			form = new CommonListForm();
			form.setName(sortedMap.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		return list;
	}

	
	public static ArrayList getAsArrayList(Map mapOrHash, HttpServletRequest request, String arrayName) throws Exception
   {		   
		// Sorts by display value before listing.
		return getAsArrayList(mapOrHash, request, arrayName, true);
	}

	public static ArrayList getAsArrayList(Map mapOrHash, HttpServletRequest request, String arrayName, boolean needSorting) throws Exception{
		// With needSorting false the map's own iteration order is kept. A key whose value is null
		// throws when its value is turned into text.
		logger.log(Level.FINE , " mapOrHash "+mapOrHash);
		if(needSorting){
			mapOrHash = FDServiceDeskUtil.getInstance().getSortedMap(mapOrHash);
		}
		ArrayList list = new ArrayList(mapOrHash.size());
		Object key;
		CommonListForm form;
		for( Iterator iter = mapOrHash.keySet().iterator(); iter.hasNext(); ) 
		{

			key = iter.next();

			form = new CommonListForm();
			form.setName(mapOrHash.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		logger.log(Level.FINE , "getAsArrayList >> "+arrayName+" = "+list);
		if( arrayName != null )
		{
			request.setAttribute(arrayName,list);
		}
		return list;
	}

	
	public String getUserTypeFromCache() throws Exception
   {
		// Narrower than getUserType: only Technician or Requester, found by searching the cached
		// HelpDeskCrew rows for the user's TECHNICIANID. A failed or null user id returns null.
		long userId= new Long("0") ;
		try
		{
			userId = this.getUserId();
		}
		catch (Exception e)
		{
			return null;
		}
		
		DataObject techDO = (DataObject)FDCacheUtil.getFromCache("HELPDESKCREW");
		if( techDO == null || techDO.isEmpty() )
		{
			// The whole HelpDeskCrew table is cached, independent of the user
			techDO = DataAccessUtil.getInstance().get("HelpDeskCrew",(Criteria)null);
			
			List dependentTables = new ArrayList();
			dependentTables.add("HelpDeskCrew");
			FDCacheUtil.addToCache("HELPDESKCREW",techDO, dependentTables);
		}
		String userType = "Requester";
		Criteria c = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),Long.valueOf(userId),0);
		Row r = techDO.getRow("HelpDeskCrew",c);
		if( r != null )
		{
			userType = "Technician";	
		}
		return userType;
		
   }

	
	public Map getSiteTechnicianAsTree(Long siteID) throws Exception
	{
		// All-access technicians are included by default.
		return getSiteTechnicianAsTree(siteID,Boolean.valueOf(true));
	}

	
	public Map getSiteTechnicianAsTree(Long siteID,Boolean allAccess) throws Exception
	{
		// Technicians are AaaUser rows joined to HelpDeskCrew, filtered through UserSiteMapping
		// when siteID is given. With a site and allAccess, every technician from
		// getSDAllAccessTechnicians is added. The map is then rebuilt by getSortedMap, so callers
		// receive a LinkedHashMap in name order, not the CompareImpl TreeMap.
		Map siteTechnician = new TreeMap(new CompareImpl());
		
		String[] joinCol1 = {
			"USER_ID"
		};
		String[] joinCol2 = {
			"TECHNICIANID"
		};
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, 2);
		sq.addJoin(j);
		if(siteID!=null)
		{
			Join userSiteJoin = new Join("AaaUser", "UserSiteMapping", new String[] {"USER_ID"}, new String[] {"USERID"}, 2);
			sq.addJoin(userSiteJoin);
			sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, 0));
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject doWO = DataAccess.get(sq);
		if (!doWO.isEmpty() && doWO.containsTable("AaaUser"))
		{
			for (Iterator it = doWO.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row)it.next();
				siteTechnician.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
			}

		}
		if(siteID != null && allAccess){
			siteTechnician.putAll(this.getSDAllAccessTechnicians(null));
		}
		siteTechnician = this.getSortedMap(siteTechnician);
		logger.log(Level.INFO," ::::::::::::::::::siteTechnician "+siteTechnician);
		return siteTechnician;
	}

	
	public Map getSDAllAccessTechnicians(DataObject aatDO) throws Exception {
		
		// USER_ID to FIRST_NAME of every AaaUser joined to HelpDeskCrew, cached under
		// ALL_ACCESS_TECHNICIANS with seven user and role tables as dependencies. The aatDO
		// argument is replaced by the query result.
		ArrayList tableNames = new ArrayList(7);
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("AaaLogin");
		tableNames.add("AaaAccount");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		tableNames.add("AaaRole");
		
		Map aatMap = (Map)FDCacheUtil.getFromCache("ALL_ACCESS_TECHNICIANS", tableNames, true);
		
		if(aatMap == null)
		{
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser"));
			
			Join hdcrew = new Join("AaaUser", "HelpDeskCrew", new String[] {"USER_ID"}, new String[] {"TECHNICIANID"}, 2);
			
			sql.addJoin(hdcrew);
			
			sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			
			sql.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
			
			aatMap = new TreeMap();
			
			aatDO = DataAccess.get(sql);
			
			if(aatDO != null && aatDO.containsTable("AaaUser"))
			{
				Iterator iter = aatDO.getRows("AaaUser");
				
				while(iter.hasNext())
				{
					Row row = (Row)iter.next();
					
					aatMap.put(row.get("USER_ID"), row.get("FIRST_NAME"));
				}
			}
			
			FDCacheUtil.addToCache("ALL_ACCESS_TECHNICIANS", aatMap, tableNames);
		}
		
		// A copy is returned so that callers such as getTechniciansForSites, which add entries to
		// the map they receive, cannot change the cached map.
		aatMap = (Map)((TreeMap) aatMap).clone();
		
		logger.log(Level.FINE,"All access technicians : "+aatMap);
		
		return aatMap;
	}

	
	public Map getSDRestrictedAccessTechnicians() throws Exception {
		
		// Join statements...
		
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser", "au"));
		
		Join aaaLogin = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, "au", "al", 2);
		
		Join aaaAccount = new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"}, "al", "aac", 2);
		
		Join aaaAuthorizedRole = new Join("AaaAccount", "AaaAuthorizedRole", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, "aac", "aar", 2);
		
		// This is used for getting the role name of AaaAuthorizedRole table
		Join aaaRole1 = new Join("AaaAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, "aar", "ar1", 2);
		
		Join aaaImpliedRole = new Join("AaaRole", "AaaImpliedRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, "ar1", "air", 2);
		
		// This is to get the name of the role of AaaImpliedRole table
		Join aaaRole2 = new Join("AaaImpliedRole", "AaaRole", new String[] {"IMPLIEDROLE_ID"},new String[] {"ROLE_ID"}, "air", "ar2", 2);
		
		sql.addJoin(aaaLogin);
		
		sql.addJoin(aaaAccount);
		
		sql.addJoin(aaaAuthorizedRole);
		
		sql.addJoin(aaaRole1);
		
		sql.addJoin(aaaImpliedRole);
		
		sql.addJoin(aaaRole2);
		
		sql.addSelectColumn(Column.getColumn("au", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("au", "FIRST_NAME"));
		
		sql.addSelectColumn(Column.getColumn("al", "LOGIN_ID"));    
		
		sql.addSelectColumn(Column.getColumn("aac", "ACCOUNT_ID"));
		
		sql.addSelectColumn(Column.getColumn("aar", "*"));
		
		sql.addSelectColumn(Column.getColumn("ar1", "ROLE_ID"));
		
		sql.addSelectColumn(Column.getColumn("air", "*"));
		
		sql.addSelectColumn(Column.getColumn("ar2", "ROLE_ID"));
		
		// Criteria...
		
		ArrayList accessRestrictions = new ArrayList();
		
		accessRestrictions.add("ViewAssociatedSiteData");
		accessRestrictions.add("ViewScopedReq");
		accessRestrictions.add("ViewQueueReq");
		
		sql.setCriteria(new Criteria(Column.getColumn("ar2", "NAME"), accessRestrictions.toArray(), 8));
		
		TreeMap ratMap = new TreeMap();
		
		DataObject ratDO = DataAccess.get(sql);
		
		if(ratDO != null && ratDO.containsTable("au"))
		{
			Iterator iter = ratDO.getRows("au");
			
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				
				ratMap.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		
		logger.log(Level.FINE,"Resctricted access technicians : "+ratMap);
		
		return ratMap;
	}

	public Long getReferedSiteID (Long siteId,Integer configID) throws Exception {

		// Returns null when the site has a 'refer' setting for this configuration id, meaning its
		// data comes from the default site, and the site id otherwise. getOperationalHoursDO and
		// similar callers turn null into the DEFAULT_SITE key and a query on SITEID null. The
		// 'refer' rows are cached under SITE_REFER_CONFIGIDS.
		Integer configValue = configID;
		DataObject siteConfSettingDO = null;

		Criteria cri = null;



		List tableNames = new ArrayList(2);

		tableNames.add("SiteConfigSettings");

		// add to cache - SITE_REFER_CONFIGIDS

		siteConfSettingDO = (DataObject)FDCacheUtil.getFromCache("SITE_REFER_CONFIGIDS",null,tableNames,false);



		if( siteConfSettingDO == null ){

			cri = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",0);

			siteConfSettingDO = (DataObject) DataAccessUtil.getInstance().get("SiteConfigSettings",cri);

			FDCacheUtil.addToCache("SITE_REFER_CONFIGIDS",siteConfSettingDO,tableNames);

		}



		cri = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configValue,0);
		cri = cri.and (new Criteria(Column.getColumn("SiteConfigSettings","SITEID"),siteId,0));
		if(siteConfSettingDO.getRows("SiteConfigSettings",cri).hasNext()){
			return null;
		}
		return siteId;
	}

	public ArrayList getPureReferedSites(Integer configID) throws Exception {



		// Site ids that refer configuration configID to the default site, read from all
		// SiteConfigSettings rows cached under SITECONFIGSETTINGS. getTechniciansForSite and
		// getTechniciansForSites call it with 7.
		ArrayList refSites = new ArrayList(2);

		DataObject siteConfSettingDO = (DataObject)FDCacheUtil.getFromCache("SITECONFIGSETTINGS");

		Criteria cri = null;



		if(siteConfSettingDO == null){

			siteConfSettingDO = (DataObject) DataAccessUtil.getInstance().get("SiteConfigSettings",cri);

			ArrayList tableNames = new ArrayList();

			tableNames.add("SiteConfigSettings");

			tableNames.add("SiteDefinition");

			FDCacheUtil.addToCache("SITECONFIGSETTINGS",siteConfSettingDO,tableNames);

		}



		cri = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configID,0);
		cri = cri.and (new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",0));
		Iterator itr = siteConfSettingDO.getRows("SiteConfigSettings",cri);



		while(itr.hasNext()){

			Row r = (Row)itr.next();

			refSites.add(r.get("SITEID"));

		}


		logger.log(Level.FINE,"referSites = {0}",refSites);

		return refSites;

	}

	public String updateImageURLInData(String data, Object id, String[] images,
			String mod,String subModule, String realpath) throws Exception {
		// Moves inline images into the record's own folder and rewrites their URLs in the HTML.
		// For RequestTemplate, images of other templates are copied into this template's folder.
		// Every img src is then cut to begin at '/inline', and uploaded images move from the
		// user's temporary inline folder. For WorkOrder, images of its request template are
		// copied. Each copy checks both paths with isWithinDirectory and skips a file that leaves
		// its folder. Returns the rewritten data.
		Long userId	= getUserId();
		String dataTemp = data.substring(0);
		String dataTemp2 = null;
		String dataReturn = "";
		String fileSep = File.separator;
		if("RequestTemplate".equals(mod)) {
			String imageNamePart = null;
			String dataReturn2 = "";
			ArrayList templateIds = new ArrayList();
			ArrayList imageNames = new ArrayList();
			// 30 is the length of '/inlineimages/RequestTemplate/'. The template id runs to the
			// next '/', and the image name to the next double quote. Example:
			// 'RequestTemplate/301/a.png"' gives id '301' and name 'a.png'; the search then
			// continues in the text after the prefix.
			while(dataTemp.indexOf("/inlineimages/RequestTemplate/") > 0) {
				String templateSuffix = dataTemp.substring(dataTemp.indexOf("/inlineimages/RequestTemplate/")+30);
				String templateIdPart =  templateSuffix.substring(0,
						templateSuffix.indexOf("/"));
				imageNamePart = templateSuffix.substring(templateSuffix
						.indexOf("/") + 1, templateSuffix.indexOf("\""));
				templateIds.add(templateIdPart);
				imageNames.add(imageNamePart);
				dataTemp = templateSuffix;
			}
			String[] templateIdArr = (String[]) templateIds
					.toArray(new String[templateIds.size()]);
			String[] imageNamesArr = (String[]) imageNames.toArray(new String[imageNames
					.size()]);
			for (int cnt = 0; cnt < templateIds.size(); cnt++) {
				String tempid = templateIdArr[cnt];
				String imageNme = imageNamesArr[cnt];
				try {
					// Images already stored under this template's own id need no copy.
					if (!tempid.equals(id.toString())) {
						String sourcePath = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + "RequestTemplate"
								+ fileSep + tempid + fileSep + imageNme;
						String targetDir = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + mod + fileSep
								+ id.toString() + fileSep;
						String templateDir = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + "RequestTemplate";
						File sourceFile = new File(sourcePath);
						File targetDirFile = new File(targetDir);
						File targetFile = new File(targetDir + imageNme);
						if (!isWithinDirectory(templateDir, sourceFile)
								|| !isWithinDirectory(targetDir, targetFile)) {
							logger.log(Level.WARNING,
									"Skipping inline image outside the image folder: {0}",
									imageNme);
							continue;
						}
						targetDirFile.mkdirs();
						try (FileInputStream inputStream = new FileInputStream(sourceFile);
								FileOutputStream outputStream = new FileOutputStream(targetFile)) {
						try {
							int bytesCopied = 0;
							int count = 0;
							byte[] buffer = new byte[1024];
							while ((count = inputStream.read(buffer, 0,
									buffer.length)) != -1) {
								outputStream.write(buffer, 0, count);
								bytesCopied += count;
							}
							String oldUrl = "/inlineimages/RequestTemplate/"
									+ tempid + "/" + imageNme;
							String newUrl = "/inlineimages/RequestTemplate/"
									+ id.toString() + "/" + imageNme;
							// Both URLs pass through StringUtil.getEscapedString before
							// replaceAll, and the data is rewritten only after the copy succeeded.
							data = data.replaceAll(StringUtil
									.getEscapedString(oldUrl), StringUtil
									.getEscapedString(newUrl));
							logger.log(Level.INFO,
									"Done copying image and changing Image URL ");
						} catch (Exception e) {
							logger.log(Level.SEVERE,
									"Exception while transferring image data",
									e);
						}
						}

					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while transferring image data", e);
				}
			}

		}
		dataTemp = data.substring(0);
		while (dataTemp.indexOf("img src=") > 0) {
			String dataTemp1 = dataTemp.substring(0, dataTemp
					.indexOf("img src=")
					+ 9);
			dataTemp2 = dataTemp.substring(dataTemp.indexOf("img src=") + 9);
			if (dataTemp2.indexOf("/inline") >= 0) {
				dataTemp2 = dataTemp2.substring(dataTemp2.indexOf("/inline"));
			}
			dataReturn += dataTemp1;
			dataTemp = dataTemp2.substring(0);
		}
		dataReturn += dataTemp;
		data = dataReturn;
		if (images != null) {
			for (int cnt = 0; cnt < images.length; cnt++) {
				String imageName = images[cnt];
				String userDir = realpath + "inline" + fileSep + mod
						+ fileSep + userId.toString();
				String localFilePath = realpath + "inline" + fileSep + mod
						+ fileSep + userId.toString()
						+ fileSep + imageName;
				// Uploads live under realpath/inline/mod/<user id>. The final folder is
				// inlineimages/mod/<record id>, five levels above realpath, with subModule
				// appended when given; the record folder, not the subfolder, is the containment
				// base.
				String finalPath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + mod + fileSep
						+ id.toString() + fileSep;
				String recordDir = finalPath;
				if(subModule !=null &&  !"null".equals(subModule)){
					finalPath = finalPath + subModule + fileSep;
				}
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath + imageName);
				if (!isWithinDirectory(userDir, localFile)
						|| !isWithinDirectory(recordDir, newFile)) {
					logger.log(Level.WARNING,
							"Skipping inline image outside the image folder: {0}",
							imageName);
					continue;
				}
				newFilePath.mkdirs();
				try (FileInputStream inputStream = new FileInputStream(localFile);
						FileOutputStream outputStream = new FileOutputStream(newFile)) {
				try {
					int br = 0;
					int count = 0;
					byte[] bufr = new byte[1024];
					while ((count = inputStream.read(bufr, 0, bufr.length)) != -1) {
						outputStream.write(bufr, 0, count);
						br += count;
					}
					String oldUrl = "/inline/" + mod + "/" + userId.toString()
							+ "/" + imageName;
					String newUrl = "/inlineimages/" + mod + "/"
							+ id.toString() + "/" + imageName;
					if(subModule !=null &&  !"null".equals(subModule)){
						newUrl = "/inlineimages/" + mod + "/"
						+ id.toString() + "/" + subModule + "/" + imageName;	
					}
					data = data.replaceAll(StringUtil.getEscapedString(oldUrl),
							StringUtil.getEscapedString(newUrl));
					}
					catch (Exception e) {
						logger
								.log(Level.SEVERE,
										"Exception while transferring imagae data",
										e);
					}
				}
				// Runs after the copy block, also when the inner copy caught an error, so the
				// temporary upload does not stay behind.
				localFile.delete();
			}
		}

		if ("WorkOrder".equals(mod)) {
			logger.log(Level.INFO,
					"Inside the UpdateImageURLInData and module is WorkOrder..");
			String templateid = null;
			DataObject dataObject = ResourcesUtil.getInstance()
					.getPersistenceRemote().get(
							"WorkOrder",
							new Criteria(Column.getColumn("WorkOrder",
									"WORKORDERID"), id.toString(),
									0));
			Long ltemplateid = null;
			if (!dataObject.isEmpty()) {
				Row row = (Row) dataObject.getRow("WorkOrder");
				ltemplateid = (Long) row.get("TEMPLATEID");
			}
			// A work order without a template skips the template-image step below.
			templateid = ltemplateid != null ? ltemplateid.toString() : null;

			logger.log(Level.INFO, "Obtained the TemplateID::" + templateid);

			String dataRemaining = data;
			String nextData = null;
			ArrayList imagenames = new ArrayList();

			// The prefix, the template id and the following '/' are skipped: 30 + id length + 1.
			// For template id '12', the name starts 33 characters after the prefix begins.
			if (templateid != null) {
				while (dataRemaining
						.indexOf("/inlineimages/RequestTemplate/") > 0) {
					nextData = dataRemaining
							.substring(dataRemaining
									.indexOf("/inlineimages/RequestTemplate/")
									+ 30
									+ templateid.length()
									+ 1);
					String imageName = nextData.substring(0, nextData
							.indexOf("\""));
					imagenames.add(imageName);
					dataRemaining = nextData;
				}
			}

			String[] tempnames = (String[]) imagenames
					.toArray(new String[imagenames.size()]);
			for (int cnt = 0; cnt < imagenames.size(); cnt++) {
				String tempname = tempnames[cnt];
				String templateDir = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + "RequestTemplate";
				String localFilePath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + "RequestTemplate" + fileSep
						+ templateid + fileSep + tempname;
				String finalPath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + mod + fileSep
						+ id.toString() + fileSep;
				String recordDir = finalPath;
				if(subModule !=null &&  !"null".equals(subModule)){
					finalPath = finalPath + subModule + fileSep;
				}
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath + tempname);
				if (!isWithinDirectory(templateDir, localFile)
						|| !isWithinDirectory(recordDir, newFile)) {
					logger.log(Level.WARNING,
							"Skipping inline image outside the image folder: {0}",
							tempname);
					continue;
				}
				newFilePath.mkdirs();
				try (FileInputStream inputStream = new FileInputStream(localFile);
						FileOutputStream outputStream = new FileOutputStream(newFile)) {
				try {
					int br = 0;
					int count = 0;
					byte[] bufr = new byte[1024];
					while ((count = inputStream.read(bufr, 0, bufr.length)) != -1) {
						outputStream.write(bufr, 0, count);
						br += count;
					}
					String oldUrl = "/inlineimages/RequestTemplate/"
							+ templateid + "/" + tempname;
					String newUrl = "/inlineimages/" + mod + "/"
							+ id.toString() + "/" + tempname;
					if(subModule !=null &&  !"null".equals(subModule)){
						newUrl = "/inlineimages/" + mod + "/"
						+ id.toString() + "/" + subModule + "/" + tempname;	
					}
					data = data.replaceAll(StringUtil.getEscapedString(oldUrl),
							StringUtil.getEscapedString(newUrl));
					logger.log(Level.INFO,
							"Done copying image and changing Image URL ");
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while transferring imagae data", e);
				}
				}
			}
		}

		String tempFilePath = realpath + "inline" + fileSep + mod + fileSep
				+ userId.toString() + fileSep;
		File dirPath = new File(tempFilePath);
		// File.delete removes the temporary folder only when it is empty, so a folder holding
		// skipped files remains.
		dirPath.delete();
		if(images == null){
			logger.log(Level.FINE,"no inline images added. returning data : "+data);
		}
		return data;
	}

	private static boolean isWithinDirectory(String baseDir, File file)
			throws IOException {
		// Compares canonical paths, adding a trailing separator to the base so that a sibling like
		// 'img2' does not count as inside 'img'. Example: base '/a/img' and file '/a/img/../x.png'
		// resolve to '/a/x.png' and fail.
		String base = new File(baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.startsWith(prefix);
	}

	public Hashtable getQueueTechnicians(String queueID) throws Exception {
		// Technicians of a queue as USER_ID to FIRST_NAME in a Properties table; the generated SQL
		// is only logged.
		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		Hashtable queueTechnician = new java.util.Properties();
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		Criteria cr = new Criteria(Column.getColumn("Queue_Technician",
				"QUEUEID"), queueID, 0);
		sq.setCriteria(cr);
		
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}",sqlstr);
		DataObject doWO = persistenceRemote.get(sq);

		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}",(String) row.get("FIRST_NAME"));
				queueTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	public TreeMap getQueueTechniciansAsTree(String queueID, Long userID)
			throws Exception {
		// Same query into a CompareImpl TreeMap; empty when the queue has no technicians.
		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		/**
		 * to get users sorted based on names we can either sort resultant
		 * hashtable or we can use Treemap which does it during the putting
		 * itself. using treeMap need specialized comparator.
		 */
		TreeMap queueTechnician = new TreeMap(new CompareImpl());
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		Criteria cr = new Criteria(Column.getColumn("Queue_Technician",
				"QUEUEID"), queueID, 0);
		sq.setCriteria(cr);

		
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}",sqlstr);

		DataObject doWO = persistenceRemote.get(sq);
		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}",(String) row.get("FIRST_NAME"));
				queueTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	public Hashtable getAllTechnician() throws Exception {
		// -1 selects every site in getAllTechnicianDO.
		return this.getAllTechnician(new Long(-1));
	}

	public Hashtable getAllTechnician(Long siteID) throws Exception {
		// USER_ID to FIRST_NAME in a Properties table; null when no DataObject came back.
		Properties allTechnician = null;
		DataObject doWO = getAllTechnicianDO(siteID);
		if (doWO != null) {
			allTechnician = new java.util.Properties();
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " all Technician for site " + siteID + " : "
				+ allTechnician);
		return allTechnician;
	}

	private DataObject getAllTechnicianDO(Long siteID) throws Exception {
		// Technicians sorted by name, cached under TECH_DO per siteID. -1 skips the site join; any
		// other value, null included, joins UserSiteMapping and filters on that SITEID.
		List tableNames = new ArrayList();
		tableNames.add("SDUser");
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("UserSiteMapping");
		DataObject allTechnicianDO = (DataObject) FDCacheUtil.getFromCache(
				"TECH_DO", siteID, tableNames, true);
		if (allTechnicianDO == null) {
			String[] joinCol1 = { "USER_ID" };
			String[] joinCol2 = { "TECHNICIANID" };

			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			sq.addJoin(new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2,
					2));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
					"FIRST_NAME"), true));
			if (siteID != null && siteID == -1) {
				allTechnicianDO = dataAccess.get(sq);
			} else {
				sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
				sq.addJoin(new Join("AaaUser", "UserSiteMapping",
						new String[] { "USER_ID" }, new String[] { "USERID" },
						2));
				sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping",
						"SITEID"), siteID, 0));
				allTechnicianDO = dataAccess.get(sq);
			}
			FDCacheUtil.addToCache("TECH_DO", siteID, allTechnicianDO,
					tableNames);
		}
		return allTechnicianDO;
	}

	public TreeMap getAllTechnicianAsTree(Long userID) throws Exception {
		// Uncached technician map ordered by CompareImpl.
		TreeMap allTechnician = new TreeMap(new CompareImpl());
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		DataObject doWO = DataAccessUtil.getInstance().get(sq);

		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " allTechnician " + allTechnician);
		return allTechnician;
	}

	public DataObject getAllActiveUser() throws Exception {
		// -1 lists active users of every site.
		return this.getAllActiveUser(new Long(-1));
	}

	public DataObject getAllActiveUser(Long siteID) throws Exception {
		// Active users sorted by name. -1 or a smaller id lists every active user. Null or a site
		// id adds joins through UserDepartment to DepartmentDefinition and filters on its SITEID.
		// Example: siteID 3 lists active users whose department belongs to site 3.
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "USERID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

		sq.setCriteria(new Criteria(Column.getColumn("SDUser", "STATUS"),
				"ACTIVE", 0));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));
		if (siteID == null || siteID > -1) {
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
			sq.addJoin(new Join("AaaUser", "UserDepartment",
					new String[] { "USER_ID" }, new String[] { "USERID" },
					2));
			sq.addJoin(new Join("UserDepartment", "DepartmentDefinition",
					new String[] { "DEPTID" }, new String[] { "DEPTID" },
					2));
			sq.setCriteria(sq
					.getCriteria()
					.and(
							new Criteria(Column.getColumn(
									"DepartmentDefinition", "SITEID"), siteID,
									0)));
		}
		
		DataObject doWO = DataAccessUtil.getInstance().get(sq);

		return doWO;
	}

	public Hashtable getAllUser() throws Exception {
		// -1 lists every active user.
		return this.getAllUser(new Long(-1));
	}

	public Hashtable getAllUser(Long siteID) throws Exception {
		// USER_ID to FIRST_NAME from getAllActiveUser in a Properties table.
		Hashtable allUser = new java.util.Properties();
		DataObject doWO = getAllActiveUser(siteID);

		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allUser.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}
		return allUser;
	}

	public Hashtable getOrgDepartments() throws Exception {
		// -1 lists every department.
		return this.getOrgDepartments(new Long(-1));
	}

	public Hashtable getOrgDepartments(Long siteID) throws Exception {
		// Null gives non-deleted departments without a site. -1 gives every department with no
		// criteria, deleted ones included, and any other id gives that site's non-deleted
		// departments.
		Hashtable allDepartments = new Hashtable();
		Criteria criteria = null;
		Criteria criteria1 = null;
		if (siteID == null) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), null, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		} else if (!siteID.equals(new Long(-1))) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), siteID, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		}

		allDepartments = dbUtils.getKeyValueListAsHashtable(
				"DepartmentDefinition", criteria, "DEPTID", "DEPTNAME");
		return allDepartments;
	}

	public Hashtable getDepartmentsForSLA(Long siteID) throws Exception {
		// Name-to-name map of non-deleted departments; unlike getOrgDepartments, -1 is treated as
		// an ordinary site id.
		Hashtable allDepartments = new Hashtable();
		Criteria criteria = null;
		Criteria criteria1 = null;
		if (siteID == null) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), null, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		} else {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), siteID, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		}

		allDepartments = dbUtils.getKeyValueListAsHashtable(
				"DepartmentDefinition", criteria, "DEPTNAME", "DEPTNAME");
		return allDepartments;
	}

    
    public DataObject getGlobalConfigCache() throws Exception{
        // Whole GlobalConfig table cached under GLOBALCONFIG and reloaded when the cached copy is
        // missing or empty; several settings are then read from it in memory.
        DataObject gDO = (DataObject)FDCacheUtil.getFromCache("GLOBALCONFIG");
        if(gDO == null || gDO.isEmpty()){
            gDO =DataAccessUtil.getInstance().get("GlobalConfig",(Criteria) null);
            List tableLst = new ArrayList(1);
            tableLst.add("GlobalConfig");
            FDCacheUtil.addToCache("GLOBALCONFIG",gDO,tableLst);
        }
        return gDO;
    }

    public Map getTechniciansForSite(Long siteId) throws Exception {
        // -1 returns every technician from getAllTechnicianDO without caching the map. Otherwise,
        // a site that refers technician association (config 7) to the default is replaced by null,
        // so its technicians are those mapped to no site. The cache key comes from the original
        // id, so each referring site keeps its own TECHS_FOR_SITE entry; a null id uses key '0'.
        Map techsForSite = null;
        String dynamicKey = siteId == null ? "0" : siteId.toString();
        
        if(siteId != null && siteId.longValue() == -1L)
        {
            techsForSite = new HashMap();

        DataObject doWO = getAllTechnicianDO(-1L);
        if (doWO != null) {
            techsForSite = new HashMap();

            
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                        Row row = (Row)it.next();
                      techsForSite.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
                    }
        }
        }
        else
        {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("AaaUser");
        tableNames.add("SDUser");
        tableNames.add("HelpDeskCrew");
        tableNames.add("UserSiteMapping");
        
        if(getPureReferedSites(7).contains(siteId))
            siteId = null;
        
        techsForSite = (Map)FDCacheUtil.getFromCache("TECHS_FOR_SITE",dynamicKey,tableNames,true);

        if (techsForSite == null) {
            techsForSite = new  HashMap();
            SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser"));
            Join joinSDUser = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},2);
            Join joinHDC = new Join("SDUser","HelpDeskCrew",new String[]{"USERID"},new String[]{"TECHNICIANID"},2);
            Join joinSiteMapping = new Join("SDUser","UserSiteMapping",new String[]{"USERID"},new String[]{"USERID"},2);
            sql.addJoin(joinSDUser);
            sql.addJoin(joinHDC);
            sql.addJoin(joinSiteMapping);
            sql.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, 0));
            sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            
            DataObject siteTechDO = DataAccessUtil.getInstance().get(sql);
            logger.log(Level.FINE, "siteTechDO is " + siteTechDO);

            Iterator aaaRows = siteTechDO.getRows("AaaUser");
            while(aaaRows.hasNext()) {
                Row aaRow = (Row) aaaRows.next();
                techsForSite.put(aaRow.get("USER_ID"), aaRow.get("FIRST_NAME"));
            }
            FDCacheUtil.addToCache("TECHS_FOR_SITE",dynamicKey,techsForSite,tableNames);
        }
        logger.log(Level.FINE, "techsForSite " + siteId + " are " + techsForSite);
        }
        return techsForSite;
    }

    public Map getTechniciansForSites(Collection siteIds,boolean addGlobalTechs) throws Exception {
        // Removes referring sites from the caller's siteIds collection, then merges each site's
        // technicians, with '0' standing for the null site. With addGlobalTechs the merge starts
        // from a copy of every technician. Entries with equal keys are overwritten by later sites.
        siteIds.removeAll(getPureReferedSites(7));
        Map techsForSites = null;
        
        if(addGlobalTechs) {   
            techsForSites = getSDAllAccessTechnicians(null);
        }
        else{
            techsForSites = new TreeMap();
        }
        Iterator iter = siteIds.iterator();
        while(iter.hasNext()) {
            Object siteId = iter.next();
            if(!"0".equals(siteId.toString()))
                techsForSites.putAll(getTechniciansForSite(new Long(siteId.toString())));
            else
                techsForSites.putAll(getTechniciansForSite(null));
        }
        return techsForSites;
    }

     public DataObject getOperationalHoursDO(Long siteID) throws Exception {
        // Operational hours with their HoursOfOperation rows for the site, or for the default site
        // (SITEID null) when the site refers config 1. cacheOnlyRefferedSiteData returns true, so
        // only the DEFAULT_SITE result is cached and site-specific data is read each time.
        Long refSite = null;
        if(siteID != null){
        refSite = getReferedSiteID(siteID,1);
        }
        String dynaKey = refSite == null ? "DEFAULT_SITE" : refSite.toString();
        
        DataObject operDO = (DataObject)FDCacheUtil.getFromCache("OPERATIONAL_HOURS",dynaKey);
        if(operDO == null){
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OperationalHoursDef"));
        sql.addSelectColumn(Column.getColumn("OperationalHoursDef", "*"));
        sql.addSelectColumn(Column.getColumn("HoursOfOperation", "*"));
        sql.addJoin(new Join("OperationalHoursDef", "HoursOfOperation", new String[]{"OPERATIONALHOURSDEFID"}, new String[]{"OPERATIONALHOURSDEFID"}, 1));
        sql.setCriteria(new Criteria(Column.getColumn("OperationalHoursDef", "SITEID"), refSite, 0));
        operDO = DataAccessUtil.getInstance().get(sql);
            if(operDO != null){
            List tableNames = new ArrayList(3);
            tableNames.add("HoursOfOperation");
            tableNames.add("OperationalHoursDef");
            tableNames.add("SiteConfigSettings");
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("OPERATIONAL_HOURS",dynaKey,operDO,tableNames);
            }
        }

        logger.log(Level.FINE, "operational hours data for site" + " " + siteID + " : " + operDO);

        return operDO;
    }

    public DataObject getOperationalDaysDO(Long siteID) throws Exception {
        // Same as getOperationalHoursDO for DaysOfOperation rows.
        Long refSite = null;
        if(siteID != null){
        refSite = getReferedSiteID(siteID,1);
        }
        String dynaKey = refSite == null ? "DEFAULT_SITE" : refSite.toString();
        
        DataObject operDO = (DataObject)FDCacheUtil.getFromCache("OPERATIONAL_DAYS",dynaKey);
        
        if(operDO == null){
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OperationalHoursDef"));
        sql.addSelectColumn(Column.getColumn("OperationalHoursDef", "*"));
        sql.addSelectColumn(Column.getColumn("DaysOfOperation", "*"));
        sql.addJoin(new Join("OperationalHoursDef", "DaysOfOperation", new String[]{"OPERATIONALHOURSDEFID"}, new String[]{"OPERATIONALHOURSDEFID"}, 1));
        sql.setCriteria(new Criteria(Column.getColumn("OperationalHoursDef", "SITEID"), refSite, 0));
        operDO = DataAccessUtil.getInstance().get(sql);
            if(operDO != null){
            List tableNames = new ArrayList(3);
            tableNames.add("DaysOfOperation");
            tableNames.add("OperationalHoursDef");
            tableNames.add("SiteConfigSettings");
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("OPERATIONAL_DAYS",dynaKey,operDO,tableNames);
            }
        }

        logger.log(Level.FINE, "operational days data for site" + " " + siteID + " : " + operDO);

        return operDO;
    }

    
    public void setUserPreference(HttpServletRequest request, String prefName, Object value) throws Exception{
        // Upserts the ACUserPreference row for the session's accountID and prefName through the
        // pure persistence handle. The accountID attribute comes from getUserCredentials.
        Long accountID = (Long) request.getSession().getAttribute("accountID");
        Criteria reqViewCri = new Criteria(Column.getColumn("ACUserPreference","ACCOUNT_ID"),accountID,0);
        reqViewCri = reqViewCri.and(new Criteria(Column.getColumn("ACUserPreference","PREFNAME"),prefName,0));                
        DataObject adminViewPrefDO = DataAccessUtil.getInstance().get("ACUserPreference",reqViewCri);
        if(adminViewPrefDO.containsTable("ACUserPreference")){            
            Row adminViewPrefRow = adminViewPrefDO.getRow("ACUserPreference");
            adminViewPrefRow.set("VALUE",value);
            adminViewPrefDO.updateRow(adminViewPrefRow);
            ResourcesUtil.getInstance().getPurePersistenceRemote().update(adminViewPrefDO);
        }
        else{            
            adminViewPrefDO = new WritableDataObject();
            Row adminViewPrefRow = new Row("ACUserPreference");
            adminViewPrefRow.set("ACCOUNT_ID",accountID);
            adminViewPrefRow.set("PREFNAME",prefName);
            adminViewPrefRow.set("VALUE",value);
            adminViewPrefDO.addRow(adminViewPrefRow);
            ResourcesUtil.getInstance().getPurePersistenceRemote().add(adminViewPrefDO);
        }
    }

    public String getUserPreference(HttpServletRequest request, String prefName) throws Exception{
        // Stored preference value for the session's account, or null.
        Long accountID = (Long) request.getSession().getAttribute("accountID");
        Criteria reqViewCri = new Criteria(Column.getColumn("ACUserPreference","ACCOUNT_ID"),accountID,0);
        reqViewCri = reqViewCri.and(new Criteria(Column.getColumn("ACUserPreference","PREFNAME"),prefName,0));                
        DataObject reqViewPrefDO = DataAccessUtil.getInstance().get("ACUserPreference",reqViewCri);
        if(reqViewPrefDO.containsTable("ACUserPreference")){            
            return (String)reqViewPrefDO.getFirstValue("ACUserPreference","VALUE");
        }
        return (String)null;
    }

    
    public boolean cacheOnlyRefferedSiteData() throws Exception{
      // Decides caching in the site data methods; as true, only default-site results are cached.
      return true;
    }

    public DataObject getHolidayDO(Long siteID) throws Exception {
        // Holidays for the site, or for the default site when it refers config 2; cached only for
        // the default site.
        Long refSite = null;
        if(siteID != null){
        refSite = getReferedSiteID(siteID,2);
        }
        String dynaKey = refSite == null ? "DEFAULT_SITE" : refSite.toString();
        
        DataObject holidayDO = (DataObject)FDCacheUtil.getFromCache("HOLIDAYS_DO",dynaKey);
        if(holidayDO == null){
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
        sql.addSelectColumn(Column.getColumn("HolidayDefinition", "*"));
        sql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"), refSite, 0));
        holidayDO = DataAccessUtil.getInstance().get(sql);
            if(holidayDO != null){
            List tableNames = new ArrayList(3);
            tableNames.add("HolidayDefinition");
            tableNames.add("SiteDefinition");
            tableNames.add("SiteConfigSettings");
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("HOLIDAYS_DO",dynaKey,holidayDO,tableNames);
            }
        }
        logger.log(Level.FINE, "holiday data for site" + " " + siteID + " : " + holidayDO);
        return holidayDO;
    }

    public Long getDefaultSiteId() throws Exception {
        // No default site id is kept.
        return null;
    }

    public String getUserJobTitle(Long userID) throws Exception
    {
        // '' when the user has no job title.
        String jobTitle = null;
        jobTitle = (String)dbUtils.getResultObject("SDUser",new Criteria(Column.getColumn("SDUser","USERID"),userID,0),"JOBTITLE");
        logger.log(Level.FINE, " jobTitle " + jobTitle);
        if(!(jobTitle == null || jobTitle.equals("")))
            return jobTitle;
        return "";

    }

    /**
     * Removes the current user's own address from the recipients when
     * intelligent notification is enabled for the given notification.
     * @param toAddress
     * @param notify
     * @param mode
     * @return the remaining recipients, or null if none are left
     * @throws Exception
     */
    public String checkForIntelligentNotification(String toAddress,String notify,String mode) throws Exception
    {
       // Removal is plain text replacement of every occurrence. Example: 'a@x,b@x' minus 'a@x'
       // gives ',b@x', which is kept; 'a@x' alone gives '' and so null. Only the listed
       // notification types qualify, and only while isIntelligentNotificationEnabled is true.
       String newToAddress = toAddress;
       if(toAddress != null)
       {
            String ownerAddress = null;
            Long userID = getInstance().getUserId();
            ArrayList notificationList = new ArrayList();
            notificationList.add("TechIntimation");
            notificationList.add("Technician");
            notificationList.add("RequesterUpdate");
            notificationList.add("RequestResolved");
            notificationList.add("RequesterInfo");
            notificationList.add("RequestCloseTechNotify");
            notificationList.add("ProblemAssigned");
            notificationList.add("ProblemAssigned_SMS");
            notificationList.add("ChangeAssigned");
            notificationList.add("ChangeAssigned_SMS");
            notificationList.add("PR_NOT_TECH");
            notificationList.add("CH_NOT_TECH");
            notificationList.add("NotifyAdd_UpdateSolution");
            notificationList.add("Notify_NewApprovedSolution");
            notificationList.add("AcknowledgeUserSolution");
            notificationList.add("Task_Assign");
            notificationList.add("Task_Close");

            if(isIntelligentNotificationEnabled() && notificationList.contains(notify))
            {
                ownerAddress = NotificationFactory.getInstance().getNotifyToAddress(userID,mode);
                if(ownerAddress != null)
                {
                   newToAddress = newToAddress.replace(ownerAddress,"");
                   if(newToAddress.equals("") || newToAddress.equals(","))
                   {
                      newToAddress = null;
                   }
                }
            }

        }

        return newToAddress ;
    }

   public boolean isIntelligentNotificationEnabled() throws Exception{
   // Reads the setting from the cached GlobalConfig table: enabled unless
   // EMailNotification/IntelligentNotification holds 'false', ignoring case. A missing table, a
   // missing row and any exception all count as enabled.
   try{
    SelectQuery sql = new  SelectQueryImpl( Table.getTable("GlobalConfig"));
       sql.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
       Criteria criteria = new  Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EMailNotification", 0);
    Criteria criteria1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "IntelligentNotification", 0);
       Criteria criteria2 = criteria.and(criteria1);
       java.util.ArrayList dependentTables= new java.util.ArrayList();
       dependentTables.add("GlobalConfig");
    DataObject pmDO1 = getInstance().getGlobalConfigCache();
    if(!pmDO1.containsTable("GlobalConfig")){
    return true;
    }
    Row row1 = pmDO1.getRow("GlobalConfig",criteria2);
    if(row1 == null){
    return true;
    }
    String dbIntelligentNotifictaion  = (String)row1.get("PARAMVALUE");
    if(!dbIntelligentNotifictaion.equalsIgnoreCase("false"))
    {
        return true;
    }
    return false;
    }catch(Exception e){
    logger.log(Level.SEVERE,"Exception occured while getting isIntelligentNotificationEnabled from GlobalConfig is ",e);
     return true;
    }
}

    public boolean isSiteEnabled() throws Exception {
           // True when getAllSite returns at least one site.
           Map sites=getAllSite();
        return(sites.size()>0);
    }

    public static String getDefaultTimeFormat() throws Exception {

        // TIME_FORMAT from the cached GlobalConfig table, cached again under TIME_FORMAT; null
        // when not configured.
        String timeFormat = (String)FDCacheUtil.getFromCache("TIME_FORMAT");
        if(timeFormat == null) { 
        Criteria crit=new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"TIME_FORMAT",0);
        DataObject globalConfigDO = getInstance().getGlobalConfigCache();
        Object obj=globalConfigDO.getValue("GlobalConfig","PARAMVALUE",crit);
        if(obj!=null) {
        timeFormat = obj.toString();
        }
        ArrayList tableNames=new ArrayList();
        tableNames.add("GlobalConfig");
        FDCacheUtil.addToCache("TIME_FORMAT",timeFormat,tableNames);
        }
        return timeFormat;
    }

    public String getServerHomeDir(){
        return System.getProperty("server.dir");
    }

    
    public static String getTimeAsString(Long accountId, Long time, String defaultValue) throws Exception {
        // Formats positive times with the default time format in Locale.US; null, zero or negative
        // times return defaultValue.
        if((time != null) && (time > 0)) {
            GregorianCalendar gC = new GregorianCalendar();
            gC.setTime(new Date(time.longValue()));
            String timeFormat = getDefaultTimeFormat();
            SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.US);
            return format.format(gC.getTime());
        }
        return defaultValue;
    }

    
    public static String getTimeFormatForUser(Long accountId) throws Exception{
        // SDUserProfile.USERID is compared with accountId. With no stored format, or a null
        // accountId, the default format is used.
        if(accountId == null) {
            return getDefaultTimeFormat();
        }
        String format = null;
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUserProfile"));
        sq.addSelectColumn(Column.getColumn("SDUserProfile","USERID"));
        sq.addSelectColumn(Column.getColumn("SDUserProfile","TIME_FORMAT"));
        sq.setCriteria(new Criteria(Column.getColumn("SDUserProfile","USERID"),accountId,0));
        DataObject daob = DataAccessUtil.getInstance().get(sq);
        if(!daob.isEmpty()) {
            Row daobRow = daob.getFirstRow("SDUserProfile");
            format = (String)daobRow.get("TIME_FORMAT");
            
        }
        if(format == null) {
            format = getDefaultTimeFormat();
    }
        return format;
}

    public static String getDateAsString(Long accountId, Long time, String defaultValue) throws Exception {  
        // Always formats as MMMyyyy, the month-folder pattern of the attachment paths, in the
        // default locale. Any non-zero time is formatted, negative included, while null or 0
        // returns defaultValue.
        if((time != null) && (time != 0)) {
            TimeZone defaultTime = TimeZone.getDefault();
            defaultTime.getID();
            GregorianCalendar gC = new GregorianCalendar();
            gC.setTime(new Date(time.longValue()));
            SimpleDateFormat format = new SimpleDateFormat("MMMyyyy");
        
            
            return format.format(gC.getTime());
        }
        return defaultValue;
    }

    public static String getDateFormatForUser(Long accountId) throws Exception{
    // Per-user DATE_FORMAT from SDUserProfile, falling back to getDefaultDateFormat.
    String format=null;
    SelectQuery sq=new SelectQueryImpl(Table.getTable("SDUserProfile"));
     sq.addSelectColumn(Column.getColumn("SDUserProfile","USERID"));
     sq.addSelectColumn(Column.getColumn("SDUserProfile","DATE_FORMAT"));
     sq.setCriteria(new Criteria(Column.getColumn("SDUserProfile","USERID"),accountId,0));
    DataObject daob=DataAccessUtil.getInstance().get(sq);
    if(!daob.isEmpty()) {
     Row daobRow = daob.getFirstRow("SDUserProfile");
     format=(String)daobRow.get("DATE_FORMAT");
    }
    if(format==null)
     format=getDefaultDateFormat();
    return format;
    }

    public static String getDefaultDateFormat() throws Exception {
         // DATE_FORMAT from the cached GlobalConfig table, cached again under DATE_FORMAT; null
         // when not configured.
         String dateFormat = (String)FDCacheUtil.getFromCache("DATE_FORMAT");
        if(dateFormat == null) {
          Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DATE_FORMAT", 0);
          DataObject globalConfigDO = getInstance().getGlobalConfigCache();
          Object obj=globalConfigDO.getValue("GlobalConfig","PARAMVALUE",crit);
          if(obj!=null) {
            dateFormat = obj.toString();
          }
          ArrayList tableNames=new ArrayList();
          tableNames.add("GlobalConfig");
          FDCacheUtil.addToCache("DATE_FORMAT", dateFormat,tableNames);
         }
          return dateFormat;
        }

    
    public static String getUserSignature(String userId)
    throws Exception
     {
       // userId must parse as a Long; '' without a profile row, null when the row has no
       // signature.
       String signature = "";
       SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SDUserProfile"));
       sql.addSelectColumn(Column.getColumn("SDUserProfile","*"));
       Criteria crit = new Criteria(Column.getColumn("SDUserProfile","USERID"),new Long(userId),0);
       sql.setCriteria(crit);
       DataObject dataObject = DataAccessUtil.getInstance().get(sql);
       if(!dataObject.isEmpty()) {
           Row row = dataObject.getFirstRow("SDUserProfile");
           signature = (String)row.get("SIGNATURE");
       }
       return signature;
    }

    public boolean checkHlpDskFilter(DataObject dob, String filterName){


        // Returns false when the item matches the help desk filter named filterName, true
        // otherwise. The filter's GlobalConfig value is a saved query id, whose criteria
        // matchesRule tests against a clone of dob. No configured filter, or any failure, gives
        // true. The clone keeps the caller's DataObject apart from the matching.
        boolean checkHDFilter = true;

        DataObject dataObj = (DataObject) dob.clone();
        try{
            logger.log(Level.FINE, "  dataObj {0}" , dataObj);
            Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"Helpdesk_Filter", 0);
            criteria = criteria.and((new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), filterName, 0)));

            DataObject gDO = FDResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
            if(gDO.containsTable("GlobalConfig")){
                Row row = gDO.getFirstRow("GlobalConfig");
                Long queryID = new Long((String) row.get("PARAMVALUE"));
                SelectQuery sq = QueryUtil.getSelectQuery(queryID);
                Criteria queryCriteria = sq.getCriteria();
                logger.log(Level.INFO, " queryID " + queryID);
                try{
                    boolean matches = matchesRule(dataObj, queryCriteria);
                    if(matches){
                        checkHDFilter = false;
                    }
                }catch (Exception e){
                 logger.log(Level.SEVERE, " Exception while trying to get the match rule ");
                }
            }
        }catch  (Exception e){
            logger.log(Level.SEVERE, " Exception while trying checkHlpDskFilter ", e);
        }
        return checkHDFilter;
    }

    public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
        // A leaf criterion matches when the DataObject has a row in the criterion's table alias
        // that satisfies it, and a leaf on TO_CC_BCC always matches. Composite criteria combine
        // their halves with AND when the operator is ' AND ', and with OR otherwise. They recurse
        // through the static matches, so the TO_CC_BCC rule applies only when the whole criteria
        // is a single leaf.
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            String columnName = criteria.getColumn().getColumnName();
            if(columnName.equalsIgnoreCase("TO_CC_BCC")){
                return true;
            }
            String tableName = criteria.getColumn().getTableAlias();
            return dataObject.getRow(tableName,criteria)!=null;
        }

        String oper = criteria.getOperator();
        if(oper.equals(" AND ")){
          return matches(dataObject, lc) && matches(dataObject,rc);
        } else {
          return matches(dataObject, lc) || matches(dataObject,rc);
        }
    }

	public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
		// Same leaf and composite rules as matchesRule, without the TO_CC_BCC exception.
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();
		if (lc == null && rc == null) {
			String tableName = criteria.getColumn().getTableAlias();
			return dataObject.getRow(tableName, criteria) == null ? false : true;
		}
		String oper = criteria.getOperator();
		if (oper.equals(" AND ")) {
			return (matches(dataObject, lc) && matches(dataObject, rc));
		} else { // AND , OR criterias wont be usually combined
			return (matches(dataObject, lc) || matches(dataObject, rc));
		}
	}

	public Vector getSites(Long userId) throws Exception {
		// Sites for the Assets module.
		return getSites(userId, "Assets");
	}

	public Vector getSites(Long userId, String module) throws Exception {
		// Sites including only rows with a site set.
		return getSites(userId, module, false);
	}

	public Vector getSites(Long userId, String module, boolean notInAnySite) throws Exception {
		// Site ids the user may see for the module. A null or non-positive userId means the
		// current user. Without restricted access every SiteDefinition id is returned; with it,
		// the user's UserSiteMapping rows. Unless notInAnySite is true, a second criterion on
		// SITEID against null is added. The current user is checked through the session
		// credential, others through stored roles.
		logger.log(Level.FINE, "Entering SDU.getSites with userId : " + userId + " and module : " + module);
		Vector sites = new Vector();
		if (userId == null || userId <= 0) {
			userId = getUserId();
		}
		Iterator it = null;
		boolean restrictedAccess = false;
		if (userId.equals(getUserId())) {
			restrictedAccess = isRestrictedAccess(module);
		} else {
			restrictedAccess = isRestrictedAccess(module, userId);
		}
		if (!restrictedAccess) {
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
			sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
			DataObject orgDO = DataAccessUtil.getInstance().get(sq);
			it = orgDO.getRows("SiteDefinition");
		} else {
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
			sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
			if (userId != null) {
				Criteria c = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, 0);
				if (!notInAnySite) {
					c = c.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 1));
				}
				sq.setCriteria(c);
			}
			DataObject orgDO = DataAccessUtil.getInstance().get(sq);
			it = orgDO.getRows("UserSiteMapping");
		}
		while (it.hasNext()) {
			Row row = (Row) it.next();
			sites.add((Long) row.get("SITEID"));
		}
		logger.log(Level.FINE, "getSites >>> sites for user " + userId + " are " + sites);
		return sites;
	}

	/*
	 * Decides whether the particular user can access all the components or only
	 * specific to its site
	 * 
	 */
	public boolean isRestrictedAccess() throws Exception {
		// Restriction check for the Assets module.
		return isRestrictedAccess("Assets");
	}

	public boolean isRestrictedAccess(String module) throws Exception {
		// Assets: admins are never restricted, others only with the 'Restrict site access' role.
		// SDP_REQUEST: restricted unless the user is an admin or appears in
		// getSDAllAccessTechnicians, and restricted when there is no user id. Any other module:
		// everyone except admins is restricted.
		if (module.equals("Assets")) {
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
				return false;
			else
				return ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access");
		} else if ("SDP_REQUEST".equals(module)) {
			Long loggedTechID = getUserId();
			boolean result = true;
			if (loggedTechID != null) {
				Map globalTech = getSDAllAccessTechnicians(null);
				result = ((!isUserContainsRole("SDAdmin")) && (!globalTech.containsKey(loggedTechID)));
			}
			logger.log(Level.FINE, "SDU restriction for user " + loggedTechID + " is " + result);
			return result;
		} else {
			return !isUserContainsRole("SDAdmin");
		}
	}

	public boolean isRestrictedAccess(String module, Long userID) throws Exception {
		// Same rules as isRestrictedAccess(String) with roles read from the database by
		// getRolesForUser; a null user is restricted for SDP_REQUEST.
		if ("SDP_REQUEST".equals(module)) {
			if (userID == null) {
				return true;
			}
			Map globalTech = getSDAllAccessTechnicians(null);
			boolean result = (!isUserContainsRole("SDAdmin", userID)) && (!globalTech.containsKey(userID));
			return result;
		}
		if (module.equals("Assets")) {
			if (isUserContainsRole("SDAdmin", userID))
				return false;
			else
				return isUserContainsRole("Restrict site access", userID);
		} else {
			return !isUserContainsRole("SDAdmin", userID);
		}
	}

	/**
	 * checks whether the user having a role
	 * 
	 * @param role
	 * @return true if the user has the role else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String role) throws Exception {
		// Checks the role against the credential of the current session, not the database.
		Credential cred = getLoggedInUserCredentials();
		boolean isUserContainsRole = cred.containsRole(role);
		return isUserContainsRole;
	}

	/**
	 * checks whether the user having a role
	 * 
	 * @param role
	 * @param userID
	 * @return true if the user has the role else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String role, Long userID) throws Exception {
		// Checks the role against the cached database roles of the given user.
		List roles = getRolesForUser(userID);
		boolean isUserContainsRole = roles.contains(role);
		return isUserContainsRole;
	}

	/**
	 * 
	 * checks whether the user has multiple roles
	 * 
	 * @param roles
	 * @param userID
	 * @param shouldHaveAll
	 *            - to decide whether user has all rolesOR any one of the roles :
	 *            true||false
	 * @return true if the role condition is met else returns false
	 * @throws Exception
	 */
	public boolean isUserContainsRole(String[] roles, Long userID, boolean shouldHaveAll) throws Exception {
		// An empty roles array returns false in both modes. With shouldHaveAll, the first missing
		// role returns false; otherwise the first present role returns true.
		List userRoles = getRolesForUser(userID);
		boolean isUserContainsRole = false;
		if (shouldHaveAll) {
			for (int i = 0; i < roles.length; i++) {
				isUserContainsRole = userRoles.contains(roles[i]);
				if (!isUserContainsRole) {
					return isUserContainsRole;
				}
			}
		} else {
			for (int i = 0; i < roles.length; i++) {
				isUserContainsRole = userRoles.contains(roles[i]);
				if (isUserContainsRole) {
					return isUserContainsRole;
				}
			}
		}
		return isUserContainsRole;
	}

	/**
	 * Retrieves the roles for a user
	 * 
	 * @param userID
	 * @return the role names, including implied roles
	 * @throws Exception
	 */
	public List getRolesForUser(Long userID) throws Exception {
		// Role names of the user, both directly authorized (alias ar1) and implied (alias ar2),
		// deduplicated through a HashSet and cached per user under ROLES_FOR_USER. An unknown user
		// gets an empty list, which is cached too. The list order is not defined.
		ArrayList tableNames = new ArrayList(7);
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("AaaLogin");
		tableNames.add("AaaAccount");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		tableNames.add("AaaRole");
		List userRoles = (List) FDCacheUtil.getFromCache("ROLES_FOR_USER", userID, tableNames, true);
		if (userRoles == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser", "au"));
			Join aaaLogin = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, "au", "al", 2);
			Join aaaAccount = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, "al", "aac", 2);
			Join aaaAuthorizedRole = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, "aac", "aar",
					2);
			Join aaaRole1 = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, "aar", "ar1", 1);
			Join aaaImpliedRole = new Join("AaaRole", "AaaImpliedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, "ar1", "air", 1);
			Join aaaRole2 = new Join("AaaImpliedRole", "AaaRole", new String[] { "IMPLIEDROLE_ID" }, new String[] { "ROLE_ID" }, "air", "ar2", 1);
			sql.addJoin(aaaLogin);
			sql.addJoin(aaaAccount);
			sql.addJoin(aaaAuthorizedRole);
			sql.addJoin(aaaRole1);
			sql.addJoin(aaaImpliedRole);
			sql.addJoin(aaaRole2);
			sql.addSelectColumn(Column.getColumn("au", "USER_ID"));
			sql.addSelectColumn(Column.getColumn("au", "FIRST_NAME"));
			sql.addSelectColumn(Column.getColumn("al", "LOGIN_ID"));
			sql.addSelectColumn(Column.getColumn("aac", "ACCOUNT_ID"));
			sql.addSelectColumn(Column.getColumn("aar", "*"));
			sql.addSelectColumn(Column.getColumn("ar1", "ROLE_ID"));
			sql.addSelectColumn(Column.getColumn("ar1", "NAME"));
			sql.addSelectColumn(Column.getColumn("air", "*"));
			sql.addSelectColumn(Column.getColumn("ar2", "ROLE_ID"));
			sql.addSelectColumn(Column.getColumn("ar2", "NAME"));
			sql.setCriteria(new Criteria(Column.getColumn("au", "USER_ID"), userID, 0));
			DataObject rolesDO = DataAccess.get(sql);
			Set roles = new HashSet();
			if (rolesDO.containsTable("au")) {
				Iterator iter = rolesDO.getRows("ar1");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					roles.add(row.get("NAME"));
				}
				iter = rolesDO.getRows("ar2");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					roles.add(row.get("NAME"));
				}
			}
			userRoles = new ArrayList(roles);
			FDCacheUtil.addToCache("ROLES_FOR_USER", userID, userRoles, tableNames);
		}
		logger.log(Level.FINE, "roles for user: " + userID + " are  >> " + userRoles);
		return userRoles;
	}

	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName, String module, boolean notInAnySite) throws Exception {
		// Builds a criterion on tableAlias.siteColumnName with the user's site ids as an array;
		// null when the user has no sites.
		Vector<Long> sites = getSites(userID, module, notInAnySite);
		Criteria siteCriteria = null;
		if (sites != null && sites.size() > 0) {
			siteCriteria = new Criteria(Column.getColumn(tableAlias, siteColumnName), sites.toArray(), 8);
		}
		logger.log(Level.FINE, "getSiteCriteria is " + siteCriteria);
		return siteCriteria;
	}

	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName, String module) throws Exception {
		// Same with rows lacking a site left out.
		return getSiteCriteria(userID, tableAlias, siteColumnName, module, false);
	}

	public Map getUserSites(Long userid) throws Exception {

		// Sites for the Assets module.
		return getUserSites(userid, "Assets");
	}

	public Map getUserSites(Long userid, String module) throws Exception {

		// Site id to name in NAME order for the user's sites from getSites, cached under '<user
		// id>_USERSITES'. The key holds no module, so the module passed on a cache miss decides
		// the cached result. With no sites a null DataObject is cached and an empty map returned.
		List tableNames = new ArrayList(2);
		tableNames.add("UserSiteMapping");
		tableNames.add("SDOrganization");
		tableNames.add("AaaAuthorizedRole");
		tableNames.add("AaaImpliedRole");
		DataObject userSites = (DataObject) FDCacheUtil.getFromCache(userid + "_USERSITES", tableNames, true);
		if (userSites == null) {
			Vector sites = getSites(userid, module);
			if (sites.size() > 0) {
				SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
				sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), Boolean.TRUE));
				Criteria c = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), sites.toArray(), 8);
				sq.setCriteria(c);
				userSites = DataAccess.get(sq);
			}
			FDCacheUtil.addToCache(userid + "_USERSITES", userSites, tableNames);
		}
		Map data = new LinkedHashMap();
		if (userSites != null) {
			Iterator it = userSites.getRows("SDOrganization");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				data.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
			}
		}
		return data;
	}

	public Map reverseMap(Map map) {
		// Swaps keys and values into a TreeMap sorted by the former values, which must be non-null
		// and mutually comparable. When two keys share a value, the key iterated last stays.
		Map rmap = new TreeMap();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			rmap.put(map.get(key), key);
		}
		return rmap;
	}

	public String getSiteName(Long siteId) throws Exception {
		// Looks the name up in a table of all site ids and names, built once and cached under
		// SITEID_SITENAME; a null id returns null.
		if (siteId == null) {
			return null;
		}
		ArrayList tableNames = new ArrayList(1);
		tableNames.add("SDOrganization");
		tableNames.add("SiteDefinition");

		Hashtable allSites = null;
		{ // initialize cache
			allSites = (Hashtable) FDCacheUtil.getFromCache("SITEID_SITENAME", tableNames, true); // No
			// I18N
			if (allSites == null) {
				allSites = new Hashtable();
				SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDOrganization"));// No
																							// I18N
				String[] baseTableColumns = { "ORG_ID" }; // No I18N
				String[] referencedTableColumns = { "SITEID" }; // No I18N
				Join join = new Join("SDOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2); // No
				// I18N
				sq.addJoin(join);
				sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));// No
																				// I18N
				sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));// No
																				// I18N
				DataObject orgDO = DataAccessUtil.getInstance().get(sq);
				Iterator it = orgDO.getRows("SDOrganization");// No I18N
				while (it.hasNext()) {
					Row row = (Row) it.next();
					allSites.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
				}
				FDCacheUtil.addToCache("SITEID_SITENAME", allSites, tableNames); // No
				// I18N

				logger.log(Level.FINE, " allSites " + allSites);
			}
		}

		return (String) allSites.get(siteId);
	}

	public Map getAllSite() throws Exception {
		// Every site joined to its organization row, cached as a DataObject under ALL_SITE and
		// returned as id to name in the query's NAME order.
		List tableNames = new ArrayList();
		tableNames.add("SiteDefinition");
		tableNames.add("SDOrganization");
		DataObject doWO = (DataObject) FDCacheUtil.getFromCache("ALL_SITE", tableNames, true);
		if (doWO == null) {
			doWO = getAllSiteDO();
			FDCacheUtil.addToCache("ALL_SITE", doWO, tableNames);
		}
		Map allSite = new LinkedHashMap();
		if (doWO != null) {
			Iterator it = doWO.getRows("SDOrganization");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				allSite.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
			}
		}
		return allSite;
	}

	private DataObject getAllSiteDO() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, 2)); // No
																															// I18N
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*")); // No I18N
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*")); // No I18N
		sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		DataObject doWO = DataAccessUtil.getInstance().get(sq);
		return doWO;
	}

	public Long getAaaServiceID() throws Exception {
		// SERVICE_ID for serviceName, which initLicenseProps sets by product.
		logger.entering("FDServiceDeskUtil", "getAaaServiceID");
		Column col = Column.getColumn("AaaService", "NAME");
		Criteria crit = new Criteria(col, serviceName, 0);
		DataObject do_service = DataAccessUtil.getInstance().get("AaaService", crit);
		Long serviceID = (Long) do_service.getFirstValue("AaaService", "SERVICE_ID");
		logger.exiting("FDServiceDeskUtil", "getAaaServiceID", serviceID);
		return serviceID;
	}

	public String getUDFColumnNameFromSD(String tableName) {

		// Exact table names only; any other name gives null.
		String columnName = null;

		// maps ServiceDesk UDF tables to their key column
		if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Resource_Fields")) {
			columnName = "RESOURCEID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields"))
		{
			columnName = "USERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "TECHNICIANID";
		}

		return columnName;
	}

	public String getUDFColumnName(String tableName) {
		// Facility tables match by prefix, so numbered variants such as 'Building_Fields_3' map to
		// BUILDINGID and any 'Resource_Fields_' table to RESOURCEID. WorkOrder_Fields and
		// Vendor_Fields need the exact name; a longer name with those prefixes falls through to
		// RESOURCEID. Other names go to getUDFColumnNameFromSD.
		logger.log(Level.FINE, "####################tableName={0}", tableName);
		// Checking for all possible UDF tables
		if (!tableName.startsWith("Building_Fields") && !tableName.startsWith("Floor_Fields") && !tableName.startsWith("Room_Fields")
				&& !tableName.startsWith("Resource_Fields_") && !tableName.startsWith("WorkOrder_Fields")
				&& !tableName.startsWith("Vendor_Fields")) {
			logger.log(Level.FINE, "in if loop");
			// not a facilities UDF table, fall back to the ServiceDesk mapping
			return getUDFColumnNameFromSD(tableName);
		} else {
			String columnName = null;
			if (tableName.startsWith("Building_Fields")) {
				columnName = "BUILDINGID";
			} else if (tableName.startsWith("Floor_Fields")) {
				columnName = "FLOORID";
			} else if (tableName.startsWith("Room_Fields")) {
				columnName = "ROOMID";
			} else if (tableName.equals("WorkOrder_Fields")) {
				columnName = "WORKORDERID";
			} else if (tableName.equals("Vendor_Fields")) {
				columnName = "VENDORID";
			} else {
				columnName = "RESOURCEID";
			}

			logger.log(Level.FINE, "####################columnName={0}", columnName);
			return columnName;
		}
	}

	public DataObject updateUDFInformation(ActionForm form, DataObject parentTabledObj, Object addFieldColumnValue, String addFieldTableName, boolean insert)
			throws Exception {

		// "WorkOrder_Fields_Bulk" marks a work order bulk edit: blank and "-1" values are skipped
		Boolean isBulkEdit = false;
		ArrayList pickList = null;
		if (addFieldTableName.equals("WorkOrder_Fields_Bulk")) {
			isBulkEdit = true;
			addFieldTableName = "WorkOrder_Fields";

		}
		// Pick-list columns of WorkOrder_Fields are collected so that a '0' from the form clears
		// them.
		if (addFieldTableName.equals("WorkOrder_Fields")) {
			DataObject udfDO = (DataObject) getUDFDO("WorkOrder_Fields");
			Criteria crit = new Criteria(Column.getColumn("ColumnAliases", "FIELD_TYPE"), "Pick List", 0);
			pickList = new ArrayList();
			Iterator itr = udfDO.getRows("ColumnAliases", crit);
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				pickList.add(row.get("COLUMNNAME"));
			}
		}
		FDUDFForm f = (FDUDFForm) form;

		// Adding field column names for UDF tables
		String addFieldColumnName = getUDFColumnName(addFieldTableName);

		Row row = null;
		if (insert) {
			row = new Row(addFieldTableName);
			row.set(addFieldColumnName, addFieldColumnValue);
		} else if (parentTabledObj.containsTable(addFieldTableName)) {
			row = parentTabledObj.getRow(addFieldTableName);
		} else {
			row = new Row(addFieldTableName);
			row.set(addFieldColumnName, addFieldColumnValue);
			insert = true;
		}

		Class param_types[] = null;
		Object param_values[] = null;
		Method m = null;
		String udf_char = "UDF_CHAR";
		String udf_date = "UDF_DATE";
		String udf_long = "UDF_LONG";

		// Find the FDUDFForm class among the form class and its superclasses
		Class c = null;
		String formName = "FDUDFForm";

		// getDeclaredMethod finds only methods declared on that exact class, so the class whose
		// name contains FDUDFForm is searched up to two superclasses. If none matches, c stays
		// null and the first getter lookup throws.
		if (f.getClass().getName().indexOf(formName) >= 0) {
			c = f.getClass();
		} else if (f.getClass().getSuperclass().getName().indexOf(formName) >= 0) {
			c = f.getClass().getSuperclass();
		} else if (f.getClass().getSuperclass().getSuperclass().getName().indexOf(formName) >= 0) {
			c = f.getClass().getSuperclass().getSuperclass();
		}
		int charCount = 12;
		int longCount = 4;
		int dateCount = 4;

		if (addFieldTableName.equals("WorkOrder_Fields")) {
			charCount = 24;
			longCount = 8;
			dateCount = 8;
		}

		for (int i = 1; i <= charCount; i++) {
			m = c.getDeclaredMethod("get" + udf_char + i, param_types);
			String value = (String) m.invoke(f, param_values);
			if (value != null) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					if (pickList != null && pickList.contains(udf_char + i) && value.trim().equals("0")) {
						row.set((udf_char + i), null);
					} else {
						row.set((udf_char + i), value);
					}
				}
			}
		}

		for (int i = 1; i <= longCount; i++) {
			m = c.getDeclaredMethod("get" + udf_long + i, param_types);
			String value = (String) m.invoke(f, param_values);
			if (value != null) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					// A blank long clears the column on update only; on insert the column is just
					// left unset.
					if (value.trim().equals("")) {
						if (!insert) {
							row.set((udf_long + i), null);
						}
					} else {
						row.set((udf_long + i), new Long(value));
					}
				}
			}
		}

		for (int i = 1; i <= dateCount; i++) {
			m = c.getDeclaredMethod("get" + udf_date + i, param_types);
			String value = (String) m.invoke(f, param_values);
			// Blank dates are skipped in every mode. A numeric value is stored as milliseconds,
			// for example '12345' as 12345; other text goes through DateTime.dateInLong.
			if (value != null && !value.trim().equals("")) {
				if (!isBulkEdit || (!value.trim().equals("") && !value.trim().equals("-1"))) {
					try {
						row.set((udf_date + i), Long.parseLong(value));
					} catch (NumberFormatException | ClassCastException ex) {
						// value is not a millisecond count, parse it as a date string
						logger.log(Level.SEVERE, "exception occured in update udf information");
						row.set((udf_date + i), new Long(DateTime.dateInLong(value)));
					}
				}
			}
		}

		if (insert) {
			parentTabledObj.addRow(row);
		} else {
			parentTabledObj.updateRow(row);
		}

		return parentTabledObj;
	}

    public String getReqReOpenOption() throws Exception {
        // Cached 'true' or 'false' under REQUESTER_REOPEN_OPTION, read from the cached
        // GlobalConfig table; true only for 'true' ignoring case.
        String retReOpenReq = (String) FDCacheUtil.getFromCache("REQUESTER_REOPEN_OPTION");
        if (retReOpenReq == null) {
            Criteria cReOpen1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
            Criteria cReOpen2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ReOpenOption", QueryConstants.EQUAL);
            cReOpen1 = cReOpen1.and(cReOpen2);
            DataObject globaConfigReOpenDO = getGlobalConfigCache();
            String tempReOpen = null;
            Object objReOpen = globaConfigReOpenDO.getValue("GlobalConfig", "PARAMVALUE", cReOpen1);
            if (objReOpen != null) {
                tempReOpen = objReOpen.toString();
            }
            if ("true".equalsIgnoreCase(tempReOpen)) {
                retReOpenReq = "true";
            } else {
                retReOpenReq = "false";
            }
            List tableNames = new ArrayList();
            tableNames.add("GlobalConfig");
            FDCacheUtil.addToCache("REQUESTER_REOPEN_OPTION", retReOpenReq, tableNames);
        }
        return retReOpenReq;
    }

    public String getReqCloseOption() throws Exception {
        // Cached 'true' or 'false' under REQUESTER_CLOSE_OPTION, read the same way as the reopen
        // option.
        String retCloseReq = (String) FDCacheUtil.getFromCache("REQUESTER_CLOSE_OPTION");
        if (retCloseReq == null) {
            Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CloseOption", QueryConstants.EQUAL);
            c1 = c1.and(c2);
            DataObject globaConfigDO = getGlobalConfigCache();
            String temp = null;
            Object obj = globaConfigDO.getValue("GlobalConfig", "PARAMVALUE", c1);
            if (obj != null) {
                temp = obj.toString();
            }
            if ("true".equalsIgnoreCase(temp)) {
                retCloseReq = "true";
            } else {
                retCloseReq = "false";
            }
            List tableNames = new ArrayList();
            tableNames.add("GlobalConfig");
            FDCacheUtil.addToCache("REQUESTER_CLOSE_OPTION", retCloseReq, tableNames);
        }
        return retCloseReq;
    }

    public void setReqCloseOption(String reqCloseOption) throws Exception {
        // Anything other than exactly 'true' is stored as 'false', and null changes nothing. The
        // row is read before the null test, so the read happens even when nothing is written.
        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        Column column1 = Column.getColumn("GlobalConfig", "CATEGORY");
        Column column2 = Column.getColumn("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, "CloseOption", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
        logger.log(Level.INFO, "serverDO  of setReqCloseOption : {0}", serverDO);
        if (reqCloseOption != null) {
            if (reqCloseOption.equals("true")) {
                reqCloseOption = "true";
            } else {
                reqCloseOption = "false";
            }
            if (serverDO.isEmpty()) {
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", "RequesterFeatures");
                nameRow.set("PARAMETER", "CloseOption");
                nameRow.set("PARAMVALUE", reqCloseOption);
                serverDO.addRow(nameRow);
                FDResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            } else {
                serverDO.set("GlobalConfig", "PARAMVALUE", reqCloseOption);
                FDResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    public void setReqReOpenOption(String reqReOpenOption) throws Exception {
        // Same upsert for RequesterFeatures/ReOpenOption.
        Criteria critReOpen1 = null;
        Criteria critReOpen2 = null;
        Criteria criteriaReOpen = null;
        Column columnReOpen1 = Column.getColumn("GlobalConfig", "CATEGORY");
        Column columnReOpen2 = Column.getColumn("GlobalConfig", "PARAMETER");
        critReOpen1 = new Criteria(columnReOpen1, "RequesterFeatures", QueryConstants.EQUAL);
        critReOpen2 = new Criteria(columnReOpen2, "ReOpenOption", QueryConstants.EQUAL);
        criteriaReOpen = critReOpen1.and(critReOpen2);
        DataObject serverReOpenDO = DataAccessUtil.getInstance().get("GlobalConfig", criteriaReOpen);
        logger.log(Level.INFO, "serverReOpenDO  of setReqReOpenOption : {0}", serverReOpenDO);
        if (reqReOpenOption != null) {
            if (reqReOpenOption.equals("true")) {
                reqReOpenOption = "true";
            } else {
                reqReOpenOption = "false";
            }
            if (serverReOpenDO.isEmpty()) {
                Row nameReOpenRow = new Row("GlobalConfig");
                nameReOpenRow.set("CATEGORY", "RequesterFeatures");
                nameReOpenRow.set("PARAMETER", "ReOpenOption");
                nameReOpenRow.set("PARAMVALUE", reqReOpenOption);
                serverReOpenDO.addRow(nameReOpenRow);
                FDResourcesUtil.getInstance().getPersistenceRemote().add(serverReOpenDO);
            } else {
                serverReOpenDO.set("GlobalConfig", "PARAMVALUE", reqReOpenOption);
                FDResourcesUtil.getInstance().getPersistenceRemote().update(serverReOpenDO);
            }
        }
    }

    public String getUserMobileNo(Long userID) throws Exception {
        // Runs the query itself.
        return getUserMobileNo(userID, null);
    }

    public String getUserMobileNo(Long userID, DataObject contactDO) throws Exception {
        // A caller may pass contactDO already holding the AaaContactInfo row to skip the query.
        // Returns '' when no number is stored.
        String mobilePhone = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO != null && contactDO.containsTable("AaaContactInfo")) {
            mobilePhone = (String) contactDO.getFirstValue("AaaContactInfo", "MOBILE");
        }
        if (mobilePhone != null && !mobilePhone.equals("")) {
            return mobilePhone;
        }
        return "";
    }

    public String getUserContactNumber(Long userID) throws Exception {
        // Runs the query itself.
        return getUserContactNumber(userID, null);
    }

    public String getUserContactNumber(Long userID, DataObject contactDO) throws Exception {
        // LANDLINE with the same pattern; '' when absent.
        String phone = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO != null && contactDO.containsTable("AaaContactInfo")) {
            phone = (String) contactDO.getFirstValue("AaaContactInfo", "LANDLINE");
        }
        logger.log(Level.FINE, " LandLine "+ phone);
        if (phone != null && !phone.equals("")) {
            return phone;
        }
        return "";
    }

    public String getUserEMailID(Long userID) throws Exception {
        // Runs the query itself.
        return getUserEMailID(userID, null);
    }

    public String getUserEMailID(Long userID, DataObject contactDO) throws Exception {
        // EMAILID with the same pattern, but null when absent.
        String eMailID = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO.containsTable("AaaContactInfo")) {
            eMailID = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
        }
        logger.log(Level.FINE, " eMailID "+ eMailID );
        return eMailID;
    }

    public String getUserName(Long userID) throws Exception {
        // Uses the per-user cache.
        return getUserName(userID, null);
    }

    public String getUserName(Long userID, DataObject contactDO) throws Exception {
        // Without contactDO the name comes from the per-user cache of getUserDetailsFromCache;
        // otherwise from the given DataObject.
        String userName = null;
        if (contactDO == null) {
            DataObject woDO = getUserDetailsFromCache(userID);
            if (woDO.containsTable("AaaUser")) {
                userName = (String) woDO.getFirstValue("AaaUser", "FIRST_NAME");
            }
        } else {
            if (contactDO.containsTable("AaaUser")) {
                userName = (String) contactDO.getFirstValue("AaaUser", "FIRST_NAME");
            }
        }
        return userName;
    }

    public Hashtable getUserNames(String searchText) throws Exception {
        // Active users whose first name contains searchText; the text is wrapped in '*' for the
        // LIKE criterion, so 'ann' becomes '*ann*'. A null or empty search lists all active users.
        Hashtable allUserName = new Hashtable();
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        if (searchText != null && !searchText.equals("")) {
            searchText = "*" + searchText + "*";
            Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchText, QueryConstants.LIKE);
            c1 = c1.and(criteria);
        }
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), Boolean.TRUE));
        DataObject woDO = null;
        woDO = DataAccessUtil.getInstance().get(sq);
        allUserName = getAsHashtable(woDO, "AaaUser", "USER_ID", "FIRST_NAME");
        return allUserName;
    }

    public DataObject getUserDetailsFromCache(Long userID) throws Exception {
        // Caches AaaUser rows per user id in one map under AAAUSER_DETAILS. The class lock makes
        // the read, insert and re-add of the shared map one step between threads. Each caller gets
        // a clone, so changes never reach the cached DataObject. The first call creates the map in
        // access order.
        DataObject userDO = null;
        DataObject tempDO = null;
        List dependentTables = new ArrayList();
        dependentTables.add("AaaUser");
        Column coln = Column.getColumn("AaaUser", "USER_ID");
        Criteria criteria = new Criteria(coln, userID, QueryConstants.EQUAL);
        synchronized (FDServiceDeskUtil.class) {
        HashMap ht = (HashMap) FDCacheUtil.getFromCache("AAAUSER_DETAILS");
        if (ht != null && !ht.isEmpty()) {
            tempDO = (DataObject) ht.get(userID);
            if (tempDO != null) {
                userDO = (DataObject) tempDO.clone();
            } else {
                tempDO = DataAccessUtil.getInstance().get("AaaUser", criteria);
                userDO = (DataObject) tempDO.clone();
                // the cache holds at most 1000 users and is emptied once full
                if (ht.size() < 1000) {
                    ht.put(userID, tempDO);
                } else {
                    ht.clear();
                    ht.put(userID, tempDO);
                }
                FDCacheUtil.addToCache("AAAUSER_DETAILS", ht, dependentTables);
            }
        } else {
            ht = new LinkedHashMap(1000, 0.75f, true);
            tempDO = DataAccessUtil.getInstance().get("AaaUser", criteria);
            userDO = (DataObject) tempDO.clone();
            ht.put(userID, tempDO);
            FDCacheUtil.addToCache("AAAUSER_DETAILS", ht, dependentTables);
        }
        }
        return userDO;
    }

    public void deleteWOTemplateTasks(String woid, String templateID, String module) throws Exception {
        // Deletes every template task of the work order for the given module.
        deleteWOTemplateTasks(woid, templateID, null, Boolean.valueOf(true), module);
    }

    public void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs) throws Exception {
        // Deletes the selected template tasks of a request.
        deleteWOTemplateTasks(woid, templateID, taskIDs, Boolean.valueOf(false), "Request");
    }

    public void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs, String module) throws Exception {
        // Deletes the selected template tasks for the given module.
        deleteWOTemplateTasks(woid, templateID, taskIDs, Boolean.valueOf(false), module);
    }

    private void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs, Boolean deleteAll, String module) throws Exception {
        // Runs when task ids are given or deleteAll is set, since && binds before ||. The module
        // picks the request or scheduled-request template-task table; any other module logs and
        // returns. Without deleteAll only rows whose TEMPLATE_TASKID is in taskIDs are deleted.
        // Each task goes through deleteTask, and the first failure is logged and rethrown, leaving
        // later tasks in place.
        if (taskIDs != null && taskIDs.length >= 1 || deleteAll) {
            String tableName = null;
            String templateIDColumn = null;
            String idColumn = null;
            if ("Request".equalsIgnoreCase(module)) {
                tableName = "WO_Template_Tasks";
                idColumn = "WORKORDERID";
                templateIDColumn = "WO_TEMPLATEID";
            } else {
                if ("ScheduleRequest".equalsIgnoreCase(module)) {
                    tableName = "SWO_Template_Tasks";
                    idColumn = "SWORKORDERID";
                    templateIDColumn = "SWO_TEMPLATEID";
                } else {
                    logger.log(Level.INFO, "deleteWOTemplateTasks >>> no module info");
                    return;
                }
            }
            try {
                Criteria cr = new Criteria(Column.getColumn(tableName, idColumn), new Long(woid), QueryConstants.EQUAL);
                cr = cr.and(new Criteria(Column.getColumn(tableName, templateIDColumn), new Long(templateID), QueryConstants.EQUAL));
                if (!deleteAll) {
                    ArrayList tids = new ArrayList();
                    for (int i = 0; i < taskIDs.length; i++) {
                        tids.add(new Long(taskIDs[i].toString()));
                    }
                    cr = cr.and(new Criteria(Column.getColumn(tableName, "TEMPLATE_TASKID"), tids.toArray(), QueryConstants.IN));
                }
                DataObject wttDO = DataAccessUtil.getInstance().get(tableName, cr);
                if (wttDO.containsTable(tableName)) {
                    Iterator iter = wttDO.getRows(tableName);
                    while (iter.hasNext()) {
                        Row wttRow = (Row) iter.next();
                        Long taskID = (Long) wttRow.get("TASKID");
                        try {
                            FDServiceDeskUtil.deleteTask(taskID);
                            logger.log(Level.INFO, "deleteWOTemplateTasks >>> Task [" + taskID + "] deleted");
                        } catch (Exception de) {
                            logger.log(Level.SEVERE, "Exception occurred while delete task [" + taskID + "] of workorder [" + woid + "]");
                            throw (de);
                        }
                    }
                }
            } catch (Exception dt) {
                logger.log(Level.SEVERE, "Exception occurred while deleting tasks for workorder [" + woid + "]");
                throw (dt);
            }
        }
    }

    public static boolean deleteTask(Long taskId) throws Exception {
        // If the task has a reminder, its scheduler instance leads through Task_Input to a
        // schedule id, and that schedule chain is deleted first. The TaskDetails row is deleted
        // afterwards. Always returns true; failures throw.
        ResourcesUtil rUtil = ResourcesUtil.getInstance();
        Criteria cr = new Criteria(Column.getColumn("TaskDetailsReminder", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject remObj = DataAccessUtil.getInstance().get("TaskDetailsReminder", cr);
        Row remRow = remObj.getRow("TaskDetailsReminder");
        if (remRow != null) {
            String insId = remRow.get("INSTANCE_ID").toString();
            if (insId != null) {
                insId = remRow.get("INSTANCE_ID").toString();
                if (insId != null) {
                    Long scheduleID = FDServiceDeskUtil.getScheduleID(insId);
                    FDServiceDeskUtil.deleteExistingCalendarSchedules(scheduleID);
                }

            }
        }
        rUtil.getPersistenceRemote().delete(new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
        return true;
    }

    public static Long getScheduleID(String instance_id) throws Exception {
        // SCHEDULE_ID of the first Task_Input row for the instance id; null when none exists.
        Long sc_id = null;
        Column column = Column.getColumn("Task_Input", "INSTANCE_ID");
        Criteria cri = new Criteria(column, instance_id, QueryConstants.EQUAL);
        DataObject dObject = DataAccessUtil.getInstance().get("Task_Input", cri);
        if (dObject.containsTable("Task_Input")) {
            Iterator it = dObject.getRows("Task_Input");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                sc_id = (Long) userRow.get("SCHEDULE_ID");
            }
        }
        return sc_id;
    }

    public static Long[] getScheduleIDs(Long sc_id) throws Exception {
        // Sub-schedule ids of a composite schedule, or null when the schedule has no Composite
        // row.
        Long[] subScheduleIds = new Long[2];
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Composite"));
        Column column = Column.getColumn("Composite", "SCHEDULE_ID");
        Criteria cri = new Criteria(column, sc_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("Composite", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        if (dObject.containsTable("Composite")) {
            Iterator it = dObject.getRows("Composite");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                subScheduleIds[0] = (Long) userRow.get("SUB_SCHEDULE_ID1");
                subScheduleIds[1] = (Long) userRow.get("SUB_SCHEDULE_ID2");
                return subScheduleIds;
            }
        }
        return null;
    }

    public static void deleteExistingCalendarSchedules(Long schedule_id) throws Exception {
        // Collects the schedule and its sub-schedules, descending along the first sub-schedule
        // until one is not composite, and deletes them all with one IN criterion. Example: S
        // splits into A and B, A into C and D, C is plain: the list is S, A, B, C, D.
        Vector scheduleIdList = new Vector();
        scheduleIdList.add(schedule_id);
        Long[] tmp = null;
        while ((tmp = FDServiceDeskUtil.getScheduleIDs(schedule_id)) != null) {
            scheduleIdList.add(tmp[0]);
            scheduleIdList.add(tmp[1]);
            schedule_id = tmp[0];
        }
        Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleIdList.toArray(), QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    public static Long getTaskIndex(Long taskId) throws Exception {
        // -1 when the task row is missing; null when the row has no TASKINDEX.
        Criteria crit = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIndex = DataAccessUtil.getInstance().get("TaskDetails", crit);
        Row indxRow = getIndex.getRow("TaskDetails");
        Long taskIndex = -1L;
        if (indxRow != null) {
            taskIndex = (Long) indxRow.get("TASKINDEX");
            if (taskIndex != null) {
                taskIndex = (Long) indxRow.get("TASKINDEX");
            }
        }
        return taskIndex;
    }

    public static TreeMap getDependentsIds(Long taskId) throws Exception {
        // Tasks that depend on taskId: TASKID to DEPTASKID for rows whose DEPTASKID is taskId.
        TreeMap dependentsIds = new TreeMap();
        Criteria crit = new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies", crit);
        if (getIds != null) {
            Iterator it = getIds.getRows("Task_Dependencies");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                dependentsIds.put((Long) row.get("TASKID"), (Long) row.get("DEPTASKID"));
            }
        }
        return dependentsIds;
    }

    public static TreeMap getDependecyIds(Long taskId) throws Exception {
        // Tasks that taskId depends on: DEPTASKID to TASKID for rows whose TASKID is taskId.
        TreeMap dependencyIds = new TreeMap();
        Criteria crit = new Criteria(Column.getColumn("Task_Dependencies", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies", crit);
        if (getIds != null) {
            Iterator it = getIds.getRows("Task_Dependencies");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                dependencyIds.put((Long) row.get("DEPTASKID"), (Long) row.get("TASKID"));
            }
        }
        return dependencyIds;
    }

    public String getViewReqDetailOption() throws Exception {
        // 'viewDetails' when no row exists; a row with a null value returns null.
        String viewreqdetail = "viewDetails";          // default value
        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        Column column1 = new Column("GlobalConfig", "CATEGORY");
        Column column2 = new Column("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, "ViewRequesterDetail", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        DataObject viewReqDOB = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
        logger.log(Level.INFO, "viewReqDOB for Requester Detail: {0}", viewReqDOB);
        if (!viewReqDOB.isEmpty()) {
            viewreqdetail = (String) viewReqDOB.getFirstValue("GlobalConfig", "PARAMVALUE");
        }
        return viewreqdetail;
    }

}
