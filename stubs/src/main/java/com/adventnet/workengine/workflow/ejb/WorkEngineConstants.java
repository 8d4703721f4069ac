// Stand-in for the maker's work engine (no registry serves it): WorkEngineConstants, the admin and
// operational statuses of a Task_Input.
package com.adventnet.workengine.workflow.ejb;

public class WorkEngineConstants {

	public static final int ENABLE = 3;
	public static final int DISABLE = 4;
}
