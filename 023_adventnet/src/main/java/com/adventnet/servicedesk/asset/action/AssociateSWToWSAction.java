/*
 * Struts action that adds selected software entries to a workstation and lists all known software
 * for selection. When the form's Add button was pressed, the selected software ids are resolved
 * against the SoftwareList table and one SoftwareInfo row per match is written for the workstation
 * in a user transaction. On success it forwards at once; otherwise, and on plain requests, it
 * rebuilds the "swArrayList" of software names and ids. Every path ends at the showAssociateForm
 * forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssociateSWToWSForm;
import com.adventnet.servicedesk.asset.form.CommonSWForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssociateSWToWSAction extends Action {

	private Logger logger = Logger.getLogger(AssociateSWToWSAction.class.getName());


	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO, "Form passed is {0}", form);
		AssociateSWToWSForm f = (AssociateSWToWSForm) form;
		if (f.getAdd() != null) {
			try {
				handleAssociateSW(f);
				// The success path forwards without rebuilding the list, so the attribute is
				// dropped rather than left stale.
				request.removeAttribute("swArrayList");
				ServiceDeskUtil.addSuccessMessage(request, "Selected softwares are added to the Workstation.");
				return mapping.findForward("showAssociateForm");
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE, "Exception : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","One of the attribute of the Workstation depends on another Object which currently does not exist.  Hence cannot complete this operation.");
				ht.put("Default_Message","Database exception while adding software to Workstation.");
				// After reporting a failure, control falls through to rebuild the software list
				// for the same page.
				AssetUtil.handleException(dae.getErrorCode(), request, ht);
			} catch (Exception e) {
				e.printStackTrace();
				ServiceDeskUtil.addFailureMessage(request, "Problem while adding selected softwares to the Workstation.", true);
			}
		}
		String wsIdParam = request.getParameter("wsId");
		for (Enumeration enumeration = request.getParameterNames(); enumeration.hasMoreElements();) {
			String key = (String) enumeration.nextElement();
			String value = request.getParameter(key);
			logger.log(Level.FINE, "key : {0} value : {1}", new Object[] {key, value} );
		}
		logger.log(Level.FINE, "Workstation Id : {0} ", wsIdParam);
		// A wsId request parameter overrides the form's value; without it the form keeps the id it
		// was submitted with.
		if (wsIdParam != null) {
			f.setWsId(wsIdParam);
		}
		String tableName = "SoftwareList";
		try {
			DataObject dObject = AssetUtil.getInstance().getSoftwareList();
			logger.log(Level.FINE, "Software entries obtained from SoftwareList table : {0}", dObject);
			Iterator iterator = dObject.getRows(tableName);
			ArrayList arrayList = new ArrayList();
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				String softwareName = (String) row.get("SOFTWARENAME");
				Long swId = (Long) row.get("SOFTWAREID");
				CommonSWForm swListForm = new CommonSWForm();
				swListForm.setSoftwareName(softwareName);
				swListForm.setSwId(swId.toString());
				arrayList.add(swListForm);
			}
			request.setAttribute("swArrayList", arrayList);
		} catch (Exception e) {
			e.printStackTrace();
			ServiceDeskUtil.addFailureMessage(request, "Problem while fetching softwares from the database.", true);
		}
		return mapping.findForward("showAssociateForm");
	}

	/**
	 * The workstation id is parsed before the selection is checked, so a non-numeric wsId throws
	 * even when nothing is selected.
	 */
	private void handleAssociateSW(AssociateSWToWSForm form) throws Exception {
		logger.log(Level.FINE, "Handle Associate software called :");
		String wsIdStr = form.getWsId();
		Long wsId = new Long(wsIdStr);
		String tableName = "SoftwareInfo";
		String[] swId = form.getSelectedList();
		if (swId == null || swId.length == 0)
			return;
		Criteria c = null;
		Column col = new Column("SoftwareList", "SOFTWAREID");
		// Selected ids {"3","7"} give SOFTWAREID = 3 OR SOFTWAREID = 7; a non-numeric id throws
		// NumberFormatException before any database call.
		for (int i = 0; i < swId.length; i++) {
			String swIdStr = swId[i];
			Criteria c1 = new Criteria(col, new Long(swIdStr), QueryConstants.EQUAL);
			if (c == null) {
				c = c1;
			} else {
				c = c.or(c1);
			}
		}
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", c);
		Iterator iterator = dObject.getRows("SoftwareList");
		DataObject addDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		// Rows are built only for ids found in SoftwareList, so selected ids with no matching
		// software are skipped.
		while (iterator.hasNext()) {
			Row row = (Row) iterator.next();
			Row row1 = new Row(tableName);
			row1.set("WORKSTATIONID", wsId);
			row1.set("SOFTWAREID", row.get("SOFTWAREID"));
			addDO.addRow(row1);
		}
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().getPersistenceRemote().add(addDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch (Exception e) {
			// Rolls back and rethrows so execute can pick the DataAccessException or generic
			// message.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
	}

}
