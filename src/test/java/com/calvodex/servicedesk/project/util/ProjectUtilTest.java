/*
 * Inserts a project and a change by SQL, then links them through
 * ProjectUtil.associateProjectToChange, using an SDRequestWrapper built from a parameter map as a
 * request would carry them. The first link returns true and a second link of the same pair returns
 * false. Afterwards the change's project details name both ids and the title. viewProjectHistory
 * returns the view name and leaves exactly one ATTACH entry in the request's ProjectHistory
 * attribute.
 */
package com.calvodex.servicedesk.project.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Needs PostgreSQL: a change is made part of a project, as the associate-project page does, and shows in the project's history. */
public class ProjectUtilTest {

	@Test
	public void aChangeBecomesPartOfAProject() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitProject" + System.nanoTime();
		Long project = RowsUtil.toLong(RowsUtil.row("INSERT INTO ProjectDetails (TITLE) VALUES (?) RETURNING PROJECTID", tag).get("PROJECTID"));
		Long change = RowsUtil.toLong(RowsUtil.row("INSERT INTO ChangeDetails (TITLE, CREATEDTIME) VALUES (?, 0) RETURNING CHANGEID", tag).get("CHANGEID"));
		try {
			ProjectUtil util = ProjectUtil.getInstance();
			// Before any link, the lookup gives null rather than an empty form.
			assertNull(util.getAssocProjectDetailsForChange(change));
			Map params = new HashMap();
			// Each parameter is a String array, the shape servlet request parameters take.
			params.put("CHANGEID", new String[] {change.toString()});
			params.put("PROJECTID", new String[] {project.toString()});
			assertTrue(util.associateProjectToChange(new SDRequestWrapper(params)));
			// Linking the same pair again returns false, so the association is made only once.
			assertFalse(util.associateProjectToChange(new SDRequestWrapper(params)));

			ProjectForm form = util.getAssocProjectDetailsForChange(change);
			assertEquals(project, form.getProjectid());
			assertEquals(tag, form.getTitle());
			assertEquals(change, form.getChangeid());

			Map history = new HashMap();
			history.put("PROJECTID", new String[] {project.toString()});
			SDRequestWrapper request = new SDRequestWrapper(history);
			// The returned string is the view name, and it is also the attribute key the history
			// list is read from.
			assertEquals("ProjectHistory", util.viewProjectHistory(request));
			List<Map<String, Object>> entries = (List<Map<String, Object>>) request.getAttribute("ProjectHistory");
			assertEquals(1, entries.size());
			assertEquals("ATTACH", entries.get(0).get("OPERATION"));
		} finally {
			// The change is deleted before the project, both by id.
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", change);
			RowsUtil.update("DELETE FROM ProjectDetails WHERE PROJECTID = ?", project);
		}
	}
}
