package com.calvodex.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.dc.EndpointManagerServer;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * The endpoint manager's server settings from the unjoined endpoint manager page's link, behind the
 * licence check, against the endpoint manager's stand-in: saved and shown again, an empty API key
 * refused by the server (nothing saved), then removed.
 */
public class DCServerSettingsActionTest {

	@Test
	public void theServerSettingsAreSavedShownAndRemoved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		EndpointManagerServer endpointManager = new EndpointManagerServer();
		String port = String.valueOf(endpointManager.getPort());
		String pluginMode = DCUtil.getDCPluginOption();
		try {
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=dcServerSettings").body();
			assertTrue(page, page.contains("name=\"serverName\""));

			String refused = BehindLicence.post(admin, "/DCServerSettings.do", "save=save&serverName=localhost&serverPort=" + port + "&serverProtocol=http&apiKey=").body();
			assertTrue(refused, refused.contains("isAIKeyValid:'false'"));
			assertFalse(ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral"));

			String saved = BehindLicence.post(admin, "/DCServerSettings.do", "save=save&serverName=localhost&serverPort=" + port + "&serverProtocol=http&apiKey=dc-key&showDCMenu=true").body();
			assertEquals("<Result>Success</Result>", saved.trim());
			String shown = BehindLicence.get(admin, "/DCServerSettings.do").body();
			assertTrue(shown, shown.contains("name=\"serverName\" value=\"localhost\"") && shown.contains("value=\"" + port + "\"") && shown.contains("value=\"dc-key\""));
			assertTrue(shown, shown.contains("name=\"showDCMenu\" value=\"true\" checked"));

			assertEquals("<Result>Success</Result>", BehindLicence.post(admin, "/DCServerSettings.do", "remove=remove").body().trim());
			assertFalse(ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral"));
		} finally {
			ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), "DesktopCentral", QueryConstants.EQUAL));
			DCUtil.addOrUpdateDCPluginOption(pluginMode);
			endpointManager.stop();
		}
	}

	@Test
	public void theWizardsNextFromTheAnalyticsSettingsOpensTheServerSettings() throws Exception {
		BehindLicence.server();
		String page = BehindLicence.post(BehindLicence.administrator(), "/SetUpWizard.do", "setUpModule=zrconfig&nextButton=Next&showWizard=true").body();
		assertTrue(page, page.contains("name=\"serverName\""));
	}
}
