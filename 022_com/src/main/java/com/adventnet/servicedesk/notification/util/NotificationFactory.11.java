package com.adventnet.servicedesk.notification.util;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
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
 * Helpers that rewrite inline image links, remove drafts and their attachments,
 * update work order timestamps and contact status, and build or filter
 * mail-related queries.
 */
public class NotificationFactory {
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());

    public static String updateImageURLInData(HttpServletRequest request,String data, Object id)throws Exception{
        long createdTime = System.currentTimeMillis();
        return updateImageURLInData(request,data,id,createdTime);
    }
    public static String updateImageURLInData(HttpServletRequest request,String data, Object id, long time)throws Exception{
        String module = request.getParameter("MOD_IND");
        String[] images = null;
        String searchFor = "/inline/";//No I18N
        int imgCount = com.adventnet.servicedesk.common.StringUtil.getInstance().getStringCount(data,searchFor);
        if(imgCount > 0){
            images = getImageNamesInArray( data, searchFor, imgCount);
        }
        Long userId = (Long)request.getSession().getAttribute("userID");
        // Data with no "/inline/" link is returned unchanged, before any file work.
        if(images == null){
            return data;
        }
        Date dt = new Date(time);
        // US locale keeps the month abbreviation in the folder name the same whatever the server's
        // default locale is.
        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
        String date = sd.format(dt);
        String fileSep = java.io.File.separator;
        File inlineBase = new File(request.getRealPath("/")+"inline");//No I18N
        // The permanent store sits five levels above the web application root, outside the
        // deployed tree.
        File inlineImagesBase = new File(request.getRealPath("/")+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+"inlineimages");//No I18N
        for(int cnt=0;cnt<images.length;cnt++){
            String imageName = images[cnt];
            String localFilePath = request.getRealPath("/")+"inline"+fileSep+module+fileSep+userId.toString()+fileSep+imageName;//No I18N
            String finalPath = request.getRealPath("/")+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+"inlineimages"+fileSep+module+fileSep+date+fileSep+id.toString()+fileSep ;
            File localFile = new File (localFilePath);
            File newFilePath = new File(finalPath);
            File newFile = new File(finalPath+imageName);
            // Both the source and the target are resolved canonically and must stay under their
            // base folders, so image names with ".." segments or similar are skipped rather than
            // copied.
            if(!isInsideFolder(inlineBase, localFile) || !isInsideFolder(inlineImagesBase, newFile)){
                continue;
            }
            newFilePath.mkdirs();
            FileInputStream inputStream = new FileInputStream(localFile);
            FileOutputStream outputStream = new FileOutputStream(newFile);
            try{
                int count = 0;
                byte[] bufr = new byte[1024];
                while ((count = inputStream.read(bufr,0,1024)) != -1)
                {
                    outputStream.write(bufr,0,count);
                }
                String oldUrl = "/inline/"+module+"/"+userId.toString()+"/"+imageName;
                String newUrl = "/inlineimages/"+module+"/"+date+"/"+id.toString()+"/"+imageName;
                // The link is rewritten only after the copy completes. If the copy throws, the
                // text keeps pointing at the old temporary URL.
                data = data.replaceAll(WebClientUtil.getEscapedString(oldUrl), WebClientUtil.getEscapedString(newUrl));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                inputStream.close();
                outputStream.close();
            }
        }
        String tempFilePath = request.getRealPath("/")+"inline"+fileSep+module+fileSep+userId.toString()+fileSep;//No I18N
        java.io.File dirPath=new java.io.File(tempFilePath);
        if(isInsideFolder(inlineBase, dirPath)){
            // File.delete removes a directory only when it is empty. Images are copied, not moved,
            // so this succeeds only if the user's temp folder holds nothing else.
            dirPath.delete();
        }
        return data;
    }

    private static boolean isInsideFolder(File base, File target) throws IOException {
        // The trailing separator stops a sibling with a longer name from matching. For example,
        // base "/w/inline" and target "/w/inlineX/a.png" give
        // "/w/inlineX/a.png".startsWith("/w/inline/"), which is false.
        String basePath = base.getCanonicalPath() + File.separator;
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    public static String[] getImageNamesInArray(String content, String inlineImage, int imgCount){
        // The array is sized from the caller's count of "/inline/" occurrences. Slots for matches
        // that don't parse stay null.
        String[] images = new String[imgCount];
        int length = 0;
        int primaryInd = content.indexOf(inlineImage);
        if( primaryInd != -1 ){
            // The 8 is the length of "/inline/", so this parser only works when the search string
            // is exactly that.
            content = content.substring(primaryInd+8);
        }
        while( primaryInd != -1 ){
            int ind = content.indexOf("/");//No I18N
            int end = content.indexOf(">");//No I18N
            String finalStr = null;
            // Example: after the prefix, "WO/5/a.png\">" has its first segment dropped, giving
            // "5/a.png\"". The next step drops the second segment, giving "a.png\"", and cutting
            // at the quote gives "a.png".
            if( ind != -1 && end != -1 ) {
                finalStr = content.substring( ind+1, end);
            }
            ind = finalStr.indexOf("/");//No I18N
            if( ind != -1 ){
                finalStr = finalStr.substring(ind+1);
            }
            int endInd = finalStr.indexOf("\"");
            if( (ind != -1) && ( endInd != -1 ) ){
                finalStr  = finalStr.substring(0, endInd );
                images[length] = finalStr ;
                length += 1;
            }
            primaryInd = content.indexOf(inlineImage);
            if(primaryInd != -1){
                content = content.substring(primaryInd+8);
            }
        }
        return images;
    }
    private void deleteDrafts(Long woID, Long userID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Drafts")); // No I18N
        sql.addSelectColumn(Column.getColumn(null, "*"));
        // The inner join keeps only drafts that have a notification row for this work order and
        // this user.
        Join join = new Join("Drafts", "Drafts_Notification", new String[] { "DRAFTID" }, new String[] { "DRAFTID" }, Join.INNER_JOIN); // No I18N
        sql.addJoin(join);
        Criteria crit = new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("Drafts_Notification", "USERID"), userID, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Iterator iter = dataObject.getRows("Drafts"); // No I18N
        if (iter != null) {
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long draftID = (Long) row.get("DRAFTID");
                // Attachment files are removed before the draft row, while the DRAFTID link is
                // still there to find them.
                deleteAttachments(draftID);
                Criteria c = new Criteria(Column.getColumn("Drafts", "DRAFTID"), draftID, QueryConstants.EQUAL);
                DBUtilities.getInstance().deleteRecord(c);
            }
        }
    }

    public void deleteAttachments(Long draftID) throws Exception {
        DataObject attDO = DBUtilities.getInstance().getRows("Drafts_Attachments", new Criteria(Column.getColumn("Drafts_Attachments", "DRAFTID"), draftID.toString(), QueryConstants.EQUAL));
        if (attDO != null && attDO.containsTable("Drafts_Attachments")) {
        	Iterator iter = attDO.getRows("Drafts_Attachments");
        	while (iter.hasNext()) {
        		Row row = (Row) iter.next();
        		Long attachID = (Long) row.get("ATTACHMENTID");
				String attachPath = AttachmentUtil.getInstance().getAttachmentPath(attachID);
	            // Only attachments stored under a "Draft" directory segment are removed from disk.
	            // The whole containing folder goes, and the loop stops after the first such match.
	            if (attachPath.indexOf(File.separator + "Draft" + File.separator) != -1) {
	                File f = new File(attachPath);
	                File parentFile = new File(f.getParent());
	                logger.log(Level.INFO, "deleted draft Attachment path:::: " + parentFile);
	                deleteFile(parentFile);
	                return;
	            }
	        }
        }
    }

    private void deleteFile(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // Children are deleted before the folder itself, because a directory can be deleted
            // only once it is empty.
            for (int nFileCur = 0; nFileCur < files.length; nFileCur++) {
                File oFileCur = files[nFileCur];
                if (oFileCur.isDirectory()) {
                    deleteFile(oFileCur);
                }
                oFileCur.delete();
            }
        }
        folder.delete();
    }

    private void updateContactStatus(Long woID) throws Exception
    {
        
        Long contactId = null;
        if(woID != null)
        {
            Criteria user_crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL); //No I18N
            contactId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", user_crit, "REQUESTERID"); //NO I18N
        }
        
        if(contactId != null)
        {
            Criteria stat_crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, QueryConstants.EQUAL); //No I18N
            String user_status = (String) DBUtilities.getInstance().getResultObject("SDUser", stat_crit, "STATUS"); //No I18N
                
            // Only a requester still marked UNAPPROVE is switched to ACTIVE. Other statuses, a
            // null work order or a missing requester leave the user untouched.
            if(user_status != null && user_status.equals("UNAPPROVE"))
            {
                Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, QueryConstants.EQUAL); //No I18N
                DBUtilities.getInstance().updateColumnStatus("SDUser","STATUS" , "ACTIVE" , crit); //No I18N
            }
        }
    }
    
    public void updateWOResponseTime(Long woID) throws Exception{
        logger.log(Level.INFO," Inside updateWOResponseTime ");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)); // No I18N
        if( woDO.containsTable("WorkOrder") ){
            Row woRow = woDO.getFirstRow("WorkOrder");
            Long resTime = (Long) woRow.get("RESPONDEDTIME");
            Long createdTime = (Long) woRow.get("CREATEDTIME");
            Long departmentID = (Long) woRow.get("DEPARTMENTID");
            // RESPONDEDTIME is set only on the first response. A value of zero or less means no
            // response yet, so later calls leave the time and the time spent unchanged.
            if(resTime <=0){
                woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
                long timeSpentOnResponse = WorkLogUtil.getInstance().getTimeSpentOnReq(createdTime, System.currentTimeMillis(), woID, departmentID);
                woRow.set("TIMESPENTONRESPONSE", new Long(timeSpentOnResponse) );
                woDO.updateRow(woRow);
            }
            logger.log(Level.INFO," woDO "+woDO);
            // The update is sent even when nothing changed.
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
        }

    }
    
    public boolean updateLastUpdatedTime(Long woID,Long updatedTime) throws Exception
    {
        try{
            Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
            DBUtilities.getInstance().updateColumnStatus("WorkOrder","LASTUPDATED" , updatedTime , c);
        }catch(Exception ue){
            logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
        }
        // This always returns true. A failed update is only logged.
        return true;
    }
    
    public String getTheRequestTitle(Long longID) {
        String title = null;
        try{
            title =  (String) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), longID, QueryConstants.EQUAL), "TITLE");
        }catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while trying to get the title of the request, to be sent for the notification.");
         }
        // This is null when the work order has no title or the lookup fails.
        return title;
     }
    
    public boolean isForumMail(String subject) {
    	String forumPattern = "[FORUM : ";
    	// The match is a case-sensitive substring anywhere in the subject.
    	if(subject != null && subject.indexOf(forumPattern) != -1) {
    		return true;
    	}
    	return false;
    }

    public SelectQueryImpl getQueryForConversationThread(Long conversationID, Long woID) {
       SelectQueryImpl conversationSQL = getSelectQuery("Request",woID,null,conversationID,true);
       conversationSQL.addSelectColumn(Column.getColumn("Conversation", "*"));
       conversationSQL.addSelectColumn(Column.getColumn("ConversationDescription", "*"));
       conversationSQL.addSelectColumn(Column.getColumn("Conversation_Recipients", "*"));
       Criteria workorderCriteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
       Criteria conversationCriteria = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), conversationID, QueryConstants.EQUAL);
       // Both ids must match, so a conversation is never returned under another work order.
       conversationSQL.setCriteria(workorderCriteria.and(conversationCriteria));
       return conversationSQL;
    }
    private Long checkForMovedHistory(Long woID) 
    {
    	Long firstDepID = null;
    	try {
    		Criteria cHis = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL); //No I18N
    		cHis = cHis.and(new Criteria(Column.getColumn("WorkOrderHistory", "OPERATION"), "MOVETOBU", QueryConstants.EQUAL));

    		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrderHistory")); //No I18N
    		sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistory", "*")); //No I18N
    		sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff","*")); //No I18N
    		sqImpl.setCriteria(cHis);

    		String baseColumns[] = {"HISTORYID"}; //No I18N
    		Join j = new Join("WorkOrderHistory","WorkOrderHistoryDiff", baseColumns, baseColumns, Join.LEFT_JOIN); //No I18N
    		sqImpl.addJoin(j);

    		// Ascending HISTORYID means the first value read belongs to the earliest move, so the
    		// result is the department the request had before it was first moved.
    		sqImpl.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory","HISTORYID"), true)); //No I18N

    		DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    		if(!woHisDO.isEmpty() && woHisDO.containsTable("WorkOrderHistoryDiff")) { //No I18N
    			// PREV_VALUE is stored as text. A non-numeric value lands in the catch below and
    			// yields null.
    			firstDepID = new Long( (String) woHisDO.getFirstValue("WorkOrderHistoryDiff", "PREV_VALUE") ); //No I18N
    		}
    	}
    	catch(Exception e) {
    		logger.log(Level.INFO,"Problem while getting  firstDepID "+e);
    	}
    	logger.log(Level.INFO,"returned firstDepID  "+firstDepID);
    	return firstDepID;
    }
    
    public String excludeEmailNotification(String emailString) throws Exception{
        
        String[] toAddIds;
        DataObject exclude_EmailID =  ServiceDeskUtil.getInstance().getExcludeDOCache();
        String finalEmail = null; 
        String tempToAdd = "";
        String tableName = "";
        String columnName = "";
        String[] emailFRDB;
        
        tableName="Exclude_EmailID";
        columnName="EMAILID";
        
        if(!exclude_EmailID.isEmpty() && exclude_EmailID.containsTable(tableName)){            
            int rowCount = exclude_EmailID.size(tableName);
            Iterator it = exclude_EmailID.getRows(tableName);
            emailFRDB = new String[rowCount];       
            int cnt =0;
            while(it.hasNext())
            {
                Row row = (Row)it.next();
                String email = (String)row.get(columnName);
                emailFRDB[cnt] = email;
                cnt++;
            }                   
            // Addresses are compared after trimming, exactly and case-sensitively, and survivors
            // keep their order. For example, "a, b, c" with b excluded gives "a,c". If every
            // address is excluded, the result is an empty string, not null.
            if(emailString.contains(","))
            { 
                toAddIds = emailString.split(",");
                boolean isFirst = true;  
                for(int j=0;j<toAddIds.length;j++)
                {
                    String toAddID = toAddIds[j].trim();
                    if(!Arrays.asList(emailFRDB).contains(toAddID))
                    {
                        if(isFirst) {
                            tempToAdd = toAddID;
                            isFirst = false;
                        }
                        else {
                            tempToAdd = tempToAdd+","+toAddID;
                        }
                    }
                }
            } 
            else
            {
                if(!Arrays.asList(emailFRDB).contains(emailString.trim()))
                {
                    tempToAdd = emailString.trim();
                }
                    
            }
        }
        else
        {
            // With no exclusion list cached, the input is returned only trimmed, spaces after
            // commas included.
            tempToAdd = emailString.trim();
        }
        finalEmail = tempToAdd;  
        
        return finalEmail;
    }
    
}
