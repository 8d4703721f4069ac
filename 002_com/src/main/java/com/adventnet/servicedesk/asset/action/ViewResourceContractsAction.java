/*
 * Shows the contracts linked to the resource given by the wsId request parameter. It sets the same
 * workstation, asset and component flags as the hardware details view and puts the contracts under
 * "Resource_contracts". Lookup errors become a logged failure message, and the request is still
 * forwarded to "show_resource_contracts" or to "reloadWsDetails".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ViewResourceContractsAction extends Action
 *
 */
public class ViewResourceContractsAction extends Action{
	private static Logger logger = Logger.getLogger(ViewResourceContractsAction.class.getName());	
	   
	/* (non-Java-doc)
	 * @see org.apache.struts.action.Action#Action()
	 */	   
	public ViewResourceContractsAction() {
		super();
	}
   
	/* (non-Java-doc)
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */	
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response)
				throws Exception {	    		
		// Set first so the tab title is present on every path, including failures.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));		
		logger.log( Level.INFO, "Form passed is : {0} ", form);
		String wsIdStr = request.getParameter("wsId");
        System.out.println("wsIdStr "+wsIdStr);
		try {
			// A missing wsId skips all lookups and adds no failure message; a non-numeric one
			// throws inside the try and is caught below.
			if(wsIdStr != null) {
				Long wsId = new Long(wsIdStr);
				boolean isWorkstation = false;
				boolean isAsset = false;
				boolean isComponent = false;
				// The asset check runs only for non-workstations, so on success exactly one of the
				// three flags is true.
				isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
				if(!isWorkstation) {
					isAsset = AssetUtil.getInstance().isAsset(wsId);
					if(!isAsset) {
						isComponent = true;
					}
				}
				request.setAttribute("isWorkstation",new Boolean(isWorkstation));
				request.setAttribute("isAsset",new Boolean(isAsset));
				request.setAttribute("isComponent",new Boolean(isComponent));
				DataObject dObject = AssetUtil.getInstance().getResourceContracts(wsId);
				logger.log(Level.INFO,"Resource Costs : {0}", dObject);
		        // Kept on the request only, so the contracts are visible just to the view this
		        // call forwards to.
		        request.setAttribute("Resource_contracts", dObject);
			}
		} catch (Exception e) {
			// The raw wsId text is appended directly, so an id of 12 gives a message ending
			// "resource12".
			String message = "Problem while fetching contract details for resource"+wsIdStr;
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
		String forward="show_resource_contracts";
		String refreshResource = request.getParameter( "reloadWsDetails" );
        // Any reloadWsDetails value, even an empty one, selects the reload forward and carries
        // operation_success along.
        if( refreshResource != null) {
            forward="reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if(operation_success != null)
            	request.setAttribute("operation_success",operation_success);
        }
		return mapping.findForward(forward);
	}
}
