package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AssetUtil
{   
/**
 * Sentinel meaning "clear this column". A null field leaves the stored value unchanged, while this
 * marker writes null to the column.
 */
private String emptyValue = "(empty)";

/**
 * Applies the form to the stored asset. A non-numeric asset id returns without changes. Without a
 * request, no messages are added and the CI fields are set directly on the form.
 */
public void updateAssetDetails(AssetDefForm afm,HttpServletRequest request, Vector removedFieldsList) throws DataAccessException, Exception{
	Long  resourceId = null;
	try {
		resourceId = new Long(afm.getAssetID());
	}
	catch (Exception e) {
		
		return ;
	}
    
    if(resourceId == null)
    {
    	return ;
    }
	String resourcename = afm.getAssetName();

	String assetTag = afm.getAssetTag();
	String serialNo = afm.getAssetSerialNo();
	String barcode = afm.getAssetBarCode();
	String ownerType= afm.getOwnerType();
	String assetState = afm.getAssetState();
	String componentId = afm.getComponentID();
	Double assetPrice= null;
	String region = afm.getRegion();
	String site = afm.getSite();
	String location = afm.getLocation();
	if(afm.getAssetPrice()!=null && !afm.getAssetPrice().equals("")) {
	    assetPrice=new Double(afm.getAssetPrice());
	}

	String acqnDateStr = afm.getAcqDate();
	Long acqnDate = null;
	if (acqnDateStr!=null && !acqnDateStr.trim().equals(""))
	{
		acqnDate = new Long(DateTime.dateInLong(acqnDateStr,"yyyy-MM-dd"));
	}

	String expDateStr = afm.getExpDate();
	Long expDate = null;
	if (expDateStr!=null && !expDateStr.trim().equals(""))
	{
		expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
	}

	String warrantyExpDateStr = afm.getWarrantyExpDate();
	Long warrantyExpDate = null;
	if (warrantyExpDateStr!=null && !warrantyExpDateStr.trim().equals("") && !emptyValue.equals(warrantyExpDateStr))
	{
		warrantyExpDate = new Long(DateTime.dateInLong(warrantyExpDateStr,"yyyy-MM-dd"));
	}

	Long vendorID = null;
	String vendorIdStr = afm.getVendorID();
	// Blank, "0" or "(empty)" give no vendor id. Only "(empty)" clears the column below, so a
	// blank or "0" vendor leaves it as stored.
	if (vendorIdStr!=null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().
			equals("0") && !emptyValue.equals(vendorIdStr))
	{
		vendorID = new Long(vendorIdStr);
	}

	Long newComponentID = null;

	if (componentId!=null && !componentId.trim().equals("0"))
	{
		newComponentID = new Long(componentId);
	}
	Long regionID = null;
	if(region != null && !region.trim().equals("") && !region.trim().equals("0"))
	{
		regionID = new Long(region);
	}

	Long siteID = null;
	// "-1" is also treated as no site, along with blank and "0".
	if(site != null && !site.trim().equals("") && !site.trim().equals("0") && !site.trim().equals("-1"))
	{
		siteID = new Long(site);
	}
	// The stored site is read here, before the update is written. The ownership and association
	// handlers below receive it as the previous site, so this read must stay ahead of the persist.
	Long previousSite = null;
	Criteria resCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID") ,resourceId,QueryConstants.EQUAL);
	DataObject resLocationDO = DataAccessUtil.getInstance().get("ResourceLocation",resCriteria);
	if(resLocationDO.containsTable("ResourceLocation")){
		previousSite =  (Long)resLocationDO.getFirstValue("ResourceLocation","SITEID");
	}

	Long assetStateId = null;
	if(assetState != null && !assetState.trim().equals("") && !assetState.trim().equals("0"))
	{
		assetStateId = new Long(assetState);
	}

	try {
		Criteria criteria = new Criteria(
				Column.getColumn("Resources", "RESOURCEID"),
				resourceId, QueryConstants.EQUAL);
		// The ResourceCost and ResourceLocation rows are looked up later in this same object and
		// added when absent. Everything is persisted in one update.
		DataObject assetDO = DataAccessUtil.getInstance().getForPersonality("Resources", criteria);
		logger.log(Level.INFO," criteria "+criteria);
		logger.log(Level.INFO," assetDO "+assetDO);
		if(assetDO.containsTable("Resources")){
			Row resourceRow = assetDO.getFirstRow("Resources");
			// Each null form field leaves its column unchanged. An empty string is written as is.
			if(resourcename != null)
			{
				resourceRow.set("RESOURCENAME", resourcename.trim());
			}
			if(assetTag != null){
				resourceRow.set("ASSETTAG", assetTag);
			}
			if(serialNo != null){
				resourceRow.set("SERIALNO", serialNo);
			}
			if(barcode != null){
				resourceRow.set("BARCODE", barcode);
			}
			
			Long oldComponentID = (Long) resourceRow.get("COMPONENTID");
			
			// A parsed date is stored, and "(empty)" or "" clears the column. A null date string
			// leaves it untouched.
			if(acqnDate!= null && !emptyValue.equals(acqnDateStr))
			{
				resourceRow.set("ACQUISITIONDATE", acqnDate);
			}
			else if(emptyValue.equals(acqnDateStr) || "".equals(acqnDateStr))
			{
				resourceRow.set("ACQUISITIONDATE", null);
			}
			if(expDate!= null && !emptyValue.equals(expDateStr))
			{
				resourceRow.set("EXPIRYDATE", expDate);
			}
			else if(emptyValue.equals(expDateStr) || "".equals(expDateStr))
			{
				resourceRow.set("EXPIRYDATE", null);
			}
			// Unlike the dates, an empty vendor string does not clear the column. Only the
			// sentinel does.
			if(vendorID!= null && !emptyValue.equals(vendorIdStr))
			{
				resourceRow.set("VENDORID", vendorID);
			}
			else if(emptyValue.equals(vendorIdStr))
			{
				resourceRow.set("VENDORID", null);
			}
			if(warrantyExpDate!= null && !emptyValue.equals(warrantyExpDateStr))
			{
				resourceRow.set("WARRANTYEXPIRY", warrantyExpDate);
			}
			else if(emptyValue.equals(warrantyExpDateStr) || "".equals(warrantyExpDateStr))
			{
				resourceRow.set("WARRANTYEXPIRY", null);
			}
				
			assetDO.updateRow(resourceRow);
			
			// A changed component goes through updateComponentId. An unchanged one still gets the
			// type-specific refresh for Switch, Router and Printer.
			if(newComponentID.intValue() != oldComponentID.intValue()){
				updateComponentId(assetDO, newComponentID, oldComponentID);
			}
			else{
				String ciTypeName = getInstance().getComponentType(oldComponentID);
				if(ciTypeName !=null && (ciTypeName.equals(getEditedProductType("Switch")) || ciTypeName.equals(getEditedProductType("Router")) || ciTypeName.equals(getEditedProductType("Printer")))){
					updateAssetByComponentType(assetDO, ciTypeName);
				}
			}

			// The existing "Purchase Cost" row is updated if present. Otherwise a new one is
			// added, dated at the current time.
			if(assetPrice != null) {
				Long purchaseCostFactor = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
				Criteria criteria_costFactor = new Criteria(Column.
						getColumn("ResourceCost", "RESOURCECOSTFACTORID"), purchaseCostFactor, QueryConstants.EQUAL);
				Iterator costFactorRows = assetDO.getRows("ResourceCost", criteria_costFactor);
				if(costFactorRows.hasNext()){
					Row resourceCostRow = (Row) costFactorRows.next();
					resourceCostRow.set("COST", assetPrice);
					assetDO.updateRow(resourceCostRow);
				}
				else{
					Row resourceCostRow = new Row("ResourceCost");
					resourceCostRow.set("RESOURCEID", resourceId);
					resourceCostRow.set("RESOURCECOSTFACTORID", purchaseCostFactor);
					resourceCostRow.set("COST", assetPrice);
					resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
					assetDO.addRow(resourceCostRow);
				}
			}
			Long inRepairStateId = CommonAssetUtil.getInstance().getAssetStateId("In Repair");
			Long inUseStateID = CommonAssetUtil.getInstance().getAssetStateId("In Use");
			String resourceState = afm.getResourceState();
			Boolean isResourceOwnerSiteAvaiable = new Boolean(false);
			Criteria critResourceOwner = new Criteria(new Column("ResourceOwner", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
			DataObject dObject = DataAccessUtil.getInstance().get("ResourceOwner",critResourceOwner);
			if(dObject.containsTable("ResourceOwner")){
				Row resourceOwner = dObject.getFirstRow("ResourceOwner");
				Long deptId = (Long)resourceOwner.get("DEPTID");
				if(deptId != null){
					Long siteId = getInstance().getSiteIdForDepartment(deptId);
					if(siteId != null){
						isResourceOwnerSiteAvaiable = new Boolean(true);
					}
				}
			}
			// A missing location is stored as an empty string, not null.
			if(location == null){
				location="";
			}
			if(assetDO.containsTable("ResourceLocation")){
				Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
				// The site is always overwritten, with null when the form gave none. The region
				// column is derived from the site through getRegionID, not taken from the form's
				// region.
				resourceLocationRow.set("SITEID", siteID);
				resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteID));
				resourceLocationRow.set("LOCATION", location);
				assetDO.updateRow(resourceLocationRow);
			}
			else{
				Row resourceLocationRow = new Row("ResourceLocation");
				resourceLocationRow.set("RESOURCEID", resourceId);
				resourceLocationRow.set("SITEID", siteID);
				resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteID));
				resourceLocationRow.set("LOCATION", location);
				assetDO.addRow(resourceLocationRow);
			}
			// Custom field properties are rewritten only when some fields were removed.
			if(removedFieldsList.size()>0){
				ServiceDeskUtil.getInstance().insertUDFProps(afm, assetDO, resourceRow.get("RESOURCEID"), removedFieldsList, "Resource_Fields", false);
			}
			if(request != null ) {
				request.setAttribute("addSrcFieldData",String.valueOf(true));
				HashMap ciDetailsHash = CMDBUtil.getInstance().getCIAttributeValuesAsHashMap(request);
				// With CMDB disabled, the attributes read from the request are replaced by just
				// the CI type and name.
				if(!CMDBUtil.getInstance().isCMDBEnabled(request)) {
					ciDetailsHash = new HashMap();
					Long ciTypeIdForComp = CMDBUtil.getCITypeIdForComponent(newComponentID);
					Long ciId = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
					afm.setCiId(ciId+"");
					afm.setCiName(afm.getAssetName());
					afm.setCiTypeId(ciTypeIdForComp+"");
					ciDetailsHash.put("CI_CI_CITYPEID",ciTypeIdForComp+"");
					ciDetailsHash.put("CI_CI_CINAME",afm.getAssetName());
				}
				afm.setAllCIDataHash(ciDetailsHash);
			}
			else {
				Long ciTypeIdForComp = CMDBUtil.getCITypeIdForComponent(newComponentID);
				Long ciId = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
				afm.setCiId(ciId+"");
				afm.setCiName(afm.getAssetName());
				afm.setCiTypeId(ciTypeIdForComp+"");
			}
			// The CI details are merged into assetDO before the single persisted update, so they
			// commit together with the asset rows.
			assetDO = CMDBUtil.getInstance().updateCIDetails(afm, assetDO);  
			logger.log(Level.INFO," ********************************************* ");
			logger.log(Level.INFO," assetDO "+assetDO);
			logger.log(Level.INFO," --------------------------------------------- ");
			// The asset update commits in its own transaction. Costs are recalculated only after
			// that commit, and the state and ownership changes below run in separate transactions.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().getPersistenceRemote().update(assetDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			AssetCostUtil.getInstance().updateAssetCosts(resourceId,true);
			Long userID=ServiceDeskUtil.getInstance().getUserId();

			Long activeStId=CommonAssetUtil.getInstance().getAssetStateId("In Use");
			String asStId=afm.getResourceState();
			String isStateChange = afm.getIsStateChange();
			// An explicit state change goes to handleState. Otherwise ownership or association is
			// handled only when the target state is "In Use".
			if(isStateChange !=null && isStateChange.equals("true")){
				ResourcesUtil.getInstance().getUserTransaction().begin();
				getInstance().handleState(resourceId,new Long(asStId),userID, true);
				ResourcesUtil.getInstance().getUserTransaction().commit();	
			}
			else
			{
				if(asStId!=null && activeStId.equals(new Long(asStId)))
				{
					String ownerId = afm.getOwnerType();
					ownerId = afm.getOwnerID();
					String isLeased = afm.getIsLeased();

					String leaseExpDate=null;
					String leaseStDate=null;
					boolean isLease;
					Long leaseS=null;
					Long leaseE=null;
					String assignedType=afm.getAssignedType();
					String user=afm.getUser();
					String department=afm.getDepartment();
					if(user!=null && user.equals("0"))
						user=null;
					if(department!=null && department.equals("0"))
						department=null;
					// Any assigned type other than "Assign" is handled as an association to
					// another asset.
					if(!assignedType.equals("Assign")){
						Long tmpSite=null;
						// A negative site id is passed on as no site.
						if(siteID!=null && siteID < 0)
						{
							tmpSite=null;	
						}
						else if(siteID!=null)
							tmpSite=new Long(siteID.longValue());
						String tmpAsset=afm.getAsset();
						ResourcesUtil.getInstance().getUserTransaction().begin();
						getInstance().handleAssociationChange(resourceId,tmpAsset,userID,tmpSite,previousSite, null);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
					else{
						// Any non-null lease flag counts as leased. Both lease dates must then
						// parse in yyyy-MM-dd.
						if(isLeased != null)
						{
							leaseStDate=afm.getLeaseStart();
							leaseExpDate=afm.getLeaseEnd();
							leaseS= new Long(DateTime.dateInLong(leaseStDate,"yyyy-MM-dd"));
							leaseE= new Long(DateTime.dateInLong(leaseExpDate,"yyyy-MM-dd"));
							isLease = true;
						}
						else
						{
							leaseS=null;
							leaseE=null;
							isLease= false;
						}
						ResourcesUtil.getInstance().getUserTransaction().begin();
						String tmpSite=null;
						if(siteID!=null && siteID < 0)
						{
							tmpSite=null;

						}
						else if(siteID!=null)
							tmpSite=siteID.toString();
						// Here the site is passed as a string, while the association path passes a
						// Long.
						getInstance().handleOwnerChange(resourceId,user,department, tmpSite, isLease, leaseS, leaseE, userID,previousSite,  null);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
				}
			}
			if(request != null){
				String successMsg = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.inventory.assetDefAction.updateSuccess");
				ServiceDeskUtil.addSuccessMessage(request, successMsg);
			}
		}
		else {
			if(request != null){
				String message = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.inventory.assetDefAction.noAsset");
				logger.log(Level.SEVERE, message+" : {0}",criteria);
				ServiceDeskUtil.addFailureMessage(request,message, false );
			}
		}
	}
	catch ( DataAccessException dae){
		
		// The current transaction is rolled back before rethrowing, so the caller still receives
		// the original exception.
		rollback();
		throw dae;
	}
	catch ( Exception e){
		
	    rollback();
		throw e;
	}
}

/**
 * Sets the new component on the asset row. When the type name changes, the SystemInfo row is
 * deleted on leaving Workstation or Server and a new one is added on entering either. An unchanged
 * type name only gets the type-specific refresh.
 */
private void updateComponentId(DataObject assetDO, Long newComponentID, Long oldComponentID) throws Exception{
	String newCompName = getInstance().getComponentType(newComponentID);
	String oldCompName = getInstance().getComponentType(oldComponentID);
	Row resourceRow = assetDO.getFirstRow("Resources");
	Long resourceId = (Long)resourceRow.get("RESOURCEID");
	String resourceName = (String)resourceRow.get("RESOURCENAME");
	resourceRow.set("COMPONENTID", newComponentID);
	assetDO.updateRow(resourceRow);
	if(!newCompName.equals(oldCompName)){
		if(oldCompName.equals(getEditedProductType("Workstation")) || oldCompName.equals(getEditedProductType("Server"))){
			Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);
			DataObject systemInfoDO = DataAccessUtil.getInstance().get("SystemInfo", c);
			// SystemInfo is not in assetDO until it is merged in. Merging lets the deletion go out
			// with the same update as the rest of the asset.
			assetDO.merge(systemInfoDO);
			if(assetDO.containsTable("SystemInfo")){
				Row systemInfoRow = assetDO.getFirstRow("SystemInfo");
				assetDO.deleteRow(systemInfoRow);
			}
			
		}
		if(newCompName.equals(getEditedProductType("Workstation")) || newCompName.equals(getEditedProductType("Server"))){
			Row systemInfoRow = new Row("SystemInfo");
			systemInfoRow.set("WORKSTATIONID", resourceId);
			systemInfoRow.set("WORKSTATIONNAME", resourceName);
			assetDO.addRow(systemInfoRow);
		}
	}
	else{
		updateAssetByComponentType(assetDO, newCompName);
	}
}

private void updateAssetByComponentType(DataObject assetDO, String newCompName) throws Exception{
	Row resourceRow = assetDO.getFirstRow("Resources");
	Long resourceId = (Long)resourceRow.get("RESOURCEID");
	String resourceName = (String)resourceRow.get("RESOURCENAME");
}

private static Logger logger;
}
