/*
 * Holds a file name and path, a step value, an import data string and one account's details, all
 * as text, with setters and getters that only store and return them. The fields are declared last
 * and have package access, so code in the same package can read them directly without the getters.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class ConfirmAccountsImportForm extends ActionForm {
	
	private static Logger logger = Logger
			.getLogger(ConfirmAccountsImportForm.class.getName());

	/**
	 * File name and path are kept as separate strings; no method here joins or checks them.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getStep() {
		return step;
	}

	public void setImportData(String importData) {
		this.importData = importData;
	}

	public String getImportData() {
		return importData;
	}
	public void setAccountName(String Value){
		this.accountName = Value;
	}
	public String getAccountName(){
		return accountName;
	}
	
	public void setDescription(String Value){
		this.description = Value;
	}
	public String getDescription()
	{
		return description;
	}
	
	public void setLoginURL(String Value){
		this.loginURL = Value;
	}
	public String getLoginURL()
	{
		return loginURL;
	}
	
	public void setAddress(String Value)
	{
		this.address = Value;
	}
	public String getAddress()
	{
		return address;
	}
	
	public void setCity(String Value)
	{
		this.city = Value;
	}
	public String getCity()
	{
		return city;
	}
	
	public void setPostalCode(String Value)
	{
		this.postalCode = Value;
	}
	public String getPostalCode()
	{
		return postalCode;
	}
	
	public void setState(String Value)
	{
		this.state = Value;
	}
	public String getState()
	{
		return state;
	}
	
	public void setCountry(String Value)
	{
		this.country = Value;
	}
	public String getCountry()
	{
		return country;
	}
	
	public void setEmailId(String Value)
	{
		this.emailId = Value;
	}
	public String getEmailId()
	{
		return emailId;
	}
	
	public void setPhone(String Value)
	{
		this.phone = Value;
	}
	public String getPhone()
	{
		return phone;
	}
	
	public void setFax(String Value)
	{
		this.fax = Value;
	}
	public String getFax()
	{
		return fax;
	}
	
	public void setWebURL(String Value)
	{
		this.webURL = Value;
	}
	public String getWebURL()
	{
		return webURL;
	}
	
	public void setSupportEmail(String Value)
	{
		this.supportEmail = Value;
	}
	public String getSupportEmail()
	{
		return supportEmail;
	}
	
	/**
	 * The bean property defaultSiteName is stored in the field defaultSiteNmae, so same-package
	 * code reading the field directly has to use that spelling.
	 */
	public void setDefaultSiteName(String Value)
	{
		this.defaultSiteNmae = Value;
	}
	public String getDefaultSiteName()
	{
		return defaultSiteNmae;
	}
	

	/**
	 * No access modifier: these are package-private and start null, so any property not bound from
	 * the request reads as null.
	 */
	String fileName = null;
	String filePath = null;
	String step = null;
	String importData = null;
	String accountName = null;
	String description = null;
	String loginURL = null;
	String address = null;
	String city = null;
	String state = null;
	String postalCode = null;
	String country = null;
	String emailId = null;
	String phone = null;
	String fax = null;
	String webURL = null;
	String supportEmail = null;
	String defaultSiteNmae = null;
}
