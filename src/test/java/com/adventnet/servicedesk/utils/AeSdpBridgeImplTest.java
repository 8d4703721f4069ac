/*
 * Loads the bridge implementation by class name, creates two sites tagged with nanoTime, and adds
 * a SiteConfigSettings row with CONFIGID 2 through which Lyon refers to Paris. It checks that
 * Paris counts as referenced and that siteReferringEntities lists Lyon under holidays only, with
 * no operational hours. After moving the referring holidays, Paris must no longer be referenced.
 * The site helper adds an organisation and its SiteDefinition row and returns the new ORG_ID.
 */
package com.adventnet.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.util.AeSdpBridgeInterface;

import org.json.JSONObject;
import org.junit.Test;

/** The bridge as its callers make it (by name): a site whose holidays another site refers to. */
public class AeSdpBridgeImplTest {

	private static Long site(String name) throws Exception {
		Long id = toLong(row("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", name).get("ORG_ID"));
		update("INSERT INTO SiteDefinition (SITEID) VALUES (?)", id);
		return id;
	}

	@Test
	public void referredHolidaysMoveToTheDefaultWhenTheSiteGoes() throws Exception {
		BehindLicence.server();
		AeSdpBridgeInterface bridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		String tag = Long.toString(System.nanoTime());
		Long paris = site("Paris " + tag);
		Long lyon = site("Lyon " + tag);
		update("INSERT INTO SiteConfigSettings (SITEID, CONFIGID, SETTINGDETAIL, REFER_TO_SITE_ID) VALUES (?, 2, 'refer', ?)", lyon, paris);

		assertTrue(bridge.isConfigurationReferenced(paris));
		JSONObject referring = bridge.siteReferringEntities(paris);
		assertEquals("Paris " + tag, referring.getString("name"));
		assertEquals(lyon.longValue(), referring.getJSONArray("holidays").getJSONObject(0).getLong("id"));
		assertFalse(referring.has("operational_hours"));

		// No target site is given; afterwards Paris must have no referring holidays left.
		bridge.moveEntityToAnotherSite("refer_referring_holidays_from", paris, null);
		assertFalse(bridge.isConfigurationReferenced(paris));
		assertFalse(bridge.siteReferringEntities(paris).has("holidays"));
	}
}
