package com.adventnet.facilities.setup.form;

import com.adventnet.facilities.FDUDFForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.upload.FormFile;

/**
 * Form bean for the Vendor definition action class.
 *
 */

public class FDVendorDefForm extends FDUDFForm
{

	/**
	 * Form bean for the vendor definition page. It covers the vendor record, organization details
	 * with an optional logo upload, and attachment fields.
	 */
	private String name;
	private String description;
	private String itemID;
	private String jobTitle = null;
	private String divToShow;
	private String updateButton;
	private String updateAndAddNew;
	private String addButton;
	private String addAndAddNew;
	private String cancel;
	private String category;
	private String resourceType;
	private String isDeleted;
	private String asset;

	// For Organization details
	private String organizationName    = null;
	private String organizationDesc    = null;
	private String doorNumber          = null;
	private String street              = null;
	private String landmark            = null;
	private String city                = null;
	private String postalCode          = null;
	private String state               = null;
	private String country             = null;
	private String organizationEmail   = null;
	private String organizationPhone   = null;
	private String organizationFax     = null;
	private String organizationUrl     = null;
	private String organizationID      = null;
	private String olSubmit            = null;
	/**
	 * This is a primitive boolean, so it is false until set and can never be null, unlike every
	 * other field here.
	 */
	private boolean  imageSelect = false;
	private FormFile organizationLogo  = null;
	private String region;

