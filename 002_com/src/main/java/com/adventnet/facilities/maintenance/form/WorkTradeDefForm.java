package com.adventnet.facilities.maintenance.form;

import org.apache.struts.action.ActionForm;

/**
 * This ActionForm is used for collecting the Work Trade Details from <code>WF_WorkTradeDefinition.jsp</code>
 */
public class WorkTradeDefForm extends ActionForm 

{

	/**
	 * Struts populates this form directly by bean property name. No validate or reset override
	 * appears in this class, so values are stored exactly as they were converted from the request.
	 */
	private String workTradeID;
	/**
	 * Returns the work trade id from the ActionForm
	 */
	public  String getWorkTradeID()
	{
		return workTradeID;
	}//end of getWorkTradeID()
	/**
	 * Sets the value of work trade id into the ActionForm
	 * @param wtID trade id that needs to be set 
	 * 
	 */
	public void setWorkTradeID(String wtID) 
	{
		this.workTradeID=wtID;
	}//end of setWorkTradeID(String wtID)
	
	private String workTradeName;
	/**
	 *Gets the name of the work trade from the ActionForm
	 *@return returns the name of the work trade specified
	 *  
	 */
	public  String getWorkTradeName()
	{
		return workTradeName;
	}//end of getWorkTradeName()
	/**
	 * Sets the name of the work trade into ActionForms
	 * @param wtName work trade name that needs to be set
	 *  
	 */
	public  void setWorkTradeName(String wtName)
	{
		this.workTradeName=wtName;
	}//end of setWorkTradeName(String name)
	
	/**
	 * The field is a boxed Long, so null means no value was set, while 0 is a real value. Because
	 * the value is numeric, formatting is not kept: "0123" reads back as 123, and spaces, "+" or
	 * dashes cannot be stored.
	 */
	private Long workTradePhone;
	public  Long getWorkTradePhone()
	{
		return workTradePhone;
	}//end of getWorkTradePhone()

	public  void setWorkTradePhone(Long wtphoneNumber)
	{
		this.workTradePhone=wtphoneNumber;
	}//end of setWorkTradePhone(Long workTradePhone)

	/**
	 * This has the same numeric rules as the phone: null means unset, and leading zeros and
	 * separators are not kept.
	 */
	private Long workTradeFax;
	/**
	 * Returns the work trade fax number from Action Form
	 * @return
	 */
	public  Long getWorkTradeFax()
	{
		return workTradeFax;
	}//end of getWorkTradeFax()
	/**
	 * Sets the value of the work trade fax into Action Form
	 * @param wtfaxNumber
	 */
	public  void setWorkTradeFax(Long wtfaxNumber)
	{
		this.workTradeFax=wtfaxNumber;
	}//end of setWorkTradeFax(Long workTradeFax)

	private String regionID;
	/**
	 * Sets the region id 
	 * @param regionID
	 */
	public void setRegionID(String regionID) {
		this.regionID=regionID;
	}//end of setRegionID(String regionID);

	/**
	 * Gets the region id 
	 * @return
	 */
	public String getRegionID() {
		return (this.regionID);
	}//end of getRegionID()
	
	private String updateWorkTrade = null;

	/**
	 * Return the value of the "Update Work Trade" button.
	 * @return 
	 */
	public String getUpdateWorkTrade() {

		return (this.updateWorkTrade);

	}//end of getUpdateWorkTrade()

	/**
	 * Set the label of the "Update Work Trade" button.
	 * @param updateWorkTrade
	 */

	public void setUpdateWorkTrade(String updateWorkTrade) {

		this.updateWorkTrade = updateWorkTrade;

	}//end of setUpdateWorkTrade(String updateWorkTrade)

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
	 */

	public void setCancel(String cancel) {

		this.cancel = cancel;

	}//end of setCancel(String cancel)

	/**
	 * The name is passed through to the JSP unchecked and is null until a request sets it.
	 */
	private String divToShow = null;
	// Form field to store the div name to be shown 
	/**
	 *  Return the name of the div that needs to be shown or hidden in JSP on a given occassion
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

	/**
	 * Location levels come in name and ID pairs that are set separately; this form does not tie a
	 * name to its ID.
	 */
	private String region;
	/**
	 * Sets the Region value into ActionForm
	 * @param region
	 */
	public void setRegion (String region) {

		this.region=region;

	}// end of setRegion

	/**
	 * Gets the Region value from ActionForm
	 * @return
	 */
	public String getRegion () {

		return (this.region);

	}// end of getRegion

	private String site;
	/**
	 * Sets the site value into ActionForms
	 * @param site
	 */
	public void setSite (String site) {

		this.site=site;

	}//end of setSite

