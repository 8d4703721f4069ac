package com.adventnet.servicedesk.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for assigning a request owner. toString labels setOwner and cancel as buttons,
 * so they carry the submitted button values rather than data.
 */
public class AssignRequestForm extends ActionForm {
    private String woID;
    private String owner;
    private String setOwner;
    private String cancel;

    public void setWoID(String woIDArg){woID=woIDArg;}
    public String getWoID(){return woID ;}

    public void setOwner(String ownerArg){owner=ownerArg;}
    public String getOwner(){return owner ;}

    public void setSetOwner(String setOwnerArg){setOwner=setOwnerArg;}
    public String getSetOwner(){return setOwner ;}

    public void setCancel(String cancelArg){cancel=cancelArg;}
    public String getCancel(){return cancel ;}

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("Request Id :");sb.append(woID);
        sb.append(", Owner :");sb.append(owner);
        sb.append(", Set Owner Button :");sb.append(setOwner);
        sb.append(", Cancel Button :");sb.append(cancel);
        return sb.toString();

    }
}
