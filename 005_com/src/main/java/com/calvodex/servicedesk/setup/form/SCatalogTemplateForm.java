/*
 * This form bean extends RequestTemplateForm with fields for service catalog templates: SLA and
 * service ids, approver lists for five stages, cost data, approval and first-response flags, user
 * group selections and resource view settings. Every member is a plain getter/setter pair with no
 * validation or conversion, so any value a caller sets, including null, is stored and returned
 * as-is.
 */
package com.calvodex.servicedesk.setup.form;

import com.adventnet.servicedesk.setup.form.RequestTemplateForm;

import java.util.logging.Logger;

public class SCatalogTemplateForm extends RequestTemplateForm {

    private static Logger logger = Logger.getLogger(SCatalogTemplateForm.class.getName());
    /**
     * The setter's parameter is spelled serviceSlaId, but the JavaBean property name comes from
     * the accessors and is serviceSlaID.
     */
    private String serviceSlaID;

    public String getServiceSlaID() {
        return serviceSlaID;
    }

    public void setServiceSlaID(String serviceSlaId) {
        this.serviceSlaID = serviceSlaId;
    }

    /**
     * This is a Boolean wrapper that starts at false, but the setter accepts null, and unboxing a
     * null result throws NullPointerException.
     */
    private Boolean assignTechIfApproved = false;

    public Boolean getAssignTechIfApproved() {
        return assignTechIfApproved;
    }

    public void setAssignTechIfApproved(Boolean assignTechIfApproved) {
        this.assignTechIfApproved = assignTechIfApproved;
    }
    /**
     * The setter stores the caller's array reference and the getter returns that same array, so
     * changes made through either side are seen by the form.
     */
    private String[] approverList;

    public String[] getApproverList() {
        return approverList;
    }

    public void setApproverList(String[] approverList) {
        this.approverList = approverList;
    }
    /**
     * The five stage arrays are independent and stay null until they are set, so a stage with no
     * approvers can be null rather than empty.
     */
    private String[] selectedApproversForStageOne;

    public String[] getSelectedApproversForStageOne() {
        return selectedApproversForStageOne;
    }

    public void setSelectedApproversForStageOne(String[] selectedApproversForStageOne) {
        this.selectedApproversForStageOne = selectedApproversForStageOne;
    }
    private String[] selectedApproversForStageTwo;

    public String[] getSelectedApproversForStageTwo() {
        return selectedApproversForStageTwo;
    }

    public void setSelectedApproversForStageTwo(String[] selectedApproversForStageTwo) {
        this.selectedApproversForStageTwo = selectedApproversForStageTwo;
    }
    private String[] selectedApproversForStageThree;

    public String[] getSelectedApproversForStageThree() {
        return selectedApproversForStageThree;
    }

    public void setSelectedApproversForStageThree(String[] selectedApproversForStageThree) {
        this.selectedApproversForStageThree = selectedApproversForStageThree;
    }
    private String[] selectedApproversForStageFour;

    public String[] getSelectedApproversForStageFour() {
        return selectedApproversForStageFour;
    }

    public void setSelectedApproversForStageFour(String[] selectedApproversForStageFour) {
        this.selectedApproversForStageFour = selectedApproversForStageFour;
    }
    private String[] selectedApproversForStageFive;

    public String[] getSelectedApproversForStageFive() {
        return selectedApproversForStageFive;
    }

    public void setSelectedApproversForStageFive(String[] selectedApproversForStageFive) {
        this.selectedApproversForStageFive = selectedApproversForStageFive;
    }
    /**
     * The total cost is held as a String while templateCost is a Double, so any arithmetic needs
     * the caller to parse the text first.
     */
    private String totalServiceCost;

    public String getTotalServiceCost() {
        return totalServiceCost;
    }

    public void setTotalServiceCost(String totalServiceCost) {
        this.totalServiceCost = totalServiceCost;
    }
    private Double templateCost;

    public Double getTemplateCost() {
        return templateCost;
    }

    public void setTemplateCost(Double templateCost) {
        this.templateCost = templateCost;
    }
    private String costInfo;

    /**
     * @return the costInfo
     */
    public String getCostInfo() {
        return costInfo;
    }

    /**
     * @param costInfo the costInfo to set
     */
    public void setCostInfo(String costInfo) {
        this.costInfo = costInfo;
    }
    /**
     * Because the getter is named getIsCostEnabled, the bean property is "isCostEnabled", not
     * "costEnabled".
     */
    private Boolean isCostEnabled = false;

    public Boolean getIsCostEnabled() {
        return isCostEnabled;
    }

    public void setIsCostEnabled(Boolean isCostEnabled) {
        this.isCostEnabled = isCostEnabled;
    }
    private String costDescription;

    public String getCostDescription() {
        return costDescription;
    }

    public void setCostDescription(String costDescription) {
        this.costDescription = costDescription;
    }
    private String serviceID;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {

        this.serviceID = serviceID;
    }
    /************************* Auto Approval *************************/
    private boolean autoApproval;

    /**
     * This is a primitive flag, so it reads false until set and can never be null.
     */
    public void setAutoApproval(boolean autoApproval) {
        this.autoApproval = autoApproval;
    }

    public boolean getAutoApproval() {
        return autoApproval;
    }

    /**
     * The setter writes to allShouldApprove, which is declared further down, and Java field order
     * does not affect this.
     */
    public void setAllShouldApprove(boolean allShouldApprove) {
        this.allShouldApprove = allShouldApprove;
    }

    public boolean getAllShouldApprove() {
        return allShouldApprove;
    }

    /************************* Auto Approval *************************/
    /************************* Request First Response *************************/
    private boolean firstResponse;

    /**
     * Like autoApproval, this primitive defaults to false.
     */
    public void setFirstResponse(boolean firstResponse) {
        this.firstResponse = firstResponse;
    }

    public boolean getFirstResponse() {
        return firstResponse;
    }

    /************************* Request First Response *************************/
    private String availableUserGroupsId[];
    private String selectedUserGroupsId[];
    private boolean allShouldApprove;

    /**
     * These four methods override the RequestTemplateForm accessors, so reads and writes of the
     * user group id properties go through the arrays declared here.
     */
    @Override
    public void setAvailableUserGroupsId(String user[]) {
        availableUserGroupsId = user;
    }

    @Override
    public String[] getAvailableUserGroupsId() {
        return (availableUserGroupsId);
    }

    @Override
    public void setSelectedUserGroupsId(String user[]) {
        selectedUserGroupsId = user;
    }

    @Override
    public String[] getSelectedUserGroupsId() {
        return (selectedUserGroupsId);
    }

    /********************************** Resource View *****************************/
     private String resourceViewType = "1";

    /**
     * Unlike the other String fields, resourceViewType starts at "1" instead of null, so a form
     * that never sets it still reports "1".
     */
    public void setResourceViewType(String resourceViewType) {
        this.resourceViewType = resourceViewType;
    }

    public String getResourceViewType() {
        return resourceViewType;
    }
     /**
      * resourceOrder starts as null and stays null until it is set.
      */
     private String resourceOrder = null;

    public void setResourceOrder(String resourceOrder) {
        this.resourceOrder = resourceOrder;
    }

    public String getResourceOrder() {
        return resourceOrder;
    }
    /********************************** Resource View *****************************/
}
