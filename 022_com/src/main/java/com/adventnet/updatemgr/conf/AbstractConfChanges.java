package com.adventnet.updatemgr.conf;

import java.util.Properties;

/**
 * prop stays null and warmStart stays false until the setters are called.
 */
public abstract class AbstractConfChanges{
	
	protected Properties prop = null;
	protected boolean warmStart = false;
	
	/**
	 * Sets the properties to the concrete class's
	 * instance variable.
	 * @param prop
	 * 		entire properties to be made available to the
	 * 		concrete class.
	 */
	public void setUpProperties( Properties prop){
		this.prop = prop;
	}
	
	public void setWarmStart(boolean ws){
		this.warmStart = ws;
	}
	
	public boolean isWarmStart(){
		return this.warmStart;
	}
	
	/**
	 * Implementations apply or undo changes for one data dictionary name and XML file.
	 */
	public abstract boolean updateChanges(String ddName, String xmlFileName) throws Exception;	
	public abstract boolean revertChanges(String ddName, String xmlFileName) throws Exception;
}
