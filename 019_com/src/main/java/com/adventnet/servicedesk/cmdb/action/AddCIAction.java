package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

/**
 * Adds and edits configuration items (AddCI.do, from the CMDB list and the add-CI dialog): mode
 * showForm shows the form of a CI type with the attributes of the type and the types above it
 * (request attribute ciInfo: one group a type, slot 6 of a group the pick lists by label), the
 * sites among them, and for a CI edited (ciId) its name and description; modes showDialog and showAssetDialog (the header's new CI and new asset) show the
 * dialog that picks the type; the posted form adds the CI, or saves the CI whose id it carries.
 */
public class AddCIAction extends Action {

	private static Logger logger = Logger.getLogger(AddCIAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		AddCIForm ciForm = (AddCIForm) form;
		String ciTypeId = request.getParameter("ciTypeId");
		if (ciTypeId == null) {
			ciTypeId = ciForm.getCiTypeId();
		}
		ciForm.setCiTypeId(ciTypeId);
		if ("showDialog".equals(request.getParameter("mode")) || "showAssetDialog".equals(request.getParameter("mode"))) {
			return mapping.findForward("showDialog");
		}
		if ("showForm".equals(request.getParameter("mode"))) {
			Long typeId = new Long(ciTypeId);
			Vector ciInfo = CMDBUtil.getInstance().getCITypeAttributes(typeId, request);
			updateAdditionalAttributes(request, ciInfo, !ciInfo.isEmpty(), CMDBUtil.getCITypeOtherMapTo(typeId));
			request.setAttribute("ciInfo", ciInfo);
			if (ciForm.getCiId() != null && ciForm.getCiId().trim().length() > 0) {
				// a CI edited: its name and description in the form
				Criteria ci = new Criteria(Column.getColumn("CI", "CIID"), new Long(ciForm.getCiId().trim()), QueryConstants.EQUAL);
				ciForm.setCiName((String) DBUtilities.getInstance().getResultObject("CI", ci, "CINAME"));
				ciForm.setCiDescription((String) DBUtilities.getInstance().getResultObject("CI", ci, "DESCRIPTION"));
			}
			return mapping.findForward("showForm");
		}
		try {
			if (ciForm.getCiId() == null || ciForm.getCiId().trim().length() == 0) {
				CMDBUtil.getInstance().handleAddCI(ciForm);
			} else {
				CMDBUtil.getInstance().updateCIDetails(ciForm);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "The CI " + ciForm.getCiName() + " could not be saved", e);
			ServiceDeskUtil.addFailureMessage(request, e.getMessage(), false);
			Long typeId = new Long(ciTypeId);
			Vector ciInfo = CMDBUtil.getInstance().getCITypeAttributes(typeId, request);
			updateAdditionalAttributes(request, ciInfo, !ciInfo.isEmpty(), CMDBUtil.getCITypeOtherMapTo(typeId));
			request.setAttribute("ciInfo", ciInfo);
			return mapping.findForward("showForm");
		}
		request.setAttribute("ciId", ciForm.getCiId());
		return mapping.findForward("ciDetails");
	}

	/** With addSite, the sites the user may pick go into the first group's pick lists, under the site label. */
	protected void updateAdditionalAttributes(HttpServletRequest request, Vector ciInfo, boolean addSite, String othermapto) throws Exception {
		if (addSite) {
			Map pickListValues = (Map) ((Vector) ciInfo.get(0)).get(6);
			pickListValues.put(new SDResourceBundle(request).getString("sdp.requests.common.site"),
					ServiceDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getLoggedInUserID(request)));
		}
	}
}
