/*
 * End-to-end tests that drive the running server's site pages over HTTP as the administrator and
 * check each outcome straight in the database through RowsUtil's row, toLong and update helpers.
 * Each test calls BehindLicence.server() and then administrator() for a logged-in client. A
 * System.nanoTime() tag keeps the names a run creates apart from earlier runs' rows. The one test
 * that switches to the MSP edition restores the default with noLicence() in a finally block, so
 * later tests see the usual edition even when an assertion fails.
 */
package com.adventnet.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.junit.Test;

/** The help desk's site screen (/SiteDef.do) as the administrator adds, edits and deletes a site, and a technician's sites. */
public class SiteDefActionTest {

	/**
	 * Every site-setting field set to custom. It is appended to each add and update post so the
	 * site keeps settings of its own; the first test reads one of them back from
	 * SiteConfigSettings.
	 */
	private static final String SETTINGS = "&operationalHoursSetting=custom&holidaysSetting=custom&departmentsSetting=custom&groupsSetting=custom"
			+ "&rulesSetting=custom&slaSetting=custom&assocTechSetting=custom&relatedSettings=custom";

	@Test
	public void aSiteIsAddedEditedAndDeletedAndLeavesItsTechniciansSites() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Nanosecond tag appended to the site names, so lookups by NAME find this run's row and
		// not an older one.
		String tag = Long.toString(System.nanoTime());
		// The wizard must render the site form, with siteName required, before anything is posted.
		assertTrue(BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=site").body().contains("name=\"siteName\" required"));
		// The add answers with the site list, which must show the new name in a table cell;
		// roles(0L) puts id 0 in the role JSON because the site does not exist yet.
		String list = BehindLicence.post(admin, "/SiteDef.do", "mode=add&addButton=Save&siteName=Paris+" + tag + "&city=Paris" + SETTINGS
				+ "&roleDetails=" + roles(0L)).body();
		assertTrue(list, list.contains("</td><td>Paris " + tag + "</td>"));
		// The new site's id is read by its tagged name and used by every later step.
		Long site = toLong(row("SELECT ORG_ID FROM SDOrganization WHERE NAME = ?", "Paris " + tag).get("ORG_ID"));
		// The row with CONFIGID 8 must hold custom, as posted in SETTINGS.
		assertEquals("custom", row("SELECT SETTINGDETAIL FROM SiteConfigSettings WHERE SITEID = ? AND CONFIGID = 8", site).get("SETTINGDETAIL"));

		assertTrue(BehindLicence.get(admin, "/SiteDef.do?mode=edit&id=" + site).body().contains("name=\"siteName\" required value=\"Paris " + tag + "\""));
		// Renames the site; unlike the add, the update carries itemID and roles(site) with the
		// real id.
		BehindLicence.post(admin, "/SiteDef.do", "mode=update&updateButton=Save&itemID=" + site + "&siteName=Lyon+" + tag + "&description=moved" + SETTINGS
				+ "&roleDetails=" + roles(site));
		assertEquals("Lyon " + tag, row("SELECT NAME FROM SDOrganization WHERE ORG_ID = ?", site).get("NAME"));

		// The technician is built directly in the tables: AaaUser yields the id, then SDUser,
		// HelpDeskCrew and UserSiteMapping tie him to the site.
		Long tech = toLong(row("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", "tech " + tag).get("USER_ID"));
		update("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", tech);
		update("INSERT INTO HelpDeskCrew (TECHNICIANID) VALUES (?)", tech);
		update("INSERT INTO UserSiteMapping (USERID, SITEID) VALUES (?, ?)", tech, site);
		// The site must be among his sites before the delete, so the assertFalse below shows the
		// delete removed it rather than that the mapping never took.
		assertTrue(SiteUtil.getInstance().getUserSites(tech, "SITEDEF").containsKey(site));

		// The site id goes as a checkbox value, the way the list page submits checked rows.
		String deleted = BehindLicence.post(admin, "/SiteDef.do", "mode=delete&checkbox=" + site).body();
		assertTrue(deleted, deleted.contains("operation_success"));
		assertNull(row("SELECT ORG_ID FROM SDOrganization WHERE ORG_ID = ?", site));
		// The test never touches UserSiteMapping itself, so the site's absence here comes from the
		// delete alone.
		assertFalse(SiteUtil.getInstance().getUserSites(tech, "SITEDEF").containsKey(site));
	}

	/** The service providers' site list (MSPSiteDef.do) deletes the site the administrator checks (it answered "You are not permitted"). */
	@Test
	public void theServiceProvidersSiteListDeletesTheCheckedSite() throws Exception {
		BehindLicence.server();
		// MSP edition, so MSPSiteDef.do serves the requests; finally puts the default edition
		// back.
		BehindLicence.licence(BehindLicence.MSP, "Professional", new java.util.Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String tag = Long.toString(System.nanoTime());
			BehindLicence.post(admin, "/MSPSiteDef.do", "mode=add&addButton=Save&siteName=Oslo+" + tag + "&city=Oslo" + SETTINGS + "&roleDetails=" + roles(0L));
			Long site = toLong(row("SELECT ORG_ID FROM SDOrganization WHERE NAME = ?", "Oslo " + tag).get("ORG_ID"));
			// Both the answer and the missing row are checked, since the message alone would not
			// show that the row went.
			String deleted = BehindLicence.post(admin, "/MSPSiteDef.do", "mode=delete&checkbox=" + site).body();
			assertTrue(deleted, deleted.contains("operation_success"));
			assertNull(row("SELECT ORG_ID FROM SDOrganization WHERE ORG_ID = ?", site));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A site the purchase settings (POSettings.do, addorg) or the asset import (getDeptIdForImport) add opens for editing. */
	@Test
	public void aSiteAddedByThePurchaseSettingsOrTheAssetImportOpensForEditing() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String tag = Long.toString(System.nanoTime());
		// Adds a site through the purchase settings' addorg module with only a region and a name.
		BehindLicence.post(admin, "/POSettings.do", "module=addorg&region=None&name=Depot+" + tag);
		// Creates a department named Stores and a site named Import, the name the loop below looks
		// up in SDOrganization.
		AssetUtil.getInstance().getDeptIdForImport("Stores " + tag, "Import " + tag);
		for (String name : new String[] { "Depot " + tag, "Import " + tag }) {
			Long site = toLong(row("SELECT ORG_ID FROM SDOrganization WHERE NAME = ?", name).get("ORG_ID"));
			String edit = BehindLicence.get(admin, "/SiteDef.do?mode=edit&id=" + site).body();
			// Each site is deleted before its assertion, so a failing check does not leave the
			// site behind; the saved edit body still serves as the failure message.
			BehindLicence.post(admin, "/SiteDef.do", "mode=delete&checkbox=" + site);
			assertTrue(edit, edit.contains("name=\"siteName\" required value=\"" + name + "\""));
		}
		// Removes the department the import step created under the Stores name.
		update("DELETE FROM DepartmentDefinition WHERE DEPTNAME = ?", "Stores " + tag);
	}

	/** The organization roles the page sends with a site: none given to anyone. */
	private static String roles(Long site) throws Exception {
		// URL-encoded JSON in the shape the page posts: one Site entry whose config_details is the
		// site id (0 before the site exists) and an empty role_details list.
		return URLEncoder.encode("{\"orgroles\":[{\"config_details\":" + site + ",\"config_type\":\"Site\",\"role_details\":[]}]}", "UTF-8");
	}
}
