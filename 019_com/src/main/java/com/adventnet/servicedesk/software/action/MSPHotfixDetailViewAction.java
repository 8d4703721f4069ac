package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.HotfixDetailViewAction;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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
 * Sends users holding the SDAccountManager role to the AuthError forward when they request the
 * edit action of the hotfix detail view, and otherwise hands the request to the parent action
 * unchanged.
 */
public class MSPHotfixDetailViewAction extends HotfixDetailViewAction {
	private static Logger logger = Logger.getLogger(MSPHotfixDetailViewAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res)throws IOException,
			ServletException 
	{
		String action =  req.getParameter("action");
		try {
			// Only action=edit is checked, so viewing stays open to every role.
			if("edit".equals(action) && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager"))
			{
				logger.log(Level.INFO, "Account Manager trying to edit service pack");
				return mapping.findForward("AuthError");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking account manager role");
			e.printStackTrace();
		}
		
						
		return super.execute(mapping, form, req, res);
	}
}
