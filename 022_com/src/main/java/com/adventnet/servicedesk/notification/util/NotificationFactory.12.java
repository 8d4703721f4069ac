package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Iterator;

/**
 * Sends work order mails to technicians other than the one named by userId: backup technicians
 * while a leave is active, and configured technicians when the work order owner is offline.
 */
public class NotificationFactory
{

		private ServiceDeskUtil sdUtil = null;
	
	/**
	 * Finds leave records of userId that match the current time, then follows their escalate-to
	 * chain to the backup users, their email addresses and first names. Each backup user is mailed
	 * the "BackUp_Tech_Notify" template, rendered against dObject. dObject is changed as a side
	 * effect: afterwards its NotifiedSupportReps row holds the last backup user processed.
	 */
	private void notifyBackUpTech(DataObject dObject,Long userId,Long woId) throws Exception
	{
			// One timestamp is read and used for both the start and the end comparison, so both
			// are checked against the same instant.
			long currentTime = System.currentTimeMillis();
			Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),currentTime,6);
			crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),currentTime,4));
			crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),userId,0));		

			SelectQueryImpl sqi= new SelectQueryImpl( new Table("TechLeaveInfo"));
			
			Join join = new Join("TechLeaveInfo","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},1);			
			sqi.addJoin(join); 
			join = new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},1);			
			sqi.addJoin(join);
			join = new Join("EscalateToN","SDUser",new String[]{"USERID"},new String[]{"USERID"},1);			
			sqi.addJoin(join);
			join = new Join("SDUser","AaaUserContactInfo",new String[]{"USERID"},new String[]{"USER_ID"},1);			
			sqi.addJoin(join); 
			join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);			
			sqi.addJoin(join);
			//TO get FIRST_NAME for NotifiedSupportReps
			join = new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",1);			
			sqi.addJoin(join);									
			sqi.setCriteria(crit);			
			sqi.addSelectColumn(Column.getColumn("TechLeaveInfo","LEAVE_ID"));
			sqi.addSelectColumn(Column.getColumn("TechLeaveInfo","ESCALATETOID"));		
			sqi.addSelectColumn(Column.getColumn("EscalateToN","ESCALATETONID"));
			sqi.addSelectColumn(Column.getColumn("EscalateToN","USERID"));
			sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","USER_ID"));
			sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","FIRST_NAME"));
			DataObject dobj = DataAccess.get(sqi);
			String content = null;
			String subject = null;
			Long scpConfDeptId = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
			// The template is read once per call. If none is found, subject and content stay null
			// and are passed on as null.
			DataObject notifContentDobj = NotificationStringParser.getInstance().getConfigEntryValues("BackUp_Tech_Notify",scpConfDeptId);
			if( notifContentDobj != null && !notifContentDobj.isEmpty() )
			{
				subject = (String)notifContentDobj.getFirstValue("NotificationContent","SUBJECT");
				content = (String)notifContentDobj.getFirstValue("NotificationContent","CONTENT");
			}
			// There is one row per backup user found. An empty result sends nothing.
			Iterator itr = dobj.getRows("NotifiedSupportReps");             
            while(itr.hasNext())
            {
            	Row notifiedTechRow = (Row)itr.next();
            	Long backUpTechId = (Long)notifiedTechRow.get("USER_ID"); 
            	// dObject is the variable source for the template, so it must name the current
            	// recipient before the strings are parsed. The first pass adds the row and later
            	// passes overwrite that row in place.
            	if(dObject.containsTable("NotifiedSupportReps"))
            	{   
                   String name =  (String)notifiedTechRow.get("FIRST_NAME");
                   //a workaround is written here that is, after notifying each backup tech(if there are no of backup techs)we added it to notifiedsupportreps table
                   //And the same thing is appeared in variables as well.So we need to modify that improper variable
                   Row row = dObject.getRow("NotifiedSupportReps");
                   row.set("USER_ID",backUpTechId);
                   row.set("FIRST_NAME",name);
                   dObject.updateRow(row);
            	}
            	else
                   dObject.addRow(notifiedTechRow);	
		        // Contact rows are taken from this query's result, matched by the recipient's user
		        // id.
		        crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,0);
		        Row aaaUserContactInfoRow = dobj.getRow("AaaUserContactInfo",crit);
		        Long contactInfoId = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
		        crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,0);
		        Row aaaContactInfoRow =  dobj.getRow("AaaContactInfo",crit);
		        String email = null;
		        if(aaaContactInfoRow != null)
		           email = (String)aaaContactInfoRow.get("EMAILID");          
		        //Sending notification to the backup techs if any					   
		        if(email != null && !backUpTechId.equals(userId))		        	
		        { 		        	
		        	String tempSubject = null;
					String tempContent = null;
					// Parsing happens per recipient because dObject now names this recipient.
					if(subject != null)
						tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject,subject);
					if(content != null)
		                tempContent = NotificationStringParser.getInstance().getNotificationString(dObject,content);
		            String messageId = sendMailNotification(email,tempSubject,tempContent,null, "text/html",null,null,null,null,null,null,woId);
		               // Only a returned message id counts as sent. Without one, no notification
		               // record is written.
		               if(messageId != null)
		               {
		                  Long notificatioId = populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId , email );
		                  // When checkThreadedChildReq returns an id, the record is linked to that
		                  // id instead of woId.
		                  Long orgThdID = checkThreadedChildReq(woId);
		                  if(orgThdID == null)
		                  {
		                 	orgThdID = woId;
		                  }
		                  sdUtil.populateNotifyWO( notificatioId,orgThdID,"REQTECH" , false );
		               }
		           }
            }
     }
	
	// Notification to the selected techs if the Owner of work order is offline

    private void notifySelectedTechForOffilineTech(DataObject dObject,Long userId,Long woId) throws Exception
    {
                    Row woRow = dObject.getRow("WorkOrder");
                    Long deptId = (Long)woRow.get("DEPARTMENTID");

                    Row wosRow = dObject.getRow("WorkOrderStates");
                    Long ownerId = (Long)wosRow.get("OWNERID");
                    Criteria crit = new Criteria(Column.getColumn("Presence","USER_ID"),ownerId,0);
                    DataObject offlineObj = DataAccess.get("Presence",crit);
           
                    // When the owner has no Presence row, the owner counts as online and nothing
                    // is sent.
                    boolean isOnline = true;
                    if(offlineObj.containsTable("Presence")){
                    	isOnline =(Boolean)offlineObj.getValue("Presence","STATUS",crit);
                    }
                    if(!isOnline){
                    
                    // The template and its recipient list are per department, keyed by the
                    // DEPARTMENTID of the WorkOrder row.
                    crit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),"TechIntimation_OfflineRep_E-Mail",0);
                    crit = crit.and(new Criteria(Column.getColumn("NotificationContent","DEPARTMENTID"),deptId,0));           

                    SelectQueryImpl sqi= new SelectQueryImpl( new Table("NotificationContent"));
                    
                    Join join = new Join("NotificationContent","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},1);           
                    sqi.addJoin(join); 
                    join = new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},1);           
                    sqi.addJoin(join); 
                    join = new Join("EscalateToN","SDUser",new String[]{"USERID"},new String[]{"USERID"},1);           
                    sqi.addJoin(join);
                    join = new Join("SDUser","AaaUserContactInfo",new String[]{"USERID"},new String[]{"USER_ID"},1);           
                    sqi.addJoin(join); 
                    join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);         
                    sqi.addJoin(join);
                    //TO get FIRST_NAME for NotifiedSupportReps
                    join = new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",1);           
                    sqi.addJoin(join);                                                                                                  
                    sqi.setCriteria(crit);    
                    
                    // All template columns are selected because SUBJECT, CONTENT and ISENABLED are
                    // read from the same result that lists the recipients.
                    sqi.addSelectColumn(Column.getColumn("NotificationContent","*"));
                    sqi.addSelectColumn(Column.getColumn("EscalateToN","ESCALATETONID"));
                    sqi.addSelectColumn(Column.getColumn("EscalateToN","USERID"));         
                    sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
                    sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
                    sqi.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
                    sqi.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
                    sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","USER_ID"));
                    sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","FIRST_NAME"));                          
                    DataObject notifContentDobj = DataAccess.get(sqi);
            
                    String content = null;
                    String subject = null;
                    boolean isEnabled=false;
                    if( notifContentDobj != null && !notifContentDobj.isEmpty() )
                    {
                                    subject = (String)notifContentDobj.getFirstValue("NotificationContent","SUBJECT");
                                    content = (String)notifContentDobj.getFirstValue("NotificationContent","CONTENT");
                                    // When the department has no template row, isEnabled stays
                                    // false and nothing is sent.
                                    isEnabled = (Boolean)notifContentDobj.getFirstValue("NotificationContent","ISENABLED");
                                    
                    }
                                    
                    if(isEnabled)   //If isEnabled value==1 then send mail
                    {
                        Iterator itr = notifContentDobj.getRows("NotifiedSupportReps");             
                        while(itr.hasNext())
		        {
            	            Row notifiedTechRow = (Row)itr.next();
                            Long backUpTechId = (Long)notifiedTechRow.get("USER_ID"); 
            	            // This follows the same rule as the backup path: dObject must name the
            	            // current recipient before the template is parsed.
            	            if(dObject.containsTable("NotifiedSupportReps"))
				            {   
                        		String name =  (String)notifiedTechRow.get("FIRST_NAME");
                                //a workaround is written here that is, after notifying each backup tech(if there are no of backup techs)we added it to notifiedsupportreps table
                                //And the same thing is appeared in variables as well.So we need to modify that improper variable
                                Row row = dObject.getRow("NotifiedSupportReps");
                                row.set("USER_ID",backUpTechId);
                                row.set("FIRST_NAME",name);
                                dObject.updateRow(row);
				            }
            	            else
                   			dObject.addRow(notifiedTechRow);	
                            crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,0);
                            // Contact rows are looked up in notifContentDobj, the same result that
                            // supplied the recipients.
                            Row aaaUserContactInfoRow = notifContentDobj.getRow("AaaUserContactInfo",crit);
                            Long contactInfoId = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
                            crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,0);
                            Row aaaContactInfoRow =  notifContentDobj.getRow("AaaContactInfo",crit);
                   		    String email = null;
		                    if(aaaContactInfoRow != null)
                                email = (String)aaaContactInfoRow.get("EMAILID");
		                    //Sending notification to the selected techs if any				   
		                    if(email != null && !backUpTechId.equals(userId))		        	
		                    { 		        	
		        	            String tempSubject = null;
					            String tempContent = null;
					            if(subject != null)
						            tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject,subject);
					            if(content != null)
		                            tempContent = NotificationStringParser.getInstance().getNotificationString(dObject,content);
		                        // Unlike the backup path, the department id is passed along with
		                        // the mail.
		                        String messageId = sendMailNotification(email,tempSubject,tempContent,null, "text/html",null,null,deptId,null,null,null,woId);
		                        if(messageId != null)
		                        {
		                            Long notificatioId = populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId , email );
		                            Long orgThdID = checkThreadedChildReq(woId);
		                            if(orgThdID == null)
		                            {
		                 	            orgThdID = woId;
		                            }
		                            sdUtil.populateNotifyWO( notificatioId,orgThdID,"REQTECH" , false );
		                        }
		                    }
                        }
	                }
	         }
    }

}
