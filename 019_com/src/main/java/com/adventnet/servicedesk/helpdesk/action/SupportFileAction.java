package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The support file of the header's link: the support zip (SupportZipUtil) of the server's details
 * and logs for the session's login name, whose name the loading page shows with its download link.
 * Asked with a fileName, it sends that support file of the user back to be downloaded.
 * DetailedMSPSupportFileAction makes the detailed file, with every log, instead.
 */
public class SupportFileAction extends Action
{
    private static Logger logger = Logger.getLogger(SupportFileAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String userName = (String) request.getSession().getAttribute("loginName");
        String download = request.getParameter("fileName");
        if(download != null)
        {
            // only the bare name is used, so the file is one in the user's own support folder
            File file = new File(SDDataManager.getInstance().getRootDir() + "support" + File.separator + userName, new File(download).getName() + ".zip.gz");
            if(!file.isFile())
            {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return null;
            }
            response.setContentType("application/x-gzip");
            response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            SupportZipUtil.getFileContents(file.getPath(), response.getOutputStream());
            return null;
        }
        SupportZipUtil szu;
        String fileName;
        synchronized (SupportZipUtil.class)
        {
        szu = SupportZipUtil.getInstance(userName);
        fileName = SupportZipUtil.fileName;
        }
        request.setAttribute("fileName", fileName);
        szu.createSupportZip("", fileName, userName);
        logger.log(Level.INFO, "Support file {0} created", fileName);
        return mapping.findForward("showLoadingPage");
    }
}
