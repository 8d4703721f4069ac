/*
 * Runs the admin page for location records. A single Struts action reads the request parameters
 * and the form buttons, then does one of five things: loads a location for editing, deletes one,
 * updates one, adds one, or clears the form. It then puts the location list on the request and
 * forwards to "locationPage". The edit and update paths read the record through
 * getLocationDetails, which throws a ServiceDeskException carrying the no-data error code when no
 * row matches. Updates and adds run inside a user transaction that is begun before the persistence
 * call, committed after it, and rolled back in every catch. The shared form keeps the entered
 * values, and its button and item fields are nulled after use.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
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

public class LocationDefAction extends Action {

    /**
     * One static logger shared by every instance and request; entry, exit and field values are
     * logged at FINEST.
     */
    private static Logger logger = Logger.getLogger(LocationDefAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, "Inside LocationDefAction ......... ");
        request.setAttribute("tabName", "Admin");
        //getting the attributes from the Form.
        SetUpCommonForm f=(SetUpCommonForm)form;
        String locationID=f.getItemID();
        logger.log(Level.FINEST, "locationID : {0}", locationID);
        String updateButton=f.getUpdateButton();
        logger.log(Level.FINEST, "updateButton : {0}", updateButton);
        String updateAndAddNew=f.getUpdateAndAddNew();
        logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);
        String cancel=f.getCancel();
        logger.log(Level.FINEST, "cancel : {0}", cancel);
        String addButton=f.getAddButton();
        logger.log(Level.FINEST, "addButton : {0}", addButton);
        String addAndAddNew=f.getAddAndAddNew();
        logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);

        // The list view is the default, so a plain request with no parameters or buttons just
        // shows the list.
        String divToShow = "listView";
        String locID=request.getParameter("id");
        String mode=request.getParameter("mode");
        // Both parameters must be present. A mode other than "edit" or "delete" does nothing and
        // the list view is shown.
        if(locID!=null && mode!=null){
            if(mode.equals("edit")){
                try{
                    // A non-numeric id makes new Integer throw NumberFormatException. The generic
                    // Exception branch below catches it and shows the fetch failure message.
                    setLocationInfoInForm(new Integer(locID),form,request);
                    request.setAttribute("locationID",locID);
                    divToShow = "detView";
                }
                catch(ServiceDeskException sde){
                    // Each map pairs error-code names with user messages, plus a Default_Message
                    // entry. The map is passed to AdminUtil.handleException together with the code
                    // taken from the exception.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS","The Location does not exists in the system.  Probably it could have been deleted.");
                    ht.put("Default_Message","Error while fetching the Location Details.");
                    AdminUtil.handleException(sde.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE, "Exception while fetching the location details ",sde);
                }
                catch(DataAccessException dae){
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message","Error while fetching the Location Details");
                    AdminUtil.handleException(dae.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE, "Exception while fetching the location details ",dae);
                }
                catch(Exception e){
                    ServiceDeskUtil.addFailureMessage(request,"Error while fetching the location details.",true);
                    logger.log(Level.SEVERE, " Exception while trying to get the location details : ",e);
                }
            }
            else if(mode.equals("delete")){
                try{
                    //deleting the location row in the table
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("LocationDefinition", "LOCATIONID"), new Integer(locID), QueryConstants.EQUAL));
                    ServiceDeskUtil.addSuccessMessage(request,"Location deleted successfully.");
                }
                catch(DataAccessException dae){
                	logger.log(Level.SEVERE,"Exception occurred while deleting location.", dae);
                  Hashtable ht = new Hashtable();
                  ht.put("ER_NO_DATA_EXISTS","Location does not exist. Probably it could have been deleted.");
                  ht.put("ER_ROW_IS_REFERENCED","Location is being used by a module. Hence cannot delete it.");
                  ht.put("Default_Message","Error occurred while deleting location.");
                  AdminUtil.handleException(dae.getErrorCode(),request,ht);
                }
                catch(Exception e){
                	logger.log(Level.SEVERE,"Exception occurred while deleting location.", e);
                    ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting location ",true);
                }
            }
        }
        //checking if the user had clicked the Save button
        else if(updateButton!=null || updateAndAddNew!=null){
            if(updateAndAddNew!=null){
                divToShow = "detView";
            }
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // The record is read inside the transaction before saving. If the record is
                // missing, the ServiceDeskException fires here, nothing is written, and the catch
                // rolls back.
                DataObject locDO=getLocationDetails(new Integer(locationID));
                if(locDO.containsTable("LocationDefinition")){
                    // locationName is taken from the stored row before saveLocationInfo runs, so
                    // it holds the name as it was before this update.
                    request.setAttribute("locationName",(String)locDO.getFirstValue("LocationDefinition","LOCATIONNAME"));
                }
                saveLocationInfo(new Integer(locationID),form);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                ServiceDeskUtil.addSuccessMessage(request,"Location details successfully updated.");
                // The fields are cleared only after a successful commit. On failure the user's
                // input stays in the form so it can be corrected in the detail view.
                setFormValuesNull(f);
            }
            catch(ServiceDeskException sde){
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Location : "+locationID);
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS","The Location does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the location again.");
                ht.put("Default_Message","Error while saving the Location Details.");
                AdminUtil.handleException(sde.getErrorCode(),request,ht);
                logger.log(Level.SEVERE, "Exception while saving the location.",sde);
                // Keeps the detail view open after a failed update so the user sees the error next
                // to the form.
                divToShow = "detView";
            }
            catch(DataAccessException dae){
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Location : "+locationID);
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY","Location with same name already exists. Please provide different value for Location Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Location is modified depends on another Object which does not exist. Hence cannot modify this Level.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Location which is mandatory is set as NULL.  Hence cannot update this Level.");
                ht.put("Default_Message","Error while saving the Location Details");
                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                logger.log(Level.SEVERE, "Exception while saving the location details ",dae);
                // Puts the id back on the request so the redisplayed detail form still points at
                // the same location.
                request.setAttribute("locationID", locationID);
                divToShow = "detView";
            }
            catch(Exception e){
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Location : "+locationID);
                ServiceDeskUtil.addFailureMessage(request,"Error while saving the location details.",true);
                logger.log(Level.SEVERE, " Exception while saving the location details : ",e);
                request.setAttribute("locationID", locationID);
                divToShow = "detView";
            }
            // Both update buttons are reset whatever the outcome, so a later submission of the
            // same form does not repeat the update.
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
        }
        else if(addButton!=null || addAndAddNew!=null){
            if(addAndAddNew!=null){
                divToShow = "detView";
            }
            // addedMod is assigned only after the commit returns. Its staying null marks a failed
            // add and suppresses the success message.
            DataObject addedMod=null;
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                DataObject added = addLocationInfo(form);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                addedMod = added;
            }
            catch(DataAccessException dae){
                // No ServiceDeskException branch is needed here because this path never calls
                // getLocationDetails; any other failure goes to the generic branch below.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY","Location with same name already exists. Please provide different value for Location Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Location is added depends on another Object which does not exist. Hence cannot add this Level.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Location which is mandatory is set as NULL.  Hence cannot add this Level.");
                ht.put("Default_Message","Error while adding the Location Details");
                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                logger.log(Level.SEVERE, "Exception while adding the location details ",dae);
                divToShow = "detView";
            }
            catch(Exception e){
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
                ServiceDeskUtil.addFailureMessage(request,"Error while adding the location details.",true);
                logger.log(Level.SEVERE, " Exception while adding the location details : ",e);
                divToShow = "detView";
            }
            // On a successful add the form is cleared. With "add and add new", divToShow is
            // already detView, so an empty detail form is shown for the next entry.
            if(addedMod!=null){
                ServiceDeskUtil.addSuccessMessage(request,"Location details successfully added.");
                setFormValuesNull(f);
            }
            f.setAddButton(null);
            f.setAddAndAddNew(null);
        }
        else if(cancel!=null){
            // Cancel resets its own button and the item fields, and leaves divToShow at the list
            // view.
            f.setCancel(null);
            setFormValuesNull(f);
        }

        // Stores the view choice on the form so the page can read it.
        f.setDivToShow(divToShow);

        try{
            // The location list is loaded after any delete, update or add, so the list reflects
            // that change. A failure here only adds a message, and the forward still happens.
            AdminUtil.getInstance().setCVToRequest("location",request);
        }
        catch(Exception dae){
            ServiceDeskUtil.addFailureMessage(request,"Error while list the available locations.",true);
            logger.log(Level.SEVERE, " Exception while trying to get the locations List.",dae);
        }
        return mapping.findForward("locationPage");
    }
    
    /**
     * Builds a new data object holding one LocationDefinition row with the form's name and
     * description. LOCATIONID is not set here. The method returns whatever the persistence add
     * call returns, and execute uses that only to know the add succeeded.
     */
    private DataObject addLocationInfo(ActionForm form) throws Exception{
        logger.entering("LocationDefAction","addLocationInfo",new Object[]{form});
        SetUpCommonForm f=(SetUpCommonForm)form;
        //getting the parameters from the Form
        String name=f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description=f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        DataObject addModDO=null;
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // A null name or description is passed through unchanged. A mandatory null column surfaces
        // as the ER_BAD_NULL_ERROR case handled in execute.
        Row r_location = new Row("LocationDefinition");
        r_location.set("LOCATIONNAME",name);
        r_location.set("LOCATIONDESC",description);
        dobj1.addRow(r_location);
        addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("LocationDefAction","addLocationInfo",addModDO);  
        return addModDO;
    }
    
    /**
     * Copies a stored location into the form (item id, name, description) and sets locationName on
     * the request for the detail view. A missing row never reaches the copy, because
     * getLocationDetails throws first.
     */
    private void setLocationInfoInForm(Integer locationID,ActionForm form,HttpServletRequest request) throws Exception{
        logger.entering("LocationDefAction","setLocationInfoInForm",new Object[]{locationID,form,request});
        SetUpCommonForm f=(SetUpCommonForm)form;
        //getting the location DataObject
        DataObject locDO = getLocationDetails(locationID);
        logger.log(Level.FINEST, "The location details : {0}", locDO);
        if(locDO.containsTable("LocationDefinition")){
            f.setItemID(locationID.toString());
            String name=(String)locDO.getFirstValue("LocationDefinition","LOCATIONNAME");
            f.setName(name);
            request.setAttribute("locationName",name);
            f.setDescription((String)locDO.getFirstValue("LocationDefinition","LOCATIONDESC"));
        }
        logger.exiting("LocationDefAction","setLocationInfoInForm");
    }
	
    /**
     * Reloads the row, overwrites its name and description with the form values, and writes it
     * back through the persistence update. The returned data object is logged but ignored by
     * execute. A duplicate name raises the DataAccessException that execute maps to ER_DUP_ENTRY.
     */
    private DataObject saveLocationInfo(Integer locationID,ActionForm form) throws Exception{
        logger.entering("LocationDefAction","saveLocationInfo",new Object[]{locationID,form});
        SetUpCommonForm f=(SetUpCommonForm)form;
        //getting the parameters for the form.
        String name=f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description=f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        // The update is applied to a freshly read copy rather than a new row, so every column not
        // set here keeps its stored value.
        DataObject locDO_before = getLocationDetails(locationID);
        logger.log(Level.FINEST, "The location details before updation is {0}", locDO_before);
        if(locDO_before.containsTable("LocationDefinition")){
            locDO_before.set("LocationDefinition","LOCATIONNAME",name);
            locDO_before.set("LocationDefinition","LOCATIONDESC",description);
            
        }
        //updation of the location object in the database
        DataObject locDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(locDO_before);
        logger.exiting("LocationDefAction","saveLocationInfo",locDO_after);
        return locDO_after;
        
    }
    
    /**
     * Looks up the row by LOCATIONID and turns an empty result into an exception. For example, id
     * 5 with no matching row yields an empty data object, which throws a ServiceDeskException
     * whose code is looked up for "ER_NO_DATA_EXISTS"; execute's maps then show the "does not
     * exist" message.
     */
    private DataObject getLocationDetails(Integer locationID) throws Exception{
        logger.entering("LocationDefAction","getLocationDetails",locationID);
        Criteria criteria = new Criteria(new Column("LocationDefinition","LOCATIONID"),locationID, QueryConstants.EQUAL);
        DataObject locDO = ResourcesUtil.getInstance().getPersistenceRemote().get("LocationDefinition",criteria);
        if (locDO.isEmpty()){
            ServiceDeskException sde = new ServiceDeskException("Location does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        logger.exiting("LocationDefAction","getLocationDetails",locDO);
        return locDO;
    }
	
    /**
     * Clears only the name, item id and description; the button fields and divToShow are reset
     * separately by execute.
     */
    private void setFormValuesNull(SetUpCommonForm f){
        f.setName(null);
        f.setItemID(null);
        f.setDescription(null);

    }
    
}
