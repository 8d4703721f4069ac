package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class FDWorkOrderUtil{

  
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
    
    /**
     * Ensures one SPSWorkOrderTemp row exists for this space, level and work order. An existing
     * row goes to updateSpWONextSchedule; otherwise a new row is built from the form and the
     * schedule calendar. Failures are logged and not rethrown, so callers see a normal return.
     */
    public void checkSpWoTemp(Long swoId, Long spId, Long levelId, FDScheduleRequestForm f) throws Exception {
        Map blgSpcIdMap = new HashMap();
        try{
            Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp", "SPACEID"), spId, 0);
            Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp", "LEVELID"), levelId, 0);
            Criteria c2 = new Criteria(new Column("SPSWorkOrderTemp", "WORKORDERID"), swoId, 0);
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

                Criteria c0 = new Criteria(new Column("SPSWorkOrderTemp", "SPACEID"), spaceId, 0);
                Criteria c1 = new Criteria(new Column("SPSWorkOrderTemp", "LEVELID"), levelId, 0);
                Criteria c2 = new Criteria(new Column("SPSWorkOrderTemp", "WORKORDERID"), swoId, 0);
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

                Criteria c0 = new Criteria(new Column("WSSWorkOrderTemp", "ASSETID"), wsId, 0);
                Criteria c1 = new Criteria(new Column("WSSWorkOrderTemp", "WORKORDERID"), swoId, 0);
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
         allGrpIter = groupDO.getRows("QueueDefinition", new Criteria(Column.getColumn("QueueDefinition","SITEID"),null,0));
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
