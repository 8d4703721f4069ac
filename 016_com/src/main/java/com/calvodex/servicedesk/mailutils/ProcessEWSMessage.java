package com.calvodex.servicedesk.mailutils;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.core.service.item.Item;
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema;
import microsoft.exchange.webservices.data.property.complex.Attachment;
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection;
import microsoft.exchange.webservices.data.property.complex.EmailAddress;
import microsoft.exchange.webservices.data.property.complex.EmailAddressCollection;
import microsoft.exchange.webservices.data.property.complex.FileAttachment;
import microsoft.exchange.webservices.data.property.complex.InternetMessageHeader;
import microsoft.exchange.webservices.data.property.complex.InternetMessageHeaderCollection;
import microsoft.exchange.webservices.data.property.complex.ItemAttachment;
import microsoft.exchange.webservices.data.property.complex.MessageBody;
import microsoft.exchange.webservices.data.property.definition.PropertyDefinitionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")

public class ProcessEWSMessage
{
	private static Logger logger = Logger.getLogger(ProcessEWSMessage.class.getName());

	@SuppressWarnings("unused")
	private static ExchangeService service;

	
	protected EmailMessage emailMessage = null;
	private String sendersName = null;
	private String fromHeader = null;
	private String fromAddress = null;
	private String uniqueMailID = null;
	private String  toAddress   = null;
	private String  ccAddress   = null;
	private String bccAddress   = null;
	private String  replyAddress= null;
	private String  subject     = null;
	private String inReplyTo    = null;
	private String replyTo      = null;
	private String receivedHeader = null;
	private String referencesHeader = null;
	private Long sentDate       = null;
	private Date receivedDate	= null;
	private int  mailSize       = 0;
	private String msgContainsTxt		= "No";
	private String msgContainsHtml	    = "No";
	private boolean hasAttachments 		= false;
	private String msgContainsInline	= "No";

	private boolean nested = false;
	private boolean multipart_alternative = false;

	private String  mailContent	     = "";    //Content read for the mail 
	private String  htmlMailContent      = "";
	private ArrayList fileNamesList       = new ArrayList(); //Arraylist of received attachment file names 
	/**
	 * Keys are the final, possibly renamed, file names; values are streams over the bytes already
	 * loaded in memory.
	 */
	private HashMap fileAttachmentsMap   = new HashMap();// Contains only the file attachments . InlineAttachments are not added to this map
	private Vector  inlineAttachmentsVec = new Vector();
	private LinkedHashMap inlineMap	     = new LinkedHashMap(); // LinkedHashmap that has all the Inline Attachments and their Modified unique names used in the mail body as key and object as InputStream of file content
	private LinkedHashMap inlineCIDMap   = new LinkedHashMap(); // LinkedHashmap that has all the CID values of the Inline Attachments used in the mail body as key and modified file name as value 
	private HashMap headersMap=new HashMap();
	private String flagStatus = null;

	private String xpriority = null;
	private String mimeContent = null;
	private String maxMbSize = "10";
	private Integer maxFileAttachmentSize = 10000000;
	
	/**
	 * The constructor for the capturing the Email Message and extracting all relevent details of it.
	 * @param ewsMessage : contains the EWS Email Message for which we are to extract data. 
	 * @param content : contains mimeContent
	 * <br/>
	 */
	public ProcessEWSMessage(EmailMessage ewsMessage,String content) throws Exception
	{
		this.mimeContent = content;
		processMessage(ewsMessage);//Process the complete Email Message to extract details

	}

	/**
	 * @param ewsMessage : EWS the Email Message for which we are to extract data
	 */
	public void processMessage(EmailMessage ewsMessage) throws Exception
	{
		// The order matters. The HTML body must be set before extractAttachmentsAndInlineImages,
		// because forwarded-mail envelopes are appended to htmlMailContent during extraction and a
		// later setHtmlMailContent would discard them. setToCcAddressFromMimeContent must come
		// after setToAddress and setCcAddress, since it only acts when those values contain a
		// repeated address.
		emailMessage      = ewsMessage;//The Email Message for which we need to extract all required email details 
		setSendersName();
		setFromAddress();
		setSubject();
		setSentDate();
		setReceivedDate();
		setMailSize();
		setMailContent();
		setHtmlMailContent();
		setHasAttachment();
		setCcAddress();
		setToAddress();
		setBccAddress();
		setReplyAddress();
		setInReplyTo();
		setReferencesHeader();
		setUniqueMailID();
		setXPriority();
		extractAttachmentsAndInlineImages(emailMessage);
		setAllHeaders();
		setToCcAddressFromMimeContent();

	}
	
