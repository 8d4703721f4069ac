/*
 * Every request ends on the "newAgreement" page. A save first inserts the agreement and takes the
 * database-generated AGREEMENTID from the RETURNING clause. Any known agreement id, posted or just
 * generated, then loads that agreement with its manufacturer's name. The manufacturer list is
 * loaded each time.
 */
package com.adventnet.servicedesk.software.action;

import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The licence agreements (the header's new licence agreement, LicenseAgreement.do?operation=newagreement):
 * operation newagreement shows software/LicenseAgreement.jsp (forward "newAgreement") with the software
 * manufacturers; operation save adds the LicenseAgreement of the number and manufacturer posted and shows
 * it (operation view, agreementId).
 */
public class LicenseAgreementAction extends Action {

	private static Logger logger = Logger.getLogger(LicenseAgreementAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String operation = request.getParameter("operation");
		// After a save this is replaced by the new row's id, so the page shows the agreement just
		// added.
		Long agreementId = RowsUtil.toLong(request.getParameter("agreementId"));
		if ("save".equals(operation)) {
			agreementId = RowsUtil.toLong(RowsUtil.row("INSERT INTO LicenseAgreement (AGREEMENTNUMBER, SWMANUFACTURERID) VALUES (?, ?) RETURNING AGREEMENTID",
					request.getParameter("agreementNumber"), RowsUtil.toLong(request.getParameter("manufacturerId"))).get("AGREEMENTID"));
			logger.info("licence agreement " + agreementId + " added");
		}
		// With no id, as on newagreement, no "agreement" attribute is set.
		if (agreementId != null) {
			// The LEFT JOIN keeps an agreement whose manufacturer id matches no
			// SoftwareManufacturer row; MANUFACTURER is then null.
			request.setAttribute("agreement", RowsUtil.row("SELECT a.AGREEMENTID, a.AGREEMENTNUMBER, m.NAME AS MANUFACTURER FROM LicenseAgreement a "
					+ "LEFT JOIN SoftwareManufacturer m ON m.SWMANUFACTURERID = a.SWMANUFACTURERID WHERE a.AGREEMENTID = ?", agreementId));
		}
		// This is loaded on every path because save forwards to the same form page.
		request.setAttribute("manufacturers", RowsUtil.rows("SELECT SWMANUFACTURERID, NAME FROM SoftwareManufacturer ORDER BY NAME"));
		return mapping.findForward("newAgreement");
	}
}
