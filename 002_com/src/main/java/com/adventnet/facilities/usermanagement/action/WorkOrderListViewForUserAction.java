/*
 * Struts action that sets the admin tab title, parses the USER_ID request parameter as a long and
 * forwards to WorkOrderListView. A missing or non-numeric USER_ID is logged at SEVERE and a
 * localized failure message is added to the request, but the forward is unchanged.
 */
package com.adventnet.facilities.usermanagement.action;

import com.adventnet.facilities.usermanagement.form.WorkOrderListViewForUserForm;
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

public final class WorkOrderListViewForUserAction extends Action {
	private static Logger logger = Logger.getLogger(WorkOrderListViewForUserAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		  request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
          WorkOrderListViewForUserForm f = (WorkOrderListViewForUserForm) form;          
          String forward = "WorkOrderListView";
          
          try {
			  // "25" parses to 25; null or text such as "abc" throws NumberFormatException, which
			  // is caught below.
			  long userID = new Long(request.getParameter("USER_ID")).longValue();
			  
          }
          catch(Exception e) {
        	  logger.log(Level.SEVERE, "Problem while fetching asset list for workstation." ,e);
        	  String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
        	  // The message comes from the asset list resource key and is stored on the request
        	  // for the forwarded view.
        	  ServiceDeskUtil.addFailureMessage(request, errMsg, true);
          }
          // Returned on both paths, so a bad USER_ID still reaches the same view.
          return mapping.findForward(forward);
	}
}
