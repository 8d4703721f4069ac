/*
 * Forwards each request to the showSupportPage mapping after setting the request's tabName
 * attribute to Support, so the page can tell which tab is current; the form and the response are
 * not read.
 */
package com.adventnet.servicedesk.helpdesk.action;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SupportAction extends Action {
	private Logger logger = Logger.getLogger(SupportAction.class.getName());
	public SupportAction() {
	}


	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		request.setAttribute("tabName","Support");
		
		return mapping.findForward("showSupportPage");
	}

}
