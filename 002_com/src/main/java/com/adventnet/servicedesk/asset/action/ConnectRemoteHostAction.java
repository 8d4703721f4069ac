/*
 * Struts action that checks whether remote control of a workstation can proceed, or whether
 * credentials must be collected first. It echoes the workstation name and id into the request and
 * requires the RemoteDesktop module and the AERemoteControl permission. Credentials count as
 * available when the workstation has local credentials. Failing that, a domain record or a network
 * record for the workstation also counts. With credentials it forwards to rcshowlist, otherwise to
 * rcgetCredentials.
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

public class ConnectRemoteHostAction extends Action{

	private static Logger logger = Logger.getLogger(ConnectRemoteHostAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception
        {
		// These attributes are set before the license and permission checks, so the error pages
		// also receive them.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		
		request.setAttribute("wsName", request.getParameter("wsName"));
		request.setAttribute("wsId", request.getParameter("wsId"));
		String wsIdStr = request.getParameter("wsId");
		logger.log(Level.INFO, "Workstation Id in Invoker for Remote Control : {0}", wsIdStr);
                String fwdString = "rcshowlist";
                boolean isCredAvble = false;

		// The module check comes before the permission check, so an unlicensed install shows the
		// license error even to users who lack permission.
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("RemoteDesktop")){
		    request.setAttribute("license_failed", "true");
		    return mapping.findForward("displayLicenseError");
                }
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "AERemoteControl")){
		    return mapping.findForward("AuthError");
                }
                try {
                     // A missing or non-numeric wsId throws here. The catch leaves isCredAvble
                     // false, so the user is sent to the credentials page along with a failure
                     // message.
                     Long wsId = new Long(wsIdStr);
                     AssetUtil assetUtil = AssetUtil.getInstance();
                     DataObject localCredDO = assetUtil.getLocalCredentials(wsId);
                    
                     // Falls back in order: local credentials, then a SystemInfoDomain DOMAINID,
                     // then a SystemInfoNetwork NETWORKID. Any non-null result marks credentials
                     // as available.
                     if(localCredDO.isEmpty()){
                          Long domainId = (Long)assetUtil.getResultObject("SystemInfoDomain","DOMAINID","WORKSTATIONID", wsId);
                          if(domainId != null){
                             isCredAvble = true;
                          }else{
                             Long networkId = (Long)assetUtil.getResultObject("SystemInfoNetwork","NETWORKID","WORKSTATIONID", wsId);
                             if(networkId != null){
                               isCredAvble = true;
                             }
                          }
                     }else{
                                isCredAvble = true;
                              }
                  }catch(Exception e){
                            logger.log(Level.SEVERE,"Exception while fetching Logininfo for ws : {0}",wsIdStr);
                            e.printStackTrace();
                            String errMsg="Exception occured while fetching Scan Credentials for the Workstation.";
                            ServiceDeskUtil.addFailureMessage(request, errMsg,true);
                   }
                 // With credentials found, the id is exposed as wsIdStr and the default rcshowlist
                 // forward is kept.
                 if(isCredAvble){
                       request.setAttribute("wsIdStr", wsIdStr);
                        
                  }else{
                         	logger.log(Level.INFO, "No Login for Ws : {0}   Hence fwd to get scan settings.",wsIdStr);
                                // Without credentials, control goes to rcgetCredentials, and the
                                // request gets getCredentials set to "true" along with the
                                // workstation id.
                                fwdString = "rcgetCredentials";
				request.setAttribute("wsId", wsIdStr);
		                request.setAttribute("getCredentials", "true");
                   }
		return mapping.findForward(fwdString);
        }
}
