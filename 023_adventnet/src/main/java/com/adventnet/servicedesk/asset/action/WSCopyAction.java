/*
 * Copies an existing workstation a requested number of times when the form's copy button was
 * pressed. The copy count is parsed first, and a bad value stops processing with a message.
 * Otherwise AssetUtil.handleCopyWorkstation does the copying, and the error code of a
 * ServiceDeskException or DataAccessException is passed with a message table to
 * AssetUtil.handleException. On every path the form's wsId is reset from the request and the copy
 * form is shown again.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.WSCopyForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

public class WSCopyAction extends Action{

	private static Logger logger = Logger.getLogger(WSCopyAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException
	{
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO,"Form passed is : {0}",form);
		WSCopyForm userForm = (WSCopyForm)form;
		
		if(userForm.getCopy() != null)
		{
			//User has clicked on the copy button.  Hence copy the workstation data.
			String wsIdStr = userForm.getWsId();
			// With no workstation id the copy is skipped without any message, and the form is
			// simply redisplayed.
			if(wsIdStr != null)
			{
				String countStr = userForm.getCopyCount();		
				int count = 0;
				try
				{
					// A null or non-numeric count such as "two" throws NumberFormatException and
					// the method returns at once; "3" gives a count of 3.
					count = new Integer(countStr).intValue();
				}
				catch(NumberFormatException nume)
				{
					String message = "The copy count is not in proper numeric format.";
					logger.log(Level.SEVERE, message, nume);
					ServiceDeskUtil.addFailureMessage(request, message, false);
					return	mapping.findForward("showCopyForm");
				}
				logger.log(Level.INFO,"Going to scan WS.");
				try
				{
					// A non-numeric wsId makes new Long throw here, and the final general catch
					// reports it.
					AssetUtil.getInstance().handleCopyWorkstation(new Long(wsIdStr),count);
					AssetUtil.addSuccessMessage(request,"Workstation successfully copied.");
				}
				catch(ServiceDeskException se)
				{
					logger.log(Level.SEVERE,"Exception occurred.",se);
					Hashtable ht = new Hashtable();
					// In this table only the license workstation-count error has its own text,
					// next to the Default_Message entry.
					ht.put("ER_LICENSE_WSCOUNT_VIOLATION","License violation. No more workstations can be added in the current license model.");
					ht.put("Default_Message","Exception while copying Workstation.");
					AssetUtil.handleException(se.getErrorCode(),request,ht);
				}
				catch(DataAccessException dae)
				{
					logger.log(Level.SEVERE,"Exception occurred.",dae);
					Hashtable ht = new Hashtable();
					ht.put("Default_Message","Database exception while copying Workstation.");
					AssetUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e)
				{
					String message = "Problem while copying workstation.";
					logger.log(Level.SEVERE,message , e);
					ServiceDeskUtil.addFailureMessage(request, message, true);
				}
			}
			//End of copy button processing
		}
		else if(userForm.getCancel() != null)
		{
		}
		// The form's wsId is overwritten from the request after any copy attempt, so the
		// redisplayed form carries the request's id, or null if the request had none.
		String wsId = request.getParameter("wsId");
		userForm.setWsId(wsId);
		return	mapping.findForward("showCopyForm");
	}
	
}
