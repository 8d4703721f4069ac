/*
 * Decides which create links and navigation tabs a signed-in user sees in the asset side of the
 * service desk, and whether the page for the current tab may be shown. Both builders return a
 * TreeMap from a localized label, read from the request's resource bundle, to a URL or JavaScript
 * action, ordered by CompareImpl. A label added twice keeps only its last target. Link and tab
 * choices come from container role checks on the request, while checkIfAuthorizedPage reads the
 * user type and role list from ServiceDeskUtil and the tab name from a request attribute.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.common.CompareImpl;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class AssetSDAuthorizationUtil extends SDAuthorizationUtil{
    
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static AssetSDAuthorizationUtil authUtil = null;
    
    public AssetSDAuthorizationUtil() throws Exception{}
    
    public static AssetSDAuthorizationUtil getInstance() throws Exception{
        if(authUtil == null){
            authUtil = new AssetSDAuthorizationUtil();
        }
        return authUtil;
    }
    
    /**
     * Builds the quick-create menu, adding one label-to-target entry for each permission the
     * request's user holds.
     */
    public TreeMap showLinksForUser(HttpServletRequest request) throws Exception{
		TreeMap newLinkProp=new TreeMap(new CompareImpl());
		ResourceBundle bnd= ResourcesUtil.getInstance().getResourceBundle(request);
        String typeOfUser = ServiceDeskUtil.getInstance().getUserType();
        String ShowTask = ServiceDeskUtil.getInstance().showTask();
        
        // Problem and change links need both the module switched on and the matching permission,
        // checked through isUserPermitted below.
        if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule")){
            if(isUserPermitted(request,"CreateProblems")){
                newLinkProp.put(bnd.getString("sdp.header.newproblem"),"AddNewProblem.cc");
            }
        }
        if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
            if(isUserPermitted(request,"CreateChanges")){
                newLinkProp.put(bnd.getString("sdp.header.newchange"),"AddNewChange.cc");
            }
        }
        
        // Requesters get only the new-event link, and only when showTask returns something other
        // than "false" (null also hides it). Every other user type, including a null one, gets
        // both the event and the task links.
        if(typeOfUser != null && typeOfUser.equals("Requester")){
            if(ShowTask!=null && !ShowTask.equals("false")){
                newLinkProp.put(bnd.getString("sdp.events.newevent"),
                                "javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");
            }
        }
    		else {
    		    newLinkProp.put(bnd.getString("sdp.events.newevent"),
    				"javascript:NewWindow('ReminderDisplay.do?from=Common','RemDisplay','500','300','yes','center');closeDialog();");
    			newLinkProp.put(bnd.getString("sdp.header.newtask"),
    				"javascript:NewWindow('/tasks/CUDTask.jsp?MODE=New','RemDisplay','800','300','yes','center');closeDialog();");
        }
        if(request.isUserInRole("CreateSolutions")){
            newLinkProp.put(bnd.getString("sdp.header.newsolution"),"AddSolution.do");
        }		
    		if(request.isUserInRole("CreateInventoryWS")){
            newLinkProp.put(bnd.getString("sdp.header.newasset"),"AssetDef.do");
    			newLinkProp.put(bnd.getString("sdp.header.newworkstation"),"ManualNodeAddition.do");
        }
        if(request.isUserInRole("CreatePurchaseOrder")){
            newLinkProp.put(bnd.getString("sdp.header.newpo"),"PurchaseOrder.do?mode=newPO");
        }		
		if(request.isUserInRole("CreateContract")){            
            newLinkProp.put(bnd.getString("sdp.header.newcontract"),"ContractDef.do");
        }		
        if(request.isUserInRole("SDAdmin")){
            newLinkProp.put(bnd.getString("sdp.header.newrequester"),"RequesterDef.do?toShowView=addForm");
            newLinkProp.put(bnd.getString("sdp.header.newproduct"),"ProductDef.do?toShowView=addForm");
            newLinkProp.put(bnd.getString("sdp.header.newvendor"),"VendorDef.do?toShowView=addForm");
        }
		return newLinkProp;
	}
    
    
    /**
     * Home is added unconditionally; every other tab depends on a container role or on the user
     * type.
     */
    public TreeMap showTabsForUser(HttpServletRequest request) throws Exception{
		ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle(request);
		TreeMap tabProperty=new TreeMap(new CompareImpl());
        
		tabProperty.put(bnd.getString("sdp.header.home"),"AssetHomePage.do");
		
        String utype = ServiceDeskUtil.getInstance().getUserType();
        if(request.isUserInRole("ViewInventoryWS")){
  	        tabProperty.put(bnd.getString("sdp.header.inventory"),"InventoryHome.do");
        }		
        if(request.isUserInRole("ViewPurchaseOrder")){
            tabProperty.put(bnd.getString("sdp.header.purchase"),"PurchaseOrderList.do");
        }		
		if(request.isUserInRole("ViewContract")){
            tabProperty.put(bnd.getString("sdp.header.contracts"),"ContractView.do");
        }
        if(request.isUserInRole("EnableCMDB")){
             tabProperty.put(bnd.getString("ae.cmdb"),"BusinessView.do");
        }
        if(request.isUserInRole("SDAdmin")){
            tabProperty.put(bnd.getString("sdp.header.admin"),"AdminHome.do");
        }
        if(request.isUserInRole("ViewReports")){
            tabProperty.put(bnd.getString("sdp.header.reports"),"CustomReportHandler.do");
        }
        if(utype != null && utype.equals("Requester")){
            // The My Details tab opens the requester's own record in edit mode, so the current
            // user id from ServiceDeskUtil goes into the URL.
            tabProperty.put(bnd.getString("sdp.header.mydetails"),"RequesterDef.do?id="+ServiceDeskUtil.getInstance().getUserId().toString()+"&showUserDetails=true&mode=edit");
        }
        
        if(utype != null && utype.equals("Technician")){
            tabProperty.put(bnd.getString("sdp.header.community"),"Support.do");
        }
        return tabProperty;
	}
    /**
     * A permission here is just the container role whose name equals the operation name, e.g.
     * "CreateProblems".
     */
    @Override
    public boolean isUserPermitted(HttpServletRequest request,String operationName) throws Exception{
		return request.isUserInRole(operationName);
	}
    
    /**
     * Any exception, such as a missing tabName attribute or user type, is printed and the method
     * returns false, so a failed check denies the page.
     */
    public boolean checkIfAuthorizedPage(HttpServletRequest request){
       try{
         String isTechnicianAllowed=(String)request.getAttribute("technicianAllowed");
         if(isTechnicianAllowed != null  && isTechnicianAllowed.equals("false")){
           return false;
         }
         String utype = ServiceDeskUtil.getInstance().getUserType();
         List role = ServiceDeskUtil.getInstance().getRole();
         String tabName = (String)request.getAttribute("tabName");
         ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle(request);
         // Requesters are decided here alone: the six listed tabs are refused and every other tab
         // is allowed, without consulting the role list.
         if(utype.equals("Requester")){
             if(tabName.equals(bnd.getString("sdp.header.community")) || tabName.equals(bnd.getString("sdp.header.reports")) || tabName.equals(bnd.getString("sdp.header.admin")) || tabName.equals(bnd.getString("sdp.header.inventory")) || tabName.equals(bnd.getString("sdp.header.purchase")) || tabName.equals(bnd.getString("sdp.header.contracts"))){
                 System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                 return false;
             }
             else{
                 return true;
             }
         }
        if(tabName.equals(bnd.getString("sdp.header.home")) && tabName.equals(bnd.getString("sdp.header.community"))){
             return true;
         }
         // For other user types each tab checks its own role in the ServiceDeskUtil role list; a
         // tab matching none of these labels falls through to true.
         if(tabName.equals(bnd.getString("sdp.header.requests"))){
             if(!role.contains("ViewRequests")){
                 System.out.println("2 You are not authorized to view this page");
                 return false;
             }
         }
         if(tabName.equals(bnd.getString("sdp.header.solutions"))){
             if(!role.contains("ViewSolutions")){
                 System.out.println("3 You are not authorized to view this page");
                 return false;
             }
         }
         if(tabName.equals(bnd.getString("sdp.header.inventory"))){
             if(!role.contains("ViewInventoryWS")){
                 System.out.println("4 You are not authorized to view this page");
                 return false;
             }
         }
         if(tabName.equals(bnd.getString("sdp.header.purchase"))){
             // Purchase is allowed with either ViewPurchaseOrder or ViewPR.
             if(!role.contains("ViewPurchaseOrder") && !role.contains("ViewPR") ){
                 System.out.println("5 You are not authorized to view this page");
                 return false;
             }
         }
          if(tabName.equals(bnd.getString("sdp.header.contracts"))){
              if(!role.contains("ViewContract")){
                  System.out.println("6 You are not authorized to view this page");
                  return false;
              }
          }
         if(tabName.equals(bnd.getString("sdp.header.admin"))){
             if(!role.contains("SDAdmin")){
                 System.out.println("7 You are not authorized to view this page");
                 return false;
             }
         }
         // Reports are allowed to SDAdmin even without ViewReports.
         if(tabName.equals(bnd.getString("sdp.header.reports"))){
             if(!role.contains("SDAdmin")){
                 if(!role.contains("ViewReports")){
                     System.out.println("8 You are not authorized to view this page");
                     return false;
                 }
             }
         }
         return true;
       }catch(Exception e){
         e.printStackTrace(); 
       }
       return false;
    }
}
