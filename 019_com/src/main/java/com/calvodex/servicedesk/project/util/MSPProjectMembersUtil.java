/*
 * Keeps users from customer accounts out of a project under a role outside the requester-allowed
 * list, which is treated as a 'View All Projects' role. Both overrides ask MSPProjectUtil whether
 * the chosen role is such a role and which of the users belong to an account other than the MSP
 * organization. Editing one member then fails with an error that names those users. Adding several
 * members instead replaces their role with their default project role, or Team Member, saves
 * everyone, and reports the replaced names as a warning.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.history.util.HistoryUtil;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.project.form.ProjectMembersForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPProjectMembersUtil extends ProjectMembersUtil {
	private static MSPProjectMembersUtil mspProjectMembersUtil = null;
	private static Logger logger = Logger
			.getLogger(MSPProjectMembersUtil.class.getName());

	public static synchronized MSPProjectMembersUtil getInstance()
			throws Exception {
		if (mspProjectMembersUtil == null) {
			mspProjectMembersUtil = new MSPProjectMembersUtil();
		}
		return mspProjectMembersUtil;
	}
	
	/**
	 * Override. Handling viewAllProject permission: Cannot add requester
	 * for a project's member with 'View All Projects' permission in the role
	 */
	public void updateProjectMember(SDRequestWrapper request) throws Exception {
		logger.log(Level.INFO, "MSPProjectMembersUtil - updateProjectMember called");
		ProjectMembersForm form = new ProjectMembersForm();
		SDFormUtil.getInstance().loadEntityhtmlTOJForm(form, request,getProjectMembershtmlTOJForm());
		Long roleId = form.getRoleid(); 
		boolean isViewAllProjectRole = false;
		// Only a non-null role is checked; a null role leaves the flag false and the update goes
		// straight to the parent.
		if(roleId != null && !"null".equals(roleId)) {
			isViewAllProjectRole = MSPProjectUtil.getInstance().containsViewAllProjectsPermissionInRole(new Long(roleId.longValue()));
		}
		Hashtable<Long, String> requestersHT = null;
		Object[] userIds = null;
		if(isViewAllProjectRole) {
			// The member id is first turned into a user id, because the requester lookup filters
			// on AaaUser.USER_ID.
			userIds = getUseridsForMembers(new Object[]{form.getMemberid()});
			requestersHT = MSPProjectUtil.getInstance().getCustomerAccountRequesters(userIds);
		}
		// If the member is a customer-account requester, nothing is saved and the error message
		// gets the requesters' first names as arguments. Otherwise the parent performs the update,
		// and that includes the case where the role was never checked.
		if(requestersHT != null && requestersHT.size() > 0) {
			StatusMessageForm smf = messageUtil.constructMSGForm("error", "sdp.msp.project.addmembers.viewallprojects.errormessage",requestersHT.values().toArray());			
			messageUtil.appendMessageForm(request, smf);			
		} else {
			super.updateProjectMember(request);
		}
	}
	
	/**
	 * Override. Handling viewAllProject permission: Cannot add requester with 'View All Projects' permission in the role
	 */
	protected DataObject addProjectMembers(SDRequestWrapper request, int allowedLength, Object[] userIds, HashMap user_role_Map)
			throws Exception {
		logger.log(Level.INFO, "addProjectMembers called");
		// The role comes from the raw request parameter here, while each form below reads its
		// roleid from the same request.
		String roleid = request.getParameter("roleid");
		DataObject dob = ResourcesUtil.getInstance().constructDataObject();
		boolean isViewAllProjectRole = false;
		if(roleid != null && !"null".equals(roleid)) {
			isViewAllProjectRole = MSPProjectUtil.getInstance().containsViewAllProjectsPermissionInRole(new Long(roleid));
		}
		// The requester lookup runs even when the role is not restricted; keys are user ids and
		// values first names.
		Hashtable<Long, String> requestersHT = MSPProjectUtil.getInstance().getCustomerAccountRequesters(userIds);
		// Default roles are fetched only when the caller passed no map, and only for the
		// requesters found. If the caller did pass a map, it is used as is.
		if(isViewAllProjectRole && user_role_Map == null) {
			ArrayList list = new ArrayList(requestersHT.keySet()) ;
			user_role_Map = HdUserAdminUtil.getInstance().getUserDefaultProjectRole(list);
			logger.log(Level.INFO, "user_role_Map: "+user_role_Map);
		}
		try {
			ArrayList<ProjectMembersForm> addedUsers = new ArrayList<ProjectMembersForm>();
			ArrayList alist = new ArrayList();
			// Only the first allowedLength entries of userIds are used, so allowedLength must not
			// exceed userIds.length.
			for (int i = 0; i < allowedLength; i++) {
				ProjectMembersForm form = new ProjectMembersForm();
				// Each form is built fresh from the same request, so every user starts with the
				// submitted project and role before the user id is set.
				SDFormUtil.getInstance().loadEntityhtmlTOJForm(form, request,getProjectMembershtmlTOJForm());
				form.setUserid(userIds[i]);
				logger.log(Level.INFO, "FOR USERIS-ROLEID: "+form.getUserid()+"; "+form.getRoleid());
				if(isViewAllProjectRole ) {	
					// Example: role 5 is restricted and users 7 and 9 are being added. User 9 is a
					// customer requester with no default role. User 7 keeps role 5, user 9 gets
					// the Team Member role id, and user 9's name goes to the warning list.
					if(requestersHT.containsKey(form.getUserid())) {
						logger.log(Level.INFO, "PRE ROLE IN FORM: "+form.getRoleid());						
						Long defRoleId = (Long)user_role_Map.get(form.getUserid());
						logger.log(Level.INFO, "USER'S defRoleId: "+defRoleId);
						if(defRoleId == null) {
							logger.log(Level.INFO, "isViewAllProjectRole true - setting 'Team Member' as user doen't have project role : "+form.getRoleid());
							defRoleId = ProjectConfigUtil.getInstance().getProjectRoleID("Team Member");
						}
						form.setRoleid(defRoleId);
						logger.log(Level.INFO, "SKIP USERID-ROLE is null? FINAL IN FORM : "+form.getUserid()+"; "+form.getRoleid());
						alist.add(requestersHT.get(form.getUserid()));
					} else {
						logger.log(Level.INFO, "THIS USER IS NOT CUSTOMER ACCOUNT's REQUESTER - HENCE ADDING: "+form.getUserid());
					}
				}
				// Requesters are still added with their replaced role; under a restricted role
				// nobody is refused here.
				addProjectMembersToDO(dob, form, user_role_Map, addedUsers, request);
			}
			// All rows are written in one add call. History entries follow for each form that
			// addProjectMembersToDO put in addedUsers.
			dob = ResourcesUtil.getInstance().add(dob);
			for (ProjectMembersForm form : addedUsers) {
				HistoryUtil.getInstance().createEntityHistory(null, form, "projectMember", "ADD", form.getProjectid());
			}
			if(allowedLength > 0) {
				StatusMessageForm smf = messageUtil.constructMSGForm("success", "sdp.project.addmembers.successmessage");		
				messageUtil.appendMessageForm(request, smf);
				if(alist.size() > 0) {
					// The list's toString gives "[A, B]", and cutting off the first and last
					// characters leaves "A, B" for the message.
					String alString = alist.toString();
					alString = alString.substring(1, alString.length()-1);
					logger.log(Level.INFO, "viewallprojects.errormessage: "+alString);
					StatusMessageForm smf1 = messageUtil.constructMSGForm("warning", "sdp.msp.project.addmembers.viewallprojects.errormessage",new String[] {alString});
					messageUtil.appendMessageForm(request, smf1);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Error Occuered While adding project members");
			e.printStackTrace();
			// The exception is turned into a request message rather than thrown. The caller still
			// receives a data object, which may hold rows that were never saved.
			messageUtil.handleServiceDeskException(request, e);
		}
		return dob;
	}
	

}
