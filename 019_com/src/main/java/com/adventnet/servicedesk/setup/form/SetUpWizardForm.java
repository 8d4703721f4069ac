package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * The set-up wizard's page form: the wizard button pressed (previous, next or exit, sent with its
 * label), the set-up module the page belongs to, whether the wizard is shown, and the first-login
 * flag the action sets for the page.
 */
public class SetUpWizardForm extends ActionForm {

	private String showWizard = null;
	private String previousButton = null;
	private String nextButton = null;
	private String exitButton = null;
	private String setUpModule = null;
	private String setIsFirstLogin = null;

	public String getShowWizard() {
		return showWizard;
	}

	public void setShowWizard(String showWizard) {
		this.showWizard = showWizard;
	}

	public String getPreviousButton() {
		return previousButton;
	}

	public void setPreviousButton(String previousButton) {
		this.previousButton = previousButton;
	}

	public String getNextButton() {
		return nextButton;
	}

	public void setNextButton(String nextButton) {
		this.nextButton = nextButton;
	}

	public String getExitButton() {
		return exitButton;
	}

	public void setExitButton(String exitButton) {
		this.exitButton = exitButton;
	}

	public String getSetUpModule() {
		return setUpModule;
	}

	public void setSetUpModule(String setUpModule) {
		this.setUpModule = setUpModule;
	}

	public String getSetIsFirstLogin() {
		return setIsFirstLogin;
	}

	public void setSetIsFirstLogin(String setIsFirstLogin) {
		this.setIsFirstLogin = setIsFirstLogin;
	}
}
