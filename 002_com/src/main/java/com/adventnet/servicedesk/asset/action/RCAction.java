/*
 * Struts action that installs or removes the remote agent on one workstation, after the
 * "ModifyInventoryWS" permission check. It copies the wsId, wsName and action parameters into
 * request attributes and the RCForm. It then calls AssetUtil to close the remote connection when
 * the action is "close", or to connect otherwise. A WMIDataException from the connect path is
 * turned into an error-table row that chooses the failure message. When no exception escapes, the
 * result forwards to "rcshowlist".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.me.opmanager.wmi.WMIDataException;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.RCForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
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
 * RCAction : Action used for Install/uninstall the Remote Agents in a
 * WorkStation which are connected from the Server.
 */
public class RCAction extends Action {
    private static Logger logger = Logger.getLogger(RCAction.class.getName());


    /**
     * This function appropriately forwards the request to the desired pages.
     *
     * @param mapping  ActionMapping
     * @param form     ActionForm
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
        if (! ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));  //NO I18N

        logger.log(Level.INFO, "Form passed is : {0}", form);
        RCForm userForm = (RCForm) form;

        String wsIdStr = request.getParameter("wsId");
        request.setAttribute("wsId", wsIdStr);
        request.setAttribute("wsName", request.getParameter("wsName"));
        
        // The action parameter is required. A null value makes the equals call below throw outside
        // the WMIDataException handler, so the exception leaves execute.
        String actionStr = request.getParameter("action");
        request.setAttribute("action", actionStr);
        logger.log(Level.INFO, "action is : {0}", actionStr);

        logger.log(Level.INFO, "Workstation id as parameter : {0}", wsIdStr);
        userForm.setWorkstationId(wsIdStr);
        userForm.setConnectionAction(actionStr);

        String retStr = null;
        try {
            if (actionStr.equals("close")) {
                retStr = UnInstallingRemoteAgent(request, userForm);
            } else {
                retStr = InstallingRemoteAgent(request, userForm);
            }
            System.out.println ("WMI Connection Status :: "+retStr);
        }catch (WMIDataException e){
            WorkStationDiscoverUtil wsDisUtil = new WorkStationDiscoverUtil ();
            // The WMI error code is prefixed with "0x" to form a hex string, and
            // WorkStationDiscoverUtil converts that string to the code used to look up the error
            // row.
            int errorcode = wsDisUtil.getAdventNetErrorCode("0x"+e.getErrorCode().toString());
            logger.log(Level.SEVERE, "Default Error code is {0} ", e.getErrorCode() + "");
            logger.log(Level.SEVERE, "Default Error code is {0} ", e.getErrorCode().toString() + "");
            logger.log(Level.SEVERE, "Adventnet Error code is {0} ", errorcode + "");
            Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(errorcode));
            if (errorRow != null) {
                String errorStr = (String) errorRow.get("ERRORSTRING");
                // The listed error strings show the row's own ERRORMESSAGE with a false flag.
                // Other known rows use the true flag, and ER_UNSUPPORTED_OPERATION gets a bundle
                // message instead.
                if (errorStr.equals("ER_SERVER_NOT_AVAILABLE")
                        || errorStr.equals("ER_WBEM_ACCESS_DENIED")
                        || errorStr.equals("ER_COM_ACCESSDENIED")
                        || errorStr.equals("ER_DISCOVERY_FAILURE")
                        || errorStr.equals("ER_JNI_FAILURE")
                        || errorStr.equals("ER_OUT_OF_MEMORY")
                        || errorStr.equals("ER_NULL_MACHINE")
                        || errorStr.equals("ER_NO_RESPONSE_FOR_PING")
                        || errorStr.equals("ER_NO_DATA_EXISTS")
                        || errorStr.equals("ER_TELNET_LOGIN_FAILURE")
                        || errorStr.equals("ER_TELNET_CONNECTION_FAILURE")) {
                    logger.log(Level.SEVERE, (String) errorRow.get("ERRORMESSAGE"));
                    ServiceDeskUtil.addFailureMessage(request, (String) errorRow.get("ERRORMESSAGE"), false);
                }
                else if(errorStr.equals("ER_UNSUPPORTED_OPERATION")){
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.nonWindowsMsg") ; 
                    ServiceDeskUtil.addFailureMessage(request, message, false);
                    logger.log(Level.SEVERE, message);
                }
                else {
                    ServiceDeskUtil.addFailureMessage(request, (String) errorRow.get("ERRORMESSAGE"), true);
                    logger.log(Level.SEVERE, "Error message is : {0}", (String) errorRow.get("ERRORMESSAGE"));
                }
                Integer errorCode = (Integer) errorRow.get("ERRORCODE");
            }
            else{
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.rc.rcWSAction.rcProblemMsg"); 
                ServiceDeskUtil.addFailureMessage(request, msg, true);
                logger.log(Level.SEVERE, "Error code is {0} ", errorcode + "");
            }
        }
        return mapping.findForward("rcshowlist");
    }

    /**
     * Always returns "success", including when the workstation ID is missing, because that case
     * only adds a failure message. Exceptions from ConnectRemoteWorkstation, such as
     * WMIDataException, go up to execute.
     */
    private String InstallingRemoteAgent(HttpServletRequest request, RCForm form) throws Exception {
        String wsIdStr = form.getWorkstationId();
        logger.log(Level.INFO, "Workstation Id for Install & Connect remotet agent : {0}", wsIdStr);
        if (wsIdStr != null) {
            Long wsId = new Long(wsIdStr);
            logger.log(Level.INFO, "Going to Install &  Connect WS.");
            AssetUtil.getInstance().ConnectRemoteWorkstation(wsId);
        } else {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.idMissingMsg"); 
            ServiceDeskUtil.addFailureMessage(request, message, false);
            logger.log(Level.SEVERE, message);
        }
        return "success";
    }

    /**
     * Unlike the install path, this one catches every exception from CloseRemoteWorkstation
     * itself, including WMIDataException. It adds the generic message and returns "failure", so
     * execute's WMI handler never sees errors from a close.
     */
    private String UnInstallingRemoteAgent(HttpServletRequest request, RCForm form) throws Exception {
        String wsIdStr = form.getWorkstationId();
        logger.log(Level.INFO, "Workstation Id for Uninstall : {0}", wsIdStr);
        if (wsIdStr != null) {
            Long wsId = new Long(wsIdStr);
            logger.log(Level.INFO, "Going to Uninstall WS.");
            try
            {
            	AssetUtil.getInstance().CloseRemoteWorkstation(wsId);
            }
            catch(Exception e)
            {
            	logger.log(Level.SEVERE, "Going to return on exception.", e);
            	String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.rc.rcWSAction.rcProblemMsg");
            	ServiceDeskUtil.addFailureMessage(request, msg, true);
            	return "failure";
            }
        } else {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.idMissingMsg"); 
            ServiceDeskUtil.addFailureMessage(request, message, false);
            logger.log(Level.SEVERE, message);
        }
        return "success";
    }
}
