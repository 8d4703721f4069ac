/*
 * Handles the admin home request. It clears any wizard state held in the session, marks the Admin
 * tab for highlighting, and forwards to the view mapped as viewhome. It reads nothing from the
 * form or the request parameters, so every call ends in the same forward.
 */
package com.adventnet.servicedesk.setup.action;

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
 * This is a Action to handle the AdminHome Requests
 */

public class AdminHomeAction extends Action {
	
	Logger logger = Logger.getLogger(AdminHomeAction.class.getName());
	
        /**
	 * method to handle the AdminHome Requests
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		logger.log(Level.INFO,"AdminHome page invoked.");
		logger.log(Level.INFO,"Setting the tab value");

                // Both wizard attributes are reset on each visit, so wizard state set earlier in
                // this session does not carry over to the pages that read it.
                HttpSession session = request.getSession();
                session.setAttribute("showWizard","false");
                session.setAttribute("wizardName",null);
                
		request.setAttribute("tabName","Admin");
                

		return mapping.findForward("viewhome");

	}

}
