package com.calvodex.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The assets' barcode scan (the asset list's New menu, Barcode: BarcodeScanAction.do?method=showHome):
 * its page (barcode/BarcodeScanHome.jsp) takes a scanned barcode and lists the assets that carry it
 * (Resources.BARCODE, regardless of case), each linked to its own page.
 */
public class BarcodeScanAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String barcode = request.getParameter("barcode");
		if (barcode != null && barcode.trim().length() > 0) {
			Criteria criteria = new Criteria(Column.getColumn("Resources", "BARCODE"), barcode.trim(), QueryConstants.EQUAL, false);
			request.setAttribute("scannedAssets", DataAccessUtil.getInstance().get("Resources", criteria));
		}
		return mapping.findForward("showHome");
	}
}
