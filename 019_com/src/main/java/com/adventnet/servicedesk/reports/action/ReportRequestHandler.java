package com.adventnet.servicedesk.reports.action;

import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands a generated report file (PDF, XLS, CSV, HTML) to the browser as a download, as the API
 * sends its attachments (SDPAPIUtil.sendAttachement).
 */
public class ReportRequestHandler {

	/** Sends the exported file as an attachment, named as the file or the request's "fileName". */
	public void sendAttachement(String exportedFile, HttpServletRequest req, HttpServletResponse res) throws Exception {
		SDPAPIUtil.getInstance().sendAttachement(exportedFile, req, res, null, null, null);
	}
}
