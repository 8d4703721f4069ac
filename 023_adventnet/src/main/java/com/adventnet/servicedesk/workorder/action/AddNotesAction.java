/*
 * Handles the notes of a work order in one of three ways, chosen by request parameters. A toAdd
 * parameter only shows the blank notes page. A type plus NOTESID pair either deletes an existing
 * note, or loads it into the form and updates it once the form is posted back with submit set. Any
 * other request inserts a new Notes row from the form. Successful paths forward to "newnotes" with
 * woID set, and failures forward to "operationresult" with operationRes set to "Failure".
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.workorder.form.AddNotesForm;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddNotesAction extends Action {

    Logger logger = Logger.getLogger(AddNotesAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException
    {
	AddNotesForm adf = (AddNotesForm)form;
        System.out.println("ADDNOTES adf ::: "+adf);
        System.out.println("ADDNOTES adf.getSubmit ::: "+adf.getSubmit());
	// toAdd is checked first, so it wins even when type and NOTESID are also present.
	if(request.getParameter("toAdd")!=null)
	{
            //form obj is not initialized.
            System.out.println("The form obj is not initialized.... ");
            return mapping.findForward("newnotes");
	}
	else if(request.getParameter("type") != null && request.getParameter("NOTESID") != null)
	{
            // the notes page's Edit and Delete of a note (AddNotes.do?workorderID=&NOTESID=&type=EDIT|DELETE): the
            // note deleted, or shown in the form and, once posted back, saved
            try
            {
                // NOTESID must parse as a long; a bad value throws inside the try and ends in the
                // Failure forward.
                Criteria note = new Criteria(new Column("Notes", "NOTESID"), new Long(request.getParameter("NOTESID")), QueryConstants.EQUAL);
                // Any type other than DELETE, such as EDIT, takes the load-or-save path below.
                if("DELETE".equals(request.getParameter("type")))
                {
                    // Only sessions whose userType is "Technician" delete; for other users no row
                    // is removed, yet the code still falls through to the Success forward.
                    if("Technician".equals(request.getSession().getAttribute("userType")))
                        DBUtilities.getInstance().deleteRecord(note);
                }
                else if(adf.getSubmit() == null)
                {
                    // With no submit value this is the first opening of the edit page, so the
                    // stored note is copied into the form and shown without anything being saved.
                    Row row = DBUtilities.getInstance().getTheFirstRow("Notes", note);
                    adf.setNotesText((String)row.get("NOTESTEXT"));
                    // ISPUBLIC becomes checkbox form here: a stored Boolean TRUE turns into "on",
                    // and anything else, null included, leaves the box unticked.
                    adf.setIsPublic(Boolean.TRUE.equals(row.get("ISPUBLIC")) ? "on" : null);
                    return mapping.findForward("newnotes");
                }
                else
                {
                    UpdateQueryImpl update = new UpdateQueryImpl("Notes");
                    update.setUpdateColumn("NOTESTEXT", adf.getNotesText());
                    // An unticked box posts no value, so isPublic is null and false is stored; any
                    // non-null value stores true.
                    update.setUpdateColumn("ISPUBLIC", Boolean.valueOf(adf.getIsPublic() != null));
                    update.setCriteria(note);
                    DataAccess.update(update);
                }
                // Reached after a delete or an update; the workorder ID is read from the form, so
                // the page must post it back.
                request.setAttribute("woID", new Long(adf.getWorkorderID()));
                request.setAttribute("operationRes", "Success");
                return mapping.findForward("newnotes");
            }
            catch(Exception e)
            {
                // Any failure, such as a missing note or a bad ID, is logged and reported as
                // Failure rather than rethrown.
                logger.log(Level.SEVERE, "Exception while the " + request.getParameter("type") + " of a note", e);
                request.setAttribute("operationRes", "Failure");
                return mapping.findForward("operationresult");
            }
	}
	else
	{
            System.out.println("ADDNOTES inside else part...");
            //persisting the notes from the form.
            Long workorderID = new Long(adf.getWorkorderID());
            System.out.println("ADDNOTES workorderID :  "+workorderID);
            // The note's owner comes from the session, not from the form.
            Long userID = (Long)request.getSession().getAttribute("userID");
            // NOTESDATE is the current time in epoch milliseconds.
            Long notesDate = new Long(System.currentTimeMillis());
            String notesText = adf.getNotesText();
            String isPublic = adf.getIsPublic();

            Hashtable ht = new Hashtable();
            ht.put("WORKORDERID",workorderID);
            ht.put("USERID",userID);
            ht.put("NOTESDATE",notesDate);
            ht.put("NOTESTEXT",notesText);
            logger.log(Level.INFO, "IsPublic : {0}", isPublic);
            // ISPUBLIC is put only when the box was ticked; otherwise the column is left out of
            // the insert, and the form field is reset after it has been read.
            if(isPublic !=null)
                {
                //Value has been checked. 
                adf.setIsPublic(null);
                ht.put("ISPUBLIC", new Boolean(true));
                }
            
            boolean isInserted = false;
            
            try
            {
            // An exception here is logged and leaves isInserted false, so it leads to the Failure
            // forward instead of an error page.
            isInserted = DBUtilities.getInstance().insertRecord("Notes",ht);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception while inserting notes. {0}", e);
            }
            request.setAttribute("operationName", "Add Notes");
            // The text is cleared whether or not the insert worked.
            adf.setNotesText(null); //Clearing the form data.
            if(isInserted)
            {
                request.setAttribute("woID", workorderID);
                request.setAttribute("operationRes", "Success");
                return mapping.findForward("newnotes");
            }
            else
            {
                request.setAttribute("operationRes", "Failure");
                return mapping.findForward("operationresult");
            }
	}
    }

}
