/*
 * Names the ExcludedDomainNameList table and its two columns, DOMAINID at position 1 and
 * DOMAINNAME at 2.
 */
package com.adventnet.helpdesk;

public final class EXCLUDEDDOMAINNAMELIST
{
	 private EXCLUDEDDOMAINNAMELIST(){}
	public static final String TABLE = "ExcludedDomainNameList";
	public static final String DOMAINID = "DOMAINID";
	 public static final int DOMAINID_IDX = 1;

	public static final String DOMAINNAME = "DOMAINNAME";
	 public static final int DOMAINNAME_IDX = 2;

}
