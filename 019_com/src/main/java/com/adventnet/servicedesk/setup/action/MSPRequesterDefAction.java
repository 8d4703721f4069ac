/*
 * Extends the requester add/edit action with account-manager handling. execute lets the parent
 * action do the save first. It then looks for the saved requester id and, for add or update
 * submissions, grants or removes the account manager role using the permissions read from the form
 * before the parent ran. Afterwards it clears the form's account-manager flags. It also exposes
 * the account that owns the site, and rewrites a 'userAdded' forward to carry ciSite and
 * accountName. setUserDetailsInForm fills those flags from the user's current roles before
 * delegating, and setProjectRoleInForm swaps a view-all-projects role for 'Team Member' when the
 * requester's site belongs to another account.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.MSPRequesterDefForm;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRequesterDefAction extends RequesterDefAction{
	
	/**
	 * Used by setUserDetailsInForm to load the user's DataObject.
	 */
	UserAdminUtil userUtil = UserAdminUtil.getInstance();
	private static Logger logger = Logger.getLogger(RequesterDefAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Button values and account-manager settings are read before super.execute runs, so the
		// logic below acts on the values as submitted. The permission list is copied into a new
		// Vector for the same reason.
		MSPRequesterDefForm f = (MSPRequesterDefForm) form;
		String updateMyDetails = f.getUpdateMyDetails();
		String updateButton = f.getUpdateButton();
		String updateAndAddNew = f.getUpdateAndAddNew();
		String addButton = f.getAddButton();
		String addAndAddNew = f.getAddAndAddNew();
		String addReqButton= f.getAddReqButton();
		boolean isAccManager = f.getIsAccountManager();
		Vector accManagerPermissions = new Vector(f.getAccManagerPermissions());
		// After the parent saves, the code below looks for the requester id in the 'userID'
		// attribute and falls back to 'id'.
		ActionForward forward = super.execute(mapping, form, request, response);
		Object requesterId = request.getAttribute("userID");
		if(requesterId==null || "".equals(requesterId)){
			requesterId = request.getAttribute("id");
		}
		if(requesterId!=null && !"".equals(requesterId)){
			String userId = requesterId.toString();
			// A non-numeric id throws here, outside the try, so the exception leaves execute
			// instead of becoming a warning.
			Long reqId = new Long(userId);
			try{
				// Any of the three add buttons applies the role change from isAccManager. Updates
				// apply it only when the submission is not 'update my details', so a my-details
				// update leaves the role as it is.
				if(addButton != null || addAndAddNew != null || addReqButton != null){
					if(isAccManager){
						MSPUserAdminUtil.getInstance().addAsAccManager(reqId, accManagerPermissions);
					}else{
						MSPUserAdminUtil.getInstance().removeAccManagerRole(reqId);
					}
					clearAccManagerPermissions(f);
				}else if(updateMyDetails != null || updateButton != null || updateAndAddNew != null){
					if(updateMyDetails == null){
						if(isAccManager){
							MSPUserAdminUtil.getInstance().addAsAccManager(reqId, accManagerPermissions);
						}else{
							MSPUserAdminUtil.getInstance().removeAccManagerRole(reqId);
						}
					}
					clearAccManagerPermissions(f);
				}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Unable to update the account manager role for the requester : "+userId, e);
				ServiceDeskUtil.addWarningMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.saverequester.failure.accmanagerrole"));
			}
			// Re-set as a string so later pages find the id under 'id' even when it was found
			// under 'userID'.
			request.setAttribute("id", userId);
		}
		// The site's account is published as a request attribute in edit mode, and as the session
		// attribute WF_ACCOUNTID in the two detail modes.
		String siteIdStr = request.getAttribute("siteID")==null?null:request.getAttribute("siteID").toString();
		String mode = request.getParameter("mode");
		if(siteIdStr != null){
			if("edit".equals(mode)){
				request.setAttribute("siteIdstr", siteIdStr);
				request.setAttribute("requesterAccountId", AccountUtil.getInstance().getAccountForSite(new Long(siteIdStr))+"");
			}else if("showAssociationDetails".equals(mode) || "showDetails".equals(mode)){
				request.getSession().setAttribute("WF_ACCOUNTID",AccountUtil.getInstance().getAccountForSite(new Long(siteIdStr))+"");
			}
		}
		// Appends ciSite and accountName, joined with '&' if the path already has a query and with
		// '?&' otherwise. For example, /Req.do with ciSite 5 and accountName "A B" becomes
		// /Req.do?&ciSite=5&accountName=A+B. A missing parameter is sent as the text 'null'
		// because of String.valueOf.
		if(forward != null && "userAdded".equals(forward.getName())){
			String path = forward.getPath();
			String ciSiteParam = URLEncoder.encode(String.valueOf(request.getParameter("ciSite")), "UTF-8");
			String accountNameParam = URLEncoder.encode(String.valueOf(request.getParameter("accountName")), "UTF-8");
			if(path.contains("?")){
				path+="&ciSite="+ciSiteParam+"&accountName="+accountNameParam;
			}else{
				path+="?&ciSite="+ciSiteParam+"&accountName="+accountNameParam;
			}
			System.out.println("The value of path now is:"+path);
			forward = new ActionForward(path);
			return forward;
		}
		return forward;
	}
	/**
	 * Resets the account-manager checkbox and the five view permissions, so this submission's
	 * values do not carry into the next page rendered from the same form, such as after 'add and
	 * add new'.
	 */
	private void clearAccManagerPermissions(MSPRequesterDefForm f)throws Exception{
		f.setIsAccountManager(false);
		f.setViewWorkLog(false);
		f.setViewProblem(false);
		f.setViewChanges(false);
		f.setViewAssets(false);
		f.setViewReports(false);
	}
	@Override
	protected Hashtable setUserDetailsInForm(HttpServletRequest request, Long userID,ActionForm form) throws Exception{
		MSPRequesterDefForm logForm = (MSPRequesterDefForm) form;
		DataObject userDO= userUtil.getUserDO(userID);
		DataObject contactDO;
		if(userDO.containsTable("AaaUserContactInfo")){
			logger.log(Level.FINE, "getting data from table AAAUSERCONTACTINFO");
			Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
			if(contID!=null){
				Row contRow = new Row("AaaContactInfo");
				contRow.set("CONTACTINFO_ID",contID);
				contactDO = DataAccessUtil.getInstance().get("AaaContactInfo", contRow);
				logger.log(Level.FINEST, "The user contact DO is {0}",contactDO);
				contactDO.getRow("AaaContactInfo");
			}
		}
		logForm.setIsAccountManager(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",userID));
		logForm.setViewWorkLog(ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog",userID));
		logForm.setViewProblem(ServiceDeskUtil.getInstance().isUserContainsRole("ViewProblems",userID));
		logForm.setViewChanges(ServiceDeskUtil.getInstance().isUserContainsRole("ViewChanges",userID));
		logForm.setViewAssets(ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS",userID));
		logForm.setViewReports(ServiceDeskUtil.getInstance().isUserContainsRole("CreateReports",userID));
		Hashtable viewUserForm = new Hashtable();
		// The parent's Hashtable replaces the empty one and is returned unchanged.
		viewUserForm = super.setUserDetailsInForm(request, userID, form);
		return viewUserForm;
	}
	/**
	 * A role with the view-all-projects permission is replaced by the 'Team Member' role id when
	 * the form's site maps to an account other than the provider's own organization. For example,
	 * such a role on a customer-account site is stored as the Team Member id. A null, 'null' or
	 * unaffected role is stored as given.
	 */
	protected void setProjectRoleInForm(ActionForm f, String projectRole) throws Exception{
		if(projectRole != null && !"null".equals(projectRole)){
			if(MSPProjectUtil.getInstance().containsViewAllProjectsPermissionInRole(new Long(projectRole))){
				String siteId = ((MSPRequesterDefForm)f).getCiSite();
				if(siteId != null){
					Long accountId = AccountUtil.getInstance().getAccountForSite(new Long(siteId));
					if(accountId.longValue() != AccountUtil.getInstance().getMSPOrganization().longValue()){
						logger.log(Level.FINE, "Resetting to Team Member role as the incomming requester is in customer account but the role id : "+projectRole+" is having ViewAllProjects Permission.");
						projectRole = ProjectConfigUtil.getInstance().getProjectRoleID("Team Member").toString();
					}
				}
			}
		}
		((MSPRequesterDefForm) f).setProjectrole(projectRole);
	}
}
