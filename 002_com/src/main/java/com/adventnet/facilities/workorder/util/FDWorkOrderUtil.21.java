package com.adventnet.facilities.workorder.util;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Lookup models for the facilities work-order screens, built from database tables and mostly kept
 * in the cache repository. Each cache entry is keyed by a name plus a list of tables, and a change
 * to any listed table drops the entry so the next call rebuilds it.
 */
public class FDWorkOrderUtil {
    
    private PersistenceRemote persistenceRemote = null;
    
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Builds a map from site ID to [site name, groups]. Key "0" holds the groups that have no
     * site, under the "-- Select Site --" label. Inside each site, a queue ID string maps to
     * [queue name, empty JSON object]. A site whose referred site ID is null gets -1 in place of
     * the group object, so readers must check the type of that second element.
     */
    public JSONObject getSiteGroupModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("QueueDefinition");
        tableNames.add("SiteConfigSettings");
        JSONObject siteGrpJSON = null;
        siteGrpJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("SITE_GRP_MODEL", tableNames, true);
        if(siteGrpJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SDOrganization"));
            Join sitedef = new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},2);
            siteSQL.addJoin(sitedef);
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            siteSQL.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            // Only sites not marked deleted are listed.
            siteSQL.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
            DataObject siteDO = DataAccess.get(siteSQL);
            SelectQuery groupSQL = new SelectQueryImpl(Table.getTable("QueueDefinition"));
            groupSQL.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
            groupSQL.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), Boolean.TRUE));
            DataObject groupDO = DataAccess.get(groupSQL);
            siteGrpJSON = new JSONObject();
            String defaultOption = "-- Select Site --";
            JSONObject allGrpJSON = new JSONObject();
            ArrayList allGrpArray = new ArrayList();
            // Groups with a null SITEID are the ones offered before any site is chosen.
            Iterator allGrpIter = groupDO.getRows("QueueDefinition",new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, 0));
            while(allGrpIter.hasNext()){
                Row grpRow = (Row) allGrpIter.next();
                Long gKey = (Long) grpRow.get("QUEUEID");
                String gValue = (String) grpRow.get("QUEUENAME");
                ArrayList grpArray = new ArrayList();
                grpArray.add(gValue);
                grpArray.add(new JSONObject());
                allGrpJSON.put(gKey.toString(), grpArray);
            }
            allGrpArray.add(defaultOption);
            allGrpArray.add(allGrpJSON);
            siteGrpJSON.put("0", allGrpArray);
            // When there are no site rows, the result holds only the "0" entry.
            if(siteDO != null && siteDO.containsTable("SiteDefinition")){
                Iterator siteIter = siteDO.getRows("SDOrganization");
                while(siteIter.hasNext()){
                    Row siteRow = (Row) siteIter.next();
                    Long sKey = (Long) siteRow.get("ORG_ID");
                    // The returned ID is only tested for null. It decides whether this site gets
                    // its own group list or the -1 marker.
                    Long sKey1 = FDServiceDeskUtil.getInstance().getReferedSiteID(sKey,4);
                    String sValue = (String) siteRow.get("NAME");
                    JSONObject grpJSON = new JSONObject();
                    if(sKey1 != null){
                        // Filters the already loaded groups in memory. This relies on
                        // QueueDefinition.SITEID holding the same value as SDOrganization.ORG_ID,
                        // as the ORG_ID = SITEID join above also assumes.
                        Criteria siteCR = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), sKey, 0);
                        Iterator grpIter = groupDO.getRows("QueueDefinition", siteCR);
                        while(grpIter.hasNext()){
                            Row grpRow = (Row) grpIter.next();
                            Long gKey = (Long) grpRow.get("QUEUEID");
                            String gValue = (String) grpRow.get("QUEUENAME");
                            ArrayList grpArray = new ArrayList();
                            grpArray.add(gValue);
                            grpArray.add(new JSONObject());
                            grpJSON.put(gKey.toString(), grpArray);
                        }
                    }
                    ArrayList siteGrpArray = new ArrayList();
                    siteGrpArray.add(sValue);
                    if(sKey1 != null){
                        siteGrpArray.add(grpJSON);
                    }
                    else{
                        siteGrpArray.add(new Long("-1"));
                    }
                    siteGrpJSON.put(sKey.toString(),siteGrpArray);
                }
            }
            // Stored with the same table list used for the lookup, so edits to sites,
            // organizations, queues or site settings force a rebuild.
            CacheManager.getCacheRepository().addToCache("SITE_GRP_MODEL", siteGrpJSON, tableNames);
        }
        return siteGrpJSON;
    }

    /**
     * Returns a single key "0" holding technician IDs, in the key order of the sorted technician
     * tree. The dependency list covers users, roles, crews and site mappings, so changes to any of
     * them rebuild the entry.
     */
    public JSONObject getSiteTechModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("AaaUser");
        tableNames.add("HelpDeskCrew");
        tableNames.add("AaaAuthorizedRole");
        tableNames.add("AaaImplieRole");
        tableNames.add("UserSiteMapping");
        tableNames.add("SiteConfigSettings");
        JSONObject siteTechJSON = null;
        siteTechJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("SITE_TECH_MODEL", tableNames, true);
        if(siteTechJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SDOrganization"));
            Join sitedef = new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},2);
            siteSQL.addJoin(sitedef);
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            siteSQL.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            siteSQL.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
            DataObject siteDO = DataAccess.get(siteSQL);
            siteTechJSON = new JSONObject();
            String defaultOption = "-- Select Site --";
            ArrayList techArray1 = new ArrayList();
            Map allTechs = FDServiceDeskUtil.getInstance().getSiteTechnicianAsTree(null,false);
            allTechs = FDServiceDeskUtil.getInstance().getSortedMap(allTechs);
            Iterator allTechIter = allTechs.keySet().iterator();
            while(allTechIter.hasNext()){
                Long tKey = (Long) allTechIter.next();
                techArray1.add(tKey);
            }
            siteTechJSON.put("0", techArray1);
            CacheManager.getCacheRepository().addToCache("SITE_TECH_MODEL", siteTechJSON, tableNames);
        }
        logger.log(Level.FINE,"SITE_TECH_MODEL :::::::::::: "+siteTechJSON.toString(4));
        return siteTechJSON;
    }

    /**
     * Not cached: every call rebuilds the map from the full technician table. Each value is [empty
     * JSON object, name], the reverse of the [name, object] order used in the site and group
     * models.
     */
    public JSONObject getTechID_NameModel() throws Exception {
        java.util.Hashtable hash = ServiceDeskUtil.getInstance().getAllTechnician();
        JSONObject techid_NameJson = new JSONObject();
        Enumeration e = hash.keys();
        while(e.hasMoreElements()){
            Object id = e.nextElement();
            Object name = hash.get(id);
            ArrayList techArray = new ArrayList();
            techArray.add(new JSONObject());
            techArray.add(name);
            techid_NameJson.put(id.toString(), techArray);
        }
        return techid_NameJson;
    }
    
      /**
       * Returns the PARAMVALUE of the PriorityMatrix/TechOverride row in the cached GlobalConfig
       * data. The result is "true" in three cases: when the cache has no GlobalConfig table (no
       * row is inserted then), when the row is missing (a default row is stored first), and when
       * any exception is raised.
       */
      public String getTechOverridePriority()
        {
        try
        {
          SelectQuery sql = new SelectQueryImpl(Table.getTable("GlobalConfig"));
          sql.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
          Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PriorityMatrix", 0);
          Criteria criteria1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TechOverride", 0);
          Criteria criteria2 = criteria.and(criteria1);
          ArrayList dependentTables = new ArrayList();
          dependentTables.add("GlobalConfig");
          DataObject pmDO1  = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
          if(!pmDO1.containsTable("GlobalConfig")){
              return "true";
          }
          Row row1 = pmDO1.getRow("GlobalConfig", criteria2);
         logger.log(Level.FINE, "PriorityMatrix TechOverride row :" + row1);
          if (row1 != null)
          {
            String dbTechOverride = (String)row1.get("PARAMVALUE");
            return dbTechOverride;    
          }
            // Seeds the missing setting with "true" so later reads find a stored value.
            DataObject pmDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row row = new Row("GlobalConfig");
            row.set("CATEGORY", "PriorityMatrix");
            row.set("PARAMETER", "TechOverride");
            row.set("PARAMVALUE", "true");
            pmDO.addRow(row);
            ResourcesUtil.getInstance().getPersistenceRemote().add(pmDO);
          return "true";
        }
        catch (Exception e)
        {
          logger.log(Level.SEVERE, "Exception occured while updating GlobalConfig", e);
        }
       return "true";
    }

    /**
     * -1 selects the holidays that belong to no site.
     */
    public static ArrayList getHolidays() throws Exception {
        return getHolidays(new Long("-1").longValue());
    }

    /**
     * Both 0 and -1 select holidays whose SITEID is null. Any other value matches that site
     * exactly, so a site's list never includes the holidays that have no site. Each date comes
     * back as a GregorianCalendar at the start of that day in the JVM default time zone.
     */
    public static ArrayList getHolidays(long siteID) throws Exception {
        
        SelectQueryImpl holidaySql = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
        holidaySql.addSelectColumn(Column.getColumn("HolidayDefinition", "*"));
        if (siteID != -1 && siteID != 0){
            holidaySql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"),Long.valueOf(siteID), 0));
        }else{
            holidaySql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"),null, 0));
        }
        DataObject holidayDO = DataAccessUtil.getInstance().get(holidaySql);
        ArrayList holidayList = new ArrayList();
        Iterator holIter = holidayDO.getRows("HolidayDefinition");
        while (holIter.hasNext()) {
            Row holRow = (Row) holIter.next();
            // java.sql.Date.toString always yields yyyy-MM-dd, which matches the pattern below.
            // Locale.US keeps the parsing independent of the default locale.
            String format = ((java.sql.Date) holRow.get("HOLIDAYDATE")).toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
            Date dateObj = sdf.parse(format);
            GregorianCalendar gcal = new GregorianCalendar();
            gcal.setTime(dateObj);
            holidayList.add(gcal);
        }
        return holidayList;
    }

    /**
     * The bounds are milliseconds since the epoch, converted to SQL dates. No site filter is
     * applied, so holidays of every site in the range are returned.
     */
    public static DataObject getHolidaysDO(long startTime,long endTime) throws Exception {
        
        SelectQueryImpl holidaySql = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
        holidaySql.addSelectColumn(Column.getColumn("HolidayDefinition", "*"));
        Criteria startCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"),new java.sql.Date(startTime), 4);
        Criteria endCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"),new java.sql.Date(endTime), 6);
        holidaySql.setCriteria(startCriteria.and(endCriteria));
        DataObject holidayDO = DataAccessUtil.getInstance().get(holidaySql);
        return holidayDO;
    }

    public static String emailBusinessRuleStr = "BusinessRule_EMail";
    public static String smsBusinessRuleStr   = "BusinessRule_SMS";

    /**
     * Maps STATUSID to STATUSNAME (the INTERNALNAME column is not read here), with "Onhold" shown
     * as "On Hold". An unknown ID returns defaultValue. A null statusId makes
     * Hashtable.containsKey throw NullPointerException.
     */
    public static String getStatusInternalName(Long statusId, String defaultValue) throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("StatusDefinition");
        Hashtable statusMap = (Hashtable) FDCacheUtil.getFromCache("STATUS_INTERNALNAMES_ALL",tableNames,true);
        if (statusMap == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("StatusDefinition"));
            sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
            DataObject dataObject = LookUpUtil.getPersistence().get(sql);
            Iterator iter = dataObject.getRows("StatusDefinition");
            statusMap = new Hashtable();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                  statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
            if(statusMap != null && statusMap.size() >0){
                    Enumeration statusEnum = statusMap.keys();
                    while(statusEnum.hasMoreElements()){
                      Object key = statusEnum.nextElement();
                      String val = (String)statusMap.get(key);
                      // Only the value under an existing key is replaced, so the set of keys being
                      // enumerated stays the same.
                      if(val != null && val.equals("Onhold")){
                          statusMap.remove(key);
                          statusMap.put(key,"On Hold");
                      }
                    }
            }
            FDCacheUtil.addToCache("STATUS_INTERNALNAMES_ALL", statusMap,tableNames);
        }
        if (statusMap.containsKey(statusId)) {
            return (String)statusMap.get(statusId);
        }
        return defaultValue;
    }

    /**
     * Maps STATUSNAME to STATUSID. If two rows share a name, the later row wins. The "Onhold" key
     * is renamed to "On Hold", so a lookup by "Onhold" finds nothing.
     */
    public static Hashtable getStatusNameIdMap() throws Exception {
        List tableNames = new ArrayList(1);
        tableNames.add("StatusDefinition");
        Hashtable statusMap = (Hashtable)FDCacheUtil.getFromCache("STATUS_NAMES_TO_ID",tableNames, true);
        logger.log(Level.FINE,"getStatusNameIdMap "+statusMap);
        if (statusMap == null){
            statusMap = new Hashtable();
            SelectQueryImpl sql = new SelectQueryImpl(new Table("StatusDefinition"));
            sql.addSelectColumn(new Column("StatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(new Column("StatusDefinition", "STATUSID"));
            sql.addSelectColumn(new Column("StatusDefinition", "INTERNALNAME"));
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            Iterator iter = dataObject.getRows("StatusDefinition");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSNAME"), row.get("STATUSID"));
            }
            if(statusMap != null && statusMap.size() >0){
                Enumeration statusEnum = statusMap.keys();
                while(statusEnum.hasMoreElements()){
                  String key = (String)statusEnum.nextElement();
                  if("Onhold".equals(key)){
                      Object val = statusMap.get(key);
                      statusMap.remove(key);
                      statusMap.put("On Hold", val);
                  }
                }
            }
            FDCacheUtil.addToCache("STATUS_NAMES_TO_ID", statusMap,tableNames);
        }
        logger.log(Level.FINE,"STATUS_NAMES_TO_ID_MAP "+statusMap);
        return statusMap;
    }

    /**
     * An unknown or null site ID returns defaultValue, since LinkedHashMap accepts a null key in
     * containsKey.
     */
    public static String getSiteName(Long siteId, String defaultValue) throws Exception {
        LinkedHashMap siteMap = getSiteMap();
        if (siteMap.containsKey(siteId)) {
            return (String) siteMap.get(siteId);
        }
        return defaultValue;
    }

    /**
     * Maps ORG_ID to site NAME in the order the rows are read. There is no ISDELETED filter, so
     * deleted sites are included. The entry depends only on SiteDefinition.
     */
    public static LinkedHashMap getSiteMap() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        LinkedHashMap siteMap = (LinkedHashMap) CacheManager.getCacheRepository().
                    getFromCache("SITE_NAMES_ALL",tableNames, true);
        if (siteMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SDOrganization"));
            sql.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            sql.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            sql.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            sql.addJoin(new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},2));
            DataObject dataObject = LookUpUtil.getPersistence().get(sql);
            Iterator iter = dataObject.getRows("SDOrganization");
            siteMap = new LinkedHashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                siteMap.put(row.get("ORG_ID"), row.get("NAME"));
            }
            CacheManager.getCacheRepository().addToCache("SITE_NAMES_ALL", siteMap,tableNames);
        }
        return siteMap;
    }

    public Hashtable getWTDefinition(Long WTID) throws Exception {
       return getWTDefinition(WTID,false);
    }

    /**
     * Maps WTID to WTNAME. When selectAll is false, only ACTIVE trades are kept, and the two modes
     * use separate entries, WT_NAMES_true and WT_NAMES_false. A non-null WTID causes a fresh read
     * with the same criteria instead of using the cached map. WTID itself is not part of the
     * query, so the full map is still returned.
     */
    public Hashtable getWTDefinition(Long WTID, boolean selectAll) throws Exception {
       List tableNames = new ArrayList();
       tableNames.add("WorkTradeDefinition");
       Hashtable hash = (Hashtable)CacheManager.getCacheRepository().
            getFromCache("WT_NAMES_"+selectAll,tableNames, true);
       DataObject dataObject = null;
       if(hash == null){
          SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkTradeDefinition"));
          sql.addSelectColumn(new Column("WorkTradeDefinition", "WTID"));
          sql.addSelectColumn(new Column("WorkTradeDefinition", "WTNAME"));
          if(!selectAll){
           sql.setCriteria(new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",0));
          }
          dataObject = persistenceRemote.get(sql);
          Iterator iter = dataObject.getRows("WorkTradeDefinition");
          hash = new Hashtable();
          while(iter.hasNext()){
             Row row = (Row)iter.next();
             hash.put(row.get("WTID"),row.get("WTNAME"));
          }
          CacheManager.getCacheRepository().
            addToCache("WT_NAMES_"+selectAll, hash,tableNames);
       }
       if(WTID != null){
          SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkTradeDefinition"));
          sql.addSelectColumn(new Column("WorkTradeDefinition", "WTID"));
          sql.addSelectColumn(new Column("WorkTradeDefinition", "WTNAME"));
          if(!selectAll){
           sql.setCriteria(new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",0));
          }
          dataObject = persistenceRemote.get(sql);
          Iterator iter = dataObject.getRows("WorkTradeDefinition");
          hash = new Hashtable();
          while(iter.hasNext()){
             Row row = (Row)iter.next();
             hash.put(row.get("WTID"),row.get("WTNAME"));
          }
       }
       logger.log(Level.FINE," WorkTradeDefinition : "+hash);
       return hash;
   }

    public Hashtable getCraftPersonDefinition(Long WTID)throws Exception{
       return getCraftPersonDefinition(WTID,false);
    }

    
}
