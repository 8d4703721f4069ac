/*
 * Blocks custom filter requests from users whose MSP user type is Requester by sending them to the
 * AuthError forward, and passes all other users to the inherited filter handling.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPCustomFilterAction extends CustomFilterAction {
	private static Logger logger = Logger.getLogger(MSPCustomFilterAction.class.getName());
	public MSPCustomFilterAction(){
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The user type comes from the current user id held by ServiceDeskUtil, not from the
		// request.
		String type=ServiceDeskUtil.getInstance().getMSPUserType(ServiceDeskUtil.getInstance().getUserId());
		// Because the literal is compared first, a null type falls through to the parent.
		if("Requester".equals(type)){
			return mapping.findForward("AuthError");
		}
		return super.execute(mapping, form, request, response);
	}
}
