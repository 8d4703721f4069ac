/*
 * Copies one workstation a requested number of times, after checking the CreateInventoryWS
 * permission. When the form carries the copy value, it parses the count and asks AssetUtil to make
 * the copies for the logged-in user. It then redirects to the forward named by resourcePage,
 * adding the workstation id and a reload flag to the path. Any other request shows the copy form
 * with the wsId parameter loaded into the form. A resourcePage from the request takes priority
 * over the form's value and is written back into the form.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.WSCopyForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WSCopyAction extends Action {

    private static Logger logger = Logger.getLogger(WSCopyAction.class.getName());

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
				 		         HttpServletRequest request,
						         HttpServletResponse response)
    throws IOException, ServletException,Exception {

    			if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS")){
					return mapping.findForward("AuthError");
				}
				
				request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
				logger.log(Level.INFO, "Form passed is : {0}", form);
    	WSCopyForm userForm = (WSCopyForm)form;

    	String resourcePage = request.getParameter("resourcePage");
    	System.out.println("ResourcePageeeeeeee "+resourcePage);
    	// A missing or empty parameter falls back to the value already stored in the form.
    	if(resourcePage == null || resourcePage.equals("")){//just in case
    		resourcePage = userForm.getResourcePage();
    	}
    	System.out.println("ResourcePageeeeeeee "+resourcePage);
    	if(resourcePage != null){
    		userForm.setResourcePage(resourcePage);
    		System.out.println("form set ResourcePageeeeeeee "+userForm);
    	}
    	System.out.println("ResourcePageeeeeeee "+resourcePage);
    	String wsIdStr = userForm.getWsId();
    	if(userForm.getCopy() != null) {
    		if(wsIdStr != null) {
    			String countStr = userForm.getCopyCount();
    			int count = 0;
    			try {
    				// The count is parsed as a Long and then truncated to int, so 4294967297
    				// becomes 1. A null, empty or non-numeric value returns to the copy form with
    				// a message instead of copying.
    				count = new Long(countStr).intValue();
				}
    			catch(NumberFormatException nume) {
    				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.copyWSAction.countMsg");
					logger.log(Level.SEVERE, message, nume);
					ServiceDeskUtil.addFailureMessage(request, message, false);
    				return mapping.findForward("showCopyForm");
				}
    			logger.log(Level.INFO, "Going to scan WS.");
    			try {
    				Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
    				// A non-numeric wsId throws NumberFormatException here, and the generic catch
    				// turns it into the problem message.
    				AssetUtil.getInstance().handleCopyWorkstation(new Long(wsIdStr), count,userID);
    				AssetUtil.addSuccessMessage(request, "Workstation successfully copied.");
    			} catch(ServiceDeskException se) {
    				logger.log(Level.SEVERE, "Exception occurred.", se);
    				Hashtable ht = new Hashtable();
    				ht.put("Default_Message", "Exception while copying Workstation.");
    				// A ServiceDeskException only sets license_failed for the next page; no
    				// failure message is added.
    				request.setAttribute("license_failed", "true");
    			} catch(DataAccessException dae) {
    				logger.log(Level.SEVERE, "Exception occurred.", dae);
    				Hashtable ht = new Hashtable();
    				ht.put("Default_Message", "Database exception while copying Workstation.");
    				AssetUtil.handleException(dae.getErrorCode(), request, ht);
				}catch(Exception e) {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.copyWSAction.problemMsg");
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.addFailureMessage(request, message, true);
				}
    		}
			// The redirect happens whether or not the copy succeeded, and when wsId is null the
			// query string carries the text wsId=null.
			ActionForward af =  mapping.findForward(resourcePage);
			String path = af.getPath();
			path += "?wsId="+wsIdStr+"&reloadWsDetails=true";
			af = new ActionForward(path);
			return af;
		}
		else if(userForm.getCancel() != null) {
		}
		// Reached whenever the copy value is absent, including a cancel. The form's wsId is
		// refreshed from the request before the copy form is shown.
		String wsId = request.getParameter("wsId");
		userForm.setWsId(wsId);
    	return mapping.findForward("showCopyForm");
	}

}
