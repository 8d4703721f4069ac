/*
 * Gives the PriorityDefinition table name and seven column strings, each paired with an index
 * counted from 1.
 */
package com.adventnet.helpdesk;

public final class PRIORITYDEFINITION{

     /**
      * The private constructor keeps this holder of static final members from being instantiated.
      */
     private PRIORITYDEFINITION(){
	}
	final static public  String TABLE = "PriorityDefinition";

          final static public  String  PRIORITYID = "PRIORITYID";
		final static public  int PRIORITYID_IDX =  1;
          final static public  String  PRIORITYNAME = "PRIORITYNAME";
		final static public  int PRIORITYNAME_IDX =  2;
          final static public  String  PRIORITYCOLOR = "PRIORITYCOLOR";
		final static public  int PRIORITYCOLOR_IDX =  3;
          final static public  String  PRIORITYORDER = "PRIORITYORDER";
		final static public  int PRIORITYORDER_IDX =  4;
          final static public  String  PRIORITYDESCRIPTION = "PRIORITYDESCRIPTION";
		final static public  int PRIORITYDESCRIPTION_IDX =  5;
          final static public  String  ISDELETED = "ISDELETED";
		final static public  int ISDELETED_IDX =  6;
          /**
           * DEPARTMENTID closes the list at 7. These fields are compile-time constants, so code
           * that reads them holds the inlined values and must be recompiled if one changes.
           */
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  7;
}
