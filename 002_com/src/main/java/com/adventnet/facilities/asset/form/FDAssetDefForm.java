/*
 * Carries the fields of an asset or component definition screen as String properties on top of
 * ResourceUDFForm: tag, serial number, bar code and name, owner, price, cost and lease data,
 * state, assigned location, attachment details, component quantity and costs, and a group id. Each
 * getter returns its field and each setter replaces it, with null as the start value. No value is
 * parsed, validated or derived from another, so numbers and dates stay in their submitted text
 * form. The componentID and assetName accessors override the superclass and use fields declared
 * here. Related values are kept in separate fields that are never synchronised.
 */
package com.adventnet.facilities.asset.form;

import com.adventnet.facilities.setup.form.ResourceUDFForm;

/**
 * Declared final, so it cannot be subclassed; a screen needing extra fields has to build on
 * ResourceUDFForm instead.
 */
public final class FDAssetDefForm extends ResourceUDFForm {
	
	public String getAssociateAssetName() {
		return associateAssetName;
	}
	public void setAssociateAssetName(String associateAssetName) {
		this.associateAssetName = associateAssetName;
	}
	private String associateAssetName=null;
	
	/**
	 * @return the componentID
	 */
	@Override
	public String getComponentID() {
		return componentID;
	}
	/**
	 * @param componentID the componentID to set
	 */
	@Override
	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}
	/**
	 * Declared here for the overridden componentID accessors above, so calls through this object
	 * use this field rather than any componentID state in ResourceUDFForm.
	 */
	private String componentID=null;
	
	
	//================================================================
	//					Common for Asset and Components
	//================================================================
	private String assetTag=null;
	private String assetSerialNo=null;
	
	/**
	 * ownerType, ownerName and ownerID are set independently; nothing here checks that the name
	 * and id refer to the same owner or that the type fits them.
	 */
	private String ownerType=null;
	private String ownerName=null;
	private String ownerID=null;
	
	private String comments=null;
	
	/**
	 * addAsset, addBulkAsset and updateAsset are independent Strings, so more than one can be
	 * non-null at once and the code reading them decides which takes effect.
	 */
	private String addAsset=null;	
	private String addBulkAsset=null;	
	private String updateAsset=null;
	
	/**
	 * @return Returns the assetTag.
	 */
	public String getAssetTag() {
		return assetTag;
	}
	/**
	 * @param assetTag The assetTag to set.
	 */
	public void setAssetTag(String assetTag) {
		this.assetTag = assetTag;
	}
	/**
	 * @return Returns the assetSerialNo.
	 */
	public String getAssetSerialNo() {
		return assetSerialNo;
	}
	/**
	 * @param assetSerialNo The assetSerialNo to set.
	 */
	public void setAssetSerialNo(String assetSerialNo) {
		this.assetSerialNo = assetSerialNo;	
	}
	/**
	 * @return Returns the ownerType.
	 */
	public String getOwnerType() {
		return ownerType;
	}
	/**
	 * @param ownerType The ownerType to set.
	 */
	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	/**
	 * @return Returns the ownerName.
	 */
	public String getOwnerName() {
		return ownerName;
	}
	/**
	 * @param ownerName The ownerName to set.
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	/**
	 * @return Returns the ownerID.
	 */
	public String getOwnerID() {
		return ownerID;
	}
	/**
	 * @param ownerID The ownerID to set.
	 */
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;	
	}
	/**
	 * @return Returns the comments.
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * @param comments The comments of the asset to set.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * @return Returns the addAsset.
	 */
	public String getAddAsset() {
		return addAsset;
	}
	/**
	 * @param addAsset The addAsset to set.
	 */
	public void setAddAsset(String addAsset) {
		this.addAsset = addAsset;
	}
	
	/**
	 * @return Returns the addBulkAsset.
	 */
	public String getAddBulkAsset() {
		return addBulkAsset;
	}
	/**
	 * @param addAsset The addBulkAsset to set.
	 */
	public void setAddBulkAsset(String addAsset) {
		// The parameter is named addAsset and shadows that field, so only addBulkAsset changes
		// here and the addAsset field keeps its value.
		this.addBulkAsset = addAsset;
	}
	
	/**
	 * @return Returns the updateAsset.
	 */
	public String getUpdateAsset() {
		return updateAsset;
	}
	/**
	 * @param updateAsset The updateAsset to set.
	 */
	public void setUpdateAsset(String updateAsset) {
		this.updateAsset = updateAsset;
	}
	/**
	 * Holds one id as text, unlike the String array the booking form keeps under the same property
	 * name.
	 */
	private String assetID=null;
	/**
	 * @return Returns the assetID.
	 */
	public String getAssetID() {
		return assetID;
	}
	/**
	 * @param assetID The assetID to set.
	 */
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}
	/**
	 * Backs the overridden assetName accessors below, so reads and writes through this object use
	 * this field.
	 */
	private String assetName=null;	
	private String assetBarCode=null;
	private String acqDate=null;
	/**
	 * acqDate and expDate are kept as given, with no parsing and no check that expiry falls after
	 * acquisition.
	 */
	private String expDate=null;
	
	private String vendorID=null;
	
	/**
	 * @return the assetName
	 */
	@Override
	public String getAssetName() {
		return assetName;
	}
	/**
	 * @param assetName the assetName to set
	 */
	@Override
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	/**
	 * @return Returns the assetBarCode.
	 */
	public String getAssetBarCode() {
		return assetBarCode;
	}
	/**
	 * @param assetBarCode The assetBarCode to set.
	 */
	public void setAssetBarCode(String assetBarCode) {
		this.assetBarCode = assetBarCode;
	}
	
	/**
	 * @return Returns the acquisition Date.
	 */
	public String getAcqDate() {
		return acqDate;
	}
	/**
	 * @param acqDate The acquisition Date to set.
	 */
	public void setAcqDate(String acqDate) {
		this.acqDate = acqDate;
	}
	
	/**
	 * @return Returns the expiration Date.
	 */
	public String getExpDate() {
		return expDate;
	}
	
	/**
	 * @param expDate The expiration Date to set.
	 */
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
	
	/**
	 * @return the vendorID
	 */
	public String getVendorID() {
		return vendorID;
	}
	/**
	 * @param vendorID the vendorID to set
	 */
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}	
	
	//================================================================
	//							For ASSETS
	//================================================================
	public String getAssetPrice() {
		return assetPrice;
	}
	
	public void setAssetPrice(String assetPrice) {
		this.assetPrice = assetPrice;
	}
	
	/**
	 * Held as text, so a value like 12.50 is neither parsed nor rounded here, and assetPrice is
	 * not tied to cost or addCost.
	 */
	private String assetPrice=null;	
	// For Lease
	public void setIsLeased(String isLeased){
		this.isLeased=isLeased;
	}
	public String getIsLeased(){
		return isLeased;
	}
	/**
	 * A String rather than a boolean; leaseStart and leaseEnd are stored whatever its value, and
	 * no check keeps leaseEnd after leaseStart.
	 */
	private String isLeased=null;
	public void setLeaseStart(String leaseStartArg) {
		leaseStart = leaseStartArg;
	}
	public String getLeaseStart() {
		return leaseStart;
	}
	private String leaseStart=null;
	public void setLeaseEnd(String leaseEndArg) {
		leaseEnd = leaseEndArg;
	}
	public String getLeaseEnd() {
		return leaseEnd;
	}
	private String leaseEnd=null;	
	
	public void setAssetState(String assetState) {
		this.assetState = assetState;
	}
	public String getAssetState() {
		return assetState;
	}	
	private String assetState=null;
	public void setAddCost(String addCost) {
		this.addCost = addCost;
	}
	public String getAddCost() {
		return addCost;
	}	
	private String addCost=null;	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}	
	private String description=null;
	public void setCostFactor(String costFactor) {
		this.costFactor = costFactor;
	}
	public String getCostFactor() {
		return costFactor;
	}	
	private String costFactor=null;
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getCost() {
		return cost;
	}	
	/**
	 * cost is not computed here from addCost, costFactor or costAdded; all four hold only what
	 * their setters were given.
	 */
	private String cost=null;
	public void setCostAdded(String costAdded) {
		this.costAdded = costAdded;
	}
	public String getCostAdded() {
		return costAdded;
	}
	private String costAdded=null;	
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}	
	private String region=null;
	public void setSite(String site) {
		this.site = site;
	}
	public String getSite() {
		return site;
	}
	private String site=null;
	public void setIsStateChange(String isStateChange) {
		this.isStateChange = isStateChange;
	}
	public String getIsStateChange() {
		return isStateChange;
	}
	/**
	 * assetState, isStateChange, activeStateId and resourceState are separate fields with no link
	 * between them in this class.
	 */
	private String isStateChange=null;
	
	public void setAssignedType(String assignedType) {
		this.assignedType = assignedType;
	}
	public String getAssignedType() {
		return assignedType;
	}
	private String assignedType=null;
	
	public void setActiveStateId(String activeStateId) {
		this.activeStateId = activeStateId;
	}
	public String getActiveStateId() {
		return activeStateId;
	}
	private String activeStateId=null;
	public void setResourceState(String resourceState) {
		this.resourceState = resourceState;
	}
	public String getResourceState() {
		return resourceState;
	}
	private String resourceState=null;
	
	// Assigned Location
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}	
	/**
	 * location, user, department and asset are independent assignment values; assignedType is not
	 * checked against which of them is set.
	 */
	private String location=null;
	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}
	private String user=null;
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDepartment() {
		return department;
	}
	private String department=null;
	public void setAsset(String asset) {
		this.asset = asset;
	}
	public String getAsset() {
		return asset;
	}
	private String asset=null;
	
	public void setRegionID(String regionID) {
		this.regionID = regionID;
	}
	public String getRegionID() {
		return regionID;
	}
	/**
	 * region and regionID are separate fields, as are site and siteID, building and buildingID,
	 * floor and floorID, and room and roomID; setting one of a pair leaves the other unchanged.
	 */
	private String regionID=null;
	
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public String getSiteID() {
		return siteID;
	}
	private String siteID=null;
	
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getBuilding() {
		return building;
	}
	private String building=null;
	public void setBuildingID(String buildingID) {
		this.buildingID = buildingID;
	}
	public String getBuildingID() {
		return buildingID;
	}
	private String buildingID=null;
	
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloor() {
		return floor;
	}
	private String floor=null;
	public void setFloorID(String floorID) {
		this.floorID = floorID;
	}
	public String getFloorID() {
		return floorID;
	}
	private String floorID=null;
	
	public void setRoom(String room) {
		this.room = room;
	}
	public String getRoom() {
		return room;
	}
	private String room=null;
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	public String getRoomID() {
		return roomID;
	}
	private String roomID=null;
	
	//============================================================
	//							Attachment
	//============================================================
	
	public String getAttachments(){
		return attachments;
	}
	public void setAttachments(String attachments){
		this.attachments = attachments;
	}
	private String attachments=null;
	public String getAttSize(){
		return attSize;
	}
	public void setAttSize(String attSize){
		this.attSize = attSize;
	}
	/**
	 * attSize is stored as given and not measured from attach, attachments or attPath.
	 */
	private String attSize=null;
	
	public String getModeID(){
		return modeID;
	}
	public void setModeID(String modeID){
		this.modeID = modeID;
	}
	private String modeID=null;
	public String getAttach(){
		return attach;
	}
	public void setAttach(String attach){
		this.attach = attach;
	}
	private String attach=null;
	public String getAttPath(){
		return attPath;
	}
	public void setAttPath(String attPath){
		this.attPath = attPath;
	}
	private String attPath=null;
	
	//============================================================
	//							Components
	//============================================================
	
	public String getValueFrom(){
		return valueFrom;
	}
	public void setValueFrom(String valueFrom){
		this.valueFrom = valueFrom;
	}
	
	private String valueFrom=null;
	
	public String getQuantity(){
		return quantity;
	}
	public void setQuantity(String quantity){
		this.quantity = quantity;
	}
	
	/**
	 * Kept as text; no total is computed here from quantity and unitCost.
	 */
	private String quantity=null;
	
	public String getTempUnitCost(){
		return tunitcost;
	}
	public void setTempUnitCost(String tunitcost){
		this.tunitcost = tunitcost;
	}
	
	/**
	 * Backs the property tempUnitCost and is independent of unitCost, so a value set here does not
	 * show through getUnitCost.
	 */
	private String tunitcost=null;

	
	public String getUnitCost(){
		return unitcost;
	}
	public void setUnitCost(String unitcost){
		this.unitcost = unitcost;
	}
	
	private String unitcost=null;
	
	
	//============================================================
	//							Group
	//============================================================
	private String groupID=null;
	
	/**
	 * Holds one group id as text, unchecked against any group list in this class.
	 */
	public String getGroupID(){
		return groupID;
	}
	public void setGroupID(String groupID){
		this.groupID = groupID;
	}

	
	
	
	
}
