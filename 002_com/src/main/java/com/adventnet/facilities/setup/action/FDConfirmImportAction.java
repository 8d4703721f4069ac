/*
 * Runs the second step of a CSV user import. A request without import data forwards to
 * "ImportConfirmation". Once import data is set, it clears that value, opens the uploaded file and
 * passes the stream, the form and the request to FDCSVUtil.importDataFromCSV. It then stores the
 * returned Hashtable as the request attribute IMPORT_RESULT_HASH and forwards to "Success".
 * Exceptions from opening or importing propagate to the caller.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.facilities.setup.form.FDConfirmImportForm;
import com.adventnet.facilities.setup.util.FDCSVUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDConfirmImportAction extends Action{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        System.out.println("Inside confirm import...");

            FDConfirmImportForm cif = (FDConfirmImportForm)form;

            System.out.println("fN : " + cif.getFirstName());
            System.out.println("empid : " + cif.getEmpId());
            System.out.println("email id : " + cif.getEmailId());
            System.out.println("import data : " + cif.getImportData());
            String importData = cif.getImportData();

            String filePath = cif.getFilePath();
            cif.getEmailId();
            System.out.println("filePath ::: " + filePath);

            
            // A non-null value marks the confirmed submission; anything else just shows the
            // confirmation page.
            if(importData != null)
            {
                // Clearing it means that if this form instance is reused, it shows the
                // confirmation page rather than importing again.
                cif.setImportData(null);
                System.out.println("Inside import now...");
                // only the name is taken: the upload (ImportUsers.do) keeps the file in the working folder
                FileInputStream fis1 = new FileInputStream(new File(new File(filePath).getName()));

                Vector headers = null;
                // Whether the import returns or throws, the stream is closed before control
                // leaves, and the caught exception is rethrown unchanged.
                try{
                    Hashtable htt = FDCSVUtil.getInstance().importDataFromCSV(fis1,cif,request);
                    // The result table reaches the next view through the request rather than the
                    // form.
                    request.setAttribute("IMPORT_RESULT_HASH", htt);
                }catch(Exception etn){
                    fis1.close();
                    throw etn;
                }finally{
                    try
                    {
                        fis1.close();
                    }catch(Exception ex){
                        throw ex;
                    }
                }
                fis1.close();
                
                return mapping.findForward("Success");
            }
            
            
            return mapping.findForward("ImportConfirmation");

    
            
    }
    
}
