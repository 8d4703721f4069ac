package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Work order utilities. Holds the shared fields, the singleton setup, and the
 * cached lookup methods for work order definitions such as groups, priorities,
 * levels, categories, subcategories and items.
 */
public class FDWorkOrderUtil
{
    private static FDWorkOrderUtil workOrderUtil = null;
    private static FDDBUtilities dbUtils = null;
    private  FDHdServiceDeskUtil sdUtil =null;
    private  StringUtil strUtil = new StringUtil();
    private FDResourcesUtil rUtil = null;
    private PersistenceRemote persistenceRemote = null;
    private static int buf_len = 1024;
    private static Logger logger = Logger.getLogger(com.adventnet.facilities.workorder.util.FDWorkOrderUtil.class.getName());
    /**
     * Start and end time parts stay 0 until initHelpdeskTimings finds matching OperatingHours
     * rows.
     */
    private static  Long startTimeHrs = new Long(0);
    private static  Long startTimeMins = new Long(0);
    private static Long endTimeHrs = new Long(0);
    private static  Long endTimeMins = new Long(0);
    private static boolean is24X7 = false;
    /**
     * Each list gets exactly one table name, added in getInstance, and is then passed as a cache
     * dependency list.
     */
    private static List dcvTabNames = new ArrayList();
    private static List defItiltableList = new ArrayList();
    public static String DATE_TIME_FORMAT = "dd MMM yyyy, HH:mm:ss";
    boolean isSpaceEnabled = false;
    public static final String STRING_ZERO = "0";
    public static final String STRING_EMPTY = "";
    public static final String STRING_NULL = "null";
    public static final String STRING_WORKORDERID = "workOrderID";
    public static final String STRING_OPERATIONSTATUS = "OPERATIONSTATUS";
    public static final String STRING_SUCCESS = "Success";
    public static final String STRING_FAILURE = "Failure";
    public static final String STRING_MESSAGE = "MESSAGE";
    private static SDAuthorizationUtil sdAuthUtil = null;
    public static String woCreated = "1";
    public static String woEdited = "2";
    public static String woCreatedAndEdited = "3";
    public String email = "E-Mail";
    public String sms = "SMS";

    private FDWorkOrderUtil() throws Exception
    {
        dbUtils = FDDBUtilities.getInstance();
        sdUtil = FDHdServiceDeskUtil.getInstance();
        persistenceRemote = FDResourcesUtil.getInstance().getPersistenceRemote();
        rUtil = FDResourcesUtil.getInstance();
        sdAuthUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
        // A failure while checking the Space module is ignored, so isSpaceEnabled stays false.
        try
        {
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        }
        catch(Exception thr)
        {
        }
    }
    /**
     * Lazy singleton guarded by the class lock, and the order of steps matters. The constructor
     * first fills the static helpers. Then each cache table list gets its one entry before the
     * init methods register cache entries against those lists. If the constructor throws,
     * workOrderUtil stays null, the lists stay untouched, and the next call tries again.
     */
    public static synchronized FDWorkOrderUtil getInstance() throws Exception
    {
        if(workOrderUtil == null)
        {
            workOrderUtil = new FDWorkOrderUtil();
            dcvTabNames.add("DefaultConfigValue");
            defItiltableList.add("GlobalConfig");
            initHelpdeskTimings();
            initReqDefaultValues();
            initITILReqDefaultValues();
        }
        return workOrderUtil;
    }
    
    /**
     * Returns true when the query brings back at least one CraftPersonDefinition row joined to
     * this user. The row contents are never read.
     */
    public boolean isUserCraftPerson(long uId) throws Exception
    {
    	String[] col1 = {"USER_ID"};
    	String[] col2 = {"USERID"};
    	SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
    	Join join1=new Join("AaaUser","CraftPersonDefinition",col1,col2,1);
    	sq.addSelectColumn(new Column("AaaUser","USER_ID"));
    	sq.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
    	sq.addJoin(join1);

    	Criteria c = new Criteria(new Column("AaaUser","USER_ID"),Long.valueOf(uId),0);
    	sq.setCriteria(c);
    	PersistenceRemote persistence = ResourcesUtil.getInstance(). getPersistenceRemote();
    	DataObject dObject = persistence.get(sq);
    	java.util.Iterator it = dObject.getRows("CraftPersonDefinition");
    	boolean isCraftPerson = false;
    	while(it.hasNext())
    	{
    		Row row = (Row) it.next();
    		isCraftPerson = true;
    	}
    	
    	return isCraftPerson;
    	
    }
    
