/*
 * Decides from the current request's session which quick-create links and navigation tabs a user
 * sees, and whether the tab named in the request may be shown. The methods read the session
 * attribute "departmentRoleName" as a list of role names and "userType" as a string such as
 * "Requester" or "Technician". Some of them also ask ServiceDeskUtil whether a module such as
 * Contracts, Product or Dashboard is enabled. The link and tab maps are TreeMaps ordered by
 * CompareImpl, each mapping a label to the URL or javascript call for it. checkIfAuthorizedPage
 * checks the request attribute "tabName" against these role names.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SDAuthorizationUtil {
    
    /**
     * Built lazily by getInstance; the private constructor leaves no other way to create one.
     */
    private static SDAuthorizationUtil authUtil = null;
    
    private SDAuthorizationUtil() throws Exception
    {
        
    }
    
    public static SDAuthorizationUtil getInstance() throws Exception
    {
        if(authUtil == null)
        {
               authUtil = new SDAuthorizationUtil();
        }
        return authUtil ;
    }
    
    /**
     * Keys here are fixed names such as "Request" and "Task", while showTabsForUser keys its tabs
     * by localized texts. The session must hold the role list: if departmentRoleName is missing,
     * the first contains call throws NullPointerException.
     */
    public TreeMap showLinksForUser(HttpServletRequest request)throws Exception
    {
        TreeMap newLinkProp = new TreeMap(new CompareImpl());
        ResourcesUtil.getInstance().getResourceBundle(request);
        String typeOfUser=(String)request.getSession().getAttribute("userType");
        String ShowTask = ServiceDeskUtil.getInstance().showTask();
		List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		// Requesters always get the plain new-request URL; other users get the contact-search
		// variant only when getReqSettingDetails returns exactly "EnableContactSearch".
		if(userRolesArray.contains( "CreateRequests" )) {
			if(typeOfUser!=null && typeOfUser.equals("Requester"))
			{
				newLinkProp.put("Request","WorkOrder.do");
			}
			else
			{
                                String reqSettings = ServiceDeskUtil.getInstance().getReqSettingDetails();
                                if(reqSettings!=null  && "EnableContactSearch".equals(reqSettings)){
                                    newLinkProp.put("Request","WorkOrder.do?searchContact=searchContact");
                                }
                                else{
                                    newLinkProp.put("Request","WorkOrder.do");
                                }
			}
		}
		// Requesters see the reminder link only when showTask returns something other than null or
		// "false". Any other user type, a null userType included, always gets it, plus the task,
		// event and canned-reply links their roles allow.
		if(typeOfUser!=null && typeOfUser.equals("Requester"))
		{
			if(ShowTask != null && !ShowTask.equals("false"))
			{
				newLinkProp.put("Reminder","javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");//NO I18N
			}
		}
		else
		{
			newLinkProp.put("Reminder","javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");//NO I18N
			
			if(userRolesArray.contains( "CreateActivities" )) {	
				newLinkProp.put("Task","TaskDef.do?mod=addTask");
				newLinkProp.put("Event","EventDef.do?mod=addEvent");
			}
			if(userRolesArray.contains("AddCannedResponse")) {	
				newLinkProp.put("CannedReply","javascript:window.open('ReplyTemplateView.do?mode=newtemplate','_parent')");
			}
		}

		if (userRolesArray.contains("CreateSolutions") ) {
			newLinkProp.put("Solution", "AddSolution.do");
		}
		
		// The contract and product links each need both the role and the module; if either check
		// fails, the link is left out.
		if(userRolesArray.contains("CreateServiceContract") && ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
			newLinkProp.put("Contract","ServiceContractDef.do");
		}
		
		if(userRolesArray.contains( "CreateAccounts" )) { 
			newLinkProp.put("Account","CustomerDef.do?toShowView=addForm");
			newLinkProp.put("Contact","RequesterDef.do?toShowView=addForm");
		}
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Product") && userRolesArray.contains("CreateProducts")) {
			newLinkProp.put("Product", "ProductDef.do");
		}
		System.out.println(" Show Links For User for Trusted RoleName " +newLinkProp);
        return newLinkProp;
    }    
    
    /**
     * A plain membership test on the role list; a session with no role list gives false rather
     * than an exception, unlike the other methods here.
     */
    public boolean isUserPermitted(HttpServletRequest request , String operationName) throws Exception
    {
        List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		boolean isAllowed = false;
		if(userRolesArray!=null)
			isAllowed = userRolesArray.contains(operationName);
		
        return isAllowed;
    }
    
    /**
     * Keys are the localized tab labels from the request's resource bundle and values are the
     * target URLs; Home is always present. Example: a technician with ViewRequests and
     * ViewReports, with the Dashboard module on, gets Home, Requests, Reports and Dashboards.
     */
    public TreeMap showTabsForUser(HttpServletRequest request)throws Exception
    {
		List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
		ResourceBundle bnd =  ResourcesUtil.getInstance().getResourceBundle(request);
		HttpSession session = request.getSession();
		String utype = (String) session.getAttribute("userType");
		TreeMap tabProperty=new TreeMap(new CompareImpl());
		
		tabProperty.put(bnd.getString("sdp.header.home"),"HomePage.do");
		
		if(userRolesArray.contains("ViewRequests")) {
			tabProperty.put(bnd.getString("sdp.header.requests"),"WOListView.do");
		}
		
		if(userRolesArray.contains("ViewSolutions")) {
			tabProperty.put(bnd.getString("sdp.header.solutions"), SDConfig.getInstance().getSolutionLink());
		}
		
		if(userRolesArray.contains("ViewServiceContract") && ServiceDeskUtil.getInstance().isModuleEnabled("Contracts") ) {
			tabProperty.put(bnd.getString("sdp.header.contracts"),"ServiceContractView.do");
		}
		
		if(userRolesArray.contains("ViewAccounts")) {
			tabProperty.put(bnd.getString("sdp.header.accounts"),"CustomerListView.do");
			tabProperty.put(bnd.getString("sdp.header.contacts"),"ContactListView.do");
		}
		
		if(userRolesArray.contains("SDAdmin")) {
			tabProperty.put(bnd.getString("sdp.header.admin"),"AdminHome.do");
			
		}
		if(userRolesArray.contains("ViewReports")) {
			tabProperty.put(bnd.getString("sdp.header.reports"),"CustomReportHandler.do");
			
		}
		// Dashboards needs all three at once: the module enabled, the Technician user type and the
		// ViewReports role.
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Dashboard")){
			if(utype!= null && utype.equals("Technician")){
				if(userRolesArray.contains("ViewReports")) {
					tabProperty.put(bnd.getString("sdp.header.dashboards"),"DashBoard.do");
				}
			}
		}
		
		// Requesters get a link to their own details, built from the session's userID, which must
		// be a Long; a missing userID throws NullPointerException here. Requesters holding
		// SCPSalesRep do not get this tab.
		if(utype!= null && utype.equals("Requester")) {
			if(userRolesArray == null || !userRolesArray.contains("SCPSalesRep")){	
				tabProperty.put(bnd.getString("sdp.header.mydetails"),"RequesterDef.do?id="+((Long)session.getAttribute("userID")).toString()+"&showUserDetails=true&mode=view");
			}
		}
		if(utype!=null && utype.equals("Technician") && userRolesArray.contains("ViewActivities"))
		tabProperty.put(bnd.getString("scp.activity.task.header"),"Activity.do");

		if(ServiceDeskUtil.getInstance().isModuleEnabled("Product") && userRolesArray.contains("ViewProducts")) {
			tabProperty.put(bnd.getString("sdp.header.products"), "Product.do");
		}

		// Timesheets, like Admin, is shown only to users with the SDAdmin role.
		if(userRolesArray.contains("SDAdmin")) {
			tabProperty.put(bnd.getString("scp.header.timesheets"), "RequestCharges.do?action=timesheets");
		}
		
		return tabProperty;
    }
	/**
	 * Any exception inside, including a missing userType or tabName attribute, is printed and
	 * counted as a denial, so the method never throws. Tab names are compared with the same
	 * localized bundle texts that showTabsForUser uses as keys.
	 */
	public boolean checkIfAuthorizedPage(HttpServletRequest request)
	{
		try
		{
			List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
			String utype = (String) request.getSession().getAttribute("userType");
			String tabName = (String) request.getAttribute("tabName");
			ResourceBundle bnd =  ResourcesUtil.getInstance().getResourceBundle(request);
			if(utype.equals("Requester")) 
			{
				// For sales-rep requesters, any tab outside the listed set is allowed and every
				// listed tab is refused.
				if(userRolesArray != null && userRolesArray.contains("SCPSalesRep"))
				{
					if(!(tabName.equals(bnd.getString("sdp.header.support")) || tabName.equals(bnd.getString("sdp.header.reports")) || tabName.equals(bnd.getString("sdp.header.admin"))
						|| tabName.equals(bnd.getString("sdp.header.inventory"))|| tabName.equals(bnd.getString("sdp.header.purchase")) || tabName.equals(bnd.getString("sdp.header.contracts"))
						|| tabName.equals(bnd.getString("sdp.header.solutions")) || tabName.equals(bnd.getString("sdp.header.accounts")) || tabName.equals(bnd.getString("sdp.header.dashboards"))
						|| tabName.equals(bnd.getString("scp.header.timesheets")) || tabName.equals(bnd.getString("sdp.header.requester")) ))
					{
						return true;
					}
					else
					{
						System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
						return false;
					}
				}
				else if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"))
				{
					if(!(tabName.equals(bnd.getString("sdp.header.support")) || tabName.equals(bnd.getString("sdp.header.reports")) || tabName.equals(bnd.getString("sdp.header.admin"))
						|| tabName.equals(bnd.getString("sdp.header.inventory"))|| tabName.equals(bnd.getString("sdp.header.purchase")) || tabName.equals(bnd.getString("sdp.header.contracts"))
						|| tabName.equals(bnd.getString("sdp.header.solutions")) || tabName.equals(bnd.getString("sdp.header.accounts")) || tabName.equals(bnd.getString("sdp.header.dashboards"))
						|| tabName.equals(bnd.getString("scp.header.timesheets")) || tabName.equals(bnd.getString("sdp.header.requester")) ))
					{
						return true;
					}
					else if(tabName.equals(bnd.getString("sdp.header.reports")))
					{
						if(userRolesArray.contains("ViewReports"))
						{
							return true;
						}
						else
						{
							System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
							return false;
						}
						
					}
					else if(tabName.equals(bnd.getString("sdp.header.solutions")))
					{
						
						if(userRolesArray.contains("ViewSolutions"))
						{
							return true;
						}
						else
						{
							System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
							return false;
						}
					}
					else
					{
						System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
						return false;
					}
				}
				else
				{
					System.out.println("<h1>Your license does not allow you to view this page<h1><br><br> ");
					return false;
				}
			}
			else
			{
				if(tabName.equals(bnd.getString("sdp.header.home")) && tabName.equals(bnd.getString("sdp.header.support")) )
				{
					return true;
				}
				
				// For non-requesters, each check below refuses a known tab only when its role or
				// module is missing; a tab that matches none of them, Home included, falls through
				// to the final true. Example: the Contracts label is refused when
				// ViewServiceContract is absent or the Contracts module is off.
				if(tabName.equals(bnd.getString("sdp.header.requests")) && (!(userRolesArray.contains("ViewRequests"))))
				{
					System.out.println("2 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.solutions")) && (!(userRolesArray.contains("ViewSolutions"))))
				{
					System.out.println("3 You are not authorized to view this page");
					return false;
				}
				else if((tabName.equals(bnd.getString("sdp.header.accounts")) || tabName.equals(bnd.getString("sdp.header.contacts"))) && (!(userRolesArray.contains("ViewAccounts"))))
				{
					System.out.println("4 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.admin")) && (!(userRolesArray.contains("SDAdmin"))))
				{
					System.out.println("7 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.reports")) && (!(userRolesArray.contains("ViewReports"))))
				{
					System.out.println("8 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.contracts")) && ((!(userRolesArray.contains("ViewServiceContract"))) || !ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) )
				{
					System.out.println("9 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.dashboards")) && ((!(userRolesArray.contains("ViewReports"))) || !ServiceDeskUtil.getInstance().isModuleEnabled("Dashboard")))
				{
					System.out.println("9 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("sdp.header.products")) && (!(userRolesArray.contains("ViewProducts")) || !ServiceDeskUtil.getInstance().isModuleEnabled("Product")) )
				{
					System.out.println("9 You are not authorized to view this page");
					return false;
				}
				else if(tabName.equals(bnd.getString("scp.header.timesheets")) && !userRolesArray.contains("SDAdmin"))
				{
					return false;
				}
			}
			return true;
			}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

}
