/*
 * First step of the account CSV import. Without a step value, the upload page is shown. Otherwise
 * the uploaded file is copied into a uniquely named temporary file in the working directory, and
 * only its header row is read. The original name, the temporary file's name and the headers go
 * into the request for the field-mapping page, and the confirm step later reopens the file by that
 * name. A header row that cannot be parsed sends the user back to the upload page with an
 * operation_failed message.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.setup.form.ImportAccountsForm;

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

/**
 * This Action class is used to import the 
 * accounts from a CSV file.
 */
public class ImportAccountsAction extends Action
{

    private static Logger logger = Logger.getLogger(ImportAccountsAction.class.getName());
    private static final int BUF_LEN = 1024;
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.log(Level.INFO, "Inside ImportAccountsAction");
        ImportAccountsForm iuf = (ImportAccountsForm)form;
        String step = iuf.getStep();
        logger.log(Level.INFO, "step is : " + step);
        if(step == null)
        {
        	return mapping.findForward("GetInputFile");           
        }
                
        FormFile file = iuf.getTheFile();
        // getName drops any directory part of the name the browser sent, so only the bare file
        // name is reused.
        String fileName = new File(file.getFileName()).getName();
        // createTempFile makes an empty file with a unique name, built from the import prefix and
        // the _name suffix, in the current directory. Only the name is kept, so later opens
        // resolve against the working directory.
        String filePath = File.createTempFile("import", "_" + fileName, new File(".")).getName();

        InputStream stream = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try
        {
        	stream = file.getInputStream();
        	fos = new FileOutputStream(filePath);
        	bis = new BufferedInputStream(stream, BUF_LEN);

        	byte[] bufr = new byte[BUF_LEN];
        	int c = 0, br = 0;
        	// Copies in chunks of up to BUF_LEN bytes and writes exactly the count read. A
        	// 2500-byte upload is written as 1024, 1024 and 452 bytes, and then read returns -1.
        	while((c = bis.read(bufr, 0, BUF_LEN)) != -1)
        	{
        		fos.write(bufr, 0, c);
        		br += c;
        	}

            // The streams are closed before the file is reopened, so every copied byte is on disk
            // when the headers are parsed.
            fos.close();
            bis.close();
            // Close the stream otherwise we have a filedescriptor leak
            stream.close();
        
        FileInputStream fis1 = new FileInputStream(new File(filePath));
        Vector headers = null;
        try
        {
            headers = CSVUtil.getInstance().getHeadersFromCSV(fis1);
        }
        catch (Exception etn)
        {
            fis1.close();
            String str = "General failure while loading file.  Unable to parse the input file.";
            logger.log(Level.SEVERE, str, etn);
            request.setAttribute("operation_failed", str);
            return mapping.findForward("GetInputFile");           
        }
        finally
        {
            fis1.close();
        }
        logger.log(Level.INFO, "fileName is : " + fileName);
        logger.log(Level.INFO, "headers are : " + headers);
        request.setAttribute("fileName", fileName);
        request.setAttribute("filePath", filePath);
        request.setAttribute("headers", headers);
        return mapping.findForward("MapFields"); 
        }
        catch (Exception e)
        {
        	throw e;
        }
        finally
        {
        	if(fos != null)
        	{
        		fos.close();
        	}
        	if(bis != null)
        	{
        		bis.close();
        	}
        	if(stream != null)
        	{
        		stream.close();
        	}
        }
    }

}
