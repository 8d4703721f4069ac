/*
 * Gives the Requester_Fields table name and twenty-one column strings, each with an index counted
 * from 1 in declaration order. DEPARTMENTUSERID is at 1, followed by UDF_ names in interleaved
 * groups of LONG, CHAR and DATE. Because the groups interleave, the number at the end of a UDF_
 * name does not give its index.
 */
package com.adventnet.helpdesk;

public final class REQUESTER_FIELDS{

     private REQUESTER_FIELDS(){
	}
	final static public  String TABLE = "Requester_Fields";

          final static public  String  DEPARTMENTUSERID = "DEPARTMENTUSERID";
		final static public  int DEPARTMENTUSERID_IDX =  1;
          /**
           * UDF_LONG1 and UDF_LONG2 take 2 and 3. UDF_LONG3 and UDF_LONG4 come much later, at 12
           * and 13.
           */
          final static public  String  UDF_LONG1 = "UDF_LONG1";
		final static public  int UDF_LONG1_IDX =  2;
          final static public  String  UDF_LONG2 = "UDF_LONG2";
		final static public  int UDF_LONG2_IDX =  3;
          /**
           * UDF_CHAR1 to UDF_CHAR6 fill 4 to 9, so for these the index is the suffix plus 3; for
           * example, UDF_CHAR5 is 8.
           */
          final static public  String  UDF_CHAR1 = "UDF_CHAR1";
		final static public  int UDF_CHAR1_IDX =  4;
          final static public  String  UDF_CHAR2 = "UDF_CHAR2";
		final static public  int UDF_CHAR2_IDX =  5;
          final static public  String  UDF_CHAR3 = "UDF_CHAR3";
		final static public  int UDF_CHAR3_IDX =  6;
          final static public  String  UDF_CHAR4 = "UDF_CHAR4";
		final static public  int UDF_CHAR4_IDX =  7;
          final static public  String  UDF_CHAR5 = "UDF_CHAR5";
		final static public  int UDF_CHAR5_IDX =  8;
          final static public  String  UDF_CHAR6 = "UDF_CHAR6";
		final static public  int UDF_CHAR6_IDX =  9;
          /**
           * UDF_DATE1 and UDF_DATE2 are 10 and 11. UDF_DATE3 and UDF_DATE4 are 20 and 21, the last
           * two entries.
           */
          final static public  String  UDF_DATE1 = "UDF_DATE1";
		final static public  int UDF_DATE1_IDX =  10;
          final static public  String  UDF_DATE2 = "UDF_DATE2";
		final static public  int UDF_DATE2_IDX =  11;
          final static public  String  UDF_LONG3 = "UDF_LONG3";
		final static public  int UDF_LONG3_IDX =  12;
          final static public  String  UDF_LONG4 = "UDF_LONG4";
		final static public  int UDF_LONG4_IDX =  13;
          /**
           * UDF_CHAR7 to UDF_CHAR12 fill 14 to 19, so for these the index is the suffix plus 7;
           * for example, UDF_CHAR10 is 17.
           */
          final static public  String  UDF_CHAR7 = "UDF_CHAR7";
		final static public  int UDF_CHAR7_IDX =  14;
          final static public  String  UDF_CHAR8 = "UDF_CHAR8";
		final static public  int UDF_CHAR8_IDX =  15;
          final static public  String  UDF_CHAR9 = "UDF_CHAR9";
		final static public  int UDF_CHAR9_IDX =  16;
          final static public  String  UDF_CHAR10 = "UDF_CHAR10";
		final static public  int UDF_CHAR10_IDX =  17;
          final static public  String  UDF_CHAR11 = "UDF_CHAR11";
		final static public  int UDF_CHAR11_IDX =  18;
          final static public  String  UDF_CHAR12 = "UDF_CHAR12";
		final static public  int UDF_CHAR12_IDX =  19;
          final static public  String  UDF_DATE3 = "UDF_DATE3";
		final static public  int UDF_DATE3_IDX =  20;
          final static public  String  UDF_DATE4 = "UDF_DATE4";
		final static public  int UDF_DATE4_IDX =  21;
}
