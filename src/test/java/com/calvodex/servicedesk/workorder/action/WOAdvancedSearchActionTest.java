package com.calvodex.servicedesk.workorder.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the home page's advanced search of requests
 * (WOAdvancedSearch.do) by two fields: the subject contains a word and the status is Open.
 */
public class WOAdvancedSearchActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void requestsAreFoundByTwoFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		try {
			// an open and a closed request with the word, an open one without
			String[][] requests = { { "Scanner" + RUN + " jam", "1" }, { "Scanner" + RUN + " cable", "3" }, { "Plotter " + RUN, "1" } };
			for (String[] r : requests) {
				BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&addWO=Save&description=x&status=" + r[1]
						+ "&title=" + r[0].replace(' ', '+'));
			}
			assertTrue(BehindLicence.get(admin, "/HomePage.do").body().contains("/WOAdvancedSearch.do?parentView=advancedsearch"));
			String page = BehindLicence.get(admin, "/WOAdvancedSearch.do?parentView=advancedsearch").body();
			assertTrue(page, page.contains("<option value=\"2\">Subject</option>") && page.contains("<option value=\"6\">Status</option>"));
			assertFalse(page.contains("id=\"searchResult\""));

			// subject (2) contains (3) the word, and status (6) is (1) Open
			String found = BehindLicence.post(admin, "/WOAdvancedSearch.do", "columnID1=2&criteriaID1=3&values1=Scanner" + RUN
					+ "&matchType2=and&columnID2=6&criteriaID2=1&values2=Open&searchFilter=Search").body();
			assertTrue(found, found.contains(">Scanner" + RUN + " jam<"));
			assertFalse(found.contains(">Scanner" + RUN + " cable<") || found.contains(">Plotter " + RUN + "<"));
			// or: the closed one too
			String either = BehindLicence.post(admin, "/WOAdvancedSearch.do", "columnID1=2&criteriaID1=3&values1=Scanner" + RUN
					+ "&matchType2=or&columnID2=2&criteriaID2=3&values2=Plotter+" + RUN + "&searchFilter=Search").body();
			assertTrue(either, either.contains(">Scanner" + RUN + " cable<") && either.contains(">Plotter " + RUN + "<"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "*" + RUN + "*", QueryConstants.LIKE));
		}
	}
}
