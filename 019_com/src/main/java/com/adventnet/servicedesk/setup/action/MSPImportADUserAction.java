/*
 * Wraps Active Directory user import with account (organization) selection. execute first stores
 * the current MSP thread-local map in the session and then takes one of two paths. With no domain,
 * OU selection or import user on the form, it loads the organization list, and for msp=true or an
 * accId parameter also the chosen account and its domains, before delegating. Otherwise it
 * delegates first, and when the parent returns no forward but an organization is set, it reloads
 * the organization details and forwards to GetActiveDirDetails. handleSave turns a
 * ServiceDeskException into a failure message, and getADImporterInstance supplies the MSP
 * importer.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.setup.form.ImportADUserForm;
import com.adventnet.servicedesk.setup.util.ADImporter;
import com.adventnet.servicedesk.setup.util.MSPADImporter;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is to be used to fetch active directory user list and domains
 */
public class MSPImportADUserAction extends ImportADUserAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ImportADUserForm adUserForm = (ImportADUserForm) form;
		String selectOUs = adUserForm.getSelectOUs();
		String importUser = adUserForm.getImportUser();
		String selectedDomain = adUserForm.getDomainName();
		HttpSession session = request.getSession();
		HashMap resources = MSPThreadLocal.get();
		session.setAttribute("mspThreadLocalMap",resources);
		// All three form values being null marks the initial page load, before any domain or OU
		// has been chosen.
		if(selectedDomain == null && selectOUs == null && importUser == null ) {
			request.setAttribute("orgList",UserAdminUtil.getInstance().populateSite((Long)null));
			if(request.getParameter("msp")!=null && request.getParameter("msp").equals("true")){
				// With msp=true the available organization is preselected and loaded; an accId
				// parameter, checked afterwards, overrides that choice.
				adUserForm.setOrganization(ServiceDeskUtil.getInstance().getAvailableOrganization()+"");
				loadOrgDetails(adUserForm,request);
			}
			request.setAttribute("attributeDetailsList", new ArrayList());
			String accId = request.getParameter("accId");
			if(accId != null){
				adUserForm.setOrganization(accId);
				request.setAttribute("selectOrg", accId);
				request.getSession().setAttribute("persistentAccountId",accId);
				// accId must parse as a Long; it is also stored as persistentAccountId, so later
				// actions reading that session attribute see this account.
				request.setAttribute("domainList",MSPAssetUtil.getInstance().getAccountDomains(new Long(accId)));
			}
			return super.execute(mapping,form,request,response);
		}
		
		ActionForward forward = super.execute(mapping, form, request, response);
		// A null forward from the parent with an organization set leads to the details page,
		// rebuilt with an empty attribute list and the account's data.
		if( forward== null && adUserForm.getOrganization() != null) {					
			request.setAttribute("attributeDetailsList", new ArrayList());
			loadOrgDetails(adUserForm,request);
			return mapping.findForward("GetActiveDirDetails");
		}
		return forward;

	}
	/**
	 * Needs a numeric organization id; it fills the organization list and the account's domains,
	 * stores persistentAccountId in the session, and sets selectDomain to the organization id as
	 * well.
	 */
	protected void loadOrgDetails(ImportADUserForm adUserForm, HttpServletRequest request ) throws Exception{
		request.setAttribute("orgList",UserAdminUtil.getInstance().populateSite((Long)null));
		request.setAttribute("selectOrg", adUserForm.getOrganization());
		request.setAttribute("domainList",MSPAssetUtil.getInstance().getAccountDomains(new Long(adUserForm.getOrganization())));
		request.getSession().setAttribute("persistentAccountId",adUserForm.getOrganization());
		request.setAttribute("selectDomain", adUserForm.getOrganization());
	}
	@Override
	protected void handleSave(ImportADUserForm adUserForm,HttpServletRequest request) throws Exception {
		// A ServiceDeskException from the parent's save becomes the "not supported" failure
		// message and the request continues; any other exception propagates.
		try{
			super.handleSave(adUserForm,request);
		}
		catch(ServiceDeskException sde){
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.setup.ad.notsupported"), false);
		}
	 }
	 /**
	  * Factory hook used for creating the importer, so MSP imports run through MSPADImporter with
	  * the same server properties, OUs and move-assets flag.
	  */
	 protected ADImporter getADImporterInstance(Properties serverProperty, String[] selectedOUs, Boolean moveAssetsAlso){
		MSPADImporter adImporter = new MSPADImporter(serverProperty, selectedOUs, moveAssetsAlso);
		return adImporter;
	}
}
