/*
 * Builds the home tab for the session user. It loads three work order display models through
 * WorkOrderListAction. It then applies an optional reminder status toggle (remcheckid with
 * ischeck) and an optional reminder delete (remdelid), each limited to the user's own TaskTable
 * rows. Finally it reads the user's reminders into remVec. All results travel to the "success"
 * view as request attributes.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HomePageAction extends Action{


	public ActionForward execute(ActionMapping mapping, ActionForm form,
               HttpServletRequest request, HttpServletResponse response)
                                 throws Exception
	{
        	DBUtilities.getInstance();

		System.out.println("HPP : Inside the HomePageAction page");
        
		//set the info in request
		System.out.println("Setting the tab value");
		request.setAttribute("tabName","Home");

		String viewType = request.getParameter("viewType");
		
		if(viewType == null)
		{
			// Without a viewType parameter the page defaults to "My"; this action only passes the
			// value on to the view.
			viewType = "My";
		}

        		System.out.println("HPP : setting viewType to attribute");
        		request.setAttribute("viewType", viewType);

        		WorkOrderListAction wol = new WorkOrderListAction();

        		// Each model is fetched by view name with the session user ID and a null third
        		// argument; the request attribute names below match these view names.
        		CVTableModelImpl model_overdue_user = wol.getDisplayModel("Overdue_User",(Long) request.getSession().getAttribute("userID"),null);

        		CVTableModelImpl model_overdue_today = wol.getDisplayModel("Due_Today_User",(Long)request.getSession().getAttribute("userID"),null);

        		CVTableModelImpl model_open_user = wol.getDisplayModel("Open_User",(Long)request.getSession().getAttribute("userID"),null);

        		request.setAttribute("Overdue_User", model_overdue_user);
        		request.setAttribute("Due_Today_User", model_overdue_today);
        		request.setAttribute("Open_User", model_open_user);

                String remcheckid = request.getParameter("remcheckid");
                System.out.println("remcheckid :: "+remcheckid);
                String ischeck = request.getParameter("ischeck");
                System.out.println("ischeck :: "+ischeck);
                if(remcheckid!=null)
                {
                    System.out.println("Inside the remcheck");
                    Hashtable htt = new Hashtable();
                    // Only the exact string "Yes" closes the task; any other value, or no ischeck
                    // at all, reopens it. Example: remcheckid=12&ischeck=Yes sets task 12 to
                    // Closed if it belongs to the session user.
                    if("Yes".equals(ischeck))
                    {
                        htt.put("TASKSTATUS","Closed");
                    }
                    else
                    {
                        htt.put("TASKSTATUS","Open");
                    }
                    // remcheckid must parse as an int, or a NumberFormatException leaves execute;
                    // the USERID condition restricts the update to the user's own task.
                    Criteria cr1 = new Criteria(new Column("TaskTable","TASKID"),new Integer(remcheckid),QueryConstants.EQUAL).and(new Criteria(new Column("TaskTable","USERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL));
                    System.out.println("RA cr1 : "+cr1);
                    DBUtilities.getInstance().updateColumnStatus("TaskTable",htt,cr1);
                }
                String remdelid = request.getParameter("remdelid");
                // This runs after the toggle, so one request can both update a task and delete
                // one.
                if(remdelid!=null)
                {
                    System.out.println("Inside remdelid");
                    Criteria cr1 = new Criteria(new Column("TaskTable","TASKID"),new Integer(remdelid),QueryConstants.EQUAL).and(new Criteria(new Column("TaskTable","USERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL));
                    System.out.println("REMDEL cr1 : "+cr1);
                    DBUtilities.getInstance().deleteRecord(cr1);
                }
                // The list is read after any change, so it reflects that change.
                Long uId = (Long)request.getSession().getAttribute("userID");
                Criteria cr1 = new Criteria(new Column("TaskTable","USERID"),uId,QueryConstants.EQUAL);
                Vector remVec = null;
                Vector cc = new Vector();
                Vector oo = new Vector();
                cc.addElement("TASKSTATUS");
                cc.addElement("TASKDATE");
                oo.addElement(new Boolean(false));
                oo.addElement(new Boolean(true));
                System.out.println("cc is "+cc);
                System.out.println("oo is "+oo);
                try
                {
                    // This is the same query as in AllRemindersAction, except that the last
                    // argument is 6 instead of -1.
                    remVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("TaskTable",cr1,cc,oo,6);
                }
                catch(Exception eecp)
                {
                    System.out.println("Error in getting vector.");
                    eecp.printStackTrace();
                    // On a failed read, null is returned, so Struts forwards nowhere and remVec is
                    // never set.
                    return null;
                }
                request.setAttribute("remVec", remVec);
               
		return mapping.findForward("success");

        }
}
