/*
 * Gives the "LeaveTypeDefinition" table and its ten columns as name constants, each followed by an
 * int position counted from 1 in declaration order. The class is final with a private constructor
 * and holds nothing but these static values.
 */
package com.adventnet.servicedeskplus;

public final class LEAVETYPEDEFINITION {

  private LEAVETYPEDEFINITION() {

  }


	public static final String TABLE = "LeaveTypeDefinition";
	public static final String LEAVETYPEID  =  "LEAVETYPEID";


	public static final int LEAVETYPEID_IDX  =  1 ;


	public static final String NAME  =  "NAME";


	public static final int NAME_IDX  =  2 ;


	public static final String DESCRIPTION  =  "DESCRIPTION";


	public static final int DESCRIPTION_IDX  =  3 ;


	public static final String COLORCODE  =  "COLORCODE";


	public static final int COLORCODE_IDX  =  4 ;


	public static final String ISDELETED  =  "ISDELETED";


	public static final int ISDELETED_IDX  =  5 ;


	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  6 ;


	/**
	 * Positions 7 to 10 hold the audit columns, with both by-columns listed first and then both
	 * time-columns.
	 */
	public static final String CREATED_BY  =  "CREATED_BY";


	public static final int CREATED_BY_IDX  =  7 ;


	public static final String UPDATED_BY  =  "UPDATED_BY";


	public static final int UPDATED_BY_IDX  =  8 ;


	public static final String CREATED_TIME  =  "CREATED_TIME";


	public static final int CREATED_TIME_IDX  =  9 ;


	public static final String UPDATED_TIME  =  "UPDATED_TIME";


	public static final int UPDATED_TIME_IDX  =  10 ;

}
