/*
 * Adjusts the work order advanced search screen for accounts. Opening it with no search filter, no
 * hide filter and no bulk-edit flag deletes the user's saved advanced-search filter. Otherwise it
 * puts the current account's technicians into the request before the inherited action runs. It
 * also drops the Account column from the column picklist when an account is in context.
 */
package com.calvodex.servicedesk.workorder.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;
import com.calvodex.servicedesk.workorder.util.MSPWOAdvancedSearchUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPWOAdvancedSearchAction extends WOAdvancedSearchAction{
	
	private Logger logger = Logger.getLogger(MSPWOAdvancedSearchAction.class.getName());
	private MSPWOAdvancedSearchUtil woSearchUtil = MSPWOAdvancedSearchUtil.getInstance();

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CustomFilterForm filterForm = (CustomFilterForm) form;
		String searchFilter = filterForm.getSearchFilter();
		String searchHideFilter = filterForm.getSearchHideFilter();
		Long userID = HdServiceDeskUtil.getInstance().getUserId();
		String bulkEdit = request.getParameter("fromBulkEdit");
		// All three values absent means a fresh search, so the user's earlier advanced-search
		// filter is removed.
		if(searchFilter == null && searchHideFilter == null && bulkEdit == null){
			woSearchUtil.deleteCustomFilterEntries(userID);
		}else{
			Map techs = AccountUtil.getInstance().getAccountTechs(MSPThreadLocal.getAccountId(), userID);
	        // The technicians are exposed to the request under the name technicianArrayList.
	        HdServiceDeskUtil.getAsArrayList(techs, request, "technicianArrayList");
		}
		return super.execute(mapping, form, request, response);
	}
	
	@Override
	protected HashMap getAdvColumnDetails(String mid, Locale locale) throws Exception{
		HashMap colDetails = super.getAdvColumnDetails(mid, locale);
		//Remove the Account column from the picklist when a specific account is selected
		Long accountID = MSPThreadLocal.getAccountId();
		
		// An account id of zero leaves the column list unchanged.
		if(accountID!=0L){
			
			String col_id, disp_name;
			
			Iterator it = colDetails.keySet().iterator();
			
			while(it.hasNext())
			{
				col_id = (String)it.next();
				disp_name = (String)colDetails.get(col_id);
				
				if("Account".equals(disp_name))
				{
					colDetails.remove(col_id);
					
					// Leaving the loop right after the removal keeps the keySet iterator from
					// being advanced over a modified map, which a HashMap reports with
					// ConcurrentModificationException. Only the first column shown as Account is
					// removed.
					break;
				}
			}
		}
		return colDetails;
	}
}
