/*
 * Holds the values of a settings form as plain strings, plus two uploaded files, on top of
 * LanguageForm. Every field starts as null, and each setter stores whatever it is given without
 * checks or defaults, so readers of these getters must handle null. Values go in through the
 * setters and come back unchanged through the getters.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.form.LanguageForm;

import org.apache.struts.upload.FormFile;

public class FDSettingsForm extends LanguageForm
{

	private String dnsName;
	private String showFreeAnswers;
	private String logcheck;
	private String headcheck;
	private String logSubmit;
	private String headSubmit;
	/**
	 * Uploaded files arrive as Struts FormFile objects rather than strings. This field and
	 * headbrowse are the only non-string properties, and the form itself never reads what they
	 * contain.
	 */
	private FormFile logbrowse;
	private FormFile headbrowse;
	private String taskShow;
	private String reqSearch;
	private String reqdetail;

	private String currency;
	private String addUser;
	private String localAuth;
	private String addLogin;
	private String addNewValue;
	private String viewReqdetail;

	/**
	 * @return Returns the dnsName.
	 */
	public String getDnsName()
	{
		return dnsName;
	}

	/**
	 * @param DnsName The dnsName to set.
	 */
	public void setDnsName( String DnsName )
	{
		this.dnsName = DnsName;
	}

	/**
	 * @return Returns the showFreeAnswers.
	 */
	public String getShowFreeAnswers()
	{
		return showFreeAnswers;
	}

	/**
	 * @param showFreeAnswers The showFreeAnswers to set.
	 */
	public void setShowFreeAnswers( String showFreeAnswers )
	{
		this.showFreeAnswers = showFreeAnswers;
	}

	public String getTaskShow()
	{
		return taskShow;
	}


	public void setTaskShow ( String taskShow )
	{
		this.taskShow = taskShow;
	}

	public String getReqSearch()
	{
		return reqSearch;
	}


	public void setReqSearch ( String reqSearch )
	{
		this.reqSearch = reqSearch;
	}
	/**
	 * The bean property here is logCheck, taken from the accessor names, while the field is
	 * logcheck. Anything that binds by name must use the accessor spelling. The same split holds
	 * for headCheck, logBrowse, headBrowse and reqDetail.
	 */
	public String getLogCheck()
	{
		return logcheck;
	}


	public void setLogCheck ( String logcheck )
	{
		this.logcheck = logcheck;
	}
	public String getHeadCheck()
	{
		return headcheck;
	}


	public void setHeadCheck ( String headcheck )
	{
		this.headcheck = headcheck;
	}
	public String getLogSubmit()
	{
		return logSubmit;
	}


	public void setLogSubmit ( String logSubmit )
	{
		this.logSubmit = logSubmit;
	}
	public String getHeadSubmit()
	{
		return headSubmit;
	}


	public void setHeadSubmit ( String HeadSubmit )
	{
		this.headSubmit = HeadSubmit;
	}
	public FormFile getLogBrowse()
	{
		return logbrowse;
	}


	public void setLogBrowse ( FormFile logbrowse )
	{
		this.logbrowse = logbrowse;
	}

	public FormFile getHeadBrowse()
	{
		return headbrowse;
	}


	public void setHeadBrowse ( FormFile headbrowse )
	{
		this.headbrowse = headbrowse;
	}
	public String getReqDetail()
	{
		return reqdetail;
	}


	public void setReqDetail ( String reqdetail )
	{
		this.reqdetail = reqdetail;
	}



	public String getCurrency()
	{
		return currency;
	}


	public void setCurrency ( String currency )
	{
		this.currency = currency;
	}


	//Add New User
	public void setAddUser( String addUser )
	{
		this.addUser = addUser;
	}

	public String getAddUser()
	{
		return addUser;
	}
	//End Add New User

	// Local Authentication
	public void setLocalAuth( String localAuth )
	{
		this.localAuth = localAuth;
	}

	public String getLocalAuth()
	{
		return localAuth;
	}
	//End Local Authentication

	public void setAddLogin( String addLogin )
	{
		this.addLogin = addLogin;
	}

	public String getAddLogin()
	{
		return addLogin;
	}

	/**
	 * Unlike the private fields above, this field and enableKbase have package access. Classes in
	 * the same package can therefore read or write them directly, bypassing the accessors.
	 */
	String enableSpace = null;
	public void setEnableSpace(String enableSpace)
	{
		this.enableSpace = enableSpace;
	}

	public String getEnableSpace()
	{
		return enableSpace;
	}

	String enableKbase = null;

	public void setEnableKbase(String enableKbase)
	{
		this.enableKbase = enableKbase;
	}

	public String getEnableKbase()
	{
		return enableKbase;
	}

	public void setAddNewValue (String addNewValue )
	{
		this.addNewValue = addNewValue;
	}

	public String getAddNewValue()
	{
		return addNewValue;
	}

	public void setViewReqdetail (String viewReqdetail )
	{
		this.viewReqdetail = viewReqdetail;
	}

	public String getViewReqdetail()
	{
		return viewReqdetail;
	}


}
