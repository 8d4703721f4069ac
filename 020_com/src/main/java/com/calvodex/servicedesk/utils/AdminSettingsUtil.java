/*
 * Builds the list of admin-setting ids that the current user may see on the admin home page and
 * returns it as a JSON object. getAdminHomePageDetails reads roles from the servlet request and
 * from ServiceDeskUtil, the instance mode from MDHSettings, and the build type and enabled
 * modules. It then returns either an object holding only an "Error" message, or one JSONArray
 * filled by a long run of guarded blocks. Every append goes through constructConfig, which returns
 * its id argument, so the array holds id strings in the order the blocks run. Callers reach the
 * class through getInstance, which keeps one shared instance; the class holds no other state.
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
import com.calvodex.mdh.MDHThreadLocal;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminSettingsUtil {
	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static AdminSettingsUtil adminSettingsUtil = null;

	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static AdminSettingsUtil getInstance() {
		if (adminSettingsUtil == null) {
			adminSettingsUtil = new AdminSettingsUtil();
		}
		return adminSettingsUtil;
	}

	/**
	 * Returns id unchanged, so each element added to the settings array is the third argument,
	 * such as "sites" or "holidays". Each caller still evaluates the label lookup and the URL
	 * string before the call.
	 */
	private String constructConfig(String configName, String configUrl, String id) throws Exception {
		return id;
	}

	/**
	 * Returns {"admin_settings": [ids]} for a permitted user, or {"Error": message} when the
	 * privilege gate at the top fails. Any checked exception from the role, module, config or
	 * reflective lookups passes straight out, because the method declares throws Exception.
	 */
	public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception {
		JSONObject adminSettingsJSON = new JSONObject();

		// The bundle is built from the request, so both the error text and the labels follow the
		// request's locale.
		SDResourceBundle bnd = new SDResourceBundle(request);
		// SDAdmin is read through ServiceDeskUtil, while every per-setting role below comes from
		// request.isUserInRole. The two sources are separate, so changing how one role is checked
		// leaves the others as they are.
		boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
		boolean isITHelpDesk =MDHSettings.getInstance().isITHelpdesk();
		boolean isMDHSetup = MDHSettings.getInstance().isMDHSetup();
		boolean isOrgAdmin = MDHSettings.getInstance().isOrganizationAdmin();
		// is_mdh_setup is wider than isMDHSetup, because it also holds when the user can reach
		// more than one portal. Example: isMDHSetup false and getAccessiblePortals().size() == 2
		// gives true. Most later branches test this flag; the translations label key is the one
		// place that reads isMDHSetup directly.
		boolean is_mdh_setup = (MDHSettings.getInstance().isMDHSetup() || MDHSettings.getInstance().getAccessiblePortals().size()>1) ? true : false;
		// Container roles, each gating only its own entries. Many of them count only inside the
		// helpdesk block, which also needs SDAdmin or HelpdeskConfig, and none of them gets a user
		// past the privilege gate on its own.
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
		boolean isConfigureSpace = request.isUserInRole("ConfigureSpace");
		boolean isTaskConfig = request.isUserInRole("TaskConfig");
		boolean isIncidentBusinessRuleConfig = request.isUserInRole("IncidentBusinessRuleConfig");
		boolean isSLAConfig = request.isUserInRole("ServiceLevelAgreementConfig");
		boolean isPreventiveMaintenanceConfig = request.isUserInRole("PreventiveMaintenanceTaskConfig");
		boolean isTechnicianAutoAssignConfig = request.isUserInRole("TechnicianAutoAssignConfig");
		boolean isDataArchiveConfig = request.isUserInRole("DataArchiveConfig");
		boolean isServiceRequestConfig = request.isUserInRole("ServiceRequestConfig");
		boolean isRLCConfig = request.isUserInRole("RLCConfig");
 		// Asset builds drop most helpdesk, change and project entries and add a few of their own,
 		// such as CSV imports, an impact entry and an api settings page.
 		boolean isAssetBuild = ServiceDeskUtil.getInstance().isAssetBuild();
		// The nested ifs form one test. The error returns only when the user is not SDAdmin, is
		// not a site admin with at least one header site, and has neither HelpdeskConfig nor
		// ConfigureSpace. Example: an SDSiteAdmin whose getSites(null, "ForHeader") is empty and
		// who has neither other role gets the error object and no list.
		if (!isSDAdmin && (!isSDSiteAdmin || ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty()))
			if(!isHelpdeskConfig)
				if(!isConfigureSpace) {
					// The error object carries no "admin_settings" key, so callers must check for
					// "Error" first.
					adminSettingsJSON.put("Error", bnd.getString("sdp.common.noprivilege"));
					return adminSettingsJSON;
				}

		// Numeric codes of the settings a site admin may manage. contains(1) autoboxes to Integer,
		// so it only matches Integer elements. In this method 1 gates operating hours, 2 holidays,
		// 3 non-MDH departments, 4 support groups and group roles, 5 business rules (tested for
		// SDAdmin) and 6 SLAs.
		HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();	
		JSONArray adminSettings = new JSONArray();
		// The single accumulator. Every branch below appends to it, and it becomes the
		// "admin_settings" value at the end.
		JSONArray adminSettingsCategory = new JSONArray();
		// MDH block. It runs only when is_mdh_setup holds, outside asset builds, and for an
		// SDAdmin or a site admin with header sites. Sites, departments, operating hours,
		// holidays, leave types, mail and sms ids also appear in the non-MDH blocks below. Those
		// blocks need !is_mdh_setup, so one call adds each of these ids at most once.
		if(is_mdh_setup && (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) && !isAssetBuild){

			// is_mdh_setup is already true here, so only the portal-owner test decides whether
			// instance settings show.
			if (is_mdh_setup && MDHSettings.getInstance().isPortalOwner()) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.instancesettings") ,
						"/SetUpWizard.do?forwardTo=instancesettings","instancesettings"));
			}
			if(isSDAdmin && !is_mdh_setup){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions") ,
						"/SetUpWizard.do?forwardTo=location","regions"));
			}
			// This is the same admin test as the enclosing block, so the sites entry is added
			// whenever this block runs.
			if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites") ,
						"/SetUpWizard.do?forwardTo=site","sites"));
			}
			// SDAdmin always gets operating hours here, while a site admin needs code 1 in
			// permittedConfigs. Example: a site admin whose set holds only 2 gets holidays but not
			// operating hours.
			if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours") ,
						"/app#/admin/operational-hours","operational-hours"));
			}
			if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays") ,
						"/SetUpWizard.do?forwardTo=holidays","holidays"));
			}
			// MDH leave types. The non-MDH leave types entry sits in the later SDAdmin user block.
			if (isSDAdmin && is_mdh_setup) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype") ,
						"/SetUpWizard.do?forwardTo=leaveType","leavetypes"));
			}
			if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments") ,
						"/SetUpWizard.do?forwardTo=department","departments"));
			}
			// Users with SDAdmin or HelpdeskConfig, plus ServiceLevelAgreementConfig, get the SLA
			// entry from the helpdesk block further down. Leaving them out here keeps that id from
			// being added twice.
			if (is_mdh_setup && !isSDAdmin && !(isHelpdeskConfig) && isSDSiteAdmin && permittedConfigs.contains(6) &&(isSLAConfig)) {
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.sla"),
						"/SetUpWizard.do?forwardTo=sla","servicelevelagreements"));
			}
			if (isSDAdmin) {
				if(!is_mdh_setup){
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"),
							"/SetUpWizard.do?forwardTo=orgroles","organizationalroles"));
				}
	
				// Two entries share the mail server label but carry different ids
				// (mailserversettings and outgoingmail), so callers must tell them apart by id,
				// not by label.
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"),
						"/SetUpWizard.do?forwardTo=email","mailserversettings"));
	
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"),
						"/EMailDef.do?mailType=outgoing&mode=view","outgoingmail"));
	
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.filter.mail"),
						"/FilterDef.do?mode=edit&filterName=MailFilter","spamfilter"));
	
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.email.mailparser.tooltip"),
						"/EMailDef.do?mailType=mailparser&mode=view","emailcommand"));
	
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.email.delimiter.tooltip"),
						"/EMailDef.do?mailType=delimiter&mode=view","delimiter"));
	
				// Inside this block is_mdh_setup is always true, so this test reduces to
				// isITHelpDesk.
				if ((!is_mdh_setup) || (is_mdh_setup && (isITHelpDesk))) {
					adminSettingsCategory.put(constructConfig(bnd.getString("admin.sms_conf"),
							"/app#/admin/sms_configurations","sms_configurations"));
				}

			}
			// Windows domain scan shows here only while the Assets module is off. With Assets on,
			// the SDAdmin asset block adds the same id for IT helpdesks instead, so the two never
			// both appear.
			if (isSDAdmin && !ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && isITHelpDesk) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"),
						"/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
			}
		}
		// Non-MDH SDAdmin organization and mail entries. Unlike the MDH block this also runs in
		// asset builds, so only the sms entry tests isAssetBuild.
		if(!is_mdh_setup && isSDAdmin){

			// AssetUtil.isRemote is a static flag. Many entries below, such as regions, sites,
			// roles, products and backups, are hidden while it is set.
			if(!AssetUtil.isRemote)	{

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.organization"),
						"/SetUpWizard.do?forwardTo=orgdetails","organizationdetails"));
			}

			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"),
					"/SetUpWizard.do?forwardTo=email","mailserversettings"));

			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"),
					"/EMailDef.do?mailType=outgoing&mode=view","outgoingmail"));

			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.filter.mail"),
					"/FilterDef.do?mode=edit&filterName=MailFilter","spamfilter"));

			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.email.mailparser.tooltip"),
					"/EMailDef.do?mailType=mailparser&mode=view","emailcommand"));

			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.email.delimiter.tooltip"),
					"/EMailDef.do?mailType=delimiter&mode=view","delimiter"));
			if (!isAssetBuild) {
				adminSettingsCategory.put(constructConfig(bnd.getString("admin.sms_conf"),
						"/app#/admin/sms_configurations","sms_configurations"));
			 }


		}
		// Non-MDH organization block. The block itself checks no role; each entry tests its own.
		if(!is_mdh_setup) {
			if(isSDAdmin && !AssetUtil.isRemote) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions") ,
						"/SetUpWizard.do?forwardTo=location","regions"));
			}
			// Sites for SDAdmin or for a site admin with header sites, skipped on remote
			// instances.
			if ((isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) && !AssetUtil.isRemote) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites") ,
						"/SetUpWizard.do?forwardTo=site","sites"));
			}
			// Operating hours and holidays are left out of asset builds. The codes 1 and 2 match
			// those in the MDH block.
			if(!isAssetBuild) {
				if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(1))  ) {
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours") ,
							"/app#/admin/operational-hours","operational-hours"));
				}
				if (isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(2))  ) {
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"),
							"/SetUpWizard.do?forwardTo=holidays","holidays"));
				}
			}
			// A site admin gets departments with code 3, or in any asset build even without it.
			// The build flag is read again from ServiceDeskUtil rather than from the local
			// isAssetBuild.
			if((isSDAdmin || (isSDSiteAdmin && (permittedConfigs.contains(3) || ServiceDeskUtil.getInstance().isAssetBuild()))) && !AssetUtil.isRemote ) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments") ,
						"/SetUpWizard.do?forwardTo=department","departments"));
			}
			if(isSDAdmin && !isAssetBuild) {
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"),
						"/SetUpWizard.do?forwardTo=orgroles","organizationalroles"));
			}
			// Outside asset builds, SDAdmin gets the SLA entry from the helpdesk block too.
			if (!(isHelpdeskConfig) && !(isSDAdmin && !isAssetBuild) && isSDSiteAdmin && permittedConfigs.contains(6) &&(isSLAConfig)) {
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.sla"),
					"/SetUpWizard.do?forwardTo=sla","servicelevelagreements"));
			}
			// HelpdeskConfig users reach this block too, so these entries are not SDAdmin-only. In
			// asset builds notification rules point at the notification page. Outside them the
			// helpdesk block adds the same id with the notDefconfig URL.
			if(isSDAdmin || isHelpdeskConfig) {
			    if(isAssetBuild){
					 adminSettingsCategory.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"),
								"/SetUpWizard.do?forwardTo=notification","notificationrules"));
			     }
				// Another windowsdomainscan source, again only while the Assets module is off.
				if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"),
							"/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
				}
			}
		}

		// Roles and requester additional fields. The last two entries share label and URL and
		// differ only by id (user and technician).
		if(isSDAdmin && !AssetUtil.isRemote) {
			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role") ,
					"/SetUpWizard.do?forwardTo=role","roles"));
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.additionalfields.user.leftnavtext"),
					"/SetUpWizard.do?forwardTo=requesterUDF","user"));
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.additionalfields.user.leftnavtext"),
					"/SetUpWizard.do?forwardTo=requesterUDF","technician"));
		}

		// Requesters and technicians are added in both MDH and non-MDH modes, so this sits outside
		// both mode blocks.
		if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.users"),
					"/SetUpWizard.do?forwardTo=requester","requesters"));
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.users.technician"),
					"/SetUpWizard.do?forwardTo=technician","technicians"));
		}
		// Support groups and group roles for SDAdmin, or for a site admin with code 4, outside
		// asset builds.
		if ((isSDAdmin || (isSDSiteAdmin && permittedConfigs.contains(4))) && (!isAssetBuild)) {
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.queues"),
					"/SetUpWizard.do?forwardTo=queues","supportgroups"));
			adminSettingsCategory.put(constructConfig(bnd.getString("grouprole.pl"),
					"/app#/admin/modules/group-roles","group-roles"));
		}
		// SDAdmin user-directory block. Each group inside adds its own build and mode checks.
		if (isSDAdmin) {
			if(!isAssetBuild){
			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.group.user") ,
					"/app#/admin/modules/usergroups","usergroups"));
			}
			// Directory and SAML sign-on entries are hidden when the static
			// ServiceDeskUtil.isIT360 flag is set and whenever is_mdh_setup holds.
			if(!ServiceDeskUtil.isIT360 && !is_mdh_setup){

			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"),
					"/SetUpWizard.do?forwardTo=activeDirectory","activedirectory"));

			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"),
					"/SetUpWizard.do?forwardTo=LDAP","ldap"));

			adminSettingsCategory.put(constructConfig(bnd.getString("saml.title"),
					"/SetUpWizard.do?forwardTo=Saml","saml"));

		    	}
			// Non-MDH leave types, the counterpart of the MDH entry in the first block.
			if(!is_mdh_setup && !isAssetBuild){

			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"),
					"/SetUpWizard.do?forwardTo=leaveType","leavetypes"));

			}
		}
		// Technician auto-assign needs only its own role and a non-asset build, with no admin
		// role. The user must still have passed the privilege gate through one of its roles.
		if(!isAssetBuild && isTechnicianAutoAssignConfig){
			adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.techautoassign") ,
					"/app#/admin/technicianautoassign","technicianautoassign"));
		} 
		// Helpdesk block, for SDAdmin or HelpdeskConfig outside asset builds. Most entries inside
		// also need their own config role. Notification rules, checklists and announcement types
		// need none beyond the block.
		if(!isAssetBuild && (isSDAdmin || isHelpdeskConfig)) {
			if(isCSIConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.reportcols.mod1.categoryname") ,
						"/app#/admin/modules/category","category"));
			}

			if(isStatusConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.itil.common.service.item.status") ,
						"/app#/admin/modules/status","status"));
			}

			if(isLevelConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.reportcols.mod1.levelname") ,
						"/app#/admin/modules/level","level"));
			}
			if(isModeConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.requests.common.mode"),
						"/app#/admin/modules/mode","mode"));
			}

			if(isImpactConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.problem.impact"),
						"/app#/admin/modules/impact","impact"));
			}
			if(isUrgencyConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.urgency"),
						"/app#/admin/modules/urgency","urgency"));
			}
			if(isPriorityConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.itil.common.priority") ,
						"/app#/admin/modules/priority","priority"));
			}
			if(isPriorityMatrixConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"),
						"/app#/admin/modules/prioritymatrix","prioritymatrix"));
			}

			if(isCommonRequestConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.requests.common.requesttype"),
						"/app#/admin/modules/requesttype","requesttype"));
			}
			if(isWorkLogConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.requests.common.worklogtype"),
						"/app#/admin/modules/worklogtypes","worklogtypes"));
			}
			// The task role alone adds five entries: types, templates, closing rules, custom
			// triggers and task custom functions.
			if(isTaskConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes") ,
						"/app#/admin/modules/tasktypes","tasktypes"));
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.tasktemplate"),
						"/app#/admin/task-templates","task-templates"));
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"),
						"/app#/admin/modules/taskclosingrules","taskclosingrules"));
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.task.customtrigger"),
						"/SetUpWizard.do?forwardTo=taskautoaction","taskcustomtriggers"));
				adminSettingsCategory.put(constructConfig(bnd.getString("dre.task.title"),
		                "/app#/admin/custom-functions/tcf/custom-actions","tcf"));
			}

			// Worklog additional fields share the worklog role but come after the task entries,
			// which keeps that position in the array.
			if(isWorkLogConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftnav.WorkLogAdditionalFields"), 
			             "/SetUpWizard.do?forwardTo=workLogUDF","workLogUDF"));
			}
			// Non-asset notification rules. The asset-build entry with the same id uses a
			// different URL.
			adminSettingsCategory.put(constructConfig(  bnd.getString("sdp.contract.printView.notifyRules"),
					"/SetUpWizard.do?forwardTo=notDefconfig","notificationrules"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.header.checklist"), 
		             "/app#/admin/checklists","checklists"));

			adminSettingsCategory.put(constructConfig(bnd.getString("announcement.type"), 
		             "/app#/admin/modules/announcement-types","announcement-types"));

			// The incident role adds incident templates, their field and form rules, and request
			// additional fields.
			if(isIncidentRequestConfig){

			    adminSettingsCategory.put(constructConfig(bnd.getString("common.incident.template"), 
			             "/app#/admin/incident-templates","incident-templates"));

			      adminSettingsCategory.put(constructConfig(bnd.getString("sdp.overview.requestMgmt.fieldAndFormRules.title"), 
			             "/app#/admin/fafr-incident-templates","fafr-incident-templates"));

			     adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields") , 
			             "/SetUpWizard.do?forwardTo=reqUDF","incidentadditionalfields"));
			}

			// CommonRequestConfig is tested in several separate ifs spread through this block,
			// which places its entries at different points in the array order.
			if(isCommonRequestConfig){
			    adminSettingsCategory.put(constructConfig(bnd.getString("sdp.request.closurecode"), 
			             "/app#/admin/modules/requestclosurecode","requestclosurecode"));

			    adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), 
			             "/SetUpWizard.do?forwardTo=closerequestfilter","requestclosingrules"));

			}

			if(isCommonRequestConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate") ,
						"/SetUpWizard.do?forwardTo=ResolutionTemplate","resolutiontemplate"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.replytemplate") ,
						"/SetUpWizard.do?forwardTo=ReplyTemplate","replytemplate"));
			}


			// The servicecategories id appears only while ServiceCatalog is off. With the module
			// on, the later non-asset block lists servicecategorylist and the catalog entries
			// instead.
			if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isServiceRequestConfig) {
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"),
						"/SetUpWizard.do?forwardTo=service","servicecategories"));
		    }

			if(isCommonRequestConfig){
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.request.externalaction"),
						"/SetUpWizard.do?forwardTo=externalMenuAction","requestcustommenu"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction") ,
						"/app#/admin/modules/customtriggers","customtriggers"));

			}

			// Request and global custom functions need HelpdeskConfig itself, so SDAdmin alone
			// does not add them.
			if(isHelpdeskConfig){
			    adminSettingsCategory.put(constructConfig( bnd.getString("dre.request.title"),
			            "/app#/admin/custom-functions/rcf/custom-actions","rcf"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("dre.global.functions"),
						"/app#/admin/custom-functions/gff/global-functions","gff"));
			}
			// Chat settings are SDAdmin-only, so a HelpdeskConfig user without SDAdmin does not
			// get them.
			if(isSDAdmin){
				adminSettingsCategory.put(constructConfig(bnd.getString("chat.settings") ,
						"/app#/admin/chats/settings","chats"));
			}
			if(isRLCConfig) {
				adminSettingsCategory.put(constructConfig(bnd.getString("admin.rlc") ,
						"/app#/admin/rlc","rlc"));
			}

			if(isPreventiveMaintenanceConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.srequest.title") ,
						"/SetUpWizard.do?forwardTo=scheduleReq","preventivemaintenancetasks"));
			}


			// For business rules SDAdmin also needs code 5 in permittedConfigs, while
			// HelpdeskConfig alone is enough; both also need IncidentBusinessRuleConfig. Example:
			// an SDAdmin with an empty permitted set and the rule role gets no entry unless also
			// HelpdeskConfig.
			if (((isSDAdmin && permittedConfigs.contains(5)) || isHelpdeskConfig) && isIncidentBusinessRuleConfig) {
			    adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.rule.addrule.rules"),
						"/app#/admin/modules/businessrules","businessrules"));
			}
			// The SLA entry follows the same pattern with code 6. The two earlier SLA checks
			// exclude users who qualify here, so the id is added at most once.
			if ( ( ( isSDAdmin && permittedConfigs.contains(6) ) || isHelpdeskConfig ) &&(isSLAConfig)) {
			    adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.sla"),
			    		 "/SetUpWizard.do?forwardTo=sla","servicelevelagreements"));
			}
		}
		// Space entries need ConfigureSpace, a helpdesk whose portal short name equals "facility"
		// in any letter case, the Space module and a non-asset build. No admin role is checked.
		if(!isAssetBuild && isConfigureSpace&&("facility".equalsIgnoreCase(MDHSettings.getInstance().getPortalShortNameForHelpdesk()))&&ServiceDeskUtil.getInstance().isModuleEnabled("Space")) {

			adminSettingsCategory.put(constructConfig( bnd.getString("campus.templates"),
					"/app#/admin/space-templates/campus","campus"));
				adminSettingsCategory.put(constructConfig( bnd.getString("structure.templates"),
						"/app#/admin/space-templates/structure","structure"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("floor.templates"),
						"/app#/admin/space-templates/floor","floor"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("room.templates"),
						"/app#/admin/space-templates/room","room"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("space.amenities"),
						"/app#/admin/modules/space-amenities","space-amenities"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("space.criticalities"),
						"/app#/admin/modules/space-criticalities","space-criticalities"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("room.layouts"),
						"/app#/admin/modules/room-layouts","room-layouts"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("space.status"),
			            "/app#/admin/modules/space-statuses","space-statuses"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("space.units"),
			            "/app#/admin/modules/space-units","space-units"));
			    adminSettingsCategory.put(constructConfig( bnd.getString("space.additional.fields"),
			            "/app#/admin/additional-fields/space","space"));
				adminSettingsCategory.put(constructConfig( bnd.getString("facility.service.templates"),
						"/app#/admin/space-templates/facility-service-templates","facility-service-templates"));
				adminSettingsCategory.put(constructConfig( bnd.getString("facility.service.additional.fields"),
						"/app#/admin/additional-fields/facility-service","facility-service"));		    
		 }
		
		// Non-asset block for problem, change, release, service catalog and project settings.
		if(!isAssetBuild) {
			// Loads the bridge implementation by class name and builds it through its no-argument
			// constructor. A missing class or a failed construction throws out of this method even
			// when the project entries that use the bridge are never reached.
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance(); //No I18N
			// The outer test passes when either module is on. The two inner tests then pick whose
			// entries are added.
			if(isSDAdmin && (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))){
		
			    if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
		
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.problemcustomfields.title") ,
							"/SetUpWizard.do?forwardTo=problemudf","problemadditionalfields"));
			
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.probclosefield"),
							"/SetUpWizard.do?forwardTo=problemmanclose","problemclosurerules"));
				}
		
			    // Change entries, added in one fixed order for SDAdmin when the change module is
			    // on.
			    if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.changetype"),
							"/SetUpWizard.do?forwardTo=changetype","changetypes"));
        		            
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.risk"),
							"/SetUpWizard.do?forwardTo=risk","risk"));
        		
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.reasonforchange"),
							"/SetUpWizard.do?forwardTo=reasonforchange","reasonforchange"));
        	
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.cab"),
							"/SetUpWizard.do?forwardTo=cab","changeadvisoryboardcab"));
			
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.changeroles"),
							"/SetUpWizard.do?forwardTo=changeroles","changeroles"));

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.changestage"),
							"/SetUpWizard.do?forwardTo=changestage","changestage"));
				
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.stageandstatus"),
							"/SetUpWizard.do?forwardTo=stageandstatus","stageandstatus"));
				
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.changeworkflow"),
							"/app#/admin/modules/cwf","cwf"));
			
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.changecustomfields.title") ,
							"/SetUpWizard.do?forwardTo=changeudf","changeadditionalfields"));
			 
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.changetemplate"),
							"/SetUpWizard.do?forwardTo=changetemplate","changetemplate"));
        	 	
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.changeclosurecode"),
							"/SetUpWizard.do?forwardTo=changeclosurecode","changeclosurecode"));

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.changeclosefield"),
							"/SetUpWizard.do?forwardTo=changemanclose","changeclosurerules"));

					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.change.sla.admin.lbl") ,
							"/SetUpWizard.do?forwardTo=changeslalistview","changesla"));

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.change.customtrigger"),
							"/SetUpWizard.do?forwardTo=changeautoaction","changecustomtriggers"));
					
					adminSettingsCategory.put(constructConfig( bnd.getString("dre.change.title"),
	                            "/app#/admin/custom-functions/ccf/custom-actions","ccf"));

					adminSettingsCategory.put(constructConfig(bnd.getString("admin.change.configuration") ,
							"/SetUpWizard.do?forwardTo=changeconfiguration","changeconfiguration"));
				}
			}
		
			// Release entries depend on the change module rather than on a module of their own.
			if(isSDAdmin && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
				adminSettingsCategory.put(constructConfig(bnd.getString("admin.releaseconf.stageandstatus") ,
						"/app#/admin/modules/release-stages","release-stages"));
	
				adminSettingsCategory.put(constructConfig(bnd.getString("admin.releaseconf.udf") , 
						"/app#/admin/additional-fields/release","release"));
			
				adminSettingsCategory.put(constructConfig(bnd.getString("admin.releaseconf.roles") , 
						"/app#/admin/modules/release-roles","release-roles"));
		
				adminSettingsCategory.put(constructConfig( bnd.getString("admin.releaseconf.downtime_type"),
						"/app#/admin/modules/release-downtimetypes","release-downtimetypes"));
		
				adminSettingsCategory.put(constructConfig( bnd.getString("admin.releaseconf.template"),
						"/app#/admin/release-templates","release-templates"));
		
			   adminSettingsCategory.put(constructConfig(bnd.getString("admin.releaseconf.workflow") , 
					   "/app#/admin/modules/rwf","rwf"));
		
			   adminSettingsCategory.put(constructConfig(bnd.getString("admin.releaseconf.closurecode"), 
					   "/app#/admin/modules/release-closurecodes","release-closurecodes"));
		
			   adminSettingsCategory.put(constructConfig( bnd.getString("admin.releaseconf.closurerule"),
					   "app#/admin/modules/release-closurerule","release-closurerule"));
		  }
		
			// Service catalog entries need ServiceRequestConfig and the module but no admin role.
			// Any user past the privilege gate who has that role sees them.
			if (isServiceRequestConfig && ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")) {

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"),
						"/SetUpWizard.do?forwardTo=servicecategorylist","servicecategorylist"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog") ,
						"/app#/admin/modules/servicecatalog","servicecatalog"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.overview.serviceCatalog.fieldAndFormRules.title") ,
						"/app#/admin/fafr-service-templates","fafr-service-templates"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.servicemanagement.customfields.title") ,
						"/SetUpWizard.do?forwardTo=servicecatalogudf","servicecatalogudf"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.service.resourcequestions"), 
		            	 "/app#/admin/modules/resource-questions","resource-questions"));
				
				adminSettingsCategory.put(constructConfig(bnd.getString("resource.sections"), 
		            	 "/app#/admin/modules/resource-sections","resource-sections"));

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.helpdesk.sla"),
		            	 "/app#/admin/service-SLA/","service-SLA"));

				// The label joins two bundle strings with " - ", but only the id
				// servicecatalogbrules reaches the array.
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.itil.common.service.catalog")+" - "+ bnd.getString("sdp.admin.leftpanel.helpdesk.rule"),
		            	 "/app#/admin/modules/servicecatalogbrules","servicecatalogbrules"));
	    }

			// Project entries for SDAdmin with the Projects module enabled.
			if(isSDAdmin && ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.project.projecttypes"),
						"/app#/admin/modules/projecttypes","projecttypes"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles") ,
						"/app#/admin/modules/projectroles","projectroles"));

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.project.projectstatus"),
						"/app#/admin/modules/projectstatus","projectstatus"));

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.project.customfields.title") ,
						"/SetUpWizard.do?forwardTo=projectudf","projectudf"));
								
				adminSettingsCategory.put(constructConfig(bnd.getString("project.templates") ,
						"/app#/admin/project-templates" ,"project-templates"));
		
				// Project custom triggers and functions also need the bridge to allow the projects
				// tab for this user.
				if(sdpBridge.isUserAllowedToViewProjectsTab()){

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.project.projectcustomtrigger"),
							"/SetUpWizard.do?forwardTo=projectautoaction","projectcustomtriggers"));
					
					adminSettingsCategory.put(constructConfig( bnd.getString("dre.project.title"),
	                        "/app#/admin/custom-functions/pcf/custom-actions","pcf"));
				}
			}
		}
		// SDAdmin asset block, followed by survey entries that do not depend on the Assets module.
		if(isSDAdmin){
			// Asset entries need the Assets module. Within them the IT helpdesk test adds the scan
			// and discovery settings.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))	{
		
				if(isITHelpDesk) {
				       adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting") , 
						"/SetUpWizard.do?forwardTo=agentsettings","windowsagentconfiguration"));
				
		                       adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title") , 
						"/SetUpWizard.do?forwardTo=credentials","credentialslibrary"));
				         adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"),
						"/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
		
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"),
							"/SetUpWizard.do?forwardTo=network","networkscan"));
				
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.discovery.schedulescan"),
							"/SetUpWizard.do?forwardTo=netDefconfig","auditsettings"));
			
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.common.admin.DistributedAssetScan"),
							"/SetUpWizard.do?forwardTo=ExportImport","distributedassetscan"));
			
					adminSettingsCategory.put(constructConfig( bnd.getString("ae.admin.discovery.rcsetting"),
							"/SetUpWizard.do?forwardTo=rcSettings","remotecontroltools"));
		
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings") ,
							"/SetUpWizard.do?forwardTo=aesettings","scansettings"));

                    adminSettingsCategory.put(constructConfig(bnd.getString("sdp.discovery.sccm.sccmadminoption") ,
                            "/SetUpWizard.do?forwardTo=sccmsettings","sccmsettings"));
		
		            adminSettingsCategory.put(constructConfig(bnd.getString("sdp.discovery.swintegration.swadminoption") ,
		    				 "/SetUpWizard.do?forwardTo=solarwindssettings","solarwindssettings"));
		
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.snmp.snmpconfiguration") ,
							"/SetUpWizard.do?forwardTo=snmpConfigurations","snmpConfigurations"));
					
					// In asset builds the desktop integration is listed under dcinteg. Non-asset
					// builds get desktopcentral from the integration block.
					if(isAssetBuild) {
						adminSettingsCategory.put(constructConfig(bnd.getString("meintegration.desktopcentral.title") ,
								"/SetUpWizard.do?forwardTo=dcinteg","dcinteg"));
						
					}
				}

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.product.listview.type"),
						"/app#/admin/modules/producttype","producttype"));
				// Products, vendors, additional fields and asset state are all skipped on remote
				// instances.
				if(!AssetUtil.isRemote) {
					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.header.newproduct") , 
							"/app#/admin/modules/product","product"));
				
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"),
							"/app#/admin/modules/vendor","vendor"));

					if(isITHelpDesk) {
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title") , 
							"/SetUpWizard.do?forwardTo=wsUDF","workstationadditionalfields"));
					
					}

					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields") , 
							"/SetUpWizard.do?forwardTo=assetUDF","assetadditionalfields"));
				
					// CSV asset import shows only in asset builds.
					if(isAssetBuild) {
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.common.admin.assetmgt.ImportassetFromCSV"),
								"ImportCIs.do?operation=showImportCIForm&from=assetImport","assetImport"));
					
					}

		       
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate") , 
						"/app#/admin/modules/assetstate","assetstate"));
				}
				// Asset builds list services under the id service here.
				if(isAssetBuild && !AssetUtil.isRemote) {
					adminSettingsCategory.put(constructConfig( bnd.getString("ae.cmdb.admin.itservices"),
							"/SetUpWizard.do?forwardTo=service","service"));
			
				}
				// Whether CMDB is enabled is decided per request, so its entries can differ
				// between requests.
				if(CMDBUtil.getInstance().isCMDBEnabled(request)){

					adminSettingsCategory.put(constructConfig( bnd.getString("ae.cmdb.citypes"),
							"/SetUpWizard.do?forwardTo=ciType","configurationitemtypes"));

					adminSettingsCategory.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes") ,
							"/SetUpWizard.do?forwardTo=relationshipType","relationshiptypes"));
					
					//AssetBuild
					if(isAssetBuild) {
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.problem.impact"),
				        		"/SetUpWizard.do?forwardTo=impact","impact"));
				            
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.common.admin.assetmgt.ImportCIsFromCSV"),
								"/ImportCIs.do?operation=showImportCIForm","ImportCIsFromCSV"));
				
					}
	   
				}
		
				// Software, purchase, cost, currency, vendor service and contract entries. All of
				// them need SDAdmin, the Assets module and a non-remote instance.
				if(!AssetUtil.isRemote) {
					if(isITHelpDesk) {
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.inventory.newSW.swType") , 
								"/SetUpWizard.do?forwardTo=softwareTypeView","softwaretype"));
					
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.inventory.detailWS.SWcategory") ,
								"/SetUpWizard.do?forwardTo=softwareCategoryView","softwarecategory"));
			
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.adminhome.licenseudf"),
								"/SetUpWizard.do?forwardTo=licenseudf","licenseadditionalfields"));
			
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.software.license.types"),
								"/SetUpWizard.do?forwardTo=licenseTypes","softwarelicensetypes"));
					
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.software.agreement.additionalfields"),
								"/SetUpWizard.do?forwardTo=agreementudf","agreementadditionalfields"));
				
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.software.license.import") , 
								"/SetUpWizard.do?forwardTo=importswlicenses","importlicensesfromcsv"));
                    }

					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.common.admin.general.PurchaseAdditionalFields") , 
							"/SetUpWizard.do?forwardTo=purchaseudf","purchaseadditionalfields"));
                    // Both purchase request entries depend on ServiceDeskUtil reporting purchase
                    // requests as enabled.
                    if( ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()) {
	                    adminSettingsCategory.put(constructConfig( bnd.getString("sdp.purchase.request.admin.settings"),
								"/SetUpWizard.do?forwardTo=prsettings","purchaserequestadditionalfields"));
	
	                    adminSettingsCategory.put(constructConfig(bnd.getString("sdp.purchase.request.additionalfields") , 
								"/SetUpWizard.do?forwardTo=purchaserequestudf","purchaserequestdefaultvalues"));
	                }

					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.purchasedefault.header") , 
							"/app#/admin/modules/purchasedefaultvalues","purchasedefaultvalues"));

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.addnew.costcenterlabel"),
							"/app#/admin/modules/costcenter","costcenter"));

					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.addnew.glcodelabel"),
							"/app#/admin/modules/glcode","glcode"));


			// Currency is hidden whenever is_mdh_setup holds.
			if(!is_mdh_setup){
					adminSettingsCategory.put(constructConfig(bnd.getString("ae.currency") , 
							"/app#/admin/modules/currency","currency"));
			 }
			    
			adminSettingsCategory.put(constructConfig(bnd.getString("ae.admin.vendorServices") , 
					"/app#/admin/modules/vendorServices","vendorServices"));
		
			adminSettingsCategory.put(constructConfig(bnd.getString("ae.admin.contract.contractType") , 
					"/app#/admin/modules/contracttype","contracttype"));
				
			 adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftnav.ContractAdditionalFields") , 
					 "/SetUpWizard.do?forwardTo=contractsUDF","contractadditionalfields"));
		  }
			}
		
			// Survey entries for SDAdmin in non-asset builds, whether or not the Assets module is
			// on.
			if(!isAssetBuild) {
			    adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.configuration") , 
						"/SetUpWizard.do?forwardTo=surveyconfig","surveysettings"));
                  
				adminSettingsCategory.put(constructConfig(  bnd.getString("sdp.admin.leftpanel.survey.excluderules"),
						"/SetUpWizard.do?forwardTo=surveyglobalrules","surveyglobalrules"));
						
			adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.survey.emailsettings"),
						"/SetUpWizard.do?forwardTo=emailsettings","emailsettings"));
					
				adminSettingsCategory.put(constructConfig(  bnd.getString("sdp.admin.leftpanel.survey.reports"),
						"/SetUpWizard.do?forwardTo=surveyreports","surveyreports"));
			}
	   }	
	
			// SDAdmin general and security settings. Security settings and themes are added in
			// every build and mode.
			if(isSDAdmin)	{

				if(!isAssetBuild) {
					adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.general.settings"),
							"/SetUpWizard.do?forwardTo=settings","selfserviceportalsettings"));
				}

				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.security.settings.key") , 
						"/SetUpWizard.do?forwardTo=securitysettings","securitysettings"));

				// Import SSL needs the global config value under enabled/importssl to be exactly
				// "true". "true".equals gives false for null or any other text, and the entry is
				// also hidden when is_mdh_setup holds.
				if(!is_mdh_setup && ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("enabled","importssl")))){
				adminSettingsCategory.put(constructConfig(bnd.getString("sslimport.importsslcer") ,
						 "/SetUpWizard.do?forwardTo=importssl","importssl"));
				}

				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.css.title"),
						"/app#/admin/ui-customizations/themes","themes"));

			// Attachment settings, two-factor sign-in and backup scheduling are non-MDH only.
			// Backups are also hidden on remote instances.
			if(!is_mdh_setup){
		
				adminSettingsCategory.put(constructConfig( bnd.getString("admin.ssp.attachmentsettings"),
						"/app#/admin/attachment-settings","attachment-settings"));

				adminSettingsCategory.put(constructConfig(  bnd.getString("ads.login.twofactor.two_factor_authentication_heading"),
						"/app#/admin/two-factor-auth","two-factor-auth"));

					if(!AssetUtil.isRemote) {
						adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.general.backupschedule"),
								"/SetUpWizard.do?forwardTo=backupschedule","backupscheduling"));
					
					}
				 }
			}
			// Data archiving needs its own role and a non-asset build, but no admin role.
			if(!isAssetBuild && isDataArchiveConfig){
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle") ,
						"/SetUpWizard.do?forwardTo=archive","dataarchiving"));
			}
			
			// SDAdmin custom schedules and functions, followed by the api entry.
			if(isSDAdmin){
				if(!isAssetBuild) {

					adminSettingsCategory.put(constructConfig(bnd.getString("admin.custom.schedules") ,
							"/app#/admin/custom-schedules","custom-schedules"));
					
					adminSettingsCategory.put(constructConfig( bnd.getString("admin.custom.schedules.function"),
			                "/app#/admin/custom-functions/csf/custom-actions","csf"));

					adminSettingsCategory.put(constructConfig( bnd.getString("admin.callback.custom.function"),
			                "/app#/admin/custom-functions/cbf/custom-actions","cbf"));					

					// The migration entry uses the same exact "true" test on the
					// isEnabled/OPtoODMigration config value.
					if("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled","OPtoODMigration"))){
					adminSettingsCategory.put(constructConfig(bnd.getString("admin.optood") ,
							 "/SetUpWizard.do?forwardTo=optood","optood"));
					}
				}
				// Both builds add the same label under different ids. Non-asset builds get api
				// (app page), asset builds get apisettings (wizard page), and neither shows on
				// remote instances.
				if( !AssetUtil.isRemote) {
					if(!isAssetBuild) {
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.api.key.head") , 
								"/app#/admin/api","api"));
					}
					else {
						
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.api.key.head") , 
								"/SetUpWizard.do?forwardTo=apisettings","apisettings"));			
					 }
					}
				}
	// Proxy settings for SDAdmin, non-MDH only.
	if(!is_mdh_setup){
			if (isSDAdmin) {
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"),
		            	 "/SetUpWizard.do?forwardTo=ProxySettings","proxysettings"));
			}
	}
		if(isSDAdmin) {
		if(!isAssetBuild) {
			adminSettingsCategory.put(constructConfig( bnd.getString("admin.privacysettings"),
	            	 "/SetUpWizard.do?forwardTo=PrivacySettings","PrivacySettings"));
			
		}
			
		//AssetBuild
		if(isAssetBuild && !AssetUtil.isRemote) {
			adminSettingsCategory.put(constructConfig( bnd.getString("admin.privacysettings"),
	            	 "/SetUpWizard.do?forwardTo=privacy-settings","privacy-settings"));
	
			
			}
				// Performance settings need non-MDH mode and a non-remote instance.
				if(!is_mdh_setup) {
				if(!AssetUtil.isRemote)	{
					adminSettingsCategory.put(constructConfig(bnd.getString("admin.performancesettings") , 
							"/SetUpWizard.do?forwardTo=PerformanceSettings","PerformanceSettings"));
				 }
				}
				if(!isAssetBuild) {
				// Self-monitoring is offered only when the JVM's os.name starts with "Windows" and
				// the helpdesk is an IT helpdesk.
				if(System.getProperty("os.name").startsWith("Windows") && isITHelpDesk){ //No I18N

					adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.s247.title") ,
							"/SetUpWizard.do?forwardTo=s247settings","selfmonitoringserviceforsdp"));
			}
				// The label key gets ".mdh" appended when MDHSettings.isMDHSetup() is true, which
				// gives "sdp.admin.translation.title.mdh". The portal count that widens
				// is_mdh_setup has no effect on this key.
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.translation.title" + (MDHSettings.getInstance().isMDHSetup() ? ".mdh" : "")) ,
						"/SetUpWizard.do?forwardTo=translations","translations"));

				adminSettingsCategory.put(constructConfig(bnd.getString("admin.pagescripts") , 
			            "/app#/admin/pagescripts","pagescripts"));

			}
				// FOS configuration is non-MDH only and is added in every build.
				if(!is_mdh_setup) {
				adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.fos.configuration"),
						"/SetUpWizard.do?forwardTo=fosconfiguration","aesm-fosconfiguration"));
			
				
				 // Replication also needs a Windows host and either an asset build or the Fos
				 // module.
				 if(System.getProperty("os.name").startsWith("Windows") && (ServiceDeskUtil.getInstance().isAssetBuild() || ServiceDeskUtil.getInstance().isModuleEnabled("Fos"))){  //No i18N

					 adminSettingsCategory.put(constructConfig( bnd.getString("sdp.admin.leftpanel.fos.replication"),
							 "/SetUpWizard.do?forwardTo=fosreplication","aesm-fosreplication"));
			
				}
		  }
	   }
		// SDAdmin integration block. Everything except the integration key also needs a non-asset
		// build.
		if(isSDAdmin) {
				if(!isAssetBuild) {
					adminSettingsCategory.put(constructConfig(bnd.getString("admin.ziaconfiguration") , 
							"/SetUpWizard.do?forwardTo=ziaconfiguration","ziaconfigurations"));
					adminSettingsCategory.put(constructConfig(bnd.getString("zia.bot.label") , 
							"/app#/admin/modules/zia-bot","zia-bot"));

				    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();

				    // True when is_mdh_setup is false, or when it is true and the helpdesk is an
				    // IT helpdesk. The same test recurs below for the other product integrations.
				    if ((!is_mdh_setup) || (is_mdh_setup && (isITHelpDesk))) {
						adminSettingsCategory.put(constructConfig(bnd.getString("common.admp") , 
								"/app#/admin/admanagerplus","admanagerplus"));

						adminSettingsCategory.put(constructConfig(bnd.getString("meintegration.adselfservice.title") , 
								"/app#/admin/adselfserviceplus","adselfserviceplus"));
					}
				    // The reports integration needs a non-rebranded instance and a current
				    // helpdesk, taken from MDHThreadLocal, that is neither retired nor
				    // license-expired. The SDAdmin role is checked again through ServiceDeskUtil.
				    if(!SDDataManager.getInstance().isRebranded() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && (!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(MDHThreadLocal.getHelpdesk())) ) {
						adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration") , 
								"/SetUpWizard.do?forwardTo=zrconfig","zohoreportsintegration"));
					}

					if ((!is_mdh_setup) || (is_mdh_setup && (isITHelpDesk))) {
					adminSettingsCategory.put(constructConfig(bnd.getString("meintegration.desktopcentral.title") , 
							"/app#/admin/desktopcentral","desktopcentral"));

				    	// The mobile device entry needs an Enterprise or Professional license
				    	// type, compared ignoring case. A null type matches neither.
				    	String licenseType = ServiceDeskUtil.getInstance().getLicenseType();
				    	if("Enterprise".equalsIgnoreCase(licenseType) || "Professional".equalsIgnoreCase(licenseType)) {
							adminSettingsCategory.put(constructConfig(bnd.getString("meintegration.mdmp.title") , 
									"/app#/admin/mobiledevicemanagerplus","mobiledevicemanagerplus"));
					
						}


					adminSettingsCategory.put(constructConfig(bnd.getString("meintegration.opmanager.title") , 
							"/app#/admin/opmanager","opmanager"));

					adminSettingsCategory.put(constructConfig(bnd.getString("pmp.title") , 
			                   "/app#/admin/passwordmanagerpro","passwordmanagerpro"));

					// This label is a fixed string rather than a bundle lookup, so it is the same
					// in every locale.
					adminSettingsCategory.put(constructConfig("Site24x7" , 
							"/app#/admin/site24x7","site24x7"));

				}

				// The custom link label is the display_name value under CreatorLinks in global
				// config, not a bundle string.
				String creatorLinksName = GlobalConfigUtil.getInstance().getGlobalConfigValue("display_name", "CreatorLinks");
				adminSettingsCategory.put(constructConfig(creatorLinksName , 
						"/app#/admin/custom-link","custom-link"));


			     // Teams, calendar, mail-client and key-manager entries use the same MDH and IT
			     // helpdesk test. Jira and webhooks sit inside this test too.
			     if((!is_mdh_setup) || (is_mdh_setup && (isITHelpDesk))) {

					adminSettingsCategory.put(constructConfig(bnd.getString("msteams.title") , 
							"/app#/admin/microsoftteams","microsoftteams"));
					
					adminSettingsCategory.put(constructConfig(bnd.getString("kmp.title") , 
							"/app#/admin/keymanagerplus","keymanagerplus"));
					
					adminSettingsCategory.put(constructConfig(bnd.getString("outlookoffice.title") , 
							"/app#/admin/outlookoffice","outlookoffice"));
					
					adminSettingsCategory.put(constructConfig(bnd.getString("mscalendar.title") , 
							"/app#/admin/mscalendar","mscalendar"));
					
					
					// Telephony is added only when CTI is enabled.
					if(ServiceDeskUtil.getInstance().isCTIEnabled()){

					adminSettingsCategory.put(constructConfig(bnd.getString("com.me.admin.telephony.title") , 
							"/app#/admin/telephony/","telephony"));
					
					
					}
 				 adminSettingsCategory.put(constructConfig(bnd.getString("jira.title"), 
						 "/app#/admin/jira/","jira"));
 					
 				 adminSettingsCategory.put(constructConfig(bnd.getString("common.webhooks") ,
 						 "/app#/admin/modules/webhooks","webhooks"));
				}
		}
			
				// The integration key shows for every SDAdmin, in asset and non-asset builds
				// alike.
				adminSettingsCategory.put(constructConfig(bnd.getString("sdp.admin.integration.name.key") ,
						 "/SetUpWizard.do?forwardTo=integrationkey","integrationkey"));
			 }

			
		
		// Placed last so the array holds every id appended above, in the order the blocks ran.
		adminSettingsJSON.put("admin_settings", adminSettingsCategory);
		return adminSettingsJSON;

	}

}
