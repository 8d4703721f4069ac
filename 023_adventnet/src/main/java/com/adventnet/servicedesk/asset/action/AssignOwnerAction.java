/*
 * Shows and handles the form that gives a workstation a user or department owner or removes that
 * owner. When neither setOwner nor disassociateOwner is set, execute fills the form: with a wsId
 * parameter it reads the current owner and type from the workstation's data, and without one it
 * rebuilds the owner list from the type already in the form. Submits go to handleAssociateOwner,
 * which replaces the SystemInfoOwner row and its user or department row in one transaction.
 * setAllocateTo builds the owner-type dropdown, and every branch forwards to showAssignForm.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignOwnerAction extends Action 
{
  private Logger logger = Logger.getLogger(AssignOwnerAction.class.getName());
  public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
  {
	  request.setAttribute("tabName", "Inventory");
	  logger.log(Level.INFO,"Form passed is {0}", form);
	  AssignOwnerForm f = (AssignOwnerForm)form;
	if( f.getSetOwner() ==  null && f.getDisassociateOwner() == null )
	{
		String wsIdParam = request.getParameter("wsId");
		
		try
		{
			logger.log(Level.INFO,"Parameter in request : {0}", wsIdParam);
			if( wsIdParam != null)
			{
				f.setWorkstationId(wsIdParam);
				Long wsId = new Long(wsIdParam);
				DataObject dObject = AssetUtil.getInstance().getUserInfoForWS(wsId);
				logger.log(Level.FINE,"User information for workstation : {0}", dObject);
				Hashtable hash = null;
				// Empty data means the workstation id matched nothing, so the form is shown with
				// only a failure message.
				if(dObject.isEmpty()) 
				{
					String message = "The details of workstation with id : " + wsId + " is not available.  Could be deleted.";
					logger.log(Level.SEVERE,message);
					ServiceDeskUtil.addFailureMessage(request,message,false);
					return mapping.findForward("showAssignForm");
				}
				// The department check comes first, so if both department and requester rows exist
				// the department wins; the owner list then holds departments or users to match the
				// type.
				if(dObject.containsTable("SystemInfoDepartment") )
				{
					f.setType("Department");
					f.setOwner(dObject.getFirstRow("SystemInfoDepartment").get("DEPTID").toString());
					hash = ServiceDeskUtil.getInstance().getOrgDepartments();
					request.setAttribute("Currently_Assigned","true");
				}
				else if( dObject.containsTable("SystemInfoRequester"))
				{
					f.setType("User");
					f.setOwner(dObject.getFirstRow("SystemInfoRequester").get("ASSOCIATEDOWNERID").toString());
					hash = ServiceDeskUtil.getInstance().getAllUser();
					request.setAttribute("Currently_Assigned","true");
				}
				else
				{
					f.setType("0");
					hash = new Hashtable();
				 	hash.put(new Long(0),"-- Choose Owner --");
					f.setOwner("0");
				}
				setAllocateTo(request,"AssociationType");
			    // The name comes from the SystemInfo table and is kept in the form, so later
			    // requests without wsId can still show it.
			    f.setName((String)dObject.getFirstRow("SystemInfo").get("WORKSTATIONNAME"));
				request.setAttribute("WorkstationName",f.getName());
				getAsArrayList(hash,request,"UserArrayList");
				return mapping.findForward("showAssignForm");
			}
			else
			{
				// Without wsId the id comes from the form, so this path depends on a form posted
				// from an earlier display; a null or non-numeric id throws and lands in the catch
				// below.
				DataObject dObject = AssetUtil.getInstance().getUserInfoForWS(new Long(f.getWorkstationId()));
				if( dObject.isEmpty() )
				{
					String message = "The details of workstation with id : " + f.getWorkstationId() + " is not available.  Could be deleted.";
					logger.log(Level.SEVERE,message);
					ServiceDeskUtil.addFailureMessage(request,message,false);
					return mapping.findForward("showAssignForm");
				}
				// Here a SystemInfoOwner row alone marks the workstation as assigned, whereas the
				// first branch looks at the department and requester tables.
				if(dObject.containsTable("SystemInfoOwner"))
				{
					request.setAttribute("Currently_Assigned","true");
				}
				request.setAttribute("WorkstationName",f.getName());
				String allocatedTo = f.getType();
				setAllocateTo(request,"AssociationType");
				Hashtable hash = null;
				// The type in the form picks the owner list: "User" lists all users, "Department"
				// lists org departments, and null, empty or any other value resets to the
				// placeholder.
				if( allocatedTo != null && !allocatedTo.equals("") )	
				{	
					if(allocatedTo.equals("User"))
					{
						hash = ServiceDeskUtil.getInstance().getAllUser();
					}
					else if( allocatedTo.equals("Department"))
					{
						hash = ServiceDeskUtil.getInstance().getOrgDepartments();
					}
					else
					{
						f.setType("0");
						hash = new Hashtable();
					 	hash.put(new Long(0),"-- Choose Owner --");
						f.setOwner("0");
					}
				}
				else
				{
					f.setType("0");
					hash = new Hashtable();
				 	hash.put(new Long(0),"-- Choose Owner --");
					f.setOwner("0");
				}
				getAsArrayList(hash,request,"UserArrayList");
				return mapping.findForward("showAssignForm");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while fetching data.",e);
			ServiceDeskUtil.addFailureMessage(request,"Problem while fetching data.",true);
			return mapping.findForward("showAssignForm");
		}
	}
	else
	{
		try
		{
			handleAssociateOwner(f);
			request.removeAttribute("UserArrayList");
			request.setAttribute("WorkstationName",f.getName());
			// A disassociate submit reaches this branch with setOwner null, so setOwner picks the
			// message.
			if( f.getSetOwner() != null )
			{
				AssetUtil.addSuccessMessage(request,"Owner assigned to workstation.");
			}
			else
			{
				AssetUtil.addSuccessMessage(request,"Owner deassigned from workstation.");
			}
			return mapping.findForward("showAssignForm");
		}
		catch( ServiceDeskException sde ) 
		{
			logger.log(Level.SEVERE,"Exception : ",sde);
			// The error code from handleAssociateOwner is matched against these names by
			// AssetUtil.handleException, with Default_Message supplied alongside.
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_DATA_EXISTS","The workstation currently does not exist in the system.  Probably it could have been deleted.");
			ht.put("Default_Message","Exception while assigning owner with the Workstation.");
			AssetUtil.handleException(sde.getErrorCode(),request,ht);
			return mapping.findForward("showAssignForm");
		}
		catch( DataAccessException dae) 
		{
			logger.log(Level.SEVERE,"Exception occurred.",dae);
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","Either department or user to whom this workstation is assigned does not exist.  Hence cannot assign owner to this workstation.");
			ht.put("Default_Message","Database exception while assinging owner to workstation.");
			AssetUtil.handleException(dae.getErrorCode(),request,ht);
			return mapping.findForward("showAssignForm");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while assigning owner. ",e);
			if(f.getSetOwner() != null)
			{
				AssetUtil.addFailureMessage(request,"Assigning owner to workstation failed.  See logs for further details.");
			}
			else
			{
				AssetUtil.addFailureMessage(request,"Deassigning owner to workstation failed.  See logs for further details.");				
			}
			return mapping.findForward("showAssignForm");
		}
	}
  }
  /**
   * Loads trimmed owner data for the form's workstation id, deletes the current SystemInfoOwner
   * row, and on an assign adds a new SystemInfoOwner row with a SystemInfoRequester or
   * SystemInfoDepartment child; a disassociate only deletes. Missing data raises
   * ServiceDeskException with the ER_NO_DATA_EXISTS code.
   */
  private void handleAssociateOwner(AssignOwnerForm form) throws Exception
  {
	  logger.log(Level.FINE,"Handle Associate Owner called :");
	  String wsId = form.getWorkstationId();
	  DataObject dObject = AssetUtil.getInstance().getTrimmedOwnerInfoForWS(new Long(wsId));
	  if( dObject.isEmpty() )
	  {
		  ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
		  sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
		  throw sde;
	  }
	  logger.log(Level.FINE,"Object obtained : {0}", dObject);
	  // SystemInfo supplies the WORKSTATIONID for the new owner row below.
	  Row sysInfoRow = dObject.getFirstRow("SystemInfo");
	  if(dObject.containsTable("SystemInfoOwner"))
	  {
		  Row row = dObject.getFirstRow("SystemInfoOwner");
		  logger.log(Level.INFO,"Row to be deleted : {0}", row);
		  dObject.deleteRow(row);
	  }
  	  if( form.getSetOwner() != null )
	  {
		  Row ownerRow = new Row("SystemInfoOwner");
		  ownerRow.set("WORKSTATIONID",sysInfoRow.get("WORKSTATIONID"));
		  String type = form.getType();
		  Row reqRow = null;
		  // Only "User" gives a requester row; every other type is stored as a department, with
		  // the owner parsed as an Integer rather than a Long, e.g. owner "12" becomes DEPTID 12.
		  if(type.equals("User"))
		  {
	      	String userId = form.getOwner();
			reqRow = new Row("SystemInfoRequester");
			// WORKSTATIONOWNERID is copied from the new owner row so the child row refers to it.
			reqRow.set("WORKSTATIONOWNERID",ownerRow.get("WORKSTATIONOWNERID"));
			reqRow.set("ASSOCIATEDOWNERID",new Long(userId));
		  }
		  else
		  {
  			String userId = form.getOwner();
			reqRow = new Row("SystemInfoDepartment");
			reqRow.set("WORKSTATIONOWNERID",ownerRow.get("WORKSTATIONOWNERID"));
			reqRow.set("DEPTID",new Integer(userId));
		  }
		  dObject.addRow(ownerRow);			  	
		  dObject.addRow(reqRow);
	  } 
	 
	  // The update runs inside a user transaction; any failure rolls back and rethrows, so
	  // execute's handlers choose the message from the exception type and code.
	  try
	  {
		  ResourcesUtil.getInstance().getUserTransaction().begin();
		  logger.log(Level.FINE,"Object to be updated : {0}",dObject);
		  ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
		  ResourcesUtil.getInstance().getUserTransaction().commit();
	  }
	  catch(Exception e)
	  {
		ResourcesUtil.getInstance().getUserTransaction().rollback();
		throw e;
	  }
  }
  /**
   * Builds the owner-type dropdown under arrayName: a placeholder with id "0", then "User", then
   * "Department" only when getOrgDepartments returns at least one entry. For example, with no
   * departments the list is just the placeholder and User. Each entry uses the type name as both
   * id and label.
   */
  private void setAllocateTo(HttpServletRequest request,String arrayName) throws Exception
  {
	  ArrayList arrayList = new ArrayList();
	  String [] types = new String[] {"User","Department"};
      Hashtable hash = null;
      CommonListForm f = new CommonListForm();
 	  f.setName("-- Choose Allocate To --");
	  f.setId("0");
	  arrayList.add(f);
      for( int i = 0 ; i < types.length; i++ )
      {
      	if(types[i].equals("Department"))
        {
        	hash = ServiceDeskUtil.getInstance().getOrgDepartments();
			if( hash.size() <= 0 )
			{				
				continue;
			}
        }
        f = new CommonListForm();
  		f.setName(types[i]);
	    f.setId(types[i]);
  	    arrayList.add(f);
      }
      request.setAttribute(arrayName,arrayList);
  }
  
  /**
   * Thin wrapper over ServiceDeskUtil.getAsArrayList, called with "UserArrayList" from both
   * display branches.
   */
  private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName)
  {
	ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
  }
}
