/*
 * Handles the add, update and edit-display steps of an asset form as a Struts action. It reads an
 * FDAssetDefForm and writes Resources rows, plus their cost, stock, location, attachment, owner,
 * group and custom-field rows, through the persistence layer. execute chooses the mode: an
 * updateAsset submit rewrites a fetched asset and redirects to its details, an addAsset or
 * addBulkAsset submit goes through handleAddAsset, and a request with an assetID parameter
 * otherwise loads the stored asset back into the form. Around these steps it fills request
 * attributes with drop-down lists, and the region, site, building, floor and room lists cascade,
 * each narrowed by the parent ID taken from the form or from a request attribute set earlier. The
 * fields productUdfTableName, createResource and count are set in execute and read later in the
 * same call and by handleAddAsset.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDAssetDefForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.kbase.util.FDAttachmentUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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
 * Struts creates one instance of an Action class and reuses it for every request it maps. The
 * fields below therefore belong to that shared instance and are overwritten by each call; they are
 * not separate per-request values.
 */
public final class FDAssetDefAction extends Action {
    /**
     * Used by addAttachments to split the comma-separated names and sizes into vectors.
     */
    private StringUtil strUtil = new StringUtil();
    private Logger logger = Logger.getLogger(FDAssetDefAction.class.getName());
    /**
     * Product custom-field table for the current asset's component type. execute sets it and
     * handleAddAsset reads it when storing product fields, so it has to be set before
     * handleAddAsset runs. It may be null when no table exists for the type. When neither the
     * edit-mode step nor the product-field step assigns it, it keeps the value from an earlier
     * call on this instance.
     */
    private String productUdfTableName = null;
    /**
     * Holds the instance returned by Wield.getInstance and is refreshed at the start of every
     * execute call.
     */
    private Wield w = null;
    /**
     * User type string read from w. The value "F" turns on the resource-creation check in execute.
     */
    private String licenseType = null;
    /**
     * Gates the add branch: when false, execute reports a restriction message instead of adding.
     * It starts true and is reassigned only when the license type is "F".
     */
    private boolean createResource = true;
    /**
     * Number shown in the restriction message. It is set to 100 together with the
     * resource-creation check and otherwise stays at its starting value of 0.
     */
    private int count = 0;
     /**
      * Runs one request through three stages: shared list setup, an optional update or add submit,
      * then edit-mode display when an assetID parameter is present, or add-mode display otherwise.
      * The update path returns its own redirect. Failures inside the update or add handlers become
      * request messages, and control falls through to the display stages, so the form is shown
      * again. Anything that escapes those inner handlers reaches the outer catch, which forwards
      * to assetListView.
      */
     public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){ try {
      	// The tab label comes from the bundle for the request locale. ResourceBundle.getString
      	// throws on a missing key, which sends the request to the outer catch.
      	request.setAttribute("tabName",ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.header.inventory"));
	FDAssetDefForm f = (FDAssetDefForm) form;
        w = Wield.getInstance();
        licenseType = w.getUserType();
        // Only the "F" user type re-checks whether a new resource may be created and sets the
        // limit used in the refusal message. Other types leave createResource and count as they
        // already are on this instance.
        if(licenseType.equals("F")){
          createResource = FDAssetUtil.getInstance().CheckForResourceCreation(licenseType);
          count = 100;
        }
        // orgID is used later only when the allocate-to list is built in edit-mode display.
        Long id = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        Long orgID = ServiceDeskUtil.getInstance().getUserOrgID(id);
        // The group drop-down comes from getGroups, whose id 0 entry is the select-group
        // placeholder. A submitted groupID of 0 therefore means no group.
        ServiceDeskUtil.getAsArrayList(getGroups(),request,"assetGroups");
        Vector udfVector = null;
	Vector productUdfVector=null;
        //If edit mode
	if ((request.getParameter("assetID")!=null) && (!request.getParameter("assetID").equals(""))) {
	    // A non-empty assetID parameter marks edit mode. The resource custom fields are loaded
	    // with the asset's stored values, and the product field table is found through the asset's
	    // component type. A null table name leaves productUdfVector null, and each later use of it
	    // checks for null first.
	    udfVector = ServiceDeskUtil.getInstance().getUDFWithValues("Resource_Fields",request.getParameter("assetID"));
            String componentTypeID = FDAssetUtil.getInstance().getComponentTypeId(request.getParameter("assetID"));
	    productUdfTableName = FDAssetUtil.getInstance().getProductUDFTable(componentTypeID);
            if(productUdfTableName != null){
	    	productUdfVector = FDServiceDeskUtil.getInstance().getUDFWithValuesForProduct(productUdfTableName,request.getParameter("assetID"),"RESOURCEID");
	    }
            setRegionDefinitions(f,request,"RegionList");
	} else {
	    // Without an assetID, only the field definitions are loaded, with no stored values.
	    udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Resource_Fields");
	}
	//ProductUDF start
	if(((request.getParameter("ProductTypeUdf") != null) || (f.getAddAsset() != null) || (f.getAddBulkAsset() != null)) && f.getComponentID() != null){
              // When the product type is being chosen, or an add is submitted with a component,
              // the product fields are reloaded as bare definitions for the selected component.
              // This replaces any edit-mode values loaded above, and productUdfTableName is
              // reassigned to match.
              String componentTypeID = FDAssetUtil.getInstance().getComponentTypeIdForComponent(f.getComponentID());
              productUdfTableName = FDAssetUtil.getInstance().getProductUDFTable(componentTypeID);
              if(productUdfTableName != null){
                    productUdfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(productUdfTableName);
              }
        }
	//ProductUDF end
     	if (udfVector.size() >0) {
	    // udfVector is used here and further down without a null check, so both loaders above must
	    // return a vector, even an empty one.
	    request.setAttribute("UDFProp",udfVector);
	}
	if (productUdfVector!=null && productUdfVector.size() > 0) {
            request.setAttribute("ProductUDFProp",productUdfVector);
        }
	// Vendor id 0 is added as the choose-vendor placeholder. The update and add paths turn a
	// submitted 0 into no vendor.
	Map allVendor = AssetUtil.getInstance().getAllVendor();
        String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseVendorMsg");
        allVendor.put(new Long(0l),chooseVendorMsg);
        getAsArrayList(allVendor,request,"vendorList");
        // Every request builds the region list here. Edit mode also builds it above and again
        // before forwarding; each call writes the same RegionList attribute, so a later call
        // simply replaces the earlier list.
        setRegionDefinitions(f,request,"RegionList");
        // isNewAsset starts as true. Edit-mode display sets it to false just before forwarding.
        request.setAttribute("isNewAsset","true");
        request.setAttribute("searchModule","Asset");
	//Update Asset properties
	if (f.getUpdateAsset() != null) {

	    // Update submit. assetID is taken from the form, not the request parameter. It must parse
	    // as a Long before the inner try starts, otherwise the outer catch handles the failure and
	    // the request goes to assetListView.
	    Long assetID = new Long(f.getAssetID());
	    request.setAttribute("assetID",assetID);
            String assetName = f.getAssetName();
	    String assetTag = f.getAssetTag();
            String assetSerialNo = f.getAssetSerialNo();
	    String assetBarCode = f.getAssetBarCode();
            String ownerType = f.getOwnerType();
            String assetState = f.getAssetState();
	    String assetStockLevel=f.getQuantity();
	    String assetUnitcost = f.getUnitCost();
	     logger.log(Level.INFO,"assetUnitcost00000000::::::::::::{0}",assetUnitcost);
	    // An empty unit cost falls back to the temporary unit cost that edit-mode display copies
	    // into the form for component assets, so the stored cost survives a submit whose field
	    // came back blank. Example: unitCost "" and tempUnitCost "12.5" give "12.5", which is the
	    // value written to the stock row below.
	    if(assetUnitcost==null || assetUnitcost.trim().equals("")){
	     assetUnitcost = f.getTempUnitCost();
	    }
	    logger.log(Level.INFO,"assetUnitcost111111111::::::::::::{0}",assetUnitcost);
	    Double assetPrice = null;
	    String region = f.getRegion();
	    String site = f.getSite();
	    String location = f.getLocation();
	    String regionID = f.getRegionID();
	    String siteID = f.getSiteID();
	    String groupID = f.getGroupID();
	    logger.log(Level.INFO," before updating Group assetID : (0)   groupID : {1}",new Object[]{assetID,groupID});
	    // Group membership is added before the asset record is fetched, and outside the
	    // transaction begun further down. A groupID of null or 0 adds nothing and leaves any
	    // existing membership in place.
	    if(groupID!=null && !groupID.equals("0")){
	      if(assetID!=null){
		addResourcesToGroup(assetID,new Long(groupID));
	      }
	    }
	    String building = f.getBuildingID();
	    String floor = f.getFloorID();
	    String room = f.getRoomID();
	    // An empty price leaves assetPrice null. That skips the Purchase Cost step below and keeps
	    // whatever cost is already stored.
	    if (f.getAssetPrice() != null && !f.getAssetPrice().equals("")) {
		assetPrice = new Double(f.getAssetPrice());
	    }
	    String acqDateStr = f.getAcqDate();
	    Long acqDate = null;
	    // Dates are parsed from yyyy-MM-dd into long values. A blank date stays null and, further
	    // down, leaves the stored date unchanged.
	    if ((acqDateStr != null) && (!acqDateStr.trim().equals(""))) {
		acqDate = new Long(DateTime.dateInLong(acqDateStr,"yyyy-MM-dd"));
	    }
	    String expDateStr = f.getExpDate();
	    Long expDate = null;
	    if ((expDateStr != null) && (!expDateStr.trim().equals(""))) {
		expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
	    }
	    Long vendorID = null;
	    String vendorIdStr = f.getVendorID();
	    // A blank or 0 vendor gives null, and null clears the stored VENDORID, so picking the
	    // "choose vendor" entry clears an existing vendor.
	    if ((vendorIdStr != null) && (!vendorIdStr.trim().equals("")) && (!vendorIdStr.trim().equals("0"))) {
		vendorID = new Long(vendorIdStr);
	    }
	    Long regionId = null;
	    // Region, site and state IDs follow the same rule as vendor: null, blank or "0" become
	    // null. Building, floor and room stay raw strings and are compared with "0" only at the
	    // point where they are written.
	    if((regionID!=null) && (!regionID.trim().equals("")) && (!regionID.trim().equals("0"))){
		regionId = new Long(regionID);
	    }
	    Long siteId = null;
	    if((siteID!=null) && (!siteID.trim().equals("")) && (!siteID.trim().equals("0"))){
		siteId = new Long(siteID);
	    }
	    Long assetStateId = null;
	    if ((assetState != null) && !assetState.trim().equals("") && !assetState.trim().equals("0")) {
		assetStateId = new Long(assetState);
	    }
	    DataObject assetDO = null;
	    try {
		// The asset is fetched through the FDResources personality. The code below expects
		// ResourceCost, ResourcesStockLevel and ResourceLocation rows, when they exist, to be in
		// this same data object.
		Criteria criteria = new Criteria(new Column("Resources","RESOURCEID"),assetID,0);
		//Getting the resource's details
		assetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FDResources",criteria);
		logger.log(Level.INFO," criteria "+criteria);
		logger.log(Level.INFO," assetDO "+assetDO);
		// If the fetched object has no Resources table, nothing is written and a noAsset failure
		// message is added instead. The redirect to the details forward still happens.
		if (assetDO.containsTable("Resources")) {
		    Row resourceRow = assetDO.getFirstRow("Resources");
		    // Name, tag, serial number and bar code are always overwritten, so an empty form field
		    // clears the stored value. Dates work differently.
		    resourceRow.set("RESOURCENAME",assetName);
		    resourceRow.set("ASSETTAG",assetTag);
		    resourceRow.set("SERIALNO",assetSerialNo);
		    resourceRow.set("BARCODE",assetBarCode);
		    if (acqDate != null) {
			resourceRow.set("ACQUISITIONDATE",acqDate);
		    }
		    if (expDate != null) {
			resourceRow.set("EXPIRYDATE",expDate);
		    }
		    resourceRow.set("VENDORID",vendorID);

		    assetDO.updateRow(resourceRow);
		    /**Calculating the Purchase Cost**/
		    if (assetPrice != null) {
			// Only the Purchase Cost factor row is matched, and the filtering runs on the fetched
			// object rather than through a new query. An existing row has its COST replaced; if
			// there is none, a new row is added stamped with the current time. Rows for other cost
			// factors are not touched.
			Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
			Criteria criteria_costFactor = new Criteria(new Column("ResourceCost","RESOURCECOSTFACTORID"),costFactorId,0);
			Iterator costFactorRows = assetDO.getRows("ResourceCost",criteria_costFactor);
			/**If Purchase Cost is already entered then it will be updated**/
			if (costFactorRows.hasNext()) {
			    Row resourceCostRow = (Row) costFactorRows.next();
			    resourceCostRow.set("COST",assetPrice);
			    assetDO.updateRow(resourceCostRow);
			} else {
			    /**If Purchase Cost is not already entered then it will be added**/
			    Row resourceCostRow = new Row("ResourceCost");
			    resourceCostRow.set("RESOURCEID",assetID);
			    resourceCostRow.set("RESOURCECOSTFACTORID",costFactorId);
			    resourceCostRow.set("COST",assetPrice);
			    resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
			    assetDO.addRow(resourceCostRow);
			}
		    }
		     // The stock row is updated only when the fetched object already has one.
		     // assetStockLevel must parse as a Long here, so an empty quantity string fails and
		     // ends in the updateException message.
		     if (assetStockLevel != null && assetDO.containsTable("ResourcesStockLevel")) {
			Row resourceStockRow = assetDO.getFirstRow("ResourcesStockLevel");
			resourceStockRow.set("QUANTITY",new Long(assetStockLevel));
			resourceStockRow.set("UNITCOST",assetUnitcost);
			assetDO.updateRow(resourceStockRow);
		    }
		    /**Adding the Asset location details - If set - with an existing asset else only with new asset entry**/
		    /**If nothing is set as below means ,the resource location entries will be deleted **/
		    if((regionId == null) && (siteId == null) && (building == null) && (floor == null) && (room == null) && (location== null) ) {
			// The outer test has already made every value null, so this inner test comes down to
			// whether a ResourceLocation row exists; if it does, the first one is deleted. Because
			// building, floor, room and location are raw strings, a submitted "0" for any of them
			// is not null and sends the request to the else branch instead. Example: regionID "0",
			// siteID "" and the other fields absent delete the row.
			if((location == null) && ((regionId == null) || (siteId == null) || (building == null) || (floor == null) || (room == null)) && assetDO.containsTable("ResourceLocation")) {
			    Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
			    assetDO.deleteRow(resourceLocationRow);
			}
		    }
		    else{
			logger.log(Level.INFO," regionId "+regionId);
			logger.log(Level.INFO," siteId "+siteId);
			logger.log(Level.INFO," building "+building);
			logger.log(Level.INFO," floor "+floor);
			logger.log(Level.INFO," room "+room);
			// With some location value present, region and site must both resolve to IDs before
			// anything is saved. Otherwise the values set on the row are neither updated nor
			// added. Example: buildingID "4" with region "0" sets BUILDINGID but skips both the
			// update and the add.
			if(assetDO.containsTable("ResourceLocation")){
			    Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
			    if(regionId != null){
				resourceLocationRow.set("REGIONID",regionId);
			    }
			    if(siteId != null){
				resourceLocationRow.set("SITEID",siteId);
			    }
			    if((building != null) && (!building.equals("0"))) {
				resourceLocationRow.set("BUILDINGID",building);
			    }
			    if((floor != null) && (!floor.equals("0"))) {
				resourceLocationRow.set("FLOORID",floor);
			    }
			    if((room != null) && (!room.equals("0"))) {
				resourceLocationRow.set("ROOMID",room);
			    }
			    if((location != null) && (!location.equals("0"))) {
				resourceLocationRow.set("LOCATION",location);
			    }
			    /**The resource location is only updated when both region and site are set**/
			    if ((regionId != null) && (siteId != null)) {
				assetDO.updateRow(resourceLocationRow);
			    }
			}
			else {
			    // A new location row gets the same fields as the update case except LOCATION,
			    // which is not set on it.
			    Row resourceLocationRow = new Row("ResourceLocation");
			    resourceLocationRow.set("RESOURCEID",assetID);

			    if(regionId != null){
				resourceLocationRow.set("REGIONID",regionId);
			    }
			    if(siteId != null){
				resourceLocationRow.set("SITEID",siteId);
			    }
			    if((building != null) && (!building.equals("0"))) {
				resourceLocationRow.set("BUILDINGID",building);
			    }
			    if((floor != null) && (!floor.equals("0"))) {
				resourceLocationRow.set("FLOORID",floor);
			    }
			    if((room != null) && (!room.equals("0"))) {
				resourceLocationRow.set("ROOMID",room);
			    }
			    /**The resource location is only added when both region and site are set**/
			    if ((regionId != null) && (siteId != null)) {
				assetDO.addRow(resourceLocationRow);
			    }
			}
		    }
		    String attachments = f.getAttach();
		    String attPath = f.getAttPath();
		    String attSize = f.getAttSize();
		    String attachpath = null;
		    logger.log(Level.INFO,"attachments for Update::::::",attachments);
		    logger.log(Level.INFO,"attPath for Update::::::",attPath);
		    logger.log(Level.INFO,"attSize for Update::::::",attSize);
		    // A non-empty attach list replaces the image attachment. addAttachments moves the
		    // files and returns the last name's path. Existing ResourcesImageAttachment rows for
		    // the asset are then deleted directly, before the transaction that saves assetDO
		    // begins. One new row records the submitted names, that path and the submitted sizes.
		    if ((attachments!=null) && (!attachments.equals(""))) {
			attPath = addAttachments(attachments,attSize,false,"Image");
			/**If an attachment is alredy added for the resource it will be deleted**/
			Criteria c = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"),assetID,0);
			if(c!= null){
			    ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			}
			Row attachmentRow = new Row("ResourcesImageAttachment");
			attachmentRow.set("RESOURCEID",assetID);
			attachmentRow.set("ATTACHMENTNAME",attachments);
			attachmentRow.set("ATTACHMENTPATH",attPath);
			attachmentRow.set("ATTACHMENTSIZE",attSize);
			assetDO.addRow(attachmentRow);
		    }
                    // Custom resource fields and product fields are copied from the form into
                    // assetDO. The final boolean arguments differ from the add path, which calls
                    // the same methods with true where this passes false.
                    if (udfVector.size() > 0) {
			ServiceDeskUtil.getInstance().insertUDFProps(f,assetDO,resourceRow.get("RESOURCEID"),udfVector,"Resource_Fields",false);
		    }
		    if (productUdfVector!=null && productUdfVector.size() > 0) {
                        FDServiceDeskUtil.getInstance().insertUDFProps2CallForProd(f,assetDO,resourceRow.get("RESOURCEID"),productUdfVector,productUdfTableName,"RESOURCEID",false,false);
                    }
		    // Second stock step, keyed on a non-empty quantity. When the fetched object has a
		    // stock row, another ResourcesStockLevel row is added to assetDO next to the one
		    // updated above. When it has none, a row is stored through its own data object and
		    // transaction, committed before the main update. The inner checks repeat the outer
		    // one, so the new row always gets RESOURCEID.
		    if ((f.getQuantity()!= null) && !(f.getQuantity().equals(""))) {
			if (assetDO.containsTable("ResourcesStockLevel")) {
			    Row resourceStockRow = new Row("ResourcesStockLevel");
			    String quantity = f.getQuantity();
			    String unitCost = f.getUnitCost();
			    if ((quantity!=null) && (!quantity.equals(""))) {
				resourceStockRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
				System.out.println("quanfooooooo------"+quantity+":::::::::::-"+unitCost);
				if ((quantity!=null) && (!quantity.equals(""))) {
				    resourceStockRow.set("QUANTITY",new Long(quantity));
				}
				if ((unitCost!=null) && (!unitCost.equals(""))) {
				    resourceStockRow.set("UNITCOST",unitCost);
				}
				assetDO.addRow(resourceStockRow);
			    }
			}
			else {
			    Row resourceStockRow = new Row("ResourcesStockLevel");
			    String quantity = f.getQuantity();
			    String unitCost = f.getUnitCost();
			    // addReOrderDO carries only the new stock row and is committed on its own,
			    // separately from assetDO.
			    DataObject addReOrderDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			    if ((quantity!=null) && (!quantity.equals(""))) {
				resourceStockRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
				System.out.println("quanfooooooo------"+quantity+":::::::::::-"+unitCost);
				if ((quantity!=null) && (!quantity.equals(""))) {
				    resourceStockRow.set("QUANTITY",new Long(quantity));
				}
				if ((unitCost!=null) && (!unitCost.equals(""))) {
				    resourceStockRow.set("UNITCOST",unitCost);
				}
				addReOrderDO.addRow(resourceStockRow);
			    }

			    ResourcesUtil.getInstance().getUserTransaction().begin();
			    ResourcesUtil.getInstance().getPersistenceRemote().add(addReOrderDO);
			    ResourcesUtil.getInstance().getUserTransaction().commit();
			}
		    }
		    logger.log(Level.INFO,"assetDO:1111111111111:::::::{0}",assetDO);
		    logger.log(Level.INFO," assetDO "+assetDO);
		    // All row changes collected in assetDO are written by one update inside a transaction.
		    // A failure lands in the catches below, which call AssetUtil.rollback and add a
		    // message.
		    ResourcesUtil.getInstance().getUserTransaction().begin();
		    ResourcesUtil.getInstance().getPersistenceRemote().update(assetDO);
		    ResourcesUtil.getInstance().getUserTransaction().commit();
		    Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		    // State handling runs after that commit, each call in its own transaction. stateId
		    // must parse as a Long in both branches, so an empty resource state fails into the
		    // updateException message.
		    Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
		    String stateId = f.getResourceState();
		    String isStateChange = f.getIsStateChange();
		    // An explicit state change goes to handleState and skips owner handling. Otherwise,
		    // only an asset whose submitted state equals the In Use id has its owner or
		    // association updated.
		    if((isStateChange!=null) && (isStateChange.equals("true"))){
			ResourcesUtil.getInstance().getUserTransaction().begin();
			AssetUtil.getInstance().handleState(assetID,new Long(stateId),userID,true);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		    }
		    else if (activeStateId.equals(new Long(stateId))) {
			String allocateTo = f.getOwnerType();
			String ownerId = f.getOwnerID();
			String isLeased = f.getIsLeased();
			boolean isLease=false;
			Long leaseStartLong = null;
			Long leaseEndLong = null;
			String assignedType = f.getAssignedType();
			logger.log(Level.INFO,"$$$$$$$$$$$$$$$allocateTo={0} ownerId={1} isLeased={2} assignedType={3}",new Object[] { allocateTo,ownerId,isLeased,assignedType } );
                        String user = f.getUser();
                        String department = f.getDepartment();
		        // The 0 placeholder in the user and department lists means none and is passed on
		        // as null. getUser, getDepartment and getAssignedType must not be null here, since
		        // equals is called on each of them.
		        if(user.equals("0")){
			  user=null;
		        }
			if(department.equals("0")){
			  department=null;
			}
			// Assign passes the user and department to handleOwnerChange, with lease dates
			// whenever isLeased is non-null, whatever its value; both lease dates must then parse
			// as yyyy-MM-dd. Any other assigned type is treated as an association to the asset id
			// in getAsset.
			if(assignedType.equals("Assign")){
			  if(isLeased!=null){
			    String leaseStart = f.getLeaseStart();
			    String leaseEnd = f.getLeaseEnd();
			    leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
			    leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
			    isLease=true;
			  }
                          ResourcesUtil.getInstance().getUserTransaction().begin();
		          AssetUtil.getInstance().handleOwnerChange(assetID,user,department,isLease,leaseStartLong,leaseEndLong,userID);
                          ResourcesUtil.getInstance().getUserTransaction().commit();
		       }
		       else{
		          String asset = f.getAsset();
			  logger.log(Level.INFO,"$$$$$$$$$$$$$$$f.getAsset()={0}",f.getAsset());
                          ResourcesUtil.getInstance().getUserTransaction().begin();
			  AssetUtil.getInstance().handleAssociationChange(assetID,asset,userID);
                          ResourcesUtil.getInstance().getUserTransaction().commit();
		       }
		    }
		    String str = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.updateSuccess");
		    ServiceDeskUtil.addSuccessMessage(request,str);
		} else {
		    String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noAsset");
		    logger.log(Level.SEVERE,message+" : {0}",criteria);
		    ServiceDeskUtil.addFailureMessage(request,message,false);
		}
                // Both the success case and the missing-record case redirect to the details
                // forward with the asset id appended. A new ActionForward is built so the
                // mapping's shared forward keeps its configured path. Example: configured path P
                // and asset 42 give P?wsId=42.
                ActionForward af  = mapping.findForward("showWsDetails");
		 String path = af.getPath();
		path += "?wsId="+assetID;
		af = new ActionForward(path);
    		return af;
	    } catch (DataAccessException dae) {
		// Database errors become messages chosen by error code. The table maps ER_DUP_ENTRY,
		// ER_NO_REFERENCED_ROW and ER_BAD_NULL_ERROR to their own texts and adds a Default_Message
		// entry; AssetUtil.handleException receives dae.getErrorCode() together with this table.
		AssetUtil.rollback();
		logger.log(Level.SEVERE,"Exception occurred.",dae);
		Hashtable ht = new Hashtable();
		String msg_1 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.assetAlreadyExist");
		ht.put("ER_DUP_ENTRY",msg_1);
		String msg_2 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noRefObject");
		ht.put("ER_NO_REFERENCED_ROW",msg_2);
		String msg_3 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noMandatoryData");
		ht.put("ER_BAD_NULL_ERROR",msg_3);
		String msg_4 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.dbException");
		ht.put("Default_Message",msg_4);
		AssetUtil.handleException(dae.getErrorCode(),request,ht);
	    } catch (Exception e) {
		// Any other failure rolls back and shows updateException. Control then continues to the
		// display stages, which show the edit view again when an assetID parameter is present.
		AssetUtil.rollback();
		String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.updateException");
		logger.log(Level.SEVERE,message,e);
		ServiceDeskUtil.addFailureMessage(request,message,true);
	    }
	}
    	else if ((f.getAddAsset() != null)||(f.getAddBulkAsset() != null)) {//Add Resource
            try{
             // createResource comes from the license check at the top of execute. When it is
             // false, no add is attempted: the restriction message, including count, is added
             // through addSuccessMessage and the request returns to the list view.
             if(createResource){
		if (f.getAddAsset() != null) {
		    // Single add: after saving, the owner type is cleared, and the component's type name
		    // is passed to the list view along with isFirst. getComponentID must parse as a Long.
		    handleAddAsset(f,request,udfVector,false,productUdfVector);
		    f.setOwnerType(null);
		    String str = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.addSuccess");
		    Long componentId = new Long(f.getComponentID());
		    String componentType = AssetUtil.getInstance().getComponentType(componentId);
		    request.setAttribute("Type",componentType);
		    request.setAttribute("isFirst","true");
		    ServiceDeskUtil.addSuccessMessage(request,str);
		    return mapping.findForward("assetListView");
		} else {
		    // Bulk add returns to the same form for the next entry. handleAddAsset has already
		    // refilled the component, allocate and owner lists; the lines below rebuild the state,
		    // user, department, asset and location lists and reset the ownership defaults.
		    handleAddAsset(f,request,udfVector,true,productUdfVector);
		    // The owner type is cleared only after handleAddAsset returns, because that method
		    // reads it both for ownership and for the bulk owner list. It is then set to Asset
		    // again further down.
		    f.setOwnerType(null);
		    String str = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.addSuccess");
		    ServiceDeskUtil.addSuccessMessage(request,str);
		    setResourceState(request,"ResourceStates");
		    Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
		    f.setActiveStateId(activeStateId.toString());
		    f.setOwnerType("Asset");
		    setUsers(request,"usersList");
                    setDepartments(request,"departmentsList");
                    setAssets(request,"assetsList",f.getAssetID());
                    f.setAssignedType("Associate");
		    setRegionDefinitions(f,request,"RegionList");
                    setSiteDefinitions(f,request,"SiteList");
                    setBuildingDefinitions(f,request,"BuildingList");
                    setFloorDefinitions(f,request,"FloorList");
                    setRoomDefinitions(f,request,"RoomList");
		    return mapping.findForward("success");
		}
             }else{
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.addBuilding.restriction");
                    str += " "+count+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.resourceDefAction.addResource.restriction.resource");
                    ServiceDeskUtil.addSuccessMessage(request,str);
                    return mapping.findForward("assetListView");
	     }
         } catch (DataAccessException dae) {
	     AssetUtil.rollback();
	     logger.log(Level.SEVERE,"Exception occurred.",dae);
	     Hashtable ht = new Hashtable();
	     String msg_1 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.assetAlreadyExist");
	     ht.put("ER_DUP_ENTRY",msg_1);
	     String msg_2 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noRefObject");
	     ht.put("ER_NO_REFERENCED_ROW",msg_2);
	     String msg_3 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noMandatoryData");
	     ht.put("ER_BAD_NULL_ERROR",msg_3);
	     String msg_4 = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.dbException");
	     ht.put("Default_Message",msg_4);
	    AssetUtil.handleException(dae.getErrorCode(),request,ht);
	} catch (ServiceDeskException sde) {
	    // The license-limit exception from handleAddAsset is a ServiceDeskException thrown before
	    // that method's transaction begins. This catch calls no rollback; it flags license_failed
	    // and lets the display stages run.
	    logger.log(Level.SEVERE,"Exception occurred.",sde);
	    Hashtable ht = new Hashtable();
	    String msg = sde.getMessage();
	    ht.put("ER_LICENSE_WSCOUNT_VIOLATION",msg);
	    request.setAttribute("license_failed","true");
	} catch (Exception e) {
	    AssetUtil.rollback();
	    String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.addException");
	    logger.log(Level.SEVERE,message,e);
	    ServiceDeskUtil.addFailureMessage(request,message,true);
	}
    }
    // Defaults for every request that reaches the display stages: state list, In Use id, owner
    // type Asset, user, department and asset lists, and assigned type Associate. Edit mode below
    // overrides the assigned type when stored owner rows are found.
    setResourceState(request,"ResourceStates");
    Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
    f.setActiveStateId(activeStateId.toString());
    f.setOwnerType("Asset");
    setUsers(request,"usersList");
    setDepartments(request,"departmentsList");
    setAssets(request,"assetsList",f.getAssetID());
    f.setAssignedType("Associate");
    //Edit mode
	if ((request.getParameter("assetID")!=null) && (!request.getParameter("assetID").equals(""))) {
	    // Edit-mode display. The assetID request parameter, not the form field, selects the asset.
	    // A non-numeric value fails before the inner try and goes to the outer catch.
	    Long assetID = new Long(request.getParameter("assetID"));
	    setAllocateTo(request,"allocateArrayList",orgID);
	    logger.log(Level.INFO," assetID "+assetID);
	    try {
		request.setAttribute("displayCosts","true");
		logger.log(Level.INFO,"before getting editAssetDO::::::::::::::::::::::::");
		// An empty result means the asset no longer exists. Otherwise the asset is recorded in the
		// logged-in user's recent items before the form is filled.
		DataObject editAssetDO = AssetUtil.getInstance().getResourceDetails(assetID);
		logger.log(Level.INFO,"after getting editAssetDO::::::::::::::::::::::::");
		logger.log(Level.INFO,"Existing Asset details : {0}",editAssetDO);
		if (editAssetDO.isEmpty()) {
		    String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.noAsset");
		    ServiceDeskUtil.addFailureMessage(request,message,false);
		    logger.log(Level.SEVERE,message);
		    return mapping.findForward("assetListView");
		} else {
                    ServiceDeskUtil.getInstance().updateRecentItemsList(assetID,"Asset",ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		}
		Row editAssetRow = editAssetDO.getFirstRow("Resources");
		//Setting the assets details upon edit mode
		String assetTag = (String) editAssetRow.get("ASSETTAG");
		String assetSerialNo = (String) editAssetRow.get("SERIALNO");
		String assetBarCode = (String) editAssetRow.get("BARCODE");
		String assetName = (String) editAssetRow.get("RESOURCENAME");
		Long componentID = (Long)editAssetRow.get("COMPONENTID");
		Long assetStateId =  (Long)editAssetRow.get("RESOURCESTATEID");
		Row editAssetTypeRow = editAssetDO.getFirstRow("ResourceType");
		String assetType = (String)editAssetTypeRow.get("TYPE");
		// The form's componentID is set to the component name for display, not to the numeric ID
		// read from the row.
		String componentName = (String)DBUtilities.getInstance().getResultObject("ComponentDefinition",new Criteria(new Column("ComponentDefinition","COMPONENTID"),componentID,0),"COMPONENTNAME");
		f.setComponentID(componentName.toString());
		f.setAssetTag(assetTag);
		f.setAssetSerialNo(assetSerialNo);
		f.setAssetName(assetName);
		f.setAssetBarCode(assetBarCode);
		logger.log(Level.INFO,"assetType:::::{0}",assetType);
		// Only assets whose ResourceType is Component get their stored unit cost. It is copied to
		// both unitCost and tempUnitCost, so an update with a blank cost field falls back to it.
		if(assetType.equalsIgnoreCase("Component")){
		    String unitCost = (String)DBUtilities.getInstance().getResultObject("ResourcesStockLevel",new Criteria(new Column("ResourcesStockLevel","RESOURCEID"),assetID,0),"UNITCOST");
		    logger.log(Level.INFO,"unitCost:::::{0}",unitCost);
		    f.setTempUnitCost(unitCost);
		    f.setUnitCost(unitCost);
		 }
		Long vendorID = null;
		if (editAssetRow.get("VENDORID")!=null) {
		    vendorID = (Long) editAssetRow.get("VENDORID");
		}
		// assetPrice starts at 0.0, so an asset with no Purchase Cost row shows 0.0 in the price
		// field. This query filters by both factor and RESOURCEID, unlike the update path, which
		// filters inside the asset's own data object.
		Double assetPrice = new Double(0.0);
		//getting the Purchase Cost
		Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
		Criteria criteria_costFactor = new Criteria(new Column("ResourceCost","RESOURCECOSTFACTORID"),costFactorId,0);
		criteria_costFactor = criteria_costFactor.and(new Criteria(new Column("ResourceCost","RESOURCEID"),assetID,0));
		DataObject costDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost",criteria_costFactor);
		Iterator costFactorRows = costDO.getRows("ResourceCost",criteria_costFactor);
		if (costFactorRows.hasNext()) {
		    Row resourceCostRow = (Row) costFactorRows.next();
		    assetPrice = (Double) resourceCostRow.get("COST");
		}
		Long acqDateLong = null;
		if (editAssetRow.get("ACQUISITIONDATE")!=null) {
		    acqDateLong = (Long) editAssetRow.get("ACQUISITIONDATE");
		}
		Long expDateLong = null;
		if (editAssetRow.get("EXPIRYDATE")!=null) {
		    expDateLong = (Long) editAssetRow.get("EXPIRYDATE");
		}
		if (acqDateLong != null) {
		    f.setAcqDate(DateTime.longdateToString(acqDateLong,"yyyy-MM-dd"));
		}
		if (expDateLong != null) {
		    f.setExpDate(DateTime.longdateToString(expDateLong,"yyyy-MM-dd"));
		}
		if (assetPrice!=null) {
		   f.setAssetPrice(assetPrice.toString());
		}
		// When no vendor is stored, the form selects the 0 placeholder in the vendor list.
		if (vendorID!=null) {
		    f.setVendorID(vendorID.toString());
		}
		else{
		    f.setVendorID("0");
		}
		f.setActiveStateId(activeStateId.toString());
		// Owner details are read only for In Use assets that have a ResourceOwner table. User,
		// department and associated asset are checked in that order, and the assigned type ends as
		// the last one found, so an association outranks Assign. A lease row sets isLeased and
		// formats its start and end as yyyy-MM-dd.
		if(assetStateId.equals(activeStateId)){
		    request.setAttribute("isActive","true");
		    if (editAssetDO.containsTable("ResourceOwner")) {
			//Setting the Owner details upon edit mode
			if (editAssetDO.containsTable("AaaUser")) {
			    Row aaaUserRow = editAssetDO.getFirstRow("AaaUser");
			    Long userId = (Long) aaaUserRow.get("USER_ID");
			    f.setUser(userId.toString());
			    f.setAssignedType("Assign");
			    request.setAttribute("OwnershipType", "Assign");
			    request.setAttribute("isActive","true");
			}
                        if (editAssetDO.containsTable("DepartmentDefinition")) {
			    Row deptRow = editAssetDO.getFirstRow("DepartmentDefinition");
			    Long deptId = (Long) deptRow.get("DEPTID");
			    f.setDepartment(deptId.toString());
			    f.setAssignedType("Assign");
			    request.setAttribute("OwnershipType", "Assign");
			    request.setAttribute("isActive","true");
			}
		       	if (editAssetDO.containsTable("AssetToAssetResource")) {
			    Row assetRow = editAssetDO.getFirstRow("AssetToAssetResource");
			    Long ownerRId = (Long) assetRow.get("RESOURCEID");
		            String ownerName = (String) assetRow.get("RESOURCENAME");
			    f.setAssociateAssetName(ownerName);
			    f.setAsset(ownerRId.toString());
			    f.setAssignedType("Associate");
			    request.setAttribute("OwnershipType", "Associate");
			    request.setAttribute("isActive","true");
			}

			if (editAssetDO.containsTable("ResourceLease")) {
			    //Setting the Lease details upon edit mode
			    request.setAttribute("isLeased","true");
			    Row resourceLeaseRow = editAssetDO.getFirstRow("ResourceLease");
			    Long startTime = (Long) resourceLeaseRow.get("STARTTIME");
			    Long endTime = (Long) resourceLeaseRow.get("ENDTIME");
			    f.setIsLeased("true");
			    if (startTime != null) {
				String stratTimeSt = DateTime.longdateToString(startTime,"yyyy-MM-dd");
				f.setLeaseStart(stratTimeSt);
			    }
			    if (endTime != null) {
				String endTimeSt = DateTime.longdateToString(endTime,"yyyy-MM-dd");
				f.setLeaseEnd(endTimeSt);
			    }
			}
		    }
		}
		boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(assetID);
		request.setAttribute("isAssetAttached",String.valueOf(isAssetAttached));
		logger.log(Level.INFO,"before getting resourceLocationDO::::::::::::::::::::::::");
		Criteria criteria = new Criteria(new Column("ResourceLocation","RESOURCEID"),assetID,0);
		DataObject resourceLocationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLocation",criteria);
		logger.log(Level.INFO,"after getting resourceLocationDO::::::::::::::::::::::::");
		logger.log(Level.INFO,"resourceLocationDO::::::{0}"+resourceLocationDO);
		// Location IDs go into request attributes in parent-to-child order, because each
		// set*Definitions call falls back to the attribute of the level above when the form has no
		// ID. For example, SiteID is set before setBuildingDefinitions runs, so the building list
		// can be narrowed to that site. The region name and the other names are looked up by id
		// for display.
		if (resourceLocationDO.containsTable("ResourceLocation")) {
		    Row resourceLocationRow = resourceLocationDO.getFirstRow("ResourceLocation");
		    Long regionId = (Long) resourceLocationRow.get("REGIONID");
		    if(regionId!=null){
			request.setAttribute("RegionID",regionId.toString());
			request.setAttribute("RegionName",FDAssetUtil.getInstance().getRegionNameForRegionId(regionId));
                    }
		    Long siteId = (Long) resourceLocationRow.get("SITEID");
		    if(siteId!=null){
                        setSiteDefinitions(f,request,"SiteList");
			request.setAttribute("SiteID",siteId.toString());
			request.setAttribute("SiteName",FDAssetUtil.getInstance().getSiteNameForSiteID(siteId));
		    }
		    Long building = (Long) resourceLocationRow.get("BUILDINGID");
		    if(building!=null){
                        setBuildingDefinitions(f,request,"BuildingList");
                        // The building list just built is replaced by one derived from the asset
                        // itself and written to the same BuildingList attribute.
                        Hashtable buildingHT = FDAssetUtil.getInstance().getBuildHashForResource(assetID);
                        getAsArrayList(buildingHT,request,"BuildingList");
			request.setAttribute("BuildingID",building.toString());
			request.setAttribute("BuildingName",FDAssetUtil.getInstance().getBuildingNameForBuildingID(building));
		    }
		    Long floor = (Long) resourceLocationRow.get("FLOORID");
		    if(floor!=null){
			setFloorDefinitions(f,request,"FloorList");
			request.setAttribute("FloorID",floor.toString());
			request.setAttribute("FloorName",FDAssetUtil.getInstance().getFloorNameForFloorID(floor));
		    }
		    Long room = (Long) resourceLocationRow.get("ROOMID");
		    if(room!=null){
			setRoomDefinitions(f,request,"RoomList");
			request.setAttribute("RoomID",room.toString());
			request.setAttribute("RoomName",FDAssetUtil.getInstance().getRoomName(room));
		    }
		    String location = (String) resourceLocationRow.get("LOCATION");
		    if(location!=null){
			f.setLocation(location);
		    }
		}
		logger.log(Level.INFO,"before getting resourceStockDO::::::::::::::::::::::::");
		Criteria criteria1 = new Criteria(new Column("ResourcesStockLevel","RESOURCEID"),assetID,0);
		DataObject resourceStockDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourcesStockLevel",criteria1);
		logger.log(Level.INFO,"after getting resourceStockDO::::::::::::::::::::::::");
		// Quantity comes from the first stock row. A null quantity leaves the form field as it
		// was.
		if (resourceStockDO.containsTable("ResourcesStockLevel")) {
		    Row resourceStockRow = resourceStockDO.getFirstRow("ResourcesStockLevel");
		    Long stock =  (Long) resourceStockRow.get("QUANTITY");
		    if(stock!=null){
			f.setQuantity(stock.toString());
		    }
		}
		logger.log(Level.INFO,"Localsubmit param : {0}",request.getParameter("localsubmit"));
		logger.log(Level.INFO,"before starting udfVector::::::::::::::::::::::::");
		// Stored custom-field values are loaded into the form. Product fields use the table name
		// resolved near the top of this request.
		if (udfVector.size()> 0) {
		    ServiceDeskUtil.getInstance().setUDFColumValues("Resource_Fields",udfVector,assetID,f);
		}
		logger.log(Level.INFO,"after starting udfVector::::::::::::::::::::::::");
		logger.log(Level.INFO,"before starting productUdfVector::::::::::::::::::::::::");
		if (productUdfVector!=null && productUdfVector.size() >0) {
		    FDServiceDeskUtil.getInstance().setUDFColumValues2CallForProd(productUdfTableName,"RESOURCEID",productUdfVector,assetID,f);
		}
		logger.log(Level.INFO,"after starting productUdfVector::::::::::::::::::::::::");

		logger.log(Level.INFO,"before calling assetContractDetails::::::::::::::::::::::::");
		// assetContractDetails catches its own exceptions, so a failure there only leaves the
		// contract attributes unset.
		assetContractDetails(assetID, request);
		logger.log(Level.INFO,"after calling assetContractDetails::::::::::::::::::::::::");
		f.setResourceState(assetStateId.toString());
		String activeStateId1 = AssetUtil.getInstance().getAssetStateId("In Use").toString();
		// assetAssociateToanAsset is set for In Use assets, which is the same test that gates the
		// owner details above.
		if(assetStateId.toString().equals(activeStateId1)){
		    request.setAttribute("assetAssociateToanAsset","assetAssociateToanAsset");
		}

		Hashtable assetStates = getAssetStates();
		getAsArrayList(assetStates,request,"assetStateList");

		// Every ResourceCost row is listed with its factor name, its cost, and its description, or
		// "-" when the description is missing. The costs are summed; for example, 100.0 and 25.5
		// give totalCost 125.5. Each COST has to be non-null for doubleValue to succeed.
		if ( editAssetDO.containsTable("ResourceCost")) {
		    double totalCost = 0;
		    Vector v = new Vector();
		    Iterator rows = editAssetDO.getRows("ResourceCost");
		    while(rows.hasNext()){
			Hashtable ht = new Hashtable();
			Row row = (Row)rows.next();
			String costFactor = AssetUtil.getInstance().getCostFactor((Long) row.get("RESOURCECOSTFACTORID"));
			Double cost = (Double) row.get("COST");
			String desc = (String) row.get("DESCRIPTION");
			ht.put("costFactor",costFactor);
			ht.put("cost",cost);
			if(desc!=null){
			    ht.put("description",desc);
			}
			else{
			    ht.put("description","-");
			}
			v.add(ht);
			totalCost += cost.doubleValue();
		    }
		    request.setAttribute("costs",v);
		    request.setAttribute("totalCost",new Double(totalCost));
		}

		if(editAssetDO.containsTable("ResourceType")){
		    Row resourceTypeRow = editAssetDO.getFirstRow("ResourceType");
		    String type = (String)resourceTypeRow.get("TYPE");
		    if(type.equals("Component")){
			request.setAttribute("isComponent", "true");
		    }
		}

		logger.log(Level.INFO,"Ending Edit Mode::::::::::::::::::::::::");
		// The group id is the first StaticGroup row for the asset. It is null when there is no
		// such row or when the lookup fails.
		Long resourceGroupId = getGroupId(assetID);
		 if(resourceGroupId!=null){
		    f.setGroupID(resourceGroupId.toString());
		}
	    }
	    catch (Exception e) {
		// A failure anywhere in edit display reports fetchProblem and returns to the list view
		// instead of showing a partly filled form.
		e.printStackTrace();
		String logMessage = "Exception while trying to retrieve data for Asset : " +assetID;
		logger.log(Level.SEVERE,logMessage,e);
		String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.fetchProblem");
		ServiceDeskUtil.addFailureMessage(request,message,true);
		return mapping.findForward("assetListView");
	    }
	    // Reached only when edit display succeeds. isNewAsset false replaces the true value set
	    // earlier.
	    request.setAttribute("assetID",assetID);
	    request.setAttribute("isNewAsset","false");
	    logger.log(Level.INFO,"before mapping success::::::::::::::::::::::");
	    setRegionDefinitions(f,request,"RegionList");
	    return mapping.findForward("success");
	}
	//Add mode
	Hashtable allComponent = AssetUtil.getInstance().getAllComponentWithoutWorkstationAndSW();
	// Add mode: the product list uses the component set without workstation and software entries,
	// with 0 as the choose-product placeholder. The bulk path in handleAddAsset builds the same
	// attribute from getAllComponent instead.
	String chooseProdMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseProdMsg");
	allComponent.put(new Long(0l),chooseProdMsg);
	getAsArrayList(allComponent,request,"componentArrayList");
	return mapping.findForward("success");
	}
	catch (Exception ee) {
	    // Outer catch: anything not handled above, such as a bad numeric parameter or a missing
	    // bundle key, ends on the list view with operationFailed.
	    String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.operationFailed");
	    logger.log(Level.SEVERE,message,ee);
	    ServiceDeskUtil.addFailureMessage(request,message,true);
	    return mapping.findForward("assetListView");
	}
    }

    /**
     * Lets callers here pass any Map, including the Hashtable and TreeMap results used in this
     * class, to ServiceDeskUtil.getAsArrayList under the given attribute name.
     */
    private void getAsArrayList( Map hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
    }

    /**
     * Builds the allocate-to choices Workstation, User and Department, in that order. Department
     * is dropped when getOrgDepartments is empty and Workstation when getAllWorkstation is empty,
     * and the 0 choose entry is then put first. Example: no departments gives choose, Workstation,
     * User.
     */
    private void setAllocateTo( HttpServletRequest request,String arrayName,Long orgID) throws Exception
    {
        ArrayList arrayList = new ArrayList();
        String str[] = {"Workstation","User","Department"};
        for(int i=0;i<str.length;i++)
        {
            if((str[i].equals("Department")) && (ServiceDeskUtil.getInstance().getOrgDepartments().size()<=0))
            {
                continue;
            }
            if((str[i].equals("Workstation") && (AssetUtil.getInstance().getAllWorkstation().size()<=0))){
          	continue;
	    }
            CommonListForm f = new CommonListForm();
            f.setName(str[i]);
            f.setId(str[i]);
            arrayList.add(f);

        }
        CommonListForm f = new CommonListForm();
        String chooseAllocateMsg = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.chooseAllocateToMsg");
        f.setName(chooseAllocateMsg);
        f.setId("0");
        arrayList.add(0,f);
	request.setAttribute(arrayName,arrayList);

    }

    /**
     * Builds one new asset and its related rows in a single data object, checks the license limit,
     * and stores everything in one transaction. Group membership and, for bulk adds, the
     * drop-downs for the next entry follow after the commit. Location, stock, attachment,
     * custom-field and owner rows are added only when their inputs call for them; the cost row is
     * always added.
     */
    private void handleAddAsset(FDAssetDefForm f,HttpServletRequest request,Vector udfVector,boolean addBulk,Vector productUdfVector)
    throws Exception
    {
        String assetName = f.getAssetName();
        String assetTag = f.getAssetTag();
        String assetSerialNo = f.getAssetSerialNo();
        String assetBarCode = f.getAssetBarCode();
        String componentID = f.getComponentID();
        String acqDateStr = f.getAcqDate();
        String region = f.getRegionID();
        String site = f.getSiteID();
	String groupId = f.getGroupID();
        // Region and site IDs take priority. The plain region and site fields are read only when
        // the ID is null, not when it is blank or 0.
        if(region == null){
            region = f.getRegion();
        }
        if(site == null){
            site = f.getSite();
        }
        String location = f.getLocation();
	String building = f.getBuildingID();
        String floor = f.getFloorID();
        String room = f.getRoomID();
        String attachments = f.getAttach();
        String attPath = f.getAttPath();
        String attSize = f.getAttSize();
	String attachpath = null;
	logger.log(Level.INFO,"attachments::::::",attachments);
	logger.log(Level.INFO,"attPath::::::",attPath);
	logger.log(Level.INFO,"attSize::::::",attSize);
	Long acqDate = null;
        if ((acqDateStr != null) && (!acqDateStr.trim().equals("")))
        {
            acqDate = new Long(DateTime.dateInLong(acqDateStr,"yyyy-MM-dd"));
        }
        String expDateStr = f.getExpDate();
        Long expDate = null;
        if ((expDateStr != null) && (!expDateStr.trim().equals("")))
        {
            expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
        }
        String allocatedTo = f.getOwnerType();
        Long vendorID = null;
        String vendorIdStr = f.getVendorID();
        if ((vendorIdStr != null) && (!vendorIdStr.trim().equals(""))&& (!vendorIdStr.trim().equals("0")))
        {
            vendorID = new Long(vendorIdStr);
        }
        // assetPrice starts at 0 instead of null and is only replaced by a parsed value, so the
        // Purchase Cost check below always passes. A blank price stores a cost of 0.
        Double assetPrice = new Double(0);
        if ((f.getAssetPrice() != null) && (!f.getAssetPrice().equals("")))
        {
            assetPrice = new Double(f.getAssetPrice());
        }
        DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	Row resourceRow = new Row("Resources");
	resourceRow.set("RESOURCENAME",assetName);
	resourceRow.set("ASSETTAG",assetTag);
	resourceRow.set("SERIALNO",assetSerialNo);
	resourceRow.set("BARCODE",assetBarCode);
	if(vendorID!= null){
	    resourceRow.set("VENDORID",vendorID);
	}
	if(acqDate!=null)
	resourceRow.set("ACQUISITIONDATE",acqDate);
	if(expDate!=null)
	resourceRow.set("EXPIRYDATE",expDate);
	// componentID must be numeric; otherwise new Long throws before anything is stored.
	resourceRow.set("COMPONENTID",new Long(componentID));
	Long siteId = null;
	// Location IDs follow the usual rule that null, blank or "0" become null. A form that picks
	// only building "5" yields a location row with BUILDINGID 5 and the other IDs null.
	if((site!=null) && (!(site.trim()).equals("")) && (!(site.trim()).equals("0"))){
	    siteId = new Long(site);
	}
	Long regionId = null;
	if((region!=null) && (!(region.trim()).equals("")) && (!(region.trim()).equals("0"))){
	    regionId = new Long(region);
	}
	Long buildingId = null;
        if((building!=null) && (!(building.trim()).equals("")) && (!(building.trim()).equals("0")))
        {
            buildingId = new Long(building);
        }
	Long floorId = null;
	if((floor!=null) && (!(floor.trim()).equals("")) && (!(floor.trim()).equals("0")))
	{
	    floorId = new Long(floor);
	}
        Long roomId = null;
	if((room!=null) && (!(room.trim()).equals("")) && (!(room.trim()).equals("0")))
	{
	    roomId = new Long(room);
	}
	// State 1 is set before the row is added to the data object. The chosen state is set on this
	// same Row object further down.
	resourceRow.set("RESOURCESTATEID",1);
	assetDO.addRow(resourceRow);
	Row resourceLocationRow = new Row("ResourceLocation");
	// A location row is added when at least one ID is present. LOCATION text is stored only in
	// that case.
	if((regionId!=null) || (siteId!=null) || (buildingId!=null) || (floorId!=null) || (roomId!=null)){
	    // Child rows take RESOURCEID from the new Resources row, which has not been stored yet.
	    // All of them go into this one data object and are added together with it.
	    resourceLocationRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    resourceLocationRow.set("REGIONID",regionId);
	    resourceLocationRow.set("SITEID",siteId);
	    resourceLocationRow.set("BUILDINGID",buildingId);
	    resourceLocationRow.set("FLOORID",floorId);
            resourceLocationRow.set("ROOMID",roomId);
	    resourceLocationRow.set("LOCATION",location);
	    assetDO.addRow(resourceLocationRow);
	}
        Row resourceStockRow = new Row("ResourcesStockLevel");
        String quantity = f.getQuantity();
        String unitCost = f.getUnitCost();
        // The stock row needs a non-empty quantity that parses as a Long. Unit cost is optional
        // and is left unset when blank.
        if ((quantity!=null) && (!quantity.equals("")))
        {
            resourceStockRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            System.out.println("quanfooooooo------"+quantity+":::::::::::-"+unitCost);
            if ((quantity!=null) && (!quantity.equals("")))
            {
                resourceStockRow.set("QUANTITY",new Long(quantity));
            }
            if ((unitCost!=null) && (!unitCost.equals("")))
            {
                resourceStockRow.set("UNITCOST",unitCost);
            }
            assetDO.addRow(resourceStockRow);
        }
	// Attachments are handled as in the update path, but there are no earlier attachment rows to
	// delete for a new asset.
	if ((attachments!=null)&&(!attachments.equals(""))) {
	    attPath = addAttachments(attachments,attSize,false,"Image");
	    Row attachmentRow = new Row("ResourcesImageAttachment");
	    attachmentRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    attachmentRow.set("ATTACHMENTNAME",attachments);
	    attachmentRow.set("ATTACHMENTPATH",attPath);
	    attachmentRow.set("ATTACHMENTSIZE",attSize);
	    assetDO.addRow(attachmentRow);
	}
	//Making the cost entries
	if (assetPrice!=null) {
	    Long costFactorId = AssetUtil.getInstance().getCostFactor("Purchase Cost");
	    Row resourceCostRow = new Row("ResourceCost");
	    resourceCostRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    resourceCostRow.set("RESOURCECOSTFACTORID",costFactorId);
	    resourceCostRow.set("COST",assetPrice);
	    resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
	    assetDO.addRow(resourceCostRow);
	}
	resourceLocationRow = new Row("ResourceLocation");
	if (udfVector.size() > 0) {
	    ServiceDeskUtil.getInstance().insertUDFProps(f,assetDO,resourceRow.get("RESOURCEID"),udfVector,"Resource_Fields",true);
	}
	if (productUdfVector!=null && productUdfVector.size() > 0) {
	    FDServiceDeskUtil.getInstance().insertUDFProps2CallForProd(f,assetDO,resourceRow.get("RESOURCEID"),productUdfVector,productUdfTableName,"RESOURCEID",true,false);
	}
	logger.log(Level.INFO," allocatedTo "+allocatedTo);
	logger.log(Level.INFO," assetDO "+assetDO);
        String resourceState = f.getResourceState();
        Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
	Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
	logger.log(Level.INFO,"login userID::::::::::::{0}",userID);
	// An In Use state merges in the owner rows from getOwnerDetais, which include their own state
	// history row. Any other state gets a bare ResourceStateHistory row with the current time and
	// the logged-in user. resourceState must parse as a Long.
	if (activeStateId.equals(new Long(resourceState))) {
	    resourceRow.set("RESOURCESTATEID",activeStateId);
            DataObject ownerDO = getOwnerDetais(f,userID,resourceRow);
            assetDO.merge(ownerDO);
        }else{
	    Long resourceStateId = new Long(resourceState);
            resourceRow.set("RESOURCESTATEID",resourceStateId);
	    Row stateHistoryRow =  new Row("ResourceStateHistory");
            stateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    stateHistoryRow.set("RESOURCESTATEID",resourceStateId);
	    stateHistoryRow.set("STARTTIME",new Long(System.currentTimeMillis()));
	    stateHistoryRow.set("USERID",userID);
	    assetDO.addRow(stateHistoryRow);
        }
	// license condition
	Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
        String allowedAssets = (String) licenseProps.get("NoOfDevices");
	if (!allowedAssets.equalsIgnoreCase("unlimited")) {
	    long allowedAssetCount = Long.parseLong(allowedAssets);
	    long assetCount = getAssetCount();
	    if (allowedAssetCount<=assetCount) {
		ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedAssetCount+ " Resources.");
		sde.setErrorCode(18021);
		throw sde;
	    }
	}
	// The whole data object is added in one transaction. On failure, the caller's catch calls
	// AssetUtil.rollback.
	ResourcesUtil.getInstance().getUserTransaction().begin();
	ResourcesUtil.getInstance().getPersistenceRemote().add(assetDO);
	ResourcesUtil.getInstance().getUserTransaction().commit();

	Row resourceRow1 = assetDO.getFirstRow("Resources");
	// The new resource id is read from the Resources row after the add and used to link the group.
	// A group of null or 0 adds nothing.
	Long rId = (Long)resourceRow.get("RESOURCEID");
	logger.log(Level.INFO," before Adding Group rId : (0)   groupId : {1}",new Object[]{rId,groupId});
	 if(groupId!=null && !groupId.equals("0")){
	      if(rId!=null){
		addResourcesToGroup(rId,new Long(groupId));
	      }
	    }
        // Bulk add refills the owner drop-downs from the owner type just submitted. Workstation,
        // User or Department picks the matching source and marks OwnerID as toSet; any other
        // non-blank type keeps an empty table but still sets toSet. A blank type sets the type to
        // 0. Owner and missing vendor fall back to 0, so the next form starts on the placeholders.
        if(addBulk)
        {
            allocatedTo = f.getOwnerType();
            Hashtable allComponent = AssetUtil.getInstance().getAllComponent();
            String chooseProdMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseProdMsg");
            allComponent.put(new Long(0),chooseProdMsg);
            getAsArrayList(allComponent,request,"componentArrayList");
            Long id = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            Long orgID = ServiceDeskUtil.getInstance().getUserOrgID(id);
            setAllocateTo( request,"allocateArrayList",orgID);
            Hashtable hash = new Hashtable();
            if((allocatedTo != null) && (!allocatedTo.equals("")))
            {
                if(allocatedTo.equals("Workstation"))
                {
                    hash = AssetUtil.getInstance().getAllWorkstation();
                }
                else if(allocatedTo.equals("User"))
                {
                    hash = ServiceDeskUtil.getInstance().getAllUser();
                }
                else if(allocatedTo.equals("Department"))
                {
                    hash = ServiceDeskUtil.getInstance().getOrgDepartments();
                }
                request.setAttribute("OwnerID","toSet");
            }
            else
            {
                f.setOwnerType("0");
            }
	    if (vendorID==null) {
		f.setVendorID("0");
	    }
            String chooseOwnerMsg = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.chooseOwnerMsg");
            hash.put(new Long(0),chooseOwnerMsg);
            f.setOwnerID("0");
            getAsArrayList(hash,request,"ownerArrayList");
        }
    }
    /**
     * Counts Resources rows that join through ComponentDefinition, ComponentType, ResourceType and
     * ResourceCategory, all with join type 1. The matching rows are loaded into a data object and
     * the Resources table's row count is returned. handleAddAsset compares this number with the
     * licensed limit.
     */
    public long getAssetCount() throws Exception
    {
	SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
	String ressourceId[] = {"RESOURCEID"};

	//Join the resources with ComponentDefinition
	String base[] = {"COMPONENTID"};
	String derived[] = {"COMPONENTID"};
	Join j1 = new Join("Resources","ComponentDefinition",base,derived,1);
	sq.addJoin(j1);

	//Join the Component with ComponentType
	String componentTypeId[] = {"COMPONENTTYPEID"};
	Join j2 = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
	sq.addJoin(j2);

	//Join the componentType with ResourceType
	String resourceTypeId[] = {"RESOURCETYPEID"};
	Join j3 = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
	sq.addJoin(j3);

	//Join the ComponentType with ResourceCategory
	String resourceCategoryId[] = {"RESOURCECATEGORYID"};
	Join j4 = new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,1);
	sq.addJoin(j4);

	sq.addSelectColumn(new Column("Resources","*"));

	DataObject assetCountDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	logger.log(Level.INFO,"assetCountDO : {0}",assetCountDO);

	long assetCount = assetCountDO.size("Resources");
    	System.out.println("itcountttttttttttttttt "+assetCount);
	logger.log(Level.INFO,"No. of Asset in DB : {0}",new Long(assetCount));
	logger.exiting("AssetUtil","getAssetCount",new Long(assetCount));
	return assetCount;
    }
    /**
     * Checks each comma-separated attachment name, builds its relative path under
     * imageAttachments/Resources/<module>, then asks FDAttachmentUtil to move the files. Only the
     * last name's path is returned. Example: a.png,b.png with module Image gives
     * ../imageAttachments/Resources/Image/b.png. attSize must list at least as many entries as
     * there are names, or Vector.get throws.
     */
    public String addAttachments( String attachments,String attSize,boolean moved,String moduleName) throws Exception {
	Vector attVec = strUtil.makeVector(attachments,",");
	Vector sizeVec = strUtil.makeVector(attSize,",");
	String attachPath = null;
	String FileSeparator = "/";
	int size = attVec.size();
	for (int i=0; i < size; i++) {
	    String attachName = (String) attVec.get(i);
	    // A name that is null, contains / or \, or trims to . or .. throws. The check runs for
	    // each name before the move call, so one bad name stops the whole batch.
	    if (attachName == null || attachName.indexOf('/') >= 0 || attachName.indexOf('\\') >= 0 || attachName.trim().equals("..") || attachName.trim().equals(".")) {
		throw new Exception("Invalid attachment name : " + attachName);
	    }
	    String attachSize = (String) sizeVec.get(i);
	    attachPath = ".."+FileSeparator+"imageAttachments"+FileSeparator+"Resources"+FileSeparator+moduleName+FileSeparator+attachName;
	}
	// Files are moved only when at least one name was parsed. With an empty list the loop never
	// runs and null is returned.
	if(attVec.size()>0){
	    moved = FDAttachmentUtil.getInstance().moveImageAttachments(attVec,"FDAssetDef","Resources",moduleName);
	}
	return attachPath;
    }

    /**
     * Moves an asset to a new state inside the given data object. The history row found by ENDTIME
     * matching null is closed at the current time, a new history row starts at that same time, and
     * the Resources row takes the new state id. Nothing changes when the object has no
     * ResourceStateHistory table, and the caller has to store the object.
     */
    private void handleStateDiff(DataObject assetDO,Long assetStateId) throws Exception {
	if(assetDO.containsTable("ResourceStateHistory")){
	    Row resourceRow = assetDO.getFirstRow("Resources");
	    Long assetId = (Long)resourceRow.get("RESOURCEID");
	    Long time = System.currentTimeMillis();

	    Criteria criteria = new Criteria(new Column("ResourceStateHistory","ENDTIME"),null,0);
            Row asStateHisRow = assetDO.getRow("ResourceStateHistory",criteria);
	    asStateHisRow.set("ENDTIME",time);
	    assetDO.updateRow(asStateHisRow);

            Row asStateHistoryRow = new Row("ResourceStateHistory");
            asStateHistoryRow.set("RESOURCEID",assetId);
            asStateHistoryRow.set("RESOURCESTATEID",assetStateId);
            asStateHistoryRow.set("STARTTIME",time);
            assetDO.addRow(asStateHistoryRow);

            resourceRow.set("RESOURCESTATEID",assetStateId);
	    assetDO.updateRow(resourceRow);
	}
    }

    /**
     * Loads the maintenance contract linked to the asset through ContractDetails, joining the
     * vendor and organisation with join type 2. When one is found, it puts the contract's name,
     * id, vendor organisation name, yyyy-MM-dd expiry and status name into request attributes.
     * Only the first row of each table is read. Exceptions are logged and swallowed so edit
     * display carries on.
     */
    private void assetContractDetails(Long assetID, HttpServletRequest request){
	try{
	    SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
	    String[] baseTableColumns1 = {"RESOURCEID"};
	    String[] referencedTableColumns1 = {"RESOURCEID"};
	    Join join1 = new Join("Resources", "ContractDetails",baseTableColumns1, referencedTableColumns1,2);
	    sql.addJoin(join1);

	    String[] baseTableColumns2 ={"CONTRACTID"};
	    String[] referencedTableColumns2 = {"CONTRACTID"};
	    Join join2 = new Join("ContractDetails", "MaintenanceContract",baseTableColumns2, referencedTableColumns2,2);
	    sql.addJoin(join2);

	    String[] baseTableColumns4 ={"MAINTENANCEVENDOR"};
	    String[] referencedTableColumns4 = {"VENDORID"};
	    Join join4 = new Join("MaintenanceContract", "VendorDefinition",baseTableColumns4, referencedTableColumns4,2);
	    sql.addJoin(join4);

	    String[] baseTableColumns5 ={"VENDORID"};
	    // VendorDefinition's VENDORID is joined to AaaOrganization's ORG_ID, and the vendor name
	    // shown comes from the NAME column there.
	    String[] referencedTableColumns5 = {"ORG_ID"};
	    Join join5 = new Join("VendorDefinition", "AaaOrganization",baseTableColumns5, referencedTableColumns5,2);
	    sql.addJoin(join5);

	    sql.setCriteria(new Criteria(new Column("Resources","RESOURCEID"),assetID,0));

	    sql.addSelectColumn(new Column("Resources","*"));
	    sql.addSelectColumn(new Column("ContractDetails","*"));
	    sql.addSelectColumn(new Column("MaintenanceContract","*"));
	    sql.addSelectColumn(new Column("VendorDefinition","*"));
	    sql.addSelectColumn(new Column("AaaOrganization","*"));
	    DataObject conDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

	    if(!conDO.isEmpty() && conDO.containsTable("MaintenanceContract")){
		String contractName = (String)conDO.getFirstValue("MaintenanceContract","CONTRACTNAME");
		Long contractID = (Long)conDO.getFirstValue("MaintenanceContract","CONTRACTID");
		Long conExp = (Long)conDO.getFirstValue("MaintenanceContract","TODATE");
		Long status = (Long)conDO.getFirstValue("MaintenanceContract","STATUSID");
		String contractVendor = (String)conDO.getFirstValue("AaaOrganization","NAME");

		request.setAttribute("contractName",contractName);
		request.setAttribute("contractID",contractID);
		request.setAttribute("contractVendor",contractVendor);
		request.setAttribute("contractExpiry",DateTime.longdateToString(conExp,"yyyy-MM-dd"));
		request.setAttribute("contractStatus",getStatusName(status));
	    }
	}catch(Exception e){
	    String message = "Exception while trying to get details of the contract, to which the asset was associated.";
	    logger.log(Level.SEVERE,message,e);
	}
    }

    /**
     * Looks up STATUSNAME in ContractStatus for the given status id. The result is null when the
     * lookup returns nothing.
     */
    private String getStatusName(Long statusID) throws Exception
    {
        String statusName = null;
        statusName = (String)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSID"),statusID,0),"STATUSNAME");
        logger.log(Level.INFO," getStatusName "+statusName);
        return statusName;
    }
    /**
     * Maps each ResourceState id to its DISPLAYSTATE, reading the table with no criteria. The
     * result is empty when the returned object has no ResourceState table.
     */
    private Hashtable getAssetStates() throws Exception{
	Hashtable ht = new Hashtable();
	DataObject assetStateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState",(Criteria)null);
	if(assetStateDO.containsTable("ResourceState")){
	    Iterator it = assetStateDO.getRows("ResourceState");
	    while(it.hasNext()){
		Row row = (Row)it.next();
		Long assetStateId = (Long)row.get("RESOURCESTATEID");
		String stateDesc = (String)row.get("DISPLAYSTATE");
		ht.put(assetStateId,stateDesc);
	    }
	}
	return ht;
    }

    /**
     * Maps each cost factor id to its description, with id 0 as the ---Select--- placeholder added
     * first.
     */
    private Hashtable getCostFactors() throws Exception{
	Hashtable ht = new Hashtable();
	ht.put(new Long("0"),"---Select---");
	DataObject costFactorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor",(Criteria)null);
	if(costFactorDO.containsTable("ResourceCostFactor")){
	    Iterator rows = costFactorDO.getRows("ResourceCostFactor");
	    while(rows.hasNext()){
		Row row = (Row)rows.next();
		Long costFactorId = (Long)row.get("RESOURCECOSTFACTORID");
		String costFactor = (String)row.get("COSTFACTORDESC");
		ht.put(costFactorId,costFactor);
	    }
	}
	return ht;
    }

    /**
     * Puts the region choices under arrayName: the 0 placeholder first, then every region from
     * AssetUtil in the Hashtable's key order, which is not sorted.
     */
    private void setRegionDefinitions(FDAssetDefForm form,HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
	String chooseRegionMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.asset.add.location.select.region");
        f.setName(chooseRegionMsg);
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
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Builds the site choices from two inputs: an asset id from the wsId or assetID parameter, and
     * a region id from the form or else the RegionID request attribute. With no asset id the
     * placeholder comes first. With an asset id but no region, every site is listed. A non-empty
     * region lists only that region's sites, in the TreeMap's order. Example: editing with region
     * "" in the form gives an empty list, since neither listing branch applies.
     */
    private void setSiteDefinitions(FDAssetDefForm form,HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        String assetID=null;
	String regionId = null;
	// wsId is checked first; either parameter marks an existing asset and suppresses the
	// placeholder.
	if(request.getParameter("wsId")!=null){
	  assetID=request.getParameter("wsId");
	}else if(request.getParameter("assetID")!=null){
	  assetID=request.getParameter("assetID");
	}
	if(form.getRegionID()!=null){
	  regionId = form.getRegionID();
	}
	if(regionId==null){
	  regionId = (String)request.getAttribute("RegionID");
	}
	if(assetID==null || assetID.equals("")){
	  String chooseSiteMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.asset.add.location.select.site");
        f.setName(chooseSiteMsg);
        f.setId("0");
        arrayList.add(f);
	}
	if(assetID!=null && regionId==null && !assetID.equals("")){
	    Map allSiteHt = new Hashtable();
	    allSiteHt = AssetUtil.getInstance().getAllSites();
	    Iterator allSiteIt = allSiteHt.keySet().iterator();
	    while(allSiteIt.hasNext()){
	       Long key = (Long)allSiteIt.next();
	       String name = (String)allSiteHt.get(key);
	       f = new CommonListForm();
	       f.setName(name);
	       f.setId(key.toString());
	       arrayList.add(f);
	    }
	}
	if(regionId!=null && !regionId.equals("")){
	  TreeMap allSiteHt = new TreeMap(new CompareImpl());
	  allSiteHt = FDAssetUtil.getInstance().getAllSites(new Long(regionId));
	  Set siteSet = allSiteHt.entrySet();
	  Iterator allSiteIt = siteSet.iterator();
	  while(allSiteIt.hasNext()){
	    Map.Entry entry = (Map.Entry)allSiteIt.next();
	    Object key = entry.getKey();
	    String name = (String)entry.getValue();
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Same pattern as the site list, one level down. The parent is the site id from the form or
     * else the SiteID request attribute. An asset with no site gets every building from
     * FDAssetUtil, and a non-empty site narrows the list to its buildings. A site of "0" from the
     * form is passed on as site 0.
     */
    private void setBuildingDefinitions(FDAssetDefForm form,HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
	String assetID=null;
        String siteID=null;
	if(request.getParameter("wsId")!=null){
	  assetID=request.getParameter("wsId");
	}else if(request.getParameter("assetID")!=null){
	  assetID=request.getParameter("assetID");
	}
	if(form.getSiteID()!=null){
	  siteID = form.getSiteID();
	}
	if(siteID==null){
	  siteID = (String)request.getAttribute("SiteID");
	}
	if(assetID==null || assetID.equals("")){
	  String choose1stLevelMsgMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.asset.add.location.select.level1");
        f.setName(choose1stLevelMsgMsg);
        f.setId("0");
        arrayList.add(f);
	}
	if(assetID!=null && siteID==null && !assetID.equals("")){
	  Hashtable allBuildingHt = FDAssetUtil.getInstance().getAllBuilding();
	  Iterator allBuildingIt = allBuildingHt.keySet().iterator();
	  while(allBuildingIt.hasNext()){
	    Long key = (Long)allBuildingIt.next();
	    String name = (String)allBuildingHt.get(key);
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
	if(siteID!=null && !siteID.equals("")){
	  TreeMap allBuildingHt = new TreeMap(new CompareImpl());
	  allBuildingHt = FDAssetUtil.getInstance().getAllBuildings(new Long(siteID));
	  Set buildingSet = allBuildingHt.entrySet();
	  Iterator allBuildingIt = buildingSet.iterator();
	  while(allBuildingIt.hasNext()){
	    Map.Entry entry = (Map.Entry)allBuildingIt.next();
	    Object key = entry.getKey();
	    String name = (String)entry.getValue();
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Same pattern again for floors. The parent is the building id from the form or else the
     * BuildingID request attribute, and with an asset but no building every floor is listed.
     */
    private void setFloorDefinitions(FDAssetDefForm form,HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        String assetID=null;
        String buildingId = null;
	if(request.getParameter("wsId")!=null){
	  assetID=request.getParameter("wsId");
	}else if(request.getParameter("assetID")!=null){
	  assetID=request.getParameter("assetID");
	}
	if(form.getBuildingID()!=null){
	  buildingId = form.getBuildingID();
	}
	if(buildingId==null){
	  buildingId = (String)request.getAttribute("BuildingID");
	}
        if(assetID==null || assetID.equals("")){
	  String choose2ndLevelMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.asset.add.location.select.level2");
        f.setName(choose2ndLevelMsg);
        f.setId("0");
        arrayList.add(f);
	}
	if(assetID!=null && buildingId==null && !assetID.equals("")){
	  Hashtable allFloorHt = FDAssetUtil.getInstance().getAllFloor();
	  Iterator allFloorIt = allFloorHt.keySet().iterator();
	  while(allFloorIt.hasNext()){
	    Long key = (Long)allFloorIt.next();
	    String name = (String)allFloorHt.get(key);
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
	if(buildingId!=null && !buildingId.equals("")){
	  TreeMap allFloorHt = new TreeMap(new CompareImpl());
	  allFloorHt = FDAssetUtil.getInstance().getAllFloors(new Long(buildingId));
	  Set floorSet = allFloorHt.entrySet();
	  Iterator allFloorIt = floorSet.iterator();
	  while(allFloorIt.hasNext()){
	    Map.Entry entry = (Map.Entry)allFloorIt.next();
	    Object key = entry.getKey();
	    String name = (String)entry.getValue();
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Same pattern for rooms. The parent is the floor id from the form or else the FloorID request
     * attribute, and with an asset but no floor every room is listed.
     */
    private void setRoomDefinitions(FDAssetDefForm form,HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        String assetID=null;
        String floorId = null;
	if(request.getParameter("wsId")!=null){
	  assetID=request.getParameter("wsId");
	}else if(request.getParameter("assetID")!=null){
	  assetID=request.getParameter("assetID");
	}
	if(form.getFloorID()!=null){
	  floorId = form.getFloorID();
	}
	if(floorId==null){
	  floorId = (String)request.getAttribute("FloorID");
	}
        if(assetID==null || assetID.equals("")){
	  String choose3rdLevelMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.asset.add.location.select.level3");
        f.setName(choose3rdLevelMsg);
        f.setId("0");
        arrayList.add(f);
	}
	if(assetID!=null && floorId==null && !assetID.equals("")){
	  Hashtable allRoomHt = FDAssetUtil.getInstance().getAllRoom();
	  Iterator allRoomIt = allRoomHt.keySet().iterator();
	  while(allRoomIt.hasNext()){
	    Long key = (Long)allRoomIt.next();
	    String name = (String)allRoomHt.get(key);
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
	if(floorId!=null && !floorId.equals("")){
	  TreeMap allRoomHt = new TreeMap(new CompareImpl());
	  allRoomHt = FDAssetUtil.getInstance().getAllRooms(new Long(floorId));
	  Set roomSet = allRoomHt.entrySet();
	  Iterator allRoomIt = roomSet.iterator();
	  while(allRoomIt.hasNext()){
	    Map.Entry entry = (Map.Entry)allRoomIt.next();
	    Object key = entry.getKey();
	    String name = (String)entry.getValue();
	    f = new CommonListForm();
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	  }
	}
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Lists every resource state as id and display name, in the order the rows come back, with no
     * placeholder entry.
     */
    private void setResourceState(HttpServletRequest request,String arrayName) throws Exception{
	ArrayList arrayList = new ArrayList();
	DataObject stateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState",(Criteria)null);
	Iterator it = stateDO.getRows("ResourceState");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long stateId = (Long)row.get("RESOURCESTATEID");
	    String state = (String)row.get("DISPLAYSTATE");
	    CommonListForm f = new CommonListForm();
	    f.setId(stateId.toString());
	    f.setName(state);
	    arrayList .add(f);
	}
	request.setAttribute(arrayName,arrayList);
    }
    /**
     * Builds an owner list for an allocate-to value. null gives only a no-options entry. User,
     * Department or Asset gives the 0 select entry followed by the matching owners, and any other
     * value gives only the select entry.
     */
    private void setUserArrayList(HttpServletRequest request,String arrayName,String allocateTo) throws Exception
    {
	ArrayList arrayList = new ArrayList();
	if (allocateTo == null){
	    CommonListForm f = new CommonListForm();
	    f.setName("-- No options available --");
	    f.setId("0");
	    arrayList.add(f);
	}else{
	    Hashtable ownerHash = new Hashtable();
	    if(allocateTo.equals("User")){
		ownerHash = ServiceDeskUtil.getInstance().getAllUser();
	    }else if(allocateTo.equals("Department")){
		ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
	    }else if(allocateTo.equals("Asset")){
		ownerHash = AssetUtil.getInstance().getAllAssets();
	    }
	    CommonListForm f = new CommonListForm();
	    f.setName("-- Select --");
	    f.setId("0");
	    arrayList.add(f);
	    for (Enumeration qEnum = ownerHash.keys();qEnum.hasMoreElements();){
		Object key1 = qEnum.nextElement();
		String val = (String) ownerHash.get(key1);
		CommonListForm clf = new CommonListForm();
		clf.setName(val);
		clf.setId(key1+"");
		arrayList.add(clf);
	    }
	}
	request.setAttribute(arrayName,arrayList);
    }

    /**
     * Builds, without storing, the rows that make a new asset In Use and owned: a state history
     * row, an optional lease row, a ResourceOwner row, and a ResourceOwnerHistory row linked to
     * that history row. Assigned type Associate adds association rows pointing at the asset in
     * getAsset instead of user and department ids. handleAddAsset merges the result into the
     * asset's data object, so all of it is added in one transaction.
     */
    private DataObject getOwnerDetais(FDAssetDefForm userForm, Long userID, Row resourceRow) throws Exception {
	DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
	String allocateTo = userForm.getOwnerType();
	String ownerId = userForm.getOwnerID();
	String isLeased = userForm.getIsLeased();
	boolean isLease=false;
	Long leaseStartLong = null;
	Long leaseEndLong = null;
	String assignedType = userForm.getAssignedType();
        String user = userForm.getUser();
	String department = userForm.getDepartment();
	// User, department and assigned type must not be null, since equals is called on them. The 0
	// placeholder becomes null, which then gives a null id.
	if(user.equals("0")){
	   user=null;
	}
	if(department.equals("0")){
	   department=null;
	}
	Long ownerUserId = null;
	Long deptId = null;
	if(user!=null){
	  ownerUserId = new Long(user);
	}
	if(department!=null){
	  deptId = new Long(department);
	}
	// Any non-null isLeased value turns the lease on, and both lease dates must then parse as
	// yyyy-MM-dd.
	if(isLeased!=null){
	    String leaseStart = userForm.getLeaseStart();
	    String leaseEnd = userForm.getLeaseEnd();
	    leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
	    leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
	    isLease=true;
	}
	// One timestamp is shared by the state history and owner history rows, so their start times
	// match.
	Long time = System.currentTimeMillis();
	Row resourceStateHistoryRow =  new Row("ResourceStateHistory");
	resourceStateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	resourceStateHistoryRow.set("RESOURCESTATEID",activeStateId);
	resourceStateHistoryRow.set("STARTTIME",time);
	resourceStateHistoryRow.set("USERID",userID);
	ownerDO.addRow(resourceStateHistoryRow);
	if (isLease){
	    Row rlRow = new Row("ResourceLease");
	    rlRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    rlRow.set("STARTTIME",leaseStartLong);
	    rlRow.set("ENDTIME",leaseEndLong);
	    ownerDO.addRow(rlRow);
	}
	Row row = new Row("ResourceOwner");
	row.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
	assetOwnerHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	assetOwnerHistoryRow.set("STARTTIME",time);
	// STATEHISTORYID is read from the history row built above, tying this owner history to that
	// state change.
	assetOwnerHistoryRow.set("STATEHISTORYID",resourceStateHistoryRow.get("STATEHISTORYID"));
	assetOwnerHistoryRow.set("ISLEASED",new Boolean(isLease));
	assetOwnerHistoryRow.set("TASKUSERID",userID);

	 // Any assigned type other than Associate, not only Assign, stores the user and department ids
	 // on the owner rows. For Associate, getAsset must be numeric.
	 if( !(assignedType.equals("Associate"))){
            row.set("USERID",ownerUserId);
            row.set("DEPTID",deptId);
            assetOwnerHistoryRow.set("USERID",ownerUserId);
            assetOwnerHistoryRow.set("DEPTID",deptId);
	}else{
	    //setting the resourceAssociationRow
	    String asset = userForm.getAsset();
	    Row resoAssoRow =  new Row("ResourceAssociation");
	    resoAssoRow.set("RESOURCEOWNERID",row.get("RESOURCEOWNERID"));
	    resoAssoRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    resoAssoRow.set("ASSTTORESOURCEID",new Long(asset));
	    ownerDO.addRow(resoAssoRow);
	    Row asOwnerHisRow = new Row("ResourceAssociationHistory");
	    asOwnerHisRow.set("RESOURCEOWNERID",assetOwnerHistoryRow.get("RESOURCEOWNERID"));
	    asOwnerHisRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
	    asOwnerHisRow.set("ASSTTORESOURCEID",new Long(asset));
	    ownerDO.addRow(asOwnerHisRow);
	}
	// The owner and owner history rows are added after the association rows, which read
	// RESOURCEOWNERID from them.
	ownerDO.addRow(row);
	ownerDO.addRow(assetOwnerHistoryRow);
	return ownerDO;
    }

    /**
     * Puts a list holding only the select-asset placeholder with id 0; no asset choices are added
     * here.
     */
    private void setAssets(HttpServletRequest request,String arrayName,String resourceId) throws Exception{
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
            f.setName("-- Select Asset --");
            f.setId("0");
            arrayList.add(f);
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Lists all users after a 0 placeholder that stands for choosing a department instead. The
     * update and add paths turn a submitted 0 into no user.
     */
    private void setUsers(HttpServletRequest request,String arrayName) throws Exception{
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getAllUser();
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
	f.setName("-- No, just selecr department --");
        f.setId("0");
        arrayList.add(f);
        Iterator usersIt = ownerHash.keySet().iterator();
        while(usersIt.hasNext()){
            Long key = (Long)usersIt.next();
            String name = (String)ownerHash.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName,arrayList);
    }

    /**
     * Lists all departments after a 0 placeholder that stands for choosing a user instead. A
     * submitted 0 becomes no department.
     */
    private void setDepartments(HttpServletRequest request, String arrayName) throws Exception{
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
	f.setName("-- No, just select user --");
        f.setId("0");
        arrayList.add(f);
        Iterator departmentsIt = ownerHash.keySet().iterator();
        while(departmentsIt.hasNext()){
            Long key = (Long)departmentsIt.next();
            String name = (String)ownerHash.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName,arrayList);
    }
     /**
      * Maps every ResourceGroup id to its name, with 0 as the select-group placeholder that the
      * update and add paths skip.
      */
     private Hashtable getGroups() throws Exception{
	Hashtable ht = new Hashtable();
	ht.put(new Long("0"),"--Select Group--");
	DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",(Criteria)null);
	if(groupDO.containsTable("ResourceGroup")){
	    Iterator it = groupDO.getRows("ResourceGroup");
	    while(it.hasNext()){
		Row groupRow = (Row)it.next();
		Long groupId = (Long)groupRow.get("GROUPID");
		String groupName = (String)groupRow.get("GROUPNAME");
		ht.put(groupId,groupName);
	    }
	}
	logger.log(Level.INFO,"asset groups:::::::::{0}", ht);
	return ht;
    }
      /**
       * Returns the GROUPID of the first StaticGroup row for the asset, or null when there is
       * none. Query failures are logged and also give null, so edit display continues.
       */
      private Long getGroupId(Long assetID) throws Exception{
      logger.log(Level.INFO,"in getGroupId() assetID : {0}",assetID);
       Long groupId = null;
       try{
	SelectQuery sq = new SelectQueryImpl(new Table("StaticGroup"));
	String ressourceId[] = {"RESOURCEID"};
	sq.addSelectColumn(new Column("StaticGroup","*"));
	Criteria criteria = new Criteria(new Column("StaticGroup","RESOURCEID"), assetID, 0);
	sq.setCriteria(criteria);
	DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	 logger.log(Level.INFO,"groupDO : {0}",groupDO);
	if(groupDO.containsTable("StaticGroup")){
	    Iterator it = groupDO.getRows("StaticGroup");
	    if(it.hasNext()){
		Row groupRow = (Row)it.next();
		groupId = (Long)groupRow.get("GROUPID");
	    }
	}
       }
         catch(Exception e){
	   logger.log(Level.SEVERE,"Exception occurred while getting asset group Id e:{0}",e);
	   }
	   logger.log(Level.INFO,"in getGroupId() groupId : {0}",groupId);
	return groupId;
    }
    /**
     * Adds a StaticGroup row linking the resource to the group unless findRow locates a matching
     * row among the group's current rows, so repeating the same group on an update adds nothing
     * new. The add call runs without a transaction of its own and is made even when the new data
     * object is empty.
     */
    private void addResourcesToGroup(Long rId,Long groupID) throws Exception {
      Criteria criteria = new Criteria(new Column("StaticGroup", "GROUPID"), groupID, 0);
	DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup", criteria);
	DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row staticGroupRow = new Row("StaticGroup");
	staticGroupRow.set("GROUPID", groupID);
        staticGroupRow.set("RESOURCEID",rId);
	if (staticGroupDO.findRow(staticGroupRow) == null) {
				groupDO.addRow(staticGroupRow);
	}
	System.out.println(" resourcegroupDO : {0}"+groupDO);
	ResourcesUtil.getInstance().getPersistenceRemote().add(groupDO);
    }
}
