/*
 * Carries the settings page's values to its action: Struts calls the setter named after each
 * request parameter, and the action reads the fields back through the getters. Nothing here
 * converts, checks or defaults a value, so each field holds the submitted text, or null when that
 * parameter was not sent. The getter and setter pairs are independent, share no state and need no
 * call order.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * The facilities self-service and notification settings page: default module, default impact,
 * urgency and request type, which e-mails go out (check boxes hold "on" or null), the survey
 * settings, purchase order defaults (property1..property25 are the page's numbered settings)
 * and the users told of system errors and room bookings. Every value is kept as text.
 */
public class FDDefaultConfigForm extends ActionForm {

	/**
	 * Every field starts null. With reset not overridden, a form instance that Struts reuses keeps
	 * an earlier submission's value for any parameter the current one leaves out.
	 */
	private String defModule = null;
	private String defaultImpact = null;
	private String defaultRequestType = null;
	private String defaultUrgency = null;
	/**
	 * An unchecked e-mail box sends no parameter, so its setter is not called and the field keeps
	 * what it held before. That value is null only for a newly made form.
	 */
	private String emailCPOnReqAssigned = null;
	private String emailReqOnLoginInfo = null;
	private String emailReqOnRoomBooking = null;
	private String emailReqOnThread = null;
	private String emailReqOnUpdate = null;
	private String emailSupOnRoomBooking = null;
	private String emailSystemError = null;
	private String emailTechNewReq = null;
	private String emailTechOnQAdd = null;
	private String emailTechOnThread = null;
	private String emailTechOnUnpickedQReq = null;
	private String emailTechReorder = null;
	private String enableSurvey = null;
	/**
	 * A single string, not an array, so the reader decides how several users are written inside
	 * it. If the page posted several values under this name, Struts would fill the field from the
	 * first only.
	 */
	private String errorNotifyList = null;
	private String failMessage = null;
	private String groupProperty = null;
	private String message = null;
	private String notifyList = null;
	private String notifySupList = null;
	/**
	 * Only the property numbers declared here exist: 1 to 10, 12, 15, 16, 19, 20, 22 and 25. A
	 * page field such as property11 has no setter, so Struts skips it and its value never reaches
	 * the action.
	 */
	private String property1 = null;
	private String property10 = null;
	private String property12 = null;
	private String property15 = null;
	private String property16 = null;
	private String property19 = null;
	private String property2 = null;
	private String property20 = null;
	private String property22 = null;
	private String property25 = null;
	private String property3 = null;
	private String property4 = null;
	private String property5 = null;
	private String property6 = null;
	private String property7 = null;
	private String property8 = null;
	private String property9 = null;
	private String roombookingInfo = null;
	private String selected = null;
	private String selectedError = null;
	private String selectedSup = null;
	/**
	 * Kept as typed; no address format is checked here.
	 */
	private String sender = null;
	/**
	 * signingAuthority and terms share their names with fields of the purchase order form. The two
	 * forms are separate objects, and nothing here copies one into the other.
	 */
	private String signingAuthority = null;
	private String smsTechNewReq = null;
	/**
	 * Filled like any other field, from a parameter named submit; the form gives its value no
	 * meaning.
	 */
	private String submit = null;
	private String succMessage = null;
	/**
	 * surFrequency1 and surFrequency2 are two independent strings; the form neither relates nor
	 * checks them.
	 */
	private String surFrequency1 = null;
	private String surFrequency2 = null;
	private String surveyDescription = null;
	/**
	 * Holds whatever text the page posts for the survey mode; the form accepts any value.
	 */
	private String surveyMode = null;
	private String terms = null;
	private String thankMessage = null;

	public String getDefModule() {
		return defModule;
	}

	public void setDefModule(String defModule) {
		this.defModule = defModule;
	}

	public String getDefaultImpact() {
		// Returns the text as submitted. A value used as a number becomes one only where the
		// action parses it, and Long.valueOf("") throws NumberFormatException, so an empty choice
		// has to be handled there.
		return defaultImpact;
	}

	public void setDefaultImpact(String defaultImpact) {
		this.defaultImpact = defaultImpact;
	}

	public String getDefaultRequestType() {
		return defaultRequestType;
	}

