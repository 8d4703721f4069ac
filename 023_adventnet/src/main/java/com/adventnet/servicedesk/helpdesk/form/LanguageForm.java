/*
 * The getters and setters hold the posted text for LanguageAction, which also calls the setters to
 * fill the form from stored values before the page is shown. Nothing here validates the values, so
 * that action does all of the parsing.
 */
package com.adventnet.servicedesk.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * A user's preferences (jsp/Preferences.jsp, Language.do): language, time zone, date and time formats, e-mail signature and the save button.
 */
public class LanguageForm extends ActionForm {

	/**
	 * Holds either "default" or a locale code such as en_US. LanguageAction splits it at
	 * underscores into a language code and a country code.
	 */
	private String chooseLanguage;
	/**
	 * The TIMEZONEID as text. LanguageAction stores null, empty and None as no time zone, and
	 * parses any other value as a Long.
	 */
	private String timeZone;
	private String dateFormat;
	private String timeFormat;
	private String signature;
	/**
	 * LanguageAction only checks whether this is null: null shows the stored preferences, and any
	 * other value saves the form.
	 */
	private String save;

	public String getChooseLanguage() {
		return chooseLanguage;
	}

	public void setChooseLanguage(String chooseLanguage) {
		this.chooseLanguage = chooseLanguage;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}
}
