/*
 * Drives the admin pages over HTTP with BehindLicence's administrator client: it opens the setup
 * page, posts two complete settings and then one with an empty secret, and checks the pages, the
 * number of TwitterSettings rows and the credentials TwitterUtil reads. The rows present before
 * the test are read first, and in finally every row is deleted and those rows are put back. The
 * run suffix makes this run's keys recognisable in the pages.
 */
package com.adventnet.servicedesk.twitter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.twitter.util.TwitterUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.HashMap;

import org.junit.Test;

/**
 * The Twitter account's settings from the admin's Twitter link, behind the licence check: saved
 * (twice, still one account) and shown again, read by TwitterUtil; a missing value saves nothing.
 */
public class TwitterSettingsActionTest {

	@Test
	public void theAccountIsSavedShownAndRefusedIncomplete() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		DataObject before = DataAccess.get("TwitterSettings", (Criteria) null);
		String run = String.valueOf(System.nanoTime());
		try {
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=twitter").body();
			assertTrue(page, page.contains("name=\"CONSUMER_KEY\""));

			String saved = BehindLicence.post(admin, "/TwitterSettings.do", "save=true&CONSUMER_KEY=key" + run + "&CONSUMER_SECRET=secret&ACCESS_TOKEN=token&ACC_TOK_SECRET=tokensecret").body();
			assertTrue(saved, saved.contains("The Twitter settings have been saved") && saved.contains("value=\"key" + run + "\""));
			BehindLicence.post(admin, "/TwitterSettings.do", "save=true&CONSUMER_KEY=other" + run + "&CONSUMER_SECRET=secret2&ACCESS_TOKEN=token2&ACC_TOK_SECRET=tokensecret2");
			// Two saves must leave one row: the second save replaces the stored account instead of
			// adding one.
			assertEquals(1, DataAccess.get("TwitterSettings", (Criteria) null).size("TwitterSettings"));
			// Read back through TwitterUtil, the credentials must be the second save's values, not
			// the first's.
			HashMap credentials = TwitterUtil.getInstance().getTwitterCredentials();
			assertEquals("other" + run, credentials.get("CONSUMER_KEY"));
			assertEquals("tokensecret2", credentials.get("ACC_TOK_SECRET"));

			// CONSUMER_SECRET is sent empty, so the page must refuse with its "all needed"
			// message, and the next read of the page below must still show the second save's key.
			String refused = BehindLicence.post(admin, "/TwitterSettings.do", "save=true&CONSUMER_KEY=third" + run + "&CONSUMER_SECRET=&ACCESS_TOKEN=token3&ACC_TOK_SECRET=s3").body();
			assertTrue(refused, refused.contains("are all needed"));
			assertTrue(BehindLicence.get(admin, "/TwitterSettings.do").body().contains("value=\"other" + run + "\""));
		} finally {
			// SETTINGSID not equal to null matches every row, so all rows are cleared before the
			// snapshot is put back.
			DataAccess.delete(new Criteria(com.adventnet.ds.query.Column.getColumn("TwitterSettings", "SETTINGSID"), null, QueryConstants.NOT_EQUAL));
			BehindLicence.putBack(before, "TwitterSettings");
		}
	}
}
