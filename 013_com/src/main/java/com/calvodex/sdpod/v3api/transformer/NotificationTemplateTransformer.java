/*
 * Post-processes notification template beans after the default entity transformation. It works out
 * a delivery mode, SMS or EMAIL, from the notification type. For internal requests on the Request,
 * Notes or Approval modules whose type is in the bridge's image-supported set, it also replaces
 * the display name with a resource key looked up from that type. Separately, getTransformedValue
 * turns display_name values into localized text through the logged-in user's resource bundle. It
 * uses a fallback key when the value is empty, and it keeps the raw text when no localized text is
 * found.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.NotificationTemplateBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.validator.NotificationTemplateValidator;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class NotificationTemplateTransformer extends DefaultEntityTransformer{
	
    private static Logger logger = Logger.getLogger(NotificationTemplateTransformer.class.getName());
	
	public NotificationTemplateTransformer(Entity entity) {
		super(entity);
	}
	
	@Override
	public void transformEntityJSON(EntityBeanObject entityJson, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		// Default transformation runs first; the template-specific values below are then written
		// over the bean.
		super.transformEntityJSON(entityJson,listInfo,additionalInfo,navInfo);
		NotificationTemplateBean notifBean = (NotificationTemplateBean) entityJson;
		
        String notifyType = notifBean.getNotificationType();
        
        // Mode defaults to EMAIL and becomes SMS only for types ending in "_SMS" or starting with
        // "BusinessRule_SMS". For example, "Technician_SMS" gives SMS, while "Technician_E-Mail",
        // null and "" all stay EMAIL; the null check also keeps endsWith from being called on
        // null.
        String mode = NotificationTemplateValidator.EMAIL;
        if (notifyType != null && !notifyType.equals("") && (notifyType.endsWith("_SMS") || notifyType.startsWith("BusinessRule_SMS"))) {
            mode = NotificationTemplateValidator.SMS;
        }
		// The bridge is loaded by class name and built by reflection, which needs a public
		// no-argument constructor. Any failure to find or build the class leaves this method as an
		// exception.
		final AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();

		// All four conditions must hold: an internal request, a module name of Request, Notes or
		// Approval (any case), a non-null type, and that type in the bridge's image-supported set.
		// When they do, the display name becomes the mapped resource key. A type with no entry in
		// the map sets the display name to null. For example, "AddedNotes_E-Mail" maps to
		// "sdp.admin.notificationrules.customize.notify.notesattached".
		if(APIContext.getAPIRequest().isInternalReq && ("Request".equalsIgnoreCase(notifBean.getModuleName()) || "Notes".equalsIgnoreCase(notifBean.getModuleName()) || "Approval".equalsIgnoreCase(notifBean.getModuleName())) && notifyType != null && sdpBridge.getImageSupportedNotifyTypeFromRules().contains(notifyType)){
			notifBean.setDisplayName(getKeyForNotificationType(notifyType));
		}
		// The mode is set whether or not the display name was replaced above.
		notifBean.setModeValue(mode);
	}
	
	@Override
	public Object getTransformedValue(Field field, Object value, ListInfo listInfo) throws Exception {
		// Only the display_name field is handled here; every other field goes to the superclass
		// unchanged.
		if("display_name".equals(field.getName())){
			// An empty or null display name is replaced by a fallback key, so the bundle lookup
			// below always has a key to look up.
			if(value == null || "".equals(value)) {
				value = "sdp.admin.change.stageandstatus.notificationtemplate";
			}
			// The value must be a String at this point, because it is cast directly.
			String displayName = (String)value;
			// The bundle is built from the logged-in user id on every call, so each user gets
			// their own resolution.
			SDResourceBundle bnd = new SDResourceBundle(APIContext.getLoggedInUserId());
			try {
				displayName = bnd.getString(displayName);
			}catch (Exception e) {
				// keep the raw value when no localized text exists
			}
			return displayName;
		}
		return super.getTransformedValue(field, value, listInfo);
	}
	
	/**
	 * Builds a fixed table from notification type to resource key on each call and returns the key
	 * for the given type. Lookups are exact and case-sensitive, and any type not in the table
	 * gives null. Several types share one key, so the mapping cannot be reversed back to a single
	 * type.
	 */
	private String getKeyForNotificationType(String notificationType){
		
		HashMap<String, String> keyNotificationTypePair = new HashMap<String, String>();

		keyNotificationTypePair.put("TechIntimation_E-Mail", "sdp.admin.notificationrules.customize.notify.tmailadd");		
		keyNotificationTypePair.put("Technician_E-Mail", "sdp.admin.notificationrules.customize.notify.tmailassign");
		keyNotificationTypePair.put("Technician_Thread_E-Mail", "sdp.admin.notificationrules.customize.notify.tconversationadd");
		keyNotificationTypePair.put("Technician_RequesterEdit_E-Mail", "sdp.admin.notificationrules.customize.notify.requesteredit");
		keyNotificationTypePair.put("RequestForward_E-Mail", "sdp.admin.notificationrules.customize.notify.forward");
		keyNotificationTypePair.put("RequestReply_E-Mail", "sdp.admin.notificationrules.customize.notify.reply");
		keyNotificationTypePair.put("ReqTechNotify_E-Mail", "notificationrules.customize.notify.technician");
		keyNotificationTypePair.put("QueueReqTechNotify_E-Mail", "sdp.admin.notificationrules.customize.notify.addedtogroup");
		keyNotificationTypePair.put("UnpickedQueueReqTechNotify_E-Mail", "sdp.admin.notificationrules.customize.notify.tqunpick");
		keyNotificationTypePair.put("TechSLAEscalation_E-Mail", "sdp.admin.notificationrules.slaoverdue");

		// The five approval levels all map to the same approval key, so the level number does not
		// change the display name.
		keyNotificationTypePair.put("Approval_Request_Level1", "sdp.admin.notificationrules.customize.notify.approval");
		keyNotificationTypePair.put("Approval_Request_Level2", "sdp.admin.notificationrules.customize.notify.approval");
		keyNotificationTypePair.put("Approval_Request_Level3", "sdp.admin.notificationrules.customize.notify.approval");
		keyNotificationTypePair.put("Approval_Request_Level4", "sdp.admin.notificationrules.customize.notify.approval");
		keyNotificationTypePair.put("Approval_Request_Level5", "sdp.admin.notificationrules.customize.notify.approval");
		// This key is also used by NotifyReqOnRequestApproveOrReject further down.
		keyNotificationTypePair.put("ApproveAction_Request", "sdp.admin.notificationrules.customize.notify.approvalaction");
		keyNotificationTypePair.put("ApproveIfRequesterIsAppr", "sdp.admin.notificationrules.notifyautomateapprovalforrequester");
		keyNotificationTypePair.put("ApproveIfAlreadyApproved", "sdp.admin.notificationrules.notifyautomateapproval");

		keyNotificationTypePair.put("AddedNotes_E-Mail", "sdp.admin.notificationrules.customize.notify.notesattached");
		keyNotificationTypePair.put("RequestResolved_E-Mail", "sdp.admin.notificationrules.customize.notify.requestresolved");
		keyNotificationTypePair.put("RequestReOpened_E-Mail", "sdp.admin.notificationrules.customize.notify.requestreopened");
		keyNotificationTypePair.put("RequestCloseTechNotify_E-Mail", "sdp.admin.notificationrules.customize.notify.techclosed");

		keyNotificationTypePair.put("RequestingForCancelAll_E-Mail", "sdp.admin.notificationrules.notifytech.requestcancel");
		keyNotificationTypePair.put("RevertCancelRequestAll_E-Mail", "sdp.admin.notificationrules.notifytech.revert.requestcancel");
		keyNotificationTypePair.put("TechsOnRequestCancelled_E-Mail", "sdp.admin.notificationrules.notifytech.revert.requestcanceled");
		keyNotificationTypePair.put("ReqOnRequestingCancel_E-Mail", "sdp.admin.notification.customize.requester.cancel.requested");
		keyNotificationTypePair.put("ReqOnRevertCancel_E-Mail", "sdp.admin.notification.customize.requester.revoke.cancel");
		keyNotificationTypePair.put("ReqOnCancelled_E-Mail", "sdp.admin.notification.customize.requester.rquest.canceled");
		keyNotificationTypePair.put("TechOnRequestingCancel_E-Mail", "sdp.admin.notification.customize.technician.cancel.requested");
		keyNotificationTypePair.put("TechOnRevokeCancel_E-Mail", "sdp.admin.notification.customize.technician.revoke.cancel");
		keyNotificationTypePair.put("TechOnCancelled_E-Mail", "sdp.admin.notification.customize.technician.rquest.canceled");
		keyNotificationTypePair.put("TechFRSLAEscalation_E-Mail", "sdp.admin.notificationrules.frslaoverdue");		
		keyNotificationTypePair.put("EditQueueReqTechNotify_E-Mail","sdp.admin.notificationrules.customize.notify.updatedtogroup");
		// The EmailCCUsers_ types cover new, resolved and closed requests, each with its own key.
		keyNotificationTypePair.put("EmailCCUsers_NewRequest_E-Mail", "sdp.admin.notificationrule.notifyemailccusers.recreceived");
		keyNotificationTypePair.put("EmailCCUsers_ReqResolved_E-Mail", "sdp.admin.notificationrule.notifyemailccusers.recresolved");
		keyNotificationTypePair.put("EmailCCUsers_ReqClosed_E-Mail", "sdp.admin.notificationrule.notifyemailccusers.recclosed");
		keyNotificationTypePair.put("DCTaskUpdate", "sdp.admin.notification.dcupdate");
		keyNotificationTypePair.put("Notify_Req_On_Tech_Thread_E-Mail", "sdp.admin.notificationrules.notify.requester.ontechreply");
		keyNotificationTypePair.put("Share_Tech_E-Mail", "sdp.admin.notificationrules.customize.share.request.tech");
		keyNotificationTypePair.put("Share_User_E-Mail", "sdp.admin.notificationrules.customize.share.request.user");
		keyNotificationTypePair.put("NotifyReqOnRequestApproveOrReject", "sdp.admin.notificationrules.customize.notify.approvalaction");
		keyNotificationTypePair.put("RecommendTemplate_E-Mail", "sdp.request.notification.recommend.title");
		keyNotificationTypePair.put("Request_Notes_Mention", "note.mention.notify.template");
		keyNotificationTypePair.put("NotifyOnOrgRoleUnResolved_Email", "approval.org.role.not.resolved.notify");
		keyNotificationTypePair.put("ServiceSLAUpdate_Requester_E-Mail", "notification.servicesla.change.toreq");
		keyNotificationTypePair.put("ServiceSLAUpdate_Technician_E-Mail", "notification.servicesla.change.totech");
		keyNotificationTypePair.put("notifyReqOnRequestMove", "request.move.notificationrules.requester.move");
		keyNotificationTypePair.put("NotifyReqOnApprovalClarificationAdd", "sdp.admin.notificationrules.customize.notify.req.approvalclarifadd");
		keyNotificationTypePair.put("NotifyApprOnApprovalClarificationReply", "sdp.admin.notificationrules.customize.notify.appr.approvalclarifreply");
		keyNotificationTypePair.put("NotifyReqOnApprovalClarificationReply", "sdp.admin.notificationrules.customize.notify.req.approvalclarifreply");
		keyNotificationTypePair.put("NotifyNewReqOnPendingClarification", "sdp.admin.notificationrules.customize.notify.newreq.pendingclarif");



		// From here the table lists the RequesterAck, RequesterUpdate and RequesterInfo types and
		// the Auto_IM_ family, each with a distinct key.
		keyNotificationTypePair.put("RequesterAck_E-Mail", "sdp.admin.notificationrules.customize.notify.rmailadd");
		keyNotificationTypePair.put("RequesterUpdate_E-Mail", "sdp.admin.notificationrules.customize.notify.rupdated");
		keyNotificationTypePair.put("RequesterInfo_E-Mail", "sdp.admin.notificationrules.customize.notify.rclosed");
		keyNotificationTypePair.put("RequesterAck_Thread_E-Mail", "sdp.admin.notificationrules.customize.notify.rconversationadd");
		keyNotificationTypePair.put("Auto_IM_RequestWaiting_Editor", "sdp.admin.notificationrules.customize.notify.im.waiting.editor");
		keyNotificationTypePair.put("Auto_IM_RequestWaiting_Requester", "sdp.admin.notificationrules.customize.notify.im.waiting.requester");
		keyNotificationTypePair.put("Auto_IM_RequestUpdated_Requester", "sdp.admin.notificationrules.customize.notify.im.updated.requester");
		keyNotificationTypePair.put("Auto_IM_RequestWaiting_EditorModified", "sdp.admin.notificationrules.customize.notify.im.modified.editor");
		keyNotificationTypePair.put("Auto_IM_RequestWaiting_EditorCancelled", "sdp.admin.notificationrules.customize.notify.im.cancelled.editor");
		keyNotificationTypePair.put("Auto_IM_RequestWaiting_Requester_EditorModified", "sdp.admin.notificationrules.customize.notify.im.modified.requester");
		keyNotificationTypePair.put("Auto_IM_RequestUpdated_Technician", "sdp.admin.notificationrules.customize.notify.im.updated.technician");
		keyNotificationTypePair.put("RequestAssignReqrNotify_E-Mail", "sdp.admin.notificationrules.customize.notify.im.assigntech.requester");
		keyNotificationTypePair.put("RequestRejection_E-Mail", "sdp.request.create.new.mail.reject.title");
		// HashMap.get returns null for any type not in the table. A null type also gives null,
		// because HashMap allows a null key and none is stored.
		return keyNotificationTypePair.get(notificationType);
	}

}
