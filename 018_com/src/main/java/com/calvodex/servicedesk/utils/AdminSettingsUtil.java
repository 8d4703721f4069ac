/*
 * Builds the JSON model of the administration home page: a list of setting groups, each holding
 * links to configuration screens, filtered by the caller's roles, enabled modules and a few global
 * switches. getAdminHomePageDetails reads every role flag from the request once, fills a working
 * JSONArray with entries, wraps it into a group, then starts a fresh array for the next group, so
 * groups appear in the order the code builds them. The two private helpers only shape the JSON
 * objects, and all label text comes from a resource bundle tied to the request. Callers reach the
 * method through a lazily created shared instance.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminSettingsUtil {

    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static AdminSettingsUtil adminSettingsUtil = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * has no other fields, so the instance carries no state from one request to the next.
     */
    public static AdminSettingsUtil getInstance() {
        if (adminSettingsUtil == null) {
            adminSettingsUtil = new AdminSettingsUtil();
        }
        return adminSettingsUtil;
    }

    /**
     * Wraps a finished list of entries into one group object with the keys id, name, icon_class
     * and configurations. The icon class is the id with an "admin-" prefix, so id "userssettings"
     * gives "admin-userssettings". The array object itself becomes the configurations value, which
     * is why the caller switches to a new array after closing a group.
     */
    private JSONObject constructConfigGroup(String configGroupName, JSONArray configJSONArray, String id) throws Exception {
        JSONObject configGroup = new JSONObject();
        configGroup.put("id", id);
        configGroup.put("name", configGroupName);
        configGroup.put("icon_class", ("admin-" + id));
        configGroup.put("configurations", configJSONArray);
        return configGroup;
    }

    /**
     * Builds one link entry with the keys id, name and url; the url is either a SetUpWizard.do
     * path with a forwardTo target or an /app# client route, and the name is usually a localized
     * label.
     */
    private JSONObject constructConfig(String configName, String configUrl, String id) throws Exception {
        JSONObject config = new JSONObject();
        config.put("id", id);
        config.put("name", configName);
        config.put("url", configUrl);
        return config;
    }

    /**
     * Returns either {"admin_settings": [groups]} or, for a caller without admin access, {"Error":
     * localized no-privilege text}. Access is granted to SDAdmin, to HelpdeskConfig, or to
     * SDSiteAdmin when the header site lookup is not empty. Past that check, each entry and group
     * is added only when its own role or module condition holds. Exceptions from the bundle, the
     * utility lookups or the reflective class load propagate to the caller and no partial result
     * is returned.
     */
    public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception {
        JSONObject adminSettingsJson = new JSONObject();
        // Every label below is resolved through this request-bound bundle, so names follow the
        // request's language; the exceptions are the literal group name "Integrations" and the
        // custom link name, which are not looked up here.
        SDResourceBundle bnd = new SDResourceBundle(request);
        // Role flags are read once up front and reused by the many checks below; each one is a
        // plain container role check on the current user.
        boolean isSDAdmin = request.isUserInRole("SDAdmin");
        boolean isSDSiteAdmin = request.isUserInRole("SDSiteAdmin");
        boolean isHelpdeskConfig = request.isUserInRole("HelpdeskConfig");
        boolean isCSIConfig = request.isUserInRole("CSIConfig");
        boolean isStatusConfig = request.isUserInRole("StatusConfig");
        boolean isLevelConfig = request.isUserInRole("LevelConfig");
        boolean isModeConfig = request.isUserInRole("ModeConfig");
        boolean isImpactConfig = request.isUserInRole("ImpactConfig");
        boolean isUrgencyConfig = request.isUserInRole("UrgencyConfig");
        boolean isPriorityConfig = request.isUserInRole("PriorityConfig");
        boolean isPriorityMatrixConfig = request.isUserInRole("PriorityMatrixConfig");
        boolean isCommonRequestConfig = request.isUserInRole("CommonRequestConfig");
        boolean isWorkLogConfig = request.isUserInRole("WorkLogConfig");
        boolean isIncidentRequestConfig = request.isUserInRole("IncidentRequestConfig");
        boolean isTaskConfig = request.isUserInRole("TaskConfig");
        boolean isIncidentBusinessRuleConfig = request.isUserInRole("IncidentBusinessRuleConfig");
        boolean isSLAConfig = request.isUserInRole("ServiceLevelAgreementConfig");
        boolean isPreventiveMaintenanceConfig = request.isUserInRole("PreventiveMaintenanceTaskConfig");
        boolean isTechnicianAutoAssignConfig = request.isUserInRole("TechnicianAutoAssignConfig");
        boolean isDataArchiveConfig = request.isUserInRole("DataArchiveConfig");
        boolean isServiceRequestConfig = request.isUserInRole("ServiceRequestConfig");
        boolean isRLCConfig = request.isUserInRole("RLCConfig");
        // The site-admin test reappears below for sites, departments, requesters and technicians:
        // the SDSiteAdmin role alone is not enough, getSites(null, "ForHeader") must also return a
        // non-empty result. Example: a user holding only SDSiteAdmin with no sites gets the Error
        // response.
        if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()) || isHelpdeskConfig) {
            // Numeric codes of settings a site admin may manage. The raw set is queried with int
            // literals, which box to Integer, so only Integer elements match. Codes used below: 1
            // operating hours, 2 holidays, 4 support groups, 5 business rules, 6 SLAs.
            HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
            JSONArray configGroupList = new JSONArray();
            // In an asset build none of the groups are built, and admin_settings ends up as an
            // empty array.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                // Working array for the first group; the same variable is reassigned to a fresh
                // array whenever a group is closed.
                JSONArray configList = new JSONArray();
                if (isCSIConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.categoryname"), "/SetUpWizard.do?forwardTo=category", "category"));
                }
                if (isStatusConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.item.status"), "/SetUpWizard.do?forwardTo=status", "status"));
                }
                if (isLevelConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.levelname"), "/SetUpWizard.do?forwardTo=level", "level"));
                }
                if (isModeConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.requests.common.mode"), "/SetUpWizard.do?forwardTo=mode", "mode"));
                }
                // Impact and urgency entries are offered only when the problem or change module is
                // enabled, and even then each still needs its own role.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                    if (isImpactConfig) {
                        configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact", "impact"));
                    }
                    if (isUrgencyConfig) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.urgency"), "/SetUpWizard.do?forwardTo=urgency", "urgency"));
                    }
                }
                if (isPriorityConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.priority"), "/SetUpWizard.do?forwardTo=priority", "priority"));
                }
                // Unlike impact and urgency, the priority matrix requires the problem module
                // specifically; the change module alone does not bring it in.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && isPriorityMatrixConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"), "/SetUpWizard.do?forwardTo=priorityMatrix", "prioritymatrix"));
                }
                // Request type, closure code, closing rules, templates and custom actions all
                // depend on CommonRequestConfig, but they are split over several blocks so that
                // each keeps its place in the list order.
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.requests.common.requesttype"), "/SetUpWizard.do?forwardTo=requestType", "requesttype"));
                }
                if (isWorkLogConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.requests.common.worklogtype"), "/SetUpWizard.do?forwardTo=worklogType", "worklogType"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.request.closurecode"), "/SetUpWizard.do?forwardTo=requestclosurecode", "requestclosurecode"));
                    // The entry id "requestclosingrules" differs from its forwardTo target
                    // "closerequestfilter"; ids and url targets are set independently throughout.
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), "/SetUpWizard.do?forwardTo=closerequestfilter", "requestclosingrules"));
                }
                if (isIncidentRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"), "/SetUpWizard.do?forwardTo=reqUDF", "incidentadditionalfields"));
                    configList.put(constructConfig(bnd.getString("common.incident.template"), "/app#/admin/incident-templates", "incident-templates"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate"), "/SetUpWizard.do?forwardTo=ResolutionTemplate", "resolutiontemplate"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.replytemplate"), "/SetUpWizard.do?forwardTo=ReplyTemplate", "replytemplate"));
                }
                if (isTaskConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes"), "/SetUpWizard.do?forwardTo=tasktypes", "tasktypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.tasktemplate"), "/SetUpWizard.do?forwardTo=TaskTemplate", "tasktemplate"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"), "/SetUpWizard.do?forwardTo=TaskClosingRules", "taskclosingrules"));
                }
                if (isWorkLogConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.WorkLogAdditionalFields"), "/SetUpWizard.do?forwardTo=workLogUDF", "workLogUDF"));
                }
                // Service categories appear in this list only while the service catalog module is
                // off. When it is on, they move into the separate catalog group built further
                // down.
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=service", "servicecategories"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.request.externalaction"), "/SetUpWizard.do?forwardTo=externalMenuAction", "requestcustommenu"));
                    configList.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction"), "/SetUpWizard.do?forwardTo=externalAutoAction", "customtriggers"));
                }
                // Chat settings need SDAdmin itself; HelpdeskConfig alone does not show them.
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("chat.settings"), "/app#/admin/chats/settings", "chats"));
                }
                if (isRLCConfig) {
                    configList.put(constructConfig(bnd.getString("admin.rlc"), "/app#/admin/rlc", "rlc"));
                }
                // For SDAdmin or HelpdeskConfig, the entries so far become their own helpdesk
                // customizer group. For any other caller, such as a site admin with some config
                // roles, the list is kept and the organization entries below are appended to it.
                if (isSDAdmin || isHelpdeskConfig) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList, "helpdeskcustomizer"));
                    // A fresh array is needed because the group just added holds this one; without
                    // it, the organization entries would also appear under the helpdesk
                    // customizer.
                    configList = new JSONArray(); //resetting list
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.organization"), "/SetUpWizard.do?forwardTo=orgdetails", "organizationdetails"));
                    configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email", "mailserversettings"));
                    configList.put(constructConfig(bnd.getString("admin.sms_conf"), "/app#/admin/sms_configurations", "sms_configurations"));
                    // The telephony server entry is listed only when CTI is enabled.
                    if (ServiceDeskUtil.getInstance().isCTIEnabled()) {
                        configList.put(constructConfig(bnd.getString("com.me.admin.telephony.server.settings"), "/SetUpWizard.do?forwardTo=telephony", "telephonyserversettings"));
                    }
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location", "regions"));
                }
                // Sites, departments and later requesters and technicians use the
                // site-admin-with-sites test, while operating hours, holidays and support groups
                // use the permitted codes instead.
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites"), "/SetUpWizard.do?forwardTo=site", "sites"));
                }
                // A site admin sees operating hours only when code 1 is in the permitted set;
                // SDAdmin sees it regardless.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours", "operationalhours"));
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays", "holidays"));
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department", "departments"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"), "/SetUpWizard.do?forwardTo=orgroles", "organizationalroles"));
                }
                // Any caller whose permitted set holds 5 passes the first part, whatever their
                // other roles, and the whole condition still needs IncidentBusinessRuleConfig.
                // Example: an SDAdmin without IncidentBusinessRuleConfig gets no business rules
                // entry.
                if ((isSDAdmin || permittedConfigs.contains(5) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule", "businessrules"));
                }
                // Same shape as business rules, using code 6 and the SLA role.
                if ((isSDAdmin || permittedConfigs.contains(6) || isHelpdeskConfig) && isSLAConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla", "servicelevelagreements"));
                }
                if (isSDAdmin || isHelpdeskConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notDefconfig", "notificationrules"));
                }
                // Preventive maintenance depends only on its own role, not on any admin role.
                if (isPreventiveMaintenanceConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.srequest.title"), "/SetUpWizard.do?forwardTo=scheduleReq", "preventivemaintenancetasks"));
                }
                // The windows domain scan entry sits here only when the assets module is off. With
                // assets on, the discovery group carries an entry with that id instead.
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                }
                // Picks the name and id for the current list. Callers without SDAdmin or
                // HelpdeskConfig never closed the helpdesk group above, so their helpdesk and
                // organization entries end up together under the helpdesk customizer name and id.
                // All other callers get a separate organizational details group.
                if (!isSDAdmin && !isHelpdeskConfig) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList, "helpdeskcustomizer"));
                } else {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.OrganizationalDetails"), configList, "organizationaldetails"));
                }
                // From here the list is always reset, so the users group starts empty for every
                // caller.
                configList = new JSONArray(); //resetting list
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role"), "/SetUpWizard.do?forwardTo=role", "roles"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.additionalfields.user.leftnavtext"), "/SetUpWizard.do?forwardTo=requesterUDF", "useradditionalfields"));
                }
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.requester"), "/SetUpWizard.do?forwardTo=requester", "requesters"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.technician"), "/SetUpWizard.do?forwardTo=technician", "technicians"));
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"), "/SetUpWizard.do?forwardTo=queues", "supportgroups"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.group.user"), "/SetUpWizard.do?forwardTo=userGroupsDef", "usergroups"));
                    // Active Directory and LDAP entries are skipped when the static
                    // ServiceDeskUtil.isIT360 flag is set.
                    if (!ServiceDeskUtil.isIT360) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"), "/SetUpWizard.do?forwardTo=activeDirectory", "activedirectory"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"), "/SetUpWizard.do?forwardTo=LDAP", "ldap"));
                    }
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType", "leavetypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.robotech"), "/SetUpWizard.do?forwardTo=roboconfig", "robotechnician"));
                }
                // Technician auto-assign depends only on its role, so a caller who is not an admin
                // but holds that role still gets it in the users group.
                if (isTechnicianAutoAssignConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.techautoassign"), "/SetUpWizard.do?forwardTo=TechAutoAssign", "technicianautoassign"));
                }
                // The users group is added for every caller past the access check, even when no
                // entry qualified; in that case its configurations array is empty.
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.users"), configList, "userssettings"));
                // Problem and change settings are for SDAdmin only and need at least one of the
                // two modules.
                if (isSDAdmin && (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))) {
                    configList = new JSONArray();
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.problemcustomfields.title"), "/SetUpWizard.do?forwardTo=problemudf", "problemadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.probclosefield"), "/SetUpWizard.do?forwardTo=problemmanclose", "problemclosurerules"));
                    }

                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changetype"), "/SetUpWizard.do?forwardTo=changetype", "changetypes"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.risk"), "/SetUpWizard.do?forwardTo=risk", "risk"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.reasonforchange"), "/SetUpWizard.do?forwardTo=reasonforchange", "reasonforchange"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.cab"), "/SetUpWizard.do?forwardTo=cab", "changeadvisoryboardcab"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.changeroles"), "/SetUpWizard.do?forwardTo=changeroles", "changeroles"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.changestage"), "/SetUpWizard.do?forwardTo=changestage", "changestage"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.stageandstatus"), "/SetUpWizard.do?forwardTo=stageandstatus", "stageandstatus"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.changeworkflow"), "/SetUpWizard.do?forwardTo=changeworkflow", "changeworkflow"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.changecustomfields.title"), "/SetUpWizard.do?forwardTo=changeudf", "changeadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.changetemplate"), "/SetUpWizard.do?forwardTo=changetemplate", "changetemplate"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.changeclosurecode"), "/SetUpWizard.do?forwardTo=changeclosurecode", "changeclosurecode"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changeclosefield"), "/SetUpWizard.do?forwardTo=changemanclose", "changeclosurerules"));
                        configList.put(constructConfig(bnd.getString("sdp.change.sla.admin.lbl"), "/SetUpWizard.do?forwardTo=changeslalistview", "changesla"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.change.customtrigger"), "/SetUpWizard.do?forwardTo=changeautoaction", "changecustomtriggers"));
                    }
                    // The group label and id follow the enabled modules: both modules give
                    // problemchangemanagement, only problem gives problemmanagement, only change
                    // gives changemanagement. The outer check guarantees that one branch matches.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem&change"), configList, "problemchangemanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem"), configList, "problemmanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.change"), configList, "changemanagement"));
                    }
                }
                // The catalog group needs both ServiceRequestConfig and the catalog module. It
                // takes the place of the single service categories entry that the helpdesk list
                // shows when the module is off.
                if (isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=servicecategorylist", "servicecategorylist"));
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog"), "/SetUpWizard.do?forwardTo=servicecatalog", "servicecatalog"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.customfields.title"), "/SetUpWizard.do?forwardTo=servicecatalogudf", "servicecatalogudf"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.sla"), "/SetUpWizard.do?forwardTo=servicecatalogsla", "servicecatalogsla"));
                    // This entry's name is built from two labels joined by " - ".
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog") + " - " + bnd.getString("sdp.admin.leftpanel.helpdesk.rule"), "/SetUpWizard.do?forwardTo=servicecatalogbrules", "servicecatalogbrules"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.itil.common.service.catalog"), configList, "servicecatalog"));
                }
                // The project, discovery, asset, software, purchase and survey groups are for
                // SDAdmin only.
                if(isSDAdmin){
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projecttypes"), "/SetUpWizard.do?forwardTo=projecttypes", "projecttypes"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles"), "/SetUpWizard.do?forwardTo=projectroles", "projectroles"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectstatus"), "/SetUpWizard.do?forwardTo=projectstatus", "projectstatus"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.project.customfields.title"), "/SetUpWizard.do?forwardTo=projectudf", "projectudf"));
                        configList.put(constructConfig(bnd.getString("project.templates"), "/app#/admin/project-templates", "project-templates"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.project.license.text"), configList, "projectmanagement"));
                    }
                    // With the assets module on, four groups are added in this order: discovery,
                    // asset management, software, and purchase and contract.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting"), "/SetUpWizard.do?forwardTo=agentsettings", "windowsagentconfiguration"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials", "credentialslibrary"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"), "/SetUpWizard.do?forwardTo=network", "networkscan"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.auditsettings"), "/SetUpWizard.do?forwardTo=netDefconfig", "auditsettings"));
                        configList.put(constructConfig(bnd.getString("sdp.common.admin.DistributedAssetScan"), "/SetUpWizard.do?forwardTo=ExportImport", "distributedassetscan"));
                        configList.put(constructConfig(bnd.getString("ae.admin.discovery.rcsetting"), "/SetUpWizard.do?forwardTo=rcSettings", "remotecontroltools"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings"), "/SetUpWizard.do?forwardTo=aesettings", "scansettings"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.discoveryHead"), configList, "discoverysettings"));

                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.admin.product.listview.type"), "/SetUpWizard.do?forwardTo=productType", "producttype"));
                        configList.put(constructConfig(bnd.getString("sdp.header.newproduct"), "/SetUpWizard.do?forwardTo=product", "product"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"), "/SetUpWizard.do?forwardTo=vendor", "vendor"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title"), "/SetUpWizard.do?forwardTo=wsUDF", "workstationadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields"), "/SetUpWizard.do?forwardTo=assetUDF", "assetadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate"), "/SetUpWizard.do?forwardTo=resourceStateView", "assetstate"));

                        // CI type and relationship type entries depend on the CMDB check for this
                        // request.
                        if (CMDBUtil.getInstance().isCMDBEnabled(request)) {
                            configList.put(constructConfig(bnd.getString("ae.cmdb.citypes"), "/SetUpWizard.do?forwardTo=ciType", "configurationitemtypes"));
                            configList.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes"), "/SetUpWizard.do?forwardTo=relationshipType", "relationshiptypes"));
                        }
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"), configList, "assetmanagement"));

                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.inventory.newSW.swType"), "/SetUpWizard.do?forwardTo=softwareTypeView", "softwaretype"));
                        configList.put(constructConfig(bnd.getString("sdp.inventory.detailWS.SWcategory"), "/SetUpWizard.do?forwardTo=softwareCategoryView", "softwarecategory"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.adminhome.licenseudf"), "/SetUpWizard.do?forwardTo=licenseudf", "licenseadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.license.types"), "/SetUpWizard.do?forwardTo=licenseTypes", "softwarelicensetypes"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.agreement.additionalfields"), "/SetUpWizard.do?forwardTo=agreementudf", "agreementadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.license.import"), "/SetUpWizard.do?forwardTo=importswlicenses", "importlicensesfromcsv"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.inventory.wsDetailView.tabHeader.software"), configList, "softwaremanagement"));

                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.common.admin.general.PurchaseAdditionalFields"), "/SetUpWizard.do?forwardTo=purchaseudf", "purchaseadditionalfields"));
                        // When purchase requests are enabled, their two entries are placed between
                        // purchase additional fields and purchase defaults.
                        if (ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()) {
                            configList.put(constructConfig(bnd.getString("sdp.purchase.request.admin.settings"), "/SetUpWizard.do?forwardTo=prsettings", "purchaserequestadditionalfields"));
                            configList.put(constructConfig(bnd.getString("sdp.purchase.request.additionalfields"), "/SetUpWizard.do?forwardTo=purchaserequestudf", "purchaserequestdefaultvalues"));
                        }
                        configList.put(constructConfig(bnd.getString("sdp.admin.purchasedefault.header"), "/SetUpWizard.do?forwardTo=purDefconfig", "purchasedefaultvalues"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.costcenterlabel"), "/SetUpWizard.do?forwardTo=show_cost_center", "costcenter"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.glcodelabel"), "/SetUpWizard.do?forwardTo=show_gl_codes", "glcode"));
                        configList.put(constructConfig(bnd.getString("ae.currency"), "/SetUpWizard.do?forwardTo=currencyConfig", "currency"));
                        configList.put(constructConfig(bnd.getString("ae.admin.vendorServices"), "/SetUpWizard.do?forwardTo=vendorServices", "vendorServices"));
                        configList.put(constructConfig(bnd.getString("ae.admin.contract.contractType"), "/SetUpWizard.do?forwardTo=contractTypeView", "contracttype"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.ContractAdditionalFields"), "/SetUpWizard.do?forwardTo=contractsUDF", "contractadditionalfields"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.common.admin.general.purchase&contract"), configList, "purchasecontractmanagement"));
                    }
                    // The survey group is added for every SDAdmin, whatever modules are enabled.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.configuration"), "/SetUpWizard.do?forwardTo=surveyconfig", "surveysettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.excluderules"), "/SetUpWizard.do?forwardTo=surveyglobalrules", "surveyglobalrules"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.emailsettings"), "/SetUpWizard.do?forwardTo=emailsettings", "emailsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.reports"), "/SetUpWizard.do?forwardTo=surveyreports", "surveyreports"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.survey"), configList, "usersurveyrelated"));
                }
                // Admins, helpdesk and data-archive configurers build general settings in a new list.
                if (isSDAdmin || isHelpdeskConfig || isDataArchiveConfig) {
                    // Callers without these three roles keep the old array, but nothing below adds
                    // to it or groups it for them.
                    configList = new JSONArray(); //resetting list
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.settings"), "/SetUpWizard.do?forwardTo=settings", "selfserviceportalsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.security.settings.key"), "/SetUpWizard.do?forwardTo=securitysettings", "securitysettings"));
                    // The value is compared as "true".equals(...), so a missing (null) setting
                    // counts as off.
                    if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled", "importssl"))) { //No I18N
                        configList.put(constructConfig(bnd.getString("sslimport.importsslcer"), "/app#/admin/importsslcertificate", "importsslcertificate"));
                    }
                    configList.put(constructConfig(bnd.getString("sdp.admin.css.title"), "/SetUpWizard.do?forwardTo=css", "theme"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.backupschedule"), "/SetUpWizard.do?forwardTo=backupschedule", "backupscheduling"));
                }
                if (isDataArchiveConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle"), "/SetUpWizard.do?forwardTo=archive", "dataarchiving"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("admin.custom.schedules"), "/app#/admin/custom-schedules", "custom-schedules"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"),"/SetUpWizard.do?forwardTo=api","api"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"), "/SetUpWizard.do?forwardTo=ProxySettings", "proxysettings"));
                    configList.put(constructConfig(bnd.getString("admin.privacysettings"), "/app#/admin/privacy-settings", "privacy-settings"));
                    
                    // The check reads the server's os.name property, so this entry depends on
                    // where the server runs, not on the user.
                    if (System.getProperty("os.name").startsWith("Windows")) { // No I18N
                        configList.put(constructConfig(bnd.getString("sdp.admin.s247.title"), "/SetUpWizard.do?forwardTo=s247settings", "selfmonitoringserviceforsdp"));
                    }
                     configList.put(constructConfig(bnd.getString("sdp.admin.translation.title"), "/SetUpWizard.do?forwardTo=translations", "translations"));
                }
                // The general settings group is closed under the same three-role condition that
                // reset the list. A caller with only HelpdeskConfig gets this group with an empty
                // configurations array.
                if (isSDAdmin || isHelpdeskConfig || isDataArchiveConfig) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.reports.customReport.generalSettings"), configList, "generalsettings"));
                }

                // The integrations group is built only for SDAdmin, and its name is the literal
                // "Integrations" rather than a bundle label.
                if (isSDAdmin) {
                    configList = new JSONArray();
                    // The reflective load must succeed: a missing class, a failed instantiation or
                    // a class that does not implement the interface throws here and aborts the
                    // whole response.
                    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                    configList.put(constructConfig(bnd.getString("common.admp"), "/app#/admin/admanagerplus", "admanagerplus"));
                    configList.put(constructConfig(bnd.getString("meintegration.adselfservice.title"), "/app#/admin/adselfserviceplus", "adselfserviceplus")); 
                    
                    // This entry needs two more conditions: the installation must not be
                    // rebranded, and the utility's own SDAdmin role check must pass, separately
                    // from the request role read earlier.
                    if ((!SDDataManager.getInstance().isRebranded()) && (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration"), "/SetUpWizard.do?forwardTo=zrconfig", "zohoreportsintegration"));
                    }
                    
                    String licenseType = ServiceDeskUtil.getInstance().getLicenseType();
                    // The license type is compared case-insensitively against two names. A null
                    // type matches neither, so both entries are left out.
                    if ("Enterprise".equalsIgnoreCase(licenseType) || "Professional".equalsIgnoreCase(licenseType)) {
                        configList.put(constructConfig(bnd.getString("meintegration.desktopcentral.title"), "/app#/admin/desktopcentral", "desktopcentral"));
                        configList.put(constructConfig(bnd.getString("meintegration.mdmp.title"), "/app#/admin/mobiledevicemanagerplus", "mobiledevicemanagerplus"));
                    }
                    configList.put(constructConfig(bnd.getString("meintegration.opmanager.title"),"/app#/admin/opmanager","opmanager"));
                    configList.put(constructConfig(bnd.getString("pmp.title"),"/app#/admin/passwordmanagerpro","passwordmanagerpro"));
                    // The custom link entry takes its name straight from a global config value
                    // rather than from the bundle.
                    String creatorLinksName = GlobalConfigUtil.getInstance().getGlobalConfigValue("display_name", "CreatorLinks");//NO I18N
                    configList.put(constructConfig(creatorLinksName,"/app#/admin/custom-link","custom-link"));
                    configList.put(constructConfig(bnd.getString("jira.title"),"/app#/admin/jira/","jira"));
                    configGroupList.put(constructConfigGroup("Integrations", configList, "integrations"));
                }
            }
            // Only the assembled group list is stored; in an asset build it is an empty array.
            adminSettingsJson.put("admin_settings",configGroupList);
        } else {
            // No admin_settings key is written in this case, so callers have to look for the Error
            // key instead.
            adminSettingsJson.put("Error", bnd.getString("sdp.common.noprivilege"));
        }
        return adminSettingsJson;
    }

}
