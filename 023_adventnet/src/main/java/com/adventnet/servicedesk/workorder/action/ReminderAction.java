/*
 * Shows, creates, edits and deletes a single reminder, which is a TaskTable row owned by the
 * session user. A remId parameter selects the row by TASKID and USERID. delRem deletes that row
 * before anything else is examined. With no submit value, the form is filled from the stored row
 * (or with the current date and 11:00 AM when there is no remId) and the "success" page is shown.
 * A submit of "Add" or "Edit" writes the form back and reports through "operationresult"; any
 * other submit value returns null.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.workorder.form.ReminderForm;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReminderAction extends Action{

	public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        ReminderForm remForm = (ReminderForm)form;



        /*
         1.If sub is null copy details to form and display form.
                 1.1 If remId is null then display form with the current date.

         2.If is Add, Edit log reminder and display success.

         3.If is Delete then delete and display the success.

         */

        String sub = remForm.getSubmit();
        System.out.println("RA sub :  "+sub);
        String remId = request.getParameter("remId");
        String delRem = request.getParameter("delRem");
        System.out.println("remId : "+remId);
        System.out.println("delRem : "+delRem);
        Criteria cr1 = null;
        if(remId!=null)
        {
            // remId must parse as an int; pairing TASKID with the session USERID means a remId
            // belonging to another user selects no row.
            cr1 = new Criteria(new Column("TaskTable","TASKID"),new Integer(remId),QueryConstants.EQUAL);
            cr1 = cr1.and(new Criteria(new Column("TaskTable","USERID"),request.getSession().getAttribute("userID"),QueryConstants.EQUAL));
            System.out.println("RA cr1 : "+cr1);
        }
        if(delRem!=null)
        {
            // The boolean from deleteRecord chooses between Failure and success; reloadParent
            // "yes" is set only on success.
            boolean isDel = DBUtilities.getInstance().deleteRecord(cr1);
            System.out.println("isDel : "+isDel);
            if(!isDel)
            {
                System.out.println("Could not delete reminder");
                request.setAttribute("operationRes","Failure");
                return mapping.findForward("operationresult");
            }
            System.out.println("Deleted reminder");
            request.setAttribute("operationRes","success");
            request.setAttribute("reloadParent", "yes");
            return mapping.findForward("operationresult");
        }

        if(sub == null) //First time opening the form.
        {
            System.out.println("Inside sub == null");
            // A remId means an existing reminder is being opened; its fields are read one column
            // at a time, through three getResultObject calls on the same criteria.
            if(remId!=null)
            {
                Long theDate = (Long)DBUtilities.getInstance().getResultObject("TaskTable",cr1,"TASKDATE");
                System.out.println("RA theDate : "+theDate);
                // A null TASKDATE is taken to mean there is no matching row, so the page reports
                // "Does not exist" instead of showing an empty form.
                if(theDate==null)
                {
                    request.setAttribute("operationName","Reminder");
                    request.setAttribute("operationRes","Does not exist");
                    return mapping.findForward("operationresult");
                }
                String remTxt = (String)DBUtilities.getInstance().getResultObject("TaskTable",cr1,"TASKTEXT");
                System.out.println("RA remTxt : "+remTxt);
                String taskState = (String)DBUtilities.getInstance().getResultObject("TaskTable",cr1,"TASKSTATUS");
                System.out.println("RA taskState : "+taskState);

                // The stored epoch milliseconds are split into a date string and a time string;
                // joined with a space, they fit the "yyyy-MM-dd hh:mm a" pattern used when saving,
                // so an unchanged form parses back.
                String dateStr = DateTime.longdateToString(theDate,"yyyy-MM-dd");
                System.out.println("RA dateStr : "+dateStr);
                String timeStr = DateTime.longdateToString(theDate,"hh:mm a");
                System.out.println("RA dateStr : "+dateStr);
                remForm.setDate1(dateStr);
                remForm.setTime1(timeStr);
                remForm.setRemText(remTxt);
                remForm.setTaskState(taskState);
            }
            else
            {
                // A new reminder takes its date from DateTime.dateString() and a fixed time of
                // "11:00 AM".
                remForm.setDate1(DateTime.dateString());
                remForm.setTime1("11:00 AM");
            }
            return mapping.findForward("success");
        }
        else if(sub.equals("Add") || sub.equals("Edit"))
            {
                System.out.println("Inside sub is Add/Edit");
                String remDate = remForm.getDate1();
                System.out.println("RA remDate : "+remDate);
                String remTime = remForm.getTime1();
                System.out.println("RA remTime : "+remTime);
                String remText = remForm.getRemText();
                System.out.println("RA remText : "+remText);
                // Date and time are joined with a single space before parsing, so a time of "11:00
                // AM" yields the date, a space, then "11:00 AM".
                Long longDate = new Long(DateTime.dateInLong(remDate+" "+remTime,"yyyy-MM-dd hh:mm a"));
                System.out.println("RA longDate : "+longDate);
                // USERID comes from the session, not from the form, so a saved reminder belongs to
                // the logged-in user.
                Long userId = (Long)request.getSession().getAttribute("userID");
                System.out.println("RA userId : "+userId);

                String taskState = remForm.getTaskState();
                
                Hashtable htt = new Hashtable();
                htt.put("TASKDATE",longDate);
                htt.put("TASKTEXT",remText);
                htt.put("USERID",userId);

                // A null taskState stores "Open", so an added reminder with no chosen status
                // starts open.
                if(taskState==null)
                {
                    htt.put("TASKSTATUS","Open");
                }
                else
                {
                    htt.put("TASKSTATUS",taskState);
                }

                System.out.println("RA htt : "+htt);
                // operationName is "Add Reminder" for edits as well.
                request.setAttribute("operationName","Add Reminder");

                if(sub.equals("Add"))
                {
                    System.out.println("Trying to insert...");
                    // Add inserts a new row; TASKID is not put in htt.
                    if(DBUtilities.getInstance().insertRecord("TaskTable",htt))
                    {
                        System.out.println("RA Added Successfully");
                        request.setAttribute("operationRes","success");
                        request.setAttribute("reloadParent", "yes");
                    }
                    else
                    {
                        System.out.println("RA Error inserting hash : "+htt);
                        request.setAttribute("operationRes","Failure");
                    }
                }
                else
                {
                    if(sub.equals("Edit"))
                    {
                        System.out.println("Trying to update...");
                        // Edit writes every entry of htt, USERID included, to the row chosen by
                        // remId's criteria; either outcome forwards to operationresult, with
                        // reloadParent set only on success.
                        if(DBUtilities.getInstance().updateColumnStatus("TaskTable",htt,cr1))
                        {
                            System.out.println("RA Added Successfully");
                            request.setAttribute("operationRes","success");
                            request.setAttribute("reloadParent", "yes");
                        }
                        else
                        {
                            System.out.println("RA Error inserting hash : "+htt);
                            request.setAttribute("operationRes","Failure");
                        }

                    }
                    else
                    {
                        System.out.println("Should not come here...");
                        return null;
                    }
                }
                return mapping.findForward("operationresult");
            }
            else
            {
                System.out.println("Inside else part...");
                // Submit values other than Add and Edit get a null forward.
                return null;
            }
        }
}
