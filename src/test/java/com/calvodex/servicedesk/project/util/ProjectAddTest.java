/*
 * Exercises ProjectUtil directly against the database. A blank form from getProjectForm gets a
 * unique title and is saved, then a fresh form with a new title is applied to the saved row, and
 * both results are read back by SQL.
 */
package com.calvodex.servicedesk.project.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;
import java.util.Map;

import org.junit.Test;

/** Needs PostgreSQL: a project is added from its form and its title changed from the form again. */
public class ProjectAddTest {

	@Test
	public void aProjectIsAddedAndUpdatedFromItsForm() throws Exception {
		// server.home must point at the working directory and the conf/sql configuration must be
		// loaded before any ProjectUtil call.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitAddProject" + System.nanoTime();
		ProjectUtil util = ProjectUtil.getInstance();
		ProjectForm form = util.getProjectForm();
		form.setTitle(tag);
		// The generated id is read from the form that addProjectToDB returns.
		Long project = util.addProjectToDB(form).getProjectid();
		try {
			assertNotNull(project);
			Map<String, Object> row = RowsUtil.row("SELECT TITLE, CREATEDTIME FROM ProjectDetails WHERE PROJECTID = ?", project);
			assertEquals(tag, row.get("TITLE"));
			// CREATEDTIME was never set on the form, so the add must fill it in.
			assertNotNull(row.get("CREATEDTIME"));

			// updateProjectToDB takes the current ProjectDetails DataObject together with a form
			// that carries the new values.
			DataObject dob = DataAccess.get("ProjectDetails", new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), project, QueryConstants.EQUAL));
			ProjectForm edit = util.getProjectForm();
			edit.setTitle(tag + " renamed");
			util.updateProjectToDB(dob, edit);
			assertEquals(tag + " renamed", RowsUtil.row("SELECT TITLE FROM ProjectDetails WHERE PROJECTID = ?", project).get("TITLE"));
		} finally {
			// The row is removed by its id even when an assertion fails.
			RowsUtil.update("DELETE FROM ProjectDetails WHERE PROJECTID = ?", project);
		}
	}
}
