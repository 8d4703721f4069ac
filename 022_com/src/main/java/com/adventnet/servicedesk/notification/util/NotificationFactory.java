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
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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
	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
    /* variable which is used to get string util class instance
     */
    private StringUtil strUtil = null;
    
    private DBUtilities dbUtil = null;

    private ServiceDeskUtil sdUtil = null;
        
    private PersistenceRemote persistenceRemote = null;
    
    private HashMap inlineAttachments = null;
    
    private NotificationFactory () throws Exception
    {
		logger.log(Level.INFO," NotificationFactory private constructor ");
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
        // The instance is created on the first call, and every later call returns that same
        // instance.
        if (notificationFactory == null) 
        {
            notificationFactory = new NotificationFactory();
        }
        return  notificationFactory;
    }
    
    /**
     * This overload only logs and always returns an empty vector. Nothing is sent.
     */
    public Vector sendNotification(String moduleName,Object id,Long escalateToID) throws ServiceDeskException
    {
		logger.log(Level.INFO," sendNotification removed method moduleName :"+moduleName+" id :"+id+ " escalateToID "+escalateToID );		
		Vector notificationIDs = new Vector();
		return notificationIDs;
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
    	Vector notificationIDs = new Vector();
    	Long woID = null;
		// For any other module, nothing is queried unless checkForEscalateToID passes, and the
		// empty vector is returned.
		if(checkForEscalateToID(escalateToID) || moduleName.equals("Request") || moduleName.equals("Request_FR"))
		{
				try
				{
					SelectQueryImpl sqi = new SelectQueryImpl( new Table("NotifyDefinition") );
									  		
					String[] baseTableColumns1 = {"NOTIFYTYPEID"};
					String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
					
					Join join_sla1_pri1 = new Join("NotifyDefinition","NotifyTypeDef",baseTableColumns1,referencedTableColumns1,1);	
					sqi.addJoin(join_sla1_pri1);
					
					Criteria criteria1 = null;					
					if(moduleName.equals("Request") || moduleName.equals("Request_FR"))
					{							
					 	// Request_FR has no definitions of its own. Both request modules read the
					 	// definitions stored under "Request", and only active ones (STATUS true).
					 	criteria1 = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), "Request", 0);
					 	Criteria criteria2 = new Criteria(Column.getColumn("NotifyDefinition", "STATUS"), true, 0);
					 	criteria1 = criteria1.and(criteria2);			 
				      	sqi.setCriteria(criteria1);
					}
					else
					{
						criteria1 = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), moduleName, 0);
						Criteria criteria2 = new Criteria(Column.getColumn("NotifyDefinition", "STATUS"), true, 0);
						criteria1 = criteria1.and(criteria2);				
				              sqi.setCriteria(criteria1);
					}							
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION"));
					sqi.addSelectColumn(Column.getColumn("NotifyDefinition", "FILENAME"));
				    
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
						Integer notifyID = (Integer)defRow.get("NOTIFYID");
						String desc = (String)defRow.get("DESCRIPTION");
						String fileName = (String)defRow.get("FILENAME");
						
						// Rows of the two tables are paired by position, so the i-th definition
						// row is read with the i-th type row. Both iterators must step together.
						Row typeRow = (Row)it2.next();
						Integer noTypeID = (Integer)typeRow.get("NOTIFYTYPEID");
						String noType = (String)typeRow.get("NOTIFYTYPENAME");
						
						String content = null;
						// Only E-Mail definitions of the request modules get templated text. For
						// SMS, desc keeps the definition's DESCRIPTION and content stays null.
						if((moduleName.equals("Request") || moduleName.equals("Request_FR")) && noType.equals("E-Mail"))
						{
							SelectQuery sql = getSelectQuery("Request", id);
							DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
							if(!dobj.isEmpty()){
							if(moduleName.equals("Request")){
								// Subject and body templates are chosen per department, then
								// filled in from the request record.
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
								// The request may be gone by the time the escalation fires. A
								// fixed subject and body are used then, so the escalation user is
								// still told.
								desc = "Request over due notification";
								content = "It seems that the request with request id " + id + " got deleted when it is about to get overdue.";
							}
						}
						if(moduleName.equals("ServiceContract"))
						{
							SelectQuery sql = getSelectQuery("ServiceContract", id);
							DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
							// If the contract record is missing, desc stays the definition's
							// DESCRIPTION and content stays null.
							if(!dobj.isEmpty())
							{
								desc = NotificationStringParser.getInstance().getSubjectConfiguration("ContractExpiry_E-Mail", departmentID);								
								desc = NotificationStringParser.getInstance().getNotificationString(dobj, desc);
								content = NotificationStringParser.getInstance().getContentConfiguration("ContractExpiry_E-Mail", departmentID);	
								content = NotificationStringParser.getInstance().getNotificationString(dobj, content);
							}
						}

						logger.log(Level.FINE, " -------------------------------------------------------------- ");
						logger.log(Level.FINE, " content "+content);
						logger.log(Level.FINE, " noType "+noType);
						logger.log(Level.FINE, " fileName "+fileName);					
						logger.log(Level.FINE, " noTypeID "+noTypeID);
						logger.log(Level.FINE, " notifyID "+notifyID);
						logger.log(Level.FINE, " -------------------------------------------------------------- ");					
						
						// collect users to nofity
                        if(!moduleName.equals("PurchaseOrder")){
                                if(noType.equals("E-Mail") || noType.equals("SMS")){
                                        if(moduleName.equals("Request") || moduleName.equals("Request_FR")){
											// notifyUsers is replaced for each definition row, not
											// added to, so each send reaches only the users found
											// for the current row.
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
								// PurchaseOrder adds the escalateToID user's own address to the
								// looked-up users. The put replaces any entry already under that
								// key.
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
							// The mail goes to the address values of all collected users in one
							// string.
							String toAddress =  strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
							logger.log(Level.INFO," toAddress "+toAddress);					
                            if(moduleName.equals("Request") || moduleName.equals("Request_FR"))
									{
                                            // For the request modules, id must be a Long. Any
                                            // other type fails the cast and surfaces as error
                                            // 18015 from the generic catch.
                                            woID = (Long)id;
									}
                            String messageID=null;
                            // Both SMS and E-Mail rows go through the mail sender. Only the
                            // content type changes, by the HTML setting, and it is null when HTML
                            // is off.
                            if(sdUtil.isHtmlEnabledForNotification())
                              messageID = sendMailNotification(toAddress, desc, content, null, "text/html", null, null, departmentID, null, null, null, woID); 
							else
							  messageID = sendMailNotification(toAddress, desc, content, null, null, null, null, departmentID, null, null, null, woID); 
                              if(messageID != null) {
									Enumeration userKeys = notifyUsers.keys();
									logger.log(Level.FINE," notifyUsers "+notifyUsers);
									Long toID = null;
									// The loop only advances the enumeration, so toID ends as the
									// last key enumerated. With three users, one mail goes to all
									// three addresses but a single notification row is stored,
									// against that last user.
									for(int i=0; i<notifyUsers.size() ; i++)
									{
										toID = (Long)userKeys.nextElement();
									}
                                   if(toID != null) {
									  // The type "REQESCALATION" is stored for every module, not
									  // only requests.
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
					// ServiceDeskException is rethrown as is, so its own error code is not
					// replaced by the 18015 wrapping below.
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
			Integer notifyTypeID = (Integer)dbUtil.getResultObject("NotifyTypeDef",new Criteria(Column.getColumn("NotifyTypeDef","NOTIFYTYPENAME"),mode,0),"NOTIFYTYPEID");
		    
			Criteria c1 = new Criteria(Column.getColumn("NotifyDefinition","NOTIFYTYPEID"),notifyTypeID,0);
			Criteria c2 = new Criteria(Column.getColumn("NotifyDefinition","MODULE"),module,0);
		    
			c1=c1.and(c2);
		    
			// The definition is matched on both the type resolved above and the module name.
			Integer notifyID = (Integer)dbUtil.getResultObject("NotifyDefinition",c1,"NOTIFYID");
			logger.log(Level.FINE," notifyID "+notifyID);
		    
			content = getContentFromFields(module,notifyID,id);
		}
		catch(ServiceDeskException sde)
		{
			throw sde;
		}
		catch(Exception e)
		{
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
					Criteria criteria = new Criteria(Column.getColumn("NotifyContentDef","NOTIFYID"),notifyID,0);
					SelectQueryImpl sqi = new SelectQueryImpl( new Table("NotifyContentDef") );
					// Fields are added to the body in ascending COLUMNORDER.
					SortColumn sc = new SortColumn(Column.getColumn("NotifyContentDef","COLUMNORDER"),true);
					sqi.addSortColumn(sc);
					
					Criteria show = new Criteria(Column.getColumn("NotifyContentDef","COLUMNORDER"),new Integer(0), 1);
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

					
					
					SelectQueryImpl sq = getSelectQuery(moduleName,id);
					
					logger.log(Level.FINE," moduleName "+moduleName);					
					logger.log(Level.FINE," SelectQueryImpl "+sq);					
					
					if("ServiceContract".equals(moduleName))
					{
						// Only contracts get the greeting and the closing. Other modules get just
						// the field lines, or "" when no field qualifies.
						content += "Dear All,"+"<br><br>"+"This is an automatic notification email generated from SupportCenter to " +
							"inform/warn the expiry of a contract.  The details of the contract are :";
					}
					
					// A single query fetches the record, and every field below is read from it.
					DataObject dataObject = DataAccess.get(sq);
					while(it.hasNext())
					{
						Row row = (Row)it.next();
						String tableName = (String)row.get("TABLENAME");
						String columnName = (String)row.get("COLUMNNAME");
						String columnAlias = (String)row.get("COLUMNALIAS");
						Object obj = null;
						logger.log(Level.FINE," dataObject "+dataObject);
						
						// A field whose table is absent from the record result is skipped without
						// notice.
						if(dataObject.containsTable(tableName)){
							// A column counts as a date if its name contains DATE or TIME, for
							// example EXPIRYDATE, and its value must be a Long. Contracts show the
							// date only, as dd-MMM-yyyy. Other modules add HH:mm.
							if(moduleName.equals("ServiceContract") && ((columnName.indexOf("DATE")>=0) || (columnName.indexOf("TIME")>=0)) )
							{								
								
								// Only the first row's value of the column is used.
								obj = dataObject.getFirstValue(tableName, columnName);		
								if(obj != null)
								{
									String temp = formateDate((Long)obj, "dd-MMM-yyyy");	
									obj = temp;
									// A formatted value of "-" leaves the field out of the body.
									if(!temp.equals("-"))
									{
										// Contract fields are split by a blank line, other modules
										// by a single line break.
										content += "<br><br>"+columnAlias+" : "+obj.toString();
									}
								}
							}
							else
							{
								obj = dataObject.getFirstValue(tableName, columnName);
								if(obj != null)
								{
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
						// Any failure here, even a ServiceDeskException, is wrapped again with
						// error code 18015.
						ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching content for notification.", e);
						sde.setErrorCode(18015);
						throw sde;
					}
					logger.log(Level.FINE," content "+content);
					
					return content;
			}
		}
