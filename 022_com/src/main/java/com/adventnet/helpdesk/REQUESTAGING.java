/*
 * Gives the RequestAging table name and four column strings, each paired with a 1-based index.
 * DEPARTMENTID comes first here at 1, unlike PriorityDefinition, where it is last at 7.
 */
package com.adventnet.helpdesk;

public final class REQUESTAGING{

     private REQUESTAGING(){
	}
	final static public  String TABLE = "RequestAging";

          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  1;
          final static public  String  ALLOWCONTACTCLOSE = "ALLOWCONTACTCLOSE";
		final static public  int ALLOWCONTACTCLOSE_IDX =  2;
          final static public  String  ALLOWAUTOCLOSE = "ALLOWAUTOCLOSE";
		final static public  int ALLOWAUTOCLOSE_IDX =  3;
          final static public  String  REQUESTCLOSINGDAYS = "REQUESTCLOSINGDAYS";
		final static public  int REQUESTCLOSINGDAYS_IDX =  4;
}
