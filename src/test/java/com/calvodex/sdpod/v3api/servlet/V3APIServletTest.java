/*
 * Exercises the v3 API servlet with two ways of signing in. Requests go through a TECHNICIAN_KEY
 * header on a client with no session, while categories, priorities, profile pictures and reports
 * go through the administrator's logged-in client. Both call overloads build the request the same
 * way, putting input_data in the query string for GET and in a form body for other methods. The
 * key test makes a fresh key for the administrator and deletes it in a finally block, and the
 * picture tests add an SDUserProfile row when none exists and remove only a row they added. Names
 * and subjects carry System.nanoTime() so that reruns do not collide.
 */
package com.calvodex.sdpod.v3api.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.common.util.TechnicianKeyUtil;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: the v3 API at /api/v3 on the running server behind the licence
 * check, with the administrator's technician key (no session), and with a logged-in session.
 */
public class V3APIServletTest {

	/**
	 * One shared client with no cookie handler, so calls through it carry no session and can only
	 * sign in through the key header.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	/**
	 * Sends the call through the shared client that has no session.
	 */
	private static HttpResponse<String> call(String method, String path, String key, JSONObject input) throws Exception {
		return call(HTTP, method, path, key, input);
	}

	/**
	 * A null key leaves out TECHNICIAN_KEY, so the given client alone decides who is signed in.
	 */
	private static HttpResponse<String> call(HttpClient http, String method, String path, String key, JSONObject input) throws Exception {
		// input_data holds the whole JSON, URL-encoded as UTF-8, and a null input gives an empty
		// string.
		String query = input == null ? "" : "input_data=" + URLEncoder.encode(input.toString(), "UTF-8");
		// For a GET with input, the encoded input goes after a ?; a GET without input and the
		// other methods leave the URL as it is.
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path + ("GET".equals(method) && input != null ? "?" + query : "")));
		if (key != null) {
			b.header("TECHNICIAN_KEY", key);
		}
		// The form content type is set on every call, GET included.
		b.header("Content-Type", "application/x-www-form-urlencoded");
		// A GET is sent with no body, since its input already went into the URL.
		b.method(method, "GET".equals(method) ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(query));
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void requestsAddedReadUpdatedListedAndDeletedWithATechnicianKey() throws Exception {
		BehindLicence.server();
		Long loginId = (Long) DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "LOGIN_ID");
		// Drops any keys the administrator already has, so the new key is the only one for this
		// login.
		DataAccess.delete(new Criteria(Column.getColumn("TechnicianKeyDefinition", "LOGIN_ID"), loginId, QueryConstants.EQUAL));
		String key = TechnicianKeyUtil.getInstance().generateTechAPIKey("administrator", null);
		// Stores the generated key against the administrator's LOGIN_ID.
		TechnicianKeyUtil.getInstance().addTechnicianKeyInfo(key, "-1", loginId);
		try {
			requestsThroughTheAPI(key);
		} finally {
			// Removes the administrator's keys again whether or not the API checks passed.
			DataAccess.delete(new Criteria(Column.getColumn("TechnicianKeyDefinition", "LOGIN_ID"), loginId, QueryConstants.EQUAL));
		}
	}

	private void requestsThroughTheAPI(String key) throws Exception {

		// An unknown key is turned away with 401 before any request exists.
		assertEquals(401, call("GET", "/requests", "not-a-key", null).statusCode());
		String subject = "API request " + System.nanoTime();
		// The priority is given by name inside a nested object.
		HttpResponse<String> add = call("POST", "/requests", key, new JSONObject().put("request", new JSONObject().put("subject", subject).put("priority", new JSONObject().put("name", "High"))));
		// The response body is the failure message, so a refused add shows the server's reason.
		assertEquals(add.body(), 201, add.statusCode());
		String id = new JSONObject(add.body()).getJSONObject("request").getString("id");

		JSONObject got = new JSONObject(call("GET", "/requests/" + id, key, null).body()).getJSONObject("request");
		assertEquals(subject, got.getString("subject"));
		// No status was sent, so the new request comes back Open, and its requester is the owner
		// of the key.
		assertEquals("Open", got.getJSONObject("status").getString("name"));
		assertEquals("administrator", got.getJSONObject("requester").getString("name"));
		// the request (no description, not completed) opens in the web view
		assertTrue(BehindLicence.get(BehindLicence.administrator(), "/WorkOrder.do?woMode=viewWO&woID=" + id).body().contains("id=\"requestDetails\""));

		// The status is changed by name to Closed.
		HttpResponse<String> update = call("PUT", "/requests/" + id, key, new JSONObject().put("request", new JSONObject().put("status", new JSONObject().put("name", "Closed"))));
		assertEquals(update.body(), 200, update.statusCode());
		// Closing the request makes the server fill in completed_time.
		assertTrue(new JSONObject(update.body()).getJSONObject("request").has("completed_time"));

		JSONObject listInfo = new JSONObject().put("list_info", new JSONObject().put("search_criteria", new JSONObject().put("field", "subject").put("condition", "is").put("value", subject)));
		// The subject is unique to this run, so the first match of the "is" search must be this
		// request.
		assertEquals(id, new JSONObject(call("GET", "/requests", key, listInfo).body()).getJSONArray("requests").getJSONObject(0).getString("id"));

		HttpResponse<String> unknown = call("POST", "/requests", key, new JSONObject().put("request", new JSONObject().put("subject", "x").put("colour", "red")));
		// An unknown field, colour, is refused with 400 and code 4014 in the first message.
		assertEquals(400, unknown.statusCode());
		assertEquals(4014, new JSONObject(unknown.body()).getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code"));
		HttpResponse<String> noSubject = call("POST", "/requests", key, new JSONObject().put("request", new JSONObject().put("description", "no subject")));
		// Without a subject, the first message names the field subject.
		assertEquals("subject", new JSONObject(noSubject.body()).getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getString("field"));

		assertEquals(200, call("DELETE", "/requests/" + id, key, null).statusCode());
		// Once the request is deleted, reading the same id gives 400.
		assertEquals(400, call("GET", "/requests/" + id, key, null).statusCode());
	}

	@Test
	public void categoriesAndPrioritiesThroughTheLoggedInSession() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "API category " + System.nanoTime();
		// A null key sends no TECHNICIAN_KEY, so the session of the administrator client signs the
		// call in.
		HttpResponse<String> add = call(admin, "POST", "/categories", null, new JSONObject().put("category", new JSONObject().put("name", name)));
		assertEquals(add.body(), 201, add.statusCode());
		String id = new JSONObject(add.body()).getJSONObject("category").getString("id");
		HttpResponse<String> update = call(admin, "PUT", "/categories/" + id, null, new JSONObject().put("category", new JSONObject().put("description", "Printers and scanners")));
		assertEquals("Printers and scanners", new JSONObject(update.body()).getJSONObject("category").getString("description"));
		// Adding a category with a name that is already used gives 4008.
		assertEquals(4008, new JSONObject(call(admin, "POST", "/categories", null, new JSONObject().put("category", new JSONObject().put("name", name))).body())
				.getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code"));
		assertEquals(200, call(admin, "DELETE", "/categories/" + id, null, null).statusCode());

		// The priority's color is given as a hex string.
		HttpResponse<String> priority = call(admin, "POST", "/priorities", null, new JSONObject().put("priority", new JSONObject().put("name", name).put("color", "#aa0000")));
		assertEquals(priority.body(), 201, priority.statusCode());
		String priorityId = new JSONObject(priority.body()).getJSONObject("priority").getString("id");
		// search_fields filters the list by name, and the body is only checked for containing that
		// name.
		assertTrue(call(admin, "GET", "/priorities", null, new JSONObject().put("list_info", new JSONObject().put("search_fields", new JSONObject().put("name", name))))
				.body().contains(name));
		// A priority with only a color and no name gives 4012.
		assertEquals(4012, new JSONObject(call(admin, "POST", "/priorities", null, new JSONObject().put("priority", new JSONObject().put("color", "#aa0000"))).body())
				.getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code"));
		assertEquals(200, call(admin, "DELETE", "/priorities/" + priorityId, null, null).statusCode());
	}

	/** A picture (or another file) posted as multipart form data to /api/v3/profile_pic. */
	private static HttpResponse<String> upload(HttpClient http, String fileName, byte[] content) throws Exception {
		// A boundary with System.nanoTime() in it is unlikely to occur inside the file's bytes.
		String boundary = "----picture" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Opens the single part, the form field named file, with the given file name and
		// octet-stream type; the blank line ends its headers.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		// The boundary followed by -- closes the body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/profile_pic")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void aProfilePictureUploadedShownAndDeletedThroughItsModuleExecutor() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long userId = (Long) DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		Criteria profile = new Criteria(Column.getColumn("SDUserProfile", "USERID"), userId, QueryConstants.EQUAL);
		// Remembers whether the administrator already had a profile row, so the finally block
		// deletes only a row this test added.
		boolean hadProfile = !DataAccess.get("SDUserProfile", profile).isEmpty();
		if (!hadProfile) {
			DataObject row = new WritableDataObject();
			Row r = new Row("SDUserProfile");
			r.set("USERID", userId);
			row.addRow(r);
			DataAccess.add(row);
		}
		try {
			// A text file is turned away with 400.
			assertEquals(400, upload(admin, "notes.txt", "not a picture".getBytes("UTF-8")).statusCode());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 200x150 RGB picture, all black, written as PNG in memory.
			ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", png);
			HttpResponse<String> added = upload(admin, "me.png", png.toByteArray());
			// The body is the failure message, so a refused upload shows why.
			assertEquals(added.body(), 201, added.statusCode());

			HttpResponse<byte[]> shown = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/profile_pic/" + userId)).build(), HttpResponse.BodyHandlers.ofByteArray());
			assertEquals(200, shown.statusCode());
			// The picture served back is 120 pixels wide, not the 200 pixels that were uploaded.
			assertEquals(120, ImageIO.read(new ByteArrayInputStream(shown.body())).getWidth());
			// A user id with no picture gives 400.
			assertEquals(400, BehindLicence.get(admin, "/api/v3/profile_pic/999999999").statusCode());
			// Checked in the same session: the reports list gives query_reports as its filter_by.
			assertEquals("query_reports", new JSONObject(BehindLicence.get(admin, "/api/v3/reports").body()).getJSONObject("list_info").getString("filter_by"));

			// A DELETE on /profile_pic without a user id removes the picture of the signed-in
			// administrator.
			assertEquals(200, admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/profile_pic")).DELETE().build(), HttpResponse.BodyHandlers.ofString()).statusCode());
			// Deleting the picture clears PROFILE_PIC_PATH in the profile row.
			assertNull(DataAccess.get("SDUserProfile", profile).getFirstValue("SDUserProfile", "PROFILE_PIC_PATH"));
		} finally {
			if (!hadProfile) {
				DataAccess.delete(profile);
			}
		}
	}

	/** A grey picture with transparency (a PNG that reads back as a custom image type) is taken like any other. */
	@Test
	public void aGreyPictureWithTransparencyIsTakenAsAProfilePicture() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long userId = (Long) DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		Criteria profile = new Criteria(Column.getColumn("SDUserProfile", "USERID"), userId, QueryConstants.EQUAL);
		boolean hadProfile = !DataAccess.get("SDUserProfile", profile).isEmpty();
		if (!hadProfile) {
			DataObject row = new WritableDataObject();
			Row r = new Row("SDUserProfile");
			r.set("USERID", userId);
			row.addRow(r);
			DataAccess.add(row);
		}
		try {
			// One grey channel plus alpha, one byte each, not premultiplied.
			ComponentColorModel greyAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
			// The raster is made from the colour model itself, so the image has no predefined
			// type.
			BufferedImage grey = new BufferedImage(greyAlpha, greyAlpha.createCompatibleWritableRaster(200, 150), false, null);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(grey, "png", png);
			// Confirms that the PNG reads back as TYPE_CUSTOM, so the upload goes through that
			// case.
			assertEquals(BufferedImage.TYPE_CUSTOM, ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getType());
			HttpResponse<String> added = upload(admin, "me.png", png.toByteArray());
			assertEquals(added.body(), 201, added.statusCode());
			HttpResponse<byte[]> shown = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/profile_pic/" + userId)).build(), HttpResponse.BodyHandlers.ofByteArray());
			assertEquals(200, shown.statusCode());
			// This image is also served back 120 pixels wide.
			assertEquals(120, ImageIO.read(new ByteArrayInputStream(shown.body())).getWidth());
			// Removes the picture; its result is not checked here.
			admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3/profile_pic")).DELETE().build(), HttpResponse.BodyHandlers.ofString());
		} finally {
			if (!hadProfile) {
				DataAccess.delete(profile);
			}
		}
	}
}
