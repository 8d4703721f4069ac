/*
 * Handles the confirm step of a CSV user import. When the form's importData is "Import Now", it
 * clears that field and opens the uploaded file by its bare name. It then hands the stream and the
 * form to CSVUtil and puts the returned result table in the request as IMPORT_RESULT_HASH before
 * forwarding to Success. Every other submission forwards to ImportConfirmation.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.setup.form.ConfirmImportForm;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfirmImportAction extends Action {
	private static Logger logger = Logger.getLogger(ImportUserAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		System.out.println("Inside confirm import...");
		ConfirmImportForm cif = (ConfirmImportForm)form;
		System.out.println("fN : " + cif.getFirstName());
		System.out.println("empid : " + cif.getEmpId());
		System.out.println("email id : " + cif.getEmailId());
		System.out.println("import data : " + cif.getImportData());
		String importData = cif.getImportData();
		String filePath = cif.getFilePath();
		String fieldMatcher = cif.getEmailId();
		System.out.println("filePath ::: " + filePath);
		
		if(importData != null) //No I18N
		{
			if(importData.equals("Import Now")) //No I18N
			{
				cif.setImportData(null); //setting it to null again so that again the form does not get submitted.
				System.out.println("Inside import now...");
				// only the name is taken: the upload (ImportUsers.do) keeps the file in the working folder
				FileInputStream fis = new FileInputStream(new File(new File(filePath).getName())); 
				Vector headers=null;
				try
				{
					Hashtable htt=CSVUtil.getInstance().importDataFromCSV(fis,cif);
					request.setAttribute("IMPORT_RESULT_HASH",htt);
				}
				catch(Exception etn)
				{
					// The stream is closed before the exception is rethrown, so a failed import
					// does not leave the file open; the success path closes it again.
					fis.close();
					throw etn;
				}
				fis.close();
				return mapping.findForward("Success");
			}
		}
		// Reached when importData is null or any value other than "Import Now", so the
		// confirmation page is shown again.
		return mapping.findForward("ImportConfirmation");
		
	}

}
