/*
 * Struts action that sets the admin tab title, parses the USER_ID request parameter as a long and
 * always forwards to roombookingdetails. If parsing fails, the error is logged and a localized
 * failure message from the asset list resources is added to the request before forwarding.
 */
package com.adventnet.facilities.usermanagement.action;

import com.adventnet.facilities.usermanagement.form.RoomBookingListViewForUserForm;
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

public final class RoomBookingListViewForUserAction extends Action {
	private static Logger logger = Logger.getLogger(WorkOrderListViewForUserAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		 request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
         RoomBookingListViewForUserForm f = (RoomBookingListViewForUserForm) form;          
         try {
			  // A null or non-numeric USER_ID throws NumberFormatException here, which the catch
			  // handles, so the action itself does not fail.
			  long userID = new Long(request.getParameter("USER_ID")).longValue();
			  
         }
         catch(Exception e) {
       	  logger.log(Level.SEVERE, "Problem while fetching USER id " ,e);
       	  String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
       	  ServiceDeskUtil.addFailureMessage(request, errMsg, true);
         }
         // The forward is chosen after the try block, so it is the same whether or not parsing
         // succeeded.
         String forward = "roombookingdetails";
         return mapping.findForward(forward);
	}

}
