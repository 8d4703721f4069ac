/*
 * A plain holder, filled through its setters and read back through its getters; nothing is parsed
 * or checked, and every String field stays null until set.
 */
package com.adventnet.servicedesk.asset;

/**
 * What a scan read about a computer (name, manufacturer, model, service tag, logged-in user, BIOS,
 * memory) before it is written into SystemInfo. Values are kept as the scan read them.
 */
public class ComputerSystemInfo
{
	private String name;
	private String manufacturer;
	private String model;
	private String serviceTag;
	private String userName;
	private String biosVersion;
	private String biosDate;
	/**
	 * Slot count and total memory are text, so no unit or number format is applied here.
	 */
	private String memorySlotsCount;
	private String totalPhysicalMemory;
	/**
	 * A primitive boolean, so a computer never marked as a laptop reads as false rather than
	 * unknown.
	 */
	private boolean isLaptop;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getModel()
	{
		return model;
	}

	public String getServiceTag()
	{
		return serviceTag;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getBiosVersion()
	{
		return biosVersion;
	}

	public String getBiosDate()
	{
		return biosDate;
	}

	public String getMemorySlotsCount()
	{
		return memorySlotsCount;
	}

	public String getTotalPhysicalMemory()
	{
		return totalPhysicalMemory;
	}

	/**
	 * The getIsLaptop and setIsLaptop pair makes this a bean property named isLaptop rather than
	 * laptop.
	 */
	public boolean getIsLaptop()
	{
		return isLaptop;
	}

	/**
	 * The setters are grouped after the getters; each replaces the stored value with what it is
	 * given, null included.
	 */
	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public void setServiceTag(String serviceTag)
	{
		this.serviceTag = serviceTag;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setBiosVersion(String biosVersion)
	{
		this.biosVersion = biosVersion;
	}

	public void setBiosDate(String biosDate)
	{
		this.biosDate = biosDate;
	}

	public void setMemorySlotsCount(String memorySlotsCount)
	{
		this.memorySlotsCount = memorySlotsCount;
	}

	public void setTotalPhysicalMemory(String totalPhysicalMemory)
	{
		this.totalPhysicalMemory = totalPhysicalMemory;
	}

	public void setIsLaptop(boolean isLaptop)
	{
		this.isLaptop = isLaptop;
	}
}
