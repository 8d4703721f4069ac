/*
 * Adds three strings to SetUpWizardForm. The username and password properties named by the
 * accessors are stored in the plain fields username and password, and save holds the submitted
 * save value.
 */
package com.adventnet.servicedesk.setup.form;

public class RemoteSetupForm extends SetUpWizardForm{
	
	private String username,password,save;

    public void setZohoUsername(String username) {
        this.username = username;
    }

	public void setZohoPassword(String password) {
        this.password = password;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getZohoUsername() {
        return username;
    }

    public String getZohoPassword() {
        return password;
    }

    public String getSave() {
        return save;
    }
}
