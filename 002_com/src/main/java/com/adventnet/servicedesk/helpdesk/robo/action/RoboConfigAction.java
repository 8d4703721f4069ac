/*
 * All tasks and statuses are first read into ordered maps for the page's lists, and one task is
 * chosen. The task's rows are then loaded from four tables as separate DataObjects. On save the
 * form's values are written into those DataObjects and each one is updated. The form is always
 * refilled from the same DataObjects, so after a save the page shows what was stored. The row and
 * setParameter helpers add a row when none exists and otherwise mark the existing row as changed.
 */
package com.adventnet.servicedesk.helpdesk.robo.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboConfigForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The robo technician's tasks (the admin home's roboconfig link, RoboConfig.do?currentTaskID= of
 * the request templates' list): the tasks listed (taskList, taskPresent when there is one), the
 * task chosen (the first by default) shown in the form and saved when posted with save: whether it
 * runs (RoboTaskList.ENABLED), its parameters (RoboTaskConfig: TYPED_PASSWORD,
 * MUST_CHANGE_PWD_AT_NEXT_LOGON, as RoboInstall writes them and FDHdServiceDeskUtil.getRoboParameters
 * reads them), what is done on success (RoboSuccessOptions) and on failure (RoboFailureOptions).
 */
public class RoboConfigAction extends Action {

	private static final Logger logger = Logger.getLogger(RoboConfigAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		RoboConfigForm roboForm = (RoboConfigForm) form;
		// The LinkedHashMap keeps the rows in the order returned, which makes "the first task"
		// well defined for the default choice.
		LinkedHashMap tasks = new LinkedHashMap();
		// rows() gives an empty iterator when the table returned has no rows, so an empty table
		// leads to empty lists rather than an error.
		for (Iterator it = rows(DataAccess.get("RoboTaskList", (Criteria) null), "RoboTaskList"); it.hasNext();) {
			Row task = (Row) it.next();
			// The keys are the ids as text so that they can be matched against the posted
			// currentTaskID.
			tasks.put(task.get("ROBOTASKID").toString(), task.get("TASKNAME"));
		}
		LinkedHashMap statuses = new LinkedHashMap();
		for (Iterator it = rows(DataAccess.get("StatusDefinition", (Criteria) null), "StatusDefinition"); it.hasNext();) {
			Row status = (Row) it.next();
			statuses.put(status.get("STATUSID").toString(), status.get("STATUSNAME"));
		}
		request.setAttribute("taskList", tasks);
		request.setAttribute("statusList", statuses);
		String taskID = roboForm.getCurrentTaskID();
		// An absent or unknown id falls back to the first task. For example, currentTaskID "99"
		// with tasks "1" and "2" gives "1".
		if (taskID == null || !tasks.containsKey(taskID)) {
			taskID = tasks.isEmpty() ? null : (String) tasks.keySet().iterator().next();
		}
		// With no tasks at all, the page gets only the two lists. taskPresent is not set and the
		// form is not filled.
		if (taskID == null) {
			return mapping.findForward("roboConfig");
		}
		request.setAttribute("taskPresent", tasks.get(taskID));
		Long id = Long.valueOf(taskID);
		DataObject task = DataAccess.get("RoboTaskList", new Criteria(Column.getColumn("RoboTaskList", "ROBOTASKID"), id, QueryConstants.EQUAL));
		DataObject config = DataAccess.get("RoboTaskConfig", new Criteria(Column.getColumn("RoboTaskConfig", "ROBOTASKID"), id, QueryConstants.EQUAL));
		DataObject success = DataAccess.get("RoboSuccessOptions", new Criteria(Column.getColumn("RoboSuccessOptions", "ROBOTASKID"), id, QueryConstants.EQUAL));
		DataObject failure = DataAccess.get("RoboFailureOptions", new Criteria(Column.getColumn("RoboFailureOptions", "ROBOTASKID"), id, QueryConstants.EQUAL));
		// Saving happens only when the save parameter was posted. Otherwise the task's stored
		// values are just shown.
		if (roboForm.getSave() != null) {
			task.set("RoboTaskList", "ENABLED", Boolean.valueOf(roboForm.getEnabled()));
			setParameter(config, id, "TYPED_PASSWORD", roboForm.getTypedPassword());
			// Any posted value other than "true", including null, is stored as "false".
			setParameter(config, id, "MUST_CHANGE_PWD_AT_NEXT_LOGON", "true".equals(roboForm.getChangePasswdOnLogon()) ? "true" : "false");
			String status = roboForm.getStatusID();
			// row() is called first so that the success DataObject holds a row before SETSTATUSID
			// is set on it in the next line.
			row(success, "RoboSuccessOptions", id).set("ADDRESOLUTION", roboForm.getAddResolution());
			// An empty or missing status choice is stored as null, meaning no status is set.
			success.set("RoboSuccessOptions", "SETSTATUSID", status == null || status.length() == 0 ? null : Long.valueOf(status));
			row(failure, "RoboFailureOptions", id).set("ADDNOTES", roboForm.getAddNotes());
			// Rows added through addRow are inserted, and rows passed to updateRow are written
			// back, each with its own update call.
			for (DataObject part : new DataObject[]{task, config, success, failure}) {
				DataAccess.update(part);
			}
			logger.log(Level.INFO, "Robo task {0} saved", tasks.get(taskID));
			request.setAttribute("operation_success", "true");
		}
		roboForm.setCurrentTaskID(taskID);
		// A null or missing ENABLED value is shown as not enabled.
		roboForm.setEnabled(Boolean.TRUE.equals(task.getFirstValue("RoboTaskList", "ENABLED")));
		roboForm.setTypedPassword(parameter(config, "TYPED_PASSWORD"));
		roboForm.setChangePasswdOnLogon(parameter(config, "MUST_CHANGE_PWD_AT_NEXT_LOGON"));
		Row done = success.getRow("RoboSuccessOptions");
		roboForm.setAddResolution(done == null ? null : (String) done.get("ADDRESOLUTION"));
		// The status id goes back to the form as text. It stays null when the row or the value is
		// missing, so the page selects no status.
		roboForm.setStatusID(done == null || done.get("SETSTATUSID") == null ? null : done.get("SETSTATUSID").toString());
		Row failed = failure.getRow("RoboFailureOptions");
		roboForm.setAddNotes(failed == null ? null : (String) failed.get("ADDNOTES"));
		return mapping.findForward("roboConfig");
	}

