/*
 * Builds, sends and records e-mail and SMS notifications for requests, SLA escalations, contracts,
 * solutions, business rules and replies composed by users. One shared instance, reached through
 * getInstance, holds helper objects and a persistence handle that the private constructor fetches
 * once. Most paths run in the same order: getSelectQuery fetches the record,
 * NotificationStringParser fills the configured subject and content templates, the address helpers
 * resolve recipients, sendMailNotification or sendSMSNotification delivers the message and returns
 * an ID, and populateNotificationTable stores the sent notification with one row per recipient.
 * Mail server, port, TLS, sender and authentication settings are read again for each send and put
 * into a cloned copy of the system properties. Lower-level methods wrap failures in
 * ServiceDeskException with a numeric error code, while the request-level entry points log errors
 * and write them to the error log instead of throwing.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.util.SCPBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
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
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFactory
{
	public static String titleDelimiter				= "##";
	/**
	 * Holds the one instance that getInstance creates on first use; it stays null until then.
	 * sendAPIMail and sendMail call methods through this field directly rather than through
	 * getInstance, so they depend on the instance already existing when they run.
	 */
	private static NotificationFactory notificationFactory 	= null;
	private Logger logger							= Logger.getLogger(NotificationFactory.class.getName());
	private StringUtil strUtil						= null;
	private DBUtilities dbUtil						= null;
	private ServiceDeskUtil sdUtil					= null;
	private PersistenceRemote persistenceRemote 	= null;
	/**
	 * Maps a Content-ID to a file path for extra inline images. When this map is set and not
	 * empty, sendMailNotification embeds each file as its own body part under that Content-ID and
	 * then sets the field back to null, so one map applies to one send only.
	 */
	private HashMap inlineAttachments				= null;
    /**
     * Static bundle for the JVM default locale. The constructor assigns it, and the SMS system-log
     * texts and the module label passed to sendSMSNotification are read from it, so those texts
     * follow the server locale rather than the user's.
     */
    private static SDResourceBundle bnd = null;

	
	/**
	 * NotificationFactory.java - Constructor
	 */
	private NotificationFactory() throws Exception
	{
		logger.log(Level.INFO," NotificationFactory private constructor ");
		// The persistence handle is fetched once here and reused by every personality lookup in
		// the address helpers. If this call throws, the constructor fails, getInstance passes the
		// exception on, and the singleton field stays null so the next getInstance call tries
		// again.
		persistenceRemote 	= ResourcesUtil.getInstance().getPersistenceRemote();
		strUtil				= new StringUtil();
		dbUtil				= DBUtilities.getInstance();
		sdUtil				= ServiceDeskUtil.getInstance();
        // The bundle is built for Locale.getDefault(), the JVM's locale, not for any request's
        // locale.
        Locale locale       = Locale.getDefault();
        bnd                 = new SDResourceBundle(locale);
	}
	
	/**
	 * Method to get the NotificationFactory object instance.
	 * @returns NotificationFactory object.
	 * @throws Exception.
	 */
	public static NotificationFactory getInstance() throws Exception{
		// Lazy creation: the first caller builds the instance and every later caller gets that
		// same object. Nothing is cached when the constructor throws.
		if(notificationFactory == null){
			notificationFactory = new NotificationFactory();
		}
		return notificationFactory;
	}
	
	/**
	 * Sends nothing; only logs the call and returns an empty vector.
	 * @param moduleName
	 * @param id
	 * @param escalateToID
	 * @returns notificationIDs
	 * @throws ServiceDeskException
	 */
	public Vector sendNotification(String moduleName,Object id,Long escalateToID) throws ServiceDeskException
	{
		// This overload does nothing but log its arguments and return an empty vector. Callers
		// that need escalation mail must use the four-argument form, which also takes the
		// department whose templates are used.
		logger.log(Level.INFO," sendNotification removed method moduleName :"+moduleName+" id :"+id+" escalateToID "+escalateToID);
		Vector notificationIDs  = new Vector();
		return notificationIDs;
	}

	/**
	 * Method to send the notification,if specified.
	 * @param moduleName
	 * @param id
	 * @param escalateToID
	 * @param departmentID
	 * @returns notificationIDs
	 * @throws ServiceDeskException
	 */
	public Vector sendNotification(String moduleName,Object id,Long escalateToID,Long departmentID) throws ServiceDeskException 
	{
		logger.log(Level.FINE," sendNotification moduleName :"+moduleName+" id :"+id+" escalateToID "+escalateToID);
		Vector notificationIDs 		= new Vector();
		// Work proceeds only when the escalation target has at least one EscalateToN row, or when
		// the module is Request or Request_FR. Any other module with an empty group returns the
		// empty vector without running a query. Request modules skip the group check because
		// getUsersToNofity1 can add the ticket owner or the account manager even when the group
		// itself is empty.
		if(checkForEscalateToID(escalateToID) || moduleName.equals("Request") || moduleName.equals("Request_FR")){ 
			try{
				//Get the notification definition for the module
				SelectQueryImpl sqi=new SelectQueryImpl(new Table("NotifyDefinition"));
				String[] baseColumns = {"NOTIFYTYPEID"};
				String[] referencedColumns = {"NOTIFYTYPEID"};
				Join notifyJoin = new Join("NotifyDefinition","NotifyTypeDef",baseColumns,referencedColumns,1);
				sqi.addJoin(notifyJoin);
				// Both request variants read the definitions stored under module 'Request'.
				// Request_FR has no definition rows of its own and differs only in the templates
				// and escalation row it picks later.
				if(!moduleName.equals("Request") && !moduleName.equals("Request_FR")){
					Criteria criteria1 	= new Criteria(Column.getColumn("NotifyDefinition","MODULE"),moduleName,0);
					Criteria criteria2 	= new Criteria(Column.getColumn("NotifyDefinition","STATUS"),Boolean.valueOf(true),0);
					criteria1  			= criteria1.and(criteria2);
					sqi.setCriteria(criteria1);
				}
				else{
					Criteria criteria1 	= new Criteria(Column.getColumn("NotifyDefinition","MODULE"),"Request",0);
					Criteria criteria2 	= new Criteria(Column.getColumn("NotifyDefinition","STATUS"),Boolean.valueOf(true),0);
					criteria1  			= criteria1.and(criteria2);
					sqi.setCriteria(criteria1);
				}
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition","NOTIFYID"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition","NOTIFYTYPEID"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition","DESCRIPTION"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition","FILENAME"));
				sqi.addSelectColumn(Column.getColumn("NotifyTypeDef","NOTIFYTYPEID"));
				sqi.addSelectColumn(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"));
				DataObject noDO = DataAccess.get( sqi );
				logger.log( Level.FINE," noDO "+ noDO );
				Iterator defIterator 	= noDO.getRows("NotifyDefinition");
				Iterator typeIterator 	= noDO.getRows("NotifyTypeDef");
				String desc				= null;
				Integer notifyID		= null; 
				Hashtable notifyUsers	= new Hashtable();
				// Each definition is handled on its own. desc starts as the stored DESCRIPTION and
				// is replaced by the configured templates for request and contract modules. For
				// other modules the mail subject is that description, and content stays null.
				while(defIterator.hasNext()){
					Row defRow 			= (Row)defIterator.next();
					notifyID			= (Integer)defRow.get("NOTIFYID");
					desc 				= (String)defRow.get("DESCRIPTION");
					String fileName 	= (String)defRow.get("FILENAME");
					// The type row is looked up by the definition's NOTIFYTYPEID, so definitions
					// that share a type all find it.
					Row typeRow 		= noDO.getRow("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPEID"),defRow.get("NOTIFYTYPEID"),0));
					Integer noTypeID 	= (Integer)typeRow.get("NOTIFYTYPEID");	
					String noType 		= (String)typeRow.get("NOTIFYTYPENAME");
					String content		= null;
					// Request escalations by e-mail take their subject and content from the
					// department's templates: 'TechSLAEscalation_E-Mail' for module Request and
					// 'TechFRSLAEscalation_E-Mail' for Request_FR, both filled from the work order
					// record. If the work order is gone, a fixed subject and a text naming the ID
					// are used, so the escalation still reaches the recipients instead of failing.
					if((moduleName.equals("Request") || moduleName.equals("Request_FR")) &&  noType.equals("E-Mail") )
					{
						 SelectQuery sql = getSelectQuery("Request",id);
					     DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
						 if(!dobj.isEmpty())
						 {
						 	if(moduleName.equals("Request"))
						 	{
								desc = NotificationStringParser.getInstance().getSubjectConfiguration("TechSLAEscalation_E-Mail",departmentID);
								desc = NotificationStringParser.getInstance().getNotificationString(dobj,desc);
								content = NotificationStringParser.getInstance().getContentConfiguration("TechSLAEscalation_E-Mail",departmentID);
							 	content = NotificationStringParser.getInstance().getNotificationString(dobj,content);
						 	}
						 	else
						 	{
						 		desc = NotificationStringParser.getInstance().getSubjectConfiguration("TechFRSLAEscalation_E-Mail",departmentID);
						 		desc = NotificationStringParser.getInstance().getNotificationString(dobj,desc);
						 		content = NotificationStringParser.getInstance().getContentConfiguration("TechFRSLAEscalation_E-Mail",departmentID);
						 		content = NotificationStringParser.getInstance().getNotificationString(dobj,content);
						 	}
						 }
						 else
						 {
						 	desc = "Request over due notification";
							content = "It seems that the request with request id "+id+" got deleted when it is about to get overdue.";
						 }
					}
					// Contract expiry mails use the 'ContractExpiry_E-Mail' templates filled from
					// the contract record. If the contract no longer exists, desc keeps the stored
					// description and content stays null.
					if(moduleName.equals("ServiceContract"))
					{
						 SelectQuery sql = getSelectQuery("ServiceContract",id);
					     DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
						 if(!dobj.isEmpty())
						 {
						 	desc = NotificationStringParser.getInstance().getSubjectConfiguration("ContractExpiry_E-Mail",departmentID);
							desc = NotificationStringParser.getInstance().getNotificationString(dobj,desc);
						 	content = NotificationStringParser.getInstance().getContentConfiguration("ContractExpiry_E-Mail",departmentID);
						 	content = NotificationStringParser.getInstance().getNotificationString(dobj,content);
						 }
					}
					logger.log(Level.FINE," -------------------------------------------------------------- ");
					logger.log(Level.FINE," content "+ content );
					logger.log(Level.FINE," noType "+ noType );
					logger.log(Level.FINE," fileName "+ fileName );
					logger.log(Level.FINE," noTypeID "+ noTypeID );
					logger.log(Level.FINE," notifyID "+ notifyID );
					logger.log(Level.FINE," -------------------------------------------------------------- ");
					// Recipient resolution differs by module. Request modules go through
					// getUsersToNofity1, which reads the SLAEscalation flags for this module.
					// Other modules use the plain escalation group. Purchase orders, handled
					// below, also add the target itself as a user.
					if(!moduleName.equals("PurchaseOrder")){
						if(noType.equals("E-Mail") || noType.equals("SMS")){
							if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
								notifyUsers = getUsersToNofity1(escalateToID,id,noType,moduleName);
							}
							else{
								notifyUsers = getUsersToNofity(escalateToID,noType);
							}
						}
						else{
							logger.log(Level.FINE," Unknow notification type "+ noType );
						}
					}
					else{
						// For purchase orders, escalateToID is also looked up as a user ID. That
						// user's own address is put under the same key, so it replaces any group
						// entry stored under that key.
						if(noType.equals("E-Mail") || noType.equals("SMS")){
							notifyUsers 		= getUsersToNofity(escalateToID,noType);
							String userAddress 	= getNotifyToAddress(escalateToID,noType);
							if(userAddress != null){
								notifyUsers.put(escalateToID,userAddress);
							}
						}	
						else{
							logger.log(Level.FINE," Unknow notification type "+ noType );
						}
					}
					// The recipient addresses are the hashtable's values joined by
					// StringUtil.makeString. Only request modules pass their work order ID on,
					// which sendMailNotification uses to prefer the queue's group reply address as
					// the sender. The mail is HTML when the global HTML-notification setting is
					// on.
					if(notifyUsers.size() > 0){
						String toAddress 	= strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
						logger.log(Level.INFO," toAddress "+ toAddress );
						Long woID = null;
						if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
							// id must be a Long for request modules. Any other type fails this
							// cast and the failure comes out as error 18015.
							woID = (Long)id;
						}
						String messageID 	= null;
						if(sdUtil.isHtmlEnabledForNotification()){
							messageID 	= sendMailNotification(toAddress,desc,content,null,"text/html",null,null,departmentID,null,null,null,woID);
						}
						else{
							messageID 	= sendMailNotification(toAddress,desc,content,null,null,null,null,departmentID,null,null,null,woID);
						}
						//Populate in notification table
						if(messageID != null){
							Enumeration keys 	= notifyUsers.keys();
							logger.log(Level.FINE," notifyUsers "+ notifyUsers );
							Long toID 			= null;
							for(int i=0;i<notifyUsers.size();i++){
								toID = (Long)keys.nextElement();
							}
							if(toID != null){
								// The notification type is REQESCALATION for every module handled
								// here, including contracts and purchase orders.
								Long notificationID = populateNotificationTable(toID,null,desc,content,"REQESCALATION",messageID,toAddress);
								if(notificationID != null){
									notificationIDs.add(notificationID);
								}
							}
						}
					}
				}	
			}
			catch(ServiceDeskException sde){
				throw sde;
			}
			catch(DataAccessException dae){
				ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",dae);
				sde.setErrorCode(18015);
				throw sde;
			}
			catch(Exception e){
				ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
				sde.setErrorCode(18015);
				throw sde;
			}
		}
		return notificationIDs;
	}
	
	/**
	 * Method to get the content of a notification.
	 * @param module
	 * @param mode
	 * @param id
	 * @returns content
	 * @throws ServiceDeskException
	 */
	public String getContent(String module,String mode,Object id) throws ServiceDeskException 
	{
		String content	= null;
		try{
			//Get the notify type ID
			Integer notifyTypeID 		= (Integer)dbUtil.getResultObject("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"),mode,0),"NOTIFYTYPEID");
			//Get the notify id
			Criteria c1 				= new Criteria(Column.getColumn("NotifyDefinition","NOTIFYTYPEID"),notifyTypeID,0);
			Criteria c2 				= new Criteria(Column.getColumn("NotifyDefinition","MODULE"),module,0);
			c1  						= c1.and(c2);
			Integer notifyID 			= (Integer)dbUtil.getResultObject("NotifyDefinition",c1,"NOTIFYID");
			logger.log(Level.FINE," notifyID "+ notifyID );
			//Get the content from the notification definition table for the corresponding module
			content						= getContentFromFields(module,notifyID,id);
			return content;
		}
		catch(ServiceDeskException sde){
			throw sde;
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
			sde.setErrorCode(18015);
			throw sde;
		}
	}

	/**
	 *	Method to get the content from notificationcontentdefinition
	 * @param moduleName
	 * @param notifyID
	 * @param id
	 * @returns content
	 * @throws ServiceDeskException
	 */
	private String getContentFromFields(String moduleName,Integer notifyID,Object id) throws ServiceDeskException 
	{
		// Builds an HTML fragment with one 'alias : value' line per NotifyContentDef field of the
		// definition. The fields come in ascending COLUMNORDER, and a second condition on
		// COLUMNORDER compared with 0 decides which field rows take part. Any failure is wrapped
		// with code 18015.
		logger.log(Level.FINE," getContentFromFields ");
		String content = "";
		try
		{
			//Get the content from the notification definition table for the corresponding module
			Criteria criteria		= new Criteria(Column.getColumn("NotifyContentDef","NOTIFYID"),notifyID,0);
			SelectQueryImpl sqi		= new SelectQueryImpl(new Table("NotifyContentDef"));
			SortColumn sc 			= new SortColumn(Column.getColumn("NotifyContentDef","COLUMNORDER"),true); 
			sqi.addSortColumn(sc);
			Criteria show = new Criteria(Column.getColumn("NotifyContentDef","COLUMNORDER"),new Integer(0),1);
			criteria = criteria.and(show);
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","FIELDID"));
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","NOTIFYID"));
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","TABLENAME"));
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","COLUMNNAME"));
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","COLUMNALIAS"));
			sqi.addSelectColumn(Column.getColumn("NotifyContentDef","COLUMNORDER"));
			sqi.setCriteria(criteria);
			DataObject notifyContentDefDO = DataAccess.get( sqi );
			Iterator it 				  = notifyContentDefDO.getRows("NotifyContentDef");
			logger.log(Level.FINE,"---------------------------------------------------------------");
			logger.log(Level.FINE,		" sqi "+ sqi );
			logger.log(Level.FINE,		" criteria "+ criteria );
			logger.log(Level.FINE,		" notifyContentDefDO "+ notifyContentDefDO );
			logger.log(Level.FINE,		" it "+ it );
			logger.log(Level.FINE,"---------------------------------------------------------------");
			//Get the SelectQueryImpl from the module name
			SelectQueryImpl sq = getSelectQuery(moduleName,id);
			logger.log(Level.FINE,		" moduleName "+ moduleName );
			logger.log(Level.FINE,		" SelectQueryImpl "+ sq );
			// Contract mails get a fixed greeting before the field lines and a fixed closing after
			// them. Every other module gets only the field lines.
			if("ServiceContract".equals(moduleName))
				content = new StringBuilder().append(content).append("Dear All,").append("<br><br>").append("This is an automatic notification email generated from SupportCenter to inform/warn the expiry of a contract.  The details of the contract are :").toString();
			//Execute the sql
			DataObject dataObject = DataAccess.get(sq);
			while(it.hasNext()){  //populate the content based on the notification content definition
				Row row = (Row)it.next();
				String tableName		= (String)row.get("TABLENAME");
				String columnName		= (String)row.get("COLUMNNAME");
				String columnAlias		= (String)row.get("COLUMNALIAS");
				logger.log(Level.FINE,	" dataObject "+ dataObject );
				Object obj		= null;
				// A field whose table is not in the result is skipped without notice. A field
				// defined on a table the module query doesn't join therefore never appears in the
				// content.
				if(dataObject.containsTable(tableName)){
	
					// Any column whose name contains DATE or TIME is read as a millisecond
					// timestamp. Contracts format it as date only and separate lines with two
					// breaks; other modules add hours and minutes and use one break. formateDate
					// returns '-' for zero or negative times, and such lines are dropped, so a
					// FROM_DATE of 0 produces no line at all.
					if(moduleName.equals("ServiceContract")&&(columnName.indexOf("DATE")>=0||columnName.indexOf("TIME")>=0))
					{
						obj				= dataObject.getFirstValue(tableName,columnName);
						if(obj != null){
							String temp = formateDate((Long)obj,"dd-MMM-yyyy");
							obj = temp;
							if(!(temp.equals("-")))   
							content = content+"<br><br>"+columnAlias+" : "+obj.toString();
						}
					}
					else
					{
					// Only the first row's value is used, even when the query returns several rows
					// for the table.
					obj				= dataObject.getFirstValue(tableName,columnName);
					if(obj != null){
						if(columnName.indexOf("DATE") >= 0 || columnName.indexOf("TIME") >= 0){
							String temp = formateDate((Long)obj,"dd-MMM-yyyy HH:mm");
							obj = temp;
						}
						// Any value whose text is exactly '-' is left out, the same way an unset
						// date is.
						if(!(obj.toString().equals("-"))) 
						content = content+"<br>"+columnAlias+" : "+obj.toString();
					}
					}
				}
			
			}
			if("ServiceContract".equals(moduleName))
			{
				content = new StringBuilder().append(content).append("<br><br>").append("Regards,").append("<br>").append("Administrator").toString();
			}
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
			sde.setErrorCode(18015);
			throw sde;
		}
		logger.log(Level.FINE," content "+ content );
		return content;
	}

	/**
	 *	Method to get the e-mail or SMS addresses of the users to notify.
	 * @param escalateToID
	 * @param type
	 * @returns notifyUsers
	 * @throws ServiceDeskException
	 */
	public Hashtable getUsersToNofity(Long escalateToID,String type) throws ServiceDeskException
	{
		logger.log(Level.FINE," inside getUsersToNofity ");
		// Returns a map from user ID to address for the members of the escalation group that have
		// a usable address of the given type. Members with no contact info or with an empty
		// address are left out, so the map can be smaller than the group, and it is empty for a
		// type other than E-Mail or SMS.
		Hashtable hash = new Hashtable();
		try{
			//Get the user IDs
			Vector users = dbUtil.getResultVector("EscalateToN",new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID,0),"USERID");
			for(int i=0;i<users.size();i++){
				Long uID			= (Long)users.get(i);
				Row userRow 		= new Row("AaaUser");
				userRow.set("USER_ID",uID);
				// Each member costs two queries. The SDUser personality fetch gives the
				// CONTACTINFO_ID, and a second fetch reads the AaaContactInfo row for it.
				DataObject userDO 	= persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE," userDO "+ userDO );
				if(userDO.containsTable("AaaUserContactInfo")){	
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID != null){
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);	
						logger.log(Level.FINE,"The contact DO is "+contactDO);
						// E-Mail reads EMAILID from the contact row. SMS goes through
						// getSMSNotifyToAddress, which picks the mobile number or the SMS mail
						// address depending on the SMS configuration.
						if(type.equals("E-Mail")){
							String temp = (String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
							if(temp != null && !temp.equals("")){
								// Keys are user IDs, so a user listed twice in the group appears
								// once.
								hash.put(uID,temp);
							}
						}
						else if(type.equals("SMS")){
							String temp = getSMSNotifyToAddress(userDO);
							if(temp != null && !temp.equals("")){
								hash.put(uID,temp);
							}
						}
					}
				}	
			}
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," hash getUsersToNofity "+ hash );
		return hash;
	}


	
	/**
	 * @param escalateToID
	 * @param woID
	 * @param type
	 * @returns hash
	 * @throws ServiceDeskException
	 */
	public Hashtable getUsersToNofity1(Long escalateToID,Object woID,String type) throws ServiceDeskException 
	{
		// This form always passes module 'SLA', which is not Request_FR, so the resolution-time
		// SLAEscalation row is used.
		Hashtable hash = getUsersToNofity1(escalateToID,woID,type,"SLA");
		return hash;
	}

	public java.util.Hashtable getUsersToNofity1(Long escalateToID,Object woID, String type,String module) throws ServiceDeskException
	{
		logger.log(Level.INFO," inside getUsersToNofity1 "+module);
		// Resolution and first-response escalations are stored as separate SLAEscalation rows.
		// Request_FR reads the 'FR_SLA' row, and every other module value, including 'SLA', reads
		// the 'SLA' row.
		String escType ="SLA";
		if("Request_FR".equals(module) ){
			escType ="FR_SLA";
		}
		java.util.Hashtable<Long,String> hash = new java.util.Hashtable<Long,String>();
		try
		{
			java.util.Vector users=null;
			users = dbUtil.getResultVector("EscalateToN",new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID,0),"USERID");
			Boolean escToTicOwner=false;
			Boolean escToAccManager=false;
							// The SLAEscalation row for this target and type holds two flags that
							// widen the list beyond the group. One adds the request's owner and
							// the other adds the account manager of the request's account.
							Criteria cr = new Criteria(Column.getColumn("SLAEscalation", "ESCALATETOID"), escalateToID, 0);
							Criteria cr1 = new Criteria(Column.getColumn("SLAEscalation", "ESCALATION_TYPE"), escType, 0);
							cr = cr.and(cr1);
							DataObject tickDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SLAEscalation", cr);
							escToTicOwner=(Boolean)tickDO.getFirstValue("SLAEscalation","ESCTOTICKETOWNER");
							escToAccManager=(Boolean)tickDO.getFirstValue("SLAEscalation","ESCTOACCMANAGER");
			// The owner ID comes from WorkOrderStates for the work order and is added to the user
			// list as read.
			if(escToTicOwner){
				Criteria ticketOwnerCrit = new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"), woID, 0);
				DataObject ticketOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", ticketOwnerCrit);
				Long escalateToOwner = (Long)ticketOwnerDO.getFirstValue("WorkOrderStates","OWNERID"); 
				users.add(escalateToOwner);
			}
			// The account manager is found in two steps: first the account linked to the work
			// order in WorkOrder_Account, then that account's SALESREP_ID in Customer_Salesrep.
			if(escToAccManager){
				Criteria woAccManagerCrit = new Criteria(Column.getColumn("WorkOrder_Account","WORKORDERID"), woID, 0);
				Long accID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",woAccManagerCrit,"ACCOUNTID");
				Criteria accManagerCrit = new Criteria(Column.getColumn("Customer_Salesrep","CUSTOMER_ID"), accID, 0);
				Long escalateToAccManager = (Long)DBUtilities.getInstance().getResultObject("Customer_Salesrep",accManagerCrit,"SALESREP_ID");
				users.add(escalateToAccManager);
			}
			// From here on the loop does what getUsersToNofity does: one personality fetch and one
			// contact fetch per user, with results keyed by user ID. An owner or manager who is
			// also a group member therefore yields a single entry.
			for(int i=0;i<users.size();i++)
			{
				Long uID = (Long)users.get(i);
				Row userRow = new Row("AaaUser");
				userRow.set("USER_ID",uID);
				DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE," userDO "+userDO);
				if(userDO.containsTable("AaaUserContactInfo"))
				{
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID!=null)
					{
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
						logger.log(Level.FINE,"The contact DO is "+contactDO);
						if(type.equals("E-Mail"))
						{
							String temp = (String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
							if(temp!=null && !temp.equals(""))
							{
								hash.put(uID,temp);
							}
						}
						else if(type.equals("SMS"))
						{
							String temp = getSMSNotifyToAddress(userDO);
							if(temp!=null && !temp.equals(""))
							{
								hash.put(uID,temp);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," hash getUsersToNofity "+hash);
		return hash;
	}

	public java.util.Hashtable getNotifyToAddress(Long userID)
	{
		// Returns every channel known for one user under fixed keys. 'E-Mail' holds the primary
		// contact address, 'S-Mail' the SDUser second address, 'Mobile' the contact's mobile
		// number and 'SMS' the address chosen by getSMSNotifyToAddress. A missing value leaves its
		// key out. Errors are logged and the empty or partly filled map is returned instead of
		// thrown. The 'E-Mail' and 'SMS' keys equal the mode names, which lets
		// notifyOnBusinessRule look them up directly by mode.
		java.util.Hashtable hash = new java.util.Hashtable();
		try{
			Row row= new Row ("SDUser");
			row.set("USERID",userID);
			DataObject userDO = persistenceRemote.getForPersonality("SDUser",row);
			// Nothing is added unless the personality result holds both the contact and the SDUser
			// tables.
			if(userDO.containsTable("AaaContactInfo") && userDO.containsTable("SDUser")){
				if((String)userDO.getFirstValue("AaaContactInfo","EMAILID")!= null)
					hash.put("E-Mail",(String)userDO.getFirstValue("AaaContactInfo","EMAILID"));
				if((String)userDO.getFirstValue("SDUser","SECONDEMAILID")!= null)
					hash.put("S-Mail",(String)userDO.getFirstValue("SDUser","SECONDEMAILID"));
				if((String)userDO.getFirstValue("AaaContactInfo","MOBILE")!= null)
					hash.put("Mobile",(String)userDO.getFirstValue("AaaContactInfo","MOBILE"));
				// getSMSNotifyToAddress runs twice here, and each call reads the SMS configuration
				// and loads the bridge class again.
				if(getSMSNotifyToAddress(userDO)!= null)
					hash.put("SMS",getSMSNotifyToAddress(userDO));
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while getting  mailing info for ",userID);
			e.printStackTrace();
		}
		return hash;
	}

	
	public String getNotifyToAddress(Long userID, String type) throws ServiceDeskException
	{
		// Delegates with no notify type and no work order, so the result always comes from the
		// user's own contact info.
		return getNotifyToAddress(userID, type, null, null);
	}

	
	
	public String getNotifyToAddress(Long userID, String type, String notifyType, Long woID) throws ServiceDeskException
	{
		String notifyAddress = null;
		logger.log(Level.FINE," getUsersToNofity : userID ---> ",userID);
		logger.log(Level.FINE," getUsersToNofity : type ---> ",type);
		try
		{
			// For the five CC notify types the result is the request's follower list from
			// getWOIDFollowersMailIds. userID and type play no part in that case.
			if(notifyType =="CCClosedReq" || notifyType =="CCNewReq" || notifyType =="CCUpdateReq" || notifyType =="CCContactReply"|| notifyType =="CCSupportRepReply")
			{
				notifyAddress = sdUtil.getWOIDFollowersMailIds(woID);
			}
			else
			{
				// A null user yields null, as does a user without contact info.
				if(userID!=null)
				{
					Row row= new Row ("SDUser");
					row.set("USERID",userID);
					DataObject userDO = persistenceRemote.getForPersonality("SDUser",row);
					if(userDO.containsTable("AaaUserContactInfo"))
					{
						Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
						if(contID!=null)
						{
							Row contRow = new Row("AaaContactInfo");
							contRow.set("CONTACTINFO_ID",contID);
							DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
							logger.log(Level.FINE,"The contact DO is "+contactDO);
							// The contact row is read directly for e-mail. SMS still goes through
							// getSMSNotifyToAddress with the personality result.
							Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
							if(type.equals("E-Mail"))
							{
								notifyAddress = (String)contactInfoRow.get("EMAILID");
								logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);
							}
							else if(type.equals("SMS"))
							{
								notifyAddress = getSMSNotifyToAddress(userDO); 
								logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Lookup failures are wrapped with code 18020, the same code the group lookups use.
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," notifyAddress "+notifyAddress);
		return notifyAddress;
	}

	
	/**
	 * The short overloads fill the missing parameters with null and pass through the chain to the
	 * full method. A null charset means the mail settings' charset is used. With no department,
	 * the outgoing mail alias becomes the sender.
	 */
	public String sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException{
		return sendMailNotification(toAddress, title, description, null, null, null,null, null, null,null);
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress) throws ServiceDeskException{
		return sendMailNotification(toAddress, title, description, ccAddress, null, null,null, null, null,null);
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, null, null,null,null,null);
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, null,null,null);
	}

	/**
	 * The argument named queueId goes into the deptID slot of the next overload, so it is used as
	 * a department ID when the sender is looked up.
	 */
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo,null);
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo, boolean sendAsTech) throws ServiceDeskException {
		// This overload goes straight to the full method with no charset, work order or sender,
		// and with an empty priority array, so no X-Priority header is set.
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo,null,null,null,null, sendAsTech,new String[0]);
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,null);
	}

	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,null); 
	}

	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet,Long woId) throws ServiceDeskException {
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,woId,null); 
	}

	
	
	public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress,String charSet,Long woId,String fromAddress, String...varArg ) throws ServiceDeskException {
		// varArg passes through unchanged. Its first element, if there is one, selects the mail
		// priority.
		return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo,bccAddress,charSet,woId,fromAddress,false, varArg); 
	}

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
	    // Line breaks in the subject would break the Subject header, so they are removed first.
	    // title must not be null.
	    title = title.replaceAll("\n", "");
	    // HTML bodies are cleaned by StringUtil.getCleanHTML before any other processing.
	    if(contentType!=null && contentType.indexOf("html")>=0)
	    {
	        description = StringUtil.getInstance().getCleanHTML(description);
	    }
		// Spell-check markup from the editor is removed from the body. It occurs with two
		// attribute orders, and the second form is replaced only when the first form is absent.
		if(description.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1){
			description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");	
		}else{
			description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
		}
					
		logger.log(Level.INFO, "IRT in 9 : " + inReplyTo);
	    String fromName = null;
        // An explicit sender address is also used as the display name, unless the sendAsTech step
        // further down replaces the name.
        if(fromAddress != null)
        {
            fromName = fromAddress;
        }
		String messageID = null;
		logger.log(Level.INFO,"Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}", new String[]{toAddress, ccAddress, contentType});
		String host = null;
		Integer port = null;		
		// A copy of the JVM-wide system properties, so every put below stays with this send only.
		Properties props = (Properties) System.getProperties().clone();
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
            // The attachment root is read here because attachment paths that start with '..' are
            // moved onto it when the attachments are added.
            attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath();
            // A null charset falls back to the mail settings' CharSet. That charset then applies
            // to the display names, the subject, the body part and the attachment file names.
            if(charSet == null) {
            	charSet = sdUtil.getMailSettings("EncodingType", "CharSet");
            }
            logger.log(Level.INFO, " charSet ---------> " + charSet); 
            
            	
            // Host, port ID and TLS flag come from the cached OutgoingMailServer data. If the
            // cache lacks that table, host stays null and the send stops below with code 18010.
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
            
            // The port ID is resolved against MailPortDetails to the real port number and the
            // email type. A type of 'smtps' later switches the session to an SSL socket factory.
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
			// Any failure while reading the server settings is reported as code 18009.
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", e);
            sde.setErrorCode(18009);			
            throw sde;
        } 
		try {
			logger.log(Level.INFO, "F_ADD : Trying to get the from address");
			// Sender lookup when none is given. With a department, the reply address of the
			// request's queue wins if it is not empty; otherwise the first sender entry from
			// getDeptSenderDetails is used. Without a department, the outgoing mail alias supplies
			// both the address and the name.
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
						// A queue entry with an empty address falls back to the department's first
						// sender when there is one, and that sender's name then replaces the
						// queue's name as well.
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
					// The alias address and sender name are both read with the null criteria
					// declared above.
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
		// Host and sender are both required. Checking them after the lookups gives a distinct code
		// for each: 18010 when the host is missing and 18011 when the sender is missing.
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
		// mail.from and mail.smtp.from both get the sender, so the SMTP envelope sender matches
		// the From header.
		props.put("mail.from",fromAddress);
		props.put("mail.host",host);
		if(port != null)
		{
			props.put("mail.smtp.port", port.toString());
		}

		try{
			props.put("mail.smtp.from",fromAddress);	
		}catch(Exception x) {
			logger.log(Level.FINE, "Error while putting senderAddress in from");
		}
		// STARTTLS is turned on only when the server row says so. SSL on connect is set separately
		// for the smtps port type, with fallback to a plain socket switched off.
		if(tlsEnabled)
		{
			props.put("mail.smtp.starttls.enable", "true");
		}
		if(emailType!=null && "smtps".equals(emailType))
		{
				props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				// port and emailType come from the same MailPortDetails row, so port is set
				// whenever this branch runs, as long as that row has a PORT value.
				props.setProperty("mail.smtp.socketFactory.port",port.toString());           
				props.setProperty("mail.smtp.socketFactory.fallback", "false");
		}
		Session session;
		try{			
			logger.log(Level.INFO,"Going to check any additional property for mail sending in MailProperties table for :: "+emailType);
			// Extra properties stored for the email type are merged in before the session is
			// built. getSMTPAuthenticator also sets mail.smtp.auth, and it returns null when no
			// authentication is required.
			MailUtilities.getInstance().checkAndAddMailProperties(emailType, props);	
			SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
			// A new Session is built from these properties on every send, so changes to the
			// settings take effect on the next mail.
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
		    // When sendAsTech is passed and the global sendAsTech setting is on, the display name
		    // becomes the current user's name, or loggeduserId's name when there is no current
		    // user. The address stays the resolved sender. Errors in this step are printed and the
		    // earlier name is kept.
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
			// The sender address is parsed here, and a malformed one gives code 18012. A display
			// name that can't be encoded in the charset is rethrown without a code.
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
			if(ia != null)
			{
				message.setFrom(ia);  
				// To, CC and BCC are each comma-separated lists parsed by InternetAddress.parse.
				// Setting each personal name again with the charset encodes names that are not
				// ASCII. A null list adds no recipients of that kind.
				if((toAddress != null))
				{
					InternetAddress tos[] = InternetAddress.parse(toAddress);
					int tolen = tos.length;
					for(int loop=0;loop < tolen ; loop++)
					{
						InternetAddress too = tos[loop];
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
				// For the two ISO-2022-JP charsets and GB2312 the subject is base64-encoded
				// explicitly before it is set. Other charsets leave the encoding to setSubject.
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
				// With no content type or with text/plain, HTML tags are stripped from the body.
				// If stripping fails, the body is left as it was.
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
					// HTML bodies are scanned for images under /inline. Each image whose file is
					// found in ../inlineimages is attached as its own part with a Content-ID, and
					// its src is replaced by the matching cid reference, so the recipient sees the
					// image without having to reach this server.
					String content = description;
					try{
						// Only img tags whose first attribute is src in double quotes are found,
						// written either in lower-case or as upper-case IMG.
						int srcIdx = description.indexOf("<img src=\"/inline") ;
						if(srcIdx == -1) {                        
							srcIdx = description.indexOf("<IMG src=\"/inline") ;
						}
						System.out.println("srcIdx : "+srcIdx);
						int inlineIdx = description.indexOf("inlineimages") ;
						System.out.println("inlineIdx : "+inlineIdx);
						ArrayList<Object> imageUrls = new ArrayList();
						ArrayList<Object> inlineUrls = new ArrayList();
						// Each pass takes two views of the text. inlineString runs from the word
						// 'inlineimages' to the end, and its text up to the closing quote is the
						// file path. description is cut past '<img src="', and its text up to '>'
						// is the URL to replace. For example,
						// src="/inlineimages/Request/M/5/a.png" /> gives the path
						// inlineimages/Request/M/5/a.png and the URL
						// /inlineimages/Request/M/5/a.png" /, whose quote is cut off further down.
						while(srcIdx>=0 && inlineIdx>=0){
							System.out.println("Inside the while loop of srcIdx ...");
							String inlineString = description.substring(inlineIdx,description.length());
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
								// The text is moved past the '>' and three more characters, and
								// the next image positions are then searched for in what remains.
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
						// An image is attached only when its canonical path lies inside
						// ../inlineimages. A src that points elsewhere keeps its URL, and no file
						// is read for it.
						File inlineBase = new File(".."+File.separator+"inlineimages");
						for(int i=0;i<imageUrls.size();i++)
						{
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
							if(file.exists() && file.isFile() && isInsideFolder(inlineBase, file))
							{                                
								FileDataSource source = new FileDataSource(file);
								DataHandler handler = new DataHandler(source);
								MimeBodyPart imageMbp = new MimeBodyPart();
								imageMbp.setDataHandler(handler);
								// Content-IDs join the current time and the image index, giving
								// for example Image<millis>0 and Image<millis>1. IDs within one
								// mail therefore differ even though they share the same time. The
								// part's image subtype is taken from the file extension.
								long currentTime = System.currentTimeMillis();
								imageMbp.setHeader("Content-ID", "<Image"+currentTime+i+">");
								imageMbp.setHeader("Content-Type", "image/"+fileName.substring(fileName.lastIndexOf('.')+1));
								String partId = "cid:Image"+currentTime+i;
								parts.add(imageMbp);
								// replaceFirst reads replaceUrl as a regular expression and
								// rewrites the first match in the original HTML. Because images
								// are handled in order, each tag is replaced once.
								content =content.replaceFirst(replaceUrl,partId);
							}
						}
						description = content ;
					}
					catch(Exception exp){
						exp.printStackTrace();
						logger.log(Level.INFO, "Error while adding inline images to mail content");
						description = content;
					}
				}
				if(contentType != null)
				{
					// The charset is always added to the content type, for example
					// text/html;charset=UTF-8. No content type means text/plain.
					mbp1.setContent(description,contentType+";charset="+charSet);
				}
				else
				{
					mbp1.setContent(description,"text/plain;charset="+charSet);
				}
				// The same three charsets that get a base64 subject also get base64 transfer
				// encoding on the body.
				if("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || "GB2312".equals(charSet))  
				{
					mbp1.setHeader("Content-Transfer-Encoding","base64");
				}		
				// The parts go into one 'mixed' multipart in this order: the body, the inline
				// images found above, the entries of inlineAttachments, and then the file
				// attachments.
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
                    inlineAttachments=null;
                }
				// Paths that start with '..' and don't contain 'temp' have '..' replaced by the
				// attachment root, so ../Notifications/3/a.txt becomes
				// <root>/Notifications/3/a.txt. Other paths are used as given. Files that are
				// missing, and directories, are skipped without an error.
				if(fileAttachments != null)
				{
					for(int i=0; i< fileAttachments.length;i++)
					{            
						MimeBodyPart mbp2;
						String att = fileAttachments[i];
                        File file = new File(att);
                        if(!att.contains("temp") &&  att.startsWith("..")){
                            file = new File(att.replace("..", attachmentPathHome));
                        }
						logger.log(Level.INFO, "file.exists() : {0} file.isFile() : {1}", new String[]{new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
						if(att!=null && !att.equals("") && file.exists() && file.isFile()) {
							mbp2 = new MimeBodyPart();
							FileDataSource fds = new FileDataSource(att);
							if(!att.contains("temp") &&  att.startsWith("..")){
                            	fds = new FileDataSource(att.replace("..", attachmentPathHome));
                       		}
							mbp2.setDataHandler(new DataHandler(fds));
							// The attachment's file name is MIME-encoded. The three special
							// charsets use base64 in that charset, and all others use the
							// library's default encoding.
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
				// The In-Reply-To header lets mail clients file this message under the earlier
				// one.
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
				
				// The message ID is read only after Transport.send has run, because JavaMail
				// assigns it while saving the message for sending. Callers treat a null ID as not
				// sent.
				Transport.send(message);
				messageID = message.getMessageID();
				logger.log(Level.INFO, " message " + messageID); 
			}
		}
		catch(MessagingException me)
		{
			// Send failures and encoding failures both give code 18013, and the stack trace is
			// printed as well.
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



	public Long populateNotificationTable(Long toID, Long fromID, String desc,String content,String notificationType, String messageID) throws ServiceDeskException
             {
		// The shorter forms pass null for the recipient lists, attachments and BCC they don't
		// take, so only the rows they have data for are written.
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

	
	/**
	 * To populate table Notification, when a notification is sent.
	 *
	 * @param toUserID  The id of the User who is receiving the notification.
	 * @param fromID   The id of the User who is sending the notification.
	 * @param desc The title of the Notification.
	 * @param content The message content of the Notification.
	 * @param notificationType The type of the Notification.
	 * @param messageID message id - using emailing will generate message id.
	 *                                        - using portal will be null.
	 * @throws ServiceDeskException if the notification could not be stored.
	 *
	 */
	public Long populateNotificationTable(Long toUserID, Long fromID, String desc,  String content, String notificationType, String messageID ,String toAddress
			,String ccAddress, String fileAttachments, String attSize, String bccAddress, String[] attachFiles) throws ServiceDeskException{
		Long notificationID = null;
    	try{
    		//To Solve the Issue with remove of unnecessary html contents in the description for mails when it is pasted 
    		if( content.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1 ){
    			content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
			}
			else{
				content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
			}
			// A missing sender is replaced by the user whose FIRST_NAME is 'System'.
			if(fromID == null ){
					fromID = (Long)dbUtil.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),"System",0),"USER_ID");
			}
			logger.log(Level.FINE, " fromID " + fromID);
    		DataObject notifyDO 			= null;
    		Row notifyRow 					= null;
    		Row notify2DescRow              = null;
    		Row msgidRow                    = null;
			long currentTime                = System.currentTimeMillis();
    		// One DataObject gathers the Notification row, its description row, its message ID row
    		// and one recipient row per address. A single add at the end writes them all together.
    		notifyDO = DataAccess.constructDataObject();
   			notifyRow = new Row("Notification");
  			notify2DescRow = new Row("NotificationToDescription");
  			msgidRow       = new Row("Notification_MessageId");
  			String fromStrID = fromID.toString();
    		// When the sender ID is 1 and HTML notifications are off, the stored content has its
    		// HTML stripped and newlines turned into <br>, so it still shows line breaks when
    		// displayed.
    		if("1".equals(fromStrID) && !sdUtil.isHtmlEnabledForNotification()){
    			//Strip HTML from the content when HTML is disabled for notifications
    			content = sdUtil.getHTMLStrippedValue(content);
    			content = content.replaceAll("\n","<br>");
    		}
    		
  			notifyRow.set("NOTIFICATIONTYPE",notificationType);
  			notifyRow.set("NOTIFICATIONTITLE",desc);
  			notifyRow.set("NOTIFICATIONDATE",(new Long(currentTime)));
    		notifyRow.set("SENDERID",fromID);
    		notifyRow.set("RECIPIENTID",toUserID);
    		notifyRow.set("MESSAGEID",messageID);
    		// Only the three reply types set DISPLAYSTATUS to true here. Every other type doesn't
    		// set the column at this point.
    		if("REQREPLY".equals(notificationType) || "CCREPLY".equals(notificationType) || "NOTIFYREPLY".equals(notificationType)){
    			notifyRow.set("DISPLAYSTATUS", true);
    		}
    		notifyDO.addRow(notifyRow);
    		notify2DescRow.set("NOTIFICATIONDESCRIPTION",content);
    		// The child rows copy NOTIFICATIONID from the Notification row after that row has been
    		// added, so all three rows share one key.
    		notify2DescRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
    		notifyDO.addRow(notify2DescRow);
    		msgidRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
    		msgidRow.set("MESSAGEID",messageID);
    		notifyDO.addRow(msgidRow);
    		
    		//populating to
    		Vector toVec = new Vector();
    		// Each comma-separated address becomes one lower-cased recipient row marked TO. An
    		// address whose row can't be added, such as a duplicate, is logged and skipped so the
    		// rest of the notification is still stored.
    		if(toAddress != null && !toAddress.equals("")){
    			
            	toVec = strUtil.makeVector(toAddress, ",");
        		for(int i=0; i<toVec.size(); i++){
        			try
        			{
           				Row notRecp1 = new Row("Notification_Recipients");
            			notRecp1.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String toID = (String)toVec.get(i);
            			notRecp1.set("RECIPIENT_EMAIL",toID.toLowerCase());
            			notRecp1.set("TO_CC_BCC", "TO");
            			notifyDO.addRow(notRecp1);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
        		}
    		}

    		//populating cc
    		if(ccAddress != null && !ccAddress.equals("")){
            	Vector ccVec = strUtil.makeVector(ccAddress, ",");
            	ccVec = strUtil.makeVector(ccAddress, ",");
            	for(int i=0; i<ccVec.size(); i++){
            		// A CC address is skipped when exactly the same string is already in the To
            		// list; the other CC addresses become CC rows.
            		if(toVec.contains(ccVec.get(i))){
            			continue;
            		}
        			try
        			{
           				Row notRecp2 = new Row("Notification_Recipients");
            			notRecp2.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String ccID = (String)ccVec.get(i);
            			notRecp2.set("RECIPIENT_EMAIL",ccID.toLowerCase());
            			notRecp2.set("TO_CC_BCC", "CC");
            			notifyDO.addRow(notRecp2);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
            	}
    		}//adding all bcc to bcc column
    		if(bccAddress != null && !bccAddress.equals("")){
            	Vector bccVec = strUtil.makeVector(bccAddress, ",");
            	bccVec = strUtil.makeVector(bccAddress, ",");
            	for(int i=0; i<bccVec.size(); i++){
            		// BCC addresses are checked against the To list only, not against CC.
            		if(toVec.contains(bccVec.get(i))){
            			continue;
            		}
        			try
        			{
           				Row notRecp2 = new Row("Notification_Recipients");
            			notRecp2.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String bccID = (String)bccVec.get(i);
            			notRecp2.set("RECIPIENT_EMAIL",bccID.toLowerCase());
            			notRecp2.set("TO_CC_BCC", "BCC");
            			notifyDO.addRow(notRecp2);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
            	}
    		}//adding all bcc to bcc column  
    		// All rows are written in one add. Attachments are stored afterwards against the new
    		// ID, using the same timestamp as the notification date.
    		ResourcesUtil.getInstance().add(notifyDO);
    		if(fileAttachments != null && !fileAttachments.equals("")){
        		AttachmentUtil.getInstance().addAttachments(fileAttachments, attSize, "Notifications", fromID, (Long)notifyRow.get("NOTIFICATIONID"), currentTime, attachFiles);
    		}
    		notificationID = (Long)notifyRow.get("NOTIFICATIONID");
			logger.log(Level.INFO,  " notificationID  FAC"+notificationID);
    		
    	}catch (Exception e) {
    		// Any failure gives code 18016. The message includes the cause's text instead of
    		// chaining the exception.
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification." + e);
    		sde.setErrorCode(18016);
    		throw sde;
		}
		return notificationID;
	}

   /**
    * To format the date field returned from the server.
    *
    * @param time The time value.
    * @param dateStr The SimpleDateFormat.
    * @return The date value, in the particular format.
    *         If time is not positive, "-" is returned.
    */
	public static String formateDate(Long time, String dateStr){
		// time must not be null. Zero or negative values give '-'. Positive values are formatted
		// with US month names in the JVM's default time zone.
		if(time > 0){
			Date dt = new Date(time.longValue());
			SimpleDateFormat sd = new SimpleDateFormat(dateStr,Locale.US);
			return sd.format(dt);
		}
		return "-";
	}

    		
    public SelectQueryImpl getSelectQuery(String moduleName, Object id) {
    	// Delegates with no department, no second ID and no conversation.
    	return getSelectQuery(moduleName, id, null);
    }

    
    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID) {
    	return getSelectQuery(moduleName, id, depID, null, false);
    }

	// Builds the select query that fetches the data for the given notification module.
	public SelectQueryImpl getSelectQuery(String moduleName, Object id,Long depID, Long id2 ,boolean isConversation)
	{
		// Builds the query for the named module. An unknown module name returns null.
		SelectQueryImpl sq = null;
		// For a user in a department, this fetches the requester fields, the customer link and the
		// custom account and contact fields. The user and the department must both match, and the
		// account's department may be either depID or the null value in the second criterion.
		if(moduleName.equals("SelfLogin") || moduleName.equals("ForgetPasswd"))
		{
			logger.log(Level.INFO, "getselectQuery user_id ::::::::" + id);
			sq = new SelectQueryImpl(new Table("SDUser"));
			String[] column1 = {"USERID"};
			String[] column1a = {"USERID"};
			Join join1 = new Join("SDUser","DepartmentUser",column1, column1a, 1);
			sq.addJoin(join1);

			String[] column12 = {"DEPARTMENTUSERID"};
			String[] column12a = {"DEPARTMENTUSERID"};
			Join join2 = new Join("DepartmentUser","Requester_Fields",column12, column12a, 1);
			sq.addJoin(join2);

			String[] column13 = {"REQUESTER_ID"};
			Join join3 = new Join("SDUser","Customer_Requester",column1, column13, 1);
			sq.addJoin(join3);
			String[] column14 = {"CUSTOMER_ID"};
			String[] column14a = {"ACCOUNTID"};
			Join join4 = new Join("Customer_Requester","Department_Account",column14, column14a, 1);
			sq.addJoin(join4);
			String[] column15 = {"DEPARTMENT_ACCOUNTID"};
			String[] column15a = {"DEPARTMENT_ACCOUNTID"};
			Join join5 = new Join("Department_Account","Customer_Fields",column15, column15a, 1);
			sq.addJoin(join5);
			String[] column16 = {"CUSTOMER_ID"};
			String[] column16a = {"ACCOUNTID"};
			Join join6 = new Join("Customer_Requester","GlobalAccount_Fields",column16, column16a, 1);
			sq.addJoin(join6);
			String[] column17 = {"USERID"};
			Join join7 = new Join("SDUser","GlobalContact_Fields",column1, column17, 1);
			sq.addJoin(join7);
			sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));
			sq.addSelectColumn(Column.getColumn("Requester_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Requester_Fields","DEPARTMENTUSERID"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUSTOMER_ID"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
			Criteria depCrit = new Criteria(
					Column.getColumn("DepartmentUser", "DEPARTMENTID"),
					depID, 0);
			Criteria userCrit = new Criteria(Column.getColumn("SDUser",
					"USERID"), id, 0);
			Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
			Criteria depAccCrit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0);
			
			Criteria depAccUsrCrit1 = depCrit.and(userCrit);
			Criteria depAccUsrCrit2 = depAccCrit.or(depAccCrit1);
			Criteria depAccUsrCrit = depAccUsrCrit1.and(depAccUsrCrit2);
			sq.setCriteria(depAccUsrCrit);
		}
		else if(moduleName.equals("AutoAssociation")){

			// For one requester, this fetches the name and contact info, the account organization
			// with its contact info, and the account manager. The aliases UserContactInfo,
			// OrgContactInfo and AccManager let the same tables be joined more than once.
			sq = new SelectQueryImpl(new Table("Customer_Requester"));
			String[] column31 = {"REQUESTER_ID"};
			String[] column32 = {"USERID"};
			Join join3 = new Join("Customer_Requester","SDUser",column31, column32, 1);
			sq.addJoin(join3);

			String[] column41 = {"USERID"};
			String[] column42 = {"USER_ID"};
			Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
			sq.addJoin(join4);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);

			String baseTableColumns31[] = { "CUSTOMER_ID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("Customer_Requester", "AaaOrganization", baseTableColumns31, referencedTableColumns31,
					1);
			sq.addJoin(join31);
			
			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);
			
			String baseTableColumns44[] = { "CUSTOMER_ID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			Join join44 = new Join("Customer_Requester", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));
			
			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));
			
			Criteria crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), id, 0);
			sq.setCriteria(crit);
		}
		else if(moduleName.equals("MoveRequest"))
		{
			// Fetches the work order's title, requester name, department and threaded child rows
			// for one work order ID.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column11 = {"DEPARTMENTID"};
			String[] column12 = {"DEPARTMENTID"};
			Join join1 = new Join("WorkOrder","Department",column11, column12, 2 );
			sq.addJoin(join1);

			String[] column21 = {"REQUESTERID"};
			String[] column22 = {"USERID"};
			Join join2 = new Join("WorkOrder", "SDUser", column21, column22, 1);
			sq.addJoin(join2);

			String[] column31 = {"USERID"};
			String[] column32 = {"USER_ID"};
			Join join3 = new Join("SDUser","AaaUser",column31, column32, 1);
			sq.addJoin(join3);


			String baseTableColumns41[] = { "WORKORDERID" };
			String referencedTableColumns42[] = { "THD_WOID" };
			Join join4 = new Join("WorkOrder","WorkOrder_Threaded",baseTableColumns41, referencedTableColumns42, 2);
			sq.addJoin(join4);

			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			
			sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
			
			sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
			
			Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0);
			sq.setCriteria(crit);	
		}
		else if(moduleName.equals("Request"))
		{
			// This is the main request query used by the templates. It joins status, category,
			// priority, level, mode, SLA, queue, owner, creator, account, product and survey
			// tables, so NotificationStringParser can fill any placeholder from one result.
			// Aliases keep apart the several joins to SDUser and AaaUser (requester,
			// SDOwner/AaaOwner, SDCreator/AaaCreator, AccManager) and to AaaContactInfo.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column1 = {"WORKORDERID"};
			Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
			sq.addJoin(join1);

			Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
			sq.addJoin(join2);

			String baseTableColumnsWO[] = { "WORKORDERID" };
			String referencedTableColumnsWOREC[] = { "WORKORDERID" };
			Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
			sq.addJoin(joinWoWoREC);
						
			// In conversation mode the requester comes from the conversation rather than the work
			// order, and the conversation's description and recipients are joined. id2 is then a
			// conversation ID.
			if(isConversation)
			{
				String baseTableColumns19[] = { "WORKORDERID" };
				String referencedTableColumns19[] = { "WORKORDERID" };
				Join join19 = new Join("WorkOrder", "Conversation", baseTableColumns19, referencedTableColumns19, 1);
				sq.addJoin(join19);
				
				String conversation_ConvColumn[] = {"CONVERSATIONID"};
				String conversationDesc_Column[] = {"CONVERSATIONID"};
				Join join_Conversation_ConversationDesc = new Join("Conversation","ConversationDescription",conversation_ConvColumn, conversationDesc_Column, 1 );
				sq.addJoin(join_Conversation_ConversationDesc);

				String conversation_ConvColumn1[] = {"CONVERSATIONID"};
				String conversationRec_Column[] = {"CONVERSATIONID"};
				Join join_Conversation_ConversationRec = new Join("Conversation","Conversation_Recipients",conversation_ConvColumn1, conversationRec_Column, 1 );
				sq.addJoin(join_Conversation_ConversationRec);
				
				String[] conv_requester1 = {"REQUESTERID"};
				String[] conv_requester2 = {"USERID"};
				Join join3 = new Join("Conversation", "SDUser", conv_requester1, conv_requester2, 1);
				sq.addJoin(join3);

				String[] conv_requester3 = {"USERID"};
				String[] conv_requester4 = {"USER_ID"};
				Join join4 = new Join("SDUser","AaaUser",conv_requester3, conv_requester4, 1);
				sq.addJoin(join4);
			}
			else
			{
				String[] column31 = {"REQUESTERID"};
				String[] column32 = {"USERID"};
				Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
				sq.addJoin(join3);

				String[] column41 = {"USERID"};
				String[] column42 = {"USER_ID"};
				Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
				sq.addJoin(join4);
				
			}
			
			String[] column5 = {"MODEID"};
			Join join5 = new Join("WorkOrder","ModeDefinition",column5, column5, 1);
			sq.addJoin(join5);

			String[] column6 = {"SLAID"};
			Join join6 = new Join("WorkOrder","SLADefinition",column6, column6, 1);
			sq.addJoin(join6);

			String[] column7 = {"WORKORDERID"};
			Join join7 = new Join("WorkOrder","WorkOrderToDescription",column7, column7, 1);
			sq.addJoin(join7);

			String[] column8 = {"STATUSID"};
			Join join8 = new Join("WorkOrderStates","StatusDefinition",column8, column8, 1);
			sq.addJoin(join8);

			String[] column9 = {"CATEGORYID"};
			Join join9 = new Join("WorkOrderStates","CategoryDefinition",column9, column9, 1);
			sq.addJoin(join9);
			
			String[] column9a = {"SUBCATEGORYID"};
			Join join9a = new Join("WorkOrderStates","SubCategoryDefinition",column9a, column9a, 1);
			sq.addJoin(join9a);
			
			String[] column9b = {"ITEMID"};
			Join join9b = new Join("WorkOrderStates","ItemDefinition",column9b, column9b, 1);
			sq.addJoin(join9b);

			String[] column10 = {"PRIORITYID"};
			Join join10 = new Join("WorkOrderStates","PriorityDefinition",column10, column10, 1);
			sq.addJoin(join10);

			String[] column11 = {"LEVELID"};
			Join join11 = new Join("WorkOrderStates","LevelDefinition",column11, column11, 1);
			sq.addJoin(join11);

			String[] column12 = {"REQUESTID"};
			Join join12 = new Join("WorkOrder","RequestResolution",column1, column12, 1);
			sq.addJoin(join12);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);
			
			String baseTableColumns17[] = { "WORKORDERID" };
			String referencedTableColumns17[] = { "WORKORDERID" };
			Join join17 = new Join("WorkOrder", "WorkOrder_Queue", baseTableColumns17, referencedTableColumns17, 1);
			sq.addJoin(join17);

			String baseTableColumns18[] = { "QUEUEID" };
			String referencedTableColumns18[] = { "QUEUEID" };
			Join join18 = new Join("WorkOrder_Queue", "QueueDefinition", baseTableColumns18, referencedTableColumns18, 1);
			sq.addJoin(join18);

			String base20[] = { "OWNERID" };
			String reference20[] = { "USERID" };
			Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates", "SDOwner", 1);
			sq.addJoin(join20);

			String base21[] = { "USERID" };
			String reference21[] = { "USER_ID" };
			Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner", "AaaOwner", 1); 
			sq.addJoin(join21);

			String base21a[] = { "USER_ID" };
			String reference21a[] = { "USER_ID" };
			Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo", 1);
			sq.addJoin(join21a);

			String base23[] = { "CONTACTINFO_ID" };
			String reference23[] = { "CONTACTINFO_ID" };
			Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23, "TechuserContactInfo", "TechContactInfo",1);
			sq.addJoin(join23);

			String baseTableColumns30[] = { "REQUESTERID" };
			String referencedTableColumns30[] = { "REQUESTER_ID" };
			Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
			sq.addJoin(join30);
			
			String baseTableColumns30a[] = { "WORKORDERID" };
			String referencedTableColumns30a[] = { "WORKORDERID" };
			Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
			sq.addJoin(join30a);

			String baseTableColumns31[] = { "ACCOUNTID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
			sq.addJoin(join31);
			
			String baseTableColumns31a[] = { "SUBACCOUNTID" };
			String referencedTableColumns31a[] = { "ORG_ID" };
			Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a, "WorkOrder_Account", "SubAccName", 1);
			sq.addJoin(join31a);
			
			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);

			String baseTableColumns40[] = { "WORKORDERID" };
			String referencedTableColumns40[] = { "WORKORDERID" };
			Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40, referencedTableColumns40, 1);
			sq.addJoin(join40);

			String baseTableColumns41[] = { "PRODUCT_ID" };
			String referencedTableColumns41[] = { "COMPONENTID" };
			Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41, referencedTableColumns41, 1);
			sq.addJoin(join41);

			String baseTableColumns42[] = { "COMPONENTTYPEID" };
			String referencedTableColumns42[] = { "COMPONENTTYPEID" };
			Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42, referencedTableColumns42, 1);
			sq.addJoin(join42);
			
			Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[] {"APPR_STATUSID"},new String[] {"STATUSID"}, 1);
			sq.addJoin(join22);

			String baseTableColumns44[] = { "ACCOUNTID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);

			String baseTableColumns46[] = { "DEPARTMENTID" };
			String referencedTableColumns46[] = { "DEPARTMENTID" };
			Join join46 = new Join("WorkOrder", "RequestAging", baseTableColumns46, referencedTableColumns46, 1);
			sq.addJoin(join46);
			
			String baseTableColumns47[] = { "WORKORDERID" };
			String referencedTableColumns47[] = { "WORKORDERID" };
			Join join47 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns47, referencedTableColumns47, 1);
			sq.addJoin(join47);
			
			String baseTableColumns48[] = { "SURVEYID" };
			String referencedTableColumns48[] = { "SURVEYID" };
			Join join48 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns48, referencedTableColumns48, 1);
			sq.addJoin(join48);
			
			// With id2 set and no conversation, id2 is a notification ID, and the query is
			// narrowed to that notification on the request.
			if(id2!=null && !isConversation)
			{
				String baseTableColumns49[] = { "WORKORDERID" };
				String referencedTableColumns49[] = { "WORKORDERID" };
				Join join49 = new Join("WorkOrder", "Notify_WorkOrder", baseTableColumns49, referencedTableColumns49, 1);
				sq.addJoin(join49);
				
				String baseTableColumns50[] = { "NOTIFICATIONID" };
				String referencedTableColumns50[] = { "NOTIFICATIONID" };
				Join join50 = new Join("Notify_WorkOrder", "Notification", baseTableColumns50, referencedTableColumns50, 1);
				sq.addJoin(join50);
				
			}
			String base51[] = { "CREATEDBYID" };
			String reference51[] = { "USERID" };
			Join join51 = new Join("WorkOrder", "SDUser", base51, reference51, "WorkOrder", "SDCreator", 1);
			sq.addJoin(join51);

			String base52[] = { "USERID" };
			String reference52[] = { "USER_ID" };
			Join join52 = new Join("SDUser", "AaaUser", base52, reference52, "SDCreator", "AaaCreator", 1);
			sq.addJoin(join52);
			
			sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "*"));
			sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "*"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DUEBYTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","FR_DUETIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDBYID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","COMPLETEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderToDescription","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","RESOLUTION_COMMENTS"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","OWNERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","ISFCR"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("SDUser","JOBTITLE"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLAID"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLANAME"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));

			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));
			sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","REQUESTID"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","RESOLUTION"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
			
			if(isConversation)
			{
				sq.addSelectColumn(Column.getColumn("Conversation","*"));
				sq.addSelectColumn(Column.getColumn("ConversationDescription","*"));
			}
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("SubAccName","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("SubAccName","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));
			
			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","*"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SDOwner","USERID"));
			sq.addSelectColumn(Column.getColumn("SDOwner","JOBTITLE"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("SDCreator","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaCreator","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaCreator","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo","USER_ID"));
			
			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));
			
			sq.addSelectColumn(Column.getColumn("RequestAging","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("RequestAging","REQUESTCLOSINGDAYS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue","QUEUEID"));
			
			if(id2!=null && !isConversation)
			{
				sq.addSelectColumn(Column.getColumn("Notify_WorkOrder","*"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONID"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONTITLE"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONDATE"));
			}
			
			// The criteria always match the work order. Conversation mode also matches the
			// conversation, and notification mode also matches the notification.
			Criteria woCrit1 = new Criteria(new Column("WorkOrder","WORKORDERID"), id, 0);
			Criteria reqCrit = null;
			if(isConversation)
			{
				Criteria conCrit1 = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"), id2, 0);
				reqCrit = woCrit1.and(conCrit1);
				sq.setCriteria(reqCrit);
			}
			else if(id2!=null && !isConversation)
			{
				Criteria notCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"), id2, 0);
				reqCrit = woCrit1.and(notCrit1);
				sq.setCriteria(reqCrit);
			}
			else
			{
				sq.setCriteria(woCrit1);
			}

		}
		else if(moduleName.equals("JobSheet"))
		{
			// Like the Request query without the conversation, survey and creator joins, but it
			// adds the custom contact, account and product fields and the account's postal
			// address. When depID is given, Department_Account is restricted to that department or
			// the null value.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column1 = {"WORKORDERID"};
			Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
			sq.addJoin(join1);

			Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
			sq.addJoin(join2);

			String baseTableColumnsWO[] = { "WORKORDERID" };
			String referencedTableColumnsWOREC[] = { "WORKORDERID" };
			Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
			sq.addJoin(joinWoWoREC);

			String[] column31 = {"REQUESTERID"};
			String[] column32 = {"USERID"};
			Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
			sq.addJoin(join3);

			String[] column41 = {"USERID"};
			String[] column42 = {"USER_ID"};
			Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
			sq.addJoin(join4);


			String[] column5 = {"MODEID"};
			Join join5 = new Join("WorkOrder","ModeDefinition",column5, column5, 1);
			sq.addJoin(join5);

			String[] column6 = {"SLAID"};
			Join join6 = new Join("WorkOrder","SLADefinition",column6, column6, 1);
			sq.addJoin(join6);

			String[] column7 = {"WORKORDERID"};
			Join join7 = new Join("WorkOrder","WorkOrderToDescription",column7, column7, 1);
			sq.addJoin(join7);

			String[] column8 = {"STATUSID"};
			Join join8 = new Join("WorkOrderStates","StatusDefinition",column8, column8, 1);
			sq.addJoin(join8);

			String[] column9 = {"CATEGORYID"};
			Join join9 = new Join("WorkOrderStates","CategoryDefinition",column9, column9, 1);
			sq.addJoin(join9);

			String[] column9a = {"SUBCATEGORYID"};
			Join join9a = new Join("WorkOrderStates","SubCategoryDefinition",column9a, column9a, 1);
			sq.addJoin(join9a);

			String[] column9b = {"ITEMID"};
			Join join9b = new Join("WorkOrderStates","ItemDefinition",column9b, column9b, 1);
			sq.addJoin(join9b);

			String[] column10 = {"PRIORITYID"};
			Join join10 = new Join("WorkOrderStates","PriorityDefinition",column10, column10, 1);
			sq.addJoin(join10);

			String[] column11 = {"LEVELID"};
			Join join11 = new Join("WorkOrderStates","LevelDefinition",column11, column11, 1);
			sq.addJoin(join11);

			String[] column12 = {"REQUESTID"};
			Join join12 = new Join("WorkOrder","RequestResolution",column1, column12, 1);
			sq.addJoin(join12);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);

			String baseTableColumns17[] = { "WORKORDERID" };
			String referencedTableColumns17[] = { "WORKORDERID" };
			Join join17 = new Join("WorkOrder", "WorkOrder_Queue", baseTableColumns17, referencedTableColumns17, 1);
			sq.addJoin(join17);

			String baseTableColumns18[] = { "QUEUEID" };
			String referencedTableColumns18[] = { "QUEUEID" };
			Join join18 = new Join("WorkOrder_Queue", "QueueDefinition", baseTableColumns18, referencedTableColumns18, 1);
			sq.addJoin(join18);

			String base20[] = { "OWNERID" };
			String reference20[] = { "USERID" };
			Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates", "SDOwner", 1);
			sq.addJoin(join20);

			String base21[] = { "USERID" };
			String reference21[] = { "USER_ID" };
			Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner", "AaaOwner", 1); 
			sq.addJoin(join21);

			String base21a[] = { "USER_ID" };
			String reference21a[] = { "USER_ID" };
			Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo", 1);
			sq.addJoin(join21a);

			String base23[] = { "CONTACTINFO_ID" };
			String reference23[] = { "CONTACTINFO_ID" };
			Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23, "TechuserContactInfo", "TechContactInfo",1);
			sq.addJoin(join23);

			String baseTableColumns30[] = { "REQUESTERID" };
			String referencedTableColumns30[] = { "REQUESTER_ID" };
			Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
			sq.addJoin(join30);

			String baseTableColumns30a[] = { "WORKORDERID" };
			String referencedTableColumns30a[] = { "WORKORDERID" };
			Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
			sq.addJoin(join30a);

			String baseTableColumns31[] = { "ACCOUNTID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
			sq.addJoin(join31);

			String baseTableColumns31a[] = { "SUBACCOUNTID" };
			String referencedTableColumns31a[] = { "ORG_ID" };
			Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a, "WorkOrder_Account", "SubAccName", 1);
			sq.addJoin(join31a);

			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);

			String baseTableColumns40[] = { "WORKORDERID" };
			String referencedTableColumns40[] = { "WORKORDERID" };
			Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40, referencedTableColumns40, 1);
			sq.addJoin(join40);

			String baseTableColumns41[] = { "PRODUCT_ID" };
			String referencedTableColumns41[] = { "COMPONENTID" };
			Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41, referencedTableColumns41, 1);
			sq.addJoin(join41);

			String baseTableColumns42[] = { "COMPONENTTYPEID" };
			String referencedTableColumns42[] = { "COMPONENTTYPEID" };
			Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42, referencedTableColumns42, 1);
			sq.addJoin(join42);
			
			Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[] {"APPR_STATUSID"},new String[] {"STATUSID"}, 1);
			sq.addJoin(join22);

			String baseTableColumns44[] = { "ACCOUNTID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);

			String baseTableColumns46[] = { "DEPARTMENTID" };
			String referencedTableColumns46[] = { "DEPARTMENTID" };
			Join join46 = new Join("WorkOrder", "RequestAging", baseTableColumns46, referencedTableColumns46, 1);
			sq.addJoin(join46);
						
			String column47[] = {"USERID"};
			String column49[] = {"USERID"};
			Join join_3 = new Join("SDUser","GlobalContact_Fields",column47, column49, 1 );
			sq.addJoin(join_3);
			
			String columns53a[] = {"ORG_ID"};
			String column50a[] = {"ACCOUNTID"};
			Join join_4 = new Join("AaaOrganization","Department_Account",columns53a, column50a, 1 );
			sq.addJoin(join_4);
			
			String column51[] = {"DEPARTMENT_ACCOUNTID"};
			String column51a[] = {"DEPARTMENT_ACCOUNTID"};
			Join join_5 = new Join("Department_Account","Customer_Fields",column51, column51a, 1 );
			sq.addJoin(join_5);

			String column52[] = {"ACCOUNTID"};
			Join join_6 = new Join("AaaOrganization","GlobalAccount_Fields",columns53a, column52, 1 );
			sq.addJoin(join_6);		
			
			String column54[] = {"POSTALADDR_ID"};
			Join join_7 = new Join("AaaOrganization","AaaPostalAddress",columns53a, column54, 1 );
			sq.addJoin(join_7);
			
			String baseTableColumns53[] = { "COMPONENTID" };
			String referencedTableColumns53[] = { "PRODUCTID" };
			Join join_43 = new Join("ComponentDefinition", "Product_Fields", baseTableColumns53, referencedTableColumns53, 1);
			sq.addJoin(join_43);
																								
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DUEBYTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","FR_DUETIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderToDescription","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","RESOLUTION_COMMENTS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLAID"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLANAME"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));

			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));
			sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","REQUESTID"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","RESOLUTION"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));

			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","WO_PRD_ID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","PRODUCT_ID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","PARTNO"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SDOwner","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo","USER_ID"));

			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));

			sq.addSelectColumn(Column.getColumn("RequestAging","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("RequestAging","REQUESTCLOSINGDAYS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
			sq.addSelectColumn(Column.getColumn("SubAccName","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("SubAccName","NAME"));
			sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Department_Account","ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Product_Fields","*"));
			sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));

			Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0);
			if (depID != null) {
				Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
				depAccCrit = depAccCrit.or(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0));
				crit = crit.and(depAccCrit);
			}
			sq.setCriteria(crit);
		}
		else if(moduleName.equals("Product"))
		{
			// Here depID holds a customer ID. notifyOnRequest passes the request's account ID in
			// this slot.
			sq = new SelectQueryImpl(new Table("Customer_Product"));
			Criteria crit = new Criteria(Column.getColumn("Customer_Product","PRODUCT_ID"), id, 0);
			crit = crit.and(new Criteria(Column.getColumn("Customer_Product","CUSTOMER_ID"), depID, 0));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("Customer_Product","*"));
		}
		else if(moduleName.equals("ContactAddFields"))
		{
			// Reads a user's requester fields for one department; id is the user ID and depID the
			// department.
			sq = new SelectQueryImpl(new Table("DepartmentUser"));
			String[] column48 = {"DEPARTMENTUSERID"};
			String[] column48a = {"DEPARTMENTUSERID"};
			Join join_2 = new Join("DepartmentUser","Requester_Fields",column48, column48a, 1);
			sq.addJoin(join_2);
			Criteria crit = new Criteria(Column.getColumn("DepartmentUser","USERID"), id, 0);
			crit = crit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"), depID, 0));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("Requester_Fields","*"));
		}

		else if(moduleName.equals("ServiceContract"))
		{
			// Fetches one contract period by CONTRACTINFOID, together with the contract, account,
			// creator and support plan. Some columns carry aliases such as FromDate and
			// ContractName.
			sq = new SelectQueryImpl(new Table("ServiceCTRInfo"));
			String col21[] = {"CONTRACTINFOID"} ; 
			String col22[] = {"CONTRACTINFOID"} ; 
			Join j2 = new Join("ServiceCTRInfo", "ServiceCTR_Ref" ,col21 ,col22 , 1 );
			sq.addJoin(j2);
			String col21a[] = {"CONTRACTID"} ; 
			String col22a[] = {"CONTRACTID"} ; 
			Join j2a = new Join("ServiceCTR_Ref", "ServiceCTR" ,col21a ,col22a , 1 );
			sq.addJoin(j2a);
			String baseTableColumns1[] = { "CUSTOMER_ID" };
			String referencedTableColumns1[] = { "ORG_ID" };
			Join join_sla1_pri1 = new Join("ServiceCTR", "AaaOrganization", baseTableColumns1, referencedTableColumns1, 1);
			sq.addJoin(join_sla1_pri1);

			String baseTableColumns5[] = { "CREATEDBY" };
			String referencedTableColumns5[] = { "USER_ID" };
			Join join_sla1_pri5 = new Join("ServiceCTRInfo", "AaaUser", baseTableColumns5, referencedTableColumns5, 1);
			sq.addJoin(join_sla1_pri5);

			String baseTableColumns7[] = { "SUPPORTPLAN_ID" };
			String referencedTableColumns7[] = { "SUPPORTPLAN_ID" };
			Join join_sla1_pri7 = new Join("ServiceCTR", "SupportPlanDefinition", baseTableColumns7, referencedTableColumns7, 1);
			sq.addJoin(join_sla1_pri7);

			String baseTableColumns8[] = { "SUPPORTPLANTYPEID" };
			String referencedTableColumns8[] = { "SUPPORTPLANTYPEID" };
			Join join_sla1_pri8 = new Join("SupportPlanDefinition", "SupportPlanTypeDefinition", baseTableColumns8, referencedTableColumns8, 1);
			sq.addJoin(join_sla1_pri8);

			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTID"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME" , "ContractName"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNUMBER" , "ContractNumber"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "SUPPORTPLAN_ID"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "FROM_DATE" , "FromDate"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "TO_DATE" ,"ToDate"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME" ,"AccountName"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLAN_ID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME" ,"SupportPlan"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME" , "SupportPlanType"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_USED"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_REMAINING"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_USED"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_REMAINING"));

			sq.setCriteria(new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), id, 0)); 
		}
		else if(moduleName.equals("Organization")){

			// Lists organizations through the Organization alias, using only the null criterion on
			// OrgCust.CUSTOMER_ID. The id argument is not used.
			sq = new SelectQueryImpl(new Table("AaaOrganization", "Organization"));
			Join j = new Join("AaaOrganization", "Customer", new String[]{"ORG_ID"}, new String[]{"CUSTOMER_ID"}, "Organization", "OrgCust", 1);
			sq.addJoin(j);

			Join j1 = new Join("AaaOrganization", "AaaOrgContactInfo", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, "Organization", "Org_contactinfo", 1);
			sq.addJoin(j1);

			Join j2 = new Join("AaaOrgContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, "Org_contactinfo", "org_aaacontact", 1);
			sq.addJoin(j2);

			Join j3 = new Join("AaaOrganization", "AaaOrgPostalAddr", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, "Organization", "OrgPostal", 1);
			sq.addJoin(j3);

			Join j4 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", new String[]{"POSTALADDR_ID"}, new String[]{"POSTALADDR_ID"}, "OrgPostal", "OrgPostalAddess", 1);
			sq.addJoin(j4);
			Criteria crit = new Criteria(Column.getColumn("OrgCust","CUSTOMER_ID"),null , 0); 
			sq.setCriteria(crit);	

			sq.addSelectColumn(Column.getColumn("Organization","*"));
			sq.addSelectColumn(Column.getColumn("OrgCust","*"));
			sq.addSelectColumn(Column.getColumn("Org_contactinfo","*"));
			sq.addSelectColumn(Column.getColumn("org_aaacontact","*"));
			sq.addSelectColumn(Column.getColumn("OrgPostal","*"));
			sq.addSelectColumn(Column.getColumn("OrgPostalAddess","*"));

		}
		return sq;
	}

	
	private boolean checkForEscalateToID(Long escalateToID){		
		// True only when at least one EscalateToN row exists for the ID. A failed lookup counts as
		// false, and sendNotification then skips the non-request modules.
		boolean result = false;
		try{
			DataObject escToNDo;			
			escToNDo = DataAccess.get("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, 0));
			if(!escToNDo.isEmpty() && escToNDo.containsTable("EscalateToN")){
				result = true;
			}			
		} catch(Exception e){
			logger.log(Level.FINE," Exception occured while trying to check whether user have been defined for the given escalateToID : "+escalateToID);
			result= false;
		}		
		return result;
	}

	public String[] getAttachmentArray ( String userID, String fileNames, String tok) {
		// Splits fileNames on tok, which String.split reads as a regular expression and which
		// defaults to ','. Each name maps to <server
		// home>/bin/Attachments/Notifications/<userID>/<name>. Returns null when fileNames is null
		// or empty, and otherwise an array that may be empty.
		String[] attArr = null;
		if(tok == null){
			tok=",";
		}
		if(fileNames != null && !"".equals(fileNames)){
			attArr = fileNames.split(tok);
		}
		if(attArr != null){
			String notificationsDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+"Notifications";
			String userDir = notificationsDir+File.separator+userID;
			// The user folder itself must lie inside the Notifications folder. If it doesn't, for
			// example because userID is '..', every name is dropped.
			boolean userDirValid = isInsideDirectory(notificationsDir, userDir);
			List<String> paths = new ArrayList<String>();
			for(int p=0;p<attArr.length;p++){
				String path = userDir+File.separator+attArr[p];
				// A name whose canonical path would leave the user folder, such as '../x', is
				// logged and dropped. The other names are still returned.
				if(!userDirValid || !isInsideDirectory(userDir, path)){
					logger.log(Level.WARNING," Attachment path is outside the notification attachments directory : "+attArr[p]);
					continue;
				}
				paths.add(path);
				System.out.println("attArr["+(paths.size()-1)+"] : "+path);
			}
			attArr = paths.toArray(new String[paths.size()]);
		}
		return attArr;
	}

	private static boolean isInsideDirectory(String dir, String path){
		// Compares canonical paths, so '..' segments and symbolic links are resolved before the
		// prefix test. Adding the separator keeps /a/b from counting as inside /a/bc. The
		// directory does not count as inside itself. IO errors count as outside.
		try{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch(IOException e){
			return false;
		}
	}

	private SMTPAuthenticator getSMTPAuthenticator(Properties props) throws Exception{
		// When authentication is required, this sets mail.smtp.auth on the given properties and
		// builds the authenticator from the outgoing server's login name and stored password.
		// Otherwise it sets the flag to false and returns null, which Session.getInstance accepts
		// as no authenticator.
		SMTPAuthenticator authenticator = null;
		if(MailUtilities.getInstance().isSMTPAuthRequired()) {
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
			Join j1 = new Join(tableName,tableName1,baseColumns, baseColumns ,1 );
			sq.addJoin(j1);
			baseColumns = new String []{"PASSWORDID"};
			Join j2 = new Join(tableName1,tableName2,baseColumns, baseColumns ,1 );
			sq.addJoin(j2);

			// The query has no criteria and the first row is taken, so the values come from the
			// first configured outgoing server.
			DataObject outgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String userName = null;
			String passWord = null;
			if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
				userName = (String)outgoingDO.getFirstValue("SMTPAuthLoginInfo","LOGINNAME");
			}
			if(outgoingDO.containsTable("PasswordInfo")){
				String encPassword = (String)outgoingDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
				// The stored password is decoded with Encoder.convertFromBase before it is used.
				passWord = Encoder.convertFromBase(encPassword);
			}
			authenticator = new SMTPAuthenticator(userName, passWord);
		} else {			
			props.put("mail.smtp.auth", "false");
		}
		return authenticator;
	}

	private String unicode(final String message) throws Exception{
		// Hex-encodes the UTF-16BE bytes as two upper-case digits per byte, so each character of
		// the basic plane becomes four digits. For example, 'A' gives 0041 and 'AB' gives
		// 00410042.
		byte[] bytesData = message.getBytes("UTF-16BE");
		StringBuilder uniString = new StringBuilder(bytesData.length*2);
		for (int i=0; i<bytesData.length;i++) {
			String hexByteStr = Integer.toHexString(bytesData[i] & 0xFF).toUpperCase();
			if(hexByteStr.length() == 1){
				uniString.append("0");
			}
			uniString.append(hexByteStr);
		}
		return uniString.toString();
	}

        /**
     * Build json message for sending SMS through API
     * @param message to be send through SMS via API
     * @return <code> JSONObject </code>
     * @throws JSONException
     */
    private JSONObject buildSmsApiMessage (final String message)  throws JSONException{
        // Wraps a status text for the Send_SMS_API caller when SMS is sent as mail. is_sms_sent is
        // false and smsMail is true, marking the mail path. The same wrapper carries both error
        // texts and, on success, the mail message ID.
        JSONObject sendsmsObj = new JSONObject();
        sendsmsObj.put("is_sms_sent", false);
        sendsmsObj.put("smsMail",true);
        sendsmsObj.put("message",message);
        return sendsmsObj;
    }

	public String sendSMSNotification(String module, Long moduleId, String toAddress, String title, String description, Long deptID, Long loggedInUserID) throws ServiceDeskException, Exception {
		// There are two paths, chosen by the SMS configuration. When the sms-mail flag is 'false',
		// the message goes through the configured SMS API action. Otherwise it is sent as
		// plain-text mail to the given addresses. The result is the send response or the mail
		// message ID. For module Send_SMS_API it is a JSON string describing the outcome, and on
		// the mail path errors come back as that JSON instead of exceptions.
		String messageID = "";
		JSONObject smsConfigDetails = CommonUtil.getInstance().getSmsConfigDetails(); //get sms configuration details
		// The bridge class is loaded by name through reflection on every call, and newInstance
		// needs its public no-argument constructor.
		SCPBridgeInterface scpBridge = (SCPBridgeInterface)Class.forName("com.calvodex.supportcenter.apiv2.util.SCPBridgeImplementation").newInstance();
		if (smsConfigDetails.has(scpBridge.getConstantSmsMail()) && smsConfigDetails.getString(scpBridge.getConstantSmsMail()).equals("false")) { //sending SMS only when it enabled
			// The configured action ID names the send action. Its service gives the service name
			// and the action used to read the remaining credits.
			Long serviceID = scpBridge.getServiceID(smsConfigDetails.getLong(scpBridge.getConstantActionID()));
			JSONObject serviceDetails = scpBridge.getServiceDetails(serviceID);
			Long getCreditActionID = scpBridge.getActionID(scpBridge.getConstantGetCredits(), serviceID); // action for getting available credits
			Long actionID = smsConfigDetails.getLong(scpBridge.getConstantActionID());
			String serviceName = serviceDetails.getString(scpBridge.getConstantServiceName());
			// Clean-up of the number depends on the service. A custom action whose URL contains
			// the host in the condition keeps the '+' sign, and every other case removes '(', ')'
			// and '+'. For example, '+1 (555) 010' becomes '1 555 010' when stripped.
			if("Custom".equals(serviceName)) {
				String actionUrl = scpBridge.getActionUrl(actionID);
				if (actionUrl!=null && actionUrl.contains("api.twilio.co")) {
					toAddress = toAddress.replaceAll("[()]", ""); // removing "(" and ")" braces
				}
				else {
					toAddress = toAddress.replaceAll("[()+]", ""); // removing "(" and ")" braces and "+" symbol in mobile number
				}
			} else {	
				toAddress = toAddress.replaceAll("[()+]", ""); // removing "(" and ")" braces and "+" symbol in mobile number
			}
			// A leading comma left by an empty first address is dropped. toAddress must not be
			// empty here.
			if(toAddress.charAt(0) == ',') {
				toAddress = toAddress.substring(1);
			}
			// Title and description are stripped of HTML, then joined with a newline only when the
			// title is not empty.
			title = ServiceDeskUtil.getInstance().getHTMLStrippedValue(title);
			description = ServiceDeskUtil.getInstance().getHTMLStrippedValue(description);
			String connector = "";
			String unicodeType = null;
			if(title.length() != 0) {
				connector = "\n";
			}
			String message = title + connector + description;
			message = message.replaceAll("\t", " ");
			message = message.replaceAll("\r", "");
			// "&amp;" is decoded last so that "&amp;lt;" ends as the text "&lt;" rather than "<".
			message = message.replace("&gt;",">");
			message = message.replace("&lt;","<");
			message = message.replace("&amp;","&");

			if (smsConfigDetails.has(scpBridge.getConstantUnicodeType()) && smsConfigDetails.get(scpBridge.getConstantUnicodeType()) != null) {
				unicodeType = smsConfigDetails.getString(scpBridge.getConstantUnicodeType());
			}

			// When there is no unicode type, or for the two service names in the condition, the
			// message is escaped by StringUtil.getEscapedString. Otherwise literal backslash-t and
			// backslash-n sequences become a space and a newline, and the whole text is
			// hex-encoded by unicode().
			if(unicodeType == null || unicodeType.equals("null") || serviceName.equals("Site24x7") || serviceName.equals("Clickatell_Platform")) {
				message = StringUtil.getEscapedString(message);
			} else {
				message = message.replaceAll("\\\\t", " ");
				message = message.replaceAll("\\\\n", "\n");
				message = unicode(message);
			}

			JSONObject fieldValues = new JSONObject();
			fieldValues.put("recipient", toAddress);
			fieldValues.put("message", message);
			
			// The system-log module name gets '_SMS_Notification' appended, except for the API
			// module, which is logged under its own name.
			String moduleName;
			if(!module.equals("Send_SMS_API")) {
				moduleName = module+"_SMS_Notification";
			} else {
				moduleName = module;
			}
			if (actionID == null){
				return null;
			}
			// Two actions run: the send, then the credit check. Both get the caller's module,
			// record ID and user for the bridge.
			JSONObject sendSmsResponse = scpBridge.executeAction(actionID, fieldValues, module, moduleId, loggedInUserID);
			JSONObject getCreditsResponse = scpBridge.executeAction(getCreditActionID, null, module, moduleId, loggedInUserID);
			String availableCredits= null;
			Boolean is_sms_sent = false;
			// Each known service reports success and credits in its own response shape, and these
			// blocks read them into is_sms_sent and availableCredits. One service returns code 0
			// in a data object. Another returns text that starts with a status digit, so a reply
			// of '0 25' gives credits '25' through substring(2).
			if(serviceName.equals("Site24x7")){
				if (JSONObject.class.isInstance(getCreditsResponse.get("data")) && getCreditsResponse.getJSONObject("data").has("code") && getCreditsResponse.getJSONObject("data").getLong("code") == 0L) {
					availableCredits = getCreditsResponse.getJSONObject("data").getString("data");
				}
				if (JSONObject.class.isInstance(sendSmsResponse.get("data")) && sendSmsResponse.getJSONObject("data").has("code") && sendSmsResponse.getJSONObject("data").getLong("code") == 0L) {
					is_sms_sent =true;					
				}
			}
			if(serviceName.equals("BulkSMS")){
				if (getCreditsResponse.has("data") && getCreditsResponse.getString("data").substring(0,1).equals("0")){
					availableCredits = getCreditsResponse.getString("data").substring(2);
				}				
				if (sendSmsResponse.has("data") && sendSmsResponse.getString("data").substring(0,1).equals("0")){
					is_sms_sent =true;					
				}
			}
			if(serviceName.equals("Clickatell") || serviceName.equals("Clickatell_Platform")){
				if (getCreditsResponse.has("data") && getCreditsResponse.getJSONObject("data").has("data") && getCreditsResponse.getJSONObject("data").getJSONObject("data").has("balance")){
					availableCredits = getCreditsResponse.getJSONObject("data").getJSONObject("data").getString("balance");
				}
				Object responsedata = sendSmsResponse.get("data");
				// Every message in the reply must be accepted. A single rejected message marks the
				// whole send as failed.
				if(responsedata instanceof JSONObject && sendSmsResponse.getJSONObject("data").has("data")){
					JSONArray msg = sendSmsResponse.getJSONObject("data").getJSONObject("data").getJSONArray("message");
					is_sms_sent =true;
					for(int i=0; i<msg.length(); i++){
						if(!(Boolean)msg.getJSONObject(i).get("accepted")){
							is_sms_sent =false;
							break;
						}
					}
				}
			}
			// For custom services the success marker is the 'value' of the action's stored
			// response_format JSON. If that can't be read, the text 'Success' is looked for in the
			// response data.
			if(serviceName.equals("Custom")){
				String responseValue = "Success";
				try {
					// Get the response format
					Criteria crit = new Criteria(Column.getColumn("ServiceActionConfig", "PARAM_TYPE"), "response_format", 0);
					crit = crit.and(new Criteria(Column.getColumn("ServiceActionConfig", "SERVICEACTIONID"), actionID, 0));
					String responseFormatStr = (String) DataAccess.get("ServiceActionConfig", crit).getValue("ServiceActionConfig", "PARAM_VALUE", crit);
					JSONObject responseFormat = new JSONObject(responseFormatStr.trim());
					responseValue = responseFormat.getString("value");
				} catch (Exception e) {
					logger.log(Level.INFO, "Error occurred while getting responce format. So return default responceformat");
				}
				if(sendSmsResponse.has("data") && sendSmsResponse.get("data").toString().contains(responseValue)){
					is_sms_sent =true;
				}
			}
			// When the credits fall below 10 and system-error mail is on, each member of the
			// configured escalation group gets an alert mail, with a different subject when the
			// credits are zero. Alert errors are printed and don't change the SMS result.
			if(availableCredits != null){
				Double creditsCount = Double.parseDouble(availableCredits);
				if (creditsCount < 10){
					try {
						String notifyenable = ServiceDeskUtil.getInstance().getGlobalConfigValue("SystemErrorNotification","EmailSystemError");
						if(notifyenable != null && notifyenable.equals("on")){
							Long escToID = new Long(ServiceDeskUtil.getInstance().getGlobalConfigValue("SystemErrorNotification","ESCALATETOID"));
							Hashtable<Long, String> userlist = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
							for (Map.Entry<Long, String> m: userlist.entrySet()){
								String emailID = (String) m.getValue();
								String subject;
								if(creditsCount == 0){
									subject = "Alert: SMS Notification Credits is zero";
								} else {
									subject = "Alert: SMS Notification Credits is getting low";
								}
								String body = "This is to notify that the SMS credits left for "+ serviceName +"  is "+ creditsCount + ". Please buy more credits to continue using this service.";
								NotificationFactory.getInstance().sendMailNotification(emailID, subject, body, "", "text/html", null, loggedInUserID);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// The API module always gets a JSON summary with the raw response. Other modules get
			// the raw response only on success, and null on failure.
			if(module.equals("Send_SMS_API")){
				JSONObject sendsmsObj = new JSONObject();
				sendsmsObj.put("is_sms_sent",is_sms_sent);
				sendsmsObj.put("smsMail",false);
				sendsmsObj.put("serviceName",serviceName);
				sendsmsObj.put("response", sendSmsResponse.toString());
				
				messageID = sendsmsObj.toString();
			} else if(is_sms_sent){
				messageID = sendSmsResponse.toString();
			} else {
				messageID = null;
			}
			if(is_sms_sent){
				// Success and failure are logged to the system log with different severity values,
				// together with the service response data.
				ServiceDeskUtil.getInstance().populateSystemLog(moduleName,bnd.getString("scp.apiv2.sms.title"),bnd.getString("scp.apiv2.sms.sendsms.success")+ " " +bnd.getString("scp.apiv2.sms.sendsms.response")+ " " + sendSmsResponse.get("data") , "", 2, 1);
			}else {
				ServiceDeskUtil.getInstance().populateSystemLog(moduleName,bnd.getString("scp.apiv2.sms.title"),bnd.getString("scp.apiv2.sms.sendsms.failure")+ " " +bnd.getString("scp.apiv2.sms.sendsms.response") + sendSmsResponse.get("data"), "", 1, 1);
			}
		}
		else {
			try {
				// Mail path: the description is sent as plain text without HTML. A strip failure
				// keeps the original text.
				description = sdUtil.getHTMLStrippedValue(description);
			}catch(Exception e) {
				e.printStackTrace();
			}
			String fromAddress = null;
			String fromName = null;
			String host = null;
			Integer port = null;
			// A null address list sends nothing and returns null.
			if(toAddress == null) {
				return null;
			}
			// A copy of the JVM-wide System properties, so the mail keys put below stay with this
			// send only.
			Properties props = (Properties) System.getProperties().clone();
			boolean tlsEnabled = false;
			Integer portId = null;
			String emailType = null;
			Criteria criteria = null;
			try {
				DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
				if (outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")) {
					host = (String) outgoingMailDO.getFirstValue("OutgoingMailServer", "HOSTNAME");
					logger.log(Level.FINE, " host ---------> " + host);
					portId = (Integer) outgoingMailDO.getFirstValue("OutgoingMailServer", "PORTID");
					logger.log(Level.FINE, " port id ---------> " + portId);
					tlsEnabled = (Boolean) outgoingMailDO.getFirstValue("OutgoingMailServer", "TLS_ENABLED");
					logger.log(Level.INFO, " tlsEnabled ---------> " + tlsEnabled);
				}
				if (portId != null) {
					DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
					Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portId, 0);
					Row portRow = portDO.getRow("MailPortDetails", ct);
					emailType = (String) portRow.get("EMAILTYPE");
					port = (Integer) portRow.get("PORT");
				}
			} catch (Exception e) {
				if(module.equals("Send_SMS_API")) {
					String err = "Error while fetching the Server Name / IP Address Details.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			try {
				// fromAddress is always null at this point, so the department's first sender entry
				// is the only source. There is no queue or alias fallback as in
				// sendMailNotification, and a null department simply leaves no sender.
				if (fromAddress == null || fromAddress.equals("")) {
					Vector vtr = sdUtil.getDeptSenderDetails(deptID);
					if (vtr != null) {
						Hashtable ht = (Hashtable) vtr.elementAt(0);
						fromName = (String) ht.get("SENDER_NAME");
						fromAddress = (String) ht.get("REPLY_ADDRESS");
					} else {
						logger.log(Level.INFO, " fromAddress is null  ");
					}
				}
			} catch (Exception e) {
				if(module.equals("Send_SMS_API")) {
					String err = "Error while fetching the Outgoing Email address Details.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			if(host == null || host.equals("")) {
				if(module.equals("Send_SMS_API")) {
					String err = "Outgoing mail server name is not configured properly. It could be null or empty.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
					sde.setErrorCode(18010);
					throw sde;
				}
			}
			if((fromAddress == null) || (fromAddress.equals(""))) {
				if(module.equals("Send_SMS_API")) {
					String err = "Outgoing Reply address is not configured yet.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
					sde.setErrorCode(18011);
					throw sde;
				}
			}
			// The same session properties as in sendMailNotification are set, except for
			// mail.smtp.from.
			props.put("mail.from", fromAddress);
			props.put("mail.host", host);
			if (port != null) {
				props.put("mail.smtp.port", port.toString());
			}
			if (tlsEnabled) {
				props.put("mail.smtp.starttls.enable", "true");
			}
			if (emailType != null && "smtps".equals(emailType)) {
				props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.setProperty("mail.smtp.socketFactory.port", port.toString());
				props.setProperty("mail.smtp.socketFactory.fallback", "false");
			}
			Session session;
			try {
				MailUtilities.getInstance().checkAndAddMailProperties(emailType, props);
				SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
				session = Session.getInstance(props, authenticator);
				session.setDebug(false);
			} catch (Exception e) {
				if(module.equals("Send_SMS_API")) {
					String err = "Exception while trying to get the SMTP Authenticator info.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			// Unlike sendMailNotification, this path always uses UTF-8 and plain text, adds a
			// trailing space to the subject, and has no CC, BCC or attachments.
			MimeMessage message = new MimeMessage(session);
			InternetAddress ia = null;
			try {
				ia = new InternetAddress(fromAddress);
				if (fromName != null && !fromName.equals("")) {
					ia.setPersonal(fromName,"UTF-8");
				}
			} catch (AddressException ae) {
				if(module.equals("Send_SMS_API")) {
					String err = "Wrongly formatted from address. Check for correct format.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.", ae);
					sde.setErrorCode(18012);
					throw sde;
				}
			} catch (UnsupportedEncodingException ue) {
				if(module.equals("Send_SMS_API")) {
					String err = "Unsupported Encoding of personal name. Check for correct format.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.", ue);
					throw sde;
				}
			}
			try {
				if(ia != null) {
				message.setFrom(ia);
				if(toAddress != null) {
					InternetAddress[] tos = InternetAddress.parse(toAddress);
					int tolen = tos.length;
					for(int loop=0;loop<tolen;loop++) {
						InternetAddress too = tos[loop];
						too.setPersonal(too.getPersonal(),"UTF-8");
					}
					message.addRecipients(Message.RecipientType.TO, tos);
				}
				message.setSubject(title+" ", "UTF-8");
				Date currentDate = new Date();
				message.setSentDate(currentDate);
				message.setContent(description, "text/plain;charset=\"UTF-8\"");
				Transport.send(message);
				messageID = message.getMessageID();
				logger.log(Level.INFO, " message " + messageID);
				// For the API module, the message ID is wrapped in the same JSON used for error
				// texts.
				if(module.equals("Send_SMS_API")) {
					messageID = buildSmsApiMessage(messageID).toString();
				}
				}
			} catch (MessagingException me) {
				if(module.equals("Send_SMS_API")) {
					String err = "Mail sending failed." + me.getMessage();
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					me.printStackTrace();
					ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", me);
					sde.setErrorCode(18013);
					throw sde;
				}
			} catch (UnsupportedEncodingException e) {
				if(module.equals("Send_SMS_API")) {
					String err ="Mail sending failed due to UnsupportedEncodingException.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					e.printStackTrace();
					ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.", e);
					sde.setErrorCode(18013);
					throw sde;
				}
			}
		}
		return messageID;
	}

	public void sendSolutionMailNotification(String notifyType, Long solutionId, Long userID, Long departmentID, Long escalationId) throws Exception {
		String messageID = null;
		Hashtable hash = new Hashtable();
		String toAddress = null;
		String title = null;
		String content = null;
		Long notificationID = null;
		// Set when the solution is gone, so the mail still goes out but is not linked to the
		// solution.
		boolean invalidNotification = new Boolean("false");

		// 'SolutionExpire_E-Mail' is sent whatever the department's enabled setting is. Every
		// other type must be enabled for the department.
		boolean isNotEnabled = "SolutionExpire_E-Mail".equals(notifyType) ? true : NotificationStringParser.getInstance().isNotificationEnabled(notifyType, departmentID);
		if (isNotEnabled)
		{
			// Recipients depend on the type. NotifyAdd_UpdateSolution uses the escalation group
			// stored on the department's notification content, replacing the escalationId passed
			// in. Notify_NewApprovedSolution goes to every technician of the department.
			// SolutionExpire_E-Mail uses the group passed in. Any other type goes to userID's own
			// e-mail address.
			if(notifyType.equals("NotifyAdd_UpdateSolution"))
			{
				DataObject notificationContentDO =  ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
				escalationId =(Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "NotifyAdd_UpdateSolution" , 0));		
				hash = NotificationFactory.getInstance().getUsersToNofity(escalationId, "E-Mail");
				toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));				
			}
			else if(notifyType.equals("Notify_NewApprovedSolution"))
			{
				Vector temp = sdUtil.getAllTechsEmailIds(departmentID);
				if (temp != null)
				{
					toAddress = StringUtil.getInstance().makeString(temp);
				}
			}
			else if (notifyType.equals("SolutionExpire_E-Mail") && escalationId != null) {
				hash = NotificationFactory.getInstance().getUsersToNofity(escalationId, "E-Mail");
				toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));
			}
			else	
			{
				toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID, "E-Mail");
			}
			if(toAddress != null && !toAddress.equals("") )
			{
				title = NotificationStringParser.getInstance().getSubjectConfiguration(notifyType,departmentID);
				content = NotificationStringParser.getInstance().getContentConfiguration(notifyType,departmentID);
				DataObject dob = sdUtil.getSolutionDataObject(solutionId);
				// If the solution is gone, a fixed subject and a text naming its ID are sent, and
				// invalidNotification keeps the Notify_Solution link from being written.
				if (!dob.isEmpty())
				{	
					title = NotificationStringParser.getInstance().getSolutionNotificationString(dob, title);
					content = NotificationStringParser.getInstance().getSolutionNotificationString(dob, content);
				}
				else
				{
					title = "Solution Notification" ;
					content = "It seems that the solution with Solution id " + solutionId + " got deleted when it is about to send this notification."; 
					invalidNotification = new Boolean("true");
				}
				if (sdUtil.isHtmlEnabledForNotification())
				{
					messageID = sendMailNotification(toAddress, title, content, null,"text/html", null, null,departmentID,null,null);
				}
				else
				{
					messageID = sendMailNotification(toAddress, title, content, null, null, null,null,departmentID,null,null);
				}
			}			
			logger.log(Level.INFO, " messageID----> " +messageID );
			logger.log(Level.INFO, " UserId----> " +userID );
			logger.log(Level.INFO, " UserId----> " +toAddress );
			if (messageID != null)
			{
				// The notification is recorded with userID as recipient, even for group types. All
				// the addresses still go into the recipient rows through toAddress.
				notificationID = populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
			}
			logger.log(Level.INFO, " NotificationID----> " + notificationID);
			if (notificationID != null && !invalidNotification)
			{
				DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row row = new Row("Notify_Solution");
				row.set("NOTIFICATIONID",notificationID);
				row.set("SOLUTIONID", solutionId);
				row.set("NOTIFICATIONTYPE",notifyType);
				dob1.addRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);
			}
		}
	}

	
	public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd)
	{
		// Delegates with no notification ID and no history data.
		notifyOnRequest(woID, userID, notify, toAdd, null);
	}

	
	public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd, Long notifID)
	{
		notifyOnRequest(woID, userID, notify, toAdd, notifID, null);
	}

    /**
     * Sends one configured request notification, named by notify (such as RequesterAck or
     * Technician), over E-Mail and then SMS for a work order, and records each sent message
     * against the request. Errors never leave the method: ServiceDeskExceptions are logged with a
     * message chosen by error code, other exceptions with a generic one, and both go to the error
     * log.
     */
    public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd, Long notifyID, DataObject historyDO) {
        String title = "";
        try {
            String notifyType = null;
            Long ccNotifyTempID = null;
            String lastMailType = null;
            Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
            Long departmentID = (Long) woDO.getFirstValue("WorkOrder", "DEPARTMENTID");
            logger.log(Level.INFO, "Inside NotifyOnRequest method for sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
            // The notification filter can stop every notification for this work order before any
            // other query runs.
            if(!sdUtil.checkNotificationFilter(woDO)){
                logger.log(Level.INFO, " Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
                return;
            }
            // A threaded child request has its notifications linked to the original request; any
            // other request is linked to itself.
            Long orgThdID = checkThreadedChildReq(woID);
            if (orgThdID == null) {
                orgThdID = woID;
            }
            //request type notification else accounts,primarycontact types
            if (notify.equals("RequesterInfo")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterAck")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterUpdate")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("Technician")) {
                notifyType = "REQTECH";
            } else if (notify.equals("TechIntimation")) {
                notifyType = "REQTECH";
            } else if (notify.equals("Technician_Thread")) {
                notifyType = "REQTECH";
            } else if (notify.equals("User_Thread")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterAck_Thread")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestResolved")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestOnHold")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestOnAssign")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("AccManagerAck")) {
                notifyType = "ACCREPLY";
            } else if (notify.equals("AccManagerUpdate")) {
                notifyType = "ACCREPLY";
            } else if (notify.equals("PrimaryContactAck")) {
                notifyType = "PRIREPLY";
            } else if (notify.equals("PrimaryContactUpdate")) {
                notifyType = "PRIREPLY";
            } else if (notify.equals("TechIntimation_SurveyRes")){
                notifyType = "REQTECH";
            }//For CC notification
            else if (notify.equals("CCNewReq")) {
                notifyType = "CCREPLY";
            } else if (notify.equals("CCContactReply")) {
                notifyType = "CCREPLY";
            } else if (notify.equals("CCSupportRepReply")) {
                notifyType = "CCREPLY";
            }//Both CC's update notification & Closed notification sending.
            else if (notify.equals("CCUpdateReq") || notify.equals("CCClosedReq")) {
                // The CC update and closed templates need to know whether the last exchange was a
                // threaded requester mail or a reply notification. The newest threaded child
                // (highest THD_WOID) and the newest REQREPLY notification are compared by time,
                // and the later one supplies ccNotifyTempID and lastMailType.
                notifyType = "CCREPLY";
                Criteria thread_Crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), woID, 0);
                DataObject reqThdCount = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", thread_Crit);
                int threaded_count = reqThdCount.size("WorkOrder_Threaded");
                Long thdCreatedTime = null;
                Long lastThdID = null;
                Long notifyCreatedTime = null;
                Long lastNotifyID = null;
                // Threaded rows are only read when more than one exists for the request.
                if (threaded_count > 1) {
                    SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "THD_WOID"));
                    sq1.addSortColumn(new SortColumn(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), false));
                    sq1.setCriteria(thread_Crit);
                    String[] baseColumns = {"THD_WOID"};
                    String[] refColumns = {"WORKORDERID"};
                    Join j = new Join("WorkOrder_Threaded", "WorkOrder", baseColumns, refColumns, 1);
                    sq1.addJoin(j);
                    DataObject thdIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
                    lastThdID = (Long) thdIDObj.getFirstValue("WorkOrder_Threaded", "THD_WOID");
                    thdCreatedTime = (Long) thdIDObj.getFirstValue("WorkOrder", "CREATEDTIME");
                }
                Criteria notifyIdCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, 0);
                Criteria notifyIdCrit2 = new Criteria(Column.getColumn("Notification", "NOTIFICATIONTYPE"), "REQREPLY", 0);
                Criteria notifyIdCrit = notifyIdCrit1.and(notifyIdCrit2);
                DataObject notifyCount = ResourcesUtil.getInstance().getPersistenceRemote().get("Notify_WorkOrder", notifyIdCrit);
                int notify_Count = notifyCount.size("Notify_WorkOrder");
                if (notify_Count > 0) {
                    SelectQuery sq2 = new SelectQueryImpl(new Table("Notify_WorkOrder"));
                    sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                    sq2.addSelectColumn(Column.getColumn("Notification", "*"));
                    sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"));
                    sq2.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
                    sq2.addSortColumn(new SortColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), false));
                    sq2.setCriteria(notifyIdCrit);
                    String[] baseColumns1 = {"NOTIFICATIONID"};
                    String[] refColumns1 = {"NOTIFICATIONID"};
                    Join j1 = new Join("Notify_WorkOrder", "Notification", baseColumns1, refColumns1, 1);
                    sq2.addJoin(j1);
                    DataObject notifyIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
                    lastNotifyID = (Long) notifyIDObj.getFirstValue("Notify_WorkOrder", "NOTIFICATIONID");
                    notifyCreatedTime = (Long) notifyIDObj.getFirstValue("Notification", "NOTIFICATIONDATE");
                }

                // For example, a thread created at 2000 and a last reply at 1500 make the thread
                // newer, so its ID is used with REQREPLY. With no threads the last notification is
                // used with TECHREPLY. With no notification, lastNotifyID is null and the type is
                // REQREPLY.
                if (thdCreatedTime != null && notifyCreatedTime != null) {
                    if (thdCreatedTime > notifyCreatedTime) {
                        ccNotifyTempID = lastThdID;
                        lastMailType = "REQREPLY";
                    } else {
                        ccNotifyTempID = lastNotifyID;
                        lastMailType = "TECHREPLY";
                    }
                } else if (thdCreatedTime == null && notifyCreatedTime != null) {
                    ccNotifyTempID = lastNotifyID;
                    lastMailType = "TECHREPLY";
                } else {
                    ccNotifyTempID = lastNotifyID;
                    lastMailType = "REQREPLY";
                }

            }
            logger.log(Level.FINEST, " notify " + notify);
            // Both modes are tried in turn, and each one sends only when checkNotifyEnabled allows
            // that event and mode for the department.
            Vector<String> modeVec = new Vector<String>();
            modeVec.add("E-Mail");
            modeVec.add("SMS");
            Boolean isConversation = false;
            Long lastConvID = null;
            // For thread-type events, the latest conversation (highest CONVERSATIONID) on the
            // request, if there is one, switches the query to conversation mode so the templates
            // show that conversation.
            if ((notify.equals("RequesterAck_Thread") || notify.equals("Technician_Thread") || notify.equals("AccManagerAck_Thread") || 
                    notify.equals("PrimaryContactAck_Thread") || notify.equals("CCContactReply") || notify.equals("User_Thread") || notify.equals("TechIntimation_OfflineRep_E-Mail") || notify.equals("BackUp_Tech_Notify"))) {
                Criteria ConWOCrit = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), woID, 0);
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("Conversation"));
                SortColumn sc = new SortColumn(Column.getColumn("Conversation", "CONVERSATIONID"), false);
                sqi.addSortColumn(sc);
                sqi.addSelectColumn(Column.getColumn("Conversation", "*"));
                sqi.setCriteria(ConWOCrit);
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
                if (dobj.isEmpty() == false && dobj != null && dobj.containsTable("Conversation")) {
                    lastConvID = (Long) dobj.getFirstValue("Conversation", "CONVERSATIONID");
                    isConversation = true;
                }
            }
            // With no conversation found, isConversation stays false and id2 is null, so this is
            // the plain request query.
            SelectQuery sql = ((getInstance()).getSelectQuery("Request", woID, null, lastConvID, isConversation));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

            // A request that no longer exists ends the call without sending anything.
            if (dObject.isEmpty()) {
                return;
            }
            DataObject proDObject = null;
            // When the request has both an account and a product, that account's Customer_Product
            // row is fetched so the product placeholders are filled before the request
            // placeholders.
            if (dObject.isEmpty() == false && dObject.containsTable("WorkOrder_Product") && dObject.containsTable("WorkOrder_Account")) {
                Row r = dObject.getFirstRow("WorkOrder_Account");
                Long accID = null;
                Object obj = null;
                if (r != null) {
                    accID = (Long) r.get("ACCOUNTID");
                }
                Row proRow = dObject.getFirstRow("WorkOrder_Product");
                if (proRow != null) {
                    obj = proRow.get("PRODUCT_ID");
                }
                if (accID != null && obj != null) {
                    SelectQuery proSql = getSelectQuery("Product", obj, accID);
                    proDObject = ResourcesUtil.getInstance().getPersistenceRemote().get(proSql);
                }
            }
            // These two events also mail other technicians through their own helpers, before the
            // normal mode loop runs.
            if ("BackUp_Tech_Notify".equals(notify)) {
                logger.log(Level.INFO, "inside  backup notify");
                notifyBackUpTech(dObject, userID, woID, isConversation);
            }
            if ("TechIntimation_OfflineRep_E-Mail".equals(notify)) {
                notifySelectedTechForOffilineTech(dObject, userID, woID, isConversation);
            }
            for (int i = 0; i < modeVec.size(); i++) {
                String messageID = null;
                String mode = modeVec.get(i);

                if (checkNotifyEnabled(notify, mode, departmentID)) {
                    // Templates are keyed by event and mode, so 'RequesterAck' with 'E-Mail' reads
                    // 'RequesterAck_E-Mail'.
                    title = (NotificationStringParser.getInstance()).getSubjectConfiguration(notify + "_" + mode, departmentID);
                    String content = (NotificationStringParser.getInstance()).getContentConfiguration(notify + "_" + mode, departmentID);

                    if (proDObject != null) {

                        title = NotificationStringParser.getInstance().replaceProFields(proDObject, title, null);
                        content = NotificationStringParser.getInstance().replaceProFields(proDObject, content, null);
                    }

                    title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
                    content = NotificationStringParser.getInstance().getNotificationString(dObject, content, null, null, notifyID, ccNotifyTempID, lastMailType, isConversation);
                    String historyStr = CommonUtil.getInstance().getWoHistoryDiffStr(historyDO, departmentID, bnd);
                    // $History is replaced by the change summary built from historyDO for the
                    // department.
                    if (content.contains("$History")) {
                        content = content.replace("$History", historyStr);
                    }
                    String toAddress = "";
                    String ccAddress = "";
                    Hashtable hash = new Hashtable();
                    // With a userID, the recipient comes from the event. Without one, the
                    // department's escalation group configured for '<event>_<mode>' is used.
                    if (userID != null) {
                        // The account is read from the original request, so threaded children use
                        // their parent's account.
                        Criteria acccrit = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), orgThdID, 0);
                        Long accID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", acccrit, "ACCOUNTID");
                        // For account manager events, userID is replaced by the account's sales
                        // rep. The replacement stays in place for the later SMS pass and for the
                        // recorded notification.
                        if (notify.equals("AccManagerAck") || notify.equals("AccManagerInfo") || notify.equals("AccManagerAck_Thread") || notify.equals("AccManagerUpdate")) {
                            if (accID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Salesrep", "CUSTOMER_ID"), accID, 0);
                                userID = (Long) DBUtilities.getInstance().getResultObject("Customer_Salesrep", acccmgrcrit, "SALESREP_ID");
                                toAddress = ((getInstance()).getNotifyToAddress(userID, mode));
                            }
                        } else if (notify.equals("PrimaryContactAck") || notify.equals("PrimaryContactInfo") || notify.equals("PrimaryContactAck_Thread") || notify.equals("PrimaryContactUpdate")) {
                            Long subaccID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", acccrit, "SUBACCOUNTID");
                            Vector pcID = new Vector();
                            if (subaccID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), subaccID, 0);
                                pcID = DBUtilities.getInstance().getResultVector("Customer_Requester", acccmgrcrit, "REQUESTER_ID");

                            } else if (accID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID, 0);
                                pcID = DBUtilities.getInstance().getResultVector("Customer_Requester", acccmgrcrit, "REQUESTER_ID");
                            }
                            Long[] pcID1 = (Long[]) pcID.toArray(new Long[pcID.size()]);
                            SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
                            String baseTableColumns[] = {"DEPARTMENTUSERID"};
                            String referencedTableColumns[] = {"DEPARTMENTUSERID"};
                            Join j = new Join("DepartmentUser", "Requester", baseTableColumns, referencedTableColumns, 1);
                            sq.addJoin(j);
                            sq.addSelectColumn(Column.getColumn("DepartmentUser", "*"));
                            sq.addSelectColumn(Column.getColumn("Requester", "*"));
                            Criteria criteria = new Criteria(Column.getColumn("DepartmentUser", "USERID"), pcID1, 8);
                            criteria = criteria.and(new Criteria(Column.getColumn("Requester", "USERSTATUS"), "Manager", 0));
                            criteria = criteria.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0));
                            sq.setCriteria(criteria);
                            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                            Iterator it = dobj.getRows("DepartmentUser");
                            while (it.hasNext()) {
                                Row row = (Row) it.next();
                                if (row != null) {
                                    Long id = (Long) row.get("USERID");
                                    SelectQueryImpl sq1 = new SelectQueryImpl(new Table("AaaUserContactInfo"));
                                    sq1.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), id, 0));
                                    String[] baseTableColumns1 = {"CONTACTINFO_ID"};
                                    String[] referencedTableColumns1 = {"CONTACTINFO_ID"};
                                    Join join1 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns1, referencedTableColumns1, 1);
                                    sq1.addJoin(join1);
                                    sq1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
                                    sq1.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
                                    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
                                    Row row1 = dobj1.getFirstRow("AaaContactInfo");
                                    String pcMail = (String) row1.get("EMAILID");
                                    String contactEmail = ((getInstance()).getNotifyToAddress(userID, mode));
                                    if (pcMail != null && contactEmail != null && contactEmail.equals(pcMail)) {
                                        if (checkNotifyEnabled("CCNewReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCUpdateReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCContactReply", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCClosedReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCSupportRepReply", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterAck", mode, departmentID) && (notify.equals("PrimaryContactAck"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterInfo", mode, departmentID) && (notify.equals("PrimaryContactInfo"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterAck_Thread", mode, departmentID) && (notify.equals("PrimaryContactAck_Thread"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterUpdate", mode, departmentID) && (notify.equals("PrimaryContactUpdate"))) {
                                            pcMail = "";
                                        }
                                    }

                                    if (pcMail == null) {
                                        pcMail = "";
                                    }
                                    if (!"".equals(pcMail)) {
                                        if (!"".equals(toAddress)) {
                                            toAddress = toAddress + "," + pcMail;
                                        } else {
                                            toAddress = pcMail;
                                        }
                                    }
                                    System.out.println("toAddress===  " + toAddress);
                                }
                            }
                        } //For CC notification
                        else if (notify.equals("CCClosedReq") || notify.equals("CCNewReq") || notify.equals("CCUpdateReq") || notify.equals("CCContactReply") || notify.equals("CCSupportRepReply")) {
                            toAddress = ((getInstance()).getNotifyToAddress(userID, mode, notify, woID));
                            String ccAdd[] = null;
                            ccAdd = toAddress.split(",");
                            toAddress = ccAdd[0];
                            for (int j = 1; j < ccAdd.length; j++) {
                                ccAddress = ccAddress + ccAdd[j] + ",";
                            }
                        } //Reopen intimation goes to the request owner
                        else if (notify.equals("IntimateSUReOpenReq")) {
                            // A reopen intimation goes to the request's owner, not to userID.
                            Criteria wosCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0);
                            Long ownerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", wosCrit, "OWNERID");
                            toAddress = ((getInstance()).getNotifyToAddress(ownerID, mode, notify, woID));
                            ccAddress = null;
                        } else {
                            toAddress = ((getInstance()).getNotifyToAddress(userID, mode, notify, woID));
                            ccAddress = null;
                        }
                        // toAdd adds extra addresses after whatever the branch produced.
                        if (toAdd != null) {
                            toAddress = toAddress + "," + toAdd;
                        }
                    } else {

                        //Escalate Rule
                        DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
                        // The escalation group's addresses are joined with commas in the order the
                        // key enumeration returns them.
                        Long escToID = (Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), (notify + "_" + mode), 0));
                        if (escToID != null) {
                            hash = (getInstance()).getUsersToNofity(escToID, mode);
                            Enumeration en = hash.keys();
                            logger.log(Level.FINEST, " escToID " + escToID);
                            logger.log(Level.FINEST, " hash " + hash);
                            while (en.hasMoreElements()) {
                                Long temp = ((Long) en.nextElement());
                                if (toAddress != null && !"".equals(toAddress)) {
                                    toAddress = toAddress + "," + (String) hash.get(temp);
                                } else {
                                    toAddress = (String) hash.get(temp);
                                }
                            }
                        }
                    }
                    Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
                    // The work order's DISPLAYSTATUS decides e-mail: apart from REQTECH types,
                    // mail is sent only when it is true.
                    boolean disStatus = (Boolean) DBUtilities.getInstance().getResultObject("WorkOrder", crit, "DISPLAYSTATUS");
                    //For conversation we have to send notification in To Address for RequesterAck_Thread
                    if (isConversation && notify.equals("RequesterAck_Thread") && dObject.containsTable("UserContactInfo")) {
                        toAddress = (String) dObject.getFirstValue("UserContactInfo", "EMAILID");
                    }
                    logger.log(Level.FINEST, " toAddress " + toAddress);
                    logger.log(Level.FINEST, " content " + content);
                    //Survey response intimation leaves the $NotifyUser placeholder empty
                    if (notify.equals("TechIntimation_SurveyRes")) {
                        // For survey responses, the $NotifyUser placeholder is replaced by
                        // nothing.
                        title = title.replaceAll("\\$NotifyUser", "");
                        content = content.replaceAll("\\$NotifyUser", "");
                    }
                    if (toAddress != null && !"".equals(toAddress)) {
                        // Excluded addresses are removed from both lists before sending.
                        toAddress = excludeEmailNotification(toAddress);
                    }
                    if (ccAddress != null && !"".equals(ccAddress)) {
                        ccAddress = excludeEmailNotification(ccAddress);
                    }
                    // If exclusion empties To while CC still has addresses, the first CC address
                    // is moved up to To.
                    if ((toAddress == null || "".equals(toAddress)) && ccAddress != null && !"".equals(ccAddress)) {
                        if (ccAddress.contains(",")) {
                            int commaIndex = ccAddress.indexOf(",");
                            toAddress = ccAddress.substring(0, commaIndex);
                            ccAddress = ccAddress.substring(commaIndex + 1);
                        } else {
                            toAddress = ccAddress;
                        }
                    }

                    if (toAddress != null && !"".equals(toAddress)) {
                        try {
                            /* Skip sending if the 'To' address is already another instances email address */
                            JSONObject emailJson = getDepartmentsEmailId();
                            if (emailJson.has(toAddress)) {
                                logger.log(Level.INFO, "Notifications has been barred as sending notification to {0} will create endless loop", toAddress);
                                return;
                            }
                        } catch (Exception e) {
                            logger.log(Level.INFO, "Exception while checking to address, if it is another BU email address  {0}", e);
                        }
                        if (mode.equals("E-Mail")) {
                            if ((sdUtil.isHtmlEnabledForNotification())) {
                                logger.log(Level.INFO, "Before the prod based & qid null check1");
                                if ("REQTECH".equals(notifyType) || disStatus) {
                                    messageID = getInstance().sendMailNotification(toAddress, title, content, ccAddress, "text/html", null, null, departmentID, null, null, null, woID);
                                }
                            } else {
                                if ("REQTECH".equals(notifyType) || disStatus) {
                                    messageID = (getInstance()).sendMailNotification(toAddress, title, content, ccAddress, null, null, null, departmentID, null, null, null, woID);
                                }
                            }
                        } else if (mode.equals("SMS")) {
                            Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
                            String module = bnd.getString("sdp.common.requests");
                            // SMS uses the bundle's request label as its module and the current
                            // user as the acting user.
                            messageID = getInstance().sendSMSNotification(module, null, toAddress, title, content, departmentID, loggedInUserID);
                        } else {
                            messageID = (getInstance()).sendMailNotification(toAddress, title, content, null, null, null, null, departmentID, null, null, null, woID);
                        }
                    }
                    logger.log(Level.FINEST, " messageID " + messageID);
                    if (messageID != null) {
                        // With a userID, the notification is recorded against that user. Otherwise
                        // it is recorded against the last key of the escalation map. Either way it
                        // is linked to the original request through populateNotifyWO.
                        if (userID != null) {
                            Long notificationID = (getInstance()).populateNotificationTable(userID, null, title, content, notifyType, messageID, toAddress, ccAddress);
                            sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
                        } else {
                            Enumeration en = hash.keys();
                            logger.log(Level.FINEST, " hash " + hash);
                            Long temp = null;
                            while (en.hasMoreElements()) {
                                temp = ((Long) en.nextElement());
                            }
                            if (temp != null) {
                                Long notificationID = (getInstance()).populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress, ccAddress);
                                sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
                            }
                        }
                    }
                }
            }
        } catch (ServiceDeskException e) {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            if (18010 == errCode) {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            } else if (18011 == errCode) {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
            } else if (18012 == errCode) {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE, msg, e);
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
            }
        } catch (Exception e) {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE, msg, e);
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
            }
        }


    }

	
	/**
	 * Sends the notifications configured in the given business rules for a request.
	 * @param woID
	 * @param brArray - IDs of the business rules
	 */
	public void notifyOnBusinessRule(Long woID, ArrayList brArray)
	{
		try
		{
			// A null or empty rule list returns at once.
			if(brArray == null || brArray.size() <= 0)
				return;
			
			Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			Long departmentID = (Long)woDO.getFirstValue("WorkOrder", "DEPARTMENTID");
			
			if(!sdUtil.checkNotificationFilter(woDO)){
				logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the business rule notification for request ID {0}",new String[] {woID.toString()});
			return;
			}
			
			SelectQuery sql = this.getSelectQuery("Request",woID);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(dObject.isEmpty())
				return;
			
			// The requester's channels are loaded once here and reused for every rule row.
			Long contactID = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
				
			Hashtable conHash = new Hashtable();
			if(contactID != null) 
				conHash = getNotifyToAddress(contactID);
			Long techID = (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
			Hashtable techHash = new Hashtable();
			// The technician's and sales rep's channels are loaded at most once, the first time a
			// rule row targeting them with sendToUser needs them.
			boolean gotTechToAddress = false;
			Long salesRepID = null;
			if(dObject.containsTable("AccManager")){
				salesRepID = (Long) dObject.getFirstValue("AccManager", "USER_ID");
			}
			Hashtable salesRepHash = new Hashtable();
			boolean gotSalesRepToAddress = false;
			boolean displayStatus = false;
			for (int i = 0; i < brArray.size(); i++) {
				Long ruleID = (Long) brArray.get(i);
				DataObject notifDO = ServiceDeskUtil.getInstance().getBusinessRuleDO(ruleID);
				
				String ruleName = (String) notifDO.getFirstValue("RuleDefinition", "RULENAME");
				Iterator it = notifDO.getRows("Rule_Notifications");
				while(it.hasNext())
				{
					Row r = (Row) it.next();
					Long escID = (Long)r.get("ESCALATETOID");
					String notify = (String)r.get("NOTIFICATIONTYPE");
					String title = (String)r.get("SUBJECT");
					String content = (String)r.get("CONTENT");
					Boolean sendToUser = (Boolean)r.get("SENDTOUSER");
					
					String toAddress = null;
					String ccAddress = null;
					Hashtable hash = new Hashtable();
					String messageID = null;
					
					// NOTIFICATIONTYPE has the form '<target>_<mode>', so 'Technician_E-Mail'
					// gives the target Technician and the mode E-Mail. The value needs at least
					// one underscore.
					String[] notif = notify.split("_");
					String mode = notif[1];
					notify = notif[0];
					String notifyType = null;
					
					logger.log(Level.INFO,"mode ::: "+mode);
					logger.log(Level.INFO,"notify ::: "+notify);
					
					//checked because notification should be sent based on send to user check box
					if(sendToUser){
						if(notify.equals("Technician") && !gotTechToAddress){
							gotTechToAddress=true;
							if(techID != null){
								techHash = getNotifyToAddress(techID);
							}
						}
						if(notify.equals("AccManager") && !gotSalesRepToAddress){
							gotSalesRepToAddress=true;
							if(salesRepID != null){
								salesRepHash = getNotifyToAddress(salesRepID);
							}
						}
					}
					String conMail = null;
					if(escID != null && mode != null)
					{
						// The rule's escalation group is the base recipient list, and the rule's
						// target user is added to it.
						hash = getUsersToNofity(escID,mode);
					}
					
					if(notify.equals("Technician")){
						notifyType="REQTECH";
						// The technician is added only when sendToUser is set and the technician
						// has an address for this mode.
						if(sendToUser && techID != null && techHash.size() > 0 && techHash.containsKey(mode))
							hash.put(techID, techHash.get(mode));
					}
					else if(notify.equals("Requester"))
					{
						notifyType="REQREPLY";
						if(sendToUser && contactID != null && conHash.size() > 0)
						{
							// For SMS the requester's 'Mobile' value is used; other modes use the
							// key that equals the mode name.
							if("SMS".equals(mode))
							{
								if(conHash.containsKey("Mobile"))
									hash.put(contactID, conHash.get("Mobile"));
							}
							else if(conHash.containsKey(mode))
							{
								hash.put(contactID, conHash.get(mode));
							}
							
							displayStatus = true;
						}
						// conMail is set even without sendToUser, so a requester who is in the
						// escalation group still counts as a recipient for display status.
						if("SMS".equals(mode))
						{
							if(conHash.containsKey("Mobile"))
								conMail = (String)conHash.get("Mobile");
						}
						else if(conHash.containsKey(mode))
						{
							conMail = (String)conHash.get(mode);
						}
					}
					else if(notify.equals("AccManager")){
						notifyType="ACCREPLY";
						if(sendToUser && salesRepID != null && salesRepHash.size() > 0){
							if("SMS".equals(mode))
							{
								if(salesRepHash.containsKey("Mobile"))
									hash.put(salesRepID, salesRepHash.get("Mobile"));
							}
							else if(salesRepHash.containsKey(mode))
							{
								hash.put(salesRepID, salesRepHash.get(mode));
							}
						}
					}
					
					logger.log(Level.INFO,"hash ::: "+hash);
					
					Enumeration en = hash.keys();
					while(en.hasMoreElements())
					{
						Long temp = (Long) en.nextElement();
						String mail = (String)hash.get(temp);
						// displayStatus turns true once the requester's address is among the
						// recipients. It is declared outside the loops, so it stays true for later
						// rows and rules in this call.
						if(!displayStatus && conMail != null && conMail.equals(mail))
							displayStatus = true;
						
						if(toAddress != null)
							toAddress = toAddress + ","+mail;
						else
							toAddress = mail;
					}
					
					//Send only if there is at least one address available
					if(toAddress != null && !"".equals(toAddress))
					{
						// Rule templates are filled from the request record, then
						// $BusinessRuleName is replaced by the rule's name.
						title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
						title = title.replaceAll("\\$BusinessRuleName", ruleName);
						
						content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
						content = content.replaceAll("\\$BusinessRuleName", ruleName);
						
						if(mode.equals("E-Mail"))
						{
							if(sdUtil.isHtmlEnabledForNotification()){
								messageID = sendMailNotification(toAddress, title, content, ccAddress, "text/html", null, null, departmentID, null, null, null, woID);
							}else{
								messageID = sendMailNotification(toAddress, title, content, ccAddress, null, null, null, departmentID, null, null, null, woID);
							}
						}else if(mode.equals("SMS")){
							Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
							String module = bnd.getString("sdp.common.requests");
							messageID = sendSMSNotification(module,null, toAddress, title, content, departmentID, loggedInUserID);
						}
						else
						{
							messageID = sendMailNotification(toAddress, title, content, null, null, null, null, departmentID, null, null, null, woID);
						}
						logger.log(Level.FINEST," messageID "+messageID);
						// The notification is recorded against the last key in the map. For
						// REQREPLY it is hidden, unless the requester was a recipient, by setting
						// DISPLAYSTATUS to false.
						if(messageID != null)
						{
							//Use the last user ID for the notification entry
							Enumeration en1 = hash.keys();
							Long temp = null;
							while(en1.hasMoreElements()){
								temp = (Long) en1.nextElement();
							}
							if(temp != null){
								Long notificationID = populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress, ccAddress);
								Criteria crit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
								Boolean dis = (Boolean) DBUtilities.getInstance().getResultObject("Notification", crit, "DISPLAYSTATUS");
								if(notifyType.equals("REQREPLY") && !displayStatus)
								{
									DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", false, crit);
								}
								sdUtil.populateNotifyWO(notificationID, woID, notifyType, false);
							}
						}
					}
				}
			}
			return;
		}
		catch (ServiceDeskException e) {
			
			String msg = "Exception while trying to send notification for the request.";
			
			int errCode = e.getErrorCode();
			
			if(18010 == errCode)
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			else if( 18011 == errCode)
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
			else if( 18012 == errCode)
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			
			logger.log(Level.SEVERE, msg, e);
			
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			}
			catch (Exception se) {
				logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
			}
		}
		catch (Exception e) {
			
			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE, msg, e);
			
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			}
			catch (Exception se) {
				logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
			}
		}
	}

	
	public boolean checkNotifyEnabled(String notify, String mode, Long departmentID)
	{
		// Maps a known event and mode to its configuration key '<event>_<mode>' and asks
		// NotificationStringParser whether that key is enabled for the department. Only Technician
		// and TechIntimation have SMS keys. Any other pair, including unknown events, gives false
		// without a lookup, and exceptions are logged and give false.
		boolean value = false;
		String notifType = "";
		try {
			if(notify.equals("TechIntimation_NewRegis") && mode.equals("E-Mail"))
				notifType = "TechIntimation_NewRegis_E-Mail";
			else if(notify.equals("TechIntimation_SurveyRes") && "E-Mail".equals(mode))
				notifType = "TechIntimation_SurveyRes_E-Mail";
			else if(notify.equals("IntimateSUReOpenReq") && "E-Mail".equals(mode))
				notifType = "IntimateSUReOpenReq_E-Mail";
			else if(notify.equals("CCClosedReq") && "E-Mail".equals(mode))
				notifType = "CCClosedReq_E-Mail";
			else if(notify.equals("CCNewReq") && "E-Mail".equals(mode))
				notifType = "CCNewReq_E-Mail";
			else if(notify.equals("CCUpdateReq") && "E-Mail".equals(mode))
				notifType = "CCUpdateReq_E-Mail";
			else if(notify.equals("CCContactReply") && "E-Mail".equals(mode))
				notifType = "CCContactReply_E-Mail";
			else if(notify.equals("CCSupportRepReply") && "E-Mail".equals(mode))
				notifType = "CCSupportRepReply_E-Mail";
			
			else if(notify.equals("RequesterInfo") && "E-Mail".equals(mode))
				notifType = "RequesterInfo_E-Mail";
			
			else if(notify.equals("RequesterAck") && "E-Mail".equals(mode))
				notifType = "RequesterAck_E-Mail";
			
			else if(notify.equals("RequesterAck_Thread") && "E-Mail".equals(mode))
				notifType = "RequesterAck_Thread_E-Mail";
			
			else if(notify.equals("RequesterUpdate") && "E-Mail".equals(mode))
				notifType = "RequesterUpdate_E-Mail";
			
			else if(notify.equals("Technician")){
				if(mode.equals("E-Mail"))
					notifType = "Technician_E-Mail";
				else if(mode.equals("SMS"))
					notifType = "Technician_SMS";
			}
			
			else if(notify.equals("Technician_Thread") && "E-Mail".equals(mode))
				notifType = "Technician_Thread_E-Mail";
			
			else if(notify.equals("TechIntimation")){
				if(mode.equals("E-Mail"))
					notifType = "TechIntimation_E-Mail";
				else if(mode.equals("SMS"))
					notifType = "TechIntimation_SMS";
			}
			else if(notify.equals("User_Thread") && "E-Mail".equals(mode))
				notifType = "User_Thread_E-Mail";
			
			else if(notify.equals("PrimaryContactAck") && "E-Mail".equals(mode))
				notifType = "PrimaryContactAck_E-Mail";
			
			else if(notify.equals("PrimaryContactInfo") && "E-Mail".equals(mode))
				notifType = "PrimaryContactInfo_E-Mail";
			
			else if(notify.equals("PrimaryContactAck_Thread") && "E-Mail".equals(mode))
				notifType = "PrimaryContactAck_Thread_E-Mail";
			
			else if(notify.equals("PrimaryContactUpdate") && "E-Mail".equals(mode))
				notifType = "PrimaryContactUpdate_E-Mail";
			
			else if(notify.equals("AccManagerAck") && "E-Mail".equals(mode))
				notifType = "AccManagerAck_E-Mail";
			
			else if(notify.equals("AccManagerInfo") && "E-Mail".equals(mode))
				notifType = "AccManagerInfo_E-Mail";
			
			else if(notify.equals("AccManagerAck_Thread") && "E-Mail".equals(mode))
				notifType = "AccManagerAck_Thread_E-Mail";
			
			else if(notify.equals("AccManagerUpdate") && "E-Mail".equals(mode))
				notifType = "AccManagerUpdate_E-Mail";
			
			else if(notify.equals("RequestResolved") && "E-Mail".equals(mode))
				notifType = "RequestResolved_E-Mail";
			
			else if(notify.equals("RequestOnHold") && "E-Mail".equals(mode))
				notifType = "RequestOnHold_E-Mail";
			
			else if(notify.equals("RequestOnAssign") && "E-Mail".equals(mode))
				notifType = "RequestOnAssign_E-Mail";
			
			else if(notify.equals("MoveRequest") && "E-Mail".equals(mode))
				notifType = "MoveRequest_E-Mail";
			
			if(! "".equals(notifType))
				value= NotificationStringParser.getInstance().isNotificationEnabled(notifType,departmentID);
		}   catch (Exception e) {
			e.printStackTrace();
			String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE, msg, e);
		}
		return value;
	}

	
	/**
	 * Returns the original work order of a threaded child request, or null.
	 */
	private Long checkThreadedChildReq(Long woID) throws Exception
	{
		Long orgThdID = null;
		Criteria c = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), woID,QueryConstants.EQUAL);
		// The WorkOrder_Threaded row whose THD_WOID is the given ID names the parent in its
		// WORKORDERID column.
		orgThdID = (Long) dbUtil.getResultObject("WorkOrder_Threaded", c, "WORKORDERID");
		return orgThdID;
	}

	
	public Long getDepartmentForWO(Long woID) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,QueryConstants.EQUAL);
		Long departmentID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", crit, "DEPARTMENTID");
		return departmentID;
	}

	
	/**
	 * Builds the CC address list for a request or conversation.
	 */
	public String getCCAddress(Long woID, Long departmentID,boolean isConversation) throws Exception
	{
		// Delegates with no preloaded data, so every value is queried.
		return getCCAddress(woID, departmentID, isConversation, null, null, null,null);
	}

	/**
	 * Builds the CC address list for a request or conversation, using the given
	 * data objects instead of fetching them where they are supplied.
	 */
	public String getCCAddress(Long woID, Long departmentID,boolean isConversation,DataObject parentDO,DataObject childDO,Vector deptVec,DataObject groupDO) throws Exception
	{
		// Builds the CC list from the request's or conversation's recipient rows. It leaves out
		// the reply address used as sender and, optionally, the addresses of the department the
		// request started in. With auto-CC on, the reply address is put first. Data objects passed
		// in replace the matching queries: deptVec for the department sender, childDO for
		// recipients, parentDO for the queue link and groupDO for the group reply address.
		logger.log(Level.INFO, " getCCAddress : {0}",woID);
		String ccAddress = null;
		String autoCcEmail = null;
		DataObject allDeparmentDO = ServiceDeskUtil.getInstance().getDepartmentsCache();
		Criteria autoCCcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID,QueryConstants.EQUAL);
		Boolean isAutoCC = (Boolean) allDeparmentDO.getValue("Department","ISAUTOCC",autoCCcrit);
		if(deptVec != null && !deptVec.isEmpty()){
			Hashtable ht = (Hashtable)deptVec.elementAt(0);
			autoCcEmail = (String)ht.get("REPLY_ADDRESS");
		}else{
			Criteria autoCcEmailCrit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), departmentID,QueryConstants.EQUAL);
			autoCcEmail =  (String) DBUtilities.getInstance().getResultObject("Department_ReplyAddress", autoCcEmailCrit, "REPLY_ADDRESS");
		}

		Criteria recipientCrit = null;
		// In conversation mode woID is a conversation ID.
		if(isConversation){
			recipientCrit = new Criteria(Column.getColumn("Conversation_Recipients","CONVERSATIONID"),woID, QueryConstants.EQUAL);
		}else{
			recipientCrit = new Criteria(Column.getColumn("WorkOrder_Recipients","WORKORDERID"),woID,QueryConstants.EQUAL);
		}
		
		DataObject recipientDO = null;
		if(isConversation){
			recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Conversation_Recipients",recipientCrit);
		}else if(childDO != null){
			recipientDO = childDO;
		}else{
			recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients",recipientCrit);
		}
		
		Vector firstBUEmails = new Vector();
		// With RemoveOldBUFromCC on and the request moved from another department, that first
		// department's incoming addresses are also excluded.
		if(!isConversation){
			String removeOldBUFromCC = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequestReply","RemoveOldBUFromCC");
			if(removeOldBUFromCC != null && "true".equals(removeOldBUFromCC)){
				Long firstDepID = checkForMovedHistory(woID);
				if(firstDepID != null && departmentID.longValue() != firstDepID.longValue()){
					Criteria moveBUemailCrit = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), firstDepID,QueryConstants.EQUAL);
					firstBUEmails = DBUtilities.getInstance().getResultVector("Department_Email", moveBUemailCrit, "EMAIL");
					logger.log(Level.INFO,"firstBUEmails  " + firstBUEmails);
				}
			}
		}
		DataObject queueDO = null;
		// If either childDO or parentDO is passed, both are used as given: recipients come from
		// childDO and the queue from parentDO, even in conversation mode.
		if(childDO == null && parentDO == null){
			Long ogrID = null;
			if(isConversation){
				Criteria conCrit = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID,QueryConstants.EQUAL);
				ogrID = (Long) DBUtilities.getInstance().getResultObject("Conversation", conCrit, "WORKORDERID");
			}else{
				ogrID = woID;
			}
			Criteria wo_Que_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), ogrID,QueryConstants.EQUAL);
			queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", wo_Que_Crit);
		}else{
			recipientDO = childDO;
			queueDO = parentDO;
		}
		// A non-blank group reply address of the request's queue replaces the department reply
		// address as the address to exclude and to auto-CC.
		if(queueDO != null && !queueDO.isEmpty() && queueDO.containsTable("WorkOrder_Queue")){
			String grpReplyAdd = null;
			if(groupDO != null){
				Row groupRow= groupDO.getRow("Group_ReplyAddress");
				if(groupRow != null){
					grpReplyAdd = (String) groupRow.get("REPLY_ADDRESS");
				}
			}else{
				Long queueID = (Long) queueDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
				Criteria group_reply_Crit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"), queueID,QueryConstants.EQUAL);
				grpReplyAdd = (String) DBUtilities.getInstance().getResultObject("Group_ReplyAddress", group_reply_Crit, "REPLY_ADDRESS");
			}
			if(grpReplyAdd == null || "".equals(grpReplyAdd.trim())){
				grpReplyAdd = null;
			}
			if(grpReplyAdd != null){
				autoCcEmail =grpReplyAdd;
			}
		}
		
		
		if(recipientDO != null && !recipientDO.isEmpty() && (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients")))
		{
			if(! ( recipientDO.containsTable("WorkOrder_Recipients")  || recipientDO.containsTable("Conversation_Recipients") ))
				return null;

			ccAddress = "";
			Iterator it = null;
			if(isConversation){
				it = recipientDO.getRows("Conversation_Recipients");
			}else{
				it = recipientDO.getRows("WorkOrder_Recipients");
			}
			boolean isFirst = true;
			while(it.hasNext())
			{
				Row woRecipientRow = (Row)it.next();
				String email = null;
				if(isConversation){
					email = (String)woRecipientRow.get("RECIPIENT_EMAIL");
				}else{
					email = (String)woRecipientRow.get("RECIPIENT_EMAIL");
				}

				// Recipients equal to the reply address, or to one of the first department's
				// addresses, are skipped. For example, recipients a, r, b with reply address r
				// give 'a,b', and with auto-CC 'r,a,b'.
				if( ! ( email.equals(autoCcEmail) || firstBUEmails.contains(email)) )//No i18n
				{
					if(!isFirst)
						ccAddress += ",";
					ccAddress += email;
					isFirst = false;
				}
			}
			if(isAutoCC){
				ccAddress = autoCcEmail+","+ccAddress;
			}
			logger.log(Level.INFO, " final ccAddress : {0}",ccAddress);
			return ccAddress;
		}
		else
		{
			// With no recipient rows, auto-CC gives the reply address alone and otherwise the
			// result is null.
			logger.log(Level.FINE, "No workorder recipients, hence returning null");
			if(isAutoCC){
				ccAddress = autoCcEmail;
			}
			return ccAddress;
		}
	}

	
	/**
	 * Returns the user ID for the request, treating it as a non-conversation request.
	 * @param woID
	 * @return
	 * @throws Exception
	 */
	public Long getUserIDFromWO(Long woID, String notifyTo)  throws Exception{
		// Delegates with isConversation false.
		return getUserIDFromWO(woID, notifyTo,false);
	}

    // Resolves the requester (or, for REQTECH, the owning technician) of a work order or conversation.
    public Long getUserIDFromWO(Long woID, String notifyTo, boolean isConversation) throws Exception 
    {
        // REQREPLY and 'Requestor' give the requester of the work order, or of the conversation
        // when isConversation is set. REQTECH gives the owner and ignores isConversation. Any
        // other value gives null.
        Long userID = null;
        if ((notifyTo.equals("REQREPLY")) || (notifyTo.equals("Requestor"))) {
            if (!isConversation) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0), "REQUESTERID");
            }
            else {
                userID = (Long) DBUtilities.getInstance().getResultObject("Conversation", new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, 0), "REQUESTERID");
            }
        }
        else if (notifyTo.equals("REQTECH")) {
            userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0), "OWNERID");
        }
        return userID;
    }

    public void sendAPIMail(HttpServletRequest request, String mailFrom, String toAddress, String ccAddress, String bccAddress, String userID, String title, String content, String notifyTo1, String contentType, String attachSize, String fileAttachments) throws Exception {
        // Sends a mail made through the API with sendAsTech on. The notification is recorded with
        // user 1 as recipient and the given user as sender. Failures set the request attribute
        // status to 'failed' and are written to the error log instead of being thrown.
        try {
            ResourcesUtil.getInstance().getResourceBundle(request);
            String fromAddress = null;

            // Encoded %20 sequences become spaces before the content is sanitized.
            content = content.replaceAll("%20", " ");
            content = StringUtil.getInstance().sanityCheck(content);
            String[] attachFiles = null;
            try {
                // Attachment names are split on '##scp##' and resolved under the user's
                // notification folder.
                attachFiles = notificationFactory.getAttachmentArray(userID, fileAttachments, "##scp##");
                ArrayList<String> list = new ArrayList();
                if (attachFiles != null) {
                    for (int cnt = 0; cnt < attachFiles.length; cnt++) {
                        list.add(attachFiles[cnt]);
                    }
                }
                
            }
            catch (Exception e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
            }
            logger.log(Level.FINE, " fileAttachments --- {0}", fileAttachments);
            
            logger.log(Level.FINE, " content {0}", content);
            
            String messageID = null;
            String charSet = null;
            try {
                if ((userID != null) && (!userID.equals(""))) {
                    // With no charset and no sender given, the mail settings supply the charset
                    // and, since there is no department, the outgoing alias supplies the sender.
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), null, null, bccAddress, charSet, null, fromAddress, true, new String[0]);
                }
                else {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, null, null, bccAddress, charSet, null, fromAddress, true, new String[0]);
                }
            } catch(ServiceDeskException e) {
		String msg = "Exception while trying to send Mail  ";
        	logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                // The error code and the message table are passed to handleException before the
                // failure is logged.
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
	    } catch(Exception e1) {
		String msg = "Exception while trying to send Mail  ";
        	logger.log(Level.SEVERE, msg, e1);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e1.getMessage(), "");
	   }

            if (messageID != null) {
                logger.log(Level.FINE, " notifyTo1 {0}, user id {1}", new Object[]{notifyTo1, userID});                
                Long notificationID = null;
                String notifyType = "API";                
                                
                // Only mails sent for a user are recorded.
                if ((userID != null) && (!userID.equals(""))) {
                    notificationID = notificationFactory.populateNotificationTable(new Long(1), new Long(userID), title, content, notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize, bccAddress, attachFiles);
                }           
                String allAddress = null;
                allAddress = (allAddress + "," + toAddress + "," + ccAddress + "," + bccAddress);
                if (allAddress != null) {
                    allAddress = allAddress.toLowerCase();
                }               
            }
            else {
                request.setAttribute("status", "failed");
                ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "error in new method ::::::::: ", e);
        }
    }

    public void sendMail(NotifyForm f, HttpServletRequest request) throws Exception 
    {
        sendMail(f, request, null);
    }

	
	/**
	 * Sends a reply, forward or note composed in the form. It goes as mail, or as SMS when the
	 * request's mode parameter is SMS. The mail is recorded, and for requests the method also
	 * clears drafts, links the notification and updates response times. Status, messages and the
	 * message ID are left as request attributes.
	 */
	public void sendMail(NotifyForm f, HttpServletRequest request, String mailFrom)
	throws Exception
	{
		ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
		
		String charSet = f.getCharSet();
		
		String priority = f.getPriority();
		
		f.setSubmit(null);
		
		Long longID = new Long(f.getId());
		String orgReqIDStr1 = f.getOrgReqIDStr();
		String toAddress = f.getTo();
		
		String ccAddress = f.getCcAddress();
		String bccAddress = f.getBccAddress();
		String fromAddress = f.getFrom();
		String userID = f.getUserID();
		String title = f.getSubject();
		String content = f.getNotifyContent();
		// Encoded %20 sequences become spaces before the image and sanitize steps.
		content = content.replaceAll("%20", " ");
		
		// Inline images are moved from the user's temporary folder to the request's folder and
		// their URLs rewritten before sanitizing. orgReqIDStr must be a number here.
		content = updateImageURLInData(request, content, new Long(orgReqIDStr1));
		
		content = StringUtil.getInstance().sanityCheck(content); //To sanitize the description against XSS
		
		String module1 = f.getModule();
		String notifyTo = f.getNotifyTo();
		String contentType = f.getContentType();
		String fileAttachments = f.getAttach();
		String attachSize = f.getAttSize();	
		String inReplyTo = f.getInReplyTo();
		
		Long notifydeptID = null;
		Long notifyWOID = null;
		
		logger.log(Level.INFO, "Notify TO : {0}",notifyTo);
		// For request replies, forwards and technician notes, the work order is the original
		// request if there is one, otherwise the form's ID. Notify replies and forwards always use
		// the original request.
		if("REQREPLY".equals(notifyTo) || "REQFORWARD".equals(notifyTo) || "REQTECH".equals(notifyTo))
		{
			if(orgReqIDStr1 != null)
			{
				notifyWOID = new Long(orgReqIDStr1);
			}
			else
			{
				notifyWOID = longID;
			}
		}
		else if("NOTIFYFORWARD".equals(notifyTo) || "NOTIFYREPLY".equals(notifyTo))
		{
			notifyWOID = new Long(orgReqIDStr1);
		}	
		else if("SOLFORWARD".equals(notifyTo))
		{
			notifydeptID = sdUtil.getPresentDepartmentID();
		}				
		else if ("Notify_ApproveSolution".equals(notifyTo))
		{
			Criteria solcrit = new Criteria(Column.getColumn("Solution", "SOLUTIONID"),longID,0);
			Long soltopicID = (Long) DBUtilities.getInstance().getResultObject("Solution", solcrit, "TOPICID");
			Criteria solcrit1 = new Criteria(Column.getColumn("KB_Topics", "TOPICID"),soltopicID,0);
			notifydeptID = (Long) DBUtilities.getInstance().getResultObject("KB_Topics", solcrit1, "DEPARTMENTID");
		}		
		else if("Requester".equals(notifyTo))
		{
			notifydeptID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		}
				
		// For these notify types the department is read from the work order.
		if("REQREPLY".equals(notifyTo) || "NOTIFYFORWARD".equals(notifyTo) ||"REQFORWARD".equals(notifyTo) ||"REQTECH".equals(notifyTo) ||"NOTIFYREPLY".equals(notifyTo))
		{
			logger.log(Level.INFO, "Request Id for getting DepartmentID : {0}",notifyWOID);
			Criteria notifydeptcrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),notifyWOID,0);
			notifydeptID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", notifydeptcrit, "DEPARTMENTID");
		}
		
		logger.log(Level.INFO, "DepartmentId for sending notification : {0}",notifydeptID);
		
		String[] attachFiles = null;
		boolean attachmentsFailed = false;
		
		try
		{ 
			// Without mailFrom, uploads are looked up under the logged-in user's folder. With
			// mailFrom, they are looked up under the form's user.
			Long loggedInUserID = (Long)request.getSession().getAttribute("userID");
			if ( mailFrom == null )
			{
				attachFiles = notificationFactory.getAttachmentArray(loggedInUserID.toString(), fileAttachments, "##scp##");
			}
			else
			{
				attachFiles = notificationFactory.getAttachmentArray(userID,fileAttachments,"##scp##");
			}
			
			ArrayList<String> list = new ArrayList<String>();
			
			if ( attachFiles != null )
			{
				for(int cnt=0; cnt<attachFiles.length; cnt++)
				{
					list.add(attachFiles[cnt]);
				}
			}
			
			
			// Files carried over from an earlier mail are sent again only when their canonical
			// path lies inside ../fileAttachments. Their names and sizes are appended with the
			// '##scp##' delimiter so the stored lists stay aligned with the files.
			if(request.getParameter("existingFilePaths")!=null)
	        {
	            String[]  existingPaths       = request.getParameterValues("existingFilePaths");
	            String[]  existingFileNames   = request.getParameterValues("existingFileNames");
	            String[]  existingFileSizes    = request.getParameterValues("existingFileSizes");
	            for( int cnt = 0; cnt < existingPaths.length; cnt++)
	            {
	            	// only the files kept of the attachments (../fileAttachments) are sent again
	            	if(!isInsideFolder(new File(".."+File.separator+"fileAttachments"), new File(existingPaths[cnt])))
	            	{
	            		continue;
	            	}
	            	list.add(existingPaths[cnt]);
	            	
	            	if(fileAttachments!=null && !"".equals(fileAttachments))
	            	{
	            		fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
	            	}
	            	else
	            	{
	            		fileAttachments = existingFileNames[cnt];
	            	}
	            	
	            	if(attachSize!=null && !"".equals(attachSize))
	            	{
	            		attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
	            	}
	            	else
	            	{
	            		attachSize = existingFileSizes[cnt];
	            	}
	            }
	            
	            attachFiles = list.toArray(new String[0]);
	        }
			
			if(request.getParameter("existingsolFilePaths")!=null)
	        {
	            String[]  existingPaths       = request.getParameterValues("existingsolFilePaths");
	            String[]  existingFileNames   = request.getParameterValues("existingsolFileNames");
	            String[]  existingFileSizes    = request.getParameterValues("existingsolFileSizes");
	            for( int cnt = 0; cnt < existingPaths.length; cnt++)
	            {
	            	// only the files kept of the attachments (../fileAttachments) are sent again
	            	if(!isInsideFolder(new File(".."+File.separator+"fileAttachments"), new File(existingPaths[cnt])))
	            	{
	            		continue;
	            	}
	            	list.add(existingPaths[cnt]);
	            	
	            	if(fileAttachments!=null && !"".equals(fileAttachments))
	            	{
	            		fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
	            	}
	            	else
	            	{
	            		fileAttachments = existingFileNames[cnt];
	            	}
	            	
	            	if(attachSize!=null && !"".equals(attachSize))
	            	{
	            		attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
	            	}
	            	else
	            	{
	            		attachSize = existingFileSizes[cnt];
	            	}
	            }
	            
	            attachFiles = list.toArray(new String[0]);
	        }
		}
		catch(Exception e)
		{
			// If preparing attachments fails, the mail is saved as a draft without attachments and
			// is not sent. attachmentsFailed stops the send below.
			Hashtable draftProps = new Hashtable(); 
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", "");
			draftProps.put("attachSize","");
			draftProps.put("attachFiles", "");
			attachmentsFailed = true;
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail.");
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}
				
		logger.log(Level.FINE," fileAttachments --- {0}",fileAttachments);
		logger.log(Level.FINE," content {0}",content);
		
		String messageID = null;
		try
		{
			Long parentID = null;
			Long orgStrID = new Long(orgReqIDStr1);
			// When the form ID equals the original ID, the request is its own parent. Otherwise
			// the original ID is a threaded child and its parent is looked up.
			if( longID.equals(orgStrID) )
			{
				parentID = longID;
			}
			else
			{
				Criteria wo_thr = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"),orgStrID,0);
				parentID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Threaded", wo_thr, "WORKORDERID");			
			}
			String mode = request.getParameter("mode");
			if(attachmentsFailed)
			{
				logger.log(Level.INFO, "Mail not sent, as preparing the attachments failed.");
			}
			else if(mode!=null && mode.equals("SMS"))
			{
				String module= bnd.getString("sdp.common.requests"); 
				// SMS uses the bundle's request label as its module and requires a numeric userID.
				messageID = notificationFactory.sendSMSNotification(module, longID, toAddress, title, content, notifydeptID, new Long(userID));
			}
			else
			{
				if(userID != null && !userID.equals("") )
				{
					// The form's priority goes in as the first varArg and becomes the X-Priority
					// header.
					messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), notifydeptID, inReplyTo, bccAddress,charSet,parentID,fromAddress, true, new String[]{priority});
				}
				else
				{
					messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, notifydeptID, inReplyTo, bccAddress,charSet,parentID,fromAddress, true, new String[]{priority});
				}
			}
		}
		catch(ServiceDeskException e)
		{
			// A failed send is saved as a draft with its attachments so the user can retry.
			Hashtable draftProps = new Hashtable();
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", fileAttachments);
			draftProps.put("attachSize",attachSize);
			draftProps.put("attachFiles", attachFiles==null?"":attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail.");
			sdUtil.handleException(e.getErrorCode(), request, ht);
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}
		catch(Exception e)
		{
			Hashtable draftProps = new Hashtable();
			draftProps.put("userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			draftProps.put("woID", orgReqIDStr1);
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put("descr", content);
			draftProps.put("fileAttachments", fileAttachments);
			draftProps.put("attachSize",attachSize);
			draftProps.put("attachFiles", attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);
			
			String msg = "Exception while trying to send notification for "+ module1 + " ID : "+ longID;
			logger.log(Level.SEVERE, msg, e);
			Hashtable ht = new Hashtable();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty." );
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted." );
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format." );
			ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
			request.setAttribute("status","failed");
			
			if ( module1.equals("Request") )
			{
				sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");  	
			}
			else
			{
				sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
			}
		}

		if ( messageID != null )
		{
			logger.log(Level.FINE," module1 "+module1);
			logger.log(Level.FINE, " notifyTo1 {0}, user id {1}",new Object[]{notifyTo,userID});
			Long loginUserId = sdUtil.getLoggedInUserID(request); 
			Long notificationID = null; 
			String notifyType = request.getParameter("notifyType");
			
			if( notifyType == null)
			{
				notifyType = (String)request.getAttribute("notifyType");
			}
			
			// solutionForward notifications are not recorded, and neither is anything when no
			// notifyType is present.
			if ( notifyType != null && !( notifyType.equals("solutionForward") ) )
			{
				try
				{
					// if user id is null, send it to system user.
					if(userID == null || (userID.equals("")))
					{
						Long systemId = sdUtil.getSystemUser();
						if(systemId != null)
						{
							userID = systemId.toString();
						}
					}
					
					if(userID != null && !userID.equals(""))
					{
						// Without mailFrom the sender is the logged-in user. With mailFrom the
						// form's user is both recipient and sender.
						if ( mailFrom == null )
						{
							notificationID = notificationFactory.populateNotificationTable(new Long(userID), loginUserId, title, content, notifyTo, messageID, toAddress, ccAddress, fileAttachments, attachSize,bccAddress, attachFiles);
						}
						else
						{
							notificationID = notificationFactory.populateNotificationTable(new Long(userID), new Long(userID), title, content, notifyTo, messageID, toAddress, ccAddress, fileAttachments, attachSize,bccAddress, attachFiles);
						}
					}
					String invalidNotification = request.getParameter("invalidNotification");
					// An approval request links the notification to the solution and moves the
					// solution to 'Approval Pending' with a comment.
					if( ( notificationID != null ) && ( "Notify_ApproveSolution".equals ( notifyType ) ) && ( !("true".equals(invalidNotification)) ) )
    				{
    					Long solutionId = new Long(request.getParameter("solutionID"));
						DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Row row = new Row("Notify_Solution");
						row.set("NOTIFICATIONID",notificationID);
						row.set("SOLUTIONID",solutionId);
						row.set("NOTIFICATIONTYPE",notifyType);
						dob1.addRow(row);
						ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);
						
    					Long statusId = sdUtil.getSolutionStatusId("Approval Pending");
						String comments = "Notifications sent for Approval";
						statusId = sdUtil.updateSolutionComments(solutionId, sdUtil.getLoggedInUserID(request), statusId, comments, bundle.getString("sdp.solution.commentoperation.submitapproval"));
						
						request.setAttribute("solID",solutionId);
    				}
				}
				catch(com.adventnet.servicedesk.ServiceDeskException sde)
				{
					String msg = "Exception while trying to populate table Notification, for notification sent for "+ module1 +" ID : "+ longID;
					sde.printStackTrace();
					logger.log(Level.SEVERE, msg);
					if ( module1.equals("Request") )
					{
						sdUtil.populateErrorLog("Helpdesk", msg, "");  	
					}
					else	
					{
						sdUtil.populateErrorLog(module1, msg, ""); 
					}
				}
			}
			
			logger.log(Level.INFO, " notificationID from NotifyAction *************** "+notificationID);
			// The request follow-ups run only when the notification was recorded.
			if ( ( notificationID != null ) && ( module1.equals("Request") ) )
			{
				try
				{
					deleteDrafts(new Long(orgReqIDStr1),ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				}
				catch(Exception e)
				{
					String msg = "Exception while trying to delete the draft, after sending response. ";
					logger.log(Level.SEVERE, msg);
					sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
				}
								
				try
				{
					if (orgReqIDStr1 == null || orgReqIDStr1.equals(""))
					{
						sdUtil.populateNotifyWO(notificationID, longID, notifyTo, false);
					}
					else
					{
						request.setAttribute("woID",new Long(orgReqIDStr1));
						f.setOrgReqIDStr(null);
						sdUtil.populateNotifyWO(notificationID, new Long(orgReqIDStr1), notifyTo, false);
					}
				}
				catch(com.adventnet.servicedesk.ServiceDeskException sde)
				{
					String msg = "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : "+ longID;
					sde.printStackTrace();
					logger.log(Level.SEVERE, msg);
					sdUtil.populateErrorLog("Helpdesk", msg + " " + sde.getMessage(), "");
				}

				// A reply to the requester activates an unapproved requester, sets the first
				// response time once and updates the last-updated time.
				if( notifyTo.equals("REQREPLY"))
				{
					try
					{
						Long orgWOID = new Long(orgReqIDStr1);
						
						updateContactStatus(orgWOID);
						
						updateWOResponseTime(orgWOID, loginUserId);
						
						updateLastUpdatedTime(orgWOID, new Long(System.currentTimeMillis()) );
					}
					catch(Exception e1)
					{
						String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : "+longID;
						logger.log(Level.SEVERE, msg);
						sdUtil.populateErrorLog("Helpdesk", msg + " " + e1.getMessage(), "");
					}
				}

				if(notifyTo.equals("NOTIFYREPLY"))
				{
					updateLastUpdatedTime(new Long(orgReqIDStr1), new Long(System.currentTimeMillis()) );
				}

				if(orgReqIDStr1 != null && !orgReqIDStr1.equals(""))
				{
					// Followers get the CCSupportRepReply notification about this reply. userID
					// may by now be the system user.
					notificationFactory.notifyOnRequest(new Long(orgReqIDStr1), new Long(userID), "CCSupportRepReply", null, notificationID);
				}
			}
			request.setAttribute("status","success");
			request.setAttribute("module",module1);
			ServiceDeskUtil.addSuccessMessage(request, "Sent successfully.");
			
			String convFeature = sdUtil.getConvFeatureDetails();
			if ( convFeature != null && ("EnableConvFeature").equals(convFeature) ) 
			{
				// When conversations are enabled, the notification is public only if one of the
				// recipients is the requester's primary or second e-mail.
				if (orgReqIDStr1 != null && (module1.equals("Request")))
        		{
    				boolean ispublic = false;
    				Criteria c1 = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),(Object) orgReqIDStr1,0);
					Long requesterID =  (Long) DBUtilities.getInstance().getResultObject("WorkOrder",c1,"REQUESTERID");
					
					Criteria aaacri = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),requesterID,0);
					Long contID = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", aaacri, "CONTACTINFO_ID");
					
					Criteria c2 = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contID, 0);
					String contEmail = (String)DBUtilities.getInstance().getResultObject("AaaContactInfo", c2, "EMAILID");
					
					Criteria c3 = new Criteria(Column.getColumn("SDUser","USERID"),requesterID, 0);
					String secondEmail = (String)DBUtilities.getInstance().getResultObject("SDUser", c3, "SECONDEMAILID");
					
					if(contEmail != null)
					{
						contEmail = contEmail.toLowerCase();
					}
					if(secondEmail !=null)
					{
						secondEmail = secondEmail.toLowerCase();
					}
					String allAddress = null;
					allAddress = allAddress+ ","+toAddress+","+ccAddress+","+bccAddress;
					if(allAddress != null)
					{
						allAddress = allAddress.toLowerCase();
					}
					Vector addVec = StringUtil.getInstance().makeVector(allAddress,",");
					// The loop stops at the first address that matches. Every address that doesn't
					// match sets ispublic to false again, so ispublic ends true only through that
					// stop.
					for(int i=0; i<addVec.size(); i++)
					{
						String mail = (String)addVec.get(i);
						if(contEmail != null && mail != null)
						{
							if(mail.equals(contEmail))
							{
								ispublic = true;
								break;
							}
						}
						if(secondEmail != null && mail !=null)
						{
							if(mail.equals(secondEmail))
							{
								ispublic = true;
								break;
							}
						}
						ispublic = false;
					}				
	    			try
					{
        				new SelectQueryImpl(new Table("Notification"));    
						Criteria cri = new Criteria(Column.getColumn("Notification","NOTIFICATIONID"), notificationID, 0);
						DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", ispublic, cri);
        			}
					catch ( Exception e )
        			{
        				logger.log(Level.SEVERE, " Exception while trying to edit the display status of conversations ");
    					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.conversationedit.errormsg"), true);
        			}
        		} 
			}
		}
		else
		{
			request.setAttribute("status","failed");
			ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
		}
		// The message ID is always set as a request attribute, null when nothing was sent, and the
		// form's ID is cleared.
		request.setAttribute("MAIL_MESSAGE_ID", messageID);
		f.setId(null);
	}

 
	
    public static String updateImageURLInData(HttpServletRequest request, String data, Object id) 
    throws Exception
    {
    	long createdTime = System.currentTimeMillis();
    	// Uses the current time to name the month folder.
    	return updateImageURLInData(request, data, id, createdTime);
    }

	
	/**
	 * Moves images the editor uploaded to <webroot>/inline/<module>/<userId>/ into
	 * inlineimages/<module>/<MMMyyyy>/<id>/, five levels above the web root, and rewrites their
	 * '/inline/...' URLs in data to '/inlineimages/...'. The month folder uses US month names.
	 * Data without '/inline/' is returned unchanged.
	 */
	public static String updateImageURLInData(HttpServletRequest request,
		String data,Object id, long time)throws Exception{
		String module =  request.getParameter("MOD_IND");
		String[] images = null;
		String searchFor  = "/inline/";
		int imgCount = StringUtil.getInstance().getStringCount(data,searchFor );
		if(imgCount > 0){
			images = getImageNamesInArray(data, searchFor, imgCount);
		}
		// The session must hold userID whenever an image is found.
		Long userId = (Long) request.getSession().getAttribute("userID");
		if(images == null){
			return data;
		}
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
		String date = sd.format(dt);
		String fileSep = File.separator;
		File inlineBase = new File(request.getRealPath("/") + "inline");
		File inlineImagesBase = new File(request.getRealPath("/") +".." +fileSep
			+".." +fileSep +".." +fileSep +".."+fileSep+".." +
			fileSep +"inlineimages");
		for(int cnt = 0; cnt<images.length;cnt++){
			String imageName  = images[cnt];
			if(imageName != null){
				String localFilePath = request.getRealPath("/") +"inline"+
					fileSep +module+fileSep +userId.toString()+fileSep+imageName;
				String finalPath = request.getRealPath("/") +".." +fileSep
				 +".." +fileSep +".." +fileSep +".."+fileSep+".." +
				 fileSep +"inlineimages"+fileSep +module + fileSep
				 +date+fileSep +id.toString()+fileSep;
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath +imageName);
				// The source must lie inside the inline folder, and the target folder and file
				// inside inlineimages, or the image is skipped and its URL kept.
				if(!isInsideFolder(inlineBase, localFile) || !isInsideFolder(inlineImagesBase, newFilePath)
					|| !isInsideFolder(inlineImagesBase, newFile)){
					continue;
				}
				newFilePath.mkdirs();
				FileInputStream inputStream = new FileInputStream(localFile);
				FileOutputStream outputStream = new FileOutputStream(newFile);
				try{
					int count = 0;
					byte[] bufr =new byte[1024];
					// The file is copied in 1024-byte blocks. The URL is rewritten only after the
					// copy succeeds, so a failed copy leaves the old URL.
					while((count = inputStream.read(bufr,0,1024))!=-1)
						outputStream.write(bufr,0,count);

					String oldUrl= "/inline/"+module+"/"+userId.toString()+"/"+imageName;
					String newUrl = "/inlineimages/"+module+"/"+date+"/"+id.toString()+"/"+imageName;
					// Both URLs are escaped with WebClientUtil.getEscapedString before being used
					// as pattern and replacement.
					data=data.replaceAll(WebClientUtil.getEscapedString(oldUrl),WebClientUtil.getEscapedString(newUrl));
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					inputStream.close();
					outputStream.close();
				}
			}
		}
		// The user's temporary folder is then deleted. File.delete removes only an empty
		// directory, so the folder stays if any file is left in it.
		String tempFilePath = request.getRealPath("/") +"inline"+fileSep +module+fileSep
		 +userId.toString()+fileSep;
		 File dirPath = new File(tempFilePath);
		 if(isInsideFolder(inlineBase, dirPath)){
			 dirPath.delete();
		 }
		return data;
	}

	/**
	 * The same canonical prefix test as isInsideDirectory, but it throws IOException instead of
	 * returning false, and it accepts a base that already ends with a separator, such as a root.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Collects image file names from '/inline/' URLs into an array of size imgCount. Occurrences
	 * after the first absolute http: or https: src in the remaining text are skipped and leave
	 * trailing null entries. For example, src="/inline/Request/7/a.png"> gives 'a.png': past
	 * '/inline/' (8 characters), the first segment is the module, the next the user ID, and the
	 * name runs to the quote.
	 */
	public static String [] getImageNamesInArray( String content,
	String inlineImage, int imgCount) {
		String images[] = new String[imgCount];
		int primaryInd = content.indexOf(inlineImage);//Ex: /inline/
		int length = 0;
		while( (primaryInd != -1) && ( ((content.indexOf("src=\"http:") != -1) && (primaryInd > content.indexOf("src=\"http:")) )||
				((content.indexOf("src=\"https:") != -1) && (primaryInd > content.indexOf("src=\"https:")) ) ) )
				//indexOf("/inline/") for html tag Ex:<img src="/inline/ <- Here the image path starts
		{
			content = content.substring(primaryInd+8);
			primaryInd = content.indexOf(inlineImage);		
		}
		if(primaryInd != -1){
			content = content.substring(primaryInd+8);
		}
		while (primaryInd != -1){
			int ind = content.indexOf("/");//Left out path start. Ex: src="/./inline/<- Ignore the path before, <- Take the path after
			int end = content.indexOf(">");
			String finalStr = null;
			if( (ind != -1) && (end != -1) ){
				finalStr = content.substring(ind+1,end);
			}
			ind = finalStr.indexOf("/");//Left out path start. Ex: src="/./inline/<- Ignore the path before, <- Take the path after
			if(ind != -1){
				finalStr = finalStr.substring(ind+1);
			}
			int endInd = finalStr.indexOf("\"");
			if( (ind != -1) && (endInd != -1) ){
				finalStr = finalStr.substring(0, endInd);
				images[length] = finalStr;
				length++;
			}
			primaryInd = content.indexOf(inlineImage);
			while( (primaryInd != -1) && ( ((content.indexOf("src=\"http:") != -1) && (primaryInd > content.indexOf("src=\"http:")) )||
					((content.indexOf("src=\"https:") != -1) && (primaryInd > content.indexOf("src=\"https:")) ) ) ){
				content = content.substring(primaryInd+8);
				primaryInd = content.indexOf(inlineImage);		
			}
			content = content.substring(primaryInd+8);
		}

		return images;
	}

	/**
	 * Deletes every draft this user has on this request, first its attachment folder and then the
	 * Drafts row by its ID.
	 */
	private void deleteDrafts(Long woID,Long userID) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Drafts"));
		sql.addSelectColumn(Column.getColumn(null,"*"));
		Join join = new Join("Drafts","Drafts_Notification",new String[]{"DRAFTID"},new String[]{"DRAFTID"},2);
		sql.addJoin(join);
		Criteria crit = new Criteria(Column.getColumn("Drafts_Notification","WORKORDERID"),woID,0);
		crit = crit.and(new Criteria(Column.getColumn("Drafts_Notification","USERID"),userID,0)); 
		sql.setCriteria(crit);
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator iter = dataObject.getRows("Drafts");
		if(iter != null){
			while(iter.hasNext()) {
				Row row = (Row)iter.next();
				Long draftID = (Long)row.get("DRAFTID");
    			deleteAttachments(draftID);
				Criteria c = new Criteria(Column.getColumn("Drafts","DRAFTID"),draftID,0);
				DBUtilities.getInstance().deleteRecord(c); 
			}	
		}

	}

 

	public void deleteAttachments(Long draftID) throws Exception{
		// Attachments are found by DRAFTID given as a string. The folder of the first attachment
		// whose path has a 'Draft' directory is removed with everything in it, and the loop stops
		// there.
		DataObject attDO = DBUtilities.getInstance().getRows("Drafts_Attachments",new Criteria(Column.getColumn("Drafts_Attachments","DRAFTID"),draftID.toString(),0));
		if(attDO!=null && attDO.containsTable("Drafts_Attachments"))
		{
			Iterator iter = attDO.getRows("Drafts_Attachments");
			while(iter.hasNext()) 
			{
				Row row = (Row)iter.next();
				Long attachID = (Long)row.get("ATTACHMENTID");
				String attachPath = AttachmentUtil.getInstance().getAttachmentPath(attachID);
				if(attachPath.indexOf(File.separator+"Draft"+File.separator)!=-1)
				{
					// Only the folder of the first draft attachment is removed
       			 	File f = new File(attachPath);
        			File parentFile = new File(f.getParent());
        			logger.log(Level.INFO, "deleted draft Attachment path:::: " + parentFile);
        			deleteFile(parentFile);
        			break;
				}
			}
		}		
		
	}

        /**
         * Depth-first delete: each subfolder is emptied first, then each entry is deleted, and
         * finally the folder itself.
         */
        private void deleteFile(File folder) {
                 if (folder.exists()) { 
                        File[] files = folder.listFiles(); 
                        for(int nFileCur=0; nFileCur < files.length;nFileCur++){
                                File oFileCur = files[nFileCur];
                                if(oFileCur.isDirectory()) {
                                        deleteFile(oFileCur);
                                }
                                oFileCur.delete();
                        }
                }
                folder.delete();
        }

	/**
	 * A requester still in status UNAPPROVE becomes ACTIVE once a reply is sent. Other statuses
	 * are left as they are.
	 */
	private void updateContactStatus(Long woID) throws Exception{
		Long contactId = null;
		if(woID != null) {
			Criteria user_crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
			contactId = (Long)DBUtilities.getInstance().getResultObject("WorkOrder", user_crit, "REQUESTERID");
		}
		if(contactId != null) {
			Criteria stat_crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, 0);
			String user_status = (String)DBUtilities.getInstance().getResultObject("SDUser", stat_crit, "STATUS");
			if(user_status != null && user_status.equals("UNAPPROVE")){
				Criteria crit = new Criteria(Column.getColumn("SDUser","USERID"), contactId, 0);
				DBUtilities.getInstance().updateColumnStatus("SDUser","STATUS","ACTIVE",crit);
			}
		}
	}

	

	/**
	 * Sets the first response only once. When RESPONDEDTIME is zero or less, it stores the current
	 * time, stores the time spent computed by WorkLogUtil from creation to now, and adds a
	 * FIRSTRESPONSE history row. The work order is written back with update in every case.
	 */
	public void updateWOResponseTime(Long woID, Long userID)throws Exception{
		logger.log(Level.INFO," Inside updateWOResponseTime ");
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0));
		if (woDO.containsTable("WorkOrder")) {
			Row woRow = woDO.getFirstRow("WorkOrder");
			Long resTime = (Long)woRow.get("RESPONDEDTIME");
			Long createdTime = (Long)woRow.get("CREATEDTIME");
			Long departmentID = (Long)woRow.get("DEPARTMENTID");
			if (resTime <= 0) {
				woRow.set("RESPONDEDTIME",new Long(System.currentTimeMillis()));
				long timeSpentOnResponse = WorkLogUtil.getInstance().getTimeSpentOnReq(createdTime,System.currentTimeMillis(), woID,departmentID);
				woRow.set("TIMESPENTONRESPONSE",new Long(timeSpentOnResponse));
                woDO.updateRow(woRow);
				Row historyRow = new Row("WorkOrderHistory");
				historyRow.set("WORKORDERID",woID);
				historyRow.set("OPERATIONOWNERID",userID);
				historyRow.set("OPERATION","FIRSTRESPONSE");
				historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				historyDO.addRow(historyRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
			}
			logger.log(Level.FINE," woDO "+ woDO);
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	}

	/**
	 * Always returns true; a failed update is only logged.
	 */
	public boolean updateLastUpdatedTime(Long woID, Long updatedTime) throws Exception{

		try {
			Criteria c = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);
			DBUtilities.getInstance().updateColumnStatus("WorkOrder","LASTUPDATED",updatedTime,c);
		}
		catch(Exception ue){
			logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
		}
		return true;
	}

	/**
	 * Returns the request title, or null when the lookup fails.
	 */
	public String getTheRequestTitle(Long longID) {
		String title = null;
		try {
			title = (String)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),longID,0),"TITLE");
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while trying to get the title of the request, to be sent for the notification.");
		}
		return title;
	}

	/**
	 * True when the subject contains '[FORUM : ' anywhere. A null subject gives false.
	 */
	public boolean isForumMail(String subject) {
		String forumPattern = "[FORUM : ";
		if (subject != null && subject.indexOf(forumPattern) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the conversation form of the Request query and sets its criteria again to the same
	 * work order and conversation match, adding the recipient columns of the conversation.
	 */
	public SelectQueryImpl getQueryForConversationThread(Long conversationID,Long woID) {
		SelectQueryImpl conversationSQL = getSelectQuery("Request",woID, null, conversationID, true);
		conversationSQL.addSelectColumn(Column.getColumn("Conversation","*"));
		conversationSQL.addSelectColumn(Column.getColumn("ConversationDescription","*"));
		conversationSQL.addSelectColumn(Column.getColumn("Conversation_Recipients","*"));
		Criteria workorderCriteria = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);
		Criteria conversationCriteria = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"),conversationID,0);
		conversationSQL.setCriteria(workorderCriteria.and(conversationCriteria));
		return conversationSQL;
	}

	/*Returns the department the request was in before it was moved to a business unit,
			or null if it was never moved.*/

	private Long checkForMovedHistory(Long woID) {
		Long firstDepID = null;
		
		try {
			Criteria cHis = new Criteria(Column.getColumn("WorkOrderHistory","WORKORDERID"),woID,0);
                        cHis = cHis.and(new Criteria(Column.getColumn("WorkOrderHistory","OPERATION"),"MOVETOBU",0));
                        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrderHistory"));
                        sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistory","*"));
                        sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff","*"));
                        sqImpl.setCriteria(cHis);
                        String [] baseColumns = {"HISTORYID"};
                        Join j = new Join("WorkOrderHistory","WorkOrderHistoryDiff",baseColumns,baseColumns,1) ;
                        sqImpl.addJoin(j);
                        sqImpl.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory","HISTORYID"), true));
			DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(!woHisDO.isEmpty() && woHisDO.containsTable("WorkOrderHistoryDiff")) {
				firstDepID = new Long((String)woHisDO.getFirstValue("WorkOrderHistoryDiff","PREV_VALUE"));
			}
		}catch(Exception e) {
			logger.log(Level.INFO,"Problem while getting  firstDepID "+e);
		}
		logger.log(Level.INFO,"returned firstDepID  "+firstDepID);
		return firstDepID;
	}

	
	/**
	 * Removes addresses listed in Exclude_EmailID from a comma-separated list, trimming each one,
	 * so 'a, b ,c' with b excluded gives 'a,c'. Matching is exact and case-sensitive. Without
	 * exclusion data the trimmed input is returned, and a single excluded address gives an empty
	 * string.
	 */
	public String excludeEmailNotification(String emailString)throws Exception {
		DataObject exclude_EmailID = ServiceDeskUtil.getInstance().getExcludeDOCache();
		String tempToAdd = "";
		String tableName = "";
		String columnName = "";
		tableName ="Exclude_EmailID";
		columnName = "EMAILID";
                if(!exclude_EmailID.isEmpty() && exclude_EmailID.containsTable(tableName)) {
			int rowCount = exclude_EmailID.size(tableName);
                       	Iterator it = exclude_EmailID.getRows(tableName);
                       	String[] emailFRDB = new String[rowCount];
			int cnt = 0;
                       	while(it.hasNext()){
                               	Row row = (Row)it.next();
                               	String email = (String)row.get(columnName);
				emailFRDB[cnt] = email;
				cnt++;
			}
			if(emailString.contains(",")) {
				String[] toAddIds = emailString.split(",");
				boolean isFirst = true;
				for(int j=0; j<toAddIds.length; j++){
					String toAddID = toAddIds[j].trim();
					if(!Arrays.asList(emailFRDB).contains(toAddID)){
						if (isFirst) {
       			         			tempToAdd = toAddID;
        	 		         		isFirst = false;
                			 	} else {
        	 		         	tempToAdd = tempToAdd+","+toAddID;
	     					}
					}
				}
			}
			else {
				if(!Arrays.asList(emailFRDB).contains(emailString.trim())){
					tempToAdd = emailString.trim();
				}
	                }
		} else {
			tempToAdd = emailString.trim();
		}
		return tempToAdd;	
	}

	private void notifyBackUpTech(DataObject dObject, Long userId, Long woId, boolean isConversation) throws Exception{
		long currentTime = System.currentTimeMillis();
		// Finds TechLeaveInfo rows for userId whose START_DATE and END_DATE pass the comparisons
		// with the current time, joined through the leave's escalation group to each member's
		// contact info and name.
		Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), currentTime, 6);
		crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), currentTime, 4));
		crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"), userId, 0));
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("TechLeaveInfo"));
		Join join = new Join("TechLeaveInfo", "EscalateToMediator", new String[]{ "ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
		sqi.addJoin(join);
        join = new Join("EscalateToMediator", "EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
        sqi.addJoin(join);
		join = new Join("EscalateToN", "SDUser", new String[]{"USERID"}, new String[]{"USERID"},1);
		sqi.addJoin(join);
		join = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"},1);
		sqi.addJoin(join);
		join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"},1);
		sqi.addJoin(join);
		join = new Join("SDUser", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",1);
		sqi.addJoin(join);
		sqi.setCriteria(crit);
		sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVE_ID"));
		sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "ESCALATETOID"));
        sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
        sqi.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
        sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));		
		sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps", "USER_ID"));
		sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps", "FIRST_NAME"));
		DataObject dobj = DataAccess.get(sqi);
		Long scpConfDeptId = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
		// The templates come from the department given by getSCPConfigDeptID, not from the
		// request's department.
		DataObject notifContentDobj = NotificationStringParser.getInstance().getConfigEntryValues("BackUp_Tech_Notify", scpConfDeptId);
		String content = null;
		String subject = null;
		// When no BackUp_Tech_Notify content is configured, subject and content stay null and no
		// mail is sent.
		if(notifContentDobj != null && !notifContentDobj.isEmpty()) {
			subject = (String)notifContentDobj.getFirstValue("NotificationContent", "SUBJECT");
			content = (String)notifContentDobj.getFirstValue("NotificationContent", "CONTENT");
		}
		Iterator itr = dobj.getRows("NotifiedSupportReps");
		while(itr.hasNext()){
			Row notifiedTechRow = (Row) itr.next();
			Long backUpTechId = (Long) notifiedTechRow.get("USER_ID");
			// Before each mail, the NotifiedSupportReps row in the request data is set to this
			// technician so the template placeholders name them. The first pass adds the row, and
			// later passes overwrite it.
			if(dObject.containsTable("NotifiedSupportReps")) {
				String name = (String) notifiedTechRow.get("FIRST_NAME");
				Row row = dObject.getRow("NotifiedSupportReps");
				row.set("USER_ID", backUpTechId);
				row.set("FIRST_NAME", name);
				dObject.updateRow(row);
			}
			else {
				dObject.addRow(notifiedTechRow);
			}
			crit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), backUpTechId, 0);
			Row aaaUserContactInfoRow = dobj.getRow("AaaUserContactInfo", crit);
			Long contactInfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
			crit = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, 0);
			Row aaaContactInfoRow = dobj.getRow("AaaContactInfo", crit);
			String email = null;
			if(aaaContactInfoRow != null){
				email = (String) aaaContactInfoRow.get("EMAILID");
			}
			// userId itself is never mailed, even when it is a member of its own leave group.
			if(email != null && subject != null && content != null && !backUpTechId.equals(userId)){
				String tempSubject = null;
				String tempContent = null;
				if(subject!=null){
					tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
				}
				if(content!=null) {
					tempContent = NotificationStringParser.getInstance().getNotificationString(dObject, content,null,null,null,null,null,isConversation);
				}
				// No department is passed, so the sender falls back to the outgoing mail alias.
				String messageId=sendMailNotification(email,tempSubject,tempContent,null,"text/html",null,null,null,null,null,null,woId);
				if(messageId!=null){
					// The mail is recorded as REQTECH for that technician and linked to the
					// original request.
					Long notificatioId=populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId,email);
					Long orgThdID = checkThreadedChildReq(woId);
					if(orgThdID == null){
						orgThdID = woId;
					}
					sdUtil.populateNotifyWO(notificatioId,orgThdID,"REQTECH",false);
				}
			}
		}

	}

        // Mails the technicians configured for the department when the request owner is offline.
        private void notifySelectedTechForOffilineTech(DataObject dObject, Long userId, Long woId, boolean isConversation) throws Exception{
        // The owner counts as online unless a Presence row gives a STATUS of false.
        Row woRow = dObject.getRow("WorkOrder");
        Long deptId = (Long)woRow.get("DEPARTMENTID");
        Row wosRow = dObject.getRow("WorkOrderStates");
        Long ownerId = (Long)wosRow.get("OWNERID");
        Criteria crit = new Criteria(Column.getColumn("Presence", "USER_ID"), ownerId, 0);
        DataObject offlineObj = DataAccess.get("Presence",crit);
        boolean isOnline = true;
        if(offlineObj.containsTable("Presence")){
        isOnline = (Boolean)offlineObj.getValue("Presence", "STATUS",crit);
        }

        if(!isOnline){
            // The recipients are the escalation group on the department's
            // TechIntimation_OfflineRep_E-Mail content, and mail goes out only when that content
            // is enabled.
            crit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),"TechIntimation_OfflineRep_E-Mail",0);
            crit = crit.and(new Criteria(Column.getColumn("NotificationContent","DEPARTMENTID"),deptId,0));
            SelectQueryImpl sqi =new SelectQueryImpl(new Table("NotificationContent"));
            Join join = new Join("NotificationContent", "EscalateToMediator", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
            sqi.addJoin(join);
            join = new Join("EscalateToMediator", "EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
            sqi.addJoin(join);
            join = new Join("EscalateToN", "SDUser", new String[]{"USERID"}, new String[]{"USERID"}, 1);
            sqi.addJoin(join);
            join = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, 1);
            sqi.addJoin(join);
            join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1);
            sqi.addJoin(join);
            join = new Join("SDUser", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "SDUser", "NotifiedSupportReps", 1);
            sqi.addJoin(join);
            sqi.setCriteria(crit);
            sqi.addSelectColumn(Column.getColumn("NotificationContent","*"));
            sqi.addSelectColumn(Column.getColumn("EscalateToN","ESCALATETONID"));
            sqi.addSelectColumn(Column.getColumn("EscalateToN","USERID"));
            sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
            sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","USER_ID"));
            sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","FIRST_NAME"));
			DataObject notifContentDobj = DataAccess.get(sqi);
               String content = null;
               String subject = null;
               boolean isEnabled = false;
               if(notifContentDobj != null && !notifContentDobj.isEmpty()) {
                   subject = (String) notifContentDobj.getFirstValue("NotificationContent", "SUBJECT");
                   content = (String) notifContentDobj.getFirstValue("NotificationContent", "CONTENT");
                   isEnabled = (Boolean)notifContentDobj.getFirstValue("NotificationContent", "ISENABLED");
            }
            if(isEnabled){
            Iterator itr = notifContentDobj.getRows("NotifiedSupportReps");
            while(itr.hasNext()){
                Row notifiedTechRow = (Row)itr.next();
                Long backUpTechId = (Long)notifiedTechRow.get("USER_ID");
                // As in notifyBackUpTech, the NotifiedSupportReps row is pointed at each recipient
                // in turn before the templates are filled.
                if(dObject.containsTable("NotifiedSupportReps")){
                    String name = (String)notifiedTechRow.get("FIRST_NAME");
                    Row row = dObject.getRow("NotifiedSupportReps");
                    row.set("USER_ID",backUpTechId);
                    row.set("FIRST_NAME",name);
                    dObject.updateRow(row);
                }else{
                    dObject.addRow(notifiedTechRow);
                }
                crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,0);
                Row aaaUserContactInfoRow = notifContentDobj.getRow("AaaUserContactInfo", crit);
                Long contactInfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
                crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,0);
                Row aaaContactInfoRow = notifContentDobj.getRow("AaaContactInfo", crit);
                String email= null;
                if(aaaContactInfoRow!=null){
                        email = (String)aaaContactInfoRow.get("EMAILID");
                    }

                // userId is skipped, and so is any member without an e-mail address.
                if(email!=null && !backUpTechId.equals(userId)){
                    String tempSubject =null;
                    String tempContent = null;
                    if(subject != null){
                        tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                    }
                    if(content != null){
                        tempContent = NotificationStringParser.getInstance().getNotificationString(dObject, content,null,null,null,null,null,isConversation);
                    }
                    // This mail passes the request's department, so the department's sender is
                    // used.
                    String messageId = sendMailNotification(email, tempSubject, tempContent, null, "text/html", null, null, deptId, null, null, null, woId);
                    if(messageId != null)
                    {
                        Long notificatioId =populateNotificationTable(backUpTechId, null, tempSubject, tempContent, "REQTECH", messageId, email);
                        Long orgThdID = checkThreadedChildReq(woId);
                        if(orgThdID == null) {
                            orgThdID = woId;
                        }
                        sdUtil.populateNotifyWO(notificatioId, orgThdID, "REQTECH", false);
                    }
                }
              }
            }



        }
    }

     /**
      * With the SMS API in use (the sms-mail flag is 'false') the address is the contact's MOBILE
      * number. Otherwise it is the user's SMSMAILID, the address used to send SMS by mail. userDO
      * must hold the personality tables read here.
      */
     private String getSMSNotifyToAddress(DataObject userDO)throws Exception{
        String notifyAddress = null;
        JSONObject smsConfigDetails = CommonUtil.getInstance().getSmsConfigDetails();
        SCPBridgeInterface scpBridge = (SCPBridgeInterface) Class.forName("com.calvodex.supportcenter.apiv2.util.SCPBridgeImplementation").newInstance();
        if(smsConfigDetails.has(scpBridge.getConstantSmsMail()) && smsConfigDetails.getString(scpBridge.getConstantSmsMail()).equals("false")) {
            notifyAddress = (String)userDO.getFirstValue("AaaContactInfo","MOBILE");
        }
        else {
            notifyAddress = (String)userDO.getFirstValue("SDUser", "SMSMAILID");
        }
        return notifyAddress;
    }

    /**
     * Boolean.valueOf gives true only for 'true', in any letter case. A missing value gives false.
     */
    public boolean isSendAsTechEnabled() throws Exception{
        String isEnabled = ServiceDeskUtil.getInstance().getGlobalConfigValue("MailSending","sendAsTech");
        logger.info("returning value from db is:"+isEnabled);
        return Boolean.valueOf(isEnabled);
    }

    /**
     * Returns a JSON object whose keys are every department reply address and incoming address,
     * each mapped to true. It is cached under DEPARTMENT_EMAIL_ADDRESS and registered with the
     * Department_ReplyAddress table name. Callers test a whole address string against the keys.
     */
    public JSONObject getDepartmentsEmailId() throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("Department_ReplyAddress");
        JSONObject emailJson = (JSONObject)CacheManager.getCacheRepository().getFromCache("DEPARTMENT_EMAIL_ADDRESS",tableNames, true);
        if(emailJson == null){
            SelectQueryImpl sq = new SelectQueryImpl(new Table("Department_ReplyAddress"));
            sq.addSelectColumn(Column.getColumn("Department_ReplyAddress", "*"));
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            emailJson = new JSONObject();
            Iterator itr = dobj.getRows("Department_ReplyAddress");
            while(itr.hasNext()){
                Row row = (Row) itr.next();
                String email = (String) row.get("REPLY_ADDRESS");
                emailJson.put(email,true);
            }
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("Department_Email"));
            sqi.addSelectColumn(Column.getColumn("Department_Email", "*"));
            dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            Iterator itr1 = dobj.getRows("Department_Email");
            while(itr1.hasNext()){
                Row row = (Row) itr1.next();
                String email = (String) row.get("EMAIL");
                emailJson.put(email,true);
            }
            CacheManager.getCacheRepository().addToCache("DEPARTMENT_EMAIL_ADDRESS",emailJson,tableNames);
        }
        return emailJson;
    }

}
