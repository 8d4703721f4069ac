/*
 * Handles mentions and mention notifications for notes. parseMentionsAndRemoveValue pulls mention
 * spans out of a note's HTML into a map from mention type to values.
 * parseAndSetMentionsInTransientObject then turns the user entries into ids and mail addresses and
 * stores them on a NotesTransientObject. sendMentionNotifications later reads that object to mail
 * the mentioned users and to add in-app notifications for technicians. The transient object is
 * shared through the APIRequest, so parsing has to run before sending within the same request.
 * getInstance returns a class loaded by name for the "request" and "problem" modules, and this
 * base class for any other module, including null.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobInputObjectStore;
import com.calvodex.jobscheduler.JobQueue;
import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.NotesBean;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.supportcenter.notification.util.NotificationOperationHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class  NotesAPIUtil {
	private static Logger logger = Logger.getLogger(NotesAPIUtil.class.getName());

	// Module specific implementations are loaded reflectively
	public static NotesAPIUtil getInstance(String module) throws Exception {
		NotesAPIUtil notesUtil;
		if (module != null && module.equals("request")) {
			notesUtil = (NotesAPIUtil) Class.forName("com.calvodex.sdpod.v3api.utils.workorder.RequestNotesAPIUtil").getMethod("getInstance").invoke(null);
		} else if (module != null && module.equals("problem")) {
			notesUtil = (NotesAPIUtil) Class.forName("com.calvodex.sdpod.v3api.utils.problem.ProblemNotesAPIUtil").getMethod("getInstance").invoke(null);
		} else {
			notesUtil = new NotesAPIUtil();
		}
		return notesUtil;
	}

	/**
	 * Protected, so code outside the package and subclasses gets instances only through
	 * getInstance.
	 */
	protected NotesAPIUtil() {

	}

	/**
	 * Loads every Notes row whose NOTESID is in the given array, using an IN criteria, together
	 * with its attachment rows.
	 */
	public static DataObject getNotesDO(Long[] notesId) throws Exception {
		SelectQuery query = getNotesSelectQuery();
		Criteria criteria = new Criteria(Column.getColumn("Notes", "NOTESID"), notesId, QueryConstants.IN);
		query.setCriteria(criteria);
		return com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(query);
	}

	/**
	 * The base version ignores parentEntityId and loads the single note by its id.
	 */
	public DataObject getNotesDOForNotification(Long noteId, Long parentEntityId) throws Exception {
		return getNotesDO(new Long[] { noteId });
	}

	private static SelectQuery getNotesSelectQuery() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Notes"));
		sq.addSelectColumn(Column.getColumn("Notes", "*"));
		// The left join keeps notes that have no NotesAttachment rows in the result.
		sq.addJoin(new Join("Notes", "NotesAttachment", new String[] { "NOTESID" }, new String[] { "NOTESID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("NotesAttachment", "*"));
		return sq;
	}

	/**
	 * Creates the transient object lazily and caches it on the request under
	 * NOTES_TRANSIENT_OBJECT. Every later call for the same request therefore gets the same
	 * instance, which is how mentions parsed earlier reach sendMentionNotifications. A null
	 * request gives null.
	 */
	public static NotesTransientObject getNotesTransientObjFromAPIRequest(APIRequest apiRequest) {
		NotesTransientObject notesTransientObj = null;
		if (apiRequest != null) {
			notesTransientObj = (NotesTransientObject) apiRequest.getTransientValue("NOTES_TRANSIENT_OBJECT");
			if (notesTransientObj == null) {
				notesTransientObj = new NotesTransientObject();
				apiRequest.setTransientValue("NOTES_TRANSIENT_OBJECT", notesTransientObj);
			}
		}
		return notesTransientObj;
	}

	public static NotesTransientObject getNotesTransientObjFromEntityEvent(EntityEvent event) {
		return event != null ? getNotesTransientObjFromAPIRequest(event.request) : null;
	}

	/**
	 * The description is rewritten twice before being stored back on the bean. First the mention
	 * spans are emptied and collected into mentionsMap, then it passes through the
	 * validateMentions hook. Only the "user" entries become mentions. For example, a span with
	 * mention="42" and mention-type="user" adds 42 to the mention list and appends that user's
	 * E-Mail address when one exists. A non-numeric value makes Long.parseLong throw.
	 */
	public void parseAndSetMentionsInTransientObject(NotesBean bean, NotesTransientObject transObj, Map<String, List<String>> mentionsMap, String parentModule) throws Exception {
		String note = bean.getDescription();
		note = parseMentionsAndRemoveValue(note, mentionsMap);
		note = validateMentions(bean, mentionsMap, transObj, note);
		bean.setDescription(note);
		if (mentionsMap.containsKey("user") && (mentionsMap.get("user") != null) && (mentionsMap.get("user").size() > 0)) {
			ArrayList<String> userList = (ArrayList<String>) mentionsMap.get("user");
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i) != null) {
					Long userId = Long.parseLong(userList.get(i));
					transObj.addMention(userId);
					String toAddress = NotificationFactory.getInstance().getNotifyToAddress(userId, "E-Mail");
					if (toAddress != null) {
						transObj.addToMentionsMailAddresses(toAddress);
					}
				}
			}
		}
	}

	/**
	 * Hook that returns the note unchanged in this class.
	 */
	public String validateMentions(NotesBean bean, Map<String, List<String>> mentionsMap, NotesTransientObject transObj, String note) throws Exception {
		return note;
	}

	/**
	 * Does nothing unless the parent, its id, the bean, the transient object and at least one
	 * collected mail address are all present. With no address, technicians get no in-app
	 * notification either. The note is reloaded and its mention spans are converted to readable
	 * text. It is then either queued as a mail job or sent at once, depending on whether the job
	 * scheduler is running.
	 */
	public void sendMentionNotifications(NotesBean bean, NotesTransientObject transObj, String parentEntity, Long parentEntityId) throws Exception {
		JobInputObjectStore objectStore = new JobInputObjectStore();
		if ((parentEntity != null) && (parentEntityId != null) && (bean != null) && (transObj != null) && (transObj.getMentionsMailAddresses() != null)) {
			DataObject notesDO = getNotesDOForNotification(bean.getId(), parentEntityId);
			// The converted text is only set on this DataObject, which is the copy handed to the
			// job or to the immediate sender.
			if (!notesDO.isEmpty() && notesDO.containsTable("Notes")) {
				Row noteRow = notesDO.getFirstRow("Notes");
				String noteDesc = (String) noteRow.get("NOTESTEXT");
				noteDesc = parseAndValidateUserMentions(noteDesc);
				noteRow.set("NOTESTEXT", noteDesc);
				notesDO.updateRow(noteRow);
			}
			objectStore.addObject("NotesDO", notesDO);
			JSONObject jobInputJSON = new JSONObject();
			jobInputJSON.put("ENTITY_NAME", "NOTES");
			jobInputJSON.put("ENTITY_ID", bean.getId());
			jobInputJSON.put("PARENT_ENTITY", parentEntity);
			jobInputJSON.put("PARENT_ENTITY_ID", parentEntityId);
			jobInputJSON.put("MENTION_EMAILS", transObj.getMentionsMailAddresses());
			JSONArray userArray = new JSONArray();
			for (int i = 0; i < transObj.getMentions().size(); i++) {
				userArray.put(transObj.getMentions().get(i));
			}
			jobInputJSON.put("MENTION_USERS", userArray);
			jobInputJSON.put("MENTION_EXTRA_PARAM", transObj.getExtraParamsForMentions());
			String template = getEmailNotificationTemplate();
			jobInputJSON.put("NOTIFY_TEMPLATE", template);
			JobInput jobInput = new JobInput(jobInputJSON);
			if (JobScheduler.isJobSchedulerRunning()) {
				// Everything the job needs travels in jobInputJSON, while the loaded note travels
				// in the object store under "NotesDO".
				JobQueue.addOneTimeJobToQueue(jobInput, objectStore, JobExecutorEnum.MAIL_NOTIFICATION_JOB);
			} else {
				// Without the scheduler, the mail and the technician notifications are both
				// produced synchronously in this call.
				sendImmediateMentionNotification(template, transObj.getMentionsMailAddresses(), "E-Mail", notesDO, transObj.getExtraParamsForMentions(), parentEntity, parentEntityId);
				String notifyType = getNotifyTypeForDynamicNotification(parentEntity);
				String module = getModuleNameForDynamicNotification(parentEntity);
				sendTechSpaceNotification(notifyType, module, parentEntityId, transObj.getMentions());
			}
		}
	}

	/**
	 * Loads the template's subject and content, fills notification variables from notesDO, then
	 * replaces $NoteMadeBy, $NoteTime and $NoteDesc with the note's updater, time and text. Only
	 * the "E-Mail" mode does anything. The method returns the id of the stored notification row,
	 * or null when the template is missing, the mode is not E-Mail, or no message id came back.
	 */
	public Long sendImmediateMentionNotification(String template, String toAddress, String notificationMode, DataObject notesDO, JSONObject extraParams, String parentEntity, Long parentEntityId) throws Exception {
		DataObject notifContentDO = NotificationFactory.getInstance().getNotificationDetails(template);
		if (notifContentDO != null) {
			String title = (String) notifContentDO.getFirstValue("NotificationContent", "SUBJECT");
			String desc = (String) notifContentDO.getFirstValue("NotificationContent", "CONTENT");

			String notifType = (String) notifContentDO.getFirstValue("NotificationContent", "NOTIFICATIONTYPE");
			// The comma-joined list can hold the same address twice when two mentioned users share
			// one. It is passed through removeDuplicateString with "," as the separator.
			toAddress = StringUtil.getInstance().removeDuplicateString(toAddress, ",");
			title = NotificationStringParser.getInstance().getNotificationString(notesDO, title);
			desc = NotificationStringParser.getInstance().getNotificationString(notesDO, desc);
			if (notificationMode.equals("E-Mail")) {
				String contentType = null;
				String noteMadeBy = "";
				String noteTime = "";
				String noteDesc = "";
				// If the note is missing, the three placeholders become empty strings.
				if (!notesDO.isEmpty() && notesDO.containsTable("Notes")) {
					noteDesc = (String) notesDO.getFirstValue("Notes", "NOTESTEXT");
					noteTime = ServiceDeskUtil.getInstance().getTimeAsString(new Long(1L), (Long) notesDO.getFirstValue("Notes", "UPDATEDTIME"),
							"MMM d, yyyy hh:mm a");
					noteMadeBy = ServiceDeskUtil.getInstance().getUserName((Long) notesDO.getFirstValue("Notes", "UPDATEDBY"));
				}
				desc = desc.replaceAll("\\$NoteMadeBy", Matcher.quoteReplacement(noteMadeBy));
				desc = desc.replaceAll("\\$NoteTime", noteTime);
				if (ServiceDeskUtil.getInstance().isMSPLicense()) {
					noteDesc = Matcher.quoteReplacement(noteDesc);
				}
				desc = desc.replace("$NoteDesc", noteDesc);

				title = title.replace("$NoteMadeBy", noteMadeBy);

				title = title.replace("$NoteTime", noteTime);

				title = title.replace("$NoteDesc", noteDesc);
				if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
					contentType = "text/html";
				}
				String messageID = null;
				// Every ServiceDeskException is caught here, so a failed send leaves messageID
				// null and no notification row is written. Only error code 18013 gets the severe
				// log line.
				try {
					messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, desc, null, contentType);
					logger.log(Level.INFO, "Notification sent " + notifType + " Message ID " + messageID + "To : " + toAddress);
				} catch (ServiceDeskException sde) {
					sde.printStackTrace();
					if (sde.getErrorCode() == 18013) {
						logger.log(Level.SEVERE, "Mail Sending for Mentions Failed");
					}
				}
				String notificationType = null;
				if (messageID != null)  {
					// optString gives "" for a missing key. With the default empty extra params,
					// the row is therefore stored as type "REQTECH" and non-public, while any
					// supplied type is stored as public.
					notificationType = extraParams.optString("notificationType");
					Boolean isPublic = Boolean.TRUE;
					if ((notificationType == null) || (notificationType.trim().equals(""))) {
						notificationType = "REQTECH";
						isPublic = Boolean.FALSE;
					}
					Long systemUser = ServiceDeskUtil.getInstance().getSystemUser();
					Long notificationID = NotificationFactory.getInstance().populateNotificationTable(systemUser, systemUser, title, desc, notificationType, messageID,
							toAddress, null, null, null, parentEntity, isPublic.booleanValue());
					return notificationID;
				}
			}
		}
		return null;
	}

	/**
	 * Builds one DynamicNotifications row plus one UserNotifications row for each mentioned user
	 * who passes isTechnicianCheck, each linked through the parent row's DYNAMICNOTIFICATIONID.
	 */
	public void sendTechSpaceNotification(String notifyType, String parentEntity, Long parentEntityId, ArrayList<Long> mentions) throws Exception {
		DataObject notifDO = ResourcesUtil.getInstance().constructDataObject();
		if (mentions != null) {
			Row notifyRow = new Row("DynamicNotifications");
			notifyRow.set("MODULEID", parentEntityId);
			notifyRow.set("MODULE", parentEntity);
			notifyRow.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
			notifyRow.set("NOTIFY_TYPE", notifyType);
			notifyRow.set("OWNERID", ServiceDeskUtil.getInstance().getUserIdFromAPIContext());
			notifDO.addRow(notifyRow);
			for (int i = 0; i < mentions.size(); i++) {
				Long userId = mentions.get(i);
				if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
					Row users_notifyRow = new Row("UserNotifications");
					users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
					users_notifyRow.set("USERID", mentions.get(i));
					users_notifyRow.set("ISREAD", Boolean.valueOf(false));
					notifDO.addRow(users_notifyRow);
				}
			}
		}
		// Nothing is saved when no mentioned user is a technician, so no parent row is written
		// without recipients. The user notification cache is refreshed only after the add returns
		// the parent table.
		if (notifDO.containsTable("UserNotifications")) {
			DataObject notifDos = ResourcesUtil.getInstance().add(notifDO);
			if (notifDos.containsTable("DynamicNotifications")) {
				NotificationOperationHandler.getInstance().updateUserNotificationsCache(notifDos);
			}
		}
	}

	/**
	 * This method and the two hooks below return null in this class.
	 */
	public String getNotifyTypeForDynamicNotification(String parentEntity) {
		return null;
	}

	public String getModuleNameForDynamicNotification(String parentEntity) {
		return null;
	}

	public String getEmailNotificationTemplate() {
		return null;
	}

	public String parseAndValidateUserMentions(String comment) throws Exception {
		Document commentDoc = Jsoup.parse(comment);
		Elements elements = commentDoc.select("span[mention]");
		for (Element element : elements) {
			String type = element.attr("mention-type");
			String val = null;
			if("user".equals(type)) {
				val = element.attr("mention");
			} else if("placeholder".equals(type) && element.attr("ref-user") != null) {
				val = element.attr("ref-user");
			}
			if (val != null && !"null".equals(val) && !val.isEmpty()) {
				Long userId = Long.parseLong(val);
				String userName = ServiceDeskUtil.getInstance().getUserName(userId);
				if("user".equals(type)) {
					if(userName == null) {
						logger.log(Level.INFO, "UserId : {0} no longer available in product.So will not be considered as valid mention", userId);
						continue;
					}
					if(UserAdminUtil.getInstance().isActiveUser(userId))  {
						element.text("@" + userName);
					} else {
						Node n = new TextNode("@" + userName, element.baseUri());
						element.replaceWith(n);
					}

				} else if("placeholder".equals(type)) {

					String placeHolderId = element.attr("mention");
					if(placeHolderId == null || placeHolderId.equals("")) {
						continue;
					}
					String placeHolderName = getPlaceHolderName(Long.parseLong(placeHolderId), "DISPLAY_NAME");
					// The display name is localized for the API caller, or for the system user
					// when there is no caller. The placeholder is skipped if neither user exists
					// or the name is empty.
					Long loggedInUser = ServiceDeskUtil.getInstance().getUserIdFromAPIContext();
					if(loggedInUser == null) {
						loggedInUser = ServiceDeskUtil.getInstance().getSystemUser();
					}
					if(placeHolderName == null || placeHolderName.equals("") || loggedInUser == null) {
						continue;
					}
					com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUser);
					placeHolderName = bnd.getString(placeHolderName);
					// With an active referenced user the text becomes "@$" followed by the
					// localized name and the user name in parentheses, and the span stays. With an
					// inactive user the span becomes plain "@$name" text. With an unknown user the
					// span keeps only "@$name".
					if(userName != null) {
						if(UserAdminUtil.getInstance().isActiveUser(userId)) {
							String txt = placeHolderName + " (" + userName + ")";
							element.text("@$"+txt);
						} else {
							Node n = new TextNode("@$" + placeHolderName, element.baseUri());
							element.replaceWith(n);

						}
					} else {
						element.text("@$"+placeHolderName);
					}
				}
			}
		}
		return commentDoc.body().html();
	}

	public String getPlaceHolderName(Long placeHolderId, String placeHolderColumn) throws Exception {
		return ServiceDeskUtil.getInstance().getPlaceHolderName(placeHolderId, placeHolderColumn);
	}

	/**
	 * Collects each mention span's value into returnMap under its mention-type, adding each value
	 * to that type's list only once. It then empties the span text, so the returned body HTML
	 * keeps bare spans whose attributes carry the mentions. Any type other than the two in
	 * validMentionTypes aborts with SDPAPIException 4001.
	 */
	public String parseMentionsAndRemoveValue(String comment, Map<String, List<String>> returnMap) throws Exception {
		Document commentDoc = Jsoup.parse(comment);
		Elements elements = commentDoc.select("span[mention]");
		for (Element element : elements) {
			String type = element.attr("mention-type");
			if (!validMentionTypes().contains(type)) {
				throw new SDPAPIException(4001, "mention_type");
			}
			String val = element.attr("mention");
			if (returnMap.get(type) == null) {
				returnMap.put(type, new ArrayList());
			}
			if (!returnMap.get(type).contains(val)) {
				returnMap.get(type).add(val);
			}
			if("user".equals(type) || "placeholder".equals(type)) {
				element.text("");
			}
		}
		return commentDoc.body().html();
	}

	/**
	 * A new list is built on each call, so callers may change it freely.
	 */
	public ArrayList<String> validMentionTypes() throws Exception {
		ArrayList<String> validMantionTypes = new ArrayList();
		validMantionTypes.add("user");
		validMantionTypes.add("placeholder");
		return validMantionTypes;
	}

	/**
	 * Rejects a note whose attachments array is longer than the global MAX_ALLOWED_COUNT setting.
	 * For example, with a limit of 5, six attachments raise error 10001. A missing or empty
	 * setting means no limit, and a non-numeric setting makes Integer.valueOf throw.
	 */
	public void notesAttachmentValidations(NotesBean noteBean, NotesTransientObject transObj) throws Exception {
		if (noteBean.has("attachments") && (noteBean.optJSONArray("attachments") != null)) {
			JSONArray attachments = noteBean.getAttachments();
			String paramValue = (String) ServiceDeskUtil.getInstance().getGlobalConfigParamValue("Notes_Attachment_Count", "MAX_ALLOWED_COUNT");
			if ((paramValue != null) && (!"".equals(paramValue))) {
				Integer max_count = Integer.valueOf(paramValue);
				if (attachments.length() > max_count.intValue()) {
					throw new SDPAPIException("api.max.limit.exceeded", max_count, 10001, "attachments");
				}
			}
		}
	}

	public String removeInvalidMention(String mentionType, Long value, String notesDesc) throws Exception {
		// The selector matches only spans whose type and value both equal the arguments exactly,
		// for example type user with mention 42.
		String selector = "span[mention-type=\"" + mentionType + "\"][mention=\"" + value + "\"]";
		Document noteDoc = Jsoup.parse(notesDesc);
		Elements elements = noteDoc.select(selector);
		for (Element element : elements) {
			// A user mention becomes plain "@name" text and stops being a mention. A user id with
			// no name is left as a span.
			if("user".equals(mentionType)) {
				String userName = ServiceDeskUtil.getInstance().getUserName(value);
				if(userName == null) {
					logger.log(Level.INFO, "UserId : {0} no longer available in product.So will not be considered as valid mention", value);
					continue;
				}
				Node n = new TextNode("@" + userName, element.baseUri());
				element.replaceWith(n);
			}
			else if("placeholder".equals(mentionType)) {
				String placeHolderName = getPlaceHolderName(value, "DISPLAY_NAME");
				Long loggedInUser = ServiceDeskUtil.getInstance().getUserIdFromAPIContext();
				if(loggedInUser == null) {
					loggedInUser = ServiceDeskUtil.getInstance().getSystemUser();
				}
				if(placeHolderName == null || placeHolderName.equals("") || loggedInUser == null) {
					continue;
				}
				com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUser);
				placeHolderName = bnd.getString(placeHolderName);
				Node n = new TextNode("@$" + placeHolderName, element.baseUri());
				element.replaceWith(n);
			}
		}
		return noteDoc.body().html();
	}
}
