package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The details of a configuration item (ViewCIDetails.do?ciId=, the CI name's link in the CMDB's
 * lists): an asset's CI shows the asset (ViewWSDetails.do); any other CI its row with the rows of
 * its type's tables (ciDetails), its type (ciTypeName), its instance attributes (CIInstanceAttrDO)
 * and its relationships with other CIs (relationshipDetails).
 */
public class ViewCIDetailsAction extends Action {

	private static Logger logger = Logger.getLogger(ViewCIDetailsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", "CMDB");
		String ciIdStr = request.getParameter("ciId");
		if (ciIdStr == null || ciIdStr.trim().length() == 0) {
			ciIdStr = (String) request.getAttribute("ciId");
		}
		Long ciId = new Long(ciIdStr);
		request.setAttribute("ciId", ciIdStr);
		CMDBUtil util = CMDBUtil.getInstance();
		Long ciTypeId = util.getCITypeId(ciId);
		if (ciTypeId == null) {
			logger.log(Level.SEVERE, "No configuration item {0}", ciId);
			ServiceDeskUtil.addFailureMessage(request, "The configuration item does not exist. It may have been deleted.", false);
			return mapping.findForward("ciDetails");
		}
		Long resourceId = util.getResourceID(ciId);
		if (resourceId != null) {
			return new ActionForward("/ViewWSDetails.do?wsId=" + resourceId);
		}
		request.setAttribute("ciDetails", DataAccess.get(util.getCIDetailsSelectQueryForDiscovery(ciId, util.getCITypeData(ciTypeId))));
		request.setAttribute("ciTypeId", ciTypeId);
		request.setAttribute("ciTypeName", util.getCIType(ciTypeId));
		DataObject instanceAttributes = DataAccess.get("InstanceAttributes", new Criteria(Column.getColumn("InstanceAttributes", "CIID"), ciId, QueryConstants.EQUAL));
		request.setAttribute("CIInstanceAttrDO", instanceAttributes);
		request.setAttribute("relationshipDetails", util.getRelationshipDO(ciId, null));
		return mapping.findForward("ciDetails");
	}

	/**
	 * The setup page of a user, department or site CI, as the SetUpWizard's forwardTo and task
	 * parameters ({requester, requester}, {technician, technician}, {department, department},
	 * {site, site}); null for a CI of another type.
	 */
	protected ArrayList getForwardToParam(Long ciID) throws Exception {
		String typeName = CMDBUtil.getCITypeName(CMDBUtil.getInstance().getCITypeId(ciID));
		for (String type : new String[] { "Requester", "Technician", "Department", "Site" }) {
			if (CMDBUtil.getInstance().getEditedCIType(type).equals(typeName)) {
				ArrayList param = new ArrayList();
				param.add(type.toLowerCase());
				param.add(type.toLowerCase());
				return param;
			}
		}
		return null;
	}

	/** The text of the requests a requester may see as a manager (UserManager.MANAGERROLE), null for none. */
	protected String getManagerRoleString(HttpServletRequest request, String userId) throws Exception {
		Integer role = ServiceDeskUtil.getInstance().getManagerRoleFor(new Long(userId));
		if (UserAdminUtil.MANAGERROLE_OWN_REQUEST.equals(role)) {
			return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requesterDef.OwnRequests");
		}
		if (UserAdminUtil.MANAGERROLE_DEPT_REQUEST.equals(role)) {
			return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requesterDef.DeptRequests");
		}
		return null;
	}
}
