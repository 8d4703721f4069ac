/*
 * Removes the user named by uname from the channel named by chid through WebMessanger.quitChat. A
 * WMSCommunicationException is answered with HTTP 503, and any other exception has its message
 * printed to the body. Null is returned so Struts forwards nowhere.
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
 * Remove particular user from a chat
 */
public class QuitChatAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;
        try{
            Hashtable details = new Hashtable ();
            // Parameters are not checked before use. The concatenation stores the text null for a
            // missing one instead of omitting the key, unlike JoinChatAction, which rejects it
            // first.
            details.put ("chid", ""+request.getParameter("chid"));
            details.put ("uname", ""+request.getParameter("uname"));

            WebMessanger.quitChat (details);
        }catch(WMSCommunicationException wce){
            try{
                response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            }catch (Exception e1){}
        }catch(Exception e){
            error = e.getMessage();
        }
        // An exception with no message leaves error null, so nothing is written to the body.
        if(error != null){
            try{
                response.getOutputStream().println(error);
            }catch (Exception exp){}
        }
        return null;
    }
}
