/*
 * Struts action that shows contract usage for an account the current user is permitted to see. It
 * checks access and, when billing is on and an active contract exists, marks the request for the
 * contract usage list. It then forwards to either the contract view or the account view.
 */
package com.adventnet.mspdesk.setup.action;

import com.adventnet.mspdesk.setup.form.ContractUsageForm;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ContractUsageAction extends Action {
	private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.ContractUsageAction");

     public ActionForward execute(ActionMapping mapping, ActionForm form,
                             HttpServletRequest request, HttpServletResponse response) throws Exception {

		ContractUsageForm f = (ContractUsageForm)form;
		Long accountId = f.getAccountId();
		String showContractDetails = request.getParameter("showContractDetails");
		// A missing account id or a failed permission check forwards to AuthError before any
		// billing lookup.
		if (accountId == null || !AccountUtil.getInstance().isUserPermittedForAccount(accountId,null,false)) {
			return mapping.findForward("AuthError");
		}
		if (MSPBillingUtil.getInstance().isBillingEnabledForAccount(accountId)) {
			setDetailsInForm(accountId, f, request);
		}

		// Only the exact string "true" selects the contract details view.
		if (showContractDetails != null && "true".equals(showContractDetails)) {
			return mapping.findForward("showContractDetails");
		}
		return mapping.findForward("showAccountDetails");
	}

	private void setDetailsInForm(Long accountId, ContractUsageForm f, HttpServletRequest request) throws Exception {
		DataObject dobj =  MSPBillingUtil.getInstance().getActiveContractDO(accountId);
		// With no AccountContract rows, the list flag is left unset.
		if(!dobj.containsTable("AccountContract")){
			return;
		}
		request.setAttribute("contractUsageList","true");
	}

	private String getMillisInHHMM( Long timeInMillis) {
		// Truncates to whole seconds, then splits into hours and unpadded minutes; for example,
		// 5,430,000 ms is 5430 s, giving "1:30".
		Long time1 = new Long(timeInMillis)/1000;
		return time1/3600 + ":" + (time1/60)%60;
	}
}
