// Stand-in for the maker's licence library (no registry serves it): DataClass, the parsed contents
// of a licence file. Nothing is read, so there are no details and no users.
package com.adventnet.tools.prevalent;

public class DataClass {

	public Object getDetails(String id) {
		return null;
	}

	public Object getUserObject(String userName) {
		return null;
	}
}
