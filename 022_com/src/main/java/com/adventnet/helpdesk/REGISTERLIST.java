/*
 * Gives the RegisterList table name and five column strings, each followed by its index counted
 * from 1, from REGISTERID at 1 to CODEKEY at 5. No instances of the class can be created.
 */
package com.adventnet.helpdesk;

public final class REGISTERLIST{

     private REGISTERLIST(){
	}
	final static public  String TABLE = "RegisterList";

          final static public  String  REGISTERID = "REGISTERID";
		final static public  int REGISTERID_IDX =  1;
          final static public  String  NAME = "NAME";
		final static public  int NAME_IDX =  2;
          final static public  String  EMAILID = "EMAILID";
		final static public  int EMAILID_IDX =  3;
          final static public  String  PHONENO = "PHONENO";
		final static public  int PHONENO_IDX =  4;
          final static public  String  CODEKEY = "CODEKEY";
		final static public  int CODEKEY_IDX =  5;
}
