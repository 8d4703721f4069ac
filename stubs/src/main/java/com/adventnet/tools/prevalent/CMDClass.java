// Stand-in for the maker's licence library (no registry serves it): CMDClass, the licence file's
// user list. Licence files are not read by this build, so the list is empty.
package com.adventnet.tools.prevalent;

import java.util.Vector;

public class CMDClass {

	public Vector getUserList(String licenseFile) {
		return new Vector();
	}
}
