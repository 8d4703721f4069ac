package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.sdpod.v3api.V3API;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Behind the licence check: a topic is added, two solutions are saved under it, and the topic's
 * page (the portal's topic page, with the portal's look) lists both; the home page's search finds
 * a solution by a word of its title (so does the topic page's own search), and a word no solution holds finds none; the topic is renamed.
 * A request's "Look up a resolution" link opens the solutions' search.
 */
public class TopicDetailsActionTest {

	@Test
	public void topicPageListsTheSolutionsSavedUnderItAndTheSearchFindsThem() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "quokka" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=Scanners+" + word);
		Criteria topic = new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), "Scanners " + word, QueryConstants.EQUAL);
		Long topicID = (Long) DataAccess.get("KB_Topics", topic).getFirstValue("KB_Topics", "TOPICID");
		Criteria solutions = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		String request = null;
		try {
			String solution = "addKBButton=Save&keywords=scanner&isPublic=on&resolution=Clean+the+glass&topicID=" + topicID;
			BehindLicence.post(http, "/AddSolution.do", solution + "&title=Scanner+" + word + "+streaks");
			BehindLicence.post(http, "/AddSolution.do", solution + "&title=Scanner+" + word + "+jams");

			assertEquals(2, DataAccess.get("Solution", solutions).size("Solution"));
			String page = BehindLicence.get(http, "/showTopicDetails.do?id=" + topicID).body();
			assertTrue(page.contains("Scanner " + word + " streaks"));
			assertTrue(page.contains("Scanner " + word + " jams"));
			assertFalse(page.contains("Exception"));
			// its topic links are the desk's own for a signed-in technician, not the portal's (.sd)
			assertTrue(page.contains("href=\"showTopicDetails.do?id=" + topicID) && !page.contains("href=\"showTopicDetails.sd"));
			// and so are its records navigator's target (fileName, which NavigateByAdminRecords.do forwards to) and its breadcrumb
			Matcher fileName = Pattern.compile("name=\"fileName\" value='([^']*)'").matcher(page);
			assertTrue(fileName.find() && page.contains("<a href=\"SolutionsHome.do\">"));
			HttpResponse<String> paged = BehindLicence.get(http, "/NavigateByAdminRecords.do?OnSelect=false&totalRecords=2&fromIndex=1&toIndex=2&first.x=1&fileName="
					+ URLEncoder.encode(fileName.group(1), "UTF-8"));
			assertTrue(paged.statusCode() + " " + fileName.group(1), paged.statusCode() == 200 && paged.body().contains("Scanner " + word + " jams"));

			String found = BehindLicence.post(http, "/SearchN.do", "selectName=Solutions&searchText=" + word).body();
			assertTrue(found.contains("Scanner " + word + " streaks"));
			assertFalse(BehindLicence.post(http, "/SearchN.do", "selectName=Solutions&searchText=" + word + "x").body().contains("Scanner " + word));
			// the topic page's own search form (SolutionSearch.do) posts the text as searchText
			assertTrue(BehindLicence.post(http, "/SolutionSearch.do", "selectName=Solutions&searchText=" + word).body().contains("Scanner " + word + " streaks"));

			// a request's "Look up a resolution": the search page, no search text yet (its category, priority, level
			// and status ids read as the BIGINTs they are, nothing logged)
			request = V3API.id(V3API.call(http, "POST", "/requests", "request", new JSONObject().put("subject", "Scanner " + word)), "request");
			String link = "showTopicDetails.do?requestID=" + request;
			assertTrue(BehindLicence.get(http, "/AddResolution.do?mode=viewWOResolution&woID=" + request).body().contains("<a href=\"" + link + "\""));
			List<LogRecord> severe = new ArrayList<LogRecord>();
			Handler handler = new Handler() {
				public void publish(LogRecord record) {
					if (record.getLevel() == Level.SEVERE) {
						severe.add(record);
					}
				}
				public void flush() {
				}
				public void close() {
				}
			};
			Logger.getLogger(TopicDetailsAction.class.getName()).addHandler(handler);
			HttpResponse<String> search;
			try {
				search = BehindLicence.get(http, "/" + link);
			} finally {
				Logger.getLogger(TopicDetailsAction.class.getName()).removeHandler(handler);
			}
			assertTrue(search.body(), search.statusCode() == 200 && search.body().contains("Search Results"));
			assertTrue(severe.toString(), severe.isEmpty());

			BehindLicence.post(http, "/RenameTopic.do", "changeTopicNameButton=Save&topicName=Scanners+and+copiers+" + word + "&topicID=" + topicID);
			assertTrue(BehindLicence.get(http, "/showTopicDetails.do?id=" + topicID).body().contains("Scanners and copiers " + word));
		} finally {
			if (request != null) {
				V3API.call(http, "DELETE", "/requests/" + request, null, null);
			}
			DataAccess.delete(solutions);
			DataAccess.delete(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicID, QueryConstants.EQUAL));
		}
	}

	/** A topic's Rename checks its name (checkTopicName: isEmpty, trimAll, in no copy before: an empty name was saved). */
	@Test
	public void aTopicsRenameChecksItsName() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "wombat" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=" + word);
		Criteria topic = new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), word, QueryConstants.EQUAL);
		Object topicID = DataAccess.get("KB_Topics", topic).getFirstValue("KB_Topics", "TOPICID");
		try {
			assertTrue(BehindLicence.get(http, "/RenameTopic.do?id=" + topicID).body().contains("onclick=\"return checkTopicName(this.form)\""));
			String script = BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body();
			assertTrue(script.contains("function isEmpty(text) {") && script.contains("function trimAll(text) {"));
		} finally {
			DataAccess.delete(topic);
		}
	}

	/**
	 * The search page's Next and Previous (gotoNextList) ask the desk's showTopicDetails.do (the portal's /sd/...sd, which
	 * nothing answers, before) for the next and previous page of the solutions found (solStartIndex, solLastIndex).
	 */
	@Test
	public void theSearchPagesNextAndPreviousShowTheOtherPagesOfTheSolutionsFound() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "numbat" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=Modems+" + word);
		Object topicID = DataAccess.get("KB_Topics", new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), "Modems " + word, QueryConstants.EQUAL))
				.getFirstValue("KB_Topics", "TOPICID");
		Criteria solutions = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		try {
			for (int i = 1; i <= 12; i++) {
				BehindLicence.post(http, "/AddSolution.do", "addKBButton=Save&isPublic=on&resolution=Restart&topicID=" + topicID + "&title=Modem+" + word + "+no" + i + "+ends");
			}
			String first = BehindLicence.post(http, "/SolutionSearch.do", "selectName=Solutions&searchText=" + word).body();
			assertTrue(first, first.contains("<b>1 - 10 </b>") && first.contains("var url =  \"/showTopicDetails.do?action=getPervNextResult&forwardedFrom=\""));
			String paging = "/showTopicDetails.do?action=getPervNextResult&forwardedFrom=" + word + "&module=Solutions";
			String next = BehindLicence.post(http, paging + "&solStartIndex=11&solLastIndex=20", "").body();
			assertTrue(next, next.contains("<b>11 - 12 </b>") && next.contains("gotoNextList('Solutions','1','10','SearchResultPrevBtnActive')"));
			for (int i = 1; i <= 12; i++) {
				assertTrue("no" + i, first.contains(word + " no" + i + " ends") != next.contains(word + " no" + i + " ends"));
			}
			assertTrue(BehindLicence.post(http, paging + "&solStartIndex=1&solLastIndex=10", "").body().contains("<b>1 - 10 </b>"));
		} finally {
			DataAccess.delete(solutions);
			DataAccess.delete(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicID, QueryConstants.EQUAL));
		}
	}

	/** The search page shows a found solution's title as its text: "Toner & drum" (it was written raw, as markup). */
	@Test
	public void theSearchPageShowsTheTitlesAsText() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "bilby" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=Printers+" + word);
		Object topicID = DataAccess.get("KB_Topics", new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), "Printers " + word, QueryConstants.EQUAL))
				.getFirstValue("KB_Topics", "TOPICID");
		Criteria solutions = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		try {
			BehindLicence.post(http, "/AddSolution.do", "addKBButton=Save&isPublic=on&resolution=Replace&topicID=" + topicID + "&title=Toner+%26+drum+" + word);
			String found = BehindLicence.post(http, "/SolutionSearch.do", "selectName=Solutions&searchText=" + word).body();
			assertTrue(found, found.contains("<b>Toner &amp; drum " + word + "</b>"));
		} finally {
			DataAccess.delete(solutions);
			DataAccess.delete(new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicID, QueryConstants.EQUAL));
		}
	}

	/**
	 * The search results page's own search box: its script fills and submits the page's search form as document.SolutionSearch
	 * (the form was named SolutionHomeForm, and the default portal showed none: "document.SolutionSearch is undefined").
	 */
	@Test
	public void theSearchResultsPagesSearchBoxSubmitsThePagesSearchForm() throws Exception {
		String page = BehindLicence.post(BehindLicence.administrator(), "/SolutionSearch.do", "selectName=Solutions&searchText=printer").body();
		assertTrue(page, page.contains("document.SolutionSearch.submit();") && page.contains("<form name=\"SolutionSearch\" method=\"post\" action=\"/SolutionSearch.do\">"));
	}

	/** The topic page asked for without a topic id nor a search text is still shown (new Long(null) answered 500). */
	@Test
	public void topicPageWithoutAnIdIsStillShown() throws Exception {
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/showTopicDetails.do");
		assertTrue(page.statusCode() + " " + page.body(), page.statusCode() == 200 && page.body().contains("Search Solutions"));
	}
}
