/*
 * Serves an e-mail notification form in two phases, and both phases forward to "success". When the
 * form comes back submitted, it sends the mail and, if sending worked, records the notification
 * and links it to a request, contract or purchase order. When it is not submitted but the module,
 * mode, id and notifyTo parameters are all present, it fills the form with a recipient, cc list,
 * subject and body found in the database. Private helpers read single columns by record ID for the
 * prefill phase. Failures are logged and also written to a per-module error log, where the
 * "Request" module is filed under "Helpdesk".
 */
package com.adventnet.servicedesk.notification.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action; a single instance can serve many requests, so per-request data lives only in
 * locals and the form bean.
 */
public class NotifyAction extends Action
{
	
	/**
	 * Set once in the constructor and then only read by execute and the helpers.
	 */
	private NotificationFactory notificationFactory = null;
	private ServiceDeskUtil sdUtil = null;
	private StringUtil strUtil = null;
	private static Logger logger = Logger.getLogger(NotifyAction.class.getName());
	
	/**
	 * Fetches the shared utility instances; an exception from any of them escapes and the action
	 * is not created.
	 */
	public NotifyAction() throws Exception
	{
		strUtil = new StringUtil();
		sdUtil = ServiceDeskUtil.getInstance();
		notificationFactory = NotificationFactory.getInstance();
	}
	/**
	 * Picks the phase: a non-null submit value means send, otherwise all four request parameters
	 * must be non-null to prefill, and anything else just forwards unchanged.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		
		NotifyForm f = (NotifyForm)form;
		String module = request.getParameter("notifyModule");
		String mode = request.getParameter("mode");
		String id = request.getParameter("id");
		String notifyTo = request.getParameter("notifyTo");
		if(f.getSubmit() != null) 
		{ 
			// Clears the submit marker before anything else so the same form bean is not seen as
			// submitted again on a later request.
			f.setSubmit(null);
			// The form id must be numeric; new Long throws NumberFormatException here, outside any
			// try.
			Long longID = new Long(f.getId());
			String toAddress = f.getTo();
			String userID = f.getUserID();
			String title = f.getSubject();
			String content = f.getDesc();
			String module1 = f.getModule();
			String notifyTo1 = f.getNotifyTo();
			boolean status = false;
			try
			{		
				// Sending counts as successful only when sendMailNotification returns non-null; a
				// ServiceDeskException leaves status false, so the failure message below is also
				// added.
				status = notificationFactory.sendMailNotification(toAddress,title,content) != null;
			}
			catch(ServiceDeskException e)
			{
				String msg = "Exception while trying to send notification for "+module1+" ID : "+longID;
				logger.log(Level.SEVERE,msg,e);
				// Messages keyed by error code, plus a Default_Message entry, handed to
				// handleException together with the exception's code.
				Hashtable ht = new Hashtable();
				ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
				ht.put("ER_GETTING_FROM_ADDRESS","Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
				ht.put("ER_WRONGLY_FORMATTED_ADDRESS","Wrongly formatted e-mail address. Check for correct format.");
				ht.put("Default_Message","Problem while sending E-mail.");
				sdUtil.handleException(e.getErrorCode(),request,ht);
				request.setAttribute("status","failed");
				if(module1.equals("Request"))
				{
					sdUtil.populateErrorLog("Helpdesk",msg+" "+e.getMessage(),"");
				}
				else
				{
					sdUtil.populateErrorLog(module1,msg+" "+e.getMessage(),"");
				}
			}
			if(status)
			{
				logger.log(Level.FINE," module1 "+module1);
				logger.log(Level.FINE," notifyTo1 "+notifyTo1);
				Long notificationID = null;
				try
				{
					// A Notification row is created only when the form carries a non-empty user
					// ID; otherwise notificationID stays null and is passed as null to the linking
					// calls below.
					if(userID != null && !userID.equals(""))
					{
						notificationID = notificationFactory.populateNotificationTable(new Long(userID),sdUtil.getLoggedInUserID(request),title,content);
					}
				}
				catch(ServiceDeskException sde)
				{
					String msg = "Exception while trying to populate table Notification, for notification sent for "+module1+" ID : "+longID;
					logger.log(Level.SEVERE,msg);
					if(module1.equals("Request"))
					{
						sdUtil.populateErrorLog("Helpdesk",msg,"");
					}
					else
					{
						sdUtil.populateErrorLog(module1,msg,"");
					}
				}
				logger.log(Level.FINE," notificationID from NotifyAction *************** "+notificationID);
				// Links the notification to its source record; a failure here is logged but does
				// not change the success reported to the user.
				if(module1.equals("Request"))
				{
					try
					{
						sdUtil.populateNotifyWO(notificationID,longID,null,false);
					}
					catch(ServiceDeskException sde)
					{
						String msg = "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : "+longID;
						logger.log(Level.SEVERE,msg);
						sdUtil.populateErrorLog("Helpdesk",msg+" "+sde.getMessage(),"");
					}
					// Only a reply to the requester stamps the work order's response time.
					if(notifyTo1.equals("Requestor"))
					{
						try
						{
							updateWOResponseTime(longID);
						}
						catch(Exception e)
						{
							String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : "+longID;
							logger.log(Level.SEVERE,msg);
							sdUtil.populateErrorLog("Helpdesk",msg+" "+e.getMessage(),"");
						}
					}
				}
				else if(module1.equals("Contract"))
				{
					logger.log(Level.FINE," Contract ............. ");
					try
					{
						sdUtil.populateNotifyMC(notificationID,longID,false);
					}
					catch(ServiceDeskException sde)
					{
						String msg = "Exception while trying to populate table Notify_Contract, for notification sent for Contract ID : "+longID;
						logger.log(Level.SEVERE,msg);
						sdUtil.populateErrorLog("Contract",msg+" "+sde.getMessage(),"");
					}
				}
				else if(module1.equals("PurchaseOrder"))
				{
					logger.log(Level.FINE," PurchaseOrder ............. ");
					logger.log(Level.FINE," notificationID from NotifyAction "+notificationID);
					logger.log(Level.FINE," PurchaseOrder ............. ");
					try
					{
						sdUtil.populateNotifyPO(notificationID,longID,false);
					}
					catch(ServiceDeskException sde)
					{
						String msg = "Exception while trying to populate table Notify_PO, for notification sent for PurchaseOrder ID : "+longID;
						logger.log(Level.SEVERE,msg);
						sdUtil.populateErrorLog("PurchaseOrder",msg+" "+sde.getMessage(),"");
					}
				}
				// Reached once the mail went out, even if the table writes above failed; module
				// becomes for example "Request_Requestor".
				request.setAttribute("status","success");
				request.setAttribute("module",module1+"_"+notifyTo1);
				ServiceDeskUtil.addSuccessMessage(request,"Sent successfully.");
			}
			else
			{
				request.setAttribute("status","failed");
				ServiceDeskUtil.addFailureMessage(request,"Error occured while sending.",true);
			}
				
			// Both outcomes use the same forward; the "status" attribute tells success from
			// failure.
			return mapping.findForward("success");
		}
		if((module != null) && (mode != null) && (id != null) && (notifyTo != null))
		{
			// The id parameter must be numeric; a bad value throws NumberFormatException, which is
			// not caught.
			Long longID = new Long(id);
			String content = null;
			Long userID = null ; 
			String toAddress = null;
			String ccAddress = null;
			// Default subject, e.g. "Notification for Contract id 42"; the General module clears
			// it and a contract renewal replaces it.
			String title = "Notification for "+module+" id "+longID.toString();
			try
			{
				// On failure content stays null and the form still opens with an empty body.
				content = notificationFactory.getContent(module,mode,longID);
			}
			catch(ServiceDeskException e)
			{
				String msg = "Exception while trying to get notification content for "+module+" ID : "+longID;
				logger.log(Level.SEVERE,msg,e);
				if(module.equals("Request"))
				{
					sdUtil.populateErrorLog("Helpdesk",msg+" "+e.getMessage(),"");
				}
				else
				{
					sdUtil.populateErrorLog(module,msg+" "+e.getMessage(),"");
				}
			}
			if (module.equals("General"))
			{
				title = null;
				try
				{
					// For General the id itself is the user to notify.
					toAddress = notificationFactory.getNotifyToAddress(longID,mode);
					userID = longID;
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE," Exception while trying to get userID to notify.");
				}
			}
			else if (module.equals("Request"))
			{
				try
				{
					// notifyTo picks the requester or the technician; any other value gives a null
					// user ID, which is then passed to getNotifyToAddress.
					userID = getUserIDFromWO(longID,notifyTo);
					toAddress = notificationFactory.getNotifyToAddress(userID,mode);
					// The cc list is looked up only for requests; for every other module ccAddress
					// stays null.
					ccAddress = getCCAddress(longID);
					if((toAddress != null) && toAddress.equals(""))
					{
					}
				}
				catch(DataAccessException dae)
				{
					logger.log(Level.SEVERE," DataAccessException while trying to get userID to notify.");
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE," Exception while trying to get userID to notify.");
				}
			}
			else if (module.equals("Contract"))
			{
				if (notifyTo.equals("Owner"))
				{
					try
					{
						userID = getFromContract(longID,notifyTo);
						toAddress = notificationFactory.getNotifyToAddress(userID,mode);
					}
					catch(DataAccessException dae)
					{
						logger.log(Level.SEVERE," DataAccessException while trying to get contract ownerID to notify.");
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to get contract ownerID to notify.");
					}
				}
				else if (notifyTo.equals("Users"))
				{
					// Renewal: id is the old contract and the newID parameter the new one, so id 5
					// and newID 9 give "Contract ID 5 renewed and the new Contract ID is 9"
					// followed by the new details, then the old ones.
					title = "Notification for Contract Renewal";
					String newid = request.getParameter("newID");
					// A missing or non-numeric newID parameter throws NumberFormatException here,
					// outside any try.
					Long newID = new Long(newid);
					String content1 = null; 
					try
					{
						content1 = notificationFactory.getContent(module,mode,newID);
						content = "Contract ID "+id+" renewed and the new Contract ID is "+newid+"\n\n\nNew Contract Details : \n"+content1+"\n\n\nOld Contract Details : \n"+content;
					}
					catch(ServiceDeskException e)
					{
						String msg = "Exception while trying to get notification content for "+module+" ID : "+longID;
						logger.log(Level.SEVERE,msg,e);
					}
					try
					{
						// Recipients come from the contract's ESCALATETOID over the "E-Mail"
						// channel; toAddress is set only when at least one user is returned,
						// otherwise it stays null.
						Long escalateToID = (Long)DBUtilities.getInstance().getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),longID,QueryConstants.EQUAL),"ESCALATETOID");
						Hashtable notifyUsers = notificationFactory.getUsersToNofity(escalateToID,"E-Mail");	
						if(notifyUsers.size() > 0)
						{
							toAddress = strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
						}
					}
					catch(Exception e)
					{
						String msg = "Exception while trying to get notify to user list for "+module+" ID : "+longID;
						logger.log(Level.SEVERE,msg,e);
					}
				}
				else if (notifyTo.equals("Vendor"))
				{
					try
					{
						// For vendors the ID read is an organisation ID, and the address comes
						// from that organisation's EMAILID.
						Long orgID = getFromContract(longID,notifyTo);
						toAddress = getOrganizationMailId(orgID);
					}
					catch(DataAccessException dae)
					{
						logger.log(Level.SEVERE," DataAccessException while trying to get vendor contact to notify.");
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to get vendor contact to notify.");
					}
				}
			}
			else if (module.equals("PurchaseOrder"))
			{
				if (notifyTo.equals("Owner"))
				{
					try
					{
						userID = getFromPO(longID,notifyTo);
						toAddress = notificationFactory.getNotifyToAddress(userID,mode);
					}
					catch(DataAccessException dae)
					{
						logger.log(Level.SEVERE," DataAccessException while trying to get purchase order creatorID to notify.");
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to get purchase order creatorID to notify.");
					}
				}
				else if (notifyTo.equals("Vendor"))
				{
					try
					{
						Long orgID = getFromPO(longID,notifyTo);
						toAddress = getOrganizationMailId(orgID);
					}
					catch(DataAccessException dae)
					{
						logger.log(Level.SEVERE," DataAccessException while trying to get vendor contact to notify.");
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to get vendor contact to notify.");
					}
				}
			}
			// Every gathered value, null included, overwrites the form field, except userID, which
			// is written only when found, so otherwise the form keeps its earlier value.
			f.setId(longID.toString());
			f.setCcAddress(ccAddress);
			f.setTo(toAddress);
			if(userID != null)
			{
				f.setUserID(userID.toString());
			}
			f.setSubject(title);
			f.setDesc(content);
			f.setNotifyTo(notifyTo);
			f.setModule(module);
			// Marks this response as the prefill case.
			request.setAttribute("toNotify","toNotify");
			return mapping.findForward("success");
		}
		return mapping.findForward("success");
	}
	
	/**
	 * Requestor reads WorkOrder.REQUESTERID and Technician reads WorkOrderStates.OWNERID for the
	 * work order; any other notifyTo returns null.
	 */
	private Long getUserIDFromWO(Long woID,String notifyTo) throws Exception
	{
		Long userID = null;
		if(notifyTo.equals("Requestor"))
		{
			userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL),"REQUESTERID");
		}
		else if(notifyTo.equals("Technician"))
		{
			userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates",new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,QueryConstants.EQUAL),"OWNERID");
		}
		return userID;
	}
	/**
	 * Owner gives the contract's CREATEDBY user and Vendor its MAINTENANCEVENDOR organisation;
	 * other values return null.
	 */
	private Long getFromContract(Long cID,String notifyTo) throws Exception
	{
		Long id = null;
		if(notifyTo.equals("Owner"))
		{
			id = (Long) DBUtilities.getInstance().getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),cID,QueryConstants.EQUAL),"CREATEDBY");
		}
		else if(notifyTo.equals("Vendor"))
		{
			id = (Long) DBUtilities.getInstance().getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),cID,QueryConstants.EQUAL),"MAINTENANCEVENDOR");
		}
		return id;
	}
	/**
	 * Owner gives the purchase order's REQUESTERID and Vendor its VENDORID organisation; other
	 * values return null.
	 */
	private Long getFromPO(Long poID,String notifyTo) throws Exception
	{
		Long id = null;
		if(notifyTo.equals("Owner"))
		{
			id = (Long) DBUtilities.getInstance().getResultObject("PurchaseOrder",new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poID,QueryConstants.EQUAL),"REQUESTERID");
		}
		else if(notifyTo.equals("Vendor"))
		{
			id = (Long) DBUtilities.getInstance().getResultObject("PurchaseOrder",new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poID,QueryConstants.EQUAL),"VENDORID");
		}
		return id;
	}
	/**
	 * Loads the work order and sets RESPONDEDTIME to the current time in milliseconds when the
	 * stored value is zero or less. Nothing happens when no WorkOrder row is found.
	 */
	private void updateWOResponseTime(Long woID) throws Exception
	{
		logger.log(Level.FINE," Inside updateWOResponseTime ");
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL));
		if(woDO.containsTable("WorkOrder"))
		{
			Row woRow = woDO.getFirstRow("WorkOrder");
			Long resTime = (Long)woRow.get("RESPONDEDTIME");
		
			// only the first response sets the responded time
			if(resTime <= 0)
			{
				woRow.set("RESPONDEDTIME",new Long(System.currentTimeMillis()));
				woDO.updateRow(woRow);				
			}
			logger.log(Level.FINE," woDO "+woDO);
						
			// The data object is written back even when the responded time was already set and
			// nothing changed.
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	}
	/**
	 * Returns the EMAILID entry of the organisation details, or null if that entry is absent.
	 */
	private String getOrganizationMailId(Long orgID) throws Exception
	{
		logger.log(Level.FINE," getOrganizationMailId ");
		String mailId = null;
		Hashtable hash = sdUtil.getOrganizationDetails(orgID);
		logger.log(Level.FINE," hash "+hash);
		mailId = (String)hash.get("EMAILID");
		logger.log(Level.FINE," mailId "+mailId);
		return mailId;
	}
	/**
	 * Builds a comma-separated cc list from the work order's recipients, leaving out the incoming
	 * mail alias. It returns null when there are no recipient rows, and an empty string when every
	 * recipient is the alias. For example, rows a@x, alias, b@x give "a@x,b@x".
	 */
	private String getCCAddress(Long woID) throws Exception
	{
		logger.log(Level.FINE," getCCAddress : {0}",woID);
		Criteria recipientCrit =  new Criteria(new Column("WorkOrder_Recipients","WORKORDERID"),woID,QueryConstants.EQUAL);
		// The alias is looked up before the recipients are read; a null alias matches no address,
		// so nothing is left out.
		String incomingMailAlias = getIncomingMailAlias();
		DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients",recipientCrit);
		logger.log(Level.FINE,"recipientDO : {0}",recipientDO);
		if(recipientDO.isEmpty()){
			logger.log(Level.FINE,"No workorder recipients, hence returning null");
			return null;
		}
		if(recipientDO.containsTable("WorkOrder_Recipients"))
		{
			String ccAddress = "";
			Iterator it = recipientDO.getRows("WorkOrder_Recipients");
			boolean isFirst = true;
			// comma-separated recipients, leaving out the incoming mail alias
			while(it.hasNext())
			{
				Row woRecipientRow = (Row) it.next();
				String email = (String)woRecipientRow.get("RECIPIENT_EMAIL");
				logger.log(Level.FINE," email : {0} ", email);
				if(!email.equals(incomingMailAlias)){
					// isFirst changes only when an address is actually appended, so an alias
					// skipped at the start adds no leading comma.
					if(!isFirst)
					{
						ccAddress += ",";
					}
					isFirst = false;
					ccAddress += email;
				}
			}
			logger.log(Level.FINE," ccAddress : {0}",ccAddress);
			return ccAddress;
		}
		return null;
	}
	
	/**
	 * Reads the IncomingMailServer and IncomingMailAliases tables with a null criteria and returns
	 * the first EMAILID found among the aliases. It returns null when nothing is stored.
	 */
	private String getIncomingMailAlias() throws Exception{
		Criteria c=null;
		List incomingTables = new ArrayList();
		incomingTables.add("IncomingMailServer");
		incomingTables.add("IncomingMailAliases");
		DataObject incoming = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables,c);
		logger.log(Level.FINE,"incoming DO : {0}",incoming);
		if(incoming.isEmpty())
		{
			logger.log(Level.FINE,"incoming DO is empty, hence returning null");
			return null;
		}
		
		if(incoming.containsTable("IncomingMailAliases"))
		{
			// Only the first alias value is returned, so any further aliases are not excluded from
			// the cc list.
			String incomingEmailID = (String)incoming.getFirstValue("IncomingMailAliases","EMAILID");
			logger.log(Level.FINE,"incoming email id : {0}",incomingEmailID);
			return incomingEmailID;
		}
		return null;
	}
}
