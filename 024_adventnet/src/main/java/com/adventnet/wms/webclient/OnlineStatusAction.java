/*
 * Reports online status for the users in ulist as an AJAX response under the module name
 * onlinestatus, wrapping whatever WebMessanger.isOnline returns with AjaxUtil.getResponse. Any
 * exception produces an AjaxUtil error response carrying that exception, and null is returned so
 * Struts forwards to no view.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.webclient.util.AjaxUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Check the login status of particular user
 */
public class OnlineStatusAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

        String module = "onlinestatus";
        try{
            String ulist = request.getParameter("ulist");
            AjaxUtil.writeResponse(response,AjaxUtil.getResponse(module,WebMessanger.isOnline(ulist)));
        }catch (Exception e){
            AjaxUtil.writeResponse(response,AjaxUtil.getErrorResponse(module,"Exception while sending message.",e));
        }
        return null;
    }
}
