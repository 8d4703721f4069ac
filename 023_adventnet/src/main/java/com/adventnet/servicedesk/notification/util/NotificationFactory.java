/*
 * Builds the text of a notification for one Request, PurchaseOrder or Contract record, mails it to
 * the resolved recipients and stores a Notification row for each recipient. sendNotification reads
 * the module's active NotifyDefinition rows together with their NotifyTypeDef. For each definition
 * it builds a body through getContentFromFields, which runs the module query from getSelectQuery
 * and writes the configured columns in COLUMNORDER order. It then resolves addresses through
 * getUsersToNofity or getUsersAddress, sends one mail through sendMailNotification and, on
 * success, calls populateNotificationTable once per recipient. One lazily created instance holds
 * the persistence handle and helpers that all queries share, and the sender address from the
 * latest send is kept in a static field.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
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

/**
 * A lazily created singleton that callers must obtain through getInstance, because the private
 * constructor is what fetches the persistence handle and helpers that every query method here
 * uses.
 */
public class NotificationFactory {
    
    /**
     * Stays null until the first successful getInstance call, and that call's object is returned
     * on every later call.
     */
    private static NotificationFactory notificationFactory = null;
    
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private StringUtil strUtil = null;
    private DBUtilities dbUtil = null;
    private PersistenceRemote persistenceRemote = null;
    /**
     * Overwritten on every mail send with the FROMEMAILID read from OutgoingMailAliases. Because
     * it is static, the value is shared by all callers and reflects whichever send ran last.
     */
    private static String fromAddress = null; 
    
    /**
     * Constructor for NotificationFactory.
     */
    private NotificationFactory() throws Exception {
        logger.log(Level.INFO, " NotificationFactory private constructor ");
        // If getting the persistence handle throws, the exception leaves the constructor and
        // getInstance. The singleton field stays null, so the next getInstance call tries again.
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        strUtil = new StringUtil();
        dbUtil = DBUtilities.getInstance();
    }
    
    /**
     * Only the first call builds the object. Every later call returns that same instance along
     * with its persistence handle and helpers.
     */
    public static NotificationFactory getInstance() throws Exception {
        if (notificationFactory == null) {
            notificationFactory = new NotificationFactory();
        }
        return notificationFactory;
    }

