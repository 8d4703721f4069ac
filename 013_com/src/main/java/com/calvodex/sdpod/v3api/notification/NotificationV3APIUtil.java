/*
 * Supports the notification endpoints of the v3 API. It reads and writes recipient rows and turns
 * address strings and JSON into the {"email_id": ...} objects the notification bean takes. It also
 * resolves and copies attachments and hands finished beans to the mail or SMS sender.
 * Notifications are created by filling a fresh bean plus a transient object and invoking the
 * internal add API at "/<plural parent>/<id>/notifications", so per-request options travel in the
 * transient map under "notification_transient_object". The static instance field is shared by
 * every caller and is replaced by getInstance(module), so the no-argument getInstance returns
 * whichever instance was stored last; template lookups and draft helpers use the same API layer.
 */
package com.calvodex.sdpod.v3api.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.NotificationBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.workflow.action.InternalAPICallDetail;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
import com.calvodex.servicedesk.mailutils.OutgoingMailBuilder;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, so each method works only on its arguments, the current APIContext and
 * the database. getAllowedFileAttachmentsDirForCopy is read by copyFileAttachmentsToTempDir, so an
 * overriding subclass changes which source folders may be copied.
 */
public class NotificationV3APIUtil {
    /**
     * Written by both getInstance overloads; it stays null until the first call, and after
     * getInstance(module) it may hold the request-specific instance rather than a base one.
     */
    static NotificationV3APIUtil notificationV3APIUtil = null;
    private static Logger logger = Logger.getLogger(NotificationV3APIUtil.class.getName());  
    /**
     * Creates the base instance only when the field is still null; otherwise returns whatever is
     * stored, which may be the instance set by getInstance(module) for a request module.
     */
    public static NotificationV3APIUtil getInstance()
    {
        if (notificationV3APIUtil == null) {
            notificationV3APIUtil = new NotificationV3APIUtil();
        }
        
        return notificationV3APIUtil;
    }
    
    /**
     * Chooses by substring, so any module name containing "request", such as "request_note", gets
     * the request-specific instance; all others, including null, get a new base instance. Both
     * branches overwrite the shared field. Reflection errors (class not found, no getInstance
     * method, invocation failure) propagate as checked exceptions, and the result must be
     * assignable to this class or the cast throws ClassCastException.
     */
    public static NotificationV3APIUtil getInstance(String module) throws Exception
    {
        if(module != null && module.contains("request")) {
            // invoke(null) works because getInstance on the loaded class is called as a static
            // method, so no target object is needed.
            notificationV3APIUtil = (NotificationV3APIUtil) Class.forName("com.calvodex.sdpod.v3api.notification.request.RequestNotificationAPIUtil").getMethod("getInstance").invoke(null);
        } else {
            notificationV3APIUtil = new NotificationV3APIUtil();
        }
        
        return notificationV3APIUtil;
    }
    
    /**
     * Only the public flag is changed: a new bean carrying just "is_public" is sent as an UPDATE
     * of the same entity id under the caller's navigation and user id. Success adds a localized
     * "updated successfully" message to the caller's response; failure copies the inner call's
     * messages instead. When the input has no "is_public" key nothing is updated and the response
     * is returned as it stands.
     */
    public APIResult updateNotificationScope(APIRequest apiRequest, Entity entity) throws Exception {       
        JSONObject inputData = apiRequest.inputData.getInputJSON();
        // optBoolean yields false for a value that can't be read as a boolean, so a malformed flag
        // makes the notification non-public rather than failing.
        if (inputData != null && inputData.has("is_public")) {
            NotificationBean notifyBean =  (NotificationBean) EntityBeanObject.getNewBeanObject(entity);
            notifyBean.setValue("is_public", inputData.optBoolean("is_public"));
            // A separate APIRequest is created for the update, so its errors live on apirequest.er
            // and must be copied across below.
            APIRequest apirequest = SDPAPIUtil.invokeAPICall(entity.getName(), apiRequest.entityId, EntityOperation.UPDATE, notifyBean, apiRequest.navigationInfo, null, null, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, apiRequest.userId, Boolean.FALSE, null, false);
            if (SDPAPIUtil.isAPICallSuccessfull(apirequest)) {
                EntityMessages messages = new EntityMessages();
                messages.addLocalizedSuccessMessage("sdp.admin.common.updatedsuccessfully");
                apiRequest.er.addMessages(messages);
            } else {
                apiRequest.er.addMessages(apirequest.er.getMessages());
            }
        }
        return new APIResult(apiRequest.er);
    }
     
    /**
     * Reads the recipient rows of one notification by joining the base table to its recipient
     * table on NOTIFICATIONID. The returned map always holds the keys TOADDRESS, CCADDRESS and
     * BCCADDRESS, each with a possibly empty array of raw address strings in row order. Rows whose
     * TO_CC_BCC value is null or not to, cc or bcc (case-insensitive) are left out, and duplicate
     * addresses are kept.
     */
    public HashMap<String,JSONArray> getRecipientDetails(String baseTableName,String recipientTableName,Long notifyID) throws Exception
    {
        Criteria critWO=new Criteria(Column.getColumn(baseTableName, "NOTIFICATIONID"), notifyID, 0);
        SelectQueryImpl notifySQImpl = new SelectQueryImpl(Table.getTable(baseTableName));
        Join woRecipiJoin = new Join(baseTableName,recipientTableName, new String[]{"NOTIFICATIONID"}, new String[]{"NOTIFICATIONID"}, 1);
        notifySQImpl.addJoin(woRecipiJoin);
        notifySQImpl.addSelectColumn(Column.getColumn(baseTableName, "NOTIFICATIONID"));
        notifySQImpl.addSelectColumn(Column.getColumn(recipientTableName, "*"));
        notifySQImpl.setCriteria(critWO);
        // One query returns both tables' rows in a single DataObject; recipient rows are then read
        // from it by table name.
        DataObject recipientDo = DataAccessUtil.getInstance().get(notifySQImpl);
        HashMap<String,JSONArray> recipientMap =  new HashMap<String,JSONArray>();
        JSONArray ccAddress = new JSONArray();
        JSONArray toAddress = new JSONArray();
        JSONArray bccAddress = new JSONArray();
        // Without a base row the notification id matched nothing, so the three arrays stay empty
        // rather than the map being null.
        if (recipientDo.containsTable(baseTableName)) {
             Iterator recipIterator = recipientDo.getRows(recipientTableName);
             while(recipIterator.hasNext()) {
                 Row recipientRow = (Row)recipIterator.next();
                 String recipientType = (String) recipientRow.get("TO_CC_BCC");
                 String recipientmailID = (String) recipientRow.get("RECIPIENT_EMAIL");
                 if (recipientType!=null && "to".equalsIgnoreCase(recipientType)) {
                     toAddress.put(recipientmailID);
                 }
                 else if (recipientType!=null && "cc".equalsIgnoreCase(recipientType))
                 {
                     ccAddress.put(recipientmailID);
                 }
                 else if (recipientType!=null && "bcc".equalsIgnoreCase(recipientType) )
                 {
                     bccAddress.put(recipientmailID);
                 }
             }            
        }
        recipientMap.put("CCADDRESS", ccAddress);
        recipientMap.put("TOADDRESS", toAddress);
        recipientMap.put("BCCADDRESS", bccAddress);
        
        return recipientMap;
    }
    
