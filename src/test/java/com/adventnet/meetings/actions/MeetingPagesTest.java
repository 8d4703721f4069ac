package com.adventnet.meetings.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Session;

import org.junit.Test;

/**
 * The meeting pages behind the licence check, as a user goes through them: a meeting hosted from
 * the meetings page's form opens its page with its details and shows in the user's list; it is
 * changed from its edit form, more participants are invited, its key joins it, its chat carries
 * what is sent. A meeting without a date is refused and not stored; a change whose mails cannot go
 * is answered FAILED.
 */
public class MeetingPagesTest {

	@Test
	public void meetingHostedChangedInvitedJoinedAndChatted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String topic = "MeetingPagesTest" + System.nanoTime();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		GreenMail mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// the meeting mailer sends through the JVM's default mail session, built on the system properties
		Field defaultSession = Session.class.getDeclaredField("defaultSession");
		defaultSession.setAccessible(true);
		Object oldSession = defaultSession.get(null);
		defaultSession.set(null, null);
		System.setProperty("mail.smtp.port", String.valueOf(port));
		// the mails go from the organization's address (its contact, the lowest key)
		DataObject contacts = DataAccess.get("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), Long.valueOf(1), QueryConstants.EQUAL));
		Row org = contacts.getFirstRow("AaaContactInfo");
		Object before = org.get("EMAILID");
		org.set("EMAILID", "desk@example.com");
		contacts.updateRow(org);
		DataAccess.update(contacts);
		try {
			String form = "date=2027-01-20&meetingTime1=3&meetingTime2=30&meridiem=PM&agenda=Rollout&presenter=&agentType=prompt"
					+ "&emailIDs=" + URLEncoder.encode("ann@example.com\nbob@example.com", "UTF-8");
			assertEquals("FAILED", BehindLicence.post(admin, "/HostMeeting.do", form.replace("date=2027-01-20", "date=") + "&topic=" + topic).body().trim());
			assertTrue(DataAccess.get("McSystems", new Criteria(Column.getColumn("McSystems", "TOPIC"), topic, QueryConstants.EQUAL)).isEmpty());

			String page = BehindLicence.post(admin, "/HostMeeting.do", form + "&topic=" + topic).body().trim();
			Matcher hosted = Pattern.compile("/login/meeting_details.jsp\\?meetingKey=(\\w+)").matcher(page);
			assertTrue(page, hosted.find());
			String key = hosted.group(1);
			String details = BehindLicence.get(admin, page).body();
			assertTrue(details, details.contains("<h1>" + topic + "</h1>") && details.contains("ann@example.com\nbob@example.com"));
			assertTrue(BehindLicence.get(admin, "/login/meetings.jsp").body().contains("meetingKey=" + key + "\">" + topic + "</a>"));

			String hidden = "&hiddenTopic=" + topic + "&hiddenDate=2027-01-20&hiddenMeetingTime1=3&hiddenMeetingTime2=30&hiddenMeridiem=PM"
					+ "&hiddenAgenda=Rollout&hiddenPresenter=desk@example.com&hiddenAgentType=prompt&hiddenEmailIDs="
					+ URLEncoder.encode("ann@example.com\nbob@example.com\n", "UTF-8");
			String update = form.replace("bob%40example.com", "carl%40example.com").replace("meetingTime1=3", "meetingTime1=4")
					.replace("presenter=", "presenter=desk@example.com");
			assertTrue(BehindLicence.post(admin, "/UpdateMeeting.do", update + "&topic=" + topic + "+moved&meetingKey=" + key + hidden).body().contains(key));
			assertEquals("Mail sent successfully", BehindLicence.post(admin, "/InviteParticipant.do", "meetingKey=" + key + "&emailIDs=dora@example.com").body().trim());
			details = BehindLicence.get(admin, page).body();
			assertTrue(details, details.contains(topic + " moved") && details.contains("16:30"));
			assertTrue(details, details.contains("ann@example.com\ncarl@example.com\ndora@example.com\n"));

			assertEquals("meetingKey=" + key, BehindLicence.post(admin, "/JoinMeeting.do", "inviteekey=" + key).body().trim());
			Matcher chat = Pattern.compile("name=\"chid\" value=\"(\\d+)\"").matcher(details);
			assertTrue(chat.find());
			BehindLicence.post(admin, "/JoinChat.do", "chid=" + chat.group(1) + "&uname=administrator");
			BehindLicence.post(admin, "/SendMessage.do", "chid=" + chat.group(1) + "&sender=administrator&sid=1&msg=Slides+ready");
			assertTrue(BehindLicence.get(admin, "/GetTranscript.do?chid=" + chat.group(1)).body().contains("Slides ready"));
			assertTrue(mail.waitForIncomingEmail(5000, 7));

			// with the mail server gone, a change whose mails cannot go is not answered as done
			try (ServerSocket gone = new ServerSocket(0)) {
				System.setProperty("mail.smtp.port", String.valueOf(gone.getLocalPort()));
			}
			defaultSession.set(null, null);
			assertEquals("FAILED", BehindLicence.post(admin, "/UpdateMeeting.do", update + "&topic=" + topic + "+moved&meetingKey=" + key + hidden).body().trim());
		} finally {
			org.set("EMAILID", before);
			contacts.updateRow(org);
			DataAccess.update(contacts);
			System.clearProperty("mail.smtp.port");
			defaultSession.set(null, oldSession);
			mail.stop();
			Column column = Column.getColumn("McSystems", "TOPIC");
			DataAccess.delete(new Criteria(column, topic, QueryConstants.EQUAL).or(new Criteria(column, topic + " moved", QueryConstants.EQUAL)));
		}
	}

