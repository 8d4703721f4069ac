/*
 * Builds MIME messages from this sender's recipient, subject, body and attachment fields and sends
 * them over SMTP through the session that senderConnectionMap supplies. send() builds the message
 * with getMimeMessage and tries Transport.send. On a 432 4.3.2 reply, checkForRetry and
 * retrySubmission resend it once. On a connection failure, send() switches to the alternate host.
 * When partial sending is on, it logs the recipients the server rejected. getMimeMessage picks a
 * plain body, a multipart/related body with inline images, or a multipart/mixed body with
 * attachments. sendSampleMail tests the outgoing configuration and reports the outcome as JSON.
 * Host and sender settings are written directly into the session's own Properties object.
 */
package com.calvodex.servicedesk.mail.sender;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.notification.util.Base64Coder;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mailutils.MailAttachment;
import com.calvodex.servicedesk.mailutils.MailException;
import com.calvodex.servicedesk.mailutils.OutgoingMail;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.activation.FileDataSource;
import jakarta.mail.Address;
import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.angus.mail.smtp.SMTPAddressFailedException;
import org.eclipse.angus.mail.smtp.SMTPSendFailedException;
import org.eclipse.angus.mail.util.MailConnectException;
import org.json.JSONObject;

/**
 * This class is used to send mail using java mail api.
 *
 *
 */


public class JavaMailSender extends MailSender{

    private static Logger logger = Logger.getLogger(JavaMailSender.class.getName());

    static final String ADDRESSTABLENAME = "OutgoingMailAliases";

    /**
     * Package-private, so only code in this package can create it. It does nothing but log which
     * sending mechanism was picked.
     */
    JavaMailSender() {
        logger.log(Level.INFO, "Going to send mail using javamail");

    }

