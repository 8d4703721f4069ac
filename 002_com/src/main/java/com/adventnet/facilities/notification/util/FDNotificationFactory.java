/*
 * Builds, sends and records facility notifications as email. sendNotification reads the active
 * notification definitions, fills subject and body templates through FDNotificationStringParser,
 * collects recipient addresses for an escalation, sends one message through a sendMailNotification
 * overload and stores the result with populateNotificationTable. Every sendMailNotification
 * overload ends in the ten-argument synchronized version, which reads the SMTP host, port, TLS,
 * sender and login settings from the database on each call and returns the JavaMail Message-ID.
 * Callers get the one shared instance from getInstance, and the inlineAttachments field passes
 * extra inline images from one overload to the main sender.
 */
package com.adventnet.facilities.notification.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.util.FDNotificationUtilInterface;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.File;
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
 * <p/>
 * Description: <p> <code>FDNotificationFactory</code> is an utility class which handles the functionality of
 * getting content, getting the to addresses, sending the notification mails and populating the notification table.
 */
public class FDNotificationFactory {

    public static String TITLEDELIMITER = "##";

    /**
     * Created on the first getInstance call and reused afterwards, so all the instance state below
     * belongs to that one shared object.
     */
    private static FDNotificationFactory notificationFactory = null;

    private Logger logger = Logger.getLogger(FDNotificationFactory.class.getName());

    /**
     * Joins recipient addresses into one string for sending and splits address strings back into
     * Vectors when recipient rows are written.
     */
    private StringUtil strUtil = null;

    /**
     * Shared helper for the single-value and single-column lookups (getResultObject,
     * getResultVector) used for settings, IDs and escalation users.
     */
    private DBUtilities dbUtil = null;

	/**
	 * Content id to file path map of extra inline images. It is set only inside the HashMap
	 * overload of sendMailNotification and read once by the main sender. Both places reset it to
	 * null, so images never carry over to the next message. Writer and reader are synchronized on
	 * this shared instance, which keeps a concurrent send from seeing another caller's map.
	 */
	private HashMap inlineAttachments = null;

    /**
     * Private, so the only instance comes from getInstance; any failure while creating the helpers
     * is passed on to the caller of getInstance.
     */
    private FDNotificationFactory()throws Exception{
        logger.log(Level.INFO," FDNotificationFactory private constructor ");
        strUtil = new StringUtil();
        dbUtil = DBUtilities.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FDNotificationFactory getInstance()throws Exception{
		if(notificationFactory == null){
			notificationFactory = new FDNotificationFactory();
		}
        return notificationFactory;
    }



//-----------------------------------------------------------------------------*
//---------------------- NOTIFICATION METHOD FROM BACKENDAPI ------------------*
//-----------------------------------------------------------------------------*


    /**
     * Sends the notification indicated by the moduleName parameter for the given escalation and returns
     * the IDs of the populated notifications.
     */
    public Vector sendNotification(String moduleName,Object id,Long escalateToID)throws ServiceDeskException{

        // For each notification type joined to a definition, builds subject and body, finds the
        // recipients for that type, sends one message to all of them and records it. The returned
        // Vector holds one notification ID per recorded message, so it is empty when nothing was
        // sent.
        logger.log(Level.FINE," sendNotification moduleName :"+moduleName+" id :"+id+" escalateToID "+escalateToID);

        Vector notificationIDs = new Vector();

        // Definitions are processed only when checkForEscalateToID finds users for the escalation,
        // or when the module is PurchaseOrder, Request or Request_FR. Example: module Contract
        // with an escalation that has no EscalateToN rows returns an empty Vector without querying
        // anything else.
        if(checkForEscalateToID(escalateToID) || moduleName.equals("PurchaseOrder") || moduleName.equals("Request") || moduleName.equals("Request_FR")){


			try{
				// Left join from NotifyDefinition to NotifyTypeDef on NOTIFYTYPEID, so each
				// definition carries the name of its type, such as E-Mail or SMS.
				SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("NotifyDefinition"));

				String[] baseTableColumns1 = {"NOTIFYTYPEID"};
				String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
				Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef",
										baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
				sqi.addJoin(join_sla1_pri1);

				// With no criteria set, the query returns every NotifyDefinition row, whatever its
				// module or STATUS.
				if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
					//Do nothing
				}
				else{
					//Request modules take their data from the helpdesk notification query, so the module
					//criteria is applied only to the other modules.
					Criteria criteria1 = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), moduleName, QueryConstants.EQUAL);

					// Other modules see only definitions of their own module whose STATUS is true.
					Criteria criteria2 = new Criteria(Column.getColumn("NotifyDefinition", "STATUS"), new Boolean(true), QueryConstants.EQUAL);

					criteria1 = criteria1.and(criteria2);
					sqi.setCriteria(criteria1);
				}

				sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYTYPEID"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION"));
				sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "FILENAME"));
				sqi.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
				sqi.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"));


				DataObject noDO = DataAccessUtil.getInstance().get(sqi);
				logger.log(Level.FINE," noDO "+noDO);

				Iterator it1 = noDO.getRows("NotifyDefinition");
				Iterator it2 = noDO.getRows("NotifyTypeDef");

				// Declared outside the loop and replaced only for E-Mail and SMS types, so for any
				// other type the table found in the previous iteration stays in place.
				Hashtable notifyUsers = new Hashtable();

				// The loop is driven by the type rows; for each one, getRow picks a
				// NotifyDefinition row with the same NOTIFYTYPEID to supply the notify ID and the
				// default subject taken from DESCRIPTION.
				while(it2.hasNext()){


					Row typeRow = (Row)it2.next();
					Row defRow = noDO.getRow("NotifyDefinition", new Criteria(Column.getColumn("NotifyDefinition", "NOTIFYTYPEID"), typeRow.get("NOTIFYTYPEID"), QueryConstants.EQUAL));
					Long notifyID = (Long)defRow.get("NOTIFYID");
					String desc = (String)defRow.get("DESCRIPTION");

					Long noTypeID = (Long)typeRow.get("NOTIFYTYPEID");
					String noType = (String)typeRow.get("NOTIFYTYPENAME");

					String content = null;

					//getting id related details....
					if((moduleName.equals("Request_FR") || moduleName.equals("Request")) && noType.equals("E-Mail")){

						// The query is always built for Request, so Request and Request_FR read
						// the same record set and differ only in the template they fill.
						SelectQuery sql = getSelectQuery("Request",id);

						DataObject dobj = DataAccessUtil.getInstance().get(sql);

						// An empty result means the request no longer exists; a fixed subject and
						// a body naming the id are used instead of a template.
						if(!dobj.isEmpty()){

							if(moduleName.equals("Request")){
								// Each template is first read by its configuration name and then
								// filled from the request record; subject and body are separate
								// configurations under the same name.
								desc = FDNotificationStringParser.getInstance().getSubjectConfiguration("TechSLAEscalation_E-Mail");
								desc = FDNotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = FDNotificationStringParser.getInstance().getContentConfiguration("TechSLAEscalation_E-Mail");
								content = FDNotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
							else{
								//For Request_FR
								desc = FDNotificationStringParser.getInstance().getSubjectConfiguration("TechFRSLAEscalation_E-Mail");
								desc = FDNotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = FDNotificationStringParser.getInstance().getContentConfiguration("TechFRSLAEscalation_E-Mail");
								content = FDNotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
						}
						else{
							desc = "Request over due notification";
							content = "It seems that the request with request id "+id+" got deleted when it is about to get overdue.";
						}
					}
					else{
						//for PurchaseOrder and Contract Modules
						SelectQueryImpl sql = getSelectQuery(moduleName, id);

						// getSelectQuery returns null for module names it does not handle;
						// RoomBooking gets a query here but no template below, so its subject and
						// content remain as set before this branch.
						DataObject dobj = DataAccessUtil.getInstance().get(sql);

						// Contract and PurchaseOrder fill their templates with
						// getPO_ContractNotificationString, which also receives the module name.
						if(moduleName.equals("Contract")){

							desc = FDNotificationStringParser.getInstance().getSubjectConfiguration("Contract_Notification");
							desc = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj, desc, "Contract");

							content = FDNotificationStringParser.getInstance().getContentConfiguration("Contract_Notification");
							content = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj, content, "Contract");
						}

						if(moduleName.equals("PurchaseOrder")) {

							desc = FDNotificationStringParser.getInstance().getSubjectConfiguration("Purchase_Notification");
							desc = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj, desc, "PurchaseOrder");

							content = FDNotificationStringParser.getInstance().getContentConfiguration("Purchase_Notification");
							content = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj, content, "PurchaseOrder");
						}
					}

					logger.log(Level.FINE," -------------------------------------------------------------- ");
					logger.log(Level.FINE," content "+content);
					logger.log(Level.FINE," noType "+noType);
					logger.log(Level.FINE," noTypeID "+noTypeID);
					logger.log(Level.FINE," notifyID "+notifyID);
					logger.log(Level.FINE," -------------------------------------------------------------- ");

					// Recipients: Request modules ask the helpdesk helper, other modules apart
					// from PurchaseOrder use the escalation's users, and PurchaseOrder adds the
					// escalateToID user to those users.
					if(!moduleName.equals("PurchaseOrder")){
						if(noType.equals("E-Mail") || noType.equals("SMS")){
							if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
								// Loaded by name at run time; a missing class fails here and is
								// reported through the generic catch as error 18015. This is the
								// servicedesk helpdesk class, while getSelectQuery loads the
								// facilities one.
								FDNotificationUtilInterface nui = (FDNotificationUtilInterface)Class.forName("com.adventnet.servicedesk.helpdesk.util.HdNotificationUtil").newInstance();
								notifyUsers = nui.getUsersToNofity1(escalateToID,id,noType,moduleName);
							}
							else{
								notifyUsers = getUsersToNofity(escalateToID, noType);
							}
						}
						else{
							logger.log(Level.FINE," Unknow notification type "+noType);
						}
					}
					else{
						//This block is for Purchase Order.
						if(noType.equals("E-Mail") || noType.equals("SMS")){
							// The table is keyed by user ID, so when escalateToID is also one of
							// the escalation's users its entry is replaced, not repeated.
							// getNotifyToAddress treats escalateToID as a user ID.
							notifyUsers = getUsersToNofity(escalateToID, noType);

							//The notifyToID itself is notified in addition to the users of the escalation.
							String userAddress = getNotifyToAddress(escalateToID,noType);

							if(userAddress!=null){
								notifyUsers.put(escalateToID,userAddress);
							}
						}
						else{
							logger.log(Level.FINE," Unknow notification type "+noType);
						}
					}

					// Nothing is sent or recorded for a type whose recipient table is empty;
					// otherwise all addresses go out together in one message.
					if(notifyUsers.size()>0){
						String toAddress = strUtil.makeString(FDServiceDeskUtil.getValuesVector(notifyUsers));

						logger.log(Level.FINE," toAddress "+toAddress);

						String messageID = null;


						// With HTML notifications enabled the body is sent as text/html with no
						// userId, so the sender comes from OutgoingMailAliases; otherwise the
						// plain-text path strips HTML from the body.
						if(FDServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
							messageID = sendMailNotificationAsHtml(toAddress,desc,content,null);
						}
						else {
							messageID = sendMailNotification(toAddress,desc,content);
						}

						// A null message ID, which the sender returns for an empty address string,
						// means nothing was sent, so no notification row is written.
						if(messageID!= null){

							// The loop walks every key and keeps the one enumerated last, so one
							// Notification row is written per message with that single user as
							// RECIPIENTID, while toAddress still lists every recipient. Example:
							// users 5 and 9 give one row whose RECIPIENTID is whichever key the
							// Hashtable enumerates last, with both addresses stored as recipient
							// rows.
							Enumeration keys = notifyUsers.keys();
							logger.log(Level.FINE," notifyUsers "+ notifyUsers);
							Long toID = null;
							for(int i=0;i<notifyUsers.size();i++){
								toID = (Long)keys.nextElement();
							}

						if(toID!=null){
								// Every module handled here records its message with type
								// REQESCALATION, and since fromID is null the System user becomes
								// the sender.
								Long notificationID = populateNotificationTable(toID,null,desc,content,"REQESCALATION",messageID,toAddress);
	
								if(notificationID!=null){
									notificationIDs.add(notificationID);
								}
	
							}
						}
					}

				}
			}
			catch(ServiceDeskException sde){
				// ServiceDeskExceptions from the helpers keep their own error codes; any other
				// failure is wrapped with code 18015.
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


//-----------------------------------------------------------------------------*
//------------------------------ CONTENT RELATED METHODS ----------------------*
//-----------------------------------------------------------------------------*

    public String getContent(String module,String mode,Object id)throws ServiceDeskException{
        String content = null;

        try{
			// Three lookups: the type name given as mode, for example E-Mail, to its NOTIFYTYPEID,
			// then that type plus the module to a NOTIFYID, then the content fields of that
			// definition filled from the record with this id.
			Long notifyTypeID = (Long)dbUtil.getResultObject("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"),mode,QueryConstants.EQUAL),"NOTIFYTYPEID");

			Criteria c1 = new Criteria(Column.getColumn("NotifyDefinition","NOTIFYTYPEID"),notifyTypeID,QueryConstants.EQUAL);
			Criteria c2 = new Criteria(Column.getColumn("NotifyDefinition","MODULE"),module,QueryConstants.EQUAL);

			c1 = c1.and(c2);

			Long notifyID = (Long)dbUtil.getResultObject("NotifyDefinition",c1,"NOTIFYID");


			logger.log(Level.FINE," notifyID "+notifyID);

			// Builds the body from the NotifyContentDef field list of the definition rather than
			// from a template.
			content = getContentFromFields(module,notifyID,id);
		}
		catch(ServiceDeskException sde){
			throw sde;
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
			sde.setErrorCode(18015);
			throw sde;
		}

        return content;
    }

    /**
     * Returns a two-element list, subject at index 0 and body at index 1, both filled from the
     * Contract_Notification templates. module only chooses the query built by getSelectQuery,
     * while the templates are always the Contract ones.
     */
    public ArrayList getContractContent(String module, String mode, Object id) throws ServiceDeskException {
	String subject = "";
	String description = "";
	ArrayList data = new ArrayList(2);

	try {
		SelectQueryImpl sql = getSelectQuery(module,id);
		// Read through the persistence remote rather than DataAccessUtil, as getContentFromFields
		// also does.
		DataObject dobj = FDResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		subject = FDNotificationStringParser.getInstance().getSubjectConfiguration("Contract_Notification");
		subject = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj,subject,"Contract");
		description = FDNotificationStringParser.getInstance().getContentConfiguration("Contract_Notification");
		description = FDNotificationStringParser.getInstance().getPO_ContractNotificationString(dobj,description,"Contract");
	}

	catch (Exception e) {
		// The catch covers every exception, so even a ServiceDeskException from the parser is
		// rewrapped with code 18015 and no list is returned.
		ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
	    sde.setErrorCode(18015);
		throw sde;
	}

	data.add(subject);
	data.add(description);
	return data;
   }

    /**
     * Produces the body as one entry per configured field, each starting with <br>, in ascending
     * COLUMNORDER. Fields whose table is missing from the fetched record add nothing, so the
     * result may be the empty string.
     */
    private String getContentFromFields(String moduleName,Long notifyID,Object id)throws ServiceDeskException{
        logger.log(Level.FINE," getContentFromFields ");
        String content = "";

        try{
            // notifyID comes from getContent and selects the field list of one definition.
            Criteria criteria = new Criteria(new Column("NotifyContentDef","NOTIFYID"),notifyID,QueryConstants.EQUAL);

            SelectQueryImpl sqi = new SelectQueryImpl(new Table("NotifyContentDef"));

            SortColumn sc = new SortColumn(new Column("NotifyContentDef","COLUMNORDER"),true);
            sqi.addSortColumn(sc);

            // A COLUMNORDER of 0 keeps a field out of the body.
            Criteria show = new Criteria(new Column("NotifyContentDef","COLUMNORDER"),new Long(0),QueryConstants.NOT_EQUAL);
            criteria = criteria.and(show);

            sqi.addSelectColumn(new Column("NotifyContentDef","FIELDID"));
            sqi.addSelectColumn(new Column("NotifyContentDef","NOTIFYID"));
            sqi.addSelectColumn(new Column("NotifyContentDef","TABLENAME"));
            sqi.addSelectColumn(new Column("NotifyContentDef","COLUMNNAME"));
            sqi.addSelectColumn(new Column("NotifyContentDef","COLUMNALIAS"));
            sqi.addSelectColumn(new Column("NotifyContentDef","COLUMNORDER"));

            sqi.setCriteria(criteria);

            DataObject notifyContentDefDO = FDResourcesUtil.getInstance().getPersistenceRemote().get(sqi);

            Iterator it = notifyContentDefDO.getRows("NotifyContentDef");


            logger.log(Level.FINE,"---------------------------------------------------------------");
            logger.log(Level.FINE," sqi "+sqi);
            logger.log(Level.FINE," criteria "+criteria);
            logger.log(Level.FINE," notifyContentDefDO "+notifyContentDefDO);
            logger.log(Level.FINE," it "+it);
            logger.log(Level.FINE,"---------------------------------------------------------------");


            // The record itself, queried with the same getSelectQuery used by sendNotification;
            // each configured TABLENAME and COLUMNNAME is looked up in it.
            SelectQueryImpl sq = getSelectQuery(moduleName,id);

            logger.log(Level.FINE, " moduleName "+moduleName);
            logger.log(Level.FINE, " SelectQueryImpl "+sq);

            DataObject dataObject = FDResourcesUtil.getInstance().getPersistenceRemote().get(sq);

            logger.log(Level.FINE," dataObject "+dataObject);


            while(it.hasNext()){
                Row row = (Row)it.next();

                String tableName = (String)row.get("TABLENAME");
                String columnName = (String)row.get("COLUMNNAME");
                String columnAlias = (String)row.get("COLUMNALIAS");

                Object obj =null;

                if(dataObject.containsTable(tableName)){

                    // Yields the column's value from every row of that table in the record, so a
                    // field backed by several rows lists several values.
                    Iterator obj1 = dataObject.get(tableName,columnName);

                    if(obj1 !=null){
                        // Reset for each field. It turns false after the first value even when
                        // that value is null or '-', so later values are then appended with a
                        // comma and no alias. Example: values null then A add ',A'.
                        boolean isFirstTime = true;

                        while(obj1.hasNext()){
                            
                            obj = obj1.next();

                            if(obj != null){

                                //Date and time columns are formatted for the current user
                                if(columnName.indexOf("DATE")>=0 || columnName.indexOf("TIME")>=0){


                                    if(columnName.indexOf("DATE")>=0){
                                        String temp = FDServiceDeskUtil.getDateAsString(FDServiceDeskUtil.getInstance().getUserId(),(Long)obj,"N/A");
                                        obj = temp;
                                    }
                                    else{
                                       String temp = FDServiceDeskUtil.getTimeAsString(FDServiceDeskUtil.getInstance().getUserId(),(Long)obj,"N/A");
                                       obj = temp;
                                    }

                               }

                                // A value of '-', checked after formatting, is left out.
                                if(!obj.toString().equals("-")){

                                    if(isFirstTime){
                                        // Example: alias Status with values Open and Closed
                                        // appends '<br>Status : Open,Closed'.
                                        content = content+"<br>"+columnAlias+" : "+obj.toString();
                                    }
                                    else{
                                        content = content+","+obj.toString();
                                    }
                                }
                            }
                            isFirstTime = false;
                        }
                    }
                }
            }
       }
       catch(Exception e){
           // Every failure, including a ServiceDeskException, is reported as code 18015.
           ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.",e);
           sde.setErrorCode(18015);
           throw sde;
       }
       logger.log(Level.FINE," content "+content);

       return content;
   }




