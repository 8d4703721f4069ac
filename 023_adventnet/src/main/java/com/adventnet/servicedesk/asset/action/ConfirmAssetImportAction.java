/*
 * Imports the CSV file the user has already uploaded once the confirmation form comes back with
 * import data set, and otherwise just shows the confirmation page again. The file is read from the
 * per-user folder and its stream is passed to CSVAssetUtil together with the form and request. The
 * file is deleted after that call and the flow moves on to Success. Any failure stores an
 * operation_failed message on the request and returns to ImportConfirmation.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.admin.util.CSVAssetUtil;
import com.adventnet.servicedesk.asset.form.ConfirmAssetImportForm;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfirmAssetImportAction extends Action {
	private static Logger logger = Logger.getLogger(ConfirmAssetImportAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		logger.log(Level.INFO,"Inside confirm import...");
		ConfirmAssetImportForm cif = (ConfirmAssetImportForm)form;
	    String importData = cif.getImportData();
	    // The form's file name goes through removeDirectoryTraversalChars before it is joined with
	    // the folder path below.
	    String fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(cif.getFileName());
	    // the user's csv folder, where the upload (ImportAsset.do) keeps the file
	    String filePath = "." + File.separator + "Attachments" + File.separator + request.getSession().getAttribute("userID") + File.separator + "csv" + File.separator;
	    logger.log(Level.INFO,"filePath ::: {0}, fileName {1}",new Object[]{filePath,fileName});
	    // A null importData means the user has not confirmed yet, so the code skips straight to
	    // the ImportConfirmation forward at the end.
	    if(importData != null){
	      // The flag is cleared before the import starts, so it no longer remains set on the form
	      // once this request has begun.
	      cif.setImportData(null);
		  logger.log(Level.INFO,"Inside import now...");
	      FileInputStream fis1 = null;
	   	  Vector headers = null;
	      try{
	    	fis1 = new FileInputStream(new File(filePath,fileName));
	    	CSVAssetUtil.getInstance().importDataFromCSV(fis1, cif, request);
	      	// The file is deleted only after importDataFromCSV returns normally, so a failed
	      	// import leaves it in the folder.
	      	File deleteFile = new File(filePath,fileName);
	      	boolean fileDeleted = deleteFile.delete();
	      	logger.log(Level.INFO,"The file got deleted : {0}",""+fileDeleted);
	      }catch (Exception e) {
	    	  String message = "General failure while importing data from file.";
			  request.setAttribute("operation_failed",message);
			  logger.log(Level.SEVERE, message, e);
			  // The finally block below still runs after this return, so the stream is closed on
			  // failure too.
			  return mapping.findForward("ImportConfirmation");
		  }finally{
	    	  // fis1 stays null when the FileInputStream constructor throws, for example when the
	    	  // file is missing.
	    	  if(fis1 != null){
	    		  fis1.close();
	    	  }
	      }		
	      return mapping.findForward("Success");
		}
		return mapping.findForward("ImportConfirmation");
	}
}
