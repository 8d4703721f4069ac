/*
 * Gives the RequestTemplate_Customizer table name and eighteen column strings, each with an index
 * counted from 1. CUSTOMIZERID, TEMPLATEID and FIELD_NAME take 1 to 3. The remaining names come in
 * five triples, one name for each of the _REQ, _TECH and _ACC suffixes.
 */
package com.adventnet.helpdesk;

public final class REQUESTTEMPLATE_CUSTOMIZER{

     private REQUESTTEMPLATE_CUSTOMIZER(){
	}
	final static public  String TABLE = "RequestTemplate_Customizer";

          final static public  String  CUSTOMIZERID = "CUSTOMIZERID";
		final static public  int CUSTOMIZERID_IDX =  1;
          final static public  String  TEMPLATEID = "TEMPLATEID";
		final static public  int TEMPLATEID_IDX =  2;
          final static public  String  FIELD_NAME = "FIELD_NAME";
		final static public  int FIELD_NAME_IDX =  3;
          /**
           * MANDATORY_ (4 to 6), READONLY_ (7 to 9) and FIELDVIEW_ (10 to 12) each list REQ, TECH
           * and ACC in that order. For these triples, the REQ entry is always the first.
           */
          final static public  String  MANDATORY_REQ = "MANDATORY_REQ";
		final static public  int MANDATORY_REQ_IDX =  4;
          final static public  String  MANDATORY_TECH = "MANDATORY_TECH";
		final static public  int MANDATORY_TECH_IDX =  5;
          final static public  String  MANDATORY_ACC = "MANDATORY_ACC";
		final static public  int MANDATORY_ACC_IDX =  6;
          final static public  String  READONLY_REQ = "READONLY_REQ";
		final static public  int READONLY_REQ_IDX =  7;
          final static public  String  READONLY_TECH = "READONLY_TECH";
		final static public  int READONLY_TECH_IDX =  8;
          final static public  String  READONLY_ACC = "READONLY_ACC";
		final static public  int READONLY_ACC_IDX =  9;
          final static public  String  FIELDVIEW_REQ = "FIELDVIEW_REQ";
		final static public  int FIELDVIEW_REQ_IDX =  10;
          final static public  String  FIELDVIEW_TECH = "FIELDVIEW_TECH";
		final static public  int FIELDVIEW_TECH_IDX =  11;
          final static public  String  FIELDVIEW_ACC = "FIELDVIEW_ACC";
		final static public  int FIELDVIEW_ACC_IDX =  12;
          /**
           * The INDEX_ triple is ordered TECH, REQ, ACC, so INDEX_TECH is 13 and INDEX_REQ is 14.
           * The suffix order of the other triples cannot be assumed here.
           */
          final static public  String  INDEX_TECH = "INDEX_TECH";
		final static public  int INDEX_TECH_IDX =  13;
          final static public  String  INDEX_REQ = "INDEX_REQ";
		final static public  int INDEX_REQ_IDX =  14;
          final static public  String  INDEX_ACC = "INDEX_ACC";
		final static public  int INDEX_ACC_IDX =  15;
          /**
           * DEFAULT_VALUE_ goes back to the REQ, TECH, ACC order at 16, 17 and 18.
           */
          final static public  String  DEFAULT_VALUE_REQ = "DEFAULT_VALUE_REQ";
		final static public  int DEFAULT_VALUE_REQ_IDX =  16;
          final static public  String  DEFAULT_VALUE_TECH = "DEFAULT_VALUE_TECH";
		final static public  int DEFAULT_VALUE_TECH_IDX =  17;
          final static public  String  DEFAULT_VALUE_ACC = "DEFAULT_VALUE_ACC";
		final static public  int DEFAULT_VALUE_ACC_IDX =  18;
}
