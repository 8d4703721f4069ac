/*
 * Opens the preventive-maintenance request form for one workstation or asset, identified by wsId.
 * The id is taken from the request parameter or the form, checked to exist through AssetUtil, and
 * classified as workstation, asset or component for the page. FDWorkOrderUtil then prepares
 * temporary PM data for that id before the form is shown. A missing id, a missing asset or a
 * failure instead adds a localized failure message and returns to the PM list view.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.WsRequestHistoryForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDWsPMRequestHistoryAction extends Action {
	private Logger logger = Logger.getLogger(FDWsPMRequestHistoryAction.class
			.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		request.setAttribute("tabName",
						ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

				WsRequestHistoryForm f = (WsRequestHistoryForm) form;
				logger.log(Level.FINE, "Form passed : {0}", f);

				//read the workstation id from the request, falling back to the form
				String wsIdStr = request.getParameter("wsId");
				// The request parameter takes precedence; the form's value is used only when the
				// parameter is absent.
				if (wsIdStr == null){
					wsIdStr = f.getWsId();
				}
				logger.log(Level.FINE, "Value of workstation id as parameter : {0}", wsIdStr);

				// If workstation id is null display the error message and return to list
				// view
				if (wsIdStr == null) {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.inventory.wsAction.reqHistroy.idMissingMsg");
					logger.log(Level.SEVERE, message);
					ServiceDeskUtil.addFailureMessage(request, message, false);
					logger.log(Level.FINE, "mapping show_wspm_list_view 11111111111111111");
					return mapping.findForward("show_wspm_list_view");
				}

				// A non-numeric id throws NumberFormatException here, which is not caught and
				// leaves execute.
				Long wsId = new Long(wsIdStr);
				if(!checkIfAssetExists(wsId, request)) {
					logger.log(Level.FINE, "mapping show_wspm_list_view 222222222222222222");
					return mapping.findForward("show_wspm_list_view");
				}
				AssetUtil.getInstance().isSWLicense(wsId);
				boolean isWorkstation = false;
				boolean isAsset = false;
				boolean isComponent = false;
				// Exactly one of the three flags ends up true: workstation is checked first, asset
				// only when it is not a workstation, and component covers whatever remains.
				isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
				if(!isWorkstation)
					isAsset = AssetUtil.getInstance().isAsset(wsId);
				if(!isWorkstation && !isAsset)
					isComponent=true;
				request.setAttribute("isWorkstation",new Boolean(isWorkstation));
				request.setAttribute("isAsset",new Boolean(isAsset));
				request.setAttribute("isComponent",new Boolean(isComponent));
				try {
					// The wsId attribute is set before the data is populated, so it is present on
					// the failure path as well.
					request.setAttribute("wsId",wsIdStr);
					FDWorkOrderUtil.getInstance().populateWSPMTempData(wsId);
					return mapping.findForward("show_pmrequest_form");
				} catch (Exception e) {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.inventory.wsAction.reqHistroy.fetchExceptionMsg");
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.addFailureMessage(request, message, true);
					logger.log(Level.FINE, "mapping show_wspm_list_view 44444444444444444444");
					return mapping.findForward("show_wspm_list_view");
				}
	}

	/**
	 * Treats a null asset name as a deleted asset and any lookup exception as unavailable. Both
	 * add a failure message and return false, so the caller only needs to forward to the list.
	 */
	private boolean checkIfAssetExists(Long wsId, HttpServletRequest request)
	throws Exception {
		try {
			String wsName = AssetUtil.getInstance().getAssetName(wsId);
			if (wsName != null)
				return true;
			else {
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
						"sdp.inventory.wsAction.reqHistroy.wsDeletedMsg");
				logger.log(Level.SEVERE, message);
				ServiceDeskUtil.addFailureMessage(request, message, false);
				return false;
			}
		} catch (Exception e) {
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
					"sdp.inventory.wsAction.reqHistroy.availExceptionMsg");
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
			return false;
		}
	}
}
