/*
 * Holds, as plain strings, what a user confirms before an asset import: the file name and path, a
 * category and resource type, the location levels region, site, building, floor and room, one
 * value per asset attribute such as product, tag, serial number, cost, owner and dates, several
 * import options, and twenty user-defined field slots. It extends AddWorkstationForm, so it also
 * carries whatever that form declares. Every accessor here is a bare get or set with no checks,
 * conversion or default other than null. A value therefore reads back exactly as it was set, and a
 * property that was never set reads as null. toString prints only thirteen of the fields.
 */
package com.adventnet.facilities.asset.form;

import com.adventnet.servicedesk.asset.form.AddWorkstationForm;

/**
 * Because this extends AddWorkstationForm, an instance can stand wherever that form is expected,
 * and any inherited properties sit beside the ones declared here.
 */
public class FDConfirmAssetImportForm extends AddWorkstationForm
{

    /**
     * This field is package-private, like the other location and file fields, so classes in this
     * package can read buildingName directly. Under JavaBeans naming, the property exposed through
     * getBuilding and setBuilding is named building, not buildingName.
     */
    String buildingName = null;

    /**
     * regionName backs the property named region through setRegion and getRegion, so request
     * parameters and page tags must use region.
     */
    String regionName = null;

    /**
     * siteName backs the site property, and floorName and roomName below back floor and room in
     * the same way, each with its own unrelated setter.
     */
    String siteName = null;

    String floorName = null;

    String roomName = null;

    /**
     * fileName and filePath further down are set separately. Nothing here derives one from the
     * other, so a caller that needs both must set both.
     */
    String fileName = null;

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    /**
     * This field stays null until setCategory is called, because the form chooses no default
     * category.
     */
    String category = null;

    String resourceType = null;

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getCategory()
    {
        return this.category;
    }

    public void setResourceType(String resourceType)
    {
        this.resourceType = resourceType;
    }

    public String getResourceType()
    {
        return this.resourceType;
    }

    /**
     * The path is stored as given, with no normalising or existence check, so an empty string and
     * null stay distinct.
     */
    String filePath = null;

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    /* Field name starts */
    private String productType;
    private String productName;
    private String assetName;
    private String assetTag;
    private String assetSerialNo;
    private String barCode;
    private String vendorName;
    /**
     * The cost is kept as text with no number parsing or range check, so a blank or non-numeric
     * cost is passed on unchanged to whatever reads it.
     */
    private String assetCost;
    /**
     * No date parsing happens in this form. acquisitionDate, expiryDate and warrantyDate are
     * stored as given, and the dateFormat field is never applied to them here.
     */
    private String acquisitionDate;
    private String expiryDate;
    private String ownerName;
    private String dept;
    private String importData;
    private String dateFormat;
    /**
     * Flags such as overrideEntry and isWorkstation are strings rather than booleans, so a reader
     * must compare the text itself, and null means the setter was never called.
     */
    private String overrideEntry;
    private String warrantyDate;
    /**
     * By JavaBeans naming rules the property is udf_long1, underscore included, so parameter names
     * must match that exact spelling.
     */
    private String udf_long1;
    private String udf_long2;
    private String isWorkstation;
    private String associatedAssetName;
    /* Field name ends */

    /**
     * @param productTypeArg The productType to set.
     */
    public void setProductType(String productTypeArg)
    {
        this.productType = productTypeArg;
    }
    
    /**
     * @return Returns the productType.
     */
    public String getProductType()
    {
        return this.productType;
    }
    
    /**
     * Like every location setter here, this stores the argument without trimming or checking it.
     */
    public void setRegion(String region){
		regionName = region; 
	}
	
	public String getRegion(){
		return regionName;
	}
	
	public void setSite(String site){
		siteName = site;
	}
	
	public String getSite(){
		return siteName;
	}
	
	public void setBuilding(String building){
		buildingName = building;
	}
	
	public String getBuilding(){
		return buildingName;
	}
	
	public void setFloor(String floor){
		floorName = floor;
	}
	
	public String getFloor(){
		return floorName;
	}
	
	public void setRoom(String room){
		roomName = room;
	}
	
	public String getRoom(){
		return roomName;
	}

    /**
     * @param productNameArg The productName to set.
     */
    public void setProductName(String productNameArg)
    {
        this.productName = productNameArg;
    }
    
    /**
     * @return Returns the productName.
     */
    public String getProductName()
    {
        return this.productName;
    }
    
    /**
     * @param assetNameArg The assetName to set.
     */
    public void setAssetName(String assetNameArg)
    {
        this.assetName = assetNameArg;
    }
    
    /**
     * @return Returns the assetName.
     */
    public String getAssetName()
    {
        return this.assetName;
    }
    
    /**
     * @param assetTagArg The assetTag to set.
     */
    public void setAssetTag(String assetTagArg)
    {
        this.assetTag = assetTagArg;
    }
    
