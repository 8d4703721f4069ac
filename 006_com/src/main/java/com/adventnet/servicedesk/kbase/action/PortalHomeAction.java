/*
 * Routes an unauthenticated customer portal request to a view chosen by the mode parameter. It
 * first resolves the portal id, from the request or else from the session, and keeps it in the
 * session for later calls. It then checks that the portal is enabled and has helpdesks mapped to
 * it. Each mode is served only when the matching switch in the portal's configuration JSON is on.
 * Every other outcome forwards to AuthError.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

public class PortalHomeAction {
		
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		// With the CustomerPortal module off, no other parameter is read.
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("CustomerPortal")){
    		   return mapping.findForward("AuthError");   
    	   }
		String mode = request.getParameter("mode");
		HttpSession session = request.getSession();
		String portalIDStr = request.getParameter("portalID");
		Long portalID = null;
		// A portalID parameter takes precedence over the session value. A non-numeric value makes
		// Long.valueOf throw NumberFormatException out of execute.
		if(portalIDStr==null)
		{
			portalID = (Long)session.getAttribute("webPortalID");
		}
		else
		{
			portalID = Long.valueOf(portalIDStr);
		}
		
		String errorPage=request.getParameter("errorPage");
		
		// An errorPage parameter short-circuits every portal check below, even when no portal id
		// is known.
		if(errorPage!=null){
			
			request.setAttribute("errorPage", errorPage);
			return mapping.findForward("errorPage");
		}
			
		if(portalID != null)
		{
			// The session copy lets later requests that omit portalID still resolve the same
			// portal.
			session.setAttribute("webPortalID", portalID);
			
			if(request.getParameter("defaultHelpdeskId") != null)
			{
				session.setAttribute("defaultHelpdeskId", request.getParameter("defaultHelpdeskId"));
			}
			
			DataObject portalDO = CustomerPortalUtil.getInstance().getPortalDO(Long.valueOf(portalID));
			// The enabled and mapping checks run only when the portal data object and its
			// PortalLayout row are present. Otherwise the code goes straight to the mode dispatch.
			if(portalDO!=null && !portalDO.isEmpty()){
				Row portalRow=portalDO.getRow("PortalLayout");
				if(portalRow!=null){
					Boolean isEnabled=(Boolean)portalRow.get("ISENABLED");
					if(!isEnabled){
						request.setAttribute("errorPage", "enablePortal");
						return mapping.findForward("errorPage");
					}
					// A portal with no PortalToHelpdesk rows has no helpdesk to serve, so the user
					// is sent to the configureDepts error page.
					if(!portalDO.containsTable("PortalToHelpdesk")){
						request.setAttribute("errorPage", "configureDepts");
						return mapping.findForward("errorPage");
					}
				}
			}
			
			// Most branches below read portalConf through nested getJSONObject calls. A missing
			// key makes the JSON library throw rather than fall back to AuthError.
			JSONObject portalConf = CustomerPortalUtil.getInstance().getPortalConfigurationsJson(Long.valueOf(portalID));
			if("showPortalPage".equals(mode)){
				return mapping.findForward("success");
			}
			else if("submitRequest".equals(mode)){
				// Both submitRequest and register build a captcha under their own key before
				// showing their form.
				if(CustomerPortalUtil.getInstance().isSubmitRequestEnabled(portalID))
				{
					CustomerPortalUtil.getInstance().generateCaptchaImage(request,"submit_request"); 
					return mapping.findForward("addNLRequest");
				}
			}
			else if("viewAnnouncements".equals(mode)){
				if(portalConf.getJSONObject("section_content_area").getJSONObject("announcements").getBoolean("is_enabled"))
				{
					return mapping.findForward("portalAnnouncements");
				}
			}
			else if("viewSolutions".equals(mode)){
				if(portalConf.getJSONObject("portal_options").getJSONObject("non-logged_user_solutions").getBoolean("is_enabled"))
				{
					return mapping.findForward("portalSolutions");
				}
			}
			else if("register".equals(mode)){
				if(portalConf.getJSONObject("portal_options").getJSONObject("register").getBoolean("is_enabled"))
				{
					CustomerPortalUtil.getInstance().generateCaptchaImage(request,"register");
					return mapping.findForward("portalRegister");
				}
			}
			else if("searchSolution".equals(mode)){
				if(portalConf.getJSONObject("section_content_area").getJSONObject("search_solutions").getBoolean("is_enabled"))
				{
					return mapping.findForward("portalSearchSolutions");
				}
			}
			else if("validateRegister".equals(mode)){
				if(portalConf.getJSONObject("portal_options").getJSONObject("register").getBoolean("is_enabled"))
				{
					CustomerPortalUtil.getInstance().validateRegister(request);
					return mapping.findForward("success");
				}
			}
			
		}
		// Reached with no portal id, with an unknown or null mode, or when the chosen mode's
		// switch is off.
		return mapping.findForward("AuthError");
	}
	
}
