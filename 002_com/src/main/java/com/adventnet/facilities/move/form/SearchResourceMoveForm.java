package com.adventnet.facilities.move.form;

import org.apache.struts.action.ActionForm;

/**
 * The class is final, so this form cannot be subclassed.
 */
public final class SearchResourceMoveForm extends ActionForm
{
	private String showVacancy = null;
	/**
	 * Return the value of the "showVacancy" button.
	 */
	public String getShowVacancy() {

		return (this.showVacancy);

	}//end of getShowVacancy()

	/**
	 * Set the label of the "showVacancy" button.
	 */

	public void setShowVacancy(String showVacancy) {

		this.showVacancy = showVacancy;

	}//end of setShowVacancy(String showVacancy)

	private String cancel = null;
	/**
	 * Return the value of the "cancel" button.
	 */
	public String getCancel() {

		return (this.cancel);

	}//end of getCancel()

	/**
	 * Set the label of the "Cancel" button.
	 */

	public void setCancel(String cancel) {

		this.cancel = cancel;

	}//end of setCancel(String cancel)

	private String saveAssets = null;

	/**
	 * Return the value of the "saveAssets" button.
	 */
	public String getSaveAssets() {

		return (this.saveAssets);

	}//end of getSaveAssets()

	/**
	 * Set the label of the "SaveAssets" button.
	 */

	public void setSaveAssets(String saveAssets) {

		this.saveAssets = saveAssets;

	}//end of setSaveAssets(String saveAssets)

	/**
	 * The array is stored by reference and returned as is, and it is null until a request sends
	 * it.
	 */
	private String[] delUserList = null;
	/**
	 * Returns the deleted user list.
	 */

	public String[] getDelUserList () {

		return (this.delUserList);

	}//end of getDelUserList

	/**
	 * Sets the deleted user list.
	 */

	public void setDelUserList (String[] delUserList) {

		this.delUserList = delUserList;

	}//end of setDelUserList

	/**
	 * A parameter named "checkbox" that is sent several times arrives here as one array, in
	 * request order. The array is not copied.
	 */
	private String[] checkbox;
	/**
	 * Returns the selected user id.
	 */

	public String[] getCheckbox() {
		return checkbox;
	}

	/**
	 * Sets the selected user id.
	 */

	public void setCheckbox(String[] selectedListArg) {
		checkbox = selectedListArg;
	}

	private String pop = null;
	/**
	 * Return the select assets
	 */
	public String getPop() {

		return (this.pop);

	}//end of getPop()

	/**
	 * Set the select asset

	 **/

	public void setPop(String popWin) {

		this.pop = popWin;

	}//end of setPop(String popWin)

	private String assetList = null;
	/**
	 * Returns the selected values from the list box .

	 **/
	public String getAssetList() {

		return (this.assetList);

	}//end of getAssetList()

	/**
	 * Set the selected asset from the list box .

	 **/

	public void setAssetList(String assetList) {

		this.assetList = assetList;

	}//end of setAssetList(String assetList)

	private String assetName = null;

	/**
	 * Returns the asset name selected in listbox.

	 **/

	public String getAssetName()
	{
		return (this.assetName);

	}//end of getAssetName

	/**
	 * Sets the asset name selected in listbox.
	 **/

	public void getAssetName(String assetName) {

		this.assetName = assetName;

	}//end of getAssetName(String assetName)

	/**
	 * Sets the asset name selected in listbox.
	 **/

	public void setAssetName(String assetName) {

		this.assetName = assetName;

	}//end of setAssetName(String assetName)

	private String assetID = null;
	/**
	 * Returns the Asset ID.

	 **/
	public String getAssetID() {

		return (this.assetID);

	}//end of getAssetID()

	/**
	 * Set the AssetID  .

	 **/

	public void setAssetID(String assetID) {

		this.assetID = assetID;

	}//end of setAssetID(String AssetID)

	private String fromModule = null;
	/**
	 * Returns the module .
	 * @return
	 **/
	public String getFromModule() {

		return (this.fromModule);

	}//end of getFromModule()

	/**
	 * Set the module to set the from url 
	 **/

	public void setFromModule(String module) {

		this.fromModule = module;

	}//end of setFromModule(String fromModule)

	private String deleteButton = null;


	/**
	 * Return the user selected to delete from the list box.

	 **/
	public String getDeleteButton() {

		return (this.deleteButton);

	}//end of getDeleteButton()

	/**
	 * Set the user selected to delete from the list box.

	 **/

	public void setDeleteButton(String deleteButton) {

		this.deleteButton = deleteButton;

	}

	private String[] delAssetList = null;

	/**
	 * Returns the list of deleted asset.

	 **/

	public String[] getDelAssetList () {

		return (this.delAssetList);

	}//end of getDelAssetList

	/**
	 * Sets the list of deleted asset.

	 * @param delAssetList
	 **/

	public void setDelAssetList (String[] delAssetList) {

		this.delAssetList = delAssetList;

	}//end of setDelAssetList

	private String element = null;
	/**
	 * Returns the user selected combo box value.

	 **/
	public String getElement() {

		return (this.element);

	}//end of getElement()

	/**
	 * Set the user value to iterate from the list box.

	 **/

	public void setElement(String element) {

		this.element = element;

	}	

	/**
	 * The "from" location IDs are held in fields with an ID suffix: fromRegionID, siteID,
	 * buildingID, floorID and roomID.
	 */
	private String fromRegionID;
	/**
	 * Sets the Region value into ActionForm

	 * @param fromRegionID
	 */
	public void setFromRegionID(String fromRegionID) {

		this.fromRegionID=fromRegionID;

	}//end of setFromRegionID()

