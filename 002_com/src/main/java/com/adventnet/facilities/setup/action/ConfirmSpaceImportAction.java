/*
 * Handles the confirmation step of a space import from a CSV file. The file is opened before the
 * form is checked. When importData is set, the rows are imported for the site, building and floor
 * given on the form, the result table is put on the request as IMPORT_RESULT_HASH, and the Success
 * forward is taken. Without importData no import runs and the ImportConfirmation forward is
 * returned.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.facilities.admin.util.SpaceCSVUtil;
import com.adventnet.facilities.setup.form.ConfirmSpaceImportForm;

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

public class ConfirmSpaceImportAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception {
        System.out.println("Inside confirm import...");
        ConfirmSpaceImportForm cif = (ConfirmSpaceImportForm) form;
        String importData = cif.getImportData();
        String filePath = cif.getFilePath();
        String spaceDetails = cif.getSpaceDetails();
        System.out.println("filePath ::: " + filePath);
        String siteId = cif.getSiteID();
        String bId = cif.getBuildingID();
        String fId = cif.getFloorID();
        // only the name is taken: the upload (ImportSpaceDetails.do) keeps the file in the working folder
        FileInputStream fis1 = new FileInputStream(new File(new File(filePath).getName()));
        if (importData != null) {
            // Cleared before the import starts, so the form no longer carries the import request
            // even if the import then fails.
            cif.setImportData(null);
            System.out.println("Inside import now...");
            Vector headers = null;

            try {

                // Gets the request as well as the form; an exception here closes the stream and is
                // rethrown, so no forward is chosen.
                Hashtable htt = SpaceCSVUtil.getInstance().importDataFromCSV(fis1,
                    cif, spaceDetails, siteId, bId, fId,request);
                request.setAttribute("IMPORT_RESULT_HASH", htt);

            }catch(Exception etn){              
                fis1.close();
                throw etn;             
            }finally{
                try{
                    if(fis1!=null){
                        fis1.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            fis1.close();
            return mapping.findForward("Success");
        }

        // Reached only when importData is null; opening the file above still fails early with an
        // exception if the file is not in the working folder.
        fis1.close();
        return mapping.findForward("ImportConfirmation");

    }

}
