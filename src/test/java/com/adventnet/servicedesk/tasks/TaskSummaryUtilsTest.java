/*
 * Runs against a live database: the schema is populated, one project with two milestones is
 * inserted by plain SQL, and three tasks are added to the first milestone through TaskUtils.
 * TaskSummaryUtils then counts that milestone's tasks by state. The finally block deletes the
 * tasks one by one and then the project, so a failed assertion still removes the rows the test
 * made.
 */
package com.adventnet.servicedesk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * Needs PostgreSQL. Tasks are added to a project's milestone, one of them closed; the milestone's
 * task tab counts one completed and two open tasks, and none for a milestone without tasks.
 */
public class TaskSummaryUtilsTest {

	@Test
	public void milestoneTasksAreCountedByState() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// RETURNING hands back the generated key in the same statement, so each insert yields its
		// id without a second query.
		Long project = RowsUtil.toLong(RowsUtil.row("INSERT INTO ProjectDetails (TITLE) VALUES ('junit-project') RETURNING PROJECTID").get("PROJECTID"));
		Long milestone = RowsUtil.toLong(RowsUtil.row("INSERT INTO MileStoneDetails (PROJECTID, TITLE) VALUES (?, 'junit-milestone') RETURNING MILESTONEID", project).get("MILESTONEID"));
		Long other = RowsUtil.toLong(RowsUtil.row("INSERT INTO MileStoneDetails (PROJECTID, TITLE) VALUES (?, 'junit-empty') RETURNING MILESTONEID", project).get("MILESTONEID"));
		Long[] tasks = new Long[3];
		try {
			for (int i = 0; i < tasks.length; i++) {
				TaskDetailsForm form = new TaskDetailsForm();
				form.setTitle("junit-task-" + i);
				form.setModule("Milestone");
				form.setProjectid(project);
				form.setAssocentity(milestone);
				// Only the first task (i = 0) gets status 3, and the other two get none, which is
				// why the expected counts are 1 completed and 2 open.
				form.setStatusID(i == 0 ? 3L : null);
				tasks[i] = TaskUtils.getInstance().addTaskPrePostHandlings(form).getTaskID();
			}
			// Module "Milestone" plus assocentity must link the task to the milestone before the
			// counts can find it.
			assertEquals(milestone, TaskUtils.getInstance().getTaskDetails(tasks[0]).getAssocentity());
			TaskSummaryUtils util = TaskSummaryUtils.getInstance();
			// Both milestones go in one call; the boolean picks completed (true) or open (false)
			// tasks, and the result is keyed by milestone id.
			Map completed = util.getTaskDataCount(Arrays.asList(milestone, other), "milestone", true);
			Map open = util.getTaskDataCount(Arrays.asList(milestone, other), "milestone", false);
			assertEquals(Long.valueOf(1), completed.get(milestone));
			assertEquals(Long.valueOf(2), open.get(milestone));
			// A milestone with no tasks gets no entry at all, so the lookup is null rather than a
			// count of zero.
			assertNull(open.get(other));
		} finally {
			for (Long task : tasks) {
				RowsUtil.update("DELETE FROM TaskDetails WHERE TASKID = ?", task);
			}
			RowsUtil.update("DELETE FROM ProjectDetails WHERE PROJECTID = ?", project);
		}
	}
}
