/*
 * Builds a detailed support zip for the logged-in user and passes its file name to the page both
 * as a request attribute and as a cookie, then forwards to the loading page.
 */
package com.adventnet.servicedesk.helpdesk.action;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DetailedMSPSupportFileAction extends SupportFileAction
{
    private static Logger logger = Logger.getLogger(DetailedMSPSupportFileAction.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        String userName = (String) request.getSession().getAttribute("loginName"); 
        DetailedMSPSupportZipUtil dszu;
        String fileName;
        // getInstance sets the shared static fileName, which is read straight after it inside one
        // block on SupportZipUtil.class, so other code holding that lock cannot change the name
        // between the two steps.
        synchronized (SupportZipUtil.class)
        {
        dszu = DetailedMSPSupportZipUtil.getInstance(userName);
        fileName = DetailedMSPSupportZipUtil.fileName;
        }
        request.setAttribute("fileName",fileName);
            // The zip is built outside the lock, using the local copy of the name.
            dszu.createSupportZip("",fileName, userName);
        
        Cookie cookie = new Cookie("fileName",fileName);
      	response.addCookie(cookie);
        
        logger.log(Level.INFO, "Detailed support File");
		return mapping.findForward("showLoadingPage");
    }

}
