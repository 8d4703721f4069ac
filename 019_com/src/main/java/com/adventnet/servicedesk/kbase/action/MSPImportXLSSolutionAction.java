/*
 * Lets only SDAdmin users import solutions from a spreadsheet. For the importXLSSolution and
 * importXLSSolutionCheck operations, it flags the request with associatedToAllAccounts before
 * handing off to the parent action. Any other user gets an error message and the home page.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportXLSSolutionAction extends ImportXLSSolutionAction {
	
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		{
			String operation=request.getParameter("operation");
			
			if(("importXLSSolution".equalsIgnoreCase(operation))
					|| ("importXLSSolutionCheck".equalsIgnoreCase(operation)))
			{
				// The flag is set only for these two operations, matched without regard to case.
				// Other operations reach the parent without it.
				request.setAttribute("associatedToAllAccounts", true);
			}
			return super.execute(mapping, form, request, response);
		}
		else
		{		
		MessageUtil.getInstance().setErorrMessageForm(new SDRequestWrapper(request), MessageUtil.getInstance().constructMSGForm("error", "sdp.solution.import.errormsg.cannot.import"));
		return mapping.findForward("showHomePage");
		
		}
	}
	
	
}
