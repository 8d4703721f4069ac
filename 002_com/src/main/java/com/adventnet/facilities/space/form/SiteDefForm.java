/*
 * Extends RegionDefForm with the values of a site record: identifiers, a location, a postal
 * address split into parts, organization contact details and several action strings, all kept as
 * submitted strings. It redeclares changeDir, update, regionID and addNew with private fields of
 * its own and overrides their accessors. Through a SiteDefForm, those four properties therefore
 * live only in this class's fields. The region name, description, selected list, id, name and the
 * other inherited properties still use RegionDefForm's fields.
 */
package com.adventnet.facilities.space.form;

public class SiteDefForm extends RegionDefForm
{
  /**
   * Separate from RegionDefForm's private changeDir. The accessors below override the parent's, so
   * values set on a site form are stored here and the parent's field stays null.
   */
  private String changeDir = null;
  /**
   * The organization contact fields are declared here, but their accessors sit at the end of the
   * class.
   */
  private String organizationEmail = null;
  private String organizationPhone = null;
  private String organizationFax = null;
  private String organizationUrl = null;
  
  /**
   * Overrides RegionDefForm.setChangeDir, so Struts writes the changeDir parameter into this
   * class's field.
   */
  public void setChangeDir(String changeDir)
  {
    this.changeDir= changeDir;
  }
  
  public String getChangeDir()
  {
    return changeDir;
  }
  
	private String tempBuildingId = null;
	public void setTempBuildingId(String tempBuildingId)
	{
	  this.tempBuildingId = tempBuildingId;
	}
	public String getTempBuildingId()
	{
	  return tempBuildingId;
	}
	
	private String tempSiteId = null;
	public void setTempSiteId(String tempSiteId)
	{
	  this.tempSiteId = tempSiteId;
	}
	public String getTempSiteId()
	{
	  return tempSiteId;
	}
	
	/**
	 * Overrides RegionDefForm's update accessors with a field of this class, the same way as
	 * changeDir.
	 */
	private String update = null;
	public String getUpdate()
	{
	  return update;
	}
	public void setUpdate(String update)
	{
	  this.update = update;
	}
	
	/**
	 * New here: RegionDefForm has no cancel property.
	 */
	private String cancel = null;
	public String getCancel()
	{
	  return cancel;
	}
	public void setCancel(String cancel)
	{
	  this.cancel = cancel;
	}
	
	private String siteID = null;
	public String getSiteID()
	{
	  return siteID;
	}
	public void setSiteID(String siteID)
	{
	  this.siteID = siteID;
	}
	
	/**
	 * Shadows RegionDefForm's regionID. getRegionID on a site form returns this field, which is
	 * the region the site belongs to rather than a region being edited.
	 */
	private String regionID = null;
	public String getRegionID()
	{
	  return regionID;
	}
	public void setRegionID(String regionID)
	{
	  this.regionID = regionID;
	}
	
	private String site  = null;
	public String getSite()
	{
	  return site;
	}
	public void setSite(String site)
	{
	  this.site = site;
	}
	
	private String addSite  = null;
	public String getAddSite()
	{
		return addSite;
	}
	public void setAddSite(String addSite)
	{
	    this.addSite = addSite;
	}
	
	private String addBulkSite  = null;
	public String getAddBulkSite()
	{
		return addBulkSite;
	}
	public void setAddBulkSite(String addBulkSite)
	{
	    this.addBulkSite = addBulkSite;
	}
	
  /**
   * Also overrides RegionDefForm's addNew accessors, so the inherited addNew field is left unused
   * on site forms.
   */
  private String addNew = null;
	public void setAddNew(String addNew)
	{
	  this.addNew = addNew;
	}
	
	  public String getAddNew()
	  {
	    return addNew;
	  }
	  
	private String siteLocation  = null;
	public void setSiteLocation(String siteLocation)
	{
	  this.siteLocation = siteLocation;
	}
	public String getSiteLocation()
	{
	  return siteLocation;
	}
	
	/**
	 * Postal address kept in separate parts. This form neither requires nor combines them, so a
	 * partially filled address leaves nulls in the parts never set.
	 */
	private String doorNumber = null;
	private String street = null;
	private String landmark = null;
	private String city = null;
	private String postalCode = null;
	private String state = null;
	private String country = null;
	
	public void setDoorNumber(String doorNumber)
	{
	  this.doorNumber = doorNumber;
	}
	public String getDoorNumber()
	{
	  return doorNumber;
	}
	public void setStreet(String street)
	{
	  this.street = street;
	}
	public String getStreet()
	{
	  return street;
	}
	public void setLandmark(String landmark)
	{
	  this.landmark = landmark;
	}
	public String getLandmark()
	{
	  return landmark;
	}
	public void setCity(String city)
	{
	  this.city = city;
	}
	public String getCity()
	{
	  return city;
	}
	public void setPostalCode(String postalCode)
	{
	  this.postalCode = postalCode;
	}
	public String getPostalCode()
	{
	  return postalCode;
	}
	public void setState(String state)
	{
	  this.state = state;
	}
	public String getState()
	{
	  return state;
	}
	public void setCountry(String country)
	{
	  this.country = country;
	}
	public String getCountry()
	{
	  return country;
	}
	
	/**
	 * A plain string property, set and returned without checks like the rest.
	 */
	private String element = null;
	public void setElement(String element)
	{
	  this.element = element;
	}
	public String getElement()
	{
	  return element;
	}
	public void setOrganizationEmail(String organizationEmail)
	{
		this.organizationEmail = organizationEmail;
	}
	public String getOrganizationEmail()
	{
		return organizationEmail;
	}
	public void setOrganizationPhone(String organizationPhone)
	{
		this.organizationPhone = organizationPhone;
	}
	public String getOrganizationPhone()
	{
		return organizationPhone;
	}
	public void setOrganizationFax(String organizationFax)
	{
		this.organizationFax = organizationFax;
	}
	public String getOrganizationFax()
	{
		return organizationFax;
	}
	/**
	 * Stores the URL text as given. No format check or normalization happens here.
	 */
	public void setOrganizationUrl(String organizationUrl)
	{
		this.organizationUrl = organizationUrl;
	
	}
	public String getOrganizationUrl()
	{
		return organizationUrl;
	}
}
