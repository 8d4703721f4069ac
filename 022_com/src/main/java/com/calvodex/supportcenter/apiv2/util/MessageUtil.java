package com.calvodex.supportcenter.apiv2.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The status messages and failures of the support center's API v2: those of the service desk's
 * framework, a failure carrying the message it is answered with (APIV2Exception).
 */
public class MessageUtil extends com.calvodex.servicedesk.framework.util.MessageUtil {

	private static final Logger LOGGER = Logger.getLogger(MessageUtil.class.getName());
	private static final MessageUtil INSTANCE = new MessageUtil();

	public static MessageUtil getInstance() {
		return INSTANCE;
	}

	public APIV2Exception constructSDException(String messageKey) {
		APIV2Exception exception = new APIV2Exception(messageKey);
		exception.setStatusMessageForm(constructMSGForm("error", messageKey));
		return exception;
	}

	public APIV2Exception constructSDException(String messageKey, List params) {
		APIV2Exception exception = new APIV2Exception(messageKey);
		exception.setStatusMessageForm(constructMSGForm("error", messageKey, params));
		return exception;
	}

	/** The message a failure is answered with: its own, else its key or text. */
	private StatusMessageForm formFor(Exception e) {
		if (e instanceof APIV2Exception && ((APIV2Exception) e).getStatusMessageForm() != null) {
			return ((APIV2Exception) e).getStatusMessageForm();
		}
		return constructMSGForm("error", e instanceof ServiceDeskException && e.getMessage() != null ? e.getMessage() : "sdp.common.error.database.loadingdata");
	}

	/** Records the failure of the call on the form. */
	public void handleAPIV2Exception(APIV2Form apiForm, Exception e) {
		LOGGER.log(Level.FINE, "API v2 call failed", e);
		apiForm.addOperationStatus("0", formFor(e));
	}

	/** Adds the failure to the status messages of the executor's request. */
	public void handleAPIV2Exception(RequestWrapper request, Exception e) {
		LOGGER.log(Level.FINE, "API v2 operation failed", e);
		appendMessageForm(request, formFor(e));
	}
}
