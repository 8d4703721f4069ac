/*
 * Struts action that shows one user's details. It takes the user id from the usrId parameter or,
 * failing that, from the form. It then loads the attachments stored under "Resource" for that id
 * into the attDetails request attribute and forwards to showdetails, or to printWS when usrMode is
 * printWS.
 */
package com.adventnet.facilities.usermanagement.action;

import com.adventnet.facilities.usermanagement.form.ViewUserDetailsForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewUserDetailsAction extends Action {

	private static Logger logger = Logger.getLogger(ViewUserDetailsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {

		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		String forward = null;

		logger.log(Level.INFO, "Form passed is : " + form);

		ViewUserDetailsForm f = (ViewUserDetailsForm) form;

		String usrIdStr = request.getParameter("usrId");

		System.out.println("ViewWSDetailsAction invokeddddddd " + usrIdStr);

		// An absent or empty parameter falls back to the id held in the form.
		if (usrIdStr == null || usrIdStr.equals("")) {
			usrIdStr = f.getUsrId();
		}

		// Parsed outside the try block, so a null or non-numeric id throws NumberFormatException
		// out of execute instead of being caught.
		Long wsId = new Long(usrIdStr);

		boolean isPrintPreview = false;

		try {

			String wsMode = request.getParameter("usrMode");
			System.out.println("ViewWSDetailsAction invokeddddddd Mode " + wsMode);

			// The print flag is set before the attachments are fetched, so print mode still
			// applies if fetching throws.
			if (wsMode != null && wsMode.equals("printWS")) {
				isPrintPreview = true;
			}

			// Getting attachment details
			Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Resource", wsId);
			request.setAttribute("attDetails", attDetails);

		} catch (Exception e) {
			// Errors are only printed; attDetails is then left unset and the forward is still
			// chosen below.
			e.printStackTrace();
		}

		forward = "showdetails";
		if (isPrintPreview) {
			forward = "printWS";
			// printWS is set as the string "true", not as a Boolean.
			request.setAttribute("printWS", "true");
		}

		return mapping.findForward(forward);
	}
}
