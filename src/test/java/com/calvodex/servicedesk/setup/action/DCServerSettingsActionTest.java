/*
 * Drives the endpoint manager's server-settings action over HTTP as the administrator in three
 * ways: a settings round trip (a refused blank key, then save, show and remove), a mail-settings
 * sync checked by a local HTTP server that records what it receives, and the setup wizard's step
 * into the settings page. Each test that changes stored state reads the plugin option first. In a
 * finally block it then removes the product entry and its Associated_Applications row and restores
 * that option, so a failed assertion leaves no integration behind. syncMailSettings serves two
 * tests and returns the received URI, the received body and the page's reply in one three-slot
 * array.
 */
package com.calvodex.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.dc.EndpointManagerServer;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The endpoint manager's server settings from the unjoined endpoint manager page's link, behind the
 * licence check, against the endpoint manager's stand-in: saved and shown again, an empty API key
 * refused by the server (nothing saved), then removed.
 */
public class DCServerSettingsActionTest {

	@Test
	public void theServerSettingsAreSavedShownAndRemoved() throws Exception {
		// Called before any request. The browser test further down joins its result with a path,
		// so it yields the server's base address, which is unused here.
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		EndpointManagerServer endpointManager = new EndpointManagerServer();
		// The port comes from the running endpoint manager so the saved settings point at it. As a
		// string it is spliced into the form bodies and into the value the page must echo back.
		String port = String.valueOf(endpointManager.getPort());
		// Read before anything changes so the finally block can put it back, since the save below
		// sends showDCMenu=true.
		String pluginMode = DCUtil.getDCPluginOption();
		try {
			// The wizard's forward must render the settings form, and finding the serverName input
			// is the check.
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=dcServerSettings").body();
			assertTrue(page, page.contains("name=\"serverName\""));

			// Same host, port and protocol as the successful save further down, differing only in
			// a blank apiKey, so the refusal can be pinned on the key alone.
			String refused = BehindLicence.post(admin, "/DCServerSettings.do", "save=save&serverName=localhost&serverPort=" + port + "&serverProtocol=http&apiKey=").body();
			assertTrue(refused, refused.contains("isAIKeyValid:'false'"));
			// Checked against the stored product info rather than the reply, so a refusal that
			// still persisted the settings would fail here.
			assertFalse(ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral"));

			String saved = BehindLicence.post(admin, "/DCServerSettings.do", "save=save&serverName=localhost&serverPort=" + port + "&serverProtocol=http&apiKey=dc-key&showDCMenu=true").body();
			assertEquals("<Result>Success</Result>", saved.trim());
			// A plain GET of the same action renders the saved values back into the form.
			String shown = BehindLicence.get(admin, "/DCServerSettings.do").body();
			// Each value is matched as an attribute string, so the port matches whatever port the
			// endpoint manager was bound to.
			assertTrue(shown, shown.contains("name=\"serverName\" value=\"localhost\"") && shown.contains("value=\"" + port + "\"") && shown.contains("value=\"dc-key\""));
			assertTrue(shown, shown.contains("name=\"showDCMenu\" value=\"true\" checked"));

			// remove=remove alone, with no other fields, clears the integration. The check after
			// it reads the stored state rather than the reply.
			assertEquals("<Result>Success</Result>", BehindLicence.post(admin, "/DCServerSettings.do", "remove=remove").body().trim());
			assertFalse(ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral"));
		} finally {
			// Runs even after a failed assertion: the product info, then its
			// Associated_Applications row by name, then the plugin option read at the start, so
			// later tests start unintegrated.
			ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), "DesktopCentral", QueryConstants.EQUAL));
			DCUtil.addOrUpdateDCPluginOption(pluginMode);
			// Stopped in the finally so its port is released even when an assertion fails.
			endpointManager.stop();
		}
	}

	/** The mail server's settings synchronized to the endpoint manager go in the body of the request, its SMTP password not in the address. */
	@Test
	public void theMailSettingsAreSentInTheBodyNotInTheAddress() throws Exception {
		// Slot 0 is the URI the plugin servlet saw, slot 1 its request body, slot 2 the settings
		// page's reply.
		String[] received = syncMailSettings("success");
		assertEquals("<Result>Success</Result>", received[2].trim());
		// The query string must carry no smtp parameter, which keeps the SMTP password out of the
		// address.
		assertFalse(received[0], received[0].contains("smtp"));
		assertTrue(received[1], received[1].contains("action=updateMailSettings") && received[1].contains("smtpHost=mail.example.test")
				&& received[1].contains("smtpPassword=smtp-secret"));
	}

	/** The endpoint manager refusing the mail server's settings is shown as a failure. */
	@Test
	public void mailSettingsRefusedByTheEndpointManagerAreAFailure() throws Exception {
		// Only the status attribute in the servlet's XML differs from the success case, which ties
		// the page's result to that attribute.
		assertEquals("<Result>Failure</Result>", syncMailSettings("failure")[2].trim());
	}

	/**
	 * Synchronizes a mail server's settings (with an SMTP login) to an endpoint manager's plugin servlet
	 * answering the status given: the address and the body it was sent, and the page's result.
	 */
	private static String[] syncMailSettings(String status) throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Filled on the server's handler thread before it replies. The post below returns only
		// after that reply, so slots 0 and 1 are set by the time the array is returned.
		String[] received = new String[3];
		// Bound to the loopback address with port 0, so the system picks a free port, read back
		// later through getAddress.
		HttpServer plugin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Only this path is handled. A request to any other path leaves slots 0 and 1 null.
		plugin.createContext("/servlets/DCPluginServelet", exchange -> {
			received[0] = exchange.getRequestURI().toString();
			received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = ("<DCResponse><DCStatus status=\"" + status + "\"/></DCResponse>").getBytes(StandardCharsets.UTF_8);
			// The length is declared up front, so the reply goes out with a fixed Content-Length,
			// and closing the stream ends the exchange.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		plugin.start();
		// Read before the option is forced to true below, for the finally block.
		String pluginMode = DCUtil.getDCPluginOption();
		// The port, server, password and login rows go in one add and are linked through the key
		// values read from their parent rows. The DataObject that add returns replaces mail, so
		// the cleanup reads the stored keys.
		DataObject mail = DataAccess.constructDataObject();
		Row port = new Row("MailPortDetails");
		port.set("EMAILTYPE", "smtp");
		port.set("PORT", 25L);
		mail.addRow(port);
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "mail.example.test");
		server.set("PORTID", port.get("PORTID"));
		mail.addRow(server);
		Row password = new Row("PasswordInfo");
		password.set("DOMAINPASSWORD", "smtp-secret");
		mail.addRow(password);
		Row login = new Row("SMTPAuthLoginInfo");
		login.set("SERVERID", server.get("SERVERID"));
		login.set("LOGINNAME", "helpdesk");
		login.set("PASSWORDID", password.get("PASSWORDID"));
		mail.addRow(login);
		mail = DataAccess.add(mail);
		try {
			ApplicationsUtil.getInstance().updateProductInfo("localhost", String.valueOf(plugin.getAddress().getPort()), "http", "DesktopCentral", null, null, "dc-key");
			// Set after the product info is registered and before the post, so the sync finds both
			// in place.
			DCUtil.addOrUpdateDCPluginOption("true");
			// This post is what makes the action call the servlet above with the mail settings.
			received[2] = BehindLicence.post(admin, "/DCServerSettings.do", "syncToDC=true&syncDataToDC=mail").body();
			return received;
		} finally {
			// stop(0) closes at once. The exchange has already completed because the post
			// returned.
			plugin.stop(0);
			ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), "DesktopCentral", QueryConstants.EQUAL));
			DCUtil.addOrUpdateDCPluginOption(pluginMode);
			// The server row is deleted before the port row it points to.
			DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), mail.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), mail.getFirstValue("PasswordInfo", "PASSWORDID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), mail.getFirstValue("MailPortDetails", "PORTID"), QueryConstants.EQUAL));
		}
	}

	@Test
	public void theWizardsNextFromTheAnalyticsSettingsOpensTheServerSettings() throws Exception {
		BehindLicence.server();
		// From the step named zrconfig, the Next button must render the server settings form.
		String page = BehindLicence.post(BehindLicence.administrator(), "/SetUpWizard.do", "setUpModule=zrconfig&nextButton=Next&showWizard=true").body();
		assertTrue(page, page.contains("name=\"serverName\""));
	}
}
