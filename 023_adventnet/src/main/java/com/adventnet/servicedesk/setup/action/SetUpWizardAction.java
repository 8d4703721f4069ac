/*
 * Drives the setup wizard by picking the next page name from the button pressed on the form and
 * forwarding to it. An ordered list of module names defines the step sequence, cut to the first
 * eight request-related steps when wizardName is "reqFromCustom". The current position is kept in
 * the session as setUpModule, written at the end of each request from the chosen forward, so each
 * Previous or Next moves one place from where the last request ended. showWizard, isFirstLogin and
 * wizardName are also carried in the session.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * SetUpWizardAction is forward the components in the setUp Wizard..
 *
 */
public class SetUpWizardAction extends Action
{
    static private  Logger logger = Logger.getLogger(SetUpWizardAction.class.getName());// No I18N

    public ActionForward execute(ActionMapping mapping,
				             ActionForm form,
				             HttpServletRequest request,
				             HttpServletResponse response)
    {

        request.setAttribute("tabName","Admin");// NO I18N

		HttpSession session = request.getSession();
		
		SetUpWizardForm f = (SetUpWizardForm) form;
		
		String showWizard = request.getParameter("showWizard");
		
		// A missing or empty parameter falls back to the value an earlier request stored in the
		// session.
		if( showWizard == null || showWizard.equals("")){ showWizard = (String) session.getAttribute("showWizard");}
		
		logger.log(Level.INFO," showWizard : {0}", showWizard);
		
		String previousButton = f.getPreviousButton();
		
	    logger.log(Level.INFO,"previousButton : {0}",previousButton );
		
	    String nextButton = f.getNextButton();
	    
	    logger.log(Level.INFO,"nextButton : {0}",nextButton );
	    
	    String exitButton = f.getExitButton();
	    
	    logger.log(Level.INFO,"exitButton : {0}",exitButton );
	    
	    String setUpModule = (String)session.getAttribute("setUpModule");
	    
	    logger.log(Level.INFO,"setUpModule : {0}",setUpModule );
		
		// Used as the target only when none of the first-login, exit, previous or next cases below
		// applies.
		String forwardTo = request.getParameter("forwardTo");
		
		logger.log(Level.INFO," forwardTo : {0}", forwardTo);
		
		String isFirstLogin = request.getParameter("isFirstLogin");
		
		logger.log(Level.INFO,"isFirstLogin : {0}",isFirstLogin );
		
		String wizardName = request.getParameter("wizardName");
		
		logger.log(Level.INFO,"wizardName : {0}",wizardName );
		
		// The order of the additions is the step order, and Previous and Next move by index
		// through this list; for example, from "level" (index 2) Next gives "mode" and Previous
		// gives "category".
		Vector moduleVec = new Vector();
		
		moduleVec.add("home");
		moduleVec.add("category");
		moduleVec.add("level");		
		moduleVec.add("mode");		
		moduleVec.add("priority");
				
		moduleVec.add("reqDefconfig");
		
		moduleVec.add("reqUDF");
		
		moduleVec.add("reqPreview");
		
		// "reqFromCustom" keeps only the eight steps above, ending at "reqPreview"; any other
		// value, or none, appends the remaining steps, ending at "surveyPreview".
		if( wizardName == null || !wizardName.equals("reqFromCustom") )
		{
		
			moduleVec.add("email");
			
			moduleVec.add("orgdetails");
			moduleVec.add("ophours");
			moduleVec.add("holidays");		
			moduleVec.add("location");
			moduleVec.add("department");		
			
			moduleVec.add("sla");		
				
			moduleVec.add("notDefconfig");
					
			moduleVec.add("productType");
			moduleVec.add("product");
			moduleVec.add("vendor");
		
		
			moduleVec.add("wsUDF");
			moduleVec.add("assetUDF");
				
			moduleVec.add("domain");
			moduleVec.add("network");
		
			moduleVec.add("netDefconfig");
			
			moduleVec.add("purDefconfig");
						
			moduleVec.add("role");			
			
			moduleVec.add("requesterUDF");		
			moduleVec.add("requester");			
			moduleVec.add("techUDF");		
			moduleVec.add("technician");		
		
			moduleVec.add("surveyconfig");
			moduleVec.add("surveyques");
			moduleVec.add("surveyPreview");
		}	
		// Recorded in the session, but the list above is built only from the request parameter, so
		// a later request without that parameter gets the full list.
		if( wizardName != null && wizardName.equals("reqFromCustom"))
		{
			session.setAttribute("wizardName","reqFromCustom");
		}
		// The branches are checked in this order, so a first-login request wins over any button
		// pressed and always goes to "home".
		if ( isFirstLogin != null && isFirstLogin.equals("true") )
		{
			session.setAttribute("isFirstLogin","true");
			try 
			{
				// If this update fails, the error is logged and passed to populateErrorLog, and
				// the wizard still goes to "home".
				DBUtilities.getInstance().updateColumnStatus("DefaultConfigValue","ISFIRSTLOGIN",new Boolean(false), null);
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"Exception while trying to update ISFIRSTLOGIN as false." , e);

				try 
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",e.getMessage(),"");
				} 
				catch (Exception se) 
				{
					logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false." , se);
					
				}
			}
			
			forwardTo = "home";
		}
		else if ( exitButton != null )
		{			
			forwardTo = "exitWizard";
			showWizard = "false";
			session.setAttribute("isFirstLogin","false");
			// Setting null removes the attribute, which ends the reqFromCustom mode stored
			// earlier.
			session.setAttribute("wizardName",null);
		}
		
		else if(previousButton != null )
		{			
			// If setUpModule is "home" or not in the list, the wizard moves to "home".
			int temp=moduleVec.indexOf(setUpModule);			
			forwardTo = (String)moduleVec.get(temp > 0 ? temp-1 : 0);			
		}
		else if ( nextButton != null )
		{			
			// From the last step of the current list the wizard stays there. An unlisted module (index
			// -1) moves to "home".
			int temp=moduleVec.indexOf(setUpModule);
			forwardTo = (String)moduleVec.get(temp+1 < moduleVec.size() ? temp+1 : temp);			
		}
		
		logger.log(Level.INFO," forwardTo : {0}", forwardTo );
		
		// Stored as the position for the next Previous or Next; a null forwardTo removes the
		// attribute.
		session.setAttribute("setUpModule",forwardTo);
		session.setAttribute("showWizard",showWizard);
		
        return (mapping.findForward(forwardTo));
    }
    
}
