/*
 * Serves the notifications sub-resource of a parent record through the v2 API executor framework.
 * performOperation reads the KEY and USERID request parameters and sets flags on the shared
 * apiForm. It then handles GET, which returns either a single change notification or request
 * details of a given type, and add, which persists a new notification. Both operations first pass
 * through isAuthorizedToPerformOperation, which checks approver status or user permission for
 * requests and asks the bridge for other modules. Results and status messages are written onto
 * apiForm rather than returned.
 */
package com.calvodex.servicedesk.api.v3.executor.notification;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.api.v3.util.notification.NotificationAPIUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIFieldTypeConstants;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NotificationAPIExecutor extends SDPAPIV2ModuleExecutor {

	/**
	 * Created reflectively in the constructor; if loading fails, the exception is only printed and
	 * the field stays null.
	 */
	AeSdpBridgeInterface sdpBridge;
	private static Logger logger = Logger.getLogger(NotificationAPIExecutor.class.getName());
	public NotificationAPIExecutor(SDPAPIForm apiForm)  {
		super(apiForm);
		try {
			// Instantiates the bridge class by name with its no-argument constructor and casts it
			// to the interface.
			sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object performOperation() throws SDPAPIException, Exception {
		String nonLoginKey                   =  "";
		Long userId								= null;
		if(apiForm.getHttpRequest() != null){
			// getParameter returns null when KEY is absent, replacing the empty default.
			nonLoginKey                      = apiForm.getHttpRequest().getParameter("KEY");
			
			// USERID is read only when the form has no technician; Long.valueOf throws
			// NumberFormatException for non-numeric text.
			if (apiForm.getTechnicianID() == null && apiForm.getHttpRequest().getParameter("USERID") != null)	{
				userId                       = Long.valueOf(apiForm.getHttpRequest().getParameter("USERID"));
			}  
		}
		
		if(userId!=null) {				
			JSONObject inputData = apiForm.getAPIInputData();
			// Puts the resolved user into the input data as fromID, so later steps reading
			// apiForm's input see the sender.
			inputData.put("fromID", userId);
			apiForm.setAPIInputData(inputData);
		}
		JSONObject jsonObject = null;
		String operationName = apiForm.getOperationName();
		JSONObject inputJson = apiForm.getAPIInputData();
		// Set before authorization, because isAuthorizedToPerformOperation skips the permission
		// check for move requests that arrive without an HTTP request.
		apiForm.setForMoveRequest(inputJson.optBoolean("forMove"));
		Long moduleId = apiForm.getParentEntityID();
		String module = apiForm.getParentEntity();
		boolean isSystemUser = false;
		// Only a requests parent with no technician counts as a system user; every other module
		// leaves the flag false.
		if(module.equalsIgnoreCase("requests")) {
			if(apiForm.getTechnicianID() == null) {
				isSystemUser = true;
			}	
		}
		apiForm.setSystemUser(isSystemUser);
		apiForm.setApprovalKey(inputJson.optString("approvalKey"));
		// Operation names are compared ignoring case; any other operation adds no output or status
		// and just returns null.
		if(operationName.equalsIgnoreCase("GET")) {
			Long entityID = apiForm.getEntityID();
			// String.valueOf turns a null KEY into the text "null" rather than passing null on.
			if(isAuthorizedToPerformOperation(module, moduleId, String.valueOf(nonLoginKey), "view")) {
				// A GET without an entity ID passes authorization but adds neither output nor
				// status.
				if(apiForm.getEntityID() != null) {
					if(module.equalsIgnoreCase("changes")) {
						long index = apiForm.getEntityID();
						NotificationAPIUtil NAPIUtil = NotificationAPIUtil.getInstance();
						// Fetches the one notification with this ID under the change, then reports
						// it with a success status.
						jsonObject = NAPIUtil.getSingleNotificationAsJSON(module, moduleId, new Long(index), module);
						apiForm.addOutput(jsonObject);
						StatusMessageForm statusForm = MessageUtil.getInstance().constructMSGForm("success", "sdp.api.operation.success");
						statusForm.setStatusType("operation_success");
						apiForm.addOperationStatus ( "0" , statusForm);
					}
					else if(module.equalsIgnoreCase("requests")) {
						JSONObject details = new JSONObject();
						try
						{
							String type = inputJson.optString("type");
							
							if(type != null && !"".equals(type))
							{
								apiForm.setForMoveRequest(inputJson.optBoolean("forMove"));
								// The bridge looks up details of the requested type for this
								// request; forMove is set again just before the call.
								details = sdpBridge.getDetails(moduleId, entityID, apiForm, type);
								
								// A null result adds no status at all, while an empty object
								// reports that there are no conversations.
								if(details != null)
								{
									if(details.length() > 0)
									{
										apiForm.addOutput(apiForm.getEntity(), details);
										
										apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "sdp.admin.api.operation.fetched"));
									}
									else
									{
										apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.requests.viewrequest.noconversations"));
									}
								}
							}
							else
							{
								logger.log(Level.INFO, "Kindly set the type in the INPUT_DATA ie,INPUT_DATA={\"type\":\"type of the notifiction\"}");
								
								apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.v3.request.conversation.typeman"));
							}
						}
						catch (Exception e) {
							logger.log(Level.SEVERE, "Exception while fetching notification details", e);
							
							apiForm.addOperationStatus("0",messageUtil.constructMSGForm( "error","sdp.task.template.operation.notvalid"));
						}
					}
				}
			}
			else {
					// Denied access is reported as a failed status, not thrown.
					StatusMessageForm statusForm = MessageUtil.getInstance().constructMSGForm("error", "sdp.common.operation.autherror");
					statusForm.setStatusType("operation_failed");
					apiForm.addOperationStatus("0", statusForm);
			}
		}
		else if(operationName.equalsIgnoreCase("add") && apiForm.getEntityID() == null) {
			if(isAuthorizedToPerformOperation(module, moduleId, String.valueOf(nonLoginKey), "view")) {
				Long notificationId = null;
				try {
					// The persisted result's notificationId is read through toString and parsed,
					// so a non-numeric value throws NumberFormatException.
					notificationId = Long.parseLong(NotificationFactory.getInstance().persistNotificationJSON(inputJson,module,moduleId).get("notificationId").toString());
				} catch (ServiceDeskException e) {
					int errorCode = e.getErrorCode();
					if(errorCode==4018){ // Means threw attachment exceptions
						// For this error code, the status lists the failed uploads and the
						// configured maximum attachment size.
						String failedUploads = apiForm.getHttpWrapper().getFailedUploads().toString();// Failed uploads list
						String maxSize = ServiceDeskUtil.getInstance().getFileAttachmentSize();
						String extension = ServiceDeskUtil.getInstance().getAttachmentConfigParamValue("FileExtensions");
						String message = "sdp.api.attachment.fail.reasons";
						// The message key depends on whether file extensions are configured: blank
						// or whitespace-only extension text selects the size-only key, and
						// anything else keeps the combined key.
						if(extension !=null && !"".equals(extension.trim())){
							message = "sdp.api.attachment.fail.reasons";// Extension and max size fail message will come
						}else{
							message = "sdp.api.attachment.upload.size.failed";// Only max size fail message will come
						}
						StatusMessageForm statusForm = MessageUtil.getInstance().getSDException(message, failedUploads, maxSize).getStatusMessageForm();
						statusForm.setStatusType("operation_failed");
						e.setStatusMessageForm(statusForm);
						// Rethrown with the status attached, so no output or success status is
						// added for this add.
						throw e;
					}else{
						StatusMessageForm statusForm = MessageUtil.getInstance().constructMSGForm("failure", "sdp.common.sendemail.failuremsg");
						statusForm.setStatusType("operation_failed");
						e.setStatusMessageForm(statusForm);
						throw e;
					}
				}
				jsonObject = new JSONObject();
				// The success output holds only the new notification's ID.
				jsonObject.put("id", notificationId);
				apiForm.addOutput(jsonObject);
				StatusMessageForm statusForm = MessageUtil.getInstance().constructMSGForm("success", "sdp.common.mail.successNote");
				statusForm.setStatusType("operation_success");
				apiForm.addOperationStatus("0", statusForm);
			}	
			else {
				StatusMessageForm statusForm = MessageUtil.getInstance().constructMSGForm("error", "sdp.common.operation.autherror");
				statusForm.setStatusType("operation_failed");
				apiForm.addOperationStatus("0", statusForm);
			}
			
		}	
		// Always null, since all results travel on apiForm.
		return null;
	}
	
	private boolean isAuthorizedToPerformOperation(String module, Long moduleId, String  nonLoginKey,String operation ) throws Exception {
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		// In an asset build the method falls straight through to false, so neither GET nor add is
		// authorized there.
		if(!sdUtil.isAssetBuild()) {
			
			if(module.equalsIgnoreCase("requests")) {
				try {
					boolean hasPrivilege = true;
					boolean checkPermission = true;
					// With an HTTP request, an APPROVAL_KEY that identifies an approver bypasses
					// the permission check and marks the form as coming from approval. A key that
					// is given but does not match throws an authorization error. With no key, the
					// permission check runs.
					if(apiForm.getHttpRequest() != null){
						String approvalKey = apiForm.getHttpRequest().getParameter("APPROVAL_KEY");
						
						if(sdpBridge.isApproverOfRequest(moduleId, approvalKey))
						{
							checkPermission = false;
							apiForm.setFromApproval(true);
						}
						else if(approvalKey != null) //approvalKey is there but he is not an approver
						{
							throw messageUtil.constructSDException("sdp.common.operation.autherror");
						}
					}
					else if(apiForm.getForMoveRequest() || apiForm.getSystemUser()  ) //while api moving revoke if there is no gui tenchician found. 
					{
						checkPermission = false;
					}
					
					if(checkPermission)
					{
						hasPrivilege = sdpBridge.checkUserPermission(moduleId);
					}
					
					return hasPrivilege;
				}
				catch(Exception e) {
					// Clears list info on the form before rethrowing, so a failed check leaves
					// none behind.
					apiForm.setListInfoJson(null);
					throw e;
				}
			}
			else {
				Long userId	= null;
				// Uses the same rule as performOperation: USERID applies only when no technician
				// is set; otherwise the technician ID is used, which may itself be null.
				if(apiForm.getTechnicianID() == null && apiForm.getHttpRequest() != null && apiForm.getHttpRequest().getParameter("USERID") != null ) {
					userId = Long.valueOf(apiForm.getHttpRequest().getParameter("USERID")) ;
				}
				else {
					userId = apiForm.getTechnicianID();
				}
				return sdpBridge.hasNotificationAuthorization(operation , userId ,  module ,  nonLoginKey , moduleId);
			}
		}
		return false;
	}
		
	/**
	 * Grants non-login access only for changes that supply both KEY and USERID; every other case
	 * returns FALSE. The HTTP request must be present, since it is dereferenced directly.
	 */
	public Boolean hasNonloginAuthorization(SDPAPIForm apiForm) throws Exception{
		String module   =  apiForm.getParentEntity();
		Long moduleId   =  apiForm.getParentEntityID();
		String nonLoginKey = apiForm.getHttpRequest().getParameter("KEY");
		String userId   = apiForm.getHttpRequest().getParameter("USERID");
		Boolean isAuthorized = Boolean.FALSE;
		if(module.equalsIgnoreCase("changes") && nonLoginKey != null && userId != null) {
			isAuthorized = sdpBridge.hasChangeNonloginAuthorization(nonLoginKey ,  Long.valueOf(userId), moduleId);
		}
		return isAuthorized;
	}
	
	@Override
	public Map<String, String> getFieldTypeMap() throws Exception {
		Map<String, String> attributeToType = new HashMap<String, String>();
		attributeToType.put("from", "ReferEntity_User");
		attributeToType.put("time", "DateTime");
		attributeToType.put("title", "String");
		attributeToType.put("to" ,"String_Array");
		attributeToType.put("cc", "String_Array");
		attributeToType.put("description", "String");
		attributeToType.put("type", "String");
		attributeToType.put("has_attachments", "Boolean");
		attributeToType.put("id", "Integer");
		attributeToType.put("attachments", (String) SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("merged_by", "ReferEntity_User");
		attributeToType.put("recipient", "ReferEntity_User");
		attributeToType.put("merged_on", "DateTime");
		attributeToType.put("sent_time", "DateTime");

		return attributeToType;
	}

	@Override
	public String[] getDefaultFields() throws Exception {
		// Only id is returned when no fields are requested.
		return new String[]{"id"};
	}

	@Override
	public String getAttachmentModuleName() {
		return "Notifications";
	}

	@Override
	public boolean isValidAPIRequest(String requestPath) throws Exception {
		// substring(1) drops the leading slash, so "/changes/7/notifications/15" splits into four
		// parts and is accepted as a single-notification path.
		String[] url = requestPath.substring(1).split("/");
		//"/requests/requestId/notifications" - >['requests', requestId, 'notifications']  
    if (( url.length == 3 || url.length == 4 ) && url[2].equalsIgnoreCase("notifications")) {
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			// Long.parseLong throws NumberFormatException if the parent ID segment is not numeric.
			Long moduleId = Long.parseLong(url[1]);
			if(!sdUtil.isAssetBuild()) {
				// Exactly "add" is checked as add, and every other operation name is checked as
				// view.
				return sdpBridge.isValidEntity(url[0],moduleId, apiForm.getOperationName().equals("add") ? "add" :"view");
			}
		}
		return false;
	}
	
	@Override
	public String getSingularModuleName() throws Exception {
		return "notification";
	}

}
