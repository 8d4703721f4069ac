/*
 * Checks a plugin ticket's life cycle with SDPAuthenticationUtil's shared instance. Two dynamic
 * proxies implement the servlet session and request: the session answers only getId, the request
 * only getSession and getRemoteUser, and every other call returns null. A ticket is made for the
 * session, read back from the URL it is appended to, validated, and then dropped with the session.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Plugin single sign-on: the ticket made for a logged-in session rides on the plugin URL, the plugin
 * server's validation of it names the user, and it stops working once the session ends.
 */
public class SDPAuthenticationUtilTest {

	@Test
	public void ticketOfSessionNamesUserUntilSessionEnds() throws Exception {
		// A unique session id matters because the instance is shared and its tickets are looked up
		// by session id.
		final String sessionId = "session-" + System.nanoTime();
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> method.getName().equals("getId") ? sessionId : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSession")) {
						return session;
					}
					return method.getName().equals("getRemoteUser") ? "jdoe" : null;
				});
		SDPAuthenticationUtil sso = SDPAuthenticationUtil.getInstance();
		sso.createAuthendicationTicket(request, null);

		String url = sso.appendTicketToPluginURL("http://localhost:8020/dc.do?integrationMode=true", sessionId);
		assertTrue(url.startsWith("http://localhost:8020/dc.do?integrationMode=true&ticket="));
		// indexOf plus 7, the length of ticket=, leaves the ticket, which ends the URL.
		String ticket = url.substring(url.indexOf("ticket=") + 7);
		Properties user = sso.validateTicket(ticket);
		assertEquals("valid", user.getProperty("status"));
		assertEquals("jdoe", user.getProperty("loginName"));

		// removeSession returns the ticket it drops and null the second time. After that, the URL
		// is returned unchanged.
		assertEquals(ticket, sso.removeSession(sessionId));
		assertEquals("invalid", sso.validateTicket(ticket).getProperty("status"));
		assertNull(sso.removeSession(sessionId));
		assertEquals("http://localhost:8020/x", sso.appendTicketToPluginURL("http://localhost:8020/x", sessionId));
	}
}
