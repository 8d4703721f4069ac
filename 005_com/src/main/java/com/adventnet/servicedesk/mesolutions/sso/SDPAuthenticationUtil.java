package com.adventnet.servicedesk.mesolutions.sso;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Single sign-on tickets for the plugins shown inside the product (Desktop Central, MDM): a logged-in
 * session gets one ticket, the plugin URLs carry it, the plugin server hands it back to
 * validateTicket to learn who the user is, and the ticket ends with the session (removeSession).
 */
public class SDPAuthenticationUtil
{
	private static final Logger LOGGER = Logger.getLogger(SDPAuthenticationUtil.class.getName());
	private static final SecureRandom RANDOM = new SecureRandom();
	private static SDPAuthenticationUtil instance;

	/** HTTP session id to its ticket. */
	private final Map<String, String> sessionTickets = new ConcurrentHashMap<String, String>();
	/** Ticket to the user it stands for (loginName, domainName, sessionId). */
	private final Map<String, Properties> tickets = new ConcurrentHashMap<String, Properties>();

	public static synchronized SDPAuthenticationUtil getInstance()
	{
		if (instance == null) {
			instance = new SDPAuthenticationUtil();
		}
		return instance;
	}

	/** A ticket for the user logged in on this request's session, unless the session has one. */
	public void createAuthendicationTicket(HttpServletRequest request, HttpServletResponse response)
	{
		Credential credential = AuthUtil.getUserCredential();
		String loginName = credential != null ? credential.getLoginName() : request.getRemoteUser();
		String domainName = credential != null ? credential.getDomainName() : null;
		checkAndCreateTicket(request, response, loginName, domainName);
	}

	/** A ticket for the user on this request's session, unless the session has one already; none without a user. */
	public void checkAndCreateTicket(HttpServletRequest request, HttpServletResponse response, String loginName, String domainName)
	{
		if (loginName == null) {
			LOGGER.log(Level.FINE, "No logged-in user: no plugin ticket made");
			return;
		}
		String sessionId = request.getSession().getId();
		if (sessionTickets.containsKey(sessionId)) {
			return;
		}
		byte[] randomBytes = new byte[20];
		RANDOM.nextBytes(randomBytes);
		StringBuilder ticket = new StringBuilder();
		for (byte x : randomBytes) {
			ticket.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
		}
		Properties user = new Properties();
		user.setProperty("loginName", loginName);
		if (domainName != null && domainName.length() > 0 && !"-".equals(domainName)) {
			user.setProperty("domainName", domainName);
		}
		user.setProperty("sessionId", sessionId);
		tickets.put(ticket.toString(), user);
		sessionTickets.put(sessionId, ticket.toString());
	}

	/** The plugin URL with the session's ticket appended as "ticket=…"; unchanged when the session has none. */
	public String appendTicketToPluginURL(String finalURL, String sessionID)
	{
		String ticket = sessionID == null ? null : sessionTickets.get(sessionID);
		if (ticket == null) {
			return finalURL;
		}
		try {
			return finalURL + (finalURL.indexOf('?') >= 0 ? "&" : "?") + "ticket=" + URLEncoder.encode(ticket, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * What the plugin server learns from a ticket: "status" is "valid" with the user's loginName (and
	 * domainName) for a live ticket, else "invalid".
	 */
	public Properties validateTicket(String ticket)
	{
		Properties result = new Properties();
		Properties user = ticket == null ? null : tickets.get(ticket);
		if (user == null) {
			result.setProperty("status", "invalid");
			return result;
		}
		result.setProperty("status", "valid");
		result.setProperty("loginName", user.getProperty("loginName"));
		if (user.getProperty("domainName") != null) {
			result.setProperty("domainName", user.getProperty("domainName"));
		}
		return result;
	}

	/** Ends the session's ticket; returns it, or null when the session had none. */
	public String removeSession(String sessionId)
	{
		String ticket = sessionId == null ? null : sessionTickets.remove(sessionId);
		if (ticket != null) {
			tickets.remove(ticket);
		}
		return ticket;
	}
}
