/*
 * Struts action that sets the admin tab title, parses the USER_ID request parameter as a long and
 * forwards to assetListView. A missing or non-numeric USER_ID is logged and a localized failure
 * message is added to the request, but the forward is the same either way.
 */
package com.adventnet.facilities.usermanagement.action;

import com.adventnet.facilities.usermanagement.form.AssetListViewForUserForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetListViewForUserAction extends Action {
	private static Logger logger = Logger.getLogger(AssetListViewForUserAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		  // The tab title is the localized text of sdp.header.admin in the request's resource
		  // bundle.
		  request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
          AssetListViewForUserForm f = (AssetListViewForUserForm) form;          
          String forward = "assetListView";
          
          try {
			  // "12" parses to 12; an absent or non-numeric value throws NumberFormatException,
			  // which the catch below handles.
			  long userID = new Long(request.getParameter("USER_ID")).longValue();
			  
          }
          catch(Exception e) {
        	  logger.log(Level.SEVERE, "Problem while fetching asset list for workstation." ,e);
        	  String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
        	  ServiceDeskUtil.addFailureMessage(request, errMsg, true);
          }
          // Reached on both success and failure, so the view still renders and can show any
          // failure message.
          return mapping.findForward(forward);
	}
}
