package org.apache.jsp.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, a CAB member follows the approval link a
 * change's approval mail carries: he signs in, the login returns him to the link, which sends him on
 * to the change's approvals, where he recommends the change on his row and his decision is kept, shown
 * among the stage's status comments.
 */
public class ApproveTest {

	@Test
	public void theMailedLinkLeadsTheCabMemberToHisDecision() throws Exception {
		BehindLicence.server();
		String tag = "apprlink" + System.nanoTime();
		Long member = WebMessengerTest.addUser(tag, "Cab-Pass1");
		String location = BehindLicence.post(BehindLicence.administrator(), "/AddNewChange.cc", "TITLE=" + tag + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1"
				+ "&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=-1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		Long changeId = Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
		try {
			RowsUtil.update("INSERT INTO SDUser (USERID) VALUES (?)", member);
			RowsUtil.update("INSERT INTO HelpDeskCrew (TECHNICIANID) VALUES (?)", member);
			RowsUtil.update("INSERT INTO ChangeCABMembers (CHANGEID, USERID) VALUES (?, ?)", changeId, member);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("USER_IDS", member.toString());
			AccessTheChange.getInstance().submitChangeForApproval(params, changeId);
			Object key = RowsUtil.row("SELECT APPROVAL_KEY FROM ApprovalDetails WHERE APPROVERID = ?", member).get("APPROVAL_KEY");
			// the link as AccessTheChange mails it
			String link = "/approval/Approve.jsp?ITEMID=" + changeId + "&MODULE=Change&KEY=" + key + "&USERID=" + member;

			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.get(http, link);
			String back = BehindLicence.login(http, tag, "Cab-Pass1").headers().firstValue("Location").get();
			assertTrue(back, back.endsWith(link));
			String approve = BehindLicence.get(http, link).body();
			Matcher to = Pattern.compile("document.location= '([^']*)'").matcher(approve);
			assertTrue(approve, to.find());
			String list = BehindLicence.get(http, to.group(1)).body();
			Matcher id = Pattern.compile("name=\"APPROVALID\" id=\"APPROVALID\" value=\"(\\d+)\"").matcher(list);
			assertTrue(list, id.find() && list.contains("value=\"Approve\""));
			BehindLicence.post(http, "/ChangeDetails.cc", "CHANGEID=" + changeId + "&ITEMID=" + changeId + "&APPROVALID=" + id.group(1) + "&BY=" + member + "&Action=Approve");
			assertEquals(2L, RowsUtil.toLong(RowsUtil.row("SELECT STATUSID FROM ApprovalDetails WHERE APPROVALID = ?", Long.valueOf(id.group(1))).get("STATUSID")).longValue());
			// the approvals' View of the stage's status comments (its script viewStatusComments, in no copy before) shows the decision
			list = BehindLicence.get(http, to.group(1)).body();
			Matcher view = Pattern.compile("viewStatusComments\\('(\\d+)','(\\d+)','null','(\\d+)'\\)").matcher(list);
			assertTrue(list, view.find() && BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("function viewStatusComments(changeId, stageId, key, userId) {"));
			String comments = BehindLicence.get(http, "/change/ViewStatusComments.jsp?commentType=fullcomments&changeID=" + view.group(1) + "&stageID=" + view.group(2)
					+ "&KEY=null&USERID=" + view.group(3)).body();
			assertTrue(comments, comments.contains("Approved by the CAB"));
			// the comment type as the page's fetch branch names it (fullComments) shows them too
			comments = BehindLicence.get(http, "/change/ViewStatusComments.jsp?commentType=fullComments&changeID=" + view.group(1) + "&stageID=" + view.group(2)
					+ "&KEY=null&USERID=" + view.group(3)).body();
			assertTrue(comments, comments.contains("Approved by the CAB"));
		} finally {
			RowsUtil.update("DELETE FROM ApprovalDetails WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			RowsUtil.update("DELETE FROM ApprovalStage WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId);
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), member, QueryConstants.EQUAL));
		}
	}
}
