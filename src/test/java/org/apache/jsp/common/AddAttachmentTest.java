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
 * Needs PostgreSQL (.ci/run). Behind the licence check, as the administrator: the attachment dialog
 * (common/AddAttachment.jsp) opens for a request, and a file posted from it becomes the request's
 * attachment, after which the dialog sends the page back to the request.
 */
public class AddAttachmentTest {

	@Test
	public void aFilePostedFromTheDialogIsTheRequestsAttachment() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String file = "log" + System.nanoTime() + ".txt";
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", "junit-addattach-" + file);
		value("INSERT INTO WorkOrderStates (WORKORDERID) VALUES (?) RETURNING WORKORDERID", wo);
		String path = "/common/AddAttachment.jsp?module=Request&modID=" + wo;
		HttpResponse<String> dialog = BehindLicence.get(http, path);
		assertEquals(dialog.body(), 200, dialog.statusCode());
		assertTrue(dialog.body(), dialog.body().contains("name=\"UploadAttachment\""));

		String b = "----junitboundary";
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"modID\"\r\n\r\n" + wo + "\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"" + file + "\"\r\nContent-Type: text/plain\r\n\r\nseen\r\n"
				+ "--" + b + "--\r\n";
		HttpResponse<String> r;
		try {
			r = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + path))
					.header("Content-Type", "multipart/form-data; boundary=" + b).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
		} finally {
			// the dialog keeps the file under Attachments/Request/<user id>/ in the working directory
			try (Stream<Path> files = Files.walk(Paths.get("Attachments", "Request"))) {
				files.filter(f -> f.endsWith(file)).forEach(f -> f.toFile().delete());
			} catch (IOException e) {
				// nothing was written
			}
		}
		assertEquals(r.body(), 200, r.statusCode());
		assertTrue(r.body(), r.body().contains("/WorkOrder.do?woMode=viewWO&woID=" + wo));
		assertEquals(file, value("SELECT a.ATTACHMENTNAME FROM WorkOrderAttachment w JOIN SDeskAttachment a ON a.ATTACHMENTID = w.ATTACHMENTID"
				+ " WHERE w.WORKORDERID = ?", wo));
		assertEquals(Boolean.TRUE, value("SELECT HASATTACHMENT FROM WorkOrderStates WHERE WORKORDERID = ?", wo));
	}

	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
