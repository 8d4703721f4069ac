/*
 * Turns an emailed reply to an approval notification into an approval decision for a request,
 * change, purchase order or purchase request. handleMailObject maps the reply headers to a stored
 * approval through getApprovalId, checks that the action can still be taken, has an AI model
 * classify the reply text, and passes the result to processApproval, which updates the record and
 * mails an acknowledgement. Mails that cannot be tied to an approval, or that arrive while
 * prediction is disabled, lose their approval links and go to the default handler. One lazily
 * created instance holds the sender address and the keyword lists used by getApprovalActionInfo.
 */
package com.calvodex.servicedesk.mailutils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.FileReaderUtil;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationServlet;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.servicedesk.purchase.core.PurchaseFactory;
import com.calvodex.servicedesk.purchase.form.PurchaseApprovalForm;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.purchase.repository.PurchaseRequestRepository;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.sdpai.utils.ApprovalMLClient;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.utils.HtmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so callers obtain the shared instance through getInstance, which
 * also sets the static default handler.
 */
public class ApprovalMailHandler
{

    private static Logger logger = Logger.getLogger(ApprovalMailHandler.class.getName());
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ApprovalMailHandler aprHandler = null;
    /**
     * Receives the mails this handler declines; assigned when the instance is built.
     */
    private static DefaultMailHandler defaultHandler = null;
    /**
     * Lower-cased approve keywords, filled only by loadApprovalActionFromJson; each load appends,
     * so repeated loads add duplicates, which do not change what matchedIndex returns.
     */
    ArrayList<String> approvalList = new ArrayList<String>();
    /**
     * Lower-cased reject keywords, filled the same way as approvalList.
     */
    ArrayList<String> rejectList = new ArrayList<String>();
    /**
     * First outgoing alias address, read once at construction and null if that lookup failed;
     * handleMailContent uses it to find where the quoted original mail begins.
     */
    String outgoingEmail = null;

    /**
     * Only DefaultMailHandler.getInstance can throw here, because getOutGoingEmail catches its own
     * errors; a throw leaves aprHandler null, so the next getInstance call tries again.
     */
    private ApprovalMailHandler() throws Exception 
    {    
        defaultHandler = DefaultMailHandler.getInstance();        
        outgoingEmail = this.getOutGoingEmail();       
    }

    /**
     * Builds the shared instance on the first call and returns that same object afterwards;
     * construction errors reach the caller.
     */
    public static ApprovalMailHandler getInstance() throws Exception
    {
        logger.entering("ApprovalMailHandler","getInstance()");
        if (aprHandler == null)
        {
            aprHandler = new ApprovalMailHandler();
        }
        logger.exiting("ApprovalMailHandler", "getInstance()");
        return aprHandler;
    }

