package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the contract types page; the action reads the type's name and description from the
 * request parameters.
 */
public class AddContractTypeForm extends ActionForm
{
}
