/*
 * Carries one module's progress through a sync run: the module detail, its current State, the
 * handler doing the work, the last sync time and a map of named values kept between steps.
 */
package com.calvodex.mspdesk.integ.qb.handler;

import com.calvodex.mspdesk.integ.qb.QBModuleSyncDetail;

import java.util.HashMap;

public class ModuleStateData {
	
	private QBModuleSyncDetail module;
	private State state;
	private QBIntegrationHandler integHandler;
	private long lastSyncTime;
	/**
	 * Holds free-form values keyed by name. getStateProperty returns null for a key that was never
	 * set, and setting a key again replaces its value.
	 */
	private HashMap<String, Object> stateProperties = new HashMap<String, Object>();
	
	public QBModuleSyncDetail getModule() {
		return module;
	}
	
	public void setModule(QBModuleSyncDetail module) {
		this.module = module;
	}
	
	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		this.state = state;
	}
	
	public QBIntegrationHandler getIntegHandler() {
		return integHandler;
	}
	
	public void setIntegHandler(QBIntegrationHandler integHandler) {
		this.integHandler = integHandler;
	}
	
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	
	public Object getStateProperty(String key) {
		return stateProperties.get(key);
	}
	
	public void setStateProperty(String key, Object value) {
		stateProperties.put(key, value);
	}
	
	public static enum State {
		INIT, READ, UPDATE, DONE;
	}
	
}
