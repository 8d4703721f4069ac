/*
 * Holds the details of one error log entry as plain strings for a Struts page. Each private field
 * has a getter and setter pair, and Struts uses that pair to fill the field from the request
 * parameter of the same name or to show it again.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of one error log entry's details: its id, message, time, module, probable cause and who
 * performed the operation.
 */
public class ErrorLogDetailsForm extends ActionForm
{
	private String errorId;
	private String description;
	/**
	 * Kept as a string, so nothing here parses or formats the time; it is shown exactly as whoever
	 * set it wrote it.
	 */
	private String time;
	private String module;
	private String probableCause;
	private String performedBy;

	public String getErrorId()
	{
		return errorId;
	}

	public void setErrorId(String errorId)
	{
		this.errorId = errorId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getModule()
	{
		return module;
	}

	public void setModule(String module)
	{
		this.module = module;
	}

	public String getProbableCause()
	{
		return probableCause;
	}

	public void setProbableCause(String probableCause)
	{
		this.probableCause = probableCause;
	}

	public String getPerformedBy()
	{
		return performedBy;
	}

	public void setPerformedBy(String performedBy)
	{
		this.performedBy = performedBy;
	}
}
