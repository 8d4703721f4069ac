/*
 * Empty Struts form bean, adding nothing to what ActionForm provides.
 */
package com.adventnet.facilities.usermanagement.form;

import org.apache.struts.action.ActionForm;

public final class WorkOrderListViewForUserForm extends ActionForm {



}
