/*
 * Checks that the booking notification task mails an invitee exactly once. It creates a requester
 * over HTTP, starts a GreenMail SMTP server on a free local port and adds outgoing-mail rows
 * pointing at it. It then switches invitee mails on and inserts two of today's bookings starting
 * in two minutes, both inviting the requester: one with 30 minutes' notice and one with "Never".
 * The task runs twice, and only one message, to the requester, may arrive. The finally block
 * deletes the bookings and mail rows, restores the config flag and system properties, drops the
 * cached mail tables and stops SMTP.
 */
package com.adventnet.facilities.roombooking.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.roombooking.util.RoomBookingNotification;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.Test;

/**
 * Needs PostgreSQL: the booking notification task (ScheduledRoomBookingTemplate) mails
 * the invitees of a meeting booked for today once, when its start is no more than its notification
 * time away, and leaves a booking whose notification is "Never" alone.
 */
public class RoomBookingNotificationTaskTest {

	/**
	 * nanoTime modulo 1000000 in decimal, used to keep the requester's names and address unique.
	 */
	private final String run = Long.toString(System.nanoTime() % 1000000);

	private static Criteria is(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	/**
	 * Adds one booking and one participant row in a single add and returns the generated MID.
	 */
	private static Object booking(String title, Object notifyBefore, Object invitee) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row booking = new Row("RoomBookingDefinition");
		booking.set("MEETINGTITLE", title);
		booking.set("AGENDA", "Plans");
		// Today's date comes from the notification helper itself, so it is in the format the task
		// compares against.
		booking.set("DATE", RoomBookingNotification.getInstance().getDateTodayForBooking());
		// two minutes from now ("24_1" just before midnight still reads as today's, two minutes on)
		int start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) + 2;
		// At 14:58 the start is 898 + 2 = 900 minutes, which is stored as "15_0".
		booking.set("START_TIME", start / 60 + "_" + start % 60);
		booking.set("NOTIFICATIONBEFORE", notifyBefore);
		dobj.addRow(booking);
		Row participant = new Row("MeetingParticipants");
		// The participant takes MID from the unsaved booking row, so both rows go in one add.
		participant.set("MID", booking.get("MID"));
		participant.set("INVITEID", invitee);
		dobj.addRow(participant);
		return DataAccess.add(dobj).getFirstValue("RoomBookingDefinition", "MID");
	}

	@Test
	public void inviteesOfTodaysBookingAreReminded() throws Exception {
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=Bo+Lind" + run + "&firstName=Bo" + run
				+ "&lastName=Lind&email=bo" + run + "%40example.test&userName=blind" + run);
		Object bo = DataAccess.get("SDUser", is("SDUser", "FIRSTNAME", "Bo" + run)).getFirstValue("SDUser", "USERID");
		int port;
		// Port 0 picks a free port. The socket closes before GreenMail binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		// A snapshot of the system properties, restored in the finally block.
		java.util.Properties before = (java.util.Properties) System.getProperties().clone();
		DataObject settings = DataAccess.constructDataObject();
		Row mailPort = new Row("MailPortDetails");
		mailPort.set("EMAILTYPE", "smtp");
		mailPort.set("PORT", Long.valueOf(port));
		settings.addRow(mailPort);
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "localhost");
		// The port, server and alias rows are linked through ids from the unsaved rows and added
		// together.
		server.set("PORTID", mailPort.get("PORTID"));
		settings.addRow(server);
		Row from = new Row("OutgoingMailAliases");
		from.set("SERVERID", server.get("SERVERID"));
		from.set("FROMEMAILID", "facilities@example.com");
		settings.addRow(from);
		settings = DataAccess.add(settings);
		// the mails to the invitees are on (the first RoomBookedConfig row), put back afterwards
		DataObject config = DataAccess.get("RoomBookedConfig", (Criteria) null);
		// wasOn is null when there is no config row (or its flag is null). Then a row is added and
		// deleted afterwards; otherwise the existing flag is set true and restored.
		Object wasOn = config.containsTable("RoomBookedConfig") ? config.getFirstValue("RoomBookedConfig", "EMAILONREQ") : null;
		if (wasOn == null) {
			Row on = new Row("RoomBookedConfig");
			on.set("EMAILONREQ", Boolean.TRUE);
			config.addRow(on);
			config = DataAccess.add(config);
		} else {
			config.getFirstRow("RoomBookedConfig").set("EMAILONREQ", Boolean.TRUE);
			config.updateRow(config.getFirstRow("RoomBookedConfig"));
			config = DataAccess.update(config);
		}
		// a notification time that has come: 30 minutes before the start (a choice of the seed)
		Object thirtyId = DataAccess.get("RoomBookingNotification", is("RoomBookingNotification", "NOTIFYBEFORE", "30"))
				.getFirstValue("RoomBookingNotification", "ID");
		Object never = DataAccess.get("RoomBookingNotification", is("RoomBookingNotification", "NOTIFYBEFORE", "Never"))
				.getFirstValue("RoomBookingNotification", "ID");
		Object reminded = null;
		Object left = null;
		try {
			reminded = booking("Reminded " + run, thirtyId, bo);
			left = booking("Never " + run, never, bo);

			// The second run must find nothing left to send for the reminded booking.
			new RoomBookingNotificationTask().executeTask(null);
			new RoomBookingNotificationTask().executeTask(null); // the next run reminds no one again

			// Waits up to 20 seconds for the first mail. The pause then gives any extra mail time
			// to arrive before counting exactly one.
			assertTrue(smtp.waitForIncomingEmail(20000, 1));
			Thread.sleep(2000);
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("bo" + run + "@example.test", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertEquals("Meeting room booked", smtp.getReceivedMessages()[0].getSubject());
		} finally {
			for (Object mid : new Object[] { reminded, left }) {
				if (mid != null) {
					// Null MIDs are skipped, because a booking may not have been added before a
					// failure.
					DataAccess.delete(is("RoomBookingDefinition", "MID", mid));
				}
			}
			if (wasOn == null) {
				DataAccess.delete(is("RoomBookedConfig", "CONFIGID", config.getFirstValue("RoomBookedConfig", "CONFIGID")));
			} else {
				config.getFirstRow("RoomBookedConfig").set("EMAILONREQ", wasOn);
				config.updateRow(config.getFirstRow("RoomBookedConfig"));
				DataAccess.update(config);
			}
			DataAccess.delete(is("OutgoingMailServer", "SERVERID", settings.getFirstValue("OutgoingMailServer", "SERVERID")));
			DataAccess.delete(is("MailPortDetails", "PORTID", settings.getFirstValue("MailPortDetails", "PORTID")));
			System.setProperties(before);
			// Cached copies of the deleted mail rows are dropped.
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
			smtp.stop();
		}
	}
}
