/*
 * Holds mail settings and builds and sends one MIME message per send call over SMTP using
 * JavaMail. Callers set the server and addresses through the setters first, and send reads them
 * all. send stops early if no server name is set. It then chooses between a single plain-text part
 * and an HTML part with one inline image. send is synchronized, so sends through the same instance
 * run one at a time.
 */
package com.adventnet.mycomputer.common;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mailer {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private String smtpServerName;
    private String fromAddress;
    /**
     * When true and a from address is set, send adds the sender as a BCC recipient.
     */
    private boolean bccSender = false;
    private String toAddresses;
    private String ccAddresses;
    private String bccAddresses;
    private String replyToAddresses;
    private String subject;
    /**
     * Sent as the X-Mailer header on every message.
     */
    private String mailerID = "Mailer utility";
    private boolean debug = false;
    private Map imageMap = new HashMap();

    public void setSmtpServerName(String smtpServerName) {
        this.smtpServerName = smtpServerName;
    }

    public String getSmtpServerName() {
        return this.smtpServerName;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getFromAddress() {
        return this.fromAddress;
    }

    public void setBccSender(boolean bccSender) {
        this.bccSender = bccSender;
    }

    public boolean getBccSender() {
        return this.bccSender;
    }

    public void setToAddresses(String toAddresses) {
        this.toAddresses = toAddresses;
    }

    public String getToAddresses() {
        return this.toAddresses;
    }

    public void setCcAddresses(String ccAddresses) {
        this.ccAddresses = ccAddresses;
    }

    public String getCcAddresses() {
        return this.ccAddresses;
    }

    public void setBccAddresses(String bccAddresses) {
        this.bccAddresses = bccAddresses;
    }

    public String getBccAddresses() {
        return this.bccAddresses;
    }

    public void setReplyToAddresses(String replyToAddresses) {
        this.replyToAddresses = replyToAddresses;
    }

    public String getReplyToAddresses() {
        return this.replyToAddresses;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setMailerID(String mailerID) {
        this.mailerID = mailerID;
    }

    public String getMailerID() {
        return this.mailerID;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getDebug() {
        return this.debug;
    }

    public void addImage(String imageLocation) {
        this.imageMap.put(imageLocation, null);
    }

    public synchronized void send(String mailText, String imageFileLocation, String imageContentID) throws IOException, AddressException, MessagingException {
        if (this.smtpServerName == null) {
            throw new IllegalStateException("SMTP server name not set");
        }

        // Get system properties
        Properties props = System.getProperties();

        // Setup mail server
        props.setProperty("mail.smtp.host", this.smtpServerName);

        // Get a Session object
        Session session = Session.getDefaultInstance(props, null);
        session.setDebug(this.debug);

        // construct the message
        MimeMessage msg = new MimeMessage(session);
        msg.setSubject(this.subject);
        if (this.fromAddress != null) {
            msg.setFrom(new InternetAddress(this.fromAddress));
            if (this.bccSender) {
                msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(this.fromAddress));
            }
        }
        else {
            // With no from address, the no-argument setFrom takes the sender from the session's
            // mail.from setting or from the local user and host.
            msg.setFrom();
        }
        if (this.toAddresses != null) {
            // InternetAddress.parse accepts a comma-separated list and throws AddressException on
            // a malformed address.
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(this.toAddresses));
        }
        if (this.ccAddresses != null) {
            msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(this.ccAddresses));
        }
        if (this.bccAddresses != null) {
            // setRecipients replaces the whole BCC list, so when bccAddresses is set, the sender
            // copy added above is dropped.
            msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(this.bccAddresses));
        }
        if (replyToAddresses != null) {
            msg.setReplyTo(InternetAddress.parse(replyToAddresses));
        }
        MimeMultipart mp = new MimeMultipart();
        // The message gets one plain-text part only when both image arguments are null; a non-null
        // value in either one selects the HTML branch.
        if (imageFileLocation == null && imageContentID == null) {
            MimeBodyPart mbp = new MimeBodyPart();
            mbp.setText(mailText);
            mp.addBodyPart(mbp);
              
        }
        else { // add image to html mail at the given location
            // The "related" subtype marks the parts as one document, which lets the HTML refer to
            // the image part by its Content-ID.
            mp.setSubType("related");
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setContent(mailText, "text/html");
            mp.addBodyPart(mbp1);
            MimeBodyPart mbp2 = new MimeBodyPart();
            FileDataSource fds = new FileDataSource(imageFileLocation);
            mbp2.setFileName(fds.getName());
            mbp2.setDataHandler(new DataHandler(fds));
            // MIME requires the angle brackets here; the HTML refers to the same ID without them,
            // as "cid:" followed by the ID.
            mbp2.setHeader("Content-ID","<" + imageContentID + ">");
            mbp2.setDisposition("inline");
            mp.addBodyPart(mbp2);
        }
        msg.setContent(mp);
        msg.setSentDate(new Date());
        msg.setHeader("X-Mailer", this.mailerID);
        // Send the message
        Transport.send(msg);
    }
}
