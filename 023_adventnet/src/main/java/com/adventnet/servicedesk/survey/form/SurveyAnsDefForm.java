package com.adventnet.servicedesk.survey.form;

import org.apache.struts.action.ActionForm;

/**
 * The survey answers page: the save button.
 */
public class SurveyAnsDefForm extends ActionForm {

	private String save;

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}
}
