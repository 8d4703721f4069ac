package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Helpdesk utility methods: license settings, users, departments,
 * organizations and sites.
 * </p>
 */

public class FDServiceDeskUtil {

    private static FDServiceDeskUtil serviceDeskUtil = null;
    private DBUtilities dbUtils = null;
    private PersistenceRemote persistenceRemote = null;
    private FileGenerator fileGen = new FileGenerator();
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
    private static Properties licenseProperties = null;
    private static String productName = null;
    /**
     * These defaults stay in effect unless initLicenseProps matches one of the two later product
     * names.
     */
    public static String ownerModuleName = "Helpdesk";
    public static String serviceName = "AdventNetServiceDesk";
    private static String licenseType = "Enterprise";
    private static boolean mspLicense = false;
    private static String isSasBuild = "NO";
    private static DataAccessUtil dataAccess = null;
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
    public static final int OPERATIONHOURS_CONFIG = 1;
    public static final int HOLIDAYS_CONFIG = 2;
    public static final int DEPARTMENTS_CONFIG = 3;
    public static final int GROUPS_CONFIG = 4;
    public static final int RULES_CONFIG = 5;
    public static final int SLA_CONFIG = 6;
    public static final int ASSOCTECH_CONFIG = 7;
    public static final int RELATEDSETTINGS_CONFIG = 8;

    public FDServiceDeskUtil() throws Exception
    {
        dbUtils = DBUtilities.getInstance();
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        // Runs the license check on every construction and rewrites the static productName,
        // licenseType, ownerModuleName and serviceName. Callers see the running product's values
        // only after the first getInstance.
        initLicenseProps();
        dataAccess = DataAccessUtil.getInstance();
    }

