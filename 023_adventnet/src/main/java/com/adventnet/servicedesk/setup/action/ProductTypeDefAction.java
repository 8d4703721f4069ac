package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

/**
 * Struts action behind the product type admin page. Edit and delete come from the "id" and "mode"
 * request parameters; add, update and cancel come from the form's button fields. Every path ends
 * by forwarding to "productTypePage".
 */
public class ProductTypeDefAction extends Action {
	private static Logger logger = Logger.getLogger(ProductTypeDefAction.class.getName());

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		logger.log(Level.INFO,"Inside ProductTypeDefAction ......... ");
		request.setAttribute("tabName","Admin");
		SetUpCommonForm f = (SetUpCommonForm)form;
		String productTypeID = f.getItemID();
		logger.log(Level.FINEST,"productTypeID : {0}",productTypeID); //No I18N
		String updateButton = f.getUpdateButton();
		logger.log(Level.FINEST,"updateButton : {0}",updateButton); //No I18N
		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew); //No I18N
		String cancel = f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}",cancel); //No I18N
		String addButton = f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}",addButton); //No I18N
		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew); //No I18N
		String divToShow = "listView"; //No I18N
		String prodTypeID = request.getParameter("id"); //No I18N
		String mode = request.getParameter("mode"); //No I18N
		// Request parameters win over the form buttons. A mode other than "edit" or "delete" does
		// nothing and shows the list view.
		if(prodTypeID !=null && mode != null){
			if(mode.equals("edit")){
				try{
					// A non-numeric id makes the Integer constructor throw NumberFormatException.
					// It lands in the generic catch as a failure message.
					setProductTypeInfoInForm(new Integer(prodTypeID),form,request);
					request.setAttribute("productTypeID",prodTypeID);
					divToShow = "detView"; //No I18N
				} catch(ServiceDeskException sde) {
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","The ProductType does not exists in the system.  Probably it could have been deleted."); //No I18N
					ht.put("Default_Message","Error while fetching the ProductType Details."); //No I18N
					AdminUtil.handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while fetching the product type details ",sde); //No I18N
				} catch(DataAccessException dae) {
					Hashtable ht = new Hashtable();
					ht.put("Default_Message","Error while fetching the ProductType Details"); //No I18N
					AdminUtil.handleException(dae.getErrorCode(), request, ht);//No I18N
					logger.log(Level.SEVERE,"Exception while fetching the product type details ",dae); //No I18N
				} catch(Exception e){
					ServiceDeskUtil.addFailureMessage(request,"Error while fetching the product type details.",true);
					logger.log(Level.SEVERE," Exception while trying to get the product type details : ",e); //No I18N
				}

			} else if(mode.equals("delete")) {
				try {
					// Deletes by COMPONENTTYPEID without loading the row first. A missing row or a
					// row still referenced elsewhere comes back as a DataAccessException, which
					// the error map below turns into a message.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ComponentType","COMPONENTTYPEID"),new Integer(prodTypeID),0));
					ServiceDeskUtil.addSuccessMessage(request, "Product Type deleted successfully.");	//No I18N
				} catch(DataAccessException dae) {
					logger.log(Level.SEVERE,"Exception occurred while deleting product type.", dae); //No I18N
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS","ProductType does not exist. Probably it could have been deleted."); //No I18N
					ht.put("ER_ROW_IS_REFERENCED", "ProductType is being used by a module. Hence cannot delete it."); //No I18N

					ht.put("Default_Message","Error occurred while deleting product type.");	//No I18N
					AdminUtil.handleException(dae.getErrorCode(), request, ht);
				} catch(Exception e) {
					logger.log(Level.SEVERE,"Exception occurred while deleting product type.", e); //No I18N

					ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting product type ",true);		//No I18N
				}
			}
		}
		else if(updateButton == null && updateAndAddNew == null){
			if(addButton == null && addAndAddNew == null){
				// Cancel only clears the form values, which leaves the list view showing.
				if(cancel !=null){
					f.setCancel(null);
					setFormValuesNull(f);
				}
			} else {
				// "Add and add new" keeps the detail view open for the next entry. A plain add
				// returns to the list once it succeeds.
				if(addAndAddNew != null){
					divToShow = "detView"; //No I18N
				}
				DataObject addedMod = null;
				try{
					// Add runs in its own user transaction. Both catches roll it back before
					// reporting.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addedMod = addProductTypeInfo(form);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				} catch(DataAccessException dae) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level."); //No I18N
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","ProductType with same name already exists. Please provide different value for Product Type Name."); //No I18N
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the ProductType is added depends on another Object which does not exist. Hence cannot add this Level."); //No I18N
					ht.put("ER_BAD_NULL_ERROR","One of the value for the ProductType which is mandatory is set as NULL.  Hence cannot add this Level."); //No I18N
					ht.put("Default_Message","Error while adding the ProductType Details"); //No I18N
					AdminUtil.handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while adding the product type details ",dae); //No I18N
					divToShow = "detView"; //No I18N
				} catch(Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level."); //No I18N
					ServiceDeskUtil.addFailureMessage(request,"Error while adding the product type details.",true);
					logger.log(Level.SEVERE," Exception while adding the product type details : ",e); //No I18N
					divToShow = "detView"; //No I18N
				}
				// addedMod stays null whenever the add threw. The success message and the form
				// reset then happen only after a commit, and a failed add keeps the entered values
				// for the detail view.
				if(addedMod != null){
					ServiceDeskUtil.addSuccessMessage(request,"ProductType details successfully added.");
					setFormValuesNull(f);
				}
				// Button fields are cleared so a reused form does not run the add again.
				f.setAddButton(null);
				f.setAddAndAddNew(null);
			}
		} else {
			if(updateAndAddNew != null){
				divToShow = "detView"; //No I18N
			}
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// productTypeID comes from the form's item ID here, not from the "id" parameter. A
				// null or non-numeric value fails in the Integer constructor and is rolled back by
				// the generic catch. The row is read first so a deleted product type raises
				// ER_NO_DATA_EXISTS, and its stored name reaches the detail view.
				DataObject prodTypeDO = getProductTypeDetails(new Integer(productTypeID));
				if(prodTypeDO.containsTable("ComponentType")){ //No I18N
					request.setAttribute("productTypeName",(String)prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME")); //No I18N
				}
				saveProductTypeInfo(new Integer(productTypeID),form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request,"ProductType details successfully updated."); //No I18N
				setFormValuesNull(f);
			} catch(ServiceDeskException sde){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " +productTypeID); //No I18N
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The ProductType does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the product type again."); //No I18N
				ht.put("Default_Message","Error while saving the ProductType Details."); //No I18N
				AdminUtil.handleException(sde.getErrorCode(), request, ht);
				logger.log(Level.SEVERE,"Exception while saving the product type.",sde); //No I18N
				divToShow = "detView";
			} catch(DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " +productTypeID); //No I18N
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY","ProductType with same name already exists. Please provide different value for Product Type Name."); //No I18N
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the ProductType is modified depends on another Object which does not exist. Hence cannot modify this Level."); //No I18N
				ht.put("ER_BAD_NULL_ERROR","One of the value for the ProductType which is mandatory is set as NULL.  Hence cannot update this Level."); //No I18N
				ht.put("Default_Message","Error while saving the ProductType Details"); //No I18N
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.SEVERE,"Exception while saving the product type details ",dae); //No I18N
				request.setAttribute("productTypeID",productTypeID);
				divToShow = "detView"; //No I18N
			} catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " +productTypeID); //No I18N
				ServiceDeskUtil.addFailureMessage(request,"Error while saving the product type details.",true);
				logger.log(Level.SEVERE," Exception while saving the product type details : ",e); //No I18N
				request.setAttribute("productTypeID",productTypeID);
				divToShow = "detView"; //No I18N
			}
			// Update buttons are cleared so a reused form does not run the update again.
			f.setUpdateButton(null);
			f.setUpdateAndAddNew(null);
		}
		// "listView" is the default. "detView" is shown after a successful edit load, for the "and
		// add new" buttons, and after any add or update failure.
		f.setDivToShow(divToShow);
		try{
			// The product type list is set on every path so it reflects an add or delete just
			// made. A failure here only adds a message, and the forward still happens.
			AdminUtil.getInstance().setCVToRequest("productType",request); //No I18N
		} catch(Exception dae) {
			ServiceDeskUtil.addFailureMessage(request,"Error while list the available product types.",true);
			logger.log(Level.SEVERE," Exception while trying to get the product types List.",dae); //No I18N
		}
		return mapping.findForward("productTypePage"); //No I18N
	}

	/**
	 * Method to add the product type information that has been passed to it via forms
	 * @param form - the form bean that holds the values to be added to the persistence.
	 * @return addModDO - the DataObject after the addition is complete.
	 * @throws Exception - if the addition fails or there is a error in getting
	 * the PersistenceRemote instance or if the constructDataObject throws Exception
	 */
	private DataObject addProductTypeInfo(ActionForm form)   throws Exception{
		logger.entering("ProductTypeDefAction","addProductTypeInfo",new Object[]{form}); //No I18N
		SetUpCommonForm f = (SetUpCommonForm)form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name); //No I18N
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description); //No I18N
		DataObject addModDO = null;
		// Builds a DataObject holding one ComponentType row with only name and description set.
		// The object returned by add is passed back.
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_productType = new Row("ComponentType");	//No I18N
		r_productType.set("COMPONENTTYPENAME",name);	//No I18N
		r_productType.set("DESCRIPTION",description);	//No I18N
		dobj1.addRow(r_productType);
		addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("ProductTypeDefAction","addProductTypeInfo",addModDO); //No I18N
		return addModDO;
	}

	/**
	 * Method to get the product type details from the persistence and place it in the form and request scope
	 * @param productTypeID - the product type ID of the ProductType whose information are to
	 * be fetched from the perisistence
	 * @param form - the form bean that would act as a wraper for these values
	 * @param request the request object
	 * @throws Exception - if zero ProductType exists in the system
	 * with the specified productTypeID or if there is a error in getting
	 * the PersistenceRemote instance or if the get API throws Exception
	 */
	private void setProductTypeInfoInForm(Integer productTypeID,ActionForm form,HttpServletRequest request) throws Exception {
		logger.entering("ProductTypeDefAction","setProductTypeInfoInForm",new Object[]{productTypeID,form,request}); //No I18N
		SetUpCommonForm f = (SetUpCommonForm)form;
		DataObject prodTypeDO = getProductTypeDetails(productTypeID);
		logger.log(Level.FINEST,"The product type details : {0}", prodTypeDO); //No I18N
		if(prodTypeDO.containsTable("ComponentType")){ //No I18N
			f.setItemID(productTypeID.toString());
			// Name and description are read from the first ComponentType row, which the single-ID
			// criteria selects.
			f.setName((String)prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME"));
			f.setDescription((String)prodTypeDO.getFirstValue("ComponentType","DESCRIPTION"));
			request.setAttribute("productTypeName",(String)prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME")); //No I18N
		}
		logger.exiting("ProductTypeDefAction","setProductTypeInfoInForm"); //No I18N
	}

	/**
	 * Method to update the product type information that has been passed to it via forms
	 * @param productTypeID - the product type ID of the ProductType whose information are to
	 * be updated with the perisistence
	 * @param form - the form bean that holds the updated information
	 * @return prodTypeDO_after - the DataObject after the updation is complete.
	 * @throws Exception - if there exists zero ProductType
	 * with the specified productTypeID or if the updation fails or there is a error in getting
	 * the PersistenceRemote instance or the update API throws Exception
	 */
	private DataObject saveProductTypeInfo(Integer productTypeID,ActionForm form) throws Exception{
		logger.entering("ProductTypeDefAction","saveProductTypeInfo",new Object[]{productTypeID,form}); //No I18N
		SetUpCommonForm f = (SetUpCommonForm)form;
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}",name); //No I18N
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description); //No I18N
		DataObject prodTypeDO_before = getProductTypeDetails(productTypeID);
		logger.log(Level.FINEST,"The product type details before updation is {0}",prodTypeDO_before);
		// getProductTypeDetails has already rejected an empty result. If the table is still
		// absent, update is called with the unchanged object.
		if(prodTypeDO_before.containsTable("ComponentType")){ //No I18N
			prodTypeDO_before.set("ComponentType","COMPONENTTYPENAME",name); //No I18N
			prodTypeDO_before.set("ComponentType","DESCRIPTION",description); //No I18N
		}
		DataObject prodTypeDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodTypeDO_before);
		logger.exiting("ProductTypeDefAction","saveProductTypeInfo",prodTypeDO_after); //No I18N
		return prodTypeDO_after;
	}

	/*
	 * Method inturn sends the specified ProductType details by querying the persistence
	 * @param productTypeID - the productTypeID of the product type whose details need to be fetched from persistence
	 * @return prodTypeDO - the dataobject holding the product type details.
	 * @throws Exception - if zero ProductType
	 * exists in the system with the specified productTypeID or the get API throws Exception
	 */
	private DataObject getProductTypeDetails(Integer productTypeID) throws Exception {
		logger.entering("ProductTypeDefAction","getProductTypeDetails",productTypeID); //No I18N
		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPEID"),productTypeID,0); //No I18N
		DataObject prodTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType",criteria); //No I18N
		// An empty result is turned into a ServiceDeskException carrying the ER_NO_DATA_EXISTS
		// code. Callers map that code to a "does not exist" message.
		if(prodTypeDO.isEmpty()){
			ServiceDeskException sde = new ServiceDeskException("ProductType does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("ProductTypeDefAction","getProductTypeDetails",prodTypeDO); //No I18N
		return prodTypeDO;
	}

	/**
	 * Clears the values shown in the detail view so the next display starts blank. The button
	 * fields are reset separately by the caller.
	 */
	private void setFormValuesNull(SetUpCommonForm f){
		f.setName(null);
		f.setItemID(null);
		f.setDescription(null);
	}
}