    /**
     * This method is used to send notifications. 
	 * @param moduleName : Name of the module. It would be the name of the table, that maps the specific module. 
	 * @param id : Primary key value or id of the specific table
	 * @param escalateToID : This is a notion for the comprehensive group of people.
	 * @return Vector with Notification IDs if the notification is successfully send through mail.
	 * @throws ServiceDeskException
	 */
    public Vector sendNotification(String moduleName, Object id, Long escalateToID) throws ServiceDeskException {
        // Nothing is queried when the escalate-to group has no EscalateToN rows, unless the module
        // is PurchaseOrder, which goes ahead regardless; in the skipped case the returned vector
        // is empty.
        logger.log(Level.FINE, " sendNotification moduleName :" + moduleName + " id :" + id + " escalateToID " + escalateToID);
        // Collects the NOTIFICATIONID of each Notification row written. It stays empty if no
        // definition matched, no recipient address was found or no mail was sent.
        Vector notificationIDs = new Vector();
        // For PurchaseOrder, escalateToID is later passed to getUsersAddress as a single user ID
        // rather than as a group, which is why the group check does not apply to that module.
        if(checkForEscalateToID(escalateToID) || moduleName.equals("PurchaseOrder")){
	        try {
	            SelectQueryImpl sqi = new SelectQueryImpl(new Table("NotifyDefinition"));
	            String[] baseTableColumns1 = {"NOTIFYTYPEID"};
	            String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
	            // Joins each definition to its type row on NOTIFYTYPEID, so the type name
	            // ("E-Mail" or "SMS") arrives in the same DataObject and needs no separate fetch
	            // per definition.
	            Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1,referencedTableColumns1, 1);
	            sqi.addJoin(join_sla1_pri1);
	
	            // Only definitions whose MODULE equals the given module name and whose STATUS is
	            // true are selected.
	            Criteria criteria1 = new Criteria(new Column("NotifyDefinition", "MODULE"), moduleName, 0);
				Criteria criteria2 = new Criteria(new Column("NotifyDefinition", "STATUS"), new Boolean(true), 0);				
				criteria1 = criteria1.and(criteria2);
				
				sqi.setCriteria(criteria1);
				sqi.addSelectColumn(new Column("NotifyDefinition", "NOTIFYID"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "NOTIFYTYPEID"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "DESCRIPTION"));
				sqi.addSelectColumn(new Column("NotifyDefinition", "FILENAME"));
				
				sqi.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPEID"));
				sqi.addSelectColumn(new Column("NotifyTypeDef", "NOTIFYTYPENAME"));
	          
				DataObject noDO = persistenceRemote.get(sqi);
				logger.log(Level.FINE, " noDO " + noDO);
				Iterator it1 = noDO.getRows("NotifyDefinition");
				// Each definition finds its NotifyTypeDef row by its NOTIFYTYPEID, so definitions
				// that share a type all find it.
				Hashtable hash = new Hashtable();
				// Each definition is handled on its own: its body is built, its recipients are
				// resolved, one mail is sent and its records are written. A module with two active
				// definitions therefore sends two mails.
				while (it1.hasNext()) {
				    Row defRow = (Row) it1.next();
				    Integer notifyID = (Integer) defRow.get("NOTIFYID");
				    String desc = (String) defRow.get("DESCRIPTION");
				    String fileName = (String) defRow.get("FILENAME");
				    Row typeRow = noDO.getRow("NotifyTypeDef", new Criteria(new Column("NotifyTypeDef", "NOTIFYTYPEID"), defRow.get("NOTIFYTYPEID"), QueryConstants.EQUAL));
				    Integer noTypeID = (Integer) typeRow.get("NOTIFYTYPEID");
				    String noType = (String) typeRow.get("NOTIFYTYPENAME");
				
				    //Set content from the individual fields 
				    String content = getContentFromFields(moduleName, notifyID, id);
				
					logger.log(Level.FINE, " -------------------------------------------------------------- ");
					logger.log(Level.FINE, " content " + content);
					logger.log(Level.FINE, " noType " + noType);
					logger.log(Level.FINE, " fileName " + fileName);
					logger.log(Level.FINE, " noTypeID " + noTypeID);
					logger.log(Level.FINE, " notifyID " + notifyID);
					logger.log(Level.FINE, " -------------------------------------------------------------- ");
				    // Modules other than PurchaseOrder resolve every member of the escalate-to
				    // group. PurchaseOrder looks up only the one user whose ID arrived as
				    // escalateToID.
				    if(!moduleName.equals("PurchaseOrder")){
						if (noType.equals("E-Mail") || noType.equals("SMS")) {
						    hash = getUsersToNofity(escalateToID, noType);
						} else {
						    logger.log(Level.FINE, " Unknow notification type " + noType);
						}
				    }
				    else{
						if (noType.equals("E-Mail") || noType.equals("SMS")) {
						    hash = getUsersAddress(escalateToID, noType);
						} else {
						    logger.log(Level.FINE, " Unknow notification type " + noType);
						}
				    }
				    
	
				    //Sending the mail notification 
				    if (hash.size() > 0) {
				        // Turns the collected addresses into one recipient string, so all users of
				        // this definition receive a single shared message rather than one each.
				        String toAddress = strUtil.makeString(ServiceDeskUtil.getValuesVector(hash));
				        logger.log(Level.FINE, " toAddress " + toAddress);
				
				        // Returns false only when the address string is null or empty. A
				        // configuration or sending failure throws ServiceDeskException instead,
				        // which the first catch below rethrows unchanged.
				        boolean mailSent = sendMailNotification(toAddress, desc, content);
				
				        //Creating record for each Notification sent and generating the notification IDs
				        if (mailSent) {
					        // The loop runs hash.size() times, so each user ID key gets its own
					        // Notification row. fromID is passed as null, so
					        // populateNotificationTable uses the admin user as the sender.
					        Enumeration keys = hash.keys();
					        logger.log(Level.FINE, " notifyUsers " + hash);
					        for (int i = 0; i < hash.size(); i++) {
						        Long toID = (Long) keys.nextElement();
						        Long notificationID = populateNotificationTable(toID, null, desc, content);
						        if (notificationID != null) {
						            notificationIDs.add(notificationID);
	                            }
	                        }
	                    }
	                }
                }
            } catch(ServiceDeskException sde){
            	// A ServiceDeskException raised by a helper keeps its own message and error code.
            	// Only other exceptions are wrapped here with code 18015.
            	throw sde;
            } catch (DataAccessException dae) {
                ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", dae);
                sde.setErrorCode(18015);
                throw sde;
            } catch (Exception e) {
                ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
                sde.setErrorCode(18015);
                throw sde;
            }
        }
        
