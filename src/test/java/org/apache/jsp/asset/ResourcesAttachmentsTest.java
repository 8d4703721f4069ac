/*
 * Posts a hand-built multipart form straight to the attachment page and reads the outcome from the
 * database through the value helper. The asset row is inserted directly with RETURNING so that its
 * id can be sent as wsID and later used to find the attachment. The uploaded file is deleted from
 * disk in a finally block, so it is removed whether or not the post succeeded and before any
 * assertion runs.
 */
package org.apache.jsp.asset;

import static org.junit.Assert.assertEquals;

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
 * Needs PostgreSQL. Behind the licence check, as the administrator: a file uploaded on an
 * asset's attachment page (module Resource) is stored under a name a file may hold and becomes the
 * asset's attachment.
 */
public class ResourcesAttachmentsTest {

	@Test
	public void aFileUploadedOnTheAttachmentPageIsTheAssetsAttachment() throws Exception {
		HttpClient http = BehindLicence.administrator();
		Object asset = value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", "junit-attach-page-" + System.nanoTime());
		// The same boundary must appear in the Content-Type header below, or the server cannot
		// split the parts.
		String boundary = "----junitboundary";
		// Each part opens with --boundary and CRLF, and the body closes with --boundary--; the
		// file name bill:2?.txt carries a colon and a question mark, which the assertion expects
		// stored as bill_2_.txt.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"module\"\r\n\r\nResource\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"wsID\"\r\n\r\n" + asset + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"pageName\"\r\n\r\nResource Info\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"bill:2?.txt\"\r\nContent-Type: text/plain\r\n\r\npaid\r\n"
				+ "--" + boundary + "--\r\n";
		HttpResponse<String> r;
		try {
			r = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/asset/ResourcesAttachments.jsp"))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
		} finally {
			// the page keeps the file under Attachments/Resource/<user id>/ in the working directory
			try (Stream<Path> files = Files.walk(Paths.get("Attachments", "Resource"))) {
				// Path.endsWith compares whole name elements, so only a file named exactly
				// bill_2_.txt matches.
				files.filter(f -> f.endsWith("bill_2_.txt")).forEach(f -> f.toFile().delete());
			} catch (IOException e) {
				// nothing was written
			}
		}
		// The response body is the assertion message, so a failed upload shows the page's output.
		assertEquals(r.body(), 200, r.statusCode());
		assertEquals("bill_2_.txt", value("SELECT a.ATTACHMENTNAME FROM ResourceAttachment r JOIN SDeskAttachment a ON a.ATTACHMENTID = r.ATTACHMENTID"
				+ " WHERE r.RESOURCEID = ?", asset));
	}

	/**
	 * Binds the values to the 1-based placeholders in order and returns the first column of the
	 * first row, or null when there is none; with PostgreSQL an INSERT ... RETURNING yields a
	 * result set, so it serves for the insert too.
	 */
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
