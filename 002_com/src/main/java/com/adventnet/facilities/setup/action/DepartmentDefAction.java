/*
 * Handles the department admin page: it picks one action from the request, runs it against the
 * DepartmentDefinition table, then loads the location and department lists into the request and
 * forwards to "departmentPage". The id and mode URL parameters drive edit and delete. Otherwise
 * the form's update, add and cancel button values pick the branch. Delete first calls handleDelete
 * to detach users and resources and set the deleted flag, then tries a hard delete, and falls back
 * to a soft delete when the row is still referenced. Update and add run inside a user transaction
 * that is rolled back on failure. getDepartmentDetails is the shared lookup, and it turns a
 * missing row into a ServiceDeskException carrying the no-data error code.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.DepartmentDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no state of its own apart from the static logger; all per-request state travels in the
 * form object and in request attributes.
 */
public class DepartmentDefAction extends Action {
	private static Logger logger = Logger.getLogger(DepartmentDefAction.class.getName());
	/**
	 * Method execute
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response)
	throws Exception {	
         logger.log(Level.INFO,"Inside DepartmentDefAction ......... ");
              
         request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		
		DepartmentDefForm f = (DepartmentDefForm)form;
		
		// The form's item ID is the department key used by the update branch, while the edit and
		// delete branches take the key from the "id" URL parameter instead.
		String departmentID = f.getItemID();
		logger.log(Level.FINEST,"departmentID : {0}", departmentID);
		
		String updateButton = f.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}", updateButton);
		
		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}", updateAndAddNew);
		
		String cancel = f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}", cancel);
		
		String addButton = f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}", addButton);
		
		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}", addAndAddNew);
		
		// Defaults to the list panel; branches switch to "detView" when the detail panel must stay
		// open, such as after loading a department for editing, after a failed save, or after an
		// "add and add new" or "update and add new" click.
		String divToShow = "listView";
		
		try{
			// The location list is loaded before any branch runs so it is available for every
			// view; a failure here only adds a message and does not stop the request.
			FDServiceDeskUtil.getInstance().getAsArrayList(FDServiceDeskUtil.getInstance().getOrgLocation(),request,"locationArrayList");
		}
		catch(Exception dae){
			FDServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.listlocations.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the locations List.", dae);
		}
		
		String depID = request.getParameter("id");
		String mode	= request.getParameter("mode");
		// The URL parameters take priority: when both id and mode are present, none of the button
		// branches runs, even if a button value is also set on the form.
		if(depID!=null && mode!=null){	
			// Any mode other than "edit" or "delete" does nothing and leaves the list panel
			// selected.
			if(mode.equals("edit")){
				try
				{
					// A non-numeric id makes new Long throw NumberFormatException, which reaches
					// the generic catch below and shows the default edit-failure message.
					setDepartmentInfoInForm(new Long(depID), form, request);
					request.setAttribute("departmentID", depID);
					divToShow="detView";
				}
				catch(ServiceDeskException sde){
					// The map pairs error-code names with localized messages, plus a
					// Default_Message entry, for handleException to choose from; the
					// ServiceDeskException here comes from getDepartmentDetails when no row has
					// this DEPTID.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.editdepartment.failure.nodata"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.editdepartment.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the department details ", sde);
				}
				catch(com.adventnet.persistence.DataAccessException dae){
					Hashtable ht = new Hashtable();
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.editdepartment.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while fetching the department details ", dae);
				}
				catch(Exception e){
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.editdepartment.failure.defaulterror"), true);
					logger.log(Level.SEVERE," Exception while trying to get the department details : " , e);
				}	
			}
			
			else if(mode.equals("delete")){
			try 
			{ 
				// handleDelete runs before the hard delete and already persists its changes:
				// removed user links, detached or restocked resources, and ISDELETED set to true.
				// No transaction wraps this branch, so those changes stay in place whatever the
				// delete below does.
				Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
				handleDelete(new Long(depID), userID);			
				// Removes the department row by DEPTID; if other tables still reference it, the
				// persistence layer raises a DataAccessException, which the catch below inspects.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("DepartmentDefinition","DEPTID"),new Long(depID),QueryConstants.EQUAL));
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.deletedepartment.success"));
			}			
				catch(com.adventnet.persistence.DataAccessException dae){
					Row errorRow = ServiceDeskUtil.getInstance().getErrorRow(dae.getErrorCode());
					// Only the ER_ROW_IS_REFERENCED case falls back to a soft delete and shows a
					// warning rather than a success message; every other error code goes through
					// the generic handler with no-data and default messages.
					if(errorRow !=null && ((String)errorRow.get("ERRORSTRING")).equals("ER_ROW_IS_REFERENCED"))
					{
						try{
							// Reloads the row and sets ISDELETED to true, then updates it, so the
							// department stays in the table but is flagged as deleted.
							DataObject depDO = getDepartmentDetails(new Long(depID));
							logger.log(Level.FINEST,"The department details : {0}", depDO);
							if(depDO.containsTable("DepartmentDefinition"))
							{
									Row row=depDO.getFirstRow("DepartmentDefinition");
									row.set("ISDELETED",new Boolean(true));
									depDO.updateRow(row);
									ResourcesUtil.getInstance().getPersistenceRemote().update(depDO);							
							}
							ServiceDeskUtil.addWarningMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.warning"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept")));
						} 
						catch (Exception e) 
						{ 
						    logger.log(Level.INFO,"Exception occurred while deleting department.",e);
	
				        	ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept")), true);
					
						}
					}
					else
					{
						logger.log(Level.SEVERE,"Exception occurred while deleting department.",dae);
						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.deletedepartment.failure.nodata"));
						ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.deletedepartment.failure.defaulterror"));
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					}				
				}
				catch (Exception e) 
				{ 
				    logger.log(Level.SEVERE,"Exception occurred while deleting department.",e);
				    ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.deletedepartment.failure.defaulterror"), true);
				}
			}
		}
		else if(updateButton != null || updateAndAddNew != null){
			// With "update and add new" the detail panel stays open, so after the form is cleared
			// the user can enter another department.
			if(updateAndAddNew != null){
				divToShow = "detView";
			}
			try{
				// The existence check and the save share one transaction; every catch below rolls
				// it back before reporting.
				ResourcesUtil.getInstance().getUserTransaction().begin(); 
				// A null or non-numeric item ID fails here with NumberFormatException, which the
				// generic catch handles. A missing row raises ServiceDeskException, which is
				// mapped to the no-data message.
				DataObject depDO = getDepartmentDetails(new Long(departmentID));
				if(depDO.containsTable("DepartmentDefinition")){
					// This read happens before saveDepartmentInfo runs, so the departmentName
					// attribute holds the name as it was before the update.
					request.setAttribute("departmentName",((String)depDO.getFirstValue("DepartmentDefinition","DEPTNAME")));
				}
				saveDepartmentInfo(new Long(departmentID), form);
				ResourcesUtil.getInstance().getUserTransaction().commit(); 
				
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.success"));
				// The form is cleared only after a commit; after a failure the entered values stay
				// on the form, and the detail panel shows them again.
				setFormValueNull(f);
			}
			catch(ServiceDeskException sde){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : " + departmentID); 
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.nodata"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the department.", sde);
				divToShow="detView";
			}
			catch(com.adventnet.persistence.DataAccessException dae){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : " + departmentID);
				Hashtable ht = new Hashtable();
				// Maps database error codes from the save, such as duplicate name, missing
				// referenced row or null in a required column, to department-specific messages.
				ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.nullvalue"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while saving the department details ", dae);
				request.setAttribute("departmentID", departmentID);
				divToShow="detView";
			}
			catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Department : " + departmentID);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.savedepartment.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while saving the department details : " , e);
				request.setAttribute("departmentID", departmentID);
				divToShow="detView";
			}
		    
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}
		else if(addButton != null || addAndAddNew != null){
			if(addAndAddNew != null){
				// In the "add and add new" case the description is read back onto the form, and
				// the detail panel is kept open for the next entry.
				String description = null;
			
				if(f.getDescription() != null){
					description =f.getDescription();
					f.setDescription(description);
				}
				divToShow = "detView";
			}
			
			
			// Stays null unless both the add and the commit succeed; the check after the try block
			// uses it to decide whether to show success and clear the form.
			DataObject addedCatg = null;
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin(); 
				DataObject added = addDepartmentInfo(form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				addedCatg = added;
				
			}
			catch(com.adventnet.persistence.DataAccessException dae){
				// Rolls back the transaction begun above, then reports the same kinds of database
				// errors as the update branch, using the add-specific messages.
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Department.");
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.failure.nullvalue"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the department details ", dae);
				divToShow="detView";
			}
			catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Department.");
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while adding the department details : " , e);
				divToShow="detView";
			}
		
			if(addedCatg != null)
			{
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.adddepartment.success"));
			
				setFormValueNull(f);
			}
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}
		else if(cancel!=null){
			// Cancel clears the button value and the form fields and leaves divToShow at
			// "listView".
			f.setCancel(null);
			setFormValueNull(f);
		}
		// The chosen panel name is handed to the page through the form.
		f.setDivToShow(divToShow);
		try{
			// The department list view is loaded after whichever branch ran; a failure only adds a
			// failure message, and the forward below still happens.
			FacilitiesSelectQueryUtil.getInstance().setCVToRequest("department",request);
		}
		catch(Exception dae){
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.listview.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the departments List.", dae);
		}
		return mapping.findForward("departmentPage");
	}	
	
	/**
	 * Method to add the new department	
	 * @param form ActionForm
	 * @throws Exception
	 * @return DataObject
	 */	
	private DataObject addDepartmentInfo(ActionForm form) throws Exception{
		logger.entering("DepartmentDefAction", "addDepartmentInfo", new Object [] {form});
	
		// Builds a new DataObject holding one DepartmentDefinition row with only DEPTNAME,
		// DEPTDESC and, optionally, SITEID set.
		DepartmentDefForm f = (DepartmentDefForm)form;
		
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name);
		
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}", description);
		
		String location = f.getLocation();
		logger.log(Level.FINEST,"location : {0}", location);
		
		DataObject addCatgDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_dep = new Row("DepartmentDefinition");
		r_dep.set("DEPTNAME", name);
		r_dep.set("DEPTDESC", description);
		// "None" is the form's value for no site and leaves SITEID unset; any other value must
		// parse as a Long, e.g. "5" gives SITEID 5. A null location throws NullPointerException,
		// which execute's generic catch handles with a rollback.
		if(!location.equals("None")){
			r_dep.set("SITEID",new Long(location));
		}	
		dobj1.addRow(r_dep);
		// The DataObject returned by add is used by execute only as a non-null success marker.
		addCatgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("DepartmentDefAction", "addDepartmentInfo", addCatgDO);
		return addCatgDO;
	}
			
	/**
	 * Method to display the department details in the form for modification		
	 * @param departmentID Long
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @throws Exception
	 */
	private void setDepartmentInfoInForm(Long departmentID, ActionForm form, HttpServletRequest request) throws Exception{
		logger.entering("DepartmentDefAction", "setDepartmentInfoInForm", new Object [] {departmentID, form, request});
		
		DepartmentDefForm f = (DepartmentDefForm)form;
		// getDepartmentDetails throws when no row matches, so the form is filled only for an
		// existing department, from the first DepartmentDefinition row.
		DataObject depDO = getDepartmentDetails(departmentID);
		logger.log(Level.FINEST,"The department details : {0}", depDO);
		
		if(depDO.containsTable("DepartmentDefinition")){
			f.setItemID(departmentID.toString());
			f.setName((String)depDO.getFirstValue("DepartmentDefinition","DEPTNAME"));
			f.setDescription((String)depDO.getFirstValue("DepartmentDefinition","DEPTDESC"));
			// A null SITEID leaves the form's location unchanged instead of setting it.
			if((Long)depDO.getFirstValue("DepartmentDefinition","SITEID") != null){
				f.setLocation(((Long)depDO.getFirstValue("DepartmentDefinition","SITEID")).toString());
			}
			// The deleted flag is copied to the form as the text "true" or "false". When it is
			// true, it is also exposed as the request attribute isDeleted.
			Boolean isDeleted = (Boolean)depDO.getFirstValue("DepartmentDefinition","ISDELETED");
			f.setIsDeleted(isDeleted.toString());
			if (isDeleted) {
				request.setAttribute("isDeleted", "true");
			}
            request.setAttribute("departmentName",(String)depDO.getFirstValue("DepartmentDefinition","DEPTNAME"));
		}
		logger.exiting("DepartmentDefAction", "setDepartmentInfoInForm");
	}
	
	/**
	* Method to save the modified information
	* @param departmentID Long
	* @param form ActionForm
	* @throws Exception
	* @return DataObject
	*/
	private DataObject saveDepartmentInfo(Long departmentID, ActionForm form) throws Exception{
		logger.entering("DepartmentDefAction", "saveDepartmentInfo", new Object [] {departmentID, form});
		
		DepartmentDefForm f = (DepartmentDefForm)form;
        String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name);
		
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}", description);
		
		String location = f.getLocation();
		logger.log(Level.FINEST,"location : {0}", location);
	
		String checkIsDeleted = f.getIsDeleted();
		logger.log(Level.FINEST,"checkIsDeleted : {0}", checkIsDeleted);
		
		// Only the exact string "true" sets the flag; null, "false" or "TRUE" all yield false. So
		// an update restores a soft-deleted department unless the form carries "true".
		Boolean isDeleted=new Boolean(false);
		if(null!=checkIsDeleted && checkIsDeleted.equals("true"))
		{
			isDeleted = new Boolean(checkIsDeleted);
		}
		
		
		// Reloads the stored row so that the update below changes only the name, description,
		// deleted flag and site. A missing row raises ServiceDeskException, which execute maps to
		// the no-data save message.
		DataObject depDO_before = getDepartmentDetails(departmentID);
		
		logger.log(Level.FINEST,"The department details before updation is {0}", depDO_before);
		if(depDO_before.containsTable("DepartmentDefinition")){
			depDO_before.set("DepartmentDefinition","DEPTNAME",name);
			depDO_before.set("DepartmentDefinition","DEPTDESC",description);
			depDO_before.set("DepartmentDefinition","ISDELETED",isDeleted);
		}
		// Uses the same "None" convention as addDepartmentInfo: "None" clears SITEID to null, and
		// any other value is parsed as a Long.
		if(location.equals("None")){
			depDO_before.set("DepartmentDefinition","SITEID",null);
		}
		else{
			depDO_before.set("DepartmentDefinition","SITEID",new Long(location));
		}
		// Persists the modified row and returns the updated DataObject; execute ignores the return
		// value and relies on the absence of an exception.
		DataObject depDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(depDO_before);
		logger.exiting("DepartmentDefAction", "saveDepartmentInfo", depDO_after);
		return depDO_after;
	}

	
	/**
	 * To get the details of a department	
	 * @param departmentID Long
	 * @return DataObject
	 * @throws Exception
	 */
	private DataObject getDepartmentDetails(Long departmentID) throws Exception{
		logger.entering("DepartmentDefAction", "getDepartmentDetails", departmentID);
		
		// Looks up the row by DEPTID. An empty result becomes a ServiceDeskException whose error
		// code is the one registered for ER_NO_DATA_EXISTS, which is the key the callers' message
		// maps use, so callers never receive an empty DataObject.
		Criteria criteria = new Criteria(new Column("DepartmentDefinition", "DEPTID"), departmentID, QueryConstants.EQUAL);
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition",criteria);
		if(depDO.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("Department does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("DepartmentDefAction", "getDepartmentDetails", depDO);
		
		return depDO;
	}
	
	
	/**
	 * Method to make the contents of the form field as null
	 * @param f DepartmentDefForm
	 */
	private void setFormValueNull(DepartmentDefForm f){
		// Clears the fields shown in the detail panel so the next render starts blank.
		f.setName(null);
		f.setItemID(null);
		f.setDescription(null);
		// The location survives when "add and add new" was clicked, so the next department entered
		// keeps the site just chosen.
		if(f.getAddAndAddNew() == null){
			f.setLocation(null);
		}

	}

	/**
	* To clear the references to a department and mark it as deleted
	* @param deptId Long
	* @param userId Long
	* @throws Exception
	*/
	private void handleDelete(Long deptId, Long userId) throws Exception{
		// Step one deletes every UserDepartment row that links a user to this department, one row
		// at a time.
		Criteria criteria = new Criteria(new Column("UserDepartment", "DEPTID"), deptId, QueryConstants.EQUAL);
		DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserDepartment",criteria);
		if(userDeptDO.containsTable("UserDepartment")){
			Iterator userDeptRows = userDeptDO.getRows("UserDepartment");
			while(userDeptRows.hasNext()){
				Row userDeptRow = (Row) userDeptRows.next();
				ResourcesUtil.getInstance().getPersistenceRemote().delete(userDeptRow);
			}
		}
		
		String resourceOwnerId[]= {"RESOURCEOWNERID"};
		// Step two selects the department's ResourceOwner rows, left-joined to ResourceAssociation
		// on RESOURCEOWNERID and to Resources on RESOURCEID, fetching all columns of each table so
		// that one DataObject holds all three.
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceOwner"));
		Join join = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
		sqImpl.addJoin(join);

		String resourceId[]={"RESOURCEID"};
		Join join_resources = new Join("ResourceOwner", "Resources", resourceId, resourceId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resources);

		criteria = new Criteria(new Column("ResourceOwner", "DEPTID"), deptId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
		sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
		
		DataObject resourceDeptDO =ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(resourceDeptDO.containsTable("Resources")){
			boolean toUpdate = false;
			Iterator resourceRows = resourceDeptDO.getRows("Resources");
			while(resourceRows.hasNext()){
				Row resourceRow = (Row) resourceRows.next();
				Long rId = (Long)resourceRow.get("RESOURCEID");
				Criteria c = new Criteria(new Column("ResourceOwner", "RESOURCEID"), rId, QueryConstants.EQUAL);
				// Finds the owner row for this resource inside the fetched result by RESOURCEID
				// instead of issuing another query.
				Row rOwnerRow = resourceDeptDO.getRow("ResourceOwner", c);
				Long uId = (Long)rOwnerRow.get("USERID");
				// When a user owns the resource, only the department link is dropped, and the
				// resource stays with that user.
				if(uId != null){
					rOwnerRow.set("DEPTID", null);
					resourceDeptDO.updateRow(rOwnerRow);
					toUpdate = true;
				}
				else{
					// Without an owning user, the code looks for an association row with the same
					// RESOURCEOWNERID in the fetched result; if one exists, only the department
					// link is dropped here too.
					Row rAssociationRow = new Row("ResourceAssociation");
					rAssociationRow.set("RESOURCEOWNERID", rOwnerRow.get("RESOURCEOWNERID"));
					rAssociationRow = resourceDeptDO.findRow(rAssociationRow);
					if(rAssociationRow != null){
						rOwnerRow.set("DEPTID", null);
						resourceDeptDO.updateRow(rOwnerRow);
						toUpdate = true;
					}
					else{
						// When there is neither a user nor an association, the resource is moved
						// to the "In Store" asset state through AssetUtil on behalf of userId, and
						// its owner row is not changed here.
						Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");
						AssetUtil.getInstance().handleState(rId, resourceStateId, userId, true);	
					}
				}
			}
			// Owner-row changes are collected in resourceDeptDO and written in one update, issued
			// only if at least one row changed.
			if(toUpdate){
				ResourcesUtil.getInstance().getPersistenceRemote().update(resourceDeptDO);	
			}
		}
		
		// Step three sets ISDELETED to true on the department itself. For example, department 7
		// with a laptop owned by a user and an unassociated printer owned by nobody ends with its
		// user links deleted, the laptop's DEPTID set to null, the printer moved to "In Store",
		// and the department flagged as deleted.
		criteria = new Criteria(new Column("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
		DataObject deptDO =ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition",criteria);
		if(deptDO.containsTable("DepartmentDefinition")){
			Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
			deptRow.set("ISDELETED",new Boolean(true));
			deptDO.updateRow(deptRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(deptDO);
		}
	}
}
