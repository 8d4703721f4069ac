/*
 * Holds a status's fields given as loosely typed values: each setter takes an Object and converts
 * it to the stored type, and the matching getter returns it. getAttributeGettersMap pairs each
 * attribute key with the name of the getter that supplies its value, so the map entries and the
 * getter names must change together.
 */
package com.calvodex.supportcenter.apiv2.executer.status;

import com.calvodex.supportcenter.apiv2.form.BaseForm;

import java.util.HashMap;
import java.util.Map;

public class StatusForm extends BaseForm {

	private Long id = null;
	private String name;
	private boolean is_active;
	private boolean is_pending;
	private boolean stop_clock;
	private String description;

	/**
	 * A String is parsed as a decimal number, for example "42" becomes 42L. A Long is stored as
	 * is. Any other type goes through toString, so an Integer 7 also becomes 7L.
	 */
	public void setStatusId(Object id) {
		if (id != null && id instanceof String) {
			this.id = new Long(id.toString());
		} else if (id instanceof Long) {
			this.id = (Long) id;
		} else {
			this.id = new Long(id.toString());
		}
	}

	public Long getStatusId() {
		return this.id;
	}

	public void setStatusName(Object name) {
		if (name != null) {
			this.name = name.toString();
		}
		// This check runs after the assignment and overrides it, so blank or whitespace-only text
		// such as "  " is stored as null.
		if (name == null || "".equals(((String) name).trim())) {
			this.name = null;
		}
	}
	
	public String getStatusName() {
		return this.name;
	}
	
	// The stored flag is the negation of the given value; null means active
	public void setIs_active(Object is_active){
		if(is_active != null){
		this.is_active = !(Boolean)is_active;
		}else{
			this.is_active = true;
		}
	}
	public boolean getIs_active(){
		return this.is_active;
	}
	
	/**
	 * A null input defaults to true; any other value must be a Boolean.
	 */
	public void setIsPending(Object is_pending){
		if(is_pending != null){
		this.is_pending = (Boolean)is_pending;
		}else{
			this.is_pending = true;
		}
	}
	public boolean getIsPending(){
		return this.is_pending;
	}

	/**
	 * As with the pending flag, a null input defaults to true.
	 */
	public void setStatusStopClock(Object stop_clock){
		if(stop_clock != null){
			this.stop_clock = (Boolean)stop_clock;
		}else{
			this.stop_clock = true;
		}
		
	}
	
	public boolean getStatusStopClock(){
		return this.stop_clock;
	}
	
	public void setStatusDescription(Object description) {
		if (description != null) {
			this.description = description.toString();
		}
		if (description == null || "".equals(((String) description).trim())) {
			this.description = null;
		}
	}

	public String getStatusDescription() {
		return this.description;
	}

	@Override
	public Map getAttributeGettersMap() throws Exception {
		Map attributesMap = new HashMap();
		attributesMap.put("id","getStatusId");
		attributesMap.put("name", "getStatusName");
		attributesMap.put("is_pending", "getIsPending");
		attributesMap.put("stop_clock","getStatusStopClock");
		attributesMap.put("description", "getStatusDescription");
		attributesMap.put("is_active", "getIs_active");
		return attributesMap;
	}

}
