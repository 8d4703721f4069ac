/*
 * Answers a status query for the users in the ulist parameter by writing the plain-text line
 * "online status=" followed by whatever WebMessanger.isOnline returns. If any step throws, the
 * exception message is written instead, and null is returned so Struts forwards to no view.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.WebMessanger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Check the login status of particular user
 */
public class CheckOnlineAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;
        try{
            String ulist = request.getParameter("ulist");
            response.getOutputStream().println("online status="+WebMessanger.isOnline(ulist));
        }catch (Exception e){
            error = e.getMessage();
        }
        // An exception with no message leaves error null, so the body stays empty. A failure of
        // this second write is dropped.
        if (error != null) {
            try{
                response.getOutputStream().println(error);
            }catch (Exception exp){}
        }
        return null;
    }
}
