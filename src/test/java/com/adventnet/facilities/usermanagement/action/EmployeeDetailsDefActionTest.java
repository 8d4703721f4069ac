/*
 * Each test adds a requester as the administrator and logs in as that requester on a new client.
 * It then switches to the facilities Professional licence and checks pages as the requester sees
 * them, resetting the licence in finally. The first test follows the My Details link found in the
 * header's JSON, checks the request form, then files a request and checks it is absent from the
 * on-hold view. The second test asks for the details page with an empty USER_ID.
 */
package com.adventnet.facilities.usermanagement.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The facilities edition's requester portal: a requester's header has My Details, which opens the
 * requester's own details; the facilities' request form is the requester's own, and the request list offers
 * the requester's views.
 */
public class EmployeeDetailsDefActionTest {

	/**
	 * A base-36 suffix of nanoTime mod one million, so user names and titles differ between runs.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aRequestersMyDetailsTabShowsTheirDetails() throws Exception {
		BehindLicence.server();
		// The email is form-encoded (%40 for @); the details page is expected to show it
		// HTML-escaped as &#x40;.
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=Fay+Portal" + RUN + "&firstName=Fay" + RUN
				+ "&lastName=Portal&email=fay" + RUN + "%40example.test&userName=fay" + RUN + "&userPwd=Fay1pass");
		// A separate CookieManager keeps the requester's session apart from the administrator's,
		// and redirects are not followed.
		HttpClient fay = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(fay, "fay" + RUN, "Fay1pass");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String header = BehindLicence.get(fay, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
			// Captures the url value of the My Details entry. This requires "title" to come
			// directly before "url" in the header's JSON.
			Matcher myDetails = Pattern.compile("\"title\":\"My Details\",\"url\":\"([^\"]+)\"").matcher(header);
			assertTrue(header, myDetails.find());
			String page = BehindLicence.get(fay, myDetails.group(1)).body();
			assertTrue(page, page.contains("Fay" + RUN) && page.contains("fay" + RUN + "&#x40;example.test"));
			// the facilities' new request form names the requester, who cannot name another
			String form = BehindLicence.get(fay, "/FDWorkOrder.do").body();
			// The requester's name is a hidden field, not an input the requester can change.
			assertTrue(form, form.contains("<input type=\"hidden\" name=\"reqName\" value=\"Fay" + RUN + "\">"));
			// a request of theirs, open, is not among their requests on hold, as the list's views name them
			Matcher reqID = Pattern.compile("name=\"reqID\" value=\"(\\d+)\"").matcher(form);
			// The requester's own id comes from the form's hidden reqID and is posted back with
			// the new request.
			assertTrue(reqID.find());
			BehindLicence.post(fay, "/FDWorkOrder.do", "addWO=Save&reqID=" + reqID.group(1) + "&reqName=Fay" + RUN + "&title=Leak" + RUN + "&description=Drips");
			String list = BehindLicence.get(fay, "/FDWorkOrderList.do").body();
			Matcher onHold = Pattern.compile("<a href=\"([^\"]+)\">My Requests on Hold</a>").matcher(list);
			// The on-hold view's href is read from the list rather than built, then requested with
			// a leading "/".
			assertTrue(list, onHold.find());
			String held = BehindLicence.get(fay, "/" + onHold.group(1)).body();
			assertTrue(held, held.contains("id=\"FDRequestsView_TABLE\"") && !held.contains("Leak" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void aBlankUserIdShowsTheUsersOwnDetails() throws Exception {
		BehindLicence.server();
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=Gil+Portal" + RUN + "&firstName=Gil" + RUN
				+ "&lastName=Portal&email=gil" + RUN + "%40example.test&userName=gil" + RUN + "&userPwd=Gil1pass");
		HttpClient gil = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(gil, "gil" + RUN, "Gil1pass");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			// USER_ID is present but empty; the page is still expected to show the logged-in
			// requester's name and email.
			String page = BehindLicence.get(gil, "/EmployeeDetailsDef.do?selectName=Employee&USER_ID=&mydetailstab=requester").body();
			assertTrue(page, page.contains("Gil" + RUN) && page.contains("gil" + RUN + "&#x40;example.test"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
