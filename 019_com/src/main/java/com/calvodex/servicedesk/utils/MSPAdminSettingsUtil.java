/*
 * Builds the JSON model of the admin home page for an MSP deployment and clears two kinds of
 * solution-related associations. The settings method first decides, from the request's roles and
 * the site list, whether the user may see admin settings at all. If not, it returns only an
 * "Error" message. Otherwise it fills one reusable link array per section with entries from the
 * inherited constructConfig, wraps each array in a group with constructConfigGroup, and appends
 * the groups in display order. Which links and groups appear depends on the user's roles, the
 * site-admin permission codes and which modules are enabled.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.IntegrationUtil;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAdminSettingsUtil extends AdminSettingsUtil {
    /**
     * Holds the shared instance. It stays null until the first getInstance call creates it, and
     * every later call returns that same object.
     */
    private static MSPAdminSettingsUtil util = null;

    /**
     * Lazily creates the single instance on first use and then keeps returning it, so callers
     * never construct this class themselves.
     */
    public static MSPAdminSettingsUtil getInstance() {
        if(util==null) {
            util= new MSPAdminSettingsUtil();
        }
        return util;
    }

    /**
     * Returns a JSON object holding either "Error" with a localized no-privilege message, or
     * "admin_settings" with an ordered array of groups, never both. Labels are resolved per
     * request through the resource bundle, so the same structure comes back in the caller's
     * locale. SDAdmin receives every group whose module is enabled. Other users who pass the
     * access check receive a reduced set, with some links gated by permission codes or by
     * SDAccountAdmin.
     */
    public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception {
        JSONObject adminSettingsJson = new JSONObject();
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isSDAdmin = request.isUserInRole("SDAdmin");
        boolean isSDAccountAdmin = request.isUserInRole("SDAccountAdmin");
        // Access passes only for SDAdmin, or for SDSiteAdmin when the header site list from
        // getSites is non-empty. SDAccountAdmin alone never passes this check. For example, a user
        // holding SDSiteAdmin and SDAccountAdmin, whose site list comes back empty, gets the error
        // object. The same user with one site passes and sees the account-admin extras further
        // down.
        if(!isSDAdmin && !(request.isUserInRole("SDSiteAdmin") && !(ServiceDeskUtil.getInstance().getSites((Long) null, "ForHeader").isEmpty()))){
            // On this branch the response carries no settings array at all, so callers must test
            // for "Error" before reading "admin_settings".
            adminSettingsJson.put("Error", bnd.getString("sdp.common.noprivilege"));
        }
        else{
            // Holds the integer setting codes a site admin may use. Later checks test codes 4, 1,
            // 2, 5 and 6, each paired with exactly one link: queues, operating hours, holidays,
            // business rules and SLAs. Every such check short-circuits on isSDAdmin, so the set
            // only matters for non-SDAdmin users.
            HashSet<Integer> permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
            // Groups are appended to this array in the order the sections below run, and that
            // order is the order the client receives.
            JSONArray configGroupList = new JSONArray();
            // This array is reused for each section. It is reassigned to a fresh JSONArray before
            // a new section starts filling, so links from an earlier group are not appended into a
            // later one.
            JSONArray configList = new JSONArray();
            // The organization, mail, SMS, role and MSP-specific entries are for SDAdmin only. A
            // site admin's first group therefore starts with the technicians link.
            if(isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.organization"), "/SetUpWizard.do?forwardTo=orgdetails", "organizationdetails"));
                configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email", "mailserversettings"));
                configList.put(constructConfig(bnd.getString("admin.sms_conf"), "/SetUpWizard.do?forwardTo=sms_configurations", "sms_configurations"));
                // The telephony server link is shown only when CTI is enabled, and only to
                // SDAdmin, because it is nested inside the SDAdmin block.
                if(ServiceDeskUtil.getInstance().isCTIEnabled()) {
                    configList.put(constructConfig(bnd.getString("com.me.admin.telephony.server.settings"), "/SetUpWizard.do?forwardTo=telephony", "telephonyserversettings"));
                }
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role"), "/SetUpWizard.do?forwardTo=role", "roles"));
            }
            // Added for every user who passed the access check. This guarantees the first group is
            // never empty.
            configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.technician"), "/SetUpWizard.do?forwardTo=technician", "technicians"));
            // Example: a site admin whose permitted set is {1, 4} gets the queues link here and
            // the operating-hours link in the account section, but not holidays, business rules or
            // SLAs.
            if(isSDAdmin || permittedConfigs.contains(4)) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"), "/SetUpWizard.do?forwardTo=queues", "supportgroups"));
            }
            if(isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType", "leavetypes"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.assetmgmt.remote"), "/SetUpWizard.do?forwardTo=remote", "remotesetup"));
                configList.put(constructConfig(bnd.getString("sdp.admin.techautoassign"), "/SetUpWizard.do?forwardTo=TechAutoAssign", "technicianautoassign"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.site"), "/SetUpWizard.do?forwardTo=mspsite", "mspsites"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=mspophours", "mspophours"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=mspholidays", "mspholidays"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.department"), "/SetUpWizard.do?forwardTo=mspdepartment", "mspdepartment"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.rule"), "/SetUpWizard.do?forwardTo=msprule", "msprule"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=mspsla", "mspsla"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.srequest"), "/SetUpWizard.do?forwardTo=mspscheduleReq", "mspscheduleReq"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.users.requester"), "/SetUpWizard.do?forwardTo=msprequester", "msprequester"));
            }
            // Added unconditionally in the allowed branch. For a site admin it may hold only the
            // technicians link plus queues.
            configGroupList.put(constructConfigGroup(bnd.getString("sdp.msp.admin.mspDetails"), configList, "organizationaldetails"));

            // The whole helpdesk customizer group, with categories, status, templates, worklog
            // settings and so on, is built and added only for SDAdmin.
            if(isSDAdmin) {
                configList = new JSONArray();
                configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.categoryname"), "/SetUpWizard.do?forwardTo=category", "category"));
                configList.put(constructConfig(bnd.getString("sdp.itil.common.service.item.status"), "/SetUpWizard.do?forwardTo=status", "status"));
                configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.levelname"), "/SetUpWizard.do?forwardTo=level", "level"));
                configList.put(constructConfig(bnd.getString("sdp.requests.common.mode"), "/SetUpWizard.do?forwardTo=mode", "mode"));
                // Impact and urgency appear when either the Problem or the Change module is
                // enabled. With both disabled, the list goes straight from mode to priority.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                    configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact", "impact"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.urgency"), "/SetUpWizard.do?forwardTo=urgency", "urgency"));
                }
                configList.put(constructConfig(bnd.getString("sdp.itil.common.priority"), "/SetUpWizard.do?forwardTo=priority", "priority"));
                // The priority matrix depends only on ProblemModule, unlike the impact and urgency
                // check above, which also accepts ChangeModule.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"), "/SetUpWizard.do?forwardTo=priorityMatrix", "prioritymatrix"));
                }
                configList.put(constructConfig(bnd.getString("sdp.requests.common.requesttype"), "/SetUpWizard.do?forwardTo=requestType", "requesttype"));
                configList.put(constructConfig(bnd.getString("sdp.requests.common.worklogtype"), "/SetUpWizard.do?forwardTo=worklogType", "worklogType"));
                configList.put(constructConfig(bnd.getString("sdp.request.closurecode"), "/SetUpWizard.do?forwardTo=requestclosurecode", "requestclosurecode"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), "/SetUpWizard.do?forwardTo=closerequestfilter", "requestclosingrules"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"), "/SetUpWizard.do?forwardTo=reqUDF", "incidentadditionalfields"));
                configList.put(constructConfig(bnd.getString("sdp.admin.requesttemplate1"), "/SetUpWizard.do?forwardTo=RequestTemplate", "incidenttemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate"), "/SetUpWizard.do?forwardTo=ResolutionTemplate", "resolutiontemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.replytemplate"), "/SetUpWizard.do?forwardTo=ReplyTemplate", "replytemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes"), "/SetUpWizard.do?forwardTo=tasktypes", "tasktypes"));
                configList.put(constructConfig(bnd.getString("sdp.admin.tasktemplate"), "/SetUpWizard.do?forwardTo=TaskTemplate", "tasktemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"), "/SetUpWizard.do?forwardTo=TaskClosingRules", "taskclosingrules"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.WorkLogAdditionalFields"), "/SetUpWizard.do?forwardTo=workLogUDF", "workLogUDF"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.worklog.additionalcostitems"), "/SetUpWizard.do?forwardTo=worklogAdditionalCostItems", "worklogAdditionalCostItems"));
                // Service categories are listed here only while ServiceCatalog is disabled. When
                // it is enabled, the equivalent servicecategorylist link appears inside the
                // Service Catalog group instead, so the label shows in exactly one place.
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=service", "servicecategories"));
                }
                configList.put(constructConfig(bnd.getString("sdp.request.externalaction"), "/SetUpWizard.do?forwardTo=externalMenuAction", "requestcustommenu"));
                configList.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction"), "/SetUpWizard.do?forwardTo=externalAutoAction", "customtriggers"));
                configList.put(constructConfig(bnd.getString("sdp.admin.additionalfields.user.leftnavtext"), "/SetUpWizard.do?forwardTo=requesterUDF", "admin_requestorudf"));
                // Some entries point to /app# client routes rather than SetUpWizard forwards. The
                // URL string is passed through as given, so either form works with
                // constructConfig.
                configList.put(constructConfig(bnd.getString("chat.settings"), "/app#/admin/chats/settings", "chats"));
                configList.put(constructConfig(bnd.getString("msp.request.accounttab"), "/SetUpWizard.do?forwardTo=configureReqAccTab", "configureReqAccTab"));
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList, "helpdeskcustomizer"));
            }

            // The account details section follows. It starts with a fresh array so nothing from
            // the customizer group leaks in, and it is added for every allowed user, always
            // containing at least sites, departments and requesters.
            configList = new JSONArray();
            if(isSDAdmin) {
                // Regions are for SDAdmin only, so a site admin's account section begins with
                // sites.
                configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location", "regions"));
            }
            configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.site"), "/SetUpWizard.do?forwardTo=site", "sites"));
            // Operating hours are gated by permission code 1 for non-SDAdmin users.
            if(isSDAdmin || permittedConfigs.contains(1)) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours", "operationalhours"));
            }
            // Holidays are gated by permission code 2 for non-SDAdmin users.
            if(isSDAdmin || permittedConfigs.contains(2)) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays", "holidays"));
            }
            configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department", "departments"));
            if(isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"), "/SetUpWizard.do?forwardTo=orgroles", "organizationalroles"));
            }
            // Business rules are gated by permission code 5 for non-SDAdmin users.
            if(isSDAdmin || permittedConfigs.contains(5)) {
                configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule", "businessrules"));
            }
            // SLAs are gated by permission code 6 for non-SDAdmin users.
            if(isSDAdmin || permittedConfigs.contains(6)) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla", "servicelevelagreements"));
            }
            if(isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notDefconfig", "notificationrules"));
                configList.put(constructConfig(bnd.getString("sdp.admin.srequest.title"), "/SetUpWizard.do?forwardTo=scheduleReq", "preventivemaintenancetasks"));
                // The Windows domain scan link lives here only when Assets is disabled. With
                // Assets enabled, the same label and key are emitted in the discovery group
                // instead, for SDAdmin or SDAccountAdmin, so the entry never appears twice.
                if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                }
            }
            // Active Directory and LDAP are shown to SDAdmin or SDAccountAdmin, but never when the
            // static isIT360 flag is set, whatever the roles.
            if((isSDAdmin || isSDAccountAdmin) && !ServiceDeskUtil.isIT360) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"), "/SetUpWizard.do?forwardTo=activeDirectory", "activedirectory"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"), "/SetUpWizard.do?forwardTo=LDAP", "ldap"));
            }
            configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.requester"), "/SetUpWizard.do?forwardTo=requester", "requesters"));
            // User groups need SDAdmin or SDAccountAdmin. A site admin without the account-admin
            // role does not see them.
            if (isSDAdmin || isSDAccountAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.group.user"), "/SetUpWizard.do?forwardTo=userGroupsDef", "usergroups"));
            }
            if (isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.account.fields"), "/SetUpWizard.do?forwardTo=accountUDF", "admin_acntfieldicon"));
            }
            // This group is added for every allowed user, after its role-dependent links have been
            // collected.
            configGroupList.put(constructConfigGroup(bnd.getString("sdp.msp.admin.requester.accountDetails"), configList, "accountdetails"));
            // The billing group is SDAdmin only. Its links mix wizard forwards with the standalone
            // /TopUpPlan.do action.
            if (isSDAdmin) {
                //Billing start
                configList = new JSONArray();
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.billrule"),
                        "/SetUpWizard.do?forwardTo=billRule", "billRule"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.serviceplan"),
                        "/SetUpWizard.do?forwardTo=servicePlan", "serviceplan"));
                configList.put(constructConfig(bnd.getString("msp.admin.topup.plan"), "/TopUpPlan.do", "topUpPlan"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.contract"), "/SetUpWizard.do?forwardTo=accountContract", "accountContract"));
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.msp.header.billing"), configList, "billing"));
                configList.put(constructConfig(bnd.getString("sdp.msp.jobsheet.admin.link"),"/JobSheet.do", "jobSheet"));
            }
            //Billing end
            if (isSDAdmin) {
                // The problem/change group is built only when at least one of the two modules is
                // enabled. Otherwise configList is left untouched and no group is added.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                    configList = new JSONArray();
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        configList.put(constructConfig(bnd.getString("sdp.admin.problemcustomfields.title"), "/SetUpWizard.do?forwardTo=problemudf", "problemadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.probclosefield"), "/SetUpWizard.do?forwardTo=problemmanclose", "problemclosurerules"));
                    }
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        // The old-status link is added only when isPre9Setup returns true; every
                        // other change link is added regardless.
                        if (ServiceDeskUtil.getInstance().isPre9Setup()) {
                            configList.put(constructConfig(bnd.getString("sdp.change.oldstatus"), "/SetUpWizard.do?forwardTo=stage", "changeoldstatus"));
                        }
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
                    }
                    // The group title and key follow which modules are on. Both enabled gives
                    // "problemchangemanagement", Problem alone gives "problemmanagement", and
                    // Change alone gives "changemanagement". The outer check guarantees one of the
                    // three branches runs.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem&change"), configList, "problemchangemanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem"), configList, "problemmanagement"));
                    } else if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.change"), configList, "changemanagement"));
                    }
                }
                // With ServiceCatalog enabled, this group takes over the service-categories entry
                // that the customizer group drops at its ServiceCatalog check.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=servicecategorylist", "servicecategorylist"));
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog"), "/SetUpWizard.do?forwardTo=servicecatalog", "servicecatalog"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.customfields.title"), "/SetUpWizard.do?forwardTo=servicecatalogudf", "servicecatalogudf"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.sla"), "/SetUpWizard.do?forwardTo=servicecatalogsla", "servicecatalogsla"));
                    // The label is built by joining two bundle strings with " - ", so it follows
                    // the request locale like the others.
                    configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog") + " - " + bnd.getString("sdp.admin.leftpanel.helpdesk.rule"), "/SetUpWizard.do?forwardTo=servicecatalogbrules", "servicecatalogbrules"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.itil.common.service.catalog"), configList, "servicecatalog"));
                }
                // The project management group appears only when the Projects module is enabled
                // and the user is SDAdmin.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projecttypes"), "/SetUpWizard.do?forwardTo=projecttypes", "projecttypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles"), "/SetUpWizard.do?forwardTo=projectroles", "projectroles"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectstatus"), "/SetUpWizard.do?forwardTo=projectstatus", "projectstatus"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.project.customfields.title"), "/SetUpWizard.do?forwardTo=projectudf", "projectudf"));
                    // The project templates link uses an /app# route, unlike its sibling wizard
                    // forwards.
                    configList.put(constructConfig(bnd.getString("project.templates"), "/app#/admin/project-templates", "project-templates"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.project.license.text"), configList, "projectmanagement"));
                }
            }
            // The discovery list is built whenever Assets is enabled, but the group is added only
            // for SDAdmin or SDAccountAdmin. For other users the collected links are simply not
            // attached. Example: an account admin with site access gets credentials, Windows
            // domain scan, network scan and distributed asset scan, four links, while SDAdmin gets
            // all eight.
            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                configList = new JSONArray();
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting"), "/SetUpWizard.do?forwardTo=agentsettings", "windowsagentconfiguration"));
                }
                if (isSDAdmin || isSDAccountAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials", "credentialslibrary"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain", "windowsdomainscan"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"), "/SetUpWizard.do?forwardTo=network", "networkscan"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.auditsettings"), "/SetUpWizard.do?forwardTo=netDefconfig", "auditsettings"));
                }
                if (isSDAdmin || isSDAccountAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.common.admin.DistributedAssetScan"), "/SetUpWizard.do?forwardTo=ExportImport", "distributedassetscan"));
                }
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("ae.admin.discovery.rcsetting"), "/SetUpWizard.do?forwardTo=rcSettings", "remotecontroltools"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings"), "/SetUpWizard.do?forwardTo=aesettings", "scansettings"));
                }
                // Site admins without the account-admin role never receive this group, even though
                // the block above ran for them.
                if (isSDAdmin || isSDAccountAdmin) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.discoveryHead"), configList, "discoverysettings"));
                }
            }
            // The asset, software and purchase/contract groups need both SDAdmin and an enabled
            // Assets module. Each gets its own fresh array.
            if (isSDAdmin) {
                if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.product.listview.type"), "/SetUpWizard.do?forwardTo=productType", "producttype"));
                    configList.put(constructConfig(bnd.getString("sdp.header.newproduct"), "/SetUpWizard.do?forwardTo=product", "product"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"), "/SetUpWizard.do?forwardTo=vendor", "vendor"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title"), "/SetUpWizard.do?forwardTo=wsUDF", "workstationadditionalfields"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields"), "/SetUpWizard.do?forwardTo=assetUDF", "assetadditionalfields"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate"), "/SetUpWizard.do?forwardTo=resourceStateView", "assetstate"));
                    // CMDB enablement is evaluated against the current request, so the CI-type and
                    // relationship-type links can differ between requests.
                    if (CMDBUtil.getInstance().isCMDBEnabled(request)) {
                        configList.put(constructConfig(bnd.getString("ae.cmdb.citypes"), "/SetUpWizard.do?forwardTo=ciType", "configurationitemtypes"));
                        configList.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes"), "/SetUpWizard.do?forwardTo=relationshipType", "relationshiptypes"));
                    }
                    // This group is added with at least six links, whether or not the CMDB links
                    // were included.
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
                    // The two purchase-request links are inserted between purchase additional
                    // fields and purchase default values, and only when purchase requests are
                    // enabled.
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
            }
            // The survey, integrations and general settings groups are SDAdmin only and are the
            // last groups in the list.
            if (isSDAdmin) {
                configList = new JSONArray();
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.configuration"), "/SetUpWizard.do?forwardTo=surveyconfig", "surveysettings"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.excluderules"), "/SetUpWizard.do?forwardTo=surveyglobalrules", "surveyglobalrules"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.emailsettings"), "/SetUpWizard.do?forwardTo=emailsettings", "emailsettings"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.reports"), "/SetUpWizard.do?forwardTo=surveyreports", "surveyreports"));
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.survey"), configList, "usersurveyrelated"));

                configList = new JSONArray();
                // The fresh array from the previous line is replaced by the array that
                // IntegrationUtil returns. The reporting, integration and "Other Integrations"
                // links are then appended to that returned array, after its own entries.
                configList = IntegrationUtil.getInstance().getAdminHomeLinksAsJSON();
                // The reporting configuration link is omitted on rebranded installations.
                if (!SDDataManager.getInstance().isRebranded()) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration"), "/SetUpWizard.do?forwardTo=zrconfig", "zrconfig"));
                }
                configList.put(constructConfig(bnd.getString("admin.me.integrations"), "/app#/admin/me-integrations/", "me-integrations"));
                // This entry's label is a fixed English string, not a bundle key, so it is not
                // localized like the surrounding links.
                configList.put(constructConfig("Other Integrations", "/SetUpWizard.do?forwardTo=integrationsHomePage", "integrationsHomePage"));
                if(configList.length()>0) {
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.integrations"), configList, "integrations"));
                }

                configList = new JSONArray();
                // The general settings group collects portal, security, theme, backup, archiving,
                // schedules, API, proxy, privacy, translation and mobile app links, all
                // unconditional within the SDAdmin block.
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.settings"), "/SetUpWizard.do?forwardTo=settings", "selfserviceportalsettings"));
                configList.put(constructConfig(bnd.getString("sdp.admin.security.settings.key"), "/SetUpWizard.do?forwardTo=securitysettings", "securitysettings"));
                configList.put(constructConfig(bnd.getString("sdp.admin.css.title"), "/SetUpWizard.do?forwardTo=css", "theme"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.backupschedule"), "/SetUpWizard.do?forwardTo=backupschedule", "backupscheduling"));
                configList.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle"), "/SetUpWizard.do?forwardTo=archive", "dataarchiving"));
                configList.put(constructConfig(bnd.getString("admin.custom.schedules"), "/app#/admin/custom-schedules", "custom-schedules"));
                configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=api", "api"));
                configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"), "/SetUpWizard.do?forwardTo=ProxySettings", "proxysettings"));
                configList.put(constructConfig(bnd.getString("admin.privacysettings"), "/app#/admin/privacy-settings", "privacy-settings"));
                configList.put(constructConfig(bnd.getString("sdp.admin.translation.title"), "/SetUpWizard.do?forwardTo=translations", "translations"));
                configList.put(constructConfig(bnd.getString("sdp.msp.admin.leftpanel.general.mobileapps"), "/SetUpWizard.do?forwardTo=mobileapp", "mobileapp"));
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.reports.customReport.generalSettings"), configList, "generalsettings"));
            }
            // Stored only on the allowed branch, after every group has been appended, so the
            // client receives the complete ordered list in one key.
            adminSettingsJson.put("admin_settings", configGroupList);
        }
        // The same object is returned on both branches. Any exception from the bundle, role, site
        // or module lookups propagates to the caller instead of producing an "Error" entry.
        return adminSettingsJson;
    }
    /**
     * Runs two deletes in sequence. The first targets SolutionUGMapping and passes no criteria.
     * The second removes the AssociateToAllAccounts rows whose MODULEID matches the ID that
     * MSPDeskUtil reports for the "Solution" module. The method adds no exception handling, so a
     * failure in either delete is thrown to the caller. If the second delete fails, the first has
     * already been issued.
     */
    public void switchUserGroupToTopicGroup() throws Exception{
        DataAccess.delete("SolutionUGMapping",(Criteria) null);
        DataAccess.delete("AssociateToAllAccounts",new Criteria(Column.getColumn("AssociateToAllAccounts","MODULEID"),MSPDeskUtil.getInstance().getMSPModuleId("Solution"),0));
    }
}