        return notificationIDs;
    }

    /**
     * This method is used to get the content of a notification.
	 * @param module : Name of the module. It would be the name of the table, that maps the specific module. 
	 * @param mode : Mode of notification. Available modes are : E-Mail and SMS.
	 * @param id : Primary key value or id of the specific table
	 * @return The content which is sent in the notification.
	 * @throws ServiceDeskException
	 */
    public String getContent(String module, String mode, Object id) throws ServiceDeskException {
        // Builds the same body that sendNotification would produce for the definition matching
        // this mode and module, but sends nothing and writes no Notification row.
        String content = null;
        try {
            // Resolves the type ID from its name, for example "E-Mail". The definition lookup then
            // needs both that type ID and the module to match.
            Integer notifyTypeID = (Integer) dbUtil.getResultObject("NotifyTypeDef", new Criteria(new Column("NotifyTypeDef", "NOTIFYTYPENAME"), mode, 0), "NOTIFYTYPEID");
            Criteria c1 = new Criteria(new Column("NotifyDefinition", "NOTIFYTYPEID"), notifyTypeID, 0);
            Criteria c2 = new Criteria(new Column("NotifyDefinition", "MODULE"), module, 0);
            c1 = c1.and(c2);
            // Unlike sendNotification, this lookup does not filter on STATUS, so an inactive
            // definition still yields content here.
            Integer notifyID = (Integer) dbUtil.getResultObject("NotifyDefinition", c1, "NOTIFYID");
            logger.log(Level.FINE, " notifyID " + notifyID);

            //Set content from the individual fields 
            content = getContentFromFields(module, notifyID, id);
        }catch (ServiceDeskException sde) {
        	throw sde;
        }catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
            sde.setErrorCode(18015);
            throw sde;
        }

        return content;
    }

    /**
     * This method is used to get the content while sending notification.
	 * @param moduleName : Name of the module. It would be the name of the table, that maps the specific module. 
	 * @param notifyID : Id of the specific table, i.e., given table's primary key value.
	 * @param id : Primary key value or id of the specific table
	 * @return The content which is sent in the notification.
	 * @throws ServiceDeskException
	 */
    private String getContentFromFields(String moduleName, Integer notifyID, Object id) throws ServiceDeskException {
        // Builds the body as one line per field in the form alias, tab, colon, tab, value, with
        // each line starting with a newline. Fields with a null value, the value "-" or a table
        // absent from the record are left out, so the result can be an empty string.
        logger.log(Level.FINE, " getContentFromFields ");
        String content = "";
        try {
            Criteria criteria = new Criteria(new Column("NotifyContentDef", "NOTIFYID"), notifyID, 0);
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("NotifyContentDef"));
            // Sorting on COLUMNORDER fixes the order of the lines in the body, because the loop
            // below appends fields in the order the rows are returned.
            SortColumn sc = new SortColumn(new Column("NotifyContentDef", "COLUMNORDER"), true);
            sqi.addSortColumn(sc);
            // A second condition compares COLUMNORDER with zero, so a field's order value decides
            // whether it appears at all, not only where it appears.
            Criteria show = new Criteria(new Column("NotifyContentDef", "COLUMNORDER"), new Integer(0), 1);
            criteria = criteria.and(show);
            sqi.addSelectColumn(new Column("NotifyContentDef", "FIELDID"));
            sqi.addSelectColumn(new Column("NotifyContentDef", "NOTIFYID"));
            sqi.addSelectColumn(new Column("NotifyContentDef", "TABLENAME"));
            sqi.addSelectColumn(new Column("NotifyContentDef", "COLUMNNAME"));
            sqi.addSelectColumn(new Column("NotifyContentDef", "COLUMNALIAS"));
            sqi.addSelectColumn(new Column("NotifyContentDef", "COLUMNORDER"));
            sqi.setCriteria(criteria);
            DataObject notifyContentDefDO = persistenceRemote.get(sqi);
            Iterator it = notifyContentDefDO.getRows("NotifyContentDef");
			logger.log(Level.FINE, "---------------------------------------------------------------");
			logger.log(Level.FINE, " sqi " + sqi);
			logger.log(Level.FINE, " criteria " + criteria);
			logger.log(Level.FINE, " notifyContentDefDO " + notifyContentDefDO);
			logger.log(Level.FINE, " it " + it);
			logger.log(Level.FINE, "---------------------------------------------------------------");
            // The module query is built once here. Its result then serves as the source for every
            // configured field in the loop.
            SelectQueryImpl sq = getSelectQuery(moduleName, id);
            logger.log(Level.FINE, " moduleName " + moduleName);
            logger.log(Level.FINE, " SelectQueryImpl " + sq);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String tableName = (String) row.get("TABLENAME");
                String columnName = (String) row.get("COLUMNNAME");
                String columnAlias = (String) row.get("COLUMNALIAS");
                // The same module query is run for each field row. Fields whose TABLENAME is not
                // present in the result are skipped by the containsTable check that follows.
                DataObject dataObject = persistenceRemote.get(sq);
                logger.log(Level.FINE, " dataObject " + dataObject);
                Object obj = null;
                if (dataObject.containsTable(tableName)) {
                    // For purchase orders and contracts, the Address field of AaaPostalAddress is
                    // not read directly. The vendor organisation's ORG_ID is passed to
                    // getOrgAddress with ", " as the separator, and a null result adds no line.
                    if ((moduleName.equals("PurchaseOrder") || moduleName.equals("Contract")) && tableName.equals("AaaPostalAddress") && columnName.equals("Address")) {
                        Long orgID = (Long) dataObject.getFirstValue("AaaOrganization", "ORG_ID");
                        String address = ServiceDeskUtil.getInstance().getOrgAddress(orgID, ", ");
                        if (address != null) {
                            content = content + "\n" + columnAlias + "\t:\t" + address;
                        }
                    } else if (moduleName.equals("PurchaseOrder") && tableName.equals("PurchaseOrderExt") && columnName.equals("Items")) {
                        Iterator poExt = dataObject.getRows("PurchaseOrderExt");
                        Iterator compDO = dataObject.getRows("ComponentDefinition");
                        content = content + "\n\n" + "Ordered Items List \t:";
                        content = content + "\n" + " ----------------------------------------------------------------------------------------------------------------------------- ";
                        content = content + "\n" + "S.No\t\tItem Name\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tQuantity";
                        int itemCount = 1;
                        // Stops as soon as either row list runs out. For example, two order lines
                        // with quantities 5 and 3 produce the lines "1 … name … 5" and "2 … name …
                        // 3".
                        while (poExt.hasNext() && compDO.hasNext()) {
                            Row poeRow = (Row) poExt.next();
                            Row compRow = (Row) compDO.next();
                            Integer item = (Integer) poeRow.get("COMPONENTID");
                            Double price = (Double) poeRow.get("PRICE");
                            Integer quantity = (Integer) poeRow.get("QUANTITYORDERED");
                            String itemName = (String) compRow.get("COMPONENTNAME");
                            Double tempDouble = new Double(quantity.toString());
                            Double totalQuanPrice = new Double(price.doubleValue() * tempDouble.doubleValue());
                            content = content + "\n" + itemCount + "\t\t\t" + itemName + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + quantity;
                            itemCount++;
                        }
                        content = content + "\n" + " ----------------------------------------------------------------------------------------------------------------------------- " + "\n";
                    } else if (moduleName.equals("Contract") && tableName.equals("AssetDetails") && columnName.equals("Assets")) {
                        content = content + "\n\n" + "Assets List \t:";
                        content = content + "\n" + " -------------------------------------------------------- ";
                        content = content + "\n" + "S.No\t\tAsset Name\t\t\t\t\t\t\t\t\t\t\t\t";
                        Iterator assIT = dataObject.getRows("AssetDetails");
                        int itemCount = 1;
                        while (assIT.hasNext()) {
                            Row assetRow = (Row) assIT.next();
                            String assetName = (String) assetRow.get("ASSETNAME");
                            content = content + "\n" + itemCount + "\t\t\t" + assetName;
                            itemCount++;
                        }
                        content = content + "\n" + " -------------------------------------------------------- " + "\n";
                    } else if (moduleName.equals("Contract") && (columnName.indexOf("DATE") >= 0 || columnName.indexOf("TIME") >= 0)) {
                        obj = dataObject.getFirstValue(tableName, columnName);
                        if (obj != null) {
                            String temp = formateDate((Long) obj, "dd-MMM-yyyy");
                            obj = temp;
                            if (!temp.equals("-")) {
                                content = content + "\n" + columnAlias + "\t:\t" + obj.toString();
                            }
                        }
                    } else {
                        // The general case uses the column's first value. DATE or TIME columns
                        // also include hours and minutes. For example, alias "Priority" with value
                        // "High" appends a newline followed by Priority, tab, colon, tab, High.
                        obj = dataObject.getFirstValue(tableName, columnName);
						if (obj != null) {
							if (columnName.indexOf("DATE") >= 0 || columnName.indexOf("TIME") >= 0) {
								String temp = formateDate((Long) obj, "dd-MMM-yyyy HH:mm");
								obj = temp;
							}

							if (!obj.toString().equals("-")) {
								content = content + "\n" + columnAlias + "\t:\t" + obj.toString();
							}
						}
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the queries or the formatting, whatever its type, is wrapped here
            // with code 18015.
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
            sde.setErrorCode(18015);
            throw sde;
        }
        logger.log(Level.FINE, " content " + content);
        return content;
    }

    /**
	 * Returns all users (EMail Address or contact no) who should be notified.
	 * @param escalateToID : This is a notion for the comprehensive group of people.
	 * @param type : Type of notification. This could be "E-Mail" or "SMS". 
	 * @return Hash or a set of User IDs as keys and EMail Address or contact no. as values.
	 * @throws ServiceDeskException
	 */
    public Hashtable getUsersToNofity(Long escalateToID, String type) throws ServiceDeskException {
        // Maps each group member's user ID to an address. For E-Mail this is the EMAILID of the
        // user's AaaContactInfo, and for SMS it is the SDUser SMSMAILID. Users without an
        // AaaUserContactInfo link, with a null contact ID, or with a null or empty address are
        // left out, so the table can be smaller than the group or empty.
        logger.log(Level.FINE, " inside getUsersToNofity ");
        Hashtable hash = new Hashtable();
        try {
            // Reads every USERID listed under this ESCALATETOID in EscalateToN.
            Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(new Column("EscalateToN", "ESCALATETOID"), escalateToID, 0), "USERID");
            for (int i = 0; i < users.size(); i++) {
                Long uID = (Long) users.get(i);
				Row userRow = new Row("AaaUser");
				userRow.set("USER_ID", uID);
				// The user's DataObject is then searched for the AaaUserContactInfo and SDUser
				// rows. Even the SMS branch needs the contact link, because both branches sit
				// inside that check.
				DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE, " userDO " + userDO);
				if(userDO.containsTable("AaaUserContactInfo")) {
					Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
					if(contID != null) {
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID", contID);
						DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
						logger.log(Level.FINE,"The contact DO is "+contactDO); 
						if(type.equals("E-Mail")) {
							String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
							if (temp != null && !temp.equals("")) {
								// Keys are the user IDs that sendNotification later stores as
								// RECIPIENTID. A repeated user ID overwrites its earlier entry, so
								// each user appears at most once.
								hash.put(uID, temp);
							}
						}else if(type.equals("SMS")) {
							String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
							if (temp != null && !temp.equals("")) {
								hash.put(uID, temp);
							}
						}
						
					}
				}
            }
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE, " hash getUsersToNofity " + hash);
        return hash;
    }
    
    /**
     * Returns the EMail Address or contact no. of a single user, keyed by the user ID.
     */
    private Hashtable getUsersAddress(Long uID, String type) throws ServiceDeskException {
        // Performs the same lookup as getUsersToNofity for one user ID. The result holds at most
        // one entry keyed by uID, and is empty when the contact link, contact ID or address is
        // missing.
        logger.log(Level.FINE, " inside getUsersAddress ");
        Hashtable hash = new Hashtable();
        try {
			Row userRow = new Row("AaaUser");
			userRow.set("USER_ID", uID);
			DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
			logger.log(Level.FINE, " userDO " + userDO);
			if(userDO.containsTable("AaaUserContactInfo")) {
				Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
				if(contID != null) {
					Row contRow = new Row("AaaContactInfo");
					contRow.set("CONTACTINFO_ID", contID);
					DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
					logger.log(Level.FINE,"The contact DO is "+contactDO); 
					if(type.equals("E-Mail")) {
						String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
						if (temp != null && !temp.equals("")) {
							hash.put(uID, temp);
						}
					}else if(type.equals("SMS")) {
						String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
						if (temp != null && !temp.equals("")) {
							hash.put(uID, temp);
						}
					}
				}
			}
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE, " hash getUsersToNofity " + hash);
        return hash;
    }

    /**
     * Returns the EMail Address or contact no. of the given user.  
	 * @param userID : Id of the user in the SDUser table.
	 * @param type : Type of notification. This could be "E-Mail" or "SMS".
	 * @return Email Address or contact no. for which the notification need to be delivered. 
	 * @throws ServiceDeskException
	 */
    public String getNotifyToAddress(Long userID, String type) throws ServiceDeskException {
        // Returns a single address string for the user. The result is null when there is no
        // AaaUserContactInfo link or contact ID, or when type is neither "E-Mail" nor "SMS".
        // Unlike the table lookups, an empty address is returned as it is.
        String notifyAddress = null;

        logger.log(Level.FINE, " getUsersToNofity : userID ---> ", userID);
        logger.log(Level.FINE, " getUsersToNofity : type ---> ", type);
        try {
        	Row row = new Row("SDUser");
        	// The lookup row is keyed on SDUser.USERID, whereas the table-returning lookups start
        	// from AaaUser.USER_ID.
        	row.set("USERID", userID);
        	DataObject userDO = persistenceRemote.getForPersonality("SDUser", row);
        	if(userDO.containsTable("AaaUserContactInfo")) {
				Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
				if(contID != null) {
					Row contRow = new Row("AaaContactInfo");
					contRow.set("CONTACTINFO_ID", contID);
					DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
					logger.log(Level.FINE,"The contact DO is "+contactDO); 
					// The e-mail branch reads EMAILID from the first AaaContactInfo row of the
					// fetched object. The SMS branch reads from the user object instead.
					Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
            		if (type.equals("E-Mail")) {
                		notifyAddress = (String) contactInfoRow.get("EMAILID");
                		logger.log(Level.FINE, " getUsersToNofity : notifyAddress ---> ", notifyAddress);
					}
            		else if (type.equals("SMS")) {
						notifyAddress = (String) userDO.getFirstValue("SDUser", "SMSMAILID");						
                		logger.log(Level.FINE, " getUsersToNofity : notifyAddress ---> ", notifyAddress);
					}
				}
			}
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE, " notifyAddress " + notifyAddress);
        return notifyAddress;
    }

    /**
     * A util method, which is used to send mail notification. 
	 * @param toAddress : Destination address for the notification
	 * @param title : Subject for the notification mail
	 * @param description : Body or Content for the notification mail
	 * @return status : Returns whether the notification was successfully send or not.
	 * @throws ServiceDeskException
	 */
    public boolean sendMailNotification(String toAddress, String title, String description) throws ServiceDeskException {
        // Returns false without touching the database when toAddress is null or empty. Otherwise
        // it either sends and returns true or throws ServiceDeskException, so false never signals
        // a failed send.
        boolean status = false;
        if (!(toAddress == null) && !toAddress.equals("")) {
            String host = null;
            Integer port = null;
            // A copy of the JVM-wide property set, so the mail.host and mail.smtp.port values
            // written below stay with this send only.
            Properties props = (Properties) System.getProperties().clone();
            logger.log(Level.FINE, "Sys props : " + props);
            // No criteria narrows the OutgoingMailServer and OutgoingMailAliases lookups below, so
            // each reads from those whole tables.
            Criteria criteria = null;
            try {
                host = (String) dbUtil.getResultObject("OutgoingMailServer", criteria, "HOSTNAME");
				logger.log(Level.FINE, " host ---------> " + host);
                
                // PORTID refers to a MailPortDetails row. The port number is looked up only when a
                // port ID is present; otherwise mail.smtp.port is left unset and JavaMail's
                // default port applies.
                Integer portId = (Integer) dbUtil.getResultObject("OutgoingMailServer", criteria, "PORTID");
				logger.log(Level.FINE, " port id ---------> " + portId);
                
				if(portId != null){
                	Criteria criteria1 = new Criteria(new Column("MailPortDetails","PORTID"), portId, 0);
                	logger.log(Level.FINE, "Port criteria : {0}", criteria1);
                	port = (Integer) dbUtil.getResultObject("MailPortDetails", criteria1, "PORT");
                    logger.log(Level.FINE, " port ---------> " + port);
	            }
            } catch (Exception e) {
                // A failure reading the host or port is reported with code 18009, the same code
                // used for a failure reading the sender address.
                ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", e);
                sde.setErrorCode(18009);
                throw sde;
            }

            try {
                // Stored in the static field, so this value is shared with every caller until the
                // next send replaces it.
                fromAddress = (String) dbUtil.getResultObject("OutgoingMailAliases", criteria, "FROMEMAILID");
                logger.log(Level.FINE, " fromAddress ---------> " + fromAddress);
            } catch (Exception e) {
                ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.", e);
                sde.setErrorCode(18009);
                throw sde;
            }

            // Both lookups finish before any check runs. A missing host fails with code 18010
            // before the sender address is checked, and a missing sender then fails with code
            // 18011.
            if (host == null || host.equals("")) {
                ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
                sde.setErrorCode(18010);
                throw sde;
            }

            if (fromAddress == null || fromAddress.equals("")) {
                ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
                sde.setErrorCode(18011);
                throw sde;
            }

            // Host and optional port go into the cloned properties. Session.getInstance then
            // creates a new session from them on each call, rather than reusing the shared default
            // session.
            props.put("mail.host", host);
            if (port != null) {
                props.put("mail.smtp.port", port.toString());
            }

            // create some properties and get the default Session
            Session session = Session.getInstance(props, null);
            session.setDebug(false);

            // get a message object
            MimeMessage message = new MimeMessage(session);

            // set the from and to address
            InternetAddress ia = null;
            try {
                // A sender that cannot be parsed raises AddressException, which is reported with
                // code 18012.
                ia = new InternetAddress(fromAddress);
            } catch (AddressException ae) {
                ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.", ae);
                sde.setErrorCode(18012);
                throw sde;
            }

            try {
                if (ia == null) {
                    ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.");
                    sde.setErrorCode(18012);
                    throw sde;
                }
                message.setFrom(ia);
                // The String form of addRecipients parses a comma-separated address list, so every
                // address in toAddress becomes a TO recipient of the same message.
                message.addRecipients(Message.RecipientType.TO, toAddress);

                // set the Subject
                message.setSubject(title);

                // set the content
                message.setText(description);

                // now send the message
                Transport.send(message);
                
                // Reached only after Transport.send returns without an exception.
                status = true;
            } catch (MessagingException me) {
                // Any MessagingException while setting sender, recipients, subject or text, or
                // while sending, is reported with code 18013.
                ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", me);
                sde.setErrorCode(18013);
                throw sde;
            }
        }
        return status;
    }

    /**
     * This method is used to populate the notification table. 
	 * @param toID : ID of the user in the SDUser table.
	 * @param fromID : ID of the user in the SDUser table. 
	 * @param desc : Subject for the notification mail
	 * @param content : Body or Content for the notification mail
	 * @return The notification ID for the Notification table. 
	 * @throws ServiceDeskException
	 */
    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content) throws ServiceDeskException {
        // Writes one Notification row and returns its NOTIFICATIONID. A null fromID is replaced
        // with the USER_ID of the AaaUser whose FIRST_NAME is "admin".
        Long notificationID = null;
        try {
            if (fromID == null) {
                fromID = (Long) dbUtil.getResultObject("AaaUser", new Criteria(new Column("AaaUser", "FIRST_NAME"), "admin", 0), "USER_ID");
            }
            logger.log(Level.FINE, " fromID " + fromID);
            // The time is in epoch milliseconds, the same unit that formateDate expects when
            // content is later built from DATE or TIME columns.
            long currentTime = System.currentTimeMillis();
            DataObject notifyDO = persistenceRemote.constructDataObject();
            Row notifyRow = new Row("Notification");
            notifyRow.set("NOTIFICATIONDESCRIPTION", content);
            notifyRow.set("NOTIFICATIONTITLE", desc);
            notifyRow.set("NOTIFICATIONDATE", new Long(currentTime));
            notifyRow.set("SENDERID", fromID);
            notifyRow.set("RECIPIENTID", toID);

            notifyDO.addRow(notifyRow);
            persistenceRemote.add(notifyDO);
            // The ID is read back from the same row object after add, so the value assigned during
            // add is the one returned.
            notificationID = (Long) notifyRow.get("NOTIFICATIONID");
            logger.log(Level.FINE, " notificationID " + notificationID);
        } catch (Exception e) {
            // Any failure, including the admin sender lookup, is wrapped with code 18016.
            // sendNotification then stops processing its remaining recipients.
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification.", e);
            sde.setErrorCode(18016);
            throw sde;
        }
        return notificationID;
    }

    /**
     * This util method is used to formate date
	 * @param time : Date to be formated
	 * @param dateStr : Formate which is applied on the time parameter.
	 * @return Formated date, or "-" if time is not positive. 
	 */
    private String formateDate(Long time, String dateStr) {
        // Formats in the JVM's default time zone and locale. For example, 86400000 with
        // "dd-MMM-yyyy" under UTC gives 02-Jan-1970, while 0 or a negative value gives "-".
        if (time > 0) {
            Date dt = new Date(time.longValue());
            SimpleDateFormat sdf = new SimpleDateFormat(dateStr);
            return sdf.format(dt);
        } else {
            return "-";
        }
    }

    /**
     * This method is used to get SelectQueryImpl object in order to generate notification mail with message body. 
     * It generates the notification mail message according to the tables, listed in the setup for the specific module.
	 * @param moduleName : Name of the module. It would be the name of the table, that maps the specific module. 
	 * @param id : Primary key value or id of the specific table
	 * @return SelectQueryImpl object for the specific notification. 
	 */
    private SelectQueryImpl getSelectQuery(String moduleName, Object id) {
        // Builds one query per module that joins the record to every table whose columns
        // NotifyContentDef may name. Any module name other than Request, PurchaseOrder or Contract
        // returns null.
        SelectQueryImpl sq = null;
        if (moduleName.equals("Request")) {
            sq = new SelectQueryImpl(new Table("WorkOrder"));

            String[] column1 = { "WORKORDERID" };
            // WorkOrderStates uses a different join type from the other joins, and the status,
            // category, priority and level definitions are joined through it rather than through
            // WorkOrder.
            Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
            sq.addJoin(join1);

            Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
            sq.addJoin(join2);

            String[] column31 = { "REQUESTERID" };
            String[] column32 = { "USERID" };
            // The requester is reached through WorkOrder.REQUESTERID equal to SDUser.USERID, and
            // then on to AaaUser and its contact info.
            Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
            sq.addJoin(join3);

            String[] column41 = { "USERID" };
            String[] column42 = { "USER_ID" };
            Join join4 = new Join("SDUser", "AaaUser", column41, column42, 1);
            sq.addJoin(join4);

            String[] column5 = { "MODEID" };
            Join join5 = new Join("WorkOrder", "ModeDefinition", column5, column5, 1);
            sq.addJoin(join5);

            String[] column6 = { "SLAID" };
            Join join6 = new Join("WorkOrder", "SLADefinition", column6, column6, 1);
            sq.addJoin(join6);

            String[] column8 = { "STATUSID" };
            Join join8 = new Join("WorkOrderStates", "StatusDefinition", column8, column8, 1);
            sq.addJoin(join8);

            String[] column9 = { "CATEGORYID" };
            Join join9 = new Join("WorkOrderStates", "CategoryDefinition", column9, column9, 1);
            sq.addJoin(join9);

            String[] column10 = { "PRIORITYID" };
            Join join10 = new Join("WorkOrderStates", "PriorityDefinition", column10, column10, 1);
            sq.addJoin(join10);

            String[] column11 = { "LEVELID" };
            Join join11 = new Join("WorkOrderStates", "LevelDefinition", column11, column11, 1);
            sq.addJoin(join11);

            String[] column12 = { "REQUESTID" };
            // RequestResolution is matched by comparing its REQUESTID with WORKORDERID.
            Join join12 = new Join("WorkOrder", "RequestResolution", column1, column12, 1);
            sq.addJoin(join12);

            String[] column131 = { "WORKSTATIONID" };
            String[] column132 = { "WORKSTATIONID" };
            Join join13 = new Join("WorkOrder", "SystemInfo", column131, column132, 1);
            sq.addJoin(join13);

            String[] column141 = { "DEPTID" };
            String[] column142 = { "DEPTID" };
            Join join14 = new Join("WorkOrder", "DepartmentDefinition", column141, column142, 1);
            sq.addJoin(join14);

            String[] baseTableColumns15 = { "USER_ID" };
            String[] referencedTableColumns15 = { "USER_ID" };
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
            sq.addJoin(join15);

            String[] baseTableColumns16 = { "CONTACTINFO_ID" };
            String[] referencedTableColumns16 = { "CONTACTINFO_ID" };
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, 1);
            sq.addJoin(join16);

            // Selecting every column of every joined table lets any configured TABLENAME and
            // COLUMNNAME pair be read from the result without changing this query.
            sq.addSelectColumn(new Column("WorkOrder", "*"));
            sq.addSelectColumn(new Column("WorkOrderStates", "*"));
            sq.addSelectColumn(new Column("WorkOrder_Fields", "*"));
            sq.addSelectColumn(new Column("SDUser", "*"));
            sq.addSelectColumn(new Column("AaaUser", "*"));
            sq.addSelectColumn(new Column("ModeDefinition", "*"));
            sq.addSelectColumn(new Column("SLADefinition", "*"));
            sq.addSelectColumn(new Column("StatusDefinition", "*"));
            sq.addSelectColumn(new Column("CategoryDefinition", "*"));
            sq.addSelectColumn(new Column("PriorityDefinition", "*"));
            sq.addSelectColumn(new Column("LevelDefinition", "*"));
            sq.addSelectColumn(new Column("RequestResolution", "*"));
            sq.addSelectColumn(new Column("DepartmentDefinition", "*"));
            sq.addSelectColumn(new Column("SystemInfo", "*"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "*"));
            sq.addSelectColumn(new Column("AaaContactInfo", "*"));

            // Restricts the result to the single work order whose WORKORDERID equals id.
            sq.setCriteria(new Criteria(new Column("WorkOrder", "WORKORDERID"), id, 0));
        } else if (moduleName.equals("PurchaseOrder")) {
            sq = new SelectQueryImpl(new Table("PurchaseOrder"));

            String[] column1 = { "PURCHASEORDERID" };
            // PurchaseOrderExt supplies the order lines, and ComponentDefinition, joined further
            // down on COMPONENTID, supplies the names printed in the Items list.
            Join join1 = new Join("PurchaseOrder", "PurchaseOrderExt", column1, column1, 1);
            sq.addJoin(join1);

            String[] column21 = { "REQUESTERID" };
            String[] column22 = { "USERID" };
            Join join2 = new Join("PurchaseOrder", "SDUser", column21, column22, 1);
            sq.addJoin(join2);

            String[] column31 = { "USERID" };
            String[] column32 = { "USER_ID" };
            Join join3 = new Join("SDUser", "AaaUser", column31, column32, 1);
            sq.addJoin(join3);

            String[] column4 = { "STATUSID" };
            Join join4 = new Join("PurchaseOrder", "POStatus", column4, column4, 1);
            sq.addJoin(join4);

            String[] column5 = { "CATEGORYID" };
            Join join5 = new Join("PurchaseOrder", "PurchaseCategory", column5, column5, 1);
            sq.addJoin(join5);

            String[] column6 = { "VENDORID" };
            Join join6 = new Join("PurchaseOrder", "VendorDefinition", column6, column6, 1);
            sq.addJoin(join6);

            String[] column71 = { "VENDORID" };
            String[] column72 = { "ORG_ID" };
            // The vendor's VENDORID is matched to AaaOrganization.ORG_ID. This is where
            // getContentFromFields reads the ORG_ID used to build the address.
            Join join7 = new Join("VendorDefinition", "AaaOrganization", column71, column72, 1);
            sq.addJoin(join7);

            String[] column8 = { "COMPONENTVENDORID" };
            Join join8 = new Join("PurchaseOrderExt", "ComponentVendor", column8, column8, 1);
            sq.addJoin(join8);

            String[] column9 = { "COMPONENTID" };
            Join join9 = new Join("PurchaseOrderExt", "ComponentDefinition", column9, column9, 1);
            sq.addJoin(join9);

            String[] column101 = { "ORG_ID" };
            String[] column102 = { "ORG_ID" };
            Join join10 = new Join("AaaOrganization", "AaaOrgContactInfo", column101, column102, 1);
            sq.addJoin(join10);

            String[] column111 = { "ORG_ID" };
            String[] column112 = { "ORG_ID" };
            Join join11 = new Join("AaaOrganization", "AaaOrgPostalAddr", column111, column112, 1);
            sq.addJoin(join11);

            String[] column121 = { "CONTACTINFO_ID" };
            String[] column122 = { "CONTACTINFO_ID" };
            Join join12 = new Join("AaaOrgContactInfo", "AaaContactInfo", column121, column122, 1);
            sq.addJoin(join12);

            String[] column131 = { "POSTALADDR_ID" };
            String[] column132 = { "POSTALADDR_ID" };
            // The chain through AaaOrgPostalAddr brings AaaPostalAddress into the result, which is
            // the table the special Address field checks for before calling getOrgAddress.
            Join join13 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", column131, column132, 1);
            sq.addJoin(join13);

            sq.addSelectColumn(new Column("PurchaseOrder", "*"));
            sq.addSelectColumn(new Column("PurchaseOrderExt", "*"));
            sq.addSelectColumn(new Column("POStatus", "*"));
            sq.addSelectColumn(new Column("PurchaseCategory", "*"));
            sq.addSelectColumn(new Column("SDUser", "*"));
            sq.addSelectColumn(new Column("AaaOrganization", "*"));
            sq.addSelectColumn(new Column("AaaUser", "*"));
            sq.addSelectColumn(new Column("ComponentDefinition", "*"));
            sq.addSelectColumn(new Column("ComponentVendor", "*"));
            sq.addSelectColumn(new Column("VendorDefinition", "*"));
            sq.addSelectColumn(new Column("AaaOrgContactInfo", "*"));
            sq.addSelectColumn(new Column("AaaOrgPostalAddr", "*"));
            sq.addSelectColumn(new Column("AaaContactInfo", "*"));
            sq.addSelectColumn(new Column("AaaPostalAddress", "*"));

            sq.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), id, 0));
        } else if (moduleName.equals("Contract")) {
            sq = new SelectQueryImpl(new Table("MaintenanceContract"));

            String[] column1 = { "CONTRACTID" };
            Join join1 = new Join("MaintenanceContract", "ContractDetails", column1, column1, 1);
            sq.addJoin(join1);

            // The contract's vendor is taken from MAINTENANCEVENDOR and matched to
            // VendorDefinition.VENDORID.
            String[] column21 = { "MAINTENANCEVENDOR" };
            String[] column22 = { "VENDORID" };
            Join join2 = new Join("MaintenanceContract", "VendorDefinition", column21, column22, 1);
            sq.addJoin(join2);

            String[] column31 = { "VENDORID" };
            String[] column32 = { "ORG_ID" };
            Join join3 = new Join("VendorDefinition", "AaaOrganization", column31, column32, 1);
            sq.addJoin(join3);

            String[] column4 = { "STATUSID" };
            Join join4 = new Join("MaintenanceContract", "ContractStatus", column4, column4, 1);
            sq.addJoin(join4);

            String[] column51 = { "CREATEDBY" };
            String[] column52 = { "USERID" };
            Join join5 = new Join("MaintenanceContract", "SDUser", column51, column52, 1);
            sq.addJoin(join5);

            String[] column61 = { "USERID" };
            String[] column62 = { "USER_ID" };
            Join join6 = new Join("SDUser", "AaaUser", column61, column62, 1);
            sq.addJoin(join6);

            String[] column7 = { "ASSETID" };
            // ContractDetails links the contract to its assets, producing the AssetDetails rows
            // that the Assets list prints.
            Join join7 = new Join("ContractDetails", "AssetDetails", column7, column7, 1);
            sq.addJoin(join7);

            String[] column8 = { "COMPONENTID" };
            Join join8 = new Join("AssetDetails", "ComponentDefinition", column8, column8, 1);
            sq.addJoin(join8);

            sq.addSelectColumn(new Column("MaintenanceContract", "*"));
            sq.addSelectColumn(new Column("ContractDetails", "*"));
            sq.addSelectColumn(new Column("VendorDefinition", "*"));
            sq.addSelectColumn(new Column("AaaOrganization", "*"));
            sq.addSelectColumn(new Column("ContractStatus", "*"));
            sq.addSelectColumn(new Column("SDUser", "*"));
            sq.addSelectColumn(new Column("AaaUser", "*"));
            sq.addSelectColumn(new Column("AssetDetails", "*"));
            sq.addSelectColumn(new Column("ComponentDefinition", "*"));

            // Restricts the result to the single contract whose CONTRACTID equals id.
            sq.setCriteria(new Criteria(new Column("MaintenanceContract", "CONTRACTID"), id, 0));
        }
        return sq;
    }

    /**
     * This util method is used to check if user have defined any escalate-to group for a particular notification rule.
	 * @param escalateToID : This is a notion for the comprehensive group of people.
	 * @return boolean, true if the specified escalateToID is exists, false otherwise. 
	 */
    private boolean checkForEscalateToID(Long escalateToID) {
    	// Returns true only when at least one EscalateToN row carries this ID. Any exception is
    	// logged at FINE and reported as false, so a failed lookup skips the notification instead
    	// of raising an error.
    	boolean result = false;
    	try{
    		DataObject escToNDo = persistenceRemote.get("EscalateToN",new Criteria(new Column("EscalateToN", "ESCALATETOID"), escalateToID, 0));
    		if(!escToNDo.isEmpty() && escToNDo.containsTable("EscalateToN")){
    			result = true;
    		}
    	}catch(Exception e){
    		logger.log(Level.FINE," Exception occured while trying to check whether user have been defined for the given escalateToID : "+escalateToID);
	    	result = false;
    	}
    	return result;
    }
}