    /**
     * @return Returns the assetTag.
     */
    public String getAssetTag()
    {
        return this.assetTag;
    }
    
    /**
     * @param assetSerialNoArg The assetSerialNo to set.
     */
    public void setAssetSerialNo(String assetSerialNoArg)
    {
        this.assetSerialNo = assetSerialNoArg;
    }
    
    /**
     * @return Returns the assetSerialNo.
     */
    public String getAssetSerialNo()
    {
        return this.assetSerialNo;
    }
    
    /**
     * @param barCodeArg The barCode to set.
     */
    public void setBarCode(String barCodeArg)
    {
        this.barCode = barCodeArg;
    }
    
    /**
     * @return Returns the barCode.
     */
    public String getBarCode()
    {
        return this.barCode;
    }
    
    /**
     * @param vendorNameArg The vendorName to set.
     */
    public void setVendorName(String vendorNameArg)
    {
        this.vendorName = vendorNameArg;
    }
    
    /**
     * @return Returns the vendorName.
     */
    public String getVendorName()
    {
        return this.vendorName;
    }
    
    /**
     * @param assetCostArg The assetCost to set.
     */
    public void setAssetCost(String assetCostArg)
    {
        this.assetCost = assetCostArg;
    }
    
    /**
     * @return Returns the assetCost.
     */
    public String getAssetCost()
    {
        return this.assetCost;
    }
    
    /**
     * @param acquisitionDateArg The acquisitionDate to set.
     */
    public void setAcquisitionDate(String acquisitionDateArg)
    {
        this.acquisitionDate = acquisitionDateArg;
    }
    
    /**
     * @return Returns the acquisitionDate.
     */
    public String getAcquisitionDate()
    {
        return this.acquisitionDate;
    }
    
    /**
     * @param expiryDateArg The expiryDate to set.
     */
    public void setExpiryDate(String expiryDateArg)
    {
        this.expiryDate = expiryDateArg;
    }
    
    /**
     * @return Returns the expiryDate.
     */
    public String getExpiryDate()
    {
        return this.expiryDate;
    }
    
    /**
     * @param ownerNameArg The ownerName to set.
     */
    public void setOwnerName(String ownerNameArg)
    {
        this.ownerName = ownerNameArg;
    }
    
    /**
     * @return Returns the ownerName.
     */
    public String getOwnerName()
    {
        return this.ownerName;
    }
    
    /**
     * @param deptArg The dept to set.
     */
    public void setDept(String deptArg)
    {
        this.dept = deptArg;
    }
    
    /**
     * @return Returns the dept.
     */
    public String getDept()
    {
        return this.dept;
    }
    
    /**
     * @param importDataArg The importData to set.
     */
    public void setImportData(String importDataArg)
    {
        this.importData = importDataArg;
    }
    
    /**
     * @return Returns the importData.
     */
    public String getImportData()
    {
        return this.importData;
    }
    
    /**
     * @param dateFormatArg The dateFormat to set.
     */
    public void setDateFormat(String dateFormatArg)
    {
        this.dateFormat = dateFormatArg;
    }
    
    /**
     * @return Returns the dateFormat.
     */
    public String getDateFormat()
    {
        return this.dateFormat;
    }
    
    public void setOverrideEntry(String overrideEntryArg){
    	this.overrideEntry = overrideEntryArg;
    }
    
    public String getOverrideEntry(){
    	return this.overrideEntry;
    }
    
    public void setWarrantyDate(String warrantyDateArg){
    	this.warrantyDate = warrantyDateArg;
    }
    
    public String getWarrantyDate(){
    	return this.warrantyDate;
    }

    public void setUdf_long1(String udf_long1Arg)
    {
        this.udf_long1 = udf_long1Arg;
    }

    public String getUdf_long1()
    {
        return this.udf_long1;
    }

    public void setUdf_long2(String udf_long2Arg)
    {
        this.udf_long2 = udf_long2Arg;
    }

    public String getUdf_long2()
    {
        return this.udf_long2;
    }

	/**
	 * Any text is accepted, including values other than a yes or no style answer, because no check
	 * is made.
	 */
	public void setIsWorkstation( String isWorkstationArg )
	{
		this.isWorkstation = isWorkstationArg;
	}

	public String getIsWorkstation()
	{
		return this.isWorkstation;
	}
	/**
	 * associatedAssetName is held by name only; no id is stored beside it.
	 */
	public void setAssociatedAssetName( String associatedAssetNameArg )
	{
		this.associatedAssetName = associatedAssetNameArg;
	}

	public String getAssociatedAssetName()
	{
		return this.associatedAssetName;
	}
        
