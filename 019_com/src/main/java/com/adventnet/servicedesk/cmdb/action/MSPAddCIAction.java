/*
 * Adds multi-account handling to the CI add action by letting the parent action run first and then
 * only adjusting its result. In "showForm" mode, a CI type whose OTHERMAPTO column reads "Account"
 * is sent to the admin CI form page instead of the parent's forward. When the parent builds
 * attributes with a site, the site pick list is refilled with the sites of all accounts for the
 * logged-in user.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPAddCIAction extends AddCIAction{
	private Logger logger = Logger.getLogger(MSPAddCIAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		logger.log(Level.INFO, "Inside MSPAddCIAction");
		ActionForward af = super.execute(mapping, form, request, response);
		AddCIForm ciForm = (AddCIForm)form;
		String ciTypeID = request.getParameter("ciTypeID");
		

		String mode = request.getParameter("mode");
		// The request parameter takes precedence, and the form's stored type id is used only when
		// the request carries none.
		if (ciTypeID == null) {
			ciTypeID = ciForm.getCiTypeId();
		}
		if(mode !=null && mode.equals("showForm")){
			String othermapto = (String) DBUtilities.getInstance().getResultObject("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), new Long(ciTypeID), QueryConstants.EQUAL), "OTHERMAPTO");
			if ("Account".equals(othermapto)) {
				af = mapping.findForward("showAdminCIForms");
				String path = af.getPath();
				// For type id 12 the path becomes the configured path plus
				// "?ciTypeId=12&forwardTo=account&showForm=true", and it is wrapped in a fresh
				// ActionForward so the mapping's forward itself is not altered.
				path += "?ciTypeId="+ciTypeID+"&forwardTo=account&showForm=true";
				af = new ActionForward(path);
			}
		}
		return af;
	}

	protected void updateAdditionalAttributes(HttpServletRequest request, Vector ciInfo, boolean addSite, String othermapto) throws Exception {
		super.updateAdditionalAttributes(request, ciInfo, addSite, othermapto);
		if(addSite) {
			SDResourceBundle bnd = new SDResourceBundle(request);
			// The first row's seventh element holds the pick-list map, and the site entry is keyed
			// by the localized site label, so it overwrites whatever list the parent put under
			// that label.
			Vector ciInfoProp = (Vector)ciInfo.get(0); //first row
			Map pickListValues = (Map)ciInfoProp.get(6); //seventh element would be pick list values
			pickListValues.put(bnd.getString("sdp.requests.common.site"),AccountUtil.getInstance().getSitesForAllAccounts(ServiceDeskUtil.getInstance().getLoggedInUserID(request), true));
		}
	}

}
