/*
 * Carries the fields that associate software with a workstation as a Struts form bean.
 * Single-valued parameters land in String properties, and the multi-valued selection lands in a
 * String array. All values are stored exactly as received.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssociateSWToWSForm extends ActionForm
{
	private String add;
	/**
	 * An array property that Struts fills from every value of the selectedList parameter. The
	 * setter stores the given array and the getter returns that same array, so callers share it.
	 * It stays null until it is set.
	 */
	private String[] selectedList;
	private String wsId;
	private String cancel;
	private String swId;
	private String softwareName;
	private String resourcePage;

	public String getAdd()
	{
		return add;
	}

	public void setAdd(String add)
	{
		this.add = add;
	}

	public String[] getSelectedList()
	{
		return selectedList;
	}

	public void setSelectedList(String[] selectedList)
	{
		this.selectedList = selectedList;
	}

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}
	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}

	public String getSoftwareName()
	{
		return softwareName;
	}

	public void setSoftwareName(String softwareName)
	{
		this.softwareName = softwareName;
	}

	public String getResourcePage()
	{
		return resourcePage;
	}

	public void setResourcePage(String resourcePage)
	{
		this.resourcePage = resourcePage;
	}
}
