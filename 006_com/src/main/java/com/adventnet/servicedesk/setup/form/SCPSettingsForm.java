/*
 * Adds four string settings to MSPSettingsForm, each exposed through a plain getter and setter
 * with no conversion or validation. Every field starts as null and is kept exactly as set.
 */
package com.adventnet.servicedesk.setup.form;

public class SCPSettingsForm extends MSPSettingsForm {
    /**
     * Fields are package-private, so same-package code can read them without the accessors.
     */
    String productSettings;
    String contactTopicGroups;
    String reqOrgUserOption;
    String allBuViewSettings;
    
    public String getAllBuViewSettings() {
		return allBuViewSettings;
	}

	public void setAllBuViewSettings(String allBuViewSettings) {
		this.allBuViewSettings = allBuViewSettings;
	}

	public String getProductSettings() {
        return productSettings;
    }

    public void setProductSettings(String productSettings) {
        this.productSettings = productSettings;
    }

    public String getContactTopicGroups() {
        return contactTopicGroups;
    }

    public void setContactTopicGroups(String contactTopicGroups) {
        this.contactTopicGroups = contactTopicGroups;
    }

    public String getReqOrgUserOption() {
        return reqOrgUserOption;
    }

    public void setReqOrgUserOption(String reqOrgUserOption) {
        this.reqOrgUserOption = reqOrgUserOption;
    }

}
