package com.calvodex.servicedesk.project.form;

/** A project of the MSP edition: a project as ProjectForm has it, with the account it is done for. */
public class MSPProjectForm extends ProjectForm
{
	private Long accountId;

	public Long getAccountId()
	{
		return accountId;
	}

	public void setAccountId(Long accountId)
	{
		this.accountId = accountId;
	}
}
