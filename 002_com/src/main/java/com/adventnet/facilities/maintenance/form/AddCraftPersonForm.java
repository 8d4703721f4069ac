package com.adventnet.facilities.maintenance.form;

import com.adventnet.facilities.setup.form.FDRequesterDefForm;

/**
 * This is the ActionForm used for collecting the Craft Person Details from <code>AddCraftPerson.jsp</code>
 */
public class AddCraftPersonForm extends FDRequesterDefForm
{
	/**
	 * Struts fills these properties by matching request parameter names to the bean property names
	 * of the getter and setter pairs, not to the field names. Every field here starts null, and it
	 * stays null when a request does not send that parameter.
	 */
	private String provideLogin = null;
	/**
	 * This field has no access modifier, so any class in this package can read or write it
	 * directly without going through setSupervisor.
	 */
	String supervisor;
	private String craftPersonID;
	private String craftPersonName;
	private String location;
	private String craftPersonPhone;
	private String craftPersonEmail;

	/**
	 * Sets the supervisor name
	 * @param supervisor
	 */
	public void setSupervisor (String supervisor) {
		this.supervisor = supervisor;
	}

	/**
	 * Returns the supervisor name
	 * @return
	 */
	public String getSupervisor () {
		return supervisor;
	}


	/**
	 * Returns the craft person id 
	 * @return
	 */
	public String getCraftPersonID()
	{
		return craftPersonID;
	}//end of method getCraftPersonID

	/**
	 * Sets the craft person id
	 * @param personID
	 */
	public void setCraftPersonID ( String personID)
	{
		this.craftPersonID=personID;
	}//end of method

	/**
	 * Returns the craft person name 
	 * @return
	 */
	public String getCraftPersonName()
	{
		return craftPersonName;
	}//end of method getCraftPersonName

	/**
	 * Sets the name of the craft person
	 * @param personName
	 */
	public void setCraftPersonName ( String personName)
	{
		this.craftPersonName=personName;
	}//end of method

	/**
	 * Returns the location name of the craft person
	 * @return
	 */
	public String getLocation ()
	{
		return location;
	}//end of method getLocation

	/**
	 * Sets the location of the craft person
	 * @param location
	 */
	public  void setLocation ( String location)
	{
		this.location=location;
	}//end of method setLocation

	/**
	 * Returns the Craft person phone number
	 * @return
	 */
	public String getCraftPersonPhone()
	{
		return craftPersonPhone;
	}//end of method getCraftPersonPhone

	/**
	 * Sets the Craft person phone number
	 * @param phone
	 */
	public void setCraftPersonPhone ( String phone)
	{
		this.craftPersonPhone=phone;
	}//end of method setCraftPersonPhone

	/**
	 * Returns the craft person Email id
	 * @return
	 */
	public String getCraftPersonEmail()
	{
		return craftPersonEmail;
	}//end of method getCraftPersonEmail

	/**
	 * Sets the Craft person Email 
	 * @param email
	 */
	public void setCraftPersonEmail ( String email)
	{
		this.craftPersonEmail=email;
	}//end of method setCraftPersonEmail

	// Define web page components

	private String updateCraftPerson = null;
	/**
	 * Return the value of the "Update Craft Person" button.
	 */
	public String getUpdateCraftPerson() 
	{
		return (this.updateCraftPerson);
	}//end of getUpdateCraftPerson()

	/**
	 * Set the value of the "Update Craft Person" button.
	 */
	public void setUpdateCraftPerson(String updateCraftPerson) 
	{
		this.updateCraftPerson = updateCraftPerson;
	}//end of setUpdateCraftPerson(String updateCraftPerson)

	private String cancel = null;


	/**
	 * Return the label of the "Cancel" button.
	 * @return 
	 */
	public String getCancel() {

		return (this.cancel);

	}//end of getCancel()

	/**
	 * Set the label of the "Cancel" button.
	 * @param cancel
	 **/

