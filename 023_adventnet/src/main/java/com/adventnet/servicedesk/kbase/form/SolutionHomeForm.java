package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the topic pages: the topic chosen in the topic list. */
public class SolutionHomeForm extends ActionForm {

	private String chooseTopic = null;

	public String getChooseTopic() {
		return chooseTopic;
	}

	public void setChooseTopic(String chooseTopic) {
		this.chooseTopic = chooseTopic;
	}
}
