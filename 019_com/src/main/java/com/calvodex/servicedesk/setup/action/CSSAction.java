package com.calvodex.servicedesk.setup.action;

import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * The look of the pages (the admin home's css link): shows the theme in force, VIEW_INFO holding
 * CSS_TYPE ("Custom" or "Default") and FONT_FAMILY; applyCustomizedCssSettings saves the theme
 * posted (CSSUtil), applyDefaultCssSettings goes back to the default one.
 */
public class CSSAction extends DispatchAction {

	@Override
	public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HashMap viewData = new HashMap();
		viewData.put("CSS_TYPE", CSSUtil.getInstance().getCssType(true));
		viewData.put("FONT_FAMILY", CSSUtil.getInstance().getFontFamily());
		request.setAttribute("VIEW_INFO", viewData);
		return mapping.findForward("cssSettings");
	}

	public ActionForward applyCustomizedCssSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		CSSUtil.getInstance().applyCustomizedCssSettings(request);
		return unspecified(mapping, form, request, response);
	}

	public ActionForward applyDefaultCssSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		CSSUtil.getInstance().applyDefaultCssSettings(request);
		return unspecified(mapping, form, request, response);
	}
}
