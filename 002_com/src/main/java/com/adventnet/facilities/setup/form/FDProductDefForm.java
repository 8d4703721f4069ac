/*
 * Carries the string and string-array values of a product definition form on top of
 * SetUpCommonForm and only stores and returns them. The fields form groups: product details such
 * as manufacturer, part number, price and reorder level; attachment data; notification settings
 * with user and notify lists; and software association data such as license type and installation
 * count. Every field starts null except beforeDays, which starts as "00". Only the two
 * associated-software accessors do more than assign or return: they also write a line to standard
 * output on each call.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.SetUpCommonForm;

public class FDProductDefForm extends SetUpCommonForm {

	private String componentType = null;

	private String manufacturer = null;
        private String partNo = null;

	private String toShow = null;
	private String addNew = null;
	private String vendorID = null;
	private String tempItemID = null;
	private String tempPrice = null;
	/**
	 * price and reorderLevel are strings, not numbers, so any parsing, and its failure on blank or
	 * malformed input, falls to the code that reads them.
	 */
	private String price = null;
	private String reorderLevel = null;
	private String attSize = null;

        public String getAttSize() {
		return attSize;
	}

        public void setAttSize(String attSize) {
		this.attSize = attSize;
	}

        private String attach = null;
        public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

        private String attPath = null;
	/**
	 * notifyType has no initializer, so like the other fields it starts null; it is reached
	 * through the NotificationType accessor pair rather than a NotifyType one.
	 */
	private String notifyType;
        
        public String getAttPath() {
		return attPath;
	}

        public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	public void setNotificationType(String notifyType)
	{
		this.notifyType = notifyType;
        }

	public String getNotificationType() {
		return notifyType;
	}

        private String checkbox = null;
        public String getCheckbox() {
		return checkbox;
	}
	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}

        /**
         * Unlike the other fields, beforeDays starts as "00", so a form whose setter is never
         * called reports that value instead of null.
         */
        private String beforeDays = "00";
        public String getBeforeDays() {
		return beforeDays;
	}
	public void setBeforeDays(String beforeDays) {
		this.beforeDays = beforeDays;
	}

	private String selected = null;

	public String getSelected() {
            return selected;
	}

	public void setSelected(String selected) {
            this.selected = selected;
	}

	/**
	 * The list setters keep the array reference as given, so later changes to the caller's array
	 * show through the getter, and a null argument clears the list.
	 */
	private String[] userList = null;

        public String[] getUserList() {
            return userList;
        }
        public void setUserList(String[] userList) {
            this.userList = userList;
	}

        private String[] notifyList = null;
        public String[] getNotifyList() {
            return notifyList;
        }

        public void setNotifyList(String[] notifyList) {
            this.notifyList = notifyList;
        }

        private String name = null;

	public String getName() 
	{
		return name;
	}//end getName()
	
	public void setName(String name)
	{
		this.name = name;
	}//end setName()

	private String id = null;
	/**
	 * wsType through installationCount have no initializer and so start null; the software arrays
	 * are stored by reference, like the user and notify lists.
	 */
	private String wsType;
	private String[] softwareList;
	private String[] associatedSoftwareList;
	private String isSoftwareSelected;
	private String licenseType;
	private String isPopUpSW;
	private String installationCount;
	
	public String getId() 
	{
		return id;
	}//end getId()
	
	public void setId(String id)
	{
		this.id = id;
	}//end setId()

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getReorderLevel() {
		return reorderLevel;
	}

	public void setReorderLevel(String reorderLevel) {
		this.reorderLevel = reorderLevel;
	}

	public String getToShow() {
		return toShow;
	}
	public void setToShow(String toShowArg) {
		toShow = toShowArg;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturerArg) {
		manufacturer = manufacturerArg;
	}

	public String getPartNo() {
		return partNo;
	}

	public void setPartNo(String partNoArg) {
		partNo = partNoArg;
	}

	public void setAddNew (String addNew)
	{
		this.addNew = addNew;
	}
	public String getAddNew ()
	{
		return this.addNew;
	}

	public void setTempItemID(String tempItemID)
	{
		this.tempItemID = tempItemID;
	}

	public String getTempItemID()
	{
		return this.tempItemID;
	}

	public void setTempPrice(String tempPrice)
	{
		this.tempPrice = tempPrice;
	}

	public String getTempPrice()
	{
		return this.tempPrice;
	}

	public void setVendorID(String vendorID)
	{
		this.vendorID = vendorID;
	}

	public String getVendorID()
	{
		return this.vendorID;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getPrice()
	{
		return this.price;
	}
	
	
	/**
	 * @param typeArg the type to set
	 */
	public void setWsType(String typeArg) {
		this.wsType = typeArg;
	}
	
	
	
	
	/**
	 * @return the type
	 */
	public String getWsType() {
		return this.wsType;
	}
	
	
	public void setSoftwareList(String[] softwareList) {
		this.softwareList = softwareList;
	}
	
	public String[] getSoftwareList() {
		return softwareList;
	}
	public void setAssociatedSoftwareList(String[] associatedSoftwareList) {
		// String concatenation turns the array into its type and identity hash rather than its
		// elements, or into null when unset, and the result goes to standard output on every call.
		System.out.println("setAssociatedWsList " + associatedSoftwareList);
		this.associatedSoftwareList = associatedSoftwareList;
	}
	
	public String[] getAssociatedSoftwareList() {
		System.out.println("getAssociatedWsList " + associatedSoftwareList);
		return associatedSoftwareList;
	}

	public void setIsSoftwareSelected(String isSoftwareSelected){
		this.isSoftwareSelected = isSoftwareSelected;
	}
	public String getIsSoftwareSelected(){
		return this.isSoftwareSelected;
	}
	public void setLicenseType(String licenseType){
		this.licenseType = licenseType;
	}
	public String getLicenseType(){
		return this.licenseType;
	}
	public void setIsPopUpSW(String isPopUpSW){
		this.isPopUpSW = isPopUpSW;
	}
	public String getIsPopUpSW(){
		return this.isPopUpSW;
	}
	
	/**
	 * The count arrives as a string under the parameter name count, and no conversion or range
	 * check is made here.
	 */
	public void setInstallationCount(String count){
		this.installationCount = count;
	}
	public String getInstallationCount(){
		return this.installationCount;
	}
	
}