	/**
	 * attSize, attach, attPath, attachments and modeID are each declared after their accessors,
	 * which Java allows. Each one starts null.
	 */
	public String getAttSize() {
		return attSize;
	}

	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}

	private String attSize = null;

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	private String attach = null;
	public String getAttPath() {
		return attPath;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	private String attPath = null;
	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	private String attachments = null;
	//modeid

	public String getModeID() {
		return modeID;
	}

	public void setModeID(String modeID) {
		this.modeID = modeID;
	}

	private  String modeID = null;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	// Organization details accessors
	public void setOrganizationName( String organizationName )
	{
		this.organizationName  = organizationName;
	}
	public String getOrganizationName( )
	{
		return(this.organizationName);
	}

	public void setOrganizationDesc( String organizationDesc )
	{
		this.organizationDesc  = organizationDesc;
	}
	public String getOrganizationDesc( )
	{
		return(this.organizationDesc);
	}

	public void setDoorNumber( String doorNumber )
	{
		this.doorNumber  = doorNumber;
	}
	public String getDoorNumber( )
	{
		return(this.doorNumber);
	}

	public void setStreet( String street )
	{
		this.street  = street;
	}
	public String getStreet( )
	{
		return(this.street);
	}

	public void setLandmark( String landmark )
	{
		this.landmark  = landmark;
	}
	public String getLandmark( )
	{
		return(this.landmark);
	}


	public void setCity( String city )
	{
		this.city  = city;
	}
	public String getCity( )
	{
		return(this.city);
	}


	public void setPostalCode( String postalCode )
	{
		this.postalCode  = postalCode;
	}
	public String getPostalCode( )
	{
		return(this.postalCode);
	}


	public void setState( String state )
	{
		this.state  = state;
	}
	public String getState( )
	{
		return(this.state);
	}


	public void setCountry( String country )
	{
		this.country  = country;
	}
	public String getCountry( )
	{
		return(this.country);
	}

	public void setOrganizationEmail( String organizationEmail )
	{
		this.organizationEmail  = organizationEmail;
	}
	public String getOrganizationEmail( )
	{
		return(this.organizationEmail);
	}

	public void setOrganizationPhone( String organizationPhone )
	{
		this.organizationPhone  = organizationPhone;
	}
	public String getOrganizationPhone( )
	{
		return(this.organizationPhone);
	}

	public void setOrganizationFax( String organizationFax )
	{
		this.organizationFax  = organizationFax;
	}
	public String getOrganizationFax( )
	{
		return(this.organizationFax);
	}

	public void setOrganizationUrl( String organizationUrl )
	{
		this.organizationUrl  = organizationUrl;
	}
	public String getOrganizationUrl( )
	{
		return(this.organizationUrl);
	}

	public void setOrganizationID( String organizationID )
	{
		this.organizationID  = organizationID;
	}
	public String getOrganizationID( )
	{
		return(this.organizationID);
	}


	// For Organization logo upload details
	/** Setter for organization Logo upload */
	public void setOrganizationLogo( FormFile organizationLogo )
	{
		this.organizationLogo  = organizationLogo;
	}
	public FormFile getOrganizationLogo()
	{
		return organizationLogo;
	}

	/** Setter for organization Logo submit */
	public void setOrganizationLogoSubmit( String olSubmit )
	{
		this.olSubmit  = olSubmit;
	}
	public String getOrganizationLogoSubmit( )
	{
		return(this.olSubmit);
	}
	public void setImageSelect(boolean imageSelect){
		this.imageSelect = imageSelect;
	}
	/**
	 * Uses get rather than is. JavaBeans rules accept getX for a boolean, so this still binds as
	 * "imageSelect".
	 */
	public boolean getImageSelect(){
		return imageSelect;
	}
	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getItemID()
	{
		return itemID;
	}

	public String getDivToShow()
	{
		return divToShow;
	}

	public String getAddButton()
	{
		return addButton;
	}

	public String getAddAndAddNew()
	{
		return addAndAddNew;
	}

	public String getUpdateButton()
	{
		return updateButton;
	}

	public String getUpdateAndAddNew()
	{
		return updateAndAddNew;
	}

	public String getCancel()
	{
		return cancel;
	}

	/**
	 * <p>
	 * Sets the name value.
	 * </p>
	 *
	 * @param nameArg, property name
	 */
	public void setName( String nameArg )
	{
		this.name = nameArg;
	}


	/**
	 * <p>
	 * Sets the description value.
	 * </p>
	 *
	 * @param descriptionArg, property description
	 */
	public void setDescription( String descriptionArg )
	{
		this.description = descriptionArg;
	}


	/**
	 * <p>
	 * Sets the itemID value.
	 * </p>
	 *
	 * @param itemID, the item id
	 */
	public void setItemID( String itemID )
	{
		this.itemID = itemID;
	}


	/**
	 * <p>
	 * Sets the divToShow which will contain the div id to be shown.
	 * </p>
	 *
	 * @param divToShow, used as the div id to be shown
	 */
	public void setDivToShow( String divToShow )
	{
		this.divToShow = divToShow;
	}


	/**
	 * <p>
	 * Sets the addButton value
	 * </p>
	 *
	 * @param addButton, the 'Add' button value
	 */
	public void setAddButton( String addButton )
	{
		this.addButton = addButton;
	}


	/**
	 * <p>
	 * Sets the addAndAddNew value
	 * </p>
	 *
	 * @param addAndAddNew, the 'Add and Add New' button value
	 */
	public void setAddAndAddNew( String addAndAddNew )
	{
		this.addAndAddNew = addAndAddNew;
	}


	/**
	 * <p>
	 * Sets the updateButton value
	 * </p>
	 *
	 * @param updateButton, the 'Update' button value
	 */
	public void setUpdateButton( String updateButton )
	{
		this.updateButton = updateButton;
	}


	/**
	 * <p>
	 * Sets the updateAndAddNew value
	 * </p>
	 *
	 * @param updateAndAddNew, the 'Update and Add New' button value
	 */
	public void setUpdateAndAddNew( String updateAndAddNew )
	{
		this.updateAndAddNew = updateAndAddNew;
	}


	/**
	 * <p>
	 * Sets the cancel value
	 * </p>
	 *
	 * @param cancel, the 'Cancel' button value
	 */
	public void setCancel( String cancel )
	{
		this.cancel = cancel;
	}

	/**
	 * <p>
	 * Sets the category value
	 * </p>
	 *
	 * @param category, used to identify the category.
	 */
	public void setCategory( String category)
	{
		this.category = category;
	}

	/**
	 * <p>
	 * Gets the category value
	 * </p>
	 */
	public String getCategory()
	{
		return category;
	}
	/**
	 * <p>
	 * Sets the resource Type
	 * </p>
	 *
	 * @param resourceType, used to identify the Resource Type
	 */
	public void setResourceType( String resourceType)
	{
		this.resourceType = resourceType;
	}

	/**
	 * <p>
	 * Gets the resource Type
	 * </p>
	 */
	public String getResourceType()
	{
		return resourceType;
	}

	public void setAsset( String asset)
	{
		this.asset = asset;
	}

	/**
	 * <p>
	 * Gets the Asset
	 * </p>
	 */
	public String getAsset()
	{
		return asset;
	}

	/**
	 * Clears only name through category, the basic record and button fields. resourceType, asset,
	 * isDeleted, jobTitle, toShow, addNew, element, contactPerson, region, the organization and
	 * logo fields and the attachment fields keep their values.
	 */
	public void setFormValuesNull()
	{
		name = null;
		description = null;
		itemID = null;
		divToShow = null;
		updateButton = null;
		updateAndAddNew = null;
		addButton = null;
		addAndAddNew = null;
		cancel = null;
		category = null;
	}


	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	private String toShow = null; 
	private String addNew = null; 
	private String element = null;
	/**
	 * Static, so it is created when the class loads and shared by every instance of the form.
	 */
	private static Logger logger = Logger.getLogger(FDVendorDefForm.class.getName());  

	/**
	 * <p>
	 * Sets the Job Title value.
	 * </p>
	 *
	 * @param jobTitle, the job title
	 */
	public void setJobTitle( String jobTitle )
	{
		// From here on, setters log their value at FINEST. Getters do not log.
		logger.log(Level.FINEST,"setting jobTitle...{0}",jobTitle); 
		this.jobTitle = jobTitle;
	}


	public String getJobTitle()
	{
		return jobTitle;
	}
	public void setToShow(String toShow)
	{
		logger.log(Level.FINEST,"setting toShow...{0}",toShow); 
		this.toShow = toShow;
	}

	public String getToShow()
	{
		return toShow;
	}

	public void setAddNew(String addNew)
	{
		logger.log(Level.FINEST,"setting addNew...{0}",addNew); 
		this.addNew = addNew;
	}

	public String getAddNew()
	{
		return addNew;
	}

	public void setElement(String element)
	{
		logger.log(Level.FINEST,"setting element...{0}",element); 
		this.element = element;
	}

	public String getElement()
	{
		return element;
	}
	private String contactPerson = null;

	public void setContactPerson(String contactPerson)
	{
		logger.log(Level.FINEST,"setting contactPerson...{0}",contactPerson); 
		this.contactPerson = contactPerson;
	}

	public String getContactPerson()
	{
		return contactPerson;
	}
}
