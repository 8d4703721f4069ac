/*
 * Runs the requester administration screen as a Struts action. It shows one requester's details
 * for editing or viewing, updates or adds a requester inside a user transaction, can email login
 * details after a save, and then builds the requester list from a free-text search, a first-letter
 * filter or the default custom view. execute picks one branch from the button fields of
 * RequesterDefForm. setUserDetailsInForm loads a user's DataObject and copies it into both the
 * form and a Hashtable used by the read-only detail pages. sendMail mails the access details and
 * records the notification. The visible panel goes back through the form's divToShow, and request
 * attributes carry lists, models and IDs to the forwarded page.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts shares one Action instance across requests, so per-request data is kept in locals and
 * request attributes, never in fields.
 */
public class RequesterDefAction extends Action {

 /**
  * Shared helper used for the department list, loading the user DataObject, saving or adding users
  * and clearing the form after a successful save.
  */
 UserAdminUtil userUtil = UserAdminUtil.getInstance();   
 private static Logger logger = Logger.getLogger(RequesterDefAction.class.getName());

/**
 * Sets the tab name, reads the pressed buttons and loads the department and UDF lists. It then
 * runs the first matching action: id plus mode, update, add, cancel, or update-my-details. Last,
 * it fills the list view. It returns viewUserDetailsPage, showUserDetailsPage, searchRequester or
 * requesterPage.
 */
public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
{
    logger.log(Level.INFO,"Inside RequesterDefAction ......... ");
    
  // A userType of "Requester" gets the "My Details" tab and "Technician" gets "Admin". Any other
  // value sets no tabName attribute.
  Object userType = request.getSession().getAttribute("userType");
  if(userType.equals("Requester"))
  request.setAttribute("tabName","My Details");  
  else if(userType.equals("Technician"))
  request.setAttribute("tabName","Admin");
     
  // A button field is treated as pressed when it is non-null. The if/else chain below tests them
  // in a fixed order, so at most one action runs per request.
  RequesterDefForm f=(RequesterDefForm)form;
  
  String userID = f.getUserID();        
  logger.log(Level.FINEST,"userID : {0}",userID);   
    
  String updateMyDetails = f.getUpdateMyDetails();
  logger.log(Level.FINEST,"updateMyDetails : {0}",updateMyDetails);
    
  String updateButton = f.getUpdateButton();
  logger.log(Level.FINEST,"updateButton : {0}",updateButton);
     
  String updateAndAddNew = f.getUpdateAndAddNew();
  logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
    
  String cancel = f.getCancel();
  logger.log(Level.FINEST,"cancel : {0}",cancel);
     
  String addButton = f.getAddButton();
  logger.log(Level.FINEST,"addButton : {0}",addButton);
    
  String addAndAddNew = f.getAddAndAddNew();
  logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
   
  String mailAccessDetails = f.getMailAccessDetails();
  logger.log(Level.INFO,"mailAccessDetails : {0}",mailAccessDetails);
  
  // The list panel is shown by default. It switches to the detail form when toShowView is
  // "addForm", after an "and add new" action, or after a failed save so the entered values stay on
  // screen.
  String divToShow = "listView";
  String toShowView = request.getParameter("toShowView");
  if((toShowView != null) && toShowView.equals("addForm"))
  {
      divToShow = "detView";
  }
  
  // A failure here only adds a failure message and logs it; the request goes on without the
  // departmentList attribute.
  try
  {
      //Get department list and put it in request.
      ArrayList arrList = userUtil.populateDepartment();
      // The attribute is set only for a non-empty list, so an empty result and a failure look the
      // same to the page.
      if(arrList.size() > 0)
      {
          request.setAttribute("departmentList",arrList);
      }
  }
  catch(Exception dae)
  {
      ServiceDeskUtil.addFailureMessage(request,"Error while listing departments.",true);
      logger.log(Level.SEVERE," Exception while trying to get the Department List.",dae);
  }
  
  // The requester UDF definitions go to the page under userUDFProps. As with departments, nothing
  // is set when none exist or the lookup fails.
  try
  {
      //Set User UDF as request attributes.
      Vector udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
      if(udfFields.size() > 0)
      {
          request.setAttribute("userUDFProps",udfFields);
      }
  }
  catch(Exception e)
  {
      ServiceDeskUtil.addFailureMessage(request,"Error while fetching the Requester's User Defined fields.",true);
      logger.log(Level.SEVERE,"Error while fetching the Requester's User Defined fields : ",e);
  }
  
  String uID = request.getParameter("id");
  String mode = request.getParameter("mode");
  
  // Both id and mode must be present. Only "edit" and "view" do anything here; any other mode
  // falls through to the list view with the default panel.
  if(uID != null && mode != null) //Show user details for editing
  {
      if(mode.equals("edit") || mode.equals("view")) // view: the header's My Details tab
      {
          Hashtable viewUserForm = new Hashtable();
          // If loading fails, viewUserForm stays an empty Hashtable, so the popup forwards below
          // still run but show no details.
          try
          {
              viewUserForm = setUserDetailsInForm(request,new Long(uID),form);
              //Get the requester UDF values & store in request
              Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
              if(udfVector.size() > 0)
              {
                  // setUserDetailsInForm has already put the UDF values into the form. This
                  // separate TreeMap is for the read-only view under viewReqUDF.
                  TreeMap map = ServiceDeskUtil.getInstance().getUDFColumValues("Requester_Fields",udfVector,new Long(uID));
                  logger.log(Level.FINE,"Going to set the requester UDF in attribute : {0}",map);
                  request.setAttribute("viewReqUDF",map);
              }
              request.setAttribute("userID",uID);
              divToShow = "detView";
          }
          catch(ServiceDeskException sde)
          {
              // Pairs error-code names with messages. The map and the exception's code are passed
              // together to AdminUtil.handleException.
              Hashtable ht = new Hashtable();
              ht.put("ER_NO_DATA_EXISTS","The User does not exists in the system.  Probably it could have been deleted.");
              ht.put("Default_Message","Error while fetching the Requester Details.");
              AdminUtil.handleException(sde.getErrorCode(),request,ht);
              logger.log(Level.SEVERE,"Exception while fetching the Requester details ",sde);
          }catch(DataAccessException dae)
          {
              Hashtable ht = new Hashtable();
              ht.put("Default_Message","Error while fetching the Requester Details");
              AdminUtil.handleException(dae.getErrorCode(),request,ht);
              logger.log(Level.SEVERE,"Exception while fetching the Requester details ",dae);
          }catch(Exception e)
          {
              ServiceDeskUtil.addFailureMessage(request,"Error while fetching the Requester details.",true);
              logger.log(Level.SEVERE," Exception while trying to get the Requester details : ",e);
          }
          
          // popUserDetails and showUserDetails each forward to their own page with the details
          // Hashtable. Without either, control continues to the list code with the detail panel
          // selected.
          if(request.getParameter("popUserDetails")!= null)
          {
              request.setAttribute("userDetails", viewUserForm);
              return mapping.findForward("viewUserDetailsPage");
          }
          else if(request.getParameter("showUserDetails")!= null){
              request.setAttribute("userID",uID);             
              request.setAttribute("userDetails", viewUserForm);
              return mapping.findForward("showUserDetailsPage");
          }
      }
      
  }
  else if(updateButton != null || updateAndAddNew != null) //update the requester details
  {
      // "Update and add new" keeps the detail panel open. setFormValuesNull blanks it after a
      // successful save, leaving it ready for a new entry.
      if(updateAndAddNew != null)
      {
          divToShow = "detView";
      }
      DataObject updtDO = null;
      try
      {
          String userName = null;
          // Begins the user transaction. Every catch below calls ServiceDeskUtil.rollback, so a
          // failed save leaves nothing partly stored.
          ResourcesUtil.getInstance().getUserTransaction().begin();
          // Read before saving, so requesterName holds the first name as it was before this
          // update.
          DataObject userDO = userUtil.getUserDO(new Long(userID));
          if(!userDO.isEmpty()){
                if(userDO.containsTable("AaaUser"))
                {
                    request.setAttribute("requesterName", (String) userDO.getFirstValue("AaaUser", "FIRST_NAME"));
                }
            }
          // The DataObject returned by the save supplies the new first name. It is used only to
          // refresh the session name below.
          updtDO = userUtil.saveUserDetails(f,"SDUser");
          if(!updtDO.isEmpty()){
                if(updtDO.containsTable("AaaUser"))
                {
                    userName = (String) updtDO.getFirstValue("AaaUser","FIRST_NAME");
                }
            }
          // Commits before any mail is sent, so access details go out only for data that was
          // stored.
          ResourcesUtil.getInstance().getUserTransaction().commit();
          ServiceDeskUtil.addSuccessMessage(request,"Requester details updated.");
          // sendMail reads name, email, login name and password from the form, so it must run
          // before setFormValuesNull clears them.
          if(mailAccessDetails != null)
          {
             sendMail(new Long(userID),request,f);
          }
          // Clearing happens only on success. The catch blocks leave the form as entered and
          // switch to detView, so the user can correct the values.
          userUtil.setFormValuesNull(f);
          Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
          // Compares as strings. For example, editing user "42" while logged in as 42 with a new
          // first name refreshes the session's userName.
          if(userID.equals(loggedUID.toString()) && userName!=null)//The logged in user changed own name, so refresh it in the session
          {
                HttpSession session = request.getSession();
                session.setAttribute("userName",userName);
          }
      }
      catch(ServiceDeskException sde)
      {
          // Rolls back, maps ER_NO_DATA_EXISTS to a deleted-requester message and keeps userID in
          // the request so the detail form stays tied to this requester.
          ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
          Hashtable ht = new Hashtable();
          ht.put("ER_NO_DATA_EXISTS","The Requester does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the requester again.");
          ht.put("Default_Message","Error while saving the Requester Details.");
          AdminUtil.handleException(sde.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while saving the requester details.",sde);
          request.setAttribute("userID",userID);
          divToShow = "detView";
      }catch(DataAccessException dae)
      {
          // Maps duplicate login, missing referenced row and null mandatory value codes to their
          // own messages. Default_Message covers any other code.
          ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
          Hashtable ht = new Hashtable();
          ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
          ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is modified depends on another Object which does not exist. Hence cannot modify this Requester Details.");
          ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot update this Requester.");
          ht.put("Default_Message","Error while saving the Requester Details");
          AdminUtil.handleException(dae.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while saving the requester details ",dae);
          request.setAttribute("userID",userID);
          divToShow = "detView";
      }catch(Exception e)
      {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
            ServiceDeskUtil.addFailureMessage(request,"Error while saving the requester details.",true);
            logger.log(Level.SEVERE," Exception while saving the requester details : ",e);
            request.setAttribute("userID",userID);
            divToShow = "detView";
      }
      // The update button fields are reset whether or not the save succeeded.
      f.setUpdateButton(null);
      f.setUpdateAndAddNew(null);
  }
  else if(addButton != null || addAndAddNew != null) //add new requester
  {
      // "Add and add new" keeps the detail form open for the next requester.
      if(addAndAddNew != null)
      {
          divToShow = "detView";
      }
      DataObject addUserDO = null;
      try
      {
         // A single transaction covers the user insert, the account import and the business-unit
         // change, so a failure in any one undoes all three.
         ResourcesUtil.getInstance().getUserTransaction().begin();
         addUserDO = userUtil.addUserDetails(f,"SDUser");
         // the requester is a contact of the admin's department and works in it, as the import and the other adding paths make theirs
         Long reqDeptID = ServiceDeskUtil.getInstance().getDepartmentID(request);
         // The new user's ID comes from the AaaUser row of the DataObject returned by
         // addUserDetails. The same ID is used for both calls here and for sendMail.
         CustomersUtil.getInstance().importRelatedAccounts((Long) addUserDO.getFirstValue("AaaUser", "USER_ID"), reqDeptID);
         ServiceDeskUtil.getInstance().changeBusinessUnit((Long) addUserDO.getFirstValue("AaaUser", "USER_ID"), reqDeptID);
         ResourcesUtil.getInstance().getUserTransaction().commit();
         ServiceDeskUtil.addSuccessMessage(request,"Requester details added."); 
           
          if(mailAccessDetails != null)
          {
            Long id = (Long) addUserDO.getFirstValue("AaaUser", "USER_ID");
            sendMail(id,request,f); 
          }
          userUtil.setFormValuesNull(f);
      }catch(DataAccessException dae)
      {
           ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Requester.");
           Hashtable ht = new Hashtable();
           ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
           ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is added depends on another Object which does not exist. Hence cannot add this Requester.");
           ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot add this Requester.");
           ht.put("Default_Message","Error while adding the Requester Details");
           AdminUtil.handleException(dae.getErrorCode(),request,ht);
           logger.log(Level.SEVERE,"Exception while adding the requester details ",dae);
           // No userID attribute is set on failure, because no requester exists yet for the form
           // to point at.
           divToShow = "detView";
      }catch(Exception e)
      {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Requester.");
            ServiceDeskUtil.addFailureMessage(request,"Error while adding the requester details.",true);
            logger.log(Level.SEVERE," Exception while adding the requester details : ",e);
            divToShow = "detView";
      }
      f.setAddButton(null);
      f.setAddAndAddNew(null);
  }
  else if(cancel != null)
  {
      f.setCancel(null);
      userUtil.setFormValuesNull(f);
  }
  else if(updateMyDetails != null)
  {
      DataObject updtDO = null;
      try
      {
          String userName = null;
          ResourcesUtil.getInstance().getUserTransaction().begin();
          // The form type "SDUser" is the same as in the admin update, so both paths store the
          // same tables.
          updtDO = userUtil.saveUserDetails(f,"SDUser");
          if(!updtDO.isEmpty()){
                if(updtDO.containsTable("AaaUser"))
                {
                    userName = (String) updtDO.getFirstValue("AaaUser","FIRST_NAME");
                }
            }
          ResourcesUtil.getInstance().getUserTransaction().commit();
          ServiceDeskUtil.addSuccessMessage(request,"Requester details updated.");
          userUtil.setFormValuesNull(f);
          Long loggedUID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
          if(userID.equals(loggedUID.toString()) && userName!=null)//The logged in user changed own name, so refresh it in the session
          {
                HttpSession session = request.getSession();
                session.setAttribute("userName",userName);
          }
      }catch(ServiceDeskException sde)
      {
          ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
          Hashtable ht = new Hashtable();
          ht.put("ER_NO_DATA_EXISTS","The Requester does not exists in the system.  Probably it could have been deleted.");
          ht.put("Default_Message","Error while saving the Requester Details.");
          AdminUtil.handleException(sde.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while saving the requester details.",sde);
          request.setAttribute("userID",userID);
          divToShow = "detView";
      }catch(DataAccessException dae)
      {
           ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
           Hashtable ht = new Hashtable();
           ht.put("ER_DUP_ENTRY","Login with same name already exists. Please provide different value for Login Name.");
           ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester is modified depends on another Object which does not exist. Hence cannot modify this Requester Details.");
           ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester which is mandatory is set as NULL.  Hence cannot update this Requester.");
           ht.put("Default_Message","Error while saving the Requester Details");
           AdminUtil.handleException(dae.getErrorCode(),request,ht);
           logger.log(Level.SEVERE,"Exception while saving the requester details ",dae);
           request.setAttribute("userID",userID);
           divToShow = "detView";
      }catch(Exception e)
      {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Requester.");
            ServiceDeskUtil.addFailureMessage(request,"Error while saving the requester details.",true);
            logger.log(Level.SEVERE," Exception while saving the requester details : ",e);
            request.setAttribute("userID",userID);
            divToShow = "detView";
      }
      
      // Reloads from storage so the page shows what was saved. This also overwrites the form
      // fields with the stored values, even after a failed save.
      Hashtable viewUserForm = new Hashtable();
      try
      {
              viewUserForm = setUserDetailsInForm(request,new Long(userID),form);
              //Get the requester UDF values & store in request
              Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
              if(udfVector.size() > 0)
              {
                  TreeMap map = ServiceDeskUtil.getInstance().getUDFColumValues("Requester_Fields",udfVector,new Long(userID));
                  logger.log(Level.FINE,"Going to set the requester UDF in attribute : {0}",map);
                  request.setAttribute("viewReqUDF",map);
              }
              request.setAttribute("userID",userID);
              divToShow = "detView";
      }
      catch(ServiceDeskException sde)
      {
          Hashtable ht = new Hashtable();
          ht.put("ER_NO_DATA_EXISTS","The User does not exists in the system.  Probably it could have been deleted.");
          ht.put("Default_Message","Error while fetching the Requester Details.");
          AdminUtil.handleException(sde.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while fetching the Requester details ",sde);
      }catch(DataAccessException dae)
      {
          Hashtable ht = new Hashtable();
          ht.put("Default_Message","Error while fetching the Requester Details");
          AdminUtil.handleException(dae.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while fetching the Requester details ",dae);
      }catch(Exception e)
      {
          ServiceDeskUtil.addFailureMessage(request,"Error while fetching the Requester details.",true);
          logger.log(Level.SEVERE," Exception while trying to get the Requester details : ",e);
      }
      // Set again outside the try so the page has userID and a (possibly empty) details Hashtable
      // even when reloading failed.
      request.setAttribute("userID",userID);
      request.setAttribute("userDetails", viewUserForm);
      f.setUpdateMyDetails(null);
      // Returns before divToShow and the list view are set up; this page does not use them.
      return mapping.findForward("showUserDetailsPage");
  }
  // Reached by every branch except the popup forwards and the update-my-details path.
  f.setDivToShow(divToShow);
  
 /**
 *Search text for the requester list view, from the request parameter or attribute.
 */
String searchString = request.getParameter("forwardedFrom");
// Falls back to a request attribute, so another action that forwards here can pass search text
// without a request parameter.
if(searchString == null)
searchString = (String) request.getAttribute("forwardedFrom");

String startsWith = request.getParameter("startsWith");
// There are three cases. With no search text and no letter, the default custom view is shown. With
// search text, a multi-column search runs; this wins when both are given. With only startsWith, a
// first-name prefix search runs.
if(searchString == null && startsWith == null)//No search, show the default list view
{
 try
  {
      // Puts the "requester" custom view into the request. A failure only adds a message, and the
      // page is still forwarded to.
      AdminUtil.getInstance().setCVToRequest("requester",request);
  }catch(Exception dae)
  {
        ServiceDeskUtil.addFailureMessage(request,"Error while listing the available technicians.",true);
        logger.log(Level.SEVERE," Exception while trying to get the technicians List.",dae);
  }
  // The pop parameter sends any of the three list cases to the searchRequester picker page instead
  // of the normal requester page.
  if(request.getParameter("pop") != null)
  {
      return mapping.findForward("searchRequester");
  }
} 
else if(searchString != null)
{
    // Wildcards on both sides make this a contains match. For example, "smith" becomes "*smith*"
    // and matches "Blacksmith" in any column below.
    String keyword = "*"+searchString+"*";
    Criteria c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
    Criteria c2 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,QueryConstants.LIKE,false);
    Criteria c3 = new Criteria(new Column("ucinfo","EMAILID"),keyword,QueryConstants.LIKE,false);
    Criteria c4 = new Criteria(new Column("ucinfo","LANDLINE"),keyword,QueryConstants.LIKE,false);
    Criteria c5 = new Criteria(new Column("ucinfo","MOBILE"),keyword,QueryConstants.LIKE,false);
    Criteria c6 = new Criteria(new Column("SDUser","JOBTITLE"),keyword,QueryConstants.LIKE,false);
    Criteria c7 = new Criteria(new Column("SDUser","EMPLOYEEID"),keyword,QueryConstants.LIKE,false);
    // The search also covers the six character UDF columns of Requester_Fields. These are searched
    // whether or not such fields are defined.
    Criteria c8 = new Criteria(new Column("Requester_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE,false);
            Criteria c9 = new Criteria(new Column("Requester_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE,false);
            Criteria c10 = new Criteria(new Column("Requester_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE,false);
            Criteria c11 = new Criteria(new Column("Requester_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE,false);
            Criteria c12 = new Criteria(new Column("Requester_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE,false);
            Criteria c13 = new Criteria(new Column("Requester_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE,false);
        
    // The thirteen criteria are joined with OR, so a user is listed when any one of the columns
    // contains the keyword.
    Criteria criteria = c1.or(c2).or(c3).or(c4).or(c5).or(c6).or(c7).or(c8).or(c9).or(c10).or(c11).or(c12).or(c13);
    try
    {
        // the users' query (the built AdminSelectQueryUtil's getUserSelectQuery lists support-center contacts only)
        SelectQuery userSqlImpl = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(criteria);
        // the keyword's department criterion: the user query joins no department
        userSqlImpl.addJoin(new Join("AaaUser","UserDepartment",new String[]{"USER_ID"},new String[]{"USERID"},"aaauser","UserDepartment",Join.LEFT_JOIN));
        // Both joins are LEFT joins, so users without a department row can still match on their
        // other columns. DEPTNAME is reached from UserDepartment through DEPTID.
        userSqlImpl.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN));
        // The model is built from the query. setListViewRange then applies the paging range for
        // the list view using that model.
        CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(userSqlImpl);
        request.setAttribute("requesterModel",model);
        AdminUtil.getInstance().setListViewRange(request,model);
    }catch(Exception dae)
    {
        ServiceDeskUtil.addFailureMessage(request,"Error while listing the technicians.",true);
        logger.log(Level.SEVERE," Exception while trying to get the technician List.",dae);
    }
    if(request.getParameter("pop") != null)
    {
        return mapping.findForward("searchRequester");
    }
}
else if(startsWith != null)
{
    // Prefix match on the first name only. For example, startsWith "A" gives "A*", which lists
    // users whose first name begins with A. No department join is needed because no department
    // column is tested.
    String keyword = startsWith+"*";
    Criteria c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
    Criteria criteria = c1;
    try
    {
        SelectQuery userSqlImpl = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(criteria);
        CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(userSqlImpl);
        request.setAttribute("requesterModel",model);
        AdminUtil.getInstance().setListViewRange(request,model);
    }catch(Exception dae)
    {
        ServiceDeskUtil.addFailureMessage(request,"Error while listing the technicians.",true);
        logger.log(Level.SEVERE," Exception while trying to get the technician List.",dae);
    }
    if(request.getParameter("pop") != null)
    {
        return mapping.findForward("searchRequester");
    }
}

  // Default forward for the list and detail panels, with divToShow telling the page which panel to
  // show.
  return mapping.findForward("requesterPage");
}

/**
 * Loads the user's DataObject and throws a ServiceDeskException with code ER_NO_DATA_EXISTS when
 * it is empty. It then copies each table that is present (AaaUser, SDUser, contact info,
 * department, login) into the form and returns the display values in a Hashtable. Missing tables
 * are skipped and leave their fields untouched.
 */
protected Hashtable setUserDetailsInForm(HttpServletRequest request,Long userID,ActionForm form)throws Exception
{
   RequesterDefForm logForm = (RequesterDefForm)form;
   Hashtable viewUserForm = new Hashtable();
   
   String fName = null;
   String description = null;
   String empID = null;
   String job = null;
   Long contID = null;
   String emailID = null;
   String ph = null;
   String mob = null;
   Long deptID = null;  
   Long loginID = null;
   
   DataObject userDO = userUtil.getUserDO(userID);
   
   logger.log(Level.FINEST,"The edit user DO is {0}",userDO);
   
   // Callers' ServiceDeskException handlers map this code to a "user does not exist" message.
   if(userDO.isEmpty())
   {
       ServiceDeskException sde = new ServiceDeskException("User does not exist.");
       sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
       throw sde;
   }
   if(userDO.containsTable("AaaUser"))
   {
       viewUserForm.put("USERID",userID);
       
       fName = (String) userDO.getFirstValue("AaaUser","FIRST_NAME");
       description = (String) userDO.getFirstValue("AaaUser","DESCRIPTION");
       // The full name is built from the first and last name by UserAdminUtil.fullName. The parts
       // are also stored separately on the form.
       logForm.setFullName(UserAdminUtil.fullName(fName, userDO.getFirstValue("AaaUser","LAST_NAME")));
       logForm.setFirstName(fName);
       logForm.setLastName((String) userDO.getFirstValue("AaaUser","LAST_NAME"));
       logForm.setDescription(description);
       
       // Every put into viewUserForm is guarded because Hashtable throws NullPointerException for
       // a null value, so absent values are simply left out of the map.
       if(fName != null)
       {
           viewUserForm.put("FIRST_NAME",fName);
       }
       if(description != null)
       {
           viewUserForm.put("DESCRIPTION",description);
       }
       // The form's userID is taken from the stored row, so a later update from this form targets
       // the user that was loaded.
       logForm.setUserID(((Long)userDO.getFirstValue("AaaUser","USER_ID")).toString());
       request.setAttribute("requesterName",fName);
   }
   if(userDO.containsTable("SDUser"))
   {
       Row sdRow = userDO.getFirstRow("SDUser");              
       empID = (String)sdRow.get("EMPLOYEEID");
       job = (String)sdRow.get("JOBTITLE");
       logForm.setEmployeeID(empID);
       logForm.setJobTitle(job);
       
       if(empID != null)
       {
           viewUserForm.put("EMPLOYEEID",empID);
       }
       if(job != null)
       {
           viewUserForm.put("JOBTITLE",job);
       }       
   }
   if(userDO.containsTable("AaaUserContactInfo"))
   {
        // The user row only links to contact info by ID. The email and phone numbers need a second
        // fetch of the AaaContactInfo row by that key.
        contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
        if(contID != null)
        {
            //Get the user contact info details
            Row contRow = new Row("AaaContactInfo");
            contRow.set("CONTACTINFO_ID",contID);
            DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",contRow);
            logger.log(Level.FINEST,"The user contact DO is {0}",contactDO);
            Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
            emailID = (String)contactInfoRow.get("EMAILID");
            ph = (String)contactInfoRow.get("LANDLINE");
            mob = (String)contactInfoRow.get("MOBILE");
            logForm.setEmail(emailID);
            logForm.setPhone(ph);
            logForm.setMobile(mob);
                        
            if(emailID != null)
            {
                viewUserForm.put("EMAILID",emailID);
            }
            if(ph != null)
            {
                viewUserForm.put("LANDLINE",ph);
            }
            if(mob != null)
            {
                viewUserForm.put("MOBILE",mob);
            }
        }
   }
   if(userDO.containsTable("UserDepartment"))
   {
        // The form's deptName field gets the department ID as text; for example, ID 5 becomes "5".
        // The department's name is looked up in DepartmentDefinition and goes only to the
        // Hashtable.
        deptID = (Long)userDO.getFirstValue("UserDepartment","DEPTID");        
        logForm.setDeptName(deptID.toString());
        Criteria crit = new Criteria(new Column("DepartmentDefinition","DEPTID"),deptID,QueryConstants.EQUAL);
        String dptName = (String)DBUtilities.getInstance().getResultObject("DepartmentDefinition",crit,"DEPTNAME");
        if(dptName != null)
        {
            viewUserForm.put("DEPTNAME",dptName);
        }
        // deptExists is set only when the user has a department row, so its absence tells the page
        // there is none.
        request.setAttribute("deptExists","true"); 
   }
   if(userDO.containsTable("AaaLogin"))
   {
        // loginID is exposed only when the user has a login row.
        loginID = (Long)userDO.getFirstValue("AaaLogin","LOGIN_ID");
        logger.log(Level.FINEST,"User loginID is {0}",loginID);
        request.setAttribute("loginID",loginID);
   } 
   
   //Set User UDF as form attributes.
   Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
   if(udfVector.size() > 0)
   {
      // Copies the stored UDF values into the form. This cast requires the form to also be a
      // UDFForm.
      ServiceDeskUtil.getInstance().setUDFColumValues("Requester_Fields",udfVector,userID,(UDFForm)form);
   }
   
   return viewUserForm;
}

/**
 * Mails login name and password to the form's email address. It returns true only when the mail
 * was handed off and a copy was stored. A ServiceDeskException from either step is logged and
 * written to the error log as an "Admin" entry, and false is returned. Other exceptions reach the
 * caller.
 */
private boolean sendMail(Long userID,HttpServletRequest request,ActionForm f) throws Exception
{
    RequesterDefForm form = (RequesterDefForm)f;
    
    // All message values come from the form, which is why callers invoke this before clearing the
    // form.
    String fullName = form.getFullName();
    logger.log(Level.INFO,"fullName : {0}",fullName);

    String email = form.getEmail();
    logger.log(Level.INFO,"email : {0}",email);

    String userName = form.getUserName();
    logger.log(Level.INFO,"userName : {0}",userName);
    
    String userPwd = form.getUserPwd();
    
    String title = "You Self-Service Access Login Details";
    
    // The body includes the full name, the product name, the portal address from ServiceDeskUtil,
    // the login name and the password.
    String content = "Dear "+fullName+",\n\nYou have been chosen as the  privileged user to access the "+SDDataManager.getInstance().getProductName()+" Self-Service Portal. Through Self-Service portal you can add new requests, track the status of the requests sent by you, search solutions, edit your personal details and many more. All you need to do is connect to http://"+ServiceDeskUtil.getInstance().getSDWebUrl()+" and login with the below login details.\n\n\tLogin Name : "+userName+"\n\tPassword : "+userPwd+"\n\nPlease get back to us for any clarifications.\n\nThank You\nSystem Administrator";
    
    boolean status = false;
    try
    {
        // Success is judged only by a non-null return from sendMailNotification.
        status = NotificationFactory.getInstance().sendMailNotification(email,title,content) != null;
    }catch(ServiceDeskException e)
    {
        String msg = "Exception while trying to send notification for self-service access details to "+fullName;
        logger.log(Level.SEVERE,msg,e);
        ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg+" "+e.getMessage(),"");
        return false;
    }
    logger.log(Level.INFO,"status of the mail notification sent to the user is {0}", new Boolean(status));
    
    if(status)//Mail sent successfully 
    {
        // The cut keeps everything before the password line and resumes at the last "Please get
        // back to us" paragraph, so the stored text still holds the greeting and the login name.
        try
        {
            // the stored copy leaves out the password line
            String storedContent = content.substring(0, content.indexOf("\n\tPassword : ")) + content.substring(content.lastIndexOf("\n\nPlease get back to us"));
            // The stored copy is recorded against the requester's user ID, with null passed as the
            // second argument.
            NotificationFactory.getInstance().populateNotificationTable(userID,null,title,storedContent);
            return true;
        }
        catch(ServiceDeskException e)
        {
            String msg = "Exception while trying to store the notification sent for self-service access to "+fullName;
            logger.log(Level.SEVERE,msg,e);
            ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg+" "+e.getMessage(),"");
            return false;
        }
    }
    // The mail was not handed off, so nothing is stored.
    return false;
}

}
