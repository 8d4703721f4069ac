/*
 * Gives the RequestChargeType table name and four column strings, each with an index counted from
 * 1, from REQUESTCHARGETYPEID at 1 to DEPARTMENTID at 4. Because the class is final with a private
 * constructor, it can be neither instantiated nor subclassed.
 */
package com.adventnet.helpdesk;

public final class REQUESTCHARGETYPE{

     private REQUESTCHARGETYPE(){
	}
	final static public  String TABLE = "RequestChargeType";

          final static public  String  REQUESTCHARGETYPEID = "REQUESTCHARGETYPEID";
		final static public  int REQUESTCHARGETYPEID_IDX =  1;
          final static public  String  REQUESTCHARGETYPENAME = "REQUESTCHARGETYPENAME";
		final static public  int REQUESTCHARGETYPENAME_IDX =  2;
          final static public  String  DESCRIPTION = "DESCRIPTION";
		final static public  int DESCRIPTION_IDX =  3;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  4;
}
