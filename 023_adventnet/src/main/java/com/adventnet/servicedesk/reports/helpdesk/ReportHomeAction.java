/*
 * Struts action behind the reports home page. It reads nothing from the form or request, only sets
 * the request attribute tabName to "Reports", and always returns the mapping's "success" forward.
 */
package com.adventnet.servicedesk.reports.helpdesk;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportHomeAction extends Action {
   
    public ActionForward execute(ActionMapping mapping,ActionForm aForm,HttpServletRequest request,HttpServletResponse response)throws IOException,ServletException{
        request.setAttribute("tabName","Reports");
        return mapping.findForward("success");
    }
}
