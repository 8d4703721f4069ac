package com.adventnet.servicedesk.servlet;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** The tools that work on the database beside the server (ChangeDBServer, ReIndexData) ask it, without a login, whether it runs. */
public class SDServerStatusServletTest {

	@Test
	public void theRunningServerSaysSoWithoutALogin() throws Exception {
		BehindLicence.server();
		assertEquals("ServiceDeskServerRunning", BehindLicence.get(HttpClient.newHttpClient(), "/servlets/SDServerStatusServlet").body());
	}
}
