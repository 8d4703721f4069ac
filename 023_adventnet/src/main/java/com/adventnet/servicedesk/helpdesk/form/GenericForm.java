package com.adventnet.servicedesk.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * The form of request pages that post no fields of their own (complete request, request history).
 */
public class GenericForm extends ActionForm {
}
