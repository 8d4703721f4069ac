package com.adventnet.facilities.roombooking.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for room booking: department and lookup lists for forms, and e-mail notifications for
 * requests, supervisors, cancellations and reminders. The notification methods catch every
 * exception, log it, and never throw to the caller.
 */
public class FDMeetingTypeDefUtil {
	
	private HdServiceDeskUtil sdUtil=null;
    
	private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
	
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Builds one CommonListForm per DepartmentDefinition row matching ISDELETED false, with DEPTID
	 * as id, ordered by AlphabeticSortImpl.
	 */
	public ArrayList populateDepartment() throws Exception
	{
		System.out.println("Inside FDMeetingTypeDefUtil ..... 15");
		logger.entering("UserAction","populateDepartment");
		Criteria emptyCriteria = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("DepartmentDefinition"));
		sql.addSelectColumn(new Column("DepartmentDefinition", "*"));
		sql.addSortColumn(new SortColumn(new Column("DepartmentDefinition","DEPTNAME"), true));
		Criteria activeCriteria = new Criteria(new Column("DepartmentDefinition", "ISDELETED"),new Boolean(false), 0);
		sql.setCriteria(activeCriteria);
		
		DataObject departmentData = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        
		Iterator deptNames = departmentData.getRows("DepartmentDefinition");
        logger.log(Level.FINE, "Departments are {0} ", deptNames);
		
		// Rows are keyed by DEPTNAME, so departments sharing a name collapse to one entry, keeping
		// the row read last. A null DEPTNAME would make Hashtable.put throw NullPointerException.
		Hashtable deptRows = new Hashtable();
		while(deptNames.hasNext()){
			Row row = (Row)deptNames.next();
			String deptName = (String)row.get("DEPTNAME");
			deptRows.put(deptName, row);
		}
        
        // Loading the rows into the Hashtable above loses the DEPTNAME order from the query, so
        // this TreeMap re-sorts the names with AlphabeticSortImpl before the list is built.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		Enumeration depEnum = deptRows.keys();
		while(depEnum.hasMoreElements()){
			String key = (String)depEnum.nextElement();
			tm.put(key, deptRows.get(key));
		}
        
		Collection rowCol = tm.values();
		Iterator it = rowCol.iterator();
		