    /**
     * Sends the parsed mail.
     * Try sending the mail over the configured host name, if it fails we try to connect to the alternate host name and send the mail.
     * @throws com.calvodex.servicedesk.mailutils.MailException Exception while sending email.
     * @return Message Id
     */
    @Override
    String send() throws MailException{

        // Start time for the elapsed milliseconds written to the success log just before the
        // message id is returned.
        long startTime = System.currentTimeMillis();
        Session session = senderConnectionMap.getSession();
        Properties props = session.getProperties();
        // Turns off the JavaMail protocol trace for sensitive mail, because that trace would print
        // the message as it goes to the server. This only ever switches debug off and never back
        // on, so the session stays quiet afterwards.
        if(debugEnabled && outgoingMail.isSensitiveEmail) {
            session.setDebug(false);
        }
        try {
            try{
                // Under an MSP license, mail.smtp.from sets the SMTP envelope sender to
                // senderAddress, separately from the From header. Any failure here is logged at
                // FINE and ignored, so the send still goes ahead.
                if(ServiceDeskUtil.isMSPLicense()) {
                    props.setProperty("mail.smtp.from",senderAddress);
                }
            }
            catch(Exception x) {
                logger.log(Level.FINE,"Error while putting senderAddress in from");
            }
            // Passing true builds the full message, attachments and inline images included.
            MimeMessage message = getMimeMessage(session, true);

            try{
                Transport.send(message);
            }catch(Exception sendException){
                try{
                    // checkForRetry either resends once, returning normally on success, or throws.
                    // Whatever it throws, whether the original exception or the resend's failure,
                    // is sorted by type in the handler below.
                    checkForRetry(message,sendException);
                }catch(Exception ex){
                    // A connection failure, as opposed to a rejection by a reachable server, is
                    // the only case that triggers failover to the alternate host.
                    if(ex instanceof MailConnectException){
                        Transport tr = null;
                        MailConnectException mce = (MailConnectException)ex;
                        String alternateHost = senderConnectionMap.getAlternateHost();
                        try{
                            String currentHost = props.getProperty("mail.smtp.host");
                        /*
                         * Boolean value stored in cache - to send further mails using the alternate mail server, if the primary mail server is not responding.
                         * We have to store the value, that the secondary mail server is used, in the mailer cache   for some sending mails if the primary server does not work.
                         */
                            if(MailUtilities.getInstance().sendingUsingAlternateHost() || MailUtilities.isNullOrEmptyString(alternateHost) || currentHost.equals(alternateHost)){
                                // No failover is tried in three cases: the mailer cache already
                                // marks the alternate host as in use, no alternate host is
                                // configured, or the host that just failed is the alternate
                                // itself. Every connectivity failure in this method carries error
                                // code 18013. The outer handler at the end of send wraps it into a
                                // MailException with code 413 unless it already is one.
                                logWithCause(Level.SEVERE,"Exception while sending mails through primary host",mce);
                                ServiceDeskException sde = new ServiceDeskException("Connectivity problem while sending mails through "+currentHost,mce);;
                                sde.setErrorCode(18013);
                                throw sde;
                            }
                            else{
                                logger.log(Level.INFO,"Connectivity problem while sending mails through mail server - {0}",currentHost);
                                logWithCause(Level.INFO,"Connectivity exception trace - ",mce);

                                logger.log(Level.INFO,"Going to send mails through secondary mail server - {0}",alternateHost);
                                // Both host properties are overwritten on the session's
                                // Properties. The transport obtained next, and later users of
                                // these same Properties, therefore talk to the alternate host.
                                props.setProperty("mail.host", alternateHost);
                                props.setProperty("mail.smtp.host", alternateHost);
                                tr = session.getTransport("smtp");
                        /*
                         * Store the value that the secondary mail server is used, in the mailer cache   for some sending mails if the primary server does not work.
                         */
                                try{
                                    // The alternate host is recorded in the mailer cache before
                                    // connecting, so the check above skips failover on later
                                    // sends. A failure to store it is only logged.
                                    MailUtilities.getInstance().setSendingUsingAlternateHost(alternateHost);
                                }catch(Exception e){
                                    logger.log(Level.INFO,"Exception while storing the cache value or sending error notification",e);
                                }
                                // The no-argument connect uses the host now set in the session
                                // properties, which is the alternate host.
                                tr.connect();
                                tr.sendMessage(message, message.getAllRecipients());
                        /*
                         * Mail notification for connectivity failure to primary mail server
                         */
                                try{
                                    // The implementation class is loaded by name through
                                    // reflection. Any failure to load it or to send the notice is
                                    // logged and does not undo the successful send. The notice
                                    // only goes out after the alternate host has accepted the
                                    // message.
                                    AeSdpBridgeInterface aeSdpBridgeInterface = (AeSdpBridgeInterface)(Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl")).newInstance();
                                    aeSdpBridgeInterface.notifySystemError("ERROR : Connectivity problem with primary mail server", "Couldn't connect the primary mail server - "+currentHost+". Hence, mails will be sent through the secondary mail server - "+alternateHost);
                                }catch(Exception e){
                                    logger.log(Level.INFO,"Exception while storing the cache value or sending error notification",e);
                                }
                            }
                        }
                        catch(MailConnectException mc){
                            // MailConnectException extends MessagingException, so it must be
                            // caught first. Reaching this block means the alternate connect also
                            // failed.
                            logWithCause(Level.SEVERE,"Both mail servers are failed to connect.",mc);
                            ServiceDeskException sde = new ServiceDeskException("Both mail servers are failed to connect.",mc);;
                            sde.setErrorCode(18013);
                            throw  sde;
                        }
                        catch(MessagingException me){
                            // Covers any other messaging error while connecting to or sending
                            // through the alternate host, such as a rejection by that server.
                            logWithCause(Level.INFO,"Exception while connecting through alternate mail server",me);
                            ServiceDeskException sde = new ServiceDeskException("Exception while sending mails through secondary mail server",me);
                            sde.setErrorCode(18013);
                            throw sde;
                        }
                        finally{
                            // The transport is closed on success and on failure. tr is still null
                            // if the exception came before getTransport.
                            if(tr != null){
                                tr.close();
                            }
                        }
                    }else if(ex instanceof MessagingException){
                        // Any other messaging failure. With partial sending on, failures limited
                        // to some recipients are logged and the mail is treated as sent.
                        boolean invalidAddress = false;
                        MessagingException o = (MessagingException) ex;
                        StringBuilder addresses = new StringBuilder();
                        // Follows the getNextException chain while each link is an
                        // SMTPAddressFailedException, collecting the rejected addresses. Example:
                        // send-failed → failed(a@x) → failed(b@y) → null builds ",a@x,b@y". o ends
                        // on the last address exception. When sendPartial is off the loop never
                        // runs and o stays the original exception.
                        while(sendPartial && o.getNextException()!=null && o.getNextException() instanceof SMTPAddressFailedException){
                            invalidAddress = true;
                            SMTPAddressFailedException e = (SMTPAddressFailedException) o.getNextException();
                            InternetAddress address = e.getAddress();
                            if(address!=null){
                                addresses.append(",").append(address);
                            }
                            o=e;
                        }
                        // Drops the leading comma. In the example above this gives "a@x,b@y".
                        String failedAddresses = addresses.length() > 0 ? addresses.substring(1) : "";
                        // If every recipient was rejected, the failure is rethrown rather than
                        // swallowed. Two rejected of two recipients throws, while one of three
                        // returns normally. When nothing was collected, "".split gives length 1,
                        // but invalidAddress is already false then, so this has no effect.
                        if((failedAddresses.split(",").length==message.getAllRecipients().length)){
                            invalidAddress = false;
                        }
                        // The rejected ids go to the system log under the mail subject, plus
                        // module and id when both are set. This happens whether or not the
                        // exception is rethrown.
                        if(!"".equals(failedAddresses)){
                            String logTitle = "Error while Sending mail(Subject-"+title+")";
                            if(module != null && moduleId!=null){
                                logTitle = logTitle+" in "+module+" id-"+moduleId;
                            }
                            ServiceDeskUtil.getInstance().populateSystemLog("Notification","mail",logTitle,"Invalid Email Id(s)-"+failedAddresses,1,2);
                        }
                        if(!invalidAddress){
                            // Throws the last exception in the chain when address failures were
                            // collected, otherwise the original one.
                            throw o;
                        }
                    } else {
                        // A failure that is not a MessagingException is only logged. The method
                        // then carries on and returns the message id as if the mail had been sent.
                        logWithCause(Level.INFO,"Exception while sending notification",ex);
                    }
                }
            }
            // Read from the Message-ID header; null if that header was never set on this message.
            String messageID = message.getMessageID();
            logger.log(Level.INFO, "__DEBUG__: Notification sent by JavaMail ---> mail sent in {0} ms ---> messageId {1}", new Object[]{System.currentTimeMillis() - startTime, messageID});
            return messageID;
        }
        catch(MailException mse){
            // MailException passes through unchanged so its own error code is kept. Every other
            // exception is wrapped with code 413.
            throw mse;
        }
        catch(Exception sde){
            throw new MailException(sde.getMessage(),sde,413);
        }
    }

    /**
     * Both the return code 432 and the text "432 4.3.2" in the exception message must match. A 432
     * reply with any other text is rethrown as is, like every other exception.
     */
    private void checkForRetry(MimeMessage message,Exception ex) throws Exception{
        // Retry only when the server answers with 432 4.3.2
        if (ex instanceof SMTPSendFailedException && ((SMTPSendFailedException) ex).getReturnCode() == 432 && (ex.getMessage().contains("432 4.3.2"))) {
            logWithCause(Level.INFO,"SMTPSendFailedException trace",ex);
            // On success this returns normally, so send() goes on to read the message id.
            retrySubmission(message);
        }
        else{
            throw ex;
        }
    }

    /**
     * Waits one second and sends the same MimeMessage again through Transport.send. The recipients
     * and subject are logged only at FINE level.
     */
    private void retrySubmission(MimeMessage message) throws Exception{
        logger.log(Level.INFO, "Going to retry sending");
        logger.log(Level.FINE,"toAddress :: {0}", Arrays.asList(message.getAllRecipients()));
        logger.log(Level.FINE,"subject :: {0}", message.getSubject());
        try{
            logger.log(Level.INFO, "Thread is put to sleep for 1s");
            // If the sleep is interrupted, this is logged and the resend happens at once.
            Thread.sleep(1000);
        }catch(Exception ex){
            logger.log(Level.SEVERE, "Exception while making thread to sleep", ex);
        }
        try{
            logger.log(Level.INFO, "Going to send mail after sleep");
            Transport.send(message);
        }
        catch(Exception ex){
            // The resend is tried once: a further failure, 432 reply or not, goes to the caller.
            throw ex;
        }
    }


    /**
     * Returns the mime message for the mail attachments.
     *
     * @return A MimeMessage.
     * @throws com.calvodex.servicedesk.mailutils.MailException Exception while creating MimeMessage.
     */
    MimeMessage getMimeMessage(Session session,boolean includeAttachments ) throws MailException {
        try{
            // Turns partial sending off explicitly when sendPartial is false. When it is true,
            // whatever value the session already holds is left as it is.
            if(!sendPartial){
                session.getProperties().put("mail.smtp.sendpartial","false");
            }
            MimeMessage message = new MimeMessage(session);
            message.setFrom(getFrom());
            if(toAddress != null){
                // InternetAddress.parse takes a comma-separated list. A malformed address ends up
                // as the generic "constructing the MimeMessage" MailException.
                InternetAddress[] tos = InternetAddress.parse(toAddress);
                for(InternetAddress too:tos){
                    // Each display name is set again with UTF-8, so non-ASCII names are encoded in
                    // the header.
                    too.setPersonal(too.getPersonal(),"UTF-8");
                }
                message.addRecipients(Message.RecipientType.TO, tos);
            }
            if(ccAddress != null){
                InternetAddress[] tos = InternetAddress.parse(ccAddress);
                for(InternetAddress too:tos){
                    too.setPersonal(too.getPersonal(),"UTF-8");
                }
                message.addRecipients(Message.RecipientType.CC, tos);
            }
            if(bccAddress != null){
                InternetAddress[] tos = InternetAddress.parse(bccAddress);
                for(InternetAddress too:tos){
                    too.setPersonal(too.getPersonal(),"UTF-8");
                }
                message.addRecipients(Message.RecipientType.BCC, tos);
            }
            message.setSubject(title, "UTF-8");

            MimeBodyPart contentPart = new MimeBodyPart(  );
            // This part is only used when the message turns out to be multipart. A plain message
            // gets the description directly at the end.
            contentPart.setContent(description,contentType+";charset=\"UTF-8\"");

            message.setSentDate(new Date());

            if(inReplyTo != null) {
                logger.log(Level.INFO,"Setting in-reply-to :: {0}",inReplyTo);
                message.setHeader("In-Reply-To",inReplyTo);
            }
            // System notifications are marked with a fixed header plus the instance id, so they
            // can be told apart from ordinary mail.
            if(systemNotification) {
                logger.log(Level.INFO, "System Header is set and Instance id is set as : {0}.", instanceId);
                message.setHeader("sdp-system-mail", "yes");
                message.setHeader("sdp-instance-id", instanceId);
            }

            boolean hasInline = false;
            boolean hasAttachment =  false;
            // Empty placeholders. They stay unused when includeAttachments is false, and the plain
            // body is set instead.
            MimeMultipart relatedMp = new MimeMultipart("related");
            MimeMultipart mixedMp = new MimeMultipart("mixed");

            if(includeAttachments) {
                // Plain-text mail never gets inline images. The related multipart always holds the
                // body first, so a count above 1 means at least one image. Example: body plus two
                // images gives a count of 3, so hasInline is true.
                if (!isPlainTextMail()) {
                    relatedMp = addInlineImagesPart(contentPart, relatedMp);
                    hasInline = relatedMp.getCount() >1;
                }
                // addAttachments also puts the body, or the related wrapper, first. A count above
                // 1 therefore means at least one real attachment.
                mixedMp = addAttachments(contentPart, relatedMp, hasInline, mixedMp);
                hasAttachment = mixedMp.getCount()>1;
            }
            // Inline images only: related. Any attachment: mixed, which wraps the related part
            // when images exist too. Neither: plain body with the UTF-8 content type.
            if(hasInline && !hasAttachment)
            {
                message.setContent(relatedMp);
            }
            else if(hasAttachment)
            {
                message.setContent(mixedMp);
            }
            else
            {
                message.setContent(description, contentType + ";charset=\"UTF-8\"");
            }
            return message;
        }catch (MailException me){
            // Rethrown unchanged so it is not re-wrapped by the generic handler below.
            throw me;
        }
        catch (Exception ex) {
            throw new MailException("Exception in constructing the MimeMessage", ex);
        }
    }

    /**
     * Constructs and returns the From Address.
     *
     * @return Address From Address.
     * @throws com.calvodex.servicedesk.mailutils.MailException Excpetion in Constructing From Address.
     */
    Address getFrom() throws MailException {
        // A malformed address maps to code 411 and an unsupported name encoding to 412. A null or
        // empty fromName leaves the address without a display name.
        InternetAddress ia = null;
        try {
            ia = new InternetAddress(fromAddress);
            if (fromName != null && !fromName.equals("")) {
                ia.setPersonal(fromName, "UTF-8");
            }
            return ia;
        } catch (AddressException ae) {
            throw new MailException("Wrongly formatted from address. Check for correct format.", ae, 411);
        } catch (UnsupportedEncodingException ue) {
            throw new MailException("Unsupported Encoding of personal name. Check for correct format.", ue,
                    412);
        }
    }


    /**
     * Adds the body as the first part, then one part per inline attachment, in attachment order.
     * Each part carries its Content-ID in angle brackets, as MIME requires for cid references.
     * Base64 attachments are decoded into memory; the others are read from their file path and
     * named. A MessagingException is logged, and the multipart is returned with whatever was added
     * before the failure.
     */
    private MimeMultipart addInlineImagesPart(MimeBodyPart contentPart,MimeMultipart relatedMp) {
        try {
            relatedMp.addBodyPart(contentPart);
            for (MailAttachment attachment : attachments) {
                if (attachment.isInline()) {
                    if (attachment.isBase64EncodedInline()) {
                        MimeBodyPart imagePart = new MimeBodyPart();
                        byte[] imageBytes = com.adventnet.servicedesk.notification.util.Base64Coder.decode(attachment.getBase64EncodedInlineString());
                        DataSource ds = new ByteArrayDataSource(imageBytes, attachment.getContentType());
                        imagePart.setDataHandler(new DataHandler(ds));
                        imagePart.setHeader("Content-ID", "<" + attachment.getContentId() + ">");
                        imagePart.setHeader("Content-Type",attachment.getContentType());
                        imagePart.setDisposition("inline");
                        relatedMp.addBodyPart(imagePart);
                    } else {
                        FileDataSource source = new FileDataSource(new File(attachment.getFilePath()));
                        DataHandler handler = new DataHandler(source);
                        MimeBodyPart imagePart = new MimeBodyPart();
                        imagePart.setDataHandler(handler);
                        imagePart.setHeader("Content-ID", "<" + attachment.getContentId() + ">");
                        imagePart.setHeader("Content-Type",attachment.getContentType());
                        imagePart.setFileName(attachment.getName());
                        imagePart.setDisposition("inline");
                        relatedMp.addBodyPart(imagePart);
                    }
                }
            }
        }catch(MessagingException me){
            logger.log(Level.SEVERE,"Exception while adding inlineimages part",me);
        }
        return relatedMp;

    }

    /**
     * The first part is the related multipart wrapped in a body part when inline images exist,
     * otherwise the body itself. Non-inline attachments follow, from memory bytes or from a file
     * path. Errors are logged and the partly built multipart is returned.
     */
    private MimeMultipart addAttachments(MimeBodyPart contentPart, MimeMultipart relatedMp, boolean hasInline, MimeMultipart mixedMp) throws MailException {
        try {
            if(hasInline){
                MimeBodyPart relatedPartWrapper = new MimeBodyPart();
                relatedPartWrapper.setContent(relatedMp);
                mixedMp.addBodyPart(relatedPartWrapper);
            }
            else{
                mixedMp.addBodyPart(contentPart);
            }
            for (MailAttachment attachment : attachments) {
                if (!attachment.isInline()){
                    DataSource source;
                    if(attachment.isByteArrayAttachment()){
                        source = new ByteArrayDataSource(attachment.getContentBytes(), attachment.getContentType());
                    }
                    else{
                        source = new FileDataSource(attachment.getFilePath());
                    }
                    MimeBodyPart attachmentPart = new MimeBodyPart();
                    attachmentPart.setDataHandler(new DataHandler(source));
                    // encodeText leaves ASCII names unchanged and MIME-encodes non-ASCII ones so
                    // they survive in the header.
                    attachmentPart.setFileName(MimeUtility.encodeText(attachment.getName()));
                    attachmentPart.setDisposition("attachment");
                    mixedMp.addBodyPart(attachmentPart);
                }
            }
        } catch (MessagingException | UnsupportedEncodingException me) {
            logger.log(Level.SEVERE, "Failed to add attachment", me);
        }
        return mixedMp;
    }

    /**
     * Checks outgoing mail server configuration by sending a sample mail.
     * @param outgoingMail
     * @return JSONObject containing response status
     * @throws com.calvodex.servicedesk.mailutils.MailException Exception while sending sample mail.
     */
    @Override
    public JSONObject sendSampleMail(OutgoingMail outgoingMail) throws MailException {
        String exception     = "";
        JSONObject result = new JSONObject();
        // The protocol label is filled in before any connection attempt, so it appears in both
        // success and failure results.
        result.put("protocol",bnd.getString("sdp.admin.testmail.protocol", new String[]{senderConnectionMap.getProtocol().toUpperCase()})+" "+bnd.getString("sdp.admin.email.outgoing.emailtype"));
        try {
            Session session = senderConnectionMap.getSession();
            Properties props = session.getProperties();
            // Resets both host properties to the configured primary host. This undoes any switch
            // to the alternate host that an earlier send made on the same Properties.
            props.setProperty("mail.host", senderConnectionMap.getHost());
            props.setProperty("mail.smtp.host", senderConnectionMap.getHost());

            Transport tr = null;
            // Only when an alternate host exists is the primary tried up front. If that connect
            // fails, the hosts are switched, sentUsingAlternateHost is set, and the transport is
            // closed. tr then stays non-null but disconnected.
            if(!MailUtilities.isNullOrEmptyString(senderConnectionMap.getAlternateHost())){
                try {
                    tr = session.getTransport("smtp");
                    tr.connect();
                }
                catch (Exception mce) {
                    logWithCause(Level.INFO, "Failed to connect using normal host. Going to try with alternate host", mce);
                    sentUsingAlternateHost = true;
                    props.setProperty("mail.host", senderConnectionMap.getAlternateHost());
                    props.setProperty("mail.smtp.host", senderConnectionMap.getAlternateHost());
                    if(tr != null){
                        tr.close();
                    }
                }
            }
            try {
                MimeMessage message = new MimeMessage(session);
                message.setFrom(new InternetAddress(getFromAddress()));
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(outgoingMail.toAddress));
                message.setSubject(outgoingMail.title, "UTF-8");

                // Overwrites this sender's instanceId with the test mail's value, so the system
                // headers carry it.
                instanceId = outgoingMail.instanceId;
                logger.log(Level.INFO, "System Header is set and Instance id is set as : {0}.", instanceId);
                message.setHeader("sdp-system-mail","yes");
                message.setHeader("sdp-instance-id",instanceId);

                Multipart mp = new MimeMultipart();
                MimeBodyPart mbp = new MimeBodyPart();

                // When the alternate host was used, the caller's body is replaced by the generated
                // content, which names the alternate host.
                mbp.setContent(sentUsingAlternateHost?getSampleMailContent():outgoingMail.description, "text/html;charset=\"UTF-8\"");

                mp.addBodyPart(mbp);
                message.setContent(mp);
                logger.log(Level.FINE,"Going to send message");
                // Reuses the connection already open to the primary host. sendMessage does not
                // call saveChanges itself, so it is called first. Otherwise Transport.send
                // connects to whichever host the properties now name.
                if (tr != null && tr.isConnected()) {
                    message.saveChanges();
                    tr.sendMessage(message, message.getAllRecipients());
                    tr.close();
                }
                else {
                    Transport.send(message);
                }

                result.put("response_status", MailUtilities.constructResponseMessage("success", sentUsingAlternateHost ? bnd.getString("sdp.admin.alternatehost", new String[]{senderConnectionMap.getAlternateHost(), senderConnectionMap.getHost()}) : bnd.getString("sdp.admin.testmail.outgoing.success")));
                return result;
            }
            catch (SendFailedException ex) {
                // SendFailedException and AuthenticationFailedException extend MessagingException,
                // so they must be caught before the general handler.
                logWithCause(Level.SEVERE, "Exception while sending sample mail", ex);
                exception     = bnd.getString("sdp.admin.testmail.incoming.30")+" "+bnd.getString("common.referlogs");
            }
            catch (AuthenticationFailedException ex) {
                logWithCause(Level.SEVERE, "Authentication Exception while sending sample mail", ex);
                exception    = bnd.getString("sdp.admin.testmail.incoming.31");
            }
            catch (MessagingException e) {
                logWithCause(Level.SEVERE, "Messaging Exception while sending sample mail", e);
                Exception ex=null;
                // The nested cause picks the message. An unknown host gets its own text. A refused
                // connection with a proxy configured is mapped through the proxy error id, -36 or
                // -37. Everything else gets the generic failure text.
                if (e.getNextException () != null) {
                    ex = e.getNextException ();
                }
                if (ex instanceof UnknownHostException) {
                    exception   = bnd.getString("sdp.admin.testmail.incoming.32");
                }
                else if(senderConnectionMap.getProxyId()!=null && ex instanceof java.net.ConnectException){
                    int errorId=MailUtilities.getInstance().getErrorIdForProxyException(e,"javamail");
                    if(errorId==-36){
                        exception=bnd.getString("admin.testmail.incoming.36");
                    }
                    else if(errorId==-37){
                        exception=bnd.getString("admin.testmail.incoming.37");
                    }
                    else{
                        exception = bnd.getString("sdp.admin.testmail.incoming.30")+" "+bnd.getString("common.referlogs");
                    }
                }
                else {
                    exception  = bnd.getString("sdp.admin.testmail.incoming.30")+" "+bnd.getString("common.referlogs");
                }
            }
            catch (Exception ex) {
                logWithCause(Level.SEVERE, "Exception while sending sample mail", ex);
                exception  = "Exception : " + ex.getMessage ();
            }
            finally{
                // Closes the transport on every path out of the send attempt.
                if(tr != null){
                    tr.close();
                }
            }
            // Reached only after a caught failure. The failure text also depends on whether the
            // alternate host was used.
            result.put("response_status", MailUtilities.constructResponseMessage("failure", sentUsingAlternateHost ? bnd.getString("sdp.admin.testmail.outgoing.failed2") : bnd.getString("sdp.admin.testmail.outgoing.failed"), exception));
            return result;
        }
        catch (Exception ex) {
            // Wraps failures outside the send attempt, such as getting the session or the
            // connect-phase close.
            throw new MailException("Failed to send sample mail",ex);
        }
    }

