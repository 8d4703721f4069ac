/*
 * Builds per-user navigation for the web UI from servlet container roles. It decides which "new
 * item" links and which tabs to show, each as a display label mapped to a target URL or script
 * call. Both maps are TreeMaps ordered by CompareImpl, so display order follows that comparator,
 * not the order of the puts. One shared instance serves all requests and holds no per-user state.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SDAuthorizationUtil {

    private static SDAuthorizationUtil authUtil = null;

    private SDAuthorizationUtil() throws Exception {
    }

    /**
     * Singleton Implementation of SDAuthorizationUtil class
     **/
    public static SDAuthorizationUtil getInstance() throws Exception {

        // Lazy creation without locking.
        if (authUtil == null) {
            authUtil = new SDAuthorizationUtil();
        }
        return authUtil;
    }
    
    /**
   * Method which returns a TreeMap object which contains the list of links which 
   * needs to be shown particular to the User.
   * @param request
   * @return newLinkProp
   */
    public TreeMap showLinksForUser(HttpServletRequest request) throws Exception {
        // Labels are the keys, so each label appears at most once.
        TreeMap newLinkProp = new TreeMap(new CompareImpl());
        if (request.isUserInRole("CreateRequests")) {
            newLinkProp.put("New Request", "WorkOrder.do");
        }
        // Added regardless of role, so the returned map is never empty.
        newLinkProp.put("New Task", "javascript:NewWindow('ReminderDisplay.do','RemDisplay','500','300','yes','center')");
        
        if (request.isUserInRole("CreateSolutions")) {
            newLinkProp.put("New Solution", "AddSolution.do");
        }
        if (request.isUserInRole("CreateInventoryWS")) {
            newLinkProp.put("New Asset", "AssetDef.do");
            newLinkProp.put("New Workstation", "ManualNodeAddition.do");

        }
        if (request.isUserInRole("CreatePurchaseOrder")) {
            newLinkProp.put("New PurchaseOrder", "PurchaseOrder.do?mode=newPO");
        }

        if (request.isUserInRole("CreateContract")) {
            newLinkProp.put("New Contract", "ContractDef.do");
        }

        // SDAdmin alone grants these three links; no other role is checked for them.
        if (request.isUserInRole("SDAdmin")) {
            newLinkProp.put("New Requester", "RequesterDef.do?toShowView=addForm");
            newLinkProp.put("New Product", "ProductDef.do?toShowView=addForm");
            newLinkProp.put("New Vendor", "VendorDef.do?toShowView=addForm");
        }
        return newLinkProp;
    }

    /**
   * Method which returns a TreeMap object which contains the list of tabs which 
   * needs to be shown particular to the User.
   * @param request
   * @return tabProperty
   */
    public TreeMap showTabsForUser(HttpServletRequest request) throws Exception {
        TreeMap tabProperty = new TreeMap(new CompareImpl());
        // Always present, so every user gets at least this tab.
        tabProperty.put("Home", "HomePage.do");
        if (request.isUserInRole("ViewRequests")) {
            tabProperty.put("Requests", "WOListView.do");
        }
        if (request.isUserInRole("ViewSolutions")) {
            // The target comes from SDConfig at call time rather than a fixed string.
            tabProperty.put("Solutions", SDConfig.getInstance().getSolutionLink());
        }
        if (request.isUserInRole("ViewInventoryWS")) {
            tabProperty.put("Inventory", "InventoryHome.do");
        }
        if (request.isUserInRole("ViewPurchaseOrder")) {
            tabProperty.put("Purchase", "PurchaseOrderList.do");
        }
        if (request.isUserInRole("ViewContract")) {
            tabProperty.put("Contract", "ContractView.do");
        }
        if (request.isUserInRole("SDAdmin")) {
            tabProperty.put("Admin", "AdminHome.do");
            tabProperty.put("Reports", "ReportHome.do");
        }
        HttpSession session = request.getSession();
        // When the attribute is absent, utype is null and neither the "My Details" nor the
        // "Support" tab is added.
        String utype = (String) session.getAttribute("userType");
        if ((utype != null) && (utype.equals("Requester"))) {
            // userID must be a Long in the session; if it is absent, calling toString on null
            // throws. With userID 42 the link becomes
            // "RequesterDef.do?id=42&showUserDetails=true&mode=edit".
            tabProperty.put("My Details", "RequesterDef.do?id=" + ((Long) session.getAttribute("userID")).toString() + "&showUserDetails=true&mode=edit");
        }
        if ((utype != null) && (utype.equals("Technician"))) {
            tabProperty.put("Support", "Support.do");
        }
        return tabProperty;
    }
    
    /**
   * Method which evaluates the Role of the User and returns a boolean based on the Operation.
   * @param request
   * @param operationName
   * @return isAllowed
   */
    public boolean isUserPermitted(HttpServletRequest request, String operationName) throws Exception{
        boolean isAllowed = false;
        
        // The operation name is checked directly as a container role name, so an unknown operation
        // yields false.
        isAllowed = request.isUserInRole(operationName);
        
        return isAllowed;
    }
}
