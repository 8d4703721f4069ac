package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.setup.form.FDScheduleRequestForm;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Work order utility methods: building, floor and room lookup models cached
 * as JSON, and helpers that keep the temporary workstation and space work
 * order records in step with their schedules.
 */
public class FDWorkOrderUtil {

    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FDWorkOrderUtil.class.getName());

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
            Criteria c = new Criteria(new Column("BuildingDefinition", "ISDELETED"), false, 0);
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
            Criteria c = new Criteria(new Column("FloorDefinition", "ISDELETED"), false, 0);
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
            Criteria c = new Criteria(new Column("RoomDefinition", "ISDELETED"), false, 0);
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
        Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, 0);
        DataObject wstempDO = DataAccessUtil.getInstance().get("WSSWorkOrderTemp", c0);
        logger.log(Level.FINE,"in populateWSPMTempData   wstempDO:::::{0}",wstempDO);
        if(!wstempDO.containsTable("WSSWorkOrderTemp")){
        String name = null;
      
        String[] columns = {"WORKORDERID"};
        String[] columnRes = {"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
        Join join1 = new Join("SWorkOrder", "SWorkOrderResourceMapping",columns, columns, 1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
        sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
        Criteria c = new Criteria(new Column("SWorkOrderResourceMapping", "RESOURCEID"), wsId, 0);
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
            Join j = new Join("Task_Input","Schedule", c2, c2, 2);
            sql.addJoin(j);
            Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),scheduleName,0);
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
            Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, 0);
            Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, 0);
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
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp","SPACEID"), spId, 0);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp","LEVELID"), levelId, 0);     
            Criteria c3 = new Criteria(new Column("SPSWorkOrderTemp","WORKORDERID"), swoId, 0);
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
           
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp","SPACEID"), spId, 0);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp","LEVELID"), levelId, 0);     
            Criteria c3 = new Criteria(new Column("SPSWorkOrderTemp","WORKORDERID"), swoId, 0);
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
            
            Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, 0);
            Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, 0);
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
}