	public void setCancel(String cancel) {

		this.cancel = cancel;

	}//end of setCancel(String cancel)

	/**
	 * The div name is passed through as given and never checked against the names in the JSP.
	 */
	private String divToShow = null;
	// Form field to store the div name to be shown 

	/**
	 * Return the name of the div that needs to be shown or hidden in JSP on a given occassion
	 * @return 
	 */
	public String getDivToShow() {
		return (this.divToShow);
	}//end of getDivToShow()

	/**
	 * Sets the name of the div that needs to be shown or hidden in JSP on a given occassion
	 * @param divToShow 
	 */
	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}//end of setDivToShow()

	private String craftPersonAddress;
	/**
	 * The cost is held as text and never parsed or range-checked in this form. Values such as ""
	 * or "abc" pass through unchanged.
	 */
	private String costPerHour;
	/**
	 * This field backs the bean property "smsMailId", through getSmsMailId and setSmsMailId.
	 * Request parameters and JSP tags must use "smsMailId"; "smsMail" is not a property of this
	 * form.
	 */
	private String smsMail;

	/**
	 * Returns the CraftPerson Address 
	 * @return
	 */
	public String getCraftPersonAddress ()
	{
		return this.craftPersonAddress;
	}//end of method

	/**
	 * Sets the Craft Person address
	 * @param address
	 */
	public void setCraftPersonAddress ( String address)
	{
		this.craftPersonAddress=address;
	}//end of method

	/**
	 * Returns the Cost per hour for craft person
	 * @return
	 */
	public String getCostPerHour ()
	{
		return this.costPerHour;
	}//end of method
	/**
	 * Sets the cost per hour value for craft person
	 * @param costPerHour
	 */
	public void setCostPerHour (String costPerHour)
	{
		this.costPerHour=costPerHour;
	}//end of method

	/**
	 * Gets the SMS mail id of craftperson
	 * @return
	 */
	public String getSmsMailId ()
	{
		return this.smsMail;
	}//end of method

	/**
	 * Sets the sms mail id value of craftperson
	 * @param smsMail
	 */
	public void setSmsMailId (String smsMail)
	{
		this.smsMail=smsMail;
	}//end of method

	private String workOrderID = null;
	/**
	 * Returns the work order id
	 * @return
	 */
	public String getWorkOrderID ()
	{
		return (this.workOrderID);
	}//end of method

	/**
	 * Sets the work order id 
	 * @param orderID
	 */
	public void setWorkOrderID (String orderID)
	{
		this.workOrderID=orderID;
	}//end of method


	/**
	 * This field is public, so callers can bypass setWorkTrade.
	 */
	public String workTrade;
	/**
	 * This field backs the bean property "craftPersonWT", through getCraftPersonWT and
	 * setCraftPersonWT. "workTradeID" is not a property name on this form.
	 */
	private String workTradeID;
	private String craftPersonDescription;

	/**
	 * Returns the work trade description of the craft person
	 * @return
	 */
	public String getWorkTrade ()
	{
		return this.workTrade;
	}//end of method

	/**
	 * Sets the work trade description value of craft person
	 * @param workTrade
	 */
	public void setWorkTrade ( String workTrade)
	{
		this.workTrade=workTrade;
	}//end of method

	/**
	 * Returns the Craft person work trade id
	 * @return
	 */
	public String getCraftPersonWT()
	{
		return this.workTradeID;
	}//end of method

	/**
	 * Sets the value of Craft person work trade id value
	 * @param wtID
	 */
	public void setCraftPersonWT (String wtID)
	{
		this.workTradeID=wtID;
	}//end of method


	/**
	 * Returns the craft person description
	 * @return
	 */
	public String getCraftPersonDescription ()
	{
		return this.craftPersonDescription;
	}//end of method

	/**
	 * Sets the value of craft person description into ActionForm
	 * @param description
	 */
	public void setCraftPersonDescription (String description)
	{
		this.craftPersonDescription=description;
	}//end of method

	private String addCraftPerson = null;
	private String delete;
	/**
	 * The array is stored and returned as the same reference, not a copy, so a caller that changes
	 * its elements changes the form's selection. It is null when no selection was sent.
	 */
	private String[] selectedList;

	/**
	 * Return the label of the "Add Craft Person" button.
	 * @return 
	 */
	public String getAddCraftPerson() {

		return (this.addCraftPerson);

	}//end of getAddCraftPerson()

	/**
	 * Set the label of the "Add Craft Person" button.
	 * @param addPerson
	 */

	public void setAddCraftPerson(String addPerson) {

		this.addCraftPerson = addPerson;

	}//end of setAddCraftPerson(String addPerson)

	/**
	 * Sets value to delete button
	 */

	 public void setDelete(String deleteArg) {
		delete = deleteArg;
	}

	/**
	  * Returns value of delete button
	  * @return delete
	  */

	 public String getDelete() {
		return delete;
	}

	/**
	 * Sets array of selected references
	 */

	 public void setSelectedList(String[] selectedListArg) {
		selectedList = selectedListArg;
	}

	/**
	 * Returns array of selected references
	 * @return array of selected references
	 */

	 public String[] getSelectedList() {
		return selectedList;
	}


	private String addBulkCraftPerson = null;
	/**
	 * Return the label of the "Add Bulk Craft Person" button.
	 * @return 
	 */
	public String getAddBulkCraftPerson() {

		return (this.addBulkCraftPerson);

	}//end of getAddBulkCraftPerson()

	/**
	 * Set the label of the Add Bulk Craft Person button.
	 * @param addBulk
	 */

	public void setAddBulkCraftPerson(String addBulk) {

		this.addBulkCraftPerson = addBulk;

	}//end of setAddBulkCraftPerson(String addBulk)
	/**
	 * Each location level (region, site, building, floor and room) is held twice: once as a name
	 * and once as an ID. The two are set independently, and nothing in this form keeps a pair
	 * consistent.
	 */
	private String regionID;
	/**
	 * Sets the region id value into ActionForm
	 * @param regionID
	 */
	public void setRegionID(String regionID) { 
		this.regionID=regionID;
	}//end of setRegionID(String regionID)

	/**
	 * Gets the region id value from Action Form
	 * @return
	 */
	public String getRegionID() {
		return (this.regionID);
	}//end of getRegionID()

	private String region;
	/**
	 * Sets the region value into ActionForm
	 * @param region
	 */
	public void setRegion (String region) {
		this.region=region;
	}//end of setRegion

	/**
	 * Gets the region value from ActionForm
	 * @return
	 */
	public String getRegion () {
		return (this.region);
	}//end of getRegion

	private String site;
	/**
	 * Sets the site value into ActionForms
	 * @param site
	 */
	public void setSite ( String site) {

		this.site=site;

	}//end of setSite

	/**
	 * Gets the site value from ActionForms
	 * @return
	 */
	public String getSite () {
		return (this.site);
	}//end of getSite

	private String siteID;
	/**
	 * Sets the site id value into ActionForm
	 * @param siteID
	 */
	public void setSiteID (String siteID) {

		this.siteID=siteID;

	}//end of setSiteID

	/**
	 * Gets the site id value from ActionForm
	 * @return
	 */
	public String getSiteID () {

		return (this.siteID);

	}//end of getSiteID

	private String building;
	/**
	 * Sets the building value into ActionForm
	 * @param building 
	 */
	public void setBuilding (String building) {

		this.building=building;

	}//end of setBuilding

	/**
	 * Gets the building value from ActionForm
	 * @return
	 */
	public String getBuilding () {

		return (this.building);

	}//end of getBuilding

	private String buildingID;
	/**
	 * Sets the building id value into ActionForm
	 * @param buildingID
	 */
	public void setBuildingID (String buildingID) {

		this.buildingID=buildingID;

	}//end of setBuildingID

	/**
	 * Gets the building id from ActionForm
	 * @return
	 */
	public String getBuildingID () {

		return (this.buildingID);

	}// end of getBuildingID

	private String floor;
	/**
	 * Sets the floor value into ActionForm
	 * @param floor
	 */
	public void setFloor (String floor) {

		this.floor=floor;

	}//end of setFloor

	/**
	 * Gets the floor value from ActionForm
	 * @return
	 */
	public String getFloor () {

		return (this.floor);

	}// end of getFloor

	private String floorID;
	/**
	 * Sets the floor id into ActionForms
	 * @param floorID
	 */
	public void setFloorID (String floorID) {

		this.floorID=floorID;

	}//end of setFloorID

	/**
	 * Gets the floor id value from ActionForm
	 * @return
	 */
	public String getFloorID () {

		return (this.floorID);

	}// end of getFloorID

	private String room;
	/**
	 * Sets the room value into ActionForms 
	 * @param room
	 */
	public void setRoom (String room) {

		this.room=room;

	}

	/**
	 * Gets the Room value from ActionForms
	 * @return
	 */
	public String getRoom () {

		return (this.room);

	}//end of getRoom

	private String roomID;
	/**
	 * Sets the Room ID into ActionForms
	 * @param roomID
	 */
	public void setRoomID (String roomID) {

		this.roomID=roomID;

	}// end of setRoomID

	/**
	 * Gets the room id value from ActionForm
	 * @return
	 */
	public String getRoomID () {

		return (this.roomID);

	}// end of getRoomID 

	/**
	 * Any string is accepted; no set of allowed status values is enforced here.
	 */
	private String status;

	public void setStatus(String status) {

		this.status = status;

	}//end of setStatus(String status) 

	public String getStatus() {

		return (this.status);

	}// end of getStatus

	private String attachments = null;

	/**
	 * Returns the attached files in multipart request.
	 * @return 
	 */
	public String getAttachments() {

		return (this.attachments);

	}//end of getAttachments()

	/**
	 * Sets the files attached in a multipart request.
	 * @param attachments
	 **/

	public void setAttachments(String attachments) {

		this.attachments = attachments;

	}//end of setAttachments(String attachments)

	/**
	 * The size is kept as text and never parsed here, so non-numeric input is stored as is.
	 */
	private String attSize = null;

	/**
	 * Return the attachment file size.
	 */
	public String getAttSize() {

		return (this.attSize);

	}//end of getAttSize()

	/**
	 * Set the attachment file size selected from the page.
	 */

	public void setAttSize(String attSize) {

		this.attSize = attSize;

	}//end of setAttSize(String attSize)


	/**
	 * The mode is stored as text; no list of valid modes is checked here.
	 */
	private String modeID = null;

	/**
	 * Return the  mode type chosen from the page.
	 */
	public String getModeID() {

		return (this.modeID);

	}//end of getModeID()

	/**
	 * Set the mode chosen from the page.
	 */

	public void setModeID(String modeID) {

		this.modeID = modeID;

	}//end of setModeID(String modeID)

	private String attach = null;

	/**
	 * Return the value of the "Attach" button.
	 */
	 public String getAttach() {

		return (this.attach);

	}//end of getAttach()

	/**
	 * Set the value of the "Attach" button.
	 */

	 public void setAttach(String attach) {

		this.attach = attach;

	}

	private String attPath = null;

	/**
	 * Return the attachment file path.
	 */
	public String getAttPath() {

		return (this.attPath);

	}//end of getAttPath()

	/**
	 * Set the attachment file path.
	 */

	public void setAttPath(String attPath) {

		this.attPath = attPath;

	}//end of setAttPath(String attPath)

	/**
	 * Set the value of the "provideLogin" button.
	 */

	 public void setProvideLogin(String provideLogin) {
		this.provideLogin = provideLogin;
	}
	/**
	 * Return the value of the "provideLogin" button.
	 */

	 public String getProvideLogin() {
		return (this.provideLogin);
	}


}