	private static Iterator rows(DataObject dobj, String table) throws Exception {
		return dobj.containsTable(table) ? dobj.getRows(table) : java.util.Collections.emptyIterator();
	}

	/** The task's row of the table, added when it has none (its values changed are then saved). */
	private static Row row(DataObject dobj, String table, Long id) throws Exception {
		// An existing row is marked as changed so that later set calls are saved. A missing row is
		// created, keyed by the task id, and added.
		Row row = dobj.getRow(table);
		if (row == null) {
			row = new Row(table);
			row.set("ROBOTASKID", id);
			dobj.addRow(row);
		} else {
			dobj.updateRow(row);
		}
		return row;
	}

	private static Row parameterRow(DataObject task, String parameter) throws Exception {
		// The parameter is looked up by its PARAMETER name among the config rows already loaded
		// for this task.
		return task.getRow("RoboTaskConfig", new Criteria(Column.getColumn("RoboTaskConfig", "PARAMETER"), parameter, QueryConstants.EQUAL));
	}

	private static String parameter(DataObject task, String parameter) throws Exception {
		Row row = parameterRow(task, parameter);
		return row == null ? null : (String) row.get("PARAMVALUE");
	}

	/**
	 * The parameter's row is added when the task has none, otherwise its value is replaced. A null
	 * value is stored as given.
	 */
	private static void setParameter(DataObject task, Long id, String parameter, String value) throws Exception {
		Row row = parameterRow(task, parameter);
		if (row == null) {
			row = new Row("RoboTaskConfig");
			row.set("ROBOTASKID", id);
			row.set("PARAMETER", parameter);
			row.set("PARAMVALUE", value);
			task.addRow(row);
		} else {
			row.set("PARAMVALUE", value);
			task.updateRow(row);
		}
	}
}
