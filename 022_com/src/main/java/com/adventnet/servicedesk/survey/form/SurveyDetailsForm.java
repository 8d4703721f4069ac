package com.adventnet.servicedesk.survey.form;

import org.apache.struts.action.ActionForm;

/**
 * The survey a requester fills in: the survey, the requester, the comments and the save button.
 */
public class SurveyDetailsForm extends ActionForm {

	private String save;
	private String surveyID;
	private String userID;
	private String comments;

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getSurveyID() {
		return surveyID;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
