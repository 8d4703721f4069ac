package com.adventnet.servicedesk.asset.util;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AssetUtil {

    private static Logger logger;

    /**
     * Builds one DataObject holding the new Resources row and its cost, location, network, custom
     * field and state rows, so they can be handled together; IT resources return whatever the
     * licence check yields instead.
     */
    public DataObject handleAddAsset(AssetDefForm assetDefForm, Vector udfVector, Long userID) throws Exception {
        logger.log(Level.INFO,"Inside handleAddAsset()....");
        String resourceName = assetDefForm.getAssetName();
        String assetTag = assetDefForm.getAssetTag();
        String serialNo = assetDefForm.getAssetSerialNo();
        String barCode = assetDefForm.getAssetBarCode();
        String componentId = assetDefForm.getComponentID();
        String date = assetDefForm.getAcqDate();
        String region = assetDefForm.getRegion();
        String site = assetDefForm.getSite();
        String location = assetDefForm.getLocation();
        String isPersonal = assetDefForm.getPersonalCheckbox();
        Long acqDate = null;
        // Blank or whitespace-only dates leave the column unset; other values must parse as
        // yyyy-MM-dd.
        if(date != null && !date.trim().equals("")) {
            acqDate = new Long(DateTime.dateInLong(date,"yyyy-MM-dd"));
        }
        date = assetDefForm.getExpDate();
        Long expDate = null;
        if(date != null && !date.trim().equals("")) {
            expDate = new Long (DateTime.dateInLong(date,"yyyy-MM-dd"));
        }
        date = assetDefForm.getWarrantyExpDate();
        Long warrantyExpDate = null;
        if(date != null && !date.trim().equals("")) {
            warrantyExpDate =  new Long (DateTime.dateInLong(date,"yyyy-MM-dd"));
        }
        String assignedTo = assetDefForm.getOwnerType();
        String vendorId = null;
        Long vendorID = null;
        vendorId = assetDefForm.getVendorID();
        // A blank vendor or "0" means no vendor, so VENDORID stays unset.
        if((vendorId != null) && !(vendorId.trim().equals("")) && !(vendorId.trim().equals("0")) ){
            vendorID = new Long(vendorId);
        }
        Double assetPrice = null;
        if(assetDefForm.getAssetPrice() != null && !assetDefForm.getAssetPrice().equals("")){
            assetPrice = new Double(assetDefForm.getAssetPrice());
        }
        DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); //DO instance for associating with the rows at one go.
        Row resRow = new Row("Resources");
        resRow.set("RESOURCENAME",resourceName);
        resRow.set("ASSETTAG",assetTag);
        resRow.set("SERIALNO", serialNo);
        resRow.set("BARCODE", barCode);
        // Any non-null checkbox value marks the asset personal; unchecked leaves ISPERSONAL unset.
        if(isPersonal != null){
            resRow.set("ISPERSONAL",true);
        }
        if(vendorID != null){
            resRow.set("VENDORID", vendorID);
        }
        if (acqDate != null) {
            resRow.set("ACQUISITIONDATE", acqDate);
        }
        if (expDate != null) {
            resRow.set("EXPIRYDATE", expDate);
        }
        if (warrantyExpDate != null) {
            resRow.set("WARRANTYEXPIRY", warrantyExpDate);
        }
        // The component id must be numeric; a null or non-numeric value throws
        // NumberFormatException.
        resRow.set("COMPONENTID",new Long(componentId));

        Long siteId = null;
        // "0" and "-1" both mean no site.
        if (site != null && !site.trim().equals("") && !site.trim().equals("0") && !site.trim().equals("-1")) {
            siteId = new Long(site);
        }
        Long regionId = null;
        if (region != null && !region.trim().equals("") && !region.trim().equals("0")) {
            regionId = new Long(region);
        }

        assetDO.addRow(resRow);
        // Maintain the purchase cost
        if(assetPrice != null) {
            Long costFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
            Row rCostRow = new Row("ResourceCost");
            // Child rows take RESOURCEID from resRow so they point at the same new resource.
            rCostRow.set("RESOURCEID",resRow.get("RESOURCEID"));
            rCostRow.set("RESOURCECOSTFACTORID",costFactorId);
            rCostRow.set("COST",assetPrice);
            rCostRow.set("DATE",new Long(System.currentTimeMillis()));
            assetDO.addRow(rCostRow);

            Row rToCostRow = new Row("ResourceToCost");
            rToCostRow.set("RESOURCEID",resRow.get("RESOURCEID"));
            rToCostRow.set("PURCHASECOST",assetPrice);
            rToCostRow.set("OPERATIONALCOST",null);
            rToCostRow.set("CURRENTCOST",null);
            // No operational cost exists yet, so the total equals the purchase price, e.g. 500.0
            // purchase gives 500.0 total.
            rToCostRow.set("TOTALCOST",assetPrice);
            assetDO.addRow(rToCostRow);
        }
        Row rRow = new Row("ResourceLocation");
        rRow.set("RESOURCEID",resRow.get("RESOURCEID"));
        if(siteId != null){
            rRow.set("SITEID",siteId);
            // The region is looked up from the chosen site rather than taken from the form.
            rRow.set ("REGIONID",CommonAssetUtil.getInstance().getRegionID(siteId));
        }
        // A null location is stored as "-".
        if(location != null){
            rRow.set("LOCATION",location);
        }
        else{
            rRow.set ("LOCATION","-");	
        }
        assetDO.addRow(rRow);
        String ipAddressStr = null;
        boolean toAdd = false;
        String[] ipAddressArray = assetDefForm.getIpAddress();
        if(ipAddressArray != null) {
            for(int i=0; i < ipAddressArray.length; i++) {
                ipAddressStr = ipAddressArray[i];
                Row nwInfoRow = new Row("NetworkInfo");
                nwInfoRow.set("WORKSTATIONID",resRow.get("RESOURCEID"));		
                toAdd = setStringColumn(nwInfoRow,"IPADDRESS",ipAddressStr) || toAdd;
                addIfNeeded(assetDO,nwInfoRow,toAdd);
            }	
        }
        assetDefForm.getIsLeased();
        boolean isLease = false;
        logger.log(Level.INFO,"IsLease : {0}, Lease start : {1}, Lease end : {2}", new Object[]{assetDefForm.getIsLeased(),assetDefForm.getLeaseStart(),assetDefForm.getLeaseEnd()});

        // udfVector must not be null; custom field rows are added only when it has entries.
        if (udfVector.size() > 0) {
            ServiceDeskUtil.getInstance().insertUDFProps(assetDefForm, assetDO, resRow.get("RESOURCEID"), udfVector, "Resource_Fields", true);
        }
        logger.log(Level.INFO," ********************************************* ");
        logger.log(Level.INFO," allocatedTo "+ assignedTo);
        logger.log(Level.INFO," assetDO "+ assetDO);
        logger.log(Level.INFO," --------------------------------------------- ");

        // An asset in use gets owner details; any other state is recorded in the state history
        String resState = assetDefForm.getResourceState();
        Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
        // resState must be a numeric state id, or this throws. The owner details are built after
        // RESOURCESTATEID is set, so getOwnerDetails sees the final state.
        if (activeStateId.equals(new Long(resState))) {
            resRow.set("RESOURCESTATEID", activeStateId);
            DataObject assignDO = getOwnerDetails(assetDefForm, userID, resRow);
            assetDO.merge(assignDO);
        } else {
            Long currentStateId = new Long(resState);
            resRow.set("RESOURCESTATEID", currentStateId);
            Row resStateHistoryRow = new Row("ResourceStateHistory");
            resStateHistoryRow.set("RESOURCEID", resRow.get("RESOURCEID"));
            resStateHistoryRow.set("RESOURCESTATEID", currentStateId);
            // The history entry starts now and records the user who added the asset.
            resStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
            resStateHistoryRow.set("USERID", userID);
            assetDO.addRow(resStateHistoryRow); 
        }
        // IT resources go through the licence check
        Long componentIdInstance = new Long(assetDefForm.getComponentID());
        getInstance().getComponentType(componentIdInstance);
        boolean isITResource = getInstance().isITResource(new Long(componentId));
        DataObject returnDo = assetDO;
        if(isITResource) {
            // The licence check result replaces assetDO as the return value.
            returnDo = checkLicenseAndaddWorkstation(assetDO);
        }
        return returnDo;
    }
    
    public void getAsArrayList(Hashtable table, HttpServletRequest request, String attrName) {
        ServiceDeskUtil.getAsArrayList(table, request, attrName);
    }

    /**
     * Stores the allocate-to choices under attrName, in the order Workstation, User, Department,
     * each with equal name and id. Department is left out when there are no organisation
     * departments, and Workstation when there are no workstations.
     */
    public void setAllocateTo(HttpServletRequest request, String attrName, Long accountId) throws Exception {
        ArrayList al = new ArrayList();
        String[] strObjArray = {"Workstation", "User", "Department"};
        for(int i = 0; i < strObjArray.length; i++) {
            if (strObjArray[i].equals("Department")){
                Hashtable departments = ServiceDeskUtil.getInstance().getOrgDepartments();
                if (departments.size() <= 0){
                    continue;
                }
            }
            if (strObjArray[i].equals("Workstation")){
                Hashtable deptWs = getInstance().getAllWorkstation();
                if (deptWs.size() <= 0){
                    continue;
                }
            }

            CommonListForm commonListFrm = new CommonListForm();
            commonListFrm.setName(strObjArray[i]);
            commonListFrm.setId(strObjArray[i]);
            al.add(commonListFrm);
        }
        CommonListForm list = new CommonListForm();
        // The prompt text follows the request's locale.
        ResourceBundle rb = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale());
        String chooseAllocateMsg = rb.getString("sdp.inventory.assetDefAction.chooseAllocateToMsg");
        list.setName(chooseAllocateMsg);
        list.setId("0");
        // The prompt, with id "0", goes at index 0 so it is always the first choice.
        al.add(0, list);
        request.setAttribute(attrName, al);	
    }


}
