package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, as the administrator, the admin home's links to the
 * requests' settings (SetUpWizard.do?forwardTo=…): each page opens, saves two entries and shows them.
 */
public class RequestSetupPagesTest {

	private static HttpClient admin;
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	private static String post(String path, String form) throws Exception {
		return BehindLicence.post(admin, path, form).body();
	}

	private static String id(String page, String before) {
		Matcher m = Pattern.compile(Pattern.quote(before) + "(\\d+)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void replyTemplatesAreAddedChangedDeletedAndListed() throws Exception {
		assertTrue(open("ReplyTemplate").contains("<code title=\"RequesterName\">$RequesterName</code>"));
		post("/ReplyTemplate.do", "id=&TEMPLATENAME=RA" + RUN + "&DESCRIPTION=First&SUBJECT=Re%3A+%24RequestId&CONTENT=Hello&ISPUBLIC=true");
		post("/ReplyTemplate.do", "id=&TEMPLATENAME=RB" + RUN + "&DESCRIPTION=Second&SUBJECT=Done&CONTENT=Bye");
		String page = open("ReplyTemplate");
		assertTrue(page, page.contains("<tr><td>RA" + RUN + "</td><td>First</td><td>Re: $RequestId</td>") && page.contains("<tr><td>RB" + RUN + "</td>"));
		String a = id(page.substring(page.indexOf("RA" + RUN)), "mode=edit&amp;id=");
		assertTrue(open("ReplyTemplate&mode=edit&id=" + a).contains("value=\"RA" + RUN + "\""));
		post("/ReplyTemplate.do", "id=" + a + "&TEMPLATENAME=RC" + RUN + "&DESCRIPTION=First&SUBJECT=Re&CONTENT=Hello");
		BehindLicence.get(admin, "/ReplyTemplate.do?mode=delete&id=" + id(page.substring(page.indexOf("RB" + RUN)), "mode=edit&amp;id="));
		page = open("ReplyTemplate");
		assertTrue(page, page.contains("<tr><td>RC" + RUN + "</td>") && !page.contains("RA" + RUN) && !page.contains("RB" + RUN));
	}

	@Test
	public void groupsAreAddedChangedDeletedAndListed() throws Exception {
		assertTrue(open("queues").contains("<form action=\"QueueDef.do\" method=\"post\">"));
		post("/QueueDef.do", "itemID=&name=GA" + RUN + "&description=First&addButton=Save");
		String page = post("/QueueDef.do", "itemID=&name=GB" + RUN + "&description=Second&addButton=Save");
		assertTrue(page, page.contains("<tr><td>GA" + RUN + "</td><td>First</td>") && page.contains("<tr><td>GB" + RUN + "</td><td>Second</td>"));
		String a = id(page.substring(page.indexOf("GA" + RUN)), "QueueDef.do?mode=edit&amp;id=");
		assertTrue(BehindLicence.get(admin, "/QueueDef.do?mode=edit&id=" + a).body().contains("value=\"GA" + RUN + "\""));
		post("/QueueDef.do", "itemID=" + a + "&name=GC" + RUN + "&description=First&updateButton=Update");
		page = BehindLicence.get(admin, "/QueueDef.do?mode=delete&id=" + id(page.substring(page.indexOf("GB" + RUN)), "QueueDef.do?mode=edit&amp;id=")).body();
		assertTrue(page, page.contains("<tr><td>GC" + RUN + "</td>") && !page.contains("GA" + RUN) && !page.contains("GB" + RUN));
	}

	@Test
	public void requestClosureCodesAreAddedAndListed() throws Exception {
		assertTrue(open("requestclosurecode").contains("<form action=\"RequestClosureCode.do\" method=\"post\">"));
		post("/RequestClosureCode.do", "itemID=&name=CA" + RUN + "&description=Fixed&addButton=Save");
		post("/RequestClosureCode.do", "itemID=&name=CB" + RUN + "&description=Not+reproduced&addButton=Save");
		String page = open("requestclosurecode");
		assertTrue(page, page.contains("<tr><td>CA" + RUN + "</td><td>Fixed</td>") && page.contains("<tr><td>CB" + RUN + "</td><td>Not reproduced</td>"));
	}
}
