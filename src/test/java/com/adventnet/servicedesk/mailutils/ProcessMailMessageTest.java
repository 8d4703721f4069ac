/*
 * Builds a multipart mail in memory, writes it to bytes and parses it back, then checks the fields
 * that ProcessMailMessage and MailInterpreter take out of it. The parts nest as mixed, then
 * related, then alternative. A plain body and an HTML body sit in the alternative part, with an
 * inline PNG that the HTML refers to by content id. A text attachment sits beside the related
 * part. A priority row with a unique name is added first so the X-SDP-Priority header can resolve
 * to its generated id, and the finally block deletes that row.
 */
package com.adventnet.servicedesk.mailutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parsing step of the mail fetcher (MailProcessor.processEMail's first calls): a mail with
 * text and HTML bodies, an inline image, an attachment and a request-field header is taken apart
 * into the fields a request is made of, the header's priority name resolved to its id in
 * PostgreSQL.
 */
public class ProcessMailMessageTest {

	@BeforeClass
	public static void schema() throws Exception {
		// Runs once for the class. server.home is set to the working directory before
		// ConfPopulator populates conf/sql for the ServiceDesk module.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	@Test
	public void mailIsParsedIntoRequestFields() throws Exception {
		// The nanoTime suffix keeps the priority name unique, so the header's name lookup can
		// match only the row added here.
		String priority = "ProcessMailMessageTest" + System.nanoTime();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("PriorityDefinition");
		row.set("PRIORITYNAME", priority);
		dobj.addRow(row);
		// DataAccess.add returns the stored object, and the id generated for the new row is read
		// from it.
		dobj = DataAccess.add(dobj);
		Long priorityId = (Long) dobj.getFirstValue("PriorityDefinition", "PRIORITYID");
		try {
			MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
			mail.setFrom(new InternetAddress("jane@example.com", "Jane Doe"));
			mail.setRecipients(Message.RecipientType.TO, "help@example.com, desk@example.com");
			mail.setRecipients(Message.RecipientType.CC, "boss@example.com");
			mail.setSubject("Printer on floor 2 is jammed");
			mail.setHeader("In-Reply-To", "<abc@example.com>");
			mail.setHeader("X-SDP-Priority", priority);
			MimeMultipart alternative = new MimeMultipart("alternative");
			MimeBodyPart text = new MimeBodyPart();
			text.setText("It jams on every page.", "UTF-8");
			alternative.addBodyPart(text);
			MimeBodyPart html = new MimeBodyPart();
			// The HTML refers to the image as cid:shot1, which matches the image part's content id
			// without its angle brackets.
			html.setText("<p>It jams on every page.</p><img src=\"cid:shot1\">", "UTF-8", "html");
			alternative.addBodyPart(html);
			MimeBodyPart body = new MimeBodyPart();
			body.setContent(alternative);
			MimeMultipart related = new MimeMultipart("related");
			related.addBodyPart(body);
			MimeBodyPart image = new MimeBodyPart();
			image.setContent(new byte[] { 1, 2, 3 }, "image/png");
			image.setHeader("Content-Type", "image/png");
			image.setFileName("shot.png");
			image.setContentID("<shot1>");
			// Because it is marked inline, the image is expected in the inline map and not among
			// the attachments. The attachment count of 1 below checks this.
			image.setDisposition(MimeBodyPart.INLINE);
			related.addBodyPart(image);
			MimeMultipart mixed = new MimeMultipart("mixed");
			MimeBodyPart relatedPart = new MimeBodyPart();
			relatedPart.setContent(related);
			mixed.addBodyPart(relatedPart);
			MimeBodyPart log = new MimeBodyPart();
			log.setText("error 42", "UTF-8");
			log.setFileName("printer.log");
			// Marked as an attachment, this part is the one expected in the attached file list and
			// hash.
			log.setDisposition(MimeBodyPart.ATTACHMENT);
			mixed.addBodyPart(log);
			mail.setContent(mixed);
			// saveChanges fills in the MIME headers, such as content types and multipart
			// boundaries, before the mail is written out.
			mail.saveChanges();
			// as the fetcher gets it: the mail's bytes
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			mail.writeTo(bytes);
			// Parsing the written bytes gives a mail whose parts are read from a stream, as with a
			// fetched mail, and not the objects built above.
			mail = new MimeMessage(Session.getInstance(new Properties()), new java.io.ByteArrayInputStream(bytes.toByteArray()));

			ProcessMailMessage pmm = new ProcessMailMessage(mail);
			// Both processing steps run before any getter is read.
			pmm.processMailHeaders();
			pmm.processMail();
			assertEquals("Jane Doe", pmm.getSendersName());
			assertEquals("jane@example.com", pmm.getFromAddress());
			// The two To addresses come back joined by a comma, without the space they were set
			// with.
			assertEquals("help@example.com,desk@example.com", pmm.getToAddress());
			assertEquals("boss@example.com", pmm.getCCAddress());
			// With no Bcc header, the value is the literal text Not Provided, not null or empty.
			assertEquals("Not Provided", pmm.getBCCAddress());
			assertEquals("Printer on floor 2 is jammed", pmm.getSubject());
			assertEquals("<abc@example.com>", pmm.getInReplyTo());
			assertEquals("It jams on every page.", pmm.getMailContent());
			assertTrue(pmm.getHtmlMailContent().contains("<p>It jams on every page.</p>"));
			assertEquals("Yes", pmm.getMsgContainsHtml());
			assertEquals("Yes", pmm.getMsgContainsInline());
			// The inline map is keyed by the cid: reference used in the HTML, and it gives the
			// image's file name.
			assertEquals("shot.png", pmm.getInlineIdNameMapper().get("cid:shot1"));
			assertEquals(1, pmm.getAttachedFileNamesVec().size());
			assertEquals("printer.log", pmm.getAttachedFileNamesVec().get(0));
			// Attachment data is kept as a stream keyed by file name. Reading it back yields the
			// attachment's text.
			InputStream data = (InputStream) pmm.getAttachedFilesHash().get("printer.log");
			assertEquals("error 42", new String(data.readAllBytes(), StandardCharsets.UTF_8));

			// The priority name in the header resolves to the id generated above. With no category
			// header, CATEGORYID stays absent.
			Properties fields = MailInterpreter.getProcessedHeaders(mail);
			assertEquals(priorityId, fields.get("PRIORITYID"));
			assertEquals(null, fields.get("CATEGORYID"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYID"), priorityId, QueryConstants.EQUAL));
		}
	}
}
