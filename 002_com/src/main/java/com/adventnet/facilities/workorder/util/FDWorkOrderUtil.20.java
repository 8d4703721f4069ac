package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.util.FDSDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Helpers that build work order, status, SLA, site, category and technician-group lookups. Most
 * results are cached and rebuilt only on a cache miss.
 */
public class FDWorkOrderUtil {
    private FDResourcesUtil rUtil = null;
    private PersistenceRemote persistenceRemote = null;

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

   
    /**
     * Sets SLAID and DUEBYTIME on the WorkOrder row of woDO and returns the same woDO. With no
     * matching SLA, SLAID is null and DUEBYTIME is -1. On any failure, SLAID is null and DUEBYTIME
     * is 0, so callers can tell the two cases apart.
     */
    public DataObject getSLAID(DataObject woDO, Long dueByTimeOld) throws Exception {
        logger.log(Level.FINE, " Inside getSLAID() ");
        logger.log(Level.FINE, " woDO " + woDO);
        long dueByTime = -1;

        Row woRow = woDO.getRow("WorkOrder");
        try {
            // SLA criteria are evaluated against a clone, so woDO itself is changed only by the
            // SLAID and DUEBYTIME updates below.
            DataObject dup_woDO = (DataObject)woDO.clone();
            Long createdTime = (Long)woRow.get("CREATEDTIME");
            SelectQueryImpl sqiSLA = createSLASelectQuery();
            sqiSLA.setCriteria(new Criteria(new Column("SLADefinition", "ISDELETED"), new Boolean(false), 0));
            SortColumn sc = new SortColumn(new Column("SLADefinition", "ORDERID"), true);
            sqiSLA.addSortColumn(sc);
            DataObject slaDO = persistenceRemote.get(sqiSLA);
            Long matchID = null;

            Iterator itSLA = slaDO.getRows("SLADefinition");
            Iterator itSLASQ = slaDO.getRows("SLA_SelectQuery");

            // first SLA (by ORDERID) whose criteria matches the work order wins
            while (itSLA.hasNext()) {
                // SLADefinition and SLA_SelectQuery rows are paired by position, so each SLA needs
                // exactly one SLA_SelectQuery row in the same order. A shorter SLA_SelectQuery
                // list throws here, and the outer catch then clears SLAID.
                Row slaRow = (Row)itSLA.next();
                Row slaSQRow = (Row)itSLASQ.next();
                Long slaID2 = (Long)slaRow.get("SLAID");
                Long queryID = (Long)slaSQRow.get("QUERYID");
                SelectQuery sq = QueryUtil.getSelectQuery(queryID);
                Criteria queryCriteria = sq.getCriteria();

                logger.log(Level.FINE, " slaID " + slaID2);
                logger.log(Level.FINE, " queryID " + queryID);
                logger.log(Level.FINE, " queryCriteria " + queryCriteria);

                // A failing criteria check only skips that SLA. The loop goes on to the next one
                // by ORDERID.
                try {
                    boolean aa = matches(dup_woDO, queryCriteria);
                    if (aa) {
                        matchID = slaID2;
                        logger.log(Level.FINE, " slaID -----------> " + slaID2);
                        break;
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, " Exception while trying to get the match workorder row, against the sla. ");
                }
            }


            logger.log(Level.FINE, " matchID -----------> " + matchID);

            // getDueByTime is called only for a matched SLA. Otherwise dueByTime keeps its -1
            // default.
            if (matchID != null) {
                logger.log(Level.FINE, "before calling getDueByTime() -----------> ");
                dueByTime = getDueByTime(matchID, dueByTimeOld, null);
                logger.log(Level.FINE, "after getDueByTime() dueByTime----------->{0} ", dueByTime);
            }

        logger.log(Level.FINE, " slaID " + matchID);
        logger.log(Level.FINE, " dueByTime " + dueByTime);
        woRow.set("SLAID", matchID);
        woRow.set("DUEBYTIME", new Long(dueByTime));

        } catch (Exception e) {
            // Failure values differ from the no-match values (0 instead of -1).
            woRow.set("SLAID", null);
            woRow.set("DUEBYTIME", new Long(0));
            logger.log(Level.SEVERE, " Exception while trying to getSLAID()", e);

        }
        // Runs on both the success and the failure path, so the row always carries fresh SLAID and
        // DUEBYTIME values.
        woDO.updateRow(woRow);
        logger.log(Level.FINE, " woDO " + woDO);
        return woDO;
    }