	/**
	 * Headers are keyed by name, so for a repeated header such as Received only the last value
	 * read is kept.
	 */
	public void setAllHeaders() throws Exception{
		InternetMessageHeaderCollection headerCol = emailMessage.getInternetMessageHeaders();
		if(headerCol != null){
            for(InternetMessageHeader headerObj : headerCol){
                headersMap.put(headerObj.getName(), headerObj.getValue());
            }
        }
		logger.log(Level.INFO, "final internet message headers ::"+headersMap);
	}
	/**
	 * @return : HashMap
	 */
	public HashMap getAllHeaders(){
		return headersMap;
	}

	public void setSendersName()
	{
		// Each setter clears its field first, so a failed read leaves the default instead of a
		// value from an earlier message processed by this instance.
		sendersName = null;
		try
		{
			sendersName = emailMessage.getSender().getName();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting sendersname::");
			} 
		
		logger.log(Level.INFO, "       sendersName : " + sendersName);
		
	}

	public void setFromAddress()
	{
		fromAddress = null;
		try
		{
			fromAddress = emailMessage.getFrom().getAddress();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting fromaddress ::");
			} 
		logger.log(Level.INFO, "       fromAddress : " + fromAddress);

	}
	public void setSubject()
	{
		subject = null;
		try
		{
			subject = emailMessage.getSubject();

		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting subject ::");
			} 
		
		logger.log(Level.INFO, "       subject : "+subject);
		
	}
	public void setSentDate()
	{
		// 0 rather than null marks a sent date that could not be read.
		sentDate = 0L;
		try
		{
			sentDate = (emailMessage.getDateTimeSent()).getTime(); //returns the date when the message was sent
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting sentdate ::");
			} 
		
		logger.log(Level.INFO, "       sentDate : "+sentDate);
	}
	
	
	public void setReceivedDate(){
		receivedDate = null;
		try{
			receivedDate= (emailMessage.getDateTimeReceived());
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception in getting sentdate ::");
		}
		logger.log(Level.INFO, "       receivedDate : "+receivedDate);
		
	}
	
	public void setMailSize()
	{
		mailSize = 0;
		try
		{
			mailSize = emailMessage.getSize();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting size ::");
			} 
		logger.log(Level.INFO, "       mailSize : "+mailSize);
	}

	public void setHtmlMailContent()
	{
		// The EWS body is used as HTML, with tabs and newlines turned into HTML.
		htmlMailContent = "";
		try
		{
			htmlMailContent = emailMessage.getBody().toString();
			htmlMailContent = replaceTxtToHtml(htmlMailContent);
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting htmlMailContent ::");
			} 

		
	}

	public void setMailContent()
	{
		mailContent = "";
		try
		{

			MessageBody messageBody = (MessageBody) emailMessage.getBody();
			String content = MessageBody.getStringFromMessageBody(messageBody);
			// The non-greedy pattern removes each tag separately. "." does not match line breaks,
			// so a tag split across lines stays. The entities are deleted, not decoded. Example:
			// "<p>A&nbsp;&amp;B</p>" gives "AB".
			content = content.replaceAll("\\<.*?\\>", "");
			content = content.replaceAll("&nbsp;", "");
			content = content.replaceAll("&amp;", "");
			
			mailContent = content;
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting mailcontent ::");
			} 
	}

	public void setHasAttachment()
	{
		hasAttachments = false;
		try
		{
			hasAttachments = emailMessage.getHasAttachments();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting hasAttachments ::");
			} 
		
		logger.log(Level.INFO, "       hasAttachments : "+hasAttachments);
	}


