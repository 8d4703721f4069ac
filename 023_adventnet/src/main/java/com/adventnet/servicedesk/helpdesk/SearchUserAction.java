/*
 * Serves the requester search pop-up in three modes chosen from the request. If the form's delete
 * button is set, it deletes each selected requester and forwards to "showReqListView". Without a
 * "userList" parameter, it filters and builds the requester list, either by a name prefix or by a
 * keyword matched across many columns. With "userList" it reads one user's name, department,
 * contact number and workstation back to the calling page. The list and selection modes share one
 * outer catch that logs the error and adds a failure message, and both forward to "success".
 */
package com.adventnet.servicedesk.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A class used to search for requesters 
 */

public class SearchUserAction extends Action {

	
	/**
	 * Each action instance gets its own logger, named after the class.
	 */
	private Logger logger = Logger.getLogger(SearchUserAction.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    
    	SearchUserForm f = (SearchUserForm)form;
    	String deleteButton = f.getDeleteButton();
    	logger.log(Level.FINEST, "deleteButton : {0}",deleteButton);
    	try {
    	// Delete mode returns early, so the list and selection code below never runs in the same
    	// request.
    	if(deleteButton != null )
		{
			
			// Clearing the button value means the form no longer carries the delete request once
			// this pass is handled.
			f.setDeleteButton(null);
			String[] delUserList = f.getDelUserList();
			if(delUserList != null)
			{
				for(int i =0 ; i < delUserList.length ; i++)
				{
					logger.log(Level.FINEST, "The selected user id for deletion is {0}",delUserList[i]);
					// Each requester is deleted in its own try, so one failure adds an error
					// message and the loop goes on to the next ID; each success adds its own
					// success message.
					try {
						UserAdminUtil.getInstance().deleteUserDetails(delUserList[i], "SDUser");
						ServiceDeskUtil.addSuccessMessage(request, "Requester details deleted.");
					} catch(DataAccessException dae) {
						logger.log(Level.SEVERE, "Exception occurred while deleting Requester : ", dae);
						// Maps the error code of the data access failure to a readable message,
						// with "Default_Message" used for any other code.
						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS", "Requester does not exist. Probably it could have been deleted.");
						ht.put("ER_ROW_IS_REFERENCED", "Requester is being used by a module. Hence cannot delete it.");
						ht.put("Default_Message", "Error occurred while deleting Requester");
						AdminUtil.handleException(dae.getErrorCode(), request, ht);
					} catch(Exception e) {
						logger.log(Level.SEVERE, "Exception occurred while deleting Requester : ", e);
						ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting Requester", true);
					}
				}
				
			}
			return mapping.findForward("showReqListView");
		}
		
		
		
		
		
		// List mode: the incoming search fields are copied onto the form so the page can show them
		// again with the results.
		if (request.getParameter("userList") == null) {
			
			
			
			
			String ele1 = request.getParameter("woReqName");
			String ele2 = request.getParameter("woReqID");
			String ele3 = request.getParameter("reqDept");
			String ele4 = request.getParameter("reqMobile");
			String ele5 = request.getParameter("reqWS");
			String partialName = request.getParameter("startsWith");
			String fromModule = request.getParameter("fromModule");

			f.setWoReqName(ele1);
			f.setWoReqID(ele2);
			f.setReqDept(ele3);
			f.setReqMobile(ele4);
			f.setReqWS(ele5);
			f.setPartialName(partialName);
			f.setFromModule(fromModule);

			Criteria criteria = null;
			// A request attribute set by a forwarding action takes precedence over a request
			// parameter of the same name.
			String forwardedFrom = (String)request.getAttribute("forwardedFrom");
			if(forwardedFrom == null){
				forwardedFrom = request.getParameter("forwardedFrom");
			}

			// comparator 2 = like (case-insensitive match)
			if((partialName != null) && (!partialName.trim().equals("")))
				criteria = new Criteria(new Column("AaaUser", "FIRST_NAME"), partialName + "*", QueryConstants.LIKE, false);
			// A keyword search replaces any name-prefix criterion built just above; for example
			// "ann" becomes "*ann*" and matches a user whose name, department, e-mail, phone, job
			// title, employee ID or any of six custom text fields contains it.
			if(forwardedFrom != null){
				String keyword = "*"+forwardedFrom+"*";
				Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
				Criteria c2 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), keyword, QueryConstants.LIKE, false);
				Criteria c3 = new Criteria(new Column("ucinfo", "EMAILID"), keyword, QueryConstants.LIKE, false);
				Criteria c4 = new Criteria(new Column("ucinfo", "LANDLINE"), keyword, QueryConstants.LIKE, false);
				Criteria c5 = new Criteria(new Column("ucinfo", "MOBILE"), keyword, QueryConstants.LIKE, false);
				Criteria c6 = new Criteria(new Column("SDUser", "JOBTITLE"), keyword, QueryConstants.LIKE, false);
				Criteria c7 = new Criteria(new Column("SDUser", "EMPLOYEEID"), keyword, QueryConstants.LIKE, false);
				Criteria c8 = new Criteria(new Column("Requester_Fields", "UDF_CHAR1"), keyword, QueryConstants.LIKE, false);
				Criteria c9 = new Criteria(new Column("Requester_Fields", "UDF_CHAR2"), keyword, QueryConstants.LIKE, false);
				Criteria c10 = new Criteria(new Column("Requester_Fields", "UDF_CHAR3"), keyword, QueryConstants.LIKE, false);
				Criteria c11 = new Criteria(new Column("Requester_Fields", "UDF_CHAR4"), keyword, QueryConstants.LIKE, false);				
				Criteria c12 = new Criteria(new Column("Requester_Fields", "UDF_CHAR5"), keyword, QueryConstants.LIKE, false);
				Criteria c13 = new Criteria(new Column("Requester_Fields", "UDF_CHAR6"), keyword, QueryConstants.LIKE, false);

				criteria = c1;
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

			// The criteria may still be null here when neither a prefix nor a keyword was given.
			SelectQuery allUsers = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(criteria);
			if(forwardedFrom != null){
				// the keyword's department criterion: the user query joins no department
				allUsers.addJoin(new Join("AaaUser","UserDepartment",new String[]{"USER_ID"},new String[]{"USERID"},"aaauser","UserDepartment",Join.LEFT_JOIN));
				allUsers.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN));
			}
			
