package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.notification.plugin.NotificationActionInvoker;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.Message;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationServlet;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationUtil;
import com.calvodex.servicedesk.notification.util.NotificationOperationHandler;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class UserAPIUtil 
{
	private static Logger logger;
	
	private void notifyPortalOwner(ArrayList<Long> existingOwners,ArrayList<Long> newlyAddedOwnerIDs,Long helpdeskID,String helpdeskStatus) 
	{
		try 
		{
			if(!"New".equals(helpdeskStatus) && newlyAddedOwnerIDs.size()>0)
			{
				MDHThreadLocal.setAdditionalInfo("isCommonNotification", "true");
				String portalOwnerNames = "";
				for (Long ownerId : newlyAddedOwnerIDs) 
				{				
					portalOwnerNames = ("".equals(portalOwnerNames)) ? ServiceDeskUtil.getInstance().getUserName(ownerId) : portalOwnerNames + " , " + ServiceDeskUtil.getInstance().getUserName(ownerId);
				}
				
				JSONObject broadcastObj=new JSONObject();
				Long userId=ServiceDeskUtil.getInstance().getUserId();
        		String userName=ServiceDeskUtil.getInstance().getUserName(ServiceDeskUtil.getInstance().getUserId());
	            JSONObject created_by=new JSONObject();
	            created_by.put("id",userId);
	            created_by.put("name",userName);                        
	            
	            JSONObject timeObj=new JSONObject();
	            timeObj.put("value",System.currentTimeMillis());
	            timeObj.put("display_value", ServiceDeskUtil.getTimeAsString(userId, new Long(System.currentTimeMillis()),"N/A"));	
				if(newlyAddedOwnerIDs.size()>1)
				{
					broadcastObj.put("message", new SDResourceBundle(userId).getString("mdh.instance.notify.multiple.portalowner", new String[] { portalOwnerNames, MDHSettings.getInstance().getHelpdeskName(helpdeskID) }));
				}
				else
				{
					broadcastObj.put("message", new SDResourceBundle(userId).getString("mdh.instance.notify.portalowner", new String[] { portalOwnerNames, MDHSettings.getInstance().getHelpdeskName(helpdeskID) }));
				}
	            broadcastObj.put("user",created_by);
	            broadcastObj.put("created_time",timeObj);
	            broadcastObj.put("broadcast_id",helpdeskID.toString());
	            
	            
	            DataObject broadcastDO =ResourcesUtil.getInstance().constructDataObject();
	            Row broadcastRow = new Row("BROADCAST_MESSAGES");
	            broadcastRow.set("MESSAGE",broadcastObj.getString("message"));
	            broadcastRow.set("CREATED_BY",userId);
	            broadcastRow.set("CREATED_TIME", System.currentTimeMillis());
	            broadcastRow.set("TYPE", "broad_cast_mesg");
	            broadcastDO.addRow(broadcastRow);
	            broadcastDO=ResourcesUtil.getInstance().add(broadcastDO);
				Long broadCastId=(Long)broadcastDO.getFirstValue("BROADCAST_MESSAGES", "ID");
				
	            broadcastObj.put("broadcast_id",broadCastId);
				ArrayList logged_in_techs=new ArrayList();
				
				for(int i=0;i<existingOwners.size();i++)
				{
					Long technicianId=existingOwners.get(i);
					if(NotificationUtil.getInstance().isUserLoggedIn(technicianId.toString()))
					{
						logged_in_techs.add(technicianId.toString());
					}
				}
				ServiceDeskUtil.getInstance().populateSystemLog("BroadcastMessage", "-","Broadcast message sent for instance owners", "-", 2, 1); // No I18N
				Message messageObj =new Message(broadcastObj.toString(),0l,userId.toString(),"GeneralNotifications","broad_cast_mesg", broadCastId.toString());
				NotificationServlet.sendUserMessage(logged_in_techs,messageObj,userId.toString());
				DataObject dObject = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
				Row dynamicNotificationRow = new Row("DynamicNotifications");
				dynamicNotificationRow.set("MODULE", "BROADCAST");
				dynamicNotificationRow.set("MODULEID", broadCastId);
				dynamicNotificationRow.set("NOTIFY_TYPE", "broadcast_message");
				dynamicNotificationRow.set("NOTIFY_TIME", System.currentTimeMillis());
				dynamicNotificationRow.set("OWNERID", ServiceDeskUtil.getInstance().getSystemUser());
				dObject.addRow(dynamicNotificationRow);
				List<Row> rowsToDelete=new ArrayList<>();
				for(Long ownerUserId : existingOwners) 
				{
					if(ownerUserId.equals(userId)) 
					{
						continue;
					}
					Row userNotificationRow = new Row("UserNotifications");
					userNotificationRow.set("DYNAMICNOTIFICATIONID", dynamicNotificationRow.get("DYNAMICNOTIFICATIONID"));				
					userNotificationRow.set("USERID", ownerUserId);
					Boolean isRead = false;
					if (logged_in_techs.contains(ownerUserId.toString())) 
					{
						isRead = true;
						rowsToDelete.add(userNotificationRow);
					}
					userNotificationRow.set("ISREAD", isRead);
					dObject.addRow(userNotificationRow);
				}
				DataObject addedDO = ResourcesUtil.getInstance().add(dObject);
				Iterator deleteItr=rowsToDelete.iterator();
				while(deleteItr.hasNext())
				{
					Row userRow=(Row)deleteItr.next();
					addedDO.deleteRow(userRow);
				}
				if (!addedDO.isEmpty() && addedDO.containsTable("UserNotifications")) 
				{					
					NotificationActionInvoker.getInstance().pushNotification(dObject);
					if(dObject.containsTable("DynamicNotifications"))
					{
						NotificationOperationHandler.getInstance().updateUserNotificationsCache(dObject);
					}	
				}
				if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Portalowner_On_New_Owner_Add")) 
				{
					String emailIds = null;
					for (Long ownerUserId : existingOwners) 
					{
						String emailId = ServiceDeskUtil.getInstance().getUserEMailID(ownerUserId);
						if (emailId != null && !ownerUserId.equals(ServiceDeskUtil.getInstance().getUserId())) 
						{
							emailIds = (emailIds == null) ? emailId : emailIds + "," + emailId;
						}
					}
					if (emailIds != null) 
					{
						String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry("Notify_PortalOwner", "SUBJECT");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, MDHSettings.getInstance().getHelpdeskName(helpdeskID), "InstanceName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, portalOwnerNames, "OwnerName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser,userName, "AddedBy");
						String mesgToUser =NotificationFactory.getInstance().getNotificationConfigEntry("Notify_PortalOwner", "CONTENT");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, MDHSettings.getInstance().getHelpdeskName(helpdeskID), "InstanceName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, portalOwnerNames, "OwnerName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, userName, "AddedBy");
						String messageId = NotificationFactory.getInstance().sendMailNotification(emailIds, subToUser, mesgToUser, null, "text/html", null, null, new HashMap());
						if (messageId != null) 
						{
							NotificationFactory.getInstance().populateNotificationTable(null, ServiceDeskUtil.getInstance().getUserId(), subToUser, portalOwnerNames + " added as owner in " + MDHSettings.getInstance().getHelpdeskName(helpdeskID) + " Instance.", null, messageId, emailIds, null, null, null);
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.INFO,"Error while sending notification to portal owners");
			e.printStackTrace();
		} 
		finally 
		{
			MDHThreadLocal.removeAdditionalInfo("isCommonNotification");
		}
	}
	
	private void deletePortalOwnerTechDetails(ArrayList<Long> removeUserIDs,Long helpdeskID) throws Exception 
	{
		Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
		try
		{
			MDHThreadLocal.loadHelpdeskDetails(helpdeskID);
			String[] stringArray=new String[removeUserIDs.size()];
			for(int index=0; index<removeUserIDs.size(); index++) 
			{
				stringArray [index] = removeUserIDs.get(index).toString();
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDUserProjectRoles", "USERID"), removeUserIDs.get(index), QueryConstants.EQUAL));
			}
			deleteTechnicianFromAction(stringArray,true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			MDHThreadLocal.loadHelpdeskDetails(oldHelpDeskID);
		}
		
	}
	
	public DataObject getDynamicCriteriaDO(Long helpdeskID){
		try{
			if(helpdeskID==null){
				return null;
			}
			DataObject dObject=MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			if(dObject==null || !dObject.containsTable("HelpDeskDetails")){
				return null;
			}
			Row rowObj=dObject.getRow("HelpDeskDetails", new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskID, QueryConstants.EQUAL));
			List<String> tableNames=new ArrayList<>();
			tableNames.add("DynamicUserCriteria");
			tableNames.add("UserCriteriaSiteValues");
			tableNames.add("UserCriteriaDepartmentValues");
			dObject=dObject.getDataObject(tableNames, rowObj);
			if(dObject.containsTable("DynamicUserCriteria")){
				dObject.sortRows("DynamicUserCriteria", new SortColumn[]{new SortColumn(Column.getColumn("DynamicUserCriteria", "ID"), true)});
			}
			return dObject;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private void deletePortalOwnerEntries(ArrayList<Long> removeUserIDs) throws Exception{
		Criteria cri=new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"),removeUserIDs.toArray(),8);
		ResourcesUtil.getInstance().delete(cri);
	}
	private void changeUserAsPortalOwner(ArrayList<Long> userIDs,Long helpdeskID) throws Exception{
		DataObject dOb=ResourcesUtil.getInstance().constructDataObject();
		for(Long userID:userIDs){
			addOrUpdatePortalOwnerEntry(userID);
			if(!MDHSettings.getInstance().isUserHaveAnyDefaultHelpdesk(userID)){
				MDHSettings.getInstance().addDefaultHelpdesk(userID);
			}
			Row rowObj=new Row("HelpDeskOwners");
			rowObj.set("HELPDESKID", helpdeskID);
			rowObj.set("OWNEDBY", userID);
			dOb.addRow(rowObj);
		}
		ResourcesUtil.getInstance().add(dOb);
	}
	
	private void addOrUpdatePortalOwnerEntry(Long userId) throws Exception
	{
		Long helpdeskId = MDHThreadLocal.getHelpdesk();
		if(helpdeskId!=null){

			DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
			
			Boolean isPortalTech = MDHSettings.getInstance().isPortalTechnicianAlreadyExist(userId);
			if(!isPortalTech){
				Boolean isUserAlreadyExists=isPortalRequesterAlreadyExist(userId, helpdeskId);
				Boolean isUserDeleted=isPortalRequesterDeleted(userId, helpdeskId);
				if(!isUserAlreadyExists && !isUserDeleted){
					DataObject dObj=addUserCIDetails(userId,helpdeskId);
					dObject.merge(dObj);
				}
				else if(isUserDeleted){
					JSONObject jObj = SDPAPIUtil.getRefEntityPartialData(Entity.getByName("orguser"), userId);
					String ciName= jObj.getString("name");
					Long siteID=null;
					Long ciid=null;
					if(!jObj.isNull("department") && jObj.length()>0){
						JSONObject tempJSON=jObj.getJSONObject("department");
						if(!tempJSON.isNull("site")){
							siteID=tempJSON.getJSONObject("site").getLong("id");
						}
					}
					Long ciTypeID=CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
					DataObject dObj=CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
					Row rowObj=dObj.getFirstRow("CI");
					rowObj.set("DESCRIPTION",DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL), "DESCRIPTION"));
					dObj.updateRow(rowObj);
					dObj=DataAccessUtil.getInstance().add(dObj);
					ciid=(Long)dObj.getFirstValue("CI", "CIID");
			         // The user was a resigned portal requester: link the new CI and set the status as active
					Criteria cri=new Criteria(Column.getColumn("PortalUsers", "USERID"),userId,QueryConstants.EQUAL);
					UpdateQuery uQuery=new UpdateQueryImpl("PortalUsers");
					uQuery.setCriteria(cri);
					uQuery.setUpdateColumn("CIID", ciid);
					uQuery.setUpdateColumn("STATUS", "ACTIVE");
					ResourcesUtil.getInstance().update(uQuery);
					DataObject deptDObj=DataAccessUtil.getInstance().constructDataObject();
					deptDObj = CMDBUtil.getInstance().addUserDeptRelationships(deptDObj, UserAdminUtil.getInstance().getUserDepartment(userId), getUserCIID(userId));
					if(deptDObj != null && !deptDObj.isEmpty()){
						dObject.merge(deptDObj);
					}
				}
			}
			associateUserSiteMapping(dObject,userId,helpdeskId);
			ResourcesUtil.getInstance().add(dObject);
			
			SelectQueryImpl sql = new SelectQueryImpl(new Table("ProjectRoles"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ROLEID"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ROLENAME"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ISDELETED"));
			Criteria cri=new Criteria(Column.getColumn("ProjectRoles", "ROLENAME"), "Project Admin", QueryConstants.EQUAL);
			cri = cri.and(new Criteria(Column.getColumn("ProjectRoles", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL));
			sql.setCriteria(cri);
			DataObject dObj = DataAccessUtil.getInstance().get(sql);
			APIRequest apiReq=null;
			JSONObject inputJson = new JSONObject("{associated_roles:[{id:"+getRoleId("SDAdmin")+"},{id:"+getRoleId("SDChangeManager")+"}]}");
			if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
				JSONObject jObj = new JSONObject();
				jObj.put("id",dObj.getFirstValue("ProjectRoles", "ROLEID"));
				inputJson.put("project_roles", jObj);
			}
			if (isPortalTech)
			{
				apiReq = SDPAPIUtil.invokeAPICall("technician", userId, EntityOperation.UPDATE, inputJson, null, null, false, true, false, MDHThreadLocal.getUserId(), true, null);
			}
			else
			{
				apiReq = SDPAPIUtil.invokeAPICall("user", userId, EntityOperation.UPDATE, new JSONObject("{technician:"+inputJson+"}"), null, "change_as_technician", false, true, false, MDHThreadLocal.getUserId(), true, null);
			}
			if (apiReq == null) 
			{
				logger.log(Level.INFO,"Error while adding portal owners");
				throw new SDPAPIException(4004);
			}			
			JSONObject resultObj = apiReq.result.er.getResultJSON(EntityOperation.UPDATE).optJSONObject("response_status");
			if(resultObj.optString("status").equals("failed"))
			{
				logger.log(Level.INFO,"Exception occurred while adding portal owner : " +resultObj.getString("messages"));
				throw new SDPAPIException(resultObj.getString("messages"), 4001);
			}			
		}
		else
		{
			throw new Exception("Servicedesk instance ID cannot be NULL.");
		}
	}
	
	public DataObject addUserCIDetails(Long userId,Long helpdeskID) throws Exception
	{
		DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
		Long ciTypeID=CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
		if(ciTypeID!=null){
			Long deptID=null;
			Row rowObj=new Row("CI");
			rowObj.set("CINAME", ServiceDeskUtil.getInstance().getUserName(userId));
			rowObj.set("CITYPEID", ciTypeID);
			DataObject userDO=ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
			if(userDO.containsTable("DepartmentDefinition")){
				rowObj.set("SITEID", userDO.getFirstValue("DepartmentDefinition", "SITEID"));
				deptID=(Long)userDO.getFirstValue("DepartmentDefinition", "DEPTID");
			}
			rowObj.set("DESCRIPTION", userDO.getFirstValue("AaaUser", "DESCRIPTION"));
			dObject.addRow(rowObj);
			Object ciID=dObject.getFirstRow("CI").get("CIID");
			Vector ciTypeIDs=CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
			for(int i=0;i<ciTypeIDs.size();i++){
				String tableName=CMDBUtil.getCITypeTableName((Long)ciTypeIDs.get(i));
				rowObj=new Row(tableName);
				rowObj.set("CIID", ciID);
				dObject.addRow(rowObj);
			}
			rowObj=new Row("PortalUsers");
			rowObj.set("CIID", ciID);
			rowObj.set("USERID", userId);
			rowObj.set("HELPDESKID", helpdeskID);
			dObject.addRow(rowObj);
			if(deptID!=null){
				dObject = DataAccessUtil.getInstance().fillGeneratedValues(dObject);
				DataObject deptDObj=DataAccessUtil.getInstance().constructDataObject();
				deptDObj = CMDBUtil.getInstance().addUserDeptRelationships(deptDObj,deptID,(Long)dObject.getFirstRow("PortalUsers").get("CIID"));
				if(deptDObj != null && !deptDObj.isEmpty()){
					dObject.merge(deptDObj);
				}		
			}
		}
		return dObject;
	}
	private boolean isPortalRequesterDeleted(Long userId,Long helpdeskId) throws Exception
	{
		Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userId, QueryConstants.EQUAL);
		cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.EQUAL));
		DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("PortalUsers", cri);
		return dObject.containsTable("PortalUsers");
	}
}
