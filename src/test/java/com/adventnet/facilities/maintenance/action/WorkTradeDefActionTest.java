/*
 * Drives the running server's work trade and craftsperson screens over HTTP as the administrator,
 * then checks both the page each post answers with and the rows it left, read back through
 * DataAccess. A trade has to be added before a craftsperson, because the craftsperson form posts
 * the trade's WTID, which the tests read back from the database by the trade's name. The refused
 * posts are checked two ways: the page carries an operation_failed element and no row with the
 * posted name or description exists. The licence test sets a licence with craftspeople and clears
 * it in a finally block, so later tests run without it.
 */
package com.adventnet.facilities.maintenance.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.CookieManager;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/** Work trades and their craftspeople as the administrator adds them; each save shows the list. */
public class WorkTradeDefActionTest {

	/**
	 * A base-36 suffix of the clock's milliseconds modulo 1000000, so at most four characters
	 * (123456 gives "2n9c"), appended to every name these tests add so their rows can be found by
	 * name.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void workTradesAndCraftspeopleAreAddedAndListed() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// the forms, as the admin's links and the header's New Craft Person open them
		assertTrue(BehindLicence.get(admin, "/WorkTradeDef.do").body().contains("name=\"workTradeName\""));
		// The save answers with the list itself, so the new trade's name and description are
		// looked for in that body; the '+' in the form body decodes to a space, which is why
		// "Glass work" is expected.
		String trades = BehindLicence.post(admin, "/WorkTradeDef.do?_PL=1000", "addWorkTrade=Add&workTradeName=Glaziers" + RUN
				+ "&workTradeDesc=Glass+work&workTradePhone=555").body();
		assertTrue(trades, trades.contains("Glaziers" + RUN) && trades.contains("Glass work"));
		// The trade's generated id is not in the response, so it is looked up by its per-run name;
		// this WTID is the value the craftsperson form's trade options carry.
		Object trade = DataAccess.get("WorkTradeDefinition", new Criteria(Column.getColumn("WorkTradeDefinition", "WTNAME"), "Glaziers" + RUN, QueryConstants.EQUAL))
				.getFirstValue("WorkTradeDefinition", "WTID");

		// The new trade must already be offered on the craftsperson form, as an option whose value
		// is that WTID.
		assertTrue(BehindLicence.get(admin, "/AddCraftPerson.do").body().contains("<option value=\"" + trade + "\">Glaziers" + RUN + "</option>"));
		// workTrade carries the WTID; the cost of 12.5 is then expected as the text "12.5" in the
		// list that this save returns.
		String people = BehindLicence.post(admin, "/AddCraftPerson.do?_PL=1000", "addCraftPerson=Add&craftPersonName=Greg+Glass" + RUN
				+ "&workTrade=" + trade + "&costPerHour=12.5&craftPersonDescription=Windows").body();
		assertTrue(people, people.contains("Greg Glass" + RUN) && people.contains("Glaziers" + RUN) && people.contains("12.5"));
	}

	/** A craftsperson the database refuses (a trade posted empty) is not kept: the list shows the failure (it answered 500). */
	@Test
	public void aCraftspersonPostedWithoutATradeShowsTheFailure() throws Exception {
		BehindLicence.server();
		// The workTrade parameter is present but empty, so the craftsperson reaches the save with
		// no trade.
		HttpResponse<String> refused = BehindLicence.post(BehindLicence.administrator(), "/AddCraftPerson.do", "addCraftPerson=Add&craftPersonName=Tom+Trade" + RUN
				+ "&workTrade=&costPerHour=5");
		// The page itself still answers 200; the failure is only seen in the body's
		// operation_failed element.
		assertEquals(200, refused.statusCode());
		assertTrue(refused.body(), refused.body().contains("id=\"operation_failed\""));
		// No craftsperson row with the posted name exists, so nothing of the refused save was
		// stored.
		assertTrue(DataAccess.get("CraftPersonDefinition", new Criteria(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), "Tom Trade" + RUN, QueryConstants.EQUAL)).isEmpty());
	}

	/** A work trade the database refuses (posted without a name) is not kept: the list says which value is missing. */
	@Test
	public void aTradePostedWithoutANameShowsTheFailure() throws Exception {
		BehindLicence.server();
		// No workTradeName parameter is sent at all, only a description, so the mandatory name is
		// missing.
		String refused = BehindLicence.post(BehindLicence.administrator(), "/WorkTradeDef.do", "addWorkTrade=Add&workTradeDesc=Nameless+" + RUN).body();
		assertTrue(refused, refused.contains("id=\"operation_failed\"") && refused.contains("A mandatory field"));
		// With no name to search by, the refused trade is looked for by its description;
		// "Nameless+" decodes to "Nameless " with a trailing space, hence the space here.
		assertTrue(DataAccess.get("WorkTradeDefinition", new Criteria(Column.getColumn("WorkTradeDefinition", "WTDESC"), "Nameless " + RUN, QueryConstants.EQUAL)).isEmpty());
	}

	/** A craftsperson given a login on his form (a licence with craftspeople) signs in and sees his requests' views. */
	@Test
	public void aCraftspersonGivenALoginSignsInToHisRequests() throws Exception {
		BehindLicence.server();
		Properties details = new Properties();
		// The CraftPerson licence detail is what this test relies on for the form to offer
		// provideLogin, checked just below.
		details.setProperty("CraftPerson", "unlimited");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", details);
		// The finally block clears the licence even when an assertion fails, so the next test does
		// not inherit it.
		try {
			HttpClient admin = BehindLicence.administrator();
			assertTrue(BehindLicence.get(admin, "/AddCraftPerson.do").body().contains("name=\"provideLogin\""));
			BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeName=Joiners" + RUN + "&workTradeDesc=Wood");
			Object trade = DataAccess.get("WorkTradeDefinition", new Criteria(Column.getColumn("WorkTradeDefinition", "WTNAME"), "Joiners" + RUN, QueryConstants.EQUAL))
					.getFirstValue("WorkTradeDefinition", "WTID");
			// provideLogin=on, with a user name and password, asks the craftsperson save to create
			// a login as well.
			BehindLicence.post(admin, "/AddCraftPerson.do", "addCraftPerson=Add&craftPersonName=Cora+Craft" + RUN + "&workTrade=" + trade
					+ "&costPerHour=15&craftPersonEmail=cora" + RUN + "@example.com&provideLogin=on&userName=cora" + RUN + "&userPwd=Cora123");
			// A separate client with its own cookie store keeps the craftsperson's session apart
			// from the administrator's; redirects are not followed so the login's Location header
			// can be read.
			HttpClient cora = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertTrue(BehindLicence.login(cora, "cora" + RUN, "Cora123").headers().firstValue("Location").orElse("").endsWith("/HomePage.do"));
			String list = BehindLicence.get(cora, "/FDWorkOrderList.do").body();
			assertTrue(list, list.contains("FDWorkOrderList.do?viewName=All_Requester"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
