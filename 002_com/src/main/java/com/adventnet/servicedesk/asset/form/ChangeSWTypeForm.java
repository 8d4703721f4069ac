/*
 * Holds four strings that Struts copies in from same-named request parameters through the setters.
 * The handler reads them back through the getters, exactly as submitted, with no trimming or
 * conversion.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ChangeSWTypeForm extends ActionForm
{
	private String save;
	private String swId;
	private String swName;
	private String swType;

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

	public String getSwName()
	{
		return swName;
	}

	public void setSwName(String swName)
	{
		this.swName = swName;
	}

	public String getSwType()
	{
		return swType;
	}

	public void setSwType(String swType)
	{
		this.swType = swType;
	}
}
