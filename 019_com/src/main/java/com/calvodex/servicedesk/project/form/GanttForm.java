package com.calvodex.servicedesk.project.form;

import org.apache.struts.action.ActionForm;

/**
 * The Gantt view's choices (GanttAction.do): what a row of the chart is (gantt_rowtype: "project"
 * or "owner") and what its bars are (gantt_bartype: "project", "milestone" or "tasks").
 */
public class GanttForm extends ActionForm {

	private String gantt_rowtype = "project";
	private String gantt_bartype = "milestone";

	public String getGantt_rowtype() {
		return gantt_rowtype;
	}

	public void setGantt_rowtype(String gantt_rowtype) {
		this.gantt_rowtype = gantt_rowtype;
	}

	public String getGantt_bartype() {
		return gantt_bartype;
	}

	public void setGantt_bartype(String gantt_bartype) {
		this.gantt_bartype = gantt_bartype;
	}
}
