/*
 * Gives the RequestCharges table name and thirteen column strings. Each string is followed by its
 * index counted from 1 in declaration order, so the indexes run without gaps from 1 to 13.
 */
package com.adventnet.helpdesk;

public final class REQUESTCHARGES{

     /**
      * The private constructor means the class exists only for its static constants.
      */
     private REQUESTCHARGES(){
	}
	final static public  String TABLE = "RequestCharges";

          final static public  String  REQUESTCHARGEID = "REQUESTCHARGEID";
		final static public  int REQUESTCHARGEID_IDX =  1;
          final static public  String  WORKORDERID = "WORKORDERID";
		final static public  int WORKORDERID_IDX =  2;
          final static public  String  OWNERID = "OWNERID";
		final static public  int OWNERID_IDX =  3;
          /**
           * REQUESTCHARGETYPEID is 4 here but 1 in RequestChargeType, so each index is only valid
           * with this class's TABLE.
           */
          final static public  String  REQUESTCHARGETYPEID = "REQUESTCHARGETYPEID";
		final static public  int REQUESTCHARGETYPEID_IDX =  4;
          final static public  String  DESCRIPTION = "DESCRIPTION";
		final static public  int DESCRIPTION_IDX =  5;
          /**
           * HH2COMPLETEREQUEST at 6 and MM2COMPLETEREQUEST at 7 sit next to each other. Their
           * string values match the identifiers exactly.
           */
          final static public  String  HH2COMPLETEREQUEST = "HH2COMPLETEREQUEST";
		final static public  int HH2COMPLETEREQUEST_IDX =  6;
          final static public  String  MM2COMPLETEREQUEST = "MM2COMPLETEREQUEST";
		final static public  int MM2COMPLETEREQUEST_IDX =  7;
          final static public  String  AMOUNT = "AMOUNT";
		final static public  int AMOUNT_IDX =  8;
          final static public  String  DATETIME = "DATETIME";
		final static public  int DATETIME_IDX =  9;
          final static public  String  EXECUTEDTIME = "EXECUTEDTIME";
		final static public  int EXECUTEDTIME_IDX =  10;
          final static public  String  ADDCOST = "ADDCOST";
		final static public  int ADDCOST_IDX =  11;
          final static public  String  CHARGETYPE = "CHARGETYPE";
		final static public  int CHARGETYPE_IDX =  12;
          /**
           * RATETYPEID is last at 13, so a new column appended here would take 14 and leave every
           * earlier index unchanged.
           */
          final static public  String  RATETYPEID = "RATETYPEID";
		final static public  int RATETYPEID_IDX =  13;
}
