/*
 * Handles the asset definition screen as a Struts action. An update submission, when the user
 * holds the ModifyInventoryWS permission, loads the asset's Resources data with its dependent
 * tables and rewrites its fields, purchase cost, location and UDF values. That data and the CI
 * name are written in one user transaction, then any state, owner or association change runs in
 * transactions of its own, and the request is redirected to the details view. An add or bulk add
 * builds a new DataObject in handleAddAsset, together with its cost, location, state and owner
 * rows. Any other request, including an update or add that failed, fills the request with dropdown
 * lists, and when an assetID parameter is present it loads that asset into the form for editing.
 * The helpers store CommonListForm lists, each with an id "0" entry where they add one, as request
 * attributes under names the caller chooses.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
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
 * Struts shares one Action instance across requests, so all per-request data is kept in locals and
 * only the logger is held as a field.
 */
public final class AssetDefAction extends Action {

    private Logger logger = Logger.getLogger(AssetDefAction.class.getName());

    /**
     * Has three outcomes. After an update it forwards to "showWsDetails" with the asset id
     * appended. After a single add it goes to "assetListView", and after a bulk add or an edit
     * load it goes to "success". Any exception not handled by an inner catch ends in the outer
     * catch, which adds an operationFailed message and forwards to "assetListView".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
			         HttpServletRequest request, HttpServletResponse response)
	throws Exception {
	try {
		// Set before anything else, so every forward taken after this point, including the failure
		// forwards, sees the tab name.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

	        AssetDefForm f = (AssetDefForm) form;
	        // The org id is needed only later, by setAllocateTo in the edit-load path.
	        Long id = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	        Long orgID = ServiceDeskUtil.getInstance().getUserOrgID(id);
	        Vector udfVector = null;
	        // With an assetID parameter the UDF descriptors come back with that asset's stored
	        // values, and without one only the field definitions are returned. The same vector is
	        // used later by insertUDFProps and setUDFColumValues, so its size alone decides
	        // whether any UDF work happens.
	        if (request.getParameter("assetID") != null && !request.getParameter("assetID").equals("")) {
			udfVector = ServiceDeskUtil.getInstance().getUDFWithValues("Resource_Fields", request.getParameter("assetID"));
	        }
	        else {  
			udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Resource_Fields");
	        }  
	        if (udfVector.size() > 0) {  
		        request.setAttribute("UDFProp", udfVector);
	        }

	        /*-- Setting Vendors list --*/
	        Map allVendor = AssetUtil.getInstance().getAllVendor();
		String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseVendorMsg");
	        // Key 0 is the "choose vendor" prompt. Both the update parsing and handleAddAsset
	        // treat a vendor id of "0" as no vendor, so picking the prompt stores a null VENDORID.
	        allVendor.put(new Long(0), chooseVendorMsg);
	        getAsArrayList(allVendor, request, "vendorList");
	
		// Defaults to a new asset. Only the successful edit load at the end of the assetID path
		// changes it to "false".
		request.setAttribute("isNewAsset", "true");
	        request.setAttribute("searchModule", "Asset");
		
