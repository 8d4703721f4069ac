/*
 * Extends the site form with account-level settings kept as plain fields, including two file
 * uploads with their choice and submit values. Description is the only property with behaviour:
 * setting it also writes the inherited CI description, and reading it substitutes a fixed import
 * text when nothing usable was set.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.apache.struts.upload.FormFile;

public class AccountDefForm  extends  MSPSiteDefForm {
	
	private static Logger logger = Logger.getLogger( AccountDefForm.class.getName() );
	
	private String loginURL = null;
	private String loginWebURL = null;
	private String advisory = null;
	private Long advisoryId;
	private boolean isEnabled = false;
	/**
	 * Both upload choices start as "Default" rather than null, so a form that was never posted
	 * still reads a choice.
	 */
	private String logcheck="Default";
	private String headcheck="Default";
	private FormFile logbrowse;
	private String logSubmit;
	private String headSubmit;
	private FormFile headbrowse;
	private String supportMailAddress = null;
	private String senderName = null;
	private String defaultSiteName = null;
	private String description = null;
	private ArrayList domainNames = null;
	
	public void setSupportMailAddress(String supportMailAddr){
		supportMailAddress = supportMailAddr;
	}
	
	public String getSupportMailAddress(){
		return supportMailAddress;
	}
	
	
	public void setSenderName(String sndMailId){
		senderName = sndMailId;
	}
	
	public String getSenderName(){
		return senderName;
	}
	public String getHeadSubmit(){
		return headSubmit;
	}
	
	public void setHeadSubmit(String s){
		this.headSubmit = s;
	}
	
	/**
	 * The bean property is headBrowse, named by this method pair, while the field is headbrowse;
	 * request parameters and page tags must use headBrowse, and likewise logBrowse.
	 */
	public FormFile getHeadBrowse(){
		return headbrowse;
	}
	
	public void setHeadBrowse(FormFile file){
		this.headbrowse =file;
	}
		
	public FormFile getLogBrowse(){
			return logbrowse;
		}
		
	public void setLogBrowse(FormFile file){
		this.logbrowse =file;
	}
	
	public String getHeadCheck(){
		return headcheck;
	}
	
	public void setHeadCheck(String headcheck){
		this.headcheck =headcheck;
	}
	
	public String getLogSubmit(){
		return logSubmit;
	}
	
	public void setLogSubmit(String s){
		this.logSubmit = s;
	}
	
	public String getLogCheck(){
		return logcheck;
	}
	
	public void setLogCheck(String logcheck){
		this.logcheck =logcheck;
	}
	
	public void setLoginWebURL(String loginWebURL){
		this.loginWebURL = loginWebURL;
	}
	
	public String  getLoginWebURL(){
		return this.loginWebURL;
	}
	
	public void setLoginURL(String loginURL){
		this.loginURL = loginURL;
	}
	
	public String  getLoginURL(){
		return this.loginURL;
	}
	public String getDefaultSiteName(){
		return defaultSiteName;
	}
	
	public void setDefaultSiteName(String defaultSiteName){
		this.defaultSiteName= defaultSiteName;
	}
	
	public void setDescription(String descriptionArg)
	{
		this.description = descriptionArg;
		// Keeps the inherited CI description in step with this one, so both hold the same value
		// after any set.
		super.setCiDescription(descriptionArg);
	}
	
	public String getDescription()
	{
		// A null or whitespace-only description is replaced and the replacement is stored, so
		// after one read the field is no longer empty; for example "  " becomes "Account created
		// through CSV import" and stays that way.
		if(this.description == null || "".equals(description.trim()))
		{
			description = "Account created through CSV import";
		}
		return this.description;
	}
	
	public void setAdvisoryId(Long advisoryId){
		this.advisoryId = advisoryId;
	}
	
	public Long getAdvisoryId(){
		return this.advisoryId;
	}
	
	public void setAdvisory(String advisory){
		this.advisory = advisory;
	}
	
	public String  getAdvisory(){
		return this.advisory;
	}
	
	public void setEnabled(boolean isEnabled){
		this.isEnabled = isEnabled;
	}
	
	/**
	 * The bean property is "enabled", taken from getEnabled and setEnabled, not "isEnabled".
	 */
	public boolean getEnabled(){
		return this.isEnabled;
	}
	
	/**
	 * Keeps the given list itself, so later changes the caller makes to it show through this form.
	 */
	public void setDomainNames(ArrayList domainNames){
		this.domainNames = domainNames;
	}
	
	public ArrayList getDomainNames(){
		return this.domainNames;
	}
}
