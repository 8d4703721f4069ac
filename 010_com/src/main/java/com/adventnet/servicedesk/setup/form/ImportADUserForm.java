/*
 * Collects the Active Directory import page's inputs for a Struts action as string properties,
 * each with a getter and setter pair. Struts fills each property from the request parameter of the
 * same name, so a property's name must match the page's field name. The connection fields come
 * first, then the organizational units, then the user details with their attribute partners, and
 * finally the asset option.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the Active Directory user import: the domain, its server and login, the organizational
 * units listed and chosen, the user fields to import (and the directory attributes the form maps them
 * from), whether their assets move with them, and the page's buttons.
 */
public class ImportADUserForm extends ActionForm
{
	private String domainName;
	private String serverName;
	private String userName;
	private String userPassword;
	/**
	 * selectOUs holds a single value, while selectedOUs holds every unit chosen, because a
	 * multi-select field sends one parameter per choice and Struts gathers them into the array.
	 */
	private String selectOUs;
	/**
	 * Null on a fresh form when no unit was chosen, since no parameter of that name arrives;
	 * callers must check for null before looping.
	 */
	private String[] selectedOUs;
	private String importUser;
	/**
	 * A browser sends a button's value only when that button is pressed, so a non-null value here
	 * tells the action that this button submitted the page.
	 */
	private String submit;
	private String organization;
	private String phone;
	private String email;
	private String mobile;
	private String department;
	private String job;
	/**
	 * Each ...Field property stands beside the value property of the same stem, as phoneField
	 * beside phone. Both are filled independently from the page, so when adding a user field, add
	 * both halves of the pair.
	 */
	private String phoneField;
	private String emailField;
	private String mobileField;
	private String jobField;
	private String departmentField;
	private String officeField;
	private String office;
	private String reportingTo;
	/**
	 * reportingTo has no reportingToField partner; its companion is this separately named
	 * property, so the page must send exactly this name.
	 */
	private String reportingToFieldValue;
	/**
	 * A string, unlike the Boolean getMoveAssetsAlso of RequestersCountUpdater. Struts copies the
	 * text as sent, so readers must compare the text itself, and the value is null when the page
	 * sent no such parameter.
	 */
	private String moveAssetsAlso;

	public String getDomainName()
	{
		return domainName;
	}

	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserPassword()
	{
		return userPassword;
	}

	public void setUserPassword(String userPassword)
	{
		this.userPassword = userPassword;
	}

	public String getSelectOUs()
	{
		return selectOUs;
	}

	public void setSelectOUs(String selectOUs)
	{
		this.selectOUs = selectOUs;
	}

	public String[] getSelectedOUs()
	{
		return selectedOUs;
	}

	public void setSelectedOUs(String[] selectedOUs)
	{
		this.selectedOUs = selectedOUs;
	}

	public String getImportUser()
	{
		return importUser;
	}

	public void setImportUser(String importUser)
	{
		this.importUser = importUser;
	}

	public String getSubmit()
	{
		return submit;
	}

	public void setSubmit(String submit)
	{
		this.submit = submit;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getDepartment()
	{
		return department;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	public String getJob()
	{
		return job;
	}

	public void setJob(String job)
	{
		this.job = job;
	}

	public String getPhoneField()
	{
		return phoneField;
	}

	public void setPhoneField(String phoneField)
	{
		this.phoneField = phoneField;
	}

	public String getEmailField()
	{
		return emailField;
	}

	public void setEmailField(String emailField)
	{
		this.emailField = emailField;
	}

	public String getMobileField()
	{
		return mobileField;
	}

	public void setMobileField(String mobileField)
	{
		this.mobileField = mobileField;
	}

	public String getJobField()
	{
		return jobField;
	}

	public void setJobField(String jobField)
	{
		this.jobField = jobField;
	}

	public String getDepartmentField()
	{
		return departmentField;
	}

	public void setDepartmentField(String departmentField)
	{
		this.departmentField = departmentField;
	}

	public String getOfficeField()
	{
		return officeField;
	}

	public void setOfficeField(String officeField)
	{
		this.officeField = officeField;
	}

	public String getOffice()
	{
		return office;
	}

	public void setOffice(String office)
	{
		this.office = office;
	}

	public String getReportingTo()
	{
		return reportingTo;
	}

	public void setReportingTo(String reportingTo)
	{
		this.reportingTo = reportingTo;
	}

	public String getReportingToFieldValue()
	{
		return reportingToFieldValue;
	}

	public void setReportingToFieldValue(String reportingToFieldValue)
	{
		this.reportingToFieldValue = reportingToFieldValue;
	}

	public String getMoveAssetsAlso()
	{
		return moveAssetsAlso;
	}

	public void setMoveAssetsAlso(String moveAssetsAlso)
	{
		this.moveAssetsAlso = moveAssetsAlso;
	}
}
