package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ChangeDetails</code>.
 */
public final class CHANGEDETAILS
{
    /**
     * Cannot be instantiated or subclassed. This class holds the "ChangeDetails" table name and 34
     * columns, indexed 1 to 34 with no gaps. Unlike ARC_WORKORDER, references here are stored as
     * ids: PRIORITYID, CATEGORYID, SUBCATEGORYID, ITEMID, URGENCYID, SITEID, GROUPID, RISKID,
     * IMPACTID, SLAID, CLOSURECODEID and others. STAGEID (4) is a separate column from WFSTAGEID
     * (23). The WFID, WFSTAGEID and WFSTATUSID columns sit together at 22 to 24, and APPR_STATUSID
     * (9) is separate from WFSTATUSID. The people columns are spread out: INITIATORID 2,
     * TECHNICIANID 3 and CHANGEMANAGERID 29. The flag columns are NOTESPRESENT 18, ISEMERGENCY 25,
     * ISRETROSPECTIVE 26 and ISOVERDUE 33. Times are CREATEDTIME 14, SCHEDULEDSTARTTIME 15,
     * SCHEDULEDENDTIME 16 and COMPLETEDTIME 17. HELPDESKID is last at 34. Because the values are
     * inlined at compile time, any change needs dependent classes to be rebuilt. A column inserted
     * before the end shifts every index after it.
     */
    private CHANGEDETAILS()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ChangeDetails";

    /**  ChangeDetails.CHANGEID
     */
    
    public static final String CHANGEID = "CHANGEID";

  	/**
     * This is the index of <code>CHANGEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CHANGEID_IDX = 1;

    /**  ChangeDetails.INITIATORID
     */
    
    public static final String INITIATORID = "INITIATORID";

  	/**
     * This is the index of <code>INITIATORID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int INITIATORID_IDX = 2;

    /**  ChangeDetails.TECHNICIANID
     */
    
    public static final String TECHNICIANID = "TECHNICIANID";

  	/**
     * This is the index of <code>TECHNICIANID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int TECHNICIANID_IDX = 3;

    /**  ChangeDetails.STAGEID
     */
    
    public static final String STAGEID = "STAGEID";

  	/**
     * This is the index of <code>STAGEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int STAGEID_IDX = 4;

    /**  ChangeDetails.PRIORITYID
     */
    
    public static final String PRIORITYID = "PRIORITYID";

  	/**
     * This is the index of <code>PRIORITYID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int PRIORITYID_IDX = 5;

    /**  ChangeDetails.CATEGORYID
     */
    
    public static final String CATEGORYID = "CATEGORYID";

  	/**
     * This is the index of <code>CATEGORYID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CATEGORYID_IDX = 6;

    /**  ChangeDetails.SUBCATEGORYID
     */
    
    public static final String SUBCATEGORYID = "SUBCATEGORYID";

  	/**
     * This is the index of <code>SUBCATEGORYID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int SUBCATEGORYID_IDX = 7;

    /**  ChangeDetails.ITEMID
     */
    
    public static final String ITEMID = "ITEMID";

  	/**
     * This is the index of <code>ITEMID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int ITEMID_IDX = 8;

    /**  ChangeDetails.APPR_STATUSID
     */
    
    public static final String APPR_STATUSID = "APPR_STATUSID";

  	/**
     * This is the index of <code>APPR_STATUSID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int APPR_STATUSID_IDX = 9;

    /**  ChangeDetails.CHANGETYPEID
     */
    
    public static final String CHANGETYPEID = "CHANGETYPEID";

  	/**
     * This is the index of <code>CHANGETYPEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CHANGETYPEID_IDX = 10;

    /**  ChangeDetails.URGENCYID
     */
    
    public static final String URGENCYID = "URGENCYID";

  	/**
     * This is the index of <code>URGENCYID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int URGENCYID_IDX = 11;

    /**  ChangeDetails.TITLE
     */
    
    public static final String TITLE = "TITLE";

  	/**
     * This is the index of <code>TITLE</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int TITLE_IDX = 12;

    /**  ChangeDetails.DESCRIPTION
     */
    
    public static final String DESCRIPTION = "DESCRIPTION";

  	/**
     * This is the index of <code>DESCRIPTION</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int DESCRIPTION_IDX = 13;

    /**  ChangeDetails.CREATEDTIME
     */
    
    public static final String CREATEDTIME = "CREATEDTIME";

  	/**
     * This is the index of <code>CREATEDTIME</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CREATEDTIME_IDX = 14;

    /**  ChangeDetails.SCHEDULEDSTARTTIME
     */
    