    /**
     * Expects mailMAP to carry from_address and mail_content, plus in_reply_to or ref_header for
     * matching. Returns true when the mail ends here, whether with an action, an acknowledgement
     * or nothing at all; returns the default handler's result when the mail is forwarded; returns
     * false only when an exception escapes.
     */
    public boolean handleMailObject (HashMap mailMAP)
    {
        try
        {
            logger.log(Level.INFO, "ApprovalMailHandler handlemailobject called");
            
            // With the general approval-prediction AI action switched off, nothing is predicted:
            // approval links are stripped from the body and the mail is then handled as an
            // ordinary one.
            Boolean isActionEnabled = AIModuleDAO.getInstance().isZiaActionEnabled("general", "approvalprediction");
            if(!isActionEnabled)
            {
                logger.log(Level.INFO, "Approval Action by Zia is disabled. Hence forwarded to default handler to proceed ");
                MailAPI.getInstance().removeApprovalLink(mailMAP);
                return defaultHandler.handleMailObject(mailMAP);
            }         
                        
            // Stays empty unless a validation below reports a problem; emptiness is what lets
            // prediction go ahead.
            HashMap validationResult = new HashMap();
            HashMap poApprovalMap = new HashMap();
            // Empty when the reply cannot be matched to a stored approval; see getApprovalId.
            HashMap approvalMap = this.getApprovalId(mailMAP);
            Boolean isApproverExists = true;

            // With the RequiresLogin setting of ApprovalAction on, an approver whose SDUser STATUS
            // is RESIGNED, in any case, counts as absent and the mail is forwarded below; with it
            // off, no status is checked.
            Boolean isLoginApprovalEnabled=Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin", "ApprovalAction"));
            if(isLoginApprovalEnabled)
            {
                // 0 = equal comparison
                Criteria usercrit = new Criteria(Column.getColumn("SDUser", "USERID"), approvalMap.get("approverId"), 0);
                // A missing user row yields a null status, which counts as not resigned.
                String userStatus = (String) DBUtilities.getInstance().getResultObject("SDUser", usercrit,"STATUS");
                if("RESIGNED".equalsIgnoreCase(userStatus))
                {
                    isApproverExists = false;
                }
            }
            logger.log(Level.FINE, "isapprover available::" + isApproverExists);
            String module = "";            
            // Filled from the bean for requests and changes, or from the purchase details map; it
            // stays null for any other module or an empty details map.
            Long approverId = null;
            String fromAddress = (String) mailMAP.get("from_address");
            // All three must hold to attempt an automatic action; otherwise the else branch
            // forwards the mail to the default handler.
            if (approvalMap.size() > 0 && approvalMap.get("approvalid") != null && isApproverExists)
            {
                module = (String) approvalMap.get("module");
                Long approvalId = (Long) approvalMap.get("approvalid");
                // Request matches in any case but Change only exactly; getApprovalId stores these
                // exact spellings, so both match for its results.
                if (module != null && ("Request".equalsIgnoreCase(module) || "Change".equals(module)))
                {
                    ApprovalBean approvalForm = new ApprovalBean();
                    approvalForm.setApprovalId(String.valueOf(approvalId));
                    approvalForm.setModule(module);
                    // The approver id is read from the bean built around this approval id, and the
                    // validation reports whether the action may still be taken.
                    approverId = approvalForm.getApproverId();
                    validationResult = ApprovalUtil.getInstance().validateApprovalDetails(approvalForm);
                }
                if (module != null && ("PurchaseOrder".equalsIgnoreCase(module) || ("PurchaseRequest".equalsIgnoreCase(module))))
                {
                    // An empty details map skips validation entirely, so approverId stays null and
                    // the flow continues to prediction.
                    poApprovalMap = POUtil.getInstance().getPurchaseApprovalDetailsMap(approvalId);
                    if (poApprovalMap.size() > 0)
                    {
                        // Level, entity and approver ids come from the purchase approval details,
                        // and the same three values feed both the order and the request checks.
                        Long approvalLevelId = (Long) poApprovalMap.get("ApprovalLevel");
                        Long associatedEntityId = (Long) poApprovalMap.get("EntityId");
                        approverId = (Long) poApprovalMap.get("ApproverId"); 
                        Long oboApproverId =  (Long)poApprovalMap.get("oboApprId");
                        if("PurchaseOrder".equalsIgnoreCase(module))
                        {
                            validationResult = POUtil.getInstance().validatePOApproval(approvalLevelId, associatedEntityId, approverId,oboApproverId);
                        }
                        else
                        {
                            // The request check takes no on-behalf approver and reports its
                            // messages from the default-locale bundle.
                            PurchaseRequestRepository prRepository = new PurchaseRequestRepository();
                            SDResourceBundle bnd = SDResourceBundle.getDefaultLocaleResourceBundle();
                            validationResult = prRepository.validatePRApproval(associatedEntityId,approvalLevelId,approverId,null,bnd);
                        }
                    }
                }

                // Any entry means the action is blocked, for example because it was already taken;
                // the sender gets the validation status and no prediction runs. A module outside
                // the four handled ones also leaves the result empty and proceeds.
                if(!validationResult.isEmpty())
                {
                    // Marks the map so sendApprovalAcknowledgement puts the validation message,
                    // not an action name, into $ApprovalActionStatus.
                    approvalMap.put("current_action", "actiontaken");
                    this.handleValidationErrors(validationResult, fromAddress,approverId, approvalMap);
                    return true;
                }
                String approvalActionInfo = null;
                logger.log(Level.INFO, "Approval action is not yet taken. Approval by Zia starts");
                
                AIModuleDAO.getInstance().getModule("general", "approvalprediction");
                String content=(String)mailMAP.get("mail_content");
                // Only the text returned by MailAPI.getCurrentMailContent is classified, and that
                // same text later becomes the approval comment.
                String mailcontent=MailAPI.getInstance().getCurrentMailContent(content);
                ApprovalMLClient.getInstance();
               	// The id returned by getOldModelID selects the model that queryModel uses for this
               	// mail.
               	String activeModelID = ApprovalMLClient.getOldModelID();
               	logger.log(Level.INFO, "approval query started::with mailcontent::{0}", mailcontent);
                approvalActionInfo = ApprovalMLClient.getInstance().queryModel(mailcontent, activeModelID);                
                // A null prediction ends processing with true: no acknowledgement is sent and the
                // mail is not forwarded.
                if(approvalActionInfo != null)
                {
                    module = (String) approvalMap.get("module");
                    approvalId = (Long) approvalMap.get("approvalid");   
                    Long entityId = (Long) approvalMap.get("entityId");
                    // The prediction is passed to AIUtil.setApprovalPrediction with the module,
                    // entity, approval id and classified text before any action is applied.
                    // Properties rejects null values, so a missing entityId throws here and the
                    // method returns false.
                    Properties appProperties = new Properties();
                    appProperties.put("module", module);
                    appProperties.put("entityId", entityId);
                    appProperties.put("approvalId", approvalId);
                    appProperties.put("content", mailcontent);
                    appProperties.put("prediction", approvalActionInfo);
                    AIUtil.setApprovalPrediction(appProperties);
                    logger.log(Level.INFO, "Zia predict the approval action as {0}", new Object[]{approvalActionInfo});

                    JSONObject unverifiedObj = new JSONObject();
                    int unverified_global = 0;
                    int unverified_entity = 0;
                    // One JSON object is reused for every technician; each pass overwrites all six
                    // of its keys before sending, so no values carry over between recipients.
                    JSONObject obj = new JSONObject();
                    // Each logged-in technician gets a real-time message with the unverified
                    // counts for this module and entity. Ids are parsed as Long, so a non-numeric
                    // id throws and ends the method with false.
                    ArrayList<String> intimate_tech_list = NotificationUtil.getInstance().getLoggedInTechinicans();
                    for (String tech : intimate_tech_list) {
                        ArrayList single_user = new ArrayList();
                        Long entityID;
                        entityID = (Long) approvalMap.get("entityId");
                        unverifiedObj = AIUtil.getNotificationsCount(module, entityID, new Long(tech));
                        unverified_global = (Integer) unverifiedObj.get("global_count");
                        unverified_entity = (Integer) unverifiedObj.get("entity_count");
                        SDResourceBundle bnd = SDResourceBundle.getDefaultLocaleResourceBundle();
                        obj.put("message", bnd.getString("zia.collaboration.approval.actiontaken.msg"));
                        obj.put("unverified_count", unverified_global);
                        obj.put("unverified_entity", unverified_entity);
                        obj.put("module", module);
                        obj.put("entityid", entityID);
                        JSONObject ziaObj = AIUtil.getZiaNotifications(module, entityID, new Integer("1"));
                        obj.put("ziaobj", ziaObj);
                        
                        // Each send targets a one-element list, so every technician receives a
                        // separately built message with their own counts.
                        single_user.add(tech);
                        Message mesg = new Message(obj.toString(), Long.valueOf(0), null, "GeneralNotifications","zia_app_performed", approvalMap.get("entityId").toString());
                        NotificationServlet.sendUserMessage(single_user, mesg, null);
                    }

                    // The sentinel is compared ignoring case; any other prediction is passed on
                    // unchanged as the action name.
                    if(approvalActionInfo.equalsIgnoreCase("unable to predict"))
                    {
                       logger.log(Level.INFO, "Zia could not predict the approval action. Acknowledgement mail sent to the approver.");
                       this.sendUnknownAcknowledgement(fromAddress, approverId, approvalMap);
                       return true;
                    } 
                    else
                    {
                        // processApproval looks the approval up again from mailMAP and receives
                        // the classified text as the comment.
                        return processApproval(approvalActionInfo, mailcontent, mailMAP);
                    }
                }
                else
                {
                    return true;
                }
            }
            else
            {
                // A resigned approver and an unmatched mail end the same way; only the log line
                // differs.
                if(!isApproverExists){                	
                	logger.log(Level.INFO, "Seems that the approver is not available in the application. Hence forwarded to default handler to proceed ");
                }else{                
                	logger.log(Level.INFO, "Unable to get approval details from the mail. Hence forwarded to default handler to proceed ");
                }
                MailAPI.getInstance().removeApprovalLink(mailMAP);
                return defaultHandler.handleMailObject(mailMAP);
            }                         
        }        
        catch (Exception e)
        {
            // Any exception, including a failed cast or unboxing above, makes the mail count as
            // not handled.
            logger.log(Level.SEVERE, "Exception occurs while processing approvaL from mail {0} ", e);
            return false;
        }
    }

