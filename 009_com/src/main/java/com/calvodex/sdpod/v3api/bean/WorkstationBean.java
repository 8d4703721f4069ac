/*
 * Extends the asset bean with workstation fields: computer system, operating system, keyboard,
 * monitor, mouse and domain. It also holds virtual machine details such as host, name, server type
 * and the allowed VM count, each read or written by key.
 */
package com.calvodex.sdpod.v3api.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkstationBean extends AssetBean {
	
	public JSONObject getComputerSystem() {
		return optJSONObject("computer_system");
	}
	
	public JSONObject getOperatingSystem() {
		return optJSONObject("operating_system");
	}
	
	public JSONObject getKeyBoard() {
		return optJSONObject("keyboard");
	}
	
	public JSONObject getMonitor() {
		return optJSONObject("monitor");
	}
	
	public JSONObject getDomain() {
		return optJSONObject("domain");
	}
	
	/**
	 * Keeps "mouse" as an array and returns only its first entry. JSONArray.optJSONObject gives
	 * null when the array is empty or that entry is not an object.
	 */
	public JSONObject getMouse() {
		JSONArray mouse = optJSONArray("mouse");
		if (mouse != null) {
			return mouse.optJSONObject(0);
		}
		return null;
	}
	
	public JSONObject getVMHost() {
		return optJSONObject("vm_host");
	}
	
	public String getVMName() {
		return optString("vm_name");
	}
	
	public Integer getAllowedVMs() {
		return optInt("allowed_vms");
	}
	
	public JSONObject getVMServerType() {
		return optJSONObject("vm_server_type");
	}

	public void setVMName(String vm_name) {
		put("vm_name", vm_name);
	}

	public Integer getDeviceType() {
		return optInt("vm_type");
	}

	public void setAllowedVMs(Integer vm_count) {
		put("allowed_vms", vm_count);
	}
	
}
