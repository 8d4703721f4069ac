/*
 * Shows and saves the remote account username and password, kept as two parameter rows in the
 * global configuration table. A request without the save field only loads the stored username into
 * the form. A save updates the two rows when the username row already exists, or inserts both rows
 * otherwise. The password is stored in encrypted form and the form field is blanked before every
 * forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.RemoteSetupForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoteSetupAction extends Action
{

	private static Logger logger = Logger.getLogger(RemoteSetupAction.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		logger.log(Level.INFO,"Inside RemoteSetupAction. Form passed : {0}",form);
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		RemoteSetupForm rsForm = (RemoteSetupForm)form;
		Row usernameRow = null;
		Row passwordRow = null;
		// All configuration rows are loaded once, and the two rows are then picked from this data
		// object by parameter name.
		DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",(Criteria)null);
		usernameRow = dObject.getRow("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ZOHO_USERNAME",QueryConstants.LIKE));
		passwordRow = dObject.getRow("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"ZOHO_PASSWORD",QueryConstants.LIKE));

		// A null save value means the page is only being shown, not submitted.
		if(rsForm.getSave() == null)
		{
			if(usernameRow != null)
			{
				rsForm.setZohoUsername((String)usernameRow.get("PARAMVALUE"));
				request.setAttribute("ZohoUsername",rsForm.getZohoUsername());
				rsForm.setZohoPassword("");
			}
			
		}
		else
		{
			if(usernameRow != null)
			{
				try
				{
					usernameRow.set("PARAMVALUE",rsForm.getZohoUsername());
					// The password goes through the encryption helper first, so the stored value
					// is the helper's output, not the typed text.
					passwordRow.set("PARAMVALUE",ServiceDeskUtil.getInstance().getEncryptedText(rsForm.getZohoPassword()));
					dObject.updateRow(usernameRow);
					dObject.updateRow(passwordRow);
					ResourcesUtil.getInstance().update(dObject);
					ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.remote.update.success"));
				}
				catch(Exception x)
				{
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.remote.update.failed"), true);
					// Errors are not rethrown: the user sees the failure message and the page is
					// still forwarded.
					x.printStackTrace();
				}
				
			}
			else
			{
				try
				{
					// Insert path, taken when no username row exists: both rows are built from
					// scratch and added through a fresh data object rather than the loaded one.
					usernameRow = new Row("GlobalConfig");
					passwordRow = new Row("GlobalConfig");
					usernameRow.set("CATEGORY","ZOHO Account");
					usernameRow.set("PARAMETER","ZOHO_USERNAME");
					usernameRow.set("PARAMVALUE",rsForm.getZohoUsername());
					passwordRow.set("CATEGORY","ZOHO Account");
					passwordRow.set("PARAMETER","ZOHO_PASSWORD");
					passwordRow.set("PARAMVALUE",ServiceDeskUtil.getInstance().getEncryptedText(rsForm.getZohoPassword()));
					dObject = ResourcesUtil.getInstance().constructDataObject();
					dObject.addRow(usernameRow);
					dObject.addRow(passwordRow);
					ResourcesUtil.getInstance().add(dObject);
					ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.remote.update.success"));
				}
				catch(Exception x)
				{
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.remote.update.failed"), true);
					x.printStackTrace();
				}
				
			}
			// Runs after either path, on success or failure, so the page shows the submitted
			// username even when it was not saved.
			request.setAttribute("ZohoUsername",rsForm.getZohoUsername());
			rsForm.setZohoPassword("");
		}

		return mapping.findForward("displayScreen");
	}
}
