/*
 * Limits the Gantt chart's bar query to the projects the current account may see. After the parent
 * builds the query, task or milestone bars on non-project rows get a join to ProjectDetails. The
 * query is then passed to MSPProjectUtil.modifyProjectScopeSQL with the session's
 * persistentAccountId.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.calvodex.servicedesk.project.form.GanttForm;

import javax.servlet.http.HttpServletRequest;

public class MSPGanttUtil extends GanttUtil {
	private static MSPGanttUtil mspGrantUtil = null;

	public static synchronized MSPGanttUtil getInstance() {
		if (mspGrantUtil == null) {
			mspGrantUtil = new MSPGanttUtil();
		}
		return mspGrantUtil;
	}

	protected SelectQuery getBarDetailsSQL(GanttForm form) throws Exception {
		SelectQuery sql = super.getBarDetailsSQL(form);
		// Task and milestone rows carry PROJECTID on their own tables, and joining them to
		// ProjectDetails gives the ProjectDetails-to-ProjectAccMapping join added by
		// modifyProjectScopeSQL a table to attach to.
		if("tasks".equals(form.getGantt_bartype()) && !"project".equals(form.getGantt_rowtype())){
			sql.addJoin(new Join("TaskToProjects", "ProjectDetails",new String[]{"PROJECTID"},new String[]{"PROJECTID"},Join.INNER_JOIN));
		} else if("milestone".equals(form.getGantt_bartype()) && !"project".equals(form.getGantt_rowtype())){
			sql.addJoin(new Join("MileStoneDetails", "ProjectDetails",new String[]{"PROJECTID"},new String[]{"PROJECTID"},Join.INNER_JOIN));
		}
		// The request is read from the thread-local map under key "15". Its session attribute is
		// passed on as a string, where "0" switches the scope to membership and user-account
		// rules.
		HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
		String accId = (String) req.getSession().getAttribute("persistentAccountId");
	    MSPProjectUtil.getInstance().modifyProjectScopeSQL(sql, accId);
		return sql;
	}

}
