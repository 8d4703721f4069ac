/*
 * Reads facilities maintenance reference data and assigns craftpersons to work orders, using the
 * PersistenceRemote obtained from ResourcesUtil. Each lookup method builds a query or criteria,
 * runs it, and then either copies the rows into an id-to-name map or returns one column as a
 * string. setCraftPersonForRequest drives the write path: for each selected work order it compares
 * the order's work trade with the craftperson's trade and drops the order's trade link when they
 * differ. It then creates or updates the CP_WorkOrderStates assignment row, writes
 * WorkOrderHistory rows, persists the order and sends a notification. All callers share one
 * instance from getInstance, which holds the DBUtilities helper used by getAllResources.
 */
package com.adventnet.facilities.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Lazily created singleton whose constructor is private, so getInstance is the only way to obtain
 * it; construction throws if DBUtilities.getInstance throws.
 */
public class FDMaintenanceUtil 
{

    private static Logger logger =
            Logger.getLogger(FDMaintenanceUtil.class.getName());

    /**
     * Shared instance, null until the first successful getInstance call; every later call returns
     * this same object.
     */
    private static FDMaintenanceUtil qUtil = null;
    /**
     * Set in the constructor and read only by getAllResources.
     */
    private DBUtilities dbUtils = null;
    private WorkOrderUtil woUtil = WorkOrderUtil.getInstance();

	private FDMaintenanceUtil() throws Exception 
    {
		dbUtils   = DBUtilities.getInstance();
	}

	/**
	 * Creates the instance on first use. If the constructor throws, qUtil stays null and the next
	 * call tries again.
	 */
	public static FDMaintenanceUtil getInstance() throws Exception 
    {
		if (qUtil == null) 
        {
			qUtil = new FDMaintenanceUtil();
		}
		return qUtil;
	}

    /**
     * Returns WTID to WTNAME for work trades whose STATUS is ACTIVE. The query sorts by WTNAME,
     * but the TreeMap orders entries with the CompareImpl comparator on the Long WTID keys, so
     * that comparator, not the query, decides iteration order.
     */
    public TreeMap getAllWorkTradeAsTree() throws Exception
    {

        TreeMap allWorkTrade = new TreeMap(new CompareImpl());

		SelectQuery sq = null;

		sq = new SelectQueryImpl(new Table("WorkTradeDefinition"));
		sq.addSelectColumn(new Column("WorkTradeDefinition", "*"));
		sq.addSortColumn(new SortColumn(new Column("WorkTradeDefinition", "WTNAME"), true));
		Criteria cr = new Criteria(new Column("WorkTradeDefinition", "STATUS"), "ACTIVE", QueryConstants.EQUAL);        
		sq.setCriteria(cr);

		DataObject doObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		// An empty result, or one without the WorkTradeDefinition table, yields an empty map
		// rather than an error.
		if (!doObj.isEmpty() && doObj.containsTable("WorkTradeDefinition"))
        {
			Iterator it = doObj.getRows("WorkTradeDefinition");
			while (it.hasNext()){
				Row row = (Row) it.next();
				allWorkTrade.put((Long) row.get("WTID"), (String) row.get("WTNAME"));
			}
        }

		logger.log(Level.FINE, " QueryDefinition : "  + allWorkTrade );

		return allWorkTrade;
	}

    /**
     * Returns USER_ID to FIRST_NAME for users that have a CraftPersonDefinition row with STATUS
     * ACTIVE. The inner join leaves out users with no such row.
     */
    public TreeMap getAllCraftPerson() throws Exception
    {

        logger.log(Level.FINE,"---->>>>> in getWTCraftPerson");
    
        TreeMap wtCraftPerson = new TreeMap(new CompareImpl());

        String joinCol1[]={"USER_ID"};
        String joinCol2[]={"USERID"};
        SelectQuery sq = null;
        sq = new SelectQueryImpl(new Table("AaaUser"));
        // Joins AaaUser.USER_ID to CraftPersonDefinition.USERID; the two column arrays pair up by
        // position.
        Join j = new Join("AaaUser", "CraftPersonDefinition", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);                      
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        Criteria cr = new Criteria(new Column("CraftPersonDefinition", "STATUS"), "ACTIVE", QueryConstants.EQUAL);        
        sq.setCriteria(cr);

        DataObject doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        // Only a null result is guarded, and names are read from the AaaUser rows of the result.
        if(doWO!=null)
        {
            Iterator it = doWO.getRows("AaaUser");

            while(it.hasNext())
            {

               Row row = (Row)it.next();

               logger.log(Level.FINE,"---->>>>> wtCraftPerson : {0}",(String)row.get("FIRST_NAME"));

               // The key is USER_ID, so a user with several matching CraftPersonDefinition rows
               // ends up as a single entry.
               wtCraftPerson.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME") );

            }   

            }   

        logger.log(Level.FINE," WorkTrade CraftPerson "+wtCraftPerson);

		return wtCraftPerson;
	}

