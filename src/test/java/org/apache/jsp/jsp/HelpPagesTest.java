package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * Behind the licence check, in the MSP edition: the getting started page of the admin home, the About page,
 * the feedback form and the maintenance renewal form are written to their end with their texts.
 */
public class HelpPagesTest {

	@Test
	public void theHelpPagesAreWrittenToTheirEnd() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			// the admin home's link, /jsp/GettingStarted.jsp, is sent to its action
			page(http, "/GettingStarted.do", "Getting Started", "</html>");
			page(http, "/jsp/About.jsp", "Copyright ", "</HTML>");
			page(http, "/jsp/Feedback.jsp", "support@vendor.example", "</html>");
			page(http, "/jsp/AMSRequestForm.jsp", "annual maintenance", "</div></div>");
		} finally {
			BehindLicence.noLicence();
		}
	}

	private static void page(HttpClient http, String path, String text, String end) throws Exception {
		HttpResponse<String> page = BehindLicence.get(http, path);
		assertEquals(path, 200, page.statusCode());
		assertTrue(page.body(), page.body().contains(text) && page.body().trim().endsWith(end));
	}
}
