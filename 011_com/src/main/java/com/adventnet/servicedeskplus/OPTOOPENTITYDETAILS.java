/*
 * Names the "OPToOPEntityDetails" table and its three columns, ENTITY_ID, ENTITY_NAME and ORDERID,
 * at positions 1 to 3 in that order.
 */
package com.adventnet.servicedeskplus;

public final class OPTOOPENTITYDETAILS {

  private OPTOOPENTITYDETAILS() {

  }


	public static final String TABLE = "OPToOPEntityDetails";
	public static final String ENTITY_ID  =  "ENTITY_ID";


	public static final int ENTITY_ID_IDX  =  1 ;


	public static final String ENTITY_NAME  =  "ENTITY_NAME";


	public static final int ENTITY_NAME_IDX  =  2 ;


	public static final String ORDERID  =  "ORDERID";


	public static final int ORDERID_IDX  =  3 ;

}
