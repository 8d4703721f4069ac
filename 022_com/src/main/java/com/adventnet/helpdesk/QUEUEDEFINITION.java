/*
 * Gives the QueueDefinition table name and five column strings, each with an index counted from 1
 * in declaration order.
 */
package com.adventnet.helpdesk;

public final class QUEUEDEFINITION{

     private QUEUEDEFINITION(){
	}
	final static public  String TABLE = "QueueDefinition";

          final static public  String  QUEUEID = "QUEUEID";
		final static public  int QUEUEID_IDX =  1;
          final static public  String  QUEUENAME = "QUEUENAME";
		final static public  int QUEUENAME_IDX =  2;
          final static public  String  QUEUEDESCRIPTION = "QUEUEDESCRIPTION";
		final static public  int QUEUEDESCRIPTION_IDX =  3;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  4;
          /**
           * ISDELETED is last here at 5, after DEPARTMENTID at 4. PriorityDefinition lists the
           * same two names in the reverse order, at 6 and 7.
           */
          final static public  String  ISDELETED = "ISDELETED";
		final static public  int ISDELETED_IDX =  5;
}
