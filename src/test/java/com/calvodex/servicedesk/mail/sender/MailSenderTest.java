/*
 * Three tests run after setUp loads the ServiceDesk configuration. The first renders a
 * notification mail with a cid image, a data-URI image and a file attachment to MIME, then parses
 * it back. The second stores a mail server row pointing at a local socket and checks what sendMail
 * transmits. The third points one sender's session at a socket that answers every message with a
 * 432 reply and counts the submissions. Each call to serve handles one connection and appends
 * every line it reads to a StringBuilder shared with the test thread.
 */
package com.calvodex.servicedesk.mail.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.mailutils.MailException;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
import com.calvodex.servicedesk.mailutils.OutgoingMailBuilder;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Properties;

import org.junit.Test;

/** Needs PostgreSQL: notification mails are built to MIME and sent to the configured SMTP server. */
public class MailSenderTest {

	/**
	 * These bytes are written to the logo file and also embedded as a data URI; both inline image
	 * parts must decode back to exactly these bytes.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3 };

	@Test
	public void mailWithInlineImagesAndAttachmentIsRenderedToMime() throws Exception {
		setUp();
		File dir = Files.createTempDirectory("mailtest").toFile();
		File logo = new File(dir, "logo.png");
		Files.write(logo.toPath(), PNG);
		File report = new File(dir, "report.txt");
		Files.write(report.toPath(), "the report".getBytes("UTF-8"));
		HashMap<String, String> inline = new HashMap<String, String>();
		inline.put("SolnIcn", logo.getPath());
		// The title holds a newline, and the subject assertion below expects it to come back as a
		// single space.
		OutgoingMail mail = new OutgoingMailBuilder().setSystemNotification(true).setToAddress("Requester <req@example.com>").setTitle("Request #7\nclosed")
			.setDescription("<p>Done <img src=\"cid:SolnIcn\"> <img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(PNG) + "\"></p>")
			.setContentType("text/html").setFileAttachments(new String[] { report.getPath() }).setInlineAttachments(inline).build();

		JavaMailSender sender = (JavaMailSender) MailSender.getMailSender(mail);
		Session session = Session.getInstance(new Properties());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The message is written to bytes and parsed again as a fresh MimeMessage, so the
		// assertions see the MIME structure a receiver would get, not the objects in memory.
		sender.getMimeMessage(session, true).writeTo(out);
		MimeMessage read = new MimeMessage(session, new ByteArrayInputStream(out.toByteArray()));

		assertEquals("Request #7 closed", read.getSubject());
		assertEquals("yes", read.getHeader("sdp-system-mail")[0]);
		Multipart mixed = (Multipart) read.getContent();
		assertTrue(mixed.getContentType().startsWith("multipart/mixed"));
		// The multipart/mixed root is expected to hold two parts: a related part carrying the HTML
		// and both images, and then the report attachment.
		assertEquals(2, mixed.getCount());
		Multipart related = (Multipart) mixed.getBodyPart(0).getContent();
		assertEquals(3, related.getCount());
		String html = (String) related.getBodyPart(0).getContent();
		// The data URI must have been replaced by a cid reference, so the HTML keeps no embedded
		// base64 image.
		assertTrue(html.contains("cid:SolnIcn") && !html.contains("data:image"));
		for (int i = 1; i < 3; i++) {
			BodyPart image = related.getBodyPart(i);
			String cid = image.getHeader("Content-ID")[0];
			// Content-ID values come wrapped in angle brackets, and dropping the first and last
			// character gives the id the HTML refers to; for example "<SolnIcn>" becomes
			// "SolnIcn".
			assertTrue(html.contains("cid:" + cid.substring(1, cid.length() - 1)));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			image.getDataHandler().writeTo(bytes);
			assertArrayEquals(PNG, bytes.toByteArray());
		}
		BodyPart attachment = mixed.getBodyPart(1);
		assertEquals("report.txt", attachment.getFileName());
		assertEquals("the report", attachment.getContent().toString());
	}

	@Test
	public void mailIsSentThroughTheConfiguredSmtpServer() throws Exception {
		setUp();
		// Port 0 lets the operating system pick a free port, and the MailPortDetails row stores
		// that port so that sendMail connects to the fake server.
		try (ServerSocket smtp = new ServerSocket(0)) {
			DataObject settings = DataAccess.constructDataObject();
			Row port = new Row("MailPortDetails");
			port.set("EMAILTYPE", "smtp");
			port.set("PORT", Long.valueOf(smtp.getLocalPort()));
			settings.addRow(port);
			Row server = new Row("OutgoingMailServer");
			server.set("HOSTNAME", "localhost");
			// The server row takes the port row's PORTID before the add, so a single add stores
			// both rows already linked.
			server.set("PORTID", port.get("PORTID"));
			settings.addRow(server);
			settings = DataAccess.add(settings);
			Object serverId = settings.getFirstValue("OutgoingMailServer", "SERVERID");
			Object portId = settings.getFirstValue("MailPortDetails", "PORTID");
			StringBuilder received = new StringBuilder();
			// The fake serves one session and answers the end of the message with 250, so the send
			// succeeds.
			Thread fake = new Thread(() -> serve(smtp, received, "250 queued"));
			fake.start();
			try {
				OutgoingMail mail = new OutgoingMailBuilder().setToAddress("tech@example.com").setTitle("New request 42").setDescription("A printer is down").build();
				String messageId = MailSender.sendMail(mail);
				// The join waits up to 10 s for the fake to see QUIT and return, so received holds
				// the whole session before the assertions read it.
				fake.join(10000);
				assertTrue(messageId != null && received.toString().contains("Message-ID: " + messageId));
				assertTrue(received.toString().contains("RCPT TO:<tech@example.com>"));
				assertTrue(received.toString().contains("Subject: New request 42"));
				assertTrue(received.toString().contains("A printer is down"));
			} finally {
				DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), serverId, QueryConstants.EQUAL));
				DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portId, QueryConstants.EQUAL));
			}
		}
	}

	@Test
	public void mailThrottledWithReply432IsSubmittedOnceMoreThenFails() throws Exception {
		setUp();
		StringBuilder received = new StringBuilder();
		try (ServerSocket smtp = new ServerSocket(0)) {
			Thread fake = new Thread(() -> {
				// Up to five connections are served. Closing the socket makes accept fail, and the
				// loop then ends on the isClosed check.
				for (int i = 0; i < 5 && !smtp.isClosed(); i++) {
					serve(smtp, received, "432 4.3.2 Too many messages, try later");
				}
				closeQuietly(smtp);
			});
			fake.start();
			MailSender sender = MailSender.getMailSender(new OutgoingMailBuilder().setToAddress("tech@example.com").setTitle("New request 43").setDescription("A scanner is down").build());
			// Host and port are set on this sender's own session before send, so it reaches the
			// fake server and not a configured one.
			sender.senderConnectionMap.getSession().getProperties().setProperty("mail.smtp.host", "localhost");
			sender.senderConnectionMap.getSession().getProperties().setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
			try {
				sender.send();
				fail("a throttled mail counts as sent");
			} catch (MailException expected) {
			} finally {
				closeQuietly(smtp);
				fake.join(10000);
			}
		}
		// Splitting on a DATA command line with limit -1 gives one more piece than there are DATA
		// lines. A count of 2 therefore means the mail was submitted twice before send threw
		// MailException.
		assertEquals(2, received.toString().split("\\nDATA\\n", -1).length - 1);
	}

	private static void closeQuietly(ServerSocket smtp) {
		try {
			smtp.close();
		} catch (IOException e) {
		}
	}

	private static void setUp() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		// The configuration is loaded from conf/sql under the server.home just set, before any
		// mail is built or any row is stored.
		ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	/** A one-mail SMTP server: records the session's commands and the message, and answers its end with the reply. */
	private static void serve(ServerSocket smtp, StringBuilder received, String reply) {
		try (Socket s = smtp.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")); PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			// The greeting goes out first because an SMTP client waits for a 220 reply before
			// sending its first command.
			out.print("220 localhost\r\n");
			out.flush();
			boolean data = false;
			String line;
			while ((line = in.readLine()) != null) {
				// received is also read by the test thread, so appends are made while holding its
				// lock.
				synchronized (received) {
					received.append(line).append('\n');
				}
				// In data mode every line is message content. A line holding a single dot ends the
				// message and gets the reply passed in, which is what the tests vary.
				if (data) {
					if (line.equals(".")) {
						data = false;
						out.print(reply + "\r\n");
					}
				} else if (line.startsWith("DATA")) {
					data = true;
					out.print("354 go on\r\n");
				} else if (line.startsWith("QUIT")) {
					out.print("221 bye\r\n");
					out.flush();
					return;
				} else {
					// Any other command, such as EHLO, MAIL FROM or RCPT TO, is accepted with 250.
					out.print("250 ok\r\n");
				}
				out.flush();
			}
		} catch (Exception e) {
			// Failures, including accept throwing once the socket is closed, are recorded in
			// received instead of thrown, since this code runs on its own thread.
			received.append("failed: ").append(e);
		}
	}
}
