/*
 * Declares no properties, so this Struts form bean has only the behaviour it inherits from
 * ActionForm.
 */
package com.adventnet.servicedesk.inventory.form;

import org.apache.struts.action.ActionForm;

public class AssetInventoryViewForm extends ActionForm
{
}
