/*
 * Second step of the account CSV import. While the form has no importData, the confirmation page
 * is shown. Once it does, importData is cleared, the file saved by the upload step is opened, and
 * importDataFromCSV reads it together with the form. The returned Hashtable is exposed as
 * IMPORT_RESULT_HASH before the forward to Success, and an import exception closes the stream and
 * propagates out of execute.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.admin.util.MSPCSVUtil;
import com.adventnet.servicedesk.setup.form.ConfirmAccountsImportForm;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action class imports the account data from the uploaded CSV file
 * once the import is confirmed.
 */
public class ConfirmAccountsImportAction extends Action
{

    private static Logger logger = Logger.getLogger(ConfirmAccountsImportAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.log(Level.INFO, "Inside confirm import...");
        ConfirmAccountsImportForm cif = (ConfirmAccountsImportForm)form;
        logger.log(Level.INFO, "AccountName : " + cif.getAccountName());
        String importData = cif.getImportData();
        String filePath = cif.getFilePath();
        cif.getEmailId();
        Hashtable htt;
        logger.log(Level.INFO, "filePath ::: " + filePath);
        if(importData == null)
        {
            return mapping.findForward("ImportConfirmation");
                        
        }
        else
        {
            cif.setImportData(null);
            logger.log(Level.INFO, "Inside import now...");
            // Only the last name part of filePath is used, so the file is opened relative to the
            // working directory. This matches the upload step, which writes its temporary file
            // into the current directory and passes on only its name.
            FileInputStream fis1 = new FileInputStream(new File(new File(filePath).getName()));
            Vector headers = null;
            try
            {
                htt = MSPCSVUtil.getInstance().importDataFromCSV(fis1, cif);
            	request.setAttribute("IMPORT_RESULT_HASH", htt);
            	
            }
            catch (Exception etn)
            {           
                fis1.close();
                throw etn;
            }
            finally
            {
                 fis1.close();
            }
            fis1.close();
            return mapping.findForward("Success");
        }
    }

}
