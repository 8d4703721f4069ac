/*
 * Checks that a helpdesk id with no HelpDeskDetails row is reported as invalid and then gets the
 * default thumbnail logo path. The server home and the ServiceDesk configuration are set up first.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.portallogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calvodex.mdh.MDHSettings;

import java.io.File;

import org.junit.Test;

/** Needs PostgreSQL: the logo paths of the helpdesks, from HelpDeskDetails. */
public class PortalLogoPicUtilTest {

	@Test
	public void aHelpdeskWithoutARowGetsTheDefaultLogo() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		Long unknown = 999999999L;
		// This guards the premise: if the id ever became a real helpdesk, the test fails here and
		// not on the logo.
		assertFalse(MDHSettings.getInstance().isValidHelpdeskId(unknown));
		assertEquals("/custom/esm/esm-it1.png", PortalLogoPicUtil.getInstance().getPortalLogoURL("thumb", unknown));
	}
}
