/*
 * Struts action behind the asset inventory form, which runs in one of three modes picked by which
 * submit property of AssetDefForm is set: updating an existing asset, adding one asset or a bulk
 * series, or loading an asset named by the "assetID" request parameter for editing. The update and
 * add paths turn the form strings into typed columns, fill an AssetDetails DataObject and persist
 * it between a user transaction begin and commit. Both write ownership through addAssetOwnerRow,
 * which links an AssetOwner row to one Workstation, Requester or Department row chosen by the
 * allocatedTo string. When no mode returns early, the shared tail of execute fills the product,
 * allocate-to and owner dropdowns and forwards to "success". An exception that escapes every inner
 * handler ends in "assetListView" with a failure message.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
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
 * Action class for Asset
 */
public final class AssetDefAction extends Action {

	/**
	 * Used both for INFO dumps of the DataObjects being saved and for SEVERE errors raised by each
	 * branch.
	 */
	private Logger logger = Logger.getLogger(AssetDefAction.class.getName());
	/**
	 * Checks the update property first, so a request with both update and add set is handled as an
	 * update. Inner catch blocks do not return, so a failed update or add falls through to the
	 * dropdown-building tail and shows the form again with the failure message.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		try
		{
			request.setAttribute("tabName","Inventory");
			AssetDefForm f = (AssetDefForm) form;
			Long id =  ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			Long orgID =  ServiceDeskUtil.getInstance().getUserOrgID(id);
			// An empty vector means there are no custom asset fields, and every later UDF step is
			// skipped.
			Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Asset_Fields");
			if(udfVector.size() > 0)
			{
				request.setAttribute("UDFProp",udfVector);
			}
			Hashtable allVendor = AssetUtil.getInstance().getAllVendor();
			// Key 0 is the placeholder entry, which is why a vendor value of "0" is later read as
			// no vendor.
			allVendor.put(new Long(0),"-- Choose Vendor --");
			getAsArrayList(allVendor, request, "vendorList");
			request.setAttribute("searchModule","Asset");
			if(f.getUpdateAsset() != null) 
			{
				// This parse sits outside the inner try, so a non-numeric asset ID is caught only
				// by the outer handler and goes to the list view.
				Long assetID = new Long(f.getAssetID());
				request.setAttribute("assetID", assetID.toString());
				String assetName = f.getAssetName();
				String assetTag = f.getAssetTag();
				String assetSerialNo = f.getAssetSerialNo();
				String assetBarCode = f.getAssetBarCode();
				f.getAllocatedTo();
				// A blank price is stored as 0 rather than null. A non-numeric price throws here
				// and also reaches the outer handler.
				Double assetPrice = new Double(0);
				if(f.getAssetPrice() != null && !f.getAssetPrice().equals("")){
					assetPrice = new Double(f.getAssetPrice());
				}
				String acqDateStr = f.getAcqDate();
				Long acqDate = null;
				// Blank dates become null. Because the row is then set unconditionally, an update
				// with an empty date clears the stored value.
				if ( (acqDateStr != null) && (!acqDateStr.trim().equals(""))) {
					acqDate = new Long(DateTime.dateInLong(acqDateStr,"yyyy-MM-dd"));
				}
				String expDateStr = f.getExpDate();
				Long expDate = null;
				if ( (expDateStr != null) && (!expDateStr.trim().equals("")) ) {
					expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
				}
				Long vendorID = null;
				String vendorIdStr =  f.getVendorID();
				// Both an empty string and the placeholder "0" give a null vendor, which removes
				// any vendor from the asset on update.
				if(vendorIdStr != null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().equals("0")){
					vendorID = new Long(vendorIdStr);
				}
			    
				try 
				{
					Criteria criteria =  new Criteria(new Column("AssetDetails", "ASSETID"),assetID,0);
					// The personality fetch returns AssetDetails together with its related tables,
					// which is why AssetOwner is looked up in this same DataObject below.
					DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AssetDetails",criteria);
					logger.log(Level.INFO," criteria "+criteria);
					logger.log(Level.INFO," assetDO "+assetDO);
					// A missing AssetDetails table means no row matched the ID. The user gets a
					// failure message and nothing is written.
					if (assetDO.containsTable("AssetDetails")) 
					{
						Row assetRow = assetDO.getFirstRow("AssetDetails");
						assetRow.set("ASSETNAME",assetName);
						assetRow.set("ASSETTAG",assetTag);
						assetRow.set("SERIALNO",assetSerialNo);
						assetRow.set("PRICE",assetPrice);
						assetRow.set("BARCODE",assetBarCode);
						assetRow.set("ACQUISITIONDATE",acqDate);
						assetRow.set("EXPIRYDATE",expDate);
						assetRow.set("VENDORID",vendorID);
						assetDO.updateRow(assetRow);
						// The old owner row is deleted before a new one is added, so one save
						// leaves at most one AssetOwner row. If the form has no allocatedTo or
						// ownerID, nothing is added back and the asset is left without an owner.
						if (assetDO.containsTable("AssetOwner"))
						{
							Row ownerRow = assetDO.getFirstRow("AssetOwner");
							assetDO.deleteRow(ownerRow);
							addAssetOwnerRow(assetDO, f);
						}
						else 
						{
							addAssetOwnerRow(assetDO, f);
						}
						if(udfVector.size() > 0)
						{
							// The final false tells insertUDFProps it is updating an existing
							// asset. handleAddAsset passes true.
							ServiceDeskUtil.getInstance().insertUDFProps(f,assetDO,assetRow.get("ASSETID"),udfVector,"Asset_Fields",false);
						}
						logger.log(Level.INFO," ********************************************* ");
						logger.log(Level.INFO," assetDO "+assetDO);
						logger.log(Level.INFO," --------------------------------------------- ");
						// The transaction covers only the persistence call. If that call throws,
						// the catch blocks below call AssetUtil.rollback.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().update(assetDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						// Clearing allocatedTo stops the owner type from being carried into the
						// next render of the form.
						f.setAllocatedTo(null);
						ServiceDeskUtil.addSuccessMessage(request,"Asset details successfully updated.");
					}
					else 
					{
						String message = "The asset details does not exist in the system.  Probably could have been deleted.";
						logger.log(Level.SEVERE, message + " : {0}", criteria);
						ServiceDeskUtil.addFailureMessage(request,message, false);
					}
					// Both the found and the not-found outcomes return to the list view. Only
					// exceptions skip this return.
					return mapping.findForward("assetListView");
				}
				catch(DataAccessException dae)
				{
					AssetUtil.rollback();
					logger.log(Level.SEVERE,"Exception occurred.",dae);
					// Maps database error-code keys to user messages, with Default_Message as the
					// fallback. AssetUtil.handleException picks one using dae.getErrorCode().
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Asset with same name already exists.  Please provide different value for Asset Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Asset is updated "+
												  "depends on another Object which does not exist.  Hence cannot update this asset.");
					ht.put("ER_BAD_NULL_ERROR","One of the value of the Asset which is mandatory is set as NULL.  Hence " +
					 						   "cannot update this asset.");
					ht.put("Default_Message","Database exception while updating Asset.");
					AssetUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e) 
				{
					AssetUtil.rollback();
					String message = "Exception while trying to update AssetDetails.";
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(request,message,true);
				}
			}
			else if (f.getAddAsset() != null || f.getAddBulkAsset() != null)
			{ 
				// A single add returns to the asset list. A bulk add stays on the form (forward
				// "success") so the next asset can be entered, and handleAddAsset rebuilds the
				// dropdowns for it.
				try
		 		{
			 		if (f.getAddAsset() != null)
			 		{ 
			 			handleAddAsset(f, request, udfVector, false);
			 			f.setAllocatedTo(null);
						ServiceDeskUtil.addSuccessMessage(request,"Asset details successfully added.");
						return mapping.findForward("assetListView");
			 		}
			 		handleAddAsset(f, request, udfVector, true);
			 		f.setAllocatedTo(null);
					ServiceDeskUtil.addSuccessMessage(request,"Asset details successfully added.");
					return mapping.findForward("success");
		 		}
				catch(DataAccessException dae)
				{
					AssetUtil.rollback();
					logger.log(Level.SEVERE,"Exception occurred.",dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Asset with same name already exists.  Please provide different value for Asset Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Asset is added "+
												  "depends on another Object which does not exist.  Hence cannot add this asset.");
					ht.put("ER_BAD_NULL_ERROR","One of the value of the Asset which is mandatory is set as NULL.  Hence " +
					 						   "cannot add this asset.");
					ht.put("Default_Message","Database exception while updating Asset.");
					AssetUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e) 
				{
					AssetUtil.rollback();
					String message = "Exception while trying to add AssetDetails.";
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(request,message,true);
				}
			}
			else
			{
				// Edit-load mode. Without an assetID, control drops to the tail below and a blank
				// form for a new asset is shown.
				if ((request.getParameter("assetID") != null) && (!request.getParameter("assetID").equals(""))) 
				{	
				  	Long assetID = new Long(request.getParameter("assetID"));
				  	setAllocateTo(request,"allocateArrayList",orgID);
				  	logger.log(Level.INFO," assetID "+assetID);
		  			try
		  			{
		  				Criteria c = new Criteria(new Column("AssetDetails", "ASSETID"), assetID, 0);
			  			DataObject editAssetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AssetDetails",c);
			  			logger.log(Level.INFO, "Existing Asset details : {0}", editAssetDO);
			  			// An empty DataObject means the asset was not found, and the code returns
			  			// before any row is read.
			  			if (editAssetDO.isEmpty()) {
			  				String message = "Details of the Asset does not exist in the system.  Probably could have been deleted.";
			  				ServiceDeskUtil.addFailureMessage(request,message,false);
			  				logger.log(Level.SEVERE,message);
			  				return mapping.findForward("assetListView");
			  			}
			  			// Records this asset in the logged-in user's recent-items list before the
			  			// form is filled.
			  			ServiceDeskUtil.getInstance().updateRecentItemsList(assetID,"Asset",ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				  		Row editAssetRow = editAssetDO.getFirstRow("AssetDetails");
				  		String assetTag = (String)editAssetRow.get("ASSETTAG");
				  		String assetSerialNo = (String)editAssetRow.get("SERIALNO");
				  		String assetName = (String)editAssetRow.get("ASSETNAME");
				  		Integer componentID = (Integer)editAssetRow.get("COMPONENTID");
				  		Long vendorID = null;
				  		if(editAssetRow.get("VENDORID") != null){
				  			vendorID = (Long)editAssetRow.get("VENDORID");
				  		}
				  		Double assetPrice = (Double)editAssetRow.get("PRICE");
				  		String assetBarCode = (String)editAssetRow.get("BARCODE");
				  		Long acqDateLong = null;
				  		if (editAssetRow.get("ACQUISITIONDATE") != null) {
				  			acqDateLong = (Long) editAssetRow.get("ACQUISITIONDATE");
				  		}
				  		Long expDateLong = null;
				  		if (editAssetRow.get("EXPIRYDATE") != null) 
				  		{
				  			expDateLong = (Long) editAssetRow.get("EXPIRYDATE");
				  		}
				  		Hashtable hash = new Hashtable();
				  		// When the form already carries an allocate-to value, the owner list for
				  		// that type is loaded and the owner selection resets to "0", ignoring the
				  		// stored owner. A value other than the three known types leaves only the
				  		// placeholder.
				  		String allocatedTo = f.getAllocatedTo();
				  		if(allocatedTo != null && !allocatedTo.equals("")){
							if(allocatedTo.equals("Workstation")){
								hash = AssetUtil.getInstance().getAllWorkstation();
							}
							else if(allocatedTo.equals("User")){
								hash = ServiceDeskUtil.getInstance().getAllUser();
							}
							else if(allocatedTo.equals("Department")){
								hash = ServiceDeskUtil.getInstance().getOrgDepartments();
							}
							hash.put(new Long(0),"-- Choose Owner --");
							f.setOwnerID("0");
						}
						else
				  		{
					  		// Otherwise the stored owner decides. The tables are tried in the
					  		// order Workstation, Requester, Department, and the first one present
					  		// sets allocatedTo, ownerID and the owner list. DEPTID is read as
					  		// Integer, the other two IDs as Long.
					  		if(editAssetDO.containsTable("AssetOwner"))
					  		{
					  			Row editAssetOwnerRow = null;
					  			if(editAssetDO.containsTable("AssetWorkstation")) 
						  		{
					  		  		editAssetOwnerRow = editAssetDO.getFirstRow("AssetWorkstation");
					  		  		f.setAllocatedTo("Workstation");
					  		  		f.setOwnerID(((Long)editAssetOwnerRow.get("WORKSTATIONID")).toString());
					  		  		hash = AssetUtil.getInstance().getAllWorkstation();
						  		}
					  			else if(editAssetDO.containsTable("AssetRequester")) 
						  		{
						  			editAssetOwnerRow = editAssetDO.getFirstRow("AssetRequester");
					  		  		f.setAllocatedTo("User");
					  		  		f.setOwnerID(((Long) editAssetOwnerRow.get("USERID")).toString());
					  		  		hash = ServiceDeskUtil.getInstance().getAllUser();
						  		}
					  			else if(editAssetDO.containsTable("AssetDepartment")) 
						  		{
						  			editAssetOwnerRow = editAssetDO.getFirstRow("AssetDepartment");
					  		  		f.setAllocatedTo("Department");
					  		  		f.setOwnerID(((Integer)editAssetOwnerRow.get("DEPTID")).toString());
					  		  		hash = ServiceDeskUtil.getInstance().getOrgDepartments();
						  		}
					  		}
					  		else
					  		{
					  			// "0" matches the id of the placeholder entry that setAllocateTo
					  			// puts first in the allocate-to list.
					  			f.setAllocatedTo("0");
					  			hash.put(new Long(0),"-- Choose Owner --");
								f.setOwnerID("0");
					  		}
				  		}
				  		getAsArrayList(hash, request, "ownerArrayList");
				  		
				  		// In this mode the form's componentID field carries the product name, not
				  		// its ID. A missing name makes toString throw, and the catch below turns
				  		// that into a failure message.
				  		String componentName = (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentID, 0), "COMPONENTNAME");
				  		f.setComponentID(componentName.toString());
						f.setAssetTag(assetTag);
						f.setAssetSerialNo(assetSerialNo);
						f.setAssetName(assetName);
						f.setAssetBarCode(assetBarCode);
						// Stored longs go back to "yyyy-MM-dd" strings, the same pattern used to
						// parse them on save. Null columns leave the form field as it was.
						if(acqDateLong != null){
							f.setAcqDate(DateTime.longdateToString(acqDateLong,"yyyy-MM-dd"));
						}
						if(expDateLong != null){
							f.setExpDate(DateTime.longdateToString(expDateLong,"yyyy-MM-dd"));
						}
						if(assetPrice != null){
							f.setAssetPrice(assetPrice.toString());
						}
						if(vendorID != null){
							f.setVendorID(vendorID.toString());
						}
						else
				  		{
							f.setVendorID("0");
				  		}
						// Sets contract request attributes for display. Its own failures are only
						// logged, so the edit page still renders.
						assetContractDetails(assetID,request);
						if(udfVector.size() > 0)
						{
							ServiceDeskUtil.getInstance().setUDFColumValues("Asset_Fields", udfVector, assetID, f);
						}
		  		  	}
		  			catch (Exception e) 
		  			{
		  				// Any failure while loading sends the user back to the list view instead
		  				// of showing a partly filled form.
		  				e.printStackTrace();
		  				String message = "Exception while trying to retrieve data for Asset : "+assetID;
		  				logger.log(Level.SEVERE,message,e);
	  					ServiceDeskUtil.addFailureMessage(request,message,true);
	  					return mapping.findForward("assetListView");	
					}
					// The ID is set as a Long attribute here, while the update branch sets it as a
					// String.
					request.setAttribute("assetID", assetID);
				  	return mapping.findForward("success");
				}
			}
			// Tail shared by the blank new-asset form and by update or add attempts that failed
			// inside their inner try.
			String allocatedTo = f.getAllocatedTo();
			Hashtable allComponent = AssetUtil.getInstance().getAllComponent();
			allComponent.put(new Long(0),"-- Choose Product --");
			getAsArrayList(allComponent, request, "componentArrayList");
			setAllocateTo(request,"allocateArrayList",orgID);
			Hashtable hash = new Hashtable();
			if(allocatedTo != null && !allocatedTo.equals("")){
				if(allocatedTo.equals("Workstation")){
					hash = AssetUtil.getInstance().getAllWorkstation();
				}
				else if(allocatedTo.equals("User")){
					hash = ServiceDeskUtil.getInstance().getAllUser();
				}
				else if(allocatedTo.equals("Department")){
					hash = ServiceDeskUtil.getInstance().getOrgDepartments();
				}
				// The "toSet" marker is set only when an owner type is known, so the page can tell
				// an owner list is loaded.
				request.setAttribute("OwnerID","toSet");
			}else{
				// With no owner type, product, vendor and allocate-to are all reset to their "0"
				// placeholders.
				f.setAllocatedTo("0");
				f.setComponentID("0");
				f.setVendorID("0");
			}
			// Added after the type-specific lookup so the owner dropdown always has a default,
			// even when the hash is otherwise empty.
			hash.put(new Long(0),"-- Choose Owner --");
			f.setOwnerID("0");
			getAsArrayList(hash, request, "ownerArrayList");
			return mapping.findForward("success");
		}
		catch(Exception ee){
			String message = "Problem while performing the operation.";
			logger.log(Level.SEVERE,message,ee);
			ServiceDeskUtil.addFailureMessage(request,message,true);
			return mapping.findForward("assetListView");
		}
	}
	
	/**
	 * Thin wrapper so the many call sites in this class go through one place.
	 */
	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName){
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}
	
	/**
	 * Builds the allocate-to options. User is always included, while Workstation and Department
	 * are left out when their lookups return no entries. Name and id are the same string. After
	 * the loop the placeholder is inserted at index 0. For example, with no departments the list
	 * is [placeholder, Workstation, User].
	 */
	private void setAllocateTo(HttpServletRequest request, String arrayName,Long orgID) throws Exception {
		ArrayList arrayList = new ArrayList();
		String[] str = {"Workstation","User","Department"};
		for(int i=0;i<str.length;i++){
			if(str[i].equals("Department")){
				Hashtable hash = ServiceDeskUtil.getInstance().getOrgDepartments();
				if(hash.size() <= 0){
					continue;
				}
			}else if(str[i].equals("Workstation")){
				Hashtable hash = AssetUtil.getInstance().getAllWorkstation();
				if(hash.size() <= 0){
					continue;
				}
			}
			CommonListForm f = new CommonListForm();
			f.setName(str[i]);
			f.setId(str[i]);
			arrayList.add(f);
		}
		CommonListForm f = new CommonListForm();
		f.setName("-- Choose Allocate To --");
		f.setId("0");
		arrayList.add(0,f);
		request.setAttribute(arrayName,arrayList);
		
	}
	/**
	 * Builds a new AssetDetails row with its owner and UDF rows and adds them in one transaction.
	 * When addBulk is true, it then refills the request's dropdown lists so the form can be shown
	 * again for the next asset. Exceptions go up to execute, whose catch blocks roll back.
	 */
	private void handleAddAsset(AssetDefForm f, HttpServletRequest request, Vector udfVector, boolean addBulk) throws Exception
	{
		String assetName = f.getAssetName();
		String assetTag = f.getAssetTag();
		String assetSerialNo = f.getAssetSerialNo();
		String assetBarCode = f.getAssetBarCode();
		String componentID = f.getComponentID() ;
		String acqDateStr = f.getAcqDate();
		Long acqDate = null;
		if ( (acqDateStr != null) && (!acqDateStr.trim().equals("")) ) {
			acqDate = new Long(DateTime.dateInLong(acqDateStr,"yyyy-MM-dd"));
		}
		String expDateStr = f.getExpDate();
		Long expDate = null;
		if ( (expDateStr != null) && (!expDateStr.trim().equals("")) ) {
			expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
		}
		String allocatedTo = f.getAllocatedTo();
		Long vendorID = null;
		String vendorIdStr =  f.getVendorID();
		if(vendorIdStr != null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().equals("0")){
			vendorID = new Long(vendorIdStr);
		}
		// The price defaults to 0, as in the update path, so PRICE is always set.
		Double assetPrice = new Double(0);
		if(f.getAssetPrice() != null && !f.getAssetPrice().equals("")){
			assetPrice = new Double(f.getAssetPrice());
		}
		// The AssetOwner and UDF rows are handed this row's ASSETID before the add, so all rows in
		// the DataObject refer to the same asset.
		DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row assetRow = new Row("AssetDetails");
		assetRow.set("ASSETNAME",assetName);
		assetRow.set("ASSETTAG",assetTag);
		assetRow.set("SERIALNO",assetSerialNo);
		assetRow.set("BARCODE",assetBarCode);
		// Unlike the update path, null vendor and dates are left unset here instead of being
		// written as null.
		if(vendorID != null){
			assetRow.set("VENDORID",vendorID);
		}
		assetRow.set("PRICE",assetPrice);
		if(acqDate != null){
			assetRow.set("ACQUISITIONDATE",acqDate);
		}
		if(expDate != null){
			assetRow.set("EXPIRYDATE",expDate);
		}
		// A blank or non-numeric product ID throws NumberFormatException before the transaction
		// begins.
		assetRow.set("COMPONENTID",new Integer(componentID));
		assetDO.addRow(assetRow);
		addAssetOwnerRow(assetDO, f);
		if(udfVector.size() > 0)
		{
			ServiceDeskUtil.getInstance().insertUDFProps(f,assetDO,assetRow.get("ASSETID"),udfVector,"Asset_Fields",true);
		}
		
		logger.log(Level.INFO," ********************************************* ");
		logger.log(Level.INFO," allocatedTo "+allocatedTo);
		logger.log(Level.INFO," assetDO "+assetDO);
		logger.log(Level.INFO," --------------------------------------------- ");
		ResourcesUtil.getInstance().getUserTransaction().begin();
		ResourcesUtil.getInstance().getPersistenceRemote().add(assetDO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// The form is not cleared, so the product and other entered values stay selected for the
		// next bulk entry. Only the vendor and owner selections are reset to "0" where needed.
		if(addBulk)
		{
			allocatedTo = f.getAllocatedTo();
			Hashtable allComponent = AssetUtil.getInstance().getAllComponent();
			allComponent.put(new Long(0),"-- Choose Product --");
			getAsArrayList(allComponent, request, "componentArrayList");
			Long id =  ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			Long orgID =  ServiceDeskUtil.getInstance().getUserOrgID(id);
			setAllocateTo(request,"allocateArrayList",orgID);
			Hashtable hash = new Hashtable();
			if(allocatedTo != null && !allocatedTo.equals("")){
				if(allocatedTo.equals("Workstation")){
					hash = AssetUtil.getInstance().getAllWorkstation();
				}
				else if(allocatedTo.equals("User")){
					hash = ServiceDeskUtil.getInstance().getAllUser();
				}
				else if(allocatedTo.equals("Department")){
					hash = ServiceDeskUtil.getInstance().getOrgDepartments();
				}
				request.setAttribute("OwnerID","toSet");
			}else{
				f.setAllocatedTo("0");
			}
			if(vendorID == null){
				f.setVendorID("0");
			}
			hash.put(new Long(0),"-- Choose Owner --");
			f.setOwnerID("0");
			getAsArrayList(hash, request, "ownerArrayList");
		}
	}
		
	/**
	 * Adds owner rows only when both allocatedTo and ownerID are non-null and allocatedTo is
	 * exactly Workstation, User or Department. Any other value, such as the "0" placeholder, adds
	 * nothing. A non-numeric ownerID throws while parsing.
	 */
	private void addAssetOwnerRow(DataObject assetDO, AssetDefForm f) throws Exception
	{
		String allocatedTo = f.getAllocatedTo();
		String ownerID = f.getOwnerID();
		Row assetRow = assetDO.getFirstRow("AssetDetails");
		if(allocatedTo != null && ownerID != null)
		{
			Row assetOwnerRow = new Row("AssetOwner");
			assetOwnerRow.set("ASSETID", assetRow.get("ASSETID"));
			Row ownerRow = null;
			if(allocatedTo.equals("Workstation")){
				ownerRow = new Row("AssetWorkstation");
				ownerRow.set("WORKSTATIONID", new Long(ownerID));
			}
			else if(allocatedTo.equals("User")){
				ownerRow = new Row("AssetRequester");
				ownerRow.set("USERID", new Long(ownerID));
			}
			else if(allocatedTo.equals("Department")){
				ownerRow = new Row("AssetDepartment");
				ownerRow.set("DEPTID", new Integer(ownerID));
			}
			if(ownerRow != null){
				// The child row takes its ASSETOWNERID from the new AssetOwner row, which links
				// the two rows before they are added.
				ownerRow.set("ASSETOWNERID",assetOwnerRow.get("ASSETOWNERID"));
				assetDO.addRow(assetOwnerRow);
				assetDO.addRow(ownerRow);
			}
		}
	}
	
	/**
	 * Joins the asset through ContractDetails and MaintenanceContract to the contract vendor's
	 * organization, so the vendor name can be shown next to the contract.
	 */
	private void assetContractDetails(Long assetID, HttpServletRequest request){
		try{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("AssetDetails"));
		String[] baseTableColumns1 = {"ASSETID"};
		String[] referencedTableColumns1 = {"ASSETID"};
		Join join1 = new Join("AssetDetails", "ContractDetails", baseTableColumns1, referencedTableColumns1, 2);
        sql.addJoin(join1);
        String[] baseTableColumns2 = {"CONTRACTID"};
		String[] referencedTableColumns2 = {"CONTRACTID"};
		Join join2 = new Join("ContractDetails", "MaintenanceContract", baseTableColumns2, referencedTableColumns2, 2);
        sql.addJoin(join2);
        String[] baseTableColumns4 = {"MAINTENANCEVENDOR"};
		String[] referencedTableColumns4 = {"VENDORID"};
		Join join4 = new Join("MaintenanceContract", "VendorDefinition", baseTableColumns4, referencedTableColumns4, 2);
        sql.addJoin(join4);
        String[] baseTableColumns5 = {"VENDORID"};
		String[] referencedTableColumns5 = {"ORG_ID"};
		// The vendor's ID is joined to AaaOrganization.ORG_ID, and the display name comes from its
		// NAME column.
		Join join5 = new Join("VendorDefinition", "AaaOrganization", baseTableColumns5, referencedTableColumns5, 2);
        sql.addJoin(join5);
        sql.setCriteria(new Criteria(new Column("AssetDetails","ASSETID"),assetID,0));
        sql.addSelectColumn(new Column("AssetDetails","*"));
        sql.addSelectColumn(new Column("ContractDetails","*"));
        sql.addSelectColumn(new Column("MaintenanceContract","*"));
		sql.addSelectColumn(new Column("VendorDefinition","*"));
		sql.addSelectColumn(new Column("AaaOrganization","*"));
		DataObject conDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(!conDO.isEmpty()){
			if(conDO.containsTable("MaintenanceContract")){
				// Only the first contract row is used, even if the asset belongs to several
				// contracts.
				String contractName = (String)conDO.getFirstValue("MaintenanceContract","CONTRACTNAME");
				Long contractID = (Long)conDO.getFirstValue("MaintenanceContract","CONTRACTID");
				Long conExp = (Long)conDO.getFirstValue("MaintenanceContract","TODATE");
				Integer status = (Integer)conDO.getFirstValue("MaintenanceContract","STATUSID");
				String contractVendor = (String)conDO.getFirstValue("AaaOrganization","NAME");
				request.setAttribute("contractName",contractName);
				request.setAttribute("contractID",contractID);
				request.setAttribute("contractVendor",contractVendor);
				// The contract end date (TODATE) is formatted with the same "yyyy-MM-dd" pattern
				// used for asset dates.
				request.setAttribute("contractExpiry",DateTime.longdateToString(conExp,"yyyy-MM-dd"));
				request.setAttribute("contractStatus",getStatusName(status));
			}
		}
		}catch(Exception e){
			String message = "Exception while trying to get details of the contract, to which the asset was associated.";
			logger.log(Level.SEVERE,message,e);
		}
	}
	/**
	 * Looks up the STATUSNAME of the ContractStatus row with this STATUSID and logs the result
	 * before returning it.
	 */
	private String getStatusName(Integer statusID) throws Exception{
		String statusName = null;
		statusName = (String) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSID"), statusID, 0), "STATUSNAME");
		logger.log(Level.INFO," getStatusName "+statusName);
		return statusName;
	}
}
