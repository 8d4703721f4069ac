/*
 * Extends reply template editing so that, in new and edit mode, the list of insertable fields
 * built by the parent also offers an account-name placeholder.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPReplyTemplateAction  extends ReplyTemplateAction  {
	private static Logger logger = Logger.getLogger(ReplyTemplateAction.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		String mode = request.getParameter("mode");
		request.getParameter("id");
		// The parent runs first because it builds the list that is extended afterwards.
		ActionForward forward = super.execute(mapping, form, request, response);
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		if (mode!=null && (mode.equals("new") || (mode.equals("edit")))){
			ArrayList configList = (ArrayList)request.getAttribute("replyCustomizationList");
    			CommonListForm clf = new CommonListForm();
    			clf.setId("$AccountName");
    			clf.setName(bnd.getString("sdp.msp.admin.leftpanel.helpdesk.account"));
    			// Inserted at index 1, right after the list's first entry; add(1, ...) needs the
    			// parent to have put at least one item in replyCustomizationList, otherwise it
    			// throws IndexOutOfBoundsException.
    			configList.add(1,clf);
		}
		return forward;
	}
}