	public void setDefaultRequestType(String defaultRequestType) {
		this.defaultRequestType = defaultRequestType;
	}

	public String getDefaultUrgency() {
		return defaultUrgency;
	}

	public void setDefaultUrgency(String defaultUrgency) {
		this.defaultUrgency = defaultUrgency;
	}

	public String getEmailCPOnReqAssigned() {
		return emailCPOnReqAssigned;
	}

	public void setEmailCPOnReqAssigned(String emailCPOnReqAssigned) {
		this.emailCPOnReqAssigned = emailCPOnReqAssigned;
	}

	public String getEmailReqOnLoginInfo() {
		return emailReqOnLoginInfo;
	}

	public void setEmailReqOnLoginInfo(String emailReqOnLoginInfo) {
		this.emailReqOnLoginInfo = emailReqOnLoginInfo;
	}

	public String getEmailReqOnRoomBooking() {
		return emailReqOnRoomBooking;
	}

	public void setEmailReqOnRoomBooking(String emailReqOnRoomBooking) {
		this.emailReqOnRoomBooking = emailReqOnRoomBooking;
	}

	public String getEmailReqOnThread() {
		return emailReqOnThread;
	}

	public void setEmailReqOnThread(String emailReqOnThread) {
		this.emailReqOnThread = emailReqOnThread;
	}

	public String getEmailReqOnUpdate() {
		return emailReqOnUpdate;
	}

	public void setEmailReqOnUpdate(String emailReqOnUpdate) {
		this.emailReqOnUpdate = emailReqOnUpdate;
	}

	public String getEmailSupOnRoomBooking() {
		return emailSupOnRoomBooking;
	}

	public void setEmailSupOnRoomBooking(String emailSupOnRoomBooking) {
		this.emailSupOnRoomBooking = emailSupOnRoomBooking;
	}

	public String getEmailSystemError() {
		return emailSystemError;
	}

	public void setEmailSystemError(String emailSystemError) {
		this.emailSystemError = emailSystemError;
	}

	public String getEmailTechNewReq() {
		// A checked box reads back as "on". Compare with that string rather than parsing it, since
		// Boolean.valueOf("on") gives false.
		return emailTechNewReq;
	}

	public void setEmailTechNewReq(String emailTechNewReq) {
		this.emailTechNewReq = emailTechNewReq;
	}

	public String getEmailTechOnQAdd() {
		return emailTechOnQAdd;
	}

	public void setEmailTechOnQAdd(String emailTechOnQAdd) {
		this.emailTechOnQAdd = emailTechOnQAdd;
	}

	public String getEmailTechOnThread() {
		return emailTechOnThread;
	}

	public void setEmailTechOnThread(String emailTechOnThread) {
		this.emailTechOnThread = emailTechOnThread;
	}

	public String getEmailTechOnUnpickedQReq() {
		return emailTechOnUnpickedQReq;
	}

	public void setEmailTechOnUnpickedQReq(String emailTechOnUnpickedQReq) {
		this.emailTechOnUnpickedQReq = emailTechOnUnpickedQReq;
	}

	public String getEmailTechReorder() {
		return emailTechReorder;
	}

	public void setEmailTechReorder(String emailTechReorder) {
		this.emailTechReorder = emailTechReorder;
	}

	public String getEnableSurvey() {
		return enableSurvey;
	}

	public void setEnableSurvey(String enableSurvey) {
		this.enableSurvey = enableSurvey;
	}

	public String getErrorNotifyList() {
		return errorNotifyList;
	}

