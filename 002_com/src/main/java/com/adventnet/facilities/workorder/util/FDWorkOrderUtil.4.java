package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil {

	private FDHdServiceDeskUtil sdUtil = null;
	private StringUtil strUtil = new StringUtil();
	private PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

	private boolean checkNotifyEnabled(String notify, String mode){

		logger.log(Level.FINE, "in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
		boolean value = false;
		try{
			// The first four checks are separate ifs, and the rest form one else-if chain. An
			// unknown notify or mode returns false.
			if(notify.equals("RequestResolved") && mode.equals("E-Mail"))
				value = FDNotificationUtil.getInstance().isNotificationEnabled("RequestResolved_E-Mail");
			if(notify.equals("TechnicianModem"))
				value=(Boolean)FDDBUtilities.getInstance().getResultObject("SMSModemNotificationConfig",null,"SMSTECHONASSIGN");
			if(notify.equals("RoomBooking") && mode.equals("E-Mail"))
				value=(Boolean)FDDBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONREQ");
			if(notify.equals("RequestReOpened") && mode.equals("E-Mail"))
				value = FDNotificationUtil.getInstance().isNotificationEnabled("RequestReOpened_E-Mail");
			if(notify.equals("RequesterInfo")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCLOSE")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCLOSE")).booleanValue();	
			}
			else if(notify.equals("RequesterAck")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCREATE")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCREATE")).booleanValue();	
			}
			else if(notify.equals("RequesterAck_Thread")){
				Criteria criteria = null;
				
				// GlobalConfig parameter - To enable or disable Threading for Requester Acknowledgement Mail
				
				if(mode.equals("E-Mail")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_E-Mail",0);
				}
				else if(mode.equals("SMS") ){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"RequesterAck_Thread_SMS",0);
				}
				// If mode is neither "E-Mail" nor "SMS", criteria is still null here. The
				// resulting exception is caught and the method returns false.
				criteria = criteria.and(new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",0));
				
				String strValue = (String)FDDBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
				
				// Threading is on only for the exact string "true". A missing row or any other
				// value gives false.
				if( (strValue != null) && strValue.equals("true") ){
					value = true;
				}
				else{
					value = false;
				}
			}
			else if(notify.equals("RequesterUpdate")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONUPDATE")).booleanValue();
				else if(mode.equals("SMS"))
					value = false;	
			}
			else if(notify.equals("Technician")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILTECHONASSIGN")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSTECHONASSIGN")).booleanValue();
			}
			else if(notify.equals("Craftperson")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILCPONASSIGN")).booleanValue();
			}
			else if(notify.equals("Technician_Thread")){
				
				// GlobalConfig parameter - To enable or disable Threading for Technician Assignment Mail
				
				Criteria criteria = null;
				
				if(mode.equals("E-Mail")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_E-Mail",0);
				}
				else if(mode.equals("SMS")){
					criteria = new Criteria(new Column("GlobalConfig","PARAMETER"),"Technician_Thread_SMS",0);
				}
				criteria = criteria.and(new Criteria(new Column("GlobalConfig","CATEGORY"),"EMailNotification",0));
				
				String strValue = (String)FDDBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
				
				if( (strValue != null) && strValue.equals("true") ){
					value = true;
				}
				else{
					value = false;
				}
			}
			else if(notify.equals("TechIntimation")){
				if(mode.equals("E-Mail"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILADMINFORNEWREQ")).booleanValue();
				else if(mode.equals("SMS"))
					value=((Boolean)FDDBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSADMINFORNEWREQ")).booleanValue();
			}

		}
		catch(Exception e){
			// Any exception, such as a missing config value during unboxing, is logged, and the
			// value so far is returned.
			e.printStackTrace();
			String msg="Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE,msg,e);
		}

		return value;
	}

	// returns the notes of a given work order, keyed by notes id
	public TreeMap getWONotes(Long woID, boolean getAll) throws Exception{
		// The map's order comes from CompareImpl on NOTESID, not from the NOTESDATE sort on the
		// query.
		TreeMap treeMap = new TreeMap(new CompareImpl());
		SelectQueryImpl sq = new SelectQueryImpl(new Table("Notes"));
		Criteria criteria = new Criteria(new Column("Notes", "WORKORDERID"), woID, 0);
		// Unless getAll is set, only notes marked public are returned.
		if(!getAll){
			Criteria publicCriteria = new Criteria(new Column("Notes", "ISPUBLIC"), new Boolean(true), 0);
			criteria = criteria.and(publicCriteria);
		}
		sq.setCriteria(criteria);
		SortColumn sc = new SortColumn(new Column("Notes","NOTESDATE"), false);
		sq.addSelectColumn(new Column("Notes","USERID"));
		sq.addSelectColumn(new Column("Notes","NOTESID"));
		sq.addSelectColumn(new Column("Notes","NOTESDATE"));
		sq.addSelectColumn(new Column("Notes","NOTESTEXT"));
		sq.addSelectColumn(new Column("Notes","ISPUBLIC"));
		sq.addSortColumn(sc);
		DataObject noteDO  = persistenceRemote.get(sq);
		logger.log(Level.FINE, " noteDO "+noteDO);
		Iterator it = noteDO.getRows("Notes");
		while(it.hasNext()){
			Row row = (Row)it.next();
			logger.log(Level.FINE, " row "+ row);
			Properties prop = new Properties();
			Long userID = (Long)row.get("USERID");
			Long time = (Long)row.get("NOTESDATE");
			String notesText = (String)row.get("NOTESTEXT");
			String isPublic = (row.get("ISPUBLIC")).toString();
			String userName = sdUtil.getUserName(userID);
			prop.put("USERNAME",userName);
			prop.put("NOTESDATE",FDDateTime.longdateToString(time.longValue(), "yyyy-MM-dd HH:mm:ss"));
			// Newlines become "<br>" so that the text can be shown as HTML.
			prop.put("NOTESTEXT", strUtil.replaceSomeString(notesText,"\n","<br>"));
			prop.put("ISPUBLIC", isPublic);
			treeMap.put(row.get("NOTESID"), prop);
		}
		logger.log(Level.FINE, " treeMap "+ treeMap);
		return treeMap;
	}

	//To add an entry to the work order history and returns work order history DataObject

	public DataObject addWOHistory(HttpServletRequest request,Long woID, String operation)throws Exception{
		// The acting user comes from the session attribute "userID". It is null if the session
		// lacks it.
		Long userID = (Long)request.getSession().getAttribute("userID");
		return addWOHistory(userID, woID, operation);
	}

	/**
	 * Writes one WorkOrderHistory row at the current time and persists it at once.
	 */
	public DataObject addWOHistory(Long loggedUserID,Long woID, String operation)throws Exception{
		Long createdTime = new Long(System.currentTimeMillis());
		Long userID = loggedUserID;

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", woID);
		historyRow.set("OPERATIONOWNERID", userID);
		historyRow.set("OPERATION",operation);
		historyRow.set("OPERATIONTIME", createdTime);
		historyDO.addRow(historyRow);
		DataObject addedHistory = ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
		return addedHistory;
	}

	/**
	 * This method is used to build history records for an update operation.
	 * The changed columns and values from toBeUpdatedDO are added as WorkOrderHistoryDiff rows.
	 * @param request the HttpServletRequest
	 * @param toBeUpdatedDO DataObject holds column name and Updated value in each rows
	 * @param requestID WorkOrder ID
	 * @param operation type of operation to refer the operation category
	 * @return historyDO the history DataObject with its diff rows, not yet persisted
	 * @throws Exception
	 */
	public DataObject addWOHistoryWithDiff(HttpServletRequest request, DataObject toBeUpdatedDO, Long requestID, String operation) throws Exception{
		Long userID = (Long)request.getSession().getAttribute("userID");
		return addWOHistoryWithDiff(userID, toBeUpdatedDO, requestID, operation);
	}

	/**
	 * Same as the request overload, but the operating user is passed in directly.
	 */
	public DataObject addWOHistoryWithDiff(Long userID, DataObject toBeUpdatedDO, Long requestID, String operation) throws Exception{
		Long createdTime = new Long(System.currentTimeMillis());
		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", requestID);
		historyRow.set("OPERATIONOWNERID", userID);
		historyRow.set("OPERATIONTIME", createdTime);
		historyRow.set("OPERATION",operation);
		historyDO.addRow(historyRow);
		getUpdatedData(toBeUpdatedDO, historyDO);
		// Puts the new history row's HISTORYID into the WorkOrderHistoryDiff rows so that they
		// belong to this entry. The result is returned without being persisted; the caller must
		// add it.
		historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));
		logger.log(Level.FINE,"History of Request is going to be logged : {0}",(Object)historyDO);
		return historyDO;
	}

	/**
	 * Persists one diff row right away under an existing history ID.
	 */
	public DataObject addWOHistoryDiff(Long historyID,String columnName, String currentValue) throws Exception{
		DataObject historyDiffDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyDiffRow = new Row("WorkOrderHistoryDiff");
		historyDiffRow.set("HISTORYID",historyID);
		historyDiffRow.set("COLUMNNAME", columnName);
		historyDiffRow.set("CURRENT_VALUE",currentValue);
		historyDiffDO.addRow(historyDiffRow);
		DataObject addedHistory = ResourcesUtil.getInstance().getPersistenceRemote().add(historyDiffDO);
		return addedHistory;
	}

	public static boolean checkDay(int day, int month, int year){

		// Only isLeapYear(year) is used from this calendar. Its result depends on the year
		// argument alone, not on the fields set here.
		GregorianCalendar grC = new GregorianCalendar(day,month-1,year);
		// True only when day is exactly one past the month's last day: 32 January, 31 April, 29
		// February in a common year, 30 February in a leap year. Days inside the month, or further
		// past the end, give false.
		if((month==1 )&&(day==32)) return true;
		if((month==2)&&(day==29)&&!grC.isLeapYear(year)) return true;
		if((month==2)&&(day==30)&&grC.isLeapYear(year)) return true;
		if((month==3)&&(day==32)) return true;
		if((month==4)&&(day==31)) return true;
		if((month==5)&&(day==32)) return true;
		if((month==6)&&(day==31)) return true;
		if((month==7)&&(day==32)) return true;
		if((month==8)&&(day==32)) return true;
		if((month==9)&&(day==31)) return true;
		if((month==10)&&(day==32)) return true;
		if((month==11)&&(day==31)) return true;
		if((month==12)&&(day==32)) return true;
		else return false;

	}
	
	/**
	 * The request's scheme ("http" or "https") becomes the protocol of the survey link.
	 */
	public void sendUserSurvey(Long woID, Long userID,HttpServletRequest request) {
			sendUserSurvey(woID, userID, request.getScheme()); 
	}
	
	/**
	 * This method sends a user survey to the requester when surveys are enabled
	 * and the configured survey mode and frequency allow it.
	 * @param woID : Workorder ID
	 * @param userID : requester of that Workorder
	 * @param protocol : scheme used to build the survey link
	 */
	public void sendUserSurvey(Long woID, Long userID, String protocol) {
	            try {
            DataObject scDO = persistenceRemote.get("SurveyConfigValue", (Criteria) null);
            if (!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue")) {
                // Unboxing throws if ISSURVEYENABLED is null. Like every failure in this method,
                // it ends in the catch, and the caller is never told.
                boolean isSurveyEnabled = (Boolean) scDO.getFirstValue("SurveyConfigValue", "ISSURVEYENABLED");
                logger.log(Level.FINE, " isSurveyEnabled : {0} ", new Boolean(isSurveyEnabled));
                if (isSurveyEnabled) {
                    String surveyMode = (String) scDO.getFirstValue("SurveyConfigValue", "SURVEYMODE");
                    Long freq = (Long) scDO.getFirstValue("SurveyConfigValue", "FREQUENCY");
                    String message = (String) scDO.getFirstValue("SurveyConfigValue", "MESSAGE");
                    String sender = (String) scDO.getFirstValue("SurveyConfigValue", "SENDER");
                    String sucMessage = (String) scDO.getFirstValue("SurveyConfigValue", "SUCCESSMESSAGE");
                    String thankMessage = (String) scDO.getFirstValue("SurveyConfigValue", "THANKYOUMESSAGE");
                    String surveyDescription = (String) scDO.getFirstValue("SurveyConfigValue", "DESCRIPTION");

                    logger.log(Level.FINE, " sucMessage : {0} ", sucMessage);
                    logger.log(Level.FINE, " freq : {0} ", freq);
                    logger.log(Level.FINE, " message : {0} ", message);
                    logger.log(Level.FINE, " sender : {0} ", sender);
                    logger.log(Level.FINE, " sucMessage : {0} ", sucMessage);
                    logger.log(Level.FINE, " thankMessage : {0} ", thankMessage);
                    logger.log(Level.FINE, " surveyDescription : {0} ", surveyDescription);
                    // A null FREQUENCY throws here, and nothing is sent.
                    boolean check = checkModeAndFrequency(surveyMode, new Long(freq.toString()), userID);
                    logger.log(Level.FINE, " checkModeAndFrequency : {0} ", new Boolean(check));
                    boolean checkSurvey = checkSurveyCreated(woID);
                    logger.log(Level.FINE, " checkSurveyCreated : {0} ", new Boolean(checkSurvey));
                    // A survey is created and mailed only when the mode and frequency allow it and
                    // checkSurveyCreated returns false for this work order.
                    if (check && !checkSurvey) {

                        Long surveyID = createSurveyForRequest(woID);


                        /*
                         * Send the mails for the survey to the self requesters...
                         */

                        String toAddress = sdUtil.getUserEMailID(userID);
                        // CR and LF are removed so that the configured message stays on one line
                        // as the mail subject.
                        String title = message;
                        title = title.replaceAll("\n", "");
                        title = title.replaceAll("\r", "");
                        // If createSurveyForRequest returned null, surveyID.toString() throws
                        // here. The catch below then logs it and no mail is sent.
                        String url = protocol + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/sd/SurveyDetails.sd?surveyMode=newSurvey&surveyID=" + surveyID.toString() + "&userID=" + userID;
                        url = "<a href=\"" + url + "\">" + url + "</a>";

                        logger.log(Level.FINE, " url : {0} ", url);

                        //Parsing the surveyDescription

                        String fullName = sdUtil.getUserName(userID);

                        // Placeholders in the description are written as "$RequesterName" or
                        // "$SurveyLink". The tokenizer also returns the "$" delimiters so that the
                        // loop can tell placeholder text from plain text.
                        String tokenizerString = "$";
                        StringTokenizer st = new StringTokenizer(surveyDescription, tokenizerString, true);
                        StringBuffer sb = new StringBuffer();
                        boolean isPreviousToken = false;
                        while (st.hasMoreTokens()) {
                            String str = st.nextToken();
                            if (!str.equals(tokenizerString)) {
                                if (isPreviousToken) {
                                    String temp = null;
                                    if (str.startsWith("RequesterName")) {
                                        temp = fullName;
                                        sb.append(temp);
                                        // 13 is the length of "RequesterName". Text glued to the
                                        // placeholder is kept, so "$RequesterName, hi" becomes the
                                        // full name followed by ", hi".
                                        int i = 13;
                                        appendIfNeeded(str, i, sb);
                                    } else if (str.startsWith("SurveyLink")) {
                                        temp = url;
                                        sb.append(temp);
                                        // 10 is the length of "SurveyLink". "$SurveyLink." becomes
                                        // the anchor followed by ".".
                                        int i = 10;
                                        appendIfNeeded(str, i, sb);
                                    } else {
                                        sb.append(str);
                                    }
                                    isPreviousToken = false;
                                } else {
                                    sb.append(str);
                                }
                            } else {
                                // "$$" yields one literal "$", and the token after it is still
                                // treated as a placeholder.
                                if (isPreviousToken) {
                                    sb.append(tokenizerString);
                                }
                                // A "$" at the very end of the description has nothing to replace,
                                // so it is kept as it is.
                                if (st.hasMoreTokens()) {
                                    isPreviousToken = true;
                                } else {
                                    sb.append(str);
                                    break;
                                }
                            }
                        }
                        surveyDescription = sb.toString();
                        logger.log(Level.FINE, "SurveyDescription parsed string : {0} ", surveyDescription);
                        String messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, surveyDescription, null);

                        // A null message ID means the mail was not sent. In that case no
                        // notification row is written and nothing is linked to the work order.
                        if (messageID != null) {

                            Long notificationID = FDNotificationFactory.getInstance().populateNotificationTable(userID, null, title, surveyDescription, "REQREPLY", messageID, toAddress);
                            sdUtil.populateNotifyWO(notificationID, woID, "REQREPLY", false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends here. The method itself has no return value or exception to
            // signal it.
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to check whether survey enabled and while trying to send survey for the request : {0} ", woID.toString());
        }
    }

	/**
	 * Appends whatever follows the first n characters of s. Nothing is appended when s is exactly
	 * the placeholder name.
	 */
	private void appendIfNeeded(String s, int n, StringBuffer sb)
	{
		if (s.length() > n)
		{
			s = s.substring(n);
			sb.append(s);
		}
	}
	
	private boolean checkModeAndFrequency(String surveyMode, long freq, Long reqID) throws Exception{

		logger.log(Level.FINE, " checkModeAndFrequency ");
		logger.log(Level.FINE, " surveyMode : {0} ", surveyMode);
		logger.log(Level.FINE, " freq : {0} ", new Long(freq));
		logger.log(Level.FINE, " reqID : {0} ", reqID);

		// Null surveyMode throws a NullPointerException to the caller.
		if(surveyMode.equals("EVERYREQ")){
			return true;
		}else if(surveyMode.equals("EVERYNOREQ")){

			Criteria criteria = new Criteria(new Column("StatusDefinition", "ISPENDING"), new Boolean(false), 0);
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), 0));

			SelectQueryImpl sqi = createSelectQueryForSurvey(criteria);

			CVTableModelImpl model = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getTableModel(sqi);
			logger.log(Level.FINE, " model : {0} ", model);
			long size = -1;
			if (model != null)
				size = model.getTotalRecordsCount();
			logger.log(Level.FINE, " size : {0} ", new Long(size));
			// A survey goes out only when the count of closed requests is an exact multiple of
			// freq. With freq 5, the 5th, 10th and 15th qualify. A freq of 0, or no table model,
			// never sends.
			if((size == -1) || (freq == 0) || (size%freq != 0)){
				return false;
			}else{
				return true;
			}
		}else if(surveyMode.equals("EVERYUSERNOREQ")){

			// Same rule as EVERYNOREQ, but only requests whose requester is reqID are counted. The
			// caller passes the user ID here.
			Criteria criteria = new Criteria(new Column("WorkOrder", "REQUESTERID"), reqID, 0);
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISPENDING"), new Boolean(false), 0));
			criteria = criteria.and(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), 0));

			SelectQueryImpl sqi = createSelectQueryForSurvey(criteria);

			CVTableModelImpl model = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getTableModel(sqi);
			logger.log(Level.FINE, " model : {0} ", model);
			long size = -1;
			if (model != null)
				size = model.getTotalRecordsCount();
			logger.log(Level.FINE, " size : {0} ", new Long(size));
			if((size == -1) || (freq == 0) || (size%freq != 0)){
				return false;
			}else{
				return true;
			}
		}else{
			// Any mode other than the three known ones never sends a survey.
			return false;
		}
	}

	
	/**
	 * This method create a survey for a request.
	 * @param woID : Workorder ID
	 * @return surID : Survey ID of the created Survey Entry
	 */
	public Long createSurveyForRequest(Long woID){
		Long surID = null;
		try {
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");
			surRow.set("WORKORDERID", woID);
			surDO.addRow(surRow);
			persistenceRemote.add(surDO);
			// SURVEYID is read back from the same row object after add. On any exception the
			// method returns null.
			surID = (Long) surRow.get("SURVEYID");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to create a survey for the request : {0} ", woID.toString());
		}
		logger.log(Level.FINE," surID :: {0} ",surID);
		return surID;
	}


}
