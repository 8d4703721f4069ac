/*
 * Runs the admin screens for job sheets: listing, the add and edit form, saving, enabling,
 * disabling, deleting and picking the default sheet. execute chooses a branch from the action
 * request parameter, or from the form's add button when no listed action matches. Each branch
 * changes JobSheet rows through the persistence helpers, fills request attributes and forwards to
 * a view. Most branches end with getJobSheets, so the list view gets rows read after the change.
 * Outcomes go both to request messages, paired with an errorType attribute, and to system log
 * entries.
 */
package com.adventnet.mspdesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.setup.form.JobSheetForm;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobSheetAction extends Action {

	private static Boolean temp = true;
	private static Boolean isTableCreated = false;
	Logger logger = Logger.getLogger(JobSheetAction.class.getName());

	/**
	 * Every path sets tabName and task first, then dispatches on the action string; an unknown or
	 * missing action with no add button falls through to the list under the JobSheetView forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String action = request.getParameter("action");
		JobSheetForm f = (JobSheetForm) form;

		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		request.setAttribute("task", "jobSheet");
		if ("showJobSheetList".equals(action)) {
			getJobSheets(request);
			return mapping.findForward("jobSheetListView");
		} else if ("addNewJobSheet".equals(action)) {
			// The option lists feed the field pickers on the form page, and the description is
			// seeded from the HTML template file read by getDefaultDescription.
			setArrayListValues(request);
			f.setDesc(getDefaultDescription(request));
			// Clearing the id makes a later save insert a new row, because saveJobSheet treats a
			// null, empty or "null" id as an add.
			f.setJobSheetId(null);
			request.setAttribute("jobSheetId", null);
			return mapping.findForward("jobSheetPage");
		} else if ("editJobSheet".equals(action)) {
			setArrayListValues(request);
			String jobSheetId = request.getParameter("id");
			request.setAttribute("jobSheetId", jobSheetId);
			// The returned object holds only the name, description and default flag, read from the
			// row whose JOBSHEETID equals the id parameter.
			JSONObject jobSheetDetails = getJobSheetDetails(jobSheetId);
			String jobSheetName = (String) jobSheetDetails.get("JOBSHEET_NAME");
			String jobSheetDesc = (String) jobSheetDetails.get("JOBSHEETDESCRIPTION");
			f.setJobSheetName(jobSheetName);
			f.setDesc(jobSheetDesc);
			f.setJobSheetId(jobSheetId);
			logger.info("desc : " + jobSheetDesc);
			return mapping.findForward("jobSheetPage");
		} else if ("disableJobSheet".equals(action)) {
			String jobSheetId = request.getParameter("id");
			// The id parameter must parse as a long; new Long throws NumberFormatException
			// otherwise, before any row is touched.
			Criteria criteria = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
			DBUtilities.getInstance().updateColumnStatus("JobSheet", "ISENABLED", Boolean.FALSE, criteria);
			// Disabling leaves the row in place, so its name can still be read after the update.
			String jobSheetName = getJobSheetName(jobSheetId);
			getJobSheets(request);
			ServiceDeskUtil.addSuccessMessage(
					request,
					MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.common.disable.success"), ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.leftpanel.general.jobsheet")));
			request.setAttribute("errorType", "Success");
			// The name goes through ResponseUtils.filter because the log text carries HTML markup,
			// so a name containing markup is escaped rather than rendered.
			String errLogMsg = "Job sheet: <b>" + ResponseUtils.filter(jobSheetName) + "</b> disabled";
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Job sheet", errLogMsg, "Not Defined", 2, 2);
			return mapping.findForward("jobSheetListView");
		} else if ("enableJobSheet".equals(action)) {
			String jobSheetId = request.getParameter("id");
			Criteria criteria = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
			DBUtilities.getInstance().updateColumnStatus("JobSheet", "ISENABLED", Boolean.TRUE, criteria);
			getJobSheets(request);
			String jobSheetName = getJobSheetName(jobSheetId);
			ServiceDeskUtil.addSuccessMessage(
					request,
					MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.common.enable.success"), ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.leftpanel.general.jobsheet")));
			request.setAttribute("errorType", "Success");
			String errLogMsg = "Job sheet: <b>" + ResponseUtils.filter(jobSheetName) + "</b> enabled";
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Job sheet", errLogMsg, "Not Defined", 2, 2);
			return mapping.findForward("jobSheetListView");
		} else if ("deleteJobSheet".equals(action)) {
			String jobSheetId = request.getParameter("id");
			String cause = "Not Defined";
			// The name is read before the delete, since the row no longer exists afterwards and
			// the log entry still needs it.
			String jobSheetName = getJobSheetName(jobSheetId);
			// A failed delete is caught and its text kept as the cause. The list below is still
			// produced.
			try {
				Criteria criteria = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
				ResourcesUtil.getInstance().delete(criteria);
			} catch (Exception e) {
				e.printStackTrace();
				cause = e.toString();
			}
			getJobSheets(request);
			// cause keeps its initial text only when the delete threw nothing, so this test
			// separates success from failure.
			if ("Not Defined".equals(cause)) {
				ServiceDeskUtil.addSuccessMessage(
						request,
						MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request)
								.getString("sdp.admin.common.delete.success"), ResourcesUtil.getInstance().getResourceBundle(request)
								.getString("sdp.admin.leftpanel.general.jobsheet")));
				request.setAttribute("errorType", "Success");
			} else {
				ServiceDeskUtil.addFailureMessage(request, cause, false);
				request.setAttribute("errorType", "Exception");
			}
			// The log message says deleted on both outcomes; the caught exception text passed as
			// cause is what tells them apart in the log.
			String errLogMsg = "Job sheet: <b>" + ResponseUtils.filter(jobSheetName) + "</b> deleted";
			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", jobSheetId);
			errMsgMap.put("name", jobSheetName);
			errMsgMap.put("module", "Admin");
			errMsgMap.put("subModule", "Job sheet");
			errMsgMap.put("probCause", cause);
			errMsgMap.put("operation", 3);
			errMsgMap.put("typeOfInfo", 2);
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Job sheet", errLogMsg, cause, 2, 3);
			return mapping.findForward("jobSheetListView");
		} else if ("setDefaultJobSheet".equals(action)) {
			String jobSheetId = request.getParameter("id");
			// Every row flagged as default is cleared first and only then is the chosen row
			// flagged, so at most one default remains; reversing the two updates would also clear
			// the chosen row.
			Criteria criteria = new Criteria(Column.getColumn("JobSheet", "ISDEFAULT"), Boolean.TRUE, QueryConstants.EQUAL);
			DBUtilities.getInstance().updateColumnStatus("JobSheet", "ISDEFAULT", Boolean.FALSE, criteria);
			Criteria newCrit = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
			DBUtilities.getInstance().updateColumnStatus("JobSheet", "ISDEFAULT", Boolean.TRUE, newCrit);
			getJobSheets(request);
			String jobSheetName = getJobSheetName(jobSheetId);
			String errLogMsg = "Job sheet: <b>" + ResponseUtils.filter(jobSheetName) + "</b> set as Default";
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Job sheet", errLogMsg, "Not Defined", 2, 2);
			ServiceDeskUtil.addSuccessMessage(request,
					MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.admin.jobsheet.setdefault.msg"), jobSheetName));
			request.setAttribute("errorType", "Success");
			return mapping.findForward("jobSheetListView");
		} else if (f.getAddButton() != null) {
			try {
				Boolean isJobSheetSaved = saveJobSheet(request, f);
				// False comes back only for a duplicate name, so the form page is shown again with
				// the same values and the option lists rebuilt.
				if (!isJobSheetSaved) {
					setArrayListValues(request);
					f.setDesc(f.getDesc());
					f.setJobSheetName(f.getJobSheetName());
					f.setJobSheetId(f.getJobSheetId());
					ServiceDeskUtil.addFailureMessage(
							request,
							MessageFormat.format(
									ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.groupemail.failure.duplicate"),
									ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.name")), false);
					request.setAttribute("errorType", "Exception");
					return mapping.findForward("jobSheetPage");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after a save or after a caught exception; saveJobSheet has already set the
			// message and errorType for either outcome.
			getJobSheets(request);
			return mapping.findForward("JobSheetView");
		}
		getJobSheets(request);
		return mapping.findForward("JobSheetView");
	}

	/**
	 * An empty, null or "null" id selects the default lookup, otherwise the row with that id; the
	 * form and the jobSheetId attribute both end up holding the id as given.
	 */
	private void setJobSheetDetailsInForm(JobSheetForm form, HttpServletRequest request) throws Exception {
		String jobSheetId = form.getJobSheetId();
		JSONObject jobSheetDetails = null;
		if (jobSheetId == null || jobSheetId.equals("null") || jobSheetId.equals("")) {
			jobSheetDetails = getDefaultJobSheetDetails();
		} else {
			jobSheetDetails = getJobSheetDetails(jobSheetId);
		}
		form.setJobSheetName((String) jobSheetDetails.get("JOBSHEET_NAME"));
		form.setDesc((String) jobSheetDetails.get("JOBSHEETDESCRIPTION"));
		form.setJobSheetId(jobSheetId);
		request.setAttribute("jobSheetId", jobSheetId);
	}

	/**
	 * Selects all columns of the matching row and copies three of them into a JSONObject keyed by
	 * column name.
	 */
	private JSONObject getJobSheetDetails(String jobSheetId) throws Exception {
		JSONObject jobSheetDetailsObject = new JSONObject();
		Table tb = new Table("JobSheet");
		SelectQueryImpl sql = new SelectQueryImpl(tb);
		sql.addSelectColumn(new Column("JobSheet", "*"));
		Criteria crit = new Criteria(new Column("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
		sql.setCriteria(crit);
		DataObject dobj = ResourcesUtil.getInstance().get(sql);
		// When no row matches, the returned object is empty rather than null.
		if (!dobj.isEmpty() && dobj.containsTable("JobSheet")) {
			Row jobSheetRow = dobj.getRow("JobSheet");
			String jobSheetName = (String) jobSheetRow.get("JOBSHEET_NAME");
			String jobSheetDesc = (String) jobSheetRow.get("JOBSHEETDESCRIPTION");
			Boolean isDefault = (Boolean) jobSheetRow.get("ISDEFAULT");
			jobSheetDetailsObject.put("JOBSHEET_NAME", jobSheetName);
			jobSheetDetailsObject.put("JOBSHEETDESCRIPTION", jobSheetDesc);
			jobSheetDetailsObject.put("ISDEFAULT", isDefault);
		}
		return jobSheetDetailsObject;
	}

	private JSONObject getDefaultJobSheetDetails() throws Exception {
		return getJobSheetDetails(null);
	}

	/**
	 * With no id the row flagged as default is changed, otherwise the row with that id; only the
	 * name and description are written.
	 */
	private Long editJobSheet(JobSheetForm form) throws Exception {
		Criteria crit = null;
		if (form.getJobSheetId() == null || form.getJobSheetId().equals("null") || form.getJobSheetId().equals("")) {
			crit = new Criteria(Column.getColumn("JobSheet", "ISDEFAULT"), true, QueryConstants.EQUAL);
		} else {
			crit = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), Long.valueOf(Long.parseLong(form.getJobSheetId())), QueryConstants.EQUAL);
		}
		DataObject dObj = ResourcesUtil.getInstance().get("JobSheet", crit);
		Row row = dObj.getFirstRow("JobSheet");
		row.set("JOBSHEETDESCRIPTION", form.getDesc());
		row.set("JOBSHEET_NAME", form.getJobSheetName());
		dObj.updateRow(row);
		dObj = DataAccess.update(dObj);
		// The criteria argument is null, so the id is taken from the JobSheet row held in the
		// updated data object.
		return (Long) dObj.getValue("JobSheet", "JOBSHEETID", (Criteria) null);
	}

	/**
	 * Seven option lists are fetched by type name and stored as columnNames1 to columnNames7, in
	 * the same order as the calls.
	 */
	private void setArrayListValues(HttpServletRequest request) throws Exception {
		ArrayList list1 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetRequestFields", false);
		ArrayList list2 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetAccountFields", false);
		ArrayList list3 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetRequesterFields", false);
		ArrayList list4 = NotificationStringParser.getInstance().getOptionsForType(request, "OrganizationFields", false);
		ArrayList list5 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetSiteFields", false);
		ArrayList list6 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetTechnicianFields", false);
		ArrayList list7 = NotificationStringParser.getInstance().getOptionsForType(request, "JobSheetPlanFields", false);
		request.setAttribute("columnNames1", list1);
		request.setAttribute("columnNames2", list2);
		request.setAttribute("columnNames3", list3);
		request.setAttribute("columnNames4", list4);
		request.setAttribute("columnNames5", list5);
		request.setAttribute("columnNames6", list6);
		request.setAttribute("columnNames7", list7);
	}

	/**
	 * Each row becomes a JSON object with its id as a string plus name, default flag and enabled
	 * flag, in the order the query returns them.
	 */
	private void getJobSheets(HttpServletRequest request) throws Exception {
		JSONArray detailsArray = new JSONArray();
		try {
			DataObject dobj = getJobSheetListDataObject();
			if (!dobj.isEmpty() && dobj.containsTable("JobSheet")) {
				Iterator iter = dobj.getRows("JobSheet");
				while (iter.hasNext()) {
					JSONObject jobSheetDetails = new JSONObject();
					Row jobSheetRow = (Row) iter.next();
					Long jobSheetId = (Long) jobSheetRow.get("JOBSHEETID");
					String jobSheetName = (String) jobSheetRow.get("JOBSHEET_NAME");
					Boolean isDefault = (Boolean) jobSheetRow.get("ISDEFAULT");
					Boolean isEnabled = (Boolean) jobSheetRow.get("ISENABLED");
					jobSheetDetails.put("JOBSHEETID", jobSheetId.toString());
					jobSheetDetails.put("JOBSHEET_NAME", jobSheetName);
					jobSheetDetails.put("ISDEFAULT", isDefault);
					jobSheetDetails.put("ISENABLED", isEnabled);
					detailsArray.put(jobSheetDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even after a caught failure, so the view always finds DETAILSARRAY, possibly empty.
		request.setAttribute("DETAILSARRAY", detailsArray);
	}

	/**
	 * Shared base query selecting every JobSheet column with no criteria, used by both the list
	 * and the count.
	 */
	private SelectQueryImpl getSelectQueryImpl() throws Exception {
		Table tb = new Table("JobSheet");
		SelectQueryImpl sql = new SelectQueryImpl(tb);
		sql.addSelectColumn(new Column("JobSheet", "*"));
		return sql;
	}

	private DataObject getJobSheetListDataObject() throws Exception {
		SelectQueryImpl sql = getSelectQueryImpl();
		// Sorting ascending by JOBSHEETID lists sheets in id order, for example 3, 7, 12.
		SortColumn sc = new SortColumn(Column.getColumn("JobSheet", "JOBSHEETID"), true);
		sql.addSortColumn(sc);
		return ResourcesUtil.getInstance().get(sql);
	}

	/**
	 * Reads the single JOBSHEET_NAME value for the row with this id; the id must parse as a long.
	 */
	private String getJobSheetName(String jobSheetId) throws Exception {
		Criteria crit = new Criteria(new Column("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
		return (String) DBUtilities.getInstance().getResultObject("JobSheet", crit, "JOBSHEET_NAME");
	}

	/**
	 * Reads the template from html/JobSheetDescription.html under the web application's root
	 * directory.
	 */
	public String getDefaultDescription(HttpServletRequest request) throws Exception {

		String path = request.getRealPath("/");
		String filePath = path + File.separator + "html" + File.separator + "JobSheetDescription.html";
		// The buffer is sized from the file length, which is cast to int.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(filePath));
			f.read(buffer);
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException ignored) {
				}
			}
		}

		// The bytes are decoded with the platform default charset.
		return new String(buffer);

	}

	/**
	 * Inserts or updates one JobSheet row from the form, logs the result and sets the request
	 * message; it returns false only when the name is already taken, and true both on success and
	 * after a caught exception.
	 */
	private Boolean saveJobSheet(HttpServletRequest request, ActionForm form) throws Exception {
		Long job_SheetId = null;
		String cause = "Not Defined";
		int action = 1;
		String errLogMsg = "Error while saving jobsheet";
		try {
			JobSheetForm f = (JobSheetForm) form;
			String jobSheetId = f.getJobSheetId();
			String jobSheetName = f.getJobSheetName();
			String desc = f.getDesc();
			// The duplicate check runs before any write, so a taken name leaves the database
			// unchanged and nothing is logged.
			Boolean isJobSheetNameExits = checkDuplitaceJobSheetName(jobSheetName, jobSheetId);
			if (isJobSheetNameExits) {
				return false;
			}
			// The same empty, null or "null" test as elsewhere decides between insert and update.
			if ("".equals(jobSheetId) || jobSheetId == null || "null".equals(jobSheetId)) {

				DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
				// The count query is limited to one row, so the result is only 0 or 1, which is
				// enough to detect that the table is empty.
				int jobSheetSize = getNumberOfJobSheets();
				Row r_jobsheet = new Row("JobSheet");
				r_jobsheet.set("JOBSHEET_NAME", jobSheetName);
				r_jobsheet.set("JOBSHEETDESCRIPTION", desc);
				// the first job sheet becomes the default one
				if (jobSheetSize == 0) {
					r_jobsheet.set("ISDEFAULT", Boolean.TRUE);
				}
				dobj.addRow(r_jobsheet);
				ResourcesUtil.getInstance().add(dobj);
				// The generated JOBSHEETID is read back from the data object after the add.
				job_SheetId = (Long) dobj.getFirstValue("JobSheet", "JOBSHEETID");

				// After the insert, the description is set on the row again and written through a
				// separate update.
				Row jobSheetDescRow = dobj.getRow("JobSheet");
				jobSheetDescRow.set("JOBSHEETDESCRIPTION", desc);
				dobj.updateRow(jobSheetDescRow);
				ResourcesUtil.getInstance().update(dobj);
				errLogMsg = "Jobsheet <b>" + ResponseUtils.filter(jobSheetName) + "</b> added successfully";

			} else {
				Criteria crit = new Criteria(new Column("JobSheet", "JOBSHEETID"), new Long(jobSheetId), QueryConstants.EQUAL);
				DataObject dobj1 = ResourcesUtil.getInstance().get("JobSheet", crit);

				Row r = dobj1.getFirstRow("JobSheet");
				r.set("JOBSHEETDESCRIPTION", desc);
				r.set("JOBSHEET_NAME", jobSheetName);
				errLogMsg = "Jobsheet <b>" + ResponseUtils.filter(jobSheetName) + "</b> updated successfully";
				// action becomes 2 for an update and stays 1 for an add; it is passed as the
				// second number to the system log.
				action = 2;
				dobj1.updateRow(r);
				ResourcesUtil.getInstance().update(dobj1);

				// The update path ends with the same second write of the description as the insert
				// path.
				job_SheetId = new Long(jobSheetId);
				Row jobSheetDescRow = dobj1.getRow("JobSheet");
				jobSheetDescRow.set("JOBSHEETDESCRIPTION", desc);
				dobj1.updateRow(jobSheetDescRow);
				ResourcesUtil.getInstance().update(dobj1);

			}
		} catch (Exception e) {
			cause = e.toString();
			e.printStackTrace();
		}
		// The log entry is written on every outcome; after a failure errLogMsg keeps its error
		// text, or whichever success text had been set before the exception.
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Job Sheet", errLogMsg, cause, 2, action);
		// Any caught exception replaces the cause, so a differing cause means the save failed and
		// the failure message is shown instead of the success one.
		if (!"Not Defined".equals(cause)) {
			ServiceDeskUtil.addFailureMessage(request, cause, false);
			request.setAttribute("errorType", "Exception");
			return true;
		}
		request.setAttribute("errorType", "Success");
		ServiceDeskUtil.addSuccessMessage(
				request,
				MessageFormat
						.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"), ResourcesUtil
								.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.general.jobsheet")));

		return true;
	}

	/**
	 * Returns 1 when at least one job sheet exists and 0 otherwise, because of the one-row range.
	 */
	private int getNumberOfJobSheets() throws Exception {
		int size = 0;
		SelectQueryImpl sql = getSelectQueryImpl();
		// Range(1, 1) asks for one row starting at the first.
		Range range = new Range(1, 1);
		sql.setRange(range);
		DataObject dobj = ResourcesUtil.getInstance().get(sql);
		if (!dobj.isEmpty() && dobj.containsTable("JobSheet")) {
			size = dobj.size("JobSheet");
		}
		return size;

	}

	/**
	 * Looks for another row with the same trimmed name; name must not be null, since it is trimmed
	 * before the query.
	 */
	private Boolean checkDuplitaceJobSheetName(String name, String id) throws Exception {
		// Only the given name is trimmed, so the match is exact against the stored value.
		Criteria nameCheckCrit = new Criteria(Column.getColumn("JobSheet", "JOBSHEET_NAME"), name.trim(), QueryConstants.EQUAL);
		// when editing, ignore the job sheet being edited
		if (id != null && !"null".equals(id) && !"".equals(id)) {
			Criteria idCheckCrit = new Criteria(Column.getColumn("JobSheet", "JOBSHEETID"), new Long(id), QueryConstants.NOT_EQUAL);
			nameCheckCrit = nameCheckCrit.and(idCheckCrit);
		}
		DataObject nameCheckObj = DataAccessUtil.getInstance().get("JobSheet", nameCheckCrit);
		// Any matching row counts as a duplicate, and a null data object is treated as none found.
		if (nameCheckObj != null && !nameCheckObj.isEmpty()) {
			return true;
		}
		return false;
	}
}
