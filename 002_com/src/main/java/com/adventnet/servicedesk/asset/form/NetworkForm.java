/*
 * Holds the text fields of a network add or update page: names, description, address range,
 * discovery mode and the loginName, password and community values. Struts fills each field from
 * the request parameter of the same name through its setter, and the getters hand the values back
 * unchanged. Every field is a String, so nothing is parsed or checked here. The base ActionForm
 * reset does nothing, so a form kept across requests keeps old values for any parameter a later
 * request leaves out.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class NetworkForm extends ActionForm
{
	/**
	 * addAndAddNew, addButton, updateAndAddNew and updateButton are each their own property, so a
	 * request that names only one of them leaves the others null on a new form, which lets a
	 * reader tell them apart.
	 */
	private String addAndAddNew;
	private String addButton;
	private String addNew;
	private String cancel;
	private String community;
	private String description;
	/**
	 * Kept as sent; the allowed values are decided by whatever reads it, not here.
	 */
	private String discoveryMode;
	private String divToShow;
	/**
	 * fromAddress and fromAddressA to fromAddressD are independent fields; no setter copies one
	 * into another, so a reader must pick which of them the page posted.
	 */
	private String fromAddress;
	private String fromAddressA;
	private String fromAddressB;
	private String fromAddressC;
	private String fromAddressD;
	private String id;
	private String loginName;
	private String name;
	/**
	 * nameA to nameD likewise stand apart from name, each filled only by its own parameter.
	 */
	private String nameA;
	private String nameB;
	private String nameC;
	private String nameD;
	/**
	 * Kept as plain submitted text like the other fields; the getter returns it unchanged.
	 */
	private String password;
	private String scanSWForLinux;
	/**
	 * A flag held as text; when the request omits it the setter is not called, so the field keeps
	 * its previous value, which is null on a new form.
	 */
	private String specifyRange;
	/**
	 * toAddress and toAddressA to toAddressD mirror the from fields and are just as unlinked.
	 */
	private String toAddress;
	private String toAddressA;
	private String toAddressB;
	private String toAddressC;
	private String toAddressD;
	private String updateAndAddNew;
	private String updateButton;

	public String getAddAndAddNew()
	{
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew)
	{
		this.addAndAddNew = addAndAddNew;
	}

	public String getAddButton()
	{
		return addButton;
	}

	public void setAddButton(String addButton)
	{
		this.addButton = addButton;
	}

	public String getAddNew()
	{
		return addNew;
	}

	public void setAddNew(String addNew)
	{
		this.addNew = addNew;
	}

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getCommunity()
	{
		return community;
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDiscoveryMode()
	{
		return discoveryMode;
	}

	public void setDiscoveryMode(String discoveryMode)
	{
		this.discoveryMode = discoveryMode;
	}

	public String getDivToShow()
	{
		return divToShow;
	}

	public void setDivToShow(String divToShow)
	{
		this.divToShow = divToShow;
	}

	public String getFromAddress()
	{
		return fromAddress;
	}

	public void setFromAddress(String fromAddress)
	{
		this.fromAddress = fromAddress;
	}

	public String getFromAddressA()
	{
		return fromAddressA;
	}

	public void setFromAddressA(String fromAddressA)
	{
		this.fromAddressA = fromAddressA;
	}

	public String getFromAddressB()
	{
		return fromAddressB;
	}

	public void setFromAddressB(String fromAddressB)
	{
		this.fromAddressB = fromAddressB;
	}

	public String getFromAddressC()
	{
		return fromAddressC;
	}

	public void setFromAddressC(String fromAddressC)
	{
		this.fromAddressC = fromAddressC;
	}

	public String getFromAddressD()
	{
		return fromAddressD;
	}

	public void setFromAddressD(String fromAddressD)
	{
		this.fromAddressD = fromAddressD;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNameA()
	{
		return nameA;
	}

	public void setNameA(String nameA)
	{
		this.nameA = nameA;
	}

	public String getNameB()
	{
		return nameB;
	}

	public void setNameB(String nameB)
	{
		this.nameB = nameB;
	}

	public String getNameC()
	{
		return nameC;
	}

	public void setNameC(String nameC)
	{
		this.nameC = nameC;
	}

	public String getNameD()
	{
		return nameD;
	}

	public void setNameD(String nameD)
	{
		this.nameD = nameD;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getScanSWForLinux()
	{
		return scanSWForLinux;
	}

	public void setScanSWForLinux(String scanSWForLinux)
	{
		this.scanSWForLinux = scanSWForLinux;
	}

	public String getSpecifyRange()
	{
		return specifyRange;
	}

	public void setSpecifyRange(String specifyRange)
	{
		this.specifyRange = specifyRange;
	}

	public String getToAddress()
	{
		return toAddress;
	}

	public void setToAddress(String toAddress)
	{
		this.toAddress = toAddress;
	}

	public String getToAddressA()
	{
		return toAddressA;
	}

	public void setToAddressA(String toAddressA)
	{
		this.toAddressA = toAddressA;
	}

	public String getToAddressB()
	{
		return toAddressB;
	}

	public void setToAddressB(String toAddressB)
	{
		this.toAddressB = toAddressB;
	}

	public String getToAddressC()
	{
		return toAddressC;
	}

	public void setToAddressC(String toAddressC)
	{
		this.toAddressC = toAddressC;
	}

	public String getToAddressD()
	{
		return toAddressD;
	}

	public void setToAddressD(String toAddressD)
	{
		this.toAddressD = toAddressD;
	}

	public String getUpdateAndAddNew()
	{
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew)
	{
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getUpdateButton()
	{
		return updateButton;
	}

	public void setUpdateButton(String updateButton)
	{
		this.updateButton = updateButton;
	}
}
