package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class NotificationFactory {
	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());

	private ServiceDeskUtil sdUtil = null;
    
    /**
     * Any lookup failure is logged at FINE and reported as false, the same as "no rows".
     */
    private boolean checkForEscalateToID(Long escalateToID){
        boolean result = false;
        try{
            DataObject escToNDo = DataAccess.get("EscalateToN",new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"),escalateToID,0));
            if(!escToNDo.isEmpty() && escToNDo.containsTable("EscalateToN")){
                result = true;
            }
        }catch (Exception e) {
            logger.log(Level.FINE,   " Exception occured while trying to check whether user have been defined for the given escalateToID : "+ escalateToID);
            result = false;
        }               
                return result;
        } 
	
	/**
	 * This method will return the absolute path of the files.
	 * @param String userID the user whose notification attachment folder holds the files
	 * @param String fileNames the list of fileNames seperated by the token
	 * @param String tok the delimiter tokens (if tok == null, "," is the default token. 
	 * @return attArr the filenames in the absolute path.
	 */	
    public String[] getAttachmentArray(String userID, String fileNames, String tok)
    {
    	String[] attArr = null;
    	if(tok == null)
    	{
    		tok = ",";
    	}
    	if(fileNames!=null && !"".equals(fileNames))
    	{
    		// String.split treats tok as a regular expression, so a token with regex
    		// metacharacters must be escaped by the caller. A null or empty fileNames returns
    		// null, not an empty array.
    		attArr = fileNames.split(tok);
    	}
    	if(attArr != null)
    	{
    		String notificationsDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator + "Notifications";
    		String userDir = notificationsDir + File.separator + userID;
    		// If userID itself escapes the notifications folder (for example ".."), every file is
    		// rejected and the result is an empty array.
    		boolean userDirInside = isInsideFolder(new File(notificationsDir), new File(userDir));
    		Vector validPaths = new Vector();
    		for(int p=0; p<attArr.length; p++)
    		{
    			String path = userDir + File.separator + attArr[p];
    			// Names that climb out of the user's folder are dropped with a warning, not
    			// thrown, so the returned array can be shorter than the input list.
    			if(userDirInside && isInsideFolder(new File(userDir), new File(path)))
    			{
    				validPaths.add(path);
    				System.out.println("attArr["+(validPaths.size()-1)+"] : "+path);
    			}
    			else
    			{
    				logger.log(Level.WARNING, " Attachment path is outside the notification attachment folder : "+ attArr[p]);
    			}
    		}
    		attArr = (String[]) validPaths.toArray(new String[validPaths.size()]);
    	}
    	return attArr;
    }		

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideFolder(File baseDir, File file)
    {
    	try
    	{
    		String basePath = baseDir.getCanonicalPath();
    		// The trailing separator keeps a sibling such as "Notifications2" from matching the
    		// base "Notifications". It also means a file equal to the base folder itself is not
    		// inside.
    		if(!basePath.endsWith(File.separator))
    		{
    			basePath = basePath + File.separator;
    		}
    		return file.getCanonicalPath().startsWith(basePath);
    	}
    	catch(IOException e)
    	{
    		return false;
    	}
    }
    
    
	/*
	 * Private method to return SMTPAuthenticator object along with the properties.
	 * If SMTP Authentication is enabled then properties will be populated with mail.smtp.auth
	 * as true and SMTPAuthenticator object will be returned.
	 * If SMTP Authentication is disabled then properties will be populated with mail.smtp.auth
	 * as false and SMTPAuthenticator object will be returned as null.
	 * 
	 */
	private SMTPAuthenticator getSMTPAuthenticator(Properties props) throws Exception{
		SMTPAuthenticator authenticator = null;
		if(MailUtilities.getInstance().isSMTPAuthRequired()){
			props.put("mail.smtp.auth", "true");
			String tableName = "OutgoingMailServer";
		    String tableName1 = "SMTPAuthLoginInfo";
		    String tableName2 = "PasswordInfo";
		 
		    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		    sq.addSelectColumn(Column.getColumn(tableName,"SERVERID"));
		    sq.addSelectColumn(Column.getColumn(tableName,"HOSTNAME"));
		    sq.addSelectColumn(Column.getColumn(tableName,"ALTERNATEHOSTNAME"));
		    sq.addSelectColumn(Column.getColumn(tableName,"PORTID"));
		    sq.addSelectColumn(Column.getColumn(tableName1,"SERVERID"));
		    sq.addSelectColumn(Column.getColumn(tableName1,"LOGINNAME"));
		    sq.addSelectColumn(Column.getColumn(tableName1,"PASSWORDID"));
		    sq.addSelectColumn(Column.getColumn(tableName2,"PASSWORDID"));
		    sq.addSelectColumn(Column.getColumn(tableName2,"DOMAINPASSWORD"));
		    
		    String[] baseColumns = {"SERVERID"};
		    
		    Join j1 = new Join(tableName,tableName1,baseColumns,baseColumns,1);
		    sq.addJoin(j1);
		    
		    baseColumns = new String[]{"PASSWORDID"};
		    
		    Join j2 = new Join(tableName1,tableName2,baseColumns,baseColumns,1);
		    sq.addJoin(j2);
		    DataObject outgoingDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		    
		    String userName = null;
		    String passWord = null;
		    
		    // Only the first row of each table is used. If no login or password row exists, the
		    // authenticator is still built, with a null user name or password.
		    if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
		    	userName = (String) outgoingDO.getFirstValue("SMTPAuthLoginInfo","LOGINNAME");
		    }
		    if(outgoingDO.containsTable("PasswordInfo")){
		    	String encPassword = (String) outgoingDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
		    	passWord = Encoder.convertFromBase(encPassword);
		    }
		    //Construct SMTPAuthenticator object with username and password.
			authenticator = new SMTPAuthenticator(userName, passWord);

		}else{
			//SMTP Auth Disabled. So set mail.smtp.auth as false.
			props.put("mail.smtp.auth", "false");
		}
		return authenticator;
	}
	
	/**
     * This method will send SMS notifications (ie. send mail in specific format with the sms gateway's email address).
     * @param toAddress This comma separated string of the users to whom the message is to be sent
     * @param title Subject of the mail message
     * @param description Mail content of the mail message
     * @param deptID The department ID of the concern assigned
     * @return String The message ID of the sent mail
     * @throws ServiceDeskException
     */
	public String sendSMSNotification(String toAddress,String title, String description,Long deptID) throws ServiceDeskException
	{
		
		// If stripping fails, the stack trace is printed and the original description is sent
		// unchanged.
		try
		{
			description = sdUtil.getHTMLStrippedValue(description);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		String fromAddress = null; 
		String fromName = null;
		String messageID=null;
		String host = null;
		Integer port  = null;
		
		// A null recipient list returns null before any mail server lookup, so no error code is
		// raised.
		if(toAddress == null)
		{
			return null;
		}
		
		//Create some properties and get the default Session.
		Properties props = System.getProperties();
		boolean tlsEnabled = false;
		Integer portId = null;
		String emailType = null;
		
		Criteria criteria = null;
		
		//Implementation for obtaining the outgoing mail server.
		try{
			DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
			if(outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")){
				host = (String) outgoingMailDO.getFirstValue("OutgoingMailServer","HOSTNAME");
				logger.log(Level.FINE, " host ---------> "+ host);
				portId = (Integer) outgoingMailDO.getFirstValue("OutgoingMailServer","PORTID");
				logger.log(Level.FINE, " port id ---------> "+ portId);
				// A null TLS_ENABLED value fails on unboxing and surfaces as error 18009, like any
				// other lookup failure here.
				tlsEnabled = ((Boolean) outgoingMailDO.getFirstValue("OutgoingMailServer","TLS_ENABLED")).booleanValue();
				logger.log(Level.INFO, " tlsEnabled ---------> "+ tlsEnabled);
			}
			if(portId != null){
				DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
				Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"),portId,0);
				// If no MailPortDetails row matches portId, the null row fails here and is
				// reported as 18009. emailType is only non-null after this row was read.
				Row portRow = portDO.getRow("MailPortDetails",ct);
				emailType = (String) portRow.get("EMAILTYPE");
				port = (Integer) portRow.get("PORT");
			}
		}catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.",e);
			sde.setErrorCode(18009);
			throw sde;
		}
		
		try
		{
			//Get the sender name and address configured for the department.
			if(fromAddress == null || fromAddress.equals(""))
			{
				Vector vtr = sdUtil.getDeptSenderDetails(deptID);
				if(vtr!=null)
				{
					//first element is the row object of the table.
					Hashtable ht =(Hashtable)vtr.elementAt(0);
					fromName =(String)ht.get("SENDER_NAME");
					fromAddress = (String)ht.get("REPLY_ADDRESS");
				}
				else
				{
					logger.log(Level.INFO," fromAddress is null  ");
				}
			}
		}
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.",e);
			sde.setErrorCode(18009);
			throw sde; 
		}
		
		// Host is checked before sender, so when both are missing the caller sees 18010.
		if (host==null || host.equals(""))
		{
			ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
			sde.setErrorCode(18010);
			throw sde; 
		}
		else if(fromAddress == null || fromAddress.equals(""))
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
			sde.setErrorCode(18011);
			throw sde; 
		}
		
		//Add host to props.
		props.put("mail.from",fromAddress);
		props.put("mail.host", host);
		if(port != null){
			props.put("mail.smtp.port", port.toString());
		}
		if(tlsEnabled){
			props.put("mail.smtp.starttls.enable","true");
		}
		if(emailType != null && "smtps".equals(emailType)){
			props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            // port comes from the same row that set emailType to "smtps". This line assumes that
            // row's PORT value was set.
            props.setProperty("mail.smtp.socketFactory.port", port.toString());
	        props.setProperty("mail.smtp.socketFactory.fallback", "false");
		}
		
		Session session;
		try{
			// All props must be complete before Session.getInstance, which builds the session from
			// them.
			MailUtilities.getInstance().checkAndAddMailProperties(emailType, props);
			SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
			session = Session.getInstance(props,authenticator);
			session.setDebug(false);
		}catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.",e);
			sde.setErrorCode(18009);
			throw sde; 
		}
		
		 
		// create a message
		MimeMessage message = new MimeMessage(session);
		//populate from address
		InternetAddress ia = null; 
		try
		{
			ia = new InternetAddress(fromAddress); //populate the sender with full Name <abc@def>
			if (fromName != null && !fromName.equals(""))
			{
				 ia.setPersonal(fromName,"UTF-8");
			}
		}
		catch(AddressException ae)
		{
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.",ae);
			sde.setErrorCode(18012);
			throw sde;
		}
		catch(UnsupportedEncodingException ue)
		{
			// Unlike the other failures in this method, this exception carries no error code.
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.",ue);
			throw sde;
		}
	try
	{
		if (ia != null)
		{
			message.setFrom(ia);
			if(toAddress != null)
	        {
				// Parses a comma-separated list. A malformed entry raises MessagingException,
				// which is reported as 18013.
				InternetAddress[] tos = InternetAddress.parse(toAddress);
				int tolen = tos.length;
				for(int loop =0;loop<tolen;loop++)
				{
					InternetAddress too = tos[loop];
					// Re-sets each display name so that any non-ASCII part is encoded as UTF-8. A
					// null personal name is allowed.
					too.setPersonal(too.getPersonal(),"UTF-8");
				}
			   	message.addRecipients(Message.RecipientType.TO,tos);
	        }
	        message.setSubject(title+" ","UTF-8");

			 Date currentDate = new Date();
			 message.setSentDate(currentDate);
			 message.setContent(description,"text/plain;charset=\"UTF-8\"");

			// send the thing off
			Transport.send(message);
			// Transport.send saves the message, which assigns the Message-ID header. Reading it
			// before the send would give null.
			messageID =message.getMessageID();
			logger.log(Level.INFO," message "+messageID);
		}
		
		return messageID;
	}
	catch(MessagingException me)
	{
		me.printStackTrace();
		ServiceDeskException sde = new ServiceDeskException("Mail sending failed.",me);
		sde.setErrorCode(18013);
		throw sde;
	}
	catch (UnsupportedEncodingException e){
		e.printStackTrace();
		ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.",e);
		sde.setErrorCode(18013);
		throw sde;
	}
	   
	}
	
	
