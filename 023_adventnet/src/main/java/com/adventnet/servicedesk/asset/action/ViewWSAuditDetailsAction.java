/*
 * Shows the full audit history of one workstation. The wsId request parameter is parsed to a Long,
 * and its complete audit history is fetched as a DataObject and stored in the request as
 * Audit_History; control always goes to the show_audit_history forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.form.ViewWSAuditDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewWSAuditDetailsAction extends Action{

	private static Logger logger = Logger.getLogger(ViewWSAuditDetailsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO,"Form passed is : {0} ",form);
		ViewWSAuditDetailsForm userForm = (ViewWSAuditDetailsForm)form;
		// The id comes straight from the request, not the form. When it is absent no lookup runs,
		// and the page is forwarded with neither Audit_History nor a failure message.
		String wsIdStr = request.getParameter("wsId");
		if(wsIdStr != null)
		{
			try
			{
				// A non-numeric id such as "12a" makes new Long throw NumberFormatException, which
				// the catch below reports like any fetch failure.
				Long wsId   = new Long(wsIdStr);
				DataObject dObject = AssetUtil.getInstance().getCompleteAuditHistory(wsId);
				logger.log(Level.INFO,"Audit history : {0}",dObject);
				request.setAttribute("Audit_History", dObject);
			}
			catch(Exception e)
			{
				String message = "Exception while fetching audit history for workstation id : "+wsIdStr;
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request,message,true);
			}
		}
		return	mapping.findForward("show_audit_history");
	}
}
