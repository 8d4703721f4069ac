/*
 * Struts action that fetches a pick-up list for the "crit" request parameter from
 * CustomReportUtil, puts it on the request as PICKUP_LIST and forwards to "success".
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.servicedesk.reports.utils.CustomReportUtil;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportPickupListAction extends Action{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception
	{
		System.out.println("in the report pickup list");
		String listCrit = request.getParameter("crit");
		System.out.println("listCrit : "+listCrit);
		if(listCrit == null)
		{
			// A null forward means no view is rendered for this request.
			return (null);
		}
		TreeMap tmap = CustomReportUtil.getInstance().getPickUpList(listCrit);
		System.out.println("tmap for display : "+tmap);
		request.setAttribute("PICKUP_LIST",tmap);
		return mapping.findForward("success");
	}
}
