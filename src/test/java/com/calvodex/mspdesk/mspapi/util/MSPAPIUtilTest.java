package com.calvodex.mspdesk.mspapi.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Needs PostgreSQL (.ci/run). The MSP edition's AUTH answer in XML: a technician whose name holds
 * an ampersand gets a well-formed answer with his name in it.
 */
public class MSPAPIUtilTest {

	@Test
	public void authAnswerInXMLHoldsANameWithAnAmpersand() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "R&D junitmspapi" + System.nanoTime();
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new Properties());
		long userId = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", name);
		try {
			long loginId = id("INSERT INTO AaaLogin (USER_ID, NAME, DOMAINNAME) VALUES (" + userId + ", ?, '-') RETURNING LOGIN_ID", name);
			long accountId = id("INSERT INTO AaaAccount (LOGIN_ID, SERVICE_ID) SELECT " + loginId + ", SERVICE_ID FROM AaaService WHERE NAME = ? RETURNING ACCOUNT_ID", "AdventNetServiceDesk");
			id("INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID) SELECT " + accountId + ", ROLE_ID FROM AaaRole WHERE NAME = ? RETURNING ROLE_ID", "SDAdmin");

			String auth = MSPAPIUtil.getInstance().authenticateUserAndPopulateRoles(name, "xml", null, "-");
			assertEquals(auth, true, auth.startsWith("<?xml"));
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(auth.getBytes("UTF-8")));
			assertEquals(name, doc.getElementsByTagName("technician").item(0).getFirstChild().getTextContent());
		} finally {
			BehindLicence.noLicence();
			AuthUtil.setUserCredential(null);
			MSPThreadLocal.remove();
			id("DELETE FROM AaaUser WHERE USER_ID = " + userId + " RETURNING USER_ID");
		}
	}

	private static long id(String sql, String... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		}
	}
}
