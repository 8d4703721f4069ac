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
import javax.mail.Message;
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

	/**
	 *
	 * @param fileAttachments : array containing the paths of the attachments
	 * @param loggeduserId : used as the sender when no technician id is available
	 * @param deptID : departmentID associated with the workorder.
	 * @param contentType : "text/html",....
	 * @param inReplyTo : messageID to which this is reply to.
	 * @param charSet : null indicates the charset is taken from the mail settings.
	 * @param woId : Used to get queue id the workorder is associated with
	 * @param fromAddress : when specified from address will not be looked up
	 * @param sendAsTech : when set and enabled, the technician's name is used as sender name
	 * @param varArg : optional mail priority as first element
	 * @return messageID : If the execution is successful
	 * @throws ServiceDeskException : If some problem occurs
	 */
	public String sendMailNotification (String toAddress, String title, String description, String ccAddress,String contentType,String fileAttachments[], Long loggeduserId,Long deptID,String inReplyTo,String bccAddress,String charSet,Long woId,String fromAddress, boolean sendAsTech, String ... varArg) throws ServiceDeskException
	{
	    // The title becomes the Subject header, where a bare newline would split the header.
	    title = title.replaceAll("\n", "");
	    if(contentType!=null && contentType.indexOf("html")>=0)
	    {
	        // HTML bodies are cleaned here; plain-text bodies have their HTML stripped further
	        // down.
	        description = StringUtil.getInstance().getCleanHTML(description);
	    }
		// Removes the editor's spellcheck highlight attribute. Exactly one of the two known style
		// orders is tried, depending on whether the first one occurs.
		if(description.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1){
			description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");	
		}else{
			description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
		}
					
		logger.log(Level.INFO, "IRT in 9 : " + inReplyTo);
	    String fromName = null;
        if(fromAddress != null)
        {
            // With an explicit address the display name defaults to the address itself, unless
            // sendAsTech replaces it later.
            fromName = fromAddress;
        }
		String messageID = null;
		logger.log(Level.INFO,"Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}", new String[]{toAddress, ccAddress, contentType});
		String host = null;
		Integer port = null;		
		// These are the JVM-wide system properties, so every put below stays in place for later
		// calls and for other code in the process.
		Properties props = System.getProperties();
		boolean tlsEnabled = false;
		String emailType = null;
		Integer portId = null;
		String attachmentPathHome = null;
		if(!sendAsTech){
			logger.info("SendAsTech is set as :"+sendAsTech);
		}
	
		Criteria criteria = null;
	    try
        {
            attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath();
            // A null charset falls back to the configured mail encoding, which is used for the
            // subject, names, body and attachment names.
            if(charSet == null) {
            	charSet = sdUtil.getMailSettings("EncodingType", "CharSet");
            }
            logger.log(Level.INFO, " charSet ---------> " + charSet); 
            
            	
            DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();	
            if(outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer"))
            {
                host = (String) outgoingMailDO.getFirstValue("OutgoingMailServer", "HOSTNAME");
                logger.log(Level.FINE, " host ---------> " + host); 
                portId =  (Integer) outgoingMailDO.getFirstValue("OutgoingMailServer", "PORTID");
                logger.log(Level.FINE, " port id ---------> " + portId);
                tlsEnabled = (Boolean) outgoingMailDO.getFirstValue("OutgoingMailServer", "TLS_ENABLED");
                logger.log(Level.INFO, " tlsEnabled ---------> " + tlsEnabled); 
            }
            
            // Without a port id, "port" stays null and mail.smtp.port is never set, so JavaMail
            // uses its default SMTP port.
            if(portId != null)
            {
    			DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
    			Criteria ct  = new Criteria(Column.getColumn("MailPortDetails","PORTID"),portId,0);
    			logger.log(Level.INFO, "Port criteria : {0}", ct);
    			Row portRow  = portDO.getRow("MailPortDetails",ct);
    			emailType = (String) portRow.get("EMAILTYPE");
    			logger.log(Level.INFO, " emailType ---------> " + emailType);
                port = (Integer) portRow.get("PORT");
                logger.log(Level.INFO, " port ---------> " + port);
            }
        }
        catch(Exception e)
        {
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", e);
            sde.setErrorCode(18009);			
            throw sde;
        } 
		try {
			logger.log(Level.INFO, "F_ADD : Trying to get the from address");
			// The from address is resolved in this order: the explicit argument first. With a
			// department, the queue's group reply address comes next, then the first department
			// sender entry. Without a department, the outgoing mail alias is used.
			if (fromAddress == null && deptID != null) {
				Vector vtr = sdUtil.getDeptSenderDetails(deptID);
				Criteria wo_QUE_Crit = new Criteria( Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woId,0);
				Long queID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Queue", wo_QUE_Crit, "QUEUEID");
				if (queID != null) {
					Criteria grpReplyCrit = new Criteria( Column.getColumn("Group_ReplyAddress", "QUEUEID"), queID,0);
					DataObject grpReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Group_ReplyAddress", grpReplyCrit);
					if (!grpReplyAddrDO.isEmpty()) {
						fromName = (String) grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("SENDER_NAME");
						fromAddress = (String) grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("REPLY_ADDRESS");
						// A non-empty group reply address wins. Otherwise the first department
						// sender entry replaces it when one exists.
						if ((fromAddress != null && !fromAddress.equals("")) || vtr == null) {
							logger.log(Level.INFO," fromAddress is null  ");
						} else {
							Hashtable ht = (Hashtable) vtr.elementAt(0);
							fromName = (String) ht.get("SENDER_NAME");
							fromAddress = (String) ht.get("REPLY_ADDRESS");
						}
					} else if (vtr != null) {
						Hashtable ht = (Hashtable) vtr.elementAt(0);
						fromName = (String) ht.get("SENDER_NAME");
						fromAddress = (String) ht.get("REPLY_ADDRESS");
					} else {
						logger.log(Level.INFO, " fromAddress is null  ");
					}
				} else if (vtr != null) {
					Hashtable ht = (Hashtable) vtr.elementAt(0);
					fromName = (String) ht.get("SENDER_NAME");
					fromAddress = (String) ht.get("REPLY_ADDRESS");
				} else {
					logger.log(Level.INFO, " fromAddress is null  ");
				}
			} else if (fromAddress == null) {
				DataObject outgoingMailAliasesDO = ServiceDeskUtil.getInstance().getOutGoingMailAliasesCache();
				if (outgoingMailAliasesDO != null && outgoingMailAliasesDO.containsTable("OutgoingMailAliases")) {
					fromAddress = (String) outgoingMailAliasesDO.getValue("OutgoingMailAliases", "FROMEMAILID", criteria);
					fromName = (String) outgoingMailAliasesDO.getValue("OutgoingMailAliases", "SENDERNAME", criteria);
				}
			}
			logger.log(Level.INFO, " fromName ---------> " + fromName);
		} catch (Exception e) {
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent." + e);
			sde.setErrorCode(18009);
			throw sde;
		}
		// These checks run only after both lookups, so a missing host (18010) is reported ahead of
		// a missing from address (18011).
		if(host==null || host.equals(""))
		{
			ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
			sde.setErrorCode(18010);
			throw sde;
		}
		if(fromAddress==null || fromAddress.equals(""))
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
			sde.setErrorCode(18011);
			throw sde;
		}
		props.put("mail.from",fromAddress);
		props.put("mail.host",host);
		if(port != null)
		{
			props.put("mail.smtp.port", port.toString());
		}

		try{
			// mail.smtp.from sets the SMTP envelope sender, while mail.from is the default for the
			// From header.
			props.put("mail.smtp.from",fromAddress);	
		}catch(Exception x) {
			logger.log(Level.FINE, "Error while putting senderAddress in from");
		}
		if(tlsEnabled)
		{
			props.put("mail.smtp.starttls.enable", "true");
		}
		// For "smtps" the connection is SSL from the start on the configured port. Fallback
		// "false" stops a retry over a plain socket.
		if(emailType!=null && "smtps".equals(emailType))
		{
				props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.setProperty("mail.smtp.socketFactory.port",port.toString());           
				props.setProperty("mail.smtp.socketFactory.fallback", "false");
		}
		Session session;
		try{			
			logger.log(Level.INFO,"Going to check any additional property for mail sending in MailProperties table for :: "+emailType);
			MailUtilities.getInstance().checkAndAddMailProperties(emailType, props);	
			SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
			session = Session.getInstance(props, authenticator);
			session.setDebug(false);
		}
		catch(Exception e)
		{      
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.", e);
			sde.setErrorCode(18009); 
			throw sde;
		}
		MimeMessage message = new MimeMessage(session);
		InternetAddress ia = null;
		try
		{
		    // Only the display name changes to the technician's name; the address stays as
		    // resolved. The current user is used, falling back to loggeduserId. Any failure here
		    // is only printed, and the mail goes out with the earlier name.
		    if(sendAsTech && isSendAsTechEnabled()){
                        Long techId = ServiceDeskUtil.getInstance().getUserId();
                        if(techId==null){
                            techId=loggeduserId;
                        }
                        if(techId !=null)
                        {
                           fromName = ServiceDeskUtil.getInstance().getUserName(techId);
                        }
                        else
                        {
                           logger.info("techId is null && loggedUserId also not present:");
                        }  
		    }
		}
		catch (Exception ex){
		    ex.printStackTrace();
		}
		
		logger.log(Level.INFO, "fromName-- : "+ fromName);
		logger.log(Level.INFO, "fromAddress-- : "+fromAddress);
		
		try
		{
			ia = new InternetAddress(fromAddress);
			if((fromName!=null) && !(fromName.equals("")))
			{
				ia.setPersonal(fromName, charSet);
			}
		}
		catch(AddressException ae)
		{      
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.", ae);
			sde.setErrorCode(18012);      
			throw sde;
		}
		catch(UnsupportedEncodingException ue)
		{      
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.", ue);
			throw sde;
		}
		
		try
		{
			// ia is always set here, because a bad address has already thrown above.
			if(ia != null)
			{
				message.setFrom(ia);  
				if((toAddress != null))
				{
					InternetAddress tos[] = InternetAddress.parse(toAddress);
					int tolen = tos.length;
					for(int loop=0;loop < tolen ; loop++)
					{
						InternetAddress too = tos[loop];
						// Re-sets each parsed display name so it is encoded in charSet.
						too.setPersonal(too.getPersonal(), charSet);
					}
					message.addRecipients(Message.RecipientType.TO,tos);
				}
				if(ccAddress != null)
				{
					InternetAddress tos[] = InternetAddress.parse(ccAddress);
					int tolen = tos.length;
					for(int loop=0;loop < tolen ; loop++)
					{
						InternetAddress too = tos[loop];
						too.setPersonal(too.getPersonal(), charSet);        
					}    
					message.addRecipients(Message.RecipientType.CC,tos);
				}
				if(bccAddress != null)
				{ 
					InternetAddress tos[] = InternetAddress.parse(bccAddress);
					int tolen = tos.length;
					for(int loop=0;loop < tolen ; loop++)
					{    
						InternetAddress too = tos[loop];
						too.setPersonal(too.getPersonal(), charSet);
					}    
					message.addRecipients(Message.RecipientType.BCC,tos);
				}
				// For these three charsets the subject is Base64 "B"-encoded explicitly and the
				// body forced to base64 below. Other charsets let JavaMail choose the encoding.
				if("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || "GB2312".equals(charSet))   
				{
					title = MimeUtility.encodeText(title, charSet, "B"); 
					message.setSubject(title);
				}
				else
				{
					message.setSubject(title,charSet);
				}
				MimeBodyPart mbp1 = new MimeBodyPart(); 
				ArrayList parts = new ArrayList();
				System.out.println("before if content Type check.");
				if(contentType==null || "text/plain".equals(contentType))
				{ 
					System.out.println("Inside if content Type check.");			
					try 
					{
						description=sdUtil.getHTMLStrippedValue(description);
					}
					catch (Exception e) 
					{
						e.printStackTrace(); 
    					}
				}		
				else
				{
				    	System.out.println("Inside else content Type check.");
					try{
						// The scan below keeps cutting "description" down, so replacements are
						// made in this untouched copy and written back afterwards.
						String content = description;
						int srcIdx = description.indexOf("<img src=\"/inline") ;
						if(srcIdx == -1) {                        
							srcIdx = description.indexOf("<IMG src=\"/inline") ;
						}
						System.out.println("srcIdx : "+srcIdx);
						int inlineIdx = description.indexOf("inlineimages") ;
						System.out.println("inlineIdx : "+inlineIdx);
						ArrayList<Object> imageUrls = new ArrayList();
						ArrayList<Object> inlineUrls = new ArrayList();
						while(srcIdx>=0 && inlineIdx>=0){
							System.out.println("Inside the while loop of srcIdx ...");
							String inlineString = description.substring(inlineIdx,description.length());
							// Skips the 10 characters of `<img src="` so the text now starts at
							// the "/inline..." path.
							description =  description.substring(srcIdx+10,description.length());
							int quoteIdx = description.indexOf(">");
							int quoteIdx1 = inlineString.indexOf("\" />");
							if(quoteIdx1 == -1){                            
								quoteIdx1 = inlineString.indexOf("\">");
							}
							if(quoteIdx1 == -1){                            
								quoteIdx1 = inlineString.indexOf("\"  >");
							}
							imageUrls.add(description.substring(0,quoteIdx));
							String inlineURL = inlineString.substring(0,quoteIdx1);
							inlineUrls.add(inlineURL);
							try{
								description = description.substring(quoteIdx+4,description.length());                                
							}catch(Exception ae){
								logger.log(Level.INFO, "Error while getting description.substring "+ae);
							}
							inlineIdx = description.indexOf("inlineimages") ;
							srcIdx = description.indexOf("<img src=\"/inline") ;
							if(srcIdx == -1) {
								srcIdx = description.indexOf("<IMG src=\"/inline") ;
							}
						}
						File inlineBase = new File(".."+File.separator+"inlineimages");
						for(int i=0;i<imageUrls.size();i++)
						{
							// The URL is resolved one level up, and everything from its first
							// quote on is cut off. For example `inlineimages/a.png" />` becomes
							// "../inlineimages/a.png".
							String fileName = ".."+File.separator+(String)inlineUrls.get(i);
							int temp = fileName.indexOf("\"");
							String replaceUrl = (String)imageUrls.get(i);
							int replaceTemp = replaceUrl.indexOf("\"");
							if(replaceTemp>=0)                                
								replaceUrl = replaceUrl.substring(0,replaceTemp);
							if(temp>=0)
								fileName =  fileName.substring(0,temp);
							logger.log(Level.INFO, "fileNames:::::"+fileName);
							logger.log(Level.INFO, "replaceUrl:::::"+replaceUrl);
							File file = new File(fileName);
							logger.log(Level.INFO, "Inline Images file.exists() : {0} file.isFile() : {1}", new String[]{new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
							// Only regular files that exist under ../inlineimages are embedded.
							// Any other image keeps its original URL in the body.
							if(file.exists() && file.isFile() && isInsideFolder(inlineBase, file))
							{                                
								FileDataSource source = new FileDataSource(file);
								DataHandler handler = new DataHandler(source);
								MimeBodyPart imageMbp = new MimeBodyPart();
								imageMbp.setDataHandler(handler);
								long currentTime = System.currentTimeMillis();
								// The Content-ID and the "cid:" reference below must carry the
								// same token. With currentTime 5000 and i 2 both use "Image50002",
								// which links the HTML image to this part.
								imageMbp.setHeader("Content-ID", "<Image"+currentTime+i+">");
								// The MIME subtype is the file extension, so "logo.png" gives
								// "image/png".
								imageMbp.setHeader("Content-Type", "image/"+fileName.substring(fileName.lastIndexOf('.')+1));
								String partId = "cid:Image"+currentTime+i;
								parts.add(imageMbp);
								content =content.replaceFirst(replaceUrl,partId);
							}
						}
						description = content ;
					}
					catch(Exception exp){
						exp.printStackTrace();
						logger.log(Level.INFO, "Error while adding inline images to mail content");
					}
				}
				if(contentType != null)
				{
					mbp1.setContent(description,contentType+";charset="+charSet);
				}
				else
				{
					mbp1.setContent(description,"text/plain;charset="+charSet);
				}
				if("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || "GB2312".equals(charSet))  
				{
					mbp1.setHeader("Content-Transfer-Encoding","base64");
				}		
				// The text part goes first, then embedded images, then inline attachments, then
				// file attachments.
				Multipart mp  = new MimeMultipart("mixed");   
				mp.addBodyPart(mbp1);
            	for(int j=0;j<parts.size();j++){
              		mp.addBodyPart((MimeBodyPart)parts.get(j));           
          	} 
				if(inlineAttachments!=null && inlineAttachments.size()>0){
                    Iterator it = inlineAttachments.keySet().iterator();
                    while(it.hasNext()){
                        String content_id =  (String)it.next();
                        MimeBodyPart embedImage2 = new MimeBodyPart();
                        FileDataSource ds2 = new FileDataSource(new File((String)inlineAttachments.get(content_id)));
                        embedImage2.setDataHandler(new DataHandler(ds2));
                        embedImage2.setHeader("Content-ID", "<"+content_id+">");
                        mp.addBodyPart(embedImage2);
                    }
                    // Cleared so these inline attachments go into this one mail only.
                    inlineAttachments=null;
                }
				if(fileAttachments != null)
				{
					for(int i=0; i< fileAttachments.length;i++)
					{            
						MimeBodyPart mbp2;
						String att = fileAttachments[i];
                        File file = new File(att);
                        // Stored paths beginning with ".." and not containing "temp" are rebased
                        // onto the attachment home. Every ".." is replaced, so "../a/b.txt"
                        // becomes attachmentPathHome + "/a/b.txt".
                        if(!att.contains("temp") &&  att.startsWith("..")){
                            file = new File(att.replace("..", attachmentPathHome));
                        }
						logger.log(Level.INFO, "file.exists() : {0} file.isFile() : {1}", new String[]{new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
						// Files that are missing or are not regular files are skipped without
						// error.
						if(att!=null && !att.equals("") && file.exists() && file.isFile()) {
							mbp2 = new MimeBodyPart();
							FileDataSource fds = new FileDataSource(att);
							// This must apply the same rewrite as the existence check above, or
							// the part would read a different file than the one checked.
							if(!att.contains("temp") &&  att.startsWith("..")){
                            	fds = new FileDataSource(att.replace("..", attachmentPathHome));
                       		}
							mbp2.setDataHandler(new DataHandler(fds));
							if("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || "GB2312".equals(charSet))    
							{
								mbp2.setFileName(MimeUtility.encodeText(fds.getName(),charSet,"B"));    
							}
							else
							{
								mbp2.setFileName(MimeUtility.encodeText(fds.getName()));  
							}
							mp.addBodyPart(mbp2);
						}
					}
				}
				message.setContent(mp);
				logger.log(Level.INFO,"The contenttype has been set in the message");
				Date currentDate = new Date();
				message.setSentDate(currentDate);
				if(inReplyTo != null)
				{
					//Mail is sent as reply if inReplyTo is not null
				    System.out.println("IRT is not null so setting it to mess obj");
					message.setHeader("In-Reply-To", inReplyTo);
				}
				
				/**
				 * Adding mail priority
				 */
				if(varArg.length>0)
				{		
					String priority = varArg[0];
					if(!"no_priority".equals(priority))
					{
						String emailPriority = "Medium";
						if(priority.contains("high"))
							emailPriority = "High";
						else if(priority.contains("low"))
							emailPriority = "Low";			    

						message.setHeader("X-Priority", emailPriority);
					}				
				} 
				
				Transport.send(message);
				// The Message-ID is assigned while sending, so it is read only after
				// Transport.send.
				messageID = message.getMessageID();
				logger.log(Level.INFO, " message " + messageID); 
			}
		}
		catch(MessagingException me)
		{
			me.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", me);
			sde.setErrorCode(18013);      
			throw sde;
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.", e);
			sde.setErrorCode(18013);      
			throw sde;
		}
		return messageID;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * keeps a sibling such as "inlineimages2" from passing as inside "inlineimages".
	 */
	private boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public Long populateNotificationTable(Long toID, Long fromID, String desc,String content,String notificationType, String messageID) throws ServiceDeskException
             {
		// The shorter overloads pass null for every argument they lack and delegate to the
		// twelve-argument form.
		return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, null, null);
             }

         public Long populateNotificationTable(Long toID, Long fromID, String desc,String content,String notificationType, String messageID, String toAddress) throws ServiceDeskException 
         {
		return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, null);
         }

         public Long populateNotificationTable(Long toID, Long fromID, String desc,String content,String notificationType, String messageID, String toAddress, String ccAddress) throws ServiceDeskException
         {
		return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, null, null, null, null);
         }

	public Long populateNotificationTable(Long toUserID, Long fromID, String desc,String content,String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize) throws ServiceDeskException
             {
		return populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, null, null);
             }

}
