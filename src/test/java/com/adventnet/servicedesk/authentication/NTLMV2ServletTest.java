package com.adventnet.servicedesk.authentication;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** The NTLM single sign-on's return (/ntlmv2) when SSO is off: the login page marks the session to skip NTLM and the servlet sends the browser on to the home page. */
public class NTLMV2ServletTest {

	@Test
	public void withSsoOffTheSessionSkipsNtlmAndGoesToTheIndexPage() throws Exception {
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.get(http, "/Login.jsp");
		BehindLicence.login(http, "administrator", "administrator");
		HttpResponse<String> answer = BehindLicence.get(http, "/ntlmv2?redirectURL=HomePage.do");
		assertEquals(302, answer.statusCode());
		assertEquals("/jsp/index.jsp?SkipNV2Filter=true", answer.headers().firstValue("Location").get().replaceFirst("^https?://[^/]+", ""));
		// and the index page sends on to the home page
		answer = BehindLicence.get(http, "/jsp/index.jsp?SkipNV2Filter=true");
		assertEquals("/HomePage.do", answer.headers().firstValue("Location").get().replaceFirst("^https?://[^/]+", ""));
	}
}
