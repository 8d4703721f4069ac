/*
 * Imports users from an uploaded file in two steps. Without a step value it forwards to the upload
 * page. With one, it copies the upload to a newly created file in the working directory, reads the
 * CSV headers from that copy and forwards to the field-mapping page. The file name, stored path,
 * headers and site id go to that page as request attributes. The mapping's parameter is passed on
 * as userType in both steps, and a header-parsing failure sends the user back to the upload page
 * with an operation_failed message.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.setup.form.ImportUserForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class ImportUserAction extends Action
{
    private static Logger logger = Logger.getLogger(ImportUserAction.class.getName());
    private static final int BUF_LEN = 1024;

    public ImportUserAction()
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        System.out.println("Inside ImportUserAction");
        ImportUserForm iuf = (ImportUserForm)form;
        // A null step marks the first request, before any file has been chosen.
        String step = iuf.getStep();
        // the users' type of the import (the technicians' import: SDCrew), handed on to its pages
        request.setAttribute("userType", mapping.getParameter());
        System.out.println("step is : " + step);
        if(step == null)
        {
            return mapping.findForward("GetInputFile");
        } else
        {
            FormFile file = iuf.getTheFile();
            // Only the base name of the uploaded file is used, so the client cannot pick the target directory
            String fileName = new File(file.getFileName()).getName();
            // The upload is stored under a newly created name, so no existing file is replaced
            int dot = fileName.lastIndexOf('.');
            // The suffix keeps the original extension, e.g. "users.csv" gives ".csv". A name
            // without a dot, such as "users", gives null, and File.createTempFile then uses
            // ".tmp".
            String suffix = dot >= 0 ? fileName.substring(dot) : null;
            // The file is created in the process's current working directory, and its path is what
            // the mapping step reads later.
            File storedFile = File.createTempFile("import", suffix, new File("."));
            String filePath = storedFile.getPath();
            InputStream stream = file.getInputStream();
            FileOutputStream fos = new FileOutputStream(storedFile);
            BufferedInputStream bis = new BufferedInputStream(stream, 1024);
            byte bufr[] = new byte[1024];
            int c = 0;
            int br = 0;
            try
            {
                // The upload is copied in chunks of up to 1024 bytes until read returns -1 at end
                // of stream.
                while((c = bis.read(bufr, 0, 1024)) != -1) 
                {
                    System.out.println("iterating... while");
                    fos.write(bufr, 0, c);
                    br += c;
                }
            }
            finally
            {
                // The nested finally closes the input streams even if closing the output file
                // throws.
                try
                {
                    fos.close();
                }
                finally
                {
                    bis.close();
                    stream.close();
                }
            }
            // The stored copy is reopened to read the headers and is closed on both the success
            // and the failure path.
            FileInputStream fis = new FileInputStream(new File(filePath));
            Vector headers = null;
            try
            {
                headers = CSVUtil.getInstance().getHeadersFromCSV(fis);
            }
            catch(Exception etn)
            {
				fis.close();
                String str = "General failure while loading file.  Unable to parse the input file.";
                logger.log(Level.SEVERE, str, etn);
                request.setAttribute("operation_failed", str);
                return mapping.findForward("GetInputFile");
            }
			
            fis.close();
			System.out.println("fileName is : " + fileName);
            System.out.println("headers are : " + headers);
            // fileName is the original base name shown to the user, while filePath points to the
            // stored copy.
            request.setAttribute("fileName", fileName);
            request.setAttribute("filePath", filePath);
            request.setAttribute("headers", headers);
            // MSP edition: the site chosen, else the default site of the account chosen, is the requesters' site
            String siteId = iuf.getSiteId();
            // For example, with siteId null or "0" and accountName "42", the site becomes
            // DEFAULTSITEID of the AccountDefinition row whose ORG_ID is 42. An accountName that
            // is not all digits, or that starts with 0, leaves siteId unchanged.
            if((siteId == null || Long.parseLong(siteId) <= 0) && iuf.getAccountName() != null && iuf.getAccountName().matches("[1-9][0-9]*"))
            {
                siteId = String.valueOf(DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(new Column("AccountDefinition", "ORG_ID"), new Long(iuf.getAccountName()), QueryConstants.EQUAL), "DEFAULTSITEID"));
            }
            request.setAttribute("siteId", siteId);
            return mapping.findForward("MapFields");
        }
    }
}
