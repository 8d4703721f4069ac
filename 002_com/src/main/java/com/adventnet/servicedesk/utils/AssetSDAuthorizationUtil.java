/*
 * Decides which header links and tabs a logged-in user sees, and whether a requested tab may be
 * shown, as an implementation of SDAuthorizationUtil. The two show methods build TreeMaps from
 * localized titles in the request's resource bundle to page URLs. They add entries according to
 * container roles (request.isUserInRole), the session's userType and the ITIL switch from
 * ServiceDeskUtil. checkIfAuthorizedPage works differently: it reads the tabName request
 * attribute, compares it with the same bundle titles, and checks the roleName list kept in the
 * session rather than the container roles. A single shared instance is handed out by getInstance.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AssetSDAuthorizationUtil implements SDAuthorizationUtil{

    /**
     * Shared instance, created lazily by getInstance; the class keeps no other state.
     */
    public static AssetSDAuthorizationUtil authUtil = null;

    public AssetSDAuthorizationUtil() throws Exception{       
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AssetSDAuthorizationUtil getInstance() throws Exception{
        if ( authUtil == null){
            authUtil = new AssetSDAuthorizationUtil();
        }
        return authUtil;
    }

    /** Returns the "new" link titles the user may see, sorted, mapped to the pages they open.
     *
     * **/

    public TreeMap showLinksForUser(HttpServletRequest request) throws Exception {
        // Keys are the localized titles, so ordering comes from CompareImpl over translated text,
        // and a later put with the same title replaces the earlier URL.
        TreeMap newLinkProp = new TreeMap(new CompareImpl());
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String typeOfUser = (String)request.getSession().getAttribute("userType");
        // For requesters the new-event link depends on this setting: it is added unless the value
        // is null or exactly "false".
        String ShowTask=ServiceDeskUtil.getInstance().showTask();
        // Problem and change links need both the ITIL switch and the matching role; this applies
        // to every user type.
        if (ServiceDeskUtil.getInstance().isITILEnabled())
        {
        	if(isUserPermitted(request,"CreateProblems")){
        		newLinkProp.put(bnd.getString("sdp.header.newproblem"),"AddNewProblem.cc");                
        	}
        	if(isUserPermitted(request,"CreateChanges")){
        		newLinkProp.put(bnd.getString("sdp.header.newchange"),"AddNewChange.cc");	
        	}
        }
        if (typeOfUser != null && typeOfUser.equals("Requester")) {
             if (ShowTask != null && !ShowTask.equals("false")) {
                newLinkProp.put(bnd.getString("sdp.events.newevent"),"javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");

            }

        } else {
	    // Any user type other than "Requester", including a missing userType, gets both the event
	    // and the task links with no role check.
	    newLinkProp.put(bnd.getString("sdp.events.newevent"),"javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");
	    newLinkProp.put(bnd.getString("sdp.header.newtask"),"javascript:NewWindow('/tasks/CUDTask.jsp?MODE=New','RemDisplay','800','300','yes','center');closeDialog();");
        }

        // Solutions and the remaining links are gated only by container roles, whatever the user
        // type.
        if (request.isUserInRole("CreateSolutions")){
            newLinkProp.put(bnd.getString("sdp.header.newsolution"),"AddSolution.do");
        }
        // One role grants two links, asset and workstation.
        if (request.isUserInRole("CreateInventoryWS")){
            newLinkProp.put(bnd.getString("sdp.header.newasset"),"AssetDef.do");
            newLinkProp.put(bnd.getString("sdp.header.newworkstation"),"ManualNodeAddition.do");
        }
        if (request.isUserInRole("CreatePurchaseOrder")){
            newLinkProp.put(bnd.getString("sdp.header.newpo"),"PurchaseOrder.do?mode=newPO");
        }
        if (request.isUserInRole("CreateContract")){
            newLinkProp.put(bnd.getString("sdp.header.newcontract"),"ContractDef.do");
        }
        if (request.isUserInRole("SDAdmin")){
            newLinkProp.put(bnd.getString("sdp.header.newrequester"),"RequesterDef.do?toShowView=addForm");
            newLinkProp.put(bnd.getString("sdp.header.newproduct"),"ProductDef.do?toShowView=addForm");
            newLinkProp.put(bnd.getString("sdp.header.newvendor"),"VendorDef.do?toShowView=addForm");
        }
        return newLinkProp;
    }

    /**
     * Returns the tab titles the user may see, sorted, mapped to the pages they open.
     */

    public TreeMap showTabsForUser(HttpServletRequest request) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        TreeMap tabProperty = new TreeMap(new CompareImpl());

        // Home is added for everyone before any role check.
        tabProperty.put(bnd.getString("sdp.header.home"),"HomePage.do");

        HttpSession session = request.getSession();
        String utype = (String)session.getAttribute("userType");

        if (request.isUserInRole("ViewRequests")) {
            tabProperty.put(bnd.getString("sdp.header.requests"),"WOListView.do");
        }
        // Unlike the new-link menu, the problem and change tabs also require the user type to be
        // exactly "Technician".
        if(utype!=null && utype.equals("Technician") && (ServiceDeskUtil.getInstance().isITILEnabled()))
        {
        	if(isUserPermitted(request,"ViewProblems")){
        		tabProperty.put(bnd.getString("sdp.header.problems"),"Problems.cc");
        	}
        	if(isUserPermitted(request,"ViewChanges")){
        		tabProperty.put(bnd.getString("sdp.header.changes"),"Changes.cc");
        	}
        }
        
        if (request.isUserInRole("ViewSolutions")){
            tabProperty.put(bnd.getString("sdp.header.solutions"),SDConfig.getInstance().getSolutionLink());
        }
        if (request.isUserInRole("ViewInventoryWS")){
            tabProperty.put(bnd.getString("sdp.header.inventory"),"InventoryHome.do");
        }
        if (request.isUserInRole("ViewPurchaseOrder")){
            tabProperty.put(bnd.getString("sdp.header.purchase"),"PurchaseOrderList.do");
        }
        if (request.isUserInRole("ViewContract")){
            tabProperty.put(bnd.getString("sdp.header.contracts"),"ContractView.do");
        }
        // SDAdmin alone decides the admin tab here, and reports below depend only on ViewReports,
        // whereas the page check also accepts SDAdmin for reports.
        if (request.isUserInRole("SDAdmin")){
            tabProperty.put(bnd.getString("sdp.header.admin"),"AdminHome.do");
        }
        if ( request.isUserInRole("ViewReports")){
            tabProperty.put(bnd.getString("sdp.header.reports"),"ReportHome.do");
        }

        if(utype!=null && utype.equals("Requester")) {
            // Requires a Long userID in the session for requesters; the id goes into the
            // edit-own-details URL, e.g. 42 gives
            // RequesterDef.do?id=42&showUserDetails=true&mode=edit.
            tabProperty.put(bnd.getString("sdp.header.mydetails"),"RequesterDef.do?id="+((Long)session.getAttribute("userID")).toString()+"&showUserDetails=true&mode=edit");
        }

        if(utype!=null && utype.equals("Technician")) {
            tabProperty.put(bnd.getString("sdp.header.support"),"Support.do");
        }	

        return tabProperty;
    }

    /**
     * Delegates straight to the container's role check, so operation names must be configured as
     * roles.
     */
    public boolean isUserPermitted(HttpServletRequest request,String operationName) throws Exception {
        boolean isAllowed = request.isUserInRole(operationName);
        return isAllowed;
    }


    /**
     * Returns true unless a known tab is off limits for this user; a tab title not checked below
     * falls through to true.
     */
    public boolean checkIfAuthorizedPage (HttpServletRequest request) {
        try{
            String utype = (String) request.getSession().getAttribute("userType");
            List role = (List) request.getSession().getAttribute("roleName");
            String tabName = (String)request.getAttribute("tabName");
            ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            // Requesters are blocked from six tabs by title alone, without consulting their role
            // list.
            if (utype.equals("Requester")) {
                if (tabName.equals(bnd.getString("sdp.header.support")) || tabName.equals(bnd.getString("sdp.header.reports")) 
                        || tabName.equals(bnd.getString("sdp.header.admin")) || tabName.equals(bnd.getString("sdp.header.inventory")) 
                        || tabName.equals(bnd.getString("sdp.header.purchase")) || tabName.equals(bnd.getString("sdp.header.contracts"))) {
                    // The refusal text only goes to standard output; callers act on the returned
                    // false.
                    System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return false;
                }
            }
            else{
                if (tabName.equals(bnd.getString("sdp.header.home")) && tabName.equals(bnd.getString("sdp.header.support"))) {
                    return true;
                }
                // For other user types each tab title is matched to a role name in the session's
                // roleName list; a missing role returns false at once, and a present one lets the
                // later checks run.
                if (tabName.equals(bnd.getString("sdp.header.requests"))) {
                    if (!role.contains("ViewRequests")) {
                        System.out.println("2 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.solutions"))) {
                    if (!role.contains("ViewSolutions")) {
                        System.out.println("3 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.inventory"))) {
                    if (!role.contains("ViewInventoryWS")) {
                        System.out.println("4 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.purchase"))) {
                    if (!role.contains("ViewPurchaseOrder")) {
                        System.out.println("5 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.contracts"))) {
                    if (!role.contains("ViewContract")) {
                        System.out.println("6 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.admin"))) {
                    if (!role.contains("SDAdmin")) {
                        System.out.println("7 You are not authorized to view this page");
                        return false;
                    }
                }
                if (tabName.equals(bnd.getString("sdp.header.reports"))) {
                    // Reports are allowed with either SDAdmin or ViewReports, e.g. a list holding
                    // only SDAdmin passes.
                    if ( !role.contains("SDAdmin") && !role.contains("ViewReports")) {
                        System.out.println("8 You are not authorized to view this page");
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
