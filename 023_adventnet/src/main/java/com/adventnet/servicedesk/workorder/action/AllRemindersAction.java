/*
 * Applies bulk changes to the logged-in user's reminders in TaskTable and then lists them. The
 * form's checkbox array holds task IDs. When delTask is set, those tasks are deleted. When
 * changeState is set with a real taskState, those tasks get that status. Deletes run before the
 * status change. Each change is limited to rows whose USERID is the session user. Whatever was
 * done, that user's tasks are then read back into request attribute remVec for the "success" page.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.workorder.form.AllRemindersForm;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AllRemindersAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {

        AllRemindersForm arf = (AllRemindersForm)form;
        System.out.println("checkbox : "+arf.getCheckbox());
        String[] ch = arf.getCheckbox();
        String delTask = arf.getDelTask();
        String taskState = arf.getTaskState();
        String changeState = arf.getChangeState();
        System.out.println("delTask : "+arf.getDelTask());
        System.out.println("taskState : "+arf.getTaskState());
        System.out.println("changeState : "+arf.getChangeState());

        // Deletion and state change are separate checks, so one submit can trigger both on the
        // same IDs.
        if(delTask!=null)
        {
            System.out.println("Trying to delete task....");
            if(ch!=null)
            {
                for(int i=0;i<ch.length;i++)
                {
                    System.out.println("checkbox "+i+ " : "+ch[i]);
                    // Each checkbox value must parse as an int; a non-numeric value throws
                    // NumberFormatException out of execute, and later IDs in the array are not
                    // processed.
                    Criteria cr1 = new Criteria(new Column("TaskTable","TASKID"),new Integer(ch[i]),QueryConstants.EQUAL);
                    // The USERID condition keeps a posted ID from touching another user's task,
                    // since such an ID cannot match both conditions.
                    cr1 = cr1.and(new Criteria(new Column("TaskTable","USERID"),request.getSession().getAttribute("userID"),QueryConstants.EQUAL));
                    System.out.println("RA cr1 del : "+cr1);
                    DBUtilities.getInstance().deleteRecord(cr1);
                }
            }
        }

        // "select" is taken as the dropdown's no-choice value and skips the update.
        if(changeState!=null && taskState!=null && !taskState.equals("select"))
        {
            System.out.println("Trying to change task state...");
            // The same one-column Hashtable is reused for every selected task.
            Hashtable ht = new Hashtable();
            ht.put("TASKSTATUS",taskState);
            if(ch!=null)
            {
                for(int i=0;i<ch.length;i++)
                {
                    System.out.println("checkbox "+i+ " : "+ch[i]);
                    Criteria cr1 = new Criteria(new Column("TaskTable","TASKID"),new Integer(ch[i]),QueryConstants.EQUAL);
                    cr1 = cr1.and(new Criteria(new Column("TaskTable","USERID"),request.getSession().getAttribute("userID"),QueryConstants.EQUAL));
                    System.out.println("RA cr1 chg : "+cr1);
                    DBUtilities.getInstance().updateColumnStatus("TaskTable",ht,cr1);
                }
            }
        }

        // The list is read after the changes, so it shows their result.
        Long uId = (Long)request.getSession().getAttribute("userID");
        Criteria cr1 = new Criteria(new Column("TaskTable","USERID"),uId,QueryConstants.EQUAL);
        Vector remVec = null;
        Vector cc = new Vector();
        Vector oo = new Vector();
        // The column list and the Boolean list are filled in the same order, two entries each, and
        // are passed together to the query.
        cc.addElement("TASKSTATUS");
        cc.addElement("TASKDATE");
        oo.addElement(new Boolean(false));
        oo.addElement(new Boolean(true));
        System.out.println("cc is "+cc);
        System.out.println("oo is "+oo);
        try
        {
            // HomePageAction runs the same query with 6 in place of -1.
            remVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("TaskTable",cr1,cc,oo,-1); //get all entries
        }
        catch(Exception eecp)
        {
            System.out.println("Error in getting vector.");
            eecp.printStackTrace();
            // Returning null tells Struts to forward nowhere, so remVec is never set for this
            // request.
            return null;
        }
        request.setAttribute("remVec", remVec);
        return mapping.findForward("success");

    }
}
