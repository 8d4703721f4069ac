/*
 * Drives the priority admin screen. The request parameters "id" and "mode" select edit, which
 * loads one PriorityDefinition row into the form, or delete, which removes the row matching that
 * id. Without both parameters, the form's button fields choose between cancel (clear the form),
 * add or add-and-new (insert a row inside a user transaction), and update or update-and-new
 * (reload, modify and write back the row inside a transaction). Each branch catches its own
 * exceptions, rolls back when it began a transaction, and passes error codes with a table of
 * messages to AdminUtil.handleException. Finally the chosen view name is stored on the form, the
 * priority list is put on the request and control forwards to "priorityPage".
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
import com.adventnet.servicedesk.setup.form.PriorityDefForm;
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

public class PriorityDefAction extends Action{
    private static Logger logger = Logger.getLogger(PriorityDefAction.class.getName());

    /**
     * The id/mode pair takes precedence over every button field. Among the buttons, the update
     * pair is checked before the add pair, and cancel is looked at only when neither pair is set,
     * so a request with both update and add values runs only the update.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
    	logger.log( Level.INFO, "Inside PriorityDefAction ......... ");
    	request.setAttribute("tabName","Admin");  //No I18N
        final PriorityDefForm priorityForm = (PriorityDefForm) form;

        final String priorityID = priorityForm.getItemID();
        logger.log(Level.FINEST, "priorityID : {0}", priorityID);

        final String updateButton = priorityForm.getUpdateButton();
        logger.log(Level.FINEST, "updateButton : {0}", updateButton);

        final String updateAndAddNew = priorityForm.getUpdateAndAddNew();
        logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);

        final String cancel = priorityForm.getCancel();
        logger.log(Level.FINEST, "cancel : {0}", cancel);

        final String addButton = priorityForm.getAddButton();
        logger.log(Level.FINEST, "addButton : {0}", addButton);

        final String addAndAddNew = priorityForm.getAddAndAddNew();
        logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);

        // The list view is the default. The detail view is chosen after a successful edit load,
        // for add-and-new or update-and-new, and after any failed add or update, so the form stays
        // open.
        String divToShow = "listView";  //No I18N

        final String priorID = request.getParameter( "id");  //No I18N
        final String mode = request.getParameter("mode");  //No I18N

        // Both parameters must be present. If mode is anything other than "edit" or "delete", no
        // branch runs and the list view is shown with the form untouched.
        if(priorID != null && mode != null){ 
            if(mode.equals("edit")){  //No I18N
                try{
                    // A non-numeric id makes new Integer throw NumberFormatException. The last
                    // catch below handles it with a generic failure message and the list view.
                    setPriorityInfoInForm(new Integer(priorID),form,request); 
                    request.setAttribute( "priorityID",priorID); 
                    divToShow = "detView";  //No I18N
                }
                catch(final ServiceDeskException sde)
                {
                    final Hashtable ht = new Hashtable<Object,Object>();
                    ht.put("ER_NO_DATA_EXISTS","The Priority does not exists in the system.  Probably it could have been deleted.");  //No I18N
                    ht.put("Default_Message","Error while fetching the Priority Details.");     //No I18N
                    AdminUtil.handleException(sde.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while fetching the priority details ",sde);
                }
                catch(final DataAccessException dae){
                    final Hashtable ht = new Hashtable<Object,Object>();
                    ht.put("Default_Message","Error while fetching the Priority Details");  //No I18N
                    AdminUtil.handleException(dae.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while fetching the priority details ",dae);
                }
                catch(final Exception e){
                    ServiceDeskUtil.addFailureMessage(request,"Error while fetching the priority details.",true);  //No I18N
                    logger.log(Level.SEVERE," Exception while trying to get the priority details : ",e);  //No I18N
                }
            }
            else if(mode.equals("delete")){  //No I18N
                try{
            	// The delete runs by criteria PRIORITYID = id with no transaction begun here.
            	// Error codes such as a missing row or a row still referenced elsewhere arrive as
            	// DataAccessException and are matched by key below.
            	ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PriorityDefinition","PRIORITYID"),new Integer(priorID), QueryConstants.EQUAL));  //No I18N
                 ServiceDeskUtil.addSuccessMessage(request,"Priority deleted successfully.");  //No I18N
                }catch (final DataAccessException dae) {
                    logger.log( Level.SEVERE, "Exception occurred while deleting priority.", dae);
                    final Hashtable ht = new Hashtable<Object,Object>();
                    ht.put("ER_NO_DATA_EXISTS", "Priority does not exist. Probably it could have been deleted.");  //No I18N
                    ht.put("ER_ROW_IS_REFERENCED", "Priority is being used by a module. Hence cannot delete it.");  //No I18N
                    ht.put("Default_Message",  "Error occurred while deleting priority."); //No I18N
                    AdminUtil.handleException(dae.getErrorCode(), request, ht);
                }catch(final Exception e){
                	logger.log( Level.SEVERE, "Exception occurred while deleting priority.", e); //No I18N
                	ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting priority ",true);
                }
            }
        }
        else{
            if(updateButton == null && updateAndAddNew == null){
                if(addButton == null && addAndAddNew == null){
                    // Cancel clears its own flag and the entered values, so the list view comes
                    // back with an empty form.
                    if(cancel != null){         
                        priorityForm.setCancel(null);
                        setFormValuesNull(priorityForm);
                    }
                }
                else{
                    if(addAndAddNew != null)
                        divToShow = "detView";  //No I18N
					DataObject addedPrior = null;
                    try{
                        // Begin and commit bracket the insert, and every catch below rolls back.
                        // addedPrior is assigned only after commit returns, so a non-null value
                        // means the add was committed.
                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        DataObject added = addPriorityInfo(form);
                        ResourcesUtil.getInstance().getUserTransaction().commit();  //No I18N
                        addedPrior = added;
                    }catch (final DataAccessException dae) {
                        ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level." );  //No I18N	
                        final Hashtable ht = new Hashtable<Object,Object>();
                        ht.put("ER_DUP_ENTRY","Priority with same name already exists. Please provide different value for Priority Name.");  //No I18N
                        ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Priority is added depends on another Object which does not exist. Hence cannot add this Level."); //No I18N
                        ht.put("ER_BAD_NULL_ERROR","One of the value for the Priority which is mandatory is set as NULL.  Hence cannot add this Level."); //No I18N
                        ht.put("Default_Message","Error while adding the Priority Details"); //No I18N
                        AdminUtil.handleException(dae.getErrorCode(),request,ht);
                        logger.log(Level.SEVERE,"Exception while adding the priority details ",dae);
                        // On failure the entered values are kept, because setFormValuesNull is not
                        // called, and the detail view stays open for correction.
                        divToShow = "detView";  //No I18N
                    }
                    catch(final Exception e){
                        ServiceDeskUtil.rollback(("Exception while rolling back transaction, add new Level."));  //No I18N 
                        ServiceDeskUtil.addFailureMessage(request,"Error while adding the priority details.",true);  //No I18N
                        logger.log(Level.SEVERE,(" Exception while adding the priority details : "),e);  //No I18N
                        divToShow = "detView";  //No I18N
                    }
                    // The success message and form reset happen only for a committed add. With
                    // add-and-new this leaves a blank detail form ready for the next entry.
                    if(addedPrior != null){
                        ServiceDeskUtil.addSuccessMessage(request,"Priority details successfully added.");  //No I18N
                        setFormValuesNull(priorityForm);
                    }
                    // Both add flags are cleared after success and failure alike, so the form no
                    // longer holds them once this request is done.
                    priorityForm.setAddButton(null);
                    priorityForm.setAddAndAddNew(null);
                }
            }
            else{
                if(updateAndAddNew != null)
                    divToShow = "detView";  //No I18N
                try{
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    // The id here comes from the form's item id, not from the request "id"
                    // parameter. A missing row throws before any write, and the name set on the
                    // request is the stored name from before this update.
                    final DataObject priorDO = getPriorityDetails(new Integer(priorityID));
                    if(priorDO.containsTable("PriorityDefinition"))  //No I18N
                       request.setAttribute("priorityName",(String)priorDO.getFirstValue("PriorityDefinition","PRIORITYNAME"));  //No I18N
                    // savePriorityInfo fetches the row again inside the same transaction and
                    // writes the new name and description.
                    savePriorityInfo(new Integer(priorityID),form);
                    ResourcesUtil.getInstance().getUserTransaction().commit();  //No I18N
                    ServiceDeskUtil.addSuccessMessage(request,"Priority details successfully updated.");  //No I18N
                    setFormValuesNull(priorityForm);
                }
                catch(final ServiceDeskException sde){
                    ServiceDeskUtil.rollback(("Exception while rolling back transaction, updation of Priority : "+priorityID));  //No I18N
                    final Hashtable ht = new Hashtable<Object,Object>();
                    ht.put("ER_NO_DATA_EXISTS","The Priority does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the priority again."); //No I18N
                    ht.put("Default_Message","Error while saving the Priority Details.");   //No I18N
                    AdminUtil.handleException(sde.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while saving the priority.",sde);
                    // On every failure path the id is put back on the request and the detail view
                    // is kept, so the edit form reopens for the same priority.
                    request.setAttribute("priorityID",priorityID);  //No I18N
                    divToShow = "detView";  //No I18N
                }
                catch(final DataAccessException dae){
                    ServiceDeskUtil.rollback(("Exception while rolling back transaction, updation of Priority : "+priorityID));  //No I18N	
                    final Hashtable ht = new Hashtable<Object,Object>();
                    ht.put("ER_DUP_ENTRY","Priority with same name already exists. Please provide different value for Priority Name.");   //No I18N
                    ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Priority is modified depends on another Object which does not exist. Hence cannot modify this Level."); //No I18N
                    ht.put("ER_BAD_NULL_ERROR","One of the value for the Priority which is mandatory is set as NULL.  Hence cannot update this Level."); //No I18N
                    ht.put("Default_Message","Error while saving the Priority Details");  //No I18N
                    AdminUtil.handleException(dae.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while saving the priority details ",dae);
                    request.setAttribute("priorityID",priorityID);  //No I18N
                    divToShow = "detView";  //No I18N
                }
                catch(final Exception e){
                    ServiceDeskUtil.rollback(("Exception while rolling back transaction, updation of Priority : "+priorityID));  //No I18N
                    ServiceDeskUtil.addFailureMessage(request,"Error while saving the priority details.",true);  //No I18N		
                    logger.log(Level.SEVERE,(" Exception while saving the priority details : "),e);  //No I18N
                    request.setAttribute("priorityID",priorityID);  //No I18N
                    divToShow = "detView";  //No I18N
                }
                // The update flags are cleared whether the save committed or rolled back.
                priorityForm.setUpdateButton(null);
                priorityForm.setUpdateAndAddNew(null);
            }
        }
        // The view choice is recorded on the form whichever branch ran.
        priorityForm.setDivToShow(divToShow);
        try{
                // The priority list is loaded on every request, whatever branch ran. A failure
                // here only adds a message, and the forward still happens.
                AdminUtil.getInstance().setCVToRequest("priority",request);
        }
        catch(final Exception dae)
        {
            ServiceDeskUtil.addFailureMessage(request,"Error while list the available prioritys.",true); //No I18N
            logger.log(Level.SEVERE," Exception while trying to get the prioritys List.",dae); //No I18N
        }
        return mapping.findForward("priorityPage");
    }
    /**
     * To add the Priority details to the db.
     */
    private DataObject addPriorityInfo(ActionForm form)throws Exception
    {
    	logger.entering("PriorityDefAction","addPriorityInfo",new Object[]{form});
        final PriorityDefForm priorityForm = (PriorityDefForm) form;

        final String name = priorityForm.getName();
        logger.log(Level.FINEST,"name : {0}",name);

        final String  priorOrder= priorityForm.getPriorOrder();
        logger.log(Level.FINEST,"priorOrder : {0}",priorOrder);

        final String description= priorityForm.getDescription();
        logger.log(Level.FINEST,"description : {0}",description);

        DataObject addPriorDO = null;
        final DataObject addDataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	        final Row r_priority = new Row("PriorityDefinition");  //No I18N
	        r_priority.set("PRIORITYNAME",name);  //No I18N
	        r_priority.set("PRIORITYORDER",r_priority.get("PRIORITYID"));  //No I18N
	        r_priority.set("PRIORITYDESCRIPTION",description);		//No I18N
	        addDataObject.addRow(r_priority);
     	// Any exception from add propagates to execute, which rolls back the transaction and keeps
     	// the detail view.
     	addPriorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(addDataObject);
		logger.exiting("PriorityDefAction","addPriorityInfo",addPriorDO);  //No I18N
        return addPriorDO;
    }
    /**
     * To list the Priority details from the db for editing
     */
    private void setPriorityInfoInForm(Integer priorityID,ActionForm form,HttpServletRequest request)throws Exception{
    	logger.entering("PriorityDefAction","setPriorityInfoInForm",new Object[]{priorityID,form,request});  //No I18N
        final PriorityDefForm priorityForm = (PriorityDefForm) form;
        final DataObject priorDO = getPriorityDetails(priorityID);
        logger.log(Level.FINEST,"The priority details : {0}",priorDO);  //No I18N
        // getPriorityDetails has already ruled out an empty result. This check skips filling only
        // if the object lacks the PriorityDefinition table.
        if(priorDO.containsTable("PriorityDefinition")){  //No I18N
            priorityForm.setItemID(priorityID.toString());
            priorityForm.setName((String)priorDO.getFirstValue("PriorityDefinition","PRIORITYNAME"));  //No I18N
            priorityForm.setDescription((String)priorDO.getFirstValue("PriorityDefinition","PRIORITYDESCRIPTION"));  //No I18N
            request.setAttribute("priorityName",(String)priorDO.getFirstValue("PriorityDefinition","PRIORITYNAME"));  //No I18N
        }
		logger.exiting("PriorityDefAction","setPriorityInfoInForm");  //No I18N
    }
    /**
     * To update the Priority details in the db
     */
    private DataObject savePriorityInfo(Integer priorityID,ActionForm form)throws Exception
    {
		logger.entering("PriorityDefAction","savePriorityInfo",new Object[]{priorityID,form});  //No I18N
        final PriorityDefForm priorityForm = (PriorityDefForm) form;

        final String name = priorityForm.getName();
        logger.log(Level.FINEST,"name : {0}",name);

        final String priorOrder= priorityForm.getPriorOrder();
        logger.log(Level.FINEST,"priorOrder : {0}",priorOrder);

        final String description= priorityForm.getDescription();
        logger.log(Level.FINEST,"description : {0}",description);

        final DataObject priorDO_before = getPriorityDetails(priorityID);
        logger.log(Level.FINEST,"The priority details before updation is {0}",priorDO_before);  //No I18N
        if(priorDO_before.containsTable("PriorityDefinition")){  //No I18N
            priorDO_before.set("PriorityDefinition","PRIORITYNAME",name);		//No I18N
            priorDO_before.set("PriorityDefinition","PRIORITYDESCRIPTION",description);		//No I18N
        }
        final DataObject priorDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(priorDO_before);
		logger.exiting("PriorityDefAction","savePriorityInfo",priorDO_after);  //No I18N
        return priorDO_after;
    }
    /**
     * To get the Priority details from db for the given priority
     */
    private DataObject getPriorityDetails(Integer priorityID)throws Exception{
    	logger.entering("PriorityDefAction","getPriorityDetails",priorityID);
        final Criteria criteria = new Criteria(new Column("PriorityDefinition","PRIORITYID"),priorityID, QueryConstants.EQUAL);  //No I18N
        final DataObject priorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PriorityDefinition",criteria);   //No I18N
        if(priorDO.isEmpty()){
            final ServiceDeskException sde = new ServiceDeskException("Priority does not exist.");  //No I18N
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));  //No I18N
            throw sde;
        }
		logger.exiting("PriorityDefAction","getPriorityDetails",priorDO);  //No I18N
        return priorDO;
    }
    /**
     * Clears the four data fields shown in the detail form. Button flags and the view choice are
     * left alone; execute resets those separately.
     */
    private void setFormValuesNull(PriorityDefForm priorityForm){
        priorityForm.setName(null);
        priorityForm.setItemID(null);
        priorityForm.setPriorOrder(null);
        priorityForm.setDescription(null);
    }
}
