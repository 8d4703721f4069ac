/*
 * Handles requests for the admin setup wizard as a Struts action. It first checks the requested
 * page name against roles, licensed modules and multi-portal settings. It then chooses the page
 * from the forwardTo parameter, from the first-login or exit path, or by stepping Previous/Next
 * through a role-dependent ordered list of page names built by getModules. getModules also adds
 * entries to the site-admin allow list it is given, so execute calls it before its site-admin
 * check reads that list. The chosen name is stored on the request and resolved to a Struts
 * forward. The facilities action's forward of the same name wins when facilities authorization is
 * active.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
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

public class SetUpWizardAction extends Action {

    private static Logger logger = Logger.getLogger(SetUpWizardAction.class.getName());
    private static ArrayList siteAdminPermitted = new ArrayList();
    /**
     * Pages that lift the site-admin refusal in execute for an organization admin, whatever the
     * site admin's permitted settings.
     */
    private static ArrayList<String> orgAdminPermitted = new ArrayList<>();

    static {
        siteAdminPermitted.add("site");
        siteAdminPermitted.add("ophours");
        siteAdminPermitted.add("holidays");
        siteAdminPermitted.add("department");
        siteAdminPermitted.add("rule");
        siteAdminPermitted.add("sla");
        siteAdminPermitted.add("requester");
        siteAdminPermitted.add("technician");
        siteAdminPermitted.add("queues");
        siteAdminPermitted.add("home");
        siteAdminPermitted.add("exitWizard");
        orgAdminPermitted.add("orgdetails");
        orgAdminPermitted.add("location");
        orgAdminPermitted.add("PrivacySettings");
        orgAdminPermitted.add("ProxySettings");
        orgAdminPermitted.add("securitysettings");
        orgAdminPermitted.add("backupschedule");
        orgAdminPermitted.add("orgroles");
        orgAdminPermitted.add("LDAP");
        orgAdminPermitted.add("Saml");
        orgAdminPermitted.add("activeDirectory");
        orgAdminPermitted.add("requesterUDF");
        orgAdminPermitted.add("currencyConfig");
    }

    /**
     * Runs the early refusals on the raw forwardTo parameter, then works out the final page name,
     * then runs the site-admin and module refusals on that final name. Any refusal returns the
     * "AuthError" forward at once, so later request attributes and session state are not set on a
     * refused request.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The admin tab title is set before any check, so even an AuthError page gets the
        // localized header.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String forwardTo = request.getParameter("forwardTo");
        // Treated as a multi-portal setup either when MDH is set up or when the user can reach
        // more than one portal. Later checks and getModules both rely on this broader test.
        boolean is_mdh_setup = MDHSettings.getInstance().isMDHSetup() || MDHSettings.getInstance().getAccessiblePortals().size() > 1;
        // The API documentation page returns before every role and module check below.
        if ("apidoc".equals(forwardTo)) {
            return mapping.findForward(forwardTo);
        }
        // Only the inactive-users view of the requester page needs SDAdmin here. Other requester
        // views fall through to the requester/technician check below.
        if ("requester".equals(forwardTo)) {
            String userViewType = request.getParameter("userViewType");
            if (userViewType != null && "inactiveUsers".equals(userViewType)) {
                if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                    return mapping.findForward("AuthError");
                }
            }
        }
        // This uses isMDHSetup alone, not the broader is_mdh_setup, together with the SDOrgAdmin
        // role. It exempts such users from both the requester/technician check and the later
        // site-admin check.
        boolean isOrgAdminInESMSetup = MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin");

        // Allowed when the user holds the container role SDAdmin, or is an SDSiteAdmin with at
        // least one site for "ForHeader", or is an org admin in an MDH setup. Unlike most checks
        // here, these role tests read the servlet request's roles rather than ServiceDeskUtil's
        // role list.
        if ("requester".equals(forwardTo) || "technician".equals(forwardTo)) {
            if (!request.isUserInRole("SDAdmin") && !(request.isUserInRole("SDSiteAdmin") && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()) && !isOrgAdminInESMSetup) {
                return mapping.findForward("AuthError");
            }
        }
        // Every change-management page needs the ChangeModule license. Only "changeautoaction" is
        // compared ignoring case. The refusal also puts an error message and an empty module name
        // on the request for the AuthError page.
        if ("changetype".equals(forwardTo) || "risk".equals(forwardTo) || "reasonforchange".equals(forwardTo) || "changeroles".equals(forwardTo) || "changestage".equals(forwardTo) || "stageandstatus".equals(forwardTo) || "changeworkflow".equals(forwardTo) || "changeudf".equals(forwardTo) || "changetemplate".equals(forwardTo) || "changeclosurecode".equals(forwardTo) || "changemanclose".equals(forwardTo) || "changeautoaction".equalsIgnoreCase(forwardTo)) {
            if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                request.setAttribute("ErrorMsg", bnd.getString("sdp.change.license.error"));
                request.setAttribute("module", "");
                return mapping.findForward("AuthError");
            }
        }
        // License, agreement and workstation field pages need both the IT helpdesk edition and the
        // Assets module. Either one missing refuses the request.
        if (("licenseudf".equals(forwardTo) || "agreementudf".equals(forwardTo) || "licenseTypes".equals(forwardTo) || "importswlicenses".equals(forwardTo) || "wsUDF".equals(forwardTo)) && !(MDHSettings.getInstance().isITHelpdesk() && ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))) {
            return mapping.findForward("AuthError");
        }
        if (("purchaseudf".equals(forwardTo) || "purchaserequestudf".equals(forwardTo) || "prsettings".equals(forwardTo) || "purDefconfig".equals(forwardTo)) && !ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
            return mapping.findForward("AuthError");
        }

        if ("assetUDF".equals(forwardTo) && !ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
            return mapping.findForward("AuthError");
        }
        if ("contractsUDF".equals(forwardTo) && !ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
            return mapping.findForward("AuthError");
        }
        // Translations are open outside multi-portal setups. Inside one they are open only to an
        // organization admin, and getModules never lists them there.
        if ("translations".equals(forwardTo) && is_mdh_setup && !MDHSettings.getInstance().isOrganizationAdmin()) {
            return mapping.findForward("AuthError");
        }
        // Instance settings exist only in a multi-portal setup and only for the portal owner. This
        // matches getModules, which lists "instancesettings" only in that case.
        if("instancesettings".equals(forwardTo) && (!is_mdh_setup || !MDHSettings.getInstance().isPortalOwner())) {
            return mapping.findForward("AuthError");
        }
        SetUpWizardForm f = (SetUpWizardForm) form;
        // The showWizard value falls back from the request parameter to the form, then to "true".
        // An empty string counts as absent at each step.
        String showWizard = request.getParameter("showWizard");
        if (showWizard == null || showWizard.equals("")) {
            showWizard = f.getShowWizard();
        }
        if (showWizard == null || showWizard.equals("")) {
            showWizard = "true";
        }
        // A wizard button counts as pressed when its form value is non-null. Only one navigation
        // branch below runs, in this order of precedence: first login, Exit, Previous, Next.
        String previousButton = f.getPreviousButton();
        String nextButton = f.getNextButton();
        String exitButton = f.getExitButton();
        String setUpModule = f.getSetUpModule();
        String isFirstLogin = request.getParameter("isFirstLogin");
        String wizardName = request.getParameter("wizardName");

        List roles = ServiceDeskUtil.getInstance().getRole();

        // This per-request list, not the static field of the same name, is what the site-admin
        // check below reads. It starts with the pages every qualifying site admin may open.
        ArrayList siteAdminPermitted = new ArrayList();
        siteAdminPermitted.add("site");
        siteAdminPermitted.add("department");
        siteAdminPermitted.add("requester");
        siteAdminPermitted.add("technician");
        siteAdminPermitted.add("home");
        siteAdminPermitted.add("exitWizard");
        // getModules returns the ordered page list for this user and appends to siteAdminPermitted
        // as a side effect. For example, a site admin whose permitted settings contain 4 gets
        // "queues" added, so the check below then accepts "queues".
        Vector moduleVec = getModules(wizardName, siteAdminPermitted, request);

        // The first and last page names go into the session only for a non-empty list, because
        // Vector.firstElement and lastElement throw NoSuchElementException on an empty Vector.
        if (!moduleVec.isEmpty()) {
            HttpSession session = request.getSession(true);
            session.setAttribute("firstelement", moduleVec.firstElement().toString());
            session.setAttribute("lastelement", moduleVec.lastElement().toString());
        }
        boolean isHelpdeskConfig = roles.contains("HelpdeskConfig") ? true : false;
        if (wizardName != null && (wizardName.equals("reqFromCustom"))) {
            request.setAttribute("wizardName", "reqFromCustom");
        }
        // The first-login path outranks all buttons and overrides the requested page with the
        // start page. That start page is "home", or "AEGettingStarted" in the asset build.
        if (isFirstLogin != null && isFirstLogin.equals("true")) {
            request.setAttribute("isFirstLogin", "true");
            f.setSetIsFirstLogin("true");
            try {
                // Matches the single GlobalConfig row whose CATEGORY is "Server_StartUp" and
                // PARAMETER is "ISFIRSTLOGIN", and sets its PARAMVALUE to "false". A later
                // first-login request still reaches this branch, because the branch reads only the
                // request parameter.
                Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Server_StartUp", QueryConstants.EQUAL);
                c = c.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ISFIRSTLOGIN", QueryConstants.EQUAL));
                DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", c);
            } catch (Exception e) {
                // A failed update does not stop the request. It is logged, then copied to the
                // error log, and a failure there is only logged, so the user still reaches the
                // start page.
                logger.log(Level.SEVERE, "Exception while trying to update ISFIRSTLOGIN as false.", e);
                //Displaying the Error in the Log Manager
                try {
                    ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                } catch (Exception se) {
                    logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false.", se);
                }
            }
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                forwardTo = "home";
            } else {
                forwardTo = "AEGettingStarted";
            }
        } else if (exitButton != null) {
            forwardTo = "exitWizard";
            showWizard = "false";
            request.setAttribute("isFirstLogin", "false");
            f.setSetIsFirstLogin("true");
            request.setAttribute("wizardName", null);
        } else if (previousButton != null) {
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp > 0 ? temp - 1 : 0);
        } else if (nextButton != null) {
            // Next steps forward one place. If setUpModule is not in the list, indexOf gives -1
            // and this lands on index 0, the first module. From the last module, it stays there.
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp + 1 < moduleVec.size() ? temp + 1 : temp);
        }
        // With no forwardTo parameter and no navigation branch taken, the wizard exits.
        if (forwardTo == null) {
            forwardTo = "exitWizard";
        }
        logger.log(Level.INFO, " forwardTo : {0}", forwardTo);
        // The final name goes into both "setUpModule" and, further down, "forwardTo". The first of
        // these is what the next Previous/Next request sends back as setUpModule.
        request.setAttribute("setUpModule", forwardTo);
        request.setAttribute("showWizard", showWizard);

        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            boolean isSDSiteAdmin = roles.contains("SDSiteAdmin") ? true : false;
            // Under an MSP license, a user who also holds SDAccountAdmin is not treated as a site
            // admin, so the refusal below does not apply to them.
            if(ServiceDeskUtil.getInstance().isMSPLicense()) {
                isSDSiteAdmin = isSDSiteAdmin & (!roles.contains("SDAccountAdmin"));
            }
            // A site admin is refused unless the target is in the per-request permitted list and
            // at least one site is returned for "AdminSettings". HelpdeskConfig, an org admin in
            // an MDH setup, or an organization admin opening a target listed in orgAdminPermitted
            // lifts the refusal.
            if (isSDSiteAdmin && ((!siteAdminPermitted.contains(forwardTo)) || ServiceDeskUtil.getInstance().getSites(null, "AdminSettings").isEmpty()) && !isHelpdeskConfig && !isOrgAdminInESMSetup && !(orgAdminPermitted.contains(forwardTo) && MDHSettings.getInstance().isOrganizationAdmin())) {
                return mapping.findForward("AuthError");
            }
        }

        // These module checks run on the final name, which may come from Next/Previous rather than
        // the parameter. The early checks above saw only the parameter.
        if (forwardTo.equals("servicecatalogudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
            return mapping.findForward("AuthError");
        }
        if (forwardTo.equals("projectudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
            return mapping.findForward("AuthError");
        }
        // The service catalog field page gets an extra "forwardName" attribute alongside
        // forwardTo.
        if ("servicecatalogudf".equals(forwardTo)) {
            request.setAttribute("forwardName", "servicecatalogudf");
        }
        request.setAttribute("forwardTo", forwardTo);
        // the facilities edition's admin panel names its own pages by the names both editions use (FDSetUpWizard's forwards)
        org.apache.struts.config.ForwardConfig facilities = mapping.getModuleConfig().findActionConfig("/FDSetUpWizard").findForwardConfig(forwardTo);
        // The facilities forward is used only when the "/FDSetUpWizard" action defines a forward
        // with this exact name and the active authorization util is the facilities one. Otherwise
        // the name resolves against this action's own mapping.
        if (facilities != null && ServiceDeskUtil.getSDAuthorizationUtil() instanceof com.adventnet.facilities.utils.FdSDAuthorizationUtil) {
            return (ActionForward) facilities;
        }
        return mapping.findForward(forwardTo);
    }

    /**
     * Builds the ordered list of page names this user can step through. Its order is the
     * Previous/Next order in execute. Names are added role by role and module by module, and
     * rule/sla and several others can be reached from more than one branch. Each time a site admin
     * qualifies for ophours, holidays, rule, sla or queues, that name is also appended to the
     * caller's siteAdminPermitted list.
     */
    protected Vector getModules(String wizardName, ArrayList siteAdminPermitted, HttpServletRequest request) throws Exception {
        Vector moduleVec = new Vector();
        // Roles come from ServiceDeskUtil's role list, so every flag below is a plain membership
        // test on that list.
        List roles = ServiceDeskUtil.getInstance().getRole();
        boolean isSDAdmin = roles.contains("SDAdmin") ? true : false;
        boolean isSDSiteAdmin = roles.contains("SDSiteAdmin") ? true : false;
        boolean isHelpdeskConfig = roles.contains("HelpdeskConfig") ? true : false;
        boolean isCSIConfig = roles.contains("CSIConfig") ? true : false;
        boolean isStatusConfig = roles.contains("StatusConfig") ? true : false;
        boolean isLevelConfig = roles.contains("LevelConfig") ? true : false;
        boolean isModeConfig = roles.contains("ModeConfig") ? true : false;
        boolean isImpactConfig = roles.contains("ImpactConfig") ? true : false;
        boolean isUrgencyConfig = roles.contains("UrgencyConfig") ? true : false;
        boolean isPriorityConfig = roles.contains("PriorityConfig") ? true : false;
        boolean isPriorityMatrixConfig = roles.contains("PriorityMatrixConfig") ? true : false;
        boolean isCommonRequestConfig = roles.contains("CommonRequestConfig") ? true : false;
        boolean isWorkLogConfig = roles.contains("WorkLogConfig") ? true : false;
        boolean isIncidentRequestConfig = roles.contains("IncidentRequestConfig") ? true : false;
        boolean isTaskConfig = roles.contains("TaskConfig") ? true : false;
        boolean isIncidentBusinessRuleConfig = roles.contains("IncidentBusinessRuleConfig") ? true : false;
        boolean isSLAConfig = roles.contains("ServiceLevelAgreementConfig") ? true : false;
        boolean isPreventiveMaintenanceConfig = roles.contains("PreventiveMaintenanceTaskConfig") ? true : false;
        boolean isTechnicianAutoAssignConfig = roles.contains("TechnicianAutoAssignConfig") ? true : false;
        boolean isDataArchiveConfig = roles.contains("DataArchiveConfig") ? true : false;
        boolean isServiceRequestConfig = roles.contains("ServiceRequestConfig") ? true : false;
        boolean isRLCConfig = roles.contains("RLCConfig") ? true : false;
        // The site admin's permitted settings are tested below with boxed Integer codes. Code 1
        // gates "ophours", 2 "holidays", 4 "queues", 5 "rule" and 6 "sla".
        HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
        final boolean is_mdh_setup = MDHSettings.getInstance().isMDHSetup() || MDHSettings.getInstance().getAccessiblePortals().size() > 1;
        final boolean isITHelpDesk = MDHSettings.getInstance().isITHelpdesk();
        MDHSettings.getInstance().isMDHSetup();
        MDHSettings.getInstance().isOrganizationAdmin();
        // Outside the asset build, the list is built in this order: multi-portal or single-portal
        // organization pages, then user pages, then request configuration, then modules. The asset
        // build uses the separate list in the else branch.
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {

            // A "reqFromCustom" wizard skips all organization pages. The multi-portal ordering
            // starts with instance settings, then site and calendar pages.
            if (is_mdh_setup && !((wizardName != null) && wizardName.equals("reqFromCustom"))) {
                if(MDHSettings.getInstance().isPortalOwner()) {
                    moduleVec.add("instancesettings");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("site");
                }
                // SDAdmin always gets "ophours". A site admin gets it only with permitted code 1,
                // and only then is it added to the allow list execute checks.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                    moduleVec.add("ophours");
                    siteAdminPermitted.add("ophours");
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                    moduleVec.add("holidays");
                    siteAdminPermitted.add("holidays");
                }
                // In a multi-portal setup "leaveType" is placed here. The single-portal case
                // places it later, after the user group pages, so SDAdmin gets it once either way.
                if (isSDAdmin) {
                    moduleVec.add("leaveType");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("department");
                }
                // This branch serves only site admins who lack HelpdeskConfig. Admins with
                // HelpdeskConfig, or SDAdmins with code 5, get "rule" later, after the request
                // configuration pages. The same split applies to "sla" with code 6.
                if (!isHelpdeskConfig && isSDSiteAdmin && permittedConfigs.contains(5) && isIncidentBusinessRuleConfig) {
                    moduleVec.add("rule");
                    siteAdminPermitted.add("rule");
                }
                if (!isHelpdeskConfig && isSDSiteAdmin && permittedConfigs.contains(6) && isSLAConfig) {
                    moduleVec.add("sla");
                    siteAdminPermitted.add("sla");
                }
                // Mail, SMS and telephony pages come after the calendar pages here, but right
                // after "orgdetails" in the single-portal ordering. Telephony also needs CTI to be
                // enabled.
                if (isSDAdmin) {
                    moduleVec.add("email");
                    moduleVec.add("sms_configurations");
                    if (ServiceDeskUtil.getInstance().isCTIEnabled()) {
                        moduleVec.add("telephony");
                    }
                }
            }
            // The single-portal ordering starts with organization details, mail and location for
            // SDAdmin, and ends with "orgroles".
            if (!is_mdh_setup && !((wizardName != null) && wizardName.equals("reqFromCustom"))) {
                if (isSDAdmin) {
                    moduleVec.add("orgdetails");
                    moduleVec.add("email");
                    moduleVec.add("sms_configurations");
                    if (ServiceDeskUtil.getInstance().isCTIEnabled()) {
                        moduleVec.add("telephony");
                    }
                    moduleVec.add("location");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("site");
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                    moduleVec.add("ophours");
                    siteAdminPermitted.add("ophours");
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                    moduleVec.add("holidays");
                    siteAdminPermitted.add("holidays");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("department");
                }
                if (!isHelpdeskConfig && isSDSiteAdmin && permittedConfigs.contains(5) && isIncidentBusinessRuleConfig) {
                    moduleVec.add("rule");
                    siteAdminPermitted.add("rule");
                }
                if (!isHelpdeskConfig && isSDSiteAdmin && permittedConfigs.contains(6) && isSLAConfig) {
                    moduleVec.add("sla");
                    siteAdminPermitted.add("sla");
                }
                if (isSDAdmin) {
                    moduleVec.add("orgroles");
                }
            }

            if (!((wizardName != null) && wizardName.equals("reqFromCustom"))) {
                // "domain" is listed here only when Assets is off. With Assets on, it is listed
                // with the asset pages, and only in the IT helpdesk edition.
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && isSDAdmin) {
                    moduleVec.add("domain");
                }
                if (isSDAdmin) {
                    moduleVec.add("role");
                    moduleVec.add("requesterUDF");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("requester");
                    moduleVec.add("technician");
                }
                // Queues follow the same rule as ophours, using code 4: always for SDAdmin, and
                // for a site admin only with that code, which also adds it to the allow list.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4))) {
                    moduleVec.add("queues");
                    siteAdminPermitted.add("queues");
                }
                if (isSDAdmin) {
                    moduleVec.add("userGroupsDef");
                    // Directory and SAML sign-in pages are listed only outside IT360 and outside
                    // multi-portal setups.
                    if (!ServiceDeskUtil.isIT360 && !is_mdh_setup) {
                        moduleVec.add("activeDirectory");
                        moduleVec.add("LDAP");
                        moduleVec.add("Saml");
                    }
                    if(!is_mdh_setup) {
                        moduleVec.add("leaveType");
                    }
                }
                // Technician auto-assign depends only on its own role, not on SDAdmin.
                if (isTechnicianAutoAssignConfig) {
                    moduleVec.add("TechAutoAssign");
                }
            }

            // From here down to "rlc", pages depend only on their configuration roles and module
            // licenses. They are listed even for a "reqFromCustom" wizard.
            if (isCSIConfig) {
                moduleVec.add("category");
            }
            if (isStatusConfig) {
                moduleVec.add("status");
            }
            if (isLevelConfig) {
                moduleVec.add("level");
            }
            if (isModeConfig) {
                moduleVec.add("mode");
            }
            // Impact and urgency need their roles and also either the Problem or the Change
            // module. The priority matrix needs the Problem module alone.
            if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                if (isImpactConfig) {
                    moduleVec.add("impact");
                }
                if (isUrgencyConfig) {
                    moduleVec.add("urgency");
                }
            }
            if (isPriorityConfig) {
                moduleVec.add("priority");
            }
            if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                if (isPriorityMatrixConfig) {
                    moduleVec.add("priorityMatrix");
                }
            }
            if (isCommonRequestConfig) {
                moduleVec.add("requestType");
            }
            if (isWorkLogConfig) {
                moduleVec.add("worklogType");
            }
            if (isTaskConfig) {
                moduleVec.add("tasktypes");
                moduleVec.add("TaskTemplate");
                moduleVec.add("TaskClosingRules");
            }
            if (isWorkLogConfig) {
                moduleVec.add("workLogUDF");
            }
            // Notification defaults are listed for SDAdmin or HelpdeskConfig, but not in a
            // "reqFromCustom" wizard.
            if (!((wizardName != null) && wizardName.equals("reqFromCustom")) && (isSDAdmin || isHelpdeskConfig)) {
                moduleVec.add("notDefconfig");
            }
            if (isIncidentRequestConfig) {
                moduleVec.add("incident-templates");
                moduleVec.add("fafr-incident-templates");
                moduleVec.add("reqUDF");
            }
            if (isCommonRequestConfig) {
                moduleVec.add("requestclosurecode");
                moduleVec.add("closerequestfilter");
            }
            if (isCommonRequestConfig) {
                moduleVec.add("ResolutionTemplate");
                moduleVec.add("ReplyTemplate");
            }
            // The single "service" page stands in for the service catalog pages when
            // ServiceCatalog is off. With it on, the catalog group further down is listed instead.
            if (!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig) {
                moduleVec.add("service");
            }
            if (isCommonRequestConfig) {
                moduleVec.add("externalMenuAction");
                moduleVec.add("externalAutoAction");
            }
            if(isSDAdmin) {
                moduleVec.add("chats/settings");
            }
            if (isRLCConfig) {
                moduleVec.add("rlc");
            }
            if (!((wizardName != null) && wizardName.equals("reqFromCustom"))) {
                if (isPreventiveMaintenanceConfig) {
                    moduleVec.add("scheduleReq");
                }
                // The && binds tighter than ||, so this reads as ((SDAdmin with code 5) or
                // HelpdeskConfig) and IncidentBusinessRuleConfig. A HelpdeskConfig user therefore
                // gets "rule" without code 5.
                if ((isSDAdmin && permittedConfigs.contains(5) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
                    moduleVec.add("rule");
                    siteAdminPermitted.add("rule");
                }
                if ((isSDAdmin && permittedConfigs.contains(6) || isHelpdeskConfig) && isSLAConfig) {
                    moduleVec.add("sla");
                    siteAdminPermitted.add("sla");
                }
            }

            // Module pages follow: Problem and Change pages for SDAdmin by license, then the
            // service catalog for ServiceRequestConfig, then Projects and Assets for SDAdmin.
            if (!((wizardName != null) && wizardName.equals("reqFromCustom"))) {
                if (isSDAdmin) {
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        moduleVec.add("problemudf");
                        moduleVec.add("problemmanclose");
                    }
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        moduleVec.add("changetype");
                        moduleVec.add("risk");
                        moduleVec.add("reasonforchange");
                        moduleVec.add("cab");
                        moduleVec.add("changeroles");
                        moduleVec.add("changestage");
                        moduleVec.add("stageandstatus");
                        moduleVec.add("changeworkflow");
                        moduleVec.add("changeudf");
                        moduleVec.add("changetemplate");
                        moduleVec.add("changeclosurecode");
                        moduleVec.add("changemanclose");
                        moduleVec.add("changeslalistview");
                        moduleVec.add("changeautoaction");
                    }
                }
                // The service catalog group needs both the ServiceRequestConfig role and the
                // ServiceCatalog module, and does not need SDAdmin.
                if (isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    moduleVec.add("servicecategorylist");
                    moduleVec.add("servicecatalog");
                    moduleVec.add("fafr-service-templates");
                    moduleVec.add("servicecatalogudf");
                    moduleVec.add("servicecatalogsla");
                    moduleVec.add("servicecatalogbrules");
                }
                if (isSDAdmin) {
                    if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                        moduleVec.add("projecttypes");
                        moduleVec.add("projectroles");
                        moduleVec.add("projectstatus");
                        moduleVec.add("projectudf");
                        moduleVec.add("project-templates");
                    }

                    // Inside Assets, the discovery and agent pages and the software and license
                    // pages need the IT helpdesk edition. Product, vendor, purchase and contract
                    // pages need only the Assets module.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") ) {
                        if (MDHSettings.getInstance().isITHelpdesk()) {
                            moduleVec.add("agentsettings");
                            moduleVec.add("credentials");
                            moduleVec.add("domain");
                            moduleVec.add("network");
                            moduleVec.add("netDefconfig");
                            moduleVec.add("ExportImport");
                            moduleVec.add("rcSettings");
                            moduleVec.add("aesettings");
                            moduleVec.add("sccmsettings");
                            moduleVec.add("snmpConfigurations");
                        }
                        moduleVec.add("productType");
                        moduleVec.add("product");
                        moduleVec.add("vendor");
                        if (MDHSettings.getInstance().isITHelpdesk()) {
                            moduleVec.add("wsUDF");
                        }
                        moduleVec.add("assetUDF");
                        moduleVec.add("resourceStateView");
                        // CI type and relationship pages also need CMDB to be enabled for this
                        // request.
                        if (CMDBUtil.getInstance().isCMDBEnabled(request)) {
                            moduleVec.add("ciType");
                            moduleVec.add("relationshipType");
                        }
                        if (MDHSettings.getInstance().isITHelpdesk()) {
                            moduleVec.add("softwareTypeView");
                            moduleVec.add("softwareCategoryView");
                            moduleVec.add("licenseudf");
                            moduleVec.add("licenseTypes");
                            moduleVec.add("agreementudf");
                            moduleVec.add("importswlicenses");
                        }
                        moduleVec.add("purchaseudf");
                        // Purchase request settings and fields are listed only when purchase
                        // requests are enabled. The purchase fields and defaults are listed in
                        // either case.
                        if (ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()) {
                            moduleVec.add("prsettings");
                            moduleVec.add("purchaserequestudf");
                        }
                        moduleVec.add("purDefconfig");
                        moduleVec.add("show_cost_center");
                        moduleVec.add("show_gl_codes");
                        // Currency, security, backup, proxy and translation settings are left out
                        // of multi-portal setups.
                        if(!is_mdh_setup) {
                            moduleVec.add("currencyConfig");
                        }
                        moduleVec.add("vendorServices");
                        moduleVec.add("contractTypeView");
                        moduleVec.add("contractsUDF");
                    }
                }
                if (isSDAdmin) {
                    moduleVec.add("surveyconfig");
                    moduleVec.add("surveyglobalrules");
                    moduleVec.add("emailsettings");
                    moduleVec.add("surveyreports");
                    moduleVec.add("settings");
                    if(!is_mdh_setup) {
                        moduleVec.add("securitysettings");
                        // "importssl" is listed only when the global config value read with
                        // ("enabled", "importssl") is the exact string "true". A missing value or
                        // any other value leaves it out.
                        if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled", "importssl"))) {
                            moduleVec.add("importssl");
                        }
                    }
                    moduleVec.add("css");
                    if(!is_mdh_setup) {
                        moduleVec.add("backupschedule");
                    }
                }
                if (isDataArchiveConfig) {
                    moduleVec.add("archive");
                }
                if (isSDAdmin) {
                    moduleVec.add("custom-schedules");
                    moduleVec.add("api");
                    if(!is_mdh_setup) {
                        moduleVec.add("ProxySettings");
                    }
                    moduleVec.add("PrivacySettings");
                    // This page needs the JVM to report a Windows OS name and the IT helpdesk
                    // edition.
                    if(java.lang.System.getProperty("os.name").startsWith("Windows") && (isITHelpDesk)){
                        moduleVec.add("s247settings");
                    }
                    if(!is_mdh_setup) {
                        moduleVec.add("translations");
                    }
                    if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                        moduleVec.add("ziaconfiguration");
                    }
                    // The condition equals "not multi-portal, or IT helpdesk". In a multi-portal
                    // setup outside the IT helpdesk edition, these integration pages and "jira"
                    // are left out.
                    if (!is_mdh_setup || (is_mdh_setup && isITHelpDesk)) {
                        moduleVec.add("admanagerplus");
                        moduleVec.add("adselfserviceplus");
                        moduleVec.add("zrconfig");
                        moduleVec.add("desktopcentral");
                        moduleVec.add("mobiledevicemanagerplus");
                        moduleVec.add("opmanager");
                        moduleVec.add("passwordmanagerpro");
                    }
                    moduleVec.add("custom-link");
                    if(!is_mdh_setup || (is_mdh_setup && isITHelpDesk)) {
                        moduleVec.add("jira");
                    }
                }
            }
        } else {
            // In the asset build, remote mode lists a fixed set of pages without checking any
            // role. Otherwise the list depends on SDAdmin or qualifying site admins.
            if (AssetUtil.isRemote) {
                moduleVec.add("email");
                moduleVec.add("notification");
                moduleVec.add("requester");
                moduleVec.add("technician");
                if (!ServiceDeskUtil.isIT360) {
                    moduleVec.add("activeDirectory");
                    moduleVec.add("LDAP");
                    moduleVec.add("Saml");
                }
                moduleVec.add("agentsettings");
                moduleVec.add("credentials");
                moduleVec.add("domain");
                moduleVec.add("network");
                moduleVec.add("netDefconfig");
                moduleVec.add("ExportImport");
                moduleVec.add("rcSettings");
                moduleVec.add("aesettings");
                moduleVec.add("sccmsettings");
                moduleVec.add("snmpConfigurations");
                moduleVec.add("productType");
                moduleVec.add("securitysettings");
            } else {
                if (isSDAdmin) {
                    moduleVec.add("orgdetails");
                    moduleVec.add("email");
                    moduleVec.add("location");
                }
                // In the asset build, site admins with at least one "ForHeader" site get site,
                // department, requester and technician. Each is also appended to the allow list,
                // even though these are already in execute's base list.
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("site");
                    siteAdminPermitted.add("site");
                    moduleVec.add("department");
                    siteAdminPermitted.add("department");
                }
                if (isSDAdmin) {
                    moduleVec.add("notification");
                    moduleVec.add("role");
                    moduleVec.add("requesterUDF");
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    moduleVec.add("requester");
                    siteAdminPermitted.add("requester");
                    moduleVec.add("technician");
                    siteAdminPermitted.add("technician");
                }
                if (isSDAdmin) {
                    if (!ServiceDeskUtil.isIT360) {
                        moduleVec.add("activeDirectory");
                        moduleVec.add("LDAP");
                        moduleVec.add("Saml");
                    }
                    moduleVec.add("agentsettings");
                    moduleVec.add("credentials");
                    moduleVec.add("domain");
                    moduleVec.add("network");
                    moduleVec.add("netDefconfig");
                    moduleVec.add("ExportImport");
                    moduleVec.add("rcSettings");
                    moduleVec.add("aesettings");
                    moduleVec.add("sccmsettings");
                    moduleVec.add("snmpConfigurations");
                    moduleVec.add("productType");
                    moduleVec.add("product");
                    moduleVec.add("vendor");
                    moduleVec.add("wsUDF");
                    moduleVec.add("assetUDF");
                    moduleVec.add("resourceStateView");
                    moduleVec.add("service");
                    // With CMDB enabled, the asset build adds "impact" and CI import to the CI
                    // pages. The non-asset build lists impact only through ImpactConfig.
                    if (CMDBUtil.getInstance().isCMDBEnabled(request)) {
                        moduleVec.add("ciType");
                        moduleVec.add("relationshipType");
                        moduleVec.add("impact");
                        moduleVec.add("ciImport");
                    }
                    moduleVec.add("softwareTypeView");
                    moduleVec.add("softwareCategoryView");
                    moduleVec.add("licenseudf");
                    moduleVec.add("licenseTypes");
                    moduleVec.add("agreementudf");
                    moduleVec.add("importswlicenses");
                    moduleVec.add("purchaseudf");
                    if (ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()) {
                        moduleVec.add("prsettings");
                        moduleVec.add("purchaserequestudf");
                    }
                    moduleVec.add("purDefconfig");
                    moduleVec.add("show_cost_center");
                    moduleVec.add("show_gl_codes");
                    moduleVec.add("currencyConfig");
                    moduleVec.add("vendorServices");
                    moduleVec.add("contractTypeView");
                    moduleVec.add("contractsUDF");
                    moduleVec.add("securitysettings");
                    moduleVec.add("backupschedule");
                    moduleVec.add("apisettings");
                    moduleVec.add("privacy-settings");
                }
            }
        }
        // The returned Vector may be empty, for example in the asset build for a user who is
        // neither SDAdmin nor a qualifying site admin. Previous and Next in execute then have no
        // page to land on.
        return moduleVec;
    }
}
