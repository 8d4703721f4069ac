/*
 * Supplies the list of selectable values for a search criterion chosen on a setup page. execute
 * matches the form's criteria name to a lookup that returns a map, passes a non-empty result
 * through getSortedMap, and stores it as the itemArrayList request attribute. It forwards to
 * "success" except when a non-numeric siteID throws before the try block. An unknown criterion, an
 * empty result or a caught exception leaves the attribute unset; caught exceptions are only
 * logged.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.setup.form.SearchItemForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HdSearchItemAction extends Action {
	
	private static Logger logger = Logger.getLogger(HdSearchItemAction.class.getName());
	/**
	 * Fetched once in the constructor and reused by the Department Name and Site lookups.
	 */
	private HdServiceDeskUtil sdUtil = null;

	public HdSearchItemAction() throws Exception {
		sdUtil = HdServiceDeskUtil.getInstance();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO, "Inside HdSearchItemAction ......... ");
		SearchItemForm f = (SearchItemForm) form;
		// A null criteria throws at the first equals inside the try, so it is only logged and the
		// page gets no list.
		String criteria = f.getCriteria();
		logger.log(Level.FINE, " criteria : {0}", criteria);
		// siteID is parsed only when the parameter is present, non-empty and not the text "null";
		// a non-numeric value throws NumberFormatException here, outside the try block.
		String strSiteID = request.getParameter("siteID");		
		Long siteID = null;
		if(strSiteID != null && !"null".equalsIgnoreCase(strSiteID) && !"".equals(strSiteID)) {
			siteID = new Long(strSiteID);
		}
		try {
			// Starts as an empty Hashtable, so unmatched criteria leave an empty map; the
			// ISVIPUSER branch fills this same Hashtable with Boolean keys.
			Map hash = new Hashtable();
			if(criteria.equals("Priority")) {
				hash = WorkOrderUtil.getInstance().priorityDefinition();
			}
			else if(criteria.equals("Urgency")) {
				hash = SDUtil.urgencyDefinition();
			}
			else if(criteria.equals("Impact")) {
				hash = SDUtil.impactDefinition();
			}
			else if(criteria.equals("Request Type")) {
				hash = SDUtil.requestTypeDefinition();
			}
			else if(criteria.equals("Category")) {
				hash = WorkOrderUtil.getInstance().categoryDefinition();
			}
			else if(criteria.equals("SubCategory")) {
				hash = WorkOrderUtil.getInstance().popupSubCategoryDefinition();
			}
			else if(criteria.equals("CategoryItem")) {
				hash = WorkOrderUtil.getInstance().popupItemDefinition();
			}
			else if(criteria.equals("Level")) {
				hash = WorkOrderUtil.getInstance().levelDefinition();
			}
			else if(criteria.equals("Status")) {
				hash = WorkOrderUtil.getInstance().statusDefinition();
			}
			else if(criteria.equals("Mode")) {
				hash = WorkOrderUtil.getInstance().modeDefinition();
			}
			else if(criteria.equals("Requester Name")) {
				Vector vec = ServiceDeskUtil.getInstance().getSites(ServiceDeskUtil.getInstance().getUserId());
				// The -1 entry is added to the user's sites when access is not restricted or the
				// user holds the ViewRequestsNotInAnySite role.
				if (!ServiceDeskUtil.getInstance().isRestrictedAccess() || ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
					vec.add(new Long("-1"));
				}
				hash = ServiceDeskUtil.getInstance().getRequestersForSites(vec.toArray());
			}
			else if(criteria.equals("Queue")) {
				// Queue and Department Name filter by site only when the same checks that parsed
				// siteID pass; otherwise the unfiltered lookup is used.
				if(strSiteID != null && !"null".equalsIgnoreCase(strSiteID) && !"".equals(strSiteID)) {
					hash = QueueUtil.getInstance().getAllQueues(siteID);
				}
				else{
					hash = QueueUtil.getInstance().getAllQueues();
				}				
			}
			else if(criteria.equals("Queue Technician")) {
				String techIDs = request.getParameter("techList");
				System.out.println("techList >>> " + techIDs);
				hash = HdServiceDeskUtil.getInstance().getTechnicians(techIDs);				
			}
			else if(criteria.equals("Department Name")) {
				if(strSiteID != null && !"null".equalsIgnoreCase(strSiteID) && !"".equals(strSiteID)) {
					hash = sdUtil.getDepartmentsForSLA(siteID);
				}
				else{
					hash = sdUtil.getDepartmentsForSLA(null);
				}				
			}
			else if(criteria.equals("IncidentService")) {
		        hash = SDUtil.serviceDefinition(null,Boolean.TRUE.booleanValue());
		    }
			else if(criteria.equals("ISVIPUSER")) {
				SDResourceBundle bundle = new SDResourceBundle(request);
				hash.put(Boolean.TRUE, bundle.getString("sdp.admin.settings.yes"));
				hash.put(Boolean.FALSE, bundle.getString("sdp.admin.settings.no"));
			}
			// Checked outside the else-if chain, so "Site" yields a list only when ITIL is
			// enabled; otherwise the map stays empty.
			if(HdServiceDeskUtil.getInstance().isITILEnabled() && criteria.equals("Site")) {
				hash = sdUtil.getAllSite();
				System.out.println("Site plan list : "+hash);
			}
			// An empty map sets no attribute.
			if(hash.size() > 0) {
				LinkedHashMap sortedHash = ServiceDeskUtil.getInstance().getSortedMap(hash);
				request.setAttribute("itemArrayList", sortedHash);
			}
		}
		catch(Exception e) {
			String message = "Error occured while trying to get " + criteria + "list.";
			logger.log(Level.SEVERE, message, e);
		}
		return mapping.findForward("success");
	}
}
