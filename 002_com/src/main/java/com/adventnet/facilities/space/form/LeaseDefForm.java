/*
 * Carries the fields of a lease definition form on top of CommonUDFForm. These cover names and IDs
 * of the lease, landlord and tenant, start and end values, status, notification settings, and two
 * sets of attachment data, one for the lease and one for its clauses. Each property is a bare
 * field with a getter and setter. Dates, prices and day counts stay as raw Strings, so any parsing
 * or range check happens in the code that reads this form. Several property names differ from
 * their field names, and since bean binding goes by accessor names, those names are what pages and
 * actions must use.
 */
package com.adventnet.facilities.space.form;

import com.adventnet.facilities.building.form.CommonUDFForm;

public class LeaseDefForm extends CommonUDFForm {

      
    private String id=null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id=id;
    }
    private String name = null;
    private String leaseStatus;
    private String leaseArg;
    private String isLease;
    private String isLeaseBy;
    private String disable;
    private String leaseStart;
    private String leaseEnd;
    private String landlord;
    private String tenant;
    private String landlordId;
    private String tenantId;
    private String notifyType;
    
    public String getName() {
    return name;
    }
    public void setName(String name) {
        this.name=name;
    }

    public void setLeaseStatus(String leaseStatusArg)
    {
        leaseStatus = leaseStatusArg;
    }
    public String getLeaseStatus()
    {
        return leaseStatus;
    }

    /**
     * The SpaceLeaseName property is backed by leaseArg; renaming the field is harmless, but
     * renaming the accessors changes the bound property.
     */
    public void setSpaceLeaseName(String leaseName)
    {
        leaseArg = leaseName;
    }

    public String getSpaceLeaseName()
    {
        return leaseArg;
    }

    /**
     * IsLeaseTo is backed by isLease and IsLeaseBy by isLeaseBy; they are separate Strings, so
     * nothing here stops both being set.
     */
    public void setIsLeaseTo(String isLeaseArg)
    {
        isLease = isLeaseArg;
    }

    public String getIsLeaseTo()
    {
        return isLease;
    }

    public void setIsLeaseBy(String isLeaseArg)
    {
        isLeaseBy = isLeaseArg;
    }

    public String getIsLeaseBy()
    {
        return isLeaseBy;
    }

    /**
     * The DisableEsc property is stored in the field named disable.
     */
    public void setDisableEsc(String diableEsc)
    {
        disable = diableEsc;
    }

    public String getDisableEsc()
    {
        return disable;
    }

    /**
     * Start and end are kept as the submitted text; no date parsing or start-before-end check
     * happens here.
     */
    public void setLeaseStart(String leaseStartArg)
    {
        leaseStart = leaseStartArg;
    }

    public String getLeaseStart()
    {
        return leaseStart;
    }

    public void setLeaseEnd(String leaseEndArg)
    {
        leaseEnd = leaseEndArg;
    }

    public String getLeaseEnd()
    {
        return leaseEnd;
    }

    /**
     * Landlord and tenant names and their IDs are four independent fields; a name and its ID are
     * not kept in step here.
     */
    public void setLandlordName(String landlord)
    {
        this.landlord= landlord;
    }

    public String getLandlordName()
    {
        return landlord;
    }

    public void setTenantName(String tenant)
    {
        this.tenant= tenant;
    }

    public String getTenantName()
    {
        return tenant;
    }

    public void setLandlordId(String landlordId)
    {
        this.landlordId= landlordId;
    }

    public String getLandlordId()
    {
        return landlordId;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId= tenantId;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    /**
     * The NotificationType property is backed by notifyType and is separate from the notifyList
     * array below.
     */
    public void setNotificationType(String notifyType)
    {
        this.notifyType= notifyType;
    }

    public String getNotificationType()
    {
        return notifyType;
    }
    
    private String checkbox = null;
    public String getCheckbox()
    {
        return checkbox;
    }
    public void setCheckbox(String checkbox)
    {
        this.checkbox=checkbox;

    }
    /**
     * The userList and notifyList arrays are stored and returned by reference, without copying.
     */
    private String[] userList = null;
    public String[] getUserList()
    {
        return userList;
    }
    public void setUserList(String[] userList)
    {
        this.userList=userList;

    }

    private String[] notifyList = null;
    public String[] getNotifyList()
    {
        return notifyList;
    }
    public void setNotifyList(String[] notifyList)
    {
        this.notifyList=notifyList;

    }

    /**
     * Unlike the other fields, beforeDays starts as the two-character string "00" rather than
     * null, so reading it before any set returns "00".
     */
    private String beforeDays = "00";
    public String getBeforeDays()
    {
        return beforeDays;
    }
    public void setBeforeDays(String beforeDays)
    {
        this.beforeDays=beforeDays;

    }
    private String selected = null;
    public String getSelected()
    {
        return selected;
    }
    public void setSelected(String selected)
    {
        this.selected=selected;

    }
    
    /**
     * The LeaseAttachments property reads and writes the lowercase field leaseattachments.
     */
    private String leaseattachments=null;
    public String getLeaseAttachments(){
        return leaseattachments;
    }
    public void setLeaseAttachments(String leaseattachments){
        this.leaseattachments=leaseattachments;
    }

    /**
     * The lease attachment data is split over the single String above and three arrays for sizes,
     * attachments and paths; nothing here ties the arrays' lengths or order together.
     */
    private String leaseattSize[];
    public String[] getLeaseAttSize() {
        return leaseattSize;
    }

    public void setLeaseAttSize(String leaseattSize[]) {
        this.leaseattSize = leaseattSize;
    }

    private String leaseattach[];
    public String[] getLeaseAttach() {
        return leaseattach;
    }

    public void setLeaseAttach(String leaseattach[]) {
        this.leaseattach = leaseattach;
    }

    private String leaseattPath[];
    public String[] getLeaseAttPath() {
        return leaseattPath;
    }

    public void setLeaseAttPath(String leaseattPath[]) {
        this.leaseattPath = leaseattPath;
    }
    
    private String userDescription = null;
    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }
    public String getUserDescription() {
        return this.userDescription;
    }
    private String createdBy = null;
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    public String getCreatedBy() {
        return this.createdBy;
    }
    private String statusId = null;
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
    public String getStatusId() {
        return this.statusId;
    }
    private String createdDate = null;
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    public String getCreatedDate() {
        return this.createdDate;
    }
    /**
     * totalPrice is kept as text; no number format is enforced here.
     */
    private String totalPrice = null;
        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
    }
    public String getTotalPrice() {
        return this.totalPrice;
    }
     private String isEscalated = null;
    public void setIsEscalated(String isEscalated) {
        this.isEscalated = isEscalated;
    }
    public String getIsEscalated() {
        return this.isEscalated;
    }
    
    /**
     * The lease clause attachment properties repeat the lease attachment layout above: one String
     * plus separate size, attach and path arrays, each stored as given.
     */
    private String leaseClauseAtt=null;

    public String getLeaseClauseAttachments(){
        return leaseClauseAtt;
    }
    public void setLeaseClauseAttachments(String leaseClauseAtt){
        this.leaseClauseAtt=leaseClauseAtt;
    }

    private String leaseClauseAttSize[];
    public String[] getLeaseClauseAttSize() {
        return leaseClauseAttSize;
    }

    public void setLeaseClauseAttSize(String leaseClauseAttSize[]) {
        this.leaseClauseAttSize = leaseClauseAttSize;
    }

    private String leaseClauseAttach[];
    public String[] getLeaseClauseAttach() {
        return leaseClauseAttach;
    }

    public void setLeaseClauseAttach(String leaseClauseAttach[]) {
        this.leaseClauseAttach = leaseClauseAttach;
    }

    private String leaseClauseAttPath[];
    public String[] getLeaseClauseAttPath() {
        return leaseClauseAttPath;
    }

    public void setLeaseClauseAttPath(String leaseClauseAttPath[]) {
        this.leaseClauseAttPath = leaseClauseAttPath;
    }
}
