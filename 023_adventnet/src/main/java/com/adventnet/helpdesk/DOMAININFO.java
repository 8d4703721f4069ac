/*
 * Names the DomainInfo table and its five columns as constants, with 1-based indexes from DOMAINID
 * at 1 to LASTDISCOVEREDTIME at 5.
 */
package com.adventnet.helpdesk;

public final class DOMAININFO
{
    /**
     * Private constructor; the class holds only static constants and cannot be instantiated from
     * outside.
     */
    private DOMAININFO()
    {
    }

    /**Table Name*/
    public static final String TABLE="DomainInfo";

    /**Column Name(s)*/
    public static final String DOMAINID="DOMAINID";
    public static final String DOMAINNAME="DOMAINNAME";
    public static final String DISCOVERYSTATUS="DISCOVERYSTATUS";
    public static final String COMMENTS="COMMENTS";
    public static final String LASTDISCOVEREDTIME="LASTDISCOVEREDTIME";

    /**Column Index*/
    public static final int DOMAINID_IDX=1;
    public static final int DOMAINNAME_IDX=2;
    public static final int DISCOVERYSTATUS_IDX=3;
    public static final int COMMENTS_IDX=4;
    public static final int LASTDISCOVEREDTIME_IDX=5;
}