	/**
	 * Gets the value of Site from ActionForms
	 * @return
	 */
	public String getSite () {

		return (this.site);

	}// end of getSite

	private String siteID;
	/**
	 * Sets the Site id into ActionForms
	 * @param siteID
	 */
	public void setSiteID (String siteID) {

		this.siteID=siteID;

	}//end of setSiteID

	/**
	 * Gets the Site ID value from ActionForms
	 * @return
	 */
	public String getSiteID () {

		return (this.siteID);

	}// end of getSiteID

	private String building;
	/**
	 * Sets the building into ActionForms
	 * @param building
	 */
	public void setBuilding (String building) {

		this.building=building;

	}// end of setBuilding

	/**
	 * Gets the Building value from ActionForm
	 * @return
	 */
	public String getBuilding () {

		return (this.building);

	}// end of getBuilding

	private String buildingID;
	/**
	 * Sets the Building ID into ActionForm
	 * @param buildingID
	 */
	public void setBuildingID (String buildingID) {

		this.buildingID=buildingID;

	}//end of setBuildingID

	/**
	 * Gets the building ID from ActionForm
	 * @return
	 */
	public String getBuildingID () {

		return (this.buildingID);

	}// end of getBuildingID

	private String floor;
	/**
	 * Sets the Floor into ActionForms
	 * @param floor 
	 */
	public void setFloor (String floor) {

		this.floor=floor;

	}//end of setFloor

	/**
	 * Gets the Floor value from ActionForms
	 * @return
	 */
	public String getFloor () {

		return (this.floor);

	}//end of getFloor

	private String floorID;
	/**
	 * Sets the Floor id into ActionForm
	 * @param floorID
	 */
	public void setFloorID (String floorID) {

		this.floorID=floorID;

	}//end of setFloorID

	/**
	 * Gets the Floor id value from ActionForm
	 * @return
	 */
	public String getFloorID () {

		return (this.floorID);

	}// end of getFloorID()

	private String room;
	/**
	 * Sets the Room value into ActionForm
	 * @param room
	 */
	public void setRoom (String room) {

		this.room=room;

	}// end of setRoom

	/**
	 * Gets the Room value from ActionForm
	 * @return
	 */
	public String getRoom () {

		return (this.room);

	}// end of getRoom

	private String roomID;
	/**
	 * Sets the Room id into ActionForm
	 * @param roomID
	 */
	public void setRoomID (String roomID) {

		this.roomID=roomID;

	}// end of setRoomID(String roomID)

	/**
	 * Gets the Room id value from action Form
	 * @return
	 */
	public String getRoomID () {

		return (this.roomID);

	}// end of getRoomID

	private String workTradeDesc;
	/**
	 * Gets the work trade description from action form
	 * @return
	 */
	public String getWorkTradeDesc () {

		return (this.workTradeDesc);

	}//end of getWorkTradeDesc

	/**
	 * Sets the work trade description into ActionForm
	 * @param wtDesc 
	 */
	public void setWorkTradeDesc (String wtDesc) {

		this.workTradeDesc=wtDesc;

	}//end of setWorkTradeDesc

	/**
	 * The status is free text; no allowed values are enforced here.
	 */
	private String workTradeStatus;

	/**
	 * Gets the work trade status from action form
	 * @return
	 */
	public String getWorkTradeStatus () {

		return (this.workTradeStatus);

	}//end of getWorkTradeStatus

	/**
	 * Sets the work trade status into ActionForm
	 * @param wtStatus 
	 */
	public void setWorkTradeStatus (String wtStatus) {

		this.workTradeStatus=wtStatus;

	}//end of setWorkTradeStatus

	private String addWorkTrade = null;
	private String delete;
	/**
	 * The array reference is kept and returned without copying. It is null when nothing was
	 * selected.
	 */
	private String[] selectedList;


	/**
	 * Return the label of the "ADD WorkTrade" button.
	 */

	public String getAddWorkTrade() {

		return (this.addWorkTrade);

	}//end of getAddWorkTrade

	/**
	 * Set the label of the "ADD WorkTrade" button.
	 */

	public void setAddWorkTrade(String addWT) {

		this.addWorkTrade = addWT;

	}//end of setAddWorkTrade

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

	private String addBulkWorkTrade = null;
	/**
	 * Return the label of the "add Bulk Work Trade" button.
	 */
	 public String getAddBulkWorkTrade() {

		return (this.addBulkWorkTrade);

	}//end of getAddBulkWorkTrade()

	/**
	 * Set the label of the "add Bulk Work Trade" button.
	 */

	 public void setAddBulkWorkTrade(String addWT) {

		this.addBulkWorkTrade = addWT;

	}// end of setAddBulkWorkTrade(String addWT)


}
