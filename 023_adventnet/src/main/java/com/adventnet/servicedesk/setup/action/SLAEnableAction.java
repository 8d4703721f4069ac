/*
 * Handles a form submission that turns SLA escalation on or off and then prepares the SLA admin
 * page. The submitted choice is written into the ENABLESLAESC column of the first
 * DefaultConfigValue row, which is loaded, changed and saved through the persistence service. The
 * outcome ("ENABLED" or "DISABLED") is put on the request for the page. Whether or not a choice
 * was submitted, the SLA list is loaded into the request and control goes to the "slaPage"
 * forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.SLAEnableForm;
import com.adventnet.servicedesk.utils.DBUtilities;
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

public class SLAEnableAction extends Action{
	
	private static Logger logger = Logger.getLogger(SLAEnableAction.class.getName());
	
	/** 
	 * This action is to enable/disable SLA escalations.
	 */
    public ActionForward execute(
    	    ActionMapping mapping, 
    	    ActionForm form, 
    	    HttpServletRequest request, 
    	    HttpServletResponse response) 
    {
    	logger.log(Level.INFO,"Inside SLAEnableAction ......... ");
    	
    	request.setAttribute("tabName","Admin");
    	
    	SLAEnableForm f = (SLAEnableForm) form;
    	
    	String slaEsc = f.getSlaEsc();
    	
    	logger.log(Level.FINEST,"slaEsc : {0}", slaEsc);
    	System.out.println(" ************************************************* ");
    	System.out.println(" ************************************************* ");
    	System.out.println(" slaEsc "+slaEsc);
    	System.out.println(" ************************************************* ");
    	System.out.println(" ************************************************* ");
    	
    	// With no choice submitted, no row is read or written, and only the SLA list below is
    	// loaded.
    	if(slaEsc != null)
    	{
    		try 
    		{
				DataObject dcvDO  = DBUtilities.getInstance().getRows("DefaultConfigValue",null);	
				
				if(dcvDO.containsTable("DefaultConfigValue"))
				{
					Row row = dcvDO.getFirstRow("DefaultConfigValue");
					// Only these two exact labels change the flag; any other non-null value leaves
					// the row as read, but it is still saved back.
					if( slaEsc.equals("Enable Escalation"))
					{
						row.set("ENABLESLAESC",new Boolean(true));
						request.setAttribute("slaEsc","ENABLED");
					}
					else if ( slaEsc.equals("Disable Escalation"))
					{
						row.set("ENABLESLAESC",new Boolean(false));
						request.setAttribute("slaEsc","DISABLED");
					}
					
					// The row is first marked as updated in the DataObject, and then the whole
					// DataObject is passed to the persistence service, which is the step that
					// stores it.
					dcvDO.updateRow(row);
	    			
	    			ResourcesUtil.getInstance().getPersistenceRemote().update(dcvDO);
				}
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"Exception while trying to Enabling/Disabling SLA Escalations." , e);
				
				// A failure becomes a message on the request instead of ending the request, so the
				// page still renders.
				ServiceDeskUtil.addFailureMessage(request, "Error occured while trying to Enabling/Disabling SLA Escalations.",true);
				
			}
    		
    		// Cleared after every attempt, success or failure, so the form no longer carries the
    		// submitted choice.
    		f.setSlaEsc(null);
    	}
    	
    	try 
		{       
        	// Runs on every request, even when nothing changed, so the SLA page always gets its
        	// list; a failure here adds its own message but still forwards.
        	AdminUtil.getInstance().setCVToRequest("sla",request);
        	
        } 
        catch (Exception dae) 
        {
        	ServiceDeskUtil.addFailureMessage(request, "Error while list the available sla's.",true);
    		
        	logger.log(Level.SEVERE," Exception while trying to get the sla's List.", dae);	
        }
        
	    return mapping.findForward("slaPage");
    }
    
}
