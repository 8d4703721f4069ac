/*
 * Runs the second stage of a CSV product import for users who hold the ViewAccounts role. A
 * download operation streams a per-user CSV of failed rows straight into the response. Otherwise a
 * call that carries no import data prepares the user-defined field mapping and shows the
 * confirmation page. A call that does carry import data imports the uploaded file from the server
 * home's bin/Attachments/<userId>/csv folder once, stores the result and forwards to
 * ProductSuccess.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.admin.util.CSVProductUtil;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.ConfirmProductImportForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfirmProductImportAction {
    private static Logger logger = Logger.getLogger(ConfirmProductImportAction.class.getName()); 
	
    /**
     * Returns null when it has written a download itself, otherwise a named forward; users without
     * the role get AuthError.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

    	ActionForward actf=null;
    	logger.info("Inside confirm Product import...");
    	if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")){
    		
    ConfirmProductImportForm cif=(ConfirmProductImportForm)form;
    String operation = request.getParameter("operation"); 
    // The operation value becomes part of a file path and of the download file name, so traversal
    // characters are stripped before either use.
    operation = SecurityUtil.getInstance().removeDirectoryTraversalChars(operation);
    
    String fileSep=File.separator;
    //for handling user data download
    if( "failedSalesListWithErrors".equals(operation) || "failedSalesList".equals(operation) )
    {
    	// For a download, the operation string also serves as the base file name, so
    	// failedSalesList reads <home>/bin/Attachments/<userId>/csv/failedSalesList.csv.
    	String  extension = ".csv"; 
		String filePath = ServiceDeskUtil.getInstance().getServerHomeDir()+fileSep+"bin"+fileSep+"Attachments"
				+fileSep+ServiceDeskUtil.getInstance().getUserId()+fileSep+"csv"+fileSep;

	    File file = new File(filePath+operation+extension);
	    InputStream is = new FileInputStream(file);
	    // The whole file is read into one array sized from File.length(), so its length must fit
	    // in an int.
	    byte[] bytes = new byte[(int)file.length()]; 
	    int offset = 0; 
	    int numRead = 0;
	    try {
	    // read may return fewer bytes than asked for, so the loop keeps filling from the current
	    // offset until the array is full or read returns -1.
	    while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) { 
	        	offset += numRead; }
	    } finally {
	    	is.close();
	    }
	    // If the stream ended before the array filled, nothing is written to the response and only
	    // a log line is recorded.
	    if(offset < bytes.length) { 
	       		logger.log(Level.INFO,"File is too large to process"); 
	       		} 
	    else {
	    		  response.setContentLength(bytes.length);
	    	// Sends the file as an attachment named after the operation, with a zero max-age so it
	    	// is fetched fresh each time.
	    	response.setHeader("Content-disposition", "attachment; filename="+operation+extension);
	    	response.setHeader("Pragma", "public");
	    	response.setHeader("Cache-Control", "max-age=0");
	    OutputStream outi = response.getOutputStream();
	    outi.write(bytes);
	    outi.close();
	    	    
	}

	// Null tells the framework the response has already been written.
	return null;
}            
    String importData = cif.getImportData();
    String filePath = ServiceDeskUtil.getInstance().getServerHomeDir()+fileSep+"bin"+fileSep+"Attachments"
			+fileSep+ServiceDeskUtil.getInstance().getUserId()+fileSep+"csv";
    String fileName = cif.getFileName();
    String fileEncoding = cif.getFileEncoding();
    fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName);
    if(importData==null)	{
    	// The first pass, without import data, only loads the user-defined field map onto the
    	// request and form for the confirmation page.
    	SCPProductUtil.getInstance().setUdfMap(request,cif);	
    }
     
    if(importData!=null) {
        //Set import data to null so that multiple calls to execute method of this class will
        //not cause the import of data multiple times.
        cif.setImportData(null);
        FileInputStream fis1 = new FileInputStream(new File(filePath+File.separator+fileName));
        Vector headers = null;
        Hashtable htt = null;
        try{
        	// The hashtable returned by the import is exposed as IMPORT_RESULT_HASH for the
        	// ProductSuccess page.
        	htt = CSVProductUtil.getInstance().importCSVData(fis1, cif, fileEncoding);
            request.setAttribute("IMPORT_RESULT_HASH", htt);
           	 }catch(Exception etn){
        	fis1.close();
    		throw etn;
        } finally{
        	if(fis1!=null)
        		fis1.close();
        }
        actf = mapping.findForward("ProductSuccess");
        return actf;
        
    }else{
        actf = mapping.findForward("ImportProductConfirmation");
        return actf;
    }
    	}
    logger.info("User does not have view accounts permission");
    actf = mapping.findForward("AuthError");
    return actf;
}
	}
