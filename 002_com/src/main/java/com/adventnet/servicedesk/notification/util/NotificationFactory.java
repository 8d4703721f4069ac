/*
 * Sends notification mail through the outgoing SMTP server configured in the database and records
 * each sent mail as a Notification row. sendNotification reads the active definitions for a module
 * and renders a text body for each with getContentFromFields, which runs the module query from
 * getSelectQuery and picks the fields listed in NotifyContentDef. It then gathers the escalation
 * group's addresses with getUsersToNofity, sends through sendMailNotificationAsHtml and stores the
 * result with populateNotificationTable. The sendMailNotification overloads all reach the
 * seven-argument form, which reads host, port, TLS and sender from the database and builds a new
 * JavaMail session from a copy of the system properties for every send. The instance methods share
 * the persistence handle and utilities that getInstance creates once, and sendSMSNotification
 * repeats the send path for a plain-text message.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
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
import javax.servlet.http.HttpServletRequest;

/**
This utility class is used to send SDP notification to mail address.
*/
public class NotificationFactory
{
    public static String TITLEDELIMITER="##";

    /**
     * Holds the one shared instance; it stays null until the first getInstance call succeeds, and
     * every later call returns the same object with the same persistence handle and utilities.
     */
    private static NotificationFactory notificationFactory = null;
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private StringUtil strUtil=null;
    private DBUtilities dbUtil=null;
    /**
     * Remote persistence handle used for the queries and inserts in the instance methods; set once
     * in the constructor and never replaced. getSMTPAuthenticator and the user-specific
     * from-address lookup fetch their own handle from ResourcesUtil instead.
     */
    private PersistenceRemote persistenceRemote = null;

    /**
    Private constructor - obtains the persistence remote and the utility instances.
    */
    private NotificationFactory() throws Exception
    {
        logger.log(Level.INFO," NotificationFactory private constructor ");
        // If this lookup throws, the constructor fails, getInstance passes the exception on and
        // the static field stays null, so the next getInstance call tries again.
        this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        this.strUtil = new StringUtil();
        this.dbUtil = DBUtilities.getInstance();
    	}

    /**
    Returns an instance of NotificationFactory.
    */
    public static NotificationFactory getInstance() throws Exception
    {
        // Lazy creation: the instance is built on first use, and this null test alone decides
        // whether a new one is made.
        if (NotificationFactory.notificationFactory == null) {
            NotificationFactory.notificationFactory = new NotificationFactory();
        }
        return  NotificationFactory.notificationFactory;
    }
    
    /**
     * Sends one mail per active notification definition of moduleName and returns the ids of the
     * Notification rows recorded for the mails that were sent. id is the key of the module record
     * and is passed through to getSelectQuery; escalateToID selects the EscalateToN user group. A
     * ServiceDeskException from any step passes through unchanged and every other exception is
     * wrapped with error code 18015, so a failure on one definition stops the remaining ones.
     */
    public Vector sendNotification(String moduleName,Object id , Long escalateToID) throws ServiceDeskException
    {
        logger.log(Level.FINE ," sendNotification moduleName :"+moduleName+" id :"+id+" escalateToID "+escalateToID);
       	
       	//Mail is sent only if users are defined for the given EscalateToID, except for PurchaseOrder.
       	Vector notificationIDs = new Vector();
    	// checkForEscalateToID runs first and turns any lookup error into false, so for modules
    	// other than PurchaseOrder a database failure there gives an empty vector rather than an
    	// exception. PurchaseOrder passes even with no group members, because escalateToID is then
    	// also looked up directly as a user id.
    	if(checkForEscalateToID(escalateToID) || moduleName.equals("PurchaseOrder"))
    	{
    		try
	        {
	        		// Loads each definition together with its notification type, so the type name
	        		// can choose where the addresses come from.
	        		SelectQueryImpl sqi = new SelectQueryImpl(new Table("NotifyDefinition"));
				String[]baseTableColumns1= new String[] {"NOTIFYTYPEID"};
				String[] referencedTableColumns1= new String[] {"NOTIFYTYPEID"};
				Join join_sla1_pri1=new Join("NotifyDefinition","NotifyTypeDef",baseTableColumns1,referencedTableColumns1,1);
				sqi.addJoin(join_sla1_pri1);
			
				// MODULE is compared with moduleName and STATUS with true, joined by and;
				// definitions that fail either test are never sent.
				Criteria criteria1= new Criteria(new Column("NotifyDefinition","MODULE"),moduleName,0);	
				Criteria criteria2= new Criteria(new Column("NotifyDefinition","STATUS"),new Boolean(true),0);
				criteria1 = criteria1.and(criteria2);
				
				sqi.setCriteria(criteria1);
				
				sqi.addSelectColumn(new Column("NotifyDefinition", "NOTIFYID"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "DESCRIPTION"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "FILENAME"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "NOTIFYTYPEID"));
				sqi.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPEID"));
				sqi.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME"));
				
				DataObject noDO = persistenceRemote.get(sqi);
				logger.log(Level.FINE ," noDO "+noDO);
				
				Iterator it1 = noDO.getRows("NotifyDefinition");
				Iterator it2 = noDO.getRows("NotifyTypeDef");
				Hashtable notifyUsers = new Hashtable();
				while(it1.hasNext())
				{
					Row defRow = (Row)it1.next();
					Long notifyID = (Long)defRow.get("NOTIFYID");
					String desc = (String)defRow.get("DESCRIPTION");
					String fileName = (String)defRow.get("FILENAME");
					
					// The type row is found inside the data object already fetched, matched on
					// this definition's NOTIFYTYPEID, so no further query is made here.
					Row typeRow = noDO.getRow("NotifyTypeDef",new Criteria(new Column("NotifyTypeDef","NOTIFYTYPEID"),defRow.get("NOTIFYTYPEID"),0));
					// Reset for each definition, so addresses collected for one definition never
					// carry over into the next mail.
					notifyUsers = new Hashtable();
					Long noTypeID = (Long)typeRow.get("NOTIFYTYPEID");
					String noType = (String)typeRow.get("NOTIFYTYPENAME");
					
					// Content is built before the type is checked, so even a definition with an
					// unknown type runs the full content query.
					String content = getContentFromFields(moduleName,notifyID,id);
					logger.log(Level.FINE ," -------------------------------------------------------------- ");
					logger.log(Level.FINE ," content "+content);
					logger.log(Level.FINE ," noType "+noType);
					logger.log(Level.FINE ," fileName "+fileName);
					logger.log(Level.FINE ," noTypeID "+noTypeID);
					logger.log(Level.FINE ," notifyID "+notifyID);
					logger.log(Level.FINE ," -------------------------------------------------------------- ");
					
					// Two branches: for every module but PurchaseOrder the recipients are only the
					// EscalateToN members; for PurchaseOrder the members are loaded the same way
					// and escalateToID itself is also looked up as a user and added under its own
					// key.
					if(!moduleName.equals("PurchaseOrder"))
					{
						//Both E-Mail and SMS notification types are supported.
						if(noType.equals("E-Mail")||noType.equals("SMS"))
						{
							notifyUsers = getUsersToNofity(escalateToID,noType);
						}
						else
						{
							logger.log(Level.FINE ," Unknow notification type " +noType);
						}
					}
					else
					{
						if(noType.equals("E-Mail")||noType.equals("SMS"))
						{
							notifyUsers = getUsersToNofity(escalateToID,noType);
							// Only a null result is skipped below; getNotifyToAddress returns the
							// stored value as is, so an empty string is also put into the table.
							String userAddress = getNotifyToAddress(escalateToID,noType);
							if(userAddress!=null)
							{
								notifyUsers.put(escalateToID,userAddress);
							}
						}
						else
						{
							logger.log(Level.FINE ," Unknow notification type " +noType);
						}
					}
					// When no user yields an address, nothing is sent or recorded for this
					// definition and the loop moves on.
					if(notifyUsers.size()>0)
					{
						// The table's values are combined into one string by
						// StringUtil.makeString; sendMailNotification later splits it again with
						// InternetAddress.parse, and populateNotificationTable splits it on
						// commas.
						String toAddress = strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
						logger.log(Level.FINE ," toAddress "+toAddress);
						// userId is null, so the sender is the configured outgoing alias, and the
						// HTML variant turns each line feed of the built content into a br tag. A
						// null message id skips the recording step.
						String messageID = sendMailNotificationAsHtml(toAddress,desc,content,null);
						if(messageID!=null)
						{
							Enumeration enum1= notifyUsers.keys();
							logger.log(Level.FINE ," notifyUsers "+notifyUsers);
							Long toID = null;
							// The loop only advances the enumeration: after notifyUsers.size()
							// steps toID holds the last key in the Hashtable's enumeration order,
							// which is not insertion order. With users 5 and 9, either may become
							// RECIPIENTID, while all addresses still reach Notification_Recipients
							// through toAddress.
							for(int i=0;i<notifyUsers.size();i++)
							{
								toID = (Long)enum1.nextElement();
							}
							if(toID!= null)
							{	
								// fromID is null, so populateNotificationTable records the user
								// whose FIRST_NAME is System as sender; the title is the
								// definition's DESCRIPTION and the type is REQESCALATION whatever
								// the module.
								Long notificationID = populateNotificationTable(toID,null, desc, content, "REQESCALATION", messageID, toAddress);
								if(notificationID!=null)
								{
									notificationIDs.add(notificationID);
								}
							}
						}
					}
				}
	        }
	        catch(ServiceDeskException sde)
	        {
	           	 // This clause comes before the general Exception clause so that errors already
	           	 // carrying their own code, such as 18013 from a failed send, keep it instead of
	           	 // being rewrapped as 18015.
	           	 throw sde;
	        }
	        catch(DataAccessException dae)
	        {
	            	ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",dae);
				sde.setErrorCode(18015);
				throw sde;
	        }
	        catch(Exception e)
	        {
	            	ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
				sde.setErrorCode(18015);
				throw sde;
	        }	
	    }
	    // Empty when no definition matched, no recipient had an address, or the group check
	    // returned false.
	    return notificationIDs;
	}

