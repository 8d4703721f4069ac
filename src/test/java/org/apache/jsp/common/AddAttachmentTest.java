/*
 * Inserts a request (a WorkOrder and its WorkOrderStates row) directly, then posts files to the
 * attachment dialog as hand-built multipart bodies. Each upload is checked through the reply's
 * link back to the request and through the attachment, state and history tables. Files the dialog
 * writes under Attachments/Request are deleted in finally blocks. The value helper runs one
 * parameterised query and gives back the first column of its first row.
 */
package org.apache.jsp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the attachment dialog
 * (common/AddAttachment.jsp) opens for a request, and a file posted from it becomes the request's
 * attachment, after which the dialog sends the page back to the request.
 */
public class AddAttachmentTest {

	@Test
	public void aFilePostedFromTheDialogIsTheRequestsAttachment() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String file = "log" + System.nanoTime() + ".txt";
		// RETURNING turns the INSERT into a query, which value needs because it reads a result
		// set.
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", "junit-addattach-" + file);
		// The states row is needed because the test later reads HASATTACHMENT from it.
		value("INSERT INTO WorkOrderStates (WORKORDERID) VALUES (?) RETURNING WORKORDERID", wo);
		String path = "/common/AddAttachment.jsp?module=Request&modID=" + wo;
		HttpResponse<String> dialog = BehindLicence.get(http, path);
		assertEquals(dialog.body(), 200, dialog.statusCode());
		assertTrue(dialog.body(), dialog.body().contains("name=\"UploadAttachment\""));

		// Multipart parts are separated by "--" plus the boundary on CRLF lines, and the body ends
		// with "--" plus the boundary plus "--". The boundary must not occur in any part's
		// content.
		String boundary = "----junitboundary";
		// There are two parts: modID, and the file itself, named by the run's file name, whose
		// content is "seen".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"modID\"\r\n\r\n" + wo + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"" + file + "\"\r\nContent-Type: text/plain\r\n\r\nseen\r\n"
				+ "--" + boundary + "--\r\n";
		HttpResponse<String> r;
		try {
			// The post goes to the same path with its query string, so module and modID also reach
			// the page from the URL.
			r = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + path))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
		} finally {
			// the dialog keeps the file under Attachments/Request/<user id>/ in the working directory
			try (Stream<Path> files = Files.walk(Paths.get("Attachments", "Request"))) {
				// Path.endsWith(String) compares whole name elements, so only a file named exactly
				// `file` is deleted, not one whose name merely ends in the same characters.
				files.filter(f -> f.endsWith(file)).forEach(f -> f.toFile().delete());
			} catch (IOException e) {
				// nothing was written
			}
		}
		// The status is checked only after the cleanup, so the files are removed even when send
		// throws.
		assertEquals(r.body(), 200, r.statusCode());
		assertTrue(r.body(), r.body().contains("/WorkOrder.do?woMode=viewWO&woID=" + wo));
		assertEquals(file, value("SELECT a.ATTACHMENTNAME FROM WorkOrderAttachment w JOIN SDeskAttachment a ON a.ATTACHMENTID = w.ATTACHMENTID"
				+ " WHERE w.WORKORDERID = ?", wo));
		// The request's state row is marked as having an attachment.
		assertEquals(Boolean.TRUE, value("SELECT HASATTACHMENT FROM WorkOrderStates WHERE WORKORDERID = ?", wo));
	}

	@Test
	public void aSecondFileOfTheSameNameIsRecordedAsANewAttachment() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String stem = "twice" + System.nanoTime();
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", "junit-addattach-" + stem);
		value("INSERT INTO WorkOrderStates (WORKORDERID) VALUES (?) RETURNING WORKORDERID", wo);
		String path = "/common/AddAttachment.jsp?module=Request&modID=" + wo;
		try {
			// The same file name is uploaded twice to the same request.
			for (int i = 0; i < 2; i++) {
				HttpResponse<String> r = upload(http, path, wo, stem + ".txt");
				assertTrue(r.body(), r.body().contains("/WorkOrder.do?woMode=viewWO&woID=" + wo));
			}
		} finally {
			try (Stream<Path> files = Files.walk(Paths.get("Attachments", "Request"))) {
				// startsWith(stem) is used, so the renamed second copy twiceN(1).txt is deleted
				// along with the first.
				files.filter(f -> f.getFileName().toString().startsWith(stem)).forEach(f -> f.toFile().delete());
			} catch (IOException e) {
				// nothing was written
			}
		}
		// the second file is kept as twiceN(1).txt beside the first, and the history tells of two added files
		assertEquals(2L, value("SELECT COUNT(*) FROM WorkOrderAttachment WHERE WORKORDERID = ?", wo));
		// Each upload must add its own CREATE history entry with an ATTACHMENT diff.
		assertEquals(2L, value("SELECT COUNT(*) FROM WorkOrderHistory h JOIN WorkOrderHistoryDiff d ON d.HISTORYID = h.HISTORYID"
				+ " WHERE h.WORKORDERID = ? AND h.OPERATION = 'CREATE' AND d.COLUMNNAME = 'ATTACHMENT'", wo));
		// The newest history entry (highest HISTORYID) names the renamed copy with its size. The
		// content "seen." is 5 bytes, which gives "(5B)".
		assertEquals(stem + "(1).txt(5B)", value("SELECT d.CURRENT_VALUE FROM WorkOrderHistory h JOIN WorkOrderHistoryDiff d ON d.HISTORYID = h.HISTORYID"
				+ " WHERE h.WORKORDERID = ? AND d.COLUMNNAME = 'ATTACHMENT' ORDER BY h.HISTORYID DESC LIMIT 1", wo));
	}

	/**
	 * Posts one multipart upload and fails unless the reply is 200. Its file content "seen." is
	 * five bytes, which the size check above relies on.
	 */
	private static HttpResponse<String> upload(HttpClient http, String path, Object wo, String file) throws Exception {
		String boundary = "----junitboundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"modID\"\r\n\r\n" + wo + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"" + file + "\"\r\nContent-Type: text/plain\r\n\r\nseen.\r\n"
				+ "--" + boundary + "--\r\n";
		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + path))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(r.body(), 200, r.statusCode());
		return r;
	}

	/**
	 * Parameters are bound 1-based in the given order. The result is null when no row comes back.
	 * executeQuery throws for a statement that returns no result set, so inserts must use
	 * RETURNING.
	 */
	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// On PostgreSQL a COUNT(*) comes back as a Long, which is why the counts are
				// compared with 2L.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
