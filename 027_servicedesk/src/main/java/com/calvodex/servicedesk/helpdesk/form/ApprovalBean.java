/*
 * A plain mutable holder with no logic: each getter returns and each setter overwrites one field,
 * and nothing is checked or derived. One instance is filled field by field before it is handed on.
 */
package com.calvodex.servicedesk.helpdesk.form;

/**
 * One approval action (approve or reject) on a request or change, as ApprovalUtil and the
 * approval mail handler pass it along: the approval, the entity it belongs to, who acted, the
 * comment, and how the action came (automated, by the requester, through Zia).
 */
public class ApprovalBean {
    /**
     * The string fields start as null and stay null until set, so a reader must treat null as "not
     * given". Ids and the action are kept as text, not parsed.
     */
    private String approvalAction = null;
    private String approvalKey = null;
    private String approvalId = null;
    private String entityId = null;
    private String comment = null;
    private String approvedBy = null;
    /**
     * The approver's id is a boxed Long, unlike the name in approvedBy, so it too is null when no
     * approver was set.
     */
    private Long approverId = null;
    private String module = null;
    /**
     * The four flags start false, so an unset flag reads the same as one set to false.
     */
    private boolean approvalAutomated = false;
    private boolean rqstrAppr = false;
    private boolean backupApprResolved = false;
    private boolean fromZia = false;

    public String getApprovalAction() {
        return approvalAction;
    }
    public void setApprovalAction(String approvalAction) {
        this.approvalAction = approvalAction;
    }
    public String getApprovalKey() {
        return approvalKey;
    }
    public void setApprovalKey(String approvalKey) {
        this.approvalKey = approvalKey;
    }
    public String getApprovalId() {
        return approvalId;
    }
    public void setApprovalId(String approvalId) {
        this.approvalId = approvalId;
    }
    public String getEntityId() {
        return entityId;
    }
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getApprovedBy() {
        return approvedBy;
    }
    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }
    public Long getApproverId() {
        return approverId;
    }
    public void setApproverId(Long approverId) {
        this.approverId = approverId;
    }
    public String getModule() {
        return module;
    }
    public void setModule(String module) {
        this.module = module;
    }
    public boolean isApprovalAutomated() {
        return approvalAutomated;
    }
    /**
     * The boolean setters are named setIsX while their getters are isX, so a tool that pairs
     * accessors by JavaBeans naming sees no setter for these flags. Callers must use these names
     * as written.
     */
    public void setIsApprovalAutomated(boolean approvalAutomated) {
        this.approvalAutomated = approvalAutomated;
    }
    public boolean isRqstrAppr() {
        return rqstrAppr;
    }
    public void setIsRqstrAppr(boolean rqstrAppr) {
        this.rqstrAppr = rqstrAppr;
    }
    public boolean isBackupApprResolved() {
        return backupApprResolved;
    }
    public void setIsBackupApprResolved(boolean backupApprResolved) {
        this.backupApprResolved = backupApprResolved;
    }
    public boolean isFromZia() {
        return fromZia;
    }
    public void setIsFromZia(boolean fromZia) {
        this.fromZia = fromZia;
    }
}
