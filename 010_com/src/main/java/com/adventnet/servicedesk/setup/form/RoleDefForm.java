package com.adventnet.servicedesk.setup.form;

/**
 * Form of the role page: the common setup fields plus the permissions chosen per module (each a
 * list of the checked controls, null when none) and which requests the role's technicians see.
 */
public class RoleDefForm extends SetUpCommonForm
{
	private String[] woControl;
	private String[] assetControl;
	private String[] wsControl;
	private String[] purchaseControl;
	private String[] contractControl;
	private String[] solutionControl;
	private String showAssignedRequests = "All";

	public String[] getWoControl()
	{
		return woControl;
	}

	public void setWoControl(String[] woControl)
	{
		this.woControl = woControl;
	}

	public String[] getAssetControl()
	{
		return assetControl;
	}

	public void setAssetControl(String[] assetControl)
	{
		this.assetControl = assetControl;
	}

	public String[] getWsControl()
	{
		return wsControl;
	}

	public void setWsControl(String[] wsControl)
	{
		this.wsControl = wsControl;
	}

	public String[] getPurchaseControl()
	{
		return purchaseControl;
	}

	public void setPurchaseControl(String[] purchaseControl)
	{
		this.purchaseControl = purchaseControl;
	}

	public String[] getContractControl()
	{
		return contractControl;
	}

	public void setContractControl(String[] contractControl)
	{
		this.contractControl = contractControl;
	}

	public String[] getSolutionControl()
	{
		return solutionControl;
	}

	public void setSolutionControl(String[] solutionControl)
	{
		this.solutionControl = solutionControl;
	}

	public String getShowAssignedRequests()
	{
		return showAssignedRequests;
	}

	public void setShowAssignedRequests(String showAssignedRequests)
	{
		this.showAssignedRequests = showAssignedRequests;
	}
}
