package com.adventnet.servicedesk.setup.util;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/** Sites as the site screen's action (SiteDefAction) adds, edits and deletes them, and a technician's sites. */
public class SiteUtilTest {

	@Test
	public void aSiteIsAddedEditedAndDeletedAndLeavesItsTechniciansSites() throws Exception {
		BehindLicence.server();
		String tag = Long.toString(System.nanoTime());
		SiteDefForm form = new SiteDefForm();
		form.setSiteName("Paris " + tag);
		form.setDescription("the Paris office");
		form.setCity("Paris");
		DataObject added = SiteUtil.getInstance().addSiteDetails(form, 1L);
		Long site = (Long) added.getFirstValue("SiteDefinition", "SITEID");
		assertEquals("Paris " + tag, row("SELECT NAME FROM SDOrganization WHERE ORG_ID = ?", site).get("NAME"));

		SiteDefForm edit = new SiteDefForm();
		edit.setItemID(site.toString());
		edit.setSiteName("Lyon " + tag);
		edit.setDescription("moved");
		AdminOperationalUtil.getInstance().updateSiteInfo(edit, AdminOperationalUtil.getInstance().getSiteDetails(site), null);
		assertEquals("Lyon " + tag, row("SELECT NAME FROM SDOrganization WHERE ORG_ID = ?", site).get("NAME"));

		Long tech = toLong(row("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", "tech " + tag).get("USER_ID"));
		update("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", tech);
		update("INSERT INTO HelpDeskCrew (TECHNICIANID) VALUES (?)", tech);
		update("INSERT INTO UserSiteMapping (USERID, SITEID) VALUES (?, ?)", tech, site);
		assertTrue(SiteUtil.getInstance().getUserSites(tech, "SITEDEF").containsKey(site));

		SiteUtil.getInstance().deleteSite(null, 1L, new String[] { site.toString() });
		assertNull(row("SELECT ORG_ID FROM SDOrganization WHERE ORG_ID = ?", site));
		assertFalse(SiteUtil.getInstance().getUserSites(tech, "SITEDEF").containsKey(site));
	}
}
