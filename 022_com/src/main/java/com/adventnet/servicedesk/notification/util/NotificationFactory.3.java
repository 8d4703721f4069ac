package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class NotificationFactory {

    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private ServiceDeskUtil sdUtil = null;
    private HashMap inlineAttachments = null;

    public String sendMailNotification(String toAddress, 
                                       String title, 
                                       String description, 
                                       String ccAddress, 
                                       String contentType, 
                                       String[] fileAttachments, 
                                       Long userId, 
                                       Long deptID, 
                                       String inReplyTo, 
                                       String bccAddress, 
                                       String charSet, 
                                       Long woId, 
                                       String fromAddress, 
                                       String... varArg) throws ServiceDeskException {

        // Only "\n" is removed from the subject, because a header value cannot carry a raw line
        // break. "\r" is left in place.
        title = title.replaceAll("\n", "");
        String cleanHTML = "";
        
        // Any content type containing "html", such as "text/html", has its HTML cleaned.
        if(contentType != null && contentType.indexOf("html") >= 0){
            cleanHTML = StringUtil.getInstance().getCleanHTML(description);
            description = cleanHTML;
        }
        // The spellcheck marker may appear with either attribute order, but only one order is
        // removed per call. If the first form is present, the second is not tried.
        if(description.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1){
            description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
        }
        else{
            description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
  
        }
        logger.log(Level.INFO, "IRT in 9 : " + inReplyTo);
        String fromName = null;
        // When the caller supplies an address, it doubles as the display name unless it is
        // replaced later.
        if (fromAddress != null) {
            fromName = fromAddress;
        }
        String messageID = null;
        logger.log(Level.INFO, 
                   "Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}", 
                   new String[] { toAddress, ccAddress, contentType });
        String host = null;
        Integer port = null;
        Properties props = System.getProperties();
        boolean tlsEnabled = false;
        String emailType = null;
        Integer portId = null;
        Criteria criteria = null;
        try {
            // With no charset given, the configured mail encoding is used.
            if (charSet == null) {
                charSet = sdUtil.getMailSettings("EncodingType", "CharSet");
            }
            logger.log(Level.INFO, " charSet ---------> " + charSet);
            DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
            // If the cached server settings lack the table, host stays null, and the send is
            // rejected with 18010 further down.
            if (outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")) {
                host = (String)outgoingMailDO.getFirstValue("OutgoingMailServer", "HOSTNAME");
                logger.log(Level.FINE, " host ---------> " + host);
                portId = (Integer)outgoingMailDO.getFirstValue("OutgoingMailServer", "PORTID");
                logger.log(Level.FINE, " port id ---------> " + portId);
                tlsEnabled = (Boolean)outgoingMailDO.getFirstValue("OutgoingMailServer", "TLS_ENABLED");
                logger.log(Level.INFO, " tlsEnabled ---------> " + tlsEnabled);
            }
            // Port and email type are read only when a port id is configured. Without one, no port
            // property is set here.
            if (portId != null) {
                DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
                Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"),
                                           portId, 0);
                logger.log(Level.INFO, "Port criteria : {0}", ct);
                Row portRow = portDO.getRow("MailPortDetails", ct);
                emailType = (String)portRow.get("EMAILTYPE");
                logger.log(Level.INFO, " emailType ---------> " + emailType);
                port = (Integer)portRow.get("PORT");
                logger.log(Level.INFO, " port ---------> " + port);
            }
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", 
                                                                e);
            sde.setErrorCode(18009);
            throw sde;
        }

        try {
            logger.log(Level.INFO, "F_ADD : Trying to get the from address");
            // The sender is chosen in this order. An explicit fromAddress wins. With a department,
            // the queue's Group_ReplyAddress is used, falling back to the first sender entry of
            // the department. Without a department, the outgoing mail alias is used.
            if (fromAddress == null && deptID != null) {
                Vector vtr = sdUtil.getDeptSenderDetails(deptID);
                //set the queue related reply to address:
                Criteria wo_QUE_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", 
                                                                     "WORKORDERID"), 
                                                    woId, 0);
                Long queID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Queue", 
                                                                             wo_QUE_Crit, 
                                                                             "QUEUEID");

                if (queID != null) {
                    Criteria grpReplyCrit = new Criteria(Column.getColumn("Group_ReplyAddress", 
                                                                          "QUEUEID"), 
                                                         queID, 0);
                    DataObject grpReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Group_ReplyAddress", 
                                                                                                       grpReplyCrit);
                    if (!grpReplyAddrDO.isEmpty()) {
                        fromName = (String)grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("SENDER_NAME");
                        fromAddress = (String)grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("REPLY_ADDRESS");

                        // A blank queue reply address falls back to the department's first entry,
                        // and that entry's sender name replaces the queue's sender name as well.
                        if (fromAddress == null || fromAddress.equals("")) {
                            if (vtr != null) {
                                Hashtable ht = (Hashtable)vtr.elementAt(0);
                                fromName = (String)ht.get("SENDER_NAME");
                                fromAddress = (String)ht.get("REPLY_ADDRESS");
                            } else {
                                logger.log(Level.INFO, " fromAddress is null  ");
                            }
                        } else {
                            logger.log(Level.INFO, " fromAddress is null  ");
                        }
                    } else {
                        if (vtr != null) {
                            Hashtable ht = (Hashtable)vtr.elementAt(0);
                            fromName = (String)ht.get("SENDER_NAME");
                            fromAddress = (String)ht.get("REPLY_ADDRESS");
                        } else {
                            logger.log(Level.INFO, " fromAddress is null  ");
                        }
                    }
                } else {
                    if (vtr != null) {
                        Hashtable ht = (Hashtable)vtr.elementAt(0);
                        fromName = (String)ht.get("SENDER_NAME");
                        fromAddress = (String)ht.get("REPLY_ADDRESS");
                    } else {
                        logger.log(Level.INFO, " fromAddress is null  ");
                    }
                }
            } else if (fromAddress == null) {
                DataObject outgoingMailAliasesDO = ServiceDeskUtil.getInstance().getOutGoingMailAliasesCache();
                if (outgoingMailAliasesDO != null && outgoingMailAliasesDO.containsTable("OutgoingMailAliases")) {
                    fromAddress = (String)outgoingMailAliasesDO.getValue("OutgoingMailAliases", "FROMEMAILID", criteria);
                    fromName = (String)outgoingMailAliasesDO.getValue("OutgoingMailAliases", "SENDERNAME", criteria);
                }
            }
            logger.log(Level.INFO, " fromName ---------> " + fromName);
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent." + 
                                                                e);
            sde.setErrorCode(18009);
            throw sde;
        }
        // The host is checked after the sender lookup, so a sender lookup failure (18009) is
        // reported before a missing host (18010).
        if (host == null || host.equals("")) {
            ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
            sde.setErrorCode(18010);
            throw sde;
        } else if (fromAddress != null && !fromAddress.equals("")) {
            props.put("mail.from", fromAddress);
            props.put("mail.host", host);
            if (port != null) {
                props.put("mail.smtp.port", port.toString());
            }
            if (tlsEnabled){
                props.put("mail.smtp.starttls.enable", "true");
            }
            // For "smtps" the connection is opened over SSL from the start, and fallback "false"
            // stops a retry over a plain socket.
            if (emailType!= null && "smtps".equals(emailType)){
                props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtp.socketFactory.port", port.toString());
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
            }

            SMTPAuthenticator authenticator;
            Session session;
            try {
                logger.log(Level.INFO, 
                           "Going to check any additional property for mail sending in MailProperties table for :: " + 
                           emailType);
                // Extra MailProperties entries for this email type are added after the settings
                // above and before the authenticator and session read the same props.
                MailUtilities.getInstance().checkAndAddMailProperties(emailType, 
                                                                      props);
                authenticator = getSMTPAuthenticator(props);
                session = Session.getInstance(props, authenticator);
                session.setDebug(false);
            } catch (Exception e) {
                ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.", 
                                                                    e);
                sde.setErrorCode(18009);
                throw sde;
            }
            MimeMessage message = new MimeMessage(session);
            InternetAddress ia = null;
            try {
                logger.log(Level.INFO, "fromName-- : " + fromName);
                logger.log(Level.INFO, "fromAddress-- : " + fromAddress);
                ia = new InternetAddress(fromAddress);
                if (fromName != null && !fromName.equals("")) {
                    // The display name is encoded in charSet. An unsupported charset is reported
                    // without an error code.
                    ia.setPersonal(fromName, charSet);
                }
            } catch (AddressException ae) {
                ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.", 
                                                                    ae);
                sde.setErrorCode(18012);
                throw sde;
            } catch (UnsupportedEncodingException ue) {
                ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.", 
                                                                    ue);
                throw sde;
            }
            try {
                if (ia != null) {
                    message.setFrom(ia);
                    if (toAddress != null) {
                        // Each list may hold several comma-separated addresses, and each display
                        // name is set again in charSet.
                        InternetAddress[] tos = InternetAddress.parse(toAddress);
                        int tolen = tos.length;
                        for (int loop = 0; loop < tolen; loop++) {
                            InternetAddress too = tos[loop];
                            too.setPersonal(too.getPersonal(), charSet);
                        }
                        message.addRecipients(javax.mail.Message.RecipientType.TO, 
                                              tos);
                    }
                    if (ccAddress != null) {
                        InternetAddress[] tos = InternetAddress.parse(ccAddress);
                        int tolen = tos.length;
                        for (int loop = 0; loop < tolen; loop++) {
                            InternetAddress too = tos[loop];
                            too.setPersonal(too.getPersonal(), charSet);
                        }
                        message.addRecipients(javax.mail.Message.RecipientType.CC, 
                                              tos);
                    }
                    if (bccAddress != null) {
                        InternetAddress[] tos = InternetAddress.parse(bccAddress);
                        int tolen = tos.length;
                        for (int loop = 0; loop < tolen; loop++) {
                            InternetAddress too = tos[loop];
                            too.setPersonal(too.getPersonal(), charSet);
                        }
                        message.addRecipients(javax.mail.Message.RecipientType.BCC, 
                                              tos);
                    }

                    // For these three charsets the subject is Base64 encoded explicitly. Any other
                    // charset is left to setSubject, which picks the encoding itself. The same
                    // charset list appears again for the body and for attachment names, and all
                    // three must stay in step.
                    if ("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || 
                        "GB2312".equals(charSet)) {
                        message.setSubject(MimeUtility.encodeText(title, charSet, 
                                                                  "B"));
                    } else {
                        message.setSubject(title, charSet);
                    }
                    MimeBodyPart mbp1 = new MimeBodyPart();
                    ArrayList<Object> parts = new ArrayList<Object>();
                    System.out.println("before if content Type check.");
                    // Plain text has HTML stripped. If stripping fails, the description is sent as
                    // it stands.
                    if (contentType == null || 
                        "text/plain".equals(contentType)) {
                        System.out.println("Inside if content Type check.");
                        try {
                            //Removing HTML content from TEXT/PLAIN
                            description = this.sdUtil.getHTMLStrippedValue(description);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        System.out.println("Inside else content Type check.");
	                try
                        {
                            // content keeps the full HTML and is the only copy that gets
                            // replacements. description is consumed by the scanning loop and is
                            // set back from content once the loop is done.
                            String content = description;
                            System.out.println("-------------BDescription - start ----------");
                            System.out.println(description);
                            System.out.println("-------------BDescription - end ----------");
                            int srcIdx = description.indexOf("<img src=");
                            if (srcIdx == -1) {
                                srcIdx = description.indexOf("<IMG src=");
                            }
                            System.out.println("srcIdx : " + srcIdx);
                            int inlineIdx = description.indexOf("inlineimages");
                            System.out.println("inlineIdx : " + inlineIdx);
                            ArrayList<Object> imageUrls = new ArrayList<Object>();
                            ArrayList<Object> inlineUrls = new ArrayList<Object>();
                            // Each "<img src=" is paired with the next "inlineimages" occurrence,
                            // and the scan stops as soon as either is missing. srcIdx + 10 skips
                            // the 9 characters of "<img src=" plus the opening quote. For <img
                            // src="/inlineimages/a.png" />, imageUrls gets "/inlineimages/a.png\"
                            // /" (trimmed later at the quote) and inlineUrls gets
                            // "inlineimages/a.png".
                            while (srcIdx >= 0 && inlineIdx >= 0) {
                                System.out.println("Inside the while loop of srcIdx ...");
                                String inlineString = description.substring(inlineIdx, description.length());
                                description = description.substring(srcIdx + 10, description.length());
                                int quoteIdx = description.indexOf(">");
                                // The end of the inline path is looked up in this order: "\" />",
                                // "\">", "\"  >". If none is found, the substring below throws,
                                // and no inline image is embedded because the exception reaches
                                // the catch further down.
                                int quoteIdx1 = inlineString.indexOf("\" />");
                                if (quoteIdx1 == -1) {
                                    quoteIdx1 = inlineString.indexOf("\">");
                                }
                                if (quoteIdx1 == -1) {
                                    quoteIdx1 = inlineString.indexOf("\"  >");
                                }
                                imageUrls.add(description.substring(0, quoteIdx));
                                String inlineURL = inlineString.substring(0, quoteIdx1);
                                inlineUrls.add(inlineURL);
                                try {
                                    // Skips past the closing '>' of the current tag. If that goes
                                    // past the end, the description is kept as it is and the
                                    // search resumes from it.
                                    description = description.substring(quoteIdx + 4, description.length());
                                }
                                catch (Exception ae) {
                                    logger.log(Level.INFO, "Error while getting description.substring "+ae);
                                }
                                inlineIdx = description.indexOf("inlineimages");
                                srcIdx = description.indexOf("<img src=");
                                if (srcIdx == -1) {
                                    srcIdx = description.indexOf("<IMG src=");
                                }
                            }
                            for (int i = 0; i < imageUrls.size(); i++) {
								// Paths are resolved against the parent of the working directory
								// and cut at the first quote. For example, "inlineimages/a.png\""
								// becomes "../inlineimages/a.png".
								String fileName = ".." + File.separator + (String) inlineUrls.get(i);
								int temp = fileName.indexOf("\"");
								String replaceUrl = (String) imageUrls.get(i);
								int replaceTemp = replaceUrl.indexOf("\"");
								if (replaceTemp >= 0) {
									replaceUrl = replaceUrl.substring(0, replaceTemp);
								}
								if (temp >= 0) {
									fileName = fileName.substring(0, temp);
								}
                                logger.log(Level.INFO, "fileNames:::::"+fileName);
                                logger.log(Level.INFO, "replaceUrl:::::"+replaceUrl);
								File file = new File(fileName);
								logger.log(Level.INFO, "Inline Images file.exists() : {0} file.isFile() : {1}", new String[] {new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
								// Only existing regular files that resolve under ../inlineimages
								// are embedded. Any other image keeps its original URL in the
								// HTML.
								if (file.exists() && file.isFile() && isInsideFolder(new File(".." + File.separator + "inlineimages"), file)) {
									FileDataSource source = new FileDataSource(file);
									DataHandler handler = new DataHandler(source);
									MimeBodyPart imageMbp = new MimeBodyPart();
									imageMbp.setDataHandler(handler);
									// The Content-ID "<Image" + i + ">" is what "cid:Image" + i
									// refers to in the HTML. Using the loop index keeps the ids
									// unique, even when some images are skipped, e.g. Image0 and
									// Image2.
									imageMbp.setHeader("Content-ID", "<Image" + i + ">");
									String partId = "cid:Image" + i;
									parts.add(imageMbp);
									// replaceAll reads replaceUrl as a regular expression, and
									// every match anywhere in the content is replaced by the cid
									// reference.
									content = content.replaceAll(replaceUrl, partId);
								}
							}
                            description = content;
                            System.out.println("-------------ADescription - start ----------");
                            System.out.println(description);
                            System.out.println("-------------ADescription - end ----------");
                        }
                        catch(Exception exp){
                            exp.printStackTrace();
                            logger.log(Level.INFO, "Error while adding inline images to mail content");
                        }
                    }
                    if (contentType != null) {
                        // The charset is appended to the content type, e.g.
                        // "text/html;charset=UTF-8".
                        mbp1.setContent(description, 
                                        contentType + ";charset=" + charSet);
                    } else {
                        mbp1.setContent(description, 
                                        "text/plain;charset=" + charSet);
                    }
                    if ("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || 
                        "GB2312".equals(charSet)) {
                        // Body parts in these charsets are sent base64 encoded.
                        mbp1.setHeader("Content-Transfer-Encoding", "base64");
                    }
                    // create the Multipart and its parts to it
                    Multipart mp = new MimeMultipart("mixed");
                    mp.addBodyPart(mbp1);
                    for (int j = 0; j < parts.size(); j++) {
                        mp.addBodyPart((MimeBodyPart) parts.get(j));
                    }
                    // inlineAttachments maps a Content-ID to a file path. It is cleared after one
                    // message, so a later call on the same instance does not attach the images
                    // again.
                    if (this.inlineAttachments != null && this.inlineAttachments.size() > 0) {
                        Iterator it = this.inlineAttachments.keySet().iterator();
                        while (it.hasNext()) {
                            String content_id = (String)it.next();
                            MimeBodyPart embedImage2 = new MimeBodyPart();
                            FileDataSource ds2 = new FileDataSource(new File((String)this.inlineAttachments.get(content_id)));
                            embedImage2.setDataHandler(new DataHandler(ds2));
                            embedImage2.setHeader("Content-ID", "<" + content_id + ">");
                            mp.addBodyPart(embedImage2);
                        }
                        this.inlineAttachments = null;
                    }
                    // Attachments that are empty, missing or not regular files are skipped without
                    // an error.
                    if (fileAttachments != null) {
                        for (int i = 0; i < fileAttachments.length; i++) {
                            String att = fileAttachments[i];
                            File file = new File(att);
                            logger.log(Level.INFO, "file.exists() : {0} file.isFile() : {1}", new String[] {new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
                            if (att != null && !att.equals("") && file.exists() && file.isFile()) {
                                MimeBodyPart mbp2 = new MimeBodyPart();
                                FileDataSource fds = new FileDataSource(att);
                                mbp2.setDataHandler(new DataHandler(fds));
                                // Attachment file names use the same charset-specific encoding as
                                // the subject.
                                if ("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || 
                                    "GB2312".equals(charSet)) {
                                    mbp2.setFileName(MimeUtility.encodeText(fds.getName(), 
                                                                            charSet, 
                                                                            "B"));
                                } else {
                                    mbp2.setFileName(MimeUtility.encodeText(fds.getName()));
                                }
                                mp.addBodyPart(mbp2);
                            }
                        }
                    }
                    message.setContent(mp);
                    logger.log(Level.INFO, "The contenttype has been set in the message");
                    Date currentDate = new Date();
                    message.setSentDate(currentDate);
                    // In-Reply-To lets mail clients thread the notification under the message it
                    // answers.
                    if (inReplyTo != null) {
                        System.out.println("IRT is not null so setting it to mess obj");
                        message.setHeader("In-Reply-To", inReplyTo);
                    }
                    // The first extra argument is the priority. "no_priority" means no X-Priority
                    // header is set. Matching is by case-sensitive substring: "very_high" gives
                    // High, "High" gives Medium, and anything else gives Medium.
                    if (varArg.length > 0) {
                        String priority = varArg[0];
                        if (!"no_priority".equals(priority)) {
                            String emailPriority = "Medium";
                            if (priority.contains("high")) {
                                emailPriority = "High";
                            } else if (priority.contains("low")) {
                                emailPriority = "Low";
                            }
                            message.setHeader("X-Priority", emailPriority);
                        }
                    }
                    Transport.send(message);
                    // The Message-ID is read only after sending, because send saves the message
                    // changes, which assigns the id.
                    messageID = message.getMessageID();
                    logger.log(Level.INFO, " message " + messageID);
                }
                return messageID;
            } catch (MessagingException me) {
                me.printStackTrace();
                ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", 
                                                                    me);
                sde.setErrorCode(18013);
                throw sde;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.", 
                                                                    e);
                sde.setErrorCode(18013);
                throw sde;
            }
        } else {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
            sde.setErrorCode(18011);
            throw sde;
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison, so a name like
     * "../inlineimages/../conf/x" is judged by where it really points. Appending the separator
     * stops a sibling folder from passing as a prefix: "/app/inlineimagesOld/a.png" does not start
     * with "/app/inlineimages/". A path that cannot be resolved counts as outside.
     */
    private boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            logger.log(Level.INFO, "Unable to resolve inline image path " + file);
            return false;
        }
    }

}
