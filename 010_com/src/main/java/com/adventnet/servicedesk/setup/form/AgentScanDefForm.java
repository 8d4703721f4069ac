package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the agent settings page: the server name, address and port the agents report to, the agents'
 * port and protocol, whether they scan at boot, the installation methods shown and the save and
 * update-installer buttons.
 */
public class AgentScanDefForm extends ActionForm
{
	private String serverName;
	private String serverIP;
	private String serverPort;
	private String agentPort;
	private String protocol;
	private String scanAtBoot;
	private String methods;
	private String saveButton;
	private String updateMSI;

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public String getServerIP()
	{
		return serverIP;
	}

	public void setServerIP(String serverIP)
	{
		this.serverIP = serverIP;
	}

	public String getServerPort()
	{
		return serverPort;
	}

	public void setServerPort(String serverPort)
	{
		this.serverPort = serverPort;
	}

	public String getAgentPort()
	{
		return agentPort;
	}

	public void setAgentPort(String agentPort)
	{
		this.agentPort = agentPort;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}

	public String getScanAtBoot()
	{
		return scanAtBoot;
	}

	public void setScanAtBoot(String scanAtBoot)
	{
		this.scanAtBoot = scanAtBoot;
	}

	public String getMethods()
	{
		return methods;
	}

	public void setMethods(String methods)
	{
		this.methods = methods;
	}

	public String getSaveButton()
	{
		return saveButton;
	}

	public void setSaveButton(String saveButton)
	{
		this.saveButton = saveButton;
	}

	public String getUpdateMSI()
	{
		return updateMSI;
	}

	public void setUpdateMSI(String updateMSI)
	{
		this.updateMSI = updateMSI;
	}
}