	/**
	 * Gets the value of the Region ID 

	 * @return
	 */
	public String getFromRegionID() {

		return(this.fromRegionID);

	}//end of getFromRegionID

	/**
	 * The "to" location IDs are held in fields without the suffix: region, site, building, floor
	 * and room. The field names do not match the bean property names toRegionID, toSiteID and so
	 * on.
	 */
	private String region;
	/**
	 * Sets the Region value into ActionForm

	 * @param region
	 */
	public void setToRegionID(String region) {

		this.region=region;

	}//end of setToRegionID()

	/**
	 * Gets the value of the Region ID 

	 * @return
	 */
	public String getToRegionID() {

		return(this.region);

	}//end of getToRegionID

	private String site;
	/**
	 * Sets the Site ID value into ActionForm

	 * @param site
	 */
	public void setToSiteID(String site) {

		this.site=site;

	}//end of setToSiteID()

	/**
	 * Gets the value of the Site ID 

	 * @return
	 */
	public String getToSiteID() {

		return(this.site);

	}//end of getToSiteID

	private String siteID;
	/**
	 * Sets the site ID value into ActionForm

	 * @param siteID
	 */
	public void setFromSiteID(String siteID) {

		this.siteID=siteID;

	}//end of setFromSiteID()

	/**
	 * Gets the value of the site ID 

	 * @return
	 */
	public String getFromSiteID() {

		return(this.siteID);

	}//end of getFromSiteID

	private String building;
	/**
	 * Sets the Building ID value into ActionForm

	 * @param building
	 */
	public void setToBuildingID(String building) {

		this.building=building;

	}//end of setToBuildingID()

	/**
	 * Gets the value of the Building ID 

	 * @return
	 */
	public String getToBuildingID() {

		return(this.building);

	}//end of getToBuildingID

	private String buildingID;
	/**
	 * Sets the Building ID value into ActionForm

	 * @param buildingID
	 */
	public void setFromBuildingID(String buildingID) {

		this.buildingID=buildingID;

	}//end of setFromBuildingID()

	/**
	 * Gets the value of the Building ID 

	 * @return
	 */
	public String getFromBuildingID() {

		return(this.buildingID);

	}//end of getFromBuildingID

	private String floor;
	/**
	 * Sets the Floor ID value into ActionForm

	 * @param floor
	 */
	public void setToFloorID(String floor) {

		this.floor=floor;

	}//end of setToFloorID()

	/**
	 * Gets the value of the Floor ID 

	 * @return
	 */
	public String getToFloorID() {

		return(this.floor);

	}//end of getToFloorID

	private String floorID;
	/**
	 * Sets the Floor ID value into ActionForm

	 * @param floorID
	 */
	public void setFromFloorID(String floorID) {

		this.floorID=floorID;

	}//end of setFromFloorID()

	/**
	 * Gets the value of the Floor ID 

	 * @return
	 */
	public String getFromFloorID() {

		return(this.floorID);

	}//end of getFromFloorID

	private String room;
	/**
	 * Sets the Room ID value into ActionForm

	 * @param room
	 */
	public void setToRoomID(String room) {

		this.room=room;

	}//end of setToRoomID()

	/**
	 * Gets the value of the Room ID 

	 * @return
	 */
	public String getToRoomID() {

		return(this.room);

	}//end of getToRoomID

	private String roomID;
	/**
	 * Sets the Room ID value into ActionForm

	 * @param roomID
	 */
	public void setFromRoomID(String roomID) {

		this.roomID=roomID;

	}//end of setFromRoomID()

	/**
	 * Gets the value of the Room ID 

	 * @return
	 */
	public String getFromRoomID() {

		return(this.roomID);

	}//end of getFromRoomID

	private String[] selectedList;
	/**
	 * Both indexes are kept as text and are neither parsed nor checked against each other or
	 * against the list length.
	 */
	private String fromIndex;
	private String toIndex;

	private String delete;

	/**
	 * Sets array of selected references
	 * @param selectedListArg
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

	/**
	 * Sets from index value  
	 * @param fromIndexArg
	 */

	public void setFromIndex(String fromIndexArg) {
		fromIndex = fromIndexArg;
	}

	/**
	 * Returns from index value  
	 * @return fromIndex
	 */

	public String getFromIndex() {
		return fromIndex;
	}

	/**
	 * Sets to index value  
	 * @param toIndexArg
	 */

	public void setToIndex(String toIndexArg) {
		toIndex = toIndexArg;
	}

	/**
	 * Returns to index value  
	 * @return toIndex
	 */

	public String getToIndex() {
		return toIndex;
	}

	/**
	 * Sets the value of delete button  
	 * @param deleteArg
	 */

	public void setDelete(String deleteArg) {
		delete = deleteArg;
	}

	/**
	 * Return the value of delete button  
	   @return delete
	 */

	public String getDelete() {
		return delete;
	}

	/**
	 * This builds a one-line summary for display or logging. For example, with the list {"a","b"},
	 * delete null, fromIndex "1" and toIndex "5", it gives "Selected Asset : a,b,, Delete button :
	 * null, From Index :1, toIndex : 5".
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("Selected Asset : ");
		// When the list is null or empty, nothing is added after the label, so the text continues
		// straight on with ", Delete button".
		if(selectedList != null && selectedList.length != 0) {
			for(int i=0;i<selectedList.length; i++) {
				// Each element is followed by a comma, so the last comma sits directly before the
				// ", Delete button" separator.
				sb.append(selectedList[i]).append(",");
			}
		}
		// StringBuffer appends a null value as the text "null", so unset fields still print.
		sb.append(", Delete button : ").append(delete).append(", From Index :").append(fromIndex).append(", toIndex : ").append(toIndex);
		return sb.toString();

	}
}
