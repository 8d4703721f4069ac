/*
 * Drives a step-by-step admin setup wizard as a Struts action: each call builds the ordered list
 * of setup pages, picks the next page from the button that was pressed, and forwards there. The
 * current page is kept in the session attribute setUpModule, so Previous and Next are computed
 * from the page stored by the prior call. Before navigating, it reads the saved login parameters
 * from FeedLoginParams to set the session's sdLoginUrl. On a first login it also marks
 * ISFIRSTLOGIN as false in GlobalConfig. showWizard and wizardName are carried between calls
 * through the session as well.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDSetUpWizardAction extends Action {

    private static Logger logger = Logger.getLogger(FDSetUpWizardAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        HttpSession session = request.getSession();
        SetUpWizardForm wizardForm = (SetUpWizardForm) form;
        String protocol = null;
        String port = null;
        String host = null;
        String userName = null;
        String password = null;
        String tableName = "FeedLoginParams";
        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        selectQuery.addSelectColumn(new Column(tableName, "*"));
        Criteria criteria = null;
        // A null criteria selects every row of FeedLoginParams; when several rows exist, the loop
        // below keeps the values of the last row it reads.
        selectQuery.setCriteria(criteria);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(selectQuery);
        int portNo = 0;
        if (!dataObject.isEmpty()) {
            Iterator rows = dataObject.getRows(tableName);
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                protocol = (String) row.get("PROTOCOL");
                host = (String) row.get("HOST");
                port = row.get("PORT").toString();
                userName = (String) row.get("USERNAME");
                password = (String) row.get("PASSWORD");
            }
        }
        // If protocol, host or port was never read, because there was no row or the column was
        // null, the login link falls back to a popup page; sdConfigured is set to "true" in every
        // branch.
        if (protocol == null || host == null || port == null) {
            session.setAttribute("sdLoginUrl", "javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
            session.setAttribute("sdConfigured", "true");
        } else if (protocol.equals("") && host.equals("") && port.equals("")) {
            session.setAttribute("sdLoginUrl", "javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
            session.setAttribute("sdConfigured", "true");
        } else {
            String loginURL = protocol + "://" + host + ":" + port + "/HomePage.do";
            session.setAttribute("sdLoginUrl", loginURL);
            session.setAttribute("sdConfigured", "true");
        }
        String showWizard = null;
        // A non-empty showWizard request parameter wins; otherwise the value the previous call
        // stored in the session is reused, so the flag lasts across wizard steps.
        if (request.getParameter("showWizard") != null) {
            showWizard = request.getParameter("showWizard");
        }
        if (showWizard == null || showWizard.equals("")) {
            showWizard = (String) session.getAttribute("showWizard");
        }

        logger.log(Level.INFO , " showWizard : {0}", showWizard);

        String previousButton = wizardForm.getPreviousButton();

        logger.log(Level.INFO,"previousButton : {0}", previousButton);

        String nextButton = wizardForm.getNextButton();

        logger.log(Level.INFO , "nextButton : {0}", nextButton);

        String exitButton = wizardForm.getExitButton();

        logger.log(Level.INFO,"exitButton : {0}", exitButton);

        String setUpModule = (String) session.getAttribute("setUpModule");

        logger.log(Level.INFO,"setUpModule : {0}", setUpModule);

        // When no branch below replaces it, this request parameter stays as the destination.
        String forwardTo = request.getParameter("forwardTo");

        logger.log(Level.INFO , " forwardTo : {0}", forwardTo);


        String isFirstLogin = request.getParameter("isFirstLogin");

        logger.log(Level.INFO,"isFirstLogin : {0}", isFirstLogin);

        String wizardName = request.getParameter("wizardName");

        logger.log(Level.INFO,"wizardName : {0}", wizardName);

        String osName = System.getProperty("os.name");

        // moduleVec fixes the page order that Previous and Next walk through. Its contents depend
        // on the Space module, wizardName and the operating system, so it is rebuilt on every
        // request. Example: with Space disabled the list begins home, region, site, department.
        Vector moduleVec = new Vector();
        moduleVec.add("home");
        moduleVec.add("region");
        moduleVec.add("site");

        // With Space enabled, six space-related pages sit between site and department, so Next
        // from site goes to level1Type instead of department.
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            moduleVec.add("level1Type");
            moduleVec.add("spaceConfig");
            moduleVec.add("leaseUser");
            moduleVec.add("buildingUDF");
            moduleVec.add("meetingtype");
            moduleVec.add("changeudf");
        }

        moduleVec.add("department");
        moduleVec.add("category");
        moduleVec.add("status");
        moduleVec.add("level");
        moduleVec.add("mode");
        moduleVec.add("impact");
        moduleVec.add("urgency");
        moduleVec.add("priority");
        moduleVec.add("requesttype");
        moduleVec.add("reqUDF");
    moduleVec.add("RequestTemplate");
        moduleVec.add("closerequestfilter");
        // The reqFromCustom wizard ends after closerequestfilter; every other wizard goes on
        // through these remaining pages.
        if (wizardName == null || !wizardName.equals("reqFromCustom")) {
            moduleVec.add("ophours");
            moduleVec.add("holidays");
            moduleVec.add("queues");
            moduleVec.add("worktrade");
            moduleVec.add("rule");
            moduleVec.add("sla");
            moduleVec.add("notDefconfig");
            moduleVec.add("Contract_Notification");
            moduleVec.add("PMSchedule");
            if (ServiceDeskUtil.getInstance().isITILEnabled()) {
            }
            moduleVec.add("productCategory");
            moduleVec.add("productType");
            moduleVec.add("product");
            moduleVec.add("vendorUDF");
            moduleVec.add("vendor");
            moduleVec.add("assetUDF");
            moduleVec.add("productTypeUDF");
            moduleVec.add("purDefconfig");
            moduleVec.add("purchaseudf");
            moduleVec.add("show_gl_codes");
            moduleVec.add("show_cost_center");
            moduleVec.add("contractsUDF");
            moduleVec.add("role");
            moduleVec.add("requesterUDF");
            moduleVec.add("requester");
            moduleVec.add("techUDF");
            moduleVec.add("technician");
            moduleVec.add("craftperson");
            // activeDirectory is left out only when os.name is exactly "Linux"; any other value,
            // including other Unix names, keeps the page.
            if (!osName.equals("Linux")) {
                moduleVec.add("activeDirectory");
            }
            moduleVec.add("LDAP");
            moduleVec.add("USERMGMT");
            moduleVec.add("orgdetails");
            moduleVec.add("email");
            moduleVec.add("smsserver");
            moduleVec.add("backupschedule");
            moduleVec.add("surveyconfig");
            moduleVec.add("surveyques");
            moduleVec.add("surveyPreview");
            moduleVec.add("surveyListView");
            moduleVec.add("setupSDesk");
            moduleVec.add("settings");
        }

        // Storing wizardName in the session keeps it for later steps; the exit branch clears it
        // again.
        if (wizardName != null && wizardName.equals("reqFromCustom")) {
            session.setAttribute("wizardName", "reqFromCustom");
        }

        // Only one of these branches runs, checked in this order: first login, exit, previous,
        // next. If none applies, forwardTo stays as the request parameter.
        if (isFirstLogin != null && isFirstLogin.equals("true")) {

            session.setAttribute("isFirstLogin", "true");

            // A failure in this update is logged and recorded in the error log, but the request
            // continues and still goes to home.
            try {

                //Setting the value of ISFIRSTLOGIN as false for category 'Server_StartUp' in GlobalConfig.

                Criteria updateCriteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "Server_StartUp", QueryConstants.EQUAL);

                updateCriteria = updateCriteria.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "ISFIRSTLOGIN", QueryConstants.EQUAL));

                DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", updateCriteria);

            } catch (Exception e) {

                logger.log(Level.SEVERE , "Exception while trying to update ISFIRSTLOGIN as false.", e);

                try {
                    ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                } catch (Exception se) {
                    logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false.", se);
                }
            }

            forwardTo = "home";
        } else if (exitButton != null) {
            // Exiting stores showWizard as false in the session, which turns the wizard off for
            // later requests. It also clears the first-login and wizardName markers.
            forwardTo = "exitWizard";
            showWizard = "false";
            session.setAttribute("isFirstLogin", "false");
            session.setAttribute("wizardName", null);
        } else if (previousButton != null) {
            // If setUpModule is the first entry or not in the list, the wizard stays on the first entry.
            int temp = moduleVec.indexOf(setUpModule);
            // Example: setUpModule site at index 2 goes back to region, and home at index 0 stays
            // on home.
            forwardTo = (String) moduleVec.get(temp > 0 ? temp - 1 : 0);
        } else if (nextButton != null) {
            // indexOf gives -1 for a setUpModule that is not in the list, so Next then lands on
            // the first entry; from home at index 0 it moves to region.
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp + 1);
        }

        logger.log(Level.INFO , " forwardTo : {0}", forwardTo);

        // The chosen page becomes setUpModule, the position that the next Previous or Next click
        // starts from.
        session.setAttribute("setUpModule", forwardTo);
        session.setAttribute("showWizard", showWizard);
        return mapping.findForward(forwardTo);
    }
}
