/*
 * Handles a request to stop a meeting's agent, writing the reply straight to the response body and
 * returning null so Struts forwards nowhere. The meetingKey parameter is decoded to a system ID,
 * and the gateway recorded for it is read through PersistenceHandler. If no gateway is recorded,
 * or a gateway on another host fails Util.isGatewayAlive, the agent is marked STOP in the database
 * and the body is an empty line. Otherwise the body is the StopAgent URL on that gateway.
 */
package com.adventnet.meetings.actions;

import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.common.Util;
import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StopMeetingAction extends Action {

    private static Logger logger = Logger.getLogger(StopMeetingAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletOutputStream out = response.getOutputStream();
        try {
            logger.log(Level.INFO, "StopMeetingAction called");
            String meetingKey = request.getParameter("meetingKey");
            String sysID = EncodeDecodeKey.getDecodedMeetingKey(meetingKey);
            String gatewayName = PersistenceHandler.getGatewayName(sysID);
            if (gatewayName == null) {
                logger.log(Level.INFO,"gatewayName in DB is null");
                // With no gateway to contact, the stop is recorded directly and the body is an
                // empty line instead of a URL.
                PersistenceHandler.updateAgentStatus(new Long(sysID), "STOP");
                out.println("");
                return null;
            } else {
                logger.log(Level.INFO,"gatewayName in DB : " + gatewayName);
                // The liveness check is skipped when the recorded gateway is this host, so that
                // case always falls through to building the URL.
                if (! Util.getHostName().equals(gatewayName)) {
                    boolean alive = Util.isGatewayAlive(gatewayName);
                    if (! alive) {
                        logger.log(Level.INFO,"gateway is not alive hence updating status in DB ");
                        PersistenceHandler.updateAgentStatus(new Long(sysID), "STOP");
                        out.println("");
                        return null;
                    }
                }
            }
            int gatewayPort = request.getServerPort();
            String file = "/meetings/gateway/agent/StopAgent?agentkey=" + sysID;
            URL stopURL = new URL("http", gatewayName, gatewayPort, file);
            out.println(stopURL.toString());
            logger.log(Level.INFO, "StopAgent called from client");
        } catch (Exception e) {
            // A failure is only logged, and the client gets whatever was already written, possibly
            // nothing.
            logger.log(Level.SEVERE,"\n####Exception in StopMeetingAction :" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