    private static void initITILReqDefaultValues()
    {
        try
        {
            Criteria defaultITILcr = new Criteria(new Column("GlobalConfig", "CATEGORY"), "DefaultITILRequestValues",0);
            DataObject defItilDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", defaultITILcr);
            Criteria defImpCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultImpactValue",0);
            Criteria defUrgenCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultUrgencyValue",0);
            Criteria defReqTypCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultRequestTypeValue",0);  
            Row impRow = defItilDO.getRow("GlobalConfig", defImpCr);
            Row urgRow = defItilDO.getRow("GlobalConfig", defUrgenCr);
            Row reqTypRow = defItilDO.getRow("GlobalConfig", defReqTypCr);

            // Each of the three keys is always present. A parameter with no GlobalConfig row falls
            // back to the string "0", while a found row contributes its stored PARAMVALUE.
            Hashtable defItilMap = new Hashtable();
            if (impRow != null)
            {
                defItilMap.put("DefaultImpactValue", impRow.get("PARAMVALUE"));
            }
            else
            {
                defItilMap.put("DefaultImpactValue", "0");
            }


            if (urgRow != null)
            {
                defItilMap.put("DefaultUrgencyValue", urgRow.get("PARAMVALUE"));
            }
            else
            {
               defItilMap.put("DefaultUrgencyValue", "0");
            }


            if (reqTypRow != null)
            {
                defItilMap.put("DefaultRequestTypeValue", reqTypRow.get("PARAMVALUE"));
            }
            else
            {
               defItilMap.put("DefaultRequestTypeValue", "0");
            }

            // Registered in the cache against the tables in defItiltableList. If any step above
            // throws, nothing is cached and the failure is only logged.
            CacheManager.getCacheRepository().addToCache("ITILRequestDefaultValues", defItilMap, defItiltableList);

        }
        catch (Exception iirdf)
        {
            logger.log(Level.SEVERE, "Exception while initializing ITILRequestDefaultValues", iirdf);
        }

    }
    
