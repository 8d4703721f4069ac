/*
 * Struts action behind the incoming-email settings that can test the mail server connection and
 * start or stop scheduled mail fetching. A "Try Connection" submit stores a readable result in the
 * tryConnection request attribute. A start or stop operation must arrive by POST. It flips
 * ISRUNNING on the selected incoming-server table, writes a system log entry, and creates,
 * updates, enables or disables the MailFetchingSchedule. Requests without a start or stop
 * operation always end at the AuthError forward, even after a connection test.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.setup.form.FetchStatusForm;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FetchStatusAction extends Action {
    Logger logger = Logger.getLogger(FetchStatusAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "FSA Into the Fetchstatus action...");
        FetchStatusForm fsf = (FetchStatusForm) form;
        logger.log(Level.INFO, "Inside submit value");
        String submitValue = request.getParameter("actionbutton");
        String connect = fsf.getConnect();
        logger.log(Level.INFO, "connect value : " + connect);
        boolean isStop = true;
        String userName = HdServiceDeskUtil.getInstance().getLoginName();
        StringBuffer delBuf = new StringBuffer();
        // Only the exact button label "Try Connection" runs the test. testIncomingServer returns 1
        // on success or one of the negative codes mapped below. A code not listed leaves
        // tryConnection unset.
        if (connect != null && connect.equals("Try Connection")) {
                int conRes = MailUtilities.getInstance().testIncomingServer();
                if(conRes != 1) {
                    if(conRes == -10) {
                        request.setAttribute("tryConnection","Error getting configuration values from database");
                    } else if(conRes == -20) {
                        request.setAttribute("tryConnection","Error getting store instance using protocol");
                    } else if(conRes == -30) {
                        request.setAttribute("tryConnection","Error connecting to store using the given details");
                    } else if(conRes == -31){
                        request.setAttribute("tryConnection","Authentication Failed using the given username and password");
                    } else if(conRes == -32){
                        request.setAttribute("tryConnection","Host unknown or not reachable. Try IP if needed");
                    } else if(conRes == -40) {
                        request.setAttribute("tryConnection","Error getting the mailbox on the store.  Check the following : \n \ta) The mailbox can be opened in READ/WRITE mode");
                    }
                }else {
                    request.setAttribute("tryConnection","Connection Successful.");
                }
        }

        // Only "start" and "stop" enter this branch. Any other value, or no operation at all,
        // falls through to the AuthError forward at the end.
        if (request.getParameter("operation") != null && ("start".equals(request.getParameter("operation")) ||("stop".equals(request.getParameter("operation"))))) {
            // Start and stop requests not sent by POST are turned away here, before any server
            // flag or schedule changes.
            if(!"post".equalsIgnoreCase(request.getMethod())){
                return mapping.findForward("AuthError");
            }
            // isStop starts as true, so only "start" clears it.
            if (!"stop".equals(request.getParameter("operation"))) {
                isStop = false;
            }
            try {
                if (isStop == false){
                    // The selected server is marked running before any schedule work.
                    // updateIsRunningStatus swallows its own errors, so scheduling goes ahead even
                    // if that update fails.
                    updateIsRunningStatus(isStop);
                    delBuf.append("User:"+userName+" trying to start mail fetching\n");
                    HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(), "", 2, 2);
                    logger.log(Level.INFO, "Trying to start mail fetching by "+userName+":::: "+delBuf.toString());
                    HashMap propsMap = MailUtilities.getInstance().getCommonMailProperties();
                    // The configured fetchinterval becomes the Periodic TIME_PERIOD. It must be a
                    // non-null Long, because later code both casts it and calls equals on it.
                    Long schedule = (Long) propsMap.get("fetchinterval");
                    Criteria schCri = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "MailFetchingSchedule", QueryConstants.EQUAL);
                    DataObject schDO = DataAccessUtil.getInstance().get("Schedule", schCri);
                    logger.log(Level.INFO, "scheduler do::" + schDO);
                    // With no Schedule row named MailFetchingSchedule, any leftover schedule under
                    // that name is deleted first. A Schedule, a Scheduled_Task and a Periodic row
                    // are then added together in one data object, and task input is enabled for
                    // the new schedule.
                    if (schDO.isEmpty()) {
                        CalendarScheduler.deleteSchedule("MailFetchingSchedule");
                        logger.log(Level.INFO, "Going to add preodic schedule task : ");
                        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
                        Row sRow = new Row("Schedule");
                        sRow.set("SCHEDULE_NAME", "MailFetchingSchedule");
                        dObject.addRow(sRow);
                        // The task that the schedule runs is found by the task name
                        // MailFetchingTemplate.
                        Long woTemplateID = (Long) DBUtilities.getInstance().getResultObject("TaskEngine_Task", new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), "MailFetchingTemplate", QueryConstants.EQUAL), "TASK_ID");
                        Row scheduledWorkflowRow = new Row("Scheduled_Task");
                        // The Scheduled_Task and Periodic rows take SCHEDULE_ID from the new
                        // Schedule row in the same data object, which links the three rows before
                        // they are added.
                        scheduledWorkflowRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
                        scheduledWorkflowRow.set("TASK_ID", woTemplateID);
                        scheduledWorkflowRow.set("OFFSET_MS", Integer.valueOf(500));
                        scheduledWorkflowRow.set("TRANSACTION_TIME", Integer.valueOf(-1));
                        dObject.addRow(scheduledWorkflowRow);
                        Row periodicRow = new Row("Periodic");
                        periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
                        periodicRow.set("TIME_PERIOD", schedule);
                        dObject.addRow(periodicRow);
                        logger.log(Level.FINE, "Going to add schedule period : {0} ", dObject);
                        ResourcesUtil.getInstance().add(dObject);
                        CalendarScheduler.enableCriticalTaskInputForSchedule("MailFetchingSchedule", "MailFetchingTemplate");
                    } else {
                        // For an existing schedule, only the first Schedule row's id is used.
                        // TIME_PERIOD is rewritten only when it differs from the configured
                        // interval. For example, a stored 300000 with a configured 600000 is
                        // updated, while equal values cause no write. Task input is enabled in
                        // both cases.
                        DataObject periodicDO = DataAccessUtil.getInstance().get("Periodic", new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), schDO.getFirstRow("Schedule").get("SCHEDULE_ID"), QueryConstants.EQUAL));
                        if (!periodicDO.isEmpty()) {
                            Row periodicRow = periodicDO.getRow("Periodic");
                            if (!schedule.equals(periodicRow.get("TIME_PERIOD"))) {
                                periodicRow.set("TIME_PERIOD", schedule);
                                periodicDO.updateRow(periodicRow);
                                ResourcesUtil.getInstance().update(periodicDO);
                            }
                        }
                        CalendarScheduler.enableCriticalTaskInputForSchedule("MailFetchingSchedule", "MailFetchingTemplate");
                    }
                } else {
                    // On stop, the selected server's ISRUNNING is cleared first. The shared
                    // schedule is disabled, and the log entry written, only when no row in either
                    // incoming-server table still has ISRUNNING true.
                    updateIsRunningStatus(isStop);
                    if(!isAnyMailServerRunning()){
                        delBuf.append("User:"+userName+" trying to stop mail fetching\n");
                        HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(), "", 2, 2);
                        logger.log(Level.INFO, "Trying to stop mail fetching by "+userName+":::: "+delBuf.toString());
                        CalendarScheduler.disableTaskInputForSchedule("MailFetchingSchedule");
                    }
                }
            } catch (Exception e) {
                // Any failure on the start or stop path is logged, recorded in the system log and
                // shown to the user as a localized failure message. The request still forwards to
                // ConfigureEmail.
                logger.log(Level.SEVERE,"Exception occurred while updating MailFetching ",e);
                HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", "Exception occurred while updating MailFetching", e.toString(), 1, 2);
                HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchstatus.failure"),true);
            }

            return mapping.findForward("ConfigureEmail");
        }
        return mapping.findForward("AuthError");
    }

    /**
     * Sets ISRUNNING to the opposite of isStop in the IncomingEWSServer table for "ews" or the
     * IncomingMailServer table for "javamail". No criteria is set on either update query. Any
     * other value, or a null selected server, changes nothing. Exceptions are printed and logged,
     * not rethrown.
     */
    protected void updateIsRunningStatus(boolean isStop) {
        try {
            String selectedServer = MailUtilities.getInstance().getSelectedIncomingServer();
            if(selectedServer != null) {
                if("ews".equals(selectedServer)) {
                    UpdateQuery uQuery = new UpdateQueryImpl("IncomingEWSServer");
                    uQuery.setUpdateColumn("ISRUNNING",!isStop);
                    ResourcesUtil.getInstance().update(uQuery);
                }else if("javamail".equals(selectedServer)){
                    UpdateQuery uQuery = new UpdateQueryImpl("IncomingMailServer");
                    uQuery.setUpdateColumn("ISRUNNING",!isStop);
                    ResourcesUtil.getInstance().update(uQuery);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.INFO, "Exception while updating the isRunning column");
        }
    }

    /**
     * Queries both incoming-server tables for rows with ISRUNNING true. A table that appears in
     * the returned data object counts as at least one running server. Any exception yields false,
     * which on stop lets the schedule be disabled.
     */
    private boolean isAnyMailServerRunning(){
        try {
            Criteria c = new Criteria(Column.getColumn("IncomingMailServer", "ISRUNNING"), true, QueryConstants.EQUAL);
            Criteria c1 = new Criteria(Column.getColumn("IncomingEWSServer", "ISRUNNING"), true, QueryConstants.EQUAL);
            DataObject runningJavaMailServers = MDHSettings.getInstance().getAllHelpdeskData("IncomingMailServer", c);
            DataObject runningEWSServers = MDHSettings.getInstance().getAllHelpdeskData("IncomingEWSServer", c1);
            if(runningJavaMailServers.containsTable("IncomingMailServer") || runningEWSServers.containsTable("IncomingEWSServer")){
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
