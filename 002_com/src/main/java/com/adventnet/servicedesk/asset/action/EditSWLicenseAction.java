/*
 * Loads and saves the edit form for one software license asset. Each request first checks the
 * "ModifyInventoryWS" permission and then fills the vendor and license-type dropdowns. A request
 * whose form carries an update flag goes down the save path: updateLicenseDetails writes the form
 * onto the license's data object, and the user is redirected to the details view for that asset.
 * Otherwise a wsId parameter loads the stored license values into the form through
 * setSWLicenseDetails, and the edit page is shown. The asset ID kept in the form links the load
 * request to the later save.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.EditSWLicenseDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EditSWLicenseAction extends Action
{
	private java.util.logging.Logger logger = java.util.logging.Logger.getLogger(EditSWLicenseAction.class.getName());
    /**
     * This is the action called from the Struts framework.
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request.
     * @param request The HTTP Request we are processing.
     * @param response The HTTP Response we are processing.
     * @throws java.lang.Exception
     * @return 
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws Exception 
	{
		// The permission check runs before any form or request work, so a user without permission
		// only gets the AuthError forward.
		if(! ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return (mapping.findForward("AuthError"));
        }
		try {
			request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

			EditSWLicenseDetailsForm editForm = (EditSWLicenseDetailsForm) form;
			String licenseId =  request.getParameter("wsId");
			
			Map allVendor = AssetUtil.getInstance().getAllVendor();
			String chooseVendorMsg=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseVendorMsg");
			// Key 0 is the "choose vendor" placeholder; when the form is saved,
			// updateLicenseDetails turns a vendor ID of "0" into a null VENDORID.
			allVendor.put(new Long(0),chooseVendorMsg);
			ServiceDeskUtil.getAsArrayList(allVendor, request, "vendorList");
			
			setLicenseTypes(request, "insTypeList");
			
			String updateSWLicense =  editForm.getUpdateSWLicense();
			// Any non-null update flag picks the save path, and it is tested before wsId, so a
			// save wins even when wsId is also present.
			if(updateSWLicense != null){
				String assetId = editForm.getAssetID();
				updateLicenseDetails(editForm);
				
				ActionForward forward = mapping.findForward("showLicenseDetails");
			    String path = forward.getPath();
			    // The asset ID is appended as the wsId query parameter; for asset 42 the forward
			    // path gets "?wsId=42" added.
			    path= path+"?wsId="+assetId;
			    forward = new ActionForward(path);
			    return forward;	
			}
			if(licenseId != null){
				// wsId is parsed as a Long, so a non-numeric value throws here; the catch below
				// prints it and the display page is still returned.
				Hashtable licenseHt = AssetUtil.getInstance().getLicenseInformation(new Long(licenseId));
				setSWLicenseDetails(licenseHt, editForm);
				// Storing the ID in the form lets the following save request know which license to
				// update.
				editForm.setAssetID(licenseId.toString());	
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
        return mapping.findForward("displayLicenseDetails");
    }
    /**
     * Loads the license data object, edits its Resources, SoftwareLicenses and cost rows in
     * memory, then writes everything with a single persistence update and recomputes compliance
     * for the linked software. A null or non-numeric asset ID throws at the Long conversion.
     */
    private void updateLicenseDetails(EditSWLicenseDetailsForm editForm)throws Exception{
		String assetId = editForm.getAssetID();
		
		DataObject licenseDO = AssetUtil.getInstance().getLicenseDO(new Long(assetId));
		Long swId=null;
		// The software ID is taken before any edits so it is available for the compliance
		// recomputation after the update.
		if(licenseDO.containsTable("SoftwareList")){
			Row swListRow = licenseDO.getFirstRow("SoftwareList");
			swId = (Long) swListRow.get("SOFTWAREID");
		}
		if(licenseDO.containsTable("Resources")){
			Row resourceRow = licenseDO.getFirstRow("Resources");
			String resourceName  = editForm.getAssetName();
			// A blank name keeps the stored name, so the name can never be cleared from this form.
			if(resourceName !=null && !resourceName.equals(""))	resourceRow.set("RESOURCENAME", resourceName);
			
			
			String assetTag  = editForm.getAssetTag();
			// For the tag, a non-empty value is stored, null clears the column, and an empty
			// string leaves the stored tag unchanged.
			if(assetTag !=null && !assetTag.equals(""))	resourceRow.set("ASSETTAG", assetTag);
			else if(assetTag==null) resourceRow.set("ASSETTAG", null);
				
			
			
			String vendorId  = editForm.getVendorID();
			if(vendorId !=null && !vendorId.equals("0"))	{
				resourceRow.set("VENDORID", new Long(vendorId));
			}else resourceRow.set("VENDORID", null);
			
			String acqDate  = editForm.getAcqDate();
			System.out.println("acqDateeeeeeeeeeeee "+acqDate);
			if(acqDate !=null && !acqDate.equals("")){
				// Dates must be in yyyy-MM-dd form; an empty or missing date clears the column.
				resourceRow.set("ACQUISITIONDATE", new Long(DateTime.dateInLong(acqDate, "yyyy-MM-dd")));
			}  else resourceRow.set("ACQUISITIONDATE", null);
			
			String expDate  = editForm.getExpDate();
			System.out.println("expDateeeeeeeeee "+expDate);
			if(expDate !=null && !expDate.equals("")){
				resourceRow.set("EXPIRYDATE", new Long(DateTime.dateInLong(expDate, "yyyy-MM-dd")));
			}  else resourceRow.set("EXPIRYDATE", null);
			
			
				// updateRow only marks the row as changed in the data object; nothing reaches the
				// database until the update call further down.
				licenseDO.updateRow(resourceRow);
			
		}
		if(licenseDO.containsTable("SoftwareLicenses")){
			Row swLicenseRow = licenseDO.getFirstRow("SoftwareLicenses");
			String licenseKey = editForm.getLicenseKey();
			if(licenseKey !=null && !licenseKey.equals("")){
				swLicenseRow.set("LICENSEKEY", licenseKey);
			}else swLicenseRow.set("LICENSEKEY", null);
			
			String licenseType  = editForm.getLicenseType();
			// Type "0" is the dropdown placeholder and keeps the stored type. A vendor of "0" is
			// handled differently: it clears the column.
			if(licenseType !=null && !licenseType.equals("0")){
				swLicenseRow.set("LICENSETYPE", licenseType);
			}
			licenseDO.updateRow(swLicenseRow);
		}
		String cost =editForm.getAssetPrice();
		// When the data object already holds a cost factor, the "Purchase Cost" factor is looked
		// up in it and its ResourceCost row is changed: a non-empty price replaces COST and an
		// empty price deletes the row. A non-numeric price such as "12,5" makes the Double
		// conversion throw.
		if(licenseDO.containsTable("ResourceCostFactor")){
			Criteria criteria = new Criteria(new Column("ResourceCostFactor","COSTFACTORDESC"), "Purchase Cost", QueryConstants.EQUAL);
			Row resourceCostFactorRow = licenseDO.getRow("ResourceCostFactor",criteria);
			if(resourceCostFactorRow != null){
				Long rCostFactorId = (Long) resourceCostFactorRow.get("RESOURCECOSTFACTORID");
				criteria = new Criteria(new Column("ResourceCost","RESOURCECOSTFACTORID"), rCostFactorId, QueryConstants.EQUAL);
				Row resourceCostRow = licenseDO.getRow("ResourceCost",criteria);
				if(cost !=null && !cost.equals("")){
					resourceCostRow.set("COST", new Double(cost));
				}else{
					licenseDO.deleteRow(resourceCostRow);
				}
			}
		}else{
			// With no cost factor loaded, a cost row is only created when a price was entered; the
			// "Purchase Cost" factor ID is read from persistence by its description.
			if(cost !=null && !cost.equals("")){
				Criteria criteria = new Criteria(new Column("ResourceCostFactor","COSTFACTORDESC"), "Purchase Cost", QueryConstants.EQUAL);
				DataObject pcfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor", criteria);
				if(pcfDO.containsTable("ResourceCostFactor")){
					Row pcfRow = pcfDO.getFirstRow("ResourceCostFactor");
					Long rcfId = (Long) pcfRow.get("RESOURCECOSTFACTORID");
					Row rCostRow = new Row("ResourceCost");
					rCostRow.set("RESOURCECOSTFACTORID", rcfId);
					rCostRow.set("COST", new Double(cost));
					rCostRow.set("RESOURCEID", new Long(assetId));
					licenseDO.addRow(rCostRow);
				}
			}
		}	
				
			
			// Every row change made above, including adds and deletes, is written in this one
			// call.
			ResourcesUtil.getInstance().getPersistenceRemote().update(licenseDO);
			if(swId !=null){
				// Compliance is recalculated only when a SoftwareList row was found, and only
				// after the update has been written.
				AssetUtil.getInstance().updateSoftwareComplianceType(swId);			
			}
			
	}
    /**
     * Copies values from the license hashtable into the form. A missing key leaves that form field
     * as it was, and "-" for a date counts as no date. Cost and vendor ID are converted to
     * strings; for example, a cost of 250.0 becomes "250.0".
     */
    private void setSWLicenseDetails(Hashtable licenseHt, EditSWLicenseDetailsForm editForm){
		
			
			String resourceName = (String) licenseHt.get("ResourceName");
			if(resourceName != null)editForm.setAssetName(resourceName);
			
			
			String resourceTag = (String) licenseHt.get("ResourceTag");
			if(resourceTag != null)editForm.setAssetTag(resourceTag);
			
			String acqDate = (String) licenseHt.get("AcquisitionDate");
			if(acqDate != null && !acqDate.equals("-"))editForm.setAcqDate(acqDate);
			String expDate = (String) licenseHt.get("ExpiryDate");
			if(expDate != null && !expDate.equals("-"))editForm.setExpDate(expDate);
			
			String softwareName = (String) licenseHt.get("SoftwareName");
			if(softwareName != null)editForm.setSoftwareName(softwareName);
			
			String licenseKey = (String) licenseHt.get("LicenseKey");
			if(licenseKey != null)editForm.setLicenseKey(licenseKey);
			
			String licenseType = (String)licenseHt.get("LicenseType");
			if(licenseType != null)editForm.setLicenseType(licenseType);
			
			
			Double cost = (Double)licenseHt.get("Cost");
			if(cost!=null)editForm.setAssetPrice(cost.toString());
			
			Long vendorId = (Long)licenseHt.get("VendorId");
			if(vendorId!=null)editForm.setVendorID(vendorId.toString());
	}
	private void setLicenseTypes(HttpServletRequest request,String listName) throws Exception
	{
		Hashtable licenseTypes = new Hashtable();
		// Key "0" is the placeholder that updateLicenseDetails treats as "keep the stored license
		// type".
		licenseTypes.put("0"," - Choose license type -");
		licenseTypes.put("Individual","Individual");
		licenseTypes.put("Enterprise","Enterprise");
		
		ServiceDeskUtil.getAsArrayList(licenseTypes,request,listName);
	}
}
