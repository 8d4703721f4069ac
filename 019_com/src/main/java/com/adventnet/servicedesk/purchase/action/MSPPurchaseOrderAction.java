package com.adventnet.servicedesk.purchase.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that runs the parent purchase order action, then adds account data to the request
 * before returning the parent's forward unchanged.
 */
public final class MSPPurchaseOrderAction extends PurchaseOrderAction {

	public MSPPurchaseOrderAction() throws Exception {
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		ActionForward aFwd = super.execute(mapping, form, req, res);
		// The mode comes from a request attribute, not a parameter, so it reflects whatever has
		// been stored before this point, including during the parent call.
		String mode = (String) req.getAttribute("mode");
		if ("view".equals(mode)) {
			// Long.valueOf throws NumberFormatException when poID is missing or not numeric, so
			// view mode needs a numeric poID parameter.
			Long poid = Long.valueOf(req.getParameter("poID"));
			req.setAttribute("account", MSPDeskUtil.getInstance().getPOAccountId(poid));
		} else {
			Long account = AccountUtil.getInstance().getThreadLocalAccount();
			// Site details for the thread's account replace the attribute only when one is already
			// present; otherwise no sites attribute is added.
			if (req.getAttribute("sites") != null) {
				req.setAttribute("sites", AccountUtil.getInstance().getSiteDetails(account));
			}
		}
		return aFwd;
	}
}
