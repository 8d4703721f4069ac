/*
 * Handles a Struts request for MSP and portal settings in two independent phases, then hands off
 * to the superclass's execute and returns its forward. When a performanceMonitoring parameter is
 * present, it either stores CPU and free-memory thresholds, adjusts the Periodic row of the
 * monitoring schedule and schedules the monitoring task again, or sets the admin status of that
 * task's existing inputs to 4. Next, a non-null save value on the form writes several GlobalConfig
 * entries from the form; otherwise the same entries are read back into the form with defaults.
 * Every setting lives in GlobalConfig, keyed by CATEGORY and PARAMETER, with its value in
 * PARAMVALUE.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.action.DetailedMSPSupportZipUtil;
import com.adventnet.servicedesk.setup.form.MSPSettingsForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Subclass of SettingsAction whose own execute runs only after all settings here are written or
 * loaded, so the forward it picks is the one the request gets.
 */
public class MSPSettingsAction extends SettingsAction {
    private static Logger logger = Logger.getLogger(MSPSettingsAction.class.getName());
    /**
     * The performance block and the save/load block do not depend on each other, so one request
     * can both change monitoring and save or load settings. Exceptions from the performance block
     * and the save path leave this method before super.execute runs; only the load path catches
     * its exceptions.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception
    {
        // A missing parameter skips the whole performance block, and any value other than "true"
        // or "false" (case ignored) also does nothing there.
        String perMonitor = request.getParameter("performanceMonitoring");
        if (perMonitor != null) {
            final AdminUtil adUtil = AdminUtil.getInstance();
            final String taskTemplateName = "PerformanceMonitoringTemplate";
            if(perMonitor.equalsIgnoreCase("true")){
                String tablesForPerfAnalysis = request.getParameter("tableDetailsForPerformanceAnalysis");
                // The period defaults to 1 when timeInterval is absent; with the unit fixed to
                // Minutes below, timeInterval "5" gives a five-minute period. A non-numeric
                // timeInterval makes the Long constructor throw NumberFormatException, and that
                // happens before any threshold or schedule is written.
                long timePeriod = 1L;
                String timeInterval = request.getParameter("timeInterval");
                if(timeInterval != null){
                    timePeriod = new Long(timeInterval).longValue();
                }
                
                // Each threshold is inserted or updated under category PerformanceMonitor only
                // when its request parameter is present; a missing parameter leaves the stored
                // value as it is.
                checkParameterForPerformance("CPULimit",request.getParameter("CPULimit"));
                checkParameterForPerformance("FreeMemoryLimit",request.getParameter("FreeMemoryLimit"));

                // Finds the schedule's ID by exact name; when a schedule exists, its Task_Input
                // rows are deleted before a new input is scheduled further down. When none exists,
                // the lookup yields null and no delete happens.
                Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"),"PerformanceMonitoringSchedule",QueryConstants.EQUAL);
                Long taskId = (Long)DBUtilities.getInstance().getResultObject("Schedule", c, "SCHEDULE_ID");
                if(taskId != null) {
                    c = new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"),taskId,QueryConstants.EQUAL);
                    ResourcesUtil.getInstance().delete(c);
                    
                }
                // The start date is the current server time, formatted as year-month-day
                // hour:minute:second text, and is compared with and written to START_DATE below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startDateStr = sdf.format(new Date(System.currentTimeMillis()));
                String unit = "Minutes";
                
                
                // Schedule is inner-joined to Periodic on SCHEDULE_ID, so a schedule without a
                // Periodic row gives a DataObject with no Periodic table. The LIKE pattern holds
                // no wildcard characters.
                SelectQuery sq = new SelectQueryImpl(Table.getTable("Schedule"));
                sq.addSelectColumn(Column.getColumn("Schedule","SCHEDULE_ID"));
                sq.addSelectColumn(Column.getColumn("Schedule","SCHEDULE_NAME"));
                sq.addSelectColumn(Column.getColumn("Periodic","SCHEDULE_ID"));
                sq.addSelectColumn(Column.getColumn("Periodic","START_DATE"));
                sq.addSelectColumn(Column.getColumn("Periodic","TIME_PERIOD"));
                sq.addSelectColumn(Column.getColumn("Periodic","UNIT_OF_TIME"));
                c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"),"PerformanceMonitoringSchedule",QueryConstants.LIKE);
                sq.setCriteria(c);
                Join joinA = new Join("Schedule", "Periodic", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
                sq.addJoin(joinA);

                DataObject pObj = DataAccessUtil.getInstance().get(sq);
                // When no Periodic row matched, only SEVERE messages are logged and the period is
                // left as it was, but the task is still scheduled below.
                if(pObj.containsTable("Periodic")){
                
                    // Only the first Periodic row is edited, even if the name match returned more
                    // than one.
                    Row periodicRow = pObj.getFirstRow("Periodic");
                     Long time = (Long)periodicRow.get("TIME_PERIOD");
                    String u = (String)periodicRow.get("UNIT_OF_TIME");
                    // The stored Long is unboxed against the primitive timePeriod, so the test
                    // compares numbers, not object identity; for example, a stored 1 and a
                    // requested 1 leave the row unchanged.
                    if(time != timePeriod){
                        periodicRow.set("TIME_PERIOD", timePeriod);
                    }
                    // unit is always "Minutes" here, so UNIT_OF_TIME is rewritten whenever the
                    // stored unit differs from it.
                    if(unit != null && !u.equals(unit)) {
                        periodicRow.set("UNIT_OF_TIME", unit);
                    }
                    // The stored START_DATE is turned into text with its toString and compared
                    // with the new formatted text; it is set only when the two differ, and a null
                    // stored date always counts as different.
                    if (startDateStr != null && !"".equals(startDateStr.trim())) {
                         Date sDate = (Date)periodicRow.get("START_DATE");
                         String sDateStr = null;
                         if (sDate != null){
                             sDateStr = sDate.toString();
                         }
                         if(!startDateStr.equals(sDateStr)) {
                             logger.log(Level.INFO,"SETTING startDateStr in  periodicRow : {0} ", startDateStr);
                         periodicRow.set("START_DATE", startDateStr);
                         }
                    }
                    // updateRow records the edited row in the DataObject, and the update call
                    // after it writes the change to the database.
                    pObj.updateRow(periodicRow);
                    logger.log(Level.INFO,"Going to update time period : {0} ", periodicRow);
                    ResourcesUtil.getInstance().update(pObj);
                }else{
                    logger.log(Level.SEVERE,"<<<<<< TABLE PERIODIC NOT FOUND IN DATA OBJECT FOR " + taskTemplateName + " >>>>>>>");
                    logger.log(Level.SEVERE,"<<<<<< " + taskTemplateName + " TASK SCHEDULE PERIOD NOT UPDATED >>>>>");
                }

                logger.log(Level.INFO,"Going to add new schedule.");
                // An empty Task_Input row is built as the task input; the DataObject that
                // scheduleTask returns replaces spTaskInput and is only logged.
                DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
                Row taskInputRow = new Row("Task_Input");
                spTaskInput.addRow(taskInputRow);
                logger.log(Level.INFO,"Task Input added : {0} ", spTaskInput );
                logger.log(Level.INFO,"Going to schedule rediscovery task : ");

                // The schedule name must match the one the lookups above use, and the template
                // name must match taskTemplateName, which the disable branch passes to
                // getExistingTask.
                spTaskInput = adUtil.getScheduler().scheduleTask("PerformanceMonitoringSchedule", "PerformanceMonitoringTemplate", spTaskInput,2,500,-1,"CommonActivities");
                logger.log(Level.INFO,"Task added : {0}",spTaskInput);
                
                // Table data is logged only when tableDetailsForPerformanceAnalysis equals "true"
                // with case ignored; an absent parameter means no table logging.
                if("true".equalsIgnoreCase(tablesForPerfAnalysis)){
                    DetailedMSPSupportZipUtil.logTableData();
                }
                
            }else if(perMonitor.equalsIgnoreCase("false")){
				logger.log(Level.INFO,"Going to Disable PerformanceMonitoringschedule : "+taskTemplateName);
				// Finds the existing task by template name; an empty result means there is nothing
				// to disable, and only an INFO message is logged.
				final DataObject dObject = adUtil.getExistingTask(taskTemplateName);
                logger.log(Level.FINE,"Existing schedule : {0}", dObject);
                if (dObject.isEmpty()) {
                    logger.log(Level.INFO,"{0} schedule task is not currently scheduled.", taskTemplateName);
                } else {
                    final Iterator iterator = dObject.getRows("Task_Input");
                    while (iterator.hasNext()) {
                        final Row row = (Row) iterator.next();
						// Each Task_Input row whose ADMIN_STATUS is not 4 gets status 4 through
						// the scheduler, keyed by its INSTANCE_ID; rows already at 4 are only
						// logged. The Integer is unboxed, so the test compares numbers.
						final Integer opStatus = (Integer) row.get("ADMIN_STATUS");
                        if(opStatus != 4){
							final Long instanceId = (Long) row.get("INSTANCE_ID");
							adUtil.getScheduler().setTaskInputAdminStatus(instanceId, 4);
							logger.log(Level.INFO,"Unscheduled task : {0}", row);
							
						}else{
							logger.log(Level.INFO,"The task is already disabled : {0}", row);
						}
                    }
                }
            }
        }
        
        // The form must be an MSPSettingsForm. A non-null save value selects the write path, and
        // null selects the load path that fills the form from stored values.
        MSPSettingsForm f = (MSPSettingsForm)form;
        String save = f.getSave();
        
        if(save != null){
            // ShowMSPProblems is read or written only while the Problem module is enabled, under
            // category PortalSettings.
            if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
                String showMSPProblems = f.getShowMSPProblems();

                Criteria qCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "PortalSettings", QueryConstants.EQUAL);
                Criteria qCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ShowMSPProblems", QueryConstants.EQUAL);
                DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", qCrit.and(qCrit1));
                // When a matching row exists, its PARAMVALUE is replaced through the DataObject;
                // otherwise a new row holding the category, parameter and value is added. A null
                // form value is stored as given.
                if (dataObject.containsTable("GlobalConfig")) {
                    final Row gRow = dataObject.getRow("GlobalConfig");
                    gRow.set("PARAMVALUE", showMSPProblems);
                    dataObject.updateRow(gRow);
                    ResourcesUtil.getInstance().update(dataObject);
                }
                else {
                    dataObject = ResourcesUtil.getInstance().constructDataObject();
                    final Row gRow = new Row("GlobalConfig");
                    gRow.set("CATEGORY", "PortalSettings");
                    gRow.set("PARAMETER", "ShowMSPProblems");
                    gRow.set("PARAMVALUE", showMSPProblems);
                    dataObject.addRow(gRow);
                    ResourcesUtil.getInstance().add(dataObject);
                }

                // The criteria-based update then sets PARAMVALUE on every row matching the
                // category and parameter, including any beyond the one edited above.
                UpdateQueryImpl uql = new UpdateQueryImpl("GlobalConfig");
                uql.setUpdateColumn("PARAMVALUE", showMSPProblems );
                uql.setCriteria(qCrit.and(qCrit1));
                ResourcesUtil.getInstance().update(uql);     
            }
            
            // Usage tracking is handled only outside IT360. Only the exact string "true" writes
            // "true"; null or any other value writes "false".
            if(!ServiceDeskUtil.isIT360){
                String anonymousUsage = f.getMETrack();
                logger.log(Level.INFO,"Anonymous usage tracking: {0}", anonymousUsage);
                if("true".equals(anonymousUsage)){
                    final UpdateQueryImpl uql = new UpdateQueryImpl("GlobalConfig");
                    // Both branches only update existing METRACKER/ENABLED rows; no row is
                    // inserted when none match.
                    Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "METRACKER", QueryConstants.LIKE,false);
                    crit1 = crit1.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ENABLED",QueryConstants.LIKE,false));
                    uql.setCriteria(crit1);
                    uql.setUpdateColumn("PARAMVALUE", "true");
                    ResourcesUtil.getInstance().update(uql);
                }else{
                    final UpdateQueryImpl uql = new UpdateQueryImpl("GlobalConfig");
                    Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "METRACKER", QueryConstants.LIKE,false);
                    crit1 = crit1.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ENABLED",QueryConstants.LIKE,false));
                    uql.setCriteria(crit1);
                    uql.setUpdateColumn("PARAMVALUE", "false");
                    ResourcesUtil.getInstance().update(uql);
                }
            }
            
              // The worklog auto-fill value is saved whatever modules are enabled, using the same
              // insert-or-update followed by a criteria update as ShowMSPProblems.
              String autoFillWorklogStartAndEndTimeFromUI = f.getAutoFillWorklogStartAndEndTime();
                
                Criteria qCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "WORKLOG", QueryConstants.EQUAL);
                Criteria qCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "AUTO_START_AND_END_TIME", QueryConstants.EQUAL);
                DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", qCrit.and(qCrit1));
                if (dataObject.containsTable("GlobalConfig")) {
                    final Row gRow = dataObject.getRow("GlobalConfig");
                    gRow.set("PARAMVALUE", autoFillWorklogStartAndEndTimeFromUI);
                    dataObject.updateRow(gRow);
                    ResourcesUtil.getInstance().update(dataObject);
                }
                else {
                    dataObject = ResourcesUtil.getInstance().constructDataObject();
                    final Row gRow = new Row("GlobalConfig");
                    gRow.set("CATEGORY", "WORKLOG");
                    gRow.set("PARAMETER", "AUTO_START_AND_END_TIME");
                    gRow.set("PARAMVALUE", autoFillWorklogStartAndEndTimeFromUI);
                    dataObject.addRow(gRow);
                    ResourcesUtil.getInstance().add(dataObject);
                }

                UpdateQueryImpl uql = new UpdateQueryImpl("GlobalConfig");
                uql.setUpdateColumn("PARAMVALUE", autoFillWorklogStartAndEndTimeFromUI );
                uql.setCriteria(qCrit.and(qCrit1));
                ResourcesUtil.getInstance().update(uql);

            // SHOWDOMAIN under LOGINPAGE is inserted or updated from the form, with no criteria
            // update after it.
            String showDomain = f.getShowMSPDomain();
            Criteria mspDomainCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "LOGINPAGE", QueryConstants.EQUAL);
            Criteria mspDomainCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "SHOWDOMAIN", QueryConstants.EQUAL);
            DataObject showMSPDomainDO = DataAccessUtil.getInstance().get("GlobalConfig", mspDomainCrit.and(mspDomainCrit1));
            if (showMSPDomainDO.containsTable("GlobalConfig")) {
                final Row mspDomainRow = showMSPDomainDO.getRow("GlobalConfig");
                mspDomainRow.set("PARAMVALUE", showDomain);
                showMSPDomainDO.updateRow(mspDomainRow);
                ResourcesUtil.getInstance().update(showMSPDomainDO);
            }
            else {
                showMSPDomainDO = ResourcesUtil.getInstance().constructDataObject();
                final Row mspDomainRow = new Row("GlobalConfig");
                mspDomainRow.set("CATEGORY", "LOGINPAGE");
                mspDomainRow.set("PARAMETER", "SHOWDOMAIN");
                mspDomainRow.set("PARAMVALUE", showDomain);
                showMSPDomainDO.addRow(mspDomainRow);
                ResourcesUtil.getInstance().add(showMSPDomainDO);
            }
      
            // The form value is turned into text with String.valueOf before it is stored; the load
            // path reads it back with Boolean.valueOf, which gives true only for "true" with case
            // ignored.
            String enableonholdSchedulerfromUI = String.valueOf(f.getEnableonholdscheduler());
            
            Criteria onholdscheduleCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "ONHOLDSCHEDULER", QueryConstants.EQUAL);
            Criteria onholdscheduleCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ON_HOLD_SCHEDULE", QueryConstants.EQUAL);
            DataObject onholdscheduledataObject = DataAccessUtil.getInstance().get("GlobalConfig", onholdscheduleCrit.and(onholdscheduleCrit1));
            if (onholdscheduledataObject.containsTable("GlobalConfig")) {
                final Row gRow = onholdscheduledataObject.getRow("GlobalConfig");
                gRow.set("PARAMVALUE", enableonholdSchedulerfromUI);
                onholdscheduledataObject.updateRow(gRow);
                ResourcesUtil.getInstance().update(onholdscheduledataObject);
            }
            else {
                onholdscheduledataObject = ResourcesUtil.getInstance().constructDataObject();
                final Row gRow = new Row("GlobalConfig");
                gRow.set("CATEGORY", "ONHOLDSCHEDULER");
                gRow.set("PARAMETER", "ON_HOLD_SCHEDULE");
                gRow.set("PARAMVALUE", enableonholdSchedulerfromUI);
                onholdscheduledataObject.addRow(gRow);
                ResourcesUtil.getInstance().add(onholdscheduledataObject);
            }

            // As with the other entries, the criteria update sets PARAMVALUE on every
            // ON_HOLD_SCHEDULE row after the insert or update.
            UpdateQueryImpl onholduql = new UpdateQueryImpl("GlobalConfig");
            onholduql.setUpdateColumn("PARAMVALUE", enableonholdSchedulerfromUI );
            onholduql.setCriteria(onholdscheduleCrit.and(onholdscheduleCrit1));
            ResourcesUtil.getInstance().update(onholduql);
            
            
            // Both first-response defaults go through one helper, with the category names
            // NotesAddition and WorklogAddition.
            getfirstResponseAutoCheck(f,"NotesAddition");
            getfirstResponseAutoCheck(f,"WorklogAddition");
            
            
        }else{
            // Every read here is inside the try. Any exception is logged, a failure message goes
            // to the request and a system log entry is written, yet super.execute still runs; form
            // fields not yet set keep the values they had.
            try{
                        if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
                            // isEnabled stays false when no row exists, so a missing entry shows
                            // as "false"; only the exact stored string "true" turns it on.
                            boolean isEnabled = false;
                            Criteria crit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "PortalSettings", QueryConstants.EQUAL);
                            Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ShowMSPProblems",QueryConstants.EQUAL);
                            DataObject dataObject =  DataAccessUtil.getInstance().get("GlobalConfig", crit.and(crit1));
                            if(dataObject.containsTable("GlobalConfig")){
                                String isSelected =(String)dataObject.getFirstValue("GlobalConfig","PARAMVALUE");
                                if(isSelected.equals("true")){
                                isEnabled = true;
                             }else{
                                  isEnabled = false;
                                }
                             }
                            if(isEnabled){
                                f.setShowMSPProblems("true");
                            }else{
                                f.setShowMSPProblems("false");
                            }
                        }
                        if(!ServiceDeskUtil.isIT360){
                            // The tracker flag comes from ServiceDeskUtil, not from a GlobalConfig
                            // query in this method, and is shown only outside IT360.
                            if(ServiceDeskUtil.getInstance().isMETrackerEnabled()){
                                f.setMETrack("true");
                            }else{
                                f.setMETrack("false");
                            }
                        }

                      
                     // Defaults used when no row exists: auto-fill "true", SHOWDOMAIN
                     // "All_Accounts", on-hold scheduler "true" and topic groups "false". A stored
                     // value is passed to the form unchanged.
                     String autoFillWorklogStartAndEndTimeFromDB;
                    Criteria qCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "WORKLOG", QueryConstants.EQUAL);
                    Criteria qCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "AUTO_START_AND_END_TIME", QueryConstants.EQUAL);
                    DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", qCrit.and(qCrit1));
                    if (dataObject.containsTable("GlobalConfig")) {
                        autoFillWorklogStartAndEndTimeFromDB = (String)dataObject.getFirstValue("GlobalConfig","PARAMVALUE");
                    }
                     else {
                       autoFillWorklogStartAndEndTimeFromDB = "true";
                    }
                     f.setAutoFillWorklogStartAndEndTime(autoFillWorklogStartAndEndTimeFromDB);
                    String showMSPDomain ;
                    Criteria mspDomainCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "LOGINPAGE", QueryConstants.EQUAL);
                    Criteria mspDomainCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "SHOWDOMAIN", QueryConstants.EQUAL);
                    DataObject mspDomainObject = DataAccessUtil.getInstance().get("GlobalConfig", mspDomainCrit.and(mspDomainCrit1));
                    if (mspDomainObject.containsTable("GlobalConfig")) {
                        showMSPDomain = (String)mspDomainObject.getFirstValue("GlobalConfig","PARAMVALUE");
                    }
                    else {
                        showMSPDomain = "All_Accounts";
                    }
                    f.setShowMSPDomain(showMSPDomain);
                    
                   String enableonholdSchedulerfromDB;
                    Criteria onholdCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "ONHOLDSCHEDULER", QueryConstants.EQUAL);
                    Criteria onholdCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ON_HOLD_SCHEDULE", QueryConstants.EQUAL);
                    DataObject onholddataObject = DataAccessUtil.getInstance().get("GlobalConfig", onholdCrit.and(onholdCrit1));
                    if (onholddataObject.containsTable("GlobalConfig")) {
                        enableonholdSchedulerfromDB = (String)onholddataObject.getFirstValue("GlobalConfig","PARAMVALUE");
                    }
                    else {
                        enableonholdSchedulerfromDB = "true";
                    }
                    // Boolean.valueOf yields true only for "true" with case ignored, so a stored
                    // "yes" or null gives false.
                    f.setEnableonholdscheduler(Boolean.valueOf(enableonholdSchedulerfromDB));
                    
                    String enabletopicgroupfromDB;
                    Criteria tgCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "SOLUTION", QueryConstants.EQUAL);
                    Criteria tgCrit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "TOPICGROUP", QueryConstants.EQUAL);
                    DataObject tgdataObject = DataAccessUtil.getInstance().get("GlobalConfig", tgCrit.and(tgCrit1));
                    if (tgdataObject.containsTable("GlobalConfig")) {
                        enabletopicgroupfromDB = (String)tgdataObject.getFirstValue("GlobalConfig","PARAMVALUE");
                    }
                    else {
                        enabletopicgroupfromDB = "false";
                    }
                    // TOPICGROUP under category SOLUTION is read into the form here, but the save
                    // path above does not write it.
                    f.setEnabletopicgroups(Boolean.valueOf(enabletopicgroupfromDB));
                    
                    
                    // Loads both first-response defaults; a field whose row is missing keeps
                    // whatever the form already held.
                    setfirstResponseAutoCheck(f,"NotesAddition");
                    setfirstResponseAutoCheck(f,"WorklogAddition");

                }
                catch (Exception e) {
                    e.printStackTrace();
                     logger.log(Level.SEVERE, "Exception while saving the settings ", e);
                    ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
                    ServiceDeskUtil.getInstance().populateSystemLog("Admin","Self-Service Portal","Error while saving the Self-Service Portal settings.",e.toString(),1,2);
                }      
        }
        // Runs on both paths once the settings work is done, and its forward is returned
        // unchanged.
        ActionForward returnValue = super.execute(mapping, form, request, response);
        return returnValue;
    }
    
    /**
     * Inserts or updates one PerformanceMonitor entry named by params; a null paramValue does
     * nothing. For example, ("CPULimit", "80") with no stored row adds the row
     * (PerformanceMonitor, CPULimit, 80). A new row is added to the empty DataObject the query
     * returned, and an existing row gets its PARAMVALUE set on the fetched DataObject before it is
     * saved.
     */
    private void checkParameterForPerformance(String params,String paramValue) throws Exception{
        if(paramValue != null){
            Column column1 = Column.getColumn("GlobalConfig" , "CATEGORY");
            Column column2 = Column.getColumn("GlobalConfig" , "PARAMETER");
            Criteria crit1 = new Criteria(column1, "PerformanceMonitor", QueryConstants.EQUAL);
            Criteria crit2 = new Criteria(column2, params, QueryConstants.EQUAL);
            Criteria criteria = crit1.and(crit2);
            DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
            if(serverDO.isEmpty()){
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY","PerformanceMonitor");
                nameRow.set("PARAMETER",params);
                nameRow.set("PARAMVALUE",paramValue);
                serverDO.addRow(nameRow);
                ResourcesUtil.getInstance().add(serverDO);
            }else{
                serverDO.set("GlobalConfig", "PARAMVALUE", paramValue);
                
                ResourcesUtil.getInstance().update(serverDO);
            }
            
        }
    }
    
