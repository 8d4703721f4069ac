/*
 * Chooses one of three outcomes from the request parameters. A post with addButton inserts a
 * ServiceCTR row and redirects to its view. mode=view with a contractID runs the account-contract
 * query narrowed to that contract. Anything else, including an add with a blank name, falls
 * through to the form filled with the department's accounts. The department taken from the request
 * is used on all three paths.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A support-center service contract's own page (ServiceContractDef.do): the header's New → Contract
 * opens its form (the department's accounts); the form adds the contract (ServiceCTR, Active, renewed
 * now) to the department; mode=view&contractID= (the recent items', activities' and searches' links)
 * shows it, its row of the account contracts' query with its account (contractModel).
 */
public class ServiceContractDefAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.header.contracts"));
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		String contractID = request.getParameter("contractID");
		// addButton is tested before mode, so a request that carries both adds a contract.
		if (request.getParameter("addButton") != null) {
			String name = request.getParameter("contractName");
			// A blank name adds a failure message and then drops to the form at the end, without
			// redirecting.
			if (name == null || name.trim().length() == 0) {
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.servicecontract.addNew.nameRequired"), false);
			} else {
				String customer = request.getParameter("customerID");
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row row = new Row("ServiceCTR");
				row.set("CONTRACTNAME", name.trim());
				row.set("CONTRACTNUMBER", request.getParameter("contractNumber"));
				// An empty or absent customerID stores the contract without an account; a
				// non-numeric one throws NumberFormatException.
				row.set("CUSTOMER_ID", customer == null || customer.length() == 0 ? null : Long.valueOf(customer));
				row.set("DEPARTMENTID", departmentID);
				row.set("LASTRENEWEDDATE", System.currentTimeMillis());
				// The Active status id is looked up by its STATUSNAME on every add.
				row.set("STATUSID", DBUtilities.getInstance().getResultObject("ServiceContractStatus", new Criteria(Column.getColumn("ServiceContractStatus", "STATUSNAME"), "Active", QueryConstants.EQUAL), "STATUSID"));
				dobj.addRow(row);
				// CONTRACTID is read from the object that add returns, since the row built above
				// is not given one.
				dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
				// true makes this a client redirect, so refreshing the view page does not post the
				// add again.
				return new ActionForward("/ServiceContractDef.do?mode=view&contractID=" + dobj.getFirstValue("ServiceCTR", "CONTRACTID"), true);
			}
		} else if ("view".equals(request.getParameter("mode")) && contractID != null) {
			SelectQueryImpl query = SelectQueryUtil.getInstance().getSelectQueryForAccountContract(null, departmentID);
			// A left join keeps contracts that have no CUSTOMER_ID; their AccountName is null.
			query.addJoin(new Join("ServiceCTR", "AaaOrganization", new String[] { "CUSTOMER_ID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "AccountName"));
			// A non-numeric contractID makes Long.valueOf throw NumberFormatException.
			query.setCriteria(new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), Long.valueOf(contractID), QueryConstants.EQUAL));
			request.setAttribute("contractModel", SelectQueryUtil.getInstance().getTableModel(query));
			return mapping.findForward("viewContract");
		}
		// Maps ORG_ID to NAME for the organizations joined to this department through
		// Department_Account; the inner join leaves out organizations that are not linked to it.
		request.setAttribute("accounts", DBUtilities.getInstance().getKeyValueListAsHashtable("AaaOrganization",
				new Join("AaaOrganization", "Department_Account", new String[] { "ORG_ID" }, new String[] { "ACCOUNTID" }, Join.INNER_JOIN),
				new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL), "ORG_ID", "NAME"));
		return mapping.findForward("contractForm");
	}
}
