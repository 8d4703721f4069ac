package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.servicedesk.cmdb.form.CMDBListViewForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The CMDB's list of configuration items (the form of IncludeCMDBListView.jsp): the CIs of one CI
 * type (ciTypeId), shown in the view its CIType row names, or of every type (the view AllCISView);
 * the CIs checked in the list deleted first when the delete button was pressed. The list page is
 * asked for "selViewName": a view name, followed by "_" and the CI type id for one type.
 */
public class CMDBListViewAction extends Action {

	private static Logger logger = Logger.getLogger(CMDBListViewAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", "CMDB");
		CMDBListViewForm cmdbListViewForm = (CMDBListViewForm) form;
		if (cmdbListViewForm.getDelete() != null) {
			handleDelete(cmdbListViewForm, request);
		}
		String selViewName = request.getParameter("selViewName");
		if (selViewName == null) {
			String ciTypeId = cmdbListViewForm.getCiTypeId();
			selViewName = ciTypeId == null || ciTypeId.trim().length() == 0 ? "AllCISView" : "CITypeView_" + ciTypeId.trim();
		}
		return new ActionForward(mapping.findForward("showList").getPath() + "?selViewName=" + URLEncoder.encode(selViewName, "UTF-8"));
	}

	/** Deletes the CIs checked in the list (with their relationships and history), each logged in the system log. */
	protected void handleDelete(CMDBListViewForm form, HttpServletRequest request) throws Exception {
		String[] ciIds = form.getCheckbox();
		if (ciIds == null || ciIds.length == 0) {
			return;
		}
		for (int i = 0; i < ciIds.length; i++) {
			Long ciId = new Long(ciIds[i]);
			String ciName = CMDBUtil.getInstance().getCINameToDisplay(ciId);
			String ciType = CMDBUtil.getInstance().getCIType(CMDBUtil.getInstance().getCITypeId(ciId));
			CMDBUtil.getInstance().deleteCI(ciId);
			logger.log(Level.INFO, "Deleted the CI {0}", ciName);
			ServiceDeskUtil.getInstance().populateSystemLog("CMDB", ciType, "Deleted the CI " + ciName, "", 2, 3);
		}
		ServiceDeskUtil.addSuccessMessage(request, "The selected configuration items are deleted.");
	}
}
