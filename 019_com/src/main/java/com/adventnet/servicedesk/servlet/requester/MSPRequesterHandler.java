/*
 * Adds MSP account and site handling to requester add and update. handleRequester requires
 * existing account and site names, then passes the resolved site id on as the mspSiteId request
 * attribute before delegating. createRequesterForm builds on the inherited form with that site id
 * and a department id found, or created within the site. It also sets an account-level manager
 * role when requested.
 */
package com.adventnet.servicedesk.servlet.requester;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class MSPRequesterHandler extends com.adventnet.servicedesk.servlet.requester.RequesterHandler {

	private static final String STRING_NULL = "NULL";
	private static final String STRING_EMPTY = "";

	private static final String STRING_ACCOUNT_REQUEST = "ACCOUNT REQUEST";

	private static Logger logger= Logger.getLogger(MSPRequesterHandler.class.getName());

	public LinkedHashMap handleRequester(HttpServletRequest request) throws ServletException,java.io.IOException,Exception {
		LinkedHashMap hashOutput = new LinkedHashMap();

		String account = request.getParameter("account");
		String site = request.getParameter("site");
		String departmentName = request.getParameter("departmentName");
		String requestViewPermission = request.getParameter("requestViewPermission");
		
		if( account == null || account.trim().equals("") ) {
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","Account name cannot be empty");
			return hashOutput;
		}
		// The literal "NULL", compared after trimming, is rejected along with blank values, so a
		// site name is always required here.
		if( (site == null || site.trim().equals("") || site.trim().equals("NULL") ) ) {
			hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Site name cannot be empty or 'null'");
			return hashOutput;
		}

		// By this point site is non-null and not "NULL", so the account is checked before the
		// site.
		if( site != null && ! site.equals("NULL")) {
			Long accountId = MSPFactory.getAccountUtil().getMSPAccountId(account);
			if(accountId == null)
			{
				hashOutput.put("OPERATIONSTATUS","Failure");
				hashOutput.put("MESSAGE","The account "+account+" does not exist");
				return hashOutput;
			}
		}

		// The untrimmed account and site names are used for this lookup; a miss returns a Failure
		// naming both.
		Long sId = MSPFactory.getAccountUtil().getSiteId(account,site);
			
		if(sId == null)
		{
			hashOutput.put("OPERATIONSTATUS","Failure");
			hashOutput.put("MESSAGE","The site "+site+" does not exist in the account "+account);
			return hashOutput;
		}

		// The resolved site id travels to the inherited handling on the request.
		request.setAttribute("mspSiteId",sId);
		
		return super.handleRequester(request);
    }

	/**
	 * Overrides site, department and manager role on the inherited form. The operation parameter
	 * must be non-null here because it is trimmed unconditionally.
	 */
	protected RequesterDefForm createRequesterForm(HttpServletRequest request) throws Exception
	{
		RequesterDefForm reqForm = super.createRequesterForm(request);

		Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
		String operation = request.getParameter("operation").trim();
		String account = request.getParameter("account");
        String site = request.getParameter("site");
		String departmentName = request.getParameter("departmentName");
        String requestViewPermission = request.getParameter("requestViewPermission");

		LinkedHashMap hashOutput = new LinkedHashMap();

		// Because a blank department becomes General, the department block below always runs.
		if(departmentName == null || departmentName.trim().equals("")) {
			departmentName = "General";
		}

		Long sId = MSPFactory.getAccountUtil().getSiteId(account,site);

		if (sId != null) {
			reqForm.setSite(sId.toString());
		}

		if(departmentName != null && ! departmentName.trim().equals("")) {

			Long deptId = null;
			// With a real site name, the department is searched by name, site and account id. If
			// none exists, it is created in the site, but only for SDAdmin or SDSiteAdmin users;
			// others leave deptId null.
			if( site != null && ! site.trim().equals("") && ! site.trim().equals(STRING_NULL)) {
				try{
					String accountId = MSPFactory.getAccountUtil().getMSPAccountId(account).toString();
					String depId = CSVUtil.getInstance().getDepartmentID(departmentName, site, accountId);

					if ( depId != null ) {
						deptId = new Long(depId);
					}

					if (deptId == null) {
						if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
							ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
							// Admins holding any of these scoped viewing roles may only create the
							// department in a site listed for them; otherwise an exception is
							// thrown. Admins without these roles may create it in any site.
							if (sdUtil.isUserContainsRole("ViewAssociatedSiteData")  || ServiceDeskUtil.getInstance().isUserContainsRole("ViewScopedReq")  || ServiceDeskUtil.getInstance().isUserContainsRole("ViewQueueReq")) {
								Vector sitesForUser = (Vector)ServiceDeskUtil.getInstance().getSites(loggedInUserId);
								if(sitesForUser.contains(sId))
								{
									deptId = CSVUtil.getInstance().addDepartment(departmentName.trim(), sId);
								}
								else
								{
									hashOutput.put("OPERATIONSTATUS","Failure");
									hashOutput.put("MESSAGE","User doesn't have the permission to add requester to the Site ");
									throw new Exception("User doesn't have the permission to add requester to the Site ");
								}
							}else{
							deptId = CSVUtil.getInstance().addDepartment(departmentName.trim(), sId);
						}
					}
				}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception while getting deptId with the siteID not null: " +e);
					e.printStackTrace();
					throw e;
				}
			}
			else if(operation.equals("UpdateRequester") && departmentName != null && departmentName.equals("NULL")){
				deptId = new Long("0");
			}
			else{
				try{
					deptId = AssetUtil.getInstance().getDepartmentId(departmentName.trim(),null);
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception while getting deptId with the siteID null: " +e);
					e.printStackTrace();
				}
			}

			String deptName=null;

			if(deptId!=null)
			{
				deptName = deptId.toString();
			}
			// The department id is stored as text in the deptName field, or null when none was
			// found or created.
			reqForm.setDeptName(deptName);
			logger.log(Level.INFO,"**********The Department Id is : "+ deptName);
		}

        // "account request", in any letter case, selects the account-level manager role; other
        // values keep the inherited role.
        if (requestViewPermission != null && !requestViewPermission.trim().equals("") && requestViewPermission.trim().equalsIgnoreCase(STRING_ACCOUNT_REQUEST)) {
            reqForm.setManagerRole(UserAdminUtil.MANAGERROLE_ACCOUNT_REQUEST);
        }

		return reqForm;
	}
}
