package com.adventnet.servicedesk.remote.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The Zoom meeting of a request behind the licence check: its page opens with the requester's
 * address and the request's subject; with Zoom not configured (no sign-in to Zoom, a remote
 * service) the start is refused with the administrator's hint.
 */
public class ZoomMeetingActionTest {

	@Test
	public void pageOpensAndAStartWithoutZoomIsRefused() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String page = BehindLicence.get(admin, "/ZoomMeeting.do?woID=5&email=ann@example.com&subject=Printer").body();
		assertTrue(page, page.contains("name=\"targetEmail\" value=\"ann@example.com\"") && page.contains("name=\"woID\" value=\"5\""));
		JSONObject answer = new JSONObject(BehindLicence.post(admin, "/ZoomMeeting.do", "woID=5&targetEmail=ann@example.com&reqSubject=Printer").body());
		assertEquals("failure", answer.getString("status"));
		assertEquals("Configure Zoom first.", answer.getString("message"));
	}
}
