package com.adventnet.meetings.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.common.Util;
import com.adventnet.mycomputer.gateway.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Iterator;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A meeting booked through the Meeting bean (the host-meeting page's call): the meeting, its
 * owner, its chat room (from the messenger server the start runs) and the
 * presenter's and invitee's share rows are stored in PostgreSQL, and the bean reads
 * the meeting back by its encoded key. The invitation mails (the shipped meeting mail settings and
 * templates) reach GreenMail on the port the mail session's system properties name.
 */
public class MeetingBeanTest {

	@BeforeClass
	public static void start() throws Exception {
		// the start runs the messenger server (conf/wmsapi.properties) that gives the meeting its chat
		BehindLicence.server();
	}

	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void meetingIsBooked() throws Exception {
		String tag = "MeetingBeanTest" + System.nanoTime();
		String login = tag.toLowerCase();
		String email = login + "@example.com";
		String invitee = "guest" + login + "@example.com";
		DataObject user = DataAccess.constructDataObject();
		Row userRow = new Row("AaaUser");
		userRow.set("FIRST_NAME", tag);
		user.addRow(userRow);
		Row loginRow = new Row("AaaLogin");
		loginRow.set("USER_ID", userRow.get("USER_ID"));
		loginRow.set("NAME", login);
		user.addRow(loginRow);
		user = DataAccess.add(user);
		Long userId = (Long) user.getFirstValue("AaaUser", "USER_ID");
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		GreenMail mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// the meeting mailer sends through the JVM's default mail session built on the system properties
		Field defaultSession = Session.class.getDeclaredField("defaultSession");
		defaultSession.setAccessible(true);
		Object oldSession = defaultSession.get(null);
		defaultSession.set(null, null);
		System.setProperty("mail.smtp.port", String.valueOf(port));
		// the mails go from the creator's address, the first contact row of the store (the
		// organization's, which the organization details screen fills in): updated, it is stored
		// last, and the bean still takes it
		DataObject contacts = DataAccess.get("AaaContactInfo", (Criteria) null);
		Row first = null;
		for (Iterator<?> it = contacts.getRows("AaaContactInfo"); it.hasNext();) {
			Row r = (Row) it.next();
			if (first == null || (Long) r.get("CONTACTINFO_ID") < (Long) first.get("CONTACTINFO_ID")) {
				first = r;
			}
		}
		Object before = first.get("EMAILID");
		first.set("EMAILID", "creator@example.com");
		contacts.updateRow(first);
		DataAccess.update(contacts);
		try {
			Meeting meeting = new Meeting();
			meeting.setTopic(tag);
			meeting.setDateInMilliSeconds(1893456000000L);
			meeting.setAgenda("Quarterly review");
			meeting.setPresenter(email);
			meeting.setParticipants(invitee);
			meeting.setAgentType("web");
			MeetingInterface bean = (MeetingInterface) BeanUtil.lookup("Meeting", login);
			bean.addMeeting(meeting, login);

			DataObject booked = DataAccess.get("McSystems", eq("McSystems", "TOPIC", tag));
			Row own = null;
			for (Iterator it = booked.getRows("McSystems"); it.hasNext();) {
				Row r = (Row) it.next();
				if (r.get("SYS_ID").equals(r.get("MEETING_KEY"))) {
					own = r;
				}
			}
			assertNotNull("the creator's meeting row", own);
			Long sysId = (Long) own.get("SYS_ID");
			assertEquals(Long.valueOf(1893456000000L), own.get("DATENTIME"));
			assertEquals("Quarterly review", own.get("AGENDA"));
			assertEquals(userId, DataAccess.get("McSystemOwners", eq("McSystemOwners", "SYS_ID", sysId)).getFirstValue("McSystemOwners", "USER_ID"));
			assertNotNull(DataAccess.get("ChatDetails", eq("ChatDetails", "SYS_ID", sysId)).getFirstValue("ChatDetails", "CHAT_ID"));
			DataObject shares = DataAccess.get("McSharedSystems", eq("McSharedSystems", "SYS_ID", sysId));
			assertNotNull(shares.getRow("McSharedSystems", eq("McSharedSystems", "SHARE_ROLE", "presenter")));
			Row inviteeShare = shares.getRow("McSharedSystems", eq("McSharedSystems", "SHARED_TO", invitee));
			assertNotNull(inviteeShare);
			assertEquals("participant", inviteeShare.get("SHARE_ROLE"));
			assertEquals(email, inviteeShare.get("SHARED_FROM"));

			String key = EncodeDecodeKey.getEncodedMeetingKey(sysId.toString(), (String) own.get("RANDOM_ID"));
			Meeting read = bean.getMeetingDetails(login, key);
			assertEquals(tag, read.getTopic());
			assertEquals(email, read.getPresenter());
			assertTrue(read.getDateInMilliSeconds() > 0);

			assertTrue(mail.waitForIncomingEmail(5000, 2));
			for (MimeMessage sent : mail.getReceivedMessages()) {
				assertEquals("Meeting invitation: " + tag, sent.getSubject());
				assertEquals("creator@example.com", sent.getFrom()[0].toString());
				String to = sent.getAllRecipients()[0].toString();
				String body = GreenMailUtil.getBody(sent).replaceAll("=\\r?\\n", "").replace("=3D", "=");
				assertTrue(body, body.contains("inviteekey=" + key + (to.equals(email) ? "&startMeeting=true" : "&email=" + invitee)));
			}

			// an invitee added later (InviteParticipant.do) gets a copy of the meeting and its invitation
			String late = "late" + invitee;
			PersistenceHandler.MeetingDetails md = PersistenceHandler.addInvitee(sysId.longValue(), late);
			assertEquals(key, md.meetingKey);
			Util.sendMeetingInvitationMail(md, late, "participant");
			assertTrue(mail.waitForIncomingEmail(5000, 3));
			MimeMessage third = mail.getReceivedMessages()[2];
			assertEquals(late, third.getAllRecipients()[0].toString());
			assertEquals("creator@example.com", third.getFrom()[0].toString());
			// a topic with a dollar sign (a price) goes into the invitation as it is
			md.topic = tag + " $5";
			Util.sendMeetingInvitationMail(md, late, "participant");
			assertTrue(mail.waitForIncomingEmail(5000, 4));
			assertEquals("Meeting invitation: " + tag + " $5", mail.getReceivedMessages()[3].getSubject());

			// the invitee taken off again (UpdateMeeting.do): only that invitee's copy goes
			bean.deleteExInviteesInCreatorDB(sysId, Collections.singletonList(late));
			bean.deleteRowsInExInviteesDB(sysId.longValue(), Collections.singletonList(late));
			DataObject left = DataAccess.get("McSystems", eq("McSystems", "MEETING_KEY", sysId));
			assertNotNull(left.getRow("McSystems", eq("McSystems", "SYS_ID", sysId)));
			assertEquals(3, left.size("McSystems"));
			assertTrue(DataAccess.get("McSharedSystems", eq("McSharedSystems", "SHARED_TO", late)).isEmpty());
		} finally {
			first.set("EMAILID", before);
			contacts.updateRow(first);
			DataAccess.update(contacts);
			System.clearProperty("mail.smtp.port");
			defaultSession.set(null, oldSession);
			mail.stop();
			DataAccess.delete(eq("McSystems", "TOPIC", tag));
			DataAccess.delete(eq("AaaUser", "USER_ID", userId));
		}
	}
}
