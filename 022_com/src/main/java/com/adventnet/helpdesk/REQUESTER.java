/*
 * Gives the Requester table name and its two column strings: DEPARTMENTUSERID at index 1 and
 * USERSTATUS at index 2.
 */
package com.adventnet.helpdesk;

public final class REQUESTER{

     private REQUESTER(){
	}
	final static public  String TABLE = "Requester";

          final static public  String  DEPARTMENTUSERID = "DEPARTMENTUSERID";
		final static public  int DEPARTMENTUSERID_IDX =  1;
          final static public  String  USERSTATUS = "USERSTATUS";
		final static public  int USERSTATUS_IDX =  2;
}
