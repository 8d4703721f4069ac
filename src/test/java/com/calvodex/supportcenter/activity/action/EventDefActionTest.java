/*
 * Drives the event pages of the running server over HTTP under the support center's Professional
 * licence, then checks the HTML answers and the database rows read through DataAccess. Each test
 * calls server() and licence() before opening any session, and calls noLicence() first in its
 * finally block. Each test then deletes its activities by a title stamped with System.nanoTime().
 * The first test is one ordered walk over a single event: add, refuse an empty title, view,
 * answer, list, follow the Go to request dialog and delete. Every step after the add reuses the id
 * looked up by the event's title.
 */
package com.calvodex.supportcenter.activity.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: the support center's events (EventDef.do, the header's New menu) in
 * its edition: the form, an event added and shown with its creator as a participant, one with an
 * empty title refused, the creator's response changed, the events listed (the list's Go to request
 * dialog) and one deleted.
 */
public class EventDefActionTest {

	@Test
	public void eventsAreAddedShownAndAnsweredInTheSupportCenterEdition() throws Exception {
		// The nanoTime suffix makes the title unique to this run, so the TITLE lookups below find
		// only this run's event and the cleanup deletes only it.
		String tag = "Event" + System.nanoTime();
		long start = System.currentTimeMillis();
		// activityId is left empty, so each post adds a new event rather than editing one.
		// Recurrence, reminder, module and invitee fields are also empty, and every post appends
		// its own title, location and end time to this shared form.
		String form = "recPattern=&recRange=&remInfo=&moduleInfo=&inviteesId=&activityId=&description=Plan&privacy=Public&add=Add&startTimeMillisecond=" + start;
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String page = BehindLicence.get(http, "/EventDef.do?mod=addEvent").body();
			// The add form must post back to EventDef.do and carry the startTimeMillisecond field
			// that the posts below fill.
			assertTrue(page, page.contains("action=\"/EventDef.do\"") && page.contains("name=\"startTimeMillisecond\""));

			// The end time is start + 3600000 ms, one hour later. The add answers with the event's
			// page itself, so the view is read straight from the POST body.
			String view = BehindLicence.post(http, "/EventDef.do", form + "&title=" + tag + "&location=Room+7&dueTimeMillisecond=" + (start + 3600000)).body();
			Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL);
			DataObject added = DataAccess.get("ActivityDefinition", crit);
			// The title is unique, so the first ACTIVITYID among the rows with this title is the
			// event just added.
			Object id = added.getFirstValue("ActivityDefinition", "ACTIVITYID");
			// The page heads the event with "ID : <id> - <title>". It also lists the creator,
			// administrator, as a participant, although inviteesId was empty.
			assertTrue(view, view.contains("ID : " + id + " - " + tag) && view.contains("Room 7") && view.contains("<li>administrator</li>"));
			// There must be exactly one participant row: with no invitees, the creator is the only
			// participant.
			assertEquals(1, DataAccess.get("Event_Participants", new Criteria(Column.getColumn("Event_Participants", "EVENT_ID"), id, QueryConstants.EQUAL)).size("Event_Participants"));

