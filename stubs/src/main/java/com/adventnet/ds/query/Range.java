// Stand-in for the maker's data framework (no registry serves it): the rows wanted of a query,
// from a 1-based start index, at most numOfObjects of them (0 or less: all).
package com.adventnet.ds.query;

import java.io.Serializable;

public class Range implements Serializable {
	private final int startIndex;
	private final int numOfObjects;

	public Range(int startIndex, int numOfObjects) {
		this.startIndex = startIndex;
		this.numOfObjects = numOfObjects;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getNumOfObjects() {
		return numOfObjects;
	}

	public int getNumberOfObjects() {
		return numOfObjects;
	}

	@Override
	public String toString() {
		return "Range[" + startIndex + "," + numOfObjects + "]";
	}
}
