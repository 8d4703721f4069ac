/*
 * Extends the CSS settings action: one handler applies the customized CSS and flags the view to
 * offer copying it to accounts, and the default handler adds the MSP CSS type to the view data.
 */
package com.calvodex.servicedesk.setup.action;

import com.calvodex.servicedesk.setup.util.MSPCSSUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPCSSAction extends CSSAction {

	public ActionForward applyCustomAndCopyCssSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request,
													   HttpServletResponse response) throws Exception{
		ActionForward af = super.applyCustomizedCssSettings(mapping, form, request, response);
		// Set after the parent picks its forward, which Struts follows only once this method
		// returns, so the page still sees the flag.
		request.setAttribute("CopyForAccounts", "true");
		return af;
	}

	@Override public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		ActionForward af = super.unspecified(mapping, form, request, response);
		// Relies on the parent's unspecified having stored a HashMap under VIEW_INFO.
		HashMap viewData = (HashMap) request.getAttribute("VIEW_INFO");
		String cssType = MSPCSSUtil.getInstance().getCssType(true);
		viewData.put("CSS_TYPE", cssType);
		request.setAttribute("VIEW_INFO", viewData);
		return af;
	}
}