     /**
      * Reads notesAddition when type is "NotesAddition" and worklogAddition for any other type,
      * then inserts or updates the row with CATEGORY=type and PARAMETER=DefaultEnable. For
      * example, type "WorklogAddition" with an empty worklog field stores (WorklogAddition,
      * DefaultEnable, Disabled).
      */
     private void getfirstResponseAutoCheck(MSPSettingsForm f,String type) throws Exception{
         String paramAddition = new String();
         if("NotesAddition".equals(type)){
             paramAddition = f.getnotesAddition();
         }
         else{
             paramAddition = f.getworklogAddition();
         }
         // Null or empty becomes "Disabled"; a string of only spaces is stored as it is.
         if(paramAddition == null || paramAddition.isEmpty()){
             paramAddition = "Disabled";
         }
        Criteria Criteria1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), type, QueryConstants.EQUAL);
        Criteria Criteria11 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "DefaultEnable", QueryConstants.EQUAL);
        DataObject AdditionDO = DataAccessUtil.getInstance().get("GlobalConfig", Criteria1.and(Criteria11));
        if (AdditionDO.containsTable("GlobalConfig")) {
            final Row AdditionRow = AdditionDO.getRow("GlobalConfig");
            AdditionRow.set("PARAMVALUE", paramAddition);
            AdditionDO.updateRow(AdditionRow);
            ResourcesUtil.getInstance().update(AdditionDO);
        }
        else {
            AdditionDO = ResourcesUtil.getInstance().constructDataObject();
            final Row AdditionRow = new Row("GlobalConfig");
            AdditionRow.set("CATEGORY", type);
            AdditionRow.set("PARAMETER", "DefaultEnable");
            AdditionRow.set("PARAMVALUE", paramAddition);
            AdditionDO.addRow(AdditionRow);
            ResourcesUtil.getInstance().add(AdditionDO);
        }
    }
    
     /**
      * Mirror of the save helper: the stored DefaultEnable value for the category given by type
      * sets notesAddition or worklogAddition. Only the exact string "Enabled" gives "Enabled"; any
      * other value, null included, gives "Disabled". When no row exists, the form field is left
      * untouched.
      */
     private void setfirstResponseAutoCheck(MSPSettingsForm f,String type) throws Exception{        
        Criteria Criteria1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), type, QueryConstants.EQUAL);
        Criteria Criteria11 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "DefaultEnable", QueryConstants.EQUAL);
        DataObject AdditionDO = DataAccessUtil.getInstance().get("GlobalConfig", Criteria1.and(Criteria11));    
            if (AdditionDO.containsTable("GlobalConfig")) {
                String paramAddition = (String)AdditionDO.getFirstValue("GlobalConfig","PARAMVALUE");     
                if(paramAddition != null && paramAddition.equals("Enabled")){
                    if("NotesAddition".equals(type)){
                    f.setnotesAddition("Enabled");
                }
                    else{
                   f.setworklogAddition("Enabled");
                }
                }
                else{
                if("NotesAddition".equals(type)){
                    f.setnotesAddition("Disabled");
                }
                    else{
                   f.setworklogAddition("Disabled");
                }
                }
            }
    }
   

}
