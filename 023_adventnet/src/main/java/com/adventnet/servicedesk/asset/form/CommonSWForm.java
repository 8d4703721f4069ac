/*
 * A Struts form bean with two String properties, the software name and swId, each bound by name to
 * a request parameter.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class CommonSWForm extends ActionForm
{
	private String softwareName;
	private String swId;

	public String getSoftwareName()
	{
		return softwareName;
	}

	public void setSoftwareName(String softwareName)
	{
		this.softwareName = softwareName;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}
}
