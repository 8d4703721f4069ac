/*
 * Builds the JSON that tells the admin home page which settings pages the current user may open,
 * grouped into sections, or returns an error message when the user has no access.
 * getAdminHomePageDetails reads role flags from the request and from ServiceDeskUtil, and product
 * flags such as isAssetBuild, is_mdh_setup, AssetUtil.isRemote and the enabled modules. It then
 * walks a fixed sequence of sections: each one fills a JSONArray with entries made by
 * constructConfig, and constructConfigGroup wraps that array as one section in configGroupList. A
 * single configList variable is reused across sections, so the flags at each reset point decide
 * whether a section starts from an empty array. The finished list goes under admin_settings in the
 * returned object.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from the static instance below, the class holds no state. Each call of
 * getAdminHomePageDetails therefore depends only on its request and on the services it queries.
 */
public class AdminSettingsUtil {
    /**
     * Shared instance, set by getInstance on its first call and never cleared.
     */
    private static AdminSettingsUtil adminSettingsUtil;

    /**
     * Creates the instance on the first call only. After that the field is non-null, so every
     * later call returns the same object.
     */
    public static AdminSettingsUtil getInstance() {
        if (adminSettingsUtil == null) {
            adminSettingsUtil = new AdminSettingsUtil();
        }
        return adminSettingsUtil;
    }

    /**
     * Builds one section object with keys id, name, icon_class and configurations. icon_class is
     * derived from the id, so the id generalsettings gives admin-generalsettings. The name passed
     * in is already localized, except for the integrations section, whose name is a fixed literal.
     */
    private JSONObject constructConfigGroup(String configGroupName, JSONArray configJSONArray, String id) throws Exception {
        JSONObject configGroup = new JSONObject();
        configGroup.put("id", id);
        configGroup.put("name", configGroupName);
        configGroup.put("icon_class", "admin-" + id);
        configGroup.put("configurations", configJSONArray);
        return configGroup;
    }

    /**
     * Builds one menu entry with keys id, name and url. The url is either a SetUpWizard.do
     * forwardTo path or an /app# route. Some pages, such as sites, regions and mailserversettings,
     * are built in more than one section with the same id, and the build flags decide which of
     * them reach the output.
     */
    private JSONObject constructConfig(String configName, String configUrl, String id) throws Exception {
        JSONObject config = new JSONObject();
        config.put("id", id);
        config.put("name", configName);
        config.put("url", configUrl);
        return config;
    }