	/**
	  * Returns the notification content of the given module for the given notification type.
	  *@param module
	  *@param mode
	  *@param id
	  *@return Return the corresponding content. 
	  */

	public String getContent(String module,String mode,Object id)throws ServiceDeskException
	{
		String content = null;
		try
		{
			// mode is matched against NOTIFYTYPENAME, for example E-Mail or SMS, to get the type
			// id; the definition is then picked by that type and the module, and
			// getContentFromFields renders it exactly as sendNotification would. Unlike
			// sendNotification, the definition's STATUS is not checked here.
			Long notifyTypeID = (Long)dbUtil.getResultObject("NotifyTypeDef",new Criteria(new Column("NotifyTypeDef","NOTIFYTYPENAME"),mode,0),"NOTIFYTYPEID");
			Criteria c1 = new Criteria(new Column("NotifyDefinition","NOTIFYTYPEID"),notifyTypeID,0);
			Criteria c2 = new Criteria(new Column("NotifyDefinition","MODULE"),module,0);
			c1 = c1.and(c2);
			Long notifyID = (Long)dbUtil.getResultObject("NotifyDefinition",c1,"NOTIFYID");
			logger.log(Level.FINE ," notifyID "+notifyID );

			content = getContentFromFields(module,notifyID,id);

		}catch(ServiceDeskException sde)
              {
                    // ServiceDeskExceptions from getContentFromFields keep their own code; any
                    // other failure is wrapped with 18015.
                    throw sde;
              }

              catch(Exception e)
              {
                    ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
                    sde.setErrorCode(18015);
                    throw sde;
              }
		return content;
	}	
	
	 /**
      * This is called inside of sendNotification.
      * Builds the content from the fields defined for the given notification; DATE and TIME columns are formatted as dates.
      *@param moduleName
      *@param notifyID
      *@param id
      *@return Return the corresponding content for those columns.
      */
	
