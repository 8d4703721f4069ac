/*
 * Cleans up after an HTTP session ends, once the parent listener's own cleanup has run. It finds
 * the session's user id from one of two attributes and clears that user's cached views. When the
 * user counts as a technician and has no other live login, it also drops their availability
 * status. If SSO is enabled it logs the user out there too, and when the session had a registered
 * ticket it sends a plugin logout request to the DC server. Nearly all of this sits in one try
 * block, so a failure is logged and the remaining steps are skipped.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.externalcache.ExternalCacheUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.common.AESessionListener;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSessionEvent;

public class SDPSessionListener extends AESessionListener {

    private static Logger logger = Logger.getLogger(SDPSessionListener.class.getName());
    
    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        super.sessionDestroyed(se);
        // The id is read up front because removeSession below looks up the ticket by this session
        // id.
        String sessId = se.getSession().getId();
        try {
	    Long userID = (Long) se.getSession().getAttribute("userID");
	    // Falls back to the "LoggedUserId" attribute when "userID" is absent; either value is cast
	    // to Long, so any other type throws and lands in the outer catch.
	    if(userID==null)
	     {
		userID = (Long) se.getSession().getAttribute("LoggedUserId");
	     }                      	
            if("Technician".equals(ServiceDeskUtil.getInstance().getUserType(userID)))
            {
                    ExternalCacheUtil.removeUserSpecificViewsFromExternalCache(userID.toString());
            }
            String userType = HdServiceDeskUtil.getInstance().getUserType(userID);
            // Availability is cleared only when no other login remains for the user, so ending one
            // of several sessions keeps the technician's status; portal technicians of any
            // helpdesk qualify as well.
            if (userID!=null && userType!=null && ("Technician".equals(userType)||MDHSettings.getInstance().isPortalTechnicianInAnyHelpdesk(userID)) && !AuthenticationUtil.isUserLoggedin(userID)) {
                TechnicianAvailabilityUtil.getInstance().deleteTechAvailabilityStatus(userID);
            }
            logger.log(Level.FINE,"userID inside sdpsessionlistener : "+userID);
            // This inner try keeps an SSO logout failure from skipping the ticket removal and DC
            // logout that follow.
            try {
                // Boolean.valueOf gives false for null or any text other than "true" (ignoring
                // case), so a missing setting disables the SSO logout.
                Boolean isSSOEnabledFromDB = Boolean.valueOf(ConfigurationInterface.getConfigDetails("isSSOEnabled"));
                if (isSSOEnabledFromDB) {
                    ConfigurationInterface.getInstance().logoutZROPUser(userID);
                }
            }catch (Exception exception){
                logger.log(Level.SEVERE,"Exception in Analytics Plus SSO logout of SDPSessionListener", exception);
            }

            // Returns the ticket registered for this session, or null when there was none, in
            // which case no remote logout is sent.
            String ticketId = SDPAuthenticationUtil.getInstance().removeSession(sessId);
            if(ticketId!=null) {
                // For ticket "T1" the built URL is
                // "/logout.do?action=dcpluginlogout&integrationMode=true&ticket=T1".
                StringBuffer urlString = new StringBuffer("/logout.do");
                urlString.append("?");
                urlString.append("action=dcpluginlogout");
                urlString.append("&");
                urlString.append("integrationMode=true");
                urlString.append("&");
                urlString.append("ticket=").append(ticketId);
                boolean isDCSeverAndPluginEnabled = DCCommonUtil.getInstance().isDCSeverAndPluginEnabled();
                if ( isDCSeverAndPluginEnabled ) {
                    // The DC menu map is reset before the remote logout request is sent.
                    DCUtil.resetDCMenuMap();
                    HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "UTF-8");
                     DCCommonUtil.getInstance().fetchRemoteResponse(urlString.toString(), headers, null, "GET");
                }
            }
        } catch(Exception e) {
            // Only the exception message goes to the log; the stack trace is printed to standard
            // error separately.
            logger.log(Level.SEVERE, "Exception in sessionDestroyed() of SDPSessionListener : "+e.getMessage());
            e.printStackTrace();
        }
    }
}
