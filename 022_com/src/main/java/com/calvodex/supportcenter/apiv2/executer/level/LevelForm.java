/*
 * Holds one level's API values: LevelDefinition columns fill it, and callers read it back by API
 * field name through getAttributeGettersMap. Setters take raw Objects, turn blank names and
 * descriptions into null, and store is_active as the inverse of the deleted flag they receive.
 */
package com.calvodex.supportcenter.apiv2.executer.level;

import com.calvodex.supportcenter.apiv2.form.BaseForm;

import java.util.HashMap;
import java.util.Map;

public class LevelForm extends BaseForm {

	private Long levelId = null;
	private boolean is_active;
	private String levelName;
	private String description;

	public void setLevelId(Object levelId) {
		if (levelId != null && levelId instanceof String) {
			this.levelId = new Long(levelId.toString());
		} else if (levelId instanceof Long) {
			this.levelId = (Long) levelId;
		} else {
			this.levelId = levelId == null ? null : new Long(levelId.toString());
		}
	}

	public Long getLevelId() {
		return levelId;
	}

	/**
	 * Receives the ISDELETED value, so true becomes inactive. A null flag is treated as active.
	 */
	public void setIs_active(Object is_active) {
		if (is_active != null) {
			this.is_active = !(((Boolean) is_active).booleanValue());
		} else {
			this.is_active = true;
		}
	}

	public boolean getIs_active() {
		return this.is_active;
	}

	/**
	 * A whitespace-only name becomes null, while " A " is kept untrimmed.
	 */
	public void setLevelName(Object levelName) {
		if (levelName != null) {
			this.levelName = levelName.toString();
		}
		if (levelName == null || "".equals(((String) levelName).trim())) {
			this.levelName = null;
		}
	}

	public String getLevelName() {
		return this.levelName;
	}

	public void setDescription(Object description) {
		if (description != null) {
			this.description = description.toString();
		}
		if (description == null || "".equals(((String) description).trim())) {
			this.description = null;
		}
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Maps the API field names from getDefaultFields to this form's getter names.
	 */
	@Override
	public Map getAttributeGettersMap() throws Exception {
		HashMap attributesMap = new HashMap();
		attributesMap.put("id", "getLevelId");
		attributesMap.put("name", "getLevelName");
		attributesMap.put("description", "getDescription");
		attributesMap.put("is_active", "getIs_active");
		return attributesMap;
	}

}
