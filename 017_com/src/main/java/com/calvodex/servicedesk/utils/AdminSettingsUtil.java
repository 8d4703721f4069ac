/*
 * Builds the JSON payload for an admin settings home page. The payload is a list of link groups,
 * and each group holds links made of an id, a localized name and a URL. Which links appear depends
 * on the caller's servlet roles, the enabled modules, whether the build is an asset build, and the
 * static AssetUtil.isRemote flag. getAdminHomePageDetails does all the work: it calls
 * constructConfig for each link and constructConfigGroup to wrap a finished list into a group. One
 * local array variable, configList, is filled, handed to a group and then replaced by a fresh
 * array, so where those replacements happen decides which links land in which group.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.asset.util.AssetUtil;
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

/**
 * Holds no per-request state: every value the builder needs comes from the request passed in or
 * from static and singleton helpers, so one shared instance serves every caller.
 */
public class AdminSettingsUtil {
	
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static AdminSettingsUtil adminSettingsUtil;
	
	/**
	 * Returns the shared instance, creating it only while the field is still null.
	 */
	public static AdminSettingsUtil getInstance() {
		if(adminSettingsUtil == null) {
			adminSettingsUtil = new AdminSettingsUtil();
		}
		return adminSettingsUtil;
	}
	
	 /**
	  * Wraps a finished list of links into a group object. The icon class is derived from the id,
	  * so id "generalsettings" gives "admin-generalsettings". org.json keeps a reference to the
	  * array rather than a snapshot, so links appended to that same array after this call still
	  * show up inside this group.
	  */
	 private JSONObject constructConfigGroup(String configGroupName,JSONArray configJSONArray,String id) throws Exception{
        JSONObject configGroup = new JSONObject();
        configGroup.put("id",id);
        configGroup.put("name", configGroupName);
        configGroup.put("icon_class", "admin-" + id);
        configGroup.put("configurations", configJSONArray);
        return configGroup;
    }
    
    /**
     * Builds one link entry. The name is an already resolved label, and the url is either a
     * SetUpWizard.do forward or an /app# client route. Nearly every caller passes a
     * bundle-localized label; the custom link near the end takes its name from global config
     * instead.
     */
    private JSONObject constructConfig(String configName, String configUrl,String id) throws Exception{
        JSONObject config = new JSONObject();
        config.put("id",id);
        config.put("name", configName);
        config.put("url", configUrl);
        return config;
    }
    