    /**
     * Uses the same join as getAllCraftPerson but filters on CraftPersonDefinition.WTID equal to
     * wtID instead of on status, so rows of any STATUS are returned. The map has no comparator and
     * so uses natural Long ordering: entries come out in ascending USER_ID order whatever the
     * FIRST_NAME sort in the query.
     */
    public TreeMap getWTCraftPerson(String wtID)throws Exception
    {

        logger.log(Level.FINE,"---->>>>> in getWTCraftPerson");
    
        TreeMap wtCraftPerson = new TreeMap();

        String joinCol1[]={"USER_ID"};
        String joinCol2[]={"USERID"};
        SelectQuery sq = null;
        sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser", "CraftPersonDefinition", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);                      
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        Criteria cr = new Criteria(new Column("CraftPersonDefinition", "WTID"), wtID, QueryConstants.EQUAL);        
        sq.setCriteria(cr);

        DataObject doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if(doWO!=null)
        {
            Iterator it = doWO.getRows("AaaUser");

            while(it.hasNext())
            {

               Row row = (Row)it.next();

               logger.log(Level.FINE,"---->>>>> wtCraftPerson : {0}",(String)row.get("FIRST_NAME"));

               wtCraftPerson.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME") );

            }   

            }   




        logger.log(Level.FINE," WorkTrade CraftPerson "+wtCraftPerson);

		return wtCraftPerson;
	}


    /**
     * Returns RESOURCEID to RESOURCENAME from the Resources table through the DBUtilities
     * key-value helper, passing null as its second argument. The empty Hashtable built first is
     * replaced by the helper's result.
     */
    public Hashtable getAllResources() throws Exception
    {
    
        Hashtable allWorkstation = new Hashtable();

        allWorkstation = dbUtils.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");

		return allWorkstation;
	}



