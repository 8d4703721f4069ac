/*
 * Holds one lazily created instance of this otherwise empty class, handed out by getInstance; the
 * constructor is private.
 */
package com.calvodex.servicedesk.actionplugin.util;

import java.util.logging.Logger;

public class HSKeyUtil {
	
	private static Logger logger = Logger.getLogger(HSKeyUtil.class.getName());
	
	private static HSKeyUtil hsKey = null;
	
	public static HSKeyUtil getInstance(){						   
		if(hsKey == null){
			hsKey = new HSKeyUtil(); 
		}   
		return hsKey;
	}
	
	private HSKeyUtil(){
		
	}
}
