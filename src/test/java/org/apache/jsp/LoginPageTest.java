package org.apache.jsp;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.util.ArrayList;
import java.util.List;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.CollectingAlertHandler;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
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
}
