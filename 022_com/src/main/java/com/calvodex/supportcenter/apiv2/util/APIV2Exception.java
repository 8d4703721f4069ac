package com.calvodex.supportcenter.apiv2.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

/**
 * A failure of a call of the support center's API v2, with the status message the caller is
 * answered with (MessageUtil.handleAPIV2Exception).
 */
public class APIV2Exception extends ServiceDeskException {

	private StatusMessageForm statusMessageForm;

	public APIV2Exception() {
		super();
	}

	public APIV2Exception(String message) {
		super(message);
	}

	public StatusMessageForm getStatusMessageForm() {
		return statusMessageForm;
	}

	public void setStatusMessageForm(StatusMessageForm statusMessageForm) {
		this.statusMessageForm = statusMessageForm;
	}

	/** The call names no business unit (business_unit or business_unit_id) the caller may use. */
	public static void throwBusinessUnitError(Long deptId) throws APIV2Exception {
		if (deptId == null) {
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.businessunit.required");
		}
	}
}
