/*
 * Builds, sends and records e-mail and SMS notifications for requests, SLA escalations, service
 * contracts, solutions, business rules, API calls and manual replies. Callers get the shared
 * instance from getInstance. A high-level method then picks a template through
 * NotificationStringParser and fills it from a data object loaded with a getSelectQuery query. It
 * resolves recipients from escalation lists, user contact rows or request recipients, and passes
 * the text to the longest sendMailNotification overload. That overload reads the server, port, TLS
 * and sender settings, builds a multipart MIME message with inline images and attachments, sends
 * it with JavaMail and returns the Message-ID. With a Message-ID in hand, callers store the
 * notification through populateNotificationTable and link it to the request or solution.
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
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.mail.sender.MailSender;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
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
import java.util.Locale;
import java.util.Objects;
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

/**
 * This is an utility for notification related features. Using methods in this <br>
 * class it is possible to send notification to users <br>
 * It is used to send notifications to the help desk users for the additional events <br>
 * that takes place automatically. <br>
 */
public class NotificationFactory  {
	/* Delimiter
	 */
	public static String titleDelimiter = "##";
	
	/* singleton instance of this class used
	 */
    private static NotificationFactory notificationFactory = null;
	/**
	 * Instance logger for the whole class. Messages at FINE and FINEST, which carry most of the
	 * template, address and query details, appear only when this class's logger level lets them
	 * through.
	 */
	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
    /* variable which is used to get string util class instance
     */
    private StringUtil strUtil = null;
    
    /**
     * Query helper set once in the constructor. It serves single-value and single-column lookups
     * (getResultObject, getResultVector), which give null or an empty Vector when nothing matches.
     */
    private DBUtilities dbUtil = null;

    /**
     * Shared utility set once in the constructor. It supplies mail settings, sender details, HTML
     * stripping, the notification filter, error logging and the Notify_WorkOrder links used across
     * the class.
     */
    private ServiceDeskUtil sdUtil = null;
        
    /**
     * Remote persistence handle taken once in the constructor and used for the SDUser personality
     * lookups of users. Several other paths ask ResourcesUtil for the handle again at the point of
     * use.
     */
    private PersistenceRemote persistenceRemote = null;
    
    private HashMap inlineAttachments = null;
    
    /**
     * Only the sendMailNotification overload that takes a HashMap sets this value. That overload
     * removes it again in a finally block, so the map lives for exactly one nested call even when
     * the send throws. ThreadLocal keeps images of a send on one thread out of a send running at
     * the same time on another.
     */
    private final ThreadLocal<HashMap> inlineAttachmentsOfThread = new ThreadLocal<HashMap>();
    
    protected NotificationFactory () throws Exception
    {
		// The constructor is protected, so instances come from getInstance or from subclasses. Any
		// failure while resolving the persistence handle or the utility singletons propagates out
		// of getInstance as an Exception.
		logger.log(Level.INFO," NotificationFactory private constructor ");
        // Resolves the dependencies once. Every later method relies on these four fields being
        // non-null, so the instance is only usable after this constructor has finished without
        // error.
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		strUtil = new StringUtil();
        dbUtil = DBUtilities.getInstance();
        sdUtil = ServiceDeskUtil.getInstance();
     }
    
    /* This method is a singleton method.
	   Single shared instance of this class is created and returned every time
	 * @return NotificationFactory =  returns the object of this class
	 */
    public static NotificationFactory getInstance() throws Exception
   {
        // Creates the shared instance on the first call and returns that same object afterwards.
        // If construction throws, the field stays null and the next call tries again.
        if (notificationFactory == null) 
        {
            notificationFactory = new NotificationFactory();
        }
        return  notificationFactory;
    }
    
    public Vector sendNotification(String moduleName,Object id,Long escalateToID) throws ServiceDeskException
    {
		// This three-argument form only logs its arguments and returns an empty Vector. It sends
		// and stores nothing; the four-argument overload below does the work.
		logger.log(Level.INFO," sendNotification removed method moduleName :"+moduleName+" id :"+id+ " escalateToID "+escalateToID );		
		return new Vector();
	}
    