	public void setCcAddress()
	{
		ccAddress = null;
		try
		{
			ccAddress = getRequiredAddress(emailMessage.getCcRecipients());
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting ccaddress ::");
			} 
		
		logger.log(Level.INFO, "       ccAddress : "+ccAddress);
	}

	public void setToAddress()
	{
		toAddress = null;
		try
		{
			toAddress = getRequiredAddress(emailMessage.getToRecipients());
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting toaddress ::");
			} 
		
		logger.log(Level.INFO, "       toAddress : "+toAddress);

	}

	public void setBccAddress()
	{
		bccAddress = null;
		try
		{
			bccAddress = getRequiredAddress(emailMessage.getBccRecipients());
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting bccaddress ::");
			} 
		
		logger.log(Level.INFO, "       bccAddress : "+bccAddress);

	}
	public void setReplyAddress()
	{
		replyAddress = null;
		try
		{
			replyAddress = getRequiredAddress(emailMessage.getReplyTo());
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting replyaddress ::");
			} 
		
		logger.log(Level.INFO, "       replyAddress : "+replyAddress);
	}
	public void setInReplyTo()
	{
		inReplyTo = null;
		try
		{
			inReplyTo = emailMessage.getInReplyTo();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting inReplyTo ::");
			} 
		logger.log(Level.INFO, "       inReplyTo : "+ inReplyTo);

	}
	public void setReferencesHeader()
	{
		referencesHeader = null;
		try
		{
			referencesHeader = emailMessage.getReferences(); //to get the references header of the message
			if(referencesHeader!=null){
				// Commas are removed so the references become a list of ids separated only by
				// whitespace.
				referencesHeader = referencesHeader.replaceAll(",", "");
			}
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting referencesHeader ::");
			} 
		
		logger.log(Level.INFO, "       referencesHeader : "+referencesHeader);

	}
	public void setUniqueMailID()
	{
		uniqueMailID = null;
		try
		{
			uniqueMailID = emailMessage.getInternetMessageId();
		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting uniqueMailID ::");
			} 
		
		logger.log(Level.INFO, "       uniqueMailID : "+uniqueMailID);

	}
	public void setXPriority()
	{
		xpriority = null;
		try
		{
			// Any failure, such as absent headers, leaves xpriority null.
			xpriority = emailMessage.getInternetMessageHeaders().find("X-Priority").getValue();

		}
		catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception in getting xpriority ::");
			} 
		
