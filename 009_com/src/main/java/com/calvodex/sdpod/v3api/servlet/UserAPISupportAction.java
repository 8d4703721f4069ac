/*
 * A Struts dispatch action that answers user-related API calls by writing JSON straight to the
 * response. Each handler first checks the caller's roles or organization-admin status. On refusal
 * it sets the request attribute technicianAllowed to false and forwards to AuthError. Allowed
 * calls hand the lookup or work to UserAPIUtil or PIIUtil, wrap the result under a fixed key,
 * print it, close the writer and return null, so Struts renders no further view.
 */
package com.calvodex.sdpod.v3api.servlet;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPISupportAction extends DispatchAction {

    private static Logger logger = Logger.getLogger(UserAPISupportAction.class.getName());

	public ActionForward getUserDCInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Either role is enough, so only a caller holding neither role is refused.
		if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewTechnician") &&  !ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequester") ) {
			
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");

		}

		// Passing null asks UserAPIUtil for the basic info, and the result is wrapped in a
		// one-element array under user_get, as in {"user_get":[{...}]}.
		JSONObject jObj = UserAPIUtil.getInstance().getBasicInfoForClientDev(null);

		JSONArray jArray = new JSONArray();
		jArray.put(jObj);

		JSONObject toReturn = new JSONObject();
		toReturn.put("user_get", jArray);
		PrintWriter out = response.getWriter();
		out.print(toReturn);
		out.close();
		return null;
	}
	
	public ActionForward getPortalTechnicianHelpdeskDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		
		// Only callers with the ViewRequester role get details, and everyone else falls through to
		// the AuthError forward below.
		if ( ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequester") ) {
			String id = request.getParameter("userIDs");
			// userIDs is a comma-separated list, so "5,12" becomes [5, 12]. An entry that is not a
			// plain number, including one with spaces, makes Long.valueOf throw
			// NumberFormatException.
			String[] ids = id.split(",");
			ArrayList<Long> userIDs = new ArrayList<>();
			for(int index=0; index < ids.length; index++){
				userIDs.add(Long.valueOf(ids[index] ));				
			}		
			
			JSONArray jArray = UserAPIUtil.getInstance().getPortalTechnicianHelpdeskDetails(userIDs);
			
			JSONObject toReturn = new JSONObject();
			toReturn.put("user_details", jArray);
			PrintWriter out = response.getWriter();
			out.print(toReturn);
			out.close();
			return null;
		}
		
		request.setAttribute("technicianAllowed", "false");
		return mapping.findForward("AuthError");
		
		
	}

	public ActionForward isLicenseCountAvailable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The boolean from UserAPIUtil is sent back as {"is_license_avail": flag}.
		Boolean toReturn = UserAPIUtil.getInstance().isLicenseCountAvailable();

		JSONObject jObj = new JSONObject();
		jObj.put("is_license_avail", toReturn);
		PrintWriter out = response.getWriter();
		out.print(jObj);
		out.close();
		return null;
	}
	
	public ActionForward handlePIIForDeletedUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// When MDH is set up, only an organization admin may continue.
		if( MDHSettings.getInstance().isMDHSetup() && ! MDHSettings.getInstance().isOrganizationAdmin() ) {
			
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");
		}
		
		// Without MDH the caller needs SDAdmin or SDSiteAdmin, so together with the check above
		// both setups are covered before any user data is touched.
		if ( ! MDHSettings.getInstance().isMDHSetup() && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") &&  
				!ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") ) ) {
			
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");

		}
		
		logger.log(Level.INFO ,"Inside handlePIIForDeletedUsers method");

		logger.log(Level.INFO, "Invoking PII compliance decider. Please refer to piihandling log files for actions involving PII.");

		// user_ids can be a multi-valued parameter. anonymous_user_map must hold JSON object text,
		// or the JSONObject constructor throws before any user is marked.
		String[] userIds = request.getParameterValues("user_ids");
		JSONObject anonymousUserMap = new JSONObject(request.getParameter("anonymous_user_map"));

		String userName = "SYSTEM";
		Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
		if (loggedInUserID != null) {
			userName = ServiceDeskUtil.getInstance().getLoginName();
		}

		// The users are marked for anonymization under the GDPR label, together with the per-user
		// anonymous mapping, and PIIUtil does the actual work.
		PIIUtil.getInstance().markDeletedUsersForAnonymization("GDPR", userIds,anonymousUserMap);
		
		JSONObject jObj = new JSONObject();
		// The message joins two resource-bundle strings in the request's locale, with no separator
		// between them.
		jObj.put("message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") +
				ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.inactiveusers.anonymization.success"));
		PrintWriter out = response.getWriter();
		out.print(jObj);
		out.close();
		return null;
	}

}