    public void initLicenseProps() throws Exception
    {
        Wield wield = ResourcesUtil.getInstance().getWield();
        // Sets IsWeb for the whole JVM before the product name and license are read.
        System.setProperty("IsWeb", "true");
        productName = wield.getProductName();
        wield.validateInvoke(productName, System.getProperty("jboss.home.dir"), false, "lib", true);
        licenseType = wield.getLicenseTypeString();
        // Each recognized product name selects its module properties. The first branch keeps the
        // default owner module and service name. Any other name leaves licenseProperties as it
        // was, null on the first run, and keeps the defaults.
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

    public static FDServiceDeskUtil getInstance() throws Exception
    {
        // The instance is built on the first call. If the constructor throws, the exception
        // propagates and the field stays null, so the next call tries again.
        if (serviceDeskUtil == null) {
            serviceDeskUtil = new FDServiceDeskUtil();
        }
        return serviceDeskUtil;
    }

    /**
     * Maps each domain name to the SERVER_NAME of its SDActiveDirectoryInfo row. Returns an empty
     * map when there are no rows.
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
                // getRow yields one row per domain, so if a domain has several
                // SDActiveDirectoryInfo rows only one server name is kept. Repeated domain names
                // keep the last server read. A null domain or server name makes Hashtable.put
                // throw NullPointerException.
                String DomainName = (String) AD_Do.getRow("DomainInfo", criteria1).get("DOMAINNAME");
                Criteria criteria2 = new Criteria(new Column("SDActiveDirectoryInfo", "DOMAIN_ID"), DomainId, 0);
                String ServerName = (String) AD_Do.getRow("SDActiveDirectoryInfo", criteria2).get("SERVER_NAME");
                hash.put(DomainName, ServerName);
            }
        }
        return hash;
    }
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
            // Only the first row of category SSO is read, whatever its PARAMETER. Any value other
            // than "true", in any letter case, gives "false". The result is a string, not a
            // boolean.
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
        // getSession() creates a session when none exists. A new session holds no userID, so this
        // returns null.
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
        Long loggedInUserId = getLoggedInUserID(request);
        // Falls back to the authentication credential only when the session holds no userID. The
        // fallback value is not written back to the session.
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
        // userID may be null when the session has none, and it is passed on unchanged.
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
        Long userID = null;
        // Only users whose SDUser STATUS is ACTIVE can match.
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);

        // A null or empty first name returns null without a query.
        if (firstName != null && !firstName.equals("")) {
            Criteria criteria = new Criteria(new Column("AaaUser", "FIRST_NAME"), firstName, 0, false);
            c1 = c1.and(criteria);
            userID = (Long) dbUtils.getResultObject("AaaUser", c1, "USER_ID");
        }
        return userID;
    }

    public String getDeptName(Long deptID) throws Exception {
        String deptName = null;
        Column coln = new Column("DepartmentDefinition", "DEPTID");
        DataObject woDO = persistenceRemote.get("DepartmentDefinition", new Criteria(coln, deptID, 0));
        // Looks up the name by primary key, so at most one DepartmentDefinition row is expected.
        if (woDO != null) {
            Row row = woDO.getFirstRow("DepartmentDefinition");
            deptName = (String) row.get("DEPTNAME");
        }
        return deptName;
    }

    public Long getUserDeptID(Long userID) throws Exception {
        Long deptID = null;
        deptID = (Long) dbUtils.getResultObject("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), userID, 0), "DEPTID");
        logger.log(Level.FINE," deptID "+deptID);
        return deptID;
    }

    public String getUserDeptName(Long userID) throws Exception {
        Long deptID = null;
        // Unlike getDeptName and getDepartmentName, this returns an empty string, not null, when
        // the user has no department.
        String deptName ="";
        deptID = (Long) dbUtils.getResultObject("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), userID, 0), "DEPTID");
        if(deptID != null) {
        deptName = (String) dbUtils.getResultObject("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0), "DEPTNAME");
        }
        logger.log(Level.FINE," deptID "+deptID);
        return deptName;
    }
    
    public Long getUserOrgID(Long reqID) throws Exception {
        Long orgID = null;
        // reqID is matched against AaaOrgUser USER_ID, so it must be a user id.
        orgID = (Long)dbUtils.getResultObject("AaaOrgUser",new Criteria(new Column("AaaOrgUser","USER_ID"),reqID,0),"ORG_ID");
        logger.log(Level.FINE," orgID "+orgID);
        return orgID;
    }
    
    public Hashtable getOrgLocation() throws Exception {
        Hashtable allLocation = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SDOrganization"));
        String[] baseTableColumns = { "ORG_ID" };
        String[] referencedTableColumns = { "SITEID" };
        // Only SDOrganization columns are read. The map is keyed by ORG_ID with NAME as value, and
        // a null NAME makes put throw.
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
    
    public Hashtable getOrgRegion() throws Exception {
        Hashtable allRegion = new Hashtable();
        // No criteria are given, so every region is returned, keyed by REGIONID.
        allRegion = dbUtils.getKeyValueListAsHashtable("RegionDefinition",null,"REGIONID","REGIONNAME");
        logger.log(Level.FINE," allRegion "+allRegion);
        return allRegion;
    }
    
    public String getDepartmentName(Long deptID) throws Exception{
        // A null deptID returns null without a query.
        if (deptID != null) {
            return (String) dbUtils.getResultObject("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptID, 0), "DEPTNAME");
        }
    return null;
    }
    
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

    public Long getOrganizationID(String orgName) throws Exception {
        Long orgID = null;
        Column coln = new Column("AaaOrganization", "NAME");
        orgID =(Long)dbUtils.getResultObject("AaaOrganization", new Criteria(coln, orgName, 0), "ORG_ID");
        return orgID;
    }
    
    /**
     * Loads an organization through the OrganizationInfo personality. NAME is always set, to "-"
     * when there is no organization row. CONTACT_PERSON, LANDLINE and FAX get "-" when their table
     * is present but the field is null. Other null fields are left out, since a Hashtable cannot
     * hold null values.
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
            // Only the first contact user is used.
            Long temp = (Long)orgDO.getFirstValue("AaaOrgContactUser","USER_ID");
            Row row = dbUtils.getTheFirstRow("AaaUser",new Criteria(new Column("AaaUser","USER_ID"), temp,0));
            if((String)row.get("FIRST_NAME")!= null)
            hash.put("CONTACT_PERSON",(String)row.get("FIRST_NAME"));
            else
            hash.put("CONTACT_PERSON","-");    
        }
        if(orgDO.containsTable("AaaOrgPostalAddr"))
        {
            Long temp = (Long)orgDO.getFirstValue("AaaOrgPostalAddr","POSTALADDR_ID");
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
     * Same layout as getOrganizationDetails, but it reads the SDOrganizationInfo personality and
     * the SD link tables, matching siteID against SDOrganization ORG_ID. The user, postal address
     * and contact info rows still come from AaaUser, AaaPostalAddress and AaaContactInfo.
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
            // Only the first contact user is used.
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
     * Builds a one-line address for an organization from its postal fields, in door, street, city,
     * postal code, state, country order.
     */
    public String getOrgAddress(Long orgID, String sep) throws Exception {
        Hashtable hash = getOrganizationDetails(orgID);
        String address = null;
        // getOrganizationDetails always puts NAME, so this check always passes. When no address
        // part is present the result is null, not an empty string.
        if (hash.size() > 0) {
            if (hash.get("DOOR_NO") != null) {
                address = (String) hash.get("DOOR_NO");
            }
            if (hash.get("STREET") != null) {
                // The first present part is taken bare and each later part is prefixed with sep.
                // LANDMARK is never included. Example: DOOR_NO "12", no STREET, CITY "Pune" and
                // sep ", " give "12, Pune".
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
     * Stores under arrayName a list of CommonListForm name/id pairs built from hash, ordered by
     * name with AlphabeticSortImpl.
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
                // The map is inverted: each display value becomes a sorted key and the original
                // key's text becomes the id. Entries with the same value collapse into one, and
                // which id survives depends on Hashtable enumeration order. Every value must be a
                // String or the cast fails.
                tm.put(value,temp.toString());
            }
            logger.log(Level.FINE,"vvtm is "+tm);
            Set set =tm.keySet();
            Collection col=tm.values();
            ArrayList arrayList= new ArrayList();
            Iterator it= set.iterator();
            Iterator it2= col.iterator();
            // keySet and values of one TreeMap iterate in the same order, so it and it2 stay
            // paired. An empty hash still puts an empty list on the request.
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
}
