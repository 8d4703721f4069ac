/*
 * Names a two-column table of domain IDs and domain names, with each column's index counting from
 * 1.
 */
package com.adventnet.mspdesk;

public final class REQUESTERASSOCIATIONEXCLUDEDDOMAINS
{
	private REQUESTERASSOCIATIONEXCLUDEDDOMAINS(){}
	public static final String TABLE = "RequesterAssociationExcludedDomains";
	public static final String DOMAINID = "DOMAINID";
	public static final int DOMAINID_IDX = 1;
	public static final String DOMAINNAME = "DOMAINNAME";
	public static final int DOMAINNAME_IDX = 2;
}
