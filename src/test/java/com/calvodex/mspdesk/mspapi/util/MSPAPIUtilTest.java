/*
 * Builds a technician by hand in the auth tables: a user, a login in domain '-', an account under
 * the desk's service and the SDAdmin role. His name holds an ampersand. MSPAPIUtil authenticates
 * him and renders the answer as XML, which a DOM parser then reads; an unescaped ampersand would
 * make the parse fail. The MSP Enterprise licence holds for the call and is reset in finally,
 * where the credential and thread scope are cleared and the user row is deleted.
 */
package com.calvodex.mspdesk.mspapi.util;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Needs PostgreSQL. The MSP edition's AUTH answer in XML: a technician whose name holds
 * an ampersand gets a well-formed answer with his name in it.
 */
public class MSPAPIUtilTest {

	@Test
	public void authAnswerInXMLHoldsANameWithAnAmpersand() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime keeps the name unique, so the first name and the login name match only this
		// run's rows.
		String name = "R&D junitmspapi" + System.nanoTime();
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new Properties());
		long userId = toLong(row("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", name).get("USER_ID"));
		try {
			long loginId = toLong(row("INSERT INTO AaaLogin (USER_ID, NAME, DOMAINNAME) VALUES (?, ?, '-') RETURNING LOGIN_ID", userId, name).get("LOGIN_ID"));
			// The account is tied to the service by its name through INSERT … SELECT; with no such
			// service, no row comes back to read the id from.
			long accountId = toLong(row("INSERT INTO AaaAccount (LOGIN_ID, SERVICE_ID) SELECT ?, SERVICE_ID FROM AaaService WHERE NAME = ? RETURNING ACCOUNT_ID", loginId, "AdventNetServiceDesk").get("ACCOUNT_ID"));
			update("INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID) SELECT ?, ROLE_ID FROM AaaRole WHERE NAME = ?", accountId, "SDAdmin");

			String auth = MSPAPIUtil.getInstance().authenticateUserAndPopulateRoles(name, "xml", null, "-");
			// The whole answer is the message shown when it does not start as an XML document.
			assertEquals(auth, true, auth.startsWith("<?xml"));
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(auth.getBytes("UTF-8")));
			// The technician element's first child holds the text, and the parser returns the
			// ampersand decoded, so it must equal the raw name.
			assertEquals(name, doc.getElementsByTagName("technician").item(0).getFirstChild().getTextContent());
		} finally {
			BehindLicence.noLicence();
			AuthUtil.setUserCredential(null);
			MSPThreadLocal.remove();
			update("DELETE FROM AaaUser WHERE USER_ID = ?", userId);
		}
	}
}
