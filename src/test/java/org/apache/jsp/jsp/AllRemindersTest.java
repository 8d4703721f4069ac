/*
 * Works through one reminder life cycle in order as the administrator. It reads the blank form,
 * adds two reminders, finds their ids in AllReminders.do by matching the dated rows, edits one,
 * closes it, deletes both, then opens a deleted one. Each later step uses the ids captured by the
 * two matchers, so the steps cannot be reordered.
 */
package org.apache.jsp.jsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Behind the licence check, the reminders of the header's link (ReminderDisplay.do, then AllReminders.do):
 * two added (the header's "My reminders" lists them), one edited and closed, the other deleted.
 */
public class AllRemindersTest {

	/**
	 * A base-36 suffix of the clock, at most four characters, marks this run's reminder texts.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void remindersAreAddedEditedClosedAndDeleted() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// a new reminder's form shows today in its date field
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String form = BehindLicence.get(admin, "/ReminderDisplay.do?from=Common").body();
		assertTrue(form, form.contains("name=\"remText\"") && form.contains("name=\"date1\" required value=\"" + today + "\""));
		// The time is URL-encoded because of its colon and space; "09:30 AM" is sent as
		// "09%3A30+AM".
		String added = BehindLicence.post(admin, "/ReminderDisplay.do", "date1=2027-01-05&time1=" + URLEncoder.encode("09:30 AM", "UTF-8")
				+ "&remText=Vendor+" + RUN + "&submit=Add").body();
		assertTrue(added, added.contains("success"));
		BehindLicence.post(admin, "/ReminderDisplay.do", "date1=2027-01-06&time1=" + URLEncoder.encode("02:15 PM", "UTF-8") + "&remText=Licence+" + RUN + "&submit=Add");
		String list = BehindLicence.get(admin, "/AllReminders.do").body();
		// The pattern captures the row's checkbox value, which is the reminder id. The "?" in the
		// link is escaped, and the row must show the date and time as they were posted.
		Matcher vendor = Pattern.compile("value=\"(\\d+)\"/></td><td>2027-01-05 09:30 AM</td><td><a href=\"ReminderDisplay.do\\?remId=\\d+\">Vendor " + RUN).matcher(list);
		Matcher licence = Pattern.compile("value=\"(\\d+)\"/></td><td>2027-01-06 02:15 PM</td><td><a href=\"ReminderDisplay.do\\?remId=\\d+\">Licence " + RUN).matcher(list);
		assertTrue(list, vendor.find() && licence.find());
		// the header's "My reminders" window is sent to that list, whose links (ReminderDisplay.do, ...) are relative
		assertTrue(BehindLicence.get(admin, "/jsp/Reminder.jsp?newwindow=true").headers().firstValue("Location").orElse("").endsWith("/AllReminders.do"));
		// Opening a reminder by remId shows the edit form, filled with its saved date.
		String edit = BehindLicence.get(admin, "/ReminderDisplay.do?remId=" + vendor.group(1)).body();
		assertTrue(edit, edit.contains("name=\"date1\" required value=\"2027-01-05\"") && edit.contains("value=\"Edit\""));
		// The edit changes the date, time and text while keeping the reminder open.
		BehindLicence.post(admin, "/ReminderDisplay.do", "remId=" + vendor.group(1) + "&taskState=Open&date1=2027-01-07&time1=" + URLEncoder.encode("10:00 AM", "UTF-8")
				+ "&remText=Vendor+again+" + RUN + "&submit=Edit");
		// Only the checked id is set to Closed; the reply is the refreshed list.
		list = BehindLicence.post(admin, "/AllReminders.do", "checkbox=" + vendor.group(1) + "&taskState=Closed&changeState=Set").body();
		assertTrue(list, list.contains("2027-01-07 10:00 AM</td><td><a href=\"ReminderDisplay.do?remId=" + vendor.group(1) + "\">Vendor again " + RUN + "</a></td><td>Closed</td>"));
		// Repeating checkbox deletes both reminders in one post.
		list = BehindLicence.post(admin, "/AllReminders.do", "checkbox=" + licence.group(1) + "&checkbox=" + vendor.group(1) + "&delTask=Delete").body();
		assertFalse(list, list.contains("Vendor again " + RUN) || list.contains("Licence " + RUN));
		// a reminder that is no more
		assertTrue(BehindLicence.get(admin, "/ReminderDisplay.do?remId=" + licence.group(1)).body().contains("Reminder Does not exist"));
	}
}