    /**
     * Loads the stored recipients and writes them onto the bean as {"email_id": ...} arrays via
     * emailsFormatter, which also strips display names and drops blank entries. The bean must
     * already carry its notification id, and an APIContext request must be present because its
     * transient values are read.
     */
    public void appendRecipientDetails(String baseTableName, String childTableName,NotificationBean notifyBean) throws Exception
    {
        HashMap<String,JSONArray> recipientMap = getRecipientDetails(baseTableName, childTableName,notifyBean.getNotificationID());
        // getRecipientDetails fills all three keys, even with empty arrays, so each setter below
        // runs and a recipient type with no rows sets an empty array on the bean.
        if (recipientMap != null) {
            APIRequest apiRequest = APIContext.getAPIRequest();
            Boolean fromWebClient = false, fromDocTool = false;
            if (apiRequest.getTransientValue("fromWebClient") != null && (Boolean) apiRequest.getTransientValue("fromWebClient")) {
                fromWebClient = true;
            }
            if (apiRequest.getTransientValue("Referer") != null && apiRequest.getTransientValue("Referer").toString().contains("/SetUpWizard.do?forwardTo=apidoc")) {
                fromDocTool = true;
            }
            if (recipientMap.containsKey("TOADDRESS")) {
                notifyBean.setEmailTO(emailsFormatter(recipientMap.get("TOADDRESS")));
            }
            if (recipientMap.containsKey("CCADDRESS")) {
                notifyBean.setEmailCC(emailsFormatter(recipientMap.get("CCADDRESS")));
            }
            if (recipientMap.containsKey("BCCADDRESS")) {
                notifyBean.setEmailBCC(emailsFormatter(recipientMap.get("BCCADDRESS")));
            }
        }
    }
    
    /**
     * Adds one recipient row per address of the given type ("TO", "CC" or "BCC", matched exactly)
     * to notifyDO in memory; the caller must write the DataObject. Any other emailType leaves the
     * list null and adds nothing, as does a null or empty notifyDO. New rows take NOTIFICATIONID
     * from the first base-table row, so notifyDO must already contain it.
     */
    public void addNotificationRecipientsInTable(String baseTableName, String recipientsTableName,NotificationBean notifyBean,DataObject notifyDO,String emailType) throws Exception {
        List<String> emailidlist = null;
        
        if ("TO".equals(emailType)) {
            // Arrays.asList gives a fixed-size list, which is enough here because the TO list is
            // only read.
            emailidlist=Arrays.asList(notifyBean.getEmailTOAsString().split(","));
        } else if ("CC".equals(emailType)) {
            // CC is copied into an ArrayList because removeAll on the fixed-size list from
            // Arrays.asList would throw UnsupportedOperationException. Addresses already in TO are
            // removed so each address gets a single row: with TO "a,b" and CC "b,c", only "c" is
            // added as CC.
            emailidlist=new ArrayList<>(Arrays.asList((notifyBean.getEmailCCAsString().split(","))));
            emailidlist.removeAll(Arrays.asList((notifyBean.getEmailTOAsString().split(","))));
        } else if ("BCC".equals(emailType)) {
            // BCC drops anything already in TO or CC, giving TO precedence over CC over BCC;
            // comparison is by exact string after splitting on commas.
            emailidlist=new ArrayList<>(Arrays.asList((notifyBean.getEmailBCCAsString().split(","))));
            emailidlist.removeAll(Arrays.asList((notifyBean.getEmailTOAsString().split(","))));
            emailidlist.removeAll(Arrays.asList((notifyBean.getEmailCCAsString().split(","))));
        }
        
        String emailID = null;
        if (emailidlist != null && notifyDO != null && !notifyDO.isEmpty()) {
            Column emailColumn = Column.getColumn(recipientsTableName, "RECIPIENT_EMAIL");
            for(int i=0; i< emailidlist.size(); i++) {
                emailID = emailidlist.get(i);
                // Splitting an empty string yields one empty entry, so the blank check keeps an
                // empty address field from producing a row.
                if (emailID != null && !"".equalsIgnoreCase(emailID)) {
                    Criteria emailCrit = new Criteria(emailColumn, emailID, 0, false);
                    // An address that already has a row in notifyDO is only logged, which keeps
                    // repeated calls from adding duplicates.
                    Row recpRow = notifyDO.getRow(recipientsTableName, emailCrit);
                    if (recpRow != null) {
                        logger.log(Level.FINE, emailID + " is already present in conversationDO ::: {0}", recpRow);
                    } else {
                        Row row = new Row(recipientsTableName);
                        row.set("NOTIFICATIONID", notifyDO.getFirstValue(baseTableName,"NOTIFICATIONID"));
                        row.set("TO_CC_BCC", emailType);                        
                        row.set("RECIPIENT_EMAIL", emailID);
                        notifyDO.addRow(row);
                    }
                }
            }
        }
    }
    
    /**
     * Returns one stored file path per attachment object, in the same order and length as the
     * input, looking each up by its numeric "id"; a null array gives null. An id that isn't a
     * number makes Long.parseLong throw NumberFormatException.
     */
    public String[] getAttachFiles(JSONArray attachments) throws Exception {
        if (attachments == null) {
            return null;
        }
        String[] attachFiles = new String[attachments.length()];
        for(int i=0; i < attachFiles.length; i++) {
            String attachID = attachments.optJSONObject(i).optString("id");
            if (attachID != null) {
                attachFiles[i] = AttachmentUtil.getInstance().getAttachmentPath(Long.parseLong(attachID));
            }
        }
        return attachFiles;
    }
    
    /**
     * Sends the subject and description as an SMS to the bean's TO string, on behalf of the user
     * in the current API context. Module and module id come from the transient object and are null
     * when it is absent. The returned message id is stored on the bean only when the sender gives
     * one back.
     */
    public void sendSMSNotification(NotificationBean notificationBean, NotificationTransientObject notifyTrans) throws Exception {
        String module = null;
        Long moduleId = null;

        if(notifyTrans != null) {
            moduleId = notifyTrans.getModuleId();
            module = notifyTrans.getModule();
        }

        String messageID = NotificationFactory.getInstance().sendSMSNotification(module, moduleId, notificationBean.getEmailTOAsString(), notificationBean.getSubject(), notificationBean.getDescription(), ServiceDeskUtil.getInstance().getUserIdFromAPIContext());
        if (messageID != null) {
            logger.log(Level.INFO, "Sms sent : {0}", new Object[]{messageID});
            notificationBean.setMessageID(messageID);
        }
    }
    
