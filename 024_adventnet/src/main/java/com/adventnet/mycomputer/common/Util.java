/*
 * Mail and time helpers for the meeting service. Each mail sender fetches settings from
 * PersistenceHandler.getMailerDetails, reads an HTML template from the web application folder, and
 * replaces the ##-prefixed placeholders. It then attaches a header image under a per-message
 * Content-ID and hands everything to sendMail, which drives a fresh Mailer. Meeting mails show the
 * start time in the invitee's zone through getTimeInUserTimeZone, which shifts GMT millis by the
 * user's offset and then formats them as GMT. The class also probes a gateway over HTTP, hashes
 * strings with MD5 and spaces out meeting keys.
 */
package com.adventnet.mycomputer.common;

import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class Util {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static Logger logger =
        Logger.getLogger(Util.class.getName());

    /**
     * Returns the MD5 of the input's ASCII bytes as 32 uppercase hex digits.
     */
    public static String digest(String input) throws Exception {
        final MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] b = input.getBytes("ASCII");

        // Compute numeric message digest...
        b = md.digest(b);
        // Convert message digest value to hex...
        final StringBuffer result = new StringBuffer();
        for(int i = 0; i < b.length; i++)
        {
            // Masking before the shift keeps the high nibble in 0..15 even for negative bytes; for
            // 0xA7, b1 is 10 and b2 is 7, which gives "A7".
            final byte b1 = (byte)((b[i] & 0xf0) >> 4);
            final byte b2 = (byte)(b[i] & 0xf);

            if(b1 < 10)
            {
                result.append((char)(b1 + (byte)'0'));
            }
            else
            {
                result.append((char)((byte)'A' + (b1 - 10)));
            }
            if(b2 < 10)
            {
                result.append((char)(b2 + (byte)'0'));
            }
            else
            {
                result.append((char)((byte)'A' + (b2 - 10)));
            }
        }
        return result.toString();
    }

    //~--- get methods --------------------------------------------------------

    private static String getMailFileLocation(String webAppName, String templateName) {
        // Builds <server.dir>/webapps/<webAppName>/<templateName>; if the server.dir property is
        // unset, the path begins with the text "null".
        return System.getProperty("server.dir") + File.separator + "webapps" + File.separator + webAppName + File.separator + templateName;
    }

    //~--- methods ------------------------------------------------------------

    private static String readFile(String fileLocation) throws Exception {
        logger.log(Level.FINEST,"Reading file from location: '" + fileLocation + "'");
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new FileReader(fileLocation));

        try {
            String line = null;

            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, ends with the platform separator, whatever
                // line endings the file had.
                buffer.append(line).append(LINE_SEPARATOR);
            }
        } finally {
            // Closing in finally releases the file even when a read fails.
            reader.close();
        }
        return buffer.toString();
    }

    private static String getContentID(String imageFileLocation, String email) throws Exception {
        // Adding the current time makes the ID differ between sends of the same image to the same
        // address.
        return digest(imageFileLocation + email + System.currentTimeMillis());
    }

    private static void sendMail(String smtpServer, String fromAddress, String subject, String mailText, String imageFileLocation, String imageContentID,
                                 String email) throws Exception {
    	logger.log(Level.FINEST,"Sending mail ...");
        logger.log(Level.FINEST," Mail -> server: " + smtpServer + "; from: " + fromAddress + "; ;subject: " + subject + "; imageContentID: " + imageContentID + "; to: " +
            email);

        Mailer mailer = new Mailer();

        mailer.setDebug(false);
        mailer.setSmtpServerName(smtpServer);
        mailer.setFromAddress(fromAddress);
        mailer.setToAddresses(email);
        // A null CC means send adds no CC header.
        mailer.setCcAddresses(null);
        mailer.setSubject(subject);
        mailer.send(mailText, imageFileLocation, imageContentID);
        logger.log(Level.FINEST,"Mail sent successfully to: " + email);
    }

    public static void sendPlainTextMail(String fromAddress, String to, String cc, String subject, String comments) throws Exception {
    	PersistenceHandler.MailerDetails mailerDetails = PersistenceHandler.getMailerDetails();
        logger.log(Level.FINEST,"Sending mail ...");
        logger.log(Level.FINEST," Mail -> server: " + mailerDetails.smtpServer + "; from: " + fromAddress + "; ;subject: " + subject + "; to: " + to);
        System.out.println("\n\n\nCC: "+cc+"\n\n");
        // The literal "cc" means copy the sender; any other value is used as the CC addresses. cc
        // must not be null, because equals is called on it.
        if (cc.equals("cc"))
        {
           cc = fromAddress;
        }
        Mailer mailer = new Mailer();

        mailer.setDebug(false);
        mailer.setSmtpServerName(mailerDetails.smtpServer);
        mailer.setFromAddress(fromAddress);
        mailer.setToAddresses(to);
        mailer.setCcAddresses(cc);
        mailer.setSubject(subject);
        // Null image arguments make Mailer send a plain-text message.
        mailer.send(comments, null, null);
        logger.log(Level.FINEST,"Mail sent successfully to: " + to);
    }

    public static void sendMeetingInvitationMail(PersistenceHandler.MeetingDetails meetingDetails, String inviteeEmail, String roleInMeeting) throws Exception {
        sendMeetingMail(meetingDetails, inviteeEmail, "MeetingInvitation");
    }

    public static void sendUpdatedMeetingDetailsMail(PersistenceHandler.MeetingDetails meetingDetails, String inviteeEmail) throws Exception {
        sendMeetingMail(meetingDetails, inviteeEmail, "MeetingUpdated");
    }

    private static void sendMeetingMail(PersistenceHandler.MeetingDetails meetingDetails, String inviteeEmail, String kind) throws Exception {
    	PersistenceHandler.MailerDetails mailerDetails = PersistenceHandler.getMailerDetails();
        // The meeting creator becomes the sender, replacing the configured from address on this
        // details object.
        mailerDetails.fromAddress = meetingDetails.creatorEmailID;

        // Element 0 is the date and element 1 is the time with a zone abbreviation, both in the
        // invitee's zone.
        List dateAndTime = getTimeInUserTimeZone(inviteeEmail, meetingDetails.startTime);
        String date = dateAndTime.get(0).toString();
        String time = dateAndTime.get(1).toString();

        String templateLocation = "";
        String subject = "";
        // Any other kind leaves both templateLocation and subject empty.
        if (kind.equals("MeetingInvitation")) {
            templateLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.meetingInvitationTemplate);
            subject = mailerDetails.meetingInvitationSubject + ": " + meetingDetails.topic;
        } else if (kind.equals("MeetingUpdated")) {
            templateLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.updatedMeetingInvitationTemplate);
            subject = mailerDetails.updatedMeetingInvitationSubject + " : " + meetingDetails.topic;
        }
        String html = readFile(templateLocation);
        // quoteReplacement makes any '$' or '\' in user values literal text instead of group
        // references.
        html = html.replaceAll("##ShareToEmail", Matcher.quoteReplacement(inviteeEmail));
        html = html.replaceAll("##MeetingTopic", Matcher.quoteReplacement(meetingDetails.topic));
        html = html.replaceAll("##MeetingDate", Matcher.quoteReplacement(date));
        html = html.replaceAll("##MeetingTime", Matcher.quoteReplacement(time));
        html = html.replaceAll("##MeetingAgenda", meetingDetails.agenda == null ? "" : Matcher.quoteReplacement(meetingDetails.agenda));
        html = html.replaceAll("##MeetingCreatorFirstName", Matcher.quoteReplacement(meetingDetails.creatorFirstName));
        String presenterEmailID = meetingDetails.presenterEmailID;
        String presenterUserName = meetingDetails.presenterUserName ;
        // An empty presenter name falls back to the presenter's email address.
        if (presenterUserName.equals("")) {
        	presenterUserName = presenterEmailID;
        }
        html = html.replaceAll("##MeetingPresenterUserName", Matcher.quoteReplacement(presenterUserName));
        html = html.replaceAll("##MeetingPresenterEmailID", Matcher.quoteReplacement(presenterEmailID));
        // For example, the key "2A4B1CDEF3G5" becomes "2A4B 1CDE F3G5".
        String meetingKeyWithSpace = insertCharacterAtEveryNthPosition(meetingDetails.meetingKey, ' ', 4);
        html = html.replaceAll("##MeetingKey", meetingKeyWithSpace);
        String imageFileLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.headerImage);
        String imageContentID = getContentID(imageFileLocation, inviteeEmail);
        // Points the template's image reference at the inline part whose Content-ID is
        // imageContentID.
        html = html.replaceAll("##ImageLocation", "cid:" + imageContentID);
        // The presenter gets a link that starts the meeting, and every other invitee gets a link
        // carrying their own email.
        if (inviteeEmail.equals(meetingDetails.presenterEmailID)) {
        	html = html.replaceAll("##URL", mailerDetails.inviteeURL + meetingDetails.meetingKey + "&startMeeting=true"); 
        } else {
        	html = html.replaceAll("##URL", Matcher.quoteReplacement(mailerDetails.inviteeURL + meetingDetails.meetingKey + "&email=" + URLEncoder.encode(inviteeEmail, "UTF-8").replace("%40", "@")));
        }
        sendMail(mailerDetails.smtpServer, mailerDetails.fromAddress, subject, html, imageFileLocation, imageContentID, inviteeEmail);
    }

    public static void sendRegistrationMail(String userName, String password, String email) throws Exception {
    	PersistenceHandler.MailerDetails mailerDetails = PersistenceHandler.getMailerDetails();
        String templateLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.registrationTemplate);
        String html = readFile(templateLocation);

        html = html.replaceAll("##UserName", Matcher.quoteReplacement(userName));
        html = html.replaceAll("##Password", Matcher.quoteReplacement(password));

        String imageFileLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.headerImage);
        String imageContentID = getContentID(imageFileLocation, email);

        html = html.replaceAll("##ImageLocation", "cid:" + imageContentID);
        // Uses the same image and Content-ID scheme as the meeting mails.
        sendMail(mailerDetails.smtpServer, mailerDetails.fromAddress, mailerDetails.registrationSubject, html, imageFileLocation, imageContentID, email);
    }

    public static void sendPasswordMail(String userName, String password, String email) throws Exception {
    	PersistenceHandler.MailerDetails mailerDetails = PersistenceHandler.getMailerDetails();
        String templateLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.forgotPasswordTemplate);
        String html = readFile(templateLocation);

        html = html.replaceAll("##UserName", Matcher.quoteReplacement(userName));
        html = html.replaceAll("##Password", Matcher.quoteReplacement(password));

        String imageFileLocation = getMailFileLocation(mailerDetails.webAppName, mailerDetails.headerImage);
        String imageContentID = getContentID(imageFileLocation, email);

        html = html.replaceAll("##ImageLocation", "cid:" + imageContentID);
        // Differs from sendRegistrationMail only in its template and subject.
        sendMail(mailerDetails.smtpServer, mailerDetails.fromAddress, mailerDetails.forgotPasswordSubject, html, imageFileLocation, imageContentID, email);
    }

    /**
   * Is gateway alive ?
   */
      public static boolean isGatewayAlive(String gatewayName) {
          HttpURLConnection connect = null;
          try {
      	// Requests a fixed JSP on the gateway host over plain HTTP.
      	URL url = new URL("http://" + gatewayName +"/login/isgatewayalive.jsp");
              connect = (HttpURLConnection) url.openConnection();
              // Reading the response message opens the connection and sends the request.
              String response = connect.getResponseMessage();
              // The status code is only logged, so any HTTP response, an error status included,
              // counts as alive.
              int responseCode = connect.getResponseCode();
      	logger.log(Level.FINE, "response >> " + response);
      	logger.log(Level.FINE, "response code >> " + responseCode);
          }
          catch(IOException ioe) {
      	ioe.printStackTrace();
      	logger.log(Level.SEVERE,"Util.isGatewayAlive -> returning false");
      	return false;
          }
          catch(Exception e) {
      	e.printStackTrace();
          }
          finally {
          	if ( connect != null)
          	{
      		// Disconnecting in finally frees the connection on every path.
      		connect.disconnect();
          	}
          }
          logger.log(Level.SEVERE,"Util.isGatewayAlive -> returning true");
          return true;
      }

      public static String getHostName() {
        logger.log(Level.FINE,"Inside Util.getHostName-----");
      	String GatewayName = null;
      	try{
      		InetAddress addr = InetAddress.getLocalHost();
      		// Get IP Address
      		addr.getAddress();

      		// Gives the canonical host name of the local machine, or null when the local host
      		// can't be resolved.
      		GatewayName = addr.getCanonicalHostName();
      	}catch(UnknownHostException e)
      	{
      	}
        logger.log(Level.SEVERE,"returning Util.getHostName --> GatewayName >> " + GatewayName);
        return GatewayName;
      }

    public static String insertCharacterAtEveryNthPosition(String string, char chr, int n) {
        StringBuffer meetingKeyWithSpace = new StringBuffer();

        // Puts chr before each positive index divisible by n, never at the start or end:
        // "ABCDEFGHI" with ' ' and 4 gives "ABCD EFGH I". n must be non-zero once the string has
        // two or more characters, because i % 0 throws ArithmeticException.
        for (int i = 0; i < string.length(); i++) {
            if (i > 0) {
                if (i % n == 0) {
                    meetingKeyWithSpace.append(chr);
                }
            }
            meetingKeyWithSpace.append(string.charAt(i));
        }
        return meetingKeyWithSpace.toString();
    }

    /**
     * Returns the zone's offset from GMT in milliseconds at the given date: the raw offset, plus
     * the DST savings when the date falls in daylight time. For a zone one hour ahead during
     * summer time, that is 3,600,000 + 3,600,000 = 7,200,000.
     */
    public static int getTimeZoneOffset(TimeZone tz, Date date) {
        int tzOffset;
        int raw = tz.getRawOffset();

        boolean isDayLight = tz.inDaylightTime(date);

        tzOffset = raw;
        if (isDayLight) {
            int dst = tz.getDSTSavings();

            tzOffset += dst;
        }
        return tzOffset;
    }

    //~--- get methods --------------------------------------------------------

    /**
     * @return return 2 strings - meeting date and meeting time
     */
    public static List getTimeInUserTimeZone(String emailID, long gmtTimeInMillis) {
    	long milliSecondsTimeInUserTimeZone = getMilliSecondsTimeInUserTimeZone(emailID, gmtTimeInMillis);
    	// The shifted millis hold the user's wall-clock time, so formatting in GMT prints that
    	// local date and time unchanged: 12:00 GMT for a +5:30 user prints as 17:30.
    	Date meetingDate = new Date();
    	meetingDate.setTime(milliSecondsTimeInUserTimeZone);
    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
    	sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    	String dateStr = sdf.format(meetingDate);
    	sdf.applyPattern("HH:mm");
    	String timeStr = sdf.format(meetingDate);
    	sdf.applyPattern("z");
    	// Only the zone abbreviation is formatted in the user's real zone; an unknown or empty ID
    	// makes TimeZone.getTimeZone fall back to GMT.
    	sdf.setTimeZone(TimeZone.getTimeZone(PersistenceHandler.getTimeZoneOfUser(emailID)));
    	String tzStr = sdf.format(meetingDate);
    	List dateAndTime = new ArrayList(2);
    	dateAndTime.add(dateStr);
    	dateAndTime.add(timeStr + " " + tzStr);
    	return dateAndTime;
    }

    public static long getMilliSecondsTimeInUserTimeZone(String emailID, long gmtTimeInMillis) {
    	String gmtTimeZoneID="GMT";
    	String userTimeZoneID ="";
    	// A null email skips the lookup, and an empty zone ID means GMT, so in either case the
    	// result equals the input.
    	if (emailID != null) {
    	    userTimeZoneID = PersistenceHandler.getTimeZoneOfUser(emailID);	
    	}
    	if (userTimeZoneID.equals("")) {
    		userTimeZoneID = gmtTimeZoneID;
    	}
        Date meetingDate = new Date();

        meetingDate.setTime(gmtTimeInMillis);
        // The offset uses the DST state at the original GMT instant. The result is not a true
        // instant but the GMT millis plus the offset, for example plus 19,800,000 for a zone five
        // and a half hours ahead.
        meetingDate.setTime(meetingDate.getTime()+getTimeZoneOffset(TimeZone.getTimeZone(userTimeZoneID), meetingDate));
        long milliSecondsTimeInUserTimeZone = meetingDate.getTime();
        return milliSecondsTimeInUserTimeZone;
    }

}
