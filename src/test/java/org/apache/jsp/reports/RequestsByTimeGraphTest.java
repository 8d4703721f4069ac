package org.apache.jsp.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Behind the licence check: the requests-by-time chart of this week is drawn (its page names the
 * chart image, which the chart servlet then sends as a PNG).
 */
public class RequestsByTimeGraphTest {

	@Test
	public void chartOfThisWeekIsDrawn() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String page = BehindLicence.get(http, "/reports/RequestsByTimeGraph.jsp?type=this_week").body();
		Matcher image = Pattern.compile("src=\"(cewolf[^\"]*)\"").matcher(page);
		assertTrue(image.find());

		String png = BehindLicence.get(http, "/reports/" + image.group(1).replace("&amp;", "&")).headers().firstValue("Content-Type").orElse("");

		assertEquals("image/png", png);
	}

	/** Today's chart has one count column (it read a second one, which the query has not). */
	@Test
	public void chartOfTodayIsDrawn() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String page = BehindLicence.get(http, "/reports/RequestsByTimeGraph.jsp?type=today").body();
		assertTrue(page, Pattern.compile("src=\"(cewolf[^\"]*)\"").matcher(page).find());
	}
}