			// The resulting table model goes on the request for the page, and AdminUtil then sets
			// which slice of rows the list view shows.
			CVTableModelImpl userCV = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(allUsers);
			request.setAttribute("requesterModel",userCV);
			AdminUtil.getInstance();
			AdminUtil.setListViewRange(request, userCV);
		}
		
		// Selection mode; a "userList" value that is not a number makes the Long constructor
		// throw, which the outer catch reports as a search failure.
		if (request.getParameter("userList") != null) {
			String fromModule = f.getFromModule();

			// With no calling module there is nothing to return the selection to, so the page is
			// told to close the window instead.
			if (fromModule != null) {

				Long userID = new Long(f.getUserList());

				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
			
				// join type 2 = inner join, 1 = left join
				Join join1 = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);
				sqImpl.addJoin(join1);

				Join join2 = new Join("AaaUser","UserDepartment",new String[]{"USER_ID"},new String[]{"USERID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join2);

				Join join3 = new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join3);

				Join join4 = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join4);

				Join join5 = new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join5);

				Join join6 = new Join("AaaUser","SystemInfoRequester",new String[]{"USER_ID"},new String[]{"ASSOCIATEDOWNERID"},Join.LEFT_JOIN);
				
		


				sqImpl.addJoin(join6);

				Join join7 = new Join("SystemInfoRequester","SystemInfoOwner",new String[]{"WORKSTATIONOWNERID"},new String[]{"WORKSTATIONOWNERID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join7);

				Join join8 = new Join("SystemInfoOwner","SystemInfo",new String[]{"WORKSTATIONID"},new String[]{"WORKSTATIONID"},Join.LEFT_JOIN);
				sqImpl.addJoin(join8);

				// Limits the query to the single selected user.
				Criteria criteria = new Criteria(new Column("AaaUser", "USER_ID"), userID, QueryConstants.EQUAL);
				sqImpl.setCriteria(criteria);

				sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
				sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
				sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
				sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo", "MOBILE"));
				sqImpl.addSelectColumn(new Column("AaaContactInfo", "LANDLINE"));
				sqImpl.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
				sqImpl.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME"));

				DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

				String userName = null;
				String location = null;
				String contact = null;
				Long workstation = null;

				// On an empty result every value stays null, including the workstation.
				if(!userDO.isEmpty()) {

					if(userDO.containsTable("AaaUser"))
						userName = (String) userDO.getFirstValue("AaaUser","FIRST_NAME");

					if(userDO.containsTable("DepartmentDefinition"))
						location = (String) userDO.getFirstValue("DepartmentDefinition","DEPTNAME");

					if(userDO.containsTable("AaaContactInfo")){
						contact = (String) userDO.getFirstValue("AaaContactInfo","MOBILE");
						// The mobile number is used when it is present and not blank; otherwise
						// the landline is used, which may itself be null.
						if((contact == null) || ((contact != null) && (contact.trim().equals("")))){
							contact = (String) userDO.getFirstValue("AaaContactInfo","LANDLINE");
						}
					}
				
					// When the result holds no SystemInfo table, the workstation is reported as 0
					// rather than null.
					if(userDO.containsTable("SystemInfo"))
						workstation = (Long) userDO.getFirstValue("SystemInfo","WORKSTATIONID");
					else workstation = new Long(0);	
				}
			
				System.out.println(" userID " + userID +" location " + location + " contact " + contact + " workstation " + workstation);

				f.setReqDept(f.getReqDept());
	            f.setReqMobile(f.getReqMobile());
				f.setReqWS(f.getReqWS());


				// These attributes carry the chosen user's details back to the page identified by
				// "fromModule".
				request.setAttribute("userWS", workstation);
				request.setAttribute("userLocation", location);
				request.setAttribute("userContact", contact);
				request.setAttribute("userName",userName);
				request.setAttribute("userSelected", userID);
				request.setAttribute("fromModule",fromModule);
			}
			else {request.setAttribute("closeWindow", "closeWindow");}
		    }
    	} catch (Exception e) {
                    // Exceptions from the list or selection mode land here; the request still
                    // forwards to "success" with a failure message attached.
                    logger.log(Level.SEVERE,"Exception while searching user action",e);
                    ServiceDeskUtil.addFailureMessage(request, "Error occurred while searching Requester", true);
        }
			
	         return mapping.findForward("success");
	}
}
