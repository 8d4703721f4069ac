/*
 * Struts action that picks which header tab the employee list page shows, then forwards to
 * "employeeListView". The user id comes from the "id" parameter, else from "USER_ID". Admin
 * technicians get the "my details" tab when that id is their own session userID or when the
 * mydetailstab parameter is present. Everyone else gets it only through mydetailstab. All other
 * cases use the space tab.
 */
package com.adventnet.facilities.common.action;

import com.adventnet.facilities.common.form.EmployeeListViewForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

       public final class EmployeeListViewAction extends Action{
	private Logger logger = Logger.getLogger(EmployeeListViewAction.class.getName());
	HashMap bHash2 = new HashMap<>();
	HashMap bHash3 = new HashMap<>();

        public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		
		throws Exception {
		logger.log(Level.INFO, "Inside  EmployeeListViewAction>>>>>>>>>>>>>>>>>>>>>");
          logger.log(Level.INFO, "UserType:::::::::::::::::{0}",request.getSession().getAttribute("userType"));
	// "id" takes precedence; "USER_ID" is read only when "id" is absent.
	String id=request.getParameter("id");
        if(id==null){
            id=request.getParameter("USER_ID");
        }
        logger.log(Level.INFO, "id1:::::::::::::::::{0}",id);
        // Requires a "userType" session attribute; without one, equals is called on null and
        // throws. Requesters never take this branch, even if they hold the SDAdmin role.
        if((!request.getSession().getAttribute("userType").equals("Requester"))&&request.isUserInRole("SDAdmin")){
	    // The session "userID" must be a Long; it is only read when id is non-null. For example,
	    // id "42" and session userID 42L give "42".equals("42"), so the my-details tab is chosen.
	    if((id!=null&&(id.equals(((Long)request.getSession().getAttribute("userID")).toString())))||request.getParameter("mydetailstab")!=null){
                  request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.mydetails"));
            }
	    else{
                  request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
            }

        }else{
            // For non-admins, a missing id falls back to the request attribute "userID"; a
            // parameter id is never overwritten.
            if(id==null&&request.getAttribute("userID")!=null){
          id=(request.getAttribute("userID")).toString();
        }
             // Unlike the admin branch, a matching id alone does not select my details here; only
             // the mydetailstab parameter does.
             if(request.getParameter("mydetailstab")!=null){
                  request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.mydetails"));
            }
	else{
          request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
            }
        }
        logger.log(Level.INFO, "tabName:::::::::::::::::::{0}",request.getAttribute("tabName"));

		EmployeeListViewForm f = (EmployeeListViewForm)form;
		logger.log(Level.INFO, "Form passed is : {0}",f);
		request.getParameter("mode");
		
			return mapping.findForward("employeeListView");
		}

		private void handleAddBulkEmployee(EmployeeListViewForm f,HttpServletRequest request)throws Exception{
		
		}
		

	
		
		private void handleAddEmployee(EmployeeListViewForm f,HttpServletRequest request,boolean addBulk)throws Exception{
		
		}
	 	private void handleDelete(EmployeeListViewForm f)throws Exception{
                
		}

	private void handleUpdateEmployee(EmployeeListViewForm f,HttpServletRequest request)throws Exception{
				
        }
	private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName)
        {
           		ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
        }
}
