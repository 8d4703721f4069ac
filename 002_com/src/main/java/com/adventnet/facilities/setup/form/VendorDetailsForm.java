package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean to capture the VendorDetails
 */
public class VendorDetailsForm extends ActionForm {
            
    /**
     * Stores the workstation id
     */
     private String wsId;   
    /**
     * Sets the workstation handled by the vendor
     * @param wsIdArg workstation id
     */
    public void setWsId(String wsIdArg){
        this.wsId   =   wsIdArg;
    }
    /**
     * Returns workstation id
     * @return workstation id
     */
    public String getWsId() {
        return wsId;
    }
    
    /**
     * The attachment fields below hold raw request strings. attSize is not parsed into a number
     * here.
     */
    private String attachments= null;
    public String getAttachments() {
        return this.attachments;
    }
    
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
    
    private String attSize= null;
    public String getAttSize() {
        return this.attSize;
    }
    
    /**
     * Sets the attSize.
     * @param attSize The attSize to set
     */
    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }
    
    /**
     * Returns the attach.
     * @return String
     */
    private String attach= null;
    public String getAttach() {
        return this.attach;
    }
    
    /**
     * Sets the attach.
     * @param attach The attach to set
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    private String attPath= null;
    public String getAttPath() {
        return this.attPath;
    }
    
    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }
    
    /**
     * Returns the save.
     * @return String
     */
    private String save= null;
    public String getSave() {
        return this.save;
    }
    
    /**
     * Sets the save.
     * @param save The save to set
     */
    public void setSave(String save) {
        this.save = save;
    }
    
    
    
  /**
   * Get a String representation of this VendorDetailsForm object
   */
   @Override
   public String toString() {
        // Only wsId is included, so logs show none of the attachment fields. For example, wsId
        // "12" gives "Workstation Id :12", and a null wsId gives "Workstation Id :null".
        StringBuffer sb = new StringBuffer();
        sb.append("Workstation Id :"); sb.append(wsId);
        return sb.toString();
    }
}