		// Needs both an update submission and the ModifyInventoryWS permission. Without the
		// permission the request falls through to the display code below, and no message is added.
		if (f.getUpdateAsset() != null && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
			// These parses sit outside the inner try, so a non-numeric id goes to the outer catch
			// (operationFailed, assetListView) and never reaches the update rollback handlers.
			Long assetID = new Long(f.getAssetID());
			request.setAttribute("assetID", assetID);
			String assetName = f.getAssetName();
			String assetTag = f.getAssetTag();
			String assetSerialNo = f.getAssetSerialNo();
			String assetBarCode = f.getAssetBarCode();
			f.getOwnerType();
			String assetState = f.getAssetState();
			/*-- Get details from form --*/
			String newComponentId = f.getComponentID();

			Double assetPrice = null;
			String acqDateStr = null;
			String expDateStr = null;
			String region = f.getRegion();
			String site = f.getSite();
			String location = f.getLocation();
			System.out.println("site "+site+" region "+region);

			// A blank price leaves the price null, and the cost rows are then left untouched. For
			// example, "1500" becomes 1500.0 and is written to the Purchase Cost row.
			if (f.getAssetPrice() != null && !f.getAssetPrice().equals("")) {
				assetPrice = new Double(f.getAssetPrice());
			}
			acqDateStr = f.getAcqDate();	
			Long acqDate = null;	
			// A blank date becomes null, and that null is still written to ACQUISITIONDATE or
			// EXPIRYDATE below, so clearing the field on the form clears the stored date.
			if (acqDateStr != null && !acqDateStr.trim().equals("")) {
				acqDate = new Long(DateTime.dateInLong(acqDateStr, "yyyy-MM-dd"));
			}

			expDateStr = f.getExpDate();	
			Long expDate = null;	
			if (expDateStr != null && !expDateStr.trim().equals("")) {
				expDate = new Long(DateTime.dateInLong(expDateStr, "yyyy-MM-dd"));
			}

			Long vendorID = null;
			/*-- To set Vendor Details --*/	
			String vendorIdStr = f.getVendorID();
			// A blank or "0" vendor becomes null and is written as null, which removes the asset's
			// vendor.
			if (vendorIdStr != null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().equals("0")) {
				vendorID = new Long(vendorIdStr);
			}

			Long newCompId = null;
			// "0" means keep the current component. Any other value is parsed and compared with
			// the stored COMPONENTID further down.
			if (newComponentId != null && !newComponentId.trim().equals("0")) {
				newCompId = new Long(newComponentId);
			}	
			
			Long regionId = null;
			// Region and site follow the vendor rule: blank or "0" is stored as a null id on the
			// ResourceLocation row.
			if (region != null && !region.trim().equals("") && !region.trim().equals("0")) {
				 regionId = new Long(region);
			}
			Long siteId = null;
			if (site != null && !site.trim().equals("") && !site.trim().equals("0")) {
				siteId = new Long(site);
			}
			Long assetStateId = null;
			if (assetState != null && !assetState.trim().equals("") && !assetState.trim().equals("0")) {
				assetStateId = new Long(assetState);
			}
			try {
				/*-- Get asset to be updated --*/
				Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL);	
				// Loads the asset with its related tables as one personality. This is why the
				// ResourceCost and ResourceLocation rows are looked up inside this same DataObject
				// instead of being queried separately.
				DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources", criteria);
		                logger.log(Level.INFO, " criteria "+criteria);
		                logger.log(Level.INFO, " assetDO "+assetDO);
				// A missing Resources table means no asset has this id. That case only adds the
				// noAsset message, and it still redirects to the details view.
				if (assetDO.containsTable("Resources")) {
					Row resourceRow = assetDO.getFirstRow("Resources");
					resourceRow.set("RESOURCENAME", assetName);
					resourceRow.set("ASSETTAG", assetTag);
					resourceRow.set("SERIALNO", assetSerialNo);
					resourceRow.set("BARCODE", assetBarCode);
					// Read before any change to COMPONENTID. The field sets below leave that
					// column alone, so the old value survives until updateComponentId compares and
					// replaces it.
					Long oldComponentId = (Long)resourceRow.get("COMPONENTID");
					resourceRow.set("ACQUISITIONDATE", acqDate);
					resourceRow.set("EXPIRYDATE", expDate);
					resourceRow.set("VENDORID", vendorID);
					assetDO.updateRow(resourceRow);	

					// Only a non-null component that differs from the stored one triggers the
					// component swap. That swap also removes and adds the type-specific rows, and
					// it reads RESOURCENAME, so it picks up the new name set above.
					if (newCompId != null && newCompId.intValue() != oldComponentId.intValue()) {
						updateComponentId(assetDO, newCompId, oldComponentId);
					}
	
					if (assetPrice != null) {
						// The Purchase Cost factor is looked up by name. The first ResourceCost
						// row with that factor gets the new COST. If none exists, a row is added
						// with the current time as DATE, for example COST 1500.0 for asset 42.
						Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
						Criteria criteria_costFactor = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, QueryConstants.EQUAL);
						Iterator costFactorRows = assetDO.getRows("ResourceCost", criteria_costFactor);
						if (costFactorRows.hasNext()) {
							Row resourceCostRow = (Row)costFactorRows.next();
							resourceCostRow.set("COST", assetPrice);
							assetDO.updateRow(resourceCostRow);
						}
						else {
							Row resourceCostRow = new Row("ResourceCost");
							resourceCostRow.set("RESOURCEID", assetID);
							resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
							resourceCostRow.set("COST", assetPrice);
							resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
							assetDO.addRow(resourceCostRow);	
						}
					}
					// A non-null location, even an empty string, updates or creates the single
					// ResourceLocation row with the parsed site and region ids. A null location
					// deletes an existing row.
					if(location != null) {	
						if (assetDO.containsTable("ResourceLocation")) {
							Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
							if(location != null) {
								resourceLocationRow.set("LOCATION", location);
								resourceLocationRow.set("SITEID", siteId);
								resourceLocationRow.set("REGIONID", regionId);
							}
							assetDO.updateRow(resourceLocationRow);
						}
						else {
							// A new location row takes its RESOURCEID from the submitted asset id,
							// because no stored row exists to copy it from.
							Row resourceLocationRow = new Row("ResourceLocation");
							resourceLocationRow.set("RESOURCEID", assetID);
							if(location != null) {
								resourceLocationRow.set("LOCATION", location);
								resourceLocationRow.set("SITEID", siteId);
								resourceLocationRow.set("REGIONID", regionId);
							}
							assetDO.addRow(resourceLocationRow);
						}
					}
					else if(location == null) {
						if (assetDO.containsTable("ResourceLocation")) {
							Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
							assetDO.deleteRow(resourceLocationRow);
						}
					}
					/*-- If UDFs present insert values --*/
					if (udfVector.size() > 0) {  
						// Passes false as the last argument, where handleAddAsset passes true for
						// a new asset.
						ServiceDeskUtil.getInstance().insertUDFProps(f, assetDO, resourceRow.get("RESOURCEID"), udfVector, "Resource_Fields", false);	
					}  
	
				        logger.log(Level.INFO, " ********************************************* ");
				        logger.log(Level.INFO, " assetDO "+assetDO);
				        logger.log(Level.INFO, " --------------------------------------------- ");
					// The DataObject write and the CI name update share this one transaction. An
					// exception from either is caught below, and both catch blocks call
					// AssetUtil.rollback before reporting.
					ResourcesUtil.getInstance().getUserTransaction().begin();
	  				ResourcesUtil.getInstance().getPersistenceRemote().update(assetDO);
					// the asset's CI bears its name (the CMDB's lists and pickers)
					UpdateQuery ciName = new UpdateQueryImpl("CI");
					// The CI row is matched by the CIID held on the asset's Resources row. This
					// UpdateQuery runs directly and is not part of assetDO.
					ciName.setCriteria(new Criteria(new Column("CI", "CIID"), resourceRow.get("CIID"), QueryConstants.EQUAL));
					ciName.setUpdateColumn("CINAME", assetName);
					ResourcesUtil.getInstance().getPersistenceRemote().update(ciName);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					
					Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	
					// The state id for "In Use" is looked up by its name. A selected state equal
					// to it is the only case in which owner or association changes are applied.
					Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
					String stateId = f.getResourceState();
					String isStateChange = f.getIsStateChange();
					// These steps run after the main commit, so the field changes above are
					// already stored. An exception here reaches the general catch, which calls
					// AssetUtil.rollback and shows updateException.
					if (isStateChange != null && isStateChange.equals("true")) {
						ResourcesUtil.getInstance().getUserTransaction().begin();	
						AssetUtil.getInstance().handleState(assetID, new Long(stateId), userID, true);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
					else {
						/* Not state change so checking for changing of owner or asset association */
						if (activeStateId.equals(new Long(stateId))) {
									
							f.getOwnerType();
							f.getOwnerID();
		
							String isLeased = f.getIsLeased(); 
							boolean isLease = false;
							Long leaseStartLong = null;
							Long leaseEndLong = null;
							String assignedType = f.getAssignedType();
							String user = f.getUser();
							String department = f.getDepartment();
							// "0" is the id of the prompt entry in the user and department lists
							// (see setUsers and setDepartments), so it is turned into "no user" or
							// "no department".
							if (user.equals("0")) {
								user = null;
							}
							if (department.equals("0")) {
								department = null;
							}
							// "Assign" passes a user and/or department, plus an optional lease, to
							// handleOwnerChange. Any other assigned type associates this asset
							// with the asset chosen in the form. Any non-null isLeased value turns
							// the lease on, and then both lease dates must parse as yyyy-MM-dd.
							if (assignedType.equals("Assign")) {
								if (isLeased != null) {
									String leaseStart = f.getLeaseStart(); 
									String leaseEnd = f.getLeaseEnd();
									leaseStartLong = new Long(DateTime.dateInLong(leaseStart, "yyyy-MM-dd"));
									leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
									isLease = true;
								}
								ResourcesUtil.getInstance().getUserTransaction().begin();	
								AssetUtil.getInstance().handleOwnerChange(assetID, user, department, isLease,  leaseStartLong, leaseEndLong, userID);	
								ResourcesUtil.getInstance().getUserTransaction().commit();
							}
							else {
								String asset = f.getAsset();
								ResourcesUtil.getInstance().getUserTransaction().begin();	
								AssetUtil.getInstance().handleAssociationChange(assetID, asset, userID);
								ResourcesUtil.getInstance().getUserTransaction().commit();
							}
						}
					}

					// Reached only when the asset existed and every step above succeeded.
					String successMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.updateSuccess");	
	                		ServiceDeskUtil.addSuccessMessage(request, successMsg);
				}
				else {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noAsset"); 
			                logger.log(Level.SEVERE, message+" : {0}", criteria);
					ServiceDeskUtil.addFailureMessage(request, message, false);
				}
				// Builds a new ActionForward so the configured one is left as it is. For example,
				// for asset 42 the configured path P becomes P?wsId=42.
				ActionForward af = mapping.findForward("showWsDetails");
		                String path = af.getPath();
		                path = path+"?wsId="+assetID;
		                af = new ActionForward(path);
		                return af;
	
			} 
			catch (DataAccessException dae) {
                        	AssetUtil.rollback();
	                        logger.log(Level.SEVERE, "Exception occurred.", dae);
				// Maps database error names to localized messages, with a Default_Message entry.
				// AssetUtil.handleException receives the exception's error code together with this
				// table. The catch does not return, so the request falls through to the display
				// code below.
				Hashtable ht = new Hashtable();
				String msg_1 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.assetAlreadyExist");
				ht.put("ER_DUP_ENTRY",msg_1);
				String msg_2 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noRefObject");
				ht.put("ER_NO_REFERENCED_ROW",msg_2);
				String msg_3 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noMandatoryData");
				ht.put("ER_BAD_NULL_ERROR",msg_3);
				String msg_4 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.dbException");
				ht.put("Default_Message", msg_4);
                		AssetUtil.handleException(dae.getErrorCode(),request,ht);
        		}
			catch (Exception e) {
                        	AssetUtil.rollback();
                                String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.updateException");
                                logger.log(Level.SEVERE, message, e);
                                ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		else if( f.getAddAsset() != null || f.getAddBulkAsset() != null) {
				try {
					if (f.getAddAsset() != null) {
						// A single add goes to the asset list filtered by the new asset's
						// component type, with isFirst set. Parsing the component id cannot fail
						// here, because handleAddAsset has already parsed it.
						handleAddAsset(f, request, udfVector, false);
						f.setOwnerType(null);
						String successMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addSuccess");	
						Long componentId = new Long(f.getComponentID());
						String componentType = AssetUtil.getInstance().getComponentType(componentId);
						System.out.println("componentId "+componentId+" componentType "+componentType);
						request.setAttribute("Type", componentType);
						request.setAttribute("isFirst", "true");
			                	ServiceDeskUtil.addSuccessMessage(request, successMsg);
						return mapping.findForward("assetListView");	 
					}
					else {
						// A bulk add returns to the form. handleAddAsset has already filled the
						// component, allocate-to and owner lists, and the lines below refill the
						// same state, user, department and asset lists and defaults that the
						// shared display code sets.
						handleAddAsset(f, request, udfVector, true);
						f.setOwnerType(null);
						String successMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addSuccess");	
			                	ServiceDeskUtil.addSuccessMessage(request, successMsg);
						setResourceState(request, "ResourceStates");
						Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
						f.setActiveStateId(activeStateId.toString());
						f.setOwnerType("Asset");
						setUsers(request, "usersList");
		                		setDepartments(request, "departmentsList");
						setAssets(request, "assetsList", f.getAssetID()); 
						f.setAssignedType("Associate");
						return mapping.findForward("success");	 
					}
				}
				catch (DataAccessException dae) {
                        	AssetUtil.rollback();
	                        logger.log(Level.SEVERE, "Exception occurred.", dae);
				Hashtable ht = new Hashtable();
				String msg_1 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.assetAlreadyExist");
				ht.put("ER_DUP_ENTRY",msg_1);
				String msg_2 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noRefObject");
				ht.put("ER_NO_REFERENCED_ROW",msg_2);
				String msg_3 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noMandatoryData");
				ht.put("ER_BAD_NULL_ERROR",msg_3);
				String msg_4 =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.dbException");
				ht.put("Default_Message", msg_4);
                		AssetUtil.handleException(dae.getErrorCode(),request,ht);
        			}
        			catch (ServiceDeskException sde) {
       	                	logger.log(Level.SEVERE, "Exception occurred.", sde);
				Hashtable ht = new Hashtable();
				String msg =  sde.getMessage();
				ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
				request.setAttribute("license_failed","true");
			}
			catch (Exception e) {
                		AssetUtil.rollback();
                                String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addException");
                                logger.log(Level.SEVERE, message, e);
                                ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		// Shared display setup. It runs for a first visit, after a failed update or add, and
		// before an edit load. It defaults the form to ownerType "Asset" and assignedType
		// "Associate", and the edit load below may change assignedType to "Assign".
		setResourceState(request, "ResourceStates");
		Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
		f.setActiveStateId(activeStateId.toString());
		f.setOwnerType("Asset");
		setUsers(request, "usersList");
		setDepartments(request, "departmentsList");
		// Passing the form's asset id keeps the asset out of its own list of assets it could be
		// associated with.
		setAssets(request, "assetsList", f.getAssetID()); 
		f.setAssignedType("Associate");
		// An assetID parameter means edit: the stored asset is loaded into the form, along with
		// its contract, cost and location details.
		if (request.getParameter("assetID") != null && !request.getParameter("assetID").equals("")) {
			System.out.println("else if invokeddddddddddddddddddd ");	
			Hashtable allComponent = AssetUtil.getInstance().getAllComponentWithoutWorkstationAndSW();
			// This message comes from the resources/ApplicationResources bundle for the request's
			// locale, read directly through ResourceBundle instead of through ResourcesUtil.
			String chooseProdMsg = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.inventory.assetDefAction.chooseProdMsg");
			allComponent.put(new Long(0), chooseProdMsg);
			getAsArrayList(allComponent, request, "componentArrayList");
			// This parse is outside the inner try, so a non-numeric assetID goes to the outer
			// catch.
			Long assetID  = new Long(request.getParameter("assetID"));
			setAllocateTo(request, "allocateArrayList", orgID);
			logger.log(Level.INFO, " assetID "+assetID);
		        try {
				request.setAttribute("displayCosts", "true");
				// getResourceDetails returns a DataObject that, depending on the asset, can hold
				// the owner tables (ResourceOwner, AaaUser, DepartmentDefinition,
				// AssetToAssetResource), the lease table and the cost tables read below. An empty
				// result means no such asset.
				DataObject editAssetDO = AssetUtil.getInstance().getResourceDetails(assetID);  
				logger.log(Level.INFO, "Existing Asset details : {0}", editAssetDO);
				if (editAssetDO.isEmpty()) {
			                String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noAsset"); 
			                ServiceDeskUtil.addFailureMessage(request, message, false);
			                logger.log(Level.SEVERE, message);
					return mapping.findForward("assetListView");		
				}
				System.out.println("edit if calleddddddddddd");
				// To populate a list that takes info about last viewed assets //
				ServiceDeskUtil.getInstance().updateRecentItemsList(assetID,"Asset",ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				// getting the row of the particular Resource that has to be edited //
				Row editAssetRow = editAssetDO.getFirstRow("Resources");
				String assetTag = (String) editAssetRow.get("ASSETTAG");
				String assetSerialNo = (String) editAssetRow.get("SERIALNO");
				String assetBarCode = (String) editAssetRow.get("BARCODE");
				String assetName = (String) editAssetRow.get("RESOURCENAME");
				Long componentID = (Long) editAssetRow.get("COMPONENTID");
				Long assetStateId = (Long) editAssetRow.get("RESOURCESTATEID");
				String componentName = (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentID, QueryConstants.EQUAL), "COMPONENTNAME");
				request.setAttribute("oldComponentId", componentID.toString());			

				f.setComponentID(componentID.toString());
				f.setAssetTag(assetTag);
				f.setAssetSerialNo(assetSerialNo);
				f.setAssetName(assetName);
				f.setAssetBarCode(assetBarCode);

				Long vendorID = null;
				if (editAssetRow.get("VENDORID") != null) {
					vendorID = (Long)editAssetRow.get("VENDORID");
				}	
				// Starts at 0, so an asset with no Purchase Cost row shows "0.0" in the form. A
				// row whose COST is null makes the price null, and then the form field is left
				// untouched.
				Double assetPrice = new Double(0);	
				Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
				Criteria criteria_costFactor = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, QueryConstants.EQUAL);
				criteria_costFactor = criteria_costFactor.and(new Criteria(new Column("ResourceCost", "RESOURCEID"), assetID, QueryConstants.EQUAL));
				// The same criteria filter both the fetch and the row iteration, so only this
				// asset's Purchase Cost row is read.
				DataObject costDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost", criteria_costFactor);
				Iterator costFactorRows = costDO.getRows("ResourceCost", criteria_costFactor);
				if (costFactorRows.hasNext()) {
					Row resourceCostRow = (Row)costFactorRows.next();
					assetPrice = (Double)resourceCostRow.get("COST");
				}

				Long acqDateLong = null;	
				if (editAssetRow.get("ACQUISITIONDATE") != null) {
					acqDateLong = (Long)editAssetRow.get("ACQUISITIONDATE");	
				}	
				Long expDateLong = null;	
				if (editAssetRow.get("EXPIRYDATE") != null) {
					expDateLong = (Long)editAssetRow.get("EXPIRYDATE");	
				}
				// Dates are formatted with the same yyyy-MM-dd pattern used for parsing on update,
				// so an edit and save round-trips them unchanged.
				if (acqDateLong != null) {
					f.setAcqDate(DateTime.longdateToString(acqDateLong, "yyyy-MM-dd"));	
				}
				if (expDateLong != null) {
					f.setExpDate(DateTime.longdateToString(expDateLong, "yyyy-MM-dd"));	
				}

				if (assetPrice != null) {
					f.setAssetPrice(assetPrice.toString());
				}
				if (vendorID != null) {
					f.setVendorID(vendorID.toString());
				}
				else {
					// "0" selects the "choose vendor" entry added to vendorList at the top of
					// execute.
					f.setVendorID("0");
				}	 
		
				f.setActiveStateId(activeStateId.toString());
				// Owner, association and lease details are loaded only for assets in the In Use
				// state, and only those set isActive.
				if (assetStateId.equals(activeStateId)) {
					request.setAttribute("isActive", "true");
				

		        		/*-- To set Owner Details --*/	
					if (editAssetDO.containsTable("ResourceOwner")) {
						if (editAssetDO.containsTable("AaaUser")) {
							Row aaaUserRow = editAssetDO.getFirstRow("AaaUser");
							Long userId = (Long)aaaUserRow.get("USER_ID"); 
							f.setUser(userId.toString());
							f.setAssignedType("Assign");	
							request.setAttribute("OwnershipType", "Assign");
			                                request.setAttribute("isActive", "true");
						}
						if (editAssetDO.containsTable("DepartmentDefinition")) {
							Row deptRow  = editAssetDO.getFirstRow("DepartmentDefinition");
							Long deptId = (Long)deptRow.get("DEPTID");
							f.setDepartment(deptId.toString());
							f.setAssignedType("Assign");	
							request.setAttribute("OwnershipType", "Assign");
			                                request.setAttribute("isActive", "true");
						}
						if (editAssetDO.containsTable("AssetToAssetResource")) {
							Row assetRow  = editAssetDO.getFirstRow("AssetToAssetResource");
							Long ownerRId = (Long)assetRow.get("RESOURCEID");
							f.setAsset(ownerRId.toString());
							f.setAssignedType("Associate");
							request.setAttribute("OwnershipType", "Associate");
			                                request.setAttribute("isActive", "true");
						}
						// A lease row marks the asset as leased even when one or both dates are
						// null. Only the non-null dates are copied into the form.
						if (editAssetDO.containsTable("ResourceLease")) {
							request.setAttribute("isLeased", "true");
							Row resourceLeaseRow = editAssetDO.getFirstRow("ResourceLease");
							Long startTime = (Long)resourceLeaseRow.get("STARTTIME");
							Long endTime = (Long)resourceLeaseRow.get("ENDTIME");
							f.setIsLeased("true");
							if (startTime != null) {
								String stratTimeSt = DateTime.longdateToString(startTime, "yyyy-MM-dd");
								f.setLeaseStart(stratTimeSt);
							}
							if (endTime != null) {
								String endTimeSt = DateTime.longdateToString(endTime, "yyyy-MM-dd");
								f.setLeaseEnd(endTimeSt);
							}
						}
					}
				}
				// Stored as the string "true" or "false", since request attributes here are
				// compared as strings by the page.
				boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(assetID);
				System.out.println("isAssetAttached "+isAssetAttached);
				request.setAttribute("isAssetAttached", String.valueOf(isAssetAttached));	

				// Read with a query of its own rather than taken from editAssetDO. Only LOCATION
				// and SITEID are copied back to the form.
				Criteria criteria = new Criteria(new Column("ResourceLocation", "RESOURCEID"), assetID, QueryConstants.EQUAL);
				DataObject resourceLocationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLocation", criteria);
				if (resourceLocationDO.containsTable("ResourceLocation")) {
					Row resourceLocationRow = resourceLocationDO.getFirstRow("ResourceLocation");
					String location = (String)resourceLocationRow.get("LOCATION");
					if (location != null) {
						f.setLocation(location);
					}
					if (resourceLocationRow.get("SITEID") != null) {
						f.setSite(resourceLocationRow.get("SITEID").toString());
					}
				}

				/*-- To set loaded UDF propValues --*/  
			        logger.log(Level.INFO, "Localsubmit param : {0}", request.getParameter("localsubmit"));
				// Fills the form's UDF fields from this asset's stored values, using the
				// descriptors loaded at the start of execute.
				if (udfVector.size() > 0) {
					ServiceDeskUtil.getInstance().setUDFColumValues("Resource_Fields", udfVector, assetID, f);
				}

			        /*-- To set Contract details --*/
				assetContractDetails(assetID, request);	
				// The current state id preselects the state dropdown, and the same value later
				// decides, on update, whether owner changes apply.
				f.setResourceState(assetStateId.toString());
			        /*-- Setting Asset States list --*/
				System.out.println("assetStateIdddddd "+assetStateId.toString());
			        Hashtable assetStates = getAssetStates();
				System.out.println("assetStatessssss "+assetStates);
			        getAsArrayList(assetStates, request, "assetStateList");	
	
			       /*-- Getting total cost --*/
				if (editAssetDO.containsTable("ResourceCost")) { 
					// Every ResourceCost row becomes a map of factor name, cost and description,
					// with "-" when the description is null, and the costs are summed. For
					// example, rows of 1000.0 and 250.5 give a totalCost of 1250.5.
					double totalCost = 0.0;
					Vector v = new Vector();
					Iterator rows = editAssetDO.getRows("ResourceCost");
					while (rows.hasNext()) {
						Hashtable ht = new Hashtable();
						Row row = (Row)rows.next();
					        String costFactor = AssetUtil.getInstance().getCostFactor((Long)row.get("RESOURCECOSTFACTORID"));
						Double cost = (Double)row.get("COST");	
						String desc = (String)row.get("DESCRIPTION");
						ht.put("costFactor", costFactor);
						ht.put("cost", cost);
						if (desc != null) {
							ht.put("description", desc);	
						} else {
							ht.put("description", "-");	
						}
						v.add(ht);	
						totalCost = totalCost + cost.doubleValue();
					}
					request.setAttribute("costs", v);
					request.setAttribute("totalCost", new Double(totalCost));
				}

				// Only a ResourceType TYPE of exactly "Component" sets isComponent.
				if (editAssetDO.containsTable("ResourceType")) {
					Row resourceTypeRow = editAssetDO.getFirstRow("ResourceType");
					String type = (String)resourceTypeRow.get("TYPE");
					if (type.equals("Component")) {
						request.setAttribute("isComponent", "true");
					}
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
				String logMessage = "Exception while trying to retrieve data for Asset : "+assetID; 
		                logger.log(Level.SEVERE, logMessage, e);
				String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.fetchProblem");
		                ServiceDeskUtil.addFailureMessage(request, message, true);
				return mapping.findForward("assetListView");		
			}
			request.setAttribute("assetID", assetID);  
			request.setAttribute("isNewAsset", "false");
			return mapping.findForward("success");
		}
		else {
			// New-asset form: only the component dropdown is added here, with the key 0 prompt.
			Hashtable allComponent = AssetUtil.getInstance().getAllComponentWithoutWorkstationAndSW();
			String chooseProdMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseProdMsg");
			allComponent.put(new Long(0), chooseProdMsg);
			getAsArrayList(allComponent, request, "componentArrayList");	
		}
		return mapping.findForward("success");
	}
	catch(Exception ee) {
		String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.operationFailed");
		logger.log(Level.SEVERE, message, ee);
		ServiceDeskUtil.addFailureMessage(request, message, true);
		return mapping.findForward("assetListView");
	} 
    }

    /* To get sorted ArrayList */
    private void getAsArrayList( Map hash, HttpServletRequest request, String arrayName)
    {
		// Delegates, so every dropdown built from a Map here goes through the same ServiceDeskUtil
		// conversion into a request attribute.
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

    /* Setting allocate to objects(details from Components module) */
    private void setAllocateTo(HttpServletRequest request, String arrayName, Long orgID) throws Exception
    {
	// Builds the allocate-to choices. User is always listed, Department only when the organisation
	// has departments, and Workstation only when any workstations exist. The prompt with id "0" is
	// then put first. For example, no workstations and three departments give [prompt, User,
	// Department].
	ArrayList arrayList  = new ArrayList();
	String [] types = {"Workstation", "User", "Department"};
	for (int i=0; i<types.length; i++ ) {
		Hashtable hash;

		if (types[i].equals("Department")) {
			// The department table is fetched only so its size can be tested.
			if ((hash = ServiceDeskUtil.getInstance().getOrgDepartments()).size() <= 0) {
				continue;
			}
		}
		if (types[i].equals("Workstation")) {
			Hashtable hash1 = AssetUtil.getInstance().getAllWorkstation();
			if (hash1.size() <= 0) {
				continue;
			}
		}
		CommonListForm f = new CommonListForm();
		f.setName(types[i]);
		f.setId(types[i]);
		arrayList.add(f);
	}
	CommonListForm f = new CommonListForm();
	String chooseAllocateMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseAllocateToMsg");
	f.setName(chooseAllocateMsg);
	f.setId("0");
	arrayList.add(0, f);
	request.setAttribute(arrayName, arrayList);
     }


	/*-- To add Asset details --*/
    private void handleAddAsset(AssetDefForm f, HttpServletRequest request, Vector udfVector, boolean addBulk) throws Exception
    {
    	// Builds the whole new asset in one DataObject: the Resources row, a Purchase Cost row, an
    	// optional location row, UDF values, and state and owner rows. It then persists the
    	// DataObject, and for bulk adds it refills the form lists so the next asset can be
    	// entered.
    	String assetName = f.getAssetName();
    	String assetTag = f.getAssetTag();
    	String assetSerialNo = f.getAssetSerialNo();
    	String assetBarCode = f.getAssetBarCode();
		String componentID = f.getComponentID();

    	String acqDateStr = f.getAcqDate();
		String region = f.getRegion();
		String site = f.getSite();
		String location = f.getLocation();
    	Long acqDate = null;
    	if (acqDateStr != null && !acqDateStr.trim().equals("")) {
    		acqDate = new Long(DateTime.dateInLong(acqDateStr, "yyyy-MM-dd"));
    	}

    	String expDateStr = f.getExpDate();
    	Long expDate = null;
    	if (expDateStr != null && !expDateStr.trim().equals("")) {
    		expDate = new Long(DateTime.dateInLong(expDateStr, "yyyy-MM-dd"));
    	}

    	// The owner type is read here and again in the bulk step, and only that bulk step makes
    	// use of it.
    	String allocatedTo = f.getOwnerType(); 

    	Long vendorID = null;
    	String vendorIdStr = f.getVendorID();
    	if (vendorIdStr != null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().equals("0")) {
    		vendorID = new Long(vendorIdStr);
    	} 

    	// Defaults to 0 rather than null, so the price check below always passes. A Purchase Cost
    	// row with COST 0.0 is written even when no price is entered.
    	Double assetPrice = new Double(0);
    	if (f.getAssetPrice() != null && !f.getAssetPrice().equals("")) {
		assetPrice = new Double(f.getAssetPrice());
	}

    	DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	Row resourceRow = new Row("Resources");
    	resourceRow.set("RESOURCENAME", assetName);
    	resourceRow.set("ASSETTAG", assetTag);
    	resourceRow.set("SERIALNO", assetSerialNo);
    	resourceRow.set("BARCODE", assetBarCode);

    	if (vendorID != null) {
    		resourceRow.set("VENDORID", vendorID);
    	}
    	if (acqDate != null) {
    		resourceRow.set("ACQUISITIONDATE", acqDate);
    	}

    	if (expDate != null) {
    		resourceRow.set("EXPIRYDATE", expDate);
    	}

	// The component is required: a blank or non-numeric id throws NumberFormatException, which
	// execute's general catch reports as addException.
	resourceRow.set("COMPONENTID", new Long(componentID));

	Long siteId = null;
		Long regionId = null;
		if (site != null && !site.trim().equals("") && !site.trim().equals("0")) {
			siteId = new Long(site);
		}
		if (region != null && !region.trim().equals("") && !region.trim().equals("0")) {
			regionId = new Long(region);
		}
	
    	// Each dependent row below copies the RESOURCEID value that resourceRow holds at this
    	// point, which ties those rows to this new row inside assetDO.
    	assetDO.addRow(resourceRow);
	if (assetPrice != null) {
		Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
		Row resourceCostRow = new Row("ResourceCost");
		resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
		resourceCostRow.set("COST", assetPrice);
		resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
		assetDO.addRow(resourceCostRow);
	}
	// A location row is added only when the form sent a location. Site and region may still be
	// null.
	Row resourceLocationRow = new Row("ResourceLocation");
	if (location != null) {
		resourceLocationRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		resourceLocationRow.set("LOCATION", location);
		resourceLocationRow.set("SITEID", siteId);
		resourceLocationRow.set("REGIONID", regionId);
		assetDO.addRow(resourceLocationRow);
	}
	f.getIsLeased();
	boolean isLease = false;
	logger.log(Level.INFO, "IsLease : {0}, Lease start : {1}, Lease end : {2}", new Object[] {f.getIsLeased(), f.getLeaseStart(), f.getLeaseEnd()}); 

    	/*-- If UDFs present insert values --*/  
    	if (udfVector.size() > 0) {
			// Passes true as the last argument, where the update in execute passes false.
			ServiceDeskUtil.getInstance().insertUDFProps(f, assetDO, resourceRow.get("RESOURCEID"), udfVector, "Resource_Fields", true);	
    	} 

	logger.log(Level.INFO, " ********************************************* ");
        logger.log(Level.INFO, " allocatedTo "+allocatedTo);
        logger.log(Level.INFO, " assetDO "+assetDO);
        logger.log(Level.INFO, " --------------------------------------------- ");

		String resourceState = f.getResourceState();
		Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		// If the chosen state is In Use, the state history, lease, owner and association rows come
		// from getOwnerDetais and are merged in. For any other state a single ResourceStateHistory
		// row is added, stamped with the current time and the acting user.
		if (activeStateId.equals(new Long(resourceState))) {
			resourceRow.set("RESOURCESTATEID", activeStateId);
			DataObject ownerDO = getOwnerDetais(f, userID, resourceRow);
			assetDO.merge(ownerDO);
		}
		else {
			Long resourceStateId = new Long(resourceState);
			resourceRow.set("RESOURCESTATEID", resourceStateId);
			Row stateHistoryRow = new Row("ResourceStateHistory");
			stateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
			stateHistoryRow.set("RESOURCESTATEID", resourceStateId);
			stateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
			stateHistoryRow.set("USERID", userID);
			assetDO.addRow(stateHistoryRow);
		}
    	// IT resources are handed whole to AssetUtil.addWorkstationInTransaction. For all other
    	// components the DataObject is added here inside a user transaction of its own.
    	boolean isITResource = AssetUtil.getInstance().isITResource(new Long(componentID));
	if (isITResource) {
		System.out.println("isITResource");
		AssetUtil.getInstance().addWorkstationInTransaction(assetDO);
	}
	else {
		System.out.println("Not isITResource");
    		ResourcesUtil.getInstance().getUserTransaction().begin();
    		ResourcesUtil.getInstance().getPersistenceRemote().add(assetDO);
    		ResourcesUtil.getInstance().getUserTransaction().commit();
	}
	// For a bulk add the form stays open for the next asset. The owner list is filled according to
	// the chosen owner type: Workstation, User or Department. A blank owner type is reset to "0",
	// and any other value leaves only the prompt in the list.
	if (addBulk) {
		System.out.println("Invokedddddddddd add bulk");
		allocatedTo = f.getOwnerType();

		Hashtable allComponent = AssetUtil.getInstance().getAllComponent();
		String chooseProdMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseProdMsg");
		allComponent.put(new Long(0), chooseProdMsg);
		getAsArrayList(allComponent, request, "componentArrayList");
		Long id = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		Long orgID = ServiceDeskUtil.getInstance().getUserOrgID(id);
		setAllocateTo(request, "allocateArrayList", orgID);

		Hashtable hash = new Hashtable();
		if (allocatedTo != null && !allocatedTo.equals("")) {
			if (allocatedTo.equals("Workstation")) {
				hash = AssetUtil.getInstance().getAllWorkstation();
			}
			else if (allocatedTo.equals("User")) {
				hash = ServiceDeskUtil.getInstance().getAllUser();
			}
			else if (allocatedTo.equals("Department")) {
				hash = ServiceDeskUtil.getInstance().getOrgDepartments();
			}
			// Signals the page that an owner type was chosen. The owner id itself is reset to the
			// prompt a few lines below.
			request.setAttribute("OwnerID", "toSet");
		}
		else {
			f.setOwnerType("0");
		}
		// Keeps the vendor dropdown on its prompt when no vendor was chosen, matching the "0"
		// convention used in parsing.
		if (vendorID == null) {
			f.setVendorID("0");
		}
		String chooseOwnerMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseOwnerMsg");
		hash.put(new Long(0), chooseOwnerMsg);
		f.setOwnerID("0");
		getAsArrayList(hash, request, "ownerArrayList");
	}
    } 

	/*-- If current state and to be changed state is diff --*/
    private void handleStateDiff(DataObject assetDO, Long assetStateId) throws Exception
    {
	// Closes the open ResourceStateHistory row, the one whose ENDTIME is null, and opens a new
	// one. Both use the same timestamp so the two intervals meet exactly. It also sets the new
	// state on the Resources row. Only assetDO changes, so the caller must persist it. Without a
	// ResourceStateHistory table in assetDO nothing happens.
	if (assetDO.containsTable("ResourceStateHistory")) {
		Row resourceRow = assetDO.getFirstRow("Resources");
		Long assetId = (Long)resourceRow.get("RESOURCEID");
		Long time = new Long(System.currentTimeMillis());
		Criteria criteria = new Criteria(new Column("ResourceStateHistory", "ENDTIME"), null, QueryConstants.EQUAL);
		Row asStateHisRow = assetDO.getRow("ResourceStateHistory", criteria);
		asStateHisRow.set("ENDTIME", time);
		assetDO.updateRow(asStateHisRow);

		Row asStateHistoryRow = new Row("ResourceStateHistory");
		asStateHistoryRow.set("RESOURCEID", assetId);
		asStateHistoryRow.set("RESOURCESTATEID", assetStateId);
		asStateHistoryRow.set("STARTTIME", time);
		assetDO.addRow(asStateHistoryRow);
		
		resourceRow.set("RESOURCESTATEID", assetStateId);
		assetDO.updateRow(resourceRow);
	}
    }

    /* To set contract Details */
    private void assetContractDetails(Long assetID, HttpServletRequest request)
    {
        // All joins are inner joins, so nothing is set when the asset has no contract, or when the
        // contract vendor has no AaaOrganization row. When several contracts match, getFirstValue
        // takes the values from the first row. Any error is only logged, so the edit page still
        // renders without contract details.
        try {
        	SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
        	String [] baseTableColumns1 = {"RESOURCEID"};
        	String [] referencedTableColumns1 = {"RESOURCEID"};
        	Join join1 = new Join("Resources", "ContractDetails", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
        	sql.addJoin(join1);

        	String [] baseTableColumns2 = {"CONTRACTID"};
        	String [] referencedTableColumns2 = {"CONTRACTID"};
        	Join join2 = new Join("ContractDetails", "MaintenanceContract", baseTableColumns2, referencedTableColumns2, Join.INNER_JOIN);
        	sql.addJoin(join2);

        	String [] baseTableColumns4 = {"MAINTENANCEVENDOR"};
        	String [] referencedTableColumns4 = {"VENDORID"};
        	Join join4 = new Join("MaintenanceContract", "VendorDefinition", baseTableColumns4, referencedTableColumns4, Join.INNER_JOIN);
        	sql.addJoin(join4);

        	String [] baseTableColumns5 = {"VENDORID"};
        	String [] referencedTableColumns5 = {"ORG_ID"};
        	// The vendor's VENDORID is matched against AaaOrganization.ORG_ID, which is how the
        	// contract vendor's display NAME is found.
        	Join join5 = new Join("VendorDefinition", "AaaOrganization", baseTableColumns5, referencedTableColumns5, Join.INNER_JOIN);
        	sql.addJoin(join5);

        	sql.setCriteria(new Criteria(new Column("Resources", "RESOURCEID"), assetID, QueryConstants.EQUAL));
        	sql.addSelectColumn(new Column("Resources", "*"));
        	sql.addSelectColumn(new Column("ContractDetails", "*"));
        	sql.addSelectColumn(new Column("MaintenanceContract", "*"));
        	sql.addSelectColumn(new Column("VendorDefinition", "*"));
        	sql.addSelectColumn(new Column("AaaOrganization", "*"));

                DataObject conDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if (!conDO.isEmpty() && conDO.containsTable("MaintenanceContract")) {
	    		/** Getting the relevant data from the contract DataObject **/
			String contractName = (String)conDO.getFirstValue("MaintenanceContract", "CONTRACTNAME");
			Long contractID = (Long)conDO.getFirstValue("MaintenanceContract", "CONTRACTID");
			Long conExp = (Long) conDO.getFirstValue("MaintenanceContract", "TODATE");
			Long status = (Long) conDO.getFirstValue("MaintenanceContract", "STATUSID");
			String contractVendor = (String)conDO.getFirstValue("AaaOrganization", "NAME");	
	    		request.setAttribute("contractName", contractName);	
	    		request.setAttribute("contractID", contractID);	
	    		request.setAttribute("contractVendor", contractVendor);	
	    		// The contract end date is shown with the same yyyy-MM-dd pattern used for the
	    		// asset's own dates.
	    		request.setAttribute("contractExpiry", DateTime.longdateToString(conExp, "yyyy-MM-dd"));	
	    		request.setAttribute("contractStatus", getStatusName(status));	
		}
        } catch (Exception e) {
		String message = "Exception while trying to get details of the contract, to which the asset was associated.";
        	logger.log(Level.SEVERE, message, e);
	}
    }

    /* getting the status name */
    private String getStatusName(Long statusID) throws Exception
    {
        String statusName = null;
	// A single-column lookup of STATUSNAME by status id. The result is logged before it is
	// returned.
	statusName = (String)DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSID"), statusID, QueryConstants.EQUAL), "STATUSNAME");
        logger.log(Level.INFO, " getStatusName "+statusName);
	return statusName;
    }
    
    /* Get List of Asset States */
    private Hashtable getAssetStates() throws Exception
    {
        // Maps each state id to its DISPLAYSTATE. If the ResourceState table comes back absent,
        // the map is empty and the state dropdown has no entries.
        Hashtable ht = new Hashtable();
        DataObject assetStateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState", (Criteria) null);
        if (assetStateDO.containsTable("ResourceState")) {
            Iterator it = assetStateDO.getRows("ResourceState");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long assetStateId = (Long) row.get("RESOURCESTATEID");
                String stateDesc = (String) row.get("DISPLAYSTATE");
                ht.put(assetStateId, stateDesc);
            }
        }
        return ht;
    }
    
    /* Get List of Asset Cost Factors */
    private Hashtable getCostFactors() throws Exception
    {
        // Puts the "---Select---" entry under key 0 before the real factors, following the same "0
        // means none" convention as the other lists.
        Hashtable ht = new Hashtable();
        ht.put(new Long("0"), "---Select---");
        DataObject costFactorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor", (Criteria) null);
        if (costFactorDO.containsTable("ResourceCostFactor")) {
            Iterator rows = costFactorDO.getRows("ResourceCostFactor");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long costFactorId = (Long) row.get("RESOURCECOSTFACTORID");
                String costFactor = (String) row.get("COSTFACTORDESC");
                ht.put(costFactorId, costFactor);
            }
        }
        return ht;
    }
    
	        /* Setting Region List */
    private void setRegionDefinitions(HttpServletRequest request, String arrayName) throws Exception
    {
        // The prompt goes first with id "0". The regions follow in Hashtable iteration order,
        // which Hashtable does not define, so the order is not guaranteed.
        ArrayList arrayList = new ArrayList();
	CommonListForm f = new CommonListForm();
	f.setName("-- Select Region --");
	f.setId("0");
	arrayList.add(f);
	Hashtable allRegionHt = AssetUtil.getInstance().getAllRegions();
	Iterator allRegionIt = allRegionHt.keySet().iterator();
	while(allRegionIt.hasNext()) {
		Long key = (Long)allRegionIt.next(); 
		String name = (String)allRegionHt.get(key);
		f = new CommonListForm();
		f.setName(name);
		f.setId(key.toString());
        	arrayList.add(f);
	}
        request.setAttribute(arrayName, arrayList);
     }

	        /* Setting Site List */
    private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception
    {
        ArrayList arrayList = new ArrayList();
	CommonListForm f = new CommonListForm();
	f.setName("-- Select Site --");
	f.setId("0");
	arrayList.add(f);
	// Same layout as the region list. The order of the sites depends on the Map that AssetUtil
	// returns.
	Map allRegionHt = AssetUtil.getInstance().getAllSites();
	Iterator allRegionIt = allRegionHt.keySet().iterator();
	while(allRegionIt.hasNext()) {
		Long key = (Long)allRegionIt.next(); 
		String name = (String)allRegionHt.get(key);
		f = new CommonListForm();
		f.setName(name);
		f.setId(key.toString());
        	arrayList.add(f);
	}
        request.setAttribute(arrayName, arrayList);
     }
    
    /* Setting Resource State List */
    private void setResourceState(HttpServletRequest request, String arrayName) throws Exception
    {
        // No prompt entry is added, so the first state returned becomes the default selection on
        // the page.
        ArrayList arrayList = new ArrayList();
        DataObject stateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState", (Criteria) null);
        Iterator it = stateDO.getRows("ResourceState");
        while(it.hasNext()) {
                Row row = (Row) it.next();
                Long stateId = (Long) row.get("RESOURCESTATEID");
                String state = (String) row.get("DISPLAYSTATE");
                CommonListForm f = new CommonListForm();
                f.setId(stateId.toString());
                f.setName(state);
                arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
     }
    
    /* Setting users, departments or assets options based on the allocation type */
    private void setUserArrayList(HttpServletRequest request, String arrayName, String allocateTo) throws Exception
    {
        // A null allocation type gives a single "-- No options available --" entry. User,
        // Department and Asset pick the matching source. Any other value gives only the "-- Select
        // --" prompt.
        ArrayList arrayList = new ArrayList();
        if (allocateTo == null) {
                CommonListForm f = new CommonListForm();
                f.setName("-- No options available --");
                f.setId("0");
                arrayList.add(f);
        }
        else {
                Hashtable ownerHash = new Hashtable();
                if (allocateTo.equals("User")) {
                        ownerHash = ServiceDeskUtil.getInstance().getAllUser();
                }
                else if (allocateTo.equals("Department")) {
                        ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
                }
                else if (allocateTo.equals("Asset")) {
                        ownerHash = AssetUtil.getInstance().getAllAssets();
                }

                CommonListForm f = new CommonListForm();
                f.setName("-- Select --");
                f.setId("0");
                arrayList.add(f);

                for(Enumeration qEnum = ownerHash.keys(); qEnum.hasMoreElements();) {
                        Object key1 = qEnum.nextElement();
                        String val  = (String)ownerHash.get(key1);
                        CommonListForm clf = new CommonListForm();
                        clf.setName(val);
                        clf.setId(key1 + "");
                        arrayList.add(clf);
                }
        }
        request.setAttribute(arrayName, arrayList);
    }

    /* To get owner details */
    private DataObject getOwnerDetais(AssetDefForm userForm, Long userID, Row resourceRow) throws Exception
    {
	// Builds, in a separate DataObject, the rows for an In Use assignment: a state history row, an
	// optional lease row, the owner row, the owner history row, and for "Associate" the
	// association and association-history rows. handleAddAsset merges this DataObject into the
	// asset's own.
	DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

	Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
        userForm.getOwnerType();
        userForm.getOwnerID();
	String isLeased = userForm.getIsLeased();
	boolean isLease = false;
	Long leaseStartLong = null;
	Long leaseEndLong = null;
	String assignedType = userForm.getAssignedType();
	System.out.println("assignedType "+assignedType);
	String user = userForm.getUser();
	String department = userForm.getDepartment();
	// "0" is the prompt id from setUsers and setDepartments, and means nobody of that kind was
	// chosen.
	if (user.equals("0")) {
		user = null;
	}
	if (department.equals("0")) {
		department = null;
	}
	Long ownerUserId = null;
	Long deptId = null;
	if (user != null) {
		ownerUserId = new Long(user);
	}
	if (department != null) {
		deptId = new Long(department);	
	}

	// Any non-null isLeased value counts as leased, and both lease dates must then parse as
	// yyyy-MM-dd.
	if (isLeased != null) {
		 String leaseStart = userForm.getLeaseStart(); 
		String leaseEnd = userForm.getLeaseEnd();
		leaseStartLong = new Long(DateTime.dateInLong(leaseStart, "yyyy-MM-dd"));
		leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
		isLease = true;
	}
        // One timestamp is shared by the state history row and the owner history row, so the two
        // records start at the same instant.
        Long time = new Long(System.currentTimeMillis());	
	Row resourceStateHistoryRow = new Row("ResourceStateHistory");
	resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	resourceStateHistoryRow.set("RESOURCESTATEID", activeStateId);
	resourceStateHistoryRow.set("STARTTIME", time);
	resourceStateHistoryRow.set("USERID", userID);
	ownerDO.addRow(resourceStateHistoryRow);	

	if(isLease)
	{
		Row rlRow = new Row("ResourceLease");
		rlRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		rlRow.set("STARTTIME",leaseStartLong);
		rlRow.set("ENDTIME",leaseEndLong );
		ownerDO.addRow(rlRow);	
	}
	
	Row row = new Row("ResourceOwner");
	row.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
        assetOwnerHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
        assetOwnerHistoryRow.set("STARTTIME", time);
        // Links the owner history to the new state history row through the STATEHISTORYID value
        // that row holds within this DataObject.
        assetOwnerHistoryRow.set("STATEHISTORYID", resourceStateHistoryRow.get("STATEHISTORYID"));
	assetOwnerHistoryRow.set("ISLEASED", new Boolean(isLease));
	assetOwnerHistoryRow.set("TASKUSERID", userID);
	// Any assigned type other than "Associate" stores the user and/or department on both the owner
	// row and its history. "Associate" leaves those null and instead links this resource to the
	// chosen asset.
	if (!assignedType.equals("Associate")) {
		row.set("USERID", ownerUserId);
		row.set("DEPTID", deptId);
		assetOwnerHistoryRow.set("USERID", ownerUserId);
        	assetOwnerHistoryRow.set("DEPTID", deptId);
	}
	else {
		String asset = userForm.getAsset();
		Row resoAssoRow = new Row("ResourceAssociation");
		resoAssoRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
		resoAssoRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		resoAssoRow.set("ASSTTORESOURCEID", new Long(asset));
		ownerDO.addRow(resoAssoRow);

		Row asOwnerHisRow = new Row("ResourceAssociationHistory");
		// The association history takes its RESOURCEOWNERID from the owner history row, while the
		// live association row takes it from the owner row.
		asOwnerHisRow.set("RESOURCEOWNERID", assetOwnerHistoryRow.get("RESOURCEOWNERID"));
		asOwnerHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
		asOwnerHisRow.set("ASSTTORESOURCEID", new Long(asset));	
		ownerDO.addRow(asOwnerHisRow);
	}
        // The owner and owner history rows are added last. All rows share this one DataObject, so
        // they are written together by the caller's single add.
        ownerDO.addRow(row);
        ownerDO.addRow(assetOwnerHistoryRow);
	return ownerDO;
    }

	    /* To set AssetID List */
    private void setAssets(HttpServletRequest request, String arrayName, String resourceId) throws Exception
    {
	// Lists every resource whose type is "Asset", sorted by name. It skips the asset being edited
	// and any asset that already has a ResourceAssociation row. For example, with assets 1 and 2
	// where 2 is already associated and resourceId "1", only the prompt remains.
	String [] componentId = {"COMPONENTID"};
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
	sqImpl.addJoin(join);

	String [] componentTypeId = {"COMPONENTTYPEID"}; 
	Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
	sqImpl.addJoin(join_compType);

	String [] resourceTypeId = {"RESOURCETYPEID"}; 
	Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
	sqImpl.addJoin(join_resourceType);
 	
	String [] rId = {"RESOURCEID"};
	// Left joins keep assets that have no owner or association, and those are exactly the ones
	// that remain selectable.
	Join join_resources = new Join("Resources", "ResourceOwner", rId, rId, Join.LEFT_JOIN);
	sqImpl.addJoin(join_resources);

	String [] resourceOwnerId = {"RESOURCEOWNERID"};
	Join join_resourceAssociation = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
	sqImpl.addJoin(join_resourceAssociation);

	Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
	sqImpl.setCriteria(criteria);
        
	sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
	sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Asset --");
        f.setId("0");
        arrayList.add(f);
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	System.out.println("resourceDO "+resourceDO);
        Iterator it = resourceDO.getRows("Resources");
        while (it.hasNext()) {
                Row row = (Row) it.next();
                Long resourceID = (Long) row.get("RESOURCEID");
                // Compares as strings because the form supplies the asset id as text.
                if (resourceId != null && (resourceID.toString()).equals(resourceId)) {
                        continue;
                }
		// Looks in the query result for an association row belonging to this resource. A match
		// means the asset is already associated, so it is left out.
		Criteria c = new Criteria(new Column("ResourceAssociation", "RESOURCEID"), resourceID, QueryConstants.EQUAL);
		Row resoAssoRow = resourceDO.getRow("ResourceAssociation", c);
		System.out.println("resourceID "+resourceID+" c "+c+" resoAssoRow "+resoAssoRow);
		if (resoAssoRow != null) {
                        continue;
		}
                String resourceName = (String) row.get("RESOURCENAME");
                f = new CommonListForm();
                f.setName(resourceName);
                f.setId(resourceID.toString());
                arrayList.add(f);
        }

        request.setAttribute(arrayName, arrayList);
    }

	    /* To set UserIDs List */
    private void setUsers(HttpServletRequest request, String arrayName) throws Exception
    {
	// The first entry's id "0" is turned into "no user" by the update and add code, which lets an
	// owner be a department alone.
	Hashtable ownerHash = ServiceDeskUtil.getInstance().getAllUser();
	ArrayList arrayList = new ArrayList();
	CommonListForm f = new CommonListForm();
        f.setName("-- No, just selecr department --");
        f.setId("0");
        arrayList.add(f);

	Iterator usersIt = ownerHash.keySet().iterator();	 
	while(usersIt.hasNext()) {
		Long key = (Long)usersIt.next();
		String name = (String)ownerHash.get(key);
        	f = new CommonListForm();
        	f.setName(name);
        	f.setId(key.toString());
        	arrayList.add(f);
	}
        
        request.setAttribute(arrayName, arrayList);
    }

	    /* To set Department IDs List */
    private void setDepartments(HttpServletRequest request, String arrayName) throws Exception
    {
	// The first entry's id "0" is turned into "no department", which lets an owner be a user
	// alone.
	Hashtable ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
	ArrayList arrayList = new ArrayList();
	CommonListForm f = new CommonListForm();
        f.setName("-- No, just select user --");
        f.setId("0");
        arrayList.add(f);

	Iterator departmentsIt = ownerHash.keySet().iterator();	 
	while(departmentsIt.hasNext()) {
		Long key = (Long)departmentsIt.next();
		String name = (String)ownerHash.get(key);
        	f = new CommonListForm();
        	f.setName(name);
        	f.setId(key.toString());
        	arrayList.add(f);
	}
        request.setAttribute(arrayName, arrayList);
    }
        
    /**
     * Writes the new COMPONENTID, then swaps the type-specific row when the component type
     * changes. The old type's row (SystemInfo for Workstation or Server, otherwise Switch, Router
     * or Printer) is deleted and a row for the new type is added, named after the resource. For
     * example, Printer to Router deletes the Printer row and adds a Router row. Workstation to
     * Server deletes SystemInfo and adds a fresh one, because the type names differ.
     */
    private void updateComponentId(DataObject assetDO, Long newComponentId, Long oldComponentId) throws Exception
    {
	String newComponentType = AssetUtil.getInstance().getComponentType(newComponentId);
	String oldComponentType = AssetUtil.getInstance().getComponentType(oldComponentId);
	Row resourceRow = assetDO.getFirstRow("Resources");
	Long resourceId = (Long) resourceRow.get("RESOURCEID");
	String resourceName = (String) resourceRow.get("RESOURCENAME");
	resourceRow.set("COMPONENTID", newComponentId);
	assetDO.updateRow(resourceRow);

	if (!newComponentType.equals(oldComponentType)) {
		if (oldComponentType.equals("Workstation") || oldComponentType.equals("Server")) {
			Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);
			// Merging brings the existing row into assetDO, so its deletion is written by the same
			// persistence update as the rest of the asset in execute.
			DataObject systemInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", c);
			assetDO.merge(systemInfoDO);
			if (assetDO.containsTable("SystemInfo")) {
				Row systemInfoRow = assetDO.getFirstRow("SystemInfo");
				assetDO.deleteRow(systemInfoRow);
			}	
		}
		if (oldComponentType.equals("Switch")) {
			Criteria c = new Criteria(new Column("Switch", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
			DataObject switchDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Switch", c);
			assetDO.merge(switchDO);
			if (assetDO.containsTable("Switch")) {
				Row switchRow = assetDO.getFirstRow("Switch");
				assetDO.deleteRow(switchRow);
			}	
		}
		if (oldComponentType.equals("Router")) {
			Criteria c = new Criteria(new Column("Router", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
			DataObject routerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Router", c);
			assetDO.merge(routerDO);
			if (assetDO.containsTable("Router")) {
				Row routerRow = assetDO.getFirstRow("Router");
				assetDO.deleteRow(routerRow);
			}	
		}
		if (oldComponentType.equals("Printer")) {
			Criteria c = new Criteria(new Column("Printer", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
			DataObject printerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Printer", c);
			assetDO.merge(printerDO);
			if (assetDO.containsTable("Printer")) {
				Row printerRow = assetDO.getFirstRow("Printer");
				assetDO.deleteRow(printerRow);
			}	
		}
		// New rows use the resource's current name, which execute has already changed to the
		// submitted name before calling this method.
		if (newComponentType.equals("Router")) {
			Row routerRow = new Row("Router");
			routerRow.set("RESOURCEID", resourceId);
			routerRow.set("NAME", resourceName);
			assetDO.addRow(routerRow);
		}
		if (newComponentType.equals("Printer")) {
			Row printerRow = new Row("Printer");
			printerRow.set("RESOURCEID", resourceId);
			printerRow.set("NAME", resourceName);
			assetDO.addRow(printerRow);
		}
		if (newComponentType.equals("Switch")) {
			Row switchRow = new Row("Switch");
			switchRow.set("RESOURCEID", resourceId);
			switchRow.set("NAME", resourceName);
			assetDO.addRow(switchRow);
		}
		if (newComponentType.equals("Workstation") || newComponentType.equals("Server")) {
			Row systemInfoRow = new Row("SystemInfo");
			systemInfoRow.set("WORKSTATIONID", resourceId);
			systemInfoRow.set("WORKSTATIONNAME", resourceName);
			assetDO.addRow(systemInfoRow);
		}
	}
    }
}
