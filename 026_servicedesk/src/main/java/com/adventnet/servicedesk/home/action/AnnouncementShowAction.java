/*
 * Struts action that readies the announcements view. It puts the tab label into the request under
 * tabName and forwards to the mapping named announcePage, with no other request attribute set.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AnnouncementShowAction extends org.apache.struts.action.Action
{
	private static Logger logger = Logger.getLogger(AnnouncementShowAction.class.getName());
	
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse res) 
    			throws Exception
    {
		HdServiceDeskUtil util=HdServiceDeskUtil.getInstance();
		Long userId = util.getUserId();
		// The label is the home-header text from the resource bundle that ResourcesUtil picks for
		// this request, so it matches the bundle the rest of the page uses.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));
                
       	return mapping.findForward("announcePage");
    }
}
