/*
 * Runs one path for both the first view and the save: when the save button was posted it writes
 * the four settings to GlobalConfig, and then it always reads them back into the form. The page
 * therefore shows what is stored, not what was posted. The stored comma-separated ids become Longs
 * for a single IN query on Department. The schedule's next run is looked up only when scheduled
 * archiving is on.
 */
package com.adventnet.servicedesk.archive.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.archive.form.ArchiveSettingsForm;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The data archiving settings of the admin home (SetUpWizard.do?forwardTo=archive, posted by
 * setup/ArchiveSettings.jsp to /ArchvieSettings), kept in GlobalConfig under the category
 * ArchiveSettings: ENABLED, CRITERIA_PERIOD, EXCLUDE_BU and EXCLUDED_DEPARTMENTS (the excluded
 * business units' ids, separated by commas). The page is given the settings in its form, whether
 * business units are excluded (isExEnabled), the excluded ones (deptsDobj, their Department rows) and,
 * archiving on schedule, its next run (NextScheduleTime).
 */
public class ArchiveSettingsAction extends Action {

	private static final Logger logger = Logger.getLogger(ArchiveSettingsAction.class.getName());
	private static final String CATEGORY = "ArchiveSettings";

	/**
	 * The save step must come before the load step; in the other order the page would show the
	 * values from before the post.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.header.admin"));
		ArchiveSettingsForm archiveForm = (ArchiveSettingsForm) form;
		GlobalConfigUtil config = GlobalConfigUtil.getInstance();
		// addArchiveSetting is set only when the save button is posted, so a plain open of the
		// page skips straight to loading.
		if (archiveForm.getAddArchiveSetting() != null) {
			String excluded = archiveForm.getExDeptID();
			// The flag is stored as the text "true" or "false"; the load step compares with
			// "true", so a missing value or any other value reads back as false.
			config.addOrUpdateGlobalConfig("ENABLED", CATEGORY, String.valueOf(archiveForm.getEnableArchiveSchedule()));
			String period = archiveForm.getCriteriaPeriod();
			// none chosen: the page's first choice, which it shows then
			config.addOrUpdateGlobalConfig("CRITERIA_PERIOD", CATEGORY, period == null || period.trim().length() == 0 ? "1 month" : period);
			config.addOrUpdateGlobalConfig("EXCLUDE_BU", CATEGORY, String.valueOf(archiveForm.getExcludeBU()));
			// If the form sends no ids, or sends the text "null", an empty string is stored.
			// Splitting "" gives one blank entry, which the load loop skips, so no Department
			// query is made.
			config.addOrUpdateGlobalConfig("EXCLUDED_DEPARTMENTS", CATEGORY, excluded == null || "null".equals(excluded) ? "" : excluded);
			logger.log(Level.INFO, "Archive settings saved: scheduled {0}, requests older than {1}", new Object[]{archiveForm.getEnableArchiveSchedule(), archiveForm.getCriteriaPeriod()});
			request.setAttribute("operation_success", bnd.getString("sdp.admin.archive.settings.saved"));
		}
		archiveForm.setEnableArchiveSchedule("true".equals(config.getGlobalConfigValue("ENABLED", CATEGORY)));
		// The fallback "1 month" matches what the save step stores for an empty choice, so a
		// never-saved setting and a blank save show the same period.
		archiveForm.setCriteriaPeriod(config.getGlobalConfigValue("CRITERIA_PERIOD", CATEGORY, "1 month"));
		archiveForm.setExcludeBU("true".equals(config.getGlobalConfigValue("EXCLUDE_BU", CATEGORY)));
		// The page receives this as the text "true" or "false", not as a Boolean.
		request.setAttribute("isExEnabled", String.valueOf(archiveForm.getExcludeBU()));
		// With scheduled archiving off, NextScheduleTime is never set.
		if (archiveForm.getEnableArchiveSchedule()) {
			// the next run of the archiving's schedule (ArchiveRequestSchedule, conf/sql/336-archiving.sql)
			SelectQuery next = new SelectQueryImpl(Table.getTable("Task_Input"));
			next.addJoin(new Join("Task_Input", "Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
			next.addSelectColumn(Column.getColumn("Task_Input", "*"));
			next.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ArchiveRequestSchedule", QueryConstants.EQUAL));
			// Only the first Task_Input row is read. With no row, or no time in it, the attribute
			// is null rather than a formatted string.
			Date nextRun = (Date) DataAccess.get(next).getFirstValue("Task_Input", "SCHEDULE_TIME");
			request.setAttribute("NextScheduleTime", nextRun == null ? null : new SimpleDateFormat("MMM d, yyyy hh:mm a").format(nextRun));
		}
		List ids = new ArrayList();
		// Example: "12, ,15" splits into "12", " " and "15"; the blank entry is skipped, giving
		// [12, 15]. A non-numeric entry makes Long.valueOf throw NumberFormatException.
		for (String id : config.getGlobalConfigValue("EXCLUDED_DEPARTMENTS", CATEGORY, "").split(",")) {
			if (id.trim().length() > 0) {
				ids.add(Long.valueOf(id.trim()));
			}
		}
		// The IN criteria is built only from a non-empty list; with no ids, deptsDobj stays unset.
		if (!ids.isEmpty()) {
			request.setAttribute("deptsDobj", DataAccess.get("Department", new Criteria(Column.getColumn("Department", "DEPARTMENTID"), ids.toArray(), QueryConstants.IN)));
		}
		return mapping.findForward("archiveSettings");
	}
}