    public static final String SCHEDULEDSTARTTIME = "SCHEDULEDSTARTTIME";

  	/**
     * This is the index of <code>SCHEDULEDSTARTTIME</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int SCHEDULEDSTARTTIME_IDX = 15;

    /**  ChangeDetails.SCHEDULEDENDTIME
     */
    
    public static final String SCHEDULEDENDTIME = "SCHEDULEDENDTIME";

  	/**
     * This is the index of <code>SCHEDULEDENDTIME</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int SCHEDULEDENDTIME_IDX = 16;

    /**  ChangeDetails.COMPLETEDTIME
     */
    
    public static final String COMPLETEDTIME = "COMPLETEDTIME";

  	/**
     * This is the index of <code>COMPLETEDTIME</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int COMPLETEDTIME_IDX = 17;

    /**  ChangeDetails.NOTESPRESENT
     */
    
    public static final String NOTESPRESENT = "NOTESPRESENT";

  	/**
     * This is the index of <code>NOTESPRESENT</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int NOTESPRESENT_IDX = 18;

    /**  ChangeDetails.SITEID
     */
    
    public static final String SITEID = "SITEID";

  	/**
     * This is the index of <code>SITEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int SITEID_IDX = 19;

    /**  ChangeDetails.GROUPID
     */
    
    public static final String GROUPID = "GROUPID";

  	/**
     * This is the index of <code>GROUPID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int GROUPID_IDX = 20;

    /**  ChangeDetails.TEMPLATEID
     */
    
    public static final String TEMPLATEID = "TEMPLATEID";

  	/**
     * This is the index of <code>TEMPLATEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int TEMPLATEID_IDX = 21;

    /**  ChangeDetails.WFID
     */
    
    public static final String WFID = "WFID";

  	/**
     * This is the index of <code>WFID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int WFID_IDX = 22;

    /**  ChangeDetails.WFSTAGEID
     */
    
    public static final String WFSTAGEID = "WFSTAGEID";

  	/**
     * This is the index of <code>WFSTAGEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int WFSTAGEID_IDX = 23;

    /**  ChangeDetails.WFSTATUSID
     */
    
    public static final String WFSTATUSID = "WFSTATUSID";

  	/**
     * This is the index of <code>WFSTATUSID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int WFSTATUSID_IDX = 24;

    /**  ChangeDetails.ISEMERGENCY
     */
    
    public static final String ISEMERGENCY = "ISEMERGENCY";

  	/**
     * This is the index of <code>ISEMERGENCY</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int ISEMERGENCY_IDX = 25;

    /**  ChangeDetails.ISRETROSPECTIVE
     */
    
    public static final String ISRETROSPECTIVE = "ISRETROSPECTIVE";

  	/**
     * This is the index of <code>ISRETROSPECTIVE</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int ISRETROSPECTIVE_IDX = 26;

    /**  ChangeDetails.REASONFORCHANGEID
     */
    
    public static final String REASONFORCHANGEID = "REASONFORCHANGEID";

  	/**
     * This is the index of <code>REASONFORCHANGEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int REASONFORCHANGEID_IDX = 27;

    /**  ChangeDetails.CLOSURECODEID
     */
    
    public static final String CLOSURECODEID = "CLOSURECODEID";

  	/**
     * This is the index of <code>CLOSURECODEID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CLOSURECODEID_IDX = 28;

    /**  ChangeDetails.CHANGEMANAGERID
     */
    
    public static final String CHANGEMANAGERID = "CHANGEMANAGERID";

  	/**
     * This is the index of <code>CHANGEMANAGERID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int CHANGEMANAGERID_IDX = 29;

    /**  ChangeDetails.RISKID
     */
    
    public static final String RISKID = "RISKID";

  	/**
     * This is the index of <code>RISKID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int RISKID_IDX = 30;

    /**  ChangeDetails.IMPACTID
     */
    
    public static final String IMPACTID = "IMPACTID";

  	/**
     * This is the index of <code>IMPACTID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int IMPACTID_IDX = 31;

    /**  ChangeDetails.SLAID
     */
    
    public static final String SLAID = "SLAID";

  	/**
     * This is the index of <code>SLAID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int SLAID_IDX = 32;

    /**  ChangeDetails.ISOVERDUE
     */
    
    public static final String ISOVERDUE = "ISOVERDUE";

  	/**
     * This is the index of <code>ISOVERDUE</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int ISOVERDUE_IDX = 33;

    /**  ChangeDetails.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>ChangeDetails</code>.
     */
    
  	public static final int HELPDESKID_IDX = 34;
}
