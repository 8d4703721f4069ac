/*
 * Builds the left-panel labels and the "create" and "view" link maps for the tab named by the
 * request attribute "tabName", using the request's resource bundle and the user's roles. Each
 * method walks a fixed chain of tab comparisons, and the first match decides the result. Every tab
 * branch also needs the CreateRequests role; because of && short-circuiting, a user without that
 * role never has tabName dereferenced there. Each comparison calls ResourceBundle.getString, which
 * throws MissingResourceException for an absent key, so one missing key for an earlier tab aborts
 * the method even when a later tab would match.
 */
package com.adventnet.facilities.utils;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class FDUtils {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static FDUtils fdUtil= null;
	
	public static FDUtils getInstance() throws Exception{
		if(fdUtil == null) {
			fdUtil= new FDUtils();
		}
		return fdUtil;
	}

	/**
	 * Returns labels in insertion order; any duplicates are kept. For the space tab it adds a
	 * fourth "bulk" label that has no entry in showCreateItemsForCorrespondingTab.
	 */
	public ArrayList getLabelsForCorrespondingTab(HttpServletRequest request) throws Exception {
		ArrayList al = new ArrayList();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		String tabName = (String)request.getAttribute("tabName");
		// A null tabName throws NullPointerException here, but only when the user has
		// CreateRequests.
		if(request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.space"))) {
			al.add(bnd.getString("sdp.header.leftpanel.building"));
			al.add(bnd.getString("sdp.header.leftpanel.floor"));
			al.add(bnd.getString("sdp.header.leftpanel.room"));
			al.add(bnd.getString("sdp.header.leftpanel.bulk"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.moves"))) {
			al.add(bnd.getString("sdp.header.newmoverequest"));
			al.add(bnd.getString("sdp.header.reserveroom"));
			al.add(bnd.getString("sdp.header.moveemployee"));
			al.add(bnd.getString("sdp.header.movefornewjoinee"));
			al.add(bnd.getString("sdp.header.moveforemployeeleaving"));
			al.add(bnd.getString("sdp.header.moveasset"));
			al.add(bnd.getString("sdp.header.moveroom"));
			al.add(bnd.getString("sdp.header.movegroup"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.requests"))) {
			al.add(bnd.getString("sdp.header.leftpanel.maintenancerequest"));
			al.add(bnd.getString("sdp.header.leftpanel.schedulemaintenance"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.solutions"))) {
			al.add(bnd.getString("sdp.header.leftpanel.solution"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.inventory"))) {
			al.add(bnd.getString("sdp.header.leftpanel.asset"));
			al.add(bnd.getString("sdp.header.leftpanel.workstation"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.purchase"))) {
			al.add(bnd.getString("sdp.header.leftpanel.purchaseorder"));
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.contracts"))) {
			al.add(bnd.getString("sdp.header.leftpanel.contract"));
		} else if(request.isUserInRole("SDAdmin")) {
			al.add(bnd.getString("sdp.header.newrequester"));	
			al.add(bnd.getString("sdp.header.newproduct"));     
			al.add(bnd.getString("sdp.header.newvendor")); 
		}		
		return al;
	}	
	
	public TreeMap showCreateItemsForCorrespondingTab(HttpServletRequest request) throws Exception {
		// Keys are ordered by CompareImpl, not by insertion, and two labels that resolve to the
		// same text keep only the last link put.
		TreeMap linksForTab = new TreeMap(new CompareImpl());
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		String tabName = (String)request.getAttribute("tabName");		
		if(request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.space"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.building"), "BuildingDef.do");
			linksForTab.put(bnd.getString("sdp.header.leftpanel.floor"), "FloorDef.do");
			linksForTab.put(bnd.getString("sdp.header.leftpanel.room"), "RoomDef.do");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.moves"))) {
			// All eight moves labels open WorkOrder.do, so only the label tells the entries apart.
			linksForTab.put(bnd.getString("sdp.header.newmoverequest"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.reserveroom"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.moveemployee"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.movefornewjoinee"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.moveforemployeeleaving"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.moveasset"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.moveroom"), "WorkOrder.do");
			linksForTab.put(bnd.getString("sdp.header.movegroup"), "WorkOrder.do");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.requests"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.maintenancerequest"), "WorkOrder.do");
			// Adds mode=add here; the view map below links the same label to ScheduleRequest.do
			// without it.
			linksForTab.put(bnd.getString("sdp.header.leftpanel.schedulemaintenance"), "ScheduleRequest.do?mode=add");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.solutions"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.solution"),"AddSolution.do");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.inventory"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.asset"), "AssetDef.do");
			linksForTab.put(bnd.getString("sdp.header.leftpanel.workstation"), "ManualNodeAddition.do");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.purchase"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.purchaseorder"), "PurchaseOrder.do?mode=newPO");
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.contracts"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.contract"), "ContractDef.do");
		} else if(request.isUserInRole("SDAdmin")) {
			linksForTab.put(bnd.getString("sdp.header.newrequester"), "RequesterDef.do?toShowView=addForm");
			linksForTab.put(bnd.getString("sdp.header.newproduct"), "ProductDef.do?toShowView=addForm");
			linksForTab.put(bnd.getString("sdp.header.newvendor"), "VendorDef.do?toShowView=addForm");
		}		
		return linksForTab;
	}
	
	/**
	 * Only the requests tab yields links; the space tab, every other tab and users without
	 * CreateRequests get an empty map, and there is no SDAdmin branch.
	 */
	public TreeMap showViewItemsForCorrespondingTab(HttpServletRequest request) throws Exception {
		TreeMap linksForTab = new TreeMap(new CompareImpl());
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		String tabName = (String)request.getAttribute("tabName");
		// The branch is kept so that the space tab stops the chain and yields an empty map.
		if(request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.space"))) {
			// the space tab has no view links
		} else if (request.isUserInRole("CreateRequests") && tabName.equals(bnd.getString("sdp.header.requests"))) {
			linksForTab.put(bnd.getString("sdp.header.leftpanel.maintenancerequest"), "WOListView.do");
			linksForTab.put(bnd.getString("sdp.header.leftpanel.schedulemaintenance"), "ScheduleRequest.do");
		}
		return linksForTab;
	}
}
