/*
 * Drives the service pack list page: execute treats either the form's delete field or the
 * deleteHotfix parameter as a delete request, and the delete runs only after the permission check
 * passes. deleteHotfixes turns the form's checkbox strings into Long ids for a single IN delete on
 * HotFixList.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.asset.form.HotfixListViewForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

/**
 * Struts action for the service pack list. It deletes the ticked packs when asked and forwards to
 * "showList"; a delete asked by a user without DeleteInventoryWS gets the AuthError forward instead.
 */
public class HotfixListViewAction extends Action{
	private static Logger logger = Logger.getLogger(HotfixListViewAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Service Packs");
		logger.log(Level.INFO,"Form passed is : " + form.toString());
		HotfixListViewForm hotfixForm = (HotfixListViewForm) form;
		// The form's delete field takes precedence, with the deleteHotfix request parameter as the
		// fallback.
		String delete = hotfixForm.getDelete();
		if(delete == null) {
			delete  = request.getParameter("deleteHotfix");
		}
		if(delete != null) {
			logger.log(Level.INFO,"Going to Delete the Selected Service Packs : " + form);
			try{
				// The permission check sits inside the try, so an error thrown by it is reported
				// as a failed delete.
				if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteInventoryWS")) {
					return mapping.findForward("AuthError");
				}
				deleteHotfixes(hotfixForm);
				String message="Service Pack(s) deleted successfully.";
				ServiceDeskUtil.addSuccessMessage(request,message);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception Occured while deleting HotFix : "+e.getMessage());
				e.printStackTrace();
				String message="Exception occured while deleting the selected Service Pack(s).";
				ServiceDeskUtil.addFailureMessage(request,message,true);
			}
		}
		else {
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		}
		// Success, failure and no delete all end on the same list view.
		return mapping.findForward("showList");
	}
	
	/**
	 * Deletes every HotFixList row whose id is in the checkbox list in one call. An empty list
	 * deletes nothing, and a non-numeric id throws before the delete, which execute turns into the
	 * failure message.
	 */
	void deleteHotfixes(HotfixListViewForm hotfixForm) throws Exception {
		String[] hfIdStr = hotfixForm.getCheckbox();
		int size = hfIdStr.length;
		logger.log(Level.INFO,"Length of hfIdStr[] : "+ size);
		if(size > 0) {
			Long[] hfIdLong = new Long[size];
			for (int i = 0; i < size; i++) {
				String idStr = hfIdStr[i];
				Long idLong = new Long(idStr);
				hfIdLong[i] = idLong;
			}
			Criteria c = new Criteria(new Column("HotFixList", "HOTFIXID"),hfIdLong,QueryConstants.IN);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		}
	}
}
