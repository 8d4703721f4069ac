package com.adventnet.telephony.form;

import java.util.Hashtable;

import org.apache.struts.action.ActionForm;

/**
* Script form for Asterisk Configuration
*/
public class TelephonyDefForm extends ActionForm {

   /** Telephony service ID */
   private String telephonyServiceID = null;

   /** Telephony server name */
   private String telephonyHost = null;

   /** Telephony service port */
   private String telephonyPort = "5038";

   /** Telephony service user name */
   private String userName = null;

   /** Telephony service user password */
   private String userPwd = null;

   private String telephonyType = null;

   private String addTelephonySetting = null;

   private String editTelephonySetting = null;

   private String registerAsterisk = null;

   private String jtapiLink = null;

   private String serviceName = null;

   private Hashtable jtapiLinks = null;

   private Hashtable services = null;
   
   private String apiLink = null;
   
   /**
   * Sets the telephony service id value.
   * @param String - telephonyServiceID
   */
   public void setTelephonyServiceID(String telephonyServiceID) {
      this.telephonyServiceID = telephonyServiceID;
   }

   /**
   * Gets the telephony service id value.
   * @return String - telephonyServiceID
   */
   public String getTelephonyServiceID() {
      return telephonyServiceID;
   }
   /**
   * Sets the telephony service host value.
   * @param String - telephonyHost
   */
   public void setTelephonyHost(String telephonyHost) {
      this.telephonyHost = telephonyHost;
   }

   /**
   * Gets the telephony service host value.
   * @return String - telephonyHost
   */
   public String getTelephonyHost() {
      return telephonyHost;
   }

   /**
   * Sets the telephony service user name value.
   * @param String - userName
   */
   public void setUserName(String userName) {
      this.userName = userName;
   }

   /**
   * Gets the telephony service user name value.
   * @return String - userName
   */
   public String getUserName() {
      return userName;
   }

   /**
   * Sets the telephony service user password value.
   * @param String - userPwd
   */
   public void setUserPwd(String userPwd) {
      this.userPwd = userPwd;
   }

   /**
   * Gets the telephony service user password value.
   * @return String - userPwd
   */
   public String getUserPwd() {
      return userPwd;
   }

   /**
    * Sets the telephony type
    * @param String - telephonyType
    */

   public void setTelephonyType(String telephonyType) {
      this.telephonyType = telephonyType;
   }

   /**
    * Gets telephonytype
    * @return String - telephonyType
    */

   public String getTelephonyType() {
      return telephonyType;
   }


   /**
   * Sets the telephony service port value.
   * @param String - telephonyPort
   */
   public void setTelephonyPort(String telephonyPort) {
      this.telephonyPort = telephonyPort;
   }

   /**
   * Gets the telephony service port value.
   * @return String - telephonyPort
   */
   public String getTelephonyPort() {
      return telephonyPort;
   }
   /**
   * Sets the add telephony settings value.
   * @param String - addTelephonySetting
   */
   public void setAddTelephonySetting(String addTelephonySetting) {
      this.addTelephonySetting = addTelephonySetting;
   }

   /**
   * Gets the add telephony settings value.
   * @return String - addTelephonySetting
   */
   public String getAddTelephonySetting() {
      return addTelephonySetting;
   }

   /**
   * Sets the edit telephony settings value.
   * @param String - editTelephonySetting
   */
   public void setEditTelephonySetting(String editTelephonySetting) {
      this.editTelephonySetting = editTelephonySetting;
   }

   /**
   * Gets the edit telephony settings value.
   * @return String - editTelephonySetting
   */
   public String getEditTelephonySetting() {
      return editTelephonySetting;
   }

   /**
   * Sets the register asterisk value.
   * @param String - registerAsterisk
   */
   public void setRegisterAsterisk(String registerAsterisk) {
      this.registerAsterisk = registerAsterisk;
   }

   /**
   * Gets the register asterisk value.
   * @return String - registerAsterisk
   */
   public String getRegisterAsterisk() {
      return registerAsterisk;
   }

   /**
   * Sets jtapi link
   * @param String - jtapiLink
   */

   public void setJtapiLink(String jtapiLink) {
	   // The link is stored by service ID. For ID "3" it goes to apiLink and jtapiLink keeps its
	   // old value; for any other ID, including null, it goes to jtapiLink. So the service ID must
	   // be set before this setter runs.
	   if("3".equals(getTelephonyServiceID())) {
		   setapiLink(jtapiLink);
	   }
	   else{
		   this.jtapiLink = jtapiLink;
	   }
   }

   /**
    * The table is kept as given, without a copy, so later changes made by the caller show through
    * getJtapiLinks.
    */
   public void setJtapiLinks(Hashtable jtapiLinks) {
      this.jtapiLinks = jtapiLinks;
   }

   public Hashtable getJtapiLinks() {
      return jtapiLinks;
   }

   /**
    * Gets jtapi link
    * @return String - jtapiLink
    */
    public String getJtapiLink() {
 	   // Reads the field that the setter writes for the current service ID. If the ID changes to
 	   // or from "3" after the link was set, this returns the other field, which may still be
 	   // null.
 	   if("3".equals(getTelephonyServiceID())) {
 		   return getapiLink();
 	   }
 	   return jtapiLink;
    }
   public void setServiceName(String serviceName) {
      this.serviceName = serviceName;
   }

   public String getServiceName() {
      return serviceName;
   }

   public Hashtable getServices() {
      return services;
   }

   public void setServices(Hashtable services) {
      this.services = services;
   }
   
   /**
    * Holds the link for service ID "3". setJtapiLink and getJtapiLink route to this pair for that
    * ID, so callers normally go through them.
    */
   public void setapiLink(String apiLink) {
	   this.apiLink = apiLink;
   }
   public String getapiLink() {
	   return apiLink;
   }

}
