/*
 * Holds the text of a new software entry (name, version, type, category and description) plus the
 * cancel and swAdd values. Struts sets each field through its setter by parameter name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class SoftwareAddForm extends ActionForm
{
	private String cancel;
	private String category;
	/**
	 * The property is named desc, so the page must post it under desc, not description as in the
	 * sibling forms.
	 */
	private String desc;
	private String softwareName;
	private String swAdd;
	private String type;
	private String version;

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getSoftwareName()
	{
		return softwareName;
	}

	public void setSoftwareName(String softwareName)
	{
		this.softwareName = softwareName;
	}

	public String getSwAdd()
	{
		return swAdd;
	}

	public void setSwAdd(String swAdd)
	{
		this.swAdd = swAdd;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
}
