package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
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
 * Behind the licence check: a topic is added, two solutions are saved under it, and the topic's
 * page (the portal's topic page, with the portal's look) lists both.
 */
public class TopicDetailsActionTest {

	@Test
	public void topicPageListsTheSolutionsSavedUnderIt() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "quokka" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=Scanners+" + word);
		Criteria topic = new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), "Scanners " + word, QueryConstants.EQUAL);
		Long topicID = (Long) DataAccess.get("KB_Topics", topic).getFirstValue("KB_Topics", "TOPICID");
		Criteria solutions = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		try {
			String solution = "addKBButton=Save&keywords=scanner&isPublic=on&resolution=Clean+the+glass&topicID=" + topicID;
			BehindLicence.post(http, "/AddSolution.do", solution + "&title=Scanner+" + word + "+streaks");
			BehindLicence.post(http, "/AddSolution.do", solution + "&title=Scanner+" + word + "+jams");

			assertEquals(2, DataAccess.get("Solution", solutions).size("Solution"));
			String page = BehindLicence.get(http, "/showTopicDetails.do?id=" + topicID).body();
			assertTrue(page.contains("Scanner " + word + " streaks"));
			assertTrue(page.contains("Scanner " + word + " jams"));
			assertFalse(page.contains("Exception"));
		} finally {
			DataAccess.delete(solutions);
			DataAccess.delete(topic);
		}
	}
}
