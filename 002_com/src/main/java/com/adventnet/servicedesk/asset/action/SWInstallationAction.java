/*
 * Shows and stores the product id and product key recorded for one software installation. execute
 * checks the ModifyInventoryWS permission, then on mode=edit loads the installation's software
 * name and key into the form through setFormData, and when the form carries a save marker writes
 * the key back through saveForm. Both helpers run the same left-joined query from
 * getQueryForSoftwareInstallation, so an installation without a key row still loads, with empty
 * key fields. The forward is EditSWInstallation for display and EditSWInstallationDone after a
 * save or any failure.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SWInstallationForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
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
 * Action for viewing and saving the product id and key of a software installation
 */
public class SWInstallationAction extends Action {
	/**
	 * The logger instance for logging the requests
	 */
	private static Logger logger = Logger.getLogger(SWInstallationAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		// The permission check sits outside the try block, so an exception raised while checking
		// propagates to the caller instead of becoming a failure message; a refusal returns
		// AuthError without touching the form.
		boolean auth = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS");
		if (!auth) {
			return mapping.findForward("AuthError");
		}
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.inventory"));
		SWInstallationForm swInsForm = (SWInstallationForm) form;
		logger.log(Level.FINE, "Form passed is {0}", form);
		// Default forward, kept when the request neither fails nor saves, e.g. a plain mode=edit
		// view.
		String resultFwd = "EditSWInstallation";

		try {
			String mode = request.getParameter("mode");
			String swInsIDStr = request.getParameter("swInstallationId");
			if (mode != null && mode.equals("edit")) {
				// new Long throws NumberFormatException when swInstallationId is missing or not
				// numeric; the catch below turns that into the failure message and the Done
				// forward.
				Long swInsId = new Long(swInsIDStr);
				swInsForm.setSwInstallationId(swInsId + "");
				// A non-null save marker means the form already holds submitted values; loading
				// here would overwrite them with the stored ones.
				if (swInsForm.getSaveSwIns() == null) {
					setFormData(swInsId, swInsForm);
				}
			}
			// This runs after the edit load. When mode=edit and save arrive together, the form is
			// not refilled from the database, so the submitted values are what gets saved.
			String save = swInsForm.getSaveSwIns();
			if (save != null) {
				// The id is read again from the request parameter rather than from the form, so a
				// save request must also send swInstallationId, with or without mode=edit.
				Long swInsId = new Long(swInsIDStr);
				saveForm(swInsId, swInsForm);
				String message = "Software installation details saved successfully.";
				ServiceDeskUtil.addSuccessMessage(request, message);
				resultFwd = "EditSWInstallationDone";
			}
		} catch (Exception e) {
			e.printStackTrace();
			String message = "Exception occured while performing the operation.";
			ServiceDeskUtil.addFailureMessage(request, message, true);
			resultFwd = "EditSWInstallationDone";
		}
		System.out.println("############# Fwd ==> " + resultFwd);
		return (mapping.findForward(resultFwd));
	}

	/**
	 * Builds a single-installation query: SoftwareInfo filtered by SOFTWAREINFOID, left-joined to
	 * SoftwareList by SOFTWAREID, to SoftwareType and SoftwareCategory through SoftwareList, and
	 * to WmiSWUsageInfo and SWInstallationKeyInfo by SOFTWAREINFOID. The left joins keep the
	 * installation row when a joined table has no match, which lets saveForm tell an existing key
	 * row from a missing one.
	 */
	private SelectQuery getQueryForSoftwareInstallation(Long swInsId) {
		String tableName = "SoftwareInfo";
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));

		sqImpl.addSelectColumn(new Column(tableName, "SOFTWAREINFOID"));
		sqImpl.addSelectColumn(new Column(tableName, "LOCATION"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "CURRENTLYMETERED"));
		sqImpl.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID"));
		sqImpl.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE"));
		sqImpl.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORYID"));
		sqImpl.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORY"));
		sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID"));
		sqImpl.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE"));

		sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "SOFTWAREINFOID"));
		sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTID"));
		sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo", "PRODUCTKEY"));

		String[] baseTableColumns = { "SOFTWAREID" };
		Join join1 = new Join(tableName, "SoftwareList", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		baseTableColumns = new String[] { "SOFTWARETYPEID" };
		Join join2 = new Join("SoftwareList", "SoftwareType", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		baseTableColumns = new String[] { "SOFTWAREINFOID" };
		Join join3 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		// Reuses the SOFTWAREINFOID column array built for the usage-info join, since both tables
		// link to SoftwareInfo by that same column.
		Join join4 = new Join("SoftwareInfo", "SWInstallationKeyInfo", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		baseTableColumns = new String[] { "SOFTWARECATEGORYID" };
		Join join5 = new Join("SoftwareList", "SoftwareCategory", baseTableColumns, baseTableColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join5);

		Criteria c = new Criteria(new Column(tableName, "SOFTWAREINFOID"), swInsId, QueryConstants.EQUAL);
		sqImpl.setCriteria(c);
		return sqImpl;
	}

	/**
	 * Maps null to an empty string so the form fields never receive null; any non-null input,
	 * including "", is returned as is.
	 */
	private String getDataValue(String input) {
		if (input != null) {
			return input;
		}
		return "";
	}

	/**
	 * Fills only the name, product id and product key; when no installation matches the id, the
	 * form is left unchanged.
	 */
	private void setFormData(Long swInsId, SWInstallationForm swInsForm) throws Exception {
		SelectQuery sq = getQueryForSoftwareInstallation(swInsId);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if (!dObject.isEmpty()) {
			Row swRow = dObject.getRow("SoftwareList");
			String swName = (String) swRow.get("SOFTWARENAME");
			swName = getDataValue(swName);
			swInsForm.setSwName(swName);

			String prodId = null;
			String prodKey = null;
			// Null when the installation has no key row yet, in which case both key fields fall
			// back to "".
			Row swKeyRow = dObject.getRow("SWInstallationKeyInfo");
			if (swKeyRow != null) {
				prodId = (String) swKeyRow.get("PRODUCTID");
				prodKey = (String) swKeyRow.get("PRODUCTKEY");
			}
			prodKey = getDataValue(prodKey);
			swInsForm.setProductKey(prodKey);
			prodId = getDataValue(prodId);
			swInsForm.setProductId(prodId);
		}
	}

	/**
	 * Re-runs the query instead of relying on setFormData, which execute skips whenever a save
	 * marker is present.
	 */
	private void saveForm(Long swInsId, SWInstallationForm swInsForm) throws Exception {
		SelectQuery sq = getQueryForSoftwareInstallation(swInsId);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// When no installation matches the id, nothing is written and no exception is raised.
		if (!dObject.isEmpty()) {
			String productId = swInsForm.getProductId();
			String productKey = swInsForm.getProductKey();

			// Updates the key row in place when the left join found one; otherwise adds a new row
			// linked to the installation by SOFTWAREINFOID.
			if (dObject.containsTable("SWInstallationKeyInfo")) {
				Row swKeyRow = dObject.getRow("SWInstallationKeyInfo");
				swKeyRow.set("PRODUCTID", productId);
				swKeyRow.set("PRODUCTKEY", productKey);
				dObject.updateRow(swKeyRow);
			} else {
				Row swKeyRow = new Row("SWInstallationKeyInfo");
				swKeyRow.set("SOFTWAREINFOID", swInsId);
				swKeyRow.set("PRODUCTID", productId);
				swKeyRow.set("PRODUCTKEY", productKey);
				dObject.addRow(swKeyRow);
			}
			// Only this call persists anything; the row edits above change just the fetched
			// DataObject.
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
		}
	}
}