public void sendSolutionMailNotification(String notifyType,Long solutionId,Long userID,Long departmentID,Long escalationId) throws Exception{    
        
        String messageID = null;        
        Hashtable hash = new Hashtable();
        String toAddress = null;
        String title = null;
        String content = null;
        Long notificationID = null;
        boolean invalidNotification = (new Boolean("false")).booleanValue();
      
        // Despite its name, true means "go ahead". Solution-expiry mails skip the department's
        // enabled check entirely.
        boolean isNotEnabled = "SolutionExpire_E-Mail".equals(notifyType) ? true : NotificationStringParser.getInstance().isNotificationEnabled(notifyType,departmentID);
        
        if(isNotEnabled)
        {          
            	if(notifyType.equals("NotifyAdd_UpdateSolution")){
            	DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);  
		// The escalationId argument is replaced by the escalation target configured for this
		// department's add/update solution notification.
		escalationId = (Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID",new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),"NotifyAdd_UpdateSolution",0));
            	 hash = getInstance().getUsersToNofity(escalationId, "E-Mail");
                 toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));
                }  
            	else if(notifyType.equals("Notify_NewApprovedSolution"))
                {              
                    Vector temp1 = sdUtil.getAllTechsEmailIds(departmentID);
                    if(temp1!=null)
                    {
                        toAddress =  StringUtil.getInstance().makeString(temp1);
                    }
                }
                else if (notifyType.equals("SolutionExpire_E-Mail") && escalationId != null)
				{
					hash = getInstance().getUsersToNofity(escalationId, "E-Mail");
					toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));
				}
                else
                {               
                    toAddress = getInstance().getNotifyToAddress(userID, "E-Mail");
                }
            
            // An empty recipient list sends nothing. messageID stays null, so no notification row
            // is written.
            if(toAddress!=null && !toAddress.equals(""))
            {
                title = NotificationStringParser.getInstance().getSubjectConfiguration(notifyType,departmentID);
                content = NotificationStringParser.getInstance().getContentConfiguration(notifyType,departmentID);
                
                DataObject dob = sdUtil.getSolutionDataObject(solutionId);
                if(!dob.isEmpty())
                {
                    title = NotificationStringParser.getInstance().getSolutionNotificationString(dob,title);
                    content = NotificationStringParser.getInstance().getSolutionNotificationString(dob,content);				
                }
                else
                {
                    title = "Solution Notification";
                    content = "It seems that the solution with Solution id "+solutionId+" got deleted when it is about to send this notification.";
                    invalidNotification = (new Boolean("true")).booleanValue();
                }
                // HTML is the only content type passed explicitly; null leaves the choice to
                // sendMailNotification.
                if(sdUtil.isHtmlEnabledForNotification()){
                    messageID = sendMailNotification(toAddress, title, content, null, "text/html", null, null,departmentID,null,null);
                }
                else{
                    messageID = sendMailNotification(toAddress, title, content, null, null, null, null,departmentID,null,null);
                }
            }
            logger.log(Level.INFO," messageID----> "+ messageID);
            logger.log(Level.INFO," UserId----> "+ userID);
            logger.log(Level.INFO," UserId----> "+ toAddress);
            if(messageID!=null)
            {
                notificationID = populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
            }
            
            logger.log(Level.INFO," NotificationID----> "+ notificationID);
			// The solution link is written only after a notification row exists, and only for a
			// solution that still exists.
			if((notificationID != null) && (!invalidNotification)){				
                DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row row = new Row("Notify_Solution");
                row.set("NOTIFICATIONID",notificationID);
                row.set("SOLUTIONID",solutionId);
                row.set("NOTIFICATIONTYPE",notifyType);
                dob.addRow(row);                
                ResourcesUtil.getInstance().getPersistenceRemote().add(dob);
            }
      
        }
    }

	
     public void notifyOnRequest(Long woID,Long userID,String notify,String toAdd)
                                
    {
        // Same as the five-argument form with a null notifID.
        notifyOnRequest(woID,userID,notify,toAdd,null);           
                                 
    }
	
   public void notifyOnRequest(Long woID,Long userID,String notify,String toAdd,Long notifID)
                                
    {
        // Passes null for the extra trailing argument of the six-argument form.
        notifyOnRequest(woID,userID,notify,toAdd,notifID,null);           
                                 
    }
}
