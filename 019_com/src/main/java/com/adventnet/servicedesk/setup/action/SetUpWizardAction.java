/*
 * Decides which setup or admin settings page a request is forwarded to and checks whether the user
 * may open it. execute handles a few named pages first. It then picks the target from the
 * first-login flag, the Exit, Previous or Next button, or the forwardTo parameter, and applies the
 * site-admin, license and module checks before forwarding. getModules builds the ordered page list
 * that Previous and Next move through. It also adds to the caller's site-admin allow-list each
 * page it grants, so execute calls it before its own site-admin check. The list depends on build
 * type, roles, enabled modules and wizardName.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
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

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetUpWizardAction extends Action
{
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

	/**
	 * Returns the Struts forward named by the chosen page, or "AuthError" when a role, license or
	 * module check fails. tabName is always set, but setUpModule, showWizard and forwardTo are set
	 * only when no early return happens.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		String forwardTo=request.getParameter("forwardTo");
		// "apidoc" is forwarded at once, before any license, role or wizard handling.
		if("apidoc".equals(forwardTo)){
			return mapping.findForward(forwardTo);
		}
		else if("requester".equals(forwardTo)){
			String userViewType = request.getParameter("userViewType");
            // Only the inactive-users view of the requester page needs SDAdmin; other requester
            // views go on to the normal checks below.
            if(userViewType != null && "inactiveUsers".equals(userViewType)){
				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
					return mapping.findForward("AuthError");
			}
		}

        // Change-management pages need the ChangeModule license; on failure an error message and
        // an empty module attribute are set for the AuthError page. Only "changeautoaction" is
        // matched ignoring case.
        if(("changetype".equals(forwardTo) || "risk".equals(forwardTo) || "reasonforchange".equals(forwardTo) || "changeroles".equals(forwardTo) || "changestage".equals(forwardTo) || "stageandstatus".equals(forwardTo) || "changeworkflow".equals(forwardTo) || "changeudf".equals(forwardTo) || "changetemplate".equals(forwardTo) || "changeclosurecode".equals(forwardTo) || "changemanclose".equals(forwardTo) || "changeautoaction".equalsIgnoreCase(forwardTo))&& !ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule") ){
            request.setAttribute("ErrorMsg", bnd.getString("sdp.change.license.error"));
            request.setAttribute("module", "");
            return  mapping.findForward("AuthError");
        }

		SetUpWizardForm wizardForm =(SetUpWizardForm) form ;
	    // showWizard comes from the request parameter, then from the form, then defaults to
	    // "true"; an empty string counts as missing at each step.
	    String showWizard = request.getParameter("showWizard");
		if(showWizard==null || showWizard.equals(""))
			showWizard = wizardForm.getShowWizard();
	    if(showWizard==null || showWizard.equals(""))
			showWizard = "true";
	    // Only null versus non-null matters for these three values. They are tested below in the
	    // order exit, previous, next, and only when the first-login branch did not run, so first
	    // login takes priority over any button.
	    String previousButton = wizardForm.getPreviousButton();
	    String nextButton = wizardForm.getNextButton();
	    String exitButton=wizardForm.getExitButton();
		String setUpModule=wizardForm.getSetUpModule();
		String isFirstLogin = request.getParameter("isFirstLogin");

	    String wizardName = request.getParameter("wizardName");
	    List roles = ServiceDeskUtil.getInstance().getRole();
        // The site-admin allow-list for this request starts with the pages always open to site
        // admins. getModules then adds ophours, holidays, rule, sla and queues when the setting is
        // granted or the user is not a site admin.
        ArrayList siteAdminPermitted = new ArrayList();
        siteAdminPermitted.add("site");
        siteAdminPermitted.add("department");
        siteAdminPermitted.add("requester");
        siteAdminPermitted.add("technician");
        siteAdminPermitted.add("home");
        siteAdminPermitted.add("exitWizard");
        
        // Built on every request, even when no button was pressed, because the call also fills
        // siteAdminPermitted for the check further down.
        Vector moduleVec = getModules(wizardName, siteAdminPermitted, request);
	    
	    if(wizardName!=null && wizardName.equals("reqFromCustom"))
	    	request.setAttribute("wizardName","reqFromCustom");
	    
	    if(isFirstLogin!=null && isFirstLogin.equals("true"))
	    {
	    	request.setAttribute("isFirstLogin", "true");
	    	wizardForm.setSetIsFirstLogin("true");
	    	try
	    	{
		    	// Matches the GlobalConfig row with CATEGORY Server_StartUp and PARAMETER
		    	// ISFIRSTLOGIN and sets its PARAMVALUE to "false".
		    	Criteria c = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"Server_StartUp",QueryConstants.EQUAL);
		    	c= c.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ISFIRSTLOGIN",QueryConstants.EQUAL));	
				DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", c);
	    	}
	    	catch(Exception e)
	    	{
	    		// A failed update is logged and written to the error log, but the request still
	    		// goes on to the landing page; if the error-log call itself fails, that failure is
	    		// only logged.
	    		logger.log(Level.SEVERE,"Exception while trying to update ISFIRSTLOGIN as false.",e);
				try
				{
			    	ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false.",se);
				}
	    	}
	    	// The first-login landing page depends on the build: "home" outside the asset build,
	    	// "AEGettingStarted" in it.
	    	if(!ServiceDeskUtil.getInstance().isAssetBuild())
	    	{
	    		forwardTo = "home";
	    	}
	    	else
	    	{
	    		forwardTo= "AEGettingStarted";
		    }
	    }
		else if(exitButton!=null)
		{
			// Exit overrides any requested page, hides the wizard and clears the wizardName
			// attribute that may have been set above for reqFromCustom.
			forwardTo ="exitWizard";
			showWizard = "false";
			request.setAttribute("isFirstLogin", "false");
			wizardForm.setSetIsFirstLogin("true");
			request.setAttribute("wizardName", null);
		}
	    else if(previousButton!=null)
	    {
			// Example: with a list starting home, category, status and setUpModule "status",
			// indexOf gives 2 and forwardTo becomes "category". At index 0, or when setUpModule is
			// not in the list (-1), forwardTo keeps its request value.
			int temp=moduleVec.indexOf(setUpModule);
			if(temp>0)
				forwardTo=(String)moduleVec.get(temp-1);
	    }
	    else if(nextButton!=null)
	    {
			// Example: setUpModule "status" at index 2 moves to index 3. A setUpModule missing
			// from the list gives -1, so temp+1 is 0 and the first page is chosen. On the last
			// page forwardTo keeps its request value.
			int temp=moduleVec.indexOf(setUpModule);
			if(temp+1<moduleVec.size())
				forwardTo=(String)moduleVec.get(temp+1);
	    }
	    
		if(forwardTo == null)
		{
			// Setting the default here also keeps the forwardTo.equals calls below from running on
			// null.
			forwardTo="exitWizard";
		}

		logger.log(Level.INFO, " forwardTo : {0}", forwardTo);
		request.setAttribute("setUpModule", forwardTo);
		request.setAttribute("showWizard", showWizard);

		// Site-admin limits apply only outside the asset build. Under an MSP license, a user who
		// also holds SDAccountAdmin is not treated as a site admin.
		if(!ServiceDeskUtil.getInstance().isAssetBuild()){
            boolean isSDSiteAdmin  = roles.contains("SDSiteAdmin");
            if(ServiceDeskUtil.getInstance().isMSPLicense()){
                isSDSiteAdmin &= !roles.contains("SDAccountAdmin");
            }
			if(isSDSiteAdmin)
			{
				// A site admin is refused when the page is not on the allow-list or when getSites
				// returns no sites for AdminSettings. The (Long) cast chooses which getSites
				// overload receives the null.
				if(!siteAdminPermitted.contains(forwardTo) || ServiceDeskUtil.getInstance().getSites((Long)null, "AdminSettings").isEmpty())
				{
					return mapping.findForward("AuthError");
				}
			}
		}
		// These user-defined-field pages also need their module enabled, whatever route reached
		// them; servicecatalogudf additionally gets a forwardName attribute for the target page.
		if(forwardTo.equals("servicecatalogudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
			return mapping.findForward("AuthError");
		}
		else if(forwardTo.equals("projectudf") && !ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
			return mapping.findForward("AuthError");
		}else if("servicecatalogudf".equals(forwardTo)){
			request.setAttribute("forwardName", "servicecatalogudf");
		}
		request.setAttribute("forwardTo", forwardTo);
		return mapping.findForward(forwardTo);
  	}

	/**
	 * Returns page names in navigation order, so the position of each add decides where Previous
	 * and Next lead. It also grows the caller's siteAdminPermitted list. Here, site-admin status
	 * is only whether the roles contain SDSiteAdmin; the SDAccountAdmin exception used in execute
	 * is not applied.
	 */
	protected Vector getModules(String wizardName, ArrayList siteAdminPermitted, HttpServletRequest request) throws Exception {
		Vector moduleVec = new Vector();
		List roles = ServiceDeskUtil.getInstance().getRole();
        boolean isNotSDSiteAdmin = !roles.contains("SDSiteAdmin");
        // Numbered settings granted to site admins, checked below as 1 ophours, 2 holidays, 4
        // queues, 5 rule and 6 sla. The int literals box to Integer, so only Integer entries in
        // the set match.
        HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();

		// Request-configuration pages, listed only outside the asset build and for users without
		// SDSiteAdmin.
		if(!ServiceDeskUtil.getInstance().isAssetBuild() && isNotSDSiteAdmin)
		{
			moduleVec.add("home");
			moduleVec.add("category");
			moduleVec.add("status");
			moduleVec.add("level");
			moduleVec.add("mode");
			// impact and urgency appear when either the problem or the change module is enabled.
			// priorityMatrix needs the problem module and comes just before requestType.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
			{
				moduleVec.add("impact");
				moduleVec.add("urgency");
			}
			moduleVec.add("priority");
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
			{
				moduleVec.add("priorityMatrix");
				moduleVec.add("requestType");
			}
			else
			{
				moduleVec.add("requestType");
			}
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
			// The standalone service page is listed only when Service Catalog is off.
			if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") && isNotSDSiteAdmin){
				moduleVec.add("service");
			}
			moduleVec.add("externalMenuAction");
			moduleVec.add("externalAutoAction");
			moduleVec.add("chats/settings");
		}

		// The reqFromCustom wizard stops after the request pages; every other wizard also gets the
		// organization, user and module pages below.
		if(wizardName==null || !wizardName.equals("reqFromCustom"))
		{
			if(!ServiceDeskUtil.getInstance().isAssetBuild())
			{
				if(isNotSDSiteAdmin){
					moduleVec.add("orgdetails");
					moduleVec.add("email");
                    moduleVec.add("sms_configurations");
                    if(ServiceDeskUtil.getInstance().isCTIEnabled())
                    {
                        moduleVec.add("telephony");
	    			}
					moduleVec.add("location");
				}
				// In the non-asset build, site admins always get site, department, requester,
				// technician and userGroupsDef; the other pages depend on permittedConfigs.
				moduleVec.add("site");
				// Each granted setting is added both to the page list and to the caller's
				// allow-list, so Previous and Next can land on it and execute's site-admin check
				// accepts it.
				if(isNotSDSiteAdmin || permittedConfigs.contains(1))
				{
					moduleVec.add("ophours");
					siteAdminPermitted.add("ophours");
				}
				if(isNotSDSiteAdmin || permittedConfigs.contains(2))
				{
					moduleVec.add("holidays");
					siteAdminPermitted.add("holidays");
				}
				moduleVec.add("department");
				if(isNotSDSiteAdmin)
				{
					moduleVec.add("orgroles");
				}
                if(isNotSDSiteAdmin || permittedConfigs.contains(5)){
				    moduleVec.add("rule");
				    siteAdminPermitted.add("rule");
                }
                if(isNotSDSiteAdmin || permittedConfigs.contains(6)){
					moduleVec.add("sla");
					siteAdminPermitted.add("sla");
                }
                if(isNotSDSiteAdmin){
                    moduleVec.add("notDefconfig");
                    moduleVec.add("scheduleReq");
	    			// domain is listed here when Assets is off; the Assets block below lists it
	    			// when Assets is on, so it appears once either way.
	    			if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
					{
                        moduleVec.add("domain");
					}
				}
				if(isNotSDSiteAdmin)
				{
					moduleVec.add("role");
					moduleVec.add("requesterUDF");
				}
				moduleVec.add("requester");
                
				moduleVec.add("technician");
                
				if(isNotSDSiteAdmin || permittedConfigs.contains(4)){
				    moduleVec.add("queues");
				    siteAdminPermitted.add("queues");
                }
                moduleVec.add("userGroupsDef");
				if(isNotSDSiteAdmin)
				{
                    if (!ServiceDeskUtil.isIT360)
                    {
                        moduleVec.add("activeDirectory");
                        moduleVec.add("LDAP");
                    }
					moduleVec.add("leaveType");
					moduleVec.add("roboconfig");
					moduleVec.add("TechAutoAssign");
				}
				if(isNotSDSiteAdmin)
				{

					// The service catalog pages sit inside the change-module block, so they need
					// both ChangeModule and ServiceCatalog enabled.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
					{
						moduleVec.add("problemudf");
						moduleVec.add("problemmanclose");
					}
					if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
					{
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
						if( ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog") ){
							moduleVec.add("servicecategorylist");
							moduleVec.add("servicecatalog");
							moduleVec.add("servicecatalogudf");
							moduleVec.add("servicecatalogsla");
							moduleVec.add("servicecatalogbrules");
						}
					}
                    if( ServiceDeskUtil.getInstance().isModuleEnabled("Projects") ){
                        moduleVec.add("projecttypes");
                        moduleVec.add("projectroles");
                        moduleVec.add("projectstatus");
                        moduleVec.add("projectudf");
                        moduleVec.add("project-templates");
                    }
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
					{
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
						// CI type and relationship pages appear only when CMDB is enabled for this
						// request.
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
                        // The purchase-request pages are inserted between purchaseudf and
                        // purDefconfig only when purchase requests are enabled.
                        if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled())
                        {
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
                    moduleVec.add("settings");
                    moduleVec.add("securitysettings");
		    		moduleVec.add("css");
		    		moduleVec.add("backupschedule");
                    moduleVec.add("archive");
                    moduleVec.add("custom-schedules");
		    		moduleVec.add("api");
                    moduleVec.add("zrconfig");
                    moduleVec.add("ProxySettings");
                    moduleVec.add("privacy-settings");
                    moduleVec.add("me-integrations");
                    // s247settings is listed only when the JVM's os.name starts with "Windows".
                    if(System.getProperty("os.name").startsWith("Windows")){
                        moduleVec.add("s247settings");
                    }
                    moduleVec.add("translations");
                }
			}
			else
			{
				// In the asset build, isRemote selects a shorter list ending with notification.
				// Otherwise the full asset list is used, which also includes organization, site,
				// user, license and contract pages.
				if(AssetUtil.isRemote)
				{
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
                    if (!ServiceDeskUtil.isIT360)
                    {
                        moduleVec.add("activeDirectory");
                        moduleVec.add("LDAP");
                    }
					moduleVec.add("email");
					moduleVec.add("securitysettings");
					moduleVec.add("notification");

                    
				}
				else
				{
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
					// In the asset build, CMDB adds impact and ciImport as well as the CI type and
					// relationship pages.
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
                    if(ServiceDeskUtil.getInstance().isPurchaseRequestEnabled())
                    {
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
