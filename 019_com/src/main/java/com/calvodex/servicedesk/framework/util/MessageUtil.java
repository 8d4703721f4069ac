package com.calvodex.servicedesk.framework.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the status messages (StatusMessageForm) that pages and API responses show, and the
 * service desk exceptions that carry a message key.
 */
public class MessageUtil {

	private static final Logger LOGGER = Logger.getLogger(MessageUtil.class.getName());
	private static final MessageUtil INSTANCE = new MessageUtil();

	/** Status types in the order of their codes (0 success, 1 failed, 2 info, 3 warning). */
	private static final String[] STATUS_TYPES = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
	/** Codes from the most to the least important: a failure outweighs a warning, then info, then success. */
	private static final int[] PRIORITY = {1, 3, 2, 0};

	public static MessageUtil getInstance() {
		return INSTANCE;
	}

	/** The status type for a short name: error/failure/failed, success, info, warning. */
	private String statusTypeFor(String type) {
		if (type == null) {
			return STATUS_TYPES[2];
		}
		String lowerType = type.toLowerCase();
		if (lowerType.startsWith("operation_")) {
			return lowerType;
		}
		if (lowerType.startsWith("err") || lowerType.startsWith("fail")) {
			return STATUS_TYPES[1];
		}
		if (lowerType.startsWith("succ")) {
			return STATUS_TYPES[0];
		}
		if (lowerType.startsWith("warn")) {
			return STATUS_TYPES[3];
		}
		return STATUS_TYPES[2];
	}

	public StatusMessageForm constructMSGForm(String type, String messageKey) {
		StatusMessageForm form = new StatusMessageForm();
		form.setStatusType(statusTypeFor(type));
		form.setMessageKey(messageKey);
		return form;
	}

	public StatusMessageForm constructMSGForm(String type, String messageKey, List params) {
		StatusMessageForm form = constructMSGForm(type, messageKey);
		form.setParamsList(params);
		return form;
	}

	/**
	 * A message of the status code given (e.g. "4002", as the API executors pass it): the first
	 * value is the message, its key or its text; without one the code stands for it.
	 */
	public StatusMessageForm constructMSGForm(String type, String statusCode, Object[] messages) {
		StatusMessageForm form = constructMSGForm(type, messages != null && messages.length > 0 && messages[0] != null ? messages[0].toString() : statusCode);
		form.setStatusCode(statusCode);
		return form;
	}

	/** The code (0-3) of the most important status type in the list; -1 for none. */
	public int getStatusTypeCodeBasedOnPriority(List statusTypes) {
		if (statusTypes == null) {
			return -1;
		}
		for (int code : PRIORITY) {
			if (statusTypes.contains(STATUS_TYPES[code])) {
				return code;
			}
		}
		return -1;
	}

	public ServiceDeskException constructSDException(String messageKey) {
		return new ServiceDeskException(messageKey);
	}

	public ServiceDeskException constructNotAuthorizedSDException() {
		return constructSDException("sdp.common.operation.autherror");
	}

	/** An exception for a message with two values (e.g. the failed uploads and the size limit); its message is the key. */
	public ServiceDeskException getSDException(String messageKey, String firstValue, String secondValue) {
		LOGGER.log(Level.INFO, "{0}: {1}, {2}", new Object[] {messageKey, firstValue, secondValue});
		return new ServiceDeskException(messageKey);
	}

	private StatusMessageForm formFor(Exception e) {
		String key = e instanceof ServiceDeskException && e.getMessage() != null ? e.getMessage() : "sdp.api.unknown.error";
		return constructMSGForm("error", key);
	}

	/** Adds the failure of the operation to the request's status messages. */
	public void handleServiceDeskException(SDRequestWrapper request, Exception e) {
		LOGGER.log(Level.WARNING, "Operation failed", e);
		appendMessageForm(request, formFor(e));
	}

	/**
	 * Adds the status message to those already on the request (attribute StatusMessage): the
	 * first stands alone (the API executors read it back as one), further ones make a list.
	 */
	public void appendMessageForm(SDRequestWrapper request, StatusMessageForm form) {
		Object current = request.getAttribute("StatusMessage");
		if (current == null) {
			request.setAttribute("StatusMessage", form);
			return;
		}
		ArrayList list = new ArrayList();
		if (current instanceof List) {
			list.addAll((List) current);
		} else {
			list.add(current);
		}
		list.add(form);
		request.setAttribute("StatusMessage", list);
	}

	/** Replaces the request's status message with the given (error) message. */
	public void setErorrMessageForm(SDRequestWrapper request, StatusMessageForm form) {
		request.setAttribute("StatusMessage", form);
	}

	/** Records the failure of the API operation on the form. */
	public void handleServiceDeskException(SDPAPIForm apiForm, Exception e) {
		LOGGER.log(Level.WARNING, "API operation failed", e);
		apiForm.addOperationStatus("0", formFor(e));
	}

	/** The v3 API response for input refused because it holds script. */
	public JSONObject getResponseForXSSAttack() {
		JSONObject message = new JSONObject();
		message.put("status_code", 4001);
		message.put("type", "failed");
		message.put("message", "Script content is not allowed in the input");
		JSONObject status = new JSONObject();
		status.put("status_code", 4000);
		status.put("status", "failed");
		status.put("messages", new JSONArray().put(message));
		return new JSONObject().put("response_status", status);
	}
}
