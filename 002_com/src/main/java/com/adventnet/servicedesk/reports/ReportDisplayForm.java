package com.adventnet.servicedesk.reports;

import org.apache.struts.action.ActionForm;

/**
 * Struts form holding report display filters as strings, filled by property name from the request.
 * Every field starts null and nothing here validates or resets them, so callers must handle null
 * and non-numeric IDs.
 */
public class ReportDisplayForm extends ActionForm {


   private String configId = null;

   private String statusId = null;

   private String period = null;
   private String componentTypeId = null;

   /**
    * Sets the configuration Id.
    * @param configId string configuraion ID
    */


   public void setConfigId(String configId) {
      this.configId = configId;
   }

   /**
    * Gets the configuration Id.
    * @return string configuration ID.
    */

   public String getConfigId() {
      return configId;
   }

   /**
    * Sets the Status Id.
    * @param statusId string Status Id.
    *
    */

   public void setStatusId(String statusId) {
      this.statusId = statusId;
   }

  /**
   * Gets the statusId.
   *
   * @return string statusID.
   */

   public String getStatusId() {
      return statusId;
   }

   /**
    * Sets the time period.
    *
    * @param period string time period.
    *
    */

   public void setPeriod(String period) {
      this.period = period;
   }

   /**
    * Gets the time period.
    *
    * @return string time period.
    */

   public String getPeriod() {
      return period;
   }

   /**
    * Sets the component type Id.
    *
    * @param componentTypeId string component type Id.
    *
    */

   public void setComponentTypeId(String componentTypeId) {
      this.componentTypeId = componentTypeId;
   }

   /**
    * Gets the componet type id.
    *
    * @return string component type Id.
    */

   public String getComponentTypeId() {
      return componentTypeId;
   }


}
