/*
 * Struts ActionForm that carries telephony server settings between a page and its action as String
 * properties, plus two Hashtables for the link and service choices. Struts builds it with the
 * no-argument constructor and fills it through the setters by request parameter name.
 */
package com.adventnet.telephony.form;

import java.util.Hashtable;

import org.apache.struts.action.ActionForm;

public class TelephonyDefForm extends ActionForm{
	private String telephonyServiceID =null;
	private String telephonyHost =null;
	/**
	 * Defaults to "5038", the same port AsteriskManagerUtil falls back to when the stored service
	 * row has no PORT value.
	 */
	private String telephonyPort ="5038";
	private String userName =null;
	/**
	 * Held as the plain text the setter receives.
	 */
	private String userPwd =null;
	private String telephonyType =null;
	private String addTelephonySetting =null;
	private String editTelephonySetting = null;
	private String registerAsterisk =null;
	private String jtapiLink = null;
	private String serviceName = null;
    /**
     * Raw Hashtables keep whatever the caller stores; the getters return the same instance, so
     * changes made through a getter show in the form.
     */
    private Hashtable jtapiLinks  =null;
    private Hashtable services = null;

	public TelephonyDefForm(){
		
	}

	public void setTelephonyServiceID(String telephonyServiceID){
		this.telephonyServiceID = telephonyServiceID;
	}

	public String getTelephonyServiceID(){
		return this.telephonyServiceID;
	}

	public void setTelephonyHost(String telephonyHost){
		this.telephonyHost = telephonyHost;
	}

	public String getTelephonyHost(){
		return this.telephonyHost;
	}

	public void setUserName(String userName){
		this.userName = userName;	
	}

	public String getUserName(){
		return this.userName;
	}

	public void setUserPwd(String userPwd){
		this.userPwd = userPwd;
	}

	public String getUserPwd(){
		return this.userPwd;
	}

	public void setTelephonyType(String telephonyType){
		this.telephonyType = telephonyType;
	}

	public String getTelephonyType(){
		return this.telephonyType;
	}

	/**
	 * Takes any text, empty included, with no check that it is numeric; converting it to a number
	 * happens outside this form.
	 */
	public void setTelephonyPort(String telephonyPort){
		this.telephonyPort = telephonyPort;
	}

	public String getTelephonyPort(){
		return this.telephonyPort;
	}
	
	public void setAddTelephonySetting(String addTelephonySetting){
		this.addTelephonySetting = addTelephonySetting;
	}

	public String getAddTelephonySetting(){
		return this.addTelephonySetting;
	}

	public void setEditTelephonySetting(String editTelephonySetting){
		this.editTelephonySetting = editTelephonySetting;
	}

	public String getEditTelephonySetting(){
		return this.editTelephonySetting;
	}

    public void setRegisterAsterisk(String registerAsterisk){
        this.registerAsterisk = registerAsterisk;
    }

    public String getRegisterAsterisk(){
        return this.registerAsterisk;
    }

    public void setJtapiLink(String jtapiLink){
        this.jtapiLink = jtapiLink;
    }

    public void setJtapiLinks(Hashtable jtapiLinks){
        this.jtapiLinks = jtapiLinks;
    }

    public Hashtable getJtapiLinks(){
        return this.jtapiLinks;
    }

    public String getJtapiLink(){
        return this.jtapiLink;
    }
    
    public void setServiceName(String serviceName){
    	this.serviceName = serviceName;
    }

    public String getServiceName(){
    	return this.serviceName;
    }
	public Hashtable getServices() {
		return services;
	}

	public void setServices(Hashtable services) {
		this.services = services;
	}
}
