package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;

import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Authorization of the help desk: an operation is permitted when the logged-in user holds the role
 * of that name, or the role of its current department (loaded in the session as the pages read them). Also loads a requester's credential into the current thread for jobs that act for
 * a user without a web login (requests made from mails).
 */
public class HdSDAuthorizationUtil extends SDAuthorizationUtil
{
	private static Logger logger = Logger.getLogger(HdSDAuthorizationUtil.class.getName());
	private static HdSDAuthorizationUtil hdAuthUtil = null;

	public HdSDAuthorizationUtil() throws Exception
	{
	}

	public static synchronized HdSDAuthorizationUtil getInstance() throws Exception
	{
		if(hdAuthUtil == null)
		{
			hdAuthUtil = new HdSDAuthorizationUtil();
		}
		return hdAuthUtil;
	}

	public boolean isUserPermitted(HttpServletRequest request, String operationName) throws Exception
	{
		if(request != null && (super.isUserPermitted(request, operationName) || request.isUserInRole(operationName)))
		{
			return true;
		}
		Credential cred = AuthUtil.getUserCredential();
		return cred != null && cred.containsRole(operationName);
	}

	/**
	 * The header's tabs of the help desk: HeaderUtil's modules, each when it is enabled and the
	 * user may view it, opening the lists the desk's own tab lists name. The support-center
	 * edition keeps SDAuthorizationUtil's tabs (its accounts and contacts).
	 */
	public TreeMap showTabsForUser(HttpServletRequest request) throws Exception
	{
		if(ServiceDeskUtil.isSCPLicense())
		{
			return super.showTabsForUser(request);
		}
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		String utype = (String) request.getSession().getAttribute("userType");
		boolean technician = "Technician".equals(utype);
		TreeMap tabProperty = new TreeMap(new CompareImpl());
		tabProperty.put(bnd.getString("sdp.header.home"), "HomePage.do");
		if(isUserPermitted(request, "ViewRequests"))
		{
			tabProperty.put(bnd.getString("sdp.header.requests"), "WOListView.do");
		}
		if(technician && sdUtil.isModuleEnabled(HeaderUtil.PROBLEM_MODULE) && isUserPermitted(request, "ViewProblems"))
		{
			tabProperty.put(bnd.getString("sdp.header.problems"), "Problems.cc");
		}
		if(technician && sdUtil.isModuleEnabled(HeaderUtil.CHANGE_MODULE) && isUserPermitted(request, "ViewChanges"))
		{
			tabProperty.put(bnd.getString("sdp.header.changes"), "Changes.cc");
		}
		if(technician && sdUtil.isModuleEnabled(HeaderUtil.PROJECT_MODULE) && ProjectPermissionUtil.getInstance().isUserAllowedToViewProjectsTab())
		{
			tabProperty.put(bnd.getString("sdp.header.projects"), "ProjectAction.do");
		}
		if(isUserPermitted(request, "ViewSolutions"))
		{
			tabProperty.put(bnd.getString("sdp.header.solutions"), SDConfig.getInstance().getSolutionLink());
		}
		if(sdUtil.isModuleEnabled(HeaderUtil.ASSET_MODULE) && isUserPermitted(request, "ViewInventoryWS"))
		{
			tabProperty.put(bnd.getString("sdp.header.inventory"), "InventoryHome.do");
		}
		if(sdUtil.isModuleEnabled(HeaderUtil.PURCHASE_MODULE) && isUserPermitted(request, "ViewPurchaseOrder"))
		{
			tabProperty.put(bnd.getString("sdp.header.purchase"), "PurchaseOrderList.do");
		}
		if(sdUtil.isModuleEnabled(HeaderUtil.CONTRACT_MODULE) && isUserPermitted(request, "ViewContract"))
		{
			tabProperty.put(bnd.getString("sdp.header.contracts"), "ContractView.do");
		}
		if(isUserPermitted(request, "SDAdmin"))
		{
			tabProperty.put(bnd.getString("sdp.header.admin"), "AdminHome.do");
		}
		if(isUserPermitted(request, "ViewReports"))
		{
			tabProperty.put(bnd.getString("sdp.header.reports"), "CustomReportHandler.do");
			if(technician && sdUtil.isModuleEnabled(HeaderUtil.DASHBOARD_MODULE))
			{
				tabProperty.put(bnd.getString("sdp.header.dashboards"), "DashBoard.do");
			}
		}
		if("Requester".equals(utype))
		{
			tabProperty.put(bnd.getString("sdp.header.mydetails"), "RequesterDef.do?id=" + request.getSession().getAttribute("userID") + "&showUserDetails=true&mode=view");
		}
		return tabProperty;
	}

	/** The AaaLogin row of the user, or null when the user has no login. */
	public Row hasLogin(Long userId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaLogin", crit);
		if(dobj == null || !dobj.containsTable("AaaLogin"))
		{
			return null;
		}
		return dobj.getRow("AaaLogin");
	}

	/** Builds the credential of the login and sets it as the current thread's user. */
	public void loadUserCredential(String loginName, String domainName) throws Exception
	{
		logger.log(Level.INFO, "Loading the credential of login {0} (domain {1}) in the current thread", new Object[]{loginName, domainName});
		String domain = (domainName == null || "-".equals(domainName)) ? null : domainName;
		DataObject accountDO = AuthDBUtil.getAccountDO(loginName, "AdventNetServiceDesk", domain);
		if(!accountDO.containsTable("AaaAccount"))
		{
			logger.log(Level.INFO, "No account for login {0}", loginName);
			return;
		}
		Credential credential = AuthDBUtil.constructCredential(accountDO, "localhost", new Properties());
		AuthUtil.setUserCredential(credential);
	}
}
