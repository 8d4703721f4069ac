/*
 * Reads the outgoing server settings from the database and builds a dedicated JavaMail Session for
 * them. getOutgoingConnection starts from the defaults, then takes the host and TLS flag from the
 * first OutgoingMailServer row and the port, protocol and TLS flag from the MailPortDetails row it
 * points to. It then sets the session properties and, when login is required, an Authenticator
 * with the stored credentials. Each call reads the database again and returns a new instance with
 * its own Session.
 */
package com.calvodex.servicedesk.mail.sender;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.security.Encoder;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;

import java.util.Properties;

/**
 * The outgoing (SMTP) mail server as configured in OutgoingMailServer and MailPortDetails, with
 * the mail session to reach it. With no server configured, mails go to the SMTP server of this
 * machine ("localhost", port 25). Login is used when GlobalConfig SMTPOutgoingMail /
 * REQUIRE_AUTHENTICATION is true, with the name and password of SMTPAuthLoginInfo / PasswordInfo.
 */
public class SenderConnectionMap
{
	/**
	 * Defaults that stay in force when there is no server row, no port row or an empty host name.
	 */
	private String host = "localhost";
	private String alternateHost;
	private Integer portNumber = 25;
	private String protocol = "smtp";
	private Long proxyId;
	private Session session;

	static SenderConnectionMap getOutgoingConnection() throws Exception
	{
		SenderConnectionMap conn = new SenderConnectionMap();
		MailUtilities mailUtil = MailUtilities.getInstance();
		Long serverId = null;
		Object portId = null;
		boolean tls = false;
		DataObject serverDO = mailUtil.getOutgoingMailServerDetails();
		// Only the first OutgoingMailServer row is used.
		if (serverDO != null && serverDO.containsTable("OutgoingMailServer")) {
			Row server = serverDO.getFirstRow("OutgoingMailServer");
			serverId = (Long) server.get("SERVERID");
			String host = (String) server.get("HOSTNAME");
			if (!MailUtilities.isNullOrEmptyString(host)) {
				conn.host = host.trim();
			}
			// The alternate host is kept for getAlternateHost only; the session properties name
			// just the main host.
			conn.alternateHost = (String) server.get("ALTERNATEHOSTNAME");
			portId = server.get("PORTID");
			// Only a stored Boolean true turns TLS on; null or any other value leaves it off.
			tls = Boolean.TRUE.equals(server.get("TLS_ENABLED"));
		}
		// Port details are looked up only when the server row names a PORTID.
		DataObject portDO = portId == null ? null : mailUtil.getMailPortDetails();
		if (portDO != null && portDO.containsTable("MailPortDetails")) {
			Row port = portDO.getRow("MailPortDetails", new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portId, QueryConstants.EQUAL));
			if (port != null) {
				conn.portNumber = ((Number) port.get("PORT")).intValue();
				if (port.get("EMAILTYPE") != null) {
					// Lowercased so that "SMTPS" matches the smtps check below.
					conn.protocol = ((String) port.get("EMAILTYPE")).toLowerCase();
				}
				// TLS is on when either the server row or the port row enables it.
				tls = tls || Boolean.TRUE.equals(port.get("TLSENABLED"));
			}
		}
		Properties props = new Properties();
		// The transport is always "smtp"; SSL for smtps is set through mail.smtp.ssl.enable
		// instead.
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", conn.host);
		props.setProperty("mail.smtp.host", conn.host);
		props.setProperty("mail.smtp.port", conn.portNumber.toString());
		// Both timeouts are 60000 ms, one minute each, for connecting and for socket reads.
		props.setProperty("mail.smtp.connectiontimeout", "60000");
		props.setProperty("mail.smtp.timeout", "60000");
		if (tls) {
			// With starttls.enable, JavaMail upgrades the plain connection with STARTTLS when the
			// server offers it.
			props.setProperty("mail.smtp.starttls.enable", "true");
		}
		if ("smtps".equals(conn.protocol)) {
			// SSL from the first byte on the "smtp" transport, so a switch to the alternate host
			// keeps it.
			props.setProperty("mail.smtp.ssl.enable", "true");
		}
		Authenticator authenticator = null;
		if (isAuthRequired()) {
			// The login is read once here and captured by the Authenticator, so later password
			// changes need a new connection.
			final String[] login = getLogin(serverId);
			props.setProperty("mail.smtp.auth", "true");
			authenticator = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(login[0], login[1]);
				}
			};
		} else {
			props.setProperty("mail.smtp.auth", "false");
		}
		// Session.getInstance makes a new Session instead of the shared default one, so these
		// properties and this authenticator stay with this connection.
		conn.session = Session.getInstance(props, authenticator);
		return conn;
	}

	private static boolean isAuthRequired() throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SMTPOutgoingMail", QueryConstants.EQUAL)
			.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "REQUIRE_AUTHENTICATION", QueryConstants.EQUAL));
		DataObject globalDO = DataAccess.get("GlobalConfig", crit);
		Object value = globalDO.containsTable("GlobalConfig") ? globalDO.getFirstValue("GlobalConfig", "PARAMVALUE") : null;
		// A missing row or any value other than "true", ignoring case, means no login.
		return value != null && Boolean.parseBoolean(value.toString());
	}

	/** The login name and password of the outgoing server. */
	private static String[] getLogin(Long serverId) throws Exception
	{
		// Index 0 holds the login name and index 1 the password; both stay null when there is no
		// server id or no login row.
		String[] login = new String[2];
		if (serverId == null) {
			return login;
		}
		DataObject loginDO = DataAccess.get("SMTPAuthLoginInfo", new Criteria(Column.getColumn("SMTPAuthLoginInfo", "SERVERID"), serverId, QueryConstants.EQUAL));
		if (loginDO.containsTable("SMTPAuthLoginInfo")) {
			Row loginRow = loginDO.getFirstRow("SMTPAuthLoginInfo");
			login[0] = (String) loginRow.get("LOGINNAME");
			DataObject pwdDO = DataAccess.get("PasswordInfo", new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), loginRow.get("PASSWORDID"), QueryConstants.EQUAL));
			if (pwdDO.containsTable("PasswordInfo")) {
				// The stored DOMAINPASSWORD is passed through Encoder.convertFromBase before use;
				// without a PasswordInfo row the password stays null.
				login[1] = Encoder.convertFromBase((String) pwdDO.getFirstValue("PasswordInfo", "DOMAINPASSWORD"));
			}
		}
		return login;
	}

	public Session getSession()
	{
		return session;
	}

	public String getHost()
	{
		return host;
	}

	public String getAlternateHost()
	{
		return alternateHost;
	}

	public Integer getPortNumber()
	{
		return portNumber;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public Long getProxyId()
	{
		return proxyId;
	}
}
