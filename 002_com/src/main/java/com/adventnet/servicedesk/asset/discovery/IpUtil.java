package com.adventnet.servicedesk.asset.discovery;

import java.net.InetAddress;

/**
 * IPv4 address arithmetic for network scans (dotted text, arrays and 32-bit numbers, network
 * masks and their sizes) and the reachability check done before a host is scanned.
 */
public class IpUtil
{
	private static final int PING_TIMEOUT = 3000;

	/** The four parts of a dotted IPv4 address, or null when the text is not one. */
	public static int[] getAddrArray(String address)
	{
		if (address == null) {
			return null;
		}
		String[] parts = address.trim().split("\\.", -1);
		if (parts.length != 4) {
			return null;
		}
		int[] addr = new int[4];
		try {
			for (int i = 0; i < 4; i++) {
				addr[i] = Integer.parseInt(parts[i]);
				if (addr[i] < 0 || addr[i] > 255) {
					return null;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return addr;
	}

	/** The address as an unsigned 32-bit number (a.b.c.d = a*2^24 + b*2^16 + c*2^8 + d); -1 when it is not an address. */
	public static long getAddrLong(String address)
	{
		int[] addr = getAddrArray(address);
		if (addr == null) {
			return -1L;
		}
		return ((long) addr[0] << 24) | (addr[1] << 16) | (addr[2] << 8) | addr[3];
	}

	/** Dotted text of a 32-bit address. */
	public static String convertAddr(long address)
	{
		return ((address >> 24) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 8) & 0xff) + "." + (address & 0xff);
	}

	/** Dotted text of a 32-bit address held in an int (read as unsigned). */
	public static String convertAddr(int address)
	{
		return convertAddr(address & 0xffffffffL);
	}

	/** The class mask of an address: 255.0.0.0 (class A), 255.255.0.0 (B) or 255.255.255.0 (C and above). */
	public static String getDefaultNetMask(String address)
	{
		int[] addr = getAddrArray(address);
		if (addr != null && addr[0] < 128) {
			return "255.0.0.0";
		}
		if (addr != null && addr[0] < 192) {
			return "255.255.0.0";
		}
		return "255.255.255.0";
	}

	/** The network address of an address under a mask, e.g. 192.168.5.77 / 255.255.255.0 gives 192.168.5.0. */
	public static String getNetAddr(String address, String netMask)
	{
		long addr = getAddrLong(address);
		long mask = getAddrLong(netMask);
		if (addr < 0 || mask < 0) {
			return null;
		}
		return convertAddr(addr & mask);
	}

	/**
	 * The addresses after the network address under a mask (255 for 255.255.255.0), so network +
	 * count is the last address of the network.
	 */
	public static long getNumIPs(String network, String netMask)
	{
		long mask = getAddrLong(netMask);
		if (mask < 0) {
			return 0;
		}
		return (~mask) & 0xffffffffL;
	}

	/** True when the host answers within a few seconds. */
	public boolean ping(String host)
	{
		if (host == null || host.trim().length() == 0) {
			return false;
		}
		try {
			return InetAddress.getByName(host.trim()).isReachable(PING_TIMEOUT);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isReachable(String host)
	{
		return ping(host);
	}
}
