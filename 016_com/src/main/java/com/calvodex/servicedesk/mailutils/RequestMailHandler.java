/*
 * Turns one fetched mail, handed over as a map of parsed fields, into help-desk work: a note on a
 * request, a conversation on an existing request, a command run through the email parser (close,
 * pick up, edit or add), or one new request per matched queue. handleMailObject drives the flow.
 * It resets the per-mail fields and loads them from the map, drops mails recognised as the
 * system's own notifications, finds a parent request from the subject and threading headers, then
 * hands off to processRequestAddition. All per-mail state lives in fields of the single shared
 * instance, so each mail must pass through reinitVariables before its fields are read. Bounce
 * status is passed on to other code through the SDPThreadLocal map.
 */
package com.calvodex.servicedesk.mailutils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.HdAttachmentUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdSDAuthorizationUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.servicedesk.utils.SDPThreadLocal;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class RequestMailHandler {
	
	/**
	 * Created lazily by getInstance and then reused, so the fields below hold the state of
	 * whichever mail is being processed at the moment.
	 */
	private static RequestMailHandler reqHandler = null;
	private static Logger logger = Logger.getLogger(RequestMailHandler.class.getName());
	MailAPI mailAPI = null;

	/**
	 * Raw address and text values copied from the mail map; To, Cc and Bcc drive queue matching
	 * and recipient rows, and From drives requester lookup and conversation visibility.
	 */
	private String sendersName = null;
	private String fromAddress = null;
	private String toAddress = null;
	private String ccAddress = null;
	private String bccAddress = null;
	private String subject = null;
	private String sentDate = null;
	private String mailContent = null;
	private String plainTextContent = null;
	private HashMap modifiedMap = new HashMap();
	private String hasInLine = "false";
	private String inReplyTo = null;
	private String referencesHeader = null;
    private String allHeaders = null;
	private String messageID = null;
	private Long sentDateInLong = null;
	DataObject dataO = null;
	Long parentId = null;
	/**
	 * Set when a parent request is found from the subject id, the In-Reply-To or References
	 * header, or a reply notification id; it decides between adding a conversation and creating a
	 * request.
	 */
	boolean isThreadedReq = false;
	boolean isNotificationMail = false;
	/**
	 * Result of checkIsAddableRequest; it stays true unless the mail is judged to be the system's
	 * own notification with no other queue recipient left.
	 */
	boolean isAddableRequest = true;
	/**
	 * Queue ids matched from the To, Cc and Bcc addresses; one new request is created per entry,
	 * and the queue of the request a notification came from is removed from it.
	 */
	Vector vect = new Vector(); 
	boolean contactAvailable = false;
	Long userID = null;
	LinkedHashMap inlineMap = null;
	LinkedHashMap inlineId = null;
	LinkedHashMap allHeadersMap = null;
	String charset = null;
	String emailPriority = null;
	Integer emailSize = null;
	String module = null;
	boolean addUserThroEmail = false;
	ArrayList fileNamesList = new ArrayList();
	HashMap fileAttachmentsMap = new HashMap();
	LinkedHashMap inlineAttMap = new LinkedHashMap();
	LinkedHashMap inlineCIDMap = new LinkedHashMap();
	boolean isSystemAsRequester = false;
	/**
	 * Notification ids carried over from the mail map. The reply id feeds the parent lookup in
	 * getParentDO, and the message id marks the mail as a notification in checkIsAddableRequest.
	 */
	Long replyid_notifId = null;
	Long messageid_notifId = null;
	private boolean isBouncedMail = false;
	/**
	 * Set when new-request creation is restricted for this sender but the email parser applies, so
	 * parser commands on existing requests can still run while adding a request ends in a
	 * rejection mail.
	 */
	private boolean restrictNewRequestCreation = false;
	private String contentBasedReopenStatus = null;

	private RequestMailHandler() throws Exception {
		mailAPI = MailAPI.getInstance();
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the constructor
	 * only fetches the MailAPI instance used for queue lookup, parsing and rejection mails.
	 */
	public static RequestMailHandler getInstance() throws Exception {
		logger.entering("RequestMailHandler", "getInstance()");
		if (reqHandler == null) {
			reqHandler = new RequestMailHandler();
		}
		logger.exiting("RequestMailHandler", "getInstance()");
		return reqHandler;
	}

	/**
	 * Runs the whole pipeline for one mail and returns true on every path that completes. The
	 * order matters: checkIsAddableRequest reads the headers and notification ids loaded by
	 * getPropertiesFromMAP, and getParentDO needs the parent id taken from the subject. Mails
	 * dropped as notifications, turned into bounce notes, rejected as restricted or lacking a
	 * contact end here without reaching processRequestAddition.
	 */
	public boolean handleMailObject(HashMap mailMAP) throws Exception {
		logger.log(Level.INFO, "handlemailobject called:::");
		// This local, not the field, decides whether the mail goes on. It starts true, so a mail
		// whose user id came in the map, or whose sender need not be added, proceeds; it only
		// turns false when contact addition returns no user.
		boolean contactAvailable = true;
		reinitVariables();
		getPropertiesFromMAP(mailMAP);
		logger.log(Level.INFO, "module received::" + module);
		logger.log(Level.INFO,"IsAddableRequest started before processing incoming mail");
		logger.log(Level.INFO,"getting parent do using messageid/replyid based notificationid");
		// The work order data found through the reply and message notification ids is fetched once
		// here and shared by the addable check and the parent lookup.
		DataObject parentDataObject = RequestMailUtil.getInstance().getWODOFromHeader(replyid_notifId,messageid_notifId);
		if (checkIsAddableRequest(parentDataObject)) {
			// Mails tagged with the request module read the request id from the current subject
			// format, and any other module falls back to the older title format. A failed lookup
			// only logs, leaving parentId null so threading relies on the headers.
			if (module != null && MailAPI.request_module.equals(module)) {
				try {
					parentId = mailAPI.getParentIdFromTitle(subject, mailAPI.request_module);
				} catch (Exception e) {
					logger.log(Level.INFO,"Exception occured while getting parentid:::",e.getMessage());
				}
			} else {
				try {
					parentId = mailAPI.getParentIdFromOldTitle(this.subject);
				} catch (Exception e) {
					logger.log(Level.INFO,"Exception occured while getting parentid from OldTitle:::",e.getMessage());
				}
			}
			// getParentDO may set or replace parentId and dataO from the threading headers, and
			// sets isThreadedReq when a usable parent is found.
			getParentDO(parentDataObject);

			if (isThreadedReq) {
				// A matched parent may still be refused reopening. isThreadedReq then turns false,
				// and the mail becomes a new request unless the bounce branch below catches it.
				isThreadedReq = RequestMailUtil.getInstance().checkRequestReopenOption(isThreadedReq, parentId);
				// A bounced/auto-generated mail that may not reopen the request is added as a note to it instead
				if(!isThreadedReq && isBouncedMail) {
					SDResourceBundle bnd =new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
					String noteContent="";
					// The Return-Path test comes first, so a mail with an empty "<>" Return-Path
					// gets the bounce text even if it also carries Auto-Submitted; only the
					// auto-reply text adds the sender address. Times are shown for the current
					// user, with "N/A" when no sent date is known.
					if(allHeadersMap.containsKey("Return-Path") && "<>".equals(String.valueOf(allHeadersMap.get("Return-Path")))) {
						noteContent=bnd.getString("sdp.request.bounce.mail.info")+"<br><br>"+bnd.getString("sdp.request.note.mail.title")+"<br><br>"+bnd.getString("sdp.feedback.subject")+" "+subject+"<br>"+bnd.getString("sdp.admin.schedule.time")+" "+ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), sentDateInLong, "N/A");
					} else if(allHeadersMap.get("Auto-Submitted")!=null){
						noteContent=bnd.getString("sdp.request.auto.mail.info")+"<br><br>"+bnd.getString("sdp.request.note.mail.title")+"<br><br>"+bnd.getString("sdp.feedback.subject")+" "+subject+"<br>"+bnd.getString("sdp.itil.common.from")+" "+fromAddress+"<br>"+bnd.getString("sdp.admin.schedule.time")+" "+ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), sentDateInLong, "N/A");
					}
					// The note is added by the system user on the parent request and the method
					// returns, so such a mail never creates a request or a conversation.
					WorkOrderUtil.getInstance().addNotes(parentId,noteContent,ServiceDeskUtil.getInstance().getSystemUser(),"true","on",Boolean.FALSE,null,Boolean.FALSE);
					return true;
				}
			}

			// Only unthreaded mails face the new-request restriction. When the parser will handle
			// this mail, the rejection is deferred through restrictNewRequestCreation so a close,
			// pickup or edit command can still run; the rejection mail is then sent in
			// processRequestAddition if the mail would otherwise add a request.
			if (!isThreadedReq && !mailAPI.checkNewRequestRestriction(fromAddress, subject)) {
				if (mailAPI.emailParserEnabled() && mailAPI.isSubjectContainsString(subject)) {
					// If the check fails in between processing requests through email parser, then next
					// part of the code will not allow to add the request in normal processing.
					restrictNewRequestCreation = true;
				} else {
					// Email parser is not applicable for this mail, so rejecting the new request right here.
					mailAPI.sendRequestRejectionMail(fromAddress, subject);
					return true;
				}
			}

			// A user id already present in the map skips contact addition entirely. Otherwise a
			// contact is looked up or added only when adduser_email was true; with that option
			// off, userID stays null and the mail still goes on.
			if (userID == null) {
				if (addUserThroEmail == true) {
					userID = mailAPI.contactAdditionCheck(fromAddress, toAddress, sendersName, subject, mailContent);
					// If the requester of this mail is not in this portal, System becomes the
					// requester of the request which is generated from this email.
					if (userID != null && !MDHUsers.getInstance().isPortalRequester(userID) && !MDHUsers.getInstance().isPortalTechnician(userID)) {
						logger.log(Level.INFO, "userID for this mail is ::" + userID);
						logger.log(Level.INFO, "Going to change the requester as System for the request with subject ::" + subject + ". Because, the requester with mail id ::" + fromAddress + " isn't available in this portal");
						userID = ServiceDeskUtil.getInstance().getSystemUser();
						isSystemAsRequester = true;
					}
					if (userID == null) {
						contactAvailable = false;
					}
				}
			}
			if (contactAvailable) {
				return processRequestAddition();
			} else {
				logger.log(Level.INFO, "Contact availability check failed.. mail not processed further");
				return true;
			}
		} else {
			logger.log(Level.INFO, "Since this is a notification mail, sent from ServiceDesk it is not processed as new request.");
			return true;
		}

	}
	
	/**
	 * Clears every per-mail field so nothing from the previous mail on the shared instance leaks
	 * into this one, and removes the bounce entries from the thread-local map. Of the attachment
	 * collections only inlineAttMap is reset here; the others are overwritten from the mail map in
	 * getPropertiesFromMAP.
	 */
	private void reinitVariables() throws Exception {
		sendersName = null;
		fromAddress = null;
		toAddress = null;
		ccAddress = null;
		bccAddress = null;
		subject = null;
		sentDate = null;
		mailContent = null;
		plainTextContent = null;
		modifiedMap = new HashMap();
		hasInLine = "false";
		inReplyTo = null;
		referencesHeader = null;
	    allHeaders = null;
		messageID = null;
		sentDateInLong = null;
		dataO = null;
		parentId = null;
		isThreadedReq = false;
		isNotificationMail = false;
		isAddableRequest = true;
		vect = new Vector(); 
		contactAvailable = false;
		userID = null;
		inlineMap = null;
		inlineId = null;
		allHeadersMap = null;
		charset = null;
		emailPriority = null;
		emailSize = null;
		module = null;
		addUserThroEmail = false;
		inlineAttMap = null;
		isSystemAsRequester = false;
		replyid_notifId = null;
		messageid_notifId = null;
		isBouncedMail = false;
		restrictNewRequestCreation = false;
		clearBouncedMailThreadLocalVariable();
	}
	
	/**
	 * Removes the bounce flag and subject that setStopNotificationVariable stores; an absent or
	 * empty map is left untouched.
	 */
	public void clearBouncedMailThreadLocalVariable() {
		HashMap threadLocalMap = (HashMap)SDPThreadLocal.get();
		if(threadLocalMap != null && threadLocalMap.size() > 0) {
			threadLocalMap.remove("isBouncedMail");
			threadLocalMap.remove("bouncedMailSubject");
		}
	}
	

	/**
	 * Removes only the "reopenprediction" entry from the thread-local map and keeps the rest;
	 * nothing happens when the map is absent or empty.
	 */
	public void clearZiaPrediction(){
		HashMap threadLocalMap = (HashMap)SDPThreadLocal.get();
		if(threadLocalMap != null && threadLocalMap.size() > 0) {
			threadLocalMap.remove("reopenprediction");
		}
	}
	

	/**
	 * Copies the mail map's entries into fields. Approval responses are first passed to
	 * removeApprovalLink, which may change the map before its values are copied. Optional keys are
	 * read only when present, so their fields keep the null set by reinitVariables. adduser_email
	 * and isBouncedMail must be present as Booleans and all_headers as a HashMap, because unboxing
	 * a null or copying a null map throws.
	 */
	private void getPropertiesFromMAP(HashMap mailMAP) throws Exception {
		if(mailAPI.isApprovalResponse((String)mailMAP.get("notificationtype"))){
			mailAPI.removeApprovalLink(mailMAP);
		}
		this.sendersName = (String) mailMAP.get("senders_name");
		this.fromAddress = (String) mailMAP.get("from_address");
		this.toAddress = (String) mailMAP.get("to_address");
		this.ccAddress = (String) mailMAP.get("cc_address");
		this.bccAddress = (String) mailMAP.get("bcc_address");
		this.subject = (String) mailMAP.get("subject");
		this.sentDate = (String) mailMAP.get("sent_date");
		this.mailContent = (String) mailMAP.get("mail_content");
		this.plainTextContent = (String) mailMAP.get("plain_text_content");
		this.fileAttachmentsMap = (HashMap) mailMAP.get("file_hash");
		this.fileNamesList = (ArrayList) mailMAP.get("filenames_list");
		this.inlineAttMap = (LinkedHashMap) mailMAP.get("inline_map");
		this.inlineCIDMap = (LinkedHashMap) mailMAP.get("inline_id");

		// The headers are copied into a LinkedHashMap of this instance's own, which later header
		// lookups and setMailHeaderProperties read.
		this.allHeadersMap = (LinkedHashMap)new LinkedHashMap((HashMap)mailMAP.get("all_headers"));
		this.hasInLine = (String) mailMAP.get("has_inline");
		logger.log(Level.FINE, "hasinline::" + hasInLine);
		if (mailMAP.containsKey("in_reply_to")) {
			this.inReplyTo = (String) mailMAP.get("in_reply_to");
		}
		if (mailMAP.containsKey("ref_header")) {
			this.referencesHeader = (String) mailMAP.get("ref_header");
		}
		if (mailMAP.containsKey("email_priority")) {
			this.emailPriority = (String) mailMAP.get("email_priority");
		}
		this.messageID = (String) mailMAP.get("message_id");
		this.sentDateInLong = (Long) mailMAP.get("sent_dateL");
		this.charset = (String) mailMAP.get("char_set");
		this.emailSize = (Integer) mailMAP.get("email_size");
		if (mailMAP.containsKey("module")) {
			this.module = (String) mailMAP.get("module");
		}
		if (mailMAP.containsKey("user_id")) {
			userID = (Long) mailMAP.get("user_id");
		}
		this.addUserThroEmail = (Boolean) mailMAP.get("adduser_email");
		this.isBouncedMail = (Boolean) mailMAP.get("isBouncedMail");
		logger.log(Level.FINE, "filehash::" + fileAttachmentsMap);
		logger.log(Level.FINE, "filenamesvec::" + fileNamesList);
		logger.log(Level.FINE, "inlinemap::" + inlineAttMap);
		logger.log(Level.FINE, "inlineid::" + inlineCIDMap);

		if (mailMAP.containsKey("replyid_notifId")) {
			this.replyid_notifId = (Long) mailMAP.get("replyid_notifId");
		}
		if (mailMAP.containsKey("messageid_notifId")) {
			this.messageid_notifId = (Long) mailMAP.get("messageid_notifId");
		}
		this.isBouncedMail = (Boolean) mailMAP.get("isBouncedMail");
	}
	
	/**
	 * Tries four sources in turn, each only while no parent has been found: the id from the
	 * subject, the In-Reply-To header, the reply notification id and the References header. It
	 * leaves parentId, dataO and isThreadedReq set for the caller and returns dataO.
	 */
	private DataObject getParentDO(DataObject parentDataObject) throws Exception {
		if (parentId != null) {
			// Only the first key of the allowed-range map is read, as the start of the range, with
			// its value as the end. Example: with {1000=1999}, a subject id of 1500 loads the
			// request, while 2500 leaves dataO null; an empty map also leaves it null.
			Map<Long, Long> rangeMap = MDHSettings.getInstance().getAllowedRange();
			boolean valueInHelpdeskRange = false;
			if (rangeMap.size() > 0) {
				Set keySet = rangeMap.keySet();
				Iterator itr = keySet.iterator();
				Long startRange = (Long) itr.next();
				Long endRange = rangeMap.get(startRange);
				if ((parentId >= startRange) && (parentId <= endRange)) {
					valueInHelpdeskRange = true;
				}
			}
			
			dataO = valueInHelpdeskRange ? RequestMailUtil.getInstance().getWODOFromParentID(parentId) : null;
			// A subject id counts as a thread only when its work order data exists and is not
			// empty.
			if (dataO != null && !dataO.isEmpty()) {
				isThreadedReq = true;
			}
		}

		logger.log(Level.INFO, "isThreadedReq (after mail subject check) :::{0} ", isThreadedReq);

		// The In-Reply-To value is matched against stored message ids, joined with WorkOrder so
		// that only parent requests qualify; the first matched row gives the parent.
		if (!isThreadedReq && inReplyTo != null) {

			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WO_TO_MESSAGEID"));
			sq.addSelectColumn(Column.getColumn("WO_TO_MESSAGEID", "*"));
			Join woJoin = new Join("WO_TO_MESSAGEID", "WorkOrder", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, 1);
			sq.addJoin(woJoin);
			Criteria crit = new Criteria(Column.getColumn("WO_TO_MESSAGEID", "MESSAGEID"), this.inReplyTo,
					0);
			crit = crit.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0));
			sq.setCriteria(crit);

			DataObject dobj = DataAccessUtil.getInstance().get(sq);

			if (!dobj.isEmpty() && dobj.containsTable("WO_TO_MESSAGEID")) {
				Long woId = (Long) dobj.getRow("WO_TO_MESSAGEID").get("WORKORDERID");
				dataO = RequestMailUtil.getInstance().getWODOFromParentID(woId);
				this.isThreadedReq = true;
				parentId = woId;
			}
		}

		logger.log(Level.INFO, "isThreadedReq (after in-reply-to mail header check in the wo_to_messageid table) ::: {0}",
				isThreadedReq);

		// Here the parent comes from the notification the mail replies to. parentId is set
		// whenever the work order row is present, but the mail counts as threaded only if
		// WorkOrderUtil.checkTrash returns true for it. A parentId set here without threading
		// still serves as the default target for parser commands.
		if (!isThreadedReq && replyid_notifId != null) {
			dataO = parentDataObject;
			Criteria notifyCri = new Criteria(new Column("Notify_WorkOrder", "NOTIFICATIONID"), replyid_notifId,
					0);
			Long woId = (Long) dataO.getValue("Notify_WorkOrder", "WORKORDERID", notifyCri);
			Criteria woCri = new Criteria(new Column("WorkOrder", "WORKORDERID"), woId, 0);
			Row woRow = dataO.getRow("WorkOrder", woCri);
			logger.log(Level.INFO, "WO Row for notificationID {0},{1}", new Object[] { replyid_notifId, woRow });
			if (woRow != null) {
				parentId = woId;
				if (WorkOrderUtil.getInstance().checkTrash(woId)) {
					isThreadedReq = true;
				}
			}
		}

		logger.log(Level.INFO, "isThreadedReq (after in-reply-to mail header check in the notification table) ::: {0}",
				isThreadedReq);

		// Threading using the References header
		if (!isThreadedReq && (this.referencesHeader != null)) {
			// References threading has to be switched on through the AppendOnRequestReferences
			// setting in the EMAIL_PROCESSING group; any value other than "true", ignoring case,
			// skips it.
			String isAppendOnHeader = GlobalConfigUtil.getInstance()
					.getGlobalConfigValue("AppendOnRequestReferences", "EMAIL_PROCESSING");
			if ("true".equalsIgnoreCase(isAppendOnHeader)) {
				// Example: "<a@x> <b@y>" splits into "<a@x" and " <b@y", which are trimmed and get
				// their ">" back as "<a@x>" and "<b@y>". split drops trailing empty pieces, so a
				// header ending in ">" adds no extra entry.
				String[] refHeader = referencesHeader.split(">"); // Splits the references header and splitter is >
				ArrayList referenceMsgIdList = new ArrayList();

				for (String msgId : refHeader) {
					referenceMsgIdList.add(msgId.trim() + ">"); // Adds the > removed in split method and adds it to
																// array list.
				}

				if (!referenceMsgIdList.isEmpty()) {
					SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WO_TO_MESSAGEID"));
					sq.addSelectColumn(Column.getColumn("WO_TO_MESSAGEID", "*"));
					Join woJoin = new Join("WO_TO_MESSAGEID", "WorkOrder", new String[] { "WORKORDERID" },
							new String[] { "WORKORDERID" }, 1);
					sq.addJoin(woJoin);
					// The criteria take the whole list of reference ids as an array and are joined
					// with WorkOrder so that only parent requests are returned.
					Criteria crit = new Criteria(Column.getColumn("WO_TO_MESSAGEID", "MESSAGEID"),
							referenceMsgIdList.toArray(), 8);
					crit = crit.and(
							new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0));
					sq.setCriteria(crit);

					DataObject dobj = DataAccessUtil.getInstance().get(sq);

					if (!dobj.isEmpty() && dobj.containsTable("WO_TO_MESSAGEID")) {
						// With several matches the rows are sorted by ascending work order id, so
						// the smallest id becomes the parent. Example: matches 305 and 212 pick
						// 212.
						if (dobj.size("WO_TO_MESSAGEID") > 1) { // In-case of multiple rows Sort by WorkOrderId
																// in ascending order before selecting the row to get
																// parentId
							SortColumn sc = new SortColumn(Column.getColumn("WO_TO_MESSAGEID", "WORKORDERID"), true);
							dobj.sortRows("WO_TO_MESSAGEID", new SortColumn[] { sc });
						}
						Long woId = (Long) dobj.getRow("WO_TO_MESSAGEID").get("WORKORDERID");
						dataO = RequestMailUtil.getInstance().getWODOFromParentID(woId);
						// Unlike the other sources, parentId is replaced only when the loaded data
						// is not empty.
						this.isThreadedReq = !dataO.isEmpty();
						if (this.isThreadedReq) {
							parentId = woId;
						}
						logger.log(Level.INFO, "Parent woId in Reference Header : {0}", parentId);
					}
				}
			}
			logger.log(Level.INFO, "isThreadedReq (after mail Reference Header check) ::: " + isThreadedReq);
		}
		return dataO;
	}
	
	/**
	 * Returns false for mails the system sent itself. The sdp-system-mail header rejects at once.
	 * Otherwise, when the message notification id ties the mail to a request, that request's queue
	 * is taken out of the recipient queues: if other queues remain, the mail is still added for
	 * them, and if none remain it is dropped. A message notification id with no resolved queue
	 * also drops the mail.
	 */
	private boolean checkIsAddableRequest(DataObject parentDO) throws Exception {
		if (allHeadersMap.containsKey("sdp-system-mail")) {
			logger.log(Level.INFO, "This is a notification mail from the SDP application matched based on SDP-System-Mail. Hence, not processing the request");
			return false;
		}
		vect = mailAPI.getQueueIdsForEmail(toAddress, ccAddress, bccAddress);
		Long remove_queue_id = null;
		// parentDO is read only when a message notification id is present; the queue comes from
		// the WorkOrder_Queue row of the notified work order.
		if (messageid_notifId != null && !parentDO.isEmpty()) { 
			Criteria notifyCri = new Criteria(new Column("Notify_WorkOrder", "NOTIFICATIONID"), messageid_notifId,0);
			Long woId = (Long) parentDO.getValue("Notify_WorkOrder", "WORKORDERID", notifyCri);
			Criteria queueCri = new Criteria(new Column("WorkOrder_Queue", "WORKORDERID"), woId,0);
			remove_queue_id = (Long) parentDO.getValue("WorkOrder_Queue","QUEUEID",queueCri);
		}
		if (remove_queue_id != null) {
			isNotificationMail = true;
			isThreadedReq = false;
			// Example: recipient queues [10, 20] and a notification from a request in queue 10
			// leave [20], so the mail is added for queue 20 only; with [10] alone the list empties
			// and the mail is dropped. removeElement returns true here because contains was
			// checked, so isNotificationMail stays true.
			if (vect.contains(remove_queue_id)) {
				isNotificationMail = vect.removeElement(remove_queue_id);
				if (isNotificationMail) {
					logger.log(Level.INFO, "This is a notification mail from this server but this mail contains same sender queue recepient. So no need to add that as a new request . Notification for {0}", remove_queue_id);
				}
			} else {
				logger.log(Level.INFO, "This is a notification mail from this server but this mail  doesn't contains same sender & Recepient queue . Notification for {0}", remove_queue_id);
			}
		}
		// A queue left in vect overrides the notification verdict; with no queues and no
		// notification match, isAddableRequest keeps its initial true.
		if (vect.size() > 0) {
			logger.log(Level.INFO, "This mail contains more than one queue recepient . Notification for {0}", remove_queue_id);
			isAddableRequest = true;
		} else if(isNotificationMail) {
			logger.log(Level.INFO, "This mail doesn't contains queue recepient . Notification for {0}", remove_queue_id);
			isAddableRequest = false;
		}
		if (remove_queue_id == null && messageid_notifId != null) {
			logger.log(Level.INFO, "This is a notification mail from this server but this mail not contains queue recepient .So check for normol notification check ");
			isAddableRequest = false;
		}
		return isAddableRequest;
	}
	
	/**
	 * Acts on a mail already judged addable, in three stages. A reply to a found parent becomes a
	 * conversation. Otherwise the email parser may run a command or supply request fields. Finally
	 * a request row set is built and saved once per queue in vect, or once when there are none.
	 * Every return is true; refused operations and negated actions are logged, and most fall back
	 * to normal processing.
	 */
	private boolean processRequestAddition() throws Exception {
		Long emailModeID = null;
		WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
		// The email mode id is the first mode named "E-Mail" or "Email", ignoring case, in the
		// table's iteration order. It stays null if neither exists and is used later as the
		// default mode of new requests.
		Hashtable modes = woUtil.modeDefinition();
		Iterator iter = modes.keySet().iterator();
		while (iter.hasNext()) {
			Long modeId = (Long) iter.next();
			String modeName = (String) modes.get(modeId);
			if ("E-Mail".equalsIgnoreCase(modeName) || "Email".equalsIgnoreCase(modeName) ) {
				emailModeID = modeId;
				break;
			}
		}
		
		// Marks the thread as handling a bounced mail before any request or conversation is saved,
		// so code run further down can read the flag.
		if(isBouncedMail){
			setStopNotificationVariable();
		}

		// A user id supplied in the mail map skips the portal check in handleMailObject, so it is
		// checked here as well. When the system user takes over, a localized line naming the
		// sender address is put in front of the content, so the real sender still shows.
		if (!MDHUsers.getInstance().isPortalRequester(userID) && !MDHUsers.getInstance().isPortalTechnician(userID)) {
			logger.log(Level.INFO, "The userID will be set as System User's ID because, the user with id ::" + userID + " is not available in this portal " + (String) MDHSettings.getInstance().getHelpdeskDetails().get(MDHThreadLocal.getHelpdesk()));
			userID = ServiceDeskUtil.getInstance().getSystemUser();
			isSystemAsRequester = true;
			SDResourceBundle bnd =new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
			String systemString = bnd.getString("mdh.mail.system.requester",new Object[] {fromAddress});
			mailContent = systemString + mailContent;
		}
		if (isAddableRequest) {
			boolean parseAsConversation = true;			
			Properties requestProp = null;
			// When the parser applies, a present "operation" key turns even a reply to a known
			// request into a command instead of a conversation. When
			// ServiceDeskUtil.isMSPLicense() is true, the To address is added to the properties as
			// __to_Address.
			if (mailAPI.emailParserEnabled() && mailAPI.isSubjectContainsString(subject)) {
				requestProp = mailAPI.getMailProperties(plainTextContent);
				if(ServiceDeskUtil.isMSPLicense()) {
					requestProp.put("__to_Address", toAddress);
				}
				String operation = (String) requestProp.get("operation");
				if (operation == null) {
					parseAsConversation = true;
				} else {
					parseAsConversation = false;
				}
			}
			if (isThreadedReq && parentId != null && parseAsConversation) { // Reply to an existing request: added as a conversation
				// The notification addresses of the requester and the on-behalf-of user decide
				// whether the conversation is public; an on-behalf-of id of null, 0 or -1 means
				// there is none.
				long requesterId = WorkOrderUtil.getInstance().getWorkOrderRequesterID(parentId);
				String ownerEmailId = NotificationFactory.getInstance().getNotifyToAddress(requesterId, "E-Mail");
				Long oboId = WorkOrderUtil.getInstance().getWorkOrderOBOID(parentId);
				String oboEmailId = null;
				if(oboId != null && !(oboId.longValue() == 0L || oboId.longValue() == -1L)) {
					oboEmailId = NotificationFactory.getInstance().getNotifyToAddress(oboId, "E-Mail");
				}
				boolean isPublic = Boolean.FALSE;
				// Addresses are lowercased so that the contains checks below match regardless of
				// letter case.
				ownerEmailId = ownerEmailId != null ? ownerEmailId.toLowerCase() : null;
				toAddress = toAddress != null ? toAddress.toLowerCase() : null;
				ccAddress = ccAddress != null ? ccAddress.toLowerCase() : null;
				oboEmailId = oboEmailId != null ? oboEmailId.toLowerCase() : null;
				if(ownerEmailId == null || "".equals(ownerEmailId) || (toAddress != null && toAddress.contains(ownerEmailId)) || fromAddress.toLowerCase().contains(ownerEmailId) || (ccAddress != null && ccAddress.contains(ownerEmailId)) || (( oboId != null && oboEmailId != null && !"".equals(oboEmailId.trim())) && (fromAddress.contains(oboEmailId) || (toAddress != null && toAddress.contains(oboEmailId)) || (ccAddress != null && ccAddress.contains(oboEmailId)) ) )) {
					isPublic = Boolean.TRUE;
				}
				if( ownerEmailId != null && !isPublic ) {
					// Failing that, the requester's secondary addresses are compared with the To,
					// Cc and From values split on commas; a null To or Cc enters the array as the
					// text "null".
					String[] mailArray = (toAddress+","+ccAddress+","+fromAddress).split(",");
					isPublic = UserAdminUtil.getInstance().checkSecondaryReqEmail(requesterId, mailArray);
				}
				boolean reOpenValue = Boolean.TRUE;
				try {
					Long fromAddrOwnerID = ServiceDeskUtil.getInstance().getUserIdForMail(fromAddress);
					// A technician who is neither the requester nor the on-behalf-of user replies
					// without reopening the request. If any lookup here throws a
					// NullPointerException, it is printed and reopening stays allowed.
					if (ServiceDeskUtil.getInstance().getUserType(fromAddrOwnerID).equalsIgnoreCase("Technician") && (ownerEmailId == null || "".equals(ownerEmailId.trim()) || !fromAddress.toLowerCase().contains(ownerEmailId)) && (oboId == null || (oboEmailId == null || "".equals(oboEmailId.trim())) || !fromAddress.contains(oboEmailId) )) {
						reOpenValue = Boolean.FALSE;
					}
				} catch(NullPointerException npe) {
					npe.printStackTrace();
				}
				// Builds and stores the conversation with its attachments and inline images, then
				// runs the "Reply" auto actions on a clone of the request's personality data
				// rather than on the fetched object.
				HashMap conversationDetails = RequestMailUtil.getInstance().getConversationDetails(subject, parentId, userID, mailContent, toAddress, ccAddress, bccAddress, fromAddress, isPublic);
				RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap, dataO, inlineCIDMap, reOpenValue);
				DataObject parentWODO = WorkOrderUtil.getInstance().getWorkOrderPersonality(parentId);
				DataObject clonedWODO = (DataObject) parentWODO.clone();
				WorkOrderUtil.getInstance().invokeAutoActionExecutor(clonedWODO, null, parentId, "Reply", null);
			} else {
				if (emailPriority == null) {
					emailPriority = "Not Provided";
				}

				// The history map carries the mail's identity and content to
				// addWorkOrderAndHistory, which receives the same map for every request created
				// from this mail.
				HashMap historyMap = new HashMap();
				historyMap.put("SENDERSNAME", sendersName);
				historyMap.put("SUBJECT", subject);
				historyMap.put("FROMADDRESS", fromAddress);
				historyMap.put("MAILCONTENT", mailContent);
				historyMap.put("HASINLINE", hasInLine);
				historyMap.put("INLINEID", inlineCIDMap);
				historyMap.put("MESSAGEID", messageID);
				DataObject dataObj = DataAccessUtil.getInstance().constructDataObject();

				// Builds the default request from the mail: title from the subject, short
				// description, full description row and recipient rows. The parser's AddRequest
				// branch may replace these rows later, keeping this short description and copying
				// the full one.
				Row woRow = new Row("WorkOrder");
				woRow.set("TITLE", subject);
				Row woDesc = new Row("WorkOrderToDescription");
				String woDescription = new String(mailContent);
				Row userDeptRow = null;
				/**
				 * The full description goes to WorkOrderToDescription; the description
				 * is flagged to be added as an attachment when it exceeds the configured
				 * description size.
				 */

				// Storing first 500 chars in description column
				if (woDescription != null) {
					// The 500 limit is passed to getUnHTMLTrimmedString for the DESCRIPTION
					// column, while FULLDESCRIPTION below stores the whole body.
					woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
				}
				woRow.set("DESCRIPTION", woDescription);
				Boolean addDescAttachment = false;
				int descsize = (int) ServiceDeskUtil.getInstance().getDescriptionSize();
				logger.log(Level.INFO, "descsize:::" + descsize);
				// The length is compared on the raw mail content, not on the trimmed text.
				// Example: with a description size of 1000 and a 1500-character body,
				// addDescAttachment becomes true and is passed to addWorkOrderAndHistory.
				if (mailContent.length() > descsize)
				{
					logger.log(Level.INFO, "inside if::");
					addDescAttachment = true;
				}

				woDesc.set("FULLDESCRIPTION", mailContent);
				// Links the description row to the work order row's id so the two are saved
				// together as one request.
				woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));

				dataObj.addRow(woDesc);
				dataObj.addRow(woRow);

				// Recipient rows are added to this data object; if the parser replaces it, they
				// are moved to the new one under its work order id.
				RequestMailUtil.getInstance().addWorkOrder_RecipientsEntries(toAddress, ccAddress, bccAddress, dataObj);

				/**
				 * If the mail parsing is enabled and subject contains the search string,
				 * the parsed properties are applied, subject to the user's privileges.
				 * If parsing fails for some reason, normal mail processing follows.
				 */
				logger.log(Level.INFO, "Going to check email parsing of content...");
				// Keeps the user id as it was before a parsed requester can change userID; this
				// value is the one addWorkOrderAndHistory receives.
				Long emailUserId = userID;

				// This block will try to parse the email.. But if anything gets failed, the
				// normal add request
				// path will be followed.
				try {
					// Checking whether the email parser is enabled.
					if (!mailAPI.emailParserEnabled()) {
						// The parser runs its checks in a fixed order, and each failure is logged
						// and falls through to normal request creation: parser enabled, requester
						// login, parse string in the subject, properties found, credentials
						// loaded. The catch below treats any exception the same way, and the
						// finally flushes whatever credentials were loaded.
						logger.log(Level.INFO, "Mail parser content not enabled.  Hence going for normal mail process .");
					}
					else {
						Row loginRow = HdSDAuthorizationUtil.getInstance().hasLogin(userID);
						logger.log(Level.INFO, "User id : {0} ", userID);

						// Checking whether email subject contains the parser subject string
						if (mailAPI.isSubjectContainsString(subject)) {
							// The parse string is removed from the subject as soon as it is found,
							// so even when later checks fail, the new request's title no longer
							// carries it.
							logger.log(Level.INFO, "Going to replace the parse string with empty string");
							String replaceStr = mailAPI.getSubjectString();
							subject = mailAPI.replaceParseString(subject, replaceStr);

							if (loginRow == null) {
								String errorStr = "Though the email parser is enabled and email subject contains parser string, login is not enabled for the email requester , hence going to process as normal email";
								logger.log(Level.SEVERE, errorStr);
								HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request parse operation through email failed.", errorStr);
							} else {
								// Properties parsed earlier for the operation test are reused;
								// otherwise the plain-text body is parsed now.
								if (requestProp == null) {
									requestProp = mailAPI.getMailProperties(plainTextContent);
								}
								logger.log(Level.FINE, "Properties from email : {0}", requestProp);
								if (requestProp == null || requestProp.isEmpty()) {
									String errorStr = "Though email parser is enabled, user has login, email subject contains parse string, there is no parseable keys present in the email.  Hence proceeding with normal email processing.";
									logger.log(Level.SEVERE, errorStr);
									HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request parse operation through email failed.", errorStr);
								} else {
									// A login without a domain uses "-" as its domain name when
									// the user's credentials are loaded into the thread.
									String loginName = (String) loginRow.get("NAME");
									String domainName = (String) loginRow.get("DOMAINNAME");
									if (domainName == null) {
										domainName = "-";
									}

									logger.log(Level.INFO, "Loading the credentials in the thread");
									HdSDAuthorizationUtil.getInstance().loadUserCredential(loginName, domainName);
									// Without credentials in the thread, no parsed operation runs.
									if (AuthUtil.getUserCredential() == null) {
										String errorStr = "No credential present for the user.  Hence processing mail in normal mode";
										logger.log(Level.SEVERE, errorStr);
										HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Error in parsing email.", errorStr);
									} else {
										logger.log(Level.INFO, "Credential for userid : " + userID + " got loaded");

										// A missing operation means AddRequest, and the default is
										// written back into the properties so later readers see
										// it.
										String operation = (String) requestProp.get("operation");
										if (operation == null) {
											operation = "AddRequest";
											requestProp.put("operation", operation);
										}

										// Closing needs the ClosingRequest role. The target is the
										// workOrderID property or, failing that, the parent found
										// from the mail, and a child id is mapped to its parent.
										// Service requests are not closed; the mail becomes a
										// conversation instead. A failed close is logged and falls
										// through to creating a request.
										if (operation.equalsIgnoreCase("CloseRequest")) {
											if (ServiceDeskUtil.getInstance().isUserContainsRole("ClosingRequest")) {
												String woId = (String) requestProp.get("workOrderID");

												// Incase request id not populated. Using parent id picked up from the email.
												if (woId == null && parentId != null) {
													woId = parentId.toString();
													requestProp.put("workOrderID", woId);
												}

												if (woId != null && !"".equals(woId.trim()) && ServiceDeskUtil.getInstance().isUserContainsRole("ClosingRequest")) {
													parentId = new Long(woId);
													parentId = WorkOrderUtil.getInstance().checkParentRequest(parentId);
													if (ServiceCatalogUtil.getInstance().isServiceRequest(parentId)) {
														logger.log(Level.INFO, "Flushing the credentials in the thread ( if present )");
														AuthUtil.flushCredentials();
														logger.log(Level.SEVERE,"Service requests should not be closed by email commands. Hence processing on normal email mode.");
														HashMap conversationDetails = RequestMailUtil.getInstance().getConversationDetails(subject, parentId, userID, mailContent, toAddress, ccAddress, bccAddress, fromAddress, false);
														RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap, dataO, inlineCIDMap);
														return true;
													} else {	
														requestProp.put("workOrderID", parentId.toString());
														String result = "Request : " + woId + " is tried to get closed through email";
														logger.log(Level.INFO, result);
														ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "", "Request close operation through email.",result,2, 2);
	
														LinkedHashMap hashOutput = new LinkedHashMap();
														// handleRequestClose fills hashOutput with details
														// of the outcome, which are logged on success and on
														// failure.
														boolean requestClosed = new RequestHandler().handleRequestClose(requestProp, hashOutput);
														if (requestClosed) {
															result = "Request : " + woId + " successfully closed through email.  Operation result comments : " + hashOutput;
															logger.log(Level.INFO, result);
															ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "", "Request close operation through email success.",result,2, 2);
															return true;
														} else {
															result = "Failed to close the request : " + woId + " through email.  Operation result comments : " + hashOutput;
															logger.log(Level.INFO, result);
															HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request close operation through email failed.",result);
														}
													}
												} else {
													String result = "Invalid request id " + woId + " passed in email parsing.  Hence going to process as normal email";
													logger.log(Level.SEVERE, result);
													HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request close operation through email.", result);
												}
											} else {
												// Without the close role the mail becomes a private
												// conversation on parentId; parentId may be null
												// here when no parent was found.
												String result = "User does not have permission to close the request.  Hence going to process as normal email";
												logger.log(Level.SEVERE, result);
												HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING",
														"Request close operation through email.", result);
												logger.log(Level.INFO,
														"Flushing the credentials in the thread ( if present )");
												AuthUtil.flushCredentials();

												HashMap conversationDetails = RequestMailUtil.getInstance()
														.getConversationDetails(subject, parentId, userID,
																mailContent, toAddress, ccAddress, bccAddress,
																fromAddress, false);
												RequestMailUtil.getInstance().addConversation(conversationDetails,
														hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap,
														dataO, inlineCIDMap);
												return true;
											}
										} else if (operation.equalsIgnoreCase("PickupRequest")) {
											// A pickup needs the AssigningTechnician role and
											// assigns the request to the mail's user. A
											// non-numeric id throws on conversion, is caught by
											// the outer catch, and the mail goes on as a normal
											// request; a missing request, missing access
											// permission or failed assignment end the same way.
											if (ServiceDeskUtil.getInstance().isUserContainsRole("AssigningTechnician")) {
												String woId = (String) requestProp.get("workOrderID");

												// Incase request id not populated. Using parent id picked up from the email.
												if (woId == null && parentId != null) {
													woId = parentId.toString();
													requestProp.put("workOrderID", woId);
												}

												if (woId != null && !"".equals(woId.trim())) {
													parentId = new Long(woId);
													if (woId != null && ServiceCatalogUtil.getInstance().isServiceRequest(new Long(woId))) {
														logger.log(Level.INFO, "Flushing the credentials in the thread ( if present )");
														AuthUtil.flushCredentials();
														logger.log(Level.SEVERE, "Service requests should not be picked up  by email commands. Hence processing on normal email mode.");
														HashMap conversationDetails = RequestMailUtil.getInstance().getConversationDetails(subject, parentId, userID, mailContent, toAddress, ccAddress, bccAddress, fromAddress, false);
														RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap, dataO, inlineCIDMap);
														return true;
													} else {
														String result = "Request : " + woId + " is tried to get picked up through email from email address : " + fromAddress;
														logger.log(Level.INFO, result);
														ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "", "Request pickup operation through email.",result,2, 2);

														// The id is mapped to its parent request before the
														// data is loaded; a result without a WorkOrder table
														// means the request does not exist.
														woId = WorkOrderUtil.getInstance().getParentRequest(woId);
														DataObject woDO = RequestOperationUtil.getInstance().getWorkOrderDOforID(woId);
														if (!woDO.containsTable("WorkOrder")) {
															logger.log(Level.INFO,"Request id : " + woId + " is not available in the database.  Going for normal email processing.");
														} else {
															boolean permissionGranted = WorkOrderUtil
																	.getInstance()
																	.checkUserAccessPersmission(
																			Long.parseLong(woId), woDO);
															if (!permissionGranted) {
																result = "User does not have enough permission to perform the pickup operation over the request "
																		+ woId
																		+ ".  Going to proceed with normal mail processing";
																logger.log(Level.INFO, result);
																HdServiceDeskUtil
																		.getInstance()
																		.populateErrorLog(
																				"MAIL_FETCHING",
																				"Request pickup operation through email failed.",
																				result);
															} else {
																// The form sets userID as the technician through a
																// spot edit, and assignOwnerForRequest receives the
																// "pickUp" operation name without a servlet request.
																WorkOrderForm wof = new WorkOrderForm();
																wof.setWorkOrderID(woId);
																wof.setTechnician(userID.toString());
																wof.setSpotEdit(true);
																String status = "assign_Failure";
																try {
																	status = WorkOrderUtil
																			.getInstance()
																			.assignOwnerForRequest(wof,
																					(HttpServletRequest) null,"pickUp");
																	// The statuses assign_Failure and tech_NotInSite
																	// count as failure; any other status is success and
																	// ends processing.
																	if (status.equalsIgnoreCase("assign_Failure")|| status.equalsIgnoreCase("tech_NotInSite")) {
																		result = "Failed to pickup Request : " + woId + " through email. Going for normal email processing";
																		logger.log(Level.INFO, result);
																		ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Request pickup operation through email failed.",result);
																	} else {
																		result = "Request : " + woId + " is pickedup successfully through email.";
																		logger.log(Level.INFO, result);
																		ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "","Request pickup operation through email success.",result,2, 2);
																		return true;
																	}
																} catch (ServiceDeskException sde) {
																	// Every ServiceDeskException from the assignment is
																	// caught here, but only codes 80000 and 80003 are
																	// logged, with the REASON and ACTION_INFO of the
																	// result object, as a denied action. In every case
																	// the mail then goes on to normal request creation.
																	if (sde.getErrorCode() == 80000 || sde.getErrorCode() == 80003) {
																		String negateReason = (String) sde.getResultObj().getAttribute("REASON");
																		String actionDetails = (String) sde.getResultObj().getAttribute("ACTION_INFO");
																		
																		String loggedInUserName = ServiceDeskUtil.getInstance().getUserName(ServiceDeskUtil.getInstance().getUserId());
																		String sysMessage = "Negate action : PickUp Operation using mail with subject : "+subject+" by "+loggedInUserName+" for WorkOrderID : "+woId +" is Denied by System. Reason : "+negateReason;
																					
																		logger.log(Level.INFO, sysMessage);					
																		ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "Request", sysMessage, actionDetails, 1, 2);
																	}		
																}
															}
														}
													}
												} else {
													String result = "Invalid request id " + woId + " passed in email parsing.  Hence going to process as normal email";
													logger.log(Level.SEVERE, result);
													HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request pick up operation through email failed.", result);
												}
											} else {
												String result = "User does not have permission to pickup the request.  Hence going to process as normal email";
												logger.log(Level.SEVERE, result);
												HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Request pick up operation through email failed.", result);

												logger.log(Level.INFO, "Flushing the credentials in the thread ( if present )");
												AuthUtil.flushCredentials();
												HashMap conversationDetails = RequestMailUtil.getInstance().getConversationDetails(subject, parentId, userID, mailContent, toAddress, ccAddress, bccAddress, fromAddress, false);
												RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap, dataO, inlineCIDMap);
												return true;
											}
										} else if (operation.equalsIgnoreCase("EditRequest")) {
											// An edit takes its target from workOrderID or from
											// the found parent. A non-numeric id, or one for which
											// checkParentRequest returns null, is logged and the
											// mail goes on as a normal request.
											String requestIdStr = (String) requestProp.get("workOrderID");

											if (requestIdStr == null && parentId != null) {
												requestIdStr = parentId.toString();
												requestProp.put("workOrderID", requestIdStr);
											}

											logger.log(Level.INFO,"Going to update the request : {0} through email",requestIdStr);
											if (requestIdStr != null) {
												Long requestId = null;
												try {
													requestId = new Long(requestIdStr);
													parentId = requestId;
												} catch (Exception e) {
													logger.log(Level.SEVERE,
															"Improper request id passed in email parsing.  Hence going to process as normal email : {0}",
															requestIdStr);
												}
												if (requestId != null) {
													Long requestIdNew = WorkOrderUtil.getInstance().checkParentRequest(requestId);
													if(requestIdNew != null) {
														// Example: an id of 120 that belongs to a child
														// request whose parent is 100 is rewritten to 100 in
														// the properties before any update.
														if(!requestIdNew.equals(requestId)) {
															logger.log(Level.SEVERE, "The request id received in the email is that of child request : {0}.  Hence changing the request id to parent request : {1}",new Object[]{requestId,requestIdNew});
															requestId = requestIdNew;
															requestProp.put("workOrderID", requestId.toString());
														}
														if (ServiceCatalogUtil.getInstance().isServiceRequest(requestId)) {
															logger.log(Level.INFO,"Flushing the credentials in the thread ( if present )");
															AuthUtil.flushCredentials();
															logger.log(Level.SEVERE,"Service requests should not be edited by email commands. Hence processing on normal email mode.");
															HashMap conversationDetails = RequestMailUtil.getInstance().getConversationDetails(subject,parentId,userID,mailContent,toAddress,ccAddress,bccAddress,fromAddress,false);
															RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine,
																			inlineAttMap, fileNamesList,
																			fileAttachmentsMap, dataO, inlineCIDMap);
															return true;
														} else {
															// Updating needs isUserCanModifyRequest to be true;
															// a refused user's mail becomes a private
															// conversation instead.
															if (HdServiceDeskUtil.getInstance().isUserCanModifyRequest(requestId)) {
																WorkOrderForm wof = new WorkOrderForm();
																// Marks the request properties as received through email.
																requestProp.put("isEmail", "yes");
																RequestOperationUtil.getInstance().setPropertyDetailsToForm(requestProp, wof, false);
																// The memo records the whole parsed property set; a
																// memo sent in the mail is kept first, followed by
																// two line breaks.
																String memo = (String)requestProp.get("memo");
																String memoUpdate = "The request with request id : "+requestId+" is updated through email.";
																memoUpdate = memoUpdate+"Content received in email : "+requestProp+".";
																if(memo != null){
																	memoUpdate = memo+"<br><br>"+memoUpdate;
																}
																wof.setMemo(memoUpdate);
																
																try {
																// The MAIL_FETCHING internal-operation marker and a
																// transient object flagged with
																// setIgnoreNewValueForInvalidTransition(true) go
																// into thread-local storage for updateRequest; the
																// finally removes both whether the update succeeds,
																// fails or throws.
																WorkOrderAPIUtil.setInternalOperationToThreadLocal(WorkOrderAPIUtil.INTERNAL_OPERATIONS.MAIL_FETCHING);
																WorkOrderTransientObject woTransObj = new WorkOrderTransientObject();
																woTransObj.setIgnoreNewValueForInvalidTransition(true);
																WorkOrderAPIUtil.setWOTransObjToThreadLocal(woTransObj);
																// A false result logs an error and falls through to
																// normal request creation.
																boolean isUpdated = WorkOrderUtil.getInstance().updateRequest(requestId.toString(), wof, (HttpServletRequest) null, Boolean.FALSE,Boolean.TRUE);
																if (isUpdated) {
																	String result = "Request : " + requestId + " is updated successfully through email";
																	ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "", "Request update operation through email success.",result,2, 2);
																	return true;
																} else {
																	String result = "Failed to update Request : "+ requestId + " through email. Going for normal email processing";
																	ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Request update operation through email failed.",result);
																	}
																} finally {
																	WorkOrderAPIUtil.deleteInternalOperationFromThreadLocal();
																	WorkOrderAPIUtil.deleteWOTransObjFromThreadLocal();
																}
															} else {
																logger.log(Level.INFO,"Flushing the credentials in the thread ( if present )");
																AuthUtil.flushCredentials();
																logger.log(Level.SEVERE,"User does not have permission to update the request.  Hence processing on normal email mode.");
	
																		HashMap conversationDetails = RequestMailUtil
																				.getInstance()
																				.getConversationDetails(
																						subject,
																						parentId, userID,
																						mailContent, toAddress, ccAddress, bccAddress, fromAddress, false);
																RequestMailUtil.getInstance().addConversation(conversationDetails, hasInLine, inlineAttMap, fileNamesList, fileAttachmentsMap, dataO,inlineCIDMap);
																return true;
															}
														}
													} else {
														String errorStr = "Seems the request id : "+requestIdStr+" or its parent request does not exist in the application.  Hence parsing request as normal email";
														logger.log(Level.SEVERE, errorStr);
													}
												} else {
													logger.log(Level.SEVERE,
															"Request id : {0} is not valid one.  Processing the request as a normal one.",
															requestIdStr);
												}
											}
										} else if ("AddRequest".equalsIgnoreCase(operation) && !restrictNewRequestCreation) {
											// Checking whether the user contains permission to add the requests
											if (ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests")) {
												// Without the CreateRequests role this branch does
												// nothing and the mail continues as a normal
												// request. With it, the parsed properties fill a
												// form, handleCreateRequestDO builds a full row set
												// from it, and that set replaces the default rows
												// built above.
												WorkOrderForm wof = new WorkOrderForm();
												// Marks the request properties as received through email.
												requestProp.put("isEmail", "yes");
												RequestOperationUtil.getInstance().setPropertyDetailsToForm(requestProp, wof, true);

												// No requester given in the email, so the mail sender becomes the requester.
												if (requestProp.get("requester") == null && requestProp.get("requesteremail") == null) {
													// When the properties name neither a requester nor a
													// requester email, the sender becomes the requester,
													// named from the user record or else from the mail's
													// sender name.
													wof.setReqID(userID.toString());
													if (ServiceDeskUtil.getInstance().getUserName(userID) != null) {
														wof.setReqName(ServiceDeskUtil.getInstance().getUserName(userID));
													} else {
														wof.setReqName((String) mailAPI.getSendersName(this.fromAddress, this.sendersName));
													}
												}

												// A mode of null or "-1" on the form falls back to
												// the email mode found at the start.
												if (wof.getModeID() == null || wof.getModeID().equals("-1")) {
													if (emailModeID != null) {
														wof.setModeID(emailModeID.toString());
													}
												}

												// Creates dataobject to the request.
												DataObject requestDO = new RequestHandler().handleCreateRequestDO(wof);
												logger.log(Level.FINE, "Data object on request creation through API call : {0}",requestDO);
												String statusIdStr = wof.getStatus();

												// A status of "0" or empty keeps the status from the
												// built data. Closed needs the ClosingRequest role
												// and Resolved needs ResolvingRequest; without the
												// role, the parsed status is ignored. Example:
												// Closed from a user without ClosingRequest leaves
												// STATUSID as built.
												if (statusIdStr != null && !"0".equals(statusIdStr) && !"".equals(statusIdStr)){
													Row wosRow = requestDO.getRow("WorkOrderStates");

													Long statusId = new Long(statusIdStr);
													boolean closedStatus = false;
													boolean resolvedStatus = false;
													if (statusId.equals(HdServiceDeskUtil.getInstance().getStatusID("Closed"))){
														closedStatus = true;
													}else if (statusId.equals(HdServiceDeskUtil.getInstance().getStatusID("Resolved"))){
														resolvedStatus = true;
													}

													if (!closedStatus && !resolvedStatus){
														wosRow.set("STATUSID", statusId);
													}else if (closedStatus && ServiceDeskUtil.getInstance().isUserContainsRole("ClosingRequest")) {
														wosRow.set("STATUSID", statusId);
													}else if (resolvedStatus && ServiceDeskUtil.getInstance().isUserContainsRole("ResolvingRequest")) {
														wosRow.set("STATUSID", statusId);
													}
												}

												
												// The subject, already stripped of the parse string,
												// becomes the title after trimming; an empty or
												// missing subject gives "Not Provided". The short
												// description comes from the default row built
												// earlier.
												Row woRow1 = requestDO.getRow("WorkOrder");
												String woTitle = "";
												if (subject != null) {
													woTitle = subject;
													woTitle = woTitle.trim();
												}
												if ("".equals(woTitle)) {
													woTitle = "Not Provided";
												}
												woRow1.set("TITLE", woTitle);
												woRow1.set("DESCRIPTION", woRow.get("DESCRIPTION"));
												
												Row woDesc1 = requestDO.getRow("WorkOrderToDescription");
												// A description row is created if the built data has
												// none, so the full mail body is still stored.
												if(woDesc1 == null) {
													woDesc1 = new Row("WorkOrderToDescription");
													woDesc1.set("WORKORDERID",woRow1.get("WORKORDERID"));
													requestDO.addRow(woDesc1);
												}

												woDesc1.set("FULLDESCRIPTION", woDesc.get("FULLDESCRIPTION"));
												// Recipient rows move from the default data to the
												// built data, each pointed at the built work order
												// id.
												Iterator recepients = dataObj.getRows("WorkOrder_Recipients");
												while (recepients.hasNext()) {
													Row recepientRow = (Row) recepients.next();
													recepientRow.set("WORKORDERID", woRow1.get("WORKORDERID"));
													requestDO.addRow(recepientRow);
												}
												
												// Adding the resolution and the resolver when the email supplies a resolution.
												if(wof.getResolution() != null) {
													// Resolution and resolver rows are added only when
													// the built data lacks them, and the mail's user
													// becomes the resolver.
													Row resolutionRow = requestDO.getRow("RequestResolution");
													if(resolutionRow == null) {
														resolutionRow = new Row("RequestResolution");
														resolutionRow.set("REQUESTID", woRow1.get("WORKORDERID"));
														resolutionRow.set("RESOLUTION", wof.getResolution());
														resolutionRow.set("LASTUPDATEDTIME", new Long(System.currentTimeMillis()));
														requestDO.addRow(resolutionRow);
													}
													Row resolverRow = requestDO.getRow("RequestResolver");
													if(resolverRow == null) {
														resolverRow = new Row("RequestResolver");
														resolverRow.set("REQUESTID", woRow1.get("WORKORDERID"));
														resolverRow.set("TECHNICIANID",userID);
														requestDO.addRow(resolverRow);
													}
												}
												// From here on dataObj, woRow and woDesc refer to
												// the parsed request, so the common steps below
												// apply to it.
												dataObj = requestDO;
												woRow = woRow1;
												woDesc = woDesc1;
												logger.log(Level.INFO,"Email properties are set into dataobject.  Moving for further processing of email");
												logger.log(Level.FINE,"DataObject from email is ...... : {0}",requestDO);
											}
										} else {
											// Reached for unknown operations and for AddRequest
											// while new requests are restricted; the mail then
											// continues to the rejection check below.
											String result = "Unknown operation " + operation + " in email parsing or user : " + loginName + " does not have permission to create request or this could be a threaded request. Hence proceeding with normal email processing.";
											logger.log(Level.SEVERE, result);
											ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Request operation through email.",result);
										}
									}
								}
							}
						} else {
							logger.log(Level.SEVERE,"Email subject does not contain the email parser string.  Hence processing as normal email request.");
						}
					}
				}
				catch(Exception ee){
					// Denied actions with codes 80000 or 80003 go to the system log with their
					// REASON and ACTION_INFO; any other exception goes to the error log. Either
					// way the mail continues in normal mode.
					if(ee instanceof ServiceDeskException && ((((ServiceDeskException) ee).getErrorCode() == 80000 || ((ServiceDeskException) ee).getErrorCode() == 80003))){
						ServiceDeskException sde = (ServiceDeskException) ee;
						String negateComments = (String) sde.getResultObj().getAttribute("REASON");
						String actionDetails = (String) sde.getResultObj().getAttribute("ACTION_INFO");
						
						String msg = "Negate action : Updating request through Mail with subject : "+ subject +" is denied by System. Reason : "+ negateComments +". Going for normal email processing";
						logger.log(Level.INFO,msg);
						ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "Request", msg, actionDetails, 1, 2);
						
					}
					else{
						String errorStr = "Exception [ " + ee + " ] occurred while parsing email with message id : "
								+ messageID + " , subject : " + subject
								+ " based on email parser.  Going to process email in normal mode";
						logger.log(Level.SEVERE, errorStr, ee);
						HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "Error in parsing email.",errorStr);
					}
				} finally {
					logger.log(Level.INFO, "Flushing the credentials in the thread ( if present )");
					AuthUtil.flushCredentials();
				}
				// Restricted senders end here with a rejection mail, after any parsed command has
				// had its chance; a command that succeeded has already returned.
				if (restrictNewRequestCreation) {
					// New request creation is restricted for this mail, so sending the rejection mail.
					mailAPI.sendRequestRejectionMail(fromAddress, subject);
					return true; 
				}

				// A requester set by the parser wins and replaces userID, so the department lookup
				// and the attachment owner below use it; otherwise the mail's user becomes the
				// requester.
				if (woRow.get("REQUESTERID") == null) {
					logger.log(Level.INFO, "FFF Before putting the userID : {0}", userID);
					woRow.set("REQUESTERID", userID);
				} else {
					userID = (Long) woRow.get("REQUESTERID");
				}
				Long crTimeLong = new Long(System.currentTimeMillis());
				logger.log(Level.INFO, "FFF crTimeLongVV : {0}", crTimeLong);

				woRow.set("CREATEDTIME", crTimeLong);
				// Requests made from mail are recorded as created by the system user, with a
				// completed time of 0.
				woRow.set("CREATEDBYID", HdServiceDeskUtil.getInstance().getSystemUser());
				woRow.set("COMPLETEDTIME", new Long("0"));

				if (woRow.get("MODEID") == null) {
					woRow.set("MODEID", emailModeID);
				}

				Long reqTemplateID = (Long) woRow.get("TEMPLATEID");
				String templateIdStr = null;
				// Without a parsed template the default template is used. Its
				// RequestTemplate_Fields row supplies a site only when the request has none.
				if (reqTemplateID == null) {
					reqTemplateID = WOTemplateUtil.getInstance().getDefaultTemplateID();
					woRow.set("TEMPLATEID", reqTemplateID);
				}
				templateIdStr = reqTemplateID.toString();

				SelectQuery rtSQL = WOTemplateUtil.getInstance().getRequestTemplateSQL(templateIdStr);
				DataObject rtDO = DataAccessUtil.getInstance().get(rtSQL);
				Row rtfRow = rtDO.getRow("RequestTemplate_Fields");

				// Incase of request template having site add, then request to be associated with that site.
				Long templateSite = (Long) rtfRow.get("SITEID");
				if (templateSite != null) {
					if(woRow.get("SITEID") == null){
						woRow.set("SITEID", templateSite);
					}
				}

				// The department comes from the requester when it is not set, and when a
				// department is known but no site is set, the site follows the department. Any
				// failure here is logged and the request is still saved.
				Long deptID = (Long) woRow.get("DEPTID");

				// This is also required if, the request is added using a template in which the site is added for a request. So, with that site, the department also will be associated.
				try {
					if (woRow.get("DEPTID") == null) {
						// if the department is not set for a request to the work
						// order table.
						deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
						logger.log(Level.INFO,
								"after getting department id DEPTID is : {0}",
								deptID);
						woRow.set("DEPTID", deptID);
					}
					if(deptID != null){
						if (woRow.get("SITEID") == null) {
							woRow.set("DEPTID", deptID);
							woRow.set("SITEID",HdServiceDeskUtil.getInstance().getSiteOfDepartment(deptID));
						}
					}
				} catch (Exception ecept) {
					logger.log(Level.SEVERE,"Error in getting department of requester", ecept);
				}
				// Header-derived values are applied through MailAPI, and the returned data object
				// replaces dataObj.
				dataObj = mailAPI.setMailHeaderProperties(dataObj,allHeadersMap,userID);
				
				// A request without a WorkOrder_Threaded row is threaded to itself and marked as a
				// parent.
				if (!dataObj.containsTable("WorkOrder_Threaded")) {
					Row woThdRow = new Row("WorkOrder_Threaded");
					woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
					woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
					woRow.set("ISPARENT", true);
					dataObj.updateRow(woRow);
					dataObj.addRow(woThdRow);
					if(ServiceDeskUtil.isMSPLicense() && userDeptRow != null) {
						dataObj.addRow(userDeptRow);
					}
				}
				
					// ownerID comes from the parent data found earlier, when there is one, and is
					// passed to addWorkOrderAndHistory.
					DataObject dup_ForProdbased = null;
					Long ownerID = null;
					if (dataO != null && dataO.containsTable("WorkOrderStates")) {
						ownerID = (Long) dataO.getRow("WorkOrderStates").get("OWNERID");
					}
					// One request is saved per recipient queue. With more than one queue, an
					// untouched clone is taken before the loop so each later copy starts from the
					// same rows; the first queue uses dataObj itself.
					if (vect != null && vect.size() > 0) {
						DataObject data_pr_based = null;
						DataObject newAdd = null;
						if (vect.size() > 1) {
							newAdd = (DataObject) dataObj.clone();
						}
						Hashtable attachInfoHash = null;
						for (int prloop = 0; prloop < vect.size(); prloop++) {
							logger.log(Level.INFO, "Inside For loop prloop{0}", prloop);
							Long pr_based_queueId = (Long) vect.get(prloop);
							// From the second queue on, each copy is a new request even if the
							// mail was a reply.
							if (prloop > 0) {
								isThreadedReq = false;
								data_pr_based = (DataObject)newAdd.clone();
							}
							else {
								data_pr_based = dataObj;
							}
							// An existing queue row is updated rather than duplicated, and its
							// time and work order id are refreshed for this copy.
							if (data_pr_based != null && data_pr_based.containsTable("WorkOrder_Queue")) {
								Row woQueueRow_dup = data_pr_based.getRow("WorkOrder_Queue");
								woQueueRow_dup.set("QUEUEID",pr_based_queueId);
								woQueueRow_dup.set("CREATEDTIME", new Long(System.currentTimeMillis()));
								woQueueRow_dup.set("WORKORDERID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								data_pr_based.updateRow(woQueueRow_dup);
							} else {
								Row woQueueRow = new Row("WorkOrder_Queue");
								woQueueRow.set("QUEUEID", pr_based_queueId);
								woQueueRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
								woQueueRow.set("WORKORDERID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								data_pr_based.addRow(woQueueRow);
							}
							
							// Site configured for the queue's group.
							Long siteId = HdServiceDeskUtil.getInstance().getSiteForGroup(pr_based_queueId);
							// Without a group site, the request's own site is kept when it has no referred site.
							if ( siteId == null) {
								// The site of the queue's group wins. Without one, the request's
								// own site is kept only when getReferedSiteID returns null for it;
								// otherwise SITEID is set to null. Example: a group site of 7 sets
								// SITEID to 7 whatever the request's site was.
								Long reqSite = (Long) data_pr_based.getValue("WorkOrder","SITEID", (Criteria) null);
								reqSite = AdminOperationalUtil.getInstance().getReferedSiteID(reqSite, new Integer(4));
								if (reqSite == null) {
									siteId = (Long) data_pr_based.getValue("WorkOrder","SITEID", (Criteria) null);
								}
							}
							data_pr_based.set("WorkOrder", "SITEID",siteId);
							if (data_pr_based.containsTable("WorkOrderStates")) {
								Row wosRow = data_pr_based.getRow("WorkOrderStates");
								Long techId = (Long) wosRow.get("OWNERID");
								// An owner who is not mapped to this queue's group is removed,
								// which leaves the copy unassigned.
								if(techId!= null && !WorkOrderUtil.getInstance().checkGroupTechMap(pr_based_queueId.toString(),techId.toString())) {
									wosRow.set("OWNERID", null);
									data_pr_based.updateRow(wosRow);
								}
							}
							// An unthreaded copy is threaded to itself by adding or updating its
							// WorkOrder_Threaded row.
							if (!isThreadedReq && !data_pr_based.containsTable("WorkOrder_Threaded")) {
								Row woThdRow_dup = new Row("WorkOrder_Threaded");
								woThdRow_dup.set("THD_WOID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								woThdRow_dup.set("WORKORDERID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								data_pr_based.addRow(woThdRow_dup);
							} else if (!isThreadedReq && data_pr_based.containsTable("WorkOrder_Threaded")) {
								Row woThdRow_dup = data_pr_based.getRow("WorkOrder_Threaded");
								woThdRow_dup.set("THD_WOID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								woThdRow_dup.set("WORKORDERID",data_pr_based.getRow("WorkOrder").get("WORKORDERID"));
								data_pr_based.updateRow(woThdRow_dup);
							}
							logger.log(Level.INFO, "inside vector if loop::{0}", this.inlineMap);
							try {
								HashMap addedMap = RequestMailUtil.getInstance().addWorkOrderAndHistory(data_pr_based, isThreadedReq, historyMap, addDescAttachment, ownerID, emailUserId, inlineAttMap);
								// The inline size figure returned for one copy is kept in
								// historyMap, which the following copies receive.
								if(addedMap.containsKey("INLINEHASH")) { //In-Line updated approx. size
									historyMap.put("INLINEHASH", addedMap.get("INLINEHASH"));
								}
								Long addedWOID = (Long) addedMap.get("WOID");
								// Each saved id is recorded under "workOrderList" in MailAPI's
								// thread-local attachment map.
								MailAPI.getInstance().addToAttachmentMapInThreadLocal("workOrderList",addedWOID,null);

								if (fileNamesList != null && fileNamesList.size() != 0) {
									logger.log(Level.INFO,"FFF FFF Attachments found... ");
									try {
										// Attachments are stored from the mail only once, for the
										// first saved copy. The returned SRC_PATH,
										// ATTACHMENT_NAMES and ATTACHMENT_SIZES let later copies
										// copy those files instead of storing them again. A
										// failure is logged and the remaining queues are still
										// processed.
										if (attachInfoHash == null) {
											logger.log(Level.INFO, "attachInfoHash is null... so storing");
											attachInfoHash = WorkOrderUtil	.getInstance().storeAttachments(fileNamesList,fileAttachmentsMap, new Long(System.currentTimeMillis()),addedWOID, userID, null);
										} else {
											logger.log(Level.INFO, "attachInfoHash is not null... so copying");

											String srcPath = (String) attachInfoHash.get("SRC_PATH");
											logger.log(Level.INFO, "srcPath : {0}", srcPath);

											String attachments = (String) attachInfoHash.get("ATTACHMENT_NAMES");
											logger.log(Level.INFO, "attachments : {0}", attachments);

											String attSize = (String) attachInfoHash.get("ATTACHMENT_SIZES");
											logger.log(Level.INFO, "attSize : ", attSize);

											long crTime = System.currentTimeMillis();
											logger.log(Level.INFO, "crTime : ", crTime);

											// Each copy gets its own target directory built from
											// its work order id and time. Example: names
											// "a.pdf,b.png" copy two files from SRC_PATH into the
											// new directory before the attachment rows are added.
											String targetPath = mailAPI.getTargetPath(crTime, addedWOID, mailAPI.request_module);
											logger.log(Level.INFO, "targetPath : ", targetPath);
											logger.log(Level.INFO, "Trying to create directory for the target path...");
											File f1 = new File(targetPath);
											f1.mkdirs();
											logger.log(Level.INFO, "Copying file from {0} to {1}", new Object[] {srcPath,targetPath });
											StringTokenizer stok = new StringTokenizer(attachments, ",");
											while (stok.hasMoreTokens()) {
												String fName = stok.nextToken();
												logger.log(Level.INFO, "File Name is : {0}", fName);
												String s1 = srcPath + File.separator + fName;
												logger.log(Level.INFO, "s1 : {0}", s1);
												String t1 = targetPath + File.separator + fName;
												logger.log(Level.INFO, "t1 : {0}", t1);
												mailAPI.copyFile(s1, t1);
											}
												logger.log(Level.INFO,"Making an entry for using AttachmentUtil WORKORDERID : {0}",addedWOID);

												AttachmentUtil.getInstance().addAttachments(attachments, attSize, "Request", userID, addedWOID, new Long(crTime).longValue());
												HdAttachmentUtil.getInstance().updateWOAttachments(addedWOID);
											}
									} catch (Exception fileE) {
										logger.log(Level.SEVERE,"Error in storing attachment in request", fileE);
									}
								} else {
									logger.log(Level.INFO,"FFF FFF No attachments found... ");
								}
							} catch (ServiceDeskException sde) {
								// Denied actions with codes 80000 or 80003 are logged and the loop
								// moves on to the next queue; any other ServiceDeskException stops
								// the loop and leaves the method.
								logger.log(Level.INFO, "ServiceDeskException occured in MailProcessor");
								sde.printStackTrace();
								int statusCode = sde.getErrorCode();
								if (statusCode == 80000 || statusCode == 80003) {
									String negateComments = (String) sde.getResultObj().getAttribute("REASON");
									String actionDetails = (String) sde.getResultObj().getAttribute("ACTION_INFO");
									String msg = "Negate action : Adding request through Mail with subject : "+ subject +" is denied by System. Reason : "+ negateComments;
									logger.log(Level.INFO,msg);
									ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "Request", msg, actionDetails, 1, 1);
								} else {
									throw sde;
								}
							}
						}
					} 
					else {
						logger.log(Level.INFO, "inside vector else::{0}",inlineAttMap);
						try {
							// With no recipient queue, the request is saved once without a queue
							// row being added here, and attachments are stored directly under the
							// "Request" module.
							HashMap addedMap = RequestMailUtil.getInstance().addWorkOrderAndHistory(dataObj, isThreadedReq, historyMap, addDescAttachment, ownerID, emailUserId, inlineAttMap);
							Long addedWOID = (Long) addedMap.get("WOID");
							MailAPI.getInstance().addToAttachmentMapInThreadLocal("workOrderList",addedWOID,null);
							if (fileNamesList != null && fileNamesList.size() != 0) {
								logger.log(Level.INFO,"FFF FFF Attachments found... ");
								try {
									WorkOrderUtil.getInstance().storeAttachments(fileNamesList,fileAttachmentsMap, new Long(System.currentTimeMillis()), addedWOID, userID, "Request");
								} catch (Exception fileE) {
									logger.log(Level.SEVERE, "Error in storing attachment in request", fileE);
								}

							} 
							else {
								logger.log(Level.INFO,"FFF FFF No attachments found... ");
							}
						} catch (ServiceDeskException sde) {
							logger.log(Level.INFO,"ServiceDeskException occured in MailProcessor");
							sde.printStackTrace();
							int statusCode = sde.getErrorCode();
							// Handled the same way as in the queue loop: denied actions are logged
							// and other ServiceDeskExceptions propagate.
							if (statusCode == 80000 || statusCode == 80003) {
								String negateComments = (String) sde.getResultObj().getAttribute("REASON");
								String actionDetails = (String) sde.getResultObj().getAttribute("ACTION_INFO");
								String msg = "Negate action : Adding request through Mail server with subject : "+ subject +" is denied by System. Reason : "+ negateComments;
								logger.log(Level.INFO,msg);
								ServiceDeskUtil.getInstance().populateSystemLog("MAIL_FETCHING", "Request", msg, actionDetails, 1, 1);
							} else {
								throw sde;
							}
						}
					}
				}
			}
		 else {
			// Reached when isAddableRequest is false; the mail is only logged.
			logger.log(Level.INFO,"Since this is a notification mail, sent from ServiceDesk it is not processed as new request.");
		}
		// Logged failures and denied actions also end with true; only a ServiceDeskException with
		// another code, or an exception outside the caught blocks, leaves the method without a
		// result.
		return true;
	}
	
	/**
	 * Stores the bounce flag, as the string "true", and the subject in the thread-local map,
	 * creating and setting the map when none exists. clearBouncedMailThreadLocalVariable removes
	 * both entries when the next mail starts.
	 */
	private void setStopNotificationVariable() {
		HashMap threadLocalMap = (HashMap)SDPThreadLocal.get();
		if(threadLocalMap == null) {
			threadLocalMap = new HashMap();
		}
		threadLocalMap.put("isBouncedMail","true");
		threadLocalMap.put("bouncedMailSubject",subject);
		SDPThreadLocal.set(threadLocalMap);
		logger.log(Level.INFO, "Return path header ::"+allHeadersMap.get("Return-Path"));
		logger.log(Level.INFO, "Auto submitted header ::"+allHeadersMap.get("Auto-Submitted"));
		logger.log(Level.INFO, "Mail with subject ::"+subject +":: marked as bounced/auto-generated mail");
	}
}
