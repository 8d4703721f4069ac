/*
 * Exercises the version 1 API end to end over one shared client. A technician key from
 * /sdpapi/auth is sent as TECHNICIAN_KEY with each later call. The workorder id parsed from the
 * XML answer to ADD_REQUEST then addresses the GET, EDIT, CLOSE and DELETE calls under
 * /request/{id}. Calls without format=json answer in XML and are checked by substring; calls with
 * format=json are unwrapped to their operation object.
 */
package com.calvodex.servicedesk.sdpapi.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: the SDP API version 1 at /sdpapi on the running server behind the
 * licence check: the technician's key from /sdpapi/auth, then a request added (XML), read and
 * edited (JSON), closed; a wrong key, a request without subject and a GET_REQUEST without id are
 * refused.
 */
public class SDPAPIServletTest {

	/**
	 * The client carries no login session. Every call authenticates through the key in its form
	 * instead.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	private static String call(String path, String form) throws Exception {
		return BehindLicence.post(HTTP, "/sdpapi" + path, form).body();
	}

	/**
	 * INPUT_DATA carries XML or JSON, so it is form-encoded to keep characters such as <, & and
	 * quotes intact in the body.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static JSONObject operation(String json) {
		return new JSONObject(json).getJSONObject("operation");
	}

	@Test
	public void requestAddedViewedEditedAndClosedWithTheTechnicianKey() throws Exception {
		JSONObject auth = operation(call("/auth", "username=administrator&password=administrator&format=json"));
		String key = auth.getJSONObject("details").getJSONObject("auth").getString("techniciankey");

		String subject = "v1 request " + System.nanoTime();
		String added = call("/request", "OPERATION_NAME=ADD_REQUEST&TECHNICIAN_KEY=" + key + "&INPUT_DATA=" + enc("<Operation><Details><parameter><name>subject</name><value>"
				+ subject + "</value></parameter><parameter><name>priority</name><value>High</value></parameter></Details></Operation>"));
		assertTrue(added, added.contains("<status>Success</status>"));
		// (?s) lets .* run across the XML's line breaks, and the whole answer is replaced by the
		// captured digits. Without a match, replaceAll returns the answer unchanged.
		String id = added.replaceAll("(?s).*<name>workorderid</name><value>(\\d+)</value>.*", "$1");

		JSONObject got = operation(call("/request/" + id, "OPERATION_NAME=GET_REQUEST&format=json&TECHNICIAN_KEY=" + key));
		assertEquals(subject, got.getJSONObject("details").getString("subject"));
		assertEquals("High", got.getJSONObject("details").getString("priority"));

		JSONObject edited = operation(call("/request/" + id, "OPERATION_NAME=EDIT_REQUEST&format=json&TECHNICIAN_KEY=" + key + "&INPUT_DATA="
				+ enc("{\"operation\":{\"details\":{\"priority\":\"Low\"}}}")));
		assertEquals("Low", edited.getJSONObject("details").getString("priority"));

		JSONObject closed = operation(call("/request/" + id, "OPERATION_NAME=CLOSE_REQUEST&format=json&TECHNICIAN_KEY=" + key + "&INPUT_DATA="
				+ enc("{\"operation\":{\"details\":{\"closeAccepted\":\"Accepted\",\"closeComment\":\"Fixed\"}}}")));
		assertEquals("Closed", closed.getJSONObject("details").getString("status"));
		// A second CLOSE_REQUEST on the request closed just above, sent without INPUT_DATA, must
		// report Failed in its result.
		assertEquals("Failed", operation(call("/request/" + id, "OPERATION_NAME=CLOSE_REQUEST&format=json&TECHNICIAN_KEY=" + key)).getJSONObject("result").getString("status"));

		String wrongKey = call("/request/" + id, "OPERATION_NAME=GET_REQUEST&TECHNICIAN_KEY=not-a-key");
		assertTrue(wrongKey, wrongKey.contains("<status>Failed</status>") && wrongKey.contains("Authentication failed"));
		String noSubject = call("/request", "OPERATION_NAME=ADD_REQUEST&TECHNICIAN_KEY=" + key + "&INPUT_DATA=" + enc("<Operation><Details><description>x</description></Details></Operation>"));
		assertTrue(noSubject, noSubject.contains("Mandatory fields are missing : subject"));
		// GET_REQUEST on /request with no id in the path is refused as an invalid operation.
		String noId = call("/request", "OPERATION_NAME=GET_REQUEST&TECHNICIAN_KEY=" + key);
		assertTrue(noId, noId.contains("<status>Failed</status>") && noId.contains("Invalid operation specified"));
		assertTrue(call("/request/" + id, "OPERATION_NAME=DELETE_REQUEST&TECHNICIAN_KEY=" + key).contains("<status>Success</status>"));
	}
}
