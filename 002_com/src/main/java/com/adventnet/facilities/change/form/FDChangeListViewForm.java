/*
 * Struts form bean for a change list view; it declares no properties.
 */
package com.adventnet.facilities.change.form;

import org.apache.struts.action.ActionForm;

public class FDChangeListViewForm extends ActionForm {

	
}
