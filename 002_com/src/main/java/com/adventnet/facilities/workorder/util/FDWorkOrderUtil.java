package com.adventnet.facilities.workorder.util;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.util.web.WebClientUtil;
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
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDApprovalUtil;
import com.adventnet.facilities.helpdesk.util.FDHdAttachmentUtil;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.helpdesk.workorder.form.FDBulkEditRequestForm;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.setup.form.FDRequestTemplateForm;
import com.adventnet.facilities.setup.form.FDScheduleRequestForm;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.setup.util.Service;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.util.FDSDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.facilities.workorder.form.FDRequestChargeForm;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.facilities.workorder.form.NonLoginReqForm;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.RequestResolutionForm;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.calvodex.facilities.utils.FDConversationUtil;
import com.calvodex.facilities.utils.FDTechAutoAssignUtil;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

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
    	Join join1=new Join("AaaUser","CraftPersonDefinition",col1,col2,Join.LEFT_JOIN);
    	sq.addSelectColumn(new Column("AaaUser","USER_ID"));
    	sq.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
    	sq.addJoin(join1);

    	Criteria c = new Criteria(new Column("AaaUser","USER_ID"),Long.valueOf(uId),QueryConstants.EQUAL);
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
            Criteria defaultITILcr = new Criteria(new Column("GlobalConfig", "CATEGORY"), "DefaultITILRequestValues",QueryConstants.EQUAL);
            DataObject defItilDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", defaultITILcr);
            Criteria defImpCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultImpactValue",QueryConstants.EQUAL);
            Criteria defUrgenCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultUrgencyValue",QueryConstants.EQUAL);
            Criteria defReqTypCr = new Criteria(new Column("GlobalConfig", "PARAMETER"), "DefaultRequestTypeValue",QueryConstants.EQUAL);  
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
    				new Criteria (new Column ("OperatingHours", "TIMING"), null, QueryConstants.EQUAL).negate ());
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
                        startTimeHrs =  asLong(row.get ("HOURS"));
                        startTimeMins = asLong(row.get ("MINUTES"));
                    }
                    else if (timing.equals ("ENDTIME"))
                    {
                        endTimeHrs = asLong(row.get ("HOURS"));
                        endTimeMins = asLong(row.get ("MINUTES"));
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
    /** HOURS and MINUTES as the table holds them (INTEGER, as the help desk's WorkOrderUtil reads them) in the Long fields. */
    private static Long asLong(Object number)
    {
        return number == null ? null : Long.valueOf(((Number) number).longValue());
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
            	sql.setCriteria(new Criteria(new Column ("PriorityDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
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
        Criteria c1 = new Criteria(new Column(tableName,"ISDELETED"),new Boolean(true),QueryConstants.EQUAL);
        c1=c1.and(new Criteria(new Column(tableName,columnID),idValue,QueryConstants.EQUAL));
        sql.setCriteria(c1);
        DataObject dataObject =  persistenceRemote.get(sql);
        if(!dataObject.isEmpty() && dataObject.containsTable(tableName))
        {
            Row row= dataObject.getFirstRow(tableName);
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
            sql.setCriteria(new Criteria(new Column ("LevelDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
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
            sql.setCriteria(new Criteria(new Column ("CategoryDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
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
            	sql.setCriteria(new Criteria(new Column ("SubCategoryDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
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
            sql.setCriteria(new Criteria(new Column ("ItemDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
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

    
    /**
     * This method is used to get the List of {ItemDefinition}.
     *
     * @exception Exception
     */

    public Hashtable popupItemDefinition() throws Exception
    {
    	java.util.List tableNames = new ArrayList();
		tableNames.add("ItemDefinition");
		// Values are "item>>subcategory>>category", keyed by ITEMID. The map is built only when
		// ITEM_CATEGORY_NAMES is not in the cache, and it is stored there against the
		// ItemDefinition table.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITEM_CATEGORY_NAMES",tableNames, true);
		if( hash == null ) {
			SelectQueryImpl sql = new SelectQueryImpl( new Table ("ItemDefinition"));
			sql.addSelectColumn( new Column( "ItemDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "ItemDefinition" , "ITEMID" ));
			sql.addSelectColumn( new Column( "ItemDefinition" , "SUBCATEGORYID" ));
			// Only items not marked deleted are listed.
			sql.setCriteria(new Criteria(new Column("ItemDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));

			Join join = new Join("ItemDefinition","SubCategoryDefinition",new String[] {"SUBCATEGORYID"},new String[] {"SUBCATEGORYID"},Join.INNER_JOIN);
			Join join1 = new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[] {"CATEGORYID"},Join.INNER_JOIN);

			sql.addJoin(join);
			sql.addJoin(join1);

			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "SUBCATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "CATEGORYID" ));

			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYNAME" ));

			DataObject dataObject = persistenceRemote.get( sql );

			Iterator iter = dataObject.getRows("ItemDefinition");

			dataObject.getRows("SubCategoryDefinition");

			dataObject.getRows("CategoryDefinition");
			
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((( Row )iter.next()));

				Object subCategoryid = row.get("SUBCATEGORYID");

				Criteria criteria1 = new Criteria(new Column("SubCategoryDefinition","SUBCATEGORYID"),subCategoryid,QueryConstants.EQUAL);

				String subCategory = (String)(dataObject.getRow("SubCategoryDefinition",criteria1)).get("NAME");

				Object Categoryid = dataObject.getRow("SubCategoryDefinition",criteria1).get("CATEGORYID");

				Criteria criteria2 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),Categoryid,QueryConstants.EQUAL);

				Object Category = dataObject.getRow("CategoryDefinition",criteria2).get("CATEGORYNAME");

				// Example: item "Chair" in subcategory "Seating" under category "Furniture" maps
				// to "Chair>>Seating>>Furniture".
				hash.put(row.get("ITEMID"),row.get("NAME")+">>"+subCategory+">>"+Category);
			}
			CacheManager.getCacheRepository().addToCache("ITEM_CATEGORY_NAMES",hash,tableNames);
		}
		logger.log(Level.FINE," ItemCategoryDefinition : "+hash);
		return hash;
    }

    /**
     * This method is used to get the List of {SubCategoryDefinition}.
     *
     * @exception Exception
     */

    public Hashtable popupSubCategoryDefinition() throws Exception
    {
    	java.util.List tableNames = new ArrayList();
		tableNames.add("SubCategoryDefinition");
		// Values are "subcategory>>category", keyed by SUBCATEGORYID, and cached under
		// SUB_CATEGORY_NAMES against the SubCategoryDefinition table.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("SUB_CATEGORY_NAMES",tableNames, true);
		if( hash == null ) {

			SelectQueryImpl sql = new SelectQueryImpl( new Table ("SubCategoryDefinition"));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "SUBCATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYNAME" ));

			Join join1 = new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[] {"CATEGORYID"},Join.INNER_JOIN);
			sql.addJoin(join1);
			sql.setCriteria(new Criteria(new Column("SubCategoryDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));

			DataObject dataObject = persistenceRemote.get( sql );
			Iterator iter = dataObject.getRows("SubCategoryDefinition");
			dataObject.getRows("CategoryDefinition");
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((( Row )iter.next()));
				Object Categoryid = row.get("CATEGORYID");
				Criteria criteria1 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),Categoryid,QueryConstants.EQUAL);
				String category = (String)	(dataObject.getRow("CategoryDefinition",criteria1)).get("CATEGORYNAME");
				hash.put(row.get("SUBCATEGORYID"),row.get("NAME")+">>"+category);
			}
			CacheManager.getCacheRepository().addToCache("SUB_CATEGORY_NAMES",hash,tableNames);
		}
		logger.log(Level.FINE," SubCategoryDefinition : "+hash );
		return hash;

    }

    
    public ArrayList getCategoryAsList() throws Exception
    {
        return getCategoryAsList(null);
    }

    
    /**
     * Returns the categories not marked deleted as a flattened tree in the layout described at
     * populateCategoryTable. If categoryId is given, that category and its descendants get "false"
     * in the flag column. The no-argument form passes null, so every flag is "true".
     */
    public ArrayList getCategoryAsList(String categoryId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "PARENTCATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYDESCRIPTION"));
        sql.addSelectColumn(new Column("CategoryDefinition", "ISDELETED"));
        sql.addSelectColumn(new Column("Category_Technician", "TECHNICIANID"));
        sql.addSelectColumn(new Column("Category_Technician", "CATEGORYID"));
        sql.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

        sql.addSortColumn(new SortColumn(new Column("CategoryDefinition", "CATEGORYNAME"), true));

        Join newJoin = new Join("CategoryDefinition", "CategoryAndSubCategory", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "PARENTCATEGORYID"
        }, Join.LEFT_JOIN);

        Join join1 = new Join("CategoryDefinition", "Category_Technician", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "CATEGORYID"
        }, Join.LEFT_JOIN);

        Join join2 = new Join("Category_Technician", "AaaUser", new String[]
        {
            "TECHNICIANID"
        }, new String[]
        {
            "USER_ID"
        }, Join.LEFT_JOIN);

        sql.addJoin(newJoin);
        sql.addJoin(join1);
        sql.addJoin(join2);

        sql.setCriteria(new Criteria(new Column("CategoryDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL));
        DataObject dataObject = persistenceRemote.get(sql);

        Criteria crit = null;
        Object value = null;
        Column col = null;
        Iterator iter = dataObject.getRows("CategoryDefinition");
        // Keyed by CATEGORYID. Each value is a list whose first element is the category row and
        // whose later elements are technician user rows. LinkedHashMap keeps the CATEGORYNAME sort
        // from the query, so siblings come out in name order.
        HashMap _CAT_OBJ = new LinkedHashMap();
        HashMap _CAT_TREE = new HashMap();
        ArrayList _HAS_PARENT = new ArrayList();
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            ArrayList list = new ArrayList();
            list.add(curRow);
            _CAT_OBJ.put((Long)curRow.get("CATEGORYID"), list);
        }
        iter = dataObject.getRows("Category_Technician");
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            Object val = curRow.get("CATEGORYID");
            if (_CAT_OBJ.containsKey(val))
            {
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", curRow.get("TECHNICIANID"));
                Row reqRow = dataObject.findRow(userRow);
                ArrayList list = (ArrayList)_CAT_OBJ.get(val);
                list.add(reqRow);
            }
        }
        // Builds child lists under keys "C_<parentId>". getRow gives a single
        // CategoryAndSubCategory row per category, so a category is filed under at most one
        // parent.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            ArrayList values = null;
            value = iter.next();
            col = new Column("CategoryAndSubCategory", "CATEGORYID");
            crit = new Criteria(col, value, QueryConstants.EQUAL);
            Row curRow = dataObject.getRow("CategoryAndSubCategory", crit);
            if (curRow != null)
            {
                values = (ArrayList) _CAT_TREE.get("C_" + curRow.get("PARENTCATEGORYID"));
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_" + curRow.get("PARENTCATEGORYID"), values);
                }
                values.add(curRow.get("CATEGORYID"));
                if (!_HAS_PARENT.contains(curRow.get("CATEGORYID")))
                {
                    _HAS_PARENT.add(curRow.get("CATEGORYID"));
                }
            }
        }

        // Categories with no parent link become roots under "C_-1", which is where
        // populateCategoryTable starts.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            value = iter.next();
            if (!_HAS_PARENT.contains(value))
            {
                ArrayList values = (ArrayList) _CAT_TREE.get("C_-1");
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_-1", values);
                }
                values.add(value);
            }
        }

        ArrayList sortedList = new ArrayList();
        // Starts at the pseudo-root -1 with depth 1, so top-level categories are numbered 1, their
        // children 2, and so on.
        populateCategoryTable(new Long(-1), 1, _CAT_TREE, _CAT_OBJ, sortedList, categoryId,true);
        logger.log(Level.FINE,"categoryList " + sortedList);
        return sortedList;
    }

    /**
     * Walks the tree depth-first from rootId and appends one list per category to arrayList, with
     * each parent before its children and siblings in the order they sit under the "C_" key. Each
     * list ends up as [category id, depth as string, name, description, first technician name or
     * "", ISDELETED, "true"/"false" flag, parent id]. Callers read these by position, so the order
     * of the adds below must stay as it is.
     */
    private void populateCategoryTable(Object rootId, int spaceCount, HashMap _CAT_TREE, HashMap _CAT_OBJ,
            ArrayList arrayList, String categoryId, boolean enableChild)
    {
        ArrayList list = (ArrayList) _CAT_TREE.get("C_" + rootId);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList arl = (ArrayList) _CAT_OBJ.get(list.get(i));
                Row row = (Row) arl.get(0);
                ArrayList listValue = new ArrayList();
                listValue.add(list.get(i));
                listValue.add(spaceCount + "");
                listValue.add(row.get("CATEGORYNAME"));
                listValue.add(row.get("CATEGORYDESCRIPTION"));
                if (arl.size() > 1)
                {
                    Row techRow = (Row) arl.get(1);
                    if (techRow.get("FIRST_NAME") != null)
                    {
                        listValue.add(techRow.get("FIRST_NAME").toString());
                    }
                    else
                    {
                        listValue.add("");
                    }
                }
                else
                {
                    listValue.add("");
                }
                listValue.add(row.get("ISDELETED"));
                // The list joins the result before its flag and parent id are appended, so it
                // comes ahead of its children in the output and is still filled in after the
                // recursion returns.
                arrayList.add(listValue);
                ArrayList subList = (ArrayList) _CAT_TREE.get("C_" + list.get(i));
                if (subList != null && subList.size() > 0)
                {
                    int count = spaceCount + 1;
                    // When this node is the category passed in, it and its whole subtree get
                    // "false". Passing null for categoryId below stops the match being tested
                    // again, and enableChild false carries down. Example: for a tree A > B > C
                    // with categoryId of B, A gets "true" while B and C get "false".
                    if (categoryId != null && categoryId.equals(list.get(i).toString()))
                    {
                        listValue.add("false");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, null, false);
                    }
                    else
                    {
                        listValue.add(enableChild+"");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, categoryId,enableChild);
                    }
                }
                else
                {
                    if( categoryId != null && categoryId.equals(list.get(i).toString()) )	{
                        listValue.add("false");
                    } else {
                        listValue.add(enableChild+"");
                    }
                }
                listValue.add(rootId);
            }
        }
    }

    /**
     * Returns the names of a category's ancestors, root first, without the category itself.
     * Example: for A > B > C and the id of C, the result is [A, B]. A category with no parent link
     * gives an empty list.
     */
    public ArrayList getParentsForCategory(String categoryId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "PARENTCATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));
        Join newJoin = new Join("CategoryDefinition", "CategoryAndSubCategory", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "PARENTCATEGORYID"
        }, Join.LEFT_JOIN);
        sql.addJoin(newJoin);
        DataObject dataObject = persistenceRemote.get(sql);
        ArrayList list = new ArrayList();
        Criteria crit = new Criteria(new Column("CategoryAndSubCategory", "CATEGORYID"), categoryId,
                QueryConstants.EQUAL);
        Row row = dataObject.getRow("CategoryAndSubCategory", crit);
        while (row != null)
        {
            Long parent = (Long) row.get("PARENTCATEGORYID");
            Criteria crit1 = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), parent,
                    QueryConstants.EQUAL);
            Row prtRow = dataObject.getRow("CategoryDefinition", crit1);
            // Inserting at index 0 reverses the upward walk, so the result reads from the root
            // down.
            list.add(0, prtRow.get("CATEGORYNAME"));
            crit = new Criteria(new Column("CategoryAndSubCategory", "CATEGORYID"), parent, QueryConstants.EQUAL);
            row = dataObject.getRow("CategoryAndSubCategory", crit);
        }
        return list;
    }

    
    public Hashtable modeDefinition() throws Exception {
        return modeDefinition(null);
    }

    public Hashtable modeDefinition(Long modeID) throws Exception {
        return modeDefinition(modeID,false);
    }

    public Hashtable modeDefinition(Long modeID,boolean selectAll) throws Exception {

    	java.util.List tableNames = new ArrayList();
		tableNames.add("ModeDefinition");
		// selectAll is part of the cache key, so the map that includes deleted modes
		// (MODE_NAMES_true) and the one without them (MODE_NAMES_false) are cached separately.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES_"+selectAll,tableNames, true);
		if( hash == null ) {
			SelectQueryImpl sql = new SelectQueryImpl( new Table ("ModeDefinition"));
			sql.addSelectColumn( new Column( "ModeDefinition" , "MODENAME" ));
			sql.addSelectColumn( new Column( "ModeDefinition" , "MODEID" ));
            if( !selectAll ){
                sql.setCriteria(new Criteria(new Column("ModeDefinition","ISDELETED"),new Boolean(false),QueryConstants.EQUAL));
            }
			DataObject dataObject = persistenceRemote.get( sql );
			Iterator iter = dataObject.getRows("ModeDefinition");
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((( Row )iter.next()));
				hash.put(row.get("MODEID"),row.get("MODENAME"));
			}
			CacheManager.getCacheRepository().addToCache("MODE_NAMES_"+selectAll,hash,tableNames);
		}
        // With a modeID, the map returned is whatever getDeletedDefinition gives back for that id.
        // The cached or freshly built map is looked up first either way.
        if( modeID != null )
        {
            hash = getDeletedDefinition(hash, "ModeDefinition", "MODEID", "MODENAME", modeID);
        }
		logger.log(Level.FINE," ModeDefinition : "+hash);
		return hash;

    }

    
    /**
     * Every getDefault method for request values reads the single cached row RequestDefaultValues.
     * On a miss it calls initReqDefaultValues once and reads again. If the row is still absent it
     * returns null instead of failing.
     */
    public Long getDefaultStatus() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQSTATUS");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQSTATUS");
    	}
    	return defaultValue;
    }

    
    public Long getDefaultPriority() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQPRIORITY");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQPRIORITY");
    	}
    	
    	return defaultValue;
    }

    
    public Long getDefaultCategory() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQCATEGORY");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQCATEGORY");
    	}
    	
    	return defaultValue;
    }

    
    public Long getDefaultLevel() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQLEVEL");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQLEVEL");
    	}
    	
    	return defaultValue;
    }

    
    public Long getDefaultMode() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQMODE");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQMODE");
    	}
    	
    	return defaultValue;
    }

    
    public Long getDefaultGroup() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQGROUP");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQGROUP");
    	}
    	
    	return defaultValue;
    }

    
    /**
     * The ITIL defaults are held as strings in a cached map and turned into numbers with new Long.
     * A missing or non-numeric entry therefore throws NumberFormatException. A cache miss that the
     * init call does not fill returns null.
     */
    public  Long getDefaultImpact()
	{
		Long defImpact = null;
		Hashtable defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
		if(defItilMap== null)
		{
			initITILReqDefaultValues();
			defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
			if(defItilMap != null)
			{
				defImpact   =  new Long ((String)defItilMap.get("DefaultImpactValue"));
			}
		}
		else
		{
			defImpact   =  new Long ((String)defItilMap.get("DefaultImpactValue"));
		}
		return defImpact;
	}

    
	/**
	 * Same lookup as getDefaultImpact, reading DefaultUrgencyValue instead.
	 */
	public  Long getDefaultUrency()
	{
		Long defUrgency = null;
		Hashtable defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
		if(defItilMap== null)
		{
			initITILReqDefaultValues();
			defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
			if(defItilMap != null)
			{
				defUrgency   =  new Long((String)defItilMap.get("DefaultUrgencyValue"));
			}
		}
		else
		{
			defUrgency   =  new Long ((String)defItilMap.get("DefaultUrgencyValue"));
		}
		return defUrgency;
	}

    /**
     * Method to get the Default RequestType Value from Cache
     * @return Long
     */
    public Long getDefaultReqType() {
        Long defReqType = null;
        // The cache is read once, seeded by initITILReqDefaultValues on a miss, then read again.
        // If the second read still misses, the method returns null.
        Hashtable defItilMap = (Hashtable) CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues", defItiltableList, true);
        if (defItilMap == null) {
            initITILReqDefaultValues();
            defItilMap = (Hashtable) CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues", defItiltableList, true);
            if (defItilMap != null) {
                // The cached value is a String. A missing key or non-numeric text makes the Long
                // constructor throw NumberFormatException.
                defReqType = new Long((String) defItilMap.get("DefaultRequestTypeValue"));
            }
    } else {
            defReqType = new Long((String) defItilMap.get("DefaultRequestTypeValue"));
        }

        return defReqType;
    }

    /**
     * Returns the days of operation from the DaysOfOperation table, with WEEKDAY as key
     * and ISWORKING as value.
     * @return daysOfOperation
     * @throws Exception
     */
    public Hashtable getDaysOfOperation() throws Exception{
        // No criteria are passed, so every row of DaysOfOperation becomes one WEEKDAY to ISWORKING
        // entry.
        Hashtable daysOfOperation = dbUtils.getKeyValueListAsHashtable("DaysOfOperation",null,"WEEKDAY","ISWORKING");
        // keyed by the day's name in capitals ("SUNDAY"), as checkForWorkingDay looks the days up
        Hashtable byName = new Hashtable();
        for (Iterator it = daysOfOperation.keySet().iterator(); it.hasNext();) {
            Object day = it.next();
            byName.put(day.toString().toUpperCase(Locale.US), daysOfOperation.get(day));
        }
        daysOfOperation = byName;
        logger.log(Level.FINE, " DaysOfOperation is : "+daysOfOperation);
        return daysOfOperation;
    }

    
    /**
     * Method to save the attached Files in the server
     * @param fileNamesVec
     * @param fileHash
     * @param crTime
     * @param woID
     * @param userID
     * @return the storage path and the attachment names and sizes
     * @throws Exception
     */
    public Hashtable storeAttachments(Vector fileNamesVec,Hashtable fileHash, Long crTime, Long woID, Long userID)
    throws Exception{
        Date dt = new Date(crTime.longValue());
        logger.log(Level.FINE, "WOUTIL : dt : "+dt);
        // Locale.US keeps the month abbreviation in the folder name the same whatever the server's
        // default locale is. The layout is ../fileAttachments/Request/<MMMyyyy>/<woID>, relative
        // to the working directory.
        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
        String date = sd.format(dt);
        logger.log(Level.FINE, "WOUTIL : date : "+date);
        String appHome = ".."+File.separator+"fileAttachments"+File.separator+"Request"+File.separator+date+File.separator+woID.toString();
        logger.log(Level.FINE, "WOUTIL : appHome : "+appHome);
        
        // Creates directories if not already present
        File f1 = new File(appHome);
        f1.mkdirs();

        String attachments = null;
        String attSize = null;
        
        // Each name in fileNamesVec is also the key of its input stream in fileHash.
        for(int px=0;px<fileNamesVec.size();px++){
            logger.log(Level.FINE, "WOUTIL : px : "+px);
                String fileName = (String)fileNamesVec.elementAt(px);
                logger.log(Level.FINE, "WOUTIL : fileName : "+fileName);

                BufferedInputStream bis = null;
                FileOutputStream fos = null;

                try{
                    bis = (BufferedInputStream )fileHash.get(fileName);

                    // Keep only the last path component so the file stays in appHome
                    fileName = new File(fileName.replaceAll(",","")).getName();
                    // Commas are stripped above because names and sizes are later joined with
                    // commas. If two entries share a name, the later one overwrites the earlier
                    // file in this folder.
                    fos = new FileOutputStream(appHome+File.separator+fileName);

                    int c=0;
                    int br=0;

                    byte[] bufr = new byte[buf_len];
                    // br totals the bytes actually copied and becomes this file's size entry.
                    while( (c=bis.read(bufr, 0, buf_len)) != -1){
                        fos.write(bufr, 0, c);
                        br=br+c;
                    }
                    fos.close();
                    bis.close();

                    // Names and sizes are appended only after a full copy, so both lists stay
                    // aligned. For example, "a.pdf,b.png" pairs with "2048,300".
                    if(attachments != null){
                        attachments = attachments+","+fileName;
                    }
                    else{
                        attachments = fileName;
                    }
                    
                    if(attSize != null){
                        attSize = attSize+","+((new Integer(br)).toString());
                    }
                    else{
                        attSize = (new Integer(br)).toString();
                    }

                }
                catch(Exception ee){

                }
                finally{
                    // These closes cover a failure part-way through the copy. After a successful
                    // copy the streams are already closed, and closing them again has no effect.
                    if(fos != null){
                        fos.close();
                    }

                    if(bis != null){
                        bis.close();
                    }
                }
         }

         // If the vector is empty or no file was copied, attachments and attSize are still null
         // here.
         AttachmentUtil.getInstance().addAttachments(attachments ,attSize,"Request",userID, woID, crTime.longValue());
         FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(woID.longValue()));
	 logger.log(Level.FINE, "HASATTACHMENT:::::::::: set to true for woID::{0}", woID);
         
         // Hashtable rejects null values, so a null names or sizes string makes the matching put
         // throw NullPointerException.
         Hashtable ht = new Hashtable();
         ht.put("SRC_PATH",appHome);
         ht.put("ATTACHMENT_NAMES",attachments);
         ht.put("ATTACHMENT_SIZES",attSize);
        
         return ht;
    }

    /**
     * Evaluates a criteria tree against the rows already in the DataObject, with no database
     * query. A node with no left and no right child is a leaf; any other node combines the results
     * of its two children.
     */
    public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();
		if( lc == null && rc == null ) {
			// The leaf looks up rows under the column's table alias, not its table name, so the
			// DataObject must hold rows under that alias.
			String tableName =  (criteria.getColumn()).getTableAlias();
			return (dataObject.getRow(tableName, criteria) != null);
		}
		String oper = criteria.getOperator();
		// The operator is compared with its surrounding spaces, and any operator other than
		// exactly " AND " is treated as OR. Java's && and || short-circuit, so the right subtree
		// is skipped once the left one decides the result.
		if( oper.equals(" AND ") ) {
			return (matches(dataObject, lc) && matches(dataObject, rc));
		}
		return (matches(dataObject, lc) || matches(dataObject, rc));
	}

    /**
     * Builds one query over SLADefinition, SLAEscalation, SLA_SelectQuery, EscalateToMediator and
     * EscalateToN, selecting every column of all five tables. SLAEscalation and SLA_SelectQuery
     * join on SLAID, and the escalation tables chain on ESCALATETOID.
     */
    private SelectQueryImpl createSLASelectQuery(){
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
        String[] joinCol11 = new String[]{"SLAID"};
        String[] joinCol12 = new String[]{"SLAID"};
        Join join1 = new Join("SLADefinition","SLAEscalation",joinCol11,joinCol12,Join.INNER_JOIN);
        sqi.addJoin(join1);
        String[] joinCol41 = new String[]{"SLAID"};
        String[] joinCol42 = new String[]{"SLAID"};
        Join join4 = new Join("SLADefinition","SLA_SelectQuery",joinCol41,joinCol42,Join.INNER_JOIN);
        sqi.addJoin(join4);
        String[] joinCol51 = new String[]{"ESCALATETOID"};
        String[] joinCol52 = new String[]{"ESCALATETOID"};
        Join join5 = new Join("SLAEscalation","EscalateToMediator",joinCol51,joinCol52,Join.INNER_JOIN);
        sqi.addJoin(join5);
        String[] joinCol61 = new String[]{"ESCALATETOID"};
        String[] joinCol62 = new String[]{"ESCALATETOID"};
        Join join6 = new Join("EscalateToMediator","EscalateToN",joinCol61,joinCol62,Join.LEFT_JOIN);
        sqi.addJoin(join6);
        sqi.addSelectColumn(new Column("SLADefinition","*"));
        sqi.addSelectColumn(new Column("SLAEscalation","*"));
        sqi.addSelectColumn(new Column("SLA_SelectQuery","*"));
        sqi.addSelectColumn(new Column("EscalateToMediator","*"));
        sqi.addSelectColumn(new Column("EscalateToN","*"));
        return sqi;
    }

    public String resolveColumnValue(SDResourceBundle bundle, String columnName,Object value) throws Exception{
        return resolveColumnValue(bundle, columnName,value,false);
    }

    // isDatefield indicates that the field is a date column
    public String resolveColumnValue(SDResourceBundle bundle, String columnName,Object value,boolean isDatefield) throws Exception{
        logger.log(Level.FINE, "inside resolveColumnValue() columnName={0} value={1}", new Object[]{columnName, value});
        if(columnName == null || value == null){
            return bundle.getString("sdp.admin.requesterDef.none");
        }
        String resultStr ="";
        
        if(columnName.equals("OWNERID")){
            resultStr = SDUtil.getUserName(new Long(value.toString()),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("CATEGORYID")){
            resultStr = SDUtil.getCategoryName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("SUBCATEGORYID")){
            resultStr = SDUtil.getSubCategoryName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("ITEMID")){
            resultStr = SDUtil.getItemName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("LEVELID")){
            resultStr = SDUtil.getLevelName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("STATUSID")){
            resultStr = SDUtil.getStatusName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("PRIORITYID")){
            resultStr = SDUtil.getPriorityName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("WORKSTATIONID")){
            Criteria c1 = new Criteria(new Column("SystemInfo","WORKSTATIONID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("SystemInfo",c1,"WORKSTATIONNAME");  
        }
        else if(columnName.equals("MODEID")){
            resultStr = SDUtil.getModeName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("WTID")){
            resultStr = FDAssetUtil.getInstance().getWTName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("DUEBYTIME") || columnName.equals("OPERATIONTIME") || columnName.equals("ASSIGNEDTIME") ||
                columnName.equals("CREATEDTIME") || columnName.equals("CPASSIGNEDTIME") || isDatefield){
            // isDatefield is checked only after every named ID column, so a named column's own
            // branch wins over the flag. "-1" is compared as a String, so a Long -1 skips this
            // check and fails at the cast below.
            if("-1".equals(value))
                resultStr = bundle.getString("sdp.admin.requesterDef.none");
            else
                resultStr = SDUtil.getTimeAsString(new Long((String)value)," ");
        }
        else if(columnName.equals("OPERATIONOWNERID")){
            resultStr = SDUtil.getUserName(new Long(value.toString()),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("QUEUEID")){
            Criteria c1 = new Criteria(new Column("QueueDefinition","QUEUEID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("QueueDefinition",c1,"QUEUENAME");
        }
        else if(columnName.equals("REQUESTTYPEID")){
            Criteria c2 = new Criteria(new Column("RequestTypeDefinition","REQUESTTYPEID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("RequestTypeDefinition",c2,"NAME");
        }

        else if(columnName.equals("URGENCYID")){
            Criteria c2 = new Criteria(new Column("UrgencyDefinition","URGENCYID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("UrgencyDefinition",c2,"NAME");
        }

        else if(columnName.equals("IMPACTID")){
            Criteria c2 = new Criteria(new Column("ImpactDefinition","IMPACTID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("ImpactDefinition",c2,"NAME");
        }

        else if(columnName.equals("REQUESTERID") || columnName.equals("CRAFTPERSONID")){
        	// Unlike the other user lookups, this passes null rather than the "none" text as the
        	// fallback.
        	resultStr = SDUtil.getUserName(new Long(value.toString()),null);
        }
        else if(columnName.equals("DEPTID")){
            resultStr = HdServiceDeskUtil.getInstance().getDeptName(new Long(value.toString()));
        }
        else if(columnName.equals("SLAID")){
            Criteria c2 = new Criteria(new Column("SLADefinition","SLAID"),value,QueryConstants.EQUAL);
            resultStr = (String)dbUtils.getResultObject("SLADefinition",c2,"SLANAME");
        }
        else{
            // Columns not listed above are shown as their raw value.
            resultStr = value.toString();
        }
        
        return resultStr;
    }

    /**
     * Maps a column name to its localized label. A null name gives null.
     */
    public String resolveColumnName(SDResourceBundle bundle, String columnName){
        if(columnName == null){
            return null;
        }
        String resultStr = "";
        if(columnName.equals("OWNERID")){
            resultStr = bundle.getString("sdp.common.technician");
        }
        else if(columnName.equals("CATEGORYID")){
            resultStr = bundle.getString("sdp.requests.common.category");
        }
        else if(columnName.equals("SUBCATEGORYID")){
            resultStr = bundle.getString("sdp.common.subcategory");
        }
        else if(columnName.equals("ITEMID")){
            resultStr = bundle.getString("sdp.common.item");
        }
        else if(columnName.equals("LEVELID")){
            resultStr = bundle.getString("sdp.requests.common.level");
        }
        else if(columnName.equals("STATUSID")){
            resultStr = bundle.getString("sdp.requests.common.status");
        }
        else if(columnName.equals("PRIORITYID")){
            resultStr = bundle.getString("sdp.requests.common.priority");
        }
        else if(columnName.equals("URGENCYID")){
            resultStr = bundle.getString("sdp.itil.common.urgency");
        }
        else if(columnName.equals("REQUESTTYPEID")){
            resultStr = bundle.getString("sdp.requests.common.requesttype");
        }
        else if(columnName.equals("IMPACTID")){
            resultStr = bundle.getString("sdp.problem.impact");
        }
        else if(columnName.equals("IMPACTDETAILS")){
            resultStr = bundle.getString("sdp.problem.impactdetails");
        }
        else if(columnName.equals("QUEUEID")){
            resultStr = bundle.getString("sdp.requests.common.queue");
        }
        else if(columnName.equals("WORKSTATIONID")){
            resultStr = bundle.getString("sdp.admin.sla.addsla.criteria.workstation");
        }
        else if(columnName.equals("MODEID")){
            resultStr = bundle.getString("sdp.requests.common.mode");
        }
        else if(columnName.equals("DUEBYTIME")){
            resultStr = bundle.getString("sdp.requests.newrequest.duebydate");
        }
        else if(columnName.equals("OPERATIONOWNERID")){
            resultStr = bundle.getString("sdp.requests.history.performedby");
        }
        else if(columnName.equals("OPERATIONTIME")){
            resultStr = bundle.getString("sdp.requests.history.performedat");
        }
        else if(columnName.equals("DESCRIPTION")){
            resultStr = bundle.getString("sdp.common.desc");
        }
        else if(columnName.equals("TITLE")){
            resultStr = bundle.getString("sdp.requests.common.title");
        }
        else if(columnName.equals("ASSIGNEDTIME")){
            resultStr = bundle.getString("sdp.requests.history.assigntechtime");
        }
        else if(columnName.equals("WORKORDERID")){
            resultStr = bundle.getString("sdp.requests.common.requestid");
        }
        else if(columnName.equals("STARTTIME")){
            resultStr = bundle.getString("sdp.requests.history.stoptime");
        }
        else if(columnName.equals("SLAID")){
            resultStr = bundle.getString("sdp.admin.sla.title");
        }
        else if(columnName.equals("WTID")){
            resultStr = bundle.getString("sdp.header.leftpanel.worktrade");
        }
        else if(columnName.equals("ISREAD")){
            resultStr = bundle.getString("fd.workorder.IsRead");
        }
        else if(columnName.equals("CREATEDTIME")){
            resultStr = bundle.getString("sdp.change.createdtime");
        }
        else if(columnName.equals("CRAFTPERSONID")){
            resultStr = bundle.getString("sdp.requests.viewrequest.CraftPerson");
        }
        else if(columnName.equals("CPASSIGNEDTIME")){
            resultStr = bundle.getString("fd.workorder.cpAssignedTime");
        }
        else{
            // Columns not listed above use their UDF alias if one exists, otherwise the column
            // name itself.
            HashMap udfmap  = getUDFAliasesMap(false);
            if(udfmap!=null){
                String aliasName = (String)udfmap.get(columnName);
                if(aliasName!=null){
                    resultStr =aliasName;
                }
                else{
                    resultStr =columnName;
                }
            }
            else{
                resultStr =columnName;
            }
        }

        return resultStr;
    }

    /**
     * Reads WORKORDERID from the WorkOrder_Threaded row whose THD_WOID equals the given id.
     */
    private Long checkThreadedChildReq(Long woID) throws Exception{
        Long orgThdID = null;
        Criteria c = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,QueryConstants.EQUAL);
        orgThdID =(Long) dbUtils.getResultObject("WorkOrder_Threaded", c, "WORKORDERID");

        return orgThdID;
    }

    /**
     * Returns null when there is no AaaContactInfo row for the id. If several rows match, the
     * MOBILE of the last row read is returned, and that may itself be null.
     */
    private String getUserMobileNumber(Long uId) throws Exception{
        Criteria crit = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), uId, QueryConstants.EQUAL);
        DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", crit);
        logger.log(Level.FINE, "recipientDO : {0}", recipientDO);
        String mobile= "";
        if(recipientDO.isEmpty()){
            logger.log(Level.FINE, "No Mobile Number found for user, hence returning null");
            return null;
        }
        else if(recipientDO.containsTable("AaaContactInfo")){
            Iterator it= recipientDO.getRows("AaaContactInfo");
            boolean isFirst = true;
            while(it.hasNext()){
                Row woRecipientRow = (Row) it.next();
                mobile = (String) woRecipientRow.get("MOBILE");
               
            }
            logger.log(Level.FINE, " Mobile Number : {0}", mobile);
            return mobile;
        }

        return null;
    }

	private boolean checkNotifyEnabled(String notify, String mode){

		logger.log(Level.FINE, "in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
		boolean value = false;
		try{
			// The first four checks are separate ifs, and the rest form one else-if chain. An
			// unknown notify or mode returns false.
			if(notify.equals("RequestResolved") && mode.equals("E-Mail"))
				value = FDNotificationUtil.getInstance().isNotificationEnabled("RequestResolved_E-Mail");
			if(notify.equals("TechnicianModem"))
				value=(Boolean)FDDBUtilities.getInstance().getResultObject("SMSModemNotificationConfig",null,"SMSTECHONASSIGN");
			if(notify.equals("RoomBooking") && mode.equals("E-Mail"))
				value=(Boolean)FDDBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONREQ");
			if(notify.equals("RequestReOpened") && mode.equals("E-Mail"))
				value = FDNotificationUtil.getInstance().isNotificationEnabled("RequestReOpened_E-Mail");
			if(notify.equals("RequesterInfo")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCLOSE")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCLOSE")).booleanValue();	
			}
			else if(notify.equals("RequesterAck")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCREATE")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCREATE")).booleanValue();	
			}
			else if(notify.equals("RequesterAck_Thread")){
				Criteria criteria = null;
				
				// GlobalConfig parameter - To enable or disable Threading for Requester Acknowledgement Mail
				
				if(mode.equals("E-Mail")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_E-Mail",QueryConstants.EQUAL);
				}
				else if(mode.equals("SMS") ){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_SMS",QueryConstants.EQUAL);
				}
				// If mode is neither "E-Mail" nor "SMS", criteria is still null here. The
				// resulting exception is caught and the method returns false.
				criteria = criteria.and(new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.EQUAL));
				
				String strValue = (String)FDDBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
				
				// Threading is on only for the exact string "true". A missing row or any other
				// value gives false.
				if( (strValue != null) && strValue.equals("true") ){
					value = true;
				}
				else{
					value = false;
				}
			}
			else if(notify.equals("RequesterUpdate")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONUPDATE")).booleanValue();
				else if(mode.equals("SMS"))
					value = false;	
			}
			else if(notify.equals("Technician")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILTECHONASSIGN")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSTECHONASSIGN")).booleanValue();
			}
			else if(notify.equals("Craftperson")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILCPONASSIGN")).booleanValue();
			}
			else if(notify.equals("Technician_Thread")){
				
				// GlobalConfig parameter - To enable or disable Threading for Technician Assignment Mail
				
				Criteria criteria = null;
				
				if(mode.equals("E-Mail")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_E-Mail",QueryConstants.EQUAL);
				}
				else if(mode.equals("SMS")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_SMS",QueryConstants.EQUAL);
				}
				criteria = criteria.and(new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",QueryConstants.EQUAL));
				
				String strValue = (String)FDDBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
				
				if( (strValue != null) && strValue.equals("true") ){
					value = true;
				}
				else{
					value = false;
				}
			}
			else if(notify.equals("TechIntimation")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILADMINFORNEWREQ")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSADMINFORNEWREQ")).booleanValue();
			}

		}
		catch(Exception e){
			// Any exception, such as a missing config value during unboxing, is logged, and the
			// value so far is returned.
			e.printStackTrace();
			String msg="Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE,msg,e);
		}

		return value;
	}

	// returns the notes of a given work order, keyed by notes id
	public TreeMap getWONotes(Long woID, boolean getAll) throws Exception{
		// The map's order comes from CompareImpl on NOTESID, not from the NOTESDATE sort on the
		// query.
		TreeMap treeMap = new TreeMap(new CompareImpl());
		SelectQueryImpl sq = new SelectQueryImpl(new Table("Notes"));
		Criteria criteria = new Criteria(new Column("Notes", "WORKORDERID"), woID, QueryConstants.EQUAL);
		// Unless getAll is set, only notes marked public are returned.
		if(!getAll){
			Criteria publicCriteria = new Criteria(new Column("Notes", "ISPUBLIC"), new Boolean(true), QueryConstants.EQUAL);
			criteria = criteria.and(publicCriteria);
		}
		sq.setCriteria(criteria);
		SortColumn sc = new SortColumn(new Column("Notes","NOTESDATE"), false);
		sq.addSelectColumn(new Column("Notes","USERID"));
		sq.addSelectColumn(new Column("Notes","NOTESID"));
		sq.addSelectColumn(new Column("Notes","NOTESDATE"));
		sq.addSelectColumn(new Column("Notes","NOTESTEXT"));
		sq.addSelectColumn(new Column("Notes","ISPUBLIC"));
		sq.addSortColumn(sc);
		DataObject noteDO  = persistenceRemote.get(sq);
		logger.log(Level.FINE, " noteDO "+noteDO);
		Iterator it = noteDO.getRows("Notes");
		while(it.hasNext()){
			Row row = (Row)it.next();
			logger.log(Level.FINE, " row "+ row);
			Properties prop = new Properties();
			Long userID = (Long)row.get("USERID");
			Long time = (Long)row.get("NOTESDATE");
			String notesText = (String)row.get("NOTESTEXT");
			String isPublic = (row.get("ISPUBLIC")).toString();
			String userName = sdUtil.getUserName(userID);
			prop.put("USERNAME",userName);
			prop.put("NOTESDATE",FDDateTime.longdateToString(time.longValue(), "yyyy-MM-dd HH:mm:ss"));
			// Newlines become "<br>" so that the text can be shown as HTML.
			prop.put("NOTESTEXT", strUtil.replaceSomeString(notesText,"\n","<br>"));
			prop.put("ISPUBLIC", isPublic);
			treeMap.put(row.get("NOTESID"), prop);
		}
		logger.log(Level.FINE, " treeMap "+ treeMap);
		return treeMap;
	}

	//To add an entry to the work order history and returns work order history DataObject

	public DataObject addWOHistory(HttpServletRequest request,Long woID, String operation)throws Exception{
		// The acting user comes from the session attribute "userID". It is null if the session
		// lacks it.
		Long userID = (Long)request.getSession().getAttribute("userID");
		return addWOHistory(userID, woID, operation);
	}

	/**
	 * Writes one WorkOrderHistory row at the current time and persists it at once.
	 */
	public DataObject addWOHistory(Long loggedUserID,Long woID, String operation)throws Exception{
		Long createdTime = new Long(System.currentTimeMillis());
		Long userID = loggedUserID;

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", woID);
		historyRow.set("OPERATIONOWNERID", userID);
		historyRow.set("OPERATION",operation);
		historyRow.set("OPERATIONTIME", createdTime);
		historyDO.addRow(historyRow);
		return ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
	}

	/**
	 * This method is used to build history records for an update operation.
	 * The changed columns and values from toBeUpdatedDO are added as WorkOrderHistoryDiff rows.
	 * @param request the HttpServletRequest
	 * @param toBeUpdatedDO DataObject holds column name and Updated value in each rows
	 * @param requestID WorkOrder ID
	 * @param operation type of operation to refer the operation category
	 * @return historyDO the history DataObject with its diff rows, not yet persisted
	 * @throws Exception
	 */
	public DataObject addWOHistoryWithDiff(HttpServletRequest request, DataObject toBeUpdatedDO, Long requestID, String operation) throws Exception{
		Long userID = (Long)request.getSession().getAttribute("userID");
		return addWOHistoryWithDiff(userID, toBeUpdatedDO, requestID, operation);
	}

	/**
	 * Same as the request overload, but the operating user is passed in directly.
	 */
	public DataObject addWOHistoryWithDiff(Long userID, DataObject toBeUpdatedDO, Long requestID, String operation) throws Exception{
		Long createdTime = new Long(System.currentTimeMillis());
		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", requestID);
		historyRow.set("OPERATIONOWNERID", userID);
		historyRow.set("OPERATIONTIME", createdTime);
		historyRow.set("OPERATION",operation);
		historyDO.addRow(historyRow);
		getUpdatedData(toBeUpdatedDO, historyDO);
		// Puts the new history row's HISTORYID into the WorkOrderHistoryDiff rows so that they
		// belong to this entry. The result is returned without being persisted; the caller must
		// add it.
		historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));
		logger.log(Level.FINE,"History of Request is going to be logged : {0}",(Object)historyDO);
		return historyDO;
	}

	/**
	 * Persists one diff row right away under an existing history ID.
	 */
	public DataObject addWOHistoryDiff(Long historyID,String columnName, String currentValue) throws Exception{
		DataObject historyDiffDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyDiffRow = new Row("WorkOrderHistoryDiff");
		historyDiffRow.set("HISTORYID",historyID);
		historyDiffRow.set("COLUMNNAME", columnName);
		historyDiffRow.set("CURRENT_VALUE",currentValue);
		historyDiffDO.addRow(historyDiffRow);
		return ResourcesUtil.getInstance().getPersistenceRemote().add(historyDiffDO);
	}

	public static boolean checkDay(int day, int month, int year){

		// Only isLeapYear(year) is used from this calendar. Its result depends on the year
		// argument alone, not on the fields set here.
		GregorianCalendar grC = new GregorianCalendar(day,month-1,year);
		// True only when day is exactly one past the month's last day: 32 January, 31 April, 29
		// February in a common year, 30 February in a leap year. Days inside the month, or further
		// past the end, give false.
		if((month==1 )&&(day==32)) return true;
		if((month==2)&&(day==29)&&!grC.isLeapYear(year)) return true;
		if((month==2)&&(day==30)&&grC.isLeapYear(year)) return true;
		if((month==3)&&(day==32)) return true;
		if((month==4)&&(day==31)) return true;
		if((month==5)&&(day==32)) return true;
		if((month==6)&&(day==31)) return true;
		if((month==7)&&(day==32)) return true;
		if((month==8)&&(day==32)) return true;
		if((month==9)&&(day==31)) return true;
		if((month==10)&&(day==32)) return true;
		if((month==11)&&(day==31)) return true;
		if((month==12)&&(day==32)) return true;
		else return false;

	}

	
	/**
	 * The request's scheme ("http" or "https") becomes the protocol of the survey link.
	 */
	public void sendUserSurvey(Long woID, Long userID,HttpServletRequest request) {
			sendUserSurvey(woID, userID, request.getScheme()); 
	}

	
	/**
	 * This method sends a user survey to the requester when surveys are enabled
	 * and the configured survey mode and frequency allow it.
	 * @param woID : Workorder ID
	 * @param userID : requester of that Workorder
	 * @param protocol : scheme used to build the survey link
	 */
	public void sendUserSurvey(Long woID, Long userID, String protocol) {
	            try {
            DataObject scDO = persistenceRemote.get("SurveyConfigValue", (Criteria) null);
            if (!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue")) {
                // Unboxing throws if ISSURVEYENABLED is null. Like every failure in this method,
                // it ends in the catch, and the caller is never told.
                boolean isSurveyEnabled = (Boolean) scDO.getFirstValue("SurveyConfigValue", "ISSURVEYENABLED");
                logger.log(Level.FINE, " isSurveyEnabled : {0} ", new Boolean(isSurveyEnabled));
                if (isSurveyEnabled) {
                    String surveyMode = (String) scDO.getFirstValue("SurveyConfigValue", "SURVEYMODE");
                    Number freq = (Number) scDO.getFirstValue("SurveyConfigValue", "FREQUENCY");
                    String message = (String) scDO.getFirstValue("SurveyConfigValue", "MESSAGE");
                    String sender = (String) scDO.getFirstValue("SurveyConfigValue", "SENDER");
                    String sucMessage = (String) scDO.getFirstValue("SurveyConfigValue", "SUCCESSMESSAGE");
                    String thankMessage = (String) scDO.getFirstValue("SurveyConfigValue", "THANKYOUMESSAGE");
                    String surveyDescription = (String) scDO.getFirstValue("SurveyConfigValue", "DESCRIPTION");

                    logger.log(Level.FINE, " sucMessage : {0} ", sucMessage);
                    logger.log(Level.FINE, " freq : {0} ", freq);
                    logger.log(Level.FINE, " message : {0} ", message);
                    logger.log(Level.FINE, " sender : {0} ", sender);
                    logger.log(Level.FINE, " sucMessage : {0} ", sucMessage);
                    logger.log(Level.FINE, " thankMessage : {0} ", thankMessage);
                    logger.log(Level.FINE, " surveyDescription : {0} ", surveyDescription);
                    // A null FREQUENCY throws here, and nothing is sent.
                    boolean check = checkModeAndFrequency(surveyMode, new Long(freq.toString()), userID);
                    logger.log(Level.FINE, " checkModeAndFrequency : {0} ", new Boolean(check));
                    boolean checkSurvey = checkSurveyCreated(woID);
                    logger.log(Level.FINE, " checkSurveyCreated : {0} ", new Boolean(checkSurvey));
                    // A survey is created and mailed only when the mode and frequency allow it and
                    // checkSurveyCreated returns false for this work order.
                    if (check && !checkSurvey) {

                        Long surveyID = createSurveyForRequest(woID);


                        /*
                         * Send the mails for the survey to the self requesters...
                         */

                        String toAddress = sdUtil.getUserEMailID(userID);
                        // CR and LF are removed so that the configured message stays on one line
                        // as the mail subject.
                        String title = message;
                        title = title.replaceAll("\n", "");
                        title = title.replaceAll("\r", "");
                        // If createSurveyForRequest returned null, surveyID.toString() throws
                        // here. The catch below then logs it and no mail is sent.
                        String url = protocol + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/SurveyDetails.do?surveyMode=newSurvey&surveyID=" + surveyID.toString() + "&userID=" + userID;
                        url = "<a href=\"" + url + "\">" + url + "</a>";

                        logger.log(Level.FINE, " url : {0} ", url);

                        //Parsing the surveyDescription

                        String fullName = sdUtil.getUserName(userID);

                        // Placeholders in the description are written as "$RequesterName" or
                        // "$SurveyLink". The tokenizer also returns the "$" delimiters so that the
                        // loop can tell placeholder text from plain text.
                        String tokenizerString = "$";
                        StringTokenizer st = new StringTokenizer(surveyDescription, tokenizerString, true);
                        StringBuffer sb = new StringBuffer();
                        boolean isPreviousToken = false;
                        while (st.hasMoreTokens()) {
                            String str = st.nextToken();
                            if (!str.equals(tokenizerString)) {
                                if (isPreviousToken) {
                                    String temp = null;
                                    if (str.startsWith("RequesterName")) {
                                        temp = fullName;
                                        sb.append(temp);
                                        // 13 is the length of "RequesterName". Text glued to the
                                        // placeholder is kept, so "$RequesterName, hi" becomes the
                                        // full name followed by ", hi".
                                        int i = 13;
                                        appendIfNeeded(str, i, sb);
                                    } else if (str.startsWith("SurveyLink")) {
                                        temp = url;
                                        sb.append(temp);
                                        // 10 is the length of "SurveyLink". "$SurveyLink." becomes
                                        // the anchor followed by ".".
                                        int i = 10;
                                        appendIfNeeded(str, i, sb);
                                    } else {
                                        sb.append(str);
                                    }
                                    isPreviousToken = false;
                                } else {
                                    sb.append(str);
                                }
                            } else {
                                // "$$" yields one literal "$", and the token after it is still
                                // treated as a placeholder.
                                if (isPreviousToken) {
                                    sb.append(tokenizerString);
                                }
                                // A "$" at the very end of the description has nothing to replace,
                                // so it is kept as it is.
                                if (st.hasMoreTokens()) {
                                    isPreviousToken = true;
                                } else {
                                    sb.append(str);
                                    break;
                                }
                            }
                        }
                        surveyDescription = sb.toString();
                        logger.log(Level.FINE, "SurveyDescription parsed string : {0} ", surveyDescription);
                        String messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, surveyDescription, null);

                        // A null message ID means the mail was not sent. In that case no
                        // notification row is written and nothing is linked to the work order.
                        if (messageID != null) {

                            Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(userID, null, title, surveyDescription, "REQREPLY", messageID, toAddress);
                            sdUtil.populateNotifyWO(notificationID, woID, "REQREPLY", false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends here. The method itself has no return value or exception to
            // signal it.
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to check whether survey enabled and while trying to send survey for the request : {0} ", woID.toString());
        }
    }

	/**
	 * Appends whatever follows the first n characters of s. Nothing is appended when s is exactly
	 * the placeholder name.
	 */
	private void appendIfNeeded(String s, int n, StringBuffer sb)
	{
		if (s.length() > n)
		{
			s = s.substring(n);
			sb.append(s);
		}
	}

	
	private boolean checkModeAndFrequency(String surveyMode, long freq, Long reqID) throws Exception{

		logger.log(Level.FINE, " checkModeAndFrequency ");
		logger.log(Level.FINE, " surveyMode : {0} ", surveyMode);
		logger.log(Level.FINE, " freq : {0} ", new Long(freq));
		logger.log(Level.FINE, " reqID : {0} ", reqID);

		// Null surveyMode throws a NullPointerException to the caller.
		if(surveyMode.equals("EVERYREQ")){
			return true;
		}else if(surveyMode.equals("EVERYNOREQ")){

			Criteria criteria = new Criteria(new Column("StatusDefinition", "ISPENDING"), new Boolean(false), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL));

			SelectQueryImpl sqi = createSelectQueryForSurvey(criteria);

			CVTableModelImpl model = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getTableModel(sqi);
			logger.log(Level.FINE, " model : {0} ", model);
			long size = -1;
			if (model != null)
				size = model.getTotalRecordsCount();
			logger.log(Level.FINE, " size : {0} ", new Long(size));
			// A survey goes out only when the count of closed requests is an exact multiple of
			// freq. With freq 5, the 5th, 10th and 15th qualify. A freq of 0, or no table model,
			// never sends.
			if((size == -1) || (freq == 0) || (size%freq != 0)){
				return false;
			}else{
				return true;
			}
		}else if(surveyMode.equals("EVERYUSERNOREQ")){

			// Same rule as EVERYNOREQ, but only requests whose requester is reqID are counted. The
			// caller passes the user ID here.
			Criteria criteria = new Criteria(new Column("WorkOrder", "REQUESTERID"), reqID, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISPENDING"), new Boolean(false), QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL));

			SelectQueryImpl sqi = createSelectQueryForSurvey(criteria);

			CVTableModelImpl model = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getTableModel(sqi);
			logger.log(Level.FINE, " model : {0} ", model);
			long size = -1;
			if (model != null)
				size = model.getTotalRecordsCount();
			logger.log(Level.FINE, " size : {0} ", new Long(size));
			if((size == -1) || (freq == 0) || (size%freq != 0)){
				return false;
			}else{
				return true;
			}
		}else{
			// Any mode other than the three known ones never sends a survey.
			return false;
		}
	}

	
	/**
	 * This method create a survey for a request.
	 * @param woID : Workorder ID
	 * @return surID : Survey ID of the created Survey Entry
	 */
	public Long createSurveyForRequest(Long woID){
		Long surID = null;
		try {
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");
			surRow.set("WORKORDERID", woID);
			surDO.addRow(surRow);
			persistenceRemote.add(surDO);
			// SURVEYID is read back from the same row object after add. On any exception the
			// method returns null.
			surID = (Long) surRow.get("SURVEYID");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to create a survey for the request : {0} ", woID.toString());
		}
		logger.log(Level.FINE," surID :: {0} ",surID);
		return surID;
	}

    /**
     * Returns true only when a SURVEYID is stored for the work order, and logs an error entry
     * through sdUtil in that case. Any exception is logged and reported as false, the same as "no
     * survey yet".
     */
    public boolean checkSurveyCreated(Long woID) {
        try {
            Long surID = (Long) dbUtils.getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "WORKORDERID"), woID, QueryConstants.EQUAL), "SURVEYID");
            if (surID == null) {
                return false;
            }
            sdUtil.populateErrorLog("Helpdesk", "Survey for this request has already been created. Hence could not create survey for this request again.", "");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception while trying check whether the surver for the request has already be created.");
            return false;
        }
    }

    /**
     * Builds a WorkOrderStates query joined to StatusDefinition, WorkOrder and WorkOrder_Threaded.
     */
    private SelectQueryImpl createSelectQueryForSurvey(Criteria criteria) {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));
        String[] joinCol11 = { "STATUSID" };
        String[] joinCol12 = { "STATUSID" };
        Join join1 = new Join("WorkOrderStates", "StatusDefinition", joinCol11, joinCol12, Join.LEFT_JOIN);
        sqi.addJoin(join1);
        String[] joinCol21 = { "WORKORDERID" };
        String[] joinCol22 = { "WORKORDERID" };
        Join join2 = new Join("WorkOrderStates", "WorkOrder", joinCol21, joinCol22, Join.INNER_JOIN);
        sqi.addJoin(join2);
        String[] joinCol31 = { "WORKORDERID" };
        String[] joinCol32 = { "WORKORDERID" };
        Join join3 = new Join("WorkOrderStates", "WorkOrder_Threaded", joinCol31, joinCol32, Join.INNER_JOIN);
        sqi.addJoin(join3);
        // Keeps only rows whose THD_WOID equals their own WORKORDERID. This condition is always
        // applied, and any caller criteria is ANDed with it.
        Criteria crit = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), new Column("WorkOrder_Threaded", "WORKORDERID"), QueryConstants.EQUAL);
        if (criteria != null) {
            criteria = criteria.and(crit);
        }
        else {
            criteria = crit;
        }
        sqi.setCriteria(criteria);
        sqi.addSelectColumn(new Column("WorkOrderStates", "*"));
        return sqi;
    }

    /**
     * Splits a millisecond duration into hours and minutes. Integer division drops the leftover
     * seconds, so 5,400,000 ms gives 5400 sec, then 90 min, then "1hrs 30min", and 59,999 ms gives
     * "0hrs 0min".
     */
    public static String getDisplayTime(final long time) {
        FDWorkOrderUtil.logger.log(Level.FINE, " getDisplayTime : time {0} ", time);
        final long millifactor = 1000L;
        final long minfactor = 60L;
        long min = 0L;
        FDWorkOrderUtil.logger.log(Level.FINE, " time : {0} ", time);
        final long sec = time / millifactor;
        FDWorkOrderUtil.logger.log(Level.FINE, " sec : {0} ", sec);
        min = sec / minfactor;
        FDWorkOrderUtil.logger.log(Level.FINE, " min : {0} ", min);
        long hrTime = 0L;
        // This loop has the same effect as dividing by 60 for non-negative values. A negative
        // input never enters the loop, so -120,000 ms gives "0hrs -2min".
        while (min >= 60L) {
            FDWorkOrderUtil.logger.log(Level.FINE, " inside min");
            ++hrTime;
            min -= 60L;
            FDWorkOrderUtil.logger.log(Level.FINE, " hrTime : {0} ", hrTime);
            FDWorkOrderUtil.logger.log(Level.FINE, " min : {0} ", min);
        }
        final String timeStr = hrTime + "hrs " + min + "min";
        FDWorkOrderUtil.logger.log(Level.FINE, " getDisplayTime : {0} ", timeStr);
        return timeStr;
    }

    /**
     * Appends one WorkOrderHistoryDiff row to output for each changed column of each row in the
     * input's pending operations. Rows with no changed-column list add nothing.
     */
    public void getUpdatedData(final DataObject input, final DataObject output) throws Exception {
        FDWorkOrderUtil.logger.log(Level.FINE, "Input DO :" + input);
        final List actionList = input.getOperations();
        for (int length = actionList.size(), i = 0; i < length; ++i) {
            final ActionInfo ai = (ActionInfo) actionList.get(i);
            final Row modifiedRow = ai.getValue();
            final List changedIndices = modifiedRow.getChangedColumnIndices();
            final List columnList = modifiedRow.getColumns();
            if (changedIndices != null) {
                for (int length2 = changedIndices.size(), j = 0; j < length2; ++j) {
                    final Integer changedColumn = (Integer) changedIndices.get(j);
                    // Changed indices are 1-based when passed to Row.get and getOriginalValue, but
                    // columnList is 0-based. An index of 3 therefore names columnList.get(2).
                    final Object currentValue = modifiedRow.get((int) changedColumn);
                    final Object oldValue = modifiedRow.getOriginalValue((int) changedColumn);
                    final Row updatedRow = new Row("WorkOrderHistoryDiff");
                    final String colName = (String) columnList.get(changedColumn - 1);
                    // The WORKORDERID column is never recorded as a diff.
                    if (!colName.equals("WORKORDERID")) {
                        updatedRow.set("COLUMNNAME", colName);
                        // Values are stored as strings, and a null value stays null rather than
                        // becoming "null".
                        updatedRow.set("PREV_VALUE", (Object) ((oldValue == null) ? null : oldValue.toString()));
                        updatedRow.set("CURRENT_VALUE", (Object) ((currentValue == null) ? null : currentValue.toString()));
                        output.addRow(updatedRow);
                    }
                }
            }
        }
    }

    public DataObject createHistory(final DataObject woDO, final Long userID, final String operation, final Long ownerID) {
        return this.createHistory(woDO, userID, operation, ownerID, null);
    }

    /**
     * Builds a history DataObject with one WorkOrderHistory row for each WorkOrderStates row in
     * woDO. Returns null when the assignment did not change or when any exception occurs, so
     * callers cannot tell those two cases apart. A null operation ends in the catch and returns
     * null.
     */
    public DataObject createHistory(final DataObject woDO, final Long userID, final String operation, final Long ownerID, final String desc) {
        try {
            FDWorkOrderUtil.logger.log(Level.FINE, "operation:" + operation + "  ownerID:" + ownerID);
            Boolean logHistory = true;
            final Iterator it = woDO.getRows("WorkOrderStates");
            final DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            while (it.hasNext()) {
                final Row row = (Row) it.next();
                final Row historyRow = new Row("WorkOrderHistory");
                historyRow.set("WORKORDERID", row.get("WORKORDERID"));
                historyRow.set("OPERATIONOWNERID", (Object) userID);
                historyRow.set("OPERATIONTIME", (Object) new Long(System.currentTimeMillis()));
                historyRow.set("OPERATION", (Object) operation);
                historyRow.set("DESCRIPTION", (desc == null) ? null : ((Object) desc));
                // The history row is added before the ASSIGN check, so it stays in historyDO even
                // when that row's diff is skipped.
                historyDO.addRow(historyRow);
                if (operation.equals("ASSIGN")) {
                    final Long oldOwner = (Long) row.getOriginalValue("OWNERID");
                    FDWorkOrderUtil.logger.log(Level.FINE, "oldOwner == " + oldOwner);
                    // If any row's original owner equals ownerID, the whole result becomes null,
                    // even when other rows did change owner.
                    if (oldOwner != null && oldOwner.equals(ownerID)) {
                        logHistory = false;
                        continue;
                    }
                    final Row diffRow = new Row("WorkOrderHistoryDiff");
                    // The diff row is linked to its history row by whatever HISTORYID value
                    // historyRow holds at this point.
                    diffRow.set("HISTORYID", historyRow.get("HISTORYID"));
                    diffRow.set("COLUMNNAME", (Object) "OWNERID");
                    diffRow.set("CURRENT_VALUE", (Object) ((ownerID == null) ? null : ownerID.toString()));
                    diffRow.set("PREV_VALUE", (Object) ((oldOwner == null) ? null : oldOwner.toString()));
                    historyDO.addRow(diffRow);
                }
            }
            if (logHistory) {
                FDWorkOrderUtil.logger.log(Level.FINE, "History of Request Assignment is going to be logged " + historyDO);
                return historyDO;
            }
            FDWorkOrderUtil.logger.log(Level.FINE, "not logging history. assigned to same user");
            return null;
        }
        catch (Exception ee) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while creating workorder history.", ee);
            return null;
        }
    }

    /**
     * Deletes every attachment recorded in WorkOrderAttachment for the given work order, one
     * ATTACHMENTID at a time.
     */
    public void deleteWOAttachments(final Long woID) throws Exception {
        final SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkOrder"));
        final Join j = new Join("WorkOrder", "WorkOrderAttachment", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN);
        sql.addJoin(j);
        sql.addSelectColumn(new Column("WorkOrderAttachment", "WORKORDERID"));
        sql.addSelectColumn(new Column("WorkOrderAttachment", "ATTACHMENTID"));
        sql.setCriteria(new Criteria(new Column("WorkOrder", "WORKORDERID"), (Object) woID, QueryConstants.EQUAL));
        final DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        FDWorkOrderUtil.logger.log(Level.FINE, " woDO {0}", woDO);
        // When nothing is found for the work order id, the method only logs and returns. It does
        // not throw.
        if (woDO.isEmpty()) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Throw exception here");
        }
        else if (woDO.containsTable("WorkOrderAttachment")) {
            final Iterator it = woDO.get("WorkOrderAttachment", "ATTACHMENTID");
            while (it.hasNext()) {
                final Long attachID = (Long) it.next();
                AttachmentUtil.getInstance().deleteAttachments(attachID);
            }
        }
    }

    /**
     * Returns true only if the query returns a CategoryDefinition row with a non-null CATEGORYID
     * for this category, subcategory and item combination. Any exception is logged and treated as
     * false.
     */
    private boolean checkParent(final Long cat_id, final Long subcat_id, final Long item_id) {
        try {
            final SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
            final String[] joinCol11 = { "CATEGORYID" };
            final String[] joinCol12 = { "CATEGORYID" };
            final Join join1 = new Join("CategoryDefinition", "SubCategoryDefinition", joinCol11, joinCol12, Join.INNER_JOIN);
            sqi.addJoin(join1);
            final String[] joinCol21 = { "SUBCATEGORYID" };
            final String[] joinCol22 = { "SUBCATEGORYID" };
            final Join join2 = new Join("SubCategoryDefinition", "ItemDefinition", joinCol21, joinCol22, Join.INNER_JOIN);
            sqi.addJoin(join2);
            Criteria criteria = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), (Object) cat_id, QueryConstants.EQUAL);
            criteria = criteria.and(new Column("SubCategoryDefinition", "SUBCATEGORYID"), (Object) subcat_id, 0);
            criteria = criteria.and(new Column("ItemDefinition", "ITEMID"), (Object) item_id, 0);
            sqi.setCriteria(criteria);
            sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("ItemDefinition", "*"));
            FDWorkOrderUtil.logger.log(Level.FINE, "ITEMCATEGORYQUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!dObj.containsTable("CategoryDefinition")) {
                return false;
            }
            final Iterator rows = dObj.getRows("CategoryDefinition");
            if (!rows.hasNext()) {
                return false;
            }
            final Row row = (Row) rows.next();
            final Long cat_id2 = (Long) row.get("CATEGORYID");
            if (cat_id2 == null) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying to check the parent category. ");
            return false;
        }
    }

    /**
     * Same check as the three-argument overload, but stops at the subcategory level.
     */
    private boolean checkParent(final Long cat_id, final Long subcat_id) {
        try {
            final SelectQueryImpl sqi = new SelectQueryImpl(new Table("CategoryDefinition"));
            final String[] joinCol11 = { "CATEGORYID" };
            final String[] joinCol12 = { "CATEGORYID" };
            final Join join1 = new Join("CategoryDefinition", "SubCategoryDefinition", joinCol11, joinCol12, Join.INNER_JOIN);
            sqi.addJoin(join1);
            Criteria criteria = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), (Object) cat_id, QueryConstants.EQUAL);
            criteria = criteria.and(new Column("SubCategoryDefinition", "SUBCATEGORYID"), (Object) subcat_id, 0);
            sqi.setCriteria(criteria);
            sqi.addSelectColumn(new Column("CategoryDefinition", "*"));
            sqi.addSelectColumn(new Column("SubCategoryDefinition", "*"));
            FDWorkOrderUtil.logger.log(Level.FINE, "SUBCATEGORYQUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
            final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!dObj.containsTable("CategoryDefinition")) {
                return false;
            }
            final Iterator rows = dObj.getRows("CategoryDefinition");
            if (!rows.hasNext()) {
                return false;
            }
            final Row row = (Row) rows.next();
            final Long cat_id2 = (Long) row.get("CATEGORYID");
            if (cat_id2 == null) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying to check the parent category. ");
            return false;
        }
    }

    /**
     * Returns true when a Queue_Technician row links this queue and technician. A null id returns
     * false without running a query, and any exception also returns false.
     */
    public boolean checkQueueTech(final Long queueID, final Long techID) {
        boolean check = false;
        try {
            if (techID != null && queueID != null) {
                Criteria criteria = new Criteria(new Column("Queue_Technician", "QUEUEID"), (Object) queueID, QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(new Column("Queue_Technician", "TECHNICIANID"), (Object) techID, QueryConstants.EQUAL));
                final DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Queue_Technician", criteria);
                if (dObj.containsTable("Queue_Technician")) {
                    check = true;
                }
            }
        }
        catch (Exception e) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, " Exception while trying checkQueueTech() ");
        }
        return check;
    }

    /**
     * Reads the user together with the contact info rows. This uses the instance persistenceRemote
     * field instead of the ResourcesUtil lookup used elsewhere, so that field must be set before
     * this is called.
     */
    private DataObject getRequesterContactDO(final Long requesterID) throws Exception {
        final SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
        final String[] joinCol11 = { "USER_ID" };
        final String[] joinCol12 = { "USER_ID" };
        final Join join1 = new Join("AaaUser", "AaaUserContactInfo", joinCol11, joinCol12, Join.LEFT_JOIN);
        sqi.addJoin(join1);
        final String[] joinCol21 = { "CONTACTINFO_ID" };
        final String[] joinCol22 = { "CONTACTINFO_ID" };
        final Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol21, joinCol22, Join.LEFT_JOIN);
        sqi.addJoin(join2);
        sqi.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), (Object) requesterID, QueryConstants.EQUAL));
        sqi.addSelectColumn(new Column("AaaUser", "*"));
        sqi.addSelectColumn(new Column("AaaUserContactInfo", "*"));
        sqi.addSelectColumn(new Column("AaaContactInfo", "*"));
        FDWorkOrderUtil.logger.log(Level.FINE, "Query is : {0}", sqi);
        final DataObject userDO = this.persistenceRemote.get(sqi);
        FDWorkOrderUtil.logger.log(Level.FINE, "  userDO {0}", userDO);
        return userDO;
    }

    /**
     * A criteria with no left or right part is treated as a leaf. Any other criteria is split by
     * its operator.
     */
    public boolean matchesRule(final DataObject dataObject, final Criteria criteria) throws Exception {
        final Criteria lc = criteria.getLeftCriteria();
        final Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            final String columnName = criteria.getColumn().getColumnName();
            // A leaf on TO_CC_BCC always counts as a match.
            if (columnName.equals("TO_CC_BCC")) {
                return true;
            }
            final String tableName = criteria.getColumn().getTableAlias();
            FDWorkOrderUtil.logger.log(Level.FINE, "  tableName {0}", tableName);
            FDWorkOrderUtil.logger.log(Level.FINE, "  columnName {0}", columnName);
            FDWorkOrderUtil.logger.log(Level.FINE, "  dataObject {0}", dataObject);
            FDWorkOrderUtil.logger.log(Level.FINE, "  criteria {0}", criteria);
            FDWorkOrderUtil.logger.log(Level.FINE, "  getRow {0}", dataObject.getRow(tableName, criteria));
            // A leaf matches when dataObject holds at least one row in the column's table alias
            // that satisfies it.
            return dataObject.getRow(tableName, criteria) != null;
        }
        final String oper = criteria.getOperator();
        // The operator text must be exactly " AND ", spaces included. Any other operator is
        // evaluated as OR. Both forms short-circuit.
        if (oper.equals(" AND ")) {
            return matches(dataObject, lc) && matches(dataObject, rc);
        }
        return matches(dataObject, lc) || matches(dataObject, rc);
    }

    /**
     * Formats a numeric string with exactly fraction_digits decimals in the default locale. For
     * example, "1234.5" with 2 gives "1,234.50" in a US locale. A null value formats as zero, and
     * non-numeric text throws NumberFormatException to the caller.
     */
    public static String formatDigit(String value, final int fraction_digits) {
        if (value == null) {
            value = "0";
        }
        final double d = Double.parseDouble(value);
        // NumberFormat rounds HALF_EVEN by default when it trims extra digits.
        final NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(fraction_digits);
        fmt.setMinimumFractionDigits(fraction_digits);
        return fmt.format(d);
    }

    /**
     * Publishes three sorted sets of WorkOrder form field names as request attributes: mandatory
     * fields, non-editable fields and non-viewable fields.
     */
    public void setFields(final HttpServletRequest request) {
        new Hashtable();
        final TreeSet mandatorySet = new TreeSet();
        final TreeSet editableSet = new TreeSet();
        final TreeSet viewableSet = new TreeSet();
        final Criteria formCriteria = new Criteria(new Column("Form_Customizer", "FORM_NAME"), (Object) "WorkOrder", QueryConstants.EQUAL);
        final Criteria mandatory = new Criteria(new Column("Form_Customizer", "MANDATORY"), (Object) true, QueryConstants.EQUAL);
        // EDIT = false feeds the set published as "nonEditableFields".
        final Criteria editable = new Criteria(new Column("Form_Customizer", "EDIT"), (Object) false, QueryConstants.EQUAL);
        // VIEWABLE = false feeds the set published as "nonViewableFields".
        final Criteria viewable = new Criteria(new Column("Form_Customizer", "VIEWABLE"), (Object) false, QueryConstants.EQUAL);
        try {
            FDWorkOrderUtil.logger.log(Level.FINE, "in setFields try block: ##############");
            final PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
            // All WorkOrder form rows are fetched once, and the three sets are then filtered in
            // memory from that single result.
            final DataObject dobj1 = pr.get("Form_Customizer", formCriteria);
            final Iterator list1 = dobj1.getRows("Form_Customizer", mandatory);
            while (list1.hasNext()) {
                final Row r = (Row) list1.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to mandatorySet");
                // The TreeSet drops duplicate names. A null FIELD_NAME throws here and is caught
                // below.
                mandatorySet.add(s);
            }
            final Iterator list2 = dobj1.getRows("Form_Customizer", editable);
            while (list2.hasNext()) {
                final Row r = (Row) list2.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to editableSet");
                editableSet.add(s);
            }
            final Iterator list3 = dobj1.getRows("Form_Customizer", viewable);
            while (list3.hasNext()) {
                final Row r = (Row) list3.next();
                final String s = (String) r.get("FIELD_NAME");
                FDWorkOrderUtil.logger.log(Level.FINE, "setting " + s + " to nonViewableSet");
                viewableSet.add(s);
            }
            // The attributes are set only after all three sets are built. Any exception leaves
            // none of them on the request.
            request.setAttribute("mandatoryFields", (Object) mandatorySet);
            request.setAttribute("nonEditableFields", (Object) editableSet);
            request.setAttribute("nonViewableFields", (Object) viewableSet);
        }
        catch (Exception ex) {
            FDWorkOrderUtil.logger.log(Level.SEVERE, "in setFields ", ex);
        }
    }

	
	/**
	 * Turns a scheduled request into a new work order, copying its fields,
	 * attachments, resource and space mappings, then running the business
	 * rules, SLA lookup, notifications and history entries.
	 */
	public Long createReqFromSReq(Long sReqID, HttpServletRequest request) throws Exception
	{
		Long woID = null;
		SelectQuery sq = getSReqSelectQuery(sReqID);
		String requestTemplate =FDWOTemplateUtil.getInstance().getDefaultTemplateID().toString();
		
		DataObject sReqDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE," Scheduled Request DataObject :: {0}", sReqDO);
		// Without both scheduled tables nothing is created and null is returned.
		if(sReqDO.containsTable("SWorkOrder") && sReqDO.containsTable("SWorkOrderStates"))
		{
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			
			Row sWORow = sReqDO.getFirstRow("SWorkOrder");
			Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
			Long statusID = ((Long)sWOSRow.get("STATUSID"));
			Long queueID = ((Long)sWOSRow.get("QUEUEID"));
			Long ownerID = ((Long)sWOSRow.get("OWNERID"));
			
			Row woRow = new Row("WorkOrder");
			Row wosRow = new Row("WorkOrderStates");
			Row woDesc = new Row("WorkOrderToDescription");
			Row wtRow = new Row("WorkOrder_WorkTrade");
			Row woCRow = new Row("CP_WorkOrderStates");
			Iterator itswoResMap = sReqDO.getRows("SWorkOrderResourceMapping");
			Iterator itswoSpaceMap =sReqDO.getRows("SWorkOrderSpaceMapping");
			
			boolean isPending = true;
			long completedTime = 0;
			long timeSpentOnReq = 0;
			long respondedTime = 0;
			long createdTime = System.currentTimeMillis();
		
			String woDescription = (String)sWORow.get("DESCRIPTION");
			
			String resourceId=null;
			String spaceIdString="";
			String temp=null;
			
			if(woDescription != null)
			{
				// WorkOrder keeps a plain-text copy of at most 500 characters; the full
				// description goes to WorkOrderToDescription.
				woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
			}
			
			woRow.set("DESCRIPTION",woDescription);
			Long reqID = (Long)sWORow.get("REQUESTERID");
			woRow.set("REQUESTERID",reqID);
			woRow.set("TITLE",sWORow.get("TITLE"));
			woDesc.set("FULLDESCRIPTION",sWORow.get("DESCRIPTION"));
			woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
			woRow.set("MODEID",sWORow.get("MODEID"));
			woRow.set("WORKSTATIONID",sWORow.get("WORKSTATIONID"));
			woRow.set("CREATEDTIME", new Long(createdTime));
			woRow.set("TEMPLATEID", new Long(requestTemplate));
			woRow.set("TYPEID", sWORow.get("TYPEID"));
			// resourceId starts as null, so the joined string gets a leading "null" that is cut off later
			while(itswoResMap.hasNext())
			{
				Row swoResMapRow=(Row)itswoResMap.next();
				temp = swoResMapRow.get("RESOURCEID").toString();
				resourceId=resourceId+temp+",";
			}
			if(resourceId!=null){
				String resource_Id = resourceId.substring(0,resourceId.length()-1);
				// This drops the leading "null" that the loop always puts in front: rows 12 and 34
				// give "null12,34," then "null12,34" then "12,34".
				resource_Id =resource_Id.substring(4, resource_Id.length());
				strUtil.makeVector(resource_Id,",");
			}
			while(itswoSpaceMap.hasNext())
			{
				Row swoSpsMapRow=(Row)itswoSpaceMap.next();
				temp = swoSpsMapRow.get("SPACEID").toString();
				String lvl=swoSpsMapRow.get("LEVELID").toString();
				// Each entry is "spaceId=levelId,", so spaces 5 and 7 at levels 2 and 3 give
				// "5=2,7=3,".
				spaceIdString=spaceIdString+temp+"="+lvl+",";
				logger.log(Level.FINE, "in while loop spaceIdString:::::::::{0}",spaceIdString);
			}
			logger.log(Level.FINE, "after while loop spaceIdString:::::::::{0}",spaceIdString);
			
			if(spaceIdString!=null){
				strUtil.makeVector(spaceIdString,",");
			}
			
			woDO.addRow(woDesc);
			
			if(statusID != null)
			{
				try
				{
					isPending = ((Boolean)(FDDBUtilities.getInstance().getResultObject(
				                 "StatusDefinition",new Criteria(new Column("StatusDefinition","STATUSID"),statusID,QueryConstants.EQUAL), "ISPENDING"))).booleanValue();
				            
				    // A non-pending status means the request is created already closed: completed
				    // at creation with no time spent. If the lookup throws, it stays pending and
				    // the completed time stays 0.
				    if(isPending == false)
				    {
				    	completedTime = createdTime;
				    	timeSpentOnReq = 0;				    
				    }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			woRow.set("COMPLETEDTIME",new Long(completedTime));
			woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
			woRow.set("RESPONDEDTIME",new Long(respondedTime));
			
			// REQUESTERID must not be null, because longValue() would throw a
			// NullPointerException.
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
			if(deptID != null )
			{
				woRow.set("DEPTID",deptID);
			}
			
			wosRow.set("CATEGORYID",sWOSRow.get("CATEGORYID"));
			wosRow.set("SUBCATEGORYID",sWOSRow.get("SUBCATEGORYID"));
			wosRow.set("ITEMID",sWOSRow.get("ITEMID"));
			wosRow.set("PRIORITYID",sWOSRow.get("PRIORITYID"));
			wosRow.set("URGENCYID",sWOSRow.get("URGENCYID"));
			wosRow.set("IMPACTID",sWOSRow.get("IMPACTID"));
			wosRow.set("REQUESTTYPEID",sWOSRow.get("REQUESTTYPEID"));
			wosRow.set("IMPACTDETAILS",sWOSRow.get("IMPACTDETAILS"));
			wosRow.set("STATUSID",statusID);			
			wosRow.set("LEVELID",sWOSRow.get("LEVELID"));								
			wosRow.set("OWNERID",ownerID);			
			wosRow.set("ASSIGNEDTIME",new Long(createdTime));
			
			if(queueID != null)
			{
				Row qRow=new Row("WorkOrder_Queue");
				qRow.set("WORKORDERID",woRow.get("WORKORDERID"));
				qRow.set("QUEUEID",queueID);
				qRow.set("CREATEDTIME",System.currentTimeMillis());
				woDO.addRow(qRow);
			}
			
			woDO.addRow(woRow);
			
			wosRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			
			woDO.addRow(wosRow);
			
			Row wotRow = new Row("WorkOrder_Threaded");
			wotRow.set("THD_WOID",woRow.get("WORKORDERID"));
			wotRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			woDO.addRow(wotRow);
			
			if(sReqDO.containsTable("SWorkOrder_Fields"))
			{
				Row sWOFRow = sReqDO.getFirstRow("SWorkOrder_Fields");
				Row tempWoRow = woDO.getFirstRow("WorkOrder");
				
				Row wofRow = new Row("WorkOrder_Fields");
				wofRow.set("WORKORDERID",tempWoRow.get("WORKORDERID"));	
				wofRow.set("UDF_CHAR1",sWOFRow.get("UDF_CHAR1"));
				wofRow.set("UDF_CHAR2",sWOFRow.get("UDF_CHAR2"));
				wofRow.set("UDF_CHAR3",sWOFRow.get("UDF_CHAR3"));
				wofRow.set("UDF_CHAR4",sWOFRow.get("UDF_CHAR4"));
				wofRow.set("UDF_CHAR5",sWOFRow.get("UDF_CHAR5"));
				wofRow.set("UDF_CHAR6",sWOFRow.get("UDF_CHAR6"));
				wofRow.set("UDF_CHAR7",sWOFRow.get("UDF_CHAR7"));
				wofRow.set("UDF_CHAR8",sWOFRow.get("UDF_CHAR8"));
				wofRow.set("UDF_CHAR9",sWOFRow.get("UDF_CHAR9"));
				wofRow.set("UDF_CHAR10",sWOFRow.get("UDF_CHAR10"));
				wofRow.set("UDF_CHAR11",sWOFRow.get("UDF_CHAR11"));
				wofRow.set("UDF_CHAR12",sWOFRow.get("UDF_CHAR12"));
				
				wofRow.set("UDF_LONG1",sWOFRow.get("UDF_LONG1"));
				wofRow.set("UDF_LONG2",sWOFRow.get("UDF_LONG2"));
				wofRow.set("UDF_LONG3",sWOFRow.get("UDF_LONG3"));
				wofRow.set("UDF_LONG4",sWOFRow.get("UDF_LONG4"));
				
				wofRow.set("UDF_DATE1",sWOFRow.get("UDF_DATE1"));
				wofRow.set("UDF_DATE2",sWOFRow.get("UDF_DATE2"));
				wofRow.set("UDF_DATE3",sWOFRow.get("UDF_DATE3"));
				wofRow.set("UDF_DATE4",sWOFRow.get("UDF_DATE4"));
				
				woDO.addRow(wofRow);
			} 
			
			
			if(sReqDO.containsTable("SSolution_WorkOrder"))
			{
				logger.log(Level.FINE," inside SSolution_WorkOrder:::::::::::");
				Iterator it = sReqDO.getRows("SSolution_WorkOrder");
				Row tempWoRow = woDO.getFirstRow("WorkOrder");
				while(it.hasNext())
				{
					Row sswoRow = (Row)it.next();
					Row swoRow = new Row("Solution_WorkOrder");
					
					Long Solutionid = ((Long)sswoRow.get("SOLUTIONID"));
					
					swoRow.set("SOLUTIONID",Solutionid);
					swoRow.set("WORKORDERID",tempWoRow.get("WORKORDERID"));	
					woDO.addRow(swoRow);
				}
			}
			Long CraftPersonID = null;
			Long wtID = null;
			// The craftperson and work trade rows are always added, even when the scheduled
			// request has no craftperson or trade.
			woCRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			if(sReqDO.containsTable("SCP_WorkOrderStates"))
			{
				Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
				CraftPersonID = ((Long)SWoCRow.get("SCRAFTPERSONID"));
				if(CraftPersonID != null)
				{
					woCRow.set("CRAFTPERSONID",CraftPersonID);
			 		woCRow.set("CPASSIGNEDTIME",new Long(createdTime)); 
				}
			}
			wtRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			if(sReqDO.containsTable("SWorkOrder_WorkTrade"))
			{
				Row SWtRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
				wtID = ((Long)SWtRow.get("SWTID"));
				if(wtID != null)
				{
					wtRow.set("WTID",wtID);
				}
				wtRow.set("CREATEDTIME",System.currentTimeMillis());
			}
			
			woDO.addRow(woCRow);
			woDO.addRow(wtRow);
			logger.log(Level.INFO," before applyBusinessRule(woDO) !!!!!!!!!:::::::::::");
			// Rules, defaults and SLA run on the unsaved DataObject, so whatever they change is
			// stored by the add below.
			applyBusinessRule(woDO);	
			logger.log(Level.FINE," before applyRequestDefaultValues(woDO):::::::::::");
			applyRequestDefaultValues(woDO);
			
			logger.log(Level.FINE," before getSLAID(woDO):::::::::::");
			getSLAID(woDO);
			
			// The status is re-read after the rules, defaults and SLA calls, so the stop-clock
			// check sees any status they set; a null there keeps the scheduled status.
			Row tempWosRow = woDO.getRow("WorkOrderStates");
			Long tempStatus = (Long)tempWosRow.get("STATUSID");
			if(tempStatus != null)
			{
				statusID = tempStatus;
			}
			if(statusID != null && HdServiceDeskUtil.getInstance().getStatusStopClock(statusID))
			{
				logger.log(Level.FINE," before requestHoldOperation():::::::::::");
                requestHoldOperation(woDO,"hold",request,statusID.toString());
			}
			
			Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
			Long ownerIDNew = ((Long)wosRowNew.get("OWNERID"));
			
			// The category's owner is used only when the request went to no queue and still has no
			// owner after the rules ran.
			if(!woDO.containsTable("WorkOrder_Queue") && ownerIDNew==null && wosRowNew.get("CATEGORYID")!=null)
			{
				ownerIDNew = FDDBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));				
				wosRowNew.set("OWNERID",ownerIDNew);
				wosRowNew.set("ASSIGNEDTIME",new Long(createdTime));
			}
			logger.log(Level.FINE," before add woDO:::::::::::");
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
			woID = (Long)woRow.get("WORKORDERID");			
			// English month abbreviation plus four-digit year, so the folder name does not depend
			// on the server locale.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
			String date = sd.format(createdTime);
			if(sReqDO.containsTable("SWorkOrderAttachment")){
			 
				DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Iterator itSWOAtt = sReqDO.getRows("SDeskAttachment");
				Iterator itSDAAtt = sReqDO.getRows("SDeskAttachment");
				while(itSDAAtt.hasNext()){
													
					Row sWOARow = (Row)itSWOAtt.next();
					Row sdaRow = (Row)itSDAAtt.next();
						
					Row sdaRowNew = new Row("SDeskAttachment");
					String attachName = (String)sdaRow.get("ATTACHMENTNAME");
					String sFile=(String)sdaRow.get("ATTACHMENTPATH");
					// The folder is named after the scheduled request ID, not the new work order
					// ID: ../fileAttachments/Request/<MMMyyyy>/<sReqID>.
					String attachPath = ".." + File.separator + "fileAttachments" + File.separator + "Request" + File.separator + date + File.separator + sReqID.toString();
					sdaRowNew.set("ATTACHMENTNAME",attachName);
					sdaRowNew.set("ATTACHMENTPATH",attachPath + File.separator + attachName);
					sdaRowNew.set("ATTACHMENTSIZE",sdaRow.get("ATTACHMENTSIZE"));
					
					attDO.addRow(sdaRowNew);
					
					Row woaRow = new Row("WorkOrderAttachment");
					woaRow.set("ATTACHMENTID",sdaRowNew.get("ATTACHMENTID"));
					woaRow.set("WORKORDERID",woID);
					
					attDO.addRow(woaRow);
					logger.log(Level.FINE," attDO "+attDO);
					/********************************    Copying file attachment  ***************************/
					
					
			       InputStream stream =null;
			       FileOutputStream fos = null;
			       BufferedInputStream bis = null;
			       int br=0;
			       int c=0;
			       try{
					
						stream=new FileInputStream(new File(sFile));	        
				        File outputPath= new File(attachPath);
						File outputFile = new File(outputPath,attachName);
						// Creates the month and request folders before the output file is opened.
						outputPath.mkdirs();
						fos=new FileOutputStream(outputFile);
				        bis = new BufferedInputStream(stream,buf_len);
				       
				    	byte bufr[] = new byte[buf_len];
	    		        while((c=bis.read(bufr,0,buf_len)) != -1)
	    		        {
	    		           fos.write(bufr,0,c);
	    		           br=br+c;
	    		        }
					}catch(Exception e){
					}
					finally
					{
						if(fos !=null)
							fos.close();
						if(bis != null)
							bis.close();
						if(stream != null)
							stream.close();
					}
				}
				
				// The flag is set after woDO was added, so it reaches the database only through
				// the updateRow and update that follow.
				wosRowNew.set("HASATTACHMENT",true); 
				
				logger.log(Level.FINE," attDO {0}",attDO);
				ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
			}
			
			woDO.updateRow(wosRowNew);
			// Persist the updated states row
			woDO= ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
			
			// This is the owner from the scheduled request, so an owner taken from the category
			// gets no Technician notification here.
			if(ownerID!=null)
        	{
				notifyOnRequest(woID, ownerID,"Technician");            	
        	}            		
			logger.log(Level.INFO,"beforecheckAndSendQNotification222222 in Update  woDO.containsTable(WORKORDER_QUEUE.TABLE):{0}", woDO.containsTable("WorkOrder_Queue"));
			// A failed queue notification is logged and written to the error log but not rethrown,
			// so creation still returns the new ID.
			if(woDO != null && woDO.containsTable("WorkOrder_Queue")){
				try{
					
					FDQueueUtil.getInstance().checkAndSendQNotification(woID);
            	}
            	catch(Exception ex){
            		String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
            		logger.log(Level.SEVERE, msg, ex);
					try{
						HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");
					}catch(Exception se){
						logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, " +
								"when a new request is added to the group.", se);
					}               		
            	}
            }
	            		
			notifyOnRequest(woID,(Long)woRow.get("REQUESTERID"),"RequesterAck");
			notifyOnRequest(woID,null,"TechIntimation");
		   	  	
		 	if(CraftPersonID!=null){
		   		logger.log(Level.FINE,"CraftPerson notified for req assign");
		   		notifyOnRequest(woID,CraftPersonID,"Craftperson");
		   	}
		   	Row historyRow = new Row("WorkOrderHistory");
		   	historyRow.set("WORKORDERID",woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
		   	
		   	// History is credited to the AaaUser whose first name is "System".
		   	Long userID = (Long)dbUtils.getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),"System",QueryConstants.EQUAL),"USER_ID");
		   	
		   	historyRow.set("OPERATIONOWNERID",userID);
			historyRow.set("OPERATION","CREATE");
			// With a servlet request the text comes from the user's resource bundle; scheduled
			// runs with no request get fixed English text.
			if(request != null){
				historyRow.set("DESCRIPTION",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.execute.success"),woID.toString(), sReqID.toString()));		
			}
	   		else{
	   			historyRow.set("DESCRIPTION","New request with ID "+woID.toString()+", created from Preventive Maintenance Task "+sReqID.toString());		
	   		}
			historyRow.set("OPERATIONTIME",new Long(createdTime));
		  	
			DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();    		   	
			historyDO.addRow(historyRow);
			
			ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
		 	
			DataObject woDO1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			logger.log(Level.FINE," resourceId::::::::::{0} ", resourceId);
			
			// Resource mappings take precedence; space mappings are copied only when the scheduled
			// request has no resource mapping rows.
			if (resourceId!=null && !resourceId.trim().equalsIgnoreCase("")) {
				logger.log(Level.FINE," before WorkOrderResourceMapping::::::::::{0} ",resourceId);
				// The same trimming is redone on the untouched joined string, so the IDs here
				// match those worked out above.
				resourceId = resourceId.substring(0,resourceId.length()-1);
				resourceId =resourceId.substring(4, resourceId.length());
				Vector idVec = strUtil.makeVector(resourceId,",");
				for(int j=0;j<idVec.size();j++)
				{
				
					Row woResMapRow=new Row("WorkOrderResourceMapping");
					woResMapRow.set("WORKORDERID",woRow.get("WORKORDERID"));
					woResMapRow.set("RESOURCEID", new Long((String)idVec.get(j)));
					woDO1.addRow(woResMapRow);
					// The history entry gets the scheduled request's WORKORDERID, not the new work
					// order's.
					updateWOResourceHistory(new Long((String)idVec.get(j)),(Long)sWORow.get("WORKORDERID"));
					}
			} else if (spaceIdString!=null && !spaceIdString.trim().equalsIgnoreCase("")) {
					logger.log(Level.FINE," before WorkOrderSpaceMapping::::::::::{0} ",spaceIdString);
					Vector idVec = strUtil.makeVector(spaceIdString,",");
					for(int j=0;j<idVec.size();j++)
					{
						String splvlidString =(String)idVec.get(j);
						logger.log(Level.FINE,"splvlidString:::::::::{0}",splvlidString);
						// idArray[0] is the space ID and idArray[1] the level ID, following the
						// "spaceId=levelId" entries built above.
						String [] idArray=splvlidString.split("=");
						logger.log(Level.FINE,"idArray.length:::::::::{0}",idArray.length);
						logger.log(Level.FINE,"idArray[0]:::::::::{0}",idArray[0]);
						logger.log(Level.FINE,"idArray[1]:::::::::{0}",idArray[1]);
						Row woSpceMapRow=new Row("WorkOrderSpaceMapping");
						woSpceMapRow.set("WORKORDERID",woRow.get("WORKORDERID"));
						woSpceMapRow.set("SPACEID", idArray[0]);
						woSpceMapRow.set("LEVELID", idArray[1]);
						woDO1.addRow(woSpceMapRow);
						updateWOSpaceHistory(new Long(idArray[0]),new Long(idArray[1]),(Long)sWORow.get("WORKORDERID"));
					}
			} 
					// This runs even when there are no mappings to copy.
					ResourcesUtil.getInstance().getPersistenceRemote().add(woDO1);
		}
		logger.log(Level.FINE," woID {0}",woID);
		return woID;
		
	}

 

	private SelectQueryImpl getSReqSelectQuery(Long sReqID)
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SWorkOrder"));
		sq.addSelectColumn(new Column("SWorkOrder","*"));
		sq.addSelectColumn(new Column("SWorkOrder_Fields","*"));
		sq.addSelectColumn(new Column("SWorkOrderAttachment","*"));
		sq.addSelectColumn(new Column("SWorkOrderStates","*"));
		sq.addSelectColumn(new Column("SDeskAttachment","*"));
		sq.addSelectColumn(new Column("SCP_WorkOrderStates","*"));
		sq.addSelectColumn(new Column("SWorkOrder_WorkTrade","*"));
		sq.addSelectColumn(new Column("SWorkOrderResourceMapping","*"));
		sq.addSelectColumn(new Column("SWorkOrderSpaceMapping","*"));
		sq.addSelectColumn(new Column("SSolution_WorkOrder","*"));

		sq.setCriteria(new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, QueryConstants.EQUAL));

		String[] c1 = {"WORKORDERID"};
		String[] c2 = {"WORKORDERID"};
		// Inner join: a work order with no SWorkOrderStates row yields no rows at all. Every other
		// join is left, so missing related rows keep the order.
		Join j1 = new Join("SWorkOrder", "SWorkOrderStates", c1, c2, Join.INNER_JOIN);
		sq.addJoin(j1);

		String[] c21 = {"WORKORDERID"};
		String[] c22 = {"WORKORDERID"};
		Join j2 = new Join("SWorkOrder", "SWorkOrder_Fields", c21, c22, Join.LEFT_JOIN);
		sq.addJoin(j2);

		String[] c31 = {"WORKORDERID"};
		String[] c32 = {"WORKORDERID"};
		Join j3 = new Join("SWorkOrder", "SWorkOrderAttachment", c31, c32, Join.LEFT_JOIN);
		sq.addJoin(j3);

		String[] c41 = {"ATTACHMENTID"};
		String[] c42 = {"ATTACHMENTID"};
		// Attachment details come through SWorkOrderAttachment on ATTACHMENTID, not straight from
		// SWorkOrder.
		Join j4 = new Join("SWorkOrderAttachment", "SDeskAttachment", c41, c42, Join.LEFT_JOIN);
		sq.addJoin(j4);

		String[] c5 = {"SWORKORDERID"};
		// SCP_WorkOrderStates and SWorkOrder_WorkTrade link through their SWORKORDERID column to
		// SWorkOrder.WORKORDERID, hence c21 on the base side.
		Join j5 = new Join("SWorkOrder", "SCP_WorkOrderStates", c21, c5, Join.LEFT_JOIN);
		sq.addJoin(j5);

		//join with sworkorder_worktrade
		String[] c6={"SWORKORDERID"};
		Join j6 = new Join("SWorkOrder", "SWorkOrder_WorkTrade", c21,c6, Join.LEFT_JOIN);
		sq.addJoin(j6);

		//join with SWorkOrderResourceMapping
		String[] c7 = {"WORKORDERID"};
		String[] c8 = {"WORKORDERID"};
		Join j7 = new Join("SWorkOrder", "SWorkOrderResourceMapping", c7, c8, Join.LEFT_JOIN);
		sq.addJoin(j7);

		String[] c17 = {"WORKORDERID"};
		Join j17 = new Join("SWorkOrder", "SWorkOrderSpaceMapping", c17, c8, Join.LEFT_JOIN);
		sq.addJoin(j17);
		//join with sworkorder and ssolutions workorder detail
		String[] c9 = {"WORKORDERID"};
		String[] c10 = {"WORKORDERID"};
		Join j8 = new Join("SWorkOrder", "SSolution_WorkOrder", c9, c10, Join.LEFT_JOIN);
		sq.addJoin(j8);

		logger.log(Level.FINE,  " Scheduled Request SelectQueryImpl :: {0}", sq);

		return sq;
	}

	public void storeInlineImages(Vector inlineVector,Long woID ) throws Exception{
		// The folder is relative to the working directory, one level up, with one subfolder per
		// work order.
		String appHome = ".."+File.separator+"inlineimages"+File.separator+"WorkOrder"+File.separator+woID.toString();
		File f1 = new File(appHome);
		f1.mkdirs();
		String basePath = f1.getCanonicalPath() + File.separator;
		// Element 0 holds the file names in write order; element 1 maps each name to its bytes.
		Vector name_Vector=(Vector)inlineVector.get(0);
		Hashtable fileHash=(Hashtable)inlineVector.get(1);
		String fileName=null;
		for(int j=0;j<name_Vector.size();j++)
		{
			FileOutputStream fos = null;
			fileName=(String)name_Vector.get(j);
			try{	
				File target = new File(f1, fileName);
				// basePath ends with a separator, so a name like "../x" or a sibling folder
				// sharing the prefix (orders 12 and 123) fails this check and is skipped.
				if(!target.getCanonicalPath().startsWith(basePath))
				{
					logger.log(Level.WARNING, "Inline image name {0} does not resolve inside the image folder, skipped", fileName);
					continue;
				}
				fos = new FileOutputStream(target);
				int c=0,br=0;
				byte []bufr=(byte [])fileHash.get(fileName);
				fos.write(bufr);
			}catch(Exception e){e.printStackTrace();}
			finally{
				if(fos!=null) fos.close();
			}
		}
		boolean done = true;
	}

	public void notifySystemError(String _title, String _content )
	{	
		logger.log(Level.FINE, "notifySystemError called");
		String toAddress = null;
		String messageID = null;
		String title = "SDP Notification: " + _title;
		String header = "Product Name : " + SDDataManager.getInstance().getProductName();
		header = header+"<br>Build No. : " + SDDataManager.getInstance().getBuildNumber();
		header = header + "<br><p>            System Error Notification\t\t\t\t\t</p><hr><br>";
		String footer = "<br><br><hr><br>";
		footer = footer + "Mail your Queries at support@helpdesk.example<br>";
		String content = header + _content + footer;
		try
		{
			Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
			// Both criteria extend cr, so they also keep the SystemErrorNotification category
			// filter.
			Criteria crEscID = cr.and(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",QueryConstants.EQUAL);
			Criteria crEmail = cr.and(new Column("GlobalConfig","PARAMETER"),"EmailSystemError",QueryConstants.EQUAL);
			DataObject globalconfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
			if(globalconfDO.isEmpty())
			{
				logger.log(Level.FINE, "System is not configured to notify anyone on system errors.");
				return;
			}
			Row emailRow = globalconfDO.getRow("GlobalConfig",crEmail);
			String toNotify = (String)emailRow.get("PARAMVALUE");
			// Mail goes out only when EmailSystemError is "on", in any letter case.
			if(toNotify!=null && toNotify.equalsIgnoreCase("on"))
			{
				Row gcrow = globalconfDO.getRow("GlobalConfig",crEscID);
				// ESCALATETOID is stored as text; a non-numeric value throws here and ends up in
				// the catch below.
				Long escToID = new Long((String)gcrow.get("PARAMVALUE"));
				logger.log(Level.FINE, "calling escalation ID {0}", escToID);
				Hashtable hash =  FDNotificationFactory.getInstance().getUsersToNofity(escToID,"E-Mail");
				Enumeration en = hash.keys();
				logger.log(Level.FINE,  " hash "+hash);
				while(en.hasMoreElements())
				{
					Long temp = (Long)en.nextElement();
					// Builds a comma-separated address list; Hashtable key order is not fixed, so
					// the address order can vary.
					if(toAddress!=null)
						toAddress = toAddress+","+(String)hash.get(temp);
					else
						toAddress = (String)hash.get(temp) ;
				}
				messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title,content,null);
				FDNotificationFactory.getInstance().populateNotificationTable(Long.valueOf(1),null,title,content,"",messageID,toAddress);
			}
			else
				logger.log(Level.FINE, "toNotify is off. No Notification send");
		}catch(Exception nsee)
		{
			logger.log(Level.FINE, "Exception while notifuing system error {0}", nsee);
		}
	}

	public HashMap getUDFAliasesMap(Boolean order)
	{
		DataObject daob = null;
		HashMap udfAliases = null;
		logger.log(Level.FINE, "In getUDFAliasesMap  order :{0} "+order);
		// A null order returns null rather than a map.
		if(order == null)
		{
			return null;
		}
		List tableNames = new ArrayList();
		tableNames.add("ColumnAliases");
		// Only the column-to-alias map (order false) is read from and written to the cache; order
		// true always queries the database.
		if(!order){
		udfAliases = (HashMap)CacheManager.getCacheRepository().getFromCache("WorkOrder_ColumnAliases",tableNames,true);
		}
		if(udfAliases == null ){
			logger.log(Level.FINE, "Cache does not have udfAliases MAP");
			

			
			try{
				SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNALIASESID"));
				sql.addSelectColumn(new Column("ColumnAliases","TABLENAME"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));
				
				
				Criteria c = new Criteria(new Column("ColumnAliases","TABLENAME"),"WorkOrder_Fields",QueryConstants.LIKE);
				sql.setCriteria(c);
				
				daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				logger.log(Level.FINE,  "daob DataObject :::::::{0}",daob);
				logger.log(Level.FINE,  "daob DataObject sise: {0}",daob.size("ColumnAliases"));
				
			}
			
			catch(Exception daobExp){
				logger.log(Level.SEVERE, "---->>>>> exception in initializing daob Data object", daobExp);
			}	
			
			try{
				// If the query above failed, daob is null and this block fails early, leaving an
				// empty map; for order false that empty map is then cached.
				udfAliases = new HashMap();
				Row UDFRow = null;
				
				Iterator additional_fields = daob.getRows("ColumnAliases");
				while(additional_fields.hasNext())
				{
					UDFRow =  (Row)additional_fields.next();
					
					// true maps alias to column name; false maps column name to alias.
					if(order)
					{
						udfAliases.put( UDFRow.get("ALIASNAME"), UDFRow.get("COLUMNNAME") );
					}
					else if(!order)
					{
						udfAliases.put( UDFRow.get("COLUMNNAME"), UDFRow.get("ALIASNAME") );
					}
				}
				logger.log(Level.FINE, "Order "+order+" udfAliases is {0} ",udfAliases);
			}
			catch(Exception initudfexp){
				logger.log(Level.SEVERE, "---->>>>> Exception occurced while creating hashmap {0}", initudfexp);
			}
			if(!order){
		        logger.log(Level.FINE, "Going to add the column aliases cache : {0}",udfAliases);
				CacheManager.getCacheRepository().addToCache("WorkOrder_ColumnAliases", udfAliases,tableNames);
			}
		}
		return udfAliases;
	}

	public DataObject getTaskDetails(Long taskId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("TaskTable"));
		sq.addSelectColumn(new Column("TaskTable","*"));
		sq.addSelectColumn(new Column("WorkOrderToTaskTable","*"));
		Join j1 = null;
		String[] base = {"TASKID"};
		String[] derived = {"TASKID"}; 	
		j1 = new Join("TaskTable","WorkOrderToTaskTable",base,derived,Join.LEFT_JOIN);
		sq.addJoin(j1);
		sq.setCriteria(new Criteria(new Column("TaskTable","TASKID"),taskId,QueryConstants.EQUAL));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	public Boolean checkClosability(String requestID,ArrayList fields){

		// Passing no data object makes the check load the work order itself.
		return checkClosability(requestID, fields, (DataObject)null);
	}

	/**
	 * Names of unfilled mandatory fields are appended to fields, so it must be a non-null list.
	 * Returns true unless some field is unfilled; on an exception it returns whatever was found
	 * before it.
	 */
	public Boolean checkClosability(String requestID,ArrayList fields, DataObject woDO){

		logger.log(Level.FINE, "Entering WorkOrderUtil.checkClosability");
		Boolean closability = true;

		// Maps a close-form field name to {column, table}. For group, resolution and timespent the
		// column is a key column, so the check amounts to whether such a row exists.
		HashMap field_table = new HashMap();
		field_table.put("mode", new String[]{"MODEID","WorkOrder"});
		field_table.put("level", new String[]{"LEVELID","WorkOrderStates"});
		field_table.put("technician", new String[]{"OWNERID","WorkOrderStates"});
		field_table.put("group", new String[]{"WORKORDERID","WorkOrder_Queue"});
		field_table.put("category", new String[]{"CATEGORYID","WorkOrderStates"});
		field_table.put("subcategory", new String[]{"SUBCATEGORYID","WorkOrderStates"});
		field_table.put("item", new String[]{"ITEMID","WorkOrderStates"});
		field_table.put("priority", new String[]{"PRIORITYID","WorkOrderStates"});
		field_table.put("description", new String[]{"DESCRIPTION","WorkOrder"});
		field_table.put("resolution", new String[]{"REQUESTID","RequestResolution"});
		field_table.put("timespent", new String[]{"WORKORDERID","RequestCharges"});
		field_table.put("urgency", new String[]{"URGENCYID","WorkOrderStates"});
		field_table.put("impact", new String[]{"IMPACTID","WorkOrderStates"});
		field_table.put("requestType", new String[]{"REQUESTTYPEID","WorkOrderStates"});
		field_table.put("craftPerson", new String[]{"CRAFTPERSONID","CP_WorkOrderStates"});
		field_table.put("workTrade", new String[]{"WTID","WorkOrder_WorkTrade"});
		field_table.put("workstationid", new String[]{"RESOURCEID","WorkOrderResourceMapping"});
		logger.log(Level.FINE,  "field_table::::::::::::::::::: :{0} "+field_table);



		HashMap udfs = getUDFAliasesMap(true);
		logger.log(Level.FINE, "udf hashmap {0}",udfs);

		try{

			PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();	

			// A missing or empty data object is loaded through the FMWorkOrder personality and
			// topped up with RequestCharges rows.
			if(woDO == null || woDO.isEmpty()){
				Criteria reqCriteria =  new Criteria( new Column("WorkOrder", "WORKORDERID"), requestID ,QueryConstants.EQUAL);
				woDO = pr.getForPersonality("FMWorkOrder",reqCriteria);
				if(!woDO.containsTable("RequestCharges")){
					woDO.append(pr.get("RequestCharges",new Criteria(new Column("RequestCharges", "WORKORDERID"), requestID ,QueryConstants.EQUAL)));
				}
				logger.log(Level.FINE, "data object forPersonality WorkOrder {0}",woDO);
			}
												
			if(woDO == null){
				return false;
			}
			if(!woDO.containsTable("RequestCharges")){
				woDO.append(pr.get("RequestCharges",new Criteria(new Column("RequestCharges", "WORKORDERID"), requestID ,QueryConstants.EQUAL)));
			}

			DataObject woRMDO = pr.get("WorkOrderResourceMapping",new Criteria(new Column("WorkOrderResourceMapping", "WORKORDERID"), requestID ,QueryConstants.EQUAL));
			Iterator fcIters = woRMDO.getRows("WorkOrderResourceMapping",new Criteria(new Column("WorkOrderResourceMapping", "WORKORDERID"), requestID ,QueryConstants.EQUAL));
			// Merges the resource mapping rows only when at least one exists for this request.
			while(fcIters.hasNext()) {
				woDO.merge(woRMDO);
				fcIters.next();
			}
			Criteria closeReqCrit = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL);
			DataObject crDO = pr.get("Form_Customizer", closeReqCrit);
			// Only the fields marked mandatory on the CloseRequest form are checked.
			Iterator fcIter = crDO.getRows("Form_Customizer", new Criteria(new Column("Form_Customizer", "MANDATORY"), true, QueryConstants.EQUAL));

			while(fcIter.hasNext()){
				String fieldName=null;
				String tableName = null;
				Row testRow = null;
				Object value =null;


				Row frow = (Row)fcIter.next();
				String fName = (String)frow.get("FIELD_NAME");
			logger.log(Level.FINE, "fName::::::::::::::::::: :{0}"+fName);
				String[] tempStr = (String[]) field_table.get(fName);
			logger.log(Level.FINE, "tempStr :{0} "+tempStr);
				if(tempStr!=null){

					fieldName = tempStr[0];
					tableName = tempStr[1];

				logger.log(Level.FINE, "woDO::::::::::::::::::: :{0}"+woDO);
					if(woDO.containsTable(tableName)){

						// Only the first row of the table is checked.
						testRow = woDO.getRow(tableName);						

						logger.log(Level.FINE, "FIELDNAME : "+fieldName+" TABLENAME : "+tableName+" FIELDVALUE : {0}",testRow.get(fieldName));

						value = testRow.get(fieldName);
						// null, "", the text "null" and "-" all count as not filled; unlike the
						// UDF check below, whitespace is not trimmed.
						if(value == null || value.equals("")|| value.equals("null") || (value.toString()).equals("-")){
							fields.add(fName);
							closability = false;
						}
					}
					else{
					logger.log(Level.FINE, "Table {0} not present", tableName);
						fields.add(fName);
						closability = false;
					}

				}
				else{
					String temp  = (String)udfs.get(fName);
				logger.log(Level.FINE, "Checking UDF field "+temp +" "+fName);
					if(temp!=null){

						fieldName = temp;
						tableName = "WorkOrder_Fields";

						if(woDO.containsTable(tableName)){

							testRow = woDO.getRow(tableName);						

							logger.log(Level.FINE, "FIELDNAME : "+fieldName+" TABLENAME : "+tableName+" FIELDVALUE : {0}",testRow.get(fieldName));

							value = testRow.get(fieldName);
							if(value == null || value.toString().trim().equals("")|| (value.toString()).equals("-") || value.equals("null")){
								fields.add(fName);
								closability = false;
							}
						}
						else{
						logger.log(Level.FINE, "Table {0} not present", tableName);
							fields.add(fName);
							closability = false;
						}

					}
					else{
						fields.add(fName);
						closability = false;
					}

				}
			}
		}catch(Exception cce){logger.log(Level.SEVERE, "exception while checking closability ",cce);}
	logger.log(Level.FINE, "notFilled : "+fields);
	logger.log(Level.FINE, "WorkOrder closability = "+closability);
		return closability;
	}

	public Boolean isAgingEnabled() throws Exception
	{
	logger.log(Level.FINE, "in isAgingEnabled ");
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		Object val = FDDBUtilities.getInstance().getResultObject("GlobalConfig",cr,"PARAMVALUE");
		// A missing, empty or "0" AgingDays value means aging is off.
		if( ( val!=null) && (!val.toString().equals("0")) && (!val.toString().equals(""))){
			return true;
		}
		else{
			return false;
		}
	}

	public void disableAging() throws Exception
	{
	logger.log(Level.FINE, "in disableAging");
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
		if(dob.containsTable("GlobalConfig")){
			// Deletes only the first matching row; deleting it is what turns aging off for
			// isAgingEnabled.
			Row ragRow = dob.getRow("GlobalConfig");	
			ResourcesUtil.getInstance().getPersistenceRemote().delete(ragRow);
			logger.log(Level.FINE, "Request Aging Disabled");
		}
	}

	public void checkAgedRequests() throws Exception
	{
	logger.log(Level.FINE, "in checkAgedRequests ...");
		SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkOrder"));
		Join woStates = new Join("WorkOrder","WorkOrderStates",new String[] {"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN);
		Long resolvedID = HdServiceDeskUtil.getInstance().getStatusID("Resolved");
		// Selects Resolved requests whose AUTOCLOSETIME, in epoch milliseconds, is earlier than
		// now.
		Criteria aged = new Criteria(new Column("WorkOrderStates","STATUSID"), resolvedID,QueryConstants.EQUAL);
		aged = aged.and(new Criteria(new Column("WorkOrder","AUTOCLOSETIME"), System.currentTimeMillis(),QueryConstants.LESS_THAN));
		sql.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		sql.addSelectColumn(new Column("WorkOrder","AUTOCLOSETIME"));
		sql.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));
		sql.addSelectColumn(new Column("WorkOrderStates","STATUSID"));
		sql.addJoin(woStates);
		sql.setCriteria(aged);
	logger.log(Level.FINE, "select query is :\n"+sql);
		DataObject agedRequests = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	logger.log(Level.FINE, "aged requests are:"+agedRequests);
		Iterator iter = agedRequests.getRows("WorkOrder");
		while(iter.hasNext()){
			Row cRow = (Row)iter.next();
			Long woID = (Long)cRow.get("WORKORDERID");
			// Each close is tried separately, so one failure is logged and the remaining requests
			// are still closed.
			try
			{
				Hashtable closeParams = new Hashtable();
				closeParams.put("CLOSEDESCRIPTION","Closed aged Request.");
				closeParams.put("CLOSEACCEPTED","NO");
				closeParams.put("CLOSECOMMENT","Aged Request was Closed.");
				// Closed as the system user with CLOSEACCEPTED set to NO.
				closeRequest(woID.toString(),HdServiceDeskUtil.getInstance().getSystemUser(),HdServiceDeskUtil.getInstance().getScheme(), closeParams);
			}
			catch(Exception clExp)
			{
				logger.log(Level.SEVERE, "Exception while closing requestID:"+woID, clExp);
			}
		}
	logger.log(Level.FINE, "Exiting checkAgedRequests...");		
	}

	public Boolean setRequestToCompletedStatus(String requestID,Long loggedUserID,Long completedState) throws Exception{
		logger.log(Level.FINE,"in setRequestToCompletedStatus WOID:"+requestID+" state:"+completedState);
		try{
			Long compStateID = completedState;
			SelectQuery sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
			sqImpl.addSelectColumn(new Column("WorkOrder","*"));
			sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
			// A null or non-numeric requestID throws NumberFormatException here, which is logged
			// and rethrown.
			Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(requestID),QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("WorkOrderStates","STATUSID"),compStateID,QueryConstants.NOT_EQUAL));
			sqImpl.setCriteria(criteria);
			String[] baseColumns = {"WORKORDERID"};
			String[] refColumns = {"WORKORDERID"};
			Join j = new Join("WorkOrder","WorkOrderStates",baseColumns,refColumns,Join.INNER_JOIN);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in resolveRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(woDO.containsTable("WorkOrder")){
				woDO.getRow("WorkOrder");
				Row wosRow = woDO.getRow("WorkOrderStates");
				// The previous status is captured here, before it is overwritten, for the hold
				// check and for updateStatus4ThdReqs.
				String statusID = ((Long)wosRow.get("STATUSID")).toString();
				if(HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(statusID))){
					requestHoldOperation(woDO,"hold",null,compStateID.toString());
				}
				wosRow.set("STATUSID",compStateID);
				woDO.updateRow(wosRow);
				logger.log(Level.FINE,"Updating DB {0}", woDO);
				ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
				// History is built only after the update is written; a null result just skips the
				// history insert.
				DataObject histDO = createHistory(woDO,loggedUserID,"COMPLETED",null);
				if(histDO != null){
					ResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
				}
				else{
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID),new Long(statusID),loggedUserID,compStateID.toString());
				return true;
			}
			else{
				logger.log(Level.WARNING,"DO does not contain WORKORDER");
			}
		}
		catch(Exception cre){
			logger.logp(Level.SEVERE,"WorkOrderUtil","resolveRequest","Exception occured while Setting request to completed state ",cre);
			throw cre;
		}
		// Both a completed update and a missing work order end here returning true, so callers
		// cannot tell from the result whether anything changed.
		return true;
	}

	public Boolean resolveRequest(String requestID, HttpServletRequest request) throws Exception{
		// The user comes from the session attribute "userID", and the scheme of the incoming
		// request is passed on as the protocol.
		Long userID = (Long)request.getSession().getAttribute("userID");
		String protocol = request.getScheme();
		return resolveRequest(requestID,userID,protocol);
	}

	public Boolean resolveRequest(String requestID,Long loggedUserID, String protocol) throws Exception{
		logger.log(Level.FINE,"in resolveRequest WOID:"+requestID);
		try{
			Long statResolved = HdServiceDeskUtil.getInstance().getStatusID("Resolved");
			SelectQuery sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
			sqImpl.addSelectColumn(new Column("WorkOrder","*"));
			sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
			Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),requestID,QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("WorkOrderStates","STATUSID"),statResolved,QueryConstants.NOT_EQUAL));
	     	sqImpl.setCriteria(criteria);
			String[] baseColumns = {"WORKORDERID"};
			String[] refColumns = {"WORKORDERID"};
			Join j = new Join("WorkOrder","WorkOrderStates",baseColumns,refColumns,Join.INNER_JOIN);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in resolveRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(woDO.containsTable("WorkOrder")){
				Row woRow = woDO.getRow("WorkOrder");
				Row wosRow = woDO.getRow("WorkOrderStates");
				// The previous status is read before the row is overwritten, because it is passed
				// later to updateStatus4ThdReqs as the old status.
				String statusID = ((Long)wosRow.get("STATUSID")).toString();
				logger.log(Level.FINE,"status before hold check : "+statusID);
				if(!HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(statusID))){
					requestHoldOperation(woDO,"hold",null,statResolved.toString());
				}
				wosRow.set("STATUSID",statResolved);
				woDO.updateRow(wosRow);
				Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
				cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
				DataObject ageDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
				if(ageDO.containsTable("GlobalConfig")){
					Row ageRow = ageDO.getRow("GlobalConfig");
					Long now = System.currentTimeMillis();
					Long days = Long.parseLong(ageRow.get("PARAMVALUE").toString());
					// Both factors are promoted to long, so the product cannot overflow int; for
					// example 7 aging days give 7*24*60*60*1000 = 604,800,000 ms added to the
					// current time.
					Long age = days*24*60*60*1000;
					Long ctime = now+age;
					woRow.set("AUTOCLOSETIME",ctime);
				}
				else{
					// Without an aging setting, any earlier auto-close time is cleared rather than
					// kept.
					woRow.set("AUTOCLOSETIME",null);
				}
				woDO.updateRow(woRow);
				logger.log(Level.FINE,"Updating DB {0}", woDO);
				ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
				DataObject histDO = createHistory(woDO,loggedUserID,"RESOLVED",null);
				if(histDO != null){
					ResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
				}
				else{
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID),new Long(statusID),loggedUserID,statResolved.toString());
				// The requester is notified only after the status, auto-close time and history
				// have been stored.
				notifyOnRequest((Long)woRow.get("WORKORDERID"),(Long)woRow.get("REQUESTERID"),"RequestResolved");
				return true;
			}
			else{
				logger.log(Level.WARNING,"DO does not contain WORKORDER");
			}
		}
		catch(Exception cre){
			logger.logp(Level.SEVERE,"WorkOrderUtil","resolveRequest","Exception occured while Resolving the request ",cre);
			throw cre;
		}
		// Both a resolved update and a missing work order return true.
		return true;
	}

	public ArrayList getGroupListForTechnician(Long technicianID){
		try{
			ArrayList groupList = new ArrayList();
			DataObject techQ = FDQueueUtil.getInstance().getTechnicianQueueDO(technicianID);
			if(techQ.containsTable("QueueDefinition")){
				Iterator rows = techQ.getRows("QueueDefinition");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					groupList.add((Long)row.get("QUEUEID"));
				}
				logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",groupList);
			}
			else{
				logger.log(Level.FINE,"---->>>>> Technician does not belong to any group. groupList is NULL");
				// Null, not an empty list, signals that the technician has no group; callers test
				// for null.
				groupList = null;
			}
			return groupList;
		}
		catch(Exception gglft){
			logger.log(Level.SEVERE,"Exception occured while getting the group list for technician "+technicianID,gglft);
		}
		// Null means both "no groups" and "lookup failed", and callers handle the two the same
		// way.
		return null;
	}

	public String checkForUser(Long userID,String userName){
		String userIDStr = null;
		try{
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			// The given ID is reused only when its stored name equals userName exactly.
			if(name != null && name.equals(userName)){
				userIDStr = userID.toString();
			}
			else{
				Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
				if(id == null){
					// An unknown name creates a new user rather than failing; any exception leaves
					// the result null.
					userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
				}
				else{
					userIDStr = id.toString();
				}
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while checkForUser ",e);
		}
		return userIDStr;
	}

	public void checkGroupOnTechChange(DataObject woDO, String technician) throws Exception{
		logger.log(Level.FINE,"checking group for Technician change");
		try{
			// A technician string that is not numeric throws NumberFormatException, which is
			// logged and rethrown.
			ArrayList techGroups = getGroupListForTechnician(new Long(technician));
			Row gRow = null;
			Long groupID = null;
			if(woDO.containsTable("WorkOrder_Queue")){
				// Only the first queue row is checked, and the removal stays in the DataObject
				// until the caller persists it.
				gRow = woDO.getFirstRow("WorkOrder_Queue");	
				groupID = (Long)gRow.get("QUEUEID");
			}
			logger.log(Level.FINE,"---->>>>> qroupID is {0}",groupID);
			if(groupID != null){
				logger.log(Level.FINE,"---->>>>> Technician groupList is {0}",techGroups);
				if(techGroups != null){
					if(techGroups.contains(groupID)){
						logger.log(Level.FINE,"---->>>>> workorder group matches with technician group ");
					}
					else{
						woDO.deleteRow(gRow);
						logger.log(Level.FINE,"---->>>>> did not find a match with workorder group. removing workorder group");
					}
				}
				else{
					woDO.deleteRow(gRow);
					logger.log(Level.FINE,"---->>>>>  removing workorder group. technician does not belong to any group");
				}
			}
			else{
				logger.log(Level.FINE,"---->>>>> Workorder group is already null");
			}	
		}
		catch(Exception cgotc){
			logger.log(Level.SEVERE,"Exception occured while checking group on tech change.",cgotc);		
			throw cgotc;
		}
		return;
	}

	public DataObject checkTechOnGroupChange(DataObject woDO,Long oldTechID,String group) throws Exception{
		logger.log(Level.FINE,"Checking technician for group change");
		try{
			// With no previous technician the DataObject is returned unchanged.
			if(oldTechID != null){
				ArrayList groupTech = getGroupListForTechnician(oldTechID);
				Row wosRow = woDO.getRow("WorkOrderStates");
				if(groupTech != null){
					// The group string is turned into a Long so that it equals the Long QUEUEID
					// values in the list; a non-numeric group throws.
					if(groupTech.contains(new Long(group))){
						logger.log(Level.FINE, "The technician belongs to the assigned group");
					}
					else{
						logger.log(Level.FINE, "The technician does not belongs to the assigned group. Setting TECHNICIAN to NONE");
						// Clearing the owner also resets ASSIGNEDTIME to 0; the change is only
						// made in the DataObject and must be persisted by the caller.
						wosRow.set("OWNERID",null);
						wosRow.set("ASSIGNEDTIME",new Long(0));
					}
				}
				else{
					logger.log(Level.FINE, "The Technician does not belongs to any group. Setting TECHNICIAN to NONE");
					wosRow.set("OWNERID",null);
					wosRow.set("ASSIGNEDTIME",new Long(0));
				}
				woDO.updateRow(wosRow);

			}
			return woDO;
		}
		catch(Exception ctogc){
			logger.log(Level.SEVERE,"Exception occurred while checking tech on group change",ctogc);
			throw ctogc;
		}
	}

	public void logDelete(Long[] woIDs,String userName){
		try{
			SelectQuery  selectQuery = new SelectQueryImpl(new Table("WorkOrder"));
		    selectQuery.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		    selectQuery.addSelectColumn(new Column("WorkOrder","TITLE"));
		    Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woIDs, QueryConstants.IN);
		    selectQuery.setCriteria(c);
		    DataObject dataObject = persistenceRemote.get(selectQuery);
		    Iterator iter = dataObject.getRows("WorkOrder");
		    Row row;
		    StringBuffer delBuf = new StringBuffer();
		    delBuf.append("User:"+userName+" trying to Delete the following request(s):\n");
		    while(iter.hasNext()){
		    	row = (Row)iter.next();
		    	delBuf.append("ReqID:"+row.get("WORKORDERID")+"  Title:"+row.get("TITLE")+"\n");
		    }
		    // The request IDs and titles are recorded before deletion so that the log keeps what
		    // was removed.
		    sdUtil.populateErrorLog("Request",delBuf.toString(),"");
		    logger.log(Level.FINE,"Trying to DELETE REQUESTS by "+userName+":::: "+ delBuf.toString());
		}catch(Exception e){
			// Failures are logged and swallowed so that logging can never stop a delete.
			logger.log(Level.FINE,"Exception occurred while retrieving the WO from table.",e);
		}
	}

	private Hashtable getQueueDetails(DataObject woDO, Hashtable woHash,HttpServletRequest request) throws Exception{
		if(woDO.containsTable("WorkOrder_Queue")){
			Long groupID = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
			String name = (String) FDDBUtilities.getInstance().getResultObject("QueueDefinition",new Criteria(new Column("QueueDefinition","QUEUEID"),groupID,QueryConstants.EQUAL),"QUEUENAME");
			woHash.put("GROUPID",groupID);
			woHash.put("GROUPNAME",name);
		}
		else{
			// GROUPID is a Long when a group is set but the String "0" otherwise, so readers of
			// the table must handle both types.
			woHash.put("GROUPID","0");
			woHash.put("GROUPNAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
		}
		return woHash;
	}

	public TreeMap getConversationDetails(Long woID,boolean reqReplies) throws Exception{
		// Replies are loaded first and threaded requests are merged into the same map, which gives
		// one combined list ordered by time.
		TreeMap treeMap = getRepliesSentToRequester(woID,reqReplies);
		treeMap = getThreadedReqDetails(treeMap,woID);
		return treeMap;
	}

	private TreeMap getRepliesSentToRequester(Long workOrderID,boolean reqReplies) throws Exception{
		TreeMap notificationMap = new TreeMap(new AlphabeticSortImpl());
		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
		Join join1 = new Join("Notification","Notify_WorkOrder",
				new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},Join.LEFT_JOIN); 
		sqlImpl.addJoin(join1);
		Join join2 = new Join("Notify_WorkOrder","WorkOrder",
				new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN);
		sqlImpl.addJoin(join2);
		sqlImpl.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		sqlImpl.addSelectColumn(new Column("Notification","*"));
		sqlImpl.addSortColumn(new SortColumn(new Column("Notification","NOTIFICATIONDATE"),true));
		Criteria crit = new Criteria(new Column("Notify_WorkOrder","WORKORDERID"),workOrderID,QueryConstants.EQUAL);
		if(reqReplies){
			// With reqReplies set, only REQREPLY notifications are kept; otherwise every
			// notification of the work order is returned.
			crit = crit.and(new Criteria(new Column("Notification","NOTIFICATIONTYPE"),"REQREPLY",QueryConstants.EQUAL));
		}
		sqlImpl.setCriteria(crit);
		DataObject reqNotifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
		logger.log(Level.FINE,"reqNotifyDO : {0}",reqNotifyDO);
		if(reqNotifyDO.containsTable("Notification")){
			Iterator it=reqNotifyDO.getRows("Notification");
			while(it.hasNext())
			{
				Row notifyRow=(Row)it.next();
				Long notifyID = (Long)notifyRow.get("NOTIFICATIONID");
				Long notifyTime = (Long)notifyRow.get("NOTIFICATIONDATE");
				Long senderID = (Long)notifyRow.get("SENDERID");
				Hashtable hash = new Hashtable();
				hash.put("NOTIFYID",notifyID.toString());
				// A notification without a sender throws NullPointerException here, and so does
				// the whole lookup.
				hash.put("USERID",senderID.toString());
				String userName = HdServiceDeskUtil.getInstance().getUserName(senderID);
				hash.put("USERNAME",userName);
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications",notifyID);
				// Attachment details are added only when there are some, so readers must allow the
				// key to be absent.
				if(attDetails.size()>0){
					hash.put("CONATTDETAILS",attDetails);
				}
				// Entries are keyed by notification time, so two notifications with an equal key
				// under the map's comparator keep only the last one put.
				notificationMap.put(notifyTime,hash);
			}
			logger.log(Level.FINE,"notificationMap : {0}",notificationMap);
		}
		return notificationMap;
	}

	private TreeMap getThreadedReqDetails(TreeMap treeMap, Long woID) throws Exception{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
		// WorkOrder_Threaded
		String[] col11 = {"THD_WOID"};	
		String[] col12 = {"WORKORDERID"};
		Join join1 = new Join("WorkOrder_Threaded", "WorkOrder", col11, col12, Join.LEFT_JOIN);
		sqi.addJoin(join1);
		// WorkOrder
		String[] col21 = {"WORKORDERID"};	
		String[] col22 = {"WORKORDERID"};
		Join join2 = new Join("WorkOrder", "WorkOrderStates", col21, col22, Join.INNER_JOIN);
		sqi.addJoin(join2);
		Criteria criteria = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,QueryConstants.NOT_EQUAL);
		criteria = criteria.and(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,QueryConstants.EQUAL));
		sqi.setCriteria(criteria);
		sqi.addSelectColumn(new Column("WorkOrder","*"));
		sqi.addSelectColumn(new Column("WorkOrderStates","*"));
		sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
		sqi.addSortColumn(new SortColumn(new Column("WorkOrder","CREATEDTIME"),true));
		DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){
			Iterator it1 = thdReqDO.getRows("WorkOrder");
			Iterator it2 = thdReqDO.getRows("WorkOrder_Threaded");
			while(it1.hasNext()){
				Row woRow = (Row)it1.next();
				// WorkOrder and WorkOrder_Threaded rows are walked in step, on the assumption that
				// both tables yield the same number of rows in matching order; a shorter
				// WorkOrder_Threaded list makes next() throw.
				Row woThdRow = (Row) it2.next();
				Long createdTime = (Long)woRow.get("CREATEDTIME");
				String createdTimeStr = "-";
				// Unboxing fails on a null CREATEDTIME; a non-positive time is shown as "-" but
				// still used as the key.
				if(createdTime > 0l){
					createdTimeStr = FDDateTime.longdateToString(createdTime.longValue(),"dd MMM yyyy, HH:mm:ss");	
				}	
				Long userID = (Long)woRow.get("REQUESTERID");
				String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
				Hashtable hash = new Hashtable();
				hash.put("USERID",userID.toString());
				hash.put("USERNAME",userName);
				Long thdWOID = (Long)woThdRow.get("THD_WOID");
				hash.put("THDWOID",thdWOID.toString());
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",thdWOID);
				if(attDetails.size()>0){
					hash.put("CONATTDETAILS",attDetails);
				}	
				// Threaded requests go into the same map as the replies, keyed by creation time,
				// so an entry with the same key as an earlier one replaces it.
				treeMap.put(createdTime,hash);
			}
		}	
		return treeMap;
	}

    public HashMap getRequestConversationDetails(String notificationID) throws Exception {

            Criteria c = new Criteria (new Column ("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));

            Join join1 = new Join("Notification", "Notify_WorkOrder", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
            sqlImpl.addJoin(join1);

            Join join3 = new Join("Notification", "Notification_Recipients", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
            sqlImpl.addJoin(join3);

            sqlImpl.addSelectColumn(new Column("Notification", "*"));
            sqlImpl.addSelectColumn(new Column("Notification_Recipients", "*"));

            sqlImpl.setCriteria(c);

            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
            HashMap hash = new HashMap();

            if(dobj.containsTable("Notification")){

                hash.put("TITLE",(String)dobj.getFirstValue("Notification", "NOTIFICATIONTITLE"));
                String notificationDesc = (String)dobj.getFirstValue("Notification", "NOTIFICATIONDESCRIPTION");
                notificationDesc  = StringUtil.getInstance().removeUrlLinks(notificationDesc);
                hash.put("DESC",notificationDesc);


            }
            if(dobj.containsTable("Notification_Recipients")){

                    Iterator it = dobj.getRows("Notification_Recipients");
                    String toAddress = null;
                    String ccAddress = null;
                    while(it.hasNext()){

                            Row row = (Row)it.next();
                            String type = (String)row.get("TO_CC_BCC");
                            String mailID = (String)row.get("RECIPIENT_EMAIL");

                            if(type != null && type.equals("TO")){

                                    if(toAddress != null){
                                            toAddress += ","+mailID;
                                    }else{
                                            toAddress = mailID;
                                    }

                            }else if(type != null && type.equals("CC")){

                                    if(ccAddress != null){
                                            ccAddress += ","+mailID;
                                    }else{
                                            ccAddress = mailID;
                                    }
                            }
                    }
                    if(toAddress != null)
                            hash.put("TOADDRESS",toAddress);

                    if(ccAddress != null)
                            hash.put("CCADDRESS",ccAddress);

           }

            //attachments
            Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications",new Long(notificationID));

            if(attDetails.size() > 0){
                    hash.put("CONATTDETAILS",attDetails);
            }



            return hash;
    }

    public HashMap getRequestDetails(String woID) throws Exception{

            HashMap hash = new HashMap();
            Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);

            DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", criteria);

            if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrderToDescription")){

                    hash.put("DESCRIPTION",(String)thdReqDO.getFirstValue("WorkOrderToDescription", "FULLDESCRIPTION")) ;
            }
            if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){

                    hash.put("TITLE",(String)thdReqDO.getFirstValue("WorkOrder", "TITLE"));
                    //attachments
                    Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",new Long(woID));
                    if(attDetails.size() > 0){
                            hash.put("CONATTDETAILS",attDetails);
                    }

            }

            return hash;
    }

        public Long addNotes(Long workorderID, HttpServletRequest request){

        String notesText = request.getParameter("notesText");
        Long userID =(Long) request.getSession().getAttribute("userID");
        String isPublic = request.getParameter("isPublic");
        String notifyTechnician = request.getParameter("notifyTech");
        return addNotes (workorderID, notesText, userID, isPublic, notifyTechnician);  
    }

    
        
    public Long addNotes(Long workorderID, String notesText, Long userID,
            String isPublic, String notifyTechnician) {        
        Long noteID = null;
        try {

            ResourcesUtil.getInstance().getUserTransaction().begin();
            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"),
                    workorderID, QueryConstants.EQUAL);

            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
            TreeMap notes = getWONotes(workorderID, true);


            if (woDO.containsTable("WorkOrderStates") && notes.isEmpty()) {

                woDO.set("WorkOrderStates", "SHOWNOTESTOTECH", new Boolean(true));
                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
            }

            Long timeStamp = new Long(System.currentTimeMillis());
                WritableDataObject dataObject = new WritableDataObject();

                Row notesRow = new Row("Notes");
                notesRow.set("WORKORDERID", workorderID);
                notesRow.set("NOTESTEXT", notesText);

                notesRow.set("NOTESDATE",
                        new Long(System.currentTimeMillis()));
                notesRow.set("USERID", userID);

                if (isPublic != null) {
                    notesRow.set("ISPUBLIC", new Boolean(true));
                } else {
                    notesRow.set("ISPUBLIC", new Boolean(false));
                }
                dataObject.addRow(notesRow);

                // add history
                Row historyRow = createHistoryRow(workorderID, userID, "CREATE");
                dataObject.addRow(historyRow);
                dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", "",notesText));

                ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);

                ResourcesUtil.getInstance().getUserTransaction().commit();

                // notify technician
                Long techID = (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
                
                String notifyTech = notifyTechnician;

                logger.log(Level.FINE, " notifyTech : {0} ", notifyTech);
                if (notifyTech != null && notifyTech.equals("on")
                        && techID != null) {
                     notifyNotes(workorderID, techID);                    
                }
                
                Long reqID = (Long)woDO.getFirstValue("WorkOrder","REQUESTERID");
                logger.log(Level.INFO, "requester is going to be notified for Notes Addition as Request Update::");
                notifyOnRequest(workorderID, reqID, "RequesterUpdate", null);
                
                noteID = (Long)dataObject.getFirstValue("Notes","NOTESID");
                
            

        } catch (Exception e) {
			
            HdServiceDeskUtil.rollback("Exception while rolling back transaction, inserting notes.");
            logger.log(Level.SEVERE,
                    "Exception while inserting notes. {0}", e);
        }
        
        return noteID;
    }

    public void updateNote(Long notesId, HttpServletRequest request, Long woID) throws Exception{
        DataObject dataObject = getNote(notesId);
        Row notesRow = dataObject.getRow("Notes");

        String prevValue = (String)notesRow.get("NOTESTEXT");

        notesRow.set("NOTESTEXT", request.getParameter("notesText"));
        notesRow.set("NOTESDATE",new Long(System.currentTimeMillis()));
        notesRow.set("USERID",request.getSession().getAttribute("userID"));
        if(request.getParameter("isPublic") !=null){
            notesRow.set("ISPUBLIC",new Boolean(true));
        }else{
            notesRow.set("ISPUBLIC",new Boolean(false));
        }

        Row historyRow = createHistoryRow(woID, (Long)request.getSession().getAttribute("userID"), "UPDATE");
        dataObject.addRow(historyRow);
        dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", prevValue, request.getParameter("notesText")));

        dataObject.updateRow(notesRow);
        ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
    }

    public DataObject getNote(Long notesId) throws Exception{
        Criteria crit = new Criteria(new Column("Notes", "NOTESID"), notesId, QueryConstants.EQUAL);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("Notes", crit);
    }

    public void deleteNote(Long notesId,Long workOrderID, HttpServletRequest request){
             try{
                     DataObject noteDO = getNote(notesId);
                     String currValue = (String)noteDO.getFirstValue("Notes", "NOTESTEXT");

                     ResourcesUtil.getInstance().getUserTransaction().begin();

                         Row row = null;

                         WritableDataObject dataObject = new WritableDataObject();

                         row = new Row("Notes");
                         row.set("NOTESID",notesId);

                         ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
                         Row historyRow = createHistoryRow(workOrderID, (Long)request.getSession().getAttribute("userID"), "DELETE");
                         dataObject.addRow(historyRow);
                         dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"NOTE","",currValue));
                         ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
                         
                      ResourcesUtil.getInstance().getUserTransaction().commit();
                      
                    TreeMap notes = getWONotes(workOrderID, true);
                    if(notes.size()==0){
                        doNotShowNotesIcon(workOrderID);
                    }
             }catch(Exception e){
			
                 HdServiceDeskUtil.rollback("Exception while rolling back transaction, deleting notes.");

                 logger.log(Level.SEVERE,
                    "Exception while deleting notes with notesId : "+notesId, e);	
             }
    }

    private void doNotShowNotesIcon(Long woID) throws Exception{
        // Clears the flag that shows the notes indicator to the technician
		Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
		if(woDO.containsTable("WorkOrderStates")){
			woDO.set("WorkOrderStates", "SHOWNOTESTOTECH", new Boolean(false));
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		logger.log(Level.FINE,"updated successfully");
    }

    public void notifyNotes(Long workorderID, Long userID) {

        try {
            String delim = HdServiceDeskUtil.getInstance().getRequestTitleDelimiter();;
            String title = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userID)).getString("sdp.requests.notes.email.subject") + " : " + delim + workorderID.toString() + delim;
            String content = null;
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
            String[] joinCol11 = { "WORKORDERID" };
            String[] joinCol12 = { "WORKORDERID" };

            Join join1 = new Join("WorkOrder", "Notes", joinCol11, joinCol12,
                    Join.LEFT_JOIN);
            sqi.addJoin(join1);

            sqi.setCriteria(new Criteria(new Column("Notes", "WORKORDERID"),
                    workorderID, QueryConstants.EQUAL));

            sqi.addSelectColumn(new Column("WorkOrder", "*"));
            sqi.addSelectColumn(new Column("Notes", "*"));

            SortColumn sc = new SortColumn(new Column("Notes", "NOTESDATE"),
                    false);

            sqi.addSortColumn(sc);

            DataObject notesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (notesDO.isEmpty() == false) {
                if (notesDO.containsTable("Notes")) {
                    content = (String) notesDO.getFirstValue("Notes",
                            "NOTESTEXT");
                }

            }
            String toAddress = FDNotificationFactory.getInstance()
                    .getNotifyToAddress(userID, "E-Mail");

            logger.log(Level.FINE," toAddress :: {0}", toAddress);

            logger.log(Level.FINE," content :: {0}", content);

            logger.log(Level.FINE," title :: {0}", title);

            String messageID = null;
            if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {

                messageID = FDNotificationFactory.getInstance()
                        .sendMailNotificationAsHtml(toAddress, title, content, null);

            } else {
                messageID = FDNotificationFactory.getInstance()
                .sendMailNotification(toAddress, title, content);

            }
            logger.log(Level.FINE," messageID :: {0}", messageID);

            if (messageID != null) {
                Long notificationID = FDNotificationFactory
                        .getInstance().populateNotificationTable(userID, null,
                        		title, content , "REQTECH", 
                                messageID, toAddress);
                HdServiceDeskUtil.getInstance().populateNotifyWO(
                        notificationID, workorderID, "REQTECH", false);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,
                    "Exception while trying to notify for request addition. {0}", e);
            e.printStackTrace();

        }

    }

    public DataObject appendResolution(Long requestID, String resolution,
            Long userID) throws Exception {

    	Criteria cr = new Criteria(new Column("RequestResolution", "REQUESTID"), requestID, QueryConstants.EQUAL);

    	String resol = null;
    	DataObject resDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RequestResolution", cr);


        logger.log(Level.FINE,"appendResolution pre DO " + resDO);
        if (resDO.containsTable("RequestResolution")) {
        	resol = (String) resDO.getFirstValue("RequestResolution",
                    "RESOLUTION");
            String appendedResol = resol + " <br/> " + resolution;
            return enterResolution(requestID, appendedResol, userID);
        } else {
            return enterResolution(requestID, resolution, userID);
        }

    }

    private boolean checkIsThreadedReq(Long woID) throws Exception{
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));

            String[] col11 = {"THD_WOID"};
            String[] col12 = {"WORKORDERID"};

            Join join1 = new Join("WorkOrder_Threaded", "WorkOrder", col11, col12, Join.LEFT_JOIN);
            sqi.addJoin(join1);

            sqi.setCriteria(new Criteria(new Column("WorkOrder_Threaded", "WORKORDERID"), woID, QueryConstants.EQUAL));
            sqi.addSelectColumn(new Column("WorkOrder", "*"));
            sqi.addSelectColumn(new Column("WorkOrder_Threaded", "*"));

            DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if(thdDO.size("WorkOrder_Threaded") > 1){
                    return true;
            }

            return false;

    }

    
    public void setOwnerForRequest(Long ownerID, String[] checkbox,
            HttpServletRequest request, String operationName) throws Exception {

    	logger.log(Level.FINE,"inside setOwnerForRequest");

        if (checkbox != null && checkbox.length > 0) {

            ArrayList queueList = new ArrayList();
            DataObject techQ = FDQueueUtil.getInstance().getTechnicianQueueDO(ownerID);
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();

            if (techQ.containsTable("QueueDefinition")) {
                Iterator rows = techQ.getRows("QueueDefinition");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    queueList.add((Long) row.get("QUEUEID"));
                }
                logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",
                        queueList);
            } else {
                logger.log(Level.FINE,
                        "---->>>>> Technician does not belong to any queue. queueList is NULL");
                queueList = null;
            }

            for (int i = 0; i < checkbox.length; i++) {
                Long qID = null;
                Row qrow = null;
                Boolean queueChanged = false;
                Long woID = new Long(checkbox[i]);
                Criteria criteria = new Criteria(new Column("WorkOrder",
                        "WORKORDERID"), woID, QueryConstants.EQUAL);

                request.setAttribute("operationName", operationName);
                DataObject woDO = pr.getForPersonality(
                        "FMWorkOrder", criteria);

                if (woDO.containsTable("WorkOrder_Queue")) {

                    qrow = woDO.getFirstRow("WorkOrder_Queue");
                    qID = (Long) qrow.get("QUEUEID");
                }

                logger.log(Level.FINE,"---->>>>> qID is {0}", qID);
                if (qID != null) {
                    logger.log(Level.FINE,
                            "---->>>>> Technician queueList is {0}", queueList);
                    if (queueList != null) {
                        if (queueList.contains(qID)) {
                            logger.log(Level.FINE,
                                    "---->>>>> workorder queue matches with technician queue ");
                        } else {
                            woDO.deleteRow(qrow);
                            queueChanged = true;
                            logger.log(
                                    Level.FINE,
                                    "---->>>>> did not find a match with workorder queue. removing workorder queue");
                        }
                    } else {
                        woDO.deleteRow(qrow);
                        queueChanged = true;
                        logger.log(
                                Level.FINE,
                                "---->>>>>  removing workorder queue. technician does not belong to any queue");
                    }
                } else {
                    logger.log(Level.FINE,
                            "---->>>>> Workorder queue is already null");
                }

                if (woDO.containsTable("WorkOrderStates")) {

                    Row row = woDO.getFirstRow("WorkOrderStates");
                    Long techIDOld = (Long) row.get("OWNERID");
                    if (techIDOld == null
                            || (techIDOld != null && !techIDOld.equals(ownerID))) {
                        row.set("OWNERID", ownerID);
                        row.set("ASSIGNEDTIME",
                                new Long(System.currentTimeMillis()));
                        row.set("ISREAD", new Boolean(false));
                        woDO.updateRow(row);
                        logger.log(Level.FINE,
                                "---->>>>> woDO is {0}", woDO);
                    }

                    DataObject historyDO = null;
                    logger.log(Level.FINE,
                            "---->>>>> queuChanged = {0}", queueChanged);
                    if (!queueChanged) { // queue remains same
                        historyDO = FDWorkOrderUtil.getInstance().createHistory(
                                woDO,
                                (Long) request.getSession().getAttribute(
                                        "userID"), "ASSIGN", ownerID);
                    } else {
                        try {
                            historyDO = pr.constructDataObject();
                            Row historyRow = new Row("WorkOrderHistory");
                            historyRow.set("WORKORDERID", new Long(woID.longValue()));
                            historyRow.set("OPERATIONOWNERID", (Long)request.getSession().getAttribute("userID"));
                            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                            historyRow.set("OPERATION", "UPDATE");
                            historyDO.addRow(historyRow);
                            FDWorkOrderUtil.getInstance().getUpdatedData(woDO, historyDO);
                            historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                            logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}", historyDO);
                         }
                       catch(Exception histExp){
                       logger.log(Level.FINE,"---->>>>> Exception occured while updating history {0}",histExp);
                       }
                    }

                    pr.update(woDO);
                    if (historyDO != null
                            && historyDO.containsTable("WorkOrderHistory")) {
                        pr.add(historyDO);
                    } else {
                        logger.log(
                                Level.FINE,
                                "History data object is null or does not contains history table. No history addded");
                    }

                    FDWorkOrderUtil.getInstance().notifyOnRequest(woID, ownerID,
                            "Technician");
                    
                }
            }
            request.setAttribute("operationState", "success");
            
            
        }
    }

	/**
	 * Builds a new request template from the form and persists its list, fields and user defined
	 * rows together. Returns the new TEMPLATEID, or null if the save fails.
	 */
	public Long addRequestTemplate(FDRequestTemplateForm rtf)
	{
		Long createdByID = new Long(rtf.getCreatedByID()); 
		String tempName = rtf.getTempName();
		String category = rtf.getCategory();
		String subCategory = rtf.getSubCategory();
		String item = rtf.getItem();	
		String priority = rtf.getPriority();
		String level = rtf.getLevel(); 
		String status = rtf.getStatus();
		String mode = rtf.getModeID(); 
		String tech = rtf.getTechnician();
		String group = rtf.getGroup();
		String impact =  rtf.getImpact();
		String urgency = rtf.getUrgency();
		String requestType = rtf.getRequestType();
		String impactDetails = rtf.getImpactDetails();
		
		String title = rtf.getTitle();
		String description = rtf.getDescription();
		String resolution = rtf.getResolution();
		logger.log(Level.FINE,"category:"+category+" priority:"+priority+" level:"+level+" status:"+status+" mode:"+mode+" tech:"+tech+" group:"+group+" title:"+title+" description"+description);
		
		String tempComments =  rtf.getTempComments();
		String tempStr =  rtf.getTempStr();
		
		Long statusID = null;
		Long categoryID = null;  
        	Long subCategoryID = null; 
        	Long itemID = null; 
        	Long priorityID = null; 
        	Long levelID = null; 
        	Long modeID = null; 
        	Long urgencyID = null;
        	Long impactID = null;
        	Long requestTypeID = null;
        	
        	Long groupID = null; 
        	Long technician = null;

        	 // A list value becomes an ID only when it is not a placeholder. "0", the text "null"
        	 // and, for some fields, "-1" leave the column null. Any other non-numeric text throws
        	 // NumberFormatException here, outside the try, so the caller gets the exception
        	 // instead of a null result.
        	 if( status != null && (!status.equals("0")) && (!status.equals("-1")))
        		statusID = new Long(status); 
        	 if( priority != null && (!priority.equals("0")) && (!priority.equals("null")))
        		priorityID =   new Long(priority);
        	 if( urgency != null && (!urgency.equals("0")) && (!urgency.equals("null")))
        		urgencyID =   new Long(urgency);
        	 if( impact != null && (!impact.equals("0")) && (!impact.equals("null")))
        		impactID =   new Long(impact);
        	 if( requestType != null && (!requestType.equals("0")) && (!requestType.equals("null")))
        		requestTypeID =   new Long(requestType);  
        	 
		 if( category != null && (!category.equals("0")) && (!category.equals("null")) && (!category.equals("-1")))
			categoryID =  new Long(category); 
		 if( subCategory != null && (!subCategory.equals("0")) && (!subCategory.equals("null")) && (!subCategory.equals("-1")))
			subCategoryID =  new Long(subCategory); 
		 if( item != null && (!item.equals("0")) && (!item.equals("null")) && (!item.equals("-1")))
			itemID =  new Long(item); 
		 if( level != null && (!level.equals("0")) && (!level.equals("null")))
			levelID =  new Long(level); 
		 if( mode != null && (!mode.equals("0")) && (!mode.equals("null")))
			modeID =  new Long(mode); 
        	 if( group != null &&  (!group.equals("0")))
          		groupID = new Long(group);
          	if( tech != null && (!tech.equals("0")))
          		technician = new Long(tech);
          		
          	Boolean showToRequester = false; 
          	
          	// A checkbox submits "on" when ticked. Any other value, or none, keeps the template
          	// hidden from requesters.
          	if(tempStr != null &&  tempStr.equals("on"))
          		showToRequester =  true;
           	
		long tempCreatedTime =  System.currentTimeMillis(); 
	
		try
		{
			Vector udfVector = null;
			udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row rtfield = new Row("RequestTemplate_Fields");
			Row rtlist = new Row("RequestTemplate_List");
			
			rtlist.set("TEMPLATENAME",tempName);
			rtlist.set("COMMENTS",tempComments);
			rtlist.set("CREATEDBY",createdByID);
			rtlist.set("CREATEDTIME",tempCreatedTime);
			rtlist.set("SHOWTOREQUESTER",showToRequester);
				
			rtfield.set("STATUSID",statusID);
			rtfield.set("MODEID", modeID);
			rtfield.set("LEVELID", levelID);
			rtfield.set("GROUPID",  groupID);
			rtfield.set("TECHNICIANID",  technician);
			rtfield.set("CATEGORYID", categoryID);
			rtfield.set("SUBCATEGORYID", subCategoryID);
			rtfield.set("ITEMID", itemID);
			rtfield.set("PRIORITYID",priorityID);
			rtfield.set("TITLE",title);
			rtfield.set("DESCRIPTION",description);
			rtfield.set("RESOLUTION",resolution);
			rtfield.set("IMPACTID",impactID);
			rtfield.set("IMPACTDETAILS",impactDetails);
			rtfield.set("URGENCYID",urgencyID);
			rtfield.set("REQUESTTYPEID",requestTypeID);
			
			rtDO.addRow(rtlist);		
			// The fields row copies TEMPLATEID from the list row only after the list row is in the
			// data object, so both rows refer to the same template key when they are persisted
			// together.
			rtfield.set("TEMPLATEID",rtlist.get("TEMPLATEID"));
			rtDO.addRow(rtfield);
			
			//Adding User defined values.....
			if(udfVector.size() > 0 )
				rtDO=HdServiceDeskUtil.getInstance().insertUDFProps(rtf,rtDO,rtlist.get("TEMPLATEID"),udfVector,"RequestTemplate_UDF",true);
			
			rtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			// The ID is read from the data object returned by add, not from the unsaved row, and
			// is what the caller gets back.
			return (Long)rtDO.getFirstValue("RequestTemplate_List","TEMPLATEID");
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new template",ex);
			return null;
		}
	}

	/**
	 * Loads the template named by the form's template ID and overwrites its list and fields
	 * columns with the form values. Returns false if loading or saving throws, including when the
	 * ID is not numeric.
	 */
	public Boolean updateRequestTemplate(FDRequestTemplateForm rtf)
	{
		Long createdByID = new Long(rtf.getCreatedByID()); 
		String tempName = rtf.getTempName();
		String category = rtf.getCategory();
		String subCategory = rtf.getSubCategory();
		String item = rtf.getItem();	
		String priority = rtf.getPriority();
		String level = rtf.getLevel(); 
		String status = rtf.getStatus();
		String mode = rtf.getModeID(); 
		String tech = rtf.getTechnician();
		String group = rtf.getGroup();
		String impact =  rtf.getImpact();
		String urgency = rtf.getUrgency();
		String requestType = rtf.getRequestType();
		String impactDetails = rtf.getImpactDetails();
		String title = rtf.getTitle();
		String description = rtf.getDescription();
		String resolution = rtf.getResolution();
		
		logger.log(Level.FINE,"category:"+category+" priority:"+priority+" level:"+level+" status:"+status+" mode:"+mode+" tech:"+tech+" group:"+group+" title:"+title+" description"+description);
		
		String tempComments =  rtf.getTempComments();
		String tempStr =  rtf.getTempStr();
		
		Long statusID = null;
		Long categoryID = null;  
        	Long subCategoryID = null; 
        	Long itemID = null; 
        	Long priorityID = null; 
        	Long levelID = null; 
        	Long modeID = null; 
        	Long urgencyID = null;
        	Long impactID = null;
        	Long requestTypeID = null;
        	Long groupID = null; 
        	Long technician = null;

        	 if( status != null && (!status.equals("0")) && (!status.equals("-1")))
        		statusID = new Long(status); 
        	 if( priority != null && (!priority.equals("0")) && (!priority.equals("null")))
        		priorityID =   new Long(priority);
        	 if( urgency != null && (!urgency.equals("0")) && (!urgency.equals("null")))
        		urgencyID =   new Long(urgency);
        	 if( impact != null && (!impact.equals("0")) && (!impact.equals("null")))
        		impactID =   new Long(impact);
        	 if( requestType != null && (!requestType.equals("0")) && (!requestType.equals("null")))
        		requestTypeID =   new Long(requestType);  
        	 
		 if( category != null && (!category.equals("0")) && (!category.equals("null")) && (!category.equals("-1")))
			categoryID =  new Long(category); 
		 if( subCategory != null && (!subCategory.equals("0")) && (!subCategory.equals("null")) && (!subCategory.equals("-1")))
			subCategoryID =  new Long(subCategory); 
		 if( item != null && (!item.equals("0")) && (!item.equals("null")) && (!item.equals("-1")))
			itemID =  new Long(item); 
		 if( level != null && (!level.equals("0")) && (!level.equals("null")))
			levelID =  new Long(level); 
		 if( mode != null && (!mode.equals("0")) && (!mode.equals("null")))
			modeID =  new Long(mode); 
        	 if( group != null &&  (!group.equals("0")))
          		groupID = new Long(group);
          	if( tech != null && (!tech.equals("0")))
          		technician = new Long(tech);
          		
          	Boolean showToRequester = false; 
          	
          	if(tempStr != null &&  tempStr.equals("on"))
          		showToRequester =  true;
           	
		long tempCreatedTime =  System.currentTimeMillis(); 
	
		try
		{
			Vector udfVector = null;
			udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			String temp = rtf.getTempId();
			Long tid = new Long(temp);
			Criteria c = new Criteria(new Column("RequestTemplate_List", "TEMPLATEID"), tid, QueryConstants.EQUAL);
			// List, fields and UDF rows are fetched into one data object so that a single update
			// call writes the whole template.
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("RequestTemplate_List"));
			sqi.addSelectColumn(new Column("RequestTemplate_List", "*"));
			sqi.addSelectColumn(new Column("RequestTemplate_Fields", "*"));
			sqi.addSelectColumn(new Column("RequestTemplate_UDF", "*"));
			sqi.addJoin(new Join("RequestTemplate_List", "RequestTemplate_Fields",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.INNER_JOIN));
			sqi.addJoin(new Join("RequestTemplate_List", "RequestTemplate_UDF",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.LEFT_JOIN));
			sqi.setCriteria(c);
			DataObject rtDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			Row rtlist = rtDO.getRow("RequestTemplate_List");
			Row rtfield = rtDO.getRow("RequestTemplate_Fields");
		
			rtlist.set("TEMPLATENAME",tempName);
			rtlist.set("COMMENTS",tempComments);
			rtlist.set("CREATEDBY",createdByID);
			// An update also replaces the creator and creation time with the current editor and
			// the current time.
			rtlist.set("CREATEDTIME",tempCreatedTime);
			rtlist.set("SHOWTOREQUESTER",showToRequester);
						
			rtfield.set("STATUSID",statusID);
			rtfield.set("MODEID", modeID);
			rtfield.set("LEVELID", levelID);
			rtfield.set("GROUPID",  groupID);
			rtfield.set("TECHNICIANID",  technician);
			rtfield.set("CATEGORYID", categoryID);
			rtfield.set("SUBCATEGORYID", subCategoryID);
			rtfield.set("ITEMID", itemID);
			rtfield.set("PRIORITYID",priorityID);
			rtfield.set("TITLE",title);
			rtfield.set("DESCRIPTION",description);
			rtfield.set("RESOLUTION",resolution);
			rtfield.set("IMPACTID",impactID);
			rtfield.set("IMPACTDETAILS",impactDetails);
			rtfield.set("URGENCYID",urgencyID);
			rtfield.set("REQUESTTYPEID",requestTypeID);

			// Rows changed through set must be marked with updateRow before the update call
			// persists them.
			rtDO.updateRow(rtlist);
			rtDO.updateRow(rtfield);
			
			//Updating User defined values.....
			if(udfVector.size() > 0 )
				rtDO=HdServiceDeskUtil.getInstance().insertUDFProps(rtf,rtDO,rtlist.get("TEMPLATEID"),udfVector,"RequestTemplate_UDF",false);
			
			
			rtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(rtDO);
			return true;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new template",ex);
			return false;
		}
	}

	/**
	 * Converts the given hours and minutes into milliseconds.
	 * @param hrs
	 * @param mins
	 * @return
	 */

	public Long getMilliSeconds(Long hrs, Long mins)
	{
		long tmins = 0;
		if(hrs != null)
		{
			tmins = hrs * 60;
		}

		if(mins != null)
		{
			tmins += mins;
		}
		// Null hours or minutes count as zero. Worked example: 2 hours and 30 minutes give 150
		// minutes, and 150 * 60 * 1000 = 9,000,000 ms.
		return new Long(tmins*60* 1000);
	}

    /**
     * Returns false only when the resolution query fails. A work order with no resolution still
     * returns true.
     */
    public boolean setReqResolutionForm(Long woID,HttpServletRequest request)throws Exception{
        logger.log(Level.FINE,"@@@@@@@@@@in setReqResolutionForm()");
        
        Hashtable resolutionHash = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RequestResolution"));
					sqImpl.addSelectColumn(new Column("RequestResolution", "*"));
					sqImpl.addSelectColumn(new Column("RequestResolver", "*"));
                    Criteria cRes = new Criteria(new Column("RequestResolution","REQUESTID"),woID,QueryConstants.EQUAL );
                    sqImpl.setCriteria(cRes);
                    String[] baseColumns = {"REQUESTID"};
					Join j = new Join("RequestResolution", "RequestResolver",baseColumns,baseColumns,Join.LEFT_JOIN);
					sqImpl.addJoin(j);
         DataObject woDO = null;
         
         try{
            woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
         }
         catch(Exception e){
           logger.log(Level.SEVERE,"Exception occuered fetching Resolution for "+woID);
           e.printStackTrace();
           return false;
         }
         if(woDO.containsTable("RequestResolution")){
            String resolution = (String)woDO.getFirstValue("RequestResolution","RESOLUTION");
            Long updatedTime = (Long)woDO.getFirstValue("RequestResolution","LASTUPDATEDTIME");
            if(resolution != null){
                resolutionHash.put("RESOLUTION",resolution);
            }
            if(updatedTime != null){
                resolutionHash.put("LASTUPDATEDTIME",updatedTime);
            }
         }
         if(woDO.containsTable("RequestResolver")){
         	Long resolver = (Long)woDO.getFirstValue("RequestResolver","TECHNICIANID");
         	if(resolver != null){
         		resolutionHash.put("RESOLVER",resolver);
         	}
         }
         String selectedSols = (String)request.getSession().getAttribute("selectedSolutions");
         if(selectedSols!=null){
            // The selected solutions are removed from the session so they are merged into the
            // resolution only once.
            request.getSession().removeAttribute("selectedSolutions");
             String orgResolution = (String)resolutionHash.get("RESOLUTION");
             String newResolution = null;
             if(orgResolution != null){
                 // Selected solutions go after the stored resolution, separated by a blank line.
                 // For example, "Restart" and "Clear cache" become "Restart\n\nClear cache".
                 newResolution = orgResolution + "\n\n"+ selectedSols;
             }
             else{
                 newResolution = selectedSols;
             }
             resolutionHash.put("RESOLUTION",newResolution);
         }
         // resolutionProps is set only when a resolution, update time or resolver was found.
         if(!resolutionHash.isEmpty()){
             logger.log(Level.FINE," Resolution Hashtable : {0}",resolutionHash);
             request.setAttribute("resolutionProps",resolutionHash);
         }
        return true;
    }

    // Adds a time spent entry for the work order
    public void addRequestCharges(HttpServletRequest req, FDRequestChargeForm f) throws Exception {
		
		try
		{
			// The session must hold a numeric userID. A missing attribute or non-numeric text
			// fails here and is rethrown.
			String user_id = req.getSession().getAttribute("userID").toString();		
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
			DataObject DO = pr.constructDataObject();			
		
			// workorder charge
			Row row1 = new Row("RequestCharges");
			row1.set("WORKORDERID", new Long(f.getWorkOrderID()));
			row1.set("OWNERID", new Long(user_id));
			row1.set("DESCRIPTION", f.getDescription());

			Long hrs = new Long(f.getWorkHours());
			Long mins = new Long(f.getWorkMinutes());
			// Hours and minutes are stored together as one duration in milliseconds.
			row1.set("MM2COMPLETEREQUEST", this.getMilliSeconds(hrs,mins));
			
			row1.set("AMOUNT", new Double(f.getCost()));
			row1.set("DATETIME", new Long(System.currentTimeMillis()));
			row1.set("EXECUTEDTIME", new Long(FDDateTime.dateInLong(f.getExecutedTime())));

			// technician of the charge
			Row row2 = new Row("RCTechnicianIDs");
			// REQUESTCHARGEID is copied from the charge row so the technician row points at the
			// same charge when both rows are added in one call.
			row2.set("REQUESTCHARGEID", row1.get("REQUESTCHARGEID"));
			row2.set("TECHNICIANID", new Long(f.getTechnicianID()));	

			DO.addRow(row1);
			DO.addRow(row2);
			ResourcesUtil.getInstance().getPersistenceRemote().add(DO);

			req.setAttribute("workOrderID", f.getWorkOrderID());
			req.setAttribute("woID", new Long(f.getWorkOrderID()));
			req.setAttribute("success", "Success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occured while adding new time spent entry");
			// The error is logged and rethrown, so the caller sees the failure and no success
			// attributes are set.
			throw e;
		}
	}

	/**
	 * Updates the first charge with the form's request cost ID, then that charge's technician row.
	 * Either step is skipped when its row is not found.
	 */
	public void updateRequestCharges(HttpServletRequest req, FDRequestChargeForm f)
	{
		try
		{				
			//workorder charge
			Column col = new Column("RequestCharges", "REQUESTCHARGEID");
			Criteria crt = new Criteria(col, new Long(f.getRequestCostID()), QueryConstants.EQUAL);
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
			DataObject DO = pr.get("RequestCharges", crt); 
			// The charge row and the technician row are saved by two separate update calls, so one
			// can be persisted while the other fails.
			if (!DO.isEmpty() && DO.containsTable("RequestCharges"))
			{ 
				String user_id = req.getSession().getAttribute("userID").toString();				
				Row row = DO.getFirstRow("RequestCharges");
				row.set("DESCRIPTION", f.getDescription());
				row.set("OWNERID", new Long(user_id));
			
				Long hrs = new Long(f.getWorkHours());
				Long mins = new Long(f.getWorkMinutes());
				row.set("MM2COMPLETEREQUEST", this.getMilliSeconds(hrs,mins));
				row.set("AMOUNT", new Double(f.getCost()));
				row.set("DATETIME", new Long(System.currentTimeMillis()));
				row.set("EXECUTEDTIME", new Long(FDDateTime.dateInLong(f.getExecutedTime(),"dd MMM yyyy, HH:mm:ss")));

				DO.updateRow(row);	
                ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
			}

			// technician of the charge
			col = new Column("RCTechnicianIDs", "REQUESTCHARGEID");
			crt = new Criteria(col, new Long(f.getRequestCostID()), QueryConstants.EQUAL);					
			DO = pr.get("RCTechnicianIDs", crt); 
			
			if (!DO.isEmpty() && DO.containsTable("RCTechnicianIDs"))
			{ 
				Row row = DO.getFirstRow("RCTechnicianIDs");
				row.set("TECHNICIANID", new Long(f.getTechnicianID()));				
				DO.updateRow(row);				
                ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
			}

			req.setAttribute("workOrderID", f.getWorkOrderID());
			req.setAttribute("woID", new Long(f.getWorkOrderID()));
			req.setAttribute("success", "Success");
		}
		catch(Exception e)
		{
			// Errors are only logged, and the success attributes are not set on the request.
			logger.log(Level.SEVERE,"Exception occured while updating time spent entry",e);
		}
	}

	/**
	 * Puts the time spent entry data of the form into the request.
	 * @param f
	 * @param req
	 */
    public void setData(RequestResolutionForm f , HttpServletRequest req)
	{
		req.setAttribute("requestCostID",f.getRequestCostID());
		req.setAttribute("workOrderID",f.getWorkOrderID());											
		req.setAttribute("woID",new Long(f.getWorkOrderID()));											
		req.setAttribute("technicianID",f.getTechnicianID());				
		req.setAttribute("requestCostID",f.getRequestCostID());	
		req.setAttribute("description",f.getDescription());
		req.setAttribute("technicianName",f.getTechnicianName());	
		req.setAttribute("workHours",f.getWorkHours());	
		req.setAttribute("workMinutes",f.getWorkMinutes());	
		req.setAttribute("cost",f.getCost());
		req.setAttribute("costperhour",f.getCostperhour());
		req.setAttribute("title",f.getTitle());
		// "0" marks a created time that is not set yet, so the current time in milliseconds is
		// used. Any other value must be numeric milliseconds, or the next line throws outside the
		// try.
		if("0".equals(f.getCreatedTime()))
		{
			Date dt = Calendar.getInstance(Locale.US).getTime();
			f.setCreatedTime(String.valueOf(dt.getTime()));
		}
		req.setAttribute("createdTime",new Date(new Long(f.getCreatedTime()).longValue()));
		if((!("".equals(f.getExecutedTime()))) && (!("-1".equals(f.getExecutedTime()))))
		{
			f.setExecutedTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date()));
		}
		else
		{
			f.setExecutedTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date()));
		}
		try
		{
			// A missing creator, or "-1", falls back to the session user.
			if((f.getCreatedBy() == null)||(f.getCreatedBy().equals("-1"))){
				f.setCreatedBy(req.getSession().getAttribute("userID").toString());
			}
			String userName = HdServiceDeskUtil.getInstance().getUserName(new Long(f.getCreatedBy()));
				req.setAttribute("createdBy",userName);
                req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.requests"));
			Hashtable tech_name = HdServiceDeskUtil.getInstance().getAllTechnician();	
			Hashtable tech_cost = this.getAllTechniciansCost();
			HdServiceDeskUtil.getInstance().getAsArrayList(tech_name,req,"techniciansName");
			req.setAttribute("techniciansCost",tech_cost);
		}
		catch(Exception e){
			e.printStackTrace();
            }
	}

    /**
     * Maps each HelpDeskCrew technician id to its hourly cost, both held as strings. Returns an
     * empty table when the crew table has no rows.
     */
    public Hashtable getAllTechniciansCost() throws Exception {
        Hashtable tech_cost = new Hashtable();
        try {
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("HelpDeskCrew"));
            sqi.addSelectColumn(new Column("HelpDeskCrew", "*"));
            DataObject hdc = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (!hdc.isEmpty() && hdc.containsTable("HelpDeskCrew")) {
                Iterator it = hdc.getRows("HelpDeskCrew");
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    // String.valueOf turns a null column into the text "null", so a missing id or
                    // cost is stored as that string rather than being rejected by the Hashtable.
                    String id = String.valueOf(row.get("TECHNICIANID"));
                    String cost = String.valueOf(row.get("COSTPERHOUR"));
                    tech_cost.put(id, cost);
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            e.printStackTrace();
            throw e;
        }
        return tech_cost;
    }

    /**
     * Puts the resolution text, its last updated time and the resolver's technician id into the
     * request as "resolutionProps". Any error is logged and swallowed, so the page cannot tell a
     * failed lookup from a work order with no resolution.
     */
    public void getResolution(Long woID, HttpServletRequest request) {
        try {
            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), (Object) woID, QueryConstants.EQUAL);
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
            // Hashtable rejects null values, which is why every put below checks for null first.
            Hashtable resolutionHash = new Hashtable();
            if (woDO.containsTable("RequestResolution")) {
                String resolution = (String) woDO.getFirstValue("RequestResolution", "RESOLUTION");
                Long updatedTime = (Long) woDO.getFirstValue("RequestResolution", "LASTUPDATEDTIME");
                if (resolution != null) {
                    resolutionHash.put("RESOLUTION", resolution);
                }
                if (updatedTime != null) {
                    resolutionHash.put("LASTUPDATEDTIME", updatedTime);
                }
            }
            if (woDO.containsTable("RequestResolver")) {
                Long resolver = (Long) woDO.getFirstValue("RequestResolver", "TECHNICIANID");
                if (resolver != null) {
                    resolutionHash.put("RESOLVER", resolver);
                }
            }
            // The attribute is set only when at least one value was found. With nothing found,
            // "resolutionProps" stays absent rather than being an empty table.
            if (!resolutionHash.isEmpty()) {
                logger.log(Level.FINE, " Resolution Hashtable : {0}", resolutionHash);
                request.setAttribute("resolutionProps", (Object) resolutionHash);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching the resolution : ", e);
        }
    }

    /**
     * Builds the read-only field list for viewing a work order. The list order is the order the
     * fields are added.
     */
    public ArrayList getFieldDetails(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        Boolean completed = false;
        Boolean responded = false;
        // Only the string "true" turns these flags on. A Boolean attribute would not match the
        // equals check.
        if ("true".equals(request.getAttribute("completed"))) {
            completed = true;
        }
        if ("true".equals(request.getAttribute("responded"))) {
            responded = true;
        }
        ArrayList fields = new ArrayList();
        SDResourceBundle bnd = new SDResourceBundle(request);
        fields.add((Object) new FieldDetail("STATUSID", bnd.getString("sdp.requests.common.status"), problemRow.get("STATUSID"), (String) problemRow.get("STATUS"), true));
        fields.add((Object) new FieldDetail("QUEUEID", bnd.getString("sdp.requests.common.queue"), problemRow.get("GROUPID"), (String) problemRow.get("GROUPNAME"), true));
        fields.add((Object) new FieldDetail("CATEGORYID", bnd.getString("sdp.requests.common.category"), problemRow.get("CATEGORYID"), (String) problemRow.get("CATEGORY"), true));
        fields.add((Object) new FieldDetail("OWNERID", bnd.getString("sdp.requests.common.technician"), problemRow.get("OWNERID"), (String) problemRow.get("OWNERNAME"), true));
        fields.add((Object) new FieldDetail("SUBCATEGORYID", bnd.getString("sdp.common.subcategory"), problemRow.get("SUBCATEGORYID"), (String) problemRow.get("SUBCATEGORY"), true));
        fields.add((Object) new FieldDetail("PRIORITYID", bnd.getString("sdp.requests.common.priority"), problemRow.get("PRIORITYID"), (String) problemRow.get("PRIORITY"), true));
        fields.add((Object) new FieldDetail("ITEMID", bnd.getString("sdp.common.item"), problemRow.get("ITEMID"), (String) problemRow.get("ITEM"), true));
        fields.add((Object) new FieldDetail("MODEID", bnd.getString("sdp.requests.common.mode"), problemRow.get("MODEID"), (String) problemRow.get("MODE"), true));
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            fields.add((Object) new FieldDetail("URGENCYID", bnd.getString("sdp.itil.common.urgency"), problemRow.get("URGENCYID"), (String) problemRow.get("URGENCY"), true));
            fields.add((Object) new FieldDetail("REQUESTTYPEID", bnd.getString("sdp.requests.common.requesttype"), problemRow.get("REQUESTTYPEID"), (String) problemRow.get("REQUESTTYPE"), true));
            fields.add((Object) new FieldDetail("IMPACTID", bnd.getString("sdp.problem.impact"), problemRow.get("IMPACTID"), (String) problemRow.get("IMPACT"), true));
            fields.add((Object) new FieldDetail("IMPACTDETAILS", bnd.getString("sdp.problem.impactdetails"), problemRow.get("IMPACTDETAILS"), (String) problemRow.get("IMPACTDETAILS"), true));
        }
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
        }
        fields.add((Object) new FieldDetail("LEVELID", bnd.getString("sdp.requests.common.level"), problemRow.get("LEVELID"), (String) problemRow.get("LEVEL"), true));
        // The time values are cast to String for display, so problemRow must carry them already
        // formatted.
        fields.add((Object) new FieldDetail("CREATEDTIME", bnd.getString("sdp.requests.common.createddate"), problemRow.get("CREATEDTIME"), (String) problemRow.get("CREATEDTIME"), true));
        fields.add((Object) new FieldDetail("DUEBYTIME", bnd.getString("sdp.requests.common.duedate"), problemRow.get("DUEBYTIME"), (String) problemRow.get("DUEBYTIME"), true));
        if (completed.booleanValue()) {
            fields.add((Object) new FieldDetail("COMPLETEDTIME", bnd.getString("sdp.requests.viewrequest.completeddate"), problemRow.get("COMPLETEDTIME"), (String) problemRow.get("COMPLETEDTIME"), true));
            fields.add((Object) new FieldDetail("TIMESPENTONREQ", bnd.getString("sdp.requests.viewrequest.timespent"), problemRow.get("TIMESPENTONREQ"), (String) problemRow.get("TIMESPENTONREQ"), true));
        }
        if (responded.booleanValue()) {
            fields.add((Object) new FieldDetail("RESPONDEDTIME", bnd.getString("sdp.requests.viewrequest.respondeddate"), problemRow.get("RESPONDEDTIME"), (String) problemRow.get("RESPONDEDTIME"), true));
        }
        fields.add((Object) new FieldDetail("CREATEDBYID", bnd.getString("sdp.requests.viewrequest.createdby"), problemRow.get("CREATEDBYID"), (String) problemRow.get("CREATEDBY"), true));
        // Each user defined field is a list holding the label at 0, the value at 1, the column
        // name at 2, the field type at 3 and, for "Pick List" only, the options at 4. A null value
        // at 1 throws on toString.
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); ++cnt) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add((Object) new FieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                    continue;
                }
                fields.add((Object) new FieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
            }
        }
        return fields;
    }

    /**
     * Builds the editable field list. The session must hold a "roleName" list, and problemRow must
     * hold every id read below, or toString throws.
     */
    public ArrayList getFieldDetailsForEdit(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "problemRow in getFieldDetailsForEdit():::::::::{0}", problemRow);
        ArrayList fields = new ArrayList();
        HttpSession session = request.getSession();
        List UserRoles = (List) session.getAttribute("roleName");
        SDResourceBundle bnd = new SDResourceBundle(request);
        // An absent id must arrive as the text "NULL", not as null. The branches below test for
        // that text to choose between the definition for a given id and the full list.
        String groupID = problemRow.get("GROUPID").toString();
        String modeID = problemRow.get("MODEID").toString();
        String levelID = problemRow.get("LEVELID").toString();
        String priorityID = problemRow.get("PRIORITYID").toString();
        String urgencyID = problemRow.get("URGENCYID").toString();
        String impactID = problemRow.get("IMPACTID").toString();
        String requestTypeID = problemRow.get("REQUESTTYPEID").toString();
        // The category, subcategory and item ids are parsed with new Long and have no "NULL"
        // branch, so they must be numeric.
        String catID = problemRow.get("CATEGORYID").toString();
        String subCatID = problemRow.get("SUBCATEGORYID").toString();
        String itemID = problemRow.get("ITEMID").toString();
        logger.log(Level.FINE, "catID::::::::::{0}", catID);
        logger.log(Level.FINE, "subCatID::::::::::{0}", subCatID);
        logger.log(Level.FINE, "itemID::::::::::{0}", itemID);
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().categoryDefinition(new Long(catID)::::::::::{0}", (String) problemRow.get("CATEGORYNAME"));
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().subCategoryDefinition(new Long(subCatID))::::::::::{0}", (String) problemRow.get("SUBCATEGORYNAME"));
        logger.log(Level.FINE, "FDWorkOrderUtil.getInstance().itemDefinition(new Long(itemID))::::::::::{0}", (String) problemRow.get("ITEMNAME"));
        // Each getAsArrayList call is followed at once by reading "ListValues" from the request.
        // Each field must be added straight after its own fill, because the next call writes to
        // the same attribute.
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinition((Long) problemRow.get("STATUSID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("STATUSID", bnd.getString("sdp.requests.common.status"), problemRow.get("STATUSID"), (String) problemRow.get("STATUSNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().groupDefinition(), request, "ListValues");
        // This method keys the queue and technician fields as "group" and "technician", while the
        // view method uses QUEUEID and OWNERID.
        fields.add((Object) new FDFieldDetail("group", bnd.getString("sdp.requests.common.queue"), problemRow.get("GROUPID"), (String) problemRow.get("GROUPNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().categoryDefinition(new Long(catID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("CATEGORYID", bnd.getString("sdp.requests.common.category"), problemRow.get("CATEGORYID"), (String) problemRow.get("CATEGORYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // Group id "0" offers every technician. Any other group offers only that queue's
        // technicians.
        if (groupID != null && groupID.equals("0")) {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getQueueTechnicians(groupID), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("technician", bnd.getString("sdp.requests.common.technician"), problemRow.get("OWNERID"), (String) problemRow.get("OWNERNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().subCategoryDefinition(new Long(subCatID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("SUBCATEGORYID", bnd.getString("sdp.common.subcategory"), problemRow.get("SUBCATEGORYID"), (String) problemRow.get("SUBCATEGORYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().itemDefinition(new Long(itemID)), request, "ListValues");
        fields.add((Object) new FDFieldDetail("ITEMID", bnd.getString("sdp.common.item"), problemRow.get("ITEMID"), (String) problemRow.get("ITEMNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // Priority, mode and level compare against "NULL" case-sensitively, while urgency, impact
        // and request type below ignore case.
        if (priorityID != null && !priorityID.equals("NULL")) {
            // The check works on the string form, but the value passed is cast from problemRow, so
            // PRIORITYID must be a Long there. MODEID, LEVELID and STATUSID carry the same
            // requirement.
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition((Long) problemRow.get("PRIORITYID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("PRIORITYID", bnd.getString("sdp.requests.common.priority"), problemRow.get("PRIORITYID"), (String) problemRow.get("PRIORITYNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (modeID != null && !modeID.equals("NULL")) {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition((Long) problemRow.get("MODEID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("MODEID", bnd.getString("sdp.requests.common.mode"), problemRow.get("MODEID"), (String) problemRow.get("MODE"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllWorkstation(), request, "ListValues");
        fields.add((Object) new FDFieldDetail("WORKSTATIONID", bnd.getString("sdp.requests.viewrequest.workstation"), problemRow.get("WORKSTATIONID"), (String) problemRow.get("WORKSTATION"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (levelID != null && !levelID.equals("NULL")) {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition((Long) problemRow.get("LEVELID")), request, "ListValues");
        } else {
            HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition(), request, "ListValues");
        }
        fields.add((Object) new FDFieldDetail("LEVELID", bnd.getString("sdp.requests.common.level"), problemRow.get("LEVELID"), (String) problemRow.get("LEVEL"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            if (urgencyID != null && !urgencyID.equalsIgnoreCase("NULL")) {
                // Here the id is parsed from its string form, so URGENCYID only has to print as a
                // number.
                HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(new Long(urgencyID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("URGENCYID", bnd.getString("sdp.itil.common.urgency"), problemRow.get("URGENCYID"), (String) problemRow.get("URGENCY"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            if (impactID != null && !impactID.equalsIgnoreCase("NULL")) {
                HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(new Long(impactID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("IMPACTID", bnd.getString("sdp.problem.impact"), problemRow.get("IMPACTID"), (String) problemRow.get("IMPACT"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            if (requestTypeID != null && !requestTypeID.equalsIgnoreCase("null")) {
                HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(new Long(requestTypeID)), request, "ListValues");
            } else {
                HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request, "ListValues");
            }
            fields.add((Object) new FDFieldDetail("REQUESTTYPEID", bnd.getString("sdp.requests.common.requesttype"), problemRow.get("REQUESTTYPEID"), (String) problemRow.get("REQUESTTYPE"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
            // The label is a fixed English string instead of the bundle key the view method uses.
            fields.add((Object) new FDFieldDetail("IMPACTDETAILS", "Impact Details", problemRow.get("IMPACTDETAILS"), (String) problemRow.get("IMPACTDETAILS"), true));
        }
        // Created and due dates are offered for editing only to users holding the SDAdmin role.
        if (UserRoles.contains("SDAdmin")) {
            fields.add((Object) new FDFieldDetail("CREATEDTIME", bnd.getString("sdp.requests.common.createddate"), problemRow.get("CREATEDTIME"), (String) problemRow.get("CREATEDTIME"), true));
            fields.add((Object) new FDFieldDetail("DUEBYTIME", bnd.getString("sdp.requests.common.duedate"), problemRow.get("DUEBYTIME"), (String) problemRow.get("DUEBYTIME"), true));
        }
        fields.add((Object) new FDFieldDetail("CREATEDBYID", bnd.getString("sdp.requests.viewrequest.createdby"), problemRow.get("CREATEDBYID"), (String) problemRow.get("CREATEDBY"), true));
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getWTDefinition((Long) problemRow.get("WORKTRADEID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("WORKTRADEID", bnd.getString("sdp.requests.viewrequest.workTrade"), problemRow.get("WORKTRADEID"), (String) problemRow.get("WORKTRADENAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // The craft person choices are looked up by WORKTRADEID, which limits them to the selected
        // work trade. CRAFTPERSONID itself is only the preselected value.
        HdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getCraftPersonDefinition((Long) problemRow.get("WORKTRADEID")), request, "ListValues");
        fields.add((Object) new FDFieldDetail("CRAFTPERSONID", bnd.getString("sdp.requests.viewrequest.craftPerson"), problemRow.get("CRAFTPERSONID"), (String) problemRow.get("CRAFTPERSONNAME"), true, "Pick List", (ArrayList) request.getAttribute("ListValues")));
        // The same index layout as in getFieldDetails applies here, with FDFieldDetail built in
        // place of FieldDetail.
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); ++cnt) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add((Object) new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                    continue;
                }
                fields.add((Object) new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
            }
        }
        return fields;
    }

    /**
     * Returns one list per user-defined work order field, in the order [alias, display value,
     * column name, field type]. A fifth element, the list of choices, is added only for "Pick
     * List" fields.
     */
    public ArrayList getUDFValues(Long woID) throws Exception {
        Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // An empty row stands in when the work order has no WorkOrder_Fields row, so every field
        // is still listed with a blank value.
        Row udfRow = new Row("WorkOrder_Fields");
        if (dataObject.containsTable("WorkOrder_Fields")) {   
            udfRow = dataObject.getRow("WorkOrder_Fields");            
        }                        
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while (iter.hasNext()) {
            Row current = (Row) iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String) current.get("COLUMNNAME");
            String type = (String) current.get("FIELD_TYPE");
            String val = null;
            if (udfRow != null && udfRow.get(columnName) != null) {
                val = udfRow.get(columnName).toString();
            }
            // Date fields hold epoch milliseconds as a number; they are shown as formatted time,
            // with "N/A" as the fallback text.
            if (val != null && columnName.indexOf("UDF_DATE") >= 0) {
                val = SDUtil.getTimeAsString(new Long(val), "N/A");
            }
            // empty values are shown as a blank
            if (val == null) {
                val = " ";
            }
            dets.add(current.get("ALIASNAME"));
            dets.add(val);
            dets.add(columnName);
            dets.add(type);
            // Each pick-list choice uses its VALUE as both display name and id.
            if (type.equals("Pick List")) {               
                Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, QueryConstants.EQUAL);
                Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL));
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues", crit1);                    
                Iterator vals = dobj.getRows("UDF_PickListValues", crit1);
                ArrayList list = new ArrayList();
                while (vals.hasNext()) {
                    Row vl = (Row) vals.next();
                    CommonListForm listForm = new CommonListForm();
                    listForm.setName((String) vl.get("VALUE"));
                    listForm.setId((String) vl.get("VALUE"));
                    list.add(listForm);
                }                  
                dets.add(list);
            }
            udfFields.add(dets);
        }
        return udfFields;
    }

    public ArrayList getDropDownFor(String fieldName, String module, HttpServletRequest request, String value) throws Exception {
    	// These module renames only affect the UDF_CHAR branch, where the module becomes the
    	// prefix of the "_Fields" table name. For example, "WO" queries "WorkOrder_Fields" and
    	// "WorkOrder" queries "Requester_Fields".
    	if(module.equals("WorkOrder"))
    	{
    		module = "Requester";
    	}
    	else if(module.equals("WO"))
    	{
    		module="WorkOrder";
    	}
        ArrayList fields = new ArrayList();
        Boolean deletedValue = false;
        Long valAsInt = null;
        // A value counts as a current selection only when it is non-empty, not "NULL", and the
        // field is not a UDF_CHAR column. It must then parse as a long or a NumberFormatException
        // is thrown. When it does not count, valAsInt stays null for the branches that pass it
        // along.
        if (value != null && !value.equals("NULL") && !value.equals("") && fieldName.indexOf("UDF_CHAR") < 0) {
           deletedValue = true;
           valAsInt=new Long(value);
        }
        logger.log(Level.FINE,"fieldName:{0}",fieldName);
        if (fieldName.equals("STATUSID")) {          
            if (deletedValue) {
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(new Long(value)), request, "list");
            } else {
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(), request, "list");
            }           
        } else if (fieldName.equals("PRIORITYID")) {           
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(), request, "list");
            }            
        } else if (fieldName.equals("URGENCYID")) {
   
           logger.log(Level.FINE,"in getdropdown urgencyid");
            HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(valAsInt), request, "list");
         
        } else if (fieldName.equals("IMPACTID")) {
           
            HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(valAsInt), request, "list");
          
        } else if (fieldName.equals("REQUESTTYPEID")) {
            
            HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(valAsInt), request, "list");
        
        } else if (fieldName.equals("CATEGORYID")) {         
            HdServiceDeskUtil.getAsArrayList(this.getInstance().categoryDefinition(valAsInt), request, "list");
           
        } else if (fieldName.equals("SUBCATEGORYID")) {
           
               HdServiceDeskUtil.getAsArrayList(this.getInstance().subCategoryDefinition(valAsInt), request, "list");
       
        } else if (fieldName.equals("ITEMID")) {
           
                    HdServiceDeskUtil.getAsArrayList(this.getInstance().itemDefinition(valAsInt), request, "list");
      
        } else if (fieldName.equals("LEVELID")) {
         
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(), request, "list");
            }                    
        } else if (fieldName.equals("MODEID")) {           
            if (deletedValue) {
                 HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(new Long(value)), request, "list");
            } else {
                  HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(), request, "list");
            }           
                  
        } else if (fieldName.equals("SERVICEID")) {
            // do nothing.
        } else if (fieldName.equals("OWNERID")) {           
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "list");
           
        } else if (fieldName.equals("QUEUEID")) {
          
        	  HdServiceDeskUtil.getAsArrayList(FDQueueUtil.getInstance().getAllQueues(), request, "list");
           
        } else if (fieldName.equals("WORKSTATIONID")) {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllWorkstation(), request, "list");
           
        }else if (fieldName.equals("DEPARTMENTID")) {
			 // Departments bypass the shared return path and return their list directly.
			 ArrayList arrList = UserAdminUtil.getInstance().populateDepartment();
	         request.setAttribute("list", arrList);
	         return arrList;
		} else if (fieldName.indexOf("UDF_CHAR") >= 0) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            sql.addSelectColumn(new Column("ColumnAliases", "*"));
            sql.addSelectColumn(new Column("UDF_PickListValues", "*"));
            sql.addJoin(new Join("ColumnAliases", "UDF_PickListValues", new String[]{"TABLENAME", "COLUMNNAME"}, new String[]{"TABLENAME", "COLUMNNAME"}, Join.LEFT_JOIN));
            sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), (module + "_Fields"), QueryConstants.EQUAL));
            DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);           
            // The join pulls pick-list values for every column of the module's field table; only
            // the requested column's values are kept here.
            Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), fieldName, QueryConstants.EQUAL);
            Iterator vals = obj.getRows("UDF_PickListValues", crit);
            while (vals.hasNext()) {
                Row vl = (Row) vals.next();
                CommonListForm listForm = new CommonListForm();
                listForm.setName((String) vl.get("VALUE"));
                listForm.setId((String) vl.get("VALUE"));               
                fields.add(listForm);
            }
            
            request.setAttribute("list", fields);
        }    	
        // The result is whatever sits in the "list" request attribute, so every branch above must
        // leave its list there. For SERVICEID or an unmatched field name, this returns whatever
        // "list" already held, or null.
        fields = (ArrayList) request.getAttribute("list");
       
        return fields;
    }

        
    
    
    public Row createHistoryRow(Long id, Long userId, String updateType) throws Exception
	{
		String historyTable = "WorkOrderHistory";
		String colName = "WORKORDERID";
		
		Row historyRow = new Row(historyTable);
		// OPERATIONTIME is the wall-clock time in epoch milliseconds at the moment the row is
		// built, not when it is saved.
		historyRow.set(colName, id);
		historyRow.set("OPERATIONOWNERID", userId);
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyRow.set("OPERATION", updateType);
		
		return historyRow;
	}

    
    public Row createHistoryDiffRow(Object historyId, String columnName, String prevValue, String currentValue)
	{
    	String diffTable = "WorkOrderHistoryDiff";
		Row updatedRow = new Row(diffTable);
		updatedRow.set("HISTORYID", historyId);
		updatedRow.set("COLUMNNAME", columnName);
		updatedRow.set("PREV_VALUE", prevValue);
		updatedRow.set("CURRENT_VALUE", currentValue);
		
		return updatedRow;
    }

    /**
     * Same layout as getUDFValues, but for the requester's Requester_Fields. A missing row gives a
     * null udfRow, which the loop treats as all-blank.
     */
    public ArrayList getUserUDFValues(Long reqID) throws Exception
    {
    	Row editUserRow = new Row("AaaUser");
    	editUserRow.set("USER_ID", reqID); 	
    	DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "Requester_Fields", QueryConstants.EQUAL));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);        
        Row udfRow = dataObject.getRow("Requester_Fields");
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while (iter.hasNext()) {
            Row current = (Row) iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String) current.get("COLUMNNAME");
            String type = (String) current.get("FIELD_TYPE");
            String val = null;
            if (udfRow != null && udfRow.get(columnName) != null) {
                val = udfRow.get(columnName).toString();
            }
            if (val != null && columnName.indexOf("UDF_DATE") >= 0) {
                val = SDUtil.getTimeAsString(new Long(val), "N/A");
            }
            // empty values are shown as a blank
            if (val == null) {
                val = " ";
            }
            dets.add(current.get("ALIASNAME"));
            dets.add(val);
            dets.add(columnName);
            dets.add(type);
            if (type.equals("Pick List")) {   
                Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, QueryConstants.EQUAL);
                Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), "Requester_Fields", QueryConstants.EQUAL));
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues", crit1);                    
                // The rows were fetched with both column and table name, so filtering the result
                // by column alone yields the same set.
                Iterator vals = dobj.getRows("UDF_PickListValues", crit);
                ArrayList list = new ArrayList();
                while (vals.hasNext()) {
                    Row vl = (Row) vals.next();
                    CommonListForm listForm = new CommonListForm();
                    listForm.setName((String) vl.get("VALUE"));
                    listForm.setId((String) vl.get("VALUE"));
                    list.add(listForm);
                }                  
                dets.add(list);
            }
            udfFields.add(dets);
        }
        return udfFields;
    }

   
    
     public DataObject createUpdateHistoryDO(DataObject changedDO, Long workorderID, Long changedByID) throws Exception
     {
		 return addWOHistoryWithDiff(changedByID, changedDO, workorderID, "UPDATE");
	 }

	    
    
   /**
    * Both IDs use 0 to mean "clear". A tech ID of 0 empties OWNERID and a group ID of 0 deletes
    * the queue row. Neither counts as a change, so clearing one never triggers reconciliation of
    * the other. A null ID leaves that side untouched.
    */
   public DataObject setGroupAndTechForRequest(String workorderID,Long groupID,Long techID,DataObject woPersonalityDO) throws Exception 
   {
	   logger.log(Level.FINE,"Setting Group and Technician for request : woid:{0}  groupID:{1} techID:{2}",new Object[]{workorderID,groupID,techID});

	   Row grpRow = null;
       Row wosRow = null;
       Boolean techChanged = false;
       Boolean groupChanged = false;
       
	    if(techID!= null) 
	    {
	    	if(woPersonalityDO.containsTable("WorkOrderStates")) 
	    	{
	    		wosRow = woPersonalityDO.getRow("WorkOrderStates");
	    		// The owner is only set when the personality object already holds a
	    		// WorkOrderStates row; otherwise techChanged stays false.
	    		if(techID.longValue() ==0) {
	    			techChanged = false;
	    			wosRow.set("OWNERID",null);
	    		}
	    		else {
	    			techChanged = true;
	    			wosRow.set("OWNERID",techID);
	    		}
	    		woPersonalityDO.updateRow(wosRow);
	    	}
	    }
	    if (groupID != null) 
	    {
	    	if (woPersonalityDO.containsTable("WorkOrder_Queue")) 
	    	{
	    		grpRow = woPersonalityDO.getRow("WorkOrder_Queue");
	    		if(groupID.longValue() == 0) 
	    		{
	    			woPersonalityDO.deleteRow(grpRow);
	    			groupChanged = false;
	    		}
	    		else
	    		{
	    		  grpRow.set("QUEUEID", groupID);
	    		  woPersonalityDO.updateRow(grpRow);
	    		  groupChanged = true;	
	    		}
	    	}
	    	else 
	    	{
	    		logger.log(Level.FINE,"No group exist for workorder {0} ",workorderID);
                        // With no existing queue row, a group of 0 adds nothing. workorderID must
                        // parse as a long here or a NumberFormatException is thrown.
                        if(groupID.longValue() != 0) 
                        {
	    		 grpRow = new Row("WorkOrder_Queue");
	    		 grpRow.set("WORKORDERID", (new Long(workorderID)));
	    		 grpRow.set("QUEUEID", groupID);
	    		 grpRow.set("CREATEDTIME", System.currentTimeMillis());
	    		 woPersonalityDO.addRow(grpRow);
	    		 groupChanged = true;
                        }
	    	}
	    }
	    logger.log(Level.FINE,"techChanged = {0}   groupChanged = {1}",new Object[]{techChanged,groupChanged});
	    // Reconciliation runs only when exactly one side changed. When both were set together,
	    // they are taken as already consistent.
	    if (techChanged == true && groupChanged == false) 
	    {
             getInstance().checkGroupOnTechChange(woPersonalityDO, techID.toString());	      
	    }
	    if (groupChanged == true && techChanged == false) 
	    {
	    	// The owner read here is the one already in the object, since the tech was not changed
	    	// in this call.
	    	Object oldTechID = woPersonalityDO.getFirstValue("WorkOrderStates","OWNERID");
	    	if(oldTechID != null)
                getInstance().checkTechOnGroupChange(woPersonalityDO, new Long(oldTechID.toString()), groupID.toString());
	    }
	    logger.log(Level.FINE,"DO after setGroupAndTechForRequest is"+woPersonalityDO);
	    return woPersonalityDO;
       
   }

   
   /**
    * Any non-null APPR_STATUSID counts as sent for approval, whatever its value. A work order with
    * no WorkOrderStates row returns false.
    */
   public boolean isRequestSentForApproval(Long woID) throws Exception 
   {
	   boolean isAppr = false;
       SelectQueryImpl  sql = new SelectQueryImpl(new Table("WorkOrderStates"));
	   sql.addSelectColumn(new Column("WorkOrderStates", "*"));
	   Criteria crit = new Criteria(new Column("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
	   sql.setCriteria(crit);
	   DataObject daob =  ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	  
       if(daob.containsTable("WorkOrderStates"))
       {
    	   Row row = daob.getRow("WorkOrderStates");
    	   Long appr_status = (Long) row.get("APPR_STATUSID");
    	   if(appr_status != null)
    	   {
    		 isAppr = true;  
    	   }
       }
    return isAppr; 
   }

   
   /**
    * Returns the FIELD_NAME of every CloseRequest form field marked mandatory; an empty list means
    * none are required.
    */
   public ArrayList getMandatoryCloseFields() throws Exception {
       ArrayList mcFields = new ArrayList();
       Criteria closeReqCrit = new Criteria(new Column("Form_Customizer","FORM_NAME"),"CloseRequest",QueryConstants.EQUAL);
       closeReqCrit = closeReqCrit.and(new Criteria(new Column("Form_Customizer","MANDATORY"),true,QueryConstants.EQUAL));
       
       DataObject crDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Form_Customizer",closeReqCrit);
       Iterator fcIter = crDO.getRows("Form_Customizer");
       while(fcIter.hasNext()) {
           mcFields.add(((Row)fcIter.next()).get("FIELD_NAME"));
       }
       return mcFields;
   }

   
   /**
    * Points the threaded-conversation data of the merged requests at the parent and saves it.
    * Returns false, with nothing written, when none of them has any.
    */
   public boolean checkForDataMerge(Long parentId, Long[] woIDList) throws Exception {
       String threadTable = "WorkOrder_Threaded";
       DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(threadTable, new Criteria(new Column(threadTable, "WORKORDERID"), woIDList,QueryConstants.IN));
       if(!thdDO.isEmpty() && thdDO.containsTable(threadTable)) {
           thdDO.set(threadTable, "WORKORDERID", parentId);
           ResourcesUtil.getInstance().getPersistenceRemote().update(thdDO);
           return true;
       } else {
           return false;
       }
   }

   
   //Merging functionalities
   
   public void handleDataOnMerge(Long parentId, Long[] woIDList, Long userID) throws Exception {
       // Sub-data is moved to the parent before history is recorded. ISPARENT is cleared last, so
       // if any earlier step throws, the merged requests keep their ISPARENT value.
       logger.log(Level.FINE,"Going to handle sub data on merge request for {0} and {1}.",new Object[]{parentId,woIDList});
       deleteFromRecentItems(woIDList);
       moveNotes(parentId, woIDList);
       moveNotification(parentId, woIDList);
       moveTimeSpent(parentId, woIDList);
       moveReminder(parentId, woIDList);
       moveTasks(parentId, woIDList);
       markRequestasUnread(parentId,woIDList);
       addHistoryForMerge(parentId, woIDList,userID);
       //Disassociating attached incidents, changes and problems
       disAssociateAttachedIncidents(parentId, woIDList);
       makeChildasChild(woIDList);
   }

   
   /**
    * Every request in woIDList ends with ISPARENT false, including any that were parents
    * themselves.
    */
   private void makeChildasChild(Long[] woIDList) throws Exception {
	    UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
        Criteria updateCriteria = new Criteria (new Column("WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("ISPARENT",false);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
		logger.log(Level.FINE,"inside makeChildasChild");
	}

   
     /**
      * Only mappings keyed by the merged requests are deleted; the parent's own mappings stay.
      */
     public void disAssociateAttachedIncidents(Long parentId, Long[] woIDList) throws Exception {
        String cr2iTable = "IncidentToChangeMapping";
        Criteria cr2iCr = new Criteria (new Column(cr2iTable,"WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(cr2iCr);
        String pr2iTable = "ProblemToIncidentMapping";
        Criteria pr2iCr = new Criteria (new Column(pr2iTable,"WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(pr2iCr);
    }

    /**
     * Merged requests are dropped from recent items so they no longer appear as separate entries.
     */
    private void deleteFromRecentItems(Long[] woIDList) throws Exception {
        Criteria cr = new Criteria (new Column("RequestRI","WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(cr);
    }

    
    private void moveNotes(Long orgReqID, Long[] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Notes");
        // Every note of the merged requests is moved to the parent in one bulk update.
        Criteria updateCriteria = new Criteria (new Column("Notes","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID",orgReqID);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        Criteria c = new Criteria (new Column("Notes","WORKORDERID"),orgReqID,QueryConstants.EQUAL);
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Notes", c);
        // Once the parent has any notes, they are made visible to the technician. A failure here
        // is logged rather than thrown, so the merge carries on.
        if(!dObj.isEmpty()){
            try{
                updateQuery = new UpdateQueryImpl("WorkOrderStates");
                updateCriteria = new Criteria (new Column("WorkOrderStates","WORKORDERID"),orgReqID,QueryConstants.EQUAL);
                updateQuery.setCriteria(updateCriteria);
                updateQuery.setUpdateColumn("SHOWNOTESTOTECH",true);
                ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
            }
            catch (Exception e){
                logger.log(Level.SEVERE,"Exception while setting notes entry for the parent request "+orgReqID+" to true.",e);
            }
        }
        logger.log(Level.FINE,"inside moveNotes");
	}

        
    private void moveNotification(Long orgReqID, Long[] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Notify_WorkOrder");
        // Notifications of the merged requests are moved to the parent in one bulk update.
        Criteria updateCriteria = new Criteria (new Column("Notify_WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID",orgReqID);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE,"inside moveNotification()");
	}

    /**
     * Moves the RequestCharges rows of the merged requests onto the surviving request.
     */
    private void moveTimeSpent(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("RequestCharges");
        Criteria updateCriteria = new Criteria(new Column("RequestCharges","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveTimeSpent");
    }

    /**
     * Moves the WorkOrderToTaskTable rows of the merged requests onto the surviving request.
     */
    private void moveReminder(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrderToTaskTable");
        Criteria updateCriteria = new Criteria(new Column("WorkOrderToTaskTable","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveReminder");
    }

    /**
     * Moves the WorkOrderToTaskDetails rows of the merged requests onto the surviving request.
     */
    private void moveTasks(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrderToTaskDetails");
        Criteria updateCriteria = new Criteria(new Column("WorkOrderToTaskDetails","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveTasks");
    }

    /**
     * Moves the ApprovalStageMapping rows of the merged requests onto the surviving request.
     */
    private void moveApprovalDetails(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("ApprovalStageMapping");
        Criteria updateCriteria = new Criteria(new Column("ApprovalStageMapping","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveApprovalDetails");
    }

    /**
     * Marks the surviving request unread after a merge and recalculates its status and
     * notification state. Nothing is written unless its WorkOrder and WorkOrderStates rows both
     * exist.
     */
    private void markRequestasUnread(Long orgReqID, Long [] woIDList) throws Exception {
        DataObject orgReqDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"),orgReqID,QueryConstants.EQUAL));
        if(orgReqDO.containsTable("WorkOrder") && orgReqDO.containsTable("WorkOrderStates")){
            Row wosRow = orgReqDO.getFirstRow("WorkOrderStates");
            wosRow.set("ISREAD",new Boolean(false));

            Long statusID = (Long)wosRow.get("STATUSID");
            Long openID = HdServiceDeskUtil.getInstance().getStatusID("Open");
            // A request in a pending status keeps it. Any other non-null status is reset to Open,
            // and a null status is left as it is.
            if((statusID!=null) && (!HdServiceDeskUtil.getInstance().getIsPending(statusID))){
                wosRow.set("STATUSID",openID);
            }

            DataObject thdDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN));

            if (!thdDO1.isEmpty()) {
                // When several requests are merged, only the first returned row's CREATEDTIME is
                // used.
                Long createdTime = (Long)thdDO1.getFirstValue("WorkOrder","CREATEDTIME");
                TreeMap replies = getConversationDetails(orgReqID,true);
                if(replies.isEmpty()){
                    logger.log(Level.FINE,"No conversations added yet");
                    wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                }
                else{
                    // The replies map is a TreeMap keyed by Long, so lastKey is the largest key.
                    // The loop below only acts on the entry with that key.
                    Long key = (Long)replies.lastKey();
                    Set set=replies.entrySet();
                    Iterator it=set.iterator();
                    while(it.hasNext()){
                        Map.Entry entry=(Map.Entry)it.next();
                        Long date=(Long)entry.getKey();
                        if(date.equals(key)){
                            Hashtable lastHash=(Hashtable)entry.getValue();
                            if(lastHash.containsKey("NOTIFYID")){
                                // The latest conversation entry is compared with the CREATEDTIME
                                // of the first merged request returned. A NOTIFYID entry older
                                // than that time leaves the merged request waiting on the
                                // requester (REQ_REPLY); a later one counts as a technician reply
                                // (TECH_REPLY).
                                if(key < createdTime){
                                    wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                                }
                                else{
                                    wosRow.set("NOTIFICATIONSTATUS","TECH_REPLY");
                                }
                            }
                            else if(lastHash.containsKey("THDWOID")){
                                wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                            }
                        }
                    }
                }
            }

            orgReqDO.updateRow(wosRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(orgReqDO);
        }
    }

    /**
     * Writes a MERGE row on each merged request and one MERGEWITH row on the surviving request.
     * All rows go to the database in one add call.
     */
    public void addHistoryForMerge(Long orgReqID, Long [] woIDList, Long  userID) throws Exception{
        // One timestamp is shared by every history row, so the merge is recorded at a single
        // instant on all requests.
        long createdTime = System.currentTimeMillis();
        DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for(int i=0; i < woIDList.length; i++){
            Row historyRow1 = new Row("WorkOrderHistory");
            historyRow1.set("WORKORDERID",woIDList[i]);
            historyRow1.set("OPERATIONOWNERID",userID);
            historyRow1.set("OPERATION","MERGE");
            historyRow1.set("DESCRIPTION","This request was merged with Request ID "+orgReqID.toString());
            historyRow1.set("OPERATIONTIME",new Long(createdTime));
            historyDO.addRow(historyRow1);
        }
        Row historyRow2 = new Row("WorkOrderHistory");
        historyRow2.set("WORKORDERID",orgReqID);
        historyRow2.set("OPERATIONOWNERID",userID);
        historyRow2.set("OPERATION","MERGEWITH");
        String woIDListStr = "";
        // Builds a comma-separated ID list, e.g. {12, 15} gives "Request ID 12,15 merged with this
        // request". An empty array still adds this row, with no IDs.
        for(int i=0; i < woIDList.length; i++){
            if(i!=0)
                woIDListStr = woIDListStr+",";
            woIDListStr = woIDListStr+woIDList[i].toString();
        }
        historyRow2.set("DESCRIPTION","Request ID "+woIDListStr+" merged with this request");
        historyRow2.set("OPERATIONTIME",new Long(createdTime));
        historyDO.addRow(historyRow2);
        ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
    }

	/**
	 * Sets the response time of the request if it has not been set yet.
	 */
	public void updateWOResponseTime(Long woID) throws Exception
	{
		logger.log(Level.FINE," Inside WorkOrderUtil >> updateWOResponseTime ");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"), woID ,QueryConstants.EQUAL));
        if(woDO.containsTable("WorkOrder"))
        {
        	Row woRow  = woDO.getFirstRow("WorkOrder");
			Long resTime= (Long)woRow.get("RESPONDEDTIME");

			// Zero or below means no response time has been recorded yet. A positive value is
			// never overwritten.
			if(resTime <=0)
			{	woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
				woDO.updateRow(woRow);
			}
			logger.log(Level.FINE," woDO "+woDO );
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
        }
	}

	/**
	 * True when at least one notification is linked to the request through Notify_WorkOrder.
	 */
	public boolean isWODetailsAvailable(Long woID) throws Exception{
		boolean isReqDtlsAvl = false;
		int size = 0;
		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
		Join join1 = new Join("Notification","Notify_WorkOrder", new String[] {"NOTIFICATIONID"}, new String[] {"NOTIFICATIONID"}, Join.LEFT_JOIN);
		sqlImpl.addJoin(join1);
		sqlImpl.setCriteria(new Criteria(new Column("Notify_WorkOrder","WORKORDERID"), woID , QueryConstants.EQUAL));
		// The count is aliased as NOTIFICATIONTYPE, and the single result cell at (0,0) is read as
		// a number.
		Column c = new Column("Notification", "NOTIFICATIONID").count();
		c.setColumnName("NOTIFICATIONTYPE");
		sqlImpl.addSelectColumn(c);
		CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sqlImpl);
		if(model!= null){
			Object obj = model.getValueAt(0,0);
			size = ((Number)obj).intValue();
		}
		if(size>0){
		isReqDtlsAvl = true;
		}
		return isReqDtlsAvl;
	}

	/**
	 * Accepts any object whose string form is a number and returns the REQUESTERID of that
	 * request.
	 */
	public  Long getReqIDforWorkorder(Object workorderID) throws Exception
 {
		Long woID = null;
		Long requesterID = null;
		try {
			woID = Long.parseLong(workorderID.toString());
		}
		catch(NumberFormatException nfe)
		{
			if(workorderID != null && !workorderID.toString().equals(""))
                woID = new Long(workorderID.toString());
		}
		if(woID != null)
		{
  SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder"));
  
  sql.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
  sql.addSelectColumn(new Column("WorkOrder","REQUESTERID"));
  
  sql.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"), woID, QueryConstants.EQUAL));
  DataObject wodo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
  requesterID = (Long) wodo.getFirstValue("WorkOrder","REQUESTERID");
		}
  return requesterID;
 }

	public Vector getAllService(Criteria criteria) throws Exception
	{
		Vector data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("GlobalConfig"));
		sql.addSelectColumn(new Column("GlobalConfig","*"));
		sql.setCriteria(criteria);
		// Services come back in ascending GLOBALCONFIGID order, one Service per GlobalConfig row.
		sql.addSortColumn(new SortColumn(new Column("GlobalConfig","GLOBALCONFIGID"), true));

		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("GlobalConfig"))
		{
			Iterator userRows = userDO.getRows("GlobalConfig");
			while(userRows.hasNext())
			{
				Row userRow = (Row)userRows.next();
				Service service = new Service();

				service.gcID = userRow.get("GLOBALCONFIGID").toString();
				service.category =  (String)userRow.get("CATEGORY");
				service.parameter =  (String)userRow.get("PARAMETER");
				service.paramValue =  (String)userRow.get("PARAMVALUE");
				data.add(service);
			}
		}
		logger.log(Level.FINE," data : " +data);
		return data;
	}

	public DataObject updateServiceDO(DataObject serviceDO, NonLoginReqForm f) throws Exception
	{

		String gcID = f.getGlobalConfigId();
		String serviceType = f.getServiceType();
		UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");
		if(serviceType != null){
		Upql.setUpdateColumn("PARAMVALUE",serviceType);
		}
		// gcID must be a numeric string. When serviceType is null, no update column is set.
		Criteria c1 = new Criteria(new Column("GlobalConfig","GLOBALCONFIGID"),new Long(gcID), QueryConstants.EQUAL);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		// The DataObject passed in is returned as it was received.
		return serviceDO;
	}

	public DataObject updateUpdateEmailToITServiceDO(DataObject serviceDO, NonLoginReqForm f) throws Exception
	{
		String emailTo = null;
		if(f.getEmailTo() != null){
			emailTo = f.getEmailTo();
		}
		else if(f.getEmailTo() == null) // store an empty string instead of null
		{
			emailTo = "";
		}
		UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");
		// emailTo is never null at this point, so PARAMVALUE is always set.
		if(emailTo != null){
		Upql.setUpdateColumn("PARAMVALUE",emailTo);
		}
		Criteria criteria = null;
 // The row is found by category and parameter, not by the form's GlobalConfig ID.
 Criteria c1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"NonLoginReqInfo", QueryConstants.EQUAL);
 Criteria c2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EmailToITService", QueryConstants.EQUAL);
	 criteria = c1.and(c2);
		Upql.setCriteria(criteria);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		return serviceDO;
	}

	public Vector getServiceDet(String globalConfigId) throws Exception
	{
		Criteria criteria = new Criteria(new Column("GlobalConfig","GLOBALCONFIGID"),new Long(globalConfigId),QueryConstants.EQUAL);
		Vector data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("GlobalConfig"));
		sql.addSelectColumn(new Column("GlobalConfig","*"));
		sql.setCriteria(criteria);
		sql.addSortColumn(new SortColumn(new Column("GlobalConfig","GLOBALCONFIGID"), true));

		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("GlobalConfig"))
		{
			Iterator userRows = userDO.getRows("GlobalConfig");
			while(userRows.hasNext())
			{
				Row userRow = (Row)userRows.next();
				Service service = new Service();

				service.gcID = userRow.get("GLOBALCONFIGID").toString();
				service.category =  (String)userRow.get("CATEGORY");
				service.parameter =  (String)userRow.get("PARAMETER");
				service.paramValue =  (String)userRow.get("PARAMVALUE");
				data.add(service);
			}
		}
		logger.log(Level.FINE," data : " +data);
		return data;
	}

	
    public Vector getFeedObjects(String productName) throws Exception
    {
        Criteria criteria = null;
            
        Vector data = new Vector();
        try{
            // A null productName applies no product filter.
            if(productName != null)
            {   criteria = new Criteria(new Column("FeedLoginParams","PRODUCTNAME"),productName,QueryConstants.EQUAL);
            }
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedLoginParams"));
            sql.addSelectColumn(new Column("FeedLoginParams","*"));
            sql.setCriteria(criteria);
            
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(userDO.containsTable("FeedLoginParams")) {
                Iterator userRows = userDO.getRows("FeedLoginParams");
                while(userRows.hasNext()) {
                    Row userRow = (Row)userRows.next();

                    // Each row adds 13 values in this fixed order, so readers must index the flat
                    // Vector in steps of 13.
                    data.add(( Long)userRow.get("LOGINID"));
                    data.add(( String)userRow.get("PRODUCTNAME"));
                    data.add(( String)userRow.get("PROTOCOL"));
                    data.add(( String)userRow.get("HOST"));
                    data.add(( Integer)userRow.get("PORT"));
                    data.add(( String)userRow.get("USERNAME"));
                    data.add(( String)userRow.get("PASSWORD"));
                    data.add(( String)userRow.get("LBUSER"));
                    data.add(( String)userRow.get("LBPASS"));
                    data.add(( String)userRow.get("ACTION"));
                    data.add(( String)userRow.get("LOGINURL"));
                    data.add(( String)userRow.get("CONTEXTPATH"));
                    data.add(( Long)userRow.get("PROXYID"));
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are only printed, and the values collected so far are still returned.
            System.out.println("Exception occurred::::::::" + e);
        }

        return data;
    }

    public boolean isSDPEMailConfigured() throws Exception {
        String tableName ="ServiceDeskConfig";
        Criteria criteria = null;
        DataObject sdpMailConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, criteria);
        // Any row in ServiceDeskConfig counts as configured.
        if(sdpMailConfigDO.isEmpty()) return false;
        else return true;
    }

    public Vector getFeedUrl() throws Exception
    {
        Criteria criteria = null;
            
        Vector data = new Vector();
        try{
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedUrl"));
            sql.addSelectColumn(new Column("FeedUrl","*"));
            sql.setCriteria(criteria);
            
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(userDO.containsTable("FeedUrl")) {
                Iterator userRows = userDO.getRows("FeedUrl");
                while(userRows.hasNext()) {
                    Row userRow = (Row)userRows.next();
                    
                    // Each row adds 5 values in this fixed order, so readers must index the flat
                    // Vector in steps of 5.
                    data.add(( Long)userRow.get("ID"));
                    data.add(( Long)userRow.get("FEEDID"));
                    data.add(( Long)userRow.get("LOGINID"));
                    data.add(( String)userRow.get("FEEDNAME"));
                    data.add(( String)userRow.get("FEEDURL"));
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("Exception occurred::::::::" + e);
        }

        return data;
    }

	
    
    public String resolveUDFColumnValue(String udfColumnName) throws Exception {
		String udfName = null;
		String udfTableName = "WorkOrder_Fields";
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ColumnAliases"));
		sqImpl.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
		sqImpl.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
		Criteria c1 = new Criteria(new Column("ColumnAliases", "TABLENAME"), udfTableName, QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), udfColumnName, QueryConstants.EQUAL);
        c1 = c1.and(c2);
		sqImpl.setCriteria(c1);

		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		logger.log(Level.FINE, "compDO::::::::::{0}", compDO);
		if (compDO.containsTable("ColumnAliases")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("ColumnAliases");
			// If several aliases match, the last row's ALIASNAME is returned. With no match, the
			// result is null.
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				udfName = (String) row.get("ALIASNAME");
			}
		}
		logger.log(Level.FINE, "udfName::::::::::{0}", udfName);
		return udfName;
	}

    
    public static HashMap getApprStatusMap() throws Exception{
		
		List tableNames = new ArrayList();
		
		tableNames.add("ApprovalStatusDefinition");
		// Cached under APPR_STATUS_NAMES_ALL and tied to the ApprovalStatusDefinition table. The
		// map goes from STATUSID to STATUSNAME.
		HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL",tableNames, true);
      	// On a cache miss the map is rebuilt from the table and stored, so later calls get the
      	// cached copy.
      	if(statusMap == null){
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition","STATUSNAME"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition","STATUSID"));
            
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            
            Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            
            statusMap = new HashMap();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
           
            CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL",statusMap,tableNames);
        }
        return statusMap;
		
	}

    public static String getEscapedStringForForm(String text) {
        // Turns &#39; back into an apostrophe before escaping, so "O&#39;Neil" is escaped as
        // "O'Neil" and not escaped twice.
        text=text.replaceAll("&#39;", "'");
        return WebClientUtil.getEscapedStringForForm(text);
    }

    public static String getEscapedString(String text) {
        // Same apostrophe handling as getEscapedStringForForm, before the general escaping.
        text=text.replaceAll("&#39;", "'");
        return WebClientUtil.getEscapedString(text);
    }

    /**
     * The method stores the inline images attached in the description. The images attached are stored as BufferedInputStream in a HashMap.
     * The Bufferedinputstream is created in the respective action class and the hash map is used to store the details. 
     * It iterates over the map, creates outputfile and writes the contents of the bufferedinputstream to the file...
     * @param fileHash file names mapped to their input streams
     * @param woID the work order the images belong to
     * @return the source path with the comma separated attachment names and sizes
     * @throws Exception
     */
    public Hashtable storeInlineImages(LinkedHashMap fileHash, Long woID) throws Exception {

        // Relative to the working directory, one folder per work order id, e.g.
        // ../inlineimages/WorkOrder/42 on Unix.
        String appHome = ".." + File.separator + "inlineimages" + File.separator + "WorkOrder" + File.separator + woID.toString();

        File f1 = new File(appHome);
        // The return value is ignored; if the folder cannot be made, each file fails on open and
        // is skipped.
        f1.mkdirs();

        Iterator iter = fileHash.keySet().iterator();

        String attachments = null;
        String attSize = null;
        // A failure on one file is printed and the loop moves on, so that file is left out of both
        // lists and the remaining files are still written.
        while (iter.hasNext()) {
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            String fileName = (String) iter.next();
            try {
                bis = (BufferedInputStream) fileHash.get(fileName);
                File target = new File(f1, fileName);
                String basePath = f1.getCanonicalPath() + File.separator;
                // Resolving both paths canonically catches names such as "../x.png" that would
                // land outside the work order's folder; such a file fails here and is skipped like
                // any other failed file.
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Invalid inline image file name: " + fileName);
                }
                fos = new FileOutputStream(target);
                int c = 0;
                int br = 0;
                byte[] bufr = new byte[buf_len];
                while ((c = bis.read(bufr, 0, buf_len)) != -1) {
                    fos.write(bufr, 0, c);
                    // Byte count of what was copied; this is the size reported for the file.
                    br += c;
                }
                // Names and sizes are appended in the same order, so the n-th name pairs with the
                // n-th size, e.g. "a.png,b.png" with "2048,517".
                if (attachments != null) {
                    attachments = attachments + "," + fileName;
                } else {
                    attachments = fileName;
                }
                if (attSize != null) {
                    attSize = attSize + "," + (new Integer(br)).toString();
                } else {
                    attSize = (new Integer(br)).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // Both streams are closed whether or not the copy succeeded; an IOException from
                // close is not caught and ends the whole method.
                if(fos!=null){
                    fos.close();
                }
                if(bis!=null){
                    bis.close();
                }
            }

        }

        Hashtable ht = new Hashtable();
        ht.put("SRC_PATH", appHome);
        ht.put("ATTACHMENT_NAMES", attachments);
        ht.put("ATTACHMENT_SIZES", attSize);

        return ht;
    }

      /**
     * Checks whether the given request is a sub request or not
     */
    public Long checkParentRequest(Long requestId) throws Exception {
        Long parentId = null;
        // Rows built by constructRequestDO map a new request to itself, so for such a request this
        // returns its own id, not null. Null comes back only when no threaded row has this id.
        Criteria c = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), requestId, QueryConstants.EQUAL);
        DataObject tempDo = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", c);
        if(!tempDo.isEmpty()) {
           Row tempRow = tempDo.getFirstRow("WorkOrder_Threaded");
           parentId = (Long) tempRow.get("WORKORDERID");
        }
        return parentId;
    }

    
/**
     * This method is used to Construct the Data Objects for storing a new Request. 
     * @param  form (FDWorkOrderForm : required)  Form which contains all the information about the Request. 
     * @param  isForAPI (boolean : optional) true if called from API services.
     * @param  userID the creating user; the current user is used when null.
     * @return DataObject
     */
    public DataObject constructRequestDO(FDWorkOrderForm form, boolean isForAPI, Long userID) throws Exception {
        logger.log(Level.FINE, "Inside FDWorkOrderUtil.constructRequestDO() ........... ");
        DataObject woDO = null;
        // The user is resolved before the form is checked, so the lookup runs even when null is
        // returned for a null form.
        if(userID == null) {
        userID = HdServiceDeskUtil.getInstance().getUserId();
        }
        try {
            if (form == null) {
                logger.log(Level.FINE, "Inside FDWorkOrderUtil.constructRequestDO() and form is null ........... ");
                return null;
            }
            String utype=HdServiceDeskUtil.getInstance().getUserType();
            String type = form.getQuickReq();
            Long woID = null;

            woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");

            String requestTemplate = form.getReqTemplate();

            String reqID = form.getReqID();
            String reqName = form.getReqName();
            String title = form.getTitle();
            String description = form.getDescription();
            String attSize = form.getAttSize();
            String resolution = null;
            boolean isPending = true;
            Boolean slaViolated = Boolean.valueOf(false);
            Boolean overdue = Boolean.valueOf(false);
            Boolean isCompleted = Boolean.valueOf(false);
            String completedStatus ="";
            long createdTime = System.currentTimeMillis();
            logger.log(Level.FINE,"before checkForUser reqID ----> "+reqID+" reqName : "+reqName);
            if(reqID == null)
            reqID = WorkOrderUtil.getInstance().checkForUser( null, reqName);
            else
            reqID = WorkOrderUtil.getInstance().checkForUser(new Long(reqID), reqName);
          // When checkForUser resolves no requester, the creating user becomes the requester.
          if(reqID == null) {
              reqID = String.valueOf(userID);
          }
            logger.log(Level.FINE,"after checkForUser reqID ----> "+reqID);
            Long slaID = null;
            String status = null;
            String technician = null;
            Long groupID = null;

            String[] workstationID = form.getWorkstationIDs();
            String category = form.getCategory();
            String subcategory = form.getSubCategory();
            String subcategoryitem = form.getItem();
            String urgency = form.getUrgency();
            String requestType = form.getRequestType();
            String impact = form.getImpact();
            String impactDetails = form.getImpactDetails();
            String craftPerson = null;
            String workTrade = null;
            logger.log(Level.FINE, "\n category = " + category + "\n subcategory = " + subcategory + "\n subcategoryitem = " + subcategoryitem + "\n urgency = " + urgency + "\n requestType = " + requestType + "\n impact = " + impact + "\n workstationID = " + workstationID  + ">> " + "\nRequest Template = " + requestTemplate+"\n craftPersonID = "+craftPerson+"\n workTradeID = "+workTrade);

            String priority = form.getPriority();
            String level = form.getLevel();
            status = form.getStatus();
            String modeID = form.getModeID();
            String tech = form.getTechnician();
            String group = form.getGroup();
            resolution = form.getResolution();

            Long wsID = null;
            if (workstationID != null && !workstationID.equals("") && !workstationID.equals("0")) {
                wsID = null;
            }

            Long categoryID = null;
            Long subCategoryID = null;
            Long itemID = null;
            Long priorityID = null;
            Long levelID = null;
            Long urgencyID = null;
            Long requestTypeID = null;
            Long impactID = null;
            Long craftID = null;
            Long wTID  = null;
            
            if(craftPerson != null && !craftPerson.equals("0") && !craftPerson.equals("null") && !craftPerson.equals("")){
		craftID = new Long(craftPerson);
	    }

	    if( workTrade != null && !workTrade.equals("0") && !workTrade.equals("null") && !workTrade.equals("")){
		wTID = new Long(workTrade);
	    }
            // For these ids, null, "", "0" and the text "null" all mean "not set". Any other
            // non-numeric text throws NumberFormatException, which is logged and rethrown below.
            if (priority != null && !priority.equals("0") && !priority.equals("null") && !priority.equals("")) {
                priorityID = new Long(priority);
            }

            if (category != null && !category.equals("0") && !category.equals("null") && !category.equals("")) {
                categoryID = new Long(category);
                // The subcategory is read only under a set category, and the item only under a set
                // subcategory, so an item never appears without its parents.
                if (subcategory != null && !subcategory.equals("0") && !subcategory.equals("null") && !subcategory.equals("")) {
                    subCategoryID = new Long(subcategory);
                    if (subcategoryitem != null && !subcategoryitem.equals("0") && !subcategoryitem.equals("null") && !subcategoryitem.equals("")) {
                        itemID = new Long(subcategoryitem);
                    }
                }
            }
            if (level != null && !level.equals("0") && !level.equals("null") && !level.equals("")) {
                levelID = new Long(level);
            }
            if (urgency != null && !urgency.equals("0") && !urgency.equals("null") && !urgency.equals("")) {
                urgencyID = new Long(urgency);
            }
            if (requestType != null && !requestType.equals("0") && !requestType.equals("null") && !requestType.equals("")) {
                requestTypeID = new Long(requestType);
            }
            if (impact != null && !impact.equals("0") && !impact.equals("null") && !impact.equals("")) {
                impactID = new Long(impact);
            }

            if (group != null && !group.equals("0") && !group.equals("")) {
                groupID = new Long(group);
            } else {
                groupID = null;
            }

            if (tech != null && !tech.equals("0") && !tech.equals("")) {
                technician = tech;
            } else {
                technician = null;
            }
            if (isForAPI) {
                    try {
                        if (groupID != null) {
                            form.setGroup(String.valueOf(groupID));
                        }
                        // The technician is read back from the form after being set, so whatever
                        // value the form holds afterwards is the one used from here on.
                        form.setTechnician(technician);
                        technician = form.getTechnician();
                        logger.log(Level.FINE, "Inside checkSGTCompliance and after check  technician is: {0}  groupid is: {1}", new Object[]{technician, groupID});
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            logger.log(Level.FINE, "Inside wooperationutil and mode is {0}", (modeID != null));
            // An explicit mode wins. Without one, requesters get the "Web Form" mode and every
            // other user type leaves MODEID unset.
            if (modeID != null && !modeID.equals("") && !modeID.equals("0")) {
                woRow.set("MODEID", new Long(modeID));
            }
            //Requests from requesters without a mode are created using the "Web Form" mode
            else if (utype.equals("Requester")) {
                woRow.set("MODEID", getModeID("Web Form"));
            }
            final boolean defaultConfigVal = (Boolean)getDefaultConfigValue("SHOWWSOFREQINSS");
            if(wsID!=null){
                if (utype.equals("Requester") && defaultConfigVal ){
                    //For the Requester, the workstation is kept only if it is among the requester's assets.
                    Hashtable associatedAssets = FDAssetUtil.getInstance().getAssetsByUser(userID);
                    if(!associatedAssets.containsKey(wsID)){
                        wsID = null;
                    }
                    logger.log(Level.FINE, "Inside req asset check and associatedAssets is {0} and wsID at end is {1}", new Object[]{associatedAssets, wsID});
                } else if (utype.equals("Technician")) {
                    //For the Technician,only if the workstationID is present in the his asset list, then the value is saved to the tables.
                    Hashtable assetListForUser = FDAssetUtil.getInstance().getAssetsByUser(userID);
                    if((assetListForUser!=null) && !assetListForUser.isEmpty()){
                            if (!assetListForUser.containsKey(wsID)) {
                                wsID = null;
                            }
                    } else {
                        wsID = null;
                    }
                }
            }
            if (wsID != null && !wsID.equals("")) {
                woRow.set("WORKSTATIONID", wsID);
            }

            wosRow.set("CATEGORYID", categoryID);
            wosRow.set("SUBCATEGORYID", subCategoryID);
            wosRow.set("ITEMID", itemID);
            wosRow.set("PRIORITYID", priorityID);

            // Assignment by what is set: group and technician give an owner, an assigned time and
            // a queue row; a technician alone gives only the owner; a group alone gives only the
            // queue row; with neither the request stays unassigned.
            if (groupID != null && technician != null) {
                wosRow.set("OWNERID", new Long(technician));
                wosRow.set("ASSIGNEDTIME", new Long(createdTime));

                Row qRow = new Row("WorkOrder_Queue");
                // Child rows take WORKORDERID from woRow, so they all carry the same value as the
                // work order row.
                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                qRow.set("QUEUEID", groupID);
                qRow.set("CREATEDTIME",System.currentTimeMillis());
                woDO.addRow(qRow);
            } else if (groupID == null && technician != null) {
                wosRow.set("OWNERID", new Long(technician));
                wosRow.set("ASSIGNEDTIME", new Long(createdTime));
            } else if (groupID != null && technician == null) {
                Row qRow = new Row("WorkOrder_Queue");
                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                qRow.set("QUEUEID", groupID);
                qRow.set("CREATEDTIME",System.currentTimeMillis());
                woDO.addRow(qRow);
            }

            boolean addWorkTrade = false;
            if(wTID != null){
		if(technician != null){
                    addWorkTrade = isWTValidForSupervisor(new Long(technician), new Long(wTID));
                    if(addWorkTrade){
                        Row qRow = new Row("WorkOrder_WorkTrade");
                        qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        qRow.set("WTID", wTID);
                        qRow.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(qRow);
                    }
                } else {
                        Row qRow = new Row("WorkOrder_WorkTrade");
                        qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        qRow.set("WTID", wTID);
                        qRow.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(qRow);
                }
            }
            if(craftID != null){
		if(wTID != null) {
                    if(technician != null){
                        if(addWorkTrade) {
                            boolean addCp = isCpValidForWorkTrade(new Long(wTID), new Long(craftID));
                            if(addCp){
                                Row qRow = new Row("CP_WorkOrderStates");
                                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                                qRow.set("CRAFTPERSONID", craftID);
                                qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                                woDO.addRow(qRow);
                            }
                        }
                    } else {
                        boolean addCp = isCpValidForWorkTrade(new Long(wTID), new Long(craftID));
                        if(addCp){
                            Row qRow = new Row("CP_WorkOrderStates");
                            qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            qRow.set("CRAFTPERSONID", craftID);
                            qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                            woDO.addRow(qRow);
                        }
                    }
                } else {
                    Row qRow = new Row("CP_WorkOrderStates");
                    qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                    qRow.set("CRAFTPERSONID", craftID);
                    qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                    woDO.addRow(qRow);
                }
            }
 
            if (levelID != null && !levelID.equals(0)) {
                wosRow.set("LEVELID", levelID);
            }
            if (urgencyID != null && !urgencyID.equals(0)) {
                wosRow.set("URGENCYID", urgencyID);
            }
            if (requestTypeID != null && !requestTypeID.equals(0)) {
                wosRow.set("REQUESTTYPEID", requestTypeID);
            }
            if (impactID != null && !impactID.equals(0)) {
                wosRow.set("IMPACTID", impactID);
            }
            if (impactDetails != null && !impactDetails.trim().equals("")) {
                wosRow.set("IMPACTDETAILS", impactDetails);
            }
            if (requestTemplate != null && !requestTemplate.equalsIgnoreCase("null")) {
                woRow.set("TEMPLATEID", new Long(requestTemplate));
            }
            // If no user id could be resolved at all, the request is recorded as created by the
            // system user.
            Long createdById =userID;
            if (createdById == null) {
                createdById = HdServiceDeskUtil.getInstance().getSystemUser();
            }

            woRow.set("CREATEDBYID", createdById);
            woRow.set("REQUESTERID", new Long(reqID));
            woRow.set("CREATEDTIME", new Long(createdTime));
            woRow.set("TITLE", title);

            // getModifiedDescription cannot take null, so an absent description is stored as an
            // empty string.
            if (description == null) {
                description = "";
            }
            String woDescription = getModifiedDescription(description);
            // The full description keeps the converted text. The DESCRIPTION column gets the value
            // StringUtil derives from it with a limit of 500.
            woDesc.set("FULLDESCRIPTION", woDescription);
            if (woDescription != null) {
                woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION", woDescription);

             Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
            if (deptID != null) {
                woRow.set("DEPTID", deptID);
            }

            woDO.addRow(woRow);
            woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woDesc);
            wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);

            // THD_WOID and WORKORDERID are the same id, which makes the new request the root of
            // its own thread; checkParentRequest relies on this row.
            Row woThdRow = new Row("WorkOrder_Threaded");
            woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
            woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woThdRow);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);
            throw e;
        }
        return woDO;
    }

     /**
      * Reverse lookup from mode name to id: the cached table maps id to name. Returns null when
      * nothing matches or the lookup throws.
      */
     private Long getModeID(String modeName) {
        Long id = null;
        try {
            List tableNames = new ArrayList();
            tableNames.add("ModeDefinition");
            Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("MODE_NAMES", tableNames, true);
            if (hash != null) {
                if (hash != null && hash.size() > 0) {

                    Enumeration modeEnum = hash.keys();
                    while (modeEnum.hasMoreElements()) {
                        Object key = modeEnum.nextElement();
                        String val = (String) hash.get(key);

                        // There is no break, so if two ids share the name, the one enumerated last
                        // wins; Hashtable gives no fixed order.
                        if (val != null && val.equals(modeName)) {
                            id = (Long) key;
                        }
                    }

                }
            } else {
                // The database is queried only when the cache returned null. An empty cache, or
                // one without the name, yields null instead.
                id = (Long) FDDBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODENAME"), modeName, QueryConstants.EQUAL), "MODEID");

            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to get mode id " + modeName.toString(), e);
        }
        logger.log(Level.FINE, " ModeID " + id);
        return id;
    }

    
    /**
     * Reads the named column from the first DefaultConfigValue row. Any exception is logged and
     * null is returned, so callers must allow for null.
     */
    public Object getDefaultConfigValue(String columnName)
    {
        Object defaultConfigVal=null;
        
        try{
        SelectQuery sq = new SelectQueryImpl(new Table("DefaultConfigValue"));
        sq.addSelectColumn(new Column("DefaultConfigValue", "CONFIGID"));
        sq.addSelectColumn(new Column("DefaultConfigValue", columnName));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        defaultConfigVal = dObj.getFirstValue("DefaultConfigValue", columnName);
        }
        
        catch(Exception ex){
            logger.log(Level.SEVERE, "Inside getDefaultConfigValue and exception caught is  ",  ex);
        }
        return defaultConfigVal;
    }

    public String getModifiedDescription(String desc) throws Exception {
        int length = desc.length();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char ch = desc.charAt(i);
            int num = (int) ch;
            if (num == 194 || num == 195) {
                continue;
            }
            if (num == 160) {
                buffer.append("&nbsp;");
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * Closes a Request
     *
     * @return Status of the operation
     */
    public boolean handleRequestClose(Properties prop, LinkedHashMap hashOutput) throws Exception {
        try {
            String closeComment, woId, protocol;
            woId = (String) prop.get("workOrderID");
            woId = getParentRequest(woId); // a threaded request is closed through its parent request

            // Existence is checked before permission, so an unknown ID reports "not found" rather
            // than a permission failure.
            DataObject woDO = getWorkOrderDOforID(woId);
            if (!woDO.containsTable("WorkOrder")) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "WorkOrder not found for ID: " + woId);
                return false;
            }

            // A non-numeric ID fails here and is reported through the catch block as a failure.
            boolean permissionGranted = checkUserAccessPersmission(Long.valueOf(Long.parseLong(woId)), woDO);

            if (!permissionGranted) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "User does not have enough permission to perform the operation");
                return false;
            }

            Long loggedUserID = HdServiceDeskUtil.getInstance().getUserId();
            protocol = ServiceDeskUtil.getInstance().getScheme();
            String closeAccept = (String) prop.get("closeAccepted");
            closeComment = (String) prop.get("closeComment");

            // An absent or empty closeAccepted is sent as "NO", and an absent comment is sent as
            // an empty string.
            if (closeAccept == null || closeAccept.equals("")) {
                closeAccept = "NO";
            }
            if (closeComment == null) {
                closeComment = "";
            }
            Hashtable closeParams = new Hashtable();
            closeParams.put("CLOSEACCEPTED", closeAccept);
            closeParams.put("CLOSECOMMENT", closeComment);
            logger.log(Level.FINE, "Inside handleRequestClose and closeComment is : {0}", closeComment);
            ArrayList notFilled = new ArrayList();
            // checkClosability fills notFilled with the mandatory fields still empty, and their
            // names are used in the failure message.
            Boolean canCompleteRequest = WorkOrderUtil.getInstance().checkClosability(woId, notFilled);
            if (canCompleteRequest) {
                Boolean closeSuccess = WorkOrderUtil.getInstance().closeRequest(woId, loggedUserID, protocol, closeParams);
                logger.log(Level.FINE, "Inside handleRequestClose and closeSuccess is{0}", closeSuccess);
                if (closeSuccess) {
                    hashOutput.put("OPERATIONSTATUS", "Success");
                    hashOutput.put("workOrderID", woId);
                    hashOutput.put("MESSAGE", "Workorder closed successfully for WorkOrderID : " + woId);
                    return true;
                } else {
                    hashOutput.put("OPERATIONSTATUS", "Failure");
                    hashOutput.put("workOrderID", woId);
                    hashOutput.put("MESSAGE", "Workorder cannot be closed for WorkOrderID: " + woId);
                    return false;
                }

            } else {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("workOrderID", woId);
                if (notFilled.isEmpty()) {
                    hashOutput.put("MESSAGE", "Workorder cannot be closed for WorkOrderID: " + woId);
                } else {
                    hashOutput.put("MESSAGE", "Workorder : " + woId + " cannot be closed because " + notFilled + " fields are Mandatory");
                }
                return false;
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Inside handleRequestNotesAddition Exception thrown is ", ex);
            hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Request cannot be closed " + ex.getMessage());
            return false;
        }
    }

    /**
     * This method will give the DataObject for the given workorder ID.
     *
     * @return Returns the handle to DataObject object Retrieved.
     */
    public DataObject getWorkOrderDOforID(String woID) throws Exception {
        Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
        return ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", criteria);
    }

    /**
     * Returns the parent WORKORDERID when the given ID appears as THD_WOID in WorkOrder_Threaded.
     * It returns the input unchanged when there is no such row or the lookup throws, and returns
     * null for a null input.
     */
    public String getParentRequest(String workOrderId) {
        logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() for {0}", workOrderId);
        String woID = null;
        if (workOrderId != null) {
            try {
                SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
                sql.addSelectColumn(new Column("WorkOrder_Threaded", "WORKORDERID"));
                sql.addSelectColumn(new Column("WorkOrder_Threaded", "THD_WOID"));
                sql.setCriteria(new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), workOrderId, QueryConstants.EQUAL));
                logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and query is  {0}", RelationalAPI.getInstance().getSelectSQL(sql));
                DataObject woThreadDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and do is {0}", woThreadDo);
                if (woThreadDo.containsTable("WorkOrder_Threaded")) {
                    woID = String.valueOf(woThreadDo.getFirstValue("WorkOrder_Threaded", "WORKORDERID"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and woID at end is {0}", woID);
        if (woID == null) {
            return workOrderId;
        } else {
            return woID;
        }
    }

    public long getDueByTimeForReopenedRequests(Long siteId, Long slaId, long completedTime, long oldDueByTime) {
        // Stays -1 if anything throws, so callers get -1 rather than an exception.
        long newDueByTime = -1L;
        try {
            TimeZone timeZone = null;
            Boolean is24x7 = is24X7WorkHour(slaId, siteId);
            long reopenedTime = System.currentTimeMillis();

            if (is24x7) {
                Calendar cal = null;

                if (timeZone != null) {
                    String tempReopenedTimeStr = FDDateTime.getCurrentDate_Time("yyyy-MM-dd HH:mm:ss", timeZone.toString());
                    reopenedTime = FDDateTime.dateInLong(tempReopenedTimeStr, "yyyy-MM-dd HH:mm:ss");

                    cal = Calendar.getInstance(timeZone, Locale.US);
                } else {
                    cal = Calendar.getInstance(Locale.US);
                }

                // On a 24x7 SLA, the whole time the request stayed closed is added to the old due
                // time. For example, closed at 10:00, reopened at 13:00 and previously due at
                // 12:00 gives a new due time of 15:00.
                long issueWasClosedForTime = reopenedTime - completedTime;
                long tempNewDueByTime = oldDueByTime + issueWasClosedForTime;

                cal.setTimeInMillis(tempNewDueByTime);
                int newDueByYear = cal.get(Calendar.YEAR);
                int newDueByMonth = cal.get(Calendar.MONTH) + 1;
                int newDueByDay = cal.get(Calendar.DAY_OF_MONTH);

                boolean isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);

                if (isWorkingDay) {
                    newDueByTime = tempNewDueByTime;
                } else {
                    // push the due time forward day by day until it lands on a working day
                    int i = 0;
                    while (!isWorkingDay) {
                        newDueByDay = newDueByDay + 1;
                        isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
                        i++;
                    }
                    // Each day skipped adds 86,400,000 ms to the shifted time. For example, two
                    // non-working days move 13:00 on the first day to 13:00 two days later
                    // (172,800,000 ms).
                    newDueByTime = tempNewDueByTime + (i * 24 * 60 * 60 * 1000);
                }
            } else {

                // Outside 24x7, only working time between closing and reopening is added, so
                // nights and days off while the request was closed do not push the due time.
                long issueWasClosedForTime = getWorkingTimeDifference(completedTime, reopenedTime, siteId, slaId);
                logger.log(Level.FINE, "THE REOPENED TIME " + reopenedTime);
                logger.log(Level.FINE, "ISSUE WAS CLOSED FOR " + issueWasClosedForTime);

                long tempNewDueByTime = oldDueByTime + issueWasClosedForTime;
                newDueByTime = getUpdatedTime(oldDueByTime, tempNewDueByTime, siteId);

                logger.log(Level.FINE, "OLD DBT END OF METHOD " + oldDueByTime);
                logger.log(Level.FINE, "NEW DBT END OF METHOD " + newDueByTime);
            }
        } catch (Exception e) {
            logger.log(Level.FINE, " Exception getting duebytime for reopened request", e);
        }

        return newDueByTime;
    }

    /**
     * A null siteId falls back to the default site's operating hours. Any failure yields false, so
     * the caller uses working-time rules.
     */
    public boolean is24X7WorkHour(Long slaId, Long siteId) {
        try {
            HashMap operHours = new HashMap();

            if (siteId != null && !"null".equals(siteId)) {
                operHours = FDOperHoursDefAction.getOperData(siteId);
            } else {
                operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
            }

            return is24X7WorkHour(slaId, operHours);
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception determining 24x7 work hour", e);
        }

        return false;
    }

    public boolean is24X7WorkHour(Long slaId, HashMap operHours) {
        boolean result = false;
        try {

            DataObject slaDefDO = getSLAInformation(slaId);

            // When the SLA query returns a DataObject, the SLA's OVERRIDEOH flag decides the
            // result and operating hours are not consulted.
            if (slaDefDO != null) {
                Row slaDefRow = slaDefDO.getFirstRow("SLADefinition");
                result = (Boolean) slaDefRow.get("OVERRIDEOH");
            } else {

                // Without an SLA, a missing or zero STARTTIME means no operating hours are set,
                // which counts as round-the-clock.
                if (operHours.get("STARTTIME") == null || ((Long) operHours.get("STARTTIME")).toString().equals("0")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception determining 24x7 work hour", e);
            result = false;
        }

        return result;
    }

    /**
     * Returns null when slaid is null or the query fails, which makes is24X7WorkHour fall back to
     * operating hours.
     */
    public DataObject getSLAInformation(Long slaid) {
        DataObject slaDefDO = null;
        try {
            if (slaid != null) {
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
                sqi.setCriteria(new Criteria(new Column("SLADefinition", "SLAID"), slaid, QueryConstants.EQUAL));
                sqi.addSelectColumn(new Column("SLADefinition", "*"));
                slaDefDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            }
        } catch (Exception e) {
            logger.log(Level.FINE, "Unable to get SLA Def info for SLA " + slaid, e);
        }

        return slaDefDO;
    }

    /**
     * Builds a map with STARTTIME and ENDTIME as whole hours, plus one WEEKDAY to ISWORKING entry
     * per DaysOfOperation row. Rows with any other TIMING are ignored.
     */
    public static HashMap getOperData() throws Exception {
        HashMap hMap = new HashMap();

        SelectQueryImpl sql = new SelectQueryImpl(new Table("OperatingHours"));
        sql.addSelectColumn(new Column("OperatingHours", "*"));

        // Both DataObjects are cached with their source table listed as a dependent table, so the
        // cache entry is tied to that table's contents.
        DataObject daob = (DataObject) CacheManager.getCacheRepository().getFromCache("OPERATIONAL_HOURS");

        if (daob == null) {
            daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if (daob != null) {
                List dependentTables = new ArrayList();
                dependentTables.add("OperatingHours");
                CacheManager.getCacheRepository().addToCache("OPERATIONAL_HOURS", daob, dependentTables);
            }
        }

        Iterator operIter = daob.getRows("OperatingHours");

        while (operIter.hasNext()) {
            Row operRow = (Row) operIter.next();
            String timing = (String) operRow.get("TIMING");

            if (timing.equals("STARTTIME")) {
                startTimeHrs = asLong(operRow.get("HOURS"));
                startTimeMins = asLong(operRow.get("MINUTES"));
                // HOURS and MINUTES are read as Longs, so MINUTES / 60 is integer division and adds whole
                // hours only. For example, 9 h 30 min is stored as 9 + 30 / 60 = 9.
                hMap.put("STARTTIME", startTimeHrs + (startTimeMins / 60));
            } else if (timing.equals("ENDTIME")) {
                endTimeHrs = asLong(operRow.get("HOURS"));
                endTimeMins = asLong(operRow.get("MINUTES"));
                hMap.put("ENDTIME", endTimeHrs + (endTimeMins / 60));
            }
        }

        SelectQueryImpl sql1 = new SelectQueryImpl(new Table("DaysOfOperation"));
        sql1.addSelectColumn(new Column("DaysOfOperation", "*"));

        DataObject daob1 = (DataObject) CacheManager.getCacheRepository().getFromCache("OPERATIONAL_DAYS");

        if (daob1 == null) {
            daob1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);
            if (daob1 != null) {
                List dependentTables1 = new ArrayList();
                dependentTables1.add("DaysOfOperation");
                CacheManager.getCacheRepository().addToCache("OPERATIONAL_DAYS", daob1, dependentTables1);
            }
        }

        Iterator daysIter = daob1.getRows("DaysOfOperation");

        while (daysIter.hasNext()) {
            Row daysRow = (Row) daysIter.next();
            hMap.put((String) daysRow.get("WEEKDAY"), (Boolean) daysRow.get("ISWORKING"));
        }

        return hMap;
    }

    /**
     * <p>
     * This method is used to map the API parameters to WO form.
     * </p>
     * @param requestProp A Properties object containing the request parameters
     * @param reqForm - A Form bean for WO
     */
    public LinkedHashMap setPropertyDetailsToForm(Properties requestProp, FDWorkOrderForm reqForm , boolean isAdd )throws Exception {

        LinkedHashMap hashOutput = new LinkedHashMap();
        Enumeration e;

        Long userID = HdServiceDeskUtil.getInstance().getUserId();
        String uType = HdServiceDeskUtil.getInstance().getUserType();

        // This flag is false and is not reassigned, so none of the addTableDefinition branches
        // below run; a name with no matching definition row leaves that form field as it was.
        boolean isNewValueAdditionEnabled = false;
        logger.log(Level.FINE,"@@@@@@@@in setPropertyDetailsToForm() isNewValueAdditionEnabled={0}",isNewValueAdditionEnabled);

        try {

            // This map is empty when the request has no "operation" property, and the method then
            // returns null without mapping anything.
            HashMap templateHash = getTemplateFields(requestProp);

            if (templateHash == null || templateHash.size() == 0) {

                reqForm = new FDWorkOrderForm();

                logger.log(Level.FINE,"Inside setRequestDetails &  templateHash is null");
                return null;

            }
            logger.log(Level.FINE,"Inside setRequestDetails & templateHash at end  is : {0}",templateHash);
            logger.log(Level.FINE,"templateHash.get(CRAFTPERSONID) : {0}",templateHash.get("CRAFTPERSONID"));
            logger.log(Level.FINE,"templateHash.get(WORKTRADEID) : {0}",templateHash.get("WORKTRADEID"));

            String keyname = "", keyvalue = "",tableName ="";
            String group = null , subcategory =null, item =null;

            Object serviceDeskId = null;
            // Holds the labels of mandatory fields the request left empty or cleared; it is
            // reported only once, after all keys are handled.
            ArrayList toFill = new ArrayList<>();

            // Each key is handled by at most one branch, and only when its field name is in
            // templateHash. Key names match case-insensitively, and template names are upper case.
            // The Properties enumeration order is unspecified, so no branch may depend on another;
            // the group is only collected here and resolved after the loop.
            for (e = requestProp.keys(); e.hasMoreElements();) {

                keyname = (String) e.nextElement();
                keyvalue = requestProp.getProperty(keyname);

                logger.log(Level.FINE,"Key name : {0}, key value : {1}",new Object[]{keyname,keyvalue});

                // In add mode an empty or "null" subject falls back to the template's default
                // title. When there is no default either, "Subject" is listed as missing. The loop
                // then goes on to the remaining keys.
                if ((keyname.equalsIgnoreCase("subject") && templateHash.containsKey("TITLE"))) {

                    logger.log(Level.FINE,"Inside subject and title at start is {0}",keyvalue);
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("TITLE");

                    if (isAdd == true) {

                        if ((fd.getValue() == null || fd.getValue().equals(""))
                                && (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null"))){
                            toFill.add("Subject");
                                                  }

                        else if (fd.getValue() != null && !fd.getValue().equals("")) {
                            if (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null")){
                                keyvalue = (String) fd.getValue();
                            }
                        }
                    }

                    else {

                        // In update mode only the literal "null" marks the subject as missing; an
                        // empty value simply leaves the title unchanged.
                        if (keyvalue.equals("null")){
                            toFill.add("Subject");
                        }
                    }

                    logger.log(Level.FINE,"Inside subject and title at end is {0}",keyvalue);

                    if (keyvalue != null && !keyvalue.equals("")) {
                        reqForm.setTitle(keyvalue);
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("description") && templateHash.containsKey("DESCRIPTION")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("DESCRIPTION");

                    // A non-empty description is passed through replaceSPLChar, then "\n" becomes
                    // "<br />" and "\r" becomes a space, in that order, so "a\r\nb" ends up as "a
                    // <br />b".
                    if (keyvalue != null && !keyvalue.equals("")) {

                        String description = keyvalue.toString();
                        description = FDServiceDeskUtil.getInstance().replaceSPLChar(description);
                        description = description.replaceAll("\n", "<br />");
                        description = description.replaceAll("\r", " ");
                        reqForm.setDescription(description);
                    }

                    else {

                        if (isAdd == true) {
                            if ((fd.getValue() != null && !fd.getValue().equals(""))
                                    && (keyvalue == null || keyvalue.trim().equals("")))
                                keyvalue = (String) fd.getValue();
                        }

                        if (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null")) {
                            if (isAdd == false) {
                                if (keyvalue.equals("null"))
                                    reqForm.setDescription("0");

                            }

                        }

                        else
                            reqForm.setDescription(keyvalue);

                        logger.log(Level.FINE,"description in getDescription form is{0}",reqForm.getDescription());


                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("resolution") && templateHash.containsKey("RESOLUTION") && uType.equals("Technician")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("RESOLUTION");

                    String resolution = null;

                    if (keyvalue != null && !keyvalue.equals("") && !keyvalue.equals("null")) {

                        resolution = FDServiceDeskUtil.getInstance().replaceSPLChar(keyvalue);
                        resolution = resolution.replaceAll("\n", "<br />");
                        resolution = resolution.replaceAll("\r", " ");
                        reqForm.setResolution(resolution);

                    } else {

                        if ((fd.getValue() != null && !fd.getValue().equals("")) && (keyvalue == null || keyvalue.trim().equals("")))
                            reqForm.setResolution((String) fd.getValue());
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("priority") && templateHash.containsKey("PRIORITYID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("PRIORITYID");

                    // In update mode the literal string "null" means "clear this field": the id
                    // becomes "0", and a mandatory field is listed in toFill. Any other non-empty
                    // value is a name looked up in PriorityDefinition. In add mode an empty value
                    // is listed only when the field is mandatory and the template has no default
                    // value. Level, mode, urgency, impact and request type below follow the same
                    // rules.
                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setPriority("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null")) {
                            toFill.add("Priority");
                        }

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("PriorityDefinition", "PRIORITYNAME", keyvalue, "PRIORITYID");
                        logger.log(Level.FINE,"For Priority serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setPriority(String.valueOf(serviceDeskId));
                        } else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("PriorityDefinition", "PRIORITYNAME", keyvalue, "PRIORITYID");
                            reqForm.setPriority(String.valueOf(serviceDeskId));
                        }

                    } else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Priority");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("level") && templateHash.containsKey("LEVELID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("LEVELID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setLevel("0");
                        if ((fd.getMandatory() == true) && keyvalue.equals("null")) {
                            toFill.add("Level");
                        }

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("LevelDefinition", "LEVELNAME", keyvalue, "LEVELID");
                        logger.log(Level.FINE,"For Level serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setLevel(String.valueOf(serviceDeskId));
                        } else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("LevelDefinition", "LEVELNAME", keyvalue, "LEVELID");
                            reqForm.setLevel(String.valueOf(serviceDeskId));
                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Level");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("status") && templateHash.containsKey("STATUSID")) {

                    logger.log(Level.FINE,"Inside set req details and status is {0}",keyvalue);
                    // Status has no "null" or mandatory handling; an unmatched or empty name
                    // leaves the status unchanged.
                    serviceDeskId = getIdForKey("StatusDefinition", "STATUSNAME", keyvalue, "STATUSID");

                    if (serviceDeskId != null) {
                        reqForm.setStatus(String.valueOf(serviceDeskId));
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("mode") && templateHash.containsKey("MODEID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("MODEID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setModeID("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Mode");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("ModeDefinition", "MODENAME", keyvalue, "MODEID");
                        logger.log(Level.FINE,"For Mode serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setModeID(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("ModeDefinition", "MODENAME", keyvalue, "MODEID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));
                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Mode");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("urgency") && templateHash.containsKey("URGENCYID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("URGENCYID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setUrgency("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Urgency");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("UrgencyDefinition", "NAME", keyvalue, "URGENCYID");
                        logger.log(Level.FINE,"For Urgency serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setUrgency(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {

                            serviceDeskId = addTableDefinition("UrgencyDefinition", "NAME", keyvalue, "URGENCYID");
                            reqForm.setUrgency(String.valueOf(serviceDeskId));

                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Urgency");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("impact") && templateHash.containsKey("IMPACTID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("IMPACTID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setImpact("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Impact");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("ImpactDefinition", "NAME", keyvalue, "IMPACTID");
                        logger.log(Level.FINE,"For Impact serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setImpact(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {

                            serviceDeskId = addTableDefinition("ImpactDefinition", "NAME", keyvalue, "IMPACTID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));

                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Impact");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("impactDetails") && templateHash.containsKey("IMPACTDETAILS")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("IMPACTDETAILS");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        // Impact details is free text rather than an id, so clearing it stores "-"
                        // instead of "0".
                        reqForm.setImpactDetails("-");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("ImpactDetails");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        reqForm.setImpactDetails(keyvalue.toString());
                    }

                    else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("ImpactDetails");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("requesttype") && templateHash.containsKey("REQUESTTYPEID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("REQUESTTYPEID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setRequestType("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Request Type");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("RequestTypeDefinition", "NAME", keyvalue, "REQUESTTYPEID");
                        logger.log(Level.FINE,"For requesttype serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setRequestType(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("RequestTypeDefinition", "NAME", keyvalue, "REQUESTTYPEID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));
                        }

                    } else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Request Type");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("group") && templateHash.containsKey("GROUPID")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("GROUPID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setGroup("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Group");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        // Only the trimmed name is kept here; it is looked up in QueueDefinition
                        // once the loop has finished.
                        group = keyvalue.trim();
                    }

                    else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Group");
                            }
                        }
                    }

                    logger.log(Level.FINE,"Inside setrequestdetails() and group at end is {0}",group);
                    continue;

                }

                else if (keyname.equalsIgnoreCase("asset") && templateHash.containsKey("REQUESTTYPEID")) {

                    serviceDeskId = null;
                    logger.log(Level.FINE,"Inside aet req and asset is {0}",keyvalue);
                    serviceDeskId = getIdForKey("Resources", "RESOURCENAME", keyvalue, "RESOURCEID");
                    logger.log(Level.FINE,"Inside aet req and asset id  is {0}",serviceDeskId);

                    if (serviceDeskId != null || keyvalue.equals("null")) {

                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("createddate") && templateHash.containsKey("CREATEDDATE")) {

                    // Empty or "null" dates leave the form's time unset.
                    if (keyvalue != null && !keyvalue.equals("null") && !keyvalue.equals("")) {

                        reqForm.setCreatedTime(convertDateToLong(keyvalue.toString()));
                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("duebydate") && templateHash.containsKey("DUEBYDATE")) {

                    if (keyvalue != null && !keyvalue.equals("null") && !keyvalue.equals("")) {

                        reqForm.setDueByDate(convertDateToLong(keyvalue.toString()));
                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("memo")) {
                    // Memo is applied whenever the key is present, with no template field check.
                    reqForm.setMemo(keyvalue.toString());
                }		

            }

            // CSI values are filled after the loop and use the same toFill list, so they can add
            // more missing-field labels.
            populateCSIValues(requestProp, templateHash, reqForm, toFill, isAdd);

            logger.log(Level.FINE,"At the end of populateCSIValues category is {0}, subcategory is {1}, item is {2}",new Object[]{reqForm.getCategory(),reqForm.getSubCategory(),reqForm.getItem()});

            // The requester is touched only when one of the two requester keys is present. A user
            // of type "Requester" always becomes the requester, whatever name or email was sent.
            if (requestProp.containsKey("requester") || requestProp.containsKey("requesterEmail")) {

                if (uType.equals("Requester")) {
                    reqForm.setReqID(String.valueOf(userID));
                    reqForm.setReqName(HdServiceDeskUtil.getInstance().getUserName());
                }

                else {

                    HashMap userMap = new HashMap();

                    String requester = (requestProp.getProperty("requester"));
                    String requesterEmail = (requestProp.getProperty("requesterEmail"));

                    String reqID = null;

                    // In update mode the lookup runs even when both name and email are blank.
                    // ReqID changes only when the lookup returns a USER_ID, while ReqName is
                    // always taken from the map afterwards.
                    if ((requester != null && !requester.equals("")) || (requesterEmail != null && !requesterEmail.equals("")) || (isAdd == false)) {

                        userMap.put("name", (requester));
                        userMap.put("email", (requesterEmail));
                        userMap.put("isTech", false);

                        getUserIDForName(userMap);

                        reqID = (String) (userMap.get("USER_ID"));

                        if (reqID != null)
                            reqForm.setReqID(reqID);

                        reqForm.setReqName((String)userMap.get("name"));

                    }

                    else {

                        // In add mode, if no requester is given, the current user is used but is
                        // still reported as missing.
                        toFill.add("Requester");

                        if (isAdd == true) {
                            reqForm.setReqID(String.valueOf(userID));
                            reqForm.setReqName(HdServiceDeskUtil.getInstance().getUserName());
                        }
                    }

                }
            }

            serviceDeskId = null;

            if (group != null) {

                tableName = "QueueDefinition";
                Criteria c1 = new Criteria(new Column(tableName, "QUEUENAME"), group, QueryConstants.LIKE, false);
                Long siteID = null;

                serviceDeskId = FDDBUtilities.getInstance().getResultObject(tableName, c1, "QUEUEID");
                logger.log(Level.FINE,"Group id for {1} is {0}",new Object[]{serviceDeskId,group});

                if (serviceDeskId != null) {
                    reqForm.setGroup(String.valueOf(serviceDeskId));
                }

                else if (isNewValueAdditionEnabled == true) {

                    serviceDeskId = addTableDefinition("QueueDefinition", "QUEUENAME", group, "QUEUEID");
                    reqForm.setGroup(String.valueOf(serviceDeskId));

                }

            }

            // Missing mandatory fields are only written to the error log; the form is still
            // returned and nothing is thrown.
            if (toFill.size() > 0) {

                String msg = "";

                // The labels are joined in reverse order of collection: ["Subject", "Priority",
                // "Group"] becomes "Group , Priority , Subject".
                for (int i = 0; i < toFill.size(); i++) {

                    if (i == 0)
                        msg = (String) toFill.get(i);

                    else
                        msg = (String) (toFill.get(i)) + " , " + msg;
                }

                if (isAdd == true)
                    sdUtil.populateErrorLog("Admin", "Mandatory Fields not filled during Add Request is  :" + msg, "");
                else
                    sdUtil.populateErrorLog("Admin", "Mandatory Fields not filled during Update Request is  :" + msg, "");

            }

        }

        catch (Exception ex) {

            // Exceptions are printed and swallowed, so the caller gets the map back with the form
            // only partly filled.
            ex.printStackTrace();

        }

        return hashOutput;
    }

    /**
     * <p>
     * This method is used to build a map of field name to field detail for the request.
     * </p>
     */
    public HashMap getTemplateFields(Properties requestProp) {

        HashMap templateHash = new HashMap();
        // Only the presence of "operation" matters; any non-null value selects the default field
        // list.
        String commandStr = requestProp.getProperty("operation");

        try {

            HdServiceDeskUtil.getInstance().getUserType();
            ArrayList fdList = new ArrayList();

            HdServiceDeskUtil.getInstance().getUserId();

            if (commandStr != null) {
                fdList = getDefaultFields();
            } else {
                logger.log(Level.FINE,"Inside getTemplateFields and command is null");
            }

            if (fdList != null) {

                Iterator fdIter = fdList.iterator();

                while (fdIter.hasNext()) {
                    FDFieldDetail fd = (FDFieldDetail) fdIter.next();

                    // When two fields share a name, the later one replaces the earlier one.
                    templateHash.put(fd.getName(), fd);

                }

            }

            logger.log(Level.FINE,"Inside getTemplateFields and templateHash at end is {0}",templateHash);

        }

        catch (Exception ex) {
            // On failure the map is returned as filled so far, possibly empty.
            logger.log(Level.SEVERE,"Inside getTemplateFields and exception thrown is ",ex);
        }

        return templateHash;
    }

    /**
     * Builds the default work order field list from parallel arrays. Entries at the same index in
     * the Id, Name, Type and Form arrays describe one field, so the arrays must stay the same
     * length and in the same order.
     */
    private ArrayList getDefaultFields() throws Exception {
        logger.log(Level.FINE, "inside getDefaultFields()");
        ArrayList fldList = null;
        String[] baseFLId = {"STATUSID", "MODEID", "LEVELID", "PRIORITYID", "TECHNICIANID", "GROUPID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "TITLE", "DESCRIPTION", "REQUESTERDETAILS", "RESOLUTION", "CRAFTPERSONID", "WORKTRADEID"};
        String[] problemFLId = {"REQUESTTYPEID", "IMPACTID", "IMPACTDETAILS", "URGENCYID"};
        String[] baseFLName = {"sdp.requests.common.status", "sdp.requests.common.mode", "sdp.requests.common.level", "sdp.requests.common.priority", "sdp.requests.common.technician", "sdp.requests.common.queue", "sdp.requests.common.category", "sdp.common.subcategory", "sdp.common.item", "sdp.requests.common.title", "sdp.requests.common.desc", "sdp.requests.viewrequest.requesterdetails", "sdp.requests.viewrequest.resolution", "sdp.common.craftperson", "sdp.common.worktrade"};
        String[] problemFLName = {"sdp.requests.common.requesttype", "sdp.problem.impact", "sdp.problem.impactdetails", "sdp.itil.common.urgency"};


        String[] baseFLType = {"status", "mode", "level", "priority", "technician", "group", "category", "subCategory", "item", "Subject", "Description", "RequesterDetails", "resolution", "craftperson", "worktrade"};
        String[] problemFLType = {"requestType", "impact", "Multi Line", "urgency"};

        String[] baseFLForm = {"status", "modeID", "level", "priority", "technician", "group", "category", "subCategory", "item", "title", "description", "noProperty", "resolution", "craftperson", "worktrade"};
        String[] problemFLForm = {"requestType", "impact", "impactDetails", "urgency"};

        fldList = new ArrayList();

        for (int i = 0; i < baseFLId.length; i++) {

            FDFieldDetail fd = new FDFieldDetail(baseFLId[i], baseFLName[i], baseFLType[i]);

            String fieldName = fd.getName();
            // Title, description, requester details and resolution span two columns; every other
            // field spans one.
            if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) || "REQUESTERDETAILS".equals(fieldName) || "RESOLUTION".equals(fieldName)) {
                fd.setColspan(2);
            } else {
                fd.setColspan(1);
            }

            fd.setFormName(baseFLForm[i]);
            // These checks compare getName() with entries of baseFLId, and only those fields
            // receive a list of allowed values.
            if ("LEVELID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(levelDefinition()));
            } else if ("STATUSID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(statusDefinition()));
            } else if ("MODEID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(modeDefinition()));
            } else if ("CATEGORYID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(categoryDefinition()));
            } else if ("PRIORITYID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(priorityDefinition()));
            } else if ("TECHNICIANID".equals(fieldName)) {
                // Technicians come back as a TreeMap and so use the TreeMap conversion.
                TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree((Long) null);
                fd.setAllowedValues(FDServiceDeskUtil.getAsArrayListTM(techHash));
            } else if ("CRAFTPERSONID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(getCraftPersonDefinition((Long) null)));
            } else if ("WORKTRADEID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(getWTDefinition((Long) null)));
            }


            fldList.add(fd);
        }

        // The four problem fields are added only when the Problems module is enabled, after all
        // base fields.
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            for (int i = 0; i < problemFLId.length; i++) {
                FDFieldDetail fd = new FDFieldDetail(problemFLId[i], problemFLName[i], problemFLType[i]);

                String fieldName = fd.getName();
                fd.setColspan(1);

                fd.setFormName(problemFLForm[i]);

                if ("REQUESTTYPEID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition()));
                } else if ("URGENCYID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition()));
                } else if ("IMPACTID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition()));
                }

                fldList.add(fd);
            }
        }
        logger.log(Level.FINE, "returnning default fields DEFAULT_FIELD_DETAILS " + fldList.size() + "\n" + fldList);
        return fldList;
    }

    /**
     * Copies user-defined field values from requestProp onto the form through reflection.
     * templateHash is keyed by column name, such as UDF_CHAR3, and requestProp by that field's
     * display name. Any exception stops the remaining fields; it is printed, and the form is
     * returned with whatever was already set.
     */
    public FDWorkOrderForm setWorkOrderUDF(Properties requestProp, FDWorkOrderForm form, HashMap templateHash) throws Exception {
        try {
            logger.log(Level.FINE, " Inside setWorkOrderUDF()");
            Class udfClass = null;
            String formName = "UDFForm";
            logger.log(Level.FINE, "form.getClass().getName()={0}", form.getClass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getSuperclass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getSuperclass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getSuperclass().getSuperclass().getName());

            // Find the UDF form class among the form class and its first three superclasses
            if ((form.getClass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass();
            } else if ((form.getClass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass();
            } else if ((form.getClass().getSuperclass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass().getSuperclass();
            } else if ((form.getClass().getSuperclass().getSuperclass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass().getSuperclass().getSuperclass();
            }

            logger.log(Level.FINE, "udfClass name is {0}", udfClass.getName());
            Class[] param_types = {Class.forName("java.lang.String")};
            Object[] param_values = new Object[1];

            // There are twelve text slots, numbered from 1. A null or empty value is skipped, and
            // the literal "null" is stored as an empty string.
            for (int i = 1; i <= 12; i++) {
                logger.log(Level.FINE, " Inside setWorkOrderUDF() loop and condition 1 is {0}", templateHash.containsKey("UDF_CHAR" + i));
                if (templateHash.containsKey("UDF_CHAR" + i)) {
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("UDF_CHAR" + i);
                    logger.log(Level.FINE, " Inside setWorkOrderUDF() loop and fd.getDisplayName() is {0}", fd.getDisplayName());
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        logger.log(Level.FINE, " Inside setWorkOrderUDF() loop condition 2 is {0}", requestProp.containsKey(fd.getDisplayName()));
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        logger.log(Level.FINE, " Inside setWorkOrderUDF() param_values for {0} is {1} and check is {2},{3}", new Object[]{"UDF_CHAR" + i, param_values, param_values[0] != null, requestProp.get(fd.getDisplayName())});
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            logger.log(Level.FINE, " Inside setWorkOrderUDF() param_values[0] is not null ");
                            param_values[0] = param_values[0].toString();
                            if (param_values[0].equals("null")) {
                                param_values[0] = "";
                            }
                            udfClass.getDeclaredMethod("setUDF_CHAR" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
            // There are four numeric slots. The value is still passed to the setter as a String. A
            // value that does not parse as a long, such as "12a", is replaced by "" rather than
            // rejected.
            for (int i = 1; i <= 4; i++) {
                if (templateHash.containsKey("UDF_LONG" + i)) {
                    FieldDetail fd = (FieldDetail) templateHash.get("UDF_LONG" + i);
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            param_values[0] = param_values[0].toString();
                            if (param_values[0].equals("null")) {
                                param_values[0] = "";
                            }
                            if (!param_values[0].equals("")) {
                                try {
                                    Long.parseLong(param_values[0].toString());
                                } catch (Exception ex) {// a non-numeric value is cleared

                                    param_values[0] = "";
                                }
                            }
                            udfClass.getDeclaredMethod("setUDF_LONG" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
            // There are four date slots. The text must match the pattern "dd MMM yyyy, HH:mm:ss"
            // and is stored as epoch milliseconds in text form. The literal "null" becomes "0". A
            // value that does not parse throws, and the outer catch then abandons the rest of the
            // date fields.
            for (int i = 1; i <= 4; i++) {
                if (templateHash.containsKey("UDF_DATE" + i)) {
                    FieldDetail fd = (FieldDetail) templateHash.get("UDF_DATE" + i);
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            param_values[0] = param_values[0].toString();
                            param_values[0] = convertDateToLong(param_values[0].toString());
                            udfClass.getDeclaredMethod("setUDF_DATE" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return form;
    }

    
    /**
     * Looks a user up in three passes, each stopping once USER_ID is found: first by name and
     * email, then by email alone, then by name alone. The passes reuse and change userMap, so
     * after the last pass its email entry is "". On success, USER_ID and name are left in the map.
     */
    public void getUserIDForName(HashMap userMap){
      String id=null;
       try {
      String name=(String)userMap.get("name");
      String email=(String)userMap.get("email");
      boolean isTech=(Boolean)userMap.get("isTech");
      userMap=getUserID(userMap);
      if(userMap.containsKey("USER_ID")){
      id=(String)userMap.get("USER_ID");
      }
      if(id==null || id.equals(""))
      {
       userMap.put("name","");
       userMap=getUserID(userMap);
       if(userMap.containsKey("USER_ID")){
         id=(String)userMap.get("USER_ID");
        }
       if(id==null || id.equals(""))
       {
          userMap.put("name",name);
          userMap.put("email","");
          userMap= getUserID(userMap);
          if(userMap.containsKey("USER_ID")){
         id=(String)userMap.get("USER_ID");
          }                
        }         
       }       
      }catch(Exception ex)
      {
          ex.printStackTrace();
      }
        
    }

    /**
     * Fills USER_ID and FIRST_NAME (as "name") into the given map, taking them from the AaaUser
     * row of the lookup. The same map is returned. When nothing matches, it is returned with those
     * keys unchanged. "isTech" must be present, because unboxing a missing value throws; the catch
     * below then prints the exception.
     */
    public HashMap getUserID(HashMap userMap){

        try {
            String name=(String)userMap.get("name");
            String email=(String)userMap.get("email");
            boolean isTech=(Boolean)userMap.get("isTech");
            logger.log(Level.FINE, "Inside getUserID and name is {0},email is {1} isTech is {2}",new Object[]{name,email,isTech});
            DataObject userDO = getUserDO(name,email,isTech);
            logger.log(Level.FINE, "Inside getUserID and do is {0} ",userDO);
            
            if (userDO != null) {
                Row row = null;
                if (userDO.containsTable("AaaUser")) {
                    row = userDO.getRow("AaaUser");
                }
                if (row != null) {
                    String user_ID = String.valueOf((Long) row.get("USER_ID"));
                    name = (String) row.get("FIRST_NAME");
                    logger.log(Level.FINE, "Inside servicedesk util getUserID and user_ID is {0} ,name is{1} ",new Object[]{user_ID,name});
                    userMap.put("USER_ID", user_ID);
                    userMap.put("name", name);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userMap;
    }

    /**
     * Returns null, without running any query, when both name and email are null or empty. This
     * means a lookup never lists every active user.
     */
    public DataObject getUserDO(String name, String email, boolean isTech) throws Exception {

        try {
            Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
            Criteria criteria1 = null;
            Criteria criteria2 = null;
            Criteria criteria = null;
            if(name!=null && !name.equals(""))
            {
            criteria1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), name, QueryConstants.EQUAL, false);
            }
            if(email!=null && !email.equals(""))
            {
             criteria2 = new Criteria(new Column("AaaContactInfo", "EMAILID"), email, QueryConstants.EQUAL, false);
            }
            if (criteria1 != null && criteria2 != null) {
                criteria = criteria1.and(criteria2);
            } else if (criteria1 != null) {
                criteria = criteria1;
            } else if (criteria2 != null) {
                criteria = criteria2;
            }
            if (criteria == null) {
                return null;
            }

            if (criteria != null) {
                c1 = c1.and(criteria);
            }


            String[] joinCol1 = new String[]{"USER_ID"};

            String[] joinCol2 = new String[]{"USERID"};

            String[] joinCol3 = new String[]{"USER_ID"};

            String[] joinCol4 = new String[]{"CONTACTINFO_ID"};

            String[] joinCol5 = new String[]{"CONTACTINFO_ID"};


            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));

            sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
            sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));

            Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, Join.INNER_JOIN);
            sq.addJoin(j);
            // For technicians, a join to HelpDeskCrew is added on SDUser.USERID = TECHNICIANID.
            if(isTech){
            Join j3 = new Join("SDUser", "HelpDeskCrew", new String[]{"USERID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN);
            sq.addJoin(j3);
            }
            Join j1 = new Join("AaaUser", "AaaUserContactInfo", joinCol1, joinCol3, Join.INNER_JOIN);
            sq.addJoin(j1);

            Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol4, joinCol5, Join.INNER_JOIN);
            sq.addJoin(j2);

            sq.setCriteria(c1);
            // Rows are sorted by first name. getUserID reads a single AaaUser row from the result.
            sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));

            DataObject userDO = null;

            userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

            return userDO;
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
        return null;
    }

    public Object getIdForKey(String tableName, String columnName, String value, String returnColumn) {
        logger.log(Level.FINE, "in getIdForKey111 tableName={0} columnName={1} value={2} returnColumn={3} ", new Object[]{tableName, columnName, value, returnColumn});
        return getIdForKey(tableName, columnName, value, returnColumn, null, null);
    }

    /**
     * Looks up returnColumn for a row whose columnName matches the trimmed value. A null or empty
     * value returns null without a query. So does any failure, which is logged.
     */
    public Object getIdForKey(String tableName, String columnName, String value, String returnColumn, String parentColumn, String parentID) {
         logger.log(Level.FINE, "in getIdForKey22 tableName={0} columnName={1} value={2} returnColumn={3} parentColumn={4} parentID={5} " , new Object[]{tableName, columnName, value, returnColumn, parentColumn, parentID});
      
        Object serviceDeskId = null;
        if (value != null && !value.equals("")) {
            try {
                
                Criteria c1 = new Criteria(new Column(tableName, columnName), value.trim(), QueryConstants.LIKE, false);
                // Resources is queried by the value alone. CraftPersonDefinition and
                // WorkTradeDefinition are limited to ACTIVE rows. Every other table excludes rows
                // with ISDELETED set and applies parentColumn = parentID only when parentColumn is
                // given.
                if (!(tableName.equals("Resources"))) {
                    if(tableName.equals("CraftPersonDefinition") || tableName.equals("WorkTradeDefinition")){
                    Criteria c2 = new Criteria(new Column(tableName, "STATUS"),"ACTIVE", QueryConstants.EQUAL);
                    c1= c1.and(c2);
                    logger.log(Level.FINE, "c1:::::::::::::{0}",c1);
                    }
                    else{
                    Criteria c2 = new Criteria(new Column(tableName, "ISDELETED"), false, QueryConstants.EQUAL);
                    c1= c1.and(c2);
                    if (parentColumn != null) {
                        Criteria c3 = new Criteria(new Column(tableName, parentColumn), parentID, QueryConstants.EQUAL);
                        c1= c1.and(c3);
                    }
                    }
                    
                }
                serviceDeskId = FDDBUtilities.getInstance().getResultObject(tableName, c1, returnColumn);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception for the column {0} while fetching the id for the value : {1} ", new Object[]{columnName, value});
                logger.log(Level.SEVERE, "Exception trace : ", e);
            }
        }
        return serviceDeskId;
    }

    /**
     * Uses the same pattern that convertDateToLong parses, so the two convert back and forth.
     * null, 0 and -1 all yield null. The formatter uses the default locale and time zone, so both
     * the month names and the clock time depend on the server.
     */
    public String convertLongToDate(Long datevalue) throws Exception {
        if ((datevalue != null) && (datevalue.longValue() != 0) && (datevalue != -1)) {
            return new java.text.SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new java.util.Date(datevalue.longValue()));
        }
        return null;
    }

    /**
     * The literal "null" maps to "0", while null or "" maps to null. Text that does not match "dd
     * MMM yyyy, HH:mm:ss" throws ParseException to the caller.
     */
    public String convertDateToLong(String datevalue) throws Exception {
        if ("null".equals(datevalue)) {
            return ("0");
        } else if (datevalue != null && !datevalue.equals("")) {
            DateFormat formatter;
            formatter = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
            Date date = formatter.parse(datevalue);
            return String.valueOf(date.getTime());
        }
        return null;
    }

    /**
     * This method is used to fill CSI values based on name from toolbar while
     * processing Add Workorder and Edit Workorder requests.
     *
     * @param Properties prop This holds name of CSI from toolbar.
     * @param HashMap templateHash This holds templateFieldName and
     * FieldDetails.
     */
    public void populateCSIValues(Properties prop, HashMap templateHash, FDWorkOrderForm wof, ArrayList toFill, boolean isAdd) {
        String category = prop.getProperty("category");
        String subCategory = prop.getProperty("subcategory");
        String item = prop.getProperty("item");

        logger.log(Level.FINE, "in populateCSIValues category={0} subCategory={1} item={2} ", new Object[]{category, subCategory, item});

        String categoryID = null;
        String subCategoryID = null;
        String itemID = null;
        FDFieldDetail fd = null;
        boolean isNewValueAdditionEnabled = false;

        try {

            isNewValueAdditionEnabled = FDServiceDeskUtil.getInstance().isNewValueAdditionEnabled();

            if (templateHash.containsKey("CATEGORYID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("CATEGORYID");

                // The literal text "null" from the toolbar means clear the field, but only on
                // edit; on add it is looked up like any other name. A null or empty name on edit
                // leaves categoryID null, and the later levels are then skipped.
                if (category != null && category.equals("null") && !isAdd) {
                    //reset case
                    categoryID = "0";
                    // A mandatory field that is cleared is still set to "0", but its label is also
                    // added to toFill so the caller can report it.
                    if (fd.getMandatory() && category.equals("null")) {
                        toFill.add("Category");
                    }
                } else if (category != null && !category.equals("")) {
                    serviceDeskId = getIdForKey("CategoryDefinition", "CATEGORYNAME", category, "CATEGORYID");
                    if (serviceDeskId != null) {//CSI Exist Case
                        categoryID = String.valueOf(serviceDeskId);
                    } else {// new CSI case
                        // An unknown name stays unresolved when new value addition is off, so this
                        // level and those below it keep a null ID.
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("CategoryDefinition", "CATEGORYNAME", category, "CATEGORYID");
                            categoryID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {

                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("Category");
                    } else if (fd.getValue() != null) {
                        categoryID = String.valueOf(fd.getValue());
                    }
                }

            }
            // Subcategory is resolved only under a real category, so a null or reset category
            // skips this block.
            if (categoryID != null && !categoryID.equals("0") && templateHash.containsKey("SUBCATEGORYID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("SUBCATEGORYID");

                if (subCategory != null && subCategory.equals("null") && !isAdd) {
                    //reset case
                    subCategoryID = "0";
                    if (fd.getMandatory() && subCategory.equals("null")) {
                        toFill.add("SubCategory");
                    }
                } else if (subCategory != null && !subCategory.equals("")) {
                    // The lookup and any insert are scoped by CATEGORYID, so the same subcategory
                    // name under two categories gives two separate IDs.
                    serviceDeskId = getIdForKey("SubCategoryDefinition", "NAME", subCategory, "SUBCATEGORYID", "CATEGORYID", categoryID);
                    if (serviceDeskId != null) {//CSI Exist Case
                        subCategoryID = String.valueOf(serviceDeskId);
                    } else { // new CSI case
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("SubCategoryDefinition", "NAME", subCategory, "SUBCATEGORYID", "CATEGORYID", categoryID);
                            subCategoryID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {
                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("SubCategory");
                    } else if (fd.getValue() != null) {
                        subCategoryID = String.valueOf(fd.getValue());
                    }
                }

            }
            // Item is resolved only under a real subcategory, and is scoped by SUBCATEGORYID in
            // the same way.
            if (subCategoryID != null && !subCategoryID.equals("0") && templateHash.containsKey("ITEMID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("ITEMID");

                if (item != null && item.equals("null") && !isAdd) {
                    //reset case
                    itemID = "0";
                    if (fd.getMandatory() && item.equals("null")) {
                        toFill.add("Item");
                    }
                } else if (item != null && !item.equals("")) {
                    serviceDeskId = getIdForKey("ItemDefinition", "NAME", item, "ITEMID", "SUBCATEGORYID", subCategoryID);
                    if (serviceDeskId != null) {//CSI Exist Case
                        itemID = String.valueOf(serviceDeskId);
                    } else { // new CSI case
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("ItemDefinition", "NAME", item, "ITEMID", "SUBCATEGORYID", subCategoryID);
                            itemID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {
                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("Item");
                    } else if (fd.getValue() != null) {
                        itemID = String.valueOf(fd.getValue());
                    }
                }

            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while processing CSI e=", e);
        }

        // On add, a level left unresolved clears every level below it. On edit, a category reset
        // to "0" forces subcategory and item to "0", and a category with no usable subcategory
        // forces item to "0". An untouched category on edit leaves all three as resolved above.
        if (isAdd) {
            if (categoryID != null) {
                if (subCategoryID == null) {
                    itemID = null;
                }
            } else {
                subCategoryID = null;
                itemID = null;
            }
        } else {
            if (categoryID != null && categoryID.equals("0")) {
                subCategoryID = "0";
                itemID = "0";
            } else if (categoryID != null && (subCategoryID == null || subCategoryID.equals("0"))) {
                itemID = "0";
            }
        }

        wof.setCategory(categoryID);
        wof.setSubCategory(subCategoryID);
        wof.setItem(itemID);
        return;

    }

    /**
     * Returns true only when at least one SupervisorToWorkTrade row matches both the user and the
     * work trade. Any failure is logged and reported as false rather than thrown.
     */
    public boolean isWTValidForSupervisor(Long userID, Long wTID) throws Exception {
        try {

            System.out.println("in isWTValidForSupervisor()");
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));

            sqImpl.addSelectColumn(new Column("SupervisorToWorkTrade", "*"));

            Criteria c1 = new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), userID, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column("SupervisorToWorkTrade", "WTID"), wTID, QueryConstants.EQUAL);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);

            DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "FDeditUserDO=={0}", FDeditUserDO);

            // A query with no matching rows gives a DataObject that lacks the table, which is how
            // no match is detected.
            if (!FDeditUserDO.containsTable("SupervisorToWorkTrade")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while isWTValidForSupervisor() processing ::e={0}", e);
            return false;
        }

    }

    /**
     * Returns true only when a CraftPersonDefinition row links this user to this work trade. A
     * query failure gives false.
     */
    public boolean isCpValidForWorkTrade(Long wtID, Long cpID) throws Exception {
        try {
            System.out.println("in getCpForWorkTrade()");
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("CraftPersonDefinition"));
            sqImpl.addSelectColumn(new Column("CraftPersonDefinition", "*"));

            Criteria c1 = new Criteria(new Column("CraftPersonDefinition", "WTID"), wtID, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column("CraftPersonDefinition", "USERID"), cpID, QueryConstants.EQUAL);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);

            DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "FDeditUserDO for craftPerson=={0}", FDeditUserDO);

            ArrayList returnList = new ArrayList();
            if (!FDeditUserDO.containsTable("CraftPersonDefinition")) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while isCpValidForWorkTrade() processing ::e={0}", e);
            return false;
        }

    }

    /**
     * This method adds the details into corresponding tables.
     *
     * @param String table in which details needs to be added
     * @param String columnName of table in which details needs to be added
     * @param String value of column in which details needs to be added
     * @param String returnColumn whose value needs to be returned back
     * @reurn Object returnID of Added ReturnColumn Value
     */
    public Object addTableDefinition(String tableName, String columnName, String value, String returnColumn) throws Exception {
        logger.log(Level.FINE, "in addTableDefinition() tableName={0} columnName={1} value={2} returnColumn={3} ", new Object[]{tableName, columnName, value, returnColumn});
        return addTableDefinition(tableName, columnName, value, returnColumn, null, null);
    }

    /**
     * This method adds the details into given Table and column based it also
     * takes parentColumn and ParentID as arguments.
     *
     * @param String table in which details needs to be added
     * @param String columnName of table in which details needs to be added
     * @param String value of column in which details needs to be added
     * @param String returnColumn whose value needs to be returned back
     * @param String parentColumn This is of columnName of corresponding lookUp
     * table such that values gets added to corresponding tables
     * @param String parentID value of above parentColumn name
     * @reurn Object returnID of Added ReturnColumn Value
     */
    public Object addTableDefinition(String tableName, String columnName, String value, String returnColumn, String parentColumn, String parentID) throws Exception {
        logger.log(Level.FINE, "in addTableDefinition() tableName={0} columnName={1} value={2} returnColumn={3} parentColumn={4} parentID={5}", new Object[]{tableName, columnName, value, returnColumn, parentColumn, parentID});
        Long returnID = null;

        try {
            DataObject addDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row insertRow = new Row(tableName);
            insertRow.set(columnName, value);
            // parentColumn is set only when it is given, so the four-argument overload inserts a
            // row with no parent link.
            if (parentColumn != null) {
                insertRow.set(parentColumn, parentID);
            }
            // New priorities get an order one above the current top value, so each new one is
            // placed after the existing ones.
            if (tableName.equals("PriorityDefinition")) {
                insertRow.set("PRIORITYORDER", getPriorityOrderValue());
            }
            addDO.addRow(insertRow);
            logger.log(Level.FINE, "in addTableDefinition addDO=={0}", addDO);

            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(addDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

            if (addDO.containsTable(tableName)) {
                Row getrow = addDO.getFirstRow(tableName);
                returnID = (Long) getrow.get(returnColumn);
            }
            logger.log(Level.FINE, "in addTableDefinition returnID=={0}", returnID);
        } catch (Exception e) {
            HdServiceDeskUtil.rollback("Exception while rolling back transaction, Add TableDefinition.");
            logger.log(Level.SEVERE, "Exception while trying to Add TableDefinition ::{0}", e);
        }
        logger.log(Level.FINE, "in addTableDefinition at end returnID =={0}", returnID);
        return returnID;

    }

    /**
     * Sorts on PRIORITYORDER with the flag false and takes only the first row. The result is that
     * row's order plus one; for example, 4 gives 5, and an empty table gives 1.
     */
    public Long getPriorityOrderValue() throws Exception {
        Long priorityOrder = 0l;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PriorityDefinition"));
        sql.addSelectColumn(new Column("PriorityDefinition", "PRIORITYID"));
        sql.addSelectColumn(new Column("PriorityDefinition", "PRIORITYORDER"));
        SortColumn sc = new SortColumn(new Column("PriorityDefinition", "PRIORITYORDER"), false);
        sql.addSortColumn(sc);
        DataObject dataObject = persistenceRemote.get(sql);
        Iterator iter = dataObject.getRows("PriorityDefinition");
        if (iter.hasNext()) {
            Row row = (Row) iter.next();
            priorityOrder = (Long) row.get("PRIORITYORDER");
            logger.log(Level.FINE, "PRIORITYORDER={0}", priorityOrder);
        }
        // The increment is done on an int, so the stored order must fit in an int.
        int pr = priorityOrder.intValue();
        pr++;
        priorityOrder = Long.valueOf(pr);
        logger.log(Level.FINE, "PRIORITYORDER After Increment={0}", priorityOrder);
        return priorityOrder;
    }

	
	/**
	 * This is called when a scheduled request is converted to a actual request
	 * @param sReqID
	 * @param dueByTime
	 * @throws Exception
	 */
	public void createReqFormPMSchedule(Long sReqID, Long dueByTime) throws Exception 
	{
		Long woID = null;
        SelectQuery sq = getSReqSelectQuery(sReqID);
        DataObject sReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE," Scheduled Request DataObject :: {0}",sReqDO);
        // Both scheduled tables must be present. Otherwise nothing is created, and the final log
        // shows a null woID.
        if(sReqDO.containsTable("SWorkOrder")  && sReqDO.containsTable("SWorkOrderStates") ){
                                                
           DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        	Row sWORow = sReqDO.getFirstRow("SWorkOrder");
           
            Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
            
            Long statusID = (Long)sWOSRow.get("STATUSID");
            
            Long queueID = (Long)sWOSRow.get("QUEUEID");
            Long ownerID = (Long)sWOSRow.get("OWNERID");
            // Unboxed into a primitive, so the scheduled request must have a non-null TYPEID.
            long typeID = (Long)sWOSRow.get("TYPEID");
            logger.log(Level.FINE," typeID Request DataObject :: {0}",typeID);
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");
            Row wtRow = new Row("WorkOrder_WorkTrade");
        	Row woCRow = new Row("CP_WorkOrderStates");
           
            Iterator itswoResMap = sReqDO.getRows("SWorkOrderResourceMapping");
            Iterator itswoSpMap = sReqDO.getRows("SWorkOrderSpaceMapping");
        	
        	// Stays true if the status is null or the lookup throws. In that case the completed
        	// time stays 0.
        	boolean isPending = true;
            long completedTime = 0, timeSpentOnReq = 0, respondedTime = 0;
            long createdTime=System.currentTimeMillis();
            String woDescription = (String)sWORow.get("DESCRIPTION");
            
            String resourceId = null;
            String spaceIdString = null;
            String temp = null;
            
            if(woDescription != null){
            	// Only the short copy on WorkOrder is trimmed to 500 characters. The full text
            	// goes unchanged to WorkOrderToDescription.
            	woDescription  = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION", woDescription);
            Long reqID=(Long)sWORow.get("REQUESTERID");
            woRow.set("REQUESTERID", reqID);
            woRow.set("TITLE", sWORow.get("TITLE"));
            woDesc.set("FULLDESCRIPTION", sWORow.get("DESCRIPTION"));
            // Each child row takes its WORKORDERID from woRow, which links the rows to the new
            // work order when woDO is added.
            woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            woRow.set("MODEID", sWORow.get("MODEID"));
            woRow.set("WORKSTATIONID", sWORow.get("WORKSTATIONID"));
            woRow.set("CREATEDTIME", new Long(createdTime));
            woRow.set("DUEBYTIME", dueByTime);
            woRow.set("TYPEID", sWORow.get("TYPEID"));

            // Type 1 copies the scheduled request's resource mappings. Any other type copies its
            // space mappings.
            if(typeID == 1){
            	// the id list starts as "null", which is cut off below
            	while(itswoResMap.hasNext()) {
            		Row swoResMapRow = (Row)itswoResMap.next();
            		temp = swoResMapRow.get("RESOURCEID").toString();
            		resourceId = resourceId + temp + ",";
            	}
            	logger.log(Level.FINE,"resourceId:::::::::{0}",resourceId);
            	// With no mapping rows the string stays null and no resource mappings are added.
            	if(resourceId != null){
            		resourceId = resourceId.substring(0, resourceId.length() - 1);
            		// The concatenation above starts from null, so the text begins with "null";
            		// after dropping the trailing comma, the first four characters are removed.
            		// For resource IDs 5 and 7 the steps are "null5,7," then "null5,7" then "5,7".
            		resourceId = resourceId.substring(4, resourceId.length());
            		Vector idVec = strUtil.makeVector(resourceId, ",");
            		for(int j = 0; j < idVec.size(); j++){
            			Row woResMapRow = new Row ("WorkOrderResourceMapping");
            			woResMapRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            			woResMapRow.set("RESOURCEID",new Long((String)idVec.get(j)));
            			woDO.addRow(woResMapRow);

						logger.log(Level.FINE, " before resourceId:::::::::{0} woId :{1}", new Object[]{new Long(((String)idVec.get(j))), (Long)woRow.get("WORKORDERID")});
						updateWsWoTemp(new Long((String)idVec.get(j)), (Long)woRow.get("WORKORDERID"));
            		}
            	}	
            }
            else{
            	while(itswoSpMap.hasNext()) {
            		Row swoSpMapRow = (Row)itswoSpMap.next();
            		temp = swoSpMapRow.get("SPACEID").toString();
            		String levelid = swoSpMapRow.get("LEVELID").toString();
            		spaceIdString = spaceIdString + temp + "=" +levelid+ ","; 
            	}
            	logger.log(Level.FINE,"spaceIdString:::::::::{0}",spaceIdString);
            	// With no mapping rows the string stays null and no space mappings are added.
            	if(spaceIdString != null){
            		spaceIdString = spaceIdString.substring(0, spaceIdString.length() - 1);
            		// Same trimming as for resources, with each entry held as "space=level". For
            		// spaces 12 and 15 on levels 3 and 4 the steps are "null12=3,15=4," then
            		// "12=3,15=4", which splits into two pairs.
            		spaceIdString = spaceIdString.substring(4, spaceIdString.length());
            		Vector idVec = strUtil.makeVector(spaceIdString, ",");
            		for(int j = 0; j < idVec.size(); j++){
            			String splvlidString = (String)idVec.get(j);
            			String idArray [] = splvlidString.split("=");
            			Row woSpceMapRow = new Row ("WorkOrderSpaceMapping");
            			woSpceMapRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            			woSpceMapRow.set("SPACEID",idArray[0]);
            			woSpceMapRow.set("LEVELID",idArray[1]);
            			woDO.addRow(woSpceMapRow);
						updateSPWoTemp(new Long(idArray[0]),new Long(idArray[1]), (Long)sWORow.get("WORKORDERID"));
            		}
            	}
			
            }
            woDO.addRow(woDesc);
            if(statusID!=null)
            {
                try
                {
                    isPending=(Boolean)FDDBUtilities.getInstance().getResultObject("StatusDefinition",new Criteria(new Column("StatusDefinition","STATUSID"),statusID,QueryConstants.EQUAL),"ISPENDING");
                    // A status that is not pending counts the request as completed when it is
                    // created, with no time spent.
                    if(!isPending)
                    {
                    	completedTime =createdTime;
                    	timeSpentOnReq = 0;
                    }
                } catch(Exception e) {e.printStackTrace();}
            }           
            woRow.set("COMPLETEDTIME",new Long(completedTime));
        	woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
        	woRow.set("RESPONDEDTIME",new Long(respondedTime));
        	        	
        	//setting department
        	Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
        	if (deptID != null) {
        		woRow.set("DEPTID", deptID);
        	}
        	
            wosRow.set("CATEGORYID", sWOSRow.get("CATEGORYID"));
            wosRow.set("SUBCATEGORYID", sWOSRow.get("SUBCATEGORYID"));
            wosRow.set("ITEMID", sWOSRow.get("ITEMID"));
            wosRow.set("PRIORITYID", sWOSRow.get("PRIORITYID"));
            wosRow.set("URGENCYID", sWOSRow.get("URGENCYID"));
            wosRow.set("IMPACTID", sWOSRow.get("IMPACTID"));
            wosRow.set("REQUESTTYPEID", sWOSRow.get("REQUESTTYPEID"));
            wosRow.set("IMPACTDETAILS", sWOSRow.get("IMPACTDETAILS"));
            wosRow.set("STATUSID", statusID);
            wosRow.set("LEVELID", sWOSRow.get("LEVELID"));
            wosRow.set("OWNERID", ownerID);
//        	assigned time
            wosRow.set("ASSIGNEDTIME", new Long(createdTime));
            
            // WorkOrder_Queue is added only when a queue is set. Its presence later decides owner
            // defaulting and queue notification.
            if(queueID != null) {
            	Row qRow = new Row("WorkOrder_Queue");
            	qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	qRow.set("QUEUEID", queueID);
            	
            	qRow.set("CREATEDTIME", System.currentTimeMillis());
                
            	woDO.addRow(qRow);
            }        
            woDO.addRow(woRow);
            wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);
                        
            Row wotRow = new Row("WorkOrder_Threaded");
            // A new request is its own thread root, so THD_WOID equals WORKORDERID.
            wotRow.set("THD_WOID",woRow.get("WORKORDERID"));
            wotRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wotRow);
            
            // The user-defined fields are copied one by one: twelve text, four number and four
            // date fields.
            if(sReqDO.containsTable("SWorkOrder_Fields")){
            	Row sWOFRow = sReqDO.getFirstRow("SWorkOrder_Fields");
            	Row tempWoRow = woDO.getFirstRow("WorkOrder");
            	Row wofRow = new Row("WorkOrder_Fields");
            	wofRow.set("WORKORDERID", tempWoRow.get("WORKORDERID"));

            	wofRow.set("UDF_CHAR1", sWOFRow.get("UDF_CHAR1"));
            	wofRow.set("UDF_CHAR2", sWOFRow.get("UDF_CHAR2"));
            	wofRow.set("UDF_CHAR3", sWOFRow.get("UDF_CHAR3"));
            	wofRow.set("UDF_CHAR4", sWOFRow.get("UDF_CHAR4"));
            	wofRow.set("UDF_CHAR5", sWOFRow.get("UDF_CHAR5"));
            	wofRow.set("UDF_CHAR6", sWOFRow.get("UDF_CHAR6"));
            	wofRow.set("UDF_CHAR7", sWOFRow.get("UDF_CHAR7"));
            	wofRow.set("UDF_CHAR8", sWOFRow.get("UDF_CHAR8"));
            	wofRow.set("UDF_CHAR9", sWOFRow.get("UDF_CHAR9"));
            	wofRow.set("UDF_CHAR10", sWOFRow.get("UDF_CHAR10"));
            	wofRow.set("UDF_CHAR11", sWOFRow.get("UDF_CHAR11"));
            	wofRow.set("UDF_CHAR12", sWOFRow.get("UDF_CHAR12"));

            	wofRow.set("UDF_LONG1", sWOFRow.get("UDF_LONG1"));
            	wofRow.set("UDF_LONG2", sWOFRow.get("UDF_LONG2"));
            	wofRow.set("UDF_LONG3", sWOFRow.get("UDF_LONG3"));
            	wofRow.set("UDF_LONG4", sWOFRow.get("UDF_LONG4"));

            	wofRow.set("UDF_DATE1", sWOFRow.get("UDF_DATE1"));
            	wofRow.set("UDF_DATE2", sWOFRow.get("UDF_DATE2"));
            	wofRow.set("UDF_DATE3", sWOFRow.get("UDF_DATE3"));
            	wofRow.set("UDF_DATE4", sWOFRow.get("UDF_DATE4"));
            	woDO.addRow(wofRow);
            }
            
            Long CraftPersonID = null;
            Long wtID = null;
            // This row and the work trade row below are always added. Without the scheduled tables
            // they hold only WORKORDERID.
            woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            if(sReqDO.containsTable("SCP_WorkOrderStates")) {
            	Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
            	CraftPersonID = (Long)SWoCRow.get("SCRAFTPERSONID");
            	// The assigned time is set only when a craftsperson was copied.
            	if (CraftPersonID != null) {
            		woCRow.set("CRAFTPERSONID", CraftPersonID);
            		woCRow.set("CPASSIGNEDTIME", new Long(createdTime));
            	}
            }
            wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            if(sReqDO.containsTable("SWorkOrder_WorkTrade")) {
            	Row SWtRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
            	wtID = (Long)SWtRow.get("SWTID");
            	if (wtID != null) {
            		wtRow.set("WTID", wtID);
            	}
            	wtRow.set("CREATEDTIME", System.currentTimeMillis());
            }
            
     
            woDO.addRow(woCRow);
            woDO.addRow(wtRow);
            logger.log(Level.INFO," before applyBusinessRule(woDO) 222222:::::::::::");
            applyBusinessRule(woDO);
            logger.log(Level.FINE," before applyRequestDefaultValues(woDO):::::::::::");
            applyRequestDefaultValues(woDO);
            logger.log(Level.FINE," before getSLAID(woDO):::::::::::");
            getSLAID(woDO,dueByTime);
            // The business rules, defaults and SLA lookup above may change STATUSID. A null result
            // keeps the status from the scheduled request.
            Row tempWosRow = woDO.getRow("WorkOrderStates");
            Long tempStatus = (Long)tempWosRow.get("STATUSID");
            if(tempStatus != null) {
            	statusID = tempStatus;
            }
            if(statusID != null) {
            	// A status that stops the clock puts the new request on hold straight away.
            	if(HdServiceDeskUtil.getInstance().getStatusStopClock(statusID)){ 
            		logger.log(Level.FINE," before requestHoldOperation():::::::::::");
            		requestHoldOperation(woDO, "hold", null, statusID.toString());
            	} 
            }
            Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
            Long ownerIDNew = (Long)wosRowNew.get("OWNERID");
            
            // A default owner comes from the category only when no queue was copied, no owner is
            // set yet and a category exists. The assigned time is reset to match.
            if(!woDO.containsTable("WorkOrder_Queue") && ownerIDNew == null && wosRowNew.get("CATEGORYID") != null)
            {
                ownerIDNew = FDDBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));
                wosRowNew.set("OWNERID", ownerIDNew);
                wosRowNew.set("ASSIGNEDTIME", new Long(createdTime));
            }
            logger.log(Level.FINE," before add woDO:::::::::::");
            woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
            // Read from woRow after the add, since the notifications, attachments and history need
            // the new ID.
            woID = (Long)woRow.get("WORKORDERID");
           
			// Locale.US keeps the month abbreviation in English whatever the server locale is. The
			// folder name is the month followed by the four-digit year of creation.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
			String date = sd.format(Long.valueOf(createdTime));
			
			if(sReqDO.containsTable("SWorkOrderAttachment")){
                DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Iterator itSWOAtt = sReqDO.getRows("SDeskAttachment");
                Iterator itSDAAtt = sReqDO.getRows("SDeskAttachment");
                
                while(itSDAAtt.hasNext()) {
                	Row sWOARow = (Row)itSWOAtt.next();
                	Row sdaRow = (Row)itSDAAtt.next();
                	Row sdaRowNew = new Row("SDeskAttachment");
					String attachName = (String)sdaRow.get("ATTACHMENTNAME");
					String sFile = (String)sdaRow.get("ATTACHMENTPATH");
						// The folder is keyed by the scheduled request ID, not the new work order
						// ID.
						String attachPath = ".." + File.separator + "fileAttachments" 
							+ File.separator + "Request" +  File.separator + date + File.separator + sReqID.toString();
						sdaRowNew.set("ATTACHMENTNAME", attachName);
						sdaRowNew.set("ATTACHMENTPATH", attachPath + File.separator + attachName);
						sdaRowNew.set("ATTACHMENTSIZE", sdaRow.get("ATTACHMENTSIZE"));
                    	attDO.addRow(sdaRowNew);
                    	
                    	Row woaRow = new Row("WorkOrderAttachment");
                    	woaRow.set("ATTACHMENTID",sdaRowNew.get("ATTACHMENTID"));
                        woaRow.set("WORKORDERID",woID);
                        attDO.addRow(woaRow);
                        logger.log(Level.FINE," attDO " + attDO);
                        InputStream stream = null; 
                        FileOutputStream fos = null;
                        BufferedInputStream bis = null;
                        
                        // copy the scheduled request's attachment into the new request's folder
                        try{
                            stream = new FileInputStream(new File(sFile));
                            File outputPath = new File(attachPath);
                            File outputFile = new File(outputPath,attachName);
                            // Creates the dated folder before the output file is opened.
                            outputPath.mkdirs();
                            fos = new FileOutputStream(outputFile);
                            // Copies in chunks of buf_len bytes. c is the count actually read, so
                            // only that many bytes are written.
                            bis = new BufferedInputStream(stream,buf_len);
                            byte []bufr = new byte[buf_len];
                            int c = 0;
                            int br = 0;
                            while((c = bis.read(bufr,0,buf_len)) != -1){
                                fos.write(bufr,0,c);
                                br += c;
                            }
                        } catch(Exception e) {
                        	
						}
                        finally{
                            	if(fos != null)fos.close();
                            	if(bis != null)bis.close();
                            	if(stream != null)stream.close();
                        }
                 }
                 // Set after the work order was first added. The updateRow and update below
                 // persist this flag.
                 wosRowNew.set("HASATTACHMENT",true);  
                 logger.log(Level.FINE," attDO {0}",attDO);
                 attDO=ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
         	}
			
			woDO.updateRow(wosRowNew);
			
			// The update writes any owner, assigned time or attachment flag changed after the
			// first add.
			woDO=ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
			
			// Only an owner taken from the scheduled request triggers this notification.
			if(ownerID != null){//sending notification to workorder owner
 				notifyOnRequest(woID, ownerID, "Technician");
			}
			
			// A failed queue notification is logged and written to the error log. It does not stop
			// the notifications and history that follow.
			if(woDO != null && woDO.containsTable("WorkOrder_Queue")){
 				try{
 					FDQueueUtil.getInstance().checkAndSendQNotification(woID);
				}
 				catch(Exception ex){
					String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
					logger.log(Level.SEVERE, msg, ex);
					try{
						HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
					}
					catch(Exception se){
						logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
					}
				}
			}
			//sending notification for requester
 			notifyOnRequest(woID, (Long)woRow.get("REQUESTERID"), "RequesterAck");
			//technician intimation
 			notifyOnRequest(woID, null, "TechIntimation");
            
 			Row historyRow = new Row("WorkOrderHistory");
			historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));

			Long userID = (Long)dbUtils.getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"), "System", QueryConstants.EQUAL), "USER_ID");
			
            historyRow.set("OPERATIONOWNERID", userID);
            historyRow.set("OPERATION", "CREATE");
            // The history entry records the creation time used for the work order itself.
            historyRow.set("DESCRIPTION", "New request with ID "+woID.toString()+", created from Preventive Maintenance Task "+sReqID.toString());
            historyRow.set("OPERATIONTIME",new Long(createdTime));

            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            historyDO.addRow(historyRow);

            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

        }
		logger.log(Level.FINE,"request Successfully created . woID= {0}",woID);
	}

   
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
            sqiSLA.setCriteria(new Criteria(new Column("SLADefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL));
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
                sql.setCriteria(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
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
        Criteria slaCrit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL);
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
            sql.setCriteria(new Criteria(Column.getColumn("SLADefinition", "ISDELETED"), false, QueryConstants.EQUAL));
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
        Join join1 = new Join("SLADefinition", "SLAEscalation", joinCol11, joinCol12, Join.INNER_JOIN);
        sqi.addJoin(join1);

        String[] joinCol41 = {"SLAID"};
        String[] joinCol42 = {"SLAID"};
        Join join4 = new Join("SLADefinition", "SLA_SelectQuery", joinCol41, joinCol42, Join.INNER_JOIN);
        sqi.addJoin(join4);

        //SLAEscalation Objects
        String[] joinCol51 = {"ESCALATETOID"};
        String[] joinCol52 = {"ESCALATETOID"};
        Join join5 = new Join("SLAEscalation", "EscalateToMediator", joinCol51, joinCol52, Join.INNER_JOIN);
        sqi.addJoin(join5);

        String[] joinCol61 = {"ESCALATETOID"};
        String[] joinCol62 = {"ESCALATETOID"};
        Join join6 = new Join("EscalateToMediator", "EscalateToN", joinCol61, joinCol62, Join.LEFT_JOIN);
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
	         Criteria sCatCR =  new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"),ckey,QueryConstants.EQUAL);
	         Iterator sCatIter = sCatDO.getRows("SubCategoryDefinition",sCatCR);
	         while(sCatIter.hasNext()){
			   Row sCatRow = (Row) sCatIter.next();
			   Long scKey = (Long) sCatRow.get("SUBCATEGORYID");
	           String scValue = (String) sCatRow.get("NAME");
	           Boolean isSubCatDeleted = (Boolean) sCatRow.get("ISDELETED");
		       JSONObject itemJSON = new JSONObject();
		       Criteria itemCR =  new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"),scKey,QueryConstants.EQUAL);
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
				   Join techNameJoin = new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN);
		           Join queueTechJoin = new Join("AaaUser", "Queue_Technician", new String[]{"USER_ID"},new String[]{"TECHNICIANID"}, Join.LEFT_JOIN);
		           Join queueNameJoin = new Join("Queue_Technician", "QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, Join.LEFT_JOIN);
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
					   Criteria gtCR =  new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"),gkey,QueryConstants.EQUAL);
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
            Join sitedef = new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},Join.INNER_JOIN);
            siteSQL.addJoin(sitedef);
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            siteSQL.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            // Only sites not marked deleted are listed.
            siteSQL.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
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
            Iterator allGrpIter = groupDO.getRows("QueueDefinition",new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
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
                        Criteria siteCR = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), sKey, QueryConstants.EQUAL);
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
            Join sitedef = new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},Join.INNER_JOIN);
            siteSQL.addJoin(sitedef);
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            siteSQL.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            siteSQL.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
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
          Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PriorityMatrix", QueryConstants.EQUAL);
          Criteria criteria1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TechOverride", QueryConstants.EQUAL);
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
            holidaySql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"),Long.valueOf(siteID), QueryConstants.EQUAL));
        }else{
            holidaySql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"),null, QueryConstants.EQUAL));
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
        Criteria startCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"),new java.sql.Date(startTime), QueryConstants.GREATER_EQUAL);
        Criteria endCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"),new java.sql.Date(endTime), QueryConstants.LESS_EQUAL);
        holidaySql.setCriteria(startCriteria.and(endCriteria));
        return DataAccessUtil.getInstance().get(holidaySql);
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
            // the statuses of no department, which facility requests take (the help desk's departments have their own of the same names)
            sql.setCriteria(new Criteria(new Column("StatusDefinition", "DEPARTMENTID"), null, QueryConstants.EQUAL));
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
            sql.addJoin(new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},Join.INNER_JOIN));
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
           sql.setCriteria(new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",QueryConstants.EQUAL));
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
           sql.setCriteria(new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",QueryConstants.EQUAL));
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

	
	//----------------------------------------------------------------------------------------------------------------------
	public Hashtable getCraftPersonDefinition(Long WTID, boolean selectAll) throws Exception
	{
		// Returns USERID mapped to CRAFTPERSONNAME. Only the map built when WTID is null is ever
		// cached; the map built for a non-null WTID is returned without being stored.
		List tableNames = new ArrayList();
		tableNames.add("CraftPersonDefinition");
		Hashtable hash=(Hashtable)(CacheManager.getCacheRepository()).getFromCache("CRAFTPERSON_NAMES_"+selectAll, tableNames, true);
		DataObject dataObject = null;
		if (hash == null){
			SelectQueryImpl sql = new SelectQueryImpl(new Table("CraftPersonDefinition"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","CRAFTPERSONNAME"));
			if(!selectAll){
				Criteria c1 = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",QueryConstants.EQUAL);
				Criteria c2 = new Criteria(new Column("CraftPersonDefinition","WTID"),WTID,QueryConstants.EQUAL);
				c1=c1.and(c2);
				sql.setCriteria(c1);
			}
			dataObject = persistenceRemote.get(sql);
			Iterator iter = dataObject.getRows("CraftPersonDefinition");
			hash = new Hashtable();
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				// Hashtable rejects null keys and values, so a row with no USERID or no name
				// throws NullPointerException here.
				hash.put(row.get("USERID"),row.get("CRAFTPERSONNAME"));
			}
			(CacheManager.getCacheRepository()).addToCache("CRAFTPERSON_NAMES_"+selectAll, hash, tableNames);
		}
		// the cache key does not include the work trade, so a given work trade is always queried afresh
		if(WTID != null){
			SelectQueryImpl sql = new SelectQueryImpl(new Table("CraftPersonDefinition"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
			sql.addSelectColumn(new Column("CraftPersonDefinition","CRAFTPERSONNAME"));
			// With selectAll true no filter is set, so every craft person is returned whatever
			// WTID holds.
			if(!selectAll){
				Criteria c1 = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",QueryConstants.EQUAL);
				Criteria c2 = new Criteria(new Column("CraftPersonDefinition","WTID"),WTID,QueryConstants.EQUAL);
				c1=c1.and(c2);
				sql.setCriteria(c1);
			}
			dataObject = persistenceRemote.get(sql);
			Iterator iter = dataObject.getRows("CraftPersonDefinition");
			// This map replaces the cached one for the return value only.
			hash = new Hashtable();
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				hash.put(row.get("USERID"),row.get("CRAFTPERSONNAME"));
			}
		}
		logger.log(Level.FINE," CraftPersonDefinition : "+hash);
		return hash;
	}

	
	public TreeMap getAllCraftPersonAsTree(Long userID) throws Exception{
		// Keys are USERID, ordered by CompareImpl; the name sort below only sets insertion order,
		// which a TreeMap ignores.
		TreeMap allCp=(TreeMap)FDCacheUtil.getFromCache("ALL_CRAFT_MAP");
		if(allCp==null){
			allCp = new TreeMap(new CompareImpl());
			SelectQuery sq = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
			sq.addSelectColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"));
			sq.addSelectColumn(Column.getColumn("CraftPersonDefinition", "USERID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), true));
			Criteria c = new Criteria(new Column("CraftPersonDefinition", "STATUS"),"ACTIVE",QueryConstants.EQUAL);
			sq.setCriteria(c);
	    	DataObject doWO = persistenceRemote.get(sq);
	    	// When no active rows exist the empty map is still cached, so later calls skip the
	    	// query.
	    	if(!doWO.isEmpty() && doWO.containsTable("CraftPersonDefinition")){   
	    			Iterator it = doWO.getRows("CraftPersonDefinition");
	    			while(it.hasNext()){
	    				Row row = (Row)it.next();
	    				// A later row with the same USERID overwrites the earlier name.
	    				allCp.put((Long) row.get("USERID"), (String) row.get("CRAFTPERSONNAME"));
	    			}
	    	}
	    	List tableLst = new ArrayList(2);
			tableLst.add("CraftPersonDefinition");
			FDCacheUtil.addToCache("ALL_CRAFT_MAP", allCp, tableLst);
		}
		logger.log(Level.FINE," allCp "+allCp);
		return allCp;
	}

	
	/**
	 * @Description : ALL WORKTRADE name added in to map*/
	public TreeMap getAllWtAsTree(Long userID) throws Exception{
		// Same shape as the craft person map: active WTID to WTNAME, cached under "ALL_WT_MAP",
		// ordered by CompareImpl on the key.
		TreeMap allWt=(TreeMap)FDCacheUtil.getFromCache("ALL_WT_MAP");
		if(allWt==null){
			allWt = new TreeMap(new CompareImpl());
			SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
			sq.addSelectColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"));
			sq.addSelectColumn(Column.getColumn("WorkTradeDefinition", "WTID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"), true));
			Criteria c = new Criteria(new Column("WorkTradeDefinition", "STATUS"),"ACTIVE",QueryConstants.EQUAL);
			sq.setCriteria(c);
	    	DataObject doWO = persistenceRemote.get(sq);
	    	if(!doWO.isEmpty() && doWO.containsTable("WorkTradeDefinition")){   
	    			Iterator it = doWO.getRows("WorkTradeDefinition");
	    			while(it.hasNext()){
	    				Row row = (Row)it.next();
	    				allWt.put((Long) row.get("WTID"), (String) row.get("WTNAME"));
	    			}
	    	}
	    	List tableLst = new ArrayList(2);
			tableLst.add("WorkTradeDefinition");
			FDCacheUtil.addToCache("ALL_WT_MAP", allWt, tableLst);
		}
		logger.log(Level.FINE," allWt "+allWt);
		return allWt;
	}

	/**
	* Returns the model for technician category, worktrade category and craftperson name
	* @return JSONObject
	* @throws Exception
	*/
	public JSONObject getTWCModel() throws Exception {
	// Builds the model keyed by technician USER_ID as text. Each value is [name, work trades,
	// deleted], each work trade is [WTNAME, craft persons, deleted] and each craft person is
	// [CRAFTPERSONNAME, {}, deleted], e.g. "12" -> ["tech", {"3": ["trade", {"40": ["cp", {},
	// false]}, false]}, false].
	ArrayList tableNames = new ArrayList(); //tables the cached model depends on
    tableNames.add("SupervisorToWorkTrade");
	tableNames.add("AaaUser");
	tableNames.add("WorkTradeDefinition");
	tableNames.add("CraftPersonDefinition");
    JSONObject twcJSON = null; //initializing json object
    twcJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("TWC_MODEL", tableNames, true);
    if (twcJSON == null) { //if cache is null
	//SELECT QUERY TO GET THE DATA OBJECT for technician
	SelectQuery tecSQL = new SelectQueryImpl(Table.getTable("SupervisorToWorkTrade"));
	Join newJoin = new Join("SupervisorToWorkTrade", "AaaUser", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);
    tecSQL.addJoin(newJoin);
	tecSQL.addSelectColumn(Column.getColumn("SupervisorToWorkTrade","*"));
	tecSQL.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
	tecSQL.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
	// FIRST_NAME only orders the technician rows; the stored name comes from getUserName below.
	tecSQL.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), Boolean.TRUE.booleanValue()));
    DataObject tecDO = DataAccess.get(tecSQL);
    //SELECT QUERY TO GET THE DATA OBJECT for WorkTradeDefinition
	SelectQuery wtSQL = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
	// Work trades and craft persons are read without a STATUS filter, so inactive ones appear
	// under technicians with their deleted flag set.
	wtSQL.addSelectColumn(Column.getColumn("WorkTradeDefinition","*"));
	wtSQL.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"), Boolean.TRUE.booleanValue()));
    DataObject wtCatDO = DataAccess.get(wtSQL);
    //SELECT QUERY TO GET THE DATA OBJECT for CraftPersonDefinition
	SelectQuery cpSQL = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
	cpSQL.addSelectColumn(Column.getColumn("CraftPersonDefinition","*"));
	cpSQL.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), Boolean.TRUE.booleanValue()));
	DataObject cpDO = DataAccess.get(cpSQL);
	//Assigning JSON for model initialization
	twcJSON = new JSONObject();
	//ITERATING TECHNICIAN RECORDS FROM THE TECHNICIAN DATAOBJECT
	Iterator tecIter = tecDO.getRows("SupervisorToWorkTrade");
    while (tecIter.hasNext()) { //iterating technician
    	Row tecRow = (Row) tecIter.next();
	    // Each SupervisorToWorkTrade row builds an entry holding only that row's work trade. When
	    // a user has several rows, the entry from the last of them is the one kept, because put
	    // replaces the earlier array.
	    Long wtkey1 = (Long) tecRow.get("WTID");
	    //setting compulsory values like id, value, deleted (default false)
        Long uId = (Long) tecRow.get("USER_ID");
        String tecvalue =HdServiceDeskUtil.getInstance().getUserName(uId);
		Boolean isUserDeleted = false; //default value
                
        //creating json object for storing the work trades of the technician
        JSONObject wtJSON = new JSONObject();

		//GETTING WORKTRADE BASED ON THE ID PRESENT IN THE TECHNICIAN ROW
		Criteria wtCR = new Criteria(Column.getColumn("WorkTradeDefinition", "WTID"), wtkey1, QueryConstants.EQUAL);
		// Picks from the rows already fetched, so there is no query per technician.
		Iterator wtIter  = wtCatDO.getRows("WorkTradeDefinition", wtCR);
		while (wtIter.hasNext()) { //iterating workTrade
			Row wtRow = (Row) wtIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long wtKey = (Long) wtRow.get("WTID");
	        String wtValue = (String) wtRow.get("WTNAME");
	        // STATUS must be non-null; a null value throws NullPointerException on equals.
	        Boolean isWtDeleted = !((String) wtRow.get("STATUS")).equals("ACTIVE");

			//creating json object for storing the craft persons of the work trade
			JSONObject cpJSON = new JSONObject();

			Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtKey, QueryConstants.EQUAL);
			Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
			while (cpIter.hasNext()) { //iterating craft person
				Row cpRow = (Row) cpIter.next();
				//setting the values and deciding whether it has been deleted or not
				Long cpKey = (Long) cpRow.get("USERID");
		        String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
				Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");

				//array holding the craft person name, an empty child node and the deleted flag
				ArrayList cpArray = new ArrayList();
				//inserting craft person name
				cpArray.add(cpValue);
				//inserting empty child node
				cpArray.add(new JSONObject());
				//inserting deleted flag
				cpArray.add(isCpDeleted);
				//inserting the value into craft person JSON
				cpJSON.put(cpKey.toString(), cpArray);
			}
			//array holding the work trade name, its craft persons and the deleted flag
			ArrayList wtItemArray = new ArrayList();
			//inserting workTrade name
			wtItemArray.add(wtValue);
			//inserting craft person JSON
			wtItemArray.add(cpJSON);
			//inserting deleted flag
	        wtItemArray.add(isWtDeleted);
			//inserting the value into worktrade JSON
	        wtJSON.put(wtKey.toString(), wtItemArray);
		}
		//array holding the technician name, the work trades and the deleted flag
		ArrayList tecArray = new ArrayList();
		//inserting technician name
		tecArray.add(tecvalue);
		//inserting WT json
		tecArray.add(wtJSON);
		//inserting deleted flag
        tecArray.add(isUserDeleted);
		//inserting the value into TECHNICIAN JSON
        twcJSON.put(uId.toString(), tecArray);
		}
		//GETTING ALL ACTIVE WT for the "0" technician node
		JSONObject wtJSON = new JSONObject();
		// The synthetic "0" technician lists every active trade, so isWtDeleted is always false in
		// this loop, while the craft persons under those trades may include inactive ones.
		Criteria wtCR = new Criteria(Column.getColumn("WorkTradeDefinition", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
		
		Iterator wtIter  = wtCatDO.getRows("WorkTradeDefinition", wtCR);
		while (wtIter.hasNext()) { //iterating workTrade
			Row wtRow = (Row) wtIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long wtKey = (Long) wtRow.get("WTID");
	        String wtValue = (String) wtRow.get("WTNAME");
	        Boolean isWtDeleted = !((String) wtRow.get("STATUS")).equals("ACTIVE");

			//creating json object for storing the craft persons of the work trade
			JSONObject cpJSON = new JSONObject();

			Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtKey, QueryConstants.EQUAL);
			Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
			while (cpIter.hasNext()) { //iterating craft person
				Row cpRow = (Row) cpIter.next();
				//setting the values and deciding whether it has been deleted or not
				Long cpKey = (Long) cpRow.get("USERID");
		        String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
				Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");
			
				//array holding the craft person name, an empty child node and the deleted flag
				ArrayList cpArray = new ArrayList();
				//inserting craft person name
				cpArray.add(cpValue);
				//inserting empty child node
				cpArray.add(new JSONObject());
				//inserting deleted flag
				cpArray.add(isCpDeleted);
				//inserting the value into craft person JSON
				cpJSON.put(cpKey.toString(), cpArray);
			}
			//array holding the work trade name, its craft persons and the deleted flag
	        ArrayList wtItemArray = new ArrayList();
			//inserting workTrade name
	        wtItemArray.add(wtValue);
			//inserting craft person JSON
	        wtItemArray.add(cpJSON);
			//inserting deleted flag
	        wtItemArray.add(isWtDeleted);
			//inserting the value into worktrade JSON
	        wtJSON.put(wtKey.toString(), wtItemArray);
		}
		//ADDING ALL ACTIVE CRAFT PERSONS UNDER THE "0" WORKTRADE NODE
		JSONObject cpJSON = new JSONObject();
		Boolean isWtDeleted = false;
		// Every active craft person, whatever its work trade, goes under the "0" trade, so
		// isCpDeleted is always false here.
		Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
		Iterator cpIter  = cpDO.getRows("CraftPersonDefinition", cpCR);
		while (cpIter.hasNext()) { //iterating craft person
			Row cpRow = (Row) cpIter.next();
			//setting the values and deciding whether it has been deleted or not
			Long cpKey = (Long) cpRow.get("USERID");
		    String cpValue = (String) cpRow.get("CRAFTPERSONNAME");
			Boolean isCpDeleted = !((String) cpRow.get("STATUS")).equals("ACTIVE");

			//array holding the craft person name, an empty child node and the deleted flag
			ArrayList cpArray = new ArrayList();
			//inserting craft person name
			cpArray.add(cpValue);
			//inserting empty child node
			cpArray.add(new JSONObject());
			//inserting deleted flag
			cpArray.add(isCpDeleted);
			//inserting the value into craft person JSON
			cpJSON.put(cpKey.toString(), cpArray);
		}
		ArrayList wtItemArray = new ArrayList();
		//inserting workTrade name
		wtItemArray.add("0");
		//inserting craft person JSON
		wtItemArray.add(cpJSON);
		//inserting deleted flag
		wtItemArray.add(isWtDeleted);
		//inserting the value into worktrade JSON
		wtJSON.put("0",wtItemArray);

		//adding "0" TECHNICIAN NODE
		Boolean isUserDeleted = false; //default value
		ArrayList tecArray = new ArrayList();
		//inserting technician name
		tecArray.add("0");
		//inserting WT json
		tecArray.add(wtJSON);
		//inserting deleted flag
		tecArray.add(isUserDeleted);
		//inserting the value into TECHNICIAN JSON
		twcJSON.put("0", tecArray);
		// Both "0" nodes are added before caching, so a cache hit already includes them.
		CacheManager.getCacheRepository().addToCache("TWC_MODEL", twcJSON, tableNames);
    }
    // toString(4) pretty-prints the whole model on every call, even when FINE logging is off.
    logger.log(Level.FINE, "TWC : " + twcJSON.toString(4));
    return twcJSON;
}

	
	/**
	 * Delegates with null as the leading argument.
	 */
	public SelectQuery getSelectQuery(String viewName, Long userID, HashMap hash) throws Exception{
		return getSelectQuery(null,viewName, userID, hash);
	}

	public SelectQuery getSelectQuery(String globalViewName, String viewName, Long userID,  HashMap hash) throws Exception
	{
		logger.log(Level.INFO,"viewName in FDWorkOrderUtil getSelectQuery() : {0}",viewName);
		String utype=FDServiceDeskUtil.getInstance().getUserType();
		// A null view name returns before any query is built.
		if(viewName == null)
		{
			return null;
		}
		HashMap values=new HashMap();

		logger.log(Level.FINE,"UserID : {0}",userID);

		if (viewName.equals("Open_User") || viewName.equals("MyOpen_Or_Unassigned") )
		{	
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Onhold_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Closed_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("All_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Open_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Onhold_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Closed_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("All_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Overdue_System"))
		{
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
		}
		else if(viewName.equals("Overdue_System"))
		{
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
		}	
		else if(viewName.equals("Overdue_System_Today"))
		{
			// Bounds run from 00:00:00 to 23:59:59 of today in the default time zone.
			Calendar cal = new GregorianCalendar(Locale.US);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			Calendar cal1 = new GregorianCalendar(Locale.US);
			cal1.set(year,month,day,23,59,59);
			Date dt1 = cal1.getTime();
			long timeMillis = dt1.getTime();
			values.put("ENDTIME",new Long(timeMillis));
			Calendar cal2 = new GregorianCalendar(Locale.US);
			cal2.set(year,month,day,00,00,00);
			Date dt2 = cal2.getTime();
			long timeMillis1 = dt2.getTime();
			values.put("CURRENTTIME",new Long(timeMillis1));
		}
		else if(viewName.equals("Overdue_User"))
		{	
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Due_Today_User"))
		{	
			Calendar cal = new GregorianCalendar(Locale.US);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			Calendar cal1 = new GregorianCalendar(Locale.US);
			cal1.set(year,month,day,23,59,59);
			Date dt1 = cal1.getTime();
			long timeMillis = dt1.getTime();
			values.put("ENDTIME",new Long(timeMillis));
			Calendar cal2 = new GregorianCalendar(Locale.US);
			cal2.set(year,month,day,00,00,00);
			Date dt2 = cal2.getTime();
			long timeMillis1 = dt2.getTime();
			values.put("CURRENTTIME",new Long(timeMillis1));
			values.put("USER_ID",userID);
		}
			else if(viewName.equals("SearchNWorkOrder"))
		{	
			
			// The caller's map is used as it is, so whatever keys it carries reach the view query.
			values=hash;
		}
		else if(viewName.equals("All_Pending_User") || viewName.equals("All_Completed_User") || viewName.equals("All_Pending_Requester") || viewName.equals("All_Completed_Requester") || viewName.endsWith("_CraftPerson"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.endsWith("_QUEUE"))
		{
			// The caller's map is changed in place. "Plumbing_QUEUE" adds QUEUENAME "Plumbing",
			// while "ALL_QUEUE" adds only USER_ID.
			values = hash;
			if(!viewName.equals("ALL_QUEUE"))
			{
				values.put("QUEUENAME",viewName.substring(0,viewName.lastIndexOf("_QUEUE")));
			}
			values.put("USER_ID",userID);
		}
		else if(viewName.endsWith("_Department"))
		{
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(userID);
			values.put("USER_ID",userID);
			values.put("DEPT_ID",deptID);
		}
		else if(viewName.endsWith("_Site"))
		{
			// The site is found through the requester's department, so a user with no department
			// gives the site lookup a null.
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(userID);
			Long siteID =  FDAssetUtil.getInstance().getSiteOfDepartment(deptID);
			values.put("USER_ID",userID);
			values.put("SITE_ID",siteID);
		}
		
		
		
		SelectQuery sq =  HdSelectQueryUtil.getInstance().getSelectQuery(globalViewName, viewName, values);
		logger.log(Level.INFO,"select query object is "+sq);
		
		//The following code is for the UDF functionality
		
		String[] joinColumnName = { "WORKORDERID" };
		Join jWOF = new Join("WorkOrder", "WorkOrder_Fields", joinColumnName, joinColumnName, "wo", "WorkOrder_Fields", Join.LEFT_JOIN);
		
		ArrayList tableNames = new ArrayList(1);
		tableNames.add("ColumnAliases");
		
		// ColumnAliases for WorkOrder_Fields is read once and then served from the cache, so
		// aliases added later are not seen until that entry is replaced.
		DataObject udfDO = (DataObject)FDCacheUtil.getFromCache("UDF" , "WorkOrder_Fields" ,tableNames,false);
		if(udfDO == null){
			udfDO = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL));  
			FDCacheUtil.addToCache("UDF" , "WorkOrder_Fields" ,udfDO,tableNames);
		}
		// Each alias row adds its COLUMNNAME as a select column on WorkOrder_Fields, after the
		// join that those columns need.
		if (udfDO.containsTable("ColumnAliases")){
			sq.addJoin(jWOF);
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "WORKORDERID"));
	
			Iterator iter = udfDO.getRows("ColumnAliases");
                
			while (iter.hasNext()) {
				Row caRow = (Row) iter.next();
				String colName = (String) caRow.get("COLUMNNAME");
                                
				sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", colName));
			}
		}
		
		//Restrict the view to the work orders of the craftperson or requester
		System.out.println("HELLO CRAFTPERSON" +utype);
		// Craftpersons see rows where they are on "aau" or are the "cpwos" craftperson, and
		// requesters see only "aau" matches. The view's query must define both aliases and already
		// carry criteria to AND onto.
		if(utype.equals("Craftperson"))
				{
						Criteria cr = new Criteria(Column.getColumn("aau", "USER_ID"), userID, QueryConstants.EQUAL);
						Criteria cr1 = new Criteria(Column.getColumn("cpwos", "CRAFTPERSONID"), userID, QueryConstants.EQUAL);
						cr = sq.getCriteria().and((cr.or(cr1)));
						sq.setCriteria(cr);
				}
				if(utype.equals("Requester"))
				{
						Criteria cr = new Criteria(Column.getColumn("aau", "USER_ID"), userID, QueryConstants.EQUAL);
						cr = sq.getCriteria().and(cr);
						sq.setCriteria(cr);
				}
		logger.log(Level.INFO,"SelectQuery framed for fetching Request view : {0} is {1}",new Object[]{viewName , sq});
		SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		String sql = RelationalAPI.getInstance().getSelectSQL(qry);
		logger.log(Level.INFO,"SELECT QUERY IS For WorkOrder guru >>> "+ sql);
		return qry;
	}

	public boolean canSetAsset()
		{
				
				// Defaults to true when the parameter row is missing or any exception occurs. A
				// PARAMVALUE other than "true" (any case), or a null one, gives false.
				String canSetAsset="true";
				try{
					Criteria crit =new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"Request",QueryConstants.EQUAL);
					Criteria crit1 =crit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SetAssetByDefault",QueryConstants.EQUAL));
					ArrayList dependentTables= new ArrayList();
					dependentTables.add("GlobalConfig");
					DataObject globalConfigDO =FDServiceDeskUtil.getInstance().getGlobalConfigCache();
					if (!globalConfigDO.isEmpty()){
						Row row1 = globalConfigDO.getRow("GlobalConfig",crit1);
						if(row1!=null)
							{
								canSetAsset=(String)row1.get("PARAMVALUE");
							}
						}
				
				}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				return Boolean.valueOf(canSetAsset).booleanValue();
		}

		
		public boolean isValidSite(String siteID)
		{
			try{
				// A null or non-numeric siteID throws here and ends up as false.
				long siteid=new Long(siteID).longValue();
				Map siteMap=ServiceDeskUtil.getInstance().getAllSite();
				logger.log(Level.FINE,"Inside isValidSite and siteMap is {0}",siteMap);
				if(!siteMap.containsKey(siteid))
				{
					return false;	
				}
				return true;

			}catch(Exception ex){ex.printStackTrace();	
			return false;}
		 }

	
		public DataObject getWorkOrderPersonality(Long woID) throws Exception
	  {
			// Passes null for both the escape list and the criteria.
			return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, null);
	  }

		
	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList) throws Exception
	  {
			return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, null);
	  }

	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList, Criteria crit) throws Exception
	  {
		return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, crit);
	  }

  /**
   * When the hours are not 24x7, only the clock window on the date of givenTime is checked, and
   * both bounds are inclusive. With 24x7 hours the answer comes from checkForWorkingDay for that
   * date instead.
   */
  public boolean checkOperationalTime(long givenTime, Long siteId) throws Exception
  {
    Calendar cl = Calendar.getInstance(Locale.US);
    cl.setTimeInMillis(givenTime);
    int year = cl.get(Calendar.YEAR);
    int month = cl.get(Calendar.MONTH)+1;
    int day = cl.get(Calendar.DATE);
    HashMap operHours = new HashMap();
    if(
				siteId != null && !("null".equals(siteId)) ) {
    	operHours = FDOperHoursDefAction.getOperData(siteId);
    }else{
    	operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
    }
    if(operHours.get("STARTTIME")!=null) {
      // STARTTIME and ENDTIME must both be present and hold at least "HH:mm" parts, or the split
      // and the Long parsing throw.
      String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
      startTimeHrs = new Long(operStartTime[0]);
      startTimeMins = new Long(operStartTime[1]);
      String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
      endTimeHrs = new Long(operEndTime[0]);
      endTimeMins = new Long(operEndTime[1]);
      String operStart = (String)operHours.get("STARTTIME");
      String operEnd = (String)operHours.get("ENDTIME");
      // Only these exact strings count as 24x7, and so does a missing STARTTIME; "00:00:00" to
      // "23:59:59" does not.
      if(operStart.equals("00:00:00") && operEnd.equals("23:59:00"))
      {
        is24X7 = true;
      }
      else
      {
        is24X7 = false;
      }
    } else {
      is24X7 = true;
    }
    if(!is24X7)
    {
    	//Note: here we are comparing the time as long values not date.month,day are hardoded to equal for two dates.
    	String dayStart = (year+"-"+ checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(startTimeHrs.toString()) + ":"+checkForSize(startTimeMins.toString())+":00");
    	String dayEnd = (year+"-"+checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(endTimeHrs.toString()) + ":"+checkForSize(endTimeMins.toString())+":00");
      
      long dayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
      long dayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
      
      if(dayStartTime<=givenTime && givenTime<=dayClosureTime)
      {
      return true;
      }
      else
      {
      	return false;
      }
    }
    else
    {
      return checkForWorkingDay(year,month,day,siteId);
    }
  }

  
   public long serviceDeskTime(String time,long timeInLong,Long siteId)throws Exception
  {
  		long newTime=0l;
  		if(time.equals("start"))
  			newTime=getNextWorkingDay(timeInLong,siteId);
  		else if(time.equals("end"))
  			newTime=getPreviousWorkingDay(timeInLong,siteId);
  		logger.log(Level.FINE, " TTTTT the time in long time  ---> : "+timeInLong);
  		logger.log(Level.FINE, " TTTTT the new time  ---> : "+newTime);

    Calendar cl = Calendar.getInstance(Locale.US);
    cl.setTimeInMillis(newTime);
    int year = cl.get(Calendar.YEAR);
    int month = cl.get(Calendar.MONTH)+1;
    int day = cl.get(Calendar.DATE);
    HashMap operHours = new HashMap();
    if(siteId != null && !("null".equals(siteId))) {
    	operHours = FDOperHoursDefAction.getOperData(siteId);
    }else{
    	operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
    }
    if(operHours.get("STARTTIME")!=null) {
      String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
      startTimeHrs = new Long(operStartTime[0]);
      startTimeMins = new Long(operStartTime[1]);
      String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
      endTimeHrs = new Long(operEndTime[0]);
      endTimeMins = new Long(operEndTime[1]);
      String operStart = (String)operHours.get("STARTTIME");
      String operEnd = (String)operHours.get("ENDTIME");
      if(operStart.equals("00:00:00") && operEnd.equals("23:59:00"))
      {
        is24X7 = true;
      }
      else
      {
        is24X7 = false;
      }
    } else {
      is24X7 = true;
    }
    logger.log(Level.FINE, " TTTTT SDTime start and end time "+startTimeHrs+" - "+startTimeMins);
    logger.log(Level.FINE, " TTTTT SDTime start and end time " + endTimeHrs + " - " + endTimeMins);
  	//Note: here we are comparing the time as long values not date.month,day are hardoded to equal for two dates.
    String dayStart = (year+"-"+ checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(startTimeHrs.toString()) + ":"+checkForSize(startTimeMins.toString())+":00");
    String dayEnd = (year+"-"+checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(endTimeHrs.toString()) + ":"+checkForSize(endTimeMins.toString())+":00");
    logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n " +
			"\tdayStart: "+dayStart+"  dayEnd: "+dayEnd + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
     
      long dayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
      long dayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
      logger.log(Level.FINE, " dayStartTime "+dayStartTime+" dayClosureTime "+dayClosureTime);
      // For "start", a time at or before opening snaps to opening, and any later time snaps to
      // closing; for "end", a time at or after closing snaps to closing, and any earlier time
      // snaps to opening. With hours 09:00 to 18:00 on a working day, start at 07:00 gives 09:00
      // and start at 10:00 gives 18:00.
      if(time.equals("start") && timeInLong<=dayStartTime)
      		{
      			return dayStartTime;	
      		}
      else if(time.equals("start") && timeInLong>dayStartTime)
      		{
      			return dayClosureTime;	
      		}
      else if(time.equals("end") && timeInLong>=dayClosureTime)
      		{
      			return dayClosureTime;	
      		}
      else if(time.equals("end") && timeInLong<dayClosureTime)
      		{
      			return dayStartTime;	
      		}
      // Reached only when time is neither "start" nor "end"; newTime is then also 0.
      return 0l;
  }

  public long getNextWorkingDay(long timeInLong,Long siteId)throws Exception 
  {
	Calendar c = Calendar.getInstance(Locale.US);
    c.setTimeInMillis(timeInLong);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    boolean isWorkingDay = checkForWorkingDay(year, month, day,siteId);
    logger.log(Level.FINE," year :: "+year+" || month :: "+month+" || day :: "+day+" || isWorkingDay :: "+isWorkingDay);
    // Moves forward one day at a time until checkForWorkingDay accepts. When checkDay holds from
    // day 28 on, the date goes to the first of the next month, and month 13 goes to 1 January of
    // the next year.
    while(!isWorkingDay)
    {
      day++;
      if(day >= 28 && checkDay(day,month,year))
      {
        day = 1;
        month++;
      }      
      if(month > 12)
      {
        day = 1;
        month = 1;
        year++;
      }
      isWorkingDay = checkForWorkingDay(year, month, day,siteId);
      logger.log(Level.FINE,"\n -------> isWorkingDay "+isWorkingDay+"\n year:"+year+" :: month:"+month+" :: day:"+day);
    }
    // Calendar.getInstance starts at the current instant and set(y,m,d) changes only date fields,
    // so the result keeps the present clock time, not the time of timeInLong.
    Calendar calendar = Calendar.getInstance(Locale.US);
    calendar.set(year,month-1,day);
    return calendar.getTimeInMillis();
  }

  
  public long getPreviousWorkingDay(long timeInLong,Long siteId)throws Exception
  {
	Calendar c = Calendar.getInstance(Locale.US);
	c.setTimeInMillis(timeInLong);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    
    boolean isWorkingDay = checkForWorkingDay(year, month, day,siteId);
    logger.log(Level.FINE," year :: "+year+" || month :: "+month+" || day :: "+day+" || isWorkingDay :: "+isWorkingDay);
    
    while(!isWorkingDay)
    {
    	day--;
        // Past the first of the month: move to the last day of the previous month
        if(day<1)
        {
        switch(month)
        	{
        	case 1:day=31;month=12;year--;break; //Jan
        	case 2:day=31;month=1;break; //Feb
        	case 3:
        		GregorianCalendar grC = new GregorianCalendar(day, month-1, year);
        		// Only the year argument decides the leap test, so the order of the constructor
        		// arguments does not change the result.
        		if(grC.isLeapYear(year))
                   day = 29;
                else
                   day = 28;
        		month=2;break; //Mar
        	case 4:day=31;month=3;break; //April
            case 5:day=30;month=4;break; //May
            case 6:day=31;month=5;break; //June
            case 7:day=30;month=6;break; //July
            case 8:day=31;month=7;break; //Aug
            case 9:day=31;month=8;break; //Sep
            case 10:day=30;month=9;break; //Oct
            case 11:day=31;month=10;break; //Nov
            case 12:day=30;month=11;break; //Dec
        	}
        logger.log(Level.FINE, " -------> day "+day+" -------> next month "+month+" -------> next year "+year);
        }
        isWorkingDay = checkForWorkingDay(year, month, day,siteId);
        logger.log(Level.FINE,"\n -------> isWorkingDay "+isWorkingDay+"\n year:"+year+" :: month:"+month+" :: day:"+day);
      }
      Calendar calendar = Calendar.getInstance(Locale.US);
      calendar.set(year,month-1,day);
      return calendar.getTimeInMillis();
  }

  
  /**
   * Returns true for 1 January, 1 February, the last day of February, and the last day of each
   * month from April to December. Every other date, including 31 January and all of March, gives
   * false.
   */
  public static boolean check4PreviousDay(int day, int month, int year)
  {
    GregorianCalendar grC = new GregorianCalendar(day, month-1, year);
    if(month == 1 && day == 1)
      return true;
    else if(month == 2 && day == 1)
      return true;
    else if(month == 2 && day == 28 && !grC.isLeapYear(year))
      return true;
    else if(month == 2 && day == 29 && grC.isLeapYear(year))
      return true;
    else if(month == 4 && day == 30)
      return true;
    else if(month == 5 && day == 31)
      return true;
    else if(month == 6 && day == 30)
      return true;
    else if(month == 7 && day == 31)
      return true;
    else if(month == 8 && day == 31)
      return true;
    else if(month == 9 && day == 30)
      return true;
    else if(month == 10 && day == 31)
      return true;
    else if(month == 11 && day == 30)
      return true;
    else if(month == 12 && day == 31)
      return true;
    else
      return false;
  }

  
  /**
   * Hashtable refuses null keys and values, so a null entry in the operation data throws here.
   */
  public Hashtable getDaysOfOperation(Long siteId)throws Exception
  {
    Map daysOfOperation = FDOperHoursDefAction.getOperData(siteId);
    logger.log(Level.FINE," DaysOfOperation is : "+daysOfOperation);
    return new Hashtable(daysOfOperation);
  }

	/**
	 * Loads the history rows of a work order joined with their diff rows on HISTORYID and stores
	 * them as "requestHistory". Returns false without setting the attribute when the fetch throws.
	 */
	public boolean setReqHistory(Long woID, HttpServletRequest request) throws Exception{
		
		String tableName = "WorkOrderHistory";
		String idColumn  = "HISTORYID";
		String diffTableName = "WorkOrderHistoryDiff";
		
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable(tableName));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "*"));
		sqImpl.addSelectColumn(Column.getColumn(diffTableName, "*"));		

		Criteria cHis =  new Criteria(Column.getColumn(tableName, "WORKORDERID"), woID, QueryConstants.EQUAL);
		sqImpl.setCriteria(cHis);
		
		String[] baseColumns = {idColumn};
		Join j = new Join(tableName, diffTableName, baseColumns, baseColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(j);
		
		
		DataObject woHisDO = null;
        try {
        	woHisDO = DataAccessUtil.getInstance().get(sqImpl);
        } catch (Exception e) {
        	logger.log(Level.SEVERE,"Exception occuered fetching history for "+woID);
        	e.printStackTrace();
        	return false;
        } 
        logger.log(Level.FINE,"History Data obtained for the Request Id {0} is : {1}",new Object[]{woID,woHisDO});
        
        request.setAttribute("requestHistory", woHisDO);
    	return true;
    }

	
	
	/**
	 * Passes null so the work order is fetched by id.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		return (setRequestFormValues(woID, request, (DataObject) null));
	}

	
	/**
	 * Fills "WOProp" and the related request attributes for one work order. Returns false when the
	 * WorkOrder or WorkOrderStates rows are missing or when any step throws. "woID" and "viewMode"
	 * are set even then.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request, DataObject woDO) throws Exception {
		String converMode = request.getParameter("converMode");
		// From here on converMode is never null.
		if(converMode==null){ converMode="ReqReplies"; }

		boolean reqReplies=true;
		boolean isConvAvl = false;
		String isConv="false";

		boolean result = true;
		try {
			Long reqID = null;
			Long workstationID = null;
			Long siteID = null;
			String title = null;
			String description = "";
			Long completedTime = new Long(0);
			Long timeSpentOnReq = new Long(0);
			Long respondedTime = new Long(0);
			
			Long createdById = null;
			String closeAccepted = null;
			String closeComment = null;
			Boolean isOverDue = false;
			Boolean isFrOverDue = false;
			Hashtable woHash = new Hashtable();
			Long CraftPersonID = 0L;
			String CraftPerson = null;
			Long wTID = 0L;
			String wTName = null;
			Criteria c = null;
			// Fetched only when the caller passes no DataObject. A DataObject that is passed in
			// must already hold the FMWorkOrder tables read below.
			if(woDO==null){
				c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
				woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
			}
			System.out.println("woDO::::::" + woDO);
			if (woDO.containsTable("CP_WorkOrderStates")) {
				Row wocp = woDO.getFirstRow("CP_WorkOrderStates");
				CraftPersonID = (Long) wocp.get("CRAFTPERSONID");
				CraftPerson = HdServiceDeskUtil.getInstance().getUserName(CraftPersonID);
			}

			if (woDO.containsTable("WorkOrder_WorkTrade")) {
				Row wocp = woDO.getFirstRow("WorkOrder_WorkTrade");
				wTID = (Long) wocp.get("WTID");
				if (wTID != null) {
					wTName = getWorkTradeName(wTID);
				}
			}

			Object templateId = woDO.getFirstValue("WorkOrder","TEMPLATEID");
			request.setAttribute("RequestTemplate",templateId);

			String userType = null;
			try { userType=FDHdServiceDeskUtil.getInstance().getUserType(); } catch(Exception uexp) {}
			// Craftpersons get the requester's field details.
			userType = userType.equalsIgnoreCase("Craftperson") ? "requester" : userType;

			logger.log(Level.FINE,"userType 1111:::::::::::{0}",userType);

			// Read back from the request further down to check for a CRAFTPERSONID field.
			ArrayList woFieldDetails = FDWOTemplateUtil.getInstance().getWorkOrderFieldDetails(request, templateId, userType, woID.toString(), "view", woDO);
			request.setAttribute("woFieldDetails", woFieldDetails);

			//template table to store description in WorkOrderToDescription
			if (woDO.containsTable("WorkOrderToDescription")) {
				Row woDesc = woDO.getRow("WorkOrderToDescription");
				logger.log(Level.FINE,"description from WorkOrderToDescription");
				description = (String) woDesc.get("FULLDESCRIPTION");
			}
			
			if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
				Row woRow = woDO.getRow("WorkOrder");
				reqID = (Long) woRow.get("REQUESTERID");
				workstationID = (Long) woRow.get("WORKSTATIONID");
				siteID = (Long) woRow.get("SITEID");
				title = (String) woRow.get("TITLE");
				completedTime = (Long) woRow.get("COMPLETEDTIME");
				timeSpentOnReq = (Long) woRow.get("TIMESPENTONREQ");
				respondedTime = (Long) woRow.get("RESPONDEDTIME");

				Row wosRow = woDO.getRow("WorkOrderStates");
				createdById = (Long) woRow.get("CREATEDBYID");
				// the column is a yes/no flag (closeRequest writes "YES" or "NO" into it)
				Object accepted = wosRow.get("CLOSEACCEPTED");
				closeAccepted = accepted instanceof Boolean ? (((Boolean) accepted).booleanValue() ? "YES" : "NO") : (String) accepted;
				closeComment = (String) wosRow.get("CLOSE_COMMENTS");
				isOverDue = (Boolean)wosRow.get("ISOVERDUE");
				isFrOverDue = (Boolean)wosRow.get("IS_FR_OVERDUE");
				Long statusID = (Long)wosRow.get("STATUSID");

				Boolean hasAttachment = (Boolean) wosRow.get("HASATTACHMENT");
				if(hasAttachment){
					Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",woID);
					request.setAttribute("attDetails", attDetails);
				}
				Boolean notesAdded = (Boolean) wosRow.get("SHOWNOTESTOTECH");
				woHash.put("NOTES_ADDED", notesAdded);
				// A request counts as sent for approval whenever APPR_STATUSID is set.
				Boolean isRequestSentForApproval = (wosRow.get("APPR_STATUSID")!=null?true:false);
				woHash.put("REQUEST_SENT_FOR_APPROVAL", isRequestSentForApproval);
				
				woHash.put("ISOVERDUE", isOverDue);
				woHash.put("IS_FR_OVERDUE", isFrOverDue);
				woHash.put("REQUESTERID", reqID);
				if (wosRow.get("CATEGORYID") != null) {
					woHash.put("CATEGORYID", wosRow.get("CATEGORYID"));
				} else {
					// Placeholders such as "-1" and "NULL" are strings, so CATEGORYID, PRIORITYID,
					// SITEID and WORKSTATIONID may hold either a Long or a String.
					woHash.put("CATEGORYID", "-1");
				}
				if (wosRow.get("OWNERID") != null) {
					woHash.put("OWNERID", wosRow.get("OWNERID"));
					woHash.put("OWNERNAME", sdUtil.getUserName((Long) wosRow.get("OWNERID")));
				}
				woHash.put("REQUESTERNAME", sdUtil.getUserName(reqID));
				String priority = SDUtil.getPriorityName((Long) wosRow.get("PRIORITYID"), null);
				if (priority != null) {
					woHash.put("PRIORITY", priority);
					woHash.put("PRIORITYID", (Long) wosRow.get("PRIORITYID"));
				} else {
					woHash.put("PRIORITY", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("PRIORITYID", "NULL");
				}
				String dueByTimeStr = "-";
				// A due time of 0 or less shows as "-". DUEBYTIME_LONG keeps the raw value, e.g. 0
				// gives "-" and 0.
				if ((Long) woRow.get("DUEBYTIME") > 0) {
					dueByTimeStr = ((Long) woRow.get("DUEBYTIME")) + "";
				}
				woHash.put("DUEBYTIME", dueByTimeStr);
				woHash.put("DUEBYTIME_LONG", ((Long) woRow.get("DUEBYTIME")).longValue());
				// COMPLETEDTIME, TIMESPENTONREQ and the "completed" attribute are set only once a
				// completion time above 0 is recorded.
				if (completedTime > 0) {
					String completedTimeStr = completedTime.toString();
					request.setAttribute("completed", "true");
					woHash.put("COMPLETEDTIME", completedTimeStr);


					woHash.put("TIMESPENTONREQ", getDisplayTime(timeSpentOnReq));
				} 
				if (respondedTime > 0) {
					String respondedTimeStr = respondedTime.toString();
					request.setAttribute("responded", "true");
					woHash.put("RESPONDEDTIME", respondedTimeStr);
				} 
				String site = null;
				String status = null;
				String workstationName = null;
				// Lookup failures here are logged and not fatal. A missing site then shows as not
				// assigned.
				try {
					site = getSiteName(siteID, null);					
        			 workstationName = (String) FDDBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), workstationID, QueryConstants.EQUAL), "RESOURCENAME");
				} catch (Exception e) {
					logger.log(java.util.logging.Level.SEVERE, " Exception while trying to get workorder properties ", e);
				}
				if (workstationName != null) {
					woHash.put("WORKSTATION",workstationName);
				}
				if (workstationID != null) {
					woHash.put("WORKSTATIONID", workstationID.toString());
				} else {
					woHash.put("WORKSTATIONID", "-1");
				}
				woHash.put("WORKORDERID", woID.toString());
				// A craftperson id of null or 0 means none is assigned and shows as "-".
				if (CraftPersonID != null && CraftPersonID != 0) {
					woHash.put("CRAFTPERSONID", CraftPersonID);
					woHash.put("CRAFTPERSONNAME", CraftPerson);
				} else {
					woHash.put("CRAFTPERSONID", 0L);
					woHash.put("CRAFTPERSONNAME", "-");
				}

				if (wTID != null && wTID != 0) {
					woHash.put("WORKTRADEID", wTID);
					woHash.put("WORKTRADENAME", wTName);
				} else {
					woHash.put("WORKTRADEID", 0L);
					woHash.put("WORKTRADENAME", "-");
				}
				if (description != null) {
					description = StringUtil.getInstance().removeMSHtmlComment(description);
				}
				woHash.put("TITLE", title);
				woHash.put("DESCRIPTION", description);
				if (site != null) {
					woHash.put("SITE", site);
					woHash.put("SITEID", siteID);
				} else {
					woHash.put("SITE", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("SITEID", "NULL");
				}
				status = getStatusInternalName(statusID, null);
				woHash.put("STATUS", status);
				if (status != null) {
					Long statID = statusID;
					// Pending statuses map to "Open", with "hold" when the status stops the clock.
					// The internal name "Resolved" maps to "Resolved", and every other status maps
					// to "Closed".
					if ( sdUtil.getIsPending(statID)) {
						request.setAttribute("reqStatus", "Open");
						if (sdUtil.getStatusStopClock(statID)) {
							request.setAttribute("reqHold", "hold");
						}
						else {
							request.setAttribute("reqHold", "unhold");
						}
					}
					else if("Resolved".equalsIgnoreCase(getStatusInternalName(statusID,null))){
						request.setAttribute("reqStatus", "Resolved");
					}
					else {
						request.setAttribute("reqStatus", "Closed");
					}
					if("closed".equalsIgnoreCase(status)){
	                	// Null, the literal text "null" and the empty string all count as no
	                	// value.
	                	if(closeAccepted==null || closeAccepted.equals("null") || closeAccepted.equals("")){
	                		closeAccepted="No";
	                	}
	                	if(closeComment==null || closeComment.equals("null") || closeComment.equals("")){
	                		closeComment="N/A";
	                	}
	                	woHash.put("CLOSE_COMMENTS_ENABLED", isCloseConfirmationEnabled());
	                	// Capitalises the first letter and lowercases the rest, e.g. "yES" becomes
	                	// "Yes". The defaulting above keeps this string from being empty.
	                	woHash.put("CLOSEACCEPTED", closeAccepted.substring(0,1).toUpperCase().concat(closeAccepted.substring(1).toLowerCase()));
	                	woHash.put("CLOSE_COMMENTS", closeComment);
					}
				}
				Long apprStatusID = (Long) wosRow.get("APPR_STATUSID");
				if (apprStatusID != null) {
					String apprStatusName = FDApprovalUtil.getApprStatusName(apprStatusID, "None");
					woHash.put("APPRSTATUSNAME", apprStatusName);
				}
				if(converMode!=null && converMode.equals("AllReplies")){
					reqReplies=false;
					request.setAttribute("converMode", "AllReplies");
				}
				else {
					request.setAttribute("converMode", "ReqReplies");
				}
				boolean isTech = true;
				if(!"Technician".equals(FDHdServiceDeskUtil.getInstance().getUserType())){
					isTech = false;
				}
				TreeMap converDetails = getConversationDetails(woID, reqReplies, isTech);
				// When no conversation is found in requester-replies mode, ISCONV becomes "true"
				// only if isWODetailsAvailable reports details for the work order.
				if (converDetails.size()>0){
					request.setAttribute("CONDETAILS", converDetails);
				}
				else if(!converMode.equals("AllReplies")){
					isConvAvl = isWODetailsAvailable(woID);
					if(isConvAvl){ isConv="true"; }
				}
				request.setAttribute("ISCONV", isConv);

				// Queue details are added after all other keys, and the returned table replaces
				// woHash.
				woHash = getQueueDetails(woDO, woHash, request);
				
				request.setAttribute("WOProp", woHash);

				CVTableModelImpl cm = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
				request.setAttribute("costCVModel", cm);

				boolean isCpIncluded = false;
				ArrayList wofields = (ArrayList) request.getAttribute("woFieldDetails");
				for (int cnt = 0 ; cnt<wofields.size();cnt++) {
					FDFieldDetail detail = (FDFieldDetail)wofields.get(cnt);
					String name = detail.getName();
					logger.log(Level.FINE,"name in setRequestFormValues() :{0}",name);
					if (name.equals("CRAFTPERSONID")) {
						isCpIncluded = true;
					}
				}
				// The craftperson cost model is built only when the template's fields include
				// CRAFTPERSONID.
				if(isCpIncluded)
				{
					CVTableModelImpl cmCP = (CVTableModelImpl) FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID.toString());
					request.setAttribute("cpCostCVModel", cmCP);
				}		

				CVTableModelImpl cmInv = (CVTableModelImpl) FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID.toString());
				request.setAttribute("inventoryCVModel", cmInv);
			}

			else {
				logger.log(Level.FINE,"no entry in tables WORKORDER and WORKORDERSTATES for WORKORDERID:"+woID+" Returning false");
				result = false;
			}

			/**
			 * Setting Resolution Form...
			 */
			setReqResolutionForm(woID, request);				
		} catch (Exception e) {
			result = false;
			logger.log(java.util.logging.Level.SEVERE, " Exception while trying to get WorkOrder "+woID+" for view operation",e);
		}
		// Set on every path, including failures.
		request.setAttribute("woID", woID);
		request.setAttribute("viewMode", "viewMode");
		return result;
	}

	public void deleteConversationDetails(Long conversationID) throws Exception {
	}

	public boolean moveConversationAttachmentsToWorkorder(Long conversationID, Long workorderID) throws Exception {
		return false;
	}

	/**
	 * Collects the replies sent to the requester, then adds threaded request details to the same
	 * map.
	 */
	public TreeMap getConversationDetails(Long woID, boolean reqReplies, boolean isTech) throws Exception{

		TreeMap treeMap = getRepliesSentToRequester(woID, reqReplies);
		treeMap = getThreadedReqDetails(treeMap, woID);

		return treeMap;
	}

	/**
	 * Reads the MANDATORY flag of the CloseComment field on the CloseRequest_Opt form, cached
	 * under a key tied to the Form_Customizer table. If several rows match, the last one wins. No
	 * value yields false.
	 */
	public Boolean isCloseConfirmationEnabled() throws Exception {
		Boolean isEnabled=null;
		List tableNames = new ArrayList();
		tableNames.add("Form_Customizer");
		isEnabled = (Boolean)FDCacheUtil.getFromCache("CLOSE_COMMENTS_ISENABLED",tableNames,false);		
		if(isEnabled==null){
			Criteria formCriteria =  new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest_Opt", QueryConstants.EQUAL);
			Criteria fieldCriteria = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "CloseComment", QueryConstants.EQUAL);
			formCriteria = formCriteria.and(fieldCriteria);
			DataObject dobj1= DataAccessUtil.getInstance().get("Form_Customizer", formCriteria);
			for(Iterator list1 = dobj1.getRows("Form_Customizer");list1.hasNext();){
				Row r= (Row) list1.next();
				isEnabled=(Boolean)r.get("MANDATORY");
				
			}
			FDCacheUtil.addToCache("CLOSE_COMMENTS_ISENABLED",isEnabled,tableNames);
		}
		isEnabled = isEnabled!=null?isEnabled:false;
		return isEnabled;
	}

	/**
	 * Sets the status of the work order to Open. Nothing changes when it has no WorkOrderStates
	 * row, and exceptions reach the caller.
	 */
	public void openRequest(String requestID) throws Exception {
		logger.log(Level.FINE,"in openRequest WOID:"+requestID);
		try 
		{
			Long statOpen = sdUtil.getStatusID("Open");
			SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("WorkOrderStates"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
			Criteria criteria =  new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestID, QueryConstants.EQUAL);
			sqImpl.setCriteria(criteria);
			DataObject woDO = DataAccessUtil.getInstance().get(sqImpl);
			if (woDO.containsTable("WorkOrderStates")) { 
				Row wosRow = woDO.getRow("WorkOrderStates");
				wosRow.set("STATUSID", statOpen);
				woDO.updateRow(wosRow);
				DataAccessUtil.getInstance().update(woDO);
			}		
		}
		catch(Exception cre) {
			throw cre;
		}
	}

  public void checkAndSendBRNotification(Hashtable ruleNotificationList, Long woID){
	  Hashtable ruleRowCache = null;
	  // A single try covers both loops, so an exception on one rule skips every remaining rule and
	  // mode for this work order.
	  try{
		if(ruleNotificationList!=null){
		  SelectQuery sql = null;

		  		  sql = FDNotificationFactory.getInstance().getSelectQuery("Request", woID);
		  		  DataObject woObject = DataAccessUtil.getInstance().get(sql);


		  //	    iterate for each mode, get the row for each and send the notification
		  //	    and delete the rule row from the object
		  ruleRowCache = new Hashtable();
		  // Keys are the mode strings "E-Mail" and "SMS", and each value is a list of Long rule
		  // IDs; a null table sends nothing.
		  if (ruleNotificationList.containsKey(email)) {
		    String notifType;
		    boolean notified;
		    ArrayList emailList = (ArrayList) ruleNotificationList.get(email);
		    Iterator iter = emailList.iterator();
		    Row ruleRow;
		    while(iter.hasNext()){
		      Long ruleID = (Long) iter.next();
		      ruleRow = getRuleRow(ruleID);
		      if(ruleRow!=null){
		        ruleRowCache.put(ruleID, ruleRow);
		        // The rule row is added to the work order object so that the subject and content
		        // placeholders can be filled from the rule's values; it is deleted again after
		        // sending so that the next rule's values do not mix with it.
		        woObject.addRow(ruleRow);
		      }
		      notifType = FDNotificationUtil.getInstance().getNotificationTypeName(emailBusinessRuleStr, ruleID);
		      notified = sendBRNotificationForWO(woObject, ruleID, notifType, email, "text/html");
		      logger.log(Level.FINE, "EMail Notification result for BR " + ruleID + " is " + notified);
		      woObject.deleteRow(ruleRow);
		    }
		  }
		  if(ruleNotificationList.containsKey(sms)){
		    String notifType;
		    boolean notified;
		    ArrayList smsList = (ArrayList) ruleNotificationList.get(sms);
		    Iterator iter = smsList.iterator();
		    Row ruleRow = null;
		    while(iter.hasNext()){
		      Long ruleID = (Long) iter.next();
		      // Rows fetched in the e-mail loop are reused here, so a rule listed under both modes
		      // is read from the database only once.
		      if(ruleRowCache.containsKey(ruleID)){
		        ruleRow = (Row) ruleRowCache.get(ruleID);
		      }
		      else{
		        ruleRow = getRuleRow(ruleID);
		      }
		      if(ruleRow!=null){
		        woObject.addRow(ruleRow);
		      }
		      notifType = FDNotificationUtil.getInstance().getNotificationTypeName(smsBusinessRuleStr, ruleID);
		      notified = sendBRNotificationForWO(woObject, ruleID, notifType, sms, null);
		      logger.log(Level.FINE, "SMS Notification result for BR " + ruleID + " is " + notified);
		      woObject.deleteRow(ruleRow);
		    }
		  }
		}
	  }
	  catch(Exception e){
	    logger.log(Level.SEVERE, "checkAndSendBRNotification - Exception when trying to send BR notification for wo - " + woID,e );
	    e.printStackTrace();
	  }finally{
		  ruleRowCache =null;
	  }

  }

  /**
   * Method that sends the notification for a particular notificaiton for a
   * work order
   *
   * @param woObject DataObject
   * @param ruleID Long Rule ID for which notification is to be sent
   * @param notifType String Notification Type Name
   * @return true if the notification was sent, false otherwise.
   */
  private boolean sendBRNotificationForWO(DataObject woObject,
                                          Long ruleID,
                                          String notifType,
                                          String mode,
                                          String contentType) {
    boolean notified = false;
    try {

      DataObject notifContentDO = FDNotificationUtil.getInstance().getNotificationDetails(
          notifType);
      // A null notification object or a null ESCALATETOID means nothing is sent, and false is
      // returned.
      if (notifContentDO != null) {
        logger.log(Level.FINE,
                   "Notification " + notifType + " enabled for BR " + ruleID +
                   ". About to send notification for WO");

        Long escToID = (Long) notifContentDO.getFirstValue("NotificationContent",
            "ESCALATETOID");
        if(escToID != null){

          String title = (String) notifContentDO.getFirstValue("NotificationContent",
              "SUBJECT");
          String desc = (String) notifContentDO.getFirstValue("NotificationContent",
              "CONTENT");

          //Make the subject and content
          title = FDNotificationUtil.getInstance().replaceNotificationString(title, woObject);
          desc = FDNotificationUtil.getInstance().replaceNotificationString(desc, woObject);
          //Get the user info
          Hashtable userInfoHash = FDNotificationFactory.getInstance().getUsersToNofity(escToID,mode);
          logger.log(Level.FINE, " getNotifyUsers "+userInfoHash);
          Enumeration en = userInfoHash.keys();
          String toAddress = null;
          while (en.hasMoreElements()) {
            Long temp = (Long) en.nextElement();
            if (toAddress != null) {
              // The addresses of all escalation users are joined with commas; for example, values
              // A, B and C give "A,B,C".
              toAddress = toAddress + "," + (String) userInfoHash.get(temp);
            }
            else {
              toAddress = (String) userInfoHash.get(temp);
            }
          }
          String messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress,
              title, desc, null, contentType);

          // This is set as soon as the send call returns without an exception, even when no
          // message ID comes back; the notification table is only updated when there is an ID.
          notified = true;
          logger.log(Level.FINE, "Notification sent for BR " + notifType + " Message ID " + messageID);

          //update the notification table
          if (messageID != null) {
            Long tempUserID = null;
            Enumeration enu = userInfoHash.keys();
            // Hashtable enumeration order is unspecified, so the notification record is tied to an
            // arbitrary one of the notified users: whichever key comes last.
            while (enu.hasMoreElements()) {
              tempUserID = (Long) enu.nextElement();
            }
            if (tempUserID != null) {
              FDNotificationFactory.getInstance().populateNotificationTable(tempUserID, null,
                  title, desc, notifType, messageID, toAddress);
              logger.log(Level.FINE, "Notification table updated for BR " + notifType + " notification");
            }
          }
        }
        else{
          logger.log(Level.SEVERE, "Unable to get Escalation IDs for " + notifType + ". Unable to send notification for WO");
        }
      }
      else {
        logger.log(Level.SEVERE,
                   "Unable to get NotificationDO for " + notifType +
                   ". Unable to send notification for WO");
      }
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,
                 "Exception when trying to send BR notification for notification - " + notifType,e);
      e.printStackTrace();
      notified = false;
    }
    return notified;
  }

  /**
   * Gets the Rule Row for the particular rule ID
   * @param ruleID Long
   * @return Row, or null if it could not be fetched
   */
  private Row getRuleRow(Long ruleID){

    Row ruleRow = null;
    try{
      DataObject ruleDO = null;
	  SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("RuleDefinition"));
	  sqi.setCriteria(new Criteria(Column.getColumn("RuleDefinition", "RULEID"), ruleID, QueryConstants.EQUAL));
	  sqi.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	  ruleDO = DataAccessUtil.getInstance().get(sqi);
	  if(ruleDO!=null)
        ruleRow = ruleDO.getRow("RuleDefinition");
    }
    catch(Exception e){
      logger.log(Level.FINE, "Unable to get Rule Def info for Rule id " + ruleID, e);
    }
    return ruleRow;
  }

	 /**
	  * The single-ID overloads send directly through notifyOnRequestold, while the list overloads
	  * go through the workflow engine.
	  */
	 public void  notifyOnRequest(Long woID,Long userId,String notify) {
		this.notifyOnRequestold(woID,userId,notify);

	}

	 /**
	  * The woDO argument is not passed on; the work order is loaded again by ID.
	  */
	 public void  notifyOnRequest(Long woID, Long userId, String notify, DataObject woDO) {
	      logger.log(Level.FINE, "Inside notifyOnRequest(long,long,string) WorkOrderID : " + woID + " UserID " +
	              userId + "Notify" + notify);
		 this.notifyOnRequestold(woID, userId, notify);
	  }

	public void notifyOnRequest(ArrayList woID, Long userID, String notify){
   	 logger.log(Level.FINE, "inside notifyOnRequest(ArrayList woID, Long userID, String notify)::::::");
   	 notifyOnRequest(woID,userID,notify,null);
	}

	
  public void notifyOnRequest(ArrayList woID, Long userID, String notify,DataObject woDO) { 
 	 logger.log(Level.FINE, "in notifyOnRequest for woid " + woID + " notType: " + notify);
 	 // The user ID is wrapped in a one-element Vector, and all values are handed to the workflow
 	 // through the ObjectStore under these fixed keys.
 	 ArrayList woID_final = woID;
 	  Vector userID_Vector = new Vector();
      userID_Vector.addElement(userID);
      String notify_final = notify;
      System.out.println("woID_final "+woID_final+" userID "+userID_Vector+" notify_final " +notify_final);
      try {
		WorkFlowMessage wfm = new WorkFlowMessage();
		ObjectStore os = wfm.getObjectStore();
		if(os == null) {
		    os = new ObjectStore();
		    wfm.setObjectStore(os); 	
		}
		
	       os.addObject("WOIDFINAL",woID_final);
	       os.addObject("USERIDFINAL",userID_Vector);
	       os.addObject("NOTIFYFINAL",notify_final);
	       // WO_DATA is stored only when a data object is given, so the workflow must work without
	       // it.
	       if(woDO != null) {
	    	   os.addObject("WO_DATA",woDO);
	       }
	       // we will pick up the xml file NotificationTemplate
			
		  WorkEngine we = FDResourcesUtil.getInstance().getWorkEngine("Helpdesk");
		  logger.log(Level.FINE, "wfm:::::::::{0}", wfm);
		  logger.log(Level.FINE, "we:::::::::{0}", we);
	      // The RequestNotificationTemplate workflow on the Helpdesk engine runs outside a
	      // transaction; exceptions are logged and not passed to the caller.
	      we.initWorkFlowMessage("RequestNotificationTemplate", wfm);	
	      we.executeWorkFlowWithoutTransaction(wfm);
       } 
        catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception occured while sending notification ["+notify_final+"] to user ["+userID_Vector.elementAt(0)+"] for WorkOrder ["+woID_final+"]",e);
			e.printStackTrace();
       }
		}

    
  
    	public void notifyOnRequestold(Long woID, Long userID, String notify){
		logger.log(Level.FINE,"in notifyOnRequest: notify="+notify+"   woID="+woID);
		String messageID = null;
		String title = "";
		try {
		String notifyType = null; 
		Criteria c = new Criteria(new Column("WorkOrder" ,"WORKORDERID"), woID, QueryConstants.EQUAL);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
		// A false result from the filter means the request matches a notification filter, and
		// nothing is sent for any mode.
		if(!sdUtil.checkNotificationFilter(woDO)){
			  logger.log(Level.FINE," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}",new String[]{notify, woID.toString()});
			  return;
		  }
		//checkif the request is a threaded request and if yes get child ID
		Long orgThdID = checkThreadedChildReq(woID);
		if (orgThdID == null) {
		  orgThdID = woID;
		}
		//the notification type is hardcoded for each kind of notification
		if (notify.equals("RequestResolved")) {
		  notifyType = "REQREPLY";
		}
		if (notify.equals("RequesterInfo")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("RequesterAck")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("RequesterUpdate")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("Technician")) {
		  notifyType = "REQTECH";
		}
		else if (notify.equals("TechIntimation")) {
		  notifyType = "REQTECH";
		}
		else if (notify.equals("RequestReOpened")) {
			  notifyType = "REQTECH";
		}
		else if (notify.equals("TechnicianModem")) {
			  notifyType = "SMSTECHONASSIGN";
		}
		logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@notify robin= "+notify);
		Vector modeVec = new Vector();
		modeVec.add("E-Mail");
		modeVec.add("SMS");
		SelectQuery sql = null;
		sql = FDNotificationFactory.getInstance().getSelectQuery("Request", woID);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		// A request that yields no data gets no notification in either mode.
		if(dObject.isEmpty()) {
		  return;
		}
		// E-Mail is handled before SMS, and each mode is sent only if it is enabled for this
		// notify string.
		for(int i =0;i<modeVec.size();i++){
		  String mode  = (String) modeVec.get(i);
		  Boolean notificationEnabled = this.checkNotifyEnabled(notify,mode);
		  logger.log(Level.FINE," checkNotifyEnabled :"+notificationEnabled + "    userID="+userID);
		  if(notificationEnabled) {
		    title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify+"_"+mode);
		    title = FDNotificationStringParser.getInstance().getNotificationString(dObject,
		      title);
		    String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify+"_"+mode);
		    content = FDNotificationStringParser.getInstance().getNotificationString(dObject,
		      content);

		    String toAddress = null;
			String mobileNumber = null;
		    Hashtable hash = new Hashtable();
		    // With a user ID, only that user is addressed; without one, the default escalation
		    // group from DefaultConfigValue is addressed.
		    if(userID != null){
		      toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID,mode);
		      mobileNumber = getUserMobileNumber(userID);
		    }
		    else{
		      Long escToID =   (Long) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "ESCALATETOID");
		      hash = NotificationFactory.getInstance().getUsersToNofity(escToID,mode);

		      Enumeration en = hash.keys();
		      logger.log(Level.FINE," escToID "+escToID);
		      logger.log(Level.FINE," hash "+hash);
		      while (en.hasMoreElements()) {
		        Long temp = (Long)en.nextElement();
		        if(toAddress != null) {
		          toAddress = toAddress + "," +(String)hash.get(temp);
		        }
		        else {
		          toAddress = (String)hash.get(temp);
		        }
		      }
		    }

		  logger.log(Level.FINE,	" toAddress "+toAddress);

		  logger.log(Level.FINE," content "+content);
		    if(toAddress != null) {
				if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail")) {
					messageID = NotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content, null);
				  }
				  else if (mode.equals("SMS")){
				    messageID = FDNotificationFactory.getInstance().sendSMSNotification(toAddress,title,content);
				  }
				  else {
				    messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title,content);
				  }

		  }
		    // This queues the text in SMS_OUT in addition to any SMS sent above. It runs only when
		    // SMS server settings exist and the user has a non-blank mobile number, which is only
		    // looked up when a user ID was given.
		    if (mode.equals("SMS") &&  FDAssetUtil.getInstance().isSMSServerSettingsMade()  ) {
				
				if (mobileNumber != null && ( !mobileNumber.trim().equals("")) ) {
					// send SMS
					DataObject smsDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row smsRow = new Row("SMS_OUT");
					smsRow.set("RECIPIENT", mobileNumber);
					smsRow.set("TEXT", content);
					smsDO.addRow(smsRow);
					System.out.println("Dataobject is ---B4-------"+smsDO);
					System.out.println("Row is ----------"+smsRow);
					// The SMS_OUT insert has its own transaction; a failure is rolled back and
					// logged, and the other notifications still go ahead.
					try{
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(smsDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
					catch(Exception ee) {
						HdServiceDeskUtil.rollback("Exception while rolling back transaction, inserting SMS_OUT.");
					     logger.log(Level.SEVERE, "Exception while inserting notes. {0}", ee );
					}
				}
			}
		    logger.log(Level.FINE," messageID "+messageID);
		    if(messageID != null ) {
		      if(userID != null) {
		        Long notificationID =    NotificationFactory.getInstance().populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
		        sdUtil.populateNotifyWO(notificationID,orgThdID,notifyType,false);
		      }
		      else {
		        // As in the e-mail path, the record goes to the last key enumerated from the
		        // escalation users, which is arbitrary.
		        Enumeration en = hash.keys();
		        logger.log(Level.FINE," hash "+hash);
		        Long temp = null;
		        while (en.hasMoreElements()) {
		          temp = (Long)en.nextElement();
		        }
		        if(temp != null) {
		          Long notificationID =  NotificationFactory.getInstance().populateNotificationTable(temp,null,title,content,notifyType,messageID,toAddress);
		          sdUtil.populateNotifyWO(notificationID,orgThdID,notifyType,false);
		        }
		      }
		      // replies to the requester update the response time of the request
		      if (notifyType != null) {
		        if (notifyType.equals("REQREPLY")) {
		          logger.log(Level.FINE,"updating response time for the workorder");
		          this.updateWOResponseTime(woID);
		        }
		      }
		    }
		  }
		  }
		}  catch(ServiceDeskException e){
		  String msg = "Exception while trying to send notification for the request.";
		  int errCode = e.getErrorCode();
		  // The known mail error codes are mapped to readable messages; any other code keeps the
		  // generic message.
		  if(18010 == errCode){
		    msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
		  }
		  else if(18011 == errCode){
		    msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
		  }
		  else if(18012 == errCode){
		    msg = "Wrongly formatted e-mail address. Check for correct format.";
		  }
		  logger.log(Level.SEVERE,msg,e);
		  try{
		    // The error is also written to the Helpdesk error log; if that fails, the failure is
		    // only logged.
		    sdUtil.populateErrorLog("Helpdesk", msg, "");
		  }
		  catch(Exception se){
		    logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);
		  }

		}  catch (Exception e) {
		  String msg = "Exception while trying to send notification to the request.";
		  logger.log(Level.SEVERE,msg,e);
		  try{
		    sdUtil.populateErrorLog("Helpdesk", msg, "");
		  }
		  catch(Exception se){
		    logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
		  }
		}
		
	}

	/**
	 * Sends the configured notification for each enabled mode (E-Mail, then SMS). Exceptions never
	 * escape; they are logged and written to the Helpdesk error log. A null woDO is loaded from
	 * woID.
	 */
	public void notifyOnRequestSynchronous(Long woID, Long userID, String notify, DataObject woDO) {
		logger.log(Level.FINE,"in notifyOnRequestSynchronous: notify=" + notify+"   woID="+woID);
		// For requester, the notification type stored in the table is REQREPLY
		// For technicians it is REQTECH

		String messageID = null;
		String title = "";
		try {
			String notifyType = null;
			if (woDO == null) {
				woDO = getWorkOrderPersonality(woID);
			}
			if(!sdUtil.checkNotificationFilter(woDO)){
				logger.log(Level.FINE," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
				return;
			}
			Long queueId = null;
			Criteria crit = new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID"), woID, QueryConstants.EQUAL);
			DataObject queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", crit);
			if( ( ! queueDO.isEmpty() ) &&  queueDO.containsTable("WorkOrder_Queue") ){
				Row queueRow = queueDO.getFirstRow("WorkOrder_Queue");
				queueId = (Long)queueRow.get("QUEUEID");
			}			
			// A threaded child request records its notification against the original thread's
			// request ID rather than its own.
			Long orgThdID = checkThreadedChildReq(woID);
			if (orgThdID == null) {
				orgThdID = woID;
			}

			// A notify value not listed here leaves notifyType null, so the notification is stored
			// with a null type and response time is not updated.
			if (notify.equals("RequestResolved")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterInfo")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterAck")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("RequesterUpdate")) {
				notifyType = "REQREPLY";
			} else if (notify.equals("Technician")) {
				notifyType = "REQTECH";
			} else if (notify.equals("TechIntimation")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequestReOpened")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequestCloseTechNotify")) {
				notifyType = "REQTECH";
			} else if (notify.equals("Technician_Thread")) {
				notifyType = "REQTECH";
			} else if (notify.equals("RequesterAck_Thread")) {
				notifyType = "REQREPLY";
			}

			logger.log(Level.FINE," notify " + notify);

			Vector modeVec = new Vector();
			modeVec.add("E-Mail");
			modeVec.add("SMS");

			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("Request",woID);
			DataObject dObject = DataAccessUtil.getInstance().get(sql);
			if (dObject.isEmpty()) {
				return;
			}

			for (int i = 0; i < modeVec.size(); i++) {

				String mode = (String) modeVec.get(i);
				Boolean notificationEnabled = checkNotifyEnabled(notify, mode);
				logger.log(Level.FINE," checkNotifyEnabled :" + notificationEnabled + "    userID="+userID);
				if (notificationEnabled) {

					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify + "_" + mode);
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);

					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify + "_" + mode);
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);

					String toAddress = null;
					Hashtable hash = new Hashtable();
					// With no userID, recipients are resolved only for TechIntimation and
					// RequestCloseTechNotify; for any other event toAddress stays null and nothing
					// is sent.
					if (userID != null) {
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					} else {
						Long escToID = null;

						if (notify.equals("TechIntimation")) {
							escToID = (Long)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "ESCALATETOID");
						}
						else if (notify.equals("RequestCloseTechNotify")) {
							// The escalation target comes from the E-Mail configuration even when
							// the current mode is SMS.
							DataObject notDO = FDNotificationUtil.getInstance().getNotificationDetails("RequestCloseTechNotify_E-Mail");
							escToID = (Long)notDO.getFirstValue("NotificationContent", "ESCALATETOID");
						}

						if (escToID != null) {
							logger.log(Level.FINE," escToID " + escToID);

							hash = FDNotificationFactory.getInstance().getUsersToNofity(escToID, mode);
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash " + hash);
							while (en.hasMoreElements()) {
								Long temp = (Long) en.nextElement();
								if (toAddress != null) {
									toAddress = toAddress + "," + (String) hash.get(temp);
								} else {
									toAddress = (String) hash.get(temp);
								}
							}
						}
					}

					logger.log(Level.FINE," toAddress " + toAddress + "\n content " + content);

					toAddress = FDServiceDeskUtil.getInstance().checkForIntelligentNotification(toAddress, notify, mode);

					logger.log(Level.FINE," toAddress after applying  checkForIntelligentNotification is "+toAddress);

					// A lone "," is treated as empty as well as null or "".
					if ((toAddress != null) && (!toAddress.equals("")) && (!toAddress.equals(","))) {

						// HTML is used only for E-Mail when HTML notifications are enabled;
						// otherwise E-Mail goes out as plain mail.
						if( sdUtil.isHtmlEnabledForNotification() && mode.equals("E-Mail") ){
							messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content, null, null, queueId);								
						}
						else if (mode.equals("SMS")) {
							messageID = FDNotificationFactory.getInstance().sendSMSNotification(toAddress, title, content);
						} else {
							messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, content, null, null, null, null, queueId,null);
						}
					}

					logger.log(Level.FINE," messageID " + messageID);

					if (messageID != null) {
						if (userID != null) {
							// updating notify table
							Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(userID, null, title, content, notifyType, messageID, toAddress);

							// update workorderToNotify table
							sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
						} else {
							// The notification row is stored against one user only: whichever key
							// the Hashtable enumeration yields last, and that order is not
							// defined.
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash " + hash);
							Long temp = null;
							while (en.hasMoreElements()) {
								temp = (Long) en.nextElement();
							}
							if (temp != null) {
								// updating notify table
								Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress);

								// update workorderToNotify table
								sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
							}
						}

						// Only requester-facing notifications (REQREPLY) update the work order's
						// response time.
						if (notifyType != null && notifyType.equals("REQREPLY")) {
							logger.log(Level.FINE,"updating response time for the workorder");
							updateWOResponseTime(woID);
						}

					}

				}
			}

		} catch (ServiceDeskException e) {
			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
			// Known mail error codes get a specific message; any other code keeps the generic one.
			if(errCode == 18010)
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			else if(errCode == 18011)
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			else if(errCode == 18012)
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			logger.log(Level.SEVERE,msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.", e);
			}
		} catch (Exception e) {

			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE,msg, e);
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			} catch (Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.", e);
			}
		}
	}

	
	/**
	 * Synchronized so that concurrent calls on this instance do not interleave round-robin
	 * assignment. Only the "Round Robin" model is acted on; any other model does nothing.
	 */
	public synchronized void applyTechAutoAssign(DataObject wodo ,String reqOperation) throws Exception{
		logger.log(Level.FINE, "Inside the applyTechAutoAssign method");
		if(canApplyTechAutoAssign(  wodo ,  reqOperation)){
			//Apply TAA based on model
			String model = FDTechAutoAssignUtil.getInstance().getTAAModel();
			if(model != null && model.equals("Round Robin"))
			{
				FDTechAutoAssignUtil.getInstance().applyRoundRobin(wodo);
			}
		}
		else{
			logger.log(Level.FINE, "TAA cannot be applied based on the configurations");
		}
	}

	
	/**
	 * True only when TAA is enabled, allowed for this operation, passes the apply-to check, and
	 * either exceptions are off or the request does not match the exception query.
	 */
	public boolean canApplyTechAutoAssign(DataObject wodo ,String reqOperation) throws Exception{
		
		if(FDTechAutoAssignUtil.getInstance().isTechAutoAssignEnabled() && FDTechAutoAssignUtil.getInstance().isTAAEnabledForThisOp(wodo, reqOperation)){
			if(FDTechAutoAssignUtil.getInstance().canDoTAAAfterApplyToCheck(wodo, reqOperation)){
				if(!FDTechAutoAssignUtil.getInstance().isTAAExceptionsAllowed()){
					logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","true");
					return true;
				}
				else{
					if(!reqMatchesException(wodo)){
						logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","true");
						return true;
					}
					// A request that matches the exception query is not auto-assigned. Its owner
					// still updates LAT on ADD, or on EDIT when the owner changed.
					Long ownerID = (Long)wodo.getRow("WorkOrderStates").get("OWNERID");
					Long oldOwnerID = (Long)wodo.getRow("WorkOrderStates").getOriginalValue("OWNERID");
					if(ownerID != null){
						if(reqOperation != null && reqOperation.equals("ADD")){
							FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(  ownerID);
						}
						else if(reqOperation != null && reqOperation.equals("EDIT") &&  !ownerID.equals(oldOwnerID) ){
							FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(  ownerID);
						}
					}
				}
			}
		}
		logger.log(Level.FINE, "Returning canApplyTechAutoAssign:: {0}","false");
		return false;
	}

	
	/**
	 * The exception query ID is read from the cached GlobalConfig. If the row is missing, queryID
	 * stays null and the lookup fails. Any failure is caught and reported as no match.
	 */
	public boolean reqMatchesException(DataObject wodo){
		Criteria param_excepQid;
		Long queryID = null;
		boolean matches=false;
		try
        {
			param_excepQid=new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"TECHAUTOASSIGN",QueryConstants.EQUAL);
			param_excepQid=param_excepQid.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"TAA_EXCEPTION_QUERYID",QueryConstants.EQUAL));
			DataObject globalConfigDO = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
			if(!globalConfigDO.isEmpty())
			{
				Row ExcQidRow = globalConfigDO.getRow("GlobalConfig",param_excepQid);
				if(ExcQidRow != null)
				{
					queryID =Long.parseLong((String)ExcQidRow.get("PARAMVALUE"));
				}
			}
			SelectQuery sq = QueryUtil.getSelectQuery(queryID);
			Criteria queryCriteria = sq.getCriteria();
			matches=matches(wodo, queryCriteria);
        }
		catch(Exception ex)
        {
            ex.printStackTrace();
            logger.log( Level.SEVERE, "Exception in reqMatchesException::{0}", ex);
        }
		logger.log(Level.FINE, "returning reqMatchesException {0}",matches);
		return matches;
	}

	
	/**
	 * Acts only when both impact and urgency are set. A matrix result of -1 means no entry for
	 * that pair.
	 */
	public void applyPriorityMatrix(DataObject woDO) throws Exception {

		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Long priorityID = (Long) wosRow.get("PRIORITYID");

		if ((wosRow.get("IMPACTID") != null) && (wosRow.get("URGENCYID") != null)) {
			Long temp = getPriorityFromMatrix((Long) wosRow.get("IMPACTID"), (Long) wosRow.get("URGENCYID"));
			if (temp.intValue() != -1) {
				// The matrix value is set when no priority exists. A differing priority is
				// replaced only when overriding the matrix is not allowed.
				if( (priorityID == null) || ((!priorityID.equals(temp)) && (!canOverRidePriorityMatrix())) ){
					wosRow.set("PRIORITYID", temp);
					woDO.updateRow(wosRow);
				}
			}
			else{
				// With no matrix entry, the priority is cleared unless overriding is allowed.
				if( !canOverRidePriorityMatrix() ){
					wosRow.set("PRIORITYID", null);
					woDO.updateRow(wosRow);
				}
			}
		}
	}

	public Hashtable applyBusinessRule(DataObject woDO) {
		// Defaults the operation to woCreated ("1").
		return applyBusinessRule(woDO, woCreated);
	}

	public Hashtable applyBusinessRule(DataObject woDO, String reqOperation) {

		logger.log(Level.FINE," Inside applyBusinessRule ");

		// Rules are matched against a clone so the requester and department rows added for
		// matching never enter woDO.
		DataObject dup_woDO = (DataObject) woDO.clone();

		try {
			String noneValue = "None";
			Hashtable ruleIDsToSendNotification = new Hashtable();
			ArrayList emailList= new ArrayList();
			ArrayList smsList= new ArrayList();

			Row woRow = woDO.getRow("WorkOrder");
			// A missing requester is looked up as ID 0.
			Long requesterID = (woRow.get("REQUESTERID") != null) ? ((Long) woRow.get("REQUESTERID")).longValue() : 0L;
			DataObject userDO = getRequesterContactDO(requesterID);

			if (userDO.containsTable("AaaContactInfo")) {
				Row row = userDO.getFirstRow("AaaContactInfo");
				dup_woDO.addRow(row);
			}

			if (userDO.containsTable("DepartmentDefinition")) {
				Row row = userDO.getFirstRow("DepartmentDefinition");
				dup_woDO.addRow(row);
			} else {
				// A requester without a department gets a "None" department so rules on department
				// name can still match.
				Row deptDefRow = new Row("DepartmentDefinition");
				deptDefRow.set("DEPTNAME", noneValue);
				dup_woDO.addRow(deptDefRow);
			}

			Long siteId = (woRow.get("SITEID") == null ) ? null : new Long(woRow.get("SITEID").toString());
			DataObject ruleDO = getBusinessRulesDO(siteId, reqOperation);

			Long matchID = null;
			Iterator itRule = ruleDO.getRows("RuleDefinition");
			Iterator itRuleSQ = ruleDO.getRows("Rule_SelectQuery");

			// The two iterators are advanced together. This assumes RuleDefinition and
			// Rule_SelectQuery rows come in the same order and number.
			while (itRule.hasNext()) {
				Row ruleRow = (Row) itRule.next();
				Row ruleSQRow = (Row) itRuleSQ.next();
				// a service catalog's rule is for the requests made from its templates
				if ("ServiceCatalog".equals(ruleRow.get("MODULE")) && !Boolean.TRUE.equals(woRow.get("IS_CATALOG_TEMPLATE"))) {
					continue;
				}

				Long ruleID = (Long)ruleRow.get("RULEID");
				Boolean continueToNextBR = (Boolean)ruleRow.get("CONTINUETONEXTBR");
				Boolean overrideWOValues = (Boolean)ruleRow.get("OVERRIDEWOVALUES");
				Boolean notifyByEmail = (Boolean)ruleRow.get("NOTIFYBYEMAIL");
				Boolean notifyBySms = (Boolean)ruleRow.get("NOTIFYBYSMS");
				System.out.println("THE RULE ID THAT IS RETRIEVED " + ruleID);
				Long queryID = (Long) ruleSQRow.get("QUERYID");
				SelectQuery sq = QueryUtil.getSelectQuery(queryID.longValue());
				Criteria queryCriteria = sq.getCriteria();

				logger.log(Level.FINE," ruleID "+ruleID+" queryID "+queryID);
				logger.log(Level.FINE," queryCriteria "+queryCriteria);
				try {
					boolean aa = matchesRule(dup_woDO, queryCriteria);
					logger.log( Level.FINE,"  aa {0}", aa);
					if (aa) {
						matchID = ruleID;                
                        logger.log(Level.FINE," ruleID -----------> " + ruleID);                 
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE," Exception while trying to get the match rule, against the give workorder. ");
					e.printStackTrace();
				}

				if (matchID == null) {
					continue;
				} else {
					Row ruleWOS = ruleDO.getRow("Rule_WOStates", new Criteria(Column.getColumn("Rule_WOStates" ,"RULEID"), matchID, QueryConstants.EQUAL));
					ruleDO.getRow("Rule_WOFields", new Criteria(Column.getColumn("Rule_WOFields", "RULEID"), matchID, QueryConstants.EQUAL));
					Row wosRow = woDO.getFirstRow("WorkOrderStates");
					// Rule actions are written to woDO itself, not to the clone used for matching.
					updateActionValues(woDO, ruleWOS, wosRow, woRow,overrideWOValues);
					woDO.updateRow(wosRow);
					logger.log(Level.INFO, "woDO after BusinessRule::::::::::{0}", woDO);
					if(notifyByEmail)
	                {
	                	emailList.add(ruleID);
	                }
	                if(notifyBySms)
	                {
	                	smsList.add(ruleID);
	                }
					// Processing stops at the first matching rule unless it is marked to continue.
					// A null flag throws on unboxing, and the outer catch then makes the method
					// return null.
					if(!continueToNextBR)
					{
						logger.log(Level.FINE,"Continuous mode NOT set for BR "+ruleID+". Breaking the execution loop.");
						break;
					}
					logger.log(Level.FINE,"Continuous mode IS set for BR "+ruleID+". Continuing the execution loop.");
					matchID = null;
					dup_woDO = null;
					// The clone is rebuilt from the updated woDO so later rules match against the
					// values already applied.
					dup_woDO = (DataObject) woDO.clone();

					if (userDO.containsTable("AaaContactInfo")) {
						Row row = userDO.getFirstRow("AaaContactInfo");
						dup_woDO.addRow(row);
					}

					if (userDO.containsTable("DepartmentDefinition")) {
						Row row = userDO.getFirstRow("DepartmentDefinition");
						dup_woDO.addRow(row);
					} else {
						Row deptDefRow = new Row("DepartmentDefinition");
						deptDefRow.set("DEPTNAME", noneValue);
						dup_woDO.addRow(deptDefRow);
					}
				}
			}
			// Keys are "E-Mail" and "SMS" holding the matched rule IDs. The table is empty when no
			// matched rule notifies, and null is returned on failure.
			if(!emailList.isEmpty()){
				ruleIDsToSendNotification.put(email,emailList);
			}
			if(!smsList.isEmpty()){
				ruleIDsToSendNotification.put(sms,smsList);
			}
			return ruleIDsToSendNotification;

		} catch (Exception e) {
			logger.log(Level.SEVERE," Exception while trying to apply business rule on the request. ", e);
			e.printStackTrace();
		}
		return null;
	}

	
	/** Method does the updation of action values in the business rules on the workorder field values
	 * 
	 * @param ruleWOS Row containing rule(s) information
	 * @param wosRow WOStates row
	 * @param woRow  request row
	 * @param overrideWOValues overrides the workorder values
	 **/
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void updateActionValues(DataObject woDO,Row ruleWOS,Row wosRow,Row woRow,Boolean overrideWOValues) 
	{
		try 
		{
			Long statusID=(Long)ruleWOS.get("STATUSID");
			Long categoryID=(Long)ruleWOS.get("CATEGORYID");
			Long subcategoryID=(Long)ruleWOS.get("SUBCATEGORYID");
			Long itemcategoryID=(Long)ruleWOS.get("ITEMID");
			Long priorityID=(Long)ruleWOS.get("PRIORITYID");
			Long urgencyID=(Long)ruleWOS.get("URGENCYID");
			Long impactID=(Long)ruleWOS.get("IMPACTID");
			Long requestTypeID=(Long)ruleWOS.get("REQUESTTYPEID");
			Long levelID=(Long)ruleWOS.get("LEVELID");
			Long queueID=(Long)ruleWOS.get("QUEUEID");
			Long techID=(Long)ruleWOS.get("TECHNICIANID");
            Long craftID =(Long)ruleWOS.get("CRAFTPERSONID");
            Long wtID =(Long)ruleWOS.get("WTID");
            logger.log(Level.INFO, "craftID  : {0}  wtID  : {1} ",new Object[]{craftID,wtID});
                        
            Criteria cpc=null;
            Row cpRow= woDO.getRow("CP_WorkOrderStates",cpc);
            Criteria wtc = null;
            Row wtRow = woDO.getRow("WorkOrder_WorkTrade",wtc);

            
			// Only fields named in the request template's field set are touched; a field left off
			// the template is never changed by a rule.
			Long reqTemplateID=(Long)woRow.get("TEMPLATEID");
			String ReqTemplateName=FDWOTemplateUtil.getInstance().getTemplateName(reqTemplateID);
			Set templateFieldSet=FDWOTemplateUtil.getInstance().getTemplateFieldSet(ReqTemplateName);
			logger.log(Level.INFO, "templateFieldSet : "+templateFieldSet);
			// With override set, every non-null rule value whose field is on the request's
			// template replaces the current value. Otherwise it is only written where the current
			// value is null.
			if(overrideWOValues) 
			{
				logger.log(Level.FINE, "Override workorder values is SET. Overriding with business rule values");
				if(templateFieldSet.contains("status")&&statusID!=null) 
				{
					wosRow.set("STATUSID",statusID);
				}
				if(templateFieldSet.contains("category")&&categoryID!=null) 
				{
					wosRow.set("CATEGORYID", categoryID);
				}
				if(templateFieldSet.contains("subcategory")&&subcategoryID!=null) 
				{
					// Category may have just been replaced above, so the subcategory is checked
					// against the row's current category, not the rule's; moving the category step
					// below this would check it against the old one.
					categoryID=(Long)wosRow.get("CATEGORYID");
					if(categoryID!=null&&checkParent(categoryID,subcategoryID)) 
					{
						wosRow.set("SUBCATEGORYID", subcategoryID);
					}
				}
				if(templateFieldSet.contains("item")&&itemcategoryID!=null) 
				{
					// Item is checked against the category and subcategory as they now stand on
					// the row, after the two steps above; if either is still null, the item is not
					// set.
					categoryID=(Long)wosRow.get("CATEGORYID");
					subcategoryID=(Long)wosRow.get("SUBCATEGORYID");
					if(categoryID!=null&&subcategoryID!=null&&checkParent(categoryID,subcategoryID,itemcategoryID)) 
					{
						wosRow.set("ITEMID",itemcategoryID);
					}
				}
				if(templateFieldSet.contains("priority")&&priorityID!=null) 
				{
					wosRow.set("PRIORITYID", priorityID);
				}
				if(templateFieldSet.contains("level")&&levelID!=null) 
				{
					wosRow.set("LEVELID", levelID);
				}
				if(templateFieldSet.contains("urgency")&&urgencyID!=null) 
				{
					wosRow.set("URGENCYID", urgencyID);
				}
				if(templateFieldSet.contains("impact")&&impactID!=null) 
				{
					wosRow.set("IMPACTID",impactID);
				}
				// The template may list this field under either spelling, so both are accepted.
				if((templateFieldSet.contains("requestType")||templateFieldSet.contains("requesttype"))&&requestTypeID!=null) 
				{
					wosRow.set("REQUESTTYPEID",requestTypeID);
				}
				//queue and technician.......
				Long oldTechId=(Long)wosRow.get("OWNERID");
				// In override mode the rule's queue and technician replace the current ones. A new
				// queue is kept only if checkQueueTech accepts it with the technician who will own
				// the request: the rule's technician if it has one, otherwise the existing owner.
				boolean setQueue =false;
				boolean setTech=false;
				if(oldTechId!=null) // Existing tech
				{
					if(queueID!=null&&techID!=null)// New SIngle from BR
					{
						setQueue=checkQueueTech(queueID,techID);
						setTech=true;
					}
					else if(queueID!=null&&techID==null)// New queue Same tech
					{
						setQueue=checkQueueTech(queueID,oldTechId);
					}
					else if(queueID==null&&techID!=null)//new tech same queue
					{
						setTech=true;
					}
				}
				else//No existing tech
				{
					if(queueID!=null&&techID==null)// SIngle Queue 
					{
						setQueue=true;
					}
					else if(queueID==null&&techID!=null)//Single tech
					{
						setTech=true;
					}
					else if(queueID!=null&&techID!=null)//both are new in BR
					{
						setQueue=checkQueueTech(queueID,techID);
						setTech=true;
					}
				}	
				if(templateFieldSet.contains("group")&&setQueue)
				{
					Criteria woQCrit=new Criteria(new Column("WorkOrder_Queue","WORKORDERID"),wosRow.get("WORKORDERID"),QueryConstants.EQUAL);
					Row woQRow = woDO.getRow("WorkOrder_Queue",woQCrit);
					// Override mode updates the request's existing queue row if there is one;
					// fill-only mode below always adds a new row.
					if(woQRow!=null)
					{
						woQRow.set("QUEUEID",queueID);
						woDO.updateRow(woQRow);
					}
					else
					{
						Row tempwoqRow = new Row("WorkOrder_Queue");
						tempwoqRow.set("WORKORDERID",wosRow.get("WORKORDERID"));
						tempwoqRow.set("QUEUEID",queueID);
						tempwoqRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
						tempwoqRow.set("ISESCALATED",new Boolean(false));
						woDO.addRow(tempwoqRow);
					}
				}
				// OWNERID changes only when the template has a technician field; otherwise the
				// queue may change while the owner stays.
				if(templateFieldSet.contains("technician")&&setTech)
				{
					wosRow.set("OWNERID",techID);
				}
                if(templateFieldSet.contains("craftperson") && craftID != null)
                {
                    cpRow.set("CRAFTPERSONID",craftID);
                     woDO.updateRow(cpRow);
                }
                if(templateFieldSet.contains("wt") && wtID != null)
                {
					wtRow.set("WTID",wtID);
                    woDO.updateRow(wtRow);
                 }				
			}
			else 
			{
				logger.log(Level.INFO, "Override workorder values is NOT SET. Not overriding with business rule values");
				if(templateFieldSet.contains("status")&&statusID!=null&&wosRow.get("STATUSID")==null) 
				{
					wosRow.set("STATUSID",statusID);
				}
				if(templateFieldSet.contains("category")&&categoryID!=null&&wosRow.get("CATEGORYID")==null) 
				{
					wosRow.set("CATEGORYID", categoryID);
				}
				if(templateFieldSet.contains("subcategory")&&subcategoryID!=null&&wosRow.get("SUBCATEGORYID")==null) 
				{
					categoryID=(Long)wosRow.get("CATEGORYID");
					if(categoryID!=null&&checkParent(categoryID,subcategoryID)) 
					{
						wosRow.set("SUBCATEGORYID", subcategoryID);
					}
				}
				if(templateFieldSet.contains("item")&&itemcategoryID!=null&&wosRow.get("ITEMID")==null) 
				{
					categoryID=(Long)wosRow.get("CATEGORYID");
					subcategoryID=(Long)wosRow.get("SUBCATEGORYID");
					if(categoryID!=null&&subcategoryID!=null&&checkParent(categoryID,subcategoryID,itemcategoryID)) 
					{
						wosRow.set("ITEMID",itemcategoryID);
					}
				}
				if(templateFieldSet.contains("priority")&&priorityID!=null&&wosRow.get("PRIORITYID")==null) 
				{
					wosRow.set("PRIORITYID", priorityID);
				}
				if(templateFieldSet.contains("level")&&levelID!=null&&wosRow.get("LEVELID")==null) 
				{
					wosRow.set("LEVELID", levelID);
				}
				if(templateFieldSet.contains("urgency")&&urgencyID!=null&&wosRow.get("URGENCYID")==null) 
				{
					wosRow.set("URGENCYID", urgencyID);
				}
				if(templateFieldSet.contains("impact")&&impactID!=null&&wosRow.get("IMPACTID")==null) 
				{
					wosRow.set("IMPACTID",impactID);
				}
				if((templateFieldSet.contains("requestType")||templateFieldSet.contains("requesttype"))&&requestTypeID!=null&&wosRow.get("REQUESTTYPEID")==null) 
				{
					wosRow.set("REQUESTTYPEID",requestTypeID);
				}
                if(templateFieldSet.contains("craftperson") && craftID != null && cpRow.get("CRAFTPERSONID")==null)
                {
                    cpRow.set("CRAFTPERSONID",craftID);
                    woDO.updateRow(cpRow);
                }
                if(templateFieldSet.contains("wt") && wtID != null && wtRow.get("WTID")==null)
                {
					wtRow.set("WTID",wtID);
                    woDO.updateRow(wtRow);
                 }				
				
				
				//queue and technician.......
				boolean setQueue =false;
				boolean setTech=false;
				Long oldTechId = (Long)wosRow.get("OWNERID");
				Long oldQueueId = null;
				// A failed queue lookup is logged and treated as no existing queue.
				try
				{
					if(woDO.containsTable("WorkOrder_Queue"))
					{
						oldQueueId = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
					}
				}catch(Exception e)
				{
					logger.log( Level.SEVERE," Exception while trying to get workorder_queue from the given workorder");
				}
				// In fill-only mode, a request that already has both a queue and an owner keeps
				// both, whatever the rule says.
				if(oldQueueId!=null&&oldTechId!=null)
				{
					setTech=false;
					setQueue=false;
				}
				else if(oldQueueId!=null&&oldTechId==null)// single queue same group.
				{
					
					setTech=checkQueueTech(oldQueueId,techID);
				}
				else if (oldQueueId==null&&oldTechId!=null)
				{
					setQueue=checkQueueTech(queueID,oldTechId);
				}
				//both are null
				else if(queueID!=null&&techID==null)
				{
					
					setQueue=true;
				}
				else if(queueID==null&&techID!=null)
				{
					setTech=true;  
				}
				else if(queueID!=null&&techID!=null)
				{
					setQueue=checkQueueTech(queueID,techID);
					setTech=true;					
				}
				
				if(templateFieldSet.contains("group")&&setQueue)
				{
					Row woqRow=new Row("WorkOrder_Queue");
					woqRow.set("WORKORDERID",wosRow.get("WORKORDERID"));
					woqRow.set("QUEUEID",queueID);
					woqRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
					woqRow.set("ISESCALATED",new Boolean(false));
					woDO.addRow(woqRow);
				}
				if(templateFieldSet.contains("technician")&&setTech) 
				{
					wosRow.set("OWNERID",techID);
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE," UpdateActionValues - Exception while trying to apply business rule on the request. ",e);
		}
	}

	
	/**This method returns the selected business rules data
	 * @param siteID the logged in user site
	 * @param reqOperation the operation code
	 * @return DataObject
	 */
	public DataObject getBusinessRulesDO(Long siteID,String reqOperation) throws Exception
	{
		// Stays null when no site is given, which selects the default-site rules and cache entry.
		Long brSiteID = null;
		if(siteID != null)
		{
			brSiteID = FDServiceDeskUtil.getInstance().getReferedSiteID(siteID,5);
		}
		String dynaKey = brSiteID == null ? "DEFAULT_SITE" : brSiteID.toString();
		// The cache key is the referred site ID, or DEFAULT_SITE when there is none, plus the
		// operation; for example site 12 and operation "1" give "12_1".
		dynaKey = dynaKey+"_"+reqOperation;
		DataObject brDO = (DataObject) FDCacheUtil.getFromCache("BUSINESS_RULES_DO",dynaKey);
		if(brDO == null)
		{
			SelectQueryImpl sql = this.createRuleSelectQuery(brSiteID,reqOperation);
			// Rules are returned in ascending ORDERID order.
			SortColumn sc = new SortColumn(Column.getColumn("RuleDefinition", "ORDERID"),true);
			sql.addSortColumn(sc);
			brDO = DataAccessUtil.getInstance().get(sql);
			if(brDO != null)
			{
				// Only the default-site result goes into the cache, stored with the names of the
				// tables it was read from; site-specific results are queried again on every call.
				if("DEFAULT_SITE".equals(dynaKey))
				{
					List tableNames = new ArrayList(10);
					tableNames.add("RuleDefinition");
	       		 	tableNames.add("Rule_SelectQuery");
	       		 	tableNames.add("Rule_WOFields");
	       		 	tableNames.add("Rule_WOStates");
	       		 	tableNames.add("StatusDefinition");
	       		 	tableNames.add("PriorityDefinition");
	       		 	tableNames.add("CategoryDefinition");
	       		 	tableNames.add("LevelDefinition");
	       		 	tableNames.add("QueueDefinition");
	       		 	tableNames.add("HelpDeskCrew");
	       		 	tableNames.add("AaaUser");
                    tableNames.add("CraftPersonDefinition");
                    tableNames.add("WorkTradeDefinition");
	       		 	tableNames.add("SiteConfigSettings");
	       		 	FDCacheUtil.addToCache("BUSINESS_RULES_DO",dynaKey, brDO, tableNames);
				}
			}
		}
		logger.log(Level.FINE,"Business rules data for site "+siteID+" : "+brDO);
		return brDO;
	}

	
	/**
	 * This method creates query to select business rules
	 * @param siteID the logged in user site id
	 * @param reqOperation operation code
	 * @return SelectQueryImpl
	 */
	private SelectQueryImpl createRuleSelectQuery(Long siteID,String reqOperation) 
	{
		// Rule_WOStates references are joined to their definition tables so the cached object
		// carries the referenced rows with the rules.
		SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("RuleDefinition"));
		String[] joinCol11 = {"RULEID"};
		String[] joinCol12 = {"RULEID"};
	   		
		Join join1 = new Join("RuleDefinition","Rule_WOStates", joinCol11, joinCol12, Join.INNER_JOIN);
		sqi.addJoin(join1);
	   		
		String[] joinCol21 = {"RULEID"};
		String[] joinCol22 = {"RULEID"};
	   			
		Join join2 = new Join("RuleDefinition","Rule_WOFields", joinCol21, joinCol22, Join.INNER_JOIN);
		sqi.addJoin(join2);
	   			
		String[] joinCol41 = {"RULEID"};
		String[] joinCol42 = {"RULEID"};
	   			
		Join join4 = new Join("RuleDefinition","Rule_SelectQuery", joinCol41, joinCol42, Join.INNER_JOIN);
		sqi.addJoin(join4);
	   			
		String[] joinCol51 = {"STATUSID"};
		String[] joinCol52 = {"STATUSID"};
	   			
		Join join5 = new Join("Rule_WOStates","StatusDefinition", joinCol51, joinCol52, Join.LEFT_JOIN);
		sqi.addJoin(join5);
	   			
		String[] joinCol61 = {"PRIORITYID"};
		String[] joinCol62 = {"PRIORITYID"};
	   			
		Join join6 = new Join("Rule_WOStates","PriorityDefinition", joinCol61, joinCol62, Join.LEFT_JOIN);
		sqi.addJoin(join6);
	   			
		String[] joinCol71 = {"CATEGORYID"};
		String[] joinCol72 = {"CATEGORYID"};
	   			
		Join join7 = new Join("Rule_WOStates","CategoryDefinition", joinCol71, joinCol72, Join.LEFT_JOIN);
		sqi.addJoin(join7);
	   			
		String[] joinCol81 = {"LEVELID"};
		String[] joinCol82 = {"LEVELID"};
		
		Join join8 = new Join("Rule_WOStates","LevelDefinition", joinCol81, joinCol82, Join.LEFT_JOIN);
		sqi.addJoin(join8);
	   			
		String[] joinCol91 = {"QUEUEID"};
		String[] joinCol92 = {"QUEUEID"};
	   			
		Join join9 = new Join("Rule_WOStates","QueueDefinition", joinCol91, joinCol92, Join.LEFT_JOIN);
		sqi.addJoin(join9);
	   			
		String[] joinCol101 = {"TECHNICIANID"};
		String[] joinCol102 = {"TECHNICIANID"};
	   			
		Join join10 = new Join("Rule_WOStates","HelpDeskCrew", joinCol101, joinCol102, Join.LEFT_JOIN);
		sqi.addJoin(join10);
	   			
		String[] joinCol111 = {"TECHNICIANID"};
		String[] joinCol112 = {"USER_ID"};
	   			
		Join join11 = new Join("HelpDeskCrew","AaaUser", joinCol111, joinCol112, Join.LEFT_JOIN);
	   	sqi.addJoin(join11);
        
        String joinColCraftA[] = {"CRAFTPERSONID"};
        String joinColCraftB[] = {"USERID"};
        Join joinCraft = new Join("Rule_WOStates","CraftPersonDefinition",joinColCraftA,joinColCraftB,Join.LEFT_JOIN);
        sqi.addJoin(joinCraft);
        
        String joinColWtA[] = {"WTID"};
        Join joinWt = new Join("Rule_WOStates","WorkTradeDefinition",joinColWtA,joinColWtA,Join.LEFT_JOIN);
        sqi.addJoin(joinWt);
	   	
	   	sqi.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_SelectQuery", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_WOFields", "*"));
	   	sqi.addSelectColumn(Column.getColumn("Rule_WOStates", "*"));
	   	sqi.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("PriorityDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
	   	sqi.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
	   	sqi.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqi.addSelectColumn(new Column("CraftPersonDefinition", "*"));
        sqi.addSelectColumn(new Column("WorkTradeDefinition", "*"));
	   	
	   	// Only rules for this exact site are selected; with a null site ID the query is built with
	   	// a null value.
	   	Criteria ct = new Criteria(Column.getColumn("RuleDefinition","SITEID"),siteID,QueryConstants.EQUAL);
	   	ct = ct.and(new Criteria(Column.getColumn("RuleDefinition","ISDEACTIVATED"),"true",QueryConstants.NOT_EQUAL));
	   	// Rules stored with woCreatedAndEdited are included with those for the requested
	   	// operation, so they are fetched for every operation.
	   	ct = ct.and(new Criteria(Column.getColumn("RuleDefinition","WHENTOEXEC"),new String[]{reqOperation,FDWorkOrderUtil.woCreatedAndEdited},QueryConstants.IN));
	   	sqi.setCriteria(ct);
	   	return sqi;
	}

    public boolean canOverRidePriorityMatrix()
    {
        // Stays "false" when there is no config row or the lookup fails.
        String canOverRide = "false";
        try {
            Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PriorityMatrix", QueryConstants.EQUAL);
            Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TechOverride" , QueryConstants.EQUAL));
            DataObject globalConfigDO = DataAccessUtil.getInstance().get("GlobalConfig",crit1);
            if(!globalConfigDO.isEmpty())
            {
                canOverRide = (String)globalConfigDO.getFirstValue("GlobalConfig", "PARAMVALUE");
            }
        }catch(Exception ex)
        {
            ex.printStackTrace(); 
        }
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other value
        // gives false.
        return Boolean.valueOf(canOverRide);
    }

    
    /**
     * Looks up the priority for an impact and urgency pair in PriorityMatrix. Only the first
     * matching row is used.
     */
    public Long getPriorityFromMatrix(Long impact, Long urgency)
    {
        Long priorityId = null;
        try
        {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("PriorityMatrix"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "IMPACTID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "URGENCYID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix", "PRIORITYID"));
            Criteria criteria = new Criteria(Column.getColumn("PriorityMatrix", "IMPACTID"), impact, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(Column.getColumn("PriorityMatrix", "URGENCYID"), urgency, QueryConstants.EQUAL);
            Criteria criteria2 = criteria.and(criteria1);
            sql.setCriteria(criteria2);
            
            DataObject pmDO = DataAccessUtil.getInstance().get(sql);
            if(pmDO.containsTable("PriorityMatrix"))
            {
                Row row = pmDO.getFirstRow("PriorityMatrix");
                priorityId = (Long)row.get("PRIORITYID");
                return priorityId;
                
            }
            
        }catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception Occured while retriving Priority From matrix",e);
        }
        // Returns -1, never null, when no row matches or the query fails, so callers must test for
        // -1.
        priorityId = new Long("-1");
        return priorityId;
        
    }

    /**
     * Fills only fields that are still null, so caller-supplied values always win over the
     * template. If the template has no RequestTemplate_Fields row, it logs and returns with woDO
     * untouched.
     */
    public void applyRequestDefaultValues(DataObject woDO, String requestTemplate) throws Exception {

        Row woRow = woDO.getRow("WorkOrder");
        Row wosRow = woDO.getRow("WorkOrderStates");
        Row woudfRow = woDO.getRow("WorkOrder_Fields");

        SelectQuery rtSQL = FDWOTemplateUtil.getInstance().getRequestTemplateSQL(requestTemplate);

        DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);

        Row rtfRow = rtDO.getRow("RequestTemplate_Fields");
        Row rtudfRow = rtDO.getRow("RequestTemplate_UDF");

        if (rtfRow == null) {
            logger.log(Level.SEVERE, "no REQUESTTEMPLATE_FIELDS row found for query: " + rtSQL);
            return;
        }

        Long siteID = (Long) woRow.get("SITEID");
        // A missing site becomes 0 so the site checks below get a non-null id and the equals(0L)
        // test further down can run.
        siteID = (siteID == null) ? 0L : siteID;

        logger.log(Level.FINE, "Inside set req default values and condition is {0}", (rtfRow.get("CATEGORYID") == wosRow.get("CATEGORYID")));
        Long category = (Long) wosRow.get("CATEGORYID");
        Long subCategory = (Long) wosRow.get("SUBCATEGORYID");
        Long defaultCategory = (Long) rtfRow.get("CATEGORYID");
        Long defaultSubCategory = (Long) rtfRow.get("SUBCATEGORYID");
        Long defaultItem = (Long) rtfRow.get("ITEMID");
        // The template's subcategory and item are taken only when they fit the request's own
        // category chain. For example, request category 5 with no subcategory and template
        // category 5 takes the template's subcategory and item. With template category 7, nothing
        // changes.
        if (category == null) {

            wosRow.set("CATEGORYID", defaultCategory);
            wosRow.set("SUBCATEGORYID", defaultSubCategory);
            wosRow.set("ITEMID", defaultItem);

        } else if (subCategory == null && defaultCategory != null && defaultCategory.equals(category)) {

            wosRow.set("SUBCATEGORYID", defaultSubCategory);
            wosRow.set("ITEMID", defaultItem);

        } else if (wosRow.get("ITEMID") == null && defaultCategory != null && defaultSubCategory != null && defaultCategory.equals(category) && defaultSubCategory.equals(subCategory)) {
            wosRow.set("ITEMID", defaultItem);
        }

        Long ownerID = null;

        // Auto-assignment happens only when no owner was given. ownerID stays null otherwise.
        if (wosRow.get("OWNERID") == null) {
            //Pick the template's default technician
            ownerID = (Long) rtfRow.get("TECHNICIANID");

            if (ownerID != null) {
                //Check if owner belongs to the queue, else to the site
                if (woDO.containsTable("WorkOrder_Queue")) {

                    Row woQueueRow = woDO.getRow("WorkOrder_Queue");
                    Long groupID = (Long) woQueueRow.get("QUEUEID");
                    boolean isTechInGroup = getInstance().checkQueueTech(groupID, ownerID);

                    if (isTechInGroup) {
                        wosRow.set("OWNERID", ownerID);
                        // The assignment time is the creation time when known, else now.
                        wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                    }
                } else if (ownerID != null && FDHdServiceDeskUtil.getInstance().testTechInSite(ownerID, siteID)) {
                    wosRow.set("OWNERID", ownerID);
                    wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                }
            } else {
                // Reads CATEGORYID after the category defaults above, so a template-supplied
                // category can choose the owner. A failed lookup is logged at FINE and treated as
                // no owner.
                try {
                    ownerID = FDDBUtilities.getInstance().getOwnerForCategory((Long) wosRow.get("CATEGORYID"));
                } catch (Exception ex) {
                    logger.log(Level.FINE, "No owner for category : " + wosRow.get("CATEGORYID"));
                }
                // On this path the category owner must pass the site test and, if a queue exists,
                // the queue test as well.
                if (ownerID != null && FDHdServiceDeskUtil.getInstance().testTechInSite(ownerID, siteID)) {
                    if (woDO.containsTable("WorkOrder_Queue")) {

                        Row woQueueRow = woDO.getRow("WorkOrder_Queue");
                        Long groupID = (Long) woQueueRow.get("QUEUEID");
                        boolean isTechInGroup = getInstance().checkQueueTech(groupID, ownerID);

                        if (isTechInGroup) {
                            wosRow.set("OWNERID", ownerID);
                            wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                        }
                    } else {
                        wosRow.set("OWNERID", ownerID);
                        wosRow.set("ASSIGNEDTIME", (woRow.get("CREATEDTIME") != null) ? (Long) woRow.get("CREATEDTIME") : System.currentTimeMillis());
                    }
                }
            }
        }

        Row wo_q_Row = null;
        Long defGroupID = null;

        // The template group is used only when the request has no queue. An existing queue is
        // never replaced.
        if (!woDO.containsTable("WorkOrder_Queue")) {
            if (rtfRow.get("GROUPID") != null) {
                defGroupID = (Long) rtfRow.get("GROUPID");
            }
            if (defGroupID != null) {
                // Re-read because the owner may have been supplied or assigned in the step above.
                ownerID = (Long) wosRow.get("OWNERID");
                // If the template group is not part of the request's site, a group with the same
                // name is looked up in that site instead.
                if (!FDHdServiceDeskUtil.getInstance().testGroupInSite(defGroupID, siteID)) {
                    // Site 0 is passed as null to the site-scoped queue lookup.
                    siteID = (siteID.equals(0L)) ? null : siteID;
                    Map defaultGroups = FDQueueUtil.getInstance().getAllQueues();
                    String grpName = (String) defaultGroups.get(defGroupID);
                    // Cleared first so that when no same-named group exists, no queue row is
                    // added.
                    defGroupID = null;
                    if (grpName != null && !grpName.equals("")) {
                        Map siteGroups = FDQueueUtil.getInstance().getAllQueues(siteID);
                        // Turned into name-to-id so the group can be found by its name.
                        siteGroups = FDHdServiceDeskUtil.getInstance().reverseMap(siteGroups);
                        defGroupID = (Long) siteGroups.get(grpName);
                        logger.log(Level.FINE, "Matching group for the request site is " + defGroupID + ":" + grpName);
                    }
                }
                // With no owner, any matched group is accepted. With an owner, the group is added
                // only if the owner is in it, so owner and queue never disagree.
                if (defGroupID != null) {
                    boolean isTechInGroup = false;
                    if (ownerID != null) {
                        isTechInGroup = getInstance().checkQueueTech(defGroupID, ownerID);
                    } else {
                        isTechInGroup = true;
                    }
                    if (isTechInGroup) {
                        wo_q_Row = new Row("WorkOrder_Queue");
                        wo_q_Row.set("QUEUEID", defGroupID);
                        wo_q_Row.set("WORKORDERID", woRow.get("WORKORDERID"));
                        wo_q_Row.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(wo_q_Row);
                    }
                }
            }
        }

        if (wosRow.get("PRIORITYID") == null) {
            wosRow.set("PRIORITYID", rtfRow.get("PRIORITYID"));
        }

        if (wosRow.get("LEVELID") == null) {
            wosRow.set("LEVELID", rtfRow.get("LEVELID"));
        }

        if (wosRow.get("STATUSID") == null) {
            wosRow.set("STATUSID", rtfRow.get("STATUSID"));
        }

        if (woRow.get("MODEID") == null) {
            woRow.set("MODEID", rtfRow.get("MODEID"));
        }

        // Only a null title is replaced. An empty template title gives "(no subject)".
        if (woRow.get("TITLE") == null) {
            if (rtfRow.get("TITLE") != null && !rtfRow.get("TITLE").equals("")) {
                woRow.set("TITLE", rtfRow.get("TITLE"));
            } else {
                woRow.set("TITLE", "(no subject)");
            }
        }

        // A null, empty or single-space description is replaced, even when the template's
        // description is itself null.
        if (woRow.get("DESCRIPTION") == null || woRow.get("DESCRIPTION").equals("") || woRow.get("DESCRIPTION").equals(" ")) {
            woRow.set("DESCRIPTION", rtfRow.get("DESCRIPTION"));
        }

        // Impact, urgency, request type and impact details are defaulted only while the Assets
        // module is enabled.
        if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {

            if (wosRow.get("IMPACTID") == null) {
                wosRow.set("IMPACTID", rtfRow.get("IMPACTID"));
            }

            if (wosRow.get("URGENCYID") == null) {
                wosRow.set("URGENCYID", rtfRow.get("URGENCYID"));
            }

            if (wosRow.get("REQUESTTYPEID") == null) {
                wosRow.set("REQUESTTYPEID", rtfRow.get("REQUESTTYPEID"));
            }

            if (wosRow.get("IMPACTDETAILS") == null) {
                wosRow.set("IMPACTDETAILS", rtfRow.get("IMPACTDETAILS"));
            }
        }

        // Each UDF is copied only when the template has a value and the work order has none. A
        // null template value never clears a field.
        if (rtudfRow.get("UDF_CHAR1") != null && woudfRow.get("UDF_CHAR1") == null) {
            woudfRow.set("UDF_CHAR1", rtudfRow.get("UDF_CHAR1"));
        }

        if (rtudfRow.get("UDF_CHAR2") != null && woudfRow.get("UDF_CHAR2") == null) {
            woudfRow.set("UDF_CHAR2", rtudfRow.get("UDF_CHAR2"));
        }

        if (rtudfRow.get("UDF_CHAR3") != null && woudfRow.get("UDF_CHAR3") == null) {
            woudfRow.set("UDF_CHAR3", rtudfRow.get("UDF_CHAR3"));
        }

        if (rtudfRow.get("UDF_CHAR4") != null && woudfRow.get("UDF_CHAR4") == null) {
            woudfRow.set("UDF_CHAR4", rtudfRow.get("UDF_CHAR4"));
        }

        if (rtudfRow.get("UDF_CHAR5") != null && woudfRow.get("UDF_CHAR5") == null) {
            woudfRow.set("UDF_CHAR5", rtudfRow.get("UDF_CHAR5"));
        }

        if (rtudfRow.get("UDF_CHAR6") != null && woudfRow.get("UDF_CHAR6") == null) {
            woudfRow.set("UDF_CHAR6", rtudfRow.get("UDF_CHAR6"));
        }

        if (rtudfRow.get("UDF_CHAR7") != null && woudfRow.get("UDF_CHAR7") == null) {
            woudfRow.set("UDF_CHAR7", rtudfRow.get("UDF_CHAR7"));
        }

        if (rtudfRow.get("UDF_CHAR8") != null && woudfRow.get("UDF_CHAR8") == null) {
            woudfRow.set("UDF_CHAR8", rtudfRow.get("UDF_CHAR8"));
        }

        if (rtudfRow.get("UDF_CHAR9") != null && woudfRow.get("UDF_CHAR9") == null) {
            woudfRow.set("UDF_CHAR9", rtudfRow.get("UDF_CHAR9"));
        }

        if (rtudfRow.get("UDF_CHAR10") != null && woudfRow.get("UDF_CHAR10") == null) {
            woudfRow.set("UDF_CHAR10", rtudfRow.get("UDF_CHAR10"));
        }

        if (rtudfRow.get("UDF_CHAR11") != null && woudfRow.get("UDF_CHAR11") == null) {
            woudfRow.set("UDF_CHAR11", rtudfRow.get("UDF_CHAR11"));
        }

        if (rtudfRow.get("UDF_CHAR12") != null && woudfRow.get("UDF_CHAR12") == null) {
            woudfRow.set("UDF_CHAR12", rtudfRow.get("UDF_CHAR12"));
        }

        if (rtudfRow.get("UDF_CHAR13") != null && woudfRow.get("UDF_CHAR13") == null) {
            woudfRow.set("UDF_CHAR13", rtudfRow.get("UDF_CHAR13"));
        }

        if (rtudfRow.get("UDF_CHAR14") != null && woudfRow.get("UDF_CHAR14") == null) {
            woudfRow.set("UDF_CHAR14", rtudfRow.get("UDF_CHAR14"));
        }

        if (rtudfRow.get("UDF_CHAR15") != null && woudfRow.get("UDF_CHAR15") == null) {
            woudfRow.set("UDF_CHAR15", rtudfRow.get("UDF_CHAR15"));
        }

        if (rtudfRow.get("UDF_CHAR16") != null && woudfRow.get("UDF_CHAR16") == null) {
            woudfRow.set("UDF_CHAR16", rtudfRow.get("UDF_CHAR16"));
        }

        if (rtudfRow.get("UDF_CHAR17") != null && woudfRow.get("UDF_CHAR17") == null) {
            woudfRow.set("UDF_CHAR17", rtudfRow.get("UDF_CHAR17"));
        }

        if (rtudfRow.get("UDF_CHAR18") != null && woudfRow.get("UDF_CHAR18") == null) {
            woudfRow.set("UDF_CHAR18", rtudfRow.get("UDF_CHAR18"));
        }

        if (rtudfRow.get("UDF_CHAR19") != null && woudfRow.get("UDF_CHAR19") == null) {
            woudfRow.set("UDF_CHAR19", rtudfRow.get("UDF_CHAR19"));
        }

        if (rtudfRow.get("UDF_CHAR20") != null && woudfRow.get("UDF_CHAR20") == null) {
            woudfRow.set("UDF_CHAR20", rtudfRow.get("UDF_CHAR20"));
        }

        if (rtudfRow.get("UDF_CHAR21") != null && woudfRow.get("UDF_CHAR21") == null) {
            woudfRow.set("UDF_CHAR21", rtudfRow.get("UDF_CHAR21"));
        }

        if (rtudfRow.get("UDF_CHAR22") != null && woudfRow.get("UDF_CHAR22") == null) {
            woudfRow.set("UDF_CHAR22", rtudfRow.get("UDF_CHAR22"));
        }

        if (rtudfRow.get("UDF_CHAR23") != null && woudfRow.get("UDF_CHAR23") == null) {
            woudfRow.set("UDF_CHAR23", rtudfRow.get("UDF_CHAR23"));
        }

        if (rtudfRow.get("UDF_CHAR24") != null && woudfRow.get("UDF_CHAR24") == null) {
            woudfRow.set("UDF_CHAR24", rtudfRow.get("UDF_CHAR24"));
        }

        if (rtudfRow.get("UDF_LONG1") != null && woudfRow.get("UDF_LONG1") == null) {
            woudfRow.set("UDF_LONG1", rtudfRow.get("UDF_LONG1"));
        }

        if (rtudfRow.get("UDF_LONG2") != null && woudfRow.get("UDF_LONG2") == null) {
            woudfRow.set("UDF_LONG2", rtudfRow.get("UDF_LONG2"));
        }

        if (rtudfRow.get("UDF_LONG3") != null && woudfRow.get("UDF_LONG3") == null) {
            woudfRow.set("UDF_LONG3", rtudfRow.get("UDF_LONG3"));
        }

        if (rtudfRow.get("UDF_LONG4") != null && woudfRow.get("UDF_LONG4") == null) {
            woudfRow.set("UDF_LONG4", rtudfRow.get("UDF_LONG4"));
        }

        if (rtudfRow.get("UDF_LONG5") != null && woudfRow.get("UDF_LONG5") == null) {
            woudfRow.set("UDF_LONG5", rtudfRow.get("UDF_LONG5"));
        }

        if (rtudfRow.get("UDF_LONG6") != null && woudfRow.get("UDF_LONG6") == null) {
            woudfRow.set("UDF_LONG6", rtudfRow.get("UDF_LONG6"));
        }

        if (rtudfRow.get("UDF_LONG7") != null && woudfRow.get("UDF_LONG7") == null) {
            woudfRow.set("UDF_LONG7", rtudfRow.get("UDF_LONG7"));
        }

        if (rtudfRow.get("UDF_LONG8") != null && woudfRow.get("UDF_LONG8") == null) {
            woudfRow.set("UDF_LONG8", rtudfRow.get("UDF_LONG8"));
        }

        if (rtudfRow.get("UDF_DATE1") != null && woudfRow.get("UDF_DATE1") == null) {
            woudfRow.set("UDF_DATE1", rtudfRow.get("UDF_DATE1"));
        }

        if (rtudfRow.get("UDF_DATE2") != null && woudfRow.get("UDF_DATE2") == null) {
            woudfRow.set("UDF_DATE2", rtudfRow.get("UDF_DATE2"));
        }

        if (rtudfRow.get("UDF_DATE3") != null && woudfRow.get("UDF_DATE3") == null) {
            woudfRow.set("UDF_DATE3", rtudfRow.get("UDF_DATE3"));
        }

        if (rtudfRow.get("UDF_DATE4") != null && woudfRow.get("UDF_DATE4") == null) {
            woudfRow.set("UDF_DATE4", rtudfRow.get("UDF_DATE4"));
        }

        if (rtudfRow.get("UDF_DATE5") != null && woudfRow.get("UDF_DATE5") == null) {
            woudfRow.set("UDF_DATE5", rtudfRow.get("UDF_DATE5"));
        }

        if (rtudfRow.get("UDF_DATE6") != null && woudfRow.get("UDF_DATE6") == null) {
            woudfRow.set("UDF_DATE6", rtudfRow.get("UDF_DATE6"));
        }

        if (rtudfRow.get("UDF_DATE7") != null && woudfRow.get("UDF_DATE7") == null) {
            woudfRow.set("UDF_DATE7", rtudfRow.get("UDF_DATE7"));
        }

        if (rtudfRow.get("UDF_DATE8") != null && woudfRow.get("UDF_DATE8") == null) {
            woudfRow.set("UDF_DATE8", rtudfRow.get("UDF_DATE8"));
        }

        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);

    }

    /**
     * The variant without a template applies global defaults to the first WorkOrder and
     * WorkOrderStates rows. Only null fields are filled.
     */
    public void applyRequestDefaultValues(DataObject woDO) throws Exception {

        Row woRow = woDO.getFirstRow("WorkOrder");
        Row wosRow = woDO.getFirstRow("WorkOrderStates");

        Row wo_q_Row = null;

        // A default queue row is added only when the request has none and a default group exists.
        if (!woDO.containsTable("WorkOrder_Queue") && getDefaultGroup() != null) {
            wo_q_Row = new Row("WorkOrder_Queue");
            wo_q_Row.set("QUEUEID", getDefaultGroup());
            wo_q_Row.set("WORKORDERID", woRow.get("WORKORDERID"));
            wo_q_Row.set("CREATEDTIME", System.currentTimeMillis());
            woDO.addRow(wo_q_Row);
        }

        if (wosRow.get("PRIORITYID") == null) {
            wosRow.set("PRIORITYID", getDefaultPriority());
        }

        // Only the category is defaulted here. Subcategory and item are left as they are.
        if (wosRow.get("CATEGORYID") == null) {
            wosRow.set("CATEGORYID", getDefaultCategory());
        }

        if (wosRow.get("LEVELID") == null) {
            wosRow.set("LEVELID", getDefaultLevel());
        }

        if (wosRow.get("STATUSID") == null) {
            wosRow.set("STATUSID", getDefaultStatus());
        }

        if (woRow.get("MODEID") == null) {
            woRow.set("MODEID", getDefaultMode());
        }

        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);

    }

    /**
     * Encodes which of site, group and technician are present as bits: site 4, group 2, technician
     * 1. For example, a group with no owner gives 4|2|0 = 6 and only the site-group mapping is
     * checked.
     */
    public boolean checkSGTCompliance(DataObject woDO) throws Exception {

        boolean isCompatible = false;

        Long siteID = (Long) woDO.getValue("WorkOrder", "SITEID", (Criteria) null);
        Long groupID = (Long) woDO.getValue("WorkOrder_Queue", "QUEUEID", (Criteria) null);
        Long techID = (Long) woDO.getValue("WorkOrderStates", "OWNERID", (Criteria) null);
        Long woID = (Long) woDO.getValue("WorkOrder", "WORKORDERID", (Criteria) null);

        // The site bit is always set
        int s = 4;
        int g = (groupID != null) ? 2 : 0;
        int t = (techID != null) ? 1 : 0;

        int result = s | g | t;
        logger.log(Level.FINE, "checkSGTCompliance DO test case is " + result);
        // Result 4, meaning neither group nor technician, matches no case and returns false.
        switch (result) {
            case 7:
                isCompatible = checkSiteGroupTechMap(woDO);
                break;
            case 6:
                isCompatible = checkSiteGroupMap(woDO);
                break;
            case 5:
                isCompatible = checkSiteTechMap(woDO);
                break;
        }

        return isCompatible;
    }

    /**
     * Returns siteID as text when the user is associated with that site. Returns "0" when the user
     * is not associated with it or the lookup throws.
     */
    public String getUserAssociatedSite(Long userID, Object siteID) {

        try {
            Map userSiteMap = FDHdServiceDeskUtil.getInstance().getUserSites(userID);
            logger.log(Level.FINE, "In getUserAssociatedSite and userSiteMap is {0},siteID is {1},val is {2}", new Object[]{userSiteMap, siteID, userSiteMap.containsKey(siteID)});
            // containsKey uses equals, so siteID must have the same type as the map's keys. A
            // String "5" never matches a Long 5.
            if (!userSiteMap.containsKey(siteID)) {
                return "0";
            }

            return String.valueOf(siteID);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";

    }

    /**
     * Links a user ID to a site and that site's unassigned department, but only when the
     * two-argument check returns an ID other than userID; otherwise nothing is written. Always
     * returns the ID from that check as a string.
     */
    public String checkForUser(Long userID,String userName,Long siteID)throws Exception {
        Long newUserID = new Long(checkForUser(userID,userName));
        // A null userID throws a NullPointerException here.
        if(newUserID.longValue() != userID.longValue())
        {
            DataObject dataObject=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row userSite = new Row("UserSiteMapping");
            userSite.set("USERID",newUserID);
            userSite.set("SITEID",siteID);
            Long deptID = FDDBUtilities.getInstance().getUnassignedDepartmentForSite(siteID);
            Row userDeptRow = new Row("UserDepartment");
            userDeptRow.set("USERID",newUserID);
            userDeptRow.set("DEPTID",deptID);
            // Both rows go in one DataObject so a single add call writes them together.
            dataObject.addRow(userSite);
            dataObject.addRow(userDeptRow);
            FDResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
        }
        return newUserID.toString();
    }

    /**
     * Validates the form's site, group and technician together and clears whichever fields don't
     * fit. The technician is tried first: when the site-technician mapping matches, the group must
     * also list that technician in the group-technician model. Returns true only when all three
     * fit.
     */
    private boolean checkSiteGroupTechMap(String siteId , String groupId , String techId , FDWorkOrderForm form ){

        boolean isSiteCompatible = false , isGroupCompatible = false , isTechCompatible = false;

        try {

            // The helper checks already change the form when they fail, for example setting the
            // site to "0", so the clearing below only adds to what they did.
            if(checkSiteTechMap(siteId , techId , form)){

                isSiteCompatible = true;
                isTechCompatible = true;

                isGroupCompatible = checkGroupTechMap(groupId , techId);
            }
            else
            {
                logger.log(Level.FINE,"Inside checkSiteGroupTechMap else block");

                if(checkSiteGroupMap(siteId , groupId , form))
                {
                    isSiteCompatible = true;
                    isGroupCompatible = true;
                }
                else if(isValidSite(siteId))
                {
                        isSiteCompatible = true;
                }

            }

            // Clearing cascades: an unknown site drops everything, no match for technician or
            // group drops both, and otherwise only the field that failed is dropped.
            if(!isSiteCompatible)
            {
                form.setSiteID("0");
                form.setGroup(null);
                form.setTechnician(null);
            }
            else if(!isTechCompatible && !isGroupCompatible)
            {
                form.setGroup(null);
                form.setTechnician(null);
            }
            else if(!isTechCompatible && isGroupCompatible)
                {
                    form.setTechnician(null);
                }
            else if(!isGroupCompatible)
                {
                    form.setGroup(null);
                }


            logger.log(Level.FINE,"Inside checkSiteGroupTechMap and isSiteCompatible: {0} isTechCompatible :{1} isGroupCompatible:{2}  return :{3}",new Object[]{isSiteCompatible,isTechCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible && isTechCompatible});
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return ( isSiteCompatible && isGroupCompatible && isTechCompatible );
    }

    /**
     * Returns true when groupId is a key of the group-technician model and its array holds techId.
     * Array entries are cast to Long, so any other number type throws ClassCastException, and a
     * non-numeric techId throws NumberFormatException; both reach the caller.
     */
    public boolean checkGroupTechMap(String groupId , String techId ) throws Exception {

        boolean isGroupCompatible = false;

        logger.log(Level.FINE,"Inside checkSiteGroupTechMap and getGroupTechModel is{0}",getGroupTechModel());

        JSONObject allGroupJSON = getGroupTechModel();
        if(allGroupJSON != null)
        {
            Iterator i1=allGroupJSON.keys();
            while(i1.hasNext()) {
                String groupName = (String)i1.next();
                // Keys are compared as text, so groupId must match the key exactly, e.g. "3" but
                // not "03".
                if(groupName.equals(groupId))
                {
                    JSONArray arrGroups = allGroupJSON.getJSONArray(groupName);
                    for(int i = 0; i < arrGroups.length(); i++)
                    {
                        Long tech = (Long)arrGroups.get(i);
                        if(tech.equals(new Long (techId)))
                        {
                            isGroupCompatible = true;
                            break;
                        }
                    }
                }
            }
        }
        return isGroupCompatible;
    }

     /**
      * DataObject form of the check: instead of form fields it nulls WorkOrder.SITEID, unassigns
      * the owner and deletes the WorkOrder_Queue row. An empty DataObject returns false at once.
      */
     private boolean checkSiteGroupTechMap(DataObject woDO){

        boolean isSiteCompatible = true , isGroupCompatible = false , isTechCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }

        try {

            // String.valueOf turns a missing value into the text "null", which is mapped to site
            // "0" like any site listed by getPureReferedSites(7). A non-numeric site text throws
            // here, is caught below, and no row is changed.
            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String groupId = String.valueOf(woDO.getValue("WorkOrder_Queue","QUEUEID",(Criteria) null));
            String techId  = String.valueOf(woDO.getValue("WorkOrderStates","OWNERID",(Criteria) null));

             logger.log(Level.FINE,"Inside checkSiteGroupTechMap and siteId: {0} groupId :{1} techId:{2}  ",new Object[]{siteId,groupId,techId});

            // checkSiteTechMap and checkSiteGroupMap edit woDO themselves when they fail, so later
            // reads and the cleanup below see rows they already changed or deleted.
            if(checkSiteTechMap(woDO)){

                isTechCompatible = true;

                // With a matching technician the group counts only if both the site-group map and
                // the group-technician map hold; the loop doesn't stop on a match, which leaves
                // the result unchanged.
                if(checkSiteGroupMap(woDO))
                   {
                        logger.log(Level.FINE,"Inside checkSiteGroupTechMap and getGroupTechModel is{0}",getGroupTechModel());

                        JSONObject allGroupJSON = getGroupTechModel();
                        if(allGroupJSON != null)
                        {
                            Iterator i1=allGroupJSON.keys();
                            while(i1.hasNext()) {
                                String groupName = (String)i1.next();
                                if(groupName.equals(groupId))
                                {logger.log(Level.FINE,"Inside checkSiteGroupTechMap loop1 and groupId is{0}",groupId);
                                    JSONArray arrGroups = allGroupJSON.getJSONArray(groupName);
                                    for(int i = 0; i < arrGroups.length(); i++)
                                    {
                                        Long tech = (Long)arrGroups.get(i);
                                         logger.log(Level.FINE,"Inside checkSiteGroupTechMap and tech is{0}",tech);
                                        if(tech.equals(new Long (techId)))
                                        {logger.log(Level.FINE,"Inside checkSiteGroupTechMap loop2 and tech is{0}",techId);
                                            isGroupCompatible = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            else if(checkSiteGroupMap(woDO))
               {
                isSiteCompatible = true;
                isGroupCompatible = true;
               }
            else if(isValidSite(siteId))
                 {
                   isSiteCompatible = true;
                 }
            try
            {
            Row woRow = null;
            Row wosRow =null;
            Row qrow = null;
            // Each table may be absent; a missing row is skipped, never created.
            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrderStates"))
            {
                 wosRow = woDO.getRow("WorkOrderStates");
            }
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                 qrow = woDO.getRow("WorkOrder_Queue");
            }
           if(!isSiteCompatible)
                {
                    if(woRow != null)
                         woRow.set("SITEID",null);

                      if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            // Unassigning a technician always pairs OWNERID null with ASSIGNEDTIME
                            // 0.
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }
                      // Dropping the group means deleting the queue row rather than nulling
                      // QUEUEID.
                      if(qrow != null)
                              woDO.deleteRow(qrow);
                }
                else if(!isTechCompatible && !isGroupCompatible)
                {
                     if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }
                      if(qrow != null)
                        woDO.deleteRow(qrow);

                }
                else if(!isTechCompatible && isGroupCompatible)
                {
                    if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }

                }
                else if(!isGroupCompatible && qrow != null)
                {
                    woDO.deleteRow(qrow);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            logger.log(Level.FINE,"Inside checkSiteGroupTechMap and isSiteCompatible: {0} isTechCompatible :{1} isGroupCompatible:{2}  return :{3}",new Object[]{isSiteCompatible,isTechCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible && isTechCompatible});
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ( isSiteCompatible && isGroupCompatible && isTechCompatible );
    }

    /**
     * The site-group model maps site id keys to arrays whose element at index 1 is an object keyed
     * by group id. An unknown site sets the form's site to "0" and clears the group; a known site
     * without the group clears only the group.
     */
    private boolean checkSiteGroupMap(String siteId , String groupId , FDWorkOrderForm form){
        boolean isSiteCompatible = false, isGroupCompatible = false;
        try{

            JSONObject allGroupJSON = getSiteGroupModel();
            if(allGroupJSON != null)
            {
                Iterator i1=allGroupJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allGroupJSON.getJSONArray(siteName);
                        logger.log(Level.FINE,"Inside checkSiteGroupMap and arrSites is{0}",arrSites);
                        // An array shorter than two elements throws here; the site is already
                        // marked compatible, so the form then loses only its group.
                        JSONObject groupJsonObject = arrSites.getJSONObject(1);
                        Iterator i2=groupJsonObject.keys();
                        while(i2.hasNext())
                        {
                            String group = (String)i2.next();
                            logger.log(Level.FINE,"Inside checkSiteGroupMap and group is{0}",group);
                            if(group.equals(groupId))
                            {
                                logger.log(Level.FINE,"Inside checkSiteGroupMap loop2 and group is{0}",group);
                                isGroupCompatible = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Runs outside the try, so the form is cleared even after an exception.
        if(!isSiteCompatible)
        {
            form.setSiteID("0");
            form.setGroup(null);
        }
        else if(!isGroupCompatible)
        {
            form.setGroup(null);
        }

        logger.log(Level.FINE,"Inside checkSiteGroupMap and isSiteCompatible: {0} isGroupCompatible:{1} return :{2}", new Object[]{isSiteCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible});
        return (isSiteCompatible && isGroupCompatible);
    }

     /**
      * Same site-group check on a work order DataObject: an unknown site nulls SITEID and deletes
      * the queue row; a missing group deletes only the queue row.
      */
     private boolean checkSiteGroupMap(DataObject woDO){
        boolean isSiteCompatible = false, isGroupCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }
        try{
            // Same site normalisation as in checkSiteGroupTechMap(DataObject): "null" and referred
            // sites become "0".
            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String groupId = String.valueOf(woDO.getValue("WorkOrder_Queue","QUEUEID",(Criteria) null));
            JSONObject allGroupJSON = getSiteGroupModel();
            if(allGroupJSON != null)
            {
                Iterator i1=allGroupJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allGroupJSON.getJSONArray(siteName);
                        JSONObject groupJsonObject = arrSites.getJSONObject(1);
                        Iterator i2=groupJsonObject.keys();
                        while(i2.hasNext())
                        {
                            String group = (String)i2.next();
                            logger.log(Level.FINE,"Inside checkSiteGroupMap and group is{0}",group);
                            if(group.equals(groupId))
                            {
                                logger.log(Level.FINE,"Inside checkSiteGroupMap loop2 and group is{0}",group);
                                isGroupCompatible = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        try{
            Row woRow = null;
            Row qrow = null;

            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                 qrow = woDO.getRow("WorkOrder_Queue");
            }
           if(!isSiteCompatible)
                {
                   if(woRow != null)
                         woRow.set("SITEID",null);

                   if(qrow != null)
                              woDO.deleteRow(qrow);
                }
                else if(!isGroupCompatible && qrow != null)
                {
                    woDO.deleteRow(qrow);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        logger.log(Level.FINE,"Inside checkSiteGroupMap and isSiteCompatible: {0} isGroupCompatible:{1} return :{2}", new Object[]{isSiteCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible});
        return (isSiteCompatible && isGroupCompatible);
    }

    /**
     * The site-technician model maps site id keys to arrays of technician ids held as Long. An
     * unknown site sets the form's site to "0" and clears the technician; a known site without the
     * technician clears only the technician.
     */
    private boolean checkSiteTechMap(String siteId , String techId , FDWorkOrderForm form){
        boolean isSiteCompatible = false , isTechCompatible = false;

        try{
            logger.log(Level.FINE,"Inside checkSiteTechMap and getsite model is{0}",getSiteTechModel());

            JSONObject allTechJSON = getSiteTechModel();
            if(allTechJSON != null)
            {
                Iterator i1=allTechJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        logger.log(Level.FINE,"Inside checkSiteTechMap loop1 and siteName is{0}",siteName);
                        JSONArray arrSites = allTechJSON.getJSONArray(siteName);
                        logger.log(Level.FINE,"Inside checkSiteTechMap loop1 and arrSites is{0}",arrSites);
                        for(int i = 0; i < arrSites.length(); i++)
                        {
                            Long technicianId = (Long)arrSites.get(i);
                            if(technicianId.equals(new Long (techId)))
                            {
                                isTechCompatible = true;
                                logger.log(Level.FINE,"Inside checkSiteTechMap loop2 and technicianId is{0}",technicianId);
                                // Returning on the first match skips the form changes and the
                                // closing log entry.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(!isSiteCompatible)
        {
            form.setSiteID("0");
            form.setTechnician(null);
        }
        else if(!isTechCompatible)
        {
            form.setTechnician(null);
        }

        logger.log(Level.FINE,"Inside checkSiteTechMap and isSiteCompatible :{0} isTechCompatible:{1} return :{2}",new Object[]{isSiteCompatible,isTechCompatible,isSiteCompatible && isTechCompatible});
        return(isSiteCompatible && isTechCompatible);
    }

    /**
     * Work order version: an unknown site nulls SITEID and unassigns the owner; a known site
     * without the technician only unassigns. A match returns early and leaves woDO untouched.
     */
    private boolean checkSiteTechMap(DataObject woDO){
        boolean isSiteCompatible = false , isTechCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }

        try{
            logger.log(Level.FINE,"Inside checkSiteTechMap and getsite model is{0}",getSiteTechModel());

            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String techId = String.valueOf(woDO.getValue("WorkOrderStates","OWNERID",(Criteria) null));
            JSONObject allTechJSON = getSiteTechModel();
            if(allTechJSON != null)
            {
                Iterator i1=allTechJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allTechJSON.getJSONArray(siteName);
                        for(int i = 0; i < arrSites.length(); i++)
                        {
                            Long technicianId = (Long)arrSites.get(i);
                            if(technicianId.equals(new Long (techId)))
                            {
                                isTechCompatible = true;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        try{
            Row woRow = null;
            Row wosRow = null;

            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrderStates"))
            {
                 wosRow = woDO.getRow("WorkOrderStates");
            }

            if(!isSiteCompatible)
                {
                    if(woRow != null)
                         woRow.set("SITEID",null);

                    if(wosRow != null)
                    {
                        wosRow.set("OWNERID",null);
                        wosRow.set("ASSIGNEDTIME",new Long(0));
                    }
                }
                else if(!isTechCompatible  && wosRow != null)
                {
                    wosRow.set("OWNERID",null);
                    wosRow.set("ASSIGNEDTIME",new Long(0));

                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        logger.log(Level.FINE,"Inside checkSiteTechMap and isSiteCompatible :{0} isTechCompatible:{1} return :{2}",new Object[]{isSiteCompatible,isTechCompatible,isSiteCompatible && isTechCompatible});
        return(isSiteCompatible && isTechCompatible);
    }

    /**
     * Picks which mapping check to run from the fields the form sets and returns that check's
     * result; the check may clear form fields. A site the getReferedSiteID(..., 4) lookup doesn't
     * return is replaced by "0"; an empty site is passed on as "".
     */
    public boolean checkSGTCompliance(FDWorkOrderForm form)throws Exception {
        boolean scbl = false;
        String siteId = form.getSiteID();

        if(siteId != null && !siteId.equals("")){
            Long siteID = FDAdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId), 4);
            if(siteID == null){
                siteId = "0";
            }
        }

        logger.log(Level.FINE,"checkSGTCompliance siteId  is "+ siteId );
        Long groupId =null;
        String group = form.getGroup();
        // Only null counts as no group; an empty or non-numeric group makes parseLong throw
        // NumberFormatException. A technician counts as absent when null or empty.
        if(group != null)
        {
            groupId = Long.parseLong(group);
        }
        String techId = form.getTechnician();
        // Bit flags: 4 = site, 2 = group, 1 = technician
        int s = 4;
        int g = groupId != null ? 2 : 0;
        int t = techId != null && !techId.equals("") ? 1 : 0;
        // s is always 4, so result runs from 4 to 7. Example: group "3" and no technician give
        // 4|2|0 = 6, a site-group check only. With neither (4) no case matches and false is
        // returned without touching the form.
        int result = s | g | t;
        switch (result) {
            case 5:
                scbl = checkSiteTechMap(siteId , techId , form);
                break;
            case 6:
                scbl = checkSiteGroupMap(siteId , String.valueOf(groupId) , form);
                break;
            case 7:
                scbl = checkSiteGroupTechMap(siteId , String.valueOf(groupId) , techId, form);
                break;
        }
        return scbl;
    }

    public boolean checkUserAccessPersmission(Long woID , DataObject personalityDO) throws Exception{
        return checkUserAccessPersmission(woID, personalityDO, null);
    }

	
	
	public boolean checkUserAccessPersmission(Long woID,DataObject personalityDO,String mode)throws Exception{
        logger.log(Level.FINE,"in checkUserAccessRestrictions for woID "+woID);
        Long u_id = FDHdServiceDeskUtil.getInstance().getUserId();
        if(personalityDO.containsTable("WorkOrder") && personalityDO.containsTable("WorkOrderStates")){
            Row woRow =null;
            if("Requester".equals(FDHdServiceDeskUtil.getInstance().getUserType())){
                woRow = personalityDO.getFirstRow("WorkOrder");
                Long user_id = u_id;
                Long user_id_in_db = (Long) woRow.get("REQUESTERID");
                if(!user_id.equals(user_id_in_db)){
                    Criteria userIsManager  = new Criteria(Column.getColumn("UserManager","USERID"),user_id,QueryConstants.EQUAL);
                    DataObject chkManager = DataAccessUtil.getInstance().get("UserManager",userIsManager);
                    if(chkManager.containsTable("UserManager")){
                        Integer mRole = (Integer) chkManager.getValue("UserManager","MANAGERROLE",(Criteria) null);
                        logger.log(Level.FINE,"USERMANAGER role is "+mRole);
                        if(FDUserAdminUtil.MANAGERROLE_DEPT_REQUEST.equals(mRole)){
                            Long userDeptID = FDHdServiceDeskUtil.getInstance().getUserDeptID(user_id);
                            Long woDeptID = (Long) woRow.get("DEPTID");
                            logger.log(Level.FINE,"In checkUserAccessPersmission and userDeptID is {0} ",userDeptID);
                            logger.log(Level.FINE,"In checkUserAccessPersmission and woDeptID is {0} ",woDeptID);
                            if(userDeptID == null && woDeptID == null){
                                return true;
                            }
                            else if((userDeptID == null && woDeptID != null) || (userDeptID != null && woDeptID == null)){
                                return false;
                            }
                            else if(!userDeptID.equals(woDeptID)){
                                logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the request does not belong to his Deprtment "+userDeptID+", it belongs to Deprtment "+woDeptID+".  Entry rejected.");
                                return false;
                            }
                            else{
                               return true;
                            }
                        }
                        else if(FDUserAdminUtil.MANAGERROLE_SITE_REQUEST.equals(mRole)){
                            Long userSiteID = FDHdServiceDeskUtil.getInstance().getRequesterSite(user_id);
                            Long woSiteID = (Long)woRow.get("SITEID");
                            if(userSiteID.equals(new Long(-1)) && woSiteID == null){
                                return true;  
                            }
                            else if(!userSiteID.equals(woSiteID)){
                                logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the request does not belong to his site "+userSiteID+", it belongs to site "+woSiteID+".  Entry rejected.");
                                return false;
                            }
                            else{
                                return true;
                            }

                        }
                        else{
                           logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the MANAGERROLE "+mRole+" is not valid.  Entry rejected.");
                           return false;
                        }

                    }else{
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the user has not raised the request and does not have any Managerial roles.  Entry rejected.");
                        return false;
                    }
                 }
                 else{
                   return true;
                 }   
            }else{
                Row wosRow  =  personalityDO.getFirstRow("WorkOrderStates");
                Long ownerID = (Long) wosRow.get("OWNERID");
                if(u_id.equals(ownerID)){
                    return true;
                }
                else{
                Criteria roleCriteria = HdSelectQueryUtil.getInstance().getRestrictionRoleCriteria("WorkOrder", "WorkOrderStates", "WorkOrder_Queue");
                logger.log(Level.FINE,"roleCriteria is "+roleCriteria);
                try{
                    woRow = personalityDO.getRow("WorkOrder",roleCriteria);
                }catch(Exception invalidTableExp){
                    // The loaded data object lacks tables used by the role criteria; query the work order again with them
                    Criteria woidCrit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID, QueryConstants.EQUAL);
                    DataObject newWODO  = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", woidCrit.and(roleCriteria));
                    woRow = newWODO.getRow("WorkOrder");
                    
                }
                if(woRow == null){
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Technician with id : "+u_id+" tried to view request "+woID+", but the request is not in the scope of his/her roles.  Entry rejected.");
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }
        return false;
    }

	
    public Hashtable getPriorityMatrix() throws Exception
    {
        Hashtable priorityMatrix = new Hashtable();
        try
        {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("PriorityMatrix"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","IMPACTID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","URGENCYID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","PRIORITYID"));

            Criteria criteria = null;
            Criteria priorityCriteria = null;
            Criteria impactCriteria = null;
            Criteria urgencyCriteria = null;

            ArrayList temp = getDeletedIdsFromCache("PriorityDefinition","PRIORITYID");
            if(!temp.isEmpty()){
                priorityCriteria = new Criteria(Column.getColumn("PriorityMatrix","PRIORITYID"),temp.toArray(),QueryConstants.NOT_IN);
                criteria = priorityCriteria;
            }
            temp = getDeletedIdsFromCache("ImpactDefinition","IMPACTID");
		if(!temp.isEmpty()){
                impactCriteria = new Criteria(Column.getColumn("PriorityMatrix","IMPACTID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = impactCriteria;
                }else{
                    criteria = criteria.and(impactCriteria);
                }
            }
             temp = getDeletedIdsFromCache("UrgencyDefinition","URGENCYID");
            if(!temp.isEmpty()){
                urgencyCriteria = new Criteria(Column.getColumn("PriorityMatrix","URGENCYID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = urgencyCriteria;
                }else{
                    criteria = criteria.and(urgencyCriteria);
                }
            }
            if(criteria != null){
                sql.setCriteria(criteria);
            }
            DataObject pmDO = (DataObject)FDCacheUtil.getFromCache("PRIORITYMATRIX");
            if(pmDO == null)
            {
                ArrayList dependentTables = new ArrayList();
                dependentTables.add("PriorityMatrix");
                dependentTables.add("PriorityDefinition");
                dependentTables.add("ImpactDefinition");
                dependentTables.add("UrgencyDefinition");
                pmDO = DataAccessUtil.getInstance().get(sql);
                if(pmDO!=null)
                {
		    FDCacheUtil.addToCache("PRIORITYMATRIX",pmDO,dependentTables);
                }
            }
            Iterator rows = pmDO.getRows("PriorityMatrix");
            Row row = null;

            String impactId = null;
            String urgencyId = null;
            String priorityId = null;
		
            // Key is "impactId##urgencyId", value is the priority id
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                impactId = ((Long) row.get("IMPACTID")).toString();
                urgencyId = ((Long) row.get("URGENCYID")).toString();
                priorityId = ((Long) row.get("PRIORITYID")).toString();

                priorityMatrix.put(impactId+"##"+urgencyId,priorityId);
            }

        }catch (Exception e)
        {
            logger.log(Level.SEVERE, "Exception Occured while retriving Priority From matrix",e);
        }
        return priorityMatrix;
    }

    public ArrayList getDeletedIdsFromCache(String tableName,String columnId)throws Exception{
        String cacheName = null;
        ArrayList list = null;
        ArrayList dependentTables = new ArrayList();
        dependentTables.add(tableName);
	if(tableName.equals("ImpactDefinition") || tableName.equals("ImpactDefinition")){
            cacheName = "DELETED_IMPACT_ID";
	}else if(tableName.equals("UrgencyDefinition") || tableName.equals("UrgencyDefinition")){
        	cacheName = "DELETED_URGENCY_ID";
        }else if(tableName.equals("PriorityDefinition") || tableName.equals("PriorityDefinition")){
                cacheName = "DELETED_PRIORITY_ID";
        }
        if(cacheName != null){
            list = (ArrayList)FDCacheUtil.getFromCache(cacheName,dependentTables,false);
            if(list != null){
                return list;
            }else{
                list = getDeletedIds(tableName,columnId);
                if(list != null)
                    FDCacheUtil.addToCache(cacheName, list,dependentTables);
                return list;
            }
        }else{
             return getDeletedIds(tableName,columnId);
        }

    }

    public ArrayList getDeletedIds(String tableName,String columnId)throws Exception{
        ArrayList list  = new ArrayList();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
        sql.addSelectColumn(Column.getColumn(tableName,columnId));
        Criteria isDeletedCriteria = new Criteria(Column.getColumn(tableName,"ISDELETED"),Boolean.TRUE,QueryConstants.EQUAL);
        sql.setCriteria(isDeletedCriteria);
        DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
        if (!dataObject.isEmpty() && dataObject.containsTable(tableName)){
            Iterator rows = dataObject.getRows(tableName);
            Row row = null;
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                list.add(row.get(columnId));
            }
        }
        return list;
    }

    
    public Hashtable templateDefinition()throws Exception{
        return templateDefinition(null);
    }

    public Hashtable templateDefinition(Long tmplId)throws Exception{
        return templateDefinition(tmplId,false);
    }

    public Hashtable templateDefinition(Long tmplId,boolean selectAll)throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_LIST_"+selectAll,tableNames,false);
        if(hash == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATENAME"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATEID"));
            if(!selectAll){
                sql.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
            }

            DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
            Iterator iter  = dataObject.getRows("RequestTemplate_List");
            hash = new java.util.Hashtable();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                hash.put(row.get("TEMPLATEID"),row.get("TEMPLATENAME"));
            }
            hash.remove(FDWOTemplateUtil.getInstance().getDefaultTemplateID());
                FDHdServiceDeskUtil.getInstance().getSortedHash(hash);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_LIST_"+selectAll, hash, tableNames);
        }
        if(tmplId!=null && hash.get(tmplId) == null){
            hash = getDeletedDefinition(hash,"RequestTemplate_List","TEMPLATEID","TEMPLATENAME",tmplId);
        }
        logger.log(Level.FINE," return from templatedefinition : "+hash);
        return hash;
    }

    
    public Hashtable templateDefinitionStr()throws Exception{
        return templateDefinitionStr(null);
    }

    public Hashtable templateDefinitionStr(Long tmplId)throws Exception{
        return templateDefinitionStr(tmplId,false);
    }

    public Hashtable templateDefinitionStr(Long tmplId,boolean selectAll)throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_LIST_REQ_"+selectAll,tableNames,false);
        if(hash == null){
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATENAME"));
            sql.addSelectColumn(Column.getColumn("RequestTemplate_List","TEMPLATEID"));
            if(!selectAll){
                sql.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
            }
            Criteria showToRequesterCriteria = new Criteria(Column.getColumn("RequestTemplate_List","SHOWTOREQUESTER"),"true",QueryConstants.EQUAL);
            if(sql.getCriteria() == null){
                sql.setCriteria(showToRequesterCriteria);
            }else{
                sql.setCriteria(sql.getCriteria().and(showToRequesterCriteria));
            }

            DataObject dataObject = rUtil.getPersistenceRemote().get(sql);
            Iterator iter  = dataObject.getRows("RequestTemplate_List");
            hash = new java.util.Hashtable();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                hash.put(row.get("TEMPLATEID"),row.get("TEMPLATENAME"));
            }
            Long defaultTempId = FDWOTemplateUtil.getInstance().getDefaultTemplateID();
            if(defaultTempId != null){
                hash.remove(defaultTempId);
            }
                FDHdServiceDeskUtil.getInstance().getSortedHash(hash);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_LIST_REQ_"+selectAll, hash, tableNames);
        }
        if(tmplId!=null && hash.get(tmplId) == null){
            hash = getDeletedDefinition(hash,"RequestTemplate_List","TEMPLATEID","TEMPLATENAME",tmplId);
        }
        logger.log(Level.FINE," templatedefinition : "+hash);
        return hash;
    }

 // No I18N

    public long getUnpickNotificationTime(DataObject escalateDO, Long longCreatedTime, Long siteId) throws Exception {
        logger.log(Level.FINE, "in getUnpickNotificationTime for group "); // No I18N
        long createdTime = longCreatedTime;
        long unpickedDueTime = 0;
        long unpickByDelta = 0;
        Long unpickByDays = new Long(0);
        Long unpickByHours = new Long(0);
        Long unpickByMinutes = new Long(0);
        HashMap operHours = new HashMap();
        operHours = FDOperHoursDefAction.getOperData(siteId);
        TimeZone timeZone = null;
        if (operHours.get("STARTTIME") != null) { // No I18N
            // Values are split on ':'. Index 0 is hours and 1 is minutes, and seconds are ignored.
            String operStartTime[] = ((String) operHours.get("STARTTIME")).split(":"); // No I18N
            startTimeHrs = new Long(operStartTime[0]);
            startTimeMins = new Long(operStartTime[1]);
            String operEndTime[] = ((String) operHours.get("ENDTIME")).split(":"); // No I18N
            endTimeHrs = new Long(operEndTime[0]);
            endTimeMins = new Long(operEndTime[1]);
            String operStart = (String) operHours.get("STARTTIME");
            String operEnd = (String) operHours.get("ENDTIME");
            // Only this exact pair of start and end values is treated as round-the-clock. A site
            // with no STARTTIME is also treated as 24x7.
            if (operStart.equals("00:00:00") && operEnd.equals("23:59:00")) {  // No I18N
                is24X7 = true;
            } else {
                is24X7 = false;
            }

        } else {
            is24X7 = true;
        }
        if (!escalateDO.isEmpty()) {
            Row queueRow = escalateDO.getFirstRow("QueueEscalation"); // No I18N
            unpickByDays = (Long) queueRow.get("ESCAFTERDAYS"); // No I18N
            unpickByHours = (Long) queueRow.get("ESCAFTERHOURS"); // No I18N
            unpickByMinutes = (Long) queueRow.get("ESCAFTERMINUTES"); // No I18N
            logger.log(Level.FINE, " ******************************************************** ");


            logger.log(Level.FINE, " unpickByDays " + unpickByDays + " **** " + unpickByDays.intValue() * 24 * 60 * 60);
            logger.log(Level.FINE, " unpickByHours " + unpickByHours + " **** " + unpickByHours.intValue() * 60 * 60);
            logger.log(Level.FINE, " unpickByMinutes " + unpickByMinutes + " **** " + unpickByMinutes.intValue() * 60);

            if (is24X7) {
                // Round-the-clock: days, hours and minutes are plain clock time. For 1 day, 2
                // hours and 30 minutes the sum is 86,400 + 7,200 + 1,800 = 95,400 s, or 95,400,000
                // ms.
                unpickByDelta = ((unpickByDays.intValue() * 24 * 60 * 60) + (unpickByHours.intValue() * 60 * 60) + (unpickByMinutes.intValue() * 60)) * 1000L;

                logger.log(Level.FINE, " ####################################################### \n 24X7 24X7 24X7 \n ####################################################### ");
            } else {

                // Length of the daily operating window in minutes. For 09:00-18:00 this is 1080 -
                // 540 = 540, which is 9 hours and 0 minutes.
                int operTime = ((endTimeHrs.intValue() * 60) + endTimeMins.intValue()) - ((startTimeHrs.intValue() * 60) + startTimeMins.intValue());
                int operHrs = operTime / 60;
                int operMins = operTime % 60;

                // Outside 24x7 each escalation day counts as one operating window, not 24 hours,
                // while hours and minutes still count as clock time. With a 540-minute window, 1
                // day and 2 hours gives (540*60 + 7200) * 1000 = 39,600,000 ms.
                unpickByDelta = ((unpickByDays.intValue() * operTime * 60) + (unpickByHours.intValue() * 60 * 60) + (unpickByMinutes.intValue() * 60)) * 1000L;

                logger.log(Level.FINE, " operTime ------> " + operTime + " operHrs " + operHrs + " operMins " + operMins + " unpickByDelta " + unpickByDelta);

            }
            Calendar cl = null;

            // timeZone is never assigned in this method, so the calendar and both dateInLong calls
            // use the server's default zone.
            if (timeZone != null) {
                cl = Calendar.getInstance(timeZone, Locale.US);
            } else {
                cl = Calendar.getInstance(Locale.US);
            }

            cl.setTimeInMillis(createdTime);
            int year = cl.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based. The +1 gives the 1-12 month used by checkForWorkingDay
            // and the date strings.
            int month = cl.get(Calendar.MONTH) + 1;
            int day = cl.get(Calendar.DATE);

            boolean isWorkingDay = checkForWorkingDay(year, month, day, siteId);
            boolean createdDayHoliday = false;

            if (!isWorkingDay) {
                createdDayHoliday = true;
            }

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay + "\n createdDayHoliday " + createdDayHoliday + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");


            while (!isWorkingDay) {

                day += 1;

                isWorkingDay = checkForWorkingDay(year, month, day, siteId);

            }

            String dayStart = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize(startTimeHrs.toString()) + ":" + checkForSize(startTimeMins.toString()) + ":00";
            String dayEnd = null;
            if (is24X7) {
                // In 24x7 mode the day closes at 23:59:59 whatever ENDTIME says.
                dayEnd = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize("23") + ":" + checkForSize("59") + ":59";
            } else {
                dayEnd = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize(endTimeHrs.toString()) + ":" + checkForSize(endTimeMins.toString()) + ":00";
            }

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay + "\n dayStart " + dayStart + "\n dayEnd " + dayEnd + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

            long resolutionTime = 0;
            long deltaTime = 0;
            long dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss", timeZone);
            long dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);

            // Sets the point the countdown starts from. A holiday or a time before opening counts
            // from this working day's opening. A time inside the window counts from creation. Any
            // other time counts from closing, so the whole delta spills into the next day.
            if (createdDayHoliday) {
                resolutionTime = dayStartTime + unpickByDelta;
            } else if (createdTime < dayStartTime) {
                resolutionTime = dayStartTime + unpickByDelta;
            } else if (createdTime > dayStartTime && createdTime < dayClosureTime) {
                resolutionTime = createdTime + unpickByDelta;
            } else {
                resolutionTime = dayClosureTime + unpickByDelta;
            }

            // Time left in the day after the due time. A negative value is how far the due time
            // runs past closing, and the loop below carries that remainder into the next working
            // days.
            deltaTime = dayClosureTime - resolutionTime;

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n dueByDays " + unpickByDays + "\n dueByHours "
                    + unpickByHours + "\n dueByMinutes " + unpickByMinutes + "\n dueByDelta " + unpickByDelta + "\n createdTime " + createdTime + "\n DayStartTime " + dayStartTime
                    + "\n DayClosureTime " + dayClosureTime + "\n ResolutionTime " + resolutionTime + "\n DeltaTime " + deltaTime + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");


            // Carry the overflow past the day's closure into the following working days
            while (deltaTime < 0) {

                isWorkingDay = false;
                logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day);
                while (!isWorkingDay) {
                    day += 1;

                    // checkDay is consulted only from day 28 on. When it returns true, the date
                    // rolls to the first of the next month.
                    if (day >= 28 && checkDay(day, month, year)) {
                        day = 1;
                        month += 1;
                        logger.log(Level.FINE, " -------> day " + day + " -------> next month " + month);
                    }
                    // Month 13 rolls over to January of the following year.
                    if (month > 12) {
                        day = 1;
                        month = 1;
                        year += 1;
                        logger.log(Level.FINE, " -------> month " + month + " -------> next year " + year);
                    }
                    isWorkingDay = checkForWorkingDay(year, month, day, siteId);
                    logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day + "\n isWorkingDay " + isWorkingDay);
                }

                dayStart = year + "-" + month + "-" + day + " " + startTimeHrs + ":" + startTimeMins + ":00";

                if (is24X7) {
                    dayEnd = year + "-" + month + "-" + day + " " + 23 + ":" + 59 + ":59";
                } else {
                    dayEnd = year + "-" + month + "-" + day + " " + endTimeHrs + ":" + endTimeMins + ":00";
                }

                dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss", timeZone);
                dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);

                // Only the leftover carried from the previous day is added, counted from the
                // opening time of this working day.
                resolutionTime = dayStartTime + (-deltaTime);

                deltaTime = dayClosureTime - resolutionTime;
                logger.log(Level.FINE, " DayStartTime " + dayStartTime + "\n DayClosureTime " + dayClosureTime + "\n ResolutionTime "
                        + resolutionTime + "\n DeltaTime " + deltaTime);

            }

            // When escalateDO is empty this block is skipped and the method returns 0.
            unpickedDueTime = resolutionTime;

            logger.log(Level.FINE, " from if part \n unpickedDueTime " + unpickedDueTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ " + "\n createdTime " + new Date(createdTime)
                    + "\n unpickedDueTime " + new Date(unpickedDueTime) + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
        }
        logger.log(Level.FINE, " unpickedDueTime********************************************************" + unpickedDueTime);
        return unpickedDueTime;
    }

    /**
     * Sets the first matching SLA and its due times on the work order row and
     * returns the work order DataObject.
     */
    public DataObject getSLAID(DataObject woDO) throws Exception {
        logger.log(Level.FINE, " Inside getSLAID "); // No I18N
        Row woRow = woDO.getRow("WorkOrder");
        try {
            // The department row is added to a clone, so criteria matching can see department
            // columns without changing the work order DataObject that is returned.
            DataObject dup_woDO = (DataObject) woDO.clone();
            Long woDeptID = (Long) dup_woDO.getValue("WorkOrder", "DEPTID", (Criteria) null);
            if (woDeptID != null) {
                Criteria deptCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), woDeptID, QueryConstants.EQUAL); // No I18N
                DataObject userDO = DataAccessUtil.getInstance().get("DepartmentDefinition", deptCrit);//No I18N
                if (userDO.containsTable("DepartmentDefinition")) { // No I18N
                    Row row = userDO.getRow("DepartmentDefinition");// No I18N
                    dup_woDO.addRow(row);
                }
            }
            Long createdTime = (Long) woRow.get("CREATEDTIME"); // No I18N
            Long siteID = null;
            Long slaSiteID = null;
            if (woRow.get("SITEID") != null) {
                siteID = new Long(woRow.get("SITEID").toString());
                slaSiteID = siteID;
            }
            DataObject slaDO = getSLADO(slaSiteID);
            Long matchID = null;
            Iterator itSLA = slaDO.getRows("SLADefinition"); // No I18N
            Iterator itSLASQ = slaDO.getRows("SLA_SelectQuery"); // No I18N
            Row slaRow = null;
            Row slaSQRow = null;
            Long slaID = null;
            Long queryID = null;
            Criteria queryCriteria = null;
            SelectQuery sq = null;
            boolean isFrEnabled = false;

            while (itSLA.hasNext()) {
                slaRow = (Row) itSLA.next();
                // SLA_SelectQuery rows are advanced in step with SLADefinition rows, so the two
                // tables must pair up by position.
                slaSQRow = (Row) itSLASQ.next();
                slaID = (Long) slaRow.get("SLAID"); // No I18N
                queryID = (Long) slaSQRow.get("QUERYID"); // No I18N
                sq = QueryUtil.getSelectQuery(queryID);
                // After the break this holds the matched SLA's flag. It is read only when matchID
                // is set.
                isFrEnabled = ((Boolean) slaRow.get("IS_FR_ENABLED")).booleanValue(); // No I18N
                queryCriteria = sq.getCriteria();
                logger.log(Level.FINE, " slaID " + slaID + " queryID " + queryID); // No I18N
                logger.log(Level.FINE, " queryCriteria " + queryCriteria);// No I18N
                try {
                    boolean aa = matches(dup_woDO, queryCriteria);
                    if (aa) {
                        // The first SLA whose criteria match wins, so the row order in slaDO
                        // decides priority.
                        matchID = slaID;
                        logger.log(Level.FINE, " slaID -----------> " + slaID); // No I18N
                        break;
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, " Exception while trying to get the match workorder row, against the sla. ");// No I18N
                }
            }

            // -1 is stored when no SLA matches. frDue also stays -1 when first-response tracking
            // is off for the matched SLA.
            long dueByTime = -1;
            long frDue = -1;
            if (matchID != null) {
                dueByTime = getDueByTime(matchID, createdTime, siteID, "SLA", slaDO);// No I18N
                if (isFrEnabled) {
                    frDue = getDueByTime(matchID, createdTime, siteID, "FR_SLA", slaDO);// No I18N
                }
            }
            logger.log(Level.FINE, "slaID " + matchID + " dueByTime " + dueByTime); // No I18N
            woRow.set("SLAID", matchID); // No I18N
            woRow.set("DUEBYTIME", new Long(dueByTime));// No I18N
            woRow.set("FR_DUETIME", new Long(frDue)); // No I18N
        } catch (Exception e) {
            woRow.set("SLAID", null); // No I18N
            woRow.set("DUEBYTIME", new Long(0));// No I18N
            logger.log(Level.SEVERE, " Exception while trying to getSLAID()", e);// No I18N
        }
        // The row is pushed back into woDO on both the success and the failure path.
        woDO.updateRow(woRow);
        return woDO;
    }

    public DataObject enterResolution(Long requestID, String resolution, HttpServletRequest request) throws Exception {
        Long userID = FDHdServiceDeskUtil.getInstance().getUserId();
        return enterResolution(requestID, resolution, userID);
    }

    public DataObject enterResolution(Long requestID, String resolution, Long userID) throws Exception {
        if (resolution != null) {
            // Cleanup runs before the emptiness check and the comparison. Text made only of these
            // fragments ends up empty and is rejected.
            resolution = StringUtil.getInstance().removeMSHtmlComment(resolution);
            resolution = resolution.replaceAll("<p />", "");
        }
        logger.log(Level.FINE, "enterResolution >>> requestID : {0} \tresolution : {1}", new Object[]{requestID, resolution});
        if ((resolution != null) && !(resolution.equals(""))) {
            Row row = new Row("WorkOrder"); // No I18N
            row.set("WORKORDERID", requestID); // No I18N
            Long time = new Long(System.currentTimeMillis());
            DataObject resolutionDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", row); // No I18N
            Boolean sameResolution = false;
            String resolutionFromDO = null;
            if (resolutionDO.containsTable("RequestResolution")) {
                resolutionFromDO = (String) resolutionDO.getFirstValue("RequestResolution", "RESOLUTION");
            }
            if (resolutionFromDO != null) {
                // An unchanged resolution writes nothing and makes the method return null.
                if (resolutionFromDO.equals(resolution)) {
                    sameResolution = true;
                }
            }
            if (resolutionDO.isEmpty()) {
                ServiceDeskException sde = new ServiceDeskException("Request does not exist.");
                sde.setErrorCode(sdUtil.getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                throw sde;
            }
            ArrayList escapeList = new ArrayList();
            escapeList.add("RequestResolution.RESOLUTION"); // No I18N
            escapeList.add("WorkOrderHistoryDiff.PREV_VALUE"); // No I18N
            escapeList.add("WorkOrderHistoryDiff.CURRENT_VALUE"); // No I18N
            escapeList.add("WorkOrder.DESCRIPTION"); // No I18N
            escapeList.add("WorkOrderToDescription.FULLDESCRIPTION"); // No I18N

            if (resolutionDO.containsTable("RequestResolution")) {
                DataObject updatedResolution = null;
                if (!sameResolution) {
                    logger.log(Level.FINE, "Going to update the Resolution."); //No Infra
                    resolutionDO.set("RequestResolution", "RESOLUTION", resolution); // No I18N
                    resolutionDO.set("RequestResolution", "LASTUPDATEDTIME", time); // No I18N

                    resolutionDO.set("RequestResolver", "TECHNICIANID", userID); // No I18N

                    // History is built from resolutionDO after the new values are set, and it is
                    // stored before the resolution update.
                    DataObject historyDO = FDWorkOrderUtil.getInstance().addWOHistoryWithDiff(userID, resolutionDO, requestID, "RESOLUTION UPDATE"); // No I18N
                    FDResourcesUtil.getInstance().add(historyDO, escapeList);
                    updatedResolution = FDResourcesUtil.getInstance().update(resolutionDO, escapeList);
                }
                return updatedResolution;
            } else {
                logger.log(Level.FINE, "Going to add the Resolution.");// No Infra
                DataObject resolDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row resolRow = new Row("RequestResolution"); // No I18N
                resolRow.set("REQUESTID", requestID); // No I18N
                resolRow.set("RESOLUTION", resolution); // No I18N
                resolRow.set("LASTUPDATEDTIME", time); // No I18N
                resolDO.addRow(resolRow);
                Row resolverRow = new Row("RequestResolver"); // No I18N
                resolverRow.set("REQUESTID", requestID); // No I18N
                resolverRow.set("TECHNICIANID", userID); // No I18N
                resolDO.addRow(resolverRow);
                DataObject addResolution = FDResourcesUtil.getInstance().add(resolDO, escapeList);
                // On the add path the resolution is stored first, then the history entry and its
                // diff.
                DataObject history = FDWorkOrderUtil.getInstance().addWOHistory(userID, requestID, "RESOLUTION ADD"); // No I18N
                Long historyID = (Long) history.getFirstValue("WorkOrderHistory", "HISTORYID"); // No I18N
                FDWorkOrderUtil.getInstance().addWOHistoryDiff(historyID, "RESOLUTION", resolution); // No I18N
                return addResolution;
            }
        } else {
            // A null or empty resolution writes nothing and returns null.
            logger.log(Level.WARNING, "Empty Resolution Cannot be added"); // No Infra
            ServiceDeskException wfe = new ServiceDeskException("Cannot add Empty or NULL Resolution");// No Infra // No I18N
            return null;
        }
    }

    public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId) throws Exception {
        // Defaults to the resolution SLA type.
        return getDueByTime(slaID, longCreatedTime, siteId, "SLA");// No I18N
    }

    public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId, String slaType) throws Exception {
        // A null SLA DataObject is passed through to the full overload.
        return getDueByTime(slaID, longCreatedTime, siteId, slaType, null);
    }

	
	/**
	 * Returns the due-by time in epoch milliseconds. It returns 0 when the SLA data object is
	 * empty or has no SLADefinition, and when slaType is FR_SLA but the FR flag is off. The FR_
	 * fields replace the normal due-by fields for FR_SLA.
	 */
	public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId, String slaType, DataObject slaDO) throws Exception
	{
		logger.log(Level.FINE,"Inside getDueByTime for SLA "+slaID);
		long createdTime = longCreatedTime.longValue();
		long dueByTime = 0;
		long dueByDelta = 0;
		Long dueByDays = new Long(0);
		Long dueByHours = new Long(0);
		Long dueByMinutes = new Long(0);
		boolean overRideOH = false;
		HashMap operHours = new HashMap();
		operHours = FDOperHoursDefAction.getOperData(siteId);
		TimeZone timeZone = null;
		if(operHours.get("STARTTIME")!=null) {
				String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
				startTimeHrs = new Long(operStartTime[0]);
				startTimeMins = new Long(operStartTime[1]);
				String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
				endTimeHrs = new Long(operEndTime[0]);
				endTimeMins = new Long(operEndTime[1]);
				String operStart = (String)operHours.get("STARTTIME");
				String operEnd = (String)operHours.get("ENDTIME");
				// A span from 00:00:00 to 23:59:00 is treated as round the clock, and so is a site
				// with no STARTTIME. When STARTTIME is present, ENDTIME must be present too, and
				// both must split into hours and minutes on ':'.
				if(operStart.equals("00:00:00")&&operEnd.equals("23:59:00")) {
					is24X7= true;
				} else {
					is24X7= false;
				}
		} else {
			is24X7= true;
		}
		
		Long slaSiteID = null;
		Criteria slaCrit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL);
		if(slaDO==null) {
			logger.log(Level.FINE,"DueByTime >>> SLA DO not passed for reuse");
			if(siteId!=null) {
				// A non-null referred site id means the single SLA row is read from the database.
				// Otherwise the site's SLA data object comes from getSLADO.
				slaSiteID = FDServiceDeskUtil.getInstance().getReferedSiteID(siteId, 6);
			}
			if(slaSiteID==null) {
				logger.log(Level.FINE,"DueByTime >>> fetching SLA DO from cache");
				slaDO = getSLADO(siteId);
			} else {
				logger.log(Level.FINE,"DueByTime >>> fetching SLA Data from DB");
				slaDO = DataAccessUtil.getInstance().get("SLADefinition", slaCrit);
			}
		}
		
		if(!slaDO.isEmpty() && slaDO.containsTable("SLADefinition")) {
			Row slaRow = slaDO.getRow("SLADefinition", slaCrit);
			// OVERRIDEOH, IS_FR_ENABLED and the due-by fields are unboxed, so they must be
			// non-null in the SLA row.
			overRideOH = (Boolean)slaRow.get("OVERRIDEOH");
			dueByDays = (Long)slaRow.get("DUEBYDAYS");
			dueByHours = (Long)slaRow.get("DUEBYHOURS");
			dueByMinutes = (Long)slaRow.get("DUEBYMINUTES");
			boolean frEnabled = (Boolean)slaRow.get("IS_FR_ENABLED");
			logger.log(Level.FINE,"sla row is "+slaRow);
			if(slaType!=null) {
				if(slaType.equals("FR_SLA")) {
					if(!frEnabled) {
						return dueByTime;
					}
					dueByDays = (Long)slaRow.get("FR_DUEBYDAYS");
					dueByHours = (Long)slaRow.get("FR_DUEBYHOURS");
					dueByMinutes = (Long)slaRow.get("FR_DUEBYMINUTES");
				}
			}
			logger.log(Level.FINE," ******************************************************** ");
			logger.log(Level.FINE, " dueByDays " + dueByDays+" **** "+  ((dueByDays.intValue())*24*60*60));
			logger.log(Level.FINE, " dueByHours " + dueByHours+" **** "+  ((dueByHours.intValue())*60*60));
			logger.log(Level.FINE, " dueByMinutes " + dueByMinutes+" **** "+  ((dueByMinutes.intValue())*60));
			if(!overRideOH){
				if(is24X7){
					// Round the clock, the delta is plain elapsed time, e.g. 1 day 2 h 30 min =
					// 95,400 s = 95,400,000 ms.
					dueByDelta = ((dueByDays.intValue())*24*60*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
					logger.log(Level.FINE," ####################################################### \n 24X7 24X7 24X7 \n ####################################################### ");
				}else{
					// a due-by day counts as one working day of operating hours
					int operTime =  (endTimeHrs.intValue()*60+endTimeMins.intValue())-(startTimeHrs.intValue()*60+startTimeMins.intValue()); 
					int operHrs = operTime/60;
					int operMins = operTime%60;
					dueByDelta = ((dueByDays.intValue())*operTime*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
					logger.log(Level.FINE," operTime ------> "+operTime+" operHrs "+operHrs + " operMins "+operMins + " dueByDelta "+dueByDelta);
				}
				Calendar cl = null;
		        cl=Calendar.getInstance(Locale.US);
		        cl.setTimeInMillis(createdTime);
		        int year = cl.get(Calendar.YEAR);
		        int month = cl.get(Calendar.MONTH) + 1;
		        int day = cl.get(Calendar.DAY_OF_MONTH);
				boolean isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				boolean createdDayHoliday=false;
				if(!isWorkingDay)
				{
					createdDayHoliday=true;
				}
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay +"\n createdDayHoliday "+createdDayHoliday+"\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				// skip forward to the first working day
				while(!isWorkingDay)
				{
					day++;
					isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				}
				String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins+"")+":00";
				String dayEnd = null;
				if(is24X7){
					// A round-the-clock day closes at 23:59:59 rather than at a configured end
					// time.
					dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize("23")+":"+checkForSize("59")+":"+"59";
				}else{
					dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(endTimeHrs+"")+":"+checkForSize(endTimeMins+"")+":00";
				}
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay +"\n dayStart "+dayStart+"\n dayEnd "+dayEnd+"\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				long resolutionTime = 0;
				long deltaTime = 0;
				long DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
				long DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
				// A ticket created on a non-working day starts its clock at the opening of the
				// first working day found above.
				if(createdDayHoliday)
				{
					resolutionTime = DayStartTime + dueByDelta;
				}
				else if(createdTime < DayStartTime)
				{
					resolutionTime = DayStartTime + dueByDelta;
				}
				else
				{
					// Inside operating hours the clock starts at creation. Otherwise it starts at
					// that day's closing time, so the whole delta spills into the carry loop
					// below.
					if(createdTime > DayStartTime && createdTime < DayClosureTime)
					{
						resolutionTime = createdTime + dueByDelta;
					}else{
						resolutionTime = DayClosureTime + dueByDelta;
					}
				}
				deltaTime = DayClosureTime - resolutionTime ;
				logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n overRideOH " + overRideOH + "\n dueByDays " + dueByDays + "\n dueByHours " + dueByHours + "\n dueByMinutes " + dueByMinutes + "\n dueByDelta " + dueByDelta + "\n createdTime " + createdTime + "\n DayStartTime " + DayStartTime + "\n DayClosureTime " + DayClosureTime +  "\n ResolutionTime " + resolutionTime + "\n DeltaTime " + deltaTime + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				// carry the time left past closing into the next working days
				while((deltaTime<0))
				{
					isWorkingDay = false;
					logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day);
					while(!isWorkingDay)
					{
						day++;
						// From the 28th on, checkDay decides whether to roll over to day 1 of the
						// next month. Month 13 then rolls over to January of the next year.
						if(day>= 28)
						{
							if(checkDay(day, month, year)) {
								day = 1;
								month = month+1;
								logger.log(Level.FINE," -------> day "+day +" -------> next month "+month);
							}
						}
						if(month>12)
						{
							day = 1;
							month = 1;
							year=year+1;
							logger.log(Level.FINE," -------> month "+month +" -------> next year "+year);
						}
						isWorkingDay = checkForWorkingDay(year, month, day, siteId);
						logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
					}
					dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":"+"00";
					if(is24X7){
						dayEnd = year+"-"+month+"-"+day+" "+23+":"+ 59 +":"+"59";
					}else{
						dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":"+"00";
					}
					DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
					DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
					// The overflow from the previous day is added to this day's opening. The loop
					// repeats until the result falls before closing.
					resolutionTime = DayStartTime + -deltaTime;
					deltaTime = DayClosureTime - resolutionTime ;
					logger.log(Level.FINE," DayStartTime "+DayStartTime +"\n DayClosureTime "+ DayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);
				}
				dueByTime = resolutionTime;
				logger.log(Level.FINE," from if part " + "\n dueByTime " + dueByTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+"\n createdTime "+new Date(createdTime)+"\n dueByTime "+new Date(dueByTime)+"\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");	
			}else{
				// With OVERRIDEOH set, the delta is plain calendar time and ignores operating
				// hours.
				dueByDelta = ((dueByDays.intValue())*24*60*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
	
		        long tempNewDueByTime = createdTime + dueByDelta;
		        Calendar cal = null;
		        if (timeZone != null) {
		            cal = Calendar.getInstance(timeZone,Locale.US);
		        }  
		        else {
		            cal = Calendar.getInstance(Locale.US);
		        }
		        cal.setTimeInMillis(tempNewDueByTime);
		        int newDueByYear= cal.get(Calendar.YEAR);
		        int newDueByMonth = cal.get(Calendar.MONTH) + 1;
		        int newDueByDay = cal.get(Calendar.DATE);
		        boolean isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
		        // If the due time lands on a non-working day, it moves forward in whole days and
		        // keeps its time of day. For example, Saturday 10:00 with Saturday and Sunday off
		        // gives i = 2, so the due time becomes Monday 10:00.
		        if(isWorkingDay)
		        {
		            dueByTime=tempNewDueByTime;
		        }
		        else {
		            int i =0;
		            while(!isWorkingDay)
		            {
		                newDueByDay++;
		                isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
		                i=i+1;
		            }
		            dueByTime=tempNewDueByTime + i*24*60*60*1000;
		            }
		        logger.log(Level.FINE," from else part " + "\n dueByTime " + dueByTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+"\n createdTime "+new Date(createdTime)+"\n dueByTime "+new Date(dueByTime)+"\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");	
			}
		}
		return dueByTime;
	}

	
	/**
	 * month is 1 to 12. A day is working only if its weekday is marked true in daysOfOperation and
	 * it has no holiday entry for that date. Every weekday name must map to a Boolean there, or
	 * the unboxing fails.
	 */
	public boolean checkForWorkingDay(int year, int month, int day, Long siteId ) throws Exception
	{
		String monthStr = null;
		switch(month)
		{
			case 1	 : monthStr = "Jan"; break;
			case 2   : monthStr = "Feb"; break;
			case 3	 : monthStr = "Mar"; break;
			case 4	 : monthStr = "Apr";break;
			case 5	 : monthStr = "May";break;
			case 6	 : monthStr = "Jun";break;
			case 7	 : monthStr = "Jul";break;
			case 8	 : monthStr = "Aug";break;
			case 9	 : monthStr = "Sep";break;
			case 10	 : monthStr = "Oct";break;
			case 11	 : monthStr = "Nov";break;
			case 12	 : monthStr = "Dec";break;
		}

		String nextDay = null;
		// nextDay is built only for the log line.
		if(day<10)
			nextDay = "0"+day+" "+ monthStr+ " "+year ;
		else
			nextDay = day  +" "+ monthStr+ " "+year ;

		// Midnight of the given date is used as the key for the holiday lookup.
		GregorianCalendar gCalender = new GregorianCalendar(year,month-1,day); 
		
		long inLong = gCalender.getTimeInMillis();
		Criteria holidayCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"), new java.sql.Date(inLong), QueryConstants.EQUAL);
		DataObject holidayDO =  FDHdServiceDeskUtil.getInstance().getHolidayDO(siteId);
		String desc = (String)holidayDO.getValue("HolidayDefinition", "DESCRIPTION", holidayCriteria);
		String dayOfWeek = null;

		Calendar calendar = Calendar.getInstance(Locale.US);
		// Only the date fields are set. The day of the week does not depend on the leftover time
		// of day.
		calendar.set(year,month-1,day);
		int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeekInt)
		{
			case Calendar.SUNDAY	:	dayOfWeek = "SUNDAY"; break;
			case Calendar.MONDAY	:	dayOfWeek = "MONDAY"; break ;
			case Calendar.TUESDAY	:	dayOfWeek = "TUESDAY"; break ;
			case Calendar.WEDNESDAY	:	dayOfWeek = "WEDNESDAY"; break ;
			case Calendar.THURSDAY	:	dayOfWeek = "THURSDAY"; break ;
			case Calendar.FRIDAY	:	dayOfWeek = "FRIDAY"; break ;
			case Calendar.SATURDAY	:	dayOfWeek = "SATURDAY"; break ;
		}
		Hashtable daysOfOperation = getDaysOfOperation();
		logger.log(Level.FINE," nextDay "+nextDay+" dayOfWeekInt "+ dayOfWeekInt+" dayOfWeek "+dayOfWeek +" daysOfOperation "+daysOfOperation);
		boolean temp=((Boolean)daysOfOperation.get(dayOfWeek)).booleanValue();
		logger.log(Level.FINE,"Holiday desc: "+desc+ "\n working day: "+temp);
		// a working day is an operating weekday that is not a holiday
		if(desc == null && temp)

			return true;

		else

			return false;
	}

	/**
	 * Pads to two digits, e.g. "7" becomes "07" and "" becomes "00". Longer values are returned
	 * unchanged.
	 */
	private String checkForSize(String value)
	{
		if(value.length() == 0){
			value = "00";
		}else if (value.length() == 1){
			value = "0"+value;
		}
		return value;	
	}

	/**
	 * Pushes dueByTime past the closing time of the day of dueByTimeOld, using the same carry
	 * logic as getDueByTime. It has no round-the-clock case and always uses the configured end
	 * time.
	 */
	private Long getUpdatedTime(Long dueByTimeOld,Long dueByTime,Long siteId) throws Exception
	{
		Calendar cl = null;
        cl=Calendar.getInstance(Locale.US);
        cl.setTimeInMillis(dueByTimeOld);
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DAY_OF_MONTH);     
        String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":"+"00";                       
		long DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
		long deltaTime = DayClosureTime - dueByTime;
		logger.log(Level.FINE,"dayClosureTime: "+DayClosureTime+"deltaTime: "+deltaTime);
		while((deltaTime<0))
		{
			boolean isWorkingDay = false;
			logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
			while(!isWorkingDay)
			{
				day++;
				if(day>= 28)
				{
					if(checkDay(day, month, year)) {
						day = 1;
						month = month+1;
						logger.log(Level.FINE,"checkDay  -------> day "+day +" -------> next month "+month);
					}
				}
				if(month>12)
				{
					day = 1;
					month = 1;
					year=year+1;
					logger.log(Level.FINE," -------> month "+month +"-------> next year "+year);
				}
				isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
			}
			String dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":"+"00";
			dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":"+"00";
			long DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
			DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
			dueByTime = DayStartTime + -deltaTime;
			deltaTime = DayClosureTime - dueByTime ;
			logger.log(Level.FINE," DayStartTime "+DayStartTime +"\n DayClosureTime "+ DayClosureTime+"\n DueByTime "+dueByTime+"\n DeltaTime "+deltaTime);
		}
		return dueByTime;
	}

	
	/**
	* Returns timeSpentonReq in milli seconds
	*/
	public long getTimeSpentOnReq (long createdTime, long completedTime, Long woID, Long siteId) throws Exception        
	{
		logger.log(Level.FINE,"in getTimeSpentOnReq >>> completedTime : "+completedTime+" createdTime : "+createdTime);
		long timeSpent=0;
		long diff=0;
		Long slaId = null;
		DataObject woDO = null;
		
		try {
			SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("WorkOrder"));
			sqi.setCriteria( new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL) );
			sqi.addSelectColumn(Column.getColumn("WorkOrder", "*"));
			// If this lookup fails, slaId stays null and the time is still computed without it.
			woDO = rUtil.getPersistenceRemote().get(sqi);
			if(woDO!=null) {
				Row row = woDO.getFirstRow("WorkOrder");
				slaId = (Long)row.get("SLAID");
			}
		} catch(Exception e) {
			logger.log(Level.FINE,"Unable to get WO info for ID "+woID, e);
		}
		
		diff = getWorkingTimeDifference (createdTime, completedTime, siteId,slaId);
				
		if(diff<0)
		{
			
			timeSpent=0;
			logger.log(Level.FINE," completedTime time is less than createdTime. Hence timeSpent : {0} ",timeSpent);
		
		}
		else
		{
			long cum = 0;
			DataObject reqHoldDO = rUtil.getPersistenceRemote().get("RequestOnHold", 
										new Criteria ( Column.getColumn("RequestOnHold", "WORKORDERID"), woID, QueryConstants.EQUAL));
			// No hold rows means nothing is subtracted.
			if (reqHoldDO.containsTable("RequestOnHold")) {
				Iterator it = reqHoldDO.getRows("RequestOnHold");
				while(it.hasNext()) {
					Row row = (Row)it.next();
					long start = (Long)row.get("STARTTIME");
					long end = (Long)row.get("ENDTIME");
					// Rows whose end is not after their start add nothing.
					if(end > start)
						cum += (end-start);
				}
		}
			logger.log(Level.FINE," diff : "+diff+" cum : {0} ", cum);
			// Hold time is a plain wall-clock span, subtracted from working time. The result is
			// clamped at 0.
			timeSpent = diff - cum;
			if(timeSpent < 0){
				timeSpent = 0;
				logger.log(Level.FINE," timeSpent modified : "+timeSpent);
			}
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeSpent);
		cal.clear(Calendar.MILLISECOND);
		timeSpent = cal.getTimeInMillis();
		// drop the milliseconds of timeSpent
		logger.log(Level.FINE," timeSpent : {0} ",timeSpent);            
		
		return timeSpent;
	}

	
	/**
	* Returns the working time between createdTime and completedTime in milli seconds
	*/
	public long getWorkingTimeDifference (long createdTime, long completedTime, Long siteId, Long slaId) throws Exception        
	{	
		logger.log(Level.FINE,"in getWorkingTimeDifference >>> completedTime : "+completedTime+" createdTime : "+createdTime+" site : "+siteId);		
		
		long diff=0;
		
		HashMap operHours = new HashMap();
		if(siteId != null && !"null".equals(siteId)){
			operHours = FDOperHoursDefAction.getOperData(siteId);
		}else{
			operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
		}
		boolean is24X7 = is24X7WorkHour(slaId, operHours);
		
		if(operHours.get("STARTTIME") != null){
			// STARTTIME and ENDTIME must be "HH:mm" strings. Without a colon, index 1 throws.
			String operStartTime[] = ((String)operHours.get("STARTTIME")).split(":");
			startTimeHrs = new Long(operStartTime[0]);
			startTimeMins = new Long(operStartTime[1]);
			
			String operEndTime[] = ((String)operHours.get("ENDTIME")).split(":");
			endTimeHrs = new Long(operEndTime[0]);
			endTimeMins = new Long(operEndTime[1]);
		}
		logger.log(Level.FINE," TTTTT start and end time "+startTimeHrs+" - "+startTimeMins);
		logger.log(Level.FINE," TTTTT start and end time "+endTimeHrs+" - "+endTimeMins);
		
		// When completedTime is not after createdTime, diff stays 0.
		if(completedTime > createdTime)
		{
			// Round-the-clock schedules use the plain wall-clock difference.
			if (is24X7) {
				diff = completedTime - createdTime;
				logger.log(Level.FINE," -------> diff ::> ::> ::> 24 X 7 -----> "+diff);
			}else {
			Calendar c1 = Calendar.getInstance(Locale.US);
			c1.setTimeInMillis(createdTime);
		
			int year1 = c1.get(Calendar.YEAR);
			int month1 = c1.get(Calendar.MONTH) + 1;
			int day1 = c1.get(Calendar.DAY_OF_MONTH);
		
			java.util.Calendar c2 = java.util.Calendar.getInstance(Locale.US);
			c2.setTimeInMillis(completedTime);
		
			int year2 = 0;
			int month2 = 0;
			int day2 = 0;

			year2 = c2.get(Calendar.YEAR);
			month2 = c2.get(Calendar.MONTH) + 1;
			day2 = c2.get(Calendar.DAY_OF_MONTH);
				
			if(day1!=day2 || month1!=month2||year1!=year2){
				// Opening hours per day in minutes, turned into milliseconds below: 09:00 to 18:00
				// gives 1080 - 540 = 540 minutes, i.e. 32,400,000 ms.
				int operTime = (endTimeHrs.intValue()*60 + endTimeMins.intValue() - (startTimeHrs.intValue()*60 + startTimeMins.intValue()));
				long operTimeL = (operTime*60*1000L);
				logger.log(Level.FINE," -------> operTimeL "+operTimeL);
				boolean isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
				if(isWorkingDay){
					// creating day closing time with respect to siteId
					String dayEnd = year1+"-"+checkForSize((new Integer(month1)).toString())+"-"+checkForSize((new Integer(day1)).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";
					// Closing time of the creation day. The first day contributes from creation
					// (moved into opening hours if outside them) up to this closing time.
					long dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," -------> dayClosureTime "+dayClosureTime+" -------> createdTime "+createdTime);
					if(!checkOperationalTime(createdTime,siteId)){
						createdTime = serviceDeskTime("start", createdTime, siteId);
						logger.log(Level.FINE," createdTime modified ---> : "+createdTime);
						// The adjusted time may fall on another date, so the date fields are read
						// again before the day walk.
						c1.setTimeInMillis(createdTime);
						year1 = c1.get(Calendar.YEAR);
						month1 = c1.get(Calendar.MONTH) + 1;
						day1 = c1.get(Calendar.DAY_OF_MONTH);
					}
					diff = dayClosureTime - createdTime;
					logger.log(Level.FINE," -------> diff "+diff);
				}
				// Walks one calendar day at a time from the creation date to the completion date.
				// Every working day strictly between them adds a full operTimeL. The completion
				// day itself is counted separately after the loop.
				while(year2!=year1 || month2!=month1||day2!=day1)
				{
					day1++;
					// No month has fewer than 28 days, so a month rollover can only happen from
					// here on.
					if(day1>=28)
						if(checkDay(day1,month1,year1)) {
							day1 = 1; // reset for next month
							month1++;
							logger.log(Level.FINE," -------> day "+day1+" -------> next month "+month1);
						}
					if(month1>12){
						day1 = 1;  // reset for next year
						month1 = 1; // reset for next year
						year1++;
						logger.log(Level.FINE," -------> month "+month1+" -------> next year "+year1);
					}
					isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
					logger.log(Level.FINE," year :: "+year1+" || month :: "+month1+" || day :: "+day1+" || isWorkingDay :: "+isWorkingDay);
					// Skips non-working days, but stops on the completion date so the outer loop
					// can end.
					while(!isWorkingDay)
					{
						logger.log(Level.FINE, "\n year :: "+year1+" || month :: "+month1+" || day :: "+day1+ "\n year :: "+year2+" || month :: "+month2+" || day :: "+day2);
						if(year2 == year1 && month2 == month1 && day2 == day1)
							break;
						day1++;
						if(day1>=28)
							if(checkDay(day1,month1,year1)) {
								day1 = 1; // reset for next month
								month1++;
								logger.log(Level.FINE," -------> day "+day1+" -------> next month "+month1);
							}
						if(month1>12){
							day1 = 1;  // reset for next year
							month1 = 1; // reset for next year
							year1++;
							logger.log(Level.FINE," -------> month "+month1+" -------> next year "+year1);
						}
						isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
						logger.log(Level.FINE," year :: "+year1+" || month :: "+month1+" || day :: "+day1+" || isWorkingDay :: "+isWorkingDay);
					}
					// The completion day gets only a partial share, added after the loop, not a
					// full day.
					if(year2!=year1 || month2!=month1||day2!=day1){
					diff = diff + operTimeL;
					}
					logger.log(Level.FINE," -------> diff ::> ::> ::> other day closure -----> "+diff);
				}
				// Last day: time from that day's opening hour up to completion, with completion
				// moved into opening hours first.
				isWorkingDay = checkForWorkingDay(year2,month2,day2,siteId);
				if(isWorkingDay){
					logger.log(Level.FINE," -------> completedTime "+completedTime);
					if(!checkOperationalTime(completedTime,siteId)){
						completedTime = serviceDeskTime("end", completedTime, siteId);
						logger.log(Level.FINE," completedTime modified ---> : "+completedTime);
					}
					logger.log(Level.FINE," -------> 111 "+diff);
					c2.setTimeInMillis(completedTime);
					year2 = c2.get(Calendar.YEAR);
					month2 = c2.get(Calendar.MONTH) + 1;
					day2 = c2.get(Calendar.DAY_OF_MONTH);

					// creating day starttime with respect to siteId
					String dayStart = year2+"-"+checkForSize((new Integer(month2)).toString())+"-"+checkForSize((new Integer(day2)).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
					dayStart = year2+"-"+month2+"-"+day2+" "+startTimeHrs+":"+startTimeMins+":00";
					long dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," -------> dayStartTime "+dayStartTime);
					diff = diff + completedTime - dayStartTime;
					logger.log(Level.FINE," -------> "+(completedTime - dayStartTime)+" -------> 222 "+diff);
				}				
				logger.log(Level.FINE," -------> "+diff);
			}else{
				logger.log(Level.FINE," completedTime  ---> : "+completedTime);
				logger.log(Level.FINE," createdTime  ---> : "+createdTime);
				if(!checkOperationalTime(completedTime,siteId)){
					completedTime = serviceDeskTime("end", completedTime, siteId);
					logger.log(Level.FINE," completedTime modified ---> : "+completedTime);
				}
				if(!checkOperationalTime(createdTime,siteId)){
					createdTime = serviceDeskTime("start", createdTime, siteId);
					logger.log(Level.FINE," createdTime modified ---> : "+createdTime);
				}
				
				logger.log(Level.FINE,"CHANGED completedTime  ---> : "+completedTime);
				logger.log(Level.FINE,"CHANGED createdTime  ---> : "+createdTime);
				diff = completedTime - createdTime;
				logger.log(Level.FINE," -------> diff ::> ::> ::> same day closure -----> "+diff);
			}
		}
		
		 
		
		// check if completedTime time is less than createdTime. If TRUE, then return diff as 0
		if(diff<0){
			diff=0;
			logger.log(Level.FINE," completedTime time is less than createdTime. Hence timeSpent : {0} ",diff);
		}
		}
		// Drops the milliseconds. For example, 5,432,123 ms becomes 5,432,000 ms.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(diff);
		cal.clear(Calendar.MILLISECOND);
		diff = cal.getTimeInMillis();
		// drop the milliseconds of diff
		logger.log(Level.FINE," timeSpent : {0} ",diff);
		return diff;
	}

	
	
	/**
	 * The request parameter is not used. The current user's id is passed on instead.
	 */
	public void updateStatus4ThdReqs(Long woID, Long statusID, HttpServletRequest request, String status) throws Exception {
		updateStatus4ThdReqs(woID, statusID,  FDHdServiceDeskUtil.getInstance().getUserId(), status);
	}

	
	public void updateStatus4ThdReqs(Long woID, Long statusID, Long loggedUserID, String status) throws Exception {
		DataObject thdDO = DataAccessUtil.getInstance().get("WorkOrder_Threaded", 
												new Criteria(Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), woID, QueryConstants.EQUAL));
		Iterator it = thdDO.getRows("WorkOrder_Threaded");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			Long thdWOID = (Long)row.get("THD_WOID");
			
			DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",
						new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), thdWOID, QueryConstants.EQUAL));

			// The parent request may itself appear among its threaded rows. It is skipped so only
			// the other requests are changed.
			if(woDO.containsTable("WorkOrder") && !thdWOID.equals(woID)) {
				Row row1 = woDO.getFirstRow("WorkOrder");
				long createdTime = (Long)row1.get("CREATEDTIME");
				Long siteId = (Long)row1.get("SITEID");

				// Each threaded request is completed at the current moment, and its time spent is
				// recomputed up to then.
				long compTime = System.currentTimeMillis();
				row1.set("COMPLETEDTIME", new Long(compTime));
				long timeSpentOnReq = getTimeSpentOnReq(createdTime, compTime, thdWOID, siteId);
				row1.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
				woDO.updateRow(row1);

				Row row2 =  woDO.getFirstRow("WorkOrderStates");
				((Long)row2.get("STATUSID")).toString();
				// Hold is applied when only `status` stops the clock, and unhold when only
				// statusID does. Nothing happens when both stop it or neither does. This runs
				// before STATUSID is replaced.
				if(sdUtil.getStatusStopClock(statusID) && sdUtil.getStatusStopClock(new Long(status))) {
					//do nothing;
				}
				else if(sdUtil.getStatusStopClock(new Long(status)) && !sdUtil.getStatusStopClock(statusID)) {
					getInstance().requestHoldOperation(woDO, "hold", null, status);
				}
				else if(!sdUtil.getStatusStopClock(new Long(status)) && sdUtil.getStatusStopClock(statusID)) {
					getInstance().requestHoldOperation(woDO, "unhold", null, status);
			}
				row2.set("STATUSID", statusID);
				woDO.updateRow(row2);
				
				FDResourcesUtil.getInstance().update(woDO);
				
				// History is always written as a close with the "Closed" status, whatever statusID
				// is.
				Long closestatusId = new Long(FDHdServiceDeskUtil.getInstance().getStatusID("Closed").toString());
				DataObject histDO = createHistory(woDO, loggedUserID, "CLOSE", closestatusId,null);
				if(histDO !=null)	{
					FDResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
		}
				else {
					logger.log(Level.FINE,"History data obkject is null.  No history addded");
				}
			}
		}	
	}

 

	public boolean requestHoldOperation(DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception {
		// Delegates with null as the first argument.
		return requestHoldOperation(null, woDO, operation, request, stat);
	}

    public boolean requestHoldOperation(Long workID, DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception {

        logger.log(Level.FINE, " Start of requestHoldOperation Status=" + stat);
        Long woID = null;

        boolean result = false;
        
        try {

            // "Status" means the status id is chosen from the operation: Open for unhold, Onhold
            // for anything else. Any other value is used as the status id itself and must parse as
            // a Long.
            if (stat != null && stat.equals("Status")) {
                if (operation != null && operation.equals("unhold")) {
                    stat = sdUtil.getStatusID("Open").toString();
                }else{
                    stat = sdUtil.getStatusID("Onhold").toString();
                }
            }

            if (!woDO.isEmpty() && woDO.containsTable("WorkOrder")) {
                Row woRow = null, wosRow = null;
                // With no workID, woDO is expected to hold a single work order and its states row.
                // Otherwise the rows are picked by id.
                if (workID == null) {
                    woRow = woDO.getRow("WorkOrder");

                    wosRow = woDO.getRow("WorkOrderStates");

                } else {
                    Criteria cr1 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workID, QueryConstants.EQUAL);
                    Criteria cr2 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workID, QueryConstants.EQUAL);
                    woRow = woDO.getRow("WorkOrder", cr1);
                    wosRow = woDO.getRow("WorkOrderStates", cr2);
                }
                
                boolean isOD = (Boolean)wosRow.get("ISOVERDUE");
                boolean isFrOD = (Boolean)wosRow.get("IS_FR_OVERDUE");
                long dueByT = (Long)woRow.get("DUEBYTIME");               
                Long siteId = (Long) woRow.get("SITEID");
                // A due-by time of zero or less counts as overdue. A hold started then is flagged
                // ISAFTEROVERDUE.
                if(dueByT <= 0){
                    isOD = true;
                }
                
                HashMap operHours = new HashMap();
                if(siteId != null && !"null".equals(siteId)){
                    operHours = FDOperHoursDefAction.getOperData(siteId);
                }else{
                    operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
                }

                // STARTTIME and ENDTIME are read as "HH:MM..." strings, and ENDTIME must be
                // present whenever STARTTIME is. With no hours defined, the site is treated as
                // open around the clock.
                if (operHours.get("STARTTIME") != null) {
                    String[] operStartTime = ((String) operHours.get("STARTTIME")).split(":");
                    startTimeHrs = new Long(operStartTime[0]);
                    startTimeMins = new Long(operStartTime[1]);
                    String[] operEndTime = ((String) operHours.get("ENDTIME")).split(":");
                    endTimeHrs = new Long(operEndTime[0]);
                    endTimeMins = new Long(operEndTime[1]);

                    String operStart = (String) operHours.get("STARTTIME");
                    String operEnd = (String) operHours.get("ENDTIME");

                    // Only exactly 00:00:00 to 23:59:00 counts as 24x7. Any other range makes the
                    // hold time get split per working day.
                    if (operStart.equals("00:00:00") && operEnd.equals("23:59:00")) {
                        is24X7 = true;
                    } else {
                        is24X7 = false;
                    }

                } else {
                    is24X7 = true;
                }

                // operation must be non-null here. A value other than hold or unhold changes
                // nothing except the request attribute.
                if (operation.equals("hold")) {
                    logger.log(Level.FINE, "requestHoldOperation >>>  operation hold  started ###");
                    result = true;

                    Row reqHoldRow = new Row("RequestOnHold");
                    reqHoldRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                    reqHoldRow.set("STARTTIME", new Long(System.currentTimeMillis()));
                    if (isOD) {
                        reqHoldRow.set("ISAFTEROVERDUE", true);
                    }
                    DataObject reqHoldDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    reqHoldDO.addRow(reqHoldRow);

                    // The new hold row has no ENDTIME yet. It and the status change go only into
                    // woDO and are not written here.
                    woDO.addRow(reqHoldRow);

                    wosRow.set("STATUSID", new Long(stat));

                    woDO.updateRow(wosRow);

                } else if (operation.equals("unhold")) {
                    woID = (Long) woRow.get("WORKORDERID");
                    Long slaID = (Long) woRow.get("SLAID");
                    logger.log(Level.FINE, "requestHoldOperation >>> UnHold operation starting #### for workorder:" + woID + " slaID:" + slaID);
                    result = true;

                    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("RequestOnHold"));
                    sq.addSelectColumn(Column.getColumn("RequestOnHold", "*"));
                    // Sorting by HOLDID descending makes getFirstRow return the latest hold for
                    // this work order.
                    SortColumn sc = new SortColumn(Column.getColumn("RequestOnHold", "HOLDID"), false);
                    sq.addSortColumn(sc);
                    sq.setCriteria(new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), woID, QueryConstants.EQUAL));
                    DataObject reqHoldDO = DataAccessUtil.getInstance().get(sq);
                    Long holdID = null;
                    Boolean AfterOD = null;
                    if (reqHoldDO.containsTable("RequestOnHold")) {
                        Row reqHoldRow = reqHoldDO.getFirstRow("RequestOnHold");
                        AfterOD = (Boolean) reqHoldRow.get("ISAFTEROVERDUE");
                        long startTime = (Long) reqHoldRow.get("STARTTIME");

                        // Calendar day fields use the JVM default time zone, so "same day" means
                        // the same local date.
                        Calendar c1 = Calendar.getInstance(Locale.US);
                        c1.setTimeInMillis(startTime);
                        int year1 = c1.get(Calendar.YEAR);
                        int month1 = c1.get(Calendar.MONTH) + 1;
                        int day1 = c1.get(Calendar.DATE);

                        long endTime = System.currentTimeMillis();
                        // If the unhold happens outside operating hours, the end time is replaced
                        // through serviceDeskTime before it is split into days.
                        if(!(checkOperationalTime(endTime, siteId)))
                        {                            
                            endTime = serviceDeskTime("end", endTime, siteId);
                        }   

                        Calendar c2 = Calendar.getInstance(Locale.US);
                        c2.setTimeInMillis(endTime);
                        int year2 = c2.get(Calendar.YEAR);
                        int month2 = c2.get(Calendar.MONTH) + 1;
                        int day2 = c2.get(Calendar.DATE);                      
                        
                        
		    	if(is24X7)
                        {
                            reqHoldRow.set("ENDTIME",new Long(endTime));
                            reqHoldDO.updateRow(reqHoldRow);
                        }
                        else
                        {

                        // Same start and end date: the open hold row is simply closed at endTime.
                        if (year2 == year1 && month2 == month1 && day2 == day1) {
                            reqHoldRow.set("ENDTIME", new Long(endTime));
                            reqHoldDO.updateRow(reqHoldRow);
                        } else {
                            Calendar c = Calendar.getInstance(Locale.US);

                            // The hold spans several days. It is stored as one row per working
                            // day. For example, with hours 09:00-18:00, a hold from Monday 15:00
                            // to Wednesday 11:00 gives Mon 15:00-18:00, Tue 09:00-18:00 and Wed
                            // 09:00-11:00. That is 3h + 9h + 2h = 14h, provided Tuesday is a
                            // working day.
                            c.set(year1, month1 - 1, day1, endTimeHrs.intValue(), endTimeMins.intValue());
                            reqHoldRow.set("ENDTIME", new Long(c.getTimeInMillis()));
                            reqHoldDO.updateRow(reqHoldRow);

                            boolean isWorkingDay = false;
                            while (!(year2 == year1 && month2 == month1 && day2 == day1)) {
                                day1++;
                                // Every month has at least 28 days, so checkDay is consulted only
                                // from day 28 on. When it returns true, the date rolls to the 1st
                                // of the next month.
                                if (day1 >= 28) {
                                    boolean res = checkDay(day1, month1, year1);
                                    if (res) {
                                        day1 = 1;
                                        month1++;
                                        logger.log(Level.FINE, " -------> day " + day1 + " -------> next month " + month1);
                                    }
                                }
                                if (month1 > 12) {
                                    day1 = 1;
                                    month1 = 1;
                                    year1++;
                                    logger.log(Level.FINE, " -------> month " + month1 + " -------> next year " + year1);
                                }
                                logger.log(Level.FINE, " year " + year1 + "\n month " + month1 + "\n day " + day1 + "\n year " + year2 + "\n month " + month2 + "\n day " + day2);
                                isWorkingDay = FDWorkOrderUtil.getInstance().checkForWorkingDay(year1, month1, day1, siteId);
                                logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);
                                // Skips non-working days but never steps past the unhold date.
                                while (!isWorkingDay && !(year2 == year1 && month2 == month1 && day2 == day1) && day2 >= day1) {
                                    day1++;
                                    if (day1 >= 28) {
                                        boolean res = checkDay(day1, month1, year1);
                                        if (res) {
                                            day1 = 1;
                                            month1++;
                                            logger.log(Level.FINE, " -------> day " + day1 + " -------> next month " + month1);
                                        }
                                    }
                                    if (month1 > 12) {
                                        day1 = 1;
                                        month1 = 1;
                                        year1++;
                                        logger.log(Level.FINE, " -------> month " + month1 + " -------> next year " + year1);
                                    }
                                    isWorkingDay = FDWorkOrderUtil.getInstance().checkForWorkingDay(year1, month1, day1, siteId);
                                    logger.log(Level.FINE, " isWorkingDay ::> year " + year1 + "\n month " + month1 + "\n day " + day1);
                                    logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);
                                }

                                // An intermediate working day counts as a full operating day. The
                                // unhold date itself is handled after the loop.
                                if (isWorkingDay && !(year2 == year1 && month2 == month1 && day2 == day1)) {
                                    Row row = new Row("RequestOnHold");
                                    row.set("WORKORDERID", woRow.get("WORKORDERID"));
                                    Calendar newCS = Calendar.getInstance(Locale.US);
                                    newCS.set(year1, month1 - 1, day1, startTimeHrs.intValue(), startTimeMins.intValue());
                                    row.set("STARTTIME", new Long(newCS.getTimeInMillis()));
                                    Calendar newCE = Calendar.getInstance(Locale.US);
                                    newCE.set(year1, month1 - 1, day1, endTimeHrs.intValue(), endTimeMins.intValue());
                                    row.set("ENDTIME", new Long(newCE.getTimeInMillis()));
                                    reqHoldDO.addRow(row);
                                }
                            }

                            // the last day of the hold runs from the start of the operational hours until the end time
                            if (isWorkingDay) {
                                Row row = new Row("RequestOnHold");
                                row.set("WORKORDERID", woRow.get("WORKORDERID"));
                                Calendar newCS = Calendar.getInstance(Locale.US);
                                newCS.set(year1, month1 - 1, day1, startTimeHrs.intValue(), startTimeMins.intValue());
                                row.set("STARTTIME", new Long(newCS.getTimeInMillis()));
                                row.set("ENDTIME", endTime);
                                reqHoldDO.addRow(row);
                            }
                        }
                        }
                        
                        // Writes the closed first row and all per-day rows in one update.
                        FDResourcesUtil.getInstance().update(reqHoldDO);
                        
			
                        holdID = (Long) reqHoldRow.get("HOLDID");
                    }

                    // update due by time based on the hold total time 
                    if (AfterOD == null) {
                        
                        // The current due times are read from the database, not from woRow.
                        Long dueByTime_Old = (Long)FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "DUEBYTIME");
                        Long resTime_Old = (Long)FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "FR_DUETIME");
                        logger.log(Level.FINE, " dueByTime_Old " + dueByTime_Old);

                        // The WORKORDERID query is reused and narrowed by holdID to collect the
                        // hold rows whose durations are summed below.
                        Criteria criteria = sq.getCriteria();
                        if (holdID != null) {
                            criteria = criteria.and(new Criteria(Column.getColumn("RequestOnHold", "HOLDID"), holdID, QueryConstants.GREATER_EQUAL));
                        }
                        sq.setCriteria(criteria);
                        DataObject holdDO = DataAccessUtil.getInstance().get(sq);
                        Long holdstart = (Long) dbUtils.getResultObject("RequestOnHold", new Criteria(Column.getColumn("RequestOnHold", "HOLDID"), holdID, QueryConstants.EQUAL), "STARTTIME");
                        
                        if (holdDO.containsTable("RequestOnHold")) {
                            long deltaH = 0;
                            Iterator it = holdDO.getRows("RequestOnHold");
                            while (it.hasNext()) {
                                Row r = (Row) it.next();
                                long holdEnd = (Long) r.get("ENDTIME");
                                long holdStart = (Long) r.get("STARTTIME");
                                // Each row needs both STARTTIME and ENDTIME set. A 14h total adds
                                // 50,400,000 ms.
                                deltaH = deltaH + (holdEnd - holdStart);
                                logger.log(Level.FINE, "holdStart:" + holdStart + " holdEnd :" + holdEnd + " deltaH :" + deltaH);
                            }
                            Long dueByTime = dueByTime_Old;
                            Long resTime = resTime_Old;

                            // Due times move only under an SLA. The response due time moves only
                            // when it is set and the first response is not already overdue.
                            if (deltaH > 0 && slaID != null) {
                                dueByTime = new Long(dueByTime_Old.longValue() + deltaH);
                                if(resTime > 0 && !isFrOD)
                                    resTime = new Long(resTime_Old.longValue() + deltaH);
                            }
                            logger.log(Level.FINE, "dueByTime_Old : " + dueByTime_Old + " deltaH: " + deltaH + "dueByTime after unhold: " + dueByTime);

			    // Checking whether overrideOH option has been enabled or not for SLA.
                            Boolean overRideOH = false;
                            DataObject slaDO = DataAccessUtil.getInstance().get("SLADefinition",new Criteria(Column.getColumn("SLADefinition","SLAID"),slaID,QueryConstants.EQUAL));
                        
                            if(!slaDO.isEmpty() && slaDO.containsTable("SLADefinition")){
                                // With no SLADefinition row, overRideOH stays false.
                                overRideOH = (Boolean)slaDO.getValue("SLADefinition", "OVERRIDEOH",(Criteria)null);			
                                logger.log(Level.FINE,"OVERRIDE OPERATIONAL HOURS: "+overRideOH);
                            }
			    // If hours are not 24x7 and the SLA does not override them, getUpdatedTime
			    // recomputes the new times from the old and extended values. If the SLA does
			    // override and the due time has already passed, the due time is instead rebuilt
			    // from how long the latest hold lasted.
			    if((!is24X7 && !overRideOH))
			    {
				dueByTime = getUpdatedTime(dueByTime_Old,dueByTime,siteId);
				
				if(resTime > 0)
				    resTime = getUpdatedTime(resTime_Old,resTime,siteId);
				
			    } else if(!is24X7 && (dueByTime <= new Long(System.currentTimeMillis())) ){
                                
                                // get the holdTime and add with dueByTime
                                Long diffTime = System.currentTimeMillis() - holdstart;
                                dueByTime = dueByTime_Old + diffTime;
 
                                //changing dueByTime based on NewTime
                                Calendar cl = Calendar.getInstance(Locale.US);
                                cl.setTimeInMillis(dueByTime);
                                int dyear = cl.get(Calendar.YEAR);
                                int dmonth = cl.get(Calendar.MONTH)+1;
                                int dday = cl.get(Calendar.DATE);
                                boolean isDueWorkingDay = checkForWorkingDay(dyear, dmonth, dday, siteId);
                                while(!isDueWorkingDay){
                                    dday++;
                                    if(dday >= 28){
                                        boolean res = checkDay(dday, dmonth, dyear);
                                        if(res){
                                            dday = 1;
                                            dmonth++;
                                            logger.log(Level.FINE, " -------> day "+dday+" -------> next month "+dmonth);
                                        }
                                    }
                                    if(dmonth > 12){
                                        dday = 1;
                                        dmonth = 1;
                                        dyear++;
                                        logger.log(Level.FINE, " -------> month "+dmonth+" -------> next year "+dyear);
                                    }
                                    isDueWorkingDay = checkForWorkingDay(dyear, dmonth, dday, siteId);
                                    logger.log(Level.FINE, " isWorkingDay ::> year "+dyear+"\n month "+dmonth+"\n day "+dday);
                                    logger.log(Level.FINE, " isDueWorkingDay "+isDueWorkingDay);
                                }
                                // Only the date moves forward to the first working day. The time
                                // of day computed above is kept.
                                cl.set(dyear,dmonth-1,dday);
                                
                                // changing old dueByTime with New One
                                Date dt1 = cl.getTime();
                                dueByTime = dt1.getTime();
                            }
			    
                            logger.log(Level.FINE, "dueByTime after unhold & after workingHours check {0} ", dueByTime);

                            // Both due times are written even when unchanged.
                            woRow.set("DUEBYTIME", dueByTime);
			    woRow.set("FR_DUETIME",resTime);
                            woDO.updateRow(woRow);
                        }
                    }
                    // The status change is applied whether or not any hold row was found.
                    wosRow.set("STATUSID", new Long(stat));
                    woDO.updateRow(wosRow);
                }

                if (request != null) {
                    request.setAttribute("reqHold", operation);
                }
            }
        } catch (Exception e) {
            result = false;

            logger.log(Level.SEVERE, "  Exception while trying to hold/unhold request ", e);
            // Callers get the exception, not a false result.
            throw e;
        }

        logger.log(Level.FINE, " End of requestHoldOperation ");
        return result;
    }

    
    
    /**
     * Uses the current user and the request's scheme, with an empty close description.
     */
    public Boolean closeRequest(String requestID, HttpServletRequest request) throws Exception 
    {                      
        Long userID = HdServiceDeskUtil.getInstance().getUserId();   
        String protocol = request.getScheme();
        
        return closeRequest(requestID,userID,protocol,"");
    }

    
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol) throws Exception 
    {        
        return closeRequest(requestID,loggedUserID,protocol,"");        
    }

    
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription) throws Exception 
    {        
        // Unset close fields are passed as the literal string "null", not as null.
        return closeRequest(requestID,loggedUserID,protocol,closeDescription,"null","null","null");        
    }

    
    /**
     * Keys missing from closeParams give null for that field, unlike the "null" strings of the
     * overload above.
     */
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, Hashtable closeParams) throws Exception 
    {  
        String closeDescription ="";
        String closeAccepted ="";
        String closeComment ="";
        String userClosed ="";
        
        closeDescription = (String)closeParams.get("CLOSEDESCRIPTION");
        closeAccepted = (String)closeParams.get("CLOSEACCEPTED");
        closeComment = (String)closeParams.get("CLOSECOMMENT");
        userClosed = (String)closeParams.get("ISCLOSEDBYUSER"); 
        
        return closeRequest(requestID,loggedUserID,protocol,closeDescription,closeAccepted,closeComment,userClosed);        
    }

	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription, String closeAccepted, String closeComment, String userClosed) throws Exception {
		logger.log(Level.FINE,"WorkOrderUtil >> closeRequest");
		try {
			Long statClosed = sdUtil.getStatusID("Closed");
			SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("WorkOrder"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "*"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
			// the given request, only if it is not closed yet
			Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestID, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("WorkOrderStates", "STATUSID"), statClosed, QueryConstants.NOT_EQUAL));
			sqImpl.setCriteria(criteria);
			String[] baseColumns = { "WORKORDERID" };
			String[] refColumns = { "WORKORDERID" };
			Join j = new Join("WorkOrder", "WorkOrderStates", baseColumns, refColumns, Join.INNER_JOIN);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in CloseRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = DataAccessUtil.getInstance().get(sqImpl);
			
			// No row means the request does not exist or is already closed.
			if (woDO.containsTable("WorkOrder")) {
				Row woRow = woDO.getRow("WorkOrder");
				long createdTime = ((Long) woRow.get("CREATEDTIME")).longValue();
				long compTime = System.currentTimeMillis();
				// This completion time is also the end point for the time spent on the request.
				woRow.set("COMPLETEDTIME", new Long(compTime));
				Long siteId = ((Long) woRow.get("SITEID"));				
				Row wosRow = woDO.getRow("WorkOrderStates");
				// Keep the status read here before it is overwritten with Closed. It is passed as
				// the previous status to updateStatus4ThdReqs.
				String statusID = ((Long) wosRow.get("STATUSID")).toString();
				// A status that stops the clock is unheld before the time spent is computed.
				if (sdUtil.getStatusStopClock(new Long(statusID))) {
					requestHoldOperation(woDO, "unhold", null, statClosed.toString());
				}
				long timeSpentOnReq = getInstance().getTimeSpentOnReq(createdTime, compTime, new Long(requestID), siteId);
				logger.log(Level.FINE,"timeSpentOnReq " + timeSpentOnReq);
				woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
				wosRow.set("STATUSID", statClosed);
				// Null, empty or the text "null" all store "NO". Any other value is uppercased, so
				// "yes" becomes "YES".
				if((closeAccepted == null) || (closeAccepted.equalsIgnoreCase("null")) || (closeAccepted.equals(""))){
					wosRow.set("CLOSEACCEPTED", "NO");
				}
				else{
					wosRow.set("CLOSEACCEPTED", closeAccepted.toUpperCase());
				}
				// The same three empty forms store an empty comment.
				if((closeComment == null) || (closeComment.equalsIgnoreCase("null")) || (closeComment.equals(""))){
					wosRow.set("CLOSE_COMMENTS", "");
				}
				else{
					wosRow.set("CLOSE_COMMENTS", closeComment);
				}	
				Long closedstatusId = new Long(HdServiceDeskUtil.getInstance().getStatusID("Closed").toString());				
				// History is built from the changed rows before saving, but added only after the
				// update succeeds. A null result adds no history.
				DataObject histDO = createHistory(woDO, loggedUserID, "CLOSE", closedstatusId, closeDescription);
				wosRow.set("STATUSID", statClosed);				
				woDO.updateRow(wosRow);
				FDResourcesUtil.getInstance().update(woDO);
				logger.log(Level.FINE,"Request {0} closed Successfully ", requestID); 
				if (histDO != null) {
					FDResourcesUtil.getInstance().add(histDO);
				}else {
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID), new Long(statusID), loggedUserID, statClosed.toString());			
				logger.log(Level.FINE,"userClosed is {0}", userClosed);
				// The requester-info notice is skipped only when userClosed is "true". The
				// technician notice, the requester-update notice and the survey always go out.
				if ((userClosed == null) || (!userClosed.equals("true"))) {
					notifyOnRequest((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"), "RequesterInfo", null);
                }
                notifyOnRequest((Long) woRow.get("WORKORDERID"), null, "RequestCloseTechNotify",  null);
                notifyOnRequest((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"),"RequesterUpdate", null);
                sendUserSurvey((Long) woRow.get("WORKORDERID"), (Long) woRow.get("REQUESTERID"), protocol);
			} else {
				logger.log(Level.FINE,"request ID {0} already seems to be closed or is in inconsistant state ", requestID);
			}
		} catch (Exception cre) {
			// The exception is logged and then rethrown, so the caller still sees the original
			// exception.
			logger.log(Level.SEVERE,"WorkOrderUtil >> closeRequest >> Exception occured while closing the request ",cre);
			throw cre;
		}
		// Returns true even when no open request matched and nothing was changed.
		return true;
	}

	public ArrayList getRequesterFieldDetails(Long requesterId, ArrayList udfFields, HttpServletRequest request) throws Exception {
		SDResourceBundle bnd = new  SDResourceBundle(request);
		DataObject contactDO = getRequesterContactDO(requesterId);
		Long dID = null;
		String department = null;
		if(contactDO.containsTable("UserDepartment")){
		   dID = (Long) contactDO.getFirstValue("UserDepartment","DEPTID");
		   department = (String) contactDO.getFirstValue("DepartmentDefinition", "DEPTNAME");
		}
		// Without a department the id defaults to 0 and the name stays null.
		if(dID == null)
		   dID = new Long("0");
		String requesterName = sdUtil.getUserName(requesterId, contactDO);
		// The requester's name is also stored as a request attribute.
		request.setAttribute("REQUESTERNAME", requesterName);
		ArrayList fields = new ArrayList();
		fields.add(new FDFieldDetail("REQUESTERID", bnd.getString("sdp.leftpanel.quickcreate.requestername"),                                        requesterId,                                        requesterName,true));
		fields.add(new FDFieldDetail("EMAILID", bnd.getString("sdp.requests.viewrequest.emailaddress"), "_", sdUtil.getUserEMailID(requesterId, contactDO),true));
		fields.add(new FDFieldDetail("CONTACTNUMBER", bnd.getString("sdp.requests.viewrequest.contactnumber"), "_", sdUtil.getUserContactNumber(requesterId, contactDO),true));
		fields.add(new FDFieldDetail("MOBILENO", bnd.getString("sdp.requests.viewrequest.mobilenumber"), "_",  sdUtil.getUserMobileNo(requesterId,contactDO),true));
		fields.add(new FDFieldDetail("DEPARTMENTID",bnd.getString("sdp.admin.technician.listview.department"), dID, department, true));
		if (udfFields != null) {
			for (int cnt = 0; cnt < udfFields.size(); cnt++) {
				// Each entry is read by position: 0, 1, 2 and 3 always, and 4 as the option list
				// only for "Pick List".
				ArrayList dets = (ArrayList) udfFields.get(cnt);
				if (dets.get(3).toString().equals("Pick List")) 				
				  fields.add(new FDFieldDetail((String) dets.get(2),(String) dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(),(ArrayList) dets.get(4)));
				else 
				  fields.add(new FDFieldDetail((String) dets.get(2),(String) dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(), null));
			}
		}
		return fields;
	}

			

	public Boolean updateRequest(String requestID, ActionForm form, HttpServletRequest request, Boolean isBulkEdit) throws ServiceDeskException {
		// The short form passes false for the extra flag.
		return updateRequest(requestID, form, request, isBulkEdit, Boolean.valueOf(false));
	}

  public Boolean updateRequest(String requestID, ActionForm form, HttpServletRequest request, Boolean isBulkEdit, Boolean isForAPI) throws ServiceDeskException
  {
    logger.log(Level.FINE, "isBulkEdit is "+isBulkEdit);
	FDWorkOrderForm updateForm = null;
	if(isBulkEdit)
	{
	  updateForm = (FDBulkEditRequestForm) form;
	}
	else
	{
	  updateForm = (FDWorkOrderForm) form;
	}

    String woID = requestID;
    if(woID == null || woID.equals(""))
    {
        return false;
    }
    logger.log(Level.FINE, "Inside Update Request for  woID "+requestID);
    Long workorderID =new Long(woID);

	String requestTemplate = updateForm.getReqTemplate();
	if(requestTemplate == null && request != null)
	{
		requestTemplate = request.getParameter("reqTemplate");
	}
	String modeID = updateForm.getModeID();
    String siteID = updateForm.getSiteID();
    String group = updateForm.getGroup();
    String tech = updateForm.getTechnician();
    String category = updateForm.getCategory();
    String subcategory = updateForm.getSubCategory();
    String itemcategory = updateForm.getItem();
    String priority = updateForm.getPriority();
    String level = updateForm.getLevel();
    String status = updateForm.getStatus();
    String memo = updateForm.getMemo();
    String resolution = updateForm.getResolution();
    Boolean spotEdit=updateForm.getSpotEdit();
	String urgency = updateForm.getUrgency();
	String impact = updateForm.getImpact();
	String impactDetails = updateForm.getImpactDetails();
    String requestType = updateForm.getRequestType();
	String reqID = updateForm.getReqID();
	String reqName = updateForm.getReqName();
	String title = updateForm.getTitle();
	String description = updateForm.getDescription();
	String[] workstationID = updateForm.getWorkstationIDs();
    String dueByTimeStr   = updateForm.getDueByDate();
	String createdTimeStr = updateForm.getCreatedTime();
    String frDueByTimeStr 	= updateForm.getFrDueByDate();
	String craftPersonID = updateForm.getCraftperson();
	String WTID = updateForm.getWorktrade();
	String type = updateForm.getWorkordertype();
	String[] spaceID = updateForm.getSpaceString();

    Boolean templateChanged = false;
	Boolean isStatusChanged = false;
    Boolean isSiteChanged = false;
    Boolean isGroupChanged = false;
    Boolean isTechnicianChanged = false;
    Boolean isCategoryChanged = false;
    Boolean isSubCategoryChanged = false;
	Long oldTechID = null;
    Long statusID = null;
	Long createdTime = null;
    Long dueByTimeStr_long = 0L;
    Long frDueByTimeStr_long = 0L;
    Long techID = (tech != null && !"".equals(tech)) ? new Long(tech) : null;
	Boolean toCloseRequest = false;
	Boolean requestCompleted = false;
	Boolean toResoleRequest = false;
	Boolean isCraftPersonChanged = false;
	Boolean isDescChanged = false;
	Long cpIDOld = null;
	Long wtID = null;
	ServiceDeskException requestResolveExp = null;
	Long oldReqTemplate = null;

	logger.log(Level.FINE, "Update Request \nWOID\t\t: {0} \nstatus\t\t: {1} \nlevel\t\t: {2} \nmodeID\t\t: {3} \ngroup\t\t: {4} \ntech\t\t: {5} \ncategory\t: {6} \npriority\t: {7} \nsite\t\t: {8} \nmemo\t\t: {9} \nwtid\t\t: {10} \ncpid\t\t: {11} \n",  new Object[]{requestID, status, level, modeID, group, tech, category, priority, siteID, memo, WTID, craftPersonID});

    try {
		if(description != null)
		{
			description = StringUtil.getInstance().removeMSHtmlComment(description);
		}
		Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),workorderID,QueryConstants.EQUAL);
        if(isForAPI){
            Criteria siteCriteria = FDHdServiceDeskUtil.getInstance().getSiteCriteria(ServiceDeskUtil.getInstance().getUserId(),"WorkOrder","SITEID",true);
            logger.log(Level.FINE, "Inside update request and siteCriteria is : {0}",siteCriteria);
            if(siteCriteria!=null){
                logger.log(Level.FINE, "Inside update request and siteCriteria is not null ");
                c = c.and(siteCriteria);
            }
            else{
                 logger.log(Level.FINE, "Inside update request and siteCriteria is null");
            }
        }
        logger.log(Level.FINE, "Inside update request and criteria is : {0}",c);
        DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
        logger.log(Level.FINE, "Inside update request and personality  DO is : {0}",woDO.isEmpty());
        if(woDO.isEmpty())
		{
				return false;
		}

		Row woCPDesc = null;
		Row wtRow = null;
		boolean isCPTable = true;
		boolean isWTTable = true;
		if(woDO.containsTable("CP_WorkOrderStates"))
		{
			woCPDesc = woDO.getFirstRow("CP_WorkOrderStates");
		}
		else
		{
			isCPTable = false;
			woCPDesc = new Row("CP_WorkOrderStates");
		}
		if(woDO.containsTable("WorkOrder_WorkTrade"))
		{
			wtRow = woDO.getFirstRow("WorkOrder_WorkTrade");
		}
		else
		{
			isWTTable = false;
			wtRow = new Row("WorkOrder_WorkTrade");
		}
		logger.log(Level.FINE, "Inside update request and personality  DO after wodo check is : {0}",woDO.isEmpty());
        // checking for edit privilege
		if(!checkUserAccessPersmission(workorderID,woDO))
		{
			if(request != null)
			{
				request.setAttribute("Auth-Error",true);
				return false;
			}
			logger.log(Level.SEVERE, "User does not have privilege for updating request.  Hence not updating the request.");
			return false;
		}

        boolean isPending = true;
		boolean isCompletedStatus = false;
		if(status!=null && !status.equals("0") && !status.equals("-1"))
		{
			isPending = (Boolean)FDDBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"),Long.parseLong(status),QueryConstants.EQUAL), "ISPENDING");
			isCompletedStatus = !isPending;
		}


        Row woRow = woDO.getFirstRow("WorkOrder");
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Row woDesc = woDO.getFirstRow("WorkOrderToDescription");
        long woCompletedTime_Old = (Long)woRow.get("COMPLETEDTIME");

		Criteria c1 = new Criteria(new Column("WorkOrderResourceMapping","WORKORDERID"),workorderID,QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		woDO.deleteRows("WorkOrderResourceMapping",c1);

		// Updating SpaceMapping
        c1 = new Criteria(new Column("WorkOrderSpaceMapping","WORKORDERID"), workorderID,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        woDO.deleteRows("WorkOrderSpaceMapping",c1);
        logger.log(Level.FINE, "woDO after deleting WorkOrderSpaceMapping:::::{0}",woDO);

		if(!isBulkEdit)
		{
			oldReqTemplate = (Long)woRow.get("TEMPLATEID");
			Long newReqTemplate = null;
			if(requestTemplate != null && !requestTemplate.equals("0"))
			{
				newReqTemplate = new Long(requestTemplate);
			}
			if(oldReqTemplate != null && newReqTemplate != null && !newReqTemplate.equals(oldReqTemplate)){
				templateChanged = true;
			}
			if(newReqTemplate != null && !newReqTemplate.equals("0"))
			{
				woRow.set("TEMPLATEID",newReqTemplate );
			}
			if(templateChanged){
				ArrayList removedFields = FDWOTemplateUtil.getInstance().getRemovedTemplateFields(oldReqTemplate, newReqTemplate);
				if(removedFields != null && removedFields.size() > 0){
					//Need to remove the values of those removed fields
					FDWOTemplateUtil.getInstance().resetRemovedTemplateFields(null, removedFields, woDO);
				}
			}
			if(!"-1".equals(createdTimeStr) && createdTimeStr != null && !createdTimeStr.equals("")){
				createdTime=FDDateTime.dateInLong(createdTimeStr);
				long createdTime_Old  = (Long)woRow.get("CREATEDTIME");
				if((createdTime_Old/1000)==(createdTime/1000))
				{
				createdTime =  createdTime_Old;
				}
			}
			if(type != null && type.equals("1")){
				if(workstationID != null && workstationID.length > 0 ){
					// Row for workstation resource mapping
					for(int i=0;i<workstationID.length;i++){
						Row sWORSRow = new Row("WorkOrderResourceMapping");
						sWORSRow.set("WORKORDERID",workorderID);
						sWORSRow.set("RESOURCEID",workstationID[i]);
						woDO.addRow(sWORSRow);
						woRow.set("TYPEID",type);
					}
				}
			}

			else	if(type != null && type.equals("2")){
				if(spaceID != null && spaceID.length > 0 ){

					for(int i=0;i<spaceID.length;i++){
                        String spaceIDString = spaceID[i];
						logger.log(Level.FINE, "spaceIDString::::{0}",spaceIDString);
                        String[] spaceIDArray = spaceIDString.split("@@");
                        String levelIDString = "0";

                        String id = null;
                        if(spaceIDArray.length == 3){
                            String levelString = spaceIDArray[0];
                            if(levelString.equalsIgnoreCase("level1")){
                                levelIDString = "1";
                            }
                            else if(levelString.equalsIgnoreCase("level2")){
                                levelIDString = "2";
                            }
                            else if(levelString.equalsIgnoreCase("level3")){
                                levelIDString = "3";
                            }
                            id = spaceIDArray[2];
                        }
                        else if(spaceIDArray.length == 2){
                            id = spaceIDArray[1];
                        }
						logger.log(Level.FINE, "@@@@@@ levelIDString = {0} id = {1}", new Object[]{levelIDString, id});
						Row sWORSRow = new Row("WorkOrderSpaceMapping");
						sWORSRow.set("WORKORDERID",workorderID);
						sWORSRow.set("SPACEID",id);
						sWORSRow.set("LEVELID",levelIDString);
						woDO.addRow(sWORSRow);

					}
				}
				woRow.set("TYPEID",type);
			}

			if(!spotEdit){
				if(title != null && !title.equals("")){
					woRow.set("TITLE",title);
				}
				if(isForAPI){
					if(description != null && !description.equals("")){
						if(description.equals("0"))  description = "";
							isDescChanged = true;
					}					
				}
				else {
					if(description == null){  
						description = "";
					}
					isDescChanged = true;
				}
				if(isDescChanged){
					woDesc.set("FULLDESCRIPTION",description);
					String woDescription = description;
					if(woDescription != null)
					{
						woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
					}
					woRow.set("DESCRIPTION",woDescription);
				}
			}
		}
		else if(isBulkEdit){
			createdTime = (Long)woRow.get("CREATEDTIME");
		}
		statusID = (Long)wosRow.get("STATUSID");
		logger.log(Level.FINE, "isPending : {0}  oldStatus : {1}  newStatus {2}", new Object[]{isPending, statusID, status});
		if((status!=null && !status.equals("0") && !status.equals("-1")) && isPending){
			woRow.set("COMPLETEDTIME",new Long(0));
			woRow.set("TIMESPENTONREQ",new Long(0));
		}

		logger.log(Level.FINE, "before updating After Adding SPACE MODULING Data woDO:::{0}",woDO);
		woDO.updateRow(woRow);
		woDO.updateRow(woDesc);

		// Updating the categories
		Long oldCategory =(Long)wosRow.get("CATEGORYID");

        if(category!=null && !category.equals("") && !category.equals("-1"))
		{
		   if(category.equals("0"))
		   {
					wosRow.set("CATEGORYID",null);
                    isCategoryChanged = true;
		   }
		   /* Only if oldcategory is null or new category id is different from old category id,
		   * setting the category field and category changed flag to true */
		   else if(oldCategory == null || !oldCategory.equals(new Long(category)))
		   {
					wosRow.set("CATEGORYID",new Long(category));
                    isCategoryChanged = true;
		   }
		}

		Long oldSubCategory = (Long)wosRow.get("SUBCATEGORYID");

        if(subcategory!=null && !subcategory.equals("") && !subcategory.equals("-1"))
		{
		   if(subcategory.equals("0"))
		   {
					wosRow.set("SUBCATEGORYID",null);
                    isSubCategoryChanged = true;
		   }
		   else if(oldSubCategory == null || !oldSubCategory.equals(new Long(subcategory)))
		   {
					wosRow.set("SUBCATEGORYID",new Long(subcategory));
                    isSubCategoryChanged = true;
		   }
		}
        else if(isCategoryChanged)
        {
            wosRow.set("SUBCATEGORYID",null);
            isSubCategoryChanged = true;
        }

		if(itemcategory!=null && !itemcategory.equals("") && !itemcategory.equals("-1"))
		{
		   if(itemcategory.equals("0"))
		   {
					wosRow.set("ITEMID",null);
		   }
		   else
		   {
					wosRow.set("ITEMID",new Long(itemcategory));
		   }
		}
        else if(isSubCategoryChanged)
		{
			wosRow.set("ITEMID",null);
		}

        Long oldSiteID = (Long)woRow.get("SITEID");
        Long requestSite = null;
        if(siteID!=null && !siteID.equals("") && !siteID.equals("-1"))
		{
		   isSiteChanged = true;
		   if(siteID.equals("0"))
		   {
                if(oldSiteID == null)
                {
                    isSiteChanged = false;
                }
                else
                {
                    woRow.set("SITEID",null);
                }
                requestSite = null;
		   }
		   else
		   {
                if((new Long(siteID)).equals(oldSiteID))
                {
                     isSiteChanged = false;
                }
                else
                {
                    woRow.set("SITEID",new Long(siteID));
                }
                requestSite = new Long(siteID);
		   }
		}
        else
        {
            requestSite = woRow.get("SITEID")==null?0L:new Long(woRow.get("SITEID").toString());
        }
        requestSite = (requestSite == null) ? 0L : requestSite;
        if(request != null)
        {
            request.setAttribute("isSiteChanged",isSiteChanged);           
        }
        
		oldTechID = (Long)wosRow.get("OWNERID");
        if(tech!=null && !tech.equals("-1") && !tech.equals(""))
		{
                    logger.log(Level.FINE, "Inside update request and tech is : {0}",tech);
                    boolean changeTech=FDHdServiceDeskUtil.getInstance().testTechInSite(techID,requestSite);
                    logger.log(Level.FINE, "Inside update request and changeTech is : {0},requestSite:{1}", new Object[]{changeTech, requestSite});
                if(changeTech || tech.equals("0"))
		{
                   
		isTechnicianChanged = true;
		   if(tech.equals("0"))
		   {
					wosRow.set("OWNERID",null);
                    wosRow.set("ASSIGNEDTIME",new Long(0));
					isTechnicianChanged = false;
		   }
		   else if(oldTechID != null && oldTechID.equals(techID)){
				isTechnicianChanged = false;
		   }
		   else
		   {
					wosRow.set("OWNERID",techID);
					wosRow.set("ASSIGNEDTIME",new Long(System.currentTimeMillis()));
                    
		   }
		}
                else {
                     logger.log(Level.WARNING, "SGT Test Failure: Assignment to technician "+tech+" could not be done, because it does not belong to site "+requestSite);
                }
		}

        cpIDOld = (Long)woCPDesc.get("CRAFTPERSONID");
		boolean isCpAssigned = false;
		if(isCPTable)
		{
			if(craftPersonID!=null && !craftPersonID.equals("-1"))
			{
				isCraftPersonChanged = true;
				boolean changeCraft = true;
				if(craftPersonID!=null && craftPersonID.equals("0"))
					{
							logger.log(Level.FINE, "Setting CRAFTPERSON to NONE  in insertion mode");
							woCPDesc.set("CRAFTPERSONID",null);
							woCPDesc.set("CPASSIGNEDTIME",new Long(0));
							isCraftPersonChanged = false;
					}
					else if(craftPersonID!=null && (cpIDOld == null || (cpIDOld != null && !cpIDOld.equals(new Long(craftPersonID)))))
					{
							logger.log(Level.FINE, "Setting CRAFTPERSON to "+craftPersonID);
							woCPDesc.set("CRAFTPERSONID",new Long(craftPersonID));
							woCPDesc.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
							isCpAssigned = true;
					}
					else{
						isCraftPersonChanged=false;
					}
			}
		}
		else
		{
			if(craftPersonID!=null && craftPersonID.equals("0"))
			{
					logger.log(Level.FINE, "Setting CRAFTPERSON to NONE");
					woCPDesc.set("WORKORDERID",new Long(woID));
					woCPDesc.set("CRAFTPERSONID",null);
					woCPDesc.set("CPASSIGNEDTIME",new Long(0));
					isCraftPersonChanged = false;
			}
			else if(craftPersonID!=null && (cpIDOld == null || (cpIDOld != null && !cpIDOld.equals(new Long(craftPersonID)))))
			{
					logger.log(Level.FINE, "Setting CRAFTPERSON to  in insertion mode"+craftPersonID);
					woCPDesc.set("WORKORDERID",new Long(woID));
					woCPDesc.set("CRAFTPERSONID",new Long(craftPersonID));
					woCPDesc.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
					isCpAssigned = true;
			}
		}
		wtID = (Long)wtRow.get("WTID");
		if(isWTTable)
		{
			if(WTID!=null && !WTID.equals("-1"))
			{
				if(WTID!=null && WTID.equals("0"))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to NONE");
						wtRow.set("WTID",null);
						wtRow.set("CREATEDTIME",new Long(0));
				}
				else if(WTID!=null && (wtID == null || (wtID != null && !wtID.equals(new Long(WTID)))))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to "+WTID);
						wtRow.set("WTID",new Long(WTID));
						wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
				}
			}
		}
		else
		{
				if(WTID!=null && WTID.equals("0"))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to NONE in insertion mode");
						wtRow.set("WORKORDERID",new Long(woID));
						wtRow.set("WTID",null);
						wtRow.set("CREATEDTIME",new Long(0));
				}
				else if(WTID!=null && (wtID == null || (wtID != null && !wtID.equals(new Long(WTID)))))
				{
						logger.log(Level.FINE, "Setting WORKTRADEID to in insertion mode "+WTID);
						wtRow.set("WORKORDERID",new Long(woID));
						wtRow.set("WTID",new Long(WTID));
						wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
				}
		}

		PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject CPWTDO = pr.constructDataObject();
		if(isCPTable)
		{
			woDO.updateRow(woCPDesc);
		}
		else
		{
			CPWTDO.addRow(woCPDesc);
		}
		if(isWTTable)
		{
			woDO.updateRow(wtRow);
		}
		else
		{
			CPWTDO.addRow(wtRow);
		}
		if(!isCPTable || !isWTTable)
		{
			pr.add(CPWTDO);
		}


		logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@Updated DO : {0} ",woDO);

        Long oldGroupID = null;
		if(group!=null && !group.equals("-1") && !group.equals(""))
		{
                boolean canChangeGroup = FDHdServiceDeskUtil.getInstance().testGroupInSite(new Long(group),requestSite);
                if(group.equals("0") || canChangeGroup)
                {
          isGroupChanged = true;
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                oldGroupID = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
                if(group.equals("0"))
                {
                        woDO.deleteRows("WorkOrder_Queue",new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID"),woRow.get("WORKORDERID"),QueryConstants.EQUAL));
                        isGroupChanged = false;

                }
                else if(!(oldGroupID.equals(new Long(group))))
                {
                        woDO.set("WorkOrder_Queue","QUEUEID",new Long(group));
                        woDO.set("WorkOrder_Queue","CREATEDTIME",new Long(System.currentTimeMillis()));
                        woDO.set("WorkOrder_Queue","ISESCALATED",new Boolean(false));
                }
                else
                {
                        isGroupChanged = false;
                }
            }
            else
            {
                // If the group to be added is NONE, do nothing
                if(!group.equals("0"))
                {
                        Row qrow = new Row("WorkOrder_Queue");
                        qrow.set("QUEUEID",new Long(group));
                        qrow.set("WORKORDERID",woRow.get("WORKORDERID"));
                        qrow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
                        woDO.addRow(qrow);
                }
            }
        }
    else
    {
        logger.log(Level.WARNING, "SGT Test Failure: Setting of group to "+group+" could not be done, because it does not belong to site "+requestSite);
    }
}

        if(isBulkEdit || isForAPI)
		{
            checkSGTCompliance(woDO);
        }

		if(!isBulkEdit)
		{
			logger.log(Level.FINE, "reqID : {0} reqName : {1}", new Object[]{reqID, reqName});
			if(!spotEdit && null != reqID && !reqID.equals("") && null != reqName && ! reqName.equals(""))
			{
				reqID=checkForUser(new Long(reqID),reqName);
				woRow.set("REQUESTERID",new Long(reqID));
				Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
				woRow.set("DEPTID",deptID);
			}
		if(createdTimeStr != null && !"-1".equals(createdTimeStr) && createdTime != null){
			woRow.set("CREATEDTIME",new Long(createdTime.longValue()));
		}
		}
		// Updating mode of request creation
		if(modeID!=null && !modeID.equals("") && !modeID.equals("-1")){
		   if(modeID.equals("0"))
		   {
					woRow.set("MODEID",null);
		   }
		   else
		   {
					woRow.set("MODEID",new Long(modeID));
		   }
		}
		if(status!=null && !status.equals("")
		&& !status.equals("0") && !status.equals("-1")
		&& !(statusID.toString()).equals(status))
		{
			if(status.equals((this.sdUtil.getStatusID("Closed")).toString()))
			{
				toCloseRequest = true;
				requestCompleted = true;
			}
			else if(status.equals((this.sdUtil.getStatusID("Resolved")).toString()))
			{
				toResoleRequest = true;
				requestCompleted = true;
			}
			else if(isCompletedStatus)
			{
				requestCompleted = true;
			}
			else
			{
				wosRow.set("STATUSID",new Long(status));
				isStatusChanged = true;
			}
			if(isPending && statusID.equals(this.sdUtil.getStatusID("Closed")))
			{
				wosRow.set("REOPENED",true);
			}
		}
		 if(priority!=null && !priority.equals("") && !priority.equals("-1")){
		   if(priority.equals("0"))
		   {
					wosRow.set("PRIORITYID",null);
		   }
		   else
		   {
					wosRow.set("PRIORITYID",new Long(priority));
		   }
		}
		 if(level!=null && !level.equals("") && !level.equals("-1")){
		   if(level.equals("0"))
		   {
					wosRow.set("LEVELID",null);
		   }
		   else
		   {
					wosRow.set("LEVELID",new Long(level));
		   }
		}
		 if(urgency!=null && !urgency.equals("") && !urgency.equals("-1")){
		   if(urgency.equals("0"))
		   {
					wosRow.set("URGENCYID",null);
		   }
		   else
		   {
					wosRow.set("URGENCYID",new Long(urgency));
		   }
		  }

		  if(impact!=null && !impact.equals("") && !impact.equals("-1")){
		   if(impact.equals("0"))
		   {
					wosRow.set("IMPACTID",null);
		   }
		   else
		   {
					wosRow.set("IMPACTID",new Long(impact));
		   }
		  }

		  if(getTechOverridePriority().equals("false") && isBulkEdit)
		  {
			  Long temp1 = (Long) wosRow.get("IMPACTID");
			  Long temp2 = (Long) wosRow.get("URGENCYID");
			  Long temp3 = getPriorityFromMatrix(temp1, temp2);
			  if(temp3.equals(new Long("-1"))){
				wosRow.set("PRIORITYID",null);
			  }
			  else{
				wosRow.set("PRIORITYID",temp3);
			  }
		  }

		  if(impactDetails != null && !impactDetails.trim().equals("")){
		   if(impactDetails.equals("-"))
		   {
					wosRow.set("IMPACTDETAILS",null);
		   }
		   else
		   {
					wosRow.set("IMPACTDETAILS",impactDetails);
		   }
		}

		  if(requestType!=null && !requestType.equals("") && !requestType.equals("-1")){
		   if(requestType.equals("0"))
		   {
					wosRow.set("REQUESTTYPEID",null);
		   }
		   else
		   {
					wosRow.set("REQUESTTYPEID",new Long(requestType));
		   }
		   }
        
        woDO.updateRow(woRow);
        woDO.updateRow(wosRow);
        
	if(request != null)
	{
		logger.log(Level.FINE, "before update Request file attach::::::::::: "+request.getParameter("attach"));
		logger.log(Level.FINE, "file woattach:::::::::: "+request.getParameter("woattach"));
	}
	if(request != null && request.getParameter("woattach") != null)
	{
		String[] attachments = request.getParameterValues("woattach");
		String[] attachSize = request.getParameterValues("woattSize");
		logger.log(Level.FINE, "attachments : "+attachments+"  "+attachments.length);
		logger.log(Level.FINE, "attachSize : "+attachSize+"  "+attachSize.length);
		String atts = "";
		String sizes = "";
		String desc = "";
		for(int i=0; i<attachments.length;i++)
		{
			logger.log(Level.FINE, " "+attachments[i]+" "+attachSize[i]);
			atts += attachments[i]+",";
			sizes += attachSize[i]+",";
		}
		logger.log(Level.FINE, "file attachments : "+atts);
		AttachmentUtil.getInstance().addAttachments(atts,sizes,"Request",new Long(3),new Long(woID),System.currentTimeMillis());
		FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(woID));
	}

		Hashtable ruleNotificationList = applyBusinessRule(woDO,woEdited);
		applyPriorityMatrix(woDO);

		// The SLA and due times are recalculated on a clone and compared with the current ones
		Long slaID_Old = (Long)woRow.get("SLAID");

		Long dueByTime_Old = (Long)woRow.get("DUEBYTIME");
                Long frDueByTime_Old = (Long) woRow.get("FR_DUETIME");

        DataObject woDOCloned = (DataObject) woDO.clone();
        woDOCloned = getSLAID(woDOCloned);
        Row woCRowNew = woDOCloned.getFirstRow("WorkOrder");
        Long dueByTime_New = (Long)woCRowNew.get("DUEBYTIME");
        Long frDueByTime_New = (Long)woCRowNew.get("FR_DUETIME");
        Long slaID_New = (Long)woCRowNew.get("SLAID");

        if(!isBulkEdit)
        {
            if(dueByTimeStr != null && !dueByTimeStr.equals(""))
            {
                dueByTimeStr_long = new Long(FDDateTime.dateInLong(dueByTimeStr));
            }
            if(frDueByTimeStr != null && !frDueByTimeStr.equals(""))
            {
                frDueByTimeStr_long = new Long(FDDateTime.dateInLong(frDueByTimeStr));
            }
        }

        Long dueByTime = null;
        Long frDueByTime = null;

        if(!isBulkEdit)
        {
            //If due by time is entered by the user other than the existing one
            //set that as dueByTime
            if(dueByTimeStr_long != 0 && ((dueByTimeStr_long/1000) != (dueByTime_Old/1000)))
            {
                dueByTime = dueByTimeStr_long;
            }
            else// else if SLA is changed
                if(	(slaID_Old == null && slaID_New != null) 
                    || (slaID_Old != null && slaID_New == null) 
                    || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {   //set the newly calc. dueby time as dueby time
                dueByTime = dueByTime_New;
            }
            else if(isSiteChanged && checkForSiteChange(oldSiteID, requestSite))
            {//If site will affect the business hours setting the newly calc. dueby time
                dueByTime = dueByTime_New;
            }
            else //else the same old dueby time remains as it is
            {
                    dueByTime = dueByTime_Old;
            }

            //If first response due by time is entered by the user other than the existing one
            //set that as first response due by time

            if(frDueByTimeStr_long != 0 && ((frDueByTimeStr_long/1000) != (frDueByTime_Old/1000)))
            {
                frDueByTime = frDueByTimeStr_long;
            }
            else if(	(slaID_Old == null && slaID_New != null)
                           || (slaID_Old != null && slaID_New == null)
                           || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {
                //else if SLA is changed then set the newly calc. fr_dueby time as fr_dueby time
                frDueByTime = frDueByTime_New ;
            }
            else
            {//else the same old fr dueby time remains as it is
                frDueByTime = frDueByTime_Old;
            }
        }
        else //if bulk edit
        {
            if(	(slaID_Old == null && slaID_New != null)
                   || (slaID_Old != null && slaID_New == null)
                   || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
            {
                //set the newly calc.dueby time & fr_dueby time as values
                dueByTime = dueByTime_New ;
                frDueByTime = frDueByTime_New;
            }
            else if(isSiteChanged && checkForSiteChange(oldSiteID, requestSite))
            {//If site will affect the business hours setting the newly calc. dueby time  & fr dueby time
                dueByTime = dueByTime_New;
                frDueByTime = frDueByTime_New;
            }
            else //else the same old dueby & fr due by time remains as it is
            {
                dueByTime = dueByTime_Old ;
                frDueByTime = frDueByTime_Old;
            }

        }

        //Setting the DUEBYTIME of the workorder DataObject
        if(dueByTime != null && dueByTime.longValue() != dueByTime_Old.longValue()) {
                woRow.set("DUEBYTIME", dueByTime);
                if (dueByTime>System.currentTimeMillis()) {
                        //Now the request's due time is beyond the present time. So reset the flags, which were set, since the request was overdue
                        wosRow.set("ISOVERDUE", new Boolean(false));
                        wosRow.set("ISESCALATED", new Boolean(false));
                }
                else {
                        //Due time is still lesser than the present time. So set the isoverdue flag to true.
                        wosRow.set("ISOVERDUE", new Boolean(true));
                }
                woDO.updateRow(wosRow);
                woDO.updateRow(woRow);
        }
        //Setting the FR_DUETIME of the workorder DataObject
        if(frDueByTime != null && frDueByTime.longValue() != frDueByTime_Old.longValue()) {
                woRow.set("FR_DUETIME", frDueByTime);
                woRow.set("DUEBYTIME", dueByTime);
                if ((frDueByTime >= 0) && (frDueByTime<=System.currentTimeMillis())){
                        wosRow.set("IS_FR_OVERDUE", new Boolean(true));
                }
                else {
                        wosRow.set("IS_FR_OVERDUE", new Boolean(false));
                }
                woDO.updateRow(wosRow);
                woDO.updateRow(woRow);
        }

        //If SLA changed then alone we set the new SLAID of the workorder DataObject
        if(	(slaID_Old == null && slaID_New != null)
                || (slaID_Old != null && slaID_New == null)
                || ((slaID_Old != null && slaID_New != null) && (slaID_Old.intValue() != slaID_New.intValue())) )
        {
            woRow.set("SLAID", slaID_New);
            woDO.updateRow(woRow);
        }

    if((isStatusChanged) && (!statusID.toString().equals(status) )&&  !(this.sdUtil.getStatusStopClock(statusID) && this.sdUtil.getStatusStopClock(new Long(status))))
	{
             if(this.sdUtil.getStatusStopClock(new Long(status)) && !this.sdUtil.getStatusStopClock(statusID) )
            	requestHoldOperation(woDO,"hold",request,status);
             else if(!this.sdUtil.getStatusStopClock(new Long(status)) && this.sdUtil.getStatusStopClock(statusID) && new Long(status)!=this.sdUtil.getStatusID("Closed")) 
            	requestHoldOperation(woDO,"unhold",request,status) ;
        }
	if(isStatusChanged){
		if(status.equals((this.sdUtil.getStatusID("Closed")).toString()))
		{
				toCloseRequest = true;
				requestCompleted = true;
		}
		else if(status.equals((this.sdUtil.getStatusID("Resolved")).toString()))
		{
				toResoleRequest = true;
				requestCompleted = true;
		}
		else if(isCompletedStatus)
		{
				requestCompleted = true;
		}
		else{
				wosRow.set("STATUSID",new Long(status));
                                if(status.equals((this.sdUtil.getStatusID("Open")).toString())&& statusID.toString().equals((this.sdUtil.getStatusID("Closed")).toString())){
                                        Long updatedDueByTime = (Long)woRow.get("DUEBYTIME");
                                        //If not changed in between. (i.e) it will be the same old dueByTime_Old
                                        if(updatedDueByTime != null && (updatedDueByTime.longValue() == dueByTime_Old.longValue())) {
                                                Long slaId = (Long)woRow.get("SLAID");
                                        //Without an SLA or a previous completed time, 'DUEBYTIME' is left unchanged
                                                if(slaId != null && woCompletedTime_Old != 0 ) {
                                                        Long tempSiteID = (Long) woRow.get("SITEID");
                                                        // Calculating Due By time for the reopened request based on the previous completed time
                                                        long newDueByTime = FDWorkOrderUtil.getInstance().getDueByTimeForReopenedRequests(tempSiteID, slaId, woCompletedTime_Old, dueByTime_Old);
                                                        logger.log(Level.FINE, "The new due by time when updating request - "+newDueByTime);
                                                        if (newDueByTime > 0) {
                                                        // Set the new due by time to the request.
                                                                woRow.set("DUEBYTIME",newDueByTime);
                                                                woDO.updateRow(woRow);
                                                        }
                                                }
                                                else {
                                                        logger.log(Level.FINE, "Request is not overdue or no sla applied or no old DBT. New DBT not calculated");
                                                }
                                        }
                                }
                               }

	}
	Long userID = FDServiceDeskUtil.getInstance().getUserId();
	if(tech!=null && !tech.equals("0") && !tech.equals("-1") && !tech.equals("")){
		if(userID.equals(techID))
			wosRow.set("ISREAD", Boolean.TRUE);
		else
			wosRow.set("ISREAD", Boolean.FALSE);
	}

	woDO.updateRow(wosRow);

	logger.log(Level.FINE, "Updated DO : {0} ",woDO);
	if(request != null)
	request.setAttribute("operationState", "success");
	if(!isBulkEdit && !isForAPI)
	{
		updateForm.setReqID(null);
		updateForm.setReqName(null);
	}


         if(isBulkEdit)
			woDO = this.sdUtil.updateUDFInformation(form, woDO, woRow.get("WORKORDERID"), "WorkOrder_Fields_Bulk", false);
         else
			woDO = this.sdUtil.updateUDFInformation(form, woDO, woRow.get("WORKORDERID"), "WorkOrder_Fields", false);

        DataObject historyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(!isBulkEdit && !isForAPI &&  (request != null))
		{
			Row descRow = woDO.getRow("WorkOrderToDescription");
			String desc = FDServiceDeskUtil.getInstance().updateImageURLInData( (String) descRow.get("FULLDESCRIPTION"),woRow.get("WORKORDERID"),request.getParameterValues("INLINEIMAGES"),request.getParameter("MOD_IND"), null, request.getRealPath("/"));
			descRow.set("FULLDESCRIPTION",desc);
			woDO.updateRow(descRow);

			//To delete all the attachments first
			String[] toBeDeleted = request.getParameterValues("toBeDeleted");
			if(toBeDeleted!=null)
			{
				for(int cn=0;cn<toBeDeleted.length;cn++)
				{
					String attId = toBeDeleted[cn];
					AttachmentUtil.getInstance().deleteAttachments(new Long(attId));
				}
				FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(requestID));
			}

			if(request != null && request.getParameter("attach") != null)
			{
				String[] attachments = request.getParameterValues("attach");
				String[] attachSize = request.getParameterValues("attSize");
				String[] desc1 = request.getParameterValues("att_desc");
				String atts = "";
				String sizes = "";
				for(int i=0; i<attachments.length;i++)
				{
					atts += attachments[i]+",";
					sizes += attachSize[i]+",";
				}
				AttachmentUtil.getInstance().addAttachments(atts,sizes,"Request",HdServiceDeskUtil.getInstance().getUserId(),(Long)woRow.get("WORKORDERID"),(Long)woRow.get("CREATEDTIME"));
				FDHdAttachmentUtil.getInstance().updateWOAttachments(workorderID);
			}
		}

		Long techIDBefTAA =  (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
		if(techIDBefTAA == null)
		{
			applyTechAutoAssign(woDO,"EDIT");
		}
		else if ( FDTechAutoAssignUtil.getInstance().isTechAutoAssignEnabled())
		{
			Long oldOwnerID = (Long)woDO.getRow("WorkOrderStates").getOriginalValue("OWNERID");
			if( techIDBefTAA != oldOwnerID)
			{
				FDTechAutoAssignUtil.getInstance().checkAndUpdateLAT(techIDBefTAA);
			}
			logger.log(Level.FINE, "Updating LAT Table in Edit");
		}

		Long newTechID = (Long)  woDO.getFirstValue("WorkOrderStates", "OWNERID");   
		boolean isTechAssignedByTAA = false;
		if(techIDBefTAA != newTechID)
		{
			isTechAssignedByTAA = true;
		}

                /* Make History for the Request */
                try {
                    Row historyRow = new Row("WorkOrderHistory");
                    historyRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                    historyRow.set("OPERATIONOWNERID",userID);
                    historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
                    historyRow.set("OPERATION","UPDATE");
                    historyRow.set("DESCRIPTION",memo);

                    historyDO.addRow(historyRow);
                    getUpdatedData(woDO, historyDO);

		    if(isTechAssignedByTAA)
		    {
		    	    Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
		    	    woHistoryDiffRow.set("COLUMNNAME", "TECHAUTOASSIGN");
		    	    woHistoryDiffRow.set("CURRENT_VALUE", "YES");
			    historyDO.addRow(woHistoryDiffRow);		
		    }
           

                    historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                    historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                    logger.log(Level.FINE, "History of Request is going to be logged : {0}", historyDO);

                    ArrayList emptyArray = new ArrayList();
                    if(isStatusChanged && !checkClosability(requestID,emptyArray) && !historyDO.containsTable("WorkOrderHistoryDiff")){
                        historyDO.deleteRow(historyRow);                        
                    }
                }
                catch(Exception shdo) {
                    logger.log(Level.SEVERE, "Exception while creating workorder history.", shdo);
                }

		logger.log(Level.FINE, "Workorder entry : {0}",woDO);

            ArrayList escapeList = new ArrayList();
            escapeList.add("WorkOrder.DESCRIPTION");
            escapeList.add("WorkOrderToDescription.FULLDESCRIPTION");
            escapeList.add("WorkOrderHistoryDiff.PREV_VALUE");
            escapeList.add("WorkOrderHistoryDiff.CURRENT_VALUE");
            escapeList.add("RequestResolution.RESOLUTION");
            woDO = FDResourcesUtil.getInstance().update(woDO, escapeList);
          if(!isBulkEdit && resolution!= null && !resolution.trim().equals(""))
          {
                getInstance().enterResolution(new Long(requestID), resolution, request);
          }

         logger.log(Level.INFO, "beforecheckAndSendQNotification1111111 in Update  isGroupChanged:{0}",isGroupChanged);
        if(group != null && !group.equals("0") && !group.equals("-1") && isGroupChanged) {
            try{
               FDQueueUtil.getInstance().checkAndSendQNotification(workorderID);
            }
            catch(Exception ex){

            String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
                    logger.log(Level.SEVERE, msg, ex);                    
                    try {
                        this.sdUtil.populateErrorLog("Helpdesk", msg, "");
                    }
                    catch(Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
                    }
             }
        }

         try
         {
                FDResourcesUtil.getInstance().add(historyDO, escapeList);
          }
          catch(Exception addWOHistory)
          {
                logger.log(Level.SEVERE, "Exception while adding workorder history.", addWOHistory);
          }
		  if(requestCompleted){
				Boolean reqClosed = null;
				ArrayList notFilled = new ArrayList();
				Boolean canCompleteRequest = checkClosability(requestID,notFilled);
				Long loggedUserID = FDServiceDeskUtil.getInstance().getUserId();

	                        String protocol = FDServiceDeskUtil.getInstance().getScheme();

				if(toResoleRequest)
				{
					if(canCompleteRequest)
					{
					   resolveRequest(requestID, loggedUserID, protocol);
					}
					else
					{
                                                ResultObject resultObj = new ResultObject();
                                                resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                                resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);

						requestResolveExp = new ServiceDeskException("Request Closing Rule Violation. Request cannot be Resolved");

                                                requestResolveExp.setErrorCode(20210);
                                                requestResolveExp.setResultObj(resultObj);

						throw requestResolveExp;
					}
				}
				else if(toCloseRequest)
				{
					if(canCompleteRequest)
					{
					reqClosed = closeRequest(requestID, loggedUserID, protocol);
                                        if(reqClosed && request!= null)
                                        {
                                            FDHdServiceDeskUtil.addSuccessMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
                                            return reqClosed;                    
                                        }
                                        else if(request!= null)
                                        {
                                           FDHdServiceDeskUtil.addFailureMessage(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"),false);
                                        }
                                        return reqClosed;
					}
					else
					{
                                                ResultObject resultObj = new ResultObject();
                                                resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                                resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);
                                                
						ServiceDeskException cannotCloseReq = new ServiceDeskException("Request Closing Rule Violation. Request cannot be closed");

                                                cannotCloseReq.setErrorCode(20210);
                                                cannotCloseReq.setResultObj(resultObj);
						throw cannotCloseReq;
					}
				}
                else
                {//Any other completed status
                    if(canCompleteRequest)
                    {//Mark the request as completed
                        FDWorkOrderUtil.getInstance().setRequestToCompletedStatus(requestID, loggedUserID, new Long(status));
                    }
                    else
                    {
					ResultObject resultObj = new ResultObject();
					resultObj.setAttribute("CANNOT_CLOSE_REQUEST", true);
                                        resultObj.setAttribute("MANDATORY_CLOSE_FIELDS", notFilled);

					ServiceDeskException cannotCompleteRequestExp = new ServiceDeskException("Request Closing Rule Violation. Request cannot be put to a Completed State ");
					cannotCompleteRequestExp.setErrorCode(20210);
					cannotCompleteRequestExp.setResultObj(resultObj);
					throw cannotCompleteRequestExp;
                    }
				}
        }
		
	notifyOnRequest(workorderID,(Long)woRow.get("REQUESTERID"),"RequesterUpdate",woDO);
	
    checkAndSendBRNotification(ruleNotificationList,workorderID);

	if(tech!=null && !tech.equals("0") && !tech.equals("-1") && !tech.equals("")
	&& ((oldTechID ==null) || (!oldTechID.equals(techID))))
	{
		notifyOnRequest(workorderID,techID,"Technician",woDO);
	}		
	
	if(isTechAssignedByTAA)
	{
		notifyOnRequest(workorderID, newTechID, "Technician", woDO);
	}

	if(isCpAssigned){
		logger.log(Level.FINE, "in FDWorkOrderUtil updateRequest Craftperson is going to be notified.......");
		notifyOnRequest(workorderID,new Long(craftPersonID),"Craftperson");
	}

        return true;
    }
	catch(Exception ure)
	{
                if(ure instanceof ServiceDeskException)
                {
                    throw (ServiceDeskException)ure;
                }
		logger.log(Level.SEVERE, "Exception occured while updating request "+requestID, ure);
                ServiceDeskException updateFailed = new ServiceDeskException("Exception while updating Workorder. "+ure.getMessage(), ure);
                updateFailed.setErrorCode(21000);
		throw updateFailed;
	}
  }

    /* Returns false only when neither the old nor the new site is referred at level 1 or 2 */
    private Boolean checkForSiteChange(Long oldSiteId, Long newSiteId) throws Exception {
        Long temp2 = null;
        if (oldSiteId != null) {
            Long temp1 = FDAdminOperationalUtil.getInstance().getReferedSiteID(oldSiteId, 1);
            temp2 = FDAdminOperationalUtil.getInstance().getReferedSiteID(oldSiteId, 2);
            if (temp1 == null && temp2 == null) {
                oldSiteId = null;
            }
        }
        if (newSiteId != null) {
            Long temp1 = FDAdminOperationalUtil.getInstance().getReferedSiteID(newSiteId, 1);
            temp2 = FDAdminOperationalUtil.getInstance().getReferedSiteID(newSiteId, 2);
            if (temp1 == null && temp2 == null) {
                newSiteId = null;
            }
        }
        // Both ids are null here when neither was given or neither has a level 1 or 2 reference.
        if (oldSiteId == null && newSiteId == null) {
            return false;
        }
        return true;
    }

    /* This method is used to retrieve all the work trade
    and craft person related details from the database */
    public JSONObject getWTCPModel() throws Exception {
        logger.log(Level.FINE, "inside getWTCPModel()::::");
        JSONObject wtcpJSON = null;
        try {
            ArrayList tableNames = new ArrayList();
            tableNames.add("WorkTradeDefinition");
            tableNames.add("CraftPersonDefinition");
            // The cache entry is registered against both table names, and the same list is passed
            // again on addToCache below.
            wtcpJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("WTCP_MODEL", tableNames, true);
            if (wtcpJSON == null) {
                //WTDO - DataObject storing details of all work trades.                     : Start
                SelectQuery wtSQL = new SelectQueryImpl(Table.getTable("WorkTradeDefinition"));
                wtSQL.addSelectColumn(Column.getColumn("WorkTradeDefinition", "*"));
                wtSQL.addSortColumn(new SortColumn(Column.getColumn("WorkTradeDefinition", "WTNAME"),
                        Boolean.TRUE));
                DataObject wtDO = DataAccess.get(wtSQL);
                //WTDO - DataObject storing details of all work trades.                     : End

                //CPDO - DataObject storing details of all craft persons.                   : Start
                SelectQuery cpSQL = new SelectQueryImpl(Table.getTable("CraftPersonDefinition"));
                cpSQL.addSelectColumn(Column.getColumn("CraftPersonDefinition", "*"));
                cpSQL.addSortColumn(new SortColumn(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"),
                        Boolean.TRUE));
                DataObject cpDO = DataAccess.get(cpSQL);
                //CPDO - DataObject storing details of all craft persons.                   : End

                wtcpJSON = new JSONObject(); // Work Trade id as key, [name, craft persons, deleted flag] as value
                Iterator wtIter = wtDO.getRows("WorkTradeDefinition");
                while (wtIter.hasNext()) {
                    Row wtRow = (Row) wtIter.next();
                    Long wtkey = (Long) wtRow.get("WTID");
                    String wtvalue = (String) wtRow.get("WTNAME");

                    /*
                     * Set to false only if the status field of WT is 'ACTIVE', else true
                     */
                    Boolean iswtDeleted = true;
                    // A null STATUS leaves the trade flagged as deleted. Only a case-insensitive
                    // "ACTIVE" clears the flag.
                    if (wtRow.get("STATUS") != null) {
                        String status = (String) wtRow.get("STATUS");
                        iswtDeleted = !status.equalsIgnoreCase("ACTIVE");
                    }
                    JSONObject cpJSON = new JSONObject();
                    Criteria cpCR = new Criteria(Column.getColumn("CraftPersonDefinition", "WTID"), wtkey, QueryConstants.EQUAL);
                    // The rows returned here are not read, so cpJSON is still the empty object
                    // created above when it is stored in the list.
                    cpDO.getRows("CraftPersonDefinition", cpCR);
                    ArrayList wtCpArray = new ArrayList();
                    wtCpArray.add(wtvalue);
                    wtCpArray.add(cpJSON);
                    wtCpArray.add(iswtDeleted);
                    // Keys are the WTID as a string, so a lookup by Long needs toString(). The
                    // list order is fixed: index 0 is the name, 1 is the craft person JSON, 2 is
                    // the deleted flag.
                    wtcpJSON.put(wtkey.toString(), wtCpArray);
                }
                // The model is cached only after every trade has been added, so a failure part-way
                // through never leaves a partial model in the cache.
                CacheManager.getCacheRepository().addToCache("WTCP_MODEL", wtcpJSON, tableNames);
            }
            logger.log(Level.FINE, "WTCP ::::::::::::::: " + wtcpJSON.toString(4));
        } catch (Exception e) {
            // The exception is logged and not rethrown. The caller gets null if the failure came
            // before the JSONObject was created, otherwise a partly filled object.
            logger.log(Level.SEVERE, "Exception occured while getting WT CP Details:::: e :{0}", e);
        }
        return wtcpJSON;
    }

    /* This method is used to build the requester related field details */
    public ArrayList getRequesterFieldDetails(HashMap problemRow, ArrayList udfFields, HttpServletRequest request) throws Exception {
        ArrayList fields = new ArrayList();
        ArrayList nullArrayList = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        fields.add(new FDFieldDetail("REQUESTERID", bnd.getString("sdp.leftpanel.quickcreate.requestername"), problemRow.get("REQUESTERID"), (String) problemRow.get("REQUESTERNAME"), true));
        fields.add(new FDFieldDetail("EMAILID", bnd.getString("sdp.requests.viewrequest.emailaddress"), problemRow.get("MODEID"), (String) problemRow.get("EMAILID"), true));
        fields.add(new FDFieldDetail("CONTACTNUMBER", bnd.getString("sdp.requests.viewrequest.contactnumber"), problemRow.get("LEVELID"), (String) problemRow.get("CONTACTNUMBER"), true));
        fields.add(new FDFieldDetail("MOBILENO", bnd.getString("sdp.requests.viewrequest.mobilenumber"), problemRow.get("PRIORITYID"), (String) problemRow.get("MOBILENO"), true));
        fields.add(new FDFieldDetail("DEPARTMENTID", bnd.getString("sdp.admin.technician.listview.department"), problemRow.get("DEPARTMENTID"), (String) problemRow.get("DEPARTMENT"), true, "Pick List", UserAdminUtil.getInstance().populateDepartment()));
        if (problemRow.get("URegionID") != null) {
            fields.add(new FDFieldDetail("uregionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("URegionID"), (String) problemRow.get("URegionName"), true, "Pick List", FDAssetUtil.getInstance().populateRegion(problemRow.get("URegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("uregionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("URegionID"), (String) problemRow.get("URegionName"), true, "Pick List", nullArrayList));
        }
        if (problemRow.get("USiteID") != null) {
            // The site pick list is built from URegionID, not USiteID, so a row with USiteID set
            // must also have URegionID set, or toString() throws.
            fields.add(new FDFieldDetail("usiteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("USiteID"), (String) problemRow.get("USiteName"), true, "Pick List", FDAssetUtil.getInstance().populateSite(problemRow.get("URegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("usiteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("USiteID"), (String) problemRow.get("USiteName"), true, "Pick List", nullArrayList));
        }
        // Building, floor and room fields are added only when isSpaceEnabled is true. It starts as
        // false.
        if (isSpaceEnabled) {
            if (problemRow.get("UBuildingID") != null) {
                // An id of "0" means no selection, so the field is skipped. It is also skipped
                // when the pick list has no entries.
                if (!problemRow.get("UBuildingID").toString().equals("0")) {
                    // Building options come from USiteID, so USiteID must be non-null whenever a
                    // non-zero UBuildingID is present.
                    ArrayList buildings = FDAssetUtil.getInstance().populateBuilding(problemRow.get("USiteID").toString());
                    if (!buildings.isEmpty()) {
                        String level1DisplayName = FDAssetUtil.getInstance().getLevel1TypeNameForLevel1(new Long(problemRow.get("UBuildingID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("ubuildingID", level1DisplayName, problemRow.get("UBuildingID"), (String) problemRow.get("UBuildingName"), true, "Pick List", buildings));
                    }
                }
            }
            if (problemRow.get("UFloorID") != null) {
                if (!problemRow.get("UFloorID").toString().equals("0")) {
                    // Floor options come from UBuildingID, so that key must be non-null whenever a
                    // non-zero UFloorID is present.
                    ArrayList floors = FDAssetUtil.getInstance().populateFloor(problemRow.get("UBuildingID").toString());
                    if (!floors.isEmpty()) {
                            String level2DisplayName = FDAssetUtil.getInstance().getLevel2TypeNameForLevel2(new Long(problemRow.get("UFloorID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("ufloorID", level2DisplayName, problemRow.get("UFloorID"), (String) problemRow.get("UFloorName"), true, "Pick List", floors));
                    }
                }
            }
            if (problemRow.get("URoomID") != null) {
                if (!problemRow.get("URoomID").toString().equals("0")) {
                    // Room options come from UFloorID, so that key must be non-null whenever a
                    // non-zero URoomID is present.
                    ArrayList rooms = FDAssetUtil.getInstance().populateRoom(problemRow.get("UFloorID").toString());
                    if (!rooms.isEmpty()) {
                        String level3DisplayName = FDAssetUtil.getInstance().getLevel3TypeNameForLevel3(new Long(problemRow.get("URoomID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                        fields.add(new FDFieldDetail("uroomID", level3DisplayName, problemRow.get("URoomID"), (String) problemRow.get("URoomName"), true, "Pick List", rooms));
                    }
                }
            }
        }
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); cnt++) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                // Each udf entry is a list: 0 the label, 1 the value, 2 the field name, 3 the
                // field type, 4 the options, read only for "Pick List". A null value at index 1
                // throws on toString().
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                } else {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
                }
            }
        }
        return fields;
    }

    /* This method is used to retrieve the work trade name for the given work trade id from the database */
    public String getWorkTradeName(Long wtID) throws Exception {
        String wtName = null;
        Column coln = new Column("WorkTradeDefinition", "WTID");
        DataObject woDO = persistenceRemote.get("WorkTradeDefinition", new Criteria(coln, wtID, QueryConstants.EQUAL));
        // Null is returned when no trade has this id.
        if (woDO.containsTable("WorkTradeDefinition")) {
            Row row = woDO.getFirstRow("WorkTradeDefinition");
            wtName = (String) row.get("WTNAME");
        }
        return wtName;
    }

    /* This method is used to retrieve the enabled work order types from the database */
    public Hashtable getWorkOrderTypes() throws Exception {
        String tableName = "WorkOrderTypeDefinition";
        Hashtable woHash = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
        sql.addSelectColumn(new Column(tableName, "*"));
        DataObject woDO = persistenceRemote.get(sql);
        if (woDO.containsTable(tableName)) {
            Iterator it = woDO.getRows(tableName);
            while (it.hasNext()) {
                Row wotypeRow = (Row) it.next();
                Long id = (Long) wotypeRow.get("TYPEID");
                // TYPE must be non-null, because equalsIgnoreCase is called on it directly.
                String name = (String) wotypeRow.get("TYPE");

                // Only the "Asset" and "Space" types are returned, each only while its module is
                // enabled. The name match ignores case, and every other type is left out.
                if (name.equalsIgnoreCase("Asset")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                        woHash.put(id, name);
                    }
                } else if (name.equalsIgnoreCase("Space")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
                        woHash.put(id, name);
                    }
                }
            }
        }
        logger.log(Level.FINE, "woHash::::::::::{0}", woHash);
        return woHash;
    }

    /* This method is used to retrieve work order type related details for the particular work order id from the database */
    public String getWorkOrderType(Long woID) throws Exception {
        String tableName = "WorkOrder";
        String tableName1 = "WorkOrderTypeDefinition";
        Hashtable woHash = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
        String[] col1 = new String[]{"TYPEID"};
        Join join1 = new Join(tableName, tableName1, col1, col1, Join.LEFT_JOIN);
        sql.addJoin(join1);
        sql.addSelectColumn(new Column(tableName, "*"));
        sql.addSelectColumn(new Column(tableName1, "*"));

        Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), woID, QueryConstants.EQUAL);
        sql.setCriteria(c);
        logger.log(Level.FINE, "sql in getWorkOrderType::::::{0}", sql);
        DataObject woDO = persistenceRemote.get(sql);
        String typeName = null;
        if (woDO.containsTable(tableName1)) {
            Iterator it = woDO.getRows(tableName1);
            while (it.hasNext()) {
                Row wotypeRow = (Row) it.next();
                Long id = (Long) wotypeRow.get("TYPEID");
                typeName = (String) wotypeRow.get("TYPE");
                logger.log(Level.FINE, "typeName::::::::::{0}", typeName);
                if (typeName.equalsIgnoreCase("Asset")) {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                        return typeName;
                    }
                } else if (!typeName.equalsIgnoreCase("Space")) {
                    return typeName;
                } else {
                    if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
                        // Space feature check
                        return typeName;
                    }
                }
            }
        }
        // Null when the work order has no type row. Otherwise this is the TYPE of the last row
        // read.
        return typeName;
    }

    /**
     * Reads the space mappings of one work order and sets site, building, floor and room models as
     * request attributes.
     */
    public void setSpaceDetailsCVs(Long woID, HttpServletRequest request) throws Exception {

        Criteria c = new Criteria(new Column("WorkOrderSpaceMapping", "WORKORDERID"), woID, QueryConstants.EQUAL);
        SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("WorkOrderSpaceMapping"));
        sqlImpl.addSelectColumn(new Column("WorkOrderSpaceMapping", "*"));
        sqlImpl.setCriteria(c);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
        ArrayList<Long> siteList = new ArrayList<Long>();
        ArrayList<Long> buildingList = new ArrayList<Long>();
        ArrayList<Long> floorList = new ArrayList<Long>();
        ArrayList<Long> roomList = new ArrayList<Long>();
        if (dobj.containsTable("WorkOrderSpaceMapping")) {
            Iterator it = dobj.getRows("WorkOrderSpaceMapping");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // LEVELID is unboxed into a primitive, so a row with a null LEVELID throws a
                // NullPointerException. Levels 0 to 3 map to site, building, floor and room, and
                // any other level is silently ignored.
                long levelID = (Long) row.get("LEVELID");
                if (levelID == 0) {
                    Long siteID = (Long) row.get("SPACEID");
                    siteList.add(siteID);
                } else if(levelID == 1) {
                    Long buildingID = (Long) row.get("SPACEID");
                    buildingList.add(buildingID);
                } else if(levelID == 2) {
                    Long floorID = (Long) row.get("SPACEID");
                    floorList.add(floorID);
                } else if(levelID == 3) {
                    Long roomID = (Long) row.get("SPACEID");
                    roomList.add(roomID);
                }
            }
            logger.log(Level.FINE, "siteList:::{0}", siteList);
            logger.log(Level.FINE, "buildingList:::{0}", buildingList);
            logger.log(Level.FINE, "floorList:::{0}", floorList);
            logger.log(Level.FINE, "roomList:::{0}", roomList);
            // Each request attribute is set only when its level has at least one mapping. With no
            // mapping rows at all, none of the four attributes is set.
            if (!siteList.isEmpty()) {
                request.setAttribute("SiteCVModel", getWOSiteCVModel(siteList));
            }
            if (!buildingList.isEmpty()) {
                request.setAttribute("BuildingCVModel", getWOBuildingCVModel(buildingList));
            }
            if (!floorList.isEmpty()) {
                request.setAttribute("FloorCVModel",  getWOFloorCVModel(floorList));
            }

            if (!roomList.isEmpty()) {
                request.setAttribute("RoomCVModel",  getWORoomCVModel(roomList));
            }
        }

    }

    /**
     * Stores the asset list for a work order in the request attribute "WOAssetCVModel". If woID is
     * null, no criteria is set and the query is left unfiltered. If the query fails, the exception
     * propagates and the attribute is never set.
     */
    public void setAssetDetailsCVs(Long woID, HttpServletRequest request) throws Exception {
        CVTableModel model = null;

        try {
            SelectQueryImpl woSqImpl = new SelectQueryImpl(new Table("Resources"));
            String baseTableColumnsres[] = {"RESOURCEID"};
            String baseTableColumnsSite[] = {"SITEID"};
            String baseTableColumnsBuilding[] = {"BUILDINGID"};
            String baseTableColumnsFloor[] = {"FLOORID"};
            String baseTableColumnsRoom[] = {"ROOMID"};
            String aaaorgId[] = {"ORG_ID"};
            String buildingId[] = {"BUILDINGID"};
            String floorId[] = {"FLOORID"};
            String roomId[] = {"ROOMID"};
            String baseTableColumnsProCat[] = {"RESOURCECATEGORYID"};
            String proCatID[] = {"RESOURCECATEGORYID"};
            String baseTableColumnsComp[] = {"COMPONENTID"};
            String baseTableColumnsCompType[] = {"COMPONENTTYPEID"};

            // Each join after this one uses an alias that an earlier join introduces, such as
            // resloc, site, comp or proType. The joins must stay in this order.
            Join joinLoc = new Join("Resources", "ResourceLocation", baseTableColumnsres, baseTableColumnsres, "Resources", "resloc", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinLoc);

            Join joinSite = new Join("resloc", "SiteDefinition", baseTableColumnsSite, baseTableColumnsSite, "resloc", "site", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinSite);

            // A site's SITEID is matched against SDOrganization.ORG_ID, so the site name shown
            // comes from SDOrganization.NAME through the aaaorg alias.
            Join joinSite1 = new Join("site", "SDOrganization", baseTableColumnsSite, aaaorgId, "site", "aaaorg", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinSite1);

            Join joinBuilding = new Join("resloc", "BuildingDefinition", baseTableColumnsBuilding, baseTableColumnsBuilding, "resloc", "building", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinBuilding);

            Join joinFloor = new Join("resloc", "FloorDefinition", baseTableColumnsFloor, baseTableColumnsFloor, "resloc", "floor", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinFloor);

            Join joinRoom = new Join("resloc", "RoomDefinition", baseTableColumnsRoom, baseTableColumnsRoom, "resloc", "room", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinRoom);

            Join joinComp = new Join("Resources", "ComponentDefinition", baseTableColumnsComp, baseTableColumnsComp, "Resources", "comp", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinComp);

            // ComponentType is joined twice, here and again as proType. ProductType is read only
            // from proType.
            Join joinCompType = new Join("comp", "ComponentType", baseTableColumnsCompType, baseTableColumnsCompType, "comp", "ComponentType", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinCompType);

            Join joinProDet = new Join("ComponentType", "ResourceCategory", baseTableColumnsProCat, baseTableColumnsProCat, "ComponentType", "proCat", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinProDet);

            Join joinProDet1 = new Join("proCat", "ResourceCategory", baseTableColumnsProCat, proCatID, "proCat", "proCatDef", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinProDet1);

            String[] baseTableColumns12 = {"COMPONENTTYPEID"};
            String[] referencedTableColumns12 = {"COMPONENTTYPEID"};

            Join joinProType = new Join("comp", "ComponentType", baseTableColumns12, baseTableColumns12, "comp", "proType", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinProType);
            Join joinProType1 = new Join("proType", "ComponentType", baseTableColumns12, referencedTableColumns12, "proType", "proTypeDef", Join.LEFT_JOIN);
            woSqImpl.addJoin(joinProType1);

            // Every select column goes through the same aggregate helper, so all columns are
            // handled alike. A new column should be wrapped the same way.
            Column tCol0 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("Resources", "RESOURCEID", "ASSETID"));
            woSqImpl.addSelectColumn(tCol0);
            Column tCol01 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("Resources", "RESOURCENAME", "AssetName"));
            woSqImpl.addSelectColumn(tCol01);
            
            Column tCol1 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("aaaorg", "NAME", "Site"));
            woSqImpl.addSelectColumn(tCol1);

            Column tCol2 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("building", "BUILDINGNAME", "Building"));
            woSqImpl.addSelectColumn(tCol2);

            Column tCol3 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("floor", "FLOORNAME", "Floor"));
            woSqImpl.addSelectColumn(tCol3);
            
            Column tCol4 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("room", "ROOMNAME", "Room"));
            woSqImpl.addSelectColumn(tCol4);

            Column tCol5 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proCat", "CATEGORY", "ProductCategory"));
            woSqImpl.addSelectColumn(tCol5);

            Column tCol6 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proType", "COMPONENTTYPENAME", "ProductType"));
            woSqImpl.addSelectColumn(tCol6);
            
            Column tCol7 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("resloc", "LOCATION", "Location"));
            woSqImpl.addSelectColumn(tCol7);
            

            Criteria newCrit = null;

            if (woID != null) {
                Long assetIdLong = 0L;
                // Resource ids come from two places: the work order's mapped resources and its own
                // resource ids. Both are comma-separated lists.
                String workID = FacilitiesSelectQueryUtil.getInstance().getWOResMapID(woID);

                String woResID = FacilitiesSelectQueryUtil.getInstance().getWOResID(woID);
                // Combine the mapped resource IDs with the work order's own resource IDs
                if((woResID!=null && !woResID.equals("") && !woResID.equals("null")) && (workID!=null  && !workID.equals("") && !workID.equals("null"))){
                    // Both lists are present, so they are merged. For example, "3,7" and "9"
                    // become "3,7,9". An id that appears in both only adds a redundant OR term.
                    workID=workID+","+woResID;
                }else if(workID==null || workID.equals("") || workID.equals("null") && woResID!= null && !woResID.equals("") && !woResID.equals("null")){
                    workID=woResID;
                }

                if (workID != null) {
                    Vector idVec = null;
                    Long assetId = 0L;
                    // The merged list is split on commas. Each token is then parsed as a Long, so
                    // a non-numeric token throws NumberFormatException, which propagates out of
                    // the method.
                    idVec = strUtil.makeVector(workID, ",");

                    String temp = null;
                    for (int j = 0; j < idVec.size(); j++) {
                        Criteria crit1 = new Criteria(new Column("Resources", "RESOURCEID"), new Long((String) idVec.get(j)), QueryConstants.EQUAL, false);
                        // The ids are OR-ed into one criteria. For example, "3,7" gives RESOURCEID
                        // = 3 OR RESOURCEID = 7.
                        if (newCrit != null) {
                            newCrit = newCrit.or(crit1);
                        } else {
                            newCrit = crit1;
                        }
                    }
                } else {
                    // When no id string exists, the criteria compares RESOURCEID with null instead
                    // of leaving the query unfiltered.
                    Criteria crit1 = new Criteria(new Column("Resources", "RESOURCEID"), null, QueryConstants.EQUAL, false);
                    newCrit = crit1;
                }
            }

            woSqImpl.setCriteria(newCrit);
            logger.log(Level.INFO, "jdoe::woSqImpl:::::::::::{0}", woSqImpl);
            // Only the rows inside this range are loaded into the model.
            Range range = new Range(1, 25);
            woSqImpl.setRange(range);
            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(woSqImpl);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "siteCVModel  :{0}", model);
        request.setAttribute("WOAssetCVModel", model);
    }

    /**
     * Lists the sites whose SDOrganization.ORG_ID is in sList, along with their region. sList must
     * not be null. The result is sorted by ORG_ID in ascending order and limited to one range of
     * rows.
     */
    public CVTableModel getWOSiteCVModel(ArrayList<Long> sList) throws Exception {
        CVTableModel model = null;

        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
            // SDOrganization is the base table and SiteDefinition is reached through ORG_ID =
            // SITEID. Site ids in sList are therefore organization ids.
            Join join = new Join("SDOrganization", "SiteDefinition", column, columns, Join.LEFT_JOIN);
            sqImpl.addJoin(join);

            Join join1 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join1);

            // The array is sized to the list, so toArray fills it in place. An empty list gives an
            // empty id array.
            Long[] siteArray = new Long[sList.size()];
            siteArray = sList.toArray(siteArray);
            logger.log(Level.FINE, "sList::::{0}" , sList);
            sqImpl.setCriteria(new Criteria(new Column("SDOrganization", "ORG_ID"), siteArray, QueryConstants.IN));

            Column col = new Column("SDOrganization", "ORG_ID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);
            logger.log(Level.FINE, "sqImpl:::::::::::{0}", sqImpl);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID", "SiteID"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "DESCRIPTION", "SiteDesc"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "siteCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the buildings whose BUILDINGID is in bList. Each row carries its level display name,
     * site and region. bList must not be null.
     */
    public CVTableModel getWOBuildingCVModel(ArrayList<Long> bList) throws Exception {
        logger.log(Level.FINE,"in getWOBuildingCVModel()");
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL1ID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
            // A building's SITEID points at SDOrganization.ORG_ID. From there SiteDefinition is
            // joined back to reach REGIONID, and then the region name.
            Join join = new Join("BuildingDefinition", "SDOrganization", columns, column, Join.LEFT_JOIN);
            sqImpl.addJoin(join);

            Join join1 = new Join("SDOrganization", "SiteDefinition", column, columns, Join.LEFT_JOIN);
            sqImpl.addJoin(join1);

            Join join2 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);

            Join join3 = new Join("BuildingDefinition", "Level1Definition", levelcolumn, levelcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join3);

            Long[] buildingArray = new Long[bList.size()];
            buildingArray = bList.toArray(buildingArray);
            logger.log(Level.FINE, "bList::::{0}", bList);
            sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), buildingArray, QueryConstants.IN));

            Column col = new Column("BuildingDefinition", "BUILDINGID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);

            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID", "BuildingID"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGDESC", "BuildingDesc"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "buildingCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the floors whose FLOORID is in fList. Each row carries its building, site, region and
     * level display name. fList must not be null.
     */
    public CVTableModel getWOFloorCVModel(ArrayList<Long> fList) throws Exception {
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL2ID"};
            String buildingcolumn[] = {"BUILDINGID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
            // The chain runs floor, building, organization, site, region. Each join depends on the
            // table joined just before it.
            Join join = new Join("FloorDefinition", "BuildingDefinition", buildingcolumn, buildingcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join);

            Join join1 = new Join("BuildingDefinition", "SDOrganization", columns, column, Join.LEFT_JOIN);
            sqImpl.addJoin(join1);

            Join join2 = new Join("SDOrganization", "SiteDefinition", column, columns, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);

            Join join3 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join3);

            Join join4 = new Join("FloorDefinition", "Level2Definition", levelcolumn, levelcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join4);

            Long[] floorArray = new Long[fList.size()];
            floorArray = fList.toArray(floorArray);
            logger.log(Level.FINE, "fList::::{0}", fList);
            sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), floorArray, QueryConstants.IN));

            Column col = new Column("FloorDefinition", "FLOORID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID", "FloorID"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
            sqImpl.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORDESC", "FloorDesc"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "floorCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the rooms whose ROOMID is in rList. Each row carries its floor, building, site, region
     * and level display name. rList must not be null.
     */
    public CVTableModel getWORoomCVModel(ArrayList<Long> rList) throws Exception {
        logger.log(Level.FINE, "rList::::{0}", rList);
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL3ID"};
            String buildingcolumn[] = {"BUILDINGID"};
            String floorcolumn[] = {"FLOORID"};

            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
            // The chain runs room, floor, building, organization, site, region, in that order.
            Join join = new Join("RoomDefinition", "FloorDefinition", floorcolumn, floorcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join);

            Join join1 = new Join("FloorDefinition", "BuildingDefinition", buildingcolumn, buildingcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join1);

            Join join2 = new Join("BuildingDefinition", "SDOrganization", columns, column, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);

            Join join3 = new Join("SDOrganization", "SiteDefinition", column, columns, Join.LEFT_JOIN);
            sqImpl.addJoin(join3);

            Join join4 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join4);

            Join join5 = new Join("RoomDefinition", "Level3Definition", levelcolumn, levelcolumn, Join.LEFT_JOIN);
            sqImpl.addJoin(join5);

            Long[] roomArray = new Long[rList.size()];
            roomArray = rList.toArray(roomArray);
            logger.log(Level.FINE, "rList::::{0}" , rList);
            sqImpl.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), roomArray, QueryConstants.IN));

            Column col = new Column("RoomDefinition", "ROOMID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMID", "RoomID"));
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMNAME", "RoomName"));
            sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMDESC", "RoomDesc"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "roomCVModel  :{0}", model);
        return model;
    }

    
    /**
     * Returns every site that is not marked deleted, keyed by ORG_ID as a string and ordered by
     * name. Each value is a list of [name, empty JSONObject, false]. For example, ORG_ID 5 named
     * "Main" gives "5": ["Main", {}, false].
     */
    public JSONObject getSiteModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        JSONObject siteJSON = null;
        // The cached copy is registered against both SiteDefinition and SDOrganization. The query
        // runs only when the cache returns nothing.
        siteJSON = (JSONObject)CacheManager.getCacheRepository().getFromCache("SITE_MODEL", tableNames, true);
        if(siteJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SiteDefinition"));
            String col1[] = {"SITEID"};
            String col2[] = {"ORG_ID"};
            Join join1 = new Join("SiteDefinition", "SDOrganization", col1, col2, Join.LEFT_JOIN);
            siteSQL.addJoin(join1);
            // Deleted sites are excluded, so they never appear as keys.
            Criteria c = new Criteria(new Column("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            siteSQL.setCriteria(c);
            // Only SDOrganization rows are read below. SiteDefinition serves only for the join and
            // the deleted filter.
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "*"));
            siteSQL.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
            DataObject catDO = DataAccess.get(siteSQL);
            siteJSON = new JSONObject();
            Iterator catIter = catDO.getRows("SDOrganization");
            while(catIter.hasNext()){
                Row catRow = (Row)catIter.next();
                Long ckey = (Long)catRow.get("ORG_ID");
                String cvalue = (String)catRow.get("NAME");
                Boolean cbolean = Boolean.valueOf(false);
                ArrayList itemArray = new ArrayList();
                itemArray.add(cvalue);
                itemArray.add(new JSONObject());
                itemArray.add(new Boolean(false));
                // Keys are ORG_ID strings, so a later row with the same ORG_ID would replace the
                // earlier entry.
                siteJSON.put(ckey.toString(), itemArray);
            }
            // The new map is cached under the same key and table list that the lookup above uses.
            // The two must stay identical for later calls to hit the cache.
            CacheManager.getCacheRepository().addToCache("SITE_MODEL", siteJSON, tableNames);
        }
        // toString(4) renders the map with an indent of four spaces. It is built even when FINE
        // logging is off.
        logger.log(Level.FINE, "SITE model : "+siteJSON.toString(4));
        return siteJSON;
    }

    /**
     * Maps each non-deleted building id, as a string, to its name, e.g. id 5 named "North Wing"
     * gives {"5":"North Wing"}. The result is cached under BUILDING_MODEL together with the
     * BuildingDefinition table name.
     */
    public JSONObject getBuildingModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("BuildingDefinition");
        JSONObject siteJSON = null;
        // On a cache hit the stored object itself is returned, so callers should not modify it.
        siteJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("BUILDING_MODEL", tableNames, true);
        if (siteJSON == null) {
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("BuildingDefinition"));
            Criteria c = new Criteria(new Column("BuildingDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            siteSQL.setCriteria(c);
            siteSQL.addSelectColumn(Column.getColumn("BuildingDefinition", "*"));
            siteSQL.addSortColumn(new SortColumn(Column.getColumn("BuildingDefinition", "BUILDINGNAME"), Boolean.TRUE));
            DataObject catDO = DataAccess.get(siteSQL);
            siteJSON = new JSONObject();
            Iterator catIter = catDO.getRows("BuildingDefinition");
            while (catIter.hasNext()) {
                Row catRow = (Row) catIter.next();
                Long ckey = (Long) catRow.get("BUILDINGID");
                String cvalue = (String) catRow.get("BUILDINGNAME");
                // Building ids are assumed non-null, since toString is called on them directly.
                siteJSON.put(ckey.toString(), cvalue);
            }
            CacheManager.getCacheRepository().addToCache("BUILDING_MODEL", siteJSON, tableNames);
        }
        // toString(4) pretty-prints the whole model on every call. Its cost grows with the
        // building count even when FINE logging is off, because the string is built before the log
        // call.
        logger.log(Level.FINE, "Building Model : " + siteJSON.toString(4));
        return siteJSON;
    }

    /**
     * Same id-to-name model as getBuildingModel, built from non-deleted floors and cached under
     * FLOOR_MODEL.
     */
    public JSONObject getFloorModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("FloorDefinition");
        JSONObject siteJSON = null;
        siteJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("FLOOR_MODEL", tableNames, true);
        if (siteJSON == null) {
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("FloorDefinition"));
            Criteria c = new Criteria(new Column("FloorDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            siteSQL.setCriteria(c);
            siteSQL.addSelectColumn(Column.getColumn("FloorDefinition", "*"));
            siteSQL.addSortColumn(new SortColumn(Column.getColumn("FloorDefinition", "FLOORNAME"), Boolean.TRUE));
            DataObject catDO = DataAccess.get(siteSQL);
            siteJSON = new JSONObject();
            Iterator catIter = catDO.getRows("FloorDefinition");
            while (catIter.hasNext()) {
                Row catRow = (Row) catIter.next();
                Long ckey = (Long) catRow.get("FLOORID");
                String cvalue = (String) catRow.get("FLOORNAME");
                siteJSON.put(ckey.toString(), cvalue);
            }
            CacheManager.getCacheRepository().addToCache("FLOOR_MODEL", siteJSON, tableNames);
        }
        return siteJSON;
    }

    /**
     * Same id-to-name model as getBuildingModel, built from non-deleted rooms and cached under
     * ROOM_MODEL.
     */
    public JSONObject getRoomModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("RoomDefinition");
        JSONObject siteJSON = null;
        siteJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("ROOM_MODEL", tableNames, true);
        if (siteJSON == null) {
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("RoomDefinition"));
            Criteria c = new Criteria(new Column("RoomDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            siteSQL.setCriteria(c);
            siteSQL.addSelectColumn(Column.getColumn("RoomDefinition", "*"));
            siteSQL.addSortColumn(new SortColumn(Column.getColumn("RoomDefinition", "ROOMNAME"), Boolean.TRUE));
            DataObject catDO = DataAccess.get(siteSQL);
            siteJSON = new JSONObject();
            Iterator catIter = catDO.getRows("RoomDefinition");
            while (catIter.hasNext()) {
                Row catRow = (Row) catIter.next();
                Long ckey = (Long) catRow.get("ROOMID");
                String cvalue = (String) catRow.get("ROOMNAME");
                siteJSON.put(ckey.toString(), cvalue);
            }
            CacheManager.getCacheRepository().addToCache("ROOM_MODEL", siteJSON, tableNames);
        }
        return siteJSON;
    }

 
 
  


  
    /**
     * Fills the workstation's temporary work order rows only when it has none yet. If any row
     * exists for this asset, nothing is added, so newly scheduled work orders for it must go
     * through checkWsWoTemp instead.
     */
    public void populateWSPMTempData(Long wsId) throws Exception{
       
    HashMap workOrderDetailes = new HashMap();
     
    try{
        Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, QueryConstants.EQUAL);
        DataObject wstempDO = DataAccessUtil.getInstance().get("WSSWorkOrderTemp", c0);
        logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO);
        if(!wstempDO.containsTable("WSSWorkOrderTemp")){
        String name = null;
      
        String[] columns = {"WORKORDERID"};
        String[] columnRes = {"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
        Join join1 = new Join("SWorkOrder", "SWorkOrderResourceMapping",columns, columns, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
        Criteria c = new Criteria(new Column("SWorkOrderResourceMapping", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        sqImpl.setCriteria(c);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        DataObject wsPMTempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        logger.log(Level.FINE,"in populateWSPMTempData   compDO:::::{0}",compDO);
            if(compDO.containsTable("SWorkOrder")){
                Iterator rows = compDO.getRows("SWorkOrder");
                while(rows.hasNext()){
                HashMap resources = new HashMap();
                Row row = (Row) rows.next();
                 Long sWorkOrderId = (Long)row.get("WORKORDERID");
                 String sWorkOrderName = (String)row.get("TITLE");
                 long createdTime = (Long)row.get("CREATEDTIME");
                 Long requesterId = (Long)row.get("REQUESTERID");
                    // The schedule name must match the one the scheduler and the calendar were
                    // registered under, e.g. work order 42 gives "ScheduledRequest42".
                    String scheduleName = "ScheduledRequest"+sWorkOrderId;
                    String repeat_frequency = null;
                    DataObject calendarDO = PMCalendar.getInstance().getCalendarDO(scheduleName,sWorkOrderId);
                    // With no calendar row, SCHEDULETYPE is stored as null.
                    if(!calendarDO.isEmpty()){
                    Row calendarRow = calendarDO.getRow("Calendar");
                    repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
                    }
                    Date nxtSchTime = nextScheduleTime(scheduleName);
                    String nextSchTime = null; 
                    if(nxtSchTime != null){
                      nextSchTime = nxtSchTime.toString();
                    }
                      
                    logger.log(Level.FINE," scheduleName :{0}  repeat_frequency :{1}  nextSchTime :{2}  sWorkOrderName :{3} sWorkOrderId :{4} createdTime :{5}", new Object[]{scheduleName, repeat_frequency, nextSchTime, sWorkOrderName, sWorkOrderId, createdTime});
                    Row wsPMTemp = new Row("WSSWorkOrderTemp");
                    // A row without a work order id is skipped, but the data object is still added
                    // below even when it holds no rows.
                    if (sWorkOrderId != null) {
                        wsPMTemp.set("WORKORDERID", sWorkOrderId);
                        wsPMTemp.set("ASSETID", wsId);
                        wsPMTemp.set("TITLE", sWorkOrderName);
                        wsPMTemp.set("REQUESTER", FDHdServiceDeskUtil.getInstance().getUserName(requesterId));
                        wsPMTemp.set("NEXTSCHTIME", nextSchTime);
                        wsPMTemp.set("SCHEDULETYPE", repeat_frequency);
                        wsPMTempDO.addRow(wsPMTemp);
                    }
                }
                // All rows for the asset are added in one transaction, so they are stored together
                // or not at all.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().getPersistenceRemote().add(wsPMTempDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
            }
        }
    } 
    catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);
        }
        
      
    }

    
       /**
        * Returns the SCHEDULE_TIME of the scheduler task whose schedule carries this name, or null
        * when there is none. If several task rows match, the last one iterated wins.
        */
       public Date nextScheduleTime(String scheduleName) throws Exception {
              
        logger.log(Level.FINE," Inside  nextScheduleTime() ");
        Long sc_id = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
            String[] c1 = { "INSTANCE_ID" };
            String[] c2 = { "SCHEDULE_ID" };
            Join j = new Join("Task_Input","Schedule", c2, c2, Join.INNER_JOIN);
            sql.addJoin(j);
            Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),scheduleName,QueryConstants.EQUAL);
            sql.setCriteria(c);
            sql.addSelectColumn(new Column("Task_Input","*"));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            logger.log(Level.FINE," dObject >> 11 >> :: "+dObject);
            Date nextSchTime = null;
            if (dObject.containsTable("Task_Input")) {
            Iterator it=dObject.getRows("Task_Input");
             while(it.hasNext()){
                Row row=(Row)it.next();
                sc_id=(Long)row.get("SCHEDULE_ID");
                logger.log(Level.FINE," sc_id "+sc_id);
                nextSchTime = (Date)row.get("SCHEDULE_TIME");
                logger.log(Level.FINE,"nextSchTime::::::::{0}", nextSchTime);
            }
            }
               logger.log(Level.FINE,"nextSchTime::::::::{0}", nextSchTime);
            return nextSchTime;
        }

    /**
     * Stamps LASTGENTIME with the current local time and refreshes NEXTSCHTIME for one workstation
     * and work order pair. Errors are logged, not thrown.
     */
    public void updateWOResourceHistory(Long wsId, Long swoId) throws Exception {    
        logger.log(Level.FINE,"in updateWOResourceHistory :::::::::wsId :{0} swoId :{1} ", new Object[]{wsId, swoId});
        try{
            String scheduleName= "ScheduledRequest"+swoId;
            Date nxtSchTime = nextScheduleTime(scheduleName); 
            Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, QueryConstants.EQUAL);
            c0 = c0.and(c1);         
            UpdateQueryImpl Upql = new UpdateQueryImpl("WSSWorkOrderTemp");
            Date date = new Date();
            // LASTGENTIME is stored as text in this pattern, while NEXTSCHTIME holds
            // Date.toString() text, so the two columns use different formats.
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
            String da = "" + output.format(date);
            Upql.setUpdateColumn("LASTGENTIME", da);
            Upql.setUpdateColumn("NEXTSCHTIME", nxtSchTime.toString());
            Upql.setCriteria(c0);
            ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
            logger.log(Level.FINE,"Upql:::::::::{0}",Upql);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Occured exception is e {0}",e);
        }       
    }

    
    /**
     * Space counterpart of updateWOResourceHistory. It stores "-" in NEXTSCHTIME when the work
     * order has no pending schedule.
     */
    public void updateWOSpaceHistory(Long spId, Long levelId, Long swoId) throws Exception {
        try{
            String scheduleName = "ScheduledRequest"+swoId;
            logger.log(Level.FINE, "scheduleName:::::::::{0}", scheduleName);
            Date nxtSchTime = nextScheduleTime(scheduleName);
            logger.log(Level.FINE, "nxtSchTime:::::::::{0}", nxtSchTime);
            String nextTime = "-";
            if(nxtSchTime != null){
                nextTime=nxtSchTime.toString();
            }         
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp","SPACEID"), spId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp","LEVELID"), levelId, QueryConstants.EQUAL);     
            Criteria c3 = new Criteria(new Column("SPSWorkOrderTemp","WORKORDERID"), swoId, QueryConstants.EQUAL);
            c0 = c0.and(c1);
            UpdateQueryImpl Upql = new UpdateQueryImpl("SPSWorkOrderTemp");
            java.util.Date date = new java.util.Date();
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
            String da = "" + output.format(date);
            Upql.setUpdateColumn("LASTGENTIME",da);
            Upql.setUpdateColumn("NEXTSCHTIME",nextTime);
            Upql.setCriteria(c0);
            ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
            logger.log(Level.FINE,"Upql:::::::::{0}",Upql);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Occured exception is e {0}",e);
        }
    }

    
   /**
    * Refreshes only NEXTSCHTIME, leaving LASTGENTIME as it was, and uses "-" when no next run
    * exists.
    */
   public void updateSpWONextSchedule(Long spId, Long levelId, Long swoId) throws Exception { 
        try{
            String scheduleName = "ScheduledRequest"+swoId;
            String nextScheduleTime = null;
            
            Date nxtSchTime = nextScheduleTime(scheduleName);
            
            if(nxtSchTime == null || nxtSchTime.toString().equals("")){
                nextScheduleTime = "-";
            } else {
                nextScheduleTime = nxtSchTime.toString();
            }
           
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp","SPACEID"), spId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp","LEVELID"), levelId, QueryConstants.EQUAL);     
            Criteria c3 = new Criteria(new Column("SPSWorkOrderTemp","WORKORDERID"), swoId, QueryConstants.EQUAL);
            c0 = c0.and(c1);      
            UpdateQueryImpl Upql = new UpdateQueryImpl("SPSWorkOrderTemp");
            Upql.setUpdateColumn("NEXTSCHTIME",nextScheduleTime);
            Upql.setCriteria(c0);
            ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
            logger.log(Level.FINE,"Upql:::::::::{0}",Upql);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Occured exception is e {0}",e);
        }
    }

   

  /**
   * Keeps one temporary row per workstation and work order: updates NEXTSCHTIME if the row exists,
   * otherwise inserts a new row built from the form. The asset id arrives here as a String, unlike
   * the Long used by the other methods.
   */
  public void checkWsWoTemp(Long swoId,String wsId,com.adventnet.facilities.setup.form.FDScheduleRequestForm  f) throws Exception{     
    HashMap workOrderDetailes = new HashMap();
    try{
            String scheduleName = "ScheduledRequest"+swoId;
            String repeat_frequency = null;
            // The schedule type comes from the calendar stored under the same schedule name, and
            // stays null when that calendar is empty.
            DataObject calendarDO = PMCalendar.getInstance().getCalendarDO(scheduleName,swoId);
            if(!calendarDO.isEmpty()){
            Row calendarRow = calendarDO.getRow("Calendar");
                repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            } 
            Date nxtSchTime = nextScheduleTime(scheduleName);
            String nextSchTime = null;
            if(nxtSchTime != null){
                nextSchTime = nxtSchTime.toString();
            }
            
            logger.log(Level.FINE,"nextSchTime::::::::in checkWsWoTemp:{0} scheduleName : {1}", new Object[]{nextSchTime, scheduleName});
            
            Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, QueryConstants.EQUAL);
            c0 = c0.and(c1);
            DataObject wstempDO = DataAccessUtil.getInstance().get("WSSWorkOrderTemp", c0);
                logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO);
               // An existing row gets only its next run time refreshed. Title, requester and
               // schedule type keep their stored values.
               if(wstempDO.containsTable("WSSWorkOrderTemp")){ 
                UpdateQueryImpl Upql = new UpdateQueryImpl("WSSWorkOrderTemp");
                Upql.setUpdateColumn("NEXTSCHTIME", nextSchTime);
                Upql.setCriteria(c0);
                ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
                logger.log(Level.FINE,"Upql:::::::::{0}",Upql);
               }
                else{
                DataObject wsPMTempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                // The form's requester id must be numeric text. Otherwise the Long constructor
                // throws and the failure ends up only in the log below.
                String reqId = f.getReqID();
                 Long requesterId = new Long(reqId);
                String sWorkOrderName = f.getTitle();
               logger.log(Level.FINE," scheduleName :{0}  repeat_frequency :{1}  nextSchTime :{2}  sWorkOrderName :{3} swoId :{4} ", new Object[]{scheduleName, repeat_frequency, nextSchTime, sWorkOrderName, swoId});
                Row wsPMTemp = new Row("WSSWorkOrderTemp");
                if (swoId != null) {
                    wsPMTemp.set("WORKORDERID", swoId);
                    wsPMTemp.set("ASSETID", wsId);
                    wsPMTemp.set("TITLE", sWorkOrderName);
                    wsPMTemp.set("REQUESTER", FDHdServiceDeskUtil.getInstance().getUserName(requesterId));
                    wsPMTemp.set("NEXTSCHTIME", nextSchTime);
                    wsPMTemp.set("SCHEDULETYPE", repeat_frequency);
                    wsPMTempDO.addRow(wsPMTemp);
                } 
             // The insert runs in its own transaction, while the update branch above runs without
             // one.
             ResourcesUtil.getInstance().getUserTransaction().begin();
             ResourcesUtil.getInstance().getPersistenceRemote().add(wsPMTempDO);
             ResourcesUtil.getInstance().getUserTransaction().commit();
            }
        }
    catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);
        }
      }

    
    /**
     * Ensures one SPSWorkOrderTemp row exists for this space, level and work order. An existing
     * row goes to updateSpWONextSchedule; otherwise a new row is built from the form and the
     * schedule calendar. Failures are logged and not rethrown, so callers see a normal return.
     */
    public void checkSpWoTemp(Long swoId, Long spId, Long levelId, FDScheduleRequestForm f) throws Exception {
        Map blgSpcIdMap = new HashMap();
        try{
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp", "SPACEID"), spId, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp", "LEVELID"), levelId, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column("SPSWorkOrderTemp", "WORKORDERID"), swoId, QueryConstants.EQUAL);
            c0 = c0.and(c1);
            c0 = c0.and(c2);

            DataObject wstempDO = DataAccessUtil.getInstance().get("SPSWorkOrderTemp", c0);
            logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO); 

            if(wstempDO.containsTable("SPSWorkOrderTemp")) {
                this.updateSpWONextSchedule(spId, levelId, swoId);
           }else{
 
                DataObject wsPMTempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                String reqId = f.getReqID();
                // A null or non-numeric request id throws here. The catch below logs it, and no
                // row is added.
                Long requesterId = new Long(reqId);
                String sWorkOrderName = f.getTitle();


                // The calendar and the next run time are both looked up by this name. For example,
                // swoId 42 gives ScheduledRequest42.
                String scheduleName = "ScheduledRequest"+swoId;
                String repeat_frequency = null;
                DataObject calendarDO = PMCalendar.getInstance().getCalendarDO(scheduleName, swoId);
                // Only the first Calendar row is read. With no calendar, SCHEDULETYPE is stored as
                // null.
                if (!calendarDO.isEmpty()) {
                    Row calendarRow = calendarDO.getRow("Calendar");
                    repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
                }

                Date nxtSchTime = nextScheduleTime(scheduleName);
                String nextSchTime = null;
                if(nxtSchTime!=null){
                    // NEXTSCHTIME holds Date.toString() text, not the LASTGENTIME pattern used in
                    // the update methods. Readers of the column must accept this format.
                    nextSchTime=nxtSchTime.toString();
                 }
                logger.log(Level.FINE," scheduleName :{0}  repeat_frequency :{1}  nextSchTime :{2}  sWorkOrderName :{3} swoId :{4} ",new Object[]{scheduleName, repeat_frequency, nextSchTime, sWorkOrderName, swoId});

                Row wsPMTemp = new Row("SPSWorkOrderTemp");
                // With a null swoId no row is added, and the transaction below commits an empty
                // DataObject.
                if(swoId!=null){
                    wsPMTemp.set("WORKORDERID", swoId);
                    wsPMTemp.set("SPACEID", spId);
                    wsPMTemp.set("LEVELID", levelId);
                    wsPMTemp.set("TITLE", sWorkOrderName);
                    wsPMTemp.set("REQUESTER",FDHdServiceDeskUtil.getInstance().getUserName(requesterId));
                    wsPMTemp.set("NEXTSCHTIME", nextSchTime);
                    wsPMTemp.set("SCHEDULETYPE", repeat_frequency);
                    wsPMTempDO.addRow(wsPMTemp);
                }

                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().getPersistenceRemote().add(wsPMTempDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
           }
         }catch(Exception e)
          {
           logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}", e);
          }

    }

    /**
     * Refreshes NEXTSCHTIME and stamps LASTGENTIME on the existing SPSWorkOrderTemp row for this
     * space, level and work order. If no row matches, nothing is written. Failures are logged, not
     * rethrown.
     */
    public void updateSPWoTemp(Long spaceId, Long levelId, Long swoId) throws Exception {
        Map blgSpcIdMap = new HashMap();
        try{
                String scheduleName = "ScheduledRequest"+swoId;
                String repeat_frequency = null;
                DataObject calendarDO = PMCalendar.getInstance().getCalendarDO(scheduleName, swoId);
                if (!calendarDO.isEmpty()) {
                    Row calendarRow = calendarDO.getRow("Calendar");
                    repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
                }

                Date nxtSchTime = nextScheduleTime(scheduleName);
                String nextSchTime = null;
                if(nxtSchTime!=null){
                    nextSchTime=nxtSchTime.toString();
                 }
                logger.log(Level.FINE, "nextSchTime::::::::in updateWsWoTemp:{0} scheduleName : {1}", new Object[]{nextSchTime, scheduleName});

                Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp", "SPACEID"), spaceId, QueryConstants.EQUAL);
                Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp", "LEVELID"), levelId, QueryConstants.EQUAL);
                Criteria c2 = new Criteria(new Column("SPSWorkOrderTemp", "WORKORDERID"), swoId, QueryConstants.EQUAL);
                c0 = c0.and(c1);
                c0 = c0.and(c2);

                DataObject wstempDO = DataAccessUtil.getInstance().get("SPSWorkOrderTemp", c0);
                logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO);
                if(wstempDO.containsTable("SPSWorkOrderTemp")) { 
                    UpdateQueryImpl Upql = new UpdateQueryImpl("SPSWorkOrderTemp");
                    Upql.setUpdateColumn("NEXTSCHTIME", nextSchTime);
                    Date date = new Date();
                    // LASTGENTIME uses this pattern in the server's default time zone. A new
                    // formatter is built per call, so it is never shared between threads.
                    SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
                    String da = "" + output.format(date);

                    Upql.setUpdateColumn("LASTGENTIME", da);
                    // The update reuses the lookup criteria, so it touches every row matching all
                    // three ids.
                    Upql.setCriteria(c0);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
                    logger.log(Level.FINE, "Upql:::::::::{0}", Upql);
                 }
           }catch(Exception e)
             {
              logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}", e);
              }
    }

    /**
     * Same as updateSPWoTemp, but for WSSWorkOrderTemp, with rows matched on asset and work order.
     */
    public void updateWsWoTemp(Long swoId, Long wsId) throws Exception {
        Map blgSpcIdMap = new HashMap();
        try{
                String scheduleName = "ScheduledRequest"+swoId;
                String repeat_frequency = null;
                DataObject calendarDO = PMCalendar.getInstance().getCalendarDO(scheduleName, swoId);
                if (!calendarDO.isEmpty()) {
                    Row calendarRow = calendarDO.getRow("Calendar");
                    repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
                }

                Date nxtSchTime = nextScheduleTime(scheduleName);
                String nextSchTime = null;
                if(nxtSchTime!=null){
                    nextSchTime=nxtSchTime.toString();
                 }
                logger.log(Level.FINE, "nextSchTime::::::::in updateWsWoTemp:{0} scheduleName : {1}", new Object[]{nextSchTime, scheduleName});

                Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, QueryConstants.EQUAL);
                Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, QueryConstants.EQUAL);
                c0 = c0.and(c1);

                DataObject wstempDO = DataAccessUtil.getInstance().get("WSSWorkOrderTemp", c0);
                logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO);
                if(wstempDO.containsTable("WSSWorkOrderTemp")) { 
                    UpdateQueryImpl Upql = new UpdateQueryImpl("WSSWorkOrderTemp");
                    Upql.setUpdateColumn("NEXTSCHTIME", nextSchTime);
                    Date date = new Date();
                    SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
                    String da = "" + output.format(date);

                    Upql.setUpdateColumn("LASTGENTIME", da);
                    Upql.setCriteria(c0);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
                    logger.log(Level.FINE, "Upql:::::::::{0}", Upql); 
                 }
           }catch(Exception e)
            {
            logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}", e);
            }
    }

   /**
    * Builds the group choices from QueueDefinition as a JSON map from queue id to [name, empty
    * object]. The result is cached under GRP_MODEL and tied to that table.
    */
   public JSONObject getGroupModel() throws Exception {

      ArrayList tableNames = new ArrayList();
      tableNames.add("QueueDefinition");
      JSONObject allGrpJSON = new JSONObject();
      allGrpJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("GRP_MODEL",tableNames,true);
      
      // Only a cache miss queries the database. A cached model is returned as is.
      if (allGrpJSON == null) {
         allGrpJSON = new JSONObject();
         SelectQuery groupSQL = new SelectQueryImpl(Table.getTable("QueueDefinition"));
         groupSQL.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
         groupSQL.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition","QUEUENAME"), Boolean.TRUE));
             
         DataObject groupDO = DataAccess.get(groupSQL);
         Iterator allGrpIter;
         String defaultOption = "-- Choose --";
         Long  gKey;
         String gValue;
         
         List allGrp = new ArrayList();
        
         // Only rows matched by a SITEID criterion with a null value are included.
         allGrpIter = groupDO.getRows("QueueDefinition", new Criteria(Column.getColumn("QueueDefinition","SITEID"),null,QueryConstants.EQUAL));
         ArrayList defalutgrpArray = new ArrayList();
         defalutgrpArray.add(defaultOption);
         defalutgrpArray.add(new JSONObject());
         // Key "0" carries the placeholder option ahead of the real queue ids.
         allGrpJSON.put("0", defalutgrpArray);
         while (allGrpIter.hasNext()) {
             Row grpRow = (Row) allGrpIter.next();
             gKey = (Long) grpRow.get("QUEUEID");
             gValue = (String) grpRow.get("QUEUENAME");
             ArrayList grpArray = new ArrayList();
             grpArray.add(gValue);
             grpArray.add(new JSONObject());
             // Keys are the queue id as text. For example, queue 5 named Facilities gives "5":
             // ["Facilities", {}].
             allGrpJSON.put(gKey.toString(), grpArray);
         }
            
         logger.log(Level.FINE, "GRP_MODEL : {0}", allGrpJSON);
         CacheManager.getCacheRepository().addToCache("GRP_MODEL",allGrpJSON,tableNames);
       }
       return allGrpJSON;
    }

}
