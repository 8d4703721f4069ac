/*
 * Restricts the MSP setup wizard by role. execute lets the parent choose the forward. It then
 * sends account admins to AuthError unless the forward name is in the fixed account-admin set or
 * the siteAdminPermitted request list, and unless they have at least one AdminSettings site.
 * getModules builds the wizard's module names from role checks, enabled modules and the site-admin
 * permitted settings. As it goes, it adds each module a site admin can be granted to the caller's
 * list, then stores that list as the siteAdminPermitted attribute that execute reads.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSetUpWizardAction extends SetUpWizardAction {

	private static Logger logger =  Logger.getLogger(MSPSetUpWizardAction.class.getName());
	/**
	 * Module names an account admin may always open. Filled once by the static block, then only
	 * copied by execute or added to other lists by getModules.
	 */
	private static HashSet accountAdminPermitted = new HashSet();

	static{ 
		accountAdminPermitted.add("account");
		accountAdminPermitted.add("activeDirectory");
		accountAdminPermitted.add("LDAP");
		accountAdminPermitted.add("domain");
		accountAdminPermitted.add("network");
		accountAdminPermitted.add("ExportImport");
		accountAdminPermitted.add("userGroupsDef");
		accountAdminPermitted.add("credentials");
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {

		// The parent runs first, so the role check below judges the forward it chose.
		ActionForward forwardTo = super.execute(mapping, form, request, response);
		// A fresh copy per call, so adding the request's list never changes the shared static set.
		HashSet permitted = new HashSet(accountAdminPermitted);
		// getModules stores this list. When the attribute is absent, only the fixed set applies.
		ArrayList siteAdminPermitted = (ArrayList) request.getAttribute("siteAdminPermitted");
		if(siteAdminPermitted != null)
		{
			permitted.addAll(siteAdminPermitted);
		}
		List roles = ServiceDeskUtil.getInstance().getRole();
		// Users without SDAccountAdmin pass straight through. For an account admin, a forward
		// named sla passes only if getModules put sla in the list. It does that when the user is
		// not a site admin or holds permitted setting 6. Even then, AuthError is returned when
		// getSites finds no AdminSettings sites.
		if( roles.contains("SDAccountAdmin") && 
		 ( ! permitted.contains( forwardTo.getName() ) || ServiceDeskUtil.getInstance().getSites((Long)null, "AdminSettings").isEmpty()) )
		{
			return mapping.findForward("AuthError");
		}
		
		return forwardTo;

	}

	/**
	 * List of Module Names for Setup Wizard
	 *
	 * @param wizardName
	 * @param siteAdminPermitted
	 * @param request
	 * @return List of module names
	 * @throws Exception
	 */
	protected Vector getModules(String wizardName,ArrayList siteAdminPermitted, HttpServletRequest request) throws Exception{
		// Entries are appended in code order, so the returned order follows the checks below.
		// siteAdminPermitted is written to at the end in every case, so it must not be null.
		Vector moduleVec = new Vector();
		List roles = ServiceDeskUtil.getInstance().getRole();
		boolean isNotSDSiteAdmin = !roles.contains("SDSiteAdmin");
		logger.log(Level.FINE, "SetupWizard isNotSDSiteAdmin "+isNotSDSiteAdmin);
		// Each of the integers 4, 1, 2, 5 and 6 checked below unlocks one module for a site admin
		// (queues, ophours, holidays, rule, sla) and records it in siteAdminPermitted.
		HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
		if(isNotSDSiteAdmin){
			moduleVec.add("home");
		}
		// Every wizard name except reqFromCustom, null included, gets the organization, technician
		// and MSP entries. For example, a non-site-admin with reqFromCustom gets only home
		// followed by the request block from category to externalAutoAction.
		if(wizardName == null || !wizardName.equals("reqFromCustom")){
			if(isNotSDSiteAdmin){
				moduleVec.add("orgdetails");
				moduleVec.add("email");
				moduleVec.add("sms_configurations");
				if(HdServiceDeskUtil.getInstance().isCTIEnabled()){
					moduleVec.add("telephony");

				}
				moduleVec.add("role");
			}	
			moduleVec.add("technician");
			// Recording queues here is what later lets execute accept a forward named queues for
			// an account admin.
			if( isNotSDSiteAdmin || permittedConfigs.contains(4)) {
				moduleVec.add("queues");
				siteAdminPermitted.add("queues");
			}
			if(isNotSDSiteAdmin){
				moduleVec.add("leaveType");
				moduleVec.add("remote");
				moduleVec.add("TechAutoAssign");
				moduleVec.add("mspsite");
				moduleVec.add("mspophours");
				moduleVec.add("mspholidays");
				moduleVec.add("mspdepartment");
				moduleVec.add("msprule");
				moduleVec.add("mspsla");
				moduleVec.add("mspscheduleReq");
				moduleVec.add("msprequester");
			}

		}
		if(isNotSDSiteAdmin){
			moduleVec.add("category");
			moduleVec.add("status");
			moduleVec.add("level");
			moduleVec.add("mode");
	        // impact and urgency, and priorityMatrix after priority, appear only with
	        // ProblemModule enabled.
	        if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
                moduleVec.add("impact");
                moduleVec.add("urgency");
            }
			moduleVec.add("priority");
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
                moduleVec.add("priorityMatrix");
            }
			moduleVec.add("requestType");
			moduleVec.add("worklogType");
			moduleVec.add("requestclosurecode");
			moduleVec.add("closerequestfilter");
			moduleVec.add("reqUDF");
			moduleVec.add("RequestTemplate");
			moduleVec.add("ResolutionTemplate");
			moduleVec.add("ReplyTemplate");
			moduleVec.add("tasktypes");
			moduleVec.add("TaskTemplate");
			moduleVec.add("TaskClosingRules");
			moduleVec.add("workLogUDF");
			moduleVec.add("worklogAdditionalCostItems");
			if(!ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()){
				moduleVec.add("service");
			}

			moduleVec.add("externalMenuAction");
			moduleVec.add("externalAutoAction");
		}
		if(wizardName == null || !wizardName.equals("reqFromCustom")){

			if(isNotSDSiteAdmin){
				moduleVec.add("requesterUDF");
				moduleVec.add("chats/settings");
				moduleVec.add("configureReqAccTab");
			}
			if(isNotSDSiteAdmin){
				moduleVec.add("location");
			}
			moduleVec.add("site");
			if( isNotSDSiteAdmin || permittedConfigs.contains(1)) {
				moduleVec.add("ophours");
				siteAdminPermitted.add("ophours");
			}
			if( isNotSDSiteAdmin || permittedConfigs.contains(2)) {
				moduleVec.add("holidays");
				siteAdminPermitted.add("holidays");
			}
			moduleVec.add("department");
			if(isNotSDSiteAdmin){
				moduleVec.add("orgroles");
			}

			if( isNotSDSiteAdmin || permittedConfigs.contains(5) ) {
				moduleVec.add("rule");
				siteAdminPermitted.add("rule");
			}
			if( isNotSDSiteAdmin || permittedConfigs.contains(6)) {
				moduleVec.add("sla");
				siteAdminPermitted.add("sla");
			}
			if(isNotSDSiteAdmin){
				moduleVec.add("notDefconfig"); 
				moduleVec.add("scheduleReq");
			}



			// These entries depend on the admin or account-admin role rather than the site-admin
			// check. domain is added here only when Assets is off, and in the Assets block only
			// when it is on.
			if(roles.contains("SDAccountAdmin") || roles.contains("SDAdmin")){
				if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
					moduleVec.add("domain");
				}
				moduleVec.add("activeDirectory");
				moduleVec.add("LDAP");
			}
			moduleVec.add("requester");
			if(roles.contains("SDAccountAdmin") || roles.contains("SDAdmin")){
				moduleVec.add("userGroupsDef");
			}
			// accountUDF is reserved for SDAdmin alone.
			if(roles.contains("SDAdmin")){
				moduleVec.add("accountUDF");
			}
			if(isNotSDSiteAdmin){
				moduleVec.add("billRule");
				moduleVec.add("servicePlan");
				moduleVec.add("topUpPlan");
				moduleVec.add("accountContract");
				moduleVec.add("jobSheet");
			}
			// Problem and change settings need ITIL enabled and a non-site-admin user. stage also
			// needs a migrated setup.
			if(ServiceDeskUtil.getInstance().isITILEnabled() && isNotSDSiteAdmin){
				moduleVec.add("problemudf");
				moduleVec.add("problemmanclose"); 
				if(ServiceDeskUtil.getInstance().isMigratedSetup()){
					moduleVec.add("stage");
				}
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
			}
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isNotSDSiteAdmin){
				moduleVec.add("servicecategorylist");
				moduleVec.add("servicecatalog");
				moduleVec.add("servicecatalogudf");
				moduleVec.add("servicecatalogsla");
				moduleVec.add("servicecatalogbrules");
			}
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects") && isNotSDSiteAdmin){
				moduleVec.add("projecttypes");
				moduleVec.add("projectroles");
				moduleVec.add("projectstatus");
				moduleVec.add("projectudf");
				moduleVec.add("project-templates");
			}
			// With Assets enabled, domain, network and ExportImport are added for every role,
			// matching their place in the account-admin set. credentials needs the admin or
			// account-admin role.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
				if(isNotSDSiteAdmin){
					moduleVec.add("agentsettings");
				}
				if(roles.contains("SDAccountAdmin") || roles.contains("SDAdmin")){
					moduleVec.add("credentials");
				}
				moduleVec.add("domain");
				moduleVec.add("network");
				if(isNotSDSiteAdmin){
					moduleVec.add("netDefconfig");
				}
				moduleVec.add("ExportImport");
				if(isNotSDSiteAdmin){				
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
			if(isNotSDSiteAdmin){
				moduleVec.add("surveyconfig");
				moduleVec.add("surveyglobalrules");
				moduleVec.add("emailsettings");
				moduleVec.add("surveyreports");
				// Integration modules are inserted in the order IntegrationUtil returns them,
				// between surveyreports and zrconfig.
				moduleVec.addAll(IntegrationUtil.getInstance().getSetupWizardModules());
	            moduleVec.add("zrconfig");
	            moduleVec.add("me-integrations");
				moduleVec.add("integrationsHomePage");
				moduleVec.add("settings");
	
				moduleVec.add("securitysettings");
				moduleVec.add("css");
				moduleVec.add("backupschedule");
				moduleVec.add("archive");
				moduleVec.add("custom-schedules");
	
				moduleVec.add("api");
				moduleVec.add("ProxySettings");
				moduleVec.add("privacy-settings");
				moduleVec.add("translations");
	
				moduleVec.add("mobileapp");			
			}
		}

		// Stored for execute to read. The next line then appends the fixed account-admin names to
		// the caller's list as well.
		request.setAttribute("siteAdminPermitted", siteAdminPermitted);
		siteAdminPermitted.addAll(accountAdminPermitted);
		return moduleVec;
	}
}
