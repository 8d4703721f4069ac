// Stand-in for the QuickBooks Web Connector's generated SOAP type ArrayOfString (no registry
// serves it): a bean holding the string array that the web-connector calls return.
package com.intuit.developer;

public class ArrayOfString {

	private String[] string;

	public String[] getString() {
		return string;
	}

	public void setString(String[] string) {
		this.string = string;
	}
}
