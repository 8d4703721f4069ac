/*
 * Fills a read-only error-log detail form from the "errorId" request parameter and forwards to
 * "ShowDetailsForm". fillErrorLog fetches the "ErrorLogDetails" personality keyed by an ErrorLog
 * row and copies the ErrorLog fields into the form. It takes the performer from the AaaUser first
 * name, falling back to "System" when that table is absent. Any exception becomes a failure
 * message, and the forward still happens.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.ErrorLogDetailsForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ErrorLogDetailsAction extends Action  {

	private static Logger logger = Logger.getLogger(ErrorLogDetailsAction.class.getName());
	// fill the data to be displayed in the form.
public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{

	request.setAttribute("tabName","Support");
	
	logger.log(Level.INFO, "AddWorkstationForm passed is : {0}", form);
    ErrorLogDetailsForm userForm = (ErrorLogDetailsForm) form;
    try {
    	fillErrorLog(userForm, request);
    } catch (Exception e) {
    	String message = "Issue while fetching error details";
    	logger.log(Level.SEVERE, message, e);
    	ServiceDeskUtil.addFailureMessage(request, message, true);
    }
    return mapping.findForward("ShowDetailsForm");
}

private void fillErrorLog(ErrorLogDetailsForm form, HttpServletRequest request) throws Exception{
	String errorIdStr = request.getParameter("errorId");
	if (null != errorIdStr) {
		Row row = new Row("ErrorLog");
		// new Long throws NumberFormatException for a non-numeric id; execute catches it as a
		// failure.
		row.set("ERRORLOGID", new Long(errorIdStr));
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("ErrorLogDetails", row);
		logger.log(Level.INFO, "Error log details : {0}", new Object[] {dObject});
		if (dObject.isEmpty()) {
			String message = "Error details is not available in the server.  Could be deleted.";
			ServiceDeskUtil.addFailureMessage(request, message, false);
			// Returns before filling anything, so the form keeps whatever values it already had.
			return;
		}
		
		if (dObject.containsTable("ErrorLog")) {
			row = dObject.getFirstRow("ErrorLog");
			form.setErrorId(((Long)row.get("ERRORLOGID")).toString());
			form.setDescription((String)row.get("MESSAGE"));
			// OCCURREDTIME is read as epoch milliseconds and shown with Date.toString.
			form.setTime(new Date(((Long)row.get("OCCURREDTIME")).longValue()).toString());
			form.setModule((String)row.get("ERRORMODULE"));
			String temp = (String)row.get("PROBABLECAUSE");
			// A missing probable cause is shown as "-".
			if (null != temp) {
				form.setProbableCause(temp);
			} else {
				form.setProbableCause("-");
			}
		}
		if (dObject.containsTable("AaaUser")) {
			row = dObject.getFirstRow("AaaUser");
			form.setPerformedBy((String)row.get("FIRST_NAME"));
		} else {
			form.setPerformedBy("System");
		}
	} else {
		String message = "Error Id is not available in the request.";
		ServiceDeskUtil.addFailureMessage(request, message, false);
	}
	logger.log(Level.INFO, "Form details before returning : {0}", new Object[] {form});
}

}
