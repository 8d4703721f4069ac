/*
 * Handles the upload of one scan file. A request without checkSubmit only shows the page.
 * Otherwise the file is checked for content, parsed into a DOM document and handed to XMLUtil's
 * discovery. Each outcome sets operation_success or operation_failed with a localized message, and
 * every path forwards to importWSDetails.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.form.ImportWindowsWSForm;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.w3c.dom.Document;

/**
 * The stand-alone audit (asset/ImportWSDetails.jsp): the scan file a workstation's audit script
 * wrote (ae_scan.vbs and its Linux, Mac and HP-UX siblings) is discovered as XML data
 * (XMLUtil.discoverNode). Without a submit the page is shown.
 */
public class ImportWindowsWSAction extends Action
{
	private static Logger logger = Logger.getLogger(ImportWindowsWSAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ImportWindowsWSForm iwsf = (ImportWindowsWSForm) form;
		// checkSubmit is null when the form field was not sent, so the page is being opened rather
		// than submitted.
		if (iwsf.getCheckSubmit() == null) {
			return mapping.findForward("importWSDetails");
		}
		SDResourceBundle bnd = new SDResourceBundle(request);
		FormFile file = iwsf.getTheFile();
		// An absent or zero-byte upload stops here, before any parsing.
		if (file == null || file.getFileSize() == 0) {
			request.setAttribute("operation_failed", bnd.getString("ae.asset.statalone.audit.locatefile"));
			return mapping.findForward("importWSDetails");
		}
		Document doc = null;
		InputStream in = file.getInputStream();
		// The upload stream is closed in finally, so it is released both after a good parse and
		// when an unparsable file returns early.
		try {
			doc = XMLUtil.parseAndCreateDocument(in, true);
		} catch (Exception e) {
			logger.log(Level.INFO, "The scan file {0} is no XML document: {1}", new Object[] {file.getFileName(), e.toString()});
			request.setAttribute("operation_failed", bnd.getString("sdp.admin.importwsdetails.invalidfile"));
			return mapping.findForward("importWSDetails");
		} finally {
			in.close();
		}
		try {
			XMLUtil.getInstance().discoverNode(doc, "Standalone audit");
			request.setAttribute("operation_success", bnd.getString("sdp.admin.importwsdetails.success"));
		} catch (Exception e) {
			logger.log(Level.INFO, "The scan file {0} was not imported: {1}", new Object[] {file.getFileName(), e.toString()});
			// The exception's message is appended to the localized text; an exception without a
			// message adds the word null.
			request.setAttribute("operation_failed", bnd.getString("sdp.admin.importwsdetails.fullscan.error") + " " + e.getMessage());
		}
		return mapping.findForward("importWSDetails");
	}
}
