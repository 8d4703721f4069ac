// Stand-in for the maker's licence library (no registry serves it): Details, a licence's product
// details. No licence is read, so there are none.
package com.adventnet.tools.prevalent;

public class Details {

	public Object getComponentProperties(String component) {
		return null;
	}

	public String getProductLicenseType() {
		return null;
	}
}
