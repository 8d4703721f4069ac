/*
 * Struts action for the user list. It sets the admin tab title, copies any startsWith request
 * parameter into a request attribute for the view, and builds a Criteria from a search string or
 * from the startsWith letter. It then always forwards to showUserDetails.
 */
package com.adventnet.facilities.usermanagement.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserManagementAction extends Action{
	private Logger logger=Logger.getLogger(UserManagementAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		 request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		 String startsWith = null;
    		String searchString = null;
    		String forward = "showUserDetails";
    		// startsWith is read from the request, while searchString keeps the value assigned
    		// above, so its branch runs only when searchString is non-null.
    		startsWith = request.getParameter("startsWith");
    		if (startsWith != null) {
    			// Passed on as a request attribute so the forwarded view can read the chosen
    			// letter.
    			request.setAttribute("startsWith", startsWith);
    		}
    		if (searchString != null) {
    			// The keyword is wrapped in wildcards on both sides, so "ann" becomes "*ann*" and
    			// matches those letters anywhere in the value.
    			String keyword = "*" + searchString + "*";
    			Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
    			Criteria c2 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, QueryConstants.LIKE, false);
    			Criteria c3 = new Criteria(new Column("AaaContactInfo", "EMAILID"), keyword, QueryConstants.LIKE, false);
    			Criteria c4 = new Criteria(new Column("AaaContactInfo", "LANDLINE"), keyword, QueryConstants.LIKE, false);
    			Criteria c5 = new Criteria(new Column("AaaContactInfo", "MOBILE"), keyword, QueryConstants.LIKE, false);
    			Criteria c6= new Criteria(new Column("SDUser","JOBTITLE"),keyword,QueryConstants.LIKE,false);
    			Criteria c7=new Criteria(new Column("SDUser","EMPLOYEEID"),keyword,QueryConstants.LIKE,false);
    			Criteria c8=new Criteria(new Column("Requester_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE,false);
    			Criteria c9=new Criteria(new Column("Requester_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE,false);
    			Criteria c10=new Criteria(new Column("Requester_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE,false);
    			Criteria c11=new Criteria(new Column("Requester_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE,false);
    			Criteria c12=new Criteria(new Column("Requester_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE,false);
    			Criteria c13=new Criteria(new Column("Requester_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE,false);
    			
    			// Each or() combines the criteria so far with the next one, giving c1 OR c2 OR ...
    			// OR c13. A user matches when any one of the thirteen columns matches, whether a
    			// name, department, email, phone, job title, employee id or one of six requester
    			// character fields.
    			Criteria criteria = c1;
    			criteria = criteria.or(c2);
    			criteria = criteria.or(c3);
    			criteria = criteria.or(c4);
    			criteria = criteria.or(c5);
    			criteria = criteria.or(c6);
    			criteria = criteria.or(c7);
    			criteria = criteria.or(c8);
    			criteria = criteria.or(c9);
    			criteria = criteria.or(c10);
    			criteria = criteria.or(c11);
    			criteria = criteria.or(c12);
    			criteria = criteria.or(c13);
    		}
    		else if (startsWith != null) {
    			// Only a trailing wildcard is added, so "A" becomes "A*" and matches first names
    			// that begin with A.
    			String keyword = startsWith + "*";
    			Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
    			Criteria criteria = c1;
    			
    		}
    		return mapping.findForward(forward); 
	
	
	}
}
