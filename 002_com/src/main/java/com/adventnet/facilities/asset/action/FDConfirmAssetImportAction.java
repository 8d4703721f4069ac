/*
 * Struts action for the confirming step of a CSV asset import. When the form's importData is set,
 * it opens the named file in the session user's csv folder and passes the stream, form and request
 * to FDCSVAssetUtil.importDataFromCSV. It then deletes the file and forwards to "Success". If the
 * import throws, it sets operation_failed and returns to ImportConfirmation. Without importData,
 * it only forwards back to ImportConfirmation.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.facilities.admin.util.FDCSVAssetUtil;
import com.adventnet.facilities.asset.form.FDConfirmAssetImportForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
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

/**
 * Begins the import data
 */
public class FDConfirmAssetImportAction extends Action {

    /**
     * One logger shared by every instance of the action.
     */
    private static Logger logger = Logger.getLogger(FDConfirmAssetImportAction.class.getName());

    /**
     * Imports the assets from the uploaded CSV file once the import is confirmed,
     * then deletes the file.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Inside confirm import...");
        FDConfirmAssetImportForm cif = (FDConfirmAssetImportForm) form;
        String importData = cif.getImportData();
        String fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(cif.getFileName());
        // the user's csv folder, where the upload (ImportAsset.do) keeps the file; the failed lines are written there too
        String filePath = "." + File.separator + "Attachments" + File.separator + request.getSession().getAttribute("userID") + File.separator + "csv" + File.separator;
        // The folder goes onto the form because importDataFromCSV receives the form, not the path.
        cif.setFilePath(filePath);
        logger.log(Level.INFO, "filePath ::: {0}, fileName {1}", new Object[]{filePath, fileName});
        if (importData != null) {
            // importData is cleared on the form before the import runs, so it is null afterwards
            // whether or not the import succeeds.
            cif.setImportData(null);
            logger.log(Level.INFO, "Inside import now...");

            FileInputStream fis1 = null;
            Vector headers = null;
            try {
                fis1 = new FileInputStream(new File(filePath, fileName));
                FDCSVAssetUtil.getInstance().importDataFromCSV(fis1, cif, request);
                File deleteFile = new File(filePath, fileName);
                // The file is removed only after importDataFromCSV returns normally; on an
                // exception it stays in the folder. The delete result is only logged.
                boolean fileDeleted = deleteFile.delete();
                logger.log(Level.INFO, "The file got deleted : {0}", fileDeleted + "");
            } catch (Exception etn) {
                String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.importAssetAction.genFailure");
                request.setAttribute("operation_failed", errMsg);
                logger.log(Level.SEVERE, errMsg, etn);
                return (mapping.findForward("ImportConfirmation"));
            } finally {
                if (fis1 != null) {
                    fis1.close();
                }
            }
            return (mapping.findForward("Success"));
        }
        return (mapping.findForward("ImportConfirmation"));

    }

}
