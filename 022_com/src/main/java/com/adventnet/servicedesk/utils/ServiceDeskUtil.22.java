package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ServiceDeskUtil {
	 private static Logger logger = Logger.getLogger(ServiceDeskUtil.class
	 .getName());

	 /**
	  * to get AccountID and corresponding Account Name
	  * for the given report
	  */
	 public Hashtable getAccountsForReport(Long reportID, Long departmentID)
	 throws Exception 
	 {
	 	Hashtable hash = new Hashtable();
	 	Criteria crit = new Criteria(Column.getColumn( "Account_Report", "REPORTID" ), new Long( reportID.longValue() ), 0 );
	 	DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	 	dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get( "Account_Report", crit );
	 	if ( ! dobj1.isEmpty() ) 
	 	{
	 		Iterator it = dobj1.getRows( "Account_Report" );
	 		while ( it.hasNext() )
	 		{
	 			Row r = (Row) it.next();
	 			Long dep_accID = (Long) r.get("DEPARTMENT_ACCOUNTID");
	 			Criteria crit1 = new Criteria(Column.getColumn( "Department_Account", "DEPARTMENT_ACCOUNTID" ), new Long( dep_accID.longValue() ), 0 );
	 			Long accID = ( Long ) DBUtilities.getInstance().getResultObject("Department_Account",crit1,"ACCOUNTID");
	 			Criteria crit2 = new Criteria(Column.getColumn( "AaaOrganization", "ORG_ID" ), new Long( accID.longValue() ), 0 );
	 			String name = ( String ) DBUtilities.getInstance().getResultObject("AaaOrganization",crit2,"NAME");
	 			hash.put(accID,name);
	 		}
	 	}
	 	return hash;
	 }

	 /**
	  * Get user id of logged in person.
	  * 
	  * @return Long user Id
	  * @exception Exception
	  *                the caller class needs to handle this
	  */
	 public static Long getLoggedInUserId() throws Exception {
	 	try {
	 		Credential cred = AuthenticationUtil.getUserCredential();
	 		long userId = cred.getUserId();
	 		Long userID = new Long(userId);
	 		return userID;
	 	} catch (Exception ce) {
	 		logger
	 		.log(Level.SEVERE,
	 		"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
	 	}
	 	return null;
	 }
	 
	/**
	 * Returns the configured date or time format, or the default one. 
	 * 
	 * @return
	 * @throws Exception
	 */
	 public static String getDefaultTimeAndDateFormat(String type)
	 throws Exception {
	 	String format = "EEE, d MMM yyyy";// default date format
		if ("TIME_FORMAT".equals(type)) {
			format = "MMM d, yyyy hh:mm a";// default time format
		}
		String val = ServiceDeskUtil.getInstance().getGlobalConfigValue(
				"DateAndTimeFormat", type);
		if (val != null)
			format = val;
		return format;
	}

	/**
	 * convert date format in string to long
	 * 
	 * @param value-
	 *            date string
	 * @param format-
	 *            format of the date
	 * @return long date in long format
	 * @throws Exception
	 */
	public static long dateInLong(String value, String format) throws Exception {
		long dateInLong = 0;
		if (value != null && !"".equals(value.trim())) {
			String timeZoneCode = ServiceDeskUtil.getUserTimeZone(ServiceDeskUtil
					.getLoggedInUserId());
			TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
			dateInLong = DateTime.dateInLong(value, format, stm);
		}
		return dateInLong;
	}

	 public static String getTimeAsString(Long time,String timeFormat,String timeZoneCode,String defaultValue) throws
	 Exception {
	 	if(time != null && time > 0) {
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(timeFormat,java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }
	 
	 /**
	  * get time as a formatted string.
	  * @param accountId- User ID
	  * @param time - the time in long the date to be converted
	  * @param timeFormat- format to display the date as
	  * @return String converted date format 
	  * @throws Exception
	  */
	 public static String getTimeAsString(Long accountId,Long time,String timeFormat,String defaultValue) throws
	 Exception {
	 	if(time != null && time > 0) {
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(timeFormat,java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }
	 
	 /**
	  * get time as a string in the user's time format
	  * @param accountId- User ID
	  * @param time - the time in long format
	  * @return String formatted time, or the default value
	  * @throws Exception
	  */public static String getTimeAsString(Long accountId,Long time,String defaultValue) throws Exception {
	 	if(time != null && time > 0)
	 	{
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(getTimeFormatForUser(accountId),java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }
	 
	 /**
	  * get date as a string in the user's date format
	  * @param accountId- User ID
	  * @param time - the time in long format
	  * @return String formatted date, or the default value
	  * @throws Exception
	  */
	 public static String getDateAsString(Long accountId,Long time,String defaultValue) throws Exception {
	 	if(time != null && time != 0)
	 	{
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(getDateFormatForUser(accountId),java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }

   /**
    * Returns the dateformat for the user
    * @param accountId
    * @return Date format of the user
    * @throws Exception
    */
	 public static String getDateFormatForUser(Long accountId) throws Exception {
	 	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(accountId, "DateFormat");
	 }
   
   /**
    * Returns the time format for the user
    * @param accountId
    * @return String time format of the user
    * @throws Exception
    */
   public static String getTimeFormatForUser(Long accountId) throws Exception {
   	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(accountId, "TimeFormat");
   }
   
   /**
    * Returns the time zone of the user
    * @param userID
    * @return String time zone
    * @throws Exception
    */
   public static String getUserTimeZone(Long userID) throws Exception 
   { 
   	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
   }
   
	/**
	 * Associate Help Desk Guest Role to the department user
	 * 
	 * @param deptUserID
	 * @return
	 * @throws Exception
	 */
	public DataObject associateGuestRoles(Object deptUserID) 
	throws Exception 
	{
		Criteria roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"),
				"SDGuest", 0);
		Long roleID = (Long) DBUtilities.getInstance().getResultObject(
				"AaaRole", roleCrit, "ROLE_ID");
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row dep_role = new Row("User_DepartmentRoles");
		dep_role.set("DEPARTMENTUSERID", deptUserID);
		dep_role.set("ROLEID", roleID);
		depDO.addRow(dep_role);
		return depDO;
	}

	/**
	 * Associate the account manager role to the department user
	 * 
	 * @param deptUserID
	 * @return
	 * @throws Exception
	 */
	public DataObject associateAccountManagerRoles(Object deptUserID) 
	throws Exception 
	{
		Criteria roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"),
				"SCPSalesRep", 0);
		Long roleID = (Long) DBUtilities.getInstance().getResultObject(
				"AaaRole", roleCrit, "ROLE_ID");
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row dep_role = new Row("User_DepartmentRoles");
		dep_role.set("DEPARTMENTUSERID", deptUserID);
		dep_role.set("ROLEID", roleID);
		depDO.addRow(dep_role);
		return depDO;
	}

	public Long getTimeZoneId(String code) throws Exception {
		Long timeZoneId = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
				"TimeZoneDefinition"));
		sql.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));//No I18N
		Criteria crit = new Criteria(Column.getColumn(
				"TimeZoneDefinition", "TIMEZONECODE"), code,
				0);
		sql.setCriteria(crit);
		DataObject dataObject = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sql);
		Iterator itr = dataObject.getRows("TimeZoneDefinition");
		if (itr.hasNext()) {
			Row idRow = (Row) itr.next();
			timeZoneId = (Long) idRow.get("TIMEZONEID");//No I18N
		}
		return timeZoneId;
	}

	public String getMailSettings(String category, String parameter)
			throws Exception {
		return getGlobalConfigValue(category, parameter);
	}

	/**
	 * isCaptcha
	 * 
	 * @return true/false
	 * @throws Exception
	 * 
	 */
	public boolean isCaptcha() throws Exception {
		boolean isCaptcha = true;
		String captcha = getGlobalConfigValue("CustomerPortal", "Captcha");//No I18N
		logger.log(Level.FINE, "User Registration Forms Captcha:" + captcha);//No I18N
		if ("false".equals(captcha))//no i18n
		{
			isCaptcha = false;
		}
		return isCaptcha;
	}
	
	   
   /**
    * Getting the vector of user ids having the given e-mail id as primary or second e-mail id.
    * @param emailID
    * @return
    * @throws Exception
    */
 	public Vector getAllUserForEmailId(String emailID) throws Exception 
 	{
	 Long userid=null;	
	 Vector userIDVec=new Vector();	
	 SelectQueryImpl sqq1 = new SelectQueryImpl(new Table("AaaContactInfo"));	
	 Range r1 = new Range(1,0);
	 sqq1.setRange(r1);
	
	 String[] r11={"CONTACTINFO_ID"};
	 String[] b11={"CONTACTINFO_ID"};
	 Join j11= new Join("AaaContactInfo","AaaUserContactInfo", r11, b11, 2);
	 sqq1.addJoin(j11);
	
	 sqq1.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
	 sqq1.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
	 sqq1.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
	
	 Column cl1 = Column.getColumn("AaaContactInfo", "EMAILID");
	 // case-insensitive match
	 Criteria ct1 = new Criteria(cl1, emailID, 0, false);
	
	 sqq1.setCriteria(ct1);
	
	 DataObject contactDo = ResourcesUtil.getInstance()
	 .getPersistenceRemote().get(sqq1);
	
	 Iterator itr = contactDo.getRows("AaaUserContactInfo");//No I18N
	 while (itr.hasNext())
	 {
	 Row idRow = (Row) itr.next();
	 userid=(Long) idRow.get("USER_ID");	
	 userIDVec.addElement(userid);
	 logger.log(Level.INFO,"userid:"+userid);	
	 }
	
	 Column cl2 = Column.getColumn("SDUser", "SECONDEMAILID");
	 Criteria ct2 = new Criteria(cl2, emailID, 0, false);
	
	 Vector vec =DBUtilities.getInstance().getResultVector("SDUser",ct2,"USERID");
	 Long user=null; 
	 if(vec != null && vec.size()>0) {
	 for (int i=0; i<vec.size();i++) 
	 {
	 user = (Long)vec.get(i);    
	 logger.log(Level.INFO,"user:"+user); 	
	 if ( userIDVec == null || (userIDVec != null && ! userIDVec.contains(user) ))
	 {
	 userIDVec.addElement(user);	
	 logger.log(Level.INFO,"user:"+user);     	
	 }
	 }
	 }	
	
	 return userIDVec;	
	
 	}
 	
	public String getAllInfoForUser(Vector userIDVec,String emailID) throws Exception {
		
		String value="<span><strong>Duplicated Contacts</strong> (From the list, do set one as a primary Contact)</span><table cellpadding='5' cellspacing='0' border='0' width='100%' class='blueBorder marginTopTen'><tr class='tableHeader'><td class='grayfont normalbold' width='15%'>Contact ID</td><td class='grayfont normalbold' width='20%'>Contact Name</td><td class='grayfont normalbold' width='20%'>Email ID</td><td class='grayfont normalbold' width='30%'>Business Units</td><td class='grayfont normalbold' width='15%'>&nbsp;</td></tr>"; 
		Long userID = null;	
		String emailstr = encodeHtml("\""+encodeJsString(emailID)+"\"");
		String emailText = encodeHtml(emailID);
		for ( int i=0; i < userIDVec.size(); i++ ) 
		{
			userID = ( Long ) userIDVec.get(i);
			String name = getContactName(userID );
			String departmentNames =  "" ;
			SelectQueryImpl sql = new SelectQueryImpl(new Table("DepartmentUser"));
			Range range = new Range(1,0);
			sql.setRange(range);
			Join j1 = new Join("DepartmentUser", "Department",
					new String[] { "DEPARTMENTID" },
					new String[] { "DEPARTMENTID" }, 1);
			sql.addJoin(j1);
			sql.addSelectColumn(Column.getColumn("DepartmentUser",
					"DEPARTMENTUSERID"));
			sql.addSelectColumn(Column.getColumn("DepartmentUser", "USERID"));
			sql.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTID"));
			sql.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
			sql.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
			sql.setCriteria(new Criteria(Column.getColumn("DepartmentUser",
					"USERID"), userID, 0));
			DataObject dObject = ResourcesUtil.getInstance()
					.getPersistenceRemote().get(sql);
			if (dObject.containsTable("Department")) {
				Iterator it = dObject.getRows("Department");
				while (it.hasNext()) {
					Row userRow = (Row) it.next();
					if (!"".equals(departmentNames))
						departmentNames = departmentNames + ","
								+ ((String) userRow.get("DEPARTMENTNAME"));
					else
						departmentNames = departmentNames
								+ ((String) userRow.get("DEPARTMENTNAME"));
				}
			}
			logger.log(Level.INFO,"name:"+name);
			String nameText = encodeHtml(name);
			String departmentText = encodeHtml(departmentNames);
			if ( i%2 ==0 ){
				value+="<tr class='rowEven'><td class='paddingTen'  >"+userID+"</td><td> "+nameText+ "</td><td>"+ emailText +"</td><td>"+departmentText+"</td><td><a href='javascript:void(0);' class='linkborder' onClick='javascript:setAsPrimaryContact("+userID+","+emailstr+");'>Set a Primary</a></td>";
			}
			else {
				value+="<tr class='rowOdd'><td class='paddingTen'  >"+userID+"</td><td> "+nameText+ "</td><td>"+ emailText +"</td><td>"+departmentText+"</td><td><a href='javascript:void(0);' class='linkborder' onClick='javascript:setAsPrimaryContact("+userID+","+emailstr+");'>Set a Primary</a></td>";
			}
			
			
		}
		return value;
	}

	private static String encodeHtml(String text) {
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String encodeJsString(String text) {
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public boolean isSolutionsPresent() throws Exception
	{
		int count= 0;
		boolean isSolutions = false;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));//NO I18N

		sqImpl.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));

		Criteria crit1 = null;
		sqImpl.setCriteria(crit1);

		DataObject dObj = ResourcesUtil.getInstance()
			.getPersistenceRemote().get(sqImpl);
		if (!dObj.isEmpty())
		{
			count = dObj.size("Solution");
			
			if(count > 0)
			{
				isSolutions = true;
			}
		}
		return isSolutions;
		
	}
	
	public boolean isSolSuggestion(String parameter) 
	throws Exception {
		boolean isSolSuggestion = false;
		String paramValue = getGlobalConfigValue("SuggestSolutions",parameter);	
		if(paramValue != null && "EnableSolutionSuggest".equals(paramValue))
		{
			isSolSuggestion = true;
		}
		return isSolSuggestion;
	}

	public String getSolutionSuggest(String parameter) 
	throws Exception {
		return getGlobalConfigValue("SuggestSolutions",parameter);
	}

	public String getSuggestedSolutions(HttpServletRequest request,Long departmentID)throws Exception
	{
		String searchResult = null;
		CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("listSolution");//No I18N
		if (model != null) {
			int[] rowArr = new int[model.getRowCount()];

			for (int i = 0; i < rowArr.length; i++) {
				rowArr[i] = i;
			}

			DataObject solDO = model.getDataObjectForRow(rowArr);
				
			Iterator it = solDO.getRows("solution");
			Long solId = null;
			int j = 0;
			// at most five suggestions are listed
			while (it.hasNext()) {
				Row row = (Row) it.next();
				if (j < 5) 
				{
					if(row != null)
					{
					solId = (Long) row.get("SOLUTIONID");//NO I18N
					String title = (String) row.get("TITLE");//NO I18N
					String description = (String) row.get("DESCRIPTION");//NO I18N
					description = getText(description);
					String finaltitle = title + " ( " + description + " ) ";
					finaltitle = StringUtil.getInstance().getUnHTMLTrimmedString(finaltitle, 59);

					if (searchResult != null) {
						searchResult = searchResult
								+ "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="
								+ solId + "&departmentID=" + departmentID
								+ "','ViewSolution','750','600','yes','center')\">" + finaltitle
								+ "</a></li>";

					} else {
						searchResult = "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="
								+ solId + "&departmentID="+ departmentID +"','ViewSolution','750','600','yes','center')\">" + finaltitle
								+ "</a></li>";
					}
					}
				} else
					break;

				j++;
			}
			if (searchResult == null) {
				searchResult = "false";
				return searchResult;

			}
			searchResult = "<ul class=\"suggestionul\" >" + searchResult
					+ "</ul>";
			return searchResult;

		}
		searchResult = "false";
		return searchResult;

	}

	/**
	 * Strips HTML markup from the given content and decodes basic entities
	 * 
	 * @param content
	 *            HTML content
	 * @return String plain text
	 */
	public String getText(String content) throws Exception {
		if (content != null) {
			content = content.replaceAll("\\s+", " ");
			content = content.replaceAll("<!--.*?-->", "");
			content = content.replaceAll("<head>.*?<?head>", "");
			content = content.replaceAll(
					"<br>|<br/>|<br />|<BR>|<BR/>|<BR />", "\n");
			content = content.replaceAll("<.*?>", "");
			content = content.replaceAll("^\\s+", "");
			content = content.replaceAll("\\s+$", "\n");
			content = content.replaceAll("&nbsp;", " ");
			content = content.replaceAll("&lt;", "<");
			content = content.replaceAll("&gt;", ">");
			content = content.replaceAll("&amp;", "&");
		}
		return content;
	}

	public String getSuggestedSolutions(ArrayList solIDs,HttpServletRequest request)throws Exception
	{

	
		String searchResult = null;
		for (int i = 0; i < solIDs.size() && i < 5; i++) 
		{
			Long solId = new Long(solIDs.get(i).toString());
			SelectQueryImpl sq = new SelectQueryImpl(new Table("Solution"));
				
			String[] r11={"TOPICID"};
			String[] b11={"TOPICID"};
			Join j11= new Join("Solution","KB_Topics", r11, b11, 2);
			sq.addJoin(j11);
	
			Criteria solCrit = new Criteria(Column.getColumn( "Solution", "SOLUTIONID" ),solId,0);
			sq.setCriteria(solCrit);
			sq.addSelectColumn(Column.getColumn( "Solution", "*" ));
			sq.addSelectColumn(Column.getColumn( "KB_Topics", "*" ));
	
			DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				
			if((solDO.containsTable("Solution"))&& (solDO.containsTable("KB_Topics")))
			{
				String title =(String) solDO.getFirstValue("Solution", "TITLE");
				String description=(String) solDO.getFirstValue("Solution","DESCRIPTION");
				description = getText(description);
				String finaltitle=title + " ( "+ description +" ) "; 
				finaltitle = StringUtil.getInstance().getUnHTMLTrimmedString(finaltitle, 59);
				Long departmentID = (Long)solDO.getFirstValue("KB_Topics", "DEPARTMENTID");
				if(searchResult!= null)
				{
					searchResult = searchResult+"<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="+solId+"&departmentID="+departmentID+"','ViewSolution','750','600','yes','center')\">"+finaltitle+"</a></li>";
		
				}
				else{
					searchResult = "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="+solId+"&departmentID="+departmentID+"','ViewSolution','750','600','yes','center')\">"+finaltitle+"</a></li>";
	
				}
			}		
		}
		if(searchResult == null ){
			searchResult = "false";
		}
		else{
			searchResult ="<ul class=\"suggestionul\" >"+searchResult+"</ul>";
		}
		return searchResult;
	}
	/*
			 * update the notification status
			 * @param notifyType
			 * @param status
			 * @param departmentID
			 * @throws Exception
	*/
	public void updateNotificationStatus(String notifyType, boolean status, Long departmentID) throws Exception
	{
		if(departmentID != null)
		{
			Criteria cr = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notifyType, 0);
			cr = cr.and(new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), departmentID, 0));
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("NotificationContent", cr);
			if(dobj.containsTable("NotificationContent"))
			{
				Row notRow = dobj.getFirstRow("NotificationContent");
				notRow.set("ISENABLED", status);
				dobj.updateRow(notRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);					
			}			
			else 
			{
				logger.log(Level.SEVERE,"no such notification ["+notifyType+"] found or DataObject is empty");				
			}
		}
		else
		{
			logger.log(Level.SEVERE,"Department was not set for the user hence the notification details are not saved");
		}
	}

}
