/*
 * Struts action for asset definitions that adds account selection to the parent's form handling;
 * execute only delegates to the parent. fillDefaultSelectedData adds a localized placeholder
 * account with id -1. After the parent fills the form, fillDetails finds the site of the form's
 * user, or else of its department, and replaces the placeholder with that site's account details
 * on the request. validateAsset delegates to MSPAssetUtil.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPAssetDefAction extends AssetDefAction {

	private static Logger logger = Logger.getLogger(MSPAssetDefAction.class
			.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionForward af = super.execute(mapping, form, request, response);

		return af;
	}

	public boolean validateAsset(String userId, String deptId,
			String assetSiteId) throws Exception {
		return MSPAssetUtil.getInstance().validateAsset(userId, deptId,
				assetSiteId);
	}

	@Override
	public JSONObject fillDefaultSelectedData(Locale locale) throws Exception {
		JSONObject selectedDataForSelect2 = super
				.fillDefaultSelectedData(locale);
		SDResourceBundle bnd = new SDResourceBundle(locale);

		// The placeholder is stored as a string, with id -1 and the localized "select account"
		// label.
		String selectedAccData = "{id : -1, name : \""
				+ bnd.getString("sdp.msp.selectAccount") + "\"}";
		selectedDataForSelect2.put("selectedAccData", selectedAccData);
		return selectedDataForSelect2;
	}

	@Override
	public void fillDetails(AssetDefForm f, Long assetID, Vector udfVector,
			HttpServletRequest request, DataObject editAssetDO) throws Exception {

		super.fillDetails(f, assetID, udfVector, request, editAssetDO);

		HashMap accDetailMap = null;
		// The user is checked before the department; when neither is set, accDetailMap stays null
		// and the request is not touched.
		if (f.getUser() != null) {
			Long siteId = ServiceDeskUtil.getInstance().getUserSite(
					Long.parseLong(f.getUser()));
			accDetailMap = MSPAssetUtil.getInstance()
					.getUserAssetAccDetails(siteId);
		} else if (f.getDepartment() != null) {
			Long siteId = HdServiceDeskUtil.getInstance().getSiteOfDepartment(
					Long.parseLong(f.getDepartment()));
			accDetailMap = MSPAssetUtil.getInstance()
					.getUserAssetAccDetails(siteId);
		}
		if (accDetailMap != null) {
			// This expects the request to already carry the selectedDataForSelect2 JSONObject; the
			// account data replaces the placeholder under the same key.
			JSONObject selectedDataForSelect2 = (JSONObject) request
					.getAttribute("selectedDataForSelect2");
			String selectedAccData = Select2Util.getInstance()
					.constructJSONData(accDetailMap, true);
			selectedDataForSelect2.put("selectedAccData", selectedAccData);
			request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
		}
	}

}