    /**
     * Applies approvalAction to the approval referenced by mailMAP's reply headers and
     * acknowledges the sender. It always returns true: exceptions are logged and swallowed, so a
     * failed update sends no success acknowledgement yet still reports the mail as handled. A map
     * that does not resolve to an approval does nothing.
     */
    public boolean processApproval(String approvalAction, String comments, HashMap mailMAP)
    {
        try
        {
            HashMap approvalMap = this.getApprovalId(mailMAP);            
            String fromAddress = (String) mailMAP.get("from_address");                                          
        if (approvalMap.size() > 0 && approvalMap.get("approvalid") != null )
            {
                // Stored so the acknowledgement can fill $ApprovalStatus and $ApprovalActionStatus
                // with the action.
                approvalMap.put("ApprovalAction", approvalAction);
                String module = (String) approvalMap.get("module");
                Long approvalId = (Long) approvalMap.get("approvalid");
                if ("Request".equalsIgnoreCase(module) || "Change".equals(module))
                {
                    ApprovalBean approvalForm = new ApprovalBean();
                    approvalForm.setApprovalId(String.valueOf(approvalId));
                    approvalForm.setModule(module);
                    approvalForm.setApprovalAction(approvalAction);
                    approvalForm.setComment(comments);
                    // Flags the bean as an AI-originated action for the update calls below.
                    approvalForm.setIsFromZia(true);
                    if ("Request".equalsIgnoreCase(module))
                    {
                        // Requests go through the work-order update with the bean's entity id;
                        // changes use the generic approval update followed by the change
                        // auto-approval check.
                        WorkOrderUtil.getInstance().updateApprovalDetails(null, approvalForm.getEntityId(), approvalForm.getModule(), approvalForm);
                    }
                    else
                    {
                        ApprovalUtil.getInstance().updateApprovalDetails(approvalForm);
                        if ("Change".equalsIgnoreCase(module))
                        {
                            logger.log(Level.INFO,"auto approve called from approval mail::");
                            ChangeManagementUtil.getInstance().checkAndAutoApprove(new Long(approvalForm.getEntityId()), approvalForm.getApprovalKey(), null);
                        }
                    }                   
                    // Sent after either update; if the update threw, control jumps to the catch
                    // and nothing is mailed.
                    this.sendSuccessAcknowledgement(fromAddress, approvalForm.getApproverId(), approvalMap);
                }
                if ("PurchaseOrder".equalsIgnoreCase(module) || "PurchaseRequest".equalsIgnoreCase(module))
                {
                    POUtil poUtil = POUtil.getInstance();
                    HashMap poApprovalMap = poUtil.getPurchaseApprovalDetailsMap(approvalId);
                    if (poApprovalMap.size() > 0)
                    {
                        Long approvalLevelId = (Long) poApprovalMap.get("ApprovalLevel");
                        Long associatedEntityId = (Long) poApprovalMap.get("EntityId");
                        Long approverId =  (Long)poApprovalMap.get("ApproverId");
                        if("PurchaseOrder".equalsIgnoreCase(module))
                        {
                            String approvalStatus = null;
                            String mailSubject = null;
                            // Only the exact string Approve approves; any other value, including
                            // lowercase approve, takes the reject path.
                            if ("Approve".equals(approvalAction))
                            {
                                approvalStatus = "Approved";
                                // Element 0 of the notification content for the chosen template is
                                // used as the subject.
                                mailSubject = NotificationFactory.getInstance().getNotificationContent("POApprovedNotification", poUtil.getPurchaseOrderDetails(associatedEntityId))[0];
                            }
                            else
                            {
                                approvalStatus = "Rejected";
                                mailSubject = NotificationFactory.getInstance().getNotificationContent("PORejectedNotification", poUtil.getPurchaseOrderDetails(associatedEntityId))[0];
                            }
                            if (mailSubject != null)
                            {
                                mailSubject = mailSubject.replaceAll("\\$Link", ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseOrder.do?module=view&poID=" + associatedEntityId);
                            }
                            // Recipients are the approvers of this purchase order at this level.
                            String notifyEmailIds = poUtil.getPOApproverMailIDs(associatedEntityId, approvalLevelId).toString();
                            // The collection's toString gives [a, b]; cutting the first and last
                            // characters leaves a, b as a comma list. An empty collection prints
                            // [] and becomes an empty string.
                            notifyEmailIds = notifyEmailIds.substring(1, notifyEmailIds.length() - 1);
                            String ownerMailId = poUtil.getPOOwnerMailID(associatedEntityId.toString());
                            // The owner is appended only when non-blank and not already present as
                            // a substring of the list; with an empty list the result starts with a
                            // comma.
                            if (ownerMailId != null && !ownerMailId.trim().equals("") && notifyEmailIds.indexOf(ownerMailId) == -1)
                            {
                                notifyEmailIds = notifyEmailIds + "," + ownerMailId;
                            }
                            String mode="ZIA";
                            // Updates the status at this level, notifies the built recipient list
                            // with the prepared subject, and then acknowledges the approver.
                            poUtil.updatePOStatus(associatedEntityId, approvalStatus, null, approverId, comments, notifyEmailIds, mailSubject, ServiceDeskUtil.getInstance().getScheme(),true,approvalLevelId,null, mode);
                            this.sendSuccessAcknowledgement(fromAddress, approverId, approvalMap);
                        }
                        else if("PurchaseRequest".equalsIgnoreCase(module))
                        {
                            SDResourceBundle bnd = SDResourceBundle.getDefaultLocaleResourceBundle();
                            PurchaseRequestRepository prRepository = new PurchaseRequestRepository();
                            String approvalStatus = null;
                            // The approver's name and the request id fill the localized subject,
                            // so request 7 gets a subject naming 7 and that approver.
                            String approverName = ServiceDeskUtil.getInstance().getUserName(approverId);
                            PurchaseApprovalForm formObj = new PurchaseApprovalForm();
                            formObj.setRequestId(associatedEntityId);
                            formObj.setApproverId(approverId);
                            formObj.setApprovalLevel(approvalLevelId);
                            formObj.setDescription(comments);
                            if ("Approve".equals(approvalAction))
                            {
                                approvalStatus = "Approved";
                                formObj.setSubject(bnd.getString("sdp.purchase.request.changestatus.approvedby.subject", new String[]{associatedEntityId.toString(),approverName}));
                            }
                            else
                            {
                                approvalStatus = "Rejected";
                                formObj.setSubject(bnd.getString("sdp.purchase.request.changestatus.rejectedby.subject", new String[]{associatedEntityId.toString(),approverName}));
                            }
                            // Here the recipients are the approvers of this level who have not yet
                            // approved; the bracket trim works as for purchase orders.
                            String notifyEmailIds = new PurchaseRepository().getUnApprovedApproverMailIds(associatedEntityId,approvalLevelId).toString();
                            notifyEmailIds = notifyEmailIds.substring(1, notifyEmailIds.length() - 1);
                            String ownerMailId = prRepository.getPROwnerMailID(associatedEntityId);
                            if (ownerMailId != null && notifyEmailIds.indexOf(ownerMailId) == -1)
                            {
                                notifyEmailIds = notifyEmailIds + "," + ownerMailId;
                            }
                            formObj.setMailIds(notifyEmailIds);
                            formObj.setEnableMailNotify(true);
                            formObj.setApprovalActionMode("ZIA");
                            // The form carries the recipients, the mail flag and the AI action
                            // mode, and PurchaseFactory applies the status for purchase requests.
                            new PurchaseFactory("PurchaseRequest").updatePRStatus(formObj,approvalStatus);
                            this.sendSuccessAcknowledgement(fromAddress, approverId, approvalMap);
                        }
                    }                    
                }                
            }            
        }
        catch (Exception ex)
        {
            logger.log(Level.INFO, "Exception occurs while updating approvaL action mail {0} ", ex);
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the link an approver follows to act on the approval, from the scheme and web URL plus
     * a module-specific path. Request and change links carry the row's APPROVAL_KEY and the user
     * id found for the row's EMAIL; purchase links use APPROVAL_KEY as guid or dId. Module names
     * match in any case; any other module, or an exception, returns an empty string.
     */
    public String getApprovalLink(Row row, String module, Long entityId)
    {
        String url = "";
        try
        {
            StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
            if (module.equalsIgnoreCase("request") || module.equalsIgnoreCase("change"))
            {
                String key = (String) row.get("APPROVAL_KEY");
                String email = (String) row.get("EMAIL");
                Long userid = UserAdminUtil.getInstance().getUserId(email);
                if (module.equalsIgnoreCase("request"))
                {
                    link.append("/approval/Approve.jsp?").append("ITEMID=").append(entityId).append("&woID=").append(entityId).append("&MODULE=").append(module);
                }              
                else
                {
                    link.append("/sd/ChangeDetails.sd?").append("CHANGEID=").append(entityId).append("&MODULE=Change");
                }
                // A portal id is added only when the thread has a current helpdesk, and it comes
                // before KEY and USERID.
                if (MDHThreadLocal.getHelpdesk() != null)
                {
                    link.append("&PORTALID="+ MDHThreadLocal.getHelpdesk());
                }
                // url is assigned only after the whole link is built, so an exception earlier
                // leaves it as the empty string.
                url = link.toString() + "&KEY=" + key + "&USERID=" + userid;
            }
            if ((module.equalsIgnoreCase("purchaserequest")) || (module.equalsIgnoreCase("purchaseorder")))
            {
                String guid = (String) row.get("APPROVAL_KEY");           
                if(module.equalsIgnoreCase("purchaserequest")){
                    link.append("/PRApproval?guid=").append(guid);
                }
                else{
                    link.append("/POApproval?dId=").append(guid);
                }
                if (MDHThreadLocal.getHelpdesk() != null)
                {
                    link.append("&PORTALID="+ MDHThreadLocal.getHelpdesk());
                }  
                url=link.toString();             
            }         
            return url;
        }
        catch (Exception e)
        {
        }
        return url;
    }

    /**
     * Resolves a reply to its approval by the message id it answers. Returns an empty map when
     * neither header is present, nothing matches, or the query fails.
     */
    public HashMap getApprovalId(HashMap mailMAP)
    {
        HashMap approvalMap = new HashMap();
        String inreplyTo = (String) mailMAP.get("in_reply_to");
        String referencesHeader = (String) mailMAP.get("ref_header");
        // In-Reply-To wins over the References header, and the whole header value is matched
        // against the stored MESSAGEID.
        String replyId = inreplyTo != null ? inreplyTo : referencesHeader;
        if (replyId != null)
        {
            try
            {               
                SelectQueryImpl sql = this.getSelectQuery(replyId);
                DataObject daob = DataAccessUtil.getInstance().get(sql);
                // The first table present, checked in the order ApprovalStageMapping,
                // ApprStageToChange, POLevelInfo, PRLevelInfo, decides the module.
                if (!daob.isEmpty() && daob.containsTable("Approval_Messageid"))
                {
                    if (daob.containsTable("ApprovalStageMapping"))
                    {
                        Long entityId = (Long) daob.getRow("ApprovalStageMapping").get("WORKORDERID");
                        approvalMap.put("module", "Request");
                        // Request and change approvals take APPROVALID from the message row and
                        // level and approver from ApprovalDetails; purchase approvals below use
                        // POAPPROVALID, LevelInfo and PurchaseApprovalDetails.
                        approvalMap.put("approvalid", (Long) daob.getRow("Approval_Messageid").get("APPROVALID"));
                        approvalMap.put("entityId", entityId);
                        approvalMap.put("approvalLevel", daob.getRow("ApprovalDetails").get("STAGEID"));
                        approvalMap.put("approverId", daob.getRow("ApprovalDetails").get("APPROVERID"));
                        approvalMap.put("approvalLink", this.getApprovalLink(daob.getRow("ApprovalDetails"), "Request", entityId));
                        approvalMap.put("helpdeskUrl",HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl()+ "/WorkOrder.do?woMode=viewWO&woID="+entityId);
                    }
                    else if (daob.containsTable("ApprStageToChange"))
                    {
                        Long entityId = (Long) daob.getRow("ApprStageToChange").get("CHANGEID");
                        approvalMap.put("module", "Change");
                        approvalMap.put("approvalid", (Long) daob.getRow("Approval_Messageid").get("APPROVALID"));
                        approvalMap.put("entityId", entityId);
                        approvalMap.put("approvalLevel", daob.getRow("ApprovalDetails").get("STAGEID"));
                        approvalMap.put("approverId", daob.getRow("ApprovalDetails").get("APPROVERID"));
                        approvalMap.put("approvalLink", this.getApprovalLink(daob.getRow("ApprovalDetails"), "Change", entityId));
                        approvalMap.put("helpdeskUrl",HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl()+ "/ChangeDetails.do?CHANGEID="+entityId);
                    }
                    else if(daob.containsTable("POLevelInfo"))
                    {
                       Long entityId = (Long) daob.getRow("POLevelInfo").get("PURCHASEORDERID");
                       String customID = (String) daob.getRow("PurchaseOrder").get("POCUSTOMID");
                       approvalMap.put("module", "PurchaseOrder");
                       approvalMap.put("approvalid", (Long) daob.getRow("Approval_Messageid").get("POAPPROVALID"));
                       approvalMap.put("entityId", entityId);
                       // POCUSTOMID must parse as a number; if not, the exception is logged and
                       // the map is returned holding only module, approvalid and entityId.
                       approvalMap.put("customId", new Long(customID));
                       approvalMap.put("approvalLevel",daob.getRow("LevelInfo").get("APPROVALLEVEL"));
                       approvalMap.put("approvalLink",this.getApprovalLink(daob.getRow("PurchaseApprovalDetails"), "PurchaseOrder",entityId));
                       approvalMap.put("approverId", daob.getRow("PurchaseApprovalDetails").get("APPROVERID"));                  
                       approvalMap.put("helpdeskUrl",HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() +"/PurchaseOrder.do?module=view&poID="+entityId);
                    }
                    else if(daob.containsTable("PRLevelInfo"))
                    {
                       Long entityId = (Long) daob.getRow("PRLevelInfo").get("REQUESTID");
                       approvalMap.put("module", "PurchaseRequest");
                       approvalMap.put("approvalid", (Long) daob.getRow("Approval_Messageid").get("POAPPROVALID"));
                       approvalMap.put("entityId", entityId);
                       approvalMap.put("approvalLevel",daob.getRow("LevelInfo").get("APPROVALLEVEL"));
                       approvalMap.put("approvalLink",this.getApprovalLink(daob.getRow("PurchaseApprovalDetails"), "PurchaseRequest",entityId));
                       approvalMap.put("approverId", daob.getRow("PurchaseApprovalDetails").get("APPROVERID"));
                       approvalMap.put("helpdeskUrl",HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseRequest.do?task=viewPR&requestId="+entityId+"&sectionLoad=false");
                    }                 
                }
            }
            catch (Exception e)
            {
                logger.log(Level.INFO, " Exception occurs while getting approvaId from Inreplyto - {0} .   ###   {1}", new Object[]{replyId, e});
            }
        }
        return approvalMap;
    }

    // Join type 1 is a left join; criteria comparator 0 is equality
    private SelectQueryImpl getSelectQuery(String replyId) throws Exception
    {
        // One query serves all four modules: request and change approvals chain through
        // ApprovalDetails to their stage tables, purchase approvals through
        // PurchaseApprovalDetails to their level tables, and purchase orders on to PurchaseOrder
        // for the custom id.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Approval_Messageid"));
        sql.addSelectColumn(Column.getColumn("Approval_Messageid", "*"));          
        Join join = new Join("Approval_Messageid", "ApprovalDetails", new String[]{"APPROVALID"}, new String[]{"APPROVALID"}, 1);
        sql.addJoin(join);
        
        Join join1 = new Join("Approval_Messageid", "PurchaseApprovalDetails", new String[]{"POAPPROVALID"}, new String[]{"APPROVALID"}, 1);
        sql.addJoin(join1);          
        
        Join join2 = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
        sql.addJoin(join2);
        
        Join join3 = new Join("ApprovalDetails", "ApprStageToChange", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
        sql.addJoin(join3);  
        
        Join join4 = new Join("PurchaseApprovalDetails", "POLevelInfo", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, 1);
        sql.addJoin(join4);

        Join join5 = new Join("PurchaseApprovalDetails", "PRLevelInfo", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, 1);
        sql.addJoin(join5);
        
        Join levelInfo = new Join("PurchaseApprovalDetails","LevelInfo",new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, 1);
        sql.addJoin(levelInfo);
        
        Join pucustomInfo = new Join("POLevelInfo","PurchaseOrder",new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, 1);
        sql.addJoin(pucustomInfo);
    
        // Only rows whose MESSAGEID equals the reply header value are selected.
        Criteria crit = new Criteria(Column.getColumn("Approval_Messageid", "MESSAGEID"), replyId, 0);
        sql.setCriteria(crit);        

        // Columns read later by getApprovalId and getApprovalLink, such as APPROVAL_KEY, EMAIL and
        // POCUSTOMID, are listed here alongside the join keys.
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));

        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "STAGEID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "EMAIL"));        
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVERID"));

        sql.addSelectColumn(Column.getColumn("LevelInfo", "LEVELINFOID"));      
        sql.addSelectColumn(Column.getColumn("LevelInfo", "APPROVALLEVEL"));

        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));

        sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
        sql.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));  
        
