package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The support center's contracts (the header's Contracts tab): its service contracts (ServiceCTR)
 * with their number, status and last renewal, as SelectQueryUtil lists an account's contracts, here
 * of every account (contractModel), or those a saved filter's view finds ("&lt;query id&gt;_MyView",
 * CustomFilter.do?mid=10, the viewName parameter).
 */
public class ServiceContractViewAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts"));
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		String viewName = request.getParameter("viewName");
		if (viewName != null && viewName.endsWith("_MyView"))
		{
			SelectQueryImpl contracts = SelectQueryUtil.getInstance().getSelectQueryForAccountContract(null, departmentID);
			contracts.setCriteria(SelectQueryUtil.getMyViewCriteria(viewName, Column.getColumn("ServiceCTR", "CONTRACTID"), "CONTRACTID"));
			request.setAttribute("contractModel", SelectQueryUtil.getInstance().getTableModel(contracts));
		}
		else
		{
			request.setAttribute("contractModel", SelectQueryUtil.getInstance().getAccountContractModel(null, departmentID));
		}
		return mapping.findForward("contractListView");
	}
}
