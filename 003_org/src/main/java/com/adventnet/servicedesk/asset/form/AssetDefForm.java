/*
 * Carries the asset page's submitted values to and from its action through plain getter and setter
 * pairs, with no parsing, checking or copying in any of them. Each field starts null, except
 * updateCiChanges, which starts false. The lease, date and assignment fields are separate, so an
 * action that needs them together must read each one itself.
 */
package com.adventnet.servicedesk.asset.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

/**
 * Form of an asset (a CI of an asset type, so it carries AddCIForm's CI fields too): its name,
 * tag, serial number, bar code, product, state, site, region and location, purchase details
 * (price, vendor, acquisition, expiry and warranty dates), lease, and the user, department or
 * asset it is assigned to. Values stay as submitted text.
 */
public class AssetDefForm extends AddCIForm
{
	/**
	 * Like the other date fields, this is held as the page posted it. Any conversion to a date
	 * happens outside this form.
	 */
	private String acqDate;
	private String activeStateId;
	private String addAsset;
	private String addBulkAsset;
	private String asset;
	private String assetBarCode;
	private String assetID;
	private String assetName;
	private String assetPrice;
	private String assetSerialNo;
	private String assetState;
	private String assetTag;
	private String assignedType;
	private String componentID;
	private String department;
	private String expDate;
	/**
	 * This is the only multi-valued field. Its getter and setter pass the same array reference, so
	 * a caller that changes the array changes the form's value too.
	 */
	private String[] ipAddress;
	private String isLeased;
	private String isStateChange;
	/**
	 * Nothing here checks that leaseStart comes before leaseEnd, or that isLeased is set when
	 * either one is.
	 */
	private String leaseEnd;
	private String leaseStart;
	private String location;
	private String ownerID;
	private String ownerType;
	private String personalCheckbox;
	private String region;
	private String resourceState;
	private String site;
	private String updateAsset;
	/**
	 * This is a primitive boolean, so it can never be null. When the field is never set, it reads
	 * as false.
	 */
	private boolean updateCiChanges;
	private String user;
	private String vendorID;
	private String warrantyExpDate;

	public String getAcqDate()
	{
		return acqDate;
	}

	public void setAcqDate(String acqDate)
	{
		this.acqDate = acqDate;
	}

	public String getActiveStateId()
	{
		return activeStateId;
	}

	public void setActiveStateId(String activeStateId)
	{
		this.activeStateId = activeStateId;
	}

	public String getAddAsset()
	{
		return addAsset;
	}

	public void setAddAsset(String addAsset)
	{
		this.addAsset = addAsset;
	}

	public String getAddBulkAsset()
	{
		return addBulkAsset;
	}

	public void setAddBulkAsset(String addBulkAsset)
	{
		this.addBulkAsset = addBulkAsset;
	}

	public String getAsset()
	{
		return asset;
	}

	public void setAsset(String asset)
	{
		this.asset = asset;
	}

	public String getAssetBarCode()
	{
		return assetBarCode;
	}

	public void setAssetBarCode(String assetBarCode)
	{
		this.assetBarCode = assetBarCode;
	}

	public String getAssetID()
	{
		return assetID;
	}

	public void setAssetID(String assetID)
	{
		this.assetID = assetID;
	}

	public String getAssetName()
	{
		return assetName;
	}

	public void setAssetName(String assetName)
	{
		this.assetName = assetName;
	}

	public String getAssetPrice()
	{
		return assetPrice;
	}

	public void setAssetPrice(String assetPrice)
	{
		this.assetPrice = assetPrice;
	}

	public String getAssetSerialNo()
	{
		return assetSerialNo;
	}

	public void setAssetSerialNo(String assetSerialNo)
	{
		this.assetSerialNo = assetSerialNo;
	}

	public String getAssetState()
	{
		return assetState;
	}

	public void setAssetState(String assetState)
	{
		this.assetState = assetState;
	}

	public String getAssetTag()
	{
		return assetTag;
	}

	public void setAssetTag(String assetTag)
	{
		this.assetTag = assetTag;
	}

	public String getAssignedType()
	{
		return assignedType;
	}

	public void setAssignedType(String assignedType)
	{
		this.assignedType = assignedType;
	}

	public String getComponentID()
	{
		return componentID;
	}

	public void setComponentID(String componentID)
	{
		this.componentID = componentID;
	}

	public String getDepartment()
	{
		return department;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	public String getExpDate()
	{
		return expDate;
	}

	public void setExpDate(String expDate)
	{
		this.expDate = expDate;
	}

	/**
	 * Returns the stored array itself, or null when no addresses were set.
	 */
	public String[] getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * Stores the reference it is given as is. A null argument clears the addresses.
	 */
	public void setIpAddress(String[] ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public String getIsLeased()
	{
		return isLeased;
	}

	public void setIsLeased(String isLeased)
	{
		this.isLeased = isLeased;
	}

	public String getIsStateChange()
	{
		return isStateChange;
	}

	public void setIsStateChange(String isStateChange)
	{
		this.isStateChange = isStateChange;
	}

	public String getLeaseEnd()
	{
		return leaseEnd;
	}

	public void setLeaseEnd(String leaseEnd)
	{
		this.leaseEnd = leaseEnd;
	}

	public String getLeaseStart()
	{
		return leaseStart;
	}

	public void setLeaseStart(String leaseStart)
	{
		this.leaseStart = leaseStart;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getOwnerID()
	{
		return ownerID;
	}

	public void setOwnerID(String ownerID)
	{
		this.ownerID = ownerID;
	}

	public String getOwnerType()
	{
		return ownerType;
	}

	public void setOwnerType(String ownerType)
	{
		this.ownerType = ownerType;
	}

	public String getPersonalCheckbox()
	{
		return personalCheckbox;
	}

	public void setPersonalCheckbox(String personalCheckbox)
	{
		this.personalCheckbox = personalCheckbox;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getResourceState()
	{
		return resourceState;
	}

	public void setResourceState(String resourceState)
	{
		this.resourceState = resourceState;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public String getUpdateAsset()
	{
		return updateAsset;
	}

	public void setUpdateAsset(String updateAsset)
	{
		this.updateAsset = updateAsset;
	}

	/**
	 * The read method uses the get prefix rather than is. JavaBeans introspection still accepts
	 * this for a boolean property, so the property name stays updateCiChanges.
	 */
	public boolean getUpdateCiChanges()
	{
		return updateCiChanges;
	}

	/**
	 * Taking a primitive means a caller cannot pass null. To turn the flag off, pass false
	 * explicitly.
	 */
	public void setUpdateCiChanges(boolean updateCiChanges)
	{
		this.updateCiChanges = updateCiChanges;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getVendorID()
	{
		return vendorID;
	}

	public void setVendorID(String vendorID)
	{
		this.vendorID = vendorID;
	}

	/**
	 * This value is kept apart from expDate. No order or relation between the two dates is
	 * enforced here.
	 */
	public String getWarrantyExpDate()
	{
		return warrantyExpDate;
	}

	/**
	 * The value is stored unchanged, including empty or blank text. Any rule for a missing
	 * warranty date therefore belongs to whatever reads the form.
	 */
	public void setWarrantyExpDate(String warrantyExpDate)
	{
		this.warrantyExpDate = warrantyExpDate;
	}
}
