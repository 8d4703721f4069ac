/*
 * Struts action for the asset list opened from a workstation, with changes for account items.
 * After the parent runs, execute rewrites requester and department targets in the forward path to
 * their msp forms. It does this only for SDAdmin or SDSiteAdmin users on the Admin tab when the
 * request has msp=true. getForwardToParam sends Account CIs to "orgdetails" when the CI is the
 * organization's account and to "account" otherwise, and isAdminTab counts "Account" as an admin
 * tab.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MSPAssetListViewForWSAction extends AssetListViewForWSAction {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ActionForward af = super.execute(mapping, form, request, response);

		if ((ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
				|| ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin"))) {

			// Both the Admin tab value and the msp=true parameter are required before the path is
			// rewritten.
			if ("Admin".equals(ServiceDeskUtil.getInstance().getUserTabMapValue())
					&& "true".equals(request.getParameter("msp"))) {
				String afPath = af.getPath();
				// replaceAll treats these as regular expressions, but the patterns hold no special
				// characters, so they match literally; for example "forwardTo=requester" becomes
				// "forwardTo=msprequester".
				afPath = afPath.replaceAll("forwardTo=requester", "forwardTo=msprequester");
				afPath = afPath.replaceAll("task=requester", "task=msprequester");
				afPath = afPath.replaceAll("forwardTo=department", "forwardTo=mspdepartment");
				afPath = afPath.replaceAll("task=department", "task=mspdepartment");
				af.setPath(afPath);
			}

		}
		return af;
	}

	@Override
	protected ArrayList getForwardToParam(Long ciID) throws Exception {

		String ciTypeName = CMDBUtil.getCITypeName(CMDBUtil.getInstance().getCITypeId(ciID));
		// Only CIs whose type name equals the edited "Account" type take this branch; every other
		// CI type goes to the parent.
		if (CMDBUtil.getInstance().getEditedCIType("Account").equals(ciTypeName)) {
			ArrayList ar = new ArrayList();
			if(isOrganizationAccount(ciID)) {
				// Both list entries hold the same target name.
				ar.add("orgdetails");
				ar.add("orgdetails");
			} else {
				ar.add("account");
				ar.add("account");
			}
			return ar;
		}
		return super.getForwardToParam(ciID);
	}

	@Override
	protected boolean isAdminTab(String otherMapTo) throws Exception {
		if ("Account".equals(otherMapTo)) {
			return true;
		}
		return super.isAdminTab(otherMapTo);
	}
	
	private boolean isOrganizationAccount(Long ciID) throws Exception {
		Long accId = AccountUtil.getInstance().getMSPOrganization();
		DataObject orgDO = DataAccessUtil.getInstance().get("AccountDefinition",
				new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accId, QueryConstants.EQUAL));
		// This compares the CI with the CIID of the first AccountDefinition row whose ORG_ID is
		// the organization ID.
		return ciID.equals(orgDO.getFirstRow("AccountDefinition").get("CIID"));
	}
}
