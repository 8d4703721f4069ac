/*
 * Reads, creates, edits, closes and deletes change records and the move records attached to them,
 * working through DataObject rows of the persistence layer. Reads load a change with one joined
 * query (getChangeDO) and flatten it into display maps. Writes copy HTTP request parameters into
 * rows, add one ChangeHistory row plus ChangeHistoryDiff rows for the fields that changed, and
 * save them in one persistence call. Moves keep their source room, destination room, employees and
 * resources in separate tables keyed by MOVEID, and every edit rebuilds them from the request.
 * Closing a change walks its moves and points each listed employee's and resource's location rows
 * at the destination room.
 */
package com.adventnet.facilities.change;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDProblemAndChangeUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no state apart from the two helper references set in the constructor, and each public
 * method runs its own queries and persistence calls. updateChangeDetails, updateServiceDetails and
 * updateAssetDetails expect a DataObject already loaded by getChangeDO for the same change.
 */
public class FDChangeManagementUtil {

	/**
	 * The single shared instance. It is built on the first getInstance call and returned unchanged
	 * after that.
	 */
	private static FDChangeManagementUtil cmUtil = null;
    
	private static Logger logger = Logger.getLogger(FDChangeManagementUtil.class
            .getName());	
    
    /**
     * Helper singletons fetched once in the constructor. pcUtil supplies the shared query joins,
     * history rows, description cleanup and notification sending used throughout this class.
     */
    private ResourcesUtil rUtil = null;
    private FDProblemAndChangeUtil pcUtil = null;
    
    /**
     * Private, so instances come only from getInstance. An exception from either helper's
     * getInstance propagates and leaves cmUtil null, so the next getInstance call tries again.
     */
    private FDChangeManagementUtil() throws Exception
    {
        this.rUtil = ResourcesUtil.getInstance();
        this.pcUtil = FDProblemAndChangeUtil.getInstance();
    }
    
    /**
     * Creates the instance when cmUtil is still null, then returns that same object on every later
     * call.
     */
    public static FDChangeManagementUtil getInstance() throws Exception
    {
    	logger.entering("FDChangeManagementUtil", "getInstance()");
        if(cmUtil == null)
        {            
        	cmUtil = new FDChangeManagementUtil();
        }
        logger.exiting("FDChangeManagementUtil", "getInstance()");
        return cmUtil;
    }
    
    /**
     * Loads one change and its related rows in a single query. Every related table is left-joined
     * on CHANGEID, so a change with no assets, services, custom fields, craft person or approval
     * still returns its ChangeDetails row. The callers below test containsTable before reading
     * those optional tables. changeId must be numeric text, because new Long throws
     * NumberFormatException otherwise.
     */
    public DataObject getChangeDO(String changeId) throws Exception
    {
        logger.entering("FDChangeManagementUtil", "getChangeDO" , new Object[]{changeId});
        long start = System.currentTimeMillis();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeDetails"));
        sql.addSelectColumn(new Column("ChangeDetails", "*"));
        sql.addSelectColumn(new Column("ChangeResolution", "*"));
        sql.addSelectColumn(new Column("Change_Fields", "*"));
        sql.addSelectColumn(new Column("ChangeToService", "*"));
        sql.addSelectColumn(new Column("ChangeToAsset", "*"));
        sql.addSelectColumn(new Column("CP_ChangeDetails", "*"));
        sql.addSelectColumn(new Column("ChangeApprovalDetails", "*"));
        sql.addSelectColumn(new Column("ChangeToDescription", "*"));
        
        sql.addJoin(new Join("ChangeDetails","ChangeResolution",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","Change_Fields",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","ChangeToAsset",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","ChangeToService",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","ChangeApprovalDetails",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","ChangeToDescription",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("ChangeDetails","CP_ChangeDetails",new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
        // The user table is joined under a separate alias for each role: ChangeOwner for the
        // technician, AaaUser for the initiator and CraftPersonDefinition for the craft person.
        // getChangeDetails reads each name from its own alias.
        pcUtil.addAaaUserToSQL(sql, "TECHNICIANID", "ChangeDetails", "ChangeOwner");
        pcUtil.addAaaUserToSQL(sql, "INITIATORID", "ChangeDetails", "AaaUser");
        pcUtil.addAaaUserToSQL(sql, "CRAFTPERSONID", "CP_ChangeDetails", "CraftPersonDefinition");
        // Brings in the change's attachment rows. updateChangeDetails later deletes some of these
        // rows by ATTACHMENTID when the form lists them in toBeDeleted.
        pcUtil.addSDeskAttachmentToSQL(sql, "ChangeDetails", "ChangeFileAttachment", "CHANGEID", "CHANGEID");                
        // Filters on the single change id. When nothing matches, the result has no ChangeDetails
        // row, and deleteChange tests for exactly that with containsTable.
        Criteria crit = new Criteria(new Column("ChangeDetails", "CHANGEID"), new Long(changeId),QueryConstants.EQUAL);
        sql.setCriteria(crit);
        // This read uses the persistence object from LookUpUtil. Every write in this class goes
        // through getPersistenceRemote on ResourcesUtil.
        DataObject dataObject = LookUpUtil.getPersistence().get(sql);
        logger.log(Level.FINEST, "DO : getChangeDO : $0 ms" , new Object[]{dataObject});
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getChangeDO : $0 ms" , new Object[]{(end - start)});        
        logger.exiting("FDChangeManagementUtil", "getChangeDO" , new Object[]{changeId});
        return dataObject;
    }
    
    /**
     * Loads the change with getChangeDO and flattens it with the DataObject overload. changeId
     * must be numeric text.
     */
    public HashMap getChangeDetails(String changeId) throws Exception
    {
        return getChangeDetails(getChangeDO(changeId));
    }
    
    /**
     * Flattens a change loaded by getChangeDO into a map of raw ids plus display texts. Each id is
     * copied as stored and gets a readable companion key, such as CATEGORY, PRIORITY, STAGE or
     * URGENCY, with a fallback text for a null or unknown id. SERVICEID and ASSETID hold maps from
     * id to name. The ChangeDetails, ChangeResolution and ChangeToDescription rows are read
     * without null checks, so they must be present.
     */
    public HashMap getChangeDetails(DataObject dataObject) throws Exception
    {
    	logger.entering("FDChangeManagementUtil", "getChangeDetails" , new Object[]{dataObject});
    	long start = System.currentTimeMillis();
        Row problemRow = dataObject.getRow("ChangeDetails");
        Row resolutionRow = dataObject.getRow("ChangeResolution");
        Row descRow = dataObject.getRow("ChangeToDescription");
        Row craftPersonRow  = dataObject.getRow("CP_ChangeDetails");
        // The craft person row is optional. The CRAFTPERSON name is looked up only when its table
        // was returned; otherwise that key is never set.
        boolean isCPPresent = dataObject.containsTable("CP_ChangeDetails");
        Long changeId = (Long) problemRow.get("CHANGEID");
        HashMap details = new HashMap();
        
        // Id-to-name tables for urgency and change type. They fill URGENCY and CHANGETYPE below.
        Hashtable urgencies = SDUtil.urgencyDefinition(null, true);
        Hashtable changeTypes = SDUtil.changeTypeDefinition(null, true);
        
        details.put("CHANGEID",changeId);
        details.put("TITLE",problemRow.get("TITLE"));
        details.put("FULL_DESCRIPTION",descRow.get("FULL_DESCRIPTION"));
        details.put("SCHEDULEDENDTIME",problemRow.get("SCHEDULEDENDTIME"));
        details.put("SCHEDULEDSTARTTIME",problemRow.get("SCHEDULEDSTARTTIME"));
        details.put("CREATEDTIME",problemRow.get("CREATEDTIME"));
        details.put("COMPLETEDTIME",problemRow.get("COMPLETEDTIME"));
        
        // checkAndAddDetail receives, in order: the aliased user table, its key column, the id
        // from the change row, the name column, the target key and a fallback text. These calls
        // fill INITIATOR (fallback UnKnown), TECHNICIAN and CRAFTPERSON (fallback Not Assigned).
        pcUtil.checkAndAddDetail(dataObject, details, "AaaUser", "INITIATORID", problemRow.get("INITIATORID"), "FIRST_NAME", "INITIATOR", "UnKnown");
        pcUtil.checkAndAddDetail(dataObject, details, "ChangeOwner", "TECHNICIANID", problemRow.get("TECHNICIANID"), "FIRST_NAME", "TECHNICIAN", "Not Assigned");
        if(isCPPresent) {
            pcUtil.checkAndAddDetail(dataObject, details, "CraftPersonDefinition", "CRAFTPERSONID", craftPersonRow.get("CRAFTPERSONID"), "FIRST_NAME", "CRAFTPERSON", "Not Assigned");
        }
        details.put("CATEGORYID",problemRow.get("CATEGORYID"));
        details.put("SUBCATEGORYID",problemRow.get("SUBCATEGORYID"));
        details.put("ITEMID",problemRow.get("ITEMID"));
        
        details.put("PRIORITYID",problemRow.get("PRIORITYID"));
        details.put("STAGEID",problemRow.get("STAGEID"));
        details.put("URGENCYID",problemRow.get("URGENCYID"));
        details.put("CHANGETYPEID",problemRow.get("CHANGETYPEID"));        
        details.put("APPR_STATUSID",problemRow.get("APPR_STATUSID"));
        details.put("IMPACTID",resolutionRow.get("IMPACTID"));
        
        // Urgency and change type start as N/A and are replaced only when an id is set. An id that
        // is set but missing from its table gives null, because Hashtable.get returns null for an
        // absent key.
        String urgency = "N/A";
        if(problemRow.get("URGENCYID") != null)
        {
            urgency = (String)urgencies.get(problemRow.get("URGENCYID"));
        }
        String changeType = "N/A";
        if(problemRow.get("CHANGETYPEID") != null)
        {
            changeType = (String)changeTypes.get(problemRow.get("CHANGETYPEID"));
        }
        
        // Category, subcategory, item and priority names come from SDUtil with Not Assigned as
        // fallback. Stage and approval status names use the cached lookups further down in this
        // class.
        details.put("CATEGORY",SDUtil.getCategoryName((Long)problemRow.get("CATEGORYID"),"Not Assigned"));
        details.put("SUBCATEGORY",SDUtil.getSubCategoryName((Long)problemRow.get("SUBCATEGORYID"),"Not Assigned"));
        details.put("ITEM",SDUtil.getItemName((Long)problemRow.get("ITEMID"),"Not Assigned"));
        
        details.put("PRIORITY",SDUtil.getPriorityName((Long)problemRow.get("PRIORITYID"),"Not Assigned"));
        details.put("STAGE",getStageName((Long)problemRow.get("STAGEID"),"Not Assigned"));
        details.put("APPRSTATUS",getApprStatusName((Long)problemRow.get("APPR_STATUSID"),"N/A"));
        details.put("URGENCY",urgency);
        details.put("CHANGETYPE",changeType);
        // Impact falls back to Not Analysed. A missing impact description is stored as a single
        // space, so IMPACTDESC is never null in the map.
        details.put("IMPACT",SDUtil.getImpactName((Long)resolutionRow.get("IMPACTID"),"Not Analysed"));
        if(resolutionRow.get("IMPACTDESC") != null)
        {
            details.put("IMPACTDESC",resolutionRow.get("IMPACTDESC"));
        }
        else
        {
            details.put("IMPACTDESC", " ");
        }
        
        // The LinkedHashMap keeps the order of the service rows and maps each SERVICEID to its
        // name from serviceDefinition.
        LinkedHashMap serviceMap = new LinkedHashMap();
        if(dataObject.containsTable("ChangeToService"))
        {
            Iterator iter = dataObject.getRows("ChangeToService");
            Hashtable serMap = SDUtil.serviceDefinition();
            while(iter.hasNext())
            {
                Row serRow = (Row)iter.next();
                serviceMap.put(serRow.get("SERVICEID"),serMap.get(serRow.get("SERVICEID")));
            }
        }
        details.put("SERVICEID",serviceMap);
        // Maps each linked ASSETID to its asset name, with one AssetUtil lookup per asset.
        HashMap assetMap = new HashMap();
        if(dataObject.containsTable("ChangeToAsset"))
        {
            Iterator iter = dataObject.getRows("ChangeToAsset");                        
            while(iter.hasNext())
            {
                Row assetRow = (Row)iter.next();
                assetMap.put(assetRow.get("ASSETID"),AssetUtil.getInstance().getAssetName((Long)assetRow.get("ASSETID")));
            }
        }
        details.put("ASSETID",assetMap);
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getChangeDetails : $0 ms" , new Object[]{(end - start)});
        logger.exiting("FDChangeManagementUtil", "getChangeDetails" , new Object[]{dataObject});
        return details;
    }
     
    /**
     * Builds the map for the edit form. It starts from getChangeDetails and then overwrites or
     * adds keys for editing. It adds DESCRIPTION, ORIGINATORNAME (fallback Not Assigned) and
     * OWNERNAME (fallback None), and re-reads the time columns as Long.
     */
    public HashMap getChangeDetailsForEdit(DataObject dataObject) throws Exception
    {
        logger.log(Level.FINE, "getChangeDetailsForEdit called");
        long start = System.currentTimeMillis();
        Row problemRow = dataObject.getRow("ChangeDetails");
        Row resolutionRow = dataObject.getRow("ChangeResolution");
        Row craftPersonRow  = dataObject.getRow("CP_ChangeDetails");
        Long changeId = (Long) problemRow.get("CHANGEID");
        
        // The full display map is built first, so every display key such as STAGE or URGENCY stays
        // available. The puts after this only replace or extend entries.
        HashMap details = getChangeDetails(dataObject);

        details.put("CHANGEID", changeId);
        details.put("TITLE",problemRow.get("TITLE"));
        pcUtil.checkAndAddDetail(dataObject, details, "ChangeToDescription", "CHANGEID", changeId, "FULL_DESCRIPTION", "DESCRIPTION", "");
        details.put("SCHEDULEDENDTIME", (Long) problemRow.get("SCHEDULEDENDTIME"));
        details.put("SCHEDULEDSTARTTIME", (Long) problemRow.get("SCHEDULEDSTARTTIME"));
        details.put("CREATEDTIME", (Long) problemRow.get("CREATEDTIME"));
        details.put("COMPLETEDTIME", (Long) problemRow.get("COMPLETEDTIME"));
        pcUtil.checkAndAddDetail(dataObject, details, "AaaUser", "INITIATORID", problemRow.get("INITIATORID"), "FIRST_NAME", "ORIGINATORNAME", "Not Assigned");
        pcUtil.checkAndAddDetail(dataObject, details, "ChangeOwner", "TECHNICIANID", problemRow .get("TECHNICIANID"), "FIRST_NAME", "OWNERNAME", "None");
        // Tests the row for null, where getChangeDetails tests containsTable, and passes USERID
        // rather than CRAFTPERSONID as the key column for the alias.
        if(craftPersonRow != null) {
            pcUtil.checkAndAddDetail(dataObject, details, "CraftPersonDefinition", "USERID", craftPersonRow .get("CRAFTPERSONID"), "FIRST_NAME", "CRAFTPERSON", "Not Assigned");
        }

        details.put("CATEGORYID", problemRow.get("CATEGORYID"));
        details.put("SUBCATEGORYID", problemRow.get("SUBCATEGORYID"));
        details.put("ITEMID", problemRow.get("ITEMID"));
        details.put("PRIORITYID", problemRow.get("PRIORITYID"));
        details.put("STAGEID", problemRow.get("STAGEID"));
        details.put("IMPACTID", resolutionRow.get("IMPACTID"));
                
        // Both maps below replace the ones from getChangeDetails. SERVICEID becomes an unordered
        // map from id to name, and ASSETID maps each asset id to itself instead of to its name.
        HashMap serID = new HashMap();
        HashMap assID = new HashMap();        
        if(dataObject.containsTable("ChangeToService"))
        {
            Iterator itr = dataObject.getRows("ChangeToService");
            Hashtable serMap=SDUtil.serviceDefinition();
            while(itr.hasNext())
            {
                Row servRow = (Row) itr.next();
                serID.put(servRow.get("SERVICEID"),serMap.get(servRow.get("SERVICEID")));
            }
        }
        details.put("SERVICEID",serID);        
        if(dataObject.containsTable("ChangeToAsset"))
        {
            Iterator itr = dataObject.getRows("ChangeToAsset");
            while(itr.hasNext())
            {
                Row assRow = (Row) itr.next();
                assID.put(assRow.get("ASSETID"),assRow.get("ASSETID"));
            }
        }         
        details.put("ASSETID",assID);
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getChangeDetailsForEdit : $0 ms" , new Object[]{(end - start)});
        return details;
    }
    
    /**
     * Collects every move of a change as a seven-item list in fixed order: from-room map, to-room
     * map, employee map, resource map, MOVEID, MOVEFROMID, MOVETOID. closeMoveDetails reads the
     * items back in exactly this order, so a change to the layout must be made in both places.
     * Each move costs four more queries, one for each detail method.
     */
    public ArrayList getCompleteDetails(Long changeId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MoveDetails"));
        sqImpl.addSelectColumn(new Column("MoveDetails", "*"));
        
        Criteria escCrit =  new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
        sqImpl.setCriteria(escCrit);
        DataObject compDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator iter = compDo.getRows("MoveDetails");        
        // These maps are never filled. Each detail map comes fresh from its own method call inside
        // the loop.
        HashMap fromRoomHash = new HashMap();
        HashMap toRoomHash = new HashMap();
        HashMap employeeHash = new HashMap();
        HashMap resourceHash = new HashMap();
        
        ArrayList parentArray = new ArrayList();
        
        while(iter.hasNext())
        {
            // A new list for each move, so the records in parentArray are independent. Its first
            // four items are maps and its last three are the raw ids of the MoveDetails row.
            ArrayList childArray = new ArrayList();
            Row escRow = (Row) iter.next();
            
            Long moveId = (Long) escRow.get("MOVEID");
            Long moveFromId = (Long) escRow.get("MOVEFROMID");
            Long moveToId = (Long) escRow.get("MOVETOID");
            
            
            childArray.add(getFromRoomDetails(changeId, moveId));
            childArray.add(getToRoomDetails(changeId, moveId));
            childArray.add(getEmployeeDetails(changeId, moveId));
            childArray.add(getResourceDetails(changeId, moveId));
            
            childArray.add(moveId);
            childArray.add(moveFromId);
            childArray.add(moveToId);
            
            parentArray.add(childArray);
        }
        
        return parentArray;
    }
    
    /**
     * Turns the source location of one move into ids and display names.
     * MoveFrom_RoomDetails.MFR_ID is left-joined to MoveDetails.MOVEFROMID and the result is
     * filtered by change and move, so normally one row comes back. When no row matches, an empty
     * map is returned.
     */
    public HashMap getFromRoomDetails(Long changeId, Long moveId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MoveFrom_RoomDetails"));
        
        HashMap fromRoomHash = new HashMap();
        String[] moveFromId = {"MOVEFROMID"};
        String[] moveFromRoomId = {"MFR_ID"};
        Join join = new Join("MoveFrom_RoomDetails","MoveDetails",moveFromRoomId,moveFromId,Join.LEFT_JOIN); 
        sqImpl.addJoin(join);
        
        sqImpl.addSelectColumn(new Column("MoveDetails", "*"));
        sqImpl.addSelectColumn(new Column("MoveFrom_RoomDetails", "*"));
        
        // Both conditions are ANDed, so rows from another change that happen to share a move id
        // are excluded.
        Criteria c1 = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("MoveDetails", "MOVEID"),moveId,QueryConstants.EQUAL);
        c1 = c1.and(c2);
        
        sqImpl.setCriteria(c1);
        DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                
        // Building, floor and room ids start at zero, the same value the checks below treat as
        // "not set". Names stay null for any level that is not set.
        String regionName = null;String siteName = null; String bName = null; String floorName = null;  String roomName = null;        
        Long sId = null; Long bId = 0l; Long fId = 0l; Long rId = 0l;
        String level1TypeName = null; String level2TypeName = null; String level3TypeName = null;
        
        Iterator iter = escDo.getRows("MoveFrom_RoomDetails");
        // When several rows match, each pass overwrites the same keys, so the last row wins. The
        // name variables sit outside the loop, so a name from an earlier row survives when a later
        // row has zero or null for that level.
        while(iter.hasNext())
        {
            Row escRow = (Row) iter.next();
            sId =(Long) escRow.get("SITEID");
            bId = (Long) escRow.get("BUILDINGID");
            fId = (Long) escRow.get("FLOORID");
            rId = (Long) escRow.get("ROOMID");
            
            // Region and site names both come from the site id. Building, floor and room names,
            // and their level type names, each need an id that is non-null and non-zero.
            if(sId!=0){
                
                regionName = FDAssetUtil.getInstance().getRegionName(sId);
                siteName = FDAssetUtil.getInstance().getSiteNameForSiteID(sId);
            }
            
            if(bId!=null && bId != 0){
                bName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(bId);
                level1TypeName = FDAssetUtil.getInstance().getLevel1TypeNameForLevel1(bId);
                                
            }
            if(fId!=null && fId != 0){
                floorName = FDAssetUtil.getInstance().getFloorNameForFloorID(fId);
                                level2TypeName = FDAssetUtil.getInstance().getLevel2TypeNameForLevel2(fId);
            }
            if(rId!=null && rId != 0){
                roomName = FDAssetUtil.getInstance().getRoomName(rId);
                level3TypeName = FDAssetUtil.getInstance().getLevel3TypeNameForLevel3(rId);
            } 
                                                
            // The map holds twelve keys: five names, four ids and three level type names. Any
            // level that was not resolved is stored as null.
            fromRoomHash.put("REGIONNAME", regionName);
            fromRoomHash.put("SITENAME", siteName);
            fromRoomHash.put("BUILDINGNAME", bName);
            fromRoomHash.put("FLOORNAME", floorName);
            fromRoomHash.put("ROOMNAME", roomName);
            fromRoomHash.put("SITEID", sId);
            fromRoomHash.put("BUILDINGID", bId);
            fromRoomHash.put("FLOORID", fId);
            fromRoomHash.put("ROOMID", rId);
            fromRoomHash.put("level1TypeName", level1TypeName);
            fromRoomHash.put("level2TypeName", level2TypeName);
            fromRoomHash.put("level3TypeName", level3TypeName);
        }
        // Logged at INFO, so every call writes the whole map to the log.
        logger.log(Level.INFO, "fromRoomHash::::::::{0}",fromRoomHash);
        return fromRoomHash;
    }

    /**
     * Mirror of getFromRoomDetails for the destination. MoveTo_RoomDetails.MTR_ID is joined to
     * MoveDetails.MOVETOID, and the result has the same twelve keys. changeUserDetails and
     * changeResourceDetails read SITEID, BUILDINGID, FLOORID and ROOMID from this map to relocate
     * people and resources.
     */
    public HashMap getToRoomDetails(Long changeId, Long moveId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MoveTo_RoomDetails"));
        
        HashMap toRoomHash = new HashMap();
        String[] moveToId = {"MOVETOID"};
        String[] moveToRoomId = {"MTR_ID"};
        Join join = new Join("MoveTo_RoomDetails","MoveDetails",moveToRoomId,moveToId,Join.LEFT_JOIN); 
        sqImpl.addSelectColumn(new Column("MoveTo_RoomDetails", "*"));
        sqImpl.addSelectColumn(new Column("MoveDetails", "*"));
        sqImpl.addJoin(join);
        
        // The second argument is matched against MoveDetails.MOVEID, and both relocation methods
        // call this with a move id.
        Criteria c = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
        Criteria c1 = new Criteria(new Column("MoveDetails", "MOVEID"),moveId,QueryConstants.EQUAL);
        c = c.and(c1);
        
        sqImpl.setCriteria(c);
        DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        String regionName = null;String siteName = null; String bName = null; String floorName = null;  String roomName = null;        
        Long bId = 0l; Long fId = 0l; Long rId = 0l; Long sId = null;
        String level1TypeName = null; String level2TypeName = null; String level3TypeName = null;
                        
        // Same last-row-wins loop as getFromRoomDetails. Names from an earlier row stay when a
        // later row's level id is zero or null.
        Iterator iter = escDo.getRows("MoveTo_RoomDetails");
        while(iter.hasNext())
        {
            Row escRow = (Row) iter.next();
            
            sId =(Long) escRow.get("SITEID");
            bId = (Long) escRow.get("BUILDINGID");
            fId = (Long) escRow.get("FLOORID");
            rId = (Long) escRow.get("ROOMID");
            
            if(sId!=0){
                regionName = FDAssetUtil.getInstance().getRegionName(new Long(sId));
                siteName = FDAssetUtil.getInstance().getSiteNameForSiteID(sId);
            }
            
            if(bId!=null && bId != 0){
                bName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(bId);
                level1TypeName = FDAssetUtil.getInstance().getLevel1TypeNameForLevel1(bId);
            }
            
            if(fId!=null && fId != 0){
                floorName = FDAssetUtil.getInstance().getFloorNameForFloorID(fId);
                level2TypeName = FDAssetUtil.getInstance().getLevel2TypeNameForLevel2(fId);
            }
            
            if(rId!=null && rId != 0){
                roomName = FDAssetUtil.getInstance().getRoomName(rId);
                level3TypeName = FDAssetUtil.getInstance().getLevel3TypeNameForLevel3(rId);
            }
                        
            toRoomHash.put("REGIONNAME", regionName);
            toRoomHash.put("SITENAME", siteName);
            toRoomHash.put("BUILDINGNAME", bName);
            toRoomHash.put("FLOORNAME", floorName);
            toRoomHash.put("ROOMNAME", roomName);
            toRoomHash.put("SITEID",sId);
            toRoomHash.put("BUILDINGID",bId);
            toRoomHash.put("FLOORID",fId);
            toRoomHash.put("ROOMID",rId);
            toRoomHash.put("level1TypeName",level1TypeName);
            toRoomHash.put("level2TypeName",level2TypeName);
            toRoomHash.put("level3TypeName",level3TypeName);
        }
        logger.log(Level.INFO, "toRoomHash::::::::::::::::::::::"+toRoomHash);
        return toRoomHash;
    }
    
    /**
     * Returns the employees linked to one move as a map from AaaUser USER_ID to FIRST_NAME.
     * MoveEmployeeDetails.EMPID is joined to AaaUser.USER_ID. A move with no employees produces no
     * AaaUser rows, and the containsTable check then returns an empty map. closeMoveDetails
     * relocates each key of this map.
     */
    public HashMap getEmployeeDetails(Long changeId, Long mId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MoveDetails"));
        
        String[] moveId = {"MOVEID"};
        Join join = new Join("MoveDetails" , "MoveEmployeeDetails", moveId, moveId,Join.LEFT_JOIN);
        
        String[] userId = {"USER_ID"};String[] empId = {"EMPID"};
        // This second join goes from the link table to the user table, so it only yields rows when
        // the first join found employee links.
        Join join2 = new Join("MoveEmployeeDetails" , "AaaUser", empId, userId,Join.LEFT_JOIN);
        
        sqImpl.addSelectColumn(new Column("MoveDetails", "*"));
        sqImpl.addSelectColumn(new Column("AaaUser", "*"));
        sqImpl.addJoin(join);
        sqImpl.addJoin(join2);
        
         Criteria c1 = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
         Criteria c2 = new Criteria(new Column("MoveDetails", "MOVEID"),mId,QueryConstants.EQUAL);
         c1 = c1.and(c2);
        
         sqImpl.setCriteria(c1);
         DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        HashMap empHash = new HashMap();
        if(escDo.containsTable("AaaUser")) {
            Iterator iter = escDo.getRows("AaaUser");
            while(iter.hasNext())
            {
                Row escRow = (Row) iter.next();
                String name = (String)escRow.get("FIRST_NAME");
                Long uId = (Long) escRow.get("USER_ID");
                empHash.put(uId,name);
            }
        }
        return empHash;
    }
   
    /**
     * Same shape for resources: a map from RESOURCEID to RESOURCENAME, reached through
     * MoveResourceDetails and Resources. It is empty when the move lists no resources.
     */
    public HashMap getResourceDetails(Long changeId, Long mId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MoveDetails"));
        
        String[] moveId = {"MOVEID"};
        Join join = new Join("MoveDetails" , "MoveResourceDetails", moveId, moveId,Join.LEFT_JOIN);
        
        String[] resourceId = {"RESOURCEID"};
        Join join2 = new Join("MoveResourceDetails" , "Resources", resourceId, resourceId,Join.LEFT_JOIN);
        
        sqImpl.addSelectColumn(new Column("MoveDetails", "*"));
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addJoin(join);
        sqImpl.addJoin(join2);
        
        Criteria c1 = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("MoveDetails", "MOVEID"),mId,QueryConstants.EQUAL);
        c1 = c1.and(c2);
        
        sqImpl.setCriteria(c1);
        DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        HashMap resourceHash = new HashMap();
        // Resources is absent from the result when the move has no resource links, so the check
        // keeps an empty map instead of iterating a missing table.
        if(escDo.containsTable("Resources")) {
            Iterator iter = escDo.getRows("Resources");
            while(iter.hasNext())
            {
                Row escRow = (Row) iter.next();
                String name = (String)escRow.get("RESOURCENAME");
                Long resId = (Long) escRow.get("RESOURCEID");
                resourceHash.put(resId,name);
            }
        }
        return resourceHash;
    }
    
