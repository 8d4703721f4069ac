package com.adventnet.servicedesk.notification.util;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Notification factory. Covers image URL rewriting for inline content, draft and attachment
 * cleanup, work order timestamp and status updates, email exclusion filtering, and notifying
 * back-up technicians when a technician is on leave.
 */
public class NotificationFactory {

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	private ServiceDeskUtil sdUtil = null;
	
	public static String updateImageURLInData(HttpServletRequest request,
		String data,Object id, long time)throws Exception{
		String module =  request.getParameter("MOD_IND");
		String[] images = null;
		String searchFor  = "/inline/";
		int imgCount = StringUtil.getInstance().getStringCount(data,searchFor );
		if(imgCount > 0){
			images = getImageNamesInArray(data, searchFor, imgCount);
		}
		Long userId = (Long) request.getSession().getAttribute("userID");
		// With no "/inline/" marker in the text, the text is returned unchanged.
		if(images == null){
			return data;
		}
		Date dt = new Date(time);
		// Locale.US keeps the month abbreviation in English whatever the server locale is, so
		// folder names stay the same across installs.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
		String date = sd.format(dt);
		String fileSep = File.separator;
		File inlineBase = new File(request.getRealPath("/") + "inline");
		// The permanent store is five levels above the web root, grouped by module, then month,
		// then the given id.
		File inlineImagesBase = new File(request.getRealPath("/") +".." +fileSep
			+".." +fileSep +".." +fileSep +".."+fileSep+".." +
			fileSep +"inlineimages");
		for(int cnt = 0; cnt<images.length;cnt++){
			String imageName  = images[cnt];
			if(imageName != null){
				String localFilePath = request.getRealPath("/") +"inline"+
					fileSep +module+fileSep +userId.toString()+fileSep+imageName;
				String finalPath = request.getRealPath("/") +".." +fileSep
				 +".." +fileSep +".." +fileSep +".."+fileSep+".." +
				 fileSep +"inlineimages"+fileSep +module + fileSep
				 +date+fileSep +id.toString()+fileSep;
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath +imageName);
				// A name that resolves outside the inline folder, or a target outside
				// inlineimages, is skipped. Its old URL is then left in the text.
				if(!isInsideFolder(inlineBase, localFile) || !isInsideFolder(inlineImagesBase, newFilePath)
					|| !isInsideFolder(inlineImagesBase, newFile)){
					continue;
				}
				newFilePath.mkdirs();
				FileInputStream inputStream = new FileInputStream(localFile);
				FileOutputStream outputStream = new FileOutputStream(newFile);
				try{
					int count = 0;
					byte[] bufr =new byte[1024];
					while((count = inputStream.read(bufr,0,1024))!=-1)
						outputStream.write(bufr,0,count);

					String oldUrl= "/inline/"+module+"/"+userId.toString()+"/"+imageName;
					String newUrl = "/inlineimages/"+module+"/"+date+"/"+id.toString()+"/"+imageName;
					// This runs only after the copy finishes without an exception, so a failed
					// copy keeps the old URL. replaceAll reads its first argument as a regular
					// expression, and both URLs pass through getEscapedString before use.
					data=data.replaceAll(WebClientUtil.getEscapedString(oldUrl),WebClientUtil.getEscapedString(newUrl));
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					inputStream.close();
					outputStream.close();
				}
			}
		}
		String tempFilePath = request.getRealPath("/") +"inline"+fileSep +module+fileSep
		 +userId.toString()+fileSep;
		 File dirPath = new File(tempFilePath);
		 if(isInsideFolder(inlineBase, dirPath)){
			 // File.delete removes a directory only when it is empty, so this folder stays if any
			 // file in it was not moved away.
			 dirPath.delete();
		 }
		return data;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling such as "inline2" does not count as inside
		// "inline". Canonical paths resolve ".." segments before the comparison.
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	public static String [] getImageNamesInArray( String content,
	String inlineImage, int imgCount) {
		// Sized by the count of every marker, including skipped ones, so trailing slots can stay
		// null. The copy loop in updateImageURLInData checks each name for null.
		String images[] = new String[imgCount];
		int primaryInd = content.indexOf(inlineImage);//Ex: /inline/
		int length = 0;
		// An occurrence is skipped while a src="http: or src="https: attribute appears earlier in
		// the remaining text. Each skip cuts the text just past that marker.
		while( (primaryInd != -1) && ( ((content.indexOf("src=\"http:") != -1) && (primaryInd > content.indexOf("src=\"http:")) )||
				((content.indexOf("src=\"https:") != -1) && (primaryInd > content.indexOf("src=\"https:")) ) ) )
				//indexOf("/inline/") for html tag Ex:<img src="/inline/ <- Here the image path starts
		{
			// The 8 skips past the marker and assumes it is eight characters long, as "/inline/"
			// is.
			content = content.substring(primaryInd+8);
			primaryInd = content.indexOf(inlineImage);		
		}
		if(primaryInd != -1){
			content = content.substring(primaryInd+8);
		}
		// Worked example: after the cut, content "Req/5/pic.png\" >" becomes "5/pic.png\" " at the
		// first "/", then "pic.png\" " at the second, then "pic.png" at the quote. The segment
		// before the first "/" (the module) and before the second (the user id) is dropped.
		while (primaryInd != -1){
			int ind = content.indexOf("/");//Left out path start. Ex: src="/./inline/<- Ignore the path before, <- Take the path after
			int end = content.indexOf(">");
			String finalStr = null;
			if( (ind != -1) && (end != -1) ){
				finalStr = content.substring(ind+1,end);
			}
			ind = finalStr.indexOf("/");//Left out path start. Ex: src="/./inline/<- Ignore the path before, <- Take the path after
			if(ind != -1){
				finalStr = finalStr.substring(ind+1);
			}
			int endInd = finalStr.indexOf("\"");
			if( (ind != -1) && (endInd != -1) ){
				finalStr = finalStr.substring(0, endInd);
				images[length] = finalStr;
				length++;
			}
			primaryInd = content.indexOf(inlineImage);
			while( (primaryInd != -1) && ( ((content.indexOf("src=\"http:") != -1) && (primaryInd > content.indexOf("src=\"http:")) )||
					((content.indexOf("src=\"https:") != -1) && (primaryInd > content.indexOf("src=\"https:")) ) ) ){
				content = content.substring(primaryInd+8);
				primaryInd = content.indexOf(inlineImage);		
			}
			content = content.substring(primaryInd+8);
		}

		return images;
	}

