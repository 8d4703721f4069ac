/*
 * After the parent's import step runs, sets request attributes that say where imported users go:
 * the site name and id when the CSV has no account column, or accountInCsv "true" when it does.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.setup.form.MSPImportUserForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportUserAction extends ImportUserAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		ActionForward forward = super.execute(mapping, form, request, response);
		MSPImportUserForm iuf = (MSPImportUserForm)form;
		String step = iuf.getStep();
		// Only after a step is posted; siteId must parse as a Long, and the site name is looked up
		// even when the CSV carries accounts.
		if(step != null) {
			String siteName = ServiceDeskUtil.getInstance().getSiteName(new Long(iuf.getSiteId()));
			Boolean accountInCsv = iuf.getAccountInCsv();
			if(accountInCsv != true ) {
				request.setAttribute("officeName",siteName);
				request.setAttribute("siteId",iuf.getSiteId());

			}
			else {
				request.setAttribute("accountInCsv","true");
			}
		}
		return forward;

	}
}
