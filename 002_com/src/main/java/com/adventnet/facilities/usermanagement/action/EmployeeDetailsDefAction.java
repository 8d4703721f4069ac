package com.adventnet.facilities.usermanagement.action;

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
		return new ActionForward("/FDRequesterDef.do?mode=edit&showUserDetails=true&id=" + Long.valueOf(request.getParameter("USER_ID")));
	}
}
