// Stand-in for the maker's work engine (no registry serves it): ScheduleException.
package com.adventnet.workengine.scheduler;

public class ScheduleException extends Exception {

	public ScheduleException(String message) {
		super(message);
	}
}