        sql.addSelectColumn(Column.getColumn("POLevelInfo","PURCHASEORDERID"));
        sql.addSelectColumn(Column.getColumn("POLevelInfo","LEVELINFOID"));

        sql.addSelectColumn(Column.getColumn("PRLevelInfo", "REQUESTID"));
        sql.addSelectColumn(Column.getColumn("PRLevelInfo", "LEVELINFOID"));

        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVAL_KEY"));
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails","APPROVERID"));        
        sql.addSelectColumn(Column.getColumn("PurchaseOrder","PURCHASEORDERID"));
        sql.addSelectColumn(Column.getColumn("PurchaseOrder","POCUSTOMID"));       
        return sql;
    }   

   
    /**
     * Reads conf/Helpdesk/ApprovalAction.json under the server root; it needs an
     * approval_action_allowedvalues object holding to_approve and to_reject string arrays. A read
     * or parse failure is logged, and entries already added stay in the lists.
     */
    public void loadApprovalActionFromJson()
    {
        String FileName = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"Helpdesk"+File.separator+"ApprovalAction.json";
        FileReaderUtil fileReader = new FileReaderUtil();
        try
        {
            JSONObject jsonObj = fileReader.getFileAsJsonObject(FileName);
            JSONObject allowedValues = jsonObj.getJSONObject("approval_action_allowedvalues");
            JSONArray approveArray = allowedValues.getJSONArray("to_approve");
            JSONArray rejectArray = allowedValues.getJSONArray("to_reject");
            for (int i = 0; i < approveArray.length(); i++)
            {
                // Lower-cased to match the lower-cased content that getApprovalActionInfo
                // searches.
                approvalList.add(approveArray.getString(i).toLowerCase());
            }
            for (int i = 0; i < rejectArray.length(); i++)
            {
                rejectList.add(rejectArray.getString(i).toLowerCase());
            }
        }
        catch (Exception e)
        {
            logger.log(Level.INFO, " Exception occure while reading approval actions from json file {0} ", e);
        }
    }

    /**
     * The message is the api.updated.success string with Approval as its argument, localized for
     * the approver.
     */
    public void sendSuccessAcknowledgement(String email, Long approverId, HashMap approvalMap)throws Exception
    {
        SDResourceBundle bnd = new SDResourceBundle(approverId);
        String message = bnd.getString("api.updated.success", new String[]{"Approval"});
        this.sendApprovalAcknowledgement(message, email, approvalMap, "ApprovalActionAcknowledgement");
    }

    /**
     * Uses a fixed English message whatever the approver's language, with the notification
     * template for unpredicted actions.
     */
    public void sendUnknownAcknowledgement(String email, Long approverId, HashMap approvalMap) throws Exception
    {
        new SDResourceBundle(approverId);
        String message = "Approval action could not be predicted by Zia";
        this.sendApprovalAcknowledgement(message, email, approvalMap, "ApprovalZiaActionAcknowledgement");
    }

    /**
     * The validation result's status text becomes the acknowledgement message; callers set
     * current_action beforehand so that text fills $ApprovalActionStatus. Send failures are only
     * logged.
     */
    public void handleValidationErrors(HashMap validationResult, String email, Long approverID, HashMap approvalMap)
    {
        boolean ismailSent = true;
        try
        {
            String message = (String) validationResult.get("status");
            this.sendApprovalAcknowledgement(message, email, approvalMap, "AlreadyApprovedAcknowledgement");
        }
        catch (Exception ex)
        {
            logger.log(Level.INFO, "Exception while sending approval reminder for pending approvals :{0}", ex);
        }
    }

    private boolean sendApprovalAcknowledgement(String message, String email)
    {
        return this.sendApprovalAcknowledgement(message, email, null, null);
    }

    /**
     * Sends the appAction notification template to email with its placeholders filled, but only
     * while the EnableAcknowledgeMentNotification setting of ApprovalEmailReplyAction is on.
     * Returns true only when the send call returns non-null; a disabled setting or any exception
     * gives false.
     */
    private boolean sendApprovalAcknowledgement(String message, String email, HashMap approvalMap, String appAction)
    {
        boolean ismailSent = false;
        Boolean isAckNotificationenabled = true;
        try
        {
            isAckNotificationenabled = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("EnableAcknowledgeMentNotification", "ApprovalEmailReplyAction"));
            if (isAckNotificationenabled)
            {
                DataObject dob = com.adventnet.servicedesk.helpdesk.util.NotificationUtil.getInstance().getNotificationDetails(appAction);
                Row nRow = dob.getRow("NotificationContent");
                String subject = (String) nRow.get("SUBJECT");
                String desc = (String) nRow.get("CONTENT");
                // Name placeholders come from the user found for this email address and are
                // inserted with quoteReplacement, so a $ or backslash in a name stays literal.
                DataObject userDO = ApprovalReminderUtil.getInstance().getUserDO(email);
                if (desc.contains("$FullName"))
                {
                    desc = desc.replaceAll("\\$FullName", Matcher.quoteReplacement(ApprovalReminderUtil.getInstance().getFullName(userDO.getRow("AaaUser"))));
                }
                if (desc.contains("$FirstName"))
                {
                    desc = desc.replaceAll("\\$FirstName", Matcher.quoteReplacement(ApprovalReminderUtil.getInstance().getFirstName(userDO.getRow("SDUser"))));
                }
                if (desc.contains("$MiddleName"))
                {
                    desc = desc.replaceAll("\\$MiddleName", Matcher.quoteReplacement(ApprovalReminderUtil.getInstance().getMiddleName(userDO.getRow("SDUser"))));
                }
                if (desc.contains("$LastName"))
                {
                    desc = desc.replaceAll("\\$LastName", Matcher.quoteReplacement(ApprovalReminderUtil.getInstance().getLastName(userDO.getRow("SDUser"))));
                }
                // Module, status, entity id and level are inserted without quoteReplacement, so a
                // $ or backslash in those values is read as replacement syntax.
                if (approvalMap != null)
                {
                    if (desc.contains("$Module"))
                    {
                        desc = desc.replaceAll("\\$Module", (String) approvalMap.get("module"));
                    }
                    if (desc.contains("$ApprovalStatus"))
                    {
                        desc = desc.replaceAll("\\$ApprovalStatus", (String) approvalMap.get("ApprovalAction"));
                    }                    
                    if (desc.contains("$EntityID"))
                    {
                        desc = desc.replaceAll("\\$EntityID", DelimiterUtil.getInstance().getModifiedModuleID((String) approvalMap.get("module"), (Long) approvalMap.get("entityId")));
                    }
                    if (desc.contains("$ApprovalLevel"))
                    {
                        desc = desc.replaceAll("\\$ApprovalLevel", String.valueOf(approvalMap.get("approvalLevel")));
                    }
                    if (desc.contains("$HelpdeskUrl"))
                    {
                        desc = desc.replaceAll("\\$HelpdeskUrl", Matcher.quoteReplacement((String) approvalMap.get("helpdeskUrl")));
                    }
                    if (desc.contains("$ApprovalLink"))
                    {
                        desc = desc.replaceAll("\\$ApprovalLink", Matcher.quoteReplacement((String) approvalMap.get("approvalLink")));
                    }
                    // Only $EntityID is replaced in the subject; purchase orders show their custom
                    // id, other modules the entity id, both formatted by DelimiterUtil.
                    if(subject.contains("$EntityID"))
                    {
                        if ("PurchaseOrder".equalsIgnoreCase((String) approvalMap.get("module")))
                        {
                           subject = subject.replaceAll("\\$EntityID", DelimiterUtil.getInstance().getModifiedModuleID((String)approvalMap.get("module"),(Long)approvalMap.get("customId")));
                        }
                        else
                        {
                           subject = subject.replaceAll("\\$EntityID", DelimiterUtil.getInstance().getModifiedModuleID((String)approvalMap.get("module"),(Long)approvalMap.get("entityId")));
                        }                       
                    }
                }

                String currentAction = null;
                // When current_action is set, $ApprovalActionStatus shows message; otherwise it
                // shows the action stored under ApprovalAction.
                if (approvalMap.get("current_action") != null)
                {
                    currentAction = (String) approvalMap.get("current_action");
                }
                if (desc != null)
                {
                    if (currentAction != null)
                    {
                        desc = desc.replaceAll("\\$ApprovalActionStatus", message);
                    }
                    else
                    {
                        desc = desc.replaceAll("\\$ApprovalActionStatus", (String) approvalMap.get("ApprovalAction"));
                    }
                }
                // HTML unless HTML notifications are disabled globally.
                String contenttype = "text/html";
                if (!ServiceDeskUtil.getInstance().isHtmlEnabledForNotification())
                {
                    contenttype = "text/plain";
                }
                if (NotificationFactory.getInstance().sendMailNotification(email, subject, desc, null, contenttype) != null)
                {
                    ismailSent = true;
                }
            }
        }
        catch (Exception ex)
        {
            logger.log(Level.INFO, "Exception while sending approval Action taken acknowledgement to :{0}", email);
            ex.printStackTrace();
        }
        return ismailSent;
    }

    /**
     * Maps a validation errorcode to a message localized for the approver; 60003 to 60005 include
     * the returned status and 60005 also the associated entity. Any code not listed gives an empty
     * string.
     */
    private String handleTakeActionErros(HashMap<String, Object> validationResult, Long approverId) throws Exception
    {
        SDResourceBundle bnd = new SDResourceBundle(approverId);
        Integer errorCode = (Integer) validationResult.get("errorcode");
        String status = (String) validationResult.get("status");
        String errorMessage = "";
        // these codes are reported as an authorization error
        if (errorCode.intValue() == 60002 || errorCode.intValue() == 60007 || errorCode.intValue() == 60008 || errorCode.intValue() == 60010 || errorCode.intValue() == 60011)
        {
            errorMessage = bnd.getString("sdp.common.operation.autherror");
        }
        else if (errorCode.intValue() == 60000)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.notnotified");
        }
        else if (errorCode.intValue() == 60003)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.actiontaken", new String[] {status});
        }
        else if (errorCode.intValue() == 60004)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.level.actiontaken", new String[] {status});
        }
        else if (errorCode.intValue() == 60005)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.associatedentity.actiontaken", new String[] {(String) validationResult.get("associatedentity"), status});
        }
        else if (errorCode.intValue() == 60006)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.po.approver.approvallimit");
        }
        else if (errorCode.intValue() == 60009)
        {
            errorMessage = bnd.getString("sdp.approvals.takeaction.error.pr.alreadypocreated");
        }
        return errorMessage;
    }

    /**
     * Replaces approval links in mail_content with the text ApprovalUrl and writes the result
     * back. Families are tried in the order request, change, purchase order, purchase request, and
     * a later one only while the length is unchanged, so the first family that matches is the one
     * removed. Errors, including missing content, are logged and leave the map unchanged.
     */
    public void removeApprovalLink(HashMap mailMAP)
    {
        try
        {
            String mailContent = (String) mailMAP.get("mail_content");
            int size = mailContent.length();
            mailContent = mailContent.replaceAll("<a((?!</a>).)*?approval\\/Approve.jsp.*?\\/a>", "ApprovalUrl");
            mailContent = mailContent.replaceAll("http((?!\\s).)*?approval\\/Approve.jsp.*?\\s", "ApprovalUrl");
            if (size == mailContent.length())
            {
                mailContent = mailContent.replaceAll("<a((?!</a>).)*?sd\\/[Cc]hangeDetails.sd.*?\\/a>", "ApprovalUrl");
                mailContent = mailContent.replaceAll("http((?!\\s).)*?sd\\/[Cc]hangeDetails.sd.*?\\s", "ApprovalUrl");
            }
            if (size == mailContent.length())
            {
                mailContent = mailContent.replaceAll("<a((?!</a>).)*?\\/POApproval.*?\\/a>", "ApprovalUrl");
                mailContent = mailContent.replaceAll("http((?!\\s).)*?\\/POApproval.*?\\s", "ApprovalUrl");
            }
            if (size == mailContent.length())
            {
                mailContent = mailContent.replaceAll("<a((?!</a>).)*?\\/PRApproval.*?\\/a>", "ApprovalUrl");
                mailContent = mailContent.replaceAll("http((?!\\s).)*?\\/PRApproval.*?\\s", "ApprovalUrl");
            }
            mailMAP.put("mail_content", mailContent);
        }
        catch (Exception ex)
        {
            logger.log(Level.INFO, "Exception occurs while replacing approvaL link from mail {0} ", ex);
        }
    }

    /**
     * Returns the text between the first startDelimiter and the next endDelimiter, or an empty
     * string when any argument is null or either delimiter is missing. Example: a[bc]d with [ and
     * ] gives start 1, stop 4 and result bc.
     */
    public String getDelimitedSubstring(String text, String startDelimiter, String endDelimiter)
    {
        String subStr = "";
        if (text != null && startDelimiter != null && endDelimiter != null)
        {
            int start = text.indexOf(startDelimiter);
            if (start >= 0)
            {
                // The search starts one past the start index, so an end delimiter equal to the
                // start delimiter finds its next occurrence.
                int stop = text.indexOf(endDelimiter, start + 1);
                if (stop > start)
                {
                    subStr = text.substring(start + startDelimiter.length(), stop);
                }
            }
        }
        return subStr;
    }

    public String getOutGoingEmail()
    {
        String fromEmailId=null;
        try
        {
            // Only the first FROMEMAILID among the outgoing aliases is used; any failure returns
            // null.
            DataObject aliasesDO = MailUtilities.getInstance().getOutgoingMailAliases();      
        fromEmailId = (String) aliasesDO.getFirstValue("OutgoingMailAliases", "FROMEMAILID");
        }
        catch(Exception ex)
        {
            logger.log(Level.INFO, "Exception occurs while getting outgoing email address");
        }
        return fromEmailId;
    }

    /**
     * Cuts a reply body down to the text the sender wrote, then converts it to plain text.
     */
    public String handleMailContent(String mailContent)
    {
        try
        {
            // Without DOTALL this removes from <blockquote to the end of that line only.
            mailContent = mailContent.replaceAll("<blockquote.*", "");
            if (outgoingEmail != null)
            {
                // The address goes into the pattern as is, so its dots match any character. The
                // div pattern runs before the br pattern, and each match cuts the content at its
                // start, so the second runs on the already shortened text.
                String[] patternStr = {"<div((?!<\\/div>).)*?" + outgoingEmail + ".*?\\/div>", "<br((?!<br>).)*?" + outgoingEmail + ".*?<br>"};
                for (int i = 0; i < patternStr.length; i++)
                {
                    Pattern pattern = Pattern.compile(patternStr[i]);
                    Matcher matcher = pattern.matcher(mailContent);
                    if (matcher.find())
                    {
                        int position = matcher.start();                       
                        mailContent = mailContent.substring(0, position);                        
                    }
                }
            }
            mailContent = HtmlParser.getInstance().getPlainTextFromHtml(mailContent);
        }
        catch (Exception e)
        {
            // On failure the content is returned as far as it was processed; a null input stays
            // null.
            e.printStackTrace();
        }
        return mailContent;
    }

    /**
     * Returns the smallest start of any keyword found as a whole word, or content.length() when
     * none is found or the array is empty. Keywords are compiled as regular expressions. Example:
     * content ok approve with keywords approve and ok gives 0.
     */
    public int matchedIndex(String content, String[] keywords)
    {
        int position = content.length();
        for (int i = 0; i < keywords.length; i++)
        {
            Pattern pattern = Pattern.compile("\\b" + keywords[i] + "\\b");
            Matcher matcher = pattern.matcher(content);
            int index = matcher.find() ? matcher.start() : -1;            
            position = ((index != -1) && (position > index)) ? index : position;            
        }
        return position;
    }

    /**
     * Classifies text by whichever keyword list matches earliest, and returns null when neither
     * matches, including when the lists were never loaded. Example: i approve, do not reject puts
     * approve at 2 and reject at 18, giving Approve. A keyword in both lists yields equal indexes
     * and therefore Reject.
     */
    public String getApprovalActionInfo(String content)
    {
        ArrayList<String> ziaAction = new ArrayList<String>();
        int approvalIndex = this.matchedIndex(content.toLowerCase(), approvalList.toArray(new String[approvalList.size()]));
        int rejectIndex = this.matchedIndex(content.toLowerCase(), rejectList.toArray(new String[rejectList.size()]));
        if (approvalIndex == content.length() && rejectIndex == content.length())
        {
            return null;
        }
        return (approvalIndex < rejectIndex) ? "Approve" : "Reject";
    }   
}