//-----------------------------------------------------------------------------*
//--------------------  TO ADDRESSES RELATED METHODS --------------------------*
//-----------------------------------------------------------------------------*

    //Gives the addresses of the users defined for the given escalation, keyed by user id.
    public Hashtable getUsersToNofity(Long escalateToID,String type)throws ServiceDeskException{

        logger.log(Level.FINE," inside getUsersToNofity ");

		// Keyed by user ID with the address as value. Users without linked contact info, or whose
		// address for the type is null or empty, are left out, and a type other than E-Mail or SMS
		// yields an empty table.
		Hashtable hash = new Hashtable();
		try{

                // USERID of every EscalateToN row of the escalation, each one looked up in turn
                // below.
                Vector users = dbUtil.getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"),escalateToID,QueryConstants.EQUAL),"USERID");

                for(int i=0;i<users.size();i++){

                    Long uID = (Long)users.get(i);

                    Row userRow = new Row("AaaUser");
					userRow.set("USER_ID",uID);
					// The SDUser personality is fetched for the AaaUser row; the code then checks
					// whether an AaaUserContactInfo table came with it.
					DataObject userDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",userRow);

					logger.log(Level.FINE," userDO "+userDO);

					if(userDO.containsTable("AaaUserContactInfo")){
						Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");

						if(contID != null){
							Row contRow = new Row("AaaContactInfo");
							contRow.set("CONTACTINFO_ID",contID);
							// The contact row is fetched separately by its CONTACTINFO_ID.
							DataObject contactDO = DataAccessUtil.getInstance().get("AaaContactInfo",contRow);
							logger.log(Level.FINE,"The contact DO is "+ contactDO);
							// E-Mail reads EMAILID from the contact row, while SMS reads SMSMAILID
							// from the SDUser row instead.
							if(type.equals("E-Mail")){
								String temp =(String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
								if(temp!=null && !temp.equals("")){
									hash.put(uID,temp);
								}
							}
							else if(type.equals("SMS")){
								String temp = (String)userDO.getFirstValue("SDUser","SMSMAILID");
								if(temp!=null && !temp.equals("")){
									hash.put(uID,temp);
								}
							}
						}
					}
                }
        }
        catch(Exception e){
            // Any failure, even for a single user, aborts the whole lookup with code 18020.
            ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.",e);
            sde.setErrorCode(18020);
            throw sde;
        }
		logger.log(Level.FINE," hash getUsersToNofity "+hash);
        return hash;
	}


	/**
	 * Same lookup as getUsersToNofity for one user, giving a table with at most one entry, keyed
	 * by uID.
	 */
	private Hashtable getUsersAddress(Long uID,String type)throws ServiceDeskException{

        logger.log(Level.FINE," inside getUsersAddress ");

		Hashtable hash = new Hashtable();
		try{

                    Row userRow = new Row("AaaUser");
					userRow.set("USER_ID",uID);
					DataObject userDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",userRow);

					logger.log(Level.FINE," userDO "+userDO);

					if(userDO.containsTable("AaaUserContactInfo")){
						Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");

						if(contID != null){
							Row contRow = new Row("AaaContactInfo");
							contRow.set("CONTACTINFO_ID",contID);
							DataObject contactDO = DataAccessUtil.getInstance().get("AaaContactInfo",contRow);
							logger.log(Level.FINE,"The contact DO is "+ contactDO);
							if(type.equals("E-Mail")){
								String temp =(String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
								if(temp!=null && !temp.equals("")){
									hash.put(uID,temp);
								}
							}
							else if(type.equals("SMS")){
								String temp = (String)userDO.getFirstValue("SDUser","SMSMAILID");
								if(temp!=null && !temp.equals("")){
									hash.put(uID,temp);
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
		logger.log(Level.FINE," hash getUsersToNofity "+hash);
        return hash;
	}


	/**
	 * Returns one user's address for the type, or null when the user has no linked contact info or
	 * the type is neither E-Mail nor SMS. Unlike getUsersToNofity, a null or empty stored value is
	 * returned as it is.
	 */
	public String getNotifyToAddress(Long userID,String type)throws ServiceDeskException{

        String notifyAddress = null;

		logger.log(Level.FINE," getUsersToNofity : userID ---> ",userID);
		logger.log(Level.FINE," getUsersToNofity : type ---> ",type);

		try{
			// The key row is SDUser with USERID, while getUsersToNofity keys the same personality
			// fetch with an AaaUser row and USER_ID.
			Row row = new Row("SDUser");
			row.set("USERID",userID);
			DataObject userDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",row);

			if(userDO.containsTable("AaaUserContactInfo")){
				Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");

				if(contID != null){
					Row contRow = new Row("AaaContactInfo");
					contRow.set("CONTACTINFO_ID",contID);
					DataObject contactDO = DataAccessUtil.getInstance().get("AaaContactInfo",contRow);
					logger.log(Level.FINE,"The contact DO is "+ contactDO);

					Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");

					if(type.equals("E-Mail")){
						notifyAddress = (String)contactInfoRow.get("EMAILID");
						logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);

					}
					else if(type.equals("SMS")){
						notifyAddress = (String)userDO.getFirstValue("SDUser","SMSMAILID");
						logger.log(Level.FINE," getUsersToNofity : notifyAddress ---> ",notifyAddress);

					}
				}
			}
		}
		catch(Exception e){
			// Any failure is reported as code 18020.
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}

		logger.log(Level.FINE," notifyAddress "+notifyAddress);
		return notifyAddress;
	}


	/**
	 * Plain text with no CC; each overload in this chain fills its missing arguments with null on
	 * the way to the ten-argument version.
	 */
	public String sendMailNotification(String toAddress,String title,String description)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,null);
	}

	public String sendMailNotification(String toAddress,String title,String description,String ccAddress)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,null);
	}

	/**
	 * A null contentType sends plain text; any value other than text/plain takes the HTML path
	 * with inline images.
	 */
	public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,contentType,null);
	}
    /**
     * fileAttachments are full file paths; entries that are empty or not existing regular files
     * are skipped.
     */
    public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,null,null,null);
	}

	/**
	 * inReplyTo becomes the In-Reply-To header of the message.
	 */
	public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,String inReplyTo)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,null,null,inReplyTo);
	}

	/**
	 * userId makes the sender that user's EMAILID, when the user has one.
	 */
	public String sendMailNotificationAsHtml(String toAddress,String title,String description,String ccAddress,Long userId)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,"text/html",null,userId);
	}

	/**
	 * queueId is checked first, so the queue's sender details win over userId.
	 */
	public String sendMailNotificationAsHtml(String toAddress,String title,String description,String ccAddress,Long userId,Long queueId)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,"text/html",null,userId,queueId,null);
	}

	public String sendMailNotificationAsHtml(String toAddress,String title,String description,Long userId)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,null,"text/html",null,userId);
	}

	public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,Long userId)throws ServiceDeskException{
		return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,userId,null,null);
	}

	/**
	 * Passes userId as null, so only the queue or the default alias decides the sender.
	 */
	public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,Long queueId,String inReplyTo)throws ServiceDeskException{
	    return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,null,queueId,inReplyTo);
	}

    //Queue based sending of mails

	public String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,Long userId,Long queueId,String inReplyTo)throws ServiceDeskException {
       // A null reportTitle keeps each attachment's own file name.
       return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,userId,queueId,inReplyTo,null);
	}
	        
	/**
	 * Sends one message and returns its Message-ID, or null when toAddress is null or empty. All
	 * mail settings are read from the database on every call. The method is synchronized on the
	 * shared instance, so messages from different threads go out one at a time and each
	 * inlineAttachments map is read by one send only.
	 */
	public synchronized String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,Long userId,Long queueId,String inReplyTo,String reportTitle)throws ServiceDeskException {

		// Header lines may not contain raw line breaks, so they are removed from the subject: CRLF
		// pairs first, then lone LF. title must not be null.
		title  = title.replaceAll("\r\n","");
		title = title.replaceAll("\n","");

	    String fromAddress = null;
		String fromName = null;

		String messageID = null;

		logger.log(Level.INFO,"Into send mail notification \n toAddress : {0}\n ccAddress : {1}\n contentType : {2}",new String[] {toAddress,ccAddress,contentType});

		if((toAddress==null) || toAddress.equals("")){
            //This return should be handled by the caller
            return null;
		}

		String host = null;
		Long port = null;

		// Copied so the per-message SMTP settings below never change the JVM-wide system
		// properties.
		Properties props = (Properties)System.getProperties().clone();
		logger.log(Level.INFO,"!!!!!!!!Sys props : "+props);  //No I18N

		//SSL socket factory settings left in the system properties are cleared before configuring the server
		if(props.getProperty("mail.smtp.socketFactory.class") != null ) {
	    	props.remove("mail.smtp.socketFactory.class");
		}
		if(props.getProperty("mail.smtp.socketFactory.fallback") != null) {
	    	props.remove("mail.smtp.socketFactory.fallback");
	    }
		logger.log(Level.INFO,"Sys props After Removing SSL: "+props);  //No I18N

		String emailType = null;
		boolean tlsEnabled = false;
		boolean isAuthRequired = false;

		// A null criteria means the server and alias lookups apply no filter to their tables.
		Criteria criteria = null;

		try{
			host = (String)dbUtil.getResultObject("OutgoingMailServer",criteria,"HOSTNAME");

			logger.log(Level.FINE," host ---------> "+host);

			Long portId = (Long)dbUtil.getResultObject("OutgoingMailServer",criteria,"PORTID");

			logger.log(Level.FINE," port id ---------> "+portId);

			// Without a PORTID the port, mail type and TLS flag stay unset, so JavaMail uses its
			// default SMTP port.
			if(portId!=null){
				Criteria criteria1 = new Criteria(Column.getColumn("MailPortDetails","PORTID"),portId,QueryConstants.EQUAL);
				logger.log(Level.FINE,"Port criteria : {0}",criteria1);

				port = (Long)dbUtil.getResultObject("MailPortDetails",criteria1,"PORT");

				logger.log(Level.FINE," port ---------> "+port);

				emailType = (String)dbUtil.getResultObject("MailPortDetails",criteria1,"EMAILTYPE");

				logger.log(Level.FINE," emailType ---------> "+emailType);

				// Unboxed directly, so a null TLSENABLED fails here and is reported as code 18009.
				tlsEnabled = (Boolean)dbUtil.getResultObject("MailPortDetails",criteria1,"TLSENABLED");

				logger.log(Level.FINE," tlsEnabled ---------> "+tlsEnabled);

			}
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.",e);
			sde.setErrorCode(18009);
			throw sde;
		}

		// Sender choice: the queue's REPLYADDRESS and SENDERNAME when queueId is given, else the
		// user's EMAILID when userId is given, else the OutgoingMailAliases row. Example: a queue
		// with an empty REPLYADDRESS falls back to the alias, whose SENDERNAME then replaces the
		// queue's name.
		try{

			//Queue based sending of mails

			if(queueId != null)
			{
			    logger.log(Level.INFO,"F_ADD : queueId : " + queueId);
			    Vector vtr = FDServiceDeskUtil.getInstance().getSenderDetails(queueId);
			    if(vtr != null)
			    {
			       // Only the first entry of the sender details is used.
			       Hashtable ht = (Hashtable)vtr.elementAt(0);
			       fromName = (String)ht.get("SENDERNAME");
			       fromAddress = (String)ht.get("REPLYADDRESS");

			    }
			    logger.log(Level.INFO,"F_NAME : fromName : " + fromName);
			    logger.log(Level.INFO,"F_ADD : fromAddres : " + fromAddress);
			   
			}

			//userId for user responses...
			else if(userId != null)
			{

			    // Joins the contact info to the user through AaaUserContactInfo and filters by
			    // USER_ID; only the address is taken, so fromName stays null unless the alias
			    // fallback runs.
			    SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
                sq.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
			    
			    String[]  columns = {"CONTACTINFO_ID"};
	    		String[]  columns1 = {"USER_ID"};
	    		sq.addJoin(new Join("AaaContactInfo","AaaUserContactInfo", columns, columns, Join.LEFT_JOIN));
	    		sq.addJoin(new Join("AaaUserContactInfo","AaaUser", columns1, columns1, Join.LEFT_JOIN));
	    		
                Criteria c = new Criteria(Column.getColumn("AaaUser","USER_ID"),userId,QueryConstants.EQUAL);
                
			    sq.setCriteria(c);
			    DataObject aaaConInfoDo = DataAccessUtil.getInstance().get(sq);
			    
			    if(aaaConInfoDo.containsTable("AaaContactInfo"))
			    {
			         fromAddress = (String)aaaConInfoDo.getFirstValue("AaaContactInfo", "EMAILID");
			    }
			}
			
			if( (fromAddress == null) || fromAddress.equals("")){
				fromAddress = (String)dbUtil.getResultObject("OutgoingMailAliases",criteria,"FROMEMAILID");
				fromName = (String)dbUtil.getResultObject("OutgoingMailAliases",criteria,"SENDERNAME");
			}

			logger.log(Level.FINE," fromAddress ---------> "+fromAddress);
			logger.log(Level.FINE," fromName ---------> "+fromName);

		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.",e);
			sde.setErrorCode(18009);
			throw sde;
		}


		//Check that the outgoing mail server name is configured
		if( (host == null) || host.equals("")){
			ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
			sde.setErrorCode(18010);
			throw sde;
		}

		//Check for from address is proper
		if((fromAddress == null)|| fromAddress.equals("")){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
			sde.setErrorCode(18011);
			throw sde;
		}

		// Both mail.host and mail.smtp.host are set to the same server.
		props.put("mail.host",host);
		props.put("mail.smtp.host",host);
		if(port != null){
			props.put("mail.smtp.port",port.toString());
		}
		// Asks JavaMail to upgrade the plain connection with STARTTLS.
		if(tlsEnabled){
			props.put("mail.smtp.starttls.enable","true");
		}
		// The smtps mail type opens the connection over SSL from the start on the same port, with
		// fallback off so no plain connection is tried; port.toString() here needs a PORT value
		// from MailPortDetails.
		if(emailType != null && "smtps".equals(emailType) ){
			props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.smtp.socketFactory.port", port.toString());
			props.setProperty("mail.smtp.socketFactory.fallback", "false");
		}
		logger.log(Level.INFO,"props::::::::::{0}",props);

		Session session;
		try{
			// Called before the session is created because it adds mail.smtp.auth to props when
			// authentication is required; it returns null otherwise. Session.getInstance builds a
			// new session each time rather than sharing the default one.
			SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
			session = Session.getInstance(props, authenticator);
			session.setDebug(false);
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.",e);
			sde.setErrorCode(18009);
			throw sde;
		}
		
		// JavaMail debug output is turned on only when the GlobalConfig row with CATEGORY
		// mail.debug and PARAMETER status has PARAMVALUE true, ignoring letter case; a failed
		// lookup is only logged and sending goes on.
		try {
			String table = "GlobalConfig";
			SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
			sq.addSelectColumn(Column.getColumn(table, "*"));
			Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"mail.debug", QueryConstants.LIKE, false);
			Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"status", QueryConstants.LIKE, false);
			crt1 =crt1.and(crt2);
			 		
			sq.setCriteria(crt1);

			DataObject daob = DataAccessUtil.getInstance().get(sq);
			if (daob.isEmpty() == false) {
				Row r1 = daob.getFirstRow(table);
				String value = (String) r1.get("PARAMVALUE");
				if ("true".equalsIgnoreCase(value)) {
					logger.log(Level.INFO,"Setting debug to true for outgoing mail server");
					session.setDebug(true);
				}
			}
		} catch (Exception xx) {
			logger.log(Level.INFO,"Exception while obtaining the mail.debug value from globalconfig "+xx.getMessage());
		}

		MimeMessage message = new MimeMessage(session);

		InternetAddress ia = null;

		try{
		   // fromName, when present, becomes the display name, encoded as UTF-8.
		   ia = new InternetAddress(fromAddress);
		   if(fromName !=null && !fromName.equals("")){
				ia.setPersonal(fromName,"UTF-8");
		   }
		}
		catch(AddressException ae){
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.",ae);
			sde.setErrorCode(18012);
			throw sde;
		}
		catch(UnsupportedEncodingException ue){
			// This failure is reported without an error code.
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.",ue);
			throw sde;
		}

		try{
			if(ia == null){
				ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.");
				sde.setErrorCode(18012);
				throw sde;
			}

			message.setFrom(ia);

		    if (toAddress != null){
			   // parse accepts a comma separated list; each display name is set again with UTF-8
			   // so that non-ASCII names are encoded in the header.
			   InternetAddress[] tos = InternetAddress.parse(toAddress);

			   int tolen = tos.length;
			   for(int loop = 0 ; loop<tolen;loop++){
				   InternetAddress too = tos[loop];
				   too.setPersonal(too.getPersonal(),"UTF-8");
			   }
			   message.addRecipients(Message.RecipientType.TO,tos );
		    }

			// CC addresses get the same treatment; addresses that also appear in TO are not
			// removed here.
			if (ccAddress != null) {
				  InternetAddress[] tos = InternetAddress.parse(ccAddress);

				  int tolen = tos.length;
				  for(int loop = 0 ; loop<tolen;loop++){
					   InternetAddress too = tos[loop];
					   too.setPersonal(too.getPersonal(),"UTF-8");
				  }
				  message.addRecipients(Message.RecipientType.CC,tos );

			}

            // The subject is encoded as UTF-8.
            message.setSubject(title,"UTF-8");
			MimeBodyPart mbp1 = new MimeBodyPart();

			ArrayList parts = new ArrayList();

			// A null or text/plain type goes to the else branch, which strips HTML; every other
			// type keeps the markup and rewrites inline image links.
			if((contentType != null) && !("text/plain".equals(contentType))){
				
				try{
					// Check for img tag in description - if any available, move the source directly to another variable
					
					String content=description;
					// desc collects the rewritten body while dataTemp holds the text still to
					// scan. Each pass handles the first <img tag: text up to a ' src=' lying
					// before the tag or after its closing '>' is copied unchanged, and for a src
					// inside the tag everything before /inline in the rest of the text is dropped.
					String desc="";
					String dataTemp=description;
					String dataTemp1=null;
					String dataTemp2=null;
					
					while(dataTemp.indexOf("<img ")>=0){
						int srcIdx= dataTemp.indexOf(" src=");
						int imgIdx= dataTemp.indexOf("<img");
						int closeImgIdx = dataTemp.indexOf(">",imgIdx) - imgIdx;
						closeImgIdx= closeImgIdx + imgIdx;

						logger.log(Level.FINE, "srcIdx-->"+srcIdx+"imgIdx"+imgIdx+"closeImgIdx"+closeImgIdx);
						
						if(srcIdx==0){
							desc=desc+dataTemp;
							dataTemp="";
						}
						else if(srcIdx<imgIdx) 
						{
							dataTemp1=dataTemp.substring(0,srcIdx);
							desc=desc+dataTemp1;
							dataTemp=dataTemp.substring(srcIdx);
							continue;
						}
						else if(closeImgIdx<srcIdx){
							dataTemp1=dataTemp.substring(0,closeImgIdx);
							desc=desc+dataTemp1;
							dataTemp=dataTemp.substring(closeImgIdx);
							continue;

						}
						
						else {
							
							// Remove <img src=" or <img src=' tags from img 
							int tempIdx=dataTemp.indexOf(" src=");
						// Keeps ' src=' plus an opening quote when there is one (6 characters),
						// else just ' src=' (5 characters).
						if(dataTemp.charAt(tempIdx+5)=='"' || dataTemp.charAt(tempIdx+5)=='\''){
								dataTemp1= dataTemp.substring(0,dataTemp.indexOf(" src=")+6);
							}
							else{
								dataTemp1= dataTemp.substring(0,dataTemp.indexOf(" src=")+5);
							}
						}
						// Remove img src=/inline/ tags 
						int tempIdx1=dataTemp.indexOf(" src=");
						// Worked example: "<p><img src='../a/inlineimages/x.png'></p>" gives
						// srcIdx 7, imgIdx 3 and a later '>', so the else branch copies "<p><img
						// src='", keeps "../a/inlineimages/x.png'></p>", cuts it at /inline, and
						// the final text is "<p><img src='/inlineimages/x.png'></p>".
						if(dataTemp.charAt(tempIdx1+5)=='"' || dataTemp.charAt(tempIdx1+5)=='\''){
							dataTemp2=dataTemp.substring(dataTemp.indexOf(" src=")+6);
						}
						else{
							dataTemp2=dataTemp.substring(dataTemp.indexOf(" src=")+5);
						}
						if(dataTemp2.indexOf("/inline")>=0){
						   dataTemp2=dataTemp2.substring(dataTemp2.indexOf("/inline"));
						}
						desc=desc+dataTemp1;
						dataTemp=dataTemp2.substring(0);
					}
					
					desc=desc+dataTemp;
					content = desc;

			

					ArrayList imageUrls = new ArrayList();
					// A second pass over the original description collects each path starting at
					// /inlineimages/; an occurrence at index 0 of the text is not picked up
					// because the loop needs srcIdx above 0.
					int srcIdx = description.indexOf("/inlineimages/");

					while (srcIdx> 0){
						description = description.substring(srcIdx,description.length());
						logger.log(Level.FINE, "DESC_START : "+description);

		
		
						int quoteIdx = description.indexOf("\"");
						int squoteIdx = description.indexOf("'");
		
						int tagIdx = description.indexOf(">");
						int spaceIdx = description.indexOf(" ");
						// The path ends at the first '>', or at an earlier quote, space or '/'
						// that comes after the first dot, so the file extension is kept. Example:
						// "/inlineimages/x.png'></p>" has the dot at 15, the quote at 19 and '>'
						// at 20, giving "/inlineimages/x.png".
						int dotIdx = description.indexOf(".");
						String tempSlash = description.substring(dotIdx);
						int tempSlashIdx = tempSlash.indexOf("/");
						int slashIdx = dotIdx+tempSlashIdx;
		
						logger.log(Level.FINE, "QUOTE : "+quoteIdx);
						logger.log(Level.FINE, "SQUOTE : "+squoteIdx);
						logger.log(Level.FINE, "TAG : "+tagIdx);
						logger.log(Level.FINE, "SPACE : "+spaceIdx);
						logger.log(Level.FINE, "SLASH : "+slashIdx);
						logger.log(Level.FINE, "DOT : "+dotIdx);
						
						//To find the first end index of the src link
						int finalIdx = tagIdx;
						
						if(squoteIdx<finalIdx && squoteIdx>dotIdx){
							finalIdx = squoteIdx;
						}

						if(quoteIdx<finalIdx && quoteIdx>dotIdx){
							finalIdx = quoteIdx;
						}

						if(spaceIdx<finalIdx && spaceIdx>dotIdx){
							finalIdx = spaceIdx;
						}
						if(slashIdx<finalIdx && slashIdx>dotIdx){
							finalIdx = slashIdx;
						}	
	
						if(finalIdx>0){
							String imageUrl = description.substring(0,finalIdx);
	
							imageUrls.add(imageUrl);
						}
						logger.log(Level.FINE, "IDX : "+finalIdx);
	
						description = description.substring(finalIdx,description.length());
						logger.log(Level.FINE, "DESC : "+description);
	
						srcIdx = description.indexOf("/inlineimages/");
					}
		
					for(int i=0; i<imageUrls.size(); i++){
						
						// Paths are resolved one level above the working directory, so
						// "/inlineimages/x.png" names the file x.png in ../inlineimages.
						String fileName = ".."+File.separator+(String)imageUrls.get(i);
						
			            File file = new File(fileName);
			            // Files that resolve outside ../inlineimages, for example through '..'
			            // segments, are skipped and not attached.
			            if(!isInsideFolder(file, new File(".."+File.separator+"inlineimages"))){
			            	logger.log(Level.INFO,"Inline image is not inside the inline images folder : "+imageUrls.get(i));
			            	continue;
			            }
			            FileDataSource source = new FileDataSource(file);
						DataHandler handler = new DataHandler(source);
						MimeBodyPart imageMbp = new MimeBodyPart();
						imageMbp.setDataHandler(handler);
						// Part i gets Content-ID <Imagei>, and the link in the body becomes
						// cid:Imagei so the client shows the attached file in place; skipped
						// images leave gaps in the numbering. replaceAll treats the path as a
						// regular expression, in which each '.' matches any character.
						imageMbp.setHeader("Content-ID","<Image"+i+">");
		
						String partId = "cid:"+"Image"+i;
		
						parts.add(imageMbp);
						
						// Replacing each image url with the corresponding partId in the <img src= tag.
						content = content.replaceAll((String)imageUrls.get(i),partId);
					}

					description = content;
					// The style block removes the top and bottom margins of every paragraph in the
					// sent HTML.
					description = "<style>p { margin-top:0px; margin-bottom:0px}</style>" + description;
				}
				catch(Exception exp){
					// A failure here is only logged; image parts already collected are still
					// attached, and the body keeps whatever value description held at that moment.
					exp.printStackTrace();
					logger.log(Level.INFO,"Error while adding inline images to mail content");
				}
			}
			else{
				try{
					// Plain text: HTML markup is stripped, and a failure keeps the body unchanged.
					description = FDServiceDeskUtil.getInstance().getHTMLStrippedValue(description);
				}
				catch(Exception e){
					e.printStackTrace();
				}

			}

			if(contentType !=null){
				// The charset is appended to the given type, for example
				// text/html;charset="UTF-8".
				mbp1.setContent(description,contentType+";charset=\"UTF-8\"");
			}
			else{
				mbp1.setContent(description,"text/plain;charset=\"UTF-8\"");
			}

            // Part order: the body, then the inline images found in it, then the extra inline
            // images, then the file attachments.
            Multipart mp = new MimeMultipart("mixed");

			// Add the body and the inline images to the multipart
            mp.addBodyPart(mbp1);
	    	for (int i=0; i<parts.size(); i++ ) {
	    		mp.addBodyPart( (MimeBodyPart)parts.get(i));
	    	}

            //Arbitrary inline images (like signature images) given by content id
			if(inlineAttachments != null && inlineAttachments.size()>0){
				Iterator it = inlineAttachments.keySet().iterator(); 
				while(it.hasNext()){
					String content_id = (String)it.next();
					MimeBodyPart embedImage2 = new MimeBodyPart();    
					FileDataSource ds2 = new FileDataSource(new File((String)inlineAttachments.get(content_id))); 
					embedImage2.setDataHandler(new DataHandler(ds2));
					embedImage2.setHeader("Content-ID", "<"+content_id+">");
					
					mp.addBodyPart(embedImage2);
				}
				inlineAttachments=null;
			}

            if(fileAttachments !=null){

                logger.log(Level.INFO,"fileAttachments : "+Arrays.asList(fileAttachments));

                for(int i=0;i<fileAttachments.length;i++ ){
                    String att = fileAttachments[i];
                    File file = new File(att);

                    logger.log(Level.INFO,"file.exists() : {0} file.isFile() : {1}",new String[]{new Boolean(file.exists()).toString(),new Boolean(file.isFile()).toString()});
                    // Missing, empty or non-file paths are skipped without error.
                    if((att!=null) && !(att.equals("")) && file.exists() && file.isFile()){
	                    MimeBodyPart mbp2 = new MimeBodyPart();
						FileDataSource fds = new FileDataSource(att);
						mbp2.setDataHandler(new DataHandler(fds));

                        //The report title, if given, is used as the attachment name
						if(reportTitle != null) {
						    // Example: report title 'Q1/Q2 Summary' and file /tmp/r1.pdf give the
						    // attachment name 'Q1-Q2 Summary.pdf'; a file name without a dot adds
						    // no extension.
						    String attName = reportTitle.replaceAll("/", "-");
						    String tempFileName = fds.getName();
						    if(tempFileName.lastIndexOf(".") >= 0) {
						        attName = attName + tempFileName.substring(tempFileName.lastIndexOf("."));
						    }
							// encodeText turns a non-ASCII name into an encoded word and leaves a
							// pure ASCII name as it is.
							mbp2.setFileName(MimeUtility.encodeText(attName));
						}
						else {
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

			// Sets In-Reply-To so mail clients can thread this message under the earlier one with
			// that ID.
			if(inReplyTo != null) {
			    logger.log(Level.FINE,"IRT is not null so setting it to mess obj");
				message.setHeader("In-Reply-To", inReplyTo);
			}

			// Transport.send connects with the session's settings and authenticator; the
			// Message-ID header is assigned while the message is saved during sending, so it is
			// read only afterwards.
			Transport.send(message);
			messageID = message.getMessageID();
			logger.log(Level.INFO," message "+messageID);
		}
		catch(MessagingException me){
			// Both send and encoding failures are reported as code 18013.
			me.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed.",me);
			sde.setErrorCode(18013);
			throw sde;
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.",e);
			sde.setErrorCode(18013);
			throw sde;
		}

        return messageID;
	}
    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first; the
     * separator added to the folder keeps a sibling such as ../inlineimages2 from passing the
     * prefix test.
     */
    private boolean isInsideFolder(File file, File folder) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    //Sends the mail with additional inline images, given as content id to file path
	public synchronized String sendMailNotification(String toAddress,String title,String description,String ccAddress,String contentType,String[] fileAttachments,Long userId,HashMap inlineAttachments)throws ServiceDeskException{
		// The map is handed over through the field and the seven-argument overload is used, so no
		// queue and no In-Reply-To apply; the finally clears the field even when sending fails.
		// Java locks are reentrant, so the nested synchronized call runs under the lock already
		// held.
		this.inlineAttachments = inlineAttachments;
		try{
			return sendMailNotification(toAddress,title,description,ccAddress,contentType,fileAttachments,userId); 
		}
		finally{
			this.inlineAttachments = null;
		}
	}

//-----------------------------------------------------------------------------*
//-------------------------- POPULATE NOTIFICATION TABLE ----------------------*
//-----------------------------------------------------------------------------*

    public Long populateNotificationTable(Long toID,Long fromID,String desc, String content,String notificationType,String messageID)throws ServiceDeskException {
        // Each overload passes null for its missing arguments down to the eleven-argument version.
        return populateNotificationTable(toID,fromID,desc,content,notificationType,messageID,null,null);
    }

    public Long populateNotificationTable(Long toID,Long fromID,String desc, String content,String notificationType,String messageID,String toAddress)throws ServiceDeskException {
        return populateNotificationTable(toID,fromID,desc,content,notificationType,messageID,toAddress,null);
    }

    public Long populateNotificationTable(Long toID,Long fromID,String desc, String content,String notificationType,String messageID,String toAddress,String ccAddress)throws ServiceDeskException {
        return populateNotificationTable(toID,fromID,desc,content,notificationType,messageID,toAddress,ccAddress,null,null);
    }

    public Long populateNotificationTable(Long toID,Long fromID,String desc, String content,String notificationType,String messageID,String toAddress,String ccAddress,String fileAttachments,String attSize)throws ServiceDeskException {
        return populateNotificationTable(toID,fromID,desc,content,notificationType,messageID,toAddress,ccAddress,fileAttachments,attSize,null);
    }

    /**
     * Writes one Notification row, its NotificationToDesc body and one Notification_Recipients row
     * per TO or CC address in a single add, then stores any attachments, and returns the new
     * NOTIFICATIONID; every failure is reported as code 18016.
     */
    public Long populateNotificationTable(Long toUserID,Long fromID,String desc, String content,String notificationType,String messageID,String toAddress,String ccAddress,String fileAttachments,String attSize,String module)throws ServiceDeskException {

        Long notificationID  = null;

        try{
			// If no sender is given, the System user is used
            if (fromID==null) {
            	// The default sender is the AaaUser whose FIRST_NAME is System.
            	fromID = (Long)dbUtil.getResultObject("AaaUser",new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),"System",QueryConstants.EQUAL),"USER_ID");
            }

            logger.log(Level.FINE," fromID "+fromID);

            // One timestamp serves both the notification date and the attachment records.
            long currentTime = System.currentTimeMillis();


			DataObject notifyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            Row notifyRow = new Row("Notification");

            //This if for System Generated Contents except for some additional notification medium.
            if(!FDServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
                  content = FDServiceDeskUtil.getInstance().getHTMLStrippedValue(content);
                  //this is to add some break in between the VALUES
                  content = content.replaceAll("\n","<br>");
            }

            // The description column is left empty; the body goes into the NotificationToDesc row
            // instead.
            notifyRow.set("NOTIFICATIONDESCRIPTION","");  //No I18N
            notifyRow.set("NOTIFICATIONTYPE",notificationType);  //No I18N
            notifyRow.set("NOTIFICATIONTITLE",desc);  //No I18N
            notifyRow.set("NOTIFICATIONDATE",new Long(currentTime));  //No I18N
			notifyRow.set("SENDERID",fromID);  //No I18N
            notifyRow.set("RECIPIENTID",toUserID);  //No I18N
			notifyRow.set("MESSAGEID",messageID);  //No I18N

			notifyDO.addRow(notifyRow);


			Row notifyToDesc = new Row("NotificationToDesc");
			// Child rows take NOTIFICATIONID from the parent row before anything is saved, and the
			// method returns the value read from that same row after the save.
			notifyToDesc.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));  //No I18N
			notifyToDesc.set("DESCRIPTION",content);  //No I18N
			notifyDO.addRow(notifyToDesc);

			Vector toVec = new Vector();

			// Each comma separated TO address is stored in lower case; a row that cannot be added
			// is logged and skipped so the other recipients are still stored.
			if((toAddress != null) && !(toAddress.equals(""))){

				toVec = strUtil.makeVector(toAddress,",");

				for(int i = 0;i<toVec.size();i++){

					try{
					   Row notRecp1 = new Row("Notification_Recipients");
					   notRecp1.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));   //No I18N
					   String toID = (String)toVec.get(i);
					   notRecp1.set("RECIPIENT_EMAIL",toID.toLowerCase());   //No I18N
					   notRecp1.set("TO_CC_BCC","TO");  //No I18N

					   notifyDO.addRow(notRecp1);
					}
					catch(Exception e){
						logger.log(Level.INFO," Exception that might be thrown while trying to add duplicate mail alias will be left free.");
					}
				}
			}

			if((ccAddress != null) && !(ccAddress.equals(""))){

				Vector ccVec = strUtil.makeVector(ccAddress,",");

				ccVec = strUtil.makeVector(ccAddress,",");
				for(int i = 0;i<ccVec.size();i++){
					boolean inTo = false;
					// A CC address equal to a TO address, compared before lower-casing, is not
					// stored again. Example: TO 'u1' and CC 'u1,u2' store only u2 as CC.
					for (int j = 0; j < toVec.size(); j++) {
					if(ccVec.get(i).equals(toVec.get(j))){

						inTo = true;
					}
				}
					if(inTo){
						continue;
					}

					try{
						Row notRecp2 = new Row("Notification_Recipients");
						notRecp2.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));  //No I18N
						String ccID = (String)ccVec.get(i);
						notRecp2.set("RECIPIENT_EMAIL",ccID.toLowerCase());  //No I18N
						notRecp2.set("TO_CC_BCC","CC");  //No I18N

						notifyDO.addRow(notRecp2);
				   }
				   catch(Exception e){
					  logger.log(Level.INFO," Exception that might be thrown while trying to add duplicate mail alias will be left free.");
				   }
                }

			}

			// All rows are written together in one add of the DataObject.
			FDResourcesUtil.getInstance().getPersistenceRemote().add(notifyDO);


            // Attachments go under module PONotifications when that module is given, otherwise
            // under Notifications. They are added after the notification rows, so a failure here
            // still leaves those rows saved.
            if((fileAttachments != null) && !(fileAttachments.equals(""))){

               if((module!= null) && (module!="") && module.equals("PONotifications")){

					AttachmentUtil.getInstance().addAttachments(fileAttachments,attSize,module,fromID,(Long)notifyRow.get("NOTIFICATIONID"),currentTime);
               }
               else{

                   AttachmentUtil.getInstance().addAttachments(fileAttachments,attSize,"Notifications",fromID,(Long)notifyRow.get("NOTIFICATIONID"),currentTime);
               }
			}

            notificationID = (Long)notifyRow.get("NOTIFICATIONID");

			logger.log(Level.FINE," notificationID "+notificationID);

      }
      catch(Exception e){

           ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification.",e);
           sde.setErrorCode(18016);
           throw sde;
      }

	  return notificationID;
   }



   /**
    * Formats epoch milliseconds with the given pattern, using US month and day names and the
    * default time zone; null, zero or negative time gives '-'. Example: pattern 'MMM' yields
    * English abbreviations such as Jan.
    */
   public static String formateDate(Long time,String dateStr){

	   String strDate = "";

	   if((time!=null) && (time>0)){
		   Date dt = new Date(time.longValue());
		   SimpleDateFormat sd = new SimpleDateFormat(dateStr,Locale.US);
		   strDate = sd.format(dt);
	   }
	   else{
		   strDate = "-";
	   }

	   return strDate;

   }

   /**
    * Returns the query that loads the record behind a notification, chosen by module name; it
    * returns null for any other name, or when the helper class fails, which is only logged.
    */
   public SelectQueryImpl getSelectQuery(String moduleName, Object id){

	   SelectQueryImpl sq = null;

	   if(moduleName.equals("Request") || moduleName.equals("Change") || moduleName.equals("Request_FR")){


		   try {
				   // Request, Change and Request_FR queries come from a helper class loaded by
				   // name.
				   FDNotificationUtilInterface nui = (FDNotificationUtilInterface)Class.forName("com.adventnet.facilities.helpdesk.util.FDHdNotificationUtil").newInstance();

				   sq = nui.getQuery4Notification(moduleName,id);
		   } catch (Exception e) {
			   logger.log(Level.SEVERE,"Exception while trying to get Request Select Query ");
		   }
	   }
	   else if(moduleName.equals("PurchaseOrder")){

		   // Root PurchaseOrder filtered by PURCHASEORDERID; every join is a left join, so the
		   // order is returned even when related rows such as vendor or category are missing.
		   sq = new SelectQueryImpl(Table.getTable("PurchaseOrder"));

		   String[] column1 = {"PURCHASEORDERID"};
		   Join join1 = new Join("PurchaseOrder", "PurchaseOrderExt", column1,column1, Join.LEFT_JOIN);
		   sq.addJoin(join1);

		   String[] column21 = {"REQUESTERID"};
		   String[] column22 = {"USERID"};
		   // The requester is matched through PurchaseOrder.REQUESTERID = SDUser.USERID and then
		   // on to AaaUser.
		   Join join2 = new Join("PurchaseOrder", "SDUser", column21,column22, Join.LEFT_JOIN);
		   sq.addJoin(join2);

		   String[] column31 = {"USERID"};
		   String[] column32 = {"USER_ID"};
		   Join join3 = new Join("SDUser", "AaaUser", column31,column32, Join.LEFT_JOIN);
		   sq.addJoin(join3);


		   String[] column4 = {"STATUSID"};
		   Join join4 = new Join("PurchaseOrder", "POStatus", column4,column4, Join.LEFT_JOIN);
		   sq.addJoin(join4);

		   String[] column5 = {"CATEGORYID"};
		   Join join5 = new Join("PurchaseOrder", "PurchaseCategory", column5,column5, Join.LEFT_JOIN);
		   sq.addJoin(join5);


		   // for VendorList

		   String[] column6 = {"VENDORID"};
		   Join join6 = new Join("PurchaseOrder", "VendorDefinition", column6,column6, Join.LEFT_JOIN);
		   sq.addJoin(join6);


		   String[] column71 = {"VENDORID"};
		   String[] column72 = {"ORG_ID"};
		   // A vendor's VENDORID is its organization's ORG_ID, which leads to the contact and
		   // postal address tables joined below.
		   Join join7 = new Join("VendorDefinition", "SDOrganization", column71,column72, Join.LEFT_JOIN);
		   sq.addJoin(join7);

		   String[] column8 = {"COMPONENTVENDORID"};
		   Join join8 = new Join("PurchaseOrderExt", "ComponentVendor", column8,column8, Join.LEFT_JOIN);
		   sq.addJoin(join8);

		   String[] column9 = {"COMPONENTID"};
		   Join join9 = new Join("PurchaseOrderExt", "ComponentDefinition", column9,column9, Join.LEFT_JOIN);
		   sq.addJoin(join9);


		   // for vendor details

		   String[] column101 = {"ORG_ID"};
		   String[] column102= {"ORG_ID"};
		   Join join10 = new Join("SDOrganization", "SDOrgContactInfo", column101,column102, Join.LEFT_JOIN); // for contact info
		   sq.addJoin(join10);

		   String[] column111 = {"ORG_ID"};
		   String[] column112= {"ORG_ID"};
		   Join join11 = new Join("SDOrganization", "SDOrgPostalAddr", column111,column112, Join.LEFT_JOIN); // for postal info
		   sq.addJoin(join11);

		   String[] column121 = {"CONTACTINFO_ID"};
		   String[] column122= {"CONTACTINFO_ID"};
		   Join join12 = new Join("SDOrgContactInfo", "AaaContactInfo", column121,column122, Join.LEFT_JOIN); // for contact info
		   sq.addJoin(join12);

		   String[] column131 = {"POSTALADDR_ID"};
		   String[] column132= {"POSTALADDR_ID"};
		   Join join13 = new Join("SDOrgPostalAddr", "AaaPostalAddress", column131,column132,  Join.LEFT_JOIN); // for postal info
		   sq.addJoin(join13);

		   //for user  defined fields

		   String[] column141 = {"PURCHASEORDERID"};
		   String[] column142= {"PURCHASEORDERID"};
		   Join join14 = new Join("PurchaseOrder", "PurchaseOrder_Fields", column141,column142, Join.LEFT_JOIN);
		   sq.addJoin(join14);

		   // All columns of every joined table are selected so templates can use any of them.
		   sq.addSelectColumn(Column.getColumn("PurchaseOrder", "*"));
		   sq.addSelectColumn(Column.getColumn("PurchaseOrderExt", "*"));
		   sq.addSelectColumn(Column.getColumn("POStatus", "*"));
		   sq.addSelectColumn(Column.getColumn("PurchaseCategory", "*"));
		   sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		   sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		   sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
		   sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		   sq.addSelectColumn(Column.getColumn("ComponentVendor", "*"));
		   sq.addSelectColumn(Column.getColumn("VendorDefinition", "*"));
		   sq.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
		   sq.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "*"));
		   sq.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		   sq.addSelectColumn(Column.getColumn("AaaPostalAddress", "*"));
		   sq.addSelectColumn(Column.getColumn("PurchaseOrder_Fields", "*"));

		   sq.setCriteria(new Criteria(Column.getColumn("PurchaseOrder","PURCHASEORDERID"),id,QueryConstants.EQUAL));


	   }
	   else if(moduleName.equals("Contract")){

       		// Root MaintenanceContract filtered by CONTRACTID, left-joined to its details, vendor
       		// and organization, status, creator, covered resources with their components, and
       		// user-defined fields.
       		sq = new SelectQueryImpl(Table.getTable("MaintenanceContract"));

       		String[]  column1 = {"CONTRACTID"};
	   		Join join1 = new Join("MaintenanceContract","ContractDetails", column1, column1, Join.LEFT_JOIN);
	   		sq.addJoin(join1);

	   		String[]  column21 = {"MAINTENANCEVENDOR"};
	   		String[]  column22 = {"VENDORID"};
	   		// MAINTENANCEVENDOR holds the VendorDefinition VENDORID.
	   		Join join2 = new Join("MaintenanceContract","VendorDefinition", column21, column22, Join.LEFT_JOIN);
	   		sq.addJoin(join2);

	   		String[]  column31 = {"VENDORID"};
	   		String[]  column32 = {"ORG_ID"};
	   		Join join3 = new Join("VendorDefinition","SDOrganization", column31, column32, Join.LEFT_JOIN);
	   		sq.addJoin(join3);

	   		String[]  column4 = {"STATUSID"};
	   		Join join4 = new Join("MaintenanceContract","ContractStatus", column4, column4, Join.LEFT_JOIN);
	   		sq.addJoin(join4);

	   		String[]  column51 = {"CREATEDBY"};
	   		String[]  column52 = {"USERID"};
	   		// CREATEDBY is matched to SDUser.USERID and then to AaaUser.
	   		Join join5 = new Join("MaintenanceContract","SDUser", column51, column52, Join.LEFT_JOIN);
	   		sq.addJoin(join5);

	   		String[]  column61 = {"USERID"};
	   		String[]  column62 = {"USER_ID"};
	   		Join join6 = new Join("SDUser","AaaUser", column61, column62, Join.LEFT_JOIN);
	   		sq.addJoin(join6);

	   		String[] resourceId ={"RESOURCEID"};
	   		// Each ContractDetails row links one resource, so a contract yields one result row per
	   		// linked resource.
	   		Join join7 = new Join("ContractDetails","Resources",resourceId,resourceId,Join.LEFT_JOIN);
	   		sq.addJoin(join7);

	   		String[]  column8 = {"COMPONENTID"};
	   		Join join8 = new Join("Resources","ComponentDefinition", column8, column8, Join.LEFT_JOIN);
	   		sq.addJoin(join8);

	   		String[] column91 = {"CONTRACTID"};
	   		String[] column92= {"CONTRACTID"};
	   		Join join9 = new Join("MaintenanceContract", "Contract_Fields", column91,column92, Join.LEFT_JOIN);
	   		sq.addJoin(join9);

	    	sq.addSelectColumn(Column.getColumn("MaintenanceContract", "*"));
	    	sq.addSelectColumn(Column.getColumn("ContractDetails", "*"));
	    	sq.addSelectColumn(Column.getColumn("VendorDefinition", "*"));
	    	sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
	    	sq.addSelectColumn(Column.getColumn("ContractStatus", "*"));
	    	sq.addSelectColumn(Column.getColumn("SDUser", "*"));
	    	sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
	    	sq.addSelectColumn(Column.getColumn("Resources", "*"));
	    	sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
			sq.addSelectColumn(Column.getColumn("Contract_Fields", "*"));
			
	       	sq.setCriteria(new Criteria(Column.getColumn("MaintenanceContract","CONTRACTID"),id,QueryConstants.EQUAL));

	       }
	   else if(moduleName.equals("RoomBooking")){

		   // Single table, matched on MID.
		   sq = new SelectQueryImpl(Table.getTable("RoomBookingDefinition"));
		   sq.addSelectColumn(Column.getColumn("RoomBookingDefinition", "*"));
		   sq.setCriteria(new Criteria(Column.getColumn("RoomBookingDefinition","MID"),id,QueryConstants.EQUAL));
	   }

	   return sq;
   }

   /**
    * True only when EscalateToN holds at least one row for the escalation; a failed lookup is
    * logged and counts as false.
    */
   private boolean checkForEscalateToID(Long escalateToID){

	boolean result = false;

	try{

		DataObject escToNDo = DataAccessUtil.getInstance().get("EscalateToN",new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID,QueryConstants.EQUAL));

		if(!escToNDo.isEmpty() && escToNDo.containsTable("EscalateToN")){
			result = true;
		}
	}
	catch(Exception e){
		logger.log(Level.FINE," Exception occured while trying to check whether user have been defined for the given escalateToID : "+escalateToID);
		result = false;
	}

	return result;
  }

	// Builds the full paths of the current user's notification attachments from a comma separated list of file names.
	public String[] getAttachmentArray(HttpServletRequest request,String fileNames) throws Exception {
		
		// Every name becomes <server home>/bin/Attachments/<module>/<current user ID>/<name>.
		Vector vec = new Vector();
		
		int i = fileNames.indexOf(",");

		String module = "Notifications";

		// The notifymodule request attribute set to PONotifications switches the folder from
		// Notifications to PONotifications.
		String mod = (String)request.getAttribute("notifymodule");

		if(mod != null && mod != "" && mod.equals("PONotifications")){

			module = "PONotifications";
		}

		// Example: names 'a.txt,b.pdf', user 7 and the default module give
		// .../Attachments/Notifications/7/a.txt and .../Notifications/7/b.pdf. Names are not
		// trimmed, so 'a.txt, b.pdf' yields ' b.pdf'.
		if (i == -1) {
			vec.addElement(FDServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "bin" + File.separator + "Attachments"+File.separator+module+File.separator+FDServiceDeskUtil.getInstance().getUserId().toString()+File.separator + fileNames);

			return (String[]) vec.toArray(new String[0]);
		}
		
		String str = fileNames.substring(0, i);
		vec.addElement(FDServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "bin" + File.separator + "Attachments"+File.separator+module+File.separator+FDServiceDeskUtil.getInstance().getUserId().toString()+File.separator + str);

		// Walks from comma to comma; the text after the last comma becomes the final entry, so a
		// trailing comma adds a path with an empty name.
		while(true) {
			int j = fileNames.indexOf(",", i+1);
			if (j == -1) {
				String ss1 = fileNames.substring(i+1, fileNames.length());
				vec.addElement(FDServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "bin" + File.separator + "Attachments"+File.separator+module+File.separator+FDServiceDeskUtil.getInstance().getUserId().toString()+File.separator + ss1);

				String[] ss = (String[]) vec.toArray(new String[0]);
				return ss;
			}
			String str11 = fileNames.substring(i+1, j);
			vec.addElement(FDServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "bin" + File.separator + "Attachments"+File.separator+module+File.separator+FDServiceDeskUtil.getInstance().getUserId().toString()+File.separator + str11);

			i = j;
		}
	}

	/**
	 * Returns null when SMTP authentication is not required. Otherwise it sets mail.smtp.auth on
	 * the given props, which the caller then passes to Session.getInstance, and builds the
	 * authenticator from the first login name and stored password found by left-joining
	 * OutgoingMailServer to SMTPAuthLoginInfo and PasswordInfo; either value stays null when its
	 * table is absent.
	 */
	private SMTPAuthenticator getSMTPAuthenticator(Properties props) throws Exception{
		SMTPAuthenticator authenticator = null;
		if(MailUtilities.getInstance().isSMTPAuthRequired()){
			props.put("mail.smtp.auth","true");    //No I18N

			String tableName = "OutgoingMailServer";
			String tableName1 = "SMTPAuthLoginInfo";
			String tableName2 = "PasswordInfo";
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
			sq.addSelectColumn(Column.getColumn(tableName,"SERVERID"));
			sq.addSelectColumn(Column.getColumn(tableName,"HOSTNAME"));
			sq.addSelectColumn(Column.getColumn(tableName,"ALTERNATEHOSTNAME"));
			sq.addSelectColumn(Column.getColumn(tableName,"PORTID"));
			
			sq.addSelectColumn(Column.getColumn(tableName1,"SERVERID"));
			sq.addSelectColumn(Column.getColumn(tableName1,"LOGINNAME"));
			sq.addSelectColumn(Column.getColumn(tableName1,"PASSWORDID"));
			
			sq.addSelectColumn(Column.getColumn(tableName2,"PASSWORDID"));
			sq.addSelectColumn(Column.getColumn(tableName2,"DOMAINPASSWORD"));

			String baseColumns[] = {"SERVERID"};
			Join j1 = new Join(tableName,tableName1,baseColumns,baseColumns,Join.LEFT_JOIN);
			sq.addJoin(j1);

			baseColumns = new String[] {"PASSWORDID"};
			Join j2 = new Join(tableName1,tableName2,baseColumns,baseColumns,Join.LEFT_JOIN);
			sq.addJoin(j2);

			DataObject outgoingDO = DataAccessUtil.getInstance().get(sq);
			
			String userName = null;
			String passWord = null;
			
			if(outgoingDO.containsTable("SMTPAuthLoginInfo")){
				userName = (String) outgoingDO.getFirstValue("SMTPAuthLoginInfo","LOGINNAME");
				
			}
			if(outgoingDO.containsTable("PasswordInfo")){
				String encPassword = (String) outgoingDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
				passWord = Encoder.convertFromBase(encPassword);
				
			}
			authenticator = new SMTPAuthenticator(userName,passWord);
			
		}
		return authenticator;
	}
	/**
	 * Sends a plain-text message through the same SMTP settings as the mail sender, without CC,
	 * attachments or the mail.debug switch, and returns its Message-ID. The sender is always the
	 * OutgoingMailAliases entry, and unlike the mail sender this method is not synchronized.
	 */
	public String sendSMSNotification(String toAddress,String title,String description)throws ServiceDeskException {

		try{
			// HTML is stripped first; a failure keeps the text unchanged.
			description = FDServiceDeskUtil.getInstance().getHTMLStrippedValue(description);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		String fromAddress = null;
		String fromName = null; 
		String messageID = null;
		
		String host = null;
		Long port = null;

		// Only null is rejected here; an empty string parses to no recipients and the send then
		// fails with code 18013.
		if((toAddress==null)){
			
			return null;
        }

		
		Properties props = (Properties)System.getProperties().clone();
		
		logger.log(Level.INFO,"!!!!!!!!Sys props : "+props);  //No I18N

		//SSL socket factory settings left in the system properties are cleared before configuring the server
		if(props.getProperty("mail.smtp.socketFactory.class") != null ) {
	    	props.remove("mail.smtp.socketFactory.class");
		}
		if(props.getProperty("mail.smtp.socketFactory.fallback") != null) {
	    	props.remove("mail.smtp.socketFactory.fallback");
	    }
		logger.log(Level.INFO,"Sys props After Removing SSL: "+props);  //No I18N

		
		boolean isAuthRequired = false;
		Criteria criteria = null;

		boolean tlsEnabled = false;
		String emailType =null;
		
		try{
			host = (String)dbUtil.getResultObject("OutgoingMailServer",criteria,"HOSTNAME");

			logger.log(Level.FINE," host ---------> "+host);

			Long portId = (Long)dbUtil.getResultObject("OutgoingMailServer",criteria,"PORTID");

			logger.log(Level.FINE," port id ---------> "+portId);

			if(portId!=null){
				Criteria criteria1 = new Criteria(Column.getColumn("MailPortDetails","PORTID"),portId,QueryConstants.EQUAL);
				logger.log(Level.FINE,"Port criteria : {0}",criteria1);

				port = (Long)dbUtil.getResultObject("MailPortDetails",criteria1,"PORT");

				logger.log(Level.FINE," port ---------> "+port);

				emailType = (String)dbUtil.getResultObject("MailPortDetails",criteria1,"EMAILTYPE");

				logger.log(Level.FINE," emailType ---------> "+emailType);

				tlsEnabled = (Boolean)dbUtil.getResultObject("MailPortDetails",criteria1,"TLSENABLED");

				logger.log(Level.FINE," tlsEnabled ---------> "+tlsEnabled);

			}
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.",e);
			sde.setErrorCode(18009);
			throw sde;
		}

		try{
			// fromAddress is still null at this point, so the alias lookup always runs.
			if((fromAddress == null) || fromAddress.equals("")){
				fromAddress = (String)dbUtil.getResultObject("OutgoingMailAliases",criteria,"FROMEMAILID");
				fromName = (String)dbUtil.getResultObject("OutgoingMailAliases",criteria,"SENDERNAME");
			}
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.",e);
			sde.setErrorCode(18009);
			throw sde;
		}

		//Check that the outgoing mail server name is configured
		if( (host == null) || host.equals("")){
			ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
			sde.setErrorCode(18010);
			throw sde;
		}

		//Check for from address is proper
		if((fromAddress == null)|| fromAddress.equals("")){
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
		if(emailType != null && "smtps".equals(emailType) ){
			props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.smtp.socketFactory.port", port.toString());
			props.setProperty("mail.smtp.socketFactory.fallback", "false");
			
		}

		Session session;
		try{
			SMTPAuthenticator sMTPAuthenticator = getSMTPAuthenticator(props);
			session = Session.getInstance(props, sMTPAuthenticator);
			session.setDebug(false);
		}
		catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.",e);
			sde.setErrorCode(18009);
			throw sde;
		}

		MimeMessage message = new MimeMessage(session);

		InternetAddress ia = null;

		try{
		   ia = new InternetAddress(fromAddress);
		   if(fromName !=null && !fromName.equals("")){
				ia.setPersonal(fromName,"UTF-8");
		   }
		}
		catch(AddressException ae){
			ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.",ae);
			sde.setErrorCode(18012);
			throw sde;
		}
		catch(UnsupportedEncodingException ue){
			ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.",ue);
			throw sde;
		}

		try{
			if(ia == null){
				ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.");
				sde.setErrorCode(18012);
				throw sde;
			}

			message.setFrom(ia);

			if (toAddress != null){
				InternetAddress[] tos = InternetAddress.parse(toAddress);

				int tolen = tos.length;
				for(int loop = 0 ; loop<tolen;loop++){
					InternetAddress too = tos[loop];
					too.setPersonal(too.getPersonal(),"UTF-8");
				}
				message.addRecipients(Message.RecipientType.TO,tos );
			}

			// A space is appended to the subject, and line breaks in it are not removed here.
			message.setSubject(title + " ","UTF-8");

			Date currentDate = new Date();
			message.setSentDate(currentDate);
			// The text is the whole message content, with no multipart wrapper.
			message.setContent(description,"text/plain;charset=\"UTF-8\"");
			Transport.send(message);
			messageID = message.getMessageID();
			logger.log(Level.INFO," message "+messageID);

		}
		catch(MessagingException me){
			me.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed.",me);
			sde.setErrorCode(18013);
			throw sde;
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.",e);
			sde.setErrorCode(18013);
			throw sde;
		}

		return messageID;
	}
     /* Select Query construction for Inventory Notification (Reorder, WO description) */
 public SelectQueryImpl getInventorySelectQuery(String moduleName,Object id,Long resId) throws Exception{
      // Only InventoryReorder builds a query, for the usage rows whose WORKORDERID is id and whose
      // RESOURCEID is resId; any other module name leaves sq null.
      SelectQueryImpl sq=null;
       if(moduleName.equals("InventoryReorder")){

        sq = new SelectQueryImpl(new Table("RequestsInventoryUsage"));
	    String[] column = {"RESOURCEID"};
        Join join = new Join("RequestsInventoryUsage", "Resources", column,column, Join.LEFT_JOIN);
        sq.addJoin(join);

	    String[] column1={"COMPONENTID"};
		Join join1=new Join("Resources","ComponentDefinition",column1,column1,Join.LEFT_JOIN);
	    sq.addJoin(join1);

		// Reorder details are joined by COMPONENTID, as is the component itself.
		Join join2=new Join("ComponentDefinition","Resources_ReorderDetails",column1,column1,Join.LEFT_JOIN);
	    sq.addJoin(join2);

	    // Stock level is joined by RESOURCEID.
	    Join join3=new Join("Resources","ResourcesStockLevel",column,column,Join.LEFT_JOIN);
	    sq.addJoin(join3);

        String[] column2={"WORKORDERID"};
		Join join4=new Join("RequestsInventoryUsage","WorkOrder",column2,column2,Join.LEFT_JOIN);
	    sq.addJoin(join4);


		sq.addSelectColumn(new Column("RequestsInventoryUsage", "*"));
	    sq.addSelectColumn(new Column("Resources", "*"));
		sq.addSelectColumn(new Column("WorkOrder", "*"));
	    sq.addSelectColumn(new Column("ComponentDefinition", "*"));
	    sq.addSelectColumn(new Column("Resources_ReorderDetails", "*"));
	    sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));

        Criteria c1=new Criteria(new Column("RequestsInventoryUsage", "WORKORDERID"),id,QueryConstants.EQUAL);
        Criteria c2=new Criteria(new Column("RequestsInventoryUsage", "RESOURCEID"),resId,QueryConstants.EQUAL);

		c1=c1.and(c2);
		sq.setCriteria(c1);

    }

	  // The generated SQL is printed to standard output before the query is returned.
	  System.out.println("The query is -----------"+RelationalAPI.getInstance().getSelectSQL(sq));
	  return sq;

    }

	/**
	 * Returns a craft person's address: SMSMAILID from CraftPersonDefinition for SMS, and EMAILID
	 * from AaaContactInfo for every other type. When several rows come back the last one read
	 * wins, and null is returned when none does.
	 */
	public String getCraftPersonNotifyToAddress(Long userID,String type)throws ServiceDeskException{
		String notifyAddress = null;
		try{
           SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
           sq.addSelectColumn(new Column("AaaUser","USER_ID"));
           sq.addSelectColumn(new Column("CraftPersonDefinition","*"));
           sq.addSelectColumn(new Column("AaaContactInfo","*"));
           String[] col1={"USERID"};
           String[] col2={"USER_ID"};
           String[] col3={"CONTACTINFO_ID"};
          // AaaUser.USER_ID is matched to CraftPersonDefinition.USERID.
          Join j1=new Join("AaaUser","CraftPersonDefinition",col2,col1,Join.LEFT_JOIN);
          sq.addJoin(j1);
          Join j2=new Join("AaaUser","AaaUserContactInfo",col2,col2,Join.LEFT_JOIN);
          sq.addJoin(j2);
          Join j3=new Join("AaaUserContactInfo","AaaContactInfo",col3,col3,Join.LEFT_JOIN);
          sq.addJoin(j3);
          // Filtering on the joined CraftPersonDefinition keeps only users who are craft persons.
          Criteria c1=new Criteria(new Column("CraftPersonDefinition","USERID"),userID,QueryConstants.EQUAL);
		  sq.setCriteria(c1);
		  System.out.println("0000000--------------------" +RelationalAPI.getInstance().getSelectSQL(sq));
		  DataObject dObject=FDResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		  if(type.equals("SMS")){
			  if(dObject.containsTable("CraftPersonDefinition")){
				  Iterator domains = dObject.getRows("CraftPersonDefinition");
				  while(domains.hasNext()){
					  Row row=(Row)domains.next();
					  notifyAddress=(String)row.get("SMSMAILID");
				  }

			  }
		  }
		  else if(dObject.containsTable("AaaContactInfo")){
			  Iterator domains = dObject.getRows("AaaContactInfo");
			  while(domains.hasNext()){
				  Row row=(Row)domains.next();
				  notifyAddress=(String)row.get("EMAILID");
			  }
		  }
		  return notifyAddress;
		}catch(Exception e){
			// Any failure is printed and reported as code 18020.
			e.printStackTrace();
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to address, for which the notification is to be sent.",e);
			sde.setErrorCode(18020);
			throw sde;
		}

    }
}
