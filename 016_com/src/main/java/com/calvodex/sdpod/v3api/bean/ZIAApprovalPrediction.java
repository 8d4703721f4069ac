/*
 * Holds one approval prediction as a key-value entity bean, with each field stored under a
 * snake_case key such as "entity_id" or "mail_content". The setters put values directly. The
 * getters read them back in different ways. Id, module, mail content and prediction go through
 * private helpers that turn an absent or NULL entry into null. The flag goes through a helper that
 * turns an absent key into false. The other Long fields are read with optLong.
 */
package com.calvodex.sdpod.v3api.bean;

public class ZIAApprovalPrediction extends EntityBeanObject {

    public ZIAApprovalPrediction() {
        super();
    }

    @Override
    public Long getId() {
        // Goes through getLongValue rather than optLong, so an absent or NULL id comes back as
        // null, and an id stored as the text "42" still parses to 42.
        return getLongValue("id");
    }

    public void setId(Long id) {
        put("id",id);
    }

    public Long getEntityId() {
        // Read with optLong rather than the null-mapping helpers used by getId.
        return this.optLong("entity_id");
    }

    public void setEntityId(Long id) {
        this.put("entity_id",id);
    }

    public Long getApprovalId() {
        return this.optLong("approval_id");
    }

    public void setApprovalId(Long approvalId) {
        this.put("approval_id",approvalId);
    }

    public Long getPoApprovalId() {
        return this.optLong("po_approval_id");
    }

    public void setPoApprovalId(Long poapprovalId) {
        this.put("po_approval_id",poapprovalId);
    }

    public String getModule(){
        return (String) getValue("module");
    }

    public void setModule(String name){
        this.put("module",name);
    }

    public String getMailContent() {
        return (String) getValue("mail_content");
    }

    public void setMailContent(String mailcontent){
        this.put("mail_content",mailcontent);
    }

    public String getPrediction() {
        return (String) getValue("prediction");
    }

    public void setPrediction(String prediction){
        this.put("prediction",prediction);
    }

    public Long getActionDate(){
        return this.optLong("action_date");
    }

    public void setActionDate(Long actiondate){
        this.put("action_date",actiondate);
    }

    public Boolean getIsValid() {
        // An absent "isvalid" key yields false, not null, because of getBooleanValue.
        return getBooleanValue("isvalid");
    }

    public void setIsValid(Boolean isvalid){
        this.put("isvalid",isvalid);
    }

    public Long getVerifiedBy(){
        return this.optLong("verified_by");
    }
    public void setVerifiedBy(Long verifiedby){
        this.put("verified_by",verifiedby);
    }

    public Long getVerifiedOn(){
        return this.optLong("verified_on");
    }
    public void setVerifiedOn(Long verifiedon){
        this.put("verified_on",verifiedon);
    }


    /**
     * Parses the toString of whatever getValue returns, so a stored 42 or "42" both give 42.
     * Non-numeric text makes the Long constructor throw NumberFormatException.
     */
    private Long getLongValue(String attributeName) {
        Object value = getValue(attributeName);
        if (value == null) {
            return null;
        } else {
            return new Long(value.toString());
        }
    }

    /**
     * has is tested first, so get is only reached for a key that is present. Both an absent key
     * and a NULL entry return null.
     */
    private Object getValue(String attributeName) {
        if ( ! has(attributeName) || get(attributeName).equals(NULL) ) {
            return null;
        }
        return opt(attributeName);
    }

    /**
     * Absent keys give false. Present keys are handed to optBoolean.
     */
    private Boolean getBooleanValue(String attributeName) {
        if ( ! has(attributeName) ) {
            return false;
        }
        return optBoolean(attributeName);
    }

}
