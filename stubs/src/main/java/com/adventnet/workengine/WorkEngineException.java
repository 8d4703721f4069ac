// Stand-in for the maker's work engine (no registry serves it): WorkEngineException.
package com.adventnet.workengine;

public class WorkEngineException extends Exception {

	public WorkEngineException(String message) {
		super(message);
	}
}