    /**
     * Returns RESOURCEID to RESOURCENAME for resources linked to roomID through ResourceLocation.
     * The result is a Hashtable, whose iteration order is unspecified, so the RESOURCENAME sort in
     * the query is not kept.
     */
    public Hashtable getResourcesForLocation(String roomID)throws Exception
    {
    
        Hashtable allResourceForLocation = new Hashtable();

        String joinCol1[]={"RESOURCEID"};
        String joinCol2[]={"RESOURCEID"};
        SelectQuery sq = null;
        sq = new SelectQueryImpl(new Table("Resources"));
        Join j = new Join("Resources", "ResourceLocation", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);                      
        sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));
        sq.addSelectColumn(new Column("Resources", "RESOURCEID"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        // roomID is passed as a String and compared for equality with ResourceLocation.ROOMID.
        Criteria cr = new Criteria(new Column("ResourceLocation", "ROOMID"), roomID, QueryConstants.EQUAL);        
        sq.setCriteria(cr);

        DataObject doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if(doWO!=null)
        {
            Iterator it = doWO.getRows("Resources");

            while(it.hasNext())
            {

               Row row = (Row)it.next();

               // Hashtable rejects null keys and values, so a row with a null RESOURCENAME throws
               // NullPointerException here.
               allResourceForLocation.put((Long)row.get("RESOURCEID"),(String)row.get("RESOURCENAME") );

            }   

            }   

		return allResourceForLocation;
	}

    /**
     * Looks up FIRST_NAME of the AaaUser row whose USER_ID equals cpID. Any exception is printed
     * and swallowed, so a null return means either no name or a failed lookup, and callers cannot
     * tell which.
     */
    public String getCraftPersonName(Long cpID)
    {
        String cpName = null;
		try
        {
            Column coln  = new Column("AaaUser","USER_ID");
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser", new Criteria(coln, cpID, QueryConstants.EQUAL));
				if (woDO != null)
				{
					// If getRow returns null, the get on the next line throws, and the catch turns
					// that into a null return.
					Row row = woDO.getRow("AaaUser");
                    cpName = (String) row.get("FIRST_NAME");
				} 
			}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return cpName;
	}

    /**
     * Returns WTNAME for the given WTID, following the same pattern as getCraftPersonName: an
     * error is printed and gives null.
     */
    public String getWorkTradeName(Long wtID)
    {
		String workTradeName = null;
		try
        {
            Column coln  = new Column("WorkTradeDefinition","WTID");
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkTradeDefinition", new Criteria(coln, wtID, QueryConstants.EQUAL));
				if (woDO != null)
				{
					Row row = woDO.getRow("WorkTradeDefinition");
                    workTradeName = (String) row.get("WTNAME");
				} 
			}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return workTradeName;
	}

   /**
    * Returns REGIONNAME of the RegionDefinition row whose REGIONID is regionId, or null when the
    * result is null or any exception occurs.
    */
   public String getRegionName(Long regionId)
   {
		String rName = null;
		try
        {
           Column coln  = new Column("RegionDefinition","REGIONID");
		   DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RegionDefinition", new Criteria(coln, regionId, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow("RegionDefinition");
                rName = (String) row.get("REGIONNAME");
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rName;
	}

    /**
     * The site, building, floor and room lookups take String ids, unlike the Long ids above, and
     * pass them unchanged into the equality criteria. Each one prints and swallows errors and
     * returns null.
     */
    public String getSiteName(String sID)
    {
		String siteName = null;
		try
        {
           Column coln  = new Column("SiteDefinition","SITEID");
		   DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SiteDefinition", new Criteria(coln, sID, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow("SiteDefinition");
                siteName = (String) row.get("SITENAME");
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return siteName;
	}

    /**
     * Returns BUILDINGNAME of the BuildingDefinition row matching bID, or null.
     */
    public String getBuildingName(String bID)
    {
		String buildingName = null;
		try
        {
           Column coln  = new Column("BuildingDefinition","BUILDINGID");
		   DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("BuildingDefinition", new Criteria(coln, bID, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow("BuildingDefinition");
                buildingName = (String) row.get("BUILDINGNAME");
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return buildingName;
	}


    /**
     * Returns FLOORNAME of the FloorDefinition row matching fID, or null.
     */
    public String getFloorName(String fID)
    {
		String floorName = null;
		try
        {
           Column coln  = new Column("FloorDefinition","FLOORID");
		   DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FloorDefinition", new Criteria(coln, fID, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow("FloorDefinition");
                floorName = (String) row.get("FLOORNAME");
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return floorName;
	}


    /**
     * Returns ROOMNAME of the RoomDefinition row matching rID, or null.
     */
    public String getRoomName(String rID)
    {
		String roomName = null;
		try
        {
           Column coln  = new Column("RoomDefinition","ROOMID");
		   DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomDefinition", new Criteria(coln, rID, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow("RoomDefinition");
                roomName = (String) row.get("ROOMNAME");
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return roomName;
	}


    /**
     * Generic single-column lookup: fetches rows of tableName where inColumnName equals iD and
     * returns outColumnName of the row getRow gives, as a string. Unlike the named lookups it
     * declares its exceptions instead of catching them, and both a missing row and a null value
     * give null. Example: ("CraftPersonDefinition", "USERID", 30, "WTID") with WTID 7 stored
     * returns "7".
     */
    public String getNameForTableDef(String tableName,String inColumnName, Long iD, String outColumnName)throws Exception
    {
        String name = null;
        Column coln  = new Column(tableName,inColumnName);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, new Criteria(coln, iD, QueryConstants.EQUAL));
			if (woDO != null)
			{
				Row row = woDO.getRow(tableName);
                Object value = (row != null) ? row.get(outColumnName) : null;
                // toString lets any column type be returned as text; setCraftPersonForRequest
                // relies on this to compare a Long WTID as a string.
                name = (value != null) ? value.toString() : null;
			} 
		
		return name;

    }

    /**
     * Assigns craftperson ownerID to each work order id in checkbox, reconciling the work trade,
     * recording the assignment, writing history and notifying per order. Nothing happens, and no
     * request attributes are set, when checkbox is null or empty. Each order uses separate
     * persistence calls, so an exception partway through leaves earlier orders saved and skips
     * operationState.
     */
    public void setCraftPersonForRequest(Long ownerID,String checkbox[], HttpServletRequest request,String operationName)throws Exception
    {
        if(checkbox != null && checkbox.length > 0)
        {
            // The craftperson's own trade as text, or null when there is no matching
            // CraftPersonDefinition row or its WTID is null. It is read once because it is the
            // same for every order.
            String cpWorkTrade = getNameForTableDef("CraftPersonDefinition","USERID",ownerID,"WTID");
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
            for(int i=0 ; i<checkbox.length; i++)
            {
                String wtID = null;
                Row wtrow = null;
                // Set when the order's trade link is deleted; it selects which history path runs
                // below.
                Boolean wtChanged = false;
                // Each checkbox value must be a decimal work order id; a non-numeric value throws
                // NumberFormatException.
                Long woID = new Long(checkbox[i]);
                Criteria criteria = new Criteria(new Column("WorkOrder_WorkTrade", "WORKORDERID"), woID, QueryConstants.EQUAL);
                request.setAttribute("operationName", operationName);
                DataObject woDO = pr.get("WorkOrder_WorkTrade", criteria);
                // Only the first WorkOrder_WorkTrade row of the order is examined. wtID stays null
                // if the order has no such row or its WTID is null.
                if(!woDO.isEmpty())
                {
                    wtrow = woDO.getFirstRow("WorkOrder_WorkTrade");
                    Long workTradeID = (Long) wtrow.get("WTID");   
                    if(workTradeID != null)
                    {
                        wtID = workTradeID.toString();
                    }                            

                }



                logger.log(Level.FINE,"---->>>>> wtID is {0}",wtID);

                // Order trade null means the order is left as is. A craftperson trade equal to the
                // order's trade also keeps the link, while a different or null craftperson trade
                // deletes it. Example: for an order in trade 7 and a craftperson in trade 5, "5"
                // is compared with "7", so the row is deleted and wtChanged becomes true.
                if(wtID != null)
                {

                    logger.log(Level.FINE,"---->>>>> Craftperson worktradeList is {0}",cpWorkTrade);
                    if(cpWorkTrade != null)
                    {
                        // The comparison is on decimal strings, which match exactly when the two
                        // Long ids are equal.
                        if(cpWorkTrade.equals(wtID))
                        {
                            logger.log(Level.FINE,"---->>>>> workorder worktrade matches with craftperson worktrade ");
                            //do nothing
                        }                                               
                        else
                        {     
                            // This only marks the row deleted in woDO; the delete reaches the
                            // database through the update call below.
                            woDO.deleteRow(wtrow);
                            wtChanged = true;
                            logger.log(Level.FINE,"---->>>>> did not find a match with workorder worktrade. removing workorder worktrade");
                        }
                    }
                    else
                    {   

                        woDO.deleteRow(wtrow);
                        wtChanged = true;
                        logger.log(Level.FINE,"---->>>>>  removing workorder worktrade. craftperson does not belong to any worktrade");

                    }
                }
                else
                {
                    logger.log(Level.FINE,"---->>>>> Workorder worktrade is already null");
                }

                // Runs for every order, whether or not a row was deleted.
                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);

                Criteria criteria1 = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);

                // Reloads the order under the FMWorkOrder personality. Whether it contains
                // CP_WorkOrderStates decides between updating an existing assignment row and
                // adding a new one.
                woDO = pr.getForPersonality("FMWorkOrder", criteria1);


                if (woDO.containsTable("CP_WorkOrderStates")) {
                    // Updates the existing assignment: the first CP_WorkOrderStates row gets
                    // ownerID and the current time in milliseconds.
                    Row row = woDO.getFirstRow("CP_WorkOrderStates");

                    row.set("WORKORDERID", new Long(woID.longValue()));
                    row.set("CRAFTPERSONID", ownerID);
                    row.set("CPASSIGNEDTIME", new Long(System.currentTimeMillis()));

                    woDO.updateRow(row);

                    logger.log(Level.FINE,"---->>>>> woDO is {0}",woDO);
                    logger.log(Level.FINE,"---->>>>> wtChanged = {0}",wtChanged);
                    if(!wtChanged)
                    {
                        // Without a trade change, createHistory records an ASSIGN entry with a
                        // CRAFTPERSONID diff taken from this row. It runs before pr.update at the
                        // end of this branch.
                        createHistory(woDO,(Long) request.getSession().getAttribute("userID"), "ASSIGN",ownerID);

                    }
                    else
                    {
                        try 
                        {
                            // With a trade change, a single UPDATE history row is built instead
                            // and passed with the changed woDO to WorkOrderUtil.getUpdatedData.
                            // Its HISTORYID is then copied onto the WorkOrderHistory and
                            // WorkOrderHistoryDiff rows of historyDO so they share one id.
                            DataObject historyDO = pr.constructDataObject();
                            Row historyRow = new Row("WorkOrderHistory");
                            historyRow.set("WORKORDERID", new Long(woID.longValue()));
                            historyRow.set("OPERATIONOWNERID",(Long) request.getSession().getAttribute("userID"));
                            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                            historyRow.set("OPERATION", "UPDATE");
                            historyDO.addRow(historyRow);

                            WorkOrderUtil.getInstance().getUpdatedData(woDO,historyDO);

                            historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                            logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}",historyDO);
                            pr.add(historyDO);

                        } 
                        catch (Exception histExp) 
                        {
                            // A history failure is only logged at INFO; the assignment is still
                            // persisted below.
                            logger.log(Level.INFO,"---->>>>> Exception occured while updating history1111 {0}",histExp);
                        }  

                    }

                    // Saves the updated assignment row together with the rest of woDO.
                    pr.update(woDO);

            } 
            else {

                // No assignment exists yet, so a new CP_WorkOrderStates row is built in its own
                // data object and added immediately, separately from woDO.
                DataObject CP_WorkOrderStatesDO = pr.constructDataObject();
                Row row = new Row("CP_WorkOrderStates");

                row.set("WORKORDERID", new Long(woID.longValue()));
                row.set("CRAFTPERSONID", ownerID);
                row.set("CPASSIGNEDTIME", new Long(System.currentTimeMillis()));

                CP_WorkOrderStatesDO.addRow(row);

                pr.add(CP_WorkOrderStatesDO);   

                logger.log(Level.FINE,"---->>>>> CP_WorkOrderStatesDO is {0}",CP_WorkOrderStatesDO);
                logger.log(Level.FINE,"---->>>>> wtChanged = {0}",wtChanged);

                if(!wtChanged)
                {
                    // History here is built from the newly added assignment row; its previous
                    // value is whatever getOriginalValue reports for that row.
                    createHistory(CP_WorkOrderStatesDO,(Long) request.getSession().getAttribute("userID"), "ASSIGN",ownerID);

                }
                else
                {
                    try 
                    {
                        DataObject historyDO = pr.constructDataObject();
                        Row historyRow = new Row("WorkOrderHistory");
                        historyRow.set("WORKORDERID", new Long(woID.longValue()));
                        historyRow.set("OPERATIONOWNERID",(Long) request.getSession().getAttribute("userID"));
                        historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                        historyRow.set("OPERATION", "UPDATE");
                        historyDO.addRow(historyRow);

                        // In this path the update history is computed from woDO, the reloaded
                        // order, not from the new assignment row.
                        WorkOrderUtil.getInstance().getUpdatedData(woDO,historyDO);

                        historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                        historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                        logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}",historyDO);
                        pr.add(historyDO);

                    } 
                    catch (Exception histExp) 
                    {
                        logger.log(Level.INFO,"---->>>>> Exception occured while updating history 2222222{0}",histExp);
                    }  

                }    

                // woDO, the reloaded order, is written back after the new assignment has already
                // been added.
                pr.update(woDO);

            } 

            logger.log(Level.INFO,"---->>>>> before CP Notification woID : {0} ownerID : {1}",new Object[]{woID,ownerID});
            // A notification is sent for each order once its assignment and history are done,
            // inside the loop.
            FDWorkOrderUtil.getInstance().notifyOnRequest(woID, ownerID,"Craftperson");


            }
            // Reached only after every order has been processed without an exception.
            request.setAttribute("operationState","success");
        }

    }

    /**
     * Adds a WorkOrderHistory row for each CP_WorkOrderStates row of the given
     * data object; for "ASSIGN" also records the craftperson change as a diff row.
     *
     * @param woDO      data object holding the CP_WorkOrderStates rows
     * @param userID    user performing the operation
     * @param operation history operation name
     * @param ownerID   newly assigned craftperson
     */
    public void createHistory(DataObject woDO,Long userID, String operation,Long ownerID){

        try{
            Iterator it = woDO.getRows("CP_WorkOrderStates");
            // All history rows go into one data object, added with a single call after the loop,
            // so a failure before that call saves none of them.
            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            while(it.hasNext()){
                Row row = (Row) it.next();
                Row historyRow = new Row("WorkOrderHistory");
                historyRow.set("WORKORDERID",row.get("WORKORDERID"));
                historyRow.set("OPERATIONOWNERID", userID);
                historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                historyRow.set("OPERATION", operation);
                historyDO.addRow(historyRow);
                if(operation.equals("ASSIGN")){
                    Row diffRow = new Row("WorkOrderHistoryDiff");
                    // HISTORYID is read from the history row after addRow and copied into the
                    // diff, so both rows carry the same value.
                    diffRow.set("HISTORYID",historyRow.get("HISTORYID"));
                    diffRow.set("COLUMNNAME","CRAFTPERSONID");
                    diffRow.set("CURRENT_VALUE",ownerID);
                    // CURRENT_VALUE is ownerID rather than the row's current column, and
                    // PREV_VALUE is what getOriginalValue returns for CRAFTPERSONID.
                    diffRow.set("PREV_VALUE",row.getOriginalValue("CRAFTPERSONID"));
                    historyDO.addRow(diffRow);
                }
            }
            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
        }catch(Exception ee){
            // The error is logged without the exception and is not rethrown, so callers carry on
            // as if history had been written.
            logger.log(Level.SEVERE, " Exception while creating workorder history.");
        }
    }    


    /**
     * Returns WTID to WTNAME for ACTIVE work trades linked to userID in SupervisorToWorkTrade;
     * both conditions must hold. A user with no links gets an empty map.
     */
    public TreeMap getAllWorkTradeAsTreeForUser(Long userID) throws Exception
    {

        TreeMap allWorkTrade = new TreeMap(new CompareImpl());

		SelectQuery sq = null;

		sq = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));
        String joinCol1[]={"WTID"};
        String joinCol2[]={"WTID"};
        Join j = new Join("SupervisorToWorkTrade", "WorkTradeDefinition", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);                      
		sq.addSelectColumn(new Column("SupervisorToWorkTrade", "*"));
		sq.addSelectColumn(new Column("WorkTradeDefinition", "*"));
        sq.addSortColumn(new SortColumn(new Column("WorkTradeDefinition", "WTNAME"), true));
        Criteria criteria = new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), userID, QueryConstants.EQUAL);
        Criteria criteria1 = new Criteria(new Column("WorkTradeDefinition", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        // and() returns the combined criteria, which is reassigned before being set on the query.
        criteria = criteria.and(criteria1);        
		sq.setCriteria(criteria);

		DataObject doObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		if (!doObj.isEmpty() && doObj.containsTable("WorkTradeDefinition"))
        {
			Iterator it = doObj.getRows("WorkTradeDefinition");
			while (it.hasNext()){
				Row row = (Row) it.next();
				allWorkTrade.put((Long) row.get("WTID"), (String) row.get("WTNAME"));
			}
        }

		logger.log(Level.FINE, " QueryDefinition : "  + allWorkTrade );

		return allWorkTrade;
	}


    /**
     * Returns USER_ID to FIRST_NAME for craftpersons of the given trade, joining AaaUser to
     * CraftPersonDefinition and then to WorkTradeDefinition. Unlike getAllCraftPerson, no STATUS
     * condition is applied. Unlike getWTCraftPerson, the id is a Long and the map uses
     * CompareImpl.
     */
    public TreeMap getAllCraftPersonForWorkTrade(Long workTradeID) throws Exception
    {

        logger.log(Level.FINE,"---->>>>> in getAllCraftPersonForWorkTrade");
    
        TreeMap wtCraftPerson = new TreeMap(new CompareImpl());

        String joinCol1[]={"USER_ID"};
        String joinCol2[]={"USERID"};
        SelectQuery sq = null;
        sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j1 = new Join("AaaUser", "CraftPersonDefinition", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j1);  
        String joinCol3[]={"WTID"};
        String joinCol4[]={"WTID"};
        // The filter uses WorkTradeDefinition.WTID through this join, and the inner join also
        // drops craftpersons whose WTID has no definition row.
        Join j2 = new Join("CraftPersonDefinition", "WorkTradeDefinition", joinCol3, joinCol4, Join.INNER_JOIN);
        sq.addJoin(j2);                      
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        Criteria criteria = new Criteria(new Column("WorkTradeDefinition", "WTID"), workTradeID, QueryConstants.EQUAL);        
        sq.setCriteria(criteria);

        DataObject doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if(doWO!=null)
        {
            Iterator it = doWO.getRows("AaaUser");

            while(it.hasNext())
            {

               Row row = (Row)it.next();

               logger.log(Level.FINE,"---->>>>> wtCraftPerson : {0}",(String)row.get("FIRST_NAME"));

               wtCraftPerson.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME") );

            }   

            }   

        logger.log(Level.FINE," WorkTrade CraftPerson>>>>>>>>>>>>>>>>>>>> "+wtCraftPerson);

		return wtCraftPerson;
	}


    /**
     * Returns USER_ID to FIRST_NAME for supervisors of workTradeID whose SDUser STATUS is ACTIVE.
     * The join chain runs from SupervisorToWorkTrade to AaaUser on USER_ID, then to SDUser.
     */
    public TreeMap getAllSupervisorForWorkTrade(Long workTradeID)throws Exception
    {

        logger.log(Level.FINE,"---->>>>> in getAllSupervisorForWorkTrade");
    
        TreeMap wtSupervisor = new TreeMap(new CompareImpl());

        SelectQuery sq = null;
        sq = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));
        String joinCol1[]={"USER_ID"};
        String joinCol2[]={"USER_ID"};
        Join j1 = new Join("SupervisorToWorkTrade", "AaaUser", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j1);                      
        String joinCol3[]={"USERID"};
        // joinCol2 is reused as the AaaUser side, so this join is AaaUser.USER_ID to
        // SDUser.USERID.
        Join j2 = new Join("AaaUser", "SDUser", joinCol2, joinCol3, Join.INNER_JOIN);
        sq.addJoin(j2);                      
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));
        Criteria criteria = new Criteria(new Column("SupervisorToWorkTrade", "WTID"), workTradeID, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("SDUser", "STATUS"), "ACTIVE",QueryConstants.EQUAL));        
        sq.setCriteria(criteria);

        DataObject doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if(doWO!=null)
        {
            Iterator it = doWO.getRows("AaaUser");

            while(it.hasNext())
            {

               Row row = (Row)it.next();

               logger.log(Level.FINE,"---->>>>> wtSupervisor : {0}",(String)row.get("FIRST_NAME"));

               wtSupervisor.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME") );

            }   

        }   

        logger.log(Level.FINE," Supervisor for WorkTrade>>>>>>>>>>>>>>>>>> "+wtSupervisor);

		return wtSupervisor;

    }



    /**
     * String overload: a null id gives an empty CompareImpl map without querying. Otherwise the id
     * is parsed with new Long, and a non-numeric value throws NumberFormatException.
     */
    public TreeMap getAllSupervisorForWorkTrade(String workTradeID)throws Exception
    {
        logger.log(Level.INFO,"---->>>>> in getAllSupervisorForWorkTrade  workTradeID :{0}",workTradeID);

        if(workTradeID != null)
        {
            return getAllSupervisorForWorkTrade(new Long(workTradeID));
        }
        else
        {
            TreeMap wtSupervisor = new TreeMap(new CompareImpl());
            return wtSupervisor;            
        }

    }


}
