/*
 * Carries the request values of a hotfix detail page between Struts and the code that handles it.
 * Struts fills each field through the setter whose name matches a request parameter, and readers
 * get it back through the getter. Every field is text or an array of text, so ids such as hotfixId
 * and swTypeId arrive unparsed. A field stays null on a new form until a parameter of that name is
 * sent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class HotfixDetailViewForm extends ActionForm
{
	/**
	 * Filled with every value sent under the name checkbox, in request order; the getter returns
	 * this same array, not a copy.
	 */
	private String[] checkbox;
	private String hotfixDesc;
	private String hotfixId;
	private String hotfixName;
	private String hotfixType;
	private String save;
	private String swId;
	private String[] swList;
	private String swTypeId;

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getHotfixDesc()
	{
		return hotfixDesc;
	}

	public void setHotfixDesc(String hotfixDesc)
	{
		this.hotfixDesc = hotfixDesc;
	}

	public String getHotfixId()
	{
		return hotfixId;
	}

	public void setHotfixId(String hotfixId)
	{
		this.hotfixId = hotfixId;
	}

	public String getHotfixName()
	{
		return hotfixName;
	}

	public void setHotfixName(String hotfixName)
	{
		this.hotfixName = hotfixName;
	}

	public String getHotfixType()
	{
		return hotfixType;
	}

	public void setHotfixType(String hotfixType)
	{
		this.hotfixType = hotfixType;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}

	public String[] getSwList()
	{
		return swList;
	}

	public void setSwList(String[] swList)
	{
		this.swList = swList;
	}

	public String getSwTypeId()
	{
		return swTypeId;
	}

	public void setSwTypeId(String swTypeId)
	{
		this.swTypeId = swTypeId;
	}
}
