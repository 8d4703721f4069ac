package com.calvodex.servicedesk.project.util;

import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.ProjectReaderUtility;

/**
 * The project import (the projects' Import page): a Microsoft Project file (.mpp, or its .xml
 * form; the reader is chosen by the file's extension) becomes a project (ProjectDetails, its
 * columns from the file's header and project summary task), each summary task under the project a
 * milestone (MileStoneDetails) with the tasks below it as the milestone's tasks, each other task
 * a task of the project (TaskUtils, TaskToProjects).
 */
public class ImportProjectUtil {
	private static ImportProjectUtil importProjectUtil = null;
	private static Logger logger = Logger.getLogger(ImportProjectUtil.class.getName());

	public static ImportProjectUtil getInstance() throws Exception {
		if (importProjectUtil == null) {
			importProjectUtil = new ImportProjectUtil();
		}
		return importProjectUtil;
	}

	/** Adds the project of the file (its name gives the format, and the title when the file has none); the new project's id. */
	public Long importProject(InputStream in, String fileName) throws Exception {
		ProjectFile file = ProjectReaderUtility.getProjectReader(fileName).read(in);
		List<Task> top = file.getChildTasks();
		Task project = top.size() == 1 && Integer.valueOf(0).equals(top.get(0).getOutlineLevel()) ? top.get(0) : null;
		Map projectMap = new LinkedHashMap();
		loadProjectMap(projectMap, file.getProjectHeader(), project);
		if (projectMap.get("TITLE") == null) {
			projectMap.put("TITLE", fileName.replaceAll("^.*[/\\\\]|\\.[^.]*$", ""));
		}
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		projectMap.put("CREATEDBY", userId);
		projectMap.put("CREATEDTIME", System.currentTimeMillis());
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Object column : projectMap.keySet()) {
			columns.append(columns.length() == 0 ? "" : ", ").append(column);
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		Long projectId = RowsUtil.toLong(RowsUtil.row("INSERT INTO ProjectDetails (" + columns + ") VALUES (" + marks + ") RETURNING PROJECTID",
				projectMap.values().toArray()).get("PROJECTID"));
		RowsUtil.update("INSERT INTO ProjectHistory (PROJECTID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, 'CREATE')", projectId, userId, System.currentTimeMillis());
		for (Task task : project != null ? project.getChildTasks() : top) {
			if (task.getNull() || task.getName() == null) {
				continue;
			}
			if (task.getSummary() && !task.getChildTasks().isEmpty()) {
				Long mileStoneId = RowsUtil.toLong(RowsUtil.row("INSERT INTO MileStoneDetails (PROJECTID, TITLE, DESCRIPTION, CREATEDBY, CREATEDTIME, SCHEDULEDSTARTTIME,"
						+ " SCHEDULEDENDTIME, ACTUALSTARTTIME, ACTUALENDTIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING MILESTONEID", projectId, task.getName(), task.getNotes(),
						userId, System.currentTimeMillis(), time(task.getStart()), time(task.getFinish()), time(task.getActualStart()), time(task.getActualFinish())).get("MILESTONEID"));
				for (Task sub : leaves(task.getChildTasks(), new ArrayList<Task>())) {
					addTask(sub, "milestone", mileStoneId, projectId, userId);
				}
			} else {
				addTask(task, "project", projectId, projectId, userId);
			}
		}
		logger.log(Level.INFO, "Project {0} imported from {1}", new Object[] { projectId, fileName });
		return projectId;
	}

	/**
	 * The project's columns (ProjectDetails) from the file: its title (the header's, else the
	 * project summary task's name), its scheduled and actual start and end.
	 */
	protected void loadProjectMap(Map projectMap, ProjectHeader projectHeader, Task project) throws Exception {
		String title = projectHeader.getProjectTitle();
		if ((title == null || title.trim().length() == 0) && project != null) {
			title = project.getName();
		}
		if (title != null && title.trim().length() > 0) {
			projectMap.put("TITLE", title.trim());
		}
		projectMap.put("SCHEDULEDSTARTTIME", time(projectHeader.getStartDate()));
		projectMap.put("SCHEDULEDENDTIME", time(projectHeader.getFinishDate()));
		if (project != null) {
			projectMap.put("ACTUALSTARTTIME", time(project.getActualStart()));
			projectMap.put("ACTUALENDTIME", time(project.getActualFinish()));
		}
	}

	/** The tasks that are no summaries, at any depth below the given ones. */
	private static List<Task> leaves(List<Task> tasks, List<Task> found) {
		for (Task task : tasks) {
			if (!task.getChildTasks().isEmpty()) {
				leaves(task.getChildTasks(), found);
			} else if (!task.getNull() && task.getName() != null) {
				found.add(task);
			}
		}
		return found;
	}

	private static void addTask(Task task, String module, Long assocEntity, Long projectId, Long userId) throws Exception {
		TaskDetailsForm form = new TaskDetailsForm();
		form.setTitle(task.getName());
		form.setDescription(task.getNotes());
		form.setModule(module);
		form.setAssocentity(assocEntity);
		form.setProjectid(projectId);
		form.setCreatedBy(userId);
		form.setSchedStartTime(time(task.getStart()));
		form.setSchedEndTime(time(task.getFinish()));
		form.setActualStartTime(time(task.getActualStart()));
		form.setActualEndTime(time(task.getActualFinish()));
		TaskUtils.getInstance().addTaskPrePostHandlings(form);
	}

	private static Long time(Date date) {
		return date == null ? null : date.getTime();
	}
}
