/*
 * Builds and sends one MIME mail per sendMessage call through JavaMail. Settings and recipient
 * lists are given first through the setters and read only when the message is built, so they must
 * be in place before sending. The body is a multipart: the text part, or a text/HTML alternative,
 * comes first, followed by one part per attachment file.
 */
package com.adventnet.meetings.client.util;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Plain SMTP sender behind the meeting mails. Settings come as properties: FROMADDRESS,
 * SERVERADDRESS (the SMTP host), PORT, SUBJECT; recipients as vectors of addresses.
 */
public class SmtpMailer
{
	/**
	 * Until setProperties is called, props is empty, so the host falls back to localhost and the
	 * port to 25. The recipient vectors start empty.
	 */
	private Properties props = new Properties();
	private Vector toAddress = new Vector();
	private Vector ccAddress = new Vector();

	public void setProperties(Properties props)
	{
		// The given objects are kept, not copied, so changes the caller makes later show up in the
		// next send.
		this.props = props;
	}

	public void setToAddress(Vector toAddress)
	{
		this.toAddress = toAddress;
	}

	public void setCCAddress(Vector ccAddress)
	{
		this.ccAddress = ccAddress;
	}

	/**
	 * Sends the text (and the HTML alternative when given) to the recipients set before. replyTo
	 * may be null; attachments holds file paths.
	 */
	public void sendMessage(String text, String html, String replyTo, Vector attachments) throws Exception
	{
		Properties mailProps = new Properties();
		// Only the host and port are passed to JavaMail; the other keys are read directly from
		// props. For example, props without PORT sends on port 25.
		mailProps.setProperty("mail.smtp.host", props.getProperty("SERVERADDRESS", "localhost"));
		mailProps.setProperty("mail.smtp.port", props.getProperty("PORT", "25"));
		Session session = Session.getInstance(mailProps);
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(props.getProperty("FROMADDRESS")));
		// Each vector element becomes an address through toString, so any object whose text is an
		// address works.
		for (Object to : toAddress) {
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to.toString()));
		}
		for (Object cc : ccAddress) {
			msg.addRecipient(Message.RecipientType.CC, new InternetAddress(cc.toString()));
		}
		if (replyTo != null) {
			msg.setReplyTo(InternetAddress.parse(replyTo));
		}
		msg.setSubject(props.getProperty("SUBJECT", ""), "UTF-8");
		msg.setSentDate(new Date());
		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		// With both text and html, a multipart/alternative holds the plain part first and the HTML
		// part last, and mail readers prefer the later part. With only html, the body is HTML.
		// With neither, an empty plain body is sent.
		if (html != null && text != null) {
			MimeMultipart alternative = new MimeMultipart("alternative");
			MimeBodyPart plainPart = new MimeBodyPart();
			plainPart.setText(text, "UTF-8");
			alternative.addBodyPart(plainPart);
			MimeBodyPart htmlPart = new MimeBodyPart();
			htmlPart.setText(html, "UTF-8", "html");
			alternative.addBodyPart(htmlPart);
			body.setContent(alternative);
		} else if (html != null) {
			body.setText(html, "UTF-8", "html");
		} else {
			body.setText(text == null ? "" : text, "UTF-8");
		}
		multipart.addBodyPart(body);
		if (attachments != null) {
			for (Object path : attachments) {
				MimeBodyPart part = new MimeBodyPart();
				// Each path becomes a file part named after the file itself. For example, a path
				// ending in agenda.pdf is attached as agenda.pdf.
				FileDataSource source = new FileDataSource(path.toString());
				part.setDataHandler(new DataHandler(source));
				part.setFileName(source.getName());
				multipart.addBodyPart(part);
			}
		}
		msg.setContent(multipart);
		Transport.send(msg);
	}
}