    /**
     * Applies an edit form to a change loaded by getChangeDO and saves it. One ChangeHistory row
     * is created first, and every field that changed adds a ChangeHistoryDiff row under its
     * HISTORYID. After the fixed columns come attachments, custom fields and the requester, and
     * the whole DataObject is saved in one update. After that save, all move records are deleted
     * and rebuilt from the request, and the DataObject returned by the update is passed back.
     */
    public DataObject updateChangeDetails(DataObject dataObject,HttpServletRequest request) throws Exception
    {
    	long start = System.currentTimeMillis();
        Row changeRow = dataObject.getRow("ChangeDetails");
        Row resolutionRow = dataObject.getRow("ChangeResolution");
        Row descRow = dataObject.getRow("ChangeToDescription");
        Row craftPersonRow = dataObject.getRow("CP_ChangeDetails");
        Long changeId = (Long) changeRow.get("CHANGEID");
        // columns and types are parallel arrays. The entry at each index names the request
        // parameter and says how it is parsed, so a new field needs a matching type at the same
        // position. Multiple marks the list parameters handled by updateServiceDetails and
        // updateAssetDetails.
        String[] columns = {"TITLE", "FULL_DESCRIPTION", "STAGEID", "IMPACTID", "PRIORITYID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "TECHNICIANID", "SCHEDULEDSTARTTIME","SCHEDULEDENDTIME", "URGENCYID", "CHANGETYPEID", "IMPACTDESC", "SERVICEID", "ASSETID","COMPLETEDTIME"};
        
        String[] types = { "String","String","Long", "Long", "Long", "Long", "Long", "Long", "Long", "Time","Time", "Long", "Long", "String", "Multiple", "Multiple","Time"};
        
        
        // The history row is added before any diffs. updateServiceDetails and updateAssetDetails
        // find it by table name and reuse its HISTORYID instead of making a second history row.
        Row historyRow = pcUtil.createHistoryRow(changeId, (Long)request.getSession().getAttribute("userID"), "UPDATE", "Change");
        
        Object hisId = historyRow.get("HISTORYID");
        dataObject.addRow(historyRow);
        request.getParameter("USERID");
                        // A craft person is set only when USERID is present and not -1. An
                        // existing CP_ChangeDetails row gets the new id; otherwise a new row is
                        // created with the assignment time. Only the first USERID value is read
                        // here, and no history diff is recorded for it.
                        if(request.getParameter("USERID") != null && !request.getParameter("USERID").equals("-1"))
                            {                                            
                                    
                                        {
                                                if(craftPersonRow == null)
                                                {
                                                        craftPersonRow = new Row("CP_ChangeDetails");
                                                        craftPersonRow.set("CHANGEID", changeId);
                                                        craftPersonRow.set("CRAFTPERSONID", new Long(request.getParameter("USERID")));
                                                        craftPersonRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                                                        dataObject.addRow(craftPersonRow);
                                                }
                                                else
                                                {
                                                        craftPersonRow.set("CRAFTPERSONID", new Long(request.getParameter("USERID")));
                                                        dataObject.updateRow(craftPersonRow);
                                                }
                                                
                                        } 
                            }

        // Handles one column per pass. Each branch must leave value as the text to record, or null
        // when the field was cleared, because prevValue and value feed the history check at the
        // end of the loop.
        for(int cnt = 0; cnt < columns.length; cnt++)
        {        	
            String value = request.getParameter(columns[cnt]);
            String type = types[cnt];
            Object prevValue = null;
            if(type.equals("String"))
            {
                // For String fields, a missing parameter leaves the field untouched. IMPACTDESC
                // lives in ChangeResolution together with its edit time and editor.
                if(value != null)
                {                	
                    if(columns[cnt].equals("IMPACTDESC"))
                    {
                        prevValue = resolutionRow.get("IMPACTDESC");
                        resolutionRow.set("IMPACTDESC", value);
                        resolutionRow.set("IMPACTDESC_ON",new Long(System.currentTimeMillis()));
                        resolutionRow.set("IMPACTDESC_BY", (Long)request.getSession().getAttribute("userID"));
                    }
                    else if(columns[cnt].equals("FULL_DESCRIPTION")){
                    	
                    	// The cleaned description goes whole into ChangeToDescription. A copy
                    	// shortened by getUnHTMLTrimmedString with limit 245 goes into
                    	// ChangeDetails.DESCRIPTION. prevValue stays null here, so every non-null
                    	// description records a diff from empty.
                    	value = pcUtil.getModifiedDescription(value);
                    	
                        
                        descRow.set("FULL_DESCRIPTION", value);
                        dataObject.updateRow(descRow);
                        String trimmedDesc = StringUtil.getInstance().getUnHTMLTrimmedString(value,245);
                        changeRow.set("DESCRIPTION",trimmedDesc);
                    }
                    else
                    {
                        prevValue = changeRow.get(columns[cnt]);
                        changeRow.set(columns[cnt], value);
                    }
                }
            }
            else if(type.equals("Long") || type.equals("Long"))
            {            	               
                    // For Long fields, an absent value or -1 means clear. A present value is
                    // parsed with new Long, so it must be numeric.
                    if(value != null && !value.equals("-1"))
                    {
                            if(!columns[cnt].equals("TECHNICIANID"))
                            {                            	                                
		                            // IMPACTID is the only Long column stored in ChangeResolution;
		                            // all others are stored in ChangeDetails.
		                            if(columns[cnt].equals("IMPACTID"))
                                    {
                                        prevValue = resolutionRow.get("IMPACTID");
                                        resolutionRow.set("IMPACTID", new Long(value));
                                    }
                                    else if(columns[cnt].equals("CHANGETYPEID"))
                                    {
                                         // setChangeType runs first so the approval row and
                                         // APPR_STATUSID follow the new type. The type column is
                                         // then set again to the same value.
                                         prevValue = changeRow.get(columns[cnt]);
                                         this.setChangeType(dataObject, value);
                                         changeRow.set(columns[cnt], new Long(value));
                                    }
                                    else if(columns[cnt].equals("STAGEID"))
                                    {
                                        // Choosing the Completed stage here does not store it. The
                                        // move participants are relocated, the stored stage is
                                        // written back, and value is set equal to prevValue, so no
                                        // stage diff is recorded. Any other stage is stored as
                                        // sent. Example: stored stage 2, Completed id 5, form
                                        // sends 5: closeMoveDetails runs and STAGEID stays 2.
                                        String statusID = request.getParameter("STAGEID");
                                        Long stageID = SDUtil.getStageID("Completed");
                                        if(statusID.equals(stageID.toString()))
                                        {
                                            this.closeMoveDetails(changeId,request);
                                            prevValue = changeRow.get(columns[cnt]); value = prevValue.toString();
                                            changeRow.set(columns[cnt], new Long(prevValue.toString()));
                                        }
                                        else
                                        {
                                            prevValue = changeRow.get(columns[cnt]);
                                            changeRow.set(columns[cnt], new Long(value));
                                        }
                                
                                    }
		                            else
                                    {
		                                prevValue = changeRow.get(columns[cnt]);
		                                changeRow.set(columns[cnt], new Long(value));
		                            }	    
                            }
                            else
                            {
		                        if(columns[cnt].equals("TECHNICIANID"))
                                {
                                    prevValue = changeRow.get(columns[cnt]);
                                    Long val = new Long(value);
                                    changeRow.set(columns[cnt], val);
                                    // The ids are compared with Long.equals. An unchanged
                                    // technician, such as 7 to 7, sends nothing, while a first
                                    // assignment from null always sends the owner notification.
                                    if(prevValue == null || !val.equals((Long)prevValue))
                                    {
                                        pcUtil.assignOwnerNotification(changeId, new Long(request.getParameter("TECHNICIANID")), request,"Change",dataObject);
                                    }
                                }
                                else
                                {
                                    prevValue = changeRow.get(columns[cnt]);
                                    changeRow.set(columns[cnt], new Long(value));
                                }
                            }                                                                                        
                	}
                else
                {
                    // Clearing nulls the column, in ChangeResolution for IMPACTID and in
                    // ChangeDetails for the others, and sets value to null, so a field that had a
                    // value records a diff to empty. Clearing TECHNICIANID here sends no
                    // notification.
                    if(columns[cnt].equals("IMPACTID"))
                    {
                        prevValue = resolutionRow.get(columns[cnt]);
                        resolutionRow.set(columns[cnt],null);
                    }
                	else
                	{
                        prevValue = changeRow.get(columns[cnt]);
                        changeRow.set(columns[cnt],null);
                	}
                    value = null;
                }                
            }
            else if(type.equals("Time"))
            {
                // For Time fields, prevValue is always read. A non-empty value is parsed with the
                // pattern dd MMM yyyy, HH:mm:ss into a long and stored, and value becomes that
                // number as text, so the diff compares numbers. An empty or missing value leaves
                // the column alone but is recorded as "0": a stored time T logs T to 0, and a null
                // stored time logs empty to 0.
                prevValue = changeRow.get(columns[cnt]);
                if(value != null && !value.equals(""))
                {
                	long crTime = DateTime.dateInLong(value, "dd MMM yyyy, HH:mm:ss");
                    changeRow.set(columns[cnt], new Long(crTime));
                    value = new Long(crTime).toString();
                }
                else
                    {
                     	value = "0";
                    }
            }
            else if(type.equals("Multiple"))
            {            
                // The service and asset helpers compare the loaded link rows with the submitted
                // lists and write their own diffs. That is why the history check below skips
                // Multiple entries.
                if(columns[cnt].equals("SERVICEID"))
                {
                    updateServiceDetails(dataObject, request.getParameterValues(columns[cnt]), (Long)changeRow.get("CHANGEID"),request);
                }
                if(columns[cnt].equals("ASSETID"))
                {                
                    updateAssetDetails(dataObject, request.getParameterValues(columns[cnt]), (Long)changeRow.get("CHANGEID"),request);
                }                    
            }
           
            // A diff is recorded only when at least one side is known. Null to a value gives an
            // empty previous text, a value to null gives an empty current text, and two values are
            // compared as text. Example: PRIORITYID stored 3 and sent 4 gives a diff from 3 to 4;
            // sent 3 gives no diff.
            if(!type.equals("Multiple") && (prevValue != null || value != null))
            {
                if(prevValue == null && value != null)
                {
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, columns[cnt], "", value.toString(), "Change"));
                }
                else if(prevValue != null && value == null)
                {
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, columns[cnt], prevValue.toString(), "", "Change"));
                }
                else if(!(prevValue.toString().equals(value.toString())))
                {
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, columns[cnt], prevValue.toString(), value.toString(), "Change"));
                }
            }
        }
        
                    // Attachments listed in toBeDeleted are removed from the loaded DataObject by
                    // ATTACHMENTID. Each id is parsed with new Long and is looked up among the
                    // rows getChangeDO brought in.
                    String[] toBeDeleted = request.getParameterValues("toBeDeleted");
                    if(toBeDeleted != null)
                    {
                        for(int cn = 0; cn < toBeDeleted.length; cn++)
                        {
                            String attId = toBeDeleted[cn];
                            Criteria attCrit = new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"),new Long(attId),QueryConstants.EQUAL);
                            Row attRow = dataObject.getRow("SDeskAttachment", attCrit);                    
                            dataObject.deleteRow(attRow);
                        }
                    }
                    // New attachments from attach and attSize are packed into comma-terminated
                    // lists, and the names also into a $##-terminated description, then saved in
                    // one call. attSize is indexed in step with attach, so it needs at least as
                    // many entries. Example: a.txt and b.txt with sizes 10 and 20 give
                    // "a.txt,b.txt," and "10,20,".
                    if(request.getParameter("attach") != null)
                    {
                        String[] attachments = request.getParameterValues("attach");
                        String[] attachSize = request.getParameterValues("attSize");
                        String atts = "";String sizes = "";
                        String desc = "";
                        for(int i=0;i<attachments.length;i++)
                        {
                            atts = atts + attachments[i] + ",";
                            sizes = sizes + attachSize[i] + ",";
                            desc = desc+attachments[i]+"$##";
                        }
                        Long userId = (Long)request.getSession().getAttribute("userID");
                        AttachmentUtil.getInstance().addAttachments(atts, sizes, "Change", userId, changeId,System.currentTimeMillis(),desc);
                    }
                    
            
        // Custom fields are driven by the ColumnAliases definitions for Change_Fields. Each
        // defined column is read from the request under its own column name.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));                
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "Change_Fields", QueryConstants.EQUAL));                
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if(obj.containsTable("ColumnAliases"))
        {
            Row udfRow = null;
            boolean isPresent = false;
            // The change's Change_Fields row is updated when it exists; otherwise a new row keyed
            // by the change id is added after the loop.
            if(dataObject.containsTable("Change_Fields"))
            {
                udfRow = dataObject.getRow("Change_Fields");
                isPresent = true;
            }
            else
            {
                udfRow = new Row("Change_Fields");                
                udfRow.set("CHANGEID", changeId );
            }
            Iterator udffields = obj.getRows("ColumnAliases");
            while(udffields.hasNext())
            {
                Row field = (Row)udffields.next();
                String fieldName = (String)field.get("COLUMNNAME");
                Object fieldValue = request.getParameter(fieldName);                
                Object prevValue = udfRow.get(fieldName);
                String fieldType = (String)field.get("FIELD_TYPE");
                // Columns whose name contains UDF_DATE are parsed like the fixed time fields, and
                // an empty date leaves the column alone and is compared as "0". For a Pick List,
                // -1 clears the column, though "-1" is still the text the diff compares. Every
                // other type stores the raw parameter.
                if(fieldName.indexOf("UDF_DATE") >= 0)
                {
                    if(fieldValue != null && !fieldValue.equals(""))
                    {
                            long crTime = DateTime.dateInLong((String)fieldValue, "dd MMM yyyy, HH:mm:ss");
                            fieldValue = new Long(crTime);
                            udfRow.set(fieldName, fieldValue);

                    }
                    else
                    {
                            fieldValue = "0";
                    }
                }
                else
                {
                    if("Pick List".equals(fieldType))
                    {
                        if(!"-1".equals(fieldValue))
                        {
                            udfRow.set(fieldName, fieldValue);
                        }
                        else
                        {
                            udfRow.set(fieldName, null);
                        }
                    }
                    else
                    {
                        udfRow.set(fieldName, fieldValue);
                    }
                }
                
                                // A missing previous value counts as empty text, so filling a
                                // field for the first time logs a diff from empty.
                                if(prevValue == null){
                                        prevValue = "";
                                }
                
                if(!(prevValue.toString().equals(fieldValue.toString())))
                {
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, fieldName, prevValue.toString(), fieldValue.toString(), "Change"));
                }
                
            }
            // The row is only staged here and is written by the single update further down.
            if(isPresent)
            {
                dataObject.updateRow(udfRow);
            }
            else
            {                    
                dataObject.addRow(udfRow);
            }
        }
        
        // Requester handling matches addChange. Nothing happens when REQID and reqName are both
        // empty or absent. Otherwise checkForUser resolves an id, possibly creating a user from
        // the name, and INITIATORID is set only when it returns an id. Example: REQID "" with
        // reqName "" keeps the initiator; REQID 12 with that user's exact name keeps 12.
        String reqId = request.getParameter("REQID");
        String reqName = request.getParameter("reqName");
        if(reqName == null){reqName="";}
        boolean userEmpty = false;
        if((reqId == null && reqName.equals("")) || (reqId != null && reqId.equals("")  && reqName.equals("")))
        {
            userEmpty = true;
        }        
        if(!userEmpty) {
        	Long rId = null;
            if(reqId != null && !reqId.equals(""))
            {
                rId = new Long(reqId);
            }
	        // A REQID that is empty or absent is passed as null, so checkForUser has to resolve
	        // the user by name.
	        reqId = checkForUser(rId,reqName);
	        if(reqId != null)
	        {
	            changeRow.set("INITIATORID", new Long(reqId));
	        }
        }
        // Both rows are marked updated just before the single persistence update, which writes
        // every row added, changed or deleted above.
        dataObject.updateRow(changeRow);
        dataObject.updateRow(resolutionRow);                      
        dataObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
        // A second attachment path: the attachments parameter is passed as already formatted, with
        // a fixed description text, after the change has been saved.
        if(request.getParameter("attachments") != null)
        {
        	AttachmentUtil.getInstance().addAttachments(request.getParameter("attachments"),request.getParameter("attSize"),"Change",(Long)request.getSession().getAttribute("userID"),new Long(changeId),System.currentTimeMillis(),"Description");
        }
        
        // The end time is taken before the move rebuild, so the elapsed time logged below leaves
        // that step out.
        long end = System.currentTimeMillis();        
        
        // Moves are rebuilt only after the change is saved. Every existing move of the change is
        // deleted and then recreated from MoveArrayList.
        deleteAndUpdateMoveDetails(changeId,request);

        logger.log(Level.FINEST, "Time Taken : updateChangeDetails : $0 ms" , new Object[]{(end - start)});
        return dataObject;
    }
    
    /**
     * Replaces the whole move set of a change. Each existing MoveDetails row is removed together
     * with its room, employee and resource rows, then updateMoveDetails adds the moves described
     * in the request. When the request has no MoveArrayList, the change ends up with no moves.
     */
    public void deleteAndUpdateMoveDetails(Long changeId,HttpServletRequest request) throws Exception
        {                
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveDetails"));
            sqlimpl.addSelectColumn(new Column("MoveDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveDetails"); 
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    Long moveId = (Long) escRow.get("MOVEID");
                    Long moveFromId = (Long) escRow.get("MOVEFROMID");
                    Long moveToId = (Long) escRow.get("MOVETOID");

                    deleteMoveDetails(changeId,moveId,moveFromId,moveToId);
            }        
            
            updateMoveDetails(changeId,request);
        }

    /**
     * Deletes one move across five tables, one persistence call each. It removes the MoveDetails
     * row, the from and to room rows by MFR_ID and MTR_ID, then the employee and resource link
     * rows by MOVEID.
     */
    public void deleteMoveDetails(Long changeId, Long moveId, Long moveFromId, Long moveToId) throws Exception
        {
            Criteria movecrit =  new Criteria(new Column("MoveDetails", "MOVEID"), moveId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(movecrit);
            Criteria moveFromcrit =  new Criteria(new Column("MoveFrom_RoomDetails", "MFR_ID"), moveFromId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(moveFromcrit);
            Criteria moveTocrit =  new Criteria(new Column("MoveTo_RoomDetails", "MTR_ID"), moveToId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(moveTocrit);
            Criteria empcrit =  new Criteria(new Column("MoveEmployeeDetails", "MOVEID"), moveId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(empcrit);
            Criteria rescrit =  new Criteria(new Column("MoveResourceDetails", "MOVEID"), moveId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(rescrit);
    }
        
        /**
         * Creates move records from the request and saves one DataObject per move. MoveArrayList
         * gives the move keys. For a key k, the parameters FromRoomListk and ToRoomListk hold
         * site, building, floor and room ids in that order, and EmployeeListk and ResourceListk
         * hold optional id lists. MOVEORDER counts from 1 in request order. STAGEID must be
         * present because it is compared with the Completed stage id.
         */
        public void updateMoveDetails(Long changeId, HttpServletRequest request) throws Exception{
            DataObject changeDO = null; 
            changeDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	        String statusID = request.getParameter("STAGEID");
	        Long stageID = SDUtil.getStageID("Completed");
	        
            // This row gets a title but is never added to changeDO, so nothing in ChangeDetails
            // changes here.
            Row changeRow = new Row("ChangeDetails");
            changeRow.set("TITLE", request.getParameter("TITLE"));
            
            String fromSiteID = null;
            String toSiteID = null;
            String fromBID = null;
            String toBID = null;
            String fromFloorID = null;
            String toFloorID = null;
            String fromRoomID = null;
            String toRoomID = null;
            
            if(request.getParameter("MoveArrayList") != null){
                    String[] parentArray = request.getParameterValues("MoveArrayList");
                    int cnt = 1;
                    for (int i=0;i<parentArray.length;i++)
                    {
                            // Reset for each move, so a short list for one move does not inherit
                            // ids from the previous move.
                            fromSiteID = null;
                            toSiteID = null;
                            fromBID = null;
                            toBID = null;
                            fromFloorID = null;
                            toFloorID = null;
                            fromRoomID = null;
                            toRoomID = null;
                            // Positions 0 to 3 map to site, building, floor and room; later
                            // entries are ignored and missing ones stay null. Example:
                            // FromRoomList2 holding 10 and 20 gives site 10, building 20, and null
                            // floor and room. FromRoomList and ToRoomList must exist for every
                            // key, because their length is read directly.
                            String[] fromRoomListArray = request.getParameterValues("FromRoomList"+parentArray[i]);                        
                            for(int ii=0;ii<fromRoomListArray.length;ii++){
                              System.out.println(fromRoomListArray[ii]);
                                    if(ii == 0){
                                            fromSiteID = fromRoomListArray[ii];
                                    }
                                    if(ii == 1){
                                            fromBID = fromRoomListArray[ii];
                                    }
                                    if(ii == 2){
                                            fromFloorID = fromRoomListArray[ii];
                                    }
                                    if(ii == 3){
                                            fromRoomID = fromRoomListArray[ii];
                                    }
                            }
                            logger.log(Level.INFO,"update mode:::::::::fromSiteID={0} fromBID={1} fromFloorID={2} fromRoomID={3}",new Object[]{fromSiteID,fromBID,fromFloorID,fromRoomID});
                            Row fromRoomListRow = new Row("MoveFrom_RoomDetails");
                            fromRoomListRow.set("SITEID", fromSiteID);
                            fromRoomListRow.set("BUILDINGID", fromBID);
                            fromRoomListRow.set("FLOORID", fromFloorID);
                            fromRoomListRow.set("ROOMID", fromRoomID);
                            changeDO.addRow(fromRoomListRow);
                            
                            // Same position rules for the destination, read from the ToRoomList
                            // parameter with the same key.
                            String[] toRoomListArray = request.getParameterValues("ToRoomList"+parentArray[i]);
                            for(int ii=0;ii<toRoomListArray.length;ii++){
                              System.out.println(toRoomListArray[ii]);
                                    if(ii == 0){
                                            toSiteID = toRoomListArray[ii];
                                    }
                                    if(ii == 1){
                                            toBID = toRoomListArray[ii];
                                    }
                                    if(ii == 2){
                                            toFloorID = toRoomListArray[ii];
                                    }
                                    if(ii == 3){
                                            toRoomID = toRoomListArray[ii];
                                    }
                            }
                            logger.log(Level.INFO, "update mode :::::::toSiteID={0} toBID={1} toFloorID={2} toRoomID={3}", new Object[]{toSiteID,toBID,toFloorID,toRoomID});
                            Row toRoomListRow = new Row("MoveTo_RoomDetails");
                            toRoomListRow.set("SITEID", toSiteID);
                            toRoomListRow.set("BUILDINGID", toBID);
                            toRoomListRow.set("FLOORID", toFloorID);
                            toRoomListRow.set("ROOMID", toRoomID);
                            changeDO.addRow(toRoomListRow);
                                            

                                            // The move row takes MFR_ID and MTR_ID, and the link
                                            // rows below take MOVEID, from rows that exist only in
                                            // this DataObject so far. All of them are saved
                                            // together by the update at the end of this move.
                                            Row moveRow = new Row("MoveDetails");
                                            moveRow.set("CHANGEID", changeId);
                                            moveRow.set("MOVEFROMID",fromRoomListRow.get("MFR_ID"));
                                            moveRow.set("MOVETOID",toRoomListRow.get("MTR_ID"));
                                            moveRow.set("MOVEORDER",cnt);
                                            changeDO.addRow(moveRow);
                                            cnt++;
                                
                                // Employee and resource lists are optional. A null array skips the
                                // block, and each entry becomes one link row holding the id text.
                                String[] employeeListArray = request.getParameterValues("EmployeeList"+parentArray[i]);
                                if(employeeListArray!=null){
                                    for(int j=0;j<employeeListArray.length;j++){
                                            String employeeName = employeeListArray[j];
                                            Row employeeRow = new Row("MoveEmployeeDetails");
                                            employeeRow.set("MOVEID", moveRow.get("MOVEID"));
                                            employeeRow.set("EMPID", employeeName);
                                            changeDO.addRow(employeeRow);	
                                            
                                            if(statusID.equals(stageID.toString()) && employeeName != null && employeeName.equals(""))
                                            {
                                                changeUserDetails((Long) moveRow.get("MOVEID"), new Long(employeeName),changeId);
                                            }
                                    }
                                }
                                String[] resourceListArray = request.getParameterValues("ResourceList"+parentArray[i]);
                                if(resourceListArray!=null){			
                                    for(int k=0;k<resourceListArray.length;k++){
                                            String resourceName = resourceListArray[k];
                                            Row resourceRow = new Row("MoveResourceDetails");
                                            resourceRow.set("MOVEID", moveRow.get("MOVEID"));
                                            resourceRow.set("RESOURCEID", resourceName);
                                            changeDO.addRow(resourceRow);
                                            
                                            if(statusID.equals(stageID.toString()) && resourceName != null && resourceName.equals(""))
                                            {
                                                changeResourceDetails((Long) moveRow.get("MOVEID"), new Long(resourceName),changeId);
                                            }
                                    }
                                }
                            // Each move is saved on its own, then a fresh DataObject is started so
                            // the next move's rows do not mix with this one.
                            ResourcesUtil.getInstance().getPersistenceRemote().update(changeDO);
                            changeDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    }
            }
    }
    
    /**
     * Relocates employees by deleting and inserting rows, not by updating them. For every move of
     * the change, deleteUserDetails removes each listed employee's UserLocation rows and adds one
     * new row at the move's destination.
     */
    public void updateUserDetails(Long changeId) throws Exception
        {
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveDetails"));
            sqlimpl.addSelectColumn(new Column("MoveDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveDetails"); 
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    Long moveId = (Long) escRow.get("MOVEID");
                    Long moveToId = (Long) escRow.get("MOVETOID");

                    deleteUserDetails(moveToId, moveId);				
            }
    }//End of updateUserDetails
    
    /**
     * For one move, reads the employee links. For each EMPID it deletes every UserLocation row of
     * that user, then adds the new row through updateUserDetails(moveToId, empId).
     */
    public void deleteUserDetails(Long moveToId,Long moveId) throws Exception
        {
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveEmployeeDetails"));
            sqlimpl.addSelectColumn(new Column("MoveEmployeeDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveEmployeeDetails", "MOVEID"),moveId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveEmployeeDetails"); 
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    Long empId = (Long) escRow.get("EMPID");
                    
                    // The delete runs before the add, so the user ends with exactly the one row
                    // added below.
                    Criteria crit = new Criteria(new Column("UserLocation","USERID"),empId,QueryConstants.EQUAL);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                    
                    updateUserDetails(moveToId,empId);
            }
    }
    
    /**
     * Writes one UserLocation row for the employee at the destination row whose MTR_ID is
     * moveToId. When several rows match, the last one's ids are used. Building, floor and room
     * stay zero when no destination row exists.
     */
    public void updateUserDetails(Long moveToId,Long empId) throws Exception
        {
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveTo_RoomDetails"));
            sqlimpl.addSelectColumn(new Column("MoveTo_RoomDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveTo_RoomDetails", "MTR_ID"),moveToId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveTo_RoomDetails"); 
            
            Long siteId = null;
            Long bId = 0l;
            Long floorId = 0l;
            Long roomId = 0l;
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    siteId = (Long) escRow.get("SITEID");
                    bId = (Long) escRow.get("BUILDINGID");
                    floorId = (Long) escRow.get("FLOORID");
                    roomId = (Long) escRow.get("ROOMID");
            }
            
            // The region id comes back as text and must be numeric for new Long.
            String regionId = FDAssetUtil.getInstance().getRegionId(siteId);
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row userLocRow = new Row("UserLocation");
            userLocRow.set("USERID",empId);
            userLocRow.set("REGIONID",new Long(regionId));
            userLocRow.set("SITEID",siteId);
            userLocRow.set("BUILDINGID",bId);
            userLocRow.set("FLOORID",floorId);
            userLocRow.set("ROOMID",roomId);
            userDO.addRow(userLocRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(userDO);
    }
    
    /**
     * Resource counterpart of updateUserDetails(changeId): for each move of the change, it
     * replaces every linked resource's ResourceLocation row with one at the move's destination.
     */
    public void updateResourceDetails(Long changeId) throws Exception
        {
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveDetails"));
            sqlimpl.addSelectColumn(new Column("MoveDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveDetails", "CHANGEID"),changeId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveDetails"); 
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    Long moveId = (Long) escRow.get("MOVEID");
                    Long moveToId = (Long) escRow.get("MOVETOID");

                    deleteResourceDetails(moveToId, moveId);				
            }
    }//End of updateResourceDetails()
            
    /**
     * For one move, deletes each linked resource's ResourceLocation rows and then adds the new row
     * through updateResourceDetails(moveToId, resId).
     */
    public void deleteResourceDetails(Long moveToId,Long moveId) throws Exception
        {
            SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveResourceDetails"));
            sqlimpl.addSelectColumn(new Column("MoveResourceDetails", "*"));
            
            Criteria escCrit = new Criteria(new Column("MoveResourceDetails", "MOVEID"),moveId,QueryConstants.EQUAL);
            sqlimpl.setCriteria(escCrit);
            DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
            Iterator iter = escDo.getRows("MoveResourceDetails"); 
            while(iter.hasNext())
            {
                    Row escRow = (Row) iter.next();
                    Long resId = (Long) escRow.get("RESOURCEID");
                    
                    Criteria crit = new Criteria(new Column("ResourceLocation","RESOURCEID"),resId,QueryConstants.EQUAL);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                    
                    updateResourceDetails(moveToId,resId);
            }
    }
    			
    /**
     * Writes one ResourceLocation row at the destination with MTR_ID equal to moveToId, using the
     * last matching row's ids and zeros when none is found. The region id text must be numeric.
     */
    public void updateResourceDetails(Long moveToId,Long resId) throws Exception
    {
	SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("MoveTo_RoomDetails"));
	sqlimpl.addSelectColumn(new Column("MoveTo_RoomDetails", "*"));
	
	Criteria escCrit = new Criteria(new Column("MoveTo_RoomDetails", "MTR_ID"),moveToId,QueryConstants.EQUAL);
	sqlimpl.setCriteria(escCrit);
	DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
	Iterator iter = escDo.getRows("MoveTo_RoomDetails"); 
	
	Long siteId = null;
	Long bId = 0l;
	Long floorId = 0l;
	Long roomId = 0l;
	while(iter.hasNext())
	{
		Row escRow = (Row) iter.next();
		siteId = (Long) escRow.get("SITEID");
		bId = (Long) escRow.get("BUILDINGID");
		floorId = (Long) escRow.get("FLOORID");
		roomId = (Long) escRow.get("ROOMID");
	}
	
	String regionId = FDAssetUtil.getInstance().getRegionId(siteId);
	DataObject resDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	Row resLocRow = new Row("ResourceLocation");
	resLocRow.set("RESOURCEID",resId);
	resLocRow.set("REGIONID",new Long(regionId));
	resLocRow.set("SITEID",siteId);
	resLocRow.set("BUILDINGID",bId);
	resLocRow.set("FLOORID",floorId);
	resLocRow.set("ROOMID",roomId);
	resDO.addRow(resLocRow);
	ResourcesUtil.getInstance().getPersistenceRemote().add(resDO);
    }
    							
    
            /**
             * Keeps the approval record in step with the change type; ctID is the submitted type
             * id, with -1 meaning none. Choosing the Normal type approves at once: APPR_STATUSID
             * and the approval row's STATUSID become 2 and the approver 1, with a blank comment
             * and the current time. The ChangeApprovalDetails row is created if the change had
             * none. A null ctID does nothing. Rows are only staged in changeDO; the caller saves
             * them.
             */
            public void setChangeType (DataObject changeDO, String ctID) throws Exception
        {
            // The Normal type id is looked up by name on every call, and both sides are compared
            // as text.
            Long stdId = SDUtil.getChangeTypeID("Normal");
            if(ctID != null)
            {
                Row changeRow = changeDO.getRow("ChangeDetails");
                Long prevId = (Long)changeRow.get("CHANGETYPEID");
                if(ctID.equals("-1"))
                {
                 changeRow.set("CHANGETYPEID", null);   
                }
                else
                {
                 changeRow.set("CHANGETYPEID", new Long(ctID));
                 }
                changeDO.updateRow(changeRow);       
                
                Row apprRow = null;
                boolean addRow = false;
                // An existing approval row is reused. A new one is only prepared here; it is added
                // only in the Normal branch below.
                if(changeDO.containsTable("ChangeApprovalDetails"))
                {
                    apprRow = changeDO.getRow("ChangeApprovalDetails");
                }
                else
                {
                    apprRow = new Row("ChangeApprovalDetails");
                    apprRow.set("CHANGEID",changeRow.get("CHANGEID"));
                    addRow = true;
                }
                
                if(ctID.equals(stdId.toString())){
                    
                    
                    if(addRow)
                    {
                        changeDO.addRow(apprRow);
                    }
                    changeRow.set("APPR_STATUSID", new Long(2L));
                    changeDO.updateRow(changeRow);
                    apprRow.set("STATUSID", new Long(2L));
                    apprRow.set("APPROVERID", new Long(1L));
                    apprRow.set("COMMENTS", " ");
                    apprRow.set("ACTION_DATE", new Long(System.currentTimeMillis()));
                    changeDO.updateRow(apprRow);
                        
                }
                
                   
                // Leaving Normal deletes an existing approval row and clears APPR_STATUSID.
                // Example: say Normal has id 4. Moving from 4 to 6 with an approval row present
                // deletes it; moving from 6 to 4 takes the branch above instead. A change with no
                // approval row that moves off Normal has nothing to delete, and the new row is
                // never added.
                if(prevId != null && prevId.toString().equals(stdId.toString()) && !ctID.equals(stdId.toString()) && !addRow)
                {
                    changeDO.deleteRow(apprRow);
                    changeRow.set("APPR_STATUSID", null);
                    changeDO.updateRow(changeRow);
                }
            }
        }
    
    
    /**
     * Creates a change from the request and returns the saved DataObject. The change, resolution,
     * description, moves, craft persons, assets and custom fields are built in one DataObject and
     * added together. setChangeType, the CREATE history row and its diff follow in a second
     * update. Attachments, problem or incident links and notifications come after that. If the
     * change is created as Completed but mandatory fields are missing, its stage is reset to
     * Requested and an error text is left in the session.
     */
    public DataObject addChange(HttpServletRequest request) throws Exception
    {
        long start = System.currentTimeMillis();
        DataObject changeDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        
        Row changeRow = new Row("ChangeDetails");
        
        changeRow.set("TITLE", request.getParameter("TITLE"));
       
        String reqId = request.getParameter("REQID");
        String reqName = request.getParameter("reqName");
        if(reqName == null){reqName="";}
        
        boolean userEmpty = false;
        // Same rule as in updateChangeDetails: the requester is skipped only when both REQID and
        // reqName are empty or absent. A null result from checkForUser leaves INITIATORID unset.
        if((reqId == null && reqName.equals("")) || (reqId != null && reqId.equals("")  && reqName.equals("")))
        {
            userEmpty = true;
        }
        if(!userEmpty)
        {
        	Long rId = null;
            if(reqId != null && !reqId.equals(""))
            {
                rId = new Long(reqId);
            }
	        reqId = checkForUser(rId,reqName);
            if(reqId != null)
            {
                changeRow.set("INITIATORID", new Long(reqId));
            }
        }        
        // Each listed parameter is passed to setValueToRow with -1 as the sentinel argument and
        // Long as the type.
        pcUtil.setValueToRow(changeRow, request, "TECHNICIANID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "CRAFTPERSONID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "CATEGORYID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "SUBCATEGORYID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "ITEMID", "-1", "Long");        
        pcUtil.setValueToRow(changeRow, request, "PRIORITYID", "-1", "Long");                
        pcUtil.setValueToRow(changeRow, request, "CHANGETYPEID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "URGENCYID", "-1", "Long");
        pcUtil.setValueToRow(changeRow, request, "STAGEID", "-1", "Long");
        
        
        Row resRow = new Row("ChangeResolution");
        // ChangeResolution and the other child rows take CHANGEID from the unsaved change row,
        // which links them inside this DataObject before the add.
        resRow.set("CHANGEID", changeRow.get("CHANGEID"));
        
        // Impact is stored only for a real id, and the impact description only for non-empty text,
        // together with its time and the session user.
        if(request.getParameter("IMPACTID") != null && !request.getParameter("IMPACTID").equals("-1"))
        {
            resRow.set("IMPACTID", new Long(request.getParameter("IMPACTID")));
        }
        if(request.getParameter("IMPACTDESC") != null && !request.getParameter("IMPACTDESC").equals(""))
        {
            resRow.set("IMPACTDESC", request.getParameter("IMPACTDESC"));
            resRow.set("IMPACTDESC_ON",new Long(System.currentTimeMillis()));
            resRow.set("IMPACTDESC_BY", (Long)request.getSession().getAttribute("userID"));
        }        
        
        // Same move layout as updateMoveDetails, except that every move is added to the change's
        // own DataObject and saved with it, with no per-move update.
        if(request.getParameter("MoveArrayList") != null){
                    String[] parentArray = request.getParameterValues("MoveArrayList");                
                    
                    String fromSiteID = null;
                    String toSiteID = null;
                    String fromBID = null;
                    String toBID = null;
                    String fromFloorID = null;
                    String toFloorID = null;
                    String fromRoomID = null;
                    String toRoomID = null;
                    
                    // MOVEORDER numbering starts at 1 and goes up by one per move in request
                    // order.
                    int cnt=1;
                    for (int i=0;i<parentArray.length;i++)
                    {
                            fromSiteID = null;
                            toSiteID = null;
                            fromBID = null;
                            toBID = null;
                            fromFloorID = null;
                            toFloorID = null;
                            fromRoomID = null;
                            toRoomID = null;
                            
                            // Positions 0 to 3 give site, building, floor and room. Missing
                            // positions stay null, and the parameter must exist for every key in
                            // MoveArrayList.
                            String[] fromRoomListArray = request.getParameterValues("FromRoomList"+parentArray[i]);                        
                            for(int ii=0;ii<fromRoomListArray.length;ii++){
                              System.out.println(fromRoomListArray[ii]);
                                    if(ii == 0){
                                            fromSiteID = fromRoomListArray[ii];
                                    }
                                    if(ii == 1){
                                            fromBID = fromRoomListArray[ii];
                                    }
                                    if(ii == 2){
                                            fromFloorID = fromRoomListArray[ii];
                                    }
                                    if(ii == 3){
                                            fromRoomID = fromRoomListArray[ii];
                                    }
                            }
                            logger.log(Level.INFO,"fromSiteID={0} fromBID={1} fromFloorID={2} fromRoomID={3}",new Object[]{fromSiteID,fromBID,fromFloorID,fromRoomID});
                            Row fromRoomListRow = new Row("MoveFrom_RoomDetails");
                            fromRoomListRow.set("SITEID", fromSiteID);
                            fromRoomListRow.set("BUILDINGID", fromBID);
                            fromRoomListRow.set("FLOORID", fromFloorID);
                            fromRoomListRow.set("ROOMID", fromRoomID);
                            changeDO.addRow(fromRoomListRow);
                            
                            String[] toRoomListArray = request.getParameterValues("ToRoomList"+parentArray[i]);
                            for(int ii=0;ii<toRoomListArray.length;ii++){
                              System.out.println(toRoomListArray[ii]);
                                    if(ii == 0){
                                            toSiteID = toRoomListArray[ii];
                                    }
                                    if(ii == 1){
                                            toBID = toRoomListArray[ii];
                                    }
                                    if(ii == 2){
                                            toFloorID = toRoomListArray[ii];
                                    }
                                    if(ii == 3){
                                            toRoomID = toRoomListArray[ii];
                                    }
                            }
                            logger.log(Level.INFO,"toSiteID={0} toBID={1} toFloorID={2} toRoomID={3}",new Object[]{toSiteID,toBID,toFloorID,toRoomID});
                            Row toRoomListRow = new Row("MoveTo_RoomDetails");
                            toRoomListRow.set("SITEID", toSiteID);
                            toRoomListRow.set("BUILDINGID", toBID);
                            toRoomListRow.set("FLOORID", toFloorID);
                            toRoomListRow.set("ROOMID", toRoomID);
                            changeDO.addRow(toRoomListRow);
                            
                            // The move row links the two room rows through their keys while all
                            // three are still unsaved. The employee and resource rows then link to
                            // it through MOVEID.
                            Row moveRow = new Row("MoveDetails");
                            moveRow.set("CHANGEID", changeRow.get("CHANGEID"));
                            moveRow.set("MOVEFROMID",fromRoomListRow.get("MFR_ID"));
                            moveRow.set("MOVETOID",toRoomListRow.get("MTR_ID"));
                            moveRow.set("MOVEORDER",cnt);
                            changeDO.addRow(moveRow);
                            cnt++;
                                
                                String[] employeeListArray = request.getParameterValues("EmployeeList"+parentArray[i]);
                                if(employeeListArray!=null){
                                    for(int j=0;j<employeeListArray.length;j++){
                                            String employeeName = employeeListArray[j];
                                            Row employeeRow = new Row("MoveEmployeeDetails");
                                            employeeRow.set("MOVEID", moveRow.get("MOVEID"));
                                            employeeRow.set("EMPID", employeeName);
                                            changeDO.addRow(employeeRow);	
                                            
                                            if("3".equals(String.valueOf(changeRow.get("STAGEID"))) && employeeName != null && employeeName.equals(""))
                                            {
                                                this.changeUserDetails((Long) moveRow.get("MOVEID"), new Long(employeeName),(Long)changeRow.get("CHANGEID"));
                                            }
                                    }
                                }
                                String[] resourceListArray = request.getParameterValues("ResourceList"+parentArray[i]);
                                if(resourceListArray!=null){			
                                    for(int k=0;k<resourceListArray.length;k++){
                                            String resourceName = resourceListArray[k];
                                            Row resourceRow = new Row("MoveResourceDetails");
                                            resourceRow.set("MOVEID", moveRow.get("MOVEID"));
                                            resourceRow.set("RESOURCEID", resourceName);
                                            changeDO.addRow(resourceRow);
                                            
                                            if("3".equals(String.valueOf(changeRow.get("STAGEID"))) && resourceName != null && resourceName.equals(""))
                                            {
                                                this.changeResourceDetails((Long) moveRow.get("MOVEID"), new Long(resourceName),(Long)changeRow.get("CHANGEID"));
                                            }
                                    }
                                }
                                    
                    }
        }
        
        // USERID must be present and numeric, because Long.parseLong throws NumberFormatException
        // otherwise. A first value of -1 means no craft person. Any other first value turns every
        // USERID value into its own CP_ChangeDetails row with the same assignment time.
        String userIdStr = request.getParameter("USERID");
        Long userIds = Long.parseLong(userIdStr);
        if(userIds != -1)
        {
                        //CP_ChangeDetails craftperson details
                        String[] craftPersonId = request.getParameterValues("USERID");
                        for (int i = 0; i < craftPersonId.length; i++) {
                                    Row cp_Row = new Row("CP_ChangeDetails");
                                    cp_Row.set("CHANGEID", changeRow.get("CHANGEID"));
                                    cp_Row.set("CRAFTPERSONID", new Long(craftPersonId[i]));
                                    cp_Row.set("CPASSIGNEDTIME", System.currentTimeMillis());
                                    changeDO.addRow(cp_Row);
                        }
           
        }

        
        // Adds one ChangeToAsset row per submitted asset id, parsed with new Long; duplicates are
        // not filtered.
        if(request.getParameter("ASSETID") != null)
        {
        	String[] assets = request.getParameterValues("ASSETID");
        	for(int cnt = 0; cnt < assets.length; cnt++)
        	{
        		Row assetRow = new Row("ChangeToAsset");
        		assetRow.set("CHANGEID", changeRow.get("CHANGEID"));
        		assetRow.set("ASSETID", new Long(assets[cnt]));
        		changeDO.addRow(assetRow);
        	}
        }
        
        // Times use the same pattern as updateChangeDetails. Empty or missing values leave the
        // columns unset.
        String schStartTime = request.getParameter("SCHEDULEDSTARTTIME");
                String schEndTime = request.getParameter("SCHEDULEDENDTIME");
                String compTime = request.getParameter("COMPLETEDTIME");
                if(schStartTime != null && !schStartTime.equals(""))
                {
                    long crTime = DateTime.dateInLong(schStartTime, "dd MMM yyyy, HH:mm:ss");
                    changeRow.set("SCHEDULEDSTARTTIME", new Long(crTime));
                }
                if(schEndTime != null && !schEndTime.equals(""))
                {
                    long crTime = DateTime.dateInLong(schEndTime, "dd MMM yyyy, HH:mm:ss");
                    changeRow.set("SCHEDULEDENDTIME", new Long(crTime));
                }
                if(compTime != null && !compTime.equals(""))
                {
                    long crTime = DateTime.dateInLong(compTime, "dd MMM yyyy, HH:mm:ss");
                    changeRow.set("COMPLETEDTIME", new Long(crTime));
                }
                
                // Custom fields are copied into a Change_Fields row keyed by the unsaved CHANGEID.
                pcUtil.addUDFFields("Change_Fields", "CHANGEID", changeRow.get("CHANGEID"), request, changeDO);
                
                
        // The creation time is the server time at this point, not a request value.
        changeRow.set("CREATEDTIME", System.currentTimeMillis());
        String fullDesc = request.getParameter("FULL_DESCRIPTION");
        
        // The cleaned description is stored whole in ChangeToDescription. A copy shortened by
        // getUnHTMLTrimmedString with limit 245 goes into ChangeDetails.DESCRIPTION.
        fullDesc = pcUtil.getModifiedDescription(fullDesc);
                
        String trimmedDesc = StringUtil.getInstance().getUnHTMLTrimmedString(fullDesc,245);
        changeRow.set("DESCRIPTION",trimmedDesc);
        changeDO.addRow(changeRow);
        
        Row descRow = new Row("ChangeToDescription");
        descRow.set("CHANGEID", changeRow.get("CHANGEID"));
        descRow.set("FULL_DESCRIPTION", fullDesc);
        changeDO.addRow(descRow);
        
        changeDO.addRow(resRow);
        
                // First write: add saves all rows at once. The DataObject it returns is used from
                // here on, so setChangeType and getFirstValue work on the saved change.
                changeDO = ResourcesUtil.getInstance().getPersistenceRemote().add(changeDO);
                String ctID = request.getParameter("CHANGETYPEID");
                
            // Runs after the add because it reads the saved change row and may add a
            // ChangeApprovalDetails row linked to it.
            setChangeType(changeDO, ctID);
                
                Long changeID = (Long)changeDO.getFirstValue("ChangeDetails", "CHANGEID");
                
                Long userId = (Long)request.getSession().getAttribute("userID");
                Row historyRow = pcUtil.createHistoryRow(changeID, userId, "CREATE", "Change");
                changeDO.addRow(historyRow);
                // The CREATE history gets one diff row naming ChangeDetails with empty values. The
                // second update then saves the approval and history rows.
                changeDO.addRow(pcUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "ChangeDetails", "", "", "Change"));
               changeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(changeDO);
                // Same attachment packing as updateChangeDetails, except that the growing
                // description is logged at INFO on each pass.
                if(request.getParameter("attach") != null)
                {
                    String[] attachments = request.getParameterValues("attach");
                    String[] attachSize = request.getParameterValues("attSize");
                    String atts = "";String sizes = "";
                        String desc = "";
                    
                    for(int i=0;i<attachments.length;i++)
                    {
                     atts = atts + attachments[i] + ",";
                     sizes = sizes + attachSize[i] + ",";
                         desc = desc+attachments[i]+"$##";
                                                    logger.log(Level.INFO, "desc::::::::::{0}", desc);
                    }
                    
                                       AttachmentUtil.getInstance().addAttachments(atts, sizes, "Change", userId, changeID,System.currentTimeMillis(),desc);
                }
                // Problem links take priority: incidents are attached only when no PROBLEMID
                // parameter is present.
                if(request.getParameter("PROBLEMID") != null)
                {
                    this.associateProblemsToChange(changeID.toString(), request.getParameterValues("PROBLEMID"), userId);
                }
                else if(request.getParameter("WORKORDERID") != null)
                {
                    this.associateIncidentsToChange(changeID.toString(), request.getParameterValues("WORKORDERID"), userId);
                }
                
                
    // The e-mail and SMS creation notifications are handled the same way. When a type is enabled,
    // each user configured under the notification's ESCALATETOID gets an address of the matching
    // kind, and the addresses are joined with a trailing comma, so two users give "A,B,".
    // Placeholders and links in subject and content are filled from the saved change before
    // sending.
    NotificationUtil nUtil = NotificationUtil.getInstance();
    ArrayList notTypes = new ArrayList();
    notTypes.add("ChangeCreated");
        notTypes.add("ChangeCreated_SMS");    
    for(int count = 0; count < notTypes.size(); count++)
    {
        String notType = (String)notTypes.get(count);
        if(nUtil.isNotificationEnabled(notType))
        {
            DataObject notDO = nUtil.getNotificationDetails(notType);
                Row notRow = notDO.getRow("NotificationContent");        
                Object escid = notRow.get("ESCALATETOID");                
                if(escid != null)
                {
                    SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("EscalateToN"));
                    sqlimpl.addSelectColumn(new Column("EscalateToN", "*"));
        
                    Criteria escCrit = new Criteria(new Column("EscalateToN","ESCALATETOID"),escid,QueryConstants.EQUAL);
                    sqlimpl.setCriteria(escCrit);
                    DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
                    Iterator iter = escDo.getRows("EscalateToN"); 
                    String emailIds = "";
                    String type = "E-Mail";
                    while(iter.hasNext())
                    {
                        Row escRow = (Row) iter.next();
                        String mailId = null;
                        Long ownerId = (Long)escRow.get("USERID");
                               // A type name containing _SMS after its first character switches
                               // both the address lookup and the send type to SMS. Otherwise type
                               // stays E-Mail.
                               if(notType.indexOf("_SMS")>0){
                                   mailId = NotificationFactory.getInstance().getNotifyToAddress(ownerId, "SMS");
                                   type = "SMS";
                                   }
                               else{
                                   mailId = NotificationFactory.getInstance().getNotifyToAddress(ownerId, "E-Mail");
                           }
                        if(mailId !=null && !mailId.equals("")){
                                emailIds = emailIds+mailId+",";
                            }
                    }
                    // Nothing is sent when no configured user had an address.
                    if(emailIds !=null && !emailIds .equals(""))
                    {
                        String title = (String)notRow.get("SUBJECT");
                        String subject = (String)notRow.get("CONTENT");
                        title = nUtil.getReplacedString(title, changeDO, nUtil.getReplaceListForChange());
                        title = pcUtil.replaceLink(title, changeID, "Change");
                        subject = nUtil.getReplacedString(subject, changeDO, nUtil.getReplaceListForChange());
                        subject = pcUtil.replaceLink(subject, changeID, "Change");
                        pcUtil.sendNotification(changeID, emailIds, title, subject, new Long(1), null, "CH_NOT_TECH", "Change", type);
                    }
                }
        }
    }
    
                // The owner notification goes out only when a technician other than -1 was
                // submitted.
                if(request.getParameter("TECHNICIANID") != null && !request.getParameter("TECHNICIANID").equals("-1"))
                {
                    pcUtil.assignOwnerNotification(changeID, new Long(request.getParameter("TECHNICIANID")), request,"Change",changeDO);
                }
                
                long end = System.currentTimeMillis();
                logger.log(Level.FINEST, "Time Taken : addChange : $0 ms" , new Object[]{(end - start)});
                // The completion check runs after everything is saved. checkManFields looks at a
                // fresh load of the change, and any fields it names are joined with ", ", with the
                // entry Tasks replaced by a sentence. Example: Priority and Tasks give "Priority,
                // <br><br>. All the Tasks should be closed before closing the Change".
                Long stageID = (Long)changeDO.getFirstValue("ChangeDetails", "STAGEID");
                Long closeStageID = SDUtil.getStageID("Completed");
                if(stageID != null && stageID.toString().equals(closeStageID.toString()))
                {
                    ArrayList manFields = pcUtil.checkManFields("Change", this.getChangeDO(changeID.toString()));
                    if(manFields.size() > 0)
                    {
                        StringBuilder builder = new StringBuilder();
                        for(int cnt = 0; cnt < manFields.size(); cnt++)
                        {
                            if(cnt > 0)
                            {
                                builder.append(", ");
                            }
                            if("Tasks".equals((String)manFields.get(cnt)))
                            {
                                builder.append("<br><br>. All the Tasks should be closed before closing the Change");
                            }
                            else
                            {
                                builder.append(manFields.get(cnt));
                            }
                        }
                        // The message goes to the CLOSE_ERROR session attribute. The stage is set
                        // back to Requested and saved again through rUtil.
                        request.getSession().setAttribute("CLOSE_ERROR", builder.toString());
                        Row chRow = changeDO.getRow("ChangeDetails");
                        chRow.set("STAGEID", SDUtil.getStageID("Requested"));
                        changeDO.updateRow(chRow);
                        changeDO = rUtil.getPersistenceRemote().update(changeDO);
                    }
                }
                // The stage is read again after the possible reset, so moves are closed only when
                // the change really stays Completed.
                if(closeStageID != null && closeStageID.equals(changeDO.getFirstValue("ChangeDetails", "STAGEID")))
                {
                    this.closeMoveDetails(changeID, request);
                }
        return changeDO;
    }
    
    /**
     * Deletes several changes in one call by ORing one CHANGEID criterion per id. Each id must
     * parse as a long.
     */
    public void deleteChanges(String[] changeIds) throws Exception
    {
    	Criteria crit = null;
    	for(int i = 0; i < changeIds.length; i++)
    	{
    		String changeId = changeIds[i];
    		Criteria curr = new Criteria(new Column("ChangeDetails", "CHANGEID"),new Long(changeId),QueryConstants.EQUAL);
    		if(crit == null)
    		{
    			crit = curr;
    		}
    		else
    		{
    			crit = crit.or(curr);
    		}
    	}
    	ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
    }
    
    /**
     * Returns true after deleting when getChangeDO finds the change, and false when it does not.
     * The delete runs as a CHANGEID criterion on ChangeDetails.
     */
    public boolean deleteChange(Long changeId) throws Exception
    {
    	long start = System.currentTimeMillis();
        DataObject dataObject = getChangeDO(changeId.toString());
        if(dataObject.containsTable("ChangeDetails")){
            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ChangeDetails", "CHANGEID"),new Long(changeId.longValue()),QueryConstants.EQUAL));
            return true;
        }
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : deleteChange : $0 ms" , new Object[]{(end - start)});
        return false;
    }
    
    /**
     * Returns a change's history as a list of two-item lists. The first item is a map with
     * USER_NAME, USER_ID, DATE and OPERATION; the second is a list of three-item lists (label,
     * previous, current) for that entry's diff rows. Id columns are shown as names, with None for
     * empty values. problemID is used as the CHANGEID filter.
     */
    public ArrayList getChangeHistory(String problemID) throws Exception
    {
        long start = System.currentTimeMillis();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeDetails"));
        sql.addSelectColumn(new Column("ChangeDetails", "*"));
        // History and diff tables are joined in, so one query returns every history row and diff
        // of the change. Diffs are then picked out per HISTORYID from the loaded DataObject.
        pcUtil.addHistoryToSQL(sql, "Change", "ChangeHistory", "CHANGEID");
        FDProblemAndChangeUtil.addHistoryDiffToSQL(sql, "ChangeHistory", "ChangeHistoryDiff", "HISTORYID");
        
        sql.setCriteria(new Criteria(new Column("ChangeDetails", "CHANGEID"), new Long(problemID),QueryConstants.EQUAL));
        DataObject dataObject = LookUpUtil.getPersistence().get(sql); 
        ArrayList list = new ArrayList();
        if(dataObject.containsTable("ChangeHistory"))
        {
            Iterator hist = dataObject.getRows("ChangeHistory");
            while(hist.hasNext())
            {
                ArrayList mainList = new ArrayList();
                HashMap histDetails = new HashMap();
                Row curRow = (Row) hist.next();
                
                histDetails.put("USER_NAME", SDUtil.getUserName((Long)curRow.get("OPERATIONOWNERID")," "));
                histDetails.put("USER_ID",curRow.get("OPERATIONOWNERID"));
                histDetails.put("DATE", (Long)curRow.get("OPERATIONTIME"));
                histDetails.put("OPERATION",curRow.get("OPERATION"));
                
            ArrayList histDiffDetails = new ArrayList();
                    // The filter runs on rows already in memory, so there is no extra query per
                    // history entry.
                    Criteria crit = new Criteria(new Column("ChangeHistoryDiff", "HISTORYID"), curRow.get("HISTORYID"),QueryConstants.EQUAL);
                    Iterator diff = dataObject.getRows("ChangeHistoryDiff", crit);
                    while(diff.hasNext())
                    {
                        Row diffRow = (Row)diff.next();
                        ArrayList diffDetails = new ArrayList();
                        
                        String columnName = (String)diffRow.get("COLUMNNAME");
                        String prev = (String)diffRow.get("PREV_VALUE");
                        String curr = (String)diffRow.get("CURRENT_VALUE");
                        
                        // For these id columns an empty previous or current value shows as
                        // "None".
                        if("CATEGORYID".equals(columnName))
                        {
                            diffDetails.add("CATEGORY");
                            diffDetails.add(SDUtil.getCategoryName(toLongOrNull(prev),"None"));
                            diffDetails.add(SDUtil.getCategoryName(toLongOrNull(curr),"None"));
                        }
                        else if("IMPACTID".equals(columnName))
                        {
                            diffDetails.add("IMPACT");
                            diffDetails.add(SDUtil.getImpactName(toLongOrNull(prev),"None"));
                            diffDetails.add(SDUtil.getImpactName(toLongOrNull(curr),"None"));
                        }
                        else if("SUBCATEGORYID".equals(columnName))
                        {
                            diffDetails.add("SUB CATEGORY");
                            diffDetails.add(SDUtil.getSubCategoryName(toLongOrNull(prev),"None"));
                            diffDetails.add(SDUtil.getSubCategoryName(toLongOrNull(curr),"None"));
                        }
                        else if("ITEMID".equals(columnName))
                        {
                            diffDetails.add("ITEM");
                            diffDetails.add(SDUtil.getItemName(toLongOrNull(prev),"None"));
                            diffDetails.add(SDUtil.getItemName(toLongOrNull(curr),"None"));
                        }
                        else if("STAGEID".equals(columnName))
                        {
                            diffDetails.add("STATUS");
                            // For STAGEID diffs, an empty previous value shows None and any other
                            // is looked up with getStageName. The current value is always parsed
                            // as a long.
                            if(prev.equals("")){
                                
                                diffDetails.add("None");
                            }
                            else{
                                diffDetails.add(getStageName(new Long(prev),"None"));
                            }
                            diffDetails.add(getStageName(new Long(curr),"None"));
                            
                        }
                        else if("PRIORITYID".equals(columnName))
                        {
                            diffDetails.add("PRIORITY");
                            diffDetails.add(SDUtil.getPriorityName(toLongOrNull(prev),"None"));
                            diffDetails.add(SDUtil.getPriorityName(toLongOrNull(curr),"None"));
                        }
                        else if("Technician".equals(columnName))
                        {
                            // Technician diffs use the text None as their empty marker and show it
                            // as UnAssigned. Any other value is a user id.
                            diffDetails.add("Technician");
                            if(prev.equals("None")){
                                diffDetails.add("UnAssigned");
                            }
                            else{
                                diffDetails.add(SDUtil.getUserName(new Long(prev),"UnAssigned"));
                            }
                            if(curr.equals("None")){
                                diffDetails.add("UnAssigned");
                            }
                            else{
                                diffDetails.add(SDUtil.getUserName(new Long(curr),"UnAssigned"));
                            }
                            
                        }
                        else if("CREATEDTIME".equals(columnName))
                        {
                            // CREATEDTIME values are parsed as longs and formatted with
                            // getTimeAsString, falling back to N/A.
                            diffDetails.add(columnName);
                            diffDetails.add(pcUtil.getTimeAsString(new Long(prev), "N/A"));
                            diffDetails.add(pcUtil.getTimeAsString(new Long(curr), "N/A"));
                        }
                        else
                        {
                            // Any other column is shown under its stored name with raw values. An
                            // empty or null previous value becomes None, while the current value
                            // is passed as stored.
                            diffDetails.add(columnName);
                            String value = (String)diffRow.get("PREV_VALUE");
                            if(value == null || value.equals("")){
                                    value = "None";
                            }
                            diffDetails.add(value);                            
                            diffDetails.add(diffRow.get("CURRENT_VALUE"));
                        }
                        histDiffDetails.add(diffDetails);
                    }
                    mainList.add(histDetails);
                    mainList.add(histDiffDetails);
                    list.add(mainList);
            }
        }
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getChangeHistory : $0 ms" , new Object[]{(end - start)});
        return list;
    }
    
    /**
     * Returns the ChangeResolution row of a change from a direct query; addValueFor edits that
     * row.
     */
    public DataObject getResolutionDetails(Long changeId) throws Exception
    {
        long start = System.currentTimeMillis();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeResolution"));
        sql.addSelectColumn(new Column("ChangeResolution", "*"));
        sql.setCriteria(new Criteria(new Column("ChangeResolution", "CHANGEID"), changeId,QueryConstants.EQUAL));
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getResolutionDetails : $0 ms" , new Object[]{(end - start)});        
        return LookUpUtil.getPersistence().get(sql);        
    }
        
    /**
     * Closes a change and saves it. It stores the Completed stage and the current time as
     * COMPLETEDTIME, and adds a CLOSE history entry whose Status diff runs from the old stage id
     * (None when unset) to the Completed id. It then sends the ChangeClosed e-mail when enabled
     * and relocates move participants through closeMoveDetails. Example: stage 2 with Completed id
     * 5 records Status 2 to 5.
     */
    public void closeChange(Long changeId, HttpServletRequest request) throws Exception
    {
        long start = System.currentTimeMillis();        
        DataObject dataObject = this.getChangeDO(changeId.toString());
        String status = "None";
        if(dataObject.getFirstValue("ChangeDetails", "STAGEID") != null)
        {
            status = dataObject.getFirstValue("ChangeDetails", "STAGEID").toString(); 
        }
        dataObject.set("ChangeDetails", "STAGEID", SDUtil.getStageID("Completed"));
        dataObject.set("ChangeDetails", "COMPLETEDTIME", System.currentTimeMillis());
        Row historyRow = pcUtil.createHistoryRow(changeId, (Long)request.getSession().getAttribute("userID"), "CLOSE", "Change");
        dataObject.addRow(historyRow);
        dataObject.addRow(pcUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "Status", status, SDUtil.getStageID("Completed").toString(), "Change"));
        ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
        
        
        // Collects recipients like addChange's e-mail branch: one address per configured user,
        // comma-terminated, and nothing is sent when no address is found.
        NotificationUtil nUtil = NotificationUtil.getInstance();
        if(nUtil.isNotificationEnabled("ChangeClosed"))
        {
            DataObject notDO = nUtil.getNotificationDetails("ChangeClosed");
                Row notRow = notDO.getRow("NotificationContent");        
                Object escid = notRow.get("ESCALATETOID");                
                if(escid != null)
                {
                    SelectQueryImpl sqlimpl = new SelectQueryImpl(new Table("EscalateToN"));
                    sqlimpl.addSelectColumn(new Column("EscalateToN", "*"));
        
                    Criteria escCrit = new Criteria(new Column("EscalateToN","ESCALATETOID"),escid,QueryConstants.EQUAL);
                    sqlimpl.setCriteria(escCrit);
                    DataObject escDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlimpl);
                    Iterator iter = escDo.getRows("EscalateToN"); 
                    String emailIds = "";
                    while(iter.hasNext())
                    {
                        Row escRow = (Row) iter.next();
                        Long ownerId = (Long)escRow.get("USERID");
                        String mailId = NotificationFactory.getInstance().getNotifyToAddress(ownerId, "E-Mail");
                        if(mailId !=null && !mailId.equals("")){
                            emailIds = emailIds+mailId+",";
                        }
                    }
                    if(emailIds !=null && !emailIds .equals(""))
                    {
                        String title = (String)notRow.get("SUBJECT");
                        String subject = (String)notRow.get("CONTENT");
                        title = nUtil.getReplacedString(title, dataObject, nUtil.getReplaceListForChange());
                        title = pcUtil.replaceLink(title, changeId, "Change");
                        subject = nUtil.getReplacedString(subject, dataObject, nUtil.getReplaceListForChange());
                        subject = pcUtil.replaceLink(subject, changeId, "Change");
                        pcUtil.sendNotification(changeId, emailIds, title, subject, new Long(1), null, "CH_NOT_TECH", "Change", "E-Mail");
                    }
                }
        }        
        this.closeMoveDetails(changeId,request);
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : closeChange : $0 ms" , new Object[]{(end - start)});
    }
    
    /**
     * Returns the approval status name for an id, or defaultValue when the id is unknown. On a
     * cache miss the whole ApprovalStatusDefinition table is read into a map and cached under
     * APPR_STATUS_NAMES_ALL, with that table as its dependency; later calls take the map from the
     * cache. A null id returns the default unless the map holds a null key.
     */
    public static String getApprStatusName(Long statusId, String defaultValue) throws Exception
    {
    	long start = System.currentTimeMillis();
    	List tableNames = new ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        HashMap statusMap = (HashMap)CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
        if(statusMap == null)
    	{
    		SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
    		sql.addSelectColumn(new Column("ApprovalStatusDefinition", "STATUSNAME"));
    		sql.addSelectColumn(new Column("ApprovalStatusDefinition", "STATUSID"));
    		DataObject dataObject = LookUpUtil.getPersistence().get(sql);
    		Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
    		statusMap = new HashMap();
		    while(iter.hasNext())
		    {
		    	Row row = (Row)iter.next();
		    	statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
		    }
		    CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
    	}
    	if(statusMap.containsKey(statusId))
    	{
    		return (String)statusMap.get(statusId);
    	}
    	long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getApprStatusName : $0 ms" , new Object[]{(end - start)});
    	return defaultValue;
    }
    
    /**
     * Same cached lookup for StageDefinition, cached under APPR_STAGE_NAMES_ALL and mapping
     * STAGEID to NAME.
     */
    public static String getStageName(Long stageId, String defaultValue) throws Exception
    {
    	long start = System.currentTimeMillis();
    	List tableNames = new ArrayList();
        tableNames.add("StageDefinition");
        HashMap statusMap = (HashMap)CacheManager.getCacheRepository().getFromCache("APPR_STAGE_NAMES_ALL", tableNames, true);
        if(statusMap == null)
    	{
    		SelectQueryImpl sql = new SelectQueryImpl(new Table("StageDefinition"));
    		sql.addSelectColumn(new Column("StageDefinition", "NAME"));
    		sql.addSelectColumn(new Column("StageDefinition", "STAGEID"));
    		DataObject dataObject = LookUpUtil.getPersistence().get(sql);
    		Iterator iter = dataObject.getRows("StageDefinition");
    		statusMap = new HashMap();
		    while(iter.hasNext())
		    {
		    	Row row = (Row)iter.next();
		    	statusMap.put(row.get("STAGEID"), row.get("NAME"));
		    }
		    CacheManager.getCacheRepository().addToCache("APPR_STAGE_NAMES_ALL", statusMap, tableNames);
    	}
    	if(statusMap.containsKey(stageId))
    	{
    		return (String)statusMap.get(stageId);
    	}
    	long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getStageName : $0 ms" , new Object[]{(end - start)});
    	return defaultValue;
    }    
    
    /**
     * Links problems to a change. It adds one ATTACH history row and, for each problem, a
     * ProblemToChangeMapping row plus a diff row naming it, all saved in one add call. A null or
     * empty list returns before anything is written. When ProblemAssociated is enabled and the
     * technician has an e-mail address, the technician is notified with the count and ids.
     */
    public void associateProblemsToChange(String changeId, String[] problems, Object userId) throws Exception
    {
    	long start = System.currentTimeMillis();
    	DataObject mappingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        if(problems == null || problems.length == 0)
        {
            return;
        }
        Row historyRow = new Row("ChangeHistory");
        historyRow.set("CHANGEID", changeId);
        historyRow.set("OPERATIONOWNERID", userId);
        historyRow.set("OPERATIONTIME", System.currentTimeMillis());
        historyRow.set("OPERATION", "ATTACH");
        mappingDO.addRow(historyRow);
        String idString = "";
        for(int count = 0; count < problems.length; count++)
        {
            Row mappingRow = new Row("ProblemToChangeMapping");
            mappingRow.set("CHANGEID", changeId);
            mappingRow.set("PROBLEMID", problems[count]);
            mappingDO.addRow(mappingRow);
            idString = idString+problems[count]+",";
            Row historyDiffRow = new Row("ChangeHistoryDiff");
            // The history row's HISTORYID is copied into each diff row before the add, which links
            // the rows inside this DataObject.
            historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            historyDiffRow.set("COLUMNNAME", "Problem");
            historyDiffRow.set("PREV_VALUE", "");
            historyDiffRow.set("CURRENT_VALUE", problems[count]);
            mappingDO.addRow(historyDiffRow);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(mappingDO);
        
        if(NotificationUtil.getInstance().isNotificationEnabled("ProblemAssociated"))
        {
            DataObject notDO = NotificationUtil.getInstance().getNotificationDetails("ProblemAssociated");
            Row notRow = notDO.getRow("NotificationContent");
            DataObject changeDO = this.getChangeDO(changeId);            
            
            String emailId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)changeDO.getFirstValue("ChangeDetails", "TECHNICIANID"));
            if(emailId != null && !emailId.equals(""))
            {
                String title = (String)notRow.get("SUBJECT");
                String subject = (String)notRow.get("CONTENT");
                // $ProblemsCount is replaced before $Problems because $Problems is a prefix of it;
                // the other order would leave Count after the id list. Example: problems 7 and 9
                // give count 2 and the list "7,9,".
                title = title.replaceAll("\\$ProblemsCount", problems.length+"");
                title = title.replaceAll("\\$Problems", idString);
                title = NotificationUtil.getInstance().getReplacedString(title, changeDO, NotificationUtil.getInstance().getReplaceListForChange());                
                title = pcUtil.replaceLink(title, new Long(changeId), "Change");
                subject = subject.replaceAll("\\$ProblemsCount", problems.length+"");
                subject = subject.replaceAll("\\$Problems", idString);
                subject = NotificationUtil.getInstance().getReplacedString(subject, changeDO, NotificationUtil.getInstance().getReplaceListForChange());
                subject = pcUtil.replaceLink(subject, new Long(changeId), "Change");
                pcUtil.sendNotification(new Long(changeId), emailId, title, subject, new Long(1), null, "CH_NOT_TECH", "Change");
            }
        }
        
        
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : associateProblemsToChange : $0 ms" , new Object[]{(end - start)});
    }
    
    
    /**
     * Unlinks problems from a change. It loads the change's mappings, deletes the row matching
     * CHANGEID and PROBLEMID for each given problem, and records a DETACH history whose diffs
     * carry each problem id as the current value. Everything is saved in one update. The
     * notification works like associateProblemsToChange, but ids are joined with " , ", so 7 and 9
     * give "7 , 9 , ".
     */
    public void dissociateProblemsFromChange(String changeId, String[] problems, Object userId) throws Exception
    {
    	long start = System.currentTimeMillis();
        if(problems == null || problems.length == 0)
        {
            return;
        }
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ProblemToChangeMapping"));
        sql.addSelectColumn(new Column("ProblemToChangeMapping", "CHANGEID"));
        sql.addSelectColumn(new Column("ProblemToChangeMapping", "PROBLEMID"));
        sql.setCriteria(new Criteria(new Column("ProblemToChangeMapping", "CHANGEID"), new Long(changeId),QueryConstants.EQUAL));
        DataObject dataObject = LookUpUtil.getPersistence().get(sql); 
        
        Row historyRow = pcUtil.createHistoryRow(new Long(changeId), (Long)userId, "DETACH", "Change");
        dataObject.addRow(historyRow); 
        
        String idString = "";
        for(int count = 0; count < problems.length; count++)
        {
            Row mappingRow = new Row("ProblemToChangeMapping");
            mappingRow.set("CHANGEID", new Long(changeId));
            mappingRow.set("PROBLEMID", new Long(problems[count]));
            Row reqRow = dataObject.getRow("ProblemToChangeMapping", mappingRow);
            dataObject.deleteRow(reqRow);
            
            dataObject.addRow(pcUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "Problem", "", problems[count], "Change"));
            
            idString = idString+problems[count] +" , ";
        }
        ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
        
        
        if(NotificationUtil.getInstance().isNotificationEnabled("ProblemDetached"))
        {
            DataObject notDO = NotificationUtil.getInstance().getNotificationDetails("ProblemDetached");
            Row notRow = notDO.getRow("NotificationContent");
            DataObject changeDO = this.getChangeDO(changeId);            
            
            String emailId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)changeDO.getFirstValue("ChangeDetails", "TECHNICIANID"));
            if(emailId !=null && !emailId .equals("")){
                String title = (String)notRow.get("SUBJECT");
                String subject = (String)notRow.get("CONTENT");
                
                title = title.replaceAll("\\$ProblemsCount", problems.length+"");
                title = title.replaceAll("\\$Problems", idString);
                title = NotificationUtil.getInstance().getReplacedString(title, changeDO, NotificationUtil.getInstance().getReplaceListForChange());
                title = pcUtil.replaceLink(title, new Long(changeId), "Change");
                
                subject = subject.replaceAll("\\$ProblemsCount", problems.length+"");
                subject = subject.replaceAll("\\$Problems", idString);
                subject = NotificationUtil.getInstance().getReplacedString(subject, changeDO, NotificationUtil.getInstance().getReplaceListForChange());
                subject = pcUtil.replaceLink(subject, new Long(changeId), "Change");
                pcUtil.sendNotification(new Long(changeId), emailId, title, subject, new Long(1), null, "CH_NOT_TECH", "Change");
            }
        }
        
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : dissociateProblemsFromChange : $0 ms" , new Object[]{(end - start)});
    }
    
    /**
     * Prefills a new change form from an existing problem or request. Module Request reads
     * WorkOrder, WorkOrderStates and WorkOrderToDescription and also sets REQUESTERID and
     * REQUESTER; any other module reads Problem, taking impact from ProblemResolution. Missing
     * values default to -1 for ids and empty text for title and description. With no itemId every
     * value is a default.
     */
    public HashMap getDetailsForNewChange(Long itemId, String module) throws Exception
    {
    	long start = System.currentTimeMillis();
        HashMap details = new HashMap();        
        DataObject requestDO = null;
        String maintableName = "Problem";
        String mainTableColumn = "PROBLEMID";
        String relTableName = maintableName;        
        String descTable = "Problem";
        String descColumn = "DESCRIPTION";
        if(module != null && module.equals("Request"))
        {
            maintableName = "WorkOrder";
            mainTableColumn = "WORKORDERID";
            relTableName = "WorkOrderStates";
            descTable = "WorkOrderToDescription";
            descColumn = "FULLDESCRIPTION";
        }
        if(itemId != null)  // if an existing problem or request id is passed
        {
        	details.put("IMPACTID", new Long("-1"));
            Criteria crit = new Criteria(new Column(maintableName, mainTableColumn),itemId,QueryConstants.EQUAL);
            if(module != null && module.equals("Request"))
            {
                // requestDO is read below for WorkOrderStates and WorkOrderToDescription values as
                // well as WorkOrder, so this load must bring in those tables.
                requestDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality(maintableName, crit);
                if(requestDO.getFirstValue(relTableName, "IMPACTID") != null) {
                    details.put("IMPACTID", (Long)requestDO.getFirstValue(relTableName, "IMPACTID"));
                }
                if(requestDO.getFirstValue(maintableName, "REQUESTERID") != null)
                {
                    details.put("REQUESTERID", (Long)requestDO.getFirstValue(maintableName, "REQUESTERID"));
                    details.put("REQUESTER", HdServiceDeskUtil.getInstance().getUserName((Long)requestDO.getFirstValue(maintableName, "REQUESTERID")));
                }                
            }
            else
            {
                requestDO = ResourcesUtil.getInstance().getPersistenceRemote().get(maintableName, crit);
                    
                                // A problem's impact lives in a separate table, so it needs its
                                // own query keyed by PROBLEMID.
                                Criteria crit2 = new Criteria(new Column("ProblemResolution", "PROBLEMID"),itemId,QueryConstants.EQUAL);
                                DataObject requestDO_Impact = ResourcesUtil.getInstance().getPersistenceRemote().get("ProblemResolution", crit2);
                                if(requestDO_Impact.getFirstValue("ProblemResolution", "IMPACTID") != null) {
                    details.put("IMPACTID", (Long)requestDO_Impact.getFirstValue("ProblemResolution", "IMPACTID"));
                }
            }
            details.put("CATEGORYID", new Long("-1"));
            if(requestDO.getFirstValue(relTableName, "CATEGORYID") != null)
            {
                details.put("CATEGORYID", (Long)requestDO.getFirstValue(relTableName, "CATEGORYID"));
            }            
            
            details.put("SUBCATEGORYID", new Long("-1"));
            if(requestDO.getFirstValue(relTableName, "SUBCATEGORYID") != null) {
                details.put("SUBCATEGORYID", (Long)requestDO.getFirstValue(relTableName, "SUBCATEGORYID"));
            }
            details.put("ITEMID", new Long("-1"));
            if(requestDO.getFirstValue(relTableName, "ITEMID") != null) {
                details.put("ITEMID", (Long)requestDO.getFirstValue(relTableName, "ITEMID"));
            }
            details.put("TITLE", "");
            if(requestDO.getFirstValue(maintableName, "TITLE") != null) {
                details.put("TITLE", (String)requestDO.getFirstValue(maintableName, "TITLE"));
            }
            details.put("FULL_DESCRIPTION","");
            if(requestDO.getFirstValue(descTable, descColumn) != null) {
                details.put("FULL_DESCRIPTION", (String)requestDO.getFirstValue(descTable, descColumn));
            }               
            details.put("PRIORITYID", new Long("-1"));
            if(requestDO.getFirstValue(relTableName, "PRIORITYID") != null) {
                details.put("PRIORITYID", (Long)requestDO.getFirstValue(relTableName, "PRIORITYID"));
            }                
            details.put("URGENCYID", new Long("-1"));
            if(requestDO.getFirstValue(relTableName, "URGENCYID") != null) {
                details.put("URGENCYID", (Long)requestDO.getFirstValue(relTableName, "URGENCYID"));
            }
        }
        else
        {      
        	details.put("CATEGORYID", new Long("-1"));
            details.put("SUBCATEGORYID", new Long("-1"));
            details.put("ITEMID", new Long("-1"));
            details.put("TITLE", "");
            details.put("FULL_DESCRIPTION","");            
            details.put("PRIORITYID", new Long("-1"));            
            details.put("URGENCYID", new Long("-1"));                
            details.put("IMPACTID", new Long("-1"));        
            details.put("REQUESTERID",new Long("-1"));            
            details.put("REQUESTER", "");        
        }
        // These keys are set on every path and start a blank change: stage Requested, approval
        // status as the text -1, times 0, empty service and asset maps, and display texts for the
        // people fields.
        details.put("CHANGETYPEID",new Long("-1"));        
        details.put("STAGEID", SDUtil.getStageID("Requested"));        
        details.put("APPR_STATUSID","-1");        
        details.put("SERVICEID", new HashMap());
        details.put("ASSETID",new HashMap());        
        details.put("COMPLETEDTIME",new Long(0));
        details.put("SCHEDULEDSTARTTIME",new Long(0));
        details.put("SCHEDULEDENDTIME",new Long(0));
        
        details.put("INITIATORID","UnKnown");
        details.put("TECHNICIANID","Not Assigned");
        details.put("CRAFTPERSONID","Not Assigned");        
        details.put("USERID","Not Assigned");        
        details.put("IMPACTDESC", "");        
        
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : getDetailsForNewChange : $0 ms" , new Object[]{(end - start)});        
        return details;
    }
     
    /**
     * Creates a CABDefinition row from NAME and DESCRIPTION and one CABMembers row per CABUSERS
     * id, linked through the unsaved CABID, and adds them in one call. CABUSERS must be present,
     * because its length is read directly.
     */
    public DataObject addCAB(HttpServletRequest request) throws Exception
    {
    	long start = System.currentTimeMillis();
        DataObject cabDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        
        Row cabRow = new Row("CABDefinition");
        cabRow.set("NAME",request.getParameter("NAME"));
        cabRow.set("DESCRIPTION",request.getParameter("DESCRIPTION"));
        
        cabDO.addRow(cabRow);
        
        String[] users = request.getParameterValues("CABUSERS");
        
        for( int i = 0; i < users.length; i++)
        {
            Row memberRow = new Row("CABMembers");
            memberRow.set("CABID",cabRow.get("CABID"));
            memberRow.set("USERID",new Long(users[i]));
            cabDO.addRow(memberRow);
        }
        cabDO = ResourcesUtil.getInstance().getPersistenceRemote().add(cabDO);        
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : addCAB : $0 ms" , new Object[]{(end - start)});
        return cabDO;
    }
    
    /**
     * Replaces a CAB's members. Every CABMembers row for the id is deleted first, then the name
     * and description are overwritten and the submitted members added back in one update. The
     * delete is a separate call, so it has already taken effect if the update fails.
     */
    public DataObject updateCAB(Long cabId,HttpServletRequest request) throws Exception
    {
    	long start = System.currentTimeMillis();
    	Criteria crit = new Criteria(new Column("CABMembers","CABID"),cabId,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CABDefinition"));
        sql.addSelectColumn(new Column("CABDefinition","*"));        
        sql.setCriteria(new Criteria(new Column("CABDefinition","CABID"),cabId,QueryConstants.EQUAL));        
        DataObject cabDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);        
        Row cabRow = cabDO.getRow("CABDefinition");        
        cabRow.set("NAME",request.getParameter("NAME"));
        cabRow.set("DESCRIPTION",request.getParameter("DESCRIPTION"));        
        cabDO.updateRow(cabRow);
        
        String[] users = request.getParameterValues("CABUSERS");        
        for( int i = 0; i < users.length; i++)
        {
            Row memberRow = new Row("CABMembers");
            memberRow.set("CABID",cabRow.get("CABID"));
            memberRow.set("USERID",new Long(users[i]));
            cabDO.addRow(memberRow);
        }
        cabDO = ResourcesUtil.getInstance().getPersistenceRemote().update(cabDO);        
        long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : updateCAB : $0 ms" , new Object[]{(end - start)});
        return cabDO;
    }
    
    /**
     * Resolves the requester to a user id as text. If userID's name equals userName exactly,
     * userID wins. Otherwise the user is found by name, and created with addNewUser when no such
     * user exists. Any exception is logged and null is returned, which callers read as "leave the
     * initiator unchanged". Example: id 12 whose name matches gives "12"; an unknown name creates
     * a user and returns its new id.
     */
    private String checkForUser(Long userID,String userName) {
        String userIDStr = null;
        try {
            String name = HdServiceDeskUtil.getInstance().getUserName(userID);
            if(name != null && name.equals(userName))
            {
                userIDStr = userID.toString();
            }
            else
            {
                Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
                if(id == null)
                {
                    userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
                }
                else
                {
                    userIDStr = id.toString();
                }
            }
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Exception while checkForUser ", e);
        }
        return userIDStr;
    }
    
    /**
     * Sets one text column of ChangeResolution, named by type, from the request parameter of the
     * same name, and sets type_ON to the current time and type_BY to the session user; type X
     * writes X, X_ON and X_BY. A history entry is added only when the cleaned value differs from
     * the old one: ADD when the column was empty (compared as None), UPDATE otherwise.
     */
    public DataObject addValueFor(Long changeId, HttpServletRequest request, String type) throws Exception
    {
        long start = System.currentTimeMillis();
        String problemId = request.getParameter("CHANGEID");
        String value = request.getParameter(type);
        
        DataObject resolutionDO = this.getResolutionDetails(changeId);
        Row resRow = resolutionDO.getRow("ChangeResolution");
        Long userId = (Long)request.getSession().getAttribute("userID");
        String prevRes = "None";
        String action = "ADD";
        if(resRow.get(type) != null)
        {
            prevRes = (String)resRow.get(type);
            action = "UPDATE";
        }
        // The value is cleaned before both the store and the comparison, so the history records
        // the cleaned text.
        value = pcUtil.getModifiedDescription(value);
        
        resRow.set(type, value);
        resRow.set(type+"_ON", new Long(System.currentTimeMillis()));
        resRow.set(type+"_BY", userId);
        resolutionDO.updateRow(resRow);
        
        if(!prevRes.equals(value))
        {
            Row historyRow = pcUtil.createHistoryRow(new Long(changeId), (Long)request.getSession().getAttribute("userID"), action, "Change");
            resolutionDO.addRow(historyRow);
            resolutionDO.addRow(pcUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), type, prevRes, value, "Change"));
        }        
    	long end = System.currentTimeMillis();
        logger.log(Level.FINEST, "Time Taken : addCheckList : $0 ms" , new Object[]{(end - start)});        
        return ResourcesUtil.getInstance().getPersistenceRemote().update(resolutionDO);
    }
    
    /**
     * Counts ProblemToChangeMapping rows for the change with a COUNT column and returns the single
     * cell at row 0, column 0.
     */
    public Integer getProblemsCount(Long changeId) throws Exception
    {
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("ProblemToChangeMapping"));    	
        Column col = new Column("ProblemToChangeMapping", "CHANGEID");                
    	sql.addSelectColumn(col.count());
    	sql.setCriteria(new Criteria(new Column("ProblemToChangeMapping", "CHANGEID"),changeId,QueryConstants.EQUAL));
    	CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
    	return (Integer)impl.getValueAt(0, 0);
    }
    /**
     * Same count for IncidentToChangeMapping.
     */
    public Integer getIncidentsCount(Long changeId) throws Exception
    {
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("IncidentToChangeMapping"));
        Column col = new Column("IncidentToChangeMapping", "CHANGEID");                
    	sql.addSelectColumn(col.count());	
        sql.setCriteria(new Criteria(new Column("IncidentToChangeMapping", "CHANGEID"),changeId,QueryConstants.EQUAL));
    	CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
    	return (Integer)impl.getValueAt(0, 0);
    }
    
    /**
     * Incident counterpart of associateProblemsToChange. It adds IncidentToChangeMapping rows
     * keyed by WORKORDERID and an ATTACH history with Incident diffs, and sends the
     * ChangeIncidentAssociated notification with the PR_NOT_TECH code.
     */
    public void associateIncidentsToChange(String changeId, String[] incidents, Object userId) throws Exception
    {
    	DataObject mappingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        if(incidents == null || incidents.length == 0)
        {
            return;
        }

        Row historyRow = new Row("ChangeHistory");
        historyRow.set("CHANGEID", changeId);
        historyRow.set("OPERATIONOWNERID", userId);
        historyRow.set("OPERATIONTIME", System.currentTimeMillis());
        historyRow.set("OPERATION", "ATTACH");
        mappingDO.addRow(historyRow);
        String idString = "";
        for(int count = 0; count < incidents.length; count++)
        {
            Row mappingRow = new Row("IncidentToChangeMapping");
            mappingRow.set("CHANGEID", changeId);
            mappingRow.set("WORKORDERID", incidents[count]);
            mappingDO.addRow(mappingRow);
            idString = idString+incidents[count]+",";
            
            Row historyDiffRow = new Row("ChangeHistoryDiff");
            historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            historyDiffRow.set("COLUMNNAME", "Incident");
            historyDiffRow.set("PREV_VALUE", "");
            historyDiffRow.set("CURRENT_VALUE", incidents[count]);
            mappingDO.addRow(historyDiffRow);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(mappingDO);
        
        if(NotificationUtil.getInstance().isNotificationEnabled("ChangeIncidentAssociated"))
        {            
            DataObject notDO = NotificationUtil.getInstance().getNotificationDetails("ChangeIncidentAssociated");
            Row notRow = notDO.getRow("NotificationContent");
            DataObject problemDO = this.getChangeDO(changeId);            
            String emailId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)problemDO.getFirstValue("ChangeDetails", "TECHNICIANID"));
            if(emailId != null && !emailId.equals(""))
            {
                String title = (String)notRow.get("SUBJECT");
                String subject = (String)notRow.get("CONTENT");
                // $IncidentsCount must be replaced before $Incidents for the same prefix reason as
                // with problems.
                title = title.replaceAll("\\$IncidentsCount", incidents.length+"");
                title = title.replaceAll("\\$Incidents", idString);
                title = NotificationUtil.getInstance().getReplacedString(title, problemDO, NotificationUtil.getInstance().getReplaceListForChange());
                title = pcUtil.replaceLink(title, new Long(changeId), "Change");
                subject = subject.replaceAll("\\$IncidentsCount", incidents.length+"");
                subject = subject.replaceAll("\\$Incidents", idString);
                subject = NotificationUtil.getInstance().getReplacedString(subject, problemDO, NotificationUtil.getInstance().getReplaceListForChange());
                subject = pcUtil.replaceLink(subject, new Long(changeId), "Change");
                pcUtil.sendNotification(new Long(changeId), emailId, title, subject, new Long(1), null, "PR_NOT_TECH", "Change");
            }
        }
    }
    
    /**
     * Incident counterpart of dissociateProblemsFromChange. It uses the ChangeIncidentDetached
     * notification and joins ids with " , ".
     */
    public void dissociateIncidentsFromChange(String changeId, String[] incidents, Object userId) throws Exception
    {
        if(incidents == null || incidents.length == 0)
        {
            return;
        }
        SelectQueryImpl sql = new SelectQueryImpl(new Table("IncidentToChangeMapping"));    	    	
        sql.addSelectColumn(new Column("IncidentToChangeMapping", "CHANGEID"));
        sql.addSelectColumn(new Column("IncidentToChangeMapping", "WORKORDERID"));
        sql.setCriteria(new Criteria(new Column("IncidentToChangeMapping", "CHANGEID"), new Long(changeId),QueryConstants.EQUAL));
        
        DataObject dataObject = LookUpUtil.getPersistence().get(sql); 
        
        Row historyRow = pcUtil.createHistoryRow(new Long(changeId), (Long)userId, "DETACH", "Change");
        dataObject.addRow(historyRow);
        
        String idString = "";
        for(int count = 0; count < incidents.length; count++)
        {
            Row mappingRow = new Row("IncidentToChangeMapping");
            mappingRow.set("CHANGEID", new Long(changeId));
            mappingRow.set("WORKORDERID", new Long(incidents[count]));
            Row reqRow = dataObject.getRow("IncidentToChangeMapping", mappingRow);
            dataObject.deleteRow(reqRow);            
            dataObject.addRow(pcUtil.createHistoryDiffRow(historyRow.get("HISTORYID"), "Incident", "", incidents[count], "Change"));
            
            idString = idString+incidents[count] +" , ";
        }
        ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
        if(NotificationUtil.getInstance().isNotificationEnabled("ChangeIncidentDetached"))
        {
            DataObject notDO = NotificationUtil.getInstance().getNotificationDetails("ChangeIncidentDetached");
            Row notRow = notDO.getRow("NotificationContent");
            DataObject problemDO = this.getChangeDO(changeId);            
            String emailId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)problemDO.getFirstValue("ChangeDetails", "TECHNICIANID"));
            if(emailId != null && !emailId.equals(""))
            {
                String title = (String)notRow.get("SUBJECT");
                String subject = (String)notRow.get("CONTENT");
                title = title.replaceAll("\\$IncidentsCount", incidents.length+"");
                title = title.replaceAll("\\$Incidents", idString);
                title = NotificationUtil.getInstance().getReplacedString(title, problemDO, NotificationUtil.getInstance().getReplaceListForChange());
                title = pcUtil.replaceLink(title, new Long(changeId), "Change");
                
                subject = subject.replaceAll("\\$IncidentsCount", incidents.length+"");
                subject = subject.replaceAll("\\$Incidents", idString);
                subject = NotificationUtil.getInstance().getReplacedString(subject, problemDO, NotificationUtil.getInstance().getReplaceListForChange());
                subject = pcUtil.replaceLink(subject, new Long(changeId), "Change");
                pcUtil.sendNotification(new Long(changeId), emailId, title, subject, new Long(1), null, "PR_NOT_TECH", "Change");
            }
        }
    }
    
    /**
     * Reconciles the change's service links with the submitted SERVICEID values. Existing rows are
     * keyed by id text. A submitted id already present is kept, a new one is added with a diff
     * from empty, and any id left over is deleted with a diff to empty. Example: stored 1 and 2,
     * submitted 2 and 3: 3 is added and 1 removed. A null list removes all links. Nothing is saved
     * here.
     */
    public void updateServiceDetails(DataObject dataObject, String[] values, Long changeId, HttpServletRequest request) throws Exception
    {
        // Reuses the history row already in the DataObject, so these diffs share one HISTORYID
        // with the caller's. A new UPDATE row is made only when none is present.
        Row historyRow = dataObject.getRow("ChangeHistory");
        if(historyRow == null)
        {
            historyRow = pcUtil.createHistoryRow(changeId, (Long)request.getSession().getAttribute("userID"), "UPDATE", "Change");
            dataObject.addRow(historyRow);
        }
        Object hisId = historyRow.get("HISTORYID");
        Iterator serIter = dataObject.getRows("ChangeToService");
        HashMap list = new HashMap();
        while(serIter.hasNext())
        {
            Row serRow = (Row)serIter.next();
            list.put(serRow.get("SERVICEID").toString(),serRow);
        }
        if(values != null)
        {
            for(int si = 0; si < values.length; si++)
            {
                // Keys are compared as text, so a submitted 02 does not match a stored 2 and would
                // be treated as a new link.
                if(list.containsKey(values[si]))
                {
                    list.remove(values[si]);
                }
                else
                {
                    Row serRow = new Row("ChangeToService");
                    serRow.set("CHANGEID",changeId);
                    serRow.set("SERVICEID", new Long(values[si]));
                    dataObject.addRow(serRow);
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, "SERVICEID", "", values[si], "Change"));
                }
            }
        }
        Iterator toBeRemoved = list.keySet().iterator();
        while(toBeRemoved.hasNext())
        {
            String key = (String)toBeRemoved.next();
            dataObject.deleteRow((Row)list.get(key));
            dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, "SERVICEID", key, "", "Change"));
        }
    }
    
    /**
     * Same reconciliation for ChangeToAsset and ASSETID, sharing the existing history row in the
     * same way.
     */
    public void updateAssetDetails(DataObject dataObject, String[] values, Long changeId, HttpServletRequest request) throws Exception
    {
        Row historyRow = dataObject.getRow("ChangeHistory");
        if(historyRow == null)
        {
            historyRow = pcUtil.createHistoryRow(changeId, (Long)request.getSession().getAttribute("userID"), "UPDATE", "Change");
            dataObject.addRow(historyRow);
        }
        Object hisId = historyRow.get("HISTORYID");
        Iterator assetIter = dataObject.getRows("ChangeToAsset");
        HashMap list = new HashMap();
        while(assetIter.hasNext())
        {
            Row assetRow = (Row)assetIter.next();
            list.put(assetRow.get("ASSETID").toString(),assetRow);
        }
        if(values != null)
        {
            for(int si = 0; si < values.length; si++)
            {
                if(list.containsKey(values[si]))
                {
                    list.remove(values[si]);
                }
                else
                {
                    Row assetRow = new Row("ChangeToAsset");
                    assetRow.set("CHANGEID",changeId);
                    assetRow.set("ASSETID", new Long(values[si]));
                    dataObject.addRow(assetRow);
                    dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, "ASSETID", "", values[si], "Change"));
                }
            }
        }
        Iterator toBeRemoved = list.keySet().iterator();
        while(toBeRemoved.hasNext())
        {
            String key = (String)toBeRemoved.next();
            dataObject.deleteRow((Row)list.get(key));
            dataObject.addRow(pcUtil.createHistoryDiffRow(hisId, "ASSETID", key, "", "Change"));
        }
    }    
        
    /**
     * Counts changes owned by the user whose stage is not Completed. The count cell is cast to
     * Long.
     */
    public Long getMyOpenChangesCount(Long userId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeDetails"));
    	Column col = new Column("ChangeDetails", "CHANGEID");                
    	sql.addSelectColumn(col.count());   
        
        Criteria stCrit = new Criteria(new Column("ChangeDetails", "STAGEID"), SDUtil.getStageID("Completed"), QueryConstants.NOT_EQUAL);
        Criteria userCrit = new Criteria(new Column("ChangeDetails", "TECHNICIANID"), userId, QueryConstants.EQUAL);
        sql.setCriteria(stCrit.and(userCrit));
        
    	CVTableModelImpl impl = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sql);
    	return (Long)impl.getValueAt(0, 0);    
    }
    
         /** Moves the employee's UserLocation entry to the destination room of the given move.
        * @param moveToId
        * @param empId
        * @param ChangeID
        * @throws java.lang.Exception  */
         
            public void changeUserDetails(Long moveToId,Long empId, Long ChangeID) throws Exception
        {
                Long siteId = null;
                Long bId = 0l;
                Long floorId = 0l;
                Long roomId = 0l;                
                // getToRoomDetails filters on MOVEID, so moveToId is matched as a move id.
                // closeMoveDetails and updateMoveDetails pass a MOVEID here.
                HashMap toRoomHash=this.getToRoomDetails(ChangeID,moveToId);
                UpdateQueryImpl Upql = new UpdateQueryImpl("UserLocation");
                // Columns are set from the top down, each level only when the one above it is
                // present: site with its region id, then building, floor and room. Example: site
                // 10 and building 20 with a null floor updates REGIONID, SITEID and BUILDINGID and
                // leaves FLOORID and ROOMID as stored.
                if(toRoomHash.get("SITEID")!=null){
                 siteId = new Long(toRoomHash.get("SITEID").toString());
                 String regionId = FDAssetUtil.getInstance().getRegionId(siteId);
                 Upql.setUpdateColumn("REGIONID",new Long(regionId));
                 Upql.setUpdateColumn("SITEID", siteId);                
                 if(toRoomHash.get("BUILDINGID")!=null){
                  bId = new Long(toRoomHash.get("BUILDINGID").toString());
                    Upql.setUpdateColumn("BUILDINGID", bId);                    
                         if(toRoomHash.get("FLOORID")!=null){
                                floorId = new Long(toRoomHash.get("FLOORID").toString());
                            Upql.setUpdateColumn("FLOORID", floorId);                                
                                if(toRoomHash.get("ROOMID")!=null){
                                 roomId = new Long(toRoomHash.get("ROOMID").toString());
                                 Upql.setUpdateColumn("ROOMID", roomId);                                    
                                }
                         }
                  }
                }
                // Updates every UserLocation row of the employee in place. An employee without a
                // location row gets none from this update.
                Criteria c1 = new Criteria(new Column("UserLocation", "USERID"),empId,QueryConstants.EQUAL);
                Upql.setCriteria(c1);
                ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        }
                
        
        /** Moves the resource's ResourceLocation entry to the destination room of the given move.
        * @param moveToId
        * @param resId
        * @param ChangeID */
            public void changeResourceDetails(Long moveToId,Long resId, Long ChangeID) throws Exception
        {
	        Long siteId = null;
	        Long bId = 0l;
	        Long floorId = 0l;
	        Long roomId = 0l;	                        
                // Resource counterpart of changeUserDetails: the same destination lookup by move
                // id and the same top-down choice of columns.
                HashMap toRoomHash=this.getToRoomDetails(ChangeID,moveToId);
                UpdateQueryImpl Upql = new UpdateQueryImpl("ResourceLocation");
                if(toRoomHash.get("SITEID")!=null){
                 siteId = new Long(toRoomHash.get("SITEID").toString());
                 String regionId = FDAssetUtil.getInstance().getRegionId(siteId);
                   Upql.setUpdateColumn("REGIONID",new Long(regionId));
                   Upql.setUpdateColumn("SITEID", siteId);                        
                 if(toRoomHash.get("BUILDINGID")!=null){
                  bId = new Long(toRoomHash.get("BUILDINGID").toString());
                  Upql.setUpdateColumn("BUILDINGID", bId);                        
                  if(toRoomHash.get("FLOORID")!=null){
                      floorId = new Long(toRoomHash.get("FLOORID").toString());
                      Upql.setUpdateColumn("FLOORID", floorId);                       
                      if(toRoomHash.get("ROOMID")!=null){
                       roomId = new Long(toRoomHash.get("ROOMID").toString());
                       Upql.setUpdateColumn("ROOMID", roomId);                            
                      }
                  }
                  }
                }
                // Updates every ResourceLocation row of the resource in place; nothing is
                // inserted.
                Criteria c1 = new Criteria(new Column("ResourceLocation", "RESOURCEID"),resId,QueryConstants.EQUAL);
                Upql.setCriteria(c1);
                ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
   }
        
            
    /**
     * Relocates every employee and resource listed on the change's moves to that move's
     * destination, calling changeUserDetails per employee id and changeResourceDetails per
     * resource id. The inner loop takes seven items per pass in the order getCompleteDetails
     * writes them, so records of any other length would misalign. The room maps and names are
     * read, but only the ids are used.
     */
    public void closeMoveDetails(Long changeId, HttpServletRequest request) throws Exception
    {
	String fromSiteID = null;
	String toSiteID = null;
	String fromBID = null;
	String toBID = null;
	String fromFloorID = null;
	String toFloorID = null;
	String fromRoomID = null;
	String toRoomID = null;
        
        
        ArrayList parentArray =  this.getCompleteDetails(changeId);
                int cnt = 1;
                ListIterator it = parentArray.listIterator();
                while(it.hasNext())
                {
                        ArrayList childArray =(ArrayList)it.next();
                        Iterator it1 = childArray.iterator();
                        while(it1.hasNext()){
                                HashMap fromRoomHash = (HashMap)it1.next();
                                HashMap toRoomHash = (HashMap)it1.next();
                                HashMap employeeHash = (HashMap)it1.next();
                                Set empSet = employeeHash.keySet();
                                Long emp_key = null;
                                String emp_val = null;
                                HashMap resourceHash = (HashMap)it1.next(); 
                                Set resSet = resourceHash.keySet();
                                Long res_key = null;
                                String res_val=null;
                                Long moveID = (Long)it1.next();
                                Long moveFromID = (Long)it1.next();
                                Long moveToID = (Long)it1.next();
                        
                                // Each key of the employee map is a USER_ID from
                                // getEmployeeDetails and is passed on with the move id and change
                                // id.
                                Iterator empitr = empSet.iterator();
                                while(empitr.hasNext()){
                                        emp_key = (Long) empitr.next();
                                        emp_val = (String)employeeHash.get(emp_key);
                                        if(emp_key != null && !emp_key.equals("")){
                                        changeUserDetails(moveID, emp_key, changeId);
                                        }
                                }
                                Iterator resIditr = resSet.iterator();
                                while(resIditr.hasNext()){
                                        res_key = (Long) resIditr.next();
                                        if(res_key != null && !res_key.equals("")){
                                          System.out.println("Before Resource UserDetails::");
                                          changeResourceDetails(moveID,res_key, changeId);
                                        }
                                }
                                
                                }
                       
                }
       
    }
    
    /**
     * Removes every UserLocation row of the given user id.
     */
    public void deleteReleivedEmpDetDetails(Long moveEmpId)throws Exception{
        
       Criteria movecrit =  new Criteria(new Column("UserLocation", "USERID"),moveEmpId,QueryConstants.EQUAL);
       ResourcesUtil.getInstance().getPersistenceRemote().delete(movecrit);
      
    }
    
    /**
     * Sets RESOURCESTATEID to 1 for the resource. A null id does nothing.
     */
    public void updateResourceState(Long resId) throws Exception{
        Long rStateId = 1l;
        if(resId!=null)
        {
            UpdateQueryImpl Upql = new UpdateQueryImpl("Resources");                                             
            Upql.setUpdateColumn("RESOURCESTATEID", rStateId);
            Criteria c1 = new Criteria(new Column("Resources", "RESOURCEID"),resId,QueryConstants.EQUAL);
            Upql.setCriteria(c1);
            ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        }
    }//End of Resource State is changed for the Resource Id
    
    /**
     * Removes every ResourceLocation row of the resource.
     */
    public void deleteResource(Long resId) throws Exception{        

        Criteria movecrit =  new Criteria(new Column("ResourceLocation", "RESOURCEID"),resId,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(movecrit);        
    }//End of Resource detail is deleted from ResourceLocation  for the Resource Id

    /**
     * Null or empty text becomes null, so the history name lookups receive null instead of a
     * failed parse; any other text must be numeric. Example: "" gives null, "42" gives 42, and "x"
     * throws NumberFormatException.
     */
    private static Long toLongOrNull(String value)
    {
        return (value == null || value.equals("")) ? null : new Long(value);
    }

}
