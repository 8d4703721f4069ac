/*
 * Reads the ulist and msg parameters and discards their values. The only output it can produce is
 * the message of an exception thrown while reading them, printed as plain text. Null is returned
 * so Struts forwards to no view.
 */
package com.adventnet.wms.webclient;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Reads the info request parameters; nothing is sent.
 */
public class SendInfoAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;
        try{
            request.getParameter ("ulist");
            request.getParameter("msg");
        }catch (Exception e){
            error = e.getMessage();
        }
        if(error != null){
            try{
                response.getOutputStream().println(error);
            }catch (Exception exp){}
        }
        return null;
    }
}
