/*
 * A Struts action for the software licenses list page. It sets the tab and left-panel attributes,
 * deletes the checked licenses when the form's delete field is present, and always forwards to
 * swLicensesListView. Deletion removes the matching Resources rows, then recomputes compliance for
 * each software that held one of those licenses. The result is reported through ServiceDeskUtil
 * messages.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.asset.form.SoftwareLicenseListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SoftwareLicenseListView extends Action
{

	private static Logger logger = Logger.getLogger(SoftwareLicenseListView.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException, Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Software Licenses");
                
		SoftwareLicenseListViewForm f = (SoftwareLicenseListViewForm) form;
		String delete = f.getDelete();
		if(delete != null){
			deleteLicenses(f,request);
		}
		return mapping.findForward("swLicensesListView");
	}

	private void deleteLicenses(SoftwareLicenseListViewForm form, HttpServletRequest request) throws Exception 
	{
		// Checked license ids arrive as strings; when none are checked, the method returns before
		// any message is posted.
		String[] swLicenseIdArr = form.getCheckbox();
		try
		{
			if(swLicenseIdArr == null || swLicenseIdArr.length == 0) return;
			
			ArrayList idList = new ArrayList();
			Criteria c = null;
			// Builds one OR-chained criteria over Resources.RESOURCEID, each term using comparator
			// 0; for ids 12 and 15 it becomes RESOURCEID 12 OR RESOURCEID 15. A non-numeric id
			// throws NumberFormatException, which the generic catch reports.
			for(int i = 0;i < swLicenseIdArr.length ; i++)
			{
				Long assetId = new Long(swLicenseIdArr[i]);
				idList.add(assetId);
				Criteria c1 = new Criteria(new Column("Resources","RESOURCEID"),new Long(swLicenseIdArr[i]),0);
				if(c == null){
					c = c1;
				}
				else{
					c = c.or(c1);
				}
			}
			// The owning software ids are fetched before the delete, while the license rows still
			// exist.
			List swIdList = AssetUtil.getInstance().getSWForSWLicense(idList);
			if(c != null){
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);	
			}
			
			// Recompute compliance for the software whose licenses were removed
			for(int i=0;i<swIdList.size();i++)
			{
				// A failure during this recompute reaches the catch blocks after the rows are
				// already deleted, so a failure message can follow a completed deletion.
				Long swId = (Long)swIdList.get(i);
				AssetUtil.getInstance().updateSoftwareComplianceType(swId);
			}
		}catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE,"Exception occurred.",dae);
			
			// ER_ROW_IS_REFERENCED gets its own text, and Default_Message is supplied alongside
			// it; AssetUtil.handleException receives both with the exception's error code.
			Hashtable ht = new Hashtable();
			ht.put("ER_ROW_IS_REFERENCED","Some of the software licenses is been referred by workstations.  Hence cannot delete software licenses further.");
			ht.put("Default_Message","Database exception while deleting software licenses.");
			AssetUtil.handleException(dae.getErrorCode(),request,ht);
			return;
		}
		catch(Exception e)
		{
			String message = "Exception while deleting software licenses.";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
			return;
		}
		
		// Reached only when no exception occurred, because both catch blocks return.
		String msg = "Software Licenses  delete.";			
		ServiceDeskUtil.addSuccessMessage(request, msg);
	}	
}