	private String getContentFromFields(String moduleName, Long notifyID,Object id)throws ServiceDeskException
	{
		logger.log(Level.FINE ," getContentFromFields ");
		// The body starts empty and every rendered field adds a line that begins with a line
		// break, so the text starts with one; with no rendered fields the result is the empty
		// string.
		String content = "";

		try
		{
			Criteria criteria = new Criteria(new Column("NotifyContentDef","NOTIFYID"),notifyID,0);
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("NotifyContentDef"));
                	SortColumn sc = new SortColumn(new Column("NotifyContentDef","COLUMNORDER"),true);
                	sqi.addSortColumn(sc);
                	// The second condition tests COLUMNORDER against 0 using operator code 1, on
                	// top of the NOTIFYID match; the rows are sorted by COLUMNORDER, which fixes
                	// the order of lines in the body.
                	Criteria show = new Criteria(new Column("NotifyContentDef","COLUMNORDER"),new Long(0),1);
                	criteria = criteria.and(show);

			sqi.addSelectColumn( new Column( "NotifyContentDef","FIELDID"));
              		sqi.addSelectColumn( new Column( "NotifyContentDef","NOTIFYID"));
                	sqi.addSelectColumn( new Column( "NotifyContentDef","TABLENAME"));
                	sqi.addSelectColumn( new Column( "NotifyContentDef","COLUMNNAME"));
                	sqi.addSelectColumn( new Column( "NotifyContentDef","COLUMNALIAS"));
                	sqi.addSelectColumn( new Column( "NotifyContentDef","COLUMNORDER"));

			sqi.setCriteria(criteria);

			DataObject notifyContentDefDO = persistenceRemote.get(sqi);
			Iterator it = notifyContentDefDO.getRows("NotifyContentDef");
			
			logger.log(Level.FINE ,"---------------------------------------------------------------");
			logger.log(Level.FINE ," sqi "+sqi);
			logger.log(Level.FINE ," criteria "+criteria);
			logger.log(Level.FINE ," notifyContentDefDO "+notifyContentDefDO);
			logger.log(Level.FINE ," it "+it);
			logger.log(Level.FINE ,"---------------------------------------------------------------");
			
			// The module query is built once from moduleName and id; for a module without a branch
			// in getSelectQuery it is null.
			SelectQueryImpl sq = getSelectQuery(moduleName,id);
			logger.log(Level.FINE ," moduleName "+moduleName);
			logger.log(Level.FINE ," SelectQueryImpl "+sq);

			while(it.hasNext())
			{
               		  	Row row = (Row)it.next();
                		String tableName = (String)row.get("TABLENAME");
                		String columnName = (String)row.get("COLUMNNAME");
                		String columnAlias= (String)row.get("COLUMNALIAS");
			
				// The same module query runs again for each field row, and each field reads only
				// from the result of its own run.
				DataObject dataObject = persistenceRemote.get(sq);
				logger.log(Level.FINE ," dataObject "+dataObject);
				System.out.println("notification dooooooo "+dataObject);
					
				Object obj = null;
				// Fields whose table is not in the fetched result add nothing to the body.
				if(dataObject.containsTable(tableName))
				{
					// Organization address case for PurchaseOrder, Contract and Space: instead of
					// a raw column, the full address of the first AaaOrganization row is formatted
					// by ServiceDeskUtil with a comma and space between parts, and left out when
					// that returns null.
					if((moduleName.equals("PurchaseOrder")||moduleName.equals("Contract")||moduleName.equals("Space")) && tableName.equals("AaaPostalAddress") && columnName.equals("Address"))
					{
 						Long orgID = (Long)dataObject.getFirstValue("AaaOrganization","ORG_ID");
						String address=ServiceDeskUtil.getInstance().getOrgAddress(orgID,", ");
						if(address!=null)
						{
							content = content +"\n"+columnAlias+"\t:\t"+address;
						}
					}
					else if(moduleName.equals("PurchaseOrder") && tableName.equals("PurchaseOrderExt") && columnName.equals("Items"))
					{
						//constructing the ordered Items list.
						Iterator poExt = dataObject.getRows("PurchaseOrderExt");
						Iterator compDO = dataObject.getRows("ComponentDefinition");
						content = content + "\n\n" + "Ordered Items List \t:" ;
						content = content + "\n" +" ----------------------------------------------------------------------------------------------------------------------------- ";
						content = content + "\n" +"S.No\t\tItem Name\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tQuantity";
						int itemCount=1;
						// PurchaseOrderExt and ComponentDefinition rows are paired by position and
						// the loop stops at the shorter list; with three order lines but two
						// component rows only two numbered lines appear. Each line shows the
						// counter, the component name and the ordered quantity, separated by tabs.
						while(poExt.hasNext() && compDO.hasNext())
						{
							Row poeRow = (Row) poExt.next();
							Row compRow = (Row) compDO.next();
							Long item = (Long) poeRow.get("COMPONENTID");
							Double price = (Double)poeRow.get("PRICE");
							Long quantity = (Long) poeRow.get("QUANTITYORDERED");
							String itemName = (String)compRow.get("COMPONENTNAME");
							Double tempDouble = new Double(quantity.toString());
							Double cost = new Double(price.doubleValue()*tempDouble.doubleValue());
							content = content + "\n"+itemCount+"\t\t\t"+itemName+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+quantity;
							itemCount++;
						}
						content = content + "\n" +" ----------------------------------------------------------------------------------------------------------------------------- \n";
					}
					else if(moduleName.equals("Contract") && tableName.equals("Resources") && columnName.equals("RESOURCENAME"))
					{
						//Contract -  Assets covered for maintenance
                                                content = content + "\n\n" + "Assets List \t:" ;
                                                content = content + "\n" +" -------------------------------------------------------- ";
                                                content = content + "\n" +"S.No\t\tAsset Name\t\t\t\t\t\t\t\t\t\t\t\t";
                                                // Lists every Resources row of the contract under
                                                // the numbered Assets List heading, one asset name
                                                // per line.
                                                Iterator assIT = dataObject.getRows("Resources");
                                                int itemCount=1;
                                                while(assIT.hasNext())
                                                {
                                                        Row assetRow = (Row) assIT.next();
                                                        String assetName = (String)assetRow.get("RESOURCENAME");
                                                        content = content + "\n"+itemCount+"\t\t\t"+assetName;
                                                        itemCount++;
                                                }
                                                content = content + "\n" +" -------------------------------------------------------- \n";
					}
					else if(moduleName.equals("Contract") && (columnName.indexOf("DATE")>=0 || columnName.indexOf("TIME")>=0))
					{
						obj = dataObject.getFirstValue(tableName,columnName);
						if(obj!=null)
						{
							String temp 	= formateDate((Long)obj,"dd-MMM-yyyy");
							obj = temp;
							if(!temp.equals("-"))
							{
								content = content +"\n"+columnAlias+"\t:\t"+obj.toString();
							}
						}	
					}
					else if(moduleName.equals("Space") && tableName.equals("BuildingDefinition") && columnName.equals("BUILDINGNAME"))
					{
                                                //Space - Building Name
                                                content = content + "\n\n" + "Building Name \t:" ;
                                                content = content + "\n" +" -------------------------------------------------------- ";
                                                content = content + "\n" +"S.No\t\tBuilding Name\t\t\t\t\t\t\t\t\t\t\t\t";
                                                // Same numbered layout as the asset list, one line
                                                // per BuildingDefinition row.
                                                Iterator assIT = dataObject.getRows("BuildingDefinition");
                                                int itemCount=1;
                                                while(assIT.hasNext())
                                                {
                                                        Row assetRow = (Row) assIT.next();
                                                        String assetName = (String)assetRow.get("BUILDINGNAME");
                                                        content = content + "\n"+itemCount+"\t\t\t"+assetName;
                                                        itemCount++;
                                                }
                                                content = content + "\n" +" -------------------------------------------------------- \n";
					}
					else
					{
						// Default case: the column's first value is written as alias, tab, colon,
						// tab, value. Timestamps get date and time (dd-MMM-yyyy HH:mm), so a TIME
						// column holding 0 becomes a dash and is skipped, as is any other value
						// whose text is exactly a dash. A null value adds nothing.
						obj = dataObject.getFirstValue(tableName,columnName);
						if(obj!=null)
						{
							if(columnName.indexOf("DATE")>=0 || columnName.indexOf("TIME")>=0)
							{
								String temp = formateDate((Long)obj,"dd-MMM-yyyy HH:mm");
								obj = temp;
							}
							if(!obj.toString().equals("-"))	
							{
								content = content +"\n"+columnAlias+"\t:\t"+obj.toString();
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Every failure here, such as a ClassCastException from a DATE or TIME column that
			// does not hold a Long, is wrapped with error code 18015, and no partial content is
			// returned.
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
			sde.setErrorCode(18015);
			throw sde;
		}
			
		logger.log(Level.FINE ," content "+content);
		return content;
	}
	
	
    /**
      * Construct the Hashtable containing the UserID's along with it's address.
      *@param escalateToID
      *@param type
      *@return Hashtable containing UserID's along with address. 
      */
	
    public Hashtable getUsersToNofity(Long escalateToID,String type) throws ServiceDeskException
    {
    		logger.log(Level.FINE ," inside getUsersToNofity ");
    		// Keys are user ids and values are addresses, so a user listed twice in the group
    		// appears once; users without a usable address are absent, and a type other than
    		// E-Mail or SMS yields an empty table.
    		Hashtable hash = new Hashtable();
        	try
        	{
			// USERID values of every EscalateToN row for this group; a group with no rows gives no
			// users and an empty table.
			Vector users =dbUtil.getResultVector("EscalateToN",new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,0),"USERID");
			for(int i=0;i<users.size();i++)
			{
				Long uID = (Long)users.get(i);
				Row userRow = new Row("AaaUser");
				userRow.set("USER_ID",uID);
				// Loads the user through the SDUser personality, keyed by the AaaUser USER_ID, so
				// the contact-info link and the SDUser row read below for SMSMAILID come from this
				// one data object.
				DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE ," userDO "+userDO);
				// The contact-info link is required for both types, so an SMS address stored on
				// SDUser is ignored when the user has no AaaUserContactInfo row.
				if(userDO.containsTable("AaaUserContactInfo"))
				{
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID != null)
					{
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
						logger.log(Level.FINE, "The contact DO is "+contactDO);
						// E-Mail reads EMAILID from the contact record, SMS reads SMSMAILID from
						// the SDUser row; null and empty values are both dropped.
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
							String temp = (String)userDO.getFirstValue("SDUser","SMSMAILID");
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
             		// A lookup failure for any one user aborts the whole list with error code
             		// 18020 rather than skipping that user.
             		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.",e);
             		sde.setErrorCode(18020);
             		throw sde;
        	}
		logger.log(Level.FINE ," hash getUsersToNofity "+hash);
        	return hash;
    }
    
    /**
      * To Construct the Hashtable containing UserID along with it's address.
      *@param uID
      *@param type
      *@return Hashtable containing UserID along with address. 
      */
     
    private Hashtable getUsersAddress(Long uID,String type) throws ServiceDeskException
    {
        logger.log(Level.FINE ," inside getUsersAddress ");
        // Same lookup as one pass of getUsersToNofity's loop, for a single user: the table holds
        // at most one entry, keyed by uID, and is empty when the user has no contact link, no
        // non-empty address, or the type is neither E-Mail nor SMS.
        Hashtable hash = new Hashtable();
        try
        {        
            Row userRow = new Row("AaaUser");
            userRow.set("USER_ID",uID);
            DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
            logger.log(Level.FINE ," userDO "+userDO);
            if(userDO.containsTable("AaaUserContactInfo"))
            {
                Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
                if(contID != null)
                {
                    Row contRow = new Row("AaaContactInfo");
                    contRow.set("CONTACTINFO_ID",contID);
                    DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
                    logger.log(Level.FINE, "The contact DO is "+contactDO);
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
                       	String temp = (String)userDO.getFirstValue("SDUser","SMSMAILID");
                       	if(temp!=null && !temp.equals(""))
                       	{
                       		hash.put(uID,temp);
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
        logger.log(Level.FINE ," hash getUsersToNofity "+hash);
      	return hash;
    }
        
    /**
     * Returns one user's address for the given type, or null when the user has no contact link or
     * the type is neither E-Mail nor SMS. Unlike getUsersToNofity, the user is looked up through
     * an SDUser row keyed on USERID and the stored value is returned as is, so an empty string can
     * come back. Failures are wrapped with error code 18020.
     */
    public String getNotifyToAddress(Long userID,String type) throws ServiceDeskException
    {
   		String notifyAddress=null;
	    logger.log(Level.FINE ," getUsersToNofity : userID ---> ",userID);
    	logger.log(Level.FINE ," getUsersToNofity : type ---> ",type);
    	try
    	{
	    	Row row = new Row("SDUser");
    		row.set("USERID",userID);
	    	DataObject userDO = persistenceRemote.getForPersonality("SDUser",row);
	       	if(userDO.containsTable("AaaUserContactInfo"))
    	   {
				Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
	    	   	if(contID != null)
	    	   	{
	    	   		Row contRow = new Row("AaaContactInfo");
					contRow.set("CONTACTINFO_ID",contID);

	    	    	DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);

	        		logger.log(Level.FINE, "The contact DO is "+contactDO);

		    		Row contactInfoRow=contactDO.getFirstRow("AaaContactInfo");

					if(type.equals("E-Mail"))
	        		{
		        		notifyAddress = (String)contactInfoRow.get("EMAILID");
			        	logger.log(Level.FINE ," getUsersToNofity : notifyAddress ---> ",notifyAddress);
	    	    	}
	    	    	else if(type.equals("SMS"))
	           		{
						notifyAddress = (String)userDO.getFirstValue("SDUser","SMSMAILID");
	           			logger.log(Level.FINE ," getUsersToNofity : notifyAddress ---> ",notifyAddress);
	           		}
					
				}
			}
		}
	    catch(Exception e)
	    {
    	         ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.",e);
        	     sde.setErrorCode(18020);
            	 throw sde;
		}
		
		logger.log(Level.FINE ," notifyAddress "+notifyAddress);
		
		return notifyAddress;
	}
    
    
    /**
     * Sends a mail notification.
     * @param toAddress
     * @param title
     * @param description
     * @return Message ID
     * @exception ServiceDeskException
     */
   public String sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException
   {
		// Plain-text send with no CC; it goes down the overload chain to the seven-argument
		// sendMailNotification.
		return sendMailNotification(toAddress, title, description, null);
   }
   
    /**
     * This method to send mail from ServiceDesk to specified mail ID with a TITLE and MESSAGE.
     * @param toAddress
     * @param title
     * @param description
     * @param ccAddress
     * @return Message ID
     * @exception ServiceDeskException
     */
   public String sendMailNotification(String toAddress, String title, String description, String ccAddress) throws ServiceDeskException
   {
   		return sendMailNotification(toAddress, title, description, ccAddress, null);
   }
   
   /**
    * This method to send mail from ServiceDesk to specified mail ID with a TITLE and MESSAGE.
    * @param toAddress
    * @param title
    * @param description
    * @param ccAddress
    * @param contentType (Can be "text/html", "text/plain")
    * @return Message ID
    * @exception ServiceDeskException
    */
   public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType) throws ServiceDeskException
   {
   		// A null contentType makes the final method send the body as text/plain.
   		return sendMailNotification(toAddress, title, description, ccAddress, contentType,null);
   }

   public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType,String[] fileAttachments)	throws ServiceDeskException
   {
	   // No user id is passed, so the sender falls back to the configured outgoing alias.
	   return sendMailNotification(toAddress, title, description, ccAddress, contentType, fileAttachments, null);
   }
   
   /**
    * HTML send with no CC and no attachments. Only line feeds change: text with a line feed
    * between a and b becomes a<br>b, a carriage return before the line feed stays, and all other
    * text goes into the text/html part as given. A non-null userId makes that user's e-mail the
    * from address.
    */
   public String sendMailNotificationAsHtml(String toAddress, String title, String description,Long userId) throws ServiceDeskException
   {
	   description = description.replaceAll("\n","<br>");
	   return sendMailNotification(toAddress, title, description, null, "text/html", null, userId);
   }

   /**
     * To send mail using E-mail id
     * @param toAddress  To e-mail address
     * @param title      Mail title
     * @param description  Description for the mail
     * @param ccAddress   CC e-mail address
     * @param contentType  Type of the content. It can be "text/html", "text/plain"
     * @param fileAttachments File Attachments
     * @param userId - user whose e-mail address is used as the from address
     * @return message ID
     * @exception ServiceDeskException.
     */
    public String sendMailNotification(String toAddress, String title, String description, String ccAddress, String contentType,String[] fileAttachments,Long userId) throws ServiceDeskException
    {
    	
    	String fromAddress  = null;
    	String fromName  = null;
    	
    	String messageID = null;
    	
    	logger.log(Level.INFO, "Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}", new String[]{toAddress,ccAddress,contentType});
    	
    	// A null or empty recipient list is not an error: nothing is sent and null comes back,
    	// which sendNotification treats as not sent.
    	if(toAddress == null || toAddress.equals(""))
    	{
    		return messageID;
    	}
    	
    	String emailType = null;
    	String host = null;
    	Long port = null;
    	boolean tlsEnabled = false;
    	// A copy of the JVM-wide system properties is used, so changes below stay local to this
    	// send. Socket-factory settings left in the system properties are removed from the copy
    	// before this send is configured.
    	Properties props = (Properties) System.getProperties().clone();
    	logger.log(Level.FINE, "!!!!!!!!Sys props : "+props);
    	
    	//Removing ssl props.
    	if(props.getProperty("mail.smtp.socketFactory.class") != null){
    		props.remove("mail.smtp.socketFactory.class");
    	}
    	if(props.getProperty("mail.smtp.socketFactory.fallback") != null){
    		props.remove("mail.smtp.socketFactory.fallback");
    	}
    	logger.log(Level.INFO, "Sys props After Removing SSL: "+props);
    	
    	//Get the Host Name from DB
    	boolean isAuthRequired = false;
    	// A null criteria means each of these lookups reads the table without a filter, so they
    	// depend on a single outgoing server row and a single alias row being configured.
    	Criteria criteria = null;
    	try{
    		host = (String) dbUtil.getResultObject("OutgoingMailServer", criteria, "HOSTNAME");
    		logger.log(Level.FINE, " host ---------> "+host);

    		Long portId = (Long) dbUtil.getResultObject("OutgoingMailServer", criteria, "PORTID");
            logger.log(Level.FINE, " port id ---------> "+portId);
            // Port, mail type and TLS flag are read only when the server row names a PORTID;
            // without it no port or TLS setting is added and JavaMail's defaults apply.
            if(portId != null){
            	Criteria criteria1 = new Criteria(new Column("MailPortDetails", "PORTID"), portId, 0);
            	logger.log(Level.FINE, "Port criteria : {0}",criteria1);
            	port = (Long) dbUtil.getResultObject("MailPortDetails", criteria1, "PORT");
            	logger.log(Level.FINE, " port ---------> "+port);
            	emailType = (String) dbUtil.getResultObject("MailPortDetails", criteria1, "EMAILTYPE");
            	logger.log(Level.FINE, " emailType ---------> "+emailType);
            	// Unboxing a null TLSENABLED throws NullPointerException, which the catch below
            	// reports as error 18009 like any other lookup failure.
            	tlsEnabled = (Boolean) dbUtil.getResultObject("MailPortDetails", criteria1, "TLSENABLED");
            	logger.log(Level.FINE, " tlsEnabled ---------> "+tlsEnabled);
            }
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	try{
    		// With a userId, the sender is that user's contact e-mail, found through joins from
    		// AaaContactInfo to AaaUserContactInfo to AaaUser. The alias is used only when this
    		// yields nothing, and only then is a sender name set, so a user-specific sender goes
    		// out with the bare address.
    		if (userId != null) {
    				SelectQuery sq = new SelectQueryImpl(new Table("AaaContactInfo"));
    				sq.addSelectColumn(new Column("AaaContactInfo", "*"));
    				
    				String[] columns = {"CONTACTINFO_ID"};
    				String[] columns1 = {"USER_ID"};
    				// Both joins use the same column name on each side, which is why one array
    				// serves as both base and referenced columns.
    				sq.addJoin(new Join("AaaContactInfo","AaaUserContactInfo", columns, columns, 1));
    				sq.addJoin(new Join("AaaUserContactInfo","AaaUser", columns1, columns1, 1));
    				Criteria c = new Criteria(new Column("AaaUser","USER_ID"), userId, 0);
    				sq.setCriteria(c);

    				DataObject aaaConInfoDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    				if (aaaConInfoDo.containsTable("AaaContactInfo")) {
    					fromAddress =  (String) aaaConInfoDo.getFirstValue("AaaContactInfo","EMAILID");
    				}
    		}	 
    		if(fromAddress == null || fromAddress.equals("")) {
    	    		fromAddress = (String) dbUtil.getResultObject("OutgoingMailAliases", criteria, "FROMEMAILID");
    	    		fromName  = (String) dbUtil.getResultObject("OutgoingMailAliases", criteria, "SENDERNAME");
    	    }
    	    logger.log(Level.FINE, " fromAddress ---------> "+fromAddress);
    	    logger.log(Level.FINE, " fromName ---------> "+fromName);
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	// Host and sender are validated only after both lookups, so a missing host (18010) is
    	// reported ahead of a missing sender (18011).
    	if(host == null || host.equals(""))
    	{
    		ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
    		sde.setErrorCode(18010);
    		throw sde;
    	}
    	
    	if(fromAddress == null || fromAddress.equals(""))
    	{
    		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
    		sde.setErrorCode(18011);
    		throw sde;
    	}
    	
    	props.put("mail.host",host);
    	props.put("mail.smtp.host",host);
    	if(port != null){
    		props.put("mail.smtp.port",port.toString());
    	}

    	// STARTTLS is requested only when the port row enables it; it is independent of the smtps
    	// branch below, and both can be set.
    	if(tlsEnabled){
    		props.put("mail.smtp.starttls.enable","true");
    	}
    	
    	// emailType is only read in the branch that also reads port, and this branch calls
    	// port.toString(), so an smtps row is expected to carry a port value.
    	if(emailType != null && "smtps".equals(emailType)){
    		//SSL socket factory on the configured port for smtps.
    		String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
    		props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
    		props.setProperty("mail.smtp.socketFactory.port",port.toString() );
    		props.setProperty("mail.smtp.socketFactory.fallback","false");
    	}

    	Session session = null;
    	try{
    		// The authenticator is built first because it may add mail.smtp.auth to props, which
    		// Session.getInstance reads when it creates the session; getInstance returns a new
    		// session each time, so these settings stay with this one send.
    		SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
    		session = Session.getInstance(props, authenticator);
    		session.setDebug(false);
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	MimeMessage message = new MimeMessage(session);
		InternetAddress ia = null;
		try{
			// The from address is parsed at construction; a malformed address fails with 18012,
			// while a sender name that cannot be encoded fails without an error code.
			ia = new InternetAddress(fromAddress);
			if(fromName != null && !fromName.equals("")){
				ia.setPersonal(fromName,"UTF-8");
			}
		}catch(AddressException ae){
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.",ae);
	        sde.setErrorCode(18012);
	        throw sde;
		}catch(UnsupportedEncodingException ue){
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.",ue);
	        throw sde;
		}
		
    	try
    	{
    		if(ia == null)
    		{
    			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.");
    	        sde.setErrorCode(18012);
    	        throw sde;
	        }
    		message.setFrom(ia);

    		if(toAddress != null)
    		{
    			// The recipient string may hold several comma-separated addresses. Each display
    			// name already present is re-encoded as UTF-8 so non-ASCII names survive in the
    			// header; addresses without a name pass null and stay bare.
    			InternetAddress[] tos = InternetAddress.parse(toAddress);
    			int tolen = tos.length;
    			for(int loop=0;loop<tolen;loop++){
    				InternetAddress too = tos[loop];
    				too.setPersonal(too.getPersonal(),"UTF-8");
    			}
	            message.addRecipients(Message.RecipientType.TO, tos);
	        }

    		// CC goes through the same parsing and encoding as TO; a null ccAddress adds no CC
    		// header.
    		if (ccAddress != null) {
    			InternetAddress[] tos = InternetAddress.parse(ccAddress);
    			int tolen = tos.length;
    			for(int loop=0;loop<tolen;loop++){
    				InternetAddress too = tos[loop];
    				too.setPersonal(too.getPersonal(),"UTF-8");
    			}
    			message.addRecipients(Message.RecipientType.CC,tos);
    		}
    		
    		message.setSubject(title,"UTF-8");

    		MimeBodyPart mbp1 = new MimeBodyPart();
    		// The charset is appended to the given type, so text/html becomes
    		// text/html;charset="UTF-8"; with no type the body is plain text in UTF-8.
    		if (contentType != null) { 
    			mbp1.setContent(description,contentType + ";charset=\"UTF-8\"");
    		}else { 
    			mbp1.setContent(description,"text/plain;charset=\"UTF-8\"");
    		}

    		// The body part is the first part of the multipart/related container, and attachments
    		// follow in the order given.
    		Multipart mp = new MimeMultipart("related");
    		mp.addBodyPart(mbp1);

    		if (fileAttachments != null) {
    			logger.log(Level.INFO, "fileAttachments : "+Arrays.asList(fileAttachments));
    			for (int i =0; i<fileAttachments.length; i++){
    				String att = fileAttachments[i];
    				File file = new File(att);
	    			logger.log(Level.INFO, "file.exists() : {0} file.isFile() : {1}",new String[] {new Boolean(file.exists()).toString(), new Boolean(file.isFile()).toString()});
	    			// Entries that are empty, missing or not regular files are skipped and only
	    			// logged, so a bad path does not stop the mail from going out.
	    			if (att != null && !att.equals("") && file.exists() && file.isFile()) {
	    				MimeBodyPart mbp2 = new MimeBodyPart();
    	    			FileDataSource fds = new FileDataSource(att);
    	    			mbp2.setDataHandler(new DataHandler(fds));
    	    			// The file's own name is MIME-encoded so that non-ASCII file names survive
    	    			// in the part header.
    	    			mbp2.setFileName(MimeUtility.encodeText(fds.getName()));
    	    			mp.addBodyPart(mbp2);
    				}
    			}
    		}
    		message.setContent(mp);
    		logger.log(Level.INFO, "The contenttype has been set in the message");
    		Date currentDate = new Date();
    		message.setSentDate(currentDate);
    		
    		// Transport.send saves the message before sending, which assigns the Message-ID
    		// header; reading it afterwards gives the id that populateNotificationTable stores.
    		Transport.send(message);
    		messageID = message.getMessageID();
	    	logger.log(Level.INFO, " message "+messageID);
    	}
    	catch(MessagingException me)
    	{
    		me.printStackTrace();
    		// Any send failure is reported with error code 18013 and no id is returned, so
    		// sendNotification records nothing for it.
    		ServiceDeskException sde = new ServiceDeskException("Mail sending failed.",me);
    		sde.setErrorCode(18013);
    		throw sde;
    	}
    	catch(UnsupportedEncodingException e)
    	{
    			e.printStackTrace();
    			ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.",e);
    	        sde.setErrorCode(18013);
                throw sde;
    	}
    	return messageID;
     }
    
    public Long populateNotificationTable(Long toID, Long fromID, String desc,String content, String notificationType,String messageID) throws ServiceDeskException
    {
    	// Shortest form: no address lists and no attachments, so only the Notification row itself
    	// is written.
    	return populateNotificationTable(toID, fromID, desc,content,notificationType,messageID, null, null);
    }
    
    public Long populateNotificationTable(Long toID, Long fromID, String desc,String content, String notificationType,String messageID,String toAddress) throws ServiceDeskException
    {
    	return populateNotificationTable(toID, fromID, desc,content,notificationType,messageID, toAddress, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID,String desc,String content, String notificationType,String messageID,String toAddress, String ccAddress) throws ServiceDeskException
    {
    	return populateNotificationTable(toID, fromID, desc,content,notificationType,messageID, toAddress, ccAddress, null, null);
    }
    
    /**
     * Writes the Notification row, one Notification_Recipients row per TO address and one per CC
     * address not already in TO, all in one add call, then registers the attachments and returns
     * the new NOTIFICATIONID. Any failure is wrapped with error code 18016.
     */
    public Long populateNotificationTable(Long toUserID, Long fromID,String desc,String content, String notificationType,String messageID,String toAddress, String ccAddress, String fileAttachments, String attSize) throws ServiceDeskException
    {
    	Long notificationID = null;
	    try
	    {
	    	if(fromID == null)
	    	{
	    		// Without an explicit sender, the AaaUser whose FIRST_NAME is System becomes
	    		// SENDERID.
	    		fromID = (Long)dbUtil.getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),"System",0),"USER_ID");
	    	}
		    	
	       	logger.log(Level.FINE ," fromID "+fromID);
	    
	    	// One timestamp serves as the notification date and as the attachment time, so both
	    	// records carry the same value.
	    	long currentTime = System.currentTimeMillis();
	    	    	
	    	DataObject notifyDO = persistenceRemote.constructDataObject();
			Row notifyRow = new Row("Notification");
			notifyRow.set("NOTIFICATIONDESCRIPTION",content);
			notifyRow.set("NOTIFICATIONTYPE",notificationType);
			notifyRow.set("NOTIFICATIONTITLE",desc);
			notifyRow.set("NOTIFICATIONDATE",new Long(currentTime));
			notifyRow.set("SENDERID",fromID);
			notifyRow.set("RECIPIENTID",toUserID);
			notifyRow.set("MESSAGEID",messageID);
			notifyDO.addRow(notifyRow);
	
			Vector toVec = new Vector();
			if(toAddress!=null && !toAddress.equals(""))
			{
				// TO addresses are split on commas and stored lower-cased with TO_CC_BCC set to
				// TO. An exception while building one recipient row is logged and that address is
				// skipped, so the rest still get rows.
				toVec = strUtil.makeVector(toAddress,",");
				for(int i=0;i<toVec.size();i++)
				{
					try
					{
						Row notRecp1 = new Row("Notification_Recipients");
						notRecp1.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
						String toID = (String)toVec.get(i);
						notRecp1.set("RECIPIENT_EMAIL",toID.toLowerCase());
						notRecp1.set("TO_CC_BCC", "TO");
						notifyDO.addRow(notRecp1);
					}
					catch(Exception e)
					{
						//To avoid entering duplicate mail alias
						logger.log(Level.INFO," Exception that might be thrown while trying to add duplicate mail alias will be left free.");
					}
				 }
			}
			if(ccAddress != null &&  !ccAddress.equals(""))
			{
				Vector ccVec = strUtil.makeVector(ccAddress,",");
				ccVec = strUtil.makeVector(ccAddress,",");
				// A CC entry equal to any TO address, ignoring case, is dropped: it is removed and
				// i is stepped back, so the entry that slides into slot i is checked next. With TO
				// a@x and CC A@x,b@x, i=0 matches and is removed, i goes to -1 and back to 0 on
				// b@x, and only b@x gets a CC row. When toAddress is empty, toVec is empty and
				// every CC address is kept.
				ccLoop: for(int i=0;i<ccVec.size();i++)
				{
					for(int j=0;j<toVec.size();j++)
					{
						if (((String)ccVec.get(i)).equalsIgnoreCase((String)toVec.get(j)))
						{
							ccVec.remove(i);
							i--;
							continue ccLoop;
						}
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
					catch(Exception e)
					{
						//To avoid entering duplicate mail alias
						logger.log(Level.INFO," Exception that might be thrown while trying to add duplicate mail alias will be left free.");
					}
				}
			}
	
			// The Notification row and all of its recipient rows are added in this single call.
			persistenceRemote.add(notifyDO);
	
			// Attachments are registered only after the notification is stored, under the
			// Notifications module with the sender as owner and the new NOTIFICATIONID; if this
			// step fails, the notification stays added but the method still throws 18016.
			if(fileAttachments != null && !fileAttachments.equals(""))
			{
		 		AttachmentUtil.getInstance().addAttachments(fileAttachments,attSize,"Notifications",fromID,(Long)notifyRow.get("NOTIFICATIONID"),currentTime);
			}
			notificationID = (Long)notifyRow.get("NOTIFICATIONID");
			logger.log(Level.FINE ," notificationID "+notificationID);
		} 
		catch (Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification.",e);
	        sde.setErrorCode(18016);
	        throw sde;
	 	}
	    return notificationID;
    }
    
    /**
     * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the JVM's default
     * time zone; zero or negative values give a dash, which getContentFromFields uses to leave the
     * line out. A null time throws NullPointerException on unboxing, and a new formatter is made
     * on each call.
     */
    public static String formateDate(Long time,String dateStr)
	{
		if(time > 0)
		{
			Date dt = new Date(time.longValue());
			SimpleDateFormat sd = new SimpleDateFormat(dateStr);
			return sd.format(dt);
		}
		return "-";
	}
	
    /**
     * Builds the record query that getContentFromFields reads field values from: Request,
     * PurchaseOrder, Contract and Space each get a base table, joins to lookups and related users,
     * every column of each table, and a criteria tying the base table's key to id. Any other
     * module name returns null. Fields render only from tables selected here, so a
     * NotifyContentDef row naming another table shows nothing.
     */
    public SelectQueryImpl getSelectQuery(String moduleName , Object id)
    {
    	SelectQueryImpl sq = null;
    	if(moduleName.equals("Request"))
    	{
    		sq = new SelectQueryImpl(new Table("WorkOrder"));

		String[] column1= new String[] {"WORKORDERID"};
		Join join1=new Join("WorkOrder","WorkOrderStates",column1,column1,2);
		sq.addJoin(join1);

		Join join2=new Join("WorkOrder","WorkOrder_Fields",column1,column1,1);
		sq.addJoin(join2);

		String[] column31= new String[] {"REQUESTERID"};
		String[] column32= new String[] {"USERID"};
		// The requester chain from WorkOrder through SDUser and AaaUser to the contact tables lets
		// content fields show the requester's details and e-mail.
		Join join3=new Join("WorkOrder","SDUser",column31,column32,1);
		sq.addJoin(join3);

		String[] column41= new String[] {"USERID"};
		String[] column42= new String[] {"USER_ID"};
		Join join4=new Join("SDUser","AaaUser",column41,column42,1);
		sq.addJoin(join4);

		String[] column5= new String[] {"MODEID"};
		Join join5=new Join("WorkOrder","ModeDefinition",column5,column5,1);
		sq.addJoin(join5);

		String[] column6= new String[] {"SLAID"};
		Join join6=new Join("WorkOrder","SLADefinition",column6,column6,1);
		sq.addJoin(join6);

		String[] column8= new String[] {"STATUSID"};
		Join join8=new Join("WorkOrderStates","StatusDefinition",column8,column8,1);
		sq.addJoin(join8);
		
		String[] column9= new String[] {"CATEGORYID"};
		Join join9=new Join("WorkOrderStates","CategoryDefinition",column9,column9,1);
		sq.addJoin(join9);
		
		String[] column91= new String[] {"SUBCATEGORYID"};
		Join join91=new Join("WorkOrderStates","SubCategoryDefinition",column91,column91,1);
		sq.addJoin(join91);
		
		String[] column92= new String[] {"ITEMID"};
		Join join92=new Join("WorkOrderStates","ItemDefinition",column92,column92,1);
		sq.addJoin(join92);

		String[] column10= new String[] {"PRIORITYID"};
		Join join10=new Join("WorkOrderStates","PriorityDefinition",column10,column10,1);
		sq.addJoin(join10);

		String[] column11= new String[] {"LEVELID"};
		Join join11=new Join("WorkOrderStates","LevelDefinition",column11,column11,1);
		sq.addJoin(join11);

		String[] column12= new String[] {"REQUESTID"};
		// RequestResolution is matched through its REQUESTID to the work order's WORKORDERID,
		// reusing the column1 array for the base side.
		Join join12=new Join("WorkOrder","RequestResolution",column1,column12,1);
		sq.addJoin(join12);	
		
		String[] column131= new String[] {"WORKSTATIONID"};
		String[] column132= new String[] {"WORKSTATIONID"};
		Join join13=new Join("WorkOrder","SystemInfo",column131,column132,1);
		sq.addJoin(join13);	
		
		String[] column141= new String[] {"DEPTID"};
		String[] column142= new String[] {"DEPTID"};
		Join join14=new Join("WorkOrder","DepartmentDefinition",column141,column142,1);
		sq.addJoin(join14);

		String[] baseTableColumns15=new String[]{"USER_ID"};
		String[] referencedTableColumns15=new String[]{"USER_ID"};
		Join join15= new Join("AaaUser","AaaUserContactInfo",baseTableColumns15,baseTableColumns15,1);
		sq.addJoin(join15);
		
		String[] baseTableColumns16=new String[]{"CONTACTINFO_ID"};
		String[] referencedTableColumns16=new String[]{"CONTACTINFO_ID"};
		Join join16= new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns16,referencedTableColumns16,1);
		sq.addJoin(join16);
		
		String[] baseTableColumns17=new String[]{"WORKORDERID"};
		String[] referencedTableColumns17=new String[]{"WORKORDERID"};
		Join join17= new Join("WorkOrder","WorkOrder_Queue",baseTableColumns17,referencedTableColumns17,1);
		sq.addJoin(join17);
		
		String[] baseTableColumns18=new String[]{"QUEUEID"};
		String[] referencedTableColumns18=new String[]{"QUEUEID"};
		Join join18= new Join("WorkOrder_Queue","QueueDefinition",baseTableColumns18,referencedTableColumns18,1);
		sq.addJoin(join18);
		
		//For Threading
		String[] baseTableColumns19 = new String[]{"WORKORDERID"};
		// WorkOrder_Threaded is matched through its THD_WOID column to the work order's id.
		String[] referencedTableColumns19 = new String[]{"THD_WOID"};
		Join join19 = new Join("WorkOrder","WorkOrder_Threaded",baseTableColumns19,referencedTableColumns19,2);
		sq.addJoin(join19);
		
		// Every column of each joined table is selected, so any column a NotifyContentDef row
		// names in these tables can be read with getFirstValue.
		sq.addSelectColumn(new Column("WorkOrder","*"));
		sq.addSelectColumn(new Column("WorkOrderStates","*"));
		sq.addSelectColumn(new Column("WorkOrder_Fields","*"));
		sq.addSelectColumn(new Column("SDUser", "*"));
		sq.addSelectColumn(new Column("AaaUser", "*"));
		sq.addSelectColumn(new Column("ModeDefinition", "*"));
		sq.addSelectColumn(new Column("SLADefinition", "*"));
		sq.addSelectColumn(new Column("StatusDefinition", "*"));
		sq.addSelectColumn(new Column("CategoryDefinition", "*"));
		sq.addSelectColumn(new Column("SubCategoryDefinition", "*"));
		sq.addSelectColumn(new Column("ItemDefinition", "*"));
		sq.addSelectColumn(new Column("PriorityDefinition", "*"));
		sq.addSelectColumn(new Column("LevelDefinition", "*"));
		sq.addSelectColumn(new Column("RequestResolution", "*"));
		sq.addSelectColumn(new Column("DepartmentDefinition", "*"));
		sq.addSelectColumn(new Column("SystemInfo", "*"));
		sq.addSelectColumn(new Column("AaaUserContactInfo", "*"));
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		sq.addSelectColumn(new Column("QueueDefinition", "*"));
		sq.addSelectColumn(new Column("WorkOrder_Threaded", "*"));
		
		sq.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"),id,0));
	
    	}
         else if(moduleName.equals("PurchaseOrder"))
         {
    		sq = new SelectQueryImpl(new Table("PurchaseOrder"));

		String[] column1= new String[] {"PURCHASEORDERID"};
		Join join1=new Join("PurchaseOrder","PurchaseOrderExt",column1,column1,1);
		sq.addJoin(join1);

		String[] column21= new String[] {"REQUESTERID"};
		String[] column22= new String[] {"USERID"};
		Join join2=new Join("PurchaseOrder","SDUser",column21,column22,1);
		sq.addJoin(join2);

		String[] column31= new String[] {"USERID"};
		String[] column32= new String[] {"USER_ID"};
		Join join3=new Join("SDUser","AaaUser",column31,column32,1);
		sq.addJoin(join3);

		String[] column4= new String[] {"STATUSID"};
		Join join4=new Join("PurchaseOrder","POStatus",column4,column4,1);
		sq.addJoin(join4);

		String[] column5= new String[] {"CATEGORYID"};
		Join join5=new Join("PurchaseOrder","PurchaseCategory",column5,column5,1);
		sq.addJoin(join5);

		String[] column6= new String[] {"VENDORID"};
		Join join6=new Join("PurchaseOrder","VendorDefinition",column6,column6,1);
		sq.addJoin(join6);

		String[] column71= new String[] {"VENDORID"};
		String[] column72= new String[] {"ORG_ID"};
		// The vendor id is joined directly to the organization id, which is how the PurchaseOrder
		// address case in getContentFromFields gets its ORG_ID.
		Join join7=new Join("VendorDefinition","AaaOrganization",column71,column72,1);
		sq.addJoin(join7);

		String[] column8= new String[] {"COMPONENTVENDORID"};
		Join join8=new Join("PurchaseOrderExt","ComponentVendor",column8,column8,1);
		sq.addJoin(join8);
		
		String[] column9= new String[] {"COMPONENTID"};
		// PurchaseOrderExt rows are joined to ComponentDefinition by COMPONENTID;
		// getContentFromFields pairs the two row lists by position to print the item table.
		Join join9=new Join("PurchaseOrderExt","ComponentDefinition",column9,column9,1);
		sq.addJoin(join9);

		String[] column101= new String[] {"ORG_ID"};
		String[] column102= new String[] {"ORG_ID"};
		Join join10=new Join("AaaOrganization","AaaOrgContactInfo",column101,column102,1);
		sq.addJoin(join10);

		String[] column111= new String[] {"ORG_ID"};
		String[] column112= new String[] {"ORG_ID"};
		Join join11=new Join("AaaOrganization","AaaOrgPostalAddr",column111,column112,1);
		sq.addJoin(join11);

		String[] column121= new String[] {"CONTACTINFO_ID"};
		String[] column122= new String[] {"CONTACTINFO_ID"};
		Join join12=new Join("AaaOrgContactInfo","AaaContactInfo",column121,column122,1);
		sq.addJoin(join12);	
		
		String[] column131= new String[] {"POSTALADDR_ID"};
		String[] column132= new String[] {"POSTALADDR_ID"};
		Join join13=new Join("AaaOrgPostalAddr","AaaPostalAddress",column131,column132,1);
		sq.addJoin(join13);

		sq.addSelectColumn(new Column("PurchaseOrder","*"));
		sq.addSelectColumn(new Column("PurchaseOrderExt","*"));
		sq.addSelectColumn(new Column("POStatus","*"));
		sq.addSelectColumn(new Column("PurchaseCategory","*"));
		sq.addSelectColumn(new Column("SDUser", "*"));
		sq.addSelectColumn(new Column("AaaOrganization", "*"));
		sq.addSelectColumn(new Column("AaaUser", "*"));
		sq.addSelectColumn(new Column("ComponentDefinition","*"));
		sq.addSelectColumn(new Column("ComponentVendor","*"));
		sq.addSelectColumn(new Column("VendorDefinition","*"));
		sq.addSelectColumn(new Column("AaaOrgContactInfo","*"));
		sq.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
		sq.addSelectColumn(new Column("AaaContactInfo","*"));
		sq.addSelectColumn(new Column("AaaPostalAddress","*"));

		sq.setCriteria(new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),id,0));
	}
	else if(moduleName.equals("Contract"))	
	{
		sq = new SelectQueryImpl(new Table("MaintenanceContract"));

		String[] column1= new String[] {"CONTRACTID"};
		Join join1=new Join("MaintenanceContract","ContractDetails",column1,column1,1);
		sq.addJoin(join1);

		String[] column21= new String[] {"MAINTENANCEVENDOR"};
		String[] column22= new String[] {"VENDORID"};
		// The contract's MAINTENANCEVENDOR holds the vendor id, which then reaches AaaOrganization
		// the same way as for purchase orders.
		Join join2=new Join("MaintenanceContract","VendorDefinition",column21,column22,1);
		sq.addJoin(join2);

		String[] column31= new String[] {"VENDORID"};
		String[] column32= new String[] {"ORG_ID"};
                Join join3=new Join("VendorDefinition","AaaOrganization",column31,column32,1);
		sq.addJoin(join3);

		String[] column4= new String[] {"STATUSID"};
		Join join4=new Join("MaintenanceContract","ContractStatus",column4,column4,1);
		sq.addJoin(join4);

		String[] column51= new String[] {"CREATEDBY"};
		String[] column52= new String[] {"USERID"};
		Join join5=new Join("MaintenanceContract","SDUser",column51,column52,1);
		sq.addJoin(join5);

		String[] column61= new String[] {"USERID"};
		String[] column62= new String[] {"USER_ID"};
		Join join6=new Join("SDUser","AaaUser",column61,column62,1);
		sq.addJoin(join6);

		String[] resourceId = new String[]{"RESOURCEID"};
		// Covered assets come from ContractDetails through RESOURCEID to Resources, the rows the
		// Assets List section prints.
		Join join7 = new Join("ContractDetails","Resources",resourceId,resourceId,1);
		sq.addJoin(join7);

		String[] column8= new String[] {"COMPONENTID"};
		Join join8=new Join("Resources","ComponentDefinition",column8,column8,1);
		sq.addJoin(join8);

		sq.addSelectColumn(new Column("MaintenanceContract","*"));
		sq.addSelectColumn(new Column("ContractDetails","*"));
		sq.addSelectColumn(new Column("VendorDefinition","*"));
    	sq.addSelectColumn(new Column("AaaOrganization","*"));
		sq.addSelectColumn(new Column("ContractStatus","*"));
		sq.addSelectColumn(new Column("SDUser", "*"));
		sq.addSelectColumn(new Column("AaaUser", "*"));
		sq.addSelectColumn(new Column("Resources", "*"));
		sq.addSelectColumn(new Column("ComponentDefinition", "*"));

		sq.setCriteria(new Criteria(new Column("MaintenanceContract","CONTRACTID"),id,0));
	}
	else if(moduleName.equals("Space"))
	{
		sq = new SelectQueryImpl(new Table("SpaceLeaseDefinition"));

		String[] column1= new String[] {"LEASEID"};
		Join join1=new Join("SpaceLeaseDefinition","SpaceLeaseDetails",column1,column1,1);
		sq.addJoin(join1);

		String[] column101= new String[] {"BUILDINGID"};	
		// Building, floor and room are joined from the lease definition; the BuildingDefinition
		// rows feed the Building Name section.
		Join join101=new Join("SpaceLeaseDefinition","BuildingDefinition",column101,column101,1);
		sq.addJoin(join101);

		String[] column102= new String[] {"FLOORID"};           
                Join join102=new Join("SpaceLeaseDefinition","FloorDefinition",column102,column102,1);
                sq.addJoin(join102);

		String[] column103= new String[] {"ROOMID"};
		Join join103=new Join("SpaceLeaseDefinition","RoomDefinition",column103,column103,1);
		sq.addJoin(join103);

		String[] column31= new String[] {"TENANT_ID"};
		String[] column32= new String[] {"ORG_ID"};
		// The tenant is an organization: TENANT_ID is joined to ORG_ID, which the Space address
		// case reads.
		Join join3=new Join("SpaceLeaseDetails","AaaOrganization",column31,column32,1);
		sq.addJoin(join3);

		String[] column4= new String[] {"STATUSID"};
		Join join4=new Join("SpaceLeaseDetails","SpaceLeaseStatus",column4,column4,1);
		sq.addJoin(join4);

		sq.addSelectColumn(new Column("SpaceLeaseDefinition","*"));
		sq.addSelectColumn(new Column("SpaceLeaseDetails","*"));
		sq.addSelectColumn(new Column("SpaceLeaseStatus","*"));
		sq.addSelectColumn(new Column("AaaOrganization", "*"));
		sq.addSelectColumn(new Column("BuildingDefinition", "*"));
		sq.addSelectColumn(new Column("FloorDefinition", "*"));
		sq.addSelectColumn(new Column("RoomDefinition", "*"));

		sq.setCriteria(new Criteria(new Column("SpaceLeaseDefinition","LEASEID"),id,0));
	}
	return sq;
}
    	
/**
  * Check for the defining  of users for the given EscalateToID.
  *@param escalateToID
  *@return true / false based on user defined for given EscalateToID. 
  */
	
    private boolean  checkForEscalateToID(Long escalateToID)
    {
    	// Returns true only when the fetched data object is not empty and holds EscalateToN rows
    	// for the group; any exception is logged at FINE and reported as false.
    	boolean result = false;
        try
        {
	    	DataObject escToNDo = persistenceRemote.get("EscalateToN",new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,0));
        	if((!escToNDo.isEmpty()) && escToNDo.containsTable("EscalateToN"))
	    	{
        		result = true;
	    	}
        }
        catch(Exception e)
        {
        	logger.log(Level.FINE," Exception occured while trying to check whether user have been defined for " +
        			"the given escalateToID : "+escalateToID);
        	result = false;
        }
        return result;
    }
    
    /**
    * To get o/p attachment file path array to be sent in mailer
    * @param request
    * @param fileNames comma separated file names
    * @return String[]
    */
   
    public String[] getAttachmentArray(HttpServletRequest request, String fileNames)
	{
		Vector vec = new Vector();
		// Attachments are looked up under jboss.home.dir/bin/Attachments/Notifications/<userID>,
		// with the user id taken from the session attribute userID, and each name is resolved
		// against that folder.
		String attachmentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+"Notifications"+File.separator+((Long)request.getSession().getAttribute("userID")).toString();
		int i = fileNames.indexOf(",");
		System.out.println("i -- "+i);
		// Manual comma split: with a.txt,b.pdf the first comma is at 5, giving a.txt; the next
		// search from 6 finds none, so the tail b.pdf is added and the array returned. A name with
		// no comma becomes the only entry. addAttachmentPath may drop names, so the array can be
		// shorter than the list.
		if(i==-1)
		{
			addAttachmentPath(vec, attachmentDir, fileNames);
			String[] ss = (String[]) vec.toArray(new String[0]);
			return ss;
		}
		String str = fileNames.substring(0,i);
		System.out.println("str "+str);
		addAttachmentPath(vec, attachmentDir, str);
		while(true)
		{
			// j searches from just past the previous comma and i=j moves the window on; the loop
			// ends only through the return when no comma is left.
			int j = fileNames.indexOf(",",(i+1));
			System.out.println("j -- "+j);
			if(j==-1)
			{
				String ss1 = fileNames.substring((i+1),fileNames.length());
				System.out.println("ss1 -- "+ss1);
				addAttachmentPath(vec, attachmentDir, ss1);
				String[] ss = (String[]) vec.toArray(new String[0]);
				return ss;
			}
			String str11 = fileNames.substring((i+1),j);
			System.out.println("str11 "+str11);
			addAttachmentPath(vec, attachmentDir, str11);
			i=j;
		}
	}

    //Adds the attachment path to the vector only when it resolves to a file inside the attachment directory.
    private void addAttachmentPath(Vector vec, String attachmentDir, String fileName)
    {
		try
		{
			// Both paths are canonical, so dot-dot segments and links are resolved before
			// comparing, and the trailing separator stops a sibling folder with the same prefix
			// from passing: for folder .../12, the name ../123/f resolves to .../123/f, which does
			// not start with .../12/ and is dropped.
			String basePath = new File(attachmentDir).getCanonicalPath() + File.separator;
			if(new File(attachmentDir, fileName).getCanonicalPath().startsWith(basePath))
			{
				// The stored path is the plain joined form, not the canonical one checked above.
				vec.addElement(attachmentDir+File.separator+fileName);
				return;
			}
		}
		catch(IOException e)
		{
			// A path that cannot be resolved is logged and then reaches the ignored message below,
			// so it is dropped like a path outside the folder.
			logger.log(Level.FINE, "Unable to resolve attachment path", e);
		}
		logger.log(Level.INFO, "Attachment outside the attachment directory is ignored : "+fileName);
    }
    
  //Builds the SMTP authenticator when SMTP authentication is required, else returns null.
    private SMTPAuthenticator getSMTPAuthenticator(Properties props) throws Exception{
		SMTPAuthenticator authenticator = null;
		
		// Whether authentication is on comes from MailUtilities; when it is off, null is returned
		// and the session is created without an authenticator.
		boolean isAuthenticationRequired = MailUtilities.getInstance().isSMTPAuthRequired();
		if(isAuthenticationRequired){
			props.put("mail.smtp.auth", "true");
			
			String tableName="OutgoingMailServer";
			String tableName1="SMTPAuthLoginInfo";
			String tableName2="PasswordInfo";
			SelectQuery sq=new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName,"SERVERID"));
			sq.addSelectColumn(new Column(tableName,"HOSTNAME"));
			sq.addSelectColumn(new Column(tableName,"ALTERNATEHOSTNAME"));
			sq.addSelectColumn(new Column(tableName,"PORTID"));
			
			sq.addSelectColumn(new Column(tableName1,"SERVERID"));
			sq.addSelectColumn(new Column(tableName1,"LOGINNAME"));
			sq.addSelectColumn(new Column(tableName1,"PASSWORDID"));
			
			sq.addSelectColumn(new Column(tableName2,"PASSWORDID"));
			sq.addSelectColumn(new Column(tableName2,"DOMAINPASSWORD"));

			String[] baseColumns=new String[]{"SERVERID"};
			Join j1=new Join(tableName,tableName1,baseColumns,baseColumns,1);
			sq.addJoin(j1);

			baseColumns=new String[]{"PASSWORDID"};
			Join j2=new Join(tableName1,tableName2,baseColumns,baseColumns,1);
			sq.addJoin(j2);

			DataObject outgoingDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			
			String userName = null;
			String passWord = null;
			
			if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
				userName = (String)outgoingDO.getFirstValue("SMTPAuthLoginInfo", "LOGINNAME");
			}
			if(outgoingDO.containsTable("PasswordInfo")){
				String encPassword = (String)outgoingDO.getFirstValue("PasswordInfo", "DOMAINPASSWORD");
				passWord = Encoder.convertFromBase(encPassword);
			}
			
			authenticator = new SMTPAuthenticator(userName, passWord);
		}
		return authenticator;
	}
    
