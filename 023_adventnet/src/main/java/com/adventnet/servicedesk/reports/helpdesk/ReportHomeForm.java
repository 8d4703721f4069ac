/*
 * Empty Struts form bean; it declares no fields and adds no behaviour.
 */
package com.adventnet.servicedesk.reports.helpdesk;

import org.apache.struts.action.ActionForm;

public class ReportHomeForm extends ActionForm {
}
