/*
 * Carries a site's form values between the page and AdminOperationalUtil, which reads them when it
 * adds or saves a site. The name, description, region, time zone, address and contact fields
 * become the site's own rows. The eight setting fields and the three refer ids become its
 * SiteConfigSettings rows, and an MSPSiteDefForm also supplies the account. Each property is a
 * plain field with a getter and setter and no checks, so AdminOperationalUtil's own tests decide
 * how a value is used, such as the digits-only test on region and time zone.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

/**
 * Form of a site in admin setup: name, region, address and contact details.
 */
public class SiteDefForm extends AddCIForm {

	private String addAndAddNew;
	private String addButton;
	/**
	 * The technicians setting, stored as CONFIGID 7; like groups, rules and SLAs, an empty value
	 * becomes "refer" and takes its referred site from siteRefer.
	 */
	private String assocTechSetting;
	private String cancel;
	private String city;
	private String country;
	/**
	 * Stored as CONFIGID 3; when left empty it becomes "custom", so the site keeps its own
	 * departments instead of referring to another site.
	 */
	private String departmentsSetting;
	private String description;
	private String divToShow;
	/**
	 * The address fields from here to country fill one AaaPostalAddress row linked through
	 * SDOrgPostalAddr; on update that row and its link are created if the site had none.
	 */
	private String doorNumber;
	private String groupsSetting;
	/**
	 * Stored as CONFIGID 2; when it is "refer", or empty and so turned into "refer", the referred
	 * site comes from siteReferHoli.
	 */
	private String holidaysSetting;
	private String itemID;
	private String landmark;
	/**
	 * Stored as CONFIGID 1; when it is "refer", or empty and so turned into "refer", the referred
	 * site comes from siteReferOper rather than siteRefer.
	 */
	private String operationalHoursSetting;
	/**
	 * Email, phone, fax and URL fill one AaaContactInfo row linked through SDOrgContactInfo; on
	 * update that row is created and linked if the site had none.
	 */
	private String organizationEmail;
	private String organizationFax;
	private String organizationPhone;
	private String organizationUrl;
	private String postalCode;
	/**
	 * Used as a region id only when it is all digits after trimming, so " 12 " gives 12. Any other
	 * value, null included, clears REGIONID on update and leaves it unset on add.
	 */
	private String region;
	/**
	 * The eighth setting, stored as CONFIGID 8; when left empty it becomes "custom", as
	 * departments does.
	 */
	private String relatedSettings;
	private String roleDetails;
	private String rulesSetting;
	/**
	 * Written to SDOrganization.NAME, the column by which getSitesForSiteConfig orders the sites
	 * it lists.
	 */
	private String siteName;
	/**
	 * Written as REFER_TO_SITE_ID on every "refer" row from CONFIGID 3 to 8; a null here leaves
	 * that kind on the default settings.
	 */
	private Long siteRefer;
	/**
	 * Referred site for holidays (CONFIGID 2) only; a null means the default settings.
	 */
	private Long siteReferHoli;
	/**
	 * Referred site for operational hours (CONFIGID 1) only; a null means the default settings.
	 */
	private Long siteReferOper;
	private String siteisDeleted;
	private String slaSetting;
	private String state;
	private String street;
	/**
	 * Used only when it is all digits. Unlike region, a non-numeric value on update leaves the
	 * stored TIMEZONEID as it was.
	 */
	private String timeZone;
	private String updateAndAddNew;
	private String updateButton;

	public String getAddAndAddNew() {
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew) {
		this.addAndAddNew = addAndAddNew;
	}

	public String getAddButton() {
		return addButton;
	}

	public void setAddButton(String addButton) {
		this.addButton = addButton;
	}

	public String getAssocTechSetting() {
		return assocTechSetting;
	}

	public void setAssocTechSetting(String assocTechSetting) {
		this.assocTechSetting = assocTechSetting;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDepartmentsSetting() {
		return departmentsSetting;
	}

	public void setDepartmentsSetting(String departmentsSetting) {
		this.departmentsSetting = departmentsSetting;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDivToShow() {
		return divToShow;
	}

	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}

	public String getDoorNumber() {
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber) {
		this.doorNumber = doorNumber;
	}

	public String getGroupsSetting() {
		return groupsSetting;
	}

	public void setGroupsSetting(String groupsSetting) {
		this.groupsSetting = groupsSetting;
	}

	public String getHolidaysSetting() {
		return holidaysSetting;
	}

	public void setHolidaysSetting(String holidaysSetting) {
		this.holidaysSetting = holidaysSetting;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getOperationalHoursSetting() {
		return operationalHoursSetting;
	}

	public void setOperationalHoursSetting(String operationalHoursSetting) {
		this.operationalHoursSetting = operationalHoursSetting;
	}

	public String getOrganizationEmail() {
		return organizationEmail;
	}

	public void setOrganizationEmail(String organizationEmail) {
		this.organizationEmail = organizationEmail;
	}

	public String getOrganizationFax() {
		return organizationFax;
	}

	public void setOrganizationFax(String organizationFax) {
		this.organizationFax = organizationFax;
	}

	public String getOrganizationPhone() {
		return organizationPhone;
	}

	public void setOrganizationPhone(String organizationPhone) {
		this.organizationPhone = organizationPhone;
	}

	public String getOrganizationUrl() {
		return organizationUrl;
	}

	public void setOrganizationUrl(String organizationUrl) {
		this.organizationUrl = organizationUrl;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRelatedSettings() {
		return relatedSettings;
	}

	public void setRelatedSettings(String relatedSettings) {
		this.relatedSettings = relatedSettings;
	}

	public String getRoleDetails() {
		return roleDetails;
	}

	public void setRoleDetails(String roleDetails) {
		this.roleDetails = roleDetails;
	}

	public String getRulesSetting() {
		return rulesSetting;
	}

	public void setRulesSetting(String rulesSetting) {
		this.rulesSetting = rulesSetting;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Long getSiteRefer() {
		return siteRefer;
	}

	public void setSiteRefer(Long siteRefer) {
		this.siteRefer = siteRefer;
	}

	public Long getSiteReferHoli() {
		return siteReferHoli;
	}

	public void setSiteReferHoli(Long siteReferHoli) {
		this.siteReferHoli = siteReferHoli;
	}

	public Long getSiteReferOper() {
		return siteReferOper;
	}

	public void setSiteReferOper(Long siteReferOper) {
		this.siteReferOper = siteReferOper;
	}

	public String getSiteisDeleted() {
		return siteisDeleted;
	}

	public void setSiteisDeleted(String siteisDeleted) {
		this.siteisDeleted = siteisDeleted;
	}

	public String getSlaSetting() {
		return slaSetting;
	}

	public void setSlaSetting(String slaSetting) {
		this.slaSetting = slaSetting;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getUpdateAndAddNew() {
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew) {
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}
}
