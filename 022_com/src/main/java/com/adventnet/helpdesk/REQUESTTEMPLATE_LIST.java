/*
 * Gives the RequestTemplate_List table name and twelve column strings, each paired with an index
 * counted from 1 in declaration order.
 */
package com.adventnet.helpdesk;

public final class REQUESTTEMPLATE_LIST{

     private REQUESTTEMPLATE_LIST(){
	}
	final static public  String TABLE = "RequestTemplate_List";

          /**
           * TEMPLATEID and TEMPLATENAME are at 1 and 2, as in ReplyTemplate. CREATEDBY, however,
           * is 4 here against 6 there, so positions must be read from this class.
           */
          final static public  String  TEMPLATEID = "TEMPLATEID";
		final static public  int TEMPLATEID_IDX =  1;
          final static public  String  TEMPLATENAME = "TEMPLATENAME";
		final static public  int TEMPLATENAME_IDX =  2;
          final static public  String  COMMENTS = "COMMENTS";
		final static public  int COMMENTS_IDX =  3;
          final static public  String  CREATEDBY = "CREATEDBY";
		final static public  int CREATEDBY_IDX =  4;
          final static public  String  CREATEDTIME = "CREATEDTIME";
		final static public  int CREATEDTIME_IDX =  5;
          /**
           * SHOWTOREQUESTER, SHOWTOSUPPORTREP and SHOWTOACCOUNTMANAGER take 6, 7 and 8.
           */
          final static public  String  SHOWTOREQUESTER = "SHOWTOREQUESTER";
		final static public  int SHOWTOREQUESTER_IDX =  6;
          final static public  String  SHOWTOSUPPORTREP = "SHOWTOSUPPORTREP";
		final static public  int SHOWTOSUPPORTREP_IDX =  7;
          final static public  String  SHOWTOACCOUNTMANAGER = "SHOWTOACCOUNTMANAGER";
		final static public  int SHOWTOACCOUNTMANAGER_IDX =  8;
          final static public  String  ENABLED = "ENABLED";
		final static public  int ENABLED_IDX =  9;
          /**
           * ISDELETED at 10 and ISDEFAULT at 11 follow ENABLED at 9, and DEPARTMENTID ends the
           * list at 12.
           */
          final static public  String  ISDELETED = "ISDELETED";
		final static public  int ISDELETED_IDX =  10;
          final static public  String  ISDEFAULT = "ISDEFAULT";
		final static public  int ISDEFAULT_IDX =  11;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  12;
}
