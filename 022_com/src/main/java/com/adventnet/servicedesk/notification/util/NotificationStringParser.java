package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationStringParser
{
	/**
	 * Eager singleton. The parse method keeps its per-call state in locals, and the instance holds
	 * none.
	 */
	private static NotificationStringParser nsp = new NotificationStringParser();
	private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());
	/**
	 * Serves both as the delimiter and as the literal written back for "$$", for unknown
	 * placeholders and for a trailing "$".
	 */
	private static String tokenizerString = "$";
	/**
	 * Source of the close-link keys stored in WorkOrder.CLOSEAUTHKEY.
	 */
	private static final SecureRandom closeKeyRandom = new SecureRandom();
	
	private NotificationStringParser()
	{
	}

	public static synchronized NotificationStringParser getInstance()
	{
		return nsp;
	}
	
	/**
	 * Each overload fills the remaining arguments with null or false and delegates to the next.
	 */
	public String getNotificationString(DataObject dObject , String notifString) throws Exception
	{
		return getNotificationString(dObject,notifString,null);
	}

	
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,null);
	}
	
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,resetUrl,null,null,null );
	}
	
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType) throws Exception
	{
	    return getNotificationString(dObject,notifString,requesterID,resetUrl,notifID,ccNotifyTempID,lastMailType,false);
	}
	
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType,boolean isConversation) throws Exception
	{
		return getNotificationString(dObject,notifString,requesterID,resetUrl,notifID,ccNotifyTempID,lastMailType,isConversation,null);
	}
	
	/**
	 * Replaces "$Name" placeholders in notifString with values from dObject or other sources. When
	 * the text holds $RequestCloseLink, this also writes a new CLOSEAUTHKEY to the database.
	 */
	public String getNotificationString(DataObject dObject ,String notifString,Long requesterID, String resetUrl,Long notifID, Long ccNotifyTempID, String lastMailType, boolean isConversation,String loggedInUserName) throws Exception
	{
		logger.log(Level.INFO,"String to be parsed : {0}",notifString);

		// Null text or an empty data object yields an empty string. Empty text returns below. Both
		// exits come before any close key is generated or stored.
		if (notifString==null || dObject.isEmpty())
		{
			return "";
		}

		// Tokens are either a lone "$" or the text between dollars. A text token right after a "$"
		// is read as a placeholder; any other text is copied as is.
		StringTokenizer st = new StringTokenizer(notifString, tokenizerString, true);

		logger.log(Level.FINE,"Token count : {0}",new Integer(st.countTokens()));
		StringBuffer sb = new StringBuffer();
		
		if (!st.hasMoreTokens())
		{
			return sb.toString();
		}
		// One key per call, shared by every RequestCloseLink placeholder in this string. Masking
		// with Long.MAX_VALUE clears the sign bit, so the key lies in 0..2^63-1; a raw value of -5
		// becomes 9223372036854775803.
		Long key = closeKeyRandom.nextLong() & Long.MAX_VALUE;
		String str = null;
		// True while the last token was a "$" not yet consumed by a placeholder or written back.
		boolean isPreviousToken = false;
		while (st.hasMoreTokens())
		{
			str = st.nextToken();
			logger.log(Level.INFO,"Token : {0} " + str);
			if (!str.equals(tokenizerString))
			{	
				if (isPreviousToken)
				{
					String temp = null;
					Long temp1 = null;
					// Placeholders are matched by prefix in this order and the first match wins. A
					// longer name that shares a prefix with a shorter one must come first, as
					// "Comments" is tested before "Comment". Short names tested late, such as "To"
					// and "Cc", catch any unmatched token starting with those letters, so new
					// names with those prefixes must go above them. i marks where the name ends in
					// the token, e.g. 14 for "ServerAliasURL", and appendIfNeeded receives the
					// token and that index.
					if(str.startsWith("ServerAliasURL"))
					{
						temp = ServiceDeskUtil.getInstance().getScheme()+ "://" +ServiceDeskUtil.getInstance().getSDWebUrl();
						logger.log(Level.FINE, "ServerAliasURL : {0}", temp);
						sb.append(temp) ;

						int i = 14;
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("AppName"))
					{
						sb.append(SDDataManager.getInstance().getProductName());
						logger.log(Level.FINE, "AppName : {0}", temp);

						int i = 7;
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("ContactName"))
					{
						int i = 11;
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
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}
					else if(str.startsWith("LoginName"))
					{
						int i = 9;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);

					}
					else if(str.startsWith("LoginPassword"))
					{
						int i = 13;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("RequestId"))
					{
						int i = 9;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("CreatedDate") || str.startsWith("RequestCreatedTime"))
					{
						int i = 11;
						if(str.startsWith("RequestCreatedTime")){
						    i = 18;
						}
						
						// Conversation parsing takes precedence; otherwise a non-null
						// ccNotifyTempID selects the five-argument getParsedString variant.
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
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);

						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("Title"))
					{
						int i = 5;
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
						// Sources in order of precedence: conversation data, then the stored
						// notification text for notifID, then ccNotifyTempID read as a WORKORDERID
						// for REQREPLY or as a NOTIFICATIONID otherwise, and only then dObject.
						// The notifID and ccNotifyTempID paths read the database and ignore
						// dObject.
						if(isConversation)
						{
						   temp = getParsedString(dObject, str.substring(0, i),null,true);
						}
						else if(notifID!=null)
						{ 
							Criteria notificationCrit = new Criteria(Column.getColumn("NotificationToDescription", "NOTIFICATIONID"),notifID, 0);
							String notificationFullDesc = (String) DBUtilities.getInstance().getResultObject("NotificationToDescription", notificationCrit, "NOTIFICATIONDESCRIPTION");						
							temp = notificationFullDesc;
						}
						else if(ccNotifyTempID!=null && lastMailType!=null)
						{
							if(lastMailType.equals("REQREPLY"))
							{
							    Criteria workorderCrit = new Criteria(Column.getColumn("WorkOrderToDescription", "WORKORDERID"),ccNotifyTempID, 0);
							    String workoderFullDesc = (String) DBUtilities.getInstance().getResultObject("WorkOrderToDescription", workorderCrit, "FULLDESCRIPTION");
							    temp = workoderFullDesc;
							}
							else
							{
							    Criteria notificationCrit = new Criteria(Column.getColumn("NotificationToDescription", "NOTIFICATIONID"),ccNotifyTempID, 0);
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
						Long woID=null;
						// The work order id comes from the Conversation table for conversations
						// and from WorkOrder otherwise. Reason_For_Update and RequestCloseLink
						// repeat the same choice.
						if(isConversation)
						{
							woID=(Long)dObject.getFirstRow("Conversation").get("WORKORDERID");
						}
						else
						{
							woID=(Long)dObject.getFirstRow("WorkOrder").get("WORKORDERID");
						}
						// Example: woID 42 gives "<scheme>://<web
						// url>/WorkOrder.do?woMode=viewWO&woID=42".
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
						int i = 15;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("RequestAge"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Reason_For_Update"))
					{
						int i = 17;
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
						int i = 16;
						String url=ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl();
						try {
							Long woID = null;
							if (isConversation) {
								woID = (Long) dObject.getFirstRow("Conversation").get("WORKORDERID");
							} else {
								woID = (Long) dObject.getFirstRow("WorkOrder").get("WORKORDERID");
							}
							// Example: woID 42 and key 123 give
							// ".../workorder/CloseWorkOrder.jsp?woID=42&KEY=123". The same
							// variable is written to CLOSEAUTHKEY below, so the link and the
							// stored value always match.
							url = url + "/workorder/CloseWorkOrder.jsp?woID=" + woID + "&KEY=" + key + "";
							Row searchRow = new Row("WorkOrder");
							searchRow.set("WORKORDERID", woID);
							ArrayList tabname = new ArrayList();
							tabname.add("WorkOrder");
							// Picks the WorkOrder row for woID out of the passed data object and
							// stores the key on it. Each parse writes a fresh key, replacing any
							// key stored by an earlier parse.
							DataObject dobj = dObject.getDataObject(tabname, searchRow);
							logger.log(Level.FINE, "RequestCloseLink: >> data object is :" + dobj);
							Row wrow = dobj.getRow("WorkOrder");
							wrow.set("CLOSEAUTHKEY", key);
							dobj.updateRow(wrow);
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
							ResourcesUtil.getInstance().getUserTransaction().commit();
						} catch (Exception rcl) {
							// Any failure, including one in commit, blanks the link, so a
							// non-empty link is emitted only after its key was committed.
							ServiceDeskUtil.rollback("Exception while rolling back transaction, Closing Request");
							url = "";
						}
						sb.append(url);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("UDF_"))
					{
						int i = 9;
						try
						{
							// The two characters at index 8 and 9 hold the field number.
							// "UDF_ABCD12" parses 12 and takes 10 characters. A one-digit number,
							// a token shorter than 10 characters, or non-digits there fall back to
							// 9. A one-digit name followed directly by a digit is read as two
							// digits: "UDF_ABCD71" is taken as ending at 71.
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
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("RequestApprovalStatus"))
					{
						int i=21;
						temp = getParsedString(dObject,str.substring(0,i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Contract Name"))
					{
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
						// Only tokens not caught by any startsWith branch above reach here, e.g.
						// "Asset_Table#UDF_ABCD12". When the part after "_Table#" does not start
						// with UDF_, nothing is appended for the token.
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
						// "Asset_Table#UDF_ABCD12" gives j = 5, k = 10 and i = 22, the whole
						// token.
						int i = k+j+7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
						}
					}
					else if(str.startsWith("ResetPassword"))
					{
						int i = 13;
						// Only this placeholder receives resetUrl.
						temp = getParsedString(dObject,str.substring(0, i),resetUrl);
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					//Check whether the tocken is APIName or APIUser
					else if(str.startsWith("APIName") || str.startsWith("APIUser"))
					{
						int i = 7;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("APIKey"))
					{
						int i = 6;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("TaskTitle"))
					{
						int i = 10;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("Assignedby_user"))
					{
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
						int i = 9;
						temp = getParsedString(dObject,str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str,i,sb);
					}
					else if(str.startsWith("EndDate"))
					{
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
						int i = 11;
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
						// For NOTIFYFORWARD the addresses come from getTOAndCC keyed by
						// ccNotifyTempID, not from dObject.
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
						    // Unlike To, Cc passes isConversation through.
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
						// The value gets a percent sign, so "80" becomes "80%".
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
						int i = 9;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);	
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("SenderName"))
					{
						int i = 10;
						// Only the nine-argument overload supplies a user name; the shorter
						// overloads pass null, and StringBuffer appends a null String as the text
						// "null".
						temp=loggedInUserName;
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else if(str.startsWith("OrgName"))
					{
						int i = 7;
						// Read from the organization data object, not from dObject.
						DataObject orgDO = ServiceDeskUtil.getInstance().getOrganizationDO();
						temp = (String) orgDO.getFirstValue("AaaOrganization", "NAME");
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					//BackUpSupport ($BackUpSupportRep)
					else if(str.startsWith("BackUpSupportRep"))
					{
						int i = 16;
						temp = getParsedString(dObject, str.substring(0, i));
						sb.append(temp);
						appendIfNeeded(str, i, sb);
					}
					else
					{
						sb.append(tokenizerString);
						logger.log(Level.INFO,"String : {0}",str);
						sb.append(str);
					}
				}
				else
				{
					sb.append(str);
				}
				// Every text token, placeholder or not, consumes the pending "$".
				isPreviousToken = false;
			}
			else
			{
				// Two dollars in a row emit one literal "$" and keep the flag set, so "$$Title"
				// yields "$" followed by the Title value.
				if (isPreviousToken)
				{
					sb.append(tokenizerString);
				}
				// A trailing "$" is kept: "a$$" gives "a$$" and "cost 5$" gives "cost 5$".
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
}
