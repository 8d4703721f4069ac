/*
 * Struts action that shows a software entry with the list of software types and moves it to
 * another type. A pressed Save button sends the form's software id and chosen type id to
 * AssetUtil; success forwards immediately. Otherwise, and after a failed save, the swId request
 * parameter is used to load the software's name and current type, and every SoftwareType row
 * becomes an option, with the current type preselected on the form. Without swId no name or type
 * list is placed on the request.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ChangeSWTypeForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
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

public class ChangeSWTypeAction extends Action {

	private static Logger logger = Logger.getLogger(ChangeSWTypeAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO, "Form passed is : " + form);
		ChangeSWTypeForm userForm = (ChangeSWTypeForm) form;
		if (userForm.getSave() != null) {
			logger.log(Level.FINE, "Action to move the SW to specific SW type");
			try {
				handleSWTypeChange(userForm);
				ServiceDeskUtil.addSuccessMessage(request, "Software moved from one type to another.");
				// Success forwards at once; on failure execution falls through and rebuilds the
				// page from the swId parameter.
				return mapping.findForward("sw_type_change");
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","SoftwareType added currently does not exist in the system.  Hence cannot complete this operation.");
				ht.put("Default_Message","Database exception while updating software type.");
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Problem while moving software from one type to another.", e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while moving software from one type to another.", true);
			}
		}
		try {
			String swId = request.getParameter("swId");
			if (swId != null) {
				Long swIdLong = new Long(swId);
				Long[] swIdArray = { swIdLong };
				DataObject dObject = AssetUtil.getInstance().getSWName(swIdArray);
				String swName = null;
				Integer swTypeId = null;
				// An unknown id leaves swName and swTypeId null, so the page shows no name and no
				// type is preselected.
				if (!dObject.isEmpty()) {
					Row row = dObject.getFirstRow("SoftwareList");
					swName = (String) row.get("SOFTWARENAME");
					swTypeId = (Integer) row.get("SOFTWARETYPEID");
				}
				userForm.setSwId(swId);
				userForm.setSwName(swName);
				request.setAttribute("swName", swName);
				Criteria c = null;
				// No filter is built here; the Criteria stays null for the SoftwareType lookup.
				dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareType", c);
				Iterator iterator = dObject.getRows("SoftwareType");
				ArrayList list = new ArrayList();
				while (iterator.hasNext()) {
					Row row = (Row) iterator.next();
					CommonListForm clf = new CommonListForm();
					Integer tempSwId = (Integer) row.get("SOFTWARETYPEID");
					clf.setId(tempSwId.toString());
					String tempSwType = (String) row.get("SOFTWARETYPE");
					clf.setName(tempSwType);
					// Preselects the current type by comparing int values, because two Integer
					// objects cannot be compared with ==.
					if (swTypeId != null && tempSwId.intValue() == swTypeId.intValue()) {
						userForm.setSwType(tempSwId.toString());
					}
					list.add(clf);
				}
				request.setAttribute("softwareTypeList", list);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Problem while listing software types from database.", e);
			ServiceDeskUtil.addFailureMessage(request, "Problem while listing software types from database.", true);
		}
		return mapping.findForward("sw_type_change");
	}

	/**
	 * Both ids are parsed as Integer, so a non-numeric or empty value throws
	 * NumberFormatException, which execute reports as a generic failure; the change is made for a
	 * one-element array.
	 */
	private void handleSWTypeChange(ChangeSWTypeForm userForm) throws Exception {
		String swId = userForm.getSwId();
		String swTypeIdStr = userForm.getSwType();
		Integer[] swList = new Integer[1];
		swList[0] = new Integer(swId);
		AssetUtil.getInstance().handleSWTypeChange(new Integer(swTypeIdStr), swList);
	}
}
