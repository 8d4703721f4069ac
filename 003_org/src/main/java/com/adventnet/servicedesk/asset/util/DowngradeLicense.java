package com.adventnet.servicedesk.asset.util;

/**
 * A licence downgraded from a base licence, as the licence details page lists it: its id, key and
 * whether it is allocated to an installation.
 */
public class DowngradeLicense
{
	public Long licenseId;
	public String licenseKey;
	public boolean isLicenseAllocated;
}
