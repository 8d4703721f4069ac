package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class NotificationFactory
{
	private static NotificationFactory notificationFactory = null;
	
	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
	private ServiceDeskUtil sdUtil = null;
	
	private static SDResourceBundle bnd = null;
	
	public void sendMail(NotifyForm f, HttpServletRequest request, String mailFrom)
	throws Exception
	{
		ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
		
		String charSet = f.getCharSet();
		
		String priority = f.getPriority();
		
		f.setSubmit(null);
		
		Long longID = new Long(f.getId());
		String orgReqIDStr1 = f.getOrgReqIDStr();
		String toAddress = f.getTo();
		
		String ccAddress = f.getCcAddress();
		String bccAddress = f.getBccAddress();
		String fromAddress = f.getFrom();
		String userID = f.getUserID();
		String title = f.getSubject();
		String content = f.getNotifyContent();
		content = content.replaceAll("%20", " ");
		
		content = updateImageURLInData(request, content, new Long(orgReqIDStr1));
		
		content = StringUtil.getInstance().sanityCheck(content); //To sanitize the description against XSS
		
		String module1 = f.getModule();
		String notifyTo = f.getNotifyTo();
		String contentType = f.getContentType();
		String fileAttachments = f.getAttach();
		String attachSize = f.getAttSize();	
		String inReplyTo = f.getInReplyTo();
		
		Long notifydeptID = null;
		Long notifyWOID = null;
		
		logger.log(Level.INFO, "Notify TO : {0}",notifyTo);
		if("REQREPLY".equals(notifyTo) || "REQFORWARD".equals(notifyTo) || "REQTECH".equals(notifyTo))
		{
			if(orgReqIDStr1 != null)
			{
				notifyWOID = new Long(orgReqIDStr1);
			}
			else
			{
				notifyWOID = longID;
			}
		}
		else if("NOTIFYFORWARD".equals(notifyTo) || "NOTIFYREPLY".equals(notifyTo))
		{
			notifyWOID = new Long(orgReqIDStr1);
		}	
		else if("SOLFORWARD".equals(notifyTo))
		{
			notifydeptID = sdUtil.getPresentDepartmentID();
		}				
		else if ("Notify_ApproveSolution".equals(notifyTo))
		{
			Criteria solcrit = new Criteria(Column.getColumn("Solution", "SOLUTIONID"),longID,0);
			Long soltopicID = (Long) DBUtilities.getInstance().getResultObject("Solution", solcrit, "TOPICID");
			Criteria solcrit1 = new Criteria(Column.getColumn("KB_Topics", "TOPICID"),soltopicID,0);
			notifydeptID = (Long) DBUtilities.getInstance().getResultObject("KB_Topics", solcrit1, "DEPARTMENTID");
		}		
		else if("Requester".equals(notifyTo))
		{
			notifydeptID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		}
				
		if("REQREPLY".equals(notifyTo) || "NOTIFYFORWARD".equals(notifyTo) ||"REQFORWARD".equals(notifyTo) ||"REQTECH".equals(notifyTo) ||"NOTIFYREPLY".equals(notifyTo))
		{
			logger.log(Level.INFO, "Request Id for getting DepartmentID : {0}",notifyWOID);
			Criteria notifydeptcrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),notifyWOID,0);
			notifydeptID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", notifydeptcrit, "DEPARTMENTID");
		}
		
		logger.log(Level.INFO, "DepartmentId for sending notification : {0}",notifydeptID);
		
		String[] attachFiles = null;
		
		try
		{ 
			Long loggedInUserID = (Long)request.getSession().getAttribute("userID");
			if ( mailFrom == null )
			{
				attachFiles = notificationFactory.getAttachmentArray(loggedInUserID.toString(), fileAttachments, "##scp##");
			}
			else
			{
				attachFiles = notificationFactory.getAttachmentArray(userID,fileAttachments,"##scp##");
			}
			
			ArrayList<String> list = new ArrayList<String>();
			
			if ( attachFiles != null )
			{
				for(int cnt=0; cnt<attachFiles.length; cnt++)
				{
					list.add(attachFiles[cnt]);
				}
			}
			
			
			if(request.getParameter("existingFilePaths")!=null)
	        {
	            String[]  existingPaths       = request.getParameterValues("existingFilePaths");
	            String[]  existingFileNames   = request.getParameterValues("existingFileNames");
	            String[]  existingFileSizes    = request.getParameterValues("existingFileSizes");
	            for( int cnt = 0; cnt < existingPaths.length; cnt++)
	            {
	            	list.add(existingPaths[cnt]);
	            	
	            	if(fileAttachments!=null && !"".equals(fileAttachments))
	            	{
	            		fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
	            	}
	            	else
	            	{
	            		fileAttachments = existingFileNames[cnt];
	            	}
	            	
	            	if(attachSize!=null && !"".equals(attachSize))
	            	{
	            		attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
	            	}
	            	else
	            	{
	            		attachSize = existingFileSizes[cnt];
	            	}
	            }
	            
	            attachFiles = list.toArray(new String[0]);
	        }
			
			if(request.getParameter("existingsolFilePaths")!=null)
	        {
	            String[]  existingPaths       = request.getParameterValues("existingsolFilePaths");
	            String[]  existingFileNames   = request.getParameterValues("existingsolFileNames");
	            String[]  existingFileSizes    = request.getParameterValues("existingsolFileSizes");
	            for( int cnt = 0; cnt < existingPaths.length; cnt++)
	            {
	            	list.add(existingPaths[cnt]);
	            	
	            	if(fileAttachments!=null && !"".equals(fileAttachments))
	            	{
	            		fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
	            	}
	            	else
	            	{
	            		fileAttachments = existingFileNames[cnt];
	            	}
	            	
	            	if(attachSize!=null && !"".equals(attachSize))
	            	{
	            		attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
	            	}
	            	else
	            	{
	            		attachSize = existingFileSizes[cnt];
	            	}
	            }
	            
	            attachFiles = list.toArray(new String[0]);
	        }
		}
		catch(Exception e)
		{
			Hashtable draftProps = new Hashtable(); 
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", "");
			draftProps.put("attachSize","");
			draftProps.put("attachFiles", "");
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail.");
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}
				
		logger.log(Level.FINE," fileAttachments --- {0}",fileAttachments);
		logger.log(Level.FINE," content {0}",content);
		
		String messageID = null;
		try
		{
			Long parentID = null;
			Long orgStrID = new Long(orgReqIDStr1);
			if( longID.equals(orgStrID) )
			{
				parentID = longID;
			}
			else
			{
				Criteria wo_thr = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"),orgStrID,0);
				parentID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Threaded", wo_thr, "WORKORDERID");			
			}
			String mode = request.getParameter("mode");
			if(mode!=null && mode.equals("SMS"))
			{
				String module= bnd.getString("sdp.common.requests"); 
				messageID = notificationFactory.sendSMSNotification(module, longID, toAddress, title, content, notifydeptID, new Long(userID));
			}
			else
			{
				if(userID != null && !userID.equals("") )
				{
					messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), notifydeptID, inReplyTo, bccAddress,charSet,parentID,fromAddress, true, new String[]{priority});
				}
				else
				{
					messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, notifydeptID, inReplyTo, bccAddress,charSet,parentID,fromAddress, true, new String[]{priority});
				}
			}
		}
		catch(ServiceDeskException e)
		{
			Hashtable draftProps = new Hashtable();
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", fileAttachments);
			draftProps.put("attachSize",attachSize);
			draftProps.put("attachFiles", attachFiles==null?"":attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail.");
			sdUtil.handleException(e.getErrorCode(), request, ht);
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}
		catch(Exception e)
		{
			Hashtable draftProps = new Hashtable();
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", fileAttachments);
			draftProps.put("attachSize",attachSize);
			draftProps.put("attachFiles", attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}

		if ( messageID != null )
		{
			logger.log(Level.FINE," module1 "+module1);
			logger.log(Level.FINE, " notifyTo1 {0}, user id {1}",new Object[]{notifyTo,userID});
			Long loginUserId = sdUtil.getLoggedInUserID(request); 
			Long notificationID = null; 
			String notifyType = request.getParameter("notifyType");
			
			if( notifyType == null)
			{
				notifyType = (String)request.getAttribute("notifyType");
			}
			
			if ( notifyType != null && !( notifyType.equals("solutionForward") ) )
			{
				try
				{
					// if user id is null, send it to system user.
					if(userID == null || (userID.equals("")))
					{
						Long systemId = sdUtil.getSystemUser();
						if(systemId != null)
						{
							userID = systemId.toString();
						}
					}
					
					if(userID != null && !userID.equals(""))
					{
						if ( mailFrom == null )
						{
							notificationID = notificationFactory.populateNotificationTable(new Long(userID), loginUserId, title, content, notifyTo, messageID, toAddress, ccAddress, fileAttachments, attachSize,bccAddress, attachFiles);
						}
						else
						{
							notificationID = notificationFactory.populateNotificationTable(new Long(userID), new Long(userID), title, content, notifyTo, messageID, toAddress, ccAddress, fileAttachments, attachSize,bccAddress, attachFiles);
						}
					}
					String invalidNotification = request.getParameter("invalidNotification");
					if( ( notificationID != null ) && ( "Notify_ApproveSolution".equals ( notifyType ) ) && ( !("true".equals(invalidNotification)) ) )
    				{
    					Long solutionId = new Long(request.getParameter("solutionID"));
						DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Row row = new Row("Notify_Solution");
						row.set("NOTIFICATIONID",notificationID);
						row.set("SOLUTIONID",solutionId);
						row.set("NOTIFICATIONTYPE",notifyType);
						dob1.addRow(row);
						ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);
						
    					Long statusId = sdUtil.getSolutionStatusId("Approval Pending");
						String comments = "Notifications sent for Approval";
						statusId = sdUtil.updateSolutionComments(solutionId, sdUtil.getLoggedInUserID(request), statusId, comments, bundle.getString("sdp.solution.commentoperation.submitapproval"));
						
						request.setAttribute("solID",solutionId);
    				}
				}
				catch(com.adventnet.servicedesk.ServiceDeskException sde)
				{
					String msg = "Exception while trying to populate table Notification, for notification sent for "+ module1 +" ID : "+ longID;
					sde.printStackTrace();
					logger.log(Level.SEVERE, msg);
					if ( module1.equals("Request") )
					{
						sdUtil.populateErrorLog("Helpdesk", msg, "");  	
					}
					else	
					{
						sdUtil.populateErrorLog(module1, msg, ""); 
					}
				}
			}
			
			logger.log(Level.INFO, " notificationID from NotifyAction *************** "+notificationID);
			if ( ( notificationID != null ) && ( module1.equals("Request") ) )
			{
				try
				{
					deleteDrafts(new Long(orgReqIDStr1),ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				}
				catch(Exception e)
				{
					String msg = "Exception while trying to delete the draft, after sending response. ";
					logger.log(Level.SEVERE, msg);
					sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
				}
								
				try
				{
					if (orgReqIDStr1 == null || orgReqIDStr1.equals(""))
					{
						sdUtil.populateNotifyWO(notificationID, longID, notifyTo, false);
					}
					else
					{
						request.setAttribute("woID",new Long(orgReqIDStr1));
						f.setOrgReqIDStr(null);
						sdUtil.populateNotifyWO(notificationID, new Long(orgReqIDStr1), notifyTo, false);
					}
				}
				catch(com.adventnet.servicedesk.ServiceDeskException sde)
				{
					String msg = "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : "+ longID;
					sde.printStackTrace();
					logger.log(Level.SEVERE, msg);
					sdUtil.populateErrorLog("Helpdesk", msg + " " + sde.getMessage(), "");
				}

				if( notifyTo.equals("REQREPLY"))
				{
					try
					{
						Long orgWOID = new Long(orgReqIDStr1);
						
						updateContactStatus(orgWOID);
						
						updateWOResponseTime(orgWOID, loginUserId);
						
						updateLastUpdatedTime(orgWOID, new Long(System.currentTimeMillis()) );
					}
					catch(Exception e1)
					{
						String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : "+longID;
						logger.log(Level.SEVERE, msg);
						sdUtil.populateErrorLog("Helpdesk", msg + " " + e1.getMessage(), "");
					}
				}

				if(notifyTo.equals("NOTIFYREPLY"))
				{
					updateLastUpdatedTime(new Long(orgReqIDStr1), new Long(System.currentTimeMillis()) );
				}

				if(orgReqIDStr1 != null && !orgReqIDStr1.equals(""))
				{
					notificationFactory.notifyOnRequest(new Long(orgReqIDStr1), new Long(userID), "CCSupportRepReply", null, notificationID);
				}
			}
			request.setAttribute("status","success");
			request.setAttribute("module",module1);
			ServiceDeskUtil.addSuccessMessage(request, "Sent successfully.");
			
			String convFeature = sdUtil.getConvFeatureDetails();
			if ( convFeature != null && ("EnableConvFeature").equals(convFeature) ) 
			{
				if (orgReqIDStr1 != null && (module1.equals("Request")))
        		{
    				boolean ispublic = false;
    				Criteria c1 = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),(Object) orgReqIDStr1,0);
					Long requesterID =  (Long) DBUtilities.getInstance().getResultObject("WorkOrder",c1,"REQUESTERID");
					
					Criteria aaacri = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),requesterID,0);
					Long contID = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", aaacri, "CONTACTINFO_ID");
					
					Criteria c2 = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contID, 0);
					String contEmail = (String)DBUtilities.getInstance().getResultObject("AaaContactInfo", c2, "EMAILID");
					
					Criteria c3 = new Criteria(Column.getColumn("SDUser","USERID"),requesterID, 0);
					String secondEmail = (String)DBUtilities.getInstance().getResultObject("SDUser", c3, "SECONDEMAILID");
					
					if(contEmail != null)
					{
						contEmail = contEmail.toLowerCase();
					}
					if(secondEmail !=null)
					{
						secondEmail = secondEmail.toLowerCase();
					}
					String allAddress = null;
					allAddress = allAddress+ ","+toAddress+","+ccAddress+","+bccAddress;
					if(allAddress != null)
					{
						allAddress = allAddress.toLowerCase();
					}
					Vector addVec = StringUtil.getInstance().makeVector(allAddress,",");
					for(int i=0; i<addVec.size(); i++)
					{
						String mail = (String)addVec.get(i);
						if(contEmail != null && mail != null)
						{
							if(mail.equals(contEmail))
							{
								ispublic = true;
								break;
							}
						}
						if(secondEmail != null && mail !=null)
						{
							if(mail.equals(secondEmail))
							{
								ispublic = true;
								break;
							}
						}
						ispublic = false;
					}				
	    			try
					{
        				new SelectQueryImpl(new Table("Notification"));    
						Criteria cri = new Criteria(Column.getColumn("Notification","NOTIFICATIONID"), notificationID, 0);
						DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", ispublic, cri);
        			}
					catch ( Exception e )
        			{
        				logger.log(Level.SEVERE, " Exception while trying to edit the display status of conversations ");
    					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.conversationedit.errormsg"), true);
        			}
        		} 
			}
		}
		else
		{
			request.setAttribute("status","failed");
			ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
		}
		request.setAttribute("MAIL_MESSAGE_ID", messageID);
		f.setId(null);
	} 
	
    public static String updateImageURLInData(HttpServletRequest request, String data, Object id) 
    throws Exception
    {
    	long createdTime = System.currentTimeMillis();
    	return updateImageURLInData(request, data, id, createdTime);
    }
}
