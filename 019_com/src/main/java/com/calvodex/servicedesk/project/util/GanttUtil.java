package com.calvodex.servicedesk.project.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.project.form.GanttForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Gantt view's bars: the projects, their milestones or their tasks (the form's gantt_bartype),
 * with their scheduled and actual times, grouped in rows by project or by owner (gantt_rowtype).
 * MSPGanttUtil narrows the bars' query to the account's projects.
 */
public class GanttUtil {

	private static GanttUtil ganttUtil = null;

	protected GanttUtil() {
	}

	public static synchronized GanttUtil getInstance() {
		if (ganttUtil == null) {
			ganttUtil = new GanttUtil();
		}
		return ganttUtil;
	}

	/** The table of the bars: ProjectDetails, MileStoneDetails or TaskDetails. */
	private static String barTable(GanttForm form) {
		return "tasks".equals(form.getGantt_bartype()) ? "TaskDetails" : "milestone".equals(form.getGantt_bartype()) ? "MileStoneDetails" : "ProjectDetails";
	}

	/**
	 * The bars' query: the bar table (tasks with their TaskToProjects row), joined to ProjectDetails
	 * when the rows are projects.
	 */
	protected SelectQuery getBarDetailsSQL(GanttForm form) throws Exception {
		String table = barTable(form);
		SelectQuery sql = new SelectQueryImpl(Table.getTable(table));
		sql.addSelectColumn(Column.getColumn(table, "*"));
		if ("TaskDetails".equals(table)) {
			sql.addJoin(new Join("TaskDetails", "TaskToProjects", new String[] { "TASKID" }, new String[] { "TASKID" }, Join.INNER_JOIN));
			sql.addSelectColumn(Column.getColumn("TaskToProjects", "*"));
		}
		if (!"ProjectDetails".equals(table) && "project".equals(form.getGantt_rowtype())) {
			sql.addJoin(new Join("TaskDetails".equals(table) ? "TaskToProjects" : table, "ProjectDetails", new String[] { "PROJECTID" }, new String[] { "PROJECTID" }, Join.INNER_JOIN));
			sql.addSelectColumn(Column.getColumn("ProjectDetails", "*"));
		}
		return sql;
	}

	/**
	 * The chart's rows, in order: each row's name (the project's title, or the owner's name) to its
	 * bars (maps of ID, TITLE, SCHEDULEDSTARTTIME, SCHEDULEDENDTIME, ACTUALSTARTTIME, ACTUALENDTIME).
	 */
	public Map<String, List<Map<String, Object>>> getBarDetails(GanttForm form) throws Exception {
		String table = barTable(form);
		DataObject dob = DataAccess.get(getBarDetailsSQL(form));
		Map<Object, Object> projectOfTask = new HashMap<Object, Object>();
		for (Iterator<?> it = dob.getRows("TaskToProjects"); it.hasNext();) {
			Row link = (Row) it.next();
			projectOfTask.put(link.get("TASKID"), link.get("PROJECTID"));
		}
		Map<Object, String> projects = new HashMap<Object, String>();
		for (Iterator<?> it = dob.getRows("ProjectDetails"); it.hasNext();) {
			Row project = (Row) it.next();
			projects.put(project.get("PROJECTID"), (String) project.get("TITLE"));
		}
		Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Iterator<?> it = dob.getRows(table); it.hasNext();) {
			Row bar = (Row) it.next();
			Object id = bar.get("TaskDetails".equals(table) ? "TASKID" : "MileStoneDetails".equals(table) ? "MILESTONEID" : "PROJECTID");
			String rowName;
			if ("owner".equals(form.getGantt_rowtype())) {
				Map<String, Object> owner = bar.get("OWNERID") == null ? null : RowsUtil.row("SELECT FIRST_NAME FROM AaaUser WHERE USER_ID = ?", bar.get("OWNERID"));
				rowName = owner == null ? "" : String.valueOf(owner.get("FIRST_NAME"));
			} else {
				rowName = projects.get("TaskDetails".equals(table) ? projectOfTask.get(id) : "ProjectDetails".equals(table) ? id : bar.get("PROJECTID"));
			}
			Map<String, Object> details = new HashMap<String, Object>();
			details.put("ID", id);
			for (String column : new String[] { "TITLE", "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME", "ACTUALSTARTTIME", "ACTUALENDTIME" }) {
				details.put(column, bar.get(column));
			}
			List<Map<String, Object>> bars = rows.get(rowName);
			if (bars == null) {
				bars = new ArrayList<Map<String, Object>>();
				rows.put(rowName, bars);
			}
			bars.add(details);
		}
		return rows;
	}
}
