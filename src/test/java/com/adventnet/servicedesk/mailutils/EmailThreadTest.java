/*
 * Runs the desk's mail fetching thread end to end against an in-process GreenMail server. Two
 * mails are delivered over SMTP into the desk user's mailbox. An IncomingMailServer row points the
 * fetcher at that mailbox over POP3, and the MailFetching THREAD_STATE setting is set to RUNNING
 * before the thread is created. The test polls WorkOrder once a second until both mails are
 * requests and the server lists no messages. The finally block puts the setting back, deletes the
 * server row and the requests, and stops GreenMail.
 */
package com.adventnet.servicedesk.mailutils;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The mail fetching thread behind the licence check: each of two mails waiting in the desk's
 * mailbox on a real mail server (GreenMail, POP3 on its standard port, which the thread connects
 * to) becomes a request, and the mails are taken off the server.
 */
public class EmailThreadTest {

	@Test
	public void makesARequestOfEachMail() throws Exception {
		BehindLicence.server();
		int smtp;
		// Port 0 makes the system pick a free port. The socket is closed at once so GreenMail can
		// bind that port for SMTP.
		try (ServerSocket s = new ServerSocket(0)) {
			smtp = s.getLocalPort();
		}
		// POP3 stays on 110 because that is where the fetcher connects. Only SMTP, used just to
		// deliver the test mails, takes the free port.
		GreenMail mailServer = new GreenMail(new ServerSetup[] { new ServerSetup(110, "localhost", "pop3"), new ServerSetup(smtp, "localhost", "smtp") });
		mailServer.start();
		String subject = "Mail thread " + System.nanoTime();
		Long serverId = null;
		// Holds the earlier THREAD_STATE value, or null when no row existed, so the finally block
		// can restore exactly what was there.
		String state = null;
		try (Connection c = RelationalAPI.getInstance().getConnection()) {
			mailServer.setUser("desk@example.com", "desk", "secret");
			GreenMailUtil.sendTextEmail("desk@example.com", "ann.lee@example.com", subject + " printer", "The printer is jammed.", new ServerSetup(smtp, "localhost", "smtp"));
			GreenMailUtil.sendTextEmail("desk@example.com", "bob.ray@example.com", subject + " screen", "The screen flickers.", new ServerSetup(smtp, "localhost", "smtp"));
			// the mailbox fetched (a fetch interval that keeps the thread asleep after its first round), the fetching running
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO IncomingMailServer (HOSTNAME, USERNAME, USERPWD, PORTID, MAILFETCHINTERVAL)"
					+ " SELECT 'localhost', 'desk', 'secret', PORTID, 100000 FROM MailPortDetails WHERE EMAILTYPE = 'pop3' RETURNING SERVERID");
					ResultSet rs = ps.executeQuery()) {
				rs.next();
				serverId = rs.getLong(1);
			}
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = 'MailFetching' AND PARAMETER = 'THREAD_STATE'")) {
				state = rs.next() ? rs.getString(1) : null;
				// Inserts or updates depending on whether the row existed, so the setting reads
				// RUNNING either way.
				st.executeUpdate(state == null ? "INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES ('MailFetching', 'THREAD_STATE', 'RUNNING')"
						: "UPDATE GlobalConfig SET PARAMVALUE = 'RUNNING' WHERE CATEGORY = 'MailFetching' AND PARAMETER = 'THREAD_STATE'");
			}

			// The new object isn't kept. The test only watches what happens in WorkOrder and on
			// the mail server.
			new EmailThread();

			int requests = 0;
			// At most 60 one-second rounds. The loop continues while fewer than two requests exist
			// or the server still lists messages.
			for (int i = 0; i < 60 && (requests < 2 || mailServer.getReceivedMessages().length > 0); i++) {
				Thread.sleep(1000);
				try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM WorkOrder WHERE TITLE LIKE ?")) {
					// The prefix of this run's unique subject starts both mails' titles, so the
					// count covers only their requests.
					ps.setString(1, subject + "%");
					try (ResultSet rs = ps.executeQuery()) {
						rs.next();
						requests = rs.getInt(1);
					}
				}
			}
			assertEquals(2, requests);
			assertEquals(0, mailServer.getReceivedMessages().length);
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				// Deletes the setting if the test created it; otherwise writes the old value back.
				st.executeUpdate(state == null ? "DELETE FROM GlobalConfig WHERE CATEGORY = 'MailFetching' AND PARAMETER = 'THREAD_STATE'"
						: "UPDATE GlobalConfig SET PARAMVALUE = '" + state + "' WHERE CATEGORY = 'MailFetching' AND PARAMETER = 'THREAD_STATE'");
				if (serverId != null) {
					st.executeUpdate("DELETE FROM IncomingMailServer WHERE SERVERID = " + serverId);
				}
				st.executeUpdate("DELETE FROM WorkOrder WHERE TITLE LIKE '" + subject + "%'");
			}
			// Stopped after the database cleanup, inside finally, so the ports are freed even when
			// an assertion failed.
			mailServer.stop();
		}
	}
}
