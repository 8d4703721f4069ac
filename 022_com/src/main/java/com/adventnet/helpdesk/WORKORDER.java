/*
 * Names the table "WorkOrder" and its 32 columns as string constants, and each column string
 * matches its constant's name. Every column has an _IDX int equal to its place in this list, from
 * WORKORDERID at 1 to HAS_CONTRACT at 32, so the indexes have no gaps or repeats. The class is
 * final with a private constructor, so it only holds constants and is never instantiated.
 */
package com.adventnet.helpdesk;

public final class WORKORDER 
{
	private WORKORDER() {} 

	public static final String TABLE ="WorkOrder" ;
	/**
	 * Other tables in this package reuse the string "WORKORDERID" but give it their own index,
	 * such as 2 in WORKORDER_CCLIST and 3 in WORKORDER_TAGS. An _IDX value therefore only has
	 * meaning together with its own class.
	 */
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String REQUESTERID ="REQUESTERID" ;
	public static final int REQUESTERID_IDX =2 ;
	public static final String CREATEDBYID ="CREATEDBYID" ;
	public static final int CREATEDBYID_IDX =3 ;
	public static final String CREATEDTIME ="CREATEDTIME" ;
	public static final int CREATEDTIME_IDX =4 ;
	public static final String RESPONDEDTIME ="RESPONDEDTIME" ;
	public static final int RESPONDEDTIME_IDX =5 ;
	public static final String DUEBYTIME ="DUEBYTIME" ;
	public static final int DUEBYTIME_IDX =6 ;
	public static final String LASTUPDATED ="LASTUPDATED" ;
	public static final int LASTUPDATED_IDX =7 ;
	public static final String COMPLETEDTIME ="COMPLETEDTIME" ;
	public static final int COMPLETEDTIME_IDX =8 ;
	/**
	 * TIMESPENTONREQ at 9 and TIMESPENTONRESPONSE at 27 are two separate columns.
	 */
	public static final String TIMESPENTONREQ ="TIMESPENTONREQ" ;
	public static final int TIMESPENTONREQ_IDX =9 ;
	public static final String TITLE ="TITLE" ;
	public static final int TITLE_IDX =10 ;
	public static final String DESCRIPTION ="DESCRIPTION" ;
	public static final int DESCRIPTION_IDX =11 ;
	public static final String MODEID ="MODEID" ;
	public static final int MODEID_IDX =12 ;
	public static final String SLAID ="SLAID" ;
	public static final int SLAID_IDX =13 ;
	public static final String WORKSTATIONID ="WORKSTATIONID" ;
	public static final int WORKSTATIONID_IDX =14 ;
	/**
	 * DEPTID at 15 and DEPARTMENTID at 20 are separate columns with separate indexes, so each
	 * constant refers only to its own column.
	 */
	public static final String DEPTID ="DEPTID" ;
	public static final int DEPTID_IDX =15 ;
	public static final String SITEID ="SITEID" ;
	public static final int SITEID_IDX =16 ;
	public static final String ISPARENT ="ISPARENT" ;
	public static final int ISPARENT_IDX =17 ;
	public static final String TEMPLATEID ="TEMPLATEID" ;
	public static final int TEMPLATEID_IDX =18 ;
	public static final String DISPLAYSTATUS ="DISPLAYSTATUS" ;
	public static final int DISPLAYSTATUS_IDX =19 ;
	public static final String DEPARTMENTID ="DEPARTMENTID" ;
	public static final int DEPARTMENTID_IDX =20 ;
	public static final String FR_DUETIME ="FR_DUETIME" ;
	public static final int FR_DUETIME_IDX =21 ;
	public static final String AUTOCLOSETIME ="AUTOCLOSETIME" ;
	public static final int AUTOCLOSETIME_IDX =22 ;
	public static final String CLOSEAUTHKEY ="CLOSEAUTHKEY" ;
	public static final int CLOSEAUTHKEY_IDX =23 ;
	public static final String COMPLETEDBY ="COMPLETEDBY" ;
	public static final int COMPLETEDBY_IDX =24 ;
	public static final String RESOLVEDBY ="RESOLVEDBY" ;
	public static final int RESOLVEDBY_IDX =25 ;
	public static final String RESOLVEDTIME ="RESOLVEDTIME" ;
	public static final int RESOLVEDTIME_IDX =26 ;
	public static final String TIMESPENTONRESPONSE ="TIMESPENTONRESPONSE" ;
	public static final int TIMESPENTONRESPONSE_IDX =27 ;
	/**
	 * The HAS-prefixed columns, HASATTACHMENTS through HAS_CONTRACT, take indexes 28 to 32 at the
	 * end of the list. A column added after them would take index 33 to keep the run unbroken.
	 */
	public static final String HASATTACHMENTS ="HASATTACHMENTS" ;
	public static final int HASATTACHMENTS_IDX =28 ;
	public static final String HAS_TAGS ="HAS_TAGS" ;
	public static final int HAS_TAGS_IDX =29 ;
	public static final String HAS_SURVEY ="HAS_SURVEY" ;
	public static final int HAS_SURVEY_IDX =30 ;
	public static final String HAS_CCLIST ="HAS_CCLIST" ;
	public static final int HAS_CCLIST_IDX =31 ;
	public static final String HAS_CONTRACT ="HAS_CONTRACT" ;
	public static final int HAS_CONTRACT_IDX =32 ;
}
