/*
 * A Struts form bean in which every property is a String, filled from the request parameter of the
 * same name and read back through its getter. The form neither validates nor resets anything, so
 * all values, passwords included, arrive as posted text.
 */
package com.adventnet.servicedesk.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * Changing or resetting a user's password: the login name, old and new password, the pressed button and whether the new password is mailed.
 */
public class ChangePasswordForm extends ActionForm {

	private String loginName;
	private String oldPwd;
	private String newPwd;
	/**
	 * Each button has its own property, and this class does not make them exclusive, so both may
	 * be set at once.
	 */
	private String changePwdButton;
	private String resetPwdButton;
	/**
	 * Kept as text rather than a boolean, and not parsed here.
	 */
	private String sendPwdMail;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getChangePwdButton() {
		return changePwdButton;
	}

	public void setChangePwdButton(String changePwdButton) {
		this.changePwdButton = changePwdButton;
	}

	public String getResetPwdButton() {
		return resetPwdButton;
	}

	public void setResetPwdButton(String resetPwdButton) {
		this.resetPwdButton = resetPwdButton;
	}

	public String getSendPwdMail() {
		return sendPwdMail;
	}

	public void setSendPwdMail(String sendPwdMail) {
		this.sendPwdMail = sendPwdMail;
	}
}
