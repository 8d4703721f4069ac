package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds preventive-maintenance request data from scheduled requests (SWorkOrder) and keeps each
 * PM's calendar schedule linked through PMTask_Input. The two date fields below are overwritten
 * for every work order processed, so they only ever hold the values of the last row handled.
 */
public class PMCalendar {

    private static Logger logger;
 
    /**
     * Adds a row built from the given PM details to SWorkOrderTemp.
     * @throws java.lang.Exception 
     */
    public void addSWoTemp(HashMap PMSHash,String dateString) throws Exception 
    {

        // The PM details arrive as untyped map entries and each is cast on read. A value of
        // another type fails here with ClassCastException, before any row is built.
        Long pmID=((Long) PMSHash.get("PMID"));
        String pmName=((String) PMSHash.get("PMName"));
        String pmResource=((String) PMSHash.get("PMResource"));
        logger.log(Level.FINE,"   pmID={0} pmName={1} pmResource={2}", new Object[]{pmID, pmName, pmResource});
        DataObject pmTempDO1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); 
        Row pmTempRow = new Row("SWorkOrderTemp");
        pmTempRow.set("WORKORDERID",pmID);
        pmTempRow.set("TITLE",pmName);
        pmTempRow.set("RESOURCENAME",pmResource);
        // DUEBYTIME is stored as the string the caller passes; nothing here parses or checks it.
        pmTempRow.set("DUEBYTIME",dateString);
        pmTempRow.set("REQUESTER",(String)PMSHash.get("PMREQUESTERNAME"));
        pmTempRow.set("OWNER",(String)PMSHash.get("PMOWNERNAME"));
        pmTempRow.set("GROUPNAME",(String)PMSHash.get("GROUPNAME"));
        pmTempRow.set("WORKTRADENAME",(String)PMSHash.get("PMWORKTRADENAME"));
        pmTempRow.set("CRAFTPERSONNAME",(String)PMSHash.get("PMCRAFTPERSONNAME"));
        pmTempRow.set("REGIONNAME",(String)PMSHash.get("PMREGION"));
        pmTempRow.set("SITENAME",(String)PMSHash.get("PMSITE"));
        pmTempRow.set("BUILDINGNAME",(String)PMSHash.get("PMBUILDING"));
        pmTempRow.set("FLOORNAME",(String)PMSHash.get("PMFLOOR"));
        pmTempRow.set("ROOMNAME",(String)PMSHash.get("PMROOM"));
        pmTempDO1.addRow(pmTempRow);
        // The single SWorkOrderTemp row is added inside its own begin/commit pair.
        ResourcesUtil.getInstance().getUserTransaction().begin(); 
        ResourcesUtil.getInstance().getPersistenceRemote().add(pmTempDO1);
        ResourcesUtil.getInstance().getUserTransaction().commit(); 
        
    }
    
    
    
    
    /**
     *  gets request details 
     */
    public HashMap getSReqDetails(Long sWorkOrderId,HashMap PMSHash , HttpServletRequest request) throws Exception
    {
        logger.log(Level.FINE, " Inside getRequestDetails");    
        
        HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
                
        // SelectQuery to get all details like request , request state , field details of the scheduled request
        SelectQuery sq = this.getSReqSelectQuery(sWorkOrderId);
        
        // Retrieve all the data
        DataObject sReqDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, " Scheduled Request DataObject :: {0}", sReqDO);  
        
        // DataObject should contain these tables
        if( (sReqDO.containsTable("SWorkOrder")) && (sReqDO.containsTable("SWorkOrderStates"))) 
        {
            Row sWORow = sReqDO.getFirstRow("SWorkOrder");
            
            // get the requester ID
            Long reqID = (Long) sWORow.get("REQUESTERID");
            // get the workstation ID
            Long workstationID = (Long) sWORow.get("WORKSTATIONID");
            
            // get the Request Title            
            String title = (String)sWORow.get("TITLE");
            // get the description
            String description = (String)sWORow.get("DESCRIPTION");
            
            // CREATEDTIME must be present: unboxing a null Long throws NullPointerException.
            Long createdTime = ((Long)sWORow.get("CREATEDTIME")).longValue();
            
            // Get the requester name
            String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
            
            PMSHash.put("PMREQUESTERNAME", reqName);
            PMSHash.put("PMName", title);
             
            // Any location level missing from the requester's details becomes "-", so the PMREGION
            // to PMROOM keys are always set when this block runs.
            Hashtable userLocDetailsHash = FDAssetUtil.getInstance().getUserLocationDetails(reqID);
            String regionName=(userLocDetailsHash.get("RegionName") != null ? (String)userLocDetailsHash.get("RegionName") : "-");
            String buildingName=(userLocDetailsHash.get("BuildingName") != null ? (String)userLocDetailsHash.get("BuildingName") : "-");
            String siteName=(userLocDetailsHash.get("SiteName") != null ? (String)userLocDetailsHash.get("SiteName") : "-");
            String floorName=(userLocDetailsHash.get("FloorName") != null ? (String)userLocDetailsHash.get("FloorName") : "-");
            String roomName=(userLocDetailsHash.get("RoomName") != null ? (String)userLocDetailsHash.get("RoomName") : "-");
            PMSHash.put("PMREGION", regionName);
            PMSHash.put("PMSITE", siteName);
            PMSHash.put("PMBUILDING", buildingName);
            PMSHash.put("PMFLOOR", floorName);
            PMSHash.put("PMROOM", roomName);
            // SWorkOrderStates- to get the owner
            Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");             
            Long technicianID = (Long) sWOSRow.get("OWNERID");
            Long queueID = (Long) sWOSRow.get("QUEUEID");
            
            // The "-" default is never stored. PMOWNERNAME is put only when the state row has an
            // owner, so without one the key is absent rather than "-".
            String ownerName = "-";
            if(technicianID != null)
            {
                ownerName = HdServiceDeskUtil.getInstance().getUserName(technicianID);
                PMSHash.put("PMOWNERNAME", ownerName);
            }
            String queueName = "-";
            if(queueID!=null) {
                queueName = (String)DBUtilities.getInstance().getResultObject("QueueDefinition", new Criteria(new Column("QueueDefinition", "QUEUEID"),queueID,0), "QUEUENAME");
            }            
           PMSHash.put("PMGROUPNAME", queueName);
        }
        // The craftsperson and work-trade blocks are independent of the block above. Each key is
        // written only when its table came back, and holds "-" when the row has no id.
        if((sReqDO.containsTable("SCP_WorkOrderStates"))) {
            Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates"); 
            Long cpID = (Long) SWoCRow.get("SCRAFTPERSONID");
            String craftPersonName="-";
            if(cpID!=null) {
                craftPersonName = (String)DBUtilities.getInstance().getResultObject("CraftPersonDefinition", new Criteria(new Column("CraftPersonDefinition", "USERID"),cpID,0), "CRAFTPERSONNAME");
            }
            PMSHash.put("PMCRAFTPERSONNAME", craftPersonName);
        }
        if((sReqDO.containsTable("SWorkOrder_WorkTrade"))) {
            Row SWtCRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade"); 
            Long wtID = (Long) SWtCRow.get("SWTID");
            String wtName="-";
            if(wtID!=null) {
                wtName = (String)DBUtilities.getInstance().getResultObject("WorkTradeDefinition", new Criteria(new Column("WorkTradeDefinition", "WTID"),wtID,0), "WTNAME");
            }
            PMSHash.put("PMWORKTRADENAME", wtName);
        }
        logger.log(Level.FINE, "PMSHash::::::::::{0}",PMSHash);
        return(PMSHash);
    }
    
    
    /**
     * Every select column and join is keyed on the one scheduled request id, so each getFirstRow
     * call in the caller sees rows for that request only.
     */
    private SelectQueryImpl getSReqSelectQuery(Long sReqID)
    {
        // Scheduled request joined with its states, fields, craftsperson, work trade and resource mapping
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SWorkOrder"));
        sq.addSelectColumn(new Column("SWorkOrder", "*"));
        sq.addSelectColumn(new Column("SWorkOrderStates", "*"));
        sq.addSelectColumn(new Column("SWorkOrder_Fields", "*"));
        sq.addSelectColumn(new Column("SCP_WorkOrderStates", "*"));
        sq.addSelectColumn(new Column("SWorkOrder_WorkTrade", "*"));
        sq.addSelectColumn(new Column("SWorkOrderResourceMapping", "*"));

        Criteria cri = new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, 0);
        sq.setCriteria(cri);
        
        String[] c1 = {"WORKORDERID"};
        String[] c2 = {"WORKORDERID"};
        Join j1 = new Join("SWorkOrder","SWorkOrderStates", c1, c2, 2);
        sq.addJoin(j1);
        
        String[] c3 = {"WORKORDERID"};
        String[] c4 = {"WORKORDERID"};
        Join j2 = new Join("SWorkOrder","SWorkOrder_Fields", c3, c4, 1);
        sq.addJoin(j2);
        
        String[] c5 = {"SWORKORDERID"};
        // c2 and c3 both hold WORKORDERID, so the SWorkOrder side of every join matches on
        // WORKORDERID. Only the joined tables use SWORKORDERID.
        Join j3 = new Join("SWorkOrder","SCP_WorkOrderStates", c2, c5, 1);
        sq.addJoin(j3);
        
        String[] c6 = {"SWORKORDERID"};
        Join j4 = new Join("SWorkOrder","SWorkOrder_WorkTrade", c3, c6, 1);
        sq.addJoin(j4);
        String[] c7 = {"WORKORDERID"};
       
        Join j5 = new Join("SWorkOrder","SWorkOrderResourceMapping", c3, c7, 1);
        sq.addJoin(j5);
       
      
        logger.log(Level.FINE, " Scheduled Request SelectQueryImpl :: {0}", sq);
        return(sq);        
    }
    /**
     *  this method is used to delete&add existing schedule 
     */
    public void schedulePMDaily(Long id,String scheduleName, Long hours,Long minutes,String date) throws Exception {
       
         // Any schedule already linked to this PM is removed first, so after savePMSchedule links
         // the new one, the PM maps to a single schedule.
         deleteExistingPMSchedules(id);
                        
            logger.log(Level.FINE, "inside schedulePMDaily()::::::::");
            Properties prop = new Properties();
            
            
            prop.put("workflowName", "ScheduledRequestTemplate");  // NO I18N
            prop.put("scheduleType",  "Daily"); // NO I18N
            prop.put("scheduleName", scheduleName);
            prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(),minutes.intValue()));
            prop.put("dateOfMonth",CalendarScheduler.getDayOfDate(date));
            
            prop.put("monthOfYear",CalendarScheduler.getMonthOfDate(date));
            prop.put("yearOfDecade",CalendarScheduler.getYearOfDate(date));
            
            
                     
            logger.log(Level.FINE, "Schedule Once Properties : "+prop); // NO I18N

            CalendarScheduler scheduler = new CalendarScheduler();
            
             DataObject tDO = scheduler.addSchedule(prop);
              logger.log(Level.FINE, "prop::::::::{0}",prop);
              logger.log(Level.FINE, "tDO::::::::{0}",tDO);
              // Links the new task instance to the PM id. This is the link
              // deleteExistingPMSchedules follows on the next call.
              this.savePMSchedule(tDO,id);
              
            
    }
    
    /**
     * Only the first Task_Input row is linked. Failures are logged and swallowed, so the caller
     * gets no signal that the link is missing.
     */
    public void savePMSchedule(DataObject spTaskInput,Long id) {
            
        logger.log(Level.FINE, "spTaskInput::::::::{0}",spTaskInput);  
        
        try {
                 if(spTaskInput.containsTable("Task_Input")) {
                      Iterator it = spTaskInput.getRows("Task_Input");
                      if(it.hasNext()) {
                      Row row = (Row)it.next();  
                      Row rst=new Row("PMTask_Input");
                      rst.set("INSTANCE_ID", (Long) row.get("INSTANCE_ID"));
                      rst.set("ID",id);
                      DataObject DO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                      DO.addRow(rst);
                      logger.log(Level.FINE, "DO::::::::{0}",DO);  
                      ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
                      
                      }
                  }
        } 
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
        }
    }
    
    /**
     * Only the schedule of the first matching Task_Input row is deleted. A row without SCHEDULE_ID
     * deletes nothing.
     */
    public void deleteExistingPMSchedules(Long id) throws Exception {
        
        logger.log(Level.FINE, " Inside deleteExistingCalendarSchedules ");
        Long sc_id = null;
      
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
            String[] c1 = {"INSTANCE_ID"};
            String[] c2 = {"INSTANCE_ID"};
            Join j = new Join("Task_Input","PMTask_Input",c1,c2 ,2);
            sql.addJoin(j);
            sql.setCriteria(new Criteria(new Column("PMTask_Input", "ID"), id, 0));
            sql.addSelectColumn(new Column("PMTask_Input", "*"));            
            sql.addSelectColumn(new Column("Task_Input", "*")); 
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            logger.log(Level.FINE, " dObject >> 11 >> :: " + dObject);  
            if (dObject.containsTable("Task_Input")) {
                Iterator it = dObject.getRows("Task_Input");
                if (it.hasNext()) {
                    Row row = (Row) it.next();
                    sc_id = (Long) row.get("SCHEDULE_ID");
                    logger.log(Level.FINE, " sc_id " + sc_id);

                    new Criteria(new Column("Schedule", "SCHEDULE_ID"), sc_id, 0);
                    if(sc_id!=null) {
                    CalendarScheduler scheduler = new CalendarScheduler();
                    scheduler.deleteAllRelSchedules(sc_id);
                }
            }
        }        
    
    }
    /**
     *  Generates requests for the PM schedule window that has not been generated yet
     */
    public void createReqForPMSchedule(Long id) throws Exception{
        logger.log(Level.FINE, "inside createReqForPMSchedule() id={0}",id);
        // Only the first PMScheduler row returned is used.
        Criteria pmScheduleCri = new Criteria(new Column("PMScheduler", "ID"), null, 1);
        DataObject pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMScheduler", pmScheduleCri);
        long currentTime = System.currentTimeMillis(); 
        Calendar currCalendar1 = Calendar.getInstance();
        currCalendar1.setTimeInMillis(currentTime);
        
        DateFormat formatter1 =  new SimpleDateFormat("yyyy-MM-dd"); // NO I18N
        String fromDate=formatter1.format(currCalendar1.getTime());
        String toDate=null;
        boolean proceed = true;
        
        // With no PMScheduler row, endTime stays at now and proceed stays true, so the window
        // covers today only.
        long endTime = System.currentTimeMillis();
        
           if(pmScheduleDO.containsTable("PMScheduler")) {
         Row pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
         Long noOfDays = (Long)pmScheduleRow.get("NOOFDAYS");
         Long lastGeneratedDate = (Long)pmScheduleRow.get("LASTGENERATED_DATE");    
         // One day is 86,400,000 ms. With NOOFDAYS = 7, endTime = now + 604,800,000 ms. A null
         // NOOFDAYS throws NullPointerException here.
         endTime = System.currentTimeMillis()+(86400000L*noOfDays.longValue());
         proceed = false;
         // Nothing generated yet, or the last window already ended: generate from today. A last
         // window ending inside the new one: resume the day after it. Anything else, including
         // lastGeneratedDate equal to now or at or beyond endTime, skips generation.
         if(lastGeneratedDate==null) { 
              proceed = true;
         }
         else if(lastGeneratedDate<currentTime){
                     proceed = true;
         }
         else if(lastGeneratedDate>currentTime && lastGeneratedDate<endTime ) {
                     proceed = true;
                     Calendar currCalendar2 = Calendar.getInstance();
                     // Same as lastGeneratedDate + one day <= endTime. With NOOFDAYS = 7 and a
                     // last window 3 days ahead, fromDate becomes the date 4 days ahead and toDate
                     // the date 7 days ahead.
                     if((lastGeneratedDate+86400000L==endTime)  || lastGeneratedDate+86400000L<endTime ) {
                         currCalendar2.setTimeInMillis(lastGeneratedDate+86400000L);
                         fromDate=formatter1.format(currCalendar2.getTime()); 
                     }
                     else {
                         proceed=false;
                     }
         }
         if(proceed) {
                    try {
                         pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
                         // The end of the window is recorded before any request is generated. If
                         // generation later fails, this window is still treated as done. If the
                         // update fails, the error is only logged and generation still runs.
                         pmScheduleRow.set("LASTGENERATED_DATE",endTime);
                         pmScheduleDO.updateRow(pmScheduleRow);
                         ResourcesUtil.getInstance().getPersistenceRemote().update(pmScheduleDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();        
                    }
                    catch(Exception e) { 
                        logger.log(Level.SEVERE,"Exception occurred while generating Req e={0}",e);   
                    }
         }
    }
    // toDate is the calendar date of endTime in yyyy-MM-dd. It is the same date as fromDate when
    // no PMScheduler row exists.
    if(proceed) {
         try { 
                Calendar currCalendar2 = Calendar.getInstance();
                currCalendar2.setTimeInMillis(endTime);
                toDate=formatter1.format(currCalendar2.getTime());
                logger.log(Level.FINE,"fromDate={0}  toDate={1} ",new Object[]{fromDate, toDate});
                this.generateReqFromPMData(fromDate,toDate);
         }
         catch(Exception e) { 
          logger.log(Level.SEVERE,"Exception occurred while generating Req e={0}",e);   
      }
    } 
  }


 /**
  * Day, month and year, each followed by a comma, built from ints so with no zero padding.
  */
 private String pMDateValues=null;
 private String pMCreatedDateValues=null;
/**
 *  Generates requests from every scheduled request for the given date range
 */
    public void generateReqFromPMData(String fromDate,String toDate) throws Exception {
          HashMap pmSchedulerHash = new HashMap();
           
          try {
               String name=null;
               String columns[]={"WORKORDERID"};
               String columnRes[]={"RESOURCEID"};
            
                SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
              
                DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                
                if(compDO.containsTable("SWorkOrder")) { 
                    Iterator rows = compDO.getRows("SWorkOrder");
                    
                    while (rows.hasNext()) { 
                        HashMap PMSHash=new HashMap();
                        Row row = (Row) rows.next();
                         Long sWorkOrderId=(Long)row.get("WORKORDERID");
                         String sWorkOrderName=(String)row.get("TITLE");
                         Long createdTime=(Long)row.get("CREATEDTIME");
                         long createdTimelong=createdTime;
                         Calendar currCalendar1 = Calendar.getInstance();
                         currCalendar1.setTimeInMillis(createdTimelong);

                         // The yyyy-MM-dd pattern makes split("-") yield year, month and day at
                         // indexes 0, 1 and 2. fromDate must use the same pattern or parseInt
                         // fails.
                         DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                         String createdate = formatter1.format(currCalendar1.getTime());
                         logger.log(Level.FINE, "@@@@@@@@@@@createdate={0} year={1}",new Object[]{createdate,createdate.substring(0,4)});
                         String[] createdateArray=createdate.split("-");
                         int createYear=Integer.parseInt(createdateArray[0]);
                         int createDay=Integer.parseInt(createdateArray[2]);
                         int createMonth=Integer.parseInt(createdateArray[1]);
                         pMCreatedDateValues=((createDay)+","+(createMonth)+","+(createYear)+",");
                         
                          String[] fromDateArray=fromDate.split("-");
                          int fromYear=Integer.parseInt(fromDateArray[0]);
                          int fromDay=Integer.parseInt(fromDateArray[2]);
                          int fromMonth=Integer.parseInt(fromDateArray[1]);
                         logger.log(Level.FINE, "@@@@@@@@@@@create={0} from={1}",new Object[]{createYear+"-"+createMonth+"-"+createDay,fromYear+"-"+fromMonth+"-"+fromDay});
                         // When the creation date is later, only the first field that differs
                         // (year, then month, then day) is raised to the creation value. Example:
                         // from day 15 of month 1 and created on day 10 of month 3 of the same
                         // year gives "15,3,year,".
                         if(fromYear<createYear) {
                            fromYear=createYear;
                         }
                         else if(fromYear==createYear) {
                             if(fromMonth<createMonth) { 
                                    fromMonth=createMonth;
                             }
                             else if(fromMonth==createMonth) { 
                                 if(fromDay<createDay) {
                                   fromDay=createDay;
                                 }
                             }
                         }
                         
                         pMDateValues=((fromDay)+","+(fromMonth)+","+(fromYear)+",");
                         logger.log(Level.FINE, "@@@@@@@@@@@pMDateValues::::::::{0}",pMDateValues);
                        String scheduleName="ScheduledRequest"+sWorkOrderId; 
                        // The original fromDate is passed on. The adjusted date exists only in
                        // pMDateValues.
                        generateRequestFromSchedules(scheduleName, (Long)sWorkOrderId,fromDate,toDate);
                    }
                }
        }
        catch(Exception e) { 
          // An exception anywhere in the loop ends it, so the remaining work orders are skipped.
          // Failures inside generateRequestFromSchedules are caught there and do not stop the
          // loop.
          logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);   
        }
    }
    
    
    private void generateRequestFromSchedules(String scheduleName,Long sReqID,String fromDate,String toDate) throws Exception{
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  fromDate={0}",fromDate);
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  toDate={0}",toDate);
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  sReqID={0}",sReqID);
        try {
             DataObject calendarDo = this.getCalendarDO(scheduleName,sReqID);
             logger.log(Level.FINE, " CalendarDO :: {0}",calendarDo); 
            if(!calendarDo.isEmpty()){
                    calendarDo.getFirstRow("Calendar"); // NO I18N

                    // The enabled check guards only the log statement. The generation call below
                    // runs whether the schedule is enabled or the calendar data is empty.
                    if(CalendarScheduler.isScheduleEnabled(scheduleName))
                     logger.log(Level.FINE, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",CalendarScheduler.isScheduleEnabled(scheduleName)); // NO I18N

            }
            this.generateConfiguredScheduleDetails(scheduleName,(DataObject)calendarDo,fromDate,toDate,sReqID);
            
        } 
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        } 
    
    }
    

    
   
}
