package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.CollectingAlertHandler;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.util.WebConnectionWrapper;
import org.junit.Test;

/** The login page in a browser that runs its scripts. */
public class LoginPageTest {

	/** Login with the form left empty answers with the page's own message (its jserror) and posts nothing. */
	@Test
	public void anEmptyLoginFormIsRefusedWithThePagesMessage() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			List<String> alerts = new ArrayList<String>();
			browser.setAlertHandler(new CollectingAlertHandler(alerts));
			HtmlPage login = browser.getPage(BehindLicence.server() + "/");
			HtmlPage after = login.getElementByName("loginButton").click();
			assertEquals(List.of("Enter the user name and the password."), alerts);
			assertEquals(login.getUrl(), after.getUrl());
		}
	}

	/** A user who opens the login page first (no session yet: its form posts to j_security_check;jsessionid=...) logs in to his home page. */
	@Test
	public void theLoginPageOpenedFirstLogsIn() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HtmlPage login = browser.getPage(BehindLicence.server() + "/Login.jsp");
			login.getHtmlElementById("username").type("administrator");
			login.getHtmlElementById("password").type("administrator");
			HtmlPage home = login.getElementByName("loginButton").click();
			assertEquals(home.getUrl().toString(), "/HomePage.do", home.getUrl().getPath());
		}
	}

	/** A portal id that is no number still gets the login form, not an error. */
	@Test
	public void aPortalIdThatIsNoNumberStillShowsTheLoginForm() throws Exception {
		HttpResponse<String> page = BehindLicence.get(HttpClient.newHttpClient(), "/Login.jsp?portalID=main");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("name=\"loginButton\""));
	}

	/** Credentials passed to the login page are posted as given: a domain login with its backslash, a password with two brackets. */
	@Test
	public void credentialsPassedToTheLoginPageArePostedAsGiven() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			Map<String, String> posted = new HashMap<String, String>();
			new WebConnectionWrapper(browser) {
				@Override
				public WebResponse getResponse(WebRequest request) throws IOException {
					if (request.getUrl().getPath().startsWith("/j_security_check")) {
						for (NameValuePair field : request.getRequestParameters()) {
							posted.put(field.getName(), field.getValue());
						}
					}
					return super.getResponse(request);
				}
			};
			browser.getPage(BehindLicence.server() + "/Login.jsp?username=corp%5Cjane&password=a%3C%3Cb");
			browser.waitForBackgroundJavaScript(5000);
			assertEquals("corp\\jane", posted.get("j_username"));
			assertEquals("a<<b", posted.get("j_password"));
		}
	}
}
