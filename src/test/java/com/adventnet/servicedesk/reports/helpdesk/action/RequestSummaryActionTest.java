package com.adventnet.servicedesk.reports.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the help-desk reports: a request assigned to
 * the administrator today is counted in today's column of the requests received by technician (the
 * report's SQL runs with the MySQL date functions it calls), listed by the open requests by priority and
 * by the day they came, counted among the open requests of its category, and both come as PDFs (the listing's dates as dates); the report filter's pick-up list names the technicians.
 */
public class RequestSummaryActionTest {

	@Test
	public void todaysRequestIsCountedListedAndExported() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String summary = "/RequestSummary.do?reportid=601&status=All&param=Technician&timePeriod=this_week";
		int before = todays(BehindLicence.get(admin, summary).body());
		String title = "Report+" + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=1&workstationID=0&description=x&status=1&addWO=Save&title=" + title);

		String page = BehindLicence.get(admin, summary).body();
		assertTrue(page, page.contains("Requests Received by Date by Technician"));
		assertEquals(before + 1, todays(page));
		page = BehindLicence.get(admin, "/GReportDisplay.do?reportid=1&timePeriod=this_week").body();
		// listed with its created date as a date, not as its milliseconds
		assertTrue(page, page.contains(title.replace('+', ' ')) && !Pattern.compile(">\\d{13}<").matcher(page).find());
		// the open requests by the day they came (status read as the BIGINT it is; MySQL's day with its suffix, %D)
		page = BehindLicence.get(admin, "/GReportDisplay.do?reportid=10&timePeriod=this_week").body();
		assertTrue(page, page.matches("(?s).*<tr><td>\\d{1,2}(st|nd|rd|th) [A-Z][a-z]{2}</td><td>\\d+</td></tr>.*") && page.contains(title.replace('+', ' ')));
		// the request states by category: each category's count of open requests (counts read as numbers)
		assertTrue(BehindLicence.get(admin, "/GReportDisplay.do?reportid=28&timePeriod=this_week").body().matches("(?s).*<td>\\{[^}]*Open=[1-9].*"));
		for (String pdf : new String[] { summary + "&pdf=true", "/GReportDisplay.do?reportid=1&timePeriod=this_week&pdf=true" }) {
			assertEquals("application/pdf", BehindLicence.get(admin, pdf).headers().firstValue("Content-Type").orElse(""));
		}
		// the listing's PDF shows the created dates as dates too
		byte[] pdf = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/GReportDisplay.do?reportid=1&timePeriod=this_week&pdf=true")).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
		assertTrue(text, text.matches("(?s).*[A-Z][a-z]{2} \\d{1,2},\\s+\\d{4}\\s+\\d{2}:\\d{2}\\s+[AP]M.*"));
		assertTrue(BehindLicence.get(admin, "/ReportPickupList.do?crit=WOS1.OWNERID").body().contains(">administrator</label>"));
	}

	/** A custom period of more than a year counts a day of each year apart (the same day and month of two years were added up). */
	@Test
	public void theSameDayOfTwoYearsIsCountedApart() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Twoyears" + System.nanoTime();
		try {
			for (int year : new int[] { 1990, 1991 }) {
				BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=1&workstationID=0&description=x&status=1&addWO=Save&title=" + title);
				try (Connection c = ConnectionPool.getConnection();
						PreparedStatement ps = c.prepareStatement("UPDATE WorkOrder SET CREATEDTIME = ? WHERE TITLE = ? AND CREATEDTIME > ?")) {
					ps.setLong(1, new GregorianCalendar(year, Calendar.MARCH, 5, 12, 0).getTimeInMillis());
					ps.setString(2, title);
					ps.setLong(3, new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis());
					ps.executeUpdate();
				}
			}
			String page = BehindLicence.get(admin, "/RequestSummary.do?reportid=601&status=All&param=Technician&date1=1990-01-01&date2=1991-12-31").body();
			Matcher header = Pattern.compile("<tr><th></th>(.*?)</tr>").matcher(page);
			Matcher row = Pattern.compile("<tr><td>administrator</td>(.*?)</tr>").matcher(page);
			assertTrue(page, header.find() && row.find());
			String[] days = header.group(1).split("</th>");
			String[] counts = row.group(1).split("</td>");
			List<String> fifthOfMarch = new ArrayList<String>();
			for (int i = 0; i < days.length; i++) {
				if (days[i].endsWith(">5 Mar")) {
					fifthOfMarch.add(counts[i].replace("<td>", ""));
				}
			}
			assertEquals(List.of("1", "1"), fifthOfMarch);
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
		}
	}

	/** The administrator's count of requests today. */
	private static int todays(String page) {
		String today = new SimpleDateFormat("d MMM", Locale.US).format(new Date());
		Matcher header = Pattern.compile("<tr><th></th>(.*?)</tr>").matcher(page);
		assertTrue(page, header.find());
		int column = 0;
		for (String th : header.group(1).split("</th>")) {
			if (th.endsWith(">" + today)) {
				break;
			}
			column++;
		}
		Matcher row = Pattern.compile("<tr><td>administrator</td>(.*?)</tr>").matcher(page);
		if (!row.find()) {
			return 0;
		}
		return Integer.parseInt(row.group(1).split("</td>")[column].replace("<td>", ""));
	}
}
