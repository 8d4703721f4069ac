/*
 * Handles the mail-fetching controls on the email settings page: an optional incoming-server
 * connection test, then starting or stopping the periodic fetch schedule. execute sets a stop
 * flag, which stays true unless a POSTed "start" operation arrives. It forces a stop when an
 * enabled OAuth mail type has no tokens. It then either marks the incoming server as running and
 * creates or refreshes "MailFetchingSchedule" before enabling its task input, or marks the server
 * stopped and disables that input. updateIsRunningStatus holds the ISRUNNING write shared by both
 * branches.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.calvodex.servicedesk.authentication.oauth.util.OauthMailUtil;

import java.util.HashMap;
import java.util.ResourceBundle;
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

    /**
     * Failures inside the try are not thrown: they are logged, written to the system log and shown
     * as a failure message, and the ConfigureEmail forward is still returned.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "FSA Into the Fetchstatus action...");
        FetchStatusForm fsf = (FetchStatusForm) form;
        logger.log(Level.INFO, "Inside submit value");
        request.getParameter("actionbutton");
        String connect = fsf.getConnect();
        logger.log(Level.INFO, "connect value : " + connect);

        // Defaults to stop, so a request with no "operation" parameter, or any value other than
        // "start", takes the stop branch below and disables fetching.
        boolean isStop = true;
        String userName = HdServiceDeskUtil.getInstance().getLoginName();
        StringBuffer delBuf = new StringBuffer();
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        // Only the exact button label "Try Connection" runs the test; it is independent of the
        // start/stop handling that follows.
        if (connect != null && connect.equals("Try Connection")) {
            // A result of 1 means success; each negative code below maps to its own message in the
            // tryConnection attribute, and any other code leaves that attribute unset.
            int conRes = MailUtilities.getInstance().testIncomingServer();
            if (conRes != 1) {
                if (conRes == -10) {
                    request.setAttribute("tryConnection", "Error getting configuration values from database");
                } else if (conRes == -20) {
                    request.setAttribute("tryConnection", "Error getting store instance using protocol");
                } else if (conRes == -30) {
                    request.setAttribute("tryConnection", "Error connecting to store using the given details");
                } else if (conRes == -31) {
                    request.setAttribute("tryConnection", "Authentication Failed using the given username and password");
                } else if (conRes == -32) {
                    request.setAttribute("tryConnection", "Host unknown or not reachable. Try IP if needed");
                } else if (conRes == -40) {
                    request.setAttribute("tryConnection", "Error getting the mailbox on the store.  Check the following : \n \ta) The mailbox can be opened in READ/WRITE mode");
                }
            } else {
                request.setAttribute("tryConnection", "Connection Successful.");
            }
        }
        if (request.getParameter("operation") != null && ("start".equals(request.getParameter("operation")) || "stop".equals(request.getParameter("operation")) )) {
            // Start and stop change server state, so they are accepted only through POST; any
            // other method returns the AuthError forward before anything is written.
            if (!"post".equalsIgnoreCase(request.getMethod())) {
                return mapping.findForward("AuthError");
            }

            if (!"stop".equals(request.getParameter("operation"))) {
                isStop = false;

            }
        }

        String oauthMailType = OauthMailUtil.getInstance().getEnabledOauthMailType();
        // When an OAuth mail type is enabled but its tokens are absent, a start request is
        // overridden into a stop and the page shows the failure alert.
        if (oauthMailType != null && !OauthMailUtil.getInstance().tokensExist(true, oauthMailType)) {
            MailUtilities.setFailureAlert(request, bnd.getString("auth.oauth.error.accesstoken.absent") + "<br><br>" + bnd.getString("auth.oauth.error.accesstoken.absent.info"));
            isStop = true;
        }
        try {
            if (!isStop) {
                // Sets ISRUNNING to true on the enabled rows of the selected server table before
                // the schedule is touched.
                updateIsRunningStatus(isStop);
                delBuf.append("User:" + userName + " trying to start mail fetching\n");
                HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(), "", 2, 2);
                logger.log(Level.FINE, "Trying to start mail fetching by " + userName + ":::: " + delBuf.toString());

                HashMap propsMap = MailUtilities.getInstance().getCommonMailProperties();
                // The configured fetch interval becomes the Periodic TIME_PERIOD; the property
                // value must be a Long (or null) for this cast.
                Long schedule = (Long) propsMap.get("fetchinterval");

                Criteria schCri = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "MailFetchingSchedule", 0);
                DataObject schDO = DataAccessUtil.getInstance().get("Schedule", schCri);

                logger.log(Level.FINE, "scheduler do::" + schDO);
                // No Schedule row with this name exists, so any schedule by that name is first
                // deleted through CalendarScheduler, then Schedule, Scheduled_Task and Periodic
                // rows are added together in one DataObject.
                if (schDO.isEmpty()) {
                    CalendarScheduler.deleteSchedule("MailFetchingSchedule");
                    logger.log(Level.INFO, "Going to add preodic schedule task : ");

                    DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
                    Row sRow = new Row("Schedule");
                    sRow.set("SCHEDULE_NAME", "MailFetchingSchedule");
                    dObject.addRow(sRow);

                    // The task named MailFetchingTemplate in TaskEngine_Task supplies the TASK_ID
                    // tied to the new schedule.
                    Long woTemplateID = (Long) DBUtilities.getInstance().getResultObject("TaskEngine_Task", new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), "MailFetchingTemplate", 0), "TASK_ID");
                    Row scheduledWorkflowRow = new Row("Scheduled_Task");
                    // Reads SCHEDULE_ID from the Schedule row in the same uncommitted DataObject,
                    // so the Scheduled_Task and Periodic rows link to it when all three are added
                    // at once.
                    scheduledWorkflowRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
                    scheduledWorkflowRow.set("TASK_ID", woTemplateID);
                    scheduledWorkflowRow.set("OFFSET_MS", 500);
                    scheduledWorkflowRow.set("TRANSACTION_TIME", -1);
                    dObject.addRow(scheduledWorkflowRow);

                    Row periodicRow = new Row("Periodic");
                    periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
                    periodicRow.set("TIME_PERIOD", schedule);
                    dObject.addRow(periodicRow);
                    logger.log(Level.FINE, "Going to add schedule period : {0} ", dObject);
                    ResourcesUtil.getInstance().add(dObject);
                    CalendarScheduler.enableCriticalTaskInputForSchedule("MailFetchingSchedule", "MailFetchingTemplate");
                } else {
                    // The schedule exists, so only its Periodic interval is refreshed, and it is
                    // written back only when it differs from the configured one. For example, a
                    // stored 300000 with a configured 600000 causes one update, while equal values
                    // cause none.
                    DataObject periodicDO = DataAccessUtil.getInstance().get("Periodic", new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"),
                            schDO.getFirstRow("Schedule").get("SCHEDULE_ID"), 0));
                    if (!periodicDO.isEmpty()) {
                        Row periodicRow = periodicDO.getRow("Periodic");
                        if (!schedule.equals(periodicRow.get("TIME_PERIOD"))) {
                            periodicRow.set("TIME_PERIOD", schedule);
                            periodicDO.updateRow(periodicRow);
                            ResourcesUtil.getInstance().update(periodicDO);
                        }
                    }
                    // Both branches end by enabling the schedule's task input with the
                    // MailFetchingTemplate task.
                    CalendarScheduler.enableCriticalTaskInputForSchedule("MailFetchingSchedule", "MailFetchingTemplate");
                }

            } else {
                // Stop branch: ISRUNNING is set false, the audit entry is written, then the
                // schedule's task input is disabled; the schedule rows themselves are left in
                // place.
                updateIsRunningStatus(isStop);

                delBuf.append("User:" + userName + " trying to stop mail fetching\n");
                HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(), "", 2, 2);
                logger.log(Level.FINE, "Trying to stop mail fetching by " + userName + ":::: " + delBuf.toString());
                CalendarScheduler.disableTaskInputForSchedule("MailFetchingSchedule");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while updating MailFetching ", e);
            HdServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", "Exception occurred while updating MailFetching", e.toString(), 1, 2);
            HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchstatus.failure"), true);
        }
        return mapping.findForward("ConfigureEmail");
    }

    /**
     * Sets ISRUNNING to !isStop on every row with ISENABLED true, in IncomingEWSServer when the
     * selected server is "ews" or in IncomingMailServer when it is "javamail"; a null or other
     * selection changes nothing. Exceptions are printed and logged, not rethrown, so execute goes
     * on to the scheduling steps even if this update fails.
     */
    protected void updateIsRunningStatus(boolean isStop) {
        try {
            String selectedServer = MailUtilities.getInstance().getSelectedIncomingServer();
            if (selectedServer != null) {
                if ("ews".equals(selectedServer)) {
                    Criteria isEnabledCriteria = new Criteria(Column.getColumn("IncomingEWSServer", "ISENABLED"), true, 0);
                    UpdateQuery uQuery = new UpdateQueryImpl("IncomingEWSServer");
                    uQuery.setCriteria(isEnabledCriteria);
                    uQuery.setUpdateColumn("ISRUNNING", !isStop);
                    ResourcesUtil.getInstance().update(uQuery);

                } else if ("javamail".equals(selectedServer)) {
                    Criteria isEnabledCriteria = new Criteria(Column.getColumn("IncomingMailServer", "ISENABLED"), true, 0);
                    UpdateQuery uQuery = new UpdateQueryImpl("IncomingMailServer");
                    uQuery.setCriteria(isEnabledCriteria);
                    uQuery.setUpdateColumn("ISRUNNING", !isStop);
                    ResourcesUtil.getInstance().update(uQuery);

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.INFO, "Exception while updating the isRunning column");
        }
    }

}
