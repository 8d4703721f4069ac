/*
 * Uploads a text file as a multipart POST, attaches it to a new request by updating the request
 * with the attachment's id, then lists it, downloads it through its content URL and deletes it.
 * Uploading and linking are separate steps: an uploaded file is reported as not associated with
 * any entity until the request's update names it. The request is removed at the end.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a file uploaded to /api/v3/attachments (AttachmentHandler), made a
 * request's attachment by the request's update, listed, downloaded and deleted under the request
 * (AttachmentTransformer, AttachmentListener) on the running server behind the licence check.
 */
public class AttachmentHandlerTest {

	@Test
	public void aRequestsAttachmentUploadedListedDownloadedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Attachments " + run)), "request");
		// the module whose folder keeps the file is mandatory
		assertEquals(4012, code(upload(admin, new JSONObject(), "a.txt", "x")));
		// The file name and content carry the run suffix, so the downloaded body can be compared
		// exactly.
		JSONObject attachment = upload(admin, new JSONObject().put("module", "request"), "minutes " + run + ".txt", "Minutes " + run).getJSONObject("attachment");
		assertEquals(false, attachment.getBoolean("is_entity_associated"));

		// Linking works by id only; the upload answer gives the id.
		call(admin, "PUT", "/requests/" + request, "request", new JSONObject().put("attachments", new JSONArray().put(new JSONObject().put("id", attachment.getString("id")))));
		String path = "/requests/" + request + "/attachments";
		JSONArray listed = call(admin, "GET", path, null, null).getJSONArray("attachments");
		assertEquals(1, listed.length());
		// The content URL is relative to the server and is built from the request's attachment
		// path plus the attachment id and /download.
		assertEquals("/api/v3" + path + "/" + attachment.getString("id") + "/download", listed.getJSONObject(0).getString("content_url"));
		assertTrue(call(admin, "GET", "/requests/" + request, null, null).getJSONObject("request").getBoolean("has_attachments"));
		// content_url already starts with /api/v3, so only the server's base address is put in
		// front of it; the body is read as a string to compare with what was uploaded.
		HttpResponse<String> file = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + listed.getJSONObject(0).getString("content_url"))).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("Minutes " + run, file.body());

		// Deleting an attachment id that no row has answers 4007.
		assertEquals(4007, code(call(admin, "DELETE", path + "/" + Long.MAX_VALUE, null, null)));
		call(admin, "DELETE", path + "/" + attachment.getString("id"), null, null);
		// After the delete, the request's attachment list is empty.
		assertEquals(0, call(admin, "GET", path, null, null).getJSONArray("attachments").length());
		call(admin, "DELETE", "/requests/" + request, null, null);
	}

	/** The answer of a multipart POST of /api/v3/attachments: input_data {attachment: record} and the file. */
	private static JSONObject upload(HttpClient http, JSONObject record, String fileName, String content) throws Exception {
		// A per-call boundary, so that it cannot match text already in the content.
		String boundary = "----upload" + System.nanoTime();
		// Two form parts, each opened by --boundary and CRLF: input_data holds the JSON record
		// wrapped under "attachment", and file holds the content as text/plain. The body closes
		// with --boundary--.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"input_data\"\r\n\r\n" + new JSONObject().put("attachment", record)
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n"
				+ content + "\r\n--" + boundary + "--\r\n";
		// The answer is parsed as JSON whatever its HTTP status, so callers read error codes from
		// the body.
		return new JSONObject(http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/attachments"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString()).body());
	}
}
