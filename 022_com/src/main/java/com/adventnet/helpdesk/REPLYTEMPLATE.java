/*
 * Gives the ReplyTemplate table name and eight column strings, each paired with an index counted
 * from 1 in declaration order.
 */
package com.adventnet.helpdesk;

public final class REPLYTEMPLATE{

     private REPLYTEMPLATE(){
	}
	final static public  String TABLE = "ReplyTemplate";

          final static public  String  TEMPLATEID = "TEMPLATEID";
		final static public  int TEMPLATEID_IDX =  1;
          final static public  String  TEMPLATENAME = "TEMPLATENAME";
		final static public  int TEMPLATENAME_IDX =  2;
          final static public  String  DESCRIPTION = "DESCRIPTION";
		final static public  int DESCRIPTION_IDX =  3;
          final static public  String  SUBJECT = "SUBJECT";
		final static public  int SUBJECT_IDX =  4;
          final static public  String  CONTENT = "CONTENT";
		final static public  int CONTENT_IDX =  5;
          /**
           * CREATEDBY is 6 here but 4 in RequestTemplate_List, so a shared name does not mean a
           * shared index.
           */
          final static public  String  CREATEDBY = "CREATEDBY";
		final static public  int CREATEDBY_IDX =  6;
          final static public  String  ISPUBLIC = "ISPUBLIC";
		final static public  int ISPUBLIC_IDX =  7;
          /**
           * DEPARTMENTID ends the list at 8, so a column added after it would take 9 without
           * renumbering any earlier index.
           */
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  8;
}
