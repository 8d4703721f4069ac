/*
 * Shows hardware details for the resource whose id arrives as the wsId request parameter. It first
 * classifies the resource as a workstation, an asset or a component and exposes those flags as
 * request attributes. It keeps the workstation data in the session under "wsdetails". It then
 * forwards to "showdetails", or to "reloadWsDetails" when a reload is requested.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ViewHWDetailsAction  extends Action
 *
 */
public class ViewHWDetailsAction extends Action {
	
	  private static Logger logger = Logger.getLogger(ViewHWDetailsAction.class.getName());
 // Returns actionForward and forward to the struts-config file
    public ActionForward execute( ActionMapping       mapping,
                                  ActionForm          form,
                                  HttpServletRequest  request,
                                  HttpServletResponse response )
                                  throws IOException, ServletException, Exception {
    	// Set before any lookup so the inventory tab title is present even when the lookup below
    	// fails.
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));	

    	logger.log( Level.INFO, "Form passed is : " + form);
        String wsIdStr = request.getParameter("wsId");
        // The parse sits outside the try, so a missing or non-numeric wsId throws
        // NumberFormatException out of execute and is not reported as a failure message.
        Long wsId = new Long(wsIdStr);

        try {
            boolean  isWorkstation      = false;
            boolean  isAsset        = false;
            boolean  isComponent        = false;

            // The asset check runs only for non-workstations. Without an exception exactly one
            // flag ends true, for example workstation false and asset false gives component.
            isWorkstation = (AssetUtil.getInstance()).isWorkstation(wsId);
            if( !isWorkstation ){
                isAsset = (AssetUtil.getInstance()).isAsset(wsId);
                if( !isAsset ){	
                    isComponent = true;
                }
            }
            request.setAttribute("isWorkstation",new Boolean(isWorkstation));	
            request.setAttribute("isAsset",new Boolean(isAsset));
            request.setAttribute("isComponent",new Boolean(isComponent));
            DataObject currentHWData = AssetUtil.getInstance().getWorkstationInfo(wsId);
            // Kept in the session rather than the request, so later requests in the same session
            // can read it.
            request.getSession().setAttribute("wsdetails",currentHWData);	
        }
        catch (Exception e) {
        	// After a failure some flags or the details may be unset, but the forward below still
        	// happens.
        	String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.hwDetails.exceptionMsg");
            logger.log( Level.SEVERE, message, e );
            ServiceDeskUtil.addFailureMessage(request,message,true);
        }
        String attribute = "showdetails";
        String refreshResource = request.getParameter( "reloadWsDetails" );
        // The presence of reloadWsDetails, with any value, switches the forward and passes
        // operation_success on to the reloaded view.
        if( refreshResource != null) {
            attribute="reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if(operation_success != null)
            	request.setAttribute("operation_success",operation_success);
        }

        return mapping.findForward( attribute );
    }
}
