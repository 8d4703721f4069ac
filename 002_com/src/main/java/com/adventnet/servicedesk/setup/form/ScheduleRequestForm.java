package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

/**
 * A scheduled (recurring) request as defined on the schedule request page: the request fields of
 * WorkOrderForm plus the request template the scheduled requests are raised from.
 */
public class ScheduleRequestForm extends WorkOrderForm {

	private String reqTemplate = null;

	public String getReqTemplate() {
		return reqTemplate;
	}

	public void setReqTemplate(String reqTemplate) {
		this.reqTemplate = reqTemplate;
	}
}
