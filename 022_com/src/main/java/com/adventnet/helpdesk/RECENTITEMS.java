/*
 * Gives the RecentItems table name and eight column strings, each paired with an index counted
 * from 1.
 */
package com.adventnet.helpdesk;

public final class RECENTITEMS{

     private RECENTITEMS(){
	}
	final static public  String TABLE = "RecentItems";

          final static public  String  ITEMID = "ITEMID";
		final static public  int ITEMID_IDX =  1;
          /**
           * URL is index 2 here but 3 in PortalLayout, so the index must be taken from the same
           * class as the table name.
           */
          final static public  String  URL = "URL";
		final static public  int URL_IDX =  2;
          final static public  String  DISPLAYSTR = "DISPLAYSTR";
		final static public  int DISPLAYSTR_IDX =  3;
          final static public  String  USERID = "USERID";
		final static public  int USERID_IDX =  4;
          final static public  String  DATE = "DATE";
		final static public  int DATE_IDX =  5;
          final static public  String  MODULENAME = "MODULENAME";
		final static public  int MODULENAME_IDX =  6;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  7;
          /**
           * DETAILID is the last entry, at 8, so a column appended after it would take 9.
           */
          final static public  String  DETAILID = "DETAILID";
		final static public  int DETAILID_IDX =  8;
}
