/*
 * Struts form bean holding twenty-one String values. Struts fills each field from the request
 * parameter of the same property name, and the action reads them back through the getters. Every
 * value is kept as raw text without validation or conversion, so ids, dates and flags must be
 * parsed and null-checked by whoever reads them.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssignOwnerForm extends ActionForm
{
	/**
	 * A field whose parameter is missing from the request is not set here, since this class
	 * assigns no defaults.
	 */
	private String activeStateId;
	private String asset;
	private String assetSite;
	private String assignedType;
	private String department;
	/**
	 * The flag-like fields isLeased, isSiteChange and isStateChange are Strings too, so any text
	 * the request sends is stored as given, not only true or false.
	 */
	private String isLeased;
	private String isSiteChange;
	private String isStateChange;
	/**
	 * leaseStart and leaseEnd keep their text as sent; no format is checked here, and either may
	 * be set without the other.
	 */
	private String leaseEnd;
	private String leaseStart;
	private String resourceIds;
	private String resourcePage;
	private String resourceState;
	private String setOwner;
	private String site;
	private String user;
	private String userSite;
	private String viewName;
	private String workstationId;
	private String id;
	private String name;

	public String getActiveStateId()
	{
		return activeStateId;
	}

	public void setActiveStateId(String activeStateId)
	{
		this.activeStateId = activeStateId;
	}

	public String getAsset()
	{
		return asset;
	}

	public void setAsset(String asset)
	{
		this.asset = asset;
	}

	public String getAssetSite()
	{
		return assetSite;
	}

	public void setAssetSite(String assetSite)
	{
		this.assetSite = assetSite;
	}

	public String getAssignedType()
	{
		return assignedType;
	}

	public void setAssignedType(String assignedType)
	{
		this.assignedType = assignedType;
	}

	public String getDepartment()
	{
		return department;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	/**
	 * Under JavaBean naming getIsLeased and setIsLeased form the property isLeased, which is the
	 * parameter name Struts matches; renaming the accessors changes that name.
	 */
	public String getIsLeased()
	{
		return isLeased;
	}

	public void setIsLeased(String isLeased)
	{
		this.isLeased = isLeased;
	}

	public String getIsSiteChange()
	{
		return isSiteChange;
	}

	public void setIsSiteChange(String isSiteChange)
	{
		this.isSiteChange = isSiteChange;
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

	public String getResourceIds()
	{
		return resourceIds;
	}

	public void setResourceIds(String resourceIds)
	{
		this.resourceIds = resourceIds;
	}

	public String getResourcePage()
	{
		return resourcePage;
	}

	public void setResourcePage(String resourcePage)
	{
		this.resourcePage = resourcePage;
	}

	public String getResourceState()
	{
		return resourceState;
	}

	public void setResourceState(String resourceState)
	{
		this.resourceState = resourceState;
	}

	/**
	 * getSetOwner and setSetOwner make the property setOwner, so a request parameter named
	 * setOwner fills this field.
	 */
	public String getSetOwner()
	{
		return setOwner;
	}

	public void setSetOwner(String setOwner)
	{
		this.setOwner = setOwner;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getUserSite()
	{
		return userSite;
	}

	public void setUserSite(String userSite)
	{
		this.userSite = userSite;
	}

	public String getViewName()
	{
		return viewName;
	}

	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}

	public String getWorkstationId()
	{
		return workstationId;
	}

	public void setWorkstationId(String workstationId)
	{
		this.workstationId = workstationId;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
