/*
 * Handles requests for the administration setup wizard: it screens the requested page against
 * role, license and module rules, works out which page to show and forwards to it. execute first
 * checks the forwardTo parameter, then calls getModules to build the ordered list of pages the
 * current user may configure. That list drives Previous/Next navigation, and its first and last
 * names are kept in the session. getModules also adds entries to the per-request list of pages a
 * site administrator may open, so it must run before execute's site-admin check. A first login
 * clears the stored first-login flag and jumps to a start page, while the exit button leaves the
 * wizard.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

/**
 * Action class for Set Up Wizard
 */

public class SetUpWizardAction extends Action {
    private static Logger logger = Logger.getLogger(SetUpWizardAction.class.getName());
    private static ArrayList siteAdminPermitted = new ArrayList();
    
    static{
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
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping map, ActionForm formObject, HttpServletRequest request, HttpServletResponse resp) throws Exception {
        // The admin header label is set before any early return, so even the AuthError forwards
        // below see it.
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String forwardTo = request.getParameter("forwardTo");
        // The API documentation page returns at once, ahead of every role, license and module
        // check in this method.
        if("apidoc".equals(forwardTo)){
        	return map.findForward(forwardTo);
        }else if("requester".equals(forwardTo)){
	        String userViewType = request.getParameter("userViewType");
	        // The inactive-users view of the requester page is limited to users holding the
	        // SDAdmin role, as reported by ServiceDeskUtil rather than by the container's
	        // isUserInRole. Other views fall through to the next check.
	        if (userViewType!=null && "inactiveUsers".equals(userViewType)&&(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))){
	        	return map.findForward("AuthError");
	        }
        }
        // The requester page needs SDAdmin, or SDSiteAdmin with at least one site from
        // getSites(null, "ForHeader"). A site admin with an empty site list is refused here.
        if ("requester".equals(forwardTo) && !request.isUserInRole("SDAdmin") && (!request.isUserInRole("SDSiteAdmin")||ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
            return map.findForward("AuthError");
        }
        // Change-management pages asked for directly are refused with a license message when
        // ChangeModule is off. Only changeautoaction is compared ignoring case. Pages reached
        // through Previous/Next come from getModules, which lists these pages only when
        // ChangeModule is enabled.
        if (("changetype".equals(forwardTo) || "risk".equals(forwardTo) || "reasonforchange".equals(forwardTo) || "changeroles".equals(forwardTo) || "changestage".equals(forwardTo) || "stageandstatus".equals(forwardTo)
          || "changeworkflow".equals(forwardTo) || "changeudf".equals(forwardTo) || "changetemplate".equals(forwardTo) || "changeclosurecode".equals(forwardTo)
          || "changemanclose".equals(forwardTo) || "changeautoaction".equalsIgnoreCase(forwardTo)) && !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
            request.setAttribute("ErrorMsg", bnd.getString("sdp.change.license.error"));
            request.setAttribute("module", "");
            return map.findForward("AuthError");
          
        }

        SetUpWizardForm setupForm = (SetUpWizardForm) formObject;

        // showWizard falls back in order: the request parameter, then the form value, then "true".
        // A null or empty value at each step moves on to the next source.
        String showWizard = request.getParameter("showWizard");
        if (showWizard == null || showWizard.equals("")) {
            showWizard = setupForm.getShowWizard();
        }
        if (showWizard == null || showWizard.equals("")) {
            showWizard = "true";
        }
        String previousButton = setupForm.getPreviousButton();
        String nextButton = setupForm.getNextButton();
        String exitButton = setupForm.getExitButton();
        String setUpModule = setupForm.getSetUpModule();
        String isFirstLogin = request.getParameter("isFirstLogin");
        String wizardName = request.getParameter("wizardName");

        // Roles are read once here. isHelpdeskConfig below and the site-admin check near the end
        // both use this list.
        List roles = ServiceDeskUtil.getInstance().getRole();
        // A new list is built for each request, so the pages that getModules appends for a site
        // admin never carry over to other requests or users. Only the six pages added here are
        // allowed to a site admin in every case. getModules adds ophours, holidays, rule, sla and
        // queues depending on the permitted settings.
        ArrayList siteAdminPermitted = new ArrayList();
        siteAdminPermitted.add("site");       
        siteAdminPermitted.add("department");
        siteAdminPermitted.add("requester");
        siteAdminPermitted.add("technician");
        siteAdminPermitted.add("home");
        siteAdminPermitted.add("exitWizard");
        // The order of this Vector is the order of the wizard, and Previous/Next below move
        // through it by index.
        Vector moduleVec = getModules(wizardName, siteAdminPermitted, request);
        // The session values are only refreshed when the list is non-empty. With an empty list,
        // names stored by an earlier request stay in the session.
        if(!moduleVec.isEmpty()){
            HttpSession session = request.getSession(true);
            session.setAttribute("firstelement", moduleVec.firstElement().toString());
            session.setAttribute("lastelement", moduleVec.lastElement().toString());
        } 
        // HelpdeskConfig exempts a site admin from the site-admin page restriction applied after
        // navigation is resolved.
        boolean isHelpdeskConfig = roles.contains("HelpdeskConfig");
        if (wizardName != null && wizardName.equals("reqFromCustom")) {
            request.setAttribute("wizardName", "reqFromCustom");
        }
        // The first-login branch wins over the exit, previous and next buttons, since the button
        // branches are else-if alternatives to it.
        if (isFirstLogin != null && isFirstLogin.equals("true")) {
            request.setAttribute("isFirstLogin", "true");
            setupForm.setSetIsFirstLogin("true");

            // The flag is cleared in its own try block. A database failure is logged and recorded
            // in the error log, and the user still reaches the start page. The nested try keeps a
            // failure to write the error log from escaping either.
            try {
                // Selects the GlobalConfig row by CATEGORY Server_StartUp and PARAMETER
                // ISFIRSTLOGIN, so that only PARAMVALUE of that row is set to false.
                Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Server_StartUp", 0);
                criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ISFIRSTLOGIN", 0));
                DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", criteria);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to update ISFIRSTLOGIN as false.", e);
                try {
                    ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                } catch (Exception se) {
                    logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false.", se);
                }
            }
           // The start page depends on the build type: home for a service desk build,
           // AEGettingStarted for an asset build.
           if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                forwardTo = "home";  
            }else {
                forwardTo = "AEGettingStarted";
            }
        } else if (exitButton != null) {
            forwardTo = "exitWizard";
            showWizard = "false";
            request.setAttribute("isFirstLogin", "false");
            setupForm.setSetIsFirstLogin("true");
            // Setting a request attribute to null has the same effect as removing it, so the
            // reqFromCustom marker set above is dropped when exiting.
            request.setAttribute("wizardName", null);
        } else if (previousButton != null) {
            // indexOf returns -1 when the current module is not in the list. Any index of 0 or
            // less goes to the first entry. For example, with [a, b, c], "b" gives index 1 and
            // goes back to "a", while "a" or an unknown name stays on "a".
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp > 0 ? temp - 1 : 0);
        } else if (nextButton != null) {
            // The next index is clamped at the end of the list. With [a, b, c], "b" gives index 1
            // and moves to "c", while "c" gives index 2; 3 is not below the size, so it stays on
            // "c". An unknown name gives -1 and moves to index 0, the first entry.
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp + 1 < moduleVec.size() ? temp + 1 : temp);
        }

        // With no forwardTo parameter and no button pressed, the wizard goes to its exit page.
        if (forwardTo == null) {
            forwardTo = "exitWizard";
        }

        logger.log(Level.INFO, " forwardTo : {0}", forwardTo);
        // setUpModule and showWizard are published before the authorization checks, so an
        // AuthError page also receives them.
        request.setAttribute("setUpModule", forwardTo);
        request.setAttribute("showWizard", showWizard);
        // The site-admin restriction applies only to service desk builds. In an MSP license, a
        // user who also holds SDAccountAdmin is not treated as a site admin here.
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            boolean isSDSiteAdmin = roles.contains("SDSiteAdmin");
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                isSDSiteAdmin = isSDSiteAdmin & !roles.contains("SDAccountAdmin");
            }
            // A site admin without HelpdeskConfig is refused when the resolved page is not in
            // siteAdminPermitted, or when getSites(null, "AdminSettings") is empty. This covers
            // pages reached through navigation as well as pages asked for directly.
            if (isSDSiteAdmin && ((!siteAdminPermitted.contains(forwardTo) || ServiceDeskUtil.getInstance().getSites(null, "AdminSettings").isEmpty()) && !isHelpdeskConfig)) {
                return map.findForward("AuthError");
            }
        }
        // These module checks run after navigation is resolved, so they apply to whichever page
        // was finally chosen.
        if (forwardTo.equals("servicecatalogudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
            return map.findForward("AuthError");
        }
        if (forwardTo.equals("projectudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
            return map.findForward("AuthError");
        }
        // The service catalog UDF page also gets a forwardName attribute naming itself.
        if ("servicecatalogudf".equals(forwardTo)) {
            request.setAttribute("forwardName", "servicecatalogudf");
        }
        // The resolved name is both stored for the view and used as the Struts forward name. A
        // name with no matching forward in the mapping gives findForward's null result.
        request.setAttribute("forwardTo", forwardTo);
        return map.findForward(forwardTo);
    }

    /**
     * Builds the ordered list of setup pages the current user may open. The order sets the wizard
     * sequence and the role, license, module and build checks set which pages appear. As a side
     * effect it appends to the caller's siteAdminPermitted list the gated pages a site admin is
     * allowed to open. In each build type, every name that can be added appears at most once,
     * which keeps indexOf in execute unambiguous.
     */
    protected Vector getModules(String wizardName,ArrayList siteAdminPermitted, HttpServletRequest request) throws Exception{
          Vector moduleVec = new Vector();
          // Each flag below is tested against the same role list that execute reads.
          List roles = ServiceDeskUtil.getInstance().getRole();
          boolean isSDAdmin = roles.contains("SDAdmin");
          boolean isSDSiteAdmin = roles.contains("SDSiteAdmin");
          boolean isHelpdeskConfig = roles.contains("HelpdeskConfig");
          boolean isCSIConfig = roles.contains("CSIConfig");
          boolean isStatusConfig = roles.contains("StatusConfig");
          boolean isLevelConfig = roles.contains("LevelConfig");
          boolean isModeConfig = roles.contains("ModeConfig");
          boolean isImpactConfig = roles.contains("ImpactConfig");
          boolean isUrgencyConfig = roles.contains("UrgencyConfig");
          boolean isPriorityConfig = roles.contains("PriorityConfig");
          boolean isPriorityMatrixConfig = roles.contains("PriorityMatrixConfig");
          boolean isCommonRequestConfig = roles.contains("CommonRequestConfig");
          boolean isWorkLogConfig = roles.contains("WorkLogConfig");
          boolean isIncidentRequestConfig = roles.contains("IncidentRequestConfig");
          boolean isTaskConfig = roles.contains("TaskConfig");
          boolean isIncidentBusinessRuleConfig = roles.contains("IncidentBusinessRuleConfig");
          boolean isSLAConfig = roles.contains("ServiceLevelAgreementConfig");
          boolean isPreventiveMaintenanceConfig = roles.contains("PreventiveMaintenanceTaskConfig");
          boolean isTechnicianAutoAssignConfig = roles.contains("TechnicianAutoAssignConfig");
          boolean isDataArchiveConfig = roles.contains("DataArchiveConfig");
          boolean isServiceRequestConfig = roles.contains("ServiceRequestConfig");
          boolean isRLCConfig = roles.contains("RLCConfig");

          // Numeric codes in this set gate single site-admin pages further down: 1 for ophours, 2
          // for holidays, 4 for queues, 5 for rule and 6 for sla.
          HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
          // The request-configuration pages come first in a service desk build. Because this block
          // runs whatever the wizard name is, it is the whole list for the reqFromCustom wizard.
          // In an asset build it is skipped, so reqFromCustom there gets an empty list.
          if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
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
              // Impact and urgency need the Problem or Change module as well as their own role.
              if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                if (isImpactConfig) {
                    moduleVec.add("impact");
                }
                if (isUrgencyConfig) {
                    moduleVec.add("urgency");
                }

              }
              if(isPriorityConfig){
                  moduleVec.add("priority");
              }
              // The priority matrix needs the Problem module in particular, not the Change module.
              if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && isPriorityMatrixConfig){
                  moduleVec.add("priorityMatrix");
              }
              if(isCommonRequestConfig){
                  moduleVec.add("requestType");
              }
              if (isWorkLogConfig) {
                  moduleVec.add("worklogType");
              }
              // CommonRequestConfig adds pages in several separate blocks, so that its pages sit
              // between other roles' pages in wizard order.
              if(isCommonRequestConfig){
                  moduleVec.add("requestclosurecode");
                  moduleVec.add("closerequestfilter");
              }
              if (isIncidentRequestConfig) {
                  moduleVec.add("reqUDF");
                  moduleVec.add("incident-templates");
              }
              if (isCommonRequestConfig) {
                  moduleVec.add("ResolutionTemplate");
                  moduleVec.add("ReplyTemplate");
              }
              if (isTaskConfig) {
                  moduleVec.add("tasktypes");
                  moduleVec.add("TaskTemplate");
                  moduleVec.add("TaskClosingRules");
              }
              if (isWorkLogConfig) {
                  moduleVec.add("workLogUDF");
              }
              // The plain service page appears only while ServiceCatalog is off. When it is on,
              // the catalog pages further down are listed instead.
              if (!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig ){
                  moduleVec.add("service");
              }
              if (isCommonRequestConfig) {
                  moduleVec.add("externalMenuAction");
                  moduleVec.add("externalAutoAction");
              }
              if (isSDAdmin) {
                  moduleVec.add("chats/settings");
              }
              if (isRLCConfig) {
                  moduleVec.add("rlc");
              }
          }
          // Everything from here on belongs to the full admin wizard and is left out for
          // reqFromCustom.
          if (wizardName == null || !wizardName.equals("reqFromCustom")) {
              if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                  if (isSDAdmin) {
                      moduleVec.add("orgdetails");
                      moduleVec.add("email");
                      moduleVec.add("sms_configurations");
                      if(ServiceDeskUtil.getInstance().isCTIEnabled()){
                          moduleVec.add("telephony");
                      }
                      moduleVec.add("location");
                  }
                  // The same site condition as execute's requester check gates site, department,
                  // requester and technician. A site admin sees them only when getSites(null,
                  // "ForHeader") returns at least one site.
                  if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                      moduleVec.add("site");
                  }
                  // For a site admin, the matching permitted setting both lists the page and adds
                  // it to siteAdminPermitted, so execute's later check lets the site admin through
                  // to it.
                  if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))){
                      moduleVec.add("ophours");
                      siteAdminPermitted.add("ophours");
                  }
                  if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))){
                      moduleVec.add("holidays");
                      siteAdminPermitted.add("holidays");
                  }
                  if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())){
                      moduleVec.add("department");
                  }
                  if (isSDAdmin) {
                      moduleVec.add("orgroles");
                  }
                  // Here the permitted-settings code is not tied to the site-admin role, and the
                  // business-rule role is required in every case. An SDAdmin without
                  // IncidentBusinessRuleConfig does not get the rule page.
                  if ((isSDAdmin || permittedConfigs.contains(5) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
                      moduleVec.add("rule");
                      siteAdminPermitted.add("rule");
                  }
                  // The SLA page follows the same pattern, with ServiceLevelAgreementConfig
                  // required and code 6 as the alternative to SDAdmin or HelpdeskConfig.
                  if ((isSDAdmin || permittedConfigs.contains(6) || isHelpdeskConfig) && isSLAConfig) {
                      moduleVec.add("sla");
                      siteAdminPermitted.add("sla");
                  }
                  if (isSDAdmin || isHelpdeskConfig) {
                      moduleVec.add("notDefconfig");
                  }
                  if (isPreventiveMaintenanceConfig) {
                      moduleVec.add("scheduleReq");
                  }

                  // The domain page is listed here only when Assets is off. When Assets is on it
                  // is listed in the asset block below, so it appears once either way.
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
                  if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4))) {
                      moduleVec.add("queues");
                      siteAdminPermitted.add("queues");
                  }
                  if (isSDAdmin) {
                      moduleVec.add("userGroupsDef");
                      // The isIT360 flag leaves out the Active Directory and LDAP pages. The asset
                      // branches below use the same check.
                      if(!ServiceDeskUtil.isIT360){
                          moduleVec.add("activeDirectory");
                          moduleVec.add("LDAP");
                      }
                      moduleVec.add("leaveType");
                      moduleVec.add("roboconfig");
                  }
                  // Technician auto-assign depends only on its own role, not on SDAdmin.
                  if (isTechnicianAutoAssignConfig) {
                      moduleVec.add("TechAutoAssign");
                  }
                  // Problem and change pages need SDAdmin and the matching module. This is why
                  // execute's direct change-page check is the only gate needed for change pages
                  // outside navigation.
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
                  // The service catalog pages need ServiceRequestConfig, not SDAdmin, plus the
                  // ServiceCatalog module.
                  if (isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                      moduleVec.add("servicecategorylist");
                      moduleVec.add("servicecatalog");
                      moduleVec.add("servicecatalogudf");
                      moduleVec.add("servicecatalogsla");
                      moduleVec.add("servicecatalogbrules");
                  }
                  if (isSDAdmin) {
                      if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                          moduleVec.add("projecttypes");
                          moduleVec.add("projectroles");
                          moduleVec.add("projectstatus");
                          moduleVec.add("projectudf");
                          moduleVec.add("project-templates");
                      }
                      // SDAdmin asset pages appear when the Assets module is on. CI type and
                      // relationship type are further limited to when CMDB is enabled for this
                      // request, and the two purchase request pages to when purchase requests are
                      // enabled.
                      if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                          moduleVec.add("agentsettings");
                          moduleVec.add("credentials");
                          moduleVec.add("domain");
                          moduleVec.add("network");
                          moduleVec.add("netDefconfig");
                          moduleVec.add("ExportImport");
                          moduleVec.add("rcSettings");
                          moduleVec.add("aesettings");
                          moduleVec.add("productType");
                          moduleVec.add("product");
                          moduleVec.add("vendor");
                          moduleVec.add("wsUDF");
                          moduleVec.add("assetUDF");
                          moduleVec.add("resourceStateView");
                          if(CMDBUtil.getInstance().isCMDBEnabled(request)){
                              moduleVec.add("ciType");
                              moduleVec.add("relationshipType");
                          }
                          moduleVec.add("softwareTypeView");
                          moduleVec.add("softwareCategoryView");
                          moduleVec.add("licenseudf");
                          moduleVec.add("licenseTypes");
                          moduleVec.add("agreementudf");
                          moduleVec.add("importswlicenses");
                          moduleVec.add("purchaseudf");
                          if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()){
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
                      }
                  }
                  if (isSDAdmin) {
                      moduleVec.add("surveyconfig");
                      moduleVec.add("surveyglobalrules");
                      moduleVec.add("emailsettings");
                      moduleVec.add("surveyreports");
                      moduleVec.add("settings");
                      moduleVec.add("securitysettings");
                      // The SSL import page appears only when the importssl setting is exactly
                      // "true". Comparing from the literal side also handles a null value.
                      if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled", "importssl"))) {
                          moduleVec.add("importsslcertificate");
                      }
                      moduleVec.add("css");
                      moduleVec.add("backupschedule");
                  }
                  // Data archive depends only on its own role.
                  if (isDataArchiveConfig) {
                      moduleVec.add("archive");
                  }
                  if (isSDAdmin) {
                      moduleVec.add("custom-schedules");
                      moduleVec.add("api");
                      moduleVec.add("ProxySettings");
                      moduleVec.add("privacy-settings");
                      // The Site24x7 settings page is listed only when the server's os.name starts
                      // with "Windows".
                      if (System.getProperty("os.name").startsWith("Windows")) {
                          moduleVec.add("s247settings");
                      }
                      moduleVec.add("translations");

                      moduleVec.add("admanagerplus");
                      moduleVec.add("adselfserviceplus");
                      moduleVec.add("zrconfig");
                      moduleVec.add("desktopcentral");
                      moduleVec.add("mobiledevicemanagerplus");
                      moduleVec.add("opmanager");
                      moduleVec.add("passwordmanagerpro");
                      moduleVec.add("custom-link");
                      moduleVec.add("jira");
                  }
              } else {
                  // When isRemote is set, the asset build gets a shorter list: discovery and
                  // product-type pages, users, directory pages, email, security and notification.
                  if (AssetUtil.isRemote) {
                      moduleVec.add("agentsettings");
                      moduleVec.add("credentials");
                      moduleVec.add("domain");
                      moduleVec.add("network");
                      moduleVec.add("netDefconfig");
                      moduleVec.add("ExportImport");
                      moduleVec.add("rcSettings");
                      moduleVec.add("aesettings");
                      moduleVec.add("productType");
                      moduleVec.add("requester");
                      moduleVec.add("technician");
                      if(!ServiceDeskUtil.isIT360){
                          moduleVec.add("activeDirectory");
                          moduleVec.add("LDAP");
                      }
                      moduleVec.add("email");
                      moduleVec.add("securitysettings");
                      moduleVec.add("notification");
                  } else {
                      moduleVec.add("agentsettings");
                      moduleVec.add("credentials");
                      moduleVec.add("domain");
                      moduleVec.add("network");
                      moduleVec.add("netDefconfig");
                      moduleVec.add("ExportImport");
                      moduleVec.add("rcSettings");
                      moduleVec.add("aesettings");
                      moduleVec.add("productType");
                      moduleVec.add("product");
                      moduleVec.add("vendor");
                      moduleVec.add("wsUDF");
                      moduleVec.add("assetUDF");
                      moduleVec.add("resourceStateView");
                      moduleVec.add("service");
                      moduleVec.add("orgdetails");
                      moduleVec.add("location");
                      moduleVec.add("site");
                      moduleVec.add("department");
                      moduleVec.add("requester");
                      moduleVec.add("role");
                      moduleVec.add("technician");
                      if(!ServiceDeskUtil.isIT360){
                          moduleVec.add("activeDirectory");
                      }
                      if(!ServiceDeskUtil.isIT360){
                          moduleVec.add("LDAP");
                      }
                      if(CMDBUtil.getInstance().isCMDBEnabled(request)){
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
                      moduleVec.add("show_cost_center");
                      moduleVec.add("show_gl_codes");
                      moduleVec.add("purchaseudf");
                      if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()){
                          moduleVec.add("prsettings");
                          moduleVec.add("purchaserequestudf");
                      }
                      moduleVec.add("purDefconfig");
                      moduleVec.add("currencyConfig");
                      moduleVec.add("vendorServices");
                      moduleVec.add("contractTypeView");
                      moduleVec.add("contractsUDF");
                      moduleVec.add("email");
                      moduleVec.add("securitysettings");
                      moduleVec.add("notification");
                      moduleVec.add("privacy-settings");
                      moduleVec.add("backupschedule");
                      moduleVec.add("apisettings");
                  }
              }
          }
        return moduleVec;
    }
}
