/*
 * Runs the base domain action first, then adds account handling. For imports from AD it exposes
 * the thread-local account and that account's domains to the view. After an update it rewrites the
 * domain's rows in SharedDomainAccMapping from the selectedAccounts parameter.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.form.DomainForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPDomainAction extends DomainAction{
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
		
		DomainForm userForm = (DomainForm)form;
		String updateButton = userForm.getUpdateButton();
		String updateAndAddNew = userForm.getUpdateAndAddNew();
		String domain = request.getParameter("id");
		String selectedAccounts = request.getParameter("selectedAccounts");
		
		Column domainColumn = Column.getColumn("SharedDomainAccMapping","DOMAINID"); 
		Column accountColumn = Column.getColumn("SharedDomainAccMapping","ACCOUNTID"); 
		ActionForward af = super.execute(mapping, form, request, response);
		
		if(request.getParameter("from") != null && request.getParameter("from").toString().equals("ImportFromAd")){
			// Requires a thread-local account. Its string form serves as the selectOrg attribute
			// and, parsed back to a Long, as the key for the domain list.
			String accId = (com.adventnet.mspdesk.util.AccountUtil.getInstance().getThreadLocalAccount()).toString();
			request.setAttribute("selectOrg", accId);
			request.setAttribute("domainList", MSPAssetUtil.getInstance().getAccountDomains(new Long(accId)));
			} 

		// Runs only when an update button was pressed and at least one account was chosen. An
		// empty or missing selection leaves the existing mappings as they are.
		if((updateButton != null || updateAndAddNew != null) && !(selectedAccounts == null || ("").equals(selectedAccounts))){
			
			// Account ids arrive joined by the #----# separator; for example, 3#----#8 becomes {3,
			// 8}.
			String[] selectedAccountsArray = selectedAccounts.split("#----#");
			MSPDeskUtil.getInstance().updateItemAccounts("SharedDomainAccMapping", domainColumn, accountColumn, domain, selectedAccountsArray);
		}

		return af;
	}
	
	
	
	
	
}
