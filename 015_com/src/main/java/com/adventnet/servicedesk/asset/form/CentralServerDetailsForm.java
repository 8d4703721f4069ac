/*
 * Holds the values of a central server connection form as strings, which Struts fills through the
 * setters and reads back through the getters. Each setter stores its argument unchanged, except
 * the two password setters. Those pass any non-empty value through the SDAuthUtil handler's
 * decryptPassword before storing it, so getPassword and getProxyPassword return the handler's
 * output. Ports and the proxy flag stay raw text, and nothing here parses or checks them.
 */
package com.adventnet.servicedesk.asset.form;

import com.calvodex.servicedesk.authentication.util.SDAuthUtil;

import org.apache.struts.action.ActionForm;

public class CentralServerDetailsForm extends ActionForm {
	
	private String serverName;
	private String serverPort;
	private String serverProtocol;
	private String userName;
	private String password;
	private String domainName;
	private String site;
	/**
	 * Kept as text rather than a boolean, so code reading it must compare strings and also allow
	 * for null.
	 */
	private String isProxyEnabled;
	private String proxyServerName;
	private String proxyServerPort;
	private String proxyUserName;
	private String proxyPassword;
	private String submit;
	private String logonto;
	private String siteName;
	private String fetch;
	
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	public String getServerName()
	{
		return serverName;
	}
	
	public void setServerPort(String serverPort)
	{
		this.serverPort = serverPort;
	}
	public String getServerPort()
	{
		return serverPort;
	}
	
	public void setServerProtocol(String serverProtocol)
	{
		this.serverProtocol = serverProtocol;
	}
	public String getServerProtocol()
	{
		return serverProtocol;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * A null or empty password is stored as given without calling the handler.
	 * equalsIgnoreCase("") matches only the empty string, so a value of just spaces still goes to
	 * decryptPassword.
	 */
	public void setPassword(String password)
	{
		if(password!=null && !password.equalsIgnoreCase("")){
			password=SDAuthUtil.getSDAuthHandler().decryptPassword(password);
		}
		this.password = password;
	}
	public String getPassword()
	{
		return password;
	}
	
	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}
	public String getDomainName()
	{
		return domainName;
	}
	
	public void setSite(String site)
        {
               this.site = site;
        }
        public String getSite()
        {
               return site;
        }
	
	public void setIsProxyEnabled(String isProxyEnabled)
	{
		this.isProxyEnabled = isProxyEnabled;
	}
	public String getIsProxyEnabled()
	{
		return isProxyEnabled;
	}
	
	public void setProxyServerName(String proxyServerName)
	{
		this.proxyServerName = proxyServerName;
	}
	public String getProxyServerName()
	{
		return proxyServerName;
	}
	
	public void setProxyServerPort(String proxyServerPort)
	{
		this.proxyServerPort = proxyServerPort;
	}
	public String getProxyServerPort()
	{
		return proxyServerPort;
	}
	
	public void setProxyUserName(String proxyUserName)
	{
		this.proxyUserName = proxyUserName;
	}
	public String getProxyUserName()
	{
		return proxyUserName;
	}
	
	/**
	 * Follows the same rule as setPassword: only a non-empty proxy password is decrypted before it
	 * is stored.
	 */
	public void setProxyPassword(String proxyPassword)
	{
		if(proxyPassword!=null && !proxyPassword.equalsIgnoreCase("")){
			proxyPassword=SDAuthUtil.getSDAuthHandler().decryptPassword(proxyPassword);
		}
		this.proxyPassword = proxyPassword;
	}
	public String getProxyPassword()
	{
		return proxyPassword;
	}
	/**
	 * Like every property without a password, submit is stored and returned as is, with no
	 * trimming or null check.
	 */
	public void setSubmit(String submit)
	{
		this.submit = submit;
	}
	public String getSubmit()
	{
		return submit;
	}
	/**
	 * The field is logonto, but JavaBeans introspection derives the property name logOnTo from
	 * these accessors, so bound request parameters must use that spelling.
	 */
	public void setLogOnTo(String logonto)
	{
		this.logonto = logonto;
	}
	public String getLogOnTo()
	{
		return logonto;
	}
	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}
	public String getSiteName()
	{
		return siteName;
	}
	public void setFetch(String fetch)
	{
		this.fetch = fetch;
	}
	public String getFetch()
	{
		return fetch;
	}
	
}
