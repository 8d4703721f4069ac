/*
 * Sets the tabName attribute from the ApplicationResources bundle for the request locale, logs the
 * form and always forwards to "success". The cast requires the mapping to supply an
 * FDWSListViewForm, or it throws ClassCastException.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.facilities.asset.form.FDWSListViewForm;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDWSHomeAction extends Action {

	Logger logger = Logger.getLogger(FDWSHomeAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// getBundle throws MissingResourceException if the bundle or the key cannot be found.
		request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.header.inventory"));
		logger.log(Level.INFO, "Form passed is : {0} ", form);
		FDWSListViewForm f = (FDWSListViewForm) form;
		return mapping.findForward("success");
	}

}
