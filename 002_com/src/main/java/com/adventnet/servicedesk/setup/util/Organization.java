package com.adventnet.servicedesk.setup.util;

/**
 * An organization (a site or a vendor) as listed by the purchase settings: its id, name and
 * description as strings.
 */
public class Organization {

	public String ORG_ID;
	public String NAME;
	public String DESCRIPTION;
}