    private static void initReqDefaultValues()
    {
        try
        {
            DataObject defConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue", (Criteria) null);
            // When the table has no rows, nothing is cached and nothing is logged. Otherwise only
            // the first DefaultConfigValue row is cached.
            if ((!(defConfigDO.isEmpty())) && (defConfigDO.containsTable("DefaultConfigValue")))
            {
               Row defConfigRow = defConfigDO.getFirstRow("DefaultConfigValue");
               CacheManager.getCacheRepository().addToCache("RequestDefaultValues", defConfigRow, dcvTabNames);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, " Exception while trying to initialize request default values. ", e);
        }
    }
    /**
     * This is public and static so it can be re-run to reload the timings. getInstance calls it
     * only when it creates the singleton.
     */
    public static void initHelpdeskTimings ()
    {
    	try {
    		DataObject opDO = ResourcesUtil.getInstance().getPersistenceRemote().get ("OperatingHours",
    				new Criteria (new Column ("OperatingHours", "TIMING"), null, 0).negate ());
    		logger.log(Level.FINE, " opDO initHelpdeskTimings::::::::::{0} "+opDO);
    		Row row = null;
    		// These timing fields are static and shared, and any timing not found in a row keeps
    		// its previous value (0 on first load). So an empty OperatingHours table gives 0:00 to
    		// 0:00, which counts as equal and sets is24X7 true. For example, 9:00 to 9:00 is round
    		// the clock, while 9:00 to 18:00 is not. A null HOURS or MINUTES value read from a row
    		// makes the check fail and sets is24X7 false.
    		for (java.util.Iterator rows= opDO.getRows ("OperatingHours"); rows.hasNext ();)
    		{
    			row = (Row) rows.next ();

                if (row.get ("TIMING") != null)
    			{
                    String timing = (String)row.get("TIMING");
                    // Only STARTTIME and ENDTIME rows are used and other TIMING values are
                    // skipped. When several rows share a timing, the last one read wins.
                    if (timing.equals ("STARTTIME"))
                    {
                        startTimeHrs =  (Long)row.get ("HOURS");
                        startTimeMins = (Long)row.get ("MINUTES");
                    }
                    else if (timing.equals ("ENDTIME"))
                    {
                        endTimeHrs = (Long)row.get ("HOURS");
                        endTimeMins = (Long)row.get ("MINUTES");
                    }
                   
    			}
    		}
                // Equal start and end times mean the helpdesk runs round the clock
                if (startTimeHrs != null && startTimeMins != null && endTimeHrs != null && endTimeMins != null && startTimeHrs.equals (endTimeHrs) && startTimeMins.equals (endTimeMins))
                {
                    logger.log(Level.FINE, "in initHelpdeskTimings() "+
                    		"is24X7 is going to set true");
                    is24X7 = true;
                }
                else
                {
                    is24X7 = false;
                }
            }
    		catch (Exception e)
    		{
    			// The exception itself is not logged. Fields assigned before the failure keep
    			// their new values, while is24X7 keeps whatever it held before this call.
    			logger.log(Level.SEVERE, " Exception while trying to initialize helpdesk timings. ");
    		}
    	}
    /**
     * Get GroupDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable groupDefinition() throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("QueueDefinition");
        // Cached against QueueDefinition. On a miss the map is rebuilt as QUEUEID to QUEUENAME and
        // then cached under GROUP_NAMES.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("GROUP_NAMES", tableNames, true );
        if (hash == null)
        {
            hash=FDDBUtilities.getInstance().getKeyValueListAsHashtable("QueueDefinition",null,"QUEUEID","QUEUENAME");
            CacheManager.getCacheRepository().addToCache("GROUP_NAMES",hash,tableNames);
        }
        logger.log(Level.FINE, " GroupDefinition : "+hash);
        return hash;
    }
    /**
     * Get PriorityDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable priorityDefinition() throws Exception
    {
        return priorityDefinition(null);
    }

    public  Hashtable priorityDefinition(Long priorityID) throws Exception
    {
    	return priorityDefinition(priorityID , false);
    }
    public  Hashtable priorityDefinition(Long priorityID ,boolean selectAll) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("PriorityDefinition");
        // The cache key includes selectAll, so the full list and the filtered list are cached
        // separately as PRIORITY_NAMES_true and PRIORITY_NAMES_false.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("PRIORITY_NAMES_"+selectAll, tableNames, true );
        if (hash == null)
        {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("PriorityDefinition"));
            sql.addSelectColumn(new Column ("PriorityDefinition","PRIORITYNAME"));
            sql.addSelectColumn(new Column ("PriorityDefinition","PRIORITYID"));
            if(!selectAll)
            {
            	sql.setCriteria(new Criteria(new Column ("PriorityDefinition","ISDELETED"),new Boolean(false),0));
            }
            DataObject dataObject =  persistenceRemote.get(sql);
            java.util.Iterator iter = dataObject.getRows("PriorityDefinition");
            hash=new Hashtable();
            while(iter.hasNext())
            {
                Row row= (Row)iter.next();
                // Hashtable rejects null keys and values. A row with a null ID or name therefore
                // throws NullPointerException before anything is cached.
                hash.put(row.get("PRIORITYID"),row.get("PRIORITYNAME"));
            }
            // On a miss, the map returned to the caller is the same instance that was just cached.
            CacheManager.getCacheRepository().addToCache("PRIORITY_NAMES_"+selectAll,hash,tableNames);
        }
        // With an ID, the caller gets a copy, so an extra entry for that ID never reaches the
        // cached map.
        if(priorityID!=null)
        {
            hash = getDeletedDefinition(hash,"PriorityDefinition","PRIORITYID","PRIORITYNAME",priorityID);
        }
        logger.log(Level.FINE, " PriorityDefinition : "+hash);
        return hash;
    }
    
    
     /**
      * Always works on a clone, so the cached map passed in as delHash is never changed. The row
      * for idValue is added only when the ISDELETED-true and ID criteria together select it.
      * Otherwise the copy matches the input. For example, {1=High} with a selected row 5="Urgent"
      * gives {1=High, 5=Urgent}.
      */
     public Hashtable getDeletedDefinition(Hashtable delHash, String tableName, String columnID, String columnName,Long idValue) throws Exception
    {
        Hashtable ht = (Hashtable)delHash.clone();
        SelectQueryImpl sql = new SelectQueryImpl(new Table (tableName));
        sql.addSelectColumn(new Column (tableName,columnID));
        sql.addSelectColumn(new Column (tableName,columnName));
        Criteria c1 = new Criteria(new Column(tableName,"ISDELETED"),new Boolean(true),0);
        c1=c1.and(new Criteria(new Column(tableName,columnID),idValue,0));
        sql.setCriteria(c1);
        DataObject dataObject =  persistenceRemote.get(sql);
        if(!dataObject.isEmpty() && dataObject.containsTable(tableName))
        {
            Row row= (Row)dataObject.getFirstRow(tableName);
            ht.put(row.get(columnID),row.get(columnName));
        }
        return ht;
    }