	private void deleteDrafts(Long woID,Long userID) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Drafts"));
		sql.addSelectColumn(Column.getColumn(null,"*"));
		Join join = new Join("Drafts","Drafts_Notification",new String[]{"DRAFTID"},new String[]{"DRAFTID"},2);
		sql.addJoin(join);
		Criteria crit = new Criteria(Column.getColumn("Drafts_Notification","WORKORDERID"),woID,0);
		crit = crit.and(new Criteria(Column.getColumn("Drafts_Notification","USERID"),userID,0)); 
		sql.setCriteria(crit);
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator iter = dataObject.getRows("Drafts");
		if(iter != null){
			while(iter.hasNext()) {
				Row row = (Row)iter.next();
				Long draftID = (Long)row.get("DRAFTID");
    			// Attachments are looked up by draft ID before the draft record is deleted.
    			deleteAttachments(draftID);
				Criteria c = new Criteria(Column.getColumn("Drafts","DRAFTID"),draftID,0);
				DBUtilities.getInstance().deleteRecord(c); 
			}	
		}

	} 

	public void deleteAttachments(Long draftID) throws Exception{
		DataObject attDO = DBUtilities.getInstance().getRows("Drafts_Attachments",new Criteria(Column.getColumn("Drafts_Attachments","DRAFTID"),draftID.toString(),0));
		if(attDO!=null && attDO.containsTable("Drafts_Attachments"))
		{
			Iterator iter = attDO.getRows("Drafts_Attachments");
			while(iter.hasNext()) 
			{
				Row row = (Row)iter.next();
				Long attachID = (Long)row.get("ATTACHMENTID");
				String attachPath = AttachmentUtil.getInstance().getAttachmentPath(attachID);
				// Only attachments stored under a Draft folder are touched. The whole parent
				// folder goes, including any other files in it.
				if(attachPath.indexOf(File.separator+"Draft"+File.separator)!=-1)
				{
					// Only the folder of the first draft attachment is removed
       			 	File f = new File(attachPath);
        			File parentFile = new File(f.getParent());
        			logger.log(Level.INFO, "deleted draft Attachment path:::: " + parentFile);
        			deleteFile(parentFile);
        			break;
				}
			}
		}		
		
	}

        /**
         * Children are removed depth-first because File.delete fails on a directory that still has
         * entries.
         */
        private void deleteFile(File folder) {
                 if (folder.exists()) { 
                        File[] files = folder.listFiles(); 
                        for(int nFileCur=0; nFileCur < files.length;nFileCur++){
                                File oFileCur = files[nFileCur];
                                if(oFileCur.isDirectory()) {
                                        deleteFile(oFileCur);
                                }
                                oFileCur.delete();
                        }
                }
                folder.delete();
        }

	private void updateContactStatus(Long woID) throws Exception{
		Long contactId = null;
		if(woID != null) {
			Criteria user_crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
			contactId = (Long)DBUtilities.getInstance().getResultObject("WorkOrder", user_crit, "REQUESTERID");
		}
		if(contactId != null) {
			Criteria stat_crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, 0);
			String user_status = (String)DBUtilities.getInstance().getResultObject("SDUser", stat_crit, "STATUS");
			// Only a requester still in UNAPPROVE is switched to ACTIVE. A null work order id or a
			// missing requester changes nothing.
			if(user_status != null && user_status.equals("UNAPPROVE")){
				Criteria crit = new Criteria(Column.getColumn("SDUser","USERID"), contactId, 0);
				DBUtilities.getInstance().updateColumnStatus("SDUser","STATUS","ACTIVE",crit);
			}
		}
	}	

	public void updateWOResponseTime(Long woID, Long userID)throws Exception{
		logger.log(Level.INFO," Inside updateWOResponseTime ");
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0));
		if (woDO.containsTable("WorkOrder")) {
			Row woRow = woDO.getFirstRow("WorkOrder");
			Long resTime = (Long)woRow.get("RESPONDEDTIME");
			Long createdTime = (Long)woRow.get("CREATEDTIME");
			Long departmentID = (Long)woRow.get("DEPARTMENTID");
			// The first response is recorded only once: the time, the time spent and a
			// FIRSTRESPONSE history row are written only while RESPONDEDTIME is not yet positive.
			if (resTime <= 0) {
				woRow.set("RESPONDEDTIME",new Long(System.currentTimeMillis()));
				long timeSpentOnResponse = WorkLogUtil.getInstance().getTimeSpentOnReq(createdTime,System.currentTimeMillis(), woID,departmentID);
				woRow.set("TIMESPENTONRESPONSE",new Long(timeSpentOnResponse));
                woDO.updateRow(woRow);
				Row historyRow = new Row("WorkOrderHistory");
				historyRow.set("WORKORDERID",woID);
				historyRow.set("OPERATIONOWNERID",userID);
				historyRow.set("OPERATION","FIRSTRESPONSE");
				// This takes a fresh clock reading, so it can differ by a few milliseconds from
				// RESPONDEDTIME.
				historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				historyDO.addRow(historyRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
			}
			logger.log(Level.FINE," woDO "+ woDO);
			// The work order is written back even when no first response was recorded.
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	}

	public boolean updateLastUpdatedTime(Long woID, Long updatedTime) throws Exception{

		try {
			Criteria c = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);
			DBUtilities.getInstance().updateColumnStatus("WorkOrder","LASTUPDATED",updatedTime,c);
		}
		catch(Exception ue){
			logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
		}
		// Returns true even when the update fails; the failure is only logged.
		return true;
	}

	public String getTheRequestTitle(Long longID) {
		String title = null;
		try {
			title = (String)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),longID,0),"TITLE");
		}catch (Exception e) {
			// On failure the title stays null, so callers must accept a null title.
			logger.log(Level.SEVERE,"Exception while trying to get the title of the request, to be sent for the notification.");
		}
		return title;
	}

	public boolean isForumMail(String subject) {
		String forumPattern = "[FORUM : ";
		// This is a plain case-sensitive substring test, and a null subject gives false.
		if (subject != null && subject.indexOf(forumPattern) != -1) {
			return true;
		}
		return false;
	}

	public SelectQueryImpl getQueryForConversationThread(Long conversationID,Long woID) {
		SelectQueryImpl conversationSQL = getSelectQuery("Request",woID, null, conversationID, true);
		conversationSQL.addSelectColumn(Column.getColumn("Conversation","*"));
		conversationSQL.addSelectColumn(Column.getColumn("ConversationDescription","*"));
		conversationSQL.addSelectColumn(Column.getColumn("Conversation_Recipients","*"));
		Criteria workorderCriteria = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);
		Criteria conversationCriteria = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"),conversationID,0);
		conversationSQL.setCriteria(workorderCriteria.and(conversationCriteria));
		return conversationSQL;
	}

	/*Returns the department the request was in before it was moved to a business unit,
			or null if it was never moved.*/

	private Long checkForMovedHistory(Long woID) {
		Long firstDepID = null;
		
		try {
			Criteria cHis = new Criteria(Column.getColumn("WorkOrderHistory","WORKORDERID"),woID,0);
                        cHis = cHis.and(new Criteria(Column.getColumn("WorkOrderHistory","OPERATION"),"MOVETOBU",0));
                        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrderHistory"));
                        sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistory","*"));
                        sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff","*"));
                        sqImpl.setCriteria(cHis);
                        String [] baseColumns = {"HISTORYID"};
                        Join j = new Join("WorkOrderHistory","WorkOrderHistoryDiff",baseColumns,baseColumns,1) ;
                        sqImpl.addJoin(j);
                        sqImpl.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory","HISTORYID"), true));
			DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(!woHisDO.isEmpty() && woHisDO.containsTable("WorkOrderHistoryDiff")) {
				// Any failure, including a PREV_VALUE that is not a number, is logged and gives
				// null.
				firstDepID = new Long((String)woHisDO.getFirstValue("WorkOrderHistoryDiff","PREV_VALUE"));
			}
		}catch(Exception e) {
			logger.log(Level.INFO,"Problem while getting  firstDepID "+e);
		}
		logger.log(Level.INFO,"returned firstDepID  "+firstDepID);
		return firstDepID;
	}
	
	public String excludeEmailNotification(String emailString)throws Exception {
		DataObject exclude_EmailID = ServiceDeskUtil.getInstance().getExcludeDOCache();
		String tempToAdd = "";
		String tableName = "";
		String columnName = "";
		tableName ="Exclude_EmailID";
		columnName = "EMAILID";
                if(!exclude_EmailID.isEmpty() && exclude_EmailID.containsTable(tableName)) {
			int rowCount = exclude_EmailID.size(tableName);
                       	Iterator it = exclude_EmailID.getRows(tableName);
                       	String[] emailFRDB = new String[rowCount];
			int cnt = 0;
                       	while(it.hasNext()){
                               	Row row = (Row)it.next();
                               	String email = (String)row.get(columnName);
				emailFRDB[cnt] = email;
				cnt++;
			}
			// A comma-separated list is split, trimmed and rebuilt in its original order, without
			// the excluded entries. Example: "a@x, b@x" with b@x excluded gives "a@x". Matching is
			// exact and case-sensitive, and duplicates are kept.
			if(emailString.contains(",")) {
				String[] toAddIds = emailString.split(",");
				boolean isFirst = true;
				for(int j=0; j<toAddIds.length; j++){
					String toAddID = toAddIds[j].trim();
					if(!Arrays.asList(emailFRDB).contains(toAddID)){
						if (isFirst) {
       			         			tempToAdd = toAddID;
        	 		         		isFirst = false;
                			 	} else {
        	 		         	tempToAdd = tempToAdd+","+toAddID;
	     					}
					}
				}
			}
			else {
				// A single excluded address gives an empty string.
				if(!Arrays.asList(emailFRDB).contains(emailString.trim())){
					tempToAdd = emailString.trim();
				}
	                }
		} else {
			// With no exclusion list, the input is only trimmed and is never split.
			tempToAdd = emailString.trim();
		}
		return tempToAdd;	
	}
	private void notifyBackUpTech(DataObject dObject, Long userId, Long woId, boolean isConversation) throws Exception{
		long currentTime = System.currentTimeMillis();
		Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), currentTime, 6);
		crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), currentTime, 4));
		crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"), userId, 0));
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("TechLeaveInfo"));
		Join join = new Join("TechLeaveInfo", "EscalateToMediator", new String[]{ "ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
		sqi.addJoin(join);
        join = new Join("EscalateToMediator", "EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
        sqi.addJoin(join);
		join = new Join("EscalateToN", "SDUser", new String[]{"USERID"}, new String[]{"USERID"},1);
		sqi.addJoin(join);
		join = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"},1);
		sqi.addJoin(join);
		join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"},1);
		sqi.addJoin(join);
		// AaaUser is joined under the alias NotifiedSupportReps so that its rows can be copied
		// straight into dObject under the table name the templates read.
		join = new Join("SDUser", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",1);
		sqi.addJoin(join);
		sqi.setCriteria(crit);
		sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVE_ID"));
		sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "ESCALATETOID"));
        sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
        sqi.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
        sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));		
		sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps", "USER_ID"));
		sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps", "FIRST_NAME"));
		DataObject dobj = DataAccess.get(sqi);
		Long scpConfDeptId = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
		DataObject notifContentDobj = NotificationStringParser.getInstance().getConfigEntryValues("BackUp_Tech_Notify", scpConfDeptId);
		String content = null;
		String subject = null;
		// When no BackUp_Tech_Notify content is configured, subject and content stay null and the
		// mail is sent with them null.
		if(notifContentDobj != null && !notifContentDobj.isEmpty()) {
			subject = (String)notifContentDobj.getFirstValue("NotificationContent", "SUBJECT");
			content = (String)notifContentDobj.getFirstValue("NotificationContent", "CONTENT");
		}
		Iterator itr = dobj.getRows("NotifiedSupportReps");
		while(itr.hasNext()){
			Row notifiedTechRow = (Row) itr.next();
			Long backUpTechId = (Long) notifiedTechRow.get("USER_ID");
			if(dObject.containsTable("NotifiedSupportReps")) {
				String name = (String) notifiedTechRow.get("FIRST_NAME");
				// After the first backup is added, the table exists, so every later backup
				// overwrites this same row. The templates are therefore rendered with only the
				// current backup's USER_ID and FIRST_NAME.
				Row row = dObject.getRow("NotifiedSupportReps");
				row.set("USER_ID", backUpTechId);
				row.set("FIRST_NAME", name);
				dObject.updateRow(row);
			}
			else {
				dObject.addRow(notifiedTechRow);
			}
			crit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), backUpTechId, 0);
			Row aaaUserContactInfoRow = dobj.getRow("AaaUserContactInfo", crit);
			Long contactInfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
			crit = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, 0);
			Row aaaContactInfoRow = dobj.getRow("AaaContactInfo", crit);
			String email = null;
			if(aaaContactInfoRow != null){
				email = (String) aaaContactInfoRow.get("EMAILID");
			}
			// A technician who is listed as their own backup is never mailed, and a backup without
			// an email address is skipped.
			if(email != null && !backUpTechId.equals(userId)){
				String tempSubject = null;
				String tempContent = null;
				if(subject!=null){
					tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
				}
				if(content!=null) {
					tempContent = NotificationStringParser.getInstance().getNotificationString(dObject, content,null,null,null,null,null,isConversation);
				}
				String messageId=sendMailNotification(email,tempSubject,tempContent,null,"text/html",null,null,null,null,null,null,woId);
				if(messageId!=null){
					Long notificatioId=populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId,email);
					// The notification is linked to the request returned by checkThreadedChildReq
					// when there is one, otherwise to the request itself.
					Long orgThdID = checkThreadedChildReq(woId);
					if(orgThdID == null){
						orgThdID = woId;
					}
					sdUtil.populateNotifyWO(notificatioId,orgThdID,"REQTECH",false);
				}
			}
		}

	}

}