    /**
     * Returns {admin_settings: [sections]} when the access gate below passes, and otherwise
     * {Error: localized no-privilege text}. Exceptions from the bundle, the JSON calls, the
     * reflective load near the end or the utility services propagate to the caller unchanged.
     * Sections appear in the order they are appended, and some are added even when their entry
     * list is empty.
     */
    public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception {
        JSONObject adminSettingsJson = new JSONObject();
        // Every display name below is looked up by key in this bundle, which is built from the
        // current request.
        SDResourceBundle bnd = new SDResourceBundle(request);
        // isSDAdmin comes from ServiceDeskUtil's role check, not from request.isUserInRole like
        // most flags below. It opens nearly every section, yet many single entries still need
        // their own role flag as well.
        boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");// NO I18N
        boolean isITHelpDesk = MDHSettings.getInstance().isITHelpdesk();
        MDHSettings.getInstance().isMDHSetup();
        MDHSettings.getInstance().isOrganizationAdmin();
        // True when MDH setup is on, or when the user can reach more than one portal. For example,
        // two accessible portals make it true even without setup. Many entries flip on it:
        // instance settings and leave types go to the service desk section when it holds, while
        // regions, organizational roles, directory logins and currency need it false.
        boolean is_mdh_setup = MDHSettings.getInstance().isMDHSetup() || MDHSettings.getInstance().getAccessiblePortals().size() > 1;
        // Container role flags for the logged-in user. Each one gates a single entry or a small
        // group of entries, mainly in the helpdesk customizer and incident management sections,
        // independently of isSDAdmin.
        boolean isSDSiteAdmin = request.isUserInRole("SDSiteAdmin");
        boolean isHelpdeskConfig = request.isUserInRole("HelpdeskConfig"); //NO I18N
        boolean isCSIConfig = request.isUserInRole("CSIConfig"); //NO I18N
        boolean isStatusConfig = request.isUserInRole("StatusConfig"); //NO I18N
        boolean isLevelConfig = request.isUserInRole("LevelConfig"); //NO I18N
        boolean isModeConfig = request.isUserInRole("ModeConfig"); //NO I18N
        boolean isImpactConfig = request.isUserInRole("ImpactConfig"); //NO I18N
        boolean isUrgencyConfig = request.isUserInRole("UrgencyConfig"); //NO I18N
        boolean isPriorityConfig = request.isUserInRole("PriorityConfig"); //NO I18N
        boolean isPriorityMatrixConfig = request.isUserInRole("PriorityMatrixConfig"); //NO I18N
        boolean isCommonRequestConfig = request.isUserInRole("CommonRequestConfig"); //NO I18N
        boolean isWorkLogConfig = request.isUserInRole("WorkLogConfig"); //NO I18N
        boolean isIncidentRequestConfig = request.isUserInRole("IncidentRequestConfig"); //NO I18N
        boolean isTaskConfig = request.isUserInRole("TaskConfig"); //NO I18N
        boolean isIncidentBusinessRuleConfig = request.isUserInRole("IncidentBusinessRuleConfig"); //NO I18N
        boolean isSLAConfig = request.isUserInRole("ServiceLevelAgreementConfig"); //NO I18N
        boolean isPreventiveMaintenanceConfig = request.isUserInRole("PreventiveMaintenanceTaskConfig"); //NO I18N
        boolean isTechnicianAutoAssignConfig = request.isUserInRole("TechnicianAutoAssignConfig"); //NO I18N
        boolean isDataArchiveConfig = request.isUserInRole("DataArchiveConfig"); //NO I18N
        boolean isServiceRequestConfig = request.isUserInRole("ServiceRequestConfig"); //NO I18N
        boolean isRLCConfig = request.isUserInRole("RLCConfig"); //NO I18N
        // Asset build turns off most service desk sections and turns on a few asset-only entries
        // and separate purchase, contract and CMDB sections.
        boolean isAssetBuild = ServiceDeskUtil.getInstance().isAssetBuild();
        // Access gate: the user needs SDAdmin, or SDSiteAdmin with a non-empty header site list,
        // or HelpdeskConfig. A site admin whose site list is empty gets the error object. Because
        // || and && short-circuit, getSites runs only when isSDAdmin is false and isSDSiteAdmin is
        // true. The same test recurs below and calls getSites again each time.
        if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()) || isHelpdeskConfig) {
            // Numeric ids of the settings that site admins may open. As used below, 1 is operating
            // hours, 2 holidays, 3 departments, 4 support groups, 5 business rules and 6 SLA. The
            // int literals passed to contains box to Integer, so the set must hold Integer values
            // for a match.
            HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();

            // configGroupList collects the sections in display order. configList is reassigned for
            // each section, and a section keeps the array it was given even after configList moves
            // on to a new one.
            JSONArray configGroupList = new JSONArray();
            JSONArray configList = new JSONArray();

            // Service desk configuration section, built only outside asset build.
            if(!isAssetBuild) {
                // Instance settings appear only for a portal owner, and only when is_mdh_setup
                // holds.
                if(is_mdh_setup && MDHSettings.getInstance().isPortalOwner()) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.instancesettings"), "/SetUpWizard.do?forwardTo=instancesettings", "instancesettings"));
                }
                if(isSDAdmin && !is_mdh_setup) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location", "regions"));
                }
                // Sites are offered to an SDAdmin, or to a site admin who has at least one header
                // site.
                if(isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())){
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites"), "/SetUpWizard.do?forwardTo=site", "sites"));
                }
                // A site admin sees operating hours only if id 1 is permitted. An SDAdmin always
                // sees it.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours", "operationalhours"));
                }
                // The same rule applies to holidays with id 2.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays", "holidays"));
                }
                // Leave types sit here for an MDH setup. Without it, an SDAdmin finds them in the
                // users section instead.
                if (isSDAdmin && is_mdh_setup) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType", "leavetypes"));
                }
                // Departments here need only the admin-or-site-admin-with-sites test. The
                // organizational details variant also accepts permitted id 3.
                if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department", "departments"));
                }
                // Under an MDH setup, a site admin without HelpdeskConfig gets business rules only
                // with permitted id 5 and IncidentBusinessRuleConfig, and SLA only with permitted
                // id 6 and ServiceLevelAgreementConfig. An SDAdmin who is not also a site admin
                // gets neither here.
                if (is_mdh_setup) {
                    if (!isHelpdeskConfig && (isSDSiteAdmin && permittedConfigs.contains(5) && isIncidentBusinessRuleConfig)) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule", "businessrules"));
                    }
                    if (!isHelpdeskConfig && (isSDSiteAdmin && permittedConfigs.contains(6) && isSLAConfig)) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla", "servicelevelagreements"));
                    }
                }
                // Mail server and SMS settings are added for any SDAdmin. Telephony is added only
                // when CTI is enabled.
                if (isSDAdmin) {
                    if (!is_mdh_setup) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"), "/SetUpWizard.do?forwardTo=orgroles", "organizationalroles"));
                    }
                
                    configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email", "mailserversettings"));
                    configList.put(constructConfig(bnd.getString("admin.sms_conf"), "/app#/admin/sms_configurations", "sms_configurations"));
                    if (ServiceDeskUtil.getInstance().isCTIEnabled()) {
                        configList.put(constructConfig(bnd.getString("com.me.admin.telephony.server.settings"), "/SetUpWizard.do?forwardTo=telephony", "telephonyserversettings"));
                    }
                }

                // The windows domain scan entry stands here only while the Assets module is off.
                // When Assets is on, it moves into the discovery settings section.
                if (isSDAdmin && !ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && isITHelpDesk) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                }
                // The section is appended only under an MDH setup and only for an admin or a site
                // admin with sites, so a HelpdeskConfig-only user never gets it. Without an MDH
                // setup, the organizational details section below carries the matching entries.
                if (is_mdh_setup && (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()))) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.servicedeskconfiguration"), configList, "servicedeskconfiguration"));
                }
            }

            /*******************Organizational Details List************************/
            configList = new JSONArray();
            // Organization details, mail server and SMS need an SDAdmin without an MDH setup.
            // Organization details are also hidden when AssetUtil.isRemote is set, and SMS is
            // hidden in asset build.
            if (!is_mdh_setup && isSDAdmin) {
                if(!AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.organization"), "/SetUpWizard.do?forwardTo=orgdetails", "organizationdetails"));
                }
                configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email", "mailserversettings"));
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("admin.sms_conf"), "/app#/admin/sms_configurations", "sms_configurations"));
                }
            }
            // This telephony entry does not depend on is_mdh_setup. The array it joins becomes a
            // section only inside the !is_mdh_setup branch below.
            if (isSDAdmin && ServiceDeskUtil.getInstance().isCTIEnabled() && !isAssetBuild) {
                configList.put(constructConfig(bnd.getString("com.me.admin.telephony.server.settings"), "/SetUpWizard.do?forwardTo=telephony", "telephonyserversettings"));
            }
            // The rest of the organizational list applies only without an MDH setup. The section
            // it forms depends on the user's role, as decided further down.
            if (!is_mdh_setup) {
                // Regions, like sites and departments below, are hidden whenever
                // AssetUtil.isRemote is set.
                if (isSDAdmin && !AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location", "regions"));
                }
    
                if ((isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) && !AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites"), "/SetUpWizard.do?forwardTo=site", "sites"));
                }
                // Operating hours and holidays follow the same permitted-id rules as in the
                // service desk section, and only outside asset build.
                if (!isAssetBuild) {
                    if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours", "operationalhours"));
                    }
                    if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays", "holidays"));
                    }
                }
                // A site admin gets departments with permitted id 3, or in any asset build. The
                // asset-build flag is read again from ServiceDeskUtil here.
                if ((isSDAdmin || (isSDSiteAdmin && (permittedConfigs.contains(3) || ServiceDeskUtil.getInstance().isAssetBuild()))) && !AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department", "departments"));
                }
                if (isSDAdmin && !isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"), "/SetUpWizard.do?forwardTo=orgroles", "organizationalroles"));
                }
                // Business rules and SLA for a site admin without HelpdeskConfig, gated as in the
                // MDH branch: ids 5 and 6 plus the matching role flags.
                if (!isHelpdeskConfig && (isSDSiteAdmin && permittedConfigs.contains(5) && isIncidentBusinessRuleConfig)) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule", "businessrules"));
                }
                if (!isHelpdeskConfig && (isSDSiteAdmin && permittedConfigs.contains(6) && isSLAConfig)) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla", "servicelevelagreements"));
                }
                // A user who is neither SDAdmin nor HelpdeskConfig reaches this point only as a
                // site admin with sites. That user gets these entries as a helpdeskcustomizer
                // section. This does not clash with the later section of the same id, which needs
                // SDAdmin or HelpdeskConfig.
                if(!isSDAdmin && !isHelpdeskConfig) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList, "helpdeskcustomizer"));
                }
                else {
                    // In the else branch, an asset build adds notification rules, and windows
                    // domain scan is added while the Assets module is off.
                    if (isAssetBuild) {
                       configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notification", "notificationrules"));
                    }
                    if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ // No I18N
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                    }
                    // The organizational details section needs an admin, or a site admin with
                    // sites. A HelpdeskConfig-only user reaches this branch but gets no section
                    // from it.
                    if(!is_mdh_setup && (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()))){
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.OrganizationalDetails"), configList, "organizationaldetails"));
                    }
                }
            }
            /*******************Users List************************/
            if (!isAssetBuild) {
                // Outside asset build, the users section starts from a new array. In asset build
                // the array is kept, so the entries below are appended to the same array object
                // that was passed to the organizational details group, and no users group is
                // appended at the end of this part.
                configList = new JSONArray();
            }
            // Roles and user additional fields are for an SDAdmin only, and are hidden when
            // AssetUtil.isRemote is set.
            if (isSDAdmin && !AssetUtil.isRemote) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role"), "/SetUpWizard.do?forwardTo=role", "roles"));
                configList.put(constructConfig(bnd.getString("sdp.admin.additionalfields.user.leftnavtext"), "/SetUpWizard.do?forwardTo=requesterUDF", "useradditionalfields"));
            }
            // Requesters and technicians use the same admin-or-site-admin-with-sites test as the
            // access gate.
            if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users"), "/SetUpWizard.do?forwardTo=requester", "requesters"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.technician"), "/SetUpWizard.do?forwardTo=technician", "technicians"));
            }
            // Support groups need an SDAdmin, or a site admin with permitted id 4, and are never
            // shown in asset build.
            if ((isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4))) && !isAssetBuild) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"), "/SetUpWizard.do?forwardTo=queues", "supportgroups"));
            }
            if (isSDAdmin) {
                if (!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.group.user"), "/SetUpWizard.do?forwardTo=userGroupsDef", "usergroups"));
                }
                // Active directory, LDAP and SAML login settings are offered only when the build
                // is not IT360 and not an MDH setup.
                if (!ServiceDeskUtil.isIT360 && !is_mdh_setup) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"), "/SetUpWizard.do?forwardTo=activeDirectory", "activedirectory"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"), "/SetUpWizard.do?forwardTo=LDAP", "ldap"));
                    configList.put(constructConfig(bnd.getString("saml.title"), "/SetUpWizard.do?forwardTo=Saml", "saml"));
                }
                if (!is_mdh_setup && !isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType", "leavetypes"));
                }
            }
            // Technician auto assign depends only on its role flag, not on isSDAdmin. The users
            // group is appended in every non-asset build, so a HelpdeskConfig-only user may get
            // this section with one entry or with none.
            if(!isAssetBuild) {
                if(isTechnicianAutoAssignConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.techautoassign"), "/SetUpWizard.do?forwardTo=TechAutoAssign", "technicianautoassign"));
                }
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.users"), configList, "userssettings"));
            }
            /*******************Helpdesk Customizer List************************/
            configList = new JSONArray();
            // The helpdesk customizer needs an SDAdmin or HelpdeskConfig, outside asset build.
            // Each entry also needs its own role flag, so an SDAdmin without StatusConfig, for
            // example, does not see status.
            if (!isAssetBuild && (isSDAdmin || isHelpdeskConfig)) {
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
                // Impact and urgency are offered only when the problem or the change module is
                // enabled.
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
                // The priority matrix needs the problem module alone. The change module does not
                // count here.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && isPriorityMatrixConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"), "/SetUpWizard.do?forwardTo=priorityMatrix", "prioritymatrix"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.requests.common.requesttype"), "/SetUpWizard.do?forwardTo=requestType", "requesttype"));
                }
                // WorkLogConfig gates two entries: work log types here, and work log additional
                // fields after the task entries. Entries display in the order they are added.
                if (isWorkLogConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.requests.common.worklogtype"), "/SetUpWizard.do?forwardTo=worklogType", "worklogType"));
                }
                // TaskConfig adds three entries at once: task types, task templates and task
                // closing rules.
                if (isTaskConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes"), "/SetUpWizard.do?forwardTo=tasktypes", "tasktypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.tasktemplate"), "/SetUpWizard.do?forwardTo=TaskTemplate", "tasktemplate"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"), "/SetUpWizard.do?forwardTo=TaskClosingRules", "taskclosingrules"));
                }
                if (isWorkLogConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.WorkLogAdditionalFields"), "/SetUpWizard.do?forwardTo=workLogUDF", "workLogUDF"));
                }
                // Notification rules are added with no role check, so this section is never empty.
                configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notDefconfig", "notificationrules"));
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList, "helpdeskcustomizer"));

                /*******************Incident Management List************************/
                configList = new JSONArray();
                // Incident management section. Each group of entries is gated by a role flag
                // alone, without isSDAdmin.
                if (isIncidentRequestConfig) {
                    configList.put(constructConfig(bnd.getString("common.incident.template"), "/app#/admin/incident-templates", "incident-templates"));
                    configList.put(constructConfig(bnd.getString("sdp.overview.requestMgmt.fieldAndFormRules.title"), "/app#/admin/fafr-incident-templates", "fafr-incident-templates"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"), "/SetUpWizard.do?forwardTo=reqUDF", "incidentadditionalfields"));
                }
                // CommonRequestConfig gates closure codes, closing rules, resolution and reply
                // templates, and the custom menu and trigger entries. They are split across
                // several blocks only to keep display order.
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.request.closurecode"), "/SetUpWizard.do?forwardTo=requestclosurecode", "requestclosurecode"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), "/SetUpWizard.do?forwardTo=closerequestfilter", "requestclosingrules"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate"), "/SetUpWizard.do?forwardTo=ResolutionTemplate", "resolutiontemplate"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.replytemplate"), "/SetUpWizard.do?forwardTo=ReplyTemplate", "replytemplate"));
                }
               // Service categories appear here only when ServiceCatalog is off. When it is on,
               // they move to the service catalog section with a different url and id.
               if (!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=service", "servicecategories"));
                }
                if (isCommonRequestConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.request.externalaction"), "/SetUpWizard.do?forwardTo=externalMenuAction", "requestcustommenu"));
                    configList.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction"), "/SetUpWizard.do?forwardTo=externalAutoAction", "customtriggers"));
                }
                // Chat settings are for an SDAdmin only.
                if(isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("chat.settings"), "/app#/admin/chats/settings", "chats"));
                }
                if(isRLCConfig) {
                    configList.put(constructConfig(bnd.getString("admin.rlc"), "/app#/admin/rlc", "rlc"));
                }
                if (isPreventiveMaintenanceConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.srequest.title"), "/SetUpWizard.do?forwardTo=scheduleReq", "preventivemaintenancetasks"));
                }
                // && binds tighter than ||, so this reads ((isSDAdmin and permitted id 5) or
                // isHelpdeskConfig) and IncidentBusinessRuleConfig. For example, an SDAdmin
                // without id 5 and without HelpdeskConfig gets no business rules entry, while a
                // HelpdeskConfig holder with the rule role gets it even when id 5 is absent.
                if ((isSDAdmin && (permittedConfigs.contains(5)) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule", "businessrules"));
                }
                // The same grouping applies to SLA, with permitted id 6 and
                // ServiceLevelAgreementConfig.
                if ((isSDAdmin && (permittedConfigs.contains(6)) || isHelpdeskConfig) && isSLAConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla", "servicelevelagreements"));
                }
                // Incident management is appended whenever this branch runs, even with no entries,
                // for example for a HelpdeskConfig user who has none of the incident role flags.
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.incidentmanagement"), configList, "incidentmanagement"));

                /*******************Problem & Change Management List************************/
                configList = new JSONArray();
            }
            
            // Problem and change sections for non-asset builds.
            if (!isAssetBuild){
                // This needs an SDAdmin and at least one of the problem or change modules.
                // Otherwise no problem or change section is added.
                if (isSDAdmin && (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))) {
                    configList = new JSONArray();
                    // Problem entries come first and change entries after, all in one array whose
                    // section name depends on which modules are on.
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
                    // With both modules on, the id is problemchangemanagement. With only problem
                    // it is problemmanagement, and with only change it is changemanagement. The
                    // guard above ensures that one of the three branches always runs.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem&change"), configList, "problemchangemanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem"), configList, "problemmanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.change"), configList, "changemanagement"));
                    }
                }
                /*******************Service Catalog List************************/
                if (isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    // The service catalog section needs ServiceRequestConfig and the
                    // ServiceCatalog module, but not isSDAdmin. It always holds six entries.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=servicecategorylist", "servicecategorylist"));
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog"),  "/app#/admin/servicecatalog", "servicecatalog"));
                    configList.put(constructConfig(bnd.getString("sdp.overview.serviceCatalog.fieldAndFormRules.title"), "/app#/admin/fafr-service-templates", "fafr-service-templates"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.customfields.title"), "/SetUpWizard.do?forwardTo=servicecatalogudf", "servicecatalogudf"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/app#/admin/service-SLA/", "service-SLA"));
                    // This entry's name joins two bundle strings with " - ", giving text in the
                    // form "<catalog> - <rule>".
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog") + " - " + bnd.getString("sdp.admin.leftpanel.helpdesk.rule"), "/SetUpWizard.do?forwardTo=servicecatalogbrules", "servicecatalogbrules"));
                    
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.itil.common.service.catalog"), configList, "servicecatalog"));
                }
    
                /*******************Project Management List************************/
                if (isSDAdmin && ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                    // Project settings need an SDAdmin and the Projects module. They always form a
                    // section of five entries.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projecttypes"), "/SetUpWizard.do?forwardTo=projecttypes", "projecttypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles"), "/SetUpWizard.do?forwardTo=projectroles", "projectroles"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectstatus"), "/SetUpWizard.do?forwardTo=projectstatus", "projectstatus"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.project.customfields.title"), "/SetUpWizard.do?forwardTo=projectudf", "projectudf"));
                    configList.put(constructConfig(bnd.getString("project.templates"), "/app#/admin/project-templates", "project-templates"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.project.license.text"), configList, "projectmanagement"));
                }
            }
            // Asset, discovery, software, purchase, contract and survey sections are built only
            // for an SDAdmin.
            if (isSDAdmin) {
                /*******************Asset Management List************************/
                if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                    /*******************Discovery Settings List************************/
                    if(isITHelpDesk) {
                        // Discovery settings form a fixed ten-entry section, added only for an IT
                        // helpdesk while the Assets module is on.
                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting"), "/SetUpWizard.do?forwardTo=agentsettings", "windowsagentconfiguration"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials", "credentialslibrary"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"), "/SetUpWizard.do?forwardTo=network", "networkscan"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.discovery.schedulescan"), "/SetUpWizard.do?forwardTo=netDefconfig", "auditsettings"));
                        configList.put(constructConfig(bnd.getString("sdp.common.admin.DistributedAssetScan"), "/SetUpWizard.do?forwardTo=ExportImport", "distributedassetscan"));
                        configList.put(constructConfig(bnd.getString("ae.admin.discovery.rcsetting"), "/SetUpWizard.do?forwardTo=rcSettings", "remotecontroltools"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings"), "/SetUpWizard.do?forwardTo=aesettings", "scansettings"));
                        configList.put(constructConfig(bnd.getString("sdp.discovery.sccm.sccmadminoption"), "/SetUpWizard.do?forwardTo=sccmsettings", "sccmsettings"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.snmp.snmpconfiguration"), "/SetUpWizard.do?forwardTo=snmpConfigurations", "snmpConfigurations"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.discoveryHead"), configList, "discoverysettings"));
                    }
                    /*******************Assets List************************/
                    configList = new JSONArray();
                    // Product type is the one asset entry that stays when AssetUtil.isRemote is
                    // set.
                    configList.put(constructConfig(bnd.getString("sdp.admin.product.listview.type"), "/SetUpWizard.do?forwardTo=productType", "producttype"));
                    // Products, vendors, additional fields and asset states are hidden in remote
                    // mode. Workstation fields also need an IT helpdesk, and CSV import needs an
                    // asset build.
                    if(!AssetUtil.isRemote) {
                            configList.put(constructConfig(bnd.getString("sdp.header.newproduct"), "/SetUpWizard.do?forwardTo=product", "product"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"), "/SetUpWizard.do?forwardTo=vendor", "vendor"));
                        if (isITHelpDesk) {
                            configList.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title"), "/SetUpWizard.do?forwardTo=wsUDF", "workstationadditionalfields"));
                        }
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields"), "/SetUpWizard.do?forwardTo=assetUDF", "assetadditionalfields"));
                        if (isAssetBuild) {
                            configList.put(constructConfig(bnd.getString("sdp.common.admin.assetmgt.ImportassetFromCSV"), "ImportCIs.do?from=assetImport", "assetImport"));
                        }
                        configList.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate"), "/SetUpWizard.do?forwardTo=resourceStateView", "assetstate"));
                    }
                    if (isAssetBuild && !AssetUtil.isRemote) {
                        configList.put(constructConfig(bnd.getString("ae.cmdb.admin.itservices"), "/SetUpWizard.do?forwardTo=service", "service"));
                    }
                    // In asset build, the assets section is closed here and a new array starts for
                    // the CMDB entries. Outside asset build, CMDB entries join the assets section
                    // that is appended after them.
                    if (isAssetBuild) {
                       configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"), configList, "assetmanagement"));
                        configList = new JSONArray();
                    }
                    // CMDB entries need CMDB to be enabled for this request. A separate cmdb
                    // section, with impact and CSV import added, exists only in asset build.
                    if (CMDBUtil.getInstance().isCMDBEnabled(request)) {
                        configList.put(constructConfig(bnd.getString("ae.cmdb.citypes"), "/SetUpWizard.do?forwardTo=ciType", "configurationitemtypes"));
                        configList.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes"), "/SetUpWizard.do?forwardTo=relationshipType", "relationshiptypes"));
                        if (isAssetBuild) {
                            configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact", "impact"));
                            configList.put(constructConfig(bnd.getString("sdp.common.admin.assetmgt.ImportCIsFromCSV"), "/ImportCIs.do", "ImportCIsFromCSV"));
                            configGroupList.put(constructConfigGroup(bnd.getString("ae.cmdb"), configList, "cmdb"));
                        }
                    }
                    if (!isAssetBuild) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"), configList, "assetmanagement"));
                    }
                    /*******************Software Management List************************/
                    if (!AssetUtil.isRemote) {
                        // Software management needs an IT helpdesk and is skipped when
                        // AssetUtil.isRemote is set, as is the whole purchase and contract part.
                        if (isITHelpDesk) {
                            configList = new JSONArray();
                            configList.put(constructConfig(bnd.getString("sdp.inventory.newSW.swType"), "/SetUpWizard.do?forwardTo=softwareTypeView", "softwaretype"));
                            configList.put(constructConfig(bnd.getString("sdp.inventory.detailWS.SWcategory"), "/SetUpWizard.do?forwardTo=softwareCategoryView", "softwarecategory"));
                            configList.put(constructConfig(bnd.getString("sdp.admin.adminhome.licenseudf"), "/SetUpWizard.do?forwardTo=licenseudf", "licenseadditionalfields"));
                            configList.put(constructConfig(bnd.getString("sdp.admin.software.license.types"), "/SetUpWizard.do?forwardTo=licenseTypes", "softwarelicensetypes"));
                            configList.put(constructConfig(bnd.getString("sdp.admin.software.agreement.additionalfields"), "/SetUpWizard.do?forwardTo=agreementudf", "agreementadditionalfields"));
                            configList.put(constructConfig(bnd.getString("sdp.admin.software.license.import"), "/SetUpWizard.do?forwardTo=importswlicenses", "importlicensesfromcsv"));
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.inventory.wsDetailView.tabHeader.software"), configList, "softwaremanagement"));
                        }
                        /*******************Purchase and Contract Management List************************/
                        configList = new JSONArray();
                        // Purchase entries: the two purchase request entries depend on the
                        // purchase request feature, and currency is left out under an MDH setup.
                        configList.put(constructConfig(bnd.getString("sdp.common.admin.general.PurchaseAdditionalFields"), "/SetUpWizard.do?forwardTo=purchaseudf", "purchaseadditionalfields"));
                        
                        if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()){
                        	configList.put(constructConfig(bnd.getString("sdp.purchase.request.admin.settings"), "/SetUpWizard.do?forwardTo=prsettings", "purchaserequestadditionalfields"));
                            configList.put(constructConfig(bnd.getString("sdp.purchase.request.additionalfields"), "/SetUpWizard.do?forwardTo=purchaserequestudf", "purchaserequestdefaultvalues"));
                            }
                        configList.put(constructConfig(bnd.getString("sdp.admin.purchasedefault.header"), "/SetUpWizard.do?forwardTo=purDefconfig", "purchasedefaultvalues"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.costcenterlabel"), "/SetUpWizard.do?forwardTo=show_cost_center", "costcenter"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.glcodelabel"), "/SetUpWizard.do?forwardTo=show_gl_codes", "glcode"));
                        if(!is_mdh_setup) {
                        	configList.put(constructConfig(bnd.getString("ae.currency"), "/SetUpWizard.do?forwardTo=currencyConfig", "currency"));
                        }
                        configList.put(constructConfig(bnd.getString("ae.admin.vendorServices"), "/SetUpWizard.do?forwardTo=vendorServices", "vendorServices"));
                        // In asset build, purchase entries form their own section, with id
                        // servicecatalog, and contracts start a new array. Outside asset build,
                        // purchase and contract entries share one section.
                        if (isAssetBuild) {
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.header.purchase"), configList, "servicecatalog"));
                            configList = new JSONArray();
                        }
                        configList.put(constructConfig(bnd.getString("ae.admin.contract.contractType"), "/SetUpWizard.do?forwardTo=contractTypeView", "contracttype"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.ContractAdditionalFields"), "/SetUpWizard.do?forwardTo=contractsUDF", "contractadditionalfields"));
                        if (!isAssetBuild) {
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.common.admin.general.purchase&contract"), configList, "purchasecontractmanagement"));
                        } else {
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.header.contracts"), configList, "purchasecontractmanagement"));
                        }
                    }
                }
            
                
                /*******************Survey List************************/
                if (!isAssetBuild) {
                    // The survey section always holds its four entries and is skipped only in
                    // asset build.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.configuration"), "/SetUpWizard.do?forwardTo=surveyconfig", "surveysettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.excluderules"), "/SetUpWizard.do?forwardTo=surveyglobalrules", "surveyglobalrules"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.emailsettings"), "/SetUpWizard.do?forwardTo=emailsettings", "emailsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.reports"), "/SetUpWizard.do?forwardTo=surveyreports", "surveyreports"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.survey"), configList, "usersurveyrelated"));
                }
                
            }
            /*******************General Settings List************************/
            if (isSDAdmin || isHelpdeskConfig) {
                // General settings start fresh only for an SDAdmin or HelpdeskConfig. For any
                // other user configList is not replaced, no general settings section is appended,
                // and the data archiving entry below would join the array configList already
                // points to.
                configList = new JSONArray();
            }
            // Self service portal settings, theme, security settings and backup scheduling are for
            // an SDAdmin. Security settings also need no MDH setup, and backup scheduling
            // additionally needs a non-remote install.
            if (isSDAdmin) {
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.settings"), "/SetUpWizard.do?forwardTo=settings", "selfserviceportalsettings"));
                }
                if (!is_mdh_setup) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.security.settings.key"), "/SetUpWizard.do?forwardTo=securitysettings", "securitysettings"));
                    // SSL import needs the global config value for enabled/importssl to equal the
                    // exact string true. Putting the constant first also makes a null value
                    // compare false without throwing.
                    if(!isAssetBuild && "true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled", "importssl"))) {
                        configList.put(constructConfig(bnd.getString("sslimport.importsslcer"), "/SetUpWizard.do?forwardTo=importssl", "importssl"));//No I18N
                    }
                }
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.css.title"), "/SetUpWizard.do?forwardTo=css", "theme"));
                }
                if (!is_mdh_setup && !AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.backupschedule"), "/SetUpWizard.do?forwardTo=backupschedule", "backupscheduling"));
                }
            }
            // Data archiving depends on its role flag, not on isSDAdmin, so a HelpdeskConfig user
            // can get it.
            if (!isAssetBuild && isDataArchiveConfig) {
                configList.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle"), "/SetUpWizard.do?forwardTo=archive", "dataarchiving"));
            }
            if (isSDAdmin) {
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("admin.custom.schedules"), "/app#/admin/custom-schedules", "custom-schedules"));
                }
                // In non-remote installs the API entry points to the api page outside asset build
                // and to apisettings inside it, with a matching change of id.
                if (!AssetUtil.isRemote) {
                    if(!isAssetBuild) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=api", "api"));
                    } else {
                        configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=apisettings", "apisettings"));
                    }
                }
            }
    
            // Proxy settings need an SDAdmin, no MDH setup and a non-asset build.
            if(!is_mdh_setup && isSDAdmin && !isAssetBuild){
                configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"), "/SetUpWizard.do?forwardTo=ProxySettings", "proxysettings"));
            }
            if (isSDAdmin) {
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("admin.privacysettings"), "/SetUpWizard.do?forwardTo=PrivacySettings", "PrivacySettings"));
                }
                // Asset builds use a different privacy settings route and id, and only when not
                // remote.
                if(isAssetBuild && !AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("admin.privacysettings"), "SetUpWizard.do?forwardTo=privacy-settings", "privacy-settings"));
                }
                if(!isAssetBuild) {
                    // os.name is read from the JVM running this server, so the self-monitoring
                    // entry depends on the server's OS, not the client's, and also needs an IT
                    // helpdesk.
                    if (System.getProperty("os.name").startsWith("Windows") && isITHelpDesk) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.s247.title"), "/SetUpWizard.do?forwardTo=s247settings", "selfmonitoringserviceforsdp"));
                    }
                    if(!is_mdh_setup) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.translation.title"), "/SetUpWizard.do?forwardTo=translations", "translations"));
                    }
                }
            }
            // The general settings section is appended for an SDAdmin or HelpdeskConfig, possibly
            // empty for the latter.
            if (isSDAdmin || isHelpdeskConfig) {
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.reports.customReport.generalSettings"), configList, "generalsettings"));
            }
            // The zia and integrations sections are for an SDAdmin outside asset build.
            if (!isAssetBuild && isSDAdmin) {
                configList = new JSONArray();
                configList.put(constructConfig(bnd.getString("admin.ziaconfiguration"), "/SetUpWizard.do?forwardTo=ziaconfiguration", "ziaconfiguration"));
                configGroupList.put(constructConfigGroup(bnd.getString("admin.zia"), configList, "zia"));
    
    
                /***********Integration Configuration List***************/
                configList = new JSONArray();
                // Loads and instantiates the bridge class by name at run time. If the class is
                // missing or cannot be instantiated, the reflective call throws and this method
                // passes the exception to its caller.
                AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                // This is equivalent to !is_mdh_setup || isITHelpDesk. For example, an MDH setup
                // that is not an IT helpdesk skips these entries.
                if (!is_mdh_setup || (is_mdh_setup && isITHelpDesk)) {
                    configList.put(constructConfig(bnd.getString("common.admp"), "/app#/admin/admanagerplus", "admanagerplus"));
                    configList.put(constructConfig(bnd.getString("meintegration.adselfservice.title"), "/app#/admin/adselfserviceplus", "adselfserviceplus"));
                    // This entry also requires that the build is not rebranded. The SDAdmin role
                    // is checked again through ServiceDeskUtil.
                    if(!SDDataManager.getInstance().isRebranded() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration"), "/SetUpWizard.do?forwardTo=zrconfig", "zohoreportsintegration"));
                    }
                    String licenseType = ServiceDeskUtil.getInstance().getLicenseType();
                    // The license type is compared case-insensitively, so enterprise or
                    // PROFESSIONAL also unlock the two management integrations.
                    if("Enterprise".equalsIgnoreCase(licenseType) || "Professional".equalsIgnoreCase(licenseType)) {
                        configList.put(constructConfig(bnd.getString("meintegration.desktopcentral.title"), "/app#/admin/desktopcentral", "desktopcentral"));
                        configList.put(constructConfig(bnd.getString("meintegration.mdmp.title"), "/app#/admin/mobiledevicemanagerplus", "mobiledevicemanagerplus"));
                    }
                    configList.put(constructConfig(bnd.getString("meintegration.opmanager.title"), "/app#/admin/opmanager", "opmanager"));
                    configList.put(constructConfig(bnd.getString("pmp.title"), "/app#/admin/passwordmanagerpro", "passwordmanagerpro"));
                }
                // The custom link entry takes its display name from global config rather than from
                // the bundle, and it is added with no MDH check.
                String creatorLinksName=GlobalConfigUtil.getInstance().getGlobalConfigValue("display_name","CreatorLinks");
                configList.put(constructConfig(creatorLinksName, "/app#/admin/custom-link", "custom-link"));
                if (!is_mdh_setup || (is_mdh_setup && isITHelpDesk)) {
                    configList.put(constructConfig(bnd.getString("jira.title"), "/app#/admin/jira/", "jira"));
                }
                // The integrations section name is a fixed literal, not a bundle lookup, so it
                // reads the same in every locale.
                configGroupList.put(constructConfigGroup("Integrations", configList, "integrations"));
            }
            // The section list goes into the result only on the granted path. The Error key is set
            // only in the else branch, so the two keys never appear together.
            adminSettingsJson.put("admin_settings", configGroupList);
        } else{
            // Users who fail the access gate get only this localized message and no admin_settings
            // key.
            adminSettingsJson.put("Error", bnd.getString("sdp.common.noprivilege")); // No I18N
        }
        
        // One of the two keys is always present: admin_settings when the access gate passes, Error
        // when it does not.
        return adminSettingsJson;
    }
}
