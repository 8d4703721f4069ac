// Stand-in for the maker's licence library (no registry serves it): User, a licensee. No licence is
// read, so there is no company and no expiry.
package com.adventnet.tools.prevalent;

public class User {

	public String getCompanyName() {
		return null;
	}

	public String getExpiryDate() {
		return null;
	}
}
