/*
 * Copies the user's login name, roles, user ID and account ID from the authentication credential
 * into the HTTP session, then has ServiceDeskUtil add department data; department and role lookups
 * run only while "departmentRoleName" is missing or empty.
 */
package com.adventnet.servicedesk.action;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommonAction extends Action 
{	
	
	
	public ActionForward execute (ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		
		Credential cred = AuthenticationUtil.getUserCredential();
		System.out.println("The credential is "+cred);
		String loginName = cred.getLoginName();
    	long userID = cred.getUserId();
    	long acctID = cred.getAccountId();
    	HttpSession session = request.getSession();
		String[] roles = cred.getRoles();
		session.setAttribute("loginName",loginName); 
		// Roles are stored as a List, so session readers must cast to List rather than String[].
		session.setAttribute("roleName",Arrays.asList(roles)); 

		session.setAttribute("userID",new Long(userID));
		session.setAttribute("accountID",new Long(acctID));
		List roleName = (List) session.getAttribute("departmentRoleName");
		// A new session or an empty list triggers the reload; once filled, later requests skip it.
		if(roleName == null || roleName.size() < 1)
		{
			ServiceDeskUtil.getInstance().setUserDepartmentInSession(request);
			ServiceDeskUtil.getInstance().setRolesInSession(request);
		}
		ServiceDeskUtil.getInstance().setSCPConfigDeptInSession(request);

		// A null forward tells Struts not to forward anywhere after this action.
		return null;
	}
	
}