		logger.log(Level.INFO, "       xpriority : "+xpriority);

	}




	public String  getSendersName()
	{
		return sendersName;
	}
	public String getFromAddress()
	{
		return fromAddress;
	}
	public String getSubject( )
	{
		return subject;
	}
	public Long getSentDate( )
	{
		return sentDate;
	}

	/**
	 * Throws NullPointerException when the received date could not be read, because the field is
	 * then null.
	 */
	public String getReceivedDate( )
	{
		return receivedDate.toString();
	}


	public int getMailSize( )
	{
		return mailSize;
	}
	public String  getMailContent()
	{
		return mailContent;
	}

	public String  getHtmlMailContent()
	{
		return htmlMailContent;
	}
	public boolean getHasAttachment()
	{
		return hasAttachments;
	}
	public String getCcAddress()
	{
		return ccAddress;
	}
	public String getToAddress()
	{
		return toAddress;
	}
	public String getBccAddress()
	{
		return bccAddress;
	}
	public String getReplyAddress()
	{
		return replyAddress;
	}
	public String getInReplyTo()
	{
		return inReplyTo;
	}
	public String getReferencesHeader()
	{
		return referencesHeader;
	}
	public String getUniqueMailID()
	{
		return uniqueMailID;
	}

	public String getXPriority()
	{
		return xpriority;
	}


	public HashMap  getAttachmentsMap()
	{
		return fileAttachmentsMap;
	}

	public ArrayList getAttachmentsNameList()
	{
		return fileNamesList;
	}

	public LinkedHashMap getInlineMap()
	{
		return inlineMap;
	}

	public LinkedHashMap getInlineCIDMap()
	{
		return inlineCIDMap;
	}


	/**
	 * Extracts the attachments and inline images present in given <code>EmailMessage</code> instance and all messages inside it recursively. The extraction process recursively processes <code>EmailMessage</code>
	 * obtained from items attachment of given message. For all other items, the process ignores it.
	 * @param emailMessage - The instance of {@link EmailMessage} from which all file attachments and inline images to be extracted
	 * @throws Exception
	 */
	public void extractAttachmentsAndInlineImages(EmailMessage emailMessage) throws Exception
	{

		try{
			// The limit is configured in MB and re-read on every call, including recursive calls
			// for forwarded messages. If the lookup or parse fails, the previous value stays
			// (10000000 bytes at first). Example: "10" gives 10 * 1048576 = 10485760 bytes. The
			// int product fits only up to 2047 MB.
			maxMbSize = HdServiceDeskUtil.getInstance().getFileAttachmentSize();
			maxFileAttachmentSize = ((int) Integer.parseInt(maxMbSize) * (1024 * 1024));
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while getting file attachment size.",e);
		}
		
		
		
		// Either check is enough to enter, so attachments are still scanned when the
		// has-attachments flag is false but the collection is not empty.
		if(emailMessage.getHasAttachments() || emailMessage.getAttachments().getItems().size()>0)
		{
			JSONArray attachJson =  new JSONArray();
			AttachmentCollection attachmentCollection=emailMessage.getAttachments();
			int i = 1;
			for (Attachment attachmentObj : attachmentCollection) {
					
					int sizeBytes = attachmentObj.getSize();
					// Only non-inline attachments are dropped for size; inline images are kept at
					// any size. A dropped file is recorded in the error log and in the
					// thread-local attachment map, so it can be reported later.
					if(sizeBytes >= maxFileAttachmentSize && (attachmentObj.getIsInline()== false)){
						logger.log(Level.INFO, "File attachment exceeds the maximum file attachement size of " + maxMbSize +" MB.");
						String attachName = attachmentObj.getName();
						logger.log(Level.INFO, "File name : "+ attachName);
						String strDisplaySize = AssetUtil.convertByteIntoDisplayString((long)sizeBytes);
						logger.log(Level.INFO, "File size : "+ strDisplaySize);
						String errMsg = "File Attachment size is greater than allowed "+ maxMbSize +" MB limit."+"  Hence dropping the attachment."+"\n Attachment Name : " + attachName + "\n Attachment Size : " + strDisplaySize;
						HdServiceDeskUtil.getInstance().populateErrorLog("Mail Fetching", errMsg, "");
						MailAPI.getInstance().addToAttachmentMapInThreadLocal("attachmentMap", attachName, strDisplaySize);
						continue;
					}
					boolean flag =  (attachmentObj instanceof  FileAttachment);
					boolean itemFlag = (attachmentObj instanceof ItemAttachment);
					if(attachmentObj instanceof  FileAttachment) {



						ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
						ByteArrayInputStream bin = null;
						BufferedInputStream input = null;
						try
						{
							FileAttachment fAtt=(FileAttachment)attachmentObj;
							fAtt.load(byteArrayOutputStream);
							bin = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
							input = new BufferedInputStream(bin);
							String fileName = attachmentObj.getName();

							if (attachmentObj.getIsInline())
							{
								// The extension is everything after the last dot. A name with no
								// dot becomes its own extension. Example: "logo.PNG" becomes "1_"
								// + 32 hex characters + ".png". The counter restarts at 1 on each
								// call, and the UUID keeps names unique across nested messages.
								String extn = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
								fileName = UUID.randomUUID().toString().replaceAll("-", "") + "." + extn.toLowerCase();
								fileName = i + "_" + fileName;
								inlineMap.put(fileName, input );

								// The key is "cid:" plus the content id, matching how the body
								// refers to the image, so the body reference can be mapped to the
								// generated file name.
								String cidVal = "cid:" + attachmentObj.getContentId();
								inlineCIDMap.put(cidVal, fileName);
								i++;
							}
							else
							{

								// A repeated name gets a nanoTime suffix before its extension,
								// e.g. "a.txt" becomes "a_123456789.txt". Only names containing a
								// dot are renamed.
								if (fileAttachmentsMap.containsKey(fileName))
								{
									int attIndex= fileName.lastIndexOf(".");
									if (attIndex != -1)
									{
										String name= fileName.substring(0, attIndex);
										String ext= fileName.substring(attIndex);
										fileName = name+"_"+System.nanoTime()+ext;  //appending time related no to avoid same name files

									}
								}
								fileNamesList.add(fileName);
								fileAttachmentsMap.put(fileName, input);

							}

							logger.log(Level.INFO, "       inlineCIDMap : " + inlineCIDMap);
							logger.log(Level.INFO, "       inlineMap : " + inlineMap);
							logger.log(Level.INFO, "       fileAttachmentsMap : " + fileAttachmentsMap);
																			
						}
						finally{
							// Closing byte-array streams has no effect on their data, so the
							// BufferedInputStream already placed in a map stays readable.
							if (byteArrayOutputStream != null) {
								byteArrayOutputStream.close();
							}
							
							if (bin != null) {
								bin.close();
							}
							
						}

					}				
				else if (itemFlag)
				{
					extractItemAttachment((ItemAttachment) attachmentObj);

				}
				else
				{
					logger.log(Level.SEVERE, "Attachment for an email item is not of type FileAttachment or ItemAttachment! Such attachments are not supported yet!");
				}
			}
		}







	}
	
	/**
	 * <p>Appends the details of the email message passed as parameter as an Envelope to {@link #htmlMailContent} member of the current class. The envelope contains message id, sent date, sender, from, reply to, to, cc, bcc details, subject and the content
	 *    of the given message. The message id shown is that of the top-level message being processed.</p>
	 * @param innerMessage - The instance of {@link EmailMessage} whose details need to be attached as envelope.
	 * @throws Exception
	 */
	private void appendEnvelope (EmailMessage innerMessage) throws Exception
	{
		String appendContent = "";
		String sentDate = escapeHtml(innerMessage.getDateTimeSent() != null ? innerMessage.getDateTimeSent().toString() : null);

		String sendersName = escapeHtml(innerMessage.getSender().getName());
		String sendersId = escapeHtml(innerMessage.getSender().getAddress());

		String fromAddress = escapeHtml(innerMessage.getFrom().getAddress());
		String replyAddress = escapeHtml(getRequiredAddress(innerMessage.getReplyTo()));
		String toAddress = escapeHtml(getRequiredAddress(innerMessage.getToRecipients()));
		String ccAddress = escapeHtml(getRequiredAddress(innerMessage.getCcRecipients()));
		String bccAddress = escapeHtml(getRequiredAddress(innerMessage.getBccRecipients()));
		String subject = escapeHtml(innerMessage.getSubject());
		String msgContent = innerMessage.getBody().toString();

		appendContent += "\n\n========================= Forwarded Mail =========================\n\n";
		// This uses the top-level message's id, not innerMessage's. The header values are
		// HTML-escaped, but the body text in msgContent is appended as it is.
		appendContent += "    Message ID :  " + escapeHtml(emailMessage.getInternetMessageId()) + "\n";
		appendContent += "     Sent Date :  " + (sentDate != null? sentDate : "UNKNOWN") + "\n";
		if(fromAddress != null && !fromAddress.equals(""))
		{
			appendContent += "          From :  " + fromAddress + "\n";
		}
		if(sendersName != null && !sendersName.equals(""))
		{
			appendContent += "Name of Sender :  " + sendersName + "\n";
		}
		if(sendersId != null && !sendersId.equals(""))
		{
			appendContent += " Sender MailID :  " + sendersId + "\n";
		}
		if(replyAddress != null && !replyAddress.equals(""))
		{
			appendContent += "      Reply To :  " + replyAddress + "\n";
		}
		if(toAddress != null && !toAddress.equals(""))
		{
			appendContent += "            To :  " + toAddress + "\n";
		}
		if(ccAddress != null && !ccAddress.equals(""))
		{
			appendContent += "            Cc :  " + ccAddress + "\n";
		}
		if(bccAddress != null && !bccAddress.equals(""))
		{
			appendContent += "           Bcc :  " + bccAddress + "\n";
		}
		if(subject != null && !subject.equals(""))
		{
			appendContent += "       Subject :  " + subject + "\n";
		}
		appendContent += "\n------------------------- Contents -------------------------\n\n";
		appendContent += msgContent;
		// Newlines and tabs in the whole envelope, including the inner body, become HTML before
		// appending.
		htmlMailContent += replaceTxtToHtml(appendContent);
	}
	
	/**
	 * Replaces text file format with html file format
	 * @param stringToBeReplaced
	 * @return
	 */
	private String replaceTxtToHtml(String stringToBeReplaced)
	{
		String resString = "";
		if(stringToBeReplaced == null || stringToBeReplaced.equals(""))
		{
			return resString;
		}
		stringToBeReplaced = stringToBeReplaced.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
		stringToBeReplaced = stringToBeReplaced.replaceAll("\n", "<br>");
		
		return stringToBeReplaced;
	}

	/**
	 * Null is returned as null, so the null checks in appendEnvelope still work. Each character is
	 * escaped only once, e.g. "a<b&c" gives "a&lt;b&amp;c".
	 */
	private String escapeHtml(String value)
	{
		if(value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int idx = 0; idx < value.length(); idx++)
		{
			char c = value.charAt(idx);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Extracts the item attachment. If it contains an instance of {@link EmailMessage}, its details are appended as an envelope to the html content,
	 *    the message is stored as an .eml file in the file attachment map of this class and its own attachments are extracted recursively.
	 * @param itemAttachment - The part representing the attachment of type item.
	 */
	private void extractItemAttachment(ItemAttachment itemAttachment){
		JSONObject attachmentJSON = null;

		try {


			// MimeContent is loaded here because writeItemAttachmentIntoFile reads the inner
			// message's MIME bytes.
			itemAttachment.load(new PropertyDefinitionBase [] {ItemSchema.MimeContent});
			Item item = itemAttachment.getItem();
			if(item instanceof EmailMessage) {
				EmailMessage innerMessage = (EmailMessage) item;
				// The envelope is appended before the recursive extraction, so envelopes of deeper
				// forwarded mails appear inside this one's block, followed by its end marker.
				// Inner attachments go into the same maps as the outer ones.
				appendEnvelope(innerMessage);
				logger.log(Level.FINE, "content after envelope:::"+htmlMailContent);
				writeItemAttachmentIntoFile(innerMessage);
				extractAttachmentsAndInlineImages(innerMessage);
				htmlMailContent += replaceTxtToHtml("\n\n====================== End of Forwarded Mail ======================\n\n");
			}
			else {
				logger.log(Level.SEVERE, "ItemAttachment for an email item is not of type EmailMessage! Such attachments are not supported yet!");
			}
		}
		catch(JSONException jsonException) {
			logger.log(Level.SEVERE, "Error in constructing a json structure from for an item attachment of an email item!", jsonException.getMessage());
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error in reading an item attachment of an email item and its individual attributes!#@#$$%%@", e.getMessage());
			e.printStackTrace();

		}
	}
	
	
	/**
	 * Stores the given email message as an .eml file in the attachment file map of this class. The name of the file is the subject of the email message,
	 *    and its content is the MIME content of the message.
	 * @param innerMessage - The instance of {@link EmailMessage} whose MIME content need to be stored as file.
	 */
	private void writeItemAttachmentIntoFile(EmailMessage innerMessage){
		ByteArrayInputStream input = null;
		try {
			String itemFileName = null;
			itemFileName = innerMessage.getSubject();
			byte[] fileContent = innerMessage.getMimeContent().getContent();
			input = new ByteArrayInputStream(fileContent);
		 	BufferedInputStream bIn = new BufferedInputStream(input);
		 	// The file name is the subject plus ".eml"; a null subject yields "null.eml". A name
		 	// already in the map gets "_" and nanoTime before ".eml".
		 	if(fileAttachmentsMap.containsKey(itemFileName+".eml")) {
				itemFileName += "_"+System.nanoTime();
		 	}
		 	itemFileName += ".eml";

		 	fileNamesList.add(itemFileName);
		 	fileAttachmentsMap.put(itemFileName, bIn);
			
		}catch(Exception e ) {
			e.printStackTrace();
		}finally{
			try{
				if(input != null){
                    input.close();
                }
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns given <code>addressCollections</code> list as a comma separated list - as single string value
	 * @param addressCollections - The {@link EmailAddressCollection} instance for which comma separated string to be return. 
	 * @return
	 */
	private String getRequiredAddress(EmailAddressCollection addressCollections)
	{
		int count = 0;
		StringBuffer sb = new StringBuffer();
		for(EmailAddress eachEmailAddress : addressCollections){
            String singleAddress=eachEmailAddress.getAddress();
            if(count > 0){
                sb.append(",");
            }
            sb.append(singleAddress);
            count++;
        }
		return sb.toString();
	}

	/**
	 * Rebuilds To and Cc from the raw MIME text, but only when mimeContent is present and the EWS
	 * recipients hold a repeated address. On any exception the message is logged and the fields
	 * keep whatever had been built so far.
	 */
	private void setToCcAddressFromMimeContent(){
		try {
			if(mimeContent == null){
				return;
			}
			if(checkForDuplicateAddress()){
				logger.log(Level.INFO, "Going to get To && Cc address from the mimeContent");
				String toContent = "", ccContent = "";
				String toHeader = mimeContent.startsWith("To: ") ? "To: " : "\nTo: ";
				if(mimeContent.contains(toHeader)){
					// Takes the text after the first "To: " that starts a line in the MIME content, up to
					// the next ": ". That end point lies inside the following header, so the slice
					// ends with that header's name, e.g. "A <a@x>, B <b@x>\r\nSubject".
					toContent = mimeContent.substring(mimeContent.indexOf(toHeader) + toHeader.length());
					toContent = toContent.substring(0,toContent.indexOf(": "));
				}
				// Matching is case-sensitive, so only a header written exactly as "CC: " is used.
				if(mimeContent.contains("CC: ")){
					ccContent = mimeContent.substring(mimeContent.indexOf("CC: ") + 4);
					ccContent = ccContent.substring(0,ccContent.indexOf(": "));
				}
				if(!"".equals(ccContent)) {
					ccAddress = "";
					String[] addresses = ccContent.split(",");
					for (String add : addresses) {
						// Keeps only the text between "<" and ">" of each comma-separated piece,
						// which also drops the trailing header name. In the example this gives
						// "a@x,b@x". A piece without angle brackets keeps its first word.
						add = add.indexOf("<") != -1 ? add.substring(add.indexOf("<") + 1, add.indexOf(">")) : add.trim().split("\\s+")[0];
						if ("".equals(ccAddress)) {
							ccAddress += add;
						} else {
							ccAddress += "," + add;
						}
					}
				}
				logger.log(Level.INFO, "       ccAddress : " + ccAddress);
				if(!"".equals(toContent)) {
					toAddress = "";
					String[] addresses = toContent.split(",");
					for (String add : addresses) {
						add = add.indexOf("<") != -1 ? add.substring(add.indexOf("<") + 1, add.indexOf(">")) : add.trim().split("\\s+")[0];
						if ("".equals(toAddress)) {
							toAddress += add;
						} else {
							toAddress += "," + add;
						}
					}
				}
				logger.log(Level.INFO, "       toAddress : " + toAddress);
			}
		}catch (Exception ex) {
			logger.log(Level.INFO, "Exception occurred while trying to get the to, cc addresses from mimecontent");
			ex.printStackTrace();
		}
	}

	/**
	 * To and Cc share one set, so an address that appears in both lists also counts as a
	 * duplicate. The comparison is exact and case-sensitive. Example: to "a@x,b@x" with cc "a@x"
	 * returns true.
	 */
	private boolean checkForDuplicateAddress(){
		Set addressSet = new HashSet();
		if(toAddress != null && !"".equals(toAddress)){
			String[] addressArray = toAddress.split(",");
			if(addressArray.length > 0){
				for(String address : addressArray){
					if(!addressSet.add(address)){
						return true;
					}
				}
			}
		}
		if(ccAddress != null && !"".equals(ccAddress)){
			String[] addressArray = ccAddress.split(",");
			if(addressArray.length > 0){
				for(String address : addressArray){
					if(!addressSet.add(address)){
						return true;
					}
				}
			}
		}
		return false;
	}
}