    /**
     * Get LevelDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable levelDefinition() throws Exception
    {
        return levelDefinition(null);
    }

    public  Hashtable levelDefinition(Long levelID) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("LevelDefinition");
        // Unlike the other lookups, levels have no selectAll variant. They use a single cache key
        // built with the ISDELETED criteria.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("LEVEL_NAMES", tableNames, true );
        if (hash == null)
        {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("LevelDefinition"));
            sql.addSelectColumn(new Column ("LevelDefinition","LEVELNAME"));
            sql.addSelectColumn(new Column ("LevelDefinition","LEVELID"));
            sql.setCriteria(new Criteria(new Column ("LevelDefinition","ISDELETED"),new Boolean(false),0));
            DataObject dataObject =  persistenceRemote.get(sql);
            java.util.Iterator iter = dataObject.getRows("LevelDefinition");
            hash=new Hashtable();
            while(iter.hasNext())
            {
                Row row= (Row)iter.next();
                hash.put(row.get("LEVELID"),row.get("LEVELNAME"));
            }
            CacheManager.getCacheRepository().addToCache("LEVEL_NAMES",hash,tableNames);
        }
        // As with priorities, passing an ID returns a copy that may carry that one extra level,
        // and the cached map stays unchanged.
        if(levelID!=null)
        {
            hash = getDeletedDefinition(hash,"LevelDefinition","LEVELID","LEVELNAME",levelID);
        }
        logger.log(Level.FINE, " LevelDefinition : "+hash);
        return hash;
    }
    /**
     * Get CategoryDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable categoryDefinition() throws Exception
    {
        return categoryDefinition(null);
    }
    public  Hashtable categoryDefinition(Long catID) throws Exception
    {
    	 return categoryDefinition(catID, false);
    }
    	
    public  Hashtable categoryDefinition(Long catID,boolean selectAll) throws Exception
    {
    	List tableNames = new ArrayList();
        tableNames.add("CategoryDefinition");
        // The key includes selectAll, so CATEGORY_NAMES_true and CATEGORY_NAMES_false are cached
        // and rebuilt independently.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("CATEGORY_NAMES_"+selectAll, tableNames, true );
        if (hash == null)
        {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("CategoryDefinition"));
            sql.addSelectColumn(new Column ("CategoryDefinition","CATEGORYNAME"));
            sql.addSelectColumn(new Column ("CategoryDefinition","CATEGORYID"));
            if(!selectAll)
            {
            sql.setCriteria(new Criteria(new Column ("CategoryDefinition","ISDELETED"),new Boolean(false),0));
            }
            DataObject dataObject =  persistenceRemote.get(sql);
            java.util.Iterator iter = dataObject.getRows("CategoryDefinition");
            hash=new Hashtable();
            while(iter.hasNext())
            {
                Row row= (Row)iter.next();
                hash.put(row.get("CATEGORYID"),row.get("CATEGORYNAME"));
            }
            CacheManager.getCacheRepository().addToCache("CATEGORY_NAMES_"+selectAll,hash,tableNames);
        }
        if(catID!=null)
        {
            hash = getDeletedDefinition(hash,"CategoryDefinition","CATEGORYID","CATEGORYNAME",catID);
        }
        logger.log(Level.FINE, " CategoryDefinition : "+hash);
        return hash;
    }
    /**
     *  Get SubCategoryDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable subCategoryDefinition() throws Exception
    {
        return subCategoryDefinition(null);
    }
    public  Hashtable subCategoryDefinition(Long subCatID) throws Exception
    {
    	return subCategoryDefinition(subCatID, false);
    }
    public  Hashtable subCategoryDefinition(Long subCatID,boolean selectAll) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("SubCategoryDefinition");
        // The key includes selectAll. Names are read from the NAME column, not a SUBCATEGORYNAME
        // column.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("SUB_CATEGORY_NAMES_"+selectAll, tableNames, true );
        if (hash == null)
        {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("SubCategoryDefinition"));
            sql.addSelectColumn(new Column ("SubCategoryDefinition","NAME"));
            sql.addSelectColumn(new Column ("SubCategoryDefinition","SUBCATEGORYID"));
            if(!selectAll)
            {
            	sql.setCriteria(new Criteria(new Column ("SubCategoryDefinition","ISDELETED"),new Boolean(false),0));
            }
            DataObject dataObject =  persistenceRemote.get(sql);
            java.util.Iterator iter = dataObject.getRows("SubCategoryDefinition");
            hash=new Hashtable();
            while(iter.hasNext())
            {
                Row row= (Row)iter.next();
                hash.put(row.get("SUBCATEGORYID"),row.get("NAME"));
            }
            CacheManager.getCacheRepository().addToCache("SUB_CATEGORY_NAMES_"+selectAll,hash,tableNames);
        }
        if(subCatID!=null)
        {
            hash = getDeletedDefinition(hash,"SubCategoryDefinition","SUBCATEGORYID","NAME",subCatID);
        }
        logger.log(Level.FINE, " SubCategoryDefinition : "+hash);
        return hash;
    }
    /**
     * Get ItemCategoryDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable itemDefinition() throws Exception
    {
        return itemDefinition(null);
    }
    public  Hashtable itemDefinition(Long itemID) throws Exception
    {
    	return itemDefinition(itemID, false);
    }
    public  Hashtable itemDefinition(Long itemID,boolean selectAll) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("ItemDefinition");
        // Item names are cached under the ITEM_CATEGORY_NAMES_ prefix, one entry per selectAll
        // value. They are read from ItemDefinition's NAME column.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("ITEM_CATEGORY_NAMES_"+selectAll, tableNames, true );
        if (hash == null)
        {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("ItemDefinition"));
            sql.addSelectColumn(new Column ("ItemDefinition","NAME"));
            sql.addSelectColumn(new Column ("ItemDefinition","ITEMID"));
            if(!selectAll)
            {
            sql.setCriteria(new Criteria(new Column ("ItemDefinition","ISDELETED"),new Boolean(false),0));
            }
            DataObject dataObject =  persistenceRemote.get(sql);
            java.util.Iterator iter = dataObject.getRows("ItemDefinition");
            hash=new Hashtable();
            while(iter.hasNext())
            {
                Row row= (Row)iter.next();
                hash.put(row.get("ITEMID"),row.get("NAME"));
            }
            CacheManager.getCacheRepository().addToCache("ITEM_CATEGORY_NAMES_"+selectAll,hash,tableNames);
        }
        if(itemID!=null)
        {
            hash = getDeletedDefinition(hash,"ItemDefinition","ITEMID","NAME",itemID);
        }
        logger.log(Level.FINE, " ItemCategoryDefinition : "+hash);
        return hash;
    }

 

}
