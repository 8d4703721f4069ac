/*
 * Adds the user named by uname to the channel named by chid through WebMessanger.joinChat, but
 * only when both parameters are present. A WMSCommunicationException becomes an HTTP 503. A
 * missing parameter or any other exception is reported as a plain-text line in the body, and null
 * is returned so Struts forwards nowhere.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.common.exception.WMSCommunicationException;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Add a particular user into the chat
 */
public class JoinChatAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;
        try{
            Hashtable details = new Hashtable ();

            if (request.getParameter("chid") != null) {
                details.put ("chid", ""+request.getParameter("chid"));
            }else {
                error = "Channel Id required to join the chat.";
            }
            // When both parameters are missing, this check runs second and its message overwrites
            // the channel message. In that case only the user-name message is written.
            if (request.getParameter("uname") != null) {
                details.put ("uname", ""+request.getParameter("uname"));
            }else {
                error = "User name required to join the chat.";
            }

            // Skipping the call when a parameter is missing means joinChat never receives a table
            // without chid or uname.
            if (error == null) {
                WebMessanger.joinChat (details);
            }
        }catch(WMSCommunicationException wce){
            try{
                response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            }catch (Exception e1){}
        }catch(Exception e){
            error = "Exception occurred : "+e.getMessage();
        }

        if(error != null){
            try{
                response.getOutputStream().println(error);
            }catch (Exception exp){}
        }
        return null;
    }
}
