/*
 * Builds the admin home page settings list for the MSP edition. It takes the parent class's list
 * of setting entries, appends MSP entries chosen by the user's roles, the license and the enabled
 * modules, then drops every entry whose id is in a hidden-feature list. That hidden list is filled
 * once, when the class is loaded, from module and feature flags, so flag changes later in the
 * process are not picked up. The four-argument constructConfig is overridden to return just the
 * id, and the final filter casts every entry to String and compares it with the hidden ids. A
 * separate method deletes solution mapping rows.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAdminSettingsUtil extends AdminSettingsUtil {

	/**
	 * Created by getInstance on its first call; null until then.
	 */
	private static MSPAdminSettingsUtil util = null;
	/**
	 * Ids that removeFeaturesForMSP strips from the admin list. Only the static initializer writes
	 * it, so its contents are fixed once the class is loaded. Lookups use List.contains, a linear
	 * scan over the ids.
	 */
	private static final List<String> HIDDEN_FEATURES = new ArrayList<>();

	private static Logger logger = Logger.getLogger(MSPAdminSettingsUtil.class
			.getName());

	static {
		// All module checks share one try, so an exception from any of them skips the checks after
		// it in this block and logs only its message at FINE. The FeatureConfigurator checks below
		// run either way.
		try {
			// One disabled module can hide many entries: without AutomationBundle, eleven ids are
			// hidden at once.
			if (!ServiceDeskUtil.getInstance().isModuleEnabled(
					"AutomationBundle")) {
				HIDDEN_FEATURES.add("taskcustomtriggers");
				HIDDEN_FEATURES.add("tcf");
				HIDDEN_FEATURES.add("requestcustommenu");
				HIDDEN_FEATURES.add("customtriggers");
				HIDDEN_FEATURES.add("rlc");
				HIDDEN_FEATURES.add("custom-schedules");
				HIDDEN_FEATURES.add("webhooks");
				HIDDEN_FEATURES.add("rcf");
				HIDDEN_FEATURES.add("csf");
				HIDDEN_FEATURES.add("cbf");
				HIDDEN_FEATURES.add("gff");
			}

			if (!ServiceDeskUtil.getInstance().isModuleEnabled("Chat")) {
				HIDDEN_FEATURES.add("chats");
			}

			if (!ServiceDeskUtil.getInstance().isModuleEnabled(
					"ScheduleRequest")) {
				HIDDEN_FEATURES.add("preventivemaintenancetasks");
			}

			if (!ServiceDeskUtil.getInstance().isModuleEnabled(
					"TechnicianAutoAssign")) {
				HIDDEN_FEATURES.add("technicianautoassign");
			}

			if (!ServiceDeskUtil.getInstance().isModuleEnabled("Survey")) {
				HIDDEN_FEATURES.add("surveysettings");
				HIDDEN_FEATURES.add("surveyglobalrules");
				HIDDEN_FEATURES.add("surveyreports");
				HIDDEN_FEATURES.add("usersurveyrelated");
				HIDDEN_FEATURES.add("emailsettings");
			}

			if (!ServiceDeskUtil.getInstance().isPageScriptEnabled()) {
				HIDDEN_FEATURES.add("pagescripts");
			}

			if (!ServiceDeskUtil.getInstance().isGlobalFAFREnabled()) {
				HIDDEN_FEATURES.add("fafr-incident-templates");
			}
		} catch (Exception ex) {
			logger.log(Level.FINE, ex.getMessage());
		}

		if (!FeatureConfigurator.IS_JIRA_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("jira");
		}

		if (!FeatureConfigurator.IS_MICROSOFTTEAMS_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("microsoftteams");
		}

		if (!FeatureConfigurator.IS_CHECKLIST_ENABLED) {
			HIDDEN_FEATURES.add("checklists");
		}

		if (!FeatureConfigurator.IS_KEYMANAGERPLUS_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("keymanagerplus");
		}

		if (!FeatureConfigurator.IS_OUTLOOKOFFICE_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("outlookoffice");
		}

		if (!FeatureConfigurator.IS_MSCALENDAR_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("mscalendar");
		}

		if (!FeatureConfigurator.IS_ZIA_ENABLED) {
			HIDDEN_FEATURES.add("ziaconfigurations");
			HIDDEN_FEATURES.add("zia-bot");
		}
		
		if(!FeatureConfigurator.IS_ADSSP_INTEGRATION_ENABLED) {
			HIDDEN_FEATURES.add("adselfserviceplus");
		}
		if(!FeatureConfigurator.IS_SITE24_VISIBLE_IN_UI) {
			HIDDEN_FEATURES.add("site24x7");
		}
		
		// These three ids are hidden in every case, whatever the flags say.
		HIDDEN_FEATURES.add("sccmsettings");
		HIDDEN_FEATURES.add("solarwindssettings");
		HIDDEN_FEATURES.add("windowsagentconfiguration"); // To hide Windows Agent Settings for MSP
	}

	/**
	 * Returns the stored instance, creating it first when none is stored yet.
	 */
	public static MSPAdminSettingsUtil getInstance() {
		if (util == null) {
			util = new MSPAdminSettingsUtil();
		}
		return util;
	}

	@Override
	public JSONObject getAdminHomePageDetails(HttpServletRequest request)
			throws Exception {
		// Starts from the parent's result. Its admin_settings array is extended in place below.
		JSONObject adminSettingsJson = super.getAdminHomePageDetails(request);

		SDResourceBundle bnd = new SDResourceBundle(request);

		boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole(
				"SDAdmin");
		boolean isSDAccountAdmin = request.isUserInRole("SDAccountAdmin");
		boolean isITHelpDesk = MDHSettings.getInstance().isITHelpdesk();
		MDHSettings.getInstance().isMDHSetup();
		MDHSettings.getInstance().isOrganizationAdmin();
		// True when MDH is set up or more than one portal is accessible. For example, MDH not set
		// up but with two accessible portals still counts as an MDH setup here.
		boolean is_mdh_setup = (MDHSettings.getInstance().isMDHSetup() || MDHSettings
				.getInstance().getAccessiblePortals().size() > 1) ? true : false;
		boolean isSDSiteAdmin = request.isUserInRole("SDSiteAdmin");
		boolean isHelpdeskConfig = request.isUserInRole("HelpdeskConfig");
		request.isUserInRole("CSIConfig");
		request.isUserInRole("StatusConfig");
		request.isUserInRole("LevelConfig");
		request.isUserInRole("ModeConfig");
		request.isUserInRole("ImpactConfig");
		request.isUserInRole("UrgencyConfig");
		request.isUserInRole("PriorityConfig");
		request.isUserInRole("PriorityMatrixConfig");
		request.isUserInRole("CommonRequestConfig");
		request.isUserInRole("WorkLogConfig");
		request.isUserInRole("IncidentRequestConfig");
		request.isUserInRole("TaskConfig");
		request.isUserInRole("IncidentBusinessRuleConfig");
		request.isUserInRole("ServiceLevelAgreementConfig");
		request.isUserInRole("PreventiveMaintenanceTaskConfig");
		request.isUserInRole("TechnicianAutoAssignConfig");
		request.isUserInRole("DataArchiveConfig");
		request.isUserInRole("ServiceRequestConfig");
		request.isUserInRole("RLCConfig");
		ServiceDeskUtil.getInstance().isAssetBuild();
		boolean isConfigureSpace = request.isUserInRole("ConfigureSpace");
		boolean trialLicense = ServiceDeskUtil.getInstance().isTrialLicense();

		// Entry gate for every addition below: SDAdmin, a site admin who gets a non-empty header
		// site list, HelpdeskConfig or ConfigureSpace. Users who fail it get no MSP entries,
		// though the parent's entries are still filtered at the end.
		if (isSDAdmin || (isSDSiteAdmin && !ServiceDeskUtil.getInstance().getSites((Long)null, "ForHeader").isEmpty()) || isHelpdeskConfig || isConfigureSpace) {
			ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();

			// JSONObject.get throws when the key is absent, so the parent result must carry
			// admin_settings. Entries are appended to this same array object.
			JSONArray configList = (JSONArray) adminSettingsJson.get("admin_settings");

			/* HelpDesk Modules */
			if (isSDAdmin) {
				// Only non-SCP licenses get the site, department, schedule, hours, holiday, rule,
				// SLA and requester entries. In this case worklogadditionalcostitems is added
				// twice, here and below, and the filter keeps both copies.
				if (!ServiceDeskUtil.getInstance().isSCPLicense()) {
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.site"),
									"/SetUpWizard.do?forwardTo=mspsite", "mspsites"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.department"),
									"/SetUpWizard.do?forwardTo=mspdepartment", "mspdepartment"));

					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.srequest"),
									"/SetUpWizard.do?forwardTo=mspscheduleReq", "mspscheduleReq"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.operatinghours"),
									"/SetUpWizard.do?forwardTo=mspophours", "mspophours"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.holidays"),
									"/SetUpWizard.do?forwardTo=mspholidays", "mspholidays"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.rule"),
									"/SetUpWizard.do?forwardTo=msprule", "msprule"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.sla"),
									"/SetUpWizard.do?forwardTo=mspsla", "mspsla"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.users.requester"),
									"/SetUpWizard.do?forwardTo=msprequester","msprequester"));
					configList.put(this.constructConfig(bnd.getString("sdp.admin.leftpanel.worklog.additionalcostitems"),
							"/app#/admin/modules/worklogadditionalcostitems", "worklogadditionalcostitems"));
				}

				if(ServiceDeskUtil.IS_TIMESHEET_ENABLED) {
					configList.put(this.constructConfig(bnd.getString("sdp.admin.timesheet.settings"),
							"/SetUpWizard.do?forwardTo=TimesheetConfig", "timesheet"));
				}

				// Picks at most one account-fields entry. For example, an SCP license with the
				// account portal flag off but the CI flag on falls to the else branch and adds
				// admin_acntCIfieldicon.
				if (ServiceDeskUtil.getInstance().isSCPLicense() && FeatureConfigurator.IS_ACCOUNT_PORTAL_ADDITIONAL_ENABLED) {
					configList.put(this.constructConfig(bnd.getString("sdp.admin.leftpanel.account.fields"), "/SetUpWizard.do?forwardTo=accountUDF", "account"));
				} else if (FeatureConfigurator.IS_ACCOUNT_CI_ADDITIONAL_ENABLED) {
					configList.put(this.constructConfig(bnd.getString("sdp.admin.leftpanel.account.fields"), "/SetUpWizard.do?forwardTo=accountCIAddFields", "admin_acntCIfieldicon"));
				}

				if (ServiceDeskUtil.getInstance().isModuleEnabled("BillingContract")) {

					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.billrule"),
									"/SetUpWizard.do?forwardTo=billRule", "billRule"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.serviceplan"),
									"/SetUpWizard.do?forwardTo=servicePlan", "serviceplan"));
					configList.put(this.constructConfig(bnd.getString("msp.admin.topup.plan"),
							"/SetUpWizard.do?forwardTo=topUpPlan","topUpPlan"));
					configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.billing.contract"),
							"/SetUpWizard.do?forwardTo=accountContract","accountContract"));
				}
				configList.put(this.constructConfig(bnd.getString("sdp.msp.jobsheet.admin.link"),
								"/SetUpWizard.do?forwardTo=jobSheet", "jobSheet"));
				configList.put(this.constructConfig(bnd.getString("sdp.admin.leftpanel.worklog.additionalcostitems"),
						"/app#/admin/modules/worklogadditionalcostitems", "worklogadditionalcostitems"));
				// Equivalent to: MDH not set up, or an IT helpdesk. For example, two accessible
				// portals without IT helpdesk skips maps, other integrations and Zoom.
				if (!is_mdh_setup || (is_mdh_setup && isITHelpDesk)) {
					configList.put(this.constructConfig(bnd.getString("sdp.header.maps.integration"),
									"/SetUpWizard.do?forwardTo=maps", "maps"));
					configList.put(this.constructConfig("sdp.msp.admin.integrations.other", "/SetUpWizard.do?forwardTo=integrationsHomePage",
							"integrationsHomePage"));
					// Checks isMDHSetup directly rather than is_mdh_setup, so an IT helpdesk with
					// several portals but no MDH setup can still get Zoom.
					if(!MDHSettings.getInstance().isMDHSetup() && FeatureConfigurator.IS_ZOOM_INTEGRATION_ENABLED) {
						configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.zoom.integration"), "/SetUpWizard.do?forwardTo=Zoom", "zoomsetup"));
					}
				}

				String licenseType = ServiceDeskUtil.getInstance().getLicenseType();
				// The comparison ignores case, and a null license type matches none of the three
				// names, so nothing is added.
				if ("Enterprise".equalsIgnoreCase(licenseType) || "MSPEnterprise".equalsIgnoreCase(licenseType) || "Professional".equalsIgnoreCase(licenseType)) {
					configList.put(this.constructConfig(bnd.getString("meintegration.mdmp.title"), "/app#/admin/mobiledevicemanagerplus", "mobiledevicemanagerplus"));
				}
				// The remote entry needs both the UI visibility flag and isZohoAssistEnabled.
				if(FeatureConfigurator.IS_ZOHO_ASSIST_VISIBLE_IN_UI){
					boolean isZohoAssistEnabled = ServiceDeskUtil.getInstance().isZohoAssistEnabled();
					if (isZohoAssistEnabled) {
						if(trialLicense){
							// Show a New tag for trial licenses.
							configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.assetmgmt.remote"),
									"/SetUpWizard.do?forwardTo=ZohoAssist", "ZohoAssist", "true"));
						}else{
							configList.put(this.constructConfig(bnd.getString("sdp.msp.admin.leftpanel.assetmgmt.remote"),
									"/SetUpWizard.do?forwardTo=ZohoAssist", "ZohoAssist"));
						}
					}
				}
			}

			// The account tab entry is open to HelpdeskConfig users as well as SDAdmin, unlike the
			// block above.
			if (isSDAdmin || isHelpdeskConfig) {
				configList.put(this
						.constructConfig(bnd.getString("msp.request.accounttab"),
								"/SetUpWizard.do?forwardTo=configureReqAccTab",
								"configureReqAccTab"));
			}

			/* Asset Mangement */
			if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
					&& isSDAccountAdmin) {
				configList.put(this.constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials", "credentialslibrary"));
				configList.put(this
						.constructConfig(
								bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"),
								"/SetUpWizard.do?forwardTo=domain",
								"windowsdomainscan"));

				configList.put(this
						.constructConfig(
								bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"),
								"/SetUpWizard.do?forwardTo=network",
								"networkscan"));

				configList.put(this
						.constructConfig(
								bnd.getString("sdp.common.admin.DistributedAssetScan"),
								"/SetUpWizard.do?forwardTo=ExportImport",
								"distributedassetscan"));
			}

			// Directory and user group entries depend only on SDAccountAdmin, not on any module.
			if (isSDAccountAdmin) {
				configList.put(this
						.constructConfig(
								bnd.getString("sdp.admin.leftpanel.users.activedirectory"),
								"/SetUpWizard.do?forwardTo=activeDirectory",
								"activedirectory"));
				configList.put(this
						.constructConfig(
								bnd.getString("sdp.admin.leftpanel.users.LDAP"),
								"/SetUpWizard.do?forwardTo=LDAP", "ldap"));
				configList.put(this
						.constructConfig(
								bnd.getString("sdp.admin.group.user"),
								"/app#/admin/modules/usergroups",
								"usergroups"));
			}
			// Stores the same array object that was already changed above.
			adminSettingsJson.put("admin_settings", configList);

		}

		// The returned object holds only admin_settings, so any other keys of the parent's object
		// are dropped.
		JSONObject mspadminSettingsJson = removeFeaturesForMSP(adminSettingsJson);
		
		return mspadminSettingsJson;
	}

	public void switchUserGroupToTopicGroup() throws Exception {
		// Clears SolutionUGMapping first, then deletes AssociateToAllAccounts rows whose MODULEID
		// is compared with the id returned for the Solution module.
		DataAccess.delete("SolutionUGMapping", (Criteria) null);
		DataAccess.delete("AssociateToAllAccounts", new Criteria(Column.getColumn("AssociateToAllAccounts", "MODULEID"), MSPDeskUtil.getInstance().getMSPModuleId("Solution"), 0));
	}

	@Override
	protected String constructConfig(String configName, String configUrl, String id, String addOn) throws Exception {
		// Returns only the id and ignores the name, URL and add-on. These bare ids are what
		// HIDDEN_FEATURES is matched against.
		return id;
	}

	/**
	 * Copies admin_settings into a new array in the same order, skipping hidden ids. For example,
	 * ["mspsites", "jira", "sccmsettings"] with Jira not visible in the UI gives ["mspsites"],
	 * since sccmsettings is always hidden. An empty list gives an empty array, and duplicates pass
	 * through unchanged.
	 */
	protected JSONObject removeFeaturesForMSP(JSONObject adminSettingsJson)
			throws Exception {
		JSONObject mspadminSettingsJson = new JSONObject();
		JSONArray msp_configlist = new JSONArray();
		JSONArray configList = (JSONArray) adminSettingsJson.get("admin_settings");
		int size = configList.length();
		for (int i = 0; i < size; i++) {
			// The cast requires every entry to be a String. Any other entry type throws a
			// ClassCastException and aborts the whole filter.
			String feature_var = (String) configList.get(i);
			if (!HIDDEN_FEATURES.contains(feature_var)) {
				msp_configlist.put(feature_var);
			}
		}
		mspadminSettingsJson.put("admin_settings", msp_configlist);
		return mspadminSettingsJson;
	}

}
