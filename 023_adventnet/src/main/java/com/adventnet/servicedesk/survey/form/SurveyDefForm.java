package com.adventnet.servicedesk.survey.form;

import org.apache.struts.action.ActionForm;

/**
 * The survey questions and answers page: the question or answer text (name) and id being added or updated, the button pressed (add, update), the page that opened it (from) and the part of the page to show (divToShow).
 */
public class SurveyDefForm extends ActionForm {

	private String add;
	private String update;
	private String name;
	private String id;
	private String from;
	private String divToShow;

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDivToShow() {
		return divToShow;
	}

	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}
}