			// This is the same form with an empty title. The answer must be the New Event form
			// again, not an event page.
			String refused = BehindLicence.post(http, "/EventDef.do", form + "&title=&location=&dueTimeMillisecond=").body();
			assertTrue(refused, refused.contains("<h2 id=\"hdr\">New Event</h2>"));
			// This checks that no activity with an empty title exists anywhere, not only none from
			// this post, so an empty-title row left from elsewhere would also fail it.
			assertNull(DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), "", QueryConstants.EQUAL)).getFirstRow("ActivityDefinition"));

			String shown = BehindLicence.get(http, "/EventDef.do?action=viewEvent&activityId=" + id).body();
			assertTrue(shown, shown.contains(tag) && shown.contains("Plan"));
			// res_ID=4 and a comment record the logged-in participant's response through a GET,
			// and the page shows the comment back.
			String answered = BehindLicence.get(http, "/EventDef.do?action=addComment&eventID=" + id + "&res_ID=4&comment=late").body();
			assertTrue(answered, answered.contains("late"));
			// The boxed Long 4 equals the stored RESPONSE_ID only if the column comes back as a
			// Long of value 4. The first participant row is the creator's, which is the only row
			// here.
			assertEquals(4L, DataAccess.get("Event_Participants", new Criteria(Column.getColumn("Event_Participants", "EVENT_ID"), id, QueryConstants.EQUAL)).getFirstValue("Event_Participants", "RESPONSE_ID"));

			String list = BehindLicence.get(http, "/Activity.do").body();
			// In the list, the link's & is HTML-escaped as &amp;, and the anchor text is the
			// title.
			assertTrue(list, list.contains("EventDef.do?action=viewEvent&amp;activityId=" + id + "\">" + tag + "</a>"));
			// the list's Go to request dialog asks for a request's ID and opens its page
			String dialog = BehindLicence.get(http, list.replaceAll("(?s).*showURLInDialog\\('(/jsp/GotoRequest\\.jsp)'.*", "$1")).body();
			// The dialog is a GET form to WorkOrder.do with woMode=viewWO and a woID field for the
			// request's id.
			assertTrue(dialog, dialog.contains("<form action=\"/WorkOrder.do\" method=\"get\"") && dialog.contains("name=\"woMode\" value=\"viewWO\"") && dialog.contains("name=\"woID\""));
			// the event's page offers its Delete
			String left = BehindLicence.get(http, shown.replaceAll("(?s).*<a id=\"del\" href=\"([^\"]*)\".*", "$1").replace("&amp;", "&")).body();
			// After the delete, the events table is still rendered but holds no link to this id.
			assertTrue(left, left.contains("<table id=\"events\">") && !left.contains("EventDef.do?action=viewEvent&amp;activityId=" + id + "\">"));
		} finally {
			BehindLicence.noLicence();
			// Deleting by title removes the event even when an assertion stopped the test midway.
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL));
		}
	}

	/** A technician added from the technicians' page (in no department) adds an event and opens it: its pages answered 500 (the recent item's department, the event's). */
	@Test
	public void aTechnicianInNoDepartmentAddsAnEvent() throws Exception {
		String tag = "Ev" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			String roles = "";
			// Each role id is looked up by name and appended as a repeated assignedRoles
			// parameter, so the technician gets exactly these two activity roles.
			for (String role : new String[] { "CreateActivities", "ViewActivities" }) {
				roles += "&assignedRoles=" + DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), role, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
			}
			// The technician is added through the administrator's session, with the userName and
			// password that the login below uses.
			BehindLicence.post(BehindLicence.administrator(), "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=Ev1pass" + roles);
			// The technician gets a client of its own with its own cookies, and redirects are not
			// followed, so each answer read is the server's direct reply.
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(tech, tag, "Ev1pass");
			// The home page is loaded before the post, so the event is added in a session that has
			// already visited the home page.
			BehindLicence.get(tech, "/HomePage.do");
			String view = BehindLicence.post(tech, "/EventDef.do", "recPattern=&recRange=&remInfo=&moduleInfo=&inviteesId=&activityId=&description=&privacy=Public&add=Add&location=&dueTimeMillisecond=&title=" + tag
					+ "&startTimeMillisecond=" + System.currentTimeMillis()).body();
			// The " - <title>" head shows that the add answered with the event's page.
			assertTrue(view, view.contains(" - " + tag));
			// and opens it again from the list
			Object id = DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL)).getFirstValue("ActivityDefinition", "ACTIVITYID");
			// The event is opened again by its id in the same session.
			String shown = BehindLicence.get(tech, "/EventDef.do?action=viewEvent&activityId=" + id).body();
			assertTrue(shown, shown.contains(" - " + tag));
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL));
		}
	}

	/** An event with another invitee shows its creator his own response, not the first participant's. */
	@Test
	public void theCreatorSeesHisOwnResponse() throws Exception {
		String tag = "Inv" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			// The user whose first name is System is invited, so the event has a participant
			// besides its creator.
			Object system = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID");
			String view = BehindLicence.post(BehindLicence.administrator(), "/EventDef.do", "recPattern=&recRange=&remInfo=&moduleInfo=&activityId=&description=&privacy=Public&add=Add&location=&dueTimeMillisecond=&inviteesId=" + system
					+ "&title=" + tag + "&startTimeMillisecond=" + System.currentTimeMillis()).body();
			assertTrue(view, view.contains("<p id=\"resType\">I will attend."));
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL));
		}
	}
}
