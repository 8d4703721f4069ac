/*
 * Adds a project through ProjectUtil and a milestone row under it through DataAccess. The private
 * addTask helper then adds two tasks: one whose module is Project, and one whose module is
 * Milestone but which also carries the project id. Reading them back through TaskUtils gives each
 * task's module in lower case and the id of the entity it belongs to. TaskToProjects still ties
 * the milestone task to the project. Both tasks are deleted in the body, and the project row in
 * finally.
 */
package com.calvodex.servicedesk.project.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.calvodex.servicedesk.project.form.ProjectForm;

import java.io.File;

import org.junit.Test;

/**
 * Needs PostgreSQL: a project gets a milestone, a task of its own and a task of the
 * milestone (which stays the project's too); each task is read back with what it belongs to.
 */
public class ProjectTasksTest {

	@Test
	public void tasksBelongToTheProjectAndItsMilestone() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		ProjectForm project = ProjectUtil.getInstance().getProjectForm();
		project.setTitle("Office move " + System.nanoTime());
		Long projectID = ProjectUtil.getInstance().addProjectToDB(project).getProjectid();
		try {
			DataObject milestoneDO = DataAccess.constructDataObject();
			Row milestone = new Row("MileStoneDetails");
			milestone.set("PROJECTID", projectID);
			milestone.set("TITLE", "Network ready");
			milestoneDO.addRow(milestone);
			// DataAccess.add returns the stored DataObject, and the generated MILESTONEID is taken
			// from it.
			Long milestoneID = (Long) DataAccess.add(milestoneDO).getFirstValue("MileStoneDetails", "MILESTONEID");

			// A project task names the project as its entity and passes no separate project id.
			Long projectTask = addTask("Book the movers", "Project", projectID, null);
			// A milestone task names the milestone as its entity and passes the project id as
			// well. The TaskToProjects check below finds it under that project.
			Long milestoneTask = addTask("Patch the new floor", "Milestone", milestoneID, projectID);

			TaskDetailsForm read = TaskUtils.getInstance().getTaskDetails(projectTask);
			// The module comes back in lower case, though it was set as "Project".
			assertEquals("project", read.getModule());
			assertEquals(projectID, read.getAssocentity());
			read = TaskUtils.getInstance().getTaskDetails(milestoneTask);
			assertEquals("milestone", read.getModule());
			assertEquals(milestoneID, read.getAssocentity());
			assertEquals(projectID, DataAccess.get("TaskToProjects", new Criteria(Column.getColumn("TaskToProjects", "TASKID"), milestoneTask,
					QueryConstants.EQUAL)).getFirstValue("TaskToProjects", "PROJECTID"));
			TaskUtils.getInstance().deleteTask(projectTask);
			TaskUtils.getInstance().deleteTask(milestoneTask);
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), projectID, QueryConstants.EQUAL));
		}
	}

	/**
	 * Fills only the title, module, entity and project id of a new form, and returns the task id
	 * from the form that addTaskPrePostHandlings gives back. projectID may be null.
	 */
	private static Long addTask(String title, String module, Long entity, Long projectID) throws Exception {
		TaskDetailsForm form = new TaskDetailsForm();
		form.setTitle(title);
		form.setModule(module);
		form.setAssocentity(entity);
		form.setProjectid(projectID);
		return TaskUtils.getInstance().addTaskPrePostHandlings(form).getTaskID();
	}
}
