package com.adventnet.facilities.usermanagement.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A user's details (EmployeeDetailsDef.do?selectName=Employee&USER_ID=&mydetailstab=requester: the
 * facilities header's My Details tab, and where FDRequesterDef.do returns after users update their
 * own details): the user's details page as FDRequesterDef.do shows it, under My Details for the
 * user's own.
 */
public class EmployeeDetailsDefAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String userId = request.getParameter("USER_ID");
		// A blank id (USER_ID=) is the user's own.
		Long id = "".equals(userId) ? ServiceDeskUtil.getInstance().getLoggedInUserID(request) : Long.valueOf(userId);
		return new ActionForward("/FDRequesterDef.do?mode=edit&showUserDetails=true&id=" + id);
	}
}
