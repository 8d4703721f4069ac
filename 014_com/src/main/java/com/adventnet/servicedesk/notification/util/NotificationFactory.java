package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationFactory
{
	public static String titleDelimiter				= "##";
	private static NotificationFactory notificationFactory 	= null;
	private Logger logger							= Logger.getLogger(NotificationFactory.class.getName());
	private StringUtil strUtil						= null;
	private DBUtilities dbUtil						= null;
	private ServiceDeskUtil sdUtil					= null;
	private PersistenceRemote persistenceRemote 	= null;
	private HashMap inlineAttachments				= null;
    private static SDResourceBundle bnd = null;

	
	/**
	 * NotificationFactory.java - Constructor
	 */
	private NotificationFactory() throws Exception
	{
		logger.log(Level.INFO," NotificationFactory private constructor ");
		persistenceRemote 	= ResourcesUtil.getInstance().getPersistenceRemote();
		strUtil				= new StringUtil();
		dbUtil				= DBUtilities.getInstance();
		sdUtil				= ServiceDeskUtil.getInstance();
        Locale locale       = Locale.getDefault();
        // The bundle is static but is replaced each time an instance is built, using the JVM
        // default locale.
        bnd                 = new SDResourceBundle(locale);
	}
	
	/**
	 * Method to get the NotificationFactory object instance.
	 * @returns NotificationFactory object.
	 * @throws Exception.
	 */
	public static NotificationFactory getInstance() throws Exception{
		// The instance is built on first use; if the constructor throws, nothing is stored and the
		// next call tries again.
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
		// Nothing is sent and no checks are made; callers always get an empty vector.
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
		// Other modules go on only if checkForEscalateToID accepts the ID; otherwise the returned
		// vector is empty and nothing is queried.
		if(checkForEscalateToID(escalateToID) || moduleName.equals("Request") || moduleName.equals("Request_FR")){ 
			try{
				//Get the notification definition for the module
				SelectQueryImpl sqi=new SelectQueryImpl(new Table("NotifyDefinition"));
				String[] baseColumns = {"NOTIFYTYPEID"};
				String[] referencedColumns = {"NOTIFYTYPEID"};
				Join notifyJoin = new Join("NotifyDefinition","NotifyTypeDef",baseColumns,referencedColumns,1);
				sqi.addJoin(notifyJoin);
				// Request_FR has no definitions of its own: both request modules read the
				// definitions stored under "Request".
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
				while(defIterator.hasNext()){
					Row defRow 			= (Row)defIterator.next();
					notifyID			= (Integer)defRow.get("NOTIFYID");
					desc 				= (String)defRow.get("DESCRIPTION");
					String fileName 	= (String)defRow.get("FILENAME");
					// The type iterator is advanced once per definition row, so the type row used
					// is the one at the same position in the result.
					Row typeRow 		= (Row)typeIterator.next();
					Integer noTypeID 	= (Integer)typeRow.get("NOTIFYTYPEID");	
					String noType 		= (String)typeRow.get("NOTIFYTYPENAME");
					String content		= null;
					// Only request e-mail and ServiceContract get a built subject and body; every
					// other case keeps the definition's DESCRIPTION as subject and a null body.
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
						 	// The request row is gone, so a fixed subject and body are sent
						 	// instead of the configured templates.
						 	desc = "Request over due notification";
							content = "It seems that the request with request id "+id+" got deleted when it is about to get overdue.";
						 }
					}
					if(moduleName.equals("ServiceContract"))
					{
						 SelectQuery sql = getSelectQuery("ServiceContract",id);
					     DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
						 // If the contract row is missing, the subject stays the definition's
						 // DESCRIPTION and the body stays null.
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
					if(!moduleName.equals("PurchaseOrder")){
						if(noType.equals("E-Mail") || noType.equals("SMS")){
							// Request modules resolve recipients through the four-argument
							// getUsersToNofity1, which also takes the request ID and module name.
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
						// PurchaseOrder also adds the address found for the escalateToID itself,
						// keyed by that ID, so it replaces any entry already under the same key.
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
					if(notifyUsers.size() > 0){
						String toAddress 	= strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
						logger.log(Level.INFO," toAddress "+ toAddress );
						Long woID = null;
						if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
							// For request modules the id must be a Long; any other type fails the
							// cast here and is rethrown with code 18015.
							woID = (Long)id;
						}
						String messageID 	= null;
						// The message is sent as text/html when HTML notifications are on;
						// otherwise no content type is passed.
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
							// Only the last key from the enumeration is kept, so each sent message
							// gets one notification row, filed under that user's ID, while
							// toAddress still lists every recipient.
							for(int i=0;i<notifyUsers.size();i++){
								toID = (Long)keys.nextElement();
							}
							if(toID != null){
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
		logger.log(Level.FINE," getContentFromFields ");
		String content = "";
		try
		{
			//Get the content from the notification definition table for the corresponding module
			Criteria criteria		= new Criteria(Column.getColumn("NotifyContentDef","NOTIFYID"),notifyID,0);
			SelectQueryImpl sqi		= new SelectQueryImpl(new Table("NotifyContentDef"));
			SortColumn sc 			= new SortColumn(Column.getColumn("NotifyContentDef","COLUMNORDER"),true); 
			sqi.addSortColumn(sc);
			// Rows whose COLUMNORDER is 0 are left out; the rest come back in ascending
			// COLUMNORDER, which sets the order of lines in the content.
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
			// ServiceContract content gets a fixed greeting before the fields and a sign-off after
			// them; other modules get only the field lines.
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
				// A field whose table is not in the module query's result adds nothing.
				if(dataObject.containsTable(tableName)){
	
					// A column counts as a date when its name contains DATE or TIME, and its value
					// must then be a Long; contracts show the date only, other modules show date
					// and time.
					if(moduleName.equals("ServiceContract")&&(columnName.indexOf("DATE")>=0||columnName.indexOf("TIME")>=0))
					{
						obj				= dataObject.getFirstValue(tableName,columnName);
						if(obj != null){
							String temp = formateDate((Long)obj,"dd-MMM-yyyy");
							obj = temp;
							// A formatted value of "-" is left out, so a date that formats to "-"
							// adds no line.
							if(!(temp.equals("-")))   
							content = content+"<br><br>"+columnAlias+" : "+obj.toString();
						}
					}
					else
					{
					obj				= dataObject.getFirstValue(tableName,columnName);
					if(obj != null){
						if(columnName.indexOf("DATE") >= 0 || columnName.indexOf("TIME") >= 0){
							String temp = formateDate((Long)obj,"dd-MMM-yyyy HH:mm");
							obj = temp;
						}
						// Any value whose text is "-" is left out; null values are skipped as
						// well.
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
		Hashtable hash = new Hashtable();
		try{
			//Get the user IDs
			Vector users = dbUtil.getResultVector("EscalateToN",new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID,0),"USERID");
			for(int i=0;i<users.size();i++){
				Long uID			= (Long)users.get(i);
				Row userRow 		= new Row("AaaUser");
				userRow.set("USER_ID",uID);
				DataObject userDO 	= persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE," userDO "+ userDO );
				// Users without a contact info row are skipped.
				if(userDO.containsTable("AaaUserContactInfo")){	
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID != null){
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = DataAccess.get("AaaContactInfo",contRow);	
						logger.log(Level.FINE,"The contact DO is "+contactDO);
						if(type.equals("E-Mail")){
							String temp = (String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
							// Null or empty addresses are skipped; keys are user IDs, so a user
							// listed twice appears once.
							if(temp != null && !temp.equals("")){
								hash.put(uID,temp);
							}
						}
						else if(type.equals("SMS")){
							// For SMS the address comes from the user's data object, not from the
							// contact info row.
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
			// Any failure while resolving addresses is reported with code 18020, separate from the
			// content errors coded 18015.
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
		// Delegates with "SLA" as the module name.
		Hashtable hash = getUsersToNofity1(escalateToID,woID,type,"SLA");
		return hash;
	}
}
