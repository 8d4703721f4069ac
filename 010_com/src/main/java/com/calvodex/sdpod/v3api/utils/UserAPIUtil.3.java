package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class UserAPIUtil 
{
	
	private static UserAPIUtil util = null;
	private static Logger logger;
	
	
	
	public void deleteUser(DataObject dObj, APIRequest apiRequest, Entity entity) throws Exception {
		Long techID = apiRequest.inputData.getCurrentEntityID();
		String complianceType =null;
		JSONObject anonymousUserNameMappingJSON = apiRequest.inputData.getInputJSON();
		// Any non-null input JSON marks the delete as a GDPR compliance delete and is passed on as
		// the anonymous user name mapping.
		if(anonymousUserNameMappingJSON != null && anonymousUserNameMappingJSON != JSONObject.NULL)
		{
			complianceType="GDPR";
		}
		
		Long loggedUID = apiRequest.userId;
		if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			deleteUserForAEBuild(dObj, techID, complianceType, anonymousUserNameMappingJSON);
		} else {
			
			Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
			
			if (techID != null) {
				if(!MDHSettings.getInstance().isMDHSetup()) {
					Boolean isTech = true;
					String userType = "SDUser";
					// Requesters go through the requester deletion path; technicians are removed
					// from actions instead and skip deleteRequesterList.
					if (!MDHUsers.getInstance().isPortalTechnician(techID)) {
						deleteRequesterList(techID,userType);
		
					} 
					else {
						userType = "SDCrew";
						deleteTechnicianFromAction(new String[]  {techID.toString()}, false);
					}
					deleteUserCommonDetails(dObj, new Long[]  {techID},userType,complianceType,anonymousUserNameMappingJSON);
					
				} else {
					// In an MDH setup, deletion happens only for an organization admin working on
					// an ESM directory entity or for a scheduled run; otherwise this method
					// returns without deleting anything.
					if((MDHSettings.getInstance().isOrganizationAdmin() && isEsmDirectory(entity.getName())) || (isSchedule != null && "true".equals(isSchedule))) {
						
						deleteOrganizationUserList(techID, complianceType,anonymousUserNameMappingJSON);
					}
				}
			}
		}
	}
	
	public void deleteUserForAEBuild(DataObject dObj, Long techID, String complianceType,JSONObject anonymousUserNameMappingJSON) throws Exception {
	     String userType = "SDUser";
	      // In an asset build deleteRequesterList always runs, for technicians too, and the user's
	      // HelpDeskOwners rows are removed afterwards.
	      if(MDHUsers.getInstance().isPortalTechnician(techID))
	        {
	            userType = "SDCrew";
	        }
	    deleteRequesterList(techID, userType);
	    deleteUserCommonDetails(dObj, new Long[]{techID}, userType, complianceType, anonymousUserNameMappingJSON);
	    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners","OWNEDBY"), techID, QueryConstants.EQUAL));
	}
	
	public void deleteRequesterList(Long userID,String userType) throws Exception   {
		try {
			// This check runs only in the ServiceDesk build, and it throws before any data for the
			// user is removed.
			if (userID != null && MDHSettings.getInstance().isPortalOwnerInAnyPortal(userID) && ServiceDeskUtil.getInstance().isServiceDeskBuild())// Making it available only for SD build
			{
				ServiceDeskException sde = new ServiceDeskException(	"Unable to delete the portal owner. ["	+ ServiceDeskUtil.getInstance().getUserName(Long.valueOf(userID))	+ "]");
				throw sde;
			}
			
				deleteUserList(userID,userType);
			
			// Sessions and account lock details are cleared only after the user's records have
			// been deleted.
			RememberMeUtil util = new RememberMeUtil();
			ArrayList<Long> accountIds = new ArrayList<Long>();
			
			util.removeAllActiveSessions(userID);
			logger.log(Level.INFO, "Requester session remove successfully...!!!");
			
			accountIds.add(util.getAccountID(userID));
			if (accountIds.size() > 0) {
				new SecuritySettingsUtil().removeAccountLockDetails(accountIds);
				logger.log(Level.INFO, "Requester locked details remove successfully...!!!");
			}
		} catch (ServiceDeskException sde) {
			sde.printStackTrace();
			throw sde;
		} catch (DataAccessException dae) {
			dae.printStackTrace();
			throw dae;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	  public void deleteUserList(Long delCIList,String userType) throws Exception
	    {
	        // Delegates with no system value.
	        deleteUserList(delCIList, null,userType);
	    }

	public void deleteUserList(Long userID, String system,String userType) throws Exception {
		if (userID != null) {
			String zrEmailId = ConfigurationInterface.getConfigDetails("EmailID");
			String userEmailID = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getEmailIDforUserID(userID.toString());
			// This check runs before any deletion. The user is refused when their email matches,
			// ignoring case, the email configured for the reporting integration.
			if (userEmailID != null && zrEmailId != null && userEmailID.equalsIgnoreCase(zrEmailId)) {
				throw new Exception("ZohoReportsAccount : The account is configured in zoho reports as root account and cannot be deleted. Please configure new user account for Zoho Reports before deleting the user");
			}

			Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();

			String userName = null;
			// When no user is logged in, as in scheduled runs, the audit entry names "SYSTEM".
			if (loggedInUserID != null) {
				userName = ServiceDeskUtil.getInstance().getLoginName();
			} else {
				userName = "SYSTEM";
			}

			// Failures while writing the audit log are only logged, so the deletion still goes
			// ahead.
			try {
				StringBuffer delBuf = new StringBuffer();
				delBuf.append("User : " + userName + " trying to Delete the following Requester(s):\n");
				if (userID != null) {
					delBuf.append("ReqID : " + userID + " , Name : " + ServiceDeskUtil.getInstance().getUserName(userID));
				}
				// The flag is set before populateSystemLog and is not cleared in this method.
				MDHThreadLocal.setAdditionalInfo("isCommonNotification", "true");
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Requesters", delBuf.toString(), "", 2, 3);
				logger.log(Level.FINE, "Trying to DELETE requester(s) by " + userName + ":::: " + delBuf.toString());
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception occurred while retrieving the requesters from table.", e);
			}

			deleteUserDetails1(userID,userType,ServiceDeskUtil.getInstance().getUserId());
			Long ciid = getUserCIID(userID);
			if (ciid != null) {
				deleteUserRelationships(userID);
			}
		}
	}

  
	
	public void deleteUserDetails1(Long userID,String userType,Long taskUserId) throws Exception {
		// Delegates as a non-portal delete.
		deleteUserDetails1(userID, userType, taskUserId, false);
	} 
  	

	/**
	 * Deletes task, role, CAB, approval, project and attachment data for the user, clears resource
	 * ownership, then updates the portal user records.
	 */
	public void deleteUserDetails1(Long userID,String userType,Long taskUserId,Boolean isPortalDelete) throws Exception {

		logger.entering("UserAdminUtil", "deleteUserDetails", new Object[] { userID, userType });

		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("TaskTable", "USERID"), userID, QueryConstants.EQUAL));
		deleteUserRole(userID);

		if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
			Criteria cabCrit = new Criteria(Column.getColumn("CABMembers", "USERID"), userID, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(cabCrit);
		}
		if (userID != null) {
			
			deleteUserApprovalMapping(new Long[] { userID});

			if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {

				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDUserProjectRoles", "USERID"), userID, QueryConstants.EQUAL));

				// The bridge is loaded by class name, so a missing class fails the whole delete
				// with an exception.
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
				sdpBridge.deleteCustomNotificationActions(new Long[] { userID });

				if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
		    		String [] userId = {String.valueOf(userID)};
		    		sdpBridge.updateProjectMembers(userId);
		    	}
				
				Criteria requestApprCrit=new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"),userID,QueryConstants.EQUAL);
            	ResourcesUtil.getInstance().delete(requestApprCrit);
			}
		}
		// taskUserId is recorded as the actor when deAssignOwnership changes the state of an
		// asset.
		deAssignOwnership(userID, taskUserId);
		
		deleteUserAttachments(new Long [] {userID},false);
		// CI relationship changes are made only when a user is deleted from a portal.
		if(isPortalDelete)
		{
			ArrayList list = new ArrayList();
			list.add(userID);
			handleCIRelationshipChanges(null,list);
			
		}
		handlePortalUserChanges(userType,userID,isPortalDelete);

		logger.exiting("UserAdminUtil", "deleteUserDetails");
	}

	public void deleteUserApprovalMapping(Object[] userid) throws Exception {

		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("EscalateToN", "USERID"), userid, QueryConstants.IN));
	}

	public void deleteUserRole(Long userID) throws Exception {
		RememberMeUtil rmUtil = new RememberMeUtil();
		// Roles are stored per account, so the user id is resolved to an account id first.
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), rmUtil.getAccountID(userID), QueryConstants.EQUAL));

	}
	
	public void handlePortalUserChanges(String userType,Long userID,Boolean isPortalDelete) throws Exception
    {
    	// Nothing happens unless the user has a PortalUsers row, and only the first such row is
    	// used.
    	DataObject dObj = MDHSettings.getInstance().getPortalUserDO(userID);
    	if(dObj != null && dObj.containsTable("PortalUsers"))
		{
			ArrayList list = new ArrayList();
    		list.add(userID);
			
			Row row = dObj.getFirstRow("PortalUsers");
			
			if("SDCrew".equals(userType))
			{
				
				
				// The PortalTechnicians row is keyed by the PortalUsers ID, not by the user id.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("PortalTechnicians", "ID"), row.get("ID"), QueryConstants.EQUAL));
				MDHUsers.getInstance().removeFromUserCache("PORTAL_TECHNICIANS_CACHE","PortalTechnicians",list,MDHThreadLocal.getHelpdesk());
			}
			
			MDHUsers.getInstance().removeFromUserCache("PORTAL_REQUESTER_CACHE","PortalUsers",list,MDHThreadLocal.getHelpdesk());
			
			// The user's CI row is deleted, but the PortalUsers row is kept and marked RESIGNED.
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), row.get("CIID"), QueryConstants.EQUAL));
			UpdateQuery updateQuery = new UpdateQueryImpl("PortalUsers");
            updateQuery.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, QueryConstants.EQUAL));
            updateQuery.setUpdateColumn("STATUS","RESIGNED");
			ResourcesUtil.getInstance().update(updateQuery);
			
		}
    }

	/**
	 * Left joins keep owner rows that have no association or resource, so the loop below sees
	 * every resource the user owns.
	 */
	public void deAssignOwnership(Long userId, Long taskUserId) throws Exception
	{
		String resourceOwnerId = "RESOURCEOWNERID";
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceOwner"));

		Join join = new Join("ResourceOwner", "ResourceAssociation",
				new String[] {resourceOwnerId},
				new String[] {resourceOwnerId}, Join.LEFT_JOIN);
		sqImpl.addJoin(join);

		String resourceId = "RESOURCEID";

		Join join_resources = new Join("ResourceOwner","Resources",
				new String[] {resourceId},
				new String[] {resourceId}, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resources);

		Criteria criteria = new Criteria(Column.getColumn("ResourceOwner","USERID"),userId,QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("Resources","*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceAssociation","*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceOwner","*"));
		DataObject resourceDeptDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);

		if(resourceDeptDO.containsTable("ResourceOwner")){

			boolean toUpdate = false;
			Iterator rOwnerRows  = resourceDeptDO.getRows("ResourceOwner");
			while(rOwnerRows.hasNext()) {
				Row rOwnerRow = (Row)rOwnerRows.next();
				Long rId = (Long) rOwnerRow.get("RESOURCEID");
				Long rOwnerId = (Long) rOwnerRow.get("RESOURCEOWNERID");
				Criteria c = new Criteria (Column.getColumn("ResourceAssociation","RESOURCEOWNERID"), rOwnerId, QueryConstants.EQUAL);
				Row resoAssoRow = resourceDeptDO.getRow("ResourceAssociation",c);
				// Associated resources keep their owner row with the user and department cleared;
				// unassociated ones are moved to the "In Store" asset state instead.
				if(resoAssoRow != null) {
					rOwnerRow.set("USERID", null);
					rOwnerRow.set("DEPTID", null);
					resourceDeptDO.updateRow(rOwnerRow);
					toUpdate = true;
				} else {
					Long resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");
					AssetUtil.getInstance().handleState(rId,resourceStateId,taskUserId,true,null);
				}
			}
			// The DataObject is written back only when at least one owner row was changed.
			if(toUpdate){
				ResourcesUtil.getInstance().update(resourceDeptDO);
			}
		}
	}
	
	

	 private void deleteUserRelationships(ArrayList<Long> ciidList) throws Exception
	    {
	        logger.log(Level.FINE, "Deleting the User relationships");
	        // Relationship rows in both CIRelationships and CIRI are removed for every id in the
	        // list.
	        Criteria deleteRelationships = new Criteria(Column.getColumn("CIRelationships", "CIID"), ciidList.toArray(), QueryConstants.IN);
	        logger.log(Level.FINE, "Deleting the User relationships {0}", deleteRelationships);
	        ResourcesUtil.getInstance().delete(deleteRelationships);
	        Criteria deleteRI = new Criteria(Column.getColumn("CIRI", "CIID"), ciidList.toArray(), QueryConstants.IN);
	        logger.log(Level.FINE, "Deleting the User relationships {0}", deleteRI);
	        ResourcesUtil.getInstance().delete(deleteRI);
	        
	        
	    }
	 
	 public void deleteUserRelationships(Long userCIId) throws Exception
	    {
		 ArrayList<Long> delCIList = new ArrayList();
		 delCIList.add(userCIId);
		 deleteUserRelationships(delCIList);
	        
	    }
 
	 public void deleteOrganizationUserList(Long userID,String complianceType,JSONObject anonymousUserNameMappingJSON) throws Exception
	    {
	        Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
	        Boolean skipUserValidation = MDHThreadLocal.skipUserValidation();
	        try {
	    		
	    		DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
	            Boolean isDeleted = false;
	    		
	    		
	    		if (dObject.containsTable("HelpDeskDetails")) {
	    			Iterator it = null;
					Row rowObj = null;
					Long helpdeskID = null;
					// Matching the flag as either true or false selects every helpdesk row that
					// has the flag set, so the loop below runs once per helpdesk.
					Criteria cri = new Criteria(Column.getColumn("HelpDeskDetails", "IS_ALLUSER_AS_REQUESTER"), Boolean.TRUE, QueryConstants.EQUAL); // getting all helpdeskdetails 
		            cri = cri.or(Column.getColumn("HelpDeskDetails", "IS_ALLUSER_AS_REQUESTER"), Boolean.FALSE, QueryConstants.EQUAL);
					it = dObject.getRows("HelpDeskDetails",cri);
					while (it.hasNext()) 
					{
		                rowObj = (Row) it.next();
						helpdeskID = (Long) rowObj.get("ID");
						// The thread-local helpdesk and skip-validation flag are switched for each
						// helpdesk so that the checks and deletions below apply to that helpdesk;
						// they are put back after the loop and again in the finally block.
						MDHThreadLocal.setHelpdeskId(helpdeskID);
						MDHThreadLocal.setUserSkipValidation(true);
						
						// If this throws partway through the loop, deletions already made for
						// earlier helpdesks are not undone here.
						if(MDHSettings.getInstance().isPortalOwnerInAnyPortal(userID)) 
						{
							throw new SDPAPIException("sdp.api.user.unable.to.delete.portal.owner",ServiceDeskUtil.getInstance().getUserName(userID),4002,"User delete");
						}
						if(MDHUsers.getInstance().isPortalTechnician(userID)) 
						{
							deleteTechnicianFromAction(new String[]{userID.toString()},false);
							isDeleted = true;
						}
						else if(MDHUsers.getInstance().isPortalRequester(userID)) 
						{
							deleteRequesterList(userID,"SDUser");
						}
	    		   }
	    		}
	    		// Restored before deleteUserCommonDetails so that the common cleanup runs in the
	    		// caller's helpdesk context rather than the last one visited.
	    		MDHThreadLocal.setHelpdeskId(oldHelpdeskId);	    		
	    		MDHThreadLocal.setUserSkipValidation(skipUserValidation);	    		
	    		// Runs once for the user across all helpdesks, always with the "SDCrew" type and
	    		// no DataObject.
	    		deleteUserCommonDetails(null, new Long[]  {userID},"SDCrew",complianceType,anonymousUserNameMappingJSON);
	    		
	    	} catch (ServiceDeskException sde) {
				throw sde;
			} catch (DataAccessException dae) {
				throw dae;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}finally{
				// Restores the thread-locals on every exit path so that a failure inside the loop
				// does not leave another helpdesk id on this thread.
				try
				{
					MDHThreadLocal.setHelpdeskId(oldHelpdeskId);
			        MDHThreadLocal.setUserSkipValidation(skipUserValidation);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
	    	}
	    }

}
