/*
 * Struts form bean with no fields or behaviour beyond what ActionForm itself provides.
 */
package com.adventnet.facilities.property.form;

import org.apache.struts.action.ActionForm;

public final class PropertyViewForm extends ActionForm {

  //--Default constructor---------------------------------------------------

  public PropertyViewForm() {

    super();

  }
}
