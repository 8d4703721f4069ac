/*
 * Streams a stored attachment file to the browser after finding its SDeskAttachment row by the ID
 * parameter and matching KEY against that row. doGet does the lookup and checks, then passes the
 * file path from AttachmentUtil and the stored name to the static send. Other callers can use send
 * directly. An unknown or deleted row, a key mismatch or a missing file answers 404; any other
 * exception is logged and answers 500.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends an attachment of a request, change, solution ... (SDeskAttachment) to the browser: the
 * pages link it as /servlet/HdFileDownloadServlet?module=Request&ID=attachment id&KEY=attachment
 * key. Only the attachment's own key opens it; an unknown or deleted attachment, a wrong key or a
 * missing file answers 404.
 */
public class HdFileDownloadServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(HdFileDownloadServlet.class.getName());

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			Long attachmentId = toId(request.getParameter("ID"));
			String key = request.getParameter("KEY");
			DataObject attDO = DBUtilities.getInstance().getRows("SDeskAttachment", new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), attachmentId, QueryConstants.EQUAL));
			Row attachment = attDO.getFirstRow("SDeskAttachment");
			// These checks run after the query, so a non-numeric ID reaches the query as a null
			// value and is refused here. KEY must equal the stored ATTACHMENTKEY exactly.
			if (attachmentId == null || attachment == null || Boolean.TRUE.equals(attachment.get("ISDELETED")) || key == null || !key.equals(attachment.get("ATTACHMENTKEY"))) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			send(getServletContext(), request, response, new File(AttachmentUtil.getInstance().getAttachmentPath(attachmentId)), (String) attachment.get("ATTACHMENTNAME"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while sending an attachment", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/** Sends the file of an attachment under its name (workorder/FileDownload.jsp sends a request's or contract's so); a missing file answers 404. */
	public static void send(ServletContext context, HttpServletRequest request, HttpServletResponse response, File file, String name) throws IOException {
		if (!file.isFile()) {
			logger.log(Level.WARNING, "The file of attachment {0} is missing: {1}", new Object[] { name, file });
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The container picks the content type from the attachment's name, not from the file's
		// bytes; a name with no known extension falls back to application/octet-stream.
		String type = context.getMimeType(name);
		response.setContentType(type == null ? "application/octet-stream" : type);
		// AttachmentUtil builds the disposition header from the name and the browser's User-Agent.
		response.setHeader("Content-Disposition", AttachmentUtil.getInstance().getFileName(name, request.getHeader("User-Agent")));
		response.setContentLength((int) file.length());
		// The file is copied in 64 KB chunks, and both streams, including the response stream, are
		// closed afterwards.
		try (InputStream in = new FileInputStream(file); OutputStream out = response.getOutputStream()) {
			byte[] buffer = new byte[65536];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
	}

	private static Long toId(String id) {
		try {
			// Surrounding blanks are trimmed, so " 42 " gives 42; "4a" gives null, which doGet
			// answers with 404.
			return id == null ? null : Long.valueOf(id.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * A POST is served exactly like a GET.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
