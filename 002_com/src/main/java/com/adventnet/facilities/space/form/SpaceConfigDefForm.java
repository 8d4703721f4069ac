/*
 * Holds a space configuration's ID, measurement unit and two action strings for Struts. Several
 * bean property names differ from their field names.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

public class SpaceConfigDefForm extends ActionForm
{
	/**
	 * Exposed as bean property "spaceConfigID", so the request parameter must use that name; "id"
	 * only names the field.
	 */
	private String id = null;
	public String getSpaceConfigID()
    {
      return id;
    }
    public void setSpaceConfigID(String id)
    {
      this.id = id;
    }
    
    /**
     * Exposed as bean property "submit", so a parameter named "submit" fills this field, not one
     * named "addValue".
     */
    private String  addValue = null;
	public String getSubmit()
    {
      return addValue;
    }
    public void setSubmit(String addValue)
    {
      this.addValue = addValue;
    }
    
   /**
    * Exposed as bean property "measurementUnit". The unit text is stored as received.
    */
   private String measurement = null;
   public String getMeasurementUnit()
   {
     return measurement;
   }
   public void setMeasurementUnit(String measurement)
   {
     this.measurement = measurement;
   }
   
   private String reset = null;
   public String getReset()
   {
     return reset;
   }
   public void setReset(String reset)
   {
     this.reset = reset;
   }
}
