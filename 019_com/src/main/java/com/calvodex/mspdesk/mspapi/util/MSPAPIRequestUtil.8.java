package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.utils.ConversationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIRequestUtil extends MSPAPIUtil{
	
	private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
	
	public boolean updateAdditionalWorklogCost(Long workOrderId,Long workLogID,Long additionalCostID,Long modifiedBy,Properties props)throws Exception{
		boolean differs = false;
		
		Criteria additionalCostCri =new Criteria(Column.getColumn("AddRequestCharges","REQUESTCHARGEID"),workLogID,0);
		additionalCostCri=additionalCostCri.and(new Criteria(Column.getColumn("AddRequestCharges","ADDREQUESTCHARGEID"),additionalCostID,0));
		
		DataObject additionalDO = (DataAccessUtil.getInstance().get("AddRequestCharges",additionalCostCri));
		if(!additionalDO.isEmpty() && additionalDO.containsTable("AddRequestCharges"))
		{	
			Row rowHistory 			= new Row("WorkOrderHistory");
			rowHistory.set("WORKORDERID", workOrderId);
			rowHistory.set("OPERATIONOWNERID", modifiedBy);
			rowHistory.set("OPERATIONTIME", System.currentTimeMillis());
			rowHistory.set("DESCRIPTION", String.valueOf(workLogID));
			rowHistory.set("OPERATION", "UPDATE WORKLOG");
			
			Row additionalCRow=additionalDO.getRow("AddRequestCharges");
			
			if(props.getProperty("description")!=null && !props.getProperty("description").equals((String) additionalCRow.get("DESCRIPTION")))
			{
				differs = true;
				String prevDescription = (String)additionalCRow.get("DESCRIPTION");
				additionalCRow.set("DESCRIPTION",props.getProperty("description"));
				Row diff = new Row("WorkOrderHistoryDiff");
				diff.set("HISTORYID", rowHistory.get("HISTORYID"));
				diff.set("COLUMNNAME", "Additional Cost Description");
				diff.set("PREV_VALUE", prevDescription); 
				diff.set("CURRENT_VALUE", props.getProperty("description")); 
				additionalDO.addRow(diff);
			}
			try{
				if(Long.parseLong(props.getProperty("quantity"))!=(Long)additionalCRow.get("QUANTITY")){
					differs = true;
					Object prevQuantity = additionalCRow.get("QUANTITY");
					additionalCRow.set("QUANTITY",props.getProperty("quantity"));
					Row diff = new Row("WorkOrderHistoryDiff");
					diff.set("HISTORYID", rowHistory.get("HISTORYID"));
					diff.set("COLUMNNAME", "Additional Cost Quantity");
					diff.set("PREV_VALUE", prevQuantity); 
					diff.set("CURRENT_VALUE", props.getProperty("quantity")); 
					additionalDO.addRow(diff);
				}
			}
			catch(Exception e){
				logger.log(Level.INFO,"Quantity not specified"+e);
			}
			try{
				if(props.getProperty("price")!=null && Double.parseDouble(props.getProperty("price"))!=(Double)additionalCRow.get("PRICE")){
					differs = true;
					Object prevPrice = additionalCRow.get("PRICE");
					additionalCRow.set("PRICE",props.getProperty("price"));
					Row diff = new Row("WorkOrderHistoryDiff");
					diff.set("HISTORYID", rowHistory.get("HISTORYID"));
					diff.set("COLUMNNAME", "Additional Cost Price");
					diff.set("PREV_VALUE", prevPrice); 
					diff.set("CURRENT_VALUE", props.getProperty("price")); 
					additionalDO.addRow(diff);
				}
			}
			catch(Exception e){
				logger.log(Level.INFO,"Quantity not specified"+e);
			}
			if(differs)
			{
				additionalDO.updateRow(additionalCRow);
				additionalDO.addRow(rowHistory);
				ResourcesUtil.getInstance().update(additionalDO);
			}
		}
		return differs;		
	}
	
	public boolean deleteAdditionalWorklogCost(Long workOrderId,Long workLogID,Long additionalCostID)throws Exception{
		
		SelectQuery sqWorkCharges = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
    	sqWorkCharges.addJoin(new Join("WorkOrderToCharge","AddRequestCharges", new String[] { "CHARGEID"},new String[] {"REQUESTCHARGEID"}, 2));
		Criteria cri = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,0);
		cri=cri.and(new Criteria(Column.getColumn("WorkOrderToCharge","CHARGEID"),workLogID,0));
		cri=cri.and(new Criteria(Column.getColumn("AddRequestCharges","ADDREQUESTCHARGEID"),additionalCostID,0));

		sqWorkCharges.setCriteria(cri);
		sqWorkCharges.addSelectColumn(Column.getColumn("WorkOrderToCharge","*"));
		sqWorkCharges.addSelectColumn(Column.getColumn("AddRequestCharges","*"));
		DataObject doWorkCharges = DataAccessUtil.getInstance().get(sqWorkCharges);
		if(!doWorkCharges.isEmpty() && doWorkCharges.containsTable("AddRequestCharges")){
			Row rowCharges = doWorkCharges.getRow("AddRequestCharges");
			DataAccessUtil.getInstance().delete(rowCharges);
			return true;
		}
		return false;
	}
	
	public boolean setSignoff(Long workOrderId,Long modifiedBy,Properties props)throws Exception{
		
		Long attachmentID		= Long.parseLong(props.getProperty("signature"));
		Long currentTime        = System.currentTimeMillis();
		
		Row oldSignoffRow = DBUtilities.getInstance().getTheFirstRow("WorkOrderSignoff",new Criteria(Column.getColumn("WorkOrderSignoff","WORKORDERID"),workOrderId,0));
		
		if(oldSignoffRow != null)
		{
			Criteria attachmentDeleteCrit=new Criteria(Column.getColumn("SDeskAttachment","ATTACHMENTID"),(Long)oldSignoffRow.get("ATTACHMENTID"),0);
			Row attachRow= DBUtilities.getInstance().getTheFirstRow("SDeskAttachment",attachmentDeleteCrit);
			
			String filePath=System.getProperty("user.dir")+File.separator+(String)attachRow.get("ATTACHMENTPATH");
			File attachmentFile=new File(filePath);
			attachmentFile.delete();
			DataAccessUtil.getInstance().delete(attachmentDeleteCrit);
		}
			
		Criteria cri             = new Criteria(Column.getColumn("SDeskAttachment","ATTACHMENTID"),attachmentID,0);
		DataObject dObject       = DBUtilities.getInstance().getRows("SDeskAttachment",cri);
		
		Row oldAttachmentRow     = dObject.getRow("SDeskAttachment");
		Row attachmentRow        = new Row("SDeskAttachment");
		
		String appDir            = System.getProperty("user.dir");
		String directory         = appDir+File.separator+".."+File.separator+"inlineimages"+File.separator+"WorkOrder"+File.separator+workOrderId;
		File dir                 = new File(directory);
		dir.mkdirs();
		
		String filePath          = (String)oldAttachmentRow.get("ATTACHMENTPATH");
		filePath                 = filePath.replace("..",(ServiceDeskUtil.getInstance().getAttachmentPath()));
		String newfilePath       = directory + File.separator + (String)oldAttachmentRow.get("ATTACHMENTNAME");

		// Move the uploaded signature into the work order's inline image folder
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			fin = new FileInputStream(filePath);
			fout = new FileOutputStream(newfilePath);
			byte[] buffer = new byte[1024];
			int bufSize = 0;
			while ((bufSize = fin.read(buffer)) > 0) {
				fout.write(buffer, 0, bufSize);
			}
			fout.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fin.close();
			fout.close();
			new File(filePath).delete();
		}
		
		attachmentRow.set("ATTACHMENTNAME",oldAttachmentRow.get("ATTACHMENTNAME"));
		attachmentRow.set("ATTACHMENTPATH","/inlineimages/WorkOrder/"+workOrderId+"/"+oldAttachmentRow.get("ATTACHMENTNAME"));
		attachmentRow.set("ATTACHMENTSIZE",oldAttachmentRow.get("ATTACHMENTSIZE"));
		attachmentRow.set("ATTACHMENTKEY",oldAttachmentRow.get("ATTACHMENTKEY"));
		attachmentRow.set("DESCRIPTION",oldAttachmentRow.get("DESCRIPTION"));
		attachmentRow.set("ISDELETED",oldAttachmentRow.get("ISDELETED"));
		
		Long requesterId     = null;
		Object requesterName = null;
		
		try{
			Long workSiteId  = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),workOrderId,0),"SITEID");
    		Long accountId	 = AccountUtil.getInstance().getAccountForSite(workSiteId);
    		
    		requesterId           = Long.parseLong(props.getProperty("requesterid"));
    		Long requesterAccount = AccountUtil.getInstance().getRequesterAccount(requesterId);
    		
    		if(!requesterAccount.equals(accountId))
    		{
    			throw new Exception("Requester belongs to a different account");
    		}
    		
    		requesterName				=  UserAdminUtil.getInstance().getUserDetails(requesterId).get("FIRST_NAME");
    	}
        catch(Exception e)
        {
        	e.printStackTrace();
    		throw new Exception("Exception while validating requester");
        }
		
		Row signoffRow       = new Row("WorkOrderSignoff");
		signoffRow.set("WORKORDERID",workOrderId);
		signoffRow.set("REQUESTERNAME",requesterName);
		signoffRow.set("COMMENTS",props.getProperty("comments"));
		signoffRow.set("ATTACHMENTID",attachmentRow.get("ATTACHMENTID"));
		signoffRow.set("SIGNOFFTIME",currentTime);
		signoffRow.set("REQUESTERID",requesterId);
		
		Row historyRow       = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", workOrderId);
		historyRow.set("OPERATIONOWNERID", modifiedBy);
		historyRow.set("OPERATIONTIME", currentTime);
		historyRow.set("DESCRIPTION", props.getProperty("comments"));
		historyRow.set("OPERATION", "SIGNOFF");
		
		Row historyDiffRow   = new Row("WorkOrderHistoryDiff");
		historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
		historyDiffRow.set("COLUMNNAME", "Requester");
		historyDiffRow.set("CURRENT_VALUE", props.getProperty("requester")); 
		
		DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
		dataObject.addRow(attachmentRow);
		dataObject.addRow(signoffRow);
		dataObject.addRow(historyRow);
		dataObject.addRow(historyDiffRow);
		
		ResourcesUtil.getInstance().getUserTransaction().begin();
		DataAccessUtil.getInstance().delete(cri);
		ResourcesUtil.getInstance().add(dataObject);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		props.setProperty("closeaccepted", "YES");
		return closeRequest(workOrderId,props);
		
	}
	
	public String[] getSignoffDetails(Long workOrderId)throws Exception{
		
		String[] returnValue    = null;
		Row signoffRow          = DBUtilities.getInstance().getTheFirstRow("WorkOrderSignoff",new Criteria(Column.getColumn("WorkOrderSignoff","WORKORDERID"),workOrderId,0));
		
		if(signoffRow != null)
		{
			returnValue = new String[3];
			returnValue[0] = (String)signoffRow.get("REQUESTERNAME");
			returnValue[1] = (String)signoffRow.get("COMMENTS");
			returnValue[2] = String.valueOf((Long)signoffRow.get("SIGNOFFTIME"));
		}
		return returnValue;	
	}
	
	public ArrayList<String[]> getApprovalData(Long worOrderId)throws Exception{
		
		SelectQuery 		sq  			= new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStageMapping",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},2));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStage",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},2));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},2));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStageDefinition",new String[]{"STAGEID"},new String[]{"STAGEID"},2));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageDefinition", "*"));
		
		SortColumn sortColumn = new SortColumn(Column.getColumn("ApprovalStage","SENT_DATE"),false);
		sq.addSortColumn(sortColumn);
		Criteria cri=null;
		cri=new Criteria(Column.getColumn("ApprovalStageMapping","WORKORDERID"),worOrderId,0);
		cri=cri.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0));
		sq.setCriteria(cri);
		
		DataObject		dataObject			= DataAccessUtil.getInstance().get(sq);
		ArrayList<String[]> returnValue 	= new ArrayList<String[]>();
		
		if(!dataObject.isEmpty() && dataObject.containsTable("ApprovalDetails")){
			
			Iterator it 			= dataObject.getRows("ApprovalDetails");
			Row approvalRow 		= null;
			Row statusRow   		= null;
			Row stageRow        	= null;
			Row stageDefRow     	= null;
			String[] rowData    	= null;

			while(it.hasNext()){
				
				approvalRow 		= (Row)it.next();
				stageRow 			= dataObject.getRow("ApprovalStage",approvalRow);
				statusRow 			= dataObject.getRow("ApprovalStatusDefinition",approvalRow);
				stageDefRow			= dataObject.getRow("ApprovalStageDefinition",approvalRow);
				
				Long approverId=(Long)approvalRow.get("APPROVERID");
				String approver="";
				if(approverId == null)
				{
					approverId = UserAdminUtil.getInstance().getUserId((String)approvalRow.get("EMAIL"));
				}
				if(approverId != null)
				{
					approver=ServiceDeskUtil.getInstance().getUserName(approverId);
				}
				String actionDate="";
				if(approvalRow.get("ACTION_DATE") != null)
				{
					actionDate=String.valueOf(approvalRow.get("ACTION_DATE"));
				}
				String stageName="";
				if(stageDefRow.get("STAGENAME") != null)
				{
					stageName=(String)stageDefRow.get("STAGENAME");
				}
				rowData=new String[] { String.valueOf(approvalRow.get("APPROVALID")),(String)approvalRow.get("COMMENTS"), String.valueOf(stageRow.get("SENT_DATE")), (String)statusRow.get("STATUSNAME") , approver,(String)approvalRow.get("EMAIL"),actionDate,stageName };
				returnValue.add(rowData); 
			}
		}
		return returnValue;
	}
	
	public boolean canUserApproveRequest(Long approvalId, Long userId) throws Exception{
		String emailId = (String)(DBUtilities.getInstance().getResultObject("ApprovalDetails",new Criteria(Column.getColumn("ApprovalDetails","APPROVALID"),approvalId, 0),"EMAIL"));
		if(userId.equals(UserAdminUtil.getInstance().getUserId(emailId))){
			return true;
		}
		return false;
	}
	public HashMap getNewApprovalNotifcationTemplate(Long workOrderId)throws Exception
	{
		HashMap templateDetails	= new HashMap();
		SelectQuery selectQueryForWorkOrder =  NotificationFactory.getInstance().getSelectQuery("Request",workOrderId);
		DataObject objectForWorkOrder       =  DataAccessUtil.getInstance().get(selectQueryForWorkOrder);
		
		NotificationUtil.getInstance().getNotificationDetails("Approval_Request");
		
		String subject		= NotificationStringParser.getInstance().getSubjectConfiguration("Approval_Request");
		String description	= NotificationStringParser.getInstance().getContentConfiguration("Approval_Request");
		
		subject 			= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,subject);
		description			= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,description);  
		
		templateDetails.put("subject",subject);
		templateDetails.put("description",description);
		return(templateDetails);
	}
	
	public void submitForApproval(Long workOrderId,Long userId,String approverID)throws Exception{
		submitForApproval(workOrderId,userId,approverID,null,null);
	}
	
	public void submitForApproval(Long workOrderId,Long userId,String approverID,String notificationSubject,String notificationDescription)throws Exception{
		SelectQuery selectQueryForWorkOrder =  NotificationFactory.getInstance().getSelectQuery("Request",workOrderId);
		DataObject objectForWorkOrder       =  DataAccessUtil.getInstance().get(selectQueryForWorkOrder);
		
		NotificationUtil.getInstance().getNotificationDetails("Approval_Request");
		String notificationContentType = "text/plain";
		
		if(notificationSubject== null && notificationDescription== null){
			notificationSubject		= NotificationStringParser.getInstance().getSubjectConfiguration("Approval_Request");
			notificationDescription	= NotificationStringParser.getInstance().getContentConfiguration("Approval_Request");  
			
			notificationSubject 	= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,notificationSubject);
			notificationDescription	= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,notificationDescription);  
		}
		
		if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification())
		{
			notificationContentType = "text/html";
		}
		
		Long stageId = ApprovalUtil.getInstance().getCurrentStage(workOrderId);
		ApprovalUtil.getInstance().getApprovalStatus(workOrderId);
		
		stageId = ( stageId.longValue() == 0l ? 1l : stageId.longValue() );
		
		DataObject personalityDO   = ConversationUtil.getInstance().getWorkOrderPersonality(workOrderId,null);
		String editingStatus 	   = (personalityDO.getFirstValue("WorkOrderStates", "EDITING_STATUS")).toString();
		boolean notificationStatus = !editingStatus.equals("1");
		
		ApprovalUtil.getInstance().addApproval(approverID,null,notificationSubject,notificationDescription,"Request",String.valueOf(workOrderId),notificationContentType, userId, stageId,notificationStatus);
		WorkOrderUtil.getInstance().stopTimer(workOrderId);
	}	
}
