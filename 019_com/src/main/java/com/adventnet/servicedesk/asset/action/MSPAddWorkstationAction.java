/*
 * Struts action for adding a workstation that changes how the parent action sees account context
 * and account selection. execute swaps an empty map into MSPThreadLocal while the parent runs, but
 * only when the current account equals the organization, and restores the original map afterwards.
 * After the parent fills the form, fillWSDetails finds the site of the chosen user or department
 * and stores its account details as Select2 data on the request. fillDefaultSelectedData adds a
 * localized placeholder account with id -1, and validateAsset delegates to MSPAssetUtil.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.asset.form.AddWorkstationForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPAddWorkstationAction extends AddWorkstationAction {

	private static Logger logger = Logger.getLogger(MSPAddWorkstationAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		// This value is replaced by the thread-local map straight away; the variable keeps it so
		// the finally block can restore it.
		HashMap hm = new HashMap<String, String>();
		ActionForward af = null;
		boolean isMSPacc = false;
		try{
			
			hm = MSPThreadLocal.get();
			// Key "1" holds an account ID string, which is compared with the organization ID
			// turned into a string.
			if (hm.get("1") != null) {
				isMSPacc = hm.get("1").equals(
						AccountUtil.getInstance().getMSPOrganization()
								.toString());
			}
			if (isMSPacc) {
				// While the parent runs, any code that reads MSPThreadLocal sees no account entry.
				MSPThreadLocal.set(new HashMap<String, String>());
			}
			af = super.execute(mapping, form, request, response);
		}
		finally {
			// The restore runs in finally, so the original map comes back even if the parent
			// throws; when no swap happened, the thread-local is left untouched.
			if (isMSPacc) {
				MSPThreadLocal.set(hm);
			}
		}
		return af;
	}
	
	
	public boolean validateAsset(String userId,String deptId, String assetSiteId) throws Exception {
		return MSPAssetUtil.getInstance().validateAsset(userId, deptId, assetSiteId);
	}
	@Override
	public JSONObject fillDefaultSelectedData(Locale locale) throws Exception{
		JSONObject selectedDataForSelect2 = super.fillDefaultSelectedData(locale);
		SDResourceBundle bnd = new SDResourceBundle(locale);
		
   		// The placeholder is stored as a string rather than a nested JSONObject, with id -1 and
   		// the localized "select account" label.
   		String selectedAccData = "{id : -1, name : \""+bnd.getString("sdp.msp.selectAccount")+"\"}";
   		selectedDataForSelect2.put("selectedAccData", selectedAccData);
		return selectedDataForSelect2;
	}
	
	@Override
	 public void fillWSDetails(AddWorkstationForm form,String wsId,Vector udfVector,Vector assudfVector, HttpServletRequest request) throws Exception {
		
		super.fillWSDetails(form, wsId, udfVector, assudfVector, request);
		HashMap accDetailMap = null;
		// The user takes precedence over the department; when both are null, the request attribute
		// is left unchanged.
		if(form.getUser() != null){
			Long siteId = ServiceDeskUtil.getInstance().getUserSite(Long.parseLong(form.getUser()));
			accDetailMap = MSPAssetUtil.getInstance().getUserAssetAccDetails(siteId);
		}	
		else if(form.getDepartment() != null){
			Long siteId = HdServiceDeskUtil.getInstance().getSiteOfDepartment(Long.parseLong(form.getDepartment()));
			accDetailMap = MSPAssetUtil.getInstance().getUserAssetAccDetails(siteId);
		}
		if(accDetailMap != null){
			// This expects the request attribute to already hold a JSONObject; the account's own
			// data overwrites the placeholder under "selectedAccData".
			JSONObject selectedDataForSelect2 = (JSONObject)request.getAttribute("selectedDataForSelect2");
			String selectedAccData = Select2Util.getInstance().constructJSONData(accDetailMap, true);
			selectedDataForSelect2.put("selectedAccData", selectedAccData);
			request.setAttribute("selectedDataForSelect2",selectedDataForSelect2);
		}
		
	}
	 
	 /**
	  * Returns an empty domain list.
	  */
	 protected ArrayList getDomainList(AddWorkstationForm form) throws Exception {
			return new ArrayList();
		}
}
