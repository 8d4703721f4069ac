/*
 * Prepares the software inventory list page. execute either forwards straight to the workstation
 * list for a given swId, or works out the filters, meaning search text, software type and, for the
 * Managed type only, compliance type, from request attributes, parameters and the form. It then
 * fills the dropdown lists the page renders, fetches the table model through AssetSelectQueryUtil
 * and applies the paging range from setModelRange. In the dropdowns id "0" stands for all and "-1"
 * for searched software, and execute turns both back into a null filter.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SWListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SWListViewFilterAction extends Action {

	/**
	 * The logger instance for logging the requests
	 */
	private static Logger logger = Logger.getLogger(SWListViewFilterAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Software");
		logger.log(Level.INFO, "Form passed is : " + form);
		SWListViewFilterForm userForm = (SWListViewFilterForm) form;
		String attribute = "software";
		
		/**
		 * For searched workstation
		 */
        String swIdStr = request.getParameter("swId");
        // A swId parameter short-circuits the filter path: the id is handed on as the swcriteria
        // attribute and the workstation list forward is returned, so no model is built here.
        if( swIdStr != null){
            try{
                request.setAttribute("swcriteria", swIdStr);

                return (mapping.findForward("showListviewWS"));

            }catch(Exception e){
                e.printStackTrace();
            }
        }
		
		try {
			// A forwardedFrom attribute set by a forwarding action takes priority over the
			// parameter of the same name, and the value is copied to the form whichever source
			// supplied it, including null.
			String searchText = (String) request.getAttribute("forwardedFrom");
			logger.log(Level.INFO, "Search text as attribute : {0}", searchText);
			if (searchText == null) {
				searchText = request.getParameter("forwardedFrom");
				logger.log(Level.INFO, "Search text as param : {0}", searchText);
			}
			userForm.setForwardedFrom(searchText);

			Long swTypeId = null;
			String swComplainceType = null;
			if (searchText == null) {
				logger.log(Level.INFO, "Search text is null.");
				// Without search text the type comes from the SWType parameter, falling back to
				// the value already on the form.
				String swType = request.getParameter("SWType");
				if (swType == null) {
					swType = userForm.getSwType();
				}
				if (swType != null) {
					// "0" is the All Software entry and "-1" the Searched Software entry built by
					// addSoftwareTypes; both mean no type filter, so swTypeId stays null and
					// setSwType is not called.
					if (swType.equals("0") || swType.equals("-1")) {
						swType = null;
					} else {
						swTypeId = new Long(swType);
					}
				}
				if (swTypeId != null) {
					userForm.setSwType(swTypeId.toString());
					System.out.println("swTypeId "+swType+" is Managed "+AssetUtil.getInstance().getSoftwareTypeId("Managed"));
					// The compliance filter is read only when the chosen type equals the Managed
					// type's id, compared as strings; for any other type swComplainceType stays
					// null. E.g. if Managed had id 3, SWType=3 would enable it and SWType=4 would
					// not.
					if(swType.equals(AssetUtil.getInstance().getSoftwareTypeId("Managed").toString())){
					System.out.println("invokeddddddddddd");
						swComplainceType = request.getParameter("SWComplainceType");
					// Parameter first, then form, as for the type; compliance "0", the All entry,
					// is stored on the form but passed on as null.
					if (swComplainceType == null) {
						swComplainceType = userForm.getSwComplianceType();
					}
					if (swComplainceType != null) {
						userForm.setSwComplianceType(swComplainceType);
					}
					if (swComplainceType != null) {
						if (swComplainceType.equals("0")) {
							swComplainceType = null;
						}
					}
	                addSWComplianceTypes(request);
					request.setAttribute("isManaged", "true");
					request.setAttribute("SWCompType",swComplainceType);
					}
				}
				// Without search the type list has no Searched entry, and the other-types list is
				// built with the selected type id passed as the exclusion.
				addSoftwareTypes(request, null, false);
				addOtherSoftwareTypes(request, swTypeId);
				request.setAttribute("SwType", swType);
			} else {
				logger.log(Level.INFO, "Search text is : {0}", searchText);
				// A search selects the Searched Software entry "-1", which only this branch adds
				// to the list, and neither a type nor a compliance filter is applied.
				userForm.setSwType("-1");
				addSoftwareTypes(request, null, true);
				addOtherSoftwareTypes(request, null);
				request.setAttribute("forwardedFrom", searchText);
			}

			logger.log(Level.INFO, "Going to fetch sw for the params : attribute : {0}, sw type : {1}, search : {2}",
					new Object[] { attribute, swTypeId, searchText });
					System.out.println("swComplainceTypeeeeeeeeeeee "+swComplainceType);
			// The same attribute value serves as the model's kind, the request attribute the model
			// is stored under and the suffix of the forward showListsoftware.
			CVTableModelImpl model = (CVTableModelImpl) AssetSelectQueryUtil.getInstance().getCVModel(attribute,
					swTypeId, searchText,swComplainceType);
			setModelRange(request, model);
			request.setAttribute(attribute, model);
		} catch (Exception e) {
			// A failure still forwards to the software list, with a localized failure message and
			// possibly no software model attribute.
			String message = ResourcesUtil.getInstance().getResourceBundle(request)
					.getString("sdp.inventory.softwareAction.listProblemMsg");
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return (mapping.findForward("showList" + attribute));
	}

	/**
	 * Request attributes FROM_INDEX and TO_INDEX win over the fromIndex and toIndex parameters;
	 * the parameters are read only when FROM_INDEX is absent, and then both are. E.g.
	 * fromIndex=26&toIndex=50 gives showRange(26, 50); with no start index the model's own range
	 * is re-applied.
	 */
	private void setModelRange(HttpServletRequest request, CVTableModelImpl model) throws Exception {
		logger.log(Level.FINER, "IS_FIRST ------- " + request.getAttribute("IS_FIRST"));
		logger.log(Level.FINER, "FROM_INDEX ------- " + request.getAttribute("FROM_INDEX"));
		logger.log(Level.FINER, "TO_INDEX ------- " + request.getAttribute("TO_INDEX"));
		logger.log(Level.FINER, "Model : " + model);
		String startIndex = (String) request.getAttribute("FROM_INDEX");
		String endIndex = (String) request.getAttribute("TO_INDEX");
		if (startIndex == null) {
			startIndex = request.getParameter("fromIndex");
			endIndex = request.getParameter("toIndex");
		}
		// An empty start index is treated like a missing one.
		if (startIndex != null && !startIndex.equals("")) {
			System.out.println("Setting range " + startIndex + "<-->" + endIndex);
			model.showRange(new Long(startIndex), new Long(endIndex));
		} else {
			logger.log(Level.FINER, "startIndex - " + model.getStartIndex());
			logger.log(Level.FINER, "endIndex - " + model.getEndIndex());
			model.showRange(model.getStartIndex(), model.getEndIndex());
		}
	}

	/**
	 * Puts the All Software entry with id "0" at the head of the type list; with addSearch the
	 * Searched Software entry with id "-1" goes at the tail. These ids are the values execute maps
	 * back to no filter.
	 */
	private void addSoftwareTypes(HttpServletRequest request, Long excludeType, boolean addSearch) throws Exception {
		ArrayList list = getSoftwareType(excludeType);
		CommonListForm clf = new CommonListForm();
		clf.setName("--All Software---");
		clf.setId("0");
		list.add(0, clf);
		if (addSearch) {
			clf = new CommonListForm();
			clf.setName("---Searched Software--");
			clf.setId("-1");
			list.add(clf);
		}
		request.setAttribute("SoftwareType", list);
	}

	/**
	 * Lists each SWComplianceType row, fetched with a null criteria, behind an All entry with id
	 * "0"; when the table comes back absent, the list holds only that entry.
	 */
	private void addSWComplianceTypes(HttpServletRequest request) throws Exception {
		ArrayList list = new ArrayList();
		final DataObject swComplianceDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("SWComplianceType", (Criteria) null);
		CommonListForm clf = new CommonListForm();
		clf.setName("--- All ---");
		clf.setId("0");
		list.add(0, clf);
		if (swComplianceDO.containsTable("SWComplianceType")) {
			Iterator it = swComplianceDO.getRows("SWComplianceType");
			while (it.hasNext()) {
				Row swComplianceRow = (Row) it.next();
				CommonListForm clf1 = new CommonListForm();
				clf1.setName((String) swComplianceRow.get("COMPLIANCETYPE"));
				clf1.setId(((Long) swComplianceRow.get("SWCOMPLIANCETYPEID")).toString());
				list.add(clf1);
			}
		}

		request.setAttribute("SWComplianceType", list);
	}

	/**
	 * Same type rows as the dropdown, but without the All or Searched entries.
	 */
	private void addOtherSoftwareTypes(HttpServletRequest request, Long excludeType) throws Exception {
		ArrayList list = getSoftwareType(excludeType);
		request.setAttribute("OtherSoftwareType", list);
	}

	/**
	 * Turns each SoftwareType row returned by AssetUtil for excludeType into a CommonListForm
	 * named by SOFTWARETYPE with SOFTWARETYPEID as a string id, in the order the rows come back.
	 */
	private ArrayList getSoftwareType(Long excludeType) throws Exception {
		ArrayList list = new ArrayList();
		DataObject dObject = AssetUtil.getInstance().getSoftwareTypes(excludeType);

		Iterator iterator = dObject.getRows("SoftwareType");
		logger.log(Level.FINE, "Enumerating Software type : ");
		while (iterator.hasNext()) {
			Row row = (Row) iterator.next();
			Long key = (Long) row.get("SOFTWARETYPEID");
			String value = (String) row.get("SOFTWARETYPE");
			CommonListForm clf = new CommonListForm();
			clf.setName(value);
			clf.setId(key.toString());
			logger.log(Level.FINE, "Software type : {0} / {1} ", new Object[] { key, value });
			list.add(clf);
		}
		return list;
	}
}
