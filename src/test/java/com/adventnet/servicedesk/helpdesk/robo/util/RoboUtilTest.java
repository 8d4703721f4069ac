/*
 * Inserts one enabled robo task row once per class, with an id drawn from the clock. The tests
 * then check that RoboUtil finds that task by name and treats only that id as a template. They
 * also check that roboTaskHandler throws RoboException with a set error code for a user who has no
 * domain login and for a form naming an id with no task row. Every form comes from the form
 * helper, which reuses the shared id and name, so each test relies on schema having run first.
 */
package com.adventnet.servicedesk.helpdesk.robo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboPasswdResetForm;
import com.adventnet.servicedesk.robo.RoboException;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The robo technician's tasks as the facilities' request actions run them: a task found by its
 * name and its template, a disabled task refused, and a user with no domain login sent back for
 * the domain (NO_USER_DOMAIN) before any password is reset (PostgreSQL).
 */
public class RoboUtilTest {

	/**
	 * nanoTime modulo 1000000 lies between -999999 and 999999, so the id stays near 900000000. It
	 * differs from run to run, so the task row inserted by an earlier run against the same
	 * database does not clash.
	 */
	private static final long TEMPLATE = 900000000L + (System.nanoTime() % 1000000L);

	@BeforeClass
	public static void schema() throws Exception {
		// server.home is set to the working directory before ConfPopulator.populate, so the
		// property is already present when the conf/sql configuration is loaded.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
		DataObject dobj = DataAccess.constructDataObject();
		Row task = new Row("RoboTaskList");
		task.set("ROBOTASKID", Long.valueOf(TEMPLATE));
		task.set("TASKNAME", "RoboUtilTest " + TEMPLATE);
		task.set("ENABLED", Boolean.TRUE);
		dobj.addRow(task);
		// The task row is never deleted, so each run leaves one row behind; the clock-derived id
		// is what keeps the next run's insert apart from it.
		DataAccess.add(dobj);
	}

	/**
	 * Sends the id as a string and the name exactly as inserted; the tests change only the user,
	 * or the id afterwards.
	 */
	private static RoboPasswdResetForm form(String userId) {
		RoboPasswdResetForm form = new RoboPasswdResetForm();
		form.setRoboTaskID(String.valueOf(TEMPLATE));
		form.setRoboTaskName("RoboUtilTest " + TEMPLATE);
		form.setUserID(userId);
		return form;
	}

	@Test
	public void taskFoundByNameAndTemplate() throws Exception {
		assertEquals(Long.valueOf(TEMPLATE), RoboUtil.getInstance().getRoboTaskID("RoboUtilTest " + TEMPLATE));
		assertTrue(RoboUtil.getInstance().isRoboTemplate(Long.valueOf(TEMPLATE)));
		// One past the inserted id stands for an id with no task row.
		assertFalse(RoboUtil.getInstance().isRoboTemplate(Long.valueOf(TEMPLATE + 1)));
	}

	@Test
	public void userWithoutDomainLoginIsAskedForTheDomain() throws Exception {
		// Reads the USER_ID of the login named administrator from the first matching AaaLogin row.
		Object admin = DataAccess.get("AaaLogin", new com.adventnet.ds.query.Criteria(
				com.adventnet.ds.query.Column.getColumn("AaaLogin", "NAME"), "administrator", com.adventnet.ds.query.QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		try {
			RoboUtil.getInstance().roboTaskHandler(form(admin.toString()));
			fail("a password reset without a domain");
		} catch (RoboException e) {
			assertEquals(RoboException.NO_USER_DOMAIN, e.getErrorCode());
			// Besides the error code, the failure's result object has its ONFAILURE attribute set
			// to Boolean.FALSE.
			assertEquals(Boolean.FALSE, e.getResultObj().getAttribute("ONFAILURE"));
		}
	}

	@Test
	public void unknownTaskIsRefused() throws Exception {
		RoboPasswdResetForm form = form("1");
		// Only the id is changed and the name still matches the inserted task, so the refusal
		// follows from the id alone; it is reported as TASK_NOT_ENABLED.
		form.setRoboTaskID(String.valueOf(TEMPLATE + 1));
		try {
			RoboUtil.getInstance().roboTaskHandler(form);
			fail("an unknown task ran");
		} catch (RoboException e) {
			assertEquals(RoboException.TASK_NOT_ENABLED, e.getErrorCode());
		}
	}
}
