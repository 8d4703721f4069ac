/*
 * Holds the name of the "PortalLayout" table and six column-name strings. Each string is followed
 * by an int index counted from 1 in declaration order, so PORTALID_IDX is 1 and ISENABLED_IDX is
 * 6.
 */
package com.adventnet.helpdesk;

public final class PORTALLAYOUT{

     /**
      * The private constructor, together with the final class, means this constant holder can be
      * neither instantiated nor subclassed.
      */
     private PORTALLAYOUT(){
	}
	final static public  String TABLE = "PortalLayout";

          final static public  String  PORTALID = "PORTALID";
		final static public  int PORTALID_IDX =  1;
          final static public  String  CONTENTTYPE = "CONTENTTYPE";
		final static public  int CONTENTTYPE_IDX =  2;
          final static public  String  URL = "URL";
		final static public  int URL_IDX =  3;
          final static public  String  CREATEDDATE = "CREATEDDATE";
		final static public  int CREATEDDATE_IDX =  4;
          final static public  String  ISDEFAULT = "ISDEFAULT";
		final static public  int ISDEFAULT_IDX =  5;
          final static public  String  ISENABLED = "ISENABLED";
		final static public  int ISENABLED_IDX =  6;
}
