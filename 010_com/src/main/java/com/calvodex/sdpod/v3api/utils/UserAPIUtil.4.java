package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.bean.UserBean;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {
	private static Logger logger;
	private static UserAPIUtil util = null;

	public void deleteTechnicianFromAction(String[] techIdArray, Boolean isPortalDelete) throws Exception {
		String zrEmailId = ConfigurationInterface.getConfigDetails("EmailID");
		try {
			Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
			if (loggedInUserId == null) {
				// With no logged-in user, id 1 is used as the caller for the checks, messages and
				// deletion below.
				loggedInUserId = 1L;
			}
			ArrayList<String> techIdArrayTemp = new ArrayList<String>();

			ArrayList<String> techList = UserAdminUtil.getInstance().isTechList(techIdArray);

			// From here on, the list returned by isTechList replaces the input array.
			techIdArray = techList.toArray(new String[techList.size()]);

			Long technicianId = null;
			// Every id is checked before anything is deleted, so one refused id aborts the whole
			// batch with nothing removed.
			for (int i = 0; i < techIdArray.length; i++) {
				// && binds tighter than ||, so a null or empty id is always refused, but the
				// caller's own id is refused only when this is not a portal delete. isPortalDelete
				// must be non-null, since it is unboxed below.
				if (techIdArray[i] == null || "".equals(techIdArray[i]) || techIdArray[i].equals(loggedInUserId.toString()) && !isPortalDelete) {
					ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.notdelete"));
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				technicianId = Long.valueOf(techIdArray[i]);
				if (MDHSettings.getInstance().isMDHSetup() && MDHSettings.getInstance().isPortalOwner(technicianId)) {
					ServiceDeskException sde = new ServiceDeskException("Unable to delete the portal owner. [" + ServiceDeskUtil.getInstance().getUserName(technicianId) + "]");
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				String userEmailID = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getEmailIDforUserID(technicianId.toString());
				if (userEmailID != null && zrEmailId != null && userEmailID.equalsIgnoreCase(zrEmailId)) {
					ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.zreports.technician.deletion.errormessage"));
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
					Object[] loggedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(loggedInUserId);
					Object[] passedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(technicianId);
					// If either the caller's or the technician's site list is null, the technician
					// is skipped without error and is not deleted.
					if (loggedUserSitesArr == null || passedUserSitesArr == null) {
						continue;
					}

					List loggedUserSites = Arrays.asList(loggedUserSitesArr);
					List passedUserSites = Arrays.asList(passedUserSitesArr);

					Set loggedUserSitesSet = new HashSet<>(loggedUserSites);
					Set passedUserSitesSet = new HashSet<>(passedUserSites);
					// Keeps only the sites both users share. For example, caller sites {1,2} and
					// target sites {3} leave an empty set, and the call fails.
					passedUserSitesSet.retainAll(loggedUserSitesSet);

					if (passedUserSitesSet.isEmpty()) {
						ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.nodelete.nositeaccess"));
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
						throw sde;
					}
					techIdArrayTemp.add(technicianId.toString());
					continue;
				}
				techIdArrayTemp.add(technicianId.toString());
			}

			// Only ids that passed every check are deleted.
			techIdArray = new String[techIdArrayTemp.size()];
			for (int j = 0; j < techIdArrayTemp.size(); j++) {
				techIdArray[j] = techIdArrayTemp.get(j);
			}

			// Fails when every id was skipped.
			if (techIdArray.length == 0) {
				ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.delete.notech"));
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
				throw sde;
			}
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			logger.log(Level.INFO, "Invoking PII compliance decider. Please refer to piihandling log files for actions involving PII.");
			if(!isPortalDelete)
			{
				List<Row> userDetailsList = sdpBridge.getSDPLoginName(techIdArray);
				sdpBridge.deleteUserDetails(userDetailsList, "delete");
				sdpBridge.deleteUserDetails(userDetailsList);
			}
			else
			{
				ArrayList<Long> list = new ArrayList<Long>();
				for (String id : techIdArray) {
					list.add(Long.valueOf(id));
				}
				handleCIRelationshipChanges(null, list);
			}
			sdpBridge.deleteTechnicians(techIdArray, loggedInUserId, isPortalDelete);
			sdpBridge.deleteTimerEntriesForTechnicians(techIdArray);
			deleteUserAttachments(techIdArray, Boolean.valueOf(false));
			ManagerialDashBoardUtil.getInstance().handleDashboardsOfRemovedUser(techIdArray);
			com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("UserSiteMapping", "USERID")
					, techIdArray
					, 8));
			if (techIdArray.length > 0 && !isPortalDelete) {
				RememberMeUtil util = new RememberMeUtil();
				SecuritySettingsUtil ssutil = new SecuritySettingsUtil();
				ArrayList<Long> accountIds = new ArrayList<Long>();
				ArrayList<Long> ownerIDs = new ArrayList<Long>();
				for (String techId : techIdArray) {
					util.removeAllActiveSessions(Long.valueOf(techId));
					logger.log(Level.INFO, "Technician session remove successfully!!!");
					accountIds.add(util.getAccountID(Long.valueOf(techId)));
					// HelpDeskOwners rows are cleared only outside an MDH setup. In an MDH setup,
					// a portal owner was already refused above.
					if (!MDHSettings.getInstance().isMDHSetup()) {
						if (MDHSettings.getInstance().isPortalOwner(Long.valueOf(techId))) {
							ownerIDs.add(Long.valueOf(techId));
						}
					}
				}
				if (accountIds.size() > 0 && !isPortalDelete) {
					ssutil.removeAccountLockDetails(accountIds);
					logger.log(Level.INFO, "Technician locked details remove successfully...!!!");
				}
				if (ownerIDs.size() > 0) {
					ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY")
							, ownerIDs.toArray()
							, 8));
				}
			}
		} catch (ServiceDeskException sde) {
			// Each exception is printed and rethrown unchanged. The specific catches must stay
			// before the Exception catch.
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

	public void deleteUserAttachments(Object[] userIds, Boolean isCommonAttachment) throws Exception {
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("UserAttachments", new Criteria(Column.getColumn("UserAttachments", "USERID"), userIds, 8));
		if (dObj != null && dObj.containsTable("UserAttachments")) {
			Iterator itr = null;
			// Without common attachments, only attachments of the helpdesk held in MDHThreadLocal
			// are removed. With them, every attachment of the users goes. isCommonAttachment must
			// be non-null.
			if (!isCommonAttachment) {
				itr = dObj.getRows("UserAttachments", new Criteria(Column.getColumn("UserAttachments", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), 0));
			} else {
				itr = dObj.getRows("UserAttachments");
			}
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				AttachmentUtil.getInstance().deleteAttachments((Long) row.get("ATTACHMENTID"), isCommonAttachment);
			}
		}
	}

	public void deleteUserCommonDetails(DataObject delDO, Long[] delUserIDs, String userType, String complianceType, JSONObject anonymousUserNameMappingJSON) throws Exception {
		Long deleted_By = ServiceDeskUtil.getInstance().getUserId();
		// DELETED_BY falls back to 1 when no user is logged in.
		if (deleted_By == null) {
			deleted_By = 1L;
		}
		// Callers may pass the user DataObject already loaded. When it is null, it is fetched here
		// with all user tables joined for delUserIDs.
		if (delDO == null) {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sq.addSelectColumn(Column.getColumn("SDUser", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserProfile", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserProperty", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserStatus", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
			sq.addSelectColumn(Column.getColumn("SDOrgUser", "*"));
			sq.addSelectColumn(Column.getColumn("SDOrgContactUser", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserPostalAddr", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserConfigRecord", "*"));
			sq.addSelectColumn(Column.getColumn("UserDepartment", "*"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
			sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
			sq.addSelectColumn(Column.getColumn("AaaAccount", "*"));

			sq.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Integer.valueOf(2)));
			sq.addJoin(new Join("AaaUser", "AaaUserProfile", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserProperty", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserStatus", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "SDOrgUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "SDOrgContactUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserPostalAddr", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserConfigRecord", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("SDUser", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("SDUser", "DepartmentDefinition", new String[]{"USERID"}, new String[]{"DEPTHEADID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Integer.valueOf(1)));

			Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), delUserIDs, 8);
			sq.setCriteria(c);
			delDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sq);

			logger.log(Level.FINEST, "The delete user DO is {0}", delDO);
			// This is thrown only when the query was built here; a DataObject passed by the caller
			// is used as given.
			if (delDO.isEmpty()) {
				ServiceDeskException sde = new ServiceDeskException("User does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		}
		if (complianceType != null) {
			logger.log(Level.INFO, "Invoking PII compliance decider. Please refer to piihandling log files for actions involving PII.");
			PIIUtil.getInstance().handleComplianceIfApplicable(complianceType, delUserIDs, anonymousUserNameMappingJSON);
		}

		for (int i = 0; i < delUserIDs.length; i++) {
			UserProfilePicUtil.getInstance().deleteProfilePic(delUserIDs[i]);
		}
		if (delDO != null) {
			if (delDO.containsTable("AaaUserContactInfo")) {
				Row userContactRow = delDO.getFirstRow("AaaUserContactInfo");
				Long contactId = (Long) userContactRow.get("CONTACTINFO_ID");

				Criteria delContactInfo = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactId, 0);
				Criteria delUserContactCrit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), delUserIDs, 8);
				// The mapping rows are removed before the contact info they reference.
				ResourcesUtil.getInstance().delete(delUserContactCrit);
				ResourcesUtil.getInstance().delete(delContactInfo);
			}
			if (delDO.containsTable("UserDepartment")) {
				Criteria delUserDeptRow = new Criteria(Column.getColumn("UserDepartment", "USERID"), delUserIDs, 8);
				ResourcesUtil.getInstance().delete(delUserDeptRow);
			}
			// RequesterEMailIDs rows are removed for every SDUser deletion. For other user types
			// they are removed only when the passed DataObject holds that table, which the query
			// built above never selects.
			if ("SDUser".equals(userType) || delDO.containsTable("RequesterEMailIDs")) {
				Criteria emailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), delUserIDs, 8);
				ResourcesUtil.getInstance().delete(emailCrit);
			}
			if (delDO.containsTable("AaaLogin")) {
				Criteria delLoginRow = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), delUserIDs, 8);
				ResourcesUtil.getInstance().delete(delLoginRow);
			}
			// Users are not removed from SDUser. The row is marked RESIGNED, its directory and
			// reporting links are cleared, and the deleter and deletion time are recorded.
			if (delDO.containsTable("SDUser")) {
				Criteria c = new Criteria(Column.getColumn("SDUser", "USERID"), delUserIDs, 8);
				DataObject updtUserState = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("SDUser", c);
				updtUserState.set("SDUser", "STATUS", "RESIGNED");
				updtUserState.set("SDUser", "LDAP_ID", null);
				updtUserState.set("SDUser", "USER_DN", null);
				updtUserState.set("SDUser", "REPORTINGTO", null);
				updtUserState.set("SDUser", "DELETED_BY", deleted_By);
				updtUserState.set("SDUser", "DELETED_TIME", Long.valueOf(System.currentTimeMillis()));
				ResourcesUtil.getInstance().update(updtUserState);
				logger.log(Level.INFO, "The user {0} has been updated successfully with status as RESIGNED", delUserIDs);
			}

			Criteria adPropsCrit = new Criteria(Column.getColumn("ADUserProps", "USERID"), delUserIDs, 8);
			ResourcesUtil.getInstance().delete(adPropsCrit);
		}
		// Called with true, so all of the users' attachments are removed regardless of helpdesk.
		deleteUserAttachments(delUserIDs, Boolean.valueOf(true));
		if (delUserIDs != null) {
			Long[] userIds = (Long[]) delUserIDs;

			UserAdminUtil.getInstance().updateReportingto(userIds);
			updateDeptHead(userIds);
			BackupApproverUtil.getInstance().updateBackupApprovalForDeletedUsers(userIds);
		}
		RoleUtils.getInstance().deleteUserRoles(delUserIDs);
		deleteUserHistory(delUserIDs);
		UserAdminUtil.getInstance().updateDeletedUserAndTechCount();

		new SecuritySettingsUtil().disableAccountLockNotificationForTechnician(delUserIDs);
	}

	/**
	 * Departments headed by these users are kept; only their DEPTHEADID is set to null.
	 */
	public void updateDeptHead(Object[] userid) throws Exception {
		Criteria deptHeadCriteria = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTHEADID"), userid, 8);
		UpdateQuery updateQuery = new UpdateQueryImpl("DepartmentDefinition");
		updateQuery.setCriteria(deptHeadCriteria);
		updateQuery.setUpdateColumn("DEPTHEADID", null);
		ResourcesUtil.getInstance().update(updateQuery);
	}

	private void removeAllActiveSessions(Long userId) throws Exception {
		logger.log(Level.INFO, "inside of ---> removeAllActiveSessions from RememberMeUtil, userId : {0};", userId);
		MDHUsers.getInstance().removeAllActiveSessions(userId);
	}

	public boolean checkExistingLoginName(String loginName, String domainName) throws Exception {
		boolean bolCheck = false;
		// A null domain is matched as "-".
		domainName = domainName == null ? "-" : domainName;
		try {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaLogin"));
			sql.addSelectColumn(new Column("AaaLogin", "*"));
			Join IdJoin = new Join("AaaLogin", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
			// The name is lowercased before matching.
			Criteria crt1 = new Criteria(new Column("AaaLogin", "NAME"), loginName.toLowerCase(), 0);
			Criteria crt2 = new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, 2);
			crt1 = crt1.and(crt2);
			sql.addJoin(IdJoin);
			sql.setCriteria(crt1);
			DataObject daob = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			Iterator it = daob.getRows("AaaLogin");
			if (it.hasNext()) {
				bolCheck = true;
			} else {
				bolCheck = false;
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Errror in Adding user details {0} " + e);
		}
		return bolCheck;
	}

	public boolean isLicenseCountAvailable() {
		ConcurrentHashMap licenseProps = null;
		try {
			licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while getting the license : ", e);
		}
		String allowedTechs = (String) licenseProps.get("NoOfUsers");
		// "unlimited" in any letter case skips the count. Any other value must parse as an int, or
		// a NumberFormatException is thrown.
		if (!allowedTechs.equalsIgnoreCase("unlimited")) {
			int allowedTechCount = Integer.parseInt(allowedTechs);
			int techCount = 0;
			try {
				techCount = UserAdminUtil.getInstance().getTechnicianCount();
			} catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, "Exception while getting the technician count : ", e);
			}
			// Returns false once the count reaches the limit. For example, NoOfUsers "5" gives
			// false with 5 technicians and true with 4. If the count lookup failed, techCount
			// stays 0 and the check passes.
			if (allowedTechCount <= techCount) {
				return false;
			}
		}
		return true;
	}

	private Boolean isLicenseAvailableToAssociatePortalOwners(Long currentTechCount, String newLicenseTechCount) throws Exception {
		Boolean toReturn = Boolean.valueOf(true);
		if (!newLicenseTechCount.equalsIgnoreCase("unlimited")) {
			Long allowedTechCount = Long.valueOf(Long.parseLong(newLicenseTechCount));
			// The comparison is strict, so equal counts are allowed. A limit of "5" returns true
			// with 5 current technicians and false only with 6 or more.
			if (allowedTechCount.longValue() < currentTechCount.longValue()) {
				toReturn = Boolean.valueOf(false);
			}
		}
		return toReturn;
	}

	public Boolean isValidateRoles(UserBean inputJSON) throws Exception {
		JSONArray jArray = inputJSON.getAssociatedRoles();
		// An empty role array is valid.
		if (jArray.length() > 0) {
			Long adminRoleID = getRoleId("SDAdmin");
			Long siteAdminRoleID = getRoleId("SDSiteAdmin");
			int count = 0;
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				// Matches of either admin role are counted together. So two admin-type entries
				// make the roles invalid, including the same role listed twice.
				if (jObj.getLong("id") == adminRoleID.longValue() || jObj.getLong("id") == siteAdminRoleID.longValue()) {
					count++;
				}
			}

			if (count >= 2) {
				return Boolean.valueOf(false);
			}
		}
		return Boolean.valueOf(true);
	}


}
