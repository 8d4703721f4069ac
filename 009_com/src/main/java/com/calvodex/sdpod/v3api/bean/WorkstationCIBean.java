/*
 * Adds change flags to a workstation bean: whether the CI type changed, whether the VM host
 * changed, and the previous host ID. Each is kept under its own key for code that reads the bean
 * later.
 */
package com.calvodex.sdpod.v3api.bean;

import java.util.logging.Logger;

public class WorkstationCIBean extends WorkstationBean {
	
	private static final Logger LOGGER = Logger.getLogger(AssetBean.class.getName());
	
	public Boolean getCITypeChange() {
		return optBoolean("is_ci_type_modified");
	}
	
	public void setCITypeChange(Boolean prodChange) {
		put("is_ci_type_modified",prodChange);
	}

	/**
	 * Used with setVMHostChange, so the host from before the change can still be read through
	 * getOldHostId.
	 */
	public void setOldHostId(Long oldHostId) {
		put("old_host_id", oldHostId);
	}

	public void setVMHostChange(Boolean hostChange) {
		put("has_host_changed", hostChange);
	}

	public Boolean getVMHostChange() {
		return optBoolean("has_host_changed");
	}

	public Long getOldHostId() {
		return optLong("old_host_id");
	}
}
