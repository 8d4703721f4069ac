/*
 * Before handing over to the inherited dashboard action, checks whether the user's saved
 * DASHBOARD-SITE preference points at a site owned by an account other than the session's
 * persistentAccountId, and if so overwrites that preference so the dashboard no longer opens on
 * that site.
 */
package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPDashBoardAction extends DashBoardAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// Throws if the persistentAccountId session attribute is missing, because toString is
		// called on it; a stored value of 0 skips the whole check.
		long sessionAccId = new Long(req.getSession().getAttribute("persistentAccountId").toString());
		if(sessionAccId!=0L){
			Long accountId = WebClientUtil.getAccountId();
			String siteId = null;
			String fromPref = null;
			fromPref = ServiceDeskUtil.getInstance().getUserPreference(accountId, "DASHBOARD-SITE");
			int fromPrefI = 0;
			if(fromPref!=null){
				fromPrefI = Integer.parseInt(fromPref);
				if(fromPrefI!=0&&fromPrefI!=-2){
					long accId = AccountUtil.getInstance().getAccountForSite(new Long(fromPref));
					// Reset the stored dashboard site when it belongs to another account
					if(sessionAccId!=accId){
						// Admins and all-access technicians get "0" and everyone else gets "-2",
						// the same two values the check above leaves untouched.
						if(req.isUserInRole("SDAdmin")||(ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null)).containsKey(ServiceDeskUtil.getInstance().getUserId())){
							siteId = "0";
						}else{
							siteId = "-2";
						}
						ServiceDeskUtil.getInstance().setUserPreference(accountId, "DASHBOARD-SITE", siteId);
					}
				}
			}
		}
		return super.execute(mapping, form, req, res);
	}
	
}
