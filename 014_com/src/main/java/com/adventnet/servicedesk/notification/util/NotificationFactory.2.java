package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationFactory
{
	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	private DBUtilities dbUtil = null;
	private ServiceDeskUtil sdUtil = null; 
	private PersistenceRemote persistenceRemote= null;

	public java.util.Hashtable getUsersToNofity1(Long escalateToID,Object woID, String type,String module) throws ServiceDeskException
	{
		logger.log(Level.INFO," inside getUsersToNofity1 "+module);
		// Only the "Request_FR" module uses the "FR_SLA" escalation type; every other module uses
		// "SLA". The SLAEscalation lookup below must match both the escalate-to id and this type.
		String escType ="SLA";
		if("Request_FR".equals(module) ){
			escType ="FR_SLA";
		}
		java.util.Hashtable<Long,String> hash = new java.util.Hashtable<Long,String>();
		try
		{
			java.util.Vector users=null;
			// Starts with the users listed for this escalate-to id. The ticket owner and the
			// account manager are added after them, so one user can appear twice. The result is
			// keyed by user id, so a repeat only rewrites that user's entry.
			users = dbUtil.getResultVector("EscalateToN",new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID,0),"USERID");
			Boolean escToTicOwner=false;
			Boolean escToAccManager=false;
							// Both escalation flags come from the first SLAEscalation row that
							// matches the id and type.
							Criteria cr = new Criteria(Column.getColumn("SLAEscalation", "ESCALATETOID"), escalateToID, 0);
							Criteria cr1 = new Criteria(Column.getColumn("SLAEscalation", "ESCALATION_TYPE"), escType, 0);
							cr = cr.and(cr1);
							DataObject tickDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SLAEscalation", cr);
							escToTicOwner=(Boolean)tickDO.getFirstValue("SLAEscalation","ESCTOTICKETOWNER");
							escToAccManager=(Boolean)tickDO.getFirstValue("SLAEscalation","ESCTOACCMANAGER");
			if(escToTicOwner){
				Criteria ticketOwnerCrit = new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"), woID, 0);
				DataObject ticketOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", ticketOwnerCrit);
				Long escalateToOwner = (Long)ticketOwnerDO.getFirstValue("WorkOrderStates","OWNERID"); 
				users.add(escalateToOwner);
			}
			if(escToAccManager){
				Criteria woAccManagerCrit = new Criteria(Column.getColumn("WorkOrder_Account","WORKORDERID"), woID, 0);
				// Goes from work order to account, then from account to its sales rep, who is
				// treated as the account manager.
				Long accID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",woAccManagerCrit,"ACCOUNTID");
				Criteria accManagerCrit = new Criteria(Column.getColumn("Customer_Salesrep","CUSTOMER_ID"), accID, 0);
				Long escalateToAccManager = (Long)DBUtilities.getInstance().getResultObject("Customer_Salesrep",accManagerCrit,"SALESREP_ID");
				users.add(escalateToAccManager);
			}
			// A user is left out of the result when there is no contact row, no contact id, or a
			// null or empty address. The returned table can therefore be smaller than the user
			// list, or empty.
			for(int i=0;i<users.size();i++)
			{
				Long uID = (Long)users.get(i);
				Row userRow = new Row("AaaUser");
				userRow.set("USER_ID",uID);
				DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE," userDO "+userDO);
				if(userDO.containsTable("AaaUserContactInfo"))
				{
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID!=null)
					{
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
						logger.log(Level.FINE,"The contact DO is "+contactDO);
						// Any type other than "E-Mail" or "SMS" adds nothing for this user.
						if(type.equals("E-Mail"))
						{
							String temp = (String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
							if(temp!=null && !temp.equals(""))
							{
								hash.put(uID,temp);
							}
						}
						else if(type.equals("SMS"))
						{
							String temp = getSMSNotifyToAddress(userDO);
							if(temp!=null && !temp.equals(""))
							{
								hash.put(uID,temp);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure in the lookups comes out as a ServiceDeskException with code 18020. The
			// single-address lookup below uses the same code.
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," hash getUsersToNofity "+hash);
		return hash;
	}

	/**
	 * Returns only the values that are present, keyed "E-Mail", "S-Mail", "Mobile" and "SMS".
	 * Nothing is added unless both AaaContactInfo and SDUser are in the user's data. Errors are
	 * logged rather than thrown, so the caller can get a partial or empty table.
	 */
	public java.util.Hashtable getNotifyToAddress(Long userID)
	{
		java.util.Hashtable hash = new java.util.Hashtable();
		try{
			Row row= new Row ("SDUser");
			row.set("USERID",userID);
			DataObject userDO = persistenceRemote.getForPersonality("SDUser",row);
			if(userDO.containsTable("AaaContactInfo") && userDO.containsTable("SDUser")){
				if((String)userDO.getFirstValue("AaaContactInfo","EMAILID")!= null)
					hash.put("E-Mail",(String)userDO.getFirstValue("AaaContactInfo","EMAILID"));
				if((String)userDO.getFirstValue("SDUser","SECONDEMAILID")!= null)
					hash.put("S-Mail",(String)userDO.getFirstValue("SDUser","SECONDEMAILID"));
				if((String)userDO.getFirstValue("AaaContactInfo","MOBILE")!= null)
					hash.put("Mobile",(String)userDO.getFirstValue("AaaContactInfo","MOBILE"));
				if(getSMSNotifyToAddress(userDO)!= null)
					hash.put("SMS",getSMSNotifyToAddress(userDO));
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while getting  mailing info for ",userID);
			e.printStackTrace();
		}
		return hash;
	}

	
	/**
	 * With no notify type and no work order, this always takes the per-user path.
	 */
	public String getNotifyToAddress(Long userID, String type) throws ServiceDeskException
	{
		return getNotifyToAddress(userID, type, null, null);
	}
	
	
	public String getNotifyToAddress(Long userID, String type, String notifyType, Long woID) throws ServiceDeskException
	{
		String notifyAddress = null;
		logger.log(Level.FINE," getUsersToNofity : userID ---> ",userID);
		logger.log(Level.FINE," getUsersToNofity : type ---> ",type);
		try
		{
			// For these CC notification types the address is the work order's follower mail ids,
			// and userID and type are not used.
			if(notifyType =="CCClosedReq" || notifyType =="CCNewReq" || notifyType =="CCUpdateReq" || notifyType =="CCContactReply"|| notifyType =="CCSupportRepReply")
			{
				notifyAddress = sdUtil.getWOIDFollowersMailIds(woID);
			}
			else
			{
				// A null userID, a missing contact row or an unknown type leaves the result null.
				if(userID!=null)
				{
					Row row= new Row ("SDUser");
					row.set("USERID",userID);
					DataObject userDO = persistenceRemote.getForPersonality("SDUser",row);
					if(userDO.containsTable("AaaUserContactInfo"))
					{
						Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
						if(contID!=null)
						{
							Row contRow = new Row("AaaContactInfo");
							contRow.set("CONTACTINFO_ID",contID);
							DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
							logger.log(Level.FINE,"The contact DO is "+contactDO);
							Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
							if(type.equals("E-Mail"))
							{
								notifyAddress = (String)contactInfoRow.get("EMAILID");
								logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);
							}
							else if(type.equals("SMS"))
							{
								notifyAddress = getSMSNotifyToAddress(userDO); 
								logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," notifyAddress "+notifyAddress);
		return notifyAddress;
	}
	
	/**
	 * Each shorter overload passes null for the parameters it lacks and calls the next longer one.
	 */
	public String sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException{
		return sendMailNotification(toAddress, title, description, null, null, null,null, null, null,null);
	}
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress) throws ServiceDeskException{
		return sendMailNotification(toAddress, title, description, ccAddress, null, null,null, null, null,null);
	}
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, null, null,null,null,null);
	}
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, null,null,null);
	}

	/**
	 * The Long after userId is named queueId here and deptID in the longer overloads. It is the
	 * same position, so it is passed through unchanged.
	 */
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo,null);
	}
	
	/**
	 * Passes null for bcc, charset, work order and from address, and an empty array for the extra
	 * arguments.
	 */
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo, boolean sendAsTech) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo,null,null,null,null, sendAsTech,new String[0]);
	}
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,null);
	}

	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,null); 
	}
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet,Long woId) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,woId,null); 
	}
	
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet,Long woId,String fromAddress, String...varArg ) throws ServiceDeskException {
		// Overloads without a sendAsTech argument always pass false.
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,woId,fromAddress,false, varArg); 
	}
	
}
