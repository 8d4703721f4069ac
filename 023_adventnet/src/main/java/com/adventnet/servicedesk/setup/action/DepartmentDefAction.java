/*
 * Handles one Struts request for the department admin page. It first loads the location list. Then
 * it picks one branch: edit or delete when both the "id" and "mode" parameters are present, and
 * otherwise cancel, add or update, depending on which button fields of the form are non-null. Add
 * and update run inside a user transaction that is rolled back on any exception, and each branch
 * passes AdminUtil.handleException a Hashtable of error-code names and messages. The private
 * helpers read and write DepartmentDefinition through the remote persistence. The chosen view name
 * is stored in the form before the request forwards to "departmentPage".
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
import com.adventnet.servicedesk.setup.form.DepartmentDefForm;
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
 * 
 * This is the Action which is used to do the configuration of Department.
 * 
 *
 */

public class DepartmentDefAction extends Action{
	
	/**
	 * Shared by all requests; field values are logged only at FINEST.
	 */
	private static Logger logger = Logger.getLogger(DepartmentDefAction.class.getName());

    public ActionForward execute( ActionMapping mapping , ActionForm form ,HttpServletRequest request ,HttpServletResponse response)
    {
	    logger.log(Level.INFO, "Inside DepartmentDefAction ......... ");
	    request.setAttribute("tabName","Admin");
	    DepartmentDefForm f = (DepartmentDefForm)form;

	    // Item id of the department being updated; the update branch parses it with new Integer,
	    // so a null or non-numeric value there throws NumberFormatException, which the generic
	    // catch turns into a rollback and failure message.
	    String departmentID = f.getItemID();
	    logger.log(Level.FINEST, "departmentID : {0}", departmentID);

	    // The branch selection below treats a non-null button field as that button having been
	    // pressed, checking update fields first, then add fields, then cancel.
	    String updateButton = f.getUpdateButton();
	    logger.log(Level.FINEST, "updateButton : {0}", updateButton);
	    String updateAndAddNew = f.getUpdateAndAddNew();
	    logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);
	    String cancel = f.getCancel();
	    logger.log(Level.FINEST, "cancel : {0}", cancel);
	    String addButton = f.getAddButton();
	    logger.log(Level.FINEST, "addButton : {0}", addButton);
	    String addAndAddNew = f.getAddAndAddNew();
	    logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);

	    // Default view; "add and add new", "update and add new", edit, and failed add or update
	    // switch to "detView" so the detail form stays open.
	    String divToShow = "listView";

        // the locations are listed for the location selection in the page
        try {
            // A failure here only adds a message; the rest of the request still runs.
            ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getOrgLocation(), request, "locationArrayList");
        }
        catch(Exception dae) {
            ServiceDeskUtil.addFailureMessage(request,"Error while listing locations.",true);
            logger.log(Level.SEVERE, " Exception while trying to get the locations List.", dae);
        }

        // URL parameters take precedence: when both are present the form buttons are ignored. A
        // mode other than "edit" or "delete" does nothing and leaves "listView".
        String depID     =   request.getParameter("id");
        String mode      =   request.getParameter("mode");
        if((depID != null) && (mode != null))
        {
            if(mode.equals("edit")) {
                try {
                    // The id is parsed with new Integer, so a non-numeric id falls to the generic
                    // Exception catch; on success the form holds the department and the detail
                    // view is shown.
                    setDepartmentInfoInForm(new Integer(depID), form, request);
                    request.setAttribute("departmentID", depID);
                    divToShow = "detView";
                }
                catch(ServiceDeskException sde) {
                    // getDepartmentDetails throws this exception with the ER_NO_DATA_EXISTS code
                    // when no row matches, so that key gets its own message, with Default_Message
                    // as the other entry.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", "The Department does not exists in the system.  Probably it could have been deleted.");
                    ht.put("Default_Message", "Error while fetching the Department Details.");
                    AdminUtil.handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the department details ", sde);
                }
                catch(DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", "Error while fetching the Department Details");
                    AdminUtil.handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the department details ", dae);
                }
                catch(Exception ex) {
                    ServiceDeskUtil.addFailureMessage(request,"Error while fetching the department details.",true);
                    logger.log(Level.SEVERE, " Exception while trying to get the department details : ", ex);
                }
            }
            else if(mode.equals("delete")) {
                try {
                    // Deletes the rows where DEPTID equals the id, outside any user transaction;
                    // the ER_ROW_IS_REFERENCED entry below covers a department still referenced
                    // elsewhere.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("DepartmentDefinition","DEPTID"), new Integer(depID), QueryConstants.EQUAL));
                    ServiceDeskUtil.addSuccessMessage(request,"Department deleted successfully.");
                }
                catch(DataAccessException dae) {
                    logger.log(Level.SEVERE, "Exception occurred while deleting department.", dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", "Department does not exist. Probably it could have been deleted.");
                    ht.put("ER_ROW_IS_REFERENCED", "Department is being used by a module. Hence cannot delete it.");
                    ht.put("Default_Message", "Error occurred while deleting department.");
                    AdminUtil.handleException(dae.getErrorCode(), request, ht);
                }
                catch(Exception ex) {
                    logger.log(Level.SEVERE, "Exception occurred while deleting department.", ex);
                    ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting department ",true);
                }
            }
        }
        else if(updateButton == null && updateAndAddNew == null)
        {
            // Reached when id or mode is missing and neither update field is set; with no add
            // field either, only a cancel acts.
            if((addButton == null) && (addAndAddNew == null)) {
                if(cancel != null) {
                    // Clearing the cancel flag and the data fields leaves an empty form on the
                    // list view.
                    f.setCancel(null);
                    setFormValueNull(f);                
                }
            }
            // add the new department 
            else {
                if(addAndAddNew != null) {
                    divToShow = "detView";
                }
                // Assigned only after commit returns, so a non-null value below means the insert
                // was committed.
                DataObject addedCatg = null;
                try {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    DataObject added = addDepartmentInfo(form);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    addedCatg = added;
                }
                catch(DataAccessException dae) {
                    // Any failure after begin rolls the transaction back and keeps the detail view
                    // open with the entered values.
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Department.");
                    Hashtable ht = new Hashtable();
	        		ht.put("ER_DUP_ENTRY", "Department with same name already exists. Please provide different value for Department Name.");
	        		ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Department is added depends on another Object which does not exist. Hence cannot add this Department.");
	        		ht.put("ER_BAD_NULL_ERROR", "One of the value for the Department which is mandatory is set as NULL.  Hence cannot add this Department.");
	        		ht.put("Default_Message", "Error while adding the Department Details");
	        		AdminUtil.handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while adding the department details ", dae);
                    divToShow = "detView";
                }
                catch(Exception ex) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Department.");
                    ServiceDeskUtil.addFailureMessage(request,"Error while adding the department details.",true); 
                    logger.log(Level.SEVERE, " Exception while adding the department details : ", ex);
                    divToShow = "detView";
                }
                // The form is cleared only on success, so after a failed add the user's input
                // stays for correction.
                if(addedCatg != null) {
                ServiceDeskUtil.addSuccessMessage(request,"Department details successfully added.");
                setFormValueNull(f);
                }
                // Both add flags are reset whatever the outcome, so the next request is not
                // treated as another add.
                f.setAddButton(null);
                f.setAddAndAddNew(null);
            }    
        }
        else {
            // update the existing Department
            if(updateAndAddNew != null) {
                divToShow = "detView";
            }
             // The department is read inside the same transaction before saving. If it is missing,
             // ER_NO_DATA_EXISTS is raised and nothing is written. The name put on the request is
             // the name before the update.
             DataObject depDO = null;
             try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                depDO = getDepartmentDetails(new Integer(departmentID));
                if(depDO.containsTable("DepartmentDefinition"))
                request.setAttribute("departmentName", (String)depDO.getFirstValue("DepartmentDefinition", "DEPTNAME"));
                                               
                // saveDepartmentInfo reads the row again and returns the updated DataObject, which
                // replaces the one read above.
                depDO = saveDepartmentInfo(new Integer(departmentID),form);
                
                ResourcesUtil.getInstance().getUserTransaction().commit();
                ServiceDeskUtil.addSuccessMessage(request,"Department details successfully updated."); 
                // The form is cleared only after a successful commit.
                setFormValueNull(f);                                                          
             }
             catch(ServiceDeskException sde){
            	 ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : "+departmentID);
            	 Hashtable ht = new Hashtable();
	        		ht.put("ER_NO_DATA_EXISTS", "The Department does not exists in the system. " +
	        				" Probably it could have been deleted. Click on Save, if you wish to add the department again.");
	        		ht.put("Default_Message", "Error while saving the Department Details.");
	        		AdminUtil.handleException(sde.getErrorCode(), request, ht);
	        		logger.log(Level.SEVERE, "Exception while saving the department.",sde);  
	        	 divToShow = "detView";
             }
             catch(DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : "+departmentID);
                Hashtable ht = new Hashtable();
        		ht.put("ER_DUP_ENTRY", "Department with same name already exists. Please provide different value for Department Name.");
        		ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Department is modified depends on another Object which does not exist. Hence cannot modify this Department.");
        		ht.put("ER_BAD_NULL_ERROR", "One of the value for the Department which is mandatory is set as NULL.  Hence cannot update this Department.");
        		ht.put("Default_Message", "Error while saving the Department Details");
        		AdminUtil.handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the department details ", dae);  
                // The id is put back on the request for data-access and generic failures, but not
                // in the ServiceDeskException branch above.
                request.setAttribute("departmentID", departmentID);
                divToShow = "detView";
             }
             catch(Exception ex) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : "+departmentID);
                ServiceDeskUtil.addFailureMessage(request, "Error while saving the department details.", true); 
                logger.log(Level.SEVERE, " Exception while saving the department details : ", ex);
                request.setAttribute("departmentID", departmentID);
                divToShow = "detView";
             }
            // Only the add flags are reset here; the update fields are left as the form holds
            // them.
            f.setAddButton(null);
            f.setAddAndAddNew(null);    
        }

        // The page reads the view name from the form.
        f.setDivToShow(divToShow);
          
    try {
         // A failure here only adds a message; the forward below still happens.
         AdminUtil.getInstance().setCVToRequest("department",request);
       }catch(Exception dae) {
       ServiceDeskUtil.addFailureMessage(request,"Error while list the available departments.",true);
       logger.log(Level.SEVERE, " Exception while trying to get the departments List.", dae);  
      }
    
    return mapping.findForward("departmentPage");
}

	// add a new Department to the Table DepartmentDefinition

    private DataObject addDepartmentInfo(ActionForm form) throws Exception{
    	logger.entering("DepartmentDefAction", "addDepartmentInfo", new Object[] { form });
        DepartmentDefForm f = ( DepartmentDefForm )form;
        String name = f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description=f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        String location = f.getLocation();
        logger.log(Level.FINEST, "location : {0}", location);
        DataObject addCatgDO=null;
        // Builds a fresh DataObject holding one DepartmentDefinition row. A location of "None"
        // leaves LOCATIONID unset; any other value is parsed as an Integer. A null location throws
        // at equals, which execute handles by rolling back.
        DataObject dobj1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row r_dep = new Row("DepartmentDefinition");
            r_dep.set("DEPTNAME",name);
            r_dep.set("DEPTDESC",description);
            if(!location.equals("None"))
              r_dep.set("LOCATIONID" , new Integer(location));
            dobj1.addRow(r_dep);
            // Returns the DataObject that the add call gives back; execute only checks it for
            // null.
            addCatgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("DepartmentDefAction", "addDepartmentInfo",addCatgDO);
        return addCatgDO;
    }

    // this is to fetch the requested department details from DB to page when we select any department in list Page

    private void setDepartmentInfoInForm(Integer departmentID, ActionForm form , HttpServletRequest req) throws Exception{
    	logger.entering("DepartmentDefAction", "setDepartmentInfoInForm", new Object[] { departmentID, form,req });
        DepartmentDefForm f = ( DepartmentDefForm )form;
         // Throws when no row matches, so the containsTable check below only guards the table's
         // presence.
         DataObject dep = getDepartmentDetails(departmentID);
        logger.log(Level.FINEST,"The department details : {0}", dep );
        if( dep.containsTable("DepartmentDefinition") ){
            f.setItemID( departmentID.toString() );
            f.setName( (String)dep.getFirstValue( "DepartmentDefinition" ,"DEPTNAME"));
            
            f.setDescription((String)dep.getFirstValue("DepartmentDefinition","DEPTDESC"));
            // LOCATIONID is copied only when non-null, so a department without a location leaves
            // the form's location field unchanged.
            if(((Integer)dep.getFirstValue("DepartmentDefinition","LOCATIONID")) != null)
                  f.setLocation(((Integer)dep.getFirstValue("DepartmentDefinition","LOCATIONID")).toString());
             req.setAttribute("departmentName", (String)dep.getFirstValue( "DepartmentDefinition" ,"DEPTNAME"));  
        }

                  logger.exiting( "DepartmentDefAction", "setDepartmentInfoInForm" );
    }

    // update the requested department information
    
    private DataObject saveDepartmentInfo(Integer departmentID, ActionForm form) throws Exception{
    	logger.entering("DepartmentDefAction", "saveDepartmentInfo", new Object[] { departmentID, form });
        DepartmentDefForm f = ( DepartmentDefForm )form;
        String name = f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description=f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        String location = f.getLocation();
        logger.log(Level.FINEST, "location : {0}", location);
        
        // The current row is re-read and edited in place, so update receives the stored row with
        // only name, description and location changed.
        DataObject depDO_before = getDepartmentDetails(departmentID);
        logger.log(Level.FINEST, "The department details before updation is {0}", depDO_before );
        if(depDO_before.containsTable("DepartmentDefinition") ){
              depDO_before.set("DepartmentDefinition" , "DEPTNAME"    , name);
              depDO_before.set("DepartmentDefinition" , "DEPTDESC"    , description);
             }
        // This runs outside the containsTable guard. "None" clears the location to null, and a
        // null location throws at equals.
        if(location.equals("None"))
             depDO_before.set("DepartmentDefinition","LOCATIONID",null);
        else
             depDO_before.set("DepartmentDefinition","LOCATIONID" ,new Integer(location));
            
        DataObject depDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(depDO_before);
        logger.exiting( "DepartmentDefAction", "saveDepartmentInfo" , depDO_after);
        return depDO_after; 
        }

    // to fetch all details of the requested department from DB.

     private DataObject getDepartmentDetails(Integer departmentID) throws Exception{
    	 logger.entering("DepartmentDefAction", "getDepartmentDetails", departmentID);
        // Matches DEPTID exactly; the result holds the DepartmentDefinition rows for that id.
        Criteria criteria = new Criteria(new Column("DepartmentDefinition","DEPTID"),departmentID,QueryConstants.EQUAL);
        DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition",criteria);
        if(depDO.isEmpty()) {
        	// The ER_NO_DATA_EXISTS code lets the callers' Hashtables pick the "does not exist"
        	// message.
        	ServiceDeskException sde = new ServiceDeskException("Department does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;      
        }
        logger.exiting( "DepartmentDefAction", "getDepartmentDetails" , depDO);
        return depDO;
    }      

    /**
     * Clears only the data fields; the button fields are reset by the callers.
     */
    private void setFormValueNull(DepartmentDefForm f) {
        f.setName(null);
        f.setItemID(null);
        f.setLocation(null);
        f.setDescription(null);
    }

}
