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
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationFactory {

    private Logger logger =  Logger.getLogger(NotificationFactory.class.getName());
    
    /**
     * These start as null and every lookup dereferences them, so they must be assigned before any
     * public method is called.
     */
    private DBUtilities dbUtil = null;
    private ServiceDeskUtil sdUtil = null;   
    private PersistenceRemote persistenceRemote = null;

    /* Fetches the username (for which the notification is to be sent) from the EscalateTo table
    * and fetches the corresponding to address for the users. */
    public Hashtable getUsersToNofity(Long escalateToID, String type) throws ServiceDeskException {
    	logger.log(Level.FINE," inside getUsersToNofity ");
        Hashtable<Long,String> hash = new Hashtable<Long,String>();
        try {
            // Comparator code 0 is used for every Criteria in this class. Each user ID found here
            // is resolved separately below, so N users cost N personality fetches plus up to N
            // contact lookups.
            Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, 0), "USERID");
            for (int i = 0; i < users.size(); i++) {
                Long uID = (Long) users.get(i);
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", uID);
                DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
            	logger.log(Level.FINE," userDO "+userDO);
                // Users without an AaaUserContactInfo row or CONTACTINFO_ID are skipped even for
                // "SMS", although the SMS address is read from SDUser rather than from the contact
                // row.
                if(userDO.containsTable("AaaUserContactInfo"))
                {
                	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                		if(contID != null)
                		{
                			Row contRow = new Row("AaaContactInfo");
                			contRow.set("CONTACTINFO_ID",contID);
                            DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
                            logger.log(Level.FINE,"The contact DO is "+contactDO);
			                if (type.equals("E-Mail")) {
			                    String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
			                    if (temp != null && !temp.equals("")) {
			                        // The result is keyed by user ID, so a user listed twice keeps
			                        // one entry. Null or empty addresses are left out, and any
			                        // type other than "E-Mail" or "SMS" yields an empty table.
			                        hash.put(uID, temp);
			                    }
			                } else if (type.equals("SMS")) {
			                    String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
			                    if (temp != null && !temp.equals("")) {
			                        hash.put(uID, temp);
			                    }
			                }
                		}
                	
                }
             
             
            }
        } catch (Exception e) {
            // Every failure, including a NullPointerException from a null type or an unset field,
            // surfaces as this one exception with code 18020, so callers cannot tell the causes
            // apart.
            ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to addresses, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE," hash getUsersToNofity "+hash);
        return hash;
    }

    public Hashtable getUsersToNofity1(Long escalateToID, Object woID, String type) throws ServiceDeskException {
    	// Defaults the escalation module to "SLA", which selects SLAEscalation rows of
    	// ESCALATION_TYPE "SLA".
    	Hashtable hash = getUsersToNofity1(escalateToID, woID, type, "SLA");
    	return hash;
    }
    
    
    
    /* Fetches the username (for which the notification is to be sent) from the EscalateTo table
     * and fetches the corresponding to address for the users. */
     public Hashtable getUsersToNofity1(Long escalateToID, Object woID, String type, String module) throws ServiceDeskException {
     	logger.log(Level.INFO," inside getUsersToNofity1 "+module);
     	// Only the module "Request_FR" switches to "FR_SLA"; any other value, including null,
     	// keeps "SLA".
     	String escType = "SLA";
     	if("Request_FR".equals(module)) {
     		escType = "FR_SLA";
     	}
         Hashtable<Long,String> hash = new Hashtable<Long,String>();
         try {
         	Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, 0), "USERID");
         	Boolean escToTicOwner=false;
 	        Boolean escToAccManager=false;
 	        Criteria cr=new Criteria(Column.getColumn("SLAEscalation","ESCALATETOID"),escalateToID, 0);
 	        Criteria cr1 = new Criteria(Column.getColumn("SLAEscalation", "ESCALATION_TYPE"), escType, 0);
 	        Criteria cr2 = cr.and(cr1);
 	        DataObject tickDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SLAEscalation", cr2);  		        
 		        // If either flag is null, unboxing it in the if below throws, and that ends up as
 		        // the 18020 exception.
 		        escToTicOwner=(Boolean) tickDO.getFirstValue("SLAEscalation", "ESCTOTICKETOWNER");
 		        escToAccManager=(Boolean) tickDO.getFirstValue("SLAEscalation", "ESCTOACCMANAGER");
 	        	 
 	        if(escToTicOwner){
 	        	Criteria ticketOwnerCrit=new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"),woID, 0);
 	        	DataObject ticketOwnerDO=ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", ticketOwnerCrit);
	        	Long escalateToOwner=(Long)ticketOwnerDO.getFirstValue("WorkOrderStates", "OWNERID");
	        	// This appends to the Vector returned by the lookup. An owner who is also listed
	        	// in EscalateToN is still only notified once, because the result is keyed by user
	        	// ID.
	        	users.add(escalateToOwner);
             }
 	        if(escToAccManager){
 	        	Criteria woAccManagerCrit=new Criteria(Column.getColumn("WorkOrder_Account","WORKORDERID"),woID, 0);
 	        	// The account comes from the work order, and the account manager is that account's
 	        	// SALESREP_ID.
 	        	Long accID=(Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account", woAccManagerCrit, "ACCOUNTID");
 	        	Criteria accManagerCrit=new Criteria(Column.getColumn("Customer_Salesrep","CUSTOMER_ID"),accID, 0);
 	        	Long escalateToAccManager=(Long) DBUtilities.getInstance().getResultObject("Customer_Salesrep", accManagerCrit, "SALESREP_ID");
 	        		users.add(escalateToAccManager);	        	        	   
 	        }
         	
             for (int i = 0; i < users.size(); i++) {
                 Long uID = (Long) users.get(i);
                 Row userRow = new Row("AaaUser");
                 userRow.set("USER_ID", uID);
                 DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
             	logger.log(Level.FINE," userDO "+userDO);
                 if(userDO.containsTable("AaaUserContactInfo"))
                 {
                 	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                 		if(contID != null)
                 		{
                 			Row contRow = new Row("AaaContactInfo");
                 			contRow.set("CONTACTINFO_ID",contID);
                             DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
                             logger.log(Level.FINE,"The contact DO is "+contactDO);
 			                if (type.equals("E-Mail")) {
 			                    String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
 			                    if (temp != null && !temp.equals("")) {
 			                        hash.put(uID, temp);
 			                    }
 			                } else if (type.equals("SMS")) {
 			                    String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
 			                    if (temp != null && !temp.equals("")) {
 			                        hash.put(uID, temp);
 			                    }
 			                }
                 		}
                 	
                 }
              
              
             }
         } catch (Exception e) {
             ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to addresses, for which the notification is to be sent.", e);
             sde.setErrorCode(18020);
             throw sde;
         }
         logger.log(Level.FINE," hash getUsersToNofity "+hash);
         return hash;
     }
    
    
    
    /* Fetches addresses for all the modes for the corresponding user ID. */
    public Hashtable getNotifyToAddress(Long userID) {
        // Raw Hashtable: values are added only when both AaaContactInfo and SDUser are present,
        // otherwise the table stays empty.
        Hashtable hash = new Hashtable();
        try {
        	Row row = new Row("SDUser");
            row.set("USERID", userID);
        	DataObject userDO = persistenceRemote.getForPersonality("SDUser", row);
        	if (userDO.containsTable("AaaContactInfo")&&userDO.containsTable("SDUser")) {
                // Hashtable rejects null values, so a missing address throws here. The catch below
                // then returns whatever keys were added before it.
                hash.put("E-Mail", (String) userDO.getFirstValue("AaaContactInfo", "EMAILID"));
                hash.put("S-Mail", (String) userDO.getFirstValue("SDUser", "SECONDEMAILID"));
                hash.put("SMS", (String) userDO.getFirstValue("SDUser", "SMSMAILID"));
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get an empty or partial table instead
            // of an exception.
            logger.log(Level.SEVERE, "Exception while getting  mailing info for ", userID);
        }
        return hash;
    }

    /* Fetches the address of the corresponding mode of notification for the user ID */
    public String getNotifyToAddress(Long userID, String type) throws ServiceDeskException {
        // Passing a null notifyType always takes the per-user branch of the overload.
        return getNotifyToAddress(userID, type, null, null);
    }
    /* Fetches the address of the corresponding mode of notification for the user ID */
    public String getNotifyToAddress(Long userID, String type, String notifyType, Long woID) throws ServiceDeskException {
        String notifyAddress = null;
        logger.log(Level.FINE," getUsersToNofity : userID ---> ", userID);
        logger.log(Level.FINE," getUsersToNofity : type ---> ", type);
        try {
        	// For the five CC notification types the address comes from the work order's
        	// followers, and userID and type are ignored.
        	if(!"CCClosedReq".equals(notifyType)  &&  !"CCNewReq".equals(notifyType) && !"CCUpdateReq".equals(notifyType) && !"CCContactReply".equals(notifyType) && !"CCSupportRepReply".equals(notifyType))
        	{
	            Row row = new Row("SDUser");
	            row.set("USERID", userID);
	        	DataObject userDO = persistenceRemote.getForPersonality("SDUser", row);
	            if(userDO.containsTable("AaaUserContactInfo"))
	            {
	            	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
	            	if (contID != null)
	            	{
	            		Row contRow = new Row("AaaContactInfo");
	            		contRow.set("CONTACTINFO_ID",contID);
	                    DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
	                    logger.log(Level.FINE,"The contact DO is "+contactDO);
	                    // If the contact lookup finds no row, this is null and the get below
	                    // throws. That error is reported as code 18020.
	                    Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
		                // "S-Mail" is accepted here but not in getUsersToNofity. An unknown type
		                // leaves notifyAddress null.
		                if (type.equals("E-Mail")) {
		                    notifyAddress = (String) contactInfoRow.get("EMAILID") ;
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                } else if (type.equals("S-Mail")) {
		                    notifyAddress = (String) userDO.getFirstValue("SDUser", "SECONDEMAILID");
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                } else if (type.equals("SMS")) {
		                    notifyAddress = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                }
	            	}
	            	
	            }
        	}else {
        		// woID is only read on this branch. The two-argument overload passes null for it,
        		// but it can never reach here because it also passes a null notifyType.
        		notifyAddress = sdUtil.getWOIDFollowersMailIds(woID);
        	}
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to address, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE," notifyAddress " + notifyAddress);
        return notifyAddress;
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException {
        // Each overload forwards to the next wider one, passing null for every parameter it does
        // not take.
        return sendMailNotification(toAddress, title, description, null, null, null, null, null, null, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, null, null, null, null, null, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, null, null, null, null, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, null, null, null);

    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo) throws ServiceDeskException {
        // queueId is passed on in the position the wider overload names deptID.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo, null);
    }

    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, null);
    }

    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress, String charSet) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, charSet, null);
    }
    
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress, String charSet, Long woId) throws ServiceDeskException {
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, charSet, woId, null);
    }
    
}
