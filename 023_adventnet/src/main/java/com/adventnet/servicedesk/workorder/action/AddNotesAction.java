package com.adventnet.servicedesk.workorder.action;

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
	if(request.getParameter("toAdd")!=null)
	{
            //form obj is not initialized.
            System.out.println("The form obj is not initialized.... ");
            return mapping.findForward("newnotes");
	}
	else
	{
            System.out.println("ADDNOTES inside else part...");
            //persisting the notes from the form.
            Long workorderID = new Long(adf.getWorkorderID());
            System.out.println("ADDNOTES workorderID :  "+workorderID);
            Long userID = (Long)request.getSession().getAttribute("userID");
            Long notesDate = new Long(System.currentTimeMillis());
            String notesText = adf.getNotesText();
            String isPublic = adf.getIsPublic();

            Hashtable ht = new Hashtable();
            ht.put("WORKORDERID",workorderID);
            ht.put("USERID",userID);
            ht.put("NOTESDATE",notesDate);
            ht.put("NOTESTEXT",notesText);
            logger.log(Level.INFO, "IsPublic : {0}", isPublic);
            if(isPublic !=null)
                {
                //Value has been checked. 
                adf.setIsPublic(null);
                ht.put("ISPUBLIC", new Boolean(true));
                }
            
            boolean isInserted = false;
            
            try
            {
            isInserted = DBUtilities.getInstance().insertRecord("Notes",ht);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception while inserting notes. {0}", e);
            }
            request.setAttribute("operationName", "Add Notes");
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