    /**
     * Returns the subject of the sample mail.
     * @return Subject
     */
    @Override
    public String getSampleSubject(){
        // The subject is filled from the bundle with the upper-cased protocol and the email type
        // label.
        return bnd.getString("sdp.admin.samplemail.subject",new String[]{senderConnectionMap.getProtocol().toUpperCase()+" "+bnd.getString("sdp.admin.email.outgoing.emailtype")});
    }

    /**
     * Returns the content of the sample mail.
     * @return Content
     */
    @Override
    public String getSampleMailContent() {
        // Builds an HTML table with server name, port and protocol. The server shown is the
        // alternate host when sentUsingAlternateHost is set, otherwise the primary.
        String content = "<html><body><div>" + bnd.getString("sdp.admin.samplemail.content") + "</div><br>";
        content       += "<table><tr><td>" + bnd.getString("sdp.admin.email.outgoing.servername") + "</td><td>:</td><td>" + (sentUsingAlternateHost ? senderConnectionMap.getAlternateHost() : senderConnectionMap.getHost()) + "</td></tr>";
        content       += "<tr><td>" + bnd.getString("common.server.port") + "</td><td>:</td><td>" + senderConnectionMap.getPortNumber() + "</td></tr>";
        content       += "<tr><td>" + bnd.getString("common.protocol") + "</td><td>:</td><td>" + senderConnectionMap.getProtocol().toUpperCase() + "</td></tr></table></body></html>";
        return content;
    }
}
