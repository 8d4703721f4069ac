/*
 * Handles the holiday-definition admin page as one Struts action. Which form buttons or request
 * parameters are present selects one path: add, update, edit-load, delete or cancel. Add and
 * update run their persistence call inside a user transaction, which is rolled back on failure
 * only if it was begun. Edit and delete work on the HolidayDefinition row whose HDDATE equals the
 * "id" parameter. Each path reports through success or failure messages, clears the button fields
 * it handled and picks listView or detView. After that the holidays list is put into the request
 * and the action forwards to "holidaysPage".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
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

/**
 * <p>
 * This class is responsible for getting the values from Setup forms and acts
 * as a central point of control through which HTTP requests are flown for
 * the Setup Module.
 *
 */

public class HolidayDefAction extends Action {

    /**
     * The <code>Log</code> instance for this application.
     */
    private static Logger logger = Logger.getLogger(HolidayDefAction.class.getName());
    
    /**
     * Method execute
     *
     * @param mapping
     * @param form
     * @param req
     * @param res
     * @return ActionForward
     */

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {

        logger.log(Level.INFO, "Inside HolidayDefAction ......... ");

        // This is set before any branch, so the page receives it on whichever path the request
        // takes.
        req.setAttribute("tabName", "Admin");

// Getting Values from the Forms
        SetUpCommonForm commonForm = (SetUpCommonForm) form;
        // The form's name field carries the holiday date, which add and update use as the HDDATE
        // key.
        String date = commonForm.getName();
        logger.log(Level.FINEST, "date : {0}", date);
        String description = commonForm.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        String updateButton = commonForm.getUpdateButton();
        logger.log(Level.FINEST, "updateButton : {0}", updateButton);
        String updateAndAddNew = commonForm.getUpdateAndAddNew();
        logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);
        String cancel = commonForm.getCancel();
        logger.log(Level.FINEST, "cancel : {0}", cancel);
        String addButton = commonForm.getAddButton();
        logger.log(Level.FINEST, "addButton : {0}", addButton);
        String addAndAddNew = commonForm.getAddAndAddNew();
        logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);

        // The list view is the default; only the branches that keep the user on the detail form
        // switch this to detView.
        String divToShow = "listView";

        // This date comes from the request, not the form, and only the edit and delete links use
        // it; add and update use the form's date instead.
        String hDate = req.getParameter("id");
        String mode = req.getParameter("mode");

        // The buttons take precedence in a fixed order: add buttons beat update buttons, which
        // beat the id/mode link, which beats cancel. For example, a request carrying both
        // addButton and updateButton runs the add path.
        if(addButton == null && addAndAddNew == null ) {

            if (updateButton == null && updateAndAddNew == null) {

                // Both id and mode must be present; a mode other than edit or delete changes
                // nothing and ends in the list view.
                if(hDate != null && mode != null) {

                    logger.log(Level.FINEST, "request.getParameter() of date is {0}", new Object[] {hDate});                     

                    if(mode.equals("edit")) {

                        // A row with only the HDDATE key set serves as the lookup pattern for the
                        // get call.
                        com.adventnet.persistence.Row holidayRow = new com.adventnet.persistence.Row("HolidayDefinition");

                        holidayRow.set("HDDATE", hDate);

                        DataObject holidayDO;

                        try {

                            holidayDO = ResourcesUtil.getInstance().getPersistenceRemote().get("HolidayDefinition", holidayRow);

                            logger.log(Level.FINEST, "The holidayDO is {0}", holidayDO);

                            // If no holiday matches the date, the form keeps whatever values it
                            // already held, but the detail view and the date attribute are still
                            // set.
                            if(holidayDO.containsTable("HolidayDefinition")) {

                                com.adventnet.persistence.Row hRow = holidayDO.getFirstRow("HolidayDefinition");

                                commonForm.setName((String) hRow.get("HDDATE"));
                                commonForm.setDescription((String) hRow.get("DESCRIPTION"));
                            }

                            // The date attribute together with detView makes the page open the
                            // edit form for this holiday.
                            req.setAttribute("date", hDate);
                            divToShow = "detView";

                        } catch (Exception e) {

                            logger.log(Level.SEVERE, "Exception while fetching the Holiday details :", e);

                            ServiceDeskUtil.addFailureMessage(req,"Error while fetching the Holiday details. Please refer logs for more details",false);
                        }

                    } else if(mode.equals("delete")) {

                        com.adventnet.persistence.Row holidayRow = new com.adventnet.persistence.Row("HolidayDefinition");

                        holidayRow.set("HDDATE", hDate);

                        try {

                            // The delete is made by key alone and outside a user transaction,
                            // unlike add and update.
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(holidayRow);
                            ServiceDeskUtil.addSuccessMessage(req, "Holiday deletion successful.");

                        } catch(DataAccessException dae) {

                             logger.log(Level.SEVERE, "Exception occurred while deleting Holiday : ", dae);

                            // Messages are keyed by error-code name and given, with the
                            // exception's error code, to AdminUtil.handleException, which chooses
                            // what the user sees.
                            Hashtable ht = new Hashtable();
                            ht.put("ER_NO_DATA_EXISTS", "Holiday does not exist. Probably it could have been deleted.");
                            ht.put("ER_ROW_IS_REFERENCED", "Holiday is being used by a module. Hence cannot delete it.");
                            ht.put("Default_Message", "Error occurred while deleting Holiday");

                            AdminUtil.handleException(dae.getErrorCode(), req, ht);


                        } catch (Exception e) {

                            logger.log(Level.SEVERE, "Exception occurred while deleting Holiday : ", e);

                            ServiceDeskUtil.addFailureMessage(req, "Error occurred while deleting holiday", true);
                        }
                    }

                } else if(cancel != null) {

                    // Cancel resets its own button value and the text fields, so the list view
                    // comes back with an empty form.
                    commonForm.setCancel(null);
                    setFormValuesNull(commonForm);
                }

            } else {

                // Update-and-add-new keeps the detail view open; a plain update returns to the
                // list on success.
                if(updateAndAddNew != null) {

                    divToShow = "detView";
                }

                // The row is found by the form's date, so this path cannot change a holiday's
                // date; only DESCRIPTION is rewritten.
                com.adventnet.persistence.Row editRow = new com.adventnet.persistence.Row("HolidayDefinition");

                editRow.set("HDDATE", date);

                DataObject hdDO;

                DataObject updt;

                boolean txStarted = false;

                try {

                    hdDO = ResourcesUtil.getInstance().getPersistenceRemote().get("HolidayDefinition", editRow);

                    logger.log(Level.FINEST, "Holiday DO before modification : {0}", hdDO);

                    // If nothing matches the date, hdDO goes to update without any change.
                    if(hdDO.containsTable("HolidayDefinition")) {

                        hdDO.set("HolidayDefinition", "DESCRIPTION", description );
                    }

                    // The transaction begins only after the read, so txStarted tells the catch
                    // block whether a rollback is due. A failed rollback is logged and the user
                    // still gets the modification failure message.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    txStarted = true;

                    updt = ResourcesUtil.getInstance().getPersistenceRemote().update(hdDO);

                    ResourcesUtil.getInstance().getUserTransaction().commit();

                    logger.log(Level.FINEST, "Holiday DO after modification : {0}", updt);

                    ServiceDeskUtil.addSuccessMessage(req, "Holiday modification successful.");
                    setFormValuesNull(commonForm);

                } catch (Exception e) {

                    logger.log(Level.SEVERE, "Exception while updating Holiday details :", e);

                    if (txStarted) {
                        try {
                            ResourcesUtil.getInstance().getUserTransaction().rollback();
                        } catch (Exception rbe) {
                            logger.log(Level.SEVERE, "Exception while rolling back the transaction :", rbe);
                        }
                    }

                    ServiceDeskUtil.addFailureMessage(req, "Could not modify the Holiday details. Please check if you have given any \" \' \"(single quote) in the description. If yes, remove it.", false);

                    // On failure the entered date is returned and detView is forced, even for a
                    // plain update, so the user can correct the input.
                    req.setAttribute("date", date);
                    divToShow = "detView";
                }

                // Both update buttons are reset whether or not the update worked, so a leftover
                // value cannot steer the branch choice if this form object is reused.
                commonForm.setUpdateButton(null);
                commonForm.setUpdateAndAddNew(null);
            }

        } else {

            // Add-and-add-new keeps the detail view; a plain add goes back to the list on success.
            if (addAndAddNew != null) {

                divToShow = "detView";
            }

            DataObject hdDO;
            boolean txStarted = false;
            try {

                // A new, empty DataObject receives a single HolidayDefinition row holding both the
                // date and the description.
                hdDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                // set the values
                com.adventnet.persistence.Row hdRow = new com.adventnet.persistence.Row("HolidayDefinition");

                hdRow.set("HDDATE", date);
                hdRow.set("DESCRIPTION", description);
                
                hdDO.addRow(hdRow);

                // The same transaction pattern as update applies: begin, add, commit, with a
                // rollback in the catch only once begin has succeeded.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                txStarted = true;

                DataObject holidayAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(hdDO);

                ResourcesUtil.getInstance().getUserTransaction().commit();

                logger.log(Level.FINEST, "Holiday DO added successfully : {0}", holidayAdded);

                ServiceDeskUtil.addSuccessMessage(req, "Holiday addition successful.");
                setFormValuesNull(commonForm);

            } catch (Exception e) {

                logger.log(Level.SEVERE, "Exception while adding the Holiday :", e);

                if (txStarted) {
                    try {
                        ResourcesUtil.getInstance().getUserTransaction().rollback();
                    } catch (Exception rbe) {
                        logger.log(Level.SEVERE, "Exception while rolling back the transaction :", rbe);
                    }
                }

                ServiceDeskUtil.addFailureMessage(req, "Could not add Holiday. Please check if an entry already exists for the Holiday. If yes, enter an new date.",false);
                // setFormValuesNull is skipped on failure, so the entered values stay on the
                // detail form for another try with a different date.
                divToShow = "detView";
            }

            commonForm.setAddButton(null);
            commonForm.setAddAndAddNew(null);
        }

        // The page uses this value to decide which panel to show.
        commonForm.setDivToShow(divToShow);
        
        try {
            // The list is reloaded on every branch, including after failures, so it reflects any
            // add, update or delete committed above; a failure here only adds a message.
            AdminUtil.getInstance().setCVToRequest("holidays", req);
        } catch(Exception dae) {
            ServiceDeskUtil.addFailureMessage(req, "Error while list the available holidays.", true);
            logger.log(Level.SEVERE, " Exception while trying to get the holidays List.", dae);
        }


        return mapping.findForward("holidaysPage");
    }

    //For setting the textboxes to null after saving and after clicking cancel
    private void setFormValuesNull(SetUpCommonForm commonForm) {
        commonForm.setName(null);
        commonForm.setItemID(null);
        commonForm.setDescription(null);
    }
}
