package com.calvodex.supportcenter.apiv2.form;

import java.util.Map;

import org.apache.struts.action.ActionForm;

/**
 * Base of the entity forms of the API v2 modules (level, status, topic, task, event): each maps the
 * API's attribute names to the names of its getters, e.g. "name" to "getLevelName".
 */
public abstract class BaseForm extends ActionForm
{
	private String entity;

	public abstract Map getAttributeGettersMap() throws Exception;

	/** The entity the form answers for (e.g. "level"). */
	public void setEntity(String entity)
	{
		this.entity = entity;
	}
}