	/**
	 * The meetings a user is invited to: the invitee's copy of a meeting (its MEETING_KEY the
	 * presenter's row), shared to the user's address, is listed once, the presenter's row not.
	 */
	@Test
	public void theMeetingsTheUserIsInvitedToAreListed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String topic = "Invited" + System.nanoTime();
		DataObject contacts = DataAccess.get("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), Long.valueOf(1), QueryConstants.EQUAL));
		Row org = contacts.getFirstRow("AaaContactInfo");
		Object before = org.get("EMAILID");
		org.set("EMAILID", "desk@example.com");
		contacts.updateRow(org);
		DataAccess.update(contacts);
		try {
			Object presenters = null;
			for (int copy = 0; copy < 2; copy++) {
				DataObject meeting = DataAccess.constructDataObject();
				Row systems = new Row("McSystems");
				systems.set("TOPIC", topic);
				systems.set("DATENTIME", Long.valueOf(System.currentTimeMillis()));
				systems.set("RANDOM_ID", "12345");
				systems.set("STATUS", Integer.valueOf(0));
				meeting.addRow(systems);
				DataAccess.add(meeting);
				presenters = presenters == null ? systems.get("SYS_ID") : presenters;
				systems.set("MEETING_KEY", presenters);
				meeting.updateRow(systems);
				Row shared = new Row("McSharedSystems");
				shared.set("SYS_ID", systems.get("SYS_ID"));
				shared.set("SHARED_FROM", "ann@example.com");
				shared.set("SHARED_TO", "desk@example.com");
				shared.set("SHARE_ROLE", "participant");
				meeting.addRow(shared);
				DataAccess.update(meeting);
			}
			String page = BehindLicence.get(admin, "/login/meetings.jsp").body();
			assertEquals(page, 1, page.split(">" + topic + "</a>", -1).length - 1);
		} finally {
			org.set("EMAILID", before);
			contacts.updateRow(org);
			DataAccess.update(contacts);
			DataAccess.delete(new Criteria(Column.getColumn("McSystems", "TOPIC"), topic, QueryConstants.EQUAL));
		}
	}
}