    public Hashtable statusDefinitionFGA(HttpServletRequest request) throws Exception {
        return statusDefinitionFGA(request, null);
    }

    public Hashtable statusDefinitionFGA(HttpServletRequest request, Long statusID) throws Exception {
        return statusDefinitionFGA(request, statusID, false);
    }

    public Hashtable statusDefinitionFGA(HttpServletRequest request, Long statusID, boolean selectAll) throws Exception {

        Hashtable statusDef = statusDefinition(statusID, selectAll);
        String incomingStat = "";

        if (statusID != null) {
            incomingStat = getStatusInternalName(statusID, "null");
        } else {
            getStatusInternalName(new Long("-1"), "null");
        }

        Hashtable internalStatusDef = (Hashtable)FDCacheUtil.getFromCache("STATUS_INTERNALNAMES_ALL");
        Long key;
        String val;

        for (Enumeration en = statusDef.keys(); en.hasMoreElements(); ) {
            key = (Long)en.nextElement();
            val = (String)internalStatusDef.get(key);
        }

        return statusDef;
    }

    public Hashtable statusDefinition() throws Exception {
        return statusDefinition(null);
    }

    public Hashtable statusDefinition(Long statusID) throws Exception {
        return statusDefinition(statusID, false);
    }

    /**
     * Returns STATUSID to display name. With selectAll false, deleted statuses are left out unless
     * statusID names one of them.
     */
    public Hashtable statusDefinition(Long statusID, boolean selectAll) throws Exception {

        List tableNames = new ArrayList();
        tableNames.add("StatusDefinition");

        // The cache key includes selectAll, so the lists with and without deleted statuses are
        // cached separately.
        DataObject dataObject = (DataObject)FDSDCacheUtil.getFromCache("STATUS_DEFINITION", "_" + selectAll, tableNames, true);

        if (dataObject == null) {

            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("StatusDefinition"));
            sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));

            if (!selectAll) {
                sql.setCriteria(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), false, 0));
            }

            dataObject = rUtil.getPersistenceRemote().get(sql);
            FDSDCacheUtil.addToCache("STATUS_DEFINITION", "_" + selectAll, dataObject, tableNames);
        }

        // A new Hashtable is built on every call, so the renaming and additions below never change
        // the cached DataObject.
        Iterator iter = dataObject.getRows("StatusDefinition");
        Hashtable hash = new Hashtable();

        while (iter.hasNext()) {
            Row row = (Row)iter.next();
            hash.put(row.get("STATUSID"), row.get("STATUSNAME"));
        }

        if ((hash != null) && (hash.size() > 0)) {
            Object key;
            String val;

            for (Enumeration statusEnum = hash.keys(); statusEnum.hasMoreElements(); ) {
                key = statusEnum.nextElement();
                val = (String)hash.get(key);

                // The stored name "Onhold" is shown as "On Hold". Removing and re-adding the same
                // key keeps the map's size unchanged.
                if ((val != null) && val.equals("Onhold")) {
                    hash.remove(key);
                    hash.put(key, "On Hold");
                }
            }
        }

        // A requested status that is missing from the map (for example, a deleted one when
        // selectAll is false) is added through getDeletedDefinition.
        if ((statusID != null) && (hash.get(statusID) == null)) {
            hash = getDeletedDefinition(hash, "StatusDefinition", "STATUSID", "STATUSNAME", statusID);
        }

        logger.log(Level.FINE, " StatusDefinition : " + hash);

        return hash;
    }

    /**
     * Returns null when no SLADefinition row has this id, whether deleted or not.
     */
    public String getSLAName(Long slaID) throws Exception {
        String slaName = null;
        DataObject slaDO = getSLADO(null);
        Criteria slaCrit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, 0);
        Row slaRow = slaDO.getRow("SLADefinition", slaCrit);

        if (slaRow != null) {
            slaName = (String)slaRow.get("SLANAME");
        } else {
            // The cached SLA data holds only non-deleted SLAs, so a deleted SLA's name is read
            // straight from the table.
            SelectQuery sql = new SelectQueryImpl(Table.getTable("SLADefinition"));
            sql.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sql.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));
            sql.setCriteria(slaCrit);
            slaDO = DataAccessUtil.getInstance().get(sql);
            slaName = (String)slaDO.getValue("SLADefinition", "SLANAME", slaCrit);
        }

        logger.log(Level.FINE, "getSLAName  >> " + slaID + ":" + slaName);

        return slaName;
    }

    /**
     * siteID is used only in the log line. The query and the cache key do not depend on it.
     */
    public DataObject getSLADO(Long siteID) throws Exception {
        Long slaSiteID = null;

        // slaSiteID is always null here, so the key is always "DEFAULT_SITE".
        String dynaKey = slaSiteID == null ? "DEFAULT_SITE" : slaSiteID.toString();
        DataObject slaDO = (DataObject)FDCacheUtil.getFromCache("SLA_DO", dynaKey);

        if (slaDO == null) {
            SelectQueryImpl sql = createSLASelectQuery(slaSiteID);
            sql.setCriteria(new Criteria(Column.getColumn("SLADefinition", "ISDELETED"), false, 0));
            SortColumn sc = new SortColumn(Column.getColumn("SLADefinition", "ORDERID"), true);
            sql.addSortColumn(sc);
            slaDO = DataAccessUtil.getInstance().get(sql);

            // The five tables listed are the ones joined in createSLASelectQuery. The cached entry
            // is registered against those tables.
            if ((slaDO != null) && "DEFAULT_SITE".equals(dynaKey)) {
                List<String> tableNames = new ArrayList<String>(6);
                tableNames.add("SLADefinition");
                tableNames.add("SLAEscalation");
                tableNames.add("SLA_SelectQuery");
                tableNames.add("EscalateToMediator");
                tableNames.add("EscalateToN");
                FDCacheUtil.addToCache("SLA_DO", dynaKey, slaDO, tableNames);
            }
        }

        logger.log(Level.FINE, "SLA data for site " + siteID + " : " + slaDO);

        return slaDO;
    }

    /**
     * Builds a query that returns each SLA with its escalations, its selection query, and the
     * escalation targets. The siteID parameter is not used in the query.
     */
    private SelectQueryImpl createSLASelectQuery(Long siteID) {
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("SLADefinition"));

        //SLADefinition Objects
        String[] joinCol11 = {"SLAID"};
        String[] joinCol12 = {"SLAID"};
        Join join1 = new Join("SLADefinition", "SLAEscalation", joinCol11, joinCol12, 2);
        sqi.addJoin(join1);

        String[] joinCol41 = {"SLAID"};
        String[] joinCol42 = {"SLAID"};
        Join join4 = new Join("SLADefinition", "SLA_SelectQuery", joinCol41, joinCol42, 2);
        sqi.addJoin(join4);

        //SLAEscalation Objects
        String[] joinCol51 = {"ESCALATETOID"};
        String[] joinCol52 = {"ESCALATETOID"};
        Join join5 = new Join("SLAEscalation", "EscalateToMediator", joinCol51, joinCol52, 2);
        sqi.addJoin(join5);

        String[] joinCol61 = {"ESCALATETOID"};
        String[] joinCol62 = {"ESCALATETOID"};
        Join join6 = new Join("EscalateToMediator", "EscalateToN", joinCol61, joinCol62, 1);
        sqi.addJoin(join6);

        sqi.addSelectColumn(Column.getColumn("SLADefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
        sqi.addSelectColumn(Column.getColumn("SLA_SelectQuery", "*"));
        sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
        sqi.addSelectColumn(Column.getColumn("EscalateToN", "*"));

        logger.log(Level.FINE, "createSLASelectQuery >>> sql is " + sqi);

        return sqi;
    }

    public Map siteDefinition() throws Exception {
        return siteDefinition(null);
    }

    public Map siteDefinition(Long siteID) throws Exception {
        return siteDefinition(siteID, false);
    }

    /**
     * Returns site id to site name. A requested site missing from getAllSites is added by looking
     * up its name.
     */
    public Map siteDefinition(Long siteID, boolean selectAll) throws Exception {
        ServiceDeskUtil.getInstance().getUserId();
        Hashtable sites = FDAssetUtil.getInstance().getAllSites();
        // The sites are copied into a new map, so the put below does not change the Hashtable
        // returned by getAllSites.
        Map hash = new HashMap(sites);

        if ((siteID != null) && (hash.get(siteID) == null)) {
            hash.put(siteID, FDAssetUtil.getInstance().getSiteNameForSiteID(siteID));
        }

        logger.log(Level.FINE, " SiteDefinition : " + hash);

        return hash;
    }
    
   /**
    * Each level is sorted by name. Deleted rows are included and carry their ISDELETED flag in the
    * third slot. Ids become string keys because JSONObject keys are strings. For example, category
    * 5 with sub-category 7 and item 9 gives
    * {"5":[name,{"7":[name,{"9":[name,{},false]},false]},false]}.
    */
   public JSONObject getCSIModel() throws Exception {
	    /*
	     * category id : [category name, {sub category id : [name, {item id : [name, {}, deleted]}, deleted]}, deleted]
	     */
	    ArrayList tableNames = new ArrayList();
	    tableNames.add("CategoryDefinition");
	    tableNames.add("SubCategoryDefinition");
	    tableNames.add("ItemDefinition");
	    JSONObject csiJSON = null;
	    // The model is rebuilt only when no cached copy exists for these three tables.
	    csiJSON = (JSONObject)CacheManager.getCacheRepository().getFromCache("CSI_MODEL", tableNames, true);
	    if (csiJSON==null){
	      SelectQuery catSQL =  new SelectQueryImpl(
	          Table.getTable("CategoryDefinition")
	          );
	      catSQL.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
	      catSQL.addSortColumn(new SortColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"),Boolean.TRUE));
	      DataObject catDO = DataAccess.get(catSQL);
	      SelectQuery subCatSQL =  new SelectQueryImpl(
		          Table.getTable("SubCategoryDefinition")
		          );
	      subCatSQL.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
	      subCatSQL.addSortColumn(new SortColumn(Column.getColumn("SubCategoryDefinition","NAME"),Boolean.TRUE));
		  DataObject sCatDO = DataAccess.get(subCatSQL);
		  SelectQuery itemSQL =  new SelectQueryImpl(
		          Table.getTable("ItemDefinition")
		          );
		  itemSQL.addSelectColumn(Column.getColumn("ItemDefinition", "*"));
	      itemSQL.addSortColumn(new SortColumn(Column.getColumn("ItemDefinition","NAME"),Boolean.TRUE));
		  DataObject itemDO = DataAccess.get(itemSQL);
		  
	      csiJSON = new JSONObject();
	      Iterator catIter = catDO.getRows("CategoryDefinition");
	      while(catIter.hasNext())
	       {
	         Row catRow = (Row) catIter.next();
	         Long ckey = (Long) catRow.get("CATEGORYID");
	         String cvalue = (String) catRow.get("CATEGORYNAME");
	         Boolean isCatDeleted = (Boolean) catRow.get("ISDELETED");
	         JSONObject subCatJSON = new JSONObject();
	         // Children are filtered in memory from the one fetched DataObject rather than queried
	         // per parent. A sub-category whose CATEGORYID matches no category row never appears.
	         Criteria sCatCR =  new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"),ckey,0);
	         Iterator sCatIter = sCatDO.getRows("SubCategoryDefinition",sCatCR);
	         while(sCatIter.hasNext()){
			   Row sCatRow = (Row) sCatIter.next();
			   Long scKey = (Long) sCatRow.get("SUBCATEGORYID");
	           String scValue = (String) sCatRow.get("NAME");
	           Boolean isSubCatDeleted = (Boolean) sCatRow.get("ISDELETED");
		       JSONObject itemJSON = new JSONObject();
		       Criteria itemCR =  new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"),scKey,0);
			   Iterator itemIter = itemDO.getRows("ItemDefinition",itemCR);
	           while(itemIter.hasNext()){
	             Row itemRow = (Row) itemIter.next();
	             Long itemKey = (Long) itemRow.get("ITEMID");
	             String itemValue = (String) itemRow.get("NAME");
	             Boolean isItemDeleted = (Boolean) itemRow.get("ISDELETED");
	             ArrayList itemArray = new ArrayList();
	             itemArray.add(itemValue);
	             // The empty object keeps items in the same three-slot shape as the levels above
	             // them.
	             itemArray.add(new JSONObject());
	             itemArray.add(isItemDeleted);
			     itemJSON.put(itemKey.toString(),itemArray);
	           }
	           ArrayList subCatItemArray = new ArrayList();
		       subCatItemArray.add(scValue);
			   subCatItemArray.add(itemJSON);
			   subCatItemArray.add(isSubCatDeleted);
			   subCatJSON.put(scKey.toString(),subCatItemArray);
	         }
	         ArrayList catSubCatArray = new ArrayList();
	         catSubCatArray.add(cvalue);
	         catSubCatArray.add(subCatJSON);
	         catSubCatArray.add(isCatDeleted);
	         csiJSON.put(ckey.toString(),catSubCatArray);
	       }
	      CacheManager.getCacheRepository().addToCache("CSI_MODEL",csiJSON,tableNames);
	    }
	    return csiJSON;
	  }
	  
   

   /**
    * Every QueueDefinition row gets a key, and a group with no technicians maps to an empty array.
    */
   public JSONObject getGroupTechModel() throws Exception {
		    /*
		     * group id : [technician ids]; key "0" holds all technicians
		     */
	JSONObject grpTechJSON = null;
	ArrayList tableNames = new ArrayList();
	tableNames.add("AaaUser");
	tableNames.add("HelpDeskCrew");
	tableNames.add("Queue_Technician");
	tableNames.add("QueueDefinition");
	grpTechJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("GRP_TECH_MODEL", tableNames, true);
	        if(grpTechJSON==null){
	  	           SelectQuery techGroupSql =  new SelectQueryImpl(Table.getTable("AaaUser"));
				   Join techNameJoin = new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, 2);
		           Join queueTechJoin = new Join("AaaUser", "Queue_Technician", new String[]{"USER_ID"},new String[]{"TECHNICIANID"}, 1);
		           Join queueNameJoin = new Join("Queue_Technician", "QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, 1);
		           techGroupSql.addJoin(techNameJoin);
        
		           techGroupSql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		           techGroupSql.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
		           techGroupSql.addSortColumn(new SortColumn(new Column("AaaUser","FIRST_NAME"),Boolean.TRUE));
        
				   // The clone is taken before the queue joins are added, so key "0" lists every
				   // HelpDeskCrew technician, including those in no group.
				   SelectQuery allTechSql = (SelectQueryImpl)techGroupSql.clone();

		           techGroupSql.addJoin(queueTechJoin);
		           techGroupSql.addJoin(queueNameJoin);
				   
		           techGroupSql.addSelectColumn(Column.getColumn("Queue_Technician", "TECHNICIANID"));
		           techGroupSql.addSelectColumn(Column.getColumn("Queue_Technician","QUEUEID"));
		           techGroupSql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		           techGroupSql.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
				 
				   Criteria refCriteria = null;
		           DataObject techGroupDO = DataAccessUtil.getInstance().get(techGroupSql);
				   DataObject allTechDO = DataAccessUtil.getInstance().get(allTechSql);
		           // The null criteria fetch every QueueDefinition row.
		           DataObject groupDO = DataAccessUtil.getInstance().get("QueueDefinition", refCriteria);
				   grpTechJSON = new JSONObject();
				   String defaultOption = "-- Select Group --";
				   ArrayList techArray1 = new ArrayList();
				   JSONObject grpArray1 = new JSONObject();
				   Iterator allTechIter = allTechDO.getRows("AaaUser");
				   while(allTechIter.hasNext()){
	                 Row techRow = (Row) allTechIter.next();
					 Long tKey = (Long) techRow.get("USER_ID");
		        	 techArray1.add(tKey);
				   }
					grpTechJSON.put("0",techArray1);
				   Iterator grpIter = groupDO.getRows("QueueDefinition");
				   while(grpIter.hasNext()){
					   Row grpRow = (Row) grpIter.next();
					   Long gkey = (Long) grpRow.get("QUEUEID");
					   String gvalue = (String) grpRow.get("QUEUENAME");
					   ArrayList techArray = new ArrayList();
					   Criteria gtCR =  new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"),gkey,0);
					   // The rows are filtered through queueTechJoin, so only technicians linked
					   // to this QUEUEID are added, in FIRST_NAME order.
					   Iterator techIter = techGroupDO.getRows("AaaUser",gtCR,queueTechJoin);
					   while(techIter.hasNext()){
						   Row techRow = (Row) techIter.next();
						   Long tKey = (Long) techRow.get("USER_ID");
						   techArray.add(tKey);
					   }
					   grpTechJSON.put(gkey.toString(),techArray);
				   }
			CacheManager.getCacheRepository().addToCache("GRP_TECH_MODEL", grpTechJSON, tableNames);
			}
		    return grpTechJSON;
	  }
   
}
