package com.adventnet.facilities.helpdesk.mail.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.junit.Test;

/**
 * The facilities' mail fetching behind the licence check: two mails waiting in the desk's mailbox on
 * a real mail server (GreenMail, POP3) become facility requests (with their craftsperson state and
 * work trade) when the schedule is on, and are taken off the server.
 */
public class MailFetchingTaskTest {

	@Test
	public void makesAFacilityRequestOfEachMail() throws Exception {
		String subject = "Facility mail " + System.nanoTime();
		fetch(subject, (mailServer, c, smtp) -> {
			GreenMailUtil.sendTextEmail("facilities@example.com", "ann.lee@example.com", subject + " tap", "The tap leaks.", smtp);
			GreenMailUtil.sendTextEmail("facilities@example.com", "bob.ray@example.com", subject + " door", "The door is stuck.", smtp);
		}, (mailServer, c, smtp) -> {
			try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM WorkOrder w JOIN CP_WorkOrderStates cp ON cp.WORKORDERID = w.WORKORDERID"
					+ " JOIN WorkOrder_WorkTrade wt ON wt.WORKORDERID = w.WORKORDERID WHERE w.TITLE LIKE ?")) {
				ps.setString(1, subject + "%");
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					assertEquals(2, rs.getInt(1));
				}
			}
			assertTrue(noMailOf(mailServer, subject));
		});
	}

	/**
	 * The email parser on (delimiter "@@"): a parse mail of a new sender (who gets a login) whose HTML
	 * body holds a delimiter followed at once by "=" (no field name) after some text still becomes a
	 * request, and the fetch ends.
	 */
	@Test(timeout = 300000)
	public void aParseMailWithAnEmptyFieldNameBecomesARequest() throws Exception {
		String subject = "Facility parse mail " + System.nanoTime();
		String sender = "dana.fox." + System.nanoTime() + "@example.com";
		try {
			fetch(subject, (mailServer, c, smtp) -> {
				try (Statement st = c.createStatement()) {
					st.executeUpdate("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES ('EMAIL_PARSER', 'IS_ENABLED', 'true'),"
							+ " ('EMAIL_PARSER', 'EMAIL_PARSER_DELIMITER', '@@'), ('EMAIL_PARSER', 'EMAIL_PARSER_SUBJECT_ID', '[parse]')");
				}
				GreenMailUtil.sendMessageBody("facilities@example.com", sender, subject + " [parse]", "<p>The lift is stuck. @@=Lift@@</p>", "text/html", smtp);
			}, (mailServer, c, smtp) -> assertEquals(1, requests(c, subject)));
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				st.executeUpdate("DELETE FROM GlobalConfig WHERE CATEGORY = 'EMAIL_PARSER'");
			}
		}
	}

	/**
	 * A mail whose HTML body holds a script element in capitals becomes a request whose description
	 * keeps the body's markup without the script.
	 */
	@Test
	public void aMailsScriptIsLeftOutOfTheRequestsDescription() throws Exception {
		String subject = "Facility html mail " + System.nanoTime();
		fetch(subject, (mailServer, c, smtp) -> GreenMailUtil.sendMessageBody("facilities@example.com", "eve.hart@example.com", subject,
				"<p>The fan hums.</p><SCRIPT>hum()</SCRIPT>", "text/html", smtp), (mailServer, c, smtp) -> {
			try (PreparedStatement ps = c.prepareStatement("SELECT d.FULLDESCRIPTION FROM WorkOrder w JOIN WorkOrderToDescription d ON d.WORKORDERID = w.WORKORDERID WHERE w.TITLE = ?")) {
				ps.setString(1, subject);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					String description = rs.getString(1);
					assertTrue(description, description.contains("<p>The fan hums.</p>") && !description.contains("hum()"));
				}
			}
		});
	}

	/** A plain-text mail longer than a description holds becomes a request, and the fetch goes on: the mail is taken off the server. */
	@Test
	public void aLongTextMailBecomesARequest() throws Exception {
		String subject = "Facility long mail " + System.nanoTime();
		fetch(subject, (mailServer, c, smtp) -> GreenMailUtil.sendTextEmail("facilities@example.com", "gus.dale@example.com", subject,
				"The boiler log.\n".repeat(5000), smtp), (mailServer, c, smtp) -> {
			assertEquals(1, requests(c, subject));
			assertTrue(noMailOf(mailServer, subject));
		});
	}

	/** What a test does with the mail server and the database before the fetch (its mails) or after it (its checks). */
	private interface Step {
		void run(GreenMail mailServer, Connection c, ServerSetup smtp) throws Exception;
	}

	/**
	 * The desk's mailbox on a real mail server (GreenMail, POP3) with the mails that send gives it, the
	 * desk's incoming mail server pointed at it, the mail fetching schedule on (its next run far away:
	 * only this fetch runs), one fetch, then check; after that all is put back and the requests whose
	 * title begins with subject are deleted, with their files.
	 */
	private static void fetch(String subject, Step send, Step check) throws Exception {
		BehindLicence.server();
		int pop3 = freePort();
		int smtp = freePort();
		GreenMail mailServer = new GreenMail(new ServerSetup[] { new ServerSetup(pop3, "localhost", "pop3"), new ServerSetup(smtp, "localhost", "smtp") });
		mailServer.start();
		Long portId = null;
		Long scheduleId = null;
		Object[] input = null;
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			mailServer.setUser("facilities@example.com", "facilities", "secret");
			send.run(mailServer, c, new ServerSetup(smtp, "localhost", "smtp"));
			portId = id(c, "INSERT INTO MailPortDetails (EMAILTYPE, PORT) VALUES ('pop3', ?) RETURNING PORTID", (long) pop3);
			id(c, "INSERT INTO IncomingMailServer (HOSTNAME, USERNAME, USERPWD, PORTID) VALUES ('localhost', 'facilities', 'secret', ?) RETURNING SERVERID", portId);
			try (ResultSet rs = st.executeQuery("SELECT s.SCHEDULE_ID, i.OPERATIONAL_STATUS, i.SCHEDULE_TIME FROM Schedule s JOIN Task_Input i ON i.SCHEDULE_ID = s.SCHEDULE_ID"
					+ " WHERE s.SCHEDULE_NAME = 'MailFetchingSchedule'")) {
				if (rs.next()) {
					input = new Object[] { rs.getLong(1), rs.getInt(2), rs.getTimestamp(3) };
				}
			}
			if (input == null) {
				scheduleId = id(c, "INSERT INTO Schedule (SCHEDULE_NAME) VALUES ('MailFetchingSchedule') RETURNING SCHEDULE_ID");
				id(c, "INSERT INTO Task_Input (SCHEDULE_ID, OPERATIONAL_STATUS, SCHEDULE_TIME) VALUES (?, 3, TIMESTAMP '2099-01-01 00:00') RETURNING INSTANCE_ID", scheduleId);
			} else {
				st.executeUpdate("UPDATE Task_Input SET OPERATIONAL_STATUS = 3, SCHEDULE_TIME = TIMESTAMP '2099-01-01 00:00' WHERE SCHEDULE_ID = " + input[0]);
			}

			new MailFetchingTask();

			check.run(mailServer, c, null);
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				if (scheduleId != null) {
					st.executeUpdate("DELETE FROM Schedule WHERE SCHEDULE_ID = " + scheduleId);
				} else if (input != null) {
					try (PreparedStatement ps = c.prepareStatement("UPDATE Task_Input SET OPERATIONAL_STATUS = ?, SCHEDULE_TIME = ? WHERE SCHEDULE_ID = ?")) {
						ps.setInt(1, (Integer) input[1]);
						ps.setTimestamp(2, (java.sql.Timestamp) input[2]);
						ps.setLong(3, (Long) input[0]);
						ps.executeUpdate();
					}
				}
				if (portId != null) {
					st.executeUpdate("DELETE FROM IncomingMailServer WHERE PORTID = " + portId);
					st.executeUpdate("DELETE FROM MailPortDetails WHERE PORTID = " + portId);
				}
				try (PreparedStatement ps = c.prepareStatement("SELECT WORKORDERID FROM WorkOrder WHERE TITLE LIKE ?")) {
					ps.setString(1, subject + "%");
					try (ResultSet rs = ps.executeQuery()) {
						// the request's files (a long mail's full description), kept in a folder named by its id
						File files = new File("fileAttachments");
						while (rs.next() && files.isDirectory()) {
							for (File folder : FileUtils.listFilesAndDirs(files, FalseFileFilter.INSTANCE, TrueFileFilter.INSTANCE)) {
								if (folder.getName().equals(rs.getString(1))) {
									FileUtils.deleteDirectory(folder);
								}
							}
						}
					}
				}
				try (PreparedStatement ps = c.prepareStatement("DELETE FROM WorkOrder WHERE TITLE LIKE ?")) {
					ps.setString(1, subject + "%");
					ps.executeUpdate();
				}
			}
			CacheManager.getCacheRepository().removeCachedData(Arrays.asList("IncomingMailServer", "MailPortDetails"));
			mailServer.stop();
		}
	}

	/** The number of requests whose title begins with subject. */
	private static int requests(Connection c, String subject) throws Exception {
		try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM WorkOrder WHERE TITLE LIKE ?")) {
			ps.setString(1, subject + "%");
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Whether no mail whose subject begins with subject is left on the mail server. */
	private static boolean noMailOf(GreenMail mailServer, String subject) {
		return Arrays.stream(mailServer.getReceivedMessages()).noneMatch(m -> {
			try {
				return m.getSubject().startsWith(subject);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static Long id(Connection c, String sql, Object... values) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
