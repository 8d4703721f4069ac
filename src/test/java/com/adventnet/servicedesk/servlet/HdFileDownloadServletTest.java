/*
 * Sets up an attachment end to end and downloads it as the logged-in administrator. A real text
 * file is written under the configured attachment folder for the Request module. A matching
 * SDeskAttachment row carries a relative path and a key. The file is then fetched through
 * HdFileDownloadServlet and through the FileDownload.jsp link, and a wrong key is refused. The
 * finally block removes the row, the file and the folder in that order.
 */
package com.adventnet.servicedesk.servlet;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.Test;

/** An attachment opened from a page's link, as the administrator opens it. */
public class HdFileDownloadServletTest {

	@Test
	public void anAttachmentOpensWithItsKeyOnly() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		File folder = new File(ServiceDeskUtil.getInstance().getAttachmentPath(), "Request" + File.separator + "downloadtest");
		// mkdirs makes the Request and downloadtest levels if they are missing; its result is not
		// checked.
		folder.mkdirs();
		File file = new File(folder, "notes.txt");
		Files.writeString(file.toPath(), "the printer is out of toner");
		// 27 is the byte length of "the printer is out of toner", and ATTACHMENTPATH,
		// "../Request/downloadtest/notes.txt", has to resolve to the file written above for the
		// body check to pass.
		Long id = toLong(row("INSERT INTO SDeskAttachment (ATTACHMENTNAME, ATTACHMENTPATH, ATTACHMENTSIZE, ATTACHMENTKEY) VALUES (?, ?, ?, ?) RETURNING ATTACHMENTID",
				"notes.txt", "../Request/downloadtest/notes.txt", 27, "KEY-OF-THE-TEST").get("ATTACHMENTID"));
		try {
			HttpResponse<String> r = BehindLicence.get(admin, "/servlet/HdFileDownloadServlet?module=Request&ID=" + id + "&KEY=KEY-OF-THE-TEST&delete=false");
			assertEquals(200, r.statusCode());
			assertEquals("the printer is out of toner", r.body());
			// The download names the file in Content-Disposition; a missing header becomes "" and
			// fails the check.
			assertTrue(r.headers().firstValue("Content-Disposition").orElse("").contains("notes.txt"));
			// The same id with a different key answers 404, so the key is required together with
			// the id.
			assertEquals(404, BehindLicence.get(admin, "/servlet/HdFileDownloadServlet?module=Request&ID=" + id + "&KEY=ANOTHER-KEY").statusCode());
			// as the pages of the conversations, approvals and solutions link it (workorder/FileDownload.jsp, with authKey)
			assertEquals("the printer is out of toner", BehindLicence.get(admin, "/workorder/FileDownload.jsp?module=Request&ID=" + id + "&authKey=KEY-OF-THE-TEST").body());
		} finally {
			update("DELETE FROM SDeskAttachment WHERE ATTACHMENTID = ?", id);
			// The file goes first because File.delete removes a directory only when it is empty.
			file.delete();
			folder.delete();
		}
	}
}
