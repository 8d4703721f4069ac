// Stand-in for the maker's grouping service (no registry serves it): its failure.
package com.adventnet.grouping;

public class GroupingException extends Exception {

	public GroupingException(String message) {
		super(message);
	}

	public GroupingException(Throwable cause) {
		super(cause);
	}
}
