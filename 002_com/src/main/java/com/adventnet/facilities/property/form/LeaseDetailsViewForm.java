/*
 * Struts form bean with no fields; LeaseDetailsViewAction casts its form to this type.
 */
package com.adventnet.facilities.property.form;

import org.apache.struts.action.ActionForm;

public class LeaseDetailsViewForm extends ActionForm{
   public LeaseDetailsViewForm()
   {
     super();
   }

}
