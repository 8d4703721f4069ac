/*
 * Handles the admin page for the PM schedule setting. When the user holds the SDAdmin permission
 * and the form carries addNew, execute passes the form to handleAddPMSchedule, which gives an
 * empty DataObject, the form and the request to FacilitiesSelectQueryUtil.addPMScheduleDO.
 * Otherwise execute reads the first PMScheduler row and copies its NOOFDAYS into the form for
 * display. Failures become localized failure messages on the request instead of propagating, and
 * every path forwards to "success".
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.form.PMScheduleForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class PMScheduleAction extends Action {

    private Logger logger = Logger.getLogger(PMScheduleAction.class.getName());
    Long itID = null;
   
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try{
        // Set inside the outer try, so a missing bundle key is caught below and reported as a
        // database error like any other failure.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        PMScheduleForm f = (PMScheduleForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);
        String addNew = f.getAddNew();
        String update = f.getUpdate();
        // The write branch needs both the permission and at least one of addNew or update. A
        // non-admin who submits addNew falls into the read branch and only sees the stored value.
        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");

        logger.log(Level.INFO, "addNew: {0} update :{1} isAdmin :{2}", new Object[]{addNew, update, isAdmin});
        if (isAdmin && (addNew != null || update != null)) {
            try {
               
                // Saving happens only for addNew. On success the method returns here at once and
                // skips the read branch.
                if (addNew != null) {
                   handleAddPMSchedule(f,request);
                   return mapping.findForward("success");
                } 
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                // The keys are error-code names plus a Default_Message entry. handleException
                // receives dae.getErrorCode() together with this table to pick the text shown.
                Hashtable ht = new Hashtable();
                    
                final String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg_1);
                final String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg_2);
                final String msg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg_3);
                final String msg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.dbException");
                ht.put("Default_Message", msg_4);
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                // Any non-database failure while saving is logged with the same localized text
                // that the user sees.
                final String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }else {
            
                    // The read branch selects PMScheduler rows whose ID is not null and uses only
                    // the first row returned.
                    Criteria pmScheduleCri = new Criteria(new Column("PMScheduler", "ID"), null, QueryConstants.NOT_EQUAL);
                    DataObject pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMScheduler",pmScheduleCri);
                    if (pmScheduleDO.containsTable("PMScheduler")) {
                        Row pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
                        // NOOFDAYS is read as a Long and turned into text, so 30 becomes "30". A
                        // null value leaves the form field as it was.
                        Long noOfDays = (Long)pmScheduleRow.get("NOOFDAYS");
                        if(noOfDays != null){
                            f.setNoOfDays(noOfDays.toString());
                        }
			
                    }
        }
       }catch(Exception e){
             // Also catches failures from the setup steps above the branches, such as the bundle
             // or permission lookups, and reports them as a generic database error.
             logger.log(Level.SEVERE, "Exception occurred.", e);
             ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.dbException"), true);
        }
      
        // Reached after the read branch and after a handled save failure, so any messages appear
        // on the same page.
        return mapping.findForward("success");

    }


    private void handleAddPMSchedule(PMScheduleForm f,HttpServletRequest request) throws Exception {

        // A fresh, empty DataObject is handed to addPMScheduleDO with the form and request. Any
        // exception from that call propagates to the catch blocks in execute.
        DataObject pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        pmScheduleDO = FacilitiesSelectQueryUtil.getInstance().addPMScheduleDO(pmScheduleDO, f,request);

    }
   /**
    * Delegates to ServiceDeskUtil.getAsArrayList with the same arguments.
    */
   private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }
}
