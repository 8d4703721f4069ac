/*
 * Struts fills every field through the setters from request parameters of the same names, and the
 * getters return them unchanged. Besides the scan settings, the form carries wsId, scanMode,
 * isWorkstation, isChange and save. It keeps a domain user name and password side by side with a
 * workstation user name and password. Nothing here picks which set applies or parses any flag;
 * that choice rests with the reader.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

/**
 * Scan settings of a workstation: scan through its domain or network credentials or its own
 * (isIndCred), the credentials, and the telnet and Linux software scan flags. Values stay as
 * submitted text.
 */
public class WsScanSettingsForm extends ActionForm
{
	private String domain;
	private String domainPassword;
	private String domainUserName;
	/**
	 * Set only when the request carries isChange, so null here means no such parameter reached a
	 * new form.
	 */
	private String isChange;
	private String isIndCred;
	/**
	 * The Nw and Ws versions of each flag are separate properties, so both can be present with
	 * different values, and the class does not reconcile them.
	 */
	private String isNwScanSWForLinux;
	private String isNwTelnet;
	private String isWorkstation;
	private String isWsScanSWForLinux;
	private String isWsTelnet;
	private String save;
	private String scanMode;
	private String wsId;
	/**
	 * Held as plain posted text, like domainPassword.
	 */
	private String wsPassword;
	private String wsUserName;

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public String getDomainPassword()
	{
		return domainPassword;
	}

	public void setDomainPassword(String domainPassword)
	{
		this.domainPassword = domainPassword;
	}

	public String getDomainUserName()
	{
		return domainUserName;
	}

	public void setDomainUserName(String domainUserName)
	{
		this.domainUserName = domainUserName;
	}

	public String getIsChange()
	{
		return isChange;
	}

	public void setIsChange(String isChange)
	{
		this.isChange = isChange;
	}

	public String getIsIndCred()
	{
		return isIndCred;
	}

	public void setIsIndCred(String isIndCred)
	{
		this.isIndCred = isIndCred;
	}

	public String getIsNwScanSWForLinux()
	{
		return isNwScanSWForLinux;
	}

	public void setIsNwScanSWForLinux(String isNwScanSWForLinux)
	{
		this.isNwScanSWForLinux = isNwScanSWForLinux;
	}

	public String getIsNwTelnet()
	{
		return isNwTelnet;
	}

	public void setIsNwTelnet(String isNwTelnet)
	{
		this.isNwTelnet = isNwTelnet;
	}

	public String getIsWorkstation()
	{
		return isWorkstation;
	}

	public void setIsWorkstation(String isWorkstation)
	{
		this.isWorkstation = isWorkstation;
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

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getScanMode()
	{
		return scanMode;
	}

	public void setScanMode(String scanMode)
	{
		this.scanMode = scanMode;
	}

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}

	public String getWsPassword()
	{
		return wsPassword;
	}

	public void setWsPassword(String wsPassword)
	{
		this.wsPassword = wsPassword;
	}

	public String getWsUserName()
	{
		return wsUserName;
	}

	public void setWsUserName(String wsUserName)
	{
		this.wsUserName = wsUserName;
	}
}
