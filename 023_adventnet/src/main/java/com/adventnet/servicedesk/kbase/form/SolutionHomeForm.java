package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/**
 * The form of the topic pages: the topic chosen in the topic list, the search box (its text, the
 * module searched and its button) and the solutions ticked in the list.
 */
public class SolutionHomeForm extends ActionForm {

	private String chooseTopic = null;
	private String searchText = null;
	private String selectName = null;
	private String submitbutton = null;
	private String[] solutionID = null;

	public String getChooseTopic() {
		return chooseTopic;
	}

	public void setChooseTopic(String chooseTopic) {
		this.chooseTopic = chooseTopic;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public String getSubmitbutton() {
		return submitbutton;
	}

	public void setSubmitbutton(String submitbutton) {
		this.submitbutton = submitbutton;
	}

	public String[] getSolutionID() {
		return solutionID;
	}

	public void setSolutionID(String[] solutionID) {
		this.solutionID = solutionID;
	}
}