    /**
     * Sends a plain-text message using the same server lookup, property setup, authenticator and
     * error codes as sendMailNotification, but always with the configured alias as sender, no CC,
     * no attachments and no multipart. Only a null toAddress returns early; an empty string goes
     * on to the send path.
     */
    public String sendSMSNotification(String toAddress, String title, String description) throws ServiceDeskException
    {
    	String fromAddress  = null;
    	String fromName  = null;
    	
    	String messageID = null;
    	
    	if(toAddress == null )
    	{
    		return null;
    	}
    	
    	String emailType = null;
    	String host = null;
    	Long port = null;
    	boolean tlsEnabled = false;
    	// Same cloning and removal of leftover socket-factory settings as in sendMailNotification,
    	// so this send's settings stay off the JVM-wide properties.
    	Properties props = (Properties) System.getProperties().clone();
    	logger.log(Level.FINE, "!!!!!!!!Sys props : "+props);
    	
    	//Removing ssl props.
    	if(props.getProperty("mail.smtp.socketFactory.class") != null){
    		props.remove("mail.smtp.socketFactory.class");
    	}
    	if(props.getProperty("mail.smtp.socketFactory.fallback") != null){
    		props.remove("mail.smtp.socketFactory.fallback");
    	}
    	logger.log(Level.INFO, "Sys props After Removing SSL: "+props);
    	
    	//Get the Host Name from DB
    	boolean isAuthRequired = false;
    	Criteria criteria = null;
    	try{
    		host = (String) dbUtil.getResultObject("OutgoingMailServer", criteria, "HOSTNAME");
    		logger.log(Level.FINE, " host ---------> "+host);

    		Long portId = (Long) dbUtil.getResultObject("OutgoingMailServer", criteria, "PORTID");
            logger.log(Level.FINE, " port id ---------> "+portId);
            if(portId != null){
            	Criteria criteria1 = new Criteria(new Column("MailPortDetails", "PORTID"), portId, 0);
            	logger.log(Level.FINE, "Port criteria : {0}",criteria1);
            	port = (Long) dbUtil.getResultObject("MailPortDetails", criteria1, "PORT");
            	logger.log(Level.FINE, " port ---------> "+port);
            	emailType = (String) dbUtil.getResultObject("MailPortDetails", criteria1, "EMAILTYPE");
            	logger.log(Level.FINE, " emailType ---------> "+emailType);
            	tlsEnabled = (Boolean) dbUtil.getResultObject("MailPortDetails", criteria1, "TLSENABLED");
            	logger.log(Level.FINE, " tlsEnabled ---------> "+tlsEnabled);
            }
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	try{
    		// fromAddress is still null here, so the alias lookup always runs.
    		if(fromAddress == null || fromAddress.equals("")) {
    	    		fromAddress = (String) dbUtil.getResultObject("OutgoingMailAliases", criteria, "FROMEMAILID");
    	    		fromName  = (String) dbUtil.getResultObject("OutgoingMailAliases", criteria, "SENDERNAME");
    	    }
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	if(host == null || host.equals(""))
    	{
    		ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
    		sde.setErrorCode(18010);
    		throw sde;
    	}
    	
    	if(fromAddress == null || fromAddress.equals(""))
    	{
    		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
    		sde.setErrorCode(18011);
    		throw sde;
    	}
    	
    	props.put("mail.host",host);
    	props.put("mail.smtp.host",host);
    	if(port != null){
    		props.put("mail.smtp.port",port.toString());
    	}

    	if(tlsEnabled){
    		props.put("mail.smtp.starttls.enable","true");
    	}
    	
    	if(emailType != null && "smtps".equals(emailType)){
    		//SSL socket factory on the configured port for smtps.
    		String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
    		props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
    		props.setProperty("mail.smtp.socketFactory.port",port.toString() );
    		props.setProperty("mail.smtp.socketFactory.fallback","false");
    	}

    	Session session = null;
    	try{
    		SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
    		session = Session.getInstance(props, authenticator);
    		session.setDebug(false);
    	}catch(Exception e){
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.",e);
    		sde.setErrorCode(18009);
    		throw sde;
    	}
    	
    	MimeMessage message = new MimeMessage(session);
		InternetAddress ia = null;
		try{
			ia = new InternetAddress(fromAddress);
			if(fromName != null && !fromName.equals("")){
				ia.setPersonal(fromName,"UTF-8");
			}
		}catch(AddressException ae){
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.",ae);
	        sde.setErrorCode(18012);
	        throw sde;
		}catch(UnsupportedEncodingException ue){
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.",ue);
	        throw sde;
		}
		
    	try
    	{
    		if(ia == null)
    		{
    			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.");
    	        sde.setErrorCode(18012);
    	        throw sde;
	        }
    		message.setFrom(ia);

    		if(toAddress != null)
    		{
    			InternetAddress[] tos = InternetAddress.parse(toAddress);
    			int tolen = tos.length;
    			for(int loop=0;loop<tolen;loop++){
    				InternetAddress too = tos[loop];
    				too.setPersonal(too.getPersonal(),"UTF-8");
    			}  
	            message.addRecipients(Message.RecipientType.TO, tos);
	        }

    		message.setSubject(title,"UTF-8");

    		Date currentDate = new Date();
    		message.setSentDate(currentDate);
    		// The text is set as the whole message body, plain text in UTF-8, with no multipart
    		// wrapper.
    		message.setContent(description,"text/plain;charset=\"UTF-8\"");
    		
    		Transport.send(message);
    		messageID = message.getMessageID();
	    	logger.log(Level.INFO, " message "+messageID);
    	}
    	catch(MessagingException me)
    	{
    		me.printStackTrace();
    		ServiceDeskException sde = new ServiceDeskException("Mail sending failed.",me);
    		sde.setErrorCode(18013);
    		throw sde;
    	}
    	catch(UnsupportedEncodingException e)
    	{
    			e.printStackTrace();
    			ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.",e);
    	        sde.setErrorCode(18013);
                throw sde;
    	}
    	return messageID;
     }
}
