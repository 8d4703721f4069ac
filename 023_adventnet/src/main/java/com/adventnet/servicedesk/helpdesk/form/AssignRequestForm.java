/*
 * Holds the values that a request-assignment form submits, each as a String, so Struts can fill
 * the bean from request parameters and an action can read them back. It has no validation or reset
 * logic of its own. Every field starts null and stays null until its setter runs. toString reports
 * only the request id, the owner and the two button fields.
 */
package com.adventnet.servicedesk.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts matches request parameters to these get/set pairs by property name, so renaming a method
 * such as setAction_vals changes which parameter fills that field.
 */
public class AssignRequestForm extends ActionForm {
    private String woID;
    private String owner;
    private String setOwner;
    private String cancel;
    private String technician;
    private String group;
    private String update;
    private String srcFrom;
    private String addNotes;
    private String notesText;
    private String isPublic;
    private String notifyTech;
    private String action_vals;

    public void setWoID(String woIDArg){woID=woIDArg;}
    public String getWoID(){return woID ;}

    public void setOwner(String ownerArg){owner=ownerArg;}
    public String getOwner(){return owner ;}

    public void setSetOwner(String setOwnerArg){setOwner=setOwnerArg;}
    public String getSetOwner(){return setOwner ;}

    public void setCancel(String cancelArg){cancel=cancelArg;}
    public String getCancel(){return cancel ;}

    public void setTechnician(String technicianArg){technician=technicianArg;}
    public String getTechnician(){return technician ;}

    public void setGroup(String groupArg){group=groupArg;}
    public String getGroup(){return group ;}

    public void setUpdate(String updateArg){update=updateArg;}
    public String getUpdate(){return update ;}

    public void setSrcFrom(String srcFromArg){srcFrom=srcFromArg;}
    public String getSrcFrom(){return srcFrom ;}

    public void setAddNotes(String addNotesArg){addNotes=addNotesArg;}
    public String getAddNotes(){return addNotes ;}

    public void setNotesText(String notesTextArg){notesText=notesTextArg;}
    public String getNotesText(){return notesText ;}

    public void setIsPublic(String isPublicArg){isPublic=isPublicArg;}
    public String getIsPublic(){return isPublic ;}

    public void setNotifyTech(String notifyTechArg){notifyTech=notifyTechArg;}
    public String getNotifyTech(){return notifyTech ;}

    public void setAction_vals(String action_valsArg){action_vals=action_valsArg;}
    public String getAction_vals(){return action_vals ;}

    /**
     * Covers only four of the thirteen fields, so technician, group, notes and the other values
     * never appear in output built from this. A null field prints as "null".
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("Request Id :");sb.append(woID);
        sb.append(", Owner :");sb.append(owner);
        sb.append(", Set Owner Button :");sb.append(setOwner);
        sb.append(", Cancel Button :");sb.append(cancel);
        return sb.toString();

    }
}