    /**
     * When the bean carries attachments, lists the drafts under parentURL for entityName and looks
     * only at the first one. If that draft has attachments, every page of them is fetched; bean
     * attachments whose id matches a draft attachment are copied under parentURL + "/attachments"
     * and replaced by attachment beans with the new ids, while unmatched ones are kept as given.
     * For example, bean ids [5, 9] with the draft holding 5 becomes [object 9, bean for the copy
     * of 5].
     */
    public void handleDraftAttachments(NotificationBean notifyBean, String parentURL, Long userId, String entityName) throws Exception {
        JSONArray attachments = notifyBean.getAttachments();
        if (attachments != null && attachments.length() > 0) {
            NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(parentURL);
            APIRequest apiRequest = SDPAPIUtil.invokeListAPICall(entityName, null, navInfo, null, null, userId, Boolean.FALSE, Boolean.FALSE, null, null, null, Boolean.FALSE);
            if (SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
                JSONObject resultJSON = apiRequest.er.getResultJSON(EntityOperation.GET);
                if (!JSONObject.NULL.equals(resultJSON)) {
                    JSONArray drafts = resultJSON.optJSONArray("drafts");
                    if (drafts != null && drafts.length() > 0) {
                        JSONObject draft = drafts.optJSONObject(0);
                        // Attachments are fetched only when the first draft reports
                        // has_attachments; a draft without the flag leaves the bean untouched.
                        if (!JSONObject.NULL.equals(draft) && draft.has("has_attachments") && draft.optBoolean("has_attachments")) {
                            NavigationInfo oldAttachNav = SDPAPIUtil.getNavigationInfo(parentURL + "/" + draft.optString("id") + "/attachments");
                            JSONObject listInfo = new JSONObject();
                            HashMap<Long, JSONObject> parentAttachments = new HashMap<>();
                            // Pages start at 1 with 100 rows; getAllAttachmentsBasedOnNav advances
                            // start_index by the same 100, so these two values must stay in step.
                            listInfo.put("start_index", "1");
                            listInfo.put("row_count", "100");
                            getAllAttachmentsBasedOnNav(oldAttachNav, new JSONObject().put("list_info", listInfo), parentAttachments, userId);
                            JSONArray attachmentsToCopy = new JSONArray();
                            JSONArray attachArray = notifyBean.getAttachments();
                            JSONArray newAttachments = new JSONArray();
                            for (int i = 0; i < attachArray.length(); i++) {
                                JSONObject attachObj = attachArray.optJSONObject(i);
                                if (!JSONObject.NULL.equals(attachObj)) {
                                    // optLong returns 0 when "id" is missing, which matches no
                                    // fetched attachment, so such entries are kept as new
                                    // attachments.
                                    Long attachmentId = attachObj.optLong("id");
                                    if (parentAttachments.containsKey(attachmentId)) {
                                        attachmentsToCopy.put(parentAttachments.get(attachmentId));
                                    } else {
                                        newAttachments.put(attachObj);
                                    }
                                }
                            }
                            if (attachmentsToCopy.length() > 0) {
                                NavigationInfo newNav = SDPAPIUtil.getNavigationInfo(parentURL + "/attachments");
                                // The copy helper returns the new attachment ids; each is wrapped
                                // in a bean carrying only its id so the saved notification links
                                // to the copy rather than to the draft's file.
                                ArrayList copiedAttachmentList = AttachmentUtil.getInstance().copyAttachmentsUsingAPIReturnsAttachmentIds(attachmentsToCopy, newNav);
                                if (copiedAttachmentList != null && copiedAttachmentList.size() > 0) {
                                    for (int i = 0; i < copiedAttachmentList.size(); i++) {
                                        Long attachmentId = (Long) copiedAttachmentList.get(i);
                                        EntityBeanObject attachBean = EntityBeanObject.getNewBeanObject(Entity.getByName("attachment"));
                                        attachBean.setId(attachmentId);
                                        newAttachments.put(attachBean);
                                    }
                                }
                            }
                            // Only replaced when non-empty, so if nothing was kept or copied the
                            // bean keeps its original attachment list.
                            if (newAttachments.length() > 0) {
                                notifyBean.setAttachments(newAttachments);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Collects every attachment reachable through navInfo into outputArr, keyed by id, so a
     * repeated id keeps the last object seen. The list is read from the result under the name of
     * the navigation's reference field. If the response reports has_more_rows, start_index is
     * advanced by 100 on the same inputData object and the method calls itself, one stacked call
     * per page. A failed list call throws SDPAPIException 4001 with "copied_from".
     */
    public void getAllAttachmentsBasedOnNav(NavigationInfo navInfo, JSONObject inputData, HashMap<Long, JSONObject> outputArr, Long userId) throws Exception {
        APIRequest apiRequest = SDPAPIUtil.invokeListAPICall("attachment", inputData, navInfo, null, null, userId, Boolean.FALSE, Boolean.FALSE, null, null, null, Boolean.FALSE);
        if (SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
            JSONObject resultJSON = apiRequest.er.getResultJSON(EntityOperation.GET);
            if (!JSONObject.NULL.equals(resultJSON)) {
                JSONArray attachments = resultJSON.optJSONArray(navInfo.getRefField().getName());
                if (attachments != null && attachments.length() > 0) {
                    for (int i = 0; i < attachments.length(); i++) {
                        JSONObject attachObj = attachments.optJSONObject(i);
                        if (!JSONObject.NULL.equals(attachObj)) {
                            outputArr.put(attachObj.optLong("id"), attachObj);
                        }
                    }
                }
                // The response's list_info must be present; its has_more_rows flag decides whether
                // another page is requested.
                Boolean hasMore = resultJSON.optJSONObject("list_info").optBoolean("has_more_rows");
                if (hasMore) {
                    logger.log(Level.INFO, "Fetching next set of 100 values");
                    JSONObject listInfo = inputData.optJSONObject("list_info");
                    // optInt also parses the initial string "1", so pages go 1, 101, 201; the step
                    // matches the row_count of 100 that callers set.
                    listInfo.put("start_index", listInfo.optInt("start_index") + 100);
                    inputData.put("list_info", listInfo);
                    getAllAttachmentsBasedOnNav(navInfo, inputData, outputArr, userId);
                }
            }
        } else {
            throw new SDPAPIException(4001, "copied_from");
        }
    }
    
    /**
     * Same partition-and-copy step as handleDraftAttachments, but the source attachments come from
     * every navigation in navInfoList, merged into one map, instead of a draft lookup. Returns
     * null for a null attachArray, otherwise a new array of kept objects followed by beans for the
     * copies; with a null navInfoList nothing matches and every object is kept.
     */
    public JSONArray modifyAttachmentsObject(JSONArray attachArray, Long entityID, Long copiedFromModuleID, Long userId, String copiedFromModule, String parentURL, ArrayList<NavigationInfo> navInfoList) throws Exception {
        if (attachArray != null) {
            HashMap<Long, JSONObject> parentAttachments = new HashMap<>();
            if(navInfoList != null) {
                for(Iterator itr = navInfoList.iterator(); itr.hasNext();) {
                    NavigationInfo navInfo = (NavigationInfo) itr.next();
                    JSONObject listInfo = new JSONObject();
                    listInfo.put("start_index", "1");
                    listInfo.put("row_count", "100");
                    getAllAttachmentsBasedOnNav(navInfo, new JSONObject().put("list_info", listInfo), parentAttachments, userId);
                }
            }
            JSONArray attachmentsToCopy = new JSONArray();
            JSONArray newAttachments = new JSONArray();
            for (int i = 0; i < attachArray.length(); i++) {
                JSONObject attachObj = attachArray.optJSONObject(i);
                if (!JSONObject.NULL.equals(attachObj)) {
                    Long attachmentId = attachObj.optLong("id");
                    if (parentAttachments.containsKey(attachmentId)) {
                        attachmentsToCopy.put(parentAttachments.get(attachmentId));
                    } else {
                        newAttachments.put(attachObj);
                    }
                }
            }
            if (attachmentsToCopy.length() > 0) {
                NavigationInfo newNav = SDPAPIUtil.getNavigationInfo(parentURL + "/attachments");
                // Copies are made under parentURL + "/attachments", so the returned ids belong to
                // the target parent, not to the source navigations.
                ArrayList copiedAttachmentList = AttachmentUtil.getInstance().copyAttachmentsUsingAPIReturnsAttachmentIds(attachmentsToCopy, newNav);
                if (copiedAttachmentList != null && copiedAttachmentList.size() > 0) {
                    for (int i = 0; i < copiedAttachmentList.size(); i++) {
                        Long attachmentId = (Long) copiedAttachmentList.get(i);
                        EntityBeanObject attachBean = EntityBeanObject.getNewBeanObject(Entity.getByName("attachment"));
                        attachBean.setId(attachmentId);
                        newAttachments.put(attachBean);
                    }
                }
            }
            return newAttachments;
        }
        return null;
    }

    /**
     * Returns the transient object stored on the request, creating and storing one on first use so
     * later calls in the same request share and modify the same instance. A null request gets a
     * fresh object that is not stored anywhere.
     */
    public static NotificationTransientObject getNotificationTransientObject(APIRequest apiRequest) {
        NotificationTransientObject notifyTrans = new NotificationTransientObject();
        if (apiRequest != null) {
            notifyTrans = (NotificationTransientObject) apiRequest.getTransientValue("notification_transient_object");
            if (notifyTrans == null) {
                notifyTrans = new NotificationTransientObject();
                apiRequest.setTransientValue("notification_transient_object", notifyTrans);
            }
        }
        return notifyTrans;
    }
    
    /**
     * Builds an OutgoingMail from the bean's addresses, subject, body and content type plus the
     * transient object's queue, module, reply-to, inline attachments and system flag, and sends it
     * with partial sending turned off. File attachments come from the bean's string array, or,
     * when that is null, from its attachment JSON via getAttachFiles.
     */
    public void sendMailNotification(NotificationBean notifyBean,NotificationTransientObject notifyTrans) throws Exception {        
        Long queueID = null;
        Long userID = null;
        Long moduleID =  null;
        String inReplyTo = null;
        String sender = null;
        String reportTitle = null;
        String module = null;
        Boolean isSystemNotification = false;
        String[] attachFiles = notifyBean.getAttachmentsAsStringArr();
        HashMap inlineAttachments = null;
        // Without a transient object the queue, module, reply-to and inline attachment fields stay
        // null and the mail is not flagged as a system notification.
        if (notifyTrans != null) {    
            queueID = notifyTrans.getQueueId();
            moduleID =  notifyTrans.getModuleId();
            module = notifyTrans.getModule();
            isSystemNotification = notifyTrans.getIsSystemNotification();
            inReplyTo = notifyTrans.getInReplyTo();
            inlineAttachments = notifyTrans.getInlineAttachments();
        }
        String toAddress = notifyBean.getEmailTOAsString();
        String ccAddress = notifyBean.getEmailCCAsString();
        String bccAddress = notifyBean.getEmailBCCAsString();
        String subject = notifyBean.getSubject();
        String content = notifyBean.getDescription();
        String contentType = notifyBean.getContentType();
        if (attachFiles == null) {
            JSONArray attachments = notifyBean.getAttachments();
            attachFiles = getAttachFiles(attachments);
        }
        OutgoingMailBuilder builder = new OutgoingMailBuilder();
        OutgoingMail outgoingMail = builder.setSender(sender)
                .setToAddress(toAddress)
                .setTitle(subject)
                .setDescription(content)
                .setCcAddress(ccAddress)
                .setBccAddress(bccAddress)
                .setContentType(contentType)
                .setFileAttachments(attachFiles)
                .setUserId(userID)
                .setSystemNotification(isSystemNotification)
                .setQueueId(queueID)
                .setInReplyTo(inReplyTo)
                .setReportTitle(reportTitle)
                .setModule(module)
                .setModuleId(moduleID)
                .setInlineAttachments(inlineAttachments)
                .setSendPartial(false)
                .build();
        
       // The sender may return null, in which case the bean keeps whatever message id it already
       // had.
       String messageID = NotificationFactory.getInstance().sendMail(outgoingMail);
       if(messageID != null)
       {
           notifyBean.setMessageID(messageID);
       }
    }

    /**
     * Folder names under fileAttachments from which copyFileAttachmentsToTempDir may copy; an
     * override widens or narrows that set.
     */
    protected List<String> getAllowedFileAttachmentsDirForCopy() {
        List<String> allowedDirectoryNames = new ArrayList<String>();
        allowedDirectoryNames.add("notification_template");
        return allowedDirectoryNames;
    }
    
    /**
     * Copies each source file that lies inside an allowed folder into attachmentLocation and
     * returns their names and sizes as two comma-separated strings in matching order. Paths
     * outside the allowed folders, missing files and per-file errors are skipped, with errors only
     * logged. The size for a file is taken from fileAttachmentSizeList at the same index, so both
     * lists must line up. An empty path list returns two empty strings.
     */
    protected Pair<String, String> copyFileAttachmentsToTempDir(List<String> fileAttachmentPaths, List<Long> fileAttachmentSizeList, String attachmentLocation) throws Exception {
        StringBuilder movedFileNames = new StringBuilder(), movedFileSize = new StringBuilder();
        if (!fileAttachmentPaths.isEmpty()) {
            String rootDir = SDDataManager.getInstance().getRootDir();
            String portalBasedPath = ServiceDeskUtil.getInstance().getPortalBasedPath();
            // Each allowed name has traversal characters removed and is resolved to a canonical
            // path under rootDir/fileAttachments/portalBasedPath; names that fail to resolve are
            // dropped, so an empty result makes every file be skipped.
            List<String> allowedFileAttachmentsDir = getAllowedFileAttachmentsDirForCopy().stream().map(fileAttachmentsDir -> {
                try {
                    return new File(rootDir + File.separator + "fileAttachments" + File.separator + portalBasedPath + SecurityUtil.getInstance().removeDirectoryTraversalChars(fileAttachmentsDir)).getCanonicalPath();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while getting canonical path for file attachments");
                    e.printStackTrace();
                }
                return null;
            }).filter(fileAttachmentsDir -> fileAttachmentsDir != null).collect(Collectors.toList());
            
            for (int i = 0; i < fileAttachmentPaths.size(); i++) {
                try {
                    // A path the attachment util can't resolve is used as given, then
                    // canonicalised so "..", "." and links are resolved before the folder check.
                    String absolutePath = AttachmentUtil.getInstance().getAbsolutePath(fileAttachmentPaths.get(i));
                    if (absolutePath == null || absolutePath.isEmpty()) {
                        absolutePath = fileAttachmentPaths.get(i);
                    }
                    File attachFile = new File(absolutePath);
                    String srcCanonicalPath = attachFile.getCanonicalPath();
                    // The separator is appended so that a sibling folder sharing a prefix, such as
                    // ".../notification_template_old/x" against ".../notification_template", does
                    // not pass the check.
                    if (!allowedFileAttachmentsDir.stream().anyMatch(fileAttachmentsDir -> srcCanonicalPath.startsWith(fileAttachmentsDir + File.separator))) {
                        logger.log(Level.INFO, "Src canonical path differs with allowed directories. Hence skipping this attachment");
                        continue;
                    }
                
                    boolean isSecureFileExist = false;
                    // When the plain file is missing but a password-protected zip of it exists,
                    // the zip is copied instead and unpacked below.
                    if (!(attachFile.exists()) && AttachmentUtil.getInstance().isPasswordProtectedZipFileExist(absolutePath)) {
                        isSecureFileExist = true;
                        attachFile = new File(AttachmentUtil.getInstance().getPasswordProtectedFileName(absolutePath));
                    }
                    if (attachFile.exists()) {
                        String fileName = attachFile.getName();
                        // Traversal characters are removed from the name so the copy lands
                        // directly inside attachmentLocation.
                        fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName);
                        File tempFile = new File(attachmentLocation + File.separator + fileName);
                        
                        FileUtils.copyFile(attachFile, tempFile);
                        
                        if (isSecureFileExist) {
                            // The copied zip is unpacked with the authentication id of the
                            // original path; its name minus ".zip" becomes the target, so
                            // "report.pdf.zip" yields "report.pdf". On success the zip copy is
                            // deleted and the unpacked file is the one reported; otherwise the zip
                            // copy's name is reported.
                            Long authID = AttachmentUtil.getInstance().getAuthenticationIDForMailAttachments(fileAttachmentPaths.get(i));
                            String path = tempFile.getPath() ;
                            if(tempFile.getPath().endsWith(".zip")){
                                path=tempFile.getPath().substring(0, tempFile.getPath().length()-4);
                                }
                            if (AttachmentUtil.getInstance().unzipPasswordProtectedAttachment(path, authID)) {
                                AttachmentUtil.getInstance().deleteAttachmentFile(tempFile);
                                tempFile = new File(path);
                            }
                        }
                        // Commas go only between entries, so names and sizes stay index-aligned:
                        // two files give "a.pdf,b.txt" and "120,48".
                        if (movedFileNames.length() > 0) {
                            movedFileNames.append(",");
                            movedFileSize.append(",");
                        }
                        movedFileNames.append(tempFile.getName());
                        movedFileSize.append(fileAttachmentSizeList.get(i));
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while trying to copy attachments for system notifications");
                    e.printStackTrace();
                }
            }
        }
        
        return Pair.of(movedFileNames.toString(), movedFileSize.toString());
    }
    
    //In case if there is a join, base table has to be passed here
    public void applyScopingRulesForSelectQuery(SelectQuery query, String tableName) throws Exception {
        // For callers who are not technicians, an ISPUBLIC criterion on tableName is ANDed onto
        // the query's criteria, or becomes the criteria when there were none; technicians' queries
        // keep their criteria. A null query is ignored.
        if (query != null) {
            Criteria queryCriteria = query.getCriteria();
            if ( !ServiceDeskUtil.getInstance().isTechnicianInAPIContext()) {
                Criteria requesterCriteria = new Criteria(Column.getColumn(tableName, "ISPUBLIC"), true, 0);
                if (queryCriteria != null) {
                    queryCriteria = queryCriteria.and(requesterCriteria);
                } else {
                    queryCriteria = requesterCriteria;
                }
            }
            query.setCriteria(queryCriteria);
        }
    }
    
    /**
     * Joins the "email_id" values of an array of objects into one comma-separated string, skipping
     * missing, empty and already added addresses;
     * [{"email_id":"a"},{"email_id":"b"},{"email_id":"a"}] gives "a,b". Null or empty input gives
     * an empty string.
     */
    public String toCCAddressFormatter(JSONArray toCCAddress) throws Exception {
        StringBuffer emailIDs = new StringBuffer();
        JSONObject emailJson = new JSONObject();
        String emailID=null;
        if(toCCAddress!=null && toCCAddress.length()>0) {
            for (int i = 0; i < toCCAddress.length(); i++) {
                emailJson = toCCAddress.optJSONObject(i);
                if (emailJson != null) {
                    emailID = emailJson.optString("email_id");
                    // The duplicate check splits the text built so far, so it compares exact
                    // strings, case included.
                    if (emailID != null && !emailID.isEmpty() && !Arrays.asList(emailIDs.toString().split(",")).contains(emailID)) {
                        if (i!=0) emailIDs.append(",");
                        emailIDs.append(emailID);
                    }
                }
            }
        }
        return emailIDs.toString();
    }
    
    /**
     * Turns an array of raw address strings into {"email_id": ...} objects, skipping null and
     * blank entries. When an entry contains both angle brackets, only the text between the first
     * "<" and the last ">" is kept, which drops a display name. The input array must not be null.
     */
    public JSONArray emailsFormatter(JSONArray emailArray) throws Exception {
        JSONArray formattedEmailArray = new JSONArray();
        JSONObject emailIdJson=null;
        for (int i = 0; i < emailArray.length(); i++) {
            emailIdJson = new JSONObject();
            
            String mail=emailArray.optString(i);
            if(mail!=null && !"".equals(mail.trim()))
            {
                if ( mail.contains(">") && mail.contains("<") ) {
                int firstIndex = mail.indexOf("<");
                int lastIndex = mail.lastIndexOf(">");
                mail = mail.substring(firstIndex+1, lastIndex);
                }
                    emailIdJson.put("email_id", mail);
                    formattedEmailArray.put(emailIdJson);  
            }
        }
        return formattedEmailArray;
    }

    /**
     * Lowercases the whole string and splits on commas without trimming, so spaces after commas
     * stay in the addresses; an empty string gives one object with an empty email_id. A null
     * string throws.
     */
    public JSONArray emailIdsFormatter(String emailArray) throws Exception {
        ArrayList<String> emailArrayList = new ArrayList<String>();
        Collections.addAll(emailArrayList, emailArray.toLowerCase().split(","));
        return emailIdsFormatter(emailArrayList);
    }

    /**
     * Wraps every entry as {"email_id": entry} in list order, with no filtering or de-duplication.
     */
    public JSONArray emailIdsFormatter(ArrayList<String> emailArray) throws Exception {
        JSONArray formattedEmailArray = new JSONArray();
        emailArray.forEach(email -> {
            JSONObject emailIdJson = new JSONObject();
            emailIdJson.put("email_id", email);
            formattedEmailArray.put(emailIdJson);
        });
        return formattedEmailArray;
    }

    /**
     * Fetches the notification named by the current request's entity id through a GET on
     * "/<moduleName>/<parent id>/notifications", as the context user, and returns the response
     * data cast to a bean. It needs an active API request whose navigation info carries the parent
     * id.
     */
    public NotificationBean getNotificationBean(String moduleName, String entityName) throws Exception {
        APIRequest notifyRequest=APIContext.getAPIRequest();
        Long notifyID=notifyRequest.entityId;
        Long moduleID= notifyRequest.navigationInfo.getParentId();
        String urlPath="/"+moduleName+"/"+moduleID+"/notifications";
        APIRequest newAPIRequest=SDPAPIUtil.invokeGetAPI(entityName, notifyID, urlPath, ServiceDeskUtil.getInstance().getUserIdFromAPIContext(), false, false, false, null);
        return (NotificationBean)newAPIRequest.er.getData();
    }
    /**
     * Returns the configured outgoing email address, or null when the outgoing settings hold no
     * address object.
     */
    public String getSenderEmailId() throws Exception {
        JSONObject outgoingMailDetailsObj = MailUtilities.getInstance().getOutgoingEmailAddress();
        if (outgoingMailDetailsObj.has("outgoing_address") && !JSONObject.NULL.equals(outgoingMailDetailsObj.optJSONObject("outgoing_address"))) {
            return outgoingMailDetailsObj.getJSONObject("outgoing_address").optString("email");
        }
        return null;
    }
    /**
     * Defaults used when a caller supplies no transient object: the notification is marked as a
     * system notification tied to the given module and id, with triggers, module history and
     * notification-type replacement turned off.
     */
    public NotificationTransientObject getDefaultTransientForNotification(String entity, Long entityId) throws Exception{
        NotificationTransientObject notifyTrans=new NotificationTransientObject();
        notifyTrans.setIsTriggerCanBeInvoked(false);
        notifyTrans.setSkipReplaceNotificationTypes(true);
        notifyTrans.setIsModuleHistoryNeeded(false);
        notifyTrans.setModule(entity);
        notifyTrans.setModuleId(entityId);
        notifyTrans.setIsSystemNotification(true);
        return notifyTrans;
    }
    /**
     * Looks the parent up by its lowercased name and builds the notifications path from its plural
     * name, so a parent id of 10 gives "/<plural name>/10/notifications".
     */
    public String getDefaultURLPathForNotification(String parentEntity, Long parentEntityId){
        Entity entity = Entity.getByName(parentEntity.toLowerCase());
        return "/"+entity.getPluralName()+"/"+parentEntityId+"/notifications";
    }
    /**
     * Maps child entity names to the notification entity used for them; request notes, requests
     * and approval clarifications share the request notification entity. Keys are matched exactly,
     * case included.
     */
    public static HashMap<String,String> childEntityToNotifyEntity= new HashMap<>();
    static
    {
        childEntityToNotifyEntity.put("request_note","request_notification");
        childEntityToNotifyEntity.put("request","request_notification");
        childEntityToNotifyEntity.put("approval_clarification","request_notification");
        childEntityToNotifyEntity.put("release","release_notification");
    }
    /**
     * Returns null for names without a mapping rather than throwing.
     */
    public Entity getNotificationEntityBasedOnChild(String childEntityName){
        if(childEntityToNotifyEntity.containsKey(childEntityName)){
            return Entity.getByName(childEntityToNotifyEntity.get(childEntityName));
        }
        return null;
    }

    // parent entity ID should be valid
    public Boolean sendNotificationsUsingAPI(String subject, String content, String parentEntity, Boolean isPublic,Long parentEntityId, Entity entity, String notificationType, String toAddress, String contentType, String ccAddress, String mode) throws Exception {
        // Delegates with no attachment list, copy details or transient map, so the default
        // system-notification transient object is used.
        return sendNotificationsUsingAPI(subject, content, parentEntity, isPublic, parentEntityId, entity, notificationType, toAddress, contentType, ccAddress, mode, null, null, null);
    }

    /**
     * Folder names for inline images; besides notification_template it also admits "WorkOrder".
     */
    protected List<String> getAllowedInlineImagesDirNames() {
        List<String> allowedDirectoryNames = new ArrayList<String>();
        allowedDirectoryNames.add("notification_template");
        allowedDirectoryNames.add("WorkOrder");
        return allowedDirectoryNames;
    }

    /**
     * Copies the files listed under "attachment_path" and "attachment_size" in the transient copy
     * details into a per-call folder, registers them as attachments of the notification, and sets
     * HASATTACHMENT on its base-table row when attachment rows were added. Nothing happens without
     * copy details or when either list is missing.
     */
    public void copySystemNotificationAttachments(NotificationTransientObject notifytrans, Long notificationId, NotificationBean notifyBean,
            String baseTable, String attachModule) throws Exception {

        HashMap copyAttachmentDetail = notifytrans.getCopyAttachmentDetail();
        if (copyAttachmentDetail != null) {
            List<String> fileAttachmentPathList = (List<String>)copyAttachmentDetail.get("attachment_path");
            List<Long> fileAttachmentSizeList = (List<Long>)copyAttachmentDetail.get("attachment_size");
            if (fileAttachmentPathList != null && fileAttachmentSizeList != null) {
                // The folder is keyed by the system user's id; with a notification id a subfolder
                // "<id>_<current millis>" is added, for example "42_<millis>", so copies for the
                // same notification made in different milliseconds use separate folders.
                String attachmentLocation = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "bin" + File.separator + "Attachments" + File.separator + "RequestNotification" + File.separator + ServiceDeskUtil.getInstance().getSystemUser().toString();
                String tempAttachmentDirectory = null;
                try {
                    String fileAttachmentsStr = null, fileAttachmentsSizeStr = null;
                    JSONObject notificationJSON = null;
                    if (notificationId != null) {
                        String tempAttachmentDirName = notificationId + "_" + System.currentTimeMillis();
                        tempAttachmentDirName = SecurityUtil.getInstance().removeDirectoryTraversalChars(tempAttachmentDirName);
                        attachmentLocation = attachmentLocation + File.separator + tempAttachmentDirName;
                        tempAttachmentDirectory = attachmentLocation;
                        notificationJSON = new JSONObject().put("TEMP_ATTACHMENT_DIRECTORY", tempAttachmentDirName);
                    }
                    // mkdirs creates the whole folder chain, which must exist before files are
                    // copied into it.
                    new File(attachmentLocation).mkdirs();
                    Pair<String, String> fileAttachmentPair = copyFileAttachmentsToTempDir(fileAttachmentPathList, fileAttachmentSizeList, attachmentLocation);
                    // Empty strings are passed as null so addAttachments receives no file list
                    // when nothing was copied.
                    fileAttachmentsStr = fileAttachmentPair.getLeft().isEmpty() ? null : fileAttachmentPair.getLeft();
                    fileAttachmentsSizeStr = fileAttachmentPair.getRight().isEmpty() ? null : fileAttachmentPair.getRight();
                    
                    // notificationJSON carries the temp folder name only when a notification id
                    // was given; otherwise it is null.
                    DataObject addedDO = AttachmentUtil.getInstance().addAttachments(fileAttachmentsStr, fileAttachmentsSizeStr, attachModule, notifyBean.getSenderID(),  notificationId, System.currentTimeMillis(), null, false, notificationJSON);
                    // HASATTACHMENT is set only when addAttachments returned SDeskAttachment rows,
                    // so a call that copied nothing leaves the flag untouched.
                    if (addedDO!=null && !addedDO.isEmpty() && addedDO.containsTable("SDeskAttachment")) {
                        UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl(baseTable);
                        updtQueryImpl.setCriteria(new Criteria(Column.getColumn(baseTable, "NOTIFICATIONID"), notifyBean.getNotificationID(), 0));
                        updtQueryImpl.setUpdateColumn("HASATTACHMENT", true);
                        ResourcesUtil.getInstance().update(updtQueryImpl);
                    }
                } finally {
                    // Runs even when copying or registration throws. File.delete removes a
                    // directory only when it is empty, so the folder is removed only if nothing is
                    // left in it; without a notification id no cleanup is attempted because files
                    // went into the shared user folder.
                    if (tempAttachmentDirectory != null) {
                        File tempAttachmentDirFile = new File(tempAttachmentDirectory);
                        if (tempAttachmentDirFile.exists() && tempAttachmentDirFile.isDirectory()) {
                            tempAttachmentDirFile.delete();
                        }
                    }
                } 
            }
        }
    }

    public Boolean sendNotificationsUsingAPI(String subject, String content, String parentEntity, Boolean isPublic,Long parentEntityId, Entity entity, String notificationType, String toAddress, String contentType, String ccAddress, String mode, String[] attachmentList, HashMap copyAttachmentDetail, HashMap transientMap) throws Exception {
        // Delegates with no modified description.
        return sendNotificationsUsingAPI(subject, content, parentEntity, isPublic, parentEntityId, entity, notificationType, toAddress, contentType, ccAddress, mode, attachmentList, copyAttachmentDetail, null, transientMap);
    }

    /**
     * Builds a new bean of the given notification entity and sends it by calling the internal add
     * API as the system user at "/<plural parent>/<parentEntityId>/notifications". The transient
     * object comes from transientMap when it holds one, otherwise from the defaults, and is
     * written back into the map so the add call sees it with the copy details and modified
     * description set here. Returns true when the call succeeds and false otherwise, logging the
     * response; toAddress must not be null.
     */
    public Boolean sendNotificationsUsingAPI(String subject, String content, String parentEntity, Boolean isPublic, Long parentEntityId, Entity entity, String notificationType, String toAddress, String contentType, String ccAddress, String mode, String[] attachmentList, HashMap copyAttachmentDetail, String modifiedDescription, HashMap transientMap) throws Exception {
        NotificationBean notifyBean = (NotificationBean) EntityBeanObject.getNewBeanObject(entity);
        notifyBean.setSubject(subject);
        notifyBean.setDescription(content);
        NotificationTransientObject notifyTrans = null;
        if (transientMap != null) {
            if (transientMap.containsKey("notification_transient_object")) {
                notifyTrans = (NotificationTransientObject) transientMap.get("notification_transient_object");
            } else {
                // getInstance(parentEntity) also replaces the shared static instance, so later
                // no-argument getInstance calls in this method return the same kind of instance.
                notifyTrans = getInstance(parentEntity).getDefaultTransientForNotification(parentEntity, parentEntityId);
            }
        } else {
            transientMap = new HashMap<>();
            notifyTrans = getInstance(parentEntity).getDefaultTransientForNotification(parentEntity, parentEntityId);
        }
        // A system notification gets the type "system_notification" regardless of
        // notificationType, which is still used in the log lines below.
        if (notifyTrans.getIsSystemNotification()) {
            notifyBean.setNotificationType("system_notification");
        } else {
            notifyBean.setNotificationType(notificationType);
        }
    
        
        notifyBean.setIsPublic(isPublic);
        // Addresses are lowercased and split on commas by emailIdsFormatter; CC is set only when
        // given, so a null ccAddress leaves the bean's CC untouched.
        notifyBean.setEmailTO(NotificationV3APIUtil.getInstance().emailIdsFormatter(toAddress));
        if (ccAddress != null) {
            notifyBean.setEmailCC(NotificationV3APIUtil.getInstance().emailIdsFormatter(ccAddress));
        }

        if (attachmentList != null) {
            notifyBean.setAttachmentsAsStringArr(attachmentList); 
        }
        
        if (copyAttachmentDetail != null) {
            notifyTrans.setCopyAttachmentDetails(copyAttachmentDetail);
        }

        if (modifiedDescription != null) {
            notifyTrans.setDbDescription(modifiedDescription);
        }

        notifyBean.setMode(mode);
        notifyBean.setContentType(contentType);
        // Put back into the map even when it was read from it, so a map created above also carries
        // the object into the add call.
        transientMap.put("notification_transient_object", notifyTrans);

        InternalAPICallDetail.InternalAPICallResult internalAPICallResult = InternalAPICallDetail.InternalAPICallBuilder
                    .getBuilderForAddAPI(entity, notifyBean)
                    .setAPIURL(NotificationV3APIUtil.getInstance(parentEntity).getDefaultURLPathForNotification(parentEntity, parentEntityId))
                    .setTransientObj(transientMap)
                    .setUserId(ServiceDeskUtil.getInstance().getSystemUser())
                    .buildAndInvoke();
        if (internalAPICallResult.isAPICallSuccessfull()) {
            logger.log(Level.INFO, "Sending notification successful for notifyType : {0} for entityId : {1}", new Object[] { notificationType, parentEntityId });
            return true;
        } else {
            logger.log(Level.INFO, "Sending notification failed for notifyType : {0} for entityId : {1} with response : {2}", new Object[] { notificationType, parentEntityId, internalAPICallResult.getResultJSON() });
            return false;
        }
    }
    
    public APIRequest invokeReplyOrNotificationTemplateAPI(String opName, Long repOrNotifyTemplateID) throws Exception {
        return invokeReplyOrNotificationTemplateAPI(opName, repOrNotifyTemplateID, null, null);
    }
    
    public APIRequest invokeReplyOrNotificationTemplateAPI(String opName, Long repOrNotifyTemplateID, String module, String notifyType) throws Exception {
        return invokeReplyOrNotificationTemplateAPI(opName, repOrNotifyTemplateID, module, notifyType, false);
    }
    
    /**
     * With a template id the template is fetched by id as opName, as the context user, with
     * canSkipAuth passed through. Without an id a reply template can't be found and
     * SDPAPIException 4007 is thrown. Other templates are found by listing notification_template
     * where module is module and type is notifyType, asking only for the listed fields. The
     * shorter overloads pass null module and type and false for canSkipAuth.
     */
    public APIRequest invokeReplyOrNotificationTemplateAPI(String opName, Long repOrNotifyTemplateID, String module, String notifyType, boolean canSkipAuth) throws Exception {
        APIRequest templateAPIRequest = null;
        
        if(repOrNotifyTemplateID != null) {
            templateAPIRequest = SDPAPIUtil.invokeGetAPI(opName, repOrNotifyTemplateID, null, ServiceDeskUtil.getInstance().getUserIdFromAPIContext(), canSkipAuth, true, false, null);
        } else if( "reply_template".equals(opName) ) {
            throw new SDPAPIException(4007);
        } else {
           JSONObject search_cri = new JSONObject().put("field", "module").put("condition", "is").put("value", module);
           JSONArray child_cri = new JSONArray();
           child_cri.put(new JSONObject().put("field", "type").put("condition", "is").put("value", notifyType).put("logical_operator", "and"));
           search_cri.put("children", child_cri);
           ArrayList<String> fieldsRequired = new ArrayList<String>();
           fieldsRequired.add("id");
           fieldsRequired.add("type");
           fieldsRequired.add("mode");
           fieldsRequired.add("subject");
           fieldsRequired.add("content");
           fieldsRequired.add("module");
           fieldsRequired.add("isenabled");
           fieldsRequired.add("display_name");
           // The MSP/SCP branch wraps the search in list_info and passes module, type and the
           // current URI entity id (null when there is no URI context) as a transient map to the
           // list call.
           if (ServiceDeskUtil.getInstance().isMSPOrSCP()){
               HashMap mspTransObject = new HashMap();
               Long woid = APIContext.getURIContext() != null ? APIContext.getURIContext().entityId : null;
               mspTransObject.put("module", module);
               mspTransObject.put("notifyType", notifyType);
               mspTransObject.put("woID", woid);
               JSONObject listInfo = new JSONObject().put("search_criteria", search_cri).put("fields_required", fieldsRequired);
               templateAPIRequest = SDPAPIUtil.invokeListAPICall("notification_template", new JSONObject().put("list_info", listInfo), null, null, null, ServiceDeskUtil.getInstance().getUserIdFromAPIContext(), false, false, null, null, mspTransObject, false);
           }
           else {
               templateAPIRequest = SDPAPIUtil.invokeListAPICall("notification_template", new JSONObject().put("search_criteria", search_cri).put("fields_required", fieldsRequired), null, ServiceDeskUtil.getInstance().getUserIdFromAPIContext(), false, false);
           }
        }
        
        return templateAPIRequest;
    }
    
    /**
     * Lists notification templates matching module and type as the system user, using "="
     * conditions with "values" keys, and returns the response data cast to an array of JSON
     * objects.
     */
    public  JSONObject[] getNotificationJSON(String module, String notifType) throws Exception
    {
        JSONObject search_cri = new JSONObject().put("field", "module").put("condition", "=").put("values", module).put("logical_operator", "AND");
        JSONArray child_cri = new JSONArray();
        child_cri.put(new JSONObject().put("field", "type").put("condition", "=").put("values", notifType).put("logical_operator", "and"));
        search_cri.put("children", child_cri);
        APIRequest apiReq=SDPAPIUtil.invokeListAPICall("notification_template", new JSONObject().put("search_criteria", search_cri), null, ServiceDeskUtil.getInstance().getSystemUser(), true, false);

        return (JSONObject[])apiReq.er.getData();
    }
    
    /**
     * True only when the stored notification is a draft and its sender equals userId; a null bean
     * or any other sender gives false.
     */
    public boolean validateDraftOperation(NotificationBean notifOldBean, Long userId) throws Exception
    {
        if(notifOldBean != null)
        {
            Boolean isDraft = notifOldBean.getIsDraft();
            Long senderId = notifOldBean.getSenderID();
            if(isDraft && senderId != null && senderId.equals(userId))
            {
                return true;
            }
        }
        return false;
    }  
    
    //Check whether the particular module has draft or not
    public boolean getIsDraftAvailable(String module, Long moduleId, String apiURL, Long userId) throws Exception
    {
        // Asks for a single row with only the id field, since only whether any draft exists
        // matters; the list call runs as userId with authorization skipped at apiURL, and the
        // result is true when at least one draft comes back. A failed call gives false.
        JSONObject listInfo = new JSONObject();
        JSONArray fieldsReq = new JSONArray();
        fieldsReq.put("id");
        listInfo.put("fields_required", fieldsReq);
        listInfo.put("row_count", "1");
        
        InternalAPICallDetail.InternalAPICallResult internalAPICallResult = InternalAPICallDetail
        .InternalAPICallBuilder.getBuilderForGetListAPI(Entity.getByName(module),
        listInfo)
        .setUserId(userId)
        .setSkipAuthorization(true)
        .setTrackKeys(Boolean.TRUE)
        .setAPIURL(apiURL)
        .buildAndInvoke();                
            
        if(internalAPICallResult.isAPICallSuccessfull() )
        {
            APIRequest draftRequest = internalAPICallResult.getApiRequest();
            JSONObject[] drafts = (JSONObject[])draftRequest.er.getData();
            if(drafts.length > 0)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Deletes one draft as the system user at reqPath with module history turned off through a
     * fresh transient object. Failure is logged with the response status and not thrown, so
     * deleteDrafts continues with the next draft.
     */
    public void deleteDraftUsingAPI(Entity entity, Long entityID, String reqPath) throws Exception{        
        NotificationTransientObject notifyTrans = new NotificationTransientObject();
        notifyTrans.setIsModuleHistoryNeeded(false);
        HashMap notifyMap=new HashMap();
        notifyMap.put("notification_transient_object", notifyTrans);
        APIRequest apiRequest = SDPAPIUtil.invokeDeleteAPI(entity.getName(), entityID, reqPath, ServiceDeskUtil.getInstance().getSystemUser(), true, true, false, notifyMap);
        if(!SDPAPIUtil.isAPICallSuccessfull(apiRequest)){
            JSONObject resultJson = apiRequest.er.getResultJSON(EntityOperation.GET);
            JSONObject errorMsg = resultJson.optJSONObject("response_status");
            logger.log(Level.INFO, "draft deletion failed : "+errorMsg);
        } else {
            logger.log(Level.INFO, "Draft deletion successful for id : {0}", new Object[]{entityID});
        }
    }        
    /**
     * Deletes every draft row of notificationTableName that matches moduleCriteria through the
     * join, one delete API call each, at "<moduleName>/<moduleID>/drafts/<id>"; for example
     * "requests", 7 and draft 30 give "requests/7/drafts/30". A null join or criteria returns
     * without deleting anything.
     */
    public void deleteDrafts(String notificationTableName, String moduleName, Join moduleMappingJoin, Criteria moduleCriteria, Entity entity, Long moduleID) throws Exception{
        if(moduleMappingJoin==null || moduleCriteria==null)
            return;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(notificationTableName));
        sql.addSelectColumn(Column.getColumn(notificationTableName, "*"));
        sql.addJoin(moduleMappingJoin);
        Criteria draftCriteria = new Criteria(Column.getColumn(notificationTableName, "IS_DRAFT"), Boolean.TRUE, 0);
        draftCriteria = draftCriteria.and(moduleCriteria);
        sql.setCriteria(draftCriteria);
        DataObject dataObject = DataAccessUtil.getInstance().get(sql);
        Iterator iter = dataObject.getRows(notificationTableName);
        if(iter != null){
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                Long draftID = (Long)row.get("NOTIFICATIONID");
                deleteDraftUsingAPI(entity, draftID, moduleName +"/" +moduleID +"/drafts/"+ draftID);
            }
        }
    }
}
