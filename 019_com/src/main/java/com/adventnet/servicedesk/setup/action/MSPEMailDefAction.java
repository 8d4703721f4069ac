/*
 * Guards saving a mail server setting. On add or edit, if the entered to-address is already the
 * support e-mail of an account, it adds a failure message naming that account and returns the
 * emailPage forward without calling the parent. Otherwise the parent action handles the request.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.setup.form.MSPEMailDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPEMailDefAction extends EMailDefAction {	

	 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception { 

		// The tab name is set before any branch, so both the conflict page and the parent's page
		// receive it.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
	
		MSPEMailDefForm mailForm = (MSPEMailDefForm)form;
		if(mailForm.getAddEmailSetting() != null || mailForm.getEditEmailSetting() != null ){
			// The address is trimmed before being compared with AccountDefinition.SUPPORT_EMAIL,
			// so surrounding spaces do not hide a conflict.
			String toEmail = mailForm.getToEmail().trim(); 
			// Account that already uses this address as its support e-mail
			String accountName = (String) DBUtilities.getInstance().getResultObject("AccountDefinition",new Criteria(Column.getColumn("AccountDefinition","SUPPORT_EMAIL"),toEmail,QueryConstants.EQUAL,false),"ORG_NAME");
				if(accountName != null){
					ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.mailserver.supportAddressConflict"), accountName),false);
					// editEmailForm is set only for edits, so the returned page can tell an edit
					// from an add.
					if(mailForm.getEditEmailSetting() != null){
							request.setAttribute("editEmailForm","true");
					}
					return mapping.findForward("emailPage");
				}
		}
		return super.execute(mapping, form, request, response);
		
 	}
}
