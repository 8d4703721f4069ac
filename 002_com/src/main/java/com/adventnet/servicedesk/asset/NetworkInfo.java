package com.adventnet.servicedesk.asset;

import java.util.ArrayList;

/**
 * What a scan read about one network adapter of a computer before it is written into the
 * workstation's network rows: its name, MAC address, addresses, subnets, gateways, DNS and DHCP
 * servers and domain. An adapter may carry several addresses, so those are lists.
 */
public class NetworkInfo
{
	private String name;
	private String macAddress;
	private String domain;
	private String dhcpEnabled;
	private String dhcpServer;
	private final ArrayList ipAddress = new ArrayList();
	private final ArrayList subnet = new ArrayList();
	private final ArrayList gateway = new ArrayList();
	private final ArrayList dnsServer = new ArrayList();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	/** Adds an address of the adapter. */
	public void setIpAddress(String address)
	{
		if (address != null) {
			ipAddress.add(address);
		}
	}

	public ArrayList getIpAddress()
	{
		return ipAddress;
	}

	/** Adds a subnet mask of the adapter. */
	public void setSubnet(String mask)
	{
		if (mask != null) {
			subnet.add(mask);
		}
	}

	public ArrayList getSubnet()
	{
		return subnet;
	}

	public ArrayList getGateway()
	{
		return gateway;
	}

	public ArrayList getDnsServer()
	{
		return dnsServer;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public String getDhcpEnabled()
	{
		return dhcpEnabled;
	}

	public void setDhcpEnabled(String dhcpEnabled)
	{
		this.dhcpEnabled = dhcpEnabled;
	}

	public String getDhcpServer()
	{
		return dhcpServer;
	}

	public void setDhcpServer(String dhcpServer)
	{
		this.dhcpServer = dhcpServer;
	}
}
