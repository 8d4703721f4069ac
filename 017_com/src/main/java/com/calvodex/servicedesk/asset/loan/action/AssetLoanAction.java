/*
 * Gates the asset loan screens on inventory roles, prepares request attributes for the requested
 * mode, and forwards to the mapping entry named by the "mode" parameter. For "editLoanDate" it
 * builds a JSON object holding the loan id, the asset ids and a start and end time. When exactly
 * one asset is given, those times come from that asset's loan record; otherwise they come from the
 * loan itself. For "viewLoan" under restricted access, the loan's site is checked against the
 * user's sites. Any failed check forwards to "AuthError".
 */
package com.calvodex.servicedesk.asset.loan.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AssetLoanBean;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AssetLoanAction extends Action {

	public ActionForward execute(ActionMapping mapping , ActionForm form , HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		// The mode is also used as the forward name, so it must match a forward in the mapping; a
		// null mode passes the role check with the view role alone.
		String mode = request.getParameter("mode");
		// Modifying modes need the modify role; all modes need the view role
		if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS") && (ServiceDeskUtil.getInstance().isUserContainsRole("ModifyInventoryWS") || ((!"newLoan".equals(mode)) && (!"editLoanDate".equals(mode)) && (!"returnLoan".equals(mode))))) {
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
			if("editLoanDate".equals(mode)) {
				// Long.valueOf throws NumberFormatException when loanId is missing or not numeric,
				// and the exception propagates out of execute.
				Long assetLoanId = Long.valueOf(request.getParameter("loanId"));
				String resourceIdStr = request.getParameter("resourceIds");
				JSONObject loanJSON = new JSONObject();
				loanJSON.put("id", assetLoanId);
				JSONArray resJSONArr = new JSONArray();
				JSONObject assetJSON = null;
				if (resourceIdStr != null && !"".equals(resourceIdStr) ){
					// The parameter must parse as a JSON array such as "[12,0,15]"; optLong yields
					// 0 for non-numeric entries, and zero ids are skipped, so that example gives
					// [12,15].
					JSONArray resourceIds = new JSONArray(resourceIdStr);
					for (int i = 0; i < resourceIds.length(); i++) {
						// A single asset uses its own loan period instead of the loan's
						if(resourceIds.length() == 1) {
							JSONObject loanedAssetJSON = AssetLoanUtil.getInstance().getLoanResourcesJSON(resourceIds.optLong(i));
							assetJSON  = loanedAssetJSON;
						} 
						if(resourceIds.optLong(i) != 0L) {
							resJSONArr.put(resourceIds.optLong(i));
						}
					}
				}
				loanJSON.put("asset", resJSONArr);
				// With "[12]" the times come from asset 12's loan record; with "[12,15]", an empty
				// list or no parameter, assetJSON stays null and the loan record is used.
				if(assetJSON != null) {
					JSONObject startTime = assetJSON.optJSONObject("start_time");
					JSONObject endTime = assetJSON.optJSONObject("end_time");
					loanJSON.put("start_time", startTime);
					loanJSON.put("end_time", endTime);
				} else {
					JSONObject assetLoanJSON = SDPAPIUtil.getJSONObjectForEntity("asset_loan", assetLoanId, EntityOperation.GET, null, null, true, null);
					JSONObject startTime = assetLoanJSON.optJSONObject("start_time");
					// This path reads the end from the loan's "extended_to", while the
					// single-asset path reads "end_time".
					JSONObject endTime = assetLoanJSON.optJSONObject("extended_to");
					loanJSON.put("start_time", startTime);
					loanJSON.put("end_time", endTime);
				}
				request.setAttribute("editLoanJSON", loanJSON);
			} else if ("viewLoan".equals(mode)){
				Long loanId = Long.valueOf(request.getParameter("loanId"));
				// The site check runs only under restricted access; otherwise any user with the
				// view role reaches the viewLoan page.
				if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
                    AssetLoanBean bean = (AssetLoanBean) SDPAPIUtil.getEntityBeanObject("asset_loan", loanId);
                    Long siteId = bean.getSiteID();
                    Map siteDetails = ServiceDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId());
                    // Deny unless the loan's site is one of the user's sites, or it has no site and the user may see site-less resources
                    if ((siteId != null || !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) && (siteId == null || !siteDetails.containsKey(siteId))) {
                        return mapping.findForward("AuthError");
                    }
                }
			}
			// Every other mode, including newLoan and returnLoan, only gets tabName set before
			// forwarding.
			return mapping.findForward(mode);
		}else {
			return mapping.findForward("AuthError");
		}
	}
}
