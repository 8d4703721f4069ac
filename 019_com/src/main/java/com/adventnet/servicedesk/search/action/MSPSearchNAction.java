/*
 * Routes an MSP search by comparing the selected module label with labels read from the request's
 * resource bundle. A requester search carrying msp=true forwards to mspUserListView without
 * searching. Every other case runs the inherited SearchNAction.execute.
 */
package com.adventnet.servicedesk.search.action;

import com.adventnet.servicedesk.search.form.MSPSearchNForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>To Search based on the Criteria given.
 */
public class MSPSearchNAction extends SearchNAction
{
	private static Logger logger = Logger.getLogger(MSPSearchNAction.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException,Exception
    {

		MSPSearchNForm mspSForm = (MSPSearchNForm) form;
		String module = mspSForm.getSelectName();
		String searchText =  mspSForm.getSearchText();
		if(searchText!=null) {
			searchText = searchText.trim();
		}
		String submodule = mspSForm.getSubModSelText();
        String forwardTo = null;
        String requests = null;
        
		try {
			// Inside try, so a failed lookup leaves requests null; module.equals(null) is then
			// false. The &#39; entity is turned back into an apostrophe so the label matches the
			// form's plain text.
			requests = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests").replaceAll("&#39;","'");
		}
		catch (Exception e) {

		}

		// Unlike the requests label, a failure here propagates out of execute.
		String requester = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requester").replaceAll("&#39;","'");

		ActionForward newAF =  null;
		if( module.equals(requests) ) {
			logger.log(Level.FINEST,"Module : Requests");
			return ( super.execute(mapping, form, request, response) );

		}
		else if (module.startsWith(requester)) {
			if(searchText!=null) {
				searchText = searchText.trim();
			}
			// The trimmed search text, possibly null, reaches the next view through this
			// attribute.
			request.setAttribute("forwardedFrom", searchText);
			logger.log(Level.INFO, "forwardedFrom : setAttribute : {0}",searchText);
			if("true".equals(request.getParameter("msp")))
			{
				// The form's text is cleared, but the value stays available as forwardedFrom.
				mspSForm.setSearchText(null);
				return mapping.findForward("mspUserListView");
			}
			return ( super.execute(mapping, form, request, response) );
		}
		else {
			newAF = super.execute(mapping, form, request, response);
			return newAF;
		}
		
    }
}
