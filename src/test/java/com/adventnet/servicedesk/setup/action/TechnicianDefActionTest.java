/*
 * Tests of the technician and requester forms. They post as the administrator, find the created
 * user in AaaUser by a tagged first name through DataAccess, and then check the edit form or the
 * stored columns. The first test also logs in as the new technician with a client of his own,
 * whose cookie manager keeps his session apart from the administrator's, and drives the task and
 * account pages as him. Tags from System.nanoTime() keep each run's users, departments and
 * accounts distinct.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: a technician added on the technicians' page (TechnicianDef.do) is a
 * support rep of the administrator's department, with the roles given to him there (support-center
 * edition): his task form offers him as its owner and adds his task; he lists the department's accounts.
 * A technician and a requester of a department (the help desk's, DepartmentDef.do) are opened to edit.
 */
public class TechnicianDefActionTest {

	@Test
	public void aTechnicianAddedOnTheTechniciansPageWorksInTheAdministratorsDepartment() throws Exception {
		String tag = "Td" + System.nanoTime();
		BehindLicence.server();
		// Support-center edition for the roles and the account list; noLicence() in finally puts
		// the default back.
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			// Creates an account named by the tag, which the technician must later find on his
			// account list.
			BehindLicence.post(admin, "/CustomerDef.do", "addButton=Add&customerName=" + tag);
			String roles = "";
			// Looks up each role's ROLE_ID by name and appends it as a repeated assignedRoles
			// parameter: two roles give &assignedRoles=<id1>&assignedRoles=<id2>.
			for (String role : new String[] { "DepartmentAdmin", "CreateActivities" }) {
				roles += "&assignedRoles=" + DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), role, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
			}
			// userName and userPwd give the new technician the login used just below.
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=Td1pass" + roles);
			Object id = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), tag, QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID");
			// Separate client with its own cookie store, so the technician's session does not
			// replace the administrator's; redirects are not followed.
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(tech, tag, "Td1pass");
			BehindLicence.get(tech, "/HomePage.do");

			String form = BehindLicence.get(tech, "/TaskDef.do?mod=addTask").body();
			// The owner list must offer the new technician, preselected, with his user id as the
			// option value.
			assertTrue(form, form.contains("<option value='" + id + "' selected>" + tag + "</option>"));
			// Adds a task assigned to him, starting now and with an empty due time; the answer
			// must show the title after a dash.
			String view = BehindLicence.post(tech, "/TaskDef.do", "recPattern=&recRange=&remInfo=&moduleInfo=&activityId=&priority=2&status=1&description=&add=Add&assignTo=" + id
					+ "&title=" + tag + "&startTimeMillisecond=" + System.currentTimeMillis() + "&dueTimeMillisecond=").body();
			assertTrue(view, view.contains(" - " + tag));

			// His account list must link the account the administrator added.
			String accounts = BehindLicence.get(tech, "/CustomerListView.do").body();
			assertTrue(accounts, accounts.contains("\">" + tag + "</a>"));
		} finally {
			BehindLicence.noLicence();
			// Removes the task and the account by their tagged names, after the licence is
			// restored.
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("AaaOrganization", "NAME"), tag, QueryConstants.EQUAL));
		}
	}

	/** A technician's full name changed on his form (which shows his name as the full name) is saved: it was kept as it was. */
	@Test
	public void aTechniciansFullNameChangedOnHisFormIsSaved() throws Exception {
		String tag = "Tn" + System.nanoTime();
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Adds a technician with only a full name; the form check below shows that name landing in
		// FIRST_NAME.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag);
		Object id = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), tag, QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID");
		String form = BehindLicence.get(admin, "/TechnicianDef.do?mode=edit&id=" + id).body();
		assertTrue(form, form.contains("name=\"fullName\" required value=\"" + tag + "\"") && form.contains("name=\"firstName\" value=\"" + tag + "\""));
		// Posts a new full name with the first name unchanged and an empty last name; FIRST_NAME
		// must then take the new full name.
		BehindLicence.post(admin, "/TechnicianDef.do", "updateButton=Update&userID=" + id + "&fullName=Re" + tag + "&firstName=" + tag + "&lastName=");
		assertTrue(("Re" + tag).equals(DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), id, QueryConstants.EQUAL)).getFirstValue("AaaUser", "FIRST_NAME")));
	}

	/** A user's form shows his first and last names as his full name, and its Update unchanged keeps both (the last name was lost). */
	@Test
	public void aUsersLastNameIsKeptByHisFormsUpdate() throws Exception {
		String tag = "Nk" + System.nanoTime();
		HttpClient admin = BehindLicence.administrator();
		// The same add, open and update runs for the technician page and then the requester page;
		// the page name is part of the tag, so the two users differ.
		for (String page : new String[] { "TechnicianDef", "RequesterDef" }) {
			BehindLicence.post(admin, "/" + page + ".do", "addButton=Save&userID=&fullName=" + page + tag + "&firstName=" + page + tag + "&lastName=Okafor");
			Criteria user = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), page + tag, QueryConstants.EQUAL);
			Object id = DataAccess.get("AaaUser", user).getFirstValue("AaaUser", "USER_ID");
			String form = BehindLicence.get(admin, "/" + page + ".do?mode=edit&frm=woReq&id=" + id).body();
			// The edit form must join the first and last names into the full name and show the
			// last name on its own field.
			assertTrue(form, form.contains("name=\"fullName\" required value=\"" + page + tag + " Okafor\"") && form.contains("name=\"lastName\" value=\"Okafor\""));
			// Posts the form back unchanged, with the full name's space encoded as +; LAST_NAME
			// must still hold the last name afterwards.
			BehindLicence.post(admin, "/" + page + ".do", "updateButton=Update&userID=" + id + "&fullName=" + page + tag + "+Okafor&firstName=" + page + tag + "&lastName=Okafor");
			assertTrue("Okafor".equals(DataAccess.get("AaaUser", user).getFirstValue("AaaUser", "LAST_NAME")));
		}
	}

	@Test
	public void aTechnicianAndARequesterOfADepartmentAreOpenedToEdit() throws Exception {
		String tag = "Te" + System.nanoTime();
		HttpClient admin = BehindLicence.administrator();
		// Creates a department with no location, whose DEPTID is then posted as deptName for each
		// user.
		BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&location=None&description=&name=" + tag);
		Object dept = DataAccess.get("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), tag, QueryConstants.EQUAL)).getFirstValue("DepartmentDefinition", "DEPTID");
		for (String page : new String[] { "TechnicianDef", "RequesterDef" }) {
			BehindLicence.post(admin, "/" + page + ".do", "addButton=Save&userID=&fullName=" + page + tag + "&deptName=" + dept);
			Object id = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), page + tag, QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID");
			String form = BehindLicence.get(admin, "/" + page + ".do?mode=edit&id=" + id).body();
			// The edit form's department list must preselect that department, shown by its tagged
			// name.
			assertTrue(form, form.contains("<option value=\"" + dept + "\" selected>" + tag + "</option>"));
		}
	}
}
