/*
 * Gives the RateTypeDefinition table name and four column strings, each paired with a 1-based
 * index from RATETYPEID at 1 to DEPARTMENTID at 4. The private constructor blocks instances.
 */
package com.adventnet.helpdesk;

public final class RATETYPEDEFINITION{

     private RATETYPEDEFINITION(){
	}
	final static public  String TABLE = "RateTypeDefinition";

          final static public  String  RATETYPEID = "RATETYPEID";
		final static public  int RATETYPEID_IDX =  1;
          final static public  String  RATETYPENAME = "RATETYPENAME";
		final static public  int RATETYPENAME_IDX =  2;
          final static public  String  RATETYPEDESCRIPTION = "RATETYPEDESCRIPTION";
		final static public  int RATETYPEDESCRIPTION_IDX =  3;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  4;
}