    /**
     * To get the string representation of the current state.
     * @return String Returns the string representation.
     */
    public String toString()
    {
        // A null field prints as the text null. For example, an unset barCode yields ", barCode :
        // null".
        StringBuffer sb = new StringBuffer();
        sb.append("productType : ").append(this.productType);
        sb.append(", productName : ").append(this.productName);
        sb.append(", assetName : ").append(this.assetName);
        sb.append(", assetTag : ").append(this.assetTag);
        sb.append(", assetSerialNo : ").append(this.assetSerialNo);
        sb.append(", barCode : ").append(this.barCode);
        sb.append(", vendorName : ").append(this.vendorName);
        sb.append(", assetCost : ").append(this.assetCost);
        sb.append(", acquisitionDate : ").append(this.acquisitionDate);
        sb.append(", expiryDate : ").append(this.expiryDate);
        sb.append(", ownerName : ").append(this.ownerName);
        // dateFormat is printed, but dept, importData, overrideEntry, the location, file, category
        // and udf fields are not, so this string does not show the form's full state.
        sb.append(", dateFormat : ").append(this.dateFormat);
        // This label has no space before the value, so the output ends with ", warrantyDate :"
        // followed directly by the date text.
        sb.append(", warrantyDate :").append(this.warrantyDate);
        return sb.toString();
    }

    // The CSV column chosen for each of the asset's user-defined fields (udfName1 … udfName20).
    private String udfName1 = null;
    public String getUdfName1() {
        return udfName1;
    }
    public void setUdfName1(String udfName1) {
        this.udfName1 = udfName1;
    }
    /**
     * The twenty udfName slots are identical apart from their index. There is no indexed accessor,
     * so code that walks them must call each getter by name.
     */
    private String udfName2 = null;
    public String getUdfName2() {
        return udfName2;
    }
    public void setUdfName2(String udfName2) {
        this.udfName2 = udfName2;
    }
    private String udfName3 = null;
    public String getUdfName3() {
        return udfName3;
    }
    public void setUdfName3(String udfName3) {
        this.udfName3 = udfName3;
    }
    private String udfName4 = null;
    public String getUdfName4() {
        return udfName4;
    }
    public void setUdfName4(String udfName4) {
        this.udfName4 = udfName4;
    }
    private String udfName5 = null;
    public String getUdfName5() {
        return udfName5;
    }
    public void setUdfName5(String udfName5) {
        this.udfName5 = udfName5;
    }
    private String udfName6 = null;
    public String getUdfName6() {
        return udfName6;
    }
    public void setUdfName6(String udfName6) {
        this.udfName6 = udfName6;
    }
    private String udfName7 = null;
    public String getUdfName7() {
        return udfName7;
    }
    public void setUdfName7(String udfName7) {
        this.udfName7 = udfName7;
    }
    private String udfName8 = null;
    public String getUdfName8() {
        return udfName8;
    }
    public void setUdfName8(String udfName8) {
        this.udfName8 = udfName8;
    }
    private String udfName9 = null;
    public String getUdfName9() {
        return udfName9;
    }
    public void setUdfName9(String udfName9) {
        this.udfName9 = udfName9;
    }
    private String udfName10 = null;
    public String getUdfName10() {
        return udfName10;
    }
    public void setUdfName10(String udfName10) {
        this.udfName10 = udfName10;
    }
    private String udfName11 = null;
    public String getUdfName11() {
        return udfName11;
    }
    public void setUdfName11(String udfName11) {
        this.udfName11 = udfName11;
    }
    private String udfName12 = null;
    public String getUdfName12() {
        return udfName12;
    }
    public void setUdfName12(String udfName12) {
        this.udfName12 = udfName12;
    }
    private String udfName13 = null;
    public String getUdfName13() {
        return udfName13;
    }
    public void setUdfName13(String udfName13) {
        this.udfName13 = udfName13;
    }
    private String udfName14 = null;
    public String getUdfName14() {
        return udfName14;
    }
    public void setUdfName14(String udfName14) {
        this.udfName14 = udfName14;
    }
    private String udfName15 = null;
    public String getUdfName15() {
        return udfName15;
    }
    public void setUdfName15(String udfName15) {
        this.udfName15 = udfName15;
    }
    private String udfName16 = null;
    public String getUdfName16() {
        return udfName16;
    }
    public void setUdfName16(String udfName16) {
        this.udfName16 = udfName16;
    }
    private String udfName17 = null;
    public String getUdfName17() {
        return udfName17;
    }
    public void setUdfName17(String udfName17) {
        this.udfName17 = udfName17;
    }
    private String udfName18 = null;
    public String getUdfName18() {
        return udfName18;
    }
    public void setUdfName18(String udfName18) {
        this.udfName18 = udfName18;
    }
    private String udfName19 = null;
    public String getUdfName19() {
        return udfName19;
    }
    public void setUdfName19(String udfName19) {
        this.udfName19 = udfName19;
    }
    /**
     * udfName20 is the last slot, so the form can hold at most twenty user-defined field choices.
     */
    private String udfName20 = null;
    public String getUdfName20() {
        return udfName20;
    }
    public void setUdfName20(String udfName20) {
        this.udfName20 = udfName20;
    }
}
