/*
 * Guards the association-dependency request action. It loads the work order named by the
 * WorkorderId parameter and checks the current user's access to it. It returns the AuthError
 * forward when access is denied, and otherwise runs the inherited action.
 */
package com.calvodex.servicedesk.workorder.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPAssoDependencyRequestAction extends AssoDependencyRequestAction
{
	private Logger logger = Logger.getLogger(MSPAssoDependencyRequestAction.class.getName());
    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    		throws Exception
    {
    		// A missing or non-numeric WorkorderId throws NumberFormatException here, before any
    		// permission check runs.
    		Long woId = Long.valueOf(request.getParameter("WorkorderId"));
    		DataObject woDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(woId);
    		boolean permission  = WorkOrderUtil.getInstance().checkUserAccessPersmission(woId, woDO);
    		if(!permission)
    		{
        		return mapping.findForward("AuthError");
        	}
        return super.execute(mapping, form, request, response);
    }
}
