package com.adventnet.facilities.usermanagement.form;

import org.apache.struts.action.ActionForm;

public class ViewUserDetailsForm extends ActionForm
{
 private String usrId;
    public void setUsrId(String usrIdArg){
        this.usrId = usrIdArg;
    }
    public String getUsrId(){
        return(usrId);
    }


    private String attachments = null;

    public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}
	
	 private String attSize = null;

	    /**
	     * @return Returns the attSize.
	     */
	    public String getAttSize() {
	        return (this.attSize);
	    }

	    /**
	     * @param attSize The attSize to set.
	     */
	    public void setAttSize(String attSize) {
	        this.attSize = attSize;
	    }

	    private String attach = null;

	    /**
	     * @return Returns the attach.
	     */
	    public String getAttach() {
	        return (this.attach);
	    }

	    /**
	     * @param attach The attach to set.
	     */
	    public void setAttach(String attach) {
	        this.attach = attach;
	    }

	    private String attPath = null;

	    /**
	     * @return Returns the attPath.
	     */
	    public String getAttPath() {
	        return (this.attPath);
	    }

	    /**
	     * @param attPath The attPath to set.
	     */
	    public void setAttPath(String attPath) {
	        this.attPath = attPath;
	    }

	    private String save = null;

	    /**
	     * @return Returns the save.
	     */
	    public String getSave() {
	        return (this.save);
	    }

	    /**
	     * @param save The save to set.
	     */
	    public void setSave(String save) {
	        this.save = save;
	    }
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Workstation Id :");
        sb.append(this.usrId);
        return sb.toString();
    }
}
