/*
 * Carries four request values as strings between a Struts request and its handler. Struts matches
 * each parameter name to a setter here, and the handler reads the same values back through the
 * getters, unparsed.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AllocateSoftwareLicenseForm extends ActionForm
{
	private String licenseId;
	private String save;
	private String swId;
	private String wsId;

	public String getLicenseId()
	{
		return licenseId;
	}

	public void setLicenseId(String licenseId)
	{
		this.licenseId = licenseId;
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

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}
}
