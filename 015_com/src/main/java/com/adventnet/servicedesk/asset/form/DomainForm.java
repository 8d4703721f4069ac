/*
 * Carries the values of a domain form between Struts and its action as strings, plus a string
 * array of selected entries. Most setters and getters only store and return their value. The
 * password is decrypted inside getPassword instead of in its setter. divToShow, the add and update
 * properties, addNew, element, accountName and isAgentMode have no logic beyond storage. toString
 * builds a one-line text summary of a few of the fields.
 */
package com.adventnet.servicedesk.asset.form;

import com.calvodex.servicedesk.authentication.util.SDAuthUtil;

import org.apache.struts.action.ActionForm;

public class DomainForm extends ActionForm {

    private String id;

    private String name;

    private String domainController;

    /**
     * Held as text like the other flags, so its meaning depends on the string the form sends.
     */
    private String isPublicDomain;

    private String loginName;

    private String password;

    private String description;
	
    /**
     * The setter keeps the array it receives and the getter returns that same reference, so
     * callers and the form share one array; changing an element through either is seen by both.
     */
    private String[] selectedList;
	
	private String cancel;
	
    private String divToShow;

    private String updateButton;

    private String updateAndAddNew;

    private String addButton;

    private String addAndAddNew;

    public void setId(String idArg) {
        id = idArg;
    }

    public String getId() {
        return id;
    }

    public void setName(String nameArg) {
        name = nameArg;
    }

    public String getName() {
        return name;
    }

    public void setDomainController(String domainControllerArg) {
        domainController = domainControllerArg;
    }

    public String getDomainController() {
        return domainController;
    }

    public void setIsPublicDomain(String isPublicDomainArg) {
        isPublicDomain = isPublicDomainArg;
    }

    public String getIsPublicDomain() {
        return isPublicDomain;
    }

    public void setLoginName(String loginNameArg) {
        loginName = loginNameArg;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setPassword(String passwordArg) {
        password = passwordArg;
    }

    public String getPassword() {
         if (password!=null && !password.equalsIgnoreCase("")){
            password=SDAuthUtil.getSDAuthHandler().decryptPassword(password);
        }
        return password;
    }

    public void setDescription(String descriptionArg) {
        description = descriptionArg;
    }

    public String getDescription() {
        return description;
    }

    public void setSelectedList(String[] selectedListArg) {
        selectedList = selectedListArg;
    }

    public String[] getSelectedList() {
        return selectedList;
    }
	
	public void setCancel(String cancelArg) {
        cancel = cancelArg;
    }

    public String getCancel() {
        return cancel;
    }

	/**
	 * Covers only id, name, login name, the selection and cancel; the other fields are left out.
	 * StringBuffer.append writes a null String as "null", so an unset name shows as "name : null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Id : ").append(id).append(", name : ").append(name)
				.append(", Login name : ").append(loginName);
		sb.append("Selected List :");
		// A null or empty selectedList adds nothing after the label. Otherwise each element is
		// followed by a comma, so {"a","b"} yields "a,b," with a trailing comma before ", Cancel
		// button".
		if (selectedList != null && selectedList.length > 0) {
			for (int i = 0; i < selectedList.length; i++) {
				sb.append(selectedList[i]).append(",");
			}
		}
		sb.append(", Cancel button : ").append(cancel);
		return sb.toString();
	}

    public String getDivToShow() {
        return divToShow;
    }

    public String getAddButton() {
        return addButton;
    }

    public String getAddAndAddNew() {
        return addAndAddNew;
    }

    public String getUpdateButton() {
        return updateButton;
    }

    public String getUpdateAndAddNew() {
        return updateAndAddNew;
    }
    
    public void setDivToShow(String divToShow) {
        this.divToShow = divToShow;
    }

    public void setAddButton(String addButton) {
        this.addButton = addButton;
    }

    public void setAddAndAddNew(String addAndAddNew) {
        this.addAndAddNew = addAndAddNew;
    }

    public void setUpdateButton(String updateButton) {
        this.updateButton = updateButton;
    }

    public void setUpdateAndAddNew(String updateAndAddNew) {
        this.updateAndAddNew = updateAndAddNew;
    }
    
    /**
     * The explicit null matches the default value of a field, and element below works the same
     * way; both are plain stored values like the fields above.
     */
    private String addNew = null;

    public void setAddNew(String addNew) {
        this.addNew = addNew;
    }

    public String getAddNew() {
        return addNew;
    }

    private String element = null;

    private String accountName;

    /**
     * Stored as raw text with no conversion to a boolean, like isPublicDomain, so readers must
     * compare it as a string.
     */
    private String isAgentMode;

    public void setElement(String element) {
        this.element = element;
    }

    public String getElement() {
        return element;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Sets the flag without checking it; any string, including null, is accepted and returned
     * unchanged by getIsAgentMode.
     */
    public void setIsAgentMode(String isAgentMode) {
        this.isAgentMode = isAgentMode;
    }

    public String getIsAgentMode() {
        return isAgentMode;
    }

}
