package com.adventnet.facilities.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class FDServiceDeskUtil {
    private DBUtilities dbUtils = null;
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
    
    /**
     * An empty cached object counts as a miss. The whole GlobalConfig table is then reloaded and
     * cached again, so an empty table is re-read on every call.
     */
    public DataObject getGlobalConfigCache() throws Exception{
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
        Map techsForSite = null;
        // The key is taken from the requested id before siteId may be set to null below. A site
        // listed by getPureReferedSites(7) is therefore cached under its own id, but it holds the
        // technicians found with a null SITEID. A null site uses key "0", which matches how
        // getTechniciansForSites passes site "0".
        String dynamicKey = siteId == null ? "0" : siteId.toString();
        
        // -1 asks for all technicians from getAllTechnicianDO(-1L). This path never uses the
        // cache. If that call returns null, the empty map made just above is returned.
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
        
        // Sites in this list are looked up with a null SITEID instead of their own id.
        if(getPureReferedSites(7).contains(siteId))
            siteId = null;
        
        techsForSite = (Map)FDCacheUtil.getFromCache("TECHS_FOR_SITE",dynamicKey,tableNames,true);

        if (techsForSite == null) {
            techsForSite = new  HashMap();
            SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaUser"));
            // The inner joins keep only AaaUser rows that have an SDUser row, a HelpDeskCrew row
            // and a UserSiteMapping row for the site. The result maps USER_ID to FIRST_NAME, so a
            // user mapped more than once appears once.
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

    /**
     * The caller's collection is modified: the getPureReferedSites(7) ids are removed from it, so
     * it must be mutable. Each element's toString() must parse as a long, or be "0", which stands
     * for the null site.
     */
    public Map getTechniciansForSites(Collection siteIds,boolean addGlobalTechs) throws Exception {
        siteIds.removeAll(getPureReferedSites(7));
        Map techsForSites = null;
        
        if(addGlobalTechs) {   
            techsForSites = getSDAllAccessTechnicians(null);
        }
        else{
            // Without global technicians, a TreeMap keeps the result ordered by user id.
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

     /**
      * A non-null site is first resolved through getReferedSiteID(siteID,1). A null site means the
      * default site, queried with a null SITEID and keyed "DEFAULT_SITE".
      */
     public DataObject getOperationalHoursDO(Long siteID) throws Exception {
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
            // Caching is skipped only for real sites, because cacheOnlyRefferedSiteData() always
            // returns true. Only the DEFAULT_SITE entry is ever stored, and every other site reads
            // from the database on each call.
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("OPERATIONAL_HOURS",dynaKey,operDO,tableNames);
            }
        }

        logger.log(Level.FINE, "operational hours data for site" + " " + siteID + " : " + operDO);

        return operDO;
    }

    public DataObject getOperationalDaysDO(Long siteID) throws Exception {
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
            // Same rule as for operational hours: only the DEFAULT_SITE result is cached, and
            // other sites are queried every time.
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("OPERATIONAL_DAYS",dynaKey,operDO,tableNames);
            }
        }

        logger.log(Level.FINE, "operational days data for site" + " " + siteID + " : " + operDO);

        return operDO;
    }
    
    /**
     * Updates the first matching preference row, or adds a new one when none exists. The account
     * id comes from the session attribute "accountID".
     */
    public void setUserPreference(HttpServletRequest request, String prefName, Object value) throws Exception{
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
    /**
     * Returns null when no preference row exists. VALUE is read back as a String.
     */
    public String getUserPreference(HttpServletRequest request, String prefName) throws Exception{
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
      return true;
    }
    /**
     * Holidays resolve the site with getReferedSiteID(siteID,2), not 1 as hours and days do, so
     * the referred site can differ.
     */
    public DataObject getHolidayDO(Long siteID) throws Exception {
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
            // Same rule as for operational hours: only the DEFAULT_SITE result is cached, and
            // other sites are queried every time.
            if("DEFAULT_SITE".equals(dynaKey) || !cacheOnlyRefferedSiteData())
        FDCacheUtil.addToCache("HOLIDAYS_DO",dynaKey,holidayDO,tableNames);
            }
        }
        logger.log(Level.FINE, "holiday data for site" + " " + siteID + " : " + holidayDO);
        return holidayDO;
    }

    /**
     * The site lookups here treat a null site id as the default site.
     */
    public Long getDefaultSiteId() throws Exception {
        return null;
    }
    public String getUserJobTitle(Long userID) throws Exception
    {
        String jobTitle = null;
        jobTitle = (String)dbUtils.getResultObject("SDUser",new Criteria(Column.getColumn("SDUser","USERID"),userID,0),"JOBTITLE");
        logger.log(Level.FINE, " jobTitle " + jobTitle);
        // Both null and an empty title give "", so callers never get null.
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

            // Only the notification names listed above are filtered. Any other notify value, and a
            // null toAddress, is returned unchanged.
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
   /**
    * Answers true unless the EMailNotification / IntelligentNotification row exists and its
    * PARAMVALUE equals "false", ignoring case. A missing table, a missing row or any exception
    * also gives true.
    */
   public boolean isIntelligentNotificationEnabled() throws Exception{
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
    // Filters the cached GlobalConfig object in memory by category and parameter.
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
    /**
     * Sites are considered enabled when getAllSite() returns at least one entry.
     */
    public boolean isSiteEnabled() throws Exception {
           Map sites=getAllSite();
        return(sites.size()>0);
    }

    public static String getDefaultTimeFormat() throws Exception {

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
    
    /**
     * Only positive times are formatted; zero, negative or null times give defaultValue. A new
     * SimpleDateFormat is made on each call because instances are not thread-safe. Locale.US keeps
     * month and AM/PM names in English.
     */
    public static String getTimeAsString(Long accountId, Long time, String defaultValue) throws Exception {
        if((time != null) && (time > 0)) {
            GregorianCalendar gC = new GregorianCalendar();
            gC.setTime(new Date(time.longValue()));
            String timeFormat = getDefaultTimeFormat();
            SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.US);
            return format.format(gC.getTime());
        }
        return defaultValue;
    }
    
    /**
     * Falls back to the global format when accountId is null, when no profile row exists, or when
     * its TIME_FORMAT is null.
     */
    public static String getTimeFormatForUser(Long accountId) throws Exception{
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
    /**
     * Any non-zero time is formatted, including negative ones. The fixed pattern "MMMyyyy" gives a
     * month abbreviation directly followed by a four-digit year, using the default locale and time
     * zone.
     */
    public static String getDateAsString(Long accountId, Long time, String defaultValue) throws Exception {  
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
    /**
     * Falls back to the global DATE_FORMAT when there is no profile row or its value is null.
     */
    public static String getDateFormatForUser(Long accountId) throws Exception{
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
    
    /**
     * userId must parse as a long. The result is "" when no profile row exists.
     */
    public static String getUserSignature(String userId)
    throws Exception
     {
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

    /**
     * Returns false only when a Helpdesk_Filter entry named filterName exists, its PARAMVALUE is a
     * query id, and the data matches that query's criteria. Any failure along the way leaves the
     * result true.
     */
    public boolean checkHlpDskFilter(DataObject dob, String filterName){


        boolean checkHDFilter = true;

        // Matching runs on a clone, so the caller's object is not touched.
        DataObject dataObj = (DataObject) dob.clone();
        try{
            logger.log(Level.FINE, "  dataObj {0}" , dataObj);
            Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"Helpdesk_Filter", 0);
            criteria = criteria.and((new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), filterName, 0)));

            // This read goes through persistence directly, not the GlobalConfig cache.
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

    /**
     * A leaf on column TO_CC_BCC always counts as matched. Any other leaf matches when the object
     * has a row in the column's table alias that meets the criterion.
     */
    public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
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

        // The operator must be exactly " AND ", with its spaces. Any other operator is treated as
        // OR, and the right side is evaluated only when the left does not decide the result.
        String oper = criteria.getOperator();
        if(oper.equals(" AND ")){
          return matches(dataObject, lc) && matches(dataObject,rc);
        } else {
          return matches(dataObject, lc) || matches(dataObject,rc);
        }
    }

    
}
