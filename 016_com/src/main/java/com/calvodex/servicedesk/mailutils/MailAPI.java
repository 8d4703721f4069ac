/*
 * Helper for incoming service-desk mail, used through one shared instance that getInstance creates
 * on first use. It works out which module and parent record a mail belongs to from subject
 * delimiters, notification message ids and References headers. It finds or creates the sender's
 * user and parses delimiter-wrapped field=value commands from the body. It also copies mail header
 * properties into work-order rows and sends rejection and attachment-stripped notices.
 * Stripped-attachment details pass between methods through a per-thread map under
 * "strippedAttachments": addToAttachmentMapInThreadLocal fills it,
 * sendAttachmentStrippedNotificationMail reads it and removeAttachmentMapFromThreadLocal clears
 * it, in that order and on the same thread.
 */
package com.calvodex.servicedesk.mailutils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.mailutils.MailInterpreter;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.utils.SignatureRemoval;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.utils.ConversationUtil;
import com.calvodex.servicedesk.utils.HdCMDBUtil;
import com.calvodex.servicedesk.utils.HtmlParser;
import com.calvodex.servicedesk.utils.SDPThreadLocal;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailAPI {

	/**
	 * Shared instance that getInstance builds on its first call; nothing in this class resets it.
	 */
	private static MailAPI mailAPI = null;
	private static Logger logger = Logger.getLogger(MailAPI.class.getName());
	/**
	 * Chunk size in bytes used by copyFile, both for the BufferedInputStream and for its read
	 * buffer.
	 */
	private static int bl = 1024;
	/**
	 * Module names that getModuleFromTitle can return; approval_module is the value chosen when
	 * several subject markers match and one of them is "Approval".
	 */
	public static String request_module = "Request";
	public static String change_module = "Change";
	public static String approval_module = "Approval";
	public static String approval_notifications[] = {"REQ_APPROVAL" , "POPendingApprovalNotification", "PRPendingApprovalNotification"};

	/**
	 * Returns the same instance on every call after the first one has created it.
	 */
	public static MailAPI getInstance() throws Exception
	{
		logger.entering("MailAPI", "getInstance()");
		if(mailAPI==null)
		{
			mailAPI = new MailAPI();
		}
		logger.exiting("MailAPI", "getInstance()");
		return mailAPI;
	}



	/**
	 * Reads each key of the JSON object text with getString and copies it into a String map. Any
	 * exception ends the loop and is only logged, so keys added before it stay and a partial map
	 * is returned. Null or malformed text gives an empty map.
	 */
	public HashMap jsonToMap(String t) {

		HashMap<String, String> map = new HashMap<String, String>();

		try {

			JSONObject jObject = new JSONObject(t);
			Iterator<?> keys = jObject.keys();

			while( keys.hasNext() ) {
				String key = (String)keys.next();
				String value = jObject.getString(key); 
				map.put(key, value);

			}

		} 
		catch (Exception e) {
			logger.log(Level.INFO,"Exception occured while converting JSONObject to map::",e.getMessage());
		} 
		return map;
	}

	/**
	 * Casts every value of the JSON object to BufferedInputStream and puts it into the map under
	 * its key. A value of another type throws ClassCastException, which is caught and logged, so
	 * later keys are skipped and a partial map is returned. Streams stored in the map are not
	 * closed here; the caller owns them.
	 */
	public HashMap jsonToStreamMap(JSONObject jObject) {

		HashMap<String, BufferedInputStream> map = new HashMap<String, BufferedInputStream>();

		BufferedInputStream bis = null;
		Iterator jItr = jObject.keys();

		try {
			while( jItr.hasNext() ) {
				String key = (String)jItr.next();
				bis = (BufferedInputStream) jObject.get(key);
				map.put(key, bis);					
			}
			bis = null;
		}catch (Exception e) {
			bis = null;
			logger.log(Level.INFO,"Exception occured while converting JSONObject to StreamMap::",e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(bis!=null)
				{
					bis.close();
					bis = null;
				}
			}catch(Exception ee){}
		}
		return map;
	}
	/**
	 * Copies the elements of a JSON array text into a Vector as org.json returns them, so nested
	 * objects or arrays stay as JSONObject or JSONArray. A parse failure is logged and gives an
	 * empty Vector.
	 */
	public Vector jsonToVector(String t) {

		Vector vec = new Vector();

		try {

			JSONArray arr=new JSONArray(t);

			for(int i=0;i<arr.length();i++)
			{
				vec.add(arr.get(i));
			}

		}
		catch (Exception e) {
			logger.log(Level.INFO,"Exception occured while converting JSONObject to vector::",e.getMessage());
		} 
		return vec;
	}

	/**
	 * Finds which module a subject refers to by looking for each module's marker, which is the
	 * base delimiter followed by that module's own delimiter. It records where each marker first
	 * occurs in the subject and keys the map by that index. Approval wins when at least two
	 * distinct indices matched and one of them is Approval. Otherwise the TreeMap sorts by index
	 * and the earliest marker decides. For example, with markers found at 4 for Change and at 13
	 * for Request, Change is returned. When nothing matches, null is returned.
	 */
	public String getModuleFromTitle(String subject) throws Exception {	

		HashMap moduleMap = new HashMap();
		String baseDelimiter = DelimiterUtil.getInstance().getModuleBasedDelimiter("BaseDelimiter");
		String module = null;


		// All ModuleDelimiter rows are fetched once; the criterion on MODULE against
		// "BaseDelimiter" then selects the rows that are walked below.
		DataObject delimiterDO = DataAccessUtil.getInstance().get("ModuleDelimiter",(Criteria)null);
		Criteria baseCri = new Criteria(Column.getColumn("ModuleDelimiter", "MODULE"),"BaseDelimiter",1);
		Iterator itr = delimiterDO.getRows("ModuleDelimiter",baseCri);
		while(itr.hasNext())
		{
			Row delimiterRow = (Row)itr.next();
			String mod = (String)delimiterRow.get("MODULE");
			String delimiter = (String)delimiterRow.get("DELIMITER");
			delimiter = baseDelimiter + delimiter;

			if(subject.contains(delimiter))
			{
				int moduleIndex = 0;
				if(subject.indexOf(delimiter)!=-1)
				{
					moduleIndex = subject.indexOf(delimiter);
					// Two modules whose markers start at the same index share one key, so the one
					// read later replaces the earlier one.
					moduleMap.put(moduleIndex, mod);
				}
			}
		}
		// This test runs before the sort, so Approval wins even when another module's marker
		// appears earlier in the subject.
		if(moduleMap.size()>1 && moduleMap.containsValue("Approval"))
		{
			return approval_module;
		}
		Map sortedMap = new TreeMap(moduleMap);
		Set set2 = sortedMap.entrySet();
		Iterator iterator2 = set2.iterator();
		if(iterator2.hasNext()) 
		{
			Map.Entry me2 = (Map.Entry)iterator2.next();
			module = me2.getValue().toString();
			return module;
		}
		return module;

	}

	public Vector getQueueIdsForEmail(String toAddress, String ccAddress, String bccAddress) throws Exception
	{
		Vector vect = new Vector();
		String[] string_to = toAddress.split(",");
		String[] string_cc = ccAddress.split(",");
		String[] string_bcc = bccAddress.split(",");

		Criteria crit1  = new Criteria(new Column("Queue_Email","EMAIL"),string_to, 8,false);
		Criteria crit2  = new Criteria(new Column("Queue_Email","EMAIL"),string_cc, 8,false);
		Criteria crit3  = new Criteria(new Column("Queue_Email","EMAIL"),string_bcc, 8,false);

		Criteria criteria = crit3.or(crit2.or(crit1));

		SelectQueryImpl sql = new SelectQueryImpl(new Table("Queue_Email"));

		// Each selected column is wrapped in maximum() and renamed back to its plain name and
		// alias. With the grouping on QUEUEID this gives one row per queue, which is still read by
		// "QUEUEID" below.
		Column col1 = new Column("Queue_Email","QUEUEEMAILID").maximum();
		col1.setColumnName("QUEUEEMAILID");
		col1.setColumnAlias("QUEUEEMAILID");
		col1.setTableAlias("Queue_Email");

		Column col2 = new Column("Queue_Email","QUEUEID").maximum();
		col2.setColumnName("QUEUEID");
		col2.setColumnAlias("QUEUEID");
		col2.setTableAlias("Queue_Email");

		Column col3 = new Column("Queue_Email","EMAIL").maximum();
		col3.setColumnName("EMAIL");
		col3.setColumnAlias("EMAIL");
		col3.setTableAlias("Queue_Email");

		sql.addSelectColumn(col1);
		sql.addSelectColumn(col2);
		sql.addSelectColumn(col3);

		sql.addGroupByColumn(new Column("Queue_Email","QUEUEID"));

		Join join = new Join("Queue_Email", "QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"},1);
		sql.addJoin(join);

		criteria = criteria.and(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), false, 0));

		sql.setCriteria(criteria);

		logger.log(Level.FINE, "Select Query is : {0}",RelationalAPI.getInstance().getSelectSQL(sql));

		DataObject queue_do = DataAccessUtil.getInstance().get(sql);

		// Queues with no matching address yield no rows, and an empty Vector is returned.
		if((queue_do != null) && queue_do.containsTable("Queue_Email"))
		{
			Iterator iter = queue_do.getRows("Queue_Email");
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long queue_id = (Long) row.get("QUEUEID");
				vect.addElement(queue_id);
			}
		}

		logger.log(Level.INFO,"Queue vector to be returned is {0}", vect);
		return vect;
	}

	/**
	 * Delegates the check on message id and sent date to MailUtilities.
	 */
	public boolean isNotificationMail(String messageID,Long sentDate) throws Exception
	{
		return MailUtilities.getInstance().isNotificationMail(messageID,sentDate);
	}
	
	/**
	 * Tells whether an address already belongs to a user: first as a contact EMAILID with a linked
	 * user row, then as a login NAME whose login has a USER_ID. It returns false only when no
	 * login matches, or the login has no user. Any exception returns true, which getAddedUserID
	 * reads as "contact already present" and so skips the console sync.
	 */
	public boolean checkContactDetailsForHandleRequesterAdditionInConsole(String fromAddress) {

	        Long userID =null , contactId = null, loginId=null;

	        SelectQueryImpl sqImp2 = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
	        Join join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 2);
	        sqImp2.addJoin(join);

	        Column column2 = Column.getColumn("AaaContactInfo", "CONTACTINFO_ID");
	        sqImp2.addSelectColumn(column2);

	        Column column3 = Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID");
	        sqImp2.addSelectColumn(column3);

	        Column column4 = Column.getColumn("AaaUserContactInfo", "USER_ID");
	        sqImp2.addSelectColumn(column4);

	        Column column = Column.getColumn("AaaContactInfo", "EMAILID");
	        Criteria criteria = new Criteria(column,fromAddress, 2,false); 
	        sqImp2.setCriteria(criteria);


	        logger.log(Level.INFO,"Select Query in handleRequesterAdditionInConsole for identifying contactinfo---> {0}",sqImp2);

	        try{
	            DataObject dataobject2 = DataAccessUtil.getInstance().get(sqImp2);
	            Row row2 = dataobject2.getRow("AaaContactInfo");
	            Row row4 = dataobject2.getRow("AaaUserContactInfo");
	            // A user-contact row for the address settles the answer at once; userID and
	            // contactId are read only for logging.
	            if(row4 != null)
	            {
	            	userID = (Long) row4.get("USER_ID");
	            	contactId = (Long) row2.get("CONTACTINFO_ID");
	            	logger.log(Level.INFO,"Returning from the Requester Addition In Console since the mailid  already exists as EMAIL_ID for another user: {0}",userID);
	            	return true;
	            }
	            logger.log(Level.INFO,"FFF Getting the contactId in handleRequesterAdditionInConsole through login name..");
	            Column col1 = Column.getColumn("AaaLogin", "NAME");
	            Criteria crit1 = new Criteria(col1,fromAddress, 2,false); 
	            loginId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit1,"LOGIN_ID");
				if(loginId == null)
	            {
	            	return false;
	            }
	            else
	            {
	            	crit1 = new Criteria(Column.getColumn("AaaLogin","LOGIN_ID"),loginId,0);
		            userID=(Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit1,"USER_ID");
		            if(userID == null)
		            {
		            	return false;
		            }
		            else
		            {
		            	logger.log(Level.INFO,"Returning from the Requester Addition In Console since the mailid  already exists as LOGIN_ID for another user : {0}",userID);
		                return true ;
		            }
		        }
	        }
	        catch(Exception eetnn)
	        {
	            logger.log(Level.SEVERE,"FFF Error in getting contactId of requester",eetnn);
	            return true;
	        }
	      
	    }
	
	/**
	 * Tries three sources in order and returns the first non-null user id: the mail-to-user
	 * mapping in ServiceDeskUtil, then RequesterEMailIDs by exact EMAILID, then AaaLogin by NAME.
	 * When all three miss, it returns null.
	 */
	public Long getExistingUserId(String fromAddress) throws Exception {
		Long userID = ServiceDeskUtil.getInstance().getUserIdForMail(fromAddress);
    	if(userID == null)
    	{
    		userID = (Long)DBUtilities.getInstance().getResultObject("RequesterEMailIDs",new Criteria(new Column("RequesterEMailIDs","EMAILID"), fromAddress,0),"USERID");
    	}
    	if(userID == null)
        {
            Column col1 = Column.getColumn("AaaLogin", "NAME");
            Criteria crit1 = new Criteria(col1,fromAddress, 2,false); 
            userID = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit1,"USER_ID");
        }
    	return userID;
	}

	/**
	 * Returns the user whose login name matches the address, or else creates one through the v3
	 * API and returns the new id. A failure during the login lookup returns null. When a login
	 * matches but has no USER_ID, neither branch runs and null is returned. Creation sends name
	 * and email. It adds login_name and a password only when dynamic user login is enabled. It
	 * throws when the API call does not report SUCCESS.
	 */
	public  Long addNewUserFromMail(String fromAddress, String sendersName, Long accountID) throws Exception 
	{
		logger.log(Level.INFO,"FFF Getting the contactId through login name..");
		Long contactId = null,loginId=null,userID=null;
		try{
	
			Column col1 = Column.getColumn("AaaLogin", "NAME");
			Criteria crit1 = new Criteria(col1,fromAddress, 2,false); 
			loginId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit1,"LOGIN_ID");
			if(loginId!=null)
			{
				crit1 = new Criteria(Column.getColumn("AaaLogin","LOGIN_ID"),loginId,0);
				userID=(Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit1,"USER_ID");
				if(userID!=null){
					logger.log(Level.INFO,"Going to return the user id matching the login : {0}",userID);
					return userID;
				}
			}
	
		}
		catch(Exception eetnn)
		{
			logger.log(Level.SEVERE,"FFF Error in getting contactId",eetnn);
			return null;
		}
	    
	    // contactId is never assigned above, so this branch is taken exactly when no login matched
	    // the address.
	    if(contactId == null && loginId == null)	//No user in table
		{
			
			sendersName = getSendersName(fromAddress, sendersName);

			//Add the user through the api
			
			boolean addLogin = true;
        	if(!ServiceDeskUtil.getInstance().isDynamicUserLoginEnabled())
        	{
        		addLogin = false;
        	}
        	
        	JSONObject userInputData = new JSONObject();
        	userInputData.put("name", sendersName);
        	userInputData.put("email_id", fromAddress);
        	String userPwd = null;
        	if(addLogin){
        		
        		
        		userInputData.put("login_name", fromAddress);
        		userPwd  = ServiceDeskUtil.getInstance().getUserPassword();
            	
        		userInputData.put("password", userPwd);
        	
        	}
    		if(ServiceDeskUtil.getInstance().isMSPLicense() && accountID !=null)
    		{
    			Long siteID = MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountID);
    			logger.log(Level.INFO,"addUserThroEmail:accountID : {0}, siteID : {1} ",new Object[]{accountID, siteID});
    			String department=MSPFactory.getMSPDeskUtil().getUnassignedDepartmentForSite(siteID.longValue())+""; 
    			logger.log(Level.INFO,"addUserThroEmail:department : {0}",department);
            }
    		
    		APIRequest apiRequest = null;
    		
    		userInputData.put("dataFrom", "MailAPI");
        	// With MDH set up, the user is added as an "orguser" with a history flag held in the
        	// MDH thread-local around the call; otherwise a plain "user" is added.
        	if(MDHSettings.getInstance().isMDHSetup())
			{
        		MDHThreadLocal.setAdditionalInfo("isUserAddHistoryInfo", "true");
        		apiRequest = SDPAPIUtil.invokeAPICall("orguser", null, EntityOperation.ADD, userInputData, null,false,null);
        		MDHThreadLocal.removeAdditionalInfo("isUserAddHistoryInfo");
			}
			else
       		{
       			apiRequest = SDPAPIUtil.invokeAPICall("user", null, EntityOperation.ADD, userInputData, null,false,null);
       		}
        	
        	JSONObject status = apiRequest.er.getResultJSON(EntityOperation.ADD);
            // Logs the first message from the API response before throwing, so the reason for the
            // failure can be found in the log.
            if(!apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) 
            {
            	logger.log(Level.INFO, "User add failed in Mail API");
            	logger.log(Level.INFO,"Error while adding user :"+((EntityMessages)apiRequest.er.getMessages().get(0)).getMessagesJSON(null,false).optJSONArray("messages")); //No i18n
    			throw new Exception("Exception occured while adding MailAPI. So, User cannot be added");
            }
        	
            // The response is keyed by the entity that was added, so "orguser" is tried first and
            // "user" second.
            JSONObject userResponseJSON = (JSONObject) status.opt("orguser");
        	if(userResponseJSON ==null) {
        		userResponseJSON = (JSONObject) status.opt("user");
        	}
        	userID =userResponseJSON.getLong("id");
		}
		logger.log(Level.INFO,"FFF userID : {0}",userID);
		return userID;
	}

	/**
	 * Resolves or creates the user id for the sender. Under MSP, the account is taken from the
	 * to-address, or else from the requester's address, and passed on to addNewUserFromMail.
	 * Without MSP on IT360, the contact check runs before the user is added. A newly created user
	 * is then synced to the console only when that check found no contact and an id came back.
	 */
	public Long getAddedUserID(String fromAddress,String toAddress, String sendersName) throws Exception
	{
		Long userID=null;
		boolean contactAvailable=false;
		if(ServiceDeskUtil.isIT360)
		{
			contactAvailable=checkContactDetailsForHandleRequesterAdditionInConsole(fromAddress);
			logger.log(Level.INFO," ::::::contactAvailable ::::::: {0}",contactAvailable);
		}
		if(ServiceDeskUtil.getInstance().isMSPLicense())
		{
			Long accountID = null;
			accountID=MSPFactory.getMSPDeskUtil().getAccountIdForEmailAddresses(toAddress);
			if(accountID==null)
            {
				accountID=MSPFactory.getMSPDeskUtil().getAccountIdForRequester(fromAddress);
            }
			userID=addNewUserFromMail(fromAddress,sendersName,accountID);
		}
		else
		{
			userID = addNewUserFromMail(fromAddress,sendersName,null);
		
			if(ServiceDeskUtil.isIT360)
			{

				if(!contactAvailable)
				{
					logger.log(Level.INFO,"Sync up the user in IT360 Console");
					if(userID !=null)
					{
						HashMap<String,String> hm=new HashMap<String,String>();
						hm.put("LOGIN_ID",fromAddress);
						hm.put("FIRST_NAME",sendersName);
						hm.put("EMAIL_ID",fromAddress);
						// ADD_LOGIN follows the same dynamic-login setting that decided whether
						// addNewUserFromMail sent a login name.
						String addLogin="true";
						if(!ServiceDeskUtil.getInstance().isDynamicUserLoginEnabled())
						{
							addLogin = "false";
						}
						hm.put("ADD_LOGIN", addLogin);
						logger.log(Level.INFO,"INPUT HASH:Log a ticket via EMAIL :{0}",hm);

						HdSelectQueryUtil.getInstance().handleRequesterAdditionInConsole(hm);
					}
				}
			}
		}
		return userID;
	}


	/**
	 * Reads "Accept_Email_From_New_User" from the cached global config. A missing row means mail
	 * from new users is accepted. Only a row whose value is not "true" (ignoring case) returns
	 * false, so "TRUE" gives true, while "no" or a null value gives false.
	 */
	public boolean processEmailFromNewUser() throws Exception
	{
		DataObject dobj = HdServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EmailParsing", 2,false);
		Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Accept_Email_From_New_User", 2,false);
		c1 = c1.and(c2);
		Row row = dobj.getRow("GlobalConfig",c1);

		if(row != null && (!("true".equalsIgnoreCase((String)row.get("PARAMVALUE")))))
		{
			return false;
		}
		return true;
	}

	public String getSendersName(String fromAddress, String sendersName)
	{
		if(sendersName == null)
		{
			sendersName = fromAddress; 
		}
		else if(sendersName!=null && sendersName.equalsIgnoreCase("Not Provided"))
		{
			int index = fromAddress.indexOf("@");
			if(index != -1)
			{
				sendersName = fromAddress.substring(0,index);
			}
		}
		return sendersName;
	}

	/**
	 * Boolean.valueOf enables the parser only for "true" in any case; a missing row, a blank value
	 * or any other text leaves it disabled.
	 */
	public boolean emailParserEnabled() throws Exception
	{
		boolean parserEnabled = false;
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", 2,false);
		Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "IS_ENABLED", 2,false);
		crit = crit.and(crit1);
		DataObject dobj = HdServiceDeskUtil.getInstance().getGlobalConfigCache();
		Row row = dobj.getRow("GlobalConfig", crit);
		if(row!=null)
		{
			String parse = (String)row.get("PARAMVALUE");
			if(parse != null && !"".equals(parse.trim()))
			{
				Boolean bool = Boolean.valueOf(parse);
				parserEnabled = bool;
			}
		}
		return parserEnabled;
	}

	/**
	 * Returns the configured parser subject text, or null when no such config row exists.
	 */
	public String getSubjectString() throws Exception
	{
		String subjectString = null;
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", 2,false);
		Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "EMAIL_PARSER_SUBJECT_ID", 2,false);
		crit = crit.and(crit1);
		DataObject dobj = HdServiceDeskUtil.getInstance().getGlobalConfigCache();
		Row row = dobj.getRow("GlobalConfig", crit);
		if(row!=null)
		{
			subjectString = (String)row.get("PARAMVALUE");
		}
		return subjectString;
	}

	/**
	 * Case-insensitive substring test of the configured text in the subject. A null or blank value
	 * on either side gives false.
	 */
	public boolean isSubjectContainsString(String subject) throws Exception
	{
		boolean contains = false;

		String subjectString = getSubjectString();
		if(subject!=null && ! "".equals(subject.trim()) && subjectString!=null && ! "".equals(subjectString.trim()))
		{
			subject = subject.toLowerCase();
			subjectString = subjectString.toLowerCase(); // No I18N

			int index = subject.indexOf(subjectString);
			if(index>-1)
			{
				contains = true;
			}
		}
		logger.log(Level.INFO,"Subject contains parse string : {0}",contains);
		return contains;
	}

	public Properties getMailProperties(String contentStr) throws Exception
	{
		Properties prop = new Properties();
		contentStr = contentStr.trim();
		int len = contentStr.length();
		String parseId = getParseString();
		String equal = "=";

		int parseIdLen = parseId.length();
		int index = contentStr.indexOf(parseId);
		int equalIndex=-1;
		while(index != -1)
		{
			// No "=" after the current delimiter means no further pair can follow, so parsing
			// stops.
			equalIndex = contentStr.indexOf(equal,(index+parseIdLen));
			if(equalIndex==-1)
			{
				break;
			}

			// A delimiter before the "=" means the current one opens no pair, so scanning restarts
			// at that later delimiter. When there is no later delimiter, the value is -1, which is
			// below equalIndex, and the loop ends.
			int nextParseIndex = contentStr.indexOf(parseId,(index+parseIdLen));
			if(nextParseIndex < equalIndex)
			{
				index = nextParseIndex;
				continue;
			}

			int endIndex = -1;


			if(equalIndex >= (index+parseIdLen))
			{
				String field = contentStr.substring((index+parseIdLen),equalIndex);
				if(field != null)
				{
					field = field.trim();
				}				

				if(! field.equals(""))
				{
					// The closing delimiter is searched from the "="; a pair left without one ends
					// parsing, and that last pair is dropped.
					endIndex = contentStr.indexOf(parseId,equalIndex);
					if(endIndex==-1)
					{
						break;
					}

					String value = contentStr.substring((equalIndex+1),endIndex);
					if(value!=null)
					{
						value=value.trim();
					}

					if(! value.equals(""))
					{
						// Every value passes through getUnHTMLTrimmedString with limit 3500 before
						// it is mapped to a key.
						value = StringUtil.getInstance().getUnHTMLTrimmedString(value,3500);
						// The request id must be numeric. It is replaced by the id
						// checkParentRequest returns, and stored as workOrderID only when that id
						// is non-null. A non-numeric value is logged and skipped.
						if(field.equalsIgnoreCase("REQUESTID")) // No I18N
						{
							try
							{
								Long woId = new Long(value);
								woId = WorkOrderUtil.getInstance().checkParentRequest(woId);
								if(woId!=null)
								{
									prop.put("workOrderID",woId.toString()); //No I18N
								}
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE,"Exception while trying to get parent id for the request id",e);
							}
						}
						else if(field.equalsIgnoreCase("OPERATION")) // No I18N
						{
							prop.put("operation",value); //No I18N
						}
						else if(field.equalsIgnoreCase("CATEGORY")) // No I18N
						{
							prop.put("category",value); //No I18N
						}
						else if(field.equalsIgnoreCase("SUBCATEGORY")) // No I18N
						{
							prop.put("subcategory",value); //No I18N
						}
						else if(field.equalsIgnoreCase("ITEM")) // No I18N
						{
							prop.put("item",value); //No I18N
						}
						else if(field.equalsIgnoreCase("STATUS")) // No I18N
						{
							prop.put("status",value); //No I18N
						}
						else if(field.equalsIgnoreCase("LEVEL")) // No I18N
						{
							prop.put("level",value); //No I18N
						}
						else if(field.equalsIgnoreCase("MODE")) // No I18N
						{
							prop.put("mode",value); //No I18N
						}
						else if(field.equalsIgnoreCase("PRIORITY")) // No I18N
						{
							prop.put("priority",value); //No I18N
						}
						else if(field.equalsIgnoreCase("URGENCY")) // No I18N
						{
							prop.put("urgency",value); //No I18N
						}
						else if(field.equalsIgnoreCase("IMPACT")) // No I18N
						{
							prop.put("impact",value); //No I18N
						}
						else if(field.equalsIgnoreCase("IMPACTDETAILS")) // No I18N
						{
							prop.put("impactDetails",value); //No I18N
						}
						else if(field.equalsIgnoreCase("GROUP")) // No I18N
						{
							prop.put("group",value); //No I18N
						}
						else if(field.equalsIgnoreCase("TECHNICIAN")) // No I18N
						{
							prop.put("technician",value); //No I18N
						}
						else if(field.equalsIgnoreCase("TECHNICIANEMAIL")) // No I18N
						{
							prop.put("technicianemail",value); //No I18N
						}
						else if(field.equalsIgnoreCase("REQUESTER")) // No I18N
						{
							prop.put("requester",value); //No I18N
						}
						else if(field.equalsIgnoreCase("REQUESTEREMAIL")) // No I18N
						{
							prop.put("requesteremail",value); //No I18N
						}
						else if(field.equalsIgnoreCase("REQUESTTEMPLATE")) // No I18N
						{
							prop.put("reqtemplate",value); //No I18N
						}
						else if(field.equalsIgnoreCase("REQUESTTYPE")) // No I18N
						{
							prop.put("requesttype",value); //No I18N
						}
						else if(field.equalsIgnoreCase("SITE")) // No I18N
						{
							prop.put("site",value); //No I18N
						}
						else if(field.equalsIgnoreCase("ASSET")) // No I18N
						{
							prop.put("asset",value); //No I18N
						}
						else if(field.equalsIgnoreCase("RESOLUTION")) // No I18N
						{
							// Only the escaped angle brackets are turned back into "<" and ">";
							// other entities in the resolution are kept as they are.
							String resolution = value;
							resolution = resolution.replaceAll("&lt;","<");
							resolution = resolution.replaceAll("&gt;",">");

							prop.put("resolution",resolution); //No I18N
						}
						else if(field.equalsIgnoreCase("MEMO")) // No I18N
						{
							prop.put("memo",value); //No I18N
						}
						else if(field.equalsIgnoreCase("CLOSECOMMENT")) // No I18N
						{
							prop.put("closecomment",value); //No I18N
						}
						else if(field.equalsIgnoreCase("closeAccepted")) // No I18N
						{
							prop.put("closeaccepted",value); //No I18N
						}
						else if(field.equalsIgnoreCase("FCR")) // No I18N
						{
							prop.put("fcr",value); //No I18N	
						}
						else if(field.equalsIgnoreCase("interestedParty")) // No I18N
						{

							// Interested parties written as HTML mailto links are reduced to a
							// comma-separated address list.
							value = removeHTMLInMailAddress(value);
							logger.log(Level.INFO,"The returned emailcc value : {0}",value);
							prop.put("interestedParty",value); //No I18N	
						}
						else if(field.equalsIgnoreCase("Account")) // No I18N
						{
							prop.put("account",value); //No I18N	
						}
						else
						{
							prop.put(field,value); //No I18N
						}
					}
				}
				else
				{
					// An empty field name leaves endIndex on the opening delimiter, so the next
					// search starts just past it.
					endIndex = index;
				}
			}

			// Scanning resumes after the closing delimiter, so it is never read again as the
			// opening of the next pair. In "@@A=1@@B=2@@", B=2 has no opening delimiter of its own
			// and is not parsed.
			index = contentStr.indexOf(parseId,(endIndex+parseIdLen));

		}

		logger.log(Level.FINE,"Props parsed from Email : {0}",prop);

		return prop;
	}

	/**
	 * Returns the configured parser delimiter, or null when the config row is missing.
	 */
	private String getParseString() throws Exception
	{
		String parseString = null;
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", 2,false);
		Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "EMAIL_PARSER_DELIMITER", 2,false);
		crit = crit.and(crit1);
		DataObject dobj = HdServiceDeskUtil.getInstance().getGlobalConfigCache();
		Row row = dobj.getRow("GlobalConfig", crit);
		if(row!=null)
		{
			parseString = (String)row.get("PARAMVALUE");
		}
		return parseString;
	}

	/**
	 * Builds the relative attachment folder ../fileAttachments/[helpdesk]/module/MMMyyyy/woID, for
	 * example "../fileAttachments/Request/<MMMyyyy>/42" with Unix separators. The helpdesk segment
	 * appears only when the thread-local helpdesk id is non-null, zero or more, and not the
	 * default helpdesk. crTime and woID must be non-null.
	 */
	public String getTargetPath(Long crTime,Long woID,String module)
	{
		Date dt = new Date(crTime.longValue());
		logger.log(Level.INFO,"MPWOUTIL : dt : {0}",dt);
		// Locale.US keeps the month abbreviation in English, so the folder name does not depend on
		// the server locale.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
		String date = sd.format(dt);
		logger.log(Level.INFO,"MPWOUTIL : date : {0}",date);
		String portalBasedPath = ((((MDHThreadLocal.getHelpdesk() != null)) && (MDHThreadLocal.getHelpdesk() >= 0L)) && !((MDHSettings.getInstance().getDefaultHelpdeskId()).equals(MDHThreadLocal.getHelpdesk()))) ? MDHThreadLocal.getHelpdesk()+File.separator : ""; 
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+portalBasedPath+module+File.separator+date+File.separator+woID.toString(); //No i18N
		logger.log(Level.INFO,"MPWOUTIL : targetPath : {0}",appHome);
		return appHome;
	}

	/**
	 * Creates or overwrites toloc with the bytes of fromloc, copied in chunks of bl bytes. Any
	 * failure is logged with the source path and rethrown.
	 */
	public void copyFile(String fromloc,String toloc) throws Exception
	{
		logger.log(Level.INFO,"fromloc : {0}  toloc : {1}",new Object[]{fromloc,toloc});
		int c=0,br=0;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
		    fos = new FileOutputStream(toloc);
		    fis = new FileInputStream(fromloc);
		    bis = new BufferedInputStream(fis,bl);
		    byte[] bufr = new byte[bl];
		    while((c=bis.read(bufr, 0, bl))!=-1)
		    {
                fos.write(bufr, 0, c);
                br+=c;
		    }
		    fos.close();
            bis.close();
            fis.close();
		    logger.log(Level.INFO,"copied file successfully : {0}",fromloc);
		}
		catch(Exception e)
		{
		    logger.log(Level.SEVERE,"error copying file : "+fromloc,e);
		    throw e;
		}
		finally
		{
			if (fos!=null)
			{
				fos.close();
			}
			if (fis!=null)
			{
				fis.close();
			}
			if (bis!=null)
			{
				bis.close();
			}
		}
	}

	private String removeHTMLInMailAddress(String str)
	{
		try
		{
			String match = "mailto:";
			logger.log(Level.INFO,"The mail id string which have the html content : "+str);

			int indx = -1;
			if(str != null)
			{
				indx = str.indexOf(match);
				if(indx == -1)
				{
					return str;
				}
			}

			int endIndx = -1 ;

			StringBuffer sbuff = new StringBuffer();

			String manu = str;
			while(indx != -1)
			{
				indx = indx + match.length();

				manu = manu.substring(indx);

				endIndx = manu.indexOf("\"");
				int endIndx1 = manu.indexOf("'");

				// When only one kind of quote follows, its index is used; with neither, endIndx
				// stays -1 and the substring throws, which returns the input unchanged.
				if(endIndx != -1 && endIndx1 != -1)
				{
					endIndx = (endIndx < endIndx1)?endIndx:endIndx1;
				}
				else if(endIndx == -1)
				{
					endIndx = endIndx1;
				}
				String mail = manu.substring(0,endIndx);
				logger.log(Level.FINE,"Email String and Index {0} {1}",new Object[]{mail,endIndx});

				// Duplicates are found by a substring search of the addresses collected so far.
				if(sbuff.indexOf(mail) == -1)
				{
					sbuff.append(mail + ",");
				}
				// manu now starts just past the last "mailto:", so this finds the next link.
				indx = manu.indexOf(match);
				logger.log(Level.FINE,"Next indx : {0}",indx);
			}

			String mailIds = sbuff.toString();
			// Drops the trailing comma added after the last address.
			mailIds = mailIds.substring(0,mailIds.lastIndexOf(","));

			logger.log(Level.INFO,"The returned mail ids from the html mail string is : {0}", mailIds);

			return mailIds;
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception while getting the mail ids from the html mail string. Hence returning the original string");
			return str;
		}
		
	}
	
	/**
	 * Copies header-derived properties into the work order's rows and returns the same DataObject.
	 * It must already contain a WorkOrder row. CATEGORYID, SUBCATEGORYID, ITEMID, TECHNICIANID,
	 * STATUSID, PRIORITYID and LEVELID fill WorkOrderStates fields only when they are still empty,
	 * so values already set on the work order win. Each property that is used is removed from
	 * headerProps, so only the rest reach the custom-field row at the end.
	 */
	public DataObject setMailHeaderProperties(DataObject dataObj,LinkedHashMap allHeadersMap,Long userID) throws Exception
	 {

		 Row woRow=dataObj.getRow("WorkOrder");
		 logger.log(Level.INFO,"FFF WorkOrderStates table...");
		 Row woStatesRow=dataObj.getRow("WorkOrderStates");
		 if(woStatesRow==null)
		 {
			 woStatesRow=new Row("WorkOrderStates");
		 }
		 Row wotociRow=dataObj.getRow("WorkOrderToCI");
		 if(wotociRow==null)
		 {
			 wotociRow=new Row("WorkOrderToCI");
		 }
		 woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));
		 
		 Properties headerProps=new Properties();
		 try
		 {
			 // When header parsing fails, headerProps stays empty, and only the fixed defaults and
			 // row creation below take effect.
			 headerProps = MailInterpreter.getProcessedHeaders(allHeadersMap);
	     }
	     catch (Exception headerEx)
	     {
	    	 logger.log(Level.SEVERE,"Exception while parsing the header for the email.. "+" Hence skipping headers.",headerEx);
	     }

	  	//Setting the Properties
	  	if ((headerProps.get("CATEGORYID")!=null) && (woStatesRow.get("CATEGORYID")==null))
	  	{
	  		woStatesRow.set("CATEGORYID",headerProps.remove("CATEGORYID"));
	  	}
	
	  	if ((headerProps.get("SUBCATEGORYID")!=null) && (woStatesRow.get("SUBCATEGORYID")==null))
	  	{
	  		woStatesRow.set("SUBCATEGORYID",headerProps.remove("SUBCATEGORYID"));
	  	}
	
	  	if ((headerProps.get("ITEMID")!=null) && (woStatesRow.get("ITEMID")==null))
	  	{
	  		woStatesRow.set("ITEMID",headerProps.remove("ITEMID"));
	  	}

		 // An existing queue row gets the header's queue only if it already carries one. In either
		 // case the key is removed so it cannot reach the custom fields, and CREATEDTIME is reset.
		 // Without a queue row, a new one is added for this work order.
		 if (headerProps.get("QUEUEID")!=null)
	    	   {
	    	   if(dataObj.containsTable("WorkOrder_Queue"))
	    	   {
		    	   Row woQueueRow_dup=dataObj.getRow("WorkOrder_Queue");
		    	   if(woQueueRow_dup.get("QUEUEID")!=null)
		    	   {
				    	   woQueueRow_dup.set("QUEUEID",headerProps.remove("QUEUEID"));
		    	   }
		    	   else
	    		   {
		    	   		headerProps.remove("QUEUEID");
	    		   }
		    	   woQueueRow_dup.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    		   dataObj.updateRow(woQueueRow_dup);
	    	   }
	    	   else
	    	   {
	    	        Row woQueueRow=new Row("WorkOrder_Queue");
	    	        woQueueRow.set("QUEUEID",headerProps.remove("QUEUEID"));
	    	        woQueueRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    	        woQueueRow.set("WORKORDERID",woRow.get("WORKORDERID"));
	    	        dataObj.addRow(woQueueRow);
	    	   }
	    	 }

	  //Set the asset with the user
		  if(woRow.get("CIID")==null)
		  {
			  Object ciid=null;
			  if(headerProps.get("WORKSTATIONID")!=null) //If asset is mentioned in the mail
			  {
				  // The header's workstation is turned into a CI through its Resources row; a
				  // resource id with no Resources row makes r null here.
				  Long resourceId=(Long)headerProps.remove("WORKSTATIONID"); 
		    	  Criteria resourceCriteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
		    	  DataObject dobj = ResourcesUtil.getInstance().get("Resources", resourceCriteria);
		    	  Row r = dobj.getRow("Resources");
		    	  ciid=r.get("CIID");
			  }
			  else //Else, pick the first asset associated with the user and associate.
			  {
				  if( HdServiceDeskUtil.getInstance().autoResourceAssignEnabled() && (WorkOrderUtil.getInstance().canSetAsset()))
				  {
					  // The map preserves the order returned by HdCMDBUtil, so the user's first
					  // listed asset is the one chosen.
					  LinkedHashMap<Long,String> userCIs=HdCMDBUtil.getInstance().getAssetCIsByUser(userID);
					  if(userCIs!=null && userCIs.size()>0)
					  {
						  Iterator<Long> ids=userCIs.keySet().iterator();
						  ciid=ids.next();
					  }
				  }
			  }
			  if(ciid!=null)
			  {
				  woRow.set("CIID",ciid);
				  wotociRow.set("WORKORDERID",woRow.get("WORKORDERID"));
				  wotociRow.set("CIID",ciid);
				  // The WorkOrderToCI row is added only when it was newly created here; an
				  // existing row was changed in place.
				  if(dataObj.getRow("WorkOrderToCI")==null)
				  {
					  dataObj.addRow(wotociRow);
				  }
			  }
		  }
		
		  
		  
		 	
		  //Adding the Technician and Status
		  logger.log(Level.INFO,"FFF dataObj.addRow");
		  if((headerProps.get("TECHNICIANID")!=null) && (woStatesRow.get("OWNERID")==null))
		  {
			  woStatesRow.set("OWNERID",headerProps.remove("TECHNICIANID"));
			  // ASSIGNEDTIME is stamped only when the header supplies the owner.
			  woStatesRow.set("ASSIGNEDTIME", new Long(System.currentTimeMillis()));
		  }
		
		  if((headerProps.get("STATUSID")!=null) && (woStatesRow.get("STATUSID")==null))
		  {
			  woStatesRow.set("STATUSID",headerProps.remove("STATUSID"));
		  }
		
		 if((headerProps.get("PRIORITYID")!=null) && (woStatesRow.get("PRIORITYID")==null))
		 {
			  woStatesRow.set("PRIORITYID",headerProps.remove("PRIORITYID"));
		 }
		
		 if((headerProps.get("LEVELID")!=null) && (woStatesRow.get("LEVELID")==null))
		 {
			  woStatesRow.set("LEVELID",headerProps.remove("LEVELID"));
		 }
		 
		 // Both flags are cleared on every call, whatever the row held before.
		 woStatesRow.set("ISOVERDUE",false);
		 woStatesRow.set("ISESCALATED",false);
		 
		  // The fields table name depends on MDH settings, so it is looked up each time rather
		  // than hard-coded.
		  Row wofieldsRow=dataObj.getRow(MDHSettings.getInstance().getDynamicTableName("WorkOrder_Fields"));
		  if(wofieldsRow==null)
		  {
			  wofieldsRow=new Row(MDHSettings.getInstance().getDynamicTableName("WorkOrder_Fields"));
		  	  wofieldsRow.set("WORKORDERID",woRow.get("WORKORDERID"));
		  }
		  
		  	//Setting the custom fields
		    Enumeration e = headerProps.propertyNames();
		    while(e.hasMoreElements())
		    {
		        String propKey=(String)e.nextElement();
		        try
		        {
		        		// Each remaining header property is written as a column of the fields row.
		        		// A key that is not a column throws, and that key alone is logged and
		        		// skipped.
		        		wofieldsRow.set(propKey,headerProps.get(propKey));
		        }
		        catch(Exception ee)
		        {
		            logger.log(Level.SEVERE,"Exception while trying to set additional fields : {0}",ee);
		        }
		    }
		
		  //Adding the rows to the dataobject  
		  if(dataObj.getRow("WorkOrderStates")==null)
		      dataObj.addRow(woStatesRow);
		    	  
		  if(dataObj.getRow(MDHSettings.getInstance().getDynamicTableName("WorkOrder_Fields"))==null)
		      dataObj.addRow(wofieldsRow);
	  
	 	return dataObj; 
	 }
	 
	/**
	 * Looks up Notification rows whose MESSAGEID equals the reply id or the message id. It returns
	 * their NOTIFICATIONIDs under "replyid_notifId" and "messageid_notifId", and a
	 * NOTIFICATIONTYPE under "notificationtype". A null id is left out of the search, and no match
	 * gives an empty map. Exceptions are printed and rethrown.
	 */
	public HashMap getNotificationId(String replyID,String messageID) throws Exception
	{
		HashMap notifIDMap = new HashMap();
		ArrayList idList =new ArrayList();
		
		if(replyID!= null)
		{
		    idList.add(replyID);
		}
		if(messageID !=null)
		{
		    idList.add(messageID);
		}
		try
		{
			Criteria crit = new Criteria(Column.getColumn("Notification", "MESSAGEID"), idList.toArray(), 8,false);
			DataObject notifyDO = DataAccessUtil.getInstance().get("Notification",crit);
			logger.log(Level.FINE,"notifiction do using messageid and replyid::{0}",new Object[]{notifyDO});
			if(!notifyDO.isEmpty())
			{
				Criteria crit1 = new Criteria(Column.getColumn("Notification", "MESSAGEID"), replyID, 0);
				Criteria crit2 = new Criteria(Column.getColumn("Notification", "MESSAGEID"), messageID, 0);
				Row replyIdRow = notifyDO.getRow("Notification",crit1);
				logger.log(Level.INFO,"replyidrow::"+replyIdRow);
				if(replyIdRow!=null)
				{
					notifIDMap.put("replyid_notifId", replyIdRow.get("NOTIFICATIONID"));
				}
				Row messageIdRow = notifyDO.getRow("Notification",crit2);
				logger.log(Level.INFO,"messageidrow::"+messageIdRow);
				if(messageIdRow!=null)
				{
					notifIDMap.put("messageid_notifId", messageIdRow.get("NOTIFICATIONID"));
				}
				// The type is taken from whichever row getRow returns for either id, so when both
				// match, the row chosen is the one getRow picks.
				Criteria crit3 = crit1.or(crit2);
				Row notificationTypeRow = notifyDO.getRow("Notification",crit3);
				if(notificationTypeRow!=null)
				{
					notifIDMap.put("notificationtype", notificationTypeRow.get("NOTIFICATIONTYPE"));
				}
				logger.log(Level.INFO,"hashmap with notificationid::{0}",new Object[]{notifIDMap});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return notifIDMap;
	}

	/**
	 * Returns "Request" or "Change" depending on whether the notification is linked in
	 * Notify_WorkOrder or Notify_Change, or null for neither. The tables are checked in HashMap
	 * order, so when both hold the id, which module is returned is not fixed.
	 */
	public String getModuleFromHeader(Long notificationID) throws Exception
	{
		String module =null;
		HashMap tableMap = new HashMap();
		tableMap.put("Notify_WorkOrder","Request");
		tableMap.put("Notify_Change","Change");

		Iterator iter = tableMap.keySet().iterator();
		while(iter.hasNext())
		{
			String tableName = (String)iter.next();
			String columnName = "NOTIFICATIONID";
			Criteria crit = new Criteria(Column.getColumn(tableName, columnName), notificationID, 0);
			DataObject notifyDO = DataAccessUtil.getInstance().get(tableName,crit);
			if(!notifyDO.isEmpty())
			{
				module =(String)tableMap.get(tableName);
				break;
			}
		}
		return module;
	}

	/**
	 * Splits the References header on ">" and adds it back after trimming, so "<a@x> <b@y>" gives
	 * "<a@x>" and "<b@y>". It returns "Request" when any of these message ids belongs to a parent
	 * work order, otherwise null.
	 */
	public String getModuleFromReferenceHeader(String referencesHeader) throws Exception
	{
		String module = null;
		String[] refHeader = referencesHeader.split(">");
		ArrayList referenceMsgIdList = new ArrayList();
		for(String msgId : refHeader)
		{
			referenceMsgIdList.add(msgId.trim()+">");
		}
		if(!referenceMsgIdList.isEmpty())
		{
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WO_TO_MESSAGEID"));
			sq.addSelectColumn(Column.getColumn("WO_TO_MESSAGEID","*"));
			Join woJoin = new Join("WO_TO_MESSAGEID","WorkOrder",new String[] {"WORKORDERID"},new String[] {"WORKORDERID"},1);
			sq.addJoin(woJoin);
			Criteria crit = new Criteria(Column.getColumn("WO_TO_MESSAGEID","MESSAGEID"),referenceMsgIdList.toArray(),8);
			crit = crit.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), true, 0));
			sq.setCriteria(crit);
			DataObject dobj = DataAccessUtil.getInstance().get(sq);
			if(!dobj.isEmpty() && dobj.containsTable("WO_TO_MESSAGEID"))
			{
				module = "Request";
			}
		}
		return module;
	}

	/**
	 * Reads the record id between the first two base delimiters of the subject. The text there
	 * must contain the module's delimiter followed by "-". With base "##" and module delimiter
	 * "REQ", "Re: ##REQ-123##" gives 123. A missing delimiter, a missing module prefix or a
	 * non-numeric id returns null. Other modules return that id directly. For requests, the parent
	 * from ConversationUtil is used; when there is none, the id itself is returned only if
	 * checkTrash accepts it, otherwise null.
	 */
	public Long getParentIdFromTitle(String subject,String module) throws Exception
	{
		String baseDelimiter = DelimiterUtil.getInstance().getModuleBasedDelimiter("BaseDelimiter");
		String moduleDelimiter = DelimiterUtil.getInstance().getModuleBasedDelimiter(module)+"-"; 

	    logger.log(Level.INFO,"baseDelimiter::{0}::moduleDelimiter::{1}",new Object[]{baseDelimiter,moduleDelimiter});
	    int i = subject.indexOf(baseDelimiter);
	    Long parentId = null;

	    if(i != -1) 
	    {
	        int j = subject.indexOf(baseDelimiter, i + baseDelimiter.length());
	        if(j != -1) 
	        {
	                String idWithModuleDelimiter = subject.substring(i + baseDelimiter.length(), j);
					if(!idWithModuleDelimiter.contains(moduleDelimiter))
					{
						return null;
					}
					// replace removes every occurrence of the module prefix, and what remains must
					// parse as a long.
					String idAlone = idWithModuleDelimiter.replace(moduleDelimiter,"");
	                Long parentIdStr ; 
	                try
	                {
	                	parentIdStr =Long.parseLong(idAlone);
	                }
	                catch(NumberFormatException nfe)
	                {
	                	return null;
	                }
					logger.log(Level.INFO,"Parent woId with module delimiter in subject : {0}",parentIdStr);
					if(module.equals("Request"))
					{
						try
						{
							parentId = ConversationUtil.getInstance().getParentWoId(parentIdStr);
							if(parentId==null && WorkOrderUtil.getInstance().checkTrash(parentIdStr))
							{
								parentId = parentIdStr;
								logger.log(Level.INFO,"Parent woId in subject to be returned : {0}",parentId);
								return parentId;
							}
						}
						catch(NumberFormatException e)
						{
							logger.log(Level.SEVERE,"The subject : {0} is not properly formed for a thread.",subject);
						}
					}
					else
					{
						parentId = parentIdStr;
						logger.log(Level.INFO,"For other than request module Parent id is returned from subject : {0}",parentId);
					}
				}
			}
			logger.log(Level.INFO,"Parent Id : {0}",parentId);
	    	return parentId;
	  
	}
	
	/**
	 * Same as getParentIdFromTitle for subjects without a module prefix, such as "##123##". The
	 * number between the first two base delimiters is resolved to its parent work order, or kept
	 * when there is no parent and checkTrash accepts it.
	 */
	public Long getParentIdFromOldTitle(String subject) throws Exception
	{
		String baseDelimiter = DelimiterUtil.getInstance().getModuleBasedDelimiter("BaseDelimiter");

	    logger.log(Level.INFO,"baseDelimiter inside oldtitle::{0}",new Object[]{baseDelimiter});
	    int i = subject.indexOf(baseDelimiter);
	    Long parentId = null;

	    if(i != -1) 
	    {
	        int j = subject.indexOf(baseDelimiter, i + baseDelimiter.length());
	        if(j != -1) 
	        {
	            	String idAlone = subject.substring(i + baseDelimiter.length(), j);
	                Long parentIdStr ;
	                try
	                {
	                	parentIdStr =Long.parseLong(idAlone);
	                }
	                catch(NumberFormatException nfe)
	                {
	                	return null;
	                }
					logger.log(Level.INFO,"Parent woId with delimiter in subject : {0}",parentIdStr);
					try
					{
						parentId = ConversationUtil.getInstance().getParentWoId(parentIdStr);
						if(parentId==null && WorkOrderUtil.getInstance().checkTrash(parentIdStr))
						{
							parentId = parentIdStr;
							logger.log(Level.INFO,"Parent woId in subject to be returned : {0}",parentId);
							return parentId;
						}
					}
					catch(NumberFormatException e)
					{
						logger.log(Level.SEVERE,"The subject : {0} is not properly formed for a thread.",subject);
					}
				}
			}
			logger.log(Level.INFO,"Parent Id from subject: {0}",parentId);
	    	return parentId;
	  
	}
	/**
	 * Removes every case-insensitive occurrence of matchString, re-scanning from the start after
	 * each cut. Text that a removal joins into a new match is therefore removed too: "aabcbc" with
	 * "abc" becomes "". matchString must be non-empty: an empty one matches at index 0 on every
	 * call and the recursion never ends.
	 */
	public String replaceParseString(String wholeString,String matchString)
	{
		int index = wholeString.toLowerCase().indexOf(matchString.toLowerCase());

		if(index > -1)
		{
			wholeString = wholeString.substring(0,index) + wholeString.substring((index+matchString.length()),wholeString.length());
			return replaceParseString(wholeString,matchString);
		}
		
		return wholeString;
	}
	
	public String getKeywordForTechReplyExclusion() throws Exception
	{
		// Falls back to "" when the keyword is not configured.
		String keyword = GlobalConfigUtil.getInstance().getGlobalConfigValue("KEYWORD_FOR_TECH_REPLY_EXCLUDE","EMailNotification", "");
		return keyword;
	}
	
	/**
	 * Resolves the sender to a user id for request creation. A null id, meaning the user could not
	 * be found or added, is written to the error log with the mail's details, reported as a system
	 * error, and null is returned so the mail is dropped. An id of 0 marks an unknown user and
	 * also returns null, but without the error entries.
	 */
	public Long contactAdditionCheck(String fromAddress, String toAddress,
			String sendersName, String subject, String mailContent) throws Exception
	{
		Long userID=getAddedUserID(fromAddress,toAddress,sendersName);
		if(userID==null)
		{
			logger.log(Level.SEVERE,"FFF User Does not exist. SO RETURNING and dropping the email.");
   	    	
   	    	String str = "Error while fetching user info for the <br>[Email Address] : " + fromAddress + " <br>[Sender's Name] : " + sendersName + " <br>[Email Subject] :  " + subject + " <br> Hence request is not getting generated out of the e-mail.  <br><br>[Email Content] : <br>" + mailContent + "<br>";
   	    	HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Unable to fetch contact.", str);
   	    	WorkOrderUtil.getInstance().notifySystemError("Warning : Mail fetching", str);
   	    	return null;
		}
		else
		{
			if(userID.equals(0L))
			{
				logger.log(Level.INFO,"Unknown user so not create request");
   	    	    return null;
			}
			return userID;
		}
		
	}
	
	public boolean checkNewRequestRestriction(String fromAddress,String subject) throws Exception
	{
		HashMap propsMap = MailUtilities.getInstance().getCommonMailProperties();
		 Boolean noNewEmailRequestCreationAllowed = (Boolean)propsMap.get("disablenewrequest");
		 if(noNewEmailRequestCreationAllowed)
		 {
			 String allowedMailList = (String)propsMap.get("exceptionlist");
			 if(allowedMailList==null)
			 {
				 allowedMailList = "";
			 }
			 allowedMailList = new StringBuilder(",").append(allowedMailList.toLowerCase()).append(",").toString();
			 String fromAddressTemp=new StringBuilder(",").append(fromAddress.toLowerCase()).append(",").toString();
			 String fromDomainAddress=null;
			 if(fromAddress != null && !fromAddress.trim().equals("") && (fromAddress.contains("@")))
			 {
				 fromDomainAddress = new StringBuilder(",*").append(fromAddress.substring(fromAddress.indexOf("@")).toLowerCase()).append(",").toString();
			 }
			 if(!((fromDomainAddress!=null) && (allowedMailList.contains(fromDomainAddress)))&& !(allowedMailList.contains(fromAddressTemp)))
			 {
				 HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request is not created for mail sent from :: " + fromAddress + " with subject :: " + subject, "Request creation by Mail is not allowed. Hence, mail sent from " + fromAddress + "is not created as a request");
				 return false;
			 }
		 }
		 return true;
	}
	
	/**
	 * Fills the rejection subject and body templates with the sender's name, address and subject,
	 * and mails them to the sender as a system notification. A send failure is logged and written
	 * to the Admin error log but does not stop the method. The closing Request error-log entry is
	 * always written.
	 */
	public void sendRequestRejectionMail(String fromAddress,String subject) throws Exception
	{
		String messageID=null;
		String rejNotiSub = NotificationStringParser.getInstance().getSubjectConfiguration("RequestRejection_E-Mail");
		String rejNotiDesc = NotificationStringParser.getInstance().getContentConfiguration("RequestRejection_E-Mail");
		Long findUserID = ServiceDeskUtil.getInstance().getUserIdForMail(fromAddress);
		String findUserName = null;
		// A known user is named from the user record; otherwise getSendersName turns the address's
		// local part into the name.
		if(findUserID != null)
		{
			findUserName = HdServiceDeskUtil.getInstance().getUserName(findUserID);
		}
		else
		{
			findUserName = MailAPI.getInstance().getSendersName(fromAddress, "Not Provided");
		}
		HashMap userInfoMap = new HashMap();
		userInfoMap.put("username",findUserName);
		userInfoMap.put("email",fromAddress);
		userInfoMap.put("subject",subject);
		rejNotiSub = NotificationStringParser.getInstance().getRejectNotificationString(rejNotiSub, userInfoMap);
		rejNotiDesc = NotificationStringParser.getInstance().getRejectNotificationString(rejNotiDesc, userInfoMap);
	    OutgoingMailBuilder mailBuilder = new OutgoingMailBuilder().setSystemNotification(true).setToAddress(fromAddress);
	    try
	    {
	    	if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification())
	    	{
	        	// "\r\n" is replaced before "\n", so a CRLF becomes one <br> and not two.
	        	rejNotiSub = rejNotiSub.replaceAll("\r\n","<br>");
	        	rejNotiSub = rejNotiSub.replaceAll("\n","<br>");
	        	rejNotiDesc = rejNotiDesc.replaceAll("\r\n","<br>");
	        	rejNotiDesc = rejNotiDesc.replaceAll("\n","<br>");
	    	    mailBuilder.setContentType("text/html");
	        }
	    	mailBuilder.setTitle(rejNotiSub).setDescription(rejNotiDesc);
	    	OutgoingMail mail = mailBuilder.build();
	        messageID = NotificationFactory.getInstance().sendMail(mail);
	    }
	    catch(Exception e)
	    {
	        String msg = "Exception while trying to send notification for mail request restriction to " + fromAddress;
	        logger.log(Level.SEVERE, msg, e);
	        HdServiceDeskUtil.getInstance().populateErrorLog("Admin", msg + " " + e.getMessage(), "");
	    }
	    logger.log( Level.INFO," request reject messageID :: {0}",messageID);
	    String errorlogStr = "Restriction in new mail request creation from mail address: " + fromAddress + ". <br>[Email Subject] :  <br>" + subject + ".<br><br>";
	    HdServiceDeskUtil.getInstance().populateErrorLog("Request", "Restriction in new mail request creation", errorlogStr);
	}


	/**
	 * Returns "Approval" only when the approval-prediction AI action module is enabled and the
	 * notification has type REQ_APPROVAL. Otherwise, and on any exception, which is only logged,
	 * it returns null.
	 */
	public String getModuleForApproval(Long notifyId)
	{
		String module = null;

		try
		{
			AIModule aimodule=AIModuleDAO.getInstance().getActionEnabledModule("general","approvalprediction",true);
			if(aimodule!=null){
				Criteria crit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notifyId , 0);
				crit = crit.and(new Criteria(Column.getColumn("Notification", "NOTIFICATIONTYPE"), "REQ_APPROVAL" , 0)); 

				DataObject notifyDO = ResourcesUtil.getInstance().get("Notification",crit);
				if(!notifyDO.isEmpty())
				{
					module = "Approval";
				}
			}
		}

		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception occurs while cheking inreplyTo in Approval messageid table ##  {0}",ex);
		}


		return module;

	}

	/**
	 * Returns the FROMEMAILID of the first outgoing alias when the selected server is javamail, or
	 * of the first EWS server row when it is ews. Null is returned when the matching table is
	 * empty, for any other server type, or on an exception.
	 */
	public String getOutGoingEmail()
	{
		String fromEmailId = null;

		try 
		{
			String selectedServer = MailUtilities.getInstance().getSelectedOutgoingServer();
			DataObject aliasesDO = MailUtilities.getInstance().getOutgoingMailAliases();
			DataObject ewsDO  = DataAccessUtil.getInstance().get("OutgoingEWSServer", (Criteria) null);

			if ("javamail".equalsIgnoreCase(selectedServer) && !aliasesDO.isEmpty()) //No I18N
			{
				fromEmailId = (String) aliasesDO.getFirstValue("OutgoingMailAliases", "FROMEMAILID"); //No I18N
			}
			else if ("ews".equalsIgnoreCase(selectedServer) && !ewsDO.isEmpty()) //No I18N
			{
				fromEmailId = (String) ewsDO.getFirstValue("OutgoingEWSServer", "FROMEMAILID"); //No I18N
			} 
		} catch (Exception ex) {
			logger.log(Level.INFO,"Exception occurs while getting outgoing email address");
		}

		return fromEmailId;
	}

	/**
	 * Reduces a reply to its newest text and returns it as plain text. Quoted history is cut at
	 * the first div or br block that contains the outgoing address, then at the last "From:" or
	 * "---- On", and signatures are removed. These cuts need a known outgoing address. On an
	 * exception the stack trace is printed and the content is returned as far as it had been
	 * processed.
	 */
	public String getCurrentMailContent(String mailContent)
	{
		try
		{
			logger.log(Level.INFO,"initial mailcontent::222::"+mailContent);
			// ".*" does not cross line breaks here, so only the rest of the line that starts with
			// "<blockquote" is removed.
			mailContent = mailContent.replaceAll("<blockquote.*","");

			String outgoingEmail = getOutGoingEmail();
			logger.log(Level.INFO,"outgoingmail::"+outgoingEmail);
			if(outgoingEmail!=null)
			{

				int position;
				// The outgoing address is placed into the regex as it is, so a "." in it matches
				// any character.
				String patternStr[] = {"<div((?!<\\/div>).)*?"+outgoingEmail+".*?\\/div>","<br((?!<br>).)*?"+outgoingEmail+".*?<br>"}; //No I18N
				for(int i=0;i < patternStr.length;i++)
				{ 

					Pattern pattern = Pattern.compile(patternStr[i]);
					logger.log(Level.INFO,"pattern::"+pattern);
					Matcher matcher = pattern.matcher(mailContent);
					logger.log(Level.INFO,"matcher::"+matcher);
					if(matcher.find())
					{
						position = matcher.start();
						logger.log(Level.INFO,"posi::"+position);
						mailContent = mailContent.substring(0, position);
						logger.log(Level.INFO,"mcontent::"+mailContent);
					}

				}

				logger.log(Level.INFO,"mailcontent after pattern removal::"+mailContent);

				int startIndex = mailContent.lastIndexOf("From:"); //No I18N
				// A "From:" at position 0 also falls back to "---- On", and a cut happens only for
				// a match after the start, so the content is never emptied this way.
				if(startIndex<=0)
				{
					startIndex = mailContent.lastIndexOf("---- On"); //No I18N
				}

				if(startIndex>0)
				{
					mailContent = mailContent.substring(0, startIndex);
				}
				logger.log(Level.INFO,"mailcontent after from/on pattern removal::"+mailContent);

				mailContent = SignatureRemoval.signatureRemovalAPI(mailContent);
				logger.log(Level.INFO,"signature removal end::"+mailContent);

			}

			mailContent = HtmlParser.getInstance().getPlainTextFromHtml(mailContent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return mailContent;
	}

	/**
	 * True only when the approval-prediction action is enabled and the reply id is stored in
	 * Approval_Messageid; false otherwise or on an exception.
	 */
	public boolean isApprovalEmailReply(String replyId)
	{
		Boolean isApprovalReply = false;

		try
		{
			Boolean isZiaActionEnabled = AIModuleDAO.getInstance().isZiaActionEnabled("general","approvalprediction");
			if(isZiaActionEnabled){
				Criteria crit = new Criteria(Column.getColumn("Approval_Messageid", "MESSAGEID"), replyId , 0);
				isApprovalReply = ! ResourcesUtil.getInstance().get("Approval_Messageid",crit).isEmpty();
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception occurs while cheking inreplyTo in Approval messageid table ##  {0}",ex);
		}

		return isApprovalReply;	
	}

	/**
	 * Exact, case-sensitive match against three approval notification types; a null type gives
	 * false.
	 */
	public Boolean isApprovalResponse(String notificationType)
	{
		ArrayList typeArray = new ArrayList();
		typeArray.add("REQ_APPROVAL");
		typeArray.add("POPendingApproval");
		typeArray.add("PRPendingApproval");

		return typeArray.contains(notificationType);
	}


	/**
	 * Replaces approval links in "mail_content" with the token "ApprovalUrl", both as anchors and
	 * as bare URLs followed by whitespace. The four link families are tried in order, and each
	 * later family runs only while the length is unchanged, which is the sign that nothing has
	 * been replaced yet. A missing "mail_content" throws inside the try and leaves the map
	 * unchanged.
	 */
	public void removeApprovalLink(HashMap mailMAP)
	{
		try
		{
			String mailContent = (String)mailMAP.get("mail_content");
			int size = mailContent.length();
			mailContent = mailContent.replaceAll("<a((?!</a>).)*?approval\\/Approve.jsp.*?\\/a>","ApprovalUrl");
			mailContent = mailContent.replaceAll("http((?!\\s).)*?approval\\/Approve.jsp.*?\\s","ApprovalUrl");
			if(size==mailContent.length())
			{
				mailContent = mailContent.replaceAll("<a((?!</a>).)*?sd\\/[Cc]hangeDetails.sd.*?\\/a>","ApprovalUrl");
				mailContent = mailContent.replaceAll("http((?!\\s).)*?sd\\/[Cc]hangeDetails.sd.*?\\s","ApprovalUrl");
			}
			if(size==mailContent.length())
			{
				mailContent = mailContent.replaceAll("<a((?!</a>).)*?\\/POApproval.*?\\/a>","ApprovalUrl");
				mailContent = mailContent.replaceAll("http((?!\\s).)*?\\/POApproval.*?\\s","ApprovalUrl");
			}
			if(size==mailContent.length())
			{
				mailContent = mailContent.replaceAll("<a((?!</a>).)*?\\/PRApproval.*?\\/a>","ApprovalUrl");
				mailContent = mailContent.replaceAll("http((?!\\s).)*?\\/PRApproval.*?\\s","ApprovalUrl");
			}
			mailMAP.put("mail_content",mailContent);
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception occurs while replacing approvaL link from mail {0} ",ex);
		}
	}

	/**
	 * Records one stripped-attachment entry in the thread-local map as strippedAttachments, then
	 * childKey, then key to value. It does this only when sendAttachmentStrippedNotification is
	 * configured true. sendAttachmentStrippedNotificationMail reads the child maps "attachmentMap"
	 * and "workOrderList". With a null childKey, only the parent map is stored back.
	 */
	public void addToAttachmentMapInThreadLocal(String childKey , Object key,Object value)
	{
		try
		{
			if(Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("sendAttachmentStrippedNotification","EMAIL_PROCESSING")))
			{
				String parentKey = "strippedAttachments";

				HashMap threadLocalMap = SDPThreadLocal.get();

				if(threadLocalMap == null)
				{
					threadLocalMap = new HashMap();
				}
				HashMap parentMap = (HashMap) threadLocalMap.get(parentKey);

				if(parentMap ==null)
				{
					parentMap = new HashMap();
				}

				if(childKey!=null)
				{
					HashMap childMap = (HashMap) parentMap.get(childKey);
					if(childMap == null)
					{
						childMap = new HashMap();
					}
					// Keep duplicate names apart; the suffix is cut off again when the mail is built
					if(childMap.get(key)!=null)
					{
						key = key + "_!@#$"+ System.nanoTime();
					}
					childMap.put(key, value);
					parentMap.put(childKey, childMap);
				}

				threadLocalMap.put(parentKey,parentMap);
			}
		}  
		catch(Exception ex)
		{
			ex.printStackTrace();
		}	  
	}


	/**
	 * Sends the stripped-attachment notice only when the thread-local map holds both
	 * "attachmentMap" and "workOrderList". It replies to the mail's sender with its subject and
	 * message id and reports the configured attachment size limit. Any exception is only printed.
	 */
	public void sendAttachmentStrippedNotificationMail(HashMap mailMap)
	{
		try
		{
			HashMap strippedAttachmentMap = SDPThreadLocal.get();
			if(strippedAttachmentMap != null)
			{
				strippedAttachmentMap = (HashMap) strippedAttachmentMap.get("strippedAttachments");
				if(strippedAttachmentMap !=null)
				{
					HashMap attachmentMap = (HashMap) strippedAttachmentMap.get("attachmentMap");
					if(attachmentMap!=null)
					{
						HashMap workOrderMap = (HashMap) strippedAttachmentMap.get("workOrderList");
						if(workOrderMap !=null)
						{
							sendAttachmentStrippedNotificationMail(attachmentMap, workOrderMap, (String)mailMap.get("subject"), (String)mailMap.get("message_id"), (String) mailMap.get("from_address"),HdServiceDeskUtil.getInstance().getFileAttachmentSize());
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds an HTML notice listing the affected requests and the dropped attachments and sends it
	 * as a reply to messageId. Request ids are the workOrderMap keys, which must be Long, and
	 * conversation ids are their values. After sending, a REQREPLY notification with the new
	 * message id is recorded and linked to each request. Any failure is printed and not rethrown.
	 */
	public void sendAttachmentStrippedNotificationMail(HashMap attachmentMap ,HashMap workOrderMap,String subject,String messageId,String toAddress,String maxMbSize)
	{
		logger.log(Level.INFO, "Going to send attachment stripped notification");
		try
		{
			String title = "Attachment dropped due to size restrictions";
			StringBuilder sb = new StringBuilder();
			sb.append("<html><body><p>Hi,</p>").append("<br/>").append("<p>We have created your request without the following attachment because it exceeded the configured size limit, which is ").append(maxMbSize).append(" MB</p>").append("<br/>").append("<p>Request Details are as follows : </p>").append("<br/>").append("<p>Subject : ").append(escapeHtml(subject)).append("</p>");
			if(workOrderMap != null)
			{
				Object key;
				Object value;
				// One request is shown as plain paragraphs; two or more, or none, go into a
				// bulleted list.
				if(workOrderMap.size() == 1)
				{
					Iterator iter = workOrderMap.keySet().iterator();
					while(iter.hasNext())
					{
						key = iter.next();
						sb.append("<p>Request ID : ").append(key).append("</p>");
						if((value = workOrderMap.get(key))!=null)
						{
							sb.append("<p>Conversation ID : ").append(value).append("</p>");
						}
					}
				}
				else
				{
					sb.append("<ul>");
					Iterator iter = workOrderMap.keySet().iterator();
					while(iter.hasNext())
					{
						key = iter.next();
						sb.append("<li><p>Request ID : ").append(key).append("</p>");
						if((value = workOrderMap.get(key))!=null)
						{
							sb.append("<p>Conversation ID : ").append(value).append("</p>");
						}
						sb.append("</li>");
					}
					sb.append("</ul>");
				}

			}
			sb.append("<br/>").append("<p>Attachment Details are as follows : </p>").append("<ul>");
			if(attachmentMap != null)
			{
				Iterator iter = attachmentMap.keySet().iterator();
				Object key;
				String name;
				int index;
				while(iter.hasNext())
				{
					key = iter.next();
					name = (String) key;
					// Cuts off the suffix that addToAttachmentMapInThreadLocal adds to duplicate
					// names, so both copies show the original name.
					if((index = name.indexOf("_!@#$")) !=-1)
					{
						name = name.substring(0,index);
					}
					sb.append("<li><p>Name : ").append(escapeHtml(name)).append("</p>").append("<p>Size    : ").append(attachmentMap.get(key)).append("</p>").append("</li>");
				}
			}
			sb.append("</ul>").append("<br/>").append("<p>To add the attachment to the Request / conversation, reconfigure the attachment size limit in the application. You can also contact your system administrator for more information.</p>").append("<br/>").append("</body></html>");

			OutgoingMailBuilder builder3 = new OutgoingMailBuilder();
			OutgoingMail outgoingMail = builder3.setTitle(title).setDescription(sb.toString()).setToAddress(toAddress).setInReplyTo(messageId).setContentType("text/html").build();
			messageId = NotificationFactory.getInstance().sendMail(outgoingMail);
			if(workOrderMap != null)
			{
				Object key;
				Iterator iter = workOrderMap.keySet().iterator();
				while(iter.hasNext())
				{
					key = iter.next();
					Long notificationID = NotificationFactory.getInstance().populateNotificationTable(ServiceDeskUtil.getInstance().getUserIdForMail(toAddress),null,title,sb.toString(),"REQREPLY",messageId,toAddress,null,null,null,"Request",true); 
					HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID,(Long)key,"REQREPLY",false);

				}
			}
			logger.log(Level.INFO, "Attachment stripped notification sent successfully");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Escapes the five HTML-special characters, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 * Null is returned as null.
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
		{
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch(ch)
			{
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}

	/**
	 * Sets the "strippedAttachments" entry of the thread-local map to null, so a later mail
	 * handled on the same thread starts without these entries.
	 * sendAttachmentStrippedNotificationMail then finds no parent map and sends nothing.
	 */
	public void removeAttachmentMapFromThreadLocal()
	{
		logger.log(Level.FINE,"Going to clear attachmentMap in threadlocal");
		try
		{
			HashMap threadLocal = SDPThreadLocal.get();
			logger.log(Level.FINE,"Existing map :: "+threadLocal);
			if(threadLocal!=null)
			{
				threadLocal.put("strippedAttachments", null);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
