/*
 * Struts form bean for adding a note to a work order. It carries the note text, the work order id,
 * the submit button's value, and two flags: whether the note is public and whether the technician
 * is mailed. Every value is a string that stays null until its setter runs.
 */
package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

public class AddNotesForm extends ActionForm
{
    private String notesText = null;
    private String workorderID = null;
    private String submit = null;	
    /**
     * Kept as text, so callers compare the string rather than read a boolean.
     */
    private String isPublic = null;
    
    public void setNotesText(String text)
    {
        this.notesText = text;
    }
    public String getNotesText()
    {
        return notesText;
    }
    public void setWorkorderID(String id)
    {
        this.workorderID = id;
    }
    public String getWorkorderID()
    {
        return workorderID;
    }
    public void setSubmit(String submit)
    {
     this.submit=submit;
    }
    public String getSubmit()
    {
     return submit;
    }
    public void setIsPublic(String isPublic)
    {
      this.isPublic=isPublic;
    }
    public String getIsPublic()
    {
      return isPublic;
    }
    // "true" when the technician is mailed about the note.
    private String notifyTech = null;
    public void setNotifyTech(String notifyTech)
    {
      this.notifyTech=notifyTech;
    }
    public String getNotifyTech()
    {
      return notifyTech;
    }
}
