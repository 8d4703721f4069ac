package com.adventnet.facilities.setup.util;

/**
 * Class to hold service metadata 
 */
public class Service {
	
	/**
	 * All fields stay null until a caller assigns them.
	 */
	public String gcID = null;
	public String category = null;
	public String parameter = null;
	public String paramValue = null;
}
