/*
 * Holds the text posted by a node discovery page: domain and network names, two sets of login
 * values, a scan interval with its unit, and several flag fields. Struts sets each field through
 * its setter when a parameter of that name arrives. No field is parsed or validated here. Because
 * reset is not overridden, values from an earlier request persist when a later one omits them.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class NodeDiscoveryForm extends ActionForm
{
	private String cancelButton;
	private String community;
	private String domain;
	/**
	 * The name has an underscore, so the request parameter must be spelled domain_network exactly
	 * to reach this setter.
	 */
	private String domain_network;
	private String isIndCred;
	private String isNwTelnet;
	private String isWsScanSWForLinux;
	private String isWsTelnet;
	/**
	 * loginName and password are one pair and wsLoginName and wsPassword another; the class keeps
	 * them apart and does not choose between them.
	 */
	private String loginName;
	private String name;
	private String password;
	/**
	 * Held as text, so a value such as 30 stays the string "30" and the reader must parse it
	 * together with unit.
	 */
	private String scanInterval;
	private String startScanButton;
	private String unit;
	private String wsLoginName;
	private String wsPassword;

	public String getCancelButton()
	{
		return cancelButton;
	}

	public void setCancelButton(String cancelButton)
	{
		this.cancelButton = cancelButton;
	}

	public String getCommunity()
	{
		return community;
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public String getDomain_network()
	{
		return domain_network;
	}

	public void setDomain_network(String domain_network)
	{
		this.domain_network = domain_network;
	}

	public String getIsIndCred()
	{
		return isIndCred;
	}

	public void setIsIndCred(String isIndCred)
	{
		this.isIndCred = isIndCred;
	}

	public String getIsNwTelnet()
	{
		return isNwTelnet;
	}

	public void setIsNwTelnet(String isNwTelnet)
	{
		this.isNwTelnet = isNwTelnet;
	}

	public String getIsWsScanSWForLinux()
	{
		return isWsScanSWForLinux;
	}

	public void setIsWsScanSWForLinux(String isWsScanSWForLinux)
	{
		this.isWsScanSWForLinux = isWsScanSWForLinux;
	}

	public String getIsWsTelnet()
	{
		return isWsTelnet;
	}

	public void setIsWsTelnet(String isWsTelnet)
	{
		this.isWsTelnet = isWsTelnet;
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

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getScanInterval()
	{
		return scanInterval;
	}

	public void setScanInterval(String scanInterval)
	{
		this.scanInterval = scanInterval;
	}

	public String getStartScanButton()
	{
		return startScanButton;
	}

	public void setStartScanButton(String startScanButton)
	{
		this.startScanButton = startScanButton;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getWsLoginName()
	{
		return wsLoginName;
	}

	public void setWsLoginName(String wsLoginName)
	{
		this.wsLoginName = wsLoginName;
	}

	public String getWsPassword()
	{
		return wsPassword;
	}

	public void setWsPassword(String wsPassword)
	{
		this.wsPassword = wsPassword;
	}
}
