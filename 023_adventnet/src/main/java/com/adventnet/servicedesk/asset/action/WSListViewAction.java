/*
 * Handles the buttons of the workstation list page by checking which button property of the
 * submitted WSListViewForm is non-null. Scan, Discover and Add forward to their own views. Delete
 * removes the selected workstations through AssetUtil and records a success or failure message. It
 * then returns to the list view, as does a request with no button set.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.asset.form.WSListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to handle the buttons of listviewws page.
 */
public class WSListViewAction extends Action {

    Logger logger = Logger.getLogger(WSListViewAction.class.getName());

    public WSListViewAction() {
        super();
    }

    public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response
            )
    throws IOException, ServletException {
        request.setAttribute("tabName", "Inventory");
        logger.log(Level.INFO, "Form passed is : {0} ", form);
        // The mapping must supply a WSListViewForm; any other form type makes this cast throw
        // ClassCastException.
        WSListViewForm userForm = (WSListViewForm)form;
        String attribute = "listviewws";

        // The checks run in the order scan, discover, add, delete, so if several buttons are set
        // only the first one found takes effect.
        if(userForm.getScan() != null)
        {
            logger.log(Level.FINE, "Scan button is invoked.");
            return mapping.findForward("configureDiscovery");
        }
        else if(userForm.getDiscover() != null)
        {
            logger.log(Level.FINE, "Discover button invoked.");
            return mapping.findForward("discoverWorkstation");
        }
        else if(userForm.getAdd() != null)
        {
            logger.log(Level.FINE, "Add button invoked.");
            return mapping.findForward("addWorkstation");
        }
        else if (userForm.getDelete() != null)
        {
            try{
                handleDelete(userForm);
                ServiceDeskUtil.addSuccessMessage(request, "Workstations deleted.");
            } catch (DataAccessException dae) {
                // Database errors pass their error code to AssetUtil.handleException with a
                // fallback text under "Default_Message"; any other exception gets a generic
                // failure message instead.
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                int errorCode = dae.getErrorCode();
                Hashtable ht = new Hashtable();
                ht.put("Default_Message", "Database exception while deleting Workstation.");
                AssetUtil.handleException(errorCode, request, ht);
            } catch (Exception e) {
                String message = "Problem while deleting workstations.";
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }
        // Reached after a delete attempt, whether it succeeded or not, and when no button property
        // is set.
        return mapping.findForward("showListlistviewws");
    }

    /**
     * Passes the form's selected list straight to AssetUtil.deleteWorkstation; any exception it
     * throws propagates to execute.
     */
    private void handleDelete(WSListViewForm form) throws Exception
    {
        String[] selectedList = form.getSelectedList();
        AssetUtil.getInstance().deleteWorkstation(selectedList);
    }
}
