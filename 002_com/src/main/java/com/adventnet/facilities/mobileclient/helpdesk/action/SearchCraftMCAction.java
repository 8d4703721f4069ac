/*
 * Handles a craftperson search from the mobile client: it reads the search text from the form and
 * an optional startIndex parameter (default 1). It stores the start index and the craftperson
 * model from WorkOrderMCUtil as request attributes, then clears the search text and forwards to
 * "searchUser".
 */
package com.adventnet.facilities.mobileclient.helpdesk.action;

import com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.servicedesk.helpdesk.SearchUserForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SearchCraftMCAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SearchUserForm searchForm = (SearchUserForm)form;
		String searchStr = searchForm.getWoReqName();
		int startIndex = 1; 
		String tempSI = request.getParameter("startIndex");
		if(tempSI != null) {
			// A non-numeric startIndex makes the Integer constructor throw NumberFormatException,
			// which leaves execute.
			startIndex = new Integer(tempSI).intValue();
		}
		request.setAttribute("startIndex", startIndex);
		request.setAttribute("model", WorkOrderMCUtil.getInstance().getCraftpersonModel(startIndex, searchStr));
		searchForm.setWoReqName(null);
		return mapping.findForward("searchUser");
	}
}