	public void setErrorNotifyList(String errorNotifyList) {
		this.errorNotifyList = errorNotifyList;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public String getGroupProperty() {
		return groupProperty;
	}

	public void setGroupProperty(String groupProperty) {
		this.groupProperty = groupProperty;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Stores the text as given, surrounding spaces and line breaks included, as the other message
	 * setters do.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getNotifyList() {
		return notifyList;
	}

	public void setNotifyList(String notifyList) {
		this.notifyList = notifyList;
	}

	public String getNotifySupList() {
		// Returns the string as posted: "" if the page sent the field empty, or null if the page
		// did not send it.
		return notifySupList;
	}

	public void setNotifySupList(String notifySupList) {
		this.notifySupList = notifySupList;
	}

	public String getProperty1() {
		// Struts tags that show property1 on the page read it through this method. The gaps in the
		// numbering apply to the getters as well.
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public String getProperty10() {
		return property10;
	}

	public void setProperty10(String property10) {
		this.property10 = property10;
	}

	public String getProperty12() {
		return property12;
	}

	public void setProperty12(String property12) {
		this.property12 = property12;
	}

	public String getProperty15() {
		return property15;
	}

	public void setProperty15(String property15) {
		this.property15 = property15;
	}

	public String getProperty16() {
		return property16;
	}

	public void setProperty16(String property16) {
		this.property16 = property16;
	}

	public String getProperty19() {
		return property19;
	}

	public void setProperty19(String property19) {
		this.property19 = property19;
	}

	public String getProperty2() {
		return property2;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public String getProperty20() {
		return property20;
	}

	public void setProperty20(String property20) {
		this.property20 = property20;
	}

	public String getProperty22() {
		return property22;
	}

	public void setProperty22(String property22) {
		this.property22 = property22;
	}

	public String getProperty25() {
		// This is the highest-numbered property. Numbers 23 and 24 have no field, so any value
		// sent for them is not kept.
		return property25;
	}

	public void setProperty25(String property25) {
		this.property25 = property25;
	}

	public String getProperty3() {
		return property3;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}

	public String getProperty4() {
		return property4;
	}

	public void setProperty4(String property4) {
		this.property4 = property4;
	}

	public String getProperty5() {
		return property5;
	}

	public void setProperty5(String property5) {
		this.property5 = property5;
	}

	public String getProperty6() {
		return property6;
	}

	public void setProperty6(String property6) {
		this.property6 = property6;
	}

	public String getProperty7() {
		return property7;
	}

	public void setProperty7(String property7) {
		this.property7 = property7;
	}

	public String getProperty8() {
		return property8;
	}

	public void setProperty8(String property8) {
		this.property8 = property8;
	}

	public String getProperty9() {
		return property9;
	}

	public void setProperty9(String property9) {
		this.property9 = property9;
	}

	public String getRoombookingInfo() {
		return roombookingInfo;
	}

	public void setRoombookingInfo(String roombookingInfo) {
		this.roombookingInfo = roombookingInfo;
	}

	public String getSelected() {
		// Like the notify lists, a single string, so a parameter posted several times reaches it
		// only as its first value.
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getSelectedError() {
		return selectedError;
	}

	public void setSelectedError(String selectedError) {
		this.selectedError = selectedError;
	}

	public String getSelectedSup() {
		return selectedSup;
	}

	public void setSelectedSup(String selectedSup) {
		this.selectedSup = selectedSup;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSigningAuthority() {
		return signingAuthority;
	}

	public void setSigningAuthority(String signingAuthority) {
		this.signingAuthority = signingAuthority;
	}

	public String getSmsTechNewReq() {
		// Read separately from emailTechNewReq; the form keeps no link between the two.
		return smsTechNewReq;
	}

	public void setSmsTechNewReq(String smsTechNewReq) {
		this.smsTechNewReq = smsTechNewReq;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public String getSuccMessage() {
		return succMessage;
	}

	public void setSuccMessage(String succMessage) {
		this.succMessage = succMessage;
	}

	public String getSurFrequency1() {
		return surFrequency1;
	}

	public void setSurFrequency1(String surFrequency1) {
		this.surFrequency1 = surFrequency1;
	}

	public String getSurFrequency2() {
		return surFrequency2;
	}

	public void setSurFrequency2(String surFrequency2) {
		this.surFrequency2 = surFrequency2;
	}

	public String getSurveyDescription() {
		return surveyDescription;
	}

	public void setSurveyDescription(String surveyDescription) {
		this.surveyDescription = surveyDescription;
	}

	public String getSurveyMode() {
		return surveyMode;
	}

	public void setSurveyMode(String surveyMode) {
		this.surveyMode = surveyMode;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getThankMessage() {
		return thankMessage;
	}

	public void setThankMessage(String thankMessage) {
		// This is the last field the page sets. A message field added to the page needs a getter
		// and setter here, or Struts drops its value.
		this.thankMessage = thankMessage;
	}
}
