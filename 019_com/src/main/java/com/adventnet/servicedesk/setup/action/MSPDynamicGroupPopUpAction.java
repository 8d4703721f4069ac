/*
 * Post-processes the parent's dynamic-group pop-up list when selection value "6" is chosen. Each
 * item's id is read as a site id, and its name is prefixed with the owning account's name. For
 * users holding both SDAdmin and the "Resources not in any site" role, the last entry is then
 * removed.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.DynamicGroupPopUpForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPDynamicGroupPopUpAction extends DynamicGroupPopUpAction

{
	public MSPDynamicGroupPopUpAction() throws Exception
	{
			}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		DynamicGroupPopUpForm f = (DynamicGroupPopUpForm) form;
		// The selection is read from the form before the parent runs, and the list it produces is
		// then edited in place through the request attribute.
		String selVal = f.getSelVal();
		ActionForward af = super.execute( mapping,  form,  request,  response);
		if(("6").equals(selVal.trim())){
			if( request.getAttribute("itemArrayList") != null) {
				ArrayList arrList = (ArrayList)request.getAttribute("itemArrayList");
				int size = arrList.size();
				AccountUtil accUtil = AccountUtil.getInstance();
				for( int i=0; i< size; i++) {
					CommonListForm clf = (CommonListForm)arrList.get(i);
					String siteId = clf.getId();
					String siteName = clf.getName();
					// Each id must parse as a Long; for example, site 12 named "Main Office" under
					// account "North" becomes "North, Main Office".
					String accountName = accUtil.getAccountName(accUtil.getAccountForSite(new Long(siteId)));
					clf.setName(accountName+ ", "+siteName);
				}
				if( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && 
					ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site") ) {
						// size was taken before the loop, so this removes the final entry, whose
						// name has already been rewritten.
						arrList.remove(size-1);
				}
			}
		}

		return af;
	}
}
