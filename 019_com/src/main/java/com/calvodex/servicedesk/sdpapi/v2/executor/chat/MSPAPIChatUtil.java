/*
 * Holds a lazily created single instance, made on the first getInstance call and returned on each
 * later one; it declares no other methods.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.chat;

import java.util.logging.Logger;

public class MSPAPIChatUtil {
	private static MSPAPIChatUtil instance = null;
	private static Logger logger = Logger.getLogger(MSPAPIChatUtil.class.getName());
	
	private MSPAPIChatUtil()
	{
		
	}
	public static MSPAPIChatUtil getInstance(){
		if(instance==null){
			instance = new MSPAPIChatUtil();
		}
		return instance;
	}
}