		ArrayList arrList = new ArrayList();
		while ( it.hasNext() )
        {
            Row row = (Row)it.next();
            Long deptID = (Long)row.get("DEPTID");			
			String deptName = (String)row.get("DEPTNAME");
            Long deptSite = (Long)row.get("SITEID");
            CommonListForm f = new CommonListForm();
			// A null DEPTID throws NullPointerException here and aborts the whole list.
			f.setId(deptID.toString());
            if (deptSite != null) {
                Criteria siteCrit = new Criteria(new Column("AaaOrganization","ORG_ID"), deptSite, 0);
                // This costs one extra AaaOrganization lookup per department that has a site.
                String siteName = (String) DBUtilities.getInstance().getResultObject("AaaOrganization", siteCrit, "NAME");
                // A department tied to a site shows the site's NAME after a comma, so "Sales" at
                // site "North" becomes "Sales, North". Without SITEID only the department name is
                // shown.
                f.setName(deptName+", "+siteName);
            }
            else {
                f.setName(deptName);
            }
			
			
			arrList.add(f);
		}
        logger.exiting("UserAction","populateDepartment",arrList);
		return arrList;
	}
	
	
   /**
    * Mails each user id in the comma-separated userList, then the requester. The configured
    * subject and body for the notify key are filled from the meeting's RoomBooking data.
    */
   public void notifyOnRequest(String userList,RoomBookingForm f, String notify,String requesterId, String status)
    {
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            String mId=f.getMeetingID();
            
            if(notify.equals("RoomBookingRequest_E-Mail"))
				notifyType="REQTECH";
						
             Vector userIdVec = strUtil.makeVector(userList,",");
			
			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",new Long(mId));
			
		
			DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            // When the meeting query returns nothing, no one is notified, including the requester.
            if(dObject.isEmpty())
            {
                return;
            }
			
			
            // checkNotifyEnabled runs once per recipient and reads the configuration each time.
            // Its result does not depend on the recipient.
            for(int j=0;j<userIdVec.size();j++)
            {
            
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					// An "Update" status replaces the configured subject with a fixed title for
					// the listed users only. The requester block below always uses the configured
					// subject.
					if(status.equals("Update"))
					title="Meeting Details are updated";
					else{
						title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
						//Parse the configured subject for variables, and replace them with their corresponding values.
						title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					}
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
					// Each entry of userList must be a decimal user id. A non-numeric entry throws
					// NumberFormatException, which lands in the outer catch and ends the whole
					// call, so later users and the requester are not notified.
					Long userID = new Long((String)userIdVec.get(j));
					
                    
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					}
                    
					
					// The else below pairs with the HTML check, not with the null check. A null
					// address sends nothing, and a known address gets plain mail when HTML mail is
					// off.
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
						{
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							Long temp = null;
							while(en.hasMoreElements())
							{
								temp = (Long)en.nextElement();
							}
						}
						
					}
					
                }
            }
            // The requester is notified after the listed users, and only when requesterId is
            // given. It uses the same checkNotifyEnabled gate.
            if(requesterId!=null)
            {
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
					//Parse the subject for variables, and replace them with their corresponding values.
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
					Hashtable hash = new Hashtable();
					String toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(new Long(requesterId), mode);
                    
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
					logger.log(Level.FINE," messageID "+messageID);
					if(messageID!=null)
					{
						if(requesterId == null)
						{
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							Long temp = null;
							while(en.hasMoreElements())
							{
								temp = (Long)en.nextElement();
							}
						}
						
					}
                }
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            // Codes 18010, 18011 and 18012 get specific messages for the mail server, the from
            // address and the address format. Any other code keeps the generic message.
            if(18010 == errCode)
            {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            }
            else if(18011 == errCode)
            {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
            }
            else if(18012 == errCode)
            {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e); 
            }
        }
        catch(Exception e)
        {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }
    
   /**
    * Sends the meeting notification to the supervisors found in EscalateToN instead of a
    * caller-supplied list. Status "Update" swaps in the fixed title, as in notifyOnRequest.
    */
   public void notifySupOnRequest(RoomBookingForm f, String notify, String status)
    {
        logger.log(Level.FINE, "inside notifySupOnRequest()");
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            String mId=f.getMeetingID();
            
            Vector userIdVec = getSupToNotifyOnRMBooking();
            logger.log(Level.FINE, "inside userIdVec={0}",userIdVec);
			
			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",new Long(mId));
			
		
			DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			logger.log(Level.FINE, "::::::::::::::dObject={0}",dObject);
            if(dObject.isEmpty())
			
            {
                return;
            }
			
			
            for(int j=0;j<userIdVec.size();j++)
            {
            
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					if(status.equals("Update"))
						title="Meeting Details are updated";
					else
                    {
						title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
						logger.log(Level.FINE, "inside title11111={0}",title);
						//Parse the configured subject for variables, and replace them with their corresponding values.
						title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
						logger.log(Level.FINE, "inside title2222={0}",title);
					}
					logger.log(Level.FINE, "inside title={0}",title);
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					logger.log(Level.FINE, "inside content={0}",content);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
                    // Entries here are already Long values from getSupToNotifyOnRMBooking. A null
                    // entry leaves toAddress null, and that supervisor is skipped.
                    Long userID = (Long)userIdVec.get(j);
					
					
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
                        logger.log(Level.FINE, "inside toAddress={0}",toAddress);
					}
					
					if(toAddress!=null)
                    {
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                        {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                        }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                        logger.log(Level.FINE, "inside messageID={0}",messageID);
                    }
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
						{
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							Long temp = null;
							while(en.hasMoreElements())
							{
								temp = (Long)en.nextElement();
							}
						}
						
					}
					
                }
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            if(18010 == errCode)
            {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            }
            else if(18011 == errCode)
            {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
            }
            else if(18012 == errCode)
            {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e); 
            }
        }
        catch(Exception e)
        {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }
	
	
	/**
	 * Returns USERID values of the EscalateToN rows joined to RoomBookedConfig through
	 * ESCALATETOID. Any exception is swallowed and the ids gathered so far are returned, so
	 * callers see an empty or partial Vector rather than an error.
	 */
	public Vector getSupToNotifyOnRMBooking(){
		Vector supVec = new Vector();
		try{
			SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomBookedConfig"));
			String[] column1={"ESCALATETOID"};
			Join join1 = new Join("RoomBookedConfig","EscalateToN",column1,column1,1);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("EscalateToN", "*"));
			
			DataObject notifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			logger.log(Level.FINE,"notifyDO::::::{0}",notifyDO);
			
			if(notifyDO.isEmpty()){
				return supVec;
			}
			if(notifyDO.containsTable("EscalateToN")){
				Iterator rows = notifyDO.getRows("EscalateToN");
				while (rows.hasNext())
				{
					Row row = (Row) rows.next();
					// USERID is added as read, so the Vector may hold null or repeated ids. The
					// notify loop skips nulls and mails a repeated id once per occurrence.
					Long id = (Long) row.get("USERID");
					
					supVec.add(id);
				}
			}		
		}catch(Exception e){
		
		}
		return supVec;
	}
	
	/**
	 * Cancellation mail goes to every listed user without consulting checkNotifyEnabled. Its title
	 * and body are fixed text rather than configured templates.
	 */
	public void notifyOnCancellation(String userList,HashMap meetingHash)
    {
        String messageID=null;
        String title = "";
		// Missing keys in meetingHash leave these null, and string concatenation then prints
		// "null" in both bodies.
		String meetingTitle = (String)meetingHash.get("MeetingTitle");
		String roomName = (String)meetingHash.get("RoomName");
		String reqName = (String)meetingHash.get("RequesterName");
        try
        {
			
            Vector userIdVec = strUtil.makeVector(userList,",");
			
			for(int j=0;j<userIdVec.size();j++)
            {
				String mode = "E-Mail";
				title="Meeting has been cancelled";
						
				String content = "Hi,<br><br>"+meetingTitle+" in room "+roomName+" has been cancelled. Kindly contact the host "+reqName+" for more details.";
				// Only the HTML body escapes the meeting values; the plain body uses them
				// unchanged.
				String htmlContent = "Hi,<br><br>"+escapeHtml(meetingTitle)+" in room "+escapeHtml(roomName)+" has been cancelled. Kindly contact the host "+escapeHtml(reqName)+" for more details.";
				// As in notifyOnRequest, a non-numeric id ends the loop and later users get no
				// mail.
				Long userID = new Long((String)userIdVec.get(j));
				String toAddress = null;
				Hashtable hash = new Hashtable();
				if(userID != null)
				{
					toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
				}
				// As in the other senders, the else belongs to the HTML check, so a null address
				// sends nothing.
				if(toAddress!=null)
					if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
				{
					messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, htmlContent,null);
				}
				else
				{
					messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
				}
				logger.log(Level.FINE," messageID "+messageID);
				if(messageID!=null)
                {
					
					if(userID == null)
					{
						Enumeration en = hash.keys();
						logger.log(Level.FINE," hash "+hash);
						Long temp = null;
						while(en.hasMoreElements())
						{
							temp = (Long)en.nextElement();
						}
					}
				}
			}
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            if(18010 == errCode)
            {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            }
            else if(18011 == errCode)
            {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
            }
            else if(18012 == errCode)
            {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e); 
            }
        }
        catch(Exception e)
        {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }
	
	/**
	 * Lists RoomBookingNotification rows in the order the query returns them, with NOTIFYBEFORE as
	 * name and ID as id. A null ID throws and aborts the list.
	 */
	public ArrayList getAllNotificationTime() throws Exception
	{
		ArrayList notificationList = new ArrayList();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingNotification"));
        sqImpl.addSelectColumn(new Column("RoomBookingNotification","*"));
		
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		RoomBookingForm f = new RoomBookingForm();
		
		if(compDO.containsTable("RoomBookingNotification"))
		{
			Iterator rows = compDO.getRows("RoomBookingNotification");
			while (rows.hasNext())
			{
				Row row = (Row) rows.next();
				Long id = (Long) row.get("ID");
				String statusName = (String) row.get("NOTIFYBEFORE");
				
				
				f = new RoomBookingForm();
				f.setName(statusName);
				f.setId(id.toString());
				notificationList.add(f);			
			}
		}
		return notificationList;
	}
	
	/**
	 * Lists RecurrenceFormat rows in the order returned, with RECNAME as name and RECID as id. A
	 * null RECID throws and aborts the list.
	 */
	public ArrayList getAllRecurrenceFormat() throws Exception
	{
		ArrayList recList = new ArrayList();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RecurrenceFormat"));
        sqImpl.addSelectColumn(new Column("RecurrenceFormat","*"));
		
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		RoomBookingForm f = new RoomBookingForm();
		
		if(compDO.containsTable("RecurrenceFormat"))
		{
			Iterator rows = compDO.getRows("RecurrenceFormat");
			while (rows.hasNext())
			{
				Row row = (Row) rows.next();
				Long id = (Long) row.get("RECID");
				String name = (String) row.get("RECNAME");
				
				
				f = new RoomBookingForm();
				f.setName(name);
				f.setId(id.toString());
				recList.add(f);			
			}
		}
		return recList;
	}
	
	/**
	 * Reminder variant: recipients are parsed as in notifyOnRequest, but the configured subject is
	 * always used, with no status branch and no requester.
	 */
	public void notifyReminderEmail(String userList,String notify,Long mId)
    {
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            
            if(notify.equals("RoomBookingRequest_E-Mail"))
				notifyType="REQTECH";
			
            Vector userIdVec = strUtil.makeVector(userList,",");
            
            SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",mId);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.isEmpty())
            {
                return;
            }
            
            
            for(int j=0;j<userIdVec.size();j++)
            {
                
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
					//Parse the configured subject for variables, and replace them with their corresponding values.
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
                    // A non-numeric entry in userList ends the loop here, and later users get no
                    // reminder.
                    Long userID = new Long((String)userIdVec.get(j));
					
					
                    
					
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					}
                    
					
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
						{
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							Long temp = null;
							while(en.hasMoreElements())
							{
								temp = (Long)en.nextElement();
							}
						}
						
					}
            
                }
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            if(18010 == errCode)
            {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            }
            else if(18011 == errCode)
            {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
            }
            else if(18012 == errCode)
            {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);
            }
        }
        catch(Exception e)
        {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE,msg,e);
            try
            {
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
                
            }
        }
    }
    
   
    /**
     * Replaces the five HTML-special characters with entities, one character at a time, so a<b &
     * "c" becomes a&lt;b &amp; &quot;c&quot;. Each input character is visited once, so an entity
     * produced here is never escaped again within the same call. Null input returns null.
     */
    private static String escapeHtml(String value)
    {
        if(value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only the two notification keys below are recognised. Any other notify value, or a mode other
     * than "E-Mail", yields false.
     */
    private boolean checkNotifyEnabled(String notify, String mode){
    
                  logger.log(Level.FINE,"in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
                  boolean value=false;
                             
                  try{
                            
                             if((notify.equals("RoomBookingRequest_E-Mail")) && mode.equals("E-Mail")){
                                 // A null or non-Boolean configuration value throws here. The
                                 // catch turns every such failure into false, which suppresses the
                                 // notification.
                                 value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONREQ")).booleanValue();
                             }
                             if((notify.equals("RoomBookingSup_E-Mail")) && mode.equals("E-Mail")){
                             value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONSUP")).booleanValue();
                             }
                           
                  }catch(Exception e){
                   e.printStackTrace();
                   String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
                   logger.log(Level.SEVERE,msg,e);
                  }
                            return value;
               
                 }

}
