/*
 * Holds the values of a workstation form as strings and string arrays, adding workstation fields
 * to those inherited from AddCIForm. Setters store the given value or array reference unchanged.
 * Most getters return it as stored. A group of text getters (keyboard, mouse, serial numbers,
 * location, resource tag, serial number and bar code) turn "&lt;" and "&gt;" back into angle
 * brackets on read. getFormNameVsTableName builds, on each call, a map from table-and-column style
 * keys to the names of the form properties that hold those values.
 */
package com.adventnet.servicedesk.asset.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

import java.util.HashMap;
import java.util.Properties;

/**
 * No constructor is declared, so every field starts at its initializer or the Java default of
 * null. The one exception to null is isServer, which starts as "false".
 */
public class AddWorkstationForm extends AddCIForm
{
	/**
	 * Identity and hardware values are kept as text; nothing in this class parses or range-checks
	 * them, so a number such as a memory size stays whatever string was submitted.
	 */
	private String workstationId;
	private String wsName;
	private String wsModel;
	private String serviceTag;
	private String wsManufacturer;
	/**
	 * The six processor arrays are set and read independently; nothing here checks that their
	 * lengths agree, so code that walks them by index must guard against a shorter array.
	 */
	private String[] processorCount;
	private String[] processorCore;
	private String[] processorType;
	private String[] processorModel;	
	private String[] processorSpeed;
	private String[] processorManufacturer;
	/**
	 * Memory sizes are plain strings with no unit conversion applied here.
	 */
	private String memoryCapacity;
	private String virtualCapacity;
	private String osName;
	private String osServicePack;
	/**
	 * The nine network arrays, from ipAddress through ipNetmask, follow the same rule as the
	 * processor arrays: each has its own length and its own null state.
	 */
	private String[] ipAddress;
	private String[] macAddress;
	private String[] nicInfo;
	private String[] dnsServer;
	private String[] gateway;
	private String[] dhcpEnabled;
	private String[] dhcpServer;
	private String[] netAddress;
	private String[] ipNetmask;
	/**
	 * Monitor values are arrays, while keyboard and mouse values below are single strings.
	 */
	private String[] monitorType;
	private String[] monitorManufacturer;
	private String keyboardType;
	private String keyboardManufacturer;
	private String mouseType;
	private String mouseManufacturer;
	private String keyboardSerialNumber;
	private String mouseSerialNumber;
	/**
	 * Monitor serial numbers are an array and, unlike the keyboard and mouse serial numbers, are
	 * never decoded on read.
	 */
	private String[] monitorSerialNumber;
	private String location;
	private String domain;
	private String owner;
	private String comments;
	/**
	 * The four button fields only carry the submitted strings; no member of this class reads them
	 * apart from their own getters.
	 */
	private String addButton;
	private String addAnotherButton;
	private String cancelButton;
	private String saveButton;
	private String resourceTag ;
	private String resourceSlNo;
	private String barCode;
	private String vendor;
	/**
	 * Dates stay as text in whatever format was submitted; no parsing or ordering check between
	 * start and end dates happens in this class.
	 */
	private String acqDate;
	private String expiryDate;
	private String warrantyExpDate;
	private String region;
	private String site;
	private String ownerType;
	private String activeStateId;
	private String resourceState;
	/**
	 * The leased flag is a string rather than a boolean, so any comparison with a flag value has
	 * to be a string comparison.
	 */
	private String isLeased;
	private String leaseStart;
	private String leaseEnd;
	private String isStateChange;
	