    /**
     * Builds the admin home page model for the current user. Roles are read once up front. If the
     * caller passes the entry gate, groups are appended to configGroupList in the order of the
     * blocks below, each only when its own conditions hold. For a full build that order is
     * helpdesk customizer, organizational details, users, problem and change, service catalog,
     * projects, discovery, asset management, software, purchase and contract, survey, general
     * settings, integrations. The result holds "admin_settings" with that array, or "Error" with a
     * localized no-privilege message. Exceptions from the helpers propagate to the caller.
     */
    public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception{
    	
    	JSONObject adminSettingsJson = new JSONObject();
    	
        // Labels are resolved against this request, so names come back in the caller's language;
        // every visible name except the integrations title and the custom link goes through this
        // bundle.
        SDResourceBundle bnd = new SDResourceBundle(request);
        //roles required for displaying corresponding links
        boolean isSDAdmin = request.isUserInRole("SDAdmin");
        // SDSiteAdmin alone is not enough for the gate below: it also needs at least one site from
        // getSites(null, "ForHeader"). The same pairing reappears for sites, departments,
        // requesters and technicians.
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
        // constructing JSONArray and JSONObject        
        boolean isAssetBuild=ServiceDeskUtil.getInstance().isAssetBuild();
        // Entry gate: SDAdmin, or SDSiteAdmin with a non-empty site list, or HelpdeskConfig.
        // Per-area roles such as DataArchiveConfig do not pass on their own, so a caller holding
        // only those receives the Error object. The isAssetBuild flag read just above switches
        // many branches below between asset-build and full-build variants.
        if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()) || isHelpdeskConfig) {
            // Site admin permissions come as a raw set. The contains checks below pass int
            // literals that autobox to Integer, so they match only Integer elements. Each number
            // gates one link: 1 operating hours, 2 holidays, 4 support groups, 5 business rules, 6
            // service level agreements.
            HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
            JSONArray configGroupList = new JSONArray();
            JSONArray configList = new JSONArray();
           // add Helpdesk Customizer links
	    if(!isAssetBuild) {
            // Helpdesk customizer links, skipped entirely in an asset build. Each link needs its
            // own role. The order of the checks is the display order, which is why
            // CommonRequestConfig and WorkLogConfig are tested in several separate blocks instead
            // of once.
            if (isCSIConfig) {
                configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.categoryname"), "/SetUpWizard.do?forwardTo=category","category"));
            }
            if (isStatusConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.itil.common.service.item.status"), "/SetUpWizard.do?forwardTo=status","status"));
            }
            if (isLevelConfig) {
                configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.levelname"), "/SetUpWizard.do?forwardTo=level","level"));
            }
            if (isModeConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.requests.common.mode"), "/SetUpWizard.do?forwardTo=mode","mode"));
            }
            // Impact and urgency appear only when problem or change management is enabled, while
            // priority needs only its role. The priority matrix below needs the problem module
            // specifically, so a change-only setup shows impact and urgency but no matrix.
            if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
                if (isImpactConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact","impact"));
                }
                if (isUrgencyConfig) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.urgency"), "/SetUpWizard.do?forwardTo=urgency","urgency"));
                }
            }
            if (isPriorityConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.itil.common.priority"), "/SetUpWizard.do?forwardTo=priority","priority"));
            }
            if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && isPriorityMatrixConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"), "/SetUpWizard.do?forwardTo=priorityMatrix","prioritymatrix"));
            }
            if (isCommonRequestConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.requests.common.requesttype"), "/SetUpWizard.do?forwardTo=requestType","requesttype"));
            }
            if (isWorkLogConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.requests.common.worklogtype"), "/SetUpWizard.do?forwardTo=worklogType","worklogType"));
            }
            // Closure codes and closing rules depend on CommonRequestConfig but are placed after
            // worklog types to keep the display order.
            if (isCommonRequestConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.request.closurecode"), "/SetUpWizard.do?forwardTo=requestclosurecode","requestclosurecode"));
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), "/SetUpWizard.do?forwardTo=closerequestfilter","requestclosingrules"));
            }
            // Incident additional fields and incident templates share one role; the templates link
            // goes to an /app# route rather than a SetUpWizard forward.
            if(isIncidentRequestConfig) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"), "/SetUpWizard.do?forwardTo=reqUDF","incidentadditionalfields"));
                configList.put(constructConfig(bnd.getString("common.incident.template"), "/app#/admin/incident-templates","incident-templates"));
            }
            if (isCommonRequestConfig) {
                configList.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate"), "/SetUpWizard.do?forwardTo=ResolutionTemplate","resolutiontemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.replytemplate"), "/SetUpWizard.do?forwardTo=ReplyTemplate","replytemplate"));
            }
            if (isTaskConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes"), "/SetUpWizard.do?forwardTo=tasktypes","tasktypes"));
                configList.put(constructConfig(bnd.getString("sdp.admin.tasktemplate"), "/SetUpWizard.do?forwardTo=TaskTemplate","tasktemplate"));
                configList.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"), "/SetUpWizard.do?forwardTo=TaskClosingRules","taskclosingrules"));
            }
            if (isWorkLogConfig) {
            	configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.WorkLogAdditionalFields"), "/SetUpWizard.do?forwardTo=workLogUDF","workLogUDF"));
            }
            // Service categories appear here only while the ServiceCatalog module is off. When it
            // is on, the same label moves into the service catalog group further down, which also
            // requires ServiceRequestConfig.
            if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig){
                configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=service","servicecategories"));
            }
            if (isCommonRequestConfig) {
                configList.put(constructConfig(bnd.getString("sdp.request.externalaction"), "/SetUpWizard.do?forwardTo=externalMenuAction","requestcustommenu"));
                configList.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction"), "/SetUpWizard.do?forwardTo=externalAutoAction","customtriggers"));
            }
            // Chat settings need SDAdmin even though they sit in the helpdesk section, so a
            // HelpdeskConfig caller never sees them.
            if(isSDAdmin) {
                configList.put(constructConfig(bnd.getString("chat.settings"), "/app#/admin/chats/settings","chats"));
            }
            if (isRLCConfig) {
                configList.put(constructConfig(bnd.getString("admin.rlc"), "/app#/admin/rlc","rlc"));
            }
            // The collected links become a group only for SDAdmin or HelpdeskConfig. For a site
            // admin with neither role, any links gathered above are dropped when configList is
            // replaced right after this block, so per-area roles add nothing to this section for
            // them.
            if(isSDAdmin || isHelpdeskConfig) {
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList,"helpdeskcustomizer"));
                configList = new JSONArray();
            }
	    }
            // Starts the organizational details list. This replacement runs in every build, so
            // nothing from the helpdesk block carries over.
            configList = new JSONArray();
            if (isSDAdmin) {
                // AssetUtil.isRemote hides organization details, regions, sites, departments and
                // roles here, plus several asset and general links later. Mail server settings
                // stay visible either way.
                if (!AssetUtil.isRemote) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.organization"), "/SetUpWizard.do?forwardTo=orgdetails","organizationdetails"));
                }
                configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email","mailserversettings"));
                if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("admin.sms_conf"), "/app#/admin/sms_configurations","sms_configurations"));
                    // The telephony link needs the CTI feature switched on, as well as SDAdmin and
                    // a full build.
                    if(ServiceDeskUtil.getInstance().isCTIEnabled()){
                    	configList.put(constructConfig(bnd.getString("com.me.admin.telephony.server.settings"), "/SetUpWizard.do?forwardTo=telephony","telephonyserversettings"));
                    }
                }
                if (!AssetUtil.isRemote) {
                	configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location","regions"));
                }
            }
            // Sites and departments repeat the entry-gate role test without HelpdeskConfig, so a
            // helpdesk-only caller does not see them. The site list is fetched again for each of
            // these tests.
            if (!AssetUtil.isRemote && (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()))) {
                 configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites"), "/SetUpWizard.do?forwardTo=site","sites"));
            }
            if(!isAssetBuild) {
                // A site admin sees operating hours only when 1 is in the permitted set, and
                // holidays only with 2. In a full build SDAdmin sees both regardless of the set.
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours","operationalhours"));
                }
                if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays","holidays"));
                }
            }
            if (!AssetUtil.isRemote && (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()))) {
                 configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department","departments"));
            }
            if(!isAssetBuild) {
                if (isSDAdmin) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"), "/SetUpWizard.do?forwardTo=orgroles","organizationalroles"));
                }
                // Unlike the operating hours checks, permitted numbers 5 and 6 are tested without
                // requiring SDSiteAdmin, and each link also needs its own rule or SLA role.
                // Example: an SDAdmin holding IncidentBusinessRuleConfig but not
                // ServiceLevelAgreementConfig gets the business rules link and no SLA link.
                if ((isSDAdmin || permittedConfigs.contains(5) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule","businessrules"));
                }
                if ((isSDAdmin || permittedConfigs.contains(6) || isHelpdeskConfig) && isSLAConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla","servicelevelagreements"));
                }
            }
            // The label and id are the same in both builds, but an asset build forwards to
            // "notification" and a full build to "notDefconfig".
            if (isSDAdmin || isHelpdeskConfig) {
            	if(isAssetBuild)
		{
            		configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notification","notificationrules"));
        	}
		else
		{
			configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notDefconfig","notificationrules"));

		}
            }
            if(!isAssetBuild) {
                // Preventive maintenance needs only its own role, not SDAdmin, though the caller
                // must already have passed the entry gate.
                if(isPreventiveMaintenanceConfig) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.srequest.title"), "/SetUpWizard.do?forwardTo=scheduleReq","preventivemaintenancetasks"));
                }
            }
            // The domain scan link sits here only while the Assets module is off. With Assets on,
            // the same id is added to the discovery group instead, so it never appears twice.
            if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && isSDAdmin) {
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
            }
            // The group title depends on role. A site admin without SDAdmin or HelpdeskConfig sees
            // these links under the helpdesk customizer title and id, which cannot clash because
            // no such group was added for them above. Everyone else gets the organizational
            // details group.
            if(!isSDAdmin && !isHelpdeskConfig){
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"), configList,"helpdeskcustomizer"));
            }else{
                configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.OrganizationalDetails"), configList,"organizationaldetails"));
            }
            
            //adding User settings links
            if(!isAssetBuild) {
                 // Only a full build gets a fresh list here. In an asset build the user links
                 // below are appended to the array already held by the group just added, so they
                 // appear inside that group. No separate users group is created, because that put
                 // sits inside a full-build block.
                 configList = new JSONArray();
            }
            if (isSDAdmin) {
                if (!AssetUtil.isRemote) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role"), "/SetUpWizard.do?forwardTo=role","roles"));
                }
                if(!isAssetBuild) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.additionalfields.user.leftnavtext"), "/SetUpWizard.do?forwardTo=requesterUDF","useradditionalfields"));
                }
            }
            // Requesters and technicians follow the entry-gate rule without HelpdeskConfig. An
            // asset build labels the requester link with the generic users title but keeps its id
            // and URL.
            if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
            	if(!isAssetBuild) {
            		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.requester"), "/SetUpWizard.do?forwardTo=requester","requesters"));
                }else{
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users"), "/SetUpWizard.do?forwardTo=requester","requesters"));
                }
                configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.technician"), "/SetUpWizard.do?forwardTo=technician","technicians"));
            }
            // Support groups need SDAdmin, or a site admin with 4 in the permitted set, and never
            // appear in an asset build.
            if ((isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4)))&&!isAssetBuild) {
            	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"), "/SetUpWizard.do?forwardTo=queues","supportgroups"));
            }
            if(isSDAdmin) {
                if(!isAssetBuild){
                    configList.put(constructConfig(bnd.getString("sdp.admin.group.user"), "/SetUpWizard.do?forwardTo=userGroupsDef","usergroups"));
                }
                // ServiceDeskUtil.isIT360 is a static flag. When it is set the two directory links
                // are left out, while SAML stays for every SDAdmin.
                if(!ServiceDeskUtil.isIT360) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"), "/SetUpWizard.do?forwardTo=activeDirectory","activedirectory"));
                	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"), "/SetUpWizard.do?forwardTo=LDAP","ldap"));
                }
                configList.put(constructConfig(bnd.getString("saml.title"), "/SetUpWizard.do?forwardTo=Saml","saml"));
                if(!isAssetBuild){
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType","leavetypes"));
                    // The robot technician link also requires checkRoboLicense to return true.
                    if(ServiceDeskUtil.getInstance().checkRoboLicense())
                    {
                    	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.robotech"), "/SetUpWizard.do?forwardTo=roboconfig","robotechnician"));
                    }
                }
            }
            if(!isAssetBuild) {
                if (isTechnicianAutoAssignConfig ) {
                	configList.put(constructConfig(bnd.getString("sdp.admin.techautoassign"), "/SetUpWizard.do?forwardTo=TechAutoAssign","technicianautoassign"));
                }
		// Closes the users group for a full build. The group is added even when its list is empty.
		// Example: a HelpdeskConfig-only caller without TechnicianAutoAssignConfig gets a users
		// group with no configurations.
		configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.users"), configList,"userssettings"));
		
                //problem & change management links
                if(isSDAdmin && (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))) {
                	
                	// Needs SDAdmin and at least one of the two modules. The list receives problem
                	// links when that module is on and change links when that one is on.
                	configList = new JSONArray();
                	
            		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
            			configList.put(constructConfig(bnd.getString("sdp.admin.problemcustomfields.title"), "/SetUpWizard.do?forwardTo=problemudf","problemadditionalfields"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.probclosefield"), "/SetUpWizard.do?forwardTo=problemmanclose","problemclosurerules"));
            		}
					if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
						configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changetype"), "/SetUpWizard.do?forwardTo=changetype","changetypes"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.risk"), "/SetUpWizard.do?forwardTo=risk","risk"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.reasonforchange"), "/SetUpWizard.do?forwardTo=reasonforchange","reasonforchange"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.cab"), "/SetUpWizard.do?forwardTo=cab","changeadvisoryboardcab"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.changeroles"), "/SetUpWizard.do?forwardTo=changeroles","changeroles"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.changestage"), "/SetUpWizard.do?forwardTo=changestage","changestage"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.stageandstatus"), "/SetUpWizard.do?forwardTo=stageandstatus","stageandstatus"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.changeworkflow"), "/SetUpWizard.do?forwardTo=changeworkflow","changeworkflow"));
						configList.put(constructConfig(bnd.getString("sdp.admin.changecustomfields.title"), "/SetUpWizard.do?forwardTo=changeudf","changeadditionalfields"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.changetemplate"), "/SetUpWizard.do?forwardTo=changetemplate","changetemplate"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.changeclosurecode"), "/SetUpWizard.do?forwardTo=changeclosurecode","changeclosurecode"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changeclosefield"), "/SetUpWizard.do?forwardTo=changemanclose","changeclosurerules"));
            		    configList.put(constructConfig(bnd.getString("sdp.change.sla.admin.lbl"), "/SetUpWizard.do?forwardTo=changeslalistview","changesla"));
            			configList.put(constructConfig(bnd.getString("sdp.admin.change.customtrigger"), "/SetUpWizard.do?forwardTo=changeautoaction","changecustomtriggers"));
            		}
					// Picks the group title and id from the same two module flags, and the
					// enclosing test ensures one of the three branches runs. Example: change on
					// and problem off gives id "changemanagement" holding only the change links.
					if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
            			configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem&change"), configList,"problemchangemanagement"));
            		} else if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")) {
            			configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem"), configList,"problemmanagement"));
            		} else if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
            			configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.change"), configList,"changemanagement"));
            		}
                }  
            
                //servicecatalog links
                if(isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {
            		   // The service catalog group is gated by ServiceRequestConfig and the
            		   // module, not by SDAdmin. Its id "servicecatalog" is reused by the asset
            		   // build's purchase group, but this block runs only in a full build, so the
            		   // two never meet.
            		   configList = new JSONArray();
                	   configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=servicecategorylist","servicecategorylist"));
                	   configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog"), "/app#/admin/servicecatalog","servicecatalog"));
            		   configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.customfields.title"), "/SetUpWizard.do?forwardTo=servicecatalogudf","servicecatalogudf"));
                	   configList.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.sla"), "/SetUpWizard.do?forwardTo=servicecatalogsla","servicecatalogsla"));
                       // The label joins two localized strings with " - ", so its wording follows
                       // both bundle entries.
                       configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog")+" - "+bnd.getString("sdp.admin.leftpanel.helpdesk.rule"), "/SetUpWizard.do?forwardTo=servicecatalogbrules","servicecatalogbrules"));
                       configGroupList.put(constructConfigGroup(bnd.getString("sdp.itil.common.service.catalog"), configList,"servicecatalog"));
                       
            	}
        	   
                //project management links
                if (isSDAdmin && ServiceDeskUtil.getInstance().isModuleEnabled("Projects")) {
                    // Project settings need SDAdmin and the Projects module; the group title comes
                    // from a license text key.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projecttypes"), "/SetUpWizard.do?forwardTo=projecttypes","projecttypes"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles"), "/SetUpWizard.do?forwardTo=projectroles","projectroles"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectstatus"), "/SetUpWizard.do?forwardTo=projectstatus","projectstatus"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.project.customfields.title"), "/SetUpWizard.do?forwardTo=projectudf","projectudf"));
                    configList.put(constructConfig(bnd.getString("project.templates"), "/app#/admin/project-templates","project-templates"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.project.license.text"), configList,"projectmanagement"));
                }
			}
            //asset links
            if (isSDAdmin) {
                // The asset section needs SDAdmin and the Assets module. It starts with the
                // discovery group, whose domain scan link takes the place of the one left out of
                // organizational details.
                if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting"), "/SetUpWizard.do?forwardTo=agentsettings","windowsagentconfiguration"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials","credentialslibrary"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"), "/SetUpWizard.do?forwardTo=network","networkscan"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.discovery.schedulescan"), "/SetUpWizard.do?forwardTo=netDefconfig","auditsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.common.admin.DistributedAssetScan"), "/SetUpWizard.do?forwardTo=ExportImport","distributedassetscan"));
                    configList.put(constructConfig(bnd.getString("ae.admin.discovery.rcsetting"), "/SetUpWizard.do?forwardTo=rcSettings","remotecontroltools"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings"), "/SetUpWizard.do?forwardTo=aesettings","scansettings"));
                    configList.put(constructConfig(bnd.getString("sdp.discovery.sccm.sccmadminoption"), "/SetUpWizard.do?forwardTo=sccmsettings","sccmsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.snmp.snmpconfiguration"), "/SetUpWizard.do?forwardTo=snmpConfigurations","snmpConfigurations"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.discoveryHead"), configList,"discoverysettings"));
                
                    // When remote, product, vendor, additional fields and asset state are all
                    // hidden, leaving only product type in this list.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.product.listview.type"), "/SetUpWizard.do?forwardTo=productType","producttype"));
                    if (!AssetUtil.isRemote) {
                        configList.put(constructConfig(bnd.getString("sdp.header.newproduct"), "/SetUpWizard.do?forwardTo=product","product"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"), "/SetUpWizard.do?forwardTo=vendor","vendor"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title"), "/SetUpWizard.do?forwardTo=wsUDF","workstationadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields"), "/SetUpWizard.do?forwardTo=assetUDF","assetadditionalfields"));
                    	// In an asset build the CSV import link goes between additional fields and
                    	// asset state, and only when not remote.
                    	if(isAssetBuild){
                    		configList.put(constructConfig(bnd.getString("sdp.common.admin.assetmgt.ImportassetFromCSV"), "ImportCIs.do?from=assetImport","assetImport"));
                    	}
                        configList.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate"), "/SetUpWizard.do?forwardTo=resourceStateView","assetstate"));
                    }
                    // In an asset build the asset management group is closed here and a fresh list
                    // starts for CMDB links. In a full build the list stays open, so the CI and
                    // relationship type links below join the asset management group added after
                    // the CMDB block.
                    if(isAssetBuild) {
                        if (!AssetUtil.isRemote) {
                            configList.put(constructConfig(bnd.getString("ae.cmdb.admin.itservices"), "/SetUpWizard.do?forwardTo=service","service"));
                        }
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"), configList,"assetmanagement"));
                        configList = new JSONArray();
                    }
                    
                    // In a full build only the two type links are added and no separate CMDB group
                    // exists. In an asset build, impact and CSV import are added too, and the list
                    // becomes its own "cmdb" group. With CMDB off in an asset build, the fresh
                    // list stays empty and is never grouped.
                    if(CMDBUtil.getInstance().isCMDBEnabled(request)){
                        configList.put(constructConfig(bnd.getString("ae.cmdb.citypes"), "/SetUpWizard.do?forwardTo=ciType","configurationitemtypes"));
                        configList.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes"), "/SetUpWizard.do?forwardTo=relationshipType","relationshiptypes"));
                        if(isAssetBuild) {
                        	configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact","impact"));
                            configList.put(constructConfig(bnd.getString("sdp.common.admin.assetmgt.ImportCIsFromCSV"), "/ImportCIs.do","ImportCIsFromCSV"));
                            configGroupList.put(constructConfigGroup(bnd.getString("ae.cmdb"), configList,"cmdb"));
                        }
                    }
                    
                    if(!isAssetBuild) {
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"), configList,"assetmanagement"));
                    }
                    // Software, purchase and contract groups are left out entirely when remote.
                    if(!AssetUtil.isRemote) {
                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.inventory.newSW.swType"), "/SetUpWizard.do?forwardTo=softwareTypeView","softwaretype"));
                        configList.put(constructConfig(bnd.getString("sdp.inventory.detailWS.SWcategory"), "/SetUpWizard.do?forwardTo=softwareCategoryView","softwarecategory"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.adminhome.licenseudf"), "/SetUpWizard.do?forwardTo=licenseudf","licenseadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.license.types"), "/SetUpWizard.do?forwardTo=licenseTypes","softwarelicensetypes"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.agreement.additionalfields"), "/SetUpWizard.do?forwardTo=agreementudf","agreementadditionalfields"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.software.license.import"), "/SetUpWizard.do?forwardTo=importswlicenses","importlicensesfromcsv"));
                        configGroupList.put(constructConfigGroup(bnd.getString("sdp.inventory.wsDetailView.tabHeader.software"), configList,"softwaremanagement"));
                    
                        configList = new JSONArray();
                        configList.put(constructConfig(bnd.getString("sdp.common.admin.general.PurchaseAdditionalFields"), "/SetUpWizard.do?forwardTo=purchaseudf","purchaseadditionalfields"));
                        // The two purchase request links need isPurchaseRequestEnabled; the rest
                        // of the purchase list does not.
                        if (ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()) {
                            configList.put(constructConfig(bnd.getString("sdp.purchase.request.admin.settings"), "/SetUpWizard.do?forwardTo=prsettings","purchaserequestadditionalfields"));
                            configList.put(constructConfig(bnd.getString("sdp.purchase.request.additionalfields"), "/SetUpWizard.do?forwardTo=purchaserequestudf","purchaserequestdefaultvalues"));
                        }
                        configList.put(constructConfig(bnd.getString("sdp.admin.purchasedefault.header"), "/SetUpWizard.do?forwardTo=purDefconfig","purchasedefaultvalues"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.costcenterlabel"), "/SetUpWizard.do?forwardTo=show_cost_center","costcenter"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.addnew.glcodelabel"), "/SetUpWizard.do?forwardTo=show_gl_codes","glcode"));
                        configList.put(constructConfig(bnd.getString("ae.currency"), "/SetUpWizard.do?forwardTo=currencyConfig","currency"));
                        configList.put(constructConfig(bnd.getString("ae.admin.vendorServices"), "/SetUpWizard.do?forwardTo=vendorServices","vendorServices"));
                    	// An asset build splits purchase and contract into two groups, and the
                    	// purchase group uses id "servicecatalog". A full build keeps one list and
                    	// adds a single combined group. In both builds the group holding the
                    	// contract links has id "purchasecontractmanagement".
                    	if(isAssetBuild){
                    		configGroupList.put(constructConfigGroup(bnd.getString("sdp.header.purchase"), configList,"servicecatalog"));
                    		configList = new JSONArray();
                        }
                        configList.put(constructConfig(bnd.getString("ae.admin.contract.contractType"), "/SetUpWizard.do?forwardTo=contractTypeView","contracttype"));
                        configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.ContractAdditionalFields"), "/SetUpWizard.do?forwardTo=contractsUDF","contractadditionalfields"));
                    	if(!isAssetBuild){
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.common.admin.general.purchase&contract"), configList,"purchasecontractmanagement"));
                        }else{
                            configGroupList.put(constructConfigGroup(bnd.getString("sdp.header.contracts"), configList,"purchasecontractmanagement"));
                        }
                    }
                }
                //survey link
		if(!isAssetBuild){
                    // Survey settings appear for SDAdmin in a full build, because this block is
                    // inside the SDAdmin test of the asset section but outside the Assets module
                    // test.
                    configList = new JSONArray();
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.configuration"), "/SetUpWizard.do?forwardTo=surveyconfig","surveysettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.excluderules"), "/SetUpWizard.do?forwardTo=surveyglobalrules","surveyglobalrules"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.emailsettings"), "/SetUpWizard.do?forwardTo=emailsettings","emailsettings"));
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.reports"), "/SetUpWizard.do?forwardTo=surveyreports","surveyreports"));
                    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.survey"), configList,"usersurveyrelated"));
                }
            }
                        
            // adding General Settings links
            if(isSDAdmin || isHelpdeskConfig || isDataArchiveConfig){
            	// A fresh list is needed only for callers who can receive a link below. When none
            	// of these three roles hold, every put in this section is skipped as well, since
            	// each one is gated by SDAdmin or DataArchiveConfig, so the previous group's array
            	// is left untouched.
            	configList = new JSONArray();
            }
            if (isSDAdmin) {
            	if(!isAssetBuild) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.settings"), "/SetUpWizard.do?forwardTo=settings","selfserviceportalsettings"));
                }
                 configList.put(constructConfig(bnd.getString("sdp.admin.security.settings.key"), "/SetUpWizard.do?forwardTo=securitysettings","securitysettings"));
                 if (!isAssetBuild) {
           	      // The SSL import link depends on a global config value equal to exactly "true".
           	      // "True" or a missing value hides it, because the literal is the receiver of
           	      // equals.
           	      if("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled", "importssl"))){
                         configList.put(constructConfig(bnd.getString("sslimport.importsslcer"), "/app#/admin/importsslcertificate","importsslcertificate"));
                      }
                     // Theme and SSL import are full-build only, while security settings show in
                     // both builds for SDAdmin.
                     configList.put(constructConfig(bnd.getString("sdp.admin.css.title"), "/SetUpWizard.do?forwardTo=css","theme"));
                 }
                if (!AssetUtil.isRemote) {
                    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.backupschedule"), "/SetUpWizard.do?forwardTo=backupschedule","backupscheduling"));
                }
            }
            // Data archiving needs only its role and a full build. A caller with just this role
            // gets a general settings group holding only this link.
            if(!isAssetBuild && isDataArchiveConfig) {
                configList.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle"), "/SetUpWizard.do?forwardTo=archive","dataarchiving"));
            }
            if (isSDAdmin) {
            	if(!isAssetBuild){
                  configList.put(constructConfig(bnd.getString("admin.custom.schedules"), "/app#/admin/custom-schedules","custom-schedules"));
                }
            	// The API link points to a different forward and id in an asset build, and neither
            	// variant shows when remote.
            	if(!AssetUtil.isRemote) {
            		if(!isAssetBuild){
                            configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=api","api"));
                    } else {
                        configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=apisettings","apisettings"));
                    }
                }
            }
            if (isSDAdmin) {
            	if(!isAssetBuild){
                    configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"), "/SetUpWizard.do?forwardTo=ProxySettings","proxysettings"));
                }
                if(!isAssetBuild){
                    configList.put(constructConfig(bnd.getString("admin.privacysettings"), "/app#/admin/privacy-settings","privacy-settings"));
                }
                // In an asset build the privacy link uses a SetUpWizard forward instead of the
                // /app# route, and it is hidden when remote.
                if(isAssetBuild && !AssetUtil.isRemote) {
                	configList.put(constructConfig(bnd.getString("admin.privacysettings"), "SetUpWizard.do?forwardTo=privacy-settings","privacy-settings"));
                }
                if(!isAssetBuild) {
                    // This link depends on the server's operating system as read from the os.name
                    // system property, and appears only on Windows hosts.
                    if (System.getProperty("os.name").startsWith("Windows")) {
                      configList.put(constructConfig(bnd.getString("sdp.admin.s247.title"), "/SetUpWizard.do?forwardTo=s247settings","selfmonitoringserviceforsdp"));
                    }
                    configList.put(constructConfig(bnd.getString("sdp.admin.translation.title"), "/SetUpWizard.do?forwardTo=translations","translations"));
                }
            }
            // The group is added under the same roles that triggered the fresh list, except that
            // DataArchiveConfig counts only in a full build. In an asset build such a caller gets
            // a fresh list but no group. A HelpdeskConfig-only caller gets this group with an
            // empty list, since every link here needs SDAdmin or DataArchiveConfig.
            if (isSDAdmin || isHelpdeskConfig || (!isAssetBuild && isDataArchiveConfig)) {
            	configGroupList.put(constructConfigGroup(bnd.getString("sdp.reports.customReport.generalSettings"), configList,"generalsettings"));
			}
			// Integration links appear for SDAdmin in a full build only.
			if (!isAssetBuild && isSDAdmin) {
                configList = new JSONArray();
                // The bridge object is created by reflection from a class name. If the class
                // cannot be loaded or instantiated, the exception leaves this method and no result
                // is returned.
                AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();

                configList.put(constructConfig(bnd.getString("common.admp"), "/app#/admin/admanagerplus","admanagerplus"));
				configList.put(constructConfig(bnd.getString("meintegration.adselfservice.title"), "/app#/admin/adselfserviceplus","adselfserviceplus"));
				
				// Besides the request role, this link checks SDAdmin again through
				// ServiceDeskUtil, and it is hidden when the product is rebranded.
				if(!SDDataManager.getInstance().isRebranded() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ){
				   configList.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration"), "/SetUpWizard.do?forwardTo=zrconfig","zohoreportsintegration"));
				}
				 String licenseType = ServiceDeskUtil.getInstance().getLicenseType();
				 // The license type is compared without regard to case. Any other value, including
				 // null, leaves out the next two links.
				 if ("Enterprise".equalsIgnoreCase(licenseType) || "Professional".equalsIgnoreCase(licenseType)) {
				    configList.put(constructConfig(bnd.getString("meintegration.desktopcentral.title"), "/app#/admin/desktopcentral","desktopcentral"));
				     configList.put(constructConfig(bnd.getString("meintegration.mdmp.title"), "/app#/admin/mobiledevicemanagerplus","mobiledevicemanagerplus"));
                }
				configList.put(constructConfig(bnd.getString("meintegration.opmanager.title"), "/app#/admin/opmanager","opmanager"));
				configList.put(constructConfig(bnd.getString("pmp.title"), "/app#/admin/passwordmanagerpro","passwordmanagerpro"));
				// Unlike the other labels, this name comes from global config rather than the
				// bundle. org.json drops a key put with a null value, so a missing setting yields
				// a link with no name key.
				String creatorLinksName = GlobalConfigUtil.getInstance().getGlobalConfigValue("display_name", "CreatorLinks");
				configList.put(constructConfig(creatorLinksName, "/app#/admin/custom-link","custom-link"));
				configList.put(constructConfig(bnd.getString("jira.title"), "/app#/admin/jira/","jira"));
				// The group title is a literal, so unlike the other groups it is not localized.
				configGroupList.put(constructConfigGroup("Integrations", configList,"integrations"));
				
            }
			// Groups appear in the order they were appended, which follows the order of the blocks
			// above.
			adminSettingsJson.put("admin_settings", configGroupList);
        } else {
            // Callers failing the entry gate get only this key and no "admin_settings", so
            // consumers have to check for either one.
            adminSettingsJson.put("Error",bnd.getString("sdp.common.noprivilege"));

        }
        return adminSettingsJson;
    }
}
