/*
 * Expands '$' placeholders in notification subjects and bodies into values from a persistence
 * DataObject, and supplies the option lists, configuration lookups and HTML fragments around that
 * step. getNotificationString splits a template at each '$', matches the following word by prefix
 * and resolves most names through getParsedString, which asks getColumnForOption for a
 * 'Table.COLUMN' path and getValue for the formatted first value. A few names instead build URLs,
 * query history or recipient tables, or store a random close key on the work order.
 * getSolutionNotificationString and the replace* methods fill solution, organisation, product,
 * contact, notes and time-entry placeholders, masking literal '$' around regex replacement.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.reports.utils.TimeFormat;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;

public class NotificationStringParser
{
	/**
	 * Created eagerly when the class loads, so getInstance never has to build it and never returns
	 * null. The class keeps no per-call state in fields, so one instance serves every caller.
	 */
	private static NotificationStringParser nsp = new NotificationStringParser();
	private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());
	/**
	 * Acts both as the StringTokenizer delimiter and as the character written back for unmatched
	 * names and doubled markers. Changing it changes the placeholder syntax of every template
	 * parsed by getNotificationString, and getSolutionNotificationString keeps its own local copy
	 * with the same value.
	 */
	private static String tokenizerString = "$";
	/**
	 * Shared source of close-link keys. One value is drawn per getNotificationString call and
	 * reused for every $RequestCloseLink in that template, so two close links in one mail carry
	 * the same key.
	 */
	private static final SecureRandom closeKeyRandom = new SecureRandom();
	
	/**
	 * Private so that nsp stays the only instance; callers go through getInstance.
	 */
	private NotificationStringParser()
	{
	}

	/**
	 * Returns the instance built at class load; the synchronized modifier only adds a monitor
	 * acquisition, nothing is created here.
	 */
	public static synchronized NotificationStringParser getInstance()
	{
		return nsp;
	}
	
	/**
	 * Start of an overload chain: each overload forwards with null or false for the arguments it
	 * lacks, ending at the nine-argument version that does the work.
	 */
	public String getNotificationString(DataObject dObject , String notifString) throws Exception
	{
		return getNotificationString(dObject,notifString,null);
	}

	
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,null);
	}
	
	/**
	 * resetUrl is read only for $ResetPassword, where getColumnForOption turns it into the text
	 * that is inserted.
	 */
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,resetUrl,null,null,null );
	}
	
	/**
	 * notifID, ccNotifyTempID and lastMailType steer $Description, $CreatedDate, $To and $Cc
	 * toward stored notification or work order data instead of the passed DataObject.
	 */
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType) throws Exception
	{
	    return getNotificationString(dObject,notifString,requesterID,resetUrl,notifID,ccNotifyTempID,lastMailType,false);
	}
	
	/**
	 * isConversation switches request-scoped placeholders such as $RequestId, $CreatedDate,
	 * $Description, $Cc and the request links to the Conversation tables; loggedInUserName stays
	 * null from here.
	 */
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType,boolean isConversation) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,resetUrl,notifID,ccNotifyTempID,lastMailType,isConversation,null);
	}
	
	/**
	 * Walks the template with a one-token memory: isPreviousToken records that the last token was
	 * a lone '$', so the next text token is read as a placeholder name. Names are recognised by
	 * prefix, so '$Title,' yields the title followed by ','. Unrecognised names are written back
	 * as '$' plus the token, and a '$' right after another '$' is written literally, so '$$x'
	 * comes out as '$$x'.
	 */
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType, boolean isConversation,String loggedInUserName) throws Exception
	{
		logger.log(Level.INFO,"String to be parsed : {0}",notifString);

		// A null template or an empty DataObject returns an empty string before any tokenizing or
		// database work.
		if (notifString==null || dObject.isEmpty())
		{
			return "";
		}

		// returnDelims true makes each '$' its own token: 'Dear $ContactName, hi' gives 'Dear ',
		// '$', 'ContactName, hi'. Spaces are not delimiters, which is why names such as 'Contract
		// Name' may contain a space and why the text after a name stays in the same token.
		StringTokenizer st = new StringTokenizer(notifString, tokenizerString, true);

		logger.log(Level.FINE,"Token count : {0}",new Integer(st.countTokens()));
		StringBuffer sb = new StringBuffer();
		
		// An empty template yields no tokens and returns the empty buffer.
		if (!st.hasMoreTokens())
		{
			return sb.toString();
		}
		// Masking with Long.MAX_VALUE clears the sign bit, so the key lies between 0 and 2^63-1
		// and prints without a minus sign in the close URL. It is drawn on every call, whether or
		// not the template has a close link.
		Long key = closeKeyRandom.nextLong() & Long.MAX_VALUE;
		String str = null;
		// True only right after a lone '$' token; every text token resets it at the end of the
		// iteration.
		boolean isPreviousToken = false;
		while (st.hasMoreTokens())
		{
			str = st.nextToken();
			logger.log(Level.INFO,"Token : {0} " + str);
			// Text token: either a placeholder name that follows a '$' or ordinary template text
			// copied as is.
			if (!str.equals(tokenizerString))
			{	
				if (isPreviousToken)
				{
					String temp = null;
					Long temp1 = null;
					// The prefix tests run in this order and the first match wins, so a name that
					// begins with an earlier name is taken by the earlier branch. '$Comments'
					// reaches the Comments branch before Comment, and a token such as '$Today'
					// that no earlier branch claims is read as $To followed by the text 'day'.
					if(str.startsWith("ServerAliasURL"))
					{
						temp = ServiceDeskUtil.getInstance().getScheme()+ "://" +ServiceDeskUtil.getInstance().getSDWebUrl();
						logger.log(Level.FINE, "ServerAliasURL : {0}", temp);
						sb.append(temp) ;

						// i is the length of the placeholder name, 14 letters for
						// 'ServerAliasURL'; appendIfNeeded then copies whatever follows the name
						// in the token, such as punctuation or the next words of the template.
						// Every branch below follows this pattern with its own length.
						int i = 14;
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("AppName"))
					{
						// The product name comes from SDDataManager and does not depend on the
						// passed DataObject.
						sb.append(SDDataManager.getInstance().getProductName());
						logger.log(Level.FINE, "AppName : {0}", temp);

						int i = 7;
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("ContactName"))
					{
						int i = 11;
						// Conversation mails go through the conversation overload, but
						// getColumnForOption maps ContactName to AaaUser.FIRST_NAME in both modes,
						// so the value is read from the same column either way.
						if(isConversation)
						{
						   temp = getParsedString(dObject, str.substring(0, i),null,true); 
						}
						else
						{
						   temp = getParsedString(dObject, str.substring(0, i)); 
						}
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("AccountManager"))
					{
						int i = 14;
						// AccountManager maps to the AccManager alias, so the caller's DataObject
						// must hold a table under that alias for a value to appear.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}
					else if(str.startsWith("LoginName"))
					{
						int i = 9;
						// Resolves to AaaLogin.NAME; mailRequesterOnLoginInfo adds that row before
						// parsing.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}
					else if(str.startsWith("LoginPassword"))
					{
						int i = 13;
						// Resolves to AaaPassword.PASSWORD; mailRequesterOnLoginInfo adds a row
						// holding the plain password, so this placeholder puts it into the mail
						// text.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("RequestId"))
					{
						int i = 9;
						// Reads WorkOrder.WORKORDERID, which getValue prints with toString.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("CreatedDate") || str.startsWith("RequestCreatedTime"))
					{
						// Both names share one branch; i becomes 18 when the longer
						// 'RequestCreatedTime' is present so the copied suffix starts after the
						// full name and not in the middle of it.
						int i = 11;
						if(str.startsWith("RequestCreatedTime")){
						    i = 18;
						}
						
						// Source order: Conversation.CREATEDTIME for conversations,
						// Notification.NOTIFICATIONDATE when a ccNotifyTempID is given, otherwise
						// WorkOrder.CREATEDTIME. All three are date columns, so getValue formats
						// them as date and time for the current user.
						if(isConversation)
						{
						   temp = getParsedString(dObject, str.substring(0, i),null,true);
						}
						else if(ccNotifyTempID!=null && !isConversation){
							temp = getParsedString(dObject, str.substring(0, i),null,false,true);
						}
						else
						{
						   temp = getParsedString(dObject, str.substring(0, i));
						}
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("DueByDate"))
					{
						int i = 9;
						// Maps to WorkOrder.DUEBYTIME, one of the date columns formatted by
						// getValue.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Title"))
					{
						int i = 5;
						// Conversation mails take the overload with the conversation flag; Title
						// itself maps to WorkOrder.TITLE in both modes.
						if(isConversation)
						{
						   temp = getParsedString(dObject, str.substring(0, i),null,true);
						}
						else{

						temp = getParsedString(dObject, str.substring(0, i));
						}
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Description"))
					{
						int i = 11;
						// Precedence: conversation description first; then the stored description
						// of notifID; then, when ccNotifyTempID and lastMailType are both given, a
						// database lookup chosen by the mail type; otherwise
						// WorkOrderToDescription.FULLDESCRIPTION from the DataObject.
						if(isConversation)
						{
						   temp = getParsedString(dObject, str.substring(0, i),null,true);
						}
						else if(notifID!=null)
						{ 
							// Reads the full stored description of the notification straight from
							// the database by its ID, bypassing the DataObject and getValue
							// formatting.
							Criteria notificationCrit = new Criteria(Column.getColumn("NotificationToDescription", "NOTIFICATIONID"),notifID, QueryConstants.EQUAL);
							String notificationFullDesc = (String) DBUtilities.getInstance().getResultObject("NotificationToDescription", notificationCrit, "NOTIFICATIONDESCRIPTION");						
							temp = notificationFullDesc;
						}
						else if(ccNotifyTempID!=null && lastMailType!=null)
						{
							// For REQREPLY mails ccNotifyTempID is used as a work order ID and the
							// work order's full description is read; for any other mail type the
							// same ID is used as a notification ID.
							if(lastMailType.equals("REQREPLY"))
							{
							    Criteria workorderCrit = new Criteria(Column.getColumn("WorkOrderToDescription", "WORKORDERID"),ccNotifyTempID, QueryConstants.EQUAL);
							    String workoderFullDesc = (String) DBUtilities.getInstance().getResultObject("WorkOrderToDescription", workorderCrit, "FULLDESCRIPTION");
							    temp = workoderFullDesc;
							}
							else
							{
							    Criteria notificationCrit = new Criteria(Column.getColumn("NotificationToDescription", "NOTIFICATIONID"),ccNotifyTempID, QueryConstants.EQUAL);
							    String notifyFullDesc = (String) DBUtilities.getInstance().getResultObject("NotificationToDescription", notificationCrit, "NOTIFICATIONDESCRIPTION");
							    temp = notifyFullDesc;
							}
						}
						else
						{
						   temp = getParsedString(dObject, str.substring(0, i));
						}
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Status"))
					{
						int i = 6;
						// Maps to StatusDefinition.STATUSNAME, the status name rather than its ID.
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Priority"))
					{
						int i = 8;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Mode"))
					{
						int i = 4;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Level"))
					{
						int i = 5;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Category"))
					{
						int i = 8;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}else if(str.startsWith("Group"))
					{
						int i = 5;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}else if(str.startsWith("Workstation"))
					{
						int i = 11;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("ContactMobile"))
					{
						int i = 13;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("RequesterDepartment"))
					{
						// 'RequesterDepartment' has 19 letters and maps to
						// DepartmentDefinition.DEPTNAME.
						int i = 19;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("Resolution"))
					{
						int i = 10;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("SLAName"))
					{
						int i = 7;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("RequestLink"))
					{
						int i = 11;
						// The work order ID is read from the first Conversation or WorkOrder row;
						// woID 42 gives '<scheme>://<host>/WorkOrder.do?woMode=viewWO&woID=42'.
						Long woID=null;
						if(isConversation)
						{
							woID=(Long)dObject.getFirstRow("Conversation").get("WORKORDERID");
						}
						else
						{
							woID=(Long)dObject.getFirstRow("WorkOrder").get("WORKORDERID");
						}
						temp = ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/WorkOrder.do?woMode=viewWO&woID="+woID;
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("SupportRep"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("AccountName"))
					{
						int i = 11;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("SubAccountName"))
					{
						int i = 14;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("AccountURL"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("AccountEmail"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("AccountFax"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("AccountPhone"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}else if(str.startsWith("DoorNo"))
					{
						int i = 6;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("Street"))
					{
						int i = 6;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("LandMark"))
					{
						int i = 8;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("City"))
					{
						int i = 4;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("State"))
					{
						int i = 5;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("Country"))
					{
						int i = 7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("ZipCode"))
					{
						int i = 7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("ProductName"))
					{
						int i = 11;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("ProductType"))
					{
						int i = 11;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("PartNo"))
					{
						int i = 6;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("WarrantyPeriod"))
					{
						int i = 14;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("No.ofunits"))
					{
						// The name contains a dot, but only '$' splits tokens, so 'No.ofunits'
						// arrives whole; it maps to Customer_Product.NO_OF_UNITS.
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("Discount"))
					{
						int i = 8;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("NetPrice"))
					{
						int i = 8;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("DateOfSale"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("Comments"))
					{
						// Matches before the later Comment branch, so '$Comments' reads
						// Customer_Product.COMMENTS while '$Comment' reads the resolution comment.
						int i = 8;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("TaxRate"))
					{
						int i = 7;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("UnitPrice"))
					{
						int i = 9;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("ContactEmail"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("ContactPhone"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("SubCategory"))
					{
						int i = 11;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("Item"))
					{
						int i = 4;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("TechPhone"))
					{
						int i = 9;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}else if(str.startsWith("TechMobile"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("DueResponseTime"))
					{
						// Maps to WorkOrder.FR_DUETIME, formatted by getValue as a date and time.
						int i = 15;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("RequestAge"))
					{
						// Maps to RequestAging.REQUESTCLOSINGDAYS, printed as stored.
						int i = 10;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Reason_For_Update"))
					{
						int i = 17;
						// The work order ID comes from the Conversation or WorkOrder row and the
						// text from getReasonForUpdateValue, which queries history rows rather
						// than the DataObject.
						Long woID=null;
						if(isConversation)
						{
							woID=(Long)dObject.getFirstRow("Conversation").get("WORKORDERID");
						}
						else
						{
							woID=(Long)dObject.getFirstRow("WorkOrder").get("WORKORDERID");
						}
						temp = getReasonForUpdateValue(woID);
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("TargetBU"))
					{
						int i = 8;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("RequestCloseLink"))
					{
						// Builds the close URL and stores the same key in the work order's
						// CLOSEAUTHKEY column, so the KEY parameter in the link and the stored
						// value are equal.
						int i = 16;
						String url=ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl();
						try {
							Long woID = null;
							if (isConversation) {
								woID = (Long) dObject.getFirstRow("Conversation").get("WORKORDERID");
							} else {
								woID = (Long) dObject.getFirstRow("WorkOrder").get("WORKORDERID");
							}
							url = url + "/workorder/CloseWorkOrder.jsp?woID=" + woID + "&KEY=" + key + "";
							// Picks the WorkOrder row for woID out of the passed DataObject, sets
							// CLOSEAUTHKEY on it and persists only that sub-object.
							Row searchRow = new Row("WorkOrder");
							searchRow.set("WORKORDERID", woID);
							ArrayList tabname = new ArrayList();
							tabname.add("WorkOrder");
							DataObject dobj = dObject.getDataObject(tabname, searchRow);
							logger.log(Level.FINE, "RequestCloseLink: >> data object is :" + dobj);
							Row wrow = dobj.getRow("WorkOrder");
							wrow.set("CLOSEAUTHKEY", key);
							dobj.updateRow(wrow);
							// The update runs in its own user transaction; an exception in the
							// lookup, update or commit rolls back and leaves the link empty
							// instead of failing the whole template.
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
							ResourcesUtil.getInstance().getUserTransaction().commit();
						} catch (Exception rcl) {
							ServiceDeskUtil.rollback("Exception while rolling back transaction, Closing Request");
							// Clearing url means a link whose key was not stored is never written
							// into the mail.
							url = "";
						}
						sb.append(url);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("UDF_"))
					{
						// Field names are 'UDF_' plus a four-letter type and a number, so a name
						// is 9 or 10 characters long depending on whether the number has two
						// digits; characters 8 and 9 are parsed as that number.
						int i = 9;
						try
						{
							// 'UDF_CHAR12 x' gives '12', so i is 10 and ' x' is appended.
							// 'UDF_CHAR3 x' gives '3 ', the parse fails and i stays 9. A bare
							// 'UDF_CHAR3' is too short for substring(0, 10) and also ends at 9.
							// 'UDF_CHAR05' parses as 5, so the name read is 'UDF_CHAR0' and '5' is
							// copied as text.
							String udfName = str.substring(0, 10);
							String udfNum = udfName.substring(8,10);
							int num = new Integer(udfNum).intValue();
							if (num>=10)
							{
								i = 10;
							}
							else
							{
								i = 9;
							}
						}
						catch(Exception numEx)
						{
							i=9;
						}
						// getColumnForOption maps UDF_CHAR, UDF_LONG and UDF_DATE names to
						// WorkOrder_Fields; any other UDF_ prefix comes back unchanged and, having
						// no dot, is returned by getValue as literal text.
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("RequestApprovalStatus"))
					{
						// 'RequestApprovalStatus' has 21 letters and maps to
						// ApprovalStatusDefinition.STATUSNAME.
						int i=21;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Contract Name"))
					{
						// Contract names contain a space; because the tokenizer splits only at
						// '$', the whole phrase arrives in one token.
						int i = 13;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Contract Number"))
					{
						int i = 15;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Account Name"))
					{
						int i = 12;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Support Plan"))
					{
						int i = 12;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SupportPlanType"))
					{
						int i = 15;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Active From"))
					{
						int i = 11;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Active Till"))
					{
						int i = 11;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Hours Spent"))
					{
						int i = 11;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Hours Remaining"))
					{
						// Maps to ServiceCTRInfo.HOURS_REMAINING, which getValue formats as a
						// duration through TimeFormat.
						int i = 15;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Incident Spent"))
					{
						int i = 14;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Incident Remaining"))
					{
						int i = 18;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.contains("_Table#"))
					{
						// Custom field of another table, written 'Table_Table#UDF_xxxN', for
						// example 'Requester_Fields_Table#UDF_CHAR2'. Only tokens whose part after
						// the marker starts with UDF_ produce output; other tokens containing the
						// marker add nothing to the buffer.
						String udfName[] = str.split("_Table#");
						if(udfName[1].startsWith("UDF_")){
						int k = 9;
						try
						{
							String udfNam = udfName[1].substring(0, 10);
							String udfNum = udfNam.substring(8,10);
							int num = new Integer(udfNum).intValue();
							if (num>=10)
							{
								k = 10;
							}
							else
							{
								k = 9;
							}
						}
						catch(Exception numEx)
						{
							k=9;
						}
						// table prefix + "_Table#" (7 chars) + UDF column name
						int j = udfName[0].length();
						// For 'Requester_Fields_Table#UDF_CHAR2.' j is 16 and k is 9, since '2.'
						// does not parse, so i is 32 and the name read is
						// 'Requester_Fields_Table#UDF_CHAR2', with '.' appended after the value.
						int i = k+j+7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
						}
					}
					else if(str.startsWith("ResetPassword"))
					{
						int i = 13;
						// getColumnForOption returns '_Table#' plus resetUrl, which getValue
						// recognises and strips, so the caller's URL is inserted as given without
						// a DataObject lookup.
						temp = getParsedString(dObject,str.substring(0, i),resetUrl);
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					//Check whether the tocken is APIName or APIUser
					else if(str.startsWith("APIName") || str.startsWith("APIUser"))
					{
						// 'APIName' and 'APIUser' both have 7 letters and map to
						// AaaUser.FIRST_NAME.
						int i = 7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("APIKey"))
					{
						// Maps to SRepKeyInfo.SREPAPIKEY, so the key itself appears in the text.
						int i = 6;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("TaskTitle"))
					{
						int i = 9;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Assignedby_user"))
					{
						// Maps to the actCR alias, which the caller's DataObject must hold under
						// that name.
						int i = 15;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("AssociatedTo"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("StartDate"))
					{
						// Maps to TaskDefinition.STARTTIME, formatted by getValue as a date and
						// time.
						int i = 9;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EndDate"))
					{
						// Maps to TaskDefinition.DUEBYTIME, the task due time, not an EndDate
						// column.
						int i = 7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("TaskDescription"))
					{
						int i = 15;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("TaskStatus"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EventTitle"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EventStartDate"))
					{
						int i = 14;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EventEndDate"))
					{
						int i = 12;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Location"))
					{
						int i = 8;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EventDescription"))
					{
						int i = 16;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("To"))
					{
						int i = 2;
						// For NOTIFYFORWARD mails the addresses come from the stored recipients of
						// notification ccNotifyTempID; otherwise getValue joins the
						// WorkOrder_Recipients rows marked TO with commas.
						if(lastMailType!=null && lastMailType.equals("NOTIFYFORWARD")){
							String toEmailIDs = getTOAndCC("TO", ccNotifyTempID); 
							sb.append(toEmailIDs);	
						}
						else
						{
						    temp = getParsedString(dObject, str.substring(0, i));
						    sb.append(temp);
						}
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Cc"))
					{
						int i = 2;
						if(lastMailType!=null && lastMailType.equals("NOTIFYFORWARD")){
							String ccEmailIDs = getTOAndCC("CC", ccNotifyTempID); 
							sb.append(ccEmailIDs);	
						}
						else
						{
						    // Passes isConversation so conversation mails read the CC rows of
						    // Conversation_Recipients instead of WorkOrder_Recipients.
						    temp = getParsedString(dObject, str.substring(0, i) , null,isConversation);
						    sb.append(temp);
						}
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Comment"))
					{
						int i = 7;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("RequestSubject"))
					{
						int i = 14;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SentOn"))
					{
						// SentOn and RequestClosedOn both map to WorkOrder.COMPLETEDTIME, so they
						// print the same formatted time.
						int i = 6;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("RequestClosedOn"))
					{
						int i = 15;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("AnsweredOn"))
					{
						// Maps to SurveyPerRequestExt.CREATEDTIME; CREATEDTIME is a date column,
						// so it is formatted as a date and time.
						int i = 10;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Rating"))
					{
						int i = 6;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SatisfactionLevel"))
					{
						int i = 17;
						temp = getParsedString(dObject, str.substring(0, i));
						// A percent sign is added to the stored survey result, for example '80'
						// becomes '80%'; an empty result gives a lone '%'.
						temp=temp+"%";
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SurveyComments"))
					{
						int i = 14;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("ContactJobTitle"))
					{
						// ContactJobTitle and TechJobTitle map to the SDUser and SDOwner aliases
						// respectively.
						int i = 15;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("TechJobTitle"))
					{
						int i = 12;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("CreatedBy"))
					{
						// Maps to the AaaCreator alias, the first name of the request's creator.
						int i = 9;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);	
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SenderName"))
					{
						int i = 10;
						// Inserts the caller-supplied name directly; only the nine-argument
						// overload can supply it.
						temp=loggedInUserName;
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("OrgName"))
					{
						int i = 7;
						// The name comes from the organization DataObject held by ServiceDeskUtil
						// (AaaOrganization.NAME), not from the passed DataObject, unlike
						// replaceOrgDetails, which maps OrgName to Organization.NAME.
						DataObject orgDO = ServiceDeskUtil.getInstance().getOrganizationDO();
						temp = (String) orgDO.getFirstValue("AaaOrganization", "NAME");
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					//BackUpSupport ($BackUpSupportRep)
					else if(str.startsWith("BackUpSupportRep"))
					{
						// Maps to NotifiedSupportReps.FIRST_NAME.
						int i = 16;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else
					{
						// Unknown names are written back with their '$', so placeholders such as
						// $Notes or $TimeEntry stay in the text and can be filled by replaceNotes
						// or replaceTimeEntry.
						sb.append(tokenizerString);
						logger.log(Level.INFO,"String : {0}",str);
						sb.append(str);
					}
				}
				else
				{
					// Text that does not follow a '$' is copied unchanged.
					sb.append(str);
				}
				isPreviousToken = false;
			}
			else
			{
				// A second consecutive '$' writes the first one literally and keeps waiting for a
				// name.
				if (isPreviousToken)
				{
					sb.append(tokenizerString);
				}
				// A trailing '$' has no name after it and is written as is before the loop ends.
				if (!st.hasMoreTokens())
				{
					sb.append(str);
					break;
				}
				isPreviousToken = true;
			}
		}
		// the parsed text may hold login passwords or API keys, so only its length is logged
		logger.log(Level.FINE, "Length of parsed string : {0}", sb.length());
		return sb.toString();	
	}

    
    /**
     * Column names whose values getValue converts to display strings; isDateColumn matches them by
     * exact name and also accepts any name containing UDF_DATE.
     */
    private String[] dat = {"CREATEDTIME","COMPLETEDTIME", "DUEBYTIME", "SOLD_DATE", "FR_DUETIME", "FROM_DATE", "TO_DATE", "HOURS_REMAINING", "HOURS_USED", "STARTTIME","ENDTIME","CREATEDTIME","LASTUPDATEDTIME", "NOTESDATE", "NOTIFICATIONDATE"};

    /**
     * Linear scan of dat; a null columnName matches no entry, because equals on a non-null entry
     * returns false, and is then rejected by the null test before the UDF_DATE check.
     */
    private boolean isDateColumn(String columnName){
        for(int i=0;i<dat.length;i++){
                if(dat[i].equals(columnName)){
                    return true;
                }
        }
        if(columnName != null && columnName.indexOf("UDF_DATE") >= 0){
            return true;
        }
        return false;
    }

    /**
     * Default overloads: no reset URL and the work order mappings.
     */
    private String getParsedString(DataObject dataObject, String optionType) throws Exception{
        return getParsedString(dataObject, optionType, null);
    }

    private String getParsedString(DataObject dataObject, String optionType, String resetUrl) throws Exception{
        return getParsedString(dataObject, optionType, resetUrl, false);
    }

    private String getParsedString(DataObject dataObject, String optionType, String resetUrl, boolean isConversation) throws Exception{
        return getParsedString(dataObject, optionType, resetUrl, isConversation, false);
    }

    /**
     * Two-step lookup: the placeholder name becomes a 'Table.COLUMN' path, then getValue reads and
     * formats that value. isConversation takes precedence over isNotification when both are true.
     */
    private String getParsedString(DataObject dataObject, String optionType, String resetUrl, boolean isConversation, boolean isNotification) throws Exception{
        String temp = "";
        if(isConversation){
            temp = getColumnForOption(optionType, resetUrl,true);
        }
        else if(isNotification){
            temp = getColumnForOption(optionType, resetUrl, false, true);
        }
        else{
            temp = getColumnForOption(optionType, resetUrl, false);
        }
        //For finding correct value depending on type
        temp = getValue(dataObject,temp);

        logger.log(Level.FINE,"Input String : {0}, parsed String {1}", new Object[]{optionType,temp});
        return temp;
    }

    /**
     * Returns the empty string when the DataObject lacks the table or the value is null, and
     * returns the path itself when it has no dot, so unmapped names pass through as text.
     */
    private String getValue(DataObject dataObject, String tableColumn) throws Exception{
        logger.log(Level.FINE,"Table name, data object : {0} : {1}", new Object[]{tableColumn,dataObject});
        // The '_Table#' prefix marks a literal value produced by getColumnForOption for the reset
        // URL and is checked before the DataObject is consulted; a null resetUrl arrives as
        // '_Table#null' and yields the text 'null'.
        if(tableColumn.startsWith("_Table#")){
            String[] url = tableColumn.split("_Table#");
            String urlValue = url[1];
            return urlValue;
        }

        if(dataObject == null || tableColumn == null){
            return "";
        }

        // Splits at the first dot: 'WorkOrder.TITLE' gives table WorkOrder and column TITLE.
        int index = tableColumn.indexOf(".");
        if (index == -1) {
            return tableColumn;
        }

        String table = tableColumn.substring(0, index);
        String column = tableColumn.substring(index + 1);
        String returnValue = "";

        try {

            if (dataObject.containsTable(table)) {
                Object obj = null;
                // To and Cc are pseudo-columns: rows are filtered on TO_CC_BCC and the value at
                // column index 3 of each row is joined with commas, so two TO rows A and B give
                // 'A,B' and no rows give an empty string.
                if (("WorkOrder_Recipients".equals(table) || "Conversation_Recipients".equals(table)) && ("To".equals(column) || "Cc".equals(column))) {
                    Criteria criteria = null;
                    if ("To".equals(column)) {
                        criteria = new Criteria( new Column(table, "TO_CC_BCC"), "TO", QueryConstants.EQUAL);
                    }
                    else if ("Cc".equals(column)) {
                        criteria = new Criteria( new Column(table, "TO_CC_BCC"), "CC", QueryConstants.EQUAL);
                    }
                    Iterator it = dataObject.getRows(table,criteria);
                    boolean isFirst = true;
                    while (it.hasNext()) {
                        Row row = (Row) it.next();
                        String emailValue = (String) row.get(3);
                        if (!isFirst) {
                            returnValue = returnValue + ",";
                        }
                        returnValue = returnValue + emailValue;
                        isFirst = false;
                    }
                }
                else if (("WorkOrder_Fields".equals(table) || "Solution_Fields".equals(table)) && column.indexOf("UDF_") == 0) {
                    // UDF columns are read only when the first row actually carries that column
                    // name, so a template naming a field missing from the row yields an empty
                    // string.
                    Row r = dataObject.getFirstRow(table);
                    List Columns = r.getColumns();
                    if(Columns.contains(column)) {  //checking if column exists
                        obj = dataObject.getFirstValue(table, column);
                    }
                }
                else {
                    obj = dataObject.getFirstValue(table, column);
                }

                if (obj != null) {
                        // Date columns are converted for the current user: HOURS_REMAINING and
                        // HOURS_USED go through TimeFormat as durations, SOLD_DATE as a date only,
                        // and the rest as date and time, each call passing '-' as the third
                        // argument.
                        if(isDateColumn(column)){
                            Long userID = ServiceDeskUtil.getInstance().getUserId();
                            if("HOURS_REMAINING".equals(column) || "HOURS_USED".equals(column)){
                                obj = TimeFormat.format((Long)obj);
                            }
                            else if("SOLD_DATE".equals(column)){
                                obj = ServiceDeskUtil.getDateAsString(userID,new Long(obj.toString()), "-");
                            }
                            else{
                                obj = ServiceDeskUtil.getTimeAsString(userID,new Long(obj.toString()), "-");
                            }
                        }
                   // Values that are not dates are printed with toString, so numbers and booleans
                   // appear as their plain text, for example a Boolean column gives 'true'.
                   returnValue = obj.toString();
                }
            }
        } catch (DataAccessException e) {
            // Persistence errors are logged and the value collected so far, usually empty, is
            // returned; other exceptions propagate to the caller.
            logger.log(Level.SEVERE, "Exception while fetching value.", e);
        }
                 return returnValue;    
    }

	/* This method will return all options which will be shown in options list
	 * for the given notification type.
	 */
	public ArrayList getOptionsForType(HttpServletRequest request,String notifType, boolean isSubject) throws Exception{
		// Each branch fills two parallel arrays, options with placeholder tokens and values with
		// display labels; they must keep the same length and order because they are paired by
		// index into CommonListForm entries at the end, followed by any custom field entries.
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		ArrayList list = new ArrayList();
		// DEBUG is only an alias for Level.INFO used by the log calls in this method.
		Level DEBUG = Level.INFO;
		logger.log(DEBUG,"Notification type : {0}", notifType);
		String[] options = null;
		String[] values = null;
		Object[] udf_Lables = null;
		Object[] udf_Columns = null;
		// A null type skips all branches and returns the empty list.
		if(notifType!=null) {
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			// Link placeholders start as bare tokens and are wrapped in anchor tags below when
			// HTML notifications are on, so '$RequestLink' becomes an anchor whose href and text
			// are both '$RequestLink'.
			String serverURL="$ServerAliasURL";
			String requestURL="$RequestLink";
			String problemURL="$ProblemLink";
			String changeURL="$ChangeLink"; 
			String solutionURL="$SolutionLink";
			String closeRequestURL="$RequestCloseLink";
			String taskLink = "<a href='$TaskLink'>"+bnd.getString("sdp.common.telephony.customer.viewdetails")+"</a>";                                                     
			String eventLink = "<a href='$EventLink'>"+bnd.getString("sdp.common.telephony.customer.viewdetails")+"</a>";   
			String eventRsponseLink = "<a href='$EventResponseLink'>Respond here</a>";   
			String ResetpasswordURL="$ResetPassword";
			String ContactApprovalLink="$ContactApprovalLink";
			String registrationLink="$RegistrationLink";
			// If reading the HTML setting fails, the bare tokens are kept and only a log entry is
			// written.
			try {
				if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
					serverURL = "<a href='$ServerAliasURL'>$ServerAliasURL</a>";
					requestURL = "<a href='$RequestLink'>$RequestLink</a>";
					problemURL = "<a href='$ProblemLink'>$ProblemLink</a>";
					changeURL = "<a href='$ChangeLink'>$ChangeLink</a>";
					solutionURL = "<a href='$SolutionLink'>$SolutionLink</a>";
					closeRequestURL = "<a href='$RequestCloseLink'>$RequestCloseLink</a>";
					ResetpasswordURL="<a href='$ResetPassword'>$ResetPassword</a>";
					ContactApprovalLink="<a href='$ContactApprovalLink'>$ContactApprovalLink</a>";
					registrationLink="<a href='$RegistrationLink'>$RegistrationLink</a>";
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception while fetching HTML email configuration.",e);
			}
			if(notifType.equals("RequesterLogin_E-Mail")){
				try{
					// Self-login custom fields: element 1 of the returned Vector holds column
					// names and element 8 the labels; the request, problem, change and solution
					// branches read labels from element 3 instead.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("SelfLogin",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					// A failure while loading custom fields only leaves them out of the list.
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				// Each of these five tokens has a matching branch in getNotificationString, which
				// fills them when the login mail is built.
				options = new String[]{serverURL, "$ContactName", "$LoginName", "$LoginPassword", "$OrgName"};
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"), 
						bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("sdp.changepassword.loginname"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.password"), 
						bnd.getString("sdp.viewuserdetails.organization")};
			}else if(notifType.equals("AddingNote_E-Mail_subject")){
				// Note placeholders such as $NoteCreatedBy, $NotifyUser and $BusinessUnit have no
				// branch in getNotificationString; replaceNotesDOFields fills them.
				options = new String[]{"$RequestId", "$SupportRep", "$NoteCreatedBy", "$NotifyUser", "$NoteCreatedDate", "$BusinessUnit"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.viewrequest.notesaddedby"), 
						bnd.getString("scp.requests.common.notifyuser"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.common.createddate"), 
						bnd.getString("sdp.requests.common.dept")};                
			}else if(notifType.equals("AddingNote_E-Mail_description")){
				options = new String[]{"$RequestId", "$SupportRep", "$Notes", "$NoteCreatedBy", "$NotifyUser", "$NoteCreatedDate", requestURL, "$BusinessUnit"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.requests.common.notes"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.viewrequest.notesaddedby"), 
						bnd.getString("scp.requests.common.notifyuser"), 
						bnd.getString("sdp.requests.common.notes")+" "+bnd.getString("sdp.requests.common.createddate"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
						bnd.getString("sdp.requests.common.dept")};
			}else if(notifType.equals("Registration_E-Mail_subject")){
				options = new String[]{"$ContactName"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname")};
			}
			else if(notifType.equals("Registration_E-Mail_description")){
				options = new String[]{"$ContactName",registrationLink}; 
				values = new String[]{bnd.getString("sdp.requests.common.reqname"),bnd.getString("scp.admin.notificationrules.registrationlin")};
			}
			else if(notifType.equals("MoveRequest_E-Mail")){
				options = new String[]{"$RequestId", "$ContactName", "$SourceBU", "$TargetBU"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
						bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("scp.requests.moverequest.originateBU"), 
						bnd.getString("scp.requests.moverequest.destinationBU")};                
			}else if(notifType.equals("APIKey_Notify_subject")){
				// API key notices offer only the user name and the key, which map to
				// AaaUser.FIRST_NAME and SRepKeyInfo.SREPAPIKEY.
				options = new String[]{"$APIUser"};
				values = new String[]{bnd.getString("sdp.admin.api.user")};
			}else if(notifType.equals("APIKey_Notify_description")){
				options = new String[]{"$APIUser", "$APIKey"};
				values = new String[]{bnd.getString("sdp.admin.api.user"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.apikey")};
			}else if(notifType.equals("ForgetPasswd_Notify_subject")){
				options = new String[]{"$ContactName", "$LoginName"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.changepassword.loginname")};
			}else if(notifType.equals("ForgetPasswd_Notify_description")){
				// The reset link token is filled from the resetUrl argument of
				// getNotificationString rather than from any table.
				options = new String[]{serverURL, "$ContactName", "$LoginName", ResetpasswordURL};
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"), 
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.changepassword.loginname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.resetasswdUrl")};
			}else if(notifType.equals("AutoAssociation_Notify")){
				options = new String[]{"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
						bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
						bnd.getString("sdp.requests.common.account"), 
						bnd.getString("sdp.common.subaccount"), 
						bnd.getString("sdp.requests.common.accountmanager"), 
						bnd.getString("sdp.requests.common.accounturl"), 
						bnd.getString("sdp.requests.common.accountemail"), 
						bnd.getString("sdp.requests.common.accountfax"), 
						bnd.getString("sdp.requests.common.accountphone")};
			}
			else if(notifType.equals("TechIntimation_NewRegis_E-Mail")){
				options = new String[]{ContactApprovalLink,"$ContactName","$TargetBU"}; 
				values = new String[]{bnd.getString("sdp.admin.notificationrules.customize.notify.template.contacturllink"), 
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("scp.requests.moverequest.destinationBU")};

			}
			else if(notifType.equals("TechIntimation_SurveyRes_E-Mail")){
				// Survey result tokens; $SatisfactionLevel is printed with a trailing percent sign
				// by getNotificationString.
				options = new String[]{"$RequestId","$RequestSubject","$ContactName","$SentOn","$AnsweredOn","$NotifyUser","$SupportRep","$Group","$Rating","$SatisfactionLevel","$RequestCreatedTime","$RequestClosedOn","$SurveyComments"}; 
				values = new String[]{bnd.getString("sdp.reportcols.mod1.requestid"), 
						bnd.getString("sdp.reportcols.mod1.title"),
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.approve.approval.senton"),
						bnd.getString("scp.survey.listview.answeredon"),
						bnd.getString("scp.requests.common.notifyuser"),
						bnd.getString("sdp.admin.reqTemplate.supportrep"),
						bnd.getString("sdp.admin.leftpanel.helpdesksettings.group"),
						bnd.getString("sdp.reportcols.mod7.surveyrating"),
						bnd.getString("scp.admin.surveyveiw.satisfactionlevel"),
						bnd.getString("sdp.reportcols.mod7.surveyreqcreatedtime"),
						bnd.getString("scp.survey.listview.requestclosedon"),
						bnd.getString("sdp.admin.requesttemplate.comments.titleheader")};

			}
			else if(notifType.equals("Task_Reminder_Notify")){
				options = new String[]{"$UserId","$TaskId","$TaskTitle","$CreatedBy","$AssociatedTo","$StartDate","$DueByDate","$TaskDescription","$TaskStatus",taskLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("scp.activity.taskId"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.title"),
						bnd.getString("sdp.customfilter.createdby"),
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.servicecontract.newcon.from"),
						bnd.getString("sdp.requests.common.duedate"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.TaskDescription"),
						bnd.getString("sdp.admin.activityTemplate.taskReminder.TaskStatus"),
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Event_Reminder_Notify")){
				options = new String[]{"$UserId","$EventTitle","$CreatedBy","$AssociatedTo","$EventStartDate","$EventEndDate","$Location","$EventDescription",eventLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("sdp.admin.activityTemplate.eventReminder.title"),
						bnd.getString("sdp.customfilter.createdby"),
						bnd.getString("scp.activity.associatedTo"),						
						bnd.getString("sdp.servicecontract.newcon.from"),
						bnd.getString("sdp.servicecontract.newcon.to"),
						bnd.getString("sdp.inventory.detailWS.location"),
						bnd.getString("sdp.admin.activityTemplate.eventReminder.eventDescription"),
						bnd.getString("sdp.homepage.taskdetails.link")};

			}

			//requester acknowledge not-fication template
			//requester update not-fication template
			//requester info not-fication template
			//requester ack thread not-fication template
			else if(notifType.equals("RequesterAck_E-Mail") || notifType.equals("TechIntimation_E-Mail") || notifType.equals("TechIntimation_SMS") || notifType.equals("Technician_E-Mail") || notifType.equals("Technician_SMS") ||
					notifType.equals("RequesterUpdate_E-Mail") || notifType.equals("RequesterInfo_E-Mail") || notifType.equals("RequesterAck_Thread_E-Mail") || notifType.equals("Technician_Thread_E-Mail") || notifType.equals("RequestForward_E-Mail")
					|| notifType.equals("RequestReply_E-Mail") || notifType.equals("ReqTechNotify_E-Mail") || notifType.equals("QueueReqTechNotify_E-Mail") || notifType.equals("UnpickedQueueReqTechNotify_E-Mail") || notifType.equals("Approval_Request") 
					|| notifType.equals("TechSLAEscalation_E-Mail") || notifType.equals("User_Thread_E-Mail") || notifType.equals("PrimaryContactAck_E-Mail") || notifType.equals("PrimaryContactUpdate_E-Mail") || notifType.equals("PrimaryContactInfo_E-Mail") 
					|| notifType.equals("PrimaryContactAck_Thread_E-Mail") || notifType.equals("AccManagerAck_E-Mail") || notifType.equals("AccManagerUpdate_E-Mail") || notifType.equals("AccManagerInfo_E-Mail")
					|| notifType.equals("AccManagerAck_Thread_E-Mail") || notifType.equals("TechFRSLAEscalation_E-Mail") || notifType.equals("RequestResolved_E-Mail") || notifType.equals("RequestOnHold_E-Mail") || notifType.equals("RequestOnAssign_E-Mail") ||
					notifType.equals("CCNewReq_E-Mail") || notifType.equals("CCContactReply_E-Mail") || notifType.equals("CCSupportRepReply_E-Mail") || notifType.equals("CCUpdateReq_E-Mail") || notifType.equals("CCClosedReq_E-Mail") || notifType.equals("IntimateSUReOpenReq_E-Mail")
					|| notifType.equals("AddingNote_E-Mail")){      
				
				try{
					// Request-based types offer WorkOrder_Fields custom fields, with column names
					// from element 1 and labels from element 3.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				// Forward and reply templates get the same request list plus $SenderName, matching
				// the loggedInUserName argument of getNotificationString.
				if(!notifType.equals("RequestForward_E-Mail") && !notifType.equals("RequestReply_E-Mail")){
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge",
							"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$Comment", "$ApprovalLink", "$CreatedBy"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("scp.requests.common.updateReason"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"),
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
							bnd.getString("scp.notification.request.tech.jobtitile"),
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"), 
							bnd.getString("sdp.requests.common.accounturl"), 
							bnd.getString("sdp.requests.common.accountemail"), 
							bnd.getString("sdp.requests.common.accountfax"), 
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("scp.notificationrules.reopen.comment"),
							bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
							bnd.getString("sdp.customfilter.createdby")};
					// With the Product module on, the list is replaced by a longer one adding $To,
					// $Cc and the product tokens; options and values are reassigned together so
					// their pairing holds.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
						options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
								"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge", "$ContactName", "$ContactMobile", "$ContactPhone",
								"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle", "$AccountName",
								"$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$ProductName", "$ProductType", "$WarrantyPeriod", "$No.ofunits",
								"$Discount", "$NetPrice", "$DateOfSale", "$Comment", "$ApprovalLink", "$CreatedBy"};
						values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
								bnd.getString("sdp.puchase.POStatusChange.toAddress"),
								bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
								bnd.getString("sdp.requests.common.createddate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
								bnd.getString("sdp.requests.common.title"), 
								bnd.getString("sdp.requests.common.desc"), 
								bnd.getString("scp.requests.common.updateReason"), 
								bnd.getString("sdp.requests.common.status"), 
								bnd.getString("sdp.requests.common.priority"), 
								bnd.getString("sdp.requests.common.mode"), 
								bnd.getString("sdp.requests.common.level"), 
								bnd.getString("sdp.requests.common.category"), 
								bnd.getString("sdp.common.subcategory"), 
								bnd.getString("sdp.common.item"),
								bnd.getString("sdp.requests.common.queue"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
								bnd.getString("sdp.requests.common.reqname"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
								bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
								bnd.getString("sdp.requests.viewrequest.resolution"), 
								bnd.getString("sdp.admin.sla.addsla.name"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
								bnd.getString("sdp.requests.common.technician"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
								bnd.getString("scp.notification.request.tech.jobtitile"),
								bnd.getString("sdp.requests.common.account"), 
								bnd.getString("sdp.common.subaccount"), 
								bnd.getString("sdp.requests.common.accountmanager"), 
								bnd.getString("sdp.requests.common.accounturl"), 
								bnd.getString("sdp.requests.common.accountemail"), 
								bnd.getString("sdp.requests.common.accountfax"), 
								bnd.getString("sdp.requests.common.accountphone"),
								bnd.getString("sdp.requests.common.product"),
								bnd.getString("sdp.requests.common.producttype"),
								bnd.getString("sdp.requests.common.warrantyperiod"),
								bnd.getString("sdp.requests.common.noofunits"),
								bnd.getString("sdp.requests.common.discount"),
								bnd.getString("sdp.requests.common.netprice"),
								bnd.getString("sdp.requests.common.dateofsale"),
								bnd.getString("scp.notificationrules.reopen.comment"),
								bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
								bnd.getString("sdp.customfilter.createdby")};
					}
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge",
							"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$Comment", "$ApprovalLink", "$CreatedBy", "$SenderName"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("scp.requests.common.updateReason"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"),
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
							bnd.getString("scp.notification.request.tech.jobtitile"),
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"), 
							bnd.getString("sdp.requests.common.accounturl"), 
							bnd.getString("sdp.requests.common.accountemail"), 
							bnd.getString("sdp.requests.common.accountfax"), 
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("scp.notificationrules.reopen.comment"),
							bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
							bnd.getString("sdp.customfilter.createdby"),
							bnd.getString("sdp.common.sendername")};
					// Same Product-module extension as above, keeping $SenderName as the last
					// entry.
					if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
						options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
								"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", closeRequestURL, "$RequestAge", "$ContactName", "$ContactMobile", "$ContactPhone",
								"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle", "$AccountName",
								"$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone", "$ProductName", "$ProductType", "$WarrantyPeriod", "$No.ofunits",
								"$Discount", "$NetPrice", "$DateOfSale", "$Comment", "$ApprovalLink", "$CreatedBy", "$SenderName"};
						values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
								bnd.getString("sdp.puchase.POStatusChange.toAddress"),
								bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
								bnd.getString("sdp.requests.common.createddate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
								bnd.getString("sdp.requests.common.title"), 
								bnd.getString("sdp.requests.common.desc"), 
								bnd.getString("scp.requests.common.updateReason"), 
								bnd.getString("sdp.requests.common.status"), 
								bnd.getString("sdp.requests.common.priority"), 
								bnd.getString("sdp.requests.common.mode"), 
								bnd.getString("sdp.requests.common.level"), 
								bnd.getString("sdp.requests.common.category"), 
								bnd.getString("sdp.common.subcategory"), 
								bnd.getString("sdp.common.item"),
								bnd.getString("sdp.requests.common.queue"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),
								bnd.getString("sdp.requests.common.reqname"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
								bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
								bnd.getString("sdp.requests.viewrequest.resolution"), 
								bnd.getString("sdp.admin.sla.addsla.name"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
								bnd.getString("sdp.requests.common.technician"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
								bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
								bnd.getString("scp.notification.request.tech.jobtitile"),
								bnd.getString("sdp.requests.common.account"), 
								bnd.getString("sdp.common.subaccount"), 
								bnd.getString("sdp.requests.common.accountmanager"), 
								bnd.getString("sdp.requests.common.accounturl"), 
								bnd.getString("sdp.requests.common.accountemail"), 
								bnd.getString("sdp.requests.common.accountfax"), 
								bnd.getString("sdp.requests.common.accountphone"),
								bnd.getString("sdp.requests.common.product"),
								bnd.getString("sdp.requests.common.producttype"),
								bnd.getString("sdp.requests.common.warrantyperiod"),
								bnd.getString("sdp.requests.common.noofunits"),
								bnd.getString("sdp.requests.common.discount"),
								bnd.getString("sdp.requests.common.netprice"),
								bnd.getString("sdp.requests.common.dateofsale"),
								bnd.getString("scp.notificationrules.reopen.comment"),
								bnd.getString("scp.admin.notifrule.notifyonapproval.link"),
								bnd.getString("sdp.customfilter.createdby"),
								bnd.getString("sdp.common.sendername")};
					}
				}


			}
			//contract expiry notification template
			else if(notifType.equals("ContractExpiry_E-Mail")){
				// Contract tokens contain spaces and map to ServiceCTR, ServiceCTRInfo and plan
				// definition columns; hour values are shown by getValue as durations.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					options = new String[]{"$Contract Name", "$Contract Number", "$Account Name", "$Support Plan", "$SupportPlanType", "$Active From", "$Active Till", "$Hours Spent", "$Hours Remaining", "$Incident Spent", "$Incident Remaining"};
					values = new String[]{bnd.getString("sdp.contract.addNew.conName"), 
							bnd.getString("sdp.servicecontract.newcon.conNumber"), 
							bnd.getString("sdp.servicecontract.newcon.accName"), 
							bnd.getString("sdp.servicecontract.newcon.supportplan"), 
							bnd.getString("sdp.admin.leftpanel.helpdesk.supportplantype"), 
							bnd.getString("sdp.contract.printView.activeFrom"), 
							bnd.getString("sdp.contract.printView.activeTill"), 
							bnd.getString("sdp.servicecontract.viewcon.hoursspent"), 
							bnd.getString("sdp.servicecontract.viewcon.hrsremaining"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentused"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentsremaining")};
				}else{
					options = new String[]{"$Contract Name", "$Contract Number", "$Account Name", "$Support Plan", "$SupportPlanType", "$Active From", "$Active Till", "$Hours Spent", "$Hours Remaining", "$Incident Spent", "$Incident Remaining"};
					values = new String[]{bnd.getString("sdp.contract.addNew.conName"), 
							bnd.getString("sdp.servicecontract.newcon.conNumber"), 
							bnd.getString("sdp.servicecontract.newcon.accName"), 
							bnd.getString("sdp.servicecontract.newcon.supportplan"), 
							bnd.getString("sdp.admin.leftpanel.helpdesk.supportplantype"), 
							bnd.getString("sdp.contract.printView.activeFrom"), 
							bnd.getString("sdp.contract.printView.activeTill"), 
							bnd.getString("sdp.servicecontract.viewcon.hoursspent"), 
							bnd.getString("sdp.servicecontract.viewcon.hrsremaining"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentused"), 
							bnd.getString("sdp.servicecontract.viewcon.incidentsremaining")};
				}                

			}        
			else if(notifType.equals("CannedReply_E-Mail")){
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					// Canned replies offer request fields without the description, update reason,
					// close link, comment and creator tokens.
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$ContactName", "$ContactMobile", "$ContactPhone",
							"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone","$ProductName", 
							"$ProductType", "$WarrantyPeriod", "$No.ofunits", "$Discount", "$NetPrice", "$DateOfSale"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"), 
							bnd.getString("sdp.requests.common.queue"), 
							bnd.getString("sdp.requests.common.reqname"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"), 
							bnd.getString("scp.notification.request.tech.jobtitile"), 
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"),
							bnd.getString("sdp.requests.common.accounturl"),
							bnd.getString("sdp.requests.common.accountemail"),
							bnd.getString("sdp.requests.common.accountfax"),
							bnd.getString("sdp.requests.common.accountphone"),
							bnd.getString("sdp.requests.common.product"),
							bnd.getString("sdp.requests.common.producttype"), 
							bnd.getString("sdp.requests.common.warrantyperiod"),
							bnd.getString("sdp.requests.common.noofunits"),
							bnd.getString("sdp.requests.common.discount"),
							bnd.getString("sdp.requests.common.netprice"),
							bnd.getString("sdp.requests.common.dateofsale")};
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$ContactName", "$ContactMobile", "$ContactPhone",
							"$ContactEmail", "$ContactJobTitle", "$Resolution", "$SLAName", requestURL, "$AppName", "$SupportRep", "$TechPhone", "$TechMobile", "$TechJobTitle",
							"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"), 
							bnd.getString("sdp.requests.common.title"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.common.subcategory"), 
							bnd.getString("sdp.common.item"), 
							bnd.getString("sdp.requests.common.queue"), 
							bnd.getString("sdp.requests.common.reqname"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
							bnd.getString("sdp.reports.custom.request.contact.jobtitile"), 
							bnd.getString("sdp.requests.viewrequest.resolution"), 
							bnd.getString("sdp.admin.sla.addsla.name"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"), 
							bnd.getString("sdp.requests.common.technician"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"), 
							bnd.getString("scp.notification.request.tech.jobtitile"), 
							bnd.getString("sdp.requests.common.account"), 
							bnd.getString("sdp.common.subaccount"), 
							bnd.getString("sdp.requests.common.accountmanager"),
							bnd.getString("sdp.requests.common.accounturl"),
							bnd.getString("sdp.requests.common.accountemail"),
							bnd.getString("sdp.requests.common.accountfax"),
							bnd.getString("sdp.requests.common.accountphone")};
				}

			}
			//request approval action notification
			else if(notifType.equals("ApproveAction_Request")){
				// Approval action lists; custom fields are loaded after the arrays here, which
				// makes no difference because they are appended to the list only at the end.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$RequestApprovalStatus", "$Group", "$RequesterName", "$Workstation"
							, "$RequesterMobile", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName", "$Technician", "$ApproveStatus", "$ActedOn", 
							"$ApproveComments", "$ApprovalSentTo"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
							bnd.getString("sdp.requests.common.title"),
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.approve.requeststatus"), 
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"),
							bnd.getString("sdp.requests.viewrequest.resolution"),
							bnd.getString("sdp.admin.sla.addsla.name"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),
							bnd.getString("sdp.requests.common.technician"),
							bnd.getString("sdp.approve.apprstatus"), 
							bnd.getString("sdp.approve.appraction"), 
							bnd.getString("sdp.approve.apprcomments"), 
							bnd.getString("sdp.approve.approvalsentto")};
				}else{
					options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$RequestApprovalStatus", "$Group", "$RequesterName", "$Workstation"
							, "$RequesterMobile", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$Technician", "$ApproveStatus", "$ActedOn", 
							"$ApproveComments", "$ApprovalSentTo"};
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), 
							bnd.getString("sdp.requests.common.createddate"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
							bnd.getString("sdp.requests.common.title"),
							bnd.getString("sdp.requests.common.desc"), 
							bnd.getString("sdp.requests.common.status"), 
							bnd.getString("sdp.requests.common.priority"), 
							bnd.getString("sdp.requests.common.mode"), 
							bnd.getString("sdp.requests.common.level"), 
							bnd.getString("sdp.requests.common.category"), 
							bnd.getString("sdp.approve.requeststatus"), 
							bnd.getString("sdp.requests.common.queue"),
							bnd.getString("sdp.requests.common.reqname"), 
							bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), 
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"),
							bnd.getString("sdp.requests.viewrequest.resolution"),
							bnd.getString("sdp.admin.sla.addsla.name"),
							bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
							bnd.getString("sdp.requests.common.technician"),
							bnd.getString("sdp.approve.apprstatus"), 
							bnd.getString("sdp.approve.appraction"), 
							bnd.getString("sdp.approve.apprcomments"), 
							bnd.getString("sdp.approve.approvalsentto")};
				}

				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}            
			else if(notifType.equals("ProblemCreated") || notifType.equals("ProblemCreated_SMS") || notifType.equals("ProblemAssigned") || notifType.equals("ProblemAssigned_SMS") || notifType.equals("IncidentAssociated") || notifType.equals("IncidentDetached") || notifType.equals("ProblemClosed")){
				// Problem lists use literal English labels rather than bundle keys, and
				// Problem_Fields for custom fields.
				options = new String[]{"$ProblemID", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$SubCategory", "$Item", "$RequesterName", "$Resolution", "$WorkAround", "$Symptoms", 
						"$RootCause", problemURL, "$Technician"};
				values = new String[]{"Problem ID","Created Date","Due Date","Title","Description","Status", "Priority","Level","Category","Sub Category","Item","Requester Name","Resolution","WorkAround","Symptoms", "RootCause","Problem URL","Technician"};
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Problem_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if(notifType.equals("ChangeCreated") || notifType.equals("ChangeCreated_SMS") || notifType.equals("ChangeAssigned") || notifType.equals("ChangeAssigned_SMS") || notifType.equals("ProblemAssociated") || notifType.equals("ProblemDetached") 
					|| notifType.equals("ChangeClosed") || notifType.equals("Approval_Change") || notifType.equals("ApprovalAction_Change") ){
				// Change lists also use literal English labels, with Change_Fields for custom
				// fields.
				options = new String[]{"$ChangeID", "$CreatedDate", "$DueByDate", "$StartDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$RequesterName", "$Resolution", "$BackOut", changeURL, "$Technician"};
				values = new String[]{"Change ID","Created Date","Due Date","Start Date","Title","Description","Status","Priority","Level","Category","Requester Name","Resolution","BackOut","Change URL","Technician"};
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}     
			else if(notifType.equals("ApproveAction_Change")){
				options=new  String[]{"$ChangeID", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Level", "$Category", "$RequesterName", "$Resolution", "$BackOut", changeURL, "$Technician", "$ApproveStatus",
						"$ActedOn", "$ApproveComments", "$ApprovalSentTo", "$SentOn"};
				values = new String[]{"Change ID","Created Date","Due Date","Title","Description","Status","Priority","Level","Category","Requester Name","Resolution","BackOut","Change URL","Technician","ApproveStatus",
						"ActedOn", "ApproveComments", "ApprovalSentTo", "SentOn"};
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if(notifType.equals("Task_Assign")){
				options = new String[]{"$OwnerId","$TaskId","$AssociatedTo","$StartDate","$DueByDate","$TaskTitle","$CreatedBy","$TaskDescription",taskLink}; 
				values = new String[]{bnd.getString("sdp.requests.viewrequest.notesuser"), 
						bnd.getString("scp.activity.taskId"),
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.requests.common.duedate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.requests.common.desc"),                              
						bnd.getString("sdp.homepage.taskdetails.link")};

			}

			else if(notifType.equals("Email_To_Event_Participants")){
				options = new String[]{"$EventId","$ParticipantsId","$AssociatedTo","$EventStartDate","$EventEndDate","$EventTitle","$CreatedBy","$Location","$EventDescription",eventLink}; 
				values = new String[]{bnd.getString("scp.activity.eventId"),
						bnd.getString("scp.activity.event.participants"), 
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.contract.listView.TDate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.inventory.detailWS.location"),                              
						bnd.getString("sdp.requests.common.desc"),	
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Email_To_Event_Creator")){
				options = new String[]{"$EventId","$AssociatedTo","$ResponseText","$ParticipantsId","$EventStartDate","$EventEndDate","$EventTitle","$CreatedBy","$Location","$EventDescription",eventRsponseLink}; 
				values = new String[]{bnd.getString("scp.activity.eventId"),                                    
						bnd.getString("scp.activity.associatedTo"),
						bnd.getString("scp.notificationrules.reopen.comment"),
						bnd.getString("scp.activity.event.participants"),
						bnd.getString("sdp.contract.listView.FDate"),
						bnd.getString("sdp.contract.listView.TDate"),
						bnd.getString("sdp.itil.common.title"),
						bnd.getString("sdp.home.announcement.view.author"),
						bnd.getString("sdp.inventory.detailWS.location"),                              
						bnd.getString("sdp.requests.common.desc"),	
						bnd.getString("sdp.homepage.taskdetails.link")};

			}
			else if(notifType.equals("Announcement_Notify")){
				options = new String[]{"$StartDate","$EndDate","$AnnouncementTitle","$CreatedBy","$AnnouncementDescription"}; 
				// Announcement labels are literal English text.
				values = new String[]{"Start date","Ende by date","Title","Created by","Description"};

			}
			else if(notifType.equals("Notify_ApproveSolution") || notifType.equals("NotifyAdd_UpdateSolution") || notifType.equals("Notify_NewApprovedSolution") || notifType.equals("AcknowledgeUserSolution") || notifType.equals("SolutionExpire_E-Mail")){
				// These are the tokens getSolutionNotificationString resolves; custom fields come
				// from Solution_Fields.
				options = new String[]{"$Created_By","$LastUpdated_By","$Title","$TopicName","$Public/Private","$SolutionId",solutionURL,"$No_Of_Hits","$CreatedTime","$LastUpdatedTime","$SolutionStatus","$ExpireDate","$No_Of_Likes","$No_Of_DisLikes","$No_Of_Comments"};
				values = new String[]{bnd.getString("sdp.requests.viewrequest.createdby"),
						bnd.getString("sdp.solutions.newsolution.updatedby"),
						bnd.getString("scp.solutions.title"),
						bnd.getString("sdp.solutions.newtopic.name"),
						bnd.getString("sdp.solution.notificationfeilds.public/private"),
						bnd.getString("sdp.solution.notificationfeilds.solutionid"),
						bnd.getString("sdp.solution.notificationfeilds.solutionlink"),
						bnd.getString("sdp.solution.notificationfeilds.noofhits"),
						bnd.getString("sdp.solutions.newsolution.createdon"),
						bnd.getString("sdp.solutions.newsolution.updatedon"),
						bnd.getString("sdp.solution.notificationfeilds.solutionstatus"),
						bnd.getString("sdp.license.expires"),
						bnd.getString("scp.solutions.likes.count"),
						bnd.getString("scp.solutions.dislikes.count"),
						bnd.getString("scp.solutions.reports.comments.count")};
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("Solution_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
			}
			else if("JobSheetRequestFields".equals(notifType)){
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(3);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}

				// Job sheet request fields include $Notes and $TimeEntry, which replaceNotes and
				// replaceTimeEntry fill.
				options = new String[]{"$RequestId", "$To", "$Cc", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Reason_For_Update", "$Status",
						"$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item",
						"$Group", "$Resolution", "$SLAName", requestURL,"$AppName", "$SupportRep", "$TechPhone","$TechMobile","$TechJobTitle", "$Notes", "$TimeEntry"};
				values = new String[]{bnd.getString("sdp.requests.common.requestid"),             
						bnd.getString("sdp.puchase.POStatusChange.toAddress"),
						bnd.getString("sdp.admin.rule.addrule.criteria.cc"),
						bnd.getString("sdp.requests.common.createddate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"),
						bnd.getString("sdp.requests.common.title"),
						bnd.getString("sdp.requests.common.desc"),
						bnd.getString("scp.requests.common.updateReason"),
						bnd.getString("sdp.requests.common.status"),
						bnd.getString("sdp.requests.common.priority"),
						bnd.getString("sdp.requests.common.mode"),
						bnd.getString("sdp.requests.common.level"),
						bnd.getString("sdp.requests.common.category"),
						bnd.getString("sdp.common.subcategory"),
						bnd.getString("sdp.common.item"),
						bnd.getString("sdp.requests.common.queue"),
						bnd.getString("sdp.requests.viewrequest.resolution"),
						bnd.getString("sdp.admin.sla.addsla.name"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.appname"),
						bnd.getString("sdp.requests.common.technician"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.techphone"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.techmobile"),
						bnd.getString("scp.notification.request.tech.jobtitile"),
						bnd.getString("sdp.requests.common.notes"),
						bnd.getString("sdp.requests.requestcost.costdetails.timeentry") };

			}else if("JobSheetAccountFields".equals(notifType)){
				try{
					// Job sheet account, product and contact lists read custom field labels from
					// element 8.
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetAccountFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$AccountName", "$SubAccountName", "$AccountManager", "$AccountURL","$AccountEmail","$AccountFax",
						"$AccountPhone", "$DoorNo", "$Street", "$LandMark", "$City", "$State","$Country","$ZipCode"};
				values = new String[]{bnd.getString("sdp.requests.common.account"),
						bnd.getString("sdp.common.subaccount"),
						bnd.getString("sdp.requests.common.accountmanager"),
						bnd.getString("sdp.requests.common.accounturl"),
						bnd.getString("sdp.requests.common.accountemail"),
						bnd.getString("sdp.requests.common.accountfax"),
						bnd.getString("sdp.requests.common.accountphone"),
						bnd.getString("sdp.accounts.newaccount.doorno"),
						bnd.getString("sdp.accounts.newaccount.street"),
						bnd.getString("sdp.accounts.newaccount.landmark"),
						bnd.getString("sdp.accounts.newaccount.city"),
						bnd.getString("sdp.accounts.newaccount.state"),
						bnd.getString("sdp.accounts.newaccount.country"),
						bnd.getString("sdp.accounts.newaccount.zip")};
			}else if("JobSheetProductFields".equals(notifType)){
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetProductFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$ProductName", "$ProductType", "$PartNo", "$DateOfSale", "$WarrantyPeriod","$No.ofunits",
						"$UnitPrice","$Discount", "$TaxRate","$NetPrice","$Comment"};
				values = new String[]{bnd.getString("sdp.requests.common.product"),
						bnd.getString("sdp.requests.common.producttype"),
						bnd.getString("sdp.admin.product.addproduct.partnumber"),
						bnd.getString("sdp.requests.common.dateofsale"),
						bnd.getString("sdp.requests.common.warrantyperiod"),
						bnd.getString("sdp.requests.common.noofunits"),
						bnd.getString("sdp.customer.sales.import.unitprice"),
						bnd.getString("sdp.requests.common.discount"),
						bnd.getString("sdp.accounts.associateproduct.taxrate"),
						bnd.getString("sdp.requests.common.netprice"),
						bnd.getString("scp.notificationrules.reopen.comment")};

			}else if("JobSheetContactFields".equals(notifType)){
				try{
					Vector UDF_FIELDS = ServiceDeskUtil.getInstance().getUserDefinedFields("JobSheetContactFields",departmentID);
					if(UDF_FIELDS !=null && UDF_FIELDS.size()>0){
						Vector columnNames =(Vector)UDF_FIELDS.get(1);
						Vector lableNames =(Vector)UDF_FIELDS.get(8);
						udf_Lables = lableNames.toArray();
						udf_Columns = columnNames.toArray();
					}
				}catch(Exception ev){
					logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
				}
				options = new String[]{"$ContactName", "$ContactMobile", "$ContactPhone", "$ContactEmail","$ContactJobTitle"};
				values = new String[]{bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"),
						bnd.getString("sdp.reports.custom.request.contact.jobtitile")};

			}
			else if("OrganizationFields".equals(notifType)){
				// Organisation tokens are filled by replaceOrgDetails; $OrgLogo becomes a
				// hard-coded image tag there.
				options = new String[]{"$OrgName", "$OrgDoorNo", "$OrgStreet", "$OrgLandMark", "$OrgCity","$OrgState",
						"$OrgCountry","$OrgZipCode","$OrgEmail","$OrgPhone", "$OrgFax", "$OrgUrl", "$OrgLogo"};
				values = new String[]{bnd.getString("sdp.admin.organization.name"),
						bnd.getString("sdp.accounts.newaccount.doorno"),
						bnd.getString("sdp.accounts.newaccount.street"),
						bnd.getString("sdp.accounts.newaccount.landmark"),
						bnd.getString("sdp.admin.organization.address.city"),
						bnd.getString("sdp.admin.organization.address.state"),
						bnd.getString("sdp.admin.organization.address.country"),
						bnd.getString("sdp.admin.organization.address.postalcode"),
						bnd.getString("sdp.admin.organization.contactinfo.email"),
						bnd.getString("sdp.admin.organization.contactinfo.phone"),
						bnd.getString("sdp.admin.organization.contactinfo.fax"),
						bnd.getString("sdp.admin.organization.contactinfo.weburl"),
						bnd.getString("sdp.admin.organization.logo")};

			}
			else if("BackUp_Tech_Notify".equals(notifType) || notifType.equals("TechIntimation_OfflineRep_E-Mail")){
				// Here the request link is always wrapped in an anchor, whatever the HTML setting.
				String woLink = "<a href='$RequestLink'>$RequestLink</a>";
				options = new String[]{"$BackUpSupportRep", "$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item",
						"$Group", "$ContactName", "$ContactEmail", woLink, "$SupportRep", "$AccountName", "$SubAccountName", "$CreatedBy"};
				values = new String[]{bnd.getString("scp.leaveType.markLeave.backUpTechName"),
						bnd.getString("sdp.requests.common.requestid"),
						bnd.getString("sdp.requests.common.createddate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.responseduebydate"),
						bnd.getString("sdp.requests.common.title"),
						bnd.getString("sdp.requests.common.desc"),
						bnd.getString("sdp.requests.common.status"),
						bnd.getString("sdp.requests.common.priority"),
						bnd.getString("sdp.requests.common.mode"),
						bnd.getString("sdp.requests.common.level"),
						bnd.getString("sdp.requests.common.category"),
						bnd.getString("sdp.common.subcategory"),
						bnd.getString("sdp.common.item"),
						bnd.getString("sdp.requests.common.queue"),
						bnd.getString("sdp.requests.common.reqname"),
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.email"), 
						bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
						bnd.getString("sdp.requests.common.technician"),
						bnd.getString("sdp.requests.common.account"),
						bnd.getString("sdp.common.subaccount"),
						bnd.getString("sdp.customfilter.createdby")};
			}
			else{
				// Unsupported types return an empty list after logging, so callers get no options
				// rather than an exception.
				logger.log(Level.SEVERE,"This notification type is not currently supported : {0}" ,notifType);
				return list;
			}
			// These three types also get $History as the last option: the arrays are copied one
			// entry longer, so 40 entries become 41 with the new pair at index 40.
			if("CCUpdateReq_E-Mail".equals(notifType) || "AccManagerUpdate_E-Mail".equals(notifType) || "Technician_E-Mail".equals(notifType)){
				int len = options.length;
				String[] newOptions = new String[len+1];
				for(int i=0;i<len;i++){
					newOptions[i] = options[i];
				}
				String[] newValues = new String[len+1];
				for(int i=0;i<len;i++){
					newValues[i] = values[i];
				}
				newOptions[len] = "$History";
				newValues[len] = bnd.getString("sdp.requests.viewrequest.historyheader");
				options = newOptions;
				values = newValues;
			}
			// Fixed options are added first and in array order, so the list order is the order the
			// arrays were written in.
			for(int i=0;i<options.length;i++){
				CommonListForm clf = new CommonListForm();
				clf.setId(options[i]);
				clf.setName(values[i]);
				list.add(clf);
			}
			// Custom field entries follow, with the label prefixed by '$' as the id and the column
			// name as the display name; udf_Columns is indexed in step with udf_Lables, so both
			// must have the same length.
			if(udf_Lables !=null){
				for(int j=0;j<udf_Lables.length;j++){
					CommonListForm clf1 = new CommonListForm();
					clf1.setId("$"+udf_Lables[j].toString());
					clf1.setName(udf_Columns[j].toString());
					list.add(clf1);
					logger.log(DEBUG,"Notification list Column  : {0}",udf_Columns[j]);
					logger.log(DEBUG,"Notification list Lable : {0}",udf_Lables[j]);
				}
			}
		}
		return list;
	}

	/**
	 * Gets the configured subject for the given notification type
	 * 
	 * @param notifType
	 *            The notification type
	 * @param departmentID
	 *            The department whose configuration is read
	 * @return The configured subject, or null if none is configured
	 */

	public String getSubjectConfiguration(String notifType) throws Exception {
		// the rule of the type whatever its department, as its callers (FDApprovalUtil) read its content
		return (String) NotificationFactory.getInstance().getNotificationDetails(notifType).getFirstValue("NotificationContent", "SUBJECT");
	}

	/**
	 * Department-specific lookup through getConfigEntryValues; returns null when no content row
	 * matched or the lookup failed.
	 */
	public String getSubjectConfiguration(String notifType, Long departmentID) throws Exception {
		DataObject notificationContentDO = getConfigEntryValues(notifType, departmentID);
		String subject = null;

		if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			subject = (String) notificationContentDO.getFirstValue("NotificationContent", "SUBJECT");
		}
		return subject;
	}

	/**
	 * Gets the configured content for the given notification type
	 * 
	 * @param notifType
	 *            The notification type
	 * @param departmentID
	 *            The department whose configuration is read
	 * @return The configured content, or null if none is configured
	 */

	public String getContentConfiguration(String notifType) throws Exception {
		// Reads the type's rule through NotificationFactory without a department, the same way as
		// the one-argument subject lookup.
		return (String) NotificationFactory.getInstance().getNotificationDetails(notifType).getFirstValue("NotificationContent", "CONTENT");
	}

	/**
	 * Same department lookup as the two-argument subject method, returning the CONTENT column.
	 */
	public String getContentConfiguration(String notifType, Long departmentID) throws Exception {
		DataObject notificationContentDO = getConfigEntryValues(notifType, departmentID);
		String content = null;

		if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			content = (String) notificationContentDO.getFirstValue("NotificationContent", "CONTENT");
		}
		return content;
	}

	public DataObject getConfigEntryValues(String notifType, Long departmentID) throws Exception {
		// Always returns a DataObject: a fresh one that holds the matching NotificationContent
		// row, or stays empty when the department has no content or any step throws, in which case
		// the trace is printed.
		DataObject dObject = DataAccess.constructDataObject();
		try {
			DataObject notificationContentDO = null;
			ResourcesUtil resUtil = ResourcesUtil.getInstance();
			notificationContentDO = resUtil.getNotificationContentDO(departmentID);
			Row newRow;
			if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
				Criteria criteria = new Criteria(new Column("NotificationContent", "NOTIFICATIONTYPE"), notifType,
						QueryConstants.LIKE);
				// getRow returns one row matching the LIKE criteria, so only that row's subject
				// and content are copied.
				newRow = notificationContentDO.getRow("NotificationContent", criteria);

				dObject.addRow(newRow);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dObject;
	}

/**
* @param optionType
* 		The option name to map to a column
**/
	public static String getColumnForOption(String optionType) {
		// Overload chain ending at the four-argument mapper; each adds null or false for what it
		// omits.
		return getColumnForOption(optionType, null);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
**/
	public static String getColumnForOption(String optionType, String resetUrl) {
		return getColumnForOption(optionType, resetUrl, false);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
* @param isConversation
* 		Whether the column is taken from the conversation tables
**/
	public static String getColumnForOption(String optionType, String resetUrl, boolean isConversation) {
		return getColumnForOption(optionType, resetUrl, isConversation, false);
	}

/**
* @param optionType
* 		The option name to map to a column
* @param resetUrl
* 		The URL returned for the ResetPassword option
* @param isConversation
* 		Whether the column is taken from the conversation tables
* @param isNotification
* 		Whether the created date is taken from the notification
**/
	public static String getColumnForOption(String optionType, String resetUrl, boolean isConversation,
			boolean isNotification) {

		// Maps a placeholder name, without its '$', to a 'Table.COLUMN' path for getValue.
		// Matching here is exact, unlike the prefix matching in getNotificationString, and any
		// unknown name is returned unchanged, which getValue treats as literal text when it has no
		// dot.
		if (optionType.equals("ContactName")) {
			return "AaaUser.FIRST_NAME";
		} else if (optionType.equals("AccountManager")) {
			return "AccManager.FIRST_NAME";
		} else if (optionType.equals("LoginName")) {
			return "AaaLogin.NAME";
		} else if (optionType.equals("LoginPassword")) {

			return "AaaPassword.PASSWORD";
		} else if (optionType.equals("RequestId")) {
			// Conversation mode switches only RequestId, CreatedDate, Description and Cc to
			// conversation tables; every other name maps the same way in both modes.
			if (isConversation) {
				return "Conversation.WORKORDERID";
			} else {
				return "WorkOrder.WORKORDERID";
			}
		} else if (optionType.equals("CreatedDate") || optionType.equals("RequestCreatedTime")) {
			if (isConversation) {
				return "Conversation.CREATEDTIME";
			} else if (isNotification) {
				return "Notification.NOTIFICATIONDATE";
			}
			return "WorkOrder.CREATEDTIME";
		} else if (optionType.equals("DueResponseTime")) {
			return "WorkOrder.FR_DUETIME";
		} else if (optionType.equals("DueByDate")) {
			return "WorkOrder.DUEBYTIME";
		} else if (optionType.equals("Title")) {
			return "WorkOrder.TITLE";
		} else if (optionType.equals("RequestSubject")) {
			return "WorkOrder.TITLE";
		} else if (optionType.equals("Description")) {
			if (isConversation) {
				return "ConversationDescription.DESCRIPTION";
			} else {
				return "WorkOrderToDescription.FULLDESCRIPTION";
			}
		} else if (optionType.equals("Status")) {
			return "StatusDefinition.STATUSNAME";
		} else if (optionType.equals("Priority")) {
			return "PriorityDefinition.PRIORITYNAME";
		} else if (optionType.equals("Mode")) {
			return "ModeDefinition.MODENAME";
		} else if (optionType.equals("Level")) {
			return "LevelDefinition.LEVELNAME";
		} else if (optionType.equals("Category")) {
			return "CategoryDefinition.CATEGORYNAME";
		} else if (optionType.equals("SubCategory")) {
			return "SubCategoryDefinition.NAME";
		} else if (optionType.equals("Item")) {
			return "ItemDefinition.NAME";
		} else if (optionType.equals("Group")) {
			return "QueueDefinition.QUEUENAME";
		} else if (optionType.equals("ContactMobile")) {
			return "UserContactInfo.MOBILE";
		} else if (optionType.equals("RequesterDepartment")) {
			return "DepartmentDefinition.DEPTNAME";
		} else if (optionType.equals("Resolution")) {
			return "RequestResolution.RESOLUTION";
		} else if (optionType.equals("SLAName")) {
			return "SLADefinition.SLANAME";
		} else if (optionType.equals("Resolution")) {
			return "RequestResolution.RESOLUTION";
		} else if (optionType.equals("SupportRep")) {
			// Several table parts are aliases such as AaaOwner, AccManager, SubAccName or
			// TechContactInfo; getValue finds a value only when the DataObject holds a table under
			// exactly that name.
			return "AaaOwner.FIRST_NAME";
		} else if (optionType.equals("TargetBU")) {
			return "Department.DEPARTMENTNAME";
		} else if (optionType.equals("TechPhone")) {
			return "TechContactInfo.LANDLINE";
		} else if (optionType.equals("TechMobile")) {
			return "TechContactInfo.MOBILE";
		} else if (optionType.equals("AccountName")) {
			return "AaaOrganization.NAME";

		} else if (optionType.equals("SubAccountName")) {
			return "SubAccName.NAME";
		} else if (optionType.equals("AccountURL")) {
			return "OrgContactInfo.WEB_URL";
		} else if (optionType.equals("AccountEmail")) {
			return "OrgContactInfo.EMAILID";
		} else if (optionType.equals("AccountFax")) {
			return "OrgContactInfo.FAX";
		} else if (optionType.equals("AccountPhone")) {
			return "OrgContactInfo.LANDLINE";
		} else if (optionType.equals("DoorNo")) {
			return "AaaPostalAddress.DOOR_NO";
		} else if (optionType.equals("Street")) {
			return "AaaPostalAddress.STREET";
		} else if (optionType.equals("LandMark")) {
			return "AaaPostalAddress.LANDMARK";
		} else if (optionType.equals("City")) {
			return "AaaPostalAddress.CITY";
		} else if (optionType.equals("State")) {
			return "AaaPostalAddress.STATE";
		} else if (optionType.equals("Country")) {
			return "AaaPostalAddress.COUNTRY";
		} else if (optionType.equals("ZipCode")) {
			return "AaaPostalAddress.POSTALCODE";
		} else if (optionType.equals("OrgName")) {
			return "Organization.NAME";
		} else if (optionType.equals("OrgDoorNo")) {
			return "OrgPostalAddess.DOOR_NO";
		} else if (optionType.equals("OrgStreet")) {
			return "OrgPostalAddess.STREET";
		} else if (optionType.equals("OrgLandMark")) {
			return "OrgPostalAddess.LANDMARK";
		} else if (optionType.equals("OrgCity")) {
			return "OrgPostalAddess.CITY";
		} else if (optionType.equals("OrgState")) {
			return "OrgPostalAddess.STATE";
		} else if (optionType.equals("OrgCountry")) {
			return "OrgPostalAddess.COUNTRY";
		} else if (optionType.equals("OrgZipCode")) {
			return "OrgPostalAddess.POSTALCODE";
		} else if (optionType.equals("OrgEmail")) {
			return "org_aaacontact.EMAILID";
		} else if (optionType.equals("OrgPhone")) {
			return "org_aaacontact.LANDLINE";
		} else if (optionType.equals("OrgFax")) {
			return "org_aaacontact.FAX";
		} else if (optionType.equals("OrgUrl")) {
			return "org_aaacontact.WEB_URL";
		} else if (optionType.equals("Notes")) {
			return "Notes.NOTESTEXT";
		} else if (optionType.equals("NoteCreatedDate")) {
			return "Notes.NOTESDATE";
		} else if (optionType.equals("ProductName")) {
			return "ComponentDefinition.COMPONENTNAME";
		} else if (optionType.equals("ProductType")) {
			return "ComponentType.COMPONENTTYPENAME";
		} else if (optionType.equals("PartNo")) {
			return "ComponentDefinition.PARTNO";
		} else if (optionType.equals("WarrantyPeriod")) {
			return "Customer_Product.WARRANTY_PERIOD";
		} else if (optionType.equals("No.ofunits")) {
			return "Customer_Product.NO_OF_UNITS";
		} else if (optionType.equals("Discount")) {
			return "Customer_Product.DISCOUNT";
		} else if (optionType.equals("NetPrice")) {
			return "Customer_Product.NET_SP";
		} else if (optionType.equals("DateOfSale")) {
			return "Customer_Product.SOLD_DATE";
		} else if (optionType.equals("TaxRate")) {
			return "Customer_Product.TAX_RATE";
		} else if (optionType.equals("Comments")) {
			return "Customer_Product.COMMENTS";
		} else if (optionType.equals("UnitPrice")) {
			return "Customer_Product.UNIT_PRICE";
		} else if (optionType.equals("RequestApprovalStatus")) {
			return "ApprovalStatusDefinition.STATUSNAME";
		} else if (optionType.equals("ContactEmail")) {
			return "UserContactInfo.EMAILID";
		}else if (optionType.equals("ContactPhone")) {
			return "UserContactInfo.LANDLINE";
		} else if (optionType.equals("RequestAge")) {
			return "RequestAging.REQUESTCLOSINGDAYS";
		} else if (optionType.indexOf("UDF_CHAR") == 0 || optionType.indexOf("UDF_LONG") == 0
				|| optionType.indexOf("UDF_DATE") == 0) {
			
			return "WorkOrder_Fields." + optionType;
		}
		 else if (optionType.equals("BackUpSupportRep")) {
			return "NotifiedSupportReps.FIRST_NAME";
		} else if (optionType.equals("Contract Name")) {
			return "ServiceCTR.CONTRACTNAME";
		} else if (optionType.equals("Contract Number")) {
			return "ServiceCTR.CONTRACTNUMBER";
		} else if (optionType.equals("Account Name")) {
			return "AaaOrganization.NAME";
		} else if (optionType.equals("Support Plan")) {
			return "SupportPlanDefinition.SUPPORTPLANNAME";
		} else if (optionType.equals("SupportPlanType")) {
			return "SupportPlanTypeDefinition.SUPPORTPLANTYPENAME";
		} else if (optionType.equals("Active From")) {
			return "ServiceCTRInfo.FROM_DATE";
		} else if (optionType.equals("Active Till")) {
			return "ServiceCTRInfo.TO_DATE";
		} else if (optionType.equals("Hours Spent")) {
			return "ServiceCTRInfo.HOURS_USED";
		} else if (optionType.equals("Hours Remaining")) {
			return "ServiceCTRInfo.HOURS_REMAINING";
		} else if (optionType.equals("Incident Spent")) {
			return "ServiceCTRInfo.INCIDENT_USED";
		} else if (optionType.equals("Incident Remaining")) {
			return "ServiceCTRInfo.INCIDENT_REMAINING";
		} else if (optionType.contains("_Table#")) {
			String[] tabColNames = optionType.split("_Table#");
			String tableName = tabColNames[0];
			String columnName = tabColNames[1];
			if (tableName.equals("Requester_Fields")) {
				return "Requester_Fields." + columnName;
			} else if (tableName.equals("Customer_Fields")) {
				return "Customer_Fields." + columnName;
			} else if (tableName.equals("GlobalAccount_Fields")) {
				return "GlobalAccount_Fields." + columnName;
			} else if (tableName.equals("GlobalContact_Fields")) {
				return "GlobalContact_Fields." + columnName;
			} else if (tableName.equals("Product_Fields")) {
				return "Product_Fields." + columnName;
			}
		} else if (optionType.equals("ResetPassword")) {
			// '_Table#' plus the URL tells getValue to return the URL itself instead of reading a
			// column.
			return "_Table#" + resetUrl;
		} else if (optionType.equals("APIName") || optionType.equals("APIUser")) {
			return "AaaUser.FIRST_NAME";
		} else if (optionType.equals("APIKey")) {
			return "SRepKeyInfo.SREPAPIKEY";
		}
		else if (optionType.equals("TaskTitle")) {
			return "ActivityDefinition.TITLE";
		}
		else if (optionType.equals("Assignedby_user")) {
			return "actCR.FIRST_NAME";
		}
		else if (optionType.equals("AssociatedTo")) {
			return "ActivityDefinition.ASSOCIATED_KEY";
		}
		else if (optionType.equals("StartDate")) {
			return "TaskDefinition.STARTTIME";
		}
		else if (optionType.equals("EndDate")) {
			return "TaskDefinition.DUEBYTIME";
		}
		else if (optionType.equals("TaskDescription")) {
			return "ActivityDefinition.DESCRIPTION";
		}
		else if (optionType.equals("TaskStatus")) {
			return "ActivityStatus.STATUSNAME";
		}
		else if (optionType.equals("EventTitle")) {
			return "ActivityDefinition.TITLE";
		}
		else if (optionType.equals("EventStartDate")) {
			return "EventDefinition.STARTTIME";
		}
		else if (optionType.equals("EventEndDate")) {
			return "EventDefinition.ENDTIME";
		}
		else if (optionType.equals("Location")) {
			return "EventDefinition.LOCATION";
		}
		else if (optionType.equals("EventDescription")) {
			return "ActivityDefinition.DESCRIPTION";
		}
		else if (optionType.equals("To")) {
			// To and Cc are pseudo-columns that getValue turns into comma-joined addresses; To has
			// no conversation variant.
			return "WorkOrder_Recipients.To";
		}
		else if (optionType.equals("Cc")) {
			if (isConversation) {
				return "Conversation_Recipients.Cc";
			}
			else {
				return "WorkOrder_Recipients.Cc";
			}
			
		}
		else if (optionType.equals("Comment")) {
			return "WorkOrderStates.RESOLUTION_COMMENTS";
		}
		else if (optionType.equals("SentOn")) {
			return "WorkOrder.COMPLETEDTIME";
		}
		 else if (optionType.equals("RequestClosedOn")) {
			return "WorkOrder.COMPLETEDTIME";
		} else if (optionType.equals("AnsweredOn")) {
			return "SurveyPerRequestExt.CREATEDTIME";
		} else if (optionType.equals("Rating")) {
			return "SurveyPerRequestExt.OVERALLRATING";
		} else if (optionType.equals("SatisfactionLevel")) {
			return "SurveyPerRequest.SURRESULT";
		} else if (optionType.equals("SurveyComments")) {
			return "SurveyPerRequestExt.COMMENTS";
		}
		else if (optionType.equals("ContactJobTitle")){
			return "SDUser.JOBTITLE";
		}
		else if (optionType.equals("TechJobTitle")){
			return "SDOwner.JOBTITLE";
		}
		else if (optionType.equals("CreatedBy")) {
			return "AaaCreator.FIRST_NAME";
		}
		// Fallback: the name itself, used by getValue as literal text.
		return optionType;

	}

/**
* Checks whether an e-mail alert to the user for the particular activity is enabled or not.
* @param mailParameter The activity, for which the notification has to be sent.
* @return Returns true if the e-mail notification is enabled, false otherwise.
* @exception Exception if any operation is not permissible.
*/
	public boolean isNotificationEnabled(String mailParameter) throws Exception {
		// Uses the department that ServiceDeskUtil reports for the present context.
		Long departmentID = ServiceDeskUtil.getInstance().getPresentDepartmentID();
		return isNotificationEnabled(mailParameter, departmentID);
	}

	/**
	 * Checks whether an e-mail alert to the user for the particular activity is enabled or not. 
	 * @param mailParameter The activity, for which the notification has to be sent.
	 * @param departmentID The department whose configuration is read.
	 * @return Returns true if the e-mail notification is enabled, false otherwise.
	 * @exception Exception if any operation is not permissible.
	 */
		public boolean isNotificationEnabled(String mailParameter, Long departmentID) throws Exception {
			boolean toReturn = false;
			String mailParameter1 = null;
			// The activity name EMail_Requester_On_Login_Info is translated to the
			// RequesterLogin_E-Mail type; any other value is used as the type name directly.
			if("EMail_Requester_On_Login_Info".equals(mailParameter))
			{
				mailParameter1 = "RequesterLogin_E-Mail";
			}
			else
			{
				mailParameter1 = mailParameter;
			}
			
			DataObject notificationContentDO = null;
			ResourcesUtil resUtil = ResourcesUtil.getInstance();
			notificationContentDO = resUtil.getNotificationContentDO(departmentID);
			logger.log(Level.FINE, "Data for Requester e mail notification : {0}", notificationContentDO);
			if (notificationContentDO != null && !notificationContentDO.isEmpty()) {
			// Reads ISENABLED of the row whose NOTIFICATIONTYPE equals the type exactly, unlike
			// the LIKE match in getConfigEntryValues; the Boolean is unboxed on assignment.
			toReturn = (Boolean) notificationContentDO.getValue("NotificationContent", "ISENABLED", (new Criteria(new Column("NotificationContent","NOTIFICATIONTYPE"), mailParameter1, QueryConstants.EQUAL)));
			}
			else
				{
					toReturn = false;
				}
			
			

			return toReturn;
		}

		
		/**
		 * Checks whether email notification for queue associated requests is enabled
		 * @param mailParameter The name of the activity, for which the notification has to be sent.
		 * @param departmentID The department whose configuration is read.
		 * @return Returns true if the e-mail notification is enabled, false otherwise.
		 * @exception Exception if any operation is not permissible
		 */
		public boolean isNotificationEnabledForQueue(String mailParameter, Long departmentID) throws Exception {
			String mailParameter1 = null;
			
			// Translates the two queue activity names to their notification types before
			// delegating to isNotificationEnabled.
			if(mailParameter.equals("EMail_Tech_On_UnpickedReqInQ"))
			{
				mailParameter1 = "UnpickedQueueReqTechNotify_E-Mail";
			}
			else if(mailParameter.equals("EMail_Tech_On_ReqAddToQ"))
			{
				mailParameter1 = "QueueReqTechNotify_E-Mail";
			}
			return this.isNotificationEnabled(mailParameter1, departmentID);
		}

    /**
     * to send mail notification to the requester about the login and password
     * to enable self service.
     *
     */
    public boolean mailRequesterOnLoginInfo(HashMap ht) throws Exception {
        try {
            // Expects the keys userID, fullName, userName, email, userPwd and departmentID; a null
            // map, a blank email, login or password, or a missing department returns false without
            // sending anything.
            if(ht == null) {
                return false;
            }
            Long userID = (Long) ht.get("userID");
            String fullName = (String) ht.get("fullName");
            String userName = (String) ht.get("userName");
            String email = (String) ht.get("email");
            String userPwd = (String) ht.get("userPwd");
            Long departmentID = (Long) ht.get("departmentID");

            if (email == null || email.trim().equals("") || userName == null || userName.trim().equals("") || userPwd == null || userPwd.trim().equals("") || departmentID == null) {
                logger.log(Level.INFO, "Incomplete info to send E-mail notification : email : {0}, login : {1}, departmentID : {2}", new Object[]{email, userName, departmentID});
                return false;
            }
            // Starts from the SelfLogin query result and adds AaaUser, AaaLogin and AaaPassword
            // rows holding the name, login and plain password, the tables that $ContactName,
            // $LoginName and $LoginPassword read from.
            SelectQuery sql = NotificationFactory.getInstance().getSelectQuery("SelfLogin", userID, departmentID);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Row aaaRow = new Row("AaaUser");
            aaaRow.set("FIRST_NAME", fullName);
            Row aaaLoginRow = new Row("AaaLogin");
            aaaLoginRow.set("NAME", userName);
            Row aaaPassRow = new Row("AaaPassword");
            aaaPassRow.set("PASSWORD", userPwd);
            dObject.addRow(aaaRow);
            dObject.addRow(aaaLoginRow);
            dObject.addRow(aaaPassRow);
            // the data object holds the plain password, so it is not written to the log
            logger.log(Level.INFO, "the newly add dataobject of NotificationString is built for user {0}", userID);
            String mailLogin = "RequesterLogin_E-Mail";
            // Subject and body come from the department's RequesterLogin_E-Mail configuration and
            // are expanded with the same DataObject; a missing configuration gives an empty
            // subject or body.
            String title = getSubjectConfiguration(mailLogin, departmentID);
            title = getNotificationString(dObject, title, userID);

            String content = getContentConfiguration(mailLogin, departmentID);
            content = getNotificationString(dObject, content, userID);

            String messageID = null;
            try {
                // The content type text/html is passed only when HTML notifications are on;
                // otherwise null is passed.
                if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
                    messageID = NotificationFactory.getInstance().sendMailNotification(email, title, content, null, "text/html", null,null, departmentID, null, null);
                } else {
                    messageID = NotificationFactory.getInstance().sendMailNotification(email, title, content, null,null, null, null, departmentID, null, null);
                }
            } catch (ServiceDeskException e) {
                // Send failures are written to the admin error log and reported as false.
                String msg = "Exception while trying to send notification for self-service access details to " + fullName;
                logger.log(Level.SEVERE, msg, e);
                ServiceDeskUtil.getInstance().populateErrorLog("Admin", msg + " " + e.getMessage(), "");
                return false;
            }

            logger.log(Level.FINE, "MessageID of the mail notification sent to the user is {0}", messageID);

            // Without a message ID or a user ID there is nothing to record, and the mail counts as
            // sent.
            if (messageID == null || userID == null) {
                return true;
            }

            try {
                // Records the sent mail against the user; if that fails the method logs it and
                // returns false even though the mail went out.
                NotificationFactory.getInstance().populateNotificationTable(userID, null, title, content, null, messageID, email);
                return true;
            } catch (ServiceDeskException e) {
                String msg = "Exception while trying to store the notification sent for self-service access to " + fullName;
                logger.log(Level.SEVERE, msg, e);
                ServiceDeskUtil.getInstance().populateErrorLog("Admin", msg + " " + e.getMessage(), "");
            }
            return false;
        } catch (Exception e) {
            // Any other exception, such as a failing query or template expansion, is logged and
            // reported as false.
            logger.log(Level.SEVERE, "Exception while sending login info to Requester.", e);
            return false;
        }
    }

    /**
     * Copies the part of a token after the placeholder name: 'Title, thanks' with i = 5 appends ',
     * thanks', and a token exactly i long appends nothing. Reassigning str affects only this
     * method's copy.
     */
    private void appendIfNeeded(String str, int i, StringBuffer sb) {
        if (str.length() > i) {
            str = str.substring(i);
            sb.append(str);
        }
    }

    public String getSolutionNotificationString(DataObject dObject, String notifString) throws Exception {
        // Same '$' tokenizing as getNotificationString but with the solution mappings; the
        // solution ID is read first and must parse as a number, because it drives the comment
        // lookup even when no comment placeholder appears.
        String tokenizerString = "$";
        if (notifString == null || dObject.isEmpty()) {
            return "";
        }
        Long solutionId = new Long(getSolutionParsedString(dObject, "SolutionId"));
        // The latest comment comes back as a list read by index: 0 the commenter, 1 the time in
        // milliseconds, 2 the text. An empty list is replaced by null so the three comment
        // branches skip their lookups.
        ArrayList solutionComment = ServiceDeskUtil.getInstance().getLatestSolutionComment(solutionId);
        if (solutionComment.size() < 1) {
            solutionComment = null;
        }
        StringTokenizer st = new StringTokenizer(notifString, tokenizerString, true);
        logger.log(Level.FINE, "Token count : {0}", new Integer(st.countTokens()));
        StringBuffer sb = new StringBuffer();
        if (!st.hasMoreTokens()) {
            return sb.toString();
        }
        boolean isPreviousToken = false;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            logger.log(Level.INFO, "Token : {0} ", str);
            // A '$' token: doubled markers and a trailing '$' are handled as in
            // getNotificationString, and continue skips the reset at the end of the loop so the
            // flag stays set for the next token.
            if (str.equals(tokenizerString)) {
                if (isPreviousToken) {
                    sb.append(tokenizerString);
                }
                if (!st.hasMoreTokens()) {
                    sb.append(str);
                    break;
                }
                isPreviousToken = true;
                continue;
            }
            if (isPreviousToken) {
                String temp = null;
                if (str.startsWith("Created_By")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("LastUpdated_By")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    // Falls back to the creator's name when no updater name is found.
                    if (temp == null || "".equals(temp)) {
                        temp = getSolutionParsedString(dObject, "Created_By");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Title")) {
                    int i = 5;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("TopicName")) {
                    int i = 9;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Public/Private")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    // The ISPUBLIC value is shown as 'Public' only when it reads 'true'; anything
                    // else, including empty, gives 'Private'.
                    if ("true".equals(temp)) {
                        temp = "Public";
                    } else {
                        temp = "Private";
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionId")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionLink")) {
                    int i = 12;
                    // The link is built from the solution ID rather than the token, so ID 7 gives
                    // '<scheme>://<host>/AddSolution.do?solID=7'.
                    temp = getSolutionParsedString(dObject, "SolutionId");
                    String proto = ServiceDeskUtil.getInstance().getScheme();
                    String webAddr = ServiceDeskUtil.getInstance().getSDWebUrl();
                    String url = proto + "://" + webAddr;
                    url += "/AddSolution.do?solID=" + temp;
                    sb.append(url);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Hits")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Likes")) {
                    int i = 11;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_DisLikes")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Comments")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("CreatedTime")) {
                    int i = 11;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("LastUpdatedTime")) {
                    int i = 15;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    // An update time read as '-1', '-' or empty falls back to the creation time.
                    if ("-1".equals(temp) || "-".equals(temp) || "".equals(temp)) {
                        temp = getSolutionParsedString(dObject, "CreatedTime");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("ExpireDate")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionStatus")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionComments")) {
                    int i = 16;
                    if (solutionComment != null) {
                        temp = (String) solutionComment.get(2);
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Comments_By")) {
                    int i = 11;
                    if (solutionComment != null) {
                        temp = (String) solutionComment.get(0);
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Commented_On")) {
                    int i = 12;
                    if (solutionComment != null) {
                        // The comment time uses the pattern 'hh:mm MMM dd yyyy', not the per-user
                        // date format applied by getValue.
                        temp = DateTime.longdateToString(((Long) solutionComment.get(1)).longValue(), "hh:mm MMM dd yyyy");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("UDF_")) {
                    // Same 9-or-10-character width rule as in getNotificationString;
                    // getSolutionColumnForOption maps any UDF_ name to Solution_Fields.
                    int i = 9;
                    try {
                        String udfName = str.substring(0, 10);
                        String udfNum = udfName.substring(8, 10);
                        int num = new Integer(udfNum).intValue();
                        if (num >= 10) {
                            i = 10;
                        } else {
                            i = 9;
                        }
                    } catch (Exception numEx) {
                        i = 9;
                    }
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else {
                    // Unknown names keep their '$' and are copied unchanged.
                    sb.append(tokenizerString);
                    logger.log(Level.FINE, "String : {0}", str);
                    sb.append(str);
                }
            } else {
                sb.append(str);
            }
            isPreviousToken = false;
        }
        return sb.toString();
    }

    private String getSolutionParsedString(DataObject dObject, String str) throws Exception {

        // Maps through getSolutionColumnForOption and reads with the singleton's getValue, so date
        // formatting and the UDF column check behave as for request templates.
        String temp = getSolutionColumnForOption(str);

        temp = getInstance().getValue(dObject, temp);

        logger.log(Level.FINE, "Input String : {0}, parsed String {1}", new Object[]{str, temp});
        return temp;

    }

    
    public static String getSolutionColumnForOption(String  optionType) throws Exception{
        
        // Any name containing UDF_ anywhere becomes a Solution_Fields column; this is tested
        // before the map so custom fields need no entry.
        if (optionType.indexOf("UDF_") >= 0) {
            return "Solution_Fields." + optionType;
        }
        // The map is rebuilt on every call; keys are exact names and unknown names are returned
        // unchanged.
        Hashtable solutionHash = new Hashtable();
        solutionHash.put("Created_By", "Creator.FIRST_NAME");
        solutionHash.put("LastUpdated_By", "Updater.FIRST_NAME");
        solutionHash.put("Title", "solution.TITLE");
        solutionHash.put("TopicName", "kb_topics.TOPICNAME");
        solutionHash.put("Public/Private", "sol_info.ISPUBLIC");
        solutionHash.put("No_Of_Hits", "sol_info.NOOFHITS");
        solutionHash.put("CreatedTime", "sol_info.CREATEDTIME");
        solutionHash.put("LastUpdatedTime", "sol_info.LASTUPDATEDTIME");
        solutionHash.put("SolutionId", "sol_info.SOLUTIONID");
        solutionHash.put("SolutionStatus", "sol_status.STATUSNAME");
        solutionHash.put("ExpireDate", "sol_expire.EXPIREDATE");
        solutionHash.put("No_Of_Likes", "sol_info.NOOFLIKES");
        solutionHash.put("No_Of_DisLikes", "sol_info.NOOFDISLIKES");
        solutionHash.put("No_Of_Comments", "sol_info.NOOFCOMMENTS");
        if (solutionHash.get(optionType) != null) {
            return (String) solutionHash.get(optionType);
        }
        return optionType;
    }

    /**
     * Selects UPDATE history rows of the work order ordered by HISTORYID descending, so the first
     * DESCRIPTION belongs to the highest ID; no row or a null description gives an empty string.
     */
    private String getReasonForUpdateValue(Long woID) throws Exception {
        String woHistDesc = null;

        SelectQuery woHis_tbl = new SelectQueryImpl(new Table("WorkOrderHistory"));
        // false requests descending order.
        SortColumn sc = new SortColumn(Column.getColumn("WorkOrderHistory", "HISTORYID"), false);
        woHis_tbl.addSortColumn(sc);
        Criteria cr1 = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL);

        Criteria cr2 = new Criteria(Column.getColumn("WorkOrderHistory", "OPERATION"), "UPDATE", QueryConstants.EQUAL);
        Criteria cr = cr1.and(cr2);

        woHis_tbl.setCriteria(cr);
        woHis_tbl.addSelectColumn(Column.getColumn("WorkOrderHistory", "HISTORYID"));
        woHis_tbl.addSelectColumn(Column.getColumn("WorkOrderHistory", "DESCRIPTION"));

        DataObject woHis_DO = ResourcesUtil.getInstance().getPersistenceRemote().get(woHis_tbl);
        if (woHis_DO != null && (woHis_DO.containsTable("WorkOrderHistory"))) {
            woHistDesc = (String) woHis_DO.getFirstValue("WorkOrderHistory", "DESCRIPTION");
            if (woHistDesc == null) {
                woHistDesc = "";
            }
        } else {
            woHistDesc = "";
        }

        return woHistDesc;
    }

    public static void main(String args[]) throws Exception {
        NotificationStringParser n = NotificationStringParser.getInstance();
        logger.log(Level.FINE, "Result is : {0}", n.getNotificationString(null, args[0], null));
    }

    /**
     * Replaces each organisation placeholder with its value through getParsedString, which maps
     * the names to Organization, OrgPostalAddess and org_aaacontact columns of ogrdObject. No name
     * is a prefix of another, so the order of these replacements does not change the result.
     */
    public String replaceOrgDetails(DataObject ogrdObject, String desc) throws Exception {
        desc = desc.replaceAll("\\$OrgName", getParsedString(ogrdObject, "OrgName"));
        desc = desc.replaceAll("\\$OrgDoorNo", getParsedString(ogrdObject, "OrgDoorNo"));
        desc = desc.replaceAll("\\$OrgStreet", getParsedString(ogrdObject, "OrgStreet"));
        desc = desc.replaceAll("\\$OrgLandMark", getParsedString(ogrdObject, "OrgLandMark"));
        desc = desc.replaceAll("\\$OrgCity", getParsedString(ogrdObject, "OrgCity"));
        desc = desc.replaceAll("\\$OrgState", getParsedString(ogrdObject, "OrgState"));
        desc = desc.replaceAll("\\$OrgCountry", getParsedString(ogrdObject, "OrgCountry"));
        desc = desc.replaceAll("\\$OrgZipCode", getParsedString(ogrdObject, "OrgZipCode"));
        desc = desc.replaceAll("\\$OrgEmail", getParsedString(ogrdObject, "OrgEmail"));
        desc = desc.replaceAll("\\$OrgPhone", getParsedString(ogrdObject, "OrgPhone"));
        desc = desc.replaceAll("\\$OrgFax", getParsedString(ogrdObject, "OrgFax"));
        desc = desc.replaceAll("\\$OrgUrl", getParsedString(ogrdObject, "OrgUrl"));
        // The logo is a hard-coded image path and size, not read from the DataObject.
        String logoStr = "<img src ='/custom/customimages/CompanyLogo.gif' width='120' height='40'/>";
        desc = desc.replaceAll("\\$OrgLogo", logoStr);
        return desc;
    }

    
    public String replaceProFields(DataObject proDObject, String desc,HttpServletRequest request) throws Exception {
            // Unit labels come from the request's bundle, or English defaults when no request is
            // given.
            String monthsString = null;
            String yearsString = null;
            if(request != null ) {
            	ResourceBundle bnd =ResourcesUtil.getInstance().getResourceBundle(request);
            	monthsString = bnd.getString("sdp.admin.product.addproduct.months");
            	yearsString = bnd.getString("sdp.admin.product.addproduct.years");
            }
            else{
            	monthsString = "Months";
            	yearsString = "Yrs";
            }
            String warranty = getParsedString(proDObject, "WarrantyPeriod");
            // Replacements run only when the warranty lookup produced something other than
            // getValue's empty default and desc is non-null.
            if(warranty != "" && desc != null) {
            	try{
                     desc = desc.replaceAll("\\$Discount",  		getParsedString(proDObject, "Discount"));
                     desc = desc.replaceAll("\\$No.ofunits",    	getParsedString(proDObject, "No.ofunits"));
                     desc = desc.replaceAll("\\$DateOfSale",		getParsedString(proDObject, "DateOfSale"));
                     desc = desc.replaceAll("\\$NetPrice",      	getParsedString(proDObject, "NetPrice"));
                     // '$Comment' is filled from the Comments mapping, Customer_Product.COMMENTS.
                     desc = desc.replaceAll("\\$Comment", 			getParsedString(proDObject, "Comments"));
                     desc = desc.replaceAll("\\$TaxRate", 			getParsedString(proDObject, "TaxRate"));
                     desc = desc.replaceAll("\\$UnitPrice", 		getParsedString(proDObject, "UnitPrice"));
                     // Warranty is stored in months: 30 gives 2 years and 6 months, written
                     // '2&nbspYrs&nbsp6&nbspMonths' with the default labels. A non-numeric value
                     // throws here, after the seven other fields were already replaced, and leaves
                     // $WarrantyPeriod in the text.
                     int warrantyPeriod = Integer.parseInt(warranty);
                int years = warrantyPeriod/12;
                int months = warrantyPeriod%12;
                desc = desc.replaceAll("\\$WarrantyPeriod", years+"&nbsp"+yearsString+"&nbsp"+months+"&nbsp"+monthsString);  
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    return desc;
}

    	/*To get the contact UDF fields*/
         
    	public String replaceContactAddfields(DataObject conAddFieldsDObject, String desc,HttpServletRequest request) throws Exception {
    		try {
                        // Requester custom fields are replaced only when the text mentions one.
                        if(desc.contains("Requester_Fields_Table#UDF_")){
                            // Counting down from 12 matters: replacing UDF_CHAR1 first would also
                            // match the start of '$...UDF_CHAR12' and leave a stray '2'. LONG and
                            // DATE only go to 4, so their order does not matter.
                            for(int j=12;j>=1;j--){
                                // The name 'Requester_Fields_Table#UDF_CHARn' maps to
                                // Requester_Fields.UDF_CHARn through getColumnForOption.
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_CHAR"+j, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_CHAR"+j));
                            }
                            for(int j=1;j<=4;j++){
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_LONG"+j, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_LONG"+j));
                            }
                            for(int n=1;n<=4;n++){
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_DATE"+n, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_DATE"+n));
                            }
                        }
                    } catch(Exception e) {
                        // Any failure prints the trace and returns desc with the replacements made
                        // so far.
                        e.printStackTrace();
                    }
                    return desc;
                }

    	/**
    	 * Renders each note map (DESCRIPTION, USERNAME, RECORDEDDATE) as an HTML block and puts
    	 * the concatenation in place of $Notes; an empty list replaces it with an empty string.
    	 */
    	public String replaceNotes(String content,List notes,HttpServletRequest request) throws Exception {
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
                String notesDesc = "";
                String notesStr=""; 
                int count=0;
                StringBuffer notesDescBuff = null;
                for(int cnt=0; cnt < notes.size(); cnt++){
                    count++;
                    HashMap noteDetails = (HashMap)notes.get(cnt);
                    String desc = (String)noteDetails.get("DESCRIPTION");
                    if(desc == null){
                        desc = "";
                    }
                    // Escaped line breaks in the note text are turned back into real BR tags.
                    desc = desc.replaceAll("&lt;BR&gt;","<BR>");
                    // '$' in the note text is swapped for a marker before replaceAll, where a '$'
                    // in the replacement would be read as a group reference, and swapped back
                    // after the replacement.
                    if(desc.contains("$")){
                        desc = desc.replaceAll("\\$","##ScpPcs##");
                    }
                    String username = (String)noteDetails.get("USERNAME");
                    String time = (String)noteDetails.get("RECORDEDDATE");
                    String styleVal = "style='border-bottom:1px solid #dfdfdf; margin:5px 0px 5px 0px;'";
                    // The last note gets grey text and no separating border; earlier notes get a
                    // bottom border.
                    if(count == notes.size()){
                        styleVal = "style='color:#999999;'";
                    }   
                    StringBuffer notesBuffer = new StringBuffer();
                    notesBuffer = notesBuffer.append(" <div ").append(styleVal).append(" ><span>").append(bnd.getString("sdp.requests.viewrequest.notesaddedby")).append("&nbsp").append(username).append("</span> <span style='color:#999999;'>").append(time).append("</span><div style='margin:5px 0px 5px 0px;'> ").append(desc).append("</div></div>");  	
                    // The first block's buffer becomes the accumulator and later blocks are
                    // appended to it.
                    if(notesDescBuff == null){
                        notesDescBuff = notesBuffer;
                    }
                    else{
                        notesDescBuff = notesDescBuff.append(notesBuffer);
                    }
                }
                if(notesDescBuff != null){
                    notesDesc = notesDescBuff.toString();
                }
                content = content.replaceAll("\\$Notes",notesDesc);
                // Restores every marker in the result, including any that were already present in
                // the template.
                if(content.contains("##ScpPcs##")){
                    content = content.replaceAll("##ScpPcs##","\\$");
                    }
                    return content;
    	}

        /**
         * Builds an HTML table of time entries from the table model and substitutes it for
         * $TimeEntry; a non-null first varArg switches header, total and empty rows to alternative
         * styling.
         */
        public String replaceTimeEntry(String content, CVTableModelImpl cm, HttpServletRequest request,String ... varArg)throws Exception{
            String cost_unit = ServiceDeskUtil.getInstance().getDefaultCurrency();
                    // Without a default currency the charge column is labelled '$'; the marker
                    // step below keeps that sign intact through replaceAll.
                    cost_unit =  (cost_unit!=null)?cost_unit:"$";
                    String tr = "<tr>";
                    if(varArg.length > 0 && varArg[0] != null) { 
                            tr = "<tr class='ColumnHead'>";
                    }
                    String finalTimeEntry =  "<table cellpadding='5' cellspacing='0' border='0' width='100%'><tr><td valign='bottom' height='40' class='normalbold fsize14 grey666 pb10'>"
                            +ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.costdetails.timeentry")+"</td></tr></table>"
                            + "<table cellpadding='5' cellspacing='0' border='0' width='100%' class='lightgrey' style='border:1px solid #eeeeee;'>"
                            + tr 
                            + "<td class='normalbold grey666' width='15%' nowrap='nowrap' >"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.technician")+"</td>"
                            + "<td class='normalbold grey666'  width='25%'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.desc")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolution.timeentrytype")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.executedtime")+"</td>"
                            + "<td class='normalbold grey666'  width='10%'  nowrap='nowrap' >"+ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.timeentry.chargetype")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.costdetails")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.charges")+" ("+cost_unit+")</td></tr>";
                    // With rows, each becomes one table row followed by a totals row; with none, a
                    // single 'no entries' row is written.
                    int rowCount = cm.getRowCount();
                    if(rowCount > 0){
                            long total_ms = 0;
                            double total_amount = 0;
                            for(int i=0; i<=rowCount-1; i++){
                                     String comments = "";
                                     String cost = "";
                                     String srep = "";
                                     String time = "";
                                     String resoveTime = "";
                                     String rcid = null;
                                     String status = "";
                                     String timeEntryType="";
                                     // Each model row is a map keyed by column objects; the
                                     // branches below match their toString values against
                                     // 'Table.COLUMN Alias' strings.
                                     HashMap hm  = (HashMap)cm.getRow(i);
                                     // The technician name is read before the loop because HashMap
                                     // iteration order is unspecified, and the description, time,
                                     // duration and charge-type cells depend on whether a
                                     // technician is present.
                                     Column srep_col = Column.getColumn("AaaUser", "FIRST_NAME", "TechnicianName");
                                     srep = (String)hm.get(srep_col);
                                     srep = (srep != null && !"null".equals(srep))?srep:"";
                                     Iterator it = hm.keySet().iterator();
                               while(it.hasNext()){
                                     Object key   = it.next();
                                     Object value =  hm.get(key);
                                     if(value != null){
                                     if("RequestCharges.REQUESTCHARGEID Rcid".equals(key.toString())){
                                              rcid = value.toString();		
                                     }else if("AaaUser.FIRST_NAME TechnicianName".equals(key.toString())){
                                             srep = value.toString();
                                     }else if("RequestCharges.DESCRIPTION Desc".equals(key.toString())){
                                             // A row without a technician is a per-incident cost:
                                             // its description cell shows the bold
                                             // cost-per-incident label and its time, duration and
                                             // type cells stay blank.
                                             if(!"".equals(srep)){
                                             comments = value.toString();
                                             comments = comments.replaceAll("<BR>"," ");
                                             comments = comments.replaceAll("&lt;BR&gt;"," ");
                                             comments = ("".equals(comments))?"&nbsp;":comments;
                                             }else{
                                                     comments="<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.timeentry.costperincident")+"</b>";
                                             }
                                     }else if("RequestChargeType.REQUESTCHARGETYPENAME TimeEntryType".equals(key.toString())){
                                             timeEntryType = value.toString();
                                     }else if("RequestCharges.AMOUNT AMT".equals(key.toString())){
                                             cost = value.toString();
                                             // Every row's amount adds to the total, with or
                                             // without a technician.
                                             total_amount = total_amount + Double.parseDouble(cost);
                                     } else if("RequestCharges.EXECUTEDTIME ExecutedTime".equals(key.toString())){
                                             Long executedTime = ((Long)value);
                                     // Executed time is shown only when positive and tied to a
                                     // technician.
                                     if(executedTime > 0 && !"".equals(srep)){
                                                 time = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getLoggedInUserId(),executedTime,"-");
                                     }else{
                                             time = "&nbsp;";
                                     }
                                     }else if("RequestCharges.MM2COMPLETEREQUEST HHMM".equals(key.toString())){
                                             // Only technician rows add to the total duration; the
                                             // value is passed to getTime, which reads it as
                                             // milliseconds.
                                             if(!"".equals(srep)){
                                             resoveTime  = value.toString();
                                             total_ms = (long)(total_ms + Double.parseDouble(resoveTime));
                                             resoveTime = getTime(resoveTime,request);
                                             }else{
                                                     resoveTime = "&nbsp;";
                                             }
                                     }else if("RequestCharges.CHARGETYPE chargeType".equals(key.toString())){
                                             if(!"".equals(srep)){
                                                     status = value.toString();
                                             }else{
                                                     status = "&nbsp;";
                                             }
                                     }
                                     }
                               }
                               srep = ("".equals(srep))?"&nbsp;":srep;
                               timeEntryType = ("".equals(timeEntryType))?"&nbsp;":timeEntryType;
                               // Amounts are printed with two decimals by formatDigit, so '12.5'
                               // appears as '12.50' in a locale using '.' as decimal separator.
                               finalTimeEntry = finalTimeEntry + "<tr class='whitebg'><td class='bbotgrey'> "+srep+"</td><td class='bbotgrey'>"+comments+"</td><td class='bbotgrey'>"+timeEntryType+ "</td><td class='bbotgrey'>"+time+"</td><td class='bbotgrey'>"+status+"</td><td align='right' class='bbotgrey'>"+resoveTime+"</td><td align='right' class='bbotgrey'>"+formatDigit(String.valueOf(cost),2)+ "</td></tr>";
                            }
                            String tr1 = "<tr>";
                            if(varArg.length > 0 && varArg[0] != null) { 
                                    tr1 = "<tr bgcolor='#edf4ff'> ";
                            }
                            // Totals row: summed duration through getTime and summed amount with
                            // the currency label.
                            finalTimeEntry = finalTimeEntry+""+tr1+"<td colspan='5' align='right' class='normalbold'>"+ ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.total")+":</td><td  align='right' class='normalbold'>"+getTime(String.valueOf(total_ms),request)+"</td><td align='right' class='normalbold'>"+cost_unit+" "+formatDigit(String.valueOf(total_amount),2)+"</td></tr>";	
                    }else{
                            String tr2 = "<tr  class='whitebg'>";
                            if(varArg.length > 0 && varArg[0] != null) { 
                                    tr2 = "<tr bgcolor='#edf4ff'> ";
                            }
                            finalTimeEntry = finalTimeEntry + ""+tr2+"<td colspan='6' align='center' valign='middle' height='30'>"+ ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.errorNoEntries")+"</td></tr>";
                    }
                    // The finished table may contain '$', for example the currency label, so it is
                    // masked before being used as a replaceAll replacement and unmasked
                    // afterwards.
                    if(finalTimeEntry.contains("$")){
                            finalTimeEntry = finalTimeEntry.replaceAll("\\$","##ScpPcs##");
                    }
                    finalTimeEntry = finalTimeEntry + "</table>";
                    content        = content.replaceAll("\\$TimeEntry",finalTimeEntry);
                    if(content.contains("##ScpPcs##")){
                       content = content.replaceAll("##ScpPcs##","\\$");
                       }
                       return content;
               }

 
        /**
         * Formats with exactly fraction_digits decimals using the default locale's NumberFormat,
         * so grouping and decimal separators follow that locale; null counts as '0', while a
         * non-numeric string throws NumberFormatException.
         */
        public String formatDigit(String value,int fraction_digits){
            if(value == null)	value = "0";
            double number = Double.parseDouble(value);
            NumberFormat fmt = NumberFormat.getInstance();
            fmt.setMaximumFractionDigits(fraction_digits);
            fmt.setMinimumFractionDigits(fraction_digits);
            return fmt.format(number);
        }

 
        /**
         * Turns milliseconds into hours and zero-padded minutes, dropping seconds: 3900000 gives
         * 3900 s and 65 min, so '1 <hrs> 05 <mins>' with the bundle's labels; hours are not capped
         * at 24.
         */
        public String getTime(String tms, HttpServletRequest request) throws Exception{
                    if(tms == null) return "";
                    long ms	  		= Long.parseLong(tms);
                    String time 	= null;
                    long sec 		= ms/1000;
                    long min 		= sec/60;
                    long hours 		= min/60;
                    min				= min%60;
                    String hr_str   = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.hrs");
                    String min_str  = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mins");
                    if(min < 10){
                            time = hours+" "+hr_str+" 0"+min+" "+min_str;
                    }else{
                            time = hours+" "+hr_str+" "+min+" "+min_str;	
                    }
                    return time;
        }

        /**
         * Fetches the recipients of one stored notification filtered by TO_CC_BCC, where callers
         * pass 'TO' or 'CC', and joins the value at column index 2 of each row with commas; no
         * rows give an empty string.
         */
        public String getTOAndCC(String dataFor,Long ccNotifyTempID) throws Exception{
                    Criteria noRecCrit1=new Criteria(Column.getColumn("Notification_Recipients", "NOTIFICATIONID"), ccNotifyTempID, QueryConstants.EQUAL);
                    Criteria noRecCrit2= new Criteria(Column.getColumn("Notification_Recipients", "TO_CC_BCC"), dataFor, QueryConstants.EQUAL);
                    Criteria noRecCrit=noRecCrit1.and(noRecCrit2);
                    DataObject notDO =ResourcesUtil.getInstance().getPersistenceRemote().get("Notification_Recipients", noRecCrit);
                    Iterator noRecIt=notDO.getRows("Notification_Recipients", noRecCrit);
                    boolean isFirst=true;
                    String returnValue="";
                    if(!notDO.isEmpty() && notDO.containsTable("Notification_Recipients")){
                        while(noRecIt.hasNext()){
                            Row row=(Row)noRecIt.next();
                            String emailValue=(String)row.get(2);
                            if(!isFirst){
                                returnValue+=",";
                            }
                            returnValue+=emailValue;
                            isFirst=false;
                        }
                    }
                    return returnValue;
            }

        // Replaces the notes parameters such as $RequestId and $SupportRep in the body of the notifications
         public String replaceNotesDOFields(DataObject notesDO, String desc,String notifyUserName,String assignedUserName) throws Exception {
               // Reads the Notes row for the author ID, work order ID and text; the author's first
               // name comes from a separate AaaUser query.
               try{
                       Row notesRow = notesDO.getRow("Notes");
                       Long userID = (Long) notesRow.get("USERID");
                       Long woId = (Long)notesRow.get("WORKORDERID");
                       Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID,QueryConstants.EQUAL);
                       String userName =(String)DBUtilities.getInstance().getResultObject("AaaUser",criteria,"FIRST_NAME");
                       String content=   (String)notesDO.getFirstValue("Notes","NOTESTEXT");       
                       content = StringUtil.getInstance().replaceSomeString(content,"&lt;BR&gt;","<br>");
                       // Dollar signs in the note text are masked, and quoteReplacement below
                       // escapes the text for replaceAll as well; markers are turned back into '$'
                       // at the end.
                       if( content.contains("$"))
                               content= content.replaceAll("\\$","##ScpPcs##");
                       desc = desc.replaceAll("\\$RequestId", woId.toString());
                       desc = desc.replaceAll("\\$SupportRep", assignedUserName);
                       desc = desc.replaceAll("\\$Notes", Matcher.quoteReplacement(content));
                       // '$Notes' is replaced first, but its pattern cannot match '$NoteCreatedBy'
                       // or '$NoteCreatedDate', because those continue with 'C' instead of 's'.
                       desc = desc.replaceAll("\\$NoteCreatedBy", userName);
                       desc = desc.replaceAll("\\$NotifyUser", notifyUserName);
                       // The note date goes through getParsedString, which maps it to
                       // Notes.NOTESDATE, a date column that getValue formats for the current
                       // user.
                       desc = desc.replaceAll("\\$NoteCreatedDate", getParsedString(notesDO, "NoteCreatedDate")); 
                       desc = desc.replaceAll("\\$RequestLink", ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/WorkOrder.do?woMode=viewWO&woID="+woId);
                       // The business unit is the name of the department the work order belongs
                       // to.
                       desc = desc.replaceAll("\\$BusinessUnit",ServiceDeskUtil.getInstance().getDepartmentName(ServiceDeskUtil.getInstance().getDepartmentForWO(woId)));
                       if(desc.contains("##ScpPcs##")){
                           desc = desc.replaceAll("##ScpPcs##","\\$");
                       }
               } catch(Exception e) {
                   // On any failure the trace is printed and desc is returned with whatever was
                   // replaced so far.
                   e.printStackTrace();
               }
               return desc;
       }

}