	/**
	 * Explicitly set to null, which matches the default for an uninitialized field.
	 */
	private String assignedType = null;
	private String user = null;
	private String department = null;
	private String asset;
	
	
	public void setWorkstationId(String workstationIdArg)
	{
		this.workstationId = workstationIdArg;
	}
	public String getWorkstationId()
	{
		return workstationId;
	}
	public void setWsName(String wsNameArg)
	{
		this.wsName = wsNameArg;
	}
	public String getWsName()
	{
		return wsName;
	}
	public void setWsModel(String wsModelArg)
	{
		this.wsModel = wsModelArg;
	}
	public String getWsModel()
	{
		return this.wsModel;
	}
	public void setServiceTag(String serviceTagArg)
	{
		this.serviceTag = serviceTagArg;
	}
	public String getServiceTag()
	{
		return serviceTag;
	}
	public void setWsManufacturer(String wsManufacturerArg)
	{
		this.wsManufacturer = wsManufacturerArg;
	}
	public String getWsManufacturer()
	{
		return this.wsManufacturer;
	}
	/**
	 * Array setters keep the caller's array itself, and the matching getters hand that same array
	 * back, so a change to an element through either reference shows up in the other.
	 */
	public void setProcessorCount(String[] processorCountArg)
	{
		this.processorCount = processorCountArg;
	}
	public String[] getProcessorCount()
	{
		return this.processorCount;
	}
	public void setProcessorCore(String[] processorCoreArg)
	{
		this.processorCore = processorCoreArg;
	}
	public String[] getProcessorCore()
	{
		return this.processorCore;
	}
	public void setProcessorType(String[] processorTypeArg)
	{
		this.processorType = processorTypeArg;
	}
	public String[] getProcessorType()
	{
		return this.processorType;
	}
	public void setProcessorModel(String[] processorModelArg)
	{
		this.processorModel = processorModelArg;
	}
	public String[] getProcessorModel()
	{
		return this.processorModel;
	}
	public void setProcessorSpeed(String[] processorSpeedArg)
	{
		this.processorSpeed = processorSpeedArg;
	}
	public String[] getProcessorSpeed()
	{
		return this.processorSpeed;
	}
	public void setProcessorManufacturer(String[] processorManufacturerArg)
	{
		this.processorManufacturer = processorManufacturerArg;
	}
	public String[] getProcessorManufacturer()
	{
		return this.processorManufacturer;
	}
	public void setMemoryCapacity(String memoryCapacityArg)
	{
		this.memoryCapacity = memoryCapacityArg;
	}
	public String getMemoryCapacity()
	{
		return this.memoryCapacity;
	}
	public void setVirtualCapacity(String virtualCapacityArg)
	{
		this.virtualCapacity = virtualCapacityArg;
	}
	public String getVirtualCapacity()
	{
		return this.virtualCapacity;
	}
	public void setOsName(String osNameArg)
	{
		this.osName = osNameArg;
	}
	public String getOsName()
	{
		return this.osName;
	}
	public void setOsServicePack(String osServicePackArg)
	{
		this.osServicePack = osServicePackArg;
	}
	public String getOsServicePack()
	{
		return this.osServicePack;
	}
	public void setIpAddress(String[] ipAddressArg)
	{
		this.ipAddress = ipAddressArg;
	}
	public String[] getIpAddress()
	{
		return this.ipAddress;
	}
	public void setMacAddress(String[] macAddressArg)
	{
		this.macAddress = macAddressArg;
	}
	public String[] getMacAddress()
	{
		return this.macAddress;
	}
	public void setNicInfo(String[] nicInfoArg)
	{
		this.nicInfo = nicInfoArg;
	}
	public String[] getNicInfo()
	{
		return this.nicInfo;
	}
	public void setDnsServer(String[] dnsServerArg)
	{
		this.dnsServer = dnsServerArg;
	}
	public String[] getDnsServer()
	{
		return this.dnsServer ;
	}
	public void setGateway(String[] gatewayArg)
	{
		this.gateway = gatewayArg;
	}
	public String[] getGateway()
	{
		return this.gateway;
	}
	public void setDhcpEnabled(String[] dhcpEnabledArg)
	{
		this.dhcpEnabled = dhcpEnabledArg;
	}
	public String[] getDhcpEnabled()
	{
		return this.dhcpEnabled;
	}
	public void setDhcpServer(String[] dhcpServerArg)
	{
		this.dhcpServer = dhcpServerArg;
	}
	public String[] getDhcpServer()
	{
		return this.dhcpServer;
	}
	public void setNetAddress(String[] netAddressArg)
	{
		this.netAddress = netAddressArg;
	}
	public String[] getNetAddress()
	{
		return this.netAddress;
	}
	public void setIpNetmask(String[] ipNetmaskArg)
	{
		this.ipNetmask = ipNetmaskArg;
	}
	public String[] getIpNetmask()
	{
		return this.ipNetmask;
	}
	public void setMonitorType(String[] monitorTypeArg)
	{
		this.monitorType = monitorTypeArg;
	}
	public String[] getMonitorType()
	{
		return this.monitorType;
	}
	public void setMonitorManufacturer(String[] monitorManufacturerArg)
	{
		this.monitorManufacturer = monitorManufacturerArg;
	}
	public String[] getMonitorManufacturer()
	{
		return this.monitorManufacturer;
	}
	public void setKeyboardType(String keyboardTypeArg)
	{
		this.keyboardType = keyboardTypeArg;
	}
	/**
	 * Returns the stored text with "&lt;" and "&gt;" turned back into "<" and ">". For example,
	 * "PS/2 &lt;USB&gt;" comes back as "PS/2 <USB>". The field keeps the escaped form, and other
	 * entities such as "&amp;" are returned unchanged. A null field yields null. Because the
	 * decoding is one-way, a value read here and passed back to the setter is stored decoded.
	 */
	public String getKeyboardType()
	{
		if(this.keyboardType != null)
		{
			// replaceAll reads its first argument as a regular expression; "&lt;" and "&gt;"
			// contain no special characters, so they match as literal text.
			return this.keyboardType.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.keyboardType;
	}
	public void setKeyboardManufacturer(String keyboardManufacturerArg)
	{
		this.keyboardManufacturer = keyboardManufacturerArg;
	}
	/**
	 * Decodes the same way as getKeyboardType; for example, a stored "&lt;OEM&gt;" is returned as
	 * "<OEM>", and null stays null.
	 */
	public String getKeyboardManufacturer()
	{
		if(this.keyboardManufacturer != null)
		{
			return this.keyboardManufacturer.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.keyboardManufacturer;
	}
	public void setMouseType(String mouseTypeArg)
	{
		this.mouseType = mouseTypeArg;
	}
	/**
	 * Same decoding as the keyboard getters, applied to the mouse type.
	 */
	public String getMouseType()
	{
		if(this.mouseType != null)
		{
			return this.mouseType.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.mouseType;
	}
	public void setMouseManufacturer(String mouseManufacturerArg)
	{
		this.mouseManufacturer = mouseManufacturerArg;
	}
	/**
	 * Same decoding, applied to the mouse manufacturer.
	 */
	public String getMouseManufacturer()
	{
		if(this.mouseManufacturer != null)
		{
			return this.mouseManufacturer.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.mouseManufacturer;
	}
	public void setKeyboardSerialNumber(String keyboardSNumber)
	{
		this.keyboardSerialNumber = keyboardSNumber;
	}
	/**
	 * Serial numbers are decoded too; for example, "A1&gt;B2" reads back as "A1>B2".
	 */
	public String getKeyboardSerialNumber()
	{
		if(this.keyboardSerialNumber != null)
		{
			return this.keyboardSerialNumber.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.keyboardSerialNumber;
	}
	public void setMouseSerialNumber(String mouseSNumber)
	{
		this.mouseSerialNumber = mouseSNumber;
	}
	/**
	 * Same decoding as getKeyboardSerialNumber.
	 */
	public String getMouseSerialNumber()
	{
		if(this.mouseSerialNumber != null)
		{
			return this.mouseSerialNumber.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.mouseSerialNumber;
	}
	public void setMonitorSerialNumber(String[] monitorSNumber)
	{
		this.monitorSerialNumber = monitorSNumber;
	}
	/**
	 * Returns the stored array with no decoding, so entries that hold "&lt;" keep it.
	 */
	public String[] getMonitorSerialNumber()
	{
		return this.monitorSerialNumber;
	}
	public void setLocation(String locationArg)
	{
		this.location = locationArg;
	}
	/**
	 * Location is decoded like the keyboard and mouse text. Domain, owner and comments below are
	 * returned exactly as stored.
	 */
	public String getLocation()
	{
		if(this.location != null)
		{
			return this.location.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.location;
	}
	public void setDomain(String domainArg)
	{
		this.domain = domainArg;
	}
	public String getDomain()
	{
		return this.domain;
	}
	public void setOwner(String ownerArg)
	{
		this.owner = ownerArg;
	}
	public String getOwner()
	{
		return this.owner;
	}
	public void setComments(String commentsArg)
	{
		this.comments = commentsArg;
	}
	public String getComments()
	{
		return this.comments;
	}
	/**
	 * The button setters and getters only store and return strings; submitting or cancelling is
	 * decided outside this class.
	 */
	public void setAddButton(String addButtonArg)
	{
		this.addButton = addButtonArg;
	}
	public String getAddButton()
	{
		return this.addButton;
	}
	public void setAddAnotherButton(String addAnotherButtonArg)
	{
		this.addAnotherButton = addAnotherButtonArg;
	}
	public String getAddAnotherButton()
	{
		return this.addAnotherButton;
	}
	public void setCancelButton(String cancelButtonArg)
	{
		this.cancelButton = cancelButtonArg;
	}
	public String getCancelButton()
	{
		return this.cancelButton;
	}
	public void setSaveButton(String saveButtonArg)
	{
		this.saveButton = saveButtonArg;
	}
	public String getSaveButton()
	{
		return this.saveButton;
	}

	/**
	   * @param resourceTag The Resource TAG to set.
	   */
	  public void setResourceTag(String resourceTag) {
	    this.resourceTag = resourceTag;
	  }

	  /**
	   * @return Returns the Resource TAG.
	   */
	  public String getResourceTag() {
	    // The tag, serial number and bar code getters decode "&lt;" and "&gt;" the same way as the
	    // keyboard and mouse getters. Vendor, the dates, region and site are returned exactly as
	    // stored.
	    if(this.resourceTag != null)
		{
			return this.resourceTag.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.resourceTag;
	  }


	  /**
	   * @param resourceSlNo The Resource SL No to set.
	   */
	  public void setResourceSlNo(String resourceSlNo) {
	    this.resourceSlNo = resourceSlNo;
	  }

	  /**
	   * @return Returns the Resource SL No .
	   */
	  public String getResourceSlNo() {
	     if(this.resourceSlNo != null)
		{
			return this.resourceSlNo.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.resourceSlNo;
	  }


	  /**
	   * @param barCode The Resource BAR code to set.
	   */
	  public void setBarCode(String barCode) {
	    this.barCode = barCode;
	  }

	  /**
	   * @return Returns the Resource BAR code .
	   */
	  public String getBarCode() {
	  	if(this.barCode != null)
		{
			return this.barCode.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		}
		return this.barCode;
	  }

	   /**
	   * @param vendor The Vendor Name to set.
	   */
		public void setVendor(String vendor) {
		this.vendor = vendor;
		}


		/**
		* @return Returns the Vendor Name.
		*/
		public String getVendor() {
		return vendor;
		}
	   /**
	   * @param acqDate The Acquisition date to set.
	   */
	  public void setAcqDate(String acqDate) {
	    // Acquisition, expiry and warranty dates are passed through unchanged in both directions.
	    this.acqDate = acqDate;
	  }

	  /**
	   * @return The Acquisition date.
	   */
	  public String getAcqDate() {
	    return acqDate;
	  }

	 /**
	   * @param expiryDate The Expiry Date.
	   */
	  public void setExpiryDate(String expiryDate) {
	    this.expiryDate = expiryDate;
	  }

	  /**
	   * @return The Expiry Date.
	   */
	  public String getExpiryDate() {
	    return expiryDate;
	  }

	  /**
	   * @param warrantyExpDate The Resource Warranty Expiry date to set.
	   */
	  public void setWarrantyExpDate(String warrantyExpDate) {
	    this.warrantyExpDate = warrantyExpDate;
	  }

	  /**
	   * @return Returns the Resource warrantyExpDate .
	   */
	  public String getWarrantyExpDate() {
	    return this.warrantyExpDate;
	  }

/**
	   * @param region The region to set.
	   */
	  public void setRegion(String region) {
	    this.region = region;
	  }

	  /**
	   * @return Returns Region.
	   */
	  public String getRegion() {
	    return this.region;
	  }

	  	   /**
	   * @param site The site to set.
	   */
	  public void setSite(String site) {
	    this.site = site;
	  }

	  /**
	   * @return Returns site.
	   */
	  public String getSite() {
	    return this.site;
	  }

	 /**
	   * @param ownerType The Owner Type to set.
	   */
	public void setOwnerType(String ownerType) {
		  this.ownerType = ownerType;
	}


	/**
	* @return Returns the Owner Type.
	*/
		public String getOwnerType() {
		  return this.ownerType;
	}

	  /**
	   * @param activeStateId The active state to set.
	   */
	public void setActiveStateId(String activeStateId) {
		// The active state id and the resource state are separate strings; this class does not
		// keep them consistent with each other.
		this.activeStateId = activeStateId;
	}

	/**
	* @return Returns the activeStateId.
	*/
	public String getActiveStateId() {
		return this.activeStateId;
	}

	/**
	   * @param resourceState The resource state to set.
	   */
	public void setResourceState(String resourceState) {
		this.resourceState = resourceState;
	}

	/**
	* @return Returns the resourceState.
	*/
	public String getResourceState() {
		return this.resourceState;
	}
		
	/**
	   * @param isLeased The leased flag to set.
	   */
	public void setIsLeased(String isLeased) {
		this.isLeased = isLeased;
	}
	
	
	/**
	* @return Returns the leased flag.
	*/
	public String getIsLeased() {
		return this.isLeased;
	}

	/**
	   * @param leaseStart The lease start to set.
	   */
	public void setLeaseStart(String leaseStart) {
		// Lease start and end dates are stored independently of the isLeased flag; setting them
		// does not change it.
		this.leaseStart = leaseStart;
	}
	
	
	/**
	* @return Returns the lease start.
	*/
	public String getLeaseStart() {
		return leaseStart;
	}
	/**
	   * @param leaseEnd The lease end to set.
	   */
	public void setLeaseEnd(String leaseEnd) {
		this.leaseEnd = leaseEnd;
	}


	/**
	* @return Returns the lease end.
	*/
	public String getLeaseEnd() {
		return leaseEnd;
	}
	/**
	 * A string flag, stored and returned unchanged and never derived from the state fields.
	 */
	public void setIsStateChange(String isStateChange) 
	{
		this.isStateChange = isStateChange;
	}
	public String getIsStateChange()
	{
		return isStateChange;
	}
	
	
	/**
	 * Assignment type, user and department are three separate strings; nothing here clears one
	 * when another is set.
	 */
	public void setAssignedType(String assignedType) {
		this.assignedType = assignedType;
	}
	public String getAssignedType() {
		return assignedType;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDepartment() {
		return department;
	}

	 public void setAsset(String asset)
	  {		  
		  this.asset = asset;
	  }
	  public String getAsset()
	  {		  
		  return asset;
	  }
	
	/**
	 * Declared next to its accessors; like most fields it starts as null until the setter runs.
	 */
	private String componentID = null;
	public String getComponentID() {
		return componentID;
	}
	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}	
	
	/**
	 * Starts as the string "false", so getIsServer returns "false" rather than null on a fresh
	 * form, unlike isVMHost, isVirtualMachine and isThroughScan, which return null until set.
	 */
	private String isServer = "false";

	public String getIsServer() {
		return this.isServer;
	}
	public void setIsServer(String isServer) {
		this.isServer = isServer;
	}

	/**
	 * The price is text, so no currency or decimal handling happens in this class.
	 */
	private String assetPrice = null;	
	/**
	 * The three hard disk arrays, like the other arrays, keep their own lengths and are not kept
	 * in step with each other.
	 */
	private String[] hardDiskModel;	
	private String[] hardDiskSerialNumber;
	private String[] hardDiskCapacity;	
	/**
	 * Free text for the change, kept apart from the general comments field.
	 */
	private String changeComment;

	public String getAssetPrice() {
		return assetPrice;
	}
	public void setAssetPrice(String assetPrice) {
		this.assetPrice = assetPrice;
	}

	public String[] getHardDiskModel() {
		return hardDiskModel;
	}
	public void setHardDiskModel(String[] hardDiskModel) {
		this.hardDiskModel = hardDiskModel;
	}

	public String[] getHardDiskSerialNumber() {
		return hardDiskSerialNumber;
	}
	public void setHardDiskSerialNumber(String[] hardDiskSerialNumber) {
		this.hardDiskSerialNumber = hardDiskSerialNumber;
	}
	public String[] getHardDiskCapacity() {
		return hardDiskCapacity;
	}
	public void setHardDiskCapacity(String[] hardDiskCapacity) {
		this.hardDiskCapacity = hardDiskCapacity;
	}	
			 
	public String getChangeComment() {
		return changeComment;
	}
	public void setChangeComment(String changeComment) {
		this.changeComment = changeComment;
	}

	/**
	 * Keeps the Properties object passed in, not a copy, so later changes to that object are seen
	 * through getVMInfo.
	 */
	private Properties vmInfo = null;
	public Properties getVMInfo() {
		return vmInfo;
	}
	public void setVMInfo(Properties vmInfo) {
		this.vmInfo = vmInfo;
	}
	
	private String isThroughScan = null;
	public String getIsThroughScan() {
		return isThroughScan;
	}
	public void setIsThroughScan(String isThroughScan) {
		this.isThroughScan = isThroughScan;
	}
	
	/**
	 * The virtual machine settings are all strings; a count such as allowedVMs is kept as text and
	 * not parsed here.
	 */
	private String isVMHost = null;
	private String isVirtualMachine = null;
	private String allowedVMs = null;
	private String vmHost = null;
	/**
	 * Kept separately from vmHost; the two setters do not update each other.
	 */
	private String selectedVMHost;
	
	public String getIsVMHost() {
		return isVMHost;
	}
	public void setIsVMHost(String isVMHost) {
		this.isVMHost = isVMHost;
	}
	public String getIsVirtualMachine() {
		return isVirtualMachine;
	}
	public void setIsVirtualMachine(String isVirtualMachine) {
		this.isVirtualMachine = isVirtualMachine;
	}
	public String getAllowedVMs() {
		return allowedVMs;
	}
	public void setAllowedVMs(String allowedVMs) {
		this.allowedVMs = allowedVMs;
	}
	public String getVmHost() {
		return vmHost;
	}
	public void setVmHost(String vmHost) {
		this.vmHost = vmHost;
	}
	public String getSelectedVMHost() {
		return selectedVMHost;
	}
	public void setSelectedVMHost(String selectedVMHost) {
		this.selectedVMHost = selectedVMHost;
	}

	
	/**
	 * Builds a new raw HashMap on every call, so a caller may change the result without affecting
	 * later calls. Each key below is put only once, so the map holds 42 entries. Values are form
	 * property names, and some of them name the first element of an array field by adding a "_1"
	 * suffix.
	 */
	public HashMap getFormNameVsTableName(){

		HashMap formNameVsDBColumns =new HashMap();
		// The CI name key points at wsName, which has its own getter here rather than one
		// inherited from AddCIForm.
		formNameVsDBColumns.put("CI_CIName", "wsName");
		// Two keys map to "site", this one and SDOrganization_NAME further down. A reverse lookup
		// from property name to key therefore has two answers for site.
		formNameVsDBColumns.put("ciSite", "site");
		formNameVsDBColumns.put("SystemInfo_MODEL", "wsModel");
		formNameVsDBColumns.put("SystemInfo_SERVICETAG", "serviceTag");
		// For example, ProcessorInfo_CPUNAME maps to "processorType_1", the name of the
		// processorType array field with a "_1" suffix.
		formNameVsDBColumns.put("ProcessorInfo_CPUNAME", "processorType_1");
		formNameVsDBColumns.put("ProcessorInfo_SPEED", "processorSpeed_1");
		formNameVsDBColumns.put("MemoryInfo_TOTALMEMORY", "memoryCapacity");
		formNameVsDBColumns.put("OsInfo_OSNAME", "osName");
		formNameVsDBColumns.put("NetworkInfo_IPADDRESS", "ipAddress_1");
		// Second key whose value is "site"; both entries stay in the map because their keys
		// differ.
		formNameVsDBColumns.put("SDOrganization_NAME", "site");
		formNameVsDBColumns.put("DepartmentDefinition_DEPTNAME", "department");
		formNameVsDBColumns.put("ProcessorInfo_PROCESSORCOUNT", "processorCount_1");
		formNameVsDBColumns.put("ProcessorInfo_NUMBEROFCORES", "processorCore_1");
		formNameVsDBColumns.put("ProcessorInfo_VENDOR", "processorManufacturer_1");
		formNameVsDBColumns.put("MemoryInfo_VIRTUALMEMORY", "virtualCapacity");
		formNameVsDBColumns.put("OsInfo_SERVICEPACK", "osServicePack");
		formNameVsDBColumns.put("Resources_ASSETTAG", "resourceTag");
		formNameVsDBColumns.put("Resources_SERIALNO", "resourceSlNo");
		formNameVsDBColumns.put("Resources_BARCODE", "barCode");
		formNameVsDBColumns.put("ResourceLocation_LOCATION", "location");
		formNameVsDBColumns.put("Resources_WARRANTYEXPIRY", "warrantyExpDate");
		formNameVsDBColumns.put("Resources_ACQUISITIONDATE", "acqDate");
		formNameVsDBColumns.put("Resources_EXPIRYDATE", "expiryDate");
		formNameVsDBColumns.put("Resourcestate_DISPLAYSTATE", "resourceState");
		// The user property is paired with a first-name key, so it is filled from that single
		// value.
		formNameVsDBColumns.put("AAAUser_FIRST_NAME", "user");
		formNameVsDBColumns.put("NetworkInfo_DNSSERVERNAME", "dnsServer_1");
		formNameVsDBColumns.put("NetworkInfo_MACADDRESS", "macAddress_1");
		formNameVsDBColumns.put("NetworkInfo_GATEWAY", "gateway_1");
		formNameVsDBColumns.put("NetworkInfo_NICNAME", "nicInfo_1");
		formNameVsDBColumns.put("NetworkInfo_NETWORK", "netAddress_1");
		formNameVsDBColumns.put("NetworkInfo_DHCPSERVER", "dhcpServer_1");
		formNameVsDBColumns.put("DomainInfo_DOMAINNAME", "domain");
		// These monitor entries use the array field names monitorType and monitorManufacturer
		// without a "_1" suffix, unlike the processor and network entries.
		formNameVsDBColumns.put("MonitorInfo_MONITORTYPE", "monitorType");
		formNameVsDBColumns.put("MouseInfo_MOUSETYPE", "mouseType");
		formNameVsDBColumns.put("MonitorInfo_MANUFACTURER", "monitorManufacturer");
		formNameVsDBColumns.put("MouseInfo_MOUSEMANUFACTURER", "mouseManufacturer");
		formNameVsDBColumns.put("KeyboardInfo_KEYBOARDTYPE", "keyboardType");
		formNameVsDBColumns.put("KeyboardInfo_MANUFACTURER", "keyboardManufacturer");
		
		// Each hard disk key names its array field with a "_1" suffix, like the processor and
		// network entries.
		formNameVsDBColumns.put("HardDiskInfo_MODELNUMBER","hardDiskModel_1");
		formNameVsDBColumns.put("HardDiskInfo_SERIALNUMBER","hardDiskSerialNumber_1");
		formNameVsDBColumns.put("HardDiskInfo_CAPACITY","hardDiskCapacity_1");
		
		// Added last; HashMap keeps no insertion order, so the position of a put has no effect on
		// how callers iterate the map.
		formNameVsDBColumns.put("SystemInfo_MANUFACTURER", "wsManufacturer");
		return formNameVsDBColumns;
	
	}
	
}
