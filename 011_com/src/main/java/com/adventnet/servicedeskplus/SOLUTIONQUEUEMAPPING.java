/*
 * Names the "SolutionQueueMapping" table and its three columns, MAPPINGID, QUEUEID and SOLUTIONID,
 * at positions 1, 2 and 3. The class holds only these static constants.
 */
package com.adventnet.servicedeskplus;

public final class SOLUTIONQUEUEMAPPING {

  private SOLUTIONQUEUEMAPPING() {

  }


	public static final String TABLE = "SolutionQueueMapping";
	public static final String MAPPINGID  =  "MAPPINGID";


	public static final int MAPPINGID_IDX  =  1 ;


	public static final String QUEUEID  =  "QUEUEID";


	public static final int QUEUEID_IDX  =  2 ;


	public static final String SOLUTIONID  =  "SOLUTIONID";


	public static final int SOLUTIONID_IDX  =  3 ;

}
