/*
 * Opens the approval summary of a newly created change twice: once as the administrator and once
 * as a new user with no role. The summary's heading must appear only for the administrator. The
 * change is made through the add-change form, and its id is read from the redirect's Location. The
 * change and the user are deleted by id afterwards.
 */
package org.apache.jsp.change;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, a change's approval summary (change/ViewApprovalSummary.jsp,
 * which the change's actions open): the administrator sees each stage's last decision; a user with no part
 * in the change and no change role is refused it.
 */
public class ViewApprovalSummaryTest {

	@Test
	public void theSummaryIsShownToThoseWhoMayViewTheChange() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "apprsummary" + System.nanoTime();
		String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=" + tag + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1"
				+ "&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=-1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		// This reads everything after "CHANGEID=", skipping its 9 characters; a Location ending
		// "?CHANGEID=42" gives 42. It expects CHANGEID to be the last parameter, or Long.valueOf
		// throws.
		Long changeId = Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
		// The returned id is kept only for the cleanup in the finally block.
		Long other = WebMessengerTest.addUser(tag, "Other-Pass1");
		try {
			String summary = BehindLicence.get(admin, "/change/ViewApprovalSummary.jsp?changeID=" + changeId).body();
			assertTrue(summary, summary.contains("id=\"change_close_appvlsummary\">Approval Summary</div>"));
			// A separate client with its own cookies and no redirect following, so the second
			// request is made in the new user's session.
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(http, tag, "Other-Pass1");
			summary = BehindLicence.get(http, "/change/ViewApprovalSummary.jsp?changeID=" + changeId).body();
			// The refused reply must both lack the summary's heading id and carry the refusal
			// message.
			assertTrue(summary, !summary.contains("change_close_appvlsummary") && summary.contains("The change cannot be submitted for approval"));
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId);
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), other, QueryConstants.EQUAL));
		}
	}
}
