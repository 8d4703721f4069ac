package com.calvodex.facilities.setup.action;

import com.calvodex.facilities.setup.form.FDTechAutoAssignConfigForm;
import com.calvodex.facilities.utils.FDTechAutoAssignUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The technician auto-assignment (the admin home's TechAutoAssign; FDTechAutoAssignConfigForm): a posted save stores
 * the settings and the technicians left out of it (FDTechAutoAssignUtil.saveTAAConfigSettings); the page (forward
 * "page") shows them again (setTAAConfig: the form, whenToExec, excludedTechDO).
 */
public class FDTechAutoAssignConfigAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		FDTechAutoAssignConfigForm configForm = (FDTechAutoAssignConfigForm) form;
		if (configForm.getSave() != null) {
			FDTechAutoAssignUtil.getInstance().saveTAAConfigSettings(configForm);
		}
		FDTechAutoAssignUtil.getInstance().setTAAConfig(configForm, request);
		return mapping.findForward("page");
	}
}
