/*
 * Decides whether the current user may see the embedded MDMP page, then gathers everything the
 * page needs as request attributes. For MSP licenses it also adds the MDMP customer map. It builds
 * the MDMP server URL for the requested feature, with the session ticket and an integration-mode
 * flag added, and compares the two servers' protocols. It reads integration and server status
 * flags from MDMSDPUtil and forwards to "success". The page URL depends on MDMPMenuHandler's
 * action map, which is only filled once menus have been fetched from MDM.
 */
package com.calvodex.servicedesk.integrations.mdmp;

import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MDMPIframePageAction extends Action {

    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        // Any one of the four MDMP or DC roles is enough; users with none are sent to the
        // "AuthError" forward before any MDMP call is made.
        if(!(request.isUserInRole("MDMPAdmin") || request.isUserInRole("MDMPGuest") || request.isUserInRole("DCAdmin") || request.isUserInRole("DCGuest"))){
            return mapping.findForward("AuthError");
        }

        // Failures in the MSP customer lookup are printed and swallowed, so the page still
        // renders, just without the customer attributes.
        try{
                String feature =request.getParameter("feature");
                boolean isSDPMSP = ServiceDeskUtil.getInstance().isMSPLicense();
                if(isSDPMSP){
                    HashMap mdmCustomerMap = MDMSDPUtil.getInstance().fetchMDMPCustomers();
                    // True only when the cached menu action for this feature registered customer
                    // "all", or registered no customer at all.
                    boolean isAllCustomers = MDMPMenuHandler.getInstance().isActionforAllCustomers(feature);
                    request.setAttribute("isAllCustomer",isAllCustomers);
                    request.setAttribute("mdmCustomerMap",mdmCustomerMap);
                }
                
        }catch(Exception e){
            e.printStackTrace();
        }

        // Read again because the earlier variable is scoped to the try block.
        String feature =request.getParameter("feature");
    
        StringBuffer jumpUrl = new StringBuffer();
        StringBuffer mdmpBaseJumpUrl = new StringBuffer(jumpUrl);
        
        // Runs the SDP ticket check for the logged-in user and this request before the session
        // ticket is appended to the feature URL below.
        MDMPMenuHandler.getInstance().setMDMPURLParams( request,  response, mdmpBaseJumpUrl);
        String sessionID = request.getSession().getId();
        String mdmServerURL = ApplicationsUtil.getInstance().getBaseProductURL("Mobile Device Manager Plus");
        // Falls back to the MDMP home page URL when the feature is null or not among the menu
        // actions fetched so far.
        String featureurl = MDMPMenuHandler.getInstance().getSelectedMenuURL(  feature);
        //param to differentiate mdmp to sdp communication
        boolean isDCMDMPSame = MDMSDPUtil.getInstance().isDCMDMPSame();
        String integModeKey = "MDMPSDPIntegrationMode";

        //check if feature url has any page anchors (internal page link - '#'), so the integration mode param goes before the anchor
        int featureURLAnchorIndex = featureurl.indexOf("#");
        String featureURLContent = featureurl;
        String featureURLAnchor = "";
        // For example "mdmTab.do?a=1#tab" splits into content "mdmTab.do?a=1" and anchor "#tab";
        // without a '#' the anchor stays empty.
        if(featureURLAnchorIndex!=-1){
            featureURLContent = featureurl.substring(0, featureURLAnchorIndex);
            featureURLAnchor = featureurl.substring(featureURLAnchorIndex);
        }
        
        featureURLContent = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(featureURLContent, sessionID);
        // Gives base + "/" + content-with-ticket + "&MDMPSDPIntegrationMode=true" + anchor, so the
        // anchor stays last in the URL.
        mdmServerURL=mdmServerURL+"/"+featureURLContent+"&"+integModeKey+"=true"+featureURLAnchor;
        
        HashMap map = ApplicationsUtil.getInstance().getProductDetails();
        Properties prodProps = (Properties)map.get("Mobile Device Manager Plus");

        String mdmpProtocol = (String)prodProps.get("PROTOCOL");
        String sdpProtocol = request.getScheme();

        boolean isProtocolMismatch = false;
        boolean isMDMPHTTPS = false;
        boolean isSDPHTTPS = false;

        // Default value; the final value is set again with the other attributes below.
        request.setAttribute("isProtocolMismatch",false);

        // Only an exact http/https pairing, in either direction and ignoring case, counts as a
        // mismatch; any other combination leaves all three flags false.
        if((mdmpProtocol.equalsIgnoreCase("https") && sdpProtocol.equalsIgnoreCase("http")) 
        || (mdmpProtocol.equalsIgnoreCase("http") && sdpProtocol.equalsIgnoreCase("https"))){

            isProtocolMismatch = true;
            // MDMP on https and SDP on http sets isMDMPHTTPS; the reverse case sets isSDPHTTPS.
            if(mdmpProtocol.equalsIgnoreCase("https") && sdpProtocol.equalsIgnoreCase("http")){
                request.setAttribute("isMDMPHTTPS",true);
                isMDMPHTTPS = true;
            }else{
                isSDPHTTPS = true;
            }

        }

        boolean isMDMPServerRunning = MDMSDPUtil.getInstance().isMDMPServerRunning();
        boolean isMDMPIntegrated = MDMSDPUtil.getInstance().isMDMPIntegrated();
        boolean isMDMPMenuEnabled = MDMSDPUtil.getInstance().isMDMPMenuEnabled();
        boolean isMDMPKeyValid = MDMSDPUtil.getInstance().isMDMPKeyValid();
        boolean isMDMPBuildCompatible = MDMSDPUtil.getInstance().isMDMPBuildCompatible();
        String mdmpCompatibleBuildNo = MDMSDPUtil.getInstance().getMDMPCompatibleBuildNo();

        request.setAttribute("isMDMPIntegrated",isMDMPIntegrated);
        request.setAttribute("isDCMDMPSame",isDCMDMPSame);
        request.setAttribute("isMDMPMenuEnabled",isMDMPMenuEnabled);
        request.setAttribute("isMDMPServerRunning",isMDMPServerRunning);
        request.setAttribute("isMDMPKeyValid",isMDMPKeyValid);
        request.setAttribute("isMDMPBuildCompatible",isMDMPBuildCompatible);
        request.setAttribute("mdmpCompatibleBuildNo",mdmpCompatibleBuildNo);
        request.setAttribute("mdmpServerURL",mdmServerURL);
        request.setAttribute("isProtocolMismatch",isProtocolMismatch);
        request.setAttribute("isMDMPHTTPS",isMDMPHTTPS);
        request.setAttribute("isSDPHTTPS",isSDPHTTPS);

        // The forward is "success" whatever the status flags say; the view reads those attributes
        // to decide what to show.
        return mapping.findForward("success");
    }
}
