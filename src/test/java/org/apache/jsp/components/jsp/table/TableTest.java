/*
 * Creates a problem, a change and a project through their forms, all titled with a run suffix. For
 * each list it finds the link whose text is that title, follows its href, and checks that the
 * item's page heading shows the same title.
 */
package org.apache.jsp.components.jsp.table;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Behind the licence check: the problem, change and project lists (table views shown by the table
 * page) link each row's title to the item's page, which opens with the item.
 */
public class TableTest {

	/**
	 * nanoTime modulo 1,000,000 is written in base 36, giving at most four characters; 999999
	 * becomes "lflr".
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void listRowsOpenTheirItem() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Disk+full+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1");
		BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Add+disks+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1"
				+ "&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=");
		BehindLicence.post(admin, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=Storage+" + RUN);
		// Each entry holds the list's path, the title to find, and the opening of the item page's
		// heading.
		String[][] lists = { { "/Problems.cc", "Disk full " + RUN, "<h2 id=\"problemTitle\">" }, { "/Changes.cc", "Add disks " + RUN, "<h2 id=\"changeTitle\">" },
				{ "/ProjectAction.do", "Storage " + RUN, "<h2 id=\"projectTitle\">" } };
		for (String[] list : lists) {
			String page = BehindLicence.get(admin, list[0]).body();
			// The title is placed into the pattern unescaped. This works because RUN is
			// alphanumeric and the titles hold only letters and spaces.
			Matcher link = Pattern.compile("<a href=\"([^\"]+)\"[^>]*>" + list[1] + "</a>").matcher(page);
			assertTrue(page, link.find());
			// The href comes HTML-escaped from the page, so "&amp;" is turned back into "&" before
			// the request.
			String item = BehindLicence.get(admin, link.group(1).replace("&amp;", "&")).body();
			assertTrue(item, item.contains(list[2] + list[1] + "</h2>"));
		}
	}
}