    /**
	 * The method will send notification in different modes to </br>
	 * required persons based user selected options for a given module </br> 
	 * @param moduleName - the module name
	 * @param id - the module id used to get the record. 
	 * For request id it will a Long object.
	 * @param escalateToID - the user id to which notification has to be sent
	 * @return Vector - notification IDs
	 */
    public Vector sendNotification(String moduleName,Object id,Long escalateToID,Long departmentID) throws ServiceDeskException
    {
		logger.log(Level.FINE, " sendNotification moduleName :" + moduleName + " id :" + id+ " escalateToID " + escalateToID);		
    	// Collects the NOTIFICATIONID of each notification stored by this call. It stays empty
    	// when no definition yields recipients or no send returns a Message-ID.
    	Vector notificationIDs = new Vector();
    	Long woID = null;
		// The lookup runs when the escalation list has at least one EscalateToN row. The two
		// request modules run it regardless, since their escalation can add the ticket owner or
		// account manager on top of an empty list. Any other case returns the empty Vector at
		// once.
		if(checkForEscalateToID(escalateToID) || moduleName.equals("Request") || moduleName.equals("Request_FR"))
		{
				try
				{
					// Reads every enabled NotifyDefinition of the module together with its
					// delivery type row from NotifyTypeDef. One DataObject holds both tables, and
					// the loop below matches each definition to its type within it.
					SelectQueryImpl sqi = new SelectQueryImpl( new Table("NotifyDefinition") );
									  		
					String[] baseTableColumns1 = {"NOTIFYTYPEID"};
					String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
					
					Join join_sla1_pri1 = new Join("NotifyDefinition","NotifyTypeDef",baseTableColumns1,referencedTableColumns1,Join.LEFT_JOIN);	
					sqi.addJoin(join_sla1_pri1);
					
					Criteria criteria1 = null;					
					// Request_FR shares the Request definitions: both filter on MODULE = Request,
					// and only the subject and body templates chosen below differ between them.
					if(moduleName.equals("Request") || moduleName.equals("Request_FR"))
					{							
					 	criteria1 = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), "Request", QueryConstants.EQUAL);
					 	Criteria criteria2 = new Criteria(Column.getColumn("NotifyDefinition", "STATUS"), true, QueryConstants.EQUAL);
					 	criteria1 = criteria1.and(criteria2);			 
				      	sqi.setCriteria(criteria1);
					}
					else
					{
						criteria1 = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), moduleName, QueryConstants.EQUAL);
						Criteria criteria2 = new Criteria(Column.getColumn("NotifyDefinition", "STATUS"), true, QueryConstants.EQUAL);
						criteria1 = criteria1.and(criteria2);				
				              sqi.setCriteria(criteria1);
					}							
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION"));
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "FILENAME"));
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYTYPEID"));
				    
					sqi.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
					sqi.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"));
			    
					DataObject noDO = com.adventnet.persistence.DataAccess.get(sqi);	
					logger.log(Level.FINE," noDO "+noDO);
					Iterator it1 = noDO.getRows("NotifyDefinition");
					Iterator it2 = noDO.getRows("NotifyTypeDef");
					
					Hashtable notifyUsers = new Hashtable();
					
					while(it1.hasNext())
					{
						Row defRow = (Row)it1.next();
						// NOTIFYID can arrive as any Number subtype from the persistence layer, so
						// it goes through intValue into an Integer. NOTIFYTYPEID gets the same
						// treatment a few steps on.
						Integer notifyID = Integer.valueOf(((Number)defRow.get("NOTIFYID")).intValue());
						String desc = (String)defRow.get("DESCRIPTION");
						String fileName = (String)defRow.get("FILENAME");
						
						// Finds this definition's type row in the data object already loaded, by
						// matching NOTIFYTYPEID, instead of running a second query for each
						// definition.
						Row typeRow = noDO.getRow("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPEID"),defRow.get("NOTIFYTYPEID"),QueryConstants.EQUAL));
						// Each definition starts with an empty recipient map, so the addresses
						// collected for one definition never carry into the next definition's
						// mail.
						notifyUsers = new Hashtable();
						Integer noTypeID = Integer.valueOf(((Number)typeRow.get("NOTIFYTYPEID")).intValue());
						String noType = (String)typeRow.get("NOTIFYTYPENAME");
						
						String content = null;
						// Only E-Mail definitions of the request modules get templated text. For
						// SMS, desc keeps the definition's DESCRIPTION and the body is left empty.
						if((moduleName.equals("Request") || moduleName.equals("Request_FR")) && noType.equals("E-Mail"))
						{
							// Loads the request through the Request form of getSelectQuery, so
							// NotificationStringParser can replace the template variables from the
							// request's joined tables.
							SelectQuery sql = getSelectQuery("Request", id);
							DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
							// An empty result means the request row is gone. The else branch then
							// sends a fixed subject and a text naming the id instead of the
							// template, so the escalation still leaves a trace.
							if(!dobj.isEmpty()){
							if(moduleName.equals("Request")){
								// Subject and body templates are read for the department, and then
								// each is filled from dobj. Request uses the TechSLAEscalation
								// template and Request_FR the TechFRSLAEscalation one.
								desc = NotificationStringParser.getInstance().getSubjectConfiguration("TechSLAEscalation_E-Mail", departmentID);								
								desc = NotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = NotificationStringParser.getInstance().getContentConfiguration("TechSLAEscalation_E-Mail", departmentID);
								content = NotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
							else if(moduleName.equals("Request_FR")){
								desc = NotificationStringParser.getInstance().getSubjectConfiguration("TechFRSLAEscalation_E-Mail", departmentID);								
								desc = NotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = NotificationStringParser.getInstance().getContentConfiguration("TechFRSLAEscalation_E-Mail", departmentID);
								content = NotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
							}
							else{
								desc = "Request over due notification";
								content = "It seems that the request with request id " + id + " got deleted when it is about to get overdue.";
							}
						}
						if(moduleName.equals("ServiceContract"))
						{
							// ServiceContract runs for every definition type name, not only
							// E-Mail, and uses the ContractExpiry template filled from the
							// contract info record.
							SelectQuery sql = getSelectQuery("ServiceContract", id);
							DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
							// If the contract record is missing, desc stays the definition's
							// DESCRIPTION and the body is left empty.
							if(!dobj.isEmpty())
							{
								desc = NotificationStringParser.getInstance().getSubjectConfiguration("ContractExpiry_E-Mail", departmentID);								
								desc = NotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = NotificationStringParser.getInstance().getContentConfiguration("ContractExpiry_E-Mail", departmentID);	
								content = NotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
						}

						// A null body becomes the empty string, so the send and the stored
						// notification both get a string. SMS definitions of the request modules
						// reach this point with a null body.
						if(content == null)
							content = "";
						logger.log(Level.FINE, " -------------------------------------------------------------- ");
						logger.log(Level.FINE, " content "+content);
						logger.log(Level.FINE, " noType "+noType);
						logger.log(Level.FINE, " fileName "+fileName);					
						logger.log(Level.FINE, " noTypeID "+noTypeID);
						logger.log(Level.FINE, " notifyID "+notifyID);
						logger.log(Level.FINE, " -------------------------------------------------------------- ");					
						
						// collect users to nofity
                        if(!moduleName.equals("PurchaseOrder")){
                                // Only E-Mail and SMS definitions gather recipients. Any other
                                // type name is logged and leaves notifyUsers empty, so that
                                // definition sends nothing.
                                if(noType.equals("E-Mail") || noType.equals("SMS")){
                                        if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
											// The request modules use getUsersToNofity1, which
											// reads the SLA escalation for this list and may add
											// the ticket owner and the account manager. Other
											// modules read only the list members.
											notifyUsers = getUsersToNofity1(escalateToID, id, noType, moduleName);
										}
                                        else{
											notifyUsers = getUsersToNofity(escalateToID,noType);
										}
                                }else{
                                        logger.log(Level.FINE," Unknow notification type "+noType);
								}
                        } 
						else if(moduleName.equals("PurchaseOrder") && (noType.equals("E-Mail") || noType.equals("SMS") )){
								// For purchase orders escalateToID is also looked up as a user id.
								// That user's own address for the type is put under the same key,
								// next to the list members.
								notifyUsers = getUsersToNofity(escalateToID, noType);
								String userAddress = getNotifyToAddress(escalateToID, noType);
								if(userAddress != null)
									notifyUsers.put(escalateToID, userAddress);
						}
						else{
								logger.log(Level.FINE," Unknow notification type "+noType);
						}
							// send notification if there are users to nofity
						if(notifyUsers.size() > 0){
							// The Hashtable's values (the addresses) are joined by
							// StringUtil.makeString into one recipient string, so every user of
							// the definition gets the same single mail.
							String toAddress =  strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
							logger.log(Level.INFO," toAddress "+toAddress);					
                            if(moduleName.equals("Request") || moduleName.equals("Request_FR"))
									{
                                            // Only the request modules pass the id on as the work
                                            // order id, which lets the send look up the request's
                                            // queue for a group sender address.
                                            woID = (Long)id;
									}
                            String messageID=null;
                            // The desk-wide HTML setting picks the content type. With it off the
                            // body goes out as text/plain and the send strips its HTML first.
                            if(sdUtil.isHtmlEnabledForNotification())
                              messageID = sendMailNotification(toAddress, desc, content, null, "text/html", null, null, departmentID, null, null, null, woID); 
							else
							  messageID = sendMailNotification(toAddress, desc, content, null, null, null, null, departmentID, null, null, null, woID); 
                              // A null Message-ID leaves nothing recorded. A sending failure
                              // throws instead, and that aborts the remaining definitions of the
                              // loop.
                              if(messageID != null) {
									Enumeration userKeys = notifyUsers.keys();
									logger.log(Level.FINE," notifyUsers "+notifyUsers);
									Long toID = null;
									// The loop walks the keys only to keep the last one the
									// enumeration yields. The notification is stored once, under
									// that user, with every address in toAddress. For keys that
									// enumerate as 9 then 4, toID ends as 4.
									for(int i=0; i<notifyUsers.size() ; i++)
									{
										toID = (Long)userKeys.nextElement();
									}
                                   if(toID != null) {
									  // Stored with type REQESCALATION and no sender, so
									  // populateNotificationTable uses the user whose FIRST_NAME
									  // is System as sender.
									  Long notificationID = populateNotificationTable(toID, null, desc, content, "REQESCALATION", messageID, toAddress); 
                                      if(notificationID != null) {
										  notificationIDs.add(notificationID);
									}
								}
							}
						}
					}
				}
				catch(ServiceDeskException sde)
				{
					// Exceptions already of the module's own type pass through unchanged, keeping
					// the error codes set by the send. Persistence and other failures are wrapped
					// with code 18015.
					throw sde;
				}
				catch(DataAccessException dae)
				{
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", dae);
					sde.setErrorCode(18015);
					throw sde;
				}
				catch(Exception e)
				{
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
					sde.setErrorCode(18015); 
					throw sde;
				}
			}
		return notificationIDs;
	}
	
	
    /**
	 * This is a public method used to get the notification message content <br> 
	 * @param module - request module name
	 * @param mode - type of notification.  E-mail or SMS 
	 * @param id - the record id from the module for which notification has to be sent
	 * @return String  - notification message content
     * @throws com.adventnet.servicedesk.ServiceDeskException
	 */
	public String getContent(String module,String mode,Object id) throws ServiceDeskException
	{
		String content = null;
		try
		{
			// Resolves the type id for the mode name (E-Mail, SMS), then the NOTIFYID of the
			// definition with that type and module. Each getResultObject call returns the value of
			// one column.
			Object notifyTypeID = dbUtil.getResultObject("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"),mode,QueryConstants.EQUAL),"NOTIFYTYPEID");
		    
			Criteria c1 = new Criteria(Column.getColumn("NotifyDefinition","NOTIFYTYPEID"),notifyTypeID,QueryConstants.EQUAL);
			Criteria c2 = new Criteria(Column.getColumn("NotifyDefinition","MODULE"),module,QueryConstants.EQUAL);
		    
			c1=c1.and(c2);
		    
			Object notifyDefID = dbUtil.getResultObject("NotifyDefinition",c1,"NOTIFYID");
			// A missing definition leaves notifyID null. getContentFromFields then filters its
			// field list on a null NOTIFYID.
			Integer notifyID = notifyDefID == null ? null : Integer.valueOf(((Number)notifyDefID).intValue());
			logger.log(Level.FINE," notifyID "+notifyID);
		    
			// The body is a list of labelled field values read from the record of id, in the order
			// the definition's content rows give.
			content = getContentFromFields(module,notifyID,id);
		}
		catch(ServiceDeskException sde)
		{
			throw sde;
		}
		catch(Exception e)
		{
			// Failures other than the module's own exception are wrapped with code 18015, the same
			// code getContentFromFields uses.
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
			sde.setErrorCode(18015);
			throw sde;
		}	    
		return content;
	}
	
	/**
		 * This is a private method used to get notification content
		 * @param moduleName - request module name
		 * @param notifyID - the notification ID
		 * @param id - the record id from the module for which notification has to be sent
		 * @return String  - notification message content
		 */
		private String getContentFromFields(String moduleName , Integer notifyID, Object id) throws ServiceDeskException
		{
			logger.log(Level.FINE," getContentFromFields ");
	      
			String content = "";
		    try
			{
					// Reads the definition's field list in ascending COLUMNORDER. Rows with
					// COLUMNORDER 0 are left out, so a zero order marks a field that is not shown.
					Criteria criteria = new Criteria(Column.getColumn("NotifyContentDef","NOTIFYID"),notifyID,QueryConstants.EQUAL);
					SelectQueryImpl sqi = new SelectQueryImpl( new Table("NotifyContentDef") );
					SortColumn sc = new SortColumn(Column.getColumn("NotifyContentDef","COLUMNORDER"),true);
					sqi.addSortColumn(sc);
					
					Criteria show = new Criteria(Column.getColumn("NotifyContentDef","COLUMNORDER"),new Integer(0), QueryConstants.NOT_EQUAL);
					criteria = criteria.and(show);
					 
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "FIELDID"));
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "NOTIFYID"));
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "TABLENAME"));
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "COLUMNNAME"));
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "COLUMNALIAS"));
					sqi.addSelectColumn(Column.getColumn("NotifyContentDef", "COLUMNORDER"));
					sqi.setCriteria(criteria);
				    
					DataObject notifyContentDefDO = com.adventnet.persistence.DataAccess.get(sqi);
					Iterator it = notifyContentDefDO.getRows("NotifyContentDef");

					logger.log(Level.FINE,"---------------------------------------------------------------");
					logger.log(Level.FINE," sqi "+sqi);
					logger.log(Level.FINE," criteria "+criteria);					
					logger.log(Level.FINE," notifyContentDefDO "+notifyContentDefDO);
					logger.log(Level.FINE," it "+it);
					logger.log(Level.FINE,"---------------------------------------------------------------");

					
					
					// Builds the record query for the module. The tables it joins are the only
					// ones a field row's TABLENAME can match below.
					SelectQueryImpl sq = getSelectQuery(moduleName,id);
					
					logger.log(Level.FINE," moduleName "+moduleName);					
					logger.log(Level.FINE," SelectQueryImpl "+sq);					
					
					// Service contracts get a fixed greeting before the fields and a signature
					// after them. All other modules get the field lines only.
					if("ServiceContract".equals(moduleName))
					{
						content += "Dear All,"+"<br><br>"+"This is an automatic notification email generated from SupportCenter to " +
							"inform/warn the expiry of a contract.  The details of the contract are :";
					}
					
					// The record is fetched once. Every field row then reads from it with
					// getFirstValue, so only the first row of each table contributes a value.
					DataObject dataObject = DataAccess.get(sq);
					while(it.hasNext())
					{
						Row row = (Row)it.next();
						String tableName = (String)row.get("TABLENAME");
						String columnName = (String)row.get("COLUMNNAME");
						String columnAlias = (String)row.get("COLUMNALIAS");
						Object obj = null;
						logger.log(Level.FINE," dataObject "+dataObject);
						
						// A field row naming a table the record query did not load is skipped
						// without any message.
						if(dataObject.containsTable(tableName)){
							// For contracts, any column whose name contains DATE or TIME is
							// formatted as day, month and year only, with a blank line before it.
							// The value must be a Long.
							if(moduleName.equals("ServiceContract") && ((columnName.indexOf("DATE")>=0) || (columnName.indexOf("TIME")>=0)) )
							{								
								
								obj = dataObject.getFirstValue(tableName, columnName);		
								if(obj != null)
								{
									String temp = formateDate((Long)obj, "dd-MMM-yyyy");	
									obj = temp;
									// formateDate returns - for zero or negative times, and such a
									// field is left out of the body instead of showing a dash.
									if(!temp.equals("-"))
									{
										content += "<br><br>"+columnAlias+" : "+obj.toString();
									}
								}
							}
							else
							{
								obj = dataObject.getFirstValue(tableName, columnName);
								if(obj != null)
								{
									// Other modules format DATE and TIME columns with hours and
									// minutes, and put one line break before each field. Values
									// that read - after formatting are dropped.
									if((columnName.indexOf("DATE")>=0) || (columnName.indexOf("TIME")>=0))
									{
										String temp = formateDate((Long)obj, "dd-MMM-yyyy HH:mm");	
										obj = temp;
									}
									if(!obj.toString().equals("-")){
										content += "<br>"+columnAlias+" : "+obj.toString();
									}
								}
							}
							
						}
					}
					
					if("ServiceContract".equals(moduleName))
					{
						content += "<br><br>"+"Regards," + "<br>" + "Administrator";
					}
					
				}
					catch(Exception e)
					{
						// Every failure here is wrapped with code 18015, including a non-Long
						// value in a date column and a module with no query branch.
						ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
						sde.setErrorCode(18015);
						throw sde;
					}
					logger.log(Level.FINE," content "+content);
					
					return content;
			}

    /* Fetches the username (for which the notification is to be sent) from the EscalateTo table
    * and fetches the corresponding to address for the users. */
    public Hashtable getUsersToNofity(Long escalateToID, String type) throws ServiceDeskException {
    	logger.log(Level.FINE," inside getUsersToNofity ");
        // Keyed by user id, one address each. A user without a usable address for the type gets no
        // entry, so the map can come back empty.
        Hashtable<Long,String> hash = new Hashtable<Long,String>();
        try {
            // USERID values of all EscalateToN rows of the list. An unknown list id gives an empty
            // Vector and so an empty map.
            Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL), "USERID");
            for (int i = 0; i < users.size(); i++) {
                Long uID = (Long) users.get(i);
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", uID);
                // Loads each user through the SDUser personality, which brings the
                // AaaUserContactInfo link and the SDUser columns in one call.
                DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
            	logger.log(Level.FINE," userDO "+userDO);
                // Users with no contact-info link are skipped for both modes, including SMS, even
                // though the SMS address lives in SDUser.
                if(userDO.containsTable("AaaUserContactInfo"))
                {
                	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                		if(contID != null)
                		{
                			Row contRow = new Row("AaaContactInfo");
                			contRow.set("CONTACTINFO_ID",contID);
                            // The contact row is read separately by CONTACTINFO_ID, because the
                            // e-mail address lives in AaaContactInfo and not in the personality
                            // result.
                            DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
                            logger.log(Level.FINE,"The contact DO is "+contactDO);
			                // E-Mail takes EMAILID and SMS takes SMSMAILID, the gateway address.
			                // Null or empty values add nothing, and any other type name leaves the
			                // map empty.
			                if (type.equals("E-Mail")) {
			                    String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
			                    if (temp != null && !temp.equals("")) {
			                        hash.put(uID, temp);
			                    }
			                } else if (type.equals("SMS")) {
			                    String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
			                    if (temp != null && !temp.equals("")) {
			                        hash.put(uID, temp);
			                    }
			                }
                		}
                	
                }
             
             
            }
        } catch (Exception e) {
            // Every failure is wrapped with code 18020, and no partial map is returned.
            ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to addresses, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE," hash getUsersToNofity "+hash);
        return hash;
    }

    public Hashtable getUsersToNofity1(Long escalateToID, Object woID, String type) throws ServiceDeskException {
    	// Passes SLA as the module, which is not Request_FR, so the resolution escalation
    	// (ESCALATION_TYPE SLA) is the one read.
    	return getUsersToNofity1(escalateToID, woID, type, "SLA");
    }

    
    
    
    /* Fetches the username (for which the notification is to be sent) from the EscalateTo table
     * and fetches the corresponding to address for the users. */
     public Hashtable getUsersToNofity1(Long escalateToID, Object woID, String type, String module) throws ServiceDeskException {
     	logger.log(Level.INFO," inside getUsersToNofity1 "+module);
     	// Request_FR reads the first-response escalation (FR_SLA). Every other module value,
     	// Request included, reads the SLA one.
     	String escType = "SLA";
     	if("Request_FR".equals(module)) {
     		escType = "FR_SLA";
     	}
         Hashtable<Long,String> hash = new Hashtable<Long,String>();
         try {
         	// Starts from the escalation list members. The owner and account manager are appended
         	// to the same Vector, so one loop below resolves every address.
         	Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL), "USERID");
         	Boolean escToTicOwner=false;
 	        Boolean escToAccManager=false;
 	        Criteria cr=new Criteria(Column.getColumn("SLAEscalation","ESCALATETOID"),escalateToID, QueryConstants.EQUAL);
 	        Criteria cr1 = new Criteria(Column.getColumn("SLAEscalation", "ESCALATION_TYPE"), escType, QueryConstants.EQUAL);
 	        Criteria cr2 = cr.and(cr1);
 	        // Reads the SLA escalation row for this list and type. Its ESCTOTICKETOWNER and
 	        // ESCTOACCMANAGER flags decide whether two more users get the mail.
 	        DataObject tickDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SLAEscalation", cr2);  		        
 		        escToTicOwner=(Boolean) tickDO.getFirstValue("SLAEscalation", "ESCTOTICKETOWNER");
 		        escToAccManager=(Boolean) tickDO.getFirstValue("SLAEscalation", "ESCTOACCMANAGER");
 	        	 
 	        if(escToTicOwner){
 	        	// The ticket owner is the OWNERID of the request's WorkOrderStates row.
 	        	Criteria ticketOwnerCrit=new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"),woID, QueryConstants.EQUAL);
 	        	DataObject ticketOwnerDO=ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", ticketOwnerCrit);
	        	Long escalateToOwner=(Long)ticketOwnerDO.getFirstValue("WorkOrderStates", "OWNERID");
	        	users.add(escalateToOwner);
             }
 	        if(escToAccManager){
 	        	// The account manager takes two lookups: the request's ACCOUNTID from
 	        	// WorkOrder_Account, then that account's SALESREP_ID in Customer_Salesrep.
 	        	Criteria woAccManagerCrit=new Criteria(Column.getColumn("WorkOrder_Account","WORKORDERID"),woID, QueryConstants.EQUAL);
 	        	Long accID=(Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account", woAccManagerCrit, "ACCOUNTID");
 	        	Criteria accManagerCrit=new Criteria(Column.getColumn("Customer_Salesrep","CUSTOMER_ID"),accID, QueryConstants.EQUAL);
 	        	Long escalateToAccManager=(Long) DBUtilities.getInstance().getResultObject("Customer_Salesrep", accManagerCrit, "SALESREP_ID");
 	        		users.add(escalateToAccManager);	        	        	   
 	        }
         	
             // An id on the list twice, such as an owner who is also a member, writes the same map
             // key twice. Each user therefore appears, and is mailed, once.
             for (int i = 0; i < users.size(); i++) {
                 Long uID = (Long) users.get(i);
                 Row userRow = new Row("AaaUser");
                 userRow.set("USER_ID", uID);
                 DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
             	logger.log(Level.FINE," userDO "+userDO);
                 if(userDO.containsTable("AaaUserContactInfo"))
                 {
                 	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                 		if(contID != null)
                 		{
                 			Row contRow = new Row("AaaContactInfo");
                 			contRow.set("CONTACTINFO_ID",contID);
                             DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
                             logger.log(Level.FINE,"The contact DO is "+contactDO);
 			                if (type.equals("E-Mail")) {
 			                    String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
 			                    if (temp != null && !temp.equals("")) {
 			                        hash.put(uID, temp);
 			                    }
 			                } else if (type.equals("SMS")) {
 			                    String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
 			                    if (temp != null && !temp.equals("")) {
 			                        hash.put(uID, temp);
 			                    }
 			                }
                 		}
                 	
                 }
              
              
             }
         } catch (Exception e) {
             // As in getUsersToNofity, failures are wrapped with code 18020 and no partial map is
             // returned.
             ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to addresses, for which the notification is to be sent.", e);
             sde.setErrorCode(18020);
             throw sde;
         }
         logger.log(Level.FINE," hash getUsersToNofity "+hash);
         return hash;
     }

    
    
    
    /* Fetches addresses for all the modes for the corresponding user ID. */
    public Hashtable getNotifyToAddress(Long userID) {
        // Maps a mode name (E-Mail, S-Mail, SMS) to the user's address for it. The map is empty
        // when the user has neither table; any failure is logged, not thrown.
        Hashtable hash = new Hashtable();
        try {
        	Row row = new Row("SDUser");
            row.set("USERID", userID);
        	DataObject userDO = persistenceRemote.getForPersonality("SDUser", row);
        	// Both tables must be present in the personality result, or no mode is filled. S-Mail
        	// is the second e-mail address and SMS the gateway address.
        	if (userDO.containsTable("AaaContactInfo")&&userDO.containsTable("SDUser")) {
                hash.put("E-Mail", (String) userDO.getFirstValue("AaaContactInfo", "EMAILID"));
                hash.put("S-Mail", (String) userDO.getFirstValue("SDUser", "SECONDEMAILID"));
                hash.put("SMS", (String) userDO.getFirstValue("SDUser", "SMSMAILID"));
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting  mailing info for ", userID);
        }
        return hash;
    }

    /* Fetches the address of the corresponding mode of notification for the user ID */
    public String getNotifyToAddress(Long userID, String type) throws ServiceDeskException {
        // Passes no notification type and no request, so the user's own address for the mode is
        // the one looked up.
        return getNotifyToAddress(userID, type, null, null);
    }

    /* Fetches the address of the corresponding mode of notification for the user ID */
    public String getNotifyToAddress(Long userID, String type, String notifyType, Long woID) throws ServiceDeskException {
        String notifyAddress = null;
        logger.log(Level.FINE," getUsersToNofity : userID ---> ", userID);
        logger.log(Level.FINE," getUsersToNofity : type ---> ", type);
        try {
        	// The five CC notification types go to the request's followers instead of one user.
        	// getWOIDFollowersMailIds gives their comma-separated addresses for woID, and userID
        	// is not used.
        	if(!"CCClosedReq".equals(notifyType)  &&  !"CCNewReq".equals(notifyType) && !"CCUpdateReq".equals(notifyType) && !"CCContactReply".equals(notifyType) && !"CCSupportRepReply".equals(notifyType))
        	{
	            Row row = new Row("SDUser");
	            row.set("USERID", userID);
	        	// The user row is keyed on SDUser.USERID here, while getUsersToNofity keys on
	        	// AaaUser.USER_ID. Both lead to the same personality.
	        	DataObject userDO = persistenceRemote.getForPersonality("SDUser", row);
	            if(userDO.containsTable("AaaUserContactInfo"))
	            {
	            	Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
	            	if (contID != null)
	            	{
	            		Row contRow = new Row("AaaContactInfo");
	            		contRow.set("CONTACTINFO_ID",contID);
	                    DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);
	                    logger.log(Level.FINE,"The contact DO is "+contactDO);
	                    // getFirstRow of AaaContactInfo supplies EMAILID. A type outside E-Mail,
	                    // S-Mail and SMS leaves the result null, as does a user without a contact
	                    // link.
	                    Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
		                if (type.equals("E-Mail")) {
		                    notifyAddress = (String) contactInfoRow.get("EMAILID") ;
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                } else if (type.equals("S-Mail")) {
		                    notifyAddress = (String) userDO.getFirstValue("SDUser", "SECONDEMAILID");
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                } else if (type.equals("SMS")) {
		                    notifyAddress = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
		                    logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ", notifyAddress);
		                }
	            	}
	            	
	            }
        	}else {
        		notifyAddress = sdUtil.getWOIDFollowersMailIds(woID);
        	}
        } catch (Exception e) {
            // Lookup failures are wrapped with code 18020, the code the other address lookups use.
            ServiceDeskException sde = new ServiceDeskException("Problem occured while " + "fetching the to address, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE," notifyAddress " + notifyAddress);
        return notifyAddress;
    }

    /**
     * Sends the text as an HTML mail (line breaks become <br>) on behalf of the user.
     */
    public String sendMailNotificationAsHtml(String toAddress, String title, String description, Long userId) throws ServiceDeskException {
        // Newlines become <br> first, so plain text keeps its line breaks once the body is sent as
        // text/html. The description must not be null.
        description = description.replaceAll("\n", "<br>");
        return sendMailNotification(toAddress, title, description, null, "text/html", null, userId);
    }

    /**
     * The SUBJECT or CONTENT (column) of the notification template notifType configured for the
     * default department; null when there is none.
     */
    public String getNotificationConfigEntry(String notifType, String column) throws Exception {
        // Reads the default department's entry for the type through NotificationStringParser.
        // column is a NotificationContent column name such as SUBJECT or CONTENT.
        DataObject dobj = NotificationStringParser.getInstance().getConfigEntryValues(notifType, ServiceDeskUtil.getInstance().getDefaultDepartmentID());
        return dobj == null || !dobj.containsTable("NotificationContent") ? null : (String) dobj.getFirstValue("NotificationContent", column);
    }

    /**
     * Sends a mail about a record of another module (module "Loan" and the loan's id, say) from
     * fromAddress (null: the usual sender). With quiet set, a failed send is logged and gives null
     * instead of an exception, so the caller can treat it as a mail that was not sent.
     */
    public String sendMailNotification(String fromAddress, String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress, String module, Long moduleId, boolean quiet) throws ServiceDeskException {
        try {
            // woId is passed as null, so no queue sender is looked up from a request. module and
            // moduleId only serve the warning log below.
            return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, null, null, fromAddress);
        } catch (ServiceDeskException e) {
            // Only the module's own exception is caught. A runtime exception from the send still
            // propagates whatever quiet is.
            if (!quiet) {
                throw e;
            }
            logger.log(Level.WARNING, "Mail for " + module + " " + moduleId + " not sent", e);
            return null;
        }
    }

    /**
     * Sends the mail from fromAddress (null: the usual sender) through the desk's outgoing mail
     * server, with the files of fileAttachments (paths) attached.
     */
    public String sendMailNotification(String fromAddress, String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress) throws ServiceDeskException {
        // Reorders the arguments into the full overload with no charset and no request id.
        // fromAddress takes the last fixed position there.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, null, null, fromAddress);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException {
        // Plain-text mail to the addresses, with no CC, attachments, user or department. The
        // sender then comes from the outgoing mail aliases.
        return sendMailNotification(toAddress, title, description, null, null, null, null, null, null, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress) throws ServiceDeskException {
        // As the three-argument form, with a CC list added.
        return sendMailNotification(toAddress, title, description, ccAddress, null, null, null, null, null, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType) throws ServiceDeskException {
        // contentType null or text/plain strips the HTML from the body; any type containing html
        // keeps it and embeds inline images.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, null, null, null, null, null);
    }

    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments) throws ServiceDeskException {
        // No user is attached to this send. Each name in fileAttachments is a file path read when
        // the message is built.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, null);
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId) throws ServiceDeskException {
        // No department, reply header or BCC. The chain ends in the overload that takes
        // fromAddress, with null there.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, null, null, null);

    }

    /** Sends the mail with inline images too, given as content id to file path. */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, HashMap inlineAttachments) throws ServiceDeskException {
        // Stores the map for this thread only while the nested call runs. The finally block
        // removes it even on failure, so a pooled thread cannot carry the images into a later
        // send.
        this.inlineAttachmentsOfThread.set(inlineAttachments);
        try {
            return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId);
        } finally {
            this.inlineAttachmentsOfThread.remove();
        }
    }

    /* Sends the e-mail notification */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long queueId, String inReplyTo) throws ServiceDeskException {
        // queueId is passed on in the department position of the next overload. There it is used
        // as the department id for the sender lookup.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, queueId, inReplyTo, null);
    }

    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress) throws ServiceDeskException {
        // Adds a BCC list; the charset stays null, so the configured mail charset is used.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, null);
    }

    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress, String charSet) throws ServiceDeskException {
        // A null charSet here means the charset configured under EncodingType and CharSet is used.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, charSet, null);
    }

    
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType, String[] fileAttachments, Long userId, Long deptID, String inReplyTo, String bccAddress, String charSet, Long woId) throws ServiceDeskException {
        // woId lets the send look up the request's queue and use its group reply address as
        // sender.
        return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, userId, deptID, inReplyTo, bccAddress, charSet, woId, null);
    }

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

        // Line breaks are removed from the subject so it stays one header line. A null title
        // throws here before any configuration is read.
        title = title.replaceAll("\n", "");
        String cleanHTML = "";
        
        // An HTML body is passed through getCleanHTML before anything else. The image scan further
        // down therefore sees the cleaned markup, not the caller's original.
        if(contentType != null && contentType.indexOf("html") >= 0){
            cleanHTML = StringUtil.getInstance().getCleanHTML(description);
            description = cleanHTML;
        }
        // Removes the inline style the editor's spell checker leaves on marked words. The two
        // literal forms differ only in the order of the colour and cursor properties. Each call
        // removes one of them: the first form when present, else the second.
        if(description.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1){
            description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
        }
        else{
            description = description.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
  
        }
        logger.log(Level.INFO, "IRT in 9 : " + inReplyTo);
        String fromName = null;
        // An explicit fromAddress doubles as the display name. With it set, the department, queue
        // and alias lookups below are all skipped.
        if (fromAddress != null) {
            fromName = fromAddress;
        }
        String messageID = null;
        logger.log(Level.INFO, 
                   "Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}", 
                   new String[] { toAddress, ccAddress, contentType });
        String host = null;
        Long port = null;
        // Works on a copy of the JVM system properties, so the mail settings added below never
        // change the global ones that other threads read.
        Properties props = (Properties) System.getProperties().clone();
        boolean tlsEnabled = false;
        String emailType = null;
        Long portId = null;
        Criteria criteria = null;
        try {
            if (charSet == null) {
                // A missing charset falls back to the one configured for outgoing mail, and that
                // charset is used for subject, names and body alike.
                charSet = sdUtil.getMailSettings("EncodingType", "CharSet");
            }
            logger.log(Level.INFO, " charSet ---------> " + charSet);
            DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
            // Host, port id and TLS flag come from the cached OutgoingMailServer row. Without that
            // row host stays null, and the send fails below with code 18010.
            if (outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")) {
                host = (String)outgoingMailDO.getFirstValue("OutgoingMailServer", "HOSTNAME");
                logger.log(Level.FINE, " host ---------> " + host);
                portId = (Long)outgoingMailDO.getFirstValue("OutgoingMailServer", "PORTID");
                logger.log(Level.FINE, " port id ---------> " + portId);
                tlsEnabled = (Boolean)outgoingMailDO.getFirstValue("OutgoingMailServer", "TLS_ENABLED");
                logger.log(Level.INFO, " tlsEnabled ---------> " + tlsEnabled);
            }
            if (portId != null) {
                // The port id points to a MailPortDetails row giving the numeric port and
                // EMAILTYPE. An EMAILTYPE of smtps switches on the SSL socket factory further
                // down.
                DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
                Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"),
                                           portId, QueryConstants.EQUAL);
                logger.log(Level.INFO, "Port criteria : {0}", ct);
                Row portRow = portDO.getRow("MailPortDetails", ct);
                emailType = (String)portRow.get("EMAILTYPE");
                logger.log(Level.INFO, " emailType ---------> " + emailType);
                port = (Long)portRow.get("PORT");
                logger.log(Level.INFO, " port ---------> " + port);
            }
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", 
                                                                e);
            // Configuration read failures use code 18009, and so do the sender and authenticator
            // failures later on.
            sde.setErrorCode(18009);
            throw sde;
        }

        try {
            logger.log(Level.INFO, "F_ADD : Trying to get the from address");
            // With no sender given but a department: the request queue's reply address is used
            // when set, otherwise the department's sender (first element of getDeptSenderDetails).
            // Without a department the outgoing mail alias is used.
            if (fromAddress == null && deptID != null) {
                Vector vtr = sdUtil.getDeptSenderDetails(deptID);
                //set the queue related reply to address:
                Criteria wo_QUE_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", 
                                                                     "WORKORDERID"), 
                                                    woId, QueryConstants.EQUAL);
                // The queue comes from WorkOrder_Queue for woId. A request outside any queue, or
                // no request, gives null and goes straight to the department sender.
                Long queID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Queue", 
                                                                             wo_QUE_Crit, 
                                                                             "QUEUEID");

                if (queID != null) {
                    Criteria grpReplyCrit = new Criteria(Column.getColumn("Group_ReplyAddress", 
                                                                          "QUEUEID"), 
                                                         queID, QueryConstants.EQUAL);
                    DataObject grpReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Group_ReplyAddress", 
                                                                                                       grpReplyCrit);
                    // A queue with a Group_ReplyAddress row supplies both display name and
                    // address. If its REPLY_ADDRESS is empty, the department sender replaces both,
                    // name included.
                    if (!grpReplyAddrDO.isEmpty()) {
                        fromName = (String)grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("SENDER_NAME");
                        fromAddress = (String)grpReplyAddrDO.getFirstRow("Group_ReplyAddress").get("REPLY_ADDRESS");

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
                // With no department either, FROMEMAILID and SENDERNAME of the cached
                // OutgoingMailAliases table become the sender.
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
        // The host is checked before the sender: a missing host gives code 18010. A sender still
        // null or empty after the lookups gives 18011 in the final else.
        if (host == null || host.equals("")) {
            ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
            sde.setErrorCode(18010);
            throw sde;
        } else if (fromAddress != null && !fromAddress.equals("")) {
            // mail.from and mail.host are the JavaMail properties for envelope sender and SMTP
            // host. The port is set only when a port row was found.
            props.put("mail.from", fromAddress);
            props.put("mail.host", host);
            if (port != null) {
                props.put("mail.smtp.port", port.toString());
            }
            if (tlsEnabled){
                // TLS_ENABLED asks JavaMail to upgrade the plain connection with STARTTLS after it
                // connects.
                props.put("mail.smtp.starttls.enable", "true");
            }
            if (emailType!= null && "smtps".equals(emailType)){
                // For smtps ports the connection is SSL from the first byte. Fallback false stops
                // JavaMail from retrying the same port without SSL.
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
                // Extra properties stored for this EMAILTYPE are merged into props before the
                // Session exists, because a Session takes its properties when it is created.
                MailUtilities.getInstance().checkAndAddMailProperties(emailType, 
                                                                      props);
                // getSMTPAuthenticator also writes mail.smtp.auth into props, so it has to run
                // before Session.getInstance. A null authenticator means no login is attempted.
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
                // The sender address is parsed strictly; a malformed one gives code 18012. The
                // display name is encoded in the mail charset, so non-ASCII sender names survive.
                ia = new InternetAddress(fromAddress);
                if (fromName != null && !fromName.equals("")) {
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
                // An unknown charset for the display name is wrapped without setting an error
                // code.
                throw sde;
            }
            try {
                if (ia != null) {
                    message.setFrom(ia);
                    if (toAddress != null) {
                        // Each recipient list is parsed from a comma-separated string. Each parsed
                        // personal name is set again with charSet so non-ASCII names are encoded
                        // in that charset.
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

                    // For these Japanese and Chinese charsets the subject is encoded explicitly as
                    // base64 ("B") encoded-words. Other charsets go through setSubject with the
                    // charset.
                    if ("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || 
                        "GB2312".equals(charSet)) {
                        message.setSubject(MimeUtility.encodeText(title, charSet, 
                                                                  "B"));
                    } else {
                        message.setSubject(title, charSet);
                    }
                    MimeBodyPart mbp1 = new MimeBodyPart();
                    // Holds the image parts built from the body's own inline images. They are
                    // added to the message right after the text part.
                    ArrayList<Object> parts = new ArrayList<Object>();
                    System.out.println("before if content Type check.");
                    // A body with no content type or text/plain has its HTML stripped. A stripping
                    // failure is only printed, and the original body is sent.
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
                        // content keeps the full HTML and is the only copy that gets
                        // replacements. description is consumed by the scanning loop and is
                        // set back from content once the loop is done, or when it fails.
                        String content = description;
	                try
                        {
                            System.out.println("-------------BDescription - start ----------");
                            System.out.println(description);
                            System.out.println("-------------BDescription - end ----------");
                            // Finds the first image tag, in either <img src= or <IMG src= form,
                            // and the first inlineimages path. The scan runs only when both exist.
                            int srcIdx = description.indexOf("<img src=");
                            if (srcIdx == -1) {
                                srcIdx = description.indexOf("<IMG src=");
                            }
                            System.out.println("srcIdx : " + srcIdx);
                            int inlineIdx = description.indexOf("inlineimages");
                            System.out.println("inlineIdx : " + inlineIdx);
                            ArrayList<Object> imageUrls = new ArrayList<Object>();
                            ArrayList<Object> inlineUrls = new ArrayList<Object>();
                            // Each pass records the src value and the inlineimages path, then cuts
                            // description past that tag. The two come from separate searches, so
                            // entry i of each list is the ith match found in the cut text.
                            while (srcIdx >= 0 && inlineIdx >= 0) {
                                System.out.println("Inside the while loop of srcIdx ...");
                                String inlineString = description.substring(inlineIdx, description.length());
                                // srcIdx + 10 skips the nine characters of <img src= plus the
                                // opening quote, so description now starts at the URL itself.
                                description = description.substring(srcIdx + 10, description.length());
                                int quoteIdx = description.indexOf(">");
                                // The end of the inline path is looked up in this order: "\" />",
                                // "\">", "\"  >". If none is found, the substring below throws,
                                // and no inline image is embedded because the exception reaches
                                // the catch further down, which restores the description.
                                int quoteIdx1 = inlineString.indexOf("\" />");
                                if (quoteIdx1 == -1) {
                                    quoteIdx1 = inlineString.indexOf("\">");
                                }
                                if (quoteIdx1 == -1) {
                                    quoteIdx1 = inlineString.indexOf("\"  >");
                                }
                                // The image URL is taken up to the tag's >, so it can still hold
                                // the closing quote and other attributes. The loop below trims it
                                // at the first quote.
                                imageUrls.add(description.substring(0, quoteIdx));
                                String inlineURL = inlineString.substring(0, quoteIdx1);
                                inlineUrls.add(inlineURL);
                                try {
                                    // quoteIdx + 4 moves past the > and three more characters. If
                                    // that runs past the end, the failure is only logged and the
                                    // next search starts from the current URL.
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
								// The file is read relative to the working directory's parent: ..
								// plus separator plus the inlineimages path, cut at its first
								// quote. For inlineimages/x.png that is ../inlineimages/x.png.
								String fileName = ".." + File.separator + (String) inlineUrls.get(i);
								int temp = fileName.indexOf("\"");
								String replaceUrl = (String) imageUrls.get(i);
								int replaceTemp = replaceUrl.indexOf("\"");
								// Keeps the recorded URL only up to its first quote, so just the
								// src value is replaced in the body.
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
								// An image is embedded only when the file exists and its canonical
								// path lies under ../inlineimages. Every other image keeps its URL
								// in the body.
								if (file.exists() && file.isFile() && isInsideFolder(new File(".." + File.separator + "inlineimages"), file)) {
									FileDataSource source = new FileDataSource(file);
									DataHandler handler = new DataHandler(source);
									MimeBodyPart imageMbp = new MimeBodyPart();
									imageMbp.setDataHandler(handler);
									// The part gets Content-ID <Imagei>, and the URL in content
									// becomes cid:Imagei, which mail readers resolve to that part.
									// replaceAll treats the URL as a regular expression.
									imageMbp.setHeader("Content-ID", "<Image" + i + ">");
									String partId = "cid:Image" + i;
									parts.add(imageMbp);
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
                            description = content;
                        }
                    }
                    if (contentType != null) {
                        // The charset is added to the content type either way, so an HTML caller's
                        // body goes out as text/html;charset= plus the charset.
                        mbp1.setContent(description, 
                                        contentType + ";charset=" + charSet);
                    } else {
                        mbp1.setContent(description, 
                                        "text/plain;charset=" + charSet);
                    }
                    // The same charsets that get a base64 subject also get a base64 body through
                    // the Content-Transfer-Encoding header.
                    if ("ISO-2022-JP".equals(charSet) || "X-WINDOWS-ISO2022JP".equals(charSet) || 
                        "GB2312".equals(charSet)) {
                        mbp1.setHeader("Content-Transfer-Encoding", "base64");
                    }
                    // create the Multipart and its parts to it
                    Multipart mp = new MimeMultipart("mixed");
                    // The text part always comes first, then the images found in the body, then
                    // the per-thread inline images, then file attachments, all in one
                    // multipart/mixed.
                    mp.addBodyPart(mbp1);
                    for (int j = 0; j < parts.size(); j++) {
                        mp.addBodyPart((MimeBodyPart) parts.get(j));
                    }
                    // inlineAttachments maps a Content-ID to a file path. It is held per thread
                    // and cleared after one message, so a later call does not attach the images
                    // again.
                    HashMap inlineAttachments = this.inlineAttachmentsOfThread.get();
                    if (inlineAttachments != null && inlineAttachments.size() > 0) {
                        Iterator it = inlineAttachments.keySet().iterator();
                        while (it.hasNext()) {
                            // Each key is a Content-ID and its value a file path. The part is
                            // marked <key>, so the body can refer to it as cid:key.
                            String content_id = (String)it.next();
                            MimeBodyPart embedImage2 = new MimeBodyPart();
                            FileDataSource ds2 = new FileDataSource(new File((String)inlineAttachments.get(content_id)));
                            embedImage2.setDataHandler(new DataHandler(ds2));
                            embedImage2.setHeader("Content-ID", "<" + content_id + ">");
                            mp.addBodyPart(embedImage2);
                        }
                        this.inlineAttachmentsOfThread.remove();
                    }
                    // Attachments are added only for non-empty paths that name an existing regular
                    // file; other paths are skipped without error. Each file's own name becomes
                    // the attachment name.
                    if (fileAttachments != null) {
                        for (int i = 0; i < fileAttachments.length; i++) {
                            String att = fileAttachments[i];
                            File file = new File(att);
                            logger.log(Level.INFO, "file.exists() : {0} file.isFile() : {1}", new String[] {new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
                            if (att != null && !att.equals("") && file.exists() && file.isFile()) {
                                MimeBodyPart mbp2 = new MimeBodyPart();
                                FileDataSource fds = new FileDataSource(att);
                                mbp2.setDataHandler(new DataHandler(fds));
                                // The attachment name is base64-encoded in the message charset for
                                // the same three charsets, and otherwise encoded by the default
                                // MimeUtility rule.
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
                    // The Date header records the moment the message is built, just before
                    // sending.
                    message.setSentDate(currentDate);
                    if (inReplyTo != null) {
                        System.out.println("IRT is not null so setting it to mess obj");
                        // In-Reply-To lets mail clients thread this message under the earlier one
                        // with that Message-ID.
                        message.setHeader("In-Reply-To", inReplyTo);
                    }
                    // The first optional argument is a priority text. no_priority adds no header;
                    // text containing high gives High, containing low gives Low, anything else
                    // Medium. high_priority gives High.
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
                    // Transport.send connects with the session's properties and authenticator.
                    // JavaMail assigns the Message-ID while saving the message during the send, so
                    // it is read only afterwards.
                    Transport.send(message);
                    messageID = message.getMessageID();
                    logger.log(Level.INFO, " message " + messageID);
                }
                return messageID;
            } catch (MessagingException me) {
                me.printStackTrace();
                ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", 
                                                                    me);
                // MessagingException, from building or sending, and encoding failures are both
                // wrapped with code 18013.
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

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content) throws ServiceDeskException {
        // Stores a notification with no type and no Message-ID. Every populateNotificationTable
        // overload ends in the thirteen-argument form further down.
        return populateNotificationTable(toID, fromID, desc, content, null, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID) throws ServiceDeskException {
        // Adds type and Message-ID; no recipient addresses are recorded.
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, null, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress) throws ServiceDeskException {
        // Records the TO list as recipient rows as well.
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress) throws ServiceDeskException {
        // Adds the CC list; no attachments, BCC or module.
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, null, null, null, null);
    }

    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize) throws ServiceDeskException {
        // fileAttachments and attSize are names and sizes separated the way
        // AttachmentUtil.addAttachments expects.
        return populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, null, null);
    }

    /** The attachments are filed under the module given (Notifications when null). */
    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize, String module) throws ServiceDeskException {
        // The module decides where the attachment records are filed; null files them under
        // Notifications.
        return populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, null, null, module);
    }

    /** The notification, marked public (ISPUBLIC) when the requester is among its recipients. */
    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize, String bccAddress, boolean isPublic) throws ServiceDeskException {
        // The notification is stored first. Only then is ISPUBLIC set, by reading the row back and
        // updating it in a second write.
        Long notificationID = populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, bccAddress, (String[]) null);
        if (notificationID != null && isPublic) {
            try {
                DataObject notificationDO = DataAccess.get("Notification", new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL));
                Row row = notificationDO.getFirstRow("Notification");
                row.set("ISPUBLIC", Boolean.TRUE);
                notificationDO.updateRow(row);
                DataAccess.update(notificationDO);
            } catch (Exception e) {
                // A failure of that second write is rethrown without an error code, although the
                // notification row already exists.
                throw new ServiceDeskException(e.getMessage(), e);
            }
        }
        return notificationID;
    }

    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize, String bccAddress, String[] attachFiles) throws ServiceDeskException {
        // No module, so attachments are filed under Notifications.
        return populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, bccAddress, attachFiles, null);
    }

    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize, String bccAddress, String[] attachFiles, String module) throws ServiceDeskException {

        Long notificationID = null;

        try {
            // getting rid of "Style" attribute set for the word getting highlighted during spell check
            if (content.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1) {
                content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
            } else {
                content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
            }

            // Without a sender, the user whose FIRST_NAME is System becomes SENDERID.
            if (fromID == null) {
                fromID = (Long) dbUtil.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", QueryConstants.EQUAL), "USER_ID");
            }

            logger.log(Level.FINE, " fromID " + fromID);

            long currentTime = System.currentTimeMillis();
            // All rows go into one DataObject and are written by a single DataAccess.add below.
            DataObject notifyDO = DataAccess.constructDataObject();
            Row notifyRow = new Row("Notification");
            Row notify2DescRow = new Row("NotificationToDescription");
            Row msgidRow = new Row("Notification_MessageId");
            String fromStrID = fromID.toString();
            // For sender id 1 with HTML notifications off, the stored text is stripped of HTML and
            // its newlines become <br>, so it shows line by line. Other senders keep the content
            // as given.
            if ("1".equals(fromStrID) && !sdUtil.isHtmlEnabledForNotification()) { //Escape html for system notification message
                content = sdUtil.getHTMLStrippedValue(content);
                content = content.replaceAll("\n", "<br>");
            }
            notifyRow.set("NOTIFICATIONTYPE", notificationType);
            notifyRow.set("NOTIFICATIONTITLE", desc);
            // the request's view reads the description from the notification itself too
            notifyRow.set("NOTIFICATIONDESCRIPTION", content);
            notifyRow.set("NOTIFICATIONDATE", new Long(currentTime));
            notifyRow.set("SENDERID", fromID);
            notifyRow.set("RECIPIENTID", toUserID);
            notifyRow.set("MESSAGEID", messageID);
            // Reply types (REQREPLY, CCREPLY, NOTIFYREPLY) are marked DISPLAYSTATUS true. Other
            // types leave the column unset here.
            if ("REQREPLY".equals(notificationType) || "CCREPLY".equals(notificationType) || "NOTIFYREPLY".equals(notificationType)) {
                notifyRow.set("DISPLAYSTATUS", true);
            }
            notifyDO.addRow(notifyRow);

            notify2DescRow.set("NOTIFICATIONDESCRIPTION", content);
            // The child rows take the NOTIFICATIONID value that the new notifyRow holds before the
            // add. After DataAccess.add the same column is read again to return the id.
            notify2DescRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            notifyDO.addRow(notify2DescRow);

            msgidRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            msgidRow.set("MESSAGEID", messageID);
            notifyDO.addRow(msgidRow);

            Vector toVec = new Vector();
            // Addresses are split on commas and stored lower-cased, one Notification_Recipients
            // row each, tagged TO, CC or BCC. A row that cannot be added is only logged.
            if ((toAddress != null) && (!toAddress.equals(""))) {
                toVec = strUtil.makeVector(toAddress, ",");
                for (int i = 0; i < toVec.size(); i++) {
                    try {
                        Row notRecp1 = new Row("Notification_Recipients");
                        notRecp1.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String toID = (String) toVec.get(i);
                        notRecp1.set("RECIPIENT_EMAIL", toID.toLowerCase());
                        notRecp1.set("TO_CC_BCC", "TO");
                        notifyDO.addRow(notRecp1);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }

                }
            }

            if ((ccAddress != null) && (!ccAddress.equals(""))) {
                Vector ccVec = strUtil.makeVector(ccAddress, ",");
                ccVec = strUtil.makeVector(ccAddress, ",");
                for (int i = 0; i < ccVec.size(); i++) {
                    // skip addresses already present in the TO list
                    boolean duplicate = false;
                    for (int j = 0; j < toVec.size(); j++) {
                        // The comparison is case-sensitive and uses the strings as split, before
                        // the lower-casing applied when the row is built.
                        if (Objects.equals(ccVec.get(i), toVec.get(j))) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) {
                        // Removing the duplicate and stepping i back keeps the loop on the element
                        // that moved into slot i. For CC b,c with b in TO, b is removed, i returns
                        // to 0, and c is checked next.
                        ccVec.remove(i);
                        i--;
                        continue;
                    }
                    try {
                        Row notRecp2 = new Row("Notification_Recipients");
                        notRecp2.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String ccID = (String) ccVec.get(i);
                        notRecp2.set("RECIPIENT_EMAIL", ccID.toLowerCase());
                        notRecp2.set("TO_CC_BCC", "CC");
                        notifyDO.addRow(notRecp2);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }
                }
            }

            if ((bccAddress != null) && (!bccAddress.equals(""))) {
                Vector bccVec = strUtil.makeVector(bccAddress, ",");
                bccVec = strUtil.makeVector(bccAddress, ",");
                for (int i = 0; i < bccVec.size(); i++) {
                    // skip addresses already present in the TO list
                    boolean duplicate = false;
                    // BCC is compared with TO only, so an address in both CC and BCC gets one row
                    // for each.
                    for (int j = 0; j < toVec.size(); j++) {
                        if (Objects.equals(bccVec.get(i), toVec.get(j))) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) {
                        bccVec.remove(i);
                        i--;
                        continue;
                    }
                    try {
                        Row notRecp2 = new Row("Notification_Recipients");
                        notRecp2.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String bccID = (String) bccVec.get(i);
                        notRecp2.set("RECIPIENT_EMAIL", bccID.toLowerCase());
                        notRecp2.set("TO_CC_BCC", "BCC");
                        notifyDO.addRow(notRecp2);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }
                }
            }
            DataAccess.add(notifyDO);
            if ((fileAttachments != null) && (!fileAttachments.equals(""))) {
                // Attachment records go under the module (Notifications by default) with the
                // sender as owner and the notification's id and creation time.
                AttachmentUtil.getInstance().addAttachments(fileAttachments, attSize, module == null ? "Notifications" : module, fromID, (Long) notifyRow.get("NOTIFICATIONID"), currentTime, attachFiles);
            }

            notificationID = (Long) notifyRow.get("NOTIFICATIONID");
            logger.log(Level.INFO, " notificationID  FAC" + notificationID);
        } catch (Exception e) {
            // Every failure, a null content or a failed add among them, becomes code 18016 with
            // the cause's text in the message.
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification." + e);
            sde.setErrorCode(18016);
            throw sde;
        } 
        return notificationID;

    }

    public static String formateDate(Long time, String dateStr) {
        // Formats milliseconds since the epoch with the pattern and US English month names. Zero
        // or negative times give -, and the time must not be null.
        if (time > 0) {
            Date dt = new Date(time.longValue());
            SimpleDateFormat sd = new SimpleDateFormat(dateStr, Locale.US);
            return sd.format(dt);
        }
        return "-";
    }

    public SelectQueryImpl getSelectQuery(String moduleName, Object id) {
        // Module record with no department filter, no second id and no conversation.
        return getSelectQuery(moduleName, id, null);
    }

    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID) {
        // No second id and no conversation, so the Request branch filters on the work order alone.
        return getSelectQuery(moduleName, id, depID, null, false);
    }

    // Builds the select query that loads the data for the given notification module.
    // Join types: 1 and 2 are the library's join type codes; criteria comparator 0 is "equal".
    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID, Long id2, boolean isConversation) {
        // Stays null for a module name with no branch here, so callers must pass one of the names
        // below.
        SelectQueryImpl sq = null;
        if (moduleName.equals("SelfLogin") || moduleName.equals("ForgetPasswd")) {

            logger.log(Level.INFO, "getselectQuery user_id ::::::::"+id);
            // User registration and password mails load the user with department-specific
            // requester fields, the user's account, and global contact and account fields.
            sq = new SelectQueryImpl(new Table("SDUser"));
            String column1[]={"USERID"};
            String column1a[]={"USERID"};
           
            Join join1 = new Join("SDUser", "DepartmentUser", column1,column1a, Join.LEFT_JOIN);
            sq.addJoin(join1);
            String column12[]={"DEPARTMENTUSERID"};
            String column12a[]={"DEPARTMENTUSERID"};
           
            Join join2 = new Join("DepartmentUser", "Requester_Fields", column12,column12a, Join.LEFT_JOIN);
            sq.addJoin(join2);
            
            String column13[]={"REQUESTER_ID"};
            Join join3 = new Join("SDUser", "Customer_Requester",column1,column13, Join.LEFT_JOIN);
            sq.addJoin(join3);
            
            String column14[]={"CUSTOMER_ID"};
            String column14a[]={"ACCOUNTID"};
            Join join4 = new Join("Customer_Requester", "Department_Account", column14, column14a, Join.LEFT_JOIN);
            sq.addJoin(join4);
            
            String column15[]={"DEPARTMENT_ACCOUNTID"};
            String column15a[]={"DEPARTMENT_ACCOUNTID"};
            
            Join join5 = new Join("Department_Account", "Customer_Fields", column15,column15a, Join.LEFT_JOIN);
            sq.addJoin(join5);

            String column16[]={"CUSTOMER_ID"};
            String column16a[]={"ACCOUNTID"};

            Join join6 = new Join("Customer_Requester", "GlobalAccount_Fields", column16,column16a, Join.LEFT_JOIN);
            sq.addJoin(join6);

            String column17[]={"USERID"};

            Join join7 = new Join("SDUser", "GlobalContact_Fields", column1,column17, Join.LEFT_JOIN);
            sq.addJoin(join7);                
            
//          select fields
            sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "DEPARTMENTUSERID"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUSTOMER_ID"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            sq.addSelectColumn(Column.getColumn("Department_Account", "DEPARTMENT_ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Customer_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("GlobalContact_Fields", "*"));
            
//          add criteria 
            Criteria depCrit = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), depID, QueryConstants.EQUAL);
            Criteria userCrit = new Criteria(Column.getColumn("SDUser", "USERID"), id, QueryConstants.EQUAL);
            Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, QueryConstants.EQUAL);
            Criteria depAccCrit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, QueryConstants.EQUAL);
            
            Criteria depAccUsrCrit1 = depCrit.and(userCrit);
            Criteria depAccUsrCrit2 = depAccCrit.or(depAccCrit1);
            Criteria depAccUsrCrit = depAccUsrCrit1.and(depAccUsrCrit2);
            
            
            sq.setCriteria(depAccUsrCrit);
        } else if (moduleName.equals("AutoAssociation")) { // get all info of this requester

            // Loads a requester's user, contact info, account organization with its contact info,
            // and account manager. The aliases keep repeated tables apart.
            sq = new SelectQueryImpl(new Table("Customer_Requester"));
            // join SDUser 
            String column31[]={"REQUESTER_ID"};
            String column32[]={"USERID"};
            Join join3 = new Join("Customer_Requester", "SDUser", column31,column32, Join.LEFT_JOIN);
            sq.addJoin(join3);
            // join AAAUser 
            String column41[]={"USERID"};
            String column42[]={"USER_ID"};
            
            Join join4 = new Join("SDUser", "AaaUser", column41,column42, Join.LEFT_JOIN);
            sq.addJoin(join4);
            
             // join user contactinfo
            String column15[] = {"USER_ID"};
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, Join.LEFT_JOIN);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            // The alias lets AaaContactInfo be joined twice, as UserContactInfo for the user and
            // as OrgContactInfo for the organization.
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join16);
             // join orginazation 
            String column31a[]={"CUSTOMER_ID"};
            String column32a[]={"ORG_ID"};
            Join join31 = new Join("Customer_Requester", "AaaOrganization", column31a,column32a, Join.LEFT_JOIN);
            sq.addJoin(join31);
           
            String column33[]={"ORG_ID"};
            Join join33 = new Join("AaaOrganization", "AaaOrgContactInfo", column33,column33, Join.LEFT_JOIN);
            sq.addJoin(join33);
            
             // join org contactinfo
            String column17[] = {"CONTACTINFO_ID"};
            Join join17 = new Join("AaaOrgContactInfo", "AaaContactInfo", column17, column17,"AaaOrgContactInfo","OrgContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join17);
			 
			// join account manager
            String column45[]={"CUSTOMER_ID"};
            Join join45 = new Join("Customer_Requester", "Customer_Salesrep", column45,column45, Join.LEFT_JOIN);
            sq.addJoin(join45);
			
            String column46a[]={"SALESREP_ID"};
            String column46b[]={"USER_ID"};
            Join join46 = new Join("Customer_Salesrep", "AaaUser", column46a,column46b, "Customer_Salesrep","AccManager",Join.LEFT_JOIN);
            sq.addJoin(join46);
            
             // select fields
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "*"));
            
             sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

             sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
             
             sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));

			 // account manager table fields
             sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));
             sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));

             //add Criteria
             sq.setCriteria(new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), id, QueryConstants.EQUAL));
        } else if (moduleName.equals("MoveRequest")) {
            // INNER joins mean a request with no department, or with no WorkOrder_Threaded row
            // whose THD_WOID is this request, returns no rows.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            String column11[] = {"DEPARTMENTID"};
            String column12[] = {"DEPARTMENTID"};

            Join join1 = new Join("WorkOrder", "Department", column11, column12, Join.INNER_JOIN);
            sq.addJoin(join1);

            String column21[] = {"REQUESTERID"};
            String column22[] = {"USERID"};

            Join join2 = new Join("WorkOrder", "SDUser", column21, column22, Join.LEFT_JOIN);
            sq.addJoin(join2);

            String column31[] = {"USERID"};
            String column32[] = {"USER_ID"};
            Join join3 = new Join("SDUser", "AaaUser", column31, column32, Join.LEFT_JOIN);
            sq.addJoin(join3);

            String column4[] = {"WORKORDERID"};
            String column42[] = {"THD_WOID"};

            Join join4 = new Join("WorkOrder", "WorkOrder_Threaded", column4, column42, Join.INNER_JOIN);
            sq.addJoin(join4);

            //select fields
            sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));

            sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));

            sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
            sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, QueryConstants.EQUAL));
        } else if (moduleName.equals("Request")) {

            // The main query behind request templates. WorkOrderStates is INNER joined, so a
            // request needs its state row to be found at all.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            // join workorder states table
            String column1[] = {"WORKORDERID"};
            Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, Join.INNER_JOIN);
            sq.addJoin(join1);
            // join workorder_fields
            Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, Join.LEFT_JOIN);
            sq.addJoin(join2);
            
             // link work order with recipients table
            String baseTableColumnsWO[] = {"WORKORDERID"};
            String referencedTableColumnsWOREC[] = {"WORKORDERID"};
            Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, Join.LEFT_JOIN);
            sq.addJoin(joinWoWoREC);
            
            
            // For conversations the requester and user tables hang off the Conversation row.
            // Variables then name the conversation's sender instead of the request's requester.
            if(isConversation) {
            	// Join workorder table and conversation table
            	String baseTableColumns19[] = {"WORKORDERID"};
                String referencedTableColumns19[] = {"WORKORDERID"};
                Join join19 = new Join("WorkOrder", "Conversation", baseTableColumns19, referencedTableColumns19, Join.LEFT_JOIN);
                sq.addJoin(join19);
                
              //Join conversation desc tables
            	String conversation_ConvColumn[] = {"CONVERSATIONID"};
            	String conversationDesc_Column[] = {"CONVERSATIONID"};

            	Join join_Conversation_ConversationDesc = new Join("Conversation", "ConversationDescription", conversation_ConvColumn, conversationDesc_Column, Join.LEFT_JOIN);
            	sq.addJoin(join_Conversation_ConversationDesc);
            	
             // join conversation recipients
                String conversation_ConvColumn1[] = {"CONVERSATIONID"};
                String conversationRec_Column[] = {"CONVERSATIONID"};

                Join join_Conversation_ConversationRec = new Join("Conversation", "Conversation_Recipients", conversation_ConvColumn1, conversationRec_Column, Join.LEFT_JOIN);
                sq.addJoin(join_Conversation_ConversationRec);

                String conv_requester1[] = {"REQUESTERID"};
                String conv_requester2[] = {"USERID"};

                Join join3 = new Join("Conversation", "SDUser", conv_requester1, conv_requester2, Join.LEFT_JOIN);
                sq.addJoin(join3);
               
                String conv_requester3[]={"USERID"};
                String conv_requester4[]={"USER_ID"};
                Join join4 = new Join("SDUser", "AaaUser", conv_requester3,conv_requester4, Join.LEFT_JOIN);
                sq.addJoin(join4);
            	
            }
            else {
            // join sdueser and aaauser only if it is request and not conversation
            // join sd user so we can get from requester emailed mapped to request/conversation
            String column31[] = {"REQUESTERID"};
            String column32[] = {"USERID"};
            Join join3 = new Join("WorkOrder", "SDUser", column31, column32, Join.LEFT_JOIN);
            sq.addJoin(join3);
            //join adventnet user table
            String column41[] = {"USERID"};
            String column42[] = {"USER_ID"};
            Join join4 = new Join("SDUser", "AaaUser", column41, column42, Join.LEFT_JOIN);
            sq.addJoin(join4);
           
            }
            
            // join mode definition table
            String column5[] = {"MODEID"};
            Join join5 = new Join("WorkOrder", "ModeDefinition", column5, column5, Join.LEFT_JOIN);
            sq.addJoin(join5);               

            // join sla definition table
            String column6[] = {"SLAID"};
            Join join6 = new Join("WorkOrder", "SLADefinition", column6, column6, Join.LEFT_JOIN);
            sq.addJoin(join6);

            String column7[] = {"WORKORDERID"};
            Join join7 = new Join("WorkOrder", "WorkOrderToDescription", column7, column7, Join.LEFT_JOIN);
            sq.addJoin(join7);

            // join with status definition table
            String column8[] = {"STATUSID"};
            Join join8 = new Join("WorkOrderStates", "StatusDefinition", column8, column8, Join.LEFT_JOIN);
            sq.addJoin(join8);

            // join with category id
            String column9[] = {"CATEGORYID"};
            Join join9 = new Join("WorkOrderStates", "CategoryDefinition", column9, column9, Join.LEFT_JOIN);
            sq.addJoin(join9);

            // join with sub category definition table
            String column9a[] = {"SUBCATEGORYID"};
            Join join9a = new Join("WorkOrderStates", "SubCategoryDefinition", column9a, column9a, Join.LEFT_JOIN);
            sq.addJoin(join9a);

            // join with Item definition table
            String column9b[] = {"ITEMID"};
            Join join9b = new Join("WorkOrderStates", "ItemDefinition", column9b, column9b, Join.LEFT_JOIN);
            sq.addJoin(join9b);

            // join with priority definition
            String column10[] = {"PRIORITYID"};
            Join join10 = new Join("WorkOrderStates", "PriorityDefinition", column10, column10, Join.LEFT_JOIN);
            sq.addJoin(join10);

            // join with leve definition
            String column11[] = {"LEVELID"};
            Join join11 = new Join("WorkOrderStates", "LevelDefinition", column11, column11, Join.LEFT_JOIN);
            sq.addJoin(join11);

            // join with reqest resolution table
            String column12[] = {"REQUESTID"};
            // RequestResolution is joined on its REQUESTID against WorkOrder.WORKORDERID, through
            // column1.
            Join join12 = new Join("WorkOrder", "RequestResolution", column1, column12, Join.LEFT_JOIN);
            sq.addJoin(join12);

            
             // join user contactinfo
            String column15[] = {"USER_ID"};
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, Join.LEFT_JOIN);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            // The requester's contact row is aliased UserContactInfo, the name other code reads
            // the requester's EMAILID from.
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join16);

	        // join to workorder_queue
            String column17[] = {"WORKORDERID"};
            Join join17 = new Join("WorkOrder", "WorkOrder_Queue",column17,column17, Join.LEFT_JOIN);
            sq.addJoin(join17);

            // join to queue definition
            String column18[] = {"QUEUEID"};
            Join join18 = new Join("WorkOrder_Queue", "QueueDefinition",column18,column18, Join.LEFT_JOIN);
            sq.addJoin(join18);
            
             // join with sdUsers , aaa users and their contact infoa (for owner)
            String base20[] = {"OWNERID"};
            String reference20[] = {"USERID"};
            // The owner's user, name and contact rows are joined again under the aliases SDOwner,
            // AaaOwner, TechuserContactInfo and TechContactInfo, so they do not clash with the
            // requester's.
            Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates","SDOwner", Join.LEFT_JOIN);
            sq.addJoin(join20);
            
            String base21[] = {"USERID"};
            String reference21[] = {"USER_ID"};
            Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner","AaaOwner",Join.LEFT_JOIN);
            sq.addJoin(join21);
            
            String base21a[] = {"USER_ID"};
            String reference21a[] = {"USER_ID"};
            Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo",Join.LEFT_JOIN);
            sq.addJoin(join21a);
            
             String base23[] = {"CONTACTINFO_ID"};
            String reference23[] = {"CONTACTINFO_ID"};
            Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23,"TechuserContactInfo","TechContactInfo",Join.LEFT_JOIN);
            sq.addJoin(join23);
            
			// link work order with customer requester table
			String baseTableColumns30[] = {"REQUESTERID"};
            String referencedTableColumns30[] = {"REQUESTER_ID"};
            Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, Join.LEFT_JOIN);
            sq.addJoin(join30);

			 // link work order with workorder account table
            String baseTableColumns30a[] = {"WORKORDERID"};
            String referencedTableColumns30a[] = {"WORKORDERID"};
            Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, Join.LEFT_JOIN);
            sq.addJoin(join30a);
            
             // link account,sub account with the org table.
            String baseTableColumns31[] = {"ACCOUNTID"};
            String referencedTableColumns31[] = {"ORG_ID"};
            Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, Join.LEFT_JOIN);
            sq.addJoin(join31);
            
            String baseTableColumns31a[] = {"SUBACCOUNTID"};
            String referencedTableColumns31a[] = {"ORG_ID"};
            // AaaOrganization is joined a second time, on SUBACCOUNTID, under the alias SubAccName
            // to read the sub-account name.
            Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a,"WorkOrder_Account","SubAccName", Join.LEFT_JOIN);
            sq.addJoin(join31a);
            
            String baseTableColumns32[] = {"ORG_ID"};
            String referencedTableColumns32[] = {"ORG_ID"};
            Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, Join.LEFT_JOIN);
            sq.addJoin(join32);

            String baseTableColumns33[] = {"CONTACTINFO_ID"};
            String referencedTableColumns33[] = {"CONTACTINFO_ID"};
            Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33,"AaaOrgContactInfo","OrgContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join33);
			
			// join products
            String baseTableColumns40[] = {"WORKORDERID"};
            String referencedTableColumns40[] = {"WORKORDERID"};
            Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40,referencedTableColumns40, Join.LEFT_JOIN);
            sq.addJoin(join40);

            String baseTableColumns41[] = {"PRODUCT_ID"};
            String referencedTableColumns41[] = {"COMPONENTID"};
            Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41,referencedTableColumns41, Join.LEFT_JOIN);
            sq.addJoin(join41);

            String baseTableColumns42[] = {"COMPONENTTYPEID"};
            String referencedTableColumns42[] = {"COMPONENTTYPEID"};
            Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42,referencedTableColumns42, Join.LEFT_JOIN);
            sq.addJoin(join42);
			
            Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[]{"APPR_STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN);
            sq.addJoin(join22);

			 // join account manager
            String baseTableColumns44[]={"ACCOUNTID"};
            String referencedTableColumns44[]={"CUSTOMER_ID"};
            Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44,referencedTableColumns44, Join.LEFT_JOIN);
            sq.addJoin(join44);
			
            String baseTableColumns45a[]={"SALESREP_ID"};
            String referencedTableColumns45a[]={"USER_ID"};
            // The account manager's AaaUser row is aliased AccManager; other code reads USER_ID
            // from that alias to find the sales rep.
            Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45a,referencedTableColumns45a, "Customer_Salesrep","AccManager",Join.LEFT_JOIN);
            sq.addJoin(join45);
            
            // request aging
            String baseTableColumns46[] = {"DEPARTMENTID"};
            String referencedTableColumns46[] = {"DEPARTMENTID"};
            // RequestAging is joined by department and gives REQUESTCLOSINGDAYS for the request's
            // department.
            Join join46 = new Join("WorkOrder","RequestAging", baseTableColumns46, referencedTableColumns46, Join.LEFT_JOIN);
            sq.addJoin(join46);
            
			// survey
			String baseTableColumns47[] = {"WORKORDERID"};
            String referencedTableColumns47[] = {"WORKORDERID"};
            Join join47 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns47, referencedTableColumns47, Join.LEFT_JOIN);
            sq.addJoin(join47);
			
			String baseTableColumns48[] = {"SURVEYID"};
            String referencedTableColumns48[] = {"SURVEYID"};
            Join join48 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns48, referencedTableColumns48, Join.LEFT_JOIN);
            sq.addJoin(join48);

         // With a notification id in id2 and no conversation, the request's notifications are
         // joined, and the criteria below keep only that notification.
         if (id2 != null && !isConversation) {
        	 String baseTableColumns49[] = {"WORKORDERID"};
             String referencedTableColumns49[] = {"WORKORDERID"};
             Join join49 = new Join("WorkOrder", "Notify_WorkOrder", baseTableColumns49, referencedTableColumns49, Join.LEFT_JOIN);
             sq.addJoin(join49);
             
             String baseTableColumns50[] = {"NOTIFICATIONID"};
             String referencedTableColumns50[] = {"NOTIFICATIONID"};
             Join join50 = new Join("Notify_WorkOrder", "Notification", baseTableColumns50, referencedTableColumns50, Join.LEFT_JOIN);
             sq.addJoin(join50);
        }

        
            // JOIN TABLES FOR SD USER FOR CREATOR 
            String base51[] = {"CREATEDBYID"};
            String reference51[] = {"USERID"};
            // The creator joins use the aliases SDCreator and AaaCreator, the third user chain in
            // this query.
            Join join51 = new Join("WorkOrder", "SDUser", base51, reference51,"WorkOrder","SDCreator", Join.LEFT_JOIN);
            sq.addJoin(join51);
            
            String base52[] = {"USERID"};
            String reference52[] = {"USER_ID"};
            Join join52 = new Join("SDUser", "AaaUser", base52, reference52,"SDCreator","AaaCreator",Join.LEFT_JOIN);
            sq.addJoin(join52);
			
			 sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "*"));
			sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "*"));
            
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));

             sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "FR_DUETIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDBYID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
             
             sq.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));

             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "RESOLUTION_COMMENTS"));
             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "OWNERID"));

             sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));

             sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
             sq.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));

             sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

             sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODEID"));
             sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODENAME"));

             sq.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
             sq.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

             sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
             sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));

             sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));
             sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"));
             
             sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
             sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));

             sq.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
             sq.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));

             sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYID"));
             sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYNAME"));

             sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));
             sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELNAME"));

             sq.addSelectColumn(Column.getColumn("RequestResolution", "REQUESTID"));
             sq.addSelectColumn(Column.getColumn("RequestResolution", "RESOLUTION"));

             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
             sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
             sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
             
             if(isConversation) {
            	 sq.addSelectColumn(Column.getColumn("Conversation", "*"));
             	 sq.addSelectColumn(Column.getColumn("ConversationDescription", "*"));
             }
                             
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));

			 sq.addSelectColumn(Column.getColumn("WorkOrder_Account", "*"));

			 sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
			 
			sq.addSelectColumn(Column.getColumn("SubAccName", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "NAME"));

			 sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));
			 
			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "*"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
			 
			sq.addSelectColumn(Column.getColumn("SDOwner", "USERID"));
			sq.addSelectColumn(Column.getColumn("SDOwner", "JOBTITLE"));
            
             sq.addSelectColumn(Column.getColumn("AaaOwner", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOwner", "FIRST_NAME"));
             
            sq.addSelectColumn(Column.getColumn("SDCreator", "USERID"));
           
            sq.addSelectColumn(Column.getColumn("AaaCreator", "USER_ID"));

            sq.addSelectColumn(Column.getColumn("AaaCreator", "FIRST_NAME"));
            
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "LANDLINE"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "MOBILE"));
            
            sq.addSelectColumn(Column.getColumn("TechuserContactInfo", "USER_ID"));
            
            sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));
			
            sq.addSelectColumn(Column.getColumn("RequestAging", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("RequestAging", "REQUESTCLOSINGDAYS"));

			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients", "*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
            if (id2 != null && !isConversation) {
            	sq.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
            	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
              	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONTITLE"));
              	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONDATE"));
            }
             //add criteria
             Criteria woCrit1 = new Criteria(new Column("WorkOrder", "WORKORDERID"), id, QueryConstants.EQUAL);
             Criteria reqCrit = null;
             if(isConversation) {
                Criteria conCrit1 = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"), id2, QueryConstants.EQUAL);
            	reqCrit =woCrit1.and(conCrit1);
                sq.setCriteria(reqCrit);
             }
             else if (id2 != null && !isConversation) {
             	Criteria notCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"), id2, QueryConstants.EQUAL);
             	reqCrit = woCrit1.and(notCrit1);
             	sq.setCriteria(reqCrit);
             }
             else {
            	 sq.setCriteria(woCrit1);
             }
        } else if (moduleName.equals("JobSheet")) {
            // Same request joins as Request, without conversations, plus global contact and
            // account fields, department account fields, postal address and product fields.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            /* ******************** Join Table Data ********************* */
            // join workorder states table
            String column1[] = {"WORKORDERID"};
            Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, Join.INNER_JOIN);
            sq.addJoin(join1);
            // join workorder_fields
            Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, Join.LEFT_JOIN);
            sq.addJoin(join2);
            
             // link work order with recipients table
            String baseTableColumnsWO[] = {"WORKORDERID"};
            String referencedTableColumnsWOREC[] = {"WORKORDERID"};
            Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, Join.LEFT_JOIN);
            sq.addJoin(joinWoWoREC);

            // join sd user so we can get from requester emailed mapped to request
            String column31[] = {"REQUESTERID"};
            String column32[] = {"USERID"};
            Join join3 = new Join("WorkOrder", "SDUser", column31, column32, Join.LEFT_JOIN);
            sq.addJoin(join3);
            //join adventnet user table
            String column41[] = {"USERID"};
            String column42[] = {"USER_ID"};
            Join join4 = new Join("SDUser", "AaaUser", column41, column42, Join.LEFT_JOIN);
            sq.addJoin(join4);

            // join mode definition table
            String column5[] = {"MODEID"};
            Join join5 = new Join("WorkOrder", "ModeDefinition", column5, column5, Join.LEFT_JOIN);
            sq.addJoin(join5);               

            String column6[] = {"SLAID"};
            Join join6 = new Join("WorkOrder", "SLADefinition", column6, column6, Join.LEFT_JOIN);
            sq.addJoin(join6);

            String column7[] = {"WORKORDERID"};
            Join join7 = new Join("WorkOrder", "WorkOrderToDescription", column7, column7, Join.LEFT_JOIN);
            sq.addJoin(join7);

            // join with status definition table
            String column8[] = {"STATUSID"};
            Join join8 = new Join("WorkOrderStates", "StatusDefinition", column8, column8, Join.LEFT_JOIN);
            sq.addJoin(join8);

            // join with category id
            String column9[] = {"CATEGORYID"};
            Join join9 = new Join("WorkOrderStates", "CategoryDefinition", column9, column9, Join.LEFT_JOIN);
            sq.addJoin(join9);

            // join with sub category definition table
            String column9a[] = {"SUBCATEGORYID"};
            Join join9a = new Join("WorkOrderStates", "SubCategoryDefinition", column9a, column9a, Join.LEFT_JOIN);
            sq.addJoin(join9a);

            // join with Item definition table
            String column9b[] = {"ITEMID"};
            Join join9b = new Join("WorkOrderStates", "ItemDefinition", column9b, column9b, Join.LEFT_JOIN);
            sq.addJoin(join9b);

            // join with priority definition
            String column10[] = {"PRIORITYID"};
            Join join10 = new Join("WorkOrderStates", "PriorityDefinition", column10, column10, Join.LEFT_JOIN);
            sq.addJoin(join10);

            // join with level definition
            String column11[] = {"LEVELID"};
            Join join11 = new Join("WorkOrderStates", "LevelDefinition", column11, column11, Join.LEFT_JOIN);
            sq.addJoin(join11);

            // join with reqest resolution table
            String column12[] = {"REQUESTID"};
            Join join12 = new Join("WorkOrder", "RequestResolution", column1, column12, Join.LEFT_JOIN);
            sq.addJoin(join12);
           
             // join user contactinfo
            String column15[] = {"USER_ID"};
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, Join.LEFT_JOIN);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join16);

	        // join to workorder_queue
            String column17[] = {"WORKORDERID"};
            Join join17 = new Join("WorkOrder", "WorkOrder_Queue",column17,column17, Join.LEFT_JOIN);
            sq.addJoin(join17);

            // join to queue definition
            String column18[] = {"QUEUEID"};
            Join join18 = new Join("WorkOrder_Queue", "QueueDefinition",column18,column18, Join.LEFT_JOIN);
            sq.addJoin(join18);
            
             // join with sdUsers , aaa users and their contact infoa (for owner)
            String base20[] = {"OWNERID"};
            String reference20[] = {"USERID"};
            Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates","SDOwner", Join.LEFT_JOIN);
            sq.addJoin(join20);
            
            String base21[] = {"USERID"};
            String reference21[] = {"USER_ID"};
            Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner","AaaOwner",Join.LEFT_JOIN);
            sq.addJoin(join21);
            
            String base21a[] = {"USER_ID"};
            String reference21a[] = {"USER_ID"};
            Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo",Join.LEFT_JOIN);
            sq.addJoin(join21a);

             String base23[] = {"CONTACTINFO_ID"};
            String reference23[] = {"CONTACTINFO_ID"};
            Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23,"TechuserContactInfo","TechContactInfo",Join.LEFT_JOIN);
            sq.addJoin(join23);
            
			// link work order with customer requester table
			String baseTableColumns30[] = {"REQUESTERID"};
            String referencedTableColumns30[] = {"REQUESTER_ID"};
            Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, Join.LEFT_JOIN);
            sq.addJoin(join30);

			 // link work order with workorder account table
            String baseTableColumns30a[] = {"WORKORDERID"};
            String referencedTableColumns30a[] = {"WORKORDERID"};
            Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, Join.LEFT_JOIN);
            sq.addJoin(join30a);
            
             // link account,sub account with the org table.
            String baseTableColumns31[] = {"ACCOUNTID"};
            String referencedTableColumns31[] = {"ORG_ID"};
            Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, Join.LEFT_JOIN);
            sq.addJoin(join31);
            
            String baseTableColumns31a[] = {"SUBACCOUNTID"};
            String referencedTableColumns31a[] = {"ORG_ID"};
            Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a,"WorkOrder_Account","SubAccName", Join.LEFT_JOIN);
            sq.addJoin(join31a);
            
            String baseTableColumns32[] = {"ORG_ID"};
            String referencedTableColumns32[] = {"ORG_ID"};
            Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, Join.LEFT_JOIN);
            sq.addJoin(join32);

            String baseTableColumns33[] = {"CONTACTINFO_ID"};
            String referencedTableColumns33[] = {"CONTACTINFO_ID"};
            Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33,"AaaOrgContactInfo","OrgContactInfo", Join.LEFT_JOIN);
            sq.addJoin(join33);
			
			// join products
            String baseTableColumns40[] = {"WORKORDERID"};
            String referencedTableColumns40[] = {"WORKORDERID"};
            Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40,referencedTableColumns40, Join.LEFT_JOIN);
            sq.addJoin(join40);

            String baseTableColumns41[] = {"PRODUCT_ID"};
            String referencedTableColumns41[] = {"COMPONENTID"};
            Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41,referencedTableColumns41, Join.LEFT_JOIN);
            sq.addJoin(join41);

            String baseTableColumns42[] = {"COMPONENTTYPEID"};
            String referencedTableColumns42[] = {"COMPONENTTYPEID"};
            Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42,referencedTableColumns42, Join.LEFT_JOIN);
            sq.addJoin(join42);
			
            Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[]{"APPR_STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN);
            sq.addJoin(join22);

			 // join account manager
            String baseTableColumns44[]={"ACCOUNTID"};
            String referencedTableColumns44[]={"CUSTOMER_ID"};
            Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44,referencedTableColumns44, Join.LEFT_JOIN);
            sq.addJoin(join44);
			
            String baseTableColumns45a[]={"SALESREP_ID"};
            String referencedTableColumns45a[]={"USER_ID"};
            Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45a,referencedTableColumns45a, "Customer_Salesrep","AccManager",Join.LEFT_JOIN);
            sq.addJoin(join45);
            
            // request aging
            String baseTableColumns46[] = {"DEPARTMENTID"};
            String referencedTableColumns46[] = {"DEPARTMENTID"};
            Join join46 = new Join("WorkOrder","RequestAging", baseTableColumns46, referencedTableColumns46, Join.LEFT_JOIN);
            sq.addJoin(join46);
            
            String column47[] = {"USERID"};
            String column49[] = {"USERID"};

            Join join_3 = new Join("SDUser", "GlobalContact_Fields", column47,column49, Join.LEFT_JOIN);
            sq.addJoin(join_3);
            
            String column53a[] = {"ORG_ID"};
            String column50a[] = {"ACCOUNTID"};

            // Department_Account is joined from the organization here, and depID narrows it below
            // to that department or to no department.
            Join join_4 = new Join("AaaOrganization", "Department_Account", column53a,column50a, Join.LEFT_JOIN);
            sq.addJoin(join_4);
            
            String column51[] = {"DEPARTMENT_ACCOUNTID"};
            String column51a[] = {"DEPARTMENT_ACCOUNTID"};

            Join join_5 = new Join("Department_Account", "Customer_Fields", column51,column51a, Join.LEFT_JOIN);
            sq.addJoin(join_5);

            String column52[] = {"ACCOUNTID"};
            Join join_6 = new Join("AaaOrganization", "GlobalAccount_Fields", column53a,column52, Join.LEFT_JOIN);
            sq.addJoin(join_6);
            
            String column54[] = {"POSTALADDR_ID"};
            Join join_7 = new Join("AaaOrganization", "AaaPostalAddress", column53a,column54, Join.LEFT_JOIN);
            sq.addJoin(join_7);
            
            String baseTableColumns53[] = {"COMPONENTID"};
            String referencedTableColumns53[] = {"PRODUCTID"};
            Join join_43 = new Join("ComponentDefinition", "Product_Fields", baseTableColumns53,referencedTableColumns53, Join.LEFT_JOIN);
            sq.addJoin(join_43);
            
            /* ************************** End of Joining Table ******************************** */
            
            /* ************************** Add select fields ******************************* */
            // select fields
            
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
            // select fields
            sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "FR_DUETIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
            
            sq.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));

            sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrderStates", "RESOLUTION_COMMENTS"));
			
            sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));

            sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODEID"));
            sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODENAME"));

            sq.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sq.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

            sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));

            sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));
            sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"));
            
            sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
            sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));

            sq.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
            sq.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));

            sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYID"));
            sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYNAME"));


            sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));
            sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELNAME"));

             sq.addSelectColumn(Column.getColumn("RequestResolution", "REQUESTID"));
             sq.addSelectColumn(Column.getColumn("RequestResolution", "RESOLUTION"));
             
             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
            sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
            sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
            
             sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));

			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "WO_PRD_ID"));
			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "PRODUCT_ID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "PARTNO"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
			
			 sq.addSelectColumn(Column.getColumn("SDOwner", "USERID"));
            
             sq.addSelectColumn(Column.getColumn("AaaOwner", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOwner", "FIRST_NAME"));
            
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "LANDLINE"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "MOBILE"));
			
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo", "USER_ID"));

			sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));
            
            sq.addSelectColumn(Column.getColumn("RequestAging", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("RequestAging", "REQUESTCLOSINGDAYS"));
            
            sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "NAME"));
            
            sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
            sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Department_Account","ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
            sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
            sq.addSelectColumn(Column.getColumn("Product_Fields","*"));
            sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));
            /* ***************************** End of selct filds ******************************* */
             //add criteria
            Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, QueryConstants.EQUAL);
            // Without depID no department filter is added, so account field rows of several
            // departments can come back.
            if (depID != null) {
                Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, QueryConstants.EQUAL);
                depAccCrit = depAccCrit.or(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, QueryConstants.EQUAL));
                crit = crit.and(depAccCrit);
            }
            sq.setCriteria(crit);
            
            
        } else if (moduleName.equals("Product")) {
            
            // Here depID carries the account id: notifyOnRequest passes the request's ACCOUNTID to
            // get the customer's row for the product.
            sq = new SelectQueryImpl(new Table("Customer_Product"));
            Criteria crit = new Criteria(Column.getColumn("Customer_Product", "PRODUCT_ID"), id, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), depID, QueryConstants.EQUAL));
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("Customer_Product", "*"));
            
             } else if (moduleName.equals("ContactAddFields")) {
      
             // Requester fields of one user in one department; depID must be given for the
             // DEPARTMENTID filter to match.
             sq = new SelectQueryImpl(new Table("DepartmentUser"));
           
            String column48[] = {"DEPARTMENTUSERID"};
            
            String column48a[] = {"DEPARTMENTUSERID"};

            Join join_2 = new Join("DepartmentUser", "Requester_Fields", column48,column48a, Join.LEFT_JOIN);
            sq.addJoin(join_2);
            // add Criteria
            Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), id, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), depID, QueryConstants.EQUAL));
            sq.setCriteria(crit);
            // add select fields
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "*"));
            
             } else if (moduleName.equals("ServiceContract")) {

            /* ****************** Service Contract Details ************************* */
            sq = new SelectQueryImpl(new Table("ServiceCTRInfo"));

            // join with ServiceCTR_Ref table
            String col21[] = {"CONTRACTINFOID"};
            String col22[] = {"CONTRACTINFOID"};
            // Contract info joins its reference row to reach the contract, then the customer
            // organization, the creator and the support plan with its type.
            Join j2 = new Join("ServiceCTRInfo", "ServiceCTR_Ref", col21, col22, Join.LEFT_JOIN);
            sq.addJoin(j2);
            // join to service with Servce  Ref table
            String col21a[] = {"CONTRACTID"};
            String col22a[] = {"CONTRACTID"};
            Join j2a = new Join("ServiceCTR_Ref", "ServiceCTR", col21a, col22a, Join.LEFT_JOIN);
            sq.addJoin(j2a);
              String baseTableColumns1[] ={"CUSTOMER_ID"};
            String referencedTableColumns1[] = {"ORG_ID"};
            Join join_sla1_pri1 = new Join("ServiceCTR","AaaOrganization",baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
            sq.addJoin(join_sla1_pri1);

            String baseTableColumns5[] ={"CREATEDBY"};
            String referencedTableColumns5[] = {"USER_ID"};
            Join join_sla1_pri5 = new Join("ServiceCTRInfo","AaaUser",baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
            sq.addJoin(join_sla1_pri5);
                            
             String baseTableColumns7[] ={"SUPPORTPLAN_ID"};
            String referencedTableColumns7[] = {"SUPPORTPLAN_ID"};
            Join join_sla1_pri7 = new Join("ServiceCTR","SupportPlanDefinition",baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
            sq.addJoin(join_sla1_pri7);
            
             String baseTableColumns8[] ={"SUPPORTPLANTYPEID"};
            String referencedTableColumns8[] = {"SUPPORTPLANTYPEID"};
            Join join_sla1_pri8 = new Join("SupportPlanDefinition","SupportPlanTypeDefinition",baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
            sq.addJoin(join_sla1_pri8);
            //add select fields
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTID"));
            // The third argument is a column alias such as ContractName, the name under which the
            // value is returned.
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME","ContractName"));
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNUMBER","ContractNumber"));
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "SUPPORTPLAN_ID"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"));
             sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "FROM_DATE","FromDate"));
             sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "TO_DATE","ToDate"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "AccountName"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLAN_ID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME","SupportPlan"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANTYPEID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME","SupportPlanType"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_USED"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_REMAINING"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_USED"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_REMAINING"));
             //Add Criteria
             sq.setCriteria(new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"),id, QueryConstants.EQUAL));
        } else if (moduleName.equals("Organization")) {                         
                        
            // The base table is aliased Organization, and the joins name that alias. The only
            // criterion keeps organizations with no Customer row, so id does not filter.
            sq = new SelectQueryImpl(new Table("AaaOrganization","Organization"));
            
            String baseTableColumns41[] = {"ORG_ID"};
            String referencedTableColumns41[] = {"CUSTOMER_ID"};
            Join join41 = new Join("AaaOrganization", "Customer", baseTableColumns41,referencedTableColumns41, "Organization","OrgCust",Join.LEFT_JOIN);
            sq.addJoin(join41);
            
            String baseTableColumns51[] = {"ORG_ID"};
            String referencedTableColumns51[] = {"ORG_ID"};
            Join join51 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns51,referencedTableColumns51, "Organization","Org_contactinfo",Join.LEFT_JOIN);
            sq.addJoin(join51);
            
            String baseTableColumns52[] = {"CONTACTINFO_ID"};
            String referencedTableColumns52[] = {"CONTACTINFO_ID"};
            Join join52 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns52,referencedTableColumns52, "Org_contactinfo","org_aaacontact",Join.LEFT_JOIN);
            sq.addJoin(join52);
            
            String baseTableColumns42[] = {"ORG_ID"};
            String referencedTableColumns42[] = {"ORG_ID"};
            Join join42 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns42,referencedTableColumns42, "Organization","OrgPostal",Join.LEFT_JOIN);
            sq.addJoin(join42);

           String baseTableColumns43[] = {"POSTALADDR_ID"};
            String referencedTableColumns43[] = {"POSTALADDR_ID"};
            Join join43 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", baseTableColumns43,referencedTableColumns43, "OrgPostal","OrgPostalAddess",Join.LEFT_JOIN);
            sq.addJoin(join43);
            
            Criteria crit = new Criteria(Column.getColumn("OrgCust", "CUSTOMER_ID"), null, QueryConstants.EQUAL); 
            
            //add Criteria
            sq.setCriteria(crit);
             // add select fields
             sq.addSelectColumn(Column.getColumn("Organization", "*"));
             sq.addSelectColumn(Column.getColumn("OrgCust", "*"));
             sq.addSelectColumn(Column.getColumn("Org_contactinfo", "*"));
             sq.addSelectColumn(Column.getColumn("org_aaacontact", "*"));
             sq.addSelectColumn(Column.getColumn("OrgPostal", "*"));
             sq.addSelectColumn(Column.getColumn("OrgPostalAddess", "*"));
        }
        return sq;
    }

    
    private boolean checkForEscalateToID(Long escalateToID){
        boolean result = false;
        try{
            // True when the escalation list has at least one EscalateToN row. Any lookup failure
            // gives false and is logged at FINE only.
            DataObject escToNDo = DataAccess.get("EscalateToN",new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"),escalateToID,QueryConstants.EQUAL));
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
    /** The paths of the logged-in user's uploaded notification attachments, names comma separated. */
    public String[] getAttachmentArray(HttpServletRequest request, String fileNames) throws Exception
    {
        // Uses the logged-in user's id as the folder name and a comma as the separator.
        return getAttachmentArray(String.valueOf(ServiceDeskUtil.getInstance().getLoggedInUserID(request)), fileNames, ",");
    }

    public String[] getAttachmentArray(String userID, String fileNames, String tok)
    {
    	String[] attArr = null;
    	// A null tok means a comma. split treats tok as a regular expression; ##scp## has no
    	// special characters, so it matches literally.
    	if(tok == null)
    	{
    		tok = ",";
    	}
    	// Null or empty fileNames give null, not an empty array.
    	if(fileNames!=null && !"".equals(fileNames))
    	{
    		attArr = fileNames.split(tok);
    	}
    	if(attArr != null)
    	{
    		String notificationsDir = "Attachments" + File.separator + "Notifications"; // where the attachment window (workorder/Attachment.jsp) keeps them
    		String userDir = notificationsDir + File.separator + userID;
    		// The user's folder must itself resolve under Attachments/Notifications. A userID that
    		// climbs out of it makes every name invalid.
    		boolean userDirInside = isInsideFolder(new File(notificationsDir), new File(userDir));
    		Vector validPaths = new Vector();
    		for(int p=0; p<attArr.length; p++)
    		{
    			// Each name is resolved under the user's folder and kept only if its canonical
    			// path stays inside. Rejected names are logged and dropped, so the result can be
    			// shorter than the list.
    			String path = userDir + File.separator + attArr[p];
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
    		// Returns the kept paths in their original order, relative to the working directory.
    		attArr = (String[]) validPaths.toArray(new String[validPaths.size()]);
    	}
    	return attArr;
    }

		

    private static boolean isInsideFolder(File baseDir, File file)
    {
    	try
    	{
    		// Canonical paths resolve .. segments and symbolic links. The trailing separator stops
    		// a sibling folder such as notes2 from counting as inside notes.
    		String basePath = baseDir.getCanonicalPath();
    		if(!basePath.endsWith(File.separator))
    		{
    			basePath = basePath + File.separator;
    		}
    		// The base folder itself is not inside, because its path lacks the trailing separator.
    		// An I/O error also counts as not inside.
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
		 
		    // Joins the server row to its login row and the login's stored password. getFirstValue
		    // reads the first row of each table.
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
		    
		    Join j1 = new Join(tableName,tableName1,baseColumns,baseColumns,Join.LEFT_JOIN);
		    sq.addJoin(j1);
		    
		    baseColumns = new String[]{"PASSWORDID"};
		    
		    Join j2 = new Join(tableName1,tableName2,baseColumns,baseColumns,Join.LEFT_JOIN);
		    sq.addJoin(j2);
		    DataObject outgoingDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		    
		    String userName = null;
		    String passWord = null;
		    
		    if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
		    	userName = (String) outgoingDO.getFirstValue("SMTPAuthLoginInfo","LOGINNAME");
		    }
		    if(outgoingDO.containsTable("PasswordInfo")){
		    	String encPassword = (String) outgoingDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
		    	// The password is kept encoded in PasswordInfo and turned back into plain text
		    	// only here, to build the authenticator.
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
		
		try
		{
			// SMS bodies are plain text, so the HTML is stripped first; a stripping failure keeps
			// the original.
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
		Long port  = null;
		
		// No recipients means nothing to send, so null comes back before any configuration is
		// read.
		if(toAddress == null)
		{
			return null;
		}
		
		//Create some properties and get the default Session.
		Properties props = (Properties)System.getProperties().clone();
		boolean tlsEnabled = false;
		Long portId = null;
		String emailType = null;
		
		Criteria criteria = null;
		
		//Implementation for obtaining the outgoing mail server.
		try{
			// Same server, port and TLS reading as the mail path, also with code 18009 on failure.
			DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
			if(outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")){
				host = (String) outgoingMailDO.getFirstValue("OutgoingMailServer","HOSTNAME");
				logger.log(Level.FINE, " host ---------> "+ host);
				portId = (Long) outgoingMailDO.getFirstValue("OutgoingMailServer","PORTID");
				logger.log(Level.FINE, " port id ---------> "+ portId);
				tlsEnabled = ((Boolean) outgoingMailDO.getFirstValue("OutgoingMailServer","TLS_ENABLED")).booleanValue();
				logger.log(Level.INFO, " tlsEnabled ---------> "+ tlsEnabled);
			}
			if(portId != null){
				DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
				Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"),portId,QueryConstants.EQUAL);
				Row portRow = portDO.getRow("MailPortDetails",ct);
				emailType = (String) portRow.get("EMAILTYPE");
				port = (Long) portRow.get("PORT");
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
				// fromAddress starts null, so this branch always runs and the sender is always the
				// department's.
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
		
		// Unlike the mail path there is no queue or alias fallback: no department sender gives
		// code 18011.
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
            props.setProperty("mail.smtp.socketFactory.port", port.toString());
	        props.setProperty("mail.smtp.socketFactory.fallback", "false");
		}
		
		Session session;
		try{
			// As in the mail path, extra properties and the auth flag go into props before the
			// Session is created.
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
				 // Display names and subject use UTF-8 regardless of the configured mail charset.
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
				InternetAddress[] tos = InternetAddress.parse(toAddress);
				int tolen = tos.length;
				for(int loop =0;loop<tolen;loop++)
				{
					InternetAddress too = tos[loop];
					too.setPersonal(too.getPersonal(),"UTF-8");
				}
			   	message.addRecipients(Message.RecipientType.TO,tos);
	        }
	        // The subject gets a trailing space. The body is a single UTF-8 text/plain part with
	        // no attachments.
	        message.setSubject(title+" ","UTF-8");

			 Date currentDate = new Date();
			 message.setSentDate(currentDate);
			 message.setContent(description,"text/plain;charset=\"UTF-8\"");

			// send the thing off
			Transport.send(message);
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
        // Set when the solution is gone, so a notice is still sent and stored but not linked to
        // the solution.
        boolean invalidNotification = (new Boolean("false")).booleanValue();
      
        // SolutionExpire_E-Mail is sent without checking any enabled flag; every other type must
        // be enabled for the department.
        boolean isNotEnabled = "SolutionExpire_E-Mail".equals(notifyType) ? true : NotificationStringParser.getInstance().isNotificationEnabled(notifyType,departmentID);
        
        if(isNotEnabled)
        {          
            	// Add/update mails use the escalation list stored with the department's template,
            	// replacing escalationId. New-approved mails go to getAllTechsEmailIds, expiry to
            	// the given list, anything else to the user.
            	if(notifyType.equals("NotifyAdd_UpdateSolution")){
            	DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);  
		escalationId = (Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID",new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),"NotifyAdd_UpdateSolution",QueryConstants.EQUAL));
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
                    // SolutionExpire_E-Mail with a null escalationId also reaches this branch and
                    // goes to the user's own e-mail.
                    toAddress = getInstance().getNotifyToAddress(userID, "E-Mail");
                }
            
            // Without an address nothing is sent or stored. Otherwise subject and body are filled
            // from the solution's data object.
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
            // The notification is stored only after a send that returned a Message-ID, under
            // userID as recipient.
            if(messageID!=null)
            {
                notificationID = populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
            }
            
            logger.log(Level.INFO," NotificationID----> "+ notificationID);
			// Links the notification to the solution in Notify_Solution together with the type.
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
        // No notification id to quote and no history object.
        notifyOnRequest(woID,userID,notify,toAdd,null);           
                                 
    }

	
   public void notifyOnRequest(Long woID,Long userID,String notify,String toAdd,Long notifID)
                                
    {
        // No history object, so $History gets whatever getWoHistoryDiffStr builds from null.
        notifyOnRequest(woID,userID,notify,toAdd,notifID,null);           
                                 
    }

	/**
	 * <p>Handles the notification for new request, ack request, update request etc.,</p>
	 * <p><code>userID<code> will be null for notifications which are directly sent to the configured person in the <code>EscalateToID</code>.</p>
	 * @param woID 
	 * @param userID UserID of requester. can be null.
	 * @param notify Notification Type.
	 * @param toAdd Comma separeted e-Mail IDs. Must be null if the parameter <code>userID<code> is not null.
	 */
	public void notifyOnRequest(Long woID, Long userID, String notify,String toAdd,Long notifID,DataObject historyDO)
	{
		SelectQuery sql =null;
		DataObject dObject=null;
		String title="";
		try
		{
			String toAddress = null;
			String ccAddress = null;
			String notifyType = null;
			Long ccNotifyTempID= null;
			String lastMailType=null;
			Criteria c=new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
			// The request is read through the WorkOrder personality for its department and for the
			// notification filter check.
			DataObject woDO=ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			 Long departmentID = (Long)woDO.getFirstValue("WorkOrder","DEPARTMENTID");
			logger.log(Level.INFO,"Inside NotifyOnRequest method for sending the notification {0} for request ID {1}",new String[]{notify,woID.toString()});
			// When the notification filter matches the request, nothing is sent for any mode.
			if(!sdUtil.checkNotificationFilter(woDO)) {
				logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}",new String[]{notify,woID.toString()});
				return;
			}
			// For a request threaded under another, orgThdID is the parent. Stored links and
			// account lookups use it, while templates use woID.
			Long orgThdID = this.checkThreadedChildReq(woID);
			if(orgThdID == null){
			    orgThdID = woID;
			}
			
			// Maps the trigger to the stored type: requester triggers give REQREPLY, technician
			// ones REQTECH, account manager ACCREPLY, primary contact PRIREPLY, CC ones CCREPLY.
			// Unlisted names leave it null.
			if(notify.equals("RequesterInfo"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequesterAck"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequesterUpdate"))
				notifyType = "REQREPLY";
			else if(notify.equals("Technician"))
				notifyType = "REQTECH";
			else if(notify.equals("TechIntimation"))
			    notifyType = "REQTECH";    
			else if(notify.equals("Technician_Thread"))
			    notifyType = "REQTECH";
			else if(notify.equals("User_Thread"))
			     notifyType =  "REQREPLY";
			else if(notify.equals("RequesterAck_Thread"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequestResolved"))
			    notifyType = "REQREPLY"; 
			else if(notify.equals("RequestOnHold"))
			    notifyType = "REQREPLY";    
			else if(notify.equals("RequestOnAssign"))
			    notifyType = "REQREPLY";
			else if(notify.equals("AccManagerAck"))
				notifyType = "ACCREPLY";
			else if(notify.equals("AccManagerUpdate"))
				notifyType = "ACCREPLY";	
			else if(notify.equals("PrimaryContactAck"))
				notifyType = "PRIREPLY";
			else if(notify.equals("PrimaryContactUpdate"))
				notifyType = "PRIREPLY";
			else if(notify.equals("TechIntimation_SurveyRes"))
				notifyType = "REQTECH";
			
			//---- IN CC Notification we need to get the mailType ----//
			else if(notify.equals("CCNewReq"))
				notifyType = "CCREPLY";
			else if(notify.equals("CCContactReply"))
				notifyType = "CCREPLY";
			else if(notify.equals("CCSupportRepReply"))
                  notifyType = "CCREPLY";  
			else if(notify.equals("CCUpdateReq") || notify.equals("CCClosedReq"))
			{
				// For CC updates and closures the newest thread reply and the newest REQREPLY
				// notification are compared, and the newer one is quoted in the body.
				notifyType = "CCREPLY"; 
				   //Get the maximum of Thread last WO ID or Notify_WO last NotificationID 
				//1st geting thread count
				Criteria thread_Crit= new Criteria(Column.getColumn("WorkOrder_Threaded","WORKORDERID"),woID,QueryConstants.EQUAL);
				DataObject reqThdCount = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded",thread_Crit);
				int threaded_count = reqThdCount.size("WorkOrder_Threaded");
				Long thdCreatedTime = null;
				Long lastThdID = null;
				Long notifyCreatedTime = null;
				Long lastNotifyID = null;
				if(threaded_count > 1)
				{
					SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded","*"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder", "*"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded","THD_WOID"));	
					// Sorted by THD_WOID descending, so getFirstValue gives the newest thread and
					// its creation time.
					sq1.addSortColumn(new SortColumn(Column.getColumn("WorkOrder_Threaded","THD_WOID"),false));
					sq1.setCriteria(thread_Crit);
					String[] baseColumns = { "THD_WOID"};
					String[] refColumns = { "WORKORDERID"};
					Join join = new Join("WorkOrder_Threaded", "WorkOrder", baseColumns, refColumns, Join.LEFT_JOIN);
					sq1.addJoin(join);
					DataObject thdIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
					lastThdID = (Long)thdIDObj.getFirstValue("WorkOrder_Threaded","THD_WOID");
					thdCreatedTime = (Long)thdIDObj.getFirstValue("WorkOrder","CREATEDTIME");
				}
				Criteria notifyIdCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
				// Only REQREPLY notifications count. The descending NOTIFICATIONID sort makes the
				// first row the latest one.
				Criteria notifyIdCrit2 = new Criteria(Column.getColumn("Notification","NOTIFICATIONTYPE"),"REQREPLY",QueryConstants.EQUAL);
				Criteria notifyIdCrit = notifyIdCrit1.and(notifyIdCrit2);
				DataObject notifyCount = ResourcesUtil.getInstance().getPersistenceRemote().get("Notify_WorkOrder",notifyIdCrit);
				int notify_Count = notifyCount.size("Notify_WorkOrder");
				if(notify_Count > 0)
				{
					SelectQuery sq2 = new SelectQueryImpl(new Table("Notify_WorkOrder"));
					sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder","*"));
					sq2.addSelectColumn(Column.getColumn("Notification", "*"));
					sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"));
					sq2.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONID"));	
					sq2.addSortColumn(new SortColumn(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"),false));
					sq2.setCriteria(notifyIdCrit);
					String[] baseColumns1 = { "NOTIFICATIONID"};
					String[] refColumns1 = { "NOTIFICATIONID"};
					Join j1 = new Join("Notify_WorkOrder", "Notification", baseColumns1, refColumns1, Join.LEFT_JOIN);
					sq2.addJoin(j1);
					DataObject notifyIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
					lastNotifyID = (Long)notifyIDObj.getFirstValue("Notify_WorkOrder","NOTIFICATIONID");
					notifyCreatedTime = (Long)notifyIDObj.getFirstValue("Notification","NOTIFICATIONDATE");
				}
				// A thread newer than the notification is quoted as REQREPLY, otherwise the
				// notification as TECHREPLY. A thread at 2000 ms against a notification at 1500 ms
				// picks the thread.
				if(thdCreatedTime != null && notifyCreatedTime != null )
				{
					if(thdCreatedTime > notifyCreatedTime)
					{
						ccNotifyTempID = lastThdID;
						lastMailType="REQREPLY";
					}
					else
					{
						ccNotifyTempID = lastNotifyID;
						lastMailType="TECHREPLY";
					}
					
				}
				else if(thdCreatedTime == null && notifyCreatedTime != null)
				{
					ccNotifyTempID = lastNotifyID;
					lastMailType="TECHREPLY";
				}
				else
				{
					// Reached with no notification time: lastNotifyID, null then, is passed with
					// REQREPLY.
					ccNotifyTempID = lastNotifyID;
					lastMailType="REQREPLY";
				}	
			}
			   
			

			logger.log(Level.FINEST," notify "+notify);
			// Every trigger is tried in both modes; checkNotifyEnabled decides each mode
			// separately.
			Vector<String> modeVec = new Vector<String>();
			modeVec.add("E-Mail");
			modeVec.add("SMS");
			//For thread posts and CC replies, the query is built on the latest conversation of the request
		Boolean isConversation=false;
		Long lastConvID=null;
		if(notify.equals("RequesterAck_Thread") || notify.equals("Technician_Thread") || notify.equals("AccManagerAck_Thread") || notify.equals("PrimaryContactAck_Thread") || notify.equals("CCContactReply") || notify.equals("User_Thread"))
		{	
			Criteria ConWOCrit = new Criteria(Column.getColumn("Conversation", "WORKORDERID"),woID, QueryConstants.EQUAL);
			SelectQueryImpl sqi=new SelectQueryImpl(new  Table("Conversation"));
			SortColumn sc = new SortColumn(Column.getColumn("Conversation", "CONVERSATIONID"),false);
			sqi.addSortColumn(sc);
			sqi.addSelectColumn(Column.getColumn("Conversation", "*"));
			sqi.setCriteria(ConWOCrit);
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			 // The newest conversation, by descending CONVERSATIONID, becomes the one the request
			 // query is filtered on.
			 if(!dobj.isEmpty() && dobj != null && dobj.containsTable("Conversation"))
			 {
				 	lastConvID=(Long) dobj.getFirstValue("Conversation","CONVERSATIONID");
					isConversation=true;
			 }
		
		}
			// Loads all request data for the templates. An empty result, as for a deleted request,
			// ends the method quietly.
			sql = getInstance().getSelectQuery("Request", woID, null,lastConvID,isConversation);
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(dObject.isEmpty()){
				
				return;
			}
			
			
			DataObject proDObject = null;
			if(!dObject.isEmpty()){
				// With both a product and an account on the request, the account's
				// Customer_Product row is loaded so product variables can be replaced too.
				if(dObject.containsTable("WorkOrder_Product") && dObject.containsTable("WorkOrder_Account")){
					Row r = dObject.getFirstRow("WorkOrder_Account");
					Long accID = null;
					Object obj = null;
					if(r != null){
						accID =  (Long)r.get("ACCOUNTID");
				 	}
					Row proRow = dObject.getFirstRow("WorkOrder_Product");
					if(proRow != null){
						obj =  proRow.get("PRODUCT_ID");
					}
					if(accID != null && obj != null){
						SelectQuery proSql = getSelectQuery("Product", obj, accID);
						proDObject = ResourcesUtil.getInstance().getPersistenceRemote().get(proSql);
					}
				}
			}
			
			// These two triggers run their own sends here. checkNotifyEnabled does not list them,
			// so the mode loop below sends nothing more for them.
			if("BackUp_Tech_Notify".equals(notify)){
				logger.log(Level.INFO,"inside  backup notify");
				this.notifyBackUpTech(dObject, userID, woID);
			}
			
			if("TechIntimation_OfflineRep_E-Mail".equals(notify)){
				this.notifySelectedTechForOffilineTech(dObject,userID, woID);
			}
	
			for(int i=0;i<modeVec.size();i++)
			{
				String messageID=null;
				String mode=modeVec.get(i);
				if(checkNotifyEnabled(notify,mode,departmentID))
				{
		//Setting subject
				title = NotificationStringParser.getInstance().getSubjectConfiguration(notify+"_"+mode, departmentID);
				String content = NotificationStringParser.getInstance().getContentConfiguration(notify+"_"+mode, departmentID);
			
				// Product variables are replaced first, then request variables. The body call also
				// gets the notification id and the CC quote choice made above.
				if(proDObject != null){
					title = NotificationStringParser.getInstance().replaceProFields(proDObject, title, null); 
					content = NotificationStringParser.getInstance().replaceProFields(proDObject, content, null);
				}
				 title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
				 
				content = NotificationStringParser.getInstance().getNotificationString(dObject, content, null, null,notifID,ccNotifyTempID,lastMailType,isConversation);

			
				//---- History---//
				SDResourceBundle bnd = new SDResourceBundle(new Locale("en","US"));
				// The change text is built for every mode but only used when the body contains
				// $History.
				String historyStr  = CommonUtil.getInstance().getWoHistoryDiffStr(historyDO, departmentID, bnd);
				if(content.contains("$History"))
				{
					content = content.replace("$History", historyStr);	
				}

			    toAddress = "";
			    ccAddress = "";
			    Hashtable hash = new Hashtable();
			    // With a user the recipients depend on the trigger. Without one, the escalation
			    // list stored with the department's template supplies them.
			    if(userID != null){
			    	 Criteria acccrit = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), orgThdID, QueryConstants.EQUAL);
			    	 Long accID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",acccrit,"ACCOUNTID");
			    	 // Account manager triggers mail the SALESREP_ID of the request's account and
			    	 // replace userID with it. Without an account toAddress stays empty.
			    	 if(notify.equals("AccManagerAck") || notify.equals("AccManagerInfo") || notify.equals("AccManagerAck_Thread") || notify.equals("AccManagerUpdate")){
	   			    	  if(accID != null)
	   			    	  {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Salesrep", "CUSTOMER_ID"), accID, QueryConstants.EQUAL);
	   			    		  userID = (Long)DBUtilities.getInstance().getResultObject("Customer_Salesrep",acccmgrcrit,"SALESREP_ID");
	   			    		 toAddress = getInstance().getNotifyToAddress(userID, mode);
	   			    	  }
	   			    }
	   			    else if(notify.equals("PrimaryContactAck") || notify.equals("PrimaryContactInfo") || notify.equals("PrimaryContactAck_Thread") || notify.equals("PrimaryContactUpdate")){
	
	   			    	//Getting the primary contact ids of the sub-account, or else of the account
	   			    	 Long subaccID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",acccrit,"SUBACCOUNTID");
	   			    	 Vector pcID = new Vector();
	   			    	 if(subaccID != null)
	   			    	 {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), subaccID, QueryConstants.EQUAL);
	   			    		pcID = DBUtilities.getInstance().getResultVector("Customer_Requester",acccmgrcrit,"REQUESTER_ID");
	   			    	 }
	   			    	 else if(accID != null)
	   			    	 {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID, QueryConstants.EQUAL);
	   			    		pcID = DBUtilities.getInstance().getResultVector("Customer_Requester",acccmgrcrit,"REQUESTER_ID");
	   			    	 }
	   			    	 Long[] pcID1 = (Long[])pcID.toArray(new Long[pcID.size()]);
	   			    	// Keeps requesters of the sub-account or account with USERSTATUS Manager
	   			    	// in this department. Each one's contact e-mail is collected into TO.
	   			    	SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
	   			    	String[] joinCol1 = { "DEPARTMENTUSERID"};
	   			    	String[] joinCol2 = { "DEPARTMENTUSERID"};
	   			    	Join j = new Join("DepartmentUser", "Requester", joinCol1, joinCol2, Join.LEFT_JOIN);
	   			    	sq.addJoin(j);
	   			    	sq.addSelectColumn(Column.getColumn("DepartmentUser", "*"));
	   			    	sq.addSelectColumn(Column.getColumn("Requester", "*"));
	   			    	Criteria criteria = new Criteria(Column.getColumn("DepartmentUser", "USERID"),pcID1, QueryConstants.IN);
	   			    	  criteria = criteria.and(new Criteria(Column.getColumn("Requester","USERSTATUS"),"Manager",QueryConstants.EQUAL));
	   			    	 criteria = criteria.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL));
	   			    	sq.setCriteria(criteria);
	   				    DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	   				   Iterator it = dobj.getRows("DepartmentUser");
	   				   while(it.hasNext()){
		   				    Row row = (Row)it.next();
		   				    if(row != null){
			     	    		Long id = (Long)row.get("USERID");
				   				    SelectQueryImpl sq1 = new SelectQueryImpl(new Table("AaaUserContactInfo"));
				   				    sq1.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),id, QueryConstants.EQUAL));
				   				         String[] baseTableColumns1 = { "CONTACTINFO_ID" };
				   				         String[] referencedTableColumns1 = { "CONTACTINFO_ID" };
				   				         Join join1 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
				   				         sq1.addJoin(join1);
				   				         sq1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
				   				         sq1.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
				   				         DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
				   				         Row row1 = dobj1.getFirstRow("AaaContactInfo");
				   			    	 String pcMail =  (String)row1.get("EMAILID");
				   			        String contactEmail = getInstance().getNotifyToAddress(userID, mode);
				   			        // A primary contact who is also the requester is dropped when
				   			        // any CC trigger is enabled, or the matching requester
				   			        // trigger, so that person gets one mail.
				   			        if(pcMail != null && contactEmail != null){
					   			        if(contactEmail.equals(pcMail)){
					   			        	if (checkNotifyEnabled("CCNewReq", mode,departmentID))
					      			    	   pcMail = "";
					      			    	if (checkNotifyEnabled("CCUpdateReq", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCContactReply", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCClosedReq", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCSupportRepReply", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterAck", mode,departmentID) && notify.equals("PrimaryContactAck"))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterInfo", mode,departmentID) && notify.equals("PrimaryContactInfo"))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterAck_Thread", mode,departmentID) && notify.equals("PrimaryContactAck_Thread"))
					      			    		pcMail = "";                               	 	
					      			    	if (checkNotifyEnabled("RequesterUpdate", mode,departmentID) && notify.equals("PrimaryContactUpdate"))
					      			    		pcMail = "";                                     	 
					   			        }
				   			        }
			   				    	 if(pcMail == null)
			   				    		pcMail = "";
			   				    	 // Addresses are joined with commas, and empty ones are
			   				    	 // skipped.
			   				    	 if(!"".equals(pcMail)){
			   				    		 if(!"".equals(toAddress))
			   				    			 toAddress += ","+pcMail;
			   				    		 else
			   				    			 toAddress = pcMail;
			   				    	 }
			   				    	 
			   			    	 
			   			    	 System.out.println("toAddress===  "+toAddress);
		   				    }
	   				   }
			    	 }
	   			    else if(notify.equals("CCClosedReq") || notify.equals("CCNewReq") || notify.equals("CCUpdateReq") || notify.equals("CCContactReply") || notify.equals("CCSupportRepReply")){
	   			    	//The first address is the recipient, the rest go to CC
	   			    	toAddress = getInstance().getNotifyToAddress(userID, mode, notify, woID);
	   			    	String[] ccAdd = null;
	   			    	ccAdd = toAddress.split(",");
	   			    	toAddress = ccAdd[0];
	   			    	for(int j=1;j<ccAdd.length;j++){
	   			    		ccAddress += ccAdd[j]+",";
	   			    	}
	   			    }
	   			    else if(notify.equals("IntimateSUReOpenReq")){
	   			    	// Reopen intimation goes to the request's current owner, with no CC.
	   			    	Criteria wosCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
	   			    	Long ownerID = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates",wosCrit,"OWNERID");
	   			    	toAddress = getInstance().getNotifyToAddress(ownerID, mode, notify, woID);
	   			    	ccAddress = null;
	   			    }
	   			    else{
	   			    	toAddress = getInstance().getNotifyToAddress(userID, mode, notify, woID);
	   			    	ccAddress = null;
	   			    }
			    	 if(toAdd != null){
			    		 	// Extra addresses from the caller are appended to TO.
			    		 	toAddress += ","+toAdd;
			    		
			        }
			    }
			    else
			    {
			    		 DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
				    	 // The list is keyed by template name with the mode, so E-Mail and SMS can
				    	 // have different lists.
				    	 Long escToID = (Long)notificationContentDO.getValue("NotificationContent","ESCALATETOID",new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),notify+"_"+mode,QueryConstants.EQUAL));
				    	 if(escToID != null)
				    	 {
							hash = getInstance().getUsersToNofity(escToID, mode);
							Enumeration en = hash.keys();
							Long temp;
							logger.log(Level.FINEST," escToID "+escToID);
							logger.log(Level.FINEST," hash "+hash);
							while(en.hasMoreElements())
				    		{
				    			temp=(Long)en.nextElement();
				    			if(toAddress != null && !"".equals(toAddress))
				    			{
				    				toAddress += ","+(String)hash.get(temp);
				    			}
				    			else
				    				 toAddress =(String) hash.get(temp);
				    		} 
				    	 }
				}
			    	Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),woID,QueryConstants.EQUAL);
					// The request's DISPLAYSTATUS gates e-mail: when it is false only REQTECH
					// mails go out. SMS is not gated.
					boolean disStatus = (Boolean)DBUtilities.getInstance().getResultObject("WorkOrder",crit,"DISPLAYSTATUS");
					// For a requester thread acknowledgement on a conversation, TO becomes the
					// conversation sender's e-mail.
					if(isConversation && notify.equals("RequesterAck_Thread") && dObject.containsTable("UserContactInfo"))
					toAddress = (String)dObject.getFirstValue("UserContactInfo","EMAILID");
				logger.log(Level.FINEST," toAddress "+toAddress);
				logger.log(Level.FINEST," content "+content);
				if(notify.equals("TechIntimation_SurveyRes"))
				{
					// Replaces $NotifyUser with a list member's name and takes TO from the list.
					Enumeration en1 = hash.keys();
					Long notifyUserID = null;
					String notifyUserName = "";
					while(en1.hasMoreElements())
					{	
						notifyUserID = (Long)en1.nextElement();	
						notifyUserName = ServiceDeskUtil.getInstance().getUserName(notifyUserID);	
						title = title.replaceAll("\\$NotifyUser", notifyUserName);
						content = content.replaceAll("\\$NotifyUser",notifyUserName);
						toAddress = (String)hash.get(notifyUserID);
					}
				}
				// Excluded addresses are removed from both lists. If TO is left empty the first CC
				// address moves up: CC x,y becomes TO x and CC y.
				if(toAddress != null && !"".equals(toAddress))
					toAddress = excludeEmailNotification(toAddress);
				if(ccAddress != null && !"".equals(ccAddress))
					ccAddress = excludeEmailNotification(ccAddress);
				if((toAddress == null || "".equals(toAddress)) && (ccAddress != null && !"".equals(ccAddress)))
				{
					if(ccAddress.contains(","))
					{
						toAddress = ccAddress.substring(0,ccAddress.indexOf(","));
						ccAddress = ccAddress.substring(ccAddress.indexOf(",")+1);
					}
					else
						toAddress = ccAddress;
				}
				// SMS goes through sendSMSNotification. Any mode other than the two would go out
				// as a plain mail.
				if(toAddress != null && !"".equals(toAddress)){
			
				if(mode.equals("E-Mail"))
				{
					if(sdUtil.isHtmlEnabledForNotification()){
						logger.log(Level.INFO,"Before the prod based & qid null check1");
								if("REQTECH".equals(notifyType) || disStatus){						
								 messageID= getInstance().sendMailNotification(toAddress,title,content, ccAddress,"text/html",null,null,departmentID,null,null,null,woID);
								}
					}
				else{
						if("REQTECH".equals(notifyType) || disStatus){
							
							messageID= getInstance().sendMailNotification(toAddress,title,content, ccAddress,null, null,null,departmentID,null,null,null,woID);
						}
				}
				}	
				else if(mode.equals("SMS"))
				{
					messageID= getInstance().sendSMSNotification(toAddress,title,content,departmentID);
				}
				else
					messageID= getInstance().sendMailNotification(toAddress,title, content,null,null, null,null,departmentID,null,null,null,woID);
					
			      }	              
				logger.log(Level.FINEST," messageID "+messageID);
				// Each send is stored under userID (after any account manager swap), or for list
				// sends under the last key of hash, then linked to the parent request.
				if(messageID!=null)
				{
					if(userID != null)
                               {
						Long notificationID=getInstance().populateNotificationTable(userID, null, title,content, notifyType,messageID,toAddress,ccAddress);
					
						sdUtil.populateNotifyWO(notificationID, orgThdID,notifyType, false);
					}
					else
					{
						Enumeration en = hash.keys();
						logger.log(Level.FINEST," hash "+hash);
						Long temp = null;
						while(en.hasMoreElements())
			    		{
			    			temp=(Long)en.nextElement();
			    		} 
						if(temp != null){
							Long notificationID=getInstance().populateNotificationTable(temp, null, title,content, notifyType,messageID,toAddress,ccAddress);
							sdUtil.populateNotifyWO(notificationID, orgThdID,notifyType, false);
						}
					}
				}
				}
			}
			}
		
		catch(ServiceDeskException e)
		{
			// Send errors are logged and written to the error log with a message chosen by code;
			// nothing reaches the caller.
			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
				if( 18010 == errCode ) 
				{
					msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
				}
				else if( 18011 == errCode )
				{
					msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
				}
				else if( 18012 == errCode )
				{
					msg = "Wrongly formatted e-mail address. Check for correct format.";
				}

				logger.log( Level.SEVERE, msg, e );
				try
				{
					sdUtil.populateErrorLog("Helpdesk",msg,"");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e); 
				}
		}
		catch(Exception e)
		{
			// Other failures are logged the same way under a general message.
			String msg = "Exception while trying to send notification to the request.";
			
			logger.log( Level.SEVERE, msg, e );
			try
			{
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			}
			catch(Exception se)
			{
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
			}
		}
	}

    
    public void notifyOnBusinessRule(Long woID, ArrayList brArray)
    {
        try{
        	// No rules, nothing to do.
        	if(brArray == null || brArray.size()<=0){
        		return;
        	}
            Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);//No I18N
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",criteria);//No I18N
            Long departmentID = (Long)woDO.getFirstValue("WorkOrder","DEPARTMENTID");//No I18N
            // The same notification filter as notifyOnRequest suppresses every rule mail for the
            // request.
            if(!sdUtil.checkNotificationFilter(woDO)){
            	logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the business rule notification for request ID {0}",new String[]{woID.toString()});//No I18N
                return;
            }
            SelectQuery sql = this.getSelectQuery("Request",woID);//No I18N
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);//No I18N
            if(!dObject.isEmpty()) {
                Long contactID = (Long)woDO.getFirstValue("WorkOrder","REQUESTERID"); //No I18N
                Hashtable conHash= new Hashtable();
                
                if(contactID != null) {
                  // The requester's addresses by mode are read once up front; owner and account
                  // manager addresses are read on first need.
                  conHash =  this.getNotifyToAddress(contactID);
                }
                
                Long techID = (Long)woDO.getFirstValue("WorkOrderStates","OWNERID");//No I18N
                Hashtable techHash= new Hashtable();
                boolean gotTechToAddress = false;
                
                Long salesRepID= null;
				if(dObject.containsTable("AccManager"))
					 salesRepID = (Long)dObject.getFirstValue("AccManager", "USER_ID");//No I18N
				
                Hashtable salesRepHash =new Hashtable();
                boolean gotSalesRepToAddress = false;
                
                boolean displayStatus = false;
                
                // A rule can carry several notification rows, and each row is sent on its own.
                for(int i=0;i<brArray.size();i++){
                    Long ruleID = (Long)brArray.get(i);
                    DataObject notifDO = ServiceDeskUtil.getInstance().getBusinessRuleDO(ruleID);
                    String ruleName = (String)notifDO.getFirstValue("RuleDefinition","RULENAME"); //No i18N
                    Iterator it = notifDO.getRows("Rule_Notifications"); //No I18N 
                    while(it.hasNext()){
                        Row row = (Row)it.next();
                        Long escID = (Long)row.get("ESCALATETOID"); //No I18N
                        String notify = (String)row.get("NOTIFICATIONTYPE"); //No I18N
                        String title = (String)row.get("SUBJECT"); //No I18N
                        String content = (String)row.get("CONTENT"); //No I18N
                        Boolean sendToUser = (Boolean)row.get("SENDTOUSER");//No I18N 
                        String toAddress = null;
                        String ccAddress = null;
                        Hashtable hash = new Hashtable();
                        String messageID = null;
                        // NOTIFICATIONTYPE has the form recipient_mode: Technician_E-Mail gives
                        // notify Technician and mode E-Mail.
                        String[] notif = notify.split("_");
                        String mode = notif[1];
                        notify = notif[0];
                        String notifyType = null;
                        logger.log(Level.INFO,"mode ::: "+mode);//No I18N
                        logger.log(Level.INFO,"notify ::: "+notify);
                        // SENDTOUSER adds the role's own user (owner, requester or account
                        // manager) to the rule's escalation list.
                        if(sendToUser){
                            if(notify.equals("Technician") && !gotTechToAddress) {//No I18N
                              gotTechToAddress = true;
                              
                              if(techID!= null) {     
                                 techHash =  this.getNotifyToAddress(techID);
                              }
                              
                            }
                            
                            if(notify.equals("AccManager") && !gotSalesRepToAddress) {//No I18N
                                gotSalesRepToAddress = true;
                                
                                if(salesRepID!= null) {         
                                   salesRepHash =  this.getNotifyToAddress(salesRepID);
                                }
                              }
                        }
                        String conMail = null;
                        if(escID != null && mode != null){
                            // Each row with an escalation list starts from that list's addresses
                            // for the mode.
                            hash = this.getUsersToNofity(escID, mode);
                        }
                        if(notify.equals("Technician"))//NO I18N
                        {
                            notifyType =  "REQTECH";
                            if(sendToUser && techID != null && techHash.size()> 0){
                                // The user's address for the mode is put under their id, so an id
                                // already on the list keeps one entry.
                                hash.put(techID, techHash.get(mode));
                            }
                        }else if(notify.equals("Requester"))//NO I18N
                        {
                            notifyType =  "REQREPLY";
                            
                            if(sendToUser && contactID != null && conHash.size()> 0) {  
                                hash.put(contactID, conHash.get(mode));
                                // displayStatus turns true once a requester mail reaches the
                                // requester, directly or because a list address equals theirs. It
                                // persists across later rows and rules of this call.
                                displayStatus = true;
                            }
                            
                            conMail = (String)conHash.get(mode);
                        }else if(notify.equals("AccManager"))//NO I18N
                        {
                            notifyType =  "ACCREPLY";
                            
                            if(sendToUser && salesRepID!= null && salesRepHash.size()> 0) {
                                hash.put(salesRepID, salesRepHash.get(mode));
                            }
                        }
                        
                        logger.log(Level.INFO,"hash ::: "+hash);//No I18N
                        Enumeration en = hash.keys();
                        while(en.hasMoreElements()){
                            Long temp = (Long)en.nextElement();
                            String mail = (String)hash.get(temp);
                            if(!displayStatus){
                              if(conMail != null && conMail.equals(mail)){
                                displayStatus = true;  
                              }
                            }
                            if(toAddress != null){
                                toAddress =  toAddress + "," +mail;
                            }else{
                                toAddress = mail;
                            }
                        }
                        // Request variables are filled first, then $BusinessRuleName becomes the
                        // rule's name.
                        if(toAddress != null && (!"".equals(toAddress))){
                            title = NotificationStringParser.getInstance().getNotificationString(dObject,title);
                            title = title.replaceAll("\\$BusinessRuleName", ruleName);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject,content);
                            content = content.replaceAll("\\$BusinessRuleName", ruleName);
                            if(mode.equals("E-Mail")){
                                if (sdUtil.isHtmlEnabledForNotification()) {
                                    messageID = this.sendMailNotification(toAddress,title,content,ccAddress,"text/html",null,null, departmentID,null,null,null,woID);//NO I18N
                                }
                                else {
                                    messageID = this.sendMailNotification(toAddress,title,content,ccAddress,null,null,null, departmentID,null,null,null,woID);
                                }
                            }
                            else if(mode.equals("SMS")){//NO I18N
                                messageID = this.sendSMSNotification(toAddress,title,content,departmentID);
                            }
                            else{
                                messageID = this.sendMailNotification(toAddress, title, content, null, null, null, null, departmentID,null,null,null,woID);
                            }
                            logger.log(Level.FINEST, " messageID "+messageID);
                            if(messageID != null){
                                Enumeration en1 = hash.keys();
                                Long temp = null;
                                while(en1.hasMoreElements()){
                                    temp = (Long) en1.nextElement();
                                }
                                if(temp != null){
                                    Long notificationID = this.populateNotificationTable(temp,null,title,content,notifyType,messageID,toAddress,ccAddress);
                                    Criteria crit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
                                    Boolean dis = (Boolean) DBUtilities.getInstance().getResultObject("Notification", crit, "DISPLAYSTATUS");
                                    // A REQREPLY notification that did not reach the requester is
                                    // hidden by setting DISPLAYSTATUS false.
                                    if(notifyType.equals("REQREPLY") && !displayStatus) {
                                        DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", false, crit);
                                    }
                                    // The notification is linked to woID itself here, not to a
                                    // thread parent.
                                    sdUtil.populateNotifyWO(notificationID, woID,notifyType,false);
                                }
                            }
                        }
                    }
                }
                // Reached after all rules; an empty request query result ends the method the same
                // way.
                return;         
                
            }
            
        }
        catch(ServiceDeskException e){ 
            String msg = "Exception while trying to send notification for the request.";//No I18N
            int errCode = e.getErrorCode();
            if(18010==errCode){
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";//No I18N
            }
            else if(18011==errCode){
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";//No I18N
            }
            else if(18012==errCode){
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            try{
                sdUtil.populateErrorLog("Helpdesk", msg, ""); // No I18N
            }
            catch(Exception se) {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);//No I18N
            }
        }
        catch(Exception e){ 
            String msg = "Exception while trying to send notification to the request.";//No I18N
            logger.log(Level.SEVERE,msg,e);
            try{
                sdUtil.populateErrorLog("Helpdesk", msg, ""); // No i18N
            }
            catch(Exception se) {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);//No I18N
            }
        }
    }

    
    /**
     * Checks whether the given type of notification is enabled for the given delivery mode and department.
     */
    public boolean checkNotifyEnabled(String notify,String mode,Long departmentID)
    {
        boolean value = false;
        String notifType ="";
        try{
            // Maps supported trigger and mode pairs to keys like RequesterAck_E-Mail. Technician
            // and TechIntimation also allow SMS; the others E-Mail only.
            if(notify.equals("TechIntimation_NewRegis") && mode.equals("E-Mail")){     //No I18N
                notifType = "TechIntimation_NewRegis"+"_"+mode;  //No I18N
            } else if(notify.equals("TechIntimation_SurveyRes") && "E-Mail".equals(mode)){  //No I18N
                 notifType = "TechIntimation_SurveyRes"+"_"+mode;  //No I18N
            } else if(notify.equals("IntimateSUReOpenReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "IntimateSUReOpenReq_"+mode;  //No I18N
            }
            else if(notify.equals("CCClosedReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCClosedReq_"+mode;  //No I18N
            } else if(notify.equals("CCNewReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCNewReq_"+mode;  //No I18N
            } else if(notify.equals("CCUpdateReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCUpdateReq_"+mode;  //No I18N
            } else if(notify.equals("CCContactReply") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCContactReply_"+mode;  //No I18N
            } else if(notify.equals("CCSupportRepReply") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCSupportRepReply_"+mode;  //No I18N
            }else if(notify.equals("RequesterInfo") && "E-Mail".equals(mode)){  //No I18N
                notifType = "RequesterInfo"+"_"+mode;  //No I18N
            }
            else if(notify.equals("RequesterAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterAck"+"_"+mode;//No I18N
            }else if(notify.equals("RequesterAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("RequesterUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterUpdate"+"_"+mode; //No I18N
            } else if(notify.equals("Technician")){  //No I18N
                if(mode.equals("E-Mail")){
                    notifType = "Technician"+"_"+mode;  //No I18N
                }
                else if(mode.equals("SMS")){//No I18N
                    notifType = "Technician"+"_"+mode;  //No I18N
                }
            }
            else if(notify.equals("Technician"+"_Thread") && "E-Mail".equals(mode)){  //No I18N
                notifType = "Technician"+"_"+"Thread"+"_"+mode;  //No I18N
            } 
            else if(notify.equals("TechIntimation")){
                if(mode.equals("E-Mail")){
                    notifType = "TechIntimation"+"_"+mode;       //No I18N
                }
                else if(mode.equals("SMS")){//No I18N
                    notifType = "TechIntimation"+"_"+mode;       //No I18N
                }
            }
            else if(notify.equals("User_Thread") && "E-Mail".equals(mode)){    //No I18N
                notifType = "User_Thread"+"_"+mode;           //No I18N
            }
            
            else if(notify.equals("PrimaryContactAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactAck"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("PrimaryContactInfo") && "E-Mail".equals(mode)){    //No I18N
            	notifType = "PrimaryContactInfo"+"_"+mode;           //No I18N
            } 
            
            else if(notify.equals("PrimaryContactAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("PrimaryContactUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactUpdate"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("AccManagerAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerAck"+"_"+mode;//No I18N
            }else if(notify.equals("AccManagerInfo") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerInfo"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("AccManagerAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("AccManagerUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerUpdate"+"_"+mode;//No I18N
            }
            
            
            else if(notify.equals("RequestResolved") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestResolved"+"_"+mode;  //No I18N
            }
            else if(notify.equals("RequestOnHold") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestOnHold"+"_"+mode;  //No I18N
            }

            else if(notify.equals("RequestOnAssign") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestOnAssign"+"_"+mode;  //No I18N
            }
            else if(notify.equals("MoveRequest") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "MoveRequest"+"_"+mode;  //No I18N
            }
            
            // Unlisted pairs keep an empty key and give false with no lookup. Lookup errors are
            // logged and also give false.
            if(!"".equals(notifType)){  //No I18N
                value = NotificationStringParser.getInstance().isNotificationEnabled(notifType,departmentID);
            }
            
        }catch(Exception e){
            e.printStackTrace();
            String msg = "Exception while trying to check whether to send notification for request closure to the requester.";//No I18N
            logger.log(Level.SEVERE,msg,e);
        }
        return value;
    }

    
    // Returns the original request that the given threaded request belongs to, or null.
    private Long checkThreadedChildReq(Long woID) throws Exception{
        Long orgThdID = null;
        Criteria criteria = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"),woID,QueryConstants.EQUAL); //No I18N
        // WorkOrder_Threaded maps a child (THD_WOID) to its parent (WORKORDERID); no row gives
        // null.
        orgThdID = (Long)dbUtil.getResultObject("WorkOrder_Threaded", criteria,"WORKORDERID"); // No i18N
        return orgThdID;
    }

    
    public Long getDepartmentForWO(Long woID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);//no i18n
        // DEPARTMENTID of the request, or null when it has none.
        Long departmentID  = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",crit,"DEPARTMENTID");//no i18n
        return departmentID;
    }

    
     public String getCCAddress(Long woID,Long departmentID,boolean isConversation) throws Exception
    {
       // Nothing is prefetched, so every lookup happens inside the full form.
       return getCCAddress(woID,departmentID,isConversation,null,null,null , null);
    }

    public String getCCAddress(Long woID, Long departmentID, boolean isConversation, DataObject parentDO, DataObject childDO, Vector deptVec, DataObject groupDO) throws Exception {
        logger.log(Level.INFO, " getCCAddress : {0}", woID);
        String ccAddress = null;
        String autoCcEmail = null;
        // ISAUTOCC of the request's department, from the cache, decides whether the auto-CC
        // address leads the list.
        DataObject allDeparmentDO = ServiceDeskUtil.getInstance().getDepartmentsCache();
        Criteria autoCCcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
        Boolean isAutoCC = (Boolean) allDeparmentDO.getValue("Department", "ISAUTOCC", autoCCcrit);
        // The auto-CC address is the department's reply address, taken from deptVec's first
        // element when the caller has it.
        if (deptVec != null && !deptVec.isEmpty()) {
            Hashtable ht = (Hashtable) deptVec.elementAt(0);
            autoCcEmail = (String) ht.get("REPLY_ADDRESS");
        } else {
            Criteria autoCcEmailCrit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
            autoCcEmail = (String) DBUtilities.getInstance().getResultObject("Department_ReplyAddress", autoCcEmailCrit, "REPLY_ADDRESS");
        }

        Criteria recipientCrit = null;
        // For conversations woID holds a conversation id. It is used for the recipients and,
        // below, to find the request.
        if (isConversation) {
            recipientCrit = new Criteria(Column.getColumn("Conversation_Recipients", "CONVERSATIONID"), woID, QueryConstants.EQUAL);
        } else {
            recipientCrit = new Criteria(Column.getColumn("WorkOrder_Recipients", "WORKORDERID"), woID, QueryConstants.EQUAL);
        }

        DataObject recipientDO = null;
        if (isConversation) {
            recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Conversation_Recipients", recipientCrit);
        } else if (childDO != null) {
            recipientDO = childDO;
        } else {
            recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients", recipientCrit);
        }
        // Emails of the department the request was first in, left out of CC when it has moved since
        Vector firstBUEmails = new Vector();
        if (!isConversation) {
            String removeOldBUFromCC = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequestReply", "RemoveOldBUFromCC");
            if (removeOldBUFromCC != null && "true".equals(removeOldBUFromCC)) {
                // checkForMovedHistory gives the department before the earliest move. Its
                // addresses are excluded only when the request is now elsewhere.
                Long firstDepID = checkForMovedHistory(woID);
                if (firstDepID != null && departmentID.longValue() != firstDepID.longValue()) {
                    Criteria moveBUemailCrit = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), firstDepID, QueryConstants.EQUAL);
                    firstBUEmails = DBUtilities.getInstance().getResultVector("Department_Email", moveBUemailCrit, "EMAIL");
                    logger.log(Level.INFO, "firstBUEmails  " + firstBUEmails);
                }
            }
        }

        DataObject queueDO = null;
        // With prefetched objects, childDO is the recipient rows and parentDO the queue row;
        // otherwise both are read here.
        if (childDO == null && parentDO == null) {
            Long ogrID = null;
            if (isConversation) {
                Criteria conCrit = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, QueryConstants.EQUAL);
                ogrID = (Long) DBUtilities.getInstance().getResultObject("Conversation", conCrit, "WORKORDERID");
            } else {
                ogrID = woID;
            }

            Criteria wo_Que_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), ogrID, QueryConstants.EQUAL);
            queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", wo_Que_Crit);
        } else {
            recipientDO = childDO;
            queueDO = parentDO;
        }

        // A queue with a non-blank group reply address replaces the department address, both as
        // the auto-CC and as the excluded address.
        if (queueDO != null && !queueDO.isEmpty() && queueDO.containsTable("WorkOrder_Queue")) {
            String grpReplyAdd = null;
            if (groupDO != null) {
                Row groupRow = groupDO.getRow("Group_ReplyAddress");
                if (groupRow != null) {
                    grpReplyAdd = (String) groupRow.get("REPLY_ADDRESS");
                }
            } else {
                Long queueID = (Long) queueDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
                Criteria group_reply_Crit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"), queueID, QueryConstants.EQUAL);
                grpReplyAdd = (String) DBUtilities.getInstance().getResultObject("Group_ReplyAddress", group_reply_Crit, "REPLY_ADDRESS");
            }

            if (grpReplyAdd == null || "".equals(grpReplyAdd.trim())) {
                grpReplyAdd = null;
            }
            if (grpReplyAdd != null) {
                autoCcEmail = grpReplyAdd;
            }
        }

        if (recipientDO != null && !recipientDO.isEmpty() && (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients"))) {
            if (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients")) {
                ccAddress = "";
                Iterator it = null;
                if (isConversation) {
                    it = recipientDO.getRows("Conversation_Recipients");
                } else {
                    it = recipientDO.getRows("WorkOrder_Recipients");
                }
                boolean isFirst = true;
                while (it.hasNext()) {
                    Row woRecipientRow = (Row) it.next();
                    String email = null;
                    if (isConversation) {
                        email = (String) woRecipientRow.get("RECIPIENT_EMAIL");
                    } else {
                        email = (String) woRecipientRow.get("RECIPIENT_EMAIL");
                    }
                    // A recipient is kept unless it is the auto-CC address or a first-department
                    // address; comparison is exact. Recipients a,b,c with b as reply address give
                    // a,c.
                    if (!email.equals(autoCcEmail) && !firstBUEmails.contains(email)) {
                        if (!isFirst) {
                            ccAddress += ",";
                        }
                        ccAddress += email;
                        isFirst = false;
                    }
                }

                // A request of no department (or one whose ISAUTOCC is not set) has no auto-CC.
                if (Boolean.TRUE.equals(isAutoCC)) {
                    // With auto-CC on the address leads the list: reply address r and kept a,c
                    // give r,a,c.
                    ccAddress = autoCcEmail + "," + ccAddress;
                }
                logger.log(Level.INFO, " final ccAddress : {0}", ccAddress);
                return ccAddress;
            } else {
                return null;
            }
        } else {
            logger.log(Level.FINE, "No workorder recipients, hence returning null");
            // No recipient rows: the result is the auto-CC address alone, or null when auto-CC is
            // off.
            if (Boolean.TRUE.equals(isAutoCC)) {
                ccAddress = autoCcEmail;
            }
            return ccAddress;
        }
    }

    public Long getUserIDFromWO(Long woID, String notifyTo) throws Exception {
        return getUserIDFromWO(woID, notifyTo, false);
    }

    public Long getUserIDFromWO(Long woID, String notifyTo, boolean isConversation) throws Exception {
        Long userID = null;
        // REQREPLY and Requestor give the requester, REQTECH the owner, and every other type null.
        if (!notifyTo.equals("REQREPLY") && !notifyTo.equals("Requestor")) {
            if (notifyTo.equals("REQTECH")) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL), "OWNERID");
            }
        } else {
            // For conversations woID is a conversation id, and its REQUESTERID is used instead of
            // the request's.
            if (!isConversation) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID");
            } else {
                userID = (Long) DBUtilities.getInstance().getResultObject("Conversation", new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, QueryConstants.EQUAL), "REQUESTERID");
            }
        }
        return userID;
    }

    public void sendAPIMail(HttpServletRequest request, String mailFrom, String toAddress, String ccAddress, String bccAddress,
            String userID, String title, String content, String notifyTo1, String contentType, String attachSize, String fileAttachments) throws Exception {
        try {
            ResourcesUtil.getInstance().getResourceBundle(request);
            String fromAddress = null;
            // %20 sequences become spaces, and the body goes through sanityCheck before sending.
            content = content.replaceAll("%20", " ");
            content = StringUtil.getInstance().sanityCheck(content);
            String[] attachFiles = null;
            try {
                // Names are separated by ##scp## and resolved under the given user's folder. A
                // failure marks the request failed, and the mail is still tried without
                // attachments.
                attachFiles = notificationFactory.getAttachmentArray(userID, fileAttachments, "##scp##");
                ArrayList<String> list = new ArrayList<String>();
                if (attachFiles != null) {
                    for (int cnt = 0; cnt < attachFiles.length; cnt++) {
                        list.add(attachFiles[cnt]);
                    }
                }
            } catch (Exception e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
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
                if (userID != null && !userID.equals("")) {
                    // fromAddress is null and no department is passed, so the sender comes from
                    // the outgoing mail aliases.
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), null, null, bccAddress, charSet, null, fromAddress);
                } else {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, null, null, bccAddress, charSet, null, fromAddress);
                }
            } catch (ServiceDeskException e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
            } catch (Exception e1) {
                String msg1 = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg1, e1);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg1 + " " + e1.getMessage(), "");
            }
            if (messageID != null) {
                logger.log(Level.FINE, " notifyTo1 {0}, user id {1}", new Object[]{notifyTo1, userID});
                Long notificationID = null;
                String notifyType = "API";
                if (userID != null && !userID.equals("")) {
                    // Stored only when a user id was given, with 1 as recipient id and that user
                    // as sender.
                    notificationID = notificationFactory.populateNotificationTable(new Long(1L), new Long(userID), title, content,
                            notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize, bccAddress, attachFiles);
                }
                String allAddress = null;
                allAddress += "," + toAddress + "," + ccAddress + "," + bccAddress;
                if (allAddress != null) {
                    allAddress = allAddress.toLowerCase();
                }

            } else {
                // A send that gave no Message-ID marks the request failed and adds a failure
                // message.
                request.setAttribute("status", "failed");
                ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "error in new method ::::::::: ", e);
        }
    }

    public void sendMail(NotifyForm form, HttpServletRequest request) throws Exception {
        // No sender override, so attachments come from the logged-in user's folder.
        sendMail(form, request, null);
    }

    public void sendMail(NotifyForm form, HttpServletRequest request,  String mailFrom) throws Exception {
        ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);
        String charSet  = form.getCharSet();
        String priority = form.getPriority();
        form.setSubmit(null);
        Long	id			= new Long(form.getId());
        String orgReqIDStr = form.getOrgReqIDStr();
        String toAddress	= form.getTo();
        String ccAddress	= form.getCcAddress();
        String bccAddress	= form.getBccAddress();
        String fromAddress = form.getFrom();
        String userID = form.getUserID();
        String title		= form.getSubject();
        String content		= form.getNotifyContent();


        content = content.replaceAll("%20", " ");
        // Pasted images move from the user's temporary inline folder to the request's permanent
        // folder, the original request when the form names one, and their URLs are rewritten.
        content = updateImageURLInData(request, content, orgReqIDStr != null ? new Long(orgReqIDStr) : id);
        content = StringUtil.getInstance().sanityCheck(content);
        String module		= form.getModule();
        String notifyTo		= form.getNotifyTo();
        String contentType	= form.getContentType();
        String fileAttachments	= form.getAttach();
        String attachSize		= form.getAttSize();
        String inReplyTo		= form.getInReplyTo();

        Long notifydeptID = null;
        Long notifyWOID = null;
        
        logger.log(Level.INFO,"Notify TO : {0}",notifyTo);
        // Replies, forwards and technician mails belong to the original request when the form has
        // one, else to id. NOTIFY forwards and replies need orgReqIDStr.
        if("REQREPLY".equals(notifyTo) || "REQFORWARD".equals(notifyTo) || "REQTECH".equals(notifyTo)){
            if(orgReqIDStr != null){
                notifyWOID = new Long(orgReqIDStr);
            }
            else{
                notifyWOID = id;
            }
        }
        else if("NOTIFYFORWARD".equals(notifyTo)|| "NOTIFYREPLY".equals(notifyTo)){
            notifyWOID =new Long(orgReqIDStr);         
        }
        else if("SOLFORWARD".equals(notifyTo)){
            // Solution forwards use the current department, approval requests the department of
            // the solution's topic, and Requester the request's department.
            notifydeptID = sdUtil.getPresentDepartmentID();
        }
        else if("Notify_ApproveSolution".equals(notifyTo)){
            Criteria solcrit = new Criteria(Column.getColumn("Solution", "SOLUTIONID"), id, QueryConstants.EQUAL);
            Long soltopicID = (Long)DBUtilities.getInstance().getResultObject("Solution", solcrit,"TOPICID");
            Criteria solcrit1 = new Criteria(Column.getColumn("KB_Topics", "TOPICID"), soltopicID, QueryConstants.EQUAL);
            notifydeptID = (Long)DBUtilities.getInstance().getResultObject("KB_Topics",solcrit1,"DEPARTMENTID");
        }
        else if("Requester".equals(notifyTo)){
            notifydeptID= ServiceDeskUtil.getInstance().getDepartmentID(request);
        }
        // For request-related targets the department is read from the request.
        if("REQREPLY".equals(notifyTo) || "NOTIFYFORWARD".equals(notifyTo) || "REQFORWARD".equals(notifyTo) || "REQTECH".equals(notifyTo) || "NOTIFYREPLY".equals(notifyTo)){
        logger.log(Level.INFO,"Request Id for getting DepartmentID : {0}",notifyWOID);
        Criteria notifydeptcrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), notifyWOID, QueryConstants.EQUAL);
        notifydeptID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder", notifydeptcrit, "DEPARTMENTID"); 
        }
        logger.log(Level.INFO,"DepartmentId for sending notification : {0}",notifydeptID);

        String[] attachFiles = null;
        boolean attachmentsFailed = false;

        try {

            // Attachments come from the logged-in user's folder normally, or the form user's when
            // mailFrom is given.
            Long loggedInUserID = (Long) request.getSession().getAttribute("userID");
            if(mailFrom == null){
                attachFiles =
                        notificationFactory.getAttachmentArray(loggedInUserID.toString(),fileAttachments,"##scp##");
            } else {
                attachFiles = 
                    notificationFactory.getAttachmentArray(userID,fileAttachments,"##scp##");
            }
            ArrayList<String> list = new ArrayList<>();
            if(attachFiles != null) {
                for (int cnt=0;cnt < attachFiles.length;cnt++) {
                list.add(attachFiles[cnt]);
                }
            }
            if(request.getParameter("existingFilePaths") != null){
                String[] existingPaths = request.getParameterValues("existingFilePaths");
                String[] existingFileNames = request.getParameterValues("existingFileNames");
                String[] existingFileSizes = request.getParameterValues("existingFileSizes");
                for (int cnt=0;cnt < existingPaths.length;cnt++) {
                    // only the files kept of the attachments (../fileAttachments) are sent again
                    if(!isInsideFolder(new File(".." + File.separator + "fileAttachments"), new File(existingPaths[cnt]))){
                        continue;
                    }
                    list.add(existingPaths[cnt]);
                    if(fileAttachments != null && !"".equals(fileAttachments)){
                        fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
                    }
                    else{
                        fileAttachments = existingFileNames[cnt];
                    }
                    if(attachSize != null && !"".equals(attachSize)){
                        attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
                    }
                    else{
                        attachSize = existingFileSizes[cnt];
                    }
                }
                // The array is rebuilt only when existing paths were given; otherwise attachFiles
                // stays the uploaded list.
                attachFiles = list.toArray(new String[0]);
            }
            
            if(request.getParameter("existingsolFilePaths") != null){
                String[] existingPaths = request.getParameterValues("existingsolFilePaths");
                String[] existingFileNames = request.getParameterValues("existingsolFileNames");
                String[] existingFileSizes = request.getParameterValues("existingsolFileSizes");
                for (int cnt=0;cnt < existingPaths.length;cnt++) {
                    // only the files kept of the attachments (../fileAttachments) are sent again
                    if(!isInsideFolder(new File(".." + File.separator + "fileAttachments"), new File(existingPaths[cnt]))){
                        continue;
                    }
                    list.add(existingPaths[cnt]);
                    if(fileAttachments != null && !"".equals(fileAttachments)){
                        fileAttachments = fileAttachments + "##scp##" + existingFileNames[cnt];
                    }
                    else{
                        fileAttachments = existingFileNames[cnt];
                    }
                    if(attachSize != null && !"".equals(attachSize)){
                        attachSize = attachSize + "##scp##" + existingFileSizes[cnt];
                    }
                    else{
                        attachSize = existingFileSizes[cnt];
                    }
                }
                attachFiles = list.toArray(new String[0]);
            }

        } catch(Exception e){
			// An attachment failure saves the mail as a draft without attachments and marks the
			// request failed. attachmentsFailed then stops the send below.
			Hashtable draftProps = new Hashtable();
			draftProps.put( "userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request) );
			draftProps.put( "woID", orgReqIDStr );
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put( "descr", content);
			draftProps.put("fileAttachments", "");
			draftProps.put("attachSize", "");
			draftProps.put("attachFiles", "");
			attachmentsFailed = true;
			ServiceDeskUtil.getInstance().saveDraft(draftProps);

            String msg = "Exception while trying to send notification for " + module + " ID : " + id;
			logger.log(Level.SEVERE,msg,e);

			Hashtable<String,String> ht = new Hashtable<>();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
			ht.put("Default_Message", "Problem while sending E-mail.");

            request.setAttribute("status","failed");
            if(module.equals("Request")){
                sdUtil.populateErrorLog("Helpdesk",msg + " " + e.getMessage(),"");
            }else{
                sdUtil.populateErrorLog(module,msg + " " + e.getMessage(),"");
            }
        }
        logger.log(Level.FINE," fileAttachments --- {0}",fileAttachments);
        logger.log(Level.FINE," content {0}",content);
        String messageID = null;
        try {
            Long parentID = null;
            // parentID picks the queue sender: none without an original id, id when it is the
            // original, else the threaded parent (null if none).
            Long orgStrID = (orgReqIDStr == null) ? null : new Long(orgReqIDStr);
            if(orgStrID == null){
                parentID = null;
            }
            else if(id.equals(orgStrID)){
                parentID = id;
            }
            else{
                Criteria wo_thr = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), orgStrID, QueryConstants.EQUAL);
                parentID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Threaded", wo_thr,"WORKORDERID");
            }
            if(attachmentsFailed){
                logger.log(Level.INFO, "Mail not sent, as preparing the attachments failed.");
            } else if((userID!= null) && !userID.equals("")){
                // The form's priority travels as the optional last argument and sets X-Priority.
                messageID = notificationFactory.sendMailNotification(toAddress,title,content,ccAddress,contentType,attachFiles,new Long(userID),notifydeptID,inReplyTo, bccAddress,charSet,parentID,fromAddress,priority);
            } else {
                messageID = notificationFactory.sendMailNotification(toAddress,title,content,ccAddress,contentType,attachFiles,null,notifydeptID,inReplyTo, bccAddress,charSet,parentID,fromAddress,priority);
            }
        }
        catch(ServiceDeskException e) {
			// A send failure saves the whole mail as a draft, attachments included.
			// handleException turns the error code into a user message.
			Hashtable draftProps = new Hashtable();
			draftProps.put( "userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request) );
			draftProps.put( "woID", orgReqIDStr );
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", (ccAddress == null) ? "" : ccAddress);
			draftProps.put("bccaddr", (bccAddress == null) ? "" : bccAddress);
			draftProps.put("subject", title);
			draftProps.put( "descr", content);
			draftProps.put("fileAttachments", (fileAttachments == null) ? "" : fileAttachments);
			draftProps.put("attachSize", (attachSize == null) ? "" : attachSize);
			draftProps.put("attachFiles", (attachFiles == null) ? "" : attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);

            String msg = "Exception while trying to send notification for " + module + " ID : " + id;
			logger.log(Level.SEVERE,msg,e);

			Hashtable<String,String> ht = new Hashtable<>();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
			ht.put("Default_Message", "Problem while sending E-mail.");

            sdUtil.handleException(e.getErrorCode(), request, ht);
            request.setAttribute("status","failed");
            if(module.equals("Request")){
                sdUtil.populateErrorLog("Helpdesk",msg + " " + e.getMessage(),"");
            }else{
                sdUtil.populateErrorLog(module,msg + " " + e.getMessage(),"");
            }

        } catch(Exception e) {
			Hashtable draftProps = new Hashtable();
			draftProps.put( "userID", ServiceDeskUtil.getInstance().getLoggedInUserID(request) );
			draftProps.put( "woID", orgReqIDStr );
			draftProps.put("toaddr", toAddress);
			draftProps.put("ccaddr", ccAddress);
			draftProps.put("bccaddr", bccAddress);
			draftProps.put("subject", title);
			draftProps.put( "descr", content);
			draftProps.put("fileAttachments", fileAttachments);
			draftProps.put("attachSize", attachSize);
			draftProps.put("attachFiles", attachFiles);
			ServiceDeskUtil.getInstance().saveDraft(draftProps);

            String msg = "Exception while trying to send notification for " + module + " ID : " + id;
			logger.log(Level.SEVERE,msg,e);

			Hashtable<String,String> ht = new Hashtable<>();
			ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
			ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
			ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
			ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");

            request.setAttribute("status","failed");
            if(module.equals("Request")){
                sdUtil.populateErrorLog("Helpdesk",msg + " " + e.getMessage(),"");
            }else{
                sdUtil.populateErrorLog(module,msg + " " + e.getMessage(),"");
            }
        }
        if(messageID != null) {
            logger.log(Level.FINE," module1 " + module);
            logger.log(Level.FINE," notifyTo1 {0}, user id {1}",new Object[]{notifyTo,userID});
            Long notificationID = null;
            // notifyType comes from the parameter or the attribute. None, or solutionForward,
            // skips storing the notification.
            String notifyType = request.getParameter("notifyType");
            if(notifyType == null){
                notifyType = (String)request.getAttribute("notifyType");
            }
            if(notifyType != null && !notifyType.equals("solutionForward")){
            try {
                if((userID == null) || userID.equals("")) {
                    // Without a user id the system user becomes the recipient of the stored
                    // notification.
                    Long systemId = sdUtil.getSystemUser();
                    if(systemId != null) {
                        userID = systemId.toString();
                    }
                }
                if((userID != null) && !userID.equals("")){
                    // The sender is the logged-in user normally, or the form's user when mailFrom
                    // is given.
                    if(mailFrom== null) {
                          notificationID = notificationFactory.populateNotificationTable(new Long(userID),sdUtil.getLoggedInUserID(request),title,content,notifyTo, messageID,
                                                                                  toAddress,ccAddress,fileAttachments,attachSize,bccAddress,attachFiles);
                    }
                    else {
                          notificationID = notificationFactory.populateNotificationTable(new Long(userID),new Long(userID),title,content,notifyTo, messageID,
                                                                                  toAddress,ccAddress,fileAttachments,attachSize,bccAddress,attachFiles);
                    }
                }
                String invalidNotification = request.getParameter("invalidNotification");
                // An approval request links the notification to the solution and records Approval
                // Pending in its comments, unless the form marks it invalid.
                if((notificationID != null) && ("Notify_ApproveSolution".equals(notifyType)) && !"true".equals(invalidNotification)){
                    Long solutionId = new Long(request.getParameter("solutionID"));
                    DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row row = new Row("Notify_Solution");

                    row.set("NOTIFICATIONID",notificationID);
                    row.set("SOLUTIONID",solutionId);
                    row.set("NOTIFICATIONTYPE",notifyType);
                    dob1.addRow(row);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);

                    // record the approval request in the solution's comments
                    Long statusId =sdUtil.getSolutionStatusId("Approval Pending");
                    String comments = "Notifications sent for Approval";
                    statusId = sdUtil.updateSolutionComments(solutionId,sdUtil.getLoggedInUserID(request),statusId,comments,bundle.getString("sdp.solution.commentoperation.submitapproval"));
                    request.setAttribute("solID",solutionId);
                }
            } catch(ServiceDeskException sde) {
                String msg = "Exception while trying to populate table Notification, for notification sent for " + module + " ID : " + id;
                        sde.printStackTrace();
                logger.log(Level.SEVERE,msg);
                if(module.equals("Request")){
                sdUtil.populateErrorLog("Helpdesk",msg,"");
                }else{
                    sdUtil.populateErrorLog(module,msg,"");
                }
            }
            }
            
            logger.log(Level.INFO," notificationID from NotifyAction *************** " + notificationID );
            // For request mails with a stored notification: drafts are deleted, the notification
            // is linked, and replies update the request.
            if((notificationID != null) && (module.equals("Request") )){
                try {
                    // Deletes every draft the logged-in user keeps for the original request, with
                    // its attachment folder.
                    deleteDrafts(new Long(orgReqIDStr),ServiceDeskUtil.getInstance().getLoggedInUserID(request));
                }
                catch(Exception e){
                    String msg = "Exception while trying to delete the draft, after sending response. ";
                    logger.log(Level.SEVERE,msg);
                    sdUtil.populateErrorLog("Helpdesk",msg + " " + e.getMessage(),"");
                    }
                try {
                    if(orgReqIDStr != null && !orgReqIDStr.equals("")) {
                        request.setAttribute("woID", new Long(orgReqIDStr));
                        form.setOrgReqIDStr(null);
                    sdUtil.populateNotifyWO(notificationID,new Long(orgReqIDStr),notifyTo,false);
                    }
                    else {
                      sdUtil.populateNotifyWO(notificationID,id,notifyTo,false);
                    }
                } catch(ServiceDeskException sde) {
                    String msg = "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : " + id;
                    sde.printStackTrace();
                    logger.log(Level.SEVERE,msg);
                    sdUtil.populateErrorLog("Helpdesk",msg + " " + sde.getMessage(),"");
                }
                if(notifyTo.equals("REQREPLY")){
                    try{
                        Long orgWOID = new Long(orgReqIDStr);
                        // A reply to the requester activates an unapproved requester, sets the
                        // first response time when unset, and stamps LASTUPDATED.
                        updateContactStatus(orgWOID);
                        updateWOResponseTime(orgWOID);
                        updateLastUpdatedTime(orgWOID, new Long(System.currentTimeMillis()));
                    }
                    catch(Exception e){
                        String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : " + id;
                        logger.log(Level.SEVERE,msg);
                        sdUtil.populateErrorLog("Helpdesk",msg + " " + e.getMessage(),"");
                    }
                }
                if(notifyTo.equals("NOTIFYREPLY")){
                        updateLastUpdatedTime(new Long(orgReqIDStr), new Long(System.currentTimeMillis()));
                }
                if(orgReqIDStr != null && !orgReqIDStr.equals("")){
                    // The CC followers are then told of the support rep reply, quoting this
                    // notification.
                    notificationFactory.notifyOnRequest(new Long(orgReqIDStr),new Long(userID),"CCSupportRepReply",null,notificationID);                                   
                }            
            }
            request.setAttribute("status","success");
            request.setAttribute("module",module);
            ServiceDeskUtil.addSuccessMessage(request, "Sent successfully.");
            String convFeature = sdUtil.getConvFeatureDetails();
            // With conversations on, the reply is public (DISPLAYSTATUS) only when the requester's
            // first or second e-mail is among the recipients, compared lower-cased.
            if(convFeature != null && "EnableConvFeature".equals(convFeature) && orgReqIDStr != null && (module.equals("Request") )){
                boolean ispublic = false;
                Criteria c1 = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),orgReqIDStr,QueryConstants.EQUAL);
                Long requesterID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",c1,"REQUESTERID");
                Criteria aaacri = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),requesterID,QueryConstants.EQUAL);
                Long contID = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo",aaacri,"CONTACTINFO_ID");
                Criteria c2 = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contID,QueryConstants.EQUAL);
                String contEmail =  (String)DBUtilities.getInstance().getResultObject("AaaContactInfo",c2,"EMAILID");
                Criteria c3 = new Criteria(Column.getColumn("SDUser","USERID"),requesterID,QueryConstants.EQUAL);
                String secondEmail = (String)DBUtilities.getInstance().getResultObject("SDUser",c3,"SECONDEMAILID");
                if(contEmail != null){
                    contEmail = contEmail.toLowerCase();
                }
                if(secondEmail != null){
                    secondEmail = secondEmail.toLowerCase();
                }
                String allAddress = null;
                allAddress += (","+toAddress);
                allAddress += (","+ccAddress);
                allAddress += (","+bccAddress);
                if(allAddress != null){
                    allAddress = allAddress.toLowerCase();
                }
                Vector addVec = StringUtil.getInstance().makeVector(allAddress,",");
                for(int i=0;i<addVec.size();i++){
                    String mail = (String)addVec.get(i);
                    if(contEmail != null && mail != null && mail.equals(contEmail)){
                        ispublic = true;
                        break;
                    }
                    else if(secondEmail != null && mail != null && mail.equals(secondEmail)){
                        ispublic = true;
                        break;
                    }
                    else{
                        ispublic = false;
                    }
                }
                try{
                    new SelectQueryImpl(new Table("Notification"));
                    Criteria cri = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
                    DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", Boolean.valueOf(ispublic), cri);
                }catch(Exception e){
                    logger.log(Level.SEVERE," Exception while trying to edit the display status of conversations ");
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.conversationedit.errormsg"), true);
                }

            }
        }
        else {
            request.setAttribute("status","failed");            
            ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);            
        }
        form.setId(null);            
    }

    public static String updateImageURLInData(HttpServletRequest request,String data, Object id)throws Exception{
        long createdTime = System.currentTimeMillis();
        // Uses the current time to pick the month folder.
        return updateImageURLInData(request,data,id,createdTime);
    }

    public static String updateImageURLInData(HttpServletRequest request,String data, Object id, long time)throws Exception{
        // MOD_IND names the module subfolder used in both the temporary and the permanent path.
        String module = request.getParameter("MOD_IND");
        String[] images = null;
        String searchFor = "/inline/";//No I18N
        // Counts /inline/ occurrences to size the name array; with none the data comes back
        // unchanged.
        int imgCount = com.adventnet.servicedesk.common.StringUtil.getInstance().getStringCount(data,searchFor);
        if(imgCount > 0){
            images = getImageNamesInArray( data, searchFor, imgCount);
        }
        Long userId = (Long)request.getSession().getAttribute("userID");
        if(images == null){
            return data;
        }
        Date dt = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
        String date = sd.format(dt);
        String fileSep = java.io.File.separator;
        // Both base folders confine each source and target path. An image whose paths leave them,
        // or a null name slot, is skipped.
        File inlineBase = new File(request.getRealPath("/")+"inline");//No I18N
        File inlineImagesBase = new File(request.getRealPath("/")+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+"inlineimages");//No I18N
        for(int cnt=0;cnt<images.length;cnt++){
            String imageName = images[cnt];
            String localFilePath = request.getRealPath("/")+"inline"+fileSep+module+fileSep+userId.toString()+fileSep+imageName;//No I18N
            // Target folder: five levels above the web root, then inlineimages, module, a
            // three-letter month with four-digit year, and id.
            String finalPath = request.getRealPath("/")+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+".."+fileSep+"inlineimages"+fileSep+module+fileSep+date+fileSep+id.toString()+fileSep ;
            File localFile = new File (localFilePath);
            File newFilePath = new File(finalPath);
            File newFile = new File(finalPath+imageName);
            if(imageName == null || !isInsideFolder(inlineBase, localFile) || !isInsideFolder(inlineImagesBase, newFile)){
                continue;
            }
            // Creates the target folders, then copies the file in 1024-byte chunks.
            newFilePath.mkdirs();
            FileInputStream inputStream = new FileInputStream(localFile);
            FileOutputStream outputStream = new FileOutputStream(newFile);
            try{
                int count = 0;
                byte[] bufr = new byte[1024];
                while ((count = inputStream.read(bufr,0,1024)) != -1)
                {
                    outputStream.write(bufr,0,count);
                }
                String oldUrl = "/inline/"+module+"/"+userId.toString()+"/"+imageName;
                String newUrl = "/inlineimages/"+module+"/"+date+"/"+id.toString()+"/"+imageName;
                // The URL swap happens only after a full copy; a copy error is printed and the old
                // URL kept. Both URLs are escaped for the regex replace.
                data = data.replaceAll(WebClientUtil.getEscapedString(oldUrl), WebClientUtil.getEscapedString(newUrl));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                inputStream.close();
                outputStream.close();
            }
        }
        String tempFilePath = request.getRealPath("/")+"inline"+fileSep+module+fileSep+userId.toString()+fileSep;//No I18N
        java.io.File dirPath=new java.io.File(tempFilePath);
        // File.delete removes only an empty folder, so the temporary folder stays while files
        // remain in it.
        if(isInsideFolder(inlineBase, dirPath)){
            dirPath.delete();
        }
        return data;
    }

    public static String[] getImageNamesInArray(String content, String inlineImage, int imgCount){
        String[] images = new String[imgCount];
        int length = 0;
        int primaryInd = content.indexOf(inlineImage);
        if( primaryInd != -1 ){
            // primaryInd + 8 skips the eight characters of /inline/, the marker the caller passes.
            content = content.substring(primaryInd+8);
        }
        while( primaryInd != -1 ){
            // From /inline/mod/7/a.png"> the text between the first / and > is 7/a.png". Past the
            // next / that is a.png", cut at the quote to a.png.
            int ind = content.indexOf("/");//No I18N
            int end = content.indexOf(">");//No I18N
            String finalStr = null;
            if( ind != -1 && end != -1 ) {
                finalStr = content.substring( ind+1, end);
            }
            ind = (finalStr == null) ? -1 : finalStr.indexOf("/");//No I18N
            if( ind != -1 ){
                finalStr = finalStr.substring(ind+1);
            }
            int endInd = (finalStr == null) ? -1 : finalStr.indexOf("\"");
            // Names that do not parse leave their slot null, so callers must skip nulls.
            if( (ind != -1) && ( endInd != -1 ) ){
                finalStr  = finalStr.substring(0, endInd );
                images[length] = finalStr ;
                length += 1;
            }
            primaryInd = content.indexOf(inlineImage);
            if(primaryInd != -1){
                content = content.substring(primaryInd+8);
            }
        }
        return images;
    }

    private void deleteDrafts(Long woID, Long userID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Drafts")); // No I18N
        sql.addSelectColumn(Column.getColumn(null, "*"));
        Join join = new Join("Drafts", "Drafts_Notification", new String[] { "DRAFTID" }, new String[] { "DRAFTID" }, Join.INNER_JOIN); // No I18N
        sql.addJoin(join);
        Criteria crit = new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("Drafts_Notification", "USERID"), userID, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // Every draft this user has for the request loses its attachment folder first, then its
        // Drafts row.
        Iterator iter = dataObject.getRows("Drafts"); // No I18N
        if (iter != null) {
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long draftID = (Long) row.get("DRAFTID");
                deleteAttachments(draftID);
                Criteria criteria = new Criteria(Column.getColumn("Drafts", "DRAFTID"), draftID, QueryConstants.EQUAL);
                DBUtilities.getInstance().deleteRecord(criteria);
            }
        }
    }

    public void deleteAttachments(Long draftID) throws Exception {
        DataObject attDO = DBUtilities.getInstance().getRows("Drafts_Attachments", new Criteria(Column.getColumn("Drafts_Attachments", "DRAFTID"), draftID.toString(), QueryConstants.EQUAL));
        if (attDO != null && attDO.containsTable("Drafts_Attachments")) {
        	Iterator iter = attDO.getRows("Drafts_Attachments");
        	while (iter.hasNext()) {
        		Row row = (Row) iter.next();
        		Long attachID = (Long) row.get("ATTACHMENTID");
				String attachPath = AttachmentUtil.getInstance().getAttachmentPath(attachID);
	            // Only the first attachment whose path has a Draft folder is used: its parent
	            // folder is deleted recursively, then the method returns.
	            if (attachPath.indexOf(File.separator + "Draft" + File.separator) != -1) {
	                File file = new File(attachPath);
	                File parentFile = new File(file.getParent());
	                logger.log(Level.INFO, "deleted draft Attachment path:::: " + parentFile);
	                deleteFile(parentFile);
	                return;
	            }
	        }
        }
    }

    private void deleteFile(File folder) {
        // Deletes contents depth-first, then the folder; for a missing folder only the final
        // delete runs.
        if (folder.exists()) {
            File[] files = folder.listFiles();
            for (int nFileCur = 0; nFileCur < files.length; nFileCur++) {
                File oFileCur = files[nFileCur];
                if (oFileCur.isDirectory()) {
                    deleteFile(oFileCur);
                }
                oFileCur.delete();
            }
        }
        folder.delete();
    }

    private void updateContactStatus(Long woID) throws Exception
    {
        
        Long contactId = null;
        if(woID != null)
        {
            Criteria user_crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL); //No I18N
            contactId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", user_crit, "REQUESTERID"); //NO I18N
        }
        
        if(contactId != null)
        {
            Criteria stat_crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, QueryConstants.EQUAL); //No I18N
            String user_status = (String) DBUtilities.getInstance().getResultObject("SDUser", stat_crit, "STATUS"); //No I18N
                
            // An UNAPPROVE requester of the request becomes ACTIVE.
            if(user_status != null && user_status.equals("UNAPPROVE"))
            {
                Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), contactId, QueryConstants.EQUAL); //No I18N
                DBUtilities.getInstance().updateColumnStatus("SDUser","STATUS" , "ACTIVE" , crit); //No I18N
            }
        }
    }

    
    public void updateWOResponseTime(Long woID) throws Exception{
        logger.log(Level.INFO," Inside updateWOResponseTime ");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)); // No I18N
        if( woDO.containsTable("WorkOrder") ){
            Row woRow = woDO.getFirstRow("WorkOrder");
            Long resTime = (Long) woRow.get("RESPONDEDTIME");
            Long createdTime = (Long) woRow.get("CREATEDTIME");
            Long departmentID = (Long) woRow.get("DEPARTMENTID");
            // Set once: only when RESPONDEDTIME is zero or less, along with the time spent between
            // creation and now.
            if(resTime <=0){
                woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
                // a request of no department is timed by the desk's operating hours (WorkLogUtil's
                // count needs a department's hours)
                long timeSpentOnResponse = departmentID != null
                        ? WorkLogUtil.getInstance().getTimeSpentOnReq(createdTime, System.currentTimeMillis(), woID, departmentID)
                        : WorkOrderUtil.getInstance().getTimeSpentOnReq(createdTime, System.currentTimeMillis(), woID);
                woRow.set("TIMESPENTONRESPONSE", new Long(timeSpentOnResponse) );
                woDO.updateRow(woRow);
            }
            logger.log(Level.INFO," woDO "+woDO);
            // The update runs even when nothing changed.
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
        }

    }

    
    public boolean updateLastUpdatedTime(Long woID,Long updatedTime) throws Exception
    {
        try{
            Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
            DBUtilities.getInstance().updateColumnStatus("WorkOrder","LASTUPDATED" , updatedTime , criteria);
        }catch(Exception ue){
            logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
        }
        // Errors are only logged, so the result is true in every case.
        return true;
    }

    
    public String getTheRequestTitle(Long longID) {
        String title = null;
        try{
            // Null when the request is missing or the lookup fails.
            title =  (String) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), longID, QueryConstants.EQUAL), "TITLE");
        }catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while trying to get the title of the request, to be sent for the notification.");
         }
        return title;
     }

    
    public boolean isForumMail(String subject) {
    	String forumPattern = "[FORUM : ";
    	// True when the subject contains [FORUM : anywhere; null gives false.
    	if(subject != null && subject.indexOf(forumPattern) != -1) {
    		return true;
    	}
    	return false;
    }

    public SelectQueryImpl getQueryForConversationThread(Long conversationID, Long woID) {
       // Starts from the conversation form of the request query, adds conversation columns and
       // sets the same two filters again.
       SelectQueryImpl conversationSQL = getSelectQuery("Request",woID,null,conversationID,true);
       conversationSQL.addSelectColumn(Column.getColumn("Conversation", "*"));
       conversationSQL.addSelectColumn(Column.getColumn("ConversationDescription", "*"));
       conversationSQL.addSelectColumn(Column.getColumn("Conversation_Recipients", "*"));
       Criteria workorderCriteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
       Criteria conversationCriteria = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), conversationID, QueryConstants.EQUAL);
       conversationSQL.setCriteria(workorderCriteria.and(conversationCriteria));
       return conversationSQL;
    }

    private Long checkForMovedHistory(Long woID) 
    {
    	Long firstDepID = null;
    	try {
    		Criteria cHis = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL); //No I18N
    		cHis = cHis.and(new Criteria(Column.getColumn("WorkOrderHistory", "OPERATION"), "MOVETOBU", QueryConstants.EQUAL));

    		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrderHistory")); //No I18N
    		sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistory", "*")); //No I18N
    		sqImpl.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff","*")); //No I18N
    		sqImpl.setCriteria(cHis);

    		String baseColumns[] = {"HISTORYID"}; //No I18N
    		Join join = new Join("WorkOrderHistory","WorkOrderHistoryDiff", baseColumns, baseColumns, Join.LEFT_JOIN); //No I18N
    		sqImpl.addJoin(join);

    		// Ascending HISTORYID makes the first diff's PREV_VALUE the department before the
    		// earliest move. No history or a non-numeric value gives null.
    		sqImpl.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory","HISTORYID"), true)); //No I18N

    		DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    		if(!woHisDO.isEmpty() && woHisDO.containsTable("WorkOrderHistoryDiff")) { //No I18N
    			firstDepID = new Long( (String) woHisDO.getFirstValue("WorkOrderHistoryDiff", "PREV_VALUE") ); //No I18N
    		}
    	}
    	catch(Exception e) {
    		logger.log(Level.INFO,"Problem while getting  firstDepID "+e);
    	}
    	logger.log(Level.INFO,"returned firstDepID  "+firstDepID);
    	return firstDepID;
    }

    
    public String excludeEmailNotification(String emailString) throws Exception{
        
        String[] toAddIds;
        DataObject exclude_EmailID =  ServiceDeskUtil.getInstance().getExcludeDOCache();
        String finalEmail = null; 
        String tempToAdd = "";
        String tableName = "";
        String columnName = "";
        String[] emailFRDB;
        
        tableName="Exclude_EmailID";
        columnName="EMAILID";
        
        // With no exclusion list the input comes back trimmed.
        if(!exclude_EmailID.isEmpty() && exclude_EmailID.containsTable(tableName)){            
            int rowCount = exclude_EmailID.size(tableName);
            Iterator it = exclude_EmailID.getRows(tableName);
            emailFRDB = new String[rowCount];       
            int cnt =0;
            while(it.hasNext())
            {
                Row row = (Row)it.next();
                String email = (String)row.get(columnName);
                emailFRDB[cnt] = email;
                cnt++;
            }                   
            // Entries are trimmed before an exact comparison, and kept ones are rejoined. For a, b
            // with b excluded the result is a.
            if(emailString.contains(","))
            { 
                toAddIds = emailString.split(",");
                boolean isFirst = true;  
                for(int j=0;j<toAddIds.length;j++)
                {
                    String toAddID = toAddIds[j].trim();
                    if(!Arrays.asList(emailFRDB).contains(toAddID))
                    {
                        if(isFirst) {
                            tempToAdd = toAddID;
                            isFirst = false;
                        }
                        else {
                            tempToAdd = tempToAdd+","+toAddID;
                        }
                    }
                }
            } 
            else
            {
                if(!Arrays.asList(emailFRDB).contains(emailString.trim()))
                {
                    tempToAdd = emailString.trim();
                }
                    
            }
        }
        else
        {
            tempToAdd = emailString.trim();
        }
        finalEmail = tempToAdd;  
        
        return finalEmail;
    }

	
	private void notifyBackUpTech(DataObject dObject,Long userId,Long woId) throws Exception
	{
			long currentTime = System.currentTimeMillis();
			// Leave is active when START_DATE <= now <= END_DATE. Each active entry's escalation
			// list names the backups.
			Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo","START_DATE"),currentTime,QueryConstants.LESS_EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","END_DATE"),currentTime,QueryConstants.GREATER_EQUAL));
			crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo","TECHNICIAN_ID"),userId,QueryConstants.EQUAL));		

			SelectQueryImpl sqi= new SelectQueryImpl( new Table("TechLeaveInfo"));
			
			Join join = new Join("TechLeaveInfo","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);			
			sqi.addJoin(join); 
			join = new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);			
			sqi.addJoin(join);
			join = new Join("EscalateToN","SDUser",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);			
			sqi.addJoin(join);
			join = new Join("SDUser","AaaUserContactInfo",new String[]{"USERID"},new String[]{"USER_ID"},Join.LEFT_JOIN);			
			sqi.addJoin(join); 
			join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);			
			sqi.addJoin(join);
			//TO get FIRST_NAME for NotifiedSupportReps
			join = new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",Join.LEFT_JOIN);			
			sqi.addJoin(join);									
			sqi.setCriteria(crit);			
			sqi.addSelectColumn(Column.getColumn("TechLeaveInfo","LEAVE_ID"));
			sqi.addSelectColumn(Column.getColumn("TechLeaveInfo","ESCALATETOID"));		
			sqi.addSelectColumn(Column.getColumn("EscalateToN","ESCALATETONID"));
			sqi.addSelectColumn(Column.getColumn("EscalateToN","USERID"));
			sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","USER_ID"));
			sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","FIRST_NAME"));
			DataObject dobj = DataAccess.get(sqi);
			String content = null;
			String subject = null;
			Long scpConfDeptId = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
			// The template is read once per call. If none is found, subject and content stay null
			// and no mail is sent.
			DataObject notifContentDobj = NotificationStringParser.getInstance().getConfigEntryValues("BackUp_Tech_Notify",scpConfDeptId);
			if( notifContentDobj != null && !notifContentDobj.isEmpty() )
			{
				subject = (String)notifContentDobj.getFirstValue("NotificationContent","SUBJECT");
				content = (String)notifContentDobj.getFirstValue("NotificationContent","CONTENT");
			}
			Iterator itr = dobj.getRows("NotifiedSupportReps");             
            while(itr.hasNext())
            {
            	Row notifiedTechRow = (Row)itr.next();
            	Long backUpTechId = (Long)notifiedTechRow.get("USER_ID"); 
            	// The request's data object gets a NotifiedSupportReps row for the current backup,
            	// overwritten for each one, so template variables name that person.
            	if(dObject.containsTable("NotifiedSupportReps"))
            	{   
                   String name =  (String)notifiedTechRow.get("FIRST_NAME");
                   //a workaround is written here that is, after notifying each backup tech(if there are no of backup techs)we added it to notifiedsupportreps table
                   //And the same thing is appeared in variables as well.So we need to modify that improper variable
                   Row row = dObject.getRow("NotifiedSupportReps");
                   row.set("USER_ID",backUpTechId);
                   row.set("FIRST_NAME",name);
                   dObject.updateRow(row);
            	}
            	else
                   dObject.addRow(notifiedTechRow);	
		        // The backup's e-mail comes from the rows already fetched, matched by contact info
		        // id.
		        crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,QueryConstants.EQUAL);
		        Row aaaUserContactInfoRow = dobj.getRow("AaaUserContactInfo",crit);
		        Long contactInfoId = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
		        crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,QueryConstants.EQUAL);
		        Row aaaContactInfoRow =  dobj.getRow("AaaContactInfo",crit);
		        String email = null;
		        if(aaaContactInfoRow != null)
		           email = (String)aaaContactInfoRow.get("EMAILID");          
		        //Sending notification to the backup techs if any					   
		        if(email != null && subject != null && content != null && !backUpTechId.equals(userId))		        	
		        { 		        	
		        	String tempSubject = null;
					String tempContent = null;
					if(subject != null)
						tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject,subject);
					if(content != null)
		                tempContent = NotificationStringParser.getInstance().getNotificationString(dObject,content);
		            // Sent as HTML with no department, so the sender is the outgoing mail alias.
		            // The link goes to the parent request when threaded.
		            String messageId = sendMailNotification(email,tempSubject,tempContent,null, "text/html",null,null,null,null,null,null,woId);
		               if(messageId != null)
		               {
		                  Long notificatioId = populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId , email );
		                  Long orgThdID = checkThreadedChildReq(woId);
		                  if(orgThdID == null)
		                  {
		                 	orgThdID = woId;
		                  }
		                  sdUtil.populateNotifyWO( notificatioId,orgThdID,"REQTECH" , false );
		               }
		           }
            }
     }

	
	// Notification to the selected techs if the Owner of work order is offline

    private void notifySelectedTechForOffilineTech(DataObject dObject,Long userId,Long woId) throws Exception
    {
                    Row woRow = dObject.getRow("WorkOrder");
                    Long deptId = (Long)woRow.get("DEPARTMENTID");

                    Row wosRow = dObject.getRow("WorkOrderStates");
                    Long ownerId = (Long)wosRow.get("OWNERID");
                    // Presence STATUS false means the owner is offline. With no Presence row the
                    // owner counts as online and nothing is sent.
                    Criteria crit = new Criteria(Column.getColumn("Presence","USER_ID"),ownerId,QueryConstants.EQUAL);
                    DataObject offlineObj = DataAccess.get("Presence",crit);
           
                    boolean isOnline = true;
                    if(offlineObj.containsTable("Presence")){
                    	isOnline =(Boolean)offlineObj.getValue("Presence","STATUS",crit);
                    }
                    if(!isOnline){
                    
                    // The department's template row gives both the text and, through its
                    // escalation list, the technicians to notify.
                    crit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),"TechIntimation_OfflineRep_E-Mail",QueryConstants.EQUAL);
                    crit = crit.and(new Criteria(Column.getColumn("NotificationContent","DEPARTMENTID"),deptId,QueryConstants.EQUAL));           

                    SelectQueryImpl sqi= new SelectQueryImpl( new Table("NotificationContent"));
                    
                    Join join = new Join("NotificationContent","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);           
                    sqi.addJoin(join); 
                    join = new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);           
                    sqi.addJoin(join); 
                    join = new Join("EscalateToN","SDUser",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);           
                    sqi.addJoin(join);
                    join = new Join("SDUser","AaaUserContactInfo",new String[]{"USERID"},new String[]{"USER_ID"},Join.LEFT_JOIN);           
                    sqi.addJoin(join); 
                    join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);         
                    sqi.addJoin(join);
                    //TO get FIRST_NAME for NotifiedSupportReps
                    join = new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"SDUser","NotifiedSupportReps",Join.LEFT_JOIN);           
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
                    boolean isEnabled=false;
                    if( notifContentDobj != null && !notifContentDobj.isEmpty() )
                    {
                                    subject = (String)notifContentDobj.getFirstValue("NotificationContent","SUBJECT");
                                    content = (String)notifContentDobj.getFirstValue("NotificationContent","CONTENT");
                                    isEnabled = (Boolean)notifContentDobj.getFirstValue("NotificationContent","ISENABLED");
                                    
                    }
                                    
                    // ISENABLED of the first template row must be true.
                    if(isEnabled)   //If isEnabled value==1 then send mail
                    {
                        Iterator itr = notifContentDobj.getRows("NotifiedSupportReps");             
                        while(itr.hasNext())
		        {
            	            Row notifiedTechRow = (Row)itr.next();
                            Long backUpTechId = (Long)notifiedTechRow.get("USER_ID"); 
            	            if(dObject.containsTable("NotifiedSupportReps"))
				            {   
                        		String name =  (String)notifiedTechRow.get("FIRST_NAME");
                                //a workaround is written here that is, after notifying each backup tech(if there are no of backup techs)we added it to notifiedsupportreps table
                                //And the same thing is appeared in variables as well.So we need to modify that improper variable
                                Row row = dObject.getRow("NotifiedSupportReps");
                                row.set("USER_ID",backUpTechId);
                                row.set("FIRST_NAME",name);
                                dObject.updateRow(row);
				            }
            	            else
                   			dObject.addRow(notifiedTechRow);	
                            crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,QueryConstants.EQUAL);
                            Row aaaUserContactInfoRow = notifContentDobj.getRow("AaaUserContactInfo",crit);
                            Long contactInfoId = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
                            crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,QueryConstants.EQUAL);
                            Row aaaContactInfoRow =  notifContentDobj.getRow("AaaContactInfo",crit);
                   		    String email = null;
		                    if(aaaContactInfoRow != null)
                                email = (String)aaaContactInfoRow.get("EMAILID");
		                    //Sending notification to the selected techs if any				   
		                    if(email != null && !backUpTechId.equals(userId))		        	
		                    { 		        	
		        	            String tempSubject = null;
					            String tempContent = null;
					            if(subject != null)
						            tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject,subject);
					            if(content != null)
		                            tempContent = NotificationStringParser.getInstance().getNotificationString(dObject,content);
		                        // Sent as HTML under the request department's sender.
		                        String messageId = sendMailNotification(email,tempSubject,tempContent,null, "text/html",null,null,deptId,null,null,null,woId);
		                        if(messageId != null)
		                        {
		                            Long notificatioId = populateNotificationTable(backUpTechId,null,tempSubject,tempContent,"REQTECH",messageId , email );
		                            Long orgThdID = checkThreadedChildReq(woId);
		                            if(orgThdID == null)
		                            {
		                 	            orgThdID = woId;
		                            }
		                            sdUtil.populateNotifyWO( notificatioId,orgThdID,"REQTECH" , false );
		                        }
		                    }
                        }
	                }
	         }
    }


    /**
     * Sends the mail through the configured outgoing mail server and returns its Message-ID.
     */
    /**
     * Sends the notification of the JSON ({"notification": {to, cc, bcc (address lists), title and
     * description (URL-encoded), db_description (the text stored, URL-encoded; the description when
     * absent), type ("Notify_" + module when absent)}}) about the module's record, from the
     * logged-in user, and stores it (Notification; for a request also Notify_WorkOrder).
     * Returns {"messageId", "notificationId"}.
     */
    public org.json.JSONObject persistNotificationJSON(org.json.JSONObject input, String module, Long moduleId) throws Exception {
        org.json.JSONObject notification = input.getJSONObject("notification");
        // Each list is joined with commas; absent or empty arrays give null.
        String toAddress = joinAddresses(notification.optJSONArray("to"));
        String ccAddress = joinAddresses(notification.optJSONArray("cc"));
        String bccAddress = joinAddresses(notification.optJSONArray("bcc"));
        // Title and texts are URL-decoded as UTF-8; title and description are required.
        String title = java.net.URLDecoder.decode(notification.getString("title"), "UTF-8");
        String description = java.net.URLDecoder.decode(notification.getString("description"), "UTF-8");
        String stored = notification.has("db_description") ? java.net.URLDecoder.decode(notification.getString("db_description"), "UTF-8") : description;
        String type = notification.optString("type", "Notify_" + module);
        // request and WorkOrder, in any case, count as requests. Only then is the id passed for
        // the queue sender and a Notify_WorkOrder link added.
        boolean isRequest = "request".equalsIgnoreCase(module) || "WorkOrder".equalsIgnoreCase(module);
        // The sender is the current user or, failing that, the system user.
        Long fromId = sdUtil.getUserId();
        if (fromId == null) {
            fromId = sdUtil.getSystemUser();
        }
        String messageId = sendMailNotification(toAddress, title, description, ccAddress, "text/html", null, fromId, null, null, bccAddress, null,
                isRequest ? moduleId : null, null);
        // The recipient is the user of the first TO address when known, else the sender. For
        // x@a,y@b, x@a's user is used.
        String firstTo = toAddress == null ? null : toAddress.split(",")[0].trim();
        Long toId = firstTo == null ? null : sdUtil.getUserIdForMail(firstTo);
        Long notificationId = populateNotificationTable(toId != null ? toId : fromId, fromId, title, stored, type, messageId, toAddress, ccAddress, null, null,
                bccAddress, null, module);
        if (isRequest && notificationId != null && moduleId != null) {
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row row = new Row("Notify_WorkOrder");
            row.set("NOTIFICATIONID", notificationId);
            row.set("WORKORDERID", moduleId);
            dobj.addRow(row);
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        }
        org.json.JSONObject result = new org.json.JSONObject();
        // JSONObject.NULL marks absent values, so both keys always appear.
        result.put("messageId", messageId == null ? org.json.JSONObject.NULL : messageId);
        result.put("notificationId", notificationId == null ? org.json.JSONObject.NULL : notificationId);
        return result;
    }

    private static String joinAddresses(org.json.JSONArray addresses) {
        // Null or empty arrays give null; otherwise the entries are joined with commas and no
        // spaces.
        if (addresses == null || addresses.length() == 0) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < addresses.length(); i++) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(addresses.optString(i));
        }
        return joined.toString();
    }

    public String sendMail(OutgoingMail mail) throws Exception {
        // Delegates to MailSender; this class adds no sender, recipient or storage handling.
        return MailSender.sendMail(mail);
    }

    /** True when a notification rule of the type (NotificationContent.NOTIFICATIONTYPE) is enabled. */
    public boolean isNotificationEnabled(String notificationName) throws Exception {
        // True if any matching rule is enabled; no rule gives false.
        DataObject dobj = getNotificationDetails(notificationName);
        Iterator rows = dobj.getRows("NotificationContent");
        while (rows.hasNext()) {
            if (Boolean.TRUE.equals(((Row) rows.next()).get("ISENABLED"))) {
                return true;
            }
        }
        return false;
    }

    /** Turns the notification rules of the type on or off. */
    public void setNotificationStatus(String notificationName, Boolean isEnabled) throws Exception {
        // All rules of the type are set in one update.
        DataObject dobj = DataAccess.get("NotificationContent", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationName, QueryConstants.EQUAL));
        Iterator rows = dobj.getRows("NotificationContent");
        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            row.set("ISENABLED", isEnabled);
            dobj.updateRow(row);
        }
        DataAccess.update(dobj);
    }

    public DataObject getNotificationDetails(String notificationName) throws Exception {
        // Any module.
        return getNotificationDetails(notificationName, null);
    }

    /**
     * The notification rules (NotificationContent) of the type, of the module when one is given,
     * with their recipients (EscalateToN).
     */
    public DataObject getNotificationDetails(String notificationName, String module) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationName, QueryConstants.EQUAL);
        if (module != null) {
            crit = crit.and(new Criteria(Column.getColumn("NotificationContent", "MODULE"), module, QueryConstants.EQUAL));
        }
        return getNotificationContentWithRecipients(crit);
    }

    /**
     * The subject and content (index 0 and 1) of the notification type with the variables of
     * details filled in ($Key by the value of Key); null when the type has no notification rule.
     */
    public String[] getNotificationContent(String notificationType, java.util.Map details) throws Exception {
        DataObject dob = getNotificationDetails(notificationType);
        if (!dob.containsTable("NotificationContent")) {
            return null;
        }
        Row row = dob.getFirstRow("NotificationContent");
        String[] content = { (String) row.get("SUBJECT"), (String) row.get("CONTENT") };
        // Each $Key is replaced literally by the value text, and a null value by empty. A key that
        // prefixes another, like Name and NameFull, replaces the start of the longer one when
        // applied first.
        for (int i = 0; i < content.length; i++) {
            if (content[i] == null || details == null) {
                continue;
            }
            for (Object key : details.keySet()) {
                Object value = details.get(key);
                content[i] = content[i].replace("$" + key, value == null ? "" : value.toString());
            }
        }
        return content;
    }

    /** The notification rule with the id and its recipients (EscalateToN). */
    public DataObject getNotificationDetails(Long notificationContentId) throws Exception {
        return getNotificationContentWithRecipients(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"), notificationContentId, QueryConstants.EQUAL));
    }

    private DataObject getNotificationContentWithRecipients(Criteria crit) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("NotificationContent"));
        sq.addSelectColumn(Column.getColumn("NotificationContent", "*"));
        sq.addSelectColumn(Column.getColumn("EscalateToN", "*"));
        // The LEFT join keeps rules that have no recipients.
        sq.addJoin(new Join("NotificationContent", "EscalateToN", new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" }, Join.LEFT_JOIN));
        sq.setCriteria(crit);
        return DataAccess.get(sq);
    }
}
