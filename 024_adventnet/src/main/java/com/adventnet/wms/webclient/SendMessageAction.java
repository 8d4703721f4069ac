/*
 * Passes a chat message to WebMessanger.sendChatMessage, built from the chid, msg, sender and sid
 * request parameters. Failures are reported only by status code: HTTP 503 for a
 * WMSCommunicationException, and HTTP 500 after a logged warning for any other exception. Nothing
 * is written to the body, and null is returned so Struts forwards nowhere.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.common.exception.WMSCommunicationException;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Send chat message to a chat
 */
public class SendMessageAction extends Action {
    private static final Logger LOG = Logger.getLogger(SendMessageAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

        String error = null;
        try{

            LOG.info("Entered to send message.");

            Hashtable data = new Hashtable();

            // Hashtable rejects null values, so any missing parameter makes put throw
            // NullPointerException. The generic catch turns that into a logged warning and a 500
            // before sendChatMessage is reached.
            data.put("chid",request.getParameter("chid"));
            data.put("msg",request.getParameter("msg"));
            data.put("sender",request.getParameter("sender"));
            data.put("sid",request.getParameter("sid"));

            WebMessanger.sendChatMessage(data);

        }catch(WMSCommunicationException wce){
            try{
                response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            }catch (Exception e1){}
        }catch(Exception e){
            error = e.getMessage();
            LOG.warning("Unable to send message: " + error);
            try{
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }catch (Exception e1){}
        }
        return null;
    }
}
