/*
 * Shows the lease details page. It sets "tabName" to the localized home header and always forwards
 * to "success", ignoring the form and response.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LeaseDetailsViewAction extends Action {
 private Logger logger = Logger
  .getLogger(LeaseDetailsViewAction.class.getName());
 
 @Override
 public ActionForward execute(ActionMapping mapping, ActionForm form,
   final HttpServletRequest request, HttpServletResponse response)
   throws Exception {
	 // The tab label is read from the request's resource bundle each time, so it follows that
	 // request's locale.
	 request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));
  return mapping.findForward("success");
 }
}
